package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;

public class MrofCardBasicCfgExtraHandle extends AbstractExtraHandle {

	private static final int DEBUG_COL = 3;
	
	private static final int DEVICE_IP= 4;
	
	private static final int DEFAULT_GATEWAY= 5;
	
	private static final int SITE_ID = 7;
	@Override
	public int getConfigId() {
		return 8013;
	}

	@Override
	public boolean preHandle() {
		String ipMin = "IPv4;1.0.0.0";
		String ipMax = "IPv4;255.255.255.255";
		GeneralIPCellModel.GeneralIPRange iPRange = new GeneralIPCellModel.GeneralIPRange(ipMin, ipMax);
		List<GeneralIPCellModel.GeneralIPRange> ipRanges = new ArrayList<GeneralIPCellModel.GeneralIPRange>();
		// The same one-element range list is given to both the IP and the gateway cell models.
		ipRanges.add(iPRange);
		AbstractCellModel ipCellModel = getPageElement().getFieldElement(0,DEVICE_IP).getAttribute().getCellModel();
		// A model of any other type is skipped silently, so the range applies only when the field
		// uses a GeneralIPCellModel.
		if (ipCellModel instanceof GeneralIPCellModel) {
			GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel) ipCellModel;
			generalIPCellModel.setIpRanges(ipRanges);
		}
		AbstractCellModel gateWayCellModel = getPageElement().getFieldElement(0,DEFAULT_GATEWAY).getAttribute().getCellModel();
		if (gateWayCellModel instanceof GeneralIPCellModel) {
			GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel) gateWayCellModel;
			generalIPCellModel.setIpRanges(ipRanges);
		}
		NodeAttribute idAttribute = getPageElement().getFieldElement(0,SITE_ID).getAttribute();
		idAttribute.setTooltip(ResourceManager.getMessage(this.getClass(), "siteIdTooltip"));
		AbstractCellModel idCellModel = idAttribute.getCellModel();
		if(idCellModel instanceof StringCellModel){
			StringCellModel idStrCellModel = (StringCellModel) idCellModel;
			idStrCellModel.setDataLenth(30);
			// The pattern allows zero to 30 letters or digits, so an empty site ID still matches.
			idStrCellModel.setPatternStr("[0-9A-Za-z]{0,30}");
		}
		return super.preHandle();
	}
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(curCol == DEBUG_COL){
			NodeDataBean bean = getNodeDataBean(0, curRow, curCol);
			if(bean == null){
				return true;
			}
			TableDataBean tableDataBean = getPageData().getTableData(0);
			// The debug cell must hold a non-null Long here; the cast and unboxing depend on it.
			long value = ((Long)bean.getValue());
			// 调试模式开启时，其后各列不可编辑
			if(value == 1){
				// Starts at DEVICE_IP, so the columns before it, including the debug column, keep
				// their state. For example, a row with 8 children locks columns 4 to 7.
				for(int i = DEVICE_IP;i < tableDataBean.getNodeData(curRow).getChildCount();i++){
					getNodeDataBean(0, curRow, i).setEditable(false);
				}
			} else { 
				for(int i = DEVICE_IP;i < tableDataBean.getNodeData(curRow).getChildCount();i++){
					getNodeDataBean(0, curRow, i).setEditable(true);
				}
			}
		}
		// Returns true without calling super.afterEdit, so the base-class after-edit handling does
		// not run for this page.
		return true;
	}
	
}
