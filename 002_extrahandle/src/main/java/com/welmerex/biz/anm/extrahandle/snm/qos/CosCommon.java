/*
 * Holds static helpers shared by the CoS queue dialog and its extra handle. The constants name the
 * scheduling algorithm codes, and the predicates decide whether queue grouping and weights may be
 * edited under a given algorithm. A queue group is an 8-bit mask with one bit per queue ID; it
 * converts to and from a list of queue IDs. writeCosQueueWeight copies port, queue and weight
 * cells from queue configuration page data into a separate weight configuration (17008) and writes
 * it to the device.
 */
package com.welmerex.biz.anm.extrahandle.snm.qos;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.openide.util.Lookup;

/**
 * CoS常用语句
 *
 */
public class CosCommon {

	public static final int TABLE_INDEX = 0;
	/**
	 * Queue IDs run from 0 to 7, matching bits 0 to 7 of a queue group value.
	 */
	public static final int COS_QUEUE_MAX = 8;

	public static final int COS_QUEUE_CONFIG_ID = 17007;
	public static final int COS_QUEUE_WEIGHT_CONFIG_ID = 17008;

	public static final int SCHEDULE_SP = 1;
	public static final int SCHEDULE_RR = 2;
	public static final int SCHEDULE_WRR = 3;
	public static final int SCHEDULE_DRR = 5;
	public static final int SCHEDULE_SP_RR = 7;
	public static final int SCHEDULE_SP_WRR = 8;
	public static final int SCHEDULE_SP_DRR = 10;

	/**
	 * Grouping is allowed only for the three SP-combined algorithms; plain SP, RR, WRR and DRR
	 * return false.
	 */
	public static boolean isQueueGroupEnable(int schedulingAlgorithm) {
		switch (schedulingAlgorithm) {
		case SCHEDULE_SP_RR:
		case SCHEDULE_SP_WRR:
		case SCHEDULE_SP_DRR:
			return true;
		default:
			return false;
		}
	}

	/**
	 * The S4820 series gets a shorter list of three algorithms; every other type gets all seven.
	 * Each call returns a new mutable ArrayList.
	 */
	public static List<Integer> getSchedulingAlgorithms(int neType) {
		if (NeObjectUtil.isSnmS4820Series(neType)) {
			return Lists.newArrayList(SCHEDULE_SP, SCHEDULE_WRR, SCHEDULE_SP_WRR);
		}
		return Lists.newArrayList(SCHEDULE_SP, SCHEDULE_RR, SCHEDULE_WRR, SCHEDULE_DRR, SCHEDULE_SP_RR,
				SCHEDULE_SP_WRR, SCHEDULE_SP_DRR);
	}

	/**
	 * Weights apply only to the weighted algorithms WRR and DRR and to their SP-combined forms.
	 */
	public static boolean isWeightEnable(int schedulingAlgorithm) {
		switch (schedulingAlgorithm) {
		case SCHEDULE_WRR:
		case SCHEDULE_DRR:
		case SCHEDULE_SP_WRR:
		case SCHEDULE_SP_DRR:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Scans only bits 0 to 7, in ascending order. For example, 5 (binary 101) gives [0, 2], and
	 * any bit from 8 upward is ignored.
	 */
	public static List<Integer> queueGroupToList(int groupValue) {
		List<Integer> queueList = Lists.newArrayList();
		for (int i = 0; i < COS_QUEUE_MAX; i++) {
			if (((groupValue >> i) & 1) == 1) {
				queueList.add(i);
			}
		}
		return queueList;
	}

	/**
	 * Silently skips IDs outside 0 to 7, and a repeated ID sets the same bit twice. For example,
	 * [0, 2, 2, 9] gives 5. A null collection or a null element throws while unboxing.
	 */
	public static int queueGroupToInt(Collection<Integer> queueIds) {
		int groupValue = 0;
		for (int id : queueIds) {
			if (id >= 0 && id < COS_QUEUE_MAX) {
				groupValue |= (1 << id);
			}
		}
		return groupValue;
	}

	public static ErrorCode writeCosQueueWeight(int neID, int neType, PageDataBean cosQueueConfigData, ConfigErrorMessage errorMessage) {
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		BusinessBean bean = new BusinessBean();
		bean.setConfigType(ConfigType.GENERAL_CONFIG);
		bean.setConfigID(COS_QUEUE_WEIGHT_CONFIG_ID);
		bean.setIncrementalType(IncrementalType.UNAVAILABLE);
		bean.setNeID(neID);
		bean.setNeType(neType);
		bean.setObjectID(neID);
		bean.setOperType(256);
		
		// Builds one empty table at TABLE_INDEX; the loop below fills its rows.
		PageDataBean weightPageData = new PageDataBean();
		TableDataBean weightTableData = new TableDataBean();
		weightTableData.setNodeData(new NodeDataBean());
		weightTableData.setIndex(CosCommon.TABLE_INDEX);
		weightTableData.setItemNode(new NodeDataBean(0, 2));
		weightPageData.addTableData(weightTableData);
		try {
			// 设置队列权重中，从COS Queue配置数据复制信息
			TableDataBean cosQueueTableData = cosQueueConfigData.getTableData(CosCommon.TABLE_INDEX);
			// Copies rows one for one in the same order, reading the cells through
			// CosQueueConfigExtraHandle's column constants.
			int rowCount = cosQueueTableData.getRowCount();
			for (int row = 0; row < rowCount; row++) {
				NodeDataBean cosQueueConfigRow = cosQueueTableData.getNodeData(row);
				NodeDataBean portIndexCellNode = cosQueueConfigRow.getChildAt(CosQueueConfigExtraHandle.PORT_INDEX_COL);
				NodeDataBean queueIdCellNode = cosQueueConfigRow.getChildAt(CosQueueConfigExtraHandle.COS_QUEUE_COL);
				NodeDataBean weightCellNode = cosQueueConfigRow.getChildAt(CosQueueConfigExtraHandle.WEIGHT_COL);
				
				NodeDataBean newRowNode = new NodeDataBean();
				// 端口类型
				newRowNode.addNode(new NodeDataBean(portIndexCellNode.getValue(), portIndexCellNode.getDataType()));
				// 队列ID
				newRowNode.addNode(new NodeDataBean(queueIdCellNode.getValue(), portIndexCellNode.getDataType()));
				// 权重
				newRowNode.addNode(new NodeDataBean(weightCellNode.getValue(), portIndexCellNode.getDataType()));
				
				weightTableData.getNodeData().addNode(newRowNode);
			}
			// 写COS Queue权重配置
			return businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), bean, weightPageData, errorMessage);
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
		return new ErrorCode(120, 99999L);
	}

}
