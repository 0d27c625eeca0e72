package com.welmerex.interfaces.core;

import javax.swing.JTree;

/** A tree view whose toolbar expands, collapses and refreshes it. */
public interface ITreeManagerListener {
    JTree getTree();

    void updateTreeUI();

    void expandAllNode();

    void collapseAllNode();
}
