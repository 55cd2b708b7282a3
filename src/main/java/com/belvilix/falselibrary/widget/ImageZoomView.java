/*
 * Renders a bitmap by choosing, on each draw, a source rect in bitmap coordinates and scaling it
 * to the whole view. In fit mode the draw computes a ratio that shows the entire bitmap centered,
 * padding the shorter relative side. Otherwise ratio and center pick the rect, clamped so the view
 * stays inside the bitmap on any axis where the bitmap is larger than the visible span. The
 * border-state methods test a proposed center against those same edges. The nested OnTouchListener
 * uses them to drag by moving center, pinch by changing ratio, and switch on double tap between
 * fit mode and ratio 1. Only ratio and the fit flag are saved with instance state.
 */
package com.belvilix.falselibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a region of a bitmap scaled to fill the view. ratio is view pixels per bitmap pixel, and
 * center is the bitmap point shown at the view's center.
 */
public class ImageZoomView extends View {
    private Bitmap bitmap;
    /**
     * While true, each draw recomputes ratio and ignores center.
     */
    private boolean fitWidget;
    private float ratio = 1;
    /**
     * Null until the first draw outside fit mode, which sets it to the bitmap's middle.
     */
    private Point center;

    /**
     * Source rect of the last draw. getPositionInBitmap reads it, so it is null until the first
     * draw.
     */
    private Rect bitmapRect;
    private Rect widgetRect;
    /**
     * Bitmap filtering smooths the image when it is scaled.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImageZoomView(Context context) {
        super(context);
    }

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Ratio and center are kept, so the next draw clamps the old center against the new
        // bitmap's edges.
        this.bitmap = bitmap;
        invalidate();
    }

    public void setImageDrawable(BitmapDrawable drawable) {
        setImageBitmap(drawable.getBitmap());
    }

    public void setImageDrawableResId(int drawableResId) {
        // Decodes the resource on the calling thread.
        setImageBitmap(BitmapFactory.decodeResource(getResources(), drawableResId));
    }

    public boolean isFitWidget() {
        return fitWidget;
    }

    public void setFitWidget(boolean fitWidget) {
        this.fitWidget = fitWidget;
        invalidate();
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Leaves fit mode so the given ratio is not overwritten at the next draw.
        fitWidget = false;
        invalidate();
    }

    /**
     * Needs a bitmap. The side that fills the view relatively first sets the ratio; for example,
     * bitmap 400x200 in a 300x300 view has aspect 2 > 1, so the result is 300 / 400 = 0.75, the
     * same ratio that a fit-mode draw sets.
     */
    public float getFitWidgetRatio() {
        float bitmapW_H = (float) bitmap.getWidth() / bitmap.getHeight();
        float viewW_H = (float) getWidth() / getHeight();
        if (bitmapW_H > viewW_H) {
            return (float) getWidth() / bitmap.getWidth();
        } else {
            return (float) getHeight() / bitmap.getHeight();
        }
    }

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        // The Point is stored as given, and later draws may clamp it in place.
        this.center = center;
        fitWidget = false;
        invalidate();
    }

    public enum OutOfBorderState {
        OUT_OF_NONE, //no out of border
        OUT_OF_LEFT, OUT_OF_RIGHT, OUT_OF_TOP, OUT_OF_BOTTOM,// out of one border
        OUT_OF_HORIZONTAL, OUT_OF_VERTICAL,// out of two border in the same direction,
        // means this image is smaller than widget.
    }

    /**
     * Tests whether a view-wide window, in bitmap units and centered on bitmapPoint.x, crosses an
     * edge. For example, bitmap 1000 wide, view 400 px and ratio 2 give a 200 window, and x = 50
     * puts its left at -50, which is OUT_OF_LEFT.
     */
    protected OutOfBorderState getOutOfHorizontalBorderState(Point bitmapPoint) {
        int bitmapW = bitmap.getWidth();
        // View width in bitmap units, truncated toward zero.
        int viewW = (int) (getWidth() / ratio);
        OutOfBorderState state;

        if (bitmapW > viewW) {
            int left = bitmapPoint.x - viewW / 2;

            if (left < 0) {
                state = OutOfBorderState.OUT_OF_LEFT;
            } else {
                int right = left + viewW;

                if (right > bitmapW) {
                    state = OutOfBorderState.OUT_OF_RIGHT;
                } else {
                    state = OutOfBorderState.OUT_OF_NONE;
                }
            }
        } else {
            // A bitmap no wider than the window gets this state whatever the point.
            state = OutOfBorderState.OUT_OF_HORIZONTAL;
        }

        return state;
    }

    /**
     * Vertical counterpart of the horizontal test, with heights, top and bottom. The bottom is
     * checked only when the top is inside.
     */
    protected OutOfBorderState getOutOfVerticalBorderState(Point bitmapPoint) {
        int bitmapH = bitmap.getHeight();
        int viewH = (int) (getHeight() / ratio);
        OutOfBorderState state;

        if (bitmapH > viewH) {
            int top = bitmapPoint.y - viewH / 2;

            if (top < 0) {
                state = OutOfBorderState.OUT_OF_TOP;
            } else {
                int bottom = top + viewH;

                if (bottom > bitmapH) {
                    state = OutOfBorderState.OUT_OF_BOTTOM;
                } else {
                    state = OutOfBorderState.OUT_OF_NONE;
                }
            }
        } else {
            state = OutOfBorderState.OUT_OF_VERTICAL;
        }

        return state;
    }

    protected OutOfBorderState getOutOfBorderState(Point bitmapPoint) {
        // The horizontal state wins, so a point outside on both axes reports only its horizontal
        // state.
        OutOfBorderState state = getOutOfHorizontalBorderState(bitmapPoint);

        if (state == OutOfBorderState.OUT_OF_NONE) {
            state = getOutOfVerticalBorderState(bitmapPoint);
        }

        return state;
    }

    /**
     * Maps a view pixel to a bitmap pixel through the last drawn rect, with integer division.
     * Example: rect (0,-100,400,300) in a 300x300 view maps (150,150) to 400*150/300 = 200 and
     * 400*150/300 - 100 = 100.
     */
    protected Point getPositionInBitmap(int x, int y) {
        Point ret = new Point();

        ret.x = bitmapRect.width() * x / getWidth() + bitmapRect.left;
        ret.y = bitmapRect.height() * y / getHeight() + bitmapRect.top;

        return ret;
    }

    /**
     * Source rect in bitmap coordinates. It extends past the bitmap, with negative edges, when the
     * bitmap is smaller than the view, which leaves equal margins. Fit mode rewrites ratio.
     * Otherwise center is created or clamped in place, which changes the Point passed to
     * setCenter.
     */
    protected Rect countBitmapRect() {
        Rect ret = new Rect();

        if (bitmap == null) {
            try {
                throw new RuntimeException("want to know when this happen");
            } catch (Exception e) {
            }
        } else if (fitWidget) {
            float bitmapW_H = (float) bitmap.getWidth() / bitmap.getHeight();
            float viewW_H = (float) getWidth() / getHeight();

            // The bitmap is relatively wider, so its width fills the view and equal bands are
            // added above and below.
            if (bitmapW_H > viewW_H) {
                // Example: bitmap 400x200 in a 300x300 view gives a temp height of 400 and a
                // thickness of 100, so the rect is (0,-100,400,300) and ratio is 0.75.
                int bitmapTemp_H = (int) ((float) bitmap.getWidth() / viewW_H);
                int verticalThickness = (bitmapTemp_H - bitmap.getHeight()) / 2;

                ret.left = 0;
                ret.right = bitmap.getWidth();
                ret.top = -verticalThickness;
                ret.bottom = bitmap.getHeight() + verticalThickness;

                ratio = (float) getWidth() / bitmap.getWidth();
            } else {
                // The bitmap is relatively taller, so its height fills the view. Example: bitmap
                // 200x400 in a 300x300 view gives a temp width of 400, a thickness of 100, rect
                // (-100,0,300,400) and ratio 0.75.
                int bitmapTemp_W = (int) ((float) bitmap.getHeight() * viewW_H);
                int horizontalThickness = (bitmapTemp_W - bitmap.getWidth()) / 2;

                ret.left = -horizontalThickness;
                ret.right = bitmap.getWidth() + horizontalThickness;
                ret.top = 0;
                ret.bottom = bitmap.getHeight();

                ratio = (float) getHeight() / bitmap.getHeight();
            }
        } else {
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            // View size in bitmap units. For example, 400x300 at ratio 2 is 200x150.
            int viewW = (int) (getWidth() / ratio);
            int viewH = (int) (getHeight() / ratio);

            if (center == null) {
                center = new Point(bitmapW / 2, bitmapH / 2);
            }

            ret.left = center.x - viewW / 2;

            // Clamping to the left edge moves center with it. Example: bitmap 1000 wide with a 200
            // window and center.x 50 gives left -50, so center.x becomes 100 and the rect spans 0
            // to 200.
            if (bitmapW > viewW) {
                if (ret.left < 0) {
                    center.x -= ret.left;
                    ret.left = 0;
                }
            } else {
                // A bitmap narrower than the window is centered with a negative left, and center.x
                // is left unchanged. Example: bitmap 100 in a 200 window gives left -50 and right
                // 150.
                ret.left = (bitmapW - viewW) / 2;
            }

            ret.right = ret.left + viewW;

            // Right-edge clamp. Example: bitmap 1000, window 200 and center.x 950 give right 1050,
            // so center.x becomes 900 and the rect spans 800 to 1000.
            if (bitmapW > viewW && ret.right > bitmapW) {
                center.x -= ret.right - bitmapW;
                ret.right = bitmapW;
                ret.left = ret.right - viewW;
            }

            ret.top = center.y - viewH / 2;

            // Same clamping as the horizontal steps, using top, bottom and heights.
            if (bitmapH > viewH) {
                if (ret.top < 0) {
                    center.y -= ret.top;
                    ret.top = 0;
                }
            } else {
                ret.top = (bitmapH - viewH) / 2;
            }

            ret.bottom = ret.top + viewH;

            if (bitmapH > viewH && ret.bottom > bitmapH) {
                center.y -= ret.bottom - bitmapH;
                ret.bottom = bitmapH;
                ret.top = ret.bottom - viewH;
            }
        }

        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every draw, which may also update ratio and center.
        bitmapRect = countBitmapRect();
        // Destination is the whole view, so the source rect is stretched to it.
        widgetRect = new Rect(0, 0, getWidth(), getHeight());
        // Without a bitmap the rect stays empty and nothing is drawn.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bitmapRect, widgetRect, paint);
        }
    }

    private static class SavedState extends View.BaseSavedState {
        private float ratio;
        private boolean fitWidget;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            // Reads fields in the same order writeToParcel writes them: the flag as an int, then
            // the ratio.
            this.fitWidget = source.readInt() == 1;
            this.ratio = source.readFloat();
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public boolean isFitWidget() {
            return fitWidget;
        }

        public void setFitWidget(boolean fitWidget) {
            this.fitWidget = fitWidget;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(fitWidget ? 1 : 0);
            dest.writeFloat(this.ratio);
        }

        /**
         * Parcelable requires this creator to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only fitWidget and ratio are saved. Bitmap and center are not.
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.setFitWidget(this.fitWidget);
        ss.setRatio(this.ratio);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Needs the exact SavedState class. Any other state goes to the base class unchanged.
        if (state.getClass().equals(SavedState.class)) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            fitWidget = ss.isFitWidget();
            ratio = ss.getRatio();
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Touch handler that the caller registers on the view passed to its constructor. Mode tracks
     * the gesture: DRAG from the first finger down, ZOOM after a second finger lands far enough
     * away, and NONE after any finger lifts. The protected hooks let subclasses react to border
     * moves and taps.
     */
    public static class OnTouchListener implements View.OnTouchListener {
        protected enum Mode {
            NONE, DRAG, ZOOM
        }

        /**
         * Reference point in view pixels. onMove moves it by each applied drag.
         */
        private int keyDownX;
        private int keyDownY;
        /**
         * Finger spread and view ratio taken when ZOOM began. Each pinch move scales from these,
         * not from the previous move.
         */
        private float zoomDistance;
        private float zoomOldRatio;
        private Mode mode = Mode.NONE;
        /**
         * Minimum spread in view pixels for starting or updating a pinch, which keeps tiny
         * distances out of the scale division.
         */
        private float multiTouchMinDistance = 10f;
        private ImageZoomView view;
        private GestureDetector gestureDetector;

        protected ImageZoomView getView() {
            return view;
        }

        public OnTouchListener(ImageZoomView view) {
            this.view = view;
            this.gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return OnTouchListener.this.onSingleTapUp(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return OnTouchListener.this.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return OnTouchListener.this.onDoubleTap(e);
                }
            });
        }

        public float getMultiTouchMinDistance() {
            return multiTouchMinDistance;
        }

        public void setMultiTouchMinDistance(float multiTouchMinDistance) {
            this.multiTouchMinDistance = multiTouchMinDistance;
        }

        /**
         * Uses pointers 0 and 1, so it needs at least two pointers. It is called only on a second
         * pointer down or in ZOOM, which ends when any pointer lifts.
         */
        protected float distance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When the detector consumes an event, mode handling is skipped. With the default
            // hooks only onDoubleTap returns true, so the second down of a double tap never
            // reaches onDown.
            if(gestureDetector.onTouchEvent(event)){
                return true;
            }

            boolean ok;

            // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
            // pointer.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    ok = onDown(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    ok = onPointerDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    ok = onUp(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    ok = onPointerUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    ok = onMove(event);
                    break;
                default:
                    ok = false;
                    break;
            }

            return ok;
        }

        protected boolean onDown(MotionEvent event) {
            mode = Mode.DRAG;
            keyDownX = (int) event.getX();
            keyDownY = (int) event.getY();
            return true;
        }

        protected boolean onUp(MotionEvent event) {
            mode = Mode.NONE;
            return true;
        }

        protected boolean onPointerDown(MotionEvent event) {
            zoomDistance = distance(event);

            // A second finger too close to the first leaves mode as it was, usually DRAG.
            if (zoomDistance > multiTouchMinDistance) {
                mode = Mode.ZOOM;
                zoomOldRatio = view.getRatio();
            }

            return true;
        }

        protected boolean onPointerUp(MotionEvent event) {
            // Lifting one finger of a pinch stops all moves until the next first-finger down, so
            // the remaining finger does not drag.
            mode = Mode.NONE;
            return true;
        }

        /**
         * if result is true, then onMove will return true,
         * otherwise will set center to moving dx point.
         * @param dx delta x of moving.
         * @return result.
         */
        protected boolean onMoveOutOfHorizontalBorder(int dx) {
            return false;
        }

        /**
         * @see com.belvilix.falselibrary.widget.ImageZoomView.OnTouchListener#onMoveOutOfHorizontalBorder
         */
        protected boolean onMoveOutOfVerticalBorder(int dy) {
            return false;
        }

        protected boolean onMove(MotionEvent event) {
            if (mode == Mode.DRAG) {
                int dx = keyDownX - (int) event.getX();
                int dy = keyDownY - (int) event.getY();

                // In fit mode no drag is applied. The hooks get the delta from the reference
                // point, and their results are ignored.
                if (view.isFitWidget()) {
                    if (dx != 0) {
                        onMoveOutOfHorizontalBorder(dx);
                    }

                    if (dy != 0) {
                        onMoveOutOfVerticalBorder(dy);
                    }
                } else {
                    Point pos = view.getCenter();

                    // Center is null before the first draw outside fit mode.
                    if (pos == null) {
                        if (dx != 0) {
                            onMoveOutOfHorizontalBorder(dx);
                        }

                        if (dy != 0) {
                            onMoveOutOfVerticalBorder(dy);
                        }
                    } else {
                        Point newPos = new Point(pos);
                        // dx and dy are view pixels and center is in bitmap pixels, so the move
                        // is divided by ratio, and the content follows the finger at any zoom.
                        newPos.x += (int) (dx / view.getRatio());
                        newPos.y += (int) (dy / view.getRatio());
                        OutOfBorderState state = view.getOutOfBorderState(newPos);

                        // Only a hook returning true stops the move. Otherwise the out-of-border
                        // center is still set, and the next draw clamps it.
                        switch (state) {
                            case OUT_OF_LEFT:
                            case OUT_OF_RIGHT:
                            case OUT_OF_HORIZONTAL:
                                if (onMoveOutOfHorizontalBorder(dx)) {
                                    return true;
                                }
                                break;
                            case OUT_OF_TOP:
                            case OUT_OF_BOTTOM:
                            case OUT_OF_VERTICAL:
                                if (onMoveOutOfVerticalBorder(dy)) {
                                    return true;
                                }
                                break;
                        }

                        view.setCenter(newPos);
                        // The reference point moves only by the applied move, in view pixels, so
                        // each delta is relative to the last applied position and a part below
                        // one bitmap pixel is kept for the next move.
                        keyDownX -= (int) ((newPos.x - pos.x) * view.getRatio());
                        // Example at ratio 2: keyDownX 100 and a finger at 95 give dx 5, newPos.x
                        // grows by 2, and keyDownX drops by 4 to 96, leaving 1 pixel for the next
                        // move.
                        keyDownY -= (int) ((newPos.y - pos.y) * view.getRatio());
                    }
                }
            } else if (mode == Mode.ZOOM) {
                float newDistance = distance(event);

                if (newDistance > multiTouchMinDistance) {
                    float scale = newDistance / zoomDistance;
                    // The square root damps the pinch. Example: spread from 100 to 400 gives scale
                    // 4, then 2, so ratio 1 becomes 2. setRatio also leaves fit mode, starting
                    // from the fit ratio of the last draw.
                    scale = FloatMath.sqrt(scale);
                    float newRatio = zoomOldRatio * scale;
                    view.setRatio(newRatio);
                }
            }

            return true;
        }

        /**
         * Subclass hook. Returning true makes onTouch stop at that up event, so onUp does not run
         * and mode is not reset.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        protected boolean onDoubleTap(MotionEvent event) {
            if (view.isFitWidget()) {
                // This is read while still in fit mode, so it uses the fit-mode rect. It must
                // precede setRatio, which also leaves fit mode.
                Point center = view.getPositionInBitmap((int) event.getX(), (int) event.getY());
                view.setCenter(center);
                // Ratio 1 shows one bitmap pixel per view pixel, centered on the tapped point.
                view.setRatio(1);
            } else {
                // Fit mode keeps the last center, which is used again if fit mode is left later.
                view.setFitWidget(true);
            }

            return true;
        }
    }
}
