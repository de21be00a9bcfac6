package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Stand-in for the chart library's PieChart, which no registry reachable here serves. A View that a
 * layout can hold: it keeps the PieData that it is given and draws each slice, from the top and
 * clockwise, as an arc in its colour around the hole. It draws no description, legend or values.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Until setHoleColor is called, the hole is drawn in Paint's default black, unlike the
     * library, whose hole starts white.
     */
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean drawHole = true;
    private float holeRadius = 50f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        // The stand-in draws no description.
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    /** The hole's radius in percent of the chart's. */
    public void setHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        // The stand-in has no touch gestures.
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Each slice is a stroke as wide as the ring; without a hole the ring reaches the centre.
        float ring = drawHole ? radius * (1 - holeRadius / 100f) : radius;
        float middle = radius - ring / 2;
        oval.set(getWidth() / 2f - middle, getHeight() / 2f - middle, getWidth() / 2f + middle, getHeight() / 2f + middle);
        slicePaint.setStyle(Paint.Style.STROKE);
        slicePaint.setStrokeWidth(ring);
        float angle = 270;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360 * entries.get(i).getValue() / total;
            slicePaint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, false, slicePaint);
            angle += sweep;
        }
        if (drawHole) {
            // The library also draws a translucent circle around the hole by default; this stub
            // does not.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ring, holePaint);
        }
    }
}
