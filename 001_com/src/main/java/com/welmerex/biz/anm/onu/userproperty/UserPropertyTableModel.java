/*
 * Holds the user port properties of one network element as table rows. It has two layouts, chosen
 * by the element type through isMDUOlt. The board layout has 8 columns. The ONU layout has 10
 * columns and adds PON and ONU numbers. Row i of the data vector and bean i of list always refer
 * to the same port, so every add and delete updates both in the same order. editCells maps a row
 * index to the last edited value column for that row, and getEditData turns those rows back into
 * beans. Each delete shifts the keys in editCells so that they keep pointing at the same rows.
 */
package com.welmerex.biz.anm.onu.userproperty;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.UserPropertyBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.component.util.MiscUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class UserPropertyTableModel extends DefaultTableModel {

    /**
     * The element type decides the layout and the column indexes that every method below uses.
     */
    private NEBean nEBean;

    private final ResourceBundle bundle
            = ResourceManager.getBundle(UserPropertyTableModel.class);

    /**
     * ONU layout with indexes 0 to 9. Only columns 6, 7 and 8 (unique id, account number and
     * transaction id) can be edited.
     */
    private final String[] onuColumns = {
        bundle.getString("objectInfo"),
        bundle.getString("slotNO"),
        bundle.getString("ponNO"),
        bundle.getString("onuNO"),
        bundle.getString("portNo"),
        bundle.getString("portType"),
        bundle.getString("uniqueId"),
        bundle.getString("accountNO"),
        bundle.getString("transactionID"),
        bundle.getString("updateTime")
    };

    /**
     * Board layout with indexes 0 to 7. Only columns 4, 5 and 6 can be edited.
     */
    private final String[] boardColumns = {
        bundle.getString("objectInfo"),
        bundle.getString("slotNO"),
        bundle.getString("portNo"),
        bundle.getString("portType"),
        bundle.getString("uniqueId"),
        bundle.getString("accountNO"),
        bundle.getString("transactionID"),
        bundle.getString("updateTime")
    };

    /**
     * Backing beans, kept parallel to the rows of the data vector.
     */
    private List<UserPropertyBean> list = Lists.newArrayList();

    /**
     * Every column not listed here can be edited: 6, 7 and 8 in the ONU layout, and 4, 5 and 6 in
     * the board layout.
     */
    private final List<Integer> onuUnEditableCols = Arrays.asList(new Integer[]{0, 1, 2, 3, 4, 5, 9});
    private final List<Integer> boardUnEditableCols = Arrays.asList(new Integer[]{0, 1, 2, 3, 7});
    /**
     * Each width array has one entry per column of its layout: 10 for the ONU layout and 8 for the
     * board layout.
     */
    private final int[] onuColumnWidths = {150, 40, 40, 40, 40, 40, 60, 60, 60, 100};
    private final int[] boardColumnWidths= {150, 40, 40, 40, 60, 60, 60, 100};
    /**
     * Holds at most one column per row, the most recently edited one.
     */
    private Map<Integer, Integer> editCells = Maps.newHashMap();

    public UserPropertyTableModel(NEBean nEBean) {
        super();
        this.nEBean = nEBean;

        if (isMDUOlt(nEBean)) {
            setDataVector(new Object[][]{}, boardColumns);
        } else {
            setDataVector(new Object[][]{}, onuColumns);
        }
    }

    /**
     * Beans are appended to list and rows to the data vector in the same order, so the indexes
     * stay aligned. For example, with 3 existing rows, adding 2 beans fills rows 3 and 4 and list
     * indexes 3 and 4.
     */
    public synchronized void addData(final List<UserPropertyBean> userPropertyBeans) {
        list.addAll(userPropertyBeans);
        List<Vector> displayData = Lists.newArrayList();
        userPropertyBeans.forEach((bean) -> {
            displayData.add(convertData(bean));
        });
        addRows(displayData);
    }

    /**
     * The delete event is fired only when rows existed, and it covers 0 to row-1.
     */
    public synchronized void clear() {
        this.list.clear();
        this.editCells.clear();
        int row = getRowCount();
        if (row > 0) {
            getDataVector().clear();
            fireTableRowsDeleted(0, row - 1);
        }
    }

    public int[] getPreferredColumnWidths() {
        if (isMDUOlt(nEBean)) {
            return boardColumnWidths;
        }
        return onuColumnWidths;
    }

    /**
     * Appends all rows at once and fires a single insert event. With 5 rows and 3 new ones,
     * firstRow is 5 and lastRow is 7. newRowsAdded also pads or cuts each new row vector to the
     * column count.
     */
    private void addRows(final List<Vector> rowDataList) {

        if (rowDataList == null || rowDataList.isEmpty()) {
            return;
        }

        int firstRow = getRowCount();

        int lastRow = firstRow + rowDataList.size() - 1;

        getDataVector().addAll(rowDataList);

        newRowsAdded(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    /**
     * Rows are removed from endRow down to startRow, so the lower indexes still in the loop do not
     * move. Each shiftEditCells call drops that row's entry and moves higher keys down by one. For
     * editCells keys {1, 3, 5} and rows 2 to 3, the keys become {1, 4} and then {1, 3}.
     */
    public synchronized void deleteData(int startRow, int endRow) {
        if (startRow < 0 || startRow > endRow || endRow >= getDataVector().size()) {
            throw new IllegalArgumentException();
        }

        for (int i = endRow; i >= startRow; i--) {
            if (getDataVector().size() > i) {
                getDataVector().remove(i);
            }
            if (list.size() > i) {
                list.remove(i);
            }
            shiftEditCells(i);
        }

        fireTableRowsDeleted(startRow, endRow);
    }

    /**
     * Each earlier removal moves later rows up by one, so subtracting i maps an original index to
     * its current one. With rows {1, 3}, row 1 is removed first, then index 2, which was row 3.
     * This holds when the indexes are given in ascending order.
     */
    public synchronized void deleteSelectedData(int[] rows) {
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i] - i;
            getDataVector().remove(row);
            list.remove(row);
            shiftEditCells(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * Builds a new map without the given row and with every key above it lowered by one. Keys
     * below the row are kept.
     */
    private void shiftEditCells(int row) {
        Map<Integer, Integer> shifted = Maps.newHashMap();
        editCells.forEach((key, col) -> {
            if (key < row) {
                shifted.put(key, col);
            } else if (key > row) {
                shifted.put(key - 1, col);
            }
        });
        editCells = shifted;
    }

    /**
     * Blanks the three value cells of each listed row in the displayed data only. The update time,
     * the beans in list and editCells are left unchanged.
     */
    public synchronized void deleteSomeSelectedData(int[] rows) {
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            Vector<Object> data = (Vector<Object>) getDataVector().get(row);
            if (isMDUOlt(nEBean)) {
                data.set(4, null);
                data.set(5, null);
                data.set(6, null);
            } else {
                data.set(6, null);
                data.set(7, null);
                data.set(8, null);
            }
            fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
        }
    }

    /**
     * Each map key is a row index. That row's three value cells are overwritten from the bean, and
     * the row is recorded in editCells under the column editColName names. The beans in list are
     * not changed. A name that matches no header records -1.
     */
    public void refreshEditableData(final Map<Integer, UserPropertyBean> editDataMap, final String editColName) {
        editDataMap.entrySet().stream().map((entry) -> {
            int rowNo = entry.getKey();
            UserPropertyBean editBean = entry.getValue();
            Vector<Object> data = (Vector<Object>) getDataVector().get(rowNo);
            if (isMDUOlt(nEBean)) {
                data.set(4, editBean.getUniqueId());
                data.set(5, editBean.getPortIdentifier());
                data.set(6, editBean.getTransactionID());
            } else {
                data.set(6, editBean.getUniqueId());
                data.set(7, editBean.getPortIdentifier());
                data.set(8, editBean.getTransactionID());
            }
            return rowNo;
        }).forEachOrdered((rowNo) -> {
            editCells.put(rowNo, getColIndex(editColName));
        });
        fireTableDataChanged();
    }

    /**
     * editColName is compared with the localized header text. In the ONU layout, the accountNO
     * header gives 7; in the board layout it gives 5. Any other name gives -1.
     */
    private int getColIndex(String editColName) {
        int colIndex = -1;
        String uniqIdStr = bundle.getString("uniqueId");
        String accoNoStr = bundle.getString("accountNO");
        String transIdStr = bundle.getString("transactionID");
        if (isMDUOlt(nEBean)) {
            if (uniqIdStr.equals(editColName)) {
                colIndex = 4;
            } else if (accoNoStr.equals(editColName)) {
                colIndex = 5;
            } else if (transIdStr.equals(editColName)) {
                colIndex = 6;
            }
        } else {
            if (uniqIdStr.equals(editColName)) {
                colIndex = 6;
            } else if (accoNoStr.equals(editColName)) {
                colIndex = 7;
            } else if (transIdStr.equals(editColName)) {
                colIndex = 8;
            }
        }

        return colIndex;
    }

    /**
     * Removes one row, its bean if present, and its editCells entry, and lowers the editCells keys
     * above it.
     */
    public synchronized void deleteData(int row) {
        if (row >= getDataVector().size()) {
            throw new IllegalArgumentException();
        }

        getDataVector().remove(row);

        if (list.size() > row) {
            list.remove(row);
        }
        shiftEditCells(row);

        fireTableRowsDeleted(row, row);
    }

    public UserPropertyBean getData(int actualRow) {

        // An index past the end of list returns null instead of throwing.
        if (list.size() <= actualRow) {
            return null;
        }

        return list.get(actualRow);
    }

    /**
     * Returns one bean per row in editCells. The order follows HashMap iteration, not row order.
     */
    public List<UserPropertyBean> getEditData() {
        List<UserPropertyBean> editData = Lists.newArrayList();
        editCells.entrySet().forEach((entry) -> {
            editData.add(getData(entry.getKey()));
        });
        return editData;
    }

    /**
     * Returns the live list, so changes made by the caller affect the model.
     */
    public List<UserPropertyBean> getAllData() {
        return list;
    }

    /**
     * Editability depends only on the column, never on the row.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        List<Integer> unEditableCols;
        if (isMDUOlt(nEBean)) {
            unEditableCols = boardUnEditableCols;
        } else {
            unEditableCols = onuUnEditableCols;
        }
        if (unEditableCols.contains(column)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // The display cell keeps the raw value, while the bean below receives the trimmed string.
        super.setValueAt(aValue, row, column);
        // The bean is read by the same index as the row, which relies on list and the rows staying
        // aligned.
        UserPropertyBean bean = list.get(row);
        String updateTime = bean.getUpdateTime();
        boolean isEdited = false;
        if (isMDUOlt(nEBean)) {
            switch (column) {
                case 4:
                    // The edit check compares against the bean's old value, so it must run before
                    // the setter overwrites that value.
                    if (isEdited(aValue, bean.getUniqueId(), updateTime)) {
                        isEdited = true;
                    }
                    bean.setUniqueId(aValue.toString().trim());
                    break;
                case 5:
                    if (isEdited(aValue, bean.getPortIdentifier(), updateTime)) {
                        isEdited = true;
                    }
                    bean.setPortIdentifier(aValue.toString().trim());
                    break;
                case 6:
                    if (isEdited(aValue, bean.getTransactionID(), updateTime)) {
                        isEdited = true;
                    }
                    bean.setTransactionID(aValue.toString().trim());
                    break;
                default:
                    break;
            }
        } else {
            switch (column) {
                case 6:
                    if (isEdited(aValue, bean.getUniqueId(), updateTime)) {
                        isEdited = true;
                    }
                    bean.setUniqueId(aValue.toString().trim());
                    break;
                case 7:
                    if (isEdited(aValue, bean.getPortIdentifier(), updateTime)) {
                        isEdited = true;
                    }
                    bean.setPortIdentifier(aValue.toString().trim());
                    break;
                case 8:
                    if (isEdited(aValue, bean.getTransactionID(), updateTime)) {
                        isEdited = true;
                    }
                    bean.setTransactionID(aValue.toString().trim());
                    break;
                default:
                    break;
            }
        }
        // Otherwise the row entry is dropped only if the row has one and the column is the one
        // recorded for that row.
        if (isEdited) {
            // A later edit to another column of the same row replaces the column recorded for that
            // row.
            editCells.put(row, column);
        } else if (editCells.containsKey(row) && Integer.valueOf(column).equals(editCells.get(row))) {
            editCells.remove(row);
        }
    }

    /**
     * With an update time, clearing a stored "A" counts as an edit, retyping "A" does not, and any
     * other text does. Without an update time, blank input never counts, and text counts when
     * nothing is stored or when it differs. The comparison uses the untrimmed input, so " A"
     * against "A" counts as an edit.
     */
    private boolean isEdited(Object aValue, String value, String updateTime) {
        boolean isEdited = false;
        if (!MiscUtils.isNullOrEmpty(updateTime)) {
            if (aValue == null || aValue.toString().trim().isEmpty()) {
                isEdited = value != null && !value.isEmpty();
            } else {
                if (!aValue.toString().equals(value)) {
                    isEdited = true;
                }
            }
        } else {
            if (aValue == null || aValue.toString().trim().isEmpty()) {
                isEdited = false;
            } else {
                if (value != null && !value.isEmpty()) {
                    isEdited = !aValue.toString().equals(value);
                } else {
                    isEdited = true;
                }
            }
        }
        return isEdited;
    }

    /**
     * Cell order follows the column arrays, and the PON and ONU numbers are added only in the ONU
     * layout. The account number column receives getPortIdentifier.
     */
    private Vector convertData(final UserPropertyBean userPropertyBean) {
        Vector vec = new Vector();
        vec.add(userPropertyBean.getPortBean().getObjInfo());
        vec.add(userPropertyBean.getPortBean().getSlotNO());
        if (!isMDUOlt(nEBean)) {
            vec.add(userPropertyBean.getPortBean().getPonNO());
            vec.add(userPropertyBean.getPortBean().getOnuNo());
        }
        vec.add(userPropertyBean.getPortBean().getTypePortNO());
        vec.add(userPropertyBean.getPortBean().getPortType());
        vec.add(userPropertyBean.getUniqueId());
        vec.add(userPropertyBean.getPortIdentifier());
        vec.add(userPropertyBean.getTransactionID());
        vec.add(userPropertyBean.getUpdateTime());
        return vec;
    }

    /**
     * This check lists three type ids, one more than the two listed in the dialog and the action.
     */
    private boolean isMDUOlt(NEBean neBean) {
        Integer[] mduOlts = new Integer[]{300, 115, 219};
        List<Integer> list = Arrays.asList(mduOlts);
        return list.contains(neBean.getNeType());
    }
}
