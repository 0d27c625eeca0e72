/*
 * Supplies the cells of a result table for line status check tasks. Each row's extend object holds
 * error info whose extraInfo bytes are deserialized into a status check result. The five column
 * index constants select that result's begin and end time, its collection counts and its result
 * file path. getColNameAndWidth builds the headers in the same order as those constants. The bytes
 * are deserialized again on every getValueAt call, because nothing is cached.
 */
package com.welmerex.biz.anm.msanmanagement.task.model;

import com.welmerex.biz.anm.msanmanagement.task.MsanManagementUtil;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.task.base.TaskResultTableModel;
import com.welmerex.task.base.TaskResultTopComponent;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

import unmapi.servicecfg.TaskErrInfoIceHolder;
import unmapi.servicecfg.XdslLineStatusCheckIce;
import unmapi.servicecfg.XdslLineStatusCheckIceHolder;

public class MsanStatusResultTableModel extends TaskResultTableModel {

    /**
     * 结果对应开始时间
     */
    private static final int BEGINTIME = 0;
    /**
     * 结果对应结束时间--索引，静态变量
     */
    public static final int ENDTIME = 1;
    /**
     * 总共采集次数列--索引，静态变量
     */
    public static final int TOTALCOLLECTTIMES = 2;
    /**
     * 实际采集次数列--索引，静态变量
     */
    private static final int COLLECTEDTIMES = 3;
    /**
     * 结果文件地址列--索引，静态变量
     */
    private static final int RESULTPATH = 4;
    /**
     * 任务对象
     */
    private TaskBean taskBean;
    /**
     * Bundle for the header texts; the collected-times format string is read from the inherited
     * bundle instead.
     */
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanStatusResultTableModel.class);

    /**
     * 构造方法
     * 
     * @param datas
     *            任务结果数据
     * @param tc
     *            结果表格展示组件
     */
    public MsanStatusResultTableModel(List<TaskResultBean> datas, DefaultTableTopComponent<TaskResultBean, Long> tc) {
        super(datas, tc);
        // The tc passed in must be a TaskResultTopComponent, or this cast throws
        // ClassCastException.
        TaskResultTopComponent resultTc = (TaskResultTopComponent) getTopComponent();
        taskBean = resultTc.getTaskBean();
    }

	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		
		// Insertion order sets the column order: begin time 0 through result path 4, as the index
		// constants expect.
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put(thisBundle.getString("col.beginTime"), 200);
		map.put(thisBundle.getString("col.endTime"), 200);
		map.put(thisBundle.getString("col.totalCollectTimes"), 200);
		map.put(thisBundle.getString("col.collectedTimes"), 200);
		map.put(thisBundle.getString("col.resultPath"), 500);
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
		// A row index outside the data gives a null cell.
		if (!validateRow(row)) {
			return null;
		}
		TaskResultBean taskResultBean = data.get(row);
		Object extendObject = taskResultBean.getExtendObject();
		TaskErrInfoIceHolder taskErrInfoIce = null;
		// Only a TaskErrInfoIceHolder is taken as the source of the raw result bytes.
		if (extendObject != null && extendObject instanceof TaskErrInfoIceHolder){
			taskErrInfoIce = (TaskErrInfoIceHolder) extendObject;
		}
		// A fresh holder is made on each call; load fills its value from the bytes.
		XdslLineStatusCheckIceHolder iceHolder = new XdslLineStatusCheckIceHolder();
		try {
            RawSerializeTool tool = new RawSerializeTool();
            // The four padding arguments are all IIntPaddingHolder.VALUE. Any exception is logged
            // and not rethrown, and the method goes on with whatever the holder then holds.
            tool.load(taskErrInfoIce.value.extraInfo, iceHolder, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                    IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
		} catch (Exception ex) {
		    LogUtil.error(ex);
        }
        XdslLineStatusCheckIce resultIce = iceHolder.value;
		switch (column) {
		case BEGINTIME: // 开始时间
            // The server time string is converted to a client Date, then formatted for display.
            Date begintime = MsanManagementUtil.getClientDateFromSvrDateTimeStr(resultIce.beginTime);
            return DateTimeUtil.getDateTimeStr(begintime);
		case ENDTIME: // 结束时间
		    Date endtime = MsanManagementUtil.getClientDateFromSvrDateTimeStr(resultIce.endTime);
            return DateTimeUtil.getDateTimeStr(endtime);
		case TOTALCOLLECTTIMES: // 总共采集次数
			return resultIce.iCurCollentTimes;
		case COLLECTEDTIMES: // 实际采集次数
			// The format receives the successful count and then the failed count: 10 collections
			// with 2 failures pass 8 and 2.
			return String.format(bundle
					.getString("CollectedTimes"),
					resultIce.iCurCollentTimes - resultIce.iFailedTimes,
					resultIce.iFailedTimes);
		case RESULTPATH: // 结果文件地址
			return resultIce.strFileFtpPath;
		// Any column index above 4 gives an empty string.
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
	
}
