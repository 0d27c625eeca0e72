/*
 * Builds the IAD MD5 page for config 3047 on the password-handling base class. preHandle first
 * picks, from the NE's NGN and voice capability versions, which config supplies endpoint names. It
 * then shows the key column as plain text or as a fixed password, and turns the endpoint domain
 * name column into a select list of those names. The chosen config id is kept in a field because
 * dealRelatedData and createRelevanceBeans both read it, so preHandle has to set it before either
 * runs.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class IADMD5ExtraHandler extends DefaultPasswordPreExtraHandle {
	public static final int CONFIG_ID = 3047;// 配置ID

	public static final int COL_SEQ = 0;
	public static final int COL_ENDPOINT_DOMAIN_NAME = 1;
	public static final int COL_KEY = 4;

	/**
	 * Column of the source config holding the endpoint name; getNgnUplinkUserData switches it to
	 * 14 for config 1925, and nothing in this class sets it back.
	 */
	private int colEndPointName = 5;
	/**
	 * Suffix column, appended to the name only when the source config is 4178.
	 */
	private int colEndPointNamePix = 6;
	private int ngnConfigId;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		// Set first because dealRelatedData below reads it.
		ngnConfigId = getNgnUplinkUserData(business.getNeID());

		FieldElement keyElement = getFieldElement(0, COL_KEY);
		if (this.showPassword()) {
			keyElement.setStyle(FieldStyle.STRING);
		} else {
			keyElement.setStyle(FieldStyle.FIXEDPASSWORD);
		}
		setFieldElementHidden(0, configuration.getPageElement().getTableElement(0));
		// The parent's preHandle is skipped when loading the endpoint names fails.
		return this.dealRelatedData() && super.preHandle();
	}

	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;

		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(ngnConfigId, business.getNeID(),
						business.getNeID(), -1, -1), cfgBean);
		List<SelectItem> endPointUserNames = new ArrayList<SelectItem>();
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (cfgBean.getPageData().getTableSize() > 0) {
				TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					String name = null;
					// For 4178 a name is the two columns joined, so "user" and "01" give "user01".
					if (ngnConfigId == 4178) {
						name = dataBean.getNodeData(i, this.colEndPointName)
								.getValue().toString()
								+ dataBean.getNodeData(i,
										this.colEndPointNamePix).getValue().toString();
					} else {
						name = dataBean.getNodeData(i, this.colEndPointName)
								.getValue().toString();
					}
					// Blank or whitespace-only names are not offered.
					if (!name.trim().isEmpty()) {
						endPointUserNames.add(new SelectItem(name, name));
					}
				}
			}
		} else {
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}

		// The select model is installed even after a failed read, in which case the list is empty.
		FieldElement field = this.getFieldElement(0,
				COL_ENDPOINT_DOMAIN_NAME);
		field.setStyle(FieldStyle.SELECT);
		SelectCellModel selectCellModel = new SelectCellModel();
		selectCellModel.setItems(endPointUserNames);
		field.setCellModel(selectCellModel);

		// The parent is called only when the read succeeded.
		return rtnValue && super.dealRelatedData();
	}

	private int getNgnUplinkUserData(int neId) {
		// For both checks, version 1 is the only value counted as present.
		boolean hasNgnCapability = (NmWindowManager
				.getDefault().getNmFrame(neId).getObjectService()
				.getData(DeviceCapabilityBean.class)).getCapability()
				.getNgnCfgVersion() == 1;
		boolean hasVoiceCapability = (NmWindowManager
				.getDefault().getNmFrame(neId).getObjectService()
				.getData(DeviceCapabilityBean.class)).getCapability()
				.getVoiceCfgVersion() == 1;

		// Without NGN capability, 3042 is used whatever the voice version is.
		if (!hasNgnCapability) {
			return 3042;
		}
		// NGN without voice gives 4178, while NGN with voice reaches the next check and gives
		// 1925.
		if (hasNgnCapability && !hasVoiceCapability) {
			return 4178;
		}
		if (hasVoiceCapability) {
			this.colEndPointName = 14;
			return 1925;
		}
		return 4178;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// One relevance on the chosen source config, passing its id as both config arguments.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), ngnConfigId,
				ngnConfigId));
		return relevances;
	}

}
