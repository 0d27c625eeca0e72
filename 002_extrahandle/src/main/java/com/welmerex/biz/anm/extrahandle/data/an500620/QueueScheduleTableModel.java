/*
 * Holds queue schedule rules as table rows of priority, mode NameValue and WRR value, converting
 * between QueueScheduleBean objects and DefaultTableModel row vectors. RULEFIELDLIST lists the two
 * modes: weighted with value "0" at index 0 and absolute priority with value "1" at index 1. The
 * dialog and the utility class pick modes by these indices. getArrayFromBean turns beans into
 * rows, and getAllRule rebuilds beans from the rows.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 表格模型数据
 */

public class QueueScheduleTableModel extends DefaultTableModel {

    /**
     * 调度模式
     */
    public static final List<NameValue> RULEFIELDLIST = new ArrayList<NameValue>();
    /**
     * The display names are read from resources when the class loads, before the static block adds
     * the two entries.
     */
    private static String weightType = ResourceManager.getMessage(
            QueueScheduleTableModel.class, "queueScheduleWeightType");
    private static String algorithmType = ResourceManager.getMessage(
            QueueScheduleTableModel.class, "queueScheduleAlgorithmType");
    static {
        // 类型枚举
        RULEFIELDLIST.add(new NameValue(weightType, "0"));
        RULEFIELDLIST.add(new NameValue(algorithmType, "1"));
    }

    /**
     * Finds the mode whose value string equals type written in decimal, so 1 gives the
     * absolute-priority entry. Any other value gives null, and type must not be null.
     */
    public static NameValue getModeTypeByValue(Integer type) {
        for (NameValue nameValue : RULEFIELDLIST) {
            if (nameValue.value.equals(type.toString())) {
                return nameValue;
            }
        }
        return null;
    }
    private String[] columnNames = null;

    /**
     * columnNames must be set before setVector, which passes them to setDataVector.
     */
    public QueueScheduleTableModel(Vector<QueueScheduleBean> vector, String[] strColumnNames) {
        super();
        this.columnNames = strColumnNames;
        setVector(vector);
    }

    /**
     * 设置数据
     * 
     * @param vector
     */
    public void setVector(Vector<QueueScheduleBean> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }

    
    /**
     * 添加一行
     * 
     * @param bean
     */
    public void addBean(QueueScheduleBean bean) {
        addRow(getArrayFromBean(bean));
    }

    /**
     * 获取所有规则
     * 
     * @return
     */
    public List<QueueScheduleBean> getAllRule() {
        // Reads the model's rows directly. Column 0 is parsed as an Integer, column 1's string
        // form is matched against the mode names, and a null or empty column 2 becomes a null
        // weight. A non-numeric priority or weight throws NumberFormatException, and an unmatched
        // mode name leaves the mode null.
        Vector vector = getDataVector();
        List<QueueScheduleBean> ruleList = new ArrayList<QueueScheduleBean>();
        for (int index = 0; index < vector.size(); index++) {
            Vector rowVector = (Vector) vector.get(index);
            QueueScheduleBean bean = new QueueScheduleBean();
            bean.setQueuePrior(Integer.valueOf(rowVector.get(0).toString()));
            bean.setModetype(getNameValueByName(rowVector.get(1).toString(),
                    RULEFIELDLIST));
            Object wrrValueObj = rowVector.get(2);
            if(wrrValueObj==null||wrrValueObj.toString().isEmpty()){
                Integer wrrValue = null;
                    bean.setWrrValue(wrrValue);
            }else{
                Integer wrrValue = Integer.valueOf(rowVector.get(2).toString());
                bean.setWrrValue(wrrValue); 
            }
            
            ruleList.add(bean);
        }
        return ruleList;
    }

    private NameValue getNameValueByName(String name, List<NameValue> list) {
        for (NameValue nameValue : list) {
            if (nameValue.name.equals(name)) {
                return nameValue;
            }
        }
        return null;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Clears the backing row vector in place, which by itself sends no event, and then
        // notifies listeners.
        getDataVector().clear();
        fireTableDataChanged();
    }

    /**
     * 表格模型整理
     * 
     * @param vector
     * @return
     */
    private Object[][] convertVectorToData(Vector<QueueScheduleBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            QueueScheduleBean bean = vector.get(i);
            data[i] = getArrayFromBean(bean);
        }
        return data;
    }

    /**
     * 数组
     * 
     * @param bean
     * @return
     */
    public Object[] getArrayFromBean(QueueScheduleBean bean) {
        // The element order must match the dialog's TABLE_PRIOR_COL, TABLE_MODE_COL and
        // TABLE_WRRVALUE_COL indices.
        return new Object[] { bean.getQueuePrior(), bean.getModetype(),
                bean.getWrrValue() };
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // The dialog's anonymous subclass overrides this to return String for every column.
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
