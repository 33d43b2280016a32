/*
 * A custom wheel view with a short touch protocol. ACTION_DOWN records the finger and ACTION_MOVE
 * stores the drag distance in scrollY. onDraw paints rows around selectedItemPosition, shifted by
 * that distance. On release the drag is rounded to whole rows, applied to the selection (wrapped
 * when cyclic, clamped otherwise) and reported to the listener. Only the selection, not the
 * offset, lasts past a gesture.
 */
package com.dalmenix.pondteam.custom.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's wheel picker: a vertical list of items with the selected one in the middle. The
 * user drags it up or down; when the finger lifts it settles on an item and tells the listener.
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * Rows that fit the measured height; onDraw adds one spare row above and below, so a row
     * sliding in is already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List data = new ArrayList();
    /**
     * Kept within 0..size-1 by setData and setSelectedItemPosition, and 0 when data is empty.
     */
    private int selectedItemPosition;
    private boolean cyclic;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;
    /**
     * Drag distance in pixels since ACTION_DOWN, positive when the finger moves down; reset to 0
     * on release.
     */
    private float scrollY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 18 sp converted to pixels with the font scale.
        setItemTextSize((int) (18 * context.getResources().getDisplayMetrics().scaledDensity));
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        // A shorter list pulls the selection to its last item, e.g. 7 with five items becomes 4;
        // an empty list gives 0.
        if (selectedItemPosition >= this.data.size()) {
            selectedItemPosition = Math.max(0, this.data.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        // With empty data the min gives -1 and the max raises it to 0.
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    private int itemHeight() {
        // Row height is twice the text size, e.g. 18 sp at scale 2 gives 36 px text and 72 px
        // rows.
        return (int) (paint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least as wide as four digits, widened to the longest item text.
        float width = paint.measureText("0000");
        for (Object o : data) {
            width = Math.max(width, paint.measureText(String.valueOf(o)));
        }
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        if (size == 0) {
            return;
        }
        int h = itemHeight();
        // Whole rows the drag has passed; the remainder offsets the centre. E.g. h=72 and
        // scrollY=100 give shift 1 and centerY 28 px below the middle; the middle slot then shows
        // item selected-1.
        int shift = Math.round(scrollY / h);
        float centerY = getHeight() / 2f + (scrollY - shift * h);
        // i runs from -3 to 3: the five visible rows plus one spare on each side.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selectedItemPosition - shift + i;
            if (cyclic) {
                // The double modulo keeps the index non-negative, e.g. -1 with 10 items gives 9.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // The middle slot is black during a drag too, whichever item passes through it.
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent+ascent centres the glyphs vertically on the row's
            // middle.
            float y = centerY + i * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Each gesture starts from no offset.
                scrollY = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollY = event.getY() - downY;
                // E.g. a drag of -150 px with 72 px rows rounds to -2 and moves the selection two
                // items later.
                int steps = Math.round(scrollY / itemHeight());
                scrollY = 0;
                if (data.isEmpty()) {
                    return true;
                }
                int position = selectedItemPosition - steps;
                if (cyclic) {
                    // The non-cyclic case is clamped by setSelectedItemPosition instead.
                    position = ((position % data.size()) + data.size()) % data.size();
                }
                setSelectedItemPosition(position);
                if (listener != null) {
                    // Fires on every release and on ACTION_CANCEL, even when the selection did not
                    // change.
                    listener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
