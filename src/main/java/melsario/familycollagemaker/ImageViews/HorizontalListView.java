/*
 * Places every adapter item side by side in onLayout, each shifted left by scrollOffset. Scrolling
 * moves the existing children instead of laying them out again. Drags go through the
 * GestureDetector straight to scrollTo; flings start the Scroller, and computeScroll feeds its
 * positions back to scrollTo frame by frame. A new adapter or a data change sets dataChanged,
 * which makes the next layout rebuild all children and contentWidth.
 */
package melsario.familycollagemaker.ImageViews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A horizontal strip of the adapter's items that the user scrolls and flings sideways. A tap on an
 * item goes to the OnItemClickListener with the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private final Scroller scroller;
    private final GestureDetector gestures;
    /**
     * Pixels scrolled from the left edge of the content, kept between 0 and maxOffset().
     */
    private int scrollOffset;
    /**
     * Sum of the children's measured widths from the last rebuild.
     */
    private int contentWidth;
    /**
     * True at the start, so the first layout builds the children.
     */
    private boolean dataChanged = true;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling. Returning true lets the detector see the rest
                // of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, which scrolls further into the
                // content.
                scrollTo(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a finger moving right scrolls back toward the
                // start. The fling is bounded to the range 0 to maxOffset().
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A child's index equals its adapter position, because every item is a child and
                // children are added in adapter order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts at the left edge, and onChanged forces a rebuild.
        scrollOffset = 0;
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private int maxOffset() {
        // E.g. content 1200 wide in a view 400 wide gives 800. Content narrower than the view
        // gives 0, so it can't scroll.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollTo(int offset) {
        offset = Math.max(0, Math.min(offset, maxOffset()));
        // E.g. moving from 100 to 150 gives dx = -50, which shifts every child 50 pixels left.
        int dx = scrollOffset - offset;
        scrollOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // While the Scroller runs, each frame moves to its current x and asks for the next
            // frame.
            scrollTo(scroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        if (dataChanged || changed) {
            // Items are made anew from the adapter, each reusing the view it had before.
            int height = bottom - top;
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            int x = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // The child that had the same index before the rebuild is offered to the adapter
                // for reuse.
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // Without a fixed width, an item may be at most as wide as the strip is high. The
                // height is always the strip's.
                child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), height);
                x += child.getMeasuredWidth();
            }
            contentWidth = x;
            dataChanged = false;
            // Re-clamps the offset to the new content width. E.g. an offset of 800 with a new
            // maxOffset of 300 moves every child 500 pixels right.
            scrollTo(scrollOffset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
