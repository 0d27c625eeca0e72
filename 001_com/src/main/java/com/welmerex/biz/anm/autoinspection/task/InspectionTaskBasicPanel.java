/*
 * Builds the schedule form for an inspection task: name, enabled flag, one of three exclusive
 * modes (one time, every N days, or periodic by week, month, season, half year or year), a time
 * point, a start time and an optional end time. setBasicInfo loads a TaskBean into the widgets and
 * getBasicInfo writes them back. periodValue carries the raw selected values between the period
 * dialogs and the bean, while periodTextField holds only display text. The period combo's index
 * picks which dialog the "..." button opens and, through TaskUtil.getPeriodType, which period type
 * is stored. Listeners keep enabled states in step with the selected radio button.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskScheduleBean;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.groupcheckbox.MonthContainLastCheckBoxDialog;
import com.welmerex.component.groupcheckbox.MonthContainLastCheckBoxPanel;
import com.welmerex.component.groupcheckbox.WeekDayCheckBoxDialog;
import com.welmerex.component.groupcheckbox.WeekDayCheckBoxPanel;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.core.CycleType;
import com.welmerex.interfaces.core.PeriodType;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.components.TaskBasicPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

/**
 * Adds the periodic-mode widgets to the inherited name, mode, time and end-time components, and
 * places them all in one grid in createCenterPanel.
 */
