/*
 * Drag state lives in a few fields: dispatchTouchEvent keeps the latest finger position,
 * startDragAtPosition snapshots the cell and hides it, onTouchEvent moves the snapshot and
 * reorders the adapter, and drop clears it all, while dispatchDraw paints the snapshot over the
 * cells. The grid takes the touch stream only while editMode is true and a position is held, so a
 * drag takes effect only once editMode is set as well. The adapter must be an ItemArrayAdapter.
 */
package com.calrinia.assitive_touch.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;

import app.adapter.ItemArrayAdapter;

/**
 * A GridView whose items are reordered by dragging. A long press (DragLongClickListener) starts a
 * drag at the pressed item: the item is lifted as a floating copy that follows the finger, and each
 * time the finger enters another cell the item moves there in the adapter's list and the
 * OnDragListener hears of it. Lifting the finger drops the item and ends edit mode.
 */
public class DynamicGridView extends GridView {

    /** Told each time the dragged item moves to another position. */
    public interface OnDragListener {
        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    /** Whether a long press may start editing at all. */
    public boolean editModeEnabled = true;
    /** Whether the cells shake when editing starts. */
    public boolean animateInEditMode = true;
    /** True while an item is held; the grid then takes the touch stream for the drag. */
    public boolean editMode;

    private OnDragListener onDragListener;
    /**
     * Adapter position of the held item, or INVALID_POSITION when nothing is held.
     */
    private int dragPosition = INVALID_POSITION;
    /**
     * Snapshot of the held cell, drawn in place of the hidden cell; null when no drag is running.
     */
    private Bitmap dragImage;
    private final Rect dragBounds = new Rect();
    private final Paint dragPaint = new Paint();
    /**
     * Last finger position, recorded for every event so startDragAtPosition can place the snapshot
     * under the finger.
     */
    private float touchX;
    private float touchY;
    /**
     * Finger offset inside the held cell, so the cell does not jump to put its corner under the
     * finger.
     */
    private float grabX;
    private float grabY;

    public DynamicGridView(Context context) {
        super(context);
        // Alpha 200 of 255 makes the dragged copy slightly see-through.
        dragPaint.setAlpha(200);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragPaint.setAlpha(200);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragPaint.setAlpha(200);
    }

    public void setOnDragListener(OnDragListener listener) {
        this.onDragListener = listener;
    }

    /** Gives every visible cell a short shake to show that editing has started. */
    public void startEditAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each cell turns between -2 and 2 degrees about its own centre; 80 ms each way with 5
            // repeats plays 6 swings, about 480 ms.
            RotateAnimation shake = new RotateAnimation(-2.0f, 2.0f, child.getWidth() / 2.0f, child.getHeight() / 2.0f);
            shake.setDuration(80);
            shake.setRepeatMode(Animation.REVERSE);
            shake.setRepeatCount(5);
            child.startAnimation(shake);
        }
    }

    /**
     * Lifts the item at position: its cell is hidden and a copy of it is drawn where the finger
     * is until the drop. A position with no cell on screen starts nothing.
     */
    public void startDragAtPosition(int position) {
        // Children hold only the visible cells, so the adapter position is shifted; example: first
        // visible 8 and position 11 give child 3.
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null) {
            return;
        }
        dragPosition = position;
        // An unmeasured cell has width or height 0, which createBitmap rejects, hence the floor of
        // 1.
        dragImage = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(dragImage));
        dragBounds.set(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
        // Example: a touch at (130, 260) in a cell whose corner is at (100, 200) grabs at (30,
        // 60).
        grabX = touchX - cell.getLeft();
        grabY = touchY - cell.getTop();
        // INVISIBLE keeps the cell's space, so the grid does not shift under the finger.
        cell.setVisibility(INVISIBLE);
        invalidate();
    }

    private boolean isDragging() {
        // Both are needed: a held position without editMode, or editMode without a position,
        // leaves touches to the GridView.
        return editMode && dragPosition != INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded before any child or intercept sees the event, so the position is current when a
        // long press starts the drag.
        touchX = event.getX();
        touchY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking the stream from the children while dragging keeps a cell from treating the moves
        // as its own press.
        return isDragging() || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Continuing the example: the finger at (230, 360) moves the snapshot's corner to
                // (200, 300).
                dragBounds.offsetTo((int) (event.getX() - grabX), (int) (event.getY() - grabY));
                // A point between cells gives INVALID_POSITION and changes nothing, and staying
                // over the held cell does not reorder again.
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    int from = dragPosition;
                    ((ItemArrayAdapter) getAdapter()).reorderItems(from, target);
                    dragPosition = target;
                    if (onDragListener != null) {
                        onDragListener.onDragPositionsChanged(from, target);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drop();
                // After the drop the GridView still gets the up or cancel, so it can end its own
                // press state.
                return super.onTouchEvent(event);
            default:
                return true;
        }
    }

    // Puts the held item down in the cell it is over and leaves edit mode.
    private void drop() {
        // Clearing dragPosition makes isDragging false, so later events go back to the GridView.
        dragPosition = INVALID_POSITION;
        dragImage = null;
        editMode = false;
        // Every cell is shown again, since the hidden one may have been rebound to another
        // position.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Cells are rebound by position after each move, so the hidden cell follows the item.
        for (int i = 0; i < getChildCount(); i++) {
            // Example: first visible 4 and dragPosition 6 hide child 2 and show all the others.
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == dragPosition ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children puts the snapshot on top of every cell.
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, null, dragBounds, dragPaint);
        }
    }
}
