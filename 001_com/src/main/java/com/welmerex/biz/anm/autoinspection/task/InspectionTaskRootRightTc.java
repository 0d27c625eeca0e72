/*
 * Table view for the inspection task root. It lists tasks through the same
 * InspectionTaskTableModel used by single-task views, reads its table menu from a fixed popup
 * path, and supplies no detail component.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.task.base.TaskRightTc;

import java.util.List;

public class InspectionTaskRootRightTc
        extends TaskRightTc {
    
    protected String getTablePopupMenuPath() {
        return "Popup/Task/Component/InspectionTaskRootNodeTable";
    }

    protected IDefaultDetailComponent createDetailComponent() {
        //不需要附加说明页
        return null;
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<TaskBean<Long>> vevObj) {
        return new InspectionTaskTableModel<>(vevObj, this);
    }
}
