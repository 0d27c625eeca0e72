/*
 * Supplies the read-only main table of the batch SVLAN view. Each OnuSvlanInfo becomes one row
 * holding slot, PON, ONU number, name, device type and a localized execution result. Titles and
 * result texts come from the class's resource bundle, and cell colours follow the execution
 * result.
 */
package com.welmerex.biz.anm.onu.svlan.table;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.svlan.OnuSvlanInfo;
import com.welmerex.interfaces.anm.onu.svlan.SvlanResultType;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * ONU-SVLAN业务配置的主表数据
 * 
 */
public class BatchSvlanMainTableModel extends
        AbstractBatchSvlanTableModel<OnuSvlanInfo> {
    private ResourceBundle resource = ResourceManager
            .getBundle(BatchSvlanMainTableModel.class);

    /**
     * Titles are in the same order as the values convertData adds, so index 5 is the execution
     * result column that getCellForeground colours.
     */
    private String[] columnTitles = { resource.getString("slotNo"),
            resource.getString("portNo"), resource.getString("onuNo"),
            resource.getString("onuName"), resource.getString("deviceType"),
            resource.getString("executeResult") };

    /**
     * Preferred widths by column index, kept in the same order as columnTitles; the panel reads
     * them to size columns and to place the split divider.
     */
    private int[] columnWidths = { 40, 40, 40, 150, 100, 80 };

    private static final int SLOT_COL = 0;

    private static final int PON_COL = 1;

    private static final int ONU_NO_COL = 2;

    /**
     * 
     * 构造<code>BatchSvlanMainTableModel</code>的实例
     * 
     */
    public BatchSvlanMainTableModel() {
        setColumnTitles(columnTitles);
    }

    public int[] getPreferredColumnWidths() {
        return columnWidths;
    }

    @Override
    protected Vector convertData(OnuSvlanInfo info) {
        // Values are added in column-title order, and the three numeric fields are turned into
        // text by string concatenation.
        Vector vec = new Vector();
        vec.add(info.getSlotNo() + "");
        vec.add(info.getPonNo() + "");
        vec.add(info.getOnuNo() + "");
        vec.add(info.getOnuName());
        vec.add(info.getOnuTypeName());
        vec.add(getResultString(info.getExecutionResult()));
        return vec;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == SLOT_COL || columnIndex == PON_COL
                || columnIndex == ONU_NO_COL) {
            return Integer.class;
        } else {
            return super.getColumnClass(columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * 获取执行结果文本
     * 
     * @param resultType
     *            执行结果
     * @return 执行结果文本
     */
    private String getResultString(SvlanResultType resultType) {
        // The result type must not be null, because switching on a null enum throws
        // NullPointerException; any constant not listed here shows as an empty cell.
        switch (resultType) {
        case SUCCESS:
            return resource.getString("executeSuccess");
        case FAILURE:
            return resource.getString("executeFailed");
        case NOT_CONFIG:
            return resource.getString("notConfig");
        default:
            return "";
        }
    }

    @Override
    protected Color getCellForeground(int row, int column) {
        OnuSvlanInfo info = getData(row);
        if (info != null) {
            // Unconfigured rows are gray in every column, and this check comes first so that their
            // result cell is never blue or red.
            if (info.getExecutionResult() == SvlanResultType.NOT_CONFIG) {
                return Color.GRAY;
            }
            // Only the result column is coloured by outcome: success is blue and failure is red,
            // while other cells fall back to the inherited colour.
            if (column == 5) {
                if (info.getExecutionResult() == SvlanResultType.SUCCESS) {
                    return Color.BLUE;
                } else if (info.getExecutionResult() == SvlanResultType.FAILURE) {
                    return Color.RED;
                }
            }
        }
        return super.getCellForeground(row, column);
    }
}
