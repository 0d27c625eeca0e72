/*
 * Serves configs 3819 and 6249. For both, preHandle makes column 7 of table 1 a dialog cell, and
 * startEdit loads that dialog from the clicked cell's bytes. Only for 3819 does dealRelatedData
 * also fill the first field of table 0 with values from page 3516. For 6249 it goes straight to
 * the inherited relevance handling. Both return one relevance bean pairing 5558 with page 3516.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class BrigeInstanceInfoExtraHandle extends RelevanceAbstractExtraHandle {
	
	private int bridgeBasicPropertiesPage = 3516;
	
	private int tableIndex = 0;
	
	private int bridgeNo = 0;
	
	/**
	 * This column is used both when installing the dialog in table 1 and when startEdit decides
	 * whether to load it.
	 */
	private static final int COLUMN_VLANID_INDEX = 7;
	@Override
	public int[] getConfigIds() {
		return new int[]{3819,6249};
	}

	@Override
	public boolean preHandle() {
		// The dialog is installed before dealRelatedData, so it is in place even if the page read
		// fails.
		FieldElement fieldUntaElement = getFieldElementByGeneralIndex(1, COLUMN_VLANID_INDEX);
        fieldUntaElement.setStyle(FieldStyle.DIALOG);
        String vlanIdName = fieldUntaElement.getName(); 
        fieldUntaElement.setCellModel(new BridgeInstanceInfoVlanDialog(vlanIdName));
        return dealRelatedData();
	}
	
	public boolean dealRelatedData() {
		// For 6249 the page read is skipped entirely, and the first field keeps whatever items it
		// had.
		if(6249==business.getConfigID()){
			return super.dealRelatedData();
		}
		TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
		FieldElement fieldElement = tableElement.getFieldElements().get(bridgeNo);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// The NE id is passed twice, with -1 for the rest. A failed read shows the error and
		// returns false, skipping the inherited handling.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(bridgeBasicPropertiesPage, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		// Column 0 of each row becomes one item, labelled by toString and holding the raw value.
		// For example, rows 1 and 3 give "1"/1 and "3"/3. No rows give an empty list.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
			Object o = nodeBean.getValue();
			SelectItem item = new SelectItem(o.toString(), o); 
			bridgeNoItems.add(item);
		}
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(bridgeNoItems);
			fieldElement.setCellModel(selectCellModel);
		}
		return super.dealRelatedData();
	}
	
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		 // A column 7 click in any table matches, because the tableIndex parameter, which shadows
		 // the field, is not tested. The result is always true, so editing proceeds either way.
		 if (curCol == COLUMN_VLANID_INDEX) {
			 FieldElement field = this.getFieldElement(tableIndex, curCol);
			 NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol, new int[0]);// 获取选中行的vlanid
			 if (null != nodeDataBean) {
				 if (field.getCellModel() != null && field.getCellModel() instanceof BridgeInstanceInfoVlanDialog) {
					 BridgeInstanceInfoVlanDialog cellModel = (BridgeInstanceInfoVlanDialog) field.getCellModel();
					 // The cast requires a byte array. A null node, or a model that is not the
					 // dialog, skips the load entirely.
					 byte[] dataBytes = (byte[]) nodeDataBean.getValue();
					 List<BridgeInstanceInfoVlanMemberBean> memberList = BridgeInstanceInfoVlanDialog.convertDataBytesToBean(dataBytes);// 根据返回值，转化成bean
					 // 把数据传递到dialog中去
					 cellModel.initData(memberList);
			 	}
			 }
		 }
		 return rtnValue;
	}
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 5558, bridgeBasicPropertiesPage));
		return relevances;
	}
}
