package com.welmerex.component.util;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Window system lookups.
 */
public class NetBeansUtil {

    /**
     * The window component with the given id, or null: the window system's, or else the opened
     * one whose id (its preferred id) it is, which a window system without modes does not find, or
     * whose class's name it is (the id of a window that gives none of its own, e.g.
     * {@code ConfigManagerTopComponent.getId()}).
     */
    public static TopComponent findTopComponent(String id) {
        TopComponent found = WindowManager.getDefault().findTopComponent(id);
        if (found == null && id != null) {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (id.equals(WindowManager.getDefault().findTopComponentID(tc))
                        || id.equals(tc.getClass().getSimpleName())) {
                    return tc;
                }
            }
        }
        return found;
    }
}
