/*
 * Lets users edit time ranges in a switch configuration table by packing each row's separate year,
 * month, day, weekday, hour, minute and second columns into one TimeBean for the start cell and
 * one for the end cell, then splitting the beans back before sending. updateData builds the beans
 * from the row columns. The custom TimeRangeCellEditor edits them through a pattern-driven text
 * field plus a weekday combo box. beforeSend writes the parts back, zeroing those the time type
 * does not use. In create mode, preHandle fills the group selector by reading another
 * configuration from the device, afterEdit resets both times when the user changes the time type,
 * and validateAllData rejects a group and range id pair already present in the config component's
 * table; beforeEdit records the type that afterEdit compares against.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.SwitchHandleUtils;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.DefaultFHCellEditor;
import com.welmerex.component.text.DateTextField;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class TimeRangeExtraHandle extends AbstractExtraHandle {

    /**
     * Time type codes read from TIME_TYPE_COL; they choose which date parts a range uses, the
     * display pattern and how typed text is completed before parsing. DEFAULT_TIME_TYPE is the
     * type of every new TimeBean and the recorded type before any edit.
     */
    private static final int ABSOLUTE = 1;
    private static final int EVERY_YEAR = 2;
    private static final int EVERY_MONTH = 3;
    private static final int EVERY_WEEKDAY = 4;
    private static final int EVERY_WEEKEND = 5;
    private static final int EVERY_WEEK = 6;
    private static final int EVERY_DAY = 7;
    private static final int EVERY_HOUR = 8;
    private static final int DEFAULT_TIME_TYPE = EVERY_HOUR;

    /**
     * Column of row 0 in table 0 whose field becomes a select list of group ids in create mode.
     */
    private static final int RELEVANT_GROUP_COL = 2;

    /**
     * Child indexes of a row node. TIME_RANG_GROUP_COL is read both from the other configuration's
     * rows and from this page. START_TIME_COL and END_TIME_COL hold TimeBean values for display
     * and editing, while the per-part columns hold long values.
     */
    private static final int TIME_RANG_GROUP_COL = 2;
    private static final int TIME_RANG_COL = 3;
    private static final int TIME_TYPE_COL = 4;
    private static final int START_YEAR_COL = 5;
    private static final int START_MONTH_COL = 6;
    private static final int START_DAY_COL = 7;
    private static final int START_WEEK_COL = 8;
    private static final int START_HOUR_COL = 9;
    private static final int START_MIN_COL = 10;
    private static final int START_SEC_COL = 11;
    private static final int END_YEAR_COL = 12;
    private static final int END_MONTH_COL = 13;
    private static final int END_DAY_COL = 14;
    private static final int END_WEEK_COL = 15;
    private static final int END_HOUR_COL = 16;
    private static final int END_MIN_COL = 17;
    private static final int END_SEC_COL = 18;
    private static final int START_TIME_COL = 20;
    private static final int END_TIME_COL = 21;

    private final Logger logger = Logger.getLogger(TimeRangeExtraHandle.class);
    private final ResourceBundle resource = ResourceManager.getBundle(TimeRangeExtraHandle.class);
    /**
     * Type read by beforeEdit; afterEdit compares the new type with it to decide whether to reset
     * the times. It is shared by all rows, so it only pairs a beforeEdit with the afterEdit that
     * follows it.
     */
    private int timeTypeBeforeEdit = DEFAULT_TIME_TYPE;

    @Override
    public int getConfigId() {
        return 17351;
    }

    @Override
    public boolean preHandle() {
        // Only create mode turns the group field into a select list. If the group read fails,
        // returning false stops preHandle before the time editors are installed and before
        // super.preHandle runs.
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            FieldElement timeGroupField = getFieldElement(0, RELEVANT_GROUP_COL);
            timeGroupField.setStyle(FieldStyle.SELECT);
            SelectCellModel timeGroupModel = new SelectCellModel();
            List<SelectItem> timeGroupItems = Lists.newArrayList();
            if (!getTimeRangeGroupIds(timeGroupItems)) {
                return false;
            }
            timeGroupModel.setItems(timeGroupItems);
            timeGroupField.setCellModel(timeGroupModel);
        }

        //自定义编辑器
        //编辑开始时间
        FieldElement startTimeField = getFieldElement(0, START_TIME_COL);
        startTimeField.setStyle(FieldStyle.CUSTOM);
        CustomCellModel startTimeCellModel = new CustomCellModel();
        startTimeCellModel.setCellRenderer(new DefaultTableCellRenderer());
        startTimeCellModel.setCellEditor(new TimeRangeCellEditor());
        startTimeField.setCellModel(startTimeCellModel);

        //编辑结束时间
        FieldElement endTimeField = getFieldElement(0, END_TIME_COL);
        endTimeField.setStyle(FieldStyle.CUSTOM);
        CustomCellModel endTimeCellModel = new CustomCellModel();
        endTimeCellModel.setCellRenderer(new DefaultTableCellRenderer());
        endTimeCellModel.setCellEditor(new TimeRangeCellEditor());
        endTimeField.setCellModel(endTimeCellModel);
        return super.preHandle();
    }

    /**
     * Reads configuration 17350 for the same NE from the device and adds each row's group value as
     * a select item labelled with the value's text. When the read fails it shows an error and
     * returns false without adding any item.
     */
    private boolean getTimeRangeGroupIds(List<SelectItem> items) {
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean client = ClientInfoFactory.create(0);
        PageDataBean groupData = new PageDataBean();
        BusinessBean groupBusiness = buildOtherBusinessBean(17350, business.getNeID(),
                business.getNeID(), -1, -1);
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = helper.readDeviceConfiguration(client, groupBusiness, groupData, false, errorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
            handErrorMag(resource.getString("queryGroupIdFailed"));
            return false;
        }
        TableDataBean tableData = groupData.getTableData(0);
        // Rows with a null group value are skipped, so the list can be shorter than the row count;
        // repeated values are kept as returned.
        for (int row = 0; row < tableData.getRowCount(); ++row) {
            NodeDataBean nodeBean = tableData.getNodeData(row, TIME_RANG_GROUP_COL);
            Object groupIdValue = nodeBean.getValue();
            if(groupIdValue != null) {
                items.add(new SelectItem(groupIdValue.toString(), groupIdValue));
            }
        }
        return true;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int row, int column) {
        // Only the time type column is tracked; edits to other columns leave timeTypeBeforeEdit as
        // it was.
        if (column == TIME_TYPE_COL) {
            TableDataBean tableData = getPageData().getTableData(0);
            NodeDataBean rowNode = tableData.getNodeData(row);
            timeTypeBeforeEdit = SwitchHandleUtils.getIntValue(rowNode, TIME_TYPE_COL);
        }

        return super.beforeEdit(tableIndex, row, column);
    }

    @Override
    public boolean afterEdit(int tableIndex, int row, int column) {
        //当用户修改了时间类型之后，需要重置时间为默认值
        if (column == TIME_TYPE_COL && BizTableUtil.isAfterManualEdit() &&
                business.getConfigType() == ConfigType.SWITCH_CREATE) {
            TableDataBean tableData = getPageData().getTableData(0);
            NodeDataBean rowNode = tableData.getNodeData(row);
            int timeType = SwitchHandleUtils.getIntValue(rowNode, TIME_TYPE_COL);
            if (timeType != timeTypeBeforeEdit) {
                resetTimeNode(rowNode, timeType, START_TIME_COL);
                resetTimeNode(rowNode, timeType, END_TIME_COL);
            }
        }

        return super.afterEdit(tableIndex, row, column);
    }

    /**
     * Replaces the cell value with a new TimeBean of the given type; its time and weekday are
     * taken from LocalDateTime.now() when it is constructed.
     */
    private void resetTimeNode(NodeDataBean rowNode, int timeType, int timeCol) {
        NodeDataBean timeNode = rowNode.getChildAt(timeCol);
        TimeBean timeBean = new TimeBean();
        timeBean.setType(timeType);
        timeNode.setValue(timeBean);
    }

    @Override
    public boolean updateData() {
        // Runs over every row of table 0 so each row's start and end cells hold a TimeBean before
        // they are displayed and edited.
        TableDataBean tableData = getPageData().getTableData(0);
        for (int row = 0; row < tableData.getRowCount(); ++row) {
            updateTimeNode(row);
        }
        return super.updateData();
    }

    private void updateTimeNode(int row){
        TableDataBean tableData = getPageData().getTableData(0);
        NodeDataBean rowNode = tableData.getNodeData(row);
        int timeType = SwitchHandleUtils.getIntValue(rowNode, TIME_TYPE_COL);
        // A row whose type reads as 0 gets no bean, and its time cells keep whatever value they
        // had.
        if (timeType == 0) {
            return;
        }
        nodesToTimeBean(rowNode, timeType, START_YEAR_COL, START_MONTH_COL, START_DAY_COL, START_WEEK_COL, START_HOUR_COL,
                START_MIN_COL, START_SEC_COL, START_TIME_COL);

        nodesToTimeBean(rowNode, timeType, END_YEAR_COL, END_MONTH_COL, END_DAY_COL, END_WEEK_COL, END_HOUR_COL,
                END_MIN_COL, END_SEC_COL, END_TIME_COL);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Beans are split back only when the superclass accepts the send; otherwise the part
        // columns stay as they were. Every row of table 0 is processed, not only those listed in
        // rows.
        boolean result = super.beforeSend(sendToDevice, rows);
        if (result) {
            TableDataBean tableData = getPageData().getTableData(0);
            for (int row = 0; row < tableData.getRowCount(); ++row) {
                NodeDataBean rowNode = tableData.getNodeData(row);
                int timeType = SwitchHandleUtils.getIntValue(rowNode, TIME_TYPE_COL);
                // The result of timeBeanToNodes is not checked; rows without a bean or time keep
                // their existing part values.
                timeBeanToNodes(rowNode, timeType, START_YEAR_COL, START_MONTH_COL, START_DAY_COL, START_WEEK_COL,
                        START_HOUR_COL, START_MIN_COL, START_SEC_COL, START_TIME_COL);
                timeBeanToNodes(rowNode, timeType, END_YEAR_COL, END_MONTH_COL, END_DAY_COL, END_WEEK_COL, END_HOUR_COL,
                        END_MIN_COL, END_SEC_COL, END_TIME_COL);
            }
        }

        return result;
    }

    @Override
    public boolean validateAllData(OperationType type, int[] rows){
        // The duplicate check applies only when creating. Group and range ids come from row 0 of
        // table 0 and are compared with children 2 and 3 of every row in the config component's
        // table; a match shows an error and blocks the operation. If either id is null, the check
        // is skipped.
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            Long timeRangeGroupId = getTableLongValue(0, 0, TIME_RANG_GROUP_COL, new int[0]);
            Long timeRangeId = getTableLongValue(0, 0, TIME_RANG_COL, new int[0]);
            if (timeRangeGroupId != null && timeRangeId != null) {
                TableDataBean componentTableData = getConfigComponentData();
                for (int row = 0; row < componentTableData.getRowCount(); ++row) {
                    NodeDataBean rowNode = componentTableData.getNodeData(row);
                    Long groupId = this.getLongValue(rowNode.getChildAt(2));
                    Long rangeId = this.getLongValue(rowNode.getChildAt(3));
                    if (timeRangeGroupId.equals(groupId) && timeRangeId.equals(rangeId)) {
                        handErrorMag(resource.getString("timeRangeIdRepeat"));
                        return false;
                    }
                }
            }
        }
        return super.validateAllData(type,rows);
    }

    /**
     * Looks up the general config component through the context and returns its first table, or
     * null when the context or the component is absent.
     */
    private TableDataBean getConfigComponentData() {
        if (context != null) {
            GeneralConfigComponent configComponent = context.lookup(GeneralConfigComponent.class);
            if (configComponent != null) {
                PageDataBean configPageData = configComponent.getPageData();
                return configPageData.getTableData(0);
            }
        }
        return null;
    }

    /**
     * If the cell already holds a TimeBean, only its type is updated, so edited values survive a
     * later updateData. Otherwise a new bean is built; outside create mode its time comes from the
     * row's part columns via toDateTime. A week value outside 1..7, such as 0, leaves the bean's
     * default weekday, which is the current day.
     */
    private void nodesToTimeBean(NodeDataBean rowNode, int timeType, int yearCol, int monthCol, int dayCol, int weekCol,
                                 int hourCol, int minCol, int secCol, int timeCol) {
        NodeDataBean timeNode = rowNode.getChildAt(timeCol);
        if (timeNode.getValue() instanceof TimeBean) {
            ((TimeBean) timeNode.getValue()).setType(timeType);
        } else {
            TimeBean timeBean = new TimeBean();
            if (business.getConfigType() != ConfigType.SWITCH_CREATE) {
                //create的时候没有值，构造一个类型即可
                int year = SwitchHandleUtils.getIntValue(rowNode, yearCol);
                int month = SwitchHandleUtils.getIntValue(rowNode, monthCol);
                int day = SwitchHandleUtils.getIntValue(rowNode, dayCol);
                int week = SwitchHandleUtils.getIntValue(rowNode, weekCol);
                int hour = SwitchHandleUtils.getIntValue(rowNode, hourCol);
                int min = SwitchHandleUtils.getIntValue(rowNode, minCol);
                int sec = SwitchHandleUtils.getIntValue(rowNode, secCol);
                // toDateTime passes the parts to LocalDateTime.of, which throws DateTimeException
                // for out-of-range values such as month 0 for an absolute type.
                timeBean.setTime(toDateTime(timeType, year, month, day, hour, min, sec));
                if (week >= DayOfWeek.MONDAY.getValue() && week <= DayOfWeek.SUNDAY.getValue()) {
                    timeBean.setDayOfWeek(DayOfWeek.of(week));
                }
            }
            timeBean.setType(timeType);
            timeNode.setValue(timeBean);
        }
    }

    //将TimeBean的时间进行拆分
    private boolean timeBeanToNodes(NodeDataBean rowNode, int timeType, int yearCol, int monthCol, int dayCol, int weekCol,
                                 int hourCol, int minCol, int secCol, int timeCol) {
        // Returns false without touching the part columns when the cell holds no TimeBean or the
        // bean has no time.
        NodeDataBean timeNode = rowNode.getChildAt(timeCol);
        if(!(timeNode.getValue() instanceof TimeBean)){
            return false;
        }
        TimeBean timeBean = (TimeBean) timeNode.getValue();
        if (timeBean == null || timeBean.getTime() == null) {
            return false;
        }
        LocalDateTime time = timeBean.getTime();

        NodeDataBean yearNode = rowNode.getChildAt(yearCol);
        NodeDataBean monthNode = rowNode.getChildAt(monthCol);
        NodeDataBean dayNode = rowNode.getChildAt(dayCol);
        NodeDataBean weekNode = rowNode.getChildAt(weekCol);
        NodeDataBean hourNode = rowNode.getChildAt(hourCol);
        NodeDataBean minNode = rowNode.getChildAt(minCol);
        NodeDataBean secNode = rowNode.getChildAt(secCol);

        // All parts start at 0 and hour, minute and second are always filled in; the switch then
        // fills only the parts the type uses. Example: EVERY_YEAR with 1980-03-15 08:30:00 writes
        // year 0, month 3, day 15, week 0, hour 8, minute 30, second 0.
        yearNode.setValue((long) 0);
        monthNode.setValue((long) 0);
        dayNode.setValue((long) 0);
        weekNode.setValue((long) 0);
        hourNode.setValue((long) time.getHour());
        minNode.setValue((long) time.getMinute());
        secNode.setValue((long) time.getSecond());
        switch (timeType) {
            case ABSOLUTE:
                yearNode.setValue((long) time.getYear());
                monthNode.setValue((long) time.getMonthValue());
                dayNode.setValue((long) time.getDayOfMonth());
                break;
            case EVERY_MONTH:
                dayNode.setValue((long) time.getDayOfMonth());
                break;
            case EVERY_YEAR:
                monthNode.setValue((long) time.getMonthValue());
                dayNode.setValue((long) time.getDayOfMonth());
                break;
            case EVERY_DAY:
            case EVERY_WEEKDAY:
            case EVERY_WEEKEND:
                break;
            // Every-hour ranges carry only minute and second, so the hour written above is cleared
            // back to 0.
            case EVERY_HOUR:
                hourNode.setValue((long) 0);
                break;
            case EVERY_WEEK:
                // A null weekday leaves the week column at 0.
                DayOfWeek dayOfWeek = timeBean.getDayOfWeek();
                if(dayOfWeek != null){
                    weekNode.setValue((long) timeBean.getDayOfWeek().getValue());
                }
                break;
            // An unknown type returns false after the zeros and the hour, minute and second have
            // already been written.
            default:
                return false;
        }
        return true;
    }

    private LocalDateTime toDateTime(int timeType, int year, int month, int day, int hour, int min, int sec) {
        // Fills fixed values into the parts the type does not use, so LocalDateTime.of gets a
        // valid date: year 1980 and month or day 1. Because 1980 is a leap year, a yearly range on
        // 29 February can be built. January has 31 days, so EVERY_MONTH accepts any day from 1 to
        // 31, e.g. day 31 at 23:00:00 gives 1980-01-31T23:00.
        switch (timeType) {
            case EVERY_YEAR:
                //设定一个闰年
                return LocalDateTime.of(1980, month, day, hour, min, sec);
            case EVERY_MONTH:
                return LocalDateTime.of(1980, 1, day, hour, min, sec);
            case EVERY_WEEKDAY:
            case EVERY_WEEKEND:
            case EVERY_DAY:
            case EVERY_HOUR:
            case EVERY_WEEK:
                return LocalDateTime.of(1980, 1, 1, hour, min, sec);
            case ABSOLUTE:
            // ABSOLUTE and any unknown type use every part as given.
            default:
                return LocalDateTime.of(year, month, day, hour, min, sec);
        }
    }

    /**
     * Completes the editor text to a full "yyyy/MM/dd HH:mm:ss" string by prefixing the parts that
     * the type's pattern from getFormatPattern leaves out. Example: EVERY_HOUR text "05:30"
     * becomes "1980/1/1 00:05:30". When the text does not parse, the exception is logged and null
     * is returned, and the caller keeps the previous time.
     */
    private LocalDateTime parseDateTime(int timeType, String formatText) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        switch (timeType) {
            case EVERY_YEAR:
                //设定一个闰年
                formatText = "1980/" + formatText;
                break;
            case EVERY_MONTH:
                formatText = "1980/1/" + formatText;
                break;
            case EVERY_WEEKDAY:
            case EVERY_WEEKEND:
            case EVERY_DAY:
            case EVERY_WEEK:
                formatText = "1980/1/1 " + formatText;
                break;
            case EVERY_HOUR:
                formatText = "1980/1/1 00:" + formatText;
                break;
            default:
                break;
        }
        try {
            Date date = formatter.parse(formatText);
            // Converts through the system default zone, which SimpleDateFormat also uses by
            // default, so the wall-clock fields normally come back as typed.
            return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
        } catch (ParseException ex) {
            logger.error(ex, ex);
        }
        return null;
    }

    /**
     * Display and edit pattern for each type; the parts it omits are the ones parseDateTime fills
     * in. ABSOLUTE and unknown types show the full date and time. EVERY_WEEK shows only the time
     * because the weekday is shown separately.
     */
    private String getFormatPattern(int timeType) {
        switch (timeType) {
            case ABSOLUTE:
            default:
                return "yyyy/MM/dd HH:mm:ss";
            case EVERY_DAY:
            case EVERY_WEEKDAY:
            case EVERY_WEEKEND:
            case EVERY_WEEK:
                return "HH:mm:ss";
            case EVERY_YEAR:
                return "MM/dd HH:mm:ss";
            case EVERY_MONTH:
                return "dd HH:mm:ss";
            case EVERY_HOUR:
                return "mm:ss";
        }
    }

    /**
     * Short weekday name in the default locale, used both in the cell text and in the combo box
     * labels.
     */
    private String displayDayOfWeek(DayOfWeek dayOfWeek) {
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }

    /**
     * Value held in the start and end time cells. The text field caches the display string; every
     * setter clears it, so toString rebuilds it through update on the next call. A new bean has
     * the default type and the current time and weekday.
     */
    private class TimeBean {

        private int type = DEFAULT_TIME_TYPE;
        private LocalDateTime time = LocalDateTime.now();
        private DayOfWeek dayOfWeek = time.getDayOfWeek();
        private String text;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
            this.text = null;
        }

        public LocalDateTime getTime() {
            return time;
        }

        public void setTime(LocalDateTime time) {
            this.time = time;
            this.text = null;
        }

        public DayOfWeek getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(DayOfWeek dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
            this.text = null;
        }

        //更新TimeBean的text的值
        public void update() {
            // For EVERY_WEEK, a short weekday name and a space come before the time, e.g. "Mon
            // 08:00:00" in an English locale.
            StringBuilder builder = new StringBuilder();
            if (this.type == EVERY_WEEK && dayOfWeek != null) {
                builder.append(displayDayOfWeek(dayOfWeek)).append(" ");
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(getFormatPattern(type));
            builder.append(time.format(formatter));
            this.text = builder.toString();
        }

        @Override
        public String toString(){
            if(text == null){
                update();
            }
            return text;
        }

    }

    /**
     * Editor for the time cells: a date text field using the bean's pattern and, for EVERY_WEEK, a
     * weekday combo box on the left. It changes the bean it was given and returns that same bean.
     */
    private class TimeRangeCellEditor extends DefaultFHCellEditor implements TableCellEditor {

        /**
         * One combo box per editor, reused for every cell that editor edits.
         */
        private final JComboBox weekComboBox = createWeekComboBox();
        private DateTextField timeField;
        private TimeBean timeBean;

        public TimeRangeCellEditor() {
        }

        @Override
        public Object getCellEditorValue() {
            // The combo box selection is copied into the bean whatever the type; a newly filled
            // combo box starts with Monday selected.
            if (this.timeBean != null && this.timeField != null) {
                Object select = weekComboBox.getSelectedItem();
                if (select instanceof SelectItem) {
                    this.timeBean.setDayOfWeek((DayOfWeek) (((SelectItem) select).getValue()));
                }
                // Text that does not parse leaves the bean's previous time in place.
                LocalDateTime dateTime = parseDateTime(this.timeBean.getType(), this.timeField.getText());
                if (dateTime != null) {
                    this.timeBean.setTime(dateTime);
                }
                return this.timeBean;
            }
            // When no edit has been started, a fresh default bean is returned.
            return new TimeBean();
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Any value that is not a bean is replaced by a new default bean, so editing starts
            // from the current time.
            if (value instanceof TimeBean) {
                this.timeBean = (TimeBean) value;
            } else {
                timeBean = new TimeBean();
            }
            JPanel panel = new JPanel(new BorderLayout());

            String formatPattern = getFormatPattern(timeBean.getType());
            // A new text field is built for every edit so that its pattern matches the bean's
            // current type.
            this.timeField = TextFieldFactory.createDateField(formatPattern, 2);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(formatPattern);
            timeField.setText(timeBean.getTime().format(formatter));
            panel.add(timeField, BorderLayout.CENTER);

            if (this.timeBean.getType() == EVERY_WEEK) {
                this.weekComboBox.setVisible(true);
                if (this.timeBean.getDayOfWeek() != null) {
                    // DayOfWeek values run from 1 (Monday) to 7 (Sunday) and the items are added
                    // in that order, so value minus 1 is the item index; FRIDAY (5) selects index
                    // 4.
                    this.weekComboBox.setSelectedIndex(this.timeBean.getDayOfWeek().getValue() - 1);
                }
                panel.add(this.weekComboBox, BorderLayout.WEST);
            }

            return panel;
        }

        /**
         * Each item carries its DayOfWeek as the value that getCellEditorValue reads back; the box
         * is not editable, so only these seven days can be chosen.
         */
        private JComboBox createWeekComboBox() {
            JComboBox comboBox = new JComboBox<>();
            comboBox.addItem(new SelectItem(displayDayOfWeek(DayOfWeek.MONDAY), DayOfWeek.MONDAY));
            comboBox.addItem(new SelectItem(displayDayOfWeek(DayOfWeek.TUESDAY), DayOfWeek.TUESDAY));
            comboBox.addItem(new SelectItem(displayDayOfWeek(DayOfWeek.WEDNESDAY), DayOfWeek.WEDNESDAY));
            comboBox.addItem(new SelectItem(displayDayOfWeek(DayOfWeek.THURSDAY), DayOfWeek.THURSDAY));
            comboBox.addItem(new SelectItem(displayDayOfWeek(DayOfWeek.FRIDAY), DayOfWeek.FRIDAY));
            comboBox.addItem(new SelectItem(displayDayOfWeek(DayOfWeek.SATURDAY), DayOfWeek.SATURDAY));
            comboBox.addItem(new SelectItem(displayDayOfWeek(DayOfWeek.SUNDAY), DayOfWeek.SUNDAY));
            comboBox.setEditable(false);
            return comboBox;
        }
    }
}
