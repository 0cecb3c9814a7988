/*
 * Shows every AdInfo that DGConnect returns as a page in a PagerLayout inside a translucent
 * dialog, with a dot row, a drawn rounded background bitmap and a close button that starts hidden.
 * The constructor first runs loadImages, because setupPager and the dot builder both depend on
 * count and images. It then sizes the container from the shorter display side, draws the
 * background, builds the pager, dots and close button, and schedules RoundedCloseButtonTask. Ad
 * images and the close button image are read from /dg/ under external storage when it is mounted,
 * otherwise under the app's files directory; page changes go to PageChangeAdapter and taps go to
 * PageClickListener with the page index.
 */
package com.a.b;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorririo.ad.AdInfo;
import com.lorririo.ad.DGConnect;
import com.lorririo.ad.ImageAssets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;

/**
 * Dialog Class
 */
public final class RoundedAdDialog extends Dialog {
	/**
	 * Directory prefix for ad image files in loadImages.
	 */
	private static String imageDir = "/dg/";

	Handler handler = new DialogHandler(this);

	private RelativeLayout container;

	ImageView closeButton;

	private double margin;

	/**
	 * The container for the dots.
	 */
	DotIndicator dots;

	private double cellSize;
	private int screenWidth;

	/**
	 * Larger display side, set in the constructor next to screenWidth.
	 */
	private int maxDim;

	private RelativeLayout dotBar;
	private LinearLayout pagerHolder;

	private Context context;

	private PagerLayout pager;

	/**
	 * The number of images available.
	 */
	private int count = 0;

	/**
	 * One slot per ad; a slot stays null when its file could not be read.
	 */
	private ImageView[] images;

	private String lastTag = null;
	private String selectedTag = "";

	private RelativeLayout.LayoutParams containerParams;

	final Runnable showCloseButton = new DialogRunnable(this);

	private Bitmap background;

	public RoundedAdDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;

		WindowManager windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		if (width > height) {
			width = height;
		}

		container = new RelativeLayout(context);
		container.setId(1789535555);

		containerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A provisional square; the values set after the container size calculation replace them.
		containerParams.width = (int) (width * 0.8);
		containerParams.height = (int) (width * 0.8);

		loadImages();

		WindowManager windowService = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int displayWidth = windowService.getDefaultDisplay().getWidth();
		int displayHeight = windowService.getDefaultDisplay().getHeight();
		screenWidth = (displayWidth <= displayHeight) ? displayWidth : displayHeight;
		maxDim = (displayWidth < displayHeight) ? displayHeight : displayWidth;

		// For a 480 px shorter side, cellSize = 0.8 * 480 / 4 = 96 and margin = 24.
		cellSize = 0.8 * screenWidth / 4;
		margin = cellSize / 4;

		container.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// With s = 0.8 * screenWidth and c = s / 4, the terms reduce to s - 0.4125c; after the 0.9
		// factor a 480 px side gives 384 * 0.896875 * 0.9, which truncates to a 309 px square.
		double adContainerSize = (0.8 * screenWidth - (0.8 * screenWidth) / 4
				/ 4 + (0.8 * screenWidth) / 4 / 2 - (0.8 * screenWidth) / 4
				/ 10 - (0.8 * screenWidth) / 4 / 4 - (0.8 * screenWidth) / 4
				/ 4 + (0.8 * screenWidth) / 4 / 16 - (0.8 * screenWidth) / 4
				/ 4 / 2);

		adContainerSize = adContainerSize * 0.9;
		containerParams.width = (int) adContainerSize;
		containerParams.height = (int) adContainerSize;
		// Only its width and height are used, to size the output bitmap.
		Bitmap roundedBitmap = Bitmap.createBitmap((int) adContainerSize,
				(int) adContainerSize, Bitmap.Config.ARGB_8888);

