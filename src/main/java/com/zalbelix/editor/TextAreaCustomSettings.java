/*
 * Keeps one shared settings object in a static field and saves it to, or loads it from, a
 * serialized file at a path relative to the working directory. Until deserialize runs,
 * getCustomSettings returns null.
 */
package com.zalbelix.editor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class TextAreaCustomSettings extends TextAreaDefaults implements Serializable {

    private static TextAreaDefaults customSettings;
    private static String filePath = "system/CustomSettings.dat";

    public static TextAreaDefaults getCustomSettings() {
        return customSettings;
    }

    public static void serialize() {
        try (FileOutputStream fileOut = new FileOutputStream(filePath); ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(customSettings);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public static void deserialize() {
        try (FileInputStream fileIn = new FileInputStream(filePath); ObjectInputStream in = new ObjectInputStream(fileIn)) {
            // A missing or unreadable file is ignored here. Whenever nothing was read, the finally
            // block falls back to a fresh default set.
            customSettings = (TextAreaDefaults) in.readObject();
        } catch (IOException exception) {
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        } finally {
            if (customSettings == null) {
                customSettings = TextAreaDefaults.getDefaults();
            }
        }
    }
}
