package com.welmerex.biz.anm.core;

import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.core.action.BatchOperationAction;
import com.welmerex.biz.anm.core.component.batchoperation.BatchOperationDialog;
import com.welmerex.biz.anm.core.component.batchoperation.BatchOperationPane;
import com.welmerex.biz.anm.core.telnet.TelnetCommunicator;
import com.welmerex.biz.anm.tools.actions.ToolsAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.tool.common.ExpansionUtil;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Main menu Tools > Batch Operation Window, started with the telnet proxy setting pointing at this machine:
 * each command is sent after the login and its completion code is told.
 */
public class BatchOperationTest {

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
    public void eachCommandIsSentAndItsCompletionCodeTold() throws Exception {
        List<JTextArea> areas = sent("RTRV-ONU::OLTID=" + UserSteps.ne(1).getIp() + ":8::;RTRV-ONU::OLTID=192.0.2.99:9::");
        String denied = ResourceManager.getMessage(TelnetCommunicator.class, "result2").replace("{0}", "2");
        UserSteps.waitFor(() -> areas.get(1).getText().contains(denied));
        String text = areas.get(1).getText();
        assertTrue(text, text.contains("M  8 COMPLD"));
        assertTrue(text, text.contains(ResourceManager.getMessage(TelnetCommunicator.class, "result0").replace("{0}", "1")));
    }

    /**
     * The proxy setting names a port that no connection can take (70000): the run that cannot log in tells why, in
     * place of stopping after its first line.
     */
    @Test
    public void runThatCannotConnectTellsWhy() throws Exception {
        Object proxy = UserSteps.unreachableTelnetProxy();
        try {
            List<JTextArea> areas = sent("RTRV-ONU::OLTID=" + UserSteps.ne(1).getIp() + ":8::");
            AbstractButton execute = UserSteps.button(SwingUtilities.getWindowAncestor(areas.get(0)),
                    ResourceManager.getMessage(BatchOperationPane.class, "excute"));
            UserSteps.waitFor(execute::isEnabled);
            String text = UserSteps.waitFor(() -> areas.get(1).getText().contains("70000") ? areas.get(1).getText() : null);
            assertTrue(text, text.contains("port out of range"));
        } finally {
            ExpansionUtil.setCfgProperty("telnet_proxyinfo", proxy);
            closeWindows();
        }
    }

    /** Opens the window from the menu (a window left open is closed first), types the commands and executes them. */
    private static List<JTextArea> sent(String commands) throws Exception {
        closeWindows();
        UserSteps.mainMenu("Tools", ResourceManager.getMessage(ToolsAction.class, "Tools"),
                ResourceManager.getMessage(BatchOperationAction.class, "BatchOperationWindow"));
        BatchOperationDialog dialog = UserSteps.window(BatchOperationDialog.class);
        List<JTextArea> areas = new ArrayList<JTextArea>();
        SwingUtilities.invokeAndWait(() -> {
            areas.addAll(UserSteps.all(dialog, JTextArea.class));
            areas.get(0).setText(commands);
            UserSteps.button(dialog, ResourceManager.getMessage(BatchOperationPane.class, "excute")).doClick();
        });
        return areas;
    }

    /** Closes the batch operation windows that are open, as their close control does. */
    private static void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof BatchOperationDialog && w.isShowing()) {
                    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
    }
}
