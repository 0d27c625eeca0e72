/*
 * Serves config ids 1947 and 6233 to 6238, filling the choices of the first field in table 0 from
 * the first table of page 1949 on the same NE. For 6238 only, preHandle first turns field 7 of
 * table 1 into a dialog cell. startEdit then loads that dialog from the clicked cell's bytes,
 * while the other ids edit normally. createRelevanceBeans returns one bean pairing 5558 with page
 * 1949.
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

/**
 * @Description 桥优先级
 */
public class BridgePriority20ExtraHandle extends RelevanceAbstractExtraHandle {
	
	private int bridgeBasicPropertiesPage = 1949;
	
	private int tableIndex = 0;
	
	private int bridgeNo = 0;
	
	@Override
	public int[] getConfigIds() {
		return new int[]{1947,6233,6234,6235,6237,6238};
	}

	@Override
	public boolean preHandle() {
		   // This runs before dealRelatedData, so the dialog model is installed even when the page
		   // read below fails and false is returned. The dialog is built with the field's own
		   // name.
		   if (business.getConfigID() == 6238) {
		            FieldElement fieldUntaElement = getFieldElementByGeneralIndex(1, 7);
		            fieldUntaElement.setStyle(FieldStyle.DIALOG);
		            String vlanIdName = fieldUntaElement.getName();
		            fieldUntaElement.setCellModel(new BridgeInstanceInfoVlanDialog(vlanIdName));
		        }
		return dealRelatedData();
	}
	
	public boolean dealRelatedData() {
		TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
		FieldElement fieldElement = tableElement.getFieldElements().get(bridgeNo);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// The NE id is passed twice, with -1 for the last two arguments. A failed read shows the
		// error and returns false, so the inherited relevance handling is skipped.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(bridgeBasicPropertiesPage, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		// Column 0 of each row becomes one item, labelled by toString and holding the raw value.
		// For example, rows 2 and 7 give "2"/2 and "7"/7. With no rows, an empty list still
		// replaces the items.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
			Object o = nodeBean.getValue();
			SelectItem item = new SelectItem(o.toString(), o); 
			bridgeNoItems.add(item);
		}
		// Any model other than a SelectCellModel keeps its items.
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
        if (business.getConfigID() == 6238 && curCol == 7) {
             FieldElement field = this.getFieldElement(tableIndex, curCol);
             NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol, new int[0]);    // 获取选中行的vlanid
             // A null node, or a cell model that is not the dialog, skips the load. The result is
             // still true.
             if (nodeDataBean != null) {
                  if (field.getCellModel() != null && (field.getCellModel() instanceof BridgeInstanceInfoVlanDialog)) {
                         BridgeInstanceInfoVlanDialog cellModel = (BridgeInstanceInfoVlanDialog)field.getCellModel();
                        // The cast requires the cell value to be a byte array. The decoded members
                        // are then passed to the dialog through initData.
                        byte[] dataBytes = ((byte[])nodeDataBean.getValue());
                         List<BridgeInstanceInfoVlanMemberBean> memberList =BridgeInstanceInfoVlanDialog.convertDataBytesToBean(dataBytes);   // 根据返回值，转化成bean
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
