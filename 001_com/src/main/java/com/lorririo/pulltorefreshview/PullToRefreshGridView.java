/*
 * A vertical layout that stacks a pull-down header, a GridView and a load-more footer, adding
 * pull-to-refresh and load-more to the grid. Dragging down while the top row is at the top moves
 * the header's top margin. Releasing past a zero margin switches to REFRESHING.
 * SmoothScrollRunnable then animates the margin to 0, and ViewHandler calls onRefresh. Scrolling
 * near the end and going idle runs startLoadingMore, which shows the loading footer and calls
 * onLoadMore. The caller ends either operation with onRefreshSuccess, onRefreshFinish or
 * onRefreshFailed, and state and headerMargin are shared by the touch handlers, the runnable and
 * the layout listener.
 */
package com.lorririo.pulltorefreshview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * gridview封装的下拉刷新上拉加载更多
 *
 */
public class PullToRefreshGridView extends LinearLayout {
	/**
	 * Raw screen Y of the last ACTION_DOWN, so the pull distance checked in onInterceptTouchEvent
	 * is not affected by the header margin moving this view's content.
	 */
	private int previousInterceptY = 0;
	// 表示滑动距离,当且仅当滑动距离大于这个值的时候才刷新
	private final int IDLE_DISTANCE = 6;

	/**
	 * REFRESH_ONLY_FOOTER stops the pull-down from being intercepted, REFRESH_ONLY_HEADER makes
	 * startLoadingMore return early, and REFRESH_FROM_BOTH allows both.
	 */
	public enum Mode {
		REFRESH_ONLY_HEADER, REFRESH_ONLY_FOOTER, REFRESH_FROM_BOTH
	}

	private View footerView; // 加载更多
	private View headerContainer; // 刷新
	private LinearLayout footerContainer; // 加载更多
	private GridView contentGridView;
	private Mode mode = Mode.REFRESH_FROM_BOTH;
	OnRefreshListener onRefreshListener;
	AbsListView.OnScrollListener onScrollListener;
	private ProgressBar spinner;
	/**
	 * Downward finger movement is divided by this, so an 18 px drag moves the header 10 px; upward
	 * movement is applied without damping.
	 */
	private static final float PULL_RESISTANCE = 1.8f;
	/**
	 * Set by startLoadingMore and cleared only by the onRefresh* callbacks; while set,
	 * isRefreshing is true and further loads are refused.
	 */
	private volatile boolean mIsOnLoadingMore = false;
	boolean mIsReachEnd = true; // 这个值是通过onscroll来判定是否滑动到底部
	RelativeLayout headerLayout;
	private ImageView image;
	private TextView text;
    private static final int ROTATE_ARROW_ANIMATION_DURATION = 250;
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;
	private String pullToRefreshText;
	private String releaseToRefreshText;
	private String refreshingText;
	/**
	 * View-relative Y of the last handled event; each MOVE takes its delta from it and then
	 * overwrites it.
	 */
	private float previousY;
	private View loadingMoreView;
	private View loadingRetryView;
	private View loadingFinishView;

	/**
	 * Its handleMessage runs onRefresh, so the listener is called from a posted message once the
	 * header animation has finished.
	 */
	ViewHandler viewHandler = new ViewHandler(this);
	State state;
	/**
	 * Only one animation runs at a time, because bounceBackHeaderMargin stops the previous one
	 * before posting a new one.
	 */
	private SmoothScrollRunnable smoothScrollRunnable;
	 private LinearLayout headerView;

