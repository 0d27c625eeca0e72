/*
 * Lock configuration window that keeps the base GeneralConfigComponent behaviour and only swaps in
 * LockConfigOperactionBuilder, which adds delete-all and the selection rules.
 */
package com.welmerex.biz.anm.extrahandle.lock;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class LockConfigComponent extends GeneralConfigComponent {

    public LockConfigComponent(BusinessDataBox dataBox) {
        super(dataBox);
    }
    
    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new LockConfigOperactionBuilder(this);
    }

}
