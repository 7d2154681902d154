package com.lorvatia.core.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView with pull-to-refresh (a downward drag of the list top) and load-more (scrolling to
 * the last item), reported through a LoadingListener.
 */
public class XRecyclerView extends RecyclerView {
    private static final float PULL_DISTANCE = 200f;
    private LoadingListener mLoadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean isNoMore;
    private boolean isLoadingData;
    private boolean isRefreshing;
    private float mLastY = -1;
    private float mPulled;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** This view draws no refresh or load-more indicator, so the styles and arrow are not used. */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * Ends a load-more; with noMore set no further page is asked for until reset.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
    }

    public void refreshComplete() {
        isRefreshing = false;
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
    }

    /** Ends any refresh or load-more after a failed request. */
    public void reset() {
        refreshComplete();
        loadMoreComplete();
    }

    public void destroy() {
        mLoadingListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN || mLastY == -1) {
            mLastY = e.getRawY();
            mPulled = 0;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - mLastY;
            mLastY = e.getRawY();
            mPulled = canScrollVertically(-1) ? 0 : Math.max(0, mPulled + dy);
        } else {
            mLastY = -1;
            if (mPulled > PULL_DISTANCE && !isRefreshing && mLoadingListener != null) {
                isRefreshing = true;
                mLoadingListener.onRefresh();
            }
            mPulled = 0;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled || isNoMore
                || isLoadingData || isRefreshing || layoutManager == null) {
            return;
        }
        int last;
        if (layoutManager instanceof GridLayoutManager) {
            last = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            last = into[0];
            for (int p : into) last = Math.max(last, p);
        } else {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager.getChildCount() > 0 && last >= layoutManager.getItemCount() - 1) {
            isLoadingData = true;
            mLoadingListener.onLoadMore();
        }
    }
}
