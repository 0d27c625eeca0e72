package com.welmerex.component.util;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Window system lookups.
 */
public class NetBeansUtil {

    /** The window component with the given id, or null. */
    public static TopComponent findTopComponent(String id) {
        return WindowManager.getDefault().findTopComponent(id);
    }
}
