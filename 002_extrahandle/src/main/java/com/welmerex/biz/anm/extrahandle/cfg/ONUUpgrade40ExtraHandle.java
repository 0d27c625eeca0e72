/*
 * Drives the ONU automatic upgrade panel. The main table (index 0) holds upgrade tasks, and a
 * child table (index 1) under each task row lists ONU types, with an MD5 hash in column 2.
 * preHandle must run first: it loads the type-to-hash map for the NE and its inverse, and fills
 * the ONU type drop-down. For config 6912 it also turns the VRF column into a drop-down that
 * dealRelatedData fills. updateData and beforeSend convert between type ids and hashes in opposite
 * directions. afterEdit, afterSwitchTable and afterAddNewRows apply one rule: status 1 unlocks the
 * task columns and allows six child rows, any other status locks them and allows none.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ONU自动升级面板
 * 
 * 
 */
public class ONUUpgrade40ExtraHandle extends RelevanceAbstractExtraHandle {

	/**
	 * ONU类型字段索引号
	 */
	private int onuTypeCol = 0;
	
	/**
	 * 开始时间字段索引
	 */
	private int startTimeCol = 5;

	/**
	 * 结束时间字段索引
	 */
	private int endTimeCol = 6;
	
	/**
	 * vrf字段索引号
	 */
	private int vrfNameCol = 11;
	
	/**
	 * 升级状态字段索引号
	 */
	private int stausCol = 1;
	
	/**
	 * 结束字段索引号
	 */
	private int endCol = 11;

	/**
	 * 更新vrf的配置id
	 */
	private static final int CONFIG_INDEX = 6912;
	
	/**
	 * vrf关联配置的id
	 */
	private static final int VRFCONFIG_ID = 6804;
	
	/**
	 * ONU类型和md5的映射关系
	 */
	private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();
	
	/**
	 * Inverse of md5ProfileMap, from ONU type id to MD5 hash; beforeSend reads it to fill the hash
	 * column. Both maps are replaced in preHandle, so they stay empty until it has run.
	 */
	private Map<Integer, String> profileMd5Map = new HashMap<Integer, String>();
	
	/**
	 * 获取对应的ConfigId.
	 * 
	 * @return 对应的ConfigId.
	 */
	@Override
	public int[] getConfigIds() {
		// Both 1923 and CONFIG_INDEX use this handler; the VRF drop-down and the wider editable
		// range apply only under CONFIG_INDEX.
		return new int[] { 1923, CONFIG_INDEX };
	}

	/**
	 * 预处理.
	 * 
	 * 
	 * @see com.welmerex.interfaces.ExtraHandleInf#preHandle()
	 * @exception Exception
	 *                出现异常.
	 */
	public boolean preHandle() {
		boolean rtnValue = true;
		
		
		//获取表
		TableElement tableElement = getPageElement().getTableElement(1);
		// Column 0 of the child table is the ONU type field whose options are replaced below.
		FieldElement fieldElement = tableElement.getFieldElements().get(0);
		
		profileMd5Map = ONUCapabilityUtil.getOnuTypeToMD5Map(business.getNeID());
		// The inverse map lets updateData turn a hash read from the device back into the type id
		// shown in the drop-down.
		md5ProfileMap = ONUCapabilityUtil.inverseMap(profileMd5Map);
		
		AbstractCellModel cellModel = fieldElement.getCellModel();
		List<SelectItem> onuTypeItems = ONUCapabilityUtil.getBizOnuTypeSelectItems(business.getNeID());
		// Options are set only when the field already has a select model; any other cell model is
		// left as it is.
		if(cellModel instanceof SelectCellModel)
		{
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(onuTypeItems);
			fieldElement.setCellModel(selectCellModel);
		}
		
		//如果是更新vrf配置的下拉列表
		if(business.getConfigID() == CONFIG_INDEX)
		{	
			FieldElement fieldElement2 = getPageElement().getFieldElement(0, vrfNameCol);
			SelectCellModel selectCellModel2 = new SelectCellModel();
			fieldElement2.setStyle(FieldStyle.SELECT);
			fieldElement2.setCellModel(selectCellModel2);
			// Raises the upper end of the range that the status column toggles from 11 to 13, so
			// columns 12 and 13 also follow the status.
			endCol = 13;
			// Only on this path does preHandle return something other than true.
			rtnValue = this.dealRelatedData();
		}

		return rtnValue;
	}

	
	/**
	 * 数据刷新到UI之前调用.
	 * 
	 * @return true刷新到UI. false不刷新到UI.
	 * @see com.welmerex.interfaces.ExtraHandleInf#updateData()
	 * @exception Exception
	 *                出现异常.
	 */
	public boolean updateData() {
		TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
		int tableCount = tableDataBean.getRowCount();
		for(int i = 0; i < tableCount; i++)
		{
			// Counts the child rows stored under main row i.
			int rowCount = getTableRowCount(0, new int[] { i });
			for ( int j = 0; j < rowCount; j++ )
			{
				// ONU类型
				NodeDataBean onuNode = getNodeDataBean(1, j, onuTypeCol, new int[] { i });
				NodeDataBean md5Node = getNodeDataBean(1, j, (onuTypeCol + 2), new int[] { i });
				Object md5Value = md5Node.getValue();
				// Rows with an empty hash keep their stored type. A hash missing from
				// md5ProfileMap sets the type to null, because HashMap.get returns null.
				if(!ONUCapabilityUtil.isEmptyMD5(md5Value))
				{
					onuNode.setValue(md5ProfileMap.get(md5Value.toString()));
				}
			}
		}
		
		return super.updateData();
	}

