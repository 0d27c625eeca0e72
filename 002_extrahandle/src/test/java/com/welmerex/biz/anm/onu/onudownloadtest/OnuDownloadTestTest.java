package com.welmerex.biz.anm.onu.onudownloadtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** NE frame popup of an ONU, "ONU download speed test": the test interface offers the ONU's WAN connections. */
public class OnuDownloadTestTest extends AdminSession {

    /** OLT-B: its ONUs keep their WAN connections on page 3884 (WAN/LAN service version 0). */
    private static final int NE_ID = 2;

    @AfterClass
    public static void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    @Test
    public void testInterfaceListsTheWanConnectionsOfTheOnu() throws Exception {
        OnuDownloadTestComponent test = open();
        // the start page's handler fills the test interface (column 4) from the ONU's WAN service page
        List<Object> names = UserSteps.waitFor(() -> {
            List<Object> shown = new ArrayList<Object>();
            SelectCellModel model = (SelectCellModel) test.getPageElement().getFieldElement(0, 4).getCellModel();
            for (Serializable item : model.getItems()) {
                shown.add(((SelectItem) item).getValue());
            }
            return shown.isEmpty() ? null : shown;
        });
        assertTrue(names.toString(), names.contains("1_INTERNET_R_VID_100"));
    }

    /**
     * A test of 1 s started on ONU-B1's WAN connection runs, then is done at the rate of its share of its PON port's
     * downstream (EPON, the only online ONU of its PON port: 1000 Mbit/s).
     */
    @Test
    public void startedTestRunsThenIsDoneWithTheOnusRate() throws Exception {
        OnuDownloadTestComponent test = open();
        AbstractButton start = UserSteps.button(test, ResourceManager.getMessage(GeneralConfigComponent.class, "startTest"));
        SwingUtilities.invokeAndWait(() -> {
            test.getPageData().getTableData(0).getNodeData(0, 3).setValue(1L);
            test.getPageData().getTableData(0).getNodeData(0, 4).setValue("1_INTERNET_R_VID_100");
            test.getPageData().getTableData(0).getNodeData(0, 5).setValue("http://10.0.0.9/files/100M.bin");
            start.doClick();
        });
        // running: Start is locked while the window reads the result every 10 s, until the test is done
        UserSteps.waitFor(() -> !start.isEnabled());
        JTable result = UserSteps.waitFor(() -> {
            for (JTable table : UserSteps.all(test, JTable.class)) {
                if (table.getRowCount() == 1 && table.getModel().getColumnCount() == 6 && status(table) == 2) {
                    return table;
                }
            }
            return null;
        });
        assertEquals(1000.0, ((Number) result.getModel().getValueAt(0, 5)).doubleValue(), 0.001);
        assertTrue(start.isEnabled());
    }

    /** The status the result table shows (1 running, 2 done). */
    private static int status(JTable result) {
        Object status = result.getModel().getValueAt(0, 4);
        return status instanceof Number ? ((Number) status).intValue() : -1;
    }

    /** Opens the download test of OLT-B's first ONU (ONU-B1) from its popup in the network tree. */
    private static OnuDownloadTestComponent open() throws Exception {
        NEBean ne = UserSteps.ne(NE_ID);
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID)[0];
        TabbedContainer[] workSpace = new TabbedContainer[1];
        SwingUtilities.invokeAndWait(() -> {
            workSpace[0] = NmWindowManager.getDefault().openNmFrame(NE_ID).getCurrentInnerWorkSpace();
            for (Component item : UserSteps.objectPopup(onu, ne, workSpace[0]).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof OnuDownloadTestAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        return UserSteps.waitFor(() -> {
            Component tab = workSpace[0].getModel().getTab(workSpace[0].getSelectionModel().getSelectedIndex())
                    .getComponent();
            return tab instanceof OnuDownloadTestComponent ? (OnuDownloadTestComponent) tab : null;
        });
    }
}
