package com.zalbelix.runtime;

/**
 * Vertritt die Farben für grafische Komponenten.
 */
public class ZalbelixColor {
    private int red = 0;
    private int green = 0;
    private int blue = 0;

    /**
     * Konstruktor.
     */
    public ZalbelixColor() {
    }

    /**
     * Setzt den Rot Anteil der Farbe.
     * @param wert 0 bies 255
     */
    public void setRed(int wert) {
        // Out-of-range values are clamped with a message instead of rejected, e.g. 300 becomes 255
        // and -4 becomes 0; the same rule holds in setGreen and setBlue.
        if (wert > 255) {
            System.out.println("Systemnachricht: RGB Wert zu gross. Maximal 255");
            red = 255;
        } else if (wert < 0) {
            System.out.println("Systemnachricht: RGB Wert zu klein. Minimum 0");
            red = 0;
        } else {
            red = wert;
        }
    }

    /**
     * Setzt den Grünanteil der Farbe.
     * 
     * @param wert 0 bis 255
     */
    public void setGreen(int wert) {
        if (wert > 255) {
            System.out.println("Systemnachricht: RGB Wert zu gross. Maximal 255");
            green = 255;
        } else if (wert < 0) {
            System.out.println("Systemnachricht: RGB Wert zu klein. Minimum 0");
            green = 0;
        } else {
            green = wert;
        }
    }

    /**
     * Setzt den Blaunteil der Farbe.
     * 
     * @param wert 0 bis 255
     */
    public void setBlue(int wert) {
        if (wert > 255) {
            System.out.println("Systemnachricht: RGB Wert zu gross. Maximal 255");
            blue = 255;
        } else if (wert < 0) {
            System.out.println("Systemnachricht: RGB Wert zu klein. Minimum 0");
            blue = 0;
        } else {
            blue = wert;
        }
    }

    /**
     * Liefert den rot Anteil der Farbe. 0 bis 255.
     * 
     * @return the red
     */
    public int getRed() {
        return red;
    }

    /**
     * Liefert den grün Anteil der Farbe. 0 bis 255.
     * 
     * @return the green
     */
    public int getGreen() {
        return green;
    }

    /**
     * Liefert den blau Anteil der Farbe. 0 bis 255.
     * 
     * @return the blue
     */
    public int getBlue() {
        return blue;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + blue;
        result = PRIME * result + green;
        result = PRIME * result + red;
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison, so a subclass instance is never equal to a plain ZalbelixColor
        // with the same components.
        if (getClass() != obj.getClass())
            return false;
        final ZalbelixColor other = (ZalbelixColor) obj;
        if (blue != other.blue)
            return false;
        if (green != other.green)
            return false;
        if (red != other.red)
            return false;
        return true;
    }
}
