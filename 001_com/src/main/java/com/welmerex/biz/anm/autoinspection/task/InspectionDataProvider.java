/*
 * Tells the task framework which task types are inspection tasks and decodes a task's
 * extended-info bytes into an inspection extend-info value.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.util.LogUtil;
import com.welmerex.task.base.DefaultDataProvider;

import java.util.List;

import unmapi.servicecfg.InspectionTaskExtendInfoIceHolder;

public class InspectionDataProvider extends DefaultDataProvider {
    @Override
    public List<TaskType> getTaskTypeList() {
        // The task type list is delegated entirely to InspectionUtil.
        return InspectionUtil.getTaskTypeList();
    }

    @Override
    public Object getExtendsBeanFromIce(Object object, byte[] extend) {
        InspectionTaskExtendInfoIceHolder extendHolder = new InspectionTaskExtendInfoIceHolder();
        RawSerializeTool tool;
        try {
            tool = new RawSerializeTool();
            // The raw bytes are deserialized into the holder, passing the padding holder value
            // four times. Any failure is logged and yields null, so callers must handle a null
            // extend bean.
            tool.load(extend, extendHolder, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                    IIntPaddingHolder.VALUE);
            return extendHolder.value;
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        return null;
    }
}
