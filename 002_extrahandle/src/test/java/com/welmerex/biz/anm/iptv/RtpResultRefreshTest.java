package com.welmerex.biz.anm.iptv;

import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.iptv.component.GeneralTabbledTopComponent;
import com.welmerex.biz.anm.iptv.component.GeneralTablePanel;
import com.welmerex.biz.anm.iptv.rtp.RtpResultPanel;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.localsetting.LocalSettingMgr;

import java.awt.Window;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** NE frame popup > Video Quality Surveillance, RTP: the results tab refreshes itself while a task runs. */
public class RtpResultRefreshTest extends AdminSession {

    /**
     * The RTP tab first loads with no task on the NE (none is there in this test's server) (its Refresh box ticked, nothing to refresh); a task added there
     * and started is then fetched by the refresh timer, with no other action: its monitor point's row appears.
     */
    @Test
    public void resultsOfATaskStartedAfterAnEmptyLoadRefreshByThemselves() throws Exception {
        VideoQualitySurveillanceTopComponent surveillance = IptvJobsTest.surveillance(2);
        GeneralTabbledTopComponent tab = UserSteps.waitFor(() -> UserSteps.find(surveillance, GeneralTabbledTopComponent.class));
        RtpResultPanel results = UserSteps.find(tab, RtpResultPanel.class);
        UserSteps.waitFor(() -> UserSteps.find(results, JCheckBox.class).isSelected());

        List<JButton> tools = UserSteps.all(UserSteps.find(UserSteps.find(tab, GeneralTablePanel.class), JToolBar.class), JButton.class);
        Window dialog = UserSteps.dialogOf(tools.get(0));
        List<JTextComponent> fields = UserSteps.all(dialog, JTextComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            fields.get(0).setText("400");
            fields.get(1).setText("239.1.1.4");
            fields.get(2).setText("10.0.0.4");
            fields.get(3).setText("6000");
            UserSteps.all(dialog, JComboBox.class).get(3).setSelectedIndex(4);
        });
        AbstractButton choose = UserSteps.all(dialog, JButton.class).stream().filter(b -> "...".equals(b.getText()))
                .skip(1).findFirst().get();
        Window chooser = UserSteps.dialogOf(choose);
        JTree tree = UserSteps.find(chooser, JTree.class);
        SwingUtilities.invokeAndWait(() -> ((CheckBoxTree) tree).getCheckBoxTreeSelectionModel().addSelectionPath(onu(tree)));
        SwingUtilities.invokeAndWait(UserSteps.button(chooser, "OK")::doClick);
        SwingUtilities.invokeAndWait(() -> fields.get(8).setText("5"));
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, "OK")::doClick);
        JTable task = UserSteps.waitFor(() -> UserSteps.find(tab, JTable.class).getRowCount() == 1 ? UserSteps.find(tab, JTable.class) : null);
        // a refresh period of a minute (the dialog offers 2 to 10), so the timer's first fetch comes a minute after the start
        LocalSettingMgr.getDefault().setValue("reshFreshTime", 1);
        SwingUtilities.invokeAndWait(() -> task.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeAndWait(tools.get(3)::doClick);

        JTable main = UserSteps.find(results, JTable.class);
        for (int tries = 0; tries < 8 && main.getRowCount() == 0; tries++) {
            try {
                UserSteps.waitFor(() -> main.getRowCount() > 0);
            } catch (AssertionError notYet) {
                // the timer fetches once a minute
            }
        }
        assertEquals(1, main.getRowCount());
        assertEquals("the ONU flow monitored", "Flow ID", main.getValueAt(0, 0).toString());
    }

    /** The first ONU in the object chooser's tree, its levels read as a user expands them. */
    private static TreePath onu(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        Enumeration<?> nodes = ((TristateMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) node).getType() == NodeType.ONT) {
                return new TreePath(((TristateMutableTreeNode) node).getPath());
            }
        }
        throw new AssertionError("no ONU in the tree");
    }
}
