/*
 * Holds the upstream tone and power value rows as a Swing table model. Beans go in as two-element
 * rows through the constructor, setVector or addBean, and getAllBeans builds new beans back out of
 * the row vectors. Column classes are delegated to TableUtil.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 上行DS功率表TableModel类
 * 
 * 
 */
public class UpPSDNumVDSLCustomPSDProfileModel extends DefaultTableModel {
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
    public UpPSDNumVDSLCustomPSDProfileModel(Vector<VDSLCustomPSDProfileBean> vector,
            String[] strColumnNames) {
        // Must be set before setVector, because convertVectorToData sizes its rows from
        // columnNames.length and setDataVector uses the same array as headers.
        this.columnNames = strColumnNames;
        setVector(vector);
    }

    /**
     * 构造数据，并刷新table
     * 
     * @param vector
     */
    public void setVector(Vector<VDSLCustomPSDProfileBean> vector) {
        super.setDataVector(convertVectorToData(vector), columnNames);
    }

    /**
     * 添加bean
     * 
     * @param bean
     */
    public void addBean(VDSLCustomPSDProfileBean bean) {
        this.addRow(getArrayFromBean(bean));
    }

    /**
     * 获取所有bean
     * 
     * @return
     */
    public List<VDSLCustomPSDProfileBean> getAllBeans() {
        // Cells are parsed through toString, so a cell an editor left as a String such as "12"
        // reads the same as an Integer. A null cell throws NullPointerException, and non-numeric
        // text throws NumberFormatException.
        Vector vector = getDataVector();
        List<VDSLCustomPSDProfileBean> beans = new ArrayList<VDSLCustomPSDProfileBean>();
        for (int index = 0; index < vector.size(); index++) {
            Vector v = (Vector) vector.get(index);
            // Only the upstream tone and value are filled, so the downstream fields of each
            // returned bean stay 0.
            VDSLCustomPSDProfileBean bean = new VDSLCustomPSDProfileBean();
            bean.setUpPSDTone(Integer.valueOf(v.get(0).toString()));
            bean.setUpPSDValue(Double.valueOf(v.get(1).toString()));
            beans.add(bean);
        }
        return beans;
    }

    /**
     * 清除数据
     * 
     */
    public void clearData() {
        // Empties the row vector in place, then fires a change event so any attached JTable
        // repaints with no rows.
        getDataVector().clear();
        fireTableDataChanged();
    }

    /**
     * 将VDSLCustomPSDProfileBean转换成二维数组
     * 
     * @param vector
     * @return
     */
    private Object[][] convertVectorToData(Vector<VDSLCustomPSDProfileBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            // Replaces the preallocated row with the array from getArrayFromBean, so each row has
            // exactly two cells.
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
    public Object[] getArrayFromBean(VDSLCustomPSDProfileBean bean) {
        // Index 0 is the tone and index 1 is the value; getAllBeans reads them back by these same
        // positions.
        return new Object[] { bean.getUpPSDTone(), bean.getUpPSDValue() };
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
