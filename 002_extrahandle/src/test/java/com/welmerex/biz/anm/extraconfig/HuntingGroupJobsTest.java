/*
 * Drives two hunting group pages of NE 1 through their Swing tables, sends them and then waits for
 * the NE or the page to show the written rows. Each test opens its page from the NE frame popup
 * and adds a parent row. It selects that row so the child table follows it, switches Add to the
 * child table with setSelectTable(1), and adds child rows. All table edits run inside
 * invokeAndWait on the event thread, and UserSteps.waitFor polls until its lambda returns
 * non-null.
 */
package com.welmerex.biz.anm.extraconfig;

import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.business;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.deviceRows;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.enabledButton;
import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.extraconfig.huntinggroupconfig.HuntingGroupParameterConfigAction;
import com.welmerex.biz.anm.extraconfig.huntinggroupconfig.Q850ReleaseCodeConfigAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Voice hunting group pages of NE 1, opened from the NE frame popup and checked on the NE. */
public class HuntingGroupJobsTest extends AdminSession {

    /**
     * NE frame popup "hunting group parameters" (page 10211): the groups added under an MG, sent (all rows: the page
     * sends its data whole), are on the NE with their hunting modes, and the MG read back counts them.
     */
    @Test
    public void huntingGroupAddedWithItsModeIsOnTheNe() throws Exception {
        GeneralConfigComponent page = (GeneralConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1),
                HuntingGroupParameterConfigAction.class);
        AbstractButton add = enabledButton(page, "Add");
        JTable groups = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable mgs = page.getTable(0);
            // The new MG row gets 2 in column 1, the value the device lookup below filters MGs by.
            mgs.getModel().setValueAt(2L, mgs.getRowCount() - 1, 1);
            mgs.changeSelection(mgs.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            // Adds groups 9 and 10 under that MG, both named "sales" with hunting mode 2.
            for (long id = 9; id <= 10; id++) {
                add.doClick();
                int row = groups.getRowCount() - 1;
                groups.getModel().setValueAt(id, row, 0);
                groups.getModel().setValueAt("sales", row, 1);
                groups.getModel().setValueAt(2L, row, 2);
            }
            page.getMessageBox().clearAll();
        });
        // Renames only the last row (group 10) in a second event-thread pass, so just group 9 is
        // still "sales" when it is checked below.
        SwingUtilities.invokeAndWait(() -> {
            groups.getModel().setValueAt("support", groups.getRowCount() - 1, 1);
        });
        ConfigPages.send(page);
        // Searches the NE's rows of page 10211 (NE 1, object 1), looking only into MGs whose
        // column 1 is 2. Other MGs yield an empty list, and null keeps waitFor polling.
        NodeDataBean group = UserSteps.waitFor(() -> {
            for (NodeDataBean mg : deviceRows(business(1, 1, 10211)).getNodes()) {
                for (NodeDataBean row : Long.valueOf(2).equals(mg.getChildAt(1).getValue())
                        ? mg.getFirstLoopNode().getNodes() : new java.util.ArrayList<NodeDataBean>()) {
                    if (Long.valueOf(9).equals(row.getChildAt(0).getValue())) {
                        return row;
                    }
                }
            }
            return null;
        });
        assertEquals("sales", group.getChildAt(1).getValue());
        assertEquals(2L, group.getChildAt(2).getValue());
        // read back, the MG counts its two groups
        SwingUtilities.invokeAndWait(UserSteps.button(page, ConfigPages.READ)::doClick);
        // After Read, the first MG row must show 2 in column 1 and 2 in column 2, the count of the
        // two groups sent.
        UserSteps.waitFor(() -> Long.valueOf(2).equals(page.getTable(0).getModel().getValueAt(0, 1))
                && Long.valueOf(2).equals(page.getTable(0).getModel().getValueAt(0, 2)) ? page : null);
    }

    /**
     * NE frame popup "Q.850 release code mapping" (10214, command 5383): a group with a release code sent to the NE
     * is what the screen reads back.
     */
    @Test
    public void releaseCodeSentToTheNeIsReadBack() throws Exception {
        GeneralConfigComponent page = (GeneralConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1),
                Q850ReleaseCodeConfigAction.class);
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable groups = page.getTable(0);
            // The group gets 4 in column 2, is selected so the code added next belongs to it, and
            // Add is moved to the codes table.
            groups.getModel().setValueAt(4L, groups.getRowCount() - 1, 2);
            groups.changeSelection(groups.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            add.doClick();
            JTable codes = page.getTable(1);
            codes.getModel().setValueAt(17L, codes.getRowCount() - 1, 0);
        });
        ConfigPages.send(page);
        NodeDataBean group = UserSteps.waitFor(() -> {
            // Waits until the page's own first row comes with a DEVICE data source, that is, until
            // the screen holds the row read back rather than the one added locally.
            NodeDataBean root = page.getPageData().getTableData(0).getNodeData();
            return root.getChildCount() > 0 && root.getChildAt(0).getAtrribute().getDataSourceType() == DataSourceType.DEVICE
                    ? root.getChildAt(0) : null;
        });
        assertEquals(4L, group.getChildAt(2).getValue());
        // The release code sits in the group's first loop node: first row, column 0.
        assertEquals(17L, group.getFirstLoopNode().getChildAt(0).getChildAt(0).getValue());
    }
}
