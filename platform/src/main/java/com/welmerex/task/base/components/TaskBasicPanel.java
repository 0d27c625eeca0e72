package com.welmerex.task.base.components;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import java.awt.BorderLayout;
import java.util.Date;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import org.openide.util.NbBundle;

/**
 * The basic tab of the add/edit task form: name, in use, and when the task runs (once, every N
 * days or, in subclasses, on a period), its time of day, start and optional end. Subclasses lay
 * the controls out and copy them to and from the task.
 */
public abstract class TaskBasicPanel extends JPanel {

    /** Mode of a form that adds a task. */
    public static final int MODE_ADD = 1;
    /** Mode of a form that edits a task. */
    public static final int MODE_EDIT = 2;

    private JLabel taskNameLabel;
    private JTextField taskNameField;
    private JCheckBox usedCheckBox;
    private JLabel taskTypeLabel;
    private JRadioButton oneTimeButton;
    private JRadioButton dayButton;
    private JSpinner dayDetailSpinner;
    private JLabel timePointLabel;
    private DateSpinner timePointSpinner;
    private JLabel startTimeLabel;
    private DateSpinner startTimeComboBox;
    private JCheckBox endTimeCheckBox;
    private DateSpinner endTimeComboBox;
    private TaskType taskType;
    private int mode = MODE_ADD;

    /** A spinner of a date and time in the given format. */
    public static class DateSpinner extends JSpinner {

        public DateSpinner(String format) {
            super(new SpinnerDateModel());
            setEditor(new JSpinner.DateEditor(this, format));
        }

        public Date getDate() {
            return (Date) getValue();
        }

        public void setDate(Date date) {
            setValue(date == null ? new Date() : date);
        }
    }

    protected TaskBasicPanel() {
        setLayout(new BorderLayout());
        add(createCenterPanel(), BorderLayout.CENTER);
    }

    /** Builds the controls (calling {@link #initComponents()}) and lays them out. */
    protected abstract JComponent createCenterPanel();

    /** Copies the form into the task. */
    public abstract void getBasicInfo(TaskBean taskBean);

    /** Shows the task in the form. */
    public abstract void setBasicInfo(TaskBean taskBean);

    private static String text(String key) {
        return NbBundle.getMessage(TaskBasicPanel.class, key);
    }

    /** Builds the shared controls. */
    protected void initComponents() {
        taskNameLabel = new JLabel(text("taskName"));
        taskNameField = new JTextField();
        taskNameLabel.setLabelFor(taskNameField);
        usedCheckBox = new JCheckBox(text("used"));
        taskTypeLabel = new JLabel(text("exeType"));
        oneTimeButton = new JRadioButton(text("oneTime"));
        dayButton = new JRadioButton(text("everyDays"));
        ButtonGroup group = new ButtonGroup();
        group.add(oneTimeButton);
        group.add(dayButton);
        dayDetailSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 365, 1));
        timePointLabel = new JLabel(text("timePoint"));
        timePointSpinner = new DateSpinner("HH:mm:ss");
        startTimeLabel = new JLabel(text("startTime"));
        startTimeComboBox = new DateSpinner("yyyy-MM-dd HH:mm:ss");
        endTimeCheckBox = new JCheckBox(text("endTime"));
        endTimeComboBox = new DateSpinner("yyyy-MM-dd HH:mm:ss");
    }

    /** Puts the defaults back: a one-time task in use, starting now, without end. */
    public void reset() {
        taskNameField.setText("");
        taskNameField.setEditable(true);
        usedCheckBox.setSelected(true);
        oneTimeButton.setSelected(true);
        dayDetailSpinner.setValue(1);
        Date now = new Date();
        timePointSpinner.setDate(now);
        startTimeComboBox.setDate(now);
        endTimeComboBox.setDate(now);
        endTimeCheckBox.setSelected(false);
        resetSelectComs();
    }

    /** Enables the controls that belong to the chosen way of running. */
    public void resetSelectComs() {
        dayDetailSpinner.setEnabled(dayButton.isSelected());
        timePointSpinner.setEnabled(!oneTimeButton.isSelected());
        endTimeCheckBox.setEnabled(!oneTimeButton.isSelected());
        endTimeComboBox.setEnabled(!oneTimeButton.isSelected() && endTimeCheckBox.isSelected());
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    public int getMode() {
        return mode;
    }

    /** {@link #MODE_ADD} or {@link #MODE_EDIT}; a task's name cannot change once added. */
    public void setMode(int mode) {
        this.mode = mode;
        taskNameField.setEditable(mode == MODE_ADD);
    }

    public JLabel getTaskNameLabel() {
        return taskNameLabel;
    }

    public JTextField getTaskNameField() {
        return taskNameField;
    }

    public JCheckBox getUsedCheckBox() {
        return usedCheckBox;
    }

    public JLabel getTaskTypeLabel() {
        return taskTypeLabel;
    }

    public JRadioButton getOneTimeButton() {
        return oneTimeButton;
    }

    public JRadioButton getDayButton() {
        return dayButton;
    }

    public JSpinner getDayDetailSpinner() {
        return dayDetailSpinner;
    }

    public JLabel getTimePointLabel() {
        return timePointLabel;
    }

    public DateSpinner getTimePointSpinner() {
        return timePointSpinner;
    }

    public JLabel getStartTimeLabel() {
        return startTimeLabel;
    }

    public DateSpinner getStartTimeComboBox() {
        return startTimeComboBox;
    }

    public JCheckBox getEndTimeCheckBox() {
        return endTimeCheckBox;
    }

    public DateSpinner getEndTimeComboBox() {
        return endTimeComboBox;
    }
}
