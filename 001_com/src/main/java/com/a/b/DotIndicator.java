/*
 * Draws a row of page dots from an IndicatorBuilder's count, size, margin and two drawables, one
 * ImageView per dot. setSelected repaints every dot with the normal drawable, then gives only the
 * clamped selected index the selected drawable.
 */
package com.a.b;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

final class DotIndicator extends LinearLayout {
	private IndicatorBuilder builder = null;
	/**
	 * Starts at -1 so the setSelected(0) call at the end of initDots differs from it and paints
	 * the first dot.
	 */
	private int selected = -1;
	private List<ImageView> dotViews = new ArrayList<ImageView>();

	public DotIndicator(IndicatorBuilder builder) {
		super(builder.context);
		this.builder = builder;
		initDots();
	}

	private void initDots() {
		dotViews.clear();
		for (int i = 0; i < builder.count; i++) {
			ImageView iv = new ImageView(builder.context);
			dotViews.add(iv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(builder.itemWidth == 0) ? LayoutParams.WRAP_CONTENT
							: builder.itemWidth,
					(builder.itemHeight == 0) ? LayoutParams.WRAP_CONTENT
							: builder.itemHeight);
			// Only the gaps between dots get the margin, so five dots have four gaps.
			if (i != builder.count - 1) {
				lp.rightMargin = builder.itemMargin;
			}
			iv.setLayoutParams(lp);

			iv.setBackgroundDrawable(builder.normalDrawable);
			addView(iv);

		}
		setSelected(0);

	}

	public final void setSelected(final int selected) {
		if (this.selected != selected) {

			this.selected = selected;

			if (this.selected < 0) {
				this.selected = 0;
			}
			// With count 0 the index clamps to -1, and the size check below then skips painting.
			if (this.selected > builder.count - 1) {
				this.selected = builder.count - 1;
			}

			for (int i = 0; i < builder.count; i++) {
				dotViews.get(i).setBackgroundDrawable(builder.normalDrawable);

			}
			if (dotViews.size() > 0) {

				(dotViews.get(this.selected))
						.setBackgroundDrawable(builder.selectedDrawable);

			}
		}
	}
}
