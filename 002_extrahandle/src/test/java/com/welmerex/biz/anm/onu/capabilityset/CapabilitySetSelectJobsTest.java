/*
 * Sorts the capability set table, opens the ONU authorization view in OLT-A's NE frame and presses
 * its go-to-capability-set button on an ONU row. It then checks that the set table selects the row
 * whose template id equals that ONU's type. The selection is cleared beforehand, so the wait for
 * one selected row proves the go-to step made it. Because the table is sorted, its view rows need
 * not match its model rows.
 */
package com.welmerex.biz.anm.onu.capabilityset;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.GrantOntConfigComponent;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.actions.OntGrantAction;
import com.welmerex.biz.anm.onu.capabilityset.actions.OnuCapabilitySetAction;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OnuBaseInfoBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;
import org.openide.util.NbBundle;

/** The capability-set window that the ONU authorization whitelist goes to. */
public class CapabilitySetSelectJobsTest extends AdminSession {

    /**
     * Config > ONU capability set sorted by name, descending (two clicks on its header), then "go to capability set"
     * on an ONU row of OLT-A's whitelist page: the set selected is the one of the ONU's type.
     */
    @Test
    public void goToCapabilitySetSelectsTheSetOfTheOnusTypeInTheSortedTable() throws Exception {
        UserSteps.mainMenu("Config", NbBundle.getMessage(OnuCapabilitySetAction.class, "menu.onuCapabilitySet"));
        OnuCapabilitySetTopComponent caps = UserSteps.opened(OnuCapabilitySetTopComponent.class);
        SortableTable sets = (SortableTable) caps.getOnuCapabilitySetPanel().getOnuCapabilitySetTable();
        UserSteps.waitFor(() -> sets.getRowCount() >= 3);
        SwingUtilities.invokeAndWait(() -> {
            JTableHeader header = sets.getTableHeader();
            for (int click = 0; click < 2; click++) {
                // The clicks at (5, 5) fall in the leftmost header column, and the second click
                // turns the order to descending.
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
            // Clearing the selection means a selected row seen later can only come from the go-to
            // button.
            sets.clearSelection();
        });

        NEBean ne = UserSteps.ne(1);
        String grant = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(ne.getObjId());
            // The NE's tree popup is searched for the authorization submenu by its text, and that
            // submenu's first item is clicked.
            for (Component c : UserSteps.treePopup(ne, ne)) {
                if (c instanceof JMenu && grant.equals(((JMenu) c).getText())) {
                    ((JMenu) c).getItem(0).doClick();
                }
            }
        });
        String tip = ResourceManager.getMessage(GrantOntConfigComponent.class, "gotoCap");
        // Polls until the NE frame shows the authorization view and its selected tab holds an ONU
        // table and the go-to button, which is found by its tip text.
        AbstractButton go = UserSteps.waitFor(() -> {
            OntGrantViewTopComponent view = UserSteps.find(NmWindowManager.getDefault().getNmFrame(ne.getObjId())
                    .getTopWorkSpace(), OntGrantViewTopComponent.class);
            Container page = view == null ? null : (Container) view.getTabbedContainer().getSelectedComponent();
            JTable onus = page == null ? null : UserSteps.find(page, JTable.class);
            AbstractButton b = page == null ? null : UserSteps.button(page, tip);
            // Rows are selected one at a time until the button becomes enabled, so the first ONU
            // row that enables it is the one used. If no row enables it, the poll returns null and
            // tries again.
            for (int row = 0; onus != null && b != null && row < onus.getRowCount() && !b.isEnabled(); row++) {
                onus.setRowSelectionInterval(row, row);
            }
            return b != null && b.isEnabled() ? b : null;
        });
        SwingUtilities.invokeAndWait(go::doClick);
        UserSteps.waitFor(() -> sets.getSelectedRowCount() == 1);
        // Runs on the event thread. The ONU type in the button's onuBaseInfo client property must
        // equal the template id of the set selected in the sorted table.
        SwingUtilities.invokeAndWait(() -> assertEquals(((OnuBaseInfoBean) go.getClientProperty("onuBaseInfo")).getOnuType(),
                OnuCapabilityPanelUtil.getSelectedTemplateBean(sets).getTemplateId()));
    }
}
