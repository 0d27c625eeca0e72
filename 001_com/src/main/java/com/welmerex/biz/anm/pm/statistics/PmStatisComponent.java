/*
 * Config view that passes its BusinessDataBox to GeneralConfigComponent and adds no behaviour of
 * its own.
 */
package com.welmerex.biz.anm.pm.statistics;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

public class PmStatisComponent extends GeneralConfigComponent {
    public PmStatisComponent(BusinessDataBox box) {
        super(box);
    }
}
