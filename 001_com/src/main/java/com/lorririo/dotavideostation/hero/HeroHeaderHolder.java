/*
 * Fills the hero header with a name line, an info line built from tags and camp/class, a line of
 * four ratings, and the avatar. The avatar is loaded through the shared ImageLoader, and
 * HeroHeaderCallback receives it.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.HeroDetail;
import com.lorririo.dotavideostation.R;

public class HeroHeaderHolder extends HeroSectionHolder<HeroDetail> {

	ImageView avatarView;
	private TextView nameView;
	private TextView infoView;
	private TextView extraView;
	
	private BitmapCallback iconCallback = new HeroHeaderCallback(this);
	
	public HeroHeaderHolder(Activity activity, View rootView, 
			ImageLoader imageLoader) {
		super(activity, rootView, imageLoader);
	}

	@Override
	protected void initViews() {
		avatarView = (ImageView) findView(R.id.hero_avatar);
		nameView = (TextView)findView(R.id.hero_name);
		infoView = (TextView)findView(R.id.hero_info);
		extraView = (TextView)findView(R.id.hero_info_append);
	}
	
	public void bindData(HeroDetail detail){
		if(detail != null){
			nameView.setText(detail.title + " " + detail.name);
			
			StringBuilder basicInfo = new StringBuilder();
			
			// Each ASCII comma in the tags becomes a full-width comma, and one more full-width
			// comma follows, so tags "a,b" give a, full-width comma, b, full-width comma, with the
			// camp text right after.
			if(!TextUtils.isEmpty(detail.tags) && !detail.tags.equals("null")){
				basicInfo.append(detail.tags.replaceAll(",", "\uff0c"));
				basicInfo.append("\uff0c");
			}
			
			if(!TextUtils.isEmpty(detail.campAndClass) && !detail.campAndClass.equals("null")){
				// Expects "camp,class"; with no comma the whole value is the camp.
				String[] parts = detail.campAndClass.split(",", 2);
				String camp = parts[0];
				// Example: "a,b,c" gives camp "a" and class "b,c", and "a" alone gives an empty
				// class.
				String class_ = parts.length > 1 ? parts[1] : "";
				basicInfo.append(getString(R.string.hero_info, camp, class_));
			}
			
			infoView.setText(basicInfo.toString());
			
			String extraInfo = getString(R.string.hero_usage_info,detail.ratingAttack,
					detail.ratingDefense,detail.ratingMagic,detail.ratingDifficulty);
			extraView.setText(extraInfo);
			
			String id = detail.id;
			// The avatar URL is a fixed prefix, detail.id and a fixed size suffix, with no check
			// on the id.
			String iconUrl = "http://img.lolbox.duowan.com/champions/" + id + "_120x120.jpg";
			getImageLoader().loadImage(avatarView, iconUrl, iconCallback);
		}
	}
}
