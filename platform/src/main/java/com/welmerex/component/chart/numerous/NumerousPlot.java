package com.welmerex.component.chart.numerous;

import java.awt.Color;
import org.jfree.chart.plot.XYPlot;

/**
 * The plot of a chart with many series: a copy of the chart's XY plot (same data, axes and
 * renderer, and the data that plot is given later) with a vertical line that follows the pointer.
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
        // the data the chart's own plot is given later (its caller keeps that chart) is shown here too
        source.addChangeListener(e -> {
            if (getDataset() != source.getDataset()) {
                setDataset(source.getDataset());
            }
        });
    }
}
