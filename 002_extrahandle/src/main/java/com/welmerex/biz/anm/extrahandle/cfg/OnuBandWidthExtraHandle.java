/*
 * Adds logic to the ONU bandwidth page of config 3398. The profile id column is hidden, and before
 * data reaches the UI the profile name column is filled from the DBA bandwidth configuration 3801
 * of the same NE. needConfirmSend asks for confirmation before a device send when column 6 of the
 * first row holds 1.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * ONU带宽模板逻辑实现
 * 
 */
public class OnuBandWidthExtraHandle extends AbstractExtraHandle {

	private static ResourceBundle resource = ResourceManager.getBundle(OnuBandWidthExtraHandle.class);
	
	/**
	 * DBA带宽配置id
	 */
	private final int bandwidthID = 3801;
	
	/**
	 * 带宽模板id列索引
	 */
	private final int bandwidthProfileIDCol = 7;
	
	/**
	 * 带宽模板名称列索引
	 */
	private final int bandwidthProfileNameCol = 8;
	
	@Override
	public int getConfigId() {
		return 3398;
	}

	/**
	 * 隐藏带宽模板id字段
	 * 
	 * @return
	 */
	@Override
	public boolean preHandle() {
		
		FieldElement fieldElement = getFieldElement(0, bandwidthProfileIDCol);
		fieldElement.setHide(true);
		
		return super.preHandle();
	}
	
	/**
	 * 第7列值为1时发送前提示
	 * 
	 * @return
	 */
	public boolean needConfirmSend(boolean sendToDevice) {
		// Only sends to the device are checked, and only row 0 of the main table; a row with six
		// or fewer children never prompts.
		if (sendToDevice) {
			NodeDataBean rowNode = getPageData().getTableData(0).getNodeData(0);
			if (rowNode.getChildCount() > 6) {
				NodeDataBean node = rowNode.getChildAt(6);
				// equals(1L) matches only a Long 1, so an Integer 1 in that cell would not prompt.
				if (node.getValue().equals(1L)) {
					String msg = resource.getString("OnuBandWidthTip");
					handErrorMag(msg);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 通过带宽模板id获取带宽模板名称
	 */
	private void getProfileName() {
		TableDataBean mainTableData = getPageData().getTableData(0);
		int count = mainTableData.getRowCount();
		
		// 获取bandwidthID对应的接口配置
		ConfigurationBean cfgBean = new ConfigurationBean();
		Map<Long, String> idNameMap = Maps.newHashMap();
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(bandwidthID, business.getNeID(),
				business.getNeID(), -1, -1), cfgBean);
		// A zero type and zero code count as success; any other result leaves the map empty.
		if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
			TableDataBean tableData = cfgBean.getPageData().getTableData(0);
			if (tableData != null) {
				int rowCount = tableData.getRowCount();
				for (int i = 0; i < rowCount; i++) {
					NodeDataBean rowNode = tableData.getNodeData(i);
					// Column 0 of config 3801 holds the profile id and column 1 its name; rows
					// missing either are skipped.
					Long id = (Long) rowNode.getChildAt(0).getValue();
					String name = (String) rowNode.getChildAt(1).getValue();
					if (id != null && name != null) {
						idNameMap.put(id, name);
					}
				}
			}
		}
		
		// 将带宽模板名称更新到UI
		for (int i = 0; i < count; i++) {
			NodeDataBean profileNameNode = getNodeDataBean(0, i, bandwidthProfileNameCol);
			NodeDataBean profileIDNode = getNodeDataBean(0, i, bandwidthProfileIDCol);
			// Only rows with an empty name and a set id are filled, so names already present are
			// kept. An id missing from the map sets the name to null.
			if (profileNameNode != null && (profileNameNode.getValue() == null || profileNameNode.getValue().equals(""))
					&& profileIDNode != null && profileIDNode.getValue() != null) {
				Long profileID = getLongValue(profileIDNode);
				profileNameNode.setValue(idNameMap.get(profileID));
			}
		}
	}
	
	/**
	 * 数据刷新到UI之前调用
	 * 
	 * @return
	 */
	@Override
	public boolean updateData() {
		// Names are resolved before the parent call, so the filled values are the ones that reach
		// the UI.
		getProfileName();
		return super.updateData();
	}
	
}
