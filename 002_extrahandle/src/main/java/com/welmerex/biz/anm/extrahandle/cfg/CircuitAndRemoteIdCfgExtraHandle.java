/*
 * Prepares the port configuration page for configs 8023 and 8044 by filling two select columns of
 * table 0 from other configurations of the same NE: the circuit column from config 8021 and the
 * remote column from config 8022. preHandle drives the work. For 8023 it first narrows the slot
 * column by NE type, then it loads both option lists. createRelevanceBeans ties the page to those
 * same two configs.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 8023/8044 端口配置中的电路标识和远端设备编号处理:
 *  电路标识下拉项取自8021电路编号格式, 远端设备编号下拉项取自8022远端设备编号格式;
 *  8023 按网元类型设置槽位列的取值范围
 */
public class CircuitAndRemoteIdCfgExtraHandle extends
        RelevanceAbstractExtraHandle {

		/**
		 * 电路标识所在列 从0开始数
		 */
		private int circuitCol = 7;
		/**
		 * 远端设备编号所在列
		 */
        private int remoteCol = 8;
        
        /**
         * Supplies the localized label of the leading "noBinding" item, whose value is 0, in both
         * option lists.
         */
        private ResourceBundle bundle = ResourceManager.getBundle(CircuitAndRemoteIdCfgExtraHandle.class);
        


		@Override
		public int[] getConfigIds() {
	        return new int[] { 8023, 8044};
		}
		@Override
		public boolean preHandle() {
			if (business.getConfigID() == 8023) {
				updateSlot();
			}
			// Short-circuit order: if loading the options fails, super.preHandle is not called and
			// false is returned, though for 8023 the slot update has already been applied.
			return dealRelatedData() && super.preHandle();
		}
		
		/***
		 * 为电路标识列和远端设备编号列填充下拉选项
		 */
		@Override
		public boolean dealRelatedData() {
		
			// Both column indexes count field elements of table 0 from zero, so index 7 is the
			// eighth field.
			TableElement tableElement = this.getPageElement().getTableElement(0);
			FieldElement circuitElement = tableElement.getFieldElements().get(
					circuitCol);
			AbstractCellModel circuitCellModel = circuitElement.getCellModel();
			FieldElement remoteElement = tableElement.getFieldElements().get(
					remoteCol);
			AbstractCellModel remoteCellModel = remoteElement.getCellModel();

			ConfigurationBean newConfiguration = new ConfigurationBean();
			// Reads config 8021 of the current NE into newConfiguration; a failed read shows the
			// error message and returns false before any column is changed.
			ErrorCode errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(8021, business.getNeID(),
							business.getNeID(), -1, -1), newConfiguration);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
				return false;
			}

			List<SelectItem> circuitItems = new ArrayList<SelectItem>();
			circuitItems.add(new SelectItem(bundle.getString("noBinding"),
					Integer.valueOf(0)));
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			// Each row of the first table becomes one option, labelled by column 1 and valued by
			// column 0, and rows lacking either are skipped; for example rows (5, "A") and (6,
			// null) yield items [noBinding=0, A=5].
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				Object nameValue = dataBean.getNodeData(i, 1).getValue();
				String name = nameValue == null ? null : nameValue.toString();
				Object value = dataBean.getNodeData(i, 0).getValue();
				if (name != null && value != null) {
					SelectItem item = new SelectItem(name, value);
					circuitItems.add(item);
				}
			}
			// Only a select cell model receives the items; any other model leaves the column as it
			// was.
			if (circuitCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) circuitCellModel;
				selectCellModel.setItems(circuitItems);
				circuitElement.setCellModel(selectCellModel);
			}
			
			
			ConfigurationBean newConfiguration1 = new ConfigurationBean();
			// Same read for config 8022; if it fails here, the circuit column already holds its
			// new items while the remote column keeps its old ones.
			errorCode = getOtherCfgByConfigId(true,
					buildOtherBusinessBean(8022, business.getNeID(),
							business.getNeID(), -1, -1), newConfiguration1);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
				return false;
			}

			List<SelectItem> remoteItems = new ArrayList<SelectItem>();
			remoteItems.add(new SelectItem(bundle.getString("noBinding"),
					Integer.valueOf(0)));
			PageDataBean pageBean1 = newConfiguration1.getPageData();
			TableDataBean dataBean1 = pageBean1.getTableData(0);
			for (int i = 0; i < dataBean1.getRowCount(); i++) {
				Object nameValue = dataBean1.getNodeData(i, 1).getValue();
				String name = nameValue == null ? null : nameValue.toString();
				Object value = dataBean1.getNodeData(i, 0).getValue();
				if (name != null && value != null) {
					SelectItem item = new SelectItem(name, value);
					remoteItems.add(item);
				}
			}
			if (remoteCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) remoteCellModel;
				selectCellModel.setItems(remoteItems);
				remoteElement.setCellModel(selectCellModel);
			}
			
			// Reached only when both reads succeed.
			return super.dealRelatedData();
		}

		@Override
	    protected List<BusinessRelevanceBean> createRelevanceBeans()
	    {
	    	List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
	    	// Registers the same two configs on this NE, 8021 and 8022, that dealRelatedData
	    	// reads.
	    	relevances.add(createRelevanceBean(business.getNeID(), 8021, 8021));
	    	relevances.add(createRelevanceBean(business.getNeID(), 8022, 8022));
			return relevances;
	    }
		
		/**
		 * Replaces the cell model of field 0 in table 0 with a slot range picked by NE type and
		 * appends the same range text to the localized tooltip. For example, type 0x77 gives an 11
		 * to 16 model and a tooltip ending in "(11~16)".
		 */
		private void updateSlot() {
			FieldElement slotField = this.getFieldElement(0, 0);
			NumberCellModel cellModel = null;
			String toolTip = ResourceManager.getMessage(this.getClass(),
					"tip.number");
			switch (business.getNeType()) {
			case 0x71:
			case 0x1F6:
				cellModel = new NumberCellModel("(1~8,11~18)", false);
				toolTip = toolTip + "(1~8,11~18)";
				break;
			case 0x77:
				cellModel = new NumberCellModel(11, 16);
				toolTip = toolTip + "(11~16)";
				break;
			case 220:
			case 501:
			case 505:
				cellModel = new NumberCellModel(1, 2);
				toolTip = toolTip + "(1~2)";
				break;
			case 253:
				cellModel = new NumberCellModel("(1~8,11~19)", false);
				toolTip = toolTip + "(1~8,11~19)";
				break;
			case 0x1F7:
				cellModel = new NumberCellModel(1, 7);
				toolTip = toolTip + "(1~7)";
				break;
			case 504:
				cellModel = new NumberCellModel("(1~7,10~17)", false);
				toolTip = toolTip + "(1~7,10~17)";
				break;
			// Other NE types keep cellModel null, and that null is set together with the bare
			// tooltip.
			default:
				break;
			}
			slotField.setCellModel(cellModel);
			slotField.getAttribute().setTooltip(toolTip);
		}
}
