/*
 * Binds ONU object types to capability profiles for configs 19021, 19023 and 19025. Related-data
 * processing adds the cached capability templates to the type dropdown. It also builds the
 * profile-name dropdown from a paired template configuration. On display, the hex digest in the
 * capability column is turned back into a template ID in the type column. Before sending, a chosen
 * template is turned into its hex digest and the type column is cleared.
 */
package com.welmerex.biz.anm.extrahandle.serviceprofile;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extraconfig.serviceprofile.LanPortServiceProfileDataBox;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

public class ONUTypeBindProfileExtraHandle extends AbstractExtraHandle {

	/**
	 * Column indexes in table 0: object type, capability profile (holding a hex digest), and
	 * profile name.
	 */
	private int onuObjectTypeCol = 0;
	private int capablityProfileCol = 1;
	private int profileNameCol = 2;
	private IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault()
			.lookup(IOnuCapStaticDataProvider.class);
	/**
	 * Remembers the cell model already given the templates, so they are not appended again on
	 * later passes over the same model.
	 */
	private SelectCellModel capItemsModel;

	@Override
	public int[] getConfigIds() {
		return new int[]{19021, 19023, 19025};
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		// The &= keeps a failed related-data read as false; the incremental type is set to
		// ALL_DATA either way.
		rtnValue &= dealRelatedData();
		business.setIncrementalType(IncrementalType.ALL_DATA);
		return rtnValue;
	}

	@Override
	public boolean dealRelatedData() {
		int templateConfigId;
		// Pairs each config with the one that lists its profiles: 19021 with 19020, 19023 with
		// 5959, and 19025 with 19024. Any other config returns false before any field is touched.
		switch (business.getConfigID()) {
			case 19021:
				templateConfigId = 19020;
				break;
			case 19023:
				templateConfigId = 5959;
				break;
			case 19025:
				templateConfigId = 19024;
				break;
			default:
				return false;
		}
		//获取第一张表里的onu类型属性字段
		FieldElement onuTypeElement = getFieldElement(0, onuObjectTypeCol);
		SelectCellModel selectCellModel = (SelectCellModel) onuTypeElement.getCellModel();
		List<Serializable> items = selectCellModel.getItems();
		// Each cached capability template is appended once per cell model to the existing type
		// list, labelled by profile name with its template ID as the value.
		if (selectCellModel != capItemsModel) {
			onuCapDataProvider.getOnuCapsMap().entrySet().stream().
					map(t -> t.getValue()).
					map(value -> new SelectItem(value.getProfileName(), value.getTemplateId()))
					.forEachOrdered(item -> items.add(item));
			capItemsModel = selectCellModel;
		}

		List<SelectItem> profileNameItems = new ArrayList<>();
		//获取第一张表里的profile名称字段
		FieldElement profileNameElement = getFieldElement(0, profileNameCol);

		BusinessBean bizBean = new BusinessBean();
		bizBean.setConfigID(templateConfigId);
		bizBean.setNeID(business.getNeID());
		bizBean.setObjectID(business.getObjectID());

		boolean flag;
		TableDataBean tableData;
		//客户端设备能力不读设备，用服务的配置来读
		if (templateConfigId==5959){
			LanPortServiceProfileDataBox dataBox=new LanPortServiceProfileDataBox(bizBean);
			ClientInfoBean clientInfoBean=ClientInfoFactory.create(0);
			flag=dataBox.readDevice(clientInfoBean,false);
			tableData=dataBox.getTableData(0);
		}else {
			ConfigurationBean configurationBean=new ConfigurationBean();
			ErrorCode errorCode=getOtherCfgByConfigId(true, bizBean,configurationBean);
			tableData = configurationBean.getPageData().getTableData(0);
			flag = ErrorCodeUtil.isSuccess(errorCode);
		}
		if (flag) {
			int count = tableData.getRowCount();
			for (int i = 0; i < count; i++) {
				NodeDataBean rowNode = tableData.getNodeData(i);
				// Column 0 of the template row becomes the item value and column 1 its label; for
				// example, a row (3, "p1") gives SelectItem("p1", 3). Rows missing either value
				// are skipped.
				Object value = rowNode.getChildAt(onuObjectTypeCol).getValue();//对象类型
				Object nameValue = rowNode.getChildAt(capablityProfileCol).getValue();
				String name = nameValue == null ? null : nameValue.toString();//名字
				if (value != null && name != null) {
					profileNameItems.add(new SelectItem(name, value));
				}
			}
		}
		// The profile-name column always gets a new model, which is empty when the read failed.
		selectCellModel = new SelectCellModel();
		selectCellModel.setItems(profileNameItems);
		profileNameElement.setCellModel(selectCellModel);
		return flag;
	}

	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		//第一张表
		TableDataBean tableData = getPageData().getTableData(0);
		int count = tableData.getRowCount();
		for (int i = 0; i < count; i++) {
			// Object type is locked on every loaded row.
			setColEditable(0, i, 0, false, i);//第一个字段对象类型不可编辑

			NodeDataBean rowNode = tableData.getNodeData(i);
			// The stored hex digest is compared with every template's digest; if several match,
			// the last one iterated wins, and with no match the cell is left unchanged.
			byte[] strMD5 = HexUtils.hexStringToBytes((String) rowNode.getChildAt(1).getValue());
			Map<Integer, OnuCapabilityTemplateBean> onuCapsMap = onuCapDataProvider.getOnuCapsMap();
			OnuCapabilityTemplateBean bean = null;
			for (Integer key : onuCapsMap.keySet()) {
				OnuCapabilityTemplateBean tmp = onuCapsMap.get(key);
				if (Arrays.equals(strMD5, tmp.getStrMD5())) {
					bean = tmp;
				}
			}
			if (bean != null) {
				// Puts the template ID into the type column so the dropdown shows the matching
				// template.
				setTableCellValue(0, i, onuObjectTypeCol, bean.getTemplateId(), i);
			}
		}
		return rtnValue;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		//设置属性类型和能力模板id
		TableDataBean tableData = getPageData().getTableData(0);
		int count = tableData.getRowCount();
		Map<Integer, OnuCapabilityTemplateBean> onuCapsMap = onuCapDataProvider.getOnuCapsMap();
		for (int i = 0; i < count; i++) {
			Long onuType = getTableLongValue(0, i, onuObjectTypeCol);
			// The Long is narrowed with intValue to match the map's Integer keys; values that are
			// not keys are left as they are.
			if (onuType != null && onuCapsMap.containsKey(onuType.intValue())) {
				OnuCapabilityTemplateBean bean = onuCapsMap.get(onuType.intValue());
				String strMD5 = HexUtils.bytesToHexString(bean.getStrMD5());

				// Clears the type column and writes the template's hex digest into the capability
				// column, reversing what updateData did.
				setTableCellValue(0, i, onuObjectTypeCol, null, i);
				setTableCellValue(0, i, capablityProfileCol, strMD5, i);
			}
		}

		return rtnValue;
	}
}
