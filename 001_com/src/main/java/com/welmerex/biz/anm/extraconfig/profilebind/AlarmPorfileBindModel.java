/*
 * Swing table model that shows a list of alarm report profile binding beans, one row per bean,
 * with name, type and profile id columns. Only the profile column can be edited; an edit writes
 * the new id straight into the bean and records its row index. getChangedBeans uses that record to
 * return just the edited beans, and setDataBeans and clearData reset it and refresh the table.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

import lanmeza.profilebind.AlarmReportProfileBindBean;

public class AlarmPorfileBindModel extends DefaultTableModel {

    private static final long  serialVersionUID = -401960849201641141L;

    private static ResourceBundle bundle = ResourceManager
            .getBundle(AlarmPorfileBindModel.class);

    private String[]              strColumnNames  = {
            bundle.getString("col.objName"),// 名称
            bundle.getString("col.objType"),// 类型
            bundle.getString("col.profileName") };// 配置文件名称

    public static final int PROFILE_COL = 2;

    private List<AlarmReportProfileBindBean>             beans;

    /**
     * Row indices edited since the last load or clear; a set, so editing one row twice yields one
     * entry. The indices point into the current beans list, which is why it is cleared whenever
     * that list changes.
     */
    private Set<Integer>            changedRows;

    public AlarmPorfileBindModel(List<AlarmReportProfileBindBean> beans)
    {
        // A null list is swapped for an empty one so the other methods can use beans without null
        // checks.
        if (beans == null)
        {
            beans = new ArrayList<AlarmReportProfileBindBean>();
        }
        this.beans = beans;
        this.changedRows = new HashSet<Integer>();
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return column == PROFILE_COL;
    }

    @Override
    public int getColumnCount()
    {
        return strColumnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        // An out-of-range index yields an empty header instead of an exception.
        if (column >= 0 && column < strColumnNames.length)
        {
            return strColumnNames[column];
        }
        return "";
    }

    public int getRowCount()
    {
        if (beans == null)
        {
            return 0;
        }
        return beans.size();
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        AlarmReportProfileBindBean bean = beans.get(row);
        switch (column)
        {
        case 0:
            return bean.getobjName();
        case 1:
            // Type and profile id are both returned boxed as Long.
            return Long.valueOf(bean.objType);
        case 2:
            return Long.valueOf(bean.profileID);
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        if(column != PROFILE_COL) return;
        AlarmReportProfileBindBean bean = beans.get(row);
        // The value is parsed from its string form as a short, so non-numeric text or "40000"
        // throws NumberFormatException before the row is marked changed.
        bean.profileID = Short.valueOf(aValue.toString()).shortValue();
        changedRows.add(row);
    }

    
    public List<AlarmReportProfileBindBean> getDataBeans()
    {
        return beans;
    }
    
    public List<AlarmReportProfileBindBean> getChangedBeans()
    {
        List<AlarmReportProfileBindBean> changedBeans = new ArrayList<AlarmReportProfileBindBean>();
        Iterator<Integer> it = changedRows.iterator();
        while (it.hasNext())
        {
            int row = it.next();
            // Beans come out in HashSet iteration order, not row order.
            changedBeans.add(beans.get(row));
        }

        return changedBeans;
    }

    public void clearData()
    {
        beans.clear();
        changedRows.clear();
        fireTableDataChanged();
    }

    public void setDataBeans(List<AlarmReportProfileBindBean> beanlist)
    {
        // The given list is used as is, so later changes to it by the caller show in the table.
        this.beans = beanlist;
        changedRows.clear();
        fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }

}
