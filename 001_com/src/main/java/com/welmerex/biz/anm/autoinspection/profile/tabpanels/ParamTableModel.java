package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.LevelType;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import org.openide.util.NbBundle;

/**
 * The parameters of an inspection item in a profile: row 0 holds the item's check level, row r
 * the parameter {@code checkParams.get(r - 1)}. Column 0 is the name, column 1 the value as the
 * profile stores it in the item's value map (the parameter's default until set). A default
 * profile cannot be changed.
 */
public class ParamTableModel extends AbstractTableModel {

    protected ResourceBundle bundle = NbBundle.getBundle(ParamTableModel.class);
    protected CheckTemplateItem cti;
    protected List<CheckItemParam> checkParams;
    private final boolean isDefault;
    private final String[] cols = {bundle.getString("table.paramName"), bundle.getString("table.paramValue")};

    public ParamTableModel(CheckTemplateItem cti, List<CheckItemParam> checkParams, boolean isDefault) {
        this.cti = cti;
        this.checkParams = checkParams;
        this.isDefault = isDefault;
        if (cti.getValueMap() == null) {
            cti.setValueMap(new HashMap<>());
        }
    }

    public CheckTemplateItem getCti() {
        return cti;
    }

    public List<CheckItemParam> getCheckParams() {
        return checkParams;
    }

    @Override
    public int getRowCount() {
        return checkParams.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return cols.length;
    }

    @Override
    public String getColumnName(int column) {
        return cols[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex == 0) {
            return columnIndex == 0 ? bundle.getString("table.checkLevel") : cti.getLevelType();
        }
        CheckItemParam param = checkParams.get(rowIndex - 1);
        if (columnIndex == 0) {
            return param.getStrName();
        }
        String value = cti.getValueMap().get(param.getiParamId());
        return value != null ? value : param.getDefaultValue();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return !isDefault && columnIndex == 1 && (rowIndex == 0 || !checkParams.get(rowIndex - 1).isbReadOnly());
    }

    /** Stores the check level (row 0) or a parameter value in the profile item. */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex != 1 || aValue == null) {
            return;
        }
        if (rowIndex == 0) {
            if (aValue instanceof LevelType && aValue != cti.getLevelType()) {
                cti.setLevelType((LevelType) aValue);
                fireTableChanged(new TableModelEvent(this));
            }
            return;
        }
        CheckItemParam param = checkParams.get(rowIndex - 1);
        if (!aValue.toString().equals(String.valueOf(getValueAt(rowIndex, columnIndex)))) {
            cti.getValueMap().put(param.getiParamId(), aValue.toString());
            fireTableChanged(new TableModelEvent(this));
        }
    }
}
