// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.0.x, no Maven artifact used here): a
// container around one content view. Pulling the content down past the trigger distance while it is at its top starts a
// refresh; pulling it up at its bottom, or (auto load-more) scrolling a RecyclerView content to its end, starts a load-more.
// Each runs its listener once and lasts until finishRefresh()/finishLoadmore(). No header or footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Pull distance (dp) that triggers a refresh or a load-more. */
    private static final float TRIGGER_DP = 60f;
    /** Shown offset / finger distance. */
    private static final float DRAG_RATE = 0.5f;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean loadmoreFinished;
    private boolean refreshing;
    private boolean loading;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private final int touchSlop;
    private final float triggerPx;
    private float downY;
    private boolean dragging;
    private float offset;

    private RecyclerView watchedList;
    private final RecyclerView.OnScrollListener autoLoadmoreWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadmore && !recyclerView.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerPx = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** Whether scrolling a list content to its end starts a load-more by itself. */
    @Override
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        enableAutoLoadmore = enable;
        return this;
    }

    /** True when there is nothing more to load: no load-more starts until it is set back to false. */
    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /**
     * The refresh state clears and the content jumps back at once in this stub, whereas
     * SmartRefreshLayout animates its header closed after finishRefresh().
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        resetOffset();
        return this;
    }

    /**
     * The load-more state also clears at once here, with no footer to slide back as there is in
     * the library.
     */
    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        resetOffset();
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (watchedList == null && child instanceof RecyclerView) {
            watchedList = (RecyclerView) child;
            watchedList.addOnScrollListener(autoLoadmoreWatcher);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && (dy > 0 ? canPullDown() : canPullUp())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && (dy > 0 ? canPullDown() : canPullUp())) {
                    dragging = true;
                }
                if (dragging) {
                    // The content here follows the finger in a straight line at DRAG_RATE with no
                    // upper bound, unlike the library, which damps the pull so it slows as it
                    // grows.
                    offset = dy > 0 ? (canPullDown() ? dy * DRAG_RATE : 0) : (canPullUp() ? dy * DRAG_RATE : 0);
                    View content = getContent();
                    if (content != null) {
                        content.setTranslationY(offset);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                float pulled = offset;
                dragging = false;
                resetOffset();
                if (released && pulled >= triggerPx) {
                    startRefresh();
                } else if (released && -pulled >= triggerPx) {
                    startLoadmore();
                }
                return true;
            }
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPullDown() {
        View content = getContent();
        return enableRefresh && !refreshing && !loading && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = getContent();
        return enableLoadmore && !loadmoreFinished && !refreshing && !loading
                && (content == null || !content.canScrollVertically(1));
    }

    private void startRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (!enableLoadmore || loadmoreFinished || refreshing || loading) {
            return;
        }
        loading = true;
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void resetOffset() {
        offset = 0;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
    }
}
