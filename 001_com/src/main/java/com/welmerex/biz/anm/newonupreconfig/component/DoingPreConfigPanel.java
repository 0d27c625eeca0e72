/*
 * Shows the pre-configuration jobs that are currently executing in a filterable table, loads them
 * once a helper is set, and keeps them current through later calls. createCenterPanel builds the
 * model from the executing element and shows it through the quick filter field's display model.
 * Two listeners refresh the row-selection state: one on any display change, and one on updates to
 * the underlying model, which also resets the custom filter. setHelper runs a background query
 * that passes this panel as the callback, then subscribes for messages if that has not started.
 * addDataToTable and refreshTable change the model under one shared lock, and colsePanel detaches
 * the listeners added while building the table.
 */
package com.welmerex.biz.anm.newonupreconfig.component;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.autoinspection.task.LinkerCellRender;
import com.welmerex.biz.anm.newonupreconfig.table.LableCellEditor;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTable;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableElement;
import com.welmerex.biz.anm.newonupreconfig.table.OnuPreConfigTableModel;
import com.welmerex.biz.anm.newonupreconfig.table.TableCellRender;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MyQuickTableFilterField;
import com.welmerex.component.controls.TableButtonSelectionListener;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.newonuprefonfig.AbstractDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigCallBack;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigHelper;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VecDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.filter.Filter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.openide.util.Exceptions;

public class DoingPreConfigPanel extends AbstractInfoPanel implements IOnuPreConfigCallBack {

    private OnuPreConfigTable table;
    private OnuPreConfigTableModel tableModel;
    private TableButtonSelectionListener tabSelectionListener;
    private TableModelListener tableModelListener1;
    private TableModelListener tableModelListener2;
    private LableCellEditor lableCellEditor;
    /**
     * Guards the model in addDataToTable and refreshTable so a batch insert and a single update or
     * delete never interleave.
     */
    private final Object lockObject = new Object();

    /**
     * Indices into the table's column model; if the model's columns change, these must change with
     * them.
     */
    private final static int SLOT_NO_INDEX = 2;
    private final static int PON_NO_INDEX = 3;
    private final static int ONU_NO_INDEX = 4;
    /**
     * The only column marked editable; it gets the link renderer and the label cell editor.
     */
    private final static int CONFIG_ITEMS_INDEX = 10;
    private final static int CURRENT_INFO_INDEX = 11;

    public DoingPreConfigPanel() {
        setLayout(new BorderLayout());
        initPanel();
    }

    @Override
    protected void initPanel() {
        // The south panel is built before the center panel: createSouthPanel calls initLabels, and
        // createCenterPanel hands bottomLable to the selection listener, so keep this order unless
        // those labels are set up elsewhere.
        JComponent cmdComponent = super.createCmdPanel();
        JComponent southComponent = createSouthPanel();
        JComponent tableComponent = createCenterPanel();
        add(cmdComponent, BorderLayout.NORTH);
        add(tableComponent, BorderLayout.CENTER);
        add(southComponent, BorderLayout.SOUTH);
    }

    @Override
    protected JComponent createCenterPanel() {
        table = new OnuPreConfigTable();
        // No buttons are tied to the row selection here.
        tabSelectionListener = new TableButtonSelectionListener(table, bottomLable, new JButton[]{});
        table.getSelectionModel().addListSelectionListener(tabSelectionListener);
        OnuPreConfigTableElement element = OnuPreConfigUtil.createElement(OnuPreConfigProvider.EXECUTING_NAME);
        tableModel = new OnuPreConfigTableModel(element);
        // The filter field wraps tableModel, and the table shows the field's display model, so
        // view rows are filtered rows and not raw model rows.
        quickTableFilterField.setTableModel(tableModel);
        tableModelListener1 = (TableModelEvent e) -> {
            if (e.getSource() instanceof TableModel) {
                tabSelectionListener.updateRowSelectedState();
            }
        };
         quickTableFilterField.getDisplayTableModel().addTableModelListener(tableModelListener1);
        table.setModel(quickTableFilterField.getDisplayTableModel());

        // Listens on the underlying model and reacts to UPDATE events only; inserts and deletes
        // pass through to listener 1 via the display model.
        tableModelListener2 = (TableModelEvent e) -> {
            if (TableModelEvent.UPDATE != e.getType()) {
                return;
            }
            Filter filter = quickTableFilterField.getFilter();
            if (filter instanceof MyQuickTableFilterField.MyFieldTableFilter) {
                ((MyQuickTableFilterField.MyFieldTableFilter) filter).reset();
            }
            tabSelectionListener.updateRowSelectedState();
        };
        tableModel.addTableModelListener(tableModelListener2);
        tableModel.setEditableRow(CONFIG_ITEMS_INDEX);
        // Sets the initial selection state while the model is still empty.
        tabSelectionListener.updateRowSelectedState();

        Integer[] colindex = {SLOT_NO_INDEX, PON_NO_INDEX, ONU_NO_INDEX, CURRENT_INFO_INDEX};
        for (Integer integer : colindex) {
            // Columns are looked up by position in the view's column model, which holds because
            // nothing can reorder them before this runs.
            TableColumn resultColumn = table.getColumnModel().getColumn(integer);
            resultColumn.setCellRenderer(new TableCellRender());
        }
        TableColumn column = table.getColumnModel().getColumn(CONFIG_ITEMS_INDEX);
        column.setCellRenderer(new LinkerCellRender());
        // The helper here is whatever the superclass holds at construction; setHelper later pushes
        // the real helper into this editor.
        lableCellEditor = new LableCellEditor(table, CONFIG_ITEMS_INDEX, helper, WindowUtil.getCurrentComponent());
        column.setCellEditor(lableCellEditor);

        table.setDefaultColWidth();
        table.setPopuMenu(null);
        JScrollPane scrollPane = JScrollPaneFactory.createScrollPane(table);
        // Clicks on the empty viewport area below the rows also reach the table's mouse handler.
        scrollPane.addMouseListener(table.getMouseAdapter());

        return scrollPane;
    }

