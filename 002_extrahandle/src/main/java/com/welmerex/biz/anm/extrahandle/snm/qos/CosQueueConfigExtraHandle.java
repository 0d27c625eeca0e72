/*
 * Extra handle for the CoS queue configuration (17007) of a single port, driven by
 * CoSQueueConfigDialog. preHandle unpacks the dialog's port, algorithm and queue group, then sets
 * whether the group and weight columns can be edited. beforeRead writes the port into every row so
 * that a read targets that port, and updateData then marks the group checkbox of each queue in the
 * selected set. afterEdit keeps the set in step with the user's checkbox edits, and the dialog
 * reads it back on OK. beforeSend checks the bandwidth limits and writes the weights through
 * CosCommon before the main send.
 */
package com.welmerex.biz.anm.extrahandle.snm.qos;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.google.common.collect.Sets;

import java.util.ResourceBundle;
import java.util.Set;

/**
 * 8021p对列配置，给定端口下的队列配置
 *
 */
public class CosQueueConfigExtraHandle extends AbstractSwitchExtraHandle {

	/** 添加到组 */
	public static final int ADD_GROUP_COL = 0;
	/** 端口类型 */
	public static final int PORT_INDEX_COL = 1;
	/** 队列 */
	public static final int COS_QUEUE_COL = 2;
	/** 最小带宽单位 */
	public static final int BANDWIDTH_UNIT_COL = 3;
	/** 最小带宽 */
	public static final int MIN_BANDWIDTH_COL = 4;
	/** 最大带宽 */
	public static final int MAX_BANDWIDTH_COL = 5;
	/** 权重 */
	public static final int WEIGHT_COL = 6;

	private final ResourceBundle resource = ResourceManager.getBundle(CosQueueConfigExtraHandle.class);

	private int portIndex;
	private int schedulingAlgorithm;
	/**
	 * The dialog receives this set by reference. updateData and afterEdit rely on preHandle having
	 * created it from the business user object.
	 */
	private Set<Integer> selectedQueueIds;

