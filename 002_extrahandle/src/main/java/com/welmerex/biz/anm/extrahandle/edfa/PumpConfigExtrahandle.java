/*
 * Customizes the pump configuration page. Temperature and power columns are declared as float
 * columns with a divisor of 10 and one decimal place, and the three alarm-enable columns get a
 * custom editor and renderer. beforeSend checks that each row's current, temperature and power
 * thresholds are ordered higher ≥ high > low ≥ lower, then rewrites the enable cells to raw
 * values. After a read, afterSend also loads a second configuration into alarmStatPageData and
 * copies its three alarm states per row into the main table. After a database write, it writes
 * that same page data back. alarmStatPageData is the state shared between afterSend and
 * setAlarmState, and all table work is on table 0.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.openide.util.Lookup;

/**
 * 
 * <p>
 * 标题: 业务扩展逻辑处理类
 * </p>
 * <p>
 * 描述: 该类的作用是为泵浦配置提供定制功能
 * </p>
 */
public class PumpConfigExtrahandle extends AbstractSwitchExtraHandle
{

    /**
     * Message source for "ThresholdError", which checkThreShold formats with a 1-based row number.
     */
    ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    // 需要做一位小数转换的列索引号
    private static final int PUMP_TEMPERATURE_COL = 8; // 管壳温度
    private static final int PUMP_POWER_COL = 15; // 电源

    // 使能性相关列索引
    private static final int CURRENT_ALARM_ENABLE_COL = 2; // 泵浦电流配置 电流告警使能
    private static final int TEMPERATURE_ALARM_ENABLE_COL = 9; // 管壳温度 温度告警使能
    private static final int POWER_ALARM_ENABLE_COL = 16; // 电源 电源告警使能

    // 门限列索引
    private static final int CURRENT_HIGHER_THRESHOLD_COL = 4; // 泵浦电流配置 电流门限上上限
    private static final int TEMPERATURE_HIGHER_THRESHOLD_COL = 11; // 管壳温度配置 管壳温度门限上上限
    private static final int POWER_HIGHER_THRESHOLD_COL = 18; // 电源配置 电源门限上上限

    private static final int CURRENT_HIGH_THRESHOLD_COL = 5; // 泵浦电流配置 电流门限上限
    private static final int TEMPERATURE_HIGH_THRESHOLD_COL = 12; // 管壳温度配置 管壳温度门限上限
    private static final int POWER_HIGH_THRESHOLD_COL = 19; // 电源配置 电源门限上限

    private static final int CURRENT_LOW_THRESHOLD_COL = 6; // 泵浦电流配置 电流门限下限
    private static final int TEMPERATURE_LOW_THRESHOLD_COL = 13; // 管壳温度配置 管壳温度门限下限
    private static final int POWER_LOW_THRESHOLD_COL = 20; // 电源配置 电源门限下限

    private static final int CURRENT_LOWER_THRESHOLD_COL = 7; // 泵浦电流配置 电流门限下下限
    private static final int TEMPERATURE_LOWER_THRESHOLD_COL = 14; // 管壳温度配置 管壳温度门限下下限
    private static final int POWER_LOWER_THRESHOLD_COL = 21; // 电源配置 电源门限下下限

    // 当前告警状态列索引
    private static final int CURRENT_ALARMSTAT_COL = 3; // 泵浦电流配置 当前告警状态
    /**
     * Columns 3, 10 and 17 are filled by setAlarmState from subcolumns 0, 1 and 2 of
     * alarmStatPageData, not from this page's own read.
     */
    private static final int TEMPERATURE_ALARMSTAT_COL = 10; // 管壳温度配置 当前告警状态
    private static final int POWER_ALARMSTAT_COL = 17; // 电源配置 当前告警状态

