/*
 * Turns loop (outline) test results into the cells of a task-result table. Each row's extend
 * object must be an XdslOutLineResultIceHolder, and cells come from the first result item it
 * holds. getColNameAndWidth gives headers and widths in the order of the index constants, and
 * getValueAt maps each index to a field or a MsanManagementUtil lookup. When the item's iState is
 * -1, the task status reads as failed and all measurement columns are blank. The constructor needs
 * a TaskResultTopComponent and keeps its task bean.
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

import unmapi.servicecfg.XdslOutLineResultIce;
import unmapi.servicecfg.XdslOutLineResultIceHolder;
import unmapi.servicecfg.XdslOutLineResultItemIce;

/**
 * Twenty-three columns, indexes 0 to 22, each matching the position of its header in
 * getColNameAndWidth.
 */
public class MsanLoopResultTableModel extends TaskResultTableModel {

    /**
     * 所有xdsl测试结果对应的列
     */
    private static final int OBJECT_INFO = 0;
    /**
     * Public, unlike most of the indexes, so these two are visible outside the class.
     */
    public static final int LINE_TYPE = 1;//测试类型:单次，周期
    public static final int TASK_STATUS = 2;//任务状态:成功、失败
    private static final int START_TIME = 3;
    private static final int OPEAR_USER = 4;
    private static final int TEST_STATE = 5;
    private static final int TEST_RESULT = 6;
    private static final int REFUSEREASON = 7;
    private static final int PORT_STATUS = 8;
    private static final int A_DC_VOLTAGE = 9; 
    private static final int B_DC_VOLTAGE = 10;
    private static final int A_B_DC_VOLTAGE = 11; 
    private static final int A_INSULATION_RESISTANCE = 12;
    private static final int B_INSULATION_RESISTANCE = 13;
    private static final int A_B_INSULATION_RESISTANCE = 14; 
    private static final int A_B_REVERSAL_RESISTANCE = 15;
    private static final int A_CAPACITANCE = 16;
    private static final int B_CAPACITANCE = 17;
    private static final int A_B_CAPACITANCE = 18; 
    private static final int A_AC_VOLTAGE = 19;
    private static final int B_AC_VOLTAGE = 20; 
    private static final int A_B_AC_VOLTAGE = 21; 
    private static final int A_B_LOOP_RESISTANCE = 22;

    /**
     * Task bean of the owning result view, taken in the constructor.
     */
    private TaskBean taskBean;
    /**
     * One static bundle serves all instances; a key missing from it makes getString throw
     * MissingResourceException.
     */
    private static ResourceBundle thisBundle = NbBundle.
            getBundle(MsanLoopResultTableModel.class);

    public MsanLoopResultTableModel(List<TaskResultBean> datas,
            DefaultTableTopComponent<TaskResultBean, Long> tc) {
        super(datas, tc);

        // Throws ClassCastException if the superclass's top component is not a
        // TaskResultTopComponent.
        TaskResultTopComponent resultTc =
                (TaskResultTopComponent) this.getTopComponent();
        taskBean = resultTc.getTaskBean();
    }

    /**
     * Insertion order is column order: col.TestState is the sixth put, matching TEST_STATE = 5.
     * Two keys with the same localized text would collapse into one entry.
     */
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        LinkedHashMap<String, Integer> map =
                new LinkedHashMap<String, Integer>();

        map.put(thisBundle.getString("col.objectInfo"), 300);
        map.put(thisBundle.getString("col.lineType"), 100);
        map.put(thisBundle.getString("col.taskStatus"), 100);
        map.put(thisBundle.getString("col.startTime"), 200);
        map.put(thisBundle.getString("col.opearUser"), 200);
        map.put(thisBundle.getString("col.TestState"), 200);
        map.put(thisBundle.getString("col.TestResult"), 200);
        map.put(thisBundle.getString("col.RefuseReason"), 200);
        map.put(thisBundle.getString("col.PortStatus"), 200);
        map.put(thisBundle.getString("col.ADCvoltage"), 200);
        map.put(thisBundle.getString("col.BDCvoltage"), 200);
        map.put(thisBundle.getString("col.ABDCvoltage"), 200);
        map.put(thisBundle.getString("col.AInsulationResistance"), 200);
        map.put(thisBundle.getString("col.BInsulationResistance"), 200);
        map.put(thisBundle.getString("col.ABInsulationResistance"), 200);
        map.put(thisBundle.getString("col.ABReversalResistance"), 200);
        map.put(thisBundle.getString("col.Acapacitance"), 200);
        map.put(thisBundle.getString("col.Bcapacitance"), 200);
        map.put(thisBundle.getString("col.ABcapacitance"), 200);
        map.put(thisBundle.getString("col.AACvoltage"), 200);
        map.put(thisBundle.getString("col.BACvoltage"), 200);
        map.put(thisBundle.getString("col.ABACvoltage"), 200);
        map.put(thisBundle.getString("col.ABloopresistance"), 200);
        return map;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // An invalid row gives a null cell before the data list is touched.
        if (!validateRow(row)) {
            return null;
        }