	@Override
	public int getConfigId() {
		return CosCommon.COS_QUEUE_CONFIG_ID;
	}

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
	}

	@Override
	public boolean preHandle() {
		if (business.getUserObject() != null) {
			// Expects an int[] of at least three elements in the order built by
			// CoSQueueConfigDialog. The HashSet drops duplicate queue IDs.
			int[] param = (int[]) business.getUserObject();
			portIndex = param[0];
			schedulingAlgorithm = param[1];
			selectedQueueIds = Sets.newHashSet(CosCommon.queueGroupToList(param[2]));
		}

		TableElement tableElement = getTableElement(CosCommon.TABLE_INDEX);
		// 队列在SP下不可编辑
		FieldElement addGroupField = tableElement.getFieldElement(ADD_GROUP_COL);
		// When no user object is given, the algorithm stays 0, so both the group and weight
		// columns become read-only.
		addGroupField.setEditable(CosCommon.isQueueGroupEnable(schedulingAlgorithm));
		// 权重在不同调度算法下可编辑性不同
		FieldElement weightField = tableElement.getFieldElement(WEIGHT_COL);
		weightField.setEditable(CosCommon.isWeightEnable(schedulingAlgorithm));
		return super.preHandle();
	}

	@Override
	public boolean beforeRead(boolean readFromDevice) {
		// 要先将接口路径填写，然后才可以执行读操作
		TableDataBean tableData = getPageData().getTableData(CosCommon.TABLE_INDEX);
		for (int row = 0; row < tableData.getRowCount(); row++) {
			NodeDataBean rowNode = tableData.getNodeData(row);
			NodeDataBean portIndexNode = rowNode.getChildAt(PORT_INDEX_COL);
			// Overwrites the port cell of every row with the dialog's port as a Long before the
			// base read runs.
			portIndexNode.setValue((long) portIndex);
		}
		return super.beforeRead(readFromDevice);
	}

	@Override
	public boolean updateData() {
		// 读完之后，根据选定队列IDs更新队列组
		TableDataBean tableData = getPageData().getTableData(CosCommon.TABLE_INDEX);
		// Under algorithms without grouping, the group cells keep whatever values were read.
		if (CosCommon.isQueueGroupEnable(schedulingAlgorithm)) {
			for (int row = 0; row < tableData.getRowCount(); row++) {
				NodeDataBean rowNode = tableData.getNodeData(row);
				NodeDataBean addGroupNode = rowNode.getChildAt(ADD_GROUP_COL);
				NodeDataBean cosQueueNode = rowNode.getChildAt(COS_QUEUE_COL);
				Integer queueIdValue = BizTableUtil.getIntegerValue(cosQueueNode);
				// For example, with selected {0, 2}, the row for queue 2 gets 1 and the row for
				// queue 1 gets 0. A row with no queue ID always gets 0.
				if (queueIdValue != null && selectedQueueIds.contains(queueIdValue)) {
					addGroupNode.setValue(1L);
				} else {
					addGroupNode.setValue(0L);
				}
			}
		}

		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int row, int column) {
		// Changes the set only for edits in the group column for which
		// BizTableUtil.isAfterManualEdit() holds. A value above 0 adds the row's queue, and 0 or
		// null removes it.
		if (column == ADD_GROUP_COL && BizTableUtil.isAfterManualEdit()) {
			Long addGroupValue = getTableLongValue(CosCommon.TABLE_INDEX, row, ADD_GROUP_COL);
			Long queueIdValue = getTableLongValue(CosCommon.TABLE_INDEX, row, COS_QUEUE_COL);
			if (queueIdValue != null) {
				if (addGroupValue != null && addGroupValue.intValue() > 0) {
					selectedQueueIds.add(queueIdValue.intValue());
				} else {
					selectedQueueIds.remove(queueIdValue.intValue());
				}
			}
		}
		return super.afterEdit(tableIndex, row, column);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// 检测最小带宽是否大于最大带宽
		int rowCount = getTableRowCount(CosCommon.TABLE_INDEX);
		for (int row = 0; row < rowCount; row++) {
			Long minBandwidthValue = getTableLongValue(CosCommon.TABLE_INDEX, row, MIN_BANDWIDTH_COL);
			Long maxBandwidthValue = getTableLongValue(CosCommon.TABLE_INDEX, row, MAX_BANDWIDTH_COL);
			// A missing value counts as 0, so min 20 with an empty max fails. The check stops at
			// the first failing row and blocks the send.
			int minBandwidth = (minBandwidthValue != null ? minBandwidthValue.intValue() : 0);
			int maxBandwidth = (maxBandwidthValue != null ? maxBandwidthValue.intValue() : 0);
			if (minBandwidth > maxBandwidth) {
				// 最小带宽大于最大带宽错误
				ErrorInfo info = new ErrorInfo(CosCommon.TABLE_INDEX, row, null,
						resource.getString("minBandwidthLarger"));
				getErrorCollector().add(info);
				return false;
			}
		}
		// 写二次配置的权重配置
		if (sendToDevice && CosCommon.isWeightEnable(schedulingAlgorithm)) {
			ConfigErrorMessage errorMessage = new ConfigErrorMessage();
			ErrorCode errorCode = CosCommon.writeCosQueueWeight(business.getNeID(), business.getNeType(),
					getPageData(), errorMessage);
			if(!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
				// 权重写入错误
				getErrorInfo().add(resource.getString("writeCosQueueWeightFailed"));
				getErrorInfo().add(ErrorCodeUtil.getErrorMsg(errorCode, errorMessage));
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}

	@Override
	public int[] getFloatColumns() {
		return new int[] { MIN_BANDWIDTH_COL, MAX_BANDWIDTH_COL };
	}
	
	/**
	 * Returns the same divisor of 16.0 and precision of 1 for every field index, so both bandwidth
	 * columns share them.
	 */
	@Override
	protected double getFloatConvertDivisor(int fieldIndex) {
		// snmp数值需要转换
		return 16.0;
	}
	
	@Override
	protected int getFloatPrecision(int fieldIndex) {
		return 1;
	}
	
	/**
	 * Returns the live set rather than a copy, so the dialog packs the latest edits into its queue
	 * group bitmask.
	 */
	public Set<Integer> getSelectedQueueIDs() {
		return selectedQueueIds;
	}

}
