/*
 * Prepares the MEP status query table (configuration 10349) by reading the MD and MA
 * configurations of the same NE. dealRelatedData rebuilds lookup maps from them, turns each "MD
 * name/MA name" pair into a numbered choice for column 0, and reports any read failure. Choosing a
 * pair or a MEP ID in a row fills in that row's MD and MA index columns and narrows the MEP ID
 * choices to the MEP recorded for that MA. Loading data maps each row's stored indexes back to the
 * matching numbered choice.
 */
package com.welmerex.biz.anm.extrahandle.cmcc.oam;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 故障管理-以太网高级业务OAM配置-查询MEP状态扩展处理
 */
public class InquiryMepStatusExtraHandle extends RelevanceAbstractExtraHandle {

	/**
	 * mdConfigId and maConfigId are the configuration IDs fetched through getOtherCfgByConfigId;
	 * the column constants index table 0 of this configuration.
	 */
	private final int configId = 10349;
	private final int maConfigId = 10339;
	private final int mdConfigId = 10338;
	private final int mdmaNameCol = 0;
	private final int mdIndexCol = 1;
	private final int maIndexCol = 2;
	private final int mepIdCol = 3;
	/**
	 * mdMap maps MD index to MD name and maMap maps MA index to MA name; both are cleared at the
	 * start of dealRelatedData and refilled from the reads.
	 */
	private Map<Integer, String> mdMap = new HashMap<Integer, String>();
	private Map<Integer, String> maMap = new HashMap<Integer, String>();

	private Map<String, String> mdMaNameMap = new HashMap<String, String>();// 名称 -
																			// index
																			// （md +
																			// ma）
	private Map<Integer, String> mdmaMap = new HashMap<Integer, String>();// 排序号 -名称
	/**
	 * Maps MA index as text to the MEP ID from column 8 of the MA configuration; a later row with
	 * the same MA index overwrites the earlier one.
	 */
	private Map<String, Integer> mepIdMap = new HashMap<>();

	@Override
	public boolean preHandle() {
		// Calls only dealRelatedData, which ends with super.dealRelatedData; super.preHandle is
		// not called.
		return dealRelatedData();
	};

	@Override
	public int getConfigId() {
		return configId;
	}

	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		boolean rtnMaValue = true;
		List<String> errorList = new ArrayList<String>();
		List<String> maErrorList = new ArrayList<String>();
		mdMap.clear();
		maMap.clear();
		mdMaNameMap.clear();
		mepIdMap.clear();
		// getMdIndex must run before getMaParamConfig, which looks up MD names in mdMap when
		// building pair names. Both run even if the first fails, and the result is false when
		// either does.
		rtnValue &= getMdIndex(errorList);
		rtnMaValue &= getMaParamConfig(maErrorList);
		FieldElement mdMaNameField = getFieldElement(0, mdmaNameCol);
		AbstractCellModel cellModel = mdMaNameField.getAttribute().getCellModel();
		SelectCellModel selectCellModel = (SelectCellModel) cellModel;
		// Replaces column 0's choices with the numbered pair names; getMdMaNameSelectItems also
		// adds each number and name to mdmaMap, which setCellItems and updateData depend on.
		selectCellModel.setItems(getMdMaNameSelectItems(mdMaNameMap));
		mdMaNameField.setCellModel(cellModel);
		handErrorMag(errorList);
		handErrorMag(maErrorList);

