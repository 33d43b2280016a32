/*
 * EditText that shows a clear mark while it holds text and empties itself when that mark is
 * tapped. A text watcher adds or removes the right-hand drawable on each change, and onTouchEvent
 * treats a lift of the finger over that drawable as a clear request.
 */
package dalnovex.xiaoli.jiarebang.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import dalnovex.xiaoli.jiarebang.R;

/** An EditText with a clear mark at its right end while it holds text; tapping the mark empties it. */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Index 2 of the compound drawables is the right one, which onTouchEvent checks.
                // Text set from layout attributes arrives in the super constructor before this
                // watcher is added, so the mark first appears on the next change.
                setCompoundDrawablesWithIntrinsicBounds(0, 0, s.length() > 0 ? R.drawable.ic_edit_clear : 0, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The area to the right of width minus total right padding covers the drawable and its
        // padding. Clearing fires onTextChanged with length 0, which removes the mark again;
        // returning true consumes the lift.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
