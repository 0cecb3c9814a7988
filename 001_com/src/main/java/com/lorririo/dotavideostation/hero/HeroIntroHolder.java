/*
 * Fills the hero intro section through an ExpandableItemHolder, and hides the whole section when
 * there is no intro.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroDetail;
import com.lorririo.dotavideostation.R;

public class HeroIntroHolder extends HeroSectionHolder<HeroDetail> {

	private ExpandableItemHolder trimHolder;
	
	public HeroIntroHolder(Activity activity, View rootView,  
			ImageLoader imageLoader) {
		super(activity, rootView, imageLoader);
	}

	@Override
	protected void initViews() {
		View trim = findView(R.id.trim);
		trimHolder = new ExpandableItemHolder(trim);
	}
	
	public void bindIntro(HeroDetail detail){
		if(detail != null){
			// A blank intro or the literal text "null" hides the section's root view; a null
			// detail changes nothing.
			if(!TextUtils.isEmpty(detail.intro) && !detail.intro.equals("null")){
				trimHolder.setText(detail.intro);
			}else{
				getRootView().setVisibility(View.GONE);
			}
		}
	}
}
