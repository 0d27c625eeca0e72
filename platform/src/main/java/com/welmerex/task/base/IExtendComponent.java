package com.welmerex.task.base;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskObjectBean;
import javax.swing.JComponent;

/**
 * The task-type specific part of the add/edit task form: the tab of the task's parameters, the
 * tab of the objects it works on, and the values they give the task.
 */
public interface IExtendComponent {

    /** The parameters tab, or null. */
    JComponent createExtendTab();

    /** The objects tab, or null when the task works on all objects. */
    JComponent createSourceTab();

    /** The task's extend parameters, as the server takes them. */
    Object getExtendObject();

    /** Shows the extend parameters of the task being edited. */
    void setExetendObject(TaskBean taskBean);

    /** The objects the task works on. */
    TaskObjectBean getObjectBean();

    /** Whether the task works on all objects of the network. */
    boolean isAllObject();

    /** Checks the input; tells the user and returns false when it is wrong. */
    boolean validateForEditMode();

    /** Called when the form is shown. */
    void onOpen();
}
