/*
 * Turns each TaskResultBean into one row of the execution-result table. The task id and execution
 * index come from the bean itself, and the other columns come from its extend object. That object
 * is either an InspectionBriefResultIce, which supplies the times, score, evaluation, export path
 * and details link, or a String holding an error message that is shown as the execution result.
 * Only the check-result column is editable, so the link editor can receive clicks. The task-id
 * column is hidden and cannot be searched.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.interfaces.localsetting.global.GlobalLocalSettingMgr;
import com.welmerex.task.base.TaskResultTableModel;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

import unmapi.servicecfg.InspectionBriefResultIce;

/**
 *
 *         execute result table model
 */
public class ExecuteResultTableModel extends TaskResultTableModel {

    /**
     * Each index is the one before it plus one, so TASK_ID is 0 and CHECK_RESULT is 8. A new
     * column means changing this chain and the header map below in the same order.
     */
    private static final int TASK_ID = 0;
    public static final int EXECUTE_INDEX = TASK_ID + 1;
    public static final int START_TIME = EXECUTE_INDEX+ 1;
    private static final int END_TIME = START_TIME + 1;
    private static final int EXECUTION_RESULT = END_TIME + 1;
    private static final int SCORE = EXECUTION_RESULT + 1;
    private static final int RESULT_EVALUATION = SCORE + 1;
    public static final int EXPORT_PATH = RESULT_EVALUATION + 1;
    public static final int CHECK_RESULT = EXPORT_PATH + 1;
    private static ResourceBundle thisBundle = NbBundle.getBundle(ExecuteResultTableModel.class);

    public ExecuteResultTableModel(List<TaskResultBean> datas, DefaultTableTopComponent<TaskResultBean, Long> tc) {
        super(datas, tc);
    }

    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        // A LinkedHashMap keeps insertion order, and that order is the column order. Each value is
        // the column width. The "Task ID" header is the only one not taken from the bundle.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put("Task ID", 50);
        map.put(thisBundle.getString("col.executeIndex"), 50);
        map.put(thisBundle.getString("col.startTime"), 200);
        map.put(thisBundle.getString("col.endTime"), 200);
        map.put(thisBundle.getString("col.executeResult"), 100);
        map.put(thisBundle.getString("col.score"), 100);
        map.put(thisBundle.getString("col.resultEvaluation"), 150);
        map.put(thisBundle.getString("col.exportPath"), 200);
        map.put(thisBundle.getString("col.checkResult"), 120);        
        return map;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // An out-of-range row gives null for every column.
        if (!validateRow(row)) {
            return null;
        }
        TaskResultBean taskResultBean = data.get(row);
        Object obj = taskResultBean.getExtendObject();
        String errorInfo=null;
        InspectionBriefResultIce resultIce = null;
        // When the extend object is neither type, for example when it is null, both locals stay
        // null. The row then shows the success text and empty strings in every column that depends
        // on the result.
        if (obj != null && obj instanceof InspectionBriefResultIce) {
            resultIce = (InspectionBriefResultIce)obj;          
        }
        if( obj != null && obj instanceof String ) {
            errorInfo =(String) obj;
        }
        switch (column) {
            case TASK_ID:
                return taskResultBean.getTaskId();
            case EXECUTE_INDEX:
                return taskResultBean.getExeTime();
            case START_TIME:
                return resultIce == null ? "" : DateTimeUtil.getDateTimeStr(getClientDateFromSvrDateTimeStr(resultIce.beginTime));
            case END_TIME:
                return resultIce == null ? "" : DateTimeUtil.getDateTimeStr(getClientDateFromSvrDateTimeStr(resultIce.endTime));
            case EXECUTION_RESULT:
                // An error string replaces the success text. A row holding a brief result has no
                // error string, so it reads as success.
                return errorInfo == null ? thisBundle.getString("success") : errorInfo;
            case SCORE:
                return resultIce == null ? "" : InspectionUtil.formatDoubleData(resultIce.score);
            case RESULT_EVALUATION:
                // The same score feeds two columns: the formatted number and its evaluation level
                // from InspectionUtil.
                return resultIce == null ? "" : InspectionUtil.getScoreLevel(resultIce.score);
            case EXPORT_PATH:
                return resultIce == null ? "" : resultIce.lastExportPath;
            case CHECK_RESULT:
                return resultIce == null ? "" : thisBundle.getString("checkDetails");
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // Only this column is editable, which lets the hyperlink editor receive the click.
        return column == CHECK_RESULT;
    }
    
    public int[] getDefaultHiddenColumns() {
        return new int[]{TASK_ID};
    }

    @Override
    public int[] getHiddenColumns() {
        return new int[]{TASK_ID};
    }

    @Override
    public int[] getUnSearchableColumns() {
        return new int[]{TASK_ID};
    }

    /**
     * A time mode of 1 parses the server string with getDateFromDateTimeStr, and any other mode
     * uses getDateFromUTCDateTimeStr. The setting is read on every call, so a mode change shows on
     * the next repaint.
     */
    private Date getClientDateFromSvrDateTimeStr(String strDateTime) {
        boolean isUsedUTC = GlobalLocalSettingMgr.getSetting().getTimeMode() == 1 ? true : false;
        if (isUsedUTC) {
            return DateTimeUtil.getDateFromDateTimeStr(strDateTime);
        } else {
            return DateTimeUtil.getDateFromUTCDateTimeStr(strDateTime);
        }
    }
}
