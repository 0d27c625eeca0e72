/*
 * Chart panel with a gray line border that reports, for a given x value, the key and integer value
 * of each visible time series.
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

public class IptvChartPanel extends NumerousChartPanel {

	public IptvChartPanel(JFreeChart chart) {
		super(chart);
		setBorder(new LineBorder(Color.GRAY));
	}
	
	/**
	 * Returns a 2 by seriesCount array: row 0 holds series keys and row 1 values truncated by
	 * intValue, so 3.7 shows as "3". Hidden series and those with no value leave null at their
	 * index, and the chart's plot must be a NumerousPlot.
	 */
	protected String[][] getTimeSeriesInfos(JFreeChart chart,Double dvalue,TimeSeriesCollection dataset) {
		NumerousPlot plot = (NumerousPlot) chart.getPlot();
		XYItemRenderer renderer = plot.getRenderer();
		int count = dataset.getSeriesCount();
		String[][] values = new String[2][count];
		for (int i = 0; i < count; i++) {
			if(!renderer.isSeriesVisible(i)){
				continue;
			}
			TimeSeries series = dataset.getSeries(i);
			String key = (String)series.getKey();
			Number value = getValue(dataset, series, i, dvalue);
			if(value!=null){
				values[0][i] = key;
				values[1][i] = String.valueOf(value.intValue());
			}
		}
		return values;
	}
	
}
