package com.zalbelix.runtime;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Diese Klasse stellt Methoden für eine Liste zur Verfügung.
 */
public class ZalbelixList
{
    public static void add(List names, Object name)
    {
        names.add(name);
    }

    public static Integer getSize(List names)
    {
        return names.size();
    }

    public static String getElementAt(List names, int index)
    {
        // Index must lie in 0..size-1; anything outside, including negatives, yields an empty
        // string instead of throwing.
        if (names.size() >= (index + 1) && index >= 0)
        {
            // String.valueOf turns a stored null into the text "null", so callers never receive a
            // null here.
            return String.valueOf(names.get(index));
        }
        return "";
    }

    public static void remove(List names, Object name)
    {
        names.remove(name);
    }

    public static String getText(List names)
    {
        StringBuilder builder = new StringBuilder();
        for (Object name : names)
        {
            // Each element ends with a newline, so an empty list gives an empty string and a null
            // element throws.
            builder.append(name.toString() + "\n");
        }
        return builder.toString();
    }

    public static void sortAscending(List names)
    {
        // Elements must be mutually comparable; mixed types such as Integer and String throw
        // ClassCastException.
        Collections.sort(names);
    }
    public static void sortDescending(List names)
    {
        // The sorted elements are copied in reverse, then written back into the same list, so
        // callers holding the reference see the change.
        LinkedList desc = new LinkedList();
        Collections.sort(names);
        for (int i = names.size() - 1; i >= 0; i--)
        {
            desc.add(names.get(i));
        }
        names.clear();
        names.addAll(desc);
    }

    /** Liefert den Java-Quelltext für das absteigende Sortieren der angegebenen Liste. */
    public static String getJavaLinesForSortDescending(String drawingListName)
    {
        StringBuilder builder = new StringBuilder();
        builder.append("LinkedList descList = new LinkedList();\n");
        builder.append("Collections.sort(" + drawingListName + ");\n");
        // The generated code uses the given name as a variable and expects LinkedList and
        // Collections to be imported where it is inserted.
        builder.append("for (int i = (" + drawingListName + ".size() - 1); i >= 0; i--) {\n");
        builder.append("descList.add(" + drawingListName + ".get(i));\n");
        builder.append("}\n");
        builder.append(drawingListName + ".clear();\n");
        builder.append(drawingListName + ".addAll(descList);\n");
        return builder.toString();
    }
}
