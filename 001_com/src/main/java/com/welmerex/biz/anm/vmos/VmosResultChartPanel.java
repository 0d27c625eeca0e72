/*
 * Builds a Swing panel that lays out four JFreeChart time-series charts (VMOS ratio, DF, MLR, PLR)
 * in a 2x2 grid and refills them from a list of VmosQualityResultBean. The constructor creates the
 * empty charts and stores them in the chart fields. updateChart then gives each chart a new
 * dataset built from the beans' start times and values. Each dataset also gets a threshold series
 * read from SetThresholdDialog.thresholdBean, and the method sets the range axis and styles the
 * lines through setPlotStatus. The threshold series is always added last, and setPlotStatus relies
 * on that to draw it as the red dashed line.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.component.chart.ChartTheme;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.time.Minute;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * 结果图形展示面板
 *
 */
public class VmosResultChartPanel extends JPanel {

	/**
	 * Assigned by createVmosPanel during construction and given a new dataset by initVmosData; its
	 * range axis is fixed to 0–100.
	 */
	private JFreeChart vmosChart;

	/**
	 * Assigned by createDfPanel; initDfData replaces its dataset and range bounds on every update.
	 */
	private JFreeChart dfChart;
	
	private JFreeChart mlrChart;
	
	private JFreeChart plrChart;
	
	/**
	 * Solid line colors by series index for the data series that precede the threshold: value, MAX
	 * and MIN in DF/MLR/PLR, and only index 0 in the VMOS chart.
	 */
	private Color[] piantColor = new Color[] { Color.BLUE, Color.GREEN,
			Color.YELLOW };

	public VmosResultChartPanel() {
		// 采用边界布局管理器
		setLayout(new BorderLayout());
		// createContentPanel assigns all four chart fields, so updateChart may only be called
		// after this constructor has run.
		add(createContentPanel(), BorderLayout.CENTER);
	}

