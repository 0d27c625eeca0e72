package com.welmerex.component.util;

import java.util.prefs.Preferences;
import javax.swing.JFileChooser;

/**
 * A file chooser that opens in the folder its owner class used last (or else the given one) and
 * remembers the folder of each approved choice.
 */
public class FileChooser extends JFileChooser {

    private static final long serialVersionUID = 1L;

    private final Preferences prefs;
    private final String key;

    public FileChooser(String directory, Class<?> owner) {
        prefs = Preferences.userNodeForPackage(FileChooser.class);
        key = "lastDir." + owner.getName();
        setCurrentDirectory(new java.io.File(prefs.get(key, directory)));
    }

    @Override
    public void approveSelection() {
        if (getSelectedFile() != null && getSelectedFile().getParentFile() != null) {
            prefs.put(key, getSelectedFile().getParentFile().getAbsolutePath());
        }
        super.approveSelection();
    }
}
