/*
 * Right-hand view for an inspection task node that puts a tab pane in front of the inherited task
 * table. The first tab shows inspection results and reloads them each time it is selected. The
 * second tab wraps the base class's mainPanel and is the one shown at start. onClose detaches the
 * tab listeners, empties and drops the result tab, and closes the detail component.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.task.result.TaskDetailsResultTab;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.task.base.TaskRightTc;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class InspectionTaskRightTc
        extends TaskRightTc {

    /**
     * The "inspectionResult" and "taskManager" tab titles are looked up in the bundle NbBundle
     * resolves for InspectionExtendComponent, not for this class.
     */
    private static ResourceBundle thisBundle
            = NbBundle.getBundle(InspectionExtendComponent.class);
    private TaskType taskType;
    private JTabbedPane tabbedPane;
    private InspectionResultComponent inspectionResultComponent;
    private TaskDetailsResultTab taskDetailsResultTab;

    public InspectionTaskRightTc(TaskType taskType) {
        this.taskType = taskType;
    }
    
    /**
     * Keeps a reference to the detail component, because onClose calls componentClosed on it and
     * so needs this method to have run first.
     */
    protected IDefaultDetailComponent<Long> createDetailComponent() {
        inspectionResultComponent = new InspectionResultComponent(taskType);
        return inspectionResultComponent;
    }
    
    @Override
    public void initComponents() {
        super.initComponents();
        tabbedPane = new JTabbedPane();
        taskDetailsResultTab = new TaskDetailsResultTab(taskType);
        tabbedPane.addTab(thisBundle.getString("inspectionResult"),
                taskDetailsResultTab);
        tabbedPane.addTab(thisBundle.getString("taskManager"), mainPanel);
        // The second tab is selected before the change listener is added, so opening the view does
        // not load results; they load only when the user picks the first tab.
        tabbedPane.setSelectedIndex(1);
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (tabbedPane.getSelectedIndex() == 0) {
                    taskDetailsResultTab.showResult();
                }
            }
        });
        add(tabbedPane);       
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<TaskBean<Long>> vevObj) {
        return new InspectionTaskTableModel<>(vevObj, this);
    }
    
    protected String getTablePopupMenuPath() {
        return "Popup/Task/Component/InspectionTaskNodeTable";
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public TaskDetailsResultTab getTaskDetailsResultTab() {
        return taskDetailsResultTab;
    }
    
    @Override
    public void onClose() {
        super.onClose();
        // Removes every change listener on the tab pane, including any the pane added itself, not
        // just the one registered in initComponents.
        for (ChangeListener listener : tabbedPane.getChangeListeners()) {
            tabbedPane.removeChangeListener(listener);
        }
        taskDetailsResultTab.removeAll();
        // After close, getTaskDetailsResultTab returns null.
        taskDetailsResultTab = null;
        inspectionResultComponent.componentClosed();        
    }
}
