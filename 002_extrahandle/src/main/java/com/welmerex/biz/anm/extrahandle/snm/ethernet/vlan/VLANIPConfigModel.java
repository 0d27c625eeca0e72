/*
 * Swing table model for the address dialog. Each VLANIPConfigBean becomes a row of two cells: a
 * "type;address/mask" string and the sub flag. getAllBeans parses that string back into beans, so
 * the format written by getArrayFromBean and the format parsed there must stay the same.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class VLANIPConfigModel extends DefaultTableModel {

    private String[] columnNames = null;

    // 传递表头
    public VLANIPConfigModel(Vector<VLANIPConfigBean> vector, String[] strColumnNames) {
        // columnNames must be set before setVector, which takes the row width and headers from it.
        columnNames = strColumnNames;
        setVector(vector);
    }

    public void setVector(Vector<VLANIPConfigBean> vector) {
        setDataVector(convertVectorToData(vector), columnNames);
    }

    private Object[][] convertVectorToData(Vector<VLANIPConfigBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }
    
    /**
     * 将IP地址与掩码转变成字符串
     * @param bean
     * @return
     */
    public Object[] getArrayFromBean(VLANIPConfigBean bean) {
        // Type T, address A and mask M give "T;A/M".
        String str = bean.getIpType() + ";" + bean.getIpAddress() + "/"
                + bean.getMask();
        return new Object[] { str, bean.isIsSub() };
    }

    public void clearData() {
        getDataVector().clear();
        this.fireTableDataChanged();
    }
    
    /**
     * 通过表格中的数据，转换成实体bean：IP地址得被截成IP与掩码
     * @return
     */
    public List<VLANIPConfigBean> getAllBeans() {
        @SuppressWarnings("unchecked")
        Vector<Vector> vector = getDataVector();
        List<VLANIPConfigBean> beans = new ArrayList<VLANIPConfigBean>();
        for (int index = 0; index < vector.size(); index++) {
            @SuppressWarnings("unchecked")
            Vector v = vector.get(index);
            VLANIPConfigBean bean = new VLANIPConfigBean();
            String ipAddress = v.get(0).toString();
            // The type is the text before the first ';'. The rest is split on '/' into address and
            // mask, and the mask becomes "0" when there is no '/'. Text without ';' makes
            // substring throw.
            bean.setIpType(ipAddress.substring(0, ipAddress.indexOf(";")));
            String[] ipArr = ipAddress.substring(ipAddress.indexOf(";") + 1).split("/");
            bean.setIpAddress(ipArr[0]);
            if (ipArr.length == 2) {
                bean.setMask(ipArr[1]);
            } else {
                bean.setMask("0");
            }
            // The flag is read through toString, so any text other than "true" (any case) gives
            // false.
            bean.setIsSub((Boolean.valueOf(v.get(1).toString())));
            beans.add(bean);
        }
        return beans;
    }
    
    /**
     * 获得选择的行
     * @param row
     * @return
     */
    public VLANIPConfigBean getSelectRow(int row) {
        // Rebuilds every bean to return a single one; a row out of range throws.
        List<VLANIPConfigBean> allBeans = getAllBeans();
        return allBeans.get(row);
    }

    public void addBean(VLANIPConfigBean bean) {
        // A null bean adds no row.
        if (bean == null) {
            return;
        }
        addRow(getArrayFromBean(bean));
    }

}
