package com.dramerio.model.thridpart.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * The pulling shared by the pull-to-refresh views: a head above the content and (for views that
 * load more) a foot below it. Pulling the content down when it is at its top shows the head;
 * released past the head's height it starts a refresh, which stays shown until refreshFinish
 * tells the result. Pulling up at the content's bottom does the same with the foot and
 * loadmoreFinish. A result shows for a second before the head or foot slides away.
 */
public abstract class BasePullLayout extends ViewGroup {

    private static final int STATE_INIT = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_RELEASE_TO_LOAD = 3;
    private static final int STATE_LOADING = 4;
    /** A refresh or load has ended and shows its result. */
    private static final int STATE_DONE = 5;

    private static final float PULL_RATIO = 2f;
    private static final int RESULT_SHOW_TIME = 1000;
    private static final int SLIDE_DURATION = 250;

    private final View mHeaderView;
    private final TextView mTvHeader;
    private final ProgressBar mPbHeader;
    private final View mFooterView;
    private final TextView mTvFooter;
    private final ProgressBar mPbFooter;
    private View mContentView;
    private final int mHeadHeight;
    private final int mTouchSlop;

    private int mState = STATE_INIT;
    /** How far the content is pulled down (at least 0) and up (at most 0), in pixels. */
    private float mPullDownY;
    private float mPullUpY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mIsPulling;
    private boolean mIsPullingDown;
    private ValueAnimator mAnimator;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            slideTo(0, 0, new Runnable() {
                @Override
                public void run() {
                    setState(STATE_INIT);
                }
            });
        }
    };

    /**
     * @param hasFooter whether pulling up can load more; without a foot the content can still
     *                  be pulled up where canPullUp allows, and springs back
     */
    protected BasePullLayout(Context context, AttributeSet attrs, boolean hasFooter) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadHeight = getResources().getDimensionPixelSize(R.dimen.views_refresh_head_height);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.views_refresh_state, this, false);
        mTvHeader = (TextView) mHeaderView.findViewById(R.id.views_tv_refresh_state);
        mPbHeader = (ProgressBar) mHeaderView.findViewById(R.id.views_pb_refresh_state);
        addView(mHeaderView);
        if (hasFooter) {
            mFooterView = inflater.inflate(R.layout.views_refresh_state, this, false);
            mTvFooter = (TextView) mFooterView.findViewById(R.id.views_tv_refresh_state);
            mPbFooter = (ProgressBar) mFooterView.findViewById(R.id.views_pb_refresh_state);
            addView(mFooterView);
        } else {
            mFooterView = null;
            mTvFooter = null;
            mPbFooter = null;
        }
        setState(STATE_INIT);
    }

    /** Whether the content is at its top, so pulling down shows the head. */
    protected abstract boolean canPullDown();

    /** Whether the content is at its bottom and may be pulled up. */
    protected abstract boolean canPullUp();

    /** A refresh starts: tell the listener. */
    protected abstract void onStartRefresh();

    /** A load-more starts (views with a foot only): tell the listener. */
    protected void onStartLoadMore() {
    }

    /** The content has moved to offset pixels below its place (negative: above). */
    protected void onPullOffsetChanged(float offset) {
    }

    /** Sets the content view, for subclasses that build it themselves. */
    protected void setContentView(View contentView) {
        mContentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected View getContentView() {
        return mContentView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mContentView == null) {
            // The one child given in the layout is the content.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    mContentView = child;
                    break;
                }
            }
        }
    }

    /** Shows the head and starts a refresh, as if the user had pulled; not while one runs. */
    public void autoRefresh() {
        if (mIsPulling || (mState != STATE_INIT && mState != STATE_DONE)) {
            return;
        }
        removeCallbacks(mHideRunnable);
        mPullUpY = 0;
        startRefreshing();
    }

    /** Shows the foot and starts a load-more; not while a refresh or load runs. */
    protected void autoLoadMore() {
        if (mFooterView == null || mIsPulling || (mState != STATE_INIT && mState != STATE_DONE)) {
            return;
        }
        removeCallbacks(mHideRunnable);
        mPullDownY = 0;
        startLoading();
    }

    /** Ends the refresh: 0 shows success, any other value failure. Without a refresh, nothing. */
    public void refreshFinish(int result) {
        if (mState != STATE_REFRESHING) {
            return;
        }
        setState(STATE_DONE);
        mTvHeader.setText(result == 0 ? R.string.views_refresh_succeed : R.string.views_refresh_fail);
        postDelayed(mHideRunnable, RESULT_SHOW_TIME);
    }

    /**
     * Ends the load-more: 0 shows success, 2 that there is no more data, any other value
     * failure. Without a load-more, nothing.
     */
    public void loadmoreFinish(int result) {
        if (mState != STATE_LOADING) {
            return;
        }
        setState(STATE_DONE);
        mTvFooter.setText(result == 0 ? R.string.views_load_succeed
                : result == 2 ? R.string.views_load_nomore : R.string.views_load_fail);
        postDelayed(mHideRunnable, RESULT_SHOW_TIME);
    }

    /** True while a refresh or a load-more runs (before its finish call). */
    protected boolean isWorking() {
        return mState == STATE_REFRESHING || mState == STATE_LOADING;
    }

    private void startRefreshing() {
        setState(STATE_REFRESHING);
        slideTo(mHeadHeight, 0, null);
        onStartRefresh();
    }

    private void startLoading() {
        setState(STATE_LOADING);
        slideTo(0, -mHeadHeight, null);
        onStartLoadMore();
    }

    private void setState(int state) {
        mState = state;
        mPbHeader.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        if (state == STATE_INIT) {
            mTvHeader.setText(R.string.views_pull_to_refresh);
        } else if (state == STATE_RELEASE_TO_REFRESH) {
            mTvHeader.setText(R.string.views_release_to_refresh);
        } else if (state == STATE_REFRESHING) {
            mTvHeader.setText(R.string.views_refreshing);
        }
        if (mFooterView != null) {
            mPbFooter.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            if (state == STATE_INIT) {
                mTvFooter.setText(R.string.views_pullup_to_load);
            } else if (state == STATE_RELEASE_TO_LOAD) {
                mTvFooter.setText(R.string.views_release_to_load);
            } else if (state == STATE_LOADING) {
                mTvFooter.setText(R.string.views_loading);
            }
        }
    }

    /** Slides the content to the given pull distances, then runs onEnd (if not cut short). */
    private void slideTo(float pullDownY, float pullUpY, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float fromDown = mPullDownY;
        final float fromUp = mPullUpY;
        final float toDown = pullDownY;
        final float toUp = pullUpY;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(SLIDE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                mPullDownY = fromDown + (toDown - fromDown) * f;
                mPullUpY = fromUp + (toUp - fromUp) * f;
                applyOffset();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mIsCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mIsCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mIsCancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator.start();
    }

    private void stopSliding() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void applyOffset() {
        // Through a layout pass, not by laying the children out here: a list whose data changed
        // meanwhile must be measured and laid out, or its rows are never made.
        requestLayout();
        invalidate();
        onPullOffsetChanged(mPullDownY + mPullUpY);
    }

    /** Starts a pull when a move goes up or down past the slop where the content allows it. */
    private boolean startsPull(MotionEvent ev) {
        if (mState != STATE_INIT) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            mIsPullingDown = true;
        } else if (dy < 0 && canPullUp()) {
            mIsPullingDown = false;
        } else {
            return false;
        }
        stopSliding();
        mIsPulling = true;
        mLastY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsPulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startsPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing in the content took the touch: follow it, to pull an empty view.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsPulling && !startsPull(ev)) {
                    return true;
                }
                float delta = (ev.getY() - mLastY) / PULL_RATIO;
                mLastY = ev.getY();
                if (mIsPullingDown) {
                    mPullDownY = Math.max(0, Math.min(getMeasuredHeight(), mPullDownY + delta));
                    setState(mPullDownY >= mHeadHeight ? STATE_RELEASE_TO_REFRESH : STATE_INIT);
                } else {
                    mPullUpY = Math.min(0, Math.max(-getMeasuredHeight(), mPullUpY + delta));
                    setState(mFooterView != null && -mPullUpY >= mHeadHeight ? STATE_RELEASE_TO_LOAD : STATE_INIT);
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    mIsPulling = false;
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else if (mState == STATE_RELEASE_TO_LOAD) {
                        startLoading();
                    } else {
                        slideTo(0, 0, null);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mContentView != null) {
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            width = resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec);
            height = resolveSize(mContentView.getMeasuredHeight(), heightMeasureSpec);
        }
        int headSpec = MeasureSpec.makeMeasureSpec(mHeadHeight, MeasureSpec.EXACTLY);
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), headSpec);
        if (mFooterView != null) {
            mFooterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), headSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int offset = (int) (mPullDownY + mPullUpY);
        mHeaderView.layout(0, offset - mHeadHeight, width, offset);
        if (mContentView != null) {
            mContentView.layout(0, offset, width, offset + height);
        }
        if (mFooterView != null) {
            mFooterView.layout(0, offset + height, width, offset + height + mHeadHeight);
        }
    }
}
