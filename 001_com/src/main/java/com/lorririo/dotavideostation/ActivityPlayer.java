package com.lorririo.dotavideostation;

import android.os.Bundle;
import android.view.WindowManager;

import com.lorririo.api.PlaybackQueue;
import com.lorririo.common.BaseTask;
import com.lorririo.videostationlib.PlayerController;
import com.lorririo.videostationlib.PlayerInfo;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;

/**
 * The in-app player: plays the sections of the PlaybackQueue in EXTRA_PLAYLIST one after another under
 * PlayerController. The controls come up once the sections' lengths are read, which gives the combined
 * timeline of a video in several sections.
 */
public class ActivityPlayer extends BaseActivity implements PlayerController.MediaPlayerControl,
		PlayerController.OnCallBackListener, MediaPlayer.OnCompletionListener {

	/** The PlaybackQueue: its name is the video id, its url the title, its items the sections. */
	public static final String EXTRA_PLAYLIST = "playlist";

	PlayerInfo playerInfo;
	PlayerController controller;
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while the player is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_player);
		PlaybackQueue queue = (PlaybackQueue) getIntent().getSerializableExtra(EXTRA_PLAYLIST);
		// The queue's url is passed as the title, and its index chooses the section that plays
		// first.
		playerInfo = new PlayerInfo(queue.getUrl(), null, queue.getItems(), queue.getIndex());
		videoView = (VideoView) findViewById(R.id.surface_view_player);
		videoView.setOnCompletionListener(this);
		controller = (PlayerController) findViewById(R.id.player_controller);
		// Playback starts at once; the controls wait for the section lengths.
		setPlayerPath(playerInfo.getCurPlayItem().url, 0);
		new LengthTask().start();
	}

	/** Reads each section's length, then brings up the controls. */
	private class LengthTask extends BaseTask {
		@Override
		protected Object doInBackground(Object... params) {
			// Each section gets its own MediaPlayer, only to read its length; it is released in
			// finally.
			for (PlayerInfo.PlayItem item : playerInfo.getPlayList()) {
				MediaPlayer player = new MediaPlayer(ActivityPlayer.this);
				try {
					player.setDataSource(item.url);
					player.prepare();
					item.duration = player.getDuration();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					player.release();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The screen may have closed during the reads; then the controller is not set up.
			if (isFinishing()) {
				return;
			}
			// The controller gets the info, the player and the listener before its view is built
			// and shown.
			controller.setParams(playerInfo, false);
			controller.setMediaPlayer(ActivityPlayer.this);
			controller.setOnCallBackListener(ActivityPlayer.this);
			controller.initControllerView();
			controller.show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		controller.destroy();
		super.onDestroy();
	}

	/** The next section plays when one ends; the last one ends the screen. */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// With three sections, the end of index 2 gives next = 3, which is not below 3, so the
		// screen finishes.
		int next = playerInfo.getPlayIndex() + 1;
		if (next < playerInfo.getPlayList().size()) {
			playerInfo.setPlayIndex(next);
			setPlayerPath(playerInfo.getCurPlayItem().url, 0);
		} else {
			finish();
		}
	}

	// ---- PlayerController.MediaPlayerControl ----

	@Override
	public long getPlayerDuration() {
		return videoView.getDuration();
	}

	@Override
	public long getPlayerPosition() {
		return videoView.getCurrentPosition();
	}

	@Override
	public boolean isPlayerPlaying() {
		return videoView.isPlaying();
	}

	@Override
	public void pausePlayer() {
		videoView.pause();
	}

	@Override
	public void stopPlayer() {
		videoView.stopPlayback();
	}

	@Override
	public void resumePlayer() {
		videoView.start();
	}

	@Override
	public void seekPlayerTo(long pos) {
		videoView.seekTo(pos);
	}

	@Override
	public void setVideoScalingMode(int mode) {
		videoView.setVideoLayout(mode, 0);
	}

	@Override
	public void setPlayerPath(String path, long pos) {
		// The position is within the section at path; the seek comes before start.
		videoView.setVideoPath(path);
		videoView.seekTo(pos);
		videoView.start();
	}

	// ---- PlayerController.OnCallBackListener ----

	/** A place on the combined timeline: a seek in the current section, or the other section from there. */
	@Override
	public void onSeekToBack(long msec) {
		// index.index is a section and index.pos a position within that section.
		PlayerInfo.PlayIndex index = playerInfo.calPlayIndex(msec);
		// The same section only seeks; another section loads its url and starts at index.pos.
		if (index.index == playerInfo.getPlayIndex()) {
			seekPlayerTo(index.pos);
		} else {
			playerInfo.setPlayIndex(index.index);
			setPlayerPath(playerInfo.getCurPlayItem().url, index.pos);
		}
	}

	@Override
	public void onFinishBack() {
		finish();
	}

	@Override
	public void onResumeBack() {
	}

	@Override
	public void onPauseBack() {
	}

	@Override
	public void onSectionSelect() {
	}

	@Override
	public void onMultiToggle(boolean isMulti) {
	}

	// Danmaku and DLNA: nothing in the app is behind them, so PlayerInfo has no vid and the controller hides their buttons.

	@Override
	public void onDanmakuToggle(boolean isOn) {
	}

	@Override
	public void onDanmakuSend() {
	}

	@Override
	public void onDLNAToggle() {
	}
}
