/*
 * Hands out random numbers from 1 to range, drawn without repeats per range until every value has
 * been used once. The numbers already drawn are kept in a SoftCache list keyed by the range.
 */
package com.zalbelix.runtime;

import com.zalbelix.cache.SoftCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Diese Klasse stellt Methoden für Zufallszahlen zur Verfügung.
 */
public class ZalbelixRandom
{

    private static Random random = new Random();
    private static SoftCache softReferenceMap = new SoftCache((byte) 0);

    public ZalbelixRandom()
    {
    }

    public static Integer getRandomNumber(int range)
    {
        if (range <= 0)
        {
            return 0;
        }

        // Shifts nextInt's result into the range 1 to range, so a range of 0 or less returns 0
        // above instead.
        int i = random.nextInt(range) + 1;

        return getNextInt(i, range);
    }

    private static int getNextInt(int i, int range)
    {
        List rangeList = (List) softReferenceMap.get(range);

        // A missing or full list starts a new round that begins with the number just drawn.
        if (rangeList == null || rangeList.size() == range)
        { // noch keine Liste vorhanden oder alle moeglichen Zahlen sind bereits vorgekommen
            rangeList = new ArrayList();
            rangeList.add(i);
            softReferenceMap.remove(range);
            softReferenceMap.put(range, rangeList);
            return i;
        }

        // Steps upward from the drawn number and wraps to 1. For example, with range 3 and {2,3}
        // used, a draw of 2 goes to 3 and then to 1.
        while (rangeList.contains(i))
        {
            if ((i + 1) <= range)
            {
                i = i + 1;
            }
            else
            {
                i = 1;
            }
        }
        ((List) softReferenceMap.get(range)).add(i);

        return i;
    }
}
