package com.welmerex.component.chart.numerous;

public class NumerousPlot {
}
