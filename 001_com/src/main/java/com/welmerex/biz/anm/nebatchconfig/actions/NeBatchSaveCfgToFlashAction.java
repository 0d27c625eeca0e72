/*
 * Batch save-configuration-to-flash operation. writeDevice picks command parameters by the NE's
 * type, fills the business bean and a command bean with them, and sends the command through the
 * shared business helper with a type-specific timeout. The other overrides give its name, menu
 * position, supported NE types, operation id and task type. The menu entry is gated on permission
 * 820900.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.am.staticdata.AmStaticData;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTaskType;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.CommandParamBean;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Exceptions;

public class NeBatchSaveCfgToFlashAction extends AbstractNeBatchConfigAction {

    public NeBatchSaveCfgToFlashAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "SaveCfgToFlashAction"));
    }

    @Override
    public ErrorCode writeDevice(BusinessBean businessBean, ConfigErrorMessage errorMessage) {
        int actionId = 0;
        int neId = businessBean.getNeID();
        // The NE type, looked up from static data by NE id, decides the message type, command
        // code, protocol head and timeout.
        int neType = AmStaticData.getNeTypeByNeId(neId);
        final int cmdCode;
        HardCodingMsgType hardCodingMsgID;
        final String strProtocolHead;
        int timeOut;
        switch (neType) {
            // Type 252 uses the same message type, code and head as the default case, but a 300
            // timeout instead of 1300.
            case 252:
                hardCodingMsgID = HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_CMD;
                cmdCode = 399;
                strProtocolHead = "TW0101"; 
                timeOut = 300;
               break;
            // Types 99, 103 and 104 share a message type, code 82 and a 360 timeout. Types 107 and
            // 108 use the same message type and head, but code 53 and a 1300 timeout.
            case 99:
            case 103:
            case 104:
                hardCodingMsgID = HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_5116_CMD;
                cmdCode = 82;
                strProtocolHead = "GC0400";
                timeOut = 360;
                break;
            case 107:
            case 108:
                hardCodingMsgID = HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_5116_CMD;
                cmdCode = 53;  
                strProtocolHead = "GC0400"; 
                timeOut = 1300;
                break;
            // Any other type, for example 113, gets code 399 with a 1300 timeout.
            default:
                hardCodingMsgID = HardCodingMsgType.ANM_SAVE_CONFIG_TO_FLASH_CMD;
                cmdCode = 399;
                strProtocolHead = "TW0101";
                timeOut = 1300;
                break;
        }
        // The bean is rewritten so the target object is the NE itself and the config id is the
        // chosen command code. Setting the NE id writes back the value just read.
        businessBean.setNeID(neId);
        businessBean.setObjectID(neId);
        businessBean.setConfigID(cmdCode);
        CmdPrivOperId operId = new CmdPrivOperId();
        // The read operation id is this action's own operation id, 2301000.
        operId.setReadOperId(getOperationId());
        businessBean.setCmdPrivOperId(operId);
        CommandParamBean cmdBean = new CommandParamBean(); 
        cmdBean.setCmdCode(cmdCode);
        cmdBean.setHardCodingMsgID(hardCodingMsgID);
        cmdBean.setProtocolHead(strProtocolHead);
        // The action value is always 0 for this command.
        cmdBean.setAcitonValue(actionId);
        
        try {
            // A non-null result, success or failure, is returned unchanged. If the helper returns
            // null, or throws (the exception is then printed), a fresh ErrorCode is returned.
            ErrorCode errorCode = businessHelper.sendCmd(ClientInfoFactory.create(0), businessBean, cmdBean, errorMessage, timeOut);

            if (errorCode != null) {
                return errorCode;
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return new ErrorCode();
    }
    
    @Override
    public String getConfigName(){
        return MiscUtils.removeMnemonic(ResourceManager.getMessage(this.getClass(), "SaveCfgToFlashAction"));
    }
    
    @Override
        public int position(){
        return 300;
    }
    
    @Override
    public List<Integer>getSupportedNes()
    {
        Integer[] nes={113, 114, 115, 117, 500, 118, 119, 253, 503, 504, 219, 220, 300, 500, 501, 502, 505};
        return Arrays.asList(nes);
    }
    
    @Override
    public int getOperationId(){
        return 2301000;
    }
    
    @Override
    public NeBatchConfigTaskType getTaskType(){
        return NeBatchConfigTaskType.NE_BATCH_SAVE_CFG_TO_FLASH;
    }
    
    @Override 
    public boolean isEnabled(){
        // Only permission 820900 is checked, not the base class's enabled state.
        return CurrentUser.isHasPermission(820900);
    }
}
