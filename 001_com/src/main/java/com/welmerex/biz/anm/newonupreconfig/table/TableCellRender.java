/*
 * Shows and checks the cells of an OnuPreConfigTable. For each cell, the renderer clears the color
 * and tooltip, sets the text and background, then finds the column's property in the model's table
 * element and picks one check by property name. Result columns only copy the value into the
 * tooltip. IP and profile columns get format checks. The ONU type column is tested against the
 * row's data bean. ONU id and password columns are checked by the mode found in a column to their
 * left, and the remaining numeric columns get range checks. A failed check turns the text red and
 * puts a message in the tooltip.
 */
package com.welmerex.biz.anm.newonupreconfig.table;

import com.welmerex.biz.anm.newonupreconfig.beans.OnuPreConfigProperty;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * One instance paints every cell of the table. Color and tooltip are reset for each cell before
 * the checks run, so they do not carry over from the previous cell.
 */
public class TableCellRender extends JTextField implements TableCellRenderer {

    /**
     * Property names grouped by the range rule that setRangeErr applies; membership is tested by
     * string equality each time a cell is painted.
     */
    private final String[] cols1 = {OnuPreConfigProvider.CVLAN_NAME, OnuPreConfigProvider.NEW_VALUE_NAME,
            OnuPreConfigProvider.SNEW_VALUE_NAME,
            OnuPreConfigProvider.SVLAN_NAME, OnuPreConfigProvider.TVLAN_NAME};
    private final String[] cols2 = {OnuPreConfigProvider.CVLAN_COS_NAME,
            OnuPreConfigProvider.SVLAN_COS_NAME, OnuPreConfigProvider.CCOS_NAME,
            OnuPreConfigProvider.TCOS_NAME};
    private final String[] cols3 = {OnuPreConfigProvider.SLOT_NO_NAME, OnuPreConfigProvider.PON_NO_NAME,
            OnuPreConfigProvider.ONU_NO_NAME, OnuPreConfigProvider.ONU_PORT_NO_NAME};
    /**
     * Message template whose PAMA1 placeholder is replaced by the length limit, for example "24"
     * when a LOID ONU id is too long.
     */
    private static final String DATA_LENGTH_OVERRIED_TIP = OnuPreConfigProvider.DATA_LENGTH_OVERRIED;
    private static final String PAMA1 = "{pama1}";

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The cast throws ClassCastException for any other JTable class, so this renderer is tied
        // to OnuPreConfigTable.
        OnuPreConfigTable onuTable = (OnuPreConfigTable) table;
        this.setBorder(BorderFactory.createEmptyBorder());
        reSetCell();

        // A null value shows as empty text rather than the word "null".
        if (!Objects.isNull(value)) {
            this.setText(String.valueOf(value));
        } else {
            this.setText("");
        }

