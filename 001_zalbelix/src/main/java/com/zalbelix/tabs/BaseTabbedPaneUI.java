package com.zalbelix.tabs;

import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/** SKELETON: to be written (issue "Window jobs"). */
public class BaseTabbedPaneUI extends BasicTabbedPaneUI {

    protected boolean isExtendedTab(int index) {
        return TabPane.exceedsThreshold(index);
    }

    protected BaseArrowButton createArrowButton(int direction) {
        return new BaseArrowButton(direction);
    }

    public class BaseArrowButton extends BasicArrowButton {
        public BaseArrowButton(int direction) {
            super(direction);
        }
    }
}
