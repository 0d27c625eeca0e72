/*
 * Supplies the fixed settings that ForceSwitchAction reads for this device: protocol head, message
 * type, command code 155, action id 0, no send-interval check, a command name built from getName
 * plus a line separator, and slots 19 and 20 as the working and standby board pair.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol.an50061516;

import com.welmerex.biz.anm.extraconfig.syscontrol.ForceSwitchAction;
import com.welmerex.component.common.Const;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;

public class ForceSwitchAction1516AC extends ForceSwitchAction {


    /**
     * getWorkAndSlaveBoardSlot returns this same array on every call, so a caller that writes into
     * it changes the slots for every later call.
     */
    private final int[]acBoardSlotInfor = {19,20};//slotNo
    /**
     * 获取协议前缀，ForceSwitchAction类中使用
     * @return 对应的协议前缀
     */
    @Override
    protected String getProtocolHead(){
        return "GC0400";
    }
    
    @Override
    protected HardCodingMsgType getHardCodingMsgType() {
        return HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_CMD;
    }
    
    @Override
    protected boolean willCheckSendTimeSpace() {
        return false;
    }

    @Override
    protected int getCmdCode() {
        return 155;
    }
    
    @Override
    protected int getActionId() {
        return 0;
    }

    @Override
    protected String getCmdName() {
        return getName() + Const.LINE_SEPARATOR;
    }

    @Override
    protected int[] getWorkAndSlaveBoardSlot() {
        return acBoardSlotInfor;
    }
}