		Bitmap output = Bitmap.createBitmap(roundedBitmap.getWidth(),
				roundedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xffffffff;

		// The canvas starts fully transparent so the corners outside the rounded rectangle stay
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, roundedBitmap.getWidth(),
				roundedBitmap.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		paint.setColor(color);
		// The white shape has a 10 px corner radius and is antialiased, so its curved edges blend.
		canvas.drawRoundRect(rectF, 10f, 10f, paint);

		Paint bottomPaint = new Paint();
		bottomPaint.setColor(0xffffd65a);
		// SRC_IN paints yellow only where the white shape already exists, so the top band keeps
		// the rounded corners; its height is cellSize * 6 / 10, which is 57 px for cellSize 96.
		bottomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawRect(new Rect(0, 0, roundedBitmap.getWidth(),
				(int) (cellSize * 6 / 10)), bottomPaint);
		background = output;

		setupPager();

		dotBar = new RelativeLayout(context);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int) margin);
		// The dot bar is margin high and aligned to the bottom of pagerHolder, whose ID was set in
		// setupPager.
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, pagerHolder.getId());
		dotBar.setLayoutParams(lp);

		// The dot count equals the ad count, so it matches the pager's pages; dots are (int)
		// margin / 2 square, 12 px for margin 24.
		dots = new IndicatorBuilder(context)
				.withCount(count)
				.withFixedMargin()
				.withDrawables(
						new BitmapDrawable(context.getResources(), ImageAssets.loadBitmap(
								context, "p1.png")),
						new BitmapDrawable(context.getResources(), ImageAssets.loadBitmap(
								context, "p2.png")))
				.withSize((int) margin / 2, (int) margin / 2).build();

		RelativeLayout.LayoutParams lpd = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int) margin / 2);
		lpd.alignWithParent = true;
		lpd.addRule(RelativeLayout.CENTER_IN_PARENT);
		dots.setLayoutParams(lpd);

		dots.setOrientation(LinearLayout.HORIZONTAL);

		dotBar.addView(dots);
		container.addView(pagerHolder);
		container.addView(dotBar);

		RelativeLayout mainContainer = new RelativeLayout(getContext());

		mainContainer.addView(container, containerParams);

		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		closeButton = new ImageView(getContext());
		
		// A platform icon serves as the default until the file named by the cookie decodes.
		closeButton.setImageResource(android.R.drawable.presence_offline);
		

		// The cookie value names a file under /dg/, resolved the same way as the ad images.
		String name = DGConnect.getcookie("dgcook", "cpqmnamecook");
		String filename = "/dg/" + name;

		String path = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();

			path = path + filename;
		} else {
			path = context.getFilesDir().getPath();

			path = path + filename;
		}

		// decodeFile yields null on a read error, and BitmapFactory returns null for data it
		// cannot decode; either way the default icon stays.
		Bitmap closeImage = decodeFile(path);
		if (closeImage != null) {
			closeButton.setImageBitmap(closeImage);
		}

	
		closeButton.setOnClickListener(new DialogCloseListener(this));
		RelativeLayout.LayoutParams lpimg = new RelativeLayout.LayoutParams(
				(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(50, 50));

		// Uses the same size tiers as PopupDialog's close button (30, 45, or width / 12 px), but
		// with no right margin.
		if (width < 350) {
			lpimg = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(30, 30));

		} else if (width < 500) {
			lpimg = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(45, 45));

		} else {
			int crossWidth = 1 * width / 12;
			lpimg = new RelativeLayout.LayoutParams(
					(ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(crossWidth, crossWidth));

		}
		// The rules are set before addView, and they align the button's top right corner with the
		// container's.
		lpimg.addRule(RelativeLayout.ALIGN_TOP, container.getId());
		lpimg.addRule(RelativeLayout.ALIGN_RIGHT, container.getId());

		mainContainer.addView(closeButton, lpimg);

		closeButton.setVisibility(View.GONE);

		Timer timer = new Timer();
		// The button starts hidden and RoundedCloseButtonTask runs after 1000 ms on the Timer thread.
		timer.schedule(new RoundedCloseButtonTask(this, timer), 1000);

		setContentView(mainContainer);
	}

	/**
	 * Returns null when the file cannot be opened or read, and closes the stream after decoding.
	 */
	private static Bitmap decodeFile(String path) {

		Bitmap bitmap = null;

		try {

			FileInputStream imageStream = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(imageStream);
			imageStream.close();

		} catch (IOException e) {

			bitmap = null;

		}
		return bitmap;
	}

	private void loadImages() {
		DGConnect.getDgConnectInstance();

		List<AdInfo> ads = DGConnect.getDgConnectInstance().getMbanAppInfo();
		// count is fixed here from the list size; an empty list gives no pages and no dots.
		count = ads.size();
		images = new ImageView[count];

		for (int i = 0; i < ads.size(); i++) {
			// The file name is the last '/' segment of pictureUrl under imageDir.
			String urlParts[] = (ads.get(i)).pictureUrl.toString().split("/");
			String filename = imageDir + urlParts[urlParts.length - 1];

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

			Bitmap bitmap = null;
			try {
				FileInputStream imageStream = new FileInputStream(imgFile);
				bitmap = BitmapFactory.decodeStream(imageStream);
				imageStream.close();

				ImageView img = new ImageView(context);

				img.setImageBitmap(bitmap);

				images[i] = img;

			} catch (IOException e) {
				// The error is printed and the loop continues with the next ad.
				e.printStackTrace();
			}
		}
	}

	private void setupPager() {
		pagerHolder = new LinearLayout(context);
		pagerHolder.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1));
		pagerHolder.setOrientation(LinearLayout.VERTICAL);
		// The fixed ID lets dotBar's ALIGN_BOTTOM rule refer to this holder.
		pagerHolder.setId(11169814);

		pager = new PagerLayout(context);
		pager.setId(11169813);
		LinearLayout.LayoutParams lpcb = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lpcb.setMargins(0, 0, 0, 0);
		pagerHolder.addView(pager, lpcb);

		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(context);
			// A missing image leaves the fresh ImageView as its page.
			if (images[i] != null)
				img = images[i];

			pager.addView(img);
			// The listener gets the page index i, which is also the index into the ad list.
			img.setOnClickListener(new PageClickListener(this, i));
		}
		// Page changes are reported to PageChangeAdapter through scrollToPage.
		pager.setPageListener(new PageChangeAdapter(this));
	}
}
