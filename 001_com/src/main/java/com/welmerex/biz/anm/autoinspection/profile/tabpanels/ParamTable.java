/*
 * Shows an inspection item's parameters in a two-column table and picks a value editor for each
 * row. Row 0 edits the check level from a list of every LevelType value. Every other row gets an
 * editor chosen by its parameter's display type. Editors are built on first use and kept by row
 * until initData loads another model. A listener set through setStatusListener hears about each
 * edit that starts.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.biz.anm.autoinspection.profile.cell.AlramFieldEditor;
import com.welmerex.biz.anm.autoinspection.profile.cell.MultiComboBoxEditor;
import com.welmerex.biz.anm.autoinspection.profile.cell.SigComboBoxEditor;
import com.welmerex.biz.anm.autoinspection.profile.cell.TextFieldEditor;
import com.welmerex.biz.anm.autoinspection.profile.cell.TimeDurationEditor;
import com.welmerex.biz.anm.autoinspection.profile.cell.TimeFieldEditor;
import com.welmerex.interfaces.anm.inspection.CheckItemParam;
import com.welmerex.interfaces.anm.inspection.LevelType;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The table of an inspection item's parameters: each value cell gets the editor of its parameter's
 * display type (lists, time, duration, alarms, text); the check level is chosen from a list.
 */
public class ParamTable extends JTable {

    /**
     * Receives an ActionEvent with the command "editing" each time editCellAt starts an edit; when
     * null, nobody is told.
     */
    private ActionListener statusListener;
    /**
     * Column-1 editors keyed by view row, so repeated calls for one row return the same instance
     * and an open edit can still be stopped through it.
     */
    private final Map<Integer, TableCellEditor> editors = new HashMap<>();

    public ParamTable() {
        setRowHeight(24);
        getTableHeader().setReorderingAllowed(false);
    }

    /** Shows the parameters of the model. */
    public void initData(ParamTableModel model) {
        // Cleared before the model changes, because the cached editors were built with the old
        // model and its parameters.
        editors.clear();
        setModel(model);
    }

    /** Told whenever a cell of this table starts being edited. */
    public void setStatusListener(ActionListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        boolean editing = super.editCellAt(row, column, e);
        // Only a started edit is reported; a refused one, such as a non-editable cell of a default
        // profile, tells no one.
        if (editing && statusListener != null) {
            statusListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "editing"));
        }
        return editing;
    }

    /**
     * Returns null for row 0, the level row, or when the model is not a ParamTableModel. Otherwise
     * the view row becomes a model row shifted by one, so view row 3 of an unsorted table gives
     * checkParams.get(2).
     */
    private CheckItemParam paramAt(int row) {
        return row > 0 && getModel() instanceof ParamTableModel
                ? ((ParamTableModel) getModel()).getCheckParams().get(convertRowIndexToModel(row) - 1) : null;
    }

    /** The value editor of the row; the same editor each time, so an open edit can be stopped. */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Column 0 and other model types keep JTable's class-based editor.
        if (column != 1 || !(getModel() instanceof ParamTableModel)) {
            return super.getCellEditor(row, column);
        }
        return editors.computeIfAbsent(row, this::createEditor);
    }

    private TableCellEditor createEditor(int row) {
        // Row 0 holds a LevelType, so its editor offers all level values and returns the chosen
        // one to setValueAt.
        if (row == 0) {
            return new DefaultCellEditor(new JComboBox<>(LevelType.values()));
        }
        ParamTableModel model = (ParamTableModel) getModel();
        CheckItemParam param = paramAt(row);
        // String.valueOf turns a null display type into "null", which matches no case and so falls
        // to the text field editor.
        switch (String.valueOf(param.getStrDisplayType())) {
            case "Mul_Combobox":
                return new MultiComboBoxEditor();
            case "Sig_Combobox":
                return new SigComboBoxEditor();
            case "Time":
                return new TimeFieldEditor(model, param, row);
            case "TimeDuration":
                return new TimeDurationEditor(model, param, row);
            case "Alarm":
                return new AlramFieldEditor(param);
            default:
                return new TextFieldEditor(model, param, row);
        }
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // Only the two list display types get their own renderer, a new one on each call; the
        // level row, column 0 and all other types use JTable's default.
        CheckItemParam param = column == 1 ? paramAt(row) : null;
        if (param != null && "Mul_Combobox".equals(param.getStrDisplayType())) {
            return new MultiComboBoxEditor();
        }
        if (param != null && "Sig_Combobox".equals(param.getStrDisplayType())) {
            return new SigComboBoxEditor();
        }
        return super.getCellRenderer(row, column);
    }
}
