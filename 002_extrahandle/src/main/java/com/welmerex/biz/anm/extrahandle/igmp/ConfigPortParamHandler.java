/*
 * Provides the template choices for column 5 of the port parameters in config 770. In template
 * editing, it fetches the global templates of config 771 for this element type, passes each
 * template's page data to showTableData, and lists the templates by name with their numeric id in
 * table 1. In general configuration, it reads config 771 from the element's database and lists the
 * column-1 value of each row in table 0, after a fixed "Detach" option. A failed read makes
 * preHandle return false, and the base preHandle is never called.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 类描述： 组播端口模板选择带有Detach模板选项
 */
public class ConfigPortParamHandler extends DefaultHandler {

	private static final int TEMPL_NAME = 5;

	@Override
	public int[] getConfigIds() {
		return new int[] { 770 };
	}

	@Override
	public boolean preHandle() {
		return setTemplName();
	}

	private boolean setTemplName() {
		// Every config type other than GENERAL_CONFIG takes the template-editing path.
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			List<GlobalTemplateBean> globalTemplateBeans = new LinkedList<GlobalTemplateBean>();
			ErrorCode errorCode = getTempl(business.getNeType(), 771, globalTemplateBeans);
			// The result code goes to the alert helper before the success check, so a failure is
			// reported before false is returned.
			ErrorCodeUtil.showAlertMsg(errorCode);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return false;
			}
			List<SelectItem> items = new ArrayList<SelectItem>();
			for (GlobalTemplateBean globalTemplateBean : globalTemplateBeans) {
				PageDataBean pageDataBean = globalTemplateBean.getTemplateDetailInfoBean().getPageDataBean();
				showTableData(pageDataBean);
				String templName = globalTemplateBean.getTemplateBaseInfoBean().getTemplateName();
				long templId = globalTemplateBean.getTemplateBaseInfoBean().getTemplateId();
				// Template items use the numeric template id as the value, while general-mode
				// items use the name text as both label and value.
				items.add(new SelectItem(templName, templId));
			}
			// Template mode fills table 1; general mode below fills table 0.
			setSelectPair(1, TEMPL_NAME, items);
		} else {
			IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

			BusinessBean businessBean = new BusinessBean();
			PageDataBean pageDataBean = new PageDataBean();

			businessBean.setNeID(this.business.getNeID());
			businessBean.setObjectID(business.getObjectID());
			// The object id stays the same but the config becomes 771, so the list reflects the
			// templates stored for this element.
			businessBean.setConfigID(771);

			ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
			ErrorCodeUtil.showAlertMsg(errorCode);

			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return false;
			}
			List<SelectItem> items = new ArrayList<SelectItem>();
			TableDataBean tableDataBean = pageDataBean.getTableData(0);

			// "Detach" is always the first choice, and its value is that text, not an id.
			items.add(new SelectItem("Detach", "Detach"));
			for (int i = 0; i < this.getTableRowCount(tableDataBean); i++) {
				NodeDataBean nameDataBean = this.getNodeDataBean(tableDataBean, i, 1);
				// Rows without a value in column 1 are skipped.
				if (nameDataBean == null || nameDataBean.getValue() == null) {
					continue;
				}
				items.add(new SelectItem(nameDataBean.getValue().toString(), nameDataBean.getValue().toString()));
			}
			setSelectPair(0, TEMPL_NAME, items);
		}

		return true;
	}
}
