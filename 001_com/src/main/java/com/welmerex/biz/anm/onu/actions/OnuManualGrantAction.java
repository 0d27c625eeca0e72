/*
 * Opens the manual ONT creation dialog for an NE from its NM frame. accept gates the action on the
 * inherited checks, on the user's permission for operation 992200 and, when the held object is a
 * port, on that port being a PON port. actionPerformed passes the NE id, NE type and that port, or
 * null, to the dialog.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.OntManualCreateDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.util.Lookup;

public class OnuManualGrantAction extends AbstractOnuGrantAction{
    /**
     * Resolved once per instance; supplies the PON-port test for port type ids.
     */
    private final ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault()
            .lookup(ICmStaticDataProvider.class);
    
    public OnuManualGrantAction() { 
        putValue(NAME, ResourceManager.getMessage(this.getClass(), "OnuManualGrantAction"));
        putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/manual_grant_onu.png"));
        putValue(Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/manual_grant_onu.png"));
    }

    public int getOperationId() {
        return 992200;
    }

    @Override
    public Boolean accept(AbstractBean bean) {
        
        // Returns false at once when either the inherited check or the permission check fails.
        boolean retValue = super.accept(bean) && CurrentUser.isHasPermission(getOperationId());
        
        if(!retValue){
            return retValue;
        }
        
        //节点不为空，并且节点类型为ponport
        Object selectedObject = getObject();
        // This test reads the object held by the action through getObject(), not the bean
        // argument; a held object that is not a PortBean keeps the result of the checks above,
        // which is true at this point.
        if ((null != selectedObject)
                && (selectedObject instanceof PortBean)) {
            PortBean portBean = (PortBean) getObject();
            //判断条件：端口类型为PON端口
            int portType = portBean.getPortTypeId();
            boolean isPonPort = cmStaticDataProvider.isPonPort(portType);
            if(isPonPort){
                return true;
            }
            
            return null;
        }

        return retValue;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        int neId = getNe().getObjId();
        int neType = getNe().getNeType();
        // Disabled while the dialog is built and shown, then enabled again after setVisible
        // returns; when no NM frame exists for the NE, nothing opens and the action is simply
        // re-enabled.
        setEnabled(false);
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        if (frame != null) {
            //设置界面
            OntManualCreateDialog ontManualCreateDialog  = null;
            Object selectedObject = getObject();
            PortBean portBean = null;
            // portBean stays null unless the held object is a port, so the dialog can receive
            // null.
            if ((null != selectedObject)
                    && (selectedObject instanceof PortBean)) {
                portBean = (PortBean) getObject();
            }
            
            ontManualCreateDialog = new OntManualCreateDialog(frame, neId,neType,portBean);
            ontManualCreateDialog.setVisible(true);
        }
        setEnabled(true);
    }
}
