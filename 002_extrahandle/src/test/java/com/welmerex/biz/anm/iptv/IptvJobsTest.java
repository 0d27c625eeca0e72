/*
 * Drives the video quality surveillance pages of NE 1 (the newer tabbed VMOS and RTP task pages,
 * and the older VMOS Task and RTP Task pages) and checks both the UI and what the NE holds. seed()
 * writes a task straight through a data provider before a page opens, so the page reads it when it
 * opens. surveillance() and openTask() open the tabbed page, and openPage() opens an older page
 * from the NE popup. tools() and press() click the toolbar buttons and wait for the dialogs they
 * open. read() and operation() query the NE's configuration pages by config id. closeNeFrame()
 * disposes NE 1's frame after each test, so the next test opens it anew.
 */
package com.welmerex.biz.anm.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.iptv.action.VideoQualitySurveillanceAction;
import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.bean.MonitorPoint;
import com.welmerex.biz.anm.iptv.bean.VedioTaskBean;
import com.welmerex.biz.anm.iptv.component.GeneralTabbledTopComponent;
import com.welmerex.biz.anm.iptv.component.GeneralTablePanel;
import com.welmerex.biz.anm.iptv.rtp.RtpResultPanel;
import com.welmerex.biz.anm.iptv.rtp.RtpTaskDataProvider;
import com.welmerex.biz.anm.iptv.vmos.VmosDetailDialog;
import com.welmerex.biz.anm.iptv.vmos.VmosDetailPanel;
import com.welmerex.biz.anm.iptv.vmos.VmosResulPanel;
import com.welmerex.biz.anm.iptv.vmos.VmosTaskDataProvider;
import com.welmerex.biz.anm.iptv.vmos.VmosTopCanvas;
import com.welmerex.biz.anm.vmos.RTPVideoComponent;
import com.welmerex.biz.anm.vmos.RtpTaskAction;
import com.welmerex.biz.anm.vmos.RtpTaskTopComponent;
import com.welmerex.biz.anm.vmos.VideoTaskAction;
import com.welmerex.biz.anm.vmos.VideoTaskTopComponent;
import com.welmerex.biz.anm.vmos.VmosResultTopComponent;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.singalflow.LinkSprite;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Test;

/**
 * NE frame popup > Video Quality Surveillance (VMOS and RTP tasks, their results) and the older VMOS Task / RTP Task
 * pages, against the server stand-in: its probes measure the tasks that were started.
 */
public class IptvJobsTest extends AdminSession {

    @After
    public void closeNeFrame() throws Exception {
        // The null check keeps this from failing again when a test stopped before the frame was
        // opened.
        SwingUtilities.invokeAndWait(() -> {
            if (NmWindowManager.getDefault().getNmFrame(1) != null) {
                NmWindowManager.getDefault().getNmFrame(1).dispose();
            }
        });
    }

