/*
 * Shows either a plain web page or an offer wall in a full-screen WebView, picked from the launch
 * extras. In offer-wall mode onCreate builds a title bar, a loading panel and the WebView. It then
 * loads the page cached under "qmjfqsavetime" if it is non-empty and at most ten minutes old, or
 * else DGConnect's page, and starts a background fetch when neither has content. Static fields
 * hold the views and the context so the static helpers and worker tasks can reach them, which
 * means onCreate must run before those helpers. pageState decides what the back key does, and a
 * package-install receiver is registered only while the wall is shown.
 */
package com.lorririo.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ad.download.PrefsStore;
import com.ad.download.WallboardUtils;

import java.util.Timer;

public class DGActivity extends Activity{
	/**
	 * Static so gettoshow, gettoshowwhenerror and outside classes can reach it; every onCreate
	 * replaces it, so it points at the WebView of the latest activity instance.
	 */
	public static WebView ab                        = null;
	public static DGNotifier dgNotifier;
	private LinearLayout layout                     ;
	/**
	 * Set to the activity in onCreate and used by the static helpers to open preferences; null
	 * before the first onCreate.
	 */
	public static Context mcc                       ;
	/**
	 * The includeUrl extra in page mode, or the wall address built from URL_PARAMS in wall mode.
	 */
	static String url                               = null;
	final String TAPJOY_OFFERS                      = "QMOffers";
	static Animation animation_rotate;
	private static Animation aninext;
	/**
	 * White loading panel that fills the web area behind the WebView; gettoshow hides it once a
	 * page is loaded.
	 */
	static RelativeLayout tishilayout;
	private static RelativeLayout mtitle_layout;
	static RelativeLayout mweb_layout;
	static TextView tv;
     boolean showOnly=false;
     private LinearLayout mlayout;
     private ProgressBar progressBar;
    ProgressBar progressBarInverse;
    TextView pbtext;
 
	final String LUYI                               = "luyiqmofferswebview";
	static ImageView mViewRefresh;
	public static Context getMcc() {
		return mcc;
	}
   
	/**
	 * Back-key state: 1 means the wall page is loaded, so back closes the activity; 2 makes back
	 * reload the wall through gettoshow and switch to 1; any other value, starting with 0, makes
	 * back step through the WebView history.
	 */
	int pageState                                   = 0;
	Timer timer2;
	Timer timer3;
	public static int todop                         = -1;
	public static Handler updatestate               = new MainMessageHandler();
	/**
	 * Uses the cached page if it is non-empty and no more than 600000 ms old, and copies it into
	 * DGConnect.us; otherwise it takes DGConnect.getUs. For example, a page saved 300000 ms ago is
	 * used, while one saved 660000 ms ago falls through to DGConnect. With content it shows and
	 * loads the WebView and hides the loading panel; with none it starts FetchNoticeTask on a new
	 * thread.
	 */
	protected static void gettoshow()
	{
		
		PrefsStore pageStore               = new PrefsStore(mcc, "qmjfqsavetime");
		String page                     = pageStore.getString("jftexts");
		long savedTime                  = pageStore.getLong("jftextstime");
		if( page!=null && !page.equalsIgnoreCase("")&&((System.currentTimeMillis()-savedTime)<=600000))
		{
			DGConnect.us 		    = page;
		}
		else
		{
			page                        = DGConnect.getUs();
		}
		if (page!=null && !page.equalsIgnoreCase("")){

			ab.getSettings().setDefaultTextEncodingName("utf-8");
			ab.setVisibility(View.VISIBLE);
			// Loads the HTML string itself as utf-8 text/html, so this path needs no URL request.
			ab.loadDataWithBaseURL("", page, "text/html", "utf-8", null);
			WallboardUtils.fetchWallboard();
			
			tishilayout.setVisibility(View.INVISIBLE);
		}
		else//说明没有数据
		{
			new Thread(new FetchNoticeTask()).start();
		}
	}
	
