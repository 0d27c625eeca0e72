/*
 * Form panel for the basic schedule of an MSAN task: its name, the enabled flag, and one of three
 * modes picked by a radio group (one time, every N days, or periodic by week, month, season, half
 * year or year). createCenterPanel creates the widgets, attaches listeners and lays them out. The
 * period chooser dialogs fill periodTextField with display text and periodValue with the chosen
 * days. getBasicInfo copies the form into a TaskBean and its TaskScheduleBean. setBasicInfo does
 * the reverse and fires the radio and checkbox listeners so that enabled states follow the loaded
 * mode.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.biz.anm.autoinspection.task.MonthYearCheckDialog;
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

public class MsanTaskBasicPanel extends TaskBasicPanel
{
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanTaskBasicPanel.class);
    /**
     * Items are added in the fixed order week, month, season, half year, year. choosePeriodAction
     * uses the index to pick a dialog, getBasicInfo maps it through TaskUtil.getPeriodType, and
     * setBasicInfo sets it from the PeriodType ordinal, so all three depend on this order.
     */
    private JComboBox periodComboBox;
    /**
     * Read-only display of the chosen days. For season, half year and year, getBasicInfo parses
     * this text again to get the months.
     */
    private JTextField periodTextField;
    private JButton periodButton;
    private JRadioButton periodRadioButton;
    /**
     * Each instance of this panel holds its own value. It holds the chosen days as a string for
     * the chooser dialogs and ArrayUtils.stringToArr. It is cleared whenever the period type
     * changes.
     */
    private String periodValue = ""; //$NON-NLS-1$

    protected JComponent createCenterPanel()
    {
        // initComponents must run first because the listeners attach to the fields it creates, and
        // the layout below adds those same fields.
        initComponents();
        initListeners();
        // Column 2 holds the labels, columns 3 to 9 the inputs and column 10 the required marker.
        // Content rows are 2, 4 and so on up to 16, with 3dlu gaps between them. Row 10 is the
        // period row: radio, combo box, mnemonic label, text field and "..." button.
        FormLayout layout = new FormLayout("3dlu,left:30dlu:g(0.5),p,p,p,3dlu,p:g(0.8),3dlu,15dlu,5dlu", //$NON-NLS-1$
                "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu"); //$NON-NLS-1$
        PanelBuilder builder = new PanelBuilder(layout);
        builder.add(getTaskNameLabel(), CC.xy(2, 2), getTaskNameField(), CC.xyw(3, 2, 7));
        builder.add(JLabelFactory.createRequiredLabel(), CC.xy(10, 2));
        builder.add(getUsedCheckBox(), CC.xyw(3, 4, 2));
        builder.add(getTaskTypeLabel(), CC.xy(2, 6));
        builder.add(getOneTimeButton(), CC.xyw(3, 6, 7));
        builder.add(getDayButton(), CC.xyw(3, 8, 4));
        builder.add(getDayDetailSpinner(), CC.xy(7, 8));
        builder.add(new JLabel(thisBundle.getString("day")), CC.xy(9, 8)); //$NON-NLS-1$
        builder.add(periodRadioButton, CC.xy(3, 10));
        builder.add(periodComboBox, CC.xy(4, 10));
        JLabel pLabel = JLabelFactory.createLabel("(&W)");
        // Ties the label to the combo box. When focus reaches the combo box, its focus listener
        // selects the periodic radio button.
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
    protected void initComponents()
    {
        super.initComponents();
        // 周期类型
        periodComboBox = JComboboxFactory.createCombobox();
        periodComboBox.addItem(thisBundle.getString("perWeek")); //$NON-NLS-1$
        periodComboBox.addItem(thisBundle.getString("perMonth")); //$NON-NLS-1$
        periodComboBox.addItem(thisBundle.getString("perSeason")); //$NON-NLS-1$
        periodComboBox.addItem(thisBundle.getString("perHalfYear")); //$NON-NLS-1$
        periodComboBox.addItem(thisBundle.getString("perYear")); //$NON-NLS-1$
        // This runs before initListeners, so the item listener that clears periodValue is not yet
        // attached and does not fire here.
        periodComboBox.setSelectedIndex(0);
        periodTextField = JTextFieldFactory.createSimpleTextField();
        // Only the chooser dialogs change this text.
        periodTextField.setEditable(false);
        periodButton = JButtonFactory.createButton("..."); //$NON-NLS-1$
        periodButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                choosePeriodAction();
            }
        });
        periodRadioButton = JButtonFactory.createRadioButton(""); //$NON-NLS-1$
        // The group lets at most one of the one-time, day and periodic buttons be selected at a
        // time.
        ButtonGroup group = new ButtonGroup();
        group.add(periodRadioButton);
        group.add(getOneTimeButton());
        group.add(getDayButton());
    }

    @Override
    public void reset()
    {
        super.reset();
    }

    private void choosePeriodAction()
    {
        // Cases follow the item order set in initComponents. Any other index, such as -1 when
        // nothing is selected, opens no dialog.
        switch (periodComboBox.getSelectedIndex())
        {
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
     * 按Week选择
     */
    protected void chooseWeekAction()
    {
        // The chooser is owned by the open dialog if there is one, otherwise by the current frame.
        Dialog curDialog = WindowUtil.getCurrentDialog();
        WeekDayCheckBoxDialog checkboxDialog;
        if (curDialog != null)
        {
            checkboxDialog = new WeekDayCheckBoxDialog(curDialog);
        }
        else
        {
            checkboxDialog = new WeekDayCheckBoxDialog(WindowUtil.getCurrentFrame());
        }

        // Preselects the days chosen earlier. Only a confirmed dialog updates the text and
        // periodValue; otherwise both stay as they were.
        checkboxDialog.getCheckBoxPanel().setSelectedValues(periodValue);

        if (checkboxDialog.showDialog())
        {
            periodTextField.setText(checkboxDialog.getSelectedText());
            periodValue = checkboxDialog.getCheckBoxPanel().getSelectedValues();
        }
    }

    /**
     * 按Month选择
     */
    protected void chooseMonthAction()
    {
        Dialog curDialog = WindowUtil.getCurrentDialog();
        MonthContainLastCheckBoxDialog checkboxDialog;
        if (curDialog != null)
        {
            checkboxDialog = new MonthContainLastCheckBoxDialog(curDialog);
        }
        else
        {
            checkboxDialog = new MonthContainLastCheckBoxDialog(WindowUtil.getCurrentFrame());
        }
        checkboxDialog.getCheckBoxPanel().setSelectedValues(periodValue);

        if (checkboxDialog.showDialog())
        {
            periodTextField.setText(checkboxDialog.getSelectedText());
            periodValue = checkboxDialog.getCheckBoxPanel().getSelectedValues();
        }
    }

    /**
     * 按季度、半年、年选择
     */
    private void chooseMonthDayAction(PeriodType periodType)
    {
        Dialog curDialog = WindowUtil.getCurrentDialog();
        MonthYearCheckDialog dialog;
        if (curDialog != null)
        {
            // Unlike the week and month choosers, this dialog is seeded from the display text
            // rather than from periodValue.
            dialog = new MonthYearCheckDialog(curDialog, periodTextField.getText(), periodType);
        }
        else
        {
            dialog = new MonthYearCheckDialog(WindowUtil.getCurrentFrame(), periodTextField.getText(), periodType);
        }

        // A return value of 0 counts as confirmation; any other value leaves the text and
        // periodValue unchanged.
        if (dialog.showDialog() == 0)
        {
            periodTextField.setText(dialog.getDisplayText());
            periodValue = dialog.getSelectedDaysString();
        }
    }

    protected void initListeners()
    {
        periodComboBox.addFocusListener(new FocusListener()
        {

            @Override
            public void focusGained(FocusEvent e)
            {
                // setSelected does not fire action listeners, so this alone does not run
                // resetSelectComs.
                periodRadioButton.setSelected(true);
            }

            @Override
            public void focusLost(FocusEvent e)
            {
            }
        });
        periodComboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // An item listener fires for both the deselected and the selected item, so this
                // clear runs on every change. Days chosen for one period type are never carried
                // over to another. setBasicInfo therefore fills the text after it sets the index.
                periodTextField.setText(""); //$NON-NLS-1$
                periodValue = ""; //$NON-NLS-1$
            }
        });
        // One listener is shared by all three radio buttons so the enabled states are refreshed
        // whichever mode is clicked.
        ActionListener actionListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                resetSelectComs();
            }
        };
        getOneTimeButton().addActionListener(actionListener);
        getDayButton().addActionListener(actionListener);
        periodRadioButton.addActionListener(actionListener);

        ActionListener endTimeActionListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                getEndTimeComboBox().setEnabled(getEndTimeCheckBox().isSelected());
                // The time point spinner stays enabled only in periodic mode.
                getTimePointSpinner().setEnabled(periodRadioButton.isSelected());
            }
        };
        getEndTimeCheckBox().addActionListener(endTimeActionListener);
    }

    @Override
    public void resetSelectComs()
    {
        // After the base class update, the time point spinner, period combo box and "..." button
        // are enabled only in periodic mode.
        super.resetSelectComs();
        getTimePointSpinner().setEnabled(periodRadioButton.isSelected());
        periodComboBox.setEnabled(periodRadioButton.isSelected());
        periodButton.setEnabled(periodRadioButton.isSelected());
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void getBasicInfo(TaskBean taskBean)
    {
        taskBean.setTaskName(getTaskNameField().getText());
        taskBean.setUsed(getUsedCheckBox().isSelected());
        // An existing schedule bean is reused, so fields this method does not set keep their old
        // values. A new bean is made only when there is none.
        TaskScheduleBean taskScheduleBean = taskBean.getTaskScheduleBean();
        if (taskScheduleBean == null)
        {
            taskScheduleBean = new TaskScheduleBean();
        }

        if (getOneTimeButton().isSelected())
        {
            taskBean.setCyleType(CycleType.ONE_TIME);
            // One-time mode stores the single time point "now". The day and period branches below
            // can still change other schedule fields.
            taskScheduleBean.setTimePoints(new String[] { "now" }); //$NON-NLS-1$
        }
        else
        {
            taskBean.setCyleType(CycleType.PERIODIC);
        }

        if (getDayButton().isSelected())
        {
            // Days times 86400. For example, a spinner value of 3 gives 259200 seconds.
            int intervalTimes = Integer.parseInt(getDayDetailSpinner().getValue().toString()) * (int) TimeUnit.DAYS.toSeconds(1);
            taskScheduleBean.setTimeIntervalInSeconds(intervalTimes);
            // Clears both day lists so the interval alone defines the schedule.
            taskScheduleBean.setDaysOfWeek(null);
            taskScheduleBean.setDaysOfMonth(null);
        }

        // The period type is written in every mode, including one time and day mode.
        PeriodType selectedPeriodType = TaskUtil.getPeriodType(periodComboBox.getSelectedIndex());
        taskScheduleBean.setPeriodType(selectedPeriodType);
        if (periodRadioButton.isSelected())
        {
            if ((selectedPeriodType == PeriodType.WEEK))
            {
                taskScheduleBean.setDaysOfWeek(ArrayUtils.stringToArr(periodValue));
                // -1 marks the schedule as not interval based. setBasicInfo treats any interval of
                // 0 or less as periodic.
                taskScheduleBean.setTimeIntervalInSeconds(-1);
                taskScheduleBean.setDaysOfMonth(null);
            }
            if (selectedPeriodType == PeriodType.MONTH)
            {
                taskScheduleBean.setDaysOfMonth(ArrayUtils.stringToArr(periodValue));
                taskScheduleBean.setTimeIntervalInSeconds(-1);
                taskScheduleBean.setDaysOfWeek(null);
            }
            if (taskScheduleBean.getPeriodType() == PeriodType.SEASON || taskScheduleBean.getPeriodType() == PeriodType.HALF_YEAR
                    || taskScheduleBean.getPeriodType() == PeriodType.YEAR)
            {
                // Expects display text in the form months(days), as built in setBasicInfo. Text
                // with no "(" gives an empty day part. The month part before "(" is converted to
                // values, and the days come from periodValue.
                String[] periodParts = periodTextField.getText().split("\\("); //$NON-NLS-1$
                // Text "Jan,Apr(1,15)" would give "Jan,Apr" here and "1,15" as the day part.
                String monthString = periodParts[0];
                String dayString = periodParts.length > 1 ? periodParts[1].replace(")", "") : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                if (MiscUtils.isLocalChina() && dayString.length() > 0)
                {
                    dayString = dayString.substring(0, dayString.length() - 1);
                }
                // Months come from the display text, while the days come from periodValue rather
                // than from the parsed day part.
                taskScheduleBean.setMonths(MonthYearCheckDialog.convertDisplayMonthsToValues(monthString));
                taskScheduleBean.setDaysOfMonth(ArrayUtils.stringToArr(periodValue));
                taskScheduleBean.setTimeIntervalInSeconds(-1);
            }
        }

        // The time point is saved only when the spinner is enabled, which the listeners allow only
        // in periodic mode. A time string "08:30:00" gives hours {8}, minutes {30} and seconds
        // {0}.
        if (getTimePointSpinner().isEnabled())
        {
            String[] times = DateTimeUtil.getTimeStr(getTimePointSpinner().getDate()).toString().split(":"); //$NON-NLS-1$
            taskScheduleBean.setHours(new int[] { Integer.valueOf(times[0]) });
            taskScheduleBean.setMinutes(new int[] { Integer.valueOf(times[1]) });
            taskScheduleBean.setSeconds(new int[] { Integer.valueOf(times[2]) });
        }

        taskBean.setStartTime(DateTimeUtil.getDateTimeStr(getStartTimeComboBox().getDate()));
        // With no end time chosen, the bean's end time is set to null.
        if (getEndTimeCheckBox().isSelected())
        {
            taskBean.setEndTime(DateTimeUtil.getDateTimeStr(getEndTimeComboBox().getDate()));
        }
        else
        {
            taskBean.setEndTime(null);
        }

        // Needed when a new schedule bean was created above; otherwise the bean would never be
        // attached to the task.
        taskBean.setTaskScheduleBean(taskScheduleBean);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setBasicInfo(TaskBean taskBean)
    {
        // A null bean leaves the form as it is.
        if (taskBean == null)
        {
            return;
        }
        getTaskNameField().setEditable(true);
        getTaskNameField().setText(taskBean.getTaskName());
        getUsedCheckBox().setSelected(taskBean.isUsed());
        // For one-time tasks the listeners are fired to update enabled states, and the method
        // returns early. The schedule, start time, time point and end time are not loaded.
        if (taskBean.getCyleType() == CycleType.ONE_TIME)
        {
            getOneTimeButton().setSelected(true);
            MiscUtils.fireCheckBoxActionlisteners(getOneTimeButton());
            return;
        }

        // For tasks that are not one time, this method requires a schedule bean; it is
        // dereferenced without a null check.
        TaskScheduleBean taskScheduleBean = taskBean.getTaskScheduleBean();

        // A positive interval means day mode. 259200 seconds divided by 86400 gives a spinner
        // value of 3.
        if (taskScheduleBean.getTimeIntervalInSeconds() > 0)
        {
            getDayButton().setSelected(true);
            MiscUtils.fireCheckBoxActionlisteners(getDayButton());
            SpinnerNumberModel dayModel = (SpinnerNumberModel) this.getDayDetailSpinner().getModel();
            dayModel.setValue(taskScheduleBean.getTimeIntervalInSeconds() / TimeUnit.DAYS.toSeconds(1));
        }
        else
        {
            // The index is set before the text because changing it fires the item listener, which
            // clears the text and periodValue.
            periodComboBox.setSelectedIndex(taskScheduleBean.getPeriodType().ordinal());
            if (taskScheduleBean.getPeriodType() == PeriodType.WEEK)
            {
                periodRadioButton.setSelected(true);
                MiscUtils.fireCheckBoxActionlisteners(periodRadioButton);
                int[] daysOfWeek = taskScheduleBean.getDaysOfWeek();
                periodTextField.setText(WeekDayCheckBoxPanel.convertValueToText(ArrayUtils.arrToString(daysOfWeek)));
                // The text and periodValue come from the same stored array, so reopening the
                // chooser preselects the saved days.
                periodValue = ArrayUtils.arrToString(daysOfWeek);
            }
            if (taskScheduleBean.getPeriodType() == PeriodType.MONTH)
            {
                periodRadioButton.setSelected(true);
                MiscUtils.fireCheckBoxActionlisteners(periodRadioButton);
                int[] daysOfMonth = taskScheduleBean.getDaysOfMonth();
                periodTextField.setText(MonthContainLastCheckBoxPanel.convertValueToText(ArrayUtils.arrToString(daysOfMonth)));
                periodValue = ArrayUtils.arrToString(daysOfMonth);
            }
            if (taskScheduleBean.getPeriodType() == PeriodType.SEASON || taskScheduleBean.getPeriodType() == PeriodType.HALF_YEAR
                    || taskScheduleBean.getPeriodType() == PeriodType.YEAR)
            {
                periodRadioButton.setSelected(true);
                MiscUtils.fireCheckBoxActionlisteners(periodRadioButton);
                int[] days = taskScheduleBean.getDaysOfMonth();
                int[] months = taskScheduleBean.getMonths();
                periodValue = ArrayUtils.arrToString(days);
                // Builds the months(days) form that getBasicInfo splits on "(".
                periodTextField.setText(MonthYearCheckDialog.convertMonthsValueToDisplay(months) + "(" + MonthYearCheckDialog.convertDaysValueToDisplay(days) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        getStartTimeComboBox().setDate(DateTimeUtil.getDateFromDateTimeStr(taskBean.getStartTime()));
        // The time point is restored only when hours are stored, using the first element of the
        // hours, minutes and seconds arrays.
        if (!TaskUtil.isNullorEmpty(taskScheduleBean.getHours()))
        {
            String hour = String.valueOf(taskScheduleBean.getHours()[0]);
            String minute = String.valueOf(taskScheduleBean.getMinutes()[0]);
            String second = String.valueOf(taskScheduleBean.getSeconds()[0]);
            getTimePointSpinner().setDate(DateTimeUtil.getDateFromTimeStr(hour + ":" + minute + ":" + second)); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Firing the listeners enables or disables the end time combo box to match the checkbox.
        // It also sets the time point spinner from the periodic radio button.
        if (!MiscUtils.isNullOrEmpty(taskBean.getEndTime()))
        {
            getEndTimeComboBox().setDate(DateTimeUtil.getDateFromDateTimeStr(taskBean.getEndTime()));
            getEndTimeCheckBox().setSelected(true);
            MiscUtils.fireCheckBoxActionlisteners(getEndTimeCheckBox());
        }
        else
        {
            // With no stored end time, the combo box shows the current date, but the cleared
            // checkbox keeps it disabled.
            getEndTimeComboBox().setDate(new Date());
            getEndTimeCheckBox().setSelected(false);
            MiscUtils.fireCheckBoxActionlisteners(getEndTimeCheckBox());
        }
    }
}
