/*
 * Builds a full-screen overlay, added to the activity's decor view, that dims everything except a
 * cut-out over one target view. The Builder writes its settings straight into a single HintView.
 * show measures the target against the decor view, places the optional guide view around the hole
 * and attaches the overlay. onDraw paints the dim layer, clears the hole and may outline it. A tap
 * runs the click callback and, when cancelable, hides the overlay.
 */
package com.callelio.mall.ui.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callelio.mall.ui.callback.OnSimpleCallback;
import com.callelio.mall.utils.Utils;

/**
 * One-off guide overlay: dims the screen except a hole over the target view, optionally outlines
 * the hole with a dotted line outsideSpace away, and shows a custom guide view beside the target.
 */
public class HintView extends FrameLayout {

    public enum Direction {LEFT, TOP, RIGHT, BOTTOM}

    public enum MyShape {CIRCULAR, RECTANGULAR}

    private final Activity activity;
    private View targetView, customGuideView;
    /**
     * The offsets shift the guide view. outsideSpace is the pixel gap between the hole and the
     * dotted outline. radius caps the corner rounding of rectangular shapes.
     */
    private int offsetX, offsetY, outsideSpace, radius;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR, outsideShape = MyShape.RECTANGULAR;
    private boolean dotted, cancelable;
    private OnSimpleCallback onClick;
    /**
     * The target's bounds in decor-view coordinates, set in show and read by onDraw.
     */
    private final RectF hole = new RectF();
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dash = new Paint(Paint.ANTI_ALIAS_FLAG);

    private HintView(Activity activity) {
        super(activity);
        this.activity = activity;
        // FrameLayout skips onDraw by default; without this line the dimming is never painted.
        setWillNotDraw(false);
        // The CLEAR paint needs a software layer of its own. That way it erases only this view's
        // dim pixels inside the hole, so the screen below shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        dash.setStyle(Paint.Style.STROKE);
        dash.setColor(Color.WHITE);
        dash.setStrokeWidth(Utils.dp2px(1));
        dash.setPathEffect(new DashPathEffect(new float[]{Utils.dp2px(4), Utils.dp2px(3)}, 0));
        setOnClickListener(v -> {
            if (onClick != null) onClick.onResult();
            if (cancelable) hide();
        });
    }

    public void show() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        // If the overlay is already attached, it returns before measuring so the overlay is never
        // added twice.
        if (getParent() != null) return;
        int[] self = new int[2];
        root.getLocationInWindow(self);
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        // Subtracting the decor view's own position gives bounds in the overlay's coordinates,
        // because the overlay fills the decor view.
        hole.set(loc[0] - self[0], loc[1] - self[1], loc[0] - self[0] + targetView.getWidth(), loc[1] - self[1] + targetView.getHeight());
        if (customGuideView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The gap applies only when the dotted outline is drawn, so the guide sits outside the
            // outline rather than on it.
            int space = dotted ? outsideSpace : 0;
            switch (direction) {
                case TOP:
                    lp.leftMargin = (int) hole.left + offsetX;
                    // With bottom gravity, the margin is measured up from the root's bottom edge.
                    // Example: root height 2000, hole top 600 and space 10 give a margin of 1410,
                    // so the guide's lower edge sits at 590. A larger offsetY moves the guide
                    // higher.
                    lp.bottomMargin = root.getHeight() - (int) hole.top + space + offsetY;
                    lp.gravity = android.view.Gravity.BOTTOM;
                    break;
                case LEFT:
                    // Mirrors the TOP case on the x axis: END gravity with a right margin keeps
                    // the guide's right edge space pixels left of the hole.
                    lp.rightMargin = root.getWidth() - (int) hole.left + space + offsetX;
                    lp.topMargin = (int) hole.top + offsetY;
                    lp.gravity = android.view.Gravity.END;
                    break;
                case RIGHT:
                    lp.leftMargin = (int) hole.right + space + offsetX;
                    lp.topMargin = (int) hole.top + offsetY;
                    break;
                default:
                    lp.leftMargin = (int) hole.left + offsetX;
                    lp.topMargin = (int) hole.bottom + space + offsetY;
                    break;
            }
            addView(customGuideView, lp);
        }
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // Removing the guide view lets a later show add it again, since a view that already has a
        // parent cannot be added a second time.
        removeAllViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB3000000);
        draw(canvas, hole, shape, clear);
        if (dotted) {
            RectF out = new RectF(hole);
            // Negative insets grow the outline rectangle by outsideSpace on every side.
            out.inset(-outsideSpace, -outsideSpace);
            draw(canvas, out, outsideShape, dash);
        }
    }

    private void draw(Canvas canvas, RectF rect, MyShape s, Paint paint) {
        if (s == MyShape.CIRCULAR) {
            // The radius is half the longer side, so the circle covers the whole rectangle; for
            // example, 100 by 40 gives a radius of 50.
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, paint);
        } else {
            // The corner radius is clamped to half the shorter side; for example, radius 30 on a
            // 100 by 40 rectangle becomes 20.
            float r = Math.min(radius, Math.min(rect.width(), rect.height()) / 2);
            canvas.drawRoundRect(rect, r, r, paint);
        }
    }

    /**
     * build returns the same instance the setters wrote into. setTargetView must be called before
     * show, because show reads the target's location.
     */
    public static class Builder {
        private final HintView view;

        private Builder(Activity activity) {
            view = new HintView(activity);
        }

        public static Builder newInstance(Activity activity) {
            return new Builder(activity);
        }

        public Builder setTargetView(View target) {
            view.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View custom) {
            view.customGuideView = custom;
            return this;
        }

        public Builder setOffset(int x, int y) {
            view.offsetX = x;
            view.offsetY = y;
            return this;
        }

        public Builder setDirection(Direction direction) {
            view.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            view.shape = shape;
            return this;
        }

        public Builder setDotted(boolean dotted) {
            view.dotted = dotted;
            return this;
        }

        public Builder setOutsideShape(MyShape shape) {
            view.outsideShape = shape;
            return this;
        }

        public Builder setOutsideSpace(int space) {
            view.outsideSpace = space;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            view.cancelable = cancelable;
            return this;
        }

        public Builder setRadius(int radius) {
            view.radius = radius;
            return this;
        }

        public Builder setOnclickListener(OnSimpleCallback listener) {
            view.onClick = listener;
            return this;
        }

        public HintView build() {
            return view;
        }
    }
}
