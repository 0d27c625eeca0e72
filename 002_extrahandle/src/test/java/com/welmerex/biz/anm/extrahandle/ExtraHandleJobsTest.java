package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.batch.OnuLocalManageInterfaceAction;
import com.welmerex.biz.anm.extrahandle.lock.LockStateAction;
import com.welmerex.biz.anm.extrahandle.onu.onubindacl.OnuBindACLProfileAction;
import com.welmerex.biz.anm.extrahandle.ponpmprofile.PonPmCodeDisplayDialog;
import com.welmerex.biz.anm.extrahandle.ponpmprofile.PonPmProfileAction;
import com.welmerex.biz.anm.extrahandle.snm.oem.vlan.VlanConfigAction;
import com.welmerex.biz.anm.extrahandle.syscontrol.ONULocalManageInterfaceGlobalExtrahandle;
import com.welmerex.biz.anm.extrahandle.syscontrol.ResetONUBasedonPONConfigAction;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * The actions of the extra handle part as a user runs them from the NE frame's popups: each opens
 * its page in the frame, the page's extra handle prepares it, and the server stand-in serves it.
 */
public class ExtraHandleJobsTest extends AdminSession {

    /** The OEM switch NE of the stand-in's network (NE type 2015), whose VLAN page this is. */
    private static final int SWITCH_NE = 107;

    /** Switch NE popup, VLAN configuration: the tagged ports are the VLAN's ports less its untagged ones. */
    @Test
    public void switchVlanPageShowsTaggedPortsAsAllPortsLessUntagged() throws Exception {
        NEBean ne = ne(SWITCH_NE);
        GeneralConfigComponent page = open(ne, ne, VlanConfigAction.class);
        NodeDataBean vlan1 = page.getPageData().getTableData(0).getNodeData().getChildAt(0);
        assertEquals(Arrays.asList("1", "f0000000", "c0000000", "30000000"), Arrays.asList(
                vlan1.getChildAt(0).getValue(), vlan1.getChildAt(1).getValue(), vlan1.getChildAt(2).getValue(),
                vlan1.getChildAt(3).getValue()));
    }

    /** NE popup, PON PM profiles: the page loads and its PM code column opens the code tree dialog. */
    @Test
    public void ponPmProfilePageGivesThePmCodeColumnItsDialog() throws Exception {
        NEBean ne = ne(1);
        GeneralConfigComponent page = open(ne, ne, PonPmProfileAction.class);
        assertTrue(page.getPageElement().getFieldElement(0, 3).getCellModel() instanceof PonPmCodeDisplayDialog);
    }

    /** Board popup, lock state: the board's locks are listed with their state. */
    @Test
    public void lockStateOfABoardListsItsLocks() throws Exception {
        NEBean ne = ne(1);
        AbstractBean board = NmWindowManager.getDefault().openNmFrame(1).getObjectService().findBeanByOid("1101");
        GeneralConfigComponent page = open(board, ne, LockStateAction.class);
        assertEquals(Arrays.asList(1L), page.getPageData().getTableLongColValue(0, 0));
    }

    /**
     * ONU node popup, local management interface: the chosen ONUs are read slot by slot into one table,
     * and a password shorter than nine characters is not sent.
     */
    @Test
    public void onuLocalManagePageReadsTheChosenOnusAndRefusesShortPasswords() throws Exception {
        NEBean ne = ne(1);
        GeneralConfigComponent page = open(ont(5001), ne, OnuLocalManageInterfaceAction.class);
        load(page, Arrays.asList(new Integer[] {4, 1, 1}, new Integer[] {3, 1, 1}, new Integer[] {3, 1, 2}));
        PageDataBean data = page.getPageData();
        assertEquals(3, data.getTableData(0).getRowCount());
        assertEquals(Arrays.asList(3L, 3L, 4L), data.getTableLongColValue(0, 0));
        data.getTableData(0).getNodeData(0, 15).setValue("short");
        assertFalse(page.getDataBox().allowSend(true, new int[] {0}));
        assertEquals(ResourceManager.getMessage(ONULocalManageInterfaceGlobalExtrahandle.class, "passwordLength")
                .replace("{param}", "1"), messages(page).get(0));
        data.getTableData(0).getNodeData(0, 15).setValue("longenough");
        assertTrue(page.getDataBox().allowSend(true, new int[] {0}));
    }