	/**
	 * Makes the same cache-or-DGConnect choice as gettoshow, but loads nothing itself and always
	 * starts FetchTipTask on a new thread.
	 */
	protected static void gettoshowwhenerror()
	{
		PrefsStore pageStore               = new PrefsStore(mcc, "qmjfqsavetime");
		String page                     = pageStore.getString("jftexts");
		long savedTime                  = pageStore.getLong("jftextstime");
		if( page!=null && !page.equalsIgnoreCase("")&&((System.currentTimeMillis()-savedTime)<=600000))
		{
			DGConnect.us 		    = page;
		}
		else
		{
			page                        = DGConnect.getUs();
		}
		new Thread(new FetchTipTask()).start();
	}
	
	
	/**
	 * Built when the activity object is constructed, so it is bound to the main thread's Looper
	 * and its posts run on the UI thread.
	 */
	Handler mainHandler                             = new Handler();
	/**
	 * Runs FetchBannerTask on a background thread and passes this activity so the task can reach
	 * its fields.
	 */
	protected void getdataandshowaaa()
	{
		new Thread(new FetchBannerTask(this)).start();
	}
	
	Handler secondaryHandler                        = new Handler();
	/**
	 * True for the offer wall and false when includeUrl is given; it decides the whole layout in
	 * onCreate and the back-key behaviour.
	 */
	boolean fullMode                                = true;
	private String urlParams                        = "";
	public static String fspath;
	public static String mURLParams                  ;
	@SuppressLint("SetJavaScriptEnabled") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle                           = getIntent().getExtras();//分2种，显示网页网址以及推荐墙
		if (bundle != null) {

			// Any non-null includeUrl selects page mode, even when URL_PARAMS is also supplied.
			if(bundle.getString("includeUrl")!=null)
			{
				showOnly=true;
				url=bundle.getString("includeUrl");
				fullMode=false;
			}
			else
			{
				showOnly=false;
				fullMode=true;
				urlParams=bundle.getString("URL_PARAMS");//获取你传入的一些参数
				// URL_PARAMS is appended as given after the query mark; if it is absent, string
				// concatenation adds the literal text null.
				url = "http://wallboard.example/api/sdk/wallboard/indexNew?"+urlParams;
			}
		}
		// Escapes only spaces, as %20; every other character in the address passes through
		// unchanged.
		url=url.replaceAll(" ", "%20");
		Bota.prepare();


		/* Create the layout */
		super.onCreate(savedInstanceState);
		layout                                  = new LinearLayout(this);

