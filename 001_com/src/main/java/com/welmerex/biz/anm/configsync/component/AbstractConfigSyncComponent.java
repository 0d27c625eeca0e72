/*
 * Base Swing panel that shows rows of type T in a sortable table, with a quick-search field above
 * it, an optional toolbar, and optional bottom buttons with a status label. The constructor builds
 * the table model from the row class, the table from the model and the search field from the
 * table. It then lays out the panel and starts an asynchronous load. Subclasses supply the data
 * through queryData, which refresh runs on a SwingWorker background thread before endDataLoad
 * applies the result on the event thread. Overridable hooks choose the buttons, border, toolbar
 * label, toolbar buttons, status bar and whether errors raise an alert.
 */
package com.welmerex.biz.anm.configsync.component;

import com.welmerex.biz.anm.configsync.service.IChangeListener;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.search.SearchButtonField;
import com.welmerex.component.table.search.SearchJTextField;
import com.welmerex.component.table.uitl.TableUtils;
import com.welmerex.component.tabletopcomponent.AbstractAnoTableModel;
import com.welmerex.component.tabletopcomponent.IExtraTableTcModel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public abstract class AbstractConfigSyncComponent<T> extends JPanel {

    /**
     * Row class handed to the table model; each constructor assigns it first because
     * createTableModel reads it.
     */
    private Class                          clazz;
    protected ICfgSyncHelper               helper      = Lookup.getDefault()
                                                           .lookup(ICfgSyncHelper.class);
    protected ResourceBundle               resource    = ResourceManager
                                                           .getBundle(AbstractConfigSyncComponent.class);
    protected Logger                       log         = Logger.getLogger(getClass());
    protected JTable                       table;
    protected IExtraTableTcModel<T>            tableModel;
    /** 通知其他面板的数据变化 */
    protected List<IChangeListener>        listeners   = new LinkedList<IChangeListener>();

    private JScrollPane                    scrollPane;
    private JButton[]                      arBottomButtons;
    private JLabel                         lblStatusBarText;
    private JLabel                         lblToolBarText;
    private SearchJTextField               txtQuickFilter;
    private SearchButtonField              panTxtFilter;
    private TableRowSorter<TableModel>     sorter;
    /**
     * Keeps the bottom buttons and the status label in step with the table selection; it is
     * created in initComponents, so it is null before that runs.
     */
    private TableButtonSelectionListener   buttonSelectionListener;

    protected abstract String getMenuPath();

    /**
     * The order is required: the model needs clazz, the table needs the model, the search field
     * needs the table, and initComponents uses all three. This constructor builds the panel with
     * isNe false.
     */
    protected AbstractConfigSyncComponent(Class<T> clazz) {
        this.clazz = clazz;
        this.tableModel = createTableModel();
        this.table = TableUtils.createSortableTable(tableModel);
        this.txtQuickFilter = TableUtils.createSearchField(table);

        initComponents(false);
    }

    /**
     * Same as the one-argument constructor, but passes isNe on to getButtons so a subclass can
     * choose a different bottom button set.
     */
    protected AbstractConfigSyncComponent(Class<T> clazz, boolean isNe) {
        this.clazz = clazz;
        this.tableModel = createTableModel();
        this.table = TableUtils.createSortableTable(tableModel);
        this.txtQuickFilter = TableUtils.createSearchField(table);

        initComponents(isNe);
    }

    /**
     * Runs from the superclass constructor, so the overridable hooks it calls execute before
     * subclass field initializers, and overrides must not depend on subclass fields. Buttons are
     * fetched first because both the selection listener and the bottom panel need them.
     */
    private void initComponents(boolean isNe) {
        arBottomButtons = getButtons(isNe);

        setLayout(new BorderLayout());

        Border border = createBorder();
        if (border != null) {
            setBorder(border);
        }

        // The status label comes from TableUtil for this table and is shared with the selection
        // listener, which writes the row counts into it.
        lblStatusBarText = (JLabel) TableUtil.getTableRowInfo(table);
        buttonSelectionListener = new TableButtonSelectionListener(table, lblStatusBarText,
            arBottomButtons);
        //创建滚动条面板
        scrollPane = JScrollPaneFactory
            .createScrollPane(table, BorderFactory.createEmptyBorder());
        scrollPane.setHorizontalScrollBarPolicy(30);
        // The same adapter is put on both the scroll pane and the table, so clicks on the empty
        // viewport and on rows both reach the adapter built for getMenuPath.
        TreeTableMouseAdapter adapter = new TreeTableMouseAdapter(table, getMenuPath());
        scrollPane.addMouseListener(adapter);
        scrollPane.setHorizontalScrollBarPolicy(30);
        scrollPane.setMinimumSize(new Dimension(300, 150));
        //添加table
        add(scrollPane, BorderLayout.CENTER);
        //添加筛选框
        add(createSearchPanel(), BorderLayout.NORTH);
        //添加Table下面的按钮和状态栏
        if (isTableStatusShow() || (arBottomButtons != null && arBottomButtons.length > 0)) {
            add(createBottomPanel(), BorderLayout.SOUTH);
        }
        MiscUtils.setButtonActionWithPopupMenu(true, table, getMenuPath(), arBottomButtons);
        //按钮状态
        table.getSelectionModel().addListSelectionListener(buttonSelectionListener);
        // An optional subclass listener is registered alongside the button-state listener; a null
        // return means none is added.
        if (getListSelectionListener() != null) {
            table.getSelectionModel().addListSelectionListener(getListSelectionListener());
        }
        table.addMouseListener(adapter);
        //加载数据
        refresh(null);
        //总行数和被选中行数
        updateTotalRows();
    }

    public ListSelectionListener getListSelectionListener() {
        return null;
    }

    public void addChangeListener(IChangeListener listener) {
        listeners.add(listener);
    }

    protected void initButtonsEnable() {
    }

    protected javax.swing.border.Border createBorder() {
        return BorderFactory.createEtchedBorder();
    }

    /**
     * Builds the generic AbstractAnoTableModel for the row class; the unchecked cast is what makes
     * it typed to T.
     */
    private IExtraTableTcModel<T> createTableModel() {
        return (IExtraTableTcModel) new AbstractAnoTableModel(clazz);
    }

    private JPanel createSearchPanel() {
        lblToolBarText = JLabelFactory.createLabel();
        lblToolBarText.setHorizontalAlignment(SwingConstants.RIGHT);
        panTxtFilter = new SearchButtonField(txtQuickFilter);

        JPanel panTop = new JPanel();

        // Lays the parts out horizontally with an 8-pixel gap. FIX parts keep their preferred
        // width while the VARY label takes the remaining space, which pushes the search field to
        // the right edge.
        JideBoxLayout boxLayout = new JideBoxLayout(panTop, BoxLayout.X_AXIS, 8);
        panTop.setLayout(boxLayout);

        // The label and the toolbar are added only when their hooks return non-null; an empty
        // toolbar list still produces an empty toolbar.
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
        List<AbstractButton> btns = getToolBarButtons();
        if (btns != null) {
            for (AbstractButton btn : btns) {
                panToolbar.add(btn);
            }
        }
        return panToolbar;
    }

    private JPanel createBottomPanel() {

        // Six pixels of left padding keep the status text off the panel edge.
        lblStatusBarText.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        JPanel panBtn = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));

        if (arBottomButtons != null && arBottomButtons.length > 0) {
            for (JButton btn : arBottomButtons) {
                if (btn != null) {
                    panBtn.add(btn);
                }
            }
            // Registered only when buttons exist: any model change recomputes the button state.
            // When the change fires on another thread, the update is moved to the event thread,
            // because Swing components must be touched there.
            tableModel.addTableModelListener(new TableModelListener() {

                @Override
                public void tableChanged(TableModelEvent e) {
                    if (SwingUtilities.isEventDispatchThread()) {
                        buttonSelectionListener.updateButtonState();
                    } else {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                buttonSelectionListener.updateButtonState();
                            }
                        });
                    }
                }
            });
        }

        // Four columns: the status label goes in column 1 and the buttons in column 4. The growing
        // column 3 between them pushes the buttons right, and column 2 stays empty.
        FormLayout formLayout = new FormLayout("p, p, fill:pref:grow, p", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Without the status bar the label is left out, but the button panel is still placed in
        // column 4.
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
    protected JButton[] getButtons(boolean isNe) {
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
    protected List<AbstractButton> getToolBarButtons() {
        return null;
    }

    /**
     * Each call creates a fresh Vector that queryData fills on a background thread. done then runs
     * on the event thread, so endDataLoad can update the model and Swing components. If queryData
     * throws, the exception surfaces from get as an ExecutionException, is only logged, and
     * endDataLoad is not called.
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
     * Subclass hook that fills data with rows of T for param, which may be null, and returns an
     * ErrorCode. It runs off the event thread, so it must not touch Swing components.
     */
    protected abstract ErrorCode queryData(Object param, Vector data);

     /**
      * On success the rows replace the model's contents. On failure an alert is shown unless
      * isAlertErrorCode is overridden to return false. initButtonsEnable runs in both cases.
      */
     protected void endDataLoad(ErrorCode errorCode, Vector<T> vevObj) {

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if (tableModel == null) {
                tableModel = createTableModel();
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
     * Empties the model by setting an empty Vector and calls destroy on the search field.
     */
    public void close() {
        tableModel.setDataOnRefresh(new Vector<T>());
        txtQuickFilter.destroy();
    }

    /**
     * Enabling lets the selection listener recompute each button from the current selection;
     * disabling turns every non-null bottom button off regardless of the selection.
     */
    public void updateEnable(boolean enable) {
        table.setEnabled(enable);
        if (enable) {
            buttonSelectionListener.updateButtonState();
        } else if (arBottomButtons != null && arBottomButtons.length > 0) {
            for (JButton button : arBottomButtons) {
                if (button != null) {
                    button.setEnabled(false);
                }
            }
        }
    }
}
