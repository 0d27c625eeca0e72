/*
 * Backs a three-column table with one row per event-report profile binding bean, showing object
 * name, object type and profile ID. Only the profile column can be edited. Each edit writes the
 * parsed value into the bean and records the row index, so getChangedBeans can return just the
 * edited beans. setDataBeans and clearData both reset that record and notify listeners. The model
 * holds the caller's list by reference rather than copying it.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import lanmeza.profilebind.EventReportProfileBindBean;

public class EventPorfileBindModel extends DefaultTableModel {

    private static ResourceBundle bundle = ResourceManager.getBundle(EventPorfileBindModel.class);
    /**
     * The header array's length sets getColumnCount, so adding a header here adds a column that
     * getValueAt answers with null.
     */
    private String[] strColumnNames = {
        bundle.getString("col.objName"),
        bundle.getString("col.objType"),
        bundle.getString("col.profileName")
    };

    public static final int PROFILE_COL = 2;
    private List<EventReportProfileBindBean> beans;
    /**
     * Holds row indices rather than beans, so it only stays correct while the list keeps its
     * order; setDataBeans and clearData empty it. Because it is a set, a row edited twice appears
     * once in getChangedBeans.
     */
    private Set<Integer> changedRows;

    public EventPorfileBindModel(List<EventReportProfileBindBean> beans) {
        if (null == beans) {
            beans = new ArrayList<EventReportProfileBindBean>();
        }
        this.beans = beans;
        changedRows = new HashSet<Integer>();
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
        EventReportProfileBindBean bean = beans.get(row);
        switch (column) {
        case 0:
            return bean.getobjName();
        case 1:
            // Type and profile values are widened from short to long; EventReportProfileBindAction
            // parses column 1 back into a Long to choose that row's profile list.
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
        EventReportProfileBindBean bean = beans.get(row);
        // The value's text is parsed as a short, so text that is not a number in short range
        // throws NumberFormatException before the row is recorded as changed.
        bean.profileID  = Short.valueOf(aValue.toString());
        changedRows.add(row);
    }

    public List<EventReportProfileBindBean> getDataBeans() {
        return beans;
    }

    public List<EventReportProfileBindBean> getChangedBeans() {
        List<EventReportProfileBindBean> changedBeans = new ArrayList<EventReportProfileBindBean>();
        // HashSet iteration order is not row order, so changed beans come back in no guaranteed
        // order.
        for (int row : changedRows) {
            changedBeans.add(beans.get(row));
        }
        return changedBeans;
    }

    /**
     * Empties the list object itself, which is the one handed to the constructor or to
     * setDataBeans.
     */
    public void clearData() {
        beans.clear();
        changedRows.clear();
        fireTableDataChanged();
    }

    public void setDataBeans(List<EventReportProfileBindBean> beanlist) {
        beans = beanlist;
        changedRows.clear();
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
