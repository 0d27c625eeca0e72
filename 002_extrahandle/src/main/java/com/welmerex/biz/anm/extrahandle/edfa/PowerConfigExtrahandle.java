/*
 * Customizes the power configuration page for one configuration ID. Ten voltage and current
 * columns are declared as float columns with a divisor of 10 and one decimal place, and the two
 * alarm-enable columns get a custom editor and renderer. initConfigData installs those cell models
 * after the base class has initialized the page, and startEdit turns a raw Long in an enable cell
 * into its display string before editing. beforeSend checks that each row's voltage and current
 * thresholds are ordered higher ≥ high > low ≥ lower, then rewrites the enable cells back to raw
 * values. All table work is on table 0.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JTable;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

/**
 * 
 * <p>
 * 标题: 业务扩展逻辑处理类
 * </p>
 * <p>
 * 描述: 该类的作用是为动力配置提供定制功能
 * </p>
 */
public class PowerConfigExtrahandle extends AbstractSwitchExtraHandle
{

    /**
     * Message source for the "ThresholdError" text, which checkThreShold formats with a 1-based
     * row number.
     */
    ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    // 需要做一位小数转换的列索引号
    private static final int INPUT_VOLTAGE_COL = 2;             // 所有输入电压门限
    private static final int INPUT_CURRENT_COL = 9;             // 所有输入电流门限

    // 使能性相关列索引
    private static final int VOLTAGE_ALARM_ENABLE_COL = 3;      // 所有输入电压门限 电压告警使能
    private static final int CURRENT_ALARM_ENABLE_COL = 10;     // 所有输入电流门限 电流告警使能

    // 门限列索引
    private static final int VOLTAGE_HIGHER_THRESHOLD_COL = 5;  // 所有输入电压门限 电压门限上上限
    private static final int CURRENT_HIGHER_THRESHOLD_COL = 12; // 所有输入电流门限 电流门限上上限

    /**
     * Each group's four threshold columns go to checkThreShold in higher, high, low, lower order:
     * voltage uses 5–8 and current uses 12–15. All eight are also listed as float columns.
     */
    private static final int VOLTAGE_HIGH_THRESHOLD_COL = 6;    // 所有输入电压门限 电压门限上限
    private static final int CURRENT_HIGH_THRESHOLD_COL = 13;   // 所有输入电流门限 电流门限上限

    private static final int VOLTAGE_LOW_THRESHOLD_COL = 7;     // 所有输入电压门限 电压门限下限
    private static final int CURRENT_LOW_THRESHOLD_COL = 14;    // 所有输入电流门限 电流门限下限

    private static final int VOLTAGE_LOWER_THRESHOLD_COL = 8;   // 所有输入电压门限 电压门限下下限
    private static final int CURRENT_LOWER_THRESHOLD_COL = 15;  // 所有输入电流门限 电流门限下下限

    @Override
    public int[] getConfigIds()
    {
        return new int[] { 18005 };
    }

    @Override
    public int[] getFloatColumns()
    {
        return new int[] { INPUT_VOLTAGE_COL, INPUT_CURRENT_COL, VOLTAGE_HIGHER_THRESHOLD_COL, VOLTAGE_HIGH_THRESHOLD_COL,
                VOLTAGE_LOW_THRESHOLD_COL, VOLTAGE_LOWER_THRESHOLD_COL, CURRENT_HIGHER_THRESHOLD_COL, CURRENT_HIGH_THRESHOLD_COL,
                CURRENT_LOW_THRESHOLD_COL, CURRENT_LOWER_THRESHOLD_COL };
    }

