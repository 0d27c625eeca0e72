/*
 * Batch alarm synchronisation operation. For each NE the batch window processes, writeDevice asks
 * the CM helper to sync alarms for that single NE. The remaining overrides give its name, menu
 * position, supported NE types, operation id and task type.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTaskType;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

public class NeBatchAlmSynNmAction extends AbstractNeBatchConfigAction {

    public NeBatchAlmSynNmAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "AlmSynNmAction"));
    }

    @Override
    public ErrorCode writeDevice(BusinessBean businessBean, ConfigErrorMessage errorMessage) {
        // The helper takes a list, so the one NE id is wrapped as a single long element.
        List<Long> list = new ArrayList<Long>();
        list.add((long) businessBean.getNeID());
        ErrorCode errorCode = CoreUtils.getICmHelper().alarmSync (ClientInfoFactory.create(659009), list, 1);
        // A failure code is passed back unchanged; on success a fresh ErrorCode is returned in
        // place of the helper's.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        return new ErrorCode();
    }

    @Override
    public String getConfigName() {
        return MiscUtils.removeMnemonic(ResourceManager.getMessage(this.getClass(), "AlmSynNmAction"));
    }
    
    @Override
        public int position(){
        return 200;
    }

    @Override
    public List<Integer>getSupportedNes()
    {
        Integer[] nes={113, 114, 115, 117, 500, 118, 119, 253, 503, 504, 219, 220, 300, 500, 501, 502, 9996, 9997, 9998, 505};
        return Arrays.asList(nes);
    }
    
    @Override
    public int getOperationId(){
        return 659009;
    }
    
    @Override
    public NeBatchConfigTaskType getTaskType(){
        return NeBatchConfigTaskType.NE_BATCH_ALARM_SYN;
    }

    @Override 
    public boolean isEnabled(){
        // Only permission 820800 is checked; neither the base class's enabled state nor its
        // permission is consulted.
        return CurrentUser.isHasPermission(820800);
    }
}
