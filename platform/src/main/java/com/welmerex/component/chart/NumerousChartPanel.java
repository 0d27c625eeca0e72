package com.welmerex.component.chart;

import com.welmerex.component.chart.numerous.NumerousPlot;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * A panel for a time chart of many series: a vertical line follows the pointer and the tooltip
 * lists each series' value at that time ({@link #getTimeSeriesInfos}). The chart's XY plot is
 * shown through a {@link NumerousPlot} over the same data.
 */
public abstract class NumerousChartPanel extends ChartPanel {

    public NumerousChartPanel(JFreeChart chart) {
        super(withNumerousPlot(chart));
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                follow(e);
            }
        });
    }

    private static JFreeChart withNumerousPlot(JFreeChart chart) {
        if (!(chart.getPlot() instanceof XYPlot) || chart.getPlot() instanceof NumerousPlot) {
            return chart;
        }
        JFreeChart copy = new JFreeChart(chart.getTitle() == null ? null : chart.getTitle().getText(),
                JFreeChart.DEFAULT_TITLE_FONT, new NumerousPlot((XYPlot) chart.getPlot()), chart.getLegend() != null);
        copy.setBackgroundPaint(chart.getBackgroundPaint());
        return copy;
    }

    /** Row 0: the series names, row 1: their values at the time, one column per series. */
    protected abstract String[][] getTimeSeriesInfos(JFreeChart chart, Double dvalue, TimeSeriesCollection dataset);

    /** The value of the series at the time (milliseconds): that of the last item at or before it. */
    protected Number getValue(TimeSeriesCollection dataset, TimeSeries series, int seriesIndex, Double dvalue) {
        Number value = null;
        for (int i = 0; i < series.getItemCount(); i++) {
            TimeSeriesDataItem item = series.getDataItem(i);
            if (item.getPeriod().getFirstMillisecond() > dvalue) {
                break;
            }
            value = item.getValue();
        }
        return value;
    }

    private void follow(MouseEvent e) {
        if (!(getChart().getPlot() instanceof XYPlot) || getScreenDataArea() == null) {
            return;
        }
        XYPlot plot = (XYPlot) getChart().getPlot();
        if (!(plot.getDataset() instanceof TimeSeriesCollection)) {
            return;
        }
        Rectangle2D area = getScreenDataArea();
        if (!area.contains(e.getPoint())) {
            setToolTipText(null);
            return;
        }
        double x = plot.getDomainAxis().java2DToValue(e.getX(), area, plot.getDomainAxisEdge());
        plot.setDomainCrosshairValue(x);
        String[][] infos = getTimeSeriesInfos(getChart(), x, (TimeSeriesCollection) plot.getDataset());
        StringBuilder sb = new StringBuilder("<html>");
        for (int i = 0; infos != null && infos.length > 1 && i < infos[0].length; i++) {
            if (infos[0][i] != null) {
                sb.append(infos[0][i]).append(": ").append(infos[1][i]).append("<br>");
            }
        }
        setToolTipText(sb.length() > 6 ? sb.append("</html>").toString() : null);
    }
}