	public PullToRefreshGridView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		init();
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		init();
	}

	final class SmoothScrollRunnable implements Runnable {

		final int ANIMATION_DURATION_MS = 300;
		/**
		 * Used as the delay in milliseconds between frames, not as a frame count: 20 ms gives
		 * about 50 frames per second.
		 */
		final int ANIMATION_FPS = 20;
		private Interpolator interpolator;
		private int scrollToY;
		private int scrollFromY;
		private boolean continueRunning;
		/**
		 * -1 means not started; the first run only records the time and does not move the header.
		 */
		private long startTime = -1;
		private int currentY = -1;

		public SmoothScrollRunnable(int fromY, int toY) {
			continueRunning = true;
			scrollFromY = fromY;
			scrollToY = toY;
			interpolator = new AccelerateDecelerateInterpolator();
		}

		/**
		 * Each frame maps the elapsed time onto 0..1000 over 300 ms and eases it. From 40 to -60,
		 * at 150 ms the value is 500, the interpolation gives 0.5, deltaY = round(100 × 0.5) = 50,
		 * and the margin becomes -10.
		 */
		public void run() {
			if (startTime == -1) {
				startTime = System.currentTimeMillis();
			} else {

				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION_MS;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				final int deltaY = Math.round((scrollFromY - scrollToY)
						* interpolator.getInterpolation(normalizedTime / 1000f));
				currentY = scrollFromY - deltaY;
				setHeaderMargin(currentY);
			}

			// Reposts itself until the margin reaches the target. Once stop() is called, neither
			// further frames nor the completion branch below run.
			if (continueRunning && scrollToY != currentY) {
				postDelayed(this, ANIMATION_FPS);
			} else {
				// When the animation ends, it reapplies PULL_TO_REFRESH to restore the arrow and
				// text. For REFRESHING it sends message 0, so onRefresh fires only after the
				// header has settled at margin 0.
				if (state == State.PULL_TO_REFRESH) {
					setState(State.PULL_TO_REFRESH);
				} else if (state == State.REFRESHING) {
					viewHandler.sendEmptyMessage(0);
				}
			}
		}

		public void stop() {
			continueRunning = false;
			removeCallbacks(this);
		}
	}

	/**
	 * Takes the start value from measured heights, the container minus the header and extra-view
	 * heights, and not from headerMargin. The target is 0, the header fully shown, while
	 * refreshing, and minus the header height, hidden, otherwise.
	 */
	private void bounceBackHeaderMargin() {
		int currentHeight = 0;
		int newHeight = 0;
		if (state == State.REFRESHING) {
			currentHeight = headerContainer.getHeight() - headerLayout.getHeight() - headerView.getHeight();
			newHeight = 0;
		}else{
			currentHeight = headerContainer.getHeight() - headerLayout.getHeight() - headerView.getHeight();
			newHeight = -headerLayout.getHeight();
		}

		if (smoothScrollRunnable != null) {
			smoothScrollRunnable.stop();
		}
		smoothScrollRunnable = new SmoothScrollRunnable(currentHeight, newHeight);
		post(smoothScrollRunnable);
	}

	enum State {

		PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING

	}

	/**
	 * Hides the header after the first layout pass by setting a negative margin equal to its
	 * measured height, unless a refresh is in progress.
	 */
	static class PTROnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

		final PullToRefreshGridView pullToRefresh;

		PTROnGlobalLayoutListener(PullToRefreshGridView pullToRefresh) {
			this.pullToRefresh = pullToRefresh;
		}

		public void onGlobalLayout() {
			final int height = pullToRefresh.headerLayout.getHeight();

			if (height > 0 && pullToRefresh.state != State.REFRESHING) {
				pullToRefresh.setHeaderMargin(-height);
				pullToRefresh.requestLayout();
			}

			ViewTreeObserver observer = pullToRefresh.getViewTreeObserver();
			// Removes itself after the first callback whether or not the margin was set.
			observer.removeGlobalOnLayoutListener(this);
		}

	}

	/**
	 * Builds the header, footer and grid and sets the arrow flip animations; fillAfter keeps the
	 * arrow turned once the 250 ms rotation ends.
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		/* 头部刷新 */
		headerContainer = inflater.inflate(R.layout.ptr_header, null);
		headerView = (LinearLayout) headerContainer.findViewById(R.id.other_view);
		headerLayout = (RelativeLayout) headerContainer.findViewById(R.id.header_view);
		text = (TextView) headerContainer.findViewById(R.id.txt_view);
		image = (ImageView) headerContainer.findViewById(R.id.image_view);
		spinner = (ProgressBar) headerContainer.findViewById(R.id.spinner_view);

		pullToRefreshText = getContext().getString(R.string.pull_to_refresh);
		releaseToRefreshText = getContext().getString(R.string.release_to_refresh);
		refreshingText = getContext().getString(R.string.refreshing);

		/* 尾部加载更多 */
		footerContainer = (LinearLayout) inflater.inflate(R.layout.ptr_footer, null);

		footerView = inflater.inflate(R.layout.ptr_more, null);
		loadingMoreView = footerView.findViewById(R.id.loading_more);
		loadingFinishView = footerView.findViewById(R.id.loading_finish);
		loadingRetryView = footerView.findViewById(R.id.loading_retry);

		loadingRetryView.setClickable(true);
		footerContainer.addView(footerView);
		// The retry view shown after a failed load restarts loading when clicked; startLoadingMore
		// still applies its own mode and busy checks.
		loadingRetryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadingMore();
			}
		});

		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(ROTATE_ARROW_ANIMATION_DURATION);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(ROTATE_ARROW_ANIMATION_DURATION);
		reverseFlipAnimation.setFillAfter(true);

		// Clears any children so the layout holds exactly header, grid and footer, in that order.
		this.removeAllViews();

		contentGridView = new GridView(getContext());

		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.addView(headerContainer, params);
		this.addView(contentGridView, params);
		this.addView(footerContainer, params);

		setState(State.PULL_TO_REFRESH);

		headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new PTROnGlobalLayoutListener(this));
		contentGridView.setOnScrollListener(new PTROnScrollListener(this));

	}

	/**
	 * If the grid is scrolled past its first item, the header is off screen, so it is hidden at
	 * once without animating.
	 */
	private void resetHeaderPadding() {
		if (contentGridView.getFirstVisiblePosition() > 0) {
			setHeaderMargin(-headerLayout.getHeight());
			setState(State.PULL_TO_REFRESH);
		} else {
			bounceBackHeaderMargin();
		}
	}

	/**
	 * headerMargin mirrors the applied margin so onTouchEvent can add deltas to it; -headerLayout
	 * height means fully hidden.
	 */
	final void setHeaderMargin(int margin) {
		MarginLayoutParams mlp = (MarginLayoutParams) headerLayout.getLayoutParams();
		mlp.setMargins(0, margin, 0, 0);
		headerLayout.setLayoutParams(mlp);
		this.headerMargin = margin;
	}

	private int headerMargin;

	/**
	 * Only updates the spinner, arrow and text; the arrow animations are started by onTouchEvent.
	 */
	final void setState(State state) {
		this.state = state;
		if (state == State.PULL_TO_REFRESH) {
			spinner.setVisibility(View.INVISIBLE);
			image.setVisibility(View.VISIBLE);
			text.setText(pullToRefreshText);

		} else if (state == State.RELEASE_TO_REFRESH) {

			spinner.setVisibility(View.INVISIBLE);
			image.setVisibility(View.VISIBLE);
			text.setText(releaseToRefreshText);

		} else if (state == State.REFRESHING) {
			spinner.setVisibility(View.VISIBLE);
			image.clearAnimation();
			image.setVisibility(View.INVISIBLE);
			text.setText(refreshingText);
		}
	}

	public GridView getGridView() {
		return contentGridView;
	}

	/**
	 * An empty grid counts as being at the top. Otherwise the first child's top must be exactly 0;
	 * a null child returns false.
	 */
	public boolean isFirstItemVisible() {
		if (contentGridView.getCount() == 0) {
			return true;
		} else if (contentGridView.getFirstVisiblePosition() == 0) {
			final View firstVisibleChild = contentGridView.getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() == 0;
			}
		}

		return false;
	}

	/**
	 * An empty grid counts as being at the end. Otherwise the last item's bottom must lie within
	 * the grid height.
	 */
	public boolean isLastItemVisible() {

		final int count = contentGridView.getCount();
		final int lastVisiblePosition = contentGridView.getLastVisiblePosition();
		if (count == 0) {
			return true;
		} else if (lastVisiblePosition == count - 1) {
			final int childIndex = lastVisiblePosition - contentGridView.getFirstVisiblePosition();
			final View lastVisibleChild = contentGridView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= contentGridView.getHeight();
			}
		}
		return false;
	}

	public boolean isRefreshing() {
		return state == State.REFRESHING || mIsOnLoadingMore;
	}

	/**
	 * DOWN also seeds previousY because onTouchEvent may not receive the DOWN. Once a MOVE returns
	 * true, the rest of the gesture goes to onTouchEvent.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			previousInterceptY = (int) event.getRawY();
			previousY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 下拉超过阈值且处于顶部时拦截
			return mode != Mode.REFRESH_ONLY_FOOTER
					&& (int) event.getRawY() - previousInterceptY > IDLE_DISTANCE && isFirstItemVisible();
		}
		return false;
	}

	/**
	 * State is set before resetHeaderPadding so the header animates to hidden. A failed load shows
	 * the retry view.
	 */
	public void onRefreshFailed() {
		if (state == State.REFRESHING) {
			state = State.PULL_TO_REFRESH;
			resetHeaderPadding();
		} else if (mIsOnLoadingMore) {
			mIsOnLoadingMore = false;
			loadingMoreView.setVisibility(GONE);
			loadingFinishView.setVisibility(GONE);
			loadingRetryView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Same as onRefreshFailed, but the footer shows the finished view instead of retry.
	 */
	public void onRefreshFinish() {
		if (state == State.REFRESHING) {
			state = State.PULL_TO_REFRESH;
			resetHeaderPadding();
		} else if (mIsOnLoadingMore) {
			mIsOnLoadingMore = false;
			loadingMoreView.setVisibility(GONE);
			loadingFinishView.setVisibility(VISIBLE);
			loadingRetryView.setVisibility(GONE);
		}
	}

	/**
	 * Same again, but the footer hides all three views.
	 */
	public void onRefreshSuccess() {
		if (state == State.REFRESHING) {
			state = State.PULL_TO_REFRESH;
			resetHeaderPadding();
		} else if (mIsOnLoadingMore) {
			mIsOnLoadingMore = false;
			loadingMoreView.setVisibility(GONE);
			loadingFinishView.setVisibility(GONE);
			loadingRetryView.setVisibility(GONE);
		}
	}

	/**
	 * With a 60 px header at margin -60, a 36 px downward move adds 20, giving -40. The margin
	 * going above 0 flips the arrow to RELEASE_TO_REFRESH, and going below 0 flips it back.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (isFirstItemVisible()) {
				final float deltaY = event.getY() - previousY;

				final float currentMotionValue;
				currentMotionValue = deltaY;

				previousY = event.getY();

				// Calculate the new margin of the header; downward movement is damped
				int newHeight = Math.round((deltaY > 0 ? currentMotionValue / PULL_RESISTANCE : currentMotionValue)
						+ headerMargin);

				// Keeps an upward push from moving the header above its hidden position.
				newHeight = Math.max(newHeight, -headerLayout.getHeight());

				// During REFRESHING the margin is frozen, but the event is still consumed.
				if (newHeight != headerMargin && state != State.REFRESHING) {

					setHeaderMargin(newHeight);

					// Flip the arrow when the header crosses the fully shown position
					if (state == State.PULL_TO_REFRESH && headerMargin > 0) {
						setState(State.RELEASE_TO_REFRESH);
						image.clearAnimation();
						image.startAnimation(flipAnimation);
					} else if (state == State.RELEASE_TO_REFRESH && headerMargin < 0) {

						setState(State.PULL_TO_REFRESH);
						image.clearAnimation();
						image.startAnimation(reverseFlipAnimation);
					}
				}
				return true;
			}
		// A MOVE that is not at the top falls through into this case, and a cancelled gesture
		// ends as a release. It returns false unless the top row is visible.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A release past the threshold starts REFRESHING and animates to 0; otherwise the
			// header is hidden again.
			if (isFirstItemVisible()) {
				if (state == State.RELEASE_TO_REFRESH) {
					setState(State.REFRESHING);
					bounceBackHeaderMargin();
				} else if (state == State.PULL_TO_REFRESH) {
					resetHeaderPadding();
				}
				return true;
			}
		}
		return false;
	}

	public void setFooterBackground(int backgroundId) {
		if (footerContainer != null) {
			footerContainer.setBackgroundResource(backgroundId);
		}

	}

	/**
	 * Adds the view into the extra header container, whose height bounceBackHeaderMargin
	 * subtracts.
	 */
	public void setHeaderView(View view) {
		if (headerView != null) {
			headerView.addView(view);
		}

	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * PTROnScrollListener forwards each callback here after its own load-more check, so callers
	 * should register here and not on the grid, which would replace that listener.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	public void startLoadingMore() {
		if (mode == Mode.REFRESH_ONLY_HEADER || isRefreshing()) {
			return;
		}

		// The flag is set before calling onLoadMore, so a nested or repeated call returns early.
		mIsOnLoadingMore = true;
		loadingMoreView.setVisibility(VISIBLE);
		loadingFinishView.setVisibility(GONE);
		loadingRetryView.setVisibility(GONE);

		if (onRefreshListener != null) {
			onRefreshListener.onLoadMore();
		}
	}

	static class PTROnScrollListener implements AbsListView.OnScrollListener {
		final PullToRefreshGridView pullToRefresh;

		PTROnScrollListener(PullToRefreshGridView pullToRefresh) {
			this.pullToRefresh = pullToRefresh;
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			// 判断是否已接近底部
			if (firstVisibleItem + visibleItemCount >= totalItemCount - 4) {
				pullToRefresh.mIsReachEnd = true;
			} else {
				pullToRefresh.mIsReachEnd = false;
			}

			if (pullToRefresh.onScrollListener != null) {
				pullToRefresh.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Loads when scrolling stops near the end; startLoadingMore applies the mode and busy
			// checks.
			if (pullToRefresh.mIsReachEnd && scrollState == SCROLL_STATE_IDLE) {
				pullToRefresh.startLoadingMore();
			}
			if (pullToRefresh.onScrollListener != null) {
				pullToRefresh.onScrollListener.onScrollStateChanged(view, scrollState);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	static class ViewHandler extends Handler {
		final PullToRefreshGridView pullToRefresh;

		ViewHandler(PullToRefreshGridView pullToRefresh) {
			this.pullToRefresh = pullToRefresh;
		}

		/**
		 * Any message triggers onRefresh; only SmoothScrollRunnable sends one, after a refresh
		 * animation.
		 */
		public void handleMessage(Message msg) {

			if (pullToRefresh.onRefreshListener != null) {
				pullToRefresh.onRefreshListener.onRefresh();
			}
		}
	}

	/**
	 * 刷新监听器
	 */
	public interface OnRefreshListener {

		/**
		 * 刷新
		 */
		public void onRefresh();

		/**
		 * 加载更多
		 */
		public void onLoadMore();
	}

}
