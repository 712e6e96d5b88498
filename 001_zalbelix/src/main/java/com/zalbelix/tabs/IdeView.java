package com.zalbelix.tabs;

public interface IdeView {

    /**
     * Receives the tab panel and the index of the tab to draw.
     */
    void handleTabClose(EditorTabs tabPanel, int index);

}
