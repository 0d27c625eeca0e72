/*
 * Customizes a two-level PVC page. Table 0 holds the main rows, and table 1 shows the nested PVC
 * rows of the selected main row, with VPI in column 1 and VCI in column 2. New main rows get
 * default values in their first nested row, and a VPI/VCI pair is checked for duplicates as it is
 * edited. Before a write, every main row's nested table must have exactly eight rows that are not
 * all zero. In general configuration, main row 0 is read-only, and in test mode column 4 of a
 * nested row is editable only while column 3 holds 1.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * Description:PVC所有子表发现表扩展处理器
 * </p>
 */
public class PVCProfileExtraHandle extends AbstractExtraHandle
{

    private static final int DEFAULT_ROW = 0;

    private static final int VPI_COL = 1;

    private static final int VCI_COL = 2;

    /**
     * Exact number of nested rows that validataNotAllZero requires in each main row.
     */
    private static final int PVC_COUNT = 8;

    private static final int PVC_AUTO_SENSE_ENABLE_COL = 3;

    private static final int PVC_AGING_TIME_COL = 4;

    /**
     * Used both as the child index where a main row keeps its nested table and as the nested-row
     * column whose editability follows column 3.
     */
    private static final int SUB_DATA_INDEX = 4;

    @Override
    public int[] getConfigIds()
    {
        return new int[] {
            1733, 2051
        };
    }

    @Override
    public boolean preHandle()
    {
        // Set before any rows are built; afterAddNewRows relies on each new main row having a
        // nested table to write defaults into.
        business.setIsSubTableAutoInit(true);
        return true;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount)
    {
        if (tableIndex == 0)
        {
            NodeDataBean rootBean = getNodeDataBean(tableIndex);
            int rows = rootBean.getChildCount();
            // New rows sit at the end of the root, so index rows-1-i walks backwards over the last
            // rowCount children; with 10 children and rowCount 2 it touches index 9 and then index
            // 8.
            for (int i = 0; i < rowCount; i++)
            {
                NodeDataBean firstLoopNode = rootBean.getChildAt(rows - 1 - i).getFirstLoopNode();
                // Writes 8 into column 1 and 35 into column 2 of the first nested row of each new
                // main row.
                firstLoopNode.getChildAt(0).getChildAt(1).setValue(8L);
                firstLoopNode.getChildAt(0).getChildAt(2).setValue(35L);
            }
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol)
    {
        // Only edits to VPI or VCI in table 1 are checked; any other cell, or a pair with either
        // value missing, passes.
        if (tableIndex == 1 && (curCol == VPI_COL || curCol == VCI_COL))
        {
            NodeDataBean vpiBean = getNodeDataBean(tableIndex, curRow, VPI_COL);
            NodeDataBean vciBean = getNodeDataBean(tableIndex, curRow, VCI_COL);
            if (vpiBean != null && vpiBean.getValue() != null && vciBean != null
                && vciBean.getValue() != null)
            {

                // VPI和VCI均为0时不做重复校验
                if (Long.valueOf(0L).equals(vpiBean.getValue())
                    && Long.valueOf(0L).equals(vciBean.getValue()))
                {
                    return true;
                }

                // An empty error list from checkValueSame accepts the edit; otherwise its messages
                // go to handErrorMag and the edit is refused.
                List<String> checkSameError = checkValueSame(tableIndex, curRow, new int[] {
                    VPI_COL, VCI_COL
                });
                if (checkSameError.isEmpty())
                {
                    return true;
                }
                handErrorMag(checkSameError);
                return false;
            }
            return true;
        }
        else
        {
            return true;
        }
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row)
    {
        boolean result = super.afterSwitchTable(tableIndex, row);

        // 如果当前不是数据库配置就直接返回
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG)
        {
            return result;
        }

        // Selecting main row 0 locks VPI and VCI in table 1, and selecting any other main row
        // unlocks them, so the lock follows the selection. Switches inside table 1 leave it as it
        // was.
        if (tableIndex == 0 && row == 0)
        {
            setColsEditable(1, VPI_COL, VCI_COL, false);
        }
        else if (tableIndex == 0 && row != 0)
        {
            setColsEditable(1, VPI_COL, VCI_COL, true);
        }
        return result;
    }

