/*
 * Batch-configuration action that sends a time-adjust command to network elements. writeDevice
 * puts a command privilege on the business bean, with getOperationId as its read operation id. It
 * then sends the bean through the inherited business helper and passes back the helper's error
 * code. The menu name and the config name come from the same "TimingAction" resource, and the
 * action is enabled only while the current user holds a fixed permission.
 */
package com.welmerex.biz.anm.nebatchconfig.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.nebatchconfig.NeBatchConfigTaskType;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Exceptions;

/**
 * 批量配置 - NE时间校准.
 */
public class NeBatchTimingAction extends AbstractNeBatchConfigAction {

    @SuppressWarnings("OverridableMethodCallInConstructor")
    public NeBatchTimingAction() {
        putValue(Action.NAME, ResourceManager.getMessage(getClass(), "TimingAction"));
    }

    @Override
    public ErrorCode writeDevice(BusinessBean businessBean, ConfigErrorMessage configErrorMessage) {
        try {
            CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
            // The bean carries this action's operation id to the helper, so it must be set before
            // the send call.
            cmdPrivOperId.setReadOperId(getOperationId());
            businessBean.setCmdPrivOperId(cmdPrivOperId);
            ErrorCode errorCode = businessHelper.sendCommandTimeAdjust(
                    ClientInfoFactory.create(0), businessBean,
                    configErrorMessage);

            // A non-null helper result is returned unchanged; a null result falls through to a
            // fresh ErrorCode.
            if (null != errorCode) {
                return errorCode;
            }
        } catch (Exception ex) {
            // The exception is printed and not rethrown, so the caller gets the same fresh
            // ErrorCode as for a null helper result.
            Exceptions.printStackTrace(ex);
        }
        return new ErrorCode();
    }

    @Override
    public String getConfigName() {
        // Uses the same key as the action name set in the constructor, with the mnemonic marker
        // removed.
        return MiscUtils.removeMnemonic(ResourceManager.getMessage(getClass(), "TimingAction"));
    }

    @Override
    public int position() {
        return 100;
    }

    @Override
    public List<Integer> getSupportedNes() {
        // NE type codes this action accepts; Arrays.asList returns a fixed-size list backed by
        // this array, so callers cannot add or remove entries.
        Integer[] supportedNEType = new Integer[]{
                113, 114, 115, 117, 500, 118, 119, 253, 503, 504, 219, 220, 300, 500, 501, 502, 9996,
                9997, 9998, 505
        };
        return Arrays.asList(supportedNEType);
    }

    @Override
    public int getOperationId() {
        return 2298000;
    }

    @Override
    public NeBatchConfigTaskType getTaskType() {
        return NeBatchConfigTaskType.NE_BATCH_TIMING;
    }

    @Override
    public boolean isEnabled() {
        // Checked on every call, so the enabled state follows the user's current permissions.
        return CurrentUser.isHasPermission(820700);
    }
}
