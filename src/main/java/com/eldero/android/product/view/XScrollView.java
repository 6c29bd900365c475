package com.eldero.android.product.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * A ScrollView with pull-down refresh and pull-up load-more. The content view is given with
 * setView; a header above it shows the pull state and the last refresh time, a footer below it
 * asks for more when tapped. Pulling the header past its trigger height and letting go calls
 * IXScrollViewListener.onRefresh; the owner calls stopRefresh when the data has arrived.
 */
public class XScrollView extends ScrollView {
    /** Pull distance (dp) that triggers a refresh or a load. */
    private static final int TRIGGER_DP = 60;
    /** Finger movement is divided by this, so the header follows at a slower pace. */
    private static final float OFFSET_RATIO = 1.8f;

    private LinearLayout layout;
    private TextView headerView;
    private TextView footerView;
    private LinearLayout contentLayout;
    private IXScrollViewListener listener;

    private boolean enablePullRefresh = true;
    private boolean enablePullLoad = true;
    private boolean enableAutoLoad = false;
    private boolean pullRefreshing = false;
    private String refreshTime = "";

    private float lastY = -1;
    private int headerHeight = 0;
    private int triggerHeight;

    public XScrollView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TRIGGER_DP, getResources().getDisplayMetrics());
        setFillViewport(true);

        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        headerView = new TextView(context);
        headerView.setId(R.id.xscrollview_header);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(ContextCompat.getColor(context, R.color.xscrollview_hint_text));
        headerView.setVisibility(INVISIBLE);
        layout.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerView = new TextView(context);
        footerView.setId(R.id.xscrollview_footer);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(ContextCompat.getColor(context, R.color.xscrollview_hint_text));
        int padding = triggerHeight / 4;
        footerView.setPadding(0, padding, 0, padding);
        footerView.setText(R.string.xscrollview_footer_hint_normal);
        footerView.setOnClickListener(v -> startLoadMore());
        footerView.setVisibility(GONE);
        layout.addView(footerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the content view under the header, in place of any earlier one.
     */
    public void setView(View content) {
        contentLayout.removeAllViews();
        contentLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * With auto load on, reaching the bottom starts a load without a pull.
     */
    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    /**
     * The time shown in the header as the last refresh.
     */
    public void setRefreshTime(String time) {
        refreshTime = time;
        updateHeaderText();
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void stopRefresh() {
        pullRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top, a downward pull (or an upward push of an open header) moves the
                // header instead of scrolling.
                if (enablePullRefresh && !pullRefreshing && getScrollY() == 0 && (deltaY > 0 || headerHeight > 0)) {
                    setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RATIO));
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (enablePullRefresh && !pullRefreshing && headerHeight > 0) {
                    if (headerHeight >= triggerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching the bottom with auto load on asks for the next page.
        if (enablePullLoad && enableAutoLoad && getChildAt(0) != null
                && oldt + getHeight() < getChildAt(0).getMeasuredHeight()
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            startLoadMore();
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        setHeaderHeight(triggerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (enablePullLoad && listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(height, 0);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        params.height = headerHeight;
        headerView.setLayoutParams(params);
        // A closed header shows nothing.
        headerView.setVisibility(headerHeight > 0 ? VISIBLE : INVISIBLE);
        updateHeaderText();
    }

    private void updateHeaderText() {
        int hint;
        if (pullRefreshing) {
            hint = R.string.xscrollview_header_hint_loading;
        } else if (headerHeight >= triggerHeight) {
            hint = R.string.xscrollview_header_hint_ready;
        } else {
            hint = R.string.xscrollview_header_hint_normal;
        }
        headerView.setText(getResources().getString(hint) + "\n" + getResources().getString(R.string.xscrollview_header_last_time) + refreshTime);
    }

    /**
     * Told when the user asks for a refresh (pull down) or for more (pull up).
     */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
