/*
 * Builds a panel that plots one, two or four curves from a list of node data beans, with a toolbar
 * for panning and zooming. The constructor fixes the titles, Y range and curve count. The bean
 * list and the axis label gaps come in through setters and must be set before getPanel runs. For
 * every bean, child 0 gives the X value and child n gives the Y value of curve n. getPanel creates
 * the shared curveGraph, which setCurveData redraws and every toolbar listener drives when its
 * button fires.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.welmerex.uicurve.CurveGraph;
import com.welmerex.uicurve.ICurve;
import com.welmerex.uicurve.doublexdoubley.DoubleDoubleCurve;
import com.welmerex.uicurve.doublexdoubley.DoubleDoubleCurvePoint;
import com.welmerex.uicurve.doublexdoubley.DoubleDoubleDisplayParam;
import com.welmerex.uicurve.doublexdoubley.DoubleDoubleXYAxis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.Timer;

import org.openide.util.NbBundle;

/**
 * 端口曲线图对话框
 */
public class PortChartDialog extends DefaultDialogCellModel {

    /**
     * Replaced on every getPanel call; it holds the toolbar at the top and the graph in the
     * center.
     */
    private JPanel rtnPanel = null;

    /**
     * 曲线节点
     */
    private List<NodeDataBean> nodeDataBeans;

    /**
     * 曲线
     */
    private DoubleDoubleCurve doublecurve;

    /**
     * 曲线
     */
    private DoubleDoubleCurve doublecurve1;

    /**
     * 曲线
     */
    private DoubleDoubleCurve doublecurve2;

    /**
     * 曲线
     */
    private DoubleDoubleCurve doublecurve3;


    /**
     * Created in getPanel and read later by setCurveData and by each toolbar listener when it
     * fires, so it stays null until getPanel has run.
     */
    private CurveGraph curveGraph;


    private ResourceBundle bundle = NbBundle.getBundle(PortChartDialog.class);


    /**
     * Read by index: one entry is needed, two when curveNum is 2 and four when it is 4, or
     * getPanel throws IndexOutOfBoundsException.
     */
    private List<String> titles;

    /**
     * Only 2 and 4 add curves beyond the first; any other value, including 3, draws just the first
     * curve.
     */
    private int curveNum;

    /**
     * minY and maxY set both the allowed Y range and the initial Y data range of the display.
     */
    private Double minY;

    private Double maxY;

    /**
     * gapX and gapY go to the axis label count; they stay 0 unless their setters are called before
     * getPanel.
     */
    private int gapX;

    private int gapY;

    public PortChartDialog(List<String> titles, Double minY, Double maxY, int curveNum) {
        this.titles = titles;
        this.minY = minY;
        this.maxY = maxY;
        this.curveNum = curveNum;
    }

    /**
     * Each call builds new curves, a new graph and a new panel. Because the toolbar listeners read
     * the curveGraph field, buttons on an earlier panel act on the newest graph.
     */
    @Override
    public JPanel getPanel() {
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        ArrayList<ICurve> curves = new ArrayList<ICurve>();

        doublecurve = new DoubleDoubleCurve();
        doublecurve.setColor(new Color(0xFFFF0000));
        doublecurve.setName(titles.get(0));
        curves.add(doublecurve);
        // Colors follow the order of titles: red for index 0, yellow for 1, blue for 2 and black
        // for 3.
        if (curveNum == 2) {
            doublecurve1 = new DoubleDoubleCurve();
            doublecurve1.setColor(new Color(0xFFFFFF00));
            doublecurve1.setName(titles.get(1));
            curves.add(doublecurve1);
        } else if (curveNum == 4) {
            doublecurve1 = new DoubleDoubleCurve();
            doublecurve1.setColor(new Color(0xFFFFFF00));
            doublecurve1.setName(titles.get(1));
            curves.add(doublecurve1);
            doublecurve2 = new DoubleDoubleCurve();
            doublecurve2.setColor(new Color(0xFF0000FF));
            doublecurve2.setName(titles.get(2));
            curves.add(doublecurve2);
            doublecurve3 = new DoubleDoubleCurve();
            doublecurve3.setColor(new Color(0xFF000000));
            doublecurve3.setName(titles.get(3));
            curves.add(doublecurve3);
        }

        DoubleDoubleDisplayParam displayParam = new DoubleDoubleDisplayParam();
        displayParam.setMaxMinYRange(minY, maxY);
        displayParam
                .setXDataRange(doublecurve.getMinX(), doublecurve.getMaxX(), curves);
        displayParam.setYDataRange(minY, maxY);
        DoubleDoubleXYAxis axisX = new DoubleDoubleXYAxis();
        axisX.setLableCount(getGapX(), getGapY());
        // The graph must exist before setCurveData runs, because setCurveData ends with
        // curveGraph.updateCurve().
        curveGraph = new CurveGraph(displayParam, axisX);
        doublecurve.setDisplayed(true);
        curveGraph.addCurve(doublecurve);
        // The last argument is the child column read for Y: 1 for the first curve, then 2, 3 and 4
        // for the others.
        setCurveData(doublecurve, getNodeDataBeans(), 1);
        if (curveNum == 2) {
            doublecurve1.setDisplayed(true);
            curveGraph.addCurve(doublecurve1);
            setCurveData(doublecurve1, getNodeDataBeans(), 2);
        } else if (curveNum == 4) {
            doublecurve1.setDisplayed(true);
            curveGraph.addCurve(doublecurve1);
            setCurveData(doublecurve1, getNodeDataBeans(), 2);
            doublecurve2.setDisplayed(true);
            curveGraph.addCurve(doublecurve2);
            setCurveData(doublecurve2, getNodeDataBeans(), 3);
            doublecurve3.setDisplayed(true);
            curveGraph.addCurve(doublecurve3);
            setCurveData(doublecurve3, getNodeDataBeans(), 4);
        }

        rtnPanel.add(createToolBar(), BorderLayout.NORTH);
        rtnPanel.add(curveGraph, BorderLayout.CENTER);
        return rtnPanel;
    }


