package com.welmerex.interfaces.anm.operationtree;

import javax.swing.JComponent;

public interface IBuzTableUICreator {
    /** Builds the table window of a business command. */
    JComponent createUI(BuzTableUIParm parm);
}
