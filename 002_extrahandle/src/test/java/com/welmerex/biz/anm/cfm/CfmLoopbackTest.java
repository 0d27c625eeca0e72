/*
 * Runs a CFM loopback test through NE 1's frame. remoteMepOfTheAssociation first adds remote MEP 2
 * to the association page (config 10339). The test then opens the CFM Test Instance command,
 * selects the first instance and clicks the first item of the OAM test popup. In the loopback tab
 * it sets Packets to send to 7 and presses Test. It then polls the message pane until the counts
 * appear, expecting 7 sent, 7 received, 0 lost and the given MAC.
 */
package com.welmerex.biz.anm.cfm;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.cfm.component.LbTestParameterPanel;
import com.welmerex.biz.anm.cfm.component.GeneralCfmConfigurationTopcomponent;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;


import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** NE frame, command CFM Test Instance, loaded: its OAM test menu opens the loopback test of the instance, which runs on the NE. */
public class CfmLoopbackTest extends AdminSession {

    /**
     * The instance's remote MEP (ID 2) is one its maintenance association holds: each of the packets the user sends is
     * answered by it.
     */
    @Test
    public void loopbackTestOfAnInstanceReportsItsPacketCounts() throws Exception {
        // The remote MEP is written to the NE before the command's page is opened and loaded.
        remoteMepOfTheAssociation(2L);
        GeneralConfigComponent page = ConfigPages.command(1, "CFM Test Instance");
        // The page's messages serve as the assertion text, so a failed load shows what the page
        // reported.
        assertFalse(ConfigPages.messages(page), ConfigPages.messages(page).contains("failed"));
        // Polls until the instance table has at least one row, because the next step selects row
        // 0.
        JTable instances = waitFor(() -> find(page, JTable.class).getRowCount() > 0 ? find(page, JTable.class) : null);
        SwingUtilities.invokeAndWait(() -> {
            instances.setRowSelectionInterval(0, 0);
            // The row is selected before the button is pressed, in the same event-thread task, so
            // OAM test acts on that instance.
            button(page, "OAM test").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            // The button's popup is found on MenuSelectionManager's selected path, and its first
            // item, expected to be the loopback test, is clicked.
            for (MenuElement menu : MenuSelectionManager.defaultManager().getSelectedPath()) {
                if (menu instanceof JPopupMenu) {
                    ((JMenuItem) ((JPopupMenu) menu).getComponent(0)).doClick();
                }
            }
        });
        GeneralCfmConfigurationTopcomponent loopback = waitFor(
                () -> find(NmWindowManager.getDefault().getNmFrame(1), GeneralCfmConfigurationTopcomponent.class));
        SwingUtilities.invokeAndWait(() -> {
            Component[] fields = find(loopback, LbTestParameterPanel.class).getComponents();
            // Each text field is found as the component right after its label, so the loop starts
            // at 1 and checks the previous component for the "Packets to send" label.
            for (int i = 1; i < fields.length; i++) {
                if (fields[i - 1] instanceof JLabel && "Packets to send".equals(((JLabel) fields[i - 1]).getText())) {
                    ((JTextField) fields[i]).setText("7");
                }
            }
            button(loopback, "Test").doClick();
        });
        JTextPane messages = find(loopback, JTextPane.class);
        // Returns null until the pane's text contains "Packets sent=", the point at which the
        // counts have been written.
        String text = waitFor(() -> messages.getText().contains("Packets sent=") ? messages.getText() : null);
        assertTrue(text, text.contains("Packets sent=7") && text.contains("Packets received=7") && text.contains("Packets lost=0"));
        // The source MAC is expected to be followed directly by a comma in the message text.
        assertTrue(text, text.contains("=02:00:00:00:00:02,"));
    }

    /** Stands for the association configured on the NE: the maintenance association of OLT-A lists the remote MEP. */
    private static void remoteMepOfTheAssociation(long mepId) {
        // Reads the association page (config 10339) of NE 1, object 1, adds a remote MEP and
        // writes the page back to the device; the write must succeed.
        BusinessBean ma = new BusinessBean();
        ma.setNeID(1);
        ma.setObjectID(1);
        ma.setConfigID(10339);
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, ma, data);
        // The new entry is a valueless node holding one IVALUE child, the MEP ID.
        NodeDataBean remote = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        remote.addNode(new NodeDataBean(mepId, PBDataStyle.IVALUE.ordinal()));
        // Child 11 of table 0's first row is the nested list the entry is appended to, so any
        // entries already there are kept.
        data.getTableData(0).getNodeData(0).getChildAt(11).addNode(remote);
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), ma, data, new ConfigErrorMessage())));
    }
}
