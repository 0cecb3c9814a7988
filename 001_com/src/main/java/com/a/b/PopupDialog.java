/*
 * Shows up to three ad pages from AdManager's items in a translucent dialog, with a dot row along
 * the bottom edge and a close button that starts hidden until a timer task runs. The constructor
 * sizes everything from the shorter display side and builds the view tree and content view.
 * loadPages then reads each page's cached image from disk, starting at the item shown last, and
 * hands each ImageView to PopupHandler as a message. Page changes reach PageSelectListener, image
 * taps reach ImageClickListener, and DGConnect.popReady records whether any items existed.
 */
package com.a.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorririo.ad.DGConnect;
import com.lorririo.ad.ImageAssets;
import com.lorririo.ad.QuPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

/**
 * Dialog Class
 */
public final class PopupDialog extends Dialog {
	/**
	 * The maximum number of pages shown.
	 */
	private final int pageLimit = 3;

	ImageView closeButton;

	/**
	 * A quarter of cellSize; it sets the dot bar height, and half of it sets each dot's size.
	 */
	double margin;

	PagerLayout pager;
	RelativeLayout closeBar;

	/**
	 * The container for the dots.
	 */
	DotIndicator dots;

	/**
	 * Index into AdManager's items of the first page; loadPages sets it from the last displayed
	 * URL.
	 */
	int selectedIndex = 0;

	/**
	 * The number of pages available.
	 */
	private int pageCount = 0;

	int initialIndex = 0;

	private double cellSize;
	private int screenSize;

	private RelativeLayout container;
	private LinearLayout pagerHolder;

	Context context;

	private ImageView[] thumbs;

	Handler handler = new PopupHandler(this);

	private RelativeLayout.LayoutParams containerParams;

	final Runnable showCloseButton = new PopupRunnable(this);

	DialogInterface.OnDismissListener dismissListener = null;

	public PopupDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.context = context;

		selectedIndex = 0;

		WindowManager windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// width becomes the shorter display side and later picks the close button size.
		if (width > height) {
			width = height;
		}

		RelativeLayout mainContainer = new RelativeLayout(getContext());
		mainContainer.setId(1789535346);

		container = new RelativeLayout(context);
		container.setId(1789535555);
		containerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		screenSize = (int) (0.85 * width);

		WindowManager windowService = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = windowService.getDefaultDisplay().getWidth();
		int displayHeight = windowService.getDefaultDisplay().getHeight();

		// The final value is the shorter side: for a 480 x 800 display, cellSize = 0.85 * 480 / 4
		// = 102 and margin = 25.5.
		screenSize = (displayWidth <= displayHeight) ? displayWidth : displayHeight;
		cellSize = 0.85 * screenSize / 4;
		margin = cellSize / 4;

		container.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		containerParams.width = (int) (0.85 * screenSize);
		// With s = 0.85 * screenSize and c = s / 4, the terms sum to s - 0.4125c, about 0.897s;
		// for screenSize 480 the container is 408 wide by 365 high.
		containerParams.height = (int) (0.85 * screenSize - (0.85 * screenSize)
				/ 4 / 4 + (0.85 * screenSize) / 4 / 2 - (0.85 * screenSize) / 4
				/ 10 - (0.85 * screenSize) / 4 / 4 - (0.85 * screenSize) / 4
				/ 4 + (0.85 * screenSize) / 4 / 16 - (0.85 * screenSize) / 4
				/ 4 / 2);

