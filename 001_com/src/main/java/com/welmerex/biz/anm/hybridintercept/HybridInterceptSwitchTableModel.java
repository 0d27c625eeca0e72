package com.welmerex.biz.anm.hybridintercept;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModel;
import com.welmerex.interfaces.anm.onu.HybridInterceptSwitchBean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Rows are built from HybridInterceptSwitchBean. Column 1 holds the bean itself, and
 * getObjectByRow, getObjectIdByRow and the open and close action renderers all read it from there.
 */
public class HybridInterceptSwitchTableModel 
extends AbstractTableTCModel<HybridInterceptSwitchBean> {

    /**
     * bundle.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(HybridInterceptSwitchTableModel.class);

    /**
     * columns. 逻辑域名称 网元名称  网元IP  开关状态
     */
    private String[] columns = {
        		bundle.getString("logicDomain"),
            bundle.getString("neName"),
            bundle.getString("neIp"),
            bundle.getString("switchStatus")
    };

    /**
     * columnWidths.
     */
    private int[] columnWidths = { 300, 400, 300, 260 };

    /**
     * dataChanged
     */
    private boolean dataChanged;

    /**
     * constructor.
     * @param vector
     */
    public HybridInterceptSwitchTableModel(final Vector<HybridInterceptSwitchBean> vector) {
        initialCols();
        initData(vector);
    }

    /**
     * convert a HybridInterceptSwitchBean to a row vector.
     * @param t
     * @return row vector, or null if the bean cannot be converted
     */
    @Override
    protected Vector convertObjToArr(final HybridInterceptSwitchBean t) {
        Object[] objects = null;
        // Any RuntimeException while reading the bean, a null bean included, makes this return
        // null instead of a row. addRows drops such rows.
        try {
            objects = getArrayFromBean(t);
        } catch (RuntimeException e) {
            return null;
        }
        Vector vecData = new Vector();
        // Put datas into vecData
        vecData.addAll(Arrays.asList(objects));
        // Return
        return vecData;
    }

    /**
     * @param t
     * @return objects
     */
    private Object[] getArrayFromBean(final HybridInterceptSwitchBean t) {

        // Column 1 stores the bean rather than a name string so a row maps back to its bean.
        // DefaultTableCellRenderer shows it through toString(). The status text in column 3 is
        // fixed here and is later rewritten by the open and close renderers.
        return new Object[] {
            t.getLogicDomain(),
            t,//网元名称
            t.getNeIp(),//网元IP
            t.isIsOpen() ? bundle.getString("open") : bundle.getString("close") //开关状态
        };
    }

    /**
     *
     * @param aRow .
     * @return the bean of the row.
     */
    @Override
    public HybridInterceptSwitchBean getObjectByRow(final int aRow) {
        // Throws ClassCastException if column 1 holds anything but a bean.
        return (HybridInterceptSwitchBean) this.getValueAt(aRow, 1);
    }

    /**
     *
     * @param aRow .
     * @return return neId.
     */
    public Object getObjectIdByRow(final int aRow) {
        return ((HybridInterceptSwitchBean) this.getValueAt(aRow, 1)).getNeId();
    }

    /**
     * get default hide columns index.
     * @return int[]
     */
    @Override
    public int[] getDefaultHiddenColumns() {
        return new int[0];
    }

    /**
     * get columns name and columns width.
     *
     * @return LinkedHashMap
     */
    @Override
    public LinkedHashMap getColNameAndWidth() {
        // Names and widths pair up by index, so columns and columnWidths must keep the same
        // length. LinkedHashMap keeps display order, and two equal column names would collapse
        // into one entry.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < columns.length; i++) {
            map.put(columns[i], columnWidths[i]);
        }
        return map;
    }

    /**
     *
     * @param aRow .
     * @param column .
     * @return return true if cell is editable.
     */
    @Override
    public boolean isCellEditable(final int aRow, final int column) {
        // The table is read-only. Switch state changes only through the open and close actions.
        return false;
    }

    /**
     *
     * @param listRowValue .
     */
    public void addRows(final Vector<HybridInterceptSwitchBean> listRowValue) {
        // Appends straight to the data vector without firing events, so callers fire
        // fireTableDataChanged themselves, as the save action does.
        Vector vector = this.getDataVector();
        //将每个bean转化为行数据存入dataVector
        for (HybridInterceptSwitchBean vo : listRowValue) {
            Vector rowVector = this.convertObjToArr(vo);
            if (rowVector != null) {
                vector.add(rowVector);
            }
        }
    }

    /**
     *
     */
    public void removeAllObjects() {
        // Removes row 0 and recurses until the model is empty, so recursion depth equals the row
        // count. An empty model is left untouched.
        int size = this.getDataVector().size();
        if (size > 0) {
            this.removeRow(0);
            if (this.getDataVector().size() > 0) {
                removeAllObjects();
            }
        }
    }

    /**
     * @return the dataChanged
     */
    public boolean isDataChanged() {
        return this.dataChanged;
    }

    /**
     * @param isDataChanged the dataChanged to set
     */
    public void setDataChanged(final boolean isDataChanged) {
        this.dataChanged = isDataChanged;
    }

}
