package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ethernetcfg.TestResultDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * Pages of handler ids that nothing opened (or whose opener did not load them), reached from the start: the ONU auto
 * upgrade per slot of the 5116 series from OLT-B's business window, and the MEP test results that a line card MEP's
 * dialog opens.
 */
public class OpenersTest extends AdminSession {

    /**
     * cfg, ONU auto upgrade per slot (897) of OLT-B: Enable unlocks a slot's upgrade columns and Disable locks them;
     * an enabled slot sent with a main and a boot file chosen in the file dialog, within the size that slots 1-18
     * share, is on the device with them.
     */
    @Test
    public void onuAutoUpgradeOfASlotIsSentOnceEnabled() throws Exception {
        GeneralConfigComponent page = command(2, "ONU Auto Upgrade per Slot");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        UserSteps.waitFor(() -> table.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 0, "3"));
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 1, "Enable", "Disable", 5));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "Enable"));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(
                UserSteps.button((java.awt.Component) (table.editCellAt(0, 5) ? table.getEditorComponent() : null),
                        "...")::doClick));
        CheckBoxTree tree = UserSteps.shown(CheckBoxTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) {
                tree.expandRow(i);
            }
            for (int i = tree.getRowCount() - 1; i >= 0; i--) {
                String name = String.valueOf(tree.getPathForRow(i).getLastPathComponent());
                if (name.contains("onu_main_v1") || name.contains("onu_boot_v1")) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(i));
                }
            }
            UserSteps.button(SwingUtilities.getWindowAncestor(tree), "OK").doClick();
        });
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = device(page);
            return data.getTableData(0).getRowCount() == 1 && Long.valueOf(3).equals(data.getTableData(0).getNodeData(0, 0)
                    .getValue()) && Long.valueOf(1).equals(data.getTableData(0).getNodeData(0, 1).getValue())
                    && data.getTableData(0).getNodeData(0, 5).getValue() != null;
        });
    }

    /**
     * ethernetcfg, line card MEP (4280) of OLT-F, its test results: the dialog's LB test result tab (3102) loads the
     * results of the MEP's MD, MA and MEP ID.
     */
    @Test
    public void lbTestResultOfAMepIsOfThatMep() throws Exception {
        held(21, 21, 1395, 2L, 4L, "md-west", 5L);
        GeneralConfigComponent page = command(21, "Line Card MEP");
        PageDataBean data = device(page);
        NodeDataBean mep = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        for (Object value : new Object[] {1L, 3L, 1L, 1L, 2L, 4L, 5L, 1L, 100L, 7L, 1L, 0L, 2L, 2L, 2500L, 10000L, "",
            0L, null, null}) {
            mep.addNode(new NodeDataBean(value, (value instanceof String ? PBDataStyle.STRVALUE : PBDataStyle.IVALUE)
                    .ordinal()));
        }
        data.getTableData(0).getNodeData().addNode(mep);
        Lookup.getDefault().lookup(IBusinessHelper.class).writeDeviceConfiguration(ClientInfoFactory.create(0),
                page.getBusinessBean(), data, null);
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() == 1 && enabled(page, SEND));
        SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(
                UserSteps.button((java.awt.Component) (table.editCellAt(0, 19) ? table.getEditorComponent() : null),
                        "...")::doClick));
        String title = ResourceManager.getMessage(TestResultDialog.class, "testResult");
        JDialog results = UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        JTabbedPane tabs = UserSteps.find(results, JTabbedPane.class);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(2));
        NodeDataBean lb = UserSteps.waitFor(() -> {
            GeneralConfigComponent shown = UserSteps.find(tabs.getComponentAt(2), GeneralConfigComponent.class);
            return shown != null && messages(shown).contains("succeeded") ? shown.getPageData().getTableData(0)
                    .getNodeData(0) : null;
        });
        assertEquals(Arrays.asList(2L, 4L, 5L), Arrays.asList(lb.getChildAt(1).getValue(), lb.getChildAt(2).getValue(),
                lb.getChildAt(3).getValue()));
        SwingUtilities.invokeAndWait(results::dispose);
    }

    /** The page's data as the device holds it. */
    private static PageDataBean device(GeneralConfigComponent page) {
        PageDataBean data = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                page.getBusinessBean(), data, false, new ConfigErrorMessage());
        return data;
    }
}
