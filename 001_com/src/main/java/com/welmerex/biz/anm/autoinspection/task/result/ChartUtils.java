package com.welmerex.biz.anm.autoinspection.task.result;

import java.util.List;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.TextAnchor;

/**
 * Builds the datasets of the inspection result charts and gives their plots a plain look with
 * value labels.
 */
public final class ChartUtils {

    private ChartUtils() {
    }

    /** A dataset with one row per series and one column per category. */
    public static DefaultCategoryDataset createDefaultCategoryDataset(List<Serie> series, String[] categories) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (Serie serie : series) {
            Object[] data = serie.getData();
            for (int i = 0; i < categories.length && i < data.length; i++) {
                dataset.setValue(data[i] == null ? 0 : (Number) data[i], serie.getName(), categories[i]);
            }
        }
        return dataset;
    }

    /** A pie dataset with one section per category. */
    public static DefaultPieDataset createDefaultPieDataset(String[] categories, Object[] datas) {
        DefaultPieDataset dataset = new DefaultPieDataset();
        for (int i = 0; i < categories.length && i < datas.length; i++) {
            dataset.setValue(categories[i], datas[i] == null ? 0 : (Number) datas[i]);
        }
        return dataset;
    }

    /** Smooth lines, plain text. */
    public static void setAntiAlias(JFreeChart chart) {
        chart.setAntiAlias(true);
        chart.setTextAntiAlias(true);
    }

    /** Flat bars, with their values written above them when {@code showValues}. */
    public static void setBarRenderer(CategoryPlot plot, boolean showValues) {
        BarRenderer renderer = new BarRenderer();
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setShadowVisible(false);
        renderer.setMaximumBarWidth(0.1);
        if (showValues) {
            renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
            renderer.setBaseItemLabelsVisible(true);
            renderer.setBasePositiveItemLabelPosition(
                    new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BOTTOM_CENTER));
        }
        plot.setRenderer(renderer);
    }

    /** Flat stacked bars with their values written inside. */
    public static void setStackBarRender(CategoryPlot plot) {
        StackedBarRenderer renderer = new StackedBarRenderer();
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setShadowVisible(false);
        renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setBaseItemLabelsVisible(true);
        plot.setRenderer(renderer);
    }

    /** Sections labelled "name: count (percent)", without shadow. */
    public static void setPieRender(Plot plot) {
        PiePlot piePlot = (PiePlot) plot;
        piePlot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0}: {1} ({2})"));
        piePlot.setShadowPaint(null);
        piePlot.setIgnoreNullValues(true);
        piePlot.setIgnoreZeroValues(true);
    }
}
