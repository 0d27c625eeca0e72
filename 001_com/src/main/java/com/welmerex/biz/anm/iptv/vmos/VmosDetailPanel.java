/*
 * A panel with a detection-point combo box above a 2×2 grid of time-series charts: VMOS normal
 * ratio, DF, MLR and PLR. refreshPanel fills the combo from dataProvider. The item listener
 * fetches the result beans for whichever point becomes selected and hands them to updateChart.
 * updateChart rebuilds each chart's dataset, y-axis bounds and series styles. Every chart plots
 * its measured series plus a constant threshold series from SetThresholdDialog.thresholdBean. The
 * threshold series is added last so that setPlotStatus can paint the final index red and dashed.
 * The four charts are created once in the constructor, and each update only swaps their datasets.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.IPanelRefresher;
import com.welmerex.component.chart.ChartTheme;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;
import com.welmerex.interfaces.bean.NameValueExpand;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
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
 * vmos详情 上面下拉框 下面折线图
 */
public class VmosDetailPanel extends JComponent implements IPanelRefresher {

	/**
	 * These are assigned by the create*Panel methods during construction. The init*Data methods
	 * rely on them being non-null.
	 */
	private JFreeChart vmosChart;
	private JFreeChart dfChart;
	private JFreeChart mlrChart;
	private JFreeChart ccrChart;
	/**
	 * Paints for non-threshold series by index. Three entries cover the most a chart adds before
	 * its threshold: a value, a max and a min series.
	 */
	private Color[] piantColor = { Color.BLUE, Color.GREEN, Color.YELLOW };
	private VmosTaskDataProvider dataProvider;
	protected final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
	/**
	 * The one model instance is shared with monitorComboBox. refreshPanel clears and refills it
	 * rather than replacing it.
	 */
	private DefaultComboBoxModel<NameValueExpand> comboBoxModel = new DefaultComboBoxModel<NameValueExpand>();
	private JComboBox<NameValueExpand> monitorComboBox;

	public VmosDetailPanel(VmosTaskDataProvider dataProvider) {
		this.dataProvider = dataProvider;
		setLayout(new BorderLayout());
		// createListPanel must run before refreshPanel is ever called, because it is what creates
		// monitorComboBox.
		add(createListPanel(), BorderLayout.NORTH);
		add(createContentPanel(), BorderLayout.CENTER);
	}

	/**
	 * 显示游标
	 * 
	 * @param freeChart
	 * @param thresholdValue
	 *            游标值
	 */
	private void setMarker(JFreeChart freeChart, double thresholdValue) {
		// Adds a horizontal red line, 90% opaque and dashed 15 on / 10 off, across the plot at
		// thresholdValue on the range axis.
		XYPlot plot = (XYPlot) freeChart.getPlot();
		ValueMarker valueMarker = new ValueMarker(thresholdValue);
		valueMarker.setPaint(Color.RED);
		valueMarker.setAlpha(0.9f);
		valueMarker.setStroke(new BasicStroke(3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, new float[] { 15.0f, 10.0f }, 0f));
		plot.addRangeMarker(valueMarker);

	}

