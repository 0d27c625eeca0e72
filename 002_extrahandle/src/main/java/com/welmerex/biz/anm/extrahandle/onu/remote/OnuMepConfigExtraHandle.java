/*
 * Adapts the ONU MEP configuration page (id 4282) through the hooks of the relevance extra-handle
 * base class. preHandle configures the cells of table 1: a port range from the count of type-0 ONU
 * ports, the MD MA name and primary VID drop-downs (via dealRelatedData), and dialog cell models
 * for the remote MEP items and loopback columns. MD MA name items are valued by row position, so
 * row i of configuration 1396 becomes value i+1. updateData, afterEdit and beforeSend each re-read
 * configuration 1396 and translate between that position and the MD and MA index columns.
 * startEdit relies on the dialog models that preHandle installed, so preHandle must run first.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ONU MEP配置的Extra操作类
 */
public class OnuMepConfigExtraHandle extends RelevanceAbstractExtraHandle {
	/**
	 * Identifier returned by getConfigId.
	 */
	public static final int CONFIG_ID = 4282;

	/**
	 * Table positions: table 0 holds one row whose slot, PON and ONU numbers startEdit reads at
	 * row 0; table 1 is the per-MEP table that the other hooks edit.
	 */
	private int tableIndex1 = 0;
	private int tableIndex2 = 1;
	
	/**
	 * Column positions within table 0.
	 */
	private int slotNo=0;
	private int ponNo=1;
	private int onuNo=2;
	
	/**
	 * Column positions within table 1; columns 0, 6 and 8 to 16 are not referenced by this class.
	 */
	private int mdMaName = 1;
	private int mdIndex = 2;
	private int maIndex = 3;
	private int mepId = 4;
	private int onuPortNo = 5;
	private int mepPrimaryVid = 7;
	private int remoteItems = 17;
	private int loopBack = 18;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;

		// 设置“端口号”的取值范围
		TableElement tableElement1 = getTableElement(tableIndex2);
		NodeAttribute attribute = tableElement1.getFieldElement(onuPortNo).getAttribute();

		AbstractCellModel cellModel = attribute.getCellModel();
		// A NumberCellModel is created only when the attribute has no model; an existing model is
		// cast and reused.
		if (cellModel == null)
		{
			cellModel = new NumberCellModel();
			attribute.setCellModel(cellModel);
		}
		List<PortBean> lstPorts = getONUPortsByType(0);
		// The upper bound is the number of type-0 ports. With 4 ports the range text is "(1~4)",
		// and with none it is "(1~0)".
		int portNo = lstPorts.size();
		String rangeStr = "(1~" + portNo + ")";
		((NumberCellModel)cellModel).setRange(rangeStr);
		// The tooltip is the localized "limit" message followed by the same range text.
		attribute.setTooltip(ResourceManager.getMessage(this.getClass(), "limit") + rangeStr);

		// 2.关联MD MA表数据-为MDMA名称下拉框赋值
		rtnValue &= dealRelatedData();

		// 为远程MEP项目表赋值
		FieldElement remoteItemsField = getFieldElement(tableIndex2, remoteItems);
		remoteItemsField.setStyle(FieldStyle.DIALOG);
		// Column 17 becomes a dialog cell; startEdit decodes the cell's byte value into beans and
		// passes them to this dialog.
		remoteItemsField.setCellModel(new RemoteMepItemsDialog());
		
		// 为环回弹窗赋值
		FieldElement loopBackField = getFieldElement(tableIndex2, loopBack);
		loopBackField.setStyle(FieldStyle.DIALOG);
		// The loopback dialog gets the NE and object ids here; its per-row parameters are supplied
		// later by startEdit through init.
		loopBackField.setCellModel(new OnuLoopBackDialog(business.getNeID(), business.getObjectID()));
		
