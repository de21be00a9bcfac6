package com.github.mikephil.charting.formatter;

/**
 * Stand-in for the chart library's PercentFormatter, which no registry reachable here serves. Its
 * only caller also turns value drawing off, so it formats nothing.
 */
public class PercentFormatter {
}
