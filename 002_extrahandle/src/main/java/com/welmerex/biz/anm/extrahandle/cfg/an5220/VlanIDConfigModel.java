/*
 * Swing table model with one column of VLAN ids built from VlanIDConfigBean objects. The
 * constructor and setVector convert beans to one-element row arrays and replace the model's data;
 * addBean appends one row, clearData empties the rows and notifies listeners, and getAllBeans
 * rebuilds fresh beans by parsing column 0 of each row.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * anm
 * 
 * VlanIDConfigModel.java
 */
public class VlanIDConfigModel extends DefaultTableModel {

    /**
     * 列名
     */
    private String[] columnNames = null;

    public VlanIDConfigModel(Vector<VlanIDConfigBean> vector, String[] strColumnNames) {
        // columnNames must be set before setVector, since convertVectorToData sizes its array from
        // columnNames.length; a null vector or null names throws NullPointerException.
        columnNames = strColumnNames;
        setVector(vector);
    }

    /**
     * description: 设置vector数据
     * 
     * param: @param vector
     * 
     * return: void
     */
    public void setVector(Vector<VlanIDConfigBean> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }

    /**
     * description: vector转换为数据数组
     * 
     * param: @param vector
     * 
     * return: Object[][]
     */
    private Object[][] convertVectorToData(Vector<VlanIDConfigBean> vector) {
        Object[][] objs = new Object[vector.size()][columnNames.length];
        for (int i = 0; i < objs.length; i++) {
            // Each preallocated row array is replaced by the one-element array from
            // getArrayFromBean, so a row holds one value whatever the number of column names.
            objs[i] = this.getArrayFromBean(vector.get(i));
        }
        return objs;
    }

    /**
     * description: 获取bean对应的行数据
     * 
     * param: @param vlan
     * param: @return
     * 
     * return: Object[]
     */
    public Object[] getArrayFromBean(VlanIDConfigBean vlan) {

        return new Object[] {
            vlan.getVlanId()
        };
    }

    /**
     * description: 调用此方法清除数据
     * 
     * param:
     * 
     * return: void
     */
    public void clearData() {
        getDataVector().clear();
        fireTableDataChanged();
    }

    /**
     * description: 获取所有行对应的bean
     * 
     * param: @return
     * 
     * return: List<VlanIDConfigBean>
     */
    public List<VlanIDConfigBean> getAllBeans() {
        Vector<?> dataVector = getDataVector();
        List<VlanIDConfigBean> list = new ArrayList<>();
        for (int i = 0; i < dataVector.size(); i++) {
            Vector<?> bean = ((Vector<?>) dataVector.get(i));
            VlanIDConfigBean alarmBean = new VlanIDConfigBean();
            // Each row's first cell is parsed back with Integer.valueOf, so a cell holding
            // non-numeric text throws NumberFormatException; the returned beans are new objects,
            // not the ones passed in.
            String vlanId = bean.get(0).toString();
            alarmBean.setVlanId(Integer.valueOf(vlanId));
            list.add(alarmBean);
        }
        return list;
    }

    /**
     * description: 添加数据
     * 
     * param: @param bean
     * 
     * return: void
     */
    public void addBean(VlanIDConfigBean bean) {
        if (bean == null) {
            return;
        }
        addRow(this.getArrayFromBean(bean));
    }

}
