package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.SEND;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.command;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.edit;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.messages;
import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.mgmodel.MegacoSoftSwitchConfigComponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * Business commands reached where their pages belong: ONU encryption in an ONU's business window, the Megaco
 * soft switch with its operations, and the pages the handles serve that no command offered.
 */
public class ReachedCommandsJobsTest extends AdminSession {

    /** ONU-A2's business window, "ONU Encryption": the page is ONU-A2's (slot 3, ONU 2); a key time sent is on it. */
    @Test
    public void onuEncryptionOfAnOnuIsSentForThatOnu() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5002);
        GeneralConfigComponent page = command(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(1).openRemoteBizTab(onu)), "ONU Encryption");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(3L, 2L), Arrays.asList(table.getModel().getValueAt(0, 0), table.getModel().getValueAt(0, 2)));
            edit(table, 0, 4, "30");
            UserSteps.button(page, SEND).doClick();
        });
        NodeDataBean sent = UserSteps.waitFor(() -> {
            NodeDataBean row = device(1, 5002, 812).getTableData(0).getNodeData(0);
            return Long.valueOf(30).equals(row.getChildAt(4).getValue()) ? row : null;
        });
        assertEquals(Arrays.asList(3L, 2L), Arrays.asList(sent.getChildAt(0).getValue(), sent.getChildAt(2).getValue()));
        assertEquals(messages(page), -1, messages(page).indexOf("is outside"));
    }

    /** OLT-A's business window, "Megaco Soft Switch": an MGC address written to the device is read back from it. */
    @Test
    public void megacoMgcAddressIsWrittenToTheDevice() throws Exception {
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(
                NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab(), JTree.class), "Megaco Soft Switch"));
        MegacoSoftSwitchConfigComponent page = UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int selected = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace.getModel().getTab(selected).getComponent();
            return tab instanceof MegacoSoftSwitchConfigComponent ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
        UserSteps.waitFor(() -> ConfigPages.enabled(page, SEND) && page.getTable(0).getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 1, "10.0.0.1"));
        SwingUtilities.invokeLater(UserSteps.button(page, SEND)::doClick);
        // the confirmation
        SwingUtilities.invokeAndWait(UserSteps.button(UserSteps.window(JDialog.class), "OK")::doClick);
        UserSteps.waitFor(() -> "10.0.0.1".equals(device(1, 1, 3403).getTableData(0).getNodeData(0, 1).getValue()));
    }

    /** The NE's page of the object as the device holds it. */
    static PageDataBean device(int neId, int objectId, int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(objectId);
        business.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0), business,
                data, false, new ConfigErrorMessage());
        return data;
    }
}
