package com.zalbelix.tabs;

import java.util.EventListener;

public interface TabClickListener extends EventListener {

    /**
     * Receives the index that was passed to TabPane.fireTabClicked.
     */
    public void tabClicked(int index);

}
