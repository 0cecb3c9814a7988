/*
 * Stand-in for Vitamio's VideoView (io.vov.vitamio.widget), a media renderer that no registry serves with
 * the members this app calls. It draws nothing: it opens the path or URI in the stand-in MediaPlayer,
 * reports prepared on the main looper, keeps a start or seek asked for before that, reports buffering as
 * complete once playing, and passes completion on to its listener.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;
import java.util.Map;

public class VideoView extends View {

	public static final int VIDEO_LAYOUT_ORIGIN = 0;
	public static final int VIDEO_LAYOUT_ZOOM = 3;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer player;
	private boolean prepared;
	private boolean startWhenPrepared;
	private long seekWhenPrepared;

	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnPreparedListener preparedListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		infoListener = listener;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setVideoChroma(int chroma) {
	}

	public void setBufferSize(int size) {
	}

	public void setMediaController(MediaController controller) {
	}

	public void setVideoURI(Uri uri) {
		setVideoPath(uri.toString());
	}

	/** The options (RTMP's page URL, play path and the like) go to a decoder, which there is none of. */
	public void setVideoURI(Uri uri, Map<String, String> options) {
		setVideoPath(uri.toString());
	}

	public void setVideoPath(String path) {
		stopPlayback();
		final MediaPlayer mp = new MediaPlayer(getContext());
		player = mp;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				startWhenPrepared = false;
				if (completionListener != null) {
					completionListener.onCompletion(p);
				}
			}
		});
		try {
			mp.setDataSource(path);
		} catch (IOException e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (player == mp && errorListener != null) {
						errorListener.onError(mp, 1, 0);
					}
				}
			});
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (player != mp) {
					return;
				}
				try {
					mp.prepare();
				} catch (IOException e) {
					return;
				}
				prepared = true;
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
				if (seekWhenPrepared > 0) {
					mp.seekTo(seekWhenPrepared);
					seekWhenPrepared = 0;
				}
				if (startWhenPrepared) {
					start();
				}
			}
		});
	}

	public MediaPlayer getMediaPlayer() {
		return player;
	}

	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	public long getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : seekWhenPrepared;
	}

	public long getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public void seekTo(long msec) {
		if (prepared) {
			player.seekTo(msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public void start() {
		startWhenPrepared = true;
		if (prepared && !player.isPlaying()) {
			player.start();
			if (bufferingListener != null) {
				bufferingListener.onBufferingUpdate(player, 100);
			}
		}
	}

	public void pause() {
		startWhenPrepared = false;
		if (prepared) {
			player.pause();
		}
	}

	public void stopPlayback() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		seekWhenPrepared = 0;
	}

	/** Scaling: there is no picture to scale. */
	public void setVideoLayout(int layout, float aspectRatio) {
	}
}
