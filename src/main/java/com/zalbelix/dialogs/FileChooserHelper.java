/*
 * Shows a save dialog starting in a relative workspace directory. It returns the chosen absolute
 * path, or null when the user cancels.
 */
package com.zalbelix.dialogs;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public final class FileChooserHelper {

    public static String chooseSaveFile(Component parent, String filename) {
        String chosenPath = null;
        final JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File("workspace"));
        if (filename != null) {
            fc.setSelectedFile(new File(filename));
        }
        final int returnVal = fc.showSaveDialog(parent);
        System.out.println("Show file :" + filename);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            final File file = fc.getSelectedFile();
            System.out.println("Saving: " + file.getAbsolutePath());
            String extension = "";
            // A name with no dot gets a .mal extension, so choosing demo yields .../demo.mal while
            // demo.txt is kept. A dot anywhere counts, so v1.2 gets no extension.
            if (file.getName().indexOf(".") < 0) {
                extension = ".mal";
            }
            chosenPath = file.getAbsolutePath() + extension;
        } else {
            System.out.println("Save command cancelled by user.");
        }
        return chosenPath;
    }
}
