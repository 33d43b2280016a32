/*
 * Horizontal row of face images built in code, with no AttributeSet constructor. Each image uses
 * its drawable id as both picture and view id. A tap hands a Face holding that drawable id to the
 * listener, so the listener tells the delete face apart by comparing against its drawable.
 */
package dalnovex.xiaoli.jiarebang.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dalnovex.xiaoli.jiarebang.R;

/** A row of faces to type, ending with the delete face; a tap hands the face to the listener. */
public class FaceInputView extends LinearLayout {
    /**
     * Display order; the last entry is the delete face.
     */
    private static final int[] FACES = {R.drawable.face_smile, R.drawable.face_laugh, R.drawable.face_cry,
            R.drawable.face_like, R.drawable.ic_face_delete_normal};

    public interface OnFaceClickListener {
        void selectedFace(Face face);
    }

    public static class Face {
        private final int faceId;

        public Face(int faceId) {
            this.faceId = faceId;
        }

        public int getFaceId() {
            return faceId;
        }
    }

    private OnFaceClickListener listener;

    public FaceInputView(Context context) {
        super(context);
        // 40 dp in pixels, e.g. density 2.0 gives 80 px per face.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int id : FACES) {
            ImageView face = new ImageView(context);
            face.setImageResource(id);
            face.setId(id);
            // The listener is read at tap time, so it can be set after construction; while it is
            // null, taps do nothing.
            face.setOnClickListener(v -> {
                if (listener != null) {
                    listener.selectedFace(new Face(id));
                }
            });
            addView(face, new LayoutParams(size, size));
        }
    }

    /**
     * Takes an OnFaceClickListener, not a View listener, so it sits beside View's own
     * setOnClickListener rather than replacing it.
     */
    public void setOnClickListener(OnFaceClickListener listener) {
        this.listener = listener;
    }
}
