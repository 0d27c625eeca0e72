package com.welmerex.cm.tree;

import com.welmerex.biz.anm.pm.pmswitch.panel.PmSwitchTreeToolBar;
import com.welmerex.component.tree.search.SearchParm;
import com.welmerex.interfaces.core.ITreeManagerListener;

import java.awt.Window;

/**
 * The search, expand and collapse tool bar of an NE tree: the one that {@link PmSwitchTreeToolBar} holds,
 * under the name that the NE-selection dialogs use. Its texts come from this package's bundle.
 */
public class TreeToolBar extends PmSwitchTreeToolBar {

    private static final long serialVersionUID = 1L;

    public TreeToolBar(ITreeManagerListener manager, Window owner) {
        super(manager, owner);
    }

    public TreeToolBar(ITreeManagerListener manager, SearchParm parm, Window owner) {
        super(manager, parm, owner);
    }
}
