/*
 * Vertical LinearLayout that stacks a header container above a ListView and turns a downward drag
 * at the top of the list into a growing header with a four-step refresh state. dispatchTouchEvent
 * watches each gesture. When the list's first row sits flush at the top and the finger moves down
 * more than 5 pixels, or a pull is already under way, it sends the move to applyHeaderHeight and
 * updateRefreshView instead of the list. The header first follows the finger, then grows damped
 * past full height, where the state becomes release. Lifting the finger then starts loading,
 * otherwise the header collapses to idle, and touches pass straight through while loading until
 * completeRefresh. Each state change goes to the optional listener.
 */
package com.dorritia.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * this container may only contain 2 children:List and header.
 *
 */
public class PullRefreshContainerView extends LinearLayout {
    /**
     * Full header height in pixels; init multiplies it by screen density once, e.g. 100 at density
     * 2 becomes 200.
     */
    private int REFRESH_VIEW_HEIGHT = 100;
    public final static int STATE_IDLE = 0;
    public final static int STATE_PULL = 1;
    public final static int STATE_RELEASE = 2;
    public final static int STATE_LOADING = 3;

    private ListView mList;
    private View mHeaderView;
    private LinearLayout mHeaderContainer;

    private int mState;

    // Current height of the header container
    private int mCurRefreshViewHeight = 60;
    /**
     * Y of the ACTION_DOWN that began the gesture; drag distances are measured from it, not from
     * the previous move.
     */
    private int mLastMotionY;
    /**
     * Y of the previous dispatched event, compared with the current one to spot a downward step of
     * more than 5 pixels.
     */
    private float mInterceptY;

    /**
     * False while the header, not the list, takes the drag; decides whether ACTION_UP still
     * reaches the list.
     */
    private boolean mScrollingList = true;

    private OnChangeStateListener mOnChangeStateListener;

