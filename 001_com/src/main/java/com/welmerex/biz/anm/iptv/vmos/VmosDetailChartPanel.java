/*
 * A chart panel with a gray line border. For a given point on the time axis, it pairs the key of
 * each visible series with that series' value. getTimeSeriesInfos returns a two-row array indexed
 * by series number: row 0 holds the key and row 1 holds the value truncated to an int. Slots for
 * hidden series, or for series where the inherited getValue yields null, stay null.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.component.chart.NumerousChartPanel;
import com.welmerex.component.chart.numerous.NumerousPlot;

import java.awt.Color;

import javax.swing.border.LineBorder;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class VmosDetailChartPanel extends NumerousChartPanel {

	public VmosDetailChartPanel(JFreeChart chart) {
		super(chart);
		this.setBorder(new LineBorder(Color.GRAY));
	}

	protected String[][] getTimeSeriesInfos(JFreeChart chart, Double dvalue, TimeSeriesCollection dataset) {
		NumerousPlot plot = (NumerousPlot) chart.getPlot();
		XYItemRenderer renderer = plot.getRenderer();
		int count = dataset.getSeriesCount();
		String[][] values = new String[2][count];
		for (int i = 0; i < count; i++) {
			if (renderer.isSeriesVisible(i)) {			
				TimeSeries series = dataset.getSeries(i);
				String key = (String) series.getKey();
				Number value = getValue(dataset, series, i, dvalue);
				if (value != null) {
					values[0][i] = key;
					// intValue truncates toward zero, so 3.9 is shown as "3".
					values[1][i] = String.valueOf(value.intValue());
				}
			}
		}
		return values;
	}
}
