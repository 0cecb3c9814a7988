/*
 * Row adapter for SelectorPopup: each row is a text button whose selected state mirrors the
 * popup's selectedIndex, and a click writes that index back and reports it through the popup's
 * callback.
 */
package com.lorririo.dotavideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class SelectorAdapter extends ArrayAdapter<String> implements OnClickListener {

	final SelectorPopup popup;
	private LayoutInflater inflater;
	private String[] items;
	
	public SelectorAdapter(SelectorPopup popup, Context context, int layoutId, String[] items) {
		super(context, layoutId, items);
		this.popup = popup;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_selector, null);
		}
		TextView button = (TextView)view.findViewById(R.id.name);
		button.setSelected(position == popup.selectedIndex);
		button.setOnClickListener(this);
		// The tag carries the row position to onClick; it is rewritten on every bind because a
		// recycled view still holds its old position.
		button.setTag(position);
		button.setText(items[position]);
		return view;
	}

	@Override
	public void onClick(View view) {
		int sel = (Integer)view.getTag();
		// Redraws only when the index changes, so each row's selected state follows it; the
		// callback below still fires when the same row is clicked again.
		if (popup.selectedIndex != sel) {
			popup.selectedIndex  = sel;
			this.notifyDataSetChanged();
		}
		if (popup.callback != null) {
			popup.callback.onItemSelected(sel);
		}
	}
	
}
