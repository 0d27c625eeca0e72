/*
 * Opens the voice port pages of two MDUs from their port properties. `openFrom` drives the whole
 * path: it opens the NE frame and clicks Port properties in the frame's NE popup. It then waits
 * for the port table, takes the first POTS row, and clicks the phone-number item in that row's
 * popup. Last, it waits for the page of the expected config id to open in the frame's local
 * configuration and report success.
 */
package com.welmerex.biz.anm.port;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.cm.port.PortPropertyAction;
import com.welmerex.cm.port.PortPropertyTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.PortPropertyBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.NbBundle;

/** The voice port pages of the MDUs MDU-G (NE 22, type 115) and MDU-H (NE 23, type 219), from their port properties. */
public class MduPortPropertyJobsTest extends AdminSession {

    /**
     * NE popup "Port properties", a voice board port: "Set H.248 phone number" on MDU-G opens its port description
     * page (6952), "Set SIP phone number" on MDU-H its SIP page (1659), each in the NE's local configuration.
     */
    @Test
    public void voicePortNumbersOpenTheMdusPages() throws Exception {
        // NE 22 is taken through the H.248 item and has to reach page 6952. NE 23 is taken through
        // the SIP item and has to reach page 1659.
        openFrom(22, ResourceManager.getMessage(SetH248PhoneNumberAction.class, "SetH248PhoneNumber"), 6952);
        openFrom(23, ResourceManager.getMessage(SetSIPPhoneNumberAction.class, "SetSIPPhoneNumber"), 1659);
    }

    /** Clicks the item on the first POTS board port of the NE's port table; the page of that id opens and loads. */
    private static void openFrom(int neId, String label, int configId) throws Exception {
        String ports = NbBundle.getMessage(PortPropertyAction.class, "PortProperty");
        SwingUtilities.invokeAndWait(() -> {
            try {
                // `openNmFrame` opens the NE's frame, and the popup is built for the NE with that
                // frame's current inner workspace. Every item labelled Port properties is clicked.
                for (Component c : NeFrameMenus.popup(UserSteps.ne(neId), UserSteps.ne(neId), NmWindowManager.getDefault()
                        .openNmFrame(neId).getCurrentInnerWorkSpace()).getComponents()) {
                    if (c instanceof JMenuItem && ports.equals(((JMenuItem) c).getText())) {
                        ((JMenuItem) c).doClick();
                    }
                }
            } catch (Exception e) {
                // Checked exceptions cannot leave the `Runnable`, so they are rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        // Waits until the frame's workspace shows the port property component with at least one
        // row.
        JTable table = UserSteps.waitFor(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
            PortPropertyTopComponent tc = UserSteps.find(frame.getWorkSpace(), PortPropertyTopComponent.class);
            return tc != null && tc.getTable().getRowCount() > 0 ? tc.getTable() : null;
        });
        int[] row = {-1};
        SwingUtilities.invokeAndWait(() -> {
            for (int r = table.getRowCount() - 1; r >= 0; r--) {
                // Scanning from the last row to the first leaves the first row whose column 1
                // starts with "POTS". For example, with POTS at rows 2 and 4, `r=4` sets 4 and
                // `r=2` sets 2, so the result is 2. The value stays -1 if no row matches.
                row[0] = String.valueOf(table.getValueAt(r, 1)).startsWith("POTS") ? r : row[0];
            }
            // The chosen port's bean, from column 0 of the model, must have port class 1.
            assertEquals(1, ((PortPropertyBean) table.getModel().getValueAt(row[0], 0)).getPortClass());
        });
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> item[0] = UserSteps.popupItem(table, row[0], label));
        // Queued, because the item opens a page that the polling below waits for.
        SwingUtilities.invokeLater(item[0]::doClick);
        GeneralConfigComponent page = UserSteps.waitFor(() -> {
            BusinessConfigTopComponent local = UserSteps.find(NmWindowManager.getDefault().getNmFrame(neId)
                    .getTopWorkSpace(), BusinessConfigTopComponent.class);
            // Searches the tabs of the local configuration in the frame's top workspace for the
            // page with the expected config id.
            for (int i = 0; local != null && i < local.getTabbedContainer().getModel().size(); i++) {
                Component tab = local.getTabbedContainer().getModel().getTab(i).getComponent();
                if (tab instanceof GeneralConfigComponent
                        && ((GeneralConfigComponent) tab).getBusinessBean().getConfigID() == configId) {
                    return (GeneralConfigComponent) tab;
                }
            }
            return null;
        });
        // The page has loaded once its message box text contains "succeeded".
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("succeeded"));
    }
}
