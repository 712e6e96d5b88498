package com.zalbelix.runtime;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Die ZalbelixListe.
 */
public class ZalbelixList {

    /**
     * Fügt ein Listenelement zu einer Liste hinzu.
     * 
     * @param list
     *            Die Liste.
     * @param o
     *            Das hinzuzufügende Element.
     */
    public static void add(List list, Object o) {
        list.add(o);
    }

    /**
     * Liefert die größe einer Liste.
     * 
     * @param list
     *            Die Liste.
     * @return Die Größe einer Liste.
     */
    public static Integer getSize(List list) {
        return list.size();
    }

    /**
     * Liefert ein Element an einer gewissen Position.
     * 
     * @param position
     *            Position
     * @param list
     *            Die Liste.
     * @return Das Element.
     */
    public static String getElementAt(List list, int position) {
        // Out-of-range positions, including negatives, give an empty string instead of an
        // exception.
        if (list.size() >= position + 1 && position >= 0) {
            return String.valueOf(list.get(position));
        } else {
            return "";
        }
    }

    /**
     * Entfernt ein Element aus der Liste.
     * 
     * @param o
     *            Das Element, welches gelöscht werden soll.
     * @param list
     *            Die Liste.
     */
    public static void remove(List list, Object o) {
        list.remove(o);
    }

    /**
     * Liefert einen String, welcher alle Elemente beinhaltet die in der Liste existieren.
     * Die einzelnen Elemente werden dabei mit \n separiert. 
     * @param list Die Liste
     * @return Ein String mit den Elementen der Liste.
     */
    public static String getText(List list) {
        StringBuilder text = new StringBuilder();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            Object o = iter.next();
            // Each element ends with a newline, so a non-empty result always has a trailing one; a
            // null element throws.
            text.append(o.toString() + "\n");
        }
        return text.toString();
    }
    
    /**
     * Sortiert die Liste aufsteigend.
     * @param list Die Liste.
     */
    public static void sortAscending(List list) {
        // Elements must be mutually comparable, otherwise sort throws.
        Collections.sort(list);
    }
   
    /**
     * Sortiert eine Liste absteigend.
     * @param list Die Liste.
     */
    public static void sortDescending(List list) {
        // Sorts ascending in place, then copies back in reverse, e.g. [3,1,2] becomes [3,2,1].
        List descendingList = new LinkedList();
        Collections.sort(list);
        for (int i = list.size() - 1; i >= 0; i--) {
            descendingList.add(list.get(i));
        }
        list.clear();
        list.addAll(descendingList);
    }
    
    /**
     * Liefert einen String zurück, welcher die notwendigen
     * Javazeilen für einen Befehl sortiere absteigend beinhaltet
     * @param listName Name der Liste
     * @return String mit Javazeilen
     */
    public static String getJavaLinesForSortDescending(String listName){
        StringBuilder builder = new StringBuilder();
        builder.append("LinkedList descList = new LinkedList();\n");
        builder.append("Collections.sort("+listName+");\n");
        builder.append("for (int i = ("+listName+".size() - 1); i >= 0; i--) {\n");
        builder.append("descList.add("+listName+".get(i));\n");
        builder.append("}\n");
        builder.append(listName+".clear();\n");
        builder.append(listName+".addAll(descList);\n");
        return builder.toString();
    }

}
