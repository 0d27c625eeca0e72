package com.welmerex.interfaces.biz;

import javax.swing.JPanel;

/**
 * A panel of ONU performance-collection settings shown inside another page.
 */
public interface IONUPerformcePanel {

    JPanel getONUPerformcePanel();

    /** Shows the current settings in the panel. */
    void setPanelValue();

    /** Selects the choice that matches the current settings. */
    void setSelectRadio();

    /** Selects the default choice again. */
    void restoreDefaultSelectRadio();
}
