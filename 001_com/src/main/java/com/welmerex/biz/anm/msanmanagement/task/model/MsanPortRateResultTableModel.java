/*
 * Turns port-rate test results into table cells, one row per TaskResultBean whose extend object is
 * an XdslPortRateResultIceHolder. getColNameAndWidth fixes twelve headers whose order matches the
 * index constants, and getValueAt reads each cell from the first result item. Most columns show
 * raw rates. The two standard columns derive a percentage of line bit rate over actual limit rate,
 * and both stay blank when iState is -1. Unlike the other columns, the conclusion and
 * standard-state columns are returned regardless of iState.
 */
package com.welmerex.biz.anm.msanmanagement.task.model;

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

import unmapi.servicecfg.XdslPortRateResultIce;
import unmapi.servicecfg.XdslPortRateResultIceHolder;
import unmapi.servicecfg.XdslPortRateResultItemIce;

/**
 * Columns 0 to 11; downstream fields use indexes 2 to 5 and upstream fields 6 to 9.
 */
public class MsanPortRateResultTableModel extends TaskResultTableModel {

    /**
     * 所有xdsl测试结果对应的列
     */
    private static final int OBJECT_INFO = 0;
    public static final int TASK_STATUS = 1;//任务状态:成功、失败
    public static final int DS_ACTUALLIMITRATE = 2;
    private static final int DS_LINEBITRATE = 3;
    private static final int DS_ATTAINABLEBITRATE = 4; 
    private static final int DS_STANDARD = 5; 
    private static final int US_ACTUALLIMITRATE = 6;
    private static final int US_LINEBITRATE = 7;
    private static final int US_ATTAINABLEBITRATE = 8; 
    private static final int US_STANDARD = 9;
    private static final int ANALYSISCONCLUSION = 10;
    private static final int STANDARDSTATE = 11;

    /**
     * Task bean of the owning view, read in the constructor.
     */
    private TaskBean taskBean;
    private static ResourceBundle thisBundle = NbBundle.
            getBundle(MsanPortRateResultTableModel.class);

    public MsanPortRateResultTableModel(List<TaskResultBean> datas,
            DefaultTableTopComponent<TaskResultBean, Long> tc) {
        super(datas, tc);

        // The top component must be a TaskResultTopComponent or this cast throws
        // ClassCastException.
        TaskResultTopComponent resultTc =
                (TaskResultTopComponent) this.getTopComponent();
        taskBean = resultTc.getTaskBean();
    }

    /**
     * Header order defines the column indexes, so col.DS_standard, the sixth put, is DS_STANDARD =
     * 5.
     */
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        LinkedHashMap<String, Integer> map =
                new LinkedHashMap<String, Integer>();
        map.put(thisBundle.getString("col.objectInfo"), 300);
        map.put(thisBundle.getString("col.taskStatus"), 100);
        map.put(thisBundle.getString("col.DS_ActualLimitRate"), 200);
        map.put(thisBundle.getString("col.DS_LineBitRate"), 200);
        map.put(thisBundle.getString("col.DS_AttainableBitRate"), 200);
        map.put(thisBundle.getString("col.DS_standard"), 200);
        map.put(thisBundle.getString("col.US_ActualLimitRate"), 200);
        map.put(thisBundle.getString("col.US_LineBitRate"), 200);
        map.put(thisBundle.getString("col.US_AttainableBitRate"), 200);
        map.put(thisBundle.getString("col.US_standard"), 200);
        map.put(thisBundle.getString("col.AnalysisConclusion"), 200);
        map.put(thisBundle.getString("col.StandardState"), 200);
        return map;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // An invalid row yields null, while a row without usable result data below yields an empty
        // string.
        if (!validateRow(row)) {
            return null;
        }

