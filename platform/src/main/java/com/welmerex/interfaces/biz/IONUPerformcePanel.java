package com.welmerex.interfaces.biz;

import javax.swing.JPanel;

/**
 * A panel of ONU performance-collection settings shown inside another page.
 */
public interface IONUPerformcePanel {

    JPanel getONUPerformcePanel();

    /** Saves the panel's choice as the current setting. */
    void setPanelValue();

    /** Selects the choice that matches the current setting. */
    void setSelectRadio();

    /** Selects the default choice again. */
    void restoreDefaultSelectRadio();
}
