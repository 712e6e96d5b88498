/*
 * Saves collections and maps to files under the data directory using Java object serialization,
 * and loads them back into containers the caller supplies. Both write methods pick a file
 * extension from the argument's type and share one private writer. The read methods clear the
 * target first and fill it only if the deserialized object has the expected type. Failures are
 * printed to standard output rather than thrown, so after a missing file the caller is left with
 * an empty target.
 */
package com.zalbelix.runtime;

import com.zalbelix.IdeFrame;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ZalbelixFile {

    /**
     * A List goes to a .list file, so dataName "scores" gives data/scores.list, the path
     * readListFileFromDisk opens; a Set or other non-List collection gets the extension data.
     */
    public synchronized static void writeToDisk(Collection col, String dataName) {
        String dateiendung = "data";
        if (col instanceof List) {
            dateiendung = "list";
        }
        writeObjectToFile(col, "data/" + dataName + "." + dateiendung);
    }

    public synchronized static void writeToDisk(Map map, String dataName) {
        writeObjectToFile(map, "data/" + dataName + "." + "map");
    }

    /**
     * Errors are printed, not thrown; the stream is closed either way.
     */
    private synchronized static void writeObjectToFile(Object objectToWrite, String path) {
        // Try-with-resources closes both streams in reverse order. The data directory must already
        // exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream os = new FileOutputStream(path); ObjectOutputStream oos = new ObjectOutputStream(os)) {
            oos.writeObject(objectToWrite);
        } catch (FileNotFoundException e) {
            System.out.println("Exception occured while saving file.");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("Exception occured while saving file.");
            e.printStackTrace();
        }
    }

    public synchronized static void readListFileFromDisk(List target, String dataName) {
        // The list is cleared before the file is opened, so after a missing or wrong-typed file
        // the caller holds an empty list, not its old contents.
        target.clear();
        String dateiendung = "list";
        String pfad = "data/" + dataName + "." + dateiendung;
        try (FileInputStream is = new FileInputStream(pfad); ObjectInputStream ois = new ObjectInputStream(is)) {
            Object obj = ois.readObject();

            if (obj instanceof List) {
                // Elements are copied into the caller's list, so the caller keeps its own list
                // object.
                target.addAll((List) obj);
            } else {
                System.out.println(IdeFrame.getTextElements().getNotListMessage(dataName));
            }

        } catch (IOException e) {
            // Any IOException, whether a missing file or a corrupt stream, gets the missing-file
            // message, built from the path without its extension.
            System.out.println(IdeFrame.getTextElements().getSystemMissingDataFileMessage("data/" + dataName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like readListFileFromDisk but expects a Map in data/<name>.map. Unlike the other
     * methods here, it is not synchronized.
     */
    public static void readMapFileFromDisk(Map target, String dataName) {
        target.clear();
        String dateiendung = "map";
        String pfad = "data/" + dataName + "." + dateiendung;
        try (FileInputStream is = new FileInputStream(pfad); ObjectInputStream ois = new ObjectInputStream(is)) {
            Object obj = ois.readObject();

            if (obj instanceof Map) {
                target.putAll((Map) obj);
            } else {
                System.out.println(IdeFrame.getTextElements().getNotMapMessage(dataName));
            }

        } catch (IOException e) {
            System.out.println(IdeFrame.getTextElements().getSystemMissingDataFileMessage("data/" + dataName));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