	/**
	 * 性能数据板
	 * 
	 * @return 性能数据面板
	 */
	private JComponent createContentPanel() {
		// Each axis has 3dlu gaps around two growing cells of equal weight, so the four charts
		// split the space evenly. They sit in cells (2,2), (4,2), (2,4) and (4,4).
		FormLayout fl = new FormLayout("3dlu, f:10dlu:g, 3dlu, f:10dlu:g, 3dlu", "3dlu, f:10dlu:g, 3dlu, f:10dlu:g,3dlu");
		JPanel panel = JPanelFactory.createPanel(fl);
		CellConstraints cc = new CellConstraints();

		panel.add(createVmosPanel(), cc.xy(2, 2));
		panel.add(createDfPanel(), cc.xy(4, 2));
		panel.add(createMlrPanel(), cc.xy(2, 4));
		panel.add(createPlrPanel(), cc.xy(4, 4));
		panel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.gray));
		return panel;
	}

	/**
	 * vmos性能图
	 */
	private JPanel createVmosPanel() {
		// ChartFactory keeps the theme statically and applies it to charts it creates afterwards,
		// so the theme is set right before each create call.
		ChartFactory.setChartTheme(new ChartTheme(""));
		vmosChart = ChartFactory.createTimeSeriesChart(bundle.getString("vmosRate"), bundle.getString("Time"), bundle.getString("numerical"),
				new TimeSeriesCollection(), true, true, false);
		JPanel chartPanel = new IptvChartPanel(vmosChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("vmosRate")));
		return chartPanel;
	}

	/**
	 * df性能图
	 */
	private JPanel createDfPanel() {
		ChartFactory.setChartTheme(new ChartTheme(""));
		dfChart = ChartFactory.createTimeSeriesChart("DF", bundle.getString("Time"), bundle.getString("numerical"), new TimeSeriesCollection(), true, true,
				false);
		JPanel chartPanel = new IptvChartPanel(dfChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("dfGraph")));
		return chartPanel;
	}

	/**
	 * mlr性能图
	 */
	private JPanel createMlrPanel() {
		ChartFactory.setChartTheme(new ChartTheme(""));
		mlrChart = ChartFactory.createTimeSeriesChart("MLR", bundle.getString("Time"), bundle.getString("numerical"), new TimeSeriesCollection(),
				true, true, false);
		JPanel chartPanel = new IptvChartPanel(mlrChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("mlrGraph")));
		return chartPanel;
	}

	/**
	 * plr性能图
	 */
	private JPanel createPlrPanel() {
		ChartFactory.setChartTheme(new ChartTheme(""));
		// The field is named ccrChart but holds the chart titled PLR, which initPlrData fills.
		ccrChart = ChartFactory.createTimeSeriesChart("PLR", bundle.getString("Time"), bundle.getString("numerical"), new TimeSeriesCollection(),
				true, true, false);
		JPanel chartPanel = new IptvChartPanel(ccrChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder("PLR"));
		return chartPanel;
	}

	/**
	 * 设置图状态
	 * 
	 * @param chart
	 *            跟新的图
	 * @param serie
	 *            数据系列数
	 */
	private void setPlotStatus(JFreeChart chart, int serie) {
		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer render = (XYLineAndShapeRenderer) plot.getRenderer();
		// The base paint of blue applies to any series index that gets no paint of its own from
		// the loop below.
		render.setUseFillPaint(true);
		render.setBasePaint(Color.BLUE);
		// The last index is always the threshold series. For example, a DF chart with all four
		// series gets blue, green, yellow, then red dashed. A VMOS chart with two series gets
		// blue, then red dashed.
		for (int i = 0; i < serie; i++) {
			if (i + 1 == serie) {
				render.setSeriesPaint(i, Color.RED);
				float dash[] = { 15.0f, 5.0f };
				render.setSeriesStroke(i, new BasicStroke(2.5f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
			} else {
				render.setSeriesPaint(i, piantColor[i]);
				render.setSeriesStroke(i, new BasicStroke(2.5f));
			}
		}
	}

	/**
	 * 获取数据更新图数据
	 * 
	 * @param beans
	 *            VmosQualityResultBean相关数据
	 */
	public void updateChart(List<VmosQualityResultBean> beans) {
		// Each chart is rebuilt independently from the same bean list. An empty list leaves only
		// empty threshold series in each chart.
		initVmosData(beans);
		initDfData(beans);
		initPlrData(beans);
		initMlrData(beans);
	}

	/**
	 * 更新DF图
	 * 
	 * @param results
	 *            包含df相关数据
	 */
	private void initDfData(List<VmosQualityResultBean> results) {
		// 生成DataSet
		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// DF 时间系列
		TimeSeries dfTimeSeries = new TimeSeries("DF");
		TimeSeries maxDfTimeSeries = new TimeSeries("MAX DF");
		TimeSeries minDfTimeSeries = new TimeSeries("MIN DF");
		TimeSeries dfThresholdTimeSeries = new TimeSeries(bundle.getString("threshold"));

		// One Calendar is reused across iterations only to pull the seconds field out of each
		// parsed start time.
		Calendar can = Calendar.getInstance();

		for (VmosQualityResultBean bean : results) {
			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);
			can.setTime(dateTime);
			// Building a Minute and then a Second from it gives each point one-second resolution.
			// Two beans whose start times fall in the same second make TimeSeries.add throw a
			// SeriesException.
			Minute minute = new Minute(dateTime);
			Second second = new Second(can.get(Calendar.SECOND), minute);

			// Zero and negative readings are plotted as 0.0, so DF, max and min never dip below
			// the x axis.
			if (bean.getDf() <= 0.0) {
				dfTimeSeries.add(second, 0.0);
			} else {
				dfTimeSeries.add(second, bean.getDf());
			}

			if (bean.getMaxDf() <= 0.0) {
				maxDfTimeSeries.add(second, 0.0);
			} else {
				maxDfTimeSeries.add(second, bean.getMaxDf());
			}

			if (bean.getMinDf() <= 0.0) {
				minDfTimeSeries.add(second, 0.0);
			} else {
				minDfTimeSeries.add(second, bean.getMinDf());
			}
			dfThresholdTimeSeries.add(second, SetThresholdDialog.thresholdBean.getDf());
		}

		// A series with no points has NaN bounds and is left out. The count passed to
		// setPlotStatus then shrinks, and the threshold series stays last.
		if (!Double.isNaN(dfTimeSeries.getMaxY()) && !Double.isNaN(dfTimeSeries.getMinY())) {
			dataSet.addSeries(dfTimeSeries);
		}

		if (!Double.isNaN(maxDfTimeSeries.getMaxY()) && !Double.isNaN(maxDfTimeSeries.getMinY())) {
			dataSet.addSeries(maxDfTimeSeries);
		}

		if (!Double.isNaN(minDfTimeSeries.getMaxY()) && !Double.isNaN(minDfTimeSeries.getMinY())) {
			dataSet.addSeries(minDfTimeSeries);
		}

		dataSet.addSeries(dfThresholdTimeSeries);

		XYPlot plot = dfChart.getXYPlot();
		plot.setDataset(dataSet);

		ValueAxis valueAxis = plot.getRangeAxis();
		// yGap only sizes a small margin below zero. When results is empty every bound is NaN,
		// both comparisons are false, and the axis keeps its previous bounds.
		double yGap = maxDfTimeSeries.getMaxY() - minDfTimeSeries.getMinY();

		// Example with threshold 50: a max DF of 80 gives upper bound 100 and yGap 30, so the
		// lower bound is -1.5. A max of 30 instead falls through to the next branch.
		if (maxDfTimeSeries.getMaxY() >= SetThresholdDialog.thresholdBean.getDf()) {
			valueAxis.setUpperBound(maxDfTimeSeries.getMaxY() + 20.0);
			yGap = maxDfTimeSeries.getMaxY() - SetThresholdDialog.thresholdBean.getDf();
		}
		// Example with threshold 50 and min DF 0: upper bound 70, yGap 50, lower bound -2.5. When
		// the max equals the threshold, both branches run and this one's yGap wins.
		if (maxDfTimeSeries.getMaxY() <= SetThresholdDialog.thresholdBean.getDf()) {
			valueAxis.setUpperBound(SetThresholdDialog.thresholdBean.getDf() + 20);
			yGap = SetThresholdDialog.thresholdBean.getDf() - minDfTimeSeries.getMinY();
		}
		if (!Double.isNaN(yGap)) {
			valueAxis.setLowerBound(-yGap / 20);
		}
		// Styles are applied after the dataset is set, so the indices match the series actually
		// added.
		setPlotStatus(dfChart, dataSet.getSeriesCount());
	}

	/**
	 * 更新MlR图
	 * 
	 * @param results
	 *            包含mlr相关数据
	 */
	private void initMlrData(List<VmosQualityResultBean> results) {
		// 生成DataSet
		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// mlr时间系列
		TimeSeries mlrTimeSeries = new TimeSeries("MLR");
		TimeSeries maxMlrTimeSeries = new TimeSeries("MAX MLR");
		TimeSeries minMlrTimeSeries = new TimeSeries("MIN MLR");
		TimeSeries mlrThresholdTimeSeries = new TimeSeries(bundle.getString("threshold"));

		Calendar can = Calendar.getInstance();
		for (VmosQualityResultBean bean : results) {
			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);
			can.setTime(dateTime);
			Minute minute = new Minute(dateTime);
			Second second = new Second(can.get(Calendar.SECOND), minute);

			if (bean.getMlr() <= 0.0) {
				mlrTimeSeries.add(second, 0.0);
			} else {
				mlrTimeSeries.add(second, bean.getMlr());
			}

			if (bean.getMaxMlr() <= 0) {
				maxMlrTimeSeries.add(second, 0.0);
			} else {
				maxMlrTimeSeries.add(second, bean.getMaxMlr());
			}

			if (bean.getMinMlr() <= 0) {
				minMlrTimeSeries.add(second, 0.0);
			} else {
				minMlrTimeSeries.add(second, bean.getMinMlr());
			}

			mlrThresholdTimeSeries.add(second, SetThresholdDialog.thresholdBean.getMlr());
		}
		if (!Double.isNaN(mlrTimeSeries.getMaxY()) && !Double.isNaN(mlrTimeSeries.getMinY())) {
			dataSet.addSeries(mlrTimeSeries);
		}
		if (!Double.isNaN(maxMlrTimeSeries.getMaxY()) && !Double.isNaN(maxMlrTimeSeries.getMinY())) {
			dataSet.addSeries(maxMlrTimeSeries);
		}
		if (!Double.isNaN(minMlrTimeSeries.getMaxY()) && !Double.isNaN(minMlrTimeSeries.getMinY())) {
			dataSet.addSeries(minMlrTimeSeries);
		}
		dataSet.addSeries(mlrThresholdTimeSeries);

		XYPlot mlrPlot = mlrChart.getXYPlot();
		mlrPlot.setDataset(dataSet);

		ValueAxis valueAxis = mlrPlot.getRangeAxis();
		double yGap = maxMlrTimeSeries.getMaxY() - minMlrTimeSeries.getMinY();
		if (maxMlrTimeSeries.getMaxY() >= SetThresholdDialog.thresholdBean.getMlr()) {
			valueAxis.setUpperBound(maxMlrTimeSeries.getMaxY() + 20.0);
			yGap = maxMlrTimeSeries.getMaxY() - SetThresholdDialog.thresholdBean.getMlr();
		}
		if (maxMlrTimeSeries.getMaxY() <= SetThresholdDialog.thresholdBean.getMlr()) {
			valueAxis.setUpperBound(SetThresholdDialog.thresholdBean.getMlr() + 20);
			yGap = SetThresholdDialog.thresholdBean.getMlr() - minMlrTimeSeries.getMinY();
		}
		if (!Double.isNaN(yGap)) {
			valueAxis.setLowerBound(-yGap / 20);
		}
		setPlotStatus(mlrChart, dataSet.getSeriesCount());
	}

	/**
	 * 更新PlR 图
	 * 
	 * @param results
	 *            包含plr相关数据
	 */
	private void initPlrData(List<VmosQualityResultBean> results) {
		// 数据
		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// 时间系列
		TimeSeries plrTimeSeries = new TimeSeries("PLR");
		TimeSeries maxPlrTimeSeries = new TimeSeries("MAX PLR");
		TimeSeries minPlrTimeSeries = new TimeSeries("MIN PLR");
		TimeSeries plrThresholdTimeSeries = new TimeSeries(bundle.getString("threshold"));

		Calendar can = Calendar.getInstance();
		for (VmosQualityResultBean bean : results) {
			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);
			can.setTime(dateTime);
			Minute minute = new Minute(dateTime);
			Second second = new Second(can.get(Calendar.SECOND), minute);
			if (bean.getPlr() <= 0.0) {
				plrTimeSeries.add(second, 0.0);
			} else {
				plrTimeSeries.add(second, bean.getPlr());
			}

			if (bean.getMaxPlr() <= 0) {
				maxPlrTimeSeries.add(second, 0.0);
			} else {
				maxPlrTimeSeries.add(second, bean.getMaxPlr());
			}

			if (bean.getMinPlr() <= 0) {
				minPlrTimeSeries.add(second, 0.0);
			} else {
				minPlrTimeSeries.add(second, bean.getMinPlr());
			}

			plrThresholdTimeSeries.add(second, SetThresholdDialog.thresholdBean.getPlr());
		}
		if (!Double.isNaN(plrTimeSeries.getMaxY()) && !Double.isNaN(plrTimeSeries.getMinY())) {
			dataSet.addSeries(plrTimeSeries);
		}
		if (!Double.isNaN(maxPlrTimeSeries.getMaxY()) && !Double.isNaN(maxPlrTimeSeries.getMinY())) {
			dataSet.addSeries(maxPlrTimeSeries);
		}
		if (!Double.isNaN(minPlrTimeSeries.getMaxY()) && !Double.isNaN(minPlrTimeSeries.getMinY())) {
			dataSet.addSeries(minPlrTimeSeries);
		}

		dataSet.addSeries(plrThresholdTimeSeries);

		XYPlot plot = ccrChart.getXYPlot();
		plot.setDataset(dataSet);
		ValueAxis valueAxis = plot.getRangeAxis();
		double yGap = maxPlrTimeSeries.getMaxY() - minPlrTimeSeries.getMinY();
		if (maxPlrTimeSeries.getMaxY() >= SetThresholdDialog.thresholdBean.getPlr()) {
			valueAxis.setUpperBound(maxPlrTimeSeries.getMaxY() + 20.0);
			yGap = maxPlrTimeSeries.getMaxY() - SetThresholdDialog.thresholdBean.getPlr();

		}
		if (maxPlrTimeSeries.getMaxY() <= SetThresholdDialog.thresholdBean.getPlr()) {
			valueAxis.setUpperBound(SetThresholdDialog.thresholdBean.getPlr() + 20.0);
			yGap = SetThresholdDialog.thresholdBean.getPlr() - minPlrTimeSeries.getMinY();
		}
		if (!Double.isNaN(yGap)) {
			valueAxis.setLowerBound(-yGap / 20);
		}
		setPlotStatus(ccrChart, dataSet.getSeriesCount());
	}

	/**
	 * 更新Vmos图
	 * 
	 * @param results
	 *            包含vmos相关信息
	 */
	private void initVmosData(List<VmosQualityResultBean> results) {
		// 生成DataSet
		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		// vmos时间系列
		TimeSeries vmosTimeSeries = new TimeSeries(bundle.getString("vmosRate"));
		TimeSeries vmosThresholdTimeSeries = new TimeSeries(bundle.getString("threshold"));

		Calendar can = Calendar.getInstance();
		for (VmosQualityResultBean bean : results) {
			String time = bean.getStartTime();
			Date dateTime = DateTimeUtil.getDateFromDateTimeStr(time);
			can.setTime(dateTime);
			Minute minute = new Minute(dateTime);
			Second second = new Second(can.get(Calendar.SECOND), minute);

			// Unlike the other charts, this ratio is plotted as-is, with no clamping of
			// non-positive values.
			vmosTimeSeries.add(second, bean.getVmosNormalRatio());
			vmosThresholdTimeSeries.add(second, SetThresholdDialog.thresholdBean.getVmosNormalRatio());
		}

		if (!Double.isNaN(vmosTimeSeries.getMaxY()) && !Double.isNaN(vmosTimeSeries.getMinY())) {
			dataSet.addSeries(vmosTimeSeries);
		}
		dataSet.addSeries(vmosThresholdTimeSeries);

		XYPlot plot = vmosChart.getXYPlot();
		plot.setDataset(dataSet);
		ValueAxis valueAxis = plot.getRangeAxis();
		// The ratio axis is fixed at 0–100 rather than derived from the data.
		valueAxis.setUpperBound(100.0);
		valueAxis.setLowerBound(0.0);
		setPlotStatus(vmosChart, dataSet.getSeriesCount());
	}

	@Override
	public void refreshPanel(int nameChangedSuccess) {
		// Only codes 2 and 3 rebuild the list. Any other value leaves the combo box and charts
		// untouched.
		if (nameChangedSuccess == 2 || nameChangedSuccess == 3) {
			comboBoxModel.removeAllElements();
			for (DetectionPoint detectionPoint : dataProvider.getDetectionPoints()) {
				// getMonitorPointString supplies a bundle key, not display text. The entry keeps
				// the DetectionPoint so the listener can fetch its data.
				comboBoxModel.addElement(new NameValueExpand(detectionPoint, bundle.getString(dataProvider.getMonitorPointString(detectionPoint))));
			}
			monitorComboBox.setModel(comboBoxModel);
			// If any points exist, the first is selected, so the item listener loads and draws its
			// data.
			if (comboBoxModel.getSize() > 0) {
				monitorComboBox.setSelectedIndex(0);
			}
		}
	}

	private Component createListPanel() {
		JPanel panel = new JPanel();
		monitorComboBox = new JComboBox<NameValueExpand>();
		Dimension preferredSize = monitorComboBox.getPreferredSize();
		Dimension dimension = new Dimension();
		// The width is fixed at 200 pixels while the combo's default height is kept.
		dimension.setSize(200D, preferredSize.getHeight());
		monitorComboBox.setPreferredSize(dimension);

		monitorComboBox.setModel(comboBoxModel);
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(monitorComboBox);
		monitorComboBox.addItemListener(il -> {
			// A change of selection also fires DESELECTED for the old item. Reacting only to
			// SELECTED loads the data once per change.
			if (il.getStateChange() == ItemEvent.SELECTED) {
				NameValueExpand nvItem = (NameValueExpand) il.getItem();
				List<VmosQualityResultBean> vmosQualityResultBeans = dataProvider.getVmosQualityResultBeans((DetectionPoint) nvItem.getObjValue());
				updateChart(vmosQualityResultBeans);
			}
		});
		return panel;
	}
}
