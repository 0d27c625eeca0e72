/*
 * Builds the form for a periodic MSAN port-status task. The form holds a name, an enabled flag, a
 * monitor period and a collect interval (each a number plus a unit box), and a start time.
 * Changing a unit resets its text field's allowed range and value. getBasicInfo converts the
 * entries to seconds, writes the name, flags, start and end times and interval into the task, and
 * keeps both second counts in fields. setBasicInfo fills the form back from a task by choosing,
 * for each duration, the largest unit that fits.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskScheduleBean;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.third.datechooser.UDateChooser;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.interfaces.core.CycleType;
import com.welmerex.task.base.components.TaskBasicPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.openide.util.NbBundle;

import unmapi.servicecfg.MsanEndtoEndTaskParamIce;

/**
 * 描述： 采集周期控制面板，单独创建，可配置功能
 * 
 * 
 */
public class MsanPortStatusTaskBasicPanel extends TaskBasicPanel {

    /**
     * Supplies the unit names and labels; the unit items are added in a fixed order, because the
     * listeners and getBasicInfo depend on each item's index.
     */
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanPortStatusTaskBasicPanel.class);

    private JComboBox monitorComboBox; // 监测周期组合框
    private TipTextField monitorTextField; // 监测周期文本框
    private JComboBox collectComboBox; // 采集周期组合框
    private TipTextField collectTextField; // 采集周期文本框
    private UDateChooser exeStartTime; // 执行开始时间
    /**
     * Collect interval in seconds, last computed by getBasicInfo; it is 0 until then.
     */
    private int timeInterval = 0; // 间隔时间
    /**
     * Monitor period in seconds, last computed by getBasicInfo; it is 0 until then and is not
     * written into the task bean itself.
     */
    private int monitor = 0; // 监测时间

    /**
     * initComponents must run before initListeners and before the layout, because both read the
     * combo boxes and fields it creates.
     */
    protected JComponent createCenterPanel() {
        initComponents();
        initListeners();

        // 界面创建
        FormLayout topLayout = new FormLayout(
                "3dlu,left:60dlu,p,p,p,3dlu,p:g(0.8),10dlu,20dlu,5dlu",
                "3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
        PanelBuilder tb = new PanelBuilder(topLayout);

        // 设置名称
        tb.add(getTaskNameLabel(), CC.xy(2, 2), getTaskNameField(), CC.xyw(3, 2, 7));
        // The name field spans columns 3 to 9, so column 10 is left free for the required-field
        // marker.
        tb.add(JLabelFactory.createRequiredLabel(), CC.xy(10, 2));
        // 设置是否启用
        tb.add(getUsedCheckBox(), CC.xyw(3, 4, 5));

        // 设置监测周期
        final JLabel monitorCycle = JLabelFactory.createLabel(thisBundle.getString("monitor_Cycle"));
        monitorCycle.setLabelFor(monitorTextField);
        tb.add(monitorCycle, CC.xy(2, 6));
        tb.add(monitorTextField, CC.xyw(3, 6, 5));
        // The monitor row shares the columns of the name row: the text field takes columns 3 to 7
        // and the unit box takes columns 8 and 9.
        tb.add(monitorComboBox, CC.xyw(8, 6, 2));

        // 设置采集间隔
        final JLabel collectInterval = JLabelFactory.createLabel(thisBundle.getString("collect_Interval"));
        collectInterval.setLabelFor(collectTextField);
        tb.add(collectInterval, CC.xy(2, 8));
        tb.add(collectTextField, CC.xyw(3, 8, 5));
        tb.add(collectComboBox, CC.xyw(8, 8, 2));

        // 设置执行开始时间
        final JLabel exeStartTimeLabel = JLabelFactory.createLabel(thisBundle.getString("exeStartTime"));
        exeStartTimeLabel.setLabelFor(exeStartTime);
        tb.add(exeStartTimeLabel, CC.xy(2, 10));
        tb.add(exeStartTime, CC.xyw(3, 10, 7));
        return tb.getPanel();
    }

    protected void initComponents() {
        super.initComponents();

        // 监测周期组合框
        monitorComboBox = JComboboxFactory.createCombobox();
        // Index 0 = minutes, 1 = hours, 2 = days; the listener and getBasicInfo both decode the
        // unit by this index.
        monitorComboBox.addItem(thisBundle.getString("minutes")); // 分钟
        monitorComboBox.addItem(thisBundle.getString("hours")); // 小时
        monitorComboBox.addItem(thisBundle.getString("day")); // 天
        // Selecting the first unit here fires nothing, because the item listeners are only
        // attached later in initListeners.
        monitorComboBox.setSelectedIndex(0);

        // 采集周期组合框
        collectComboBox = JComboboxFactory.createCombobox();
        // Index 0 = seconds, 1 = minutes, 2 = hours, in the same order used for decoding.
        collectComboBox.addItem(thisBundle.getString("seconds")); // 秒
        collectComboBox.addItem(thisBundle.getString("minutes")); // 分钟
        collectComboBox.addItem(thisBundle.getString("hours")); // 小时
        collectComboBox.setSelectedIndex(0);

        // The literals 10, 60 and 10 match the range and starting text that the minutes branch of
        // the listener sets, so the field starts in the state for the default unit.
        monitorTextField = (TipTextField) JTextFieldFactory.createNumberRangeToolTipField(10L, 60L, 10L, 2);// 监测周期文本框
        // The literals 30, 60 and 30 likewise match the seconds branch of the collect listener.
        collectTextField = (TipTextField) JTextFieldFactory.createNumberRangeToolTipField(30L, 60L, 30L, 2);// 采集周期文本框
        // 执行开始时间
        this.exeStartTime = new UDateChooser(true, true);

    }

    /**
     * Each unit change replaces the field's validator, resets the text to the new lower bound and
     * updates the range shown in the tooltip.
     */
    protected void initListeners() {
        // 切换单位时重置文本框的取值范围
        monitorComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // JComboBox fires a deselect event and a select event for each change, so this
                // body runs twice; because it reads the current index, both runs give the same
                // result.
                int selectedIndex = monitorComboBox.getSelectedIndex();
                if (selectedIndex == 0) {
                    // “分钟”的处理
                    // 将文本框的检验类清除,并重新加入自定义检验类
                    monitorTextField.clearValidaters();
                    // Monitor ranges by unit are 10 to 60 minutes, 1 to 24 hours and 1 to 7 days;
                    // collect ranges are 30 to 60 seconds, 1 to 60 minutes and 1 to 24 hours.
                    monitorTextField.addValidater(new NumberRangeValidater(10, 60));
                    monitorTextField.setText("10");
                    monitorTextField.putClientProperty("ctooltip", "[" + 10 + "," + 60 + "]");
                }
                if (selectedIndex == 1) {
                    // “小时”的处理
                    // 将文本框的检验类清除,并重新加入自定义检验类
                    monitorTextField.clearValidaters();
                    monitorTextField.addValidater(new NumberRangeValidater(1, 24));
                    monitorTextField.setText("1");
                    monitorTextField.putClientProperty("ctooltip", "[" + 1 + "," + 24 + "]");
                }
                if (selectedIndex == 2) {
                    // “天”的处理
                    // 将文本框的检验类清除,并重新加入自定义检验类
                    monitorTextField.clearValidaters();
                    monitorTextField.addValidater(new NumberRangeValidater(1, 7));
                    monitorTextField.setText("1");
                    monitorTextField.putClientProperty("ctooltip", "[" + 1 + "," + 7 + "]");
                }
            }
        });

        collectComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int selectedIndex = collectComboBox.getSelectedIndex();
                if (selectedIndex == 0) {
                    // “秒”的处理
                    // 将文本框的检验类清除,并重新加入自定义检验类
                    collectTextField.clearValidaters();
                    collectTextField.addValidater(new NumberRangeValidater(30, 60));
                    collectTextField.setText("30");
                    collectTextField.putClientProperty("ctooltip", "[" + 30 + "," + 60 + "]");
                }
                if (selectedIndex == 1) {
                    // “分钟”的处理
                    // 将文本框的检验类清除,并重新加入自定义检验类
                    collectTextField.clearValidaters();
                    collectTextField.addValidater(new NumberRangeValidater(1, 60));
                    collectTextField.setText("1");
                    collectTextField.putClientProperty("ctooltip", "[" + 1 + "," + 60 + "]");
                }
                if (selectedIndex == 2) {
                    // “小时”的处理
                    // 将文本框的检验类清除,并重新加入自定义检验类
                    collectTextField.clearValidaters();
                    collectTextField.addValidater(new NumberRangeValidater(1, 24));
                    collectTextField.setText("1");
                    collectTextField.putClientProperty("ctooltip", "[" + 1 + "," + 24 + "]");
                }
            }

        });
    }

    /**
     * 描述: 从界面获取信息内容到任务Bean实体类中
     */
    public void getBasicInfo(TaskBean taskBean) {
        // Integer.parseInt throws NumberFormatException if either duration field holds empty or
        // non-numeric text.
        taskBean.setTaskName(getTaskNameField().getText());
        taskBean.setUsed(getUsedCheckBox().isSelected());

        TaskScheduleBean taskScheduleBean = taskBean.getTaskScheduleBean();
        // If the task has no schedule yet, a new one is created and attached at the end of the
        // method.
        if (taskScheduleBean == null) {
            taskScheduleBean = new TaskScheduleBean();
        }

        taskBean.setCyleType(CycleType.PERIODIC);

        // 获取执行开始时间
        taskBean.setStartTime(DateTimeUtil.getDateTimeStr(this.exeStartTime.getDate()));

        // 获取监测时间秒数
        int monitorText = Integer.parseInt(monitorTextField.getText());
        int monitorIndex = monitorComboBox.getSelectedIndex();
        switch (monitorIndex) {
        case 0:
            // The unit index gives a seconds multiplier: 2 with hours gives 7200; an index outside
            // 0 to 2 leaves monitor at its previous value.
            monitor = monitorText * 60;
            break;
        case 1:
            monitor = monitorText * 60 * 60;
            break;
        case 2:
            monitor = monitorText * 60 * 60 * 24;
            break;
        default:
            break;
        }
        // 计算结束时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The end time is the start plus the monitor period; the largest allowed period, 7 days,
        // is 604800 s, or 604800000 ms, which still fits in an int.
        long date = this.exeStartTime.getDate().getTime() + monitor * 1000;
        taskBean.setEndTime(format.format(date));

        // 获取采集时间间隔
        int text = Integer.parseInt(collectTextField.getText());
        int selectedIndex = collectComboBox.getSelectedIndex();
        switch (selectedIndex) {
        case 0:
            // Example: 5 with minutes selected stores 300 seconds.
            timeInterval = text;
            break;
        case 1:
            timeInterval = text * 60;
            break;
        case 2:
            timeInterval = text * 60 * 60;
            break;
        default:
            break;
        }

        // Only the interval goes into the schedule; the monitor period is kept in the monitor
        // field.
        taskScheduleBean.setTimeIntervalInSeconds(timeInterval); // 设置间隔
        taskBean.setTaskScheduleBean(taskScheduleBean);

    }

    /**
     * A null task leaves the form unchanged.
     */
    public void setBasicInfo(TaskBean taskBean) {
        if (taskBean == null) {
            return;
        }

        getTaskNameField().setEditable(true);
        getTaskNameField().setText(taskBean.getTaskName());

        getUsedCheckBox().setSelected(taskBean.isUsed());

        // 设置采集周期
        int timeInterval = taskBean.getTaskScheduleBean().getTimeIntervalInSeconds();
        // The thresholds match MsanManagementUtil.getTimeInterval; the unit is selected before the
        // text is set, because a unit change fires the listener that overwrites the text with the
        // lower bound.
        if (timeInterval <= 60) {
            getCollectComboBox().setSelectedIndex(0);
            getCollectTextField().setText(timeInterval + "");
        } else if (timeInterval <= 3600) {
            getCollectComboBox().setSelectedIndex(1);
            getCollectTextField().setText((timeInterval / 60) + "");
        } else {
            getCollectComboBox().setSelectedIndex(2);
            // Integer division truncates, so 5400 seconds shows as 1 hour.
            getCollectTextField().setText((timeInterval / 3600) + "");
        }

        // 设置监测周期
        MsanEndtoEndTaskParamIce t1 = (MsanEndtoEndTaskParamIce) taskBean.getExtendBean();

        // The monitor period is read from the task's MsanEndtoEndTaskParamIce extend bean, which
        // must be of that type or the cast fails.
        long diff = t1.iMonitorCycle;

        // Same rule as for the interval: up to 3600 s shows in minutes, up to 86400 s in hours,
        // and longer in days, so 172800 shows as 2 days.
        if (diff <= 3600l) {
            getMonitorComboBox().setSelectedIndex(0);
            getMonitorTextField().setText((diff / 60l) + "");
        } else if (diff <= (24 * 3600l)) {
            getMonitorComboBox().setSelectedIndex(1);
            getMonitorTextField().setText((diff / 3600l) + "");
        } else {
            getMonitorComboBox().setSelectedIndex(2);
            getMonitorTextField().setText((diff / 3600l / 24l) + "");
        }
        // 设置执行开始时间
        Date exeStartTime = com.welmerex.component.util.DateTimeUtil
                .getTime(taskBean.getStartTime());
        // The local timeInterval and exeStartTime declared in this method shadow the fields, so
        // neither field is changed here.
        getExeStartTime().setDate(exeStartTime);

    }

    public JComboBox getMonitorComboBox() {
        return monitorComboBox;
    }

    public TipTextField getMonitorTextField() {
        return monitorTextField;
    }

    public JComboBox getCollectComboBox() {
        return collectComboBox;
    }

    public TipTextField getCollectTextField() {
        return collectTextField;
    }

    public UDateChooser getExeStartTime() {
        return exeStartTime;
    }

    /**
     * Replacing the chooser after createCenterPanel does not change the component already laid
     * out, but getBasicInfo then reads the new one.
     */
    public void setExeStartTime(UDateChooser exeStartTime) {
        this.exeStartTime = exeStartTime;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getMonitor() {
        return monitor;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

}
