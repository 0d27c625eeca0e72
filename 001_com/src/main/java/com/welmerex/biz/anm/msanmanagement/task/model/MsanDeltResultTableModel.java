/*
 * Turns Delt line-test results into the cells of a task-result table. The constructor passes the
 * rows and the top component to TaskResultTableModel, then keeps the task bean of that component.
 * getColNameAndWidth supplies localized headers and widths in the same order as the index
 * constants, and getValueAt maps a row and one of those indexes to a cell. Each cell is read from
 * the first result item in the row's extend object. An item whose iState is -1 shows as failed and
 * leaves its measurement columns blank.
 */
package com.welmerex.biz.anm.msanmanagement.task.model;

import com.welmerex.biz.anm.msanmanagement.task.MsanManagementUtil;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.task.base.TaskResultTableModel;
import com.welmerex.task.base.TaskResultTopComponent;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

import unmapi.servicecfg.XdslDeltResultIceHolder;
import unmapi.servicecfg.XdslDeltResultItemIce;

/**
 * Thirty columns, indexes 0 to 29, and each index must equal the position of its header in
 * getColNameAndWidth.
 */
public class MsanDeltResultTableModel extends TaskResultTableModel {

    /**
     * 所有xdsl测试结果对应的列
     */
    private static final int OBJECT_INFO = 0;
    /**
     * LINE_TYPE and TASK_STATUS are public, so code outside the class can refer to these two
     * column indexes; the rest stay private.
     */
    public static final int LINE_TYPE = 1;// 测试类型:单次，周期
    public static final int TASK_STATUS = 2;// 任务状态:成功、失败
    private static final int START_TIME = 3;
    private static final int OPEAR_USER = 4;
    private static final int AGG_LN_ATTEN_DS = 5;
    private static final int AGG_LN_ATTEN_US = 6;
    private static final int ACT_ATP_DS = 7;
    private static final int ACT_ATP_US = 8;
    private static final int ATT_RATE_DS = 9;
    private static final int ATT_RATE_US = 10;
    private static final int AGG_SIG_ATTEN_DS = 11;
    private static final int AGG_SIG_ATTEN_US = 12;
    private static final int SNRM_DN = 13;
    private static final int SNRM_UP = 14;
    private static final int OPER_STATUS = 15;
    private static final int BAND_NUM = 16;
    private static final int LATN = 17;
    private static final int SATN = 18;
    private static final int SNRM = 19;
    private static final int HLOG_US = 20;
    private static final int HLOG_DS = 21;
    private static final int HLIN_REAL_US = 22;
    private static final int HLIN_IMAGINARY_US = 23;
    private static final int HLIN_REAL_DS = 24;
    private static final int HLIN_IMAGINARY_DS = 25;
    private static final int QLN_US = 26;
    private static final int QLN_DS = 27;
    private static final int SNR_US = 28;
    private static final int SNR_DS = 29;

    /**
     * Task bean of the owning result view, read once in the constructor.
     */
    private TaskBean taskBean;
    /**
     * Static, so one bundle is shared by every instance; NbBundle looks up the Bundle properties
     * of this class's package, and getString throws MissingResourceException for an absent key.
     */
    private static ResourceBundle thisBundle = NbBundle.
            getBundle(MsanDeltResultTableModel.class);

    public MsanDeltResultTableModel(List<TaskResultBean> datas,
            DefaultTableTopComponent<TaskResultBean, Long> tc) {
        super(datas, tc);

        // The cast throws ClassCastException unless the top component held by the superclass is a
        // TaskResultTopComponent, so this model only works inside such a view.
        TaskResultTopComponent resultTc =
                (TaskResultTopComponent) this.getTopComponent();
        taskBean = resultTc.getTaskBean();
    }

    /**
     * LinkedHashMap keeps insertion order, which is what ties each header to its column index: for
     * example the fourth put, col.startTime, is index 3, START_TIME. Keys are the localized
     * strings, so if two keys resolved to the same text the later put would replace the earlier
     * width and the table would lose a column.
     */
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        LinkedHashMap<String, Integer> map =
                new LinkedHashMap<String, Integer>();

        map.put(thisBundle.getString("col.objectInfo"), 300);
        map.put(thisBundle.getString("col.lineType"), 100);
        map.put(thisBundle.getString("col.taskStatus"), 100);
        map.put(thisBundle.getString("col.startTime"), 200);
        map.put(thisBundle.getString("col.opearUser"), 200);
        map.put(thisBundle.getString("col.AggLnAttenDs"), 200);
        map.put(thisBundle.getString("col.AggLnAttenUs"), 200);
        map.put(thisBundle.getString("col.ActAtpDs"), 200);
        map.put(thisBundle.getString("col.ActAtpUs"), 200);
        map.put(thisBundle.getString("col.AttainableRateDs"), 200);
        map.put(thisBundle.getString("col.AttainableRateUs"), 200);
        map.put(thisBundle.getString("col.AggSigAttenDs"), 200);
        map.put(thisBundle.getString("col.AggSigAttenUs"), 200);
        map.put(thisBundle.getString("col.SNRMDn"), 200);
        map.put(thisBundle.getString("col.SNRMUp"), 200);
        map.put(thisBundle.getString("col.OperStatus"), 200);
        map.put(thisBundle.getString("col.bandnum"), 200);
        map.put(thisBundle.getString("col.LATN"), 200);
        map.put(thisBundle.getString("col.SATN"), 200);
        map.put(thisBundle.getString("col.SNRM"), 200);
        map.put(thisBundle.getString("col.HlogUs"), 200);
        map.put(thisBundle.getString("col.HlogDs"), 200);
        map.put(thisBundle.getString("col.HlinRealUs"), 200);
        map.put(thisBundle.getString("col.HlinImaginaryUs"), 200);
        map.put(thisBundle.getString("col.HlinRealDs"), 200);
        map.put(thisBundle.getString("col.HlinImaginaryDs"), 200);
        map.put(thisBundle.getString("col.QLNUs"), 200);
        map.put(thisBundle.getString("col.QLNDs"), 200);
        map.put(thisBundle.getString("col.SNRUs"), 200);
        map.put(thisBundle.getString("col.SNRDs"), 200);
        return map;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A row index that validateRow rejects yields an empty cell instead of an exception from
        // the list lookup.
        if (!validateRow(row)) {
            return null;
        }

