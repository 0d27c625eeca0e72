package com.welmerex.component.chart.numerous;

import java.awt.Color;
import org.jfree.chart.plot.XYPlot;

/**
 * The plot of a chart with many series: a copy of the chart's XY plot (same data, axes and
 * renderer) with a vertical line that follows the pointer.
 */
public class NumerousPlot extends XYPlot {

    public NumerousPlot(XYPlot source) {
        super(source.getDataset(), source.getDomainAxis(), source.getRangeAxis(), source.getRenderer());
        setBackgroundPaint(source.getBackgroundPaint());
        setDomainGridlinePaint(source.getDomainGridlinePaint());
        setRangeGridlinePaint(source.getRangeGridlinePaint());
        setOrientation(source.getOrientation());
        setDomainCrosshairVisible(true);
        setDomainCrosshairLockedOnData(false);
        setDomainCrosshairPaint(Color.GRAY);
    }
}
