package com.welmerex.biz.anm.configmanager;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.mainMenu;
import static com.welmerex.biz.anm.UserSteps.opened;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.component.table.TreeTable;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** Main menu Config > Config Manager: an NE's config items are uploaded, then compared with their copy. */
public class ConfigManagerTest extends AdminSession {

    @Test
    public void uploadedItemsCompareSameUntilTheirCopyChanges() throws Exception {
        mainMenu("Config", "Config Manager");
        ConfigManagerTopComponent manager = opened(ConfigManagerTopComponent.class);
        assertEquals("OLT-A", String.valueOf(manager.getTreeHandler().getTree().getPathForRow(0).getLastPathComponent()));

        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        press(manager, "Add");
        TreeTable table = manager.getTableHandler().getTable();
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                table.getHierarchicalTree().expandRow(row);
            }
        });
        assertEquals("OLT-A", String.valueOf(table.getValueAt(0, 0)));
        press(manager, "Upload");
        JTable log = find(manager.getLogHandler(), JTable.class);
        assertEquals("one line per board command", 2, log.getRowCount());
        assertEquals("true", String.valueOf(log.getValueAt(0, 6)));

        // the database copy of board GPON-8 3's PON flow switch changes after the upload
        BusinessBean board = new BusinessBean();
        board.setNeID(1);
        board.setObjectID(1103);
        board.setConfigID(3998);
        PageDataBean data = new PageDataBean();
        assertEquals(true, ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, board, data)));
        data.getTableData(0).getNodeData().getChildAt(0).getChildAt(1).setValue(1L);
        assertEquals(true, ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDatabaseConfiguration(ClientInfoFactory.create(0), board, data)));
        press(manager, "Compare");
        assertEquals(CfgStatusType.DIFFERENT, status(manager, 1103));
        assertEquals(CfgStatusType.SAME, status(manager, 1104));
    }

    /** The log tool bar shows the failed lines (none of a compare of OLT-A), the succeeded ones, all, then none once cleared. */
    @Test
    public void operationLogIsFilteredAndCleared() throws Exception {
        mainMenu("Config", "Config Manager");
        ConfigManagerTopComponent manager = opened(ConfigManagerTopComponent.class);
        SwingUtilities.invokeAndWait(() -> manager.getTreeHandler().getTree().setSelectionRow(0));
        if (manager.getTableHandler().getTable().getRowCount() == 0) {
            press(manager, "Add");
        }
        waitFor(() -> manager.getTableHandler().getTable().getRowCount() > 0);
        press(manager, "Compare");
        JTable log = find(manager.getLogHandler(), JTable.class);
        List<String> all = waitFor(() -> log.getRowCount() == 0 ? null : flags(log));
        assertEquals("each board command of OLT-A compared", List.of("true", "true"), all);
        logButton(manager, "Show failed");
        assertEquals(List.of(), waitFor(() -> log.getRowCount() == 0 ? flags(log) : null));
        logButton(manager, "Show succeeded");
        assertEquals(all, waitFor(() -> flags(log).equals(all) ? flags(log) : null));
        logButton(manager, "Show all logs");
        assertEquals(all, waitFor(() -> flags(log).equals(all) ? flags(log) : null));
        logButton(manager, "Clear log");
        assertEquals(List.of(), waitFor(() -> log.getRowCount() == 0 ? flags(log) : null));
        logButton(manager, "Show all logs");
        assertEquals(List.of(), flags(log));
    }

    private static void logButton(ConfigManagerTopComponent manager, String text) throws Exception {
        SwingUtilities.invokeAndWait(button(manager.getLogHandler(), text)::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The success column of the log's lines. */
    private static List<String> flags(JTable log) {
        List<String> flags = new ArrayList<String>();
        for (int row = 0; row < log.getRowCount(); row++) {
            flags.add(String.valueOf(log.getValueAt(row, 6)));
        }
        return flags;
    }

    /** The status of the board's config item in the table (its row shown). */
    private static CfgStatusType status(ConfigManagerTopComponent manager, int boardId) {
        CfgObjectNode board = manager.getTableHandler().getNode(1, boardId);
        return ((CfgObjectNode) board.getChildAt(0)).getStatus();
    }

    /** Selects all rows of the item table, presses the tool bar button and waits for the result. */
    private static void press(ConfigManagerTopComponent manager, String text) throws Exception {
        waitFor(() -> button(manager, text).isEnabled());
        SwingUtilities.invokeAndWait(() -> {
            if (manager.getTableHandler().getTable().getRowCount() > 0) {
                manager.getTableHandler().getTable().selectAll();
            }
            button(manager, text).doClick();
        });
        Thread.sleep(300);
        waitFor(manager::isTaskDone);
        SwingUtilities.invokeAndWait(() -> { });
    }
}