public class InspectionTaskBasicPanel
    extends TaskBasicPanel {

    /**
     * Loaded once per class and shared by all instances; supplies the "day" label and the five
     * period item texts.
     */
    private static ResourceBundle thisBundle
        = NbBundle.getBundle(InspectionTaskBasicPanel.class);

    /**
     * Items sit at indices 0 to 4 as week, month, season, half year, year, and choosePeriodAction
     * relies on that order. setBasicInfo selects an item by PeriodType ordinal, so this order must
     * also match that enum's order.
     */
    private JComboBox periodComboBox;
    /**
     * Read-only display of the last chosen values; for season, half year and year, getBasicInfo
     * also parses the months back out of this text.
     */
    private JTextField periodTextField;
    private JButton periodButton;
    /**
     * Third member of the button group with the one-time and day buttons; its selection state
     * enables the combo, the "..." button and the time point spinner.
     */
    private JRadioButton periodRadioButton;
    /**
     * Each instance of this panel holds its own value. It holds the selected values from the last
     * period dialog, and any change of the period combo selection clears it.
     */
    private String periodValue = "";

    /**
     * initComponents and initListeners must run first, because the layout adds the fields they
     * create and the listeners attach to those fields. The grid has 10 columns and content rows at
     * rows 2, 4 ... 16 with 3dlu gaps between them. Spans of 7 starting at column 3 cover columns
     * 3 to 9, leaving column 10 for the required-field marker.
     */
    protected JComponent createCenterPanel() {
        initComponents();
        initListeners();
        FormLayout layout = new FormLayout(
            "3dlu,left:30dlu:g(0.5),p,p,p,3dlu,p:g(0.8),3dlu,15dlu,5dlu",
            "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(getTaskNameLabel(), CC.xy(2, 2));        
        builder.add(getTaskNameField(), CC.xyw(3, 2, 7));
        builder.add(JLabelFactory.createRequiredLabel(), CC.xy(10, 2));
        builder.add(getUsedCheckBox(), CC.xyw(3, 4, 2));
        builder.add(getTaskTypeLabel(), CC.xy(2, 6));
        builder.add(getOneTimeButton(), CC.xyw(3, 6, 7));
        builder.add(getDayButton(), CC.xyw(3, 8, 4));
        builder.add(getDayDetailSpinner(), CC.xy(7, 8));
        builder.add(new JLabel(thisBundle.getString("day")), CC.xy(9, 8));
        builder.add(periodRadioButton, CC.xy(3, 10));        
        builder.add(periodComboBox, CC.xy(4, 10));
        // Linking the label to the combo means a mnemonic on it, if it has one, moves focus to the
        // combo. The combo's focus listener then selects the periodic radio button.
        JLabel pLabel = JLabelFactory.createLabel("(&W)");
        pLabel.setLabelFor(periodComboBox);        
        builder.add(pLabel, CC.xy(5, 10));
        builder.add(periodTextField, CC.xy(7, 10));
        builder.add(periodButton, CC.xy(9, 10));
        builder.add(getTimePointLabel(), CC.xy(2, 12));
        builder.add(getTimePointSpinner(), CC.xyw(3, 12, 7));
        builder.add(getStartTimeLabel(), CC.xy(2, 14));
        builder.add(getStartTimeComboBox(), CC.xyw(3, 14, 7));
        builder.add(getEndTimeCheckBox(), CC.xy(2, 16));
        builder.add(getEndTimeComboBox(), CC.xyw(3, 16, 7));
        return builder.getPanel();
    }

    @Override
    protected void initComponents() {
        // The superclass call comes first so the one-time and day buttons exist before they are
        // added to the button group below.
        super.initComponents();
        periodComboBox = JComboboxFactory.createCombobox();
        periodComboBox.addItem(thisBundle.getString("perWeek"));
        periodComboBox.addItem(thisBundle.getString("perMonth"));
        periodComboBox.addItem(thisBundle.getString("perSeason"));
        periodComboBox.addItem(thisBundle.getString("perHalfYear"));
        periodComboBox.addItem(thisBundle.getString("perYear"));
        periodComboBox.setSelectedIndex(0);
        periodTextField = JTextFieldFactory.createSimpleTextField();
        // Not editable, so the text changes only through the dialogs, setBasicInfo, or the
        // clearing done by the combo's item listener.
        periodTextField.setEditable(false);
        periodButton = JButtonFactory.createButton("...");
        periodButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                choosePeriodAction();
            }
        });
        periodRadioButton = JButtonFactory.createRadioButton("");
        // The group allows at most one of the three mode buttons to be selected at a time.
        ButtonGroup group = new ButtonGroup();
        group.add(periodRadioButton);
        group.add(getOneTimeButton());
        group.add(getDayButton());
    }

    @Override
    public void reset() {
        super.reset();
    }

    /**
     * Dispatches on the combo index. Week and month have their own dialogs, and the last three
     * indices share one dialog parameterised by PeriodType. An index of -1, meaning no selection,
     * falls to the default and does nothing.
     */
    private void choosePeriodAction() {
        switch (periodComboBox.getSelectedIndex()) {
            case 0:
                chooseWeekAction();
                break;
            case 1:
                chooseMonthAction();
                break;
            case 2:
                chooseMonthDayAction(PeriodType.SEASON);
                break;
            case 3:
                chooseMonthDayAction(PeriodType.HALF_YEAR);
                break;
            case 4:
                chooseMonthDayAction(PeriodType.YEAR);
                break;
            default:
                break;
        }
    }

    /**
     * Parents the dialog to the current dialog if there is one, otherwise to the current frame. It
     * preselects the stored periodValue. Only when showDialog returns true are both the display
     * text and periodValue replaced; on cancel both stay as they were.
     */
    protected void chooseWeekAction() {
        WeekDayCheckBoxDialog checkboxDialog = null;
        Dialog curDialog = WindowUtil.getCurrentDialog();
        if (curDialog != null) {
            checkboxDialog = new WeekDayCheckBoxDialog(curDialog);
        } else {
            checkboxDialog = new WeekDayCheckBoxDialog(
                    WindowUtil.getCurrentFrame());
        }
        checkboxDialog.getCheckBoxPanel().setSelectedValues(periodValue);
        if (checkboxDialog.showDialog()) {
            periodTextField.setText(checkboxDialog.getSelectedText());
            periodValue = checkboxDialog.getCheckBoxPanel().getSelectedValues();
        }
    }

    /**
     * Same flow as the week chooser, using the month-day check box dialog and its panel for
     * preselection and result.
     */
    protected void chooseMonthAction() {
        MonthContainLastCheckBoxDialog checkboxDialog = null;
        Dialog curDialog = WindowUtil.getCurrentDialog();
        if (curDialog != null) {
            checkboxDialog = new MonthContainLastCheckBoxDialog(curDialog);
        } else {
            checkboxDialog = new MonthContainLastCheckBoxDialog(WindowUtil
                    .getCurrentFrame());
        }

        checkboxDialog.getCheckBoxPanel().setSelectedValues(periodValue);
        if (checkboxDialog.showDialog()) {
            periodTextField.setText(checkboxDialog.getSelectedText());
            periodValue = checkboxDialog.getCheckBoxPanel().getSelectedValues();
        }
    }

    /**
     * Unlike the week and month choosers, this seeds the dialog from the current display text
     * rather than from periodValue. It treats a showDialog result of 0 as confirmation, and only
     * then updates the text and the day values.
     */
    private void chooseMonthDayAction(PeriodType periodType) {
        MonthYearCheckDialog dialog = null;
        Dialog curDialog = WindowUtil.getCurrentDialog();
        if (curDialog != null) {
            dialog = new MonthYearCheckDialog(curDialog, periodTextField
                    .getText(), periodType);
        } else {
            dialog = new MonthYearCheckDialog(WindowUtil.getCurrentFrame(),
                    periodTextField.getText(), periodType);
        }
        if (dialog.showDialog() == 0) {
            periodTextField.setText(dialog.getDisplayText());
            periodValue = dialog.getSelectedDaysString();
        }
    }

    protected void initListeners() {
        // Selecting the button this way fires no ActionEvent, so the shared action listener below
        // that calls resetSelectComs does not run on focus.
        periodComboBox.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                periodRadioButton.setSelected(true);
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        });
        // Any item state change clears both the display text and periodValue, so values chosen for
        // one period type never carry over to another. A selection change delivers both a deselect
        // and a select event, and both clear. Programmatic setSelectedIndex calls also trigger
        // this listener.
        periodComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                periodTextField.setText("");
                periodValue = "";
            }
        });
        // One listener is shared by all three mode buttons, so a click on any of them re-runs
        // resetSelectComs.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                resetSelectComs();
            }
        };
        getOneTimeButton().addActionListener(actionListener);
        getDayButton().addActionListener(actionListener);
        periodRadioButton.addActionListener(actionListener);
        ActionListener endTimeActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getEndTimeComboBox().setEnabled(getEndTimeCheckBox().
                        isSelected());
                // Keeps the time point spinner enabled only in periodic mode.
                getTimePointSpinner().setEnabled(periodRadioButton.isSelected());
            }
        };
        getEndTimeCheckBox().addActionListener(endTimeActionListener);
    }

    /**
     * After the inherited reset of enabled states, turns the time point spinner, period combo and
     * "..." button on only in periodic mode, and off in one-time and day mode.
     */
    @Override
    public void resetSelectComs() {
        super.resetSelectComs();
        getTimePointSpinner().setEnabled(periodRadioButton.isSelected());
        periodComboBox.setEnabled(periodRadioButton.isSelected());
        periodButton.setEnabled(periodRadioButton.isSelected());
    }
    
    /**
     * Reuses the task's existing schedule bean if it has one. In that case it first clears months,
     * days of month and days of week and sets the interval to -1, so values from a previously
     * saved mode do not survive a mode change. The bean is attached to the task at the very end.
     */
    public void getBasicInfo(TaskBean taskBean) {
        taskBean.setTaskName(getTaskNameField().getText());
        taskBean.setUsed(getUsedCheckBox().isSelected());
        TaskScheduleBean taskScheduleBean = taskBean.getTaskScheduleBean();
        if (taskScheduleBean == null) {
            taskScheduleBean = new TaskScheduleBean();
        } else {
            taskScheduleBean.setMonths(null);
            taskScheduleBean.setDaysOfMonth(null);
            taskScheduleBean.setDaysOfWeek(null);
            taskScheduleBean.setTimeIntervalInSeconds(-1);
        }
        // Day mode is also stored as PERIODIC and is told apart only by a positive interval.
        // One-time mode stores the single time point "now".
        if (getOneTimeButton().isSelected()) {
            taskBean.setCyleType(CycleType.ONE_TIME);
            taskScheduleBean.setTimePoints(new String[]{"now"});
        } else {
            taskBean.setCyleType(CycleType.PERIODIC);
        }

        if (getDayButton().isSelected()) {
            // Converts days to seconds; for example, a spinner value of 3 gives 3 * 86400 =
            // 259200. The product uses int arithmetic, so it stays exact only up to 24855 days.
            int intervalTimes = Integer.parseInt(
                    getDayDetailSpinner().getValue().toString())
                * (int) TimeUnit.DAYS.toSeconds(1);
            taskScheduleBean.setTimeIntervalInSeconds(intervalTimes);
        }
        // The period type is stored from the combo in every mode, including one-time and day mode.
        PeriodType selectedPeriodType = TaskUtil.getPeriodType(
                periodComboBox.getSelectedIndex());
        taskScheduleBean.setPeriodType(selectedPeriodType);
        if (periodRadioButton.isSelected()) {
            // In week and month modes the stored days come from periodValue, parsed into an int
            // array by ArrayUtils.stringToArr.
            if (selectedPeriodType == PeriodType.WEEK) {
                taskScheduleBean.setDaysOfWeek(
                        ArrayUtils.stringToArr(periodValue));
            }
            if (selectedPeriodType == PeriodType.MONTH) {
                taskScheduleBean.setDaysOfMonth(
                        ArrayUtils.stringToArr(periodValue));
            }
            if (taskScheduleBean.getPeriodType() == PeriodType.SEASON
                    || taskScheduleBean.getPeriodType() == PeriodType.HALF_YEAR
                    || taskScheduleBean.getPeriodType() == PeriodType.YEAR) {

                // The display text has the form "months(days)", as built in setBasicInfo. Text
                // with no "(", such as after a combo change clears it, gives an empty day part.
                // The day values themselves come from periodValue.
                String[] periodParts = periodTextField.getText().split("\\(");
                // For example, text "A(B)" splits into "A" and "B)", and removing ")" leaves "B";
                // text with no "(" gives one part and an empty day string.
                String monthString = periodParts[0];
                String dayString = periodParts.length > 1
                        ? periodParts[1].replace(")", "") : "";
                if (MiscUtils.isLocalChina() && dayString.length() > 0) {
                    dayString = dayString.substring(0, dayString.length() - 1);
                }
                // Months are recovered from the display text by MonthYearCheckDialog, while days
                // are taken from periodValue, not from the text.
                taskScheduleBean.setMonths(
                        MonthYearCheckDialog.convertDisplayMonthsToValues(
                                monthString));
                taskScheduleBean.setDaysOfMonth(
                        ArrayUtils.stringToArr(periodValue));
            }
        }
        // The time point is written only while the spinner is enabled, which resetSelectComs ties
        // to periodic mode. Otherwise the hours, minutes and seconds already in a reused bean stay
        // as they were.
        if (getTimePointSpinner().isEnabled()) {
            // Expects an "H:M:S" string; for example "08:30:00" yields hours 8, minutes 30 and
            // seconds 0, since Integer.valueOf("08") is 8.
            String[] times = DateTimeUtil.getTimeStr(getTimePointSpinner().
                    getDate()).toString().split(":");
            taskScheduleBean.setHours(new int[]{Integer.valueOf(times[0])});
            taskScheduleBean.setMinutes(new int[]{Integer.valueOf(times[1])});
            taskScheduleBean.setSeconds(new int[]{Integer.valueOf(times[2])});
        }
        taskBean.setStartTime(DateTimeUtil.getDateTimeStr(
                getStartTimeComboBox().getDate()));
        // An unchecked end-time box clears any earlier end time to null.
        if (getEndTimeCheckBox().isSelected()) {
            taskBean.setEndTime(DateTimeUtil.getDateTimeStr(
                    getEndTimeComboBox().getDate()));
        } else {
            taskBean.setEndTime(null);
        }
        taskBean.setTaskScheduleBean(taskScheduleBean);
    }
    
    /**
     * Returns at once on a null task. The helper is called after each setSelected because
     * setSelected alone fires no ActionEvent, and the enabling listeners must run. A one-time task
     * returns early, so start time, time point and end time widgets keep their previous contents.
     */
    public void setBasicInfo(TaskBean taskBean) {
        if (taskBean == null) {
            return;
        }
        getTaskNameField().setEditable(true);
        getTaskNameField().setText(taskBean.getTaskName());
        getUsedCheckBox().setSelected(taskBean.isUsed());
        if (taskBean.getCyleType() == CycleType.ONE_TIME) {
            getOneTimeButton().setSelected(true);
            MiscUtils.fireCheckBoxActionlisteners(getOneTimeButton());
            return;
        }
        TaskScheduleBean taskScheduleBean = taskBean.getTaskScheduleBean();
        // A positive interval means day mode; for example, 259200 seconds / 86400 shows 3 days in
        // the spinner.
        if (taskScheduleBean.getTimeIntervalInSeconds() > 0) {
            getDayButton().setSelected(true);
            MiscUtils.fireCheckBoxActionlisteners(getDayButton());
            SpinnerNumberModel dayModel = (SpinnerNumberModel) 
                    getDayDetailSpinner().getModel();
            dayModel.setValue(taskScheduleBean.getTimeIntervalInSeconds() 
                    / TimeUnit.DAYS.toSeconds(1));
        } else {
            // This selection triggers the combo's item listener, which clears the text and
            // periodValue. That is why both are filled in only after this call.
            periodComboBox.setSelectedIndex(taskScheduleBean.getPeriodType().
                    ordinal());
            if (taskScheduleBean.getPeriodType() == PeriodType.WEEK) {
                periodRadioButton.setSelected(true);
                MiscUtils.fireCheckBoxActionlisteners(periodRadioButton);
                int[] daysOfWeek = taskScheduleBean.getDaysOfWeek();
                periodTextField.setText(WeekDayCheckBoxPanel.convertValueToText(
                        ArrayUtils.arrToString(daysOfWeek)));
                periodValue = ArrayUtils.arrToString(daysOfWeek);
            }
            if (taskScheduleBean.getPeriodType() == PeriodType.MONTH) {
                periodRadioButton.setSelected(true);
                MiscUtils.fireCheckBoxActionlisteners(periodRadioButton);
                int[] daysOfMonth = taskScheduleBean.getDaysOfMonth();
                periodTextField.setText(MonthContainLastCheckBoxPanel.
                        convertValueToText(ArrayUtils.arrToString(daysOfMonth)));
                periodValue = ArrayUtils.arrToString(daysOfMonth);
            }
            // Rebuilds the "months(days)" display form that getBasicInfo later splits at "(", and
            // restores periodValue from the stored days.
            if (taskScheduleBean.getPeriodType() == PeriodType.SEASON
                    || taskScheduleBean.getPeriodType() == PeriodType.HALF_YEAR
                    || taskScheduleBean.getPeriodType() == PeriodType.YEAR) {
                periodRadioButton.setSelected(true);
                MiscUtils.fireCheckBoxActionlisteners(periodRadioButton);
                int[] days = taskScheduleBean.getDaysOfMonth();
                int[] months = taskScheduleBean.getMonths();
                periodValue = ArrayUtils.arrToString(days);
                periodTextField.setText(MonthYearCheckDialog.
                        convertMonthsValueToDisplay(months) 
                        + "(" + MonthYearCheckDialog.
                        convertDaysValueToDisplay(days) + ")");
            }
        }
        getStartTimeComboBox().setDate(
                DateTimeUtil.getDateFromDateTimeStr(taskBean.getStartTime()));
        // Reads only the first hour, minute and second, and requires the minutes and seconds
        // arrays to be non-empty whenever hours are. For example, 8, 5 and 0 become "8:5:0".
        if (!TaskUtil.isNullorEmpty(taskScheduleBean.getHours())) {
            String hour = String.valueOf(taskScheduleBean.getHours()[0]);
            String minute = String.valueOf(taskScheduleBean.getMinutes()[0]);
            String second = String.valueOf(taskScheduleBean.getSeconds()[0]);
            getTimePointSpinner().setDate(DateTimeUtil.getDateFromTimeStr(hour
                    + ":" + minute + ":" + second));
        }
        // With no stored end time, the combo is set to the current date and the box is unchecked.
        // Firing the listeners then disables the combo.
        if (!MiscUtils.isNullOrEmpty(taskBean.getEndTime())) {
            getEndTimeComboBox().setDate(DateTimeUtil.getDateFromDateTimeStr(
                    taskBean.getEndTime()));
            getEndTimeCheckBox().setSelected(true);
            MiscUtils.fireCheckBoxActionlisteners(getEndTimeCheckBox());
        } else {
            getEndTimeComboBox().setDate(new Date());
            getEndTimeCheckBox().setSelected(false);
            MiscUtils.fireCheckBoxActionlisteners(getEndTimeCheckBox());
        }
    }
}
