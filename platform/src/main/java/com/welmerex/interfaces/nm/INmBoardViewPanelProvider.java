package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.AbstractBean;

import javax.swing.JComponent;

/**
 * Supplies an extra panel (a tab) of the board view of an NE frame for the selected object.
 */
public interface INmBoardViewPanelProvider {

    /** The title of the panel's tab. */
    String getTitle();

    /** Whether the panel is created only when its tab is first shown. */
    boolean isDelayCreate();

    /** Whether the panel applies to the object. */
    boolean isAvailable(INmBlockDiagram nmBlockDiagram, AbstractBean bean);

    JComponent createPanel(INmBlockDiagram nmBlockDiagram, AbstractBean bean);
}
