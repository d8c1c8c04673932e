// Stand-in for the tooltip library it.sephiroth.android.library.tooltip.Tooltip: a text bubble shown over an Activity at an anchor view or point.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {
    private Tooltip() {}

    public enum Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    public interface TooltipView {
        int getTooltipId();
        void show();
        void hide();
        void remove();
        boolean isShown();
    }

    public interface Callback {
        void onTooltipClose(TooltipView tooltip, boolean fromUser, boolean containsTouch);
        void onTooltipFailed(TooltipView view);
        void onTooltipShown(TooltipView view);
        void onTooltipHidden(TooltipView view);
    }

    /** Whether a touch inside or outside the bubble closes the tooltip, and whether the touch is consumed. */
    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_NONE = new ClosePolicy(false, false, false, false);
        public static final ClosePolicy TOUCH_INSIDE_CONSUME = new ClosePolicy(true, true, false, false);
        public static final ClosePolicy TOUCH_INSIDE_NO_CONSUME = new ClosePolicy(true, false, false, false);
        public static final ClosePolicy TOUCH_OUTSIDE_CONSUME = new ClosePolicy(false, false, true, true);
        public static final ClosePolicy TOUCH_OUTSIDE_NO_CONSUME = new ClosePolicy(false, false, true, false);
        public static final ClosePolicy TOUCH_ANYWHERE_CONSUME = new ClosePolicy(true, true, true, true);
        public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME = new ClosePolicy(true, false, true, false);

        final boolean insideClose, insideConsume, outsideClose, outsideConsume;

        public ClosePolicy() { this(false, false, false, false); }

        private ClosePolicy(boolean insideClose, boolean insideConsume, boolean outsideClose, boolean outsideConsume) {
            this.insideClose = insideClose;
            this.insideConsume = insideConsume;
            this.outsideClose = outsideClose;
            this.outsideConsume = outsideConsume;
        }

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            return new ClosePolicy(close, consume, outsideClose, outsideConsume);
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            return new ClosePolicy(insideClose, insideConsume, close, consume);
        }
    }

    public static final class Builder {
        final int id;
        View anchorView;
        Point point;
        Gravity gravity = Gravity.TOP;
        CharSequence text;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_INSIDE_CONSUME;
        long closeDelay;
        long showDelay;
        int maxWidth;
        boolean arrow = true;
        Callback callback;

        public Builder() { this(0); }

        public Builder(int id) { this.id = id; }

        public Builder anchor(View view, Gravity gravity) {
            this.anchorView = view;
            this.point = null;
            this.gravity = gravity;
            return this;
        }

        /** The point is in screen coordinates. */
        public Builder anchor(Point point, Gravity gravity) {
            this.point = new Point(point);
            this.anchorView = null;
            this.gravity = gravity;
            return this;
        }

        public Builder text(CharSequence text) { this.text = text; return this; }

        public Builder text(Resources res, int resId) { this.text = res.getString(resId); return this; }

        /** closeDelay: milliseconds after which the tooltip hides by itself, 0 for never. */
        public Builder closePolicy(ClosePolicy policy, long closeDelay) {
            this.closePolicy = policy;
            this.closeDelay = closeDelay;
            return this;
        }

        public Builder showDelay(long ms) { this.showDelay = ms; return this; }

        public Builder maxWidth(int px) { this.maxWidth = px; return this; }

        public Builder withArrow(boolean arrow) { this.arrow = arrow; return this; }

        public Builder withCallback(Callback callback) { this.callback = callback; return this; }

        public Builder build() { return this; }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipViewImpl(context, builder);
    }

    /** Hides the shown tooltips of the context's Activity that have this id; true if one was found. */
    public static boolean remove(Context context, int id) {
        boolean found = false;
        for (TooltipViewImpl view : shown(context)) {
            if (view.getTooltipId() == id) {
                view.hide();
                found = true;
            }
        }
        return found;
    }

    public static void removeAll(Context context) {
        for (TooltipViewImpl view : shown(context)) view.hide();
    }

    private static java.util.List<TooltipViewImpl> shown(Context context) {
        java.util.List<TooltipViewImpl> list = new java.util.ArrayList<>();
        Activity activity = activityOf(context);
        if (activity == null || activity.getWindow() == null) return list;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TooltipViewImpl) list.add((TooltipViewImpl) decor.getChildAt(i));
        }
        return list;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A full-window overlay holding the bubble; touches it does not consume pass to the views beneath. */
    static final class TooltipViewImpl extends FrameLayout implements TooltipView {
        private final Builder b;
        private final TextView bubble;
        private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path arrowPath = new Path();
        private final int arrowSize;
        private final Runnable timeout = () -> close(false, false);
        private final View.OnLayoutChangeListener anchorMoved = (v, l, t, r, bo, ol, ot, or, ob) -> requestLayout();

        TooltipViewImpl(Context context, Builder builder) {
            super(context);
            this.b = builder;
            float density = context.getResources().getDisplayMetrics().density;
            arrowSize = (int) (8 * density);
            int color = Color.argb(235, 33, 33, 33);
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(6 * density);
            bubble = new TextView(context);
            bubble.setBackground(background);
            bubble.setTextColor(Color.WHITE);
            bubble.setTextSize(14);
            int pad = (int) (12 * density);
            bubble.setPadding(pad, pad * 2 / 3, pad, pad * 2 / 3);
            bubble.setMaxWidth(builder.maxWidth > 0 ? builder.maxWidth
                    : context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
            bubble.setText(builder.text);
            addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            arrowPaint.setColor(color);
            setWillNotDraw(false);
        }

        @Override public int getTooltipId() { return b.id; }

        @Override public void show() {
            if (getParent() != null) return;
            Activity activity = activityOf(getContext());
            if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
                if (b.callback != null) b.callback.onTooltipFailed(this);
                return;
            }
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            if (b.showDelay > 0) decor.postDelayed(() -> attach(decor), b.showDelay);
            else attach(decor);
        }

        private void attach(ViewGroup decor) {
            if (getParent() != null) return;
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (b.anchorView != null) b.anchorView.addOnLayoutChangeListener(anchorMoved);
            if (b.closeDelay > 0) postDelayed(timeout, b.closeDelay);
            if (b.callback != null) b.callback.onTooltipShown(this);
        }

        /**
         * The overlay leaves the window at once, with no fade, so remove() below is the same call;
         * in the library hide() fades the bubble out first and only remove() is immediate.
         */
        @Override public void hide() {
            if (getParent() == null) return;
            removeCallbacks(timeout);
            if (b.anchorView != null) b.anchorView.removeOnLayoutChangeListener(anchorMoved);
            ((ViewGroup) getParent()).removeView(this);
            if (b.callback != null) b.callback.onTooltipHidden(this);
        }

        @Override public void remove() { hide(); }

        private void close(boolean fromUser, boolean containsTouch) {
            if (getParent() == null) return;
            if (b.callback != null) b.callback.onTooltipClose(this, fromUser, containsTouch);
            hide();
        }

        @Override public boolean dispatchTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
            Rect r = new Rect();
            bubble.getHitRect(r);
            boolean inside = r.contains((int) ev.getX(), (int) ev.getY());
            boolean consume = inside ? b.closePolicy.insideConsume : b.closePolicy.outsideConsume;
            if (inside ? b.closePolicy.insideClose : b.closePolicy.outsideClose) close(true, inside);
            return consume;
        }

        @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            int[] me = new int[2];
            getLocationOnScreen(me);
            Rect a;
            if (b.anchorView != null) {
                int[] loc = new int[2];
                b.anchorView.getLocationOnScreen(loc);
                a = new Rect(loc[0] - me[0], loc[1] - me[1],
                        loc[0] - me[0] + b.anchorView.getWidth(), loc[1] - me[1] + b.anchorView.getHeight());
            } else {
                Point p = b.point != null ? b.point : new Point(getWidth() / 2, getHeight() / 2);
                a = new Rect(p.x - me[0], p.y - me[1], p.x - me[0], p.y - me[1]);
            }
            int w = bubble.getMeasuredWidth(), h = bubble.getMeasuredHeight();
            int gap = b.arrow ? arrowSize : 0;
            int x = a.centerX() - w / 2, y = a.centerY() - h / 2;
            switch (b.gravity) {
                case TOP: y = a.top - h - gap; break;
                case BOTTOM: y = a.bottom + gap; break;
                case LEFT: x = a.left - w - gap; break;
                case RIGHT: x = a.right + gap; break;
                default: break;
            }
            x = Math.max(0, Math.min(x, getWidth() - w));
            y = Math.max(0, Math.min(y, getHeight() - h));
            bubble.layout(x, y, x + w, y + h);
            arrowPath.reset();
            if (!b.arrow || b.gravity == Gravity.CENTER) return;
            int cx = Math.max(x + arrowSize, Math.min(a.centerX(), x + w - arrowSize));
            int cy = Math.max(y + arrowSize, Math.min(a.centerY(), y + h - arrowSize));
            switch (b.gravity) {
                case TOP: triangle(cx - arrowSize, y + h, cx + arrowSize, y + h, cx, y + h + arrowSize); break;
                case BOTTOM: triangle(cx - arrowSize, y, cx + arrowSize, y, cx, y - arrowSize); break;
                case LEFT: triangle(x + w, cy - arrowSize, x + w, cy + arrowSize, x + w + arrowSize, cy); break;
                case RIGHT: triangle(x, cy - arrowSize, x, cy + arrowSize, x - arrowSize, cy); break;
                default: break;
            }
        }

        private void triangle(int x1, int y1, int x2, int y2, int x3, int y3) {
            arrowPath.moveTo(x1, y1);
            arrowPath.lineTo(x2, y2);
            arrowPath.lineTo(x3, y3);
            arrowPath.close();
        }

        @Override protected void onDraw(Canvas canvas) {
            canvas.drawPath(arrowPath, arrowPaint);
        }
    }
}
