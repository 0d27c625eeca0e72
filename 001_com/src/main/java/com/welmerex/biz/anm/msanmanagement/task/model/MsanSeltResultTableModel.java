/*
 * Supplies the cells of a result table for line-test tasks. Each row is a TaskResultBean whose
 * extend object carries the test result holder, and each of the fourteen column index constants
 * selects one field of that result's first item. getColNameAndWidth builds the header texts and
 * widths in the same order as the index constants, so a column added or moved must change both
 * together. Cells are computed again on every getValueAt call from the row list held by the base
 * class.
 */
package com.welmerex.biz.anm.msanmanagement.task.model;

import com.welmerex.biz.anm.msanmanagement.task.MsanManagementUtil;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.interfaces.localsetting.global.GlobalLocalSettingMgr;
import com.welmerex.task.base.TaskResultTableModel;
import com.welmerex.task.base.TaskResultTopComponent;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

import unmapi.servicecfg.XdslSeltResultIce;
import unmapi.servicecfg.XdslSeltResultIceHolder;
import unmapi.servicecfg.XdslSeltResultItemIce;

public class MsanSeltResultTableModel extends TaskResultTableModel {

    /**
     * 对象信息列-
     */
    private static final int OBJECT_INFO = 0;
    /**
     * 线路测试类型列--索引，静态变量
     */
    public static final int LINE_TYPE = 1;

    /**
     * 任务状态
     */
    public static final int TASK_STATUS = 2;
    
    /**
     * 开始时间列--索引，静态变量
     */
    private static final int START_TIME = 3;

    /**
     * 操作用户列--索引，静态变量
     */
    private static final int OPEAR_USER = 4;
    /**
     * 环路长度列--索引，静态变量
     */
    private static final int LOOP_LENGTH = 5;
    /**
     * 180KHz时的环路衰耗列--索引，静态变量
     */
    private static final int ATN_180KHZ = 6;
    /**
     * 300KHz时的环路衰耗列--索引，静态变量
     */
    private static final int ATN_300KHZ = 7;
    /**
     * 环路性质列--索引，静态变量
     */
    private static final int LOOP_TYPE = 8;
    /**
     * 操作状态列--索引，静态变量
     */
    private static final int OPER_STATUS = 9;
    /**
     * 终端电阻列--索引，静态变量
     */
    private static final int TERMINATION = 10;
    /**
     * 下行容量列--索引，静态变量
     */
    private static final int DOWN_STREAM_CAPACITY = 11;
    /**
     * 上行容量列--索引，静态变量
     */
    private static final int UP_STREAM_CAPACITY = 12;
    /**
     * 静锝噪声列--索引，静态变量
     */
    private static final int QUIETLINE_NOISE = 13;

