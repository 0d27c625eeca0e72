/*
 * Lets the user pick PON board version entries from a table, narrowed by a board-type combo box
 * and a quick text filter. init fills the combo box with type names looked up from the given
 * board-type ids. Picking a type clears the quick filter and rebuilds the table from the inherited
 * data rows, keeping only rows whose board-type cell matches. createTable wraps the table model in
 * the quick filter field and shows its filtered view in a sortable table, and createContentPanel
 * places the combo box and filter field above the inherited content. Each row carries the
 * OnuVersionBean itself as a cell, so getSelectBeans can return the checked beans directly.
 */
package com.welmerex.biz.anm.update.ponboard;

import com.welmerex.component.controls.BaseSelectTableModel;
import com.welmerex.component.controls.DefaultBaseSelectDialog;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;

import org.openide.util.Lookup;

/**
 * PON板选择对话框
 */
public class UpdateSelectDialog extends DefaultBaseSelectDialog<OnuVersionBean> {
    /**
     * Static, so it is looked up once through the NetBeans Lookup and shared by all instances;
     * init uses it to turn board-type ids into beans.
     */
    private static ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private JLabel lblBoardType;
    private JComboBox boardTypeComboBox;
    /**
     * Assigned only in createTable, not in init; the combo listener, createContentPanel and
     * getSelectBeans all dereference it, so createTable must run before any of them.
     */
    private MyQuickTableFilterField tableFilterField;
    /**
     * Set by the five-argument constructors; the four-argument ones pass null, and getDataVector
     * then yields an empty vector.
     */
    private Vector<OnuVersionBean> vecParmOnuVersions;

    public UpdateSelectDialog(Dialog owner, Integer[] selectIds, List<Integer> defaultTypes, int selectType) {
        this(owner, selectIds, defaultTypes, selectType, null);
    }

    public UpdateSelectDialog(Frame owner, Integer[] selectIds, List<Integer> defaultTypes, int selectType) {
        this(owner, selectIds, defaultTypes, selectType, null);
    }

    /**
     * init runs only after the super constructor returns, so the label, combo box and version list
     * are still null while that constructor executes.
     */
    public UpdateSelectDialog(Dialog owner, Integer[] selectIds, List<Integer> defaultTypes, int selectType, Vector<OnuVersionBean> vecOnuVersions) {
        super(owner, selectIds, selectType);
        init(vecOnuVersions, defaultTypes);
    }

    public UpdateSelectDialog(Frame owner, Integer[] selectIds, List<Integer> defaultTypes, int selectType, Vector<OnuVersionBean> vecOnuVersions) {
        super(owner, selectIds, selectType);
        init(vecOnuVersions, defaultTypes);
    }