        TaskResultBean taskResultBean = data.get(row);
        Object extendObject = taskResultBean.getExtendObject();
        XdslPortRateResultIceHolder iceHolder = null;
        if (extendObject != null && extendObject instanceof XdslPortRateResultIceHolder) {
            iceHolder = (XdslPortRateResultIceHolder) extendObject;
        }
        if (iceHolder == null) {
            // Empty string, not null, for rows whose extend object is missing or of another type.
            return "";
        }
        XdslPortRateResultIce xdslPortRateResultIce = iceHolder.value;
        if (xdslPortRateResultIce.vecResultItems == null || xdslPortRateResultIce.vecResultItems.length == 0) {
            return "";
        }
        XdslPortRateResultItemIce resultIce = xdslPortRateResultIce.vecResultItems[0];
        switch (column) {
            case OBJECT_INFO:
                // Port number is appended with no separator, as in dev7.
                return taskResultBean.getObjectBean().getObjectName() + resultIce.objectInfo.iPortNo;
            case TASK_STATUS:
                return (resultIce.iState == -1) ? thisBundle.getString("fail") : thisBundle.getString("success");
            case DS_ACTUALLIMITRATE:
                return (resultIce.iState == -1) ? "" : resultIce.iDSActualLimitRate;
            case DS_LINEBITRATE:
                return (resultIce.iState == -1) ? "" : resultIce.iDSLineBitRate;
            case DS_ATTAINABLEBITRATE:
                return (resultIce.iState == -1) ? "" : resultIce.iDSAttainableBitRate;
            case DS_STANDARD:
                if (resultIce.iState == -1) {
                    return "";
                }
                // Both rates are cast to float before dividing, so the ratio keeps its fraction:
                // line rate 8000 over limit 10000 gives 0.8, times 100 is 80.0, shown as 80.00%.
                float dsRate = ((float)resultIce.iDSLineBitRate / (float)resultIce.iDSActualLimitRate) * 100;
                return String.format("%.2f", dsRate) + "%";
            case US_ACTUALLIMITRATE:
                return (resultIce.iState == -1) ? "" : resultIce.iUSActualLimitRate;
            case US_LINEBITRATE:
                return (resultIce.iState == -1) ? "" : resultIce.iUSLineBitRate;
            case US_ATTAINABLEBITRATE:
                return (resultIce.iState == -1) ? "" : resultIce.iUSAttainableBitRate;
            case US_STANDARD:
                 if (resultIce.iState == -1) {
                    return "";
                }
                // Same calculation for upstream: 1000 over 1024 gives 97.65625, formatted as
                // 97.66%.
                float usRate = ((float)resultIce.iUSLineBitRate / (float)resultIce.iUSActualLimitRate) * 100;
                return String.format("%.2f", usRate) + "%";
            case ANALYSISCONCLUSION:
                // No iState check here or in the next case, so a failed test still shows these two
                // strings.
                return resultIce.strAnalysisConclusion;
            case STANDARDSTATE:
                return resultIce.strStandardState;
            // Any other index gives an empty string.
            default:
                return "";
        }
    }

    /**
     * These three methods return new empty arrays, so no column index is listed.
     */
    public int[] getDefaultHiddenColumns() {
        return new int[0];
    }

    @Override
    public int[] getHiddenColumns() {
        return new int[0];
    }

    @Override
    public int[] getUnSearchableColumns() {
        return new int[0];
    }

    /**
     * Chooses the parser by the global time-mode setting: mode 1 calls getDateFromDateTimeStr and
     * any other mode calls getDateFromUTCDateTimeStr.
     */
    private Date getClientDateFromSvrDateTimeStr(String strDateTime) {
        // time mode 1 means the client is set to UTC
        boolean isUsedUTC =
                GlobalLocalSettingMgr.getSetting().getTimeMode()
                == 1;
        if (isUsedUTC) {
            return DateTimeUtil.getDateFromDateTimeStr(strDateTime);
        } else {
            return DateTimeUtil.getDateFromUTCDateTimeStr(strDateTime);
        }
    }
}
