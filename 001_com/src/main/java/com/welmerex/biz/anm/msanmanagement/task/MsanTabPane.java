/*
 * Tab pane for editing an MSAN task of one task type, which is fixed at construction. The type
 * decides which basic panel is built and whether extra checks run. XDSL_PORT_STATUS_TEST gets
 * MsanPortStatusTaskBasicPanel and a check that the collect interval is shorter than the monitor
 * cycle; any other type gets MsanTaskBasicPanel with the type passed in. The extension component
 * is built from the same type and the current basic panel. Error text comes from this class's
 * resource bundle.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.task.base.IExtendComponent;
import com.welmerex.task.base.components.TaskBasicPanel;
import com.welmerex.task.base.components.TaskTabPane;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

class MsanTabPane extends TaskTabPane<Long> implements IHelperAction
{
    /**
     * Compared by identity with TaskType constants to choose the panel and the validation.
     */
    private TaskType taskType;
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanTabPane.class);

    public MsanTabPane(TaskType taskType)
    {
        this.taskType = taskType;
    }

    public IExtendComponent createExtendComponent()
    {
        return new MsanExtendComponent(taskType, getBasicPanel());
    }

    public TaskType getTaskType()
    {
        return taskType;
    }

    public String getHelp()
    {
        return "MsanManagement";
    }

    protected TaskBasicPanel createBasicInfoTab()
    {
        // Only the generic panel is given the task type; both panels are reset before they are
        // returned.
        if (taskType == TaskType.XDSL_PORT_STATUS_TEST)
        {
            MsanPortStatusTaskBasicPanel taskBasicPanel = new MsanPortStatusTaskBasicPanel();
            taskBasicPanel.reset();
            return taskBasicPanel;
        }
        MsanTaskBasicPanel taskBasicPanel = new MsanTaskBasicPanel();
        taskBasicPanel.setTaskType(taskType);
        taskBasicPanel.reset();
        return taskBasicPanel;
    }

    @Override
    public boolean validateForEditMode()
    {
        // The base checks run first, and a failure there returns at once without running the
        // monitor check.
        if (!super.validateForEditMode())
        {
            return false;
        }
        // This guard is what makes the cast in validateMonitorCycle hold, since that panel type is
        // built only for this task type.
        if (taskType == TaskType.XDSL_PORT_STATUS_TEST)
        {
            return validateMonitorCycle();
        }
        return true;
    }

    /**
     * Converts both fields to seconds and requires the collect interval to be strictly shorter
     * than the monitor cycle. Monitor index 0 multiplies by 60, 1 by 3600 and 2 by 86400, so "2" at
     * index 2 gives 172800. Collect index 0 is taken as is, 1 multiplies by 60 and 2 by 3600.
     * Non-numeric or empty text makes Integer.parseInt throw. An unmatched index leaves the value
     * at 0.
     */
    private boolean validateMonitorCycle()
    {
        MsanPortStatusTaskBasicPanel basicPanel = (MsanPortStatusTaskBasicPanel) getBasicPanel();
        int monitorIndex = basicPanel.getMonitorComboBox().getSelectedIndex();
        String monitorText = basicPanel.getMonitorTextField().getText();
        long monitorCycle = 0;
        switch (monitorIndex)
        {
        case 0:
            monitorCycle = Integer.parseInt(monitorText) * 60;
            break;
        case 1:
            monitorCycle = Integer.parseInt(monitorText) * 60 * 60;
            break;
        case 2:
            monitorCycle = Integer.parseInt(monitorText) * 60 * 60 * 24;
            break;
        default:
            break;
        }
        int collectIndex = basicPanel.getCollectComboBox().getSelectedIndex();
        String collectText = basicPanel.getCollectTextField().getText();
        long collectInterval = 0;
        switch (collectIndex)
        {
        case 0:
            collectInterval = Integer.parseInt(collectText);
            break;
        case 1:
            collectInterval = Integer.parseInt(collectText) * 60;
            break;
        case 2:
            collectInterval = Integer.parseInt(collectText) * 60 * 60;
            break;
        default:
            break;
        }
        // Equal values fail too. A monitor value of 1 at index 0 gives 60 s and a collect value of
        // 60 at index 0 gives 60 s, so the task is rejected; a collect value of 59 passes.
        if (collectInterval >= monitorCycle)
        {
            // Selects the first tab before the error message is shown.
            setSelectedIndex(0);
            JideOptionPaneFactory.createMessageDialog(thisBundle.getString("monitorCycleError"), null);
            return false;
        }
        return true;
    }
}
