package com.welmerex.component.entity;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for one extension (with its dot, e.g. ".xls") and folders.
 */
public class JavaFileFilter extends FileFilter {

    private final String extension;
    private final String description;

    /** All files. */
    public JavaFileFilter() {
        this("", "*.*");
    }

    public JavaFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    /** The extension with its dot ("" for all files). */
    public String getExtension() {
        return extension;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || extension.isEmpty() || f.getName().toLowerCase().endsWith(extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return description;
    }
}
