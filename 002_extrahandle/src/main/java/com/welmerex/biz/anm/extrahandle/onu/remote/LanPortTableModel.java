/*
 * Table model for a port selection list. Each LanPortBean row shows its name and a used flag; only
 * the flag can change, through Boolean values written back to the bean.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;

import java.util.LinkedHashMap;
import java.util.List;

public class LanPortTableModel extends DefaultTableTCModel<LanPortBean, Integer> {

    /**
     * Column order here must match the entry order of getColNameAndWidth.
     */
    public static final int NAME = 0;
    public static final int USED = 1;

    public LanPortTableModel(List<LanPortBean> datas,
            DefaultTableTopComponent<LanPortBean, Integer> tc) {
        super(datas, tc);
    }

    @Override
    public Object getValueAt(int row, int column) {
        LanPortBean bean = data.get(row);
        switch (column) {
            case NAME:
                return bean.getName();
            case USED:
                return bean.isUsed();
            default:
                break;
        }
        // Any column other than NAME and USED shows an empty string.
        return "";
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        if (!validateRow(row)) {
            return;
        }
        // Any Boolean updates the used flag whatever the column, and other values are ignored; the
        // Swing check box editor in column 1 supplies Boolean values.
        if (aValue != null && aValue instanceof Boolean) {
            data.get(row).setUsed((Boolean) aValue);
        }
    }

    @Override
    public Integer getObjectIdByRow(int row) {
        // The row index serves as the object id, so ids follow row position rather than the bean.
        return row;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (!validateRow(row)) {
            return false;
        }
        if (column == USED) {
            return data.get(row).isEditable();
        }
        return false;
    }

    @Override
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        // LinkedHashMap keeps insertion order, so the first entry titles column 0; both columns
        // get width 500.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        map.put(ResourceManager.getBundle(LanPortTableModel.class).getString(
                "portName"), 500);
        map.put(ResourceManager.getBundle(LanPortTableModel.class).getString(
                "choose"), 500);
        return map;
    }

    @Override
    public int[] getDefaultHiddenColumns() {
        return new int[] {};
    }

    @Override
    public int[] getHiddenColumns() {
        return new int[] {};
    }

    @Override
    public int[] getUnSearchableColumns() {
        return new int[] {};
    }
}
