package com.welmerex.biz.anm.configsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.configsync.action.AddNeAction;
import com.welmerex.biz.anm.configsync.component.ConfigSyncResultComponent;
import com.welmerex.biz.anm.configsync.component.NeSelectDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.platform.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;

import unmapi.cfgsync.CfgSyncOperType;
import unmapi.cfgsync.CfgSyncResult;
import unmapi.cfgsync.CfgSyncTaskStatus;

/** Config > Config Synchronization: the NE list and its table actions, on the server stand-in. */
public class ConfigSyncJobsTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    /** The NE table's status and result columns. */
    private static final int STATUS = 6;
    private static final int RESULT = 8;

    private static JTable nes;
    private static JTable items;

    @BeforeClass
    public static void openWindow() throws Exception {
        Main.main(new String[0]);
        // NE 5 was compared before the window opens: its row shows once the window's first load is done, and
        // its result once the compare has run
        Lookup.getDefault().lookup(ICfgSyncHelper.class).execSyncTask(Arrays.asList(5), CfgSyncOperType.CFGSYNCCOMPARE.ordinal());
        UserSteps.mainMenu("Config", ResourceManager.getMessage(ConfigSyncAction.class, "CTL_ConfigSyncAction"));
        ConfigSyncTopComponent window = UserSteps.opened(ConfigSyncTopComponent.class);
        nes = window.getConfigSyncNeCommponent().getTable();
        items = UserSteps.find(UserSteps.find(window, ConfigSyncResultComponent.class), JTable.class);
        UserSteps.waitFor(() -> row(5) >= 0 && nes.getValueAt(row(5), RESULT) != null);
    }

    /**
     * Add NE ticks NE 1 in the NE tree; Upload on its row runs a while, and Stop in the row's popup ends it idle
     * with a user cancel; Upload again copies its device config into the database.
     */
    @Test
    public void addedNeUploadIsStoppedThenRedone() throws Exception {
        PageDataBean device = page(1, false);
        device.getTableData(0).getNodeData().getChildAt(0).getChildAt(2).setValue("uploaded");
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), ftp(1), device, null)));
        addNe(1);
        press(1, "UploadAction");
        UserSteps.waitFor(() -> Integer.valueOf(CfgSyncTaskStatus.TASKSTATUS_RUNNING.ordinal()).equals(nes.getValueAt(row(1), STATUS)));
        SwingUtilities.invokeAndWait(() -> {
            JMenuItem stop = UserSteps.popupItem(nes, row(1), ResourceManager.getMessage(AddNeAction.class, "StopAction"));
            assertTrue("Stop is not enabled", stop.isEnabled());
            stop.doClick();
        });
        UserSteps.waitFor(() -> Integer.valueOf(CfgSyncResult.CFGSYNCRESULT_USERCANCEL.ordinal()).equals(nes.getValueAt(row(1), RESULT)));
        assertEquals(CfgSyncTaskStatus.TASKSTATUS_IDLE.ordinal(), nes.getValueAt(row(1), STATUS));
        press(1, "UploadAction");
        UserSteps.waitFor(() -> Integer.valueOf(CfgSyncResult.CFGSYNCRESULT_SUCCESS.ordinal()).equals(task(1).getResult()));
        assertEquals("uploaded", page(1, true).getTableData(0).getNodeData().getChildAt(0).getChildAt(2).getValue());
    }

    /**
     * NE 2's last compare found the database apart: its row lists the differing tables below; once they agree,
     * Retry All Failures succeeds.
     */
    @Test
    public void failedCompareIsRetried() throws Exception {
        PageDataBean database = page(2, true);
        Object was = database.getTableData(0).getNodeData().getChildAt(0).getChildAt(2).getValue();
        database.getTableData(0).getNodeData().getChildAt(0).getChildAt(2).setValue("apart");
        IBusinessHelper business = Lookup.getDefault().lookup(IBusinessHelper.class);
        assertTrue(ErrorCodeUtil.isSuccess(business.writeDatabaseConfiguration(ClientInfoFactory.create(0), ftp(2), database)));
        compared(2);
        assertEquals(CfgSyncResult.CFGSYNCRESULT_PARTIALSUCCESS.ordinal(), (int) task(2).getResult());
        SwingUtilities.invokeAndWait(() -> nes.setRowSelectionInterval(row(2), row(2)));
        List<ConfigSyncResult> differ = new ArrayList<ConfigSyncResult>();
        Lookup.getDefault().lookup(ICfgSyncHelper.class).getCfgSyncResultList(2, differ);
        UserSteps.waitFor(() -> items.getRowCount() == differ.size() && items.getValueAt(0, 0).equals(differ.get(0).getTarget()));
        // the codes show as the texts of the window's renderers
        UserSteps.waitFor(() -> "Partial success".equals(shown(nes, row(2), RESULT)));
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("Compare", shown(nes, row(2), STATUS - 1));
            assertEquals("Complete", shown(nes, row(2), STATUS));
            assertEquals("Different", shown(items, 0, 2));
        });
        database.getTableData(0).getNodeData().getChildAt(0).getChildAt(2).setValue(was);
        assertTrue(ErrorCodeUtil.isSuccess(business.writeDatabaseConfiguration(ClientInfoFactory.create(0), ftp(2), database)));
        press(2, "RetryAllFailureAction");
        UserSteps.waitFor(() -> Integer.valueOf(CfgSyncResult.CFGSYNCRESULT_SUCCESS.ordinal()).equals(task(2).getResult()));
    }

    /** Delete NE in the popup of NE 5's row: the server drops its task and the row goes. */
    @Test
    public void deletedNeLeavesTheSyncList() throws Exception {
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(nes, row(5), ResourceManager.getMessage(AddNeAction.class, "DeleteItemAction")).doClick());
        UserSteps.waitFor(() -> row(5) < 0);
        assertNull(task(5));
    }

    /** The text the table shows in the cell. */
    private static String shown(JTable table, int row, int col) {
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText();
    }

    /** The NE's config was compared on the server: its task is listed in the window, complete. */
    private static void compared(int neId) throws Exception {
        Lookup.getDefault().lookup(ICfgSyncHelper.class).execSyncTask(Arrays.asList(neId), CfgSyncOperType.CFGSYNCCOMPARE.ordinal());
        UserSteps.waitFor(() -> row(neId) >= 0 && nes.getValueAt(row(neId), RESULT) != null);
    }

    /** Add NE, the NE ticked in the dialog's tree, OK: the NE's row is listed. */
    private static void addNe(int neId) throws Exception {
        SwingUtilities.invokeLater(() -> UserSteps.button(nes.getTopLevelAncestor(),
                ResourceManager.getMessage(AddNeAction.class, "AddItemAction")).doClick());
        NeSelectDialog dialog = UserSteps.window(NeSelectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getType() == NodeType.NET
                        && ((ConfigBean) bean).getNetId() == neId) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
            }
            UserSteps.button(dialog, "OK").doClick();
        });
        UserSteps.waitFor(() -> row(neId) >= 0);
    }

    /** Selects the NE's row and presses the window's button of the action. */
    private static void press(int neId, String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            nes.setRowSelectionInterval(row(neId), row(neId));
            UserSteps.button(nes.getTopLevelAncestor(), ResourceManager.getMessage(AddNeAction.class, key)).doClick();
        });
    }

    private static int row(int neId) {
        for (int row = 0; row < nes.getRowCount(); row++) {
            if (Integer.valueOf(neId).equals(nes.getValueAt(row, 0))) {
                return row;
            }
        }
        return -1;
    }

    private static ConfigSyncNe task(int neId) throws Exception {
        List<ConfigSyncNe> tasks = new ArrayList<ConfigSyncNe>();
        Lookup.getDefault().lookup(ICfgSyncHelper.class).getCfgSyncTaskList(tasks);
        for (ConfigSyncNe task : tasks) {
            if (task.getNeId() == neId) {
                return task;
            }
        }
        return null;
    }

    /** The NE's page 3999 (PON flow upload FTP server), from the database or the device. */
    private static PageDataBean page(int neId, boolean database) throws Exception {
        PageDataBean data = new PageDataBean();
        assertTrue(ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(database, ftp(neId), data)));
        return data;
    }

    private static BusinessBean ftp(int neId) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(3999);
        return bean;
    }
}
