package com.welmerex.biz.anm.tools;

import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.core.component.clicmdwindow.CliCmdWindowDialog;
import com.welmerex.biz.anm.core.component.clicmdwindow.CliCmdWindowPane;
import com.welmerex.biz.anm.tools.actions.ToolsAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.platform.Main;
import com.welmerex.tool.common.ExpansionUtil;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Main menu Tools > CLI Command Window, started with the telnet proxy setting pointing at this machine:
 * the command sent to a ticked NE is carried out by the server's command port.
 */
public class CliCommandWindowTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void commandToTheTickedNeIsCompletedThroughTheTelnetProxy() throws Exception {
        Object stored = ExpansionUtil.getCfgProperty("telnet_proxyinfo");
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            System.setProperty("anm.telnet.port", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("anm.telnet.proxy", "telnet://admin:admin@localhost:" + System.getProperty("anm.telnet.port"));
        try {
            Main.main(new String[0]);
            UserSteps.mainMenu("Tools", ResourceManager.getMessage(ToolsAction.class, "Tools"),
                    ResourceManager.getMessage(CliCmdWindowPane.class, "CliCmdWindow"));
            Window dialog = UserSteps.window(CliCmdWindowDialog.class);
            CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
            List<JTextArea> areas = new ArrayList<JTextArea>();
            SwingUtilities.invokeAndWait(() -> {
                for (int row = 0; row < tree.getRowCount(); row++) {
                    TreePath path = tree.getPathForRow(row);
                    Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                    if (bean instanceof ConfigBean && ((ConfigBean) bean).getType() == NodeType.NET
                            && ((ConfigBean) bean).getNetId() == 1) {
                        tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                    }
                }
                areas.addAll(UserSteps.all(dialog, JTextArea.class));
                areas.get(0).setText("RTRV-ONU::OLTID=x:7::");
                UserSteps.button(dialog, ResourceManager.getMessage(CliCmdWindowPane.class, "excute")).doClick();
            });
            assertTrue(UserSteps.waitFor(() -> areas.get(1).getText().contains("M  7 COMPLD")));
        } finally {
            System.clearProperty("anm.telnet.proxy");
            ExpansionUtil.setCfgProperty("telnet_proxyinfo", stored);
        }
    }
}