		// Must be set before any static helper or worker task opens preferences through mcc.
		mcc                                     = this;
		// Rotates from 0 to 21600 degrees about the view centre over 15000 ms, which is 60 full
		// turns or four per second, played once.
		animation_rotate                        = new RotateAnimation(
				0.0f, 21600.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		  animation_rotate.setRepeatCount(0);
     	  animation_rotate.setDuration(15000);
		  // One reverse turn over 500 ms, not repeated.
		  aninext=new RotateAnimation(0, -360.0f,Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		  
		aninext.setRepeatCount(0);
		aninext.setDuration(500);
		// Window features must be requested before setContentView, so this request, and the
		// progress request below, come ahead of any content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);


		IntentFilter intentFilter           = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		// Install broadcasts carry a package: URI, and a filter with no data scheme would not
		// match intents that have data.
		intentFilter.addDataScheme("package");
		fspath =  WallboardUtils.getStoragePath(this);
		mURLParams                          = Bota.getBaseParams();

		dgNotifier                          = QmOs.notifier;
		
		ab                                  = new WebView(this);
		ab.setWebViewClient(new WebViewEventClient(this));
	    ab.setWebChromeClient(new WebChromeClient());
	    getWindow().requestFeature(Window.FEATURE_PROGRESS);
	    if(fullMode)
	    	ab.setWebChromeClient(new ProgressChromeClient(this,this));
	    ab.setVerticalScrollBarEnabled(false);//取消右边滚动条
		// Network images are held back while this flag is on.
		ab.getSettings().setBlockNetworkImage(true);//设置首页基础图片不显示
		ab.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染优先级
        WebSettings webSettings = ab.getSettings();
	    webSettings.setJavaScriptEnabled(true);
      
	    webSettings.setCacheMode(WebSettings.LOAD_NORMAL);//设置缓存

	    if(fullMode)
	    {

	    	// Registered only in wall mode, which is why onDestroy checks the field for null
	    	// before unregistering.
	    	packageReceiver = new PackageReceiverTest(this);
	        this.registerReceiver(packageReceiver, intentFilter);
	    	// Page scripts can call JsBridge as the global object wallboard; this works because
	    	// JavaScript is enabled above.
	    	ab.addJavascriptInterface(new JsBridge(), "wallboard");// 添加JS监听
	    	mlayout = new LinearLayout(this);
	    	mlayout.setOrientation(LinearLayout.VERTICAL);
	    	mtitle_layout = new RelativeLayout(this);
	    	mweb_layout = new RelativeLayout(this);
	    	WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
	    	int screenWidth = wm.getDefaultDisplay().getWidth();
	    	mtitle_layout.setGravity(Gravity.CENTER_VERTICAL);
	    	mtitle_layout.setPadding(0, 2, 0, 0);
	    	LinearLayout.LayoutParams titleParams;
	    	// Title bar height is chosen from the exact pixel width: 240 gives 32, 320 gives 48,
	    	// 720 gives 100, 1080 gives 150, and any other width, such as 480 or 1440, gives 75.
	    	if(screenWidth==320)
	    	{
	    		titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 48);
	    		mtitle_layout.setLayoutParams(titleParams);
	    	}
	    	else if(screenWidth==240)
	    	{
	    		titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 32);
	    		mtitle_layout.setLayoutParams(titleParams);
	    	}
	    	else if(screenWidth==720)
	    	{
	    		titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 100);
	    		mtitle_layout.setLayoutParams(titleParams);
	    	}
	    	else if(screenWidth==1080)
	    	{
	    		titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 150);
	    		mtitle_layout.setLayoutParams(titleParams);
	    	}else
	    	{

	    		titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 75);
	    		mtitle_layout.setLayoutParams(titleParams);
	    	}
	    	int color = Color.parseColor("#00a8ff");
	    	mtitle_layout.setBackgroundColor(color);
	    	ImageView mViewtitle = new ImageView(this);
	    	BitmapDrawable returnDrawable                  = new BitmapDrawable(getResources(), ImageAssets.loadBitmap(this, "q_of_return.png"));
	    	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
	    		mViewtitle.setBackgroundDrawable(returnDrawable);
	    	} else {
	    		mViewtitle.setBackground(returnDrawable);
	    	}
	    // Clicks on the left icon go to ReloadClickListener, which receives this activity.
	    OnClickListener returnListener                  = new ReloadClickListener(this);
	    mViewtitle.setOnClickListener(returnListener);
	    
	    
	    
	    
	    	mViewRefresh = new ImageView(this);
	    	BitmapDrawable refreshDrawable                = new BitmapDrawable(getResources(), ImageAssets.loadBitmap(this, "q_of_refresh.png"));
	    	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
	    		mViewRefresh.setBackgroundDrawable(refreshDrawable);
	    	} else {
	    		mViewRefresh.setBackground(refreshDrawable);
	    	}
	    OnClickListener refreshListener                     = new RefreshClickListener(this);
	    mViewRefresh.setOnClickListener(refreshListener);
	    
	    
	    	TextView mtitle = new TextView(this);
	    	mtitle.setText("免费获取积分");
	    	mtitle.setTextSize(18);
	    	mtitle.setTextColor(Color.WHITE);
	    	mtitle.setGravity(Gravity.CENTER);
	    	RelativeLayout.LayoutParams titlecenter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
	    	titlecenter.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE); 
	    	RelativeLayout.LayoutParams  returnParams ;
	    	RelativeLayout.LayoutParams refreshParams;

	    	// Icon sizes by width: 240 and 320 wrap the bitmap, 720 gives 45x50 and 56x50, 1080 or
	    	// wider gives 68x74 and 84x74, 480 gives 34x37 and 42x37, and any other width, such as
	    	// 600, gives 34x38 and 42x38.
	    	if(screenWidth==320)
	    	{
	    		returnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		refreshParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	}
	    	else if(screenWidth==240)
	    	{
	    		returnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		refreshParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	}
	    	else if(screenWidth==720)
	    	{
	    		returnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		refreshParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    		returnParams = new RelativeLayout.LayoutParams(45, 50);
	    		refreshParams = new RelativeLayout.LayoutParams(56, 50);
	    	}
	    	else if(screenWidth==1080)
	    	{
	    		returnParams = new RelativeLayout.LayoutParams(68, 74);
	    		refreshParams = new RelativeLayout.LayoutParams(84, 74);
	    	}
	    	else if(screenWidth==480)
	    	{
	    		returnParams = new RelativeLayout.LayoutParams(34, 37);
	    		refreshParams = new RelativeLayout.LayoutParams(42, 37); 
	    	}
	    	else if(screenWidth>1080)
	    	{
	    		returnParams = new RelativeLayout.LayoutParams(68, 74);
	    		refreshParams = new RelativeLayout.LayoutParams(84, 74);    
	    	}else
	    	{
	    		returnParams = new RelativeLayout.LayoutParams(34, 38);
	    		refreshParams = new RelativeLayout.LayoutParams(42, 38);   
	    	}
	    	// The return icon is pinned left and the refresh icon right, both centred vertically
	    	// and inset by 30 px.
	    	returnParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE); 
	    	returnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	    	refreshParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
	    	refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
	    	returnParams.leftMargin=30;
	    	refreshParams.rightMargin=30;
	    	// The full-width title is added first, so the icons added after it are drawn over it
	    	// and get touches first.
	    	mtitle_layout.addView(mtitle,titlecenter);
	    	mtitle_layout.addView(mViewtitle,returnParams);
	    	mtitle_layout.addView(mViewRefresh,refreshParams);
	    	mweb_layout.setGravity(Gravity.CENTER_HORIZONTAL);
	    	mweb_layout.setPadding(0, 0, 0, 0);
	    	LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    	mweb_layout.setLayoutParams(webParams);
	    	mweb_layout.setBackgroundColor(Color.WHITE);
	    	tishilayout                             = new RelativeLayout(this);
	    	tishilayout.setBackgroundColor(Color.WHITE);
	    	tishilayout.setGravity(Gravity.CENTER);
	    	RelativeLayout.LayoutParams tishiparm   = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    	LinearLayout mtishilayout               = new LinearLayout(this);
	    	mtishilayout.setOrientation(LinearLayout.VERTICAL) ;
	    	mtishilayout.setGravity(Gravity.CENTER) ;
	    	progressBar                             = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);

	    	RelativeLayout.LayoutParams progressParams   = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	progressParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
	    	progressBar.setLayoutParams(progressParams);

	    progressBarInverse = new ProgressBar(this, null,
	    		android.R.attr.progressBarStyleInverse);
	    // The spinner and the percentage text both start hidden; pbtext has 50% as its starting
	    // label but stays invisible until its visibility is changed.
	    progressBarInverse.setVisibility(View.INVISIBLE);

	    RelativeLayout.LayoutParams inverseParams  = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    inverseParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

	    progressBarInverse.setLayoutParams(inverseParams);
	    pbtext                                  = new TextView(this);
	    pbtext.setVisibility(View.INVISIBLE);
	    LayoutParams percentParams                  = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		percentParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		pbtext.setGravity(Gravity.CENTER);
		pbtext.setLayoutParams(percentParams);
	    	ImageView tishi_img = new ImageView(this);
	    	BitmapDrawable logoDrawable                      = new BitmapDrawable(getResources(), ImageAssets.loadBitmap(this, "dglogo1.png"));
	    	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
	    		tishi_img.setBackgroundDrawable(logoDrawable);
	    	} else {
	    		tishi_img.setBackground(logoDrawable);
	    	}
	    	LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	tishi_img.setLayoutParams(logoParams);
	    	LinearLayout textLayout = new LinearLayout(this);
	    	textLayout.setGravity(Gravity.CENTER);
	    	tv                                      = new TextView(this);
	    	tv.setText("\n加载中,请稍后...");
	    	tv.setTextSize(18);
	    	tv.setTextColor(Color.BLACK);
	    	textLayout.addView(tv);
	    	mtishilayout.addView(textLayout,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    	tishilayout.addView(mtishilayout);
	    	// Child order sets the stacking: the loading panel at the bottom, then the WebView,
	    	// then the spinner and text on top.
	    	mweb_layout.addView(tishilayout,tishiparm);
	    	// Hidden so the loading panel underneath shows until something makes the WebView
	    	// visible again.
	    	ab.setVisibility(View.INVISIBLE);
	        mweb_layout.addView(ab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    	mweb_layout.addView(progressBarInverse);
	    	mweb_layout.addView(pbtext);
	    	pbtext.setText("50%");
	    	mlayout.addView(mtitle_layout);
	    	mlayout.addView(mweb_layout,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    	setContentView(mlayout);
	    	
	    	//获取数据问题
	    	PrefsStore pageStore = new PrefsStore(this, "qmjfqsavetime");
    		String page = pageStore.getString("jftexts");
    		long savedTime = pageStore.getLong("jftextstime");
    		// Uses the same ten-minute cache rule as gettoshow.
    		if( page!=null && !page.equalsIgnoreCase("")&&((System.currentTimeMillis()-savedTime)<=600000))
    		{
    			DGConnect.us 		    = page;
    		}
    		else
    		{
    			page                        = DGConnect.getUs();
    		}
    		
    		if (page!=null && !page.equalsIgnoreCase("")){

    			ab.getSettings().setDefaultTextEncodingName("utf-8");
    			ab.loadDataWithBaseURL("", page, "text/html", "utf-8", null);
    			WallboardUtils.fetchWallboard();
    			// Marks the wall as loaded, so the back key now closes the activity.
    			pageState                       = 1;
    		}
    		else//说明没有数据
    		{
    			// No content was found, so FetchPageTask gets it on a background thread and
    			// receives this activity.
    			new Thread(new FetchPageTask(this)).start();
    		}
	    }
	    else
	    {
	    	// Page mode loads the URL directly and has no title bar, loading panel, JS bridge or
	    	// install receiver.
	    	ab.loadUrl(url);
	    	/* Add the webView to the layout */
	    	layout.addView(ab, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	    	/* Make the Linear Layout the Content View */
	    	setContentView(layout);
	    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (packageReceiver!=null) {
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// so page mode, which registers none, skips this call.
			unregisterReceiver(packageReceiver);
		}
	}
	private PackageReceiverTest packageReceiver;
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(keyCode != KeyEvent.KEYCODE_BACK)
				return super.onKeyDown(keyCode, event);
			if(fullMode)
				if(pageState==1)
					finish();
				else
				{

					if(pageState==2)
					{
						pageState=1;

						if(ab!=null)
							gettoshow();
					}else
					{
						// Steps back in the WebView history and leaves the activity open.
						if(ab!=null)
						ab.goBack();
					}
				}
			else
				finish();
			
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


/**
 * On each package-added broadcast it takes the text after the package: prefix as the package name,
 * so package:com.example.app gives com.example.app. It then starts that app's launcher activity if
 * it has one. It also reads the entry stored under that name in the dgads preferences.
 */
public static class PackageReceiverTest extends BroadcastReceiver {
	private final DGActivity activity;

	public PackageReceiverTest(DGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			String packageUri = intent.getDataString();
			String packageName = packageUri.substring("package:".length(), packageUri.length());					
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);

			if (launchIntent != null) {								
				// The receiver's context is not an activity, so starting an activity from it needs
				// NEW_TASK.
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launchIntent);
			}			
			QuPrefs prefs = new QuPrefs(activity, "dgads");				  
			prefs.getString(packageName);

			
		}
	}
}

}