    /**
     * VMOS task: one added in the task dialog for an uplink port is on the NE; a PON port from the object tree is added
     * to it (modify), then it is started, stopped and deleted.
     */
    @Test
    public void vmosTaskAddedIsModifiedStartedStoppedAndDeleted() throws Exception {
        // Any task already on the NE is deleted first, so the row counts checked below start from
        // zero and go to 1, then 2; the error message of the delete is not looked at.
        new VmosTaskDataProvider(UserSteps.ne(1)).deleteTask(new ConfigErrorMessage());
        GeneralTabbledTopComponent tab = openTask(1);
        // Toolbar button 0 is Add; press returns the task dialog it opens.
        Window added = press(tools(tab).get(0));
        List<JTextComponent> fields = UserSteps.all(added, JTextComponent.class);
        List<JComboBox> boxes = UserSteps.all(added, JComboBox.class);
        // The fields are filled in the order they are laid out; field 0's value 100 is read back
        // below as child 1 of the NE's first row.
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("100");
            fields.get(1).setText("239.1.1.1");
            fields.get(2).setText("10.0.0.1");
            fields.get(3).setText("1234");
            boxes.get(0).setSelectedIndex(2);
        });
        // Box 1 is set in its own event-thread call after box 0, so anything that box 0's change
        // queues on the event thread has run first.
        SwingUtilities.invokeAndWait(() -> boxes.get(1).setSelectedIndex(1));
        SwingUtilities.invokeAndWait(UserSteps.button(added, "OK")::doClick);
        // The NE's table is polled until the added task is there. The UI table is then awaited
        // separately, because the page refreshes on its own.
        UserSteps.waitFor(() -> read(6747).getTableData(0).getRowCount() == 1);
        assertEquals(100L, read(6747).getTableData(0).getNodeData(0).getChildAt(1).getValue());
        JTable task = UserSteps.waitFor(() -> UserSteps.find(tab, JTable.class).getRowCount() == 1 ? UserSteps.find(tab, JTable.class) : null);
        assertEquals("the uplink port of the added task", "9:GE 1", task.getValueAt(0, 7));

        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        // Button 2 is Modify; it acts on the selected task row.
        Window dialog = press(tools(tab).get(2));
        SwingUtilities.invokeAndWait(() -> UserSteps.all(dialog, JComboBox.class).get(2).setSelectedIndex(1));
        // The first "..." button opens the object chooser; the first PORT node in its tree is
        // ticked.
        Window chooser = press(buttons(dialog, "...").get(0));
        JTree tree = UserSteps.find(chooser, JTree.class);
        SwingUtilities.invokeAndWait(() -> ((CheckBoxTree) tree).getCheckBoxTreeSelectionModel().addSelectionPath(path(tree, NodeType.PORT)));
        SwingUtilities.invokeAndWait(UserSteps.button(chooser, "OK")::doClick);
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, "OK")::doClick);
        // A second row shows that the chosen PON port was added to the task next to the uplink
        // point.
        UserSteps.waitFor(() -> read(6747).getTableData(0).getRowCount() == 2);
        NodeDataBean pon = read(6747).getTableData(0).getNodeData(1);
        assertEquals(Arrays.asList(2L, 100L), Arrays.asList(pon.getChildAt(0).getValue(), pon.getChildAt(1).getValue()));
        assertEquals(Arrays.asList(2L, 3L, 1L), Arrays.asList(pon.getChildAt(10).getChildAt(0).getChildAt(0).getValue(),
                pon.getChildAt(10).getChildAt(0).getChildAt(1).getValue(), pon.getChildAt(10).getChildAt(0).getChildAt(2).getValue()));

        // Button 3 (Start) must leave operation 1 and button 4 (Stop) operation 2, on both
        // instances 1 and 2 of config 6746, since the task now has two points.
        for (int button : new int[] {3, 4}) {
            SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
            SwingUtilities.invokeAndWait(tools(tab).get(button)::doClick);
            long operation = button == 3 ? 1L : 2L;
            UserSteps.waitFor(() -> operation(6746, 1) == operation && operation(6746, 2) == operation);
        }
        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        // Button 1 is Delete. The test ends only when both the NE and the page's table are empty.
        SwingUtilities.invokeAndWait(tools(tab).get(1)::doClick);
        UserSteps.waitFor(() -> read(6747).getTableData(0).getRowCount() == 0 && task.getRowCount() == 0);
    }

    /** Results of a started VMOS task: a fault row and a topology link per point, the periods of the point chosen last, the detail charts, thresholds. */
    @Test
    public void vmosResultsOfTheStartedTaskShowPerPointAndAgainstTheThresholds() throws Exception {
        // Two points are seeded: instance 1 on uplink slot 9 port 1, and instance 2 on the OLT
        // port at slot 3 port 1.
        seed(new VmosTaskDataProvider(UserSteps.ne(1)), point(1, DetectionPoint.UPLINK_PORT, 9, 1),
                point(2, DetectionPoint.OLT_PORT, 3, 1));
        GeneralTabbledTopComponent tab = openTask(1);
        JTable task = UserSteps.find(tab, JTable.class);
        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeAndWait(tools(tab).get(3)::doClick);
        // the probe takes its first sample 15 s after the start
        Thread.sleep(16000);
        VmosResulPanel results = UserSteps.find(tab, VmosResulPanel.class);
        // Tab 1 is the results tab; Refresh makes it ask the NE for the results now.
        SwingUtilities.invokeAndWait(() -> UserSteps.find(tab, JTabbedPane.class).setSelectedIndex(1));
        SwingUtilities.invokeAndWait(UserSteps.button(results, "Refresh")::doClick);
        JTable faults = results.getFaultTable();
        // One fault row is expected for each of the two seeded points.
        UserSteps.waitFor(() -> faults.getRowCount() == 2);
        // the Detail tab charts the point chosen: the PON port's delay factor (two elements crossed: 30 ms)
        VmosDetailPanel detailTab = UserSteps.find(tab, VmosDetailPanel.class);
        JComboBox<?> points = UserSteps.find(detailTab, JComboBox.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(tab, JTabbedPane.class).setSelectedIndex(2);
            // The loop does not break, so the last item whose text is "PON" is the one selected.
            for (int i = 0; i < points.getItemCount(); i++) {
                if ("PON".equals(String.valueOf(points.getItemAt(i)))) {
                    points.setSelectedIndex(i);
                }
            }
        });
        // The DF chart is polled until it holds more than one series, meaning that the chosen
        // point's periods have loaded and not only an empty chart.
        XYDataset delay = UserSteps.waitFor(() -> {
            for (ChartPanel chart : UserSteps.all(detailTab, ChartPanel.class)) {
                XYDataset shown = chart.getChart().getXYPlot().getDataset();
                if ("DF".equals(chart.getChart().getTitle().getText()) && shown.getSeriesCount() > 1) {
                    return shown;
                }
            }
            return null;
        });
        assertEquals(30.0, delay.getYValue(0, 0), 0.001);
        // a period of one sample: its minimum is that sample too
        assertEquals(30.0, delay.getYValue(delay.indexOf("MIN DF"), 0), 0.001);
        VmosTopCanvas topo = UserSteps.find(results, VmosTopCanvas.class);
        // The ONU link is expected grey, while the uplink and PON links, which both have seeded
        // points, are green.
        assertEquals(Arrays.asList(Color.GREEN, Color.GREEN, Color.GRAY), Arrays.asList(linkColor(topo, VmosTopCanvas.UPLINK_LINK_ID),
                linkColor(topo, VmosTopCanvas.OLT_LINK_ID), linkColor(topo, VmosTopCanvas.ONU_LINK_ID)));

        // Choosing the PON fault row loads that point's periods into the VMOS table. Row 0 reads
        // "-", "5.00", "-" in columns 1 to 3.
        SwingUtilities.invokeAndWait(() -> faults.setRowSelectionInterval(rowOf(faults, DetectionPoint.OLT_PORT), rowOf(faults, DetectionPoint.OLT_PORT)));
        JTable vmos = results.getVmosTable();
        assertEquals(Arrays.asList("-", "5.00", "-"), Arrays.asList(vmos.getValueAt(0, 1), vmos.getValueAt(0, 2), vmos.getValueAt(0, 3)));
        // the uplink's row chosen, then the PON port's again: the PON port's periods alone
        int periods = vmos.getRowCount();
        SwingUtilities.invokeAndWait(() -> faults.setRowSelectionInterval(rowOf(faults, DetectionPoint.UPLINK_PORT), rowOf(faults, DetectionPoint.UPLINK_PORT)));
        SwingUtilities.invokeAndWait(() -> faults.setRowSelectionInterval(rowOf(faults, DetectionPoint.OLT_PORT), rowOf(faults, DetectionPoint.OLT_PORT)));
        assertEquals(Arrays.asList(periods, "5.00"), Arrays.asList(vmos.getRowCount(), vmos.getValueAt(0, 2)));
        // This is queued with invokeLater because activating the link opens VmosDetailDialog,
        // which the test thread then waits for. The event carries no URL; only its ACTIVATED type
        // is used.
        SwingUtilities.invokeLater(() -> {
            vmos.editCellAt(0, 0);
            JEditorPane link = (JEditorPane) vmos.getEditorComponent();
            link.fireHyperlinkUpdate(new HyperlinkEvent(link, HyperlinkEvent.EventType.ACTIVATED, null));
        });
        VmosDetailDialog detail = UserSteps.window(VmosDetailDialog.class);
        XYDataset samples = UserSteps.find(detail, ChartPanel.class).getChart().getXYPlot().getDataset();
        // The detail chart's first sample, 5.0, agrees with the "5.00" shown in column 2 of the
        // period.
        assertEquals(5.0, samples.getYValue(0, 0), 0.001);
        SwingUtilities.invokeAndWait(detail::dispose);

        // a delay factor above 20 ms is a fault: the PON port's stream crossed two elements (30 ms)
        Window limits = press(UserSteps.button(results, "Set Threshold"));
        // Field 1 of the threshold dialog is the DF limit.
        SwingUtilities.invokeAndWait(() -> UserSteps.all(limits, JTextComponent.class).get(1).setText("20"));
        SwingUtilities.invokeAndWait(UserSteps.button(limits, "OK")::doClick);
        // With the limit at 20, the PON point's 30 ms makes its row read "DF fault" and its link
        // turn red. The uplink row stays "Normal" and its link green.
        UserSteps.waitFor(() -> faults.getRowCount() == 2 && "DF fault".equals(faults.getValueAt(rowOf(faults, DetectionPoint.OLT_PORT), 2)));
        assertEquals("Normal", faults.getValueAt(rowOf(faults, DetectionPoint.UPLINK_PORT), 2));
        assertEquals(Arrays.asList(Color.GREEN, Color.RED), Arrays.asList(linkColor(topo, VmosTopCanvas.UPLINK_LINK_ID),
                linkColor(topo, VmosTopCanvas.OLT_LINK_ID)));
    }

    /**
     * Results of a started VMOS task, refreshed: the fault row names its point (PON), not the point's number, and the
     * pointer on a period's time in the VMOS table turns it into its link.
     */
    @Test
    public void vmosPeriodUnderThePointerIsItsLink() throws Exception {
        // A single PON point is seeded, so the refreshed fault table has exactly one row.
        seed(new VmosTaskDataProvider(UserSteps.ne(1)), point(2, DetectionPoint.OLT_PORT, 3, 1));
        GeneralTabbledTopComponent tab = openTask(1);
        JTable task = UserSteps.find(tab, JTable.class);
        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeAndWait(tools(tab).get(3)::doClick);
        // the probe takes its first sample 15 s after the start
        Thread.sleep(16000);
        VmosResulPanel results = UserSteps.find(tab, VmosResulPanel.class);
        SwingUtilities.invokeAndWait(() -> UserSteps.find(tab, JTabbedPane.class).setSelectedIndex(1));
        SwingUtilities.invokeAndWait(UserSteps.button(results, "Refresh")::doClick);
        JTable faults = results.getFaultTable();
        UserSteps.waitFor(() -> faults.getRowCount() == 1);
        String[] shown = new String[1];
        // prepareRenderer returns what the cell actually shows. The model holds the DetectionPoint
        // value, which rowOf compares against, but the label must read "PON".
        SwingUtilities.invokeAndWait(() -> shown[0] = ((JLabel) faults.prepareRenderer(faults.getCellRenderer(0, 0), 0, 0)).getText());
        assertEquals("PON", shown[0]);
        SwingUtilities.invokeAndWait(() -> faults.setRowSelectionInterval(0, 0));
        JTable vmos = results.getVmosTable();
        UserSteps.waitFor(() -> vmos.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            // A synthetic move to the middle of cell (0, 0) is dispatched synchronously, so the
            // editing state can be asserted right after.
            Rectangle cell = vmos.getCellRect(0, 0, false);
            vmos.dispatchEvent(new MouseEvent(vmos, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                    cell.x + cell.width / 2, cell.y + cell.height / 2, 0, false));
        });
        assertTrue("the time cell is edited as a link", vmos.isEditing() && vmos.getEditorComponent() instanceof JEditorPane);
    }

    /** VMOS task of a PON port on one card and a flow of an ONU on another: the task table names each by its own card. */
    @Test
    public void taskPointsOnTwoCardsAreNamedByTheirOwnCards() throws Exception {
        // The flow point's ONU fields replace the 65535 defaults that point() sets.
        MonitorPoint flow = point(3, DetectionPoint.FLOW, 4, 1);
        flow.setOnuNum(1);
        flow.setOnuPortNum(5);
        seed(new VmosTaskDataProvider(UserSteps.ne(1)), point(2, DetectionPoint.OLT_PORT, 3, 1), flow);
        GeneralTabbledTopComponent tab = openTask(1);
        JTable task = UserSteps.waitFor(() -> UserSteps.find(tab, JTable.class).getRowCount() == 1 ? UserSteps.find(tab, JTable.class) : null);
        // Each point is named by its own slot: the PON port by card 3 and the flow by card 4,
        // joined with ";".
        assertEquals("GPON-8 3[3]-PON 1;GPON-8 4[4]-PON 1-A4-FLOW[5]", task.getValueAt(0, 7));
    }

    /** An RTP task on a flow of an ONU chosen in the object tree is added, started, stopped and deleted. */
    @Test
    public void rtpTaskOnAnOnuFlowIsAddedStartedStoppedAndDeleted() throws Exception {
        // Called with no points, seed must still succeed, because it asserts the result of the
        // add.
        seed(new RtpTaskDataProvider(UserSteps.ne(1)));
        GeneralTabbledTopComponent tab = openTask(2);
        Window dialog = press(tools(tab).get(0));
        List<JTextComponent> fields = UserSteps.all(dialog, JTextComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("400");
            fields.get(1).setText("239.1.1.4");
            fields.get(2).setText("10.0.0.4");
            fields.get(3).setText("6000");
            UserSteps.all(dialog, JComboBox.class).get(3).setSelectedIndex(4);
        });
        // The second "..." button opens the object chooser for the flow; the first ONT node is
        // ticked.
        Window chooser = press(buttons(dialog, "...").get(1));
        JTree tree = UserSteps.find(chooser, JTree.class);
        SwingUtilities.invokeAndWait(() -> ((CheckBoxTree) tree).getCheckBoxTreeSelectionModel().addSelectionPath(path(tree, NodeType.ONT)));
        SwingUtilities.invokeAndWait(UserSteps.button(chooser, "OK")::doClick);
        // Field 8 is filled only after the chooser has closed.
        SwingUtilities.invokeAndWait(() -> fields.get(8).setText("5"));
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, "OK")::doClick);
        UserSteps.waitFor(() -> read(6749).getTableData(0).getRowCount() == 1);
        NodeDataBean flow = read(6749).getTableData(0).getNodeData(0).getChildAt(10).getChildAt(0);
        assertEquals(Arrays.asList(6L, 3L, 1L, 1L, 5L), Arrays.asList(flow.getChildAt(0).getValue(), flow.getChildAt(1).getValue(),
                flow.getChildAt(2).getValue(), flow.getChildAt(3).getValue(), flow.getChildAt(4).getValue()));

        JTable task = UserSteps.find(tab, JTable.class);
        UserSteps.waitFor(() -> task.getRowCount() == 1);
        // The result panel's check box follows the task: ticked after Start and cleared after
        // Stop.
        JCheckBox polling = UserSteps.find(UserSteps.find(tab, RtpResultPanel.class), JCheckBox.class);
        for (int button : new int[] {3, 4}) {
            SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
            SwingUtilities.invokeAndWait(tools(tab).get(button)::doClick);
            long operation = button == 3 ? 1L : 2L;
            // For this RTP task, instance 3 of config 6748 records start (1) or stop (2).
            UserSteps.waitFor(() -> operation(6748, 3) == operation);
            UserSteps.waitFor(() -> polling.isSelected() == (button == 3));
        }
        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeAndWait(tools(tab).get(1)::doClick);
        UserSteps.waitFor(() -> read(6749).getTableData(0).getRowCount() == 0 && task.getRowCount() == 0);
    }

    /** RTP Task tab of a task the NE holds: its table shows the task's destination and source IPs as addresses. */
    @Test
    public void rtpTaskTableShowsTheTaskIpsAsAddresses() throws Exception {
        seed(new RtpTaskDataProvider(UserSteps.ne(1)), point(1, DetectionPoint.UPLINK_PORT, 10, 2));
        JTable task = UserSteps.find(openTask(2), JTable.class);
        UserSteps.waitFor(() -> task.getRowCount() == 1);
        assertEquals(Arrays.asList("239.1.1.9", "10.0.0.9"), Arrays.asList(task.getValueAt(0, 1), task.getValueAt(0, 2)));
    }

    /** The RTP result of a started task (what the result tab's timer fetches) is exported to a CSV file. */
    @Test
    public void rtpResultOfTheStartedTaskIsExportedToCsv() throws Exception {
        // An ONU LAN point is seeded as instance 3, on slot 3 port 1.
        seed(new RtpTaskDataProvider(UserSteps.ne(1)), point(3, DetectionPoint.ONU_LAN, 3, 1));
        GeneralTabbledTopComponent tab = openTask(2);
        JTable task = UserSteps.find(tab, JTable.class);
        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeAndWait(tools(tab).get(3)::doClick);
        RtpResultPanel results = UserSteps.find(tab, RtpResultPanel.class);
        UserSteps.waitFor(() -> UserSteps.find(results, JCheckBox.class).isSelected());
        JTable main = UserSteps.find(results, JTable.class);
        // asks again, as the timer does, until the started run answers (the box is ticked before the run starts)
        UserSteps.waitFor(() -> {
            if (main.getRowCount() == 0) {
                // queryData is called straight from the test thread while the table is still
                // empty, with 200 ms between tries.
                results.queryData();
                Thread.sleep(200);
            }
            return main.getRowCount() == 1;
        });
        // Columns 0 to 2 give the point's type, slot and port, as seeded; columns 13 and 14 are
        // expected to be 45 and empty.
        assertEquals(Arrays.asList("ONU LAN port", 3, 1, 45, ""), Arrays.asList(main.getValueAt(0, 0).toString(), main.getValueAt(0, 1),
                main.getValueAt(0, 2), main.getValueAt(0, 13), main.getValueAt(0, 14)));
        assertTrue(main.getValueAt(0, 6) + "", (Integer) main.getValueAt(0, 6) > 3500);

        // The results tab is brought forward and the row is selected and clicked once at (5, 5),
        // as a user would before exporting.
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(tab, JTabbedPane.class).setSelectedIndex(1);
            main.setRowSelectionInterval(0, 0);
            main.dispatchEvent(new MouseEvent(main, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
        // Export first asks in a dialog, which OK accepts, and then shows a file chooser.
        Window all = press(UserSteps.button(results, "Export"));
        SwingUtilities.invokeAndWait(UserSteps.button(all, "OK")::doClick);
        JFileChooser chooser = UserSteps.shown(JFileChooser.class);
        File file = new File(Files.createTempDirectory("rtp").toFile(), "result");
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The file is picked as "result", and the export writes "result.csv" beside it. The length
        // is polled because the writing may finish after the chooser closes.
        File csv = new File(file.getPath() + ".csv");
        UserSteps.waitFor(() -> csv.length() > 0);
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // Two lines are expected: a header and the one result row, which starts with type, slot
        // and port.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1), lines.get(1).startsWith("ONU LAN port,3,1,"));
    }

    /** The RTP result of a started task: once the result tab's fetch brings its rows, they can be exported. */
    @Test
    public void rtpResultRowsFetchedCanBeExported() throws Exception {
        seed(new RtpTaskDataProvider(UserSteps.ne(1)), point(3, DetectionPoint.ONU_LAN, 3, 1));
        GeneralTabbledTopComponent tab = openTask(2);
        JTable task = UserSteps.find(tab, JTable.class);
        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeAndWait(tools(tab).get(3)::doClick);
        RtpResultPanel results = UserSteps.find(tab, RtpResultPanel.class);
        UserSteps.waitFor(() -> UserSteps.find(results, JCheckBox.class).isSelected());
        JTable main = UserSteps.find(results, JTable.class);
        // asks again, as the timer does, until the started run answers
        UserSteps.waitFor(() -> {
            if (main.getRowCount() == 0) {
                results.queryData();
                Thread.sleep(200);
            }
            return main.getRowCount() == 1;
        });
        // An empty invokeAndWait lets every event already queued run, so the enabled state of
        // Export has settled before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue("Export is offered", UserSteps.button(results, "Export").isEnabled());
    }

    /** The older VMOS Task page: the task instances of the NE are started and the result of one is viewed. */
    @Test
    public void olderVmosTaskPageStartsTheInstancesAndShowsTheResultOfOne() throws Exception {
        seed(new VmosTaskDataProvider(UserSteps.ne(1)), point(1, DetectionPoint.UPLINK_PORT, 9, 1),
                point(2, DetectionPoint.OLT_PORT, 3, 1));
        VideoTaskTopComponent page = openPage(VideoTaskAction.class, VideoTaskTopComponent.class);
        // The older page lists one instance for each seeded point. Selecting row 1 shows that
        // instance's point, whose slot is 3 as seeded.
        JTable instances = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 2 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> instances.changeSelection(1, 0, false, false));
        UserSteps.waitFor(() -> Long.valueOf(3).equals(page.getTable(1).getValueAt(0, 1)));
        start(page);
        UserSteps.waitFor(() -> operation(6746, 1) == 1 && operation(6746, 2) == 1);
        // The pause outlasts the probe's first sample, 15 s after the start, so there is a result
        // to view.
        Thread.sleep(16000);
        SwingUtilities.invokeAndWait(() -> instances.changeSelection(1, 0, false, false));
        SwingUtilities.invokeAndWait(UserSteps.button(page, "View Results")::doClick);
        VmosResultTopComponent result = UserSteps.waitFor(() -> UserSteps.find(
                NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace(), VmosResultTopComponent.class));
        List<JTable> tables = UserSteps.waitFor(() -> {
            List<JTable> found = UserSteps.all(result, JTable.class);
            return found.get(0).getRowCount() == 1 && found.get(1).getRowCount() == 1 ? found : null;
        });
        // On this page column 0 holds the text "PON" itself and not a DetectionPoint.
        assertEquals("PON", tables.get(0).getValueAt(0, 0));
        assertEquals("5.00", tables.get(1).getValueAt(0, 2));
    }

    /**
     * The older VMOS Task page, a point's detection point set to Trunk group while the NE holds two trunks (1277): its
     * Slot offers the trunks, and trunk 2 is taken.
     */
    @Test
    public void olderVmosTaskPointOnATrunkGroupTakesATrunk() throws Exception {
        seed(new VmosTaskDataProvider(UserSteps.ne(1)), point(1, DetectionPoint.UPLINK_PORT, 9, 1));
        // Two held entries, 1 and 2, are put under config 1277 for NE 1 before the page opens, so
        // its Slot editor can offer them.
        ConfigPages.held(1, 1, 1277, 1L);
        ConfigPages.held(1, 1, 1277, 2L);
        VideoTaskTopComponent page = openPage(VideoTaskAction.class, VideoTaskTopComponent.class);
        JTable instances = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> instances.changeSelection(0, 0, false, false));
        JTable points = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(points, 0, 0, "Trunk group");
            ConfigPages.edit(points, 0, 1, "2");
        });
        // The model stores the Trunk group choice as 0 and the trunk typed as "2" as 2.
        assertEquals(Arrays.asList((Object) 0L, 2L), Arrays.asList(points.getModel().getValueAt(0, 0),
                points.getModel().getValueAt(0, 1)));
    }

    /** The older RTP Task page: the task instance is started and its data viewed. */
    @Test
    public void olderRtpTaskPageStartsTheInstanceAndShowsItsData() throws Exception {
        seed(new RtpTaskDataProvider(UserSteps.ne(1)), point(1, DetectionPoint.UPLINK_PORT, 10, 2));
        RtpTaskTopComponent page = openPage(RtpTaskAction.class, RtpTaskTopComponent.class);
        JTable instances = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        start(page);
        UserSteps.waitFor(() -> operation(6748, 1) == 1);
        SwingUtilities.invokeAndWait(() -> instances.changeSelection(0, 0, false, false));
        // Both the button's existence and its enabled state are polled.
        AbstractButton view = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, "View Data");
            return b != null && b.isEnabled() ? b : null; // off while the start's write runs
        });
        SwingUtilities.invokeAndWait(view::doClick);
        RTPVideoComponent data = UserSteps.waitFor(() -> UserSteps.find(
                NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace(), RTPVideoComponent.class));
        JTable main = UserSteps.waitFor(() -> UserSteps.find(data, JTable.class).getRowCount() == 1 ? UserSteps.find(data, JTable.class) : null);
        // Row 0 reads instance 1, "Uplink port", slot 10 and port 2 as seeded, and 15 in column
        // 14.
        assertEquals(Arrays.asList(1, "Uplink port", 10, 2, 15), Arrays.asList(main.getValueAt(0, 0), main.getValueAt(0, 1),
                main.getValueAt(0, 2), main.getValueAt(0, 3), main.getValueAt(0, 14)));
    }

    // ---- steps

    private static int rowOf(JTable faults, DetectionPoint point) {
        // Compares the model's column 0, where the DetectionPoint value is kept, and not the
        // rendered text. It throws if no row matches.
        for (int row = 0; row < faults.getRowCount(); row++) {
            if (point.equals(faults.getModel().getValueAt(row, 0))) {
                return row;
            }
        }
        throw new AssertionError("no fault row of " + point);
    }

    private static MonitorPoint point(int instance, DetectionPoint type, int slot, int port) {
        MonitorPoint point = new MonitorPoint();
        point.setInstanceId(instance);
        point.setPointType(type);
        point.setSlotNum(slot);
        point.setSlotPortNum(port);
        // 65535 is the default for both ONU fields; a test that needs an ONU sets them afterwards.
        point.setOnuNum(65535);
        point.setOnuPortNum(65535);
        return point;
    }

    /** The NE holds a task with these points (as another client wrote it): 60 minutes, interval 1 minute. */
    private static void seed(AbstractQualityDataProvider provider, MonitorPoint... points) {
        // The IPs carry an "IPV4;" prefix, which the pages strip when they show them. The add's
        // result is asserted, so a failed seed stops the test before any UI is opened.
        VedioTaskBean task = new VedioTaskBean();
        task.setVedioVlan(100);
        task.setDstIP("IPV4;239.1.1.9");
        task.setSrcIP("IPV4;10.0.0.9");
        task.setDstPort(1234);
        task.setMonitoringTime(60);
        task.setInterval(1);
        task.setMonitoPoints(Arrays.asList(points));
        assertTrue(ErrorCodeUtil.isSuccess(provider.addTask(task, new ConfigErrorMessage(), OperationType.ADD)));
    }

    /** Opens the surveillance tab of NE 1 and the tab of its tree row (1 VMOS, 2 RTP), which reads the task. */
    private static GeneralTabbledTopComponent openTask(int treeRow) throws Exception {
        VideoQualitySurveillanceTopComponent surveillance = surveillance(treeRow);
        GeneralTabbledTopComponent tab = UserSteps.waitFor(() -> UserSteps.find(surveillance, GeneralTabbledTopComponent.class));
        // The one-second pause gives the tab time to read the task before the test clicks on it.
        Thread.sleep(1000);
        return tab;
    }

    /** Opens the surveillance tab of NE 1 (NE frame popup) and picks its tree row (1 VMOS, 2 RTP, 3 path restoration). */
    static VideoQualitySurveillanceTopComponent surveillance(int treeRow) throws Exception {
        NEBean ne = UserSteps.ne(1);
        AbstractNmFrame[] frame = new AbstractNmFrame[1];
        // The frame is opened on the event thread, and the surveillance action is run from the NE
        // popup actions; the one-element array carries the frame out of the lambda.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = NmWindowManager.getDefault().openNmFrame(1);
            for (Action a : NeFrameMenus.actions(NeFrameMenus.POPUP_FOLDER + "Ne", ne, ne,
                    frame[0].getCurrentInnerWorkSpace())) {
                if (a instanceof VideoQualitySurveillanceAction) {
                    a.actionPerformed(null);
                }
            }
        });
        VideoQualitySurveillanceTopComponent surveillance = UserSteps.waitFor(
                () -> UserSteps.find(frame[0], VideoQualitySurveillanceTopComponent.class));
        JTree tasks = UserSteps.find(surveillance, JTree.class);
        // Selecting the tree row shows that row's page: 1 VMOS, 2 RTP or 3 path restoration.
        SwingUtilities.invokeAndWait(() -> tasks.setSelectionRow(treeRow));
        return surveillance;
    }

    /** Clicks the NE popup item of NE 1's frame and waits for the page it opens. */
    private static <T extends Component> T openPage(Class<?> action, Class<T> page) throws Exception {
        NEBean ne = UserSteps.ne(1);
        // invokeLater leaves the test thread free to poll for the page while the menu item's click
        // runs.
        SwingUtilities.invokeLater(() -> {
            for (Component item : NeFrameMenus.popup(ne, ne, NmWindowManager.getDefault().openNmFrame(1).getCurrentInnerWorkSpace())
                    .getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        // NE 1's frame may not exist yet when polling starts, so null keeps waitFor trying.
        return UserSteps.waitFor(() -> NmWindowManager.getDefault().getNmFrame(1) == null ? null
                : UserSteps.find(NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace(), page));
    }

    /** Presses Start Task of a VMOS/RTP task page once the page is ready (its read done). */
    private static void start(Component page) throws Exception {
        // Start Task is clicked only once it is enabled, which happens after the page has finished
        // its read.
        AbstractButton start = UserSteps.waitFor(() -> UserSteps.button(page, "Start Task").isEnabled() ? UserSteps.button(page, "Start Task") : null);
        SwingUtilities.invokeAndWait(start::doClick);
    }

    /** The task panel's tool buttons: add, delete, modify, start, stop. */
    private static List<JButton> tools(GeneralTabbledTopComponent tab) {
        // The buttons come in toolbar order, so index 0 is Add, 1 Delete, 2 Modify, 3 Start and 4
        // Stop.
        return UserSteps.all(UserSteps.find(UserSteps.find(tab, GeneralTablePanel.class), JToolBar.class), JButton.class);
    }

    /** Presses the button (later, as it opens a modal dialog) and waits for that dialog. */
    private static Window press(AbstractButton button) throws Exception {
        // Windows already showing are recorded first, so only a dialog that appears after the
        // click is taken as the one it opened.
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                before.add(w);
            }
        }
        SwingUtilities.invokeLater(() -> button.doClick(0));
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !before.contains(w) && w instanceof java.awt.Dialog) {
                    return w;
                }
            }
            return null;
        });
        // The short pause lets the new dialog finish laying out before its fields are used.
        Thread.sleep(300);
        return dialog;
    }

    private static List<JButton> buttons(Component c, String text) {
        // Collects, in the order UserSteps.all returns them, the buttons whose text matches
        // exactly; callers pick the first or second "..." by index.
        List<JButton> found = new ArrayList<JButton>();
        for (JButton b : UserSteps.all(c, JButton.class)) {
            if (text.equals(b.getText())) {
                found.add(b);
            }
        }
        return found;
    }

    /** The first node of the type in the object chooser's tree, its levels read as a user expands them. */
    private static TreePath path(JTree tree, NodeType type) {
        // getRowCount is read again on each pass, and expanding a row adds rows below it, so every
        // level ends up expanded and loaded.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        // The enumeration is breadth-first, so the match found is the shallowest node of the type.
        // The method throws if the tree has none.
        Enumeration<?> nodes = ((TristateMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) node).getType() == type) {
                return new TreePath(((TristateMutableTreeNode) node).getPath());
            }
        }
        throw new AssertionError("no " + type + " in the tree");
    }

    /** The colour the topology draws the link in (at its middle). */
    private static Color linkColor(VmosTopCanvas topo, int linkId) throws Exception {
        Color[] color = new Color[1];
        SwingUtilities.invokeAndWait(() -> {
            // The canvas is sized to 800×300 and painted into an offscreen image on the event
            // thread. The pixel halfway between the two end centres gives the link's colour.
            BufferedImage image = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
            topo.setSize(image.getWidth(), image.getHeight());
            Graphics2D g = image.createGraphics();
            topo.paint(g);
            g.dispose();
            for (Iterator<LinkSprite> links = topo.getDataBox().getLinksIterator(); links.hasNext();) {
                LinkSprite link = links.next();
                if (link.getModel().getId() == linkId) {
                    Point a = link.getSource().getCenter();
                    Point b = link.getTarget().getCenter();
                    color[0] = new Color(image.getRGB((a.x + b.x) / 2, (a.y + b.y) / 2));
                }
            }
        });
        // The result is null if no link has this id; if several do, the last one wins.
        return color[0];
    }

    /** The start (1) or stop (2) the NE was last told for the task instance, 0 for none. */
    private static long operation(int configId, int instance) {
        PageDataBean data = read(configId);
        for (int row = 0; row < data.getTableData(0).getRowCount(); row++) {
            // The row whose child 0 equals the instance is the match, and its child 1 holds the
            // operation value.
            if (Long.valueOf(instance).equals(data.getTableData(0).getNodeData(row).getChildAt(0).getValue())) {
                return (Long) data.getTableData(0).getNodeData(row).getChildAt(1).getValue();
            }
        }
        return 0;
    }

    /**
     * Reads the page of the given config id for NE 1, object 1, through
     * BizAnmUtil.queryCfgPageData.
     */
    private static PageDataBean read(int configId) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(1);
        bean.setObjectID(1);
        bean.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, bean, data);
        return data;
    }
}
