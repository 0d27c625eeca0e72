/*
 * Sets up the flow service statistic info page, config 6802. preHandle turns column 0 of table 0
 * into a drop-down of the flow IDs read from page 6801. It also turns column 8 of table 1 into an
 * editable dialog cell backed by FlowServiceStatisticInfoDialog. startEdit on column 8 decodes
 * that cell's byte value and loads it into the dialog before it opens.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 流业务统计信息
 * 
 *
 */
public class FlowServiceStatisticInfoExtraHandle extends AbstractExtraHandle {

    /**
     * 流业务统计信息配置ID
     */
    public static final int CONFIG_ID = 6802;

    /**
     * 表示实例id
     */
    private final int instanceIdCol = 0;

    /**
     * 性能统计数据所在列
     */
    private final int perfNumbersCol = 8;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
    	FieldElement instField=getFieldElement(0,instanceIdCol);
    	instField.setStyle(FieldStyle.SELECT);
    	SelectCellModel cellModel=new SelectCellModel();
    	// If reading page 6801 fails, setItems is never called on this model.
    	initSelectCellModel(cellModel);
    	instField.setCellModel(cellModel);

        FieldElement prefField=getFieldElement(1,perfNumbersCol);
        //设置风格为对话框
        prefField.setStyle(FieldStyle.DIALOG);
        //添加对话框
        prefField.setCellModel(new FlowServiceStatisticInfoDialog());
        prefField.setEditable(true);
        return true;
    }
    private  void initSelectCellModel(SelectCellModel selectCellModel){
    	ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean bean = new BusinessBean();
        // Both the NE ID and the object ID are set to the NE ID for the 6801 read.
        bean.setNeID(business.getNeID());
        bean.setObjectID(business.getNeID());
        bean.setConfigID(6801);
    	ErrorCode errorCode = getOtherCfgByConfigId(true, bean, newConfiguration);
    	// Only type 0 fills the list; any other type leaves the drop-down unfilled.
    	if(errorCode.getType()==0){
	        PageDataBean pageDataBean = newConfiguration.getPageData();
	        //流ID
	        List<Long> slaTemplateIdList = pageDataBean.getTableLongColValue(0, 0);
	        List<SelectItem> items=new ArrayList<SelectItem>();
	        int size=slaTemplateIdList.size();
	        for(int row=0;row<size;row++){
	        	items.add(new SelectItem(slaTemplateIdList.get(row)+"",(Object)slaTemplateIdList.get(row)));
	        }
	        selectCellModel.setItems(items);
    	}
    }

    @Override
    public boolean startEdit(int tabIndex, int row, int col) {
        boolean rtnValue = true;
        // Only the statistics column opens the dialog. Other columns pass through and return true.
        if (col == perfNumbersCol) {
            FieldElement field = getFieldElement(1, perfNumbersCol);

            // The field is looked up in table 1, but the cell comes from the tabIndex passed in.
            NodeDataBean nodeDataBean = getNodeDataBean(tabIndex, row, col);
            if (nodeDataBean != null && field.getCellModel() != null && field.getCellModel() instanceof FlowServiceStatisticInfoDialog) {
                FlowServiceStatisticInfoDialog cellModel = (FlowServiceStatisticInfoDialog) field.getCellModel();
                byte[] value = (byte[]) nodeDataBean.getValue();
                List<FlowServiceStatisticInfoBean> mdLevels = FlowServiceStatisticInfoDialog.changeByteDataToBean(value);
                // A null cell value decodes to null and becomes an empty list. initData then keeps
                // the dialog's previous rows.
                if (mdLevels == null) {
                    mdLevels = new ArrayList<FlowServiceStatisticInfoBean>();
                }

                cellModel.initData(mdLevels);
            }

        }
        return rtnValue;
    }

}
