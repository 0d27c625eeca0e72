package com.welmerex.task.base.components;

import com.welmerex.task.base.IExtendComponent;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import org.openide.util.NbBundle;

/**
 * The tabs of the add/edit task form: basic settings, the task's parameters and its objects.
 *
 * @param <K> the type of the task ids
 */
public abstract class TaskTabPane<K> extends JTabbedPane {

    private TaskBasicPanel basicPanel;
    private IExtendComponent extendComponent;

    /** Builds the tabs. */
    public void init() {
        basicPanel = createBasicInfoTab();
        addTab(NbBundle.getMessage(TaskTabPane.class, "basicTab"), basicPanel);
        extendComponent = createExtendComponent();
        JComponent extendTab = extendComponent.createExtendTab();
        if (extendTab != null) {
            addTab(NbBundle.getMessage(TaskTabPane.class, "extendTab"), extendTab);
        }
        JComponent sourceTab = extendComponent.createSourceTab();
        if (sourceTab != null) {
            addTab(NbBundle.getMessage(TaskTabPane.class, "sourceTab"), sourceTab);
        }
    }

    protected abstract TaskBasicPanel createBasicInfoTab();

    public abstract IExtendComponent createExtendComponent();

    public TaskBasicPanel getBasicPanel() {
        return basicPanel;
    }

    public IExtendComponent getExtendComponent() {
        return extendComponent;
    }

    /** Checks the form: a task name, then the task-type specific input. */
    public boolean validateForEditMode() {
        if (basicPanel.getTaskNameField().getText().trim().isEmpty()) {
            setSelectedComponent(basicPanel);
            basicPanel.getTaskNameField().requestFocusInWindow();
            return false;
        }
        return extendComponent.validateForEditMode();
    }
}