		return rtnValue && rtnMaValue && super.dealRelatedData();
	}

	/**
	 * 表格中mep ID下拉选项根据ma params配置中的mep
	 * ID来判断，如果有则能选相应的mep ID
	 * 
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// tableIndex is not checked; setCellItems always works on table 0.
		if (curCol == mdmaNameCol || curCol == mepIdCol) {
			setCellItems(curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean updateData() {
		int tableCount = this.getTableRowCount(0);
		for (int row = 0; row < tableCount; row++) {
			NodeDataBean mdMaNameNode = this.getNodeDataBean(0, row, mdmaNameCol);
			NodeDataBean mdIndexNode = this.getNodeDataBean(0, row, mdIndexCol);
			NodeDataBean maIndexNode = this.getNodeDataBean(0, row, maIndexCol);
			// Maps the row's indexes back to a choice number: indexes 1 and 2 form "1_2", the pair
			// name whose value is "1_2" is found in mdMaNameMap, and its number in mdmaMap goes
			// into column 0. Numbering starts at 1, so a key still 0 means no match and column 0
			// is cleared.
			if (mdIndexNode != null && maIndexNode != null) {
				String mdIndex = mdIndexNode.getValue().toString();
				String maIndex = maIndexNode.getValue().toString();
				String k = mdIndex + "_" + maIndex;
				String v = "";
				Integer key = 0;
				for (Map.Entry<String, String> entry : mdMaNameMap.entrySet()) {
					if (k.equals(entry.getValue())) {
						v = entry.getKey();
						break;
					}
				}
				for (Map.Entry<Integer, String> entry : mdmaMap.entrySet()) {
					if (v.equals(entry.getValue())) {
						key = entry.getKey();
						break;
					}
				}
				if (key == 0) {
					mdMaNameNode.setValue(null);
				} else {
					mdMaNameNode.setValue(key);
				}

			}

		}

		return super.updateData();
	}

	private void setCellItems(int row) {
		NodeDataBean mdmaNameNode = this.getNodeDataBean(0, row, mdmaNameCol);
		NodeDataBean mdIndexNode = this.getNodeDataBean(0, row, mdIndexCol);
		NodeDataBean maIndexNode = this.getNodeDataBean(0, row, maIndexCol);
		NodeDataBean mepIdNode = this.getNodeDataBean(0, row, mepIdCol);
		// Resolves the chosen number to its pair name and then to its "md_ma" text, e.g. "1_2",
		// which is split to set column 1 to 1 and column 2 to 2.
		if (mdmaNameNode.getValue() != null) {
			int index = Integer.valueOf(mdmaNameNode.getValue().toString());
			String mdmaName = mdmaMap.get(index);
			String mdmaIndex = mdMaNameMap.get(mdmaName);
			if (mdmaIndex != null && !mdmaIndex.equals("")) {
				String mdIndex = mdmaIndex.split("_")[0];
				String maIndex = mdmaIndex.split("_")[1];
				maIndexNode.setValue(Integer.parseInt(maIndex));
				mdIndexNode.setValue(Integer.parseInt(mdIndex));
				// mepIdMap is keyed by MA index text, matching the text split from the pair; when
				// the MA has a recorded MEP, the MEP ID cell gets a new model with that one ID as
				// its only choice.
				if (mepIdMap.containsKey(maIndex)) {
					Integer mepId = mepIdMap.get(maIndex);
					SelectCellModel cellModel = new SelectCellModel();
					List mepIdList = new ArrayList();
					mepIdList.add(mepId);
					if (!mepIdList.isEmpty()) {
						cellModel.setItems(mepIdList);
						mepIdNode.getAtrribute().setCellModel(cellModel);
					}
				}

			}
		}
	}

	/**
	 * 根据md配置获取mdIndex与mdName的对应关系
	 * 
	 * @param errors
	 * @return
	 */
	private boolean getMdIndex(List<String> errors) {
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(business.getNeID());
		newBusinessBean.setObjectID(business.getNeID());
		newBusinessBean.setConfigID(mdConfigId);
		// On failure the error message is added to errors and false returned; on success, rows of
		// table 0 with a non-null index in child 0 and name in child 2 go into mdMap.
		ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			if (dataBean != null) {
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
					NodeDataBean mdNameNode = dataBean.getNodeData(i).getChildAt(2);

					if (mdIndexNode.getValue() != null) {
						if (mdNameNode != null && mdNameNode.getValue() != null) {
							String mdName = mdNameNode.getValue().toString();
							Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
							mdMap.put(mdIndex, mdName);
						}
					}
				}
			}
		}
		return rtnValue;
	}

	/**
	 * 根据ma params 配置获取maIndex、maName、md+ma名称及mepId
	 * 
	 * @param errors
	 * @return
	 */
	private boolean getMaParamConfig(List<String> errors) {
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(business.getNeID());
		newBusinessBean.setObjectID(business.getNeID());
		newBusinessBean.setConfigID(maConfigId);
		ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			if (dataBean != null) {
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
					NodeDataBean maIndexNode = dataBean.getNodeData(i).getChildAt(1);// 不是从业务列表上取的
					// Children 0, 1 and 3 hold MD index, MA index and MA name. Pair names "MD
					// name/MA name" map to "mdIndex_maIndex"; an MD index missing from mdMap
					// yields a name starting with "null/", and equal pair names overwrite each
					// other.
					NodeDataBean maNameNode = dataBean.getNodeData(i).getChildAt(3);
					if (maIndexNode.getValue() != null && maNameNode.getValue() != null) {
						Integer maIndex = Integer.valueOf(maIndexNode.getValue().toString());
						String maName = maNameNode.getValue().toString();
						maMap.put(maIndex, maName);
					}
					if (maIndexNode.getValue() != null && maNameNode.getValue() != null
							&& mdIndexNode.getValue() != null) {
						Integer maIndex = Integer.valueOf(maIndexNode.getValue().toString());
						Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
						String mdName = mdMap.get(mdIndex);
						String maName = maNameNode.getValue().toString();
						mdMaNameMap.put(mdName + "/" + maName, mdIndex + "_" + maIndex);
					}

					NodeDataBean mepIdNode = dataBean.getNodeData(i).getChildAt(8);
					if (mepIdNode.getValue() != null && maIndexNode.getValue() != null) {
						String mepId = mepIdNode.getValue().toString();
						String maIndexStr = maIndexNode.getValue().toString();
						mepIdMap.put(maIndexStr, Integer.parseInt(mepId));
					}
				}

			}
		}
		return rtnValue;
	}

	private List<SelectItem> getMdMaNameSelectItems(Map<String, String> map) {
		List<SelectItem> mdMaSelectItems = new ArrayList<SelectItem>();
		int index = 0;
		// Choice numbers run 1, 2, 3 in the HashMap's key iteration order, not sorted; each number
		// is stored with its name in mdmaMap and used as the SelectItem value.
		for (String key : map.keySet()) {
			index += 1;
			mdmaMap.put(index, key);
			mdMaSelectItems.add(new SelectItem(key, Integer.valueOf(index)));
		}
		return mdMaSelectItems;
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		// Registers the MA and MD configurations of the same NE as related, passing each
		// configuration ID twice to createRelevanceBean.
		relevances.add(createRelevanceBean(this.business.getNeID(), maConfigId, maConfigId));
		relevances.add(createRelevanceBean(this.business.getNeID(), mdConfigId, mdConfigId));
		return relevances;
	}

}
