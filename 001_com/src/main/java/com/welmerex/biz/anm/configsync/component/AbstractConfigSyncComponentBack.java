/*
 * Base Swing panel that lists rows of type T in a JIDE sortable table filtered by a quick-filter
 * field, with an optional toolbar, bottom buttons and status label. Construction builds the search
 * panel first, since that creates the filter field, then the table. initialTableModel then chains
 * the row model through the filter's display model into the table, and loadTableSettings applies
 * column widths, hidden columns and renderers. refresh runs the subclass's queryData on a
 * SwingWorker background thread, and endDataLoad applies the result on the event thread. Listeners
 * on the row model and the display model keep the button state and row counts current, and
 * getActualRow maps view rows back to model rows.
 */
package com.welmerex.biz.anm.configsync.component;

import com.welmerex.biz.anm.configsync.service.IChangeListener;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractAnoTableModel;
import com.welmerex.component.tabletopcomponent.IExtraTableTcModel;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public abstract class AbstractConfigSyncComponentBack<T> extends JPanel {

    /**
     * Row class for the model; it is set before initComponents because createTableModel reads it.
     */
    private Class                        clazz;
    protected ICfgSyncHelper             helper      = Lookup.getDefault()
                                                         .lookup(ICfgSyncHelper.class);
    protected ResourceBundle             resource    = ResourceManager
                                                         .getBundle(AbstractConfigSyncComponentBack.class);
    protected Logger                     log         = Logger.getLogger(getClass());
    protected JTable                     table;
    protected IExtraTableTcModel<T>          tableModel;
    /** 通知其他面板的数据变化 */
    protected List<IChangeListener>      listeners   = new LinkedList<IChangeListener>();

    private JScrollPane                  scrollPane;
    private JButton[]                    arBottomButtons;
    private JLabel                       lblStatusBarText;
    private JLabel                       lblToolBarText;
    /**
     * Created in createSearchPanel and later bound to the row model in initialTableModel; its
     * display model is what the table actually shows.
     */
    private QuickTableFilterField             txtQuickFilter;
    private TableButtonSelectionListener buttonSelectionListener;

    protected abstract String getMenuPath();

    /**
     * Stores the row class and builds the whole panel, which includes starting the first
     * asynchronous load.
     */
    public AbstractConfigSyncComponentBack(Class<T> clazz) {
        this.clazz = clazz;

        initComponents();
    }

    /**
     * The step order is required: createSearchPanel makes txtQuickFilter, initialTableModel needs
     * it and the table, and loadTableSettings needs the model that initialTableModel creates. The
     * hooks called here run during the superclass constructor, before subclass fields are
     * initialized.
     */
    private void initComponents() {
        arBottomButtons = getButtons();

        setLayout(new BorderLayout());

        Border border = createBorder();
        if (border != null) {
            setBorder(border);
        }

        add(createSearchPanel(), BorderLayout.NORTH);

        table = TableFactory.createSortalble();
        table.setBackground(Color.WHITE);
        lblStatusBarText = JLabelFactory.createLabel();
        buttonSelectionListener = new TableButtonSelectionListener(table, lblStatusBarText,
            arBottomButtons);

        initialTableModel();

        loadTableSettings(table);

        //创建滚动条面板
        scrollPane = JScrollPaneFactory
            .createScrollPane(table, BorderFactory.createEmptyBorder());
        scrollPane.setHorizontalScrollBarPolicy(30);
        TreeTableMouseAdapter adapter = new TreeTableMouseAdapter(table, getMenuPath());
        scrollPane.addMouseListener(adapter);
        scrollPane.setHorizontalScrollBarPolicy(30);
        scrollPane.setMinimumSize(new Dimension(300, 150));
        add(scrollPane, BorderLayout.CENTER);
        // The bottom strip is added only when a status bar is wanted or a button exists.
        // isTableStatusShow is unboxed here, so it must not return null.
        if (isTableStatusShow() || (arBottomButtons != null && arBottomButtons.length > 0)) {
            add(createBottomPanel(), BorderLayout.SOUTH);
        }
        MiscUtils.setButtonActionWithPopupMenu(true, table, getMenuPath(), arBottomButtons);
        table.getSelectionModel().addListSelectionListener(buttonSelectionListener);
        if (getListSelectionListener() != null) {
            table.getSelectionModel().addListSelectionListener(getListSelectionListener());
        }
        table.addMouseListener(adapter);
        // Rows arrive after the constructor returns, once the background query finishes.
        refresh(null);
    }

    public ListSelectionListener getListSelectionListener() {
        return null;
    }

    public void addChangeListener(IChangeListener listener) {
        listeners.add(listener);
    }
    
    protected void initButtonsEnable(){
    }

    protected javax.swing.border.Border createBorder() {
        return BorderFactory.createEtchedBorder();
    }
    
    /**
     * Widths come from the model in column order, and a width of 0 leaves that column's default.
     * Example: widths {120, 0, 80} set columns 0 and 2 to 120 and 80 and leave column 1 alone.
     * Each entry is parsed from its string form, so a value that is not integer text throws
     * NumberFormatException. This runs before any column is hidden, so getColumn(i) still refers
     * to model column i.
     */
    protected void loadTableSettings(final JTable jtable) {
        MiscUtils.setTableHeight(jtable);
        jtable.getTableHeader().setReorderingAllowed(false);
        jtable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        int i = 0;
        for (Object width : tableModel.getColWidth()) {
            int tempWidth = Integer.valueOf(width + "");
            if (tempWidth != 0) {
                jtable.getColumnModel().getColumn(i).setPreferredWidth(tempWidth);
            }
            i++;
        }

        // The default hidden columns and the configured hidden columns are merged into one index
        // list and hidden together.
        TableColumnChooser.hideColumns(
            jtable,
            ArrayUtils.mergeIds(tableModel.getDefaultHiddenColumns(),
                tableModel.getHiddenColumns()));

        tableModel.configColRender(jtable);
    }

    private IExtraTableTcModel<T> createTableModel() {
        return (IExtraTableTcModel) new AbstractAnoTableModel(clazz);
    }

    /**
     * Builds the chain row model, then quick-filter display model, then table. A null model is
     * logged and aborts the method, leaving the table with the model it had before.
     */
    private void initialTableModel() {
        tableModel = createTableModel();
        if (tableModel == null) {
            log.error("table model is null,please check");
            return;
        }

        txtQuickFilter.setTableModel(tableModel);

        // Hidden and unsearchable columns are merged and sorted so that isInSortedArray can test
        // membership, and every other column becomes searchable. Example: five columns, hidden {3}
        // and unsearchable {0} give sorted {0, 3} and search columns {1, 2, 4}. With nothing
        // excluded, setColumnIndices is not called and the filter's columns stay as they were.
        int[] unSearchableCols = ArrayUtils.mergeIds(tableModel.getHiddenColumns(),
            tableModel.getUnSearchableColumns());

        if (unSearchableCols.length > 0) {
            ArrayUtils.sort(unSearchableCols);

            ArrayList<Integer> lstSearchCols = new ArrayList<Integer>();

            for (int i = 0; i < tableModel.getColumnCount(); i++) {

                if (!ArrayUtils.isInSortedArray(unSearchableCols, i)) {
                    lstSearchCols.add(i);
                }
            }
            txtQuickFilter.setColumnIndices(ArrayUtils.lstToArray(lstSearchCols));
        }

        // Any change to the filtered view, such as rows being filtered out, updates the row counts
        // in the status label.
        txtQuickFilter.getDisplayTableModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                if (e.getSource() instanceof TableModel) {
                    updateTotalRows();
                }
            }
        });

        // The table shows the filter's display model, not tableModel directly, so view row indices
        // must be mapped back with getActualRow.
        table.setModel(txtQuickFilter.getDisplayTableModel());

        // Only UPDATE events from the row model pass this check; on those the custom field filter
        // is reset and the button state is recomputed, while insert and delete events are ignored
        // here.
        tableModel.addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                if (TableModelEvent.UPDATE != e.getType()) {
                    return;
                }
                Filter filter = txtQuickFilter.getFilter();
                if (filter != null && filter instanceof MyQuickTableFilterField.MyFieldTableFilter) {
                    ((MyQuickTableFilterField.MyFieldTableFilter) filter).reset();
                }
                buttonSelectionListener.updateButtonState();
            }
        });

        TableFactory.installLocalSort(table);

        updateTotalRows();

        table.getRowSorter();
        LogUtil.debug("");
    }

    private JPanel createSearchPanel() {

        lblToolBarText = JLabelFactory.createLabel();
        lblToolBarText.setHorizontalAlignment(SwingConstants.RIGHT);
        JPanel panTxtFilter = new JPanel();

        // The filter field is created here rather than in the constructor, which is why
        // createSearchPanel must run before initialTableModel.
        txtQuickFilter = new MyQuickTableFilterField();

        panTxtFilter.add(txtQuickFilter);

        JPanel panTop = new JPanel();

        JideBoxLayout boxLayout = new JideBoxLayout(panTop, BoxLayout.X_AXIS, 8);
        panTop.setLayout(boxLayout);

        if (getToolBarLabel() != null) {
            panTop.add(new JLabel(getToolBarLabel()), JideBoxLayout.FIX);
        }
        if (getToolBarButtons() != null) {
            panTop.add(createToolbar(), JideBoxLayout.FIX);
        }

        panTop.add(lblToolBarText, JideBoxLayout.VARY);
        panTop.add(panTxtFilter, JideBoxLayout.FIX);

        return panTop;
    }

    private JComponent createToolbar() {
        JToolBar panToolbar = ToolBarFactory.createToolBar("");
        List<JButton> btns = getToolBarButtons();
        if (btns != null) {
            for (JComponent btn : btns) {
                panToolbar.add(btn);
            }
        }
        return panToolbar;
    }

    /**
     * Non-null bottom buttons are laid out right-aligned; button-state tracking on model changes
     * is done by the listener registered in initialTableModel.
     */
    private JPanel createBottomPanel() {

        lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        JPanel panBtn = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));

        if (arBottomButtons != null) {
            for (JButton btn : arBottomButtons) {
                if (btn != null) {
                    panBtn.add(btn);
                }
            }
        }

        // The status label goes in column 1 and the buttons in column 4, with the growing column 3
        // pushing the buttons right.
        FormLayout formLayout = new FormLayout("p, p, fill:pref:grow, p", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));
        if (isTableStatusShow()) {
            builder.add(lblStatusBarText, cc.xy(1, 1));
        }
        builder.add(panBtn, cc.xy(4, 1));
        return builder.getPanel();
    }

    private void updateTotalRows() {

        buttonSelectionListener.updateRowSelectedState();
    }

    /**
     * 需要子类重写
     */
    protected JButton[] getButtons() {
        return null;
    }

    /**
     * 是否显示表格状态栏
     */
    protected Boolean isTableStatusShow() {
        return false;
    }

    /**
     * 左上角筛选框显示的名称
     */
    protected String getToolBarLabel() {
        return null;
    }

    /**
     * 左上角筛选框的按钮
     */
    protected List<JButton> getToolBarButtons() {
        return null;
    }

    /**
     * Fills a fresh Vector through queryData on a background thread and hands it to endDataLoad on
     * the event thread. Exceptions from queryData are only logged, and endDataLoad is then
     * skipped.
     */
    public void refresh(final Object param) {
        final Vector<T> data = new Vector<T>();
        new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                return queryData(param, data);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode er = get();
                    endDataLoad(er, data);
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                }
            }
        }.execute();
    }

    /**
     * Subclass hook that fills data for param, which may be null, and returns an ErrorCode. It
     * runs off the event thread.
     */
    protected abstract ErrorCode queryData(Object param, Vector data);

    /**
     * On success the rows are replaced, or the model chain is built through initialTableModel when
     * there is no model. On failure an alert is shown unless isAlertErrorCode returns false.
     * initButtonsEnable runs either way.
     */
    protected void endDataLoad(ErrorCode errorCode, Vector<T> vevObj) {

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if (tableModel == null) {
                initialTableModel();
            } else {
                tableModel.setDataOnRefresh(vevObj);
            }
        } else if (isAlertErrorCode()) {
            ErrorCodeUtil.showAlertMsg(errorCode);
        }
        initButtonsEnable();
    }

    protected boolean isAlertErrorCode() {
        return true;
    }

    public JComponent getPanel() {
        return this;
    }

    public IExtraTableTcModel<T> getTableModel() {
        return tableModel;
    }

    public JTable getTable() {
        return table;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Converts a row index in the table's wrapped, filtered and sorted model to the index in the
     * innermost model, which is the one holding the rows.
     */
    public int getActualRow(int row) {
        return TableModelWrapperUtils.getActualRowAt(table.getModel(), row);
    }

    /**
     * Unwraps the table's model down to the underlying row model.
     */
    public TableModel getActualTableModel() {
        return TableModelWrapperUtils.getActualTableModel(table.getModel());
    }

    /**
     * Removes any sort and clears non-empty filter text, so the table no longer hides or reorders
     * rows, then always returns false. The cast requires the table to be a SortableTable.
     */
    public boolean mustUpdateAll() {
        String filter = txtQuickFilter.getText();
        SortableTable st = (SortableTable) table;
        st.unsort();
        if (!MiscUtils.isNullOrEmpty(filter)) {
            txtQuickFilter.setText(null);
        }

        return false;
    }

    /**
     * Empties the model with an empty Vector; the filter field and its text are left as they are.
     */
    public void close() {
        tableModel.setDataOnRefresh(new Vector<T>());
    }
}
