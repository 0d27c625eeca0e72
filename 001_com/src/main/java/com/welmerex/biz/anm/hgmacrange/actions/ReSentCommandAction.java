/*
 * Table action that asks the callback to resend failed commands. Each context instance takes its
 * callback from the table and copies the callback's isReSentErrCmdEnable(-1) answer into its
 * enabled state.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.manager.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;

public class ReSentCommandAction extends AbstractFHTableAction {

    private IHgMacRangeEvent callBack;

    public ReSentCommandAction() {
        putValue(NAME, ResourceManager.getMessage(getClass(), "ReSentCommandAction"));
    }

    public void actionPerformed(ActionEvent e) {
        // Passes a null map instead of naming any per-NE operations.
        callBack.reSentErrCmd(null);
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        ReSentCommandAction instanceAction = (ReSentCommandAction) super.createContextAwareInstance(actionContext);
        // The callback is read from the result table under its table key, as ClearAction does.
        IHgMacRangeEvent cb = (IHgMacRangeEvent) getTable().getClientProperty("clinet_property_table_callback");
        instanceAction.setCallBack(cb);
        // The table must carry the callback property, since cb is used here directly.
        boolean state = cb.isReSentErrCmdEnable(-1);
        instanceAction.setEnabled(state);

        return instanceAction;
    }

    private void setCallBack(IHgMacRangeEvent callBack) {
        this.callBack = callBack;
    }
}
