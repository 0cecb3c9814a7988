/*
 * Shows a banner ad with a close button inside a RelativeLayout. A display ad is requested from
 * DGConnect by the attribute-set constructor and each time the window gains focus. The reply
 * arrives in getDisplayAdResponse, which scales the ad to this view's measured width, sets a flag
 * and posts mUpdateResults to a static Handler so that updateResultsInUi rebuilds the children.
 * Screen size is stored in portrait terms, with the width always the shorter side.
 */
package com.lorririo.ad;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DGAdView extends RelativeLayout implements AdResponseListener {

	/**
	 * Static, so every instance shares the context of the view built most recently.
	 */
	static Context ctx;
	private View adView;
	/**
	 * Created when the class loads, so posted updates run on the Looper of that thread.
	 */
	static final Handler mHandler                   = new Handler();
	/**
	 * Set only by a successful response and cleared after the rebuild, so a post after a failure
	 * changes nothing.
	 */
	boolean update_display_ad                       = false;
	final Runnable mUpdateResults                   = new ResultsUpdater(this);
	private int screenWidth;
	private int screenHeight;


	public String displayAdURLParams;
	
	/**
	 * Resets DGConnect.closebutton and makes no ad request itself; the first request comes when
	 * the window gains focus.
	 */
	public DGAdView(Context context) {
		super(context);
		ctx         = context;
		DGConnect.closebutton = false;
		DisplayMetrics   metrics                        = new DisplayMetrics();
		metrics                                     = ctx.getResources().getDisplayMetrics();
		screenWidth                                 = metrics.widthPixels;
		screenHeight                                = metrics.heightPixels;

		if (screenWidth > screenHeight) {
			int temp                                    = screenWidth;
			screenWidth                                 = screenHeight;
			screenHeight                                = temp;
		}
		displayAdURLParams                          = Bota.getBaseParams();

		QuPrefs installPrefs = new QuPrefs(ctx, "dgAdsInstall");
		String installKey = "dginstall";
		installPrefs.getString(installKey);

		 String advertiseIdFrom = installPrefs.getString("advertiseidFrom");
		

		this.announcetoserver(advertiseIdFrom);
	}

	private void announcetoserver(String advertiseIdFrom) {




	}

	//这个类的xml可以用这个
	public DGAdView(Context activity, AttributeSet attrs) {
		super(activity, attrs);
		ctx                                             = activity;
		DisplayMetrics   metrics                        = new DisplayMetrics();
		metrics                                     = ctx.getResources().getDisplayMetrics();
		screenWidth                                 = metrics.widthPixels;
		screenHeight                                = metrics.heightPixels;

		if (screenWidth > screenHeight) {
			int bottomTemp                              = screenWidth;
			screenWidth                                 = screenHeight;
			screenHeight                                = bottomTemp;
		}
		displayAdURLParams                          = Bota.getBaseParams();



		QuPrefs installPrefs = new QuPrefs(ctx, "dgAdsInstall");
		installPrefs.getString("dginstall");

		 String advertiseIdFrom = installPrefs.getString("advertiseidFrom");
		

		this.announcetoserver(advertiseIdFrom);
		
		DGConnect.getDgConnectInstance().getDisplayAd(this);

	}

	/**
	 * Below a width of 480 the ad is a fixed 320x50 and the close button wraps its bitmap. From
	 * 480 up to 979 the ad is width by width*50/320, and the button is half that height, so a
	 * width of 540 gives 540x84 and a 42x42 button. At 980 and above the ad scales the same way,
	 * but the button wraps its bitmap.
	 */
	final void updateResultsInUi() 
	{
		if(update_display_ad) 
		{
			this.removeAllViews(); 
			if(screenWidth > screenHeight) 
			{	int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;

			}

			LayoutParams closebutton 	= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

			LayoutParams adviewdisplay;

			if(screenWidth < 480) 
			{
				adviewdisplay = new RelativeLayout.LayoutParams(320,50);

			}
			else 
			if(screenWidth < 640) 
			{
				adviewdisplay = new RelativeLayout.LayoutParams(screenWidth,screenWidth*50/320);
				closebutton.width = screenWidth*50/320 * 1/2;
				closebutton.height = screenWidth*50/320 * 1/2;
			}
			else 
			if(screenWidth < 980) 
			{
				adviewdisplay = new RelativeLayout.LayoutParams(screenWidth,screenWidth*50/320);
				closebutton.width = screenWidth*50/320 * 1/2;
				closebutton.height = screenWidth*50/320 * 1/2;
			}
			else 
			{
				adviewdisplay = new RelativeLayout.LayoutParams(screenWidth,screenWidth*50/320);

			}


			//第一步已完成了一个显示图，第二步关闭按钮	
			this.addView(adView, adviewdisplay);		
			ImageView closebtn = new ImageView(ctx);
			BitmapDrawable closeDrawable                    = new BitmapDrawable(ctx.getResources(), ImageAssets.loadBitmap(ctx,"i_close_button.png"));
            closebtn.setBackgroundDrawable(closeDrawable);
			this.addView(closebtn, closebutton);
			closebtn.setOnClickListener(new CloseButtonListener(this));

			update_display_ad                           = false;
		}
	}

	@Override
	public void getDisplayAdResponse(View view) {

		adView                                      = view;
		int viewWidth                               = adView.getLayoutParams().width;
		int viewHeight                              = adView.getLayoutParams().height;
		int currentWidth                            = getMeasuredWidth();

		// Keeps the ad's aspect ratio at the current width: a 320x50 ad in a view 720 wide becomes
		// 720x112. Before the first measure the width is 0, which gives 0x0.
		LayoutParams newparams                      = new RelativeLayout.LayoutParams(currentWidth,viewHeight * currentWidth/viewWidth);
		adView.setLayoutParams(newparams);	
		update_display_ad                           = true;
		mHandler.post(mUpdateResults);
	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
		// Posts the updater anyway; update_display_ad stays false, so nothing is redrawn.
		mHandler.post(mUpdateResults);

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if(!hasWindowFocus)
		{
			QD.windowFocused = false;
		}
		else
		{
			QD.windowFocused = true;
			// Each focus gain sends a new ad request, so returning to the window refreshes the
			// banner.
			DGConnect.getDgConnectInstance().getDisplayAd(this);

		}
	}



}
