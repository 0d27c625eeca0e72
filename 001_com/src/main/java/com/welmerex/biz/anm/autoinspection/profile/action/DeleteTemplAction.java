/*
 * Deletes inspection templates through the tree top component's ProfileDataProvider, after
 * refusing the request when any selected template is bound to a task. validateIds reports the
 * first bound template by name, together with its task names. deleteObjects hands the whole id
 * array to the provider and returns the provider's ErrorCode.
 */
package com.welmerex.biz.anm.autoinspection.profile.action;

import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.biz.anm.autoinspection.profile.ProfileDataProvider;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.treetopcomponent.AbstractDeleteAction;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskUtil;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.List;

import org.openide.util.NbBundle;

/**
 * 删除巡检模板，已被任务绑定的模板不允许删除
 **/
public class DeleteTemplAction extends AbstractDeleteAction {

    public ErrorCode deleteObjects(int[] idArr) {
        // This ErrorCode is replaced by the provider's result two lines later.
        ErrorCode errorCode = new ErrorCode();
        AbstractTreeTopComponent tc = getTc();
        ProfileDataProvider dataProvider = (ProfileDataProvider) tc.getDataProvider();
        errorCode = dataProvider.deleteInspectionTempl(idArr);
        return errorCode;
    }

    protected boolean validateIds() {
        // Stops at the first bound id, so only one template is named even when several are bound.
        for (Integer id : this.ids) {
            if (TaskUtil.hasBindingNe(id)) {
                JideOptionPaneFactory.createDetailsDialog(
                        org.openide.util.NbBundle.getMessage(getClass(), "err.deleleProfile").replace("{param1}",
                                InspectionProfileCache.getProfileById(id).getName()).replace("{param2}", getTaskNames(id)));
                return false;
            }
        }
        return true;
    }

    private String getTaskNames(int profileId) {
        // Maps the profile to its bound task ids and joins their task names, so tasks A and B give
        // "A, B".
        List<Long> taskIds = TaskUtil.getProfileBindTaskMap().get(profileId);
        List<String> taskNames = Lists.newArrayList();

        for (Long id : taskIds) {
            taskNames.add(TaskUtil.getTaskById(id).getTaskName());
        }

        return Joiner.on(", ").join(taskNames);
    }

    @Override
    public boolean isEnabled() {
        // Requires permission 820302, not the 820301 the add and copy actions check, and also
        // needs a selection accepted by the inherited isEnabledByObject.
        return CoreUtils.getICurrentUser().isHasPermission(820302) && isEnabledByObject();
    }
}
