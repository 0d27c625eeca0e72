package com.welmerex.component.tabbed;

/**
 * A window shown as a tab of a tabbed pane; told when its tab is first shown.
 */
public interface ITabWindow {

    void componentOpened();
}
