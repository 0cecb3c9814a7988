/*
 * Links a tap-to-expand row to its TrimTextView. A tap on the row turns trimming on or off, and
 * the view's status callback then swaps the expand icon or shows the placeholder text. Text
 * reaches the view only through setText.
 */
package com.lorririo.dotavideostation.hero;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.TrimStatus;
import com.lorririo.common.TrimStatusListener;
import com.lorririo.common.TrimTextView;
import com.lorririo.dotavideostation.R;

public class ExpandableItemHolder implements OnClickListener,TrimStatusListener {

	private View itemView;
	private TrimTextView trimText;
	private ImageView expandIcon;
	private TextView placeholderText;

	/**
	 * With a null view nothing is wired and every field stays null.
	 */
	public ExpandableItemHolder(View itemView) {
		if (itemView != null) {
			this.itemView = itemView;
			this.itemView.setOnClickListener(this);
			trimText = (TrimTextView)itemView.findViewById(R.id.trim_text);
			trimText.setStatusChangeListener(this);
			expandIcon = (ImageView)itemView.findViewById(R.id.expand_icon);
			placeholderText = (TextView)itemView.findViewById(R.id.text_placeholder);
		}
	}

	@Override
	public void onTrimStatusChanged(TrimStatus oldStatus, TrimStatus newStatus) {
		// The icon follows the new status: a trimmed text shows the "off" icon, an expanded one shows
		// "on", and any other status hides the icon and shows the placeholder.
		if (newStatus == TrimStatus.TRIM) {
			expandIcon.setVisibility(View.VISIBLE);
			expandIcon.setImageResource(R.drawable.expand_icon_off);
			placeholderText.setVisibility(View.GONE);
		} else if (newStatus == TrimStatus.EXPAND) {
			expandIcon.setVisibility(View.VISIBLE);
			expandIcon.setImageResource(R.drawable.expand_icon_on);
			placeholderText.setVisibility(View.GONE);
		} else {
			expandIcon.setVisibility(View.GONE);
			placeholderText.setVisibility(View.VISIBLE);
		}
	}
	
	public void setText(CharSequence text){
		trimText.setText(text);
	}
	
	@Override
	public void onClick(View view) {
		// Toggle: expanded text is trimmed again and trimmed text is expanded, while any other
		// status makes the click do nothing. The icon then changes through onTrimStatusChanged,
		// not here.
		TrimStatus status = trimText.getTrimStatus();
		if (status == TrimStatus.EXPAND) {
			trimText.setTrimEnable(true);
		} else if (status == TrimStatus.TRIM) {
			trimText.setTrimEnable(false);
		}
	}
}
