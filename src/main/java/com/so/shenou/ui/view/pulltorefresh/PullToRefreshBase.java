/*
 * Lays out two children vertically: the view from createRefreshableView, which fills the height,
 * and a small progress bar. The bar sits above the view for PULL_FROM_START and below it for
 * PULL_FROM_END. Touches are taken from the child only when the child cannot scroll further in the
 * pull direction and the finger has moved past the touch slop. The layout then scrolls by half the
 * pull distance. On release, a pull of at least 60dp calls setRefreshing, which shows the bar and
 * calls the listener once; onRefreshComplete hides the bar and allows the next pull.
 */
package com.so.shenou.ui.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.so.shenou.util.Logger;

/**
 * Wraps a scrolling view: pulling it past its start or end (per Mode) far enough calls the refresh
 * listener and shows a spinner until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final String TAG = PullToRefreshBase.class.getSimpleName();

	public static enum Mode {
		PULL_FROM_START, PULL_FROM_END;

		/**
		 * An alias of PULL_FROM_END, not a third mode.
		 */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private T mRefreshableView;
	private ProgressBar mIndicator;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	/**
	 * True from setRefreshing until onRefreshComplete. It blocks new pulls and repeated listener
	 * calls.
	 */
	private boolean mRefreshing;
	/**
	 * Set once a gesture counts as a pull. From then until the next down, this view handles the
	 * gesture instead of the child.
	 */
	private boolean mPulling;
	private float mDownY;
	private int mTouchSlop;
	/**
	 * Release distance needed to refresh, in pixels: 60dp, so 120px at density 2.0.
	 */
	private int mPullThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected abstract T createRefreshableView(Context context);

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mRefreshableView = createRefreshableView(context);
		// Calls super.addView because this class's addView forwards to the refreshable view. A
		// height of 0 with weight 1 gives the view all the space the indicator leaves.
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mIndicator.setVisibility(GONE);
		addIndicator();
	}

	private void addIndicator() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Index -1 appends the bar below the content; index 0 puts it above.
		super.addView(mIndicator, mMode == Mode.PULL_FROM_END ? -1 : 0, params);
	}

	/**
	 * Children given in XML go into the refreshable view.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		// Removing and re-adding moves the indicator to the side that matches the new mode.
		removeView(mIndicator);
		addIndicator();
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	public final void setRefreshing() {
		// Keeps the listener from being called again while a refresh is running.
		if (mRefreshing) {
			return;
		}
		Logger.d(TAG, "setRefreshing: " + mMode);
		mRefreshing = true;
		mIndicator.setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mIndicator.setVisibility(GONE);
	}

	private boolean isReadyForPull() {
		// canScrollVertically(1) asks whether the content can scroll down, and -1 whether it can
		// scroll up. A pull only starts at the edge the mode pulls from.
		return !mRefreshing && !mRefreshableView.canScrollVertically(mMode == Mode.PULL_FROM_END ? 1 : -1);
	}

	private float getPullDistance(MotionEvent ev) {
		// Positive when the finger moves in the pull direction: down for start, up for end.
		return mMode == Mode.PULL_FROM_END ? mDownY - ev.getY() : ev.getY() - mDownY;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			mPulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
			// Once true it is not checked again until the next down, so a finger moving back
			// toward the start stays with this view.
			mPulling = isReadyForPull() && getPullDistance(ev) > mTouchSlop;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the child.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			// Returning true keeps later moves coming here when no child took the down event.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling) {
				mPulling = isReadyForPull() && getPullDistance(ev) > mTouchSlop;
			}
			if (mPulling) {
				// Half the distance, floored at 0; for example, a 200px pull scrolls by 100px. A
				// negative scroll in start mode shows the content moved down.
				int offset = (int) Math.max(0, getPullDistance(ev)) / 2;
				scrollTo(0, mMode == Mode.PULL_FROM_END ? offset : -offset);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The content snaps back on every release or cancel, and a cancel never refreshes.
			scrollTo(0, 0);
			if (mPulling && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& getPullDistance(ev) >= mPullThreshold) {
				setRefreshing();
			}
			mPulling = false;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
