package com.welmerex.component.util;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for the files of one extension (and folders).
 */
public class TxtFileFilter extends FileFilter {

    private final String extension;
    private final Class<?> owner;

    /** The extension without its dot, e.g. "txt"; the owner's name goes into the description. */
    public TxtFileFilter(String extension, Class<?> owner) {
        this.extension = extension;
        this.owner = owner;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return extension.toUpperCase() + " (*." + extension + ")";
    }

    @Override
    public String toString() {
        return owner.getSimpleName() + ":" + getDescription();
    }
}
