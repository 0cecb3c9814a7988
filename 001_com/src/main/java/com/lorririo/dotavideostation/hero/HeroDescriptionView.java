/*
 * Shows a hero's description in an expandable text holder and hides the section when there is
 * nothing to show.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroDetail;
import com.lorririo.dotavideostation.R;

public class HeroDescriptionView extends HeroSectionHolder<HeroDetail> {
	private ExpandableItemHolder descriptionView;

	public HeroDescriptionView(Activity context, View rootView, ImageLoader imageLoader) {
		super(context, rootView, imageLoader);
	}

	@Override
	protected void initViews() {
		descriptionView = new ExpandableItemHolder(findView(R.id.hero_desc));
	}
    
	/**
	 * A null hero leaves the view unchanged.
	 */
	public void bind(HeroDetail item) {
		if (item!=null) {
			// The literal text "null" counts as missing, as do null and empty strings.
			if (TextUtils.isEmpty(item.description) || item.description.equals("null")) {
				getRootView().setVisibility(View.GONE);
			} else {
				descriptionView.setText(item.description);
			}
		}
	}
}
