package com.welmerex.biz.anm.onu.onudownloadtest;

import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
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
        NEBean ne = UserSteps.ne(NE_ID);
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID)[0];
        TabbedContainer[] workSpace = new TabbedContainer[1];
        SwingUtilities.invokeAndWait(() -> {
            workSpace[0] = NmWindowManager.getDefault().openNmFrame(NE_ID).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(onu, ne, workSpace[0]).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof OnuDownloadTestAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        OnuDownloadTestComponent test = UserSteps.waitFor(() -> {
            Component tab = workSpace[0].getModel().getTab(workSpace[0].getSelectionModel().getSelectedIndex())
                    .getComponent();
            return tab instanceof OnuDownloadTestComponent ? (OnuDownloadTestComponent) tab : null;
        });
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
}
