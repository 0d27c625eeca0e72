/*
 * Asks the user to confirm before a write-to-device validation, showing an OK/Cancel dialog whose
 * text comes from the resource bundle. Cancelling or closing the dialog aborts the write; other
 * operation types go straight to the base validation.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.OperationType;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

/**
 * 语音业务类型配置的额外处理类，写设备前弹出确认提示
 */
public class VoiceSerTypeCfgExtrahandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
     
        return 1224;
    }
    
    @Override
    public boolean validateAllData(OperationType type, int[] tableIndexs) {
       if(OperationType.WRITE_DEVICE == type){
           // The dialog is parented to the currently focused component.
           int result = JideOptionPaneFactory.createConfirmDialog(NbBundle.getMessage(VoiceSerTypeCfgExtrahandle.class, "VoiceSerTypeCfgTip"), 
                                                        "", 
                                                        WindowUtil.getFocusComponent(),
                                                        JOptionPane.OK_CANCEL_OPTION,
                                                        JOptionPane.CANCEL_OPTION,
                                                        null);
           // Any other answer, such as OK, continues to the base validation, which gives the final
           // result.
           if(result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION){
               return false;
           }
       }
            
    return super.validateAllData(type, tableIndexs);
    }
}
