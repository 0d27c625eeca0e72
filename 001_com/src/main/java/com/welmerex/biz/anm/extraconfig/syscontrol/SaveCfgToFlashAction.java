/*
 * Sends a save-configuration-to-flash command to the selected network element. The NE type selects
 * the message type, protocol head, command code and timeout. These go into a BusinessBean and a
 * CommandParamBean, and a SendCmdDialog subclass sends the command with the chosen timeout.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;

public class SaveCfgToFlashAction extends AbstractNmAction {
    /**
     * the dialog.
     */
    private SendCmdDialog dialog;

    @Override
    public void actionPerformed(ActionEvent e) {
        int neId = this.getNeId();
        int actionId = 0;
        // Assigned exactly once on every branch below, so it is effectively final and the
        // anonymous dialog can capture it.
        int timeOut;
        HardCodingMsgType hardCodingMsgID =
            HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_CMD;
        String strProtocolHead = "TW0101";
        int cmdCode = 399;

        // Types 99, 103 and 104 use command 82 with a 360 timeout. Types 107 and 108 use command
        // 53 with 1300. Type 252 keeps the default message with 300. Every other type keeps the
        // defaults with 1300.
        if ((99 == this.getNe().getNeType())
            || (103 == this.getNe().getNeType())
            || (104 == this.getNe().getNeType())) {
            hardCodingMsgID = HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_5116_CMD;
            strProtocolHead = "GC0400";
            cmdCode = 82;
            timeOut = 360;
        } else if ((107 == this.getNe().getNeType())
            || (108 == this.getNe().getNeType())) {
            hardCodingMsgID = HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_5116_CMD;
            strProtocolHead = "GC0400";
            cmdCode = 53;
            timeOut = 1300;
        } else if (252 == this.getNe().getNeType()) {
            hardCodingMsgID = HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_CMD;
            strProtocolHead = "TW0101";
            cmdCode = 399;
            timeOut=300;
        } else {
            timeOut=1300;
        }

        /*
         * 2.1 包装入参对象
         *
         */

        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        // Both the object id and the NE id are the NE's own id, and the command code also serves
        // as the config id.
        bean.setObjectID(neId);
        bean.setConfigID(cmdCode);
        bean.setCmdPrivOperId(this.getOperId());

        /*
         * 2.2 包装入参命令格式对象
         *
         */
        CommandParamBean paramBean = new CommandParamBean();
        paramBean.setCmdCode(cmdCode);
        paramBean.setHardCodingMsgID(hardCodingMsgID);
        paramBean.setProtocolHead(strProtocolHead);
        paramBean.setAcitonValue(actionId);
        /*
         * 2.3 执行命令下发
         *
         */

        AbstractNmFrame frame =
            NmWindowManager.getDefault().getNmFrame(neId);
        // 窗口标题
        String title =
                ResourceManager.getMessage(this.getClass(),
                                           "saveCfgToFlashDialogTitle");

        // Overrides only the send step so that the NE-specific timeout is passed to sendCmd; the
        // fields used inside come from SendCmdDialog.
        dialog =
                new SendCmdDialog(frame, title, bean, paramBean) {

                    @Override
                    protected ErrorCode exacuteSendCommand() throws Exception {
                        return businessHelper.sendCmd(ClientInfoFactory.create(0),
                                                      bizBean, cmdBean,
                                                      errorMessage,timeOut);
                    }
                };

        /*
         * 3、设置其它信息
         *
         */
        // 设置命令名号和命令结果提示
        String cmdName = this.getName();
        String resultTip =
            ResourceManager.getMessage(this.getClass(),
                                       "saveCfgToFlashResultTip");
        // The action's display name fills the command-name area, and the result area starts with
        // the tip text.
        dialog.getCmdNameTA().setText(cmdName);
        dialog.getCmdResultTA().setText(resultTip);
        dialog.getCmdResultTA().setLineWrap(true);
        dialog.getCmdResultTA().setWrapStyleWord(true);

        // Registered with the application's window manager before it is shown.
        ApplicationContext.getInstance().getWindowManager().add(dialog);
        dialog.setVisible(true);
    }
}
