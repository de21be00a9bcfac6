package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's PieEntry, which no registry reachable here serves: one slice's
 * value, with the data object that its caller attaches.
 */
public class PieEntry {
    private final float value;
    /**
     * The library offers getData for this value; this stub does not.
     */
    private final Object data;

    public PieEntry(float value, Object data) {
        this.value = value;
        this.data = data;
    }

    public float getValue() {
        return value;
    }
}
