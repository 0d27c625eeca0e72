package com.welmerex.biz.core.swing;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.openide.awt.Mnemonics;

/**
 * Modal form that edits one row of a template table (a new row when none is given): the fields
 * are built by the subclass from the row's columns, laid out on a basic and an advanced tab, and
 * on OK checked (validateProfileName) and written back (saveToNodeDataBean). Outside general
 * config the page has two leading columns, so columns past the profile id and name are read at
 * index + {@link #getColOff()}.
 */
public abstract class AbstractBizDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final AbstractConfigComponent bizComponent;

    private final TableElement tableElement;

    private final TableDataBean tableDataBean;

    private final boolean newRow;

    private NodeDataBean selectedRowBean;

    private final Map<JComponent, JLabel> labels = new HashMap<JComponent, JLabel>();

    private boolean built;

    protected AbstractBizDialog(AbstractConfigComponent bizComponent, TableElement tableElement,
            TableDataBean tableDataBean, NodeDataBean selectedRowBean) {
        super(WindowUtil.getCurrentFrame(), true);
        this.bizComponent = bizComponent;
        this.tableElement = tableElement;
        this.tableDataBean = tableDataBean;
        this.newRow = selectedRowBean == null;
        this.selectedRowBean = newRow ? getDefaultRowDataBean() : selectedRowBean;
        setTitle(bizComponent.getBusinessBean().getConfigName() == null ? ""
                : bizComponent.getBusinessBean().getConfigName().replace("&", ""));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Creates the form's fields. */
    protected abstract void initComponents();

    protected abstract JComponent createBasicParaPanel();

    protected abstract JComponent createAdvancedParaPanel();

    /** Writes the fields into the row (adding it to the table when new). */
    protected abstract void saveToNodeDataBean();

    /** Connects the fields' listeners. */
    protected abstract void registerAction();

    /** Checks the input before saving; false keeps the form open. */
    protected abstract boolean validateProfileName();

    /** Builds the form on first show. */
    @Override
    public void setVisible(boolean visible) {
        if (visible && !built) {
            built = true;
            initComponents();
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab(text("basicPara"), createBasicParaPanel());
            tabs.addTab(text("advancedPara"), createAdvancedParaPanel());
            JButton ok = new JButton(text("confirm"));
            ok.addActionListener(e -> {
                if (validateProfileName()) {
                    saveToNodeDataBean();
                    bizComponent.updateTopComponent();
                    dispose();
                }
            });
            JButton cancel = new JButton(text("cancel"));
            cancel.addActionListener(e -> dispose());
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(ok);
            buttons.add(cancel);
            getContentPane().add(tabs, BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            registerAction();
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    private static String text(String key) {
        return ResourceManager.getMessage(AbstractBizDialog.class, key);
    }

    public AbstractConfigComponent getBizComponent() {
        return bizComponent;
    }

    public TableDataBean getTableDataBean() {
        return tableDataBean;
    }

    public NodeDataBean getSelectedRowBean() {
        return selectedRowBean;
    }

    public void setSelectedRowBean(NodeDataBean selectedRowBean) {
        this.selectedRowBean = selectedRowBean;
    }

    public boolean isNewRow() {
        return newRow;
    }

    /** The leading columns the page has outside general config. */
    protected int getColOff() {
        return bizComponent.getBusinessBean().getConfigType() == ConfigType.GENERAL_CONFIG ? 0 : 2;
    }

    /** A new row with the fields' default values. */
    protected NodeDataBean getDefaultRowDataBean() {
        return ConfigUtils.createNewRowDataBean(tableElement, tableDataBean, 1, bizComponent.getBusinessBean()).get(0);
    }

    /** The cell value as a Long (null when empty or not a number). */
    protected Long getLongValue(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private FieldElement field(int col) {
        return tableElement.getFieldElements().get(col);
    }

    private Object value(int col) {
        NodeDataBean cell = selectedRowBean.getChildAt(col);
        return cell == null ? null : cell.getValue();
    }

    private <T extends JComponent> T named(T component, int col, String mnemonic) {
        JLabel label = new JLabel();
        Mnemonics.setLocalizedText(label, field(col).getName() + (mnemonic == null ? "" : mnemonic));
        label.setLabelFor(component);
        labels.put(component, label);
        return component;
    }

    /** A text field (with its label) for a column edited in a popup; it shows the value's text. */
    protected BizDialogTextField createNamedText(int col, String mnemonic) {
        BizDialogTextField text = named(new BizDialogTextField(), col, mnemonic);
        text.setNodeValue(value(col));
        return text;
    }

    /** A text field (with its label) holding the column's text, e.g. the profile name. */
    protected JTextField createTemplateNamedText(int col, String mnemonic) {
        Object value = value(col);
        return named(new JTextField(value == null ? "" : value.toString()), col, mnemonic);
    }

    /** A text field (with its label) for a number column; its tooltip shows the allowed range. */
    protected JTextField createNamedNumberRangeTipTextField(int col, String mnemonic) {
        JTextField text = createTemplateNamedText(col, mnemonic);
        FieldElement field = field(col);
        String range = field.getAttribute() == null ? null : field.getAttribute().getRangeStr();
        text.setToolTipText(range);
        return text;
    }

    /** A combo box (with its label) of the column's choices, the row's value chosen. */
    protected JComboBox<Object> createNamedComboBox(int col, String mnemonic) {
        JComboBox<Object> box = named(new JComboBox<Object>(), col, mnemonic);
        AbstractCellModel model = field(col).getCellModel();
        List<Serializable> items = model instanceof SelectCellModel ? ((SelectCellModel) model).getItems() : null;
        Object value = value(col);
        if (items != null) {
            for (Serializable item : items) {
                box.addItem(item);
                Object itemValue = item instanceof SelectItem ? ((SelectItem) item).getValue() : item;
                if (value != null && itemValue != null && itemValue.toString().equals(value.toString())) {
                    box.setSelectedItem(item);
                }
            }
        }
        return box;
    }

    /** The value of the chosen item (the item itself when it is not a SelectItem). */
    protected Object getSelectedItemValue(JComboBox<?> box) {
        Object item = box.getSelectedItem();
        return item instanceof SelectItem ? ((SelectItem) item).getValue() : item;
    }

    /** Adds a field and the label made for it. */
    protected void addLabel(PanelBuilder builder, CellConstraints labelCc, JComponent component, CellConstraints cc) {
        JLabel label = labels.get(component);
        builder.add(label == null ? new JLabel() : label, labelCc);
        builder.add(component, cc);
    }
}
