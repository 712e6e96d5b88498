package com.zalbelix.runtime;

import java.awt.Component;

/**
 * Super Interface für alle grafischen Komponenten.
 */
public interface ZalbelixGraphicalComponent {
    /**
     * Liefert die Komponente als SWING Java Komponente.
     * 
     * @return die Komponente
     */
    public Component getComponent();
}
