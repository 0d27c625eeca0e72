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
import com.welmerex.tool.common.ExpansionUtil;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Main menu Tools > CLI Command Window, started with the telnet proxy setting pointing at this machine:
 * the command sent to a ticked NE is carried out by the server's command port.
 */
public class CliCommandWindowTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    private static Object stored;

    @BeforeClass
    public static void start() throws Exception {
        stored = UserSteps.startWithTheTelnetProxy();
    }

    @AfterClass
    public static void restore() throws Exception {
        UserSteps.restoreTelnetProxy(stored);
    }

    @Test
    public void commandToTheTickedNeIsCompletedThroughTheTelnetProxy() throws Exception {
        List<JTextArea> areas = sent("RTRV-ONU::OLTID=x:7::");
        assertTrue(UserSteps.waitFor(() -> areas.get(1).getText().contains("M  7 COMPLD")));
    }

    /**
     * The proxy setting names a port that no connection can take (70000): the run that cannot log in tells why, in
     * place of stopping after its first line.
     */
    @Test
    public void runThatCannotConnectTellsWhy() throws Exception {
        Object proxy = UserSteps.unreachableTelnetProxy();
        try {
            List<JTextArea> areas = sent("RTRV-ONU::OLTID=x:7::");
            String text = UserSteps.waitFor(() -> areas.get(1).getText().contains("70000") ? areas.get(1).getText() : null);
            assertTrue(text, text.contains("port out of range"));
        } finally {
            ExpansionUtil.setCfgProperty("telnet_proxyinfo", proxy);
        }
    }

    /** Opens the window from the menu (a window left open is closed first), ticks OLT-A, types the command and executes it. */
    private static List<JTextArea> sent(String command) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof CliCmdWindowDialog && w.isShowing()) {
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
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
            areas.get(0).setText(command);
            UserSteps.button(dialog, ResourceManager.getMessage(CliCmdWindowPane.class, "excute")).doClick();
        });
        return areas;
    }
}
