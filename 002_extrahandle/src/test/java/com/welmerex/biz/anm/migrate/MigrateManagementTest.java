/*
 * Checks, on the event thread, that the PON cut-over task management item in the main menu bar's
 * Maintenance menu is present and disabled, since the session runs without that licence. The item
 * is matched by the text its action's resource key resolves to, and a one-element array carries
 * the match out of the lambda. assertNotNull runs first so a missing label fails plainly before
 * isEnabled is read.
 */
package com.welmerex.biz.anm.migrate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.migrate.actions.MigrateManagementAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Main menu Maintenance > PON cut-over task management: without the "PONCutOver" licence the item is disabled. */
public class MigrateManagementTest extends AdminSession {

    @Test
    public void cutOverTaskManagementIsDisabledWithoutItsLicence() throws Exception {
        String label = ResourceManager.getMessage(MigrateManagementAction.class, "CTL_MigrateManagement");
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            for (MenuElement menu : LayerMenus.menuBar("Menu").getSubElements()) {
                if ("Maintenance".equals(((JMenu) menu).getText())) {
                    for (Component c : ((JMenu) menu).getMenuComponents()) {
                        if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                            item[0] = (JMenuItem) c;
                        }
                    }
                }
            }
        });
        assertNotNull(item[0]);
        assertFalse(item[0].isEnabled());
    }
}
