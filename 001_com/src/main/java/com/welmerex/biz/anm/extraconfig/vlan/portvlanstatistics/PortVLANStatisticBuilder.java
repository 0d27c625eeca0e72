/*
 * Adds a "statistics" toolbar operation to the standard ones. It opens a dialog with two time
 * charts, speed and bandwidth use, backed by two shared series collections. After the dialog
 * shows, the component's refresh task is started. Readings arrive through addToList and are drawn
 * when updateDialog drains them; both methods lock this builder, so a reading cannot change the
 * list while it is being drawn. Closing the dialog stops the timer and clears the dialog
 * reference. The collections outlive the dialog, so a reopened chart still holds earlier points.
 */
package com.welmerex.biz.anm.extraconfig.vlan.portvlanstatistics;

import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.manager.ResourceManager;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * The operations of the port VLAN traffic page: the standard ones plus "statistics", which reads
 * the device every 10 seconds and draws each port VLAN's speed and bandwidth use over time.
 */
public class PortVLANStatisticBuilder extends GeneralOperactionBuilder {

    private final GeneralConfigComponent generalComponent;
    /**
     * Readings waiting to be drawn; filled by addToList and emptied by updateDialog.
     */
    private final List<ChartInfoBean> samples = new ArrayList<>();
    /**
     * Kept for the builder's whole life and shared with each chart built on it.
     */
    private final TimeSeriesCollection speeds = new TimeSeriesCollection();
    private final TimeSeriesCollection utilizations = new TimeSeriesCollection();
    private JDialog dialog;

    public PortVLANStatisticBuilder(GeneralConfigComponent component) {
        super(component);
        this.generalComponent = component;
        addToolBarButton(new AbstractOperactionBuilder.Operation(text("statistics"), null, null, true) {
            @Override
            public void actionPerformed(ActionEvent e) {
                openDialog();
            }
        });
    }

    private static String text(String key) {
        return ResourceManager.getMessage(PortVLANStatisticBuilder.class, key);
    }

    public GeneralConfigComponent getGeneralComponent() {
        return generalComponent;
    }

    /** Takes the samples of one reading. */
    public synchronized void addToList(List<ChartInfoBean> infos) {
        samples.addAll(infos);
    }

    /** Draws the samples taken since the last update. */
    public synchronized void updateDialog() {
        for (ChartInfoBean info : samples) {
            // Each sample is timed at the second it is drawn; addOrUpdate replaces a point already
            // stored for that second, so two draws within one second keep only the later value.
            Second time = new Second();
            series(speeds, info.getName() + " " + text("up")).addOrUpdate(time, info.getUpSpeed());
            series(speeds, info.getName() + " " + text("down")).addOrUpdate(time, info.getDownSpeed());
            series(utilizations, info.getName() + " " + text("up")).addOrUpdate(time, info.getUpBandwidthUtilization());
            series(utilizations, info.getName() + " " + text("down")).addOrUpdate(time,
                    info.getDownBandwidthUtilization());
        }
        // Emptied so the next update draws only newer samples.
        samples.clear();
    }

    /**
     * Finds the series by name, creating and adding it on first sight, so a new port VLAN gets its
     * lines without any setup.
     */
    private static TimeSeries series(TimeSeriesCollection collection, String name) {
        TimeSeries series = collection.getSeries(name);
        if (series == null) {
            series = new TimeSeries(name);
            collection.addSeries(series);
        }
        return series;
    }

    /** Shows the charts and starts the readings; closing the dialog stops them. */
    private void openDialog() {
        // At most one dialog, and so one refresh task, at a time; a second click only raises it.
        if (dialog != null) {
            dialog.toFront();
            return;
        }
        JFreeChart speedChart = ChartFactory.createTimeSeriesChart(text("speed"), null, text("speedAxis"), speeds,
                true, true, false);
        JFreeChart useChart = ChartFactory.createTimeSeriesChart(text("utilization"), null, text("utilizationAxis"),
                utilizations, true, true, false);
        JPanel charts = new JPanel(new GridLayout(2, 1));
        charts.add(new ChartPanel(speedChart));
        charts.add(new ChartPanel(useChart));
        // Owned by the component's window, so it stays above that window.
        dialog = new JDialog(SwingUtilities.getWindowAncestor(generalComponent), text("statistics"));
        dialog.getContentPane().add(charts, BorderLayout.CENTER);
        dialog.setSize(800, 600);
        dialog.setLocationRelativeTo(generalComponent);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                ((PortVLANStatisticTopComponent) generalComponent).closeTimer();
                // Lets the next click build a new dialog and start a new task.
                dialog = null;
            }
        });
        // Disposing is what fires windowClosed; with hiding only, the timer would not be stopped.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // A JDialog is non-modal by default, so this returns at once and the refresh task starts
        // while the charts are shown.
        dialog.setVisible(true);
        ((PortVLANStatisticTopComponent) generalComponent).buildRefreshTask();
    }
}
