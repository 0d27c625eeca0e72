package com.welmerex.biz.anm.core;

import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.core.action.BatchOperationAction;
import com.welmerex.biz.anm.core.component.batchoperation.BatchOperationDialog;
import com.welmerex.biz.anm.core.component.batchoperation.BatchOperationPane;
import com.welmerex.biz.anm.core.telnet.TelnetCommunicator;
import com.welmerex.biz.anm.tools.actions.ToolsAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.platform.Main;
import com.welmerex.tool.common.ExpansionUtil;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Main menu Tools > Batch Operation Window, started with the telnet proxy setting pointing at this machine:
 * each command is sent after the login and its completion code is told.
 */
public class BatchOperationTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void eachCommandIsSentAndItsCompletionCodeTold() throws Exception {
        Object stored = ExpansionUtil.getCfgProperty("telnet_proxyinfo");
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("anm.telnet.port", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("anm.telnet.proxy", "telnet://admin:admin@localhost:" + System.getProperty("anm.telnet.port"));
        try {
            Main.main(new String[0]);
            UserSteps.mainMenu("Tools", ResourceManager.getMessage(ToolsAction.class, "Tools"),
                    ResourceManager.getMessage(BatchOperationAction.class, "BatchOperationWindow"));
            BatchOperationDialog dialog = UserSteps.window(BatchOperationDialog.class);
            String ip = UserSteps.ne(1).getIp();
            List<JTextArea> areas = new ArrayList<JTextArea>();
            SwingUtilities.invokeAndWait(() -> {
                areas.addAll(UserSteps.all(dialog, JTextArea.class));
                areas.get(0).setText("RTRV-ONU::OLTID=" + ip + ":8::;RTRV-ONU::OLTID=192.0.2.99:9::");
                UserSteps.button(dialog, ResourceManager.getMessage(BatchOperationPane.class, "excute")).doClick();
            });
            String denied = ResourceManager.getMessage(TelnetCommunicator.class, "result2").replace("{0}", "2");
            UserSteps.waitFor(() -> areas.get(1).getText().contains(denied));
            String text = areas.get(1).getText();
            assertTrue(text, text.contains("M  8 COMPLD"));
            assertTrue(text, text.contains(ResourceManager.getMessage(TelnetCommunicator.class, "result0").replace("{0}", "1")));
        } finally {
            System.clearProperty("anm.telnet.proxy");
            ExpansionUtil.setCfgProperty("telnet_proxyinfo", stored);
        }
    }
}
