package com.welmerex.biz.anm.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.port.PortPropertyAction;
import com.welmerex.cm.port.PortPropertyTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortPropertyBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;

/** The port-property jobs, run from the popup of an NE's port properties (NE popup, "Port properties"). */
public class PortPropertyJobsTest extends AdminSession {

    /** An ONU port of OLT-A, "Locate to port": the NE's ONU list opens with the ONU selected. */
    @Test
    public void locateToPortSelectsTheOnuInTheOnuList() throws Exception {
        JTable table = portTable(1);
        int row = row(table, 2);
        int onuId = bean(table, row).getObjectId();
        click(table, row, ResourceManager.getMessage(LocateToPortAction.class, "LocateToPort"));
        OntListTopComponent list = UserSteps.waitFor(() -> {
            OntListTopComponent l = CmUtil.findOntListTopComponent(1);
            return l != null && l.getSelectedOntBeans().size() == 1 ? l : null;
        });
        assertEquals(onuId, list.getSelectedOntBeans().get(0).getId());
    }

    /**
     * "Set H.248 phone number": on a board port of MSAN-D its local configuration shows the H.248 page; on a board
     * port of OLT-A the number given is saved as the port's user identifier.
     */
    @Test
    public void setH248PhoneNumberOpensTheH248PageOrSetsThePortsIdentifier() throws Exception {
        String label = ResourceManager.getMessage(SetH248PhoneNumberAction.class, "SetH248PhoneNumber");
        JTable msan = portTable(5);
        click(msan, row(msan, 1), label);
        assertNotNull(page(5, 5510).getTable(0));

        JTable olt = portTable(1);
        PortPropertyBean port = bean(olt, row(olt, 0));
        click(olt, row(olt, 0), label);
        JDialog ask = UserSteps.window(JDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(ask, JTextField.class).setText("87654321");
            UserSteps.button(ask, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        UserSteps.waitFor(() -> "87654321".equals(identifier(port)));
    }

    /** A board port of OLT-A, "Set SIP phone number": its local configuration shows the SIP page. */
    @Test
    public void setSipPhoneNumberOpensTheSipPageOfTheOlt() throws Exception {
        JTable table = portTable(1);
        click(table, row(table, 0), ResourceManager.getMessage(SetSIPPhoneNumberAction.class, "SetSIPPhoneNumber"));
        assertNotNull(page(1, 6322).getTable(0));
    }

    /** Clicks "Port properties" in the NE's popup of the network tree and gives the table of the tab it opens. */
    private static JTable portTable(int neId) throws Exception {
        String label = NbBundle.getMessage(PortPropertyAction.class, "PortProperty");
        SwingUtilities.invokeAndWait(() -> {
            try {
                for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(UserSteps.ne(neId))).getComponents()) {
                    if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                        ((JMenuItem) c).doClick();
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return UserSteps.waitFor(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
            PortPropertyTopComponent tc = frame == null ? null
                    : UserSteps.find(frame.getWorkSpace(), PortPropertyTopComponent.class);
            return tc != null && tc.getTable().getRowCount() > 0 ? tc.getTable() : null;
        });
    }

    private static PortPropertyBean bean(JTable table, int row) {
        return (PortPropertyBean) table.getModel().getValueAt(row, 0);
    }

    /** The first row of a port of that class. */
    private static int row(JTable table, int portClass) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (bean(table, row).getPortClass() == portClass) {
                return row;
            }
        }
        throw new AssertionError("no port of class " + portClass);
    }

    /** Right-clicks the row (the table shows its popup) and clicks the item of that label. */
    private static void click(JTable table, int row, String label) throws Exception {
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> item[0] = UserSteps.rightClick(table, row, label));
        assertTrue(label + " is disabled", item[0].isEnabled());
        SwingUtilities.invokeLater(item[0]::doClick);
    }

    /** The user identifier (flag) of the board port. */
    private static String identifier(PortPropertyBean port) {
        List<FlagBean> flags = new ArrayList<>();
        Lookup.getDefault().lookup(IFlagSettingHelper.class).getObjectIdentifier(ClientInfoFactory.create(0),
                port.getObjectId(), port.getPortNo(), flags);
        return flags.isEmpty() ? null : flags.get(0).getIdentifier();
    }

    /** Waits until the NE's local configuration shows the page of that config id. */
    private static GeneralConfigComponent page(int neId, int configId) throws Exception {
        return UserSteps.waitFor(() -> {
            BusinessConfigTopComponent local = UserSteps.find(NmWindowManager.getDefault().getNmFrame(neId)
                    .getTopWorkSpace(), BusinessConfigTopComponent.class);
            for (int i = 0; local != null && i < local.getTabbedContainer().getModel().size(); i++) {
                Component page = local.getTabbedContainer().getModel().getTab(i).getComponent();
                if (page instanceof GeneralConfigComponent
                        && ((GeneralConfigComponent) page).getBusinessBean().getConfigID() == configId) {
                    return (GeneralConfigComponent) page;
                }
            }
            return null;
        });
    }
}