    // 读到的告警状态数据中的子列索引
    private static final int CURRENT_ALARMSTAT_SUBCOL = 0; // 泵浦电流 当前告警状态
    private static final int TEMPERATURE_ALARMSTAT_SUBCOL = 1; // 管壳温度 当前告警状态
    private static final int POWER_ALARMSTAT_SUBCOL = 2; // 电源 当前告警状态

    /**
     * Resolved once per instance from the default Lookup and used by afterSend for the extra reads
     * and writes.
     */
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    /**
     * Holds the extra configuration's data between calls. Device or database reads in afterSend
     * fill it, and a database write stores it unchanged, so a write stores whatever the last read
     * left here.
     */
    PageDataBean alarmStatPageData = new PageDataBean();

    /**
     * The logger is created for AnmObjectAccess, so messages from this class appear under that
     * class's category.
     */
    private static Logger logger = Logger.getLogger(AnmObjectAccess.class);

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 18007 };
    }

    @Override
    public int[] getFloatColumns()
    {
        // Only temperature and power columns are scaled. The current threshold columns 4–7 are
        // absent, so current thresholds stay plain integers.
        return new int[] { PUMP_TEMPERATURE_COL, PUMP_POWER_COL, TEMPERATURE_HIGHER_THRESHOLD_COL, TEMPERATURE_HIGH_THRESHOLD_COL,
                TEMPERATURE_LOW_THRESHOLD_COL, TEMPERATURE_LOWER_THRESHOLD_COL, POWER_HIGHER_THRESHOLD_COL, POWER_HIGH_THRESHOLD_COL,
                POWER_LOW_THRESHOLD_COL, POWER_LOWER_THRESHOLD_COL };
    }

    @Override
    protected double getFloatConvertDivisor(int fieldIndex)
    {
        return 10;
    }

    @Override
    protected int getFloatPrecision(int fieldIndex)
    {
        return 1;
    }

    @Override
    public boolean preHandle()
    {
        // Delegates entirely to the inherited dealRelatedData, whose result becomes the return
        // value.
        return dealRelatedData();
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type)
    {
        // The bean addresses configuration 18024 on the same network element, using the element ID
        // as both the NE ID and the object ID.
        BusinessBean bean = new BusinessBean();
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());
        bean.setConfigID(18024);
        ErrorCode errorCode;

        try
        {
            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            errorCode = new ErrorCode();

            // Device and database reads refresh alarmStatPageData and then copy its states into
            // the table. A database write stores alarmStatPageData, and any other operation type
            // does nothing here. The reads run whether or not isSendSuccess is true.
            if (OperationType.READ_DEVICE == type)
            {
                errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), bean, alarmStatPageData, false,
                        configErrorMessage);
                setAlarmState();
            }
            else if (OperationType.READ_DATABASE == type)
            {
                errorCode = businessHelper.readDatabaseConfiguration(ClientInfoFactory.create(0), bean, alarmStatPageData);
                setAlarmState();
            }
            else if (OperationType.WRITE_DATABASE == type)
            {
                errorCode = businessHelper.writeDatabaseConfiguration(ClientInfoFactory.create(0), bean, alarmStatPageData);
            }
        }
        catch (Exception ex)
        {
            // Any exception is logged and swallowed, so super.afterSend still runs and its result
            // is returned.
            logger.error(ex, ex);
        }

        return super.afterSend(isSendSuccess, type);
    }

    /**
     * 设置告警状态
     * 
     */
    private void setAlarmState()
    {
        // For each row of table 0, the three alarm states are copied from subcolumns 0–2 of the
        // alarm-state table. A null source value leaves the existing cell unchanged.
        for (int ii = 0; ii < getTableRowCount(0); ii++)
        {
            // 泵浦电流告警
            Object object1 = alarmStatPageData.getTableValue(0, ii, CURRENT_ALARMSTAT_SUBCOL);
            if (null != object1)
            {
                getNodeDataBean(0, ii, CURRENT_ALARMSTAT_COL).setValue(object1);
            }

            // 管壳温度告警
            Object object2 = alarmStatPageData.getTableValue(0, ii, TEMPERATURE_ALARMSTAT_SUBCOL);
            if (null != object2)
            {
                getNodeDataBean(0, ii, TEMPERATURE_ALARMSTAT_COL).setValue(object2);
            }

            // 电源
            Object object3 = alarmStatPageData.getTableValue(0, ii, POWER_ALARMSTAT_SUBCOL);
            if (null != object3)
            {
                getNodeDataBean(0, ii, POWER_ALARMSTAT_COL).setValue(object3);
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        // The base result comes first, and threshold failures can only turn it to false.
        boolean brt = super.beforeSend(sendToDevice, rows);

        // 检查泵浦电流、管壳温度、电源配置 门限上上限 >= 门限上限 > 门限下限 >= 门限下下限
        if (!checkThreShold(CURRENT_HIGHER_THRESHOLD_COL, CURRENT_HIGH_THRESHOLD_COL, CURRENT_LOW_THRESHOLD_COL,
                CURRENT_LOWER_THRESHOLD_COL)
                || !checkThreShold(TEMPERATURE_HIGHER_THRESHOLD_COL, TEMPERATURE_HIGH_THRESHOLD_COL, TEMPERATURE_LOW_THRESHOLD_COL,
                        TEMPERATURE_LOWER_THRESHOLD_COL)
                || !checkThreShold(POWER_HIGHER_THRESHOLD_COL, POWER_HIGH_THRESHOLD_COL, POWER_LOW_THRESHOLD_COL, POWER_LOWER_THRESHOLD_COL))
        {
            // The || short-circuits in the order current, temperature, power. Groups after the
            // first failing one are not checked, and their rows are not reported.
            brt = false;
        }

        // 开关表格
        int[] iCols = new int[] { CURRENT_ALARM_ENABLE_COL, TEMPERATURE_ALARM_ENABLE_COL, POWER_ALARM_ENABLE_COL };
        // This runs even when validation failed, so the enable cells are rewritten whatever is
        // returned.
        switchSelectRowValue(iCols);

        return brt;
    }

    /**
     * 开始编辑前，将使能列中的 Long 值转换为显示字符串
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol)
    {
        // Each of the three enable columns converts a stored Long to its display string. Other
        // columns and non-Long values pass straight to super.startEdit.
        if (curCol == CURRENT_ALARM_ENABLE_COL)
        {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);

            if (node.getValue() instanceof Long)
            {
                EnableCellEditor cellEditor = new EnableCellEditor();
                node.setValue(cellEditor.getItemsString(node.getValue()));
            }
        }

        if (curCol == TEMPERATURE_ALARM_ENABLE_COL)
        {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);

            if (node.getValue() instanceof Long)
            {
                EnableCellEditor cellEditor = new EnableCellEditor();
                node.setValue(cellEditor.getItemsString(node.getValue()));
            }
        }

        if (curCol == POWER_ALARM_ENABLE_COL)
        {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);

            if (node.getValue() instanceof Long)
            {
                EnableCellEditor cellEditor = new EnableCellEditor();
                node.setValue(cellEditor.getItemsString(node.getValue()));
            }
        }

        return super.startEdit(tableIndex, curRow, curCol);
    }

    /**
     * 数据初始化，如果有数据从数据库中读取到的，可能需要修改其对应区块的页面信息（PageData或者PageElement）
     * 
     * @param pageData 页面数据，用于从数据库中读取到的数据进行初始化
     * @param pageElement 页面元素详细定义，用户初始化一体化页面展示区域
     * @param bean 页面对应业务信息实体类
     */
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean)
    {
        // Enable-column cell models are replaced only after the base initialization has run.
        super.initConfigData(pageData, pageElement, bean);
        int[] iRows = new int[] { CURRENT_ALARM_ENABLE_COL, TEMPERATURE_ALARM_ENABLE_COL, POWER_ALARM_ENABLE_COL };
        initSelectRow(iRows);
    }

    /**
     * 开关初始化
     * 
     * @param iRows int[]
     */
    public void initSelectRow(int[] iRows)
    {
        // For each column, the field's old cell model is handed to the EnableCellEditor before
        // setCellModel replaces it on the field.
        for (int ii = 0; ii < iRows.length; ii++)
        {
            FieldElement fieldElement = getFieldElement(0, iRows[ii]);
            fieldElement.setStyle(FieldStyle.CUSTOM);

            CustomCellModel model = new CustomCellModel();
            final EnableCellEditor cellEditor = new EnableCellEditor();
            cellEditor.setCellModel(fieldElement.getCellModel());
            model.setCellEditor(cellEditor);
            model.setCellRenderer(new DefaultTableRenderer()
            {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                        int column)
                {
                    // Null is rendered as it is. A SelectItem is unwrapped, so a freshly edited
                    // cell and a stored raw value show the same text.
                    if (value != null)
                    {
                        if (value instanceof SelectItem)
                        {
                            SelectItem item = (SelectItem) value;
                            value = item.getValue();
                        }

                        value = cellEditor.getItemsString(value);
                    }

                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            });

            fieldElement.setCellModel(model);
        }
    }

    /**
     * 开关
     * 
     * @param iCols int[]
     */
    public void switchSelectRowValue(int[] iCols)
    {
        // Rows are the outer loop here, and every listed column is visited in each row of table 0.
        for (int row = 0; row < getTableRowCount(0); row++)
        {
            for (int ii = 0; ii < iCols.length; ii++)
            {
                NodeDataBean node = getNodeDataBean(0, row, iCols[ii]);
                Object nodeValue = node.getValue();

                // A SelectItem becomes its underlying value, and a Long of 0xFF becomes 0x0F,
                // stored as an Integer because the literal is an int. Anything else is written
                // back as it was.
                if (nodeValue instanceof SelectItem)
                {
                    SelectItem item = (SelectItem) nodeValue;
                    nodeValue = item.getValue();
                }
                else if (nodeValue instanceof Long && 0xFF == ((Long) nodeValue).longValue())
                {
                    nodeValue = 0x0F;
                }

                node.setValue(nodeValue);
            }
        }
    }

    /**
     * 检查门限参数上上限>=上限>下限>=下下限
     * 
     * @param iHigherRow int
     * @param iHighRow int
     * @param iLow int
     * @param iLower int
     * @return boolean true表示正确，false表示不正确
     */
    private boolean checkThreShold(int iHigherRow, int iHighRow, int iLow, int iLower)
    {
        int iTableIndex = 0;
        boolean brt = true;
        // All rows of table 0 are checked without stopping, so every failing row adds its own
        // message.
        TableDataBean tableDataBean = configuration.getPageData().getTableData(iTableIndex);
        int iRowCounter = tableDataBean.getRowCount();

        for (int ii = 0; ii < iRowCounter; ii++)
        {
            // Each cell goes through toString and Integer.parseInt, so all four cells must hold
            // integer strings.
            int iHigherThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iHigherRow).getValue().toString());
            int iHighThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iHighRow).getValue().toString());
            int iLowThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iLow).getValue().toString());
            int iLowerThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iLower).getValue().toString());

            // For example, 60, 50, 20, 10 passes. 60, 70, 20, 10 fails because high exceeds
            // higher, and 60, 50, 20, 30 fails because lower exceeds low.
            if ((iHigherThreshold < iHighThreshold) || (iHighThreshold <= iLowThreshold) || (iLowThreshold < iLowerThreshold))
            {
                brt = false;
                // Rows are numbered from 1 in the message.
                getErrorInfo().add(String.format(bundle.getString("ThresholdError"), ii + 1));
            }
        }

        return brt;
    }
}
