/*
 * Holds one bitmap and a Matrix that maps bitmap coordinates to view coordinates; drawing, hit
 * tests and gestures all go through that matrix. points() maps the four corners and the centre.
 * onDraw uses them for the border and the handles, and onTouchEvent uses them for handle hits and
 * as the pivot for scaling and turning. A gesture picks its mode on ACTION_DOWN and keeps it until
 * up or cancel, while lastX and lastY carry the previous finger position between events. The
 * listener is told when to delete, enter edit mode and come to the top.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker, drawn with a matrix anywhere over the whole view. Dragging the image moves it. In
 * edit mode a border is drawn, the top-left handle deletes it and the bottom-right handle scales
 * and turns it around its centre. Touches outside the image and handles are left to the views
 * below.
 */
public class StickerView1 extends View {
    /**
     * Mode of the current touch: NONE between gestures, DRAG to move the image, ZOOM to scale and
     * turn it.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius of 12 dp. A tap within twice this distance of a handle's centre counts as
     * hitting that handle.
     */
    private final float radius = 12 * getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    private boolean isInEdit;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView1(Context context) {
        super(context);
        // The border and handle stroke is a sixth of the radius, which is 2 dp.
        handlePaint.setStrokeWidth(radius / 6);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setImagePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * A new sticker starts in the middle, a third of the view's smaller side wide.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first layout, when the old width is zero, places the image, so later size
        // changes keep where the user put it. The bitmap must therefore be set before the first
        // layout to be placed here.
        if (oldw == 0 && bitmap != null) {
            // Example: for a 900 by 1200 view and a 300 by 150 bitmap, scale = 900 / 3 / 300 = 1,
            // and the image's top-left lands at (300, 525).
            float scale = Math.min(w, h) / 3f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    /*Function to map the corners (top-left, top-right, bottom-right, bottom-left) and centre to the view*/
    private float[] points() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Stored as x, y pairs: 0-1 top-left, 2-3 top-right, 4-5 bottom-right, 6-7 bottom-left,
        // 8-9 centre.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (isInEdit) {
            float[] p = points();
            handlePaint.setColor(Color.WHITE);
            // Four segments, each corner to the next and back to the top-left, so the border
            // follows any rotation.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[4], p[5],
                    p[4], p[5], p[6], p[7], p[6], p[7], p[0], p[1]}, handlePaint);
            handlePaint.setColor(Color.RED);
            // The red delete handle sits on the top-left corner and the blue scale-and-turn handle
            // on the bottom-right corner.
            canvas.drawCircle(p[0], p[1], radius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(p[4], p[5], radius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no image, every touch passes through to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = points();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle checks come first and apply only in edit mode, so a tap on a handle
                // that overlaps the image acts as that handle. Delete fires at once on the down
                // event.
                if (isInEdit && Math.hypot(x - p[0], y - p[1]) < 2 * radius) {
                    operationListener.onDeleteClick();
                } else if (isInEdit && Math.hypot(x - p[4], y - p[5]) < 2 * radius) {
                    mode = ZOOM;
                } else if (contains(x, y)) {
                    mode = DRAG;
                    // The first touch on a sticker that is not in edit mode asks the listener to
                    // make it the edited one and bring it to the top; the same touch still drags.
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on down declines the whole gesture, so the touch reaches the
                    // views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // Scales by the change of the finger's distance from the centre and turns by
                    // the change of its angle.
                    float scale = (float) (Math.hypot(x - p[8], y - p[9]) / Math.hypot(lastX - p[8], lastY - p[9]));
                    // The pivot is the centre before this event. Example: with the centre at (500,
                    // 500), a finger moving from (600, 500) to (700, 500) doubles the size and
                    // turns it 0 degrees. Moving from (600, 500) to (500, 600) keeps the size and
                    // turns it 90 degrees.
                    matrix.postScale(scale, scale, p[8], p[9]);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - p[9], x - p[8])
                            - Math.atan2(lastY - p[9], lastX - p[8])), p[8], p[9]);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture, and the return below still
                // claims them.
                mode = NONE;
        }
        // Updated for every handled event, including down, so the first move is measured from
        // where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }

    /*Function to check that a view point lies on the image*/
    private boolean contains(float x, float y) {
        // Maps the touch back into bitmap coordinates, so the test follows the exact rotated or
        // scaled image rather than a bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] < bitmap.getWidth() && p[1] < bitmap.getHeight();
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
