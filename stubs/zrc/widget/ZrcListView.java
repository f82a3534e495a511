package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the ZrcListView pull-to-refresh list, which no registry serves: a small working
 * replacement with only what the app calls. A ListView whose header shows the refresh state and
 * whose footer shows the load-more state.
 */
public class ZrcListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        /** position counts the adapter's rows, without the header. */
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private SimpleHeader header;
    private SimpleFooter footer;
    private OnStartListener refreshListener, loadMoreListener;
    private boolean refreshing, loadingMore, loadMoreOn;
    private int topInAnim, bottomInAnim, lastFirst = -1, lastLast = -1;
    private float downY = -1;

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setHeadable(SimpleHeader header) {
        this.header = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
        addFooterView(footer, null, false);
    }

    public void setItemAnimForTopIn(int anim) {
        topInAnim = anim;
    }

    public void setItemAnimForBottomIn(int anim) {
        bottomInAnim = anim;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(ZrcListView.this, view, position - getHeaderViewsCount(), id);
            }
        });
    }

    /** Shows the header and fires the refresh listener. */
    public void refresh() {
        refreshing = true;
        header.show("加载中…", true);
        setSelection(0);
        if (refreshListener != null) {
            refreshListener.onStart();
        }
    }

    public void setRefreshSuccess(String msg) {
        closeRefresh(msg);
    }

    public void setRefreshFail(String msg) {
        closeRefresh(msg);
    }

    /** Shows msg in the header, then closes it. */
    private void closeRefresh(String msg) {
        refreshing = false;
        header.show(msg, false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                header.hide();
            }
        }, 800);
    }

    public void startLoadMore() {
        loadMoreOn = true;
    }

    public void stopLoadMore() {
        loadMoreOn = false;
        setLoadMoreSuccess();
    }

    public void setLoadMoreSuccess() {
        loadingMore = false;
        footer.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
            downY = atTop ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Pulled down from the top by a fifth of the list's height and let go.
            if (downY >= 0 && ev.getY() - downY > getHeight() / 5f && !refreshing) {
                refresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        int last = first + visible - 1;
        if (visible > 0 && lastLast >= 0) {
            if (first < lastFirst && topInAnim != 0) {
                getChildAt(0).startAnimation(AnimationUtils.loadAnimation(getContext(), topInAnim));
            }
            if (last > lastLast && bottomInAnim != 0) {
                getChildAt(visible - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), bottomInAnim));
            }
        }
        lastFirst = first;
        lastLast = last;
        int rows = total - getHeaderViewsCount() - getFooterViewsCount();
        if (loadMoreOn && !loadingMore && !refreshing && rows > 0 && last >= total - 1 && loadMoreListener != null) {
            loadingMore = true;
            footer.show("加载中…", true);
            loadMoreListener.onStart();
        }
    }
}
