package com.a.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The Class IndicatorBuilder
 */
public class IndicatorBuilder {

	/**
	 * The count.
	 */
	protected int count = 0;

	/**
	 * The item width.
	 */
	protected int itemWidth;

	/**
	 * The item height.
	 */
	protected int itemHeight;

	/**
	 * The item margin.
	 */
	protected int itemMargin;

	/**
	 * The normal drawable.
	 */
	protected Drawable normalDrawable;

	/**
	 * The selected drawable.
	 */
	protected Drawable selectedDrawable;

	/**
	 * 
	 * The application context.
	 */
	protected Context context;

	/**
	 * Instantiates a new indicator builder.
	 * 
	 * @param context
	 *            the context
	 */
	public IndicatorBuilder(Context context) {

		// Every field except context keeps its default until a with-method sets it: count 0, size
		// 0 (meaning wrap content), margin 0 and null drawables.
		this.context = context;

	}

	/**
	 * With fixed margin.
	 * 
	 * @return the indicator builder
	 */
	public final IndicatorBuilder withFixedMargin() {

		// A fixed 4 px gap is used, not a density-scaled value.
		this.itemMargin = 4;
		return this;

	}

	/**
	 * With count.
	 * 
	 * @param count
	 *            the count
	 * @return the indicator builder
	 */
	public final IndicatorBuilder withCount(final int count) {

		// This sets the number of dots built. A value of 0 gives an empty indicator.
		this.count = count;
		return this;

	}

	/**
	 * With size.
	 * 
	 * @param itemWidth
	 *            the item width
	 * @param itemHeight
	 *            the item height
	 * @return the indicator builder
	 */
	public final IndicatorBuilder withSize(final int itemWidth,
			final int itemHeight) {

		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		return this;

	}

	/**
	 * With drawables.
	 * 
	 * @param normalDrawable
	 *            the normal drawable
	 * @param selectedDrawable
	 *            the selected drawable
	 * @return the indicator builder
	 */
	public final IndicatorBuilder withDrawables(
			final Drawable normalDrawable, final Drawable selectedDrawable) {

		this.normalDrawable = normalDrawable;
		this.selectedDrawable = selectedDrawable;
		return this;

	}

	/**
	 * Builds the indicator.
	 * 
	 * @return the indicator
	 */
	public final DotIndicator build() {
		// DotIndicator reads the fields at construction, so changing the builder afterwards has no
		// effect on an indicator that already exists.
		return new DotIndicator(this);
	}

}