    /** ONU node popup, reset ONUs by PON: the chosen PON ports become one row a slot with its PONs nested. */
    @Test
    public void resetByPonGroupsTheChosenPonsBySlot() throws Exception {
        NEBean ne = ne(1);
        GeneralConfigComponent page = open(ont(5001), ne, ResetONUBasedonPONConfigAction.class);
        load(page, Arrays.asList(new Integer[] {4, 1}, new Integer[] {3, 2}, new Integer[] {3, 1}));
        NodeDataBean rows = page.getPageData().getTableData(0).getNodeData();
        assertEquals(2, rows.getChildCount());
        assertEquals(3, rows.getChildAt(0).getChildAt(0).getValue());
        NodeDataBean pons = rows.getChildAt(0).getChildAt(2);
        assertEquals(Arrays.asList((Object) 2, 1), Arrays.asList(pons.getChildAt(0).getChildAt(0).getValue(),
                pons.getChildAt(1).getChildAt(0).getValue()));
        assertEquals(1, rows.getChildAt(1).getChildAt(2).getChildCount());
    }

    /** ONU node popup, reset ONUs by PON (6810): Select Objects offers the ports of the PON boards alone. */
    @Test
    public void resetByPonOffersThePonPortsAlone() throws Exception {
        GeneralConfigComponent page = open(ont(5001), ne(1), ResetONUBasedonPONConfigAction.class);
        SwingUtilities.invokeLater(UserSteps.button(page, "Select Objects")::doClick);
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        List<String> ports = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                if (tree.getPathForRow(r).getPathCount() == 4) {
                    ports.add(tree.getPathForRow(r).getPathComponent(2) + "/" + tree.getPathForRow(r).getLastPathComponent());
                }
            }
            objects.dispose();
        });
        assertTrue(ports.toString(), ports.contains("GPON-8 3/PON 2"));
        assertTrue(ports.toString(), ports.stream().allMatch(port -> port.contains("/PON ")));
    }

    /** ONU node popup, ACL profile binding: the profiles of the NE are offered by name. */
    @Test
    public void onuAclBindingOffersTheNesAclProfiles() throws Exception {
        NEBean ne = ne(1);
        GeneralConfigComponent page = open(ont(5001), ne, OnuBindACLProfileAction.class);
        List<String> names = new ArrayList<String>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(0, 5).getCellModel()).getItems()) {
            names.add(((SelectItem) item).getName());
        }
        assertTrue(names.toString(), names.containsAll(Arrays.asList("acl-default", "acl-mgmt")));
    }

    private static NEBean ne(int neId) throws Exception {
        return Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), neId);
    }

    private static AbstractBean ont(int ontId) throws Exception {
        return Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), ontId);
    }

    /**
     * Opens the NE frame, clicks the action in the object's popup and returns the page it opened,
     * once loaded (dialogs the page shows on opening are closed).
     */
    private static GeneralConfigComponent open(AbstractBean bean, NEBean ne, Class<?> action) throws Exception {
        AbstractNmFrame[] frame = new AbstractNmFrame[1];
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = NmWindowManager.getDefault().openNmFrame(ne.getObjId());
            for (Component c : UserSteps.objectPopup(bean, ne, frame[0].getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenuItem && action.isInstance(((JMenuItem) c).getAction())) {
                    item[0] = (JMenuItem) c;
                }
            }
        });
        assertNotNull(action.getSimpleName() + " is not in the popup", item[0]);
        String title = ResourceManager.getMessage(action, action.getSimpleName());
        assertEquals(title, item[0].getText());
        SwingUtilities.invokeLater(item[0]::doClick);
        TabbedContainer workSpace = frame[0].getCurrentInnerWorkSpace();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    SwingUtilities.invokeAndWait(window::dispose);
                }
            }
            GeneralConfigComponent[] page = new GeneralConfigComponent[1];
            SwingUtilities.invokeAndWait(() -> {
                int index = workSpace.getSelectionModel().getSelectedIndex();
                Component tab = index < 0 ? null : workSpace.getModel().getTab(index).getComponent();
                if (tab instanceof GeneralConfigComponent && title.equals(tab.getName()) && loaded((GeneralConfigComponent) tab)) {
                    page[0] = (GeneralConfigComponent) tab;
                }
            });
            if (page[0] != null) {
                return page[0];
            }
        }
        throw new AssertionError(action.getSimpleName() + " opened no loaded page");
    }

    /** Loads the page for the objects a user chose with Select Object. */
    private static void load(GeneralConfigComponent page, List<Integer[]> objects) throws Exception {
        page.getMessageBox().clearAll();
        SwingUtilities.invokeAndWait(() -> {
            page.getBusinessBean().setOnuList(objects);
            page.getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
            page.getOperactionBuilder().initData(page);
        });
        for (int i = 0; i < 50 && !loaded(page); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static boolean loaded(GeneralConfigComponent page) {
        String text = page.getMessageBox().getTextPane().getText();
        return text.contains("succeeded") || text.contains("failed");
    }

    private static List<String> messages(GeneralConfigComponent page) {
        List<String> messages = new ArrayList<String>();
        for (ErrorInfo info : page.getDataBox().getErrorInfos()) {
            messages.add(info.getInfo());
        }
        return messages;
    }
}
