/*
 * Shows a JFreeChart line chart of VMOS values against sequence numbers, with a second, dashed red
 * line at the VMOS threshold held in SetThresholdDialog.thresholdBean. The detail list is set
 * before init(). createContentPanel then plots one point per bean on both series and fixes the
 * value axis to 0–5. createButtonPanel adds only a close button, which hides and disposes the
 * dialog.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.iptv.VmosQualityDetailBean;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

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
 * VMOS详情对话框
 */
public class VmosDetailDialog extends StandardDialog
{

    private List<VmosQualityDetailBean> detailData;

    /**门限信息*/
    private ThresholdInfoBean thresholdBean = SetThresholdDialog.thresholdBean;

    /**
     * 构造方法
     * @param window 窗口对象
     * @param detailData 实例详情数据
     */
    public VmosDetailDialog(Window window, List<VmosQualityDetailBean> detailData)
    {
        super(window, "");
        // Assigned before init() so the list is in place when the content panel is built from it.
        this.detailData = detailData;
        this.init();
    }

    @Override
    protected JComponent createContentPanel()
    {

        XYSeriesCollection dataSet = new XYSeriesCollection();

        JFreeChart vmosChart = ChartFactory.createXYLineChart("VMOS", "序列号", "数值",
                                                              dataSet, PlotOrientation.VERTICAL, true, true, false);
        JPanel chartPanel = new IptvChartPanel(vmosChart);
        chartPanel.setBorder(BorderFactory.createTitledBorder("VMOS"));

        XYSeries series = new XYSeries("VMOS");
        XYSeries threshold = new XYSeries("门限");

        // The threshold series gets a point at every sequence number of the VMOS series, so the
        // flat line spans exactly the same x range; an empty list leaves both series empty.
        for (VmosQualityDetailBean bean : this.detailData)
        {
            series.add(bean.getSequence(), bean.getVmos());
            threshold.add(bean.getSequence(), this.thresholdBean.getVmos());
        }

        // XYSeries reports NaN for its minimum and maximum Y when it holds no values, so an empty
        // VMOS series is left out. The threshold series is always added; when VMOS is left out,
        // the threshold becomes series 0 and takes the solid green style set below instead of the
        // red dashed one.
        if (!(Double.isNaN(series.getMaxY())) && !(Double.isNaN(series.getMinY())))
        {
            dataSet.addSeries(series);
        }
        dataSet.addSeries(threshold);

        /**设置轴*/
        XYPlot plot = vmosChart.getXYPlot();
        plot.setDataset(dataSet);
        ValueAxis valueAxis = plot.getRangeAxis();
        // The axis is pinned to 0 to 5, so the default threshold of 3.5 sits at 70% of the height,
        // and values outside this range fall outside the visible plot.
        valueAxis.setUpperBound(5.0);
        valueAxis.setLowerBound(0.0);

        XYLineAndShapeRenderer render = (XYLineAndShapeRenderer) plot.getRenderer();
        render.setSeriesPaint(0, Color.GREEN);
        render.setSeriesStroke(0, new BasicStroke(2.5f));

        render.setSeriesPaint(1, Color.RED);
        // Dash pattern of 15 units drawn and 5 units blank, starting at phase 0, with a miter
        // limit of 10.
        render.setSeriesStroke(1, new BasicStroke(2.5f, BasicStroke.CAP_SQUARE,
                                                  BasicStroke.JOIN_MITER, 10.0f, new float[] { 15, 5 }, 0.0f));

        return chartPanel;
    }

    @Override
    protected JComponent createButtonPanel()
    {
        JButton btnCancel = JButtonFactory.createButton(new AbstractAction(
                CommonBundle.getString("close"))
        {
            private static final long serialVersionUID = -223455665434L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Hides the window first, then dispose releases its native resources.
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
