// Stand-in for the ChirdSdk camera SDK's video surface: keeps the last frame it was given.
package ChirdSdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class StreamView extends SurfaceView {
    private int showMode;
    private Bitmap frame;

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void showBitmap(Bitmap bitmap) {
        frame = bitmap;
        postInvalidate();
    }
}
