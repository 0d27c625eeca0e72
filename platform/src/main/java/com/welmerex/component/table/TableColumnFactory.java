/*
 * Gives a config table column the editor and renderer that fit its field's style, with a null
 * style handled as STRING. Some styles get fixed components, while others take their rules from a
 * cell model. The select editor, the select renderer, the time components and FieldTextRenderer
 * look up their model or pattern again at each edit or paint, so a model that a handle sets after
 * the table was built still takes effect. The select editor and FieldTextRenderer first look for a
 * cell's own model through a PBNoramlTableModel and fall back to the field's model. Styles without
 * a case, and CUSTOM or dialog styles whose model is of the wrong kind, end in the plain text
 * editor at the bottom.
 */
package com.welmerex.component.table;

import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.table.cellcomponent.BooleanCellRenderer;
import com.welmerex.component.table.cellcomponent.ConfigTableCellRenderer;
import com.welmerex.component.table.cellcomponent.FloatCellEditor;
import com.welmerex.component.table.cellcomponent.FloatCellRenderer;
import com.welmerex.component.table.cellcomponent.FormatCellEditor;
import com.welmerex.component.table.cellcomponent.GeneralIPCellEditor;
import com.welmerex.component.table.cellcomponent.GeneralIPCellRenderer;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.table.cellcomponent.PasswordCellRenderer;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.table.cellcomponent.TimeCellEditor;
import com.welmerex.component.text.DateFormatUtil;
import com.welmerex.component.text.DateTextField;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.ByteCellModel;
import com.welmerex.interfaces.table.CustomCellModel;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.biz.core.model.custom.convert.ICellDataConverter;
import com.welmerex.interfaces.table.FloatCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SwitchIndexCellModel;
import com.welmerex.interfaces.table.TimeCellModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.Window;
import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Gives a config table column the editor and renderer of its field: its style says the kind of
 * value, its cell model the rules (items, ranges, patterns, dialog).
 */
public class TableColumnFactory {

    /**
     * Uses the model the field holds at this moment. If a handle later sets a new model on the
     * field, the components that look it up again at each use follow the new model.
     */
    public static void createTableColumn(FieldElement fe, TableColumn column) {
        createTableColumn(fe, fe.getCellModel(), column);
    }

