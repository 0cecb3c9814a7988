/*
 * Implements an overlay control layer for a video player: a top bar with title, clock and battery
 * icon, a bottom bar with play/pause and a seek bar, a section playlist, and touch gestures for
 * seeking, volume and brightness. A host supplies a PlayerInfo and live flag through setParams, a
 * MediaPlayerControl through setMediaPlayer, and optionally an OnCallBackListener, then calls
 * initControllerView to inflate the layout before show or hide. Playback commands go out through
 * MediaPlayerControl, while section-level seeks and UI toggles are reported through the listener.
 * A Handler refreshes progress once per playback second while the bars are visible and hides them
 * after a timeout. When PlayerInfo reports a nonzero total duration and multi mode is off,
 * positions are mapped between the current section and one combined timeline.
 */
package com.lorririo.videostationlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorririo.common.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class PlayerController extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    // Playback operations the controller drives; positions and durations are in milliseconds, and
    // in combined mode they refer to the current section only.
    public interface MediaPlayerControl {
        long getPlayerDuration();

        long getPlayerPosition();

        boolean isPlayerPlaying();

        void pausePlayer();

        void stopPlayer();

        void resumePlayer();

        void seekPlayerTo(long pos);

        void setVideoScalingMode(int mode);

        void setPlayerPath(String path, long pos);
    }

    // Notifications to the host; each call site checks for a null listener first, so registering
    // one is optional.
    public interface OnCallBackListener {

        void onSeekToBack(long msec);

        void onFinishBack();

        void onResumeBack();

        void onPauseBack();

        void onSectionSelect();

        void onMultiToggle(boolean isMulti);

        void onDanmakuToggle(boolean isOn);

        void onDanmakuSend();

        void onDLNAToggle();
    }

    private OnCallBackListener callBackListener;

    // Milliseconds the bars stay visible after the last interaction before FADE_OUT hides them.
    private static final int sDefaultTimeout = 5000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private Context mContext;
    private MediaPlayerControl playerControl;
    private boolean isShowing;
    private boolean mDragging;
    private boolean isLive = false;
    private boolean isDanmakuSwitch = false;
    private boolean isMultiPlay = false;
    private boolean isGesture = false;
    // 1 while the section playlist panel is open, 0 otherwise; setVisibility reads it to reopen
    // the panel when the bars come back.
    private int viewOptionState = 0;
    // Read by the back button and by the double-tap and scroll gestures to block their actions.
    private volatile boolean mPlayerLockFlag;
    // Duration last shown by setProgress; the seek listener uses it to turn seek-bar progress back
    // into milliseconds.
    private long mDuration;

    private int screenWidth;
    private int screenHeight;
    private int mBatteryPercent = 100;
    // Horizontal drag distance as a fraction of screen width, kept between scroll events so the
    // seek can be applied on finger-up.
    private float percentSeekValue = 0;
    // Brightness and volume at the start of a vertical drag; -1 means no drag is active, and
    // onTouchEvent resets both on finger-up.
    private float brightness = -1;
    private int startVolume = -1;

    private View mRootView;
    private PlayerInfo playInfo;
    private Button dlnaButton;
    private Button danmakuToggleButton;
    private Button danmakuSendButton;
    private ListView mPlayList;
    private LinearLayout mPlayListLayout;
    private PlayListAdapter mPlayListAdapter;
    private FrameLayout mPlayerOperation;
    private ImageView mPlayerOperationBg;
    private ImageView mPlayerOperationFull;
    private ImageView mPlayerOperationPercent;
    private RelativeLayout mPlayerTopbar;
    private ImageButton mPlayerBack;
    private TextView mPlayerTitle;
    private TextView mPlayerTime;
    private ImageView mPlayerBatteryView;
    private ImageView mPlayerMoreView;
    private LinearLayout mPlayerBombar;
    private ImageButton mPauseButton;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private SeekBar mProgress;
    private View heartView;
    private TextView multiButton;
    private TextView multiSelect;

    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mMaxVolume;

    private Toast toast = null;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_PROGRESS) {
                if (!mDragging && isShowing) {
                    long pos = setProgress();
                    msg = obtainMessage(SHOW_PROGRESS);
                    // Schedules the next tick for the next whole second of playback, e.g. pos
                    // 12340 gives a delay of 660 ms, so the clock text changes right on the
                    // second.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));
                    updatePausePlay();
                }
            } else if (msg.what == FADE_OUT) {
                hide();
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        // Keeps the bars up for an hour while the user drags; onStopTrackingTouch restores the
        // normal timeout.
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            show(3600000);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser)
                return;
            if (mCurrentTime != null) {
                // Progress is per-mille of the duration: with mDuration 120000 and progress 250
                // the label reads 00:30.
                long newposition = (mDuration * progress) / 1000;
                String time = generateTime(newposition);
                mCurrentTime.setText(time);
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            // In combined mode the position lies on the whole timeline, so the host must map it to
            // a section; otherwise the current player seeks directly.
            if (playInfo.getTotalDuration() != 0 && !isMultiPlay) {
                if (callBackListener != null) {
                    callBackListener.onSeekToBack((mDuration * bar.getProgress()) / 1000);
                }
            } else {
                playerControl.seekPlayerTo((mDuration * bar.getProgress()) / 1000);
            }
            show(sDefaultTimeout);
            mDragging = false;
        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                return;
            }

            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level >= 0 && scale > 0) {
                    // Scales the raw level to a percentage, e.g. level 45 with scale 50 gives 90;
                    // invalid extras leave the old value.
                    mBatteryPercent = (level * 100) / scale;
                }
            }
        }
    };

    // Usable only from XML inflation; the layout itself is not inflated until initControllerView()
    // is called.
    public PlayerController(Context context, AttributeSet attr) {
        super(context, attr);
        initController(context);
    }

    // Chooses pause or resume from the player's current state, then tells the listener which
    // happened and refreshes the button icon.
    private void doPauseResume() {
        if (playerControl.isPlayerPlaying()) {
            playerControl.pausePlayer();
            if (callBackListener != null) {
                callBackListener.onPauseBack();
            }
        } else {
            playerControl.resumePlayer();
            if (callBackListener != null) {
                callBackListener.onResumeBack();
            }
        }
        updatePausePlay();
    }

    // Minutes are not wrapped into hours: 3725000 ms gives 3725 s and prints 62:05.
    private String generateTime(long milliSeconds) {
        int totalSeconds = (int) (milliSeconds / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    private String getCurrentSystemTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return df.format(new Date());
    }

    // Reads the system brightness setting (0 to 255) and scales it to the 0 to 1 range the window
    // uses; a missing setting counts as 0.
    private float getScreenBrightness() {
        int nowBrightnessValue;
        ContentResolver resolver = mContext.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            nowBrightnessValue = 0;
            e.printStackTrace();
        }
        return nowBrightnessValue / 255f;
    }

    private void initController(Context context) {
        // Registered here and released only in destroy(), so the host must call destroy() when
        // done with the view.
        context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mGestureDetector = new GestureDetector(context, new MyGestureListener());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mContext = context;
    }

    // Requires setParams() first because playInfo is read throughout; the multi-play and danmaku
    // flags must also be set beforehand, since their initial visibility is decided here.
    private void initControllerView(View v) {
        mPlayListLayout = (LinearLayout) v.findViewById(R.id.player_ctrl_list);

        mPlayListAdapter = new PlayListAdapter(mContext, playInfo.getPlayList());
        mPlayListAdapter.setSelectItem(playInfo.getPlayIndex());
        mPlayList = (ListView) v.findViewById(R.id.player_ctrl_content);
        mPlayList.setOnItemClickListener(this);
        mPlayList.setAdapter(mPlayListAdapter);

        mPlayerOperation = (FrameLayout) v.findViewById(R.id.player_ctrl_operation);
        mPlayerOperationBg = (ImageView) findViewById(R.id.player_ctrl_operation_bg);
        mPlayerOperationFull = (ImageView) findViewById(R.id.player_ctrl_operation_full);
        mPlayerOperationPercent = (ImageView) findViewById(R.id.player_ctrl_operation_percent);

        mPlayerTopbar = (RelativeLayout) v.findViewById(R.id.player_ctrl_topbar);
        mPlayerBack = (ImageButton) v.findViewById(R.id.player_ctrl_back);
        mPlayerBack.setOnClickListener(this);
        mPlayerTitle = (TextView) v.findViewById(R.id.player_ctrl_title);
        mPlayerTitle.setText(playInfo.getTitle());
        mPlayerTitle.setOnClickListener(this);

        mPlayerTime = (TextView) v.findViewById(R.id.player_ctrl_time);
        mPlayerTime.setText(getCurrentSystemTime());
        mPlayerBatteryView = (ImageView) v.findViewById(R.id.player_ctrl_battery);
        mPlayerMoreView = (ImageView) v.findViewById(R.id.player_ctrl_more);
        mPlayerMoreView.setOnClickListener(this);

        dlnaButton = (Button) v.findViewById(R.id.player_dlna_toggle);
        dlnaButton.setOnClickListener(this);
        // DLNA and danmaku controls only make sense when the item has a vid or scHost, so both are
        // hidden when neither is set.
        if (playInfo.getVid() == null && playInfo.scHost == null) {
            dlnaButton.setVisibility(GONE);
        } else {
            dlnaButton.setVisibility(VISIBLE);
        }

        danmakuToggleButton = (Button) v.findViewById(R.id.player_danmaku_toggle);
        danmakuToggleButton.setVisibility(VISIBLE);
        danmakuToggleButton.setOnClickListener(this);

        danmakuSendButton = (Button) v.findViewById(R.id.player_danmaku_send);
        danmakuSendButton.setOnClickListener(this);

        if (playInfo.getVid() == null && playInfo.scHost == null) {
            danmakuToggleButton.setVisibility(GONE);
            danmakuSendButton.setVisibility(GONE);
        } else if (isDanmakuSwitch) {
            danmakuSendButton.setVisibility(VISIBLE);
            danmakuToggleButton.setSelected(true);
        }

        mPlayerBombar = (LinearLayout) v.findViewById(R.id.player_ctrl_bombar);
        mPauseButton = (ImageButton) v.findViewById(R.id.player_ctrl_pause);
        mPauseButton.setOnClickListener(this);
        mProgress = (SeekBar) v.findViewById(R.id.player_ctrl_seekbar);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        mProgress.setEnabled(!isLive);
        mEndTime = (TextView) v.findViewById(R.id.player_ctrl_time_total);
        mCurrentTime = (TextView) v.findViewById(R.id.player_ctrl_time_current);

        heartView = v.findViewById(R.id.player_ctrl_heart);
        multiButton = (TextView) v.findViewById(R.id.player_ctrl_multi);
        multiButton.setOnClickListener(this);
        multiSelect = (TextView) v.findViewById(R.id.player_ctrl_select);
        multiSelect.setOnClickListener(this);

        // A positive total duration means the item has sections: the multi button then switches
        // between whole-timeline and per-section play, and the select button opens the section
        // list only in multi mode.
        if (playInfo.getTotalDuration() > 0) {
            if (isMultiPlay) {
                multiButton.setVisibility(VISIBLE);
                multiButton.setText(R.string.player_ctrl_total);
                multiSelect.setVisibility(VISIBLE);
            } else {
                multiButton.setVisibility(VISIBLE);
                multiButton.setText(R.string.player_ctrl_multi);
                multiSelect.setVisibility(GONE);
            }
        } else {
            heartView.setVisibility(VISIBLE);
            multiButton.setVisibility(GONE);
            multiSelect.setVisibility(GONE);
        }
    }

    // percent is the vertical drag fraction, positive when swiping up. The starting brightness is
    // captured once per drag, so each scroll event applies the total drag offset from that start
    // rather than accumulating.
    private void setBrightnessOperation(float percent) {
        if (mRootView == null || mPlayerOperation == null) {
            return;
        }

        // A window value of 0 or less (the default is negative, meaning follow the system) falls
        // back to the system setting; 0.02 is the floor so the screen never goes fully dark.
        if (brightness < 0) {
            // Casts the context to Activity, so the controller must be created within an Activity.
            brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            if (brightness <= 0) {
                brightness = getScreenBrightness();
            }

            if (brightness < 0.02f) {
                brightness = 0.02f;
            }
            mPlayerOperationBg.setImageResource(R.drawable.player_brightness_bg);
            mPlayerOperation.setVisibility(View.VISIBLE);
        }
        WindowManager.LayoutParams lpa = ((Activity) mContext).getWindow().getAttributes();
        // Example: starting at 0.5 and dragging up 30% of the screen sets 0.8; the result is
        // clamped to 0.02 to 1.0.
        lpa.screenBrightness = brightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.02f) {
            lpa.screenBrightness = 0.02f;
        }
        ((Activity) mContext).getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams lp = mPlayerOperationPercent.getLayoutParams();
        // The fill image width is the full width scaled by the brightness fraction.
        lp.width = (int) (mPlayerOperationFull.getLayoutParams().width * lpa.screenBrightness);
        mPlayerOperationPercent.setLayoutParams(lp);
    }

    // Returns the displayed position in milliseconds, or 0 when nothing can be read. In combined
    // mode the section start is added and the total duration replaces the section duration, so the
    // bar covers the whole item.
    private long setProgress() {
        if (playerControl == null || mRootView == null || mDragging) {
            return 0;
        }

        long position = 0;
        long duration = playerControl.getPlayerDuration();
        position = playerControl.getPlayerPosition();
        if (playInfo.getTotalDuration() > 0 && !isMultiPlay) {
            position += playInfo.getSectionStart();
            duration = playInfo.getTotalDuration();
        }

        if (duration > 0 && !isLive) {
            // Progress in per-mille, e.g. position 30000 of 120000 gives 250; live streams leave
            // the bar untouched.
            long pos = 1000L * position / duration;
            mProgress.setProgress((int) pos);
        }

        mCurrentTime.setText(generateTime(position));
        mEndTime.setText(generateTime(duration));

        mDuration = duration;

        return position;
    }

    // base is the horizontal drag fraction. While dragging (isUp false) only the toast is shown;
    // the seek happens once on finger-up. Does nothing if the player is paused.
    private void setSeekOperation(float base, boolean isUp) {
        if (playerControl == null || !playerControl.isPlayerPlaying()) {
            return;
        }

        // Truncates to whole steps of 10 seconds: base 0.25 gives 20*0.25 = 5, so 50 s; any base
        // smaller than 0.05 in magnitude gives 0 and is ignored.
        long newPositionModSec = Math.abs((long) (20 * base) * 10);
        if (newPositionModSec == 0) {
            return;
        }

        if (base > 0) {
            showToast(mContext.getString(R.string.player_fast_speed, newPositionModSec));
        } else {
            showToast(mContext.getString(R.string.player_fast_reverse, newPositionModSec));
        }

        if (!isUp) {
            return;
        }

        long position = playerControl.getPlayerPosition();
        // Seeking in combined mode works on the whole timeline: a forward jump past the end stops
        // 3 seconds before it, and a backward jump stops at 0.
        if (playInfo.getTotalDuration() != 0 && !isMultiPlay) {
            position += playInfo.getSectionStart();
            if (base > 0) {
                position = position + newPositionModSec * 1000;
                if (position >= playInfo.getTotalDuration()) {
                    position = playInfo.getTotalDuration() - 3000;
                }
            } else {
                long newPosition = position - newPositionModSec * 1000;
                position = (newPosition >= 0) ? newPosition : 0;
            }
            // Maps the combined position back to a section and an offset inside it; if the section
            // changes, the new section's URL is loaded at that offset instead of seeking.
            PlayerInfo.PlayIndex index = playInfo.calPlayIndex(position);
            if (index.index == playInfo.getPlayIndex()) {
                playerControl.seekPlayerTo(index.pos);
            } else {
                playInfo.setPlayIndex(index.index);
                playerControl.setPlayerPath(playInfo.getCurPlayItem().url, index.pos);
            }
        } else {
            if (base > 0) {
                position = position + newPositionModSec * 1000;
                if (position >= playerControl.getPlayerDuration()) {
                    position = playerControl.getPlayerDuration() - 3000;
                }
            } else {
                long newPosition = position - newPositionModSec * 1000;
                position = (newPosition >= 0) ? newPosition : 0;
            }
            playerControl.seekPlayerTo(position);
        }
    }

    // percent is the vertical drag fraction. Like brightness, the starting volume is captured once
    // per drag and every later event is applied relative to it.
    private void setVolumeOperation(float percent) {
        if (mRootView == null || mAudioManager == null) {
            return;
        }

        if (startVolume == -1) {
            startVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
            mPlayerOperationBg.setImageResource(R.drawable.player_volumn_bg);
            mPlayerOperation.setVisibility(View.VISIBLE);
        }

        // Example: with max volume 15, start 5 and an upward drag of 0.2, index is 3 + 5 = 8,
        // clamped to 0 to max.
        int index = (int) (mMaxVolume * percent) + startVolume;
        if (index > mMaxVolume) {
            index = mMaxVolume;
        } else if (index < 0) {
            index = 0;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        ViewGroup.LayoutParams lp = mPlayerOperationPercent.getLayoutParams();
        lp.width = mPlayerOperationFull.getLayoutParams().width * index / mMaxVolume;
        mPlayerOperationPercent.setLayoutParams(lp);
    }

    private void showToast(int resId) {
        showToast(mContext.getText(resId));
    }

    // Reuses one Toast so repeated seek messages replace each other instead of queueing; empty
    // text is ignored.
    private void showToast(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }
            toast.show();
        }
    }

    // Does nothing until the layout is inflated, so setMediaPlayer() may be called before
    // initControllerView().
    private void updatePausePlay() {
        if (mRootView == null || mPauseButton == null) {
            return;
        }

        if (playerControl.isPlayerPlaying()) {
            mPauseButton.setImageResource(R.drawable.player_ctrl_btn_pause);
        } else {
            mPauseButton.setImageResource(R.drawable.player_ctrl_btn_play);
        }
    }

    private void updateSystemBatteryTime() {

        if (mPlayerTime == null || mPlayerBatteryView == null) {
            return;
        }

        mPlayerTime.setText(getCurrentSystemTime());

        // Icon thresholds are strict: exactly 90% shows the 75 icon and exactly 10% shows the
        // empty one.
        if (mBatteryPercent > 90) {
            mPlayerBatteryView.setImageResource(R.drawable.player_ctrl_battery_100);
        } else if (mBatteryPercent > 60) {
            mPlayerBatteryView.setImageResource(R.drawable.player_ctrl_battery_75);
        } else if (mBatteryPercent > 40) {
            mPlayerBatteryView.setImageResource(R.drawable.player_ctrl_battery_50);
        } else if (mBatteryPercent > 10) {
            mPlayerBatteryView.setImageResource(R.drawable.player_ctrl_battery_25);
        } else {
            mPlayerBatteryView.setImageResource(R.drawable.player_ctrl_battery_0);
        }
    }

    public void destroy() {
        if (mContext != null) {
            mContext.unregisterReceiver(batteryReceiver);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Media keys and space toggle play/pause, including stop, once per press: on its first
        // key-down. Back and menu only hide the controller and are consumed, so they never reach
        // the activity while this view has focus.
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_SPACE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                doPauseResume();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    // Only the SHOW_PROGRESS loop is stopped; a queued FADE_OUT can still arrive, but it finds
    // isShowing false and does nothing.
    public void hide() {
        if (mRootView != null && isShowing) {
            isShowing = false;
            mHandler.removeMessages(SHOW_PROGRESS);
            setVisibility(GONE);
        }
    }

    // Inflates at most once; later calls keep the existing views and the state bound to them.
    public void initControllerView() {
        if (mRootView == null) {
            removeAllViews();
            View v = LayoutInflater.from(mContext).inflate(R.layout.player_controller, this);
            mRootView = v;
            initControllerView(v);
        }
    }

    public boolean isLocked() {
        return mPlayerLockFlag;
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onClick(View v) {

        // Any click restarts the auto-hide timer before the button is handled.
        show(sDefaultTimeout);

        if (v.getId() == R.id.player_ctrl_back) {
            // A locked controller ignores back; without a listener, back finishes the hosting
            // Activity directly.
            if (mPlayerLockFlag) {
                return;
            }

            if (callBackListener != null) {
                callBackListener.onFinishBack();
            } else {
                ((Activity)mContext).finish();
            }

        } else if (v.getId() == R.id.player_dlna_toggle) {
            if (callBackListener != null) {
                callBackListener.onDLNAToggle();
            }
        } else if (v.getId() == R.id.player_danmaku_toggle) {
            if (isDanmakuSwitch) {
                isDanmakuSwitch = false;
                danmakuToggleButton.setSelected(false);
                danmakuSendButton.setVisibility(GONE);
                showToast(R.string.player_danmaku_toggle_false);
            } else {
                isDanmakuSwitch = true;
                danmakuToggleButton.setSelected(true);
                danmakuSendButton.setVisibility(VISIBLE);
                showToast(R.string.player_danmaku_toggle_true);
            }
            if (callBackListener != null) {
                callBackListener.onDanmakuToggle(isDanmakuSwitch);
            }
        } else if (v.getId() == R.id.player_danmaku_send) {
            if (callBackListener != null) {
                callBackListener.onDanmakuSend();
            }
        } else if (v.getId() == R.id.player_ctrl_more) {

        } else if (v.getId() == R.id.player_ctrl_multi) {
            // Leaving multi mode also closes the section list and clears its saved open state,
            // because that list is reachable only in multi mode.
            if (isMultiPlay) {
                multiButton.setText(R.string.player_ctrl_multi);
                multiSelect.setVisibility(GONE);
                isMultiPlay = false;
                if (mPlayListLayout.getVisibility() == VISIBLE) {
                    mPlayListLayout.setVisibility(GONE);
                    viewOptionState = 0;
                }
            } else {
                multiButton.setText(R.string.player_ctrl_total);
                multiSelect.setVisibility(VISIBLE);
                isMultiPlay = true;
            }
            if (callBackListener != null) {
                callBackListener.onMultiToggle(isMultiPlay);
            }
        } else if (v.getId() == R.id.player_ctrl_select) {
            // Opening the list highlights and scrolls to the section now playing; viewOptionState
            // records the choice so the list returns with the bars.
            if (mPlayListLayout.getVisibility() == GONE) {
                viewOptionState = 1;
                mPlayListLayout.setVisibility(VISIBLE);
                mPlayListAdapter.setSelectItem(playInfo.getPlayIndex());
                mPlayListAdapter.notifyDataSetChanged();
                mPlayList.setSelection(playInfo.getPlayIndex());
            } else {
                viewOptionState = 0;
                mPlayListLayout.setVisibility(GONE);
            }
        } else if (v.getId() == R.id.player_ctrl_pause) {
            doPauseResume();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Picking a different section starts it from position 0; tapping the section already
        // playing does nothing.
        if (playInfo.getPlayIndex() != position) {
            playInfo.setPlayIndex(position);
            playerControl.setPlayerPath(playInfo.getCurPlayItem().url, 0);
            mPlayListAdapter.setSelectItem(position);
            mPlayListAdapter.notifyDataSetChanged();
            if (callBackListener != null) {
                callBackListener.onSectionSelect();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before inflation, touches go to the default FrameLayout handling. After it, every touch
        // is consumed here.
        if (mRootView != null && mGestureDetector != null) {
            // Finger-up ends a gesture: it applies any pending horizontal seek, clears the
            // per-drag state, then hides the bars unless they were hidden and the last event was
            // not a gesture, in which case it shows them.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mPlayerOperation.setVisibility(GONE);
                setSeekOperation(percentSeekValue, true);
                percentSeekValue = 0;
                startVolume = -1;
                brightness = -1f;

                if (!isGesture && !isShowing) {
                    show(sDefaultTimeout);
                } else {
                    hide();
                }
            }

            // isGesture records whether the detector consumed this event, so the next finger-up
            // sees what the previous event did.
            if (mGestureDetector.onTouchEvent(event)) {
                isGesture = true;
            } else {
                isGesture = false;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    // Read by initControllerView(), so it affects the buttons only when set before inflation.
    public void setDanmakuSwitch(boolean danmakuSwitch) {
        isDanmakuSwitch = danmakuSwitch;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        playerControl = player;
        updatePausePlay();
    }

    // Read by initControllerView() for button visibility and by setProgress, the seek bar and seek
    // gestures for timeline mapping.
    public void setMultiPlay(boolean multiPlay) {
        isMultiPlay = multiPlay;
    }

    public void setOnCallBackListener(OnCallBackListener listener) {
        callBackListener = listener;
    }
    
    public void setParams(PlayerInfo info, boolean isLive) {
        this.isLive = isLive;
        playInfo = info;
    }

    // Switches only the bars, list panel and gesture indicator, never this frame, so the
    // controller still receives touches while it looks hidden.
    @Override
    public void setVisibility(int visibility) {
        if (mRootView != null) {
            if (visibility == VISIBLE) {
                mPlayerTopbar.setVisibility(VISIBLE);
                mPlayerBombar.setVisibility(VISIBLE);
                if (viewOptionState == 1) {
                    mPlayListLayout.setVisibility(VISIBLE);
                    mPlayListAdapter.setSelectItem(playInfo.getPlayIndex());
                    mPlayListAdapter.notifyDataSetChanged();
                    mPlayList.setSelection(playInfo.getPlayIndex());
                }
            } else {
                mPlayerTopbar.setVisibility(GONE);
                mPlayerBombar.setVisibility(GONE);
                mPlayListLayout.setVisibility(GONE);
                mPlayerOperation.setVisibility(GONE);
            }
        }
    }

    public void show() {
        show(sDefaultTimeout);
    }

    // Refreshes the icons and starts the progress loop at once. A timeout of 0 schedules no new
    // fade-out, but one queued before still fires.
    public void show(int timeout) {
        if (!isShowing) {
            setVisibility(VISIBLE);
            isShowing = true;
        }
        updatePausePlay();
        updateSystemBatteryTime();

        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        // double tap toggles the scaling mode between 1 and 3
        private int mode = 1;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mPlayerLockFlag) {
                return true;
            }

            if (playerControl == null) {
                return true;
            }

            if (mode == 1) {
                mode = 3;
            } else {
                mode = 1;
            }
            playerControl.setVideoScalingMode(mode);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Each scroll event measures the full displacement from the gesture start, so values
            // are totals, not per-event deltas.
            if (mPlayerLockFlag || e1 == null || e2 == null) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            float oldX = e1.getX();
            float oldY = e1.getY();

            float movedX = e2.getRawX();
            float movedY = e2.getRawY();

            // Mostly horizontal drags seek, unless scHost is set or the drag starts within 30 dp
            // of the right edge; other drags change volume on the right half of the screen and
            // brightness on the left half.
            if (Math.abs(movedX - oldX) > Math.abs(movedY - oldY) && playInfo.scHost == null) {
                if (oldX < screenWidth - DisplayUtils.dpToPx(30.0F)) {
                    percentSeekValue = (movedX - oldX) / screenWidth;
                    setSeekOperation(percentSeekValue, false);
                }
            } else if (oldX > (screenWidth / 2)) {
                setVolumeOperation((oldY - movedY) / screenHeight);
            } else {
                setBrightnessOperation((oldY - movedY) / screenHeight);
            }
            return true;
        }
    }

    // Lists the sections as numbered rows and highlights the one whose position matches
    // selectItem; callers must call notifyDataSetChanged() after setSelectItem().
    private class PlayListAdapter extends ArrayAdapter<PlayerInfo.PlayItem> {
        private LayoutInflater mInflater;
        private int selectItem = 0;
        private ViewHolder viewHolder;

        public PlayListAdapter(Context context, List<PlayerInfo.PlayItem> list) {
            super(context, R.layout.player_list_row, list);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.player_list_row, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.play_list_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (position == selectItem) {
                convertView.setBackgroundColor(getResources().getColor(R.color.item_select));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.loading_bg));
            }

            // Rows show a 1-based section number, not the item's own data.
            viewHolder.textView.setText(getResources().getString(R.string.player_ctrl_list_item_txt, position + 1));
            return convertView;
        }

        public void setSelectItem(int selectItem) {
            this.selectItem = selectItem;
        }

        private class ViewHolder {
            TextView textView;
        }
    }
}
