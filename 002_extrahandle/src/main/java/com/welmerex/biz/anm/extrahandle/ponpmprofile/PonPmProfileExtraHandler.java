/*
 * Keeps this page from deleting from the device any profile that a related page still uses.
 * dealRelatedData reads the related configuration for the same NE and refills profileNames from
 * the child at index 2 of each of its row nodes. preHandle runs it only after the parent check
 * passes, and beforeDelete runs it again so the comparison uses fresh names. The name in column 0
 * of table 0 is what gets compared. Column 3 of table 0 gets a PonPmCodeDisplayDialog cell model
 * at init, on each update and before each edit.
 */
package com.welmerex.biz.anm.extrahandle.ponpmprofile;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

public class PonPmProfileExtraHandler extends RelevanceAbstractExtraHandle {
	/**
	 * Loaded for this class; supplies the profileBinded message shown when a delete is refused.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(PonPmProfileExtraHandler.class);
	/**
	 * Id of the related page that is read into profileNames and registered as the single
	 * relevance.
	 */
	private final int releatedCfgId = 6276;

	/**
	 * Names read from the related page at the last successful fetch; a failed fetch leaves the
	 * previous names in place.
	 */
	private final List<String> profileNames = new ArrayList<>();

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);

		// A missing table 0 leaves rowCount at 0, so no cell models are set.
		TableDataBean tableDataBean = pageData.getTableData(0);
		int rowCount = 0;
		if (tableDataBean != null) {
			rowCount = tableDataBean.getRowCount();
		}
		for (int row = 0; row < rowCount; row++) {
			NodeDataBean noteDataBean = tableDataBean.getNodeData(row, 3);
			// Each existing row's column 3 node gets its own dialog instance.
			noteDataBean.getAtrribute().setCellModel(new PonPmCodeDisplayDialog());
		}
	}

	@Override
	public int getConfigId() {
		return 6275;
	}

	@Override
	public boolean preHandle() {
		// If the parent check fails, && skips the related-page fetch and the result is false.
		return super.preHandle() && dealRelatedData();
	}

	private void setPmCodeModel() {
		FieldElement field = getFieldElement(0, 3);
		field.setCellModel(new PonPmCodeDisplayDialog());
	}

	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		return super.afterSend(isSendSuccess, type);
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		// Refresh first so rows are checked against the related page as it is now.
		dealRelatedData();
		// Only deletes that reach the device are checked; other deletes go straight to the parent.
		if (deleteFromDevice) {
			List<String> cannotDelPrf = new ArrayList<>();
			// An empty rows array makes the check cover every row of table 0.
			if (rows.length == 0) {
				int rowCount = getTableRowCount(0);
				for (int i = 0; i < rowCount; i++) {
					// Column 0 holds the profile name, the value that the binding page stores.
					String profileName = getTableStrValue(0, i, 0, 0);
					if (profileNames.contains(profileName)) {
						cannotDelPrf.add(profileName);
					}
				}
			} else {
				for (int i : rows) {
					String profileName = getTableStrValue(0, i, 0, 0);
					if (profileNames.contains(profileName)) {
						cannotDelPrf.add(profileName);
					}
				}
			}
			// One bound name blocks the whole delete: with rows A and B where only B is bound, the
			// message shows B and false is returned without calling the parent.
			if (!cannotDelPrf.isEmpty()) {
				// Several bound names are joined with commas, e.g. "B,C".
				String profileNameStr = cannotDelPrf.stream().collect(Collectors.joining(","));
				String errMsg = bundle.getString("profileBinded").replace("{profileName}", profileNameStr);
				JideOptionPaneFactory.createConfirmDialog(errMsg, "Failed");
				return false;
			}
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}

	@Override
	public boolean dealRelatedData() {
		ConfigurationBean cfgBean = new ConfigurationBean();
		// Fills cfgBean with the related page for the current NE; success is judged by
		// ErrorCodeUtil.
		ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean(releatedCfgId, business.getNeID(),
				business.getNeID(), -1, -1), cfgBean);
		if (ErrorCodeUtil.isSuccess(errorCode)) {

			PageDataBean dataBean = cfgBean.getPageData();
			NodeDataBean rootNode = dataBean.getTableData(0).getNodeData();
			// Each row node of the related table holds the profile name in its child at index 2.
			List<NodeDataBean> profileNodeBeanList = rootNode.getNodes().stream().map(o -> {

				return o.getChildAt(2);
			}).collect(Collectors.toList());
			// The list is replaced only inside the success branch.
			profileNames.clear();
			profileNames.addAll(profileNodeBeanList.stream().map(o -> o.getValue().toString()).collect(Collectors.toList()));
		}
		// The result comes from the parent alone, so a failed fetch does not by itself make this
		// return false.
		return super.dealRelatedData();
	}

	@Override
	public boolean updateData() {
		// Reinstall the column 3 dialog model before the parent refreshes the data.
		setPmCodeModel();
		return super.updateData();
	}

	@Override
	public boolean beforeEdit(int tableIndex, int currentRow, int currenCol) {
		// A fresh dialog is installed before every edit and then loaded with the value of the
		// edited cell node.
		FieldElement field = getFieldElement(0, 3);
		field.setCellModel(new PonPmCodeDisplayDialog());
		PonPmCodeDisplayDialog dialog = (PonPmCodeDisplayDialog) field.getCellModel();
		getNodeDataBean(0, currentRow, currenCol, new int[] { 0 });
		dialog.setData(getNodeDataBean(0, currentRow, currenCol, new int[] { 0 }).getValue());
		return super.beforeEdit(tableIndex, currentRow, currenCol);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		// The related page id is passed for both id arguments.
		relevances.add(createRelevanceBean(business.getNeID(), releatedCfgId, releatedCfgId));
		return relevances;
	}

}
