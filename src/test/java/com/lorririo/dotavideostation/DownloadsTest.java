/*
 * Tests the downloads tab of ActivityMain: tasks are put into DownloadTaskManager, the tab reloads
 * them, and rows are clicked, long-clicked or driven from the menu dialog before files and task
 * fields are checked. Each test first sets a temporary download folder, room for two downloads at
 * once and the download flag. Every task streams v6's flv entry from LocalServer, so a full
 * download writes two parts of PART0 and PART1 bytes, 10485760 in all. Here getTotalParts carries
 * a task's state: 0 paused, 1 running, 2 interrupted, 3 done, 4 waiting for a slot.
 */
package com.lorririo.dotavideostation;

import static com.lorririo.start.StartApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorririo.api.DownloadTask;
import com.lorririo.api.DownloadTaskManager;
import com.lorririo.api.PlaybackQueue;
import com.lorririo.api.StreamFormat;
import com.lorririo.api.StreamList;
import com.lorririo.api.VideoJsonParser;
import com.lorririo.application.App;
import com.lorririo.common.DownloadStorage;
import com.lorririo.common.HttpClient2;
import com.lorririo.config.ApiUrls;
import com.lorririo.stub.LocalServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	/** The FLV parts of video v6: two, of these sizes. */
	private static final int PART0 = 7340032, PART1 = 3145728;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private LocalServer server;
	private ActivityMain main;
	private DownloadFragment tab;

	@Before
	public void setUp() throws Exception {
		server = LocalServer.start();
		App.getSettings().setDownloadDir(folder.getRoot() + File.separator);
		// Two downloads may run at once unless a test lowers the count.
		App.getSettings().setDownloadCount(2);
		App.getSettings().setDownloadFlag(true);
	}

	/** A task made as the detail screen makes one: the video's FLV parts from the streams server. */
	private static DownloadTask addTask(String id, String title, int state) {
		DownloadTask task = new DownloadTask();
		task.setId(id);
		// The tab reads these setters back: setUrl holds the title, setLocalPath the date shown,
		// setTitle the thumbnail URL and setTotalParts the starting state.
		task.setUrl(title);
		task.setTitle("http://img.dotavideo.example/thumb/v6.png");
		task.setLocalPath("2013-07-01 19:00:00");
		task.setRetryCount(1);
		task.setTotalParts(state);
		// The streams are fetched from the server during the call and filtered to flv before the
		// task goes to the manager.
		task.setStreams(VideoJsonParser.parseStreams(HttpClient2.get(String.format(ApiUrls.defaultStreamsUrl(), "v6")), StreamFormat.FLV));
		DownloadTaskManager.getInstance().replaceTask(task);
		return task;
	}

	private void openTab() {
		main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
		// The tab is found by its label and clicked only when unselected, so an already shown tab
		// is left alone.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			View button = tabs.getChildAt(i);
			if (!button.isSelected() && ((TextView) button).getText().equals(main.getString(R.string.main_tab_download))) {
				button.performClick();
			}
		}
		idle();
		tab = (DownloadFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list(VideoListAdapter adapter) {
		return adapter.listView;
	}

	private void click(VideoListAdapter adapter, int position) {
		list(adapter).performItemClick(null, position, 0);
		idle();
	}

	private AlertDialog longClick(VideoListAdapter adapter, int position) {
		ListView list = list(adapter);
		// The long-click listener is called directly with a null view; the confirmation it opens
		// is the latest AlertDialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private TextView row(VideoListAdapter adapter, int position, int id) {
		return (TextView) adapter.getView(position, null, list(adapter)).findViewById(id);
	}

	private Dialog menu() {
		tab.getView().findViewById(R.id.download_menu).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aTaskDownloadsItsPartsShowsProgressAndCompletesInTheTab() throws Exception {
		openTab();
		assertTrue(tab.tabPrimary.isSelected());
		assertFalse(tab.tabSecondary.isSelected());
		DownloadTask task = addTask("v6", "海涛 日常 第33期", 0);
		tab.reload();
		// With the server's monitor held no part arrives, so the task stays running at 0% until
		// the block ends.
		synchronized (server) {
			click(tab.pendingAdapter, 0);
			assertEquals(1, task.getTotalParts());
			assertEquals("下载中 0%", row(tab.pendingAdapter, 0, R.id.download_percent).getText().toString());
			// Playing before the first part is done only toasts that the first part must finish
			// first.
			row(tab.pendingAdapter, 0, R.id.btn_toggle_expand).performClick();
			assertEquals("第一段下载完成后才能观看", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(await(() -> tab.completedItems.size() == 1));
		assertEquals(0, tab.pendingItems.size());
		assertEquals(PART0, new File(folder.getRoot(), "v6/0").length());
		assertEquals(PART1, new File(folder.getRoot(), "v6/1").length());
		assertEquals(2, task.getStatus());
		// 7340032 + 3145728 = 10485760 bytes, all of which count as downloaded.
		assertEquals(PART0 + PART1, task.getDownloaded());

		assertEquals("海涛 日常 第33期", row(tab.completedAdapter, 0, R.id.tv_title).getText().toString());
		// The size is 10485760 / 1048576 = 10.0MB; the date drops the time from setLocalPath's
		// value, and the status text shows the high-definition label.
		assertEquals("日期：2013-07-01", row(tab.completedAdapter, 0, R.id.tv_date).getText().toString());
		assertEquals("大小：10.0MB", row(tab.completedAdapter, 0, R.id.tv_size).getText().toString());
		assertEquals("10.5MB", row(tab.completedAdapter, 0, R.id.download_progress).getText().toString());
		assertEquals("已完成", row(tab.completedAdapter, 0, R.id.download_percent).getText().toString());
		assertEquals("高清", row(tab.completedAdapter, 0, R.id.download_status_text).getText().toString());
		assertEquals(View.GONE, row(tab.completedAdapter, 0, R.id.btn_toggle_expand).getVisibility());

		((ViewPager) tab.getView().findViewById(R.id.download_pager)).setCurrentItem(1);
		assertTrue(tab.tabSecondary.isSelected());
		assertFalse(tab.tabPrimary.isSelected());
	}

	@Test
	public void aRestartListsTheStoredTasksAndGoesOnWithTheRunningOne() throws Exception {
		// Both tasks are stored while the folder is the root; getInstance then runs with the
		// folder pointing at other, and the root is set back before the tab opens.
		addTask("v6", "running", 1);
		addTask("paused", "paused", 0);
		App.getSettings().setDownloadDir(folder.newFolder("other") + File.separator);
		DownloadTaskManager.getInstance();
		App.getSettings().setDownloadDir(folder.getRoot() + File.separator);
		openTab();
		// Both stored tasks are listed; the one stored as running goes on by itself to done, while
		// paused stays at 0.
		assertEquals(2, tab.pendingItems.size() + tab.completedItems.size());
		assertTrue(await(() -> tab.completedItems.size() == 1));
		assertEquals("paused", tab.pendingItems.get(0).getUrl());
		assertEquals(0, tab.pendingItems.get(0).getTotalParts());
	}

	@Test
	public void toggleStartsAndPausesOneDownload() throws Exception {
		openTab();
		DownloadTask task = addTask("v6", "v6", 0);
		tab.reload();
		synchronized (server) {
			// A first click starts the task (1) and a second pauses it (0) before any part
			// arrives.
			click(tab.pendingAdapter, 0);
			assertEquals(1, task.getTotalParts());
			click(tab.pendingAdapter, 0);
			assertEquals(0, task.getTotalParts());
		}
		// The sleep and idle let the pause settle: state and quality stay 0, and a third click
		// runs it to the end.
		Thread.sleep(300);
		idle();
		assertEquals(0, tab.pendingItems.get(0).getTotalParts());
		assertEquals(0, tab.pendingItems.get(0).getQuality());
		click(tab.pendingAdapter, 0);
		assertTrue(await(() -> tab.completedItems.size() == 1));
	}

	@Test
	public void startAllStartsThePausedAndPauseAllStopsThem() throws Exception {
		openTab();
		addTask("a", "a", 0);
		// b starts interrupted (2); start all then pause all leaves both at 0 while the server is
		// held.
		addTask("b", "b", 2);
		tab.reload();
		synchronized (server) {
			menu().findViewById(R.id.download_start_all).performClick();
			menu().findViewById(R.id.download_pause_all).performClick();
			assertEquals(0, tab.pendingItems.get(0).getTotalParts());
			assertEquals(0, tab.pendingItems.get(1).getTotalParts());
		}
		Thread.sleep(300);
		menu().findViewById(R.id.download_start_all).performClick();
		assertTrue(await(() -> tab.completedItems.size() == 2));
	}

	@Test
	public void theCountDialogChangesTheSettingAndReloadShowsNewTasks() {
		App.getSettings().setDownloadCount(3);
		openTab();
		Dialog dialog = menu();
		View minus = dialog.findViewById(R.id.download_count_minus);
		minus.performClick();
		// Cancel drops the pending minus, leaving the setting at 3.
		dialog.findViewById(R.id.download_count_cancel).performClick();
		assertEquals(3, App.getSettings().getDownloadCount());

		dialog = menu();
		for (int i = 0; i < 3; i++) {
			dialog.findViewById(R.id.download_count_minus).performClick();
		}
		// Three minus clicks from 3 stop at 1, not 0, so the count cannot drop below one.
		assertEquals("1", ((TextView) dialog.findViewById(R.id.download_count)).getText().toString());
		dialog.findViewById(R.id.download_count_confirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, App.getSettings().getDownloadCount());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		DownloadTask small = addTask("new", "new", 0);
		// 25 of 50 bytes shows as 50%; the menu's reload lists the task added after the tab
		// opened.
		small.setTotalBytes(50);
		small.setDownloaded(25);
		menu().findViewById(R.id.download_reload).performClick();
		assertEquals(1, tab.pendingItems.size());
		assertEquals("已暂停 50%", row(tab.pendingAdapter, 0, R.id.download_percent).getText().toString());
	}

	@Test
	public void playOpensThePlayerWithTheLocalPartsOrWhatIsDone() throws Exception {
		openTab();
		addTask("v6", "done", 0);
		DownloadTask failing = addTask("fail", "failing", 0);
		// Part 1 of fail now points at 9.flv and fails, so fail stops interrupted (2) with only
		// part 0 saved.
		failing.getStreams().getStreams().get(1).setUrl("http://media.dotavideo.example/v6/flv/9.flv");
		tab.reload();
		menu().findViewById(R.id.download_start_all).performClick();
		assertTrue(await(() -> tab.completedItems.size() == 1 && tab.pendingItems.get(0).getTotalParts() == 2));

		click(tab.completedAdapter, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityPlayer.class.getName(), intent.getComponent().getClassName());
		PlaybackQueue queue = (PlaybackQueue) intent.getSerializableExtra(ActivityPlayer.EXTRA_PLAYLIST);
		assertEquals("v6", queue.getName());
		assertEquals("done", queue.getUrl());
		assertEquals(1, queue.getCount());
		assertEquals(DownloadStorage.getPartPath("v6", 1), queue.getItems().get(1));

		// The interrupted task's queue mixes part 0's local file with the remote URL of the part
		// it never fetched.
		row(tab.pendingAdapter, 0, R.id.btn_toggle_expand).performClick();
		queue = (PlaybackQueue) shadowOf(main).getNextStartedActivity().getSerializableExtra(ActivityPlayer.EXTRA_PLAYLIST);
		assertEquals(DownloadStorage.getPartPath("fail", 0), queue.getItems().get(0));
		assertEquals("http://media.dotavideo.example/v6/flv/9.flv", queue.getItems().get(1));

		// Confirming delete removes the row and the task's folder; with nothing completed, the
		// empty view shows.
		longClick(tab.completedAdapter, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(tab.completedItems.isEmpty());
		assertFalse(new File(DownloadStorage.getFilePath("v6")).exists());
		assertEquals(View.VISIBLE, ((View) list(tab.completedAdapter).getParent()).findViewById(R.id.download_empty).getVisibility());
	}

	@Test
	public void aFailedPartStopsTheTaskAndARestartFetchesOnlyTheRest() throws Exception {
		openTab();
		DownloadTask task = addTask("fail", "failing", 0);
		task.getStreams().getStreams().get(1).setUrl("http://media.dotavideo.example/v6/flv/9.flv");
		tab.reload();
		click(tab.pendingAdapter, 0);
		assertTrue(await(() -> task.getTotalParts() == 2));
		// The failure leaves quality 1 and 7340032 / 10485760 = 70% done; loadTasks reads the
		// interrupted state back from storage.
		assertEquals(1, task.getQuality());
		assertEquals("下载中断 70%", row(tab.pendingAdapter, 0, R.id.download_percent).getText().toString());
		assertEquals(2, DownloadStorage.loadTasks().get(0).getTotalParts());

		// Part 0's file is deleted and part 1 gets a working URL; the restart fetches only part 1,
		// so part 0 stays missing while the downloaded total counts both.
		new File(DownloadStorage.getPartPath("fail", 0)).delete();
		task.getStreams().getStreams().get(1).setUrl("http://media.dotavideo.example/v6/flv/1.flv");
		click(tab.pendingAdapter, 0);
		assertTrue(await(() -> task.getTotalParts() == 3));
		assertFalse(new File(DownloadStorage.getPartPath("fail", 0)).exists());
		assertEquals(PART1, new File(DownloadStorage.getPartPath("fail", 1)).length());
		assertEquals(PART0 + PART1, task.getDownloaded());
	}

	@Test
	public void theCountReachedKeepsTheNextWaitingUntilASlotFrees() throws Exception {
		App.getSettings().setDownloadCount(1);
		openTab();
		DownloadTask first = addTask("a", "a", 0);
		DownloadTask second = addTask("b", "b", 0);
		tab.reload();
		synchronized (server) {
			click(tab.pendingAdapter, 0);
			click(tab.pendingAdapter, 1);
			// With one slot the first runs (1) and the second waits (4, shown as waiting 0%); when
			// the first ends the second takes the slot, and both reach 3.
			assertEquals(1, first.getTotalParts());
			assertEquals(4, second.getTotalParts());
			assertEquals("等待中 0%", row(tab.pendingAdapter, 1, R.id.download_percent).getText().toString());
		}
		assertTrue(await(() -> first.getTotalParts() == 3 && second.getTotalParts() == 3));
	}

	@Test
	public void deleteWhileRunningRemovesTheFilesForGoodAndFreesTheSlot() throws Exception {
		App.getSettings().setDownloadCount(1);
		openTab();
		addTask("a", "a", 0);
		DownloadTask other = addTask("b", "b", 0);
		tab.reload();
		synchronized (server) {
			click(tab.pendingAdapter, 0);
			click(tab.pendingAdapter, 1);
			AlertDialog dialog = longClick(tab.pendingAdapter, 0);
			// The prompt names the task's title in quotes; no keeps both rows, yes removes a and
			// frees the slot for b.
			assertEquals("确定删除“a”吗？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			assertEquals(2, tab.pendingItems.size());
			longClick(tab.pendingAdapter, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(1, tab.pendingItems.size());
		}
		assertTrue(await(() -> other.getTotalParts() == 3));
		// The pause gives the removal time before checking that a's folder and task are gone for
		// good.
		Thread.sleep(200);
		assertFalse(new File(DownloadStorage.getFilePath("a")).exists());
		assertNull(DownloadTaskManager.getInstance().getTask("a"));
	}

	private static String createFolder(ActivityFolder chooser, String name) {
		chooser.findViewById(R.id.folder_create).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theFolderChooserListsMakesAndKeepsTheDownloadFolder() throws Exception {
		// Two folders and a plain file: the list shows only the folders, with A first.
		folder.newFolder("b");
		folder.newFolder("A");
		folder.newFile("c");
		ActivityFolder chooser = Robolectric.buildActivity(ActivityFolder.class).setup().get();
		String root = folder.getRoot() + File.separator;
		AdapterView<?> list = (AdapterView<?>) chooser.findViewById(R.id.folder_list);
		assertEquals(root, chooser.currentPath);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("A", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

		// A blank name, an existing name and a new one give three toasts; the new folder adds a
		// third row, at position 2.
		assertEquals("文件夹名不能为空", createFolder(chooser, " "));
		assertEquals("文件夹已存在", createFolder(chooser, "b"));
		assertEquals("new 创建成功", createFolder(chooser, "new"));
		assertEquals(3, list.getAdapter().getCount());

		// A folder click enters it; folder_up returns to the parent, trailing separator included.
		list.performItemClick(null, 2, 0);
		assertEquals(root + "new" + File.separator, chooser.currentPath);
		chooser.findViewById(R.id.folder_up).performClick();
		assertEquals(root, chooser.currentPath);
		list.performItemClick(null, 2, 0);
		// Choosing stores the current path as download directory and finishes; getFilePath then
		// builds a task's path from it and the id.
		chooser.findViewById(R.id.folder_choose).performClick();
		assertTrue(chooser.isFinishing());
		assertEquals(root + "new" + File.separator, App.getSettings().getDownloadDir());
		assertEquals(root + "new" + File.separator + "v6", DownloadStorage.getFilePath("v6"));
	}
}
