package com.zalbelix.runtime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Diese Klasse stellt einige Hilfsmethoden bezüglich des Datums zur Verfügung.
 *
 */
public class ZalbelixDate {
    /**
     * Shared by all static methods and created lazily once, so the pattern depends on the default
     * locale at first use.
     */
    private static SimpleDateFormat format = null;

    public ZalbelixDate(){
        ensureFormat();
    }

    private static void ensureFormat() {
        if (format == null) {
            // Only the exact locales Germany and UK get day-first patterns; every other locale,
            // including plain German, uses MM/dd/yyyy.
            if (Locale.getDefault().equals(Locale.GERMANY)) {
                format = new SimpleDateFormat("dd.MM.yyyy");
            } else if (Locale.getDefault().equals(Locale.UK)) {
                format = new SimpleDateFormat("dd/MM/yyyy");
            } else {
                format = new SimpleDateFormat("MM/dd/yyyy");
            }
        }
    }
    
    /**
     * Liefert das System Datum.
     * 
     * @return das Datum im Datumsformat der Standard-Locale (z.B. TT.MM.JJJJ)
     */
    public static String today() {
        ensureFormat();
        return format.format(new Date());
    }

    /**
     * Addiert amount Jahre zu dem Datum  datumString
     * 
     * @param datumString
     *            das Datum im Datumsformat der Standard-Locale (z.B. TT.MM.JJJJ)
     * @param amount
     *            die anzahl der Jahre die zum Datum addiert werden. Negative
     *            Zahlen werden subtrahiert
     * @return das neue Datum oder leerer String im fehlerfall
     */
    public static String rollYear(String datumString, int amount) {
        ensureFormat();
        Date start = null;
        try {
            // A string that fails to parse yields an empty string rather than an exception.
            start = format.parse(datumString);
        } catch (ParseException e) {
            System.out.println(
                    "Date.rollYear. Übergebener Datumstring nicht korrekt. String: " + datumString + " Leerer String wird zurückgegeben.");
            return "";
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(start);
        // roll changes only the year field, e.g. 29.02.2024 rolled by one year gives 01.03.2025 in
        // a lenient calendar, since February 29 does not exist.
        calendar.roll(Calendar.YEAR, amount);
        return format.format(calendar.getTime());
    }

    /**
     * Addiert amount Monate zu dem Datum  datumString
     * 
     * @param datumString
     *            das Datum im Datumsformat der Standard-Locale (z.B. TT.MM.JJJJ)
     * @param amount
     *            die anzahl der Monate die zum Datum addiert werden. Negative
     *            Zahlen werden subtrahiert
     * @return das neue Datum oder leerer String im fehlerfall
     */
    public static String rollMonth(String datumString, int amount) {
        ensureFormat();
        Date start = null;
        try {
            start = format.parse(datumString);
        } catch (ParseException e) {
            System.out.println(
                    "Date.rollMonth. Übergebener Datumstring nicht korrekt. String: " + datumString + " Leerer String wird zurückgegeben.");
            return "";
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(start);
        calendar.add(Calendar.MONTH, amount);
        return format.format(calendar.getTime());
    }

    /**
     * Addiert amoun Tage zu dem Datum  datumString
     * 
     * @param datumString
     *            das Datum im Datumsformat der Standard-Locale (z.B. TT.MM.JJJJ)
     * @param amount
     *            die anzahl der Tage die zum Datum addiert werden. Negative
     *            Zahlen werden subtrahiert
     * @return das neue Datum oder leerer String im fehlerfall
     */
    public static String rollDay(String datumString, int amount) {
        ensureFormat();
        Date start = null;
        try {
            start = format.parse(datumString);
        } catch (ParseException e) {
            System.out.println(
                    "Date.rollDay. Übergebener Datumstring nicht korrekt. String: " + datumString + " Leerer String wird zurückgegeben.");
            return "";
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(start);
        calendar.add(Calendar.DAY_OF_YEAR, amount);
        return format.format(calendar.getTime());
    }
}