        TaskResultBean taskResultBean = data.get(row);
        Object extendObject = taskResultBean.getExtendObject();
        XdslOutLineResultIceHolder iceHolder = null;
        if (extendObject != null && extendObject instanceof XdslOutLineResultIceHolder) {
            iceHolder = (XdslOutLineResultIceHolder) extendObject;
        }
        // Null is returned for rows whose extend object is absent or of another type.
        if (iceHolder == null) {
            return null;
        }
        XdslOutLineResultIce xdslOutLineResultIce = iceHolder.value;
        // A holder with no result items also gives null for every column.
        if (xdslOutLineResultIce.vecResultItems == null || xdslOutLineResultIce.vecResultItems.length == 0) {
            return null;
        }
        // Only the first result item is displayed.
        XdslOutLineResultItemIce resultIce = xdslOutLineResultIce.vecResultItems[0];
        switch (column) {
            case OBJECT_INFO:
                // The port number is concatenated directly, so dev and port 3 read dev3.
                return taskResultBean.getObjectBean().getObjectName() + resultIce.objectInfo.iPortNo;
            case LINE_TYPE:
                return MsanManagementUtil.getTestType(xdslOutLineResultIce.iTestType);
            case TASK_STATUS:
                // Only iState -1 reads as failure; every other value reads as success.
                return (resultIce.iState == -1) ? thisBundle.getString("fail") : thisBundle.getString("success");
            case START_TIME:
                // The local name data hides the inherited row list for the rest of the switch.
                Date data = MsanManagementUtil.getClientDateFromSvrDateTimeStr(
                        resultIce.strStartTime);
                return DateTimeUtil.getDateTimeStr(data);
            case OPEAR_USER:
                return MsanManagementUtil.getMapUsers().get(resultIce.iUserId);
            case TEST_STATE:
                // The four state-like columns turn codes into text through MsanManagementUtil, and
                // only when the test did not fail.
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getOutlineTestState(resultIce.iTestState);
            case TEST_RESULT:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getOutlineTestResult(resultIce.iTestResult);
            case REFUSEREASON:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getRefuseReason(resultIce.iRefuseReason);
            case PORT_STATUS:
                return (resultIce.iState == -1) ? "" : MsanManagementUtil.getPortStatus(resultIce.iPortStatus);
            case A_DC_VOLTAGE:
                // The electrical measurements arrive as strings and are shown as they are, without
                // parsing or unit conversion.
                return (resultIce.iState == -1) ? "" : resultIce.strAgroundDCvoltage;
            case B_DC_VOLTAGE:
                return (resultIce.iState == -1) ? "" : resultIce.strBgroundDCvoltage;
            case A_B_DC_VOLTAGE:
                return (resultIce.iState == -1) ? "" : resultIce.strABDCvoltage;
            case A_INSULATION_RESISTANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strAgroundIr;
            case B_INSULATION_RESISTANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strBgroundIr;
            case A_B_INSULATION_RESISTANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strABIr;
            case A_B_REVERSAL_RESISTANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strABPrIr;
            case A_CAPACITANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strAgroundCapacitance;
            case B_CAPACITANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strBgroundCapacitance;
            case A_B_CAPACITANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strABCapacitance;
            case A_AC_VOLTAGE:
                return (resultIce.iState == -1) ? "" : resultIce.strAgroundACvoltage;
            case B_AC_VOLTAGE:
                return (resultIce.iState == -1) ? "" : resultIce.strBgroundACvoltage;
            case A_B_AC_VOLTAGE:
                return (resultIce.iState == -1) ? "" : resultIce.strABACvoltage;
            case A_B_LOOP_RESISTANCE:
                return (resultIce.iState == -1) ? "" : resultIce.strABLr;
            // Indexes outside 0 to 22 give an empty string.
            default:
                return "";
        }
    }

    /**
     * Each of the three methods returns a fresh empty array, so no index is listed.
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
