/*
 * Table model that shows a list of profile binding beans in three columns: object name, object
 * type and profile id. Only the profile column accepts edits, and it writes them straight into the
 * bean. The bean list is held by reference, so changes made through the model and changes made by
 * whoever passed the list in affect the same beans.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

import lanmeza.profilebind.AlarmThresholdProfileBindBean;

@SuppressWarnings({ "rawtypes", "serial" })
public class AlarmThresholdProfileBindModel extends DefaultTableModel {
    /**
     * 国际化.
     */
    private static ResourceBundle bundle = ResourceManager
            .getBundle(AlarmThresholdProfileBindModel.class);
    /**
     * 列名.
     */
    private String[] strColumnNames = {
            bundle.getString("col.objName"),
            bundle.getString("col.objType"),
            bundle.getString("col.profileName") };

    // Index of the only editable column; the action's profile editor and renderer are on this
    // column.
    public static final int PROFILE_COL = 2;

    /**
     * 实体列表.
     */
    private List<AlarmThresholdProfileBindBean> beans;

    /**
     * 类构造器.
     *
     * @param beans
     *            实体列表
     */
    public AlarmThresholdProfileBindModel(List<AlarmThresholdProfileBindBean> beans) {
        // A null list is replaced with an empty one, so later get and clear calls find a list.
        if (beans == null) {
            beans = new ArrayList<AlarmThresholdProfileBindBean>();
        }
        this.beans = beans;
    }

    /**
     * 重写，只允许编辑的列修改.
     *
     * @param row
     *            行
     * @param column
     *            列
     * @return 布尔值, 是否允许编辑
     */
    @Override
    public boolean isCellEditable(int row, int column) {

        // Columns 0 and 1 are read-only.
        return column == PROFILE_COL;
    }

    /**
     * 返回列数.
     *
     * @return 列数
     */
    @Override
    public int getColumnCount() {
        return strColumnNames.length;
    }

    /**
     * 获取列名.
     *
     * @param column
     *            列
     * @return 列名
     */
    @Override
    public String getColumnName(int column) {
        // Out-of-range column indexes give an empty name instead of an exception.
        if (column >= 0 && column < strColumnNames.length) {
            return strColumnNames[column];
        }
        return "";
    }

    /**
     * 获取行数.
     *
     * @return 行数
     */
    @Override
    public int getRowCount() {
        // Guards against a null list passed to setDataBeans.
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    /**
     * 获取值，根据行号和列号获取属性.
     *
     * @param row
     *            行号
     * @param column
     *            列号
     * @return value 值
     */
    @Override
    public Object getValueAt(int row, int column) {
        // row is a model index; callers holding a sorted view row must convert it first.
        AlarmThresholdProfileBindBean bean = beans.get(row);
        switch (column) {
        
        case 0:

            return bean.getobjName();
        case 1:
            // Type and profile id are widened to long, the same type as the values in the action's
            // select items.
            return (long) bean.objType;
        case 2:
            return (long) bean.profileID;

        default:
            return null;
        }
    }

    /**
     * 设值，根据行号和列号设置属性.
     *
     * @param aValue
     *            值
     * @param row
     *            行号
     * @param column
     *            列号
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {

        // Edits to any other column are ignored silently.
        if (column != PROFILE_COL) {
            return;
        }

        AlarmThresholdProfileBindBean bean = beans.get(row);
        // The value is parsed from its text as a short, so a chosen item's value, including -1 for
        // remove, is stored as the profile id.
        bean.profileID = Short.valueOf(aValue.toString());
    }

    /**
     * 获取配置数据.
     *
     * @return 配置数据(List)
     */
    public List<AlarmThresholdProfileBindBean> getDataBeans() {
        return this.beans;
    }

    /**
     * 用来清空数据.
     */
    public void clearData() {
        // Clears the shared list in place, which also empties the caller's list.
        if (beans != null) {
            beans.clear();
        }
        this.fireTableDataChanged();
    }

    /**
     * 用来更新数据.
     *
     * @param beanlist
     *            数据列表
     */
    public void setDataBeans(List<AlarmThresholdProfileBindBean> beanlist) {
        // Keeps the given list without copying it, and a null list is accepted.
        beans = beanlist;
        this.fireTableDataChanged();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {

        return TableUtil.getColumnClass(columnIndex, this);
    }

}