    /**
     * fieldIndex is ignored, so every float column uses the same divisor of 10 and, below, the
     * same single decimal place.
     */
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
    public boolean beforeSend(boolean sendToDevice, int[] rows)
    {
        // The base check runs first, and a threshold failure can only turn its result to false,
        // never back to true.
        boolean brt = super.beforeSend(sendToDevice, rows);

        // 检查输入电压、输入电流 门限上上限 >= 门限上限 > 门限下限 >= 门限下下限
        if (!checkThreShold(VOLTAGE_HIGHER_THRESHOLD_COL, VOLTAGE_HIGH_THRESHOLD_COL, VOLTAGE_LOW_THRESHOLD_COL,
                VOLTAGE_LOWER_THRESHOLD_COL)
                || !checkThreShold(CURRENT_HIGHER_THRESHOLD_COL, CURRENT_HIGH_THRESHOLD_COL, CURRENT_LOW_THRESHOLD_COL,
                        CURRENT_LOWER_THRESHOLD_COL))
        {
            // The || short-circuits, so when the voltage check fails the current check is skipped
            // and only voltage rows reach the error list.
            brt = false;
        }

        // 开关表格
        int[] iRows = new int[] { VOLTAGE_ALARM_ENABLE_COL, CURRENT_ALARM_ENABLE_COL };
        // This runs whether or not validation passed, so the enable cells in columns 3 and 10 are
        // rewritten even when false is returned.
        switchSelectRowValue(iRows);

        return brt;
    }

    /**
     * 开始编辑前，将使能列中的 Long 值转换为显示字符串
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol)
    {
        // Only the two enable columns are touched. A value that is not a Long is left as it is,
        // and every column still reaches super.startEdit.
        if (curCol == VOLTAGE_ALARM_ENABLE_COL)
        {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);

            if (node.getValue() instanceof Long)
            {
                EnableCellEditor cellEditor = new EnableCellEditor();
                node.setValue(cellEditor.getItemsString(node.getValue()));
            }
        }

        if (curCol == CURRENT_ALARM_ENABLE_COL)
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
        super.initConfigData(pageData, pageElement, bean);
        int[] iRows = new int[] { VOLTAGE_ALARM_ENABLE_COL, CURRENT_ALARM_ENABLE_COL };
        initSelectRow(iRows);
    }

    /**
     * 开关初始化
     * 
     * @param iRows int[]
     */
    public void initSelectRow(int[] iRows)
    {
        // Each listed column of table 0 gets a new CustomCellModel. The field's previous model is
        // handed to the EnableCellEditor first, because the setCellModel call at the end replaces
        // it on the field.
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
                    // Null is passed straight to the default renderer. A SelectItem is unwrapped
                    // to its value, so both stored forms show the same EnableCellEditor text.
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
     * @param iRows int[]
     */
    public void switchSelectRowValue(int[] iRows)
    {
        for (int ii = 0; ii < iRows.length; ii++)
        {
            for (int row = 0; row < getTableRowCount(0); row++)
            {
                NodeDataBean node = getNodeDataBean(0, row, iRows[ii]);
                Object nodeValue = node.getValue();

                // A SelectItem chosen in the editor is replaced by its underlying value. A stored
                // Long of 0xFF is replaced by 0x0F, which is an int literal and so is stored as an
                // Integer. Any other value is written back unchanged.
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
        // Only table 0 is used, and every row is checked without stopping, so all failing rows are
        // reported, not just the first.
        int iTableIndex = 0;
        boolean brt = true;
        TableDataBean tableDataBean = configuration.getPageData().getTableData(iTableIndex);
        int iRowCounter = tableDataBean.getRowCount();

        for (int ii = 0; ii < iRowCounter; ii++)
        {
            // Each cell is read through toString and Integer.parseInt, so all four cells must hold
            // integer strings.
            int iHigherThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iHigherRow).getValue().toString());
            int iHighThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iHighRow).getValue().toString());
            int iLowThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iLow).getValue().toString());
            int iLowerThreshold = Integer.parseInt(getNodeDataBean(iTableIndex, ii, iLower).getValue().toString());

            // A row passes when higher ≥ high > low ≥ lower. For example, 50, 40, 10, 10 passes,
            // while 50, 40, 40, 10 fails because high must be strictly above low.
            if ((iHigherThreshold < iHighThreshold) || (iHighThreshold <= iLowThreshold) || (iLowThreshold < iLowerThreshold))
            {
                brt = false;
                // Rows are numbered from 1 in the message, so the first row is reported as 1.
                getErrorInfo().add(String.format(bundle.getString("ThresholdError"), ii + 1));
            }
        }

        return brt;
    }
}
