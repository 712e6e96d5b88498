/*
 * Lets a file chooser list directories plus the files whose names end, in any case, with one
 * extension.
 */
package com.zalbelix.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser show directories and the files with one extension.
 */
public final class ExtensionFileFilter extends FileFilter {

    private String description;
    private String extension;

    public ExtensionFileFilter(String description, String extension) {
        this.description = description;
        // Kept lowercase with its dot, so extension "TXT" matches "a.txt" and "b.Txt", since
        // accept lowercases the name too.
        this.extension = "." + extension.toLowerCase();
    }

    public final boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
    }

    public final String getDescription() {
        return description;
    }
}
