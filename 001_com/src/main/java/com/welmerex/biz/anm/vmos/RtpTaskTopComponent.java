/*
 * Config view that differs from GeneralConfigComponent only in its operation builder,
 * RtpOperactionBuilder, which adds the RTP start, stop and check operations.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class RtpTaskTopComponent extends GeneralConfigComponent {

    public RtpTaskTopComponent(BusinessDataBox box) {
        super(box);
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new RtpOperactionBuilder(this);
    }

}
