/*
 * Plays a stream described by a serialized VideoDetail extra, with an optional chat overlay run by
 * ChatManager. onCreate reads the extra and binds the views. It opens either an RTMP source with
 * player options or a plain path, and the player callbacks then handle buffering, errors and
 * completion. isChatMode is shared by the buttons, the media controller callbacks and the player
 * callbacks, which pause or resume the chat along with playback. Vertical drags set brightness and
 * volume, horizontal drags never seek, and the back key first closes the message layer before the
 * double-press exit applies.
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
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorririo.api.VideoDetail;
import com.lorririo.application.App;
import com.lorririo.chat.ChatManager;
import com.lorririo.common.ToastUtil;
import com.baidu.mobstat.StatService;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityPlayerZhibo extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

	/**
	 * Intent extra key under which callers put the serialized VideoDetail that onCreate reads.
	 */
	public static String PLAY_INFO_EXTRA = "playinfo";
	
	private View gestureOverlay;
	
	private ImageView gestureIcon;
	private ImageView gestureBarBackground;
	private ImageView gestureBarFill;
	private GestureDetector gestureDetector;
	
	private View loadingView;
	private TextView loadingText;
	
	private AudioManager audioManager;
	private int maxVolume;
	
	RelativeLayout controlsLayout;
	private ImageButton backButton;
	private TextView titleText;
	TextView clockText;
	ImageView thumbnailView;

	/**
	 * favoriteButton toggles chat mode; hideButton, visible in chat mode, opens the message layer.
	 */
	Button favoriteButton;
	Button hideButton;
	
	/**
	 * Holds the message input with its send and close buttons; hideButton makes it VISIBLE and
	 * hideControls sets it GONE.
	 */
	RelativeLayout controlsLayer;
	private ImageButton closeButton;
	EditText messageInput;
	private Button sendButton;	
	
	/**
	 * Created in onCreate from the chat layer view; released and set to null in onDestroy.
	 */
	ChatManager chatManager;

	private long lastBackTime = 0;
	int videoLayoutMode = 1;
	volatile boolean isLocked;

	/**
	 * -1 means no drag is under way; the first scroll of a drag reads the baseline, and ACTION_UP
	 * in onTouchEvent resets it.
	 */
	private float brightnessLevel = -1;
	private int volumeLevel = -1;
	
	VideoView videoView;
	MediaController mediaController;
	
	private VideoDetail playInfo;
	
	int maxProgress = 100;
	
	/**
	 * Starts from the app setting in onCreate and is flipped by the favorite button and the
	 * controller's favorite callback; the chat is paused or resumed to match it.
	 */
	boolean isChatMode = false;
	
	@SuppressLint("SimpleDateFormat")
	final String formatClock() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(new Date());
    }
	
	/**
	 * Volume is the drag's starting level plus maxVolume * diff, clamped to 0..maxVolume. For
	 * maxVolume 15, start 10 and diff -0.5, (int)-7.5 truncates to -7, giving 3, and a 300 px bar
	 * gets a 60 px fill.
	 */
	private void adjustVolume(float diff) {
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
		
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
		
		ViewGroup.LayoutParams lp = gestureBarFill.getLayoutParams();
		lp.width = gestureBarBackground.getLayoutParams().width * level / maxVolume;
		gestureBarFill.setLayoutParams(lp);
	}
	
	/**
	 * Focuses the view first so the keyboard opens for it; SHOW_IMPLICIT requests the keyboard
	 * without forcing it, and a null view does nothing.
	 */
	private void showKeyboard(View view) {
		if (view != null) {
			view.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);			
			inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}		
	}
	
	/**
	 * Hides the navigation bar through the window's systemUiVisibility, only with the app setting
	 * on and API 14 or later.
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
	 * Closes the keyboard through the focused view's window token; with no focused view or token
	 * it does nothing.
	 */
	final void hideKeyboard() {	
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Starts from the window's brightness, or the system setting when the window has no override,
	 * with a floor of 0.02, then adds diff and clamps to 0.02..1.0. For example, system 51 of 255
	 * gives 0.2, and diff -0.3 gives -0.1, which is clamped to 0.02.
	 */
	final void adjustBrightness(float diff) {
		if (brightnessLevel < 0) {
			brightnessLevel = getWindow().getAttributes().screenBrightness;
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

	/**
	 * Closes the message layer and resumes the video, and the chat in chat mode; both resumes are
	 * skipped while the screen lock setting is on, but the layer is set GONE in every case.
	 */
	final void hideControls() {
		// isPlaying here means resuming is allowed; it is false only when the screen lock setting
		// is on.
		boolean isPlaying = App.getInstance().isScreenLocked() ? false : true;
		if (videoView != null) {
			if (isPlaying) {
				videoView.start();
			}
		}
		if (chatManager != null && isChatMode) {
			if (isPlaying) {
				chatManager.resume();
			}
		}
		if (controlsLayer != null) {
			controlsLayer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the 0..255 system brightness as a 0..1 fraction, or 0 when the setting is missing.
	 */
	private float readSystemBrightness() {
        int systemBrightness = 0;
        ContentResolver contentResolver = getContentResolver();
        try {
            systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        
        return systemBrightness / 255.0f;
    }
	
	/**
	 * Loading prefix; onBufferingUpdate appends the buffered percent.
	 */
	private String getLoadingText() {
		return "直播载入中... ";
	}

	@Override
	public void onBackPressed() {
		// An open message layer is closed first and playback resumes, without counting as an exit
		// press.
		if (controlsLayer != null && controlsLayer.getVisibility() == View.VISIBLE) {
			hideControls();
			return;
		}
		
		if (isLocked) {
			return;
		}
		
		// A press more than 1.5 s after the last recorded one shows the exit notice; a second
		// press within 1.5 s exits.
		long time = System.currentTimeMillis();
		if (time - lastBackTime > 1500L) {
			lastBackTime = time;			
			ToastUtil.showToast(R.string.exit_notice);
			
			return;
		}

		super.onBackPressed();
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {		
		// The loading overlay stays visible only while the player is not playing, with the
		// buffered percent appended.
		loadingText.setText(getLoadingText() + percent + "%");
		if (videoView.isPlaying()) {
			loadingView.setVisibility(View.INVISIBLE);
		} else {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// A non-RTMP source is reloaded and restarted when it ends, so it loops; an RTMP stream
		// that ends closes the activity.
		if (playInfo.id.startsWith("rtmp://") == false) {
			videoView.setVideoPath(playInfo.id);
			videoView.start();
		} else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (videoView != null) {
			// Refits the video to the new screen size using videoLayoutMode.
			videoView.setVideoLayout(videoLayoutMode, 0);
		}

		super.onConfigurationChanged(newConfig);
	}	
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			
			int id = v.getId();
			switch (id) {
			case R.id.player_zhibo_favorite:
				// Toggling starts or stops the chat and keeps the favorite button's selected state
				// and the hide button's visibility in step with isChatMode.
				isChatMode = !isChatMode;
				if (isChatMode) {
					if (chatManager != null) {
						chatManager.resume();
					}
					favoriteButton.setSelected(true);
					hideButton.setVisibility(View.VISIBLE);
				} else {
					if (chatManager != null) {
						chatManager.pause();
					}
					favoriteButton.setSelected(false);
					hideButton.setVisibility(View.INVISIBLE);
				}
				break;
				
			case R.id.player_zhibo_hide:
				if (controlsLayer != null) {
					// Shows the message layer and opens the keyboard on the input field.
					controlsLayer.setVisibility(View.VISIBLE);
				}
				showKeyboard(messageInput);
				break;

			case R.id.player_zhibo_close:
				// Resumes the video and chat, closes the keyboard and hides the navigation bar
				// again.
				hideControls();
				hideKeyboard();
				hideSystemUi(getWindow());
				break;

			case R.id.player_vod_back:
				finish();
				break;
				
			case R.id.player_zhibo_send:
				String chat = messageInput.getText().toString();
				// Empty input sends nothing; otherwise the field is cleared before sending, and
				// the keyboard closes either way.
				if (chat != null && chat.length() > 0) {
					messageInput.setText("");
					chatManager.sendMessage(chat);
				}
				
				hideKeyboard();
				break;
			}
		}
	};
	
	/**
	 * onDown returns false without showing controls, and horizontal drags are consumed without
	 * seeking. Drags that start in the outer 15% on either side are ignored in both directions.
	 * Vertical drags also skip the 20 px centre strip and the top and bottom 15%; elsewhere they
	 * set brightness on the left half and volume on the right.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (App.getInstance().isScreenLocked()) {			
				return false;
			}
			
			float screenW = ActivityPlayerZhibo.this.getResources().getDisplayMetrics().widthPixels;
			float screenH = ActivityPlayerZhibo.this.getResources().getDisplayMetrics().heightPixels;
			
	    	float x = e1.getX();   	
	    	float y = e1.getY();	    	
	    	
    		if (x > screenW * 0.85f || x < screenW * 0.15f) {
    			return false;
    		}
	    	
    		if (Math.abs(distanceX) > Math.abs(distanceY)) {
	    		// live streams cannot be seeked
	    	} else {
	    		if (x < screenW / 2 + 10 && x > screenW / 2 - 10) {
	    			return false;
	    		}    		
	    		if (y > screenH * 0.85f || y < screenH * 0.15f) {
	    			return false;
	    		}
	    		
	    		// Distance from the drag's start as a fraction of screen height, positive for an
	    		// upward drag: on a 1920 px screen, 480 px up gives 0.25.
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
	
	private MediaController.OnShownListener shownListener = new MediaController.OnShownListener() {
		@Override
		public void onShown() {
			// When the media controller appears, the chat is paused outside chat mode and resumed
			// in it.
			if (isChatMode == false) {
				chatManager.pause();
			} else {
				chatManager.resume();
			}
		}
	};
	
	private MediaController.OnHiddenListener hiddenListener = new MediaController.OnHiddenListener() {
		@Override
		public void onHidden() {
			// When the controller hides, the chat is paused outside chat mode and left running in
			// it, and the navigation bar is hidden again.
			if (isChatMode == false) {
				chatManager.pause();
			}
			
			hideSystemUi(getWindow());
		}
	};
	
	/**
	 * Callbacks from the media controller's return and favorite controls. onFavorite toggles
	 * isChatMode and the chat as the favorite button does, but it does not change the two buttons'
	 * views.
	 */
	private MediaController.OnCallBackListener callBackListener = new MediaController.OnCallBackListener() {

		@Override
		public void onReturn() {
			finish();
		}

		@Override
		public void onFavorite() {
			isChatMode = !isChatMode;
			if (isChatMode) {
				if (chatManager != null) {
					chatManager.resume();
				}
			} else {
				if (chatManager != null) {
					chatManager.pause();
				}
			}
		}
		
	};
	
	// Shows the battery level on the controls bar
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored while the controls are hidden. Otherwise index is level / 20, raised to at
			// least 1, and the drawable is at offset index - 1 from voicebg_bat_1, so level 80
			// gives index 4 and offset 3.
			if (controlsLayout.getVisibility() != View.VISIBLE) {
				return;
			}
			
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int index = (level / 20);
				if (index < 1) {
					index += 1;
				}
				controlsLayout.setBackgroundResource(R.drawable.voicebg_bat_1 + index - 1);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// If the Vitamio libraries are not ready, onCreate returns before any view or the player
		// is set up.
		if (LibsChecker.checkVitamioLibs(this) == false) {
			return ;
		}
		
		hideSystemUi(getWindow());
		setContentView(R.layout.activity_player_zhibo);

		isChatMode = App.getInstance().isChatEnabled();
		// playInfo supplies the title, the chat manager's arguments and the source chosen below.
		playInfo = (VideoDetail) getIntent().getSerializableExtra(PLAY_INFO_EXTRA);
		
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
		titleText.setText(playInfo.description);
		
		clockText = (TextView) findViewById(R.id.player_vod_clock);
		clockText.setText(formatClock());
		
		thumbnailView = (ImageView) findViewById(R.id.player_vod_thumbnail);
		
		favoriteButton = (Button) findViewById(R.id.player_zhibo_favorite);
		favoriteButton.setVisibility(View.VISIBLE);
		favoriteButton.setOnClickListener(clickListener);
		
		hideButton = (Button) findViewById(R.id.player_zhibo_hide);
		hideButton.setOnClickListener(clickListener);
		
		controlsLayer = (RelativeLayout) findViewById(R.id.player_zhibo_controlslayer);
		
		closeButton = (ImageButton) findViewById(R.id.player_zhibo_close);
		closeButton.setOnClickListener(clickListener);
		
		messageInput = (EditText) findViewById(R.id.player_zhibo_message);
		
		sendButton = (Button) findViewById(R.id.player_zhibo_send);
		sendButton.setOnClickListener(clickListener);
		
		View chatLayer = findViewById(R.id.chat_layer);
		chatManager = new ChatManager(chatLayer, playInfo.author, playInfo.duration);
		// When chat mode starts on, the buttons get the same state the favorite click sets.
		if (isChatMode) {
			favoriteButton.setSelected(true);
			hideButton.setVisibility(View.VISIBLE);
		}
		
		// The listeners are registered before the controller is attached to the VideoView at the
		// end of onCreate.
		mediaController = new MediaController(this, true);
		mediaController.setOnShownListener(shownListener);
		mediaController.setOnHiddenListener(hiddenListener);
		mediaController.setOnCallBackListener(callBackListener);
		
		this.videoView = (VideoView)this.findViewById(R.id.surface_view_player);
		this.videoView.setOnBufferingUpdateListener(this);
		this.videoView.setOnCompletionListener(this);
		this.videoView.setOnPreparedListener(this);
		this.videoView.setOnErrorListener(this);
		this.videoView.setOnInfoListener(this);		
		
		if (App.getInstance().useRgb565()) {
			this.videoView.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
		}
		
		// 2 MiB player buffer.
		this.videoView.setBufferSize(2048 * 1024);		
		// RTMP sources open playInfo.title with the option map, using url as the page URL and
		// thumbnail as the play path; other sources use playInfo.id as the path.
		if (playInfo.id.startsWith("rtmp://")) {
			// RTMP live streams need the page URL and play path as player options
			Map<String, String> headers = new HashMap<>();
			headers.put("rtmp_pageurl", playInfo.url);
			headers.put("rtmp_playpath", playInfo.thumbnail);
			headers.put("rtmp_conn", "S:OK");
			headers.put("rtmp_live", "1");
			this.videoView.setVideoURI(Uri.parse(playInfo.title), headers);
		} else {
			this.videoView.setVideoPath(playInfo.id);
		}
		
		this.videoView.setMediaController(mediaController);
		this.videoView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// Stops playback, then releases the chat manager and clears the field.
		if (this.videoView != null) {
			this.videoView.stopPlayback();
		}
		if (chatManager != null) {
			chatManager.release();
			chatManager = null;
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// For an RTMP stream it returns false and leaves the error unhandled here; any other
		// source is reopened from playInfo.id and restarted, and true reports the error as
		// handled.
		if (playInfo.id.startsWith("rtmp://")) {
			return false;
		}
		
		this.videoView.setVideoPath(playInfo.id);
		this.videoView.start();
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start pauses the video and, in chat mode, the chat; buffering end resumes both
		// and hides the overlay. Every info event returns true.
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			{
				this.videoView.pause();
				loadingView.setVisibility(View.VISIBLE);
				if (chatManager != null && isChatMode) {
					chatManager.pause();
				}
				break;				
			}
	
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			{
				this.videoView.start();
				loadingView.setVisibility(View.INVISIBLE);
				if (chatManager != null && isChatMode) {
					chatManager.resume();
				}
				break;
			}
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// The receiver registered in onResume is unregistered on each pause; the video and, in
		// chat mode, the chat are paused without saving a position.
		unregisterReceiver(batteryReceiver);
		if (this.videoView != null) {
			if (this.videoView.isPlaying()) {
				this.videoView.pause();
			}
		}
		if (chatManager != null && isChatMode) {
			chatManager.pause();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Playback here always runs at normal speed.
		player.setPlaybackSpeed(1.0f);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		if (this.videoView != null) {
			// A player that is not playing shows the controller and starts again without seeking.
			if (this.videoView.isPlaying() == false) {
				mediaController.show();
				this.videoView.start();				
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scroll moves the detector acts on return here; other events reach the ACTION_UP reset
		// below.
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
