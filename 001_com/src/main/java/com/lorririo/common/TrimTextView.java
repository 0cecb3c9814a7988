package com.lorririo.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows a long text cut short, or whole: setTrimEnable switches between the two, and
 * the TrimStatusListener hears each change of status.
 */
public class TrimTextView extends TextView {

	/** Texts longer than this many characters are cut to it while trimming is on. */
	private static final int TRIM_LENGTH = 60;

	// No initialisers: TextView's constructor calls setText before they would run.
	private CharSequence fullText;
	/**
	 * false at first, so a long text starts cut short.
	 */
	private boolean expanded;
	private TrimStatus status;
	private TrimStatusListener listener;

	public TrimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStatusChangeListener(TrimStatusListener listener) {
		this.listener = listener;
	}

	public TrimStatus getTrimStatus() {
		return status;
	}

	/** true cuts a long text short, false shows it whole. */
	public void setTrimEnable(boolean enable) {
		// Setting the kept full text again works out the status under the new setting.
		expanded = !enable;
		setText(fullText);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// A null text counts as empty, so its status is NONE.
		fullText = text == null ? "" : text;
		TrimStatus oldStatus = status;
		// 60 characters give NONE. 61 give TRIM, which shows the first 60 and an ellipsis, or
		// EXPAND, which shows all of them.
		status = fullText.length() <= TRIM_LENGTH ? TrimStatus.NONE : expanded ? TrimStatus.EXPAND : TrimStatus.TRIM;
		super.setText(status == TrimStatus.TRIM ? TextUtils.concat(fullText.subSequence(0, TRIM_LENGTH), "\u2026") : fullText, type);
		// The listener hears of the change after the new text is set.
		if (listener != null && oldStatus != status) {
			listener.onTrimStatusChanged(oldStatus, status);
		}
	}
}
