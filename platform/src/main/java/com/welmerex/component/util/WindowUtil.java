package com.welmerex.component.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The windows that dialogs and messages take as their owner.
 */
public class WindowUtil {

    public static Frame getMainFrame() {
        return WindowManager.getDefault().getMainWindow();
    }

    /** The frame of the active window, or the main frame. */
    public static Frame getCurrentFrame() {
        for (Window w = activeWindow(); w != null; w = w.getOwner()) {
            if (w instanceof Frame) {
                return (Frame) w;
            }
        }
        return getMainFrame();
    }

    /** The active dialog, or null where the active window is no dialog. */
    public static Dialog getCurrentDialog() {
        Window w = activeWindow();
        return w instanceof Dialog ? (Dialog) w : null;
    }

    /** The active window (dialog or frame), or else the main frame: the owner of new dialogs. */
    public static Window getCurrentComponent() {
        Window w = activeWindow();
        return w != null ? w : getMainFrame();
    }

    public static TopComponent getCurrentTopComponent() {
        return TopComponent.getRegistry().getActivated();
    }

    /** The component that has the keyboard focus, or the current frame. */
    public static Component getFocusComponent() {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return c != null ? c : getCurrentFrame();
    }

    private static Window activeWindow() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
