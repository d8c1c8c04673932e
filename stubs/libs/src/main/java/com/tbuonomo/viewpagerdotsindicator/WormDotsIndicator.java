// Stand-in for the dots indicator library's com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator: one outlined dot per page of a
// ViewPager2 and a filled "worm" that stretches from the current dot to the next as the pager scrolls.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Dot size (16 dp), spacing (8 dp), stroke width (2 dp) and color are fixed in the constructor,
 * and any XML attributes in attrs are ignored, unlike the library's view, which reads its
 * styleable dot settings from attrs.
 */
public class WormDotsIndicator extends FrameLayout {
    private final float dotSize;
    private final float spacing;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager2 pager;
    private RecyclerView.Adapter<?> adapter;
    private int position;
    private float offset;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
            position = pos;
            offset = posOffset;
            invalidate();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            pagesChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            pagesChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            pagesChanged();
        }
    };

    public WormDotsIndicator(Context context) {
        this(context, null);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = 16 * density;
        spacing = 8 * density;
        int color = Color.rgb(0x21, 0x96, 0xF3);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(color);
        wormPaint.setColor(color);
        setWillNotDraw(false);
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        if (pager != null) pager.unregisterOnPageChangeCallback(pageCallback);
        if (adapter != null) adapter.unregisterAdapterDataObserver(dataObserver);
        pager = viewPager2;
        adapter = viewPager2.getAdapter();
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        viewPager2.registerOnPageChangeCallback(pageCallback);
        position = viewPager2.getCurrentItem();
        offset = 0f;
        pagesChanged();
    }

    private int count() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    private void pagesChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        int width = (int) Math.ceil(n * dotSize + Math.max(0, n - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float dotLeft(int index) {
        float total = count() * dotSize + Math.max(0, count() - 1) * spacing;
        float start = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        return start + index * (dotSize + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = count();
        if (n == 0) return;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - dotSize) / 2f;
        float radius = dotSize / 2f;
        float inset = strokePaint.getStrokeWidth() / 2f;
        // Dots are only painted on the canvas, so tapping one does nothing here, whereas the
        // library's dots are clickable by default and move the pager to the tapped page.
        for (int i = 0; i < n; i++) {
            rect.set(dotLeft(i) + inset, top + inset, dotLeft(i) + dotSize - inset, top + dotSize - inset);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        }
        int current = Math.max(0, Math.min(position, n - 1));
        float step = dotSize + spacing;
        float left = dotLeft(current);
        float right = left + dotSize;
        if (current < n - 1) {
            // First half of a scroll stretches the worm to the next dot, the second half pulls its tail after it.
            if (offset < 0.5f) right += 2f * offset * step;
            else {
                left += (2f * offset - 1f) * step;
                right += step;
            }
        }
        rect.set(left, top, right, top + dotSize);
        canvas.drawRoundRect(rect, radius, radius, wormPaint);
    }
}
