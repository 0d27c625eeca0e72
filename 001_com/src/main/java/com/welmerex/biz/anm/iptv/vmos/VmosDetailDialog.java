/*
 * A modal-style dialog that draws one XY line chart of VMOS against sequence number for a list of
 * detail beans. Beside it runs a flat threshold line taken from SetThresholdDialog.thresholdBean.
 * createContentPanel builds the dataset from detailData, so the list has to be assigned before
 * init() runs. createButtonPanel offers a single close button that hides the dialog and disposes
 * of it.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.ThresholdInfoBean;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.iptv.VmosQualityDetailBean;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * vmos详情
 * 
 */
public class VmosDetailDialog extends StandardDialog {

	private List<VmosQualityDetailBean> detailData;
	/**
	 * Read once per dialog from the static bean, so a threshold changed later does not redraw an
	 * open dialog.
	 */
	private ThresholdInfoBean thresholdBean = SetThresholdDialog.thresholdBean;
	private ResourceBundle resBundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);

	public VmosDetailDialog(Window owner, List<VmosQualityDetailBean> detailData) {
		super(owner, "");
		this.detailData = detailData;
		init();
	}

	@Override
	protected JComponent createContentPanel() {
		XYSeriesCollection dataSet = new XYSeriesCollection();                                                                 
		JFreeChart vmosChart = ChartFactory.createXYLineChart("VMOS", resBundle.getString("serialNo"),
				resBundle.getString("numerical"), dataSet, PlotOrientation.VERTICAL, true, true, false);
		JPanel chartPanel = new VmosDetailChartPanel(vmosChart);
		chartPanel.setBorder(BorderFactory.createTitledBorder("VMOS"));
		
		XYSeries series = new XYSeries("VMOS");
		XYSeries threshold = new XYSeries(resBundle.getString("threshold"));
		
		// Each bean adds one point to each series at its sequence number. The threshold series
		// repeats the same y value at every x, which draws a horizontal line over the measured
		// range.
		for (VmosQualityDetailBean bean : detailData) {
			series.add(bean.getSequence(), bean.getVmos());
			threshold.add(bean.getSequence(), thresholdBean.getVmos());
		}
		// An empty detailData leaves the VMOS series with NaN min and max, so it is not added. The
		// threshold series is added either way.
		if (!Double.isNaN(series.getMaxY()) && !Double.isNaN(series.getMinY())) {
			dataSet.addSeries(series);
		}
		// Series order decides styling below. With VMOS present, VMOS is index 0 and the threshold
		// is index 1.
		dataSet.addSeries(threshold);
		
		XYPlot plot = vmosChart.getXYPlot();
		plot.setDataset(dataSet);
		
		ValueAxis valueAxis = plot.getRangeAxis();
		// The range is pinned to 0–5, so the axis does not autoscale and values outside it are
		// clipped.
		valueAxis.setUpperBound(5.0);
		valueAxis.setLowerBound(0.0);
		
		XYLineAndShapeRenderer render = (XYLineAndShapeRenderer) plot.getRenderer();
		
		// Index 0 is drawn solid green with a 2.5 stroke.
		render.setSeriesPaint(0, Color.GREEN);
		render.setSeriesStroke(0, new BasicStroke(2.5f));
		render.setSeriesPaint(1, Color.RED);
		// Dash pattern: 15 units drawn, then 5 units skipped.
		float dash[] = { 15.0f, 5.0f };
		render.setSeriesStroke(1, new BasicStroke(2.5f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f));
		
		return chartPanel;
	}

	@Override
	protected JComponent createButtonPanel() {

		JButton btnCancel = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("close")) {
			private static final long serialVersionUID = -223455665434L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding first and then disposing releases the window's native resources instead
				// of only making it invisible.
				VmosDetailDialog.this.setVisible(false);
				VmosDetailDialog.this.dispose();
			}
		});

		ButtonPanel btnPanel = new ButtonPanel();
		btnPanel.setSizeConstraint(1);
		btnPanel.add(btnCancel, "CANCEL");
		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return btnPanel;
	}

}
