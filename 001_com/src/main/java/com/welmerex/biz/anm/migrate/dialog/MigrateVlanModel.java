/*
 * Table model for VLAN migration rows. Each MigrateVlan fills eight integer columns (slot, PON,
 * user VLAN, SVLAN, new SVLAN, CVLAN type, CVLAN start, CVLAN end) with localized headers. Edits
 * are parsed as integers and written back to the row. A CVLAN type of 1 clears the CVLAN range and
 * locks it. Rows can be appended or removed singly or in bulk, and every change fires a full-table
 * refresh.
 */
package com.welmerex.biz.anm.migrate.dialog;

import com.welmerex.interfaces.anm.migrate.MigrateVlan;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

public class MigrateVlanModel extends AbstractTableModel {

    /**
     * The list-taking constructor uses the caller's list as is, so addMigrateVlan and removeIndex
     * change it. removeIndexs swaps in a new list, so after that getData no longer returns the
     * caller's list.
     */
    private List<MigrateVlan> data = new ArrayList<MigrateVlan>();
    private List<String> colNames = new ArrayList<String>();

    private static ResourceBundle bundle = NbBundle
            .getBundle(MigrateVlanModel.class);

    /**
     * These indexes must follow the order in which getColumnNames adds headers, since both lookups
     * use the same index.
     */
    public static final int SLOT_COL = 0;
    public static final int PON_COL = 1;
    public static final int UVLAN_COL = 2;
    public static final int SVLAN_COL = 3;
    public static final int NEW_SVLAN_COL = 4;
    public static final int CVLAN_TYPE = 5;
    public static final int CVLAN_START = 6;
    public static final int CVLAN_END = 7;

    public MigrateVlanModel() {
        // Headers load once per instance, which fixes the column count at eight.
        getColumnNames();
    }

    public MigrateVlanModel(List<MigrateVlan> data) {
        this.data = data;
        getColumnNames();
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return colNames.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        MigrateVlan migrateVlan = data.get(rowIndex);
        Object value = null;
        switch (columnIndex) {
            case SLOT_COL:
                value = migrateVlan.getSlotNo();
                break;
            case PON_COL:
                value = migrateVlan.getPonNo();
                break;
            case CVLAN_TYPE:
                value = migrateVlan.getCvlanType();
                break;
            case CVLAN_START:
                value = migrateVlan.getCvlanStart();
                break;
            case CVLAN_END:
                value = migrateVlan.getCvlanEnd();
                break;
            case NEW_SVLAN_COL:
                value = migrateVlan.getNewSvlanId();
                break;
            case SVLAN_COL:
                value = migrateVlan.getSvlanId();
                break;
            case UVLAN_COL:
                value = migrateVlan.getUvlan();
                break;
            default:
                break;
        }
        // Null values and unknown column indexes are shown as an empty string.
        if (value != null) {
            return value;
        } else {
            return "";
        }
    }

    @Override
    public String getColumnName(int column) {
        return colNames.get(column);
    }

    private void getColumnNames() {
        colNames.add(bundle.getString("vlan.col.slotNo"));
        colNames.add(bundle.getString("vlan.col.ponNo"));
        colNames.add(bundle.getString("vlan.col.uvlan"));
        colNames.add(bundle.getString("vlan.col.svlan"));
        colNames.add(bundle.getString("vlan.col.newsvlan"));
        colNames.add(bundle.getString("vlan.col.vlanType"));
        colNames.add(bundle.getString("vlan.col.cvlanStart"));
        colNames.add(bundle.getString("vlan.col.cvlanEnd"));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        MigrateVlan migrateVlan = data.get(rowIndex);
        // cvlan 类型为 1 时，cvlan start 和 end 不可编辑
        if (Integer.valueOf(1).equals(migrateVlan.getCvlanType())
            && (columnIndex == CVLAN_START || columnIndex == CVLAN_END)) {
            return false;
        } else {
            return true;
        }
    }

    public void addMigrateVlan(MigrateVlan migrateVlan) {
        data.add(migrateVlan);
        this.fireTableDataChanged();
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        MigrateVlan migrateVlan = data.get(rowIndex);
        Integer iValue = null;
        // Null or empty input becomes null and clears the field; non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        if (aValue != null && !aValue.toString().isEmpty() && migrateVlan != null) {
            iValue = Integer.parseInt(aValue.toString());
        }
        switch (columnIndex) {
            case SLOT_COL:
                migrateVlan.setSlotNo(iValue);
                break;
            case PON_COL:
                migrateVlan.setPonNo(iValue);
                break;
            case UVLAN_COL:
                migrateVlan.setUvlan(iValue);
                break;
            case SVLAN_COL:
                migrateVlan.setSvlanId(iValue);
                break;
            case NEW_SVLAN_COL:
                migrateVlan.setNewSvlanId(iValue);
                break;
            case CVLAN_TYPE:
                migrateVlan.setCvlanType(iValue);
                // cvlan 类型为 1 时，cvlan start 和 end 不可编辑，先清除数据
                if (Integer.valueOf(1).equals(migrateVlan.getCvlanType())) {
                    migrateVlan.setCvlanStart(null);
                    migrateVlan.setCvlanEnd(null);
                }
                break;
            case CVLAN_START:
                migrateVlan.setCvlanStart(iValue);
                break;
            case CVLAN_END:
                migrateVlan.setCvlanEnd(iValue);
                break;
            default:
                break;
        }
        // A full data-changed event is fired even for a one-cell edit, so the whole table
        // repaints.
        this.fireTableDataChanged();
    }

    public void removeIndex(int index) {
        // An index at or past the end is ignored, but the change event still fires.
        if (data.size() > index) {
            data.remove(index);
        }
        this.fireTableDataChanged();
    }

    /**
     * Keeps the rows whose model index is not selected. Example: four rows with selection {1, 3}
     * keep rows 0 and 2. The indexes must be model indexes, not view indexes.
     */
    public void removeIndexs(int[] selectRows) {
        List<Integer> selectedRows = new ArrayList<Integer>();
        for (int selectRow : selectRows) {
            selectedRows.add(selectRow);
        }
        List<MigrateVlan> resultData = new ArrayList<MigrateVlan>();
        for (int i = 0; i < data.size(); i++) {
            if (!selectedRows.contains(i)) {
                resultData.add(data.get(i));
            }
        }
        this.data = resultData;
        this.fireTableDataChanged();
    }

    /**
     * Returns the live list, so changes made through it bypass the table events.
     */
    public List<MigrateVlan> getData() {
        return data;
    }

}
