package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's Legend, which no registry reachable here serves: it keeps the
 * settings that its caller makes; the stand-in's chart draws no legend.
 */
public class Legend {
    /**
     * This stub has only NONE; the library's LegendForm also has SQUARE and CIRCLE.
     */
    public enum LegendForm {
        NONE
    }

    private boolean drawInside;
    private LegendForm form;

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
