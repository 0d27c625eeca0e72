package com.welmerex.task.update.result;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.task.base.TaskResultTopComponent;
import com.welmerex.common.data.task.TaskResultBean;
import java.util.LinkedHashMap;
import javax.swing.JPanel;
import java.util.List;
import org.openide.util.NbBundle;

/**
 * The results of an upgrade, backup or file transfer task, one row per object: the object and
 * what the device reported.
 */
public class UpdateResultTopComponent extends TaskResultTopComponent {

    private Object selectObjectId;

    /** Shows the results of the task's objects. */
    public void setSelectObjectId(TaskBean taskBean) {
        this.selectObjectId = taskBean == null ? null : taskBean.getId();
    }

    /** Puts another panel in place of the main panel (table and details). */
    public void setMainPanel(JPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    @Override
    public Object getSelectObjectId() {
        return selectObjectId;
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<TaskResultBean> vevObj) {
        return new DefaultTableTCModel<TaskResultBean, Long>(vevObj, this) {
            @Override
            public LinkedHashMap<String, Integer> getColNameAndWidth() {
                LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
                map.put(NbBundle.getMessage(UpdateResultTopComponent.class, "object"), 200);
                map.put(NbBundle.getMessage(UpdateResultTopComponent.class, "result"), 400);
                return map;
            }

            @Override
            public Object getValueAt(int row, int column) {
                TaskResultBean bean = data.get(row);
                if (column == 0) {
                    return bean.getObjectBean() == null ? "" : bean.getObjectBean().getObjectName();
                }
                return bean.getExtendObject() == null ? "" : bean.getExtendObject().toString();
            }
        };
    }
}