	/**
	 * edit校验完成后调用此接口(此方法所有模板都会调用，注意兼容性).
	 * 
	 * @param tableIndex
	 *            当前编辑的表格索引.
	 * @param curRow
	 *            当前编辑的行.
	 * @param curCol
	 *            当前编辑的列.
	 * @return 如返回false, 则提示报错.
	 * @see com.welmerex.interfaces.ExtraHandleInf#afterEdit(int, int, int)
	 * @exception Exception
	 *                出现异常.
	 */
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (0 == tableIndex) {
			// Only an edit of the status column changes locking; every other edit just returns
			// true.
			if ((curCol == stausCol)) {
				Long staus = getTableLongValue(tableIndex, curRow, curCol);

				if (null != staus) {

					if (staus == 1) {
						// Unlocks the columns from curCol + 1 up to endCol on the edited row. The
						// child-row limit below is set on the whole table element, not per row.
						setColsEditable(0, curRow, curCol + 1, endCol, true);
						TableElement tableElement = getPageElement().getTableElement(1);
						tableElement.setMaxrows(6);
					} else {
						setColsEditable(0, curRow, curCol + 1, endCol, false);
						TableElement tableElement = getPageElement().getTableElement(1);
						tableElement.setMaxrows(0);
					}
				}
			}
		}
		return true;
	}

	/**
	 * 切换表格后触发该接口.
	 * 
	 * @param tableIndex
	 *            新选中的表格索引.
	 * @param row
	 *            新选中的行.
	 * @return true成功. false失败.
	 * @see com.welmerex.interfaces.ExtraHandleInf#afterSwitchTable(int, int)
	 * @exception Exception
	 *                出现异常.
	 */
	public boolean afterSwitchTable(int tableIndex, int row) {
		// The parent call runs first; its result is ignored and this method always returns true.
		super.afterSwitchTable(tableIndex, row);
		
		if (0 == tableIndex) {

			// Applies the afterEdit status rule to the newly selected row, so its lock state and
			// the child-row limit match its status.
			Long staus = getTableLongValue(tableIndex, row, stausCol);
			if (null != staus) {

				if (staus == 1) {
					setColsEditable(0, row, stausCol + 1, endCol, true);
					TableElement tableElement = getPageElement().getTableElement(1);
					tableElement.setMaxrows(6);

				} else {
					setColsEditable(0, row, stausCol + 1, endCol, false);
					TableElement tableElement = getPageElement().getTableElement(1);
					tableElement.setMaxrows(0);
				}
			}
		}

		return true;
	}

	/**
	 * add处理后调用.
	 * 
	 * @param tableIndex
	 *            当前添加的表格索引.
	 * @param rowCount
	 *            添加完成后的表格行数.
	 * @return 返回false, 则回退add操作.
	 * @see com.welmerex.interfaces.ExtraHandleInf#afterAddNewRows(int, int)
	 * @exception Exception
	 *                出现异常.
	 */
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		if (0 == tableIndex) {
			// Re-applies the status rule to every row. Because the child-row limit is table-wide,
			// the last row with a non-null status decides it.
			for (int i = 0; i < rowCount; i++) {
				Long staus = getTableLongValue(tableIndex, i, stausCol);
				if (null != staus) {

					if (staus == 1) {
						setColsEditable(0, i, stausCol + 1, endCol, true);
						TableElement tableElement = getPageElement().getTableElement(1);
						tableElement.setMaxrows(6);
					} else {
						setColsEditable(0, i, stausCol + 1, endCol, false);
						TableElement tableElement = getPageElement().getTableElement(1);
						tableElement.setMaxrows(0);
					}
				}
			}

		}

		return true;
	}

	/**
	 * 设备发送前调用.
	 * 
	 * @param sendToDevice
	 *            true 发送设备; false 缓存.
	 * @param rows
	 *            修改行, 如果为-1标示所有表格数据;否则只填当前操作的行.
	 * @return true发送. false不发送.
	 * @see com.welmerex.interfaces.ExtraHandleInf#beforeSend(boolean, int[])
	 * @exception Exception
	 *                出现异常.
	 */
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

		TableDataBean tableDataBean = getPageData().getTableData(0);
		int tableCount = tableDataBean.getRowCount();	
		for (int i = 0; i < tableCount; i++) {
			NodeDataBean eNodeDataBean = tableDataBean.getNodeData(i).getChildAt(1);
			// Time checks apply only to tasks whose status in column 1 is 1.
			if(eNodeDataBean.getValue() != null && Integer.parseInt(eNodeDataBean.getValue().toString()) == 1)
			{
				NodeDataBean startTimeData = tableDataBean.getNodeData(i).getChildAt(startTimeCol);
				NodeDataBean endTimeData = tableDataBean.getNodeData(i).getChildAt(endTimeCol);
				if (startTimeData.getValue() != null && endTimeData.getValue() != null) {
					// If both times are set, both must be Date values; a missing start or end time
					// skips the check.
					if ( !(startTimeData.getValue() instanceof Date) || !(endTimeData.getValue() instanceof Date)) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "err.timeDate"));
						return false;
					}
					
					long startTime = ((Date) startTimeData.getValue()).getTime();
					long endTime = ((Date) endTimeData.getValue()).getTime();
					// Equal start and end times are rejected, except when they hold the constant
					// -28800000, which passes.
					if (startTime == endTime && startTime != -28800000L &&  endTime != -28800000L) {
						handErrorMag(ResourceManager.getMessage(this.getClass(), "saveError.timeDuration"));
						return false;
					}
				} 
			}
			
			// The type-to-hash conversion below runs for every task row, whatever its status.
			int rowCount = getTableRowCount(0, new int[] { i });
			for ( int j = 0; j < rowCount; j++ )
			{
				// ONU类型
				NodeDataBean onuNode = getNodeDataBean(1, j, onuTypeCol, new int[] { i });
				NodeDataBean md5Node = getNodeDataBean(1, j, (onuTypeCol + 2), new int[] { i });
				
				// Child rows without a type value are skipped.
				if(null == onuNode || null == onuNode.getValue())
				{
					continue;
				}
				// Type ids above 50000, other than 65535 itself, are sent as a hash plus type
				// 65535. Example: type 50001 mapped to hash h leaves column 2 = h and column 0 =
				// 65535, and updateData later turns h back into 50001. Ids of 50000 or below are
				// sent unchanged.
				if(Integer.parseInt(onuNode.getValue().toString()) > 50000 && Integer.parseInt(onuNode.getValue().toString()) != 65535)
				{
					int onuValue = Integer.parseInt(onuNode.getValue().toString());				
					md5Node.setValue(profileMd5Map.get(onuValue));
					onuNode.setValue(65535);
				}
			}
		}


		return super.beforeSend(sendToDevice, rows);
	}

	/**
	 * 如果更新vrf配置，需要重新获取vrfName.
	 * 
	 * @return true刷新. false不刷新.
	 */
	public boolean dealRelatedData() {
		// Only CONFIG_INDEX pages have the VRF drop-down; other configs skip the fetch and return
		// true.
		if(business.getConfigID() != CONFIG_INDEX)
		{
			return true;
		}
		
		// The parent result is what gets returned, even when the VRF fetch below fails.
		boolean rtnValue = super.dealRelatedData();
		ConfigurationBean newConfiguration = new ConfigurationBean();
		List<SelectItem> items = new ArrayList<SelectItem>();
		// A blank first entry lets the VRF field be left empty.
		items.add(new SelectItem("", ""));
		//获取VRF配置数据，保存在新的Configuration中
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(VRFCONFIG_ID, business.getNeID(),
				business.getNeID(), -1, -1), newConfiguration);
		// On failure the error is shown, but the drop-down is still reset and then holds only the
		// blank entry.
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			PageDataBean pageData = newConfiguration.getPageData();
			if (pageData != null) {
				TableDataBean dataBean = pageData.getTableData(0);
				getVrfName(dataBean, items);
			}
		} else {
			handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
		}
		FieldElement fieldElement = getPageElement().getFieldElement(0, vrfNameCol);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// An existing select model is reused; otherwise a new one replaces whatever model the
		// field had.
		if(cellModel instanceof SelectCellModel)
		{
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(items);
		}
		else
		{
			SelectCellModel selectCellModel = new SelectCellModel(items);
			fieldElement.setCellModel(selectCellModel);
		}
		return rtnValue;
	}
	
	/**
	 * 解析vrfName的名字.
	 * 
	 * @param dataBean,items
	 * 			传入一个Bean,items
	 * 
	 * @return void
	 */
	private void getVrfName(TableDataBean dataBean, List<SelectItem> items) {
		// Each row of the VRF table adds its column 0 value as both label and value; a null table
		// adds nothing.
		if (dataBean != null) {
			int rowCount = dataBean.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				NodeDataBean rowData = dataBean.getNodeData(row);
				String name = rowData.getChildAt(0).getValue().toString();
				items.add(new SelectItem(name, name));
			}
		}
	}
	
	/**
	 * Declares config 6804 on the same NE as related data, but only for CONFIG_INDEX; every other
	 * config gets an empty list.
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		if (business.getConfigID() == CONFIG_INDEX) {
			relevances.add(createRelevanceBean(business.getNeID(), VRFCONFIG_ID, VRFCONFIG_ID));
		}
		return relevances;
	}
}
