/*
 * Adapts a list of AlarmReverseBean objects to a three-column Swing table showing object name,
 * alarm code and reverse mode, and writes edits of the last two columns back into the beans. The
 * model keeps the bean list itself rather than DefaultTableModel's own row storage, so row count,
 * reads and writes all go through that list. setDataBeans and clearData change the list and then
 * fire a full data-changed event so attached tables repaint.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

import lanmeza.profilebind.AlarmReverseBean;

/**
 * 
 * 功能描述: 逆向开关配置和状态类别
 * 
 */
public class AlarmReverseModel extends DefaultTableModel {

    private static ResourceBundle bundle = ResourceManager.getBundle(AlarmReverseModel.class);

    /**
     * Header texts come from the class bundle; the array's length also fixes the column count for
     * this class and subclasses.
     */
    private String[] strColumnNames = {
            bundle.getString("col.objName"),
            bundle.getString("col.alarmName"), bundle.getString("col.mode")};
    
    /**
     * Index of the alarm code column, shared with subclasses and action classes that set
     * renderers.
     */
    public static final int ALARM_COL = 1;
    
    public static final int STATUS_COL = 2;

    private List<AlarmReverseBean> beans;

    /**
     * A null argument is replaced by an empty list, so a model built this way never holds a null
     * list.
     */
    public AlarmReverseModel(List<AlarmReverseBean> beans) {
        if (beans == null) {
            beans = new ArrayList<AlarmReverseBean>();
        }
        this.beans = beans;
    }

    /**
     *       
     * 功能描述:  告警编码和状态列可编辑
     * 
     * @param row
     * @param column
     * @return Boolen
     */
    public boolean isCellEditable(int row, int column) {
	// Only the alarm code and mode columns are editable; the object name column stays read-only.
	if (column == ALARM_COL||column == STATUS_COL) {
	    return true;
	} else {
	    return false;
	}
    }

    /** {@inheritDoc} */
    @Override
    public int getColumnCount() {
        return strColumnNames.length;
    }

    /** {@inheritDoc} */
    @Override
    public String getColumnName(int column) {
        // Out-of-range indices yield an empty header instead of an exception.
        if (column < 0 || column >= strColumnNames.length) {
            return "";
        }
        return strColumnNames[column];
    }

    /** {@inheritDoc} */
    @Override
    public int getRowCount() {
        // Guards against a null list set later through setDataBeans.
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    /** {@inheritDoc} 
     * 对于非字符串型要重写
     * */
    @Override
    public Object getValueAt(int row, int column) {
        AlarmReverseBean bean = beans.get(row);
        Object value = null;
        switch (column) {
        case 0:
            value = bean.getobjName();
            break;
        case 1:
            value = bean.alarmCode;
            break;
        case 2:
            // The mode is cast to int so the cell holds an Integer, matching the integer keys the
            // status renderer uses, such as 0 or 1.
            value = (int) bean.reservedMode;
            break;
        default:
            value = null;
            break;
        }
        return value;
    }
   /** 
    * {@inheritDoc}
    * 把修改的告警编码和状态写回bean
    *  */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
	AlarmReverseBean bean = beans.get(row);
        switch (column) {
        case 1:
            // The edited value is parsed from its text, so an editor may return a String or a
            // number; text that is not an integer throws NumberFormatException.
            bean.alarmCode = Integer.valueOf(aValue.toString());
            break;
        case 2:
            // Parsed as a short, so for example "1" stores mode 1.
            bean.reservedMode = Short.valueOf(aValue.toString());
            break;
        default:
            // Other columns go to DefaultTableModel's own storage, not to the bean.
            super.setValueAt(aValue, row, column);
            break;
        }
    }

  /**
     *       
     * 功能描述: 获取列表beans
     * 
     * @return List<Bean>
     */
    public List<AlarmReverseBean> getDataBeans() {
	// Returns the live list, so edits made in the table are visible to the caller.
	return beans;
    }


    /**
     *       
     * 功能描述: 清除所有记录
     * 
     */
    public void clearData() {
	beans.clear();
	fireTableDataChanged();
    }

    /**
     *       
     * 功能描述:  设置beans
     * 
     * @param beanlist
     */
    public void setDataBeans(List<AlarmReverseBean> beanlist) {
	// The list is stored as given, so later changes by the caller show in the table after the next
	// repaint.
	beans = beanlist;
	fireTableDataChanged();
    }

    /**
     *       
     * 功能描述: 获取列class
     * @param columnIndex
     * @return
     * @see com.welmerex.component.abstractcomponent.TableUtil#getColumnClass
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
	return TableUtil.getColumnClass(columnIndex, this);
    }

}
