/*
 * Before the STP configuration is handled, fetches the rows of a second configuration
 * (INTERFACE_CONFIG_ID) built from the current business's network element, object, board type and
 * port. Each row's interface index is turned into a readable name through a switch index converter
 * obtained from the default Lookup. The name and index pairs then become the choices of the select
 * cell at row 0, column 0. If the fetch fails, an error message is reported instead. In both cases
 * the parent's preHandle result is returned.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class STPConfigExtraHandle extends AbstractSwitchExtraHandle {
    /**
     * 定义接口属性configId（17431）
     */
    private static final int INTERFACE_CONFIG_ID = 17431;
    
    /**
     * 定义接口索引转值
     */
    private ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
    
    @Override
    public int getConfigId() {
        return 17450;
    }
    
    /**
     * @see com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle#preHandle()
     */
    @Override
    public boolean preHandle() {
        ConfigurationBean configurationBean = new ConfigurationBean();
        BusinessBean buildOtherBusinessBean = buildOtherBusinessBean(INTERFACE_CONFIG_ID,
                business.getNeID(), business.getObjectID(),
                business.getBoardType(), business.getPortNO());
        ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean, configurationBean);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            TableDataBean tableData = configurationBean.getPageData().getTableData(0);
            List<SelectItem> items = new ArrayList<SelectItem>();
            for (int i = 0; i < tableData.getRowCount(); i++) {
                // Column 0 holds the index as text; it must parse as a long, or Long.parseLong
                // throws NumberFormatException and preHandle stops there.
                Long index = Long.parseLong(tableData.getNodeData(i, 0).getValue()
                        .toString());
                // Only the NE type is set on this info before the index is decoded and formatted
                // as a string.
                SwitchInterfaceInfo switchIndexInfo = new SwitchInterfaceInfo();
                switchIndexInfo.setNeType(business.getNeType());
                String indexStr = converter.logicIndexToString(converter
                        .logicIndexToInfo(switchIndexInfo, index));
                
                // The item shows the formatted name but keeps the raw long index as its value.
                SelectItem item = new SelectItem(indexStr, index);
                items.add(item);
            }
            AbstractCellModel cModel = getFieldElement(0, 0).getCellModel();
            // If the field's cell model is not a select cell, the built list is not applied.
            if (cModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cModel;
                selectCellModel.setItems(items);
            }
        } else {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }
        return super.preHandle();
    }
    
}
