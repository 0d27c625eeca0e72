/*
 * Opens a URL in the system browser, falling back to a message dialog that shows the URL; bad URL
 * syntax and launch failures go to ExceptionUtils.
 */
package com.welmerex.component.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens pages in the system's web browser.
 */
public class ExploerUtil {

    public static void openURL(String url) {
        try {
            // Checked first because getDesktop throws where the desktop is unsupported.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                MiscUtils.showMessage(url);
            }
        } catch (IOException | URISyntaxException ex) {
            ExceptionUtils.handleException(ex);
        }
    }
}
