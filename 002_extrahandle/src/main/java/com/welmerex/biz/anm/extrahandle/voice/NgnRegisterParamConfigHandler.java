/*
 * Fills this page's service-name drop-down from another configuration and checks rows before
 * sending. preHandle runs dealRelatedData, which reads config 3040 for the same NE from the
 * database and turns column 0 of each returned row into a select item. Only after that does it
 * hand on to the parent's related-data handling. beforeSend rejects rows whose service name is
 * empty, and createRelevanceBeans ties the page to configs 3049 and 3040 for the NE.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class NgnRegisterParamConfigHandler extends RelevanceDefaultHandler{
	
	public static final int CONFIG_ID = 3063;
	
	//业务名称列索引
	public static final int COL_SERVICE_NAME = 0;
	
	@Override
	public int getConfigId(){
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle(){
		return this.dealRelatedData();
	}

	
	@Override
	public boolean dealRelatedData(){
		boolean rtnValue = true;
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		BusinessBean businessBean = new BusinessBean();
		PageDataBean pageDataBean = new PageDataBean();
		businessBean.setNeID(this.business.getNeID());
		businessBean.setObjectID(this.business.getNeID());
		businessBean.setConfigID(3040);
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(ClientInfoFactory.create(0), businessBean,
				pageDataBean);
		int tableIndex = 0;
		//判断读取配置数据是否成功
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			rtnValue = false;
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}else{
			TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
			FieldElement fieldElement = tableElement.getFieldElements().get(0);

			List<SelectItem> items = new ArrayList<>();
			// When the read returns no table, the cell model keeps its previous items; an empty
			// table instead clears the list.
			if(pageDataBean.getTableSize() > 0){
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for(int i = 0;i < dataBean.getRowCount();i++){
					String value = dataBean.getNodeData(i, COL_SERVICE_NAME).getValue().toString();
					// Each name serves as both the shown text and the stored value of its item.
					SelectItem selectItem = new SelectItem(value, value);
					items.add(selectItem);
				}
				AbstractCellModel cellModel = fieldElement.getCellModel();
				// Items are applied only when field 0 of table 0 uses a select cell model; other
				// cell types are left as they are.
				if(cellModel instanceof SelectCellModel){
					SelectCellModel selectCellModel = (SelectCellModel)cellModel;
					selectCellModel.setItems(items);
				}
			}
		}
		return rtnValue && super.dealRelatedData();
	}

	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows){
		boolean rtnValue = true;
		// The row count comes from the child nodes of table 0's node data, and each row is checked
		// whatever the rows argument holds.
		int rowCount = this.configuration.getPageData().getTableData(0).getNodeData().getChildCount();
		if(rowCount > 0){
			List<String> errorList = new ArrayList<>();
			for(int row = 0;row < rowCount;row++){
				// checkValueNull also receives errorList. A row with an empty name adds one more
				// message; for example, row index 2 produces item + 3 + bussinessNameIsNull.
				boolean rtnValue1 = !this.checkValueNull(0, row, COL_SERVICE_NAME, errorList);
				if(!rtnValue1){
					errorList.add(ResourceManager.getMessage(this.getClass(), "item") + (row + 1)
							+ ResourceManager.getMessage(this.getClass(), "bussinessNameIsNull"));
				}
			}
			// All collected messages are shown together, and the send is refused if there was at
			// least one.
			if(!MiscUtils.isNullOrEmpty(errorList)){
				rtnValue = false;
				this.handErrorMag(errorList);
			}
		}
		return rtnValue;
	}

	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans(){
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), 3049, 3040));
		return relevances;
	}

}
