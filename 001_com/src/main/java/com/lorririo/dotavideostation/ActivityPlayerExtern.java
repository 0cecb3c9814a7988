/*
 * Plays the video given as the Intent's data URI full-screen with the Vitamio player. It has a top
 * bar (back, title, clock, battery), a bottom bar (rewind, forward, speed, layout) and touch
 * gestures. onCreate binds the views and registers this activity as the player's listener, and
 * onResume and onPause start, pause and restore the position. The click listener and the
 * GestureDetector callbacks handle seeking, speed, layout, brightness and volume, sharing
 * seekPosition, speedIndex and the brightness and volume baselines. A touch shows the controls and
 * starts a 500 ms polling chain that hides them once 10 s have passed since the last touch.
 */
package com.lorririo.dotavideostation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.ToastUtil;
import com.baidu.mobstat.StatService;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityPlayerExtern extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

	private MediaController mediaController;
	
	private View gestureOverlay;
	
	private ImageView gestureIcon;
	private ImageView gestureBarBackground;
	private ImageView gestureBarFill;
	private GestureDetector gestureDetector;
	
	private View loadingView;
	private TextView loadingText;
	
	private AudioManager audioManager;
	/**
	 * Highest music-stream volume step, read once in onCreate; adjustVolume scales drags by it and
	 * divides by it for the bar width.
	 */
	private int maxVolume;
	
	RelativeLayout controlsLayout;
	private ImageButton backButton;
	private TextView titleText;
	TextView clockText;
	ImageView thumbnailView;

	LinearLayout bottomBar;
	private ImageView speedButton;
	private TextView speedText;
	ImageButton screenButton;	
	private ImageButton rewindButton;
	private ImageButton forwardButton;
	
	/**
	 * Prefix for the speed label, giving text such as "x1.2".
	 */
	private String speedLabel = "x";
	/**
	 * Time of the last back press that showed the exit notice; a second press within 1.5 s exits.
	 */
	private long lastBackTime = 0;	
	/**
	 * Current VideoView layout constant, cycled by the screen button and reapplied on
	 * configuration changes.
	 */
	int videoLayoutMode = 1;
	volatile boolean isLocked;
	volatile boolean isBuffering;

	/**
	 * Both use -1 to mean that no drag is under way: the adjust methods read a baseline on the
	 * first scroll of a drag and add the drag to it, and onTouchEvent resets them to -1 on
	 * ACTION_UP.
	 */
	private float brightnessLevel = -1;
	private int volumeLevel = -1;
	
	VideoView videoView;
	
	private Handler handler = new Handler();
	/**
	 * Milliseconds without a touch before the hide check hides the controls.
	 */
	private final int controlsTimeout = 10000;
	
	/**
	 * Set by onDown and compared with controlsTimeout by the hide check.
	 */
	long lastTouchTime;
	/**
	 * Playback position in ms, shared by the seek gesture, the rewind and forward buttons, and
	 * onPause, which saves it for onResume.
	 */
	private long seekPosition;

	/**
	 * Selectable playback rates; speedIndex 2 starts at 1.0x, and the speed button steps through
	 * them, wrapping after 2.0x.
	 */
	private float[] speedSteps = new float[] {0.5f, 0.8f, 1.0f, 1.2f, 1.5f, 2.0f};
	int speedIndex = 2;
	
	int maxProgress = 100;
	
	@SuppressLint("SimpleDateFormat")
	final String formatClock() {
		// Gives the current local time as 24-hour HH:mm; clockText gets it only in onCreate.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(new Date());
    }	
	
	/**
	 * Seeks 20 s per scroll callback. GestureDetector reports distanceX as previous x minus
	 * current x, so a drag to the left gives a positive value and seeks forward. Moves under 0.1
	 * px and a paused or absent player are ignored. Each onScroll of one drag can seek again, so a
	 * long drag seeks several times.
	 */
	private void seekByGesture(float distanceX) {
		if (distanceX > -0.1 && distanceX < 0.1) {
    		return;
    	}
    	
    	if (videoView == null || videoView.isPlaying() == false) {
    		return;
    	}
    	
    	seekPosition = videoView.getCurrentPosition();
    	if (distanceX > 0) {
    		ToastUtil.showToast(R.string.seek_forward);
    		seekPosition += 20 * 1000;
    	} else {
    		ToastUtil.showToast(R.string.seek_rewind);
    		// Backward seeks stop at 0: from 12 000 ms, subtracting 20 000 gives -8 000, which
    		// becomes 0.
    		seekPosition -= 20 * 1000;
    		if (seekPosition < 0) {
        		seekPosition = 0;
        	}
    	}
    	
     	videoView.seekTo(seekPosition);
    }
	
	/**
	 * An out-of-range index returns without touching the label or the player; otherwise the label
	 * is updated and the rate goes to the current MediaPlayer.
	 */
	private void setSpeedIndex(int index) {
		if (index >= 0 && index < speedSteps.length) {
			speedIndex = index;
		} else {
			return;
		}
		
		speedText.setText(speedLabel + speedSteps[speedIndex]);
		videoView.getMediaPlayer().setPlaybackSpeed(speedSteps[speedIndex]);
	}	
	
	/**
	 * Sets the navigation-bar hiding flag on the window's systemUiVisibility, but only when the
	 * app setting allows it and the device runs API 14 or later.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void hideSystemUi(Window w) {
		if (App.getInstance().isHideNavigationEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			WindowManager.LayoutParams params = w.getAttributes();				
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			w.setAttributes(params);
		}
	}
	
	/**
	 * Checks again after 500 ms. The controls hide only if at least 10 s (controlsTimeout) have
	 * passed since lastTouchTime; while a touch is too recent, the check is posted again.
	 */
	final void postDelayedHide() {		
		// Each pass reposts itself while the last touch is recent, so one chain polls every 500 ms
		// until it hides the controls or stops.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The chain ends without hiding when playback is paused, the screen lock setting
				// is on, or the controls are absent or already hidden; a later touch starts a new
				// chain.
				if (videoView.isPlaying() == false) {
					return;
				}
				if (App.getInstance().isScreenLocked()) {
					return;
				}
				if (controlsLayout == null) {
					return;
				}
				if (controlsLayout.getVisibility() != View.VISIBLE) {
					return;
				}

				long time = System.currentTimeMillis();
				if (time - lastTouchTime >= controlsTimeout) {
					controlsLayout.setVisibility(View.INVISIBLE);
					bottomBar.setVisibility(View.INVISIBLE);
					
					hideSystemUi(getWindow());
				} else {
					postDelayedHide();
				}
			}
		}, 500);
	}

	/**
	 * Sets the music volume to the drag's starting level plus diff scaled to maxVolume, clamped to
	 * 0..maxVolume, and sizes the fill bar to match. Example: maxVolume 15, start 5 and diff 0.3
	 * give (int)4.5 + 5 = 9, and a 200 px background bar gets a fill of 200 * 9 / 15 = 120 px.
	 */
	final void adjustVolume(float diff) {
		// Only the first call of a drag records the starting level and shows the volume overlay,
		// so diff counts from the start of the gesture and does not add up across calls.
		if (volumeLevel == -1) {
			volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (volumeLevel < 0) {
				volumeLevel = 0;
			}

			gestureIcon.setImageResource(R.drawable.volume);
			gestureOverlay.setVisibility(View.VISIBLE);
		}
		
		int level = (int)(maxVolume * diff) + volumeLevel;
		if (level > maxVolume) {
			level = maxVolume;
		} else if (level < 0) {
			level = 0;
		}
		
		// Flag 0 shows no system volume UI, so the overlay bar is the only feedback.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
		
		ViewGroup.LayoutParams lp = gestureBarFill.getLayoutParams();
		lp.width = gestureBarBackground.getLayoutParams().width * level / maxVolume;
		gestureBarFill.setLayoutParams(lp);
	}
	
	/**
	 * Converts the 0..255 system brightness setting to a 0..1 fraction (128 gives about 0.502); a
	 * missing setting is logged and gives 0.
	 */
	private float readSystemBrightness()
	{
        int systemBrightness = 0;
        ContentResolver contentResolver = getContentResolver();
        try
        {
            systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e)
        {
            e.printStackTrace();
        }
        
        return systemBrightness / 255.0f;
    }
	
	/**
	 * Sets this window's brightness override to the drag's starting brightness plus diff, clamped
	 * to 0.02..1.0, and sizes the fill bar as that fraction of the background width. Example:
	 * start 0.5 and diff 0.25 give 0.75, and a 200 px bar gets a 150 px fill.
	 */
	final void adjustBrightness(float diff) {
		if (brightnessLevel < 0) {
			brightnessLevel = getWindow().getAttributes().screenBrightness;
			// A window with no override reports a non-positive value, so the system setting is
			// used instead; the 0.02 floor keeps the screen from going fully dark.
			if (brightnessLevel <= 0.00f) {
				brightnessLevel = readSystemBrightness();
			}
			if (brightnessLevel < 0.02f) {
				brightnessLevel = 0.02f;
			}

			gestureIcon.setImageResource(R.drawable.brightness);
			gestureOverlay.setVisibility(View.VISIBLE);
		}
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightnessLevel + diff;
		if (lp.screenBrightness > 1.0f) {
			lp.screenBrightness = 1.0f;
		} else if (lp.screenBrightness < 0.02f) {
			lp.screenBrightness = 0.02f;
		}
		getWindow().setAttributes(lp);
		
		ViewGroup.LayoutParams lpf = gestureBarFill.getLayoutParams();
		float barWidth = gestureBarBackground.getLayoutParams().width;
		lpf.width = (int) (lp.screenBrightness * barWidth);
		gestureBarFill.setLayoutParams(lpf);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			
			int id = v.getId();
			switch (id) {
				case R.id.player_vod_back:
					finish();
					break;
					
				case R.id.player_vod_rewind:
					// Rewind uses the same 20 s step and 0 floor as the seek gesture, but it also
					// works while paused.
					seekPosition = videoView.getCurrentPosition();
					seekPosition -= 20*1000;
		        	if (seekPosition < 0) {
		        		seekPosition = 0;
		        	}

		        	videoView.seekTo(seekPosition);
		        	
		        	postDelayedHide();
					break;
					
				case R.id.player_vod_forward:
					seekPosition = videoView.getCurrentPosition();
					seekPosition += 20*1000;
					videoView.seekTo(seekPosition);					

					postDelayedHide();
					break;
					
				case R.id.player_vod_speed:
					// speedIndex is incremented before the modulo, so from 5 (2.0x) it becomes 6,
					// and 6 % 6 gives 0 (0.5x).
					setSpeedIndex(++speedIndex % speedSteps.length);
					
					postDelayedHide();
					break;
					
				case R.id.player_vod_screen:
					// Cycles from VIDEO_LAYOUT_ORIGIN to VIDEO_LAYOUT_ZOOM and wraps back to
					// ORIGIN when the value is past either end.
					++videoLayoutMode;
					if (videoLayoutMode > VideoView.VIDEO_LAYOUT_ZOOM
							|| videoLayoutMode < VideoView.VIDEO_LAYOUT_ORIGIN) {
						videoLayoutMode = VideoView.VIDEO_LAYOUT_ORIGIN;
					}
					videoView.setVideoLayout(videoLayoutMode, 0);

					postDelayedHide();
					break;
			}
		}
	};	
	
	/**
	 * Loading prefix; onBufferingUpdate appends the buffered percent.
	 */
	private String getLoadingText() {
		return "视频载入中... ";
	}

	/**
	 * The back button, the double back press and playback completion all end here. They bring
	 * ActivityMain to the front, and FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
	 * existing ActivityMain.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent(this, ActivityMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		if (isLocked) {
			return;
		}
		
		// The first press only records the time and shows the exit notice. A press more than 1.5 s
		// later counts as a new first press.
		long time = System.currentTimeMillis();
		if (time - lastBackTime > 1500L) {
			lastBackTime = time;			
			ToastUtil.showToast(R.string.exit_notice);
			
			return;
		}

		super.onBackPressed();
	}
	
	private MediaController.OnShownListener shownListener = new MediaController.OnShownListener() {
		@Override
		public void onShown() {
		}
	};
	
	private MediaController.OnHiddenListener hiddenListener = new MediaController.OnHiddenListener() {
		@Override
		public void onHidden() {
			// Hides the navigation bar again each time the media controller hides.
			hideSystemUi(getWindow());			
		}
	};
	
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {		
		// The loading overlay is shown only while the player is not playing, with the buffered
		// percent appended.
		loadingText.setText(getLoadingText() + percent + "%");
		if (videoView.isPlaying()) {
			loadingView.setVisibility(View.INVISIBLE);
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (videoView != null) {
			videoView.setVideoLayout(videoLayoutMode, 0);
		}

		super.onConfigurationChanged(newConfig);
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onDown(MotionEvent e) {
			// Unless the screen lock setting is on, a touch-down shows both bars, stamps
			// lastTouchTime and starts a hide chain. Returning false leaves the touch unconsumed.
			if (App.getInstance().isScreenLocked() == false) {				
				controlsLayout.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				
				lastTouchTime = System.currentTimeMillis();
				
				postDelayedHide();
			}
			
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		// e1 is the drag's first down event, so the zone depends on where the drag started. On a
		// 1080 x 1920 screen, horizontal drags seek only when they start between x 162 and 918.
		// Vertical drags are ignored between x 530 and 550 and outside y 288 to 1632; elsewhere
		// they set brightness on the left half and volume on the right.
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (App.getInstance().isScreenLocked()) {			
				return false;
			}
			
			float screenW = ActivityPlayerExtern.this.getResources().getDisplayMetrics().widthPixels;
			float screenH = ActivityPlayerExtern.this.getResources().getDisplayMetrics().heightPixels;
			
	    	float x = e1.getX();   	
	    	float y = e1.getY();
	    	
	    	if (Math.abs(distanceX) > Math.abs(distanceY)) {
	    		if (x > screenW * 0.85f || x < screenW * 0.15f) {
	    			return false;
	    		}
	    		seekByGesture(distanceX);
	    	} else {
	    		if (x < screenW / 2 + 10 && x > screenW / 2 - 10) {
	    			return false;
	    		}    		
	    		if (y > screenH * 0.85f || y < screenH * 0.15f) {
	    			return false;
	    		}
	    		
	    		// A finger moved up from the gesture's start gives a positive distance, which raises the
	    		// level. Dividing by the screen height makes a full-height drag equal to +1.0.
	    		float diff = (e1.getY() - e2.getY()) / screenH;
	    		if (x < screenW / 2) {
	    			adjustBrightness(diff);
	    		} else {
	    			adjustVolume(diff);
	    		}
	    	}

			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the Vitamio libraries are not ready, or no data URI arrived, onCreate returns before
		// setContentView and binds no views or player.
		if (LibsChecker.checkVitamioLibs(this) == false) {
			return;
		}

		if (getIntent() == null) {
			return;
		}
		if (getIntent().getData() == null) {
			return;
		}
		
		hideSystemUi(getWindow());
		setContentView(R.layout.activity_player_vod);
		
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		gestureDetector = new GestureDetector(this, gestureListener);
		gestureOverlay = findViewById(R.id.player_vod_gesture_overlay);
		gestureIcon = (ImageView) findViewById(R.id.player_vod_gesture_icon);
		gestureBarBackground = (ImageView) findViewById(R.id.player_vod_gesture_progress_background);
		gestureBarFill = (ImageView) findViewById(R.id.player_vod_gesture_progress);		

		loadingView = findViewById(R.id.player_vod_loading_view);
		loadingText = (TextView) findViewById(R.id.player_vod_loading_text);		
		loadingText.setText(getLoadingText());
		
		controlsLayout = (RelativeLayout) findViewById(R.id.player_vod_controls);
		
		backButton = (ImageButton) findViewById(R.id.player_vod_back);
		backButton.setOnClickListener(clickListener);
		
		titleText = (TextView) findViewById(R.id.player_vod_title);
		// The title shows the path part of the data URI.
		titleText.setText(getIntent().getData().getPath());
		
		clockText = (TextView) findViewById(R.id.player_vod_clock);
		clockText.setText(formatClock());
		
		thumbnailView = (ImageView) findViewById(R.id.player_vod_thumbnail);
		
		bottomBar = (LinearLayout) findViewById(R.id.player_vod_bottom_bar);
		
		rewindButton = (ImageButton) findViewById(R.id.player_vod_rewind);
		rewindButton.setOnClickListener(clickListener);
		
		forwardButton = (ImageButton) findViewById(R.id.player_vod_forward);
		forwardButton.setOnClickListener(clickListener);
		
		speedText = (TextView) findViewById(R.id.player_vod_speed_text);
		speedText.setText(speedLabel + speedSteps[speedIndex]);
		
		speedButton = (ImageView) findViewById(R.id.player_vod_speed);
		speedButton.setOnClickListener(clickListener);
		
		screenButton = (ImageButton) findViewById(R.id.player_vod_screen);
		screenButton.setOnClickListener(clickListener);
		
		mediaController = new MediaController(this);
		mediaController.setOnShownListener(shownListener);
		mediaController.setOnHiddenListener(hiddenListener);

		this.videoView = (VideoView)this.findViewById(R.id.surface_view_player);
		this.videoView.setOnBufferingUpdateListener(this);
		this.videoView.setOnCompletionListener(this);
		this.videoView.setOnPreparedListener(this);
		this.videoView.setOnInfoListener(this);		
		
		if (App.getInstance().useRgb565()) {
			this.videoView.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
		}
		
		// 1 MiB player buffer.
		this.videoView.setBufferSize(1024 * 1024);
		this.videoView.setVideoURI(getIntent().getData());
		this.videoView.setMediaController(mediaController);
		this.videoView.requestFocus();
	}
	
	@Override
	protected void onDestroy() {
		if (this.videoView != null) {
			this.videoView.stopPlayback();
		}

		super.onDestroy();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				// Buffering start pauses playback and shows the overlay, and buffering end
				// restarts it; every info event returns true.
				this.videoView.pause();
				loadingView.setVisibility(View.VISIBLE);
				break;
	
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				this.videoView.start();
				loadingView.setVisibility(View.INVISIBLE);
				break;
		}

		return true;
	}

	// Shows the battery level on the controls bar
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// While the controls are hidden, battery broadcasts are ignored, and the background is
			// refreshed by a later broadcast.
			if (controlsLayout.getVisibility() != View.VISIBLE) {
				return;
			}
			
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// The background is the drawable at offset index - 1 from voicebg_bat_1, where
				// index is level / 20 raised to at least 1: level 10 gives offset 0, 57 gives 1
				// and 100 gives 4.
				int index = (level / 20);
				if (index < 1) {
					index += 1;
				}
	    		controlsLayout.setBackgroundResource(R.drawable.voicebg_bat_1 + index - 1);
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The receiver is registered in onResume, so each pause unregisters it and each resume
		// registers it again.
		unregisterReceiver(batteryReceiver);		
		if (this.videoView != null) {
			// Saves the position, playing or not, so onResume can seek back to it.
			seekPosition = this.videoView.getCurrentPosition();
			if (this.videoView.isPlaying()) {
				this.videoView.pause();
			}
		}		
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Applies the selected rate when the player is prepared, so a speed chosen earlier takes
		// effect.
		player.setPlaybackSpeed(speedSteps[speedIndex]);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));		
		// Keeps the screen on while the player is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (this.videoView != null) {
			// A player that is not playing shows the controller, seeks to the position saved in
			// onPause (0 on first launch) and starts.
			if (this.videoView.isPlaying() == false) {
				mediaController.show();
				this.videoView.seekTo(seekPosition);
				this.videoView.start();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector consumes return here; all others reach the ACTION_UP reset below.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		// Gesture finished: reset the brightness/volume baseline
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				brightnessLevel = -1;
				volumeLevel = -1;
				gestureOverlay.setVisibility(View.INVISIBLE);
				break;
		}

		return super.onTouchEvent(event);
	}
}
