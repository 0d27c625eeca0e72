/*
 * Shows the general configuration view for video tasks but plugs in VmosOperactionBuilder, which
 * adds the start task, stop task and result view operations.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class VideoTaskTopComponent extends GeneralConfigComponent
{
    public VideoTaskTopComponent(BusinessDataBox box)
    {
        super(box);
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder()
    {
        return new VmosOperactionBuilder(this);
    }
    
}
