package com.welmerex.interfaces.webswing;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Helps the client when it runs in a browser through WebSwing: files it writes live on the server
 * and are handed to the browser.
 */
public final class WebSwingUtils {

    private WebSwingUtils() {
    }

    /** Whether the client runs under WebSwing (its web toolkit replaces the AWT toolkit). */
    public static boolean isWebSwing() {
        return Toolkit.getDefaultToolkit().getClass().getName().startsWith("org.webswing.");
    }

    /** Hands an exported file to the browser under WebSwing; see {@link #exportFile(File, Boolean)}. */
    public static boolean exportFile(File file) {
        return exportFile(file, Boolean.TRUE);
    }

    /**
     * Under WebSwing, hands a successfully exported file to the browser (the web toolkit serves a
     * file opened on the desktop as a download) and returns true. Returns false on a desktop, or
     * when the export failed, so the caller tells the user itself.
     */
    public static boolean exportFile(File file, Boolean exported) {
        if (!isWebSwing() || !Boolean.TRUE.equals(exported) || file == null || !file.exists()) {
            return false;
        }
        try {
            Desktop.getDesktop().open(file);
            return true;
        } catch (IOException | UnsupportedOperationException ex) {
            Logger.getLogger(WebSwingUtils.class).error("cannot hand " + file + " to the browser", ex);
            return false;
        }
    }
}
