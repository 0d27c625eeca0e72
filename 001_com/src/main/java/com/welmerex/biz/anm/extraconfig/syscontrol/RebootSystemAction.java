/*
 * Sends a reboot-system command to the current network element through a SendCmdDialog.
 * actionPerformed fills a BusinessBean addressed to the element itself. It also fills a
 * CommandParamBean with the command code, a hard-coded message type, the protocol head and action
 * value 0. The dialog is then registered with the application window manager and shown. Subclasses
 * can change the head by overriding getProtocolHead.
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
 * 重启系统
 */
public class RebootSystemAction extends AbstractNmAction {
    /**
     * 0xd0 is 208. It is used as both the config id and the command code.
     */
    public static final int CMDCODE_REBOOTSYSTEM = 0xd0;

    @Override
    public void actionPerformed(ActionEvent e) {

        int neId = this.getNeId();
        int cmdCode = CMDCODE_REBOOTSYSTEM;
        int actionId = 0;

        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setCmdPrivOperId(this.getOperId());
        bean.setNeType(getNe().getNeType());
        bean.setConfigID(cmdCode);
        CommandParamBean paramBean = new CommandParamBean();
        paramBean.setCmdCode(cmdCode);
        paramBean.setHardCodingMsgID(HardCodingMsgType.ANM_REBOOT_SYSTEM_CMD);
        paramBean.setProtocolHead(getProtocolHead());
        paramBean.setAcitonValue(actionId);
        SendCmdDialog dialog = new SendCmdDialog(frame, ResourceManager.getMessage(this.getClass(), "sendCommand"), bean,paramBean);
        
        // The command name shown is the action's own name, not a bundle text.
        String cmdName = getName();
        String resultTip = ResourceManager.getMessage(this.getClass(), "resultTip");
        dialog.getCmdNameTA().setText(cmdName);
        dialog.getCmdResultTA().setText(resultTip);
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);

        // The dialog is registered with the window manager before it becomes visible.
        ApplicationContext.getInstance().getWindowManager().add(dialog);
        dialog.setVisible(true);
    }
    
    /**
     * Returns head "GC0400" by default. It is protected, so subclasses can return their own.
     */
    protected String getProtocolHead() {
        return "GC0400";
    }
}
