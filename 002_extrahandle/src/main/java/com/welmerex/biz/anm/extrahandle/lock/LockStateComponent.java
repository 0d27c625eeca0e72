/*
 * Lock state window that reuses GeneralConfigComponent unchanged except for its builder,
 * LockStateOperactionBuilder, which adds the popup entry opening lock information.
 */
package com.welmerex.biz.anm.extrahandle.lock;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;

public class LockStateComponent extends GeneralConfigComponent {

    public LockStateComponent(BusinessDataBox dataBox) {
        super(dataBox);
    }

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        return new LockStateOperactionBuilder(this);
    }
}