    /**
     * Clears the curve and refills it with one point per bean, taking X from child 0 and Y from
     * child curCol, each parsed from its value's text. For example, values "10" and "3.5" with
     * curCol 1 give the point (10.0, 3.5).
     */
    private void setCurveData(DoubleDoubleCurve curve, List<NodeDataBean> beans, int curCol) {
        curve.clear();
        for (int i = 0; i < beans.size(); i++) {
            NodeDataBean nodeBean = beans.get(i);
            // A bean whose value cannot be read or parsed is printed and skipped, so the curve may
            // end up with fewer points than beans. A null list is not caught, because beans.size()
            // runs outside the try.
            try {
                curve.addPoint(
                        new DoubleDoubleCurvePoint(Double.parseDouble(
                                        nodeBean.getChildAt(0).getValue().toString()),
                                Double.parseDouble(
                                        nodeBean.getChildAt(curCol).getValue().toString())));
            } catch (Exception e) {
                System.out.print(e);
            }
        }

        curveGraph.updateCurve();
    }

    /**
     * The listeners reach the graph only through curveGraph at click time, so getPanel must have
     * built the graph before any of these buttons is used.
     */
    public JToolBar createToolBar() {
        JToolBar curveToolBar = ToolBarFactory.createToolBar();

        JButton panLeft = JButtonFactory.createToolButton(
                IconFactory.getImageIcon("resource/image/left.png"),
                bundle.getString("leftShift"));
        regMoveLeftRight(panLeft, true);
        curveToolBar.add(panLeft);

        JButton panRight = JButtonFactory.createToolButton(
                IconFactory.getImageIcon("resource/image/right.png"),
                bundle.getString("rightShift"));
        regMoveLeftRight(panRight, false);
        curveToolBar.add(panRight);

        curveToolBar.addSeparator();
        JButton zoomIn = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/zoominX.png"),
                bundle.getString("amplification"));
        zoomIn.addActionListener(new ZoomInXAction());
        curveToolBar.add(zoomIn);

        JButton zoomOut = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/zoomoutX.png"),
                bundle.getString("shrink"));
        zoomOut.addActionListener(new ZoomOutXAction());
        curveToolBar.add(zoomOut);

        JButton zoomInY = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/zoominY.png"),
                bundle.getString("amplificationY"));
        zoomInY.addActionListener(new ZoomInYAction());
        curveToolBar.add(zoomInY);

        JButton zoomOutY = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/zoomoutY.png"),
                bundle.getString("shrinkY"));
        zoomOutY.addActionListener(new ZoomOutYAction());
        curveToolBar.add(zoomOutY);


        JButton zoomToScreen = JButtonFactory.createToolButton(IconFactory.getImageIcon("resource/image/zoomToScreen.png"),
                bundle.getString("fullFigure"));
        zoomToScreen.addActionListener(new ZoomFullScreenAction());
        curveToolBar.add(zoomToScreen);

        return curveToolBar;
    }

    /**
     * A click pans once by 5 (left -5, right 5), and holding the mouse also starts a timer that
     * pans by 30 every 100 ms until release. JButton fires its action on release, so holding right
     * for about 350 ms gives timer pans at 100, 200 and 300 ms (90) plus the click's 5, which is
     * 95 in all.
     */
    private void regMoveLeftRight(JButton btn, final boolean isLeft) {
        final int stepSize = isLeft ? -5 : 5;
        btn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                curveGraph.pan(stepSize);
            }
        });
        btn.addMouseListener(new MouseListener() {

            // Each button gets one timer, owned by this listener. Its first tick waits the same
            // 100 ms, so a short click gives only the single step.
            private Timer timer = new Timer(100, new ActionListener() {

                private int step = stepSize * 6;

                @Override
                public void actionPerformed(ActionEvent e) {
                    curveGraph.pan(step);
                }
            });

            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                timer.start();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                timer.stop();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
    }

    /**
     * The five zoom listeners below each make one call on curveGraph: X in, X out, Y in, Y out,
     * and fit to the full range.
     */
    private class ZoomInXAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            curveGraph.zoomIn();
        }
    }

    private class ZoomOutXAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            curveGraph.zoomOut();
        }
    }

    private class ZoomInYAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            curveGraph.zoomYIn();
        }
    }

    private class ZoomOutYAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            curveGraph.zoomYOut();
        }
    }

    private class ZoomFullScreenAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            curveGraph.fullRangeScreen();
        }
    }

    /**
     * Must hold a non-null list before getPanel runs, because getPanel reads it once per curve.
     */
    public List<NodeDataBean> getNodeDataBeans() {
        return nodeDataBeans;
    }

    public void setNodeDataBeans(List<NodeDataBean> nodeDataBeans) {
        this.nodeDataBeans = nodeDataBeans;
    }

    public int getGapX() {
        return gapX;
    }

    public void setGapX(int gapX) {
        this.gapX = gapX;
    }

    public int getGapY() {
        return gapY;
    }

    public void setGapY(int gapY) {
        this.gapY = gapY;
    }
}