    @Override
    protected JComponent createSouthPanel() {
        super.initLabels();

        // Four columns: status label, second status label, a growing empty filler, and the
        // right-aligned buttons panel, which pushes the buttons to the far edge.
        FormLayout formLayout = new FormLayout("p, p, fill:pref:grow, p", "p");
        PanelBuilder builder = new PanelBuilder(formLayout);
        CellConstraints cc = new CellConstraints();
        builder.setBorder(new EmptyBorder(0, 0, 0, 0));
        buttonsPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        builder.add(bottomLable, cc.xy(1, 1));
        builder.add(lblStatusBarText2, cc.xy(2, 1));
        builder.add(buttonsPanel, cc.xy(4, 1));

        JPanel result = builder.getPanel();
        UIUtil.setBorder(result, 6, 0, 6, 6);

        return result;
    }

    /**
     * Unwraps each bean, then replaces the data when the model has no rows or appends when it has
     * some; for example, 0 rows gives setReservedData and 5 rows gives addReservedDatas.
     */
    public void addDataToTable(List<VecDataBean> dataBeans) {
        List<OnuAuthorizDataBean> listDataBeans = new ArrayList<>();

        synchronized (lockObject) {
            for (VecDataBean dataBean : dataBeans) {
                listDataBeans.add(dataBean.getDataBean());
            }
            if (tableModel.getRowCount() > 0) {
                tableModel.addReservedDatas(listDataBeans);
            } else {
                tableModel.setReservedData(listDataBeans);
            }
        }
    }

    /**
     * isDelete true removes the matching entry; false updates it in place.
     */
    public void refreshTable(VecDataBean dataBean, boolean isDelete) {
        AbstractDataBean absDataBean = dataBean.getDataBean();
        synchronized (lockObject) {
            if (isDelete) {
                tableModel.deletData(absDataBean);
            } else {
                tableModel.updateData(absDataBean);
            }
        }

    }

    @Override
    public void setHelper(IOnuPreConfigHelper helper) {
        super.setHelper(helper);
        lableCellEditor.setHelper(helper);
        // The same client info is used for the query and for the later subscription.
        ClientInfoBean clientInfo = ClientInfoFactory.create(800230);
        new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                List<VecDataBean> listbBeans = new ArrayList<>();
                // Progress starts on the worker thread; done() stops it on the event thread.
                startProcesshandle(bundle.getString("isQuerying"));
                // Passes this panel as the callback, so results can arrive through addDataToTable
                // and refreshTable, while the returned code reports success or failure.
                return helper.queryExecutingConfig(clientInfo, listbBeans, DoingPreConfigPanel.this);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        String errorCodeMsg = ErrorCodeUtil.getErrorCodeMsg(errorCode);
                        JideOptionPaneFactory.createMessageDialog(errorCodeMsg, WindowUtil.getCurrentComponent());
                    }

                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                    // Restores the interrupt flag that get() cleared when it threw.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException ex) {
                    Exceptions.printStackTrace(ex);
                } finally {
                    // Runs whether the query succeeded, failed or threw, so progress always stops
                    // and a subscription is made if none has started.
                    stopProcesshandle();
                    if (!helper.isSubscribeStarted()) {
                        helper.subscribeMessage(clientInfo);
                    }
                }
            }
        }.execute();

    }

    /**
     * Undoes the listener registrations from createCenterPanel and stops any running progress.
     */
    public void colsePanel() {
        table.getSelectionModel().removeListSelectionListener(tabSelectionListener);
        tableModel.removeTableModelListener(tableModelListener2);
        quickTableFilterField.getDisplayTableModel().removeTableModelListener(tableModelListener1);
        stopProcesshandle();
    }
}
