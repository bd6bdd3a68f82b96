/*
 * ExpandableListView that keeps a group header docked over its top edge and shares vertical
 * scrolling with its parent. On every scroll, the adapter, if it implements IShrinkController,
 * returns a state for the first visible position. State 3 pins the header, 2 pushes it up by the
 * next row, and 1 hides it. The listener refills the header view whenever it is shown. Touches on
 * a pinned header are captured and toggle its group. dispatchTouchEvent lets the parent take over
 * only when the list is at its top or bottom edge.
 */
package com.dramerio.evaluation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

public class ExpandableListViewScroll_1024 extends android.widget.ExpandableListView implements
		AbsListView.OnScrollListener {

	private View mDockingHeader;// 嵌套的上部收缩表头

	private int mDockingHeaderWidth;
	private int mDockingHeaderHeight;

	private boolean mDockingHeaderVisible;// 收缩表头是否可见
	private int mDockingHeaderState = 1;// 收缩表头当前状态

	private IShrinkHeaderUpdateLis mListener;// 收缩表头更新数据回调
	
	public static int oneselfStop = 1;//listview不允许父layout滑动
	public static int parentStop = oneselfStop<<1;//listview允许父layout滑动
	/**
	 * One-byte array used only as the monitor for setMode and getMode.
	 */
	private byte[] lock = new byte[1];
	public static int defaultMode;
	private int mode = oneselfStop;
	/**
	 * Raw screen Y of the latest move, compared against down, the raw Y at ACTION_DOWN.
	 */
	float y;
	float down=0;  

	public void setMode(int mode) {
		synchronized(lock){
			this.mode = mode;
		}
	}
	
	public int getMode() {
		synchronized(lock){
			return mode;
		}
	}
	
	
	public ExpandableListViewScroll_1024(Context context) {
		this(context, null);
	}

	public ExpandableListViewScroll_1024(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableListViewScroll_1024(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The list listens to its own scrolling. Installing another scroll listener replaces this
		// one and stops header updates.
		setOnScrollListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 536870911;
		// measureHight keeps an EXACTLY size, takes the smaller of the cap and the spec size for
		// AT_MOST, and uses the cap for UNSPECIFIED. Inside a parent that measures UNSPECIFIED,
		// the list therefore gets a large AT_MOST bound and measures tall enough for all its rows.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measureHight(maxHeight, heightMeasureSpec), View.MeasureSpec.AT_MOST));

		if (mDockingHeader != null) {
			// The header is measured with the list's specs. Its size is reused by onLayout and
			// updateDockingHeader.
			measureChild(mDockingHeader, widthMeasureSpec, heightMeasureSpec);
			mDockingHeaderWidth = mDockingHeader.getMeasuredWidth();
			mDockingHeaderHeight = mDockingHeader.getMeasuredHeight();
		}
	}

	private int measureHight(int maxHeight,int measureSpec) {  
	      int specSize = 0;  
	      int result = maxHeight;  
	      int specMode = View.MeasureSpec.getMode(measureSpec);  
	      specSize = View.MeasureSpec.getSize(measureSpec);  
	      if(specMode == View.MeasureSpec.EXACTLY){  
	      	result = specSize;  
	      }else if(specMode == View.MeasureSpec.AT_MOST){  
	          result = Math.min(maxHeight, specSize);  
	      }  
	      return result;  
	  } 
	
    public boolean isBottom() {
        // For example, a first visible position of 10 with 5 children and a count of 15 counts as
        // bottom.
        return  getFirstVisiblePosition()+getChildCount() >=   getCount();
    }

    public boolean isTop() {
        return getFirstVisiblePosition() == 0;
    }
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			down = ev.getRawY();
			// At the start of a gesture the parent is blocked from intercepting, so the list
			// receives the whole drag by default.
			getParent().requestDisallowInterceptTouchEvent(true);
			

			break;
		case MotionEvent.ACTION_MOVE:
			 y = ev.getRawY();
			// Movement is measured from the down point. At the top, a downward drag of more than 1
			// px hands the gesture to the parent. At the bottom, an upward drag does. Between the
			// edges the flag set at ACTION_DOWN stays.
			if(isTop()){
				if (y - down > 1) {  
		                getParent().requestDisallowInterceptTouchEvent(false);  	                
		            } else {  
		                getParent().requestDisallowInterceptTouchEvent(true);  
		            }  
			}else if (isBottom()) {
				  if (y - down > 1) {  
		                getParent().requestDisallowInterceptTouchEvent(true);  
		            } else {  
		                getParent().requestDisallowInterceptTouchEvent(false);  
		            }  
			}
			 break;

		
		

		}

		return super.dispatchTouchEvent(ev);
	}
	
	
	// 设置收缩表头
	public void setShrinkHeader(View dockView, IShrinkHeaderUpdateLis listener) {
		mDockingHeader = dockView;
		mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mDockingHeader != null) {
			// The header is placed at the top-left at its measured size. State 2 later re-lays it
			// out with a vertical offset.
			mDockingHeader.layout(0, 0, mDockingHeaderWidth,
					mDockingHeaderHeight);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDockingHeaderVisible) {
			// The header is drawn after the rows, so it covers them.
			drawChild(canvas, mDockingHeader, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The flat index of the first visible row is unpacked into its group and child positions.
		long position = getExpandableListPosition(firstVisibleItem);
		int groupPosition = getPackedPositionGroup(position);
		int childPosition = getPackedPositionChild(position);
		updateDockingHeader(groupPosition, childPosition);
	}

	private void updateDockingHeader(int groupPosition, int childPosition) {
		if (getExpandableListAdapter() == null) {// 没适配器数据源,不需要收缩表头
			return;
		}
		if (getExpandableListAdapter() instanceof IShrinkController) {// 有适配器,且实现收缩表头,收缩表头设置数据
			mDockingHeaderState = ((IShrinkController) getExpandableListAdapter())
					.getDockingState(groupPosition, childPosition);// 得到收缩表头当前状态
			switch (mDockingHeaderState) {
			case 3:// 显示在顶部
				if (mListener != null) {// 收缩表头数据更新回调
					mListener.onUpdate(mDockingHeader, groupPosition,
							isGroupExpanded(groupPosition));
				}
				// The header is re-measured against its saved size before layout, because the
				// listener may have changed its contents.
				mDockingHeader.measure(
						MeasureSpec.makeMeasureSpec(mDockingHeaderWidth,
								MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(mDockingHeaderHeight,
								MeasureSpec.AT_MOST));
				mDockingHeader.layout(0, 0, mDockingHeaderWidth,
						mDockingHeaderHeight);
				mDockingHeaderVisible = true;
				break;
			case 1:// 不显示
				mDockingHeaderVisible = false;
				break;
			case 2:// 收缩表头隐藏,即全部压缩在listview顶部
				if (mListener != null) {
					mListener.onUpdate(mDockingHeader, groupPosition,
							isGroupExpanded(groupPosition));
				}
				// getChildAt(0) must return a view here. The header is shifted up by the amount
				// the first row's bottom sits above the header's height. For example, with a
				// height of 100 and a bottom of 60, distance is -40 and the header spans -40 to
				// 60.
				View firstView = getChildAt(0);
				int distance = 0;
				if (firstView.getBottom() < mDockingHeaderHeight) {
					distance = firstView.getBottom() - mDockingHeaderHeight;
				}
				mDockingHeader.measure(
						MeasureSpec.makeMeasureSpec(mDockingHeaderWidth,
								MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(mDockingHeaderHeight,
								MeasureSpec.AT_MOST));
				mDockingHeader.layout(0, distance, mDockingHeaderWidth,
						mDockingHeaderHeight + distance);
				mDockingHeaderVisible = true;
				break;
			default:

				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (mDockingHeaderVisible) {
				Rect bounds = new Rect();
				mDockingHeader.getDrawingRect(bounds);
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				// A down inside a pinned header, state 3, is intercepted so the rows beneath it
				// never see the touch.
				if (bounds.contains(x,y) && mDockingHeaderState == 3) {
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDockingHeaderVisible) {
			Rect bounds = new Rect();
			mDockingHeader.getDrawingRect(bounds);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				if (bounds.contains(x,y)) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// On release inside a pinned header, the group of the first visible row is
				// expanded or collapsed, and the event is consumed.
				int p = getFirstVisiblePosition();
				long lp = getExpandableListPosition(p);
				int groupPosition1 = ExpandableListView
						.getPackedPositionGroup(lp);
				int x1 = (int) ev.getX();
				int y1 = (int) ev.getY();
				if (bounds.contains(x1,y1)) {
					if (mDockingHeaderState == 3) {
						if (isGroupExpanded(groupPosition1)) {
							collapseGroup(groupPosition1);// 隐藏数据
						} else {
							expandGroup(groupPosition1);// 展开数据
						}
						return true;
					}
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Left empty. The interface requires it, and only onScroll drives the header.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

}
