/*
 * Sends a refresh-multicast-info command, code 221 with action value 1, to the current network
 * element through a SendCmdDialog. Only element types 99 and 103 get a hard-coded message type and
 * the "GC0400" head. Every other type sends a null message type and an empty head. The dialog's
 * command name and result tip come from this class's bundle. The dialog is then registered with
 * the window manager and shown.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

/**
 * 刷新组播信息
 */
public class RefreshGroupBroardCastInfoAction extends AbstractNmAction {

    /**
     * Replaced on every action, so it refers only to the latest dialog.
     */
    private SendCmdDialog dialog;
 
    @Override
    public void actionPerformed(ActionEvent e) {

        int neId = this.getNeId();
        int cmdCode = 221;
        int actionId = 1;

        // The frame of this element is the dialog's owner.
        final AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(cmdCode);
        
        // Defaults kept for every element type not matched below.
        HardCodingMsgType hardCodingMsgID = null;
        String strProtocolHead = "";
        if(99 == this.getNe().getNeType().intValue()
                || 103 == this.getNe().getNeType().intValue()) 
        {
            hardCodingMsgID = HardCodingMsgType.ANM_REFRESH_GROUP_BROARDCAST_INFO_5116_CMD;
            strProtocolHead="GC0400";
        } 
        CommandParamBean paramBean = new CommandParamBean();
        paramBean.setCmdCode(cmdCode);
        paramBean.setHardCodingMsgID(hardCodingMsgID);
        paramBean.setProtocolHead(strProtocolHead);
        paramBean.setAcitonValue(actionId);
        bean.getObjectName();
        dialog = new SendCmdDialog(frame, ResourceManager.getMessage(this.getClass(), "sendCommand"), bean,paramBean);
        // The command name and result tip are bundle texts, not the action name.
        dialog.getCmdNameTA().setText(ResourceManager.getMessage(this.getClass(), "refreshBroadCastCmdName"));
        dialog.getCmdResultTA().setText(ResourceManager.getMessage(this.getClass(), "refreshBroadCastResultTip"));
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);
        // The dialog is registered with the window manager before it becomes visible.
        ApplicationContext.getInstance().getWindowManager().add(dialog);
        dialog.setVisible(true);
    }
}
