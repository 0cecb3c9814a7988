/*
 * Robolectric tests of three player screens: ActivityPlayer playing a queue of sections as one
 * timeline, ActivityPlayerExtern opened by a VIEW intent for a video URI, and ActivityPlayerZhibo
 * for a live stream with chat. Time moves only when the main looper is idled, which advances the
 * clock the players' positions follow. Touches are synthesized MotionEvents, sent either to a view
 * or to the activity's own onTouchEvent. dragsRaiseVolumeAndBrightnessByHalf is run on two of the
 * screens, so both must map drag distance to volume and brightness the same way.
 */
package com.lorririo.dotavideostation;

import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.api.PlaybackQueue;
import com.lorririo.api.VideoDetail;
import com.lorririo.stub.LocalServer;
import com.lorririo.videostationlib.PlayerController;

import io.vov.vitamio.MediaPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@BeforeClass
	public static void startServer() throws Exception {
		LocalServer.start();
	}

	/** Runs the main looper for ms of the clock that the players go by; positions are checked to 50 ms. */
	private static void advance(long ms) {
		// idleFor moves the Robolectric clock forward and runs every task due by then, so timed
		// updates and section ends fire in order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A queue of three sections as PlayVideoTask hands it on. */
	private static ActivityPlayer startPlayer() throws Exception {
		PlaybackQueue queue = new PlaybackQueue();
		// The value given to setUrl is what the title view shows; setName gets the id v1.
		queue.setUrl("海涛解说 TI3 决赛");
		queue.setName("v1");
		for (int i = 0; i < 3; i++) {
			queue.getItems().add("http://media.dotavideo.example/v1/flv/" + i + ".flv");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayer.class);
		intent.putExtra(ActivityPlayer.EXTRA_PLAYLIST, queue);
		ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, intent).setup().get();
		// The section control exists only after the player has built its controls, so the tests
		// take its presence as the player being ready.
		assertTrue(await(() -> player.findViewById(R.id.player_ctrl_multi) != null));
		return player;
	}

	private static void swipe(View view, float fromX, float toX, float y) {
		// Down, two moves and up over 150 ms along one horizontal line, all dispatched to the view
		// so its own touch handling reads a swipe from fromX to toX.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void playerShowsTheSectionsOnOneTimelineAndSeeksAcrossThem() throws Exception {
		ActivityPlayer player = startPlayer();
		assertEquals("海涛解说 TI3 决赛", text(player, R.id.player_ctrl_title));
		assertEquals(player.getString(R.string.player_ctrl_multi), text(player, R.id.player_ctrl_multi));
		// Three 60 s sections make the 03:00 total.
		assertEquals("03:00", text(player, R.id.player_ctrl_time_total));
		assertEquals("no DLNA or 弹幕 behind the player", View.GONE, player.findViewById(R.id.player_dlna_toggle).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.player_danmaku_toggle).getVisibility());
		assertTrue(player.isPlayerPlaying());

		// half the screen's width forward: 100 s on the combined timeline, 40 s into the second section
		int width = player.getResources().getDisplayMetrics().widthPixels;
		long at = player.getPlayerPosition();
		// The swipe spans half the width, 0.1 to 0.6, which is 100 s forward on the timeline; at +
		// 100 s minus the first section's 60 s leaves at + 40 s inside section index 1.
		swipe(player.controller, width * 0.1f, width * 0.6f, 100);
		// The 10 ms idle lets the seek be applied before the index and position are read.
		advance(10);
		assertEquals(1, player.playerInfo.getPlayIndex());
		assertEquals(at + 40000, player.getPlayerPosition(), 50);

		player.findViewById(R.id.player_ctrl_pause).performClick();
		assertFalse(player.isPlayerPlaying());
		player.findViewById(R.id.player_ctrl_pause).performClick();
		assertTrue(player.isPlayerPlaying());
		// a key press, down and up, toggles once
		player.controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
		player.controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
		assertFalse(player.isPlayerPlaying());
		// Playback is resumed so the section can run out below.
		player.findViewById(R.id.player_ctrl_pause).performClick();

		// the second section ends and the third one plays
		advance(20000 - at);
		assertEquals(2, player.playerInfo.getPlayIndex());
		assertTrue(player.isPlayerPlaying());
	}

	@Test
	public void sectionListPlaysThePickedSectionAndTheLastOneEndsTheScreen() throws Exception {
		ActivityPlayer player = startPlayer();
		// multi, then select, opens the section list with one row per section.
		player.findViewById(R.id.player_ctrl_multi).performClick();
		player.findViewById(R.id.player_ctrl_select).performClick();
		ListView list = (ListView) player.findViewById(R.id.player_ctrl_content);
		assertEquals(View.VISIBLE, player.findViewById(R.id.player_ctrl_list).getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		// Picking row 2 plays the last section; 60 s later it ends, and with no section after it
		// the screen finishes.
		list.performItemClick(null, 2, 2);
		advance(10);
		assertEquals(2, player.playerInfo.getPlayIndex());
		assertTrue(player.isPlayerPlaying());
		advance(60000);
		assertTrue(player.isFinishing());
	}

	private static ActivityPlayerExtern startExtern() {
		return extern().get();
	}

	private static ActivityController<ActivityPlayerExtern> extern() {
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.parse("http://media.dotavideo.example/v1/mp4/0.mp4"), "video/*");
		assertEquals(ActivityPlayerExtern.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(view, 0).get(0).activityInfo.name);
		ActivityController<ActivityPlayerExtern> player = Robolectric.buildActivity(ActivityPlayerExtern.class, view).setup();
		advance(10);
		return player;
	}

	/** The colour of the placeholder behind the controls: voicebg_bat_1 is red, voicebg_bat_2 orange. */
	private static int background(ActivityPlayerExtern player) {
		// Pixel (0,0) of the controls' bitmap background, compared as ARGB below.
		return ((BitmapDrawable) player.controlsLayout.getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void externalPlayerPlaysTheViewedUriStepsItsSpeedAndBringsTheMainScreenBackAtTheEnd() {
		ActivityPlayerExtern player = startExtern();
		// The title is the path of the viewed URI.
		assertEquals("/v1/mp4/0.mp4", text(player, R.id.player_vod_title));
		assertTrue(player.videoView.isPlaying());
		// while the controls show, the battery level picks one of the five consecutive backgrounds
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57);
		// Levels 57 and 5 each give a different background once the broadcast has been handled,
		// which the 10 ms idle allows.
		player.sendBroadcast(battery);
		advance(10);
		assertEquals(0xFFD35400, background(player));
		player.sendBroadcast(battery.putExtra("level", 5));
		advance(10);
		assertEquals(0xFFC0392B, background(player));

		long at = player.videoView.getCurrentPosition();
		// Forward jumps the position 20 s.
		player.findViewById(R.id.player_vod_forward).performClick();
		assertEquals(at + 20000, player.videoView.getCurrentPosition(), 50);
		// Three taps step the speed up to x2.0; at 2x, 1000 ms of clock moves the position 2 s,
		// from at + 20 s to at + 22 s.
		for (int i = 0; i < 3; i++) {
			player.findViewById(R.id.player_vod_speed).performClick();
		}
		assertEquals("x2.0", text(player, R.id.player_vod_speed_text));
		advance(1000);
		assertEquals(at + 22000, player.videoView.getCurrentPosition(), 50);
		// The step after x2.0 is x0.5.
		player.findViewById(R.id.player_vod_speed).performClick();
		assertEquals("x0.5", text(player, R.id.player_vod_speed_text));

		// Two minutes of clock runs the video to its end; the screen then finishes and starts
		// ActivityMain with CLEAR_TOP, which brings an existing main screen to the top instead of
		// stacking a new one.
		advance(2 * 60000);
		assertTrue(player.isFinishing());
		Intent main = shadowOf(player).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void externalControlsHideTenSecondsAfterATouchAndAPausedVideoResumesWhereItWas() {
		ActivityController<ActivityPlayerExtern> controller = extern();
		ActivityPlayerExtern player = controller.get();
		long t = SystemClock.uptimeMillis();
		// After the touch, 1 s later the controls still show; moving lastTouchTime 10 s back makes
		// the next check, within the following second, find ten seconds gone and hide them.
		player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		advance(1000);
		assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());
		player.lastTouchTime -= 10000;
		advance(1000);
		assertEquals(View.INVISIBLE, player.controlsLayout.getVisibility());

		advance(5000);
		// A position taken after pausing must survive the activity's pause and resume to within 50
		// ms.
		player.videoView.pause();
		long at = player.videoView.getCurrentPosition();
		controller.pause().resume();
		assertEquals(at, player.videoView.getCurrentPosition(), 50);
	}

	@Test
	public void externalBackExitsOnlyOnASecondPressWithinOneAndAHalfSeconds() throws Exception {
		ActivityPlayerExtern player = startExtern();
		// The first press only toasts exit_notice; Thread.sleep waits 1.6 s of real time, past the
		// 1.5 s window, so the next press counts as a first press again and the one right after it
		// finishes the screen.
		player.onBackPressed();
		assertEquals(player.getString(R.string.exit_notice), ShadowToast.getTextOfLatestToast());
		Thread.sleep(1600);
		player.onBackPressed();
		assertFalse(player.isFinishing());
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}

	/** A drag from fromY to toY at x in ten moves, to the screen's own touch handling. */
	private static void drag(Activity player, float x, float fromY, float toY) {
		// Ten moves 20 ms apart, each a further tenth of the way, then up at 220 ms.
		long t = SystemClock.uptimeMillis();
		player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			player.onTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		player.onTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Up over half the height: the volume by half its range on the right, the brightness by 0.5 on the left. */
	private static void dragsRaiseVolumeAndBrightnessByHalf(Activity player) {
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// The drags start from volume 0 and system brightness 51.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		Settings.System.putInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		int w = player.getResources().getDisplayMetrics().widthPixels, h = player.getResources().getDisplayMetrics().heightPixels;
		// On the right quarter, from 0.8 to 0.3 of the height, the rise is half the height, which
		// takes the volume from 0 to half its maximum.
		drag(player, w * 0.75f, h * 0.8f, h * 0.3f);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		drag(player, w * 0.25f, h * 0.8f, h * 0.3f);
		// Brightness 51 of 255 is 0.2, and adding 0.5 gives 0.7 on the window's attributes.
		assertEquals(0.7f, player.getWindow().getAttributes().screenBrightness, 0.01f);
	}

	@Test
	public void dragsSetVolumeAndBrightnessByTheDistanceFromTheGesturesStart() throws Exception {
		dragsRaiseVolumeAndBrightnessByHalf(startExtern());
		dragsRaiseVolumeAndBrightnessByHalf(startLive());
	}

	private static ActivityPlayerZhibo startLive() {
		// The stream URL goes in id, and duration is 3.
		VideoDetail live = new VideoDetail();
		live.id = "http://live.dotavideo.example/haitao.m3u8";
		live.description = "海涛直播间";
		live.author = "海涛";
		live.duration = 3;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayerZhibo.class);
		intent.putExtra(ActivityPlayerZhibo.PLAY_INFO_EXTRA, live);
		return Robolectric.buildActivity(ActivityPlayerZhibo.class, intent).setup().get();
	}

	@Test
	public void liveChatShowsTheRoomAndASentMessageAndTheSourcePlaysAgainAfterItEnds() throws Exception {
		ActivityPlayerZhibo player = startLive();
		TextView chat = (TextView) player.findViewById(R.id.chat_layer);
		// Chat arrives from the server in the background; another message that appears in the
		// room's data is checked as not shown.
		assertTrue(await(() -> chat.getText().toString().contains("Dota老鸟: 这波团战漂亮")));
		assertEquals(View.VISIBLE, chat.getVisibility());
		assertFalse(chat.getText().toString().contains("开播了吗"));

		// The hide control brings up controlsLayer here, and back then hides it again rather than
		// leaving the screen.
		player.findViewById(R.id.player_zhibo_hide).performClick();
		assertEquals(View.VISIBLE, player.controlsLayer.getVisibility());
		((EditText) player.findViewById(R.id.player_zhibo_message)).setText("主播加油");
		// A sent message shows in chat with the guest label 游客 before it.
		player.findViewById(R.id.player_zhibo_send).performClick();
		assertTrue(await(() -> chat.getText().toString().contains("游客: 主播加油")));
		player.onBackPressed();
		assertEquals(View.GONE, player.controlsLayer.getVisibility());

		// The favorite control turns the chat layer INVISIBLE.
		player.findViewById(R.id.player_zhibo_favorite).performClick();
		assertEquals(View.INVISIBLE, chat.getVisibility());

		// Idling past MediaPlayer.LENGTH plus 1 s runs the source to its end; the video playing
		// afterwards shows it was started again.
		advance(MediaPlayer.LENGTH + 1000);
		assertTrue(player.videoView.isPlaying());
	}
}
