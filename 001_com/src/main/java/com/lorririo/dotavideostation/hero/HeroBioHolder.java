/*
 * Fills the hero bio section through an ExpandableItemHolder, and hides the whole section when
 * there is no bio.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroDetail;
import com.lorririo.dotavideostation.R;

public class HeroBioHolder extends HeroSectionHolder<HeroDetail> {

	private ExpandableItemHolder bioHolder;
	
	public HeroBioHolder(Activity activity, View rootView,
			ImageLoader imageLoader) {
		super(activity, rootView, imageLoader);
		
	}

	@Override
	protected void initViews() {
		View bio = findView(R.id.bio);
		bioHolder = new ExpandableItemHolder(bio);
	}
	
	public void bindBio(HeroDetail detail){
		if(detail != null){
			// A blank bio or the literal text "null" hides the section's root view; a null detail
			// changes nothing.
			if(!TextUtils.isEmpty(detail.bio) && !detail.bio.equals("null")){
				bioHolder.setText(detail.bio);
			}else{
				getRootView().setVisibility(View.GONE);
			}
			
		}
	}
}
