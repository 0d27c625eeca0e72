package com.welmerex.component.chart;

public class NumerousChartPanel {
}
