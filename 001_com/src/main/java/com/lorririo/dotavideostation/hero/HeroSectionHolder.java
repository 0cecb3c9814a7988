/*
 * Base for the hero detail sections. It keeps the activity, the section root view and the image
 * loader, and gives subclasses view lookups inside that root and formatted strings from the
 * activity.
 */
package com.lorririo.dotavideostation.hero;

import android.app.Activity;
import android.view.View;

import com.lorririo.common.ImageLoader;

public abstract class HeroSectionHolder<T> {

	private Activity activity;
	private View rootView;
	private ImageLoader imageLoader;
	
	public HeroSectionHolder(Activity activity, View rootView, ImageLoader imageLoader){
		this.activity = activity;
		this.rootView = rootView;
		this.imageLoader = imageLoader;
		// initViews runs inside this constructor, before the subclass's field initializers, so a
		// subclass field with an initializer would overwrite whatever initViews assigned to it.
		initViews();
	}
	
	protected final View findView(int id){
		return rootView.findViewById(id);
	}
	
	protected final String getString(int id, Object... args){
		return activity.getString(id, args);
	}
	
	protected abstract void initViews();
	
	protected final Activity getActivity(){
		return activity;
	}
	
	protected final View getRootView() {
		return this.rootView;
	}
	
	protected final ImageLoader getImageLoader(){
		return imageLoader;
	}
}