	/**
	 * Adds a red horizontal range marker at thresholdValue, 3 wide with 15-unit dashes and 10-unit
	 * gaps; addRangeMarker appends, so calling it twice on one chart leaves two markers.
	 */
	private void setMarker(JFreeChart freeChart, double thresholdValue) {
        XYPlot plot = (XYPlot) freeChart.getPlot();
        ValueMarker valueMarker = new ValueMarker(thresholdValue);
        valueMarker.setPaint(Color.RED);
        valueMarker.setAlpha(0.9f);
        valueMarker.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] {15.0f, 10.0f}, 0.0f));
        plot.addRangeMarker(valueMarker);
    }

	protected JComponent createContentPanel() {
		// Two growing columns and two growing rows separated by 3dlu gaps; charts sit at cells
		// (2,2) VMOS, (4,2) DF, (2,4) MLR and (4,4) PLR.
		FormLayout fl = new FormLayout(
				"3dlu, f:10dlu:g, 3dlu, f:10dlu:g, 3dlu",
				"3dlu, f:10dlu:g, 3dlu, f:10dlu:g,3dlu");

		JPanel panel = JPanelFactory.createPanel(fl);
		CellConstraints cc = new CellConstraints();
		panel.add(createVmosPanel(), cc.xy(2, 2));
		panel.add(createDfPanel(), cc.xy(4, 2));
		panel.add(createMlrPanel(), cc.xy(2, 4));
		panel.add(createPlrPanel(), cc.xy(4, 4));
		panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
		return panel;
	}

	private JPanel createVmosPanel() {

		ChartTheme theme = new ChartTheme("");
		// The theme is installed on ChartFactory before createTimeSeriesChart so the new chart
		// picks it up; the same step repeats in each create method.
		ChartFactory.setChartTheme(theme);
		// Starts with an empty collection; the trailing flags turn the legend and tooltips on and
		// URL generation off. updateChart supplies the real data.
		vmosChart = ChartFactory.createTimeSeriesChart("VMOS达标率", "时间",
				"数值", new TimeSeriesCollection(), true, true, false);
		JPanel chartPanel = new IptvChartPanel(vmosChart);

		chartPanel.setBorder(BorderFactory.createTitledBorder("VMOS达标率"));
		return chartPanel;
	}

	private JPanel createDfPanel() {
		// Same pattern as createVmosPanel: set theme, build an empty time-series chart, keep it in
		// dfChart, wrap it with a titled border.
		ChartTheme theme = new ChartTheme("");
		ChartFactory.setChartTheme(theme);

		dfChart = ChartFactory.createTimeSeriesChart("DF", "时间", "数值",
				new TimeSeriesCollection(), true, true, false);
		JPanel chartPanel = new IptvChartPanel(dfChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder("DF曲线图"));
		return chartPanel;
	}

	private JPanel createMlrPanel() {
		// Same pattern, storing the chart in mlrChart.
		ChartTheme theme = new ChartTheme("");
		ChartFactory.setChartTheme(theme);

		mlrChart = ChartFactory.createTimeSeriesChart("MLR", "时间", "数值",
				new TimeSeriesCollection(), true, true, false);
		JPanel chartPanel = new IptvChartPanel(mlrChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder("MLR曲线图"));
		return chartPanel;
	}

	private JPanel createPlrPanel() {
		// Same pattern, storing the chart in plrChart.
		ChartTheme theme = new ChartTheme("");
		ChartFactory.setChartTheme(theme);

		plrChart = ChartFactory.createTimeSeriesChart("PLR", "时间", "数值",
				new TimeSeriesCollection(), true, true, false);
		JPanel chartPanel = new IptvChartPanel(plrChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder("PLR"));
		return chartPanel;
	}


	/**
	 * Styles series by index. The last one is the threshold, drawn red and dashed (2.5 wide, 15
	 * on, 5 off); every earlier index i gets piantColor[i] with a solid 2.5 stroke. For example,
	 * DF with all three data series gives count 4: blue, green, yellow, then red dashed. With an
	 * empty bean list only the threshold is added, so count is 1 and index 0 is red.
	 */
	private void setPlotStatus(JFreeChart chart, int seriesCount) {

		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer render = (XYLineAndShapeRenderer) plot
				.getRenderer();
		render.setUseFillPaint(true);
		render.setBasePaint(Color.BLUE);

		// 设置各序列的颜色及线型，最后一条（门限）为红色虚线
		for (int i = 0; i < seriesCount; i++) {
			if (i + 1 == seriesCount) {
				render.setSeriesPaint(i, Color.RED);
				BasicStroke breakStroke = new BasicStroke(2.5f, 
						BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] {15.0f, 5.0f}, 0.0f); 
				render.setSeriesStroke(i, breakStroke);
			} else {
				render.setSeriesPaint(i, piantColor[i]);
				render.setSeriesStroke(i, new BasicStroke(2.5f));
			}
		}

	}

	/**
	 * Replaces all four datasets, in the order VMOS, DF, PLR, MLR. Threshold values are read at
	 * call time, so a changed threshold shows only after another call.
	 */
	public void updateChart(List<VmosQualityResultBean> resultBeans) {

		initVmosData(resultBeans);
		initDfData(resultBeans);
		initPlrData(resultBeans);
		initMlrData(resultBeans);
	}

	/**
	 * Builds four series keyed by each bean's start time: DF, MAX DF, MIN DF and a flat threshold
	 * line. Values of zero or below are plotted as 0.0.
	 */
	private void initDfData(List<VmosQualityResultBean> resultBeans) {

		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// 创建时间序列数据
		TimeSeries series = new TimeSeries("DF");
		TimeSeries maxSeries = new TimeSeries("MAX DF");
		TimeSeries minSeries = new TimeSeries("MIN DF");
		TimeSeries threshold = new TimeSeries("门限");

		Calendar can = Calendar.getInstance();
		for (VmosQualityResultBean bean : resultBeans) {

			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);

			can.setTime(dateTime);
			// Minute drops the seconds and Second puts the calendar's seconds back, so each point
			// is placed to the second and milliseconds are discarded. TimeSeries.add throws a
			// SeriesException if two beans share the same second.
			Minute minute = new Minute(dateTime);
			Second period = new Second(can.get(Calendar.SECOND), minute);

			if (bean.getDf() <= 0) {
				series.add(period, 0.0);
			} else {
				series.add(period, bean.getDf());
			}
			if (bean.getMaxDf() <= 0) {
				maxSeries.add(period, 0.0);
			} else {
				maxSeries.add(period, bean.getMaxDf());
			}
			if (bean.getMinDf() <= 0) {
				minSeries.add(period, 0.0);
			} else {
				minSeries.add(period, bean.getMinDf());
			}
			// One threshold point per bean gives a horizontal line across exactly the time span of
			// the data.
			threshold.add(period, SetThresholdDialog.thresholdBean.getDf());
		}

		// 添加数据
		if (!Double.isNaN(series.getMaxY()) && !Double.isNaN(series.getMinY())) {
			dataSet.addSeries(series);
		}
		if (!Double.isNaN(maxSeries.getMaxY())
				&& !Double.isNaN(maxSeries.getMinY())) {
			dataSet.addSeries(maxSeries);
		}
		if (!Double.isNaN(minSeries.getMaxY())
				&& !Double.isNaN(minSeries.getMinY())) {
			dataSet.addSeries(minSeries);
		}
		dataSet.addSeries(threshold);

		// 构造图表
		XYPlot plot = dfChart.getXYPlot();
		plot.setDataset(dataSet);
		ValueAxis valueAxis = plot.getRangeAxis();
		// Sets the axis bounds from MAX DF and the threshold. Example: max 50 and threshold 30
		// give an upper bound of 70, a gap of 20 and a lower bound of -1. Max 10, threshold 30 and
		// min 2 give an upper bound of 50, a gap of 28 and a lower bound of -1.4.
		double yGap = maxSeries.getMaxY() - minSeries.getMinY();

		if (maxSeries.getMaxY() >= SetThresholdDialog.thresholdBean.getDf()) {
			valueAxis.setUpperBound(maxSeries.getMaxY() + 20);
			yGap = maxSeries.getMaxY()
					- SetThresholdDialog.thresholdBean.getDf();
		}

		// When max equals the threshold, both branches run and this one decides the gap. With no
		// data, max is NaN, so neither branch runs and the gap stays NaN.
		if (maxSeries.getMaxY() <= SetThresholdDialog.thresholdBean.getDf()) {
			valueAxis.setUpperBound(SetThresholdDialog.thresholdBean.getDf() + 20);
			yGap = SetThresholdDialog.thresholdBean.getDf()
					- minSeries.getMinY();
		}
		// A NaN gap leaves the lower bound as it was; otherwise the axis starts one twentieth of
		// the gap below zero.
		if (!Double.isNaN(yGap)) {
			valueAxis.setLowerBound(-yGap / 20);
		}
		// Must follow setDataset so the series count matches the dataset the renderer is drawing.
		setPlotStatus(dfChart, dataSet.getSeriesCount());
	}

	/**
	 * Same steps as initDfData with the MLR getters and the MLR threshold. Non-positive values
	 * become 0.0, and a duplicate start second throws.
	 */
	private void initMlrData(List<VmosQualityResultBean> resultBeans) {

		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// 创建时间序列数据
		TimeSeries series = new TimeSeries("MLR");
		TimeSeries maxSeries = new TimeSeries("MAX MLR");
		TimeSeries minSeries = new TimeSeries("MIN MLR");
		TimeSeries threshold = new TimeSeries("门限");

		Calendar can = Calendar.getInstance();
		for (VmosQualityResultBean bean : resultBeans) {

			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);

			can.setTime(dateTime);
			Minute minute = new Minute(dateTime);
			Second period = new Second(can.get(Calendar.SECOND), minute);

			if (bean.getMlr() <= 0) {
				series.add(period, 0.0);
			} else {
				series.add(period, bean.getMlr());
			}
			if (bean.getMaxMlr() <= 0) {
				maxSeries.add(period, 0.0);
			} else {
				maxSeries.add(period, bean.getMaxMlr());
			}
			if (bean.getMinMlr() <= 0) {
				minSeries.add(period, 0.0);
			} else {
				minSeries.add(period, bean.getMinMlr());
			}
			threshold.add(period, SetThresholdDialog.thresholdBean.getMlr());
		}

		// 添加数据
		if (!Double.isNaN(series.getMaxY()) && !Double.isNaN(series.getMinY())) {
			dataSet.addSeries(series);
		}
		if (!Double.isNaN(maxSeries.getMaxY())
				&& !Double.isNaN(maxSeries.getMinY())) {
			dataSet.addSeries(maxSeries);
		}

		if (!Double.isNaN(minSeries.getMaxY())
				&& !Double.isNaN(minSeries.getMinY())) {
			dataSet.addSeries(minSeries);
		}
		dataSet.addSeries(threshold);

		// 构造图表
		XYPlot plot = mlrChart.getXYPlot();
		plot.setDataset(dataSet);
		ValueAxis valueAxis = plot.getRangeAxis();

		// Same bound rule as DF: upper bound is 20 above the larger of max MLR and the threshold,
		// and lower bound is minus one twentieth of the resulting gap.
		double yGap = maxSeries.getMaxY() - minSeries.getMinY();

		if (maxSeries.getMaxY() >= SetThresholdDialog.thresholdBean.getMlr()) {
			valueAxis.setUpperBound(maxSeries.getMaxY() + 20);
			yGap = maxSeries.getMaxY() - SetThresholdDialog.thresholdBean.getMlr();
		}
		if (maxSeries.getMaxY() <= SetThresholdDialog.thresholdBean.getMlr()) {
			valueAxis.setUpperBound(SetThresholdDialog.thresholdBean.getMlr() + 20);
			yGap = SetThresholdDialog.thresholdBean.getMlr()
					- minSeries.getMinY();
		}
		if (!Double.isNaN(yGap)) {
			valueAxis.setLowerBound(-yGap / 20);
		}
		setPlotStatus(mlrChart, dataSet.getSeriesCount());
	}

	/**
	 * Same steps as initDfData with the PLR getters and the PLR threshold.
	 */
	private void initPlrData(List<VmosQualityResultBean> resultBeans) {
		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// 创建时间序列数据
		TimeSeries series = new TimeSeries("PLR");
		TimeSeries maxSeries = new TimeSeries("MAX PLR");
		TimeSeries minSeries = new TimeSeries("MIN PLR");
		TimeSeries threshold = new TimeSeries("门限");

		Calendar can = Calendar.getInstance();
		for (VmosQualityResultBean bean : resultBeans) {

			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);

			can.setTime(dateTime);
			Minute minute = new Minute(dateTime);
			Second period = new Second(can.get(Calendar.SECOND), minute);

			if (bean.getPlr() <= 0) {
				series.add(period, 0.0);
			} else {
				series.add(period, bean.getPlr());
			}
			if (bean.getMaxPlr() <= 0) {
				maxSeries.add(period, 0.0);
			} else {
				maxSeries.add(period, bean.getMaxPlr());
			}

			if (bean.getMinPlr() <= 0) {
				minSeries.add(period, 0.0);
			} else {
				minSeries.add(period, bean.getMinPlr());
			}

			threshold.add(period, SetThresholdDialog.thresholdBean.getPlr());

		}

		// 添加数据
		if (!Double.isNaN(series.getMaxY()) && !Double.isNaN(series.getMinY())) {
			dataSet.addSeries(series);
		}

		if (!Double.isNaN(maxSeries.getMaxY())
				&& !Double.isNaN(maxSeries.getMinY())) {
			dataSet.addSeries(maxSeries);
		}

		if (!Double.isNaN(minSeries.getMaxY())
				&& !Double.isNaN(minSeries.getMinY())) {
			dataSet.addSeries(minSeries);
		}

		dataSet.addSeries(threshold);

		// 构造图表
		XYPlot plot = plrChart.getXYPlot();
		plot.setDataset(dataSet);
		ValueAxis valueAxis = plot.getRangeAxis();

		// Same bound rule as DF, using the PLR threshold.
		double yGap = maxSeries.getMaxY() - minSeries.getMinY();

		if (maxSeries.getMaxY() >= SetThresholdDialog.thresholdBean.getPlr()) {
			valueAxis.setUpperBound(maxSeries.getMaxY() + 20);
			yGap = maxSeries.getMaxY() - SetThresholdDialog.thresholdBean.getPlr();

		}
		if (maxSeries.getMaxY() <= SetThresholdDialog.thresholdBean.getPlr()) {
			valueAxis.setUpperBound(SetThresholdDialog.thresholdBean.getPlr() + 20);
			yGap = SetThresholdDialog.thresholdBean.getPlr()
					- minSeries.getMinY();

		}

		if (!Double.isNaN(yGap)) {
			valueAxis.setLowerBound(-yGap / 20);
		}

		setPlotStatus(plrChart, dataSet.getSeriesCount());
	}

	/**
	 * Unlike the other three charts, it plots only the ratio and its threshold, with values added
	 * unclamped.
	 */
	private void initVmosData(List<VmosQualityResultBean> resultBeans) {
		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// 创建时间序列数据
		TimeSeries series = new TimeSeries("VMOS达标率");
		TimeSeries threshold = new TimeSeries("门限");

		Calendar can = Calendar.getInstance();
		for (VmosQualityResultBean bean : resultBeans) {

			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);

			can.setTime(dateTime);
			Minute minute = new Minute(dateTime);
			Second period = new Second(can.get(Calendar.SECOND), minute);

			series.add(period, bean.getVmosNormalRatio());
			threshold.add(period,
					SetThresholdDialog.thresholdBean.getVmosNormalRatio());
		}

		// 添加数据
		if (!Double.isNaN(series.getMaxY()) && !Double.isNaN(series.getMinY())) {
			dataSet.addSeries(series);
		}
		dataSet.addSeries(threshold);

		// 构造图表
		XYPlot plot = vmosChart.getXYPlot();
		plot.setDataset(dataSet);
		ValueAxis valueAxis = plot.getRangeAxis();
		// The axis is fixed to 0–100 regardless of the data, so any ratio outside that range is
		// drawn off the plot.
		valueAxis.setUpperBound(100.0);
		valueAxis.setLowerBound(0.0);
		// With data present the count is 2, giving a blue ratio line and a red dashed threshold.
		setPlotStatus(vmosChart, dataSet.getSeriesCount());

	}

}
