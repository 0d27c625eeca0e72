/*
 * A Swing table model that stores reserved start and end values as two-column rows. Beans become
 * Object[] rows on the way in, through setVector and addBean, and getAllBeans rebuilds them from
 * the model's data vector. TableUtil supplies the column types.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 预留向量日程配置模型类
 */
@SuppressWarnings({"serial", "rawtypes"})
public class ReservedVectoringProfileModel extends DefaultTableModel {

    /**
     * 列名数组
     */
    private String[] columnNames = null;

    /**
     * 构造函数
     *
     * @param vector
     * @param columnNames
     */
    public ReservedVectoringProfileModel(Vector<VectoringProfileBean> vector, String[] columnNames) {
        // columnNames must be set before setVector runs, because convertVectorToData sizes its
        // array from columnNames.length and setDataVector uses the names as column identifiers.
        this.columnNames = columnNames;
        setVector(vector);
    }

    public void setVector(Vector<VectoringProfileBean> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }

    /**
     * 添加bean
     *
     * @param bean
     */
    public void addBean(VectoringProfileBean bean) {
        addRow(getArrayFromBean(bean));
    }

    /**
     * 获取表格中所有行对应的bean
     *
     * @return
     */
    public List<VectoringProfileBean> getAllBeans() {
        // The data vector holds the model's live rows, so each row is read in place. Columns 0 and
        // 1 are parsed through toString and Integer.valueOf, so a null cell or non-numeric text
        // throws.
        Vector vec = getDataVector();
        List<VectoringProfileBean> ruleBeanList = new ArrayList<VectoringProfileBean>();
        for (int i = 0; i < vec.size(); i++) {
            Vector vecItem = (Vector) vec.get(i);
            VectoringProfileBean bean = new VectoringProfileBean();
            bean.setReservedStart(Integer.valueOf(vecItem.get(0).toString()));
            bean.setReservedEnd(Integer.valueOf(vecItem.get(1).toString()));

            ruleBeanList.add(bean);
        }
        return ruleBeanList;
    }

    /**
     * 清除表格中的所有数据
     */
    public void clearData() {
        // The row vector is cleared directly, bypassing DefaultTableModel's row methods.
        // fireTableDataChanged is therefore needed so attached tables drop the old rows.
        getDataVector().clear();
        fireTableDataChanged();
    }

    /**
     * 将Vector转成二维数组
     *
     * @param vector
     * @return
     */
    private Object[][] convertVectorToData(Vector<VectoringProfileBean> vector) {
        // Each preallocated inner row is replaced by the two-element array from getArrayFromBean,
        // so the final row width is 2.
        Object[][] data = new Object[vector.size()][columnNames.length];
        for (int i = 0; i < vector.size(); i++) {
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }

    /**
     * @param bean
     * @return
     */
    public Object[] getArrayFromBean(VectoringProfileBean bean) {
        // Column 0 is the start and column 1 the end, the same order getAllBeans reads back.
        Object[] obj = new Object[2];
        obj[0] = bean.getReservedStart();
        obj[1] = bean.getReservedEnd();
        return obj;
    }

    /*
     * 返回列的数据类型。
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
