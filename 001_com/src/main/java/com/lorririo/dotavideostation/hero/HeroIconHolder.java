/*
 * Binds one hero icon cell: the image goes through the shared ImageLoader with HeroIconCallback,
 * and the title line hides when the title is empty.
 */
package com.lorririo.dotavideostation.hero;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.BitmapCallback;
import com.lorririo.common.ImageLoader;
import com.lorririo.dotavideostation.R;

public class HeroIconHolder {
	
	private View itemView;
	private ImageLoader imageLoader;
	
	ImageView iconView;
	private TextView titleView;
	private BitmapCallback iconCallback = new HeroIconCallback(this);
	
	public HeroIconHolder(View itemView, ImageLoader imageLoader){
		// A null item view leaves every field null.
		if(itemView != null){
			this.itemView = itemView;
			this.imageLoader = imageLoader;
			this.iconView = (ImageView) itemView.findViewById(R.id.hero_icon_view);
			this.titleView = (TextView)itemView.findViewById(R.id.hero_title);
		}
	}
	
	public void setVisibility(int visibility){
		itemView.setVisibility(visibility);
	}
	
	public void bind(String iconUrl, String title){
		// An empty icon URL skips the whole bind, so the cell's image and title stay as they were.
		if(!TextUtils.isEmpty(iconUrl)){
			imageLoader.loadImage(iconView, iconUrl, iconCallback, true);
			if(TextUtils.isEmpty(title)){
				titleView.setVisibility(View.GONE);
			}else{
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			}
		}
	}
}
