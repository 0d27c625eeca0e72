/*
 * Registers the component with the shared ToolTipManager, which gives it a "postTip" action, then
 * fires that action to show the tip now. It does nothing where the action map has none.
 */
package com.welmerex.component.factory;

import java.awt.event.ActionEvent;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Shows a component's tool tip at once.
 */
public class JToolTipFactory {

    public static void postToolTip(JComponent component) {
        ToolTipManager.sharedInstance().registerComponent(component);
        Action post = component.getActionMap().get("postTip");
        if (post != null) {
            post.actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, "postTip"));
        }
    }
}