    /** As {@link #createTableColumn(FieldElement, TableColumn)} with the given cell model (e.g. a cell's own dialog). */
    public static void createTableColumn(FieldElement fe, AbstractCellModel model, TableColumn column) {
        // A null style becomes STRING, which has no case of its own, so it takes the text editor
        // at the end.
        FieldStyle style = fe.getStyle() == null ? FieldStyle.STRING : fe.getStyle();
        switch (style) {
            case SELECT:
            case EDITSELECT:
            case FILTERABLESELECT: {
                JComboBox<Object> box = new JComboBox<Object>();
                // Only EDITSELECT lets the user type. SELECT and FILTERABLESELECT are built as
                // non-editable boxes here.
                box.setEditable(style == FieldStyle.EDITSELECT);
                SelectCellEditor editor = new SelectCellEditor(box) {
                    // followed is the field model this editor last adopted, and own is true while
                    // the editor holds a cell's own model. Together they decide when the editor
                    // goes back to the field's model.
                    private AbstractCellModel followed = model;
                    private boolean own;

                    @Override
                    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                            int row, int col) {
                        // the choices the page's handle gave the cell, else the field's as the handle left them
                        NodeDataBean cell = table.getModel() instanceof PBNoramlTableModel
                                ? ((PBNoramlTableModel) table.getModel()).getNodeDataAt(table.convertRowIndexToModel(row),
                                        table.convertColumnIndexToModel(col)) : null;
                        // A cell's own model wins. For example, if row 3's cell carries its own
                        // item list, that list is shown for row 3 only.
                        if (cell != null && cell.getAtrribute() != null && cell.getAtrribute().getCellModel() != null) {
                            own = true;
                            setCellModel(cell.getAtrribute().getCellModel());
                        } else if (own || getCellModel() == followed) {
                            own = false;
                            followed = fe.getCellModel();
                            setCellModel(followed);
                        }
                        return super.getTableCellEditorComponent(table, value, isSelected, row, col);
                    }

                    @Override
                    public boolean stopCellEditing() {
                        // typed text that is no whole number of an integer field is refused, as a number cell refuses it
                        Object typed = box.isEditable() ? box.getEditor().getItem() : null;
                        // The check runs only on an editable box and only for IVALUE or UIVALUE
                        // fields. Typed "12a" beeps and returns false, so the editor stays open.
                        // Empty text, or text that is blank after trimming, is accepted.
                        if (typed instanceof String && !isWholeOrEmpty(((String) typed).trim())
                                && (fe.getDataStyle() == PBDataStyle.IVALUE || fe.getDataStyle() == PBDataStyle.UIVALUE)) {
                            Toolkit.getDefaultToolkit().beep();
                            return false;
                        }
                        return super.stopCellEditing();
                    }

                    @Override
                    public Object getCellEditorValue() {
                        // a chosen or typed whole number of an integer field is a Long, as the device gives it (none typed: none)
                        Object value = super.getCellEditorValue();
                        // integral covers the two data styles whose values are handled as Long
                        // here. For any other data style, the editor's value passes through
                        // unchanged.
                        boolean integral = fe.getDataStyle() == PBDataStyle.IVALUE || fe.getDataStyle() == PBDataStyle.UIVALUE;
                        String typed = value instanceof String ? ((String) value).trim() : null;
                        // Typed text on EDITSELECT turns into a number after trimming. For
                        // example, " 42 " becomes Long 42, and "" becomes null. Text that is not a
                        // whole number is returned as it stands, which happens only if
                        // stopCellEditing did not refuse it first.
                        if (integral && style == FieldStyle.EDITSELECT && typed != null && isWholeOrEmpty(typed)) {
                            return typed.isEmpty() ? null : Long.valueOf(typed);
                        }
                        // A chosen item of type Integer, Short or Byte is widened to a Long, so an
                        // Integer 7 comes back as Long 7. A Long or any other type is returned as
                        // it is.
                        return integral && (value instanceof Integer || value instanceof Short || value instanceof Byte)
                                ? Long.valueOf(((Number) value).longValue()) : value;
                    }
                };
                editor.setCellModel(model);
                column.setCellEditor(editor);
                // fieldsOwn is true only when the column was built with the field's own model.
                // Only then does the renderer below pick up a model that replaces it on the field.
                // A model passed in from elsewhere stays fixed in the renderer.
                boolean fieldsOwn = model == fe.getCellModel();
                // When the model is not a SelectCellModel, the renderer gets null.
                column.setCellRenderer(new SelectCellRenderer(model instanceof SelectCellModel ? (SelectCellModel) model : null) {
                    @Override
                    protected void setValue(Object value) {
                        // the field's items as the page's handle left them (a new model given in preHandle), as the editor
                        if (fieldsOwn && fe.getCellModel() instanceof SelectCellModel) {
                            setCellModel((SelectCellModel) fe.getCellModel());
                        }
                        super.setValue(value);
                    }
                });
                return;
            }
            case INTGER:
            case POSITIVEINTGER:
            case SHORT:
            case LONG:
            case BYTE:
            case SWITCH_INDEX: {
                // A switch index is edited as a LONG number. Only its renderer differs from the
                // other number styles.
                NumberCellEditor editor = new NumberCellEditor(style == FieldStyle.SWITCH_INDEX ? FieldStyle.LONG : style);
                editor.setCellModel(model);
                column.setCellEditor(editor);
                // The interface-name renderer is used only with a SwitchIndexCellModel. Any other
                // model, SWITCH_INDEX included, gets the plain config renderer.
                column.setCellRenderer(model instanceof SwitchIndexCellModel
                        ? new SwitchIndexRenderer((SwitchIndexCellModel) model) : new ConfigTableCellRenderer());
                return;
            }
            case FLOAT: {
                FloatCellEditor editor = new FloatCellEditor(style);
                editor.setCellModel(model);
                FloatCellRenderer renderer = new FloatCellRenderer();
                // The renderer takes the model only when it is a FloatCellModel. The editor gets
                // the model whatever its type.
                if (model instanceof FloatCellModel) {
                    renderer.setCellModel((FloatCellModel) model);
                }
                // When the model is also an ICellDataConverter, the editor and the renderer both
                // receive it as their converter, so what is shown and what is typed use the same
                // conversion.
                if (model instanceof ICellDataConverter) {
                    // a handle's scaled column: shown and edited in its units, kept as the device holds it
                    editor.setConverter((ICellDataConverter) model);
                    renderer.setConverter((ICellDataConverter) model);
                }
                column.setCellEditor(editor);
                column.setCellRenderer(renderer);
                return;
            }
            case BOOLEAN:
                // A check box that edits the Boolean in place. No cell model takes part.
                column.setCellEditor(new DefaultCellEditor(new JCheckBox()));
                column.setCellRenderer(new BooleanCellRenderer());
                return;
            case PASSWORD:
            case FIXEDPASSWORD: {
                // PASSWORD and FIXEDPASSWORD share a text editor built on a password field, which
                // masks typed characters.
                TextCellEditor editor = new TextCellEditor(new JPasswordField());
                editor.setCellModel(model);
                column.setCellEditor(editor);
                column.setCellRenderer(new PasswordCellRenderer());
                return;
            }
            case SHORTTIME: {
                // a time of day where the cell's time model is of type 2, which a handle may give it after the table was built
                java.util.function.Supplier<String> pattern = () -> model instanceof TimeCellModel
                        && ((TimeCellModel) model).getType() == 2 ? DateFormatUtil.TIME : DateFormatUtil.getFormatStr(style);
                DateTextField text = new DateTextField(pattern.get(), javax.swing.SwingConstants.LEFT);
                column.setCellEditor(new TimeCellEditor(text) {
                    @Override
                    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                            int col) {
                        // The pattern is set again before each edit, so the field parses with the
                        // pattern in force now, not the one at build time.
                        text.setPattern(pattern.get());
                        return super.getTableCellEditorComponent(table, value, isSelected, row, col);
                    }
                });
                column.setCellRenderer(new ConfigTableCellRenderer() {
                    @Override
                    protected void setValue(Object value) {
                        // Only Date values are formatted, with a new SimpleDateFormat each time.
                        // Strings and nulls pass through as they are.
                        super.setValue(value instanceof java.util.Date
                                ? new java.text.SimpleDateFormat(pattern.get()).format((java.util.Date) value) : value);
                    }
                });
                return;
            }
            case IPV4:
            case MAC:
                // IPV4 and MAC use a format editor keyed by the style, with no cell model.
                column.setCellEditor(new FormatCellEditor(new javax.swing.JTextField(), style));
                column.setCellRenderer(new ConfigTableCellRenderer());
                return;
            case GENERALIP: {
                GeneralIPCellEditor editor = new GeneralIPCellEditor();
                editor.setCellModel(model);
                GeneralIPCellRenderer renderer = new GeneralIPCellRenderer();
                if (model instanceof GeneralIPCellModel) {
                    renderer.setCellModel((GeneralIPCellModel) model);
                }
                column.setCellEditor(editor);
                column.setCellRenderer(renderer);
                return;
            }
            // CUSTOM takes both components from its CustomCellModel. A model of another type
            // breaks out to the text editor at the end.
            case CUSTOM:
                if (model instanceof CustomCellModel) {
                    column.setCellEditor(((CustomCellModel) model).getCellEditor());
                    column.setCellRenderer(((CustomCellModel) model).getCellRenderer());
                    return;
                }
                break;
            case DIALOG:
            case SPECIALDIALOG:
            case BYTEARRAY:
                // DIALOG, SPECIALDIALOG and BYTEARRAY need a DialogCellModel. Without one they
                // break out to the text editor, whose renderer can still show a ByteCellModel's
                // text.
                if (model instanceof DialogCellModel) {
                    column.setCellEditor(new DialogCellEditor((DialogCellModel) model));
                    column.setCellRenderer(new FieldTextRenderer(fe));
                    return;
                }
                break;
            default:
                break;
        }
        // A null or empty regular expression gives a STRING text editor. Any other regular
        // expression goes to the editor that takes the pattern.
        String regex = fe.getRegularExpression();
        TextCellEditor editor = regex == null || regex.isEmpty() ? new TextCellEditor(FieldStyle.STRING) : new TextCellEditor(regex);
        editor.setCellModel(model);
        column.setCellEditor(editor);
        column.setCellRenderer(new FieldTextRenderer(fe));
    }

    /** Whether the text is empty or a whole number that a Long holds. */
    private static boolean isWholeOrEmpty(String text) {
        // Callers pass trimmed text. For example, "-5" and "+5" count as whole, since parseLong
        // accepts a sign, while "9223372036854775808" fails because it is too large for a Long.
        if (text.isEmpty()) {
            return true;
        }
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Shows a cell as its own model, else its field's, gives it (the models of bytes: a dialog's {@code setData} text, a
     * byte model's text), other values as their text; the models are read at each paint, as a page's handle may
     * give the field or the cell its dialog after the table was built.
     */
    private static class FieldTextRenderer extends ConfigTableCellRenderer {

        /**
         * The field whose cell model is looked up at each paint when the cell has no model of its
         * own.
         */
        private final FieldElement fe;

        FieldTextRenderer(FieldElement fe) {
            this.fe = fe;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // The view row and column are turned into model indices, so that a sorted or moved
            // column still finds its own cell. The lookup needs a PBNoramlTableModel; with any
            // other table model the field's model is used.
            NodeDataBean cell = table.getModel() instanceof PBNoramlTableModel ? ((PBNoramlTableModel) table.getModel())
                    .getNodeDataAt(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column)) : null;
            AbstractCellModel model = cell != null && cell.getAtrribute() != null && cell.getAtrribute().getCellModel() != null
                    ? cell.getAtrribute().getCellModel() : fe.getCellModel();
            // A DialogCellModel is checked first, and the text its setData returns is what gets
            // shown. A ByteCellModel is used only when the value is a byte array. Anything else is
            // shown as it is.
            Object shown = model instanceof DialogCellModel ? ((DialogCellModel) model).setData(value)
                    : model instanceof ByteCellModel && value instanceof byte[] ? ((ByteCellModel) model).getStringValue(value)
                    : value;
            return super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
        }
    }

    /** Shows a switch interface index as its interface name. */
    private static class SwitchIndexRenderer extends DefaultTableCellRenderer {

        private final SwitchIndexCellModel model;

        SwitchIndexRenderer(SwitchIndexCellModel model) {
            this.model = model;
        }

        @Override
        protected void setValue(Object value) {
            // A Number becomes the interface name the model gives for its long value, null becomes
            // empty text, and any other value is shown as its text.
            setText(value instanceof Number ? model.getInterfaceStr(((Number) value).longValue()) : value == null ? "" : value.toString());
        }
    }

    /** Edits a cell in the dialog of its {@link DialogCellModel}: a "..." button opens it. */
    private static class DialogCellEditor extends AbstractCellEditor implements TableCellEditor {

        private final DialogCellModel model;
        private final JLabel label = new JLabel();
        private final JPanel panel = new JPanel(new BorderLayout());
        /**
         * The value the edit began with. It is replaced only when the dialog ends with OK.
         */
        private Object value;

        DialogCellEditor(DialogCellModel model) {
            this.model = model;
            JButton button = new JButton("...");
            button.setPreferredSize(new Dimension(22, 18));
            button.addActionListener(e -> openDialog());
            panel.add(label, BorderLayout.CENTER);
            panel.add(button, BorderLayout.EAST);
        }

        /**
         * The label shows the text that setData returns. The editor's value stays the raw cell
         * value until the dialog confirms a new one.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.value = value;
            Object shown = model.setData(value);
            label.setText(shown == null ? "" : shown.toString());
            return panel;
        }

        public Object getCellEditorValue() {
            return value;
        }

        private void openDialog() {
            // With a popup action, that action shows its own UI and editing stops at once. The
            // committed value is the one the editor held, since value is not read again after the
            // action.
            if (model.getPopupDialogAction() != null) {
                model.getPopupDialogAction().actionPerformed(new java.awt.event.ActionEvent(panel, 0, "popup"));
                stopCellEditing();
                return;
            }
            // The current value is handed to the model before the model's panel is placed in the
            // dialog.
            model.setData(value);
            Window owner = SwingUtilities.getWindowAncestor(panel);
            // The dialog is application-modal, so setVisible blocks until the dialog closes.
            // Because of that, ok[0] holds the outcome when it is read below. It is a one-element
            // array because the lambdas can only capture effectively final variables.
            final JDialog dialog = new JDialog(owner, model.getDialogTitle(), JDialog.ModalityType.APPLICATION_MODAL);
            final boolean[] ok = {false};
            JButton okButton = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
            okButton.addActionListener(e -> {
                // The dialog closes on OK only after validate passes. If validation fails, the
                // dialog stays open for correction.
                if (model.validate()) {
                    model.doOkAction();
                    ok[0] = true;
                    dialog.dispose();
                }
            });
            JButton cancelButton = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
            cancelButton.addActionListener(e -> {
                // Cancel tells the model and closes the dialog. Closing the window another way
                // also leaves ok false, but doCancelAction is not called in that case.
                model.doCancelAction();
                dialog.dispose();
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(okButton);
            buttons.add(cancelButton);
            dialog.getContentPane().add(model.getPanel(), BorderLayout.CENTER);
            dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
            dialog.setSize(model.getDialogWidth(), model.getDialogHeight());
            dialog.setLocationRelativeTo(owner);
            dialog.setVisible(true);
            // On OK, the model's data becomes the edited value and is committed to the table. Any
            // other way of closing cancels the edit, and the old value stays.
            if (ok[0]) {
                value = model.getData();
                stopCellEditing();
            } else {
                cancelCellEditing();
            }
        }
    }
}
