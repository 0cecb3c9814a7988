/*
 * Stand-in for Vitamio's MediaPlayer (io.vov.vitamio), a media renderer that no registry serves with the
 * members this app calls. It decodes and draws nothing: it takes a path or URI, and every source plays as
 * a silent clip of LENGTH ms on the main looper's clock, at the playback speed set. It reports its
 * position, duration, pause and seek to its callers and completion to its listener.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

public class MediaPlayer {

	public static final int VIDEOCHROMA_RGB565 = 0;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	/** The length of every source, in ms. */
	public static final long LENGTH = 60000;

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCompletionListener completionListener;
	private String source;
	private boolean prepared;
	private boolean playing;
	/** The position at startedAt. */
	private long position;
	private long startedAt;
	private float speed = 1.0f;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			if (playing && getCurrentPosition() >= LENGTH) {
				pause();
				if (completionListener != null) {
					completionListener.onCompletion(MediaPlayer.this);
				}
			} else {
				schedule();
			}
		}
	};

	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) throws IOException {
		if (path == null || path.length() == 0) {
			throw new IOException("no source");
		}
		source = path;
	}

	public void prepare() throws IOException {
		if (source == null) {
			throw new IllegalStateException("no source set");
		}
		prepared = true;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public long getDuration() {
		return prepared ? LENGTH : 0;
	}

	public long getCurrentPosition() {
		if (!playing) {
			return position;
		}
		return Math.min(LENGTH, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
	}

	public boolean isPlaying() {
		return playing;
	}

	public void start() {
		if (prepared && !playing) {
			startedAt = SystemClock.uptimeMillis();
			playing = true;
			schedule();
		}
	}

	public void pause() {
		position = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(completion);
	}

	/**
	 * Moves at once with no seek-complete callback, while Vitamio's seek, like Android's, is
	 * asynchronous.
	 */
	public void seekTo(long msec) {
		position = Math.max(0, Math.min(LENGTH, msec));
		startedAt = SystemClock.uptimeMillis();
		schedule();
	}

	public void setPlaybackSpeed(float speed) {
		position = getCurrentPosition();
		startedAt = SystemClock.uptimeMillis();
		this.speed = speed;
		schedule();
	}

	public void release() {
		pause();
		prepared = false;
		source = null;
	}

	private void schedule() {
		handler.removeCallbacks(completion);
		if (playing) {
			handler.postDelayed(completion, (long) Math.ceil((LENGTH - getCurrentPosition()) / speed));
		}
	}
}
