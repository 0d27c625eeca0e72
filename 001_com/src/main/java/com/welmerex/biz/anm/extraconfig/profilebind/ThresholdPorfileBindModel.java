/*
 * Backs a three-column table of threshold profile binding beans, showing object name, object type
 * and profile ID, with only the profile column editable. Edits are written straight into the bean,
 * and no record of which rows changed is kept. The list is held by reference, so clearData empties
 * the caller's list.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

import lanmeza.profilebind.PMThresholdProfileBindBean;

public class ThresholdPorfileBindModel extends DefaultTableModel {

    private static ResourceBundle bundle = ResourceManager.getBundle(ThresholdPorfileBindModel.class);
    private String[] strColumnNames = {
        bundle.getString("col.objName"),
        bundle.getString("col.objType"),
        bundle.getString("col.profileName")
    };

    public static final int PROFILE_COL = 2;
    /**
     * Replaced wholesale by setDataBeans and never copied.
     */
    private List<PMThresholdProfileBindBean> beans;

    public ThresholdPorfileBindModel(List<PMThresholdProfileBindBean> beans) {
        if (null == beans) {
            beans = new ArrayList<PMThresholdProfileBindBean>();
        }
        this.beans = beans;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == PROFILE_COL;
    }

    @Override
    public int getColumnCount() {
        return strColumnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        if ((column < 0) || (column >= strColumnNames.length)) {
            return "";
        }
        return strColumnNames[column];
    }

    @Override
    public int getRowCount() {
        if (null == beans) {
            return 0;
        }
        return beans.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Type and profile are widened from short to long for display and editing.
        PMThresholdProfileBindBean bean = beans.get(row);
        switch (column) {
        case 0:
            return bean.getobjName();
        case 1:
            return (long) bean.objType;
        case 2:
            return (long) bean.profileID;
        default:
            return null;
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        if (column != PROFILE_COL) {
            return;
        }
        PMThresholdProfileBindBean bean = beans.get(row);
        // A null value leaves the profile unchanged, while text that is not a short throws
        // NumberFormatException.
        if (aValue != null) {
            bean.profileID  = Short.valueOf(aValue.toString());
        }
    }

    public List<PMThresholdProfileBindBean> getDataBeans() {
        return beans;
    }

    public void clearData() {
        beans.clear();
        fireTableDataChanged();
    }

    /**
     * The new list is used as given; a null list yields zero rows through getRowCount.
     */
    public void setDataBeans(List<PMThresholdProfileBindBean> beanlist) {
        beans = beanlist;
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // TableUtil decides each column's class, and it is given this model to work from.
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