    @Override
    public boolean updateData()
    {
        boolean rValue = super.updateData();

        if (business.getConfigType() == ConfigType.GENERAL_CONFIG)
        {
            // Applied after super.updateData, so main row DEFAULT_ROW ends up read-only whatever
            // the refresh set.
            setRowEditable(0, DEFAULT_ROW, false);
            // 测试模式下，遍历主表每行的子表数据，根据{@link #PVC_AUTO_SENSE_ENABLE_COL}设置
            // {@link #PVC_AGING_TIME_COL}是否可编辑
            if (PlatFormLoaderFilter.isTestEnabled())
            {
                // Each main row keeps its nested table at child SUB_DATA_INDEX; rows without one
                // are skipped, and every nested row has its column-4 editability recomputed from
                // column 3.
                NodeDataBean mainTableData = getPageData().getTableData(0).getNodeData();
                for (NodeDataBean mainRowData : mainTableData.getNodes())
                {
                    NodeDataBean subTableData = mainRowData.getChildAt(SUB_DATA_INDEX);
                    if (subTableData == null)
                    {
                        continue;
                    }
                    for (NodeDataBean subRowData : subTableData.getNodes())
                    {
                        updateSubTableRow(subRowData);
                    }
                }
            }
        }
        return rValue;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol)
    {
        // 测试模式下，字表{@link #PVC_AUTO_SENSE_ENABLE_COL}字段值变化时，字表{@link #PVC_AGING_TIME_COL}可编辑状态需要改变
        if (PlatFormLoaderFilter.isTestEnabled() && tableIndex == 1 && curCol == 3)
        {
            // The literal column 3 is PVC_AUTO_SENSE_ENABLE_COL. The target cell is column
            // SUB_DATA_INDEX (4) of nested row curRow under the selected main row; a new value of
            // 1 makes it editable, and 0 or any other value locks it.
            NodeDataBean node =
                getNodeDataBean(1, curRow, SUB_DATA_INDEX, new int[] {
                    getSelectMainRow()
                });
            if (node != null)
            {
                boolean enable =
                    getPageData().getTableLongValue(1, curRow,
                        PVC_AUTO_SENSE_ENABLE_COL).longValue() == 1L;
                node.setEditable(enable);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean validateAllData(OperationType type, int[] rows)
    {
        boolean rtnValue = true;
        // 存储检验每行数据的错误信息
        List<String> errorList = new ArrayList<>();
        NodeDataBean tableNode = getNodeDataBean(0);
        for (int index = 0; index < tableNode.getChildCount(); index++)
        {
            // Only the first nested table of each main row is checked.
            NodeDataBean nestTableNode = tableNode.getChildAt(index).getFirstLoopNode();
            // Main rows without a nested table are skipped. For the others, the nested table is
            // first placed into table 1, because validataNotAllZero and validateTableDataValue
            // read through table 1; without this step they would check the selected main row
            // instead.
            if (nestTableNode != null)
            {
                // 这里必须手动把需要检验的字表Data放到所选主表的字表中
                getPageData().getTableData(1).setNodeData(nestTableNode);
                // The all-zero check runs only for writes to the database or the device. The first
                // failing main row ends the loop with false.
                if (type == OperationType.WRITE_DATABASE || type == OperationType.WRITE_DEVICE)
                {
                    if (!validataNotAllZero(nestTableNode))
                    {
                        return false;
                    }
                }
                if (!validateTableDataValue(1, nestTableNode, null, type, errorList))
                {
                    return false;
                }
            }
        }
        return rtnValue;
    }

    /**
     * 检验8行PVC数据不能全都为0
     */
    private boolean validataNotAllZero(NodeDataBean nestTableNode)
    {
        // Any row count other than 8 fails with the PVCCountMsg message before any value is read.
        if (!(nestTableNode.getChildCount() == PVC_COUNT))
        {
            handErrorMag(ResourceManager.getMessage(getClass(), "PVCCountMsg"));
            return false;
        }

        // Reads table 1, which validateAllData has just pointed at this nested table. One row with
        // a non-zero VPI or VCI is enough: for rows 0/0, 0/0, 0/33 it returns true at the third
        // row, while eight 0/0 rows fall through to the error. A null value does not equal 0L, so
        // it also counts as non-zero here.
        for (int i = 0; i < nestTableNode.getChildCount(); i++)
        {
            NodeDataBean vpiBean = getNodeDataBean(1, i, VPI_COL);
            NodeDataBean vciBean = getNodeDataBean(1, i, VCI_COL);
            if (!Long.valueOf(0L).equals(vpiBean.getValue())
                || !Long.valueOf(0L).equals(vciBean.getValue()))
            {
                return true;
            }
        }
        handErrorMag(ResourceManager.getMessage(getClass(),
            "vpiVciCantAllZeroMsg"));
        return false;
    }

    /**
     * 更新子表数据
     */
    private void updateSubTableRow(NodeDataBean subRowData)
    {
        // Nested rows with five or fewer children have no usable column 4 and are left alone; a
        // null in column 3 also leaves editability unchanged.
        if (subRowData.getChildCount() <= SUB_DATA_INDEX)
        {
            return;
        }
        Object enableValue = subRowData.getChildAt(PVC_AUTO_SENSE_ENABLE_COL).getValue();
        if (enableValue == null)
        {
            return;
        }
        // Column 3 is compared through its string form, so a stored 1 of any integer type enables
        // column 4, and any other number disables it.
        boolean enable = Integer.valueOf(enableValue.toString()) == 1;
        subRowData.getChildAt(SUB_DATA_INDEX).setEditable(enable);
    }
}
