package com.zalbelix.runtime;

/**
 * Callback without arguments, run by ZalbelixButton when its button is clicked.
 */
public interface ZalbelixActionListener {
    public void actionPerformed();
}
