/*
 * A horizontal tab strip tied to a ViewPager. setViewPager registers an inner page listener and
 * builds one inflated tab per adapter page; tapping a tab's text moves the pager to that page.
 * Page scroll events drive scrollToTab, which keeps the active tab and its neighbour within screen
 * width, and page selection updates which tab text is selected. The inner listener passes every
 * event on to an optional outside listener. onDraw paints a one-pixel line along the bottom.
 * setViewPager must come before populateTabs, because both the tab click handlers and populateTabs
 * read viewPager.
 */
package com.lorririo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorririo.common.DisplayUtils;
import com.lorririo.videostationlib.R;

import java.util.ArrayList;
import java.util.List;

public class PagerSlidingTab extends HorizontalScrollView {
    private LinearLayout tabContainer;
    /**
     * Receives only calls passed on by internalPageListener, which is the listener actually
     * registered on the pager.
     */
    public OnPageChangeListener pageChangeListener;
    private ViewPager viewPager;
    private final TabPageListener internalPageListener = new TabPageListener();
    private LinearLayout.LayoutParams tabLayoutParams;
    private Paint paint = new Paint();
    private List<TextView> tabViews = new ArrayList<TextView>();
    private int tabCount = 0;
    private int underlineColor = 0xffe1e1e1;
    /**
     * Last x handed to scrollTo, so a repeated identical target does not scroll again.
     */
    private int lastScrollTarget = 0;
    /**
     * Offset from the previous scroll event, compared with the new one to tell drag direction;
     * reset to 0 whenever a page is at rest.
     */
    private int lastPositionOffset = 0;

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the container to the visible width so the weighted tabs fill it,
        // and drawing is enabled so onDraw paints the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        // Zero width with weight 1 makes all tabs share the container width equally.
        tabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        tabContainer.setPadding(0, DisplayUtils.dpToPx(4.0F), 0, DisplayUtils.dpToPx(4.0F));
        addView(tabContainer);
    }

    // Scrolls the strip so that the tab at tabIndex, shifted by positionOffset pixels, stays on screen.
    private void scrollToTab(int tabIndex, int positionOffset) {
        if (tabCount == 0) {
            return;
        }

        if (positionOffset == 0) {
            lastPositionOffset = 0;
        } else {
            // The first nonzero offset after rest is only recorded, because one sample gives no
            // direction.
            if (lastPositionOffset == 0) {
                lastPositionOffset = positionOffset;
                return;
            }
        }

        // A growing offset means dragging toward the next page, so positions are measured against
        // the next tab; a shrinking one uses the previous tab, but never goes below index 0.
        if (positionOffset > lastPositionOffset) {
            tabIndex++;
        } else {
            if (tabIndex > 0 && positionOffset < lastPositionOffset) {
                tabIndex--;
            }
        }

        // Example: a tab with left 200 and width 100 at offset 0 gives newScrollX 200 and
        // nextScrollX 400, which also leaves room for one more tab to its right.
        int newScrollX = tabContainer.getChildAt(tabIndex).getLeft() + positionOffset;
        int nextScrollX = tabContainer.getChildAt(tabIndex).getRight()
                + tabContainer.getChildAt(tabIndex).getWidth();

        // With scrollX 0 and a 1080 px screen, 200 >= 0 and 400 <= 1080, so no scroll is needed.
        if (newScrollX >= getScrollX()
                && nextScrollX - getScrollX() <= DisplayUtils.getScreenWidth()) {
            return;
        }

        if (newScrollX <= getScrollX()) {
            // At rest, back up one more tab width so the tab to the left stays visible.
            if (positionOffset == 0) {
                if (tabIndex > 0) {
                    newScrollX -= tabContainer.getChildAt(tabIndex - 1).getWidth();
                } else {
                    newScrollX -= tabContainer.getChildAt(tabIndex).getWidth();
                }
            }

            if (newScrollX != lastScrollTarget) {
                lastScrollTarget = newScrollX;
                scrollTo(newScrollX, 0);
            }
        } else {
            if (positionOffset == 0) {
                // Right-align the reserved area with the screen edge: nextScrollX 1500 on a 1080
                // px screen scrolls to 420.
                if (nextScrollX - DisplayUtils.getScreenWidth()
                        != lastScrollTarget) {
                    lastScrollTarget = nextScrollX
                            - DisplayUtils.getScreenWidth();
                    scrollTo(nextScrollX - DisplayUtils.getScreenWidth(),
                            0);
                }
            } else {
                // While dragging, scroll only once the shifted left edge itself leaves the screen.
                if (newScrollX - getScrollX() <= DisplayUtils.getScreenWidth()) {
                    return;
                }
                if (newScrollX - DisplayUtils.getScreenWidth()
                        != lastScrollTarget) {
                    lastScrollTarget = newScrollX
                            - DisplayUtils.getScreenWidth();
                    scrollTo(newScrollX - DisplayUtils.getScreenWidth(), 0);
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void addTab(final int position, String title) {
        View tab = LayoutInflater.from(getContext()).inflate(R.layout.tab_text, null);
        // Only the first tab shows the tabtext_left view.
        if (position == 0) {
            tab.findViewById(R.id.tabtext_left).setVisibility(View.VISIBLE);
        } else {
            tab.findViewById(R.id.tabtext_left).setVisibility(View.GONE);
        }

        TextView textView = (TextView) tab.findViewById(R.id.tabtext);
        textView.setText(title.trim());
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        // Tabs are inserted at their page index, so container children and tabViews stay in page
        // order, which scrollToTab and updateTabSelection rely on.
        tabContainer.addView(tab, position, tabLayoutParams);
        tabViews.add(textView);
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabCount; i++) {
            // Exactly one tab, the pager's current item, ends up selected.
            if (i == viewPager.getCurrentItem()) {
                tabViews.get(i).setSelected(true);
            } else {
                tabViews.get(i).setSelected(false);
            }
        }
    }

    public void populateTabs() {
        tabContainer.removeAllViews();
        tabViews.clear();
        // Clearing and rebuilding lets this run again after the adapter's page count changes.
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
        updateTabSelection();

        // Child positions are only valid after layout, so the initial scroll waits for a layout
        // pass; the listener removes itself so it runs once per call.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
        });
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(underlineColor);
        // A one-pixel strip at the bottom edge, spanning the full width of the tab container.
        canvas.drawRect(0, getHeight() - 1, tabContainer.getWidth(), getHeight(), paint);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // viewPager is assigned before the check, so it stays set even when the exception is
        // thrown.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // The pager keeps a single listener here, so outside code should register through
        // setOnPageChangeListener on this view instead of on the pager.
        pager.setOnPageChangeListener(internalPageListener);
        populateTabs();
    }

    private class TabPageListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Twice the current tab width scaled by the page fraction: width 100 at offset 0.25
            // gives 50 px.
            int distance = (int) (tabContainer.getChildAt(position).getWidth() * 2 * positionOffset);

            scrollToTab(position, distance);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection is read back from the pager's current item rather than from the position
            // argument.
            updateTabSelection();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }
}
