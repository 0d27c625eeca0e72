/*
 * Table model that stores each two-parameter bean as a row of two values and rebuilds beans from
 * the rows on demand. The dialog adds, clears and reads rows through it.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 
 * xDSL 通用配置的数据模型
 * 
 * 
 */
public class XDSLGenerallyModel extends DefaultTableModel {

    private String[] columnNames = null;

    public XDSLGenerallyModel(Vector<XDSLGenerallyBean> vector,
            String[] strColumnNames) {
        this.columnNames = strColumnNames;
        setVector(vector);
    }

    public void setVector(Vector<XDSLGenerallyBean> vector) {
        // Rows come from convertVectorToData, which reads columnNames, so the constructor sets the
        // names before calling this.
        setDataVector(this.convertVectorToData(vector), columnNames);
    }

    public void addBean(XDSLGenerallyBean bean) {
        if (bean == null) {
            return;
        }
        this.addRow(this.getArrayFromBean(bean));
    }

    /**
     * Reads columns 0 and 1 through toString and Integer.valueOf, so a cell holding either an
     * Integer or numeric text converts; non-numeric text throws NumberFormatException.
     */
    public List<XDSLGenerallyBean> getAllBeans() {
        Vector vector = this.getDataVector();
        List<XDSLGenerallyBean> beans = new ArrayList<XDSLGenerallyBean>();
        for (int index = 0; index < vector.size(); index++) {
            Vector v = (Vector) vector.get(index);
            XDSLGenerallyBean bean = new XDSLGenerallyBean();
            bean.setParam1(Integer.valueOf(v.get(0).toString()));
            bean.setParam2(Integer.valueOf(v.get(1).toString()));
            beans.add(bean);
        }
        return beans;
    }

    public void clearData() {
        // Clears the data vector directly, then notifies listeners so the table repaints with no
        // rows.
        this.getDataVector().clear();
        this.fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<XDSLGenerallyBean> vector) {
        int size = vector.size();
        // Each row slot is replaced by a two-element array from getArrayFromBean, whatever the
        // column count.
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }

    public Object[] getArrayFromBean(XDSLGenerallyBean bean) {
        return new Object[] { bean.getParam1(), bean.getParam2() };

    }

    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
