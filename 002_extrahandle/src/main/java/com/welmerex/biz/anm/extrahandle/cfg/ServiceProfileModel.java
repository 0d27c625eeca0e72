/*
 * Keeps a two-column table (type, profile id) in DefaultTableModel rows and in a parallel vector
 * of ServiceProfileBean. setVector, addBean, removeRow and clearData change both together so row i
 * and beans index i stay matched. updateBeans copies an edited row back into the bean at that
 * index, while getBeans builds new beans from the rows and drops those whose type is 0.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class ServiceProfileModel extends DefaultTableModel {

    private static final long serialVersionUID = 6773348804595670620L;

    private String[] columnNames = null;

    /**
     * setVector stores the caller's vector itself, so addBean, removeRow and clearData also change
     * that vector.
     */
    private Vector<ServiceProfileBean> beans = new Vector<ServiceProfileBean>();

    public ServiceProfileModel(Vector<ServiceProfileBean> vector, String[] strColumnNames) {
        // Must be set before setVector, because convertVectorToData sizes the row arrays from it.
        columnNames = strColumnNames;
        setVector(vector);
    }

    public void setVector(Vector<ServiceProfileBean> vector) {
        beans = vector;
        setDataVector(convertVectorToData(vector), columnNames);

    }

    public void addBean(ServiceProfileBean bean) {
        addRow(getArrayFromBean(bean));
        // The row is added before the bean, so table listeners fire while beans is one element
        // short.
        beans.add(bean);
    }

    public void clearData() {
        beans.clear();
        getDataVector().clear();
        fireTableDataChanged();
    }

    /**
     * Removes the row at <code>row</code> from the model. Notification of the row being removed will be sent to all the listeners.
     *
     * @param row the row index of the row to be removed
     * @exception ArrayIndexOutOfBoundsException if the row was invalid
     * @see #addRow
     */
    public void removeRow(int row) {
        // The bean goes first; an invalid index throws here before the table rows change.
        beans.remove(row);
        super.removeRow(row);
    }

    private Object[][] convertVectorToData(Vector<ServiceProfileBean> vector) {
        int size = vector.size();
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            // Each row is replaced by the two-element array from getArrayFromBean, whatever the
            // column count.
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }

    public List<ServiceProfileBean> getBeans() {

        List<ServiceProfileBean> serviceBeans = new ArrayList<ServiceProfileBean>();
        Vector data = getDataVector();
        int count = data.size();
        for (int i = 0; i < count; i++) {
            Vector row = (Vector) data.get(i);
            ServiceProfileBean bean = new ServiceProfileBean();
            // Column 0 must hold integer text, while a null column 1 becomes 0. For example, a row
            // [0, 5] is skipped and a row [2, null] gives type 2 with profile 0.
            int indexType = Integer.valueOf(row.get(0).toString());
            int indexName = 0;
            if (row.get(1) != null) {
                indexName = Integer.valueOf(row.get(1).toString());
            }
            // 类型不为0时才保存
            if (indexType != 0) {
                bean.setType(indexType);
                bean.setProfileId(indexName);
                serviceBeans.add(bean);
            }
        }
        return serviceBeans;
    }

    public void updateBeans(int row) {
        // Both columns must hold integer text here, and the bean at the same index is updated in
        // place.
        Vector v = getDataVector().get(row);
        ServiceProfileBean bean = new ServiceProfileBean();
        bean.setType(Integer.valueOf(v.get(0).toString()));
        bean.setProfileId(Integer.valueOf(v.get(1).toString()));
        ServiceProfileBean oldBean = beans.get(row);
        oldBean.setType(bean.getType());
        oldBean.setProfileId(bean.getProfileId());
    }

    public Object[] getArrayFromBean(ServiceProfileBean bean) {
        return new Object[] { bean.getType(), bean.getProfileId() };
    }

    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }

}