    /**
     * 任务对象
     */
    private TaskBean taskBean;
    /**
     * Bundle looked up once per class load; it supplies the header texts and the success and fail
     * labels.
     */
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanSeltResultTableModel.class);

    /**
     * 构造方法
     * 
     * @param datas
     *            任务结果数据
     * @param tc
     *            结果表格展示组件
     */
    public MsanSeltResultTableModel(List<TaskResultBean> datas, DefaultTableTopComponent<TaskResultBean, Long> tc) {
        super(datas, tc);
        // The tc passed in must be a TaskResultTopComponent, or this cast throws
        // ClassCastException.
        TaskResultTopComponent resultTc = (TaskResultTopComponent) getTopComponent();
        taskBean = resultTc.getTaskBean();
    }

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		// LinkedHashMap keeps insertion order, so the nth put becomes column n. Two equal header
		// strings would share one key and leave one column fewer.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(thisBundle.getString("col.objectInfo"), 300);
		map.put(thisBundle.getString("col.lineType"), 100); // 线路测试类型
		map.put(thisBundle.getString("col.taskStatus"), 100); // 任务状态
		map.put(thisBundle.getString("col.startTime"), 200); // 开始时间
		map.put(thisBundle.getString("col.opearUser"), 200); // 操作用户
		map.put(thisBundle.getString("col.LoopLength"), 200); // 环路长度
		map.put(thisBundle.getString("col.Atn180kHz"), 200); // 180KHz时的环路衰耗
		map.put(thisBundle.getString("col.Atn300kHz"), 200); // 300KHz时的环路衰耗
		map.put(thisBundle.getString("col.LoopType"), 200); // 环路性质
		map.put(thisBundle.getString("col.OperStatus"), 200); // 操作状态
		map.put(thisBundle.getString("col.Termination"), 200); // 终端电阻
		map.put(thisBundle.getString("col.DownstreamCapacity"), 200); // 下行容量
		map.put(thisBundle.getString("col.UpstreamCapacity"), 200); // 上行容量
		map.put(thisBundle.getString("col.QuietlineNoise"), 200); // 静锝噪声
		return map;
	}

	/**
	 * 获取第row行第column列表格展示单元数据
	 * 
	 * @param row
	 *            行号
	 * @param column
	 *            列号
	 * @return 第row行第column列表格展示单元数据
	 */
	@Override
	public Object getValueAt(int row, int column) {
		// A row index outside the data gives a null cell before the list is touched.
		if (!validateRow(row)) {
			return null;
		}
		TaskResultBean taskResultBean = data.get(row);
		Object extendObject = taskResultBean.getExtendObject();
		XdslSeltResultIceHolder iceHolder = null;
		// instanceof is already false for null, so a missing extend object, or any other kind,
		// gives null in every column.
		if (extendObject != null && extendObject instanceof XdslSeltResultIceHolder){
			iceHolder = (XdslSeltResultIceHolder) extendObject;
		}
		if (iceHolder == null) {
			return null;
		}
		XdslSeltResultIce xdslSeltResultIce = iceHolder.value;

		// A result with no items gives null in every column, object info included.
		if (xdslSeltResultIce.vecResultItems == null
				|| xdslSeltResultIce.vecResultItems.length == 0)
			return null;

		// Only the first item is shown; any further items are not read here.
		XdslSeltResultItemIce resultIce = xdslSeltResultIce.vecResultItems[0];
		switch (column) {

        case LINE_TYPE: // 线路测试类型
            return MsanManagementUtil.getTestType(xdslSeltResultIce.iTestType);
        case TASK_STATUS: // 任务状态
            // Only iState -1 counts as failure; any other value, 0 included, shows the success
            // label.
            return resultIce.iState == -1 ? thisBundle.getString("fail") : thisBundle.getString("success");
        case START_TIME: // 开始时间
            // The server time string is turned into a client Date by the utility, then formatted
            // for display.
            Date data = MsanManagementUtil.getClientDateFromSvrDateTimeStr(resultIce.strStarttime);
            return DateTimeUtil.getDateTimeStr(data);
        case OPEAR_USER: // 操作用户
            // The user id is looked up in the user map; an id missing from the map gives a null
            // cell.
            return MsanManagementUtil.getMapUsers().get(resultIce.iUserId);
        case LOOP_LENGTH: // 环路长度
            // A failed test shows an empty string in the measurement columns; otherwise the raw
            // int is returned boxed.
            return (resultIce.iState == -1)?"":resultIce.iLoopLength;
        case ATN_180KHZ: // 180KHz时的环路衰耗
            return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stAtn180kHz);
        case ATN_300KHZ: // 300KHz时的环路衰耗
            return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stAtn300kHz);
        case LOOP_TYPE: // 环路性质
            return (resultIce.iState == -1) ? "" : MsanManagementUtil.getLooptype(resultIce.iLooptype);
        case OPER_STATUS: // 操作状态
            // This column tests iOperState, not iState, so a failed test can still show an
            // operation status.
            return (resultIce.iOperState == -1) ? "" : MsanManagementUtil.getOperStatus(resultIce.iOperState);
        case TERMINATION: // 终端电阻
            return (resultIce.iState == -1) ? "" : MsanManagementUtil.getTermination(resultIce.iTermination);
        case DOWN_STREAM_CAPACITY: // 下行容量
            return (resultIce.iState == -1) ? "" : resultIce.iDownstreamCapacity;
        case UP_STREAM_CAPACITY: // 上行容量
            return (resultIce.iState == -1) ? "" : resultIce.iUpstreamCapacity;
        case QUIETLINE_NOISE: // 静锝噪声
            return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stQuietLineNoise);
		case OBJECT_INFO: // 对象信息
            // Plain concatenation with no separator: object name "NE-A" with port 3 gives "NE-A3".
            return taskResultBean.getObjectBean().getObjectName() + resultIce.objectInfo.iPortNo;
		// Any column index above 13 gives an empty string.
		default:
			return "";	
		}
	}
	
    /**
     * An empty array marks no column as hidden by default.
     */
    public int[] getDefaultHiddenColumns() {
        return new int[] {};
    }

    @Override
    public int[] getHiddenColumns() {
        return new int[] {};
    }

    @Override
    public int[] getUnSearchableColumns() {
        return new int[] {};
    }
    
    /**
     * 根据显示的时间模式来决定是否进行时间偏移
     * @param strDateTime 服务器的时间字符串
     * @return 最终的显示时间
     */
    private Date getClientDateFromSvrDateTimeStr(String strDateTime) {
        boolean isUsedUTC = GlobalLocalSettingMgr.getSetting().getTimeMode() == 1;
        if (isUsedUTC) {
            return DateTimeUtil.getDateFromDateTimeStr(strDateTime);
        }
        return DateTimeUtil.getDateFromUTCDateTimeStr(strDateTime);
    }
}