        TaskResultBean taskResultBean = data.get(row);
        Object extendObject = taskResultBean.getExtendObject();
        XdslDeltResultIceHolder holder = null;
        // Rows whose extend object is of any other type leave holder null and fall into the null
        // return below.
        if (extendObject != null && extendObject instanceof XdslDeltResultIceHolder) {
            holder = (XdslDeltResultIceHolder) extendObject;
        }
        // A missing holder or an empty or absent item array gives null for every column of that
        // row.
        if (holder == null || holder.value.vecResultItems == null || holder.value.vecResultItems.length == 0) {
            return null;
        }
        // Only the first result item is shown, even if the array holds several.
        XdslDeltResultItemIce resultIce = holder.value.vecResultItems[0];
        switch (column) {
            case OBJECT_INFO:
                // The port number is appended with no separator, so object name dev and port 5
                // display as dev5.
                return taskResultBean.getObjectBean().getObjectName() + resultIce.objectInfo.iPortNo;
            case LINE_TYPE:
                return MsanManagementUtil.getTestType(holder.value.iTestType);
            case TASK_STATUS:
                // An iState of -1 marks the test as failed; any other value, including 0, counts
                // as success.
                return (resultIce.iState == -1) ? thisBundle.getString("fail") : thisBundle.getString("success");
            case START_TIME:
                // This local variable named data hides the inherited data list for the rest of the
                // switch block, so later cases cannot use data to mean the row list.
                Date data = MsanManagementUtil.getClientDateFromSvrDateTimeStr(
                        resultIce.strStartTime);
                return DateTimeUtil.getDateTimeStr(data);
            case OPEAR_USER:
                // The user column shows whatever the user map returns for the item's user id.
                return MsanManagementUtil.getMapUsers().get(resultIce.iUserId);
            case AGG_LN_ATTEN_DS:
                // The same failure guard repeats for each measurement column: a failed item shows
                // an empty string rather than stale or default numbers.
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stAggLnAttenDs);
            case AGG_LN_ATTEN_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stAggLnAttenUs);
            case ACT_ATP_DS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stActAtpDs);
            case ACT_ATP_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stActAtpUs);
            case ATT_RATE_DS:
                // Rate values are returned as boxed ints while failures return a String, so one
                // column can hold mixed types.
                return (resultIce.iState == -1) ? "" : resultIce.iAttainableRateDs;
            case ATT_RATE_US:
                return (resultIce.iState == -1) ? "" : resultIce.iAttainableRateUs;
            case AGG_SIG_ATTEN_DS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stAggSigAttenDs);
            case AGG_SIG_ATTEN_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stAggSigAttenUs);
            case SNRM_DN:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stSnrmDn);
            case SNRM_UP:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValue(resultIce.stSnrmUp);
            case OPER_STATUS:
                // This column is guarded by iOperState rather than iState, so the operating status
                // still shows on a failed test unless iOperState itself is -1.
                return (resultIce.iOperState == -1) ? "" : MsanManagementUtil.getOperStatus(resultIce.iOperState);
            case BAND_NUM:
                return (resultIce.iState == -1) ? "" : resultIce.iBandNum;
            case LATN:
                // Per-band sequences are turned into one display value by the MsanManagementUtil
                // list helpers; the Hlin columns use the int-list helper instead of the float one.
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqLatn);
            case SATN:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqSatn);
            case SNRM:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqSnrm);
            case HLOG_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqHlogUs);
            case HLOG_DS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqHlogDs);
            case HLIN_REAL_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getintList(resultIce.seqHlinRealUs);
            case HLIN_IMAGINARY_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getintList(resultIce.seqHlinImaginaryUs);
            case HLIN_REAL_DS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getintList(resultIce.seqHlinRealDs);
            case HLIN_IMAGINARY_DS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getintList(resultIce.seqHlinImaginaryDs);
            case QLN_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqQlnUs);
            case QLN_DS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqQlnDs);
            case SNR_US:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqSnrUs);
            case SNR_DS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getFloatValueList(resultIce.seqSnrDs);
            // Any index outside 0 to 29 gives an empty string.
            default:
                return "";
        }
    }

    /**
     * Each of these three methods returns a new empty array, so no column index is listed.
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
}
