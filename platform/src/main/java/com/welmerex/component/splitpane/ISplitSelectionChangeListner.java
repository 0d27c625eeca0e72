package com.welmerex.component.splitpane;

public interface ISplitSelectionChangeListner {
}
