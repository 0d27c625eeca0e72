/*
 * Dialog for choosing the users to copy password settings to. Its rows are the users from
 * PrivilegeMgrStaticData minus the one whose id the constructor receives, and each row has a
 * checkbox. initData builds the rows and the table, and getSelectBeans and getSelectedUserIds read
 * back the checked rows. The caller checks submitFlag and then takes the ids.
 */
package com.welmerex.biz.anm.bizpassword;

import com.welmerex.component.controls.AbstractBaseSelectDialog;
import com.welmerex.component.controls.BaseSelectTableModel;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.user.UserBean;
import com.welmerex.user.primgr.PrivilegeMgrStaticData;
import com.google.common.collect.Lists;
import com.jidesoft.grid.SortableTable;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * @description choose user dialog
 */
public class SelectUserDialog extends AbstractBaseSelectDialog {

    private Object[][] data;
    private String[] columnNames = null;

    /**
     * The user id is wrapped in a one-element array; initData reads its first element as the user
     * to leave out.
     */
    public SelectUserDialog(Frame owner, int userId) {
        super(owner, convertIntArrayToObjectArray(new int[]{userId}), 0, 0);
    }

    /**
     * The column order (checkbox, id, name, description) matters because getSelectBeans reads
     * values by index 0 to 3.
     */
    @Override
    public void initData(Object[] ids, int groupType, int groupId) {
        columnNames = new String[]{
            bundle.getString("select"),
            bundle.getString("id"),
            bundle.getString("userName"),
            bundle.getString("desc")
        };
        // filter this user
        Vector<UserBean> us = PrivilegeMgrStaticData.getUsers();
        int srcId = Integer.parseInt(ids[0].toString());
        int srcIndex = -1;
        // Scans backwards and keeps the last match found, which is the lowest index, and removes
        // only that one entry. For ids 5, 7, 5 and a source id of 5, index 0 is removed.
        for (int i = us.size() - 1; i >= 0; i--) {
            if (us.get(i).getUserId() == srcId) {
                srcIndex = i;
            }
        }
        if (srcIndex != -1) {
            us.remove(srcIndex);
        }
        data = new Object[us.size()][columnNames.length];
        data = getDataObject(us, ids);
        // initTableSetting and getSelectBeans both use the table built here.
        table = getTable();
    }

    /**
     * Every user in vector becomes a row whether or not ids is null, and each row starts
     * unchecked.
     */
    @Override
    public Object[][] getDataObject(Vector<?> vector, Object[] ids) {
        Vector<UserBean> showVector = new Vector<UserBean>();
        if (ids == null) {
            showVector = (Vector<UserBean>) vector;
        } else {
            List<Object> idLilst = new ArrayList<Object>();
            idLilst.addAll(Arrays.asList(ids));
            for (int i = 0; i < vector.size(); i++) {
                showVector.add((UserBean) vector.get(i));
            }
        }

        Object[][] obj = new Object[showVector.size()][columnNames.length];
        for (int i = 0; i < showVector.size(); i++) {
            obj[i][0] = false;
            obj[i][1] = showVector.get(i).getUserId();
            obj[i][2] = showVector.get(i).getUserName();
            obj[i][3] = showVector.get(i).getDescription();
        }
        return obj;
    }

    @Override
    public JTable getTable() {
        BaseSelectTableModel dm = new BaseSelectTableModel() {

            private static final long serialVersionUID = 1L;

            // Only the checkbox column can be edited.
            @Override
            public boolean isCellEditable(int row, int col) {
                return col == 0 ? true : false;
            }
        };
        dm.setDataVector(data, columnNames);
        JTable sortableTable = new SortableTable();
        sortableTable.setModel(dm);
        return sortableTable;
    }

    @Override
    public String getDialogTitle() {
        return bundle.getString("selectUser");
    }

    /**
     * Makes one pass to count the checked rows and a second to fill an array of exactly that size.
     * Each checked row becomes a new UserBean built from its id, name and description cells, in
     * the table's current row order.
     */
    @Override
    public Object[] getSelectBeans() {
        int cnt = 0;
        for (int i = 0; i < table.getRowCount(); i++) {
            if ((Boolean) table.getValueAt(i, 0)) {
                cnt++;
            }
        }

        Object[] objects = new Object[cnt];
        int j = 0;
        UserBean user = null;
        for (int i = 0; i < table.getRowCount(); i++) {
            if ((Boolean) table.getValueAt(i, 0)) {
                user = new UserBean();
                user.setUserId((Integer) table.getValueAt(i, 1));
                user.setUserName((String) table.getValueAt(i, 2));
                user.setDescription((String) table.getValueAt(i, 3));
                objects[j] = user;
                j++;
            }
        }
        return objects;
    }

    /**
     * Returns the ids in table row order, or an empty list if nothing is checked.
     */
    public List<Integer> getSelectedUserIds() {
        List<Integer> ids = Lists.newArrayList();
        for (Object obj : getSelectBeans()) {
            if (obj instanceof UserBean) {
                UserBean userNode = (UserBean) obj;
                ids.add(userNode.getUserId());
            }
        }
        return ids;
    }

    /**
     * The three text columns get plain renderers. Preferred widths of 1 against 50 keep the
     * checkbox and id columns narrow next to the name and description columns.
     */
    @Override
    public void initTableSetting() {
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        table.getColumn(columnNames[1]).setCellRenderer(cellRenderer);
        table.getColumn(columnNames[2]).setCellRenderer(cellRenderer);
        table.getColumn(columnNames[3]).setCellRenderer(cellRenderer);
        table.getTableHeader().setReorderingAllowed(false);
        MiscUtils.setTableHeight(table);
        table.getColumn(columnNames[0]).setPreferredWidth(1);
        table.getColumn(columnNames[1]).setPreferredWidth(1);
        table.getColumn(columnNames[2]).setPreferredWidth(50);
        table.getColumn(columnNames[3]).setPreferredWidth(50);
    }
}
