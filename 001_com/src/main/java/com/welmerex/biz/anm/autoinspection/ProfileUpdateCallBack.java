/*
 * Keeps the shared template-to-task binding multimap from TaskUtil in step with a task: the task's
 * id is detached from its old template, then, when isAdd is true, bound under the template id in
 * its inspection extend info. Tasks without that extend info or task parameters are ignored.
 */
package com.welmerex.biz.anm.autoinspection;

import com.welmerex.common.data.task.IProfileUpdateCallBack;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.task.base.TaskUtil;
import com.google.common.collect.ListMultimap;

import unmapi.servicecfg.InspectionTaskExtendInfoIce;

public class ProfileUpdateCallBack implements IProfileUpdateCallBack {
    @Override
    public void updateInspectionProfileBindingInfo(TaskBean<Long> taskBean, boolean isAdd) {
        ListMultimap<Integer, Long> profileBindTaskMap = TaskUtil.getProfileBindTaskMap();
        Object extendBean = taskBean.getExtendBean();
        if ((extendBean instanceof InspectionTaskExtendInfoIce) && ((InspectionTaskExtendInfoIce)extendBean).taskParam != null) {
            InspectionTaskExtendInfoIce extendIce = (InspectionTaskExtendInfoIce)extendBean;
            int profileId = extendIce.taskParam.iCheckTemplateID;
            //去除原先所绑定模版对当前任务的绑定
            for (Integer id : profileBindTaskMap.keySet()) {
                if (profileBindTaskMap.get(id).contains(taskBean.getId())) {
                    profileBindTaskMap.get(id).remove(taskBean.getId());
                    break;
                }
            }
            if (isAdd) {
                profileBindTaskMap.put(profileId, taskBean.getId());
            }
        }
    }

}
