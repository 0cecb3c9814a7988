/*
 * Checks the shared helpers under Robolectric: ToastUtil's network checks and formatters,
 * ImageLoader's delivery and cache, and how DownloadStorage and DownloadTaskManager keep or drop
 * saved tasks. Network state is faked through the shadowed ConnectivityManager, so each ToastUtil
 * call answers for the network set last.
 */
package com.lorririo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.application.App;
import com.lorririo.dotavideostation.R;
import com.lorririo.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.lorririo.stub.LocalServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

	/**
	 * Replaces the active network the app's ConnectivityManager reports; null stands for no
	 * network at all.
	 */
	private void setNetwork(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	@Test
	public void networkTypeTellsNoneMobileAndOther() {
		setNetwork(null);
		// Codes: -1 no network, 0 mobile, 1 wifi; with true, a failed check also shows the
		// no-network toast.
		assertEquals(-1, ToastUtil.getNetworkType());
		assertFalse(ToastUtil.isNetworkAvailable(true));
		assertEquals(App.getContext().getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, ToastUtil.getNetworkType());
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, ToastUtil.getNetworkType());
		assertTrue(ToastUtil.isNetworkAvailable(true));
	}

	@Test
	public void formatsSizesDurationsAndNames() {
		// Sizes arrive as byte strings: 1572864 / 1048576 = 1.5, giving 1.5MB, and text that is
		// not a number comes back as it was.
		assertEquals("512B", ToastUtil.formatSize("512"));
		assertEquals("1.5MB", ToastUtil.formatSize("1572864"));
		assertEquals("n/a", ToastUtil.formatSize("n/a"));
		// Durations are seconds: 65 gives 1:05, and 3725.4 loses its fraction, then 3725 = 3600 +
		// 120 + 5 gives 1:02:05.
		assertEquals("1:05", ToastUtil.formatDuration("65"));
		assertEquals("1:02:05", ToastUtil.formatDuration("3725.4"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", ToastUtil.hash("abc"));
		// The file name for an image URL is the hash of that URL.
		assertEquals(ToastUtil.hash("http://img.example/a.png"), ToastUtil.toFileName("http://img.example/a.png"));
		assertEquals(ToastUtil.getUserId(), ToastUtil.getUserId());
	}

	@Test
	public void imagesArriveOnTheUiThreadAndAreCached() throws Exception {
		LocalServer.start();
		final List<Bitmap> delivered = new ArrayList<Bitmap>();
		final ImageView view = new ImageView(App.getContext());
		final String url = "http://img.dotavideo.example/thumb/v1.png";
		BitmapCallback callback = new BitmapCallback() {
			@Override
			public void onImageLoaded(String loaded, Bitmap bitmap) {
				// The callback must run on the main looper, whichever thread fetched the image.
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				assertEquals(url, loaded);
				delivered.add(bitmap);
			}
		};
		ImageLoader.getInstance().loadImage(view, url, callback);
		assertEquals(url, view.getTag());
		assertTrue(StartApp.await(() -> delivered.size() == 1));
		assertTrue(delivered.get(0).getWidth() > 0);
		// The second load delivers with no wait and hands back the very same Bitmap object, which
		// comes from the cache.
		ImageLoader.getInstance().loadImage(view, url, callback);
		assertSame(delivered.get(0), delivered.get(1));
	}

	@Test
	public void storedDownloadsReloadAndVanishedOnesAreSwept() throws Exception {
		DownloadTask kept = new DownloadTask();
		kept.setId("dl-kept");
		DownloadStorage.saveTask(kept);
		assertTrue(new File(DownloadStorage.getPartPath("dl-kept", 0)).createNewFile());
		assertEquals("dl-kept", DownloadStorage.loadTasks().get(0).getId());

		final DownloadTaskManager manager = DownloadTaskManager.getInstance();
		assertTrue(manager.hasTask("dl-kept"));
		DownloadTask gone = new DownloadTask();
		gone.setId("dl-gone");
		manager.addTask(gone);
		// The kept task has a part file and survives; the gone task has none and the manager drops
		// it.
		assertTrue(StartApp.await(() -> !manager.hasTask("dl-gone")));
		assertTrue(manager.hasTask("dl-kept"));

		// Deleting a task's files also takes it out of what loadTasks returns.
		DownloadStorage.deleteFiles("dl-kept");
		assertFalse(new File(DownloadStorage.getFilePath("dl-kept")).exists());
		assertTrue(DownloadStorage.loadTasks().isEmpty());
	}
}
