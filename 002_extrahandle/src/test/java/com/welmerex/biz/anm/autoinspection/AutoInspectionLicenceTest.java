package com.welmerex.biz.anm.autoinspection;

import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.window;
import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.windows.TopComponent;

/** Main menu Maintenance > Auto Inspection stays behind its licence: the refusal is shown, no dashboard opens. */
public class AutoInspectionLicenceTest extends AdminSession {

    @Test
    public void withoutTheLicenceTheRefusalIsShown() throws Exception {
        // the refusal is a modal message: the menu item is chosen from another thread, which it holds
        new Thread(() -> {
            try {
                UserSteps.mainMenu("Maintenance", "Auto Inspection");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        JDialog refusal = window(JDialog.class);
        assertEquals("The inspection licence is off or has expired.", find(refusal, JLabel.class).getText());
        SwingUtilities.invokeAndWait(refusal::dispose);
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            assertEquals(false, tc instanceof AutoInspectionTopComponent);
        }
    }
}
