package com.welmerex.biz.anm;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.ponflowswitch.action.DeviceSyncAction;
import com.welmerex.biz.anm.ponflowswitch.action.OpenPonFlowStatisticAction;
import com.welmerex.biz.anm.ponflowswitch.component.NeSelectDialog;
import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.component.util.CommonBundle;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.NbBundle;

/** What more screens tell the user where the text is built or read from another bundle than the caller's. */
public class MoreScreenTextsTest extends AdminSession {

    /** Performance > PON flow statistics, Device Sync, OK with no NE ticked: the dialog tells to choose one. */
    @Test
    public void neSelectionWithNoNeTellsToChooseOne() throws Exception {
        UserSteps.mainMenu("Performance", NbBundle.getMessage(OpenPonFlowStatisticAction.class, "OpenPonFlowStatisticAction"));
        PmPonFlowUploadTopComponent window = UserSteps.opened(PmPonFlowUploadTopComponent.class);
        AbstractButton sync = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(window, NbBundle.getMessage(DeviceSyncAction.class, "DeviceSyncAction"));
            return b != null && b.isEnabled() ? b : null; // off while the window's first query runs
        });
        SwingUtilities.invokeLater(sync::doClick);
        Window dialog = UserSteps.window(NeSelectDialog.class);
        JDialog refused = UserSteps.dialogOf(UserSteps.button(dialog, CommonBundle.getString("ok")));
        Object message = UserSteps.find(refused, JOptionPane.class).getMessage();
        SwingUtilities.invokeAndWait(() -> {
            refused.dispose();
            dialog.dispose();
        });
        assertEquals("Select at least one NE.", message);
    }
}
