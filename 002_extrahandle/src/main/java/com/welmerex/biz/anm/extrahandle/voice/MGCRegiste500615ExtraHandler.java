/*
 * Fills the MGC IP select column of this page's first table with values read from config 646, then
 * runs the inherited relevance handling. preHandle simply calls dealRelatedData, so the options
 * are rebuilt each time the page is prepared. Each row of config 646's first table adds every
 * non-null value found in its columns 3, 5 and 7. createRelevanceBeans adds one relevance bean,
 * built from the NE id with 258 and 646.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class MGCRegiste500615ExtraHandler extends RelevanceAbstractExtraHandle {
	public static final int CONFIG_ID = 650;

	/**
	 * Index of the field element in table 0 whose select options are replaced by the values
	 * gathered from config 646.
	 */
	public static final int COL_MGCIP = 4;

	/**
	 * Kept between runs and cleared at the start of dealRelatedData, so a second run does not
	 * append a copy of the previous options.
	 */
	private List<SelectItem> mgcIPItems = new ArrayList<SelectItem>();

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		mgcIPItems.clear();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Reads config 646 for the same NE id and object id as this page; the two -1 arguments are
		// passed as they stand.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(646, business.getNeID(), business.getObjectID(), -1, -1), newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			// On failure the list stays empty, but the column is still given that list below and
			// the method returns false.
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			// Each row adds up to three options. For example, a row with values in columns 3 and 7
			// and null in column 5 gives two options, each labelled by its value's toString.
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				NodeDataBean nodeBean = dataBean.getNodeData(i, 3);
				Object o = nodeBean.getValue();
				if (o != null) {
					mgcIPItems.add(new SelectItem(o.toString(), o));
				}
				nodeBean = dataBean.getNodeData(i, 5);
				o = nodeBean.getValue();
				if (o != null) {
					mgcIPItems.add(new SelectItem(o.toString(), o));
				}
				nodeBean = dataBean.getNodeData(i, 7);
				o = nodeBean.getValue();
				if (o != null) {
					mgcIPItems.add(new SelectItem(o.toString(), o));
				}
			}
		}
        // This step runs whether or not the read succeeded.
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(COL_MGCIP);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // If the column uses any other cell model, it is left as it is and the gathered options
        // are not shown.
        if(cellModel instanceof SelectCellModel) {
        	SelectCellModel selectCellModel = (SelectCellModel)cellModel;
        	selectCellModel.setItems(mgcIPItems);
        	fieldElement.setCellModel(selectCellModel);
        }

		// Because of the short-circuit, super.dealRelatedData runs only when the read above
		// succeeded.
		return rtnValue && super.dealRelatedData();
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 258, 646));
		return relevances;
	}

}
