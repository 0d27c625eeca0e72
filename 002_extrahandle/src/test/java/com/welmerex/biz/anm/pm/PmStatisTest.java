package com.welmerex.biz.anm.pm;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.pm.statistics.FecPmStatisAction;
import com.welmerex.biz.anm.pm.statistics.GemPortPmStatisAction;
import com.welmerex.biz.anm.pm.statistics.PmStatisComponent;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;

/** NE frame popup, FEC / GEM port performance statistics: the tab opens with the counters read from the NE. */
public class PmStatisTest extends AdminSession {

    @AfterClass
    public static void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(1).dispose());
    }

    @Test
    public void statisticsTabsShowTheCountersOfTheNe() throws Exception {
        NEBean ne = UserSteps.ne(1);
        for (Class<?> action : new Class<?>[] {FecPmStatisAction.class, GemPortPmStatisAction.class}) {
            TabbedContainer[] workSpace = new TabbedContainer[1];
            SwingUtilities.invokeAndWait(() -> {
                workSpace[0] = NmWindowManager.getDefault().openNmFrame(1).getCurrentInnerWorkSpace();
                for (Component item : NeFrameMenus.popup(ne, ne, workSpace[0]).getComponents()) {
                    if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            });
            JTable table = UserSteps.waitFor(() -> {
                Component tab = workSpace[0].getModel().getTab(workSpace[0].getSelectionModel().getSelectedIndex())
                        .getComponent();
                JTable shown = tab instanceof PmStatisComponent ? UserSteps.find(tab, JTable.class) : null;
                return shown != null && shown.getRowCount() > 0 ? shown : null;
            });
            // the counters after the object's key columns, as the NE counted them (none yet)
            assertEquals(action.getSimpleName(), 0L, ((Number) table.getValueAt(0, table.getColumnCount() - 1)).longValue());
        }
    }
}
