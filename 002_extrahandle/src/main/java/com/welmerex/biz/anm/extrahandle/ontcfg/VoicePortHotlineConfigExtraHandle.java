/*
 * Manages hotline settings for ONU voice ports in a two-level table, where each row of main table
 * 0 owns its own rows in sub-table 1. Before loading, it limits the sub-table's port numbers and
 * row count to the number of voice ports on the ONU type's first board view. After data loads, and
 * after any edit of a sub-row's hotline type, updateColsEditable locks or unlocks the phone and
 * delay columns. It also resets their values so they match the type.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class VoicePortHotlineConfigExtraHandle extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5903;

    private final int onuPortCol = 0;

    private final int hotlineTypeCol = 1;
    private final int hotlinePhoneCol = 2;
    private final int delayTimeCol = 3;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    /**
     * 加载之前根据ONU类型的语音口数量设置子表端口范围和最大行数
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        List<BoardViewBean> views = new ArrayList<>();
        ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views);

        // If the board-view query fails, the method returns true at once. It skips both the port
        // limits and super.preHandle.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return rtnValue;
        }

        List<PortBean> lstPorts;
        // With no board views there are zero voice ports. The range becomes "1~0" and the
        // sub-table's maximum row count becomes 0.
        if (views.isEmpty()) {
            lstPorts = new ArrayList<>();
        } else {
            lstPorts = views.get(0).getPortBeans();
        }

        List<PortBean> voicePorts = new ArrayList<>();

        for (PortBean portBean : lstPorts) {

            // 判断是否是电话口
            ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
            int portBizType = cmStaticDataProvider.getONUPortBizType(portBean.getPortTypeId());
            // Only ports whose business type is 1 are counted as voice ports.
            if (portBizType == 1) {
                voicePorts.add(portBean);
            }
        }
        // 设置字表端口范围
        FieldElement fieldElement = getPageElement().getFieldElement(1, onuPortCol);
        // For example, two voice ports give a number model of 1..2, the range text "1~2" and at
        // most two sub-rows.
        NumberCellModel numberCellModel = new NumberCellModel(1, voicePorts.size());
        fieldElement.getAttribute().setCellModel(numberCellModel);
        fieldElement.getAttribute().setRangeStr("1~" + voicePorts.size());
        getPageElement().getTableElement(1).setMaxrows(voicePorts.size());

        return super.preHandle();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // Only edits to the hotline type column of the sub-table react here. The selected main row
        // identifies which parent the edited sub-row belongs to.
        if (tableIndex == 1 && curCol == hotlineTypeCol) {
            updateColsEditable(getSelectMainRow(), curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 加载数据以及重新加载之后根据热线类型应用到非编辑状态
     */
    @Override
    public boolean updateData() {
        for (int mainRow = 0; mainRow < getTableRowCount(0); mainRow++) {
            NodeDataBean tableNodeData = getTableNodeDataByPath(0, mainRow);
            // Main rows that have no node data are skipped, so their sub-rows keep their current
            // editable state.
            if (tableNodeData == null) {
                continue;
            }
            for (int subRow = 0; subRow < getTableRowCount(1, mainRow); subRow++) {
                updateColsEditable(mainRow, subRow);
            }
        }
        return super.updateData();
    }

    /**
     * Type 0 locks both columns, clears the phone to null and sets the delay to 0. Type 1 unlocks
     * the phone but locks the delay and sets it to 0. Any other type unlocks both columns.
     */
    private void updateColsEditable(int mainRow, int subRow) {
        long value = (long) getTableLongValue(1, subRow, hotlineTypeCol, mainRow);

        if (value == 0) {
            setColEditable(1, subRow, hotlinePhoneCol, false, mainRow);
            getNodeDataBean(1, subRow, hotlinePhoneCol, mainRow).setValue(null);
            setColEditable(1, subRow, delayTimeCol, false, mainRow);
            getNodeDataBean(1, subRow, delayTimeCol, mainRow).setValue(0);
        } else if (value == 1) {
            setColEditable(1, subRow, hotlinePhoneCol, true, mainRow);
            setColEditable(1, subRow, delayTimeCol, false, mainRow);
            getNodeDataBean(1, subRow, delayTimeCol, mainRow).setValue(0);
        } else {
            setColEditable(1, subRow, hotlinePhoneCol, true, mainRow);
            setColEditable(1, subRow, delayTimeCol, true, mainRow);
        }
    }

}