    public PullRefreshContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshContainerView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init(context);
    }

    /**
     * Adds the header container first so it sits above the list, collapses it, and fills it with a
     * default text header and an empty ListView that setRefreshHeader and setList can replace.
     */
    private void init(Context context) {
        mState = STATE_IDLE;

        float density = context.getResources().getDisplayMetrics().density;
        REFRESH_VIEW_HEIGHT *= density;
        setVerticalFadingEdgeEnabled(false);
        setVerticalScrollBarEnabled(false);

        setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new LinearLayout(context);
        addView(mHeaderContainer);
        // 1 marks the collapsed state; setRefreshViewHeight turns it into a 1x1 box rather than a
        // full-width strip.
        setRefreshViewHeight(1);
        TextView t = new TextView(context);
        t.setText("Default refresh header.");
        setRefreshHeader(t);

        setList(new ListView(context));
    }

    /**
     * 设置列表
     *
     * @param list
     */
    public void setList(ListView list) {
        // The old list is removed and the new one detached from any parent before being added
        // below the header, since a view can have only one parent.
        if (this.mList != null) {
            removeView(this.mList);
        }
        this.mList = list;
        // 如果ListView有父视图，先删除
        if (this.mList.getParent() != null) {
            ((ViewGroup) this.mList.getParent()).removeView(this.mList);
        }
        this.mList.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        addView(this.mList);
    }

    public ListView getList() {
        return this.mList;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Read before overwriting so the move case can compare this event with the one before it.
        float lastY = mInterceptY;
        mInterceptY = e.getY();
        // 正在loading状态
        if (mState == STATE_LOADING) {
            // While loading, the header stays at full height and every event goes to the children
            // untouched.
            return super.dispatchTouchEvent(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = (int) e.getY();
                mScrollingList = true;
                return super.dispatchTouchEvent(e);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing past full height starts a refresh; any other ending, including a
                // cancel, collapses the header.
                if (mState == STATE_RELEASE) {
                    refresh();
                } else {
                    changeState(STATE_IDLE);
                }

                // Consume the event if the header was being dragged
                if (mScrollingList) {
                    return super.dispatchTouchEvent(e);
                } else {
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // 如果列表到头
                if (mList.getFirstVisiblePosition() == 0 &&
                        (mList.getChildCount() == 0 || mList.getChildAt(0).getTop() == 0)) {

                    // Pulling down, or already pulling: drag the header instead of the list
                    if ((mInterceptY - lastY) > 5 || mState == STATE_PULL || mState == STATE_RELEASE) {
                        // List is at its top and a pull applies, so the header takes this move and
                        // the list never sees it.
                        mScrollingList = false;
                        applyHeaderHeight(e);
                        return true;
                    }
                    // No pull at the top: the list scrolls this move as usual.
                    mScrollingList = true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Uses the historical points of the event so the header follows fast
     * MotionEvent.ACTION_MOVE events.
     *
     * @param e MotionEvent object
     */
    private void applyHeaderHeight(MotionEvent e) {
        // Batched points are replayed in order so the header passes through intermediate heights
        // instead of jumping.
        int count = e.getHistorySize();

        if (count > 0) {

            for (int i = 0; i < count; i++) {
                int y = (int) e.getHistoricalY(i) - mLastMotionY;
                updateRefreshView(y);
            }

        } else {
            int scrollY = (int) e.getY();
            int refreshDist = scrollY - mLastMotionY;
            updateRefreshView(refreshDist);
        }
    }

    /**
     * 根据拉动的距离更新刷新视图显示的样子。
     *
     * @param refreshDist dragDistance
     */
    private void updateRefreshView(int refreshDist) {
        // Upward or zero drag leaves height and state unchanged.
        if (refreshDist <= 0) {
            return;
        }
        // Between a quarter of full height and full height, the header follows the finger and the
        // state is pull.
        if (REFRESH_VIEW_HEIGHT / 4 <= mCurRefreshViewHeight && mCurRefreshViewHeight < REFRESH_VIEW_HEIGHT) {
            setRefreshViewHeight(refreshDist);
            // 拉动视图，状态
            changeState(STATE_PULL);
        }
        //后慢（增大阻尼）
        else if (mCurRefreshViewHeight >= REFRESH_VIEW_HEIGHT) {
            // Past full height, extra drag is scaled by full/drag; e.g. full 200, drag 300 gives
            // 200 + 100*200/300 = 266.
            setRefreshViewHeight(refreshDist > REFRESH_VIEW_HEIGHT ? (int) (REFRESH_VIEW_HEIGHT + ((float) (refreshDist - REFRESH_VIEW_HEIGHT) * REFRESH_VIEW_HEIGHT / refreshDist)) : refreshDist);
            changeState(STATE_RELEASE);
        }
        //前快 （和手势移动一致）
        else {
            // Below a quarter height, including the collapsed 1, the header follows the finger
            // with no state change.
            setRefreshViewHeight(refreshDist);
        }
    }

    private void setRefreshViewHeight(int height) {
        if (mCurRefreshViewHeight == height) {
            return;
        }

        if (height == 1) {
            mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        } else {
            mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
        }
        mCurRefreshViewHeight = height;
    }

    /**
     * Idle collapses and loading expands to full height before the state is stored and reported;
     * pull and release change only the state.
     */
    private void changeState(int state) {
        switch (state) {
            case STATE_IDLE:
                setRefreshViewHeight(1);
                break;
            case STATE_LOADING:
                setRefreshViewHeight(REFRESH_VIEW_HEIGHT);
        }
        mState = state;
        notifyStateChanged();
    }

    /**
     * Puts the new view at index 0 of the header container in place of the previous one; a null
     * view throws RuntimeException.
     */
    public void setRefreshHeader(View headerView) {
        if (mHeaderView != null) {
            mHeaderContainer.removeView(mHeaderView);
        }
        if (null != headerView) {
            mHeaderContainer.addView(headerView, 0);
        } else {
            throw new RuntimeException("Please supply a non-null header container.");
        }

        mHeaderView = headerView;
    }

    public void refresh() {
        changeState(STATE_LOADING);
    }

    /**
     * Call when the loading work ends; collapses the header and returns to idle so a new pull can
     * begin.
     */
    public void completeRefresh() {
        changeState(STATE_IDLE);
    }

    private void notifyStateChanged() {
        if (null != mOnChangeStateListener) {
            mOnChangeStateListener.onChangeState(this, mState);
        }
    }

    public void setOnChangeStateListener(OnChangeStateListener listener) {
        mOnChangeStateListener = listener;
    }

    public static interface OnChangeStateListener {
        public void onChangeState(PullRefreshContainerView view, int state);
    }
}
