/*
 * Offers ONU configuration replacement from a table context menu and opens the replacement dialog
 * for the chosen ONU. createContextAwareInstance takes the OntBean from model column 1 of the only
 * selected row and stores it with setObject. It then enables the new instance through accept.
 * actionPerformed reads that stored object back and shows OnuReplaceConfigDialog on the
 * network-management frame of the ONU's NE.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.OnuReplaceConfigDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;

public class OnuReplaceConfigAction extends AbstractNmAction {

    public OnuReplaceConfigAction() {
        putValue(NAME, ResourceManager.getMessage(this.getClass(),"OnuReplaceAction"));

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        Object o = getObject();
        if (o instanceof OntBean) {

            OntBean scrOnu = (OntBean) o;

            // The frame is looked up by the ONU's NE id; if no frame is open for that NE, the
            // action silently does nothing.
            AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(
                scrOnu.getNeId());

            if (nmFrame != null) {
                OnuReplaceConfigDialog dlg = new OnuReplaceConfigDialog(
                    nmFrame, (OntBean) o);
                dlg.setVisible(true);
            }
        }
    }

    @Override
    public Boolean accept(AbstractBean bean) {

        if (bean instanceof OntBean) {
            OntBean ont = (OntBean) bean;
            //ONU管理ID和注册ID和密码不能都为空
            if ((ont.getPhySN() == null || ont.getPhySN().isEmpty())
                && (ont.getLogicSn() == null || ont.getLogicSn().isEmpty())
                && (ont.getPassword() == null || ont.getPassword().isEmpty())) {

                return false;
            } else if (ont.getType() == 1004) {

                return false;
            }

            // Permission 1294100 is checked only after the SN/password and type 1004 tests pass.
            return CurrentUser.isHasPermission(1294100);

        }
        return false;
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {

        OnuReplaceConfigAction action = new OnuReplaceConfigAction();
        boolean enable = false;
        if (actionContext != null) {
            JTable jt = actionContext.lookup(JTable.class);
            int[] row = jt.getSelectedRows();
            if (row.length == 1) {
                // The selected view row is converted to a model index so that sorting or filtering
                // cannot pick another row's bean; column 1 of the model holds the OntBean.
                Object o = jt.getModel().getValueAt(jt.convertRowIndexToModel(row[0]), 1);
                if (o instanceof OntBean) {
                    enable = accept((OntBean) o);
                    action.setObject((OntBean) o);
                }
            }
        }
        action.setEnabled(enable);
        // The enabled state is applied both to the new context instance and to this shared
        // instance.
        this.setEnabled(enable);
        // "shouldHidden" gets an empty string when the action is disabled and null when it is
        // enabled.
        action.putValue("shouldHidden", action.isEnabled() ? null : "");
        return action;
    }

}
