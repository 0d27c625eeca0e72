/*
 * Read-only table model for ONU batch query results, one bean per row across 17 labelled columns.
 * Column labels come from the resource bundle and are paired by index with pixel widths.
 * OnuBatchQueryTopComponent.ontBeanToArray turns each bean into its row. A bean whose conversion
 * throws a RuntimeException yields a null row, which addRows drops.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModel;
import com.welmerex.interfaces.anm.onu.OnuBatchQueryResultBean;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

public class OnuBatchQueryResultTableModel extends AbstractTableTCModel<OnuBatchQueryResultBean> {
    /**
     * Declared above columns because field initializers run in textual order, and columns reads
     * this bundle.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(OnuBatchQueryResultTableModel.class);

    private String columns[] = {
            bundle.getString("onu_name"), bundle.getString("oltIp"), bundle.getString("onu_type"),
            bundle.getString("col_slotNo"), bundle.getString("col_ponNo"), bundle.getString("col_grantNo"),
            bundle.getString("onu_mac"), bundle.getString("logPwd"), bundle.getString("onu_pwd"),
            bundle.getString("onu_onlineStatus"), bundle.getString("onu_pubIp"),
            bundle.getString("onuport_name"), bundle.getString("onuport_cvlanId"),
            bundle.getString("onuport_tvlanId"), bundle.getString("onuport_svlanId"),
            bundle.getString("onuport_voice_cvlanId"), bundle.getString("onuport_voice_svlanId")
    };

    /**
     * Index-aligned with columns, one width per label, so both arrays must change together.
     */
    private int[] columnWidths = {
            160, 100, 100, 80, 80, 80, 120, 100, 100, 100, 100, 120, 100, 100, 100, 100, 100
    };

    public OnuBatchQueryResultTableModel(Vector<OnuBatchQueryResultBean> vector) {

        initialCols();
        initData(vector);
    }

    @Override
    protected Vector convertObjToArr(OnuBatchQueryResultBean bean) {

        // A RuntimeException in the conversion gives a null row rather than a failure, and callers
        // must skip it.
        Object[] objects = null;
        try {
            objects = OnuBatchQueryTopComponent.ontBeanToArray(bean);
        } catch (RuntimeException e) {
            return null;
        }
        Vector vecData = new Vector();
        vecData.addAll(Arrays.asList(objects));
        return vecData;
    }

    @Override
    public OnuBatchQueryResultBean getObjectByRow(int row) {

        // Expects the column 0 cell to hold the bean itself; any other type there raises
        // ClassCastException.
        return (OnuBatchQueryResultBean) getValueAt(row, 0);
    }

    public Object getObjectIdByRow(int row) {

        return ((OnuBatchQueryResultBean) getValueAt(row, 0)).getOntBean().getId();
    }

    @Override
    public int[] getDefaultHiddenColumns() {

        return new int[]{};
    }

    @Override
    public LinkedHashMap getColNameAndWidth() {

        // Keeps insertion order so the columns appear in array order; two equal labels would
        // collapse into one entry.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < columns.length; i++) {
            map.put(columns[i], columnWidths[i]);
        }
        return map;
    }

    @Override
    public boolean isCellEditable(int row, int column) {

        return false;
    }

    public void addRows(Vector<OnuBatchQueryResultBean> beans) {

        Vector vector = getDataVector();
        for (OnuBatchQueryResultBean bean : beans) {

            // Rows whose conversion failed come back null and are left out, so the row count can
            // be smaller than the number of beans.
            Vector rowVector = convertObjToArr(bean);
            if (rowVector != null) {
                vector.add(rowVector);
            }
        }
    }

}