		pagerHolder = new LinearLayout(context);
		pagerHolder.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1));
		pagerHolder.setOrientation(LinearLayout.VERTICAL);
		// The fixed IDs are what the RelativeLayout rules below refer to.
		pagerHolder.setId(11169814);

		pager = new PagerLayout(context);
		pager.setId(11169813);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		pagerHolder.addView(pager, lp);

		pager.setPageListener(new PageSelectListener(this));

		closeBar = new RelativeLayout(context);

		RelativeLayout.LayoutParams lpcb = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) margin);
		lpcb.addRule(RelativeLayout.ALIGN_BOTTOM, pagerHolder.getId());
		closeBar.setLayoutParams(lpcb);

		// This is the same min(items, 3) that loadPages recomputes, so the dot count matches the
		// page count.
		pageCount = Math.min(AdManager.getInstance().getItems().size(), pageLimit);
		// Dots are (int) margin / 2 pixels square, 12 for margin 25.5, with the fixed 4 px gap;
		// p1.png is the normal drawable and p2.png the selected one.
		dots = new IndicatorBuilder(context)
				.withCount(pageCount)
				.withFixedMargin()
				.withDrawables(
						new BitmapDrawable(context.getResources(), ImageAssets
								.loadBitmap(context, "p1.png")),
						new BitmapDrawable(context.getResources(), ImageAssets
								.loadBitmap(context, "p2.png")))
				.withSize((int) margin / 2, (int) margin / 2).build();

		RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int) margin / 2);
		lpd.alignWithParent = true;
		lpd.addRule(RelativeLayout.CENTER_IN_PARENT);
		dots.setLayoutParams(lpd);

		dots.setOrientation(LinearLayout.HORIZONTAL);

		closeBar.addView(dots);
		container.addView(pagerHolder);
		container.addView(closeBar);

		mainContainer.addView(container, containerParams);

		// The rule is added to the params object already attached to container, so it still
		// applies at the next layout.
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		closeButton = new ImageView(getContext());

		BitmapDrawable backGroundbd = new BitmapDrawable(
				context.getResources(), ImageAssets.loadBitmap(context,
						"i_close_button.png"));
		closeButton.setBackgroundDrawable(backGroundbd);
		closeButton.setOnClickListener(new CloseClickListener(this));
		RelativeLayout.LayoutParams lpimg = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(50, 50));

		// Size tiers by the shorter side: under 350 gives a 30 px button with margin 15, under 500
		// gives 45 with 23, and otherwise width / 12, so 720 gives a 60 px button with margin 30.
		if (width < 350) {
			lpimg = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(30, 30));
			lpimg.rightMargin = 15;
		} else if (width < 500) {
			lpimg = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(45, 45));
			lpimg.rightMargin = 23;
		} else {
			int crossWidth = 1 * width / 12;
			lpimg = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(crossWidth, crossWidth));
			lpimg.rightMargin = 1 * crossWidth / 2;
		}

		mainContainer.addView(closeButton, lpimg);
		// Pins the button's top right corner to the container's, inset by rightMargin.
		lpimg.addRule(RelativeLayout.ALIGN_TOP, container.getId());
		lpimg.addRule(RelativeLayout.ALIGN_RIGHT, container.getId());

		// The button starts hidden. CloseButtonTask runs 2000 ms later on the Timer's own thread, not
		// the UI thread.
		closeButton.setVisibility(View.GONE);

		Timer timer = new Timer();
		timer.schedule(new CloseButtonTask(this, timer), 2000);

		setContentView(mainContainer);

		// Runs last, after the pager is already in the view tree.
		loadPages();

	}

	private void loadPages() {
		List<AdItem> items = AdManager.getInstance().getItems();
		int count = AdManager.getInstance().getItems().size();
		if (count > 0) {
			if (count <= pageLimit) {
				pageCount = count;
			} else {
				pageCount = pageLimit;
			}
			thumbs = new ImageView[pageCount];
			selectedIndex = 0;

			Bitmap bitmap = null;

			QuPrefs mCacheController = new QuPrefs(context, "qcpdisptime");
			// When no stored string matches any item URL, including when nothing is stored, the
			// loop leaves selectedIndex at 0; with several matches the last one wins.
			String last_disp = mCacheController.getString("laidis");

			// Start from the item that was displayed last
			for (int loopCounter = 0; loopCounter < count; loopCounter++) {

				if (items.get(loopCounter).getUrl()
						.equalsIgnoreCase(last_disp)) {
					selectedIndex = loopCounter;

				}

			}

			for (int q = 0; q < pageCount; q++) {
				// Pages wrap around the item list: with five items and selectedIndex 4, the pages
				// show items 4, 0 and 1.
				int itemIndex = selectedIndex + q;
				if (itemIndex >= count) {
					itemIndex = itemIndex - count;
				}
				String urlParts[] = (AdManager.getInstance().getItems().get(itemIndex)).getImageUrl().toString()
						.split("/");
				// The image file is the last '/' segment of the image URL under /dg/, on external
				// storage when it is mounted and otherwise in the app's files directory.
				String filename = "/dg/" + urlParts[urlParts.length - 1];

				String path = null;
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					path = Environment.getExternalStorageDirectory()
							.getAbsolutePath();

					path = path + filename;
				} else {
					path = context.getFilesDir().getPath();

					path = path + filename;
				}
				File imgFile = new File(path);
				// A missing or unreadable file is skipped: its thumbs slot stays null and no
				// message is sent for it.
				try {
					FileInputStream imageStream = new FileInputStream(imgFile);
					bitmap = BitmapFactory.decodeStream(imageStream);
					imageStream.close();

					ImageView img = new ImageView(context);

					img.setImageBitmap(bitmap);
					// Only the first page starts an ImageDownloader thread, with that item's URL
					// and image location.
					if (q == 0) {
						String url = (AdManager.getInstance().getItems().get(itemIndex)).getUrl();
						String imageLocation = (AdManager.getInstance().getItems().get(itemIndex))
								.getImageLocation();
						Thread mThread = new Thread(new ImageDownloader(url,
								imageLocation));
						mThread.start();
					}

					img.setOnClickListener(new ImageClickListener(this, itemIndex));
					img.setTag((AdManager.getInstance().getItems().get(itemIndex)).getUrl());
					thumbs[q] = img;

					// Each loaded view is handed over as message what 1, with the view as obj.
					Message message = new Message();
					message.what = 1;
					message.obj = img;
					handler.sendMessage(message);
				} catch (IOException e) {
				}

			}

			// Set true whenever items exist, even if no image file could be read.
			DGConnect.popReady = true;
		} else {
			DGConnect.popReady = false;
		}

	}

}
