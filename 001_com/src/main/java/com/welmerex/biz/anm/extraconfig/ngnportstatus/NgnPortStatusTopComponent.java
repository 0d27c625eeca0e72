/*
 * Shows a grid of lamp icons giving each port's status on each slot of one network element,
 * refreshed every 10 seconds. At construction the layout is built, a slot-to-board map is read
 * once, and a daemon timer starts. Each tick runs queryData on the timer thread, which groups the
 * query's port rows by slot and passes them to updateTable on the event thread. Selecting a cell
 * writes that port's slot, port and status into a label under the grid, using the same
 * getPortStatusTip text that StatusLampCellRenderer uses for tooltips. The stop button and closing
 * the component cancel the timer, and the start button makes a new one.
 */
package com.welmerex.biz.anm.extraconfig.ngnportstatus;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.ToolBarFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class NgnPortStatusTopComponent extends TopComponent {

    private BusinessBean businessBean;

    private FHTable table;

    private NormalTableModel tableModel;

    /**
     * Created in getTableBottomPanel; updateStatus writes the selected port's description here.
     */
    private JLabel tipLabel;

    /**
     * A new Timer is made on each startTask, since a cancelled java.util.Timer cannot schedule
     * again; stopTask cancels whichever one is current.
     */
    private Timer timer;

    protected static final ResourceBundle BUNDLE = NbBundle
            .getBundle(NgnPortStatusTopComponent.class);

    /**
     * Maps a port status code from the query to its localized name; getPortStatusTip falls back to
     * status.empty for codes with no entry.
     */
    private static final Map<Integer, String> PORT_STATUS_MAP = Maps
            .newHashMap();

    /**
     * Slot number to board, filled once at construction; updateTable takes each row's slot label
     * from the board's display name.
     */
    private Map<Integer, BoardBean> slotToBoardMap = Maps.newHashMap();

    static {
        PORT_STATUS_MAP.put(0, BUNDLE.getString("status.idle"));// idle
        PORT_STATUS_MAP.put(1, BUNDLE.getString("status.offhook"));// offhook
        PORT_STATUS_MAP.put(2, BUNDLE.getString("status.ringing"));// ringing
        PORT_STATUS_MAP.put(3, BUNDLE.getString("status.activated"));// activated
        PORT_STATUS_MAP.put(4, BUNDLE.getString("status.deactive"));// deactive
        PORT_STATUS_MAP.put(5, BUNDLE.getString("status.locked"));// locked
        PORT_STATUS_MAP.put(6, BUNDLE.getString("status.testing"));// testing
        PORT_STATUS_MAP.put(7, BUNDLE.getString("status.notConfigured"));// notConfigured
        PORT_STATUS_MAP.put(8, BUNDLE.getString("status.faulty"));// faulty
    }

    public NgnPortStatusTopComponent(BusinessBean businessBean) {
        this.businessBean = businessBean;
        initComponent();
    }

    private void initComponent() {
        setLayout(new BorderLayout());
        setName(businessBean.getConfigName());

        add(createToolbar(), BorderLayout.NORTH);
        // This creates table, tableModel and tipLabel. The timer's first run is immediate and its
        // results use all three, so startTask has to stay after this call.
        add(createTablePanel(), BorderLayout.CENTER);
        add(createTipPanel(), BorderLayout.SOUTH);

        // Build the slot-to-board map for the current NE
        refreshNeToSlotAndBoardMap();

        // Start the periodic refresh
        startTask();
    }

    private Component createToolbar() {
        JToolBar toolbar = ToolBarFactory.createToolBar();
        JButton startButton = JButtonFactory.createToolButton(
                IconFactory.getImageIcon("com/welmerex/biz/anm/icons/start.gif"),
                BUNDLE.getString("tip.start"));
        // Refresh is already running, so start is disabled initially
        startButton.setEnabled(false);
        final JButton stopButton = JButtonFactory.createToolButton(
                IconFactory.getImageIcon("com/welmerex/biz/anm/icons/stop.gif"),
                BUNDLE.getString("tip.stop"));
        // Start and stop enable each other, so a second timer is not started while one runs, and
        // the timer field holds the one stopTask cancels.
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                startButton.setEnabled(false);
                stopButton.setEnabled(true);
                startTask();
            }
        });
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                startButton.setEnabled(true);
                stopButton.setEnabled(false);
                stopTask();
            }
        });

        toolbar.add(startButton);
        toolbar.add(stopButton);

        toolbar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                Color.GRAY));
        return toolbar;
    }

    private void startTask() {
        // Daemon thread, so a running refresh does not keep the JVM alive on its own.
        timer = new Timer("ngnPortStatusThread", true);

        // Runs every 10 seconds, the first run immediately
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                queryData();
            }
        }, 0, 10 * 1000);
    }

    private void queryData() {
        // These index into the query result's first table and are unrelated to the grid's own
        // column layout.
        int mainTableIndex = 0;
        int slotNoCol = 0;// slot number column index
        int portNoCol = 1;// port number column index
        int statusCol = 6;// port status column index
        // Port status beans grouped by slot number
        ArrayListMultimap<Integer, PortStatusBean> slotToPortBeanMap = ArrayListMultimap
                .create();

        // Filled by BizTableUtil.queryData; if nothing is read from it, the map below stays empty.
        PageDataBean outPageDataBean = new PageDataBean();
        ErrorCode errorCode = BizTableUtil.queryData(false, businessBean,
                outPageDataBean);

        // On failure an alert is shown, and the empty map still goes to updateTable below, so the
        // grid is cleared rather than keeping the previous results.
        if (errorCode != null && ErrorCodeUtil.isSuccess(errorCode)) {
            if (outPageDataBean != null
                    && outPageDataBean.getTableData(mainTableIndex) != null) {
                TableDataBean tableDataBean = outPageDataBean
                        .getTableData(mainTableIndex);
                // Each node is one port row. ArrayListMultimap keeps a slot's rows in query order
                // and keeps repeats, and that order decides their column order in the grid.
                for (NodeDataBean rowDataBean : tableDataBean.getNodeData()
                        .getNodes()) {
                    PortStatusBean portBean = new PortStatusBean();
                    int slotNo = BizTableUtil.getIntegerValue(rowDataBean
                            .getChildAt(slotNoCol));
                    int portNo = BizTableUtil.getIntegerValue(rowDataBean
                            .getChildAt(portNoCol));
                    int status = BizTableUtil.getIntegerValue(rowDataBean
                            .getChildAt(statusCol));
                    portBean.setBoardNo(slotNo);
                    portBean.setPortNo(portNo);
                    portBean.setStatus(status);
                    slotToPortBeanMap.put(slotNo, portBean);
                }
            }
        } else {
            ErrorCodeUtil.showAlertMsg(errorCode);
        }

        // The grid is rebuilt on the event thread, as this runs on the timer's thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Read before updateTable, which clears the model and the selection.
                int rowIndex = table.getSelectedRow();
                int colIndex = table.getSelectedColumn();
                updateTable(slotToPortBeanMap);
                // Restore the selection made before the refresh, if the new grid still has that row
                if ((rowIndex != -1) && (colIndex != -1) && (rowIndex < table.getRowCount())) {
                    table.setRowSelectionInterval(rowIndex, rowIndex);
                    table.setColumnSelectionInterval(colIndex, colIndex);
                    updateStatus();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    private List<PortStatusBean> producePortStatusBeans(int slotNo,
            int portCount) {
        List<PortStatusBean> beans = Lists.newArrayList();
        Random random = new Random();
        for (int i = 0; i < portCount; i++) {
            PortStatusBean portBean = new PortStatusBean();
            portBean.setBoardNo(slotNo);
            portBean.setPortNo(i + 1);
            portBean.setStatus(random.nextInt(8));
            beans.add(portBean);
        }
        return beans;
    }

    /**
     * Rebuilds every row from scratch and changes the model the table shows, so it runs on the
     * event thread. Example: a slot with 48 port beans gives a row labeled "<board> (1~32)" with
     * beans 1 to 32 and a row labeled "<board> (33~48)" with beans 33 to 48. A slot with 20 beans
     * gives one "(1~32)" row with 20 port cells.
     */
    private void updateTable(
            ListMultimap<Integer, PortStatusBean> slotToPortBeanMap) {
        // Clear the data of the previous query
        clearTable();
        table.clearSelection();

        // Show slots in ascending order
        List<Integer> slotList = new ArrayList<Integer>();
        for (Integer slot : slotToPortBeanMap.keySet()) {
            slotList.add(slot);
        }
        Collections.sort(slotList);
        for (Integer slot : slotList) {
            List<PortStatusBean> portStatusBeans = slotToPortBeanMap.get(slot);
            if (!MiscUtils.isNullOrEmpty(portStatusBeans)) {
                // More than 32 ports: split into two rows
                if (portStatusBeans.size() > 32) {
                    Vector rowVector1 = new Vector();

                    String slotInfo = slotToBoardMap.get(slot)
                            .getBoardDisplayName()
                            + " (1~32)";
                    rowVector1.add(slotInfo);
                    // Lists.partition cuts the beans into chunks of 32, and chunk 0 fills the
                    // first row after the label cell. Beans therefore take columns in query order,
                    // not by port number.
                    rowVector1.addAll(Lists.partition(portStatusBeans, 32)
                            .get(0));

                    tableModel.addRow(rowVector1);

                    Vector rowVector2 = new Vector();
                    String slotInfo2 = slotToBoardMap.get(slot)
                            .getBoardDisplayName()
                            + " (33~64)";
                    // Boards with 48 ports in total
                    if (portStatusBeans.size() == 48) {
                        slotInfo2 = slotToBoardMap.get(slot)
                                .getBoardDisplayName()
                                + " (33~48)";
                    }
                    rowVector2.add(slotInfo2);
                    // Chunk 1 holds beans 33 to 64; the second row carries only this chunk.
                    rowVector2.addAll(Lists.partition(portStatusBeans, 32)
                            .get(1));

                    tableModel.addRow(rowVector2);
                } else {
                    // At most 32 ports: a single row
                    Vector rowVector = new Vector();

                    // The label says 1~32 even when the slot has fewer ports.
                    String slotInfo = slotToBoardMap.get(slot)
                            .getBoardDisplayName()
                            + " (1~32)";
                    rowVector.add(slotInfo);
                    rowVector.addAll(portStatusBeans);

                    tableModel.addRow(rowVector);
                }
            }
        }
    }

    /**
     * Cancelling stops future runs; a queryData already running finishes and still posts its
     * update.
     */
    private void stopTask() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private Component createTablePanel() {
        JPanel tablePanel = new JPanel(new BorderLayout());

        // The first port column's header is the portNo text with 1 appended, then 2 to 32 follow.
        // That gives the slot column plus 32 port columns, matching the 32-bean split in
        // updateTable.
        List<String> columnNames = Lists.newArrayList(BUNDLE.getString("slotNo"),
                BUNDLE.getString("portNo") + 1);

        for (int i = 1; i < 32; i++) {
            columnNames.add(String.valueOf(i + 1));
        }

        // Cells are read-only; only updateTable rewrites the grid.
        tableModel = new NormalTableModel() {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;

            }
        };

        tableModel.setColumnIdentifiers(columnNames.toArray());
        table = new FHTable(tableModel);

        // Renderers and widths are set once here; they hold because the identifiers above fix the
        // column set.
        initTableSetting();
        initTableListener();

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(table);

        tablePanel.add(scrollPane, BorderLayout.CENTER);
        tablePanel.add(getTableBottomPanel(), BorderLayout.SOUTH);

        return tablePanel;
    }

    private void initTableSetting() {
        table.setRowHeight(20);
        table.setAutoResizeMode(5);
        // Single selection with cell selection on lets the user pick exactly one port cell, which
        // updateStatus describes.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(true);
        // Column widths and status lamp renderers for the port columns
        for (int col = 0; col < table.getColumnCount(); col++) {
            // slot column
            if (col == 0) {
                table.getColumnModel().getColumn(col).setPreferredWidth(100);
            }
            // first port column
            else if (col == 1) {
                table.getColumnModel().getColumn(col).setPreferredWidth(50);
                table.getColumnModel().getColumn(col)
                        .setCellRenderer(new StatusLampCellRenderer());
            } else {
                table.getColumnModel().getColumn(col).setPreferredWidth(30);
                table.getColumnModel().getColumn(col)
                        .setCellRenderer(new StatusLampCellRenderer());
            }
        }
    }

    private void initTableListener() {
        // Both the row and the column selection models are watched, because moving to another cell
        // in the same row changes only the column selection.
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        updateStatus();
                    }
                });

        table.getColumnModel().getSelectionModel()
                .addListSelectionListener(new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        updateStatus();
                    }
                });
    }

    /**
     * The slot column holds a String and cells past a row's last bean hold no bean, so both get a
     * blank tip.
     */
    private void updateStatus() {
        if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1) {
            Object obj = table.getValueAt(table.getSelectedRow(),
                    table.getSelectedColumn());
            if (obj instanceof PortStatusBean) {
                PortStatusBean bean = (PortStatusBean) obj;
                tipLabel.setText(getPortStatusTip(bean));
            } else {
                tipLabel.setText(" "); //$NON-NLS-1$
            }
        } else {
            tipLabel.setText(" "); //$NON-NLS-1$
        }
    }

    /**
     * Shared with StatusLampCellRenderer for cell tooltips. Example: board 3, port 5, status 2
     * gives the slotNo text and ": 3; ", the portNo text and ": 5; ", then the portStatus text, ":
     * " and the status.ringing text. A code with no map entry, such as 9, uses the status.empty
     * text.
     */
    public static String getPortStatusTip(PortStatusBean portStatusBean) {
        String portStatus = PORT_STATUS_MAP.get(portStatusBean.getStatus());

        if (MiscUtils.isNullOrEmpty(portStatus)) {
            portStatus = BUNDLE.getString("status.empty");
        }

        return BUNDLE.getString("slotNo") + ": " + portStatusBean.getBoardNo() + "; " + BUNDLE.getString("portNo") + ": "
                + portStatusBean.getPortNo() + "; " + BUNDLE.getString("portStatus") + ": " + portStatus;

    }

    private JComponent getTableBottomPanel() {
        JPanel labelPanel = new JPanel();
        labelPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                Color.GRAY));
        labelPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));

        // Must exist before any selection or refresh calls updateStatus; createTablePanel runs
        // before startTask, which ensures that.
        tipLabel = new JLabel();
        labelPanel.add(tipLabel);
        return labelPanel;
    }

    private Component createTipPanel() {
        return new StatusTipPanel();
    }

    @Override
    protected void componentClosed() {
        // Cancels the refresh so no further queries or table updates are scheduled after the
        // window closes.
        stopTask();
        super.componentClosed();
    }

    private void clearTable() {
        int count = tableModel.getRowCount();

        // Removes from the last row down so the rows not yet removed keep their indices.
        for (int i = count - 1; i >= 0; i--) {
            tableModel.removeRow(i);
        }
        tableModel.fireTableDataChanged();
    }

    /**
     * Runs once on the constructing thread and blocks on data model queries. Boards of every shelf
     * of the element go into one map keyed by slot number, so a later shelf's board with the same
     * slot number replaces an earlier one. Any exception is logged, and the map keeps whatever was
     * added before it.
     */
    private void refreshNeToSlotAndBoardMap() {
        try {
            IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);

            List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(
                    ClientInfoFactory.create(0), businessBean.getNeID());

            for (ShelfBean shelfBean : shelfs) {
                List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(
                        ClientInfoFactory.create(0), shelfBean.getShelfId());
                for (BoardBean boardBean : boardBeans) {
                    slotToBoardMap.put(boardBean.getSlotNo(), boardBean);
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
}