		return rtnValue;
	}

	/**
	 * 为MD MA表数据赋值
	 */
	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		
		// 查询MDMA表数据
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Both configurations are fetched before either result is checked, so a failed fetch is
		// reported below rather than stopping here.
		ErrorCode errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(1396, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		
		// 查询MD表数据
		ConfigurationBean newConfiguration1 = new ConfigurationBean();
		ErrorCode errorCode1 = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(1395, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration1);
		
		// 为“MDMA名称”下拉框准备数据
		List<SelectItem> mdMaList = new ArrayList<SelectItem>();
		// 为“主VLAN”下拉框准备数据
		List<SelectItem> vlanIdList = new ArrayList<SelectItem>();
		
		// If the first fetch fails, neither drop-down is touched, and the false result also stops
		// the base-class call at the end.
		if (!ErrorCodeUtil.isSuccess(errorCode))
		{
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}
		else
		{
			// 遍历MD MA表，重新为“MDMA名称”下拉框列表赋值
			TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
			if(dataBean!=null) {
				NodeDataBean nodeData=dataBean.getNodeData();
				// For each row i of configuration 1396, column 1 is read as the MD index and
				// column 4 as the MA name. The primary VID is the first child of the first child
				// of that row's first loop node.
				for(int i=0;i<dataBean.getRowCount();i++)
				{
					// 取到MD索引号
					long index1 = newConfiguration.getPageData().getTableLongValue(0, i, 1);
					// 取到MA名称
					String maName = newConfiguration.getPageData().getTableStrValue(0, i, 4);
					String vlan = null;
					if(nodeData!=null) {
						NodeDataBean rowNode=nodeData.getChildAt(i);
						NodeDataBean nodeData2 = rowNode.getFirstLoopNode();
						if(nodeData2!=null) {
							NodeDataBean rowDataBean = nodeData2.getChildAt(0);
							if(rowDataBean!=null && 0<rowDataBean.getChildCount()) {
								// 取到主VID
								NodeDataBean vlaNodeDataBean = rowDataBean.getChildAt(0);
								vlan = vlaNodeDataBean.getValue().toString();
							}
						}
					}
					
					// A row without a VID yields an item with a null name and value 0, and the
					// name check below merges all such rows into one item.
					int vlanId = 0;
					if(vlan!=null) {
						vlanId=Integer.valueOf(vlan);
					}
					SelectItem vlanIdItem = new SelectItem(vlan,vlanId);
					// 同名的主VID只加入一次
					if(vlanIdList.isEmpty()) {
						vlanIdList.add(vlanIdItem);
					}else {
						List<String> strNames = new ArrayList<String>();
						for(SelectItem selectItem : vlanIdList) {
							strNames.add(selectItem.getName());
						}
						if(!strNames.contains(vlanIdItem.getName())) {
							vlanIdList.add(vlanIdItem);
						}
					}
					
					// The MD fetch result is checked inside the row loop. On failure, the error is
					// reported once per MD MA row and the MD MA list stays empty.
					if (!ErrorCodeUtil.isSuccess(errorCode1))
					{
						rtnValue = false;
						handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
					}
					else
					{
						// 往“MDMA名称”下拉框中添加数据
						TableDataBean dataBean1 = newConfiguration1.getPageData().getTableData(0);
						if(dataBean1!=null) {
							for(int j=0;j<dataBean1.getRowCount();j++)
							{
								Long index2 = newConfiguration1.getPageData().getTableLongValue(0, j, 0);
								// Each MD row whose column 0 equals this MD index adds an item
								// labelled with the MD name (column 2) and MA name, valued i+1.
								// For example, row 2 with MD "a" and MA "b" gives "[MD:a][MA:b]"
								// with value 3. Rows with no matching MD leave a gap in the
								// values.
								if(index1==index2) {
									// MD名称
									String mdName = newConfiguration1.getPageData().getTableStrValue(0, j, 2);
									// 序号
									Long value = (long)(i+1);
									SelectItem mdMaItem = new SelectItem("[MD:"+mdName+"][MA:"+maName+"]", value);
									mdMaList.add(mdMaItem);
								}
							}
						}
					}
				}
			}
			
			// 为“MDMA名称”下拉框赋值
			FieldElement mdMaFieldElement = getPageElement().getTableElement(tableIndex2).getFieldElements().get(mdMaName);
			AbstractCellModel mdMaCellModel = mdMaFieldElement.getCellModel();
			// Items are replaced only when the column already uses a SelectCellModel; otherwise
			// the prepared list is discarded.
			if (mdMaCellModel instanceof SelectCellModel)
			{
				SelectCellModel selectCellModel = (SelectCellModel)mdMaCellModel;
				selectCellModel.setItems(mdMaList);
			}
			
			// 为“主VID”下拉框赋值
			FieldElement vlanIdFieldElement = getPageElement().getTableElement(tableIndex2).getFieldElements().get(mepPrimaryVid);
			AbstractCellModel vlanIdCellModel = vlanIdFieldElement.getCellModel();
			if (vlanIdCellModel instanceof SelectCellModel)
			{
				SelectCellModel selectCellModel = (SelectCellModel)vlanIdCellModel;
				selectCellModel.setItems(vlanIdList);
			}
		}
		// The && short-circuits, so the base-class handling runs only when every fetch succeeded.
		return rtnValue&&super.dealRelatedData();
	}

	/**
	 * Turns each row's stored MD and MA indices into the MD MA name drop-down value: the position
	 * j+1 of the matching row in a fresh read of configuration 1396. This matches the i+1
	 * numbering built in dealRelatedData.
	 */
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		// 查询MDMA列表中的MDMA名称用来给MDMA名称下拉框赋值
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(1396, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		
		// 取到business表中MDMA表的数据
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex2);
		
		for (int i = 0; i < tableDataBean.getRowCount(); i++)
		{
			// 取到MD索引号
			Long mdIndexLong = getTableLongValue(tableIndex2, i, mdIndex);

			// 取到MA索引号
			Long maIndexLong = getTableLongValue(tableIndex2, i, maIndex);

			// MDMA名称
			NodeDataBean mdMaNodeDataBean = tableDataBean.getNodeData(i, mdMaName);
			// 给MDMA名称赋值
			if (!ErrorCodeUtil.isSuccess(errorCode))
			{
				// 抛错误信息
				rtnValue = false;
				// A failed fetch is reported once for every row of table 1.
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			}
			else
			{
				TableDataBean newDataBean = newConfiguration.getPageData().getTableData(0);
				if(newDataBean!=null) {
					// 根据MD索引和MA索引值决定最新的MDMA名称
					for(int j=0;j<newDataBean.getRowCount();j++)
					{
						Long mdIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 1);
						Long maIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 2);
						// 获取到编辑页面已选择的MDMA名称
						if(mdIndexLong != null && maIndexLong != null && mdIndexLong.equals(mdIndex2) && maIndexLong.equals(maIndex2)) {
							// If several rows match, the last one wins. Rows with a null index or
							// no match keep their current name value.
							mdMaNodeDataBean.setValue(Long.valueOf(j+1));
						}
					}
				}
			}
		}
		return rtnValue;
	}
	
	/**
	 * Prepares a dialog cell just before it opens. The loopback column gets a list of seven
	 * values, and the remote items column gets beans decoded from the cell's byte array. Other
	 * columns pass unchanged.
	 */
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		if(tableIndex == tableIndex2 && curCol == loopBack)
		{
			// 为loopBack弹窗赋值
			List<Object> loopBackupList = new ArrayList<Object>();
			
			// 取到slot值
			Long slotNoLong = getTableLongValue(tableIndex1, 0, slotNo);
			// 取到pon值
			Long ponNoLong = getTableLongValue(tableIndex1, 0, ponNo);
			// 取到onuNo值
			Long onuNoLong = getTableLongValue(tableIndex1, 0, onuNo);
							
			// 取到MD索引号
			Long mdIndexLong = getTableLongValue(tableIndex, curRow, mdIndex);

			// 取到MA索引号
			Long maIndexLong = getTableLongValue(tableIndex, curRow, maIndex);

			// 取到MEPID
			Long mepIdLong = getTableLongValue(tableIndex, curRow, mepId);
			
			// 取到主VLAN
			Long mepPrimaryVidLong = getTableLongValue(tableIndex, curRow, mepPrimaryVid);
			
			// A missing MD index or primary VID cancels the edit with a message whose {param1} is
			// the 1-based row number, so row 0 shows 1. A null MA index or MEP id is passed on as
			// is.
			if (mdIndexLong == null)
			{
				String tipMsg=ResourceManager.getMessage(this.getClass(), "mdIndexError");
				errorList.add(tipMsg.replace("{param1}",String.valueOf(curRow+1)));
				handErrorMag(errorList);
				return false;
			}
			
			if (mepPrimaryVidLong == null)
			{
				String tipMsg=ResourceManager.getMessage(this.getClass(), "mepPrimaryVidError");
				errorList.add(tipMsg.replace("{param1}",String.valueOf(curRow+1)));
				handErrorMag(errorList);
				return false;
			}
			
			// The list is handed to init in this fixed order: slot, PON, ONU, MD index, MA index,
			// MEP id, primary VID.
			loopBackupList.add(slotNoLong);
			loopBackupList.add(ponNoLong);
			loopBackupList.add(onuNoLong);
			loopBackupList.add(mdIndexLong);
			loopBackupList.add(maIndexLong);
			loopBackupList.add(mepIdLong);
			loopBackupList.add(mepPrimaryVidLong);
			
			FieldElement field = getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			
			// If the cell holds no data or its model is not the loopback dialog, editing goes
			// ahead without initialisation.
			if (nodeDataBean == null || field.getCellModel() == null || !(field.getCellModel() instanceof OnuLoopBackDialog))
			{
				return true;
			}
			OnuLoopBackDialog cellModel=(OnuLoopBackDialog)field.getCellModel();
			cellModel.init(loopBackupList);
		}
		if(tableIndex == tableIndex2 && curCol == remoteItems)
		{
			// 为远程MEP项目表赋值
			FieldElement field = getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			
			if (nodeDataBean == null || field.getCellModel() == null || !(field.getCellModel() instanceof RemoteMepItemsDialog))
			{
				// Editing goes ahead without loading when the cell has no data or its model is not
				// the remote items dialog.
				return true;
			}
			RemoteMepItemsDialog cellModel=(RemoteMepItemsDialog)field.getCellModel();
			List<RemoteMepItemsBean> beans = RemoteMepItemsDialog.changeByteDataToBean((byte[])nodeDataBean.getValue());
			if(beans == null)
			{
				// A null decode result becomes an empty list, so the dialog always receives a
				// list.
				beans = new ArrayList<RemoteMepItemsBean>();
			}
			cellModel.initData(beans);
		}
		return rtnValue;
	}
	
	/**
	 * After an MD MA name is chosen, its value v selects row v-1 of a fresh read of configuration
	 * 1396. That row's column 2 goes into the MA index cell and column 1 into the MD index cell;
	 * for example, value 3 copies row 2. An empty selection leaves the row untouched.
	 */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		if (tableIndex == tableIndex2 && curCol == mdMaName)
		{
			NodeDataBean mdMaNameModeBean = getPageData().getTableData(tableIndex).getNodeData(curRow, curCol);
			if(mdMaNameModeBean==null || mdMaNameModeBean.getValue()==null) {
				return true;
			}
			
			// MDMA名称的索引值（分配值）
			Long mdMaIndex = (Long)mdMaNameModeBean.getValue();
			
			// “MD索引”表格
			NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex2).getNodeData(curRow, mdIndex);
			// “MA索引”表格
			NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex2).getNodeData(curRow, maIndex);
			
			// 查询MDMA列表中的MDMA名称用来给MD索引和MA索引框赋值
			ConfigurationBean newConfiguration = new ConfigurationBean();
			ErrorCode errorCode = getOtherCfgByConfigId(true, 
					buildOtherBusinessBean(1396, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
			
			if (!ErrorCodeUtil.isSuccess(errorCode))
			{
				rtnValue = false;
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			}
			else
			{
				TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
				if(dataBean!=null) {
					// 根据选中的MDMA名称回填MD索引和MA索引
					for(int i=0;i<dataBean.getRowCount();i++)
					{
						// MDMA名称的索引值
						Long itemIndex1 = Long.valueOf(i+1);
						// 获取到编辑页面已选择的MDMA名称
						if(mdMaIndex.equals(itemIndex1)) {
							// MA索引
							Long index =newConfiguration.getPageData().getTableLongValue(0, i, 2);
							// MD索引
							Long index1 =newConfiguration.getPageData().getTableLongValue(0, i, 1);
							maIndexNodeBean.setValue(index);
							mdIndexNodeBean.setValue(index1);
						}
					}
				}
			}
		}
		return rtnValue;
	}
	
	/**
	 * Refuses to send when table 0 has no rows. For each MEP row whose MD and MA indices still
	 * match a row of configuration 1396, the row's primary VID must equal that row's VID.
	 */
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		int rowCount = tableDataBean.getRowCount();
		if (rowCount<1)
		{
			errorList.add(ResourceManager.getBundle(OnuMepConfigExtraHandle.class).getString("atLeast1row"));
			handErrorMag(errorList);
			return false;
		}
		
		// 查询MDMA列表的数据
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(1396, this.business.getNeID(), this.business.getNeID(), -1, -1), newConfiguration);
		
		// 取到business表中MDMA表的数据
		TableDataBean dataBean = getPageData().getTableData(tableIndex2);
		
		// Rows whose MD and MA pair no longer appears in configuration 1396 are not checked.
		for(int i=0;i<dataBean.getRowCount();i++) {
			// 根据编辑页面的MD索引和MA索引值和业务数据中的主VID与数据校验之前是否一致
			// 取到MD索引
			Long mdIndex1=getPageData().getTableLongValue(tableIndex2, i, mdIndex);
			// 取到MA索引
			Long maIndex1 =getPageData().getTableLongValue(tableIndex2, i, maIndex);
			// 取到主VLANID
			Long vlanIndex1 =getPageData().getTableLongValue(tableIndex2, i, mepPrimaryVid);
			
			if (!ErrorCodeUtil.isSuccess(errorCode))
			{
				rtnValue = false;
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			}
			else
			{
				TableDataBean newDataBean = newConfiguration.getPageData().getTableData(0);
				if(newDataBean!=null) {
					NodeDataBean nodeData=newDataBean.getNodeData();
					// 遍历数据，看编辑页面的MD索引和MA索引值是否都存在与新数据中
					for(int j=0;j<newDataBean.getRowCount();j++)
					{
						Long mdIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 1);
						Long maIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 2);
						// 查找MDMA是否还存在，如果都存在，则校验一下二者的主VLANID值是否一致
						if(mdIndex1 != null && maIndex1 != null && mdIndex1.equals(mdIndex2) && maIndex1.equals(maIndex2)) {
							if(nodeData!=null) {
								NodeDataBean rowNode=nodeData.getChildAt(j);
								NodeDataBean nodeData2 = rowNode.getFirstLoopNode();
								if(nodeData2!=null) {
									NodeDataBean rowDataBean = nodeData2.getChildAt(0);
									if(rowDataBean!=null && 0<rowDataBean.getChildCount()) {
										// 取到主VID
										NodeDataBean vlaNodeDataBean = rowDataBean.getChildAt(0);
										// The VID is read from the same nested node path that
										// dealRelatedData uses to fill the primary VID drop-down.
										Long vlanIndex2 =(Long) vlaNodeDataBean.getValue();
										// 校验编辑页面的主VID值是否和新数据中的主VID值校验一致
										if(vlanIndex1 == null || !vlanIndex1.equals(vlanIndex2)) {
											String tipMsg=ResourceManager.getMessage(this.getClass(), "mepMainVlan");
											errorList.add(tipMsg.replace("{param1}",String.valueOf(i+1)));
											handErrorMag(errorList);
											return false;
										}else {
											rtnValue = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return rtnValue;
	}

	/**
	 * Every delete request on table 0 is refused with the "atLeast1row" message; deletes on other
	 * tables proceed.
	 */
	@Override
	public boolean beforeDelete (int tableIndex, int[] rows, boolean deleteFromDevice) {
		if(tableIndex1 == tableIndex) {
			List<String> errorList = new ArrayList<String>();
			errorList.add(ResourceManager.getBundle(OnuMepConfigExtraHandle.class).getString("atLeast1row"));
			handErrorMag(errorList);
			return false;
		}
		return true;
	}

	/**
	 * Supplies the base class with one relevance for this NE, built from ids 4278 and 1396.
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() 
	{
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// MD MA表数据-关联起来
		relevances.add(createRelevanceBean(this.business.getNeID(), 4278, 1396));
		return relevances;
	}


}
