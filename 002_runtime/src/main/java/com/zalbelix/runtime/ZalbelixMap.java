package com.zalbelix.runtime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Diese Klasse stellt Methoden für eine Map mit Key-Value-Paaren zur Verfügung.
 */
public class ZalbelixMap
{
    public static void put(Map map, Object key, Object value)
    {
        map.put(key, value);
    }

    public static void remove(Map map, Object key)
    {
        map.remove(key);
    }

    public static Integer getSize(Map map)
    {
        return map.size();
    }

    public static String getValue(Map map, Object key)
    {
        // A missing key and a key stored with a null value are told apart: the first gives an
        // empty string, the second "null".
        if (!map.containsKey(key))
        {
            return "";
        }

        return String.valueOf(map.get(key));
    }

    public static List getKeys(Map map)
    {
        // Returns a copy, so changing the returned list does not touch the map.
        List keyList = new LinkedList();

        keyList.addAll(map.keySet());

        return keyList;
    }

    public static String getText(Map map)
    {
        StringBuilder builder = new StringBuilder();
        for (Object key : map.keySet())
        {
            builder.append(key.toString() + " - " + map.get(key) + "\n");
        }
        return builder.toString();
    }

    public static void sortAscending(Map map)
    {
        List keyList = new ArrayList();
        Map newMap = new LinkedHashMap();

        keyList.addAll(map.keySet());

        // Keys must be mutually comparable, otherwise sorting throws before the map is changed.
        Collections.sort(keyList);

        for (Object key : keyList)
        {
            newMap.put(key, map.get(key)); // immer ans Ende -> aufsteigend sortiert
        }

        // Reordering only holds if the map keeps insertion order, such as a LinkedHashMap; a
        // HashMap passed in stays unordered.
        map.clear();
        map.putAll(newMap);
    }

    public static void sortDescending(Map map)
    {
        List keyList = new ArrayList();
        List descKeyList = new ArrayList();
        Map newMap = new LinkedHashMap();

        keyList.addAll(map.keySet());

        Collections.sort(keyList);

        // Example: sorted keys a, b, c are inserted as c, b, a.
        for (int i = keyList.size() - 1; i >= 0; i--)
        {
            descKeyList.add(keyList.get(i));
        }

        for (Object key : descKeyList)
        {
            newMap.put(key, map.get(key)); // immer ans Ende -> absteigend sortiert
        }

        map.clear();
        map.putAll(newMap);
    }
}