        if (isSelected) {
            this.setBackground(table.getSelectionBackground());
        } else {
            this.setBackground(table.getBackground());
        }
        // setCell may overwrite the foreground and tooltip set so far, and for numeric columns it
        // may blank the text set above.
        setCell(onuTable, value, row, column);
        return this;
    }

    /**
     * Checks run in a fixed order and the first that claims the column wins: setDataFormat, then
     * the ONU type test, then setAuthInfo, and only if none of these apply, setRangeErr.
     */
    private void setCell(OnuPreConfigTable onuTable, Object value, int row, int column) {
        OnuPreConfigTableModel actualTableModel = onuTable.getActualTableModel();
        // 根据table元数据获取当前列属性
        OnuPreConfigTableElement tableElement = actualTableModel.getTableElement();
        List<OnuPreConfigProperty> propertyList = tableElement.getPropertyList();
        // The property list is indexed by the column number passed in, so its order must match the
        // table's column order.
        OnuPreConfigProperty property = propertyList.get(column);
        if (isResultCol(property)) {
            if (!Objects.isNull(value)) {
                this.setToolTipText(String.valueOf(value));
            } else {
                this.setToolTipText("");
            }
        } else if (!setDataFormat(property, value)) {
            if (property.getPropertyName().equals(OnuPreConfigProvider.ONU_TYPE_NAME)) {
                // The row number indexes the model's data beans directly, and the bean is cast to
                // OnuAuthorizDataBean; a null uni ONU number marks the type cell as a format
                // error.
                final OnuAuthorizDataBean name =
                        (OnuAuthorizDataBean) actualTableModel.getDataBeans().get(row);
                if (Objects.isNull(name.getUniOnuNo())) {
                    setFormatErr();
                } else {
                    reSetCell();
                }
            } else if (!setAuthInfo(property, value, onuTable, row, column)) {
                setRangeErr(property, value);
            }

        }
    }

    /**
     * valueAt is the mode cell one column to the left. In "MAC" mode the value must pass the MAC
     * format check. In "LOID" mode the trimmed value may have at most 24 characters, so 25
     * characters turn it red with limit "24", and it must then pass the logic format check. For
     * any other mode the cell keeps the reset look.
     */
    private void setOnuIdCell(Object valueAt, Object value) {
        if ("MAC".equals(String.valueOf(valueAt))) {
            if (!OnuPreConfigUtil.isMacFormatRight(String.valueOf(value))) {
                setFormatErr();
            } else {
                reSetCell();
            }
        } else if ("LOID".equals(String.valueOf(valueAt))) {
            if (String.valueOf(value).trim().length() > 24) {
                this.setForeground(Color.red);
                this.setToolTipText(DATA_LENGTH_OVERRIED_TIP.replace(PAMA1, "24"));
            } else if (!OnuPreConfigUtil.isLogicFormatRight(String.valueOf(value))) {
                setFormatErr();
            } else {
                reSetCell();
            }
        }
    }

    /**
     * The mode is read from two columns to the left. LOID mode allows 12 trimmed characters.
     * PASSWORD mode is checked only in column 8 and allows 10, so an 11-character password there
     * turns red with limit "10". Other combinations keep the reset look.
     */
    private void setPwdCell(Object valueAt, Object value, int colunm) {
        if ("LOID".equals(String.valueOf(valueAt))) {
            if (String.valueOf(value).trim().length() > 12) {
                this.setForeground(Color.red);
                this.setToolTipText(DATA_LENGTH_OVERRIED_TIP.replace(PAMA1, "12"));
            } else if (!OnuPreConfigUtil.isLogicFormatRight(String.valueOf(value))) {
                setFormatErr();
            } else {
                reSetCell();
            }
        } else if ("PASSWORD".equals(String.valueOf(valueAt)) && (colunm == 8)) {
            String tempValue = String.valueOf(value).trim();
            if (tempValue != null && tempValue.length() > 10) {
                this.setForeground(Color.red);
                this.setToolTipText(DATA_LENGTH_OVERRIED_TIP.replace(PAMA1, "10"));
            } else {
                reSetCell();
            }
        }
    }

    private boolean isProfileCol(OnuPreConfigProperty property) {
        return property.getPropertyName().equals(OnuPreConfigProvider.SERVICE_MODE_PROFILE_NAME)
                || property.getPropertyName().equals(OnuPreConfigProvider.UP_BW_PROFILE_NAME)
                || property.getPropertyName().equals(OnuPreConfigProvider.DOWN_BW_PROFILE_NAME);
    }

    private boolean isResultCol(OnuPreConfigProperty property) {
        return property.getPropertyName().equals(OnuPreConfigProvider.CURRENT_INFO_NAME)
                || property.getPropertyName().equals(OnuPreConfigProvider.RESULT_NAME);
    }

    private void setRangeErr(OnuPreConfigProperty property, Object value) {
        // Limits are 1 to 4085 for cols1, 0 to 7 for cols2 and 1 to 4096 for the GEM port. cols3
        // is only blanked on -1. An empty cell is unset, as -1 is, and is not checked.
        if (String.valueOf(value).isEmpty()) {
            return;
        }
        if (Arrays.asList(cols1).contains(property.getPropertyName())) {
            setDataOutOfRange(value, 1, 4085);
        } else if (Arrays.asList(cols2).contains(property.getPropertyName())) {
            setDataOutOfRange(value, 0, 7);
        } else if (property.getPropertyName().equals(OnuPreConfigProvider.GEM_PORT_NAME)) {
            setDataOutOfRange(value, 1, 4096);
        } else if (Arrays.asList(cols3).contains(property.getPropertyName())) {
            // cols3 values are parsed but not range-checked; text that is not an integer makes
            // parseInt throw NumberFormatException.
            Integer tempValue = Integer.parseInt(value.toString());
            if (tempValue == -1) {
                this.setText("");
            }
        }
    }

    /**
     * The value -1 means unset and blanks the text. For any other value, a true result from
     * isNumberOutOfRange(value, min, max) gives the normal black cell, and a false result gives
     * red text with the DATA_OVERRIED tip. Non-integer text throws NumberFormatException.
     */
    private void setDataOutOfRange(Object value, int min, int max) {
        final Integer tempValue = Integer.parseInt(value.toString());
        if (tempValue != -1) {
            if (OnuPreConfigUtil.isNumberOutOfRange(tempValue, min, max)) {
                reSetCell();
            } else {
                this.setForeground(Color.red);
                this.setToolTipText(OnuPreConfigProvider.DATA_OVERRIED);
            }
        } else {
            this.setText("");
        }
    }

    /**
     * Returns true only for the ONU id and password columns, so setCell skips the range check for
     * them. These columns must sit at least one and two columns to the right of their mode column.
     */
    private boolean setAuthInfo(OnuPreConfigProperty property, Object value, OnuPreConfigTable onuTable, int row,
                                int column) {

        boolean rtn = false;
        if (property.getPropertyName().equals(OnuPreConfigProvider.ONU_ID_NAME)) {
            final Object valueAt = onuTable.getValueAt(row, column - 1);
            setOnuIdCell(valueAt, value);
            rtn = true;
        } else if (property.getPropertyName().equals(OnuPreConfigProvider.PASSWORD_NAME)) {
            final Object valueAt = onuTable.getValueAt(row, column - 2);
            setPwdCell(valueAt, value, column);
            rtn = true;
        }
        return rtn;
    }

    /**
     * Returns true for the OLT IP and profile columns. The value goes through String.valueOf
     * first, so a null value is checked as the text "null".
     */
    private boolean setDataFormat(OnuPreConfigProperty property, Object value) {
        boolean rtn = false;
        if (property.getPropertyName().equals(OnuPreConfigProvider.OLT_IP_NAME)) {
            if (!OnuPreConfigUtil.isIpFomratRight(String.valueOf(value))) {
                setFormatErr();
            } else {
                reSetCell();
            }
            rtn = true;
        } else if (isProfileCol(property)) {
            if (!OnuPreConfigUtil.isStrFormatRight(String.valueOf(value))) {
                setFormatErr();
            } else {
                reSetCell();
            }
            rtn = true;
        }
        return rtn;
    }

    /**
     * Black text with an empty tooltip is the normal look, and every passing check restores it.
     */
    private void reSetCell() {
        this.setForeground(Color.black);
        this.setToolTipText("");
    }

    private void setFormatErr() {
        this.setForeground(Color.red);
        this.setToolTipText(OnuPreConfigProvider.DATA_FORMATE_ERR);
    }
}
