package com.welmerex.biz.anm.datacfg;

import static org.junit.Assert.assertEquals;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.datacfg.portusage.ObjectOperactionTreeDialog;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageConfigComponent;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageStatisAction;
import com.welmerex.biz.anm.datacfg.portusage.PortUsageStatusAction;
import com.welmerex.biz.anm.datacfg.pvcenable.PvcEnableAction;
import com.welmerex.biz.anm.datacfg.pvcenable.PvcEnablePanel;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import lanmeza.databizcfg.PVCEnableData;
import lanmeza.databizcfg.PVCEnalleBean;
import lanmeza.databizcfg.PVCEnallePort;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** NE frame popup > Port Usage Status / Statistics, worked out by the server stand-in from its network; Board > PVC enable. */
public class PortUsageJobsTest extends AdminSession {

    /**
     * Uplink cards: slot 10 of NE 1 has eight ports, two linked to the upstream network; OLT-B (type 99, the
     * dialog's board types of its series) has one of the two ports of its card in slot 6 linked.
     */
    @Test
    public void usageOfChosenUplinkCardsIsWorkedOutFromTheNetwork() throws Exception {
        assertEquals(List.of(Arrays.asList(10L, 8L, 2L, 6L, 25L)), usage(1, PortUsageStatusAction.class, "uplinkcard", null, 4274));
        assertEquals(List.of(Arrays.asList(6L, 2L, 1L, 1L, 50L)), usage(2, PortUsageStatusAction.class, "uplinkcard", null, 4274));
    }

    /** Port Usage Statistics of a line card the dialog offers: the GPON-16 card in slot 5 of NE 1 has no ONU on its ports. */
    @Test
    public void statisticsOfAChosenLineCardIsWorkedOutFromTheNetwork() throws Exception {
        assertEquals(List.of(Arrays.asList(5L, 16L, 0L, 16L, 0L)),
                usage(1, PortUsageStatisAction.class, "linecard", 1105L, 4275));
    }

    /** NE frame popup on the ADSL board of MSAN-D > PVC enable: a PVC set enabled and written is on the device. */
    @Test
    public void pvcEnabledOnTheBoardIsWrittenToTheDevice() throws Exception {
        BoardBean board = Lookup.getDefault().lookup(IDataModel.class).getBoard(ClientInfoFactory.create(0), 5103);
        BusinessBean business = new BusinessBean();
        business.setNeID(5);
        business.setObjectID(5103);
        business.setBoardNo(3);
        // the device holds two PVCs of port 1, both disabled
        assertEquals(true, com.welmerex.component.util.ErrorCodeUtil.isSuccess(
                Lookup.getDefault().lookup(IExtraBusinessHelper.class).write(ClientInfoFactory.create(0), business, false,
                        1355, HardCodingMsgType.ANM_PVC_ENABLE_READ_DEVICE_CMD, pvcs(0, 0), new ConfigErrorMessage())));

        NEBean ne = UserSteps.ne(5);
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().openNmFrame(5).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(board, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof PvcEnableAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        PvcEnablePanel panel = UserSteps.waitFor(() -> UserSteps.find(
                NmWindowManager.getDefault().getNmFrame(5).getCurrentInnerWorkSpace(), PvcEnablePanel.class));
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(panel, JTable.class);
            return t.getRowCount() == 2 ? t : null;
        });
        String enabled = ResourceManager.getMessage(PvcEnablePanel.class, "setEnabled");
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(table, 1, enabled).doClick());
        assertEquals(ResourceManager.getMessage(PvcEnablePanel.class, "enabledState_1"), String.valueOf(table.getValueAt(1, 3)));
        String write = ResourceManager.getMessage(PvcEnablePanel.class, "writeDeviceBtnTip");
        UserSteps.waitFor(() -> UserSteps.button(panel, write).isEnabled());
        SwingUtilities.invokeAndWait(UserSteps.button(panel, write)::doClick);
        UserSteps.waitFor(() -> UserSteps.button(panel, write).isEnabled());

        PVCEnableData device = new PVCEnableData();
        Lookup.getDefault().lookup(IExtraBusinessHelper.class).read(ClientInfoFactory.create(0), business, false, 1355,
                HardCodingMsgType.ANM_PVC_ENABLE_READ_DEVICE_CMD, "TR0101", device, new ConfigErrorMessage());
        PVCEnallePort port = device.ports[0];
        assertEquals(1, port.portNo);
        List<Object> states = Arrays.asList(port.pvcBeans[0].pvcIndex + "=" + port.pvcBeans[0].bPVCEnable,
                port.pvcBeans[1].pvcIndex + "=" + port.pvcBeans[1].bPVCEnable);
        assertEquals(Arrays.asList("1=0", "2=1"), states);
    }

    /** Port 1 of slot 3 with PVCs 1 and 2 in those enable states. */
    private static PVCEnableData pvcs(int first, int second) {
        PVCEnableData data = new PVCEnableData();
        PVCEnallePort port = new PVCEnallePort();
        port.slotNo = 3;
        port.portNo = 1;
        port.pvcNum = 2;
        port.reserved2 = new byte[16];
        port.pvcBeans = new PVCEnalleBean[] {pvc(1, first), pvc(2, second)};
        data.objectItem = 1;
        data.ports = new PVCEnallePort[] {port};
        return data;
    }

    private static PVCEnalleBean pvc(int index, int enabled) {
        PVCEnalleBean pvc = new PVCEnalleBean();
        pvc.pvcIndex = (short) index;
        pvc.bPVCEnable = (byte) enabled;
        pvc.reserved3 = new byte[32];
        return pvc;
    }

    /**
     * NE frame popup > the port usage action on the NE, the card of that kind chosen (null: all): slot, ports, in use,
     * idle, usage of each row of the page (of that config id).
     */
    private static List<Object> usage(int neId, Class<?> action, String cardKind, Long card, int configId) throws Exception {
        NEBean ne = UserSteps.ne(neId);
        SwingUtilities.invokeLater(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().openNmFrame(neId).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(ne, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() != null
                        && ((JMenuItem) item).getAction().getClass() == action) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        ObjectOperactionTreeDialog dialog = UserSteps.window(ObjectOperactionTreeDialog.class);
        String kind = ResourceManager.getMessage(ObjectOperactionTreeDialog.class, cardKind);
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, kind)::doClick);
        CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                Object node = tree.getPathForRow(row).getLastPathComponent();
                if (node instanceof BoardNode && (card == null || card == ((BoardNode) node).getUid())) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                }
            }
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, CommonBundle.getString("ok"))::doClick);
        PortUsageConfigComponent page = UserSteps.waitFor(() -> {
            for (PortUsageConfigComponent shown : UserSteps.all(
                    NmWindowManager.getDefault().getNmFrame(neId).getCurrentInnerWorkSpace(), PortUsageConfigComponent.class)) {
                if (shown.getBusinessBean().getConfigID() == configId) {
                    return shown;
                }
            }
            return null;
        });
        JTable usage = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() > 0
                && page.getTable(0).getModel().getValueAt(0, 5) != null ? page.getTable(0) : null);
        List<Object> rows = new ArrayList<Object>();
        for (int row = 0; row < usage.getRowCount(); row++) {
            rows.add(Arrays.asList(usage.getModel().getValueAt(row, 0), usage.getModel().getValueAt(row, 5),
                    usage.getModel().getValueAt(row, 6), usage.getModel().getValueAt(row, 7), usage.getModel().getValueAt(row, 8)));
        }
        return rows;
    }
}
