package com.welmerex.component.chart;

import java.awt.Color;
import java.awt.Font;
import org.jfree.chart.StandardChartTheme;

/**
 * The look of the client's charts: the dialog font (which shows every language), a white plot
 * with light gray grid lines.
 */
public class ChartTheme extends StandardChartTheme {

    public ChartTheme(String name) {
        super(name);
        setExtraLargeFont(new Font(Font.DIALOG, Font.BOLD, 16));
        setLargeFont(new Font(Font.DIALOG, Font.BOLD, 13));
        setRegularFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        setSmallFont(new Font(Font.DIALOG, Font.PLAIN, 10));
        setPlotBackgroundPaint(Color.WHITE);
        setDomainGridlinePaint(Color.LIGHT_GRAY);
        setRangeGridlinePaint(Color.LIGHT_GRAY);
        setChartBackgroundPaint(Color.WHITE);
    }
}
