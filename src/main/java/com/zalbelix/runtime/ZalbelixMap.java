package com.zalbelix.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Die ZalbelixMap.
 */
public class ZalbelixMap {
    
    /**
     * Fügt der Map einen Wert an einem bestimmten Key hinzu/
     * @param map Die Map.
     * @param key Der Key.
     * @param value Der Wert.
     */
    public static void put(Map map,Object key,Object value){
        map.put(key, value);
    }
    
    /**
     * Entfernt einen Eintrag aus der Map.
     * @param map Die Map
     * @param key Ein Objekt, welches als Key verwendet wird.
     */
    public static void remove(Map map, Object key){
        map.remove(key);
    }
    
    /**
     * Liefert die Größe einer Map.
     * @param map Die Map.
     * @return Größe
     */
    public static Integer getSize(Map map){
        return map.size();
    }
    
    /**
     * Liefert einen Wert um gewissen Keys.
     * @param map Die Map.
     * @param key Das Objekt, welches der Index ist.
     * @return String mit dem Wert. Wenn Key nicht existiert, leerer String.
     */
    public static String getValue(Map map, Object key){
        // Missing keys give an empty string, whereas a key mapped to null gives "null".
        if(!map.containsKey(key)){
            return "";
        }
        return String.valueOf(map.get(key));
    }
    
    /**
     * Liefert alle Keys als List zurück.
     * @param map Die Map
     * @return Alle Keys als List.
     */
    public static List getKeys(Map map){
        // Returns a copy, so changing the list does not change the map.
        List keys = new LinkedList();
        keys.addAll(map.keySet());
        return keys;
    }
    
    /**
     * Liefert einen String, welcher alle Elemente beinhaltet die in der Map existieren.
     * Die einzelnen Elemente werden dabei mit \n separiert. 
     * @param map Die Map
     * @return Ein String mit den Elementen der Map.
     */
    public static String getText(Map map){
        StringBuilder text = new StringBuilder();
        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            Object key=iter.next();
            // Each entry is printed as "key - value" with a trailing newline.
            text.append(key.toString()+" - "+map.get(key)+"\n");
        }
        return text.toString();
    }
    
    /**
     * Sortiert die Map aufsteigend nach Keys.
     * @param map Die Map.
     */
    public static void sortAscending(Map map) {
        List keyList = new ArrayList();
        Map sortedMap = new LinkedHashMap();
        keyList.addAll(map.keySet());
        Collections.sort(keyList);
        for (Iterator iter = keyList.iterator(); iter.hasNext();) {
            Object k = iter.next();
            sortedMap.put(k, map.get(k));
        }
        map.clear();
        map.putAll(sortedMap);
    }
   
    /**
     * Sortiert eine Map absteigend nach Keys.
     * @param map Die Map.
     */
    public static void sortDescending(Map map) {
        List keyList = new ArrayList();
        List descendingKeyList = new ArrayList();
        Map sortedMap = new LinkedHashMap();
        keyList.addAll(map.keySet());
        // Sorts keys ascending and walks them backwards, e.g. keys b,a,c are reinserted as c,b,a.
        Collections.sort(keyList);
        for (int i = keyList.size() - 1; i >= 0; i--) {
            descendingKeyList.add(keyList.get(i));
        }
        for (Iterator iter = descendingKeyList.iterator(); iter.hasNext();) {
            Object k = iter.next();
            sortedMap.put(k, map.get(k));
        }
        map.clear();
        map.putAll(sortedMap);
    }
}
