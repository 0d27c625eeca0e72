/*
 * Holds the upstream tone and level rows for UsItemVDSLVNProfileDialog as a Swing table model.
 * Beans go in as two-element rows through the constructor, setVector or addBean, and getAllBeans
 * builds new beans from the row vectors, which the dialog uses for validation and byte encoding.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 上行功率表TableModel类
 * 
 * 
 */
public class UsItemVDSLVNProfileModel extends DefaultTableModel {
    /**
     * 表头数组
     */
    private String[] columnNames = null;

    /**
     * 构造函数
     * 
     * @param vector
     * @param strColumnNames
     */
    public UsItemVDSLVNProfileModel(Vector<VDSLVNProfileBean> vector, String[] strColumnNames) {
        // Must be set before setVector, because convertVectorToData sizes rows from it and
        // setDataVector uses it as headers.
        this.columnNames = strColumnNames;
        setVector(vector);
    }

    /**
     * 构造数据，并刷新table
     * 
     * @param vector
     */
    public void setVector(Vector<VDSLVNProfileBean> vector) {
        super.setDataVector(convertVectorToData(vector), columnNames);
    }

    /**
     * 添加bean
     * 
     * @param bean
     */
    public void addBean(VDSLVNProfileBean bean) {
        this.addRow(getArrayFromBean(bean));
    }

    /**
     * 获取所有bean
     * 
     * @return
     */
    public List<VDSLVNProfileBean> getAllBeans() {
        Vector vector = getDataVector();
        List<VDSLVNProfileBean> beans = new ArrayList<VDSLVNProfileBean>();
        for (int index = 0; index < vector.size(); index++) {
            Vector v = (Vector) vector.get(index);
            VDSLVNProfileBean bean = new VDSLVNProfileBean();
            // Cells are parsed through toString, so String values left by an editor still convert.
            // Both columns are read as integers, so text like "-50.5" throws
            // NumberFormatException, and so does a null cell.
            bean.setUSTone(Integer.valueOf(v.get(0).toString()));
            bean.setUSLevel(Integer.valueOf(v.get(1).toString()));
            beans.add(bean);
        }

        return beans;
    }

    /**
     * 清除数据
     * 
     */
    public void clearData() {
        // Empties the row vector in place and fires a change event so the table shows no rows.
        getDataVector().clear();
        fireTableDataChanged();
    }

    /**
     * 将VDSLVNProfileBean转换成二维数组
     * 
     * @param vector
     * @return
     */
    private Object[][] convertVectorToData(Vector<VDSLVNProfileBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }

    /**
     * 通过bean获取数组
     * 
     * @param bean
     * @return
     */
    public Object[] getArrayFromBean(VDSLVNProfileBean bean) {
        // Index 0 is the tone and index 1 the level, the positions getAllBeans and the dialog's
        // column editors rely on.
        return new Object[] { bean.getUSTone(), bean.getUSLevel() };
    }

    /**
     * 获取某列的数据类型
     * 
     * @param columnIndex
     * @return
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }

}
