package com.zalbelix.tabs;

import java.util.EventListener;

public interface TabClickListener extends EventListener {

    /**
     * Receives the index that was passed to TabPane.fireTabSelected.
     */
    public void tabSelected(int index);

}
