/*
 * Adds a header row that is hidden or revealed by changing its top padding, and a footer row whose
 * spinner and text show the load-more status. Touch events move the header through DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. onScroll stores the visible window of rows.
 * onTouchEvent uses that window to know the list is at its top, and onScrollStateChanged uses it
 * to detect that the end has been reached. While state is REFRESHING, pull handling is skipped and
 * load-more does not start, until onRefreshComplete sets state back to DONE.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh (a header row, always list position 0) and load-more (a
 * footer row: tapped, or reached by scrolling to the end when auto load-more is on).
 * The owner reports the end of each request with {@link #onRefreshComplete()} /
 * {@link #onLoadMoreComplete()}, and a failed or empty page with {@link #setLoadFailed(boolean)}
 * (then the footer offers a retry tap and auto load-more waits for it).
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * PULL_TO_REFRESH and RELEASE_TO_REFRESH exist only during a drag. REFRESHING is entered
     * through startRefresh and left only through onRefreshComplete.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** Finger travel per pixel of header shown. */
    private static final int RATIO = 3;

    private LinearLayout headerView;
    private TextView headerText;
    private ProgressBar headerProgress;
    /**
     * Measured once in init. It is both the negative top padding that hides the header and the
     * pulled distance (after RATIO) needed to arm a refresh.
     */
    private int headerHeight;

    private LinearLayout footerView;
    private TextView footerText;
    private ProgressBar footerProgress;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean canRefresh;
    private boolean canLoadMore;
    /**
     * canLoadMore starts false, so the footer stays collapsed whatever this flag is, until
     * setCanLoadMore(true).
     */
    private boolean autoLoadMore = true;
    private boolean moveToFirstItemAfterRefresh;
    private boolean doRefreshOnUIChanged;
    /**
     * While set, auto load-more in onScrollStateChanged is skipped. It is cleared only by
     * startLoadMore (for example through a footer tap) or by setLoadFailed(false).
     */
    private boolean loadFailed;

    private int state = DONE;
    private boolean loadingMore;
    /**
     * Set once a gesture qualifies for pulling. startY is where tracking began, which can be later
     * than where the finger went down.
     */
    private boolean recording;
    private float startY;
    /**
     * The positions include the header row, so firstVisibleItem == 0 means the header row is the
     * top row on screen.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private int totalItemCount;

    public SingleLayoutListView(Context context) {
        super(context);
        init(context);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int padding = dp(12);

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        headerText.setPadding(padding, padding, 0, padding);
        headerView.addView(headerProgress);
        headerView.addView(headerText);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED specs before the header is attached gives its natural height,
        // which updateHeader needs straight away to hide it.
        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        // state is still DONE here, so this sets the top padding to -headerHeight and the header
        // starts hidden.
        updateHeader();
        // Added as the first header, with no data and not selectable, so it is always adapter
        // position 0.
        addHeaderView(headerView, null, false);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footerText.setPadding(padding, 0, 0, 0);
        footerView.addView(footerProgress);
        footerView.addView(footerText);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Taps are ignored while a page or a refresh is running. startLoadMore also returns early
        // when load-more is off or no listener is set.
        footerView.setOnClickListener(v -> {
            if (!loadingMore && state != REFRESHING) {
                startLoadMore();
            }
        });
        updateFooter();
        addFooterView(footerView, null, false);

        // The list listens to its own scrolling to keep firstVisibleItem, lastVisibleItem and
        // totalItemCount current.
        super.setOnScrollListener(this);
    }

    /**
     * With a density of 2.0, dp(12) gives 24px. The int cast drops any fractional pixel.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Whether pulling the top of the list down starts a refresh. */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /** Whether the list offers a load-more footer. */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    /** Whether scrolling to the end of the list loads more by itself (else only a footer tap). */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        updateFooter();
    }

    /** Whether the list returns to its first item when a refresh completes. */
    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /** Whether a change of the list's size on screen starts a refresh. */
    public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
        this.doRefreshOnUIChanged = doRefreshOnUIChanged;
    }

    /** Marks the last load-more as failed (or the list as ended): the footer then waits for a tap. */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        updateFooter();
    }

    /** Ends the refresh: hides the header (and goes to the first item if so set). */
    public void onRefreshComplete() {
        // Setting DONE makes updateHeader restore the -headerHeight padding, which hides the
        // header.
        state = DONE;
        updateHeader();
        if (moveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    /** Ends the load-more: the footer is ready for the next page. */
    public void onLoadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    private void startRefresh() {
        state = REFRESHING;
        updateHeader();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * When load-more is off or no listener is set, this returns with loadingMore untouched.
     * Otherwise the flags are set before the listener runs, so an onLoadMoreComplete called inside
     * the listener still leaves the footer idle.
     */
    private void startLoadMore() {
        if (!canLoadMore || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        // Clearing the failure lets the footer show loading, and lets auto load-more run again
        // after this page completes.
        loadFailed = false;
        updateFooter();
        loadMoreListener.onLoadMore();
    }

    private void updateHeader() {
        switch (state) {
            case PULL_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("松开刷新");
                break;
            case REFRESHING:
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText("正在刷新…");
                // Only REFRESHING and DONE set the padding here. For the two drag states,
                // onTouchEvent sets the padding itself right after calling this method.
                setHeaderTop(0);
                break;
            default:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("下拉刷新");
                setHeaderTop(-headerHeight);
                break;
        }
    }

    private void setHeaderTop(int top) {
        // Only the top padding changes. A negative value pushes the row's content up out of view.
        headerView.setPadding(0, top, 0, 0);
    }

    private void updateFooter() {
        // With load-more off, both children are GONE and the padding is zero. The footer row stays
        // in the list but has no height.
        if (!canLoadMore) {
            footerProgress.setVisibility(View.GONE);
            footerText.setVisibility(View.GONE);
            footerView.setPadding(0, 0, 0, 0);
            return;
        }
        int padding = dp(12);
        footerView.setPadding(0, padding, 0, padding);
        footerText.setVisibility(View.VISIBLE);
        // Loading takes priority over failure, and failure over idle. The idle text depends on
        // whether auto load-more is on.
        if (loadingMore) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText("正在加载…");
        } else if (loadFailed) {
            footerProgress.setVisibility(View.GONE);
            footerText.setText("加载失败，点击重试");
        } else {
            footerProgress.setVisibility(View.GONE);
            footerText.setText(autoLoadMore ? "上拉加载更多" : "点击加载更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull tracking runs only when refresh is enabled and no refresh is running. Every event
        // still reaches super at the end unless a pull has consumed it.
        if (canRefresh && state != REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag that starts lower in the list begins tracking on the first MOVE after
                    // the header row becomes the top row.
                    if (firstVisibleItem == 0) {
                        recording = true;
                        startY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (!recording && firstVisibleItem == 0) {
                        recording = true;
                        startY = ev.getY();
                    }
                    if (recording) {
                        // Example with headerHeight 60: a 240px drag gives offset 80, which is
                        // RELEASE_TO_REFRESH, and padding min(80, 120) - 60 = 20, so the header is
                        // fully shown with 20px of space above it. A 90px drag gives 30, which is
                        // PULL_TO_REFRESH, with padding -30, so the header is half shown. The
                        // padding never exceeds headerHeight.
                        int offset = (int) ((ev.getY() - startY) / RATIO);
                        if (offset > 0) {
                            state = offset >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                            updateHeader();
                            setHeaderTop(Math.min(offset, headerHeight * 2) - headerHeight);
                            // Holding the first row and returning true stops super from scrolling
                            // the list while the header is being pulled.
                            setSelection(0);
                            return true;
                        } else if (state != DONE) {
                            state = DONE;
                            updateHeader();
                        }
                    }
                    break;
                }
                // On release, an armed pull starts the refresh and the header stays shown, while a
                // partial pull springs back. Clearing recording makes the next gesture qualify
                // again.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recording = false;
                    if (state == RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        updateHeader();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more runs only once scrolling has stopped with the last row (the footer) visible,
        // nothing running or failed, and more than two rows. The header and footer alone count as
        // two, so an empty adapter never auto-loads.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore && autoLoadMore && !loadFailed && !loadingMore
                && state != REFRESHING && totalItemCount > 2 && lastVisibleItem >= totalItemCount - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // For example, first row 5 with 8 rows visible gives last row 12.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        this.totalItemCount = totalItemCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onSizeChanged also fires on the first layout, when the old size is 0x0, so with this
        // flag set a refresh starts as soon as the list is first laid out.
        if (doRefreshOnUIChanged && canRefresh && state != REFRESHING && refreshListener != null) {
            startRefresh();
        }
    }
}
