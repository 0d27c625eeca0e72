/*
 * Variant of the force switchover action that sends command code 155 with protocol head GC0400 for
 * every NE type. It skips the two-minute resend check, uses its own title key, and picks the 5116
 * message type only for NE type 99; everything else is inherited.
 */
package com.welmerex.biz.anm.extraconfig.syscontrol;

import com.welmerex.interfaces.anm.biz.HardCodingMsgType;

/**
 * 主备板强制切换5116走单板切换命令
 */
public class ForceSwitchAction5116AC extends ForceSwitchAction{
    @Override
    protected String getProtocolHead() {
        return "GC0400";
    }
    protected HardCodingMsgType getHardCodingMsgType(){
        HardCodingMsgType hardCodingMsgID = null;
        if(99 == getNe().getNeType()){
            hardCodingMsgID = HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_5116_CMD;
        }else{
            hardCodingMsgID = HardCodingMsgType.ANM_FORCE_ROTATE_MAIN_AND_BACKUP_CMD;
        }
        return hardCodingMsgID;
    }
    protected boolean willCheckSendTimeSpace(){
        return false;
    }
    protected int getCmdCode(){
        return 155;
    }    
    protected int getActionId(){
        return 0;
    }    
    protected String getCmdName(){
        return bundle.getString("forceSwitchACTitle");
    } 

}
