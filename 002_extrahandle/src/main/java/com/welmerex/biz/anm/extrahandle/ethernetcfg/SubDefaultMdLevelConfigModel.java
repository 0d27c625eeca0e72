/*
 * A single-column Swing table model whose rows each hold one Short value. Rows are loaded from a
 * vector, appended with addBean, or wiped with clearData. getAllBeans reads column 0 of every row
 * back as Shorts, skipping blank cells. Column classes are delegated to TableUtil.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 默认mdlevel配置的表格模型
 */
public class SubDefaultMdLevelConfigModel extends DefaultTableModel {
    private String[] columnNames = null;

    /**
     * 构造函数
     * @param vector 数据向量
     * @param strColumnNames 表头
     */
    public SubDefaultMdLevelConfigModel(Vector<Short> vector, String[] strColumnNames) {
        columnNames = strColumnNames;
        // columnNames must be set before this call, because convertVectorToData sizes rows by its
        // length.
        setVector(vector);
    }

    /**
     * 设置列表项
     * @param vector 列表项数据项的向量
     */
    public void setVector(Vector<Short> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }
    
    /**
     * 增加一项
     * @param item 数据bean
     */
    public void addBean(Short item) {
        addRow(getArrayFromBean(item));
    }
    
    /**
     * 获取表格中所有非空的数据项
     * @return 所有数据的beans
     */
    public List<Short>  getAllBeans() {
        Vector vector = getDataVector();
        List<Short> beans = new ArrayList<Short>();
        for (int index = 0; index < vector.size(); ++index) {
            Vector v = (Vector) vector.get(index);
            Object value = v.get(0);
            // Null or empty cells are skipped; other text is parsed with Short.valueOf, so
            // non-numeric text or a value outside -32768 to 32767 throws NumberFormatException.
            if (value != null && !value.toString().isEmpty()) {
                Short bean = Short.valueOf(value.toString());
                beans.add(bean);
            }

        }
        return beans;
    }
    
    /**
     * 清空所有数据项
     */
    public void clearData() {
        // Clears the row vector in place and then fires a full data change so views repaint.
        getDataVector().clear();
        fireTableDataChanged();
    }
    
    private Object[][] convertVectorToData(Vector<Short> vector) {
        // A null vector passes null data on to setDataVector.
        if (vector == null) {
            return null;
        }
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; ++i) {
            // Each row is replaced by the one-element array from getArrayFromBean, so only column
            // 0 carries data.
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }
    
    /**
     * 由数据项获取表格数据项
     * @param item 数据bean
     * @return 表格项
     */
    public Object[] getArrayFromBean(Short item) {
        return new Object[] { item };
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }

}
