/*
 * Lays child pages side by side, each measured to the pager's exact size, and moves between them
 * with a Scroller. onInterceptTouchEvent takes over a gesture once a horizontal move passes the
 * touch slop or an animation is still running. onTouchEvent then drags the content by finger
 * deltas and, on release, picks the target page from the fling speed or the nearest half page.
 * scrollToPage starts the animation and notifies the PageListener, and computeScroll applies the
 * Scroller's position on each frame; an AutoSnapTask built on this pager is posted on
 * construction.
 */
package com.a.b;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lorririo.ad.AdUtils;

import java.lang.reflect.Method;

/**
 * {@link ViewGroup} to scroll between multiple pages.
 */
class PagerLayout extends ViewGroup {

	/**
	 * The scroll controller.
	 */
	Scroller scroller;

	private int scrollDuration = 300;

	/**
	 * The current page index.
	 */
	int currentPage;

	/**
	 * The initial page index.
	 */
	private int startPage = 0;

	/**
	 * The touch slop.
	 */
	private int touchSlop;
	private float lastX;
	private float lastY;
	/**
	 * The velocity tracker.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Whether the user is currently dragging the pages.
	 */
	private int dragging = 0;

	/**
	 * The scroll listener.
	 */
	PageListener pageListener = null;

	/**
	 * The runnable posted on creation.
	 */
	private Runnable snapRunnable;

	/**
	 * Scroll x at the moment the latest page animation started.
	 */
	int lastScrollX;

	/**
	 * The Handler.
	 */
	Handler handler = new Handler();

	Context context;

	public PagerLayout(Context context) {
		super(context);

		snapRunnable = new AutoSnapTask(this);

		scroller = new Scroller(context);
		this.context = context;
		this.currentPage = startPage;

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		handler.removeCallbacks(snapRunnable);
		handler.post(snapRunnable);
	}

	void scrollToPage(int page) {

		boolean screenOn = false;
		// An index past the last child wraps to 0 and a negative one clamps to 0; with three
		// children, 3 and -1 both give 0.
		page = Math.max(0, Math.min((page > getChildCount() - 1 ? 0 : page),
				getChildCount() - 1));
		// When the pager already rests on the target, nothing runs, the listener is not called and
		// currentPage keeps its value.
		if (getScrollX() != page * getWidth()) {
			final int delta = page * getWidth() - getScrollX();
			// The duration is two milliseconds per pixel, so one page on a 400 px wide pager
			// animates for 800 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);

			lastScrollX = getScrollX();
			// Only notify the listener while the screen is on
			try {
				Method isScreenOn = null;
				// isScreenOn is looked up by reflection, and if the method is absent the screen
				// counts as on.
				isScreenOn = PowerManager.class.getMethod("isScreenOn");
				screenOn = AdUtils.invokeBooleanGetter(isScreenOn,
								(PowerManager) context
										.getSystemService(Context.POWER_SERVICE));

			} catch (NoSuchMethodException e) {
				screenOn = true;
			}
			if (pageListener != null && page != currentPage && screenOn) {
				pageListener.onPageSelected(page);

			}

			// Updated even when the listener was skipped because the screen was off.
			currentPage = page;

			invalidate();
		}
	}

	/**
	 * Sets the listener for making scroll callbacks to notify when pages
	 * change.
	 * 
	 * @param pageListener
	 *            is notified when pages change.
	 */
	public final void setPageListener(final PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	public void computeScroll() {

		// True while the animation runs; each step requests another frame until the Scroller
		// finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		boolean result = true;
		final float x = event.getX();
		final float y = event.getY();
		final int action = event.getAction();
		// Once a drag is in progress, move events are intercepted without checking the slop again.
		if (action != MotionEvent.ACTION_MOVE || dragging == 0) {
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				final int distance = (int) Math.abs(lastX - x);
				if (distance > touchSlop) {
					dragging = 1;
				}
				break;

			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				// A touch that lands during a running animation is taken at once.
				dragging = scroller.isFinished() ? 0 : 1;
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				dragging = 0;
				break;
			}
			result = dragging != 0;
		}

		return result;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		final int childCount = getChildCount();
		int leftOffset = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				// Each visible child starts where the previous one ended and GONE children take no
				// space, so page i sits at i times the width when all pages are equally wide.
				child.layout(leftOffset, 0, leftOffset + childWidth,
						child.getMeasuredHeight());
				leftOffset += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be exact because page positions are multiples of this width.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"QScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"QScrollLayout only can run at EXACTLY mode!");
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Re-measuring snaps the scroll to the current page without animation.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// A finger moving right gives a negative delta, which scrolls back toward earlier
			// pages.
			final int deltaX = (int) (lastX - x);
			this.lastX = x;
			scrollBy(deltaX, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			dragging = 0;
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker tracker = velocityTracker;
			// The velocity is in pixels per second; beyond 600 either way a fling moves one page
			// when such a page exists, with a rightward fling going to the previous page.
			tracker.computeCurrentVelocity(1000);
			final int velocityX = (int) tracker.getXVelocity();
			if (velocityX > 600 && currentPage > 0) {
				scrollToPage(currentPage - 1);
			} else if (velocityX < -600 && currentPage < getChildCount() - 1) {
				scrollToPage(currentPage + 1);
			} else {
				// Otherwise the pager snaps to the nearest page: width 400 and scrollX 650 give
				// (650 + 200) / 400 = 2.
				final int width = getWidth();
				scrollToPage((getScrollX() + width / 2) / width);
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			dragging = 0;
			break;
		}

		return true;
	}
}
