/*
 * Plain Swing action, not tied to a table, that asks the console user management window to read
 * user info. It does nothing when no window with that id is found or when the one found is of
 * another type.
 */
package com.welmerex.biz.anm.consoluser.actions;

import com.welmerex.biz.anm.consoluser.ConsoleUserManagementTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.NetBeansUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.windows.TopComponent;

public class ReadDeviceAction extends AbstractAction {

    /**
     * Creates a new ReadDeviceAction object.
     */
    public ReadDeviceAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "ReadDeviceAction"));
    }

    public void actionPerformed(ActionEvent e) {
        TopComponent topComponent = NetBeansUtil.findTopComponent(ConsoleUserManagementTopComponent.getId());

        if ((topComponent != null) && (topComponent instanceof ConsoleUserManagementTopComponent)) {
            ConsoleUserManagementTopComponent component = (ConsoleUserManagementTopComponent) topComponent;
            // Goes through the panel returned by createContentPanel and sends it the
            // "readUserInfo" command.
            component.createContentPanel().action("readUserInfo");
        }
    }
}
