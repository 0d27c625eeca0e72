/*
 * Swing table model that turns FlowServiceStatisticInfoBean objects into rows of perf code and
 * perf value, using the column names given at construction. addBean appends one such row.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 表格模型
 * 
 *
 */
public class FlowServiceStatisticInfoModel extends DefaultTableModel {

    /**
     * 表格列名
     */
    private String[] columnNames = null;

    /**
     * 构造函数，设置表格数据和列名
     * 
     * @param vector
     *            Vector
     * @param strColumnNames
     *            String[]
     */
    public FlowServiceStatisticInfoModel(Vector<FlowServiceStatisticInfoBean> vector, String[] strColumnNames) {
        // Has to come before setVector, because convertVectorToData sizes rows by
        // columnNames.length and would throw on null.
        columnNames = strColumnNames;
        this.setVector(vector);
    }

    /**
     * 设置表格内容
     * 
     * @param vector
     *            Vector
     */
    public void setVector(Vector<FlowServiceStatisticInfoBean> vector) {
        this.setDataVector(convertVectorToData(vector), columnNames);
    }

    /**
     * 添加一行
     * 
     * @param rule
     *            FlowServiceStatisticInfoBean
     */
    public void addBean(FlowServiceStatisticInfoBean rule) {
        Object[] array = getArrayFromBean(rule);
        this.addRow(array);
    }

    /**
     * 由bean的Vector向对应二维数组转化方法
     * 
     * @param vector
     *            Vector
     * @return Object[][]
     */
    private Object[][] convertVectorToData(Vector<FlowServiceStatisticInfoBean> vector) {
        int size = vector.size();
        // The inner arrays made here are replaced by the two-element rows from getArrayFromBean.
        Object[][] data = new Object[size][columnNames.length];
        for (int index = 0; index < size; index++) {
            data[index] = getArrayFromBean(vector.get(index));
        }
        return data;
    }

    /**
     * 将bean转换成对象数组
     * 
     * @param bean
     *            FlowServiceStatisticInfoBean
     * @return Object[]
     */
    public Object[] getArrayFromBean(FlowServiceStatisticInfoBean bean) {
        // Index 0 is the perf code and index 1 the perf value. perfResv and paraNum are not shown.
        return new Object[] { bean.getPerfCode(),bean.getPerfValue()};
    }

}
