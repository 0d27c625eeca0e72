/*
 * Sets up the OSPF global configuration page. preHandle may switch the related configuration ID by
 * NE type, gives field 2 of table 0 a mask-less IP editor, and then loads related data.
 * dealRelatedData fetches that configuration for this NE and turns column 0 of its first table
 * into the choices of field 1's select list. createRelevanceBeans uses the same vlanIDUseCfg
 * field, so the switch in preHandle affects both places.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * OSPF全局配置
 *
 */
public class OSPFParmConfigExtraHandle extends RelevanceAbstractExtraHandle {
	/**
	 * ID of the configuration that supplies the select items. It defaults to 3742 and becomes 1902
	 * for the NE types checked in preHandle.
	 */
	private	int	vlanIDUseCfg	=	3742;
	@Override
	public int getConfigId()
	{
		return 3913;
	}

	@Override
	public boolean preHandle()
	{
	    // This switch runs before dealRelatedData, so the fetch below already uses the chosen ID.
	    if (business.getNeType() == 253
	            || business.getNeType() == 500
	            || business.getNeType() == 503
	            || business.getNeType() == 504
	            || business.getNeType() == 505)
	    {
	        vlanIDUseCfg = 1902;
	    }
		GeneralIPCellModel model = new GeneralIPCellModel();
		model.setUseMask(false);
		FieldElement fieldElement = this.getFieldElement(0, 2);
		fieldElement.setCellModel(model);
        return dealRelatedData();
	}
	
	@Override
	public boolean dealRelatedData() {
	    boolean rtnValue = true;
        ErrorCode errorCode = new ErrorCode();
        ConfigurationBean cfgBean = new ConfigurationBean();
        // This NE's ID is passed as both NE arguments of the related-business bean.
        errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(vlanIDUseCfg, business.getNeID(), business.getNeID(), -1, -1),
                cfgBean);
        PageDataBean pageDataBean = cfgBean.getPageData();
        // On failure the error is shown and the select list is left as it was.
        if(!ErrorCodeUtil.isSuccess(errorCode)){
        	rtnValue=false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        }else{
	        List<SelectItem> items = new ArrayList<SelectItem>();
	        // If the fetched page has no table, no items are set and the select keeps its current
	        // list.
	        if (pageDataBean.getTableSize() > 0) {
	            TableDataBean dataBean = pageDataBean.getTableData(0);
	            for (int i=0; i< dataBean.getRowCount(); i++) {
	                Object value = dataBean.getNodeData(i, 0).getValue();
	                // Null cells are skipped. Every other value becomes an item whose label is its
	                // text and whose value is the object itself.
	                if(value!=null){
	                    SelectItem selectItem = new SelectItem(value.toString(), value);
	                    items.add(selectItem);
	                }
	            }
	            FieldElement fieldSelectElement = this.getFieldElement(0, 1);
	            AbstractCellModel cellModel = fieldSelectElement.getCellModel();
	            // Items are applied only when field 1 already uses a select cell model; otherwise
	            // the built list is dropped.
	            if (cellModel instanceof SelectCellModel) {
	            	SelectCellModel selectCellModel = (SelectCellModel)cellModel;
	                selectCellModel.setItems(items);
	            }
	        }
        }
        // Because && short-circuits, the parent's dealRelatedData runs only when the fetch
        // succeeded.
        return rtnValue&&super.dealRelatedData();
	}
	

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 1251, vlanIDUseCfg));
		return relevances;
	}

}
