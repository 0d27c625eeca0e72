/*
 * Drives table 1 of configuration 5816, the 802.1X and RADIUS settings per LAN port. On preHandle
 * it loads the template names of configuration 5820 into the column-4 drop-down and builds a
 * LAN-port drop-down for column 0 that also caps the row count. afterEdit, afterAddNewRows and
 * updateData keep the same rules in step. The dependent columns are editable only when the enable
 * column is 1, and the RADIUS template column only when the auth mode is 1; otherwise that column
 * is blanked. createRelevanceBeans registers 5820 as a related configuration.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 
 * <p>
 * 功能：设备ONU ONU其他配置 802.1X和radius配置（对应5816配置）
 * </p>
 * 
 */
public class OnuAAAConfigurationExtraHandler extends RelevanceAbstractExtraHandle {

	private static final int CONFIG_ID = 5816; 
	/**
	 * 是否使能列号
	 */
	private final int aaaEnableCol = 1;
	
	/**
	 * 802.1X服务器分配方式列号
	 */
	private final int aaaFuncCol = 2;
	
	/**
	 * 认证方式列号
	 */
	private final int authModeCol = 3;
	
	/**
	 * RADIUS模板名称列号
	 */
	private final int radiusTempNameCol = 4;
	
	/**
	 * Set in preHandle and read by getLanPortNoItems, so they are only valid after preHandle.
	 */
	private int boardType;
	private final static int LAN_PORT_COL = 0;
	protected ICmStaticDataProvider provider;
	/**
	 * Template options are loaded before the LAN-port drop-down, and the parent's preHandle runs
	 * last.
	 */
	@Override
	public boolean preHandle() {
		
		/**
		 * 处理逻辑关联数据
		 */
		dealRelatedData();
		
		boardType = business.getOnuType();//获取ONU设备类型
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		//LAN口序号下拉列表
		setCellItems(1,LAN_PORT_COL, getLanPortNoItems());
		return super.preHandle();

	}
	   

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	/**
	 * 
	 * 是否使能或认证方式变化时，同步设置相关列的可编辑状态
	 * @param tableIndex
	 * @param curRow
	 * @param curCol
	 * @return 
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Only edits to table 1 matter here; column 0 and other columns pass straight to the
		// parent.
		if (tableIndex == 1 && curCol == aaaEnableCol) {
			
			NodeDataBean aaaEnable = getNodeDataBean(1, curRow, aaaEnableCol);
			NodeDataBean authMode = getNodeDataBean(1, curRow, authModeCol);
			// 获取是否使能目前值
			long enableValue = (Long) aaaEnable.getValue();
			// 获取认证方式目前值
			long authModeValue = (Long) authMode.getValue();

			// Enabled with auth mode 1 opens every column through the template column; enabled
			// with another mode opens the columns only up to the auth-mode column.
			if (enableValue == 1) {
				
				if (authModeValue == 1) {
					setColsEditable(1, curRow, aaaFuncCol, radiusTempNameCol, true,
							this.getSelectMainRow());
				} else {
					setColsEditable(1, curRow, aaaFuncCol, authModeCol, true,
							this.getSelectMainRow());
				}
			} else {
				// Disabled locks all dependent columns, including the template column.
				setColsEditable(1, curRow, aaaFuncCol, radiusTempNameCol, false,
						this.getSelectMainRow());
			}
		}
		// Runs after the enable check above, so changing the auth mode alone can unlock the
		// template column even on a row that is not enabled.
		if (tableIndex == 1 && curCol == authModeCol) {
			NodeDataBean authMode = getNodeDataBean(1, curRow, authModeCol);
			// 获取认证方式目前值
			long authModeValue = (Long) authMode.getValue();

			if (authModeValue == 1) {
				
				setColEditable(1,curRow,radiusTempNameCol,true);
			}else{
				// Leaving auth mode 1 clears the chosen template before the cell is locked.
				NodeDataBean radiusTempName = getNodeDataBean(1, curRow,radiusTempNameCol);
				radiusTempName.setValue("");
				setColEditable(1,curRow,radiusTempNameCol,false);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 
	 * 新增行后的逻辑
	 * @param tableIndex 
	 * @param rowCount 
	 * @return 
	 */
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// Walks rows 0 to rowCount-1 of table 1 and sets each row's editability from its current
		// auth mode and enable values.
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean authMode = getNodeDataBean(1, i, authModeCol);
			// 获取认证方式目前值
			long authModeValue = (Long) authMode.getValue();
			setColEditable(1, i, radiusTempNameCol, authModeValue == 1);
			NodeDataBean aaaEnable = getNodeDataBean(1, i, aaaEnableCol);
			// 获取是否使能目前值
			long aaaEnableValue = (Long) aaaEnable.getValue();
			setColsEditable(1,i,aaaFuncCol, authModeCol, aaaEnableValue == 1,getSelectMainRow());
		}
		return super.afterAddNewRows(tableIndex, rowCount);
	}

	/**
	 * 
	 * 表格刷新处理后的逻辑
	 * @return 
	 */
	@Override
	public boolean updateData() {
		// Runs the same rules over every row after a refresh, blanking the template name wherever
		// the auth mode is not 1.
		int rowConut = getTableRowCount(1);
		for (int i = 0; i < rowConut; i++) {
			
			NodeDataBean authMode = getNodeDataBean(1, i, authModeCol);
			// 获取认证方式目前值
			long authModeValue = (Long) authMode.getValue();
			if (authModeValue == 1) {
				// Column 4 is radiusTempNameCol.
				setColEditable(1,i,4,true);
			}else{
				NodeDataBean radiusTempName = getNodeDataBean(1, i,radiusTempNameCol);
				radiusTempName.setValue("");
				setColEditable(1,i,4,false);
			}
			NodeDataBean aaaEnable = getNodeDataBean(1, i, aaaEnableCol);
			// 获取是否使能目前值
			long aaaEnableValue = (Long) aaaEnable.getValue();
			setColsEditable(1,i,aaaFuncCol, authModeCol, aaaEnableValue == 1,getSelectMainRow());
		}
		return super.updateData();
	}
	

    /**
     * 处理逻辑关联数据
     * @return
     */
	@Override
	public boolean dealRelatedData() {
		//读取配置5820中的模板名称作为下拉可选项
		List<SelectItem> gponBandWidthProfileItems = new ArrayList<SelectItem>();
	    // The leading empty item lets a row have no template selected.
	    gponBandWidthProfileItems.add(new SelectItem("",""));
		ConfigurationBean cfgBean = new ConfigurationBean();
		// Reads configuration 5820 of the same NE, passing -1 for the two remaining position
		// arguments.
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(5820,
				business.getNeID(),business.getNeID(), -1, -1),cfgBean);
		// Only a result whose type and code are both 0 is used; otherwise the drop-down keeps just
		// the empty item.
		if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
			TableDataBean tableData = cfgBean.getPageData().getTableData(0);
			if (tableData != null) {
				int count = tableData.getRowCount();
				
				for (int i = 0; i < count; i++) {
					
					NodeDataBean rowNode = tableData.getNodeData(i);
					// Child 1 of each 5820 row holds the template name; null names are skipped.
					String name = (String)rowNode.getChildAt(1).getValue();
					if(name!=null){
						gponBandWidthProfileItems.add(new SelectItem(name,name));
					}
				}
			}	
			
		}
		//重新设置单元格 通过名称来获取到期望的可选模板名称
		AbstractCellModel cellModel = this.getTableElement(1).getFieldElement(4).getCellModel();
		if (null != cellModel) {
			// A non-null model here is assumed to be a SelectCellModel; its item list is cleared
			// and refilled in place.
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.getItems().clear();
			selectCellModel.getItems().addAll(gponBandWidthProfileItems);
		} else {
			this.getTableElement(1).getFieldElement(4)
			.setCellModel(new SelectCellModel(gponBandWidthProfileItems));
		}
		return super.dealRelatedData();
	}
	
	/**
	 * 配置的关联关系
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		//创建与配置5820的关联
		relevances.add(createRelevanceBean(business.getNeID(), 5820, 5820));
		return relevances;
	}
	/**
	 * 
	 * 方法注释: 将单元格设置为下拉框并设置其可选项
	 * 
	 * @param nameValues
	 */
	private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
		FieldElement fieldElement = this.getFieldElement(tableIndex, col);//获取单元格控件
		fieldElement.setStyle(FieldStyle.SELECT);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			((SelectCellModel) cellModel).setItems(nameValues);
		} else {//重新设置SelectCellModel的数据
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(nameValues);
			fieldElement.setCellModel(selectCellModel);
		}
	}
	

	/**
	 * 
	 * 获取ONU设备LAN口序号下拉项，并按LAN口数量限制表格最大行数
	 */
	private List<SelectItem> getLanPortNoItems() {
		List<PortBean> portBeans = provider.getPortsByType(boardType);
		List<SelectItem> list = new ArrayList<SelectItem>();
		int iCounter = 0;
		for (PortBean portBean : portBeans) {
			if (CoreUtils.isLanPort(portBean.getPortTypeId())) {
				iCounter++;
				list.add(new SelectItem("LAN"+iCounter,iCounter));
			}
		}
		// The maximum row count of table 1 equals the number of LAN ports.
		this.getTableElement(1).setMaxrows(list.size());
		return list;
	}

}
