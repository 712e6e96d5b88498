package com.zalbelix.tabs;

public interface IdeView {

    /**
     * Receives the tab panel and the index of the tab whose close mark was clicked.
     */
    void handleTabClose(EditorTabs tabPanel, int index);

}
