// Replacement for the PhotoView library's attacher in the form this app calls (no served package
// has it): the picture first fills the view (centre-cropped), a drag on the touch view moves it and
// a pinch zooms it between the minimum and maximum scale, never leaving an empty edge.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private Matrix pendingMatrix;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private float minScale = 1f, maxScale = 3f;
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private boolean restart;

    /** The picture is shown in imageView; touches on touchView move and zoom it. */
    public PhotoViewAttacher(ImageView imageView, View touchView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).attacher = this;
        }
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(minScale / scale, Math.min(maxScale / scale, detector.getScaleFactor()));
                suppMatrix.postScale(factor, factor, detector.getFocusX() - PhotoViewAttacher.this.imageView.getLeft(),
                        detector.getFocusY() - PhotoViewAttacher.this.imageView.getTop());
                checkAndDisplay();
                return true;
            }
        });
        touchView.setOnTouchListener(this);
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            x += event.getX(i) / event.getPointerCount();
            y += event.getY(i) / event.getPointerCount();
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && !restart) {
            suppMatrix.postTranslate(x - lastX, y - lastY);
            checkAndDisplay();
        }
        // When a finger comes or goes the centre jumps, so the next move only takes the new centre.
        restart = action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP;
        lastX = x;
        lastY = y;
        return true;
    }

    /** Fits the picture to the view anew; called when the picture or the view's size changes. */
    void update() {
        Drawable d = imageView.getDrawable();
        float vw = imageView.getWidth(), vh = imageView.getHeight();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        float scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(vw / dw, vh / dh) : Math.min(vw / dw, vh / dh);
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2);
        suppMatrix.reset();
        if (pendingMatrix != null) {
            Matrix m = pendingMatrix;
            pendingMatrix = null;
            setDisplayMatrix(m);
        } else {
            checkAndDisplay();
        }
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** Keeps the zoom within its limits and the picture over the whole view, then shows it. */
    private void checkAndDisplay() {
        if (imageView.getDrawable() == null) {
            return;
        }
        float scale = getScale();
        float vw = imageView.getWidth(), vh = imageView.getHeight();
        if (scale < minScale || scale > maxScale) {
            float factor = (scale < minScale ? minScale : maxScale) / scale;
            suppMatrix.postScale(factor, factor, vw / 2, vh / 2);
        }
        RectF rect = getDisplayRect();
        float dx = fit(rect.left, rect.right, vw), dy = fit(rect.top, rect.bottom, vh);
        suppMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(getDisplayMatrix());
    }

    /** The shift that centres a side no longer than the view, or else closes an empty edge. */
    private static float fit(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    public Matrix getDisplayMatrix() {
        Matrix display = new Matrix(baseMatrix);
        display.postConcat(suppMatrix);
        return display;
    }

    /** The picture's bounds in the view under the current matrix. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        RectF rect = new RectF();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getDisplayMatrix().mapRect(rect);
        }
        return rect;
    }

    /** Shows the picture under the given matrix; before the view is laid out, once it is. */
    public void setDisplayMatrix(Matrix matrix) {
        if (imageView.getWidth() <= 0 || imageView.getDrawable() == null) {
            pendingMatrix = new Matrix(matrix);
            return;
        }
        Matrix inverse = new Matrix();
        baseMatrix.invert(inverse);
        suppMatrix.set(inverse);
        suppMatrix.postConcat(matrix);
        checkAndDisplay();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
        checkAndDisplay();
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
        checkAndDisplay();
    }

    /** The app always passes false, and nothing here changes with it. */
    public void setFaceInHole(boolean faceInHole) {
    }
}