    private void init(Vector<OnuVersionBean> vecParm, List<Integer> defaultTypes) {
        setPreferredSize(new Dimension(600, 400));
        vecParmOnuVersions = vecParm;
        // 创建工具栏
        lblBoardType = JLabelFactory.createLabel(bundle.getString("boardType"));
        boardTypeComboBox = new JComboBox<>();
        Vector<NameValue> boardTypeNames = new Vector<>();
        // Every id must resolve: a null element fails on unboxing to int, and a null bean fails on
        // getTypeName. Duplicate ids give duplicate combo entries.
        for (int defaultType : defaultTypes) {
            BoardTypeBean boardTypeBean = cmProvider.getBoardTypeById(defaultType);
            boardTypeNames.add(new NameValue(boardTypeBean.getTypeName(), boardTypeBean.getTypeName()));
        }
        // The model is set before the listener is added, so the first entry, which a non-empty
        // DefaultComboBoxModel selects on its own, triggers no refresh.
        boardTypeComboBox.setModel(new DefaultComboBoxModel(boardTypeNames));
        boardTypeComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(final ItemEvent e) {
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one, so reacting only to SELECTED refreshes once. The search text is cleared
                // first so old text cannot hide rows of the new type.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    tableFilterField.setText("");// 清空快速查找框中的内容
                    updateTable();
                }
            }
        });
    }

    /**
     * 更新表格数据
     */
    private void updateTable() {
        // Widths are applied again after every refill, not only when the table is created.
        setDataForTableModel();
        updateColumnWidth(table);
        table.updateUI();
    }

    protected void setDataForTableModel() {
        String vecFilterType;
        if (boardTypeComboBox.getSelectedItem() != null) {
            vecFilterType = boardTypeComboBox.getSelectedItem().toString();
        } else {
            vecFilterType = null;
        }

        Vector<Object[]> vector = new Vector<Object[]>();
        // 遍历已获取的数据实体
        for (Object[] objects : data) {
            // Keeps a row when its cell at index 3 equals the selected item's text. For example,
            // if two of five data rows hold that type, the model gets two rows. The row arrays are
            // added as they are, not copied.
            if ((MiscUtils.isNullOrEmpty(vecFilterType)) || vecFilterType.equals(objects[3])) {
                vector.add(objects);
            }
        }
        // 将结果数据存放到数组中，用以设置DefaultTableModel数据源
        final Object[][] resultDatas = new Object[vector.size()][columnNames.length];
        for (int i = 0; i < vector.size(); i++) {
            resultDatas[i] = vector.get(i);
        }
        dm.setDataVector(resultDatas, columnNames);
    }

    /**
     * Columns are found by header text, and JTable.getColumn throws IllegalArgumentException for
     * an unknown header. Column 0 is capped at 50 pixels, and columns 2 and 3 keep their default
     * width.
     */
    private void updateColumnWidth(JTable sortableTable) {
        // 设置选择列的宽度
        sortableTable.getColumn(columnNames[0]).setPreferredWidth(50);
        sortableTable.getColumn(columnNames[0]).setMaxWidth(50);
        // 设置槽位列的宽度
        sortableTable.getColumn(columnNames[1]).setPreferredWidth(50);
        sortableTable.getColumn(columnNames[4]).setPreferredWidth(100);
        sortableTable.getColumn(columnNames[5]).setPreferredWidth(150);
    }

    @Override
    protected JTable createTable(BaseSelectTableModel tableModel) {
        // The table this returns is not used; the sortable table built below is returned in its
        // place.
        super.createTable(tableModel);
        tableFilterField = new MyQuickTableFilterField();
        tableFilterField.setTableModel(tableModel);
        // Quick search covers columns 1 to 5 and skips the selection column 0.
        final int[] columnIndex = {1, 2, 3, 4, 5};
        tableFilterField.setColumnIndices(columnIndex);
        SortableTable sortableTable = new SortableTable() {

            @Override
            public void tableChanged(final TableModelEvent e) {
                super.tableChanged(e);
                repaint();
            }
        };
        // The table shows the filter's display model, so sorting and quick search act on top of
        // the rows set by setDataForTableModel.
        sortableTable.setModel(tableFilterField.getDisplayTableModel());
        final CellStyle cellStyleLeft = new CellStyle();
        cellStyleLeft.setHorizontalAlignment(SwingConstants.LEFT);
        final CellStyle cellStyleCenter = new CellStyle();
        cellStyleCenter.setHorizontalAlignment(SwingConstants.CENTER);

        sortableTable.setTableStyleProvider(new TableStyleProvider() {
            @Override
            public CellStyle getCellStyleAt(final JTable jtable, final int row, final int col) {
                // The selection column is centered and every other column is left-aligned; both
                // styles are created once and shared by all cells.
                if (col == 0) {
                    return cellStyleCenter;
                } else {
                    return cellStyleLeft;
                }
            }
        });
        // 设置宽度
        updateColumnWidth(sortableTable);
        return sortableTable;
    }

    @Override
    public JComponent createContentPanel() {
        // Five columns: label, a 4dlu gap, a 130dlu combo box, a growing gap of at least 10dlu
        // that pushes the filter field to the right, and a 100dlu filter field. One row, plus a
        // 3dlu spacer row.
        final FormLayout formLayout = new FormLayout("p, 4dlu, 130dlu, 10dlu:g, 100dlu", "p,3dlu");
        final PanelBuilder builder = new PanelBuilder(formLayout);
        final CellConstraints ccLabel = new CellConstraints();
        final CellConstraints cc = new CellConstraints();
        builder.add(lblBoardType, ccLabel.xy(1, 1), boardTypeComboBox, cc.xy(3, 1));
        builder.add(tableFilterField, cc.xy(5, 1));
        JPanel boardTypePanel = builder.getPanel();
        // 创建content面板
        JPanel panel = (JPanel) super.createContentPanel();
        panel.add(boardTypePanel, BorderLayout.NORTH);

        return panel;
    }

    protected String getDialogTitle() {
        return bundle.getString("selectBoardTitle");
    }

    /**
     * Index 0 is the selection column. getSelectBeans reads the bean from the board-name column at
     * index 2.
     */
    protected String[] getColunmNames() {
        return new String[]{bundle.getString("tableTitle.select"), bundle.getString("tableTitle.slotNo"),
            bundle.getString("tableTitle.boardName"), bundle.getString("tableTitle.boardType"),
            bundle.getString("tableTitle.softwareVersion"), bundle.getString("tableTitle.hardwareVersion")};
    }

    /**
     * Returns the constructor's vector itself, not a copy, or a new empty vector when none was
     * given.
     */
    public Vector<OnuVersionBean> getDataVector() {
        Vector<OnuVersionBean> result = new Vector<>();
        if (vecParmOnuVersions != null) {
            result = vecParmOnuVersions;
        }
        return result;
    }

    @Override
    protected Object[] getObject(OnuVersionBean type) {
        // Five cells for six headers, with no selection cell. The table reads the bean at column 2
        // and setDataForTableModel reads the board type at index 3, each one above the index used
        // here.
        Object[] objects = new Object[getColunmNames().length - 1];
        objects[0] = type.getSlotNo();
        //使用type作为对象关联
        objects[1] = type;
        objects[2] = type.getBoardType();
        objects[3] = type.getSoftwareVersion();
        objects[4] = type.getHardwareVersion();

        return objects;
    }

    @Override
    public OnuVersionBean getObjectById(final Number id) {
        // Ignores the id and always returns a new, empty bean.
        return new OnuVersionBean();
    }

    @Override
    public Integer getObjectId(final OnuVersionBean obj) {
        // The board id serves as each row's identity.
        return obj.getBoardId();
    }

    /**
     * Separate from the 600x400 preferred size set in init; the minimum applies only when a caller
     * invokes this.
     */
    public void setMinSize() {
        setMinimumSize(new Dimension(600, 400));
    }

    @Override
    public OnuVersionBean[] getSelectBeans() {
        List<OnuVersionBean> objects = new ArrayList<>();
        int j = 0;
        // Walks the model handed to the filter field rather than its display model, so a checked
        // row hidden by the quick search is still returned.
        for (int i = 0; i < tableFilterField.getTableModel().getRowCount(); i++) {
            boolean isSelect = false;
            // The selection cell may hold a Boolean or a JRadioButton; any other value counts as
            // unchecked.
            if (tableFilterField.getTableModel().getValueAt(i, 0) instanceof Boolean) {
                isSelect = (Boolean) tableFilterField.getTableModel().getValueAt(i, 0);
            } else if (tableFilterField.getTableModel().getValueAt(i, 0) instanceof JRadioButton) {
                isSelect = ((JRadioButton) tableFilterField.getTableModel().getValueAt(i, 0)).isSelected();
            }
            if (isSelect) {
                int actualRow = i;
                // The cell in column 2 is the bean itself, so it is cast back rather than looked
                // up by id.
                Object value = tableFilterField.getTableModel().getValueAt(actualRow, 2);
                objects.add((OnuVersionBean) value);
                j++;
            }
        }
        // Beans come in model row order; the array is empty when nothing is checked.
        OnuVersionBean[] typeBeans = new OnuVersionBean[objects.size()];
        objects.toArray(typeBeans);
        return typeBeans;
    }
}
