/*
 * Shows RTP video quality results for one network element and instance in a NetBeans window with
 * two read-only tables: a main table with one row per merged result and a detail table with the
 * per-interval RTP rows of the selected result. queryData starts a background SwingWorker that
 * fills a result list through the IIptvHelper found by Lookup. On the event thread, mergeDatas
 * groups the results by instance id, each merged bean becomes a 16-value main row, and the first
 * bean's rows fill the detail table. A main-table row index equals its index in dataList, which
 * the click handler relies on to pick detail rows. startQuery and endQuery bracket each query by
 * disabling the refresh button and running a progress handle, and a label reports selection and
 * row counts for the table last clicked.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.IIptvHelper;
import com.welmerex.interfaces.anm.iptv.RtpQualityResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Hosted by the NetBeans window system; the constructor builds the whole UI and starts the first
 * query at once, so the window opens already loading.
 */
public class RTPVideoComponent extends TopComponent {

    /**
     * 资源国际化
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(RTPVideoComponent.class);


    private JTable mainTable = null;

    private JTable subTable = null;

    private DefaultTableModel mainTableModel = new DefaultTableModel();

    private DefaultTableModel subTableModel = new DefaultTableModel();

    private TreeTableMouseAdapter mainTableMouseAdapter;
    private TreeTableMouseAdapter subTableMouseAdapter;

    private JScrollPane centerScrollPane = null;

    private JScrollPane southScrollPane = null;

    /**
     * 表格列名
     */
    private Vector mainColumnNames = new Vector();

    private Vector subColumnNames = new Vector();

    /**
     * 表格数据
     */
    private Vector mainTableData = new Vector();

    private Vector subTableData = new Vector();


    /**
     * tip标签
     */
    private JLabel tipLabel;

    /**
     * 刷新按钮
     */
    private JButton button = JButtonFactory.createButton(bundle.getString("refresh"));

    /**
     * 网元ID
     */
    private int neID;

    private int vlanID;

    private String dstIP;

    private int dstPortNo;

    /**
     * Drop threshold used by handleErrormsg; -1 is the initial value and makes isErrorData report
     * no error, so nothing is compared until a real threshold is loaded.
     */
    private int dropNum = -1;

    /**
     * rtp上一次的错误报文阈值
     */
    private int errorNum = -1;

    /**
     * rtp上一次的重复报文阈值
     */
    private int dupNum = -1;
    /**
     * 视频通道Id
     */
    protected int instanceId;

    private ProgressHandle processHandle;

    /**
     * Merged results in the same order as the rows of mainTableData, so a main-table row index can
     * be used directly as an index into this list.
     */
    List<RtpQualityResultBean> dataList = new ArrayList<RtpQualityResultBean>();

    /**
     * Row vectors per port category that handleInfo scans; done() clears all three before it
     * rebuilds the main rows.
     */
    private Vector upLinkData = new Vector();

    private Vector ponData = new Vector();

    private Vector onuPortData = new Vector();

    private StringBuilder showText = new StringBuilder();

    /**
     * Identifiers are stored before initUI because initUI calls queryData, which reads neID and
     * instanceId on the worker thread.
     */
    public RTPVideoComponent(int neId, int instanceId, int vlanId, String dstIp, int dstPortNO, NodeDataBean rowData) {

        neID = neId;
        this.instanceId = instanceId;
        vlanID = vlanId;
        dstIP = dstIp;
        dstPortNo = dstPortNO;
        initUI();
        initListener();
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        mainTable = new JTable() {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }

            // Renderer components are shared between cells, so the background is set for every
            // cell, selected or not, to keep one cell's colour from carrying over to the next.
            @Override
            public Component prepareRenderer(TableCellRenderer renderer,
                                             int row, int column) {
                Component comp = super.prepareRenderer(renderer, row, column);
                boolean isSelect = isCellSelected(row, column);
                if (isSelect) {
                    comp.setBackground(mainTable.getSelectionBackground());
                    return comp;
                } else {
                    comp.setBackground(mainTable.getBackground());
                    return comp;
                }

            }
        };
        // Styling is applied before the model is set; column widths come later in setTableCol,
        // once the columns exist.
        initTable(mainTable);
        mainTable.setModel(mainTableModel);

        subTable = new JTable() {
            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        initTable(subTable);
        subTable.setModel(subTableModel);

        // Must run before the scroll panes are built, so both tables already have their columns
        // and widths.
        setTableCol();

        // One stretching column between 1dlu margins; the rows split extra height evenly between
        // the main table and the detail table (at least 80px), with a preferred-size row at the
        // bottom for the tip label and refresh button.
        FormLayout formLayout = new FormLayout(
                "1dlu,f:10dlu:g,1dlu",
                "3dlu,f:10dlu:g(0.5),3dlu,f:80px:g(0.5),3dlu,p,3dlu");
        setLayout(formLayout);
        CellConstraints cc = new CellConstraints();
        tipLabel = new JLabel();
        centerScrollPane = JScrollPaneFactory.createScrollPane(mainTable);
        centerScrollPane.setName("centerScrollPane");
        southScrollPane = JScrollPaneFactory.createScrollPane(subTable);
        JPanel buttonPanel = createButtonPanel();
        JPanel centerPanel = JPanelFactory.createPanel(new BorderLayout());
        centerPanel.add(tipLabel, BorderLayout.WEST);
        centerPanel.add(buttonPanel);

        add(centerScrollPane, cc.xy(2, 2));
        add(southScrollPane, cc.xy(2, 4));
        add(centerPanel, cc.xy(2, 6));
        // Listeners are attached before queryData so that clicks during the first load already
        // update the tip label.
        addPopuMenu();
        queryData();
        updateTipInfo(0);
    }

    /**
     * AUTO_RESIZE_OFF makes the preferred widths set later stick and gives the tables horizontal
     * scrolling instead of squeezing 16 columns into the view.
     */
    private void initTable(JTable table) {
        MiscUtils.setTableHeight(table);
        table.setShowVerticalLines(false);
        table.setGridColor(new Color(214, 211, 206));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * 给table添加popu菜单
     */
    private void addPopuMenu() {

        //给列表添加监听器
        mainTableMouseAdapter = new TreeTableMouseAdapter(mainTable, "", true) {

            // The tip label is refreshed on every click, even when no detail rows follow.
            @Override
            public void mouseClicked(MouseEvent e) {
                updateTipInfo(0);
                Object instance = e.getSource();
                // The same adapter also listens on the scroll pane, whose clicks have a
                // JScrollPane source; this check limits the detail lookup to clicks on the table
                // itself.
                if (instance instanceof JTable) {
                    //获取table信息
                    int selectedRow = mainTable.getSelectedRow();
                    if (selectedRow < 0) {
                        return;
                    }
                    // Works because main rows are built from dataList in order and the table has
                    // no sorter; row 2 shows dataList.get(2)'s RTP rows.
                    subTableData = dataList.get(selectedRow).getRtpData();
                    updateSubTableDatas();
                }
            }

        };
        mainTable.addMouseListener(mainTableMouseAdapter);
        centerScrollPane.addMouseListener(mainTableMouseAdapter);
        subTableMouseAdapter = new TreeTableMouseAdapter(subTable, "", true) {
            @Override
            public void mouseClicked(MouseEvent e) {
                updateTipInfo(1);
            }
        };
        subTable.addMouseListener(subTableMouseAdapter);
        southScrollPane.addMouseListener(subTableMouseAdapter);

    }

    /**
     * Detaches the four listeners added in addPopuMenu; called from componentClosed.
     */
    private void removeMouseListener() {
        mainTable.removeMouseListener(mainTableMouseAdapter);
        centerScrollPane.removeMouseListener(mainTableMouseAdapter);
        subTable.removeMouseListener(subTableMouseAdapter);
        southScrollPane.removeMouseListener(subTableMouseAdapter);
    }

    /**
     * 监听处理
     */
    private void initListener() {
        button.addActionListener(e -> {
            queryData();
            // queryData only starts the worker and returns, so handleInfo here reads the category
            // vectors as they stand before the new results arrive.
            if (dropNum != -1) {
                handleInfo();
            }
        });

    }

    private void handleInfo() {
        // The three thresholds are read from the dialog's shared map under fixed keys; a missing
        // key unboxes null and throws NullPointerException.
        Map<String, Integer> datas = SetVedioTableThresholdDialog.data;
        dropNum = datas.get("value1");
        errorNum = datas.get("value2");
        dupNum = datas.get("value3");
        // showText is rebuilt from scratch on each call: a header with VLAN, destination IP and
        // port, then one block per port category that has runs over a threshold.
        showText = new StringBuilder();
        showText.append("视频Vlan:").append(vlanID).append(",");
        showText.append("目的IP:").append(dstIP).append(",");
        showText.append("目的端口号:").append(dstPortNo);
        showText.append("\n");
        handleErrormsg("上联口：", upLinkData);
        handleErrormsg("PON口：", ponData);
        handleErrormsg("ONU端口：", onuPortData);
        mainTableModel.fireTableDataChanged();
    }

    /**
     * 创建按钮区域
     *
     * @return panel
     */
    private JPanel createButtonPanel() {
        JPanel panel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(button);
        return panel;
    }


    /**
     * 查询数据
     */
    public void queryData() {
        // Disables the button and starts the progress handle before any data is touched, so a
        // second query cannot start while this one runs.
        startQuery();
        // Both tables' data are emptied before the worker starts; if the query fails, they stay
        // empty.
        mainTableData.clear();
        subTableData.clear();
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            ErrorCode error = null;
            List<RtpQualityResultBean> results = new ArrayList<RtpQualityResultBean>();

            @Override
            protected Void doInBackground() throws Exception {
                IIptvHelper helper = Lookup.getDefault().lookup(IIptvHelper.class);
                // Runs off the event thread. Only this worker's results list is filled here;
                // dataList is rebuilt from it in done(), which SwingWorker runs on the event
                // thread after doInBackground finishes.
                error = helper.getRtpQualityResult(neID, instanceId, results);
                return null;
            }

            @Override
            protected void done() {
                // get() rethrows any exception from doInBackground; in that case only the progress
                // handle and button are restored, and no table is rebuilt.
                try {
                    get();
                } catch (Exception e) {
                    Exceptions.printStackTrace(e);
                    processHandle.finish();
                    button.setEnabled(true);
                    return;
                }
                // A non-success ErrorCode is shown in an alert, and the cleared tables are left as
                // they are.
                if (!ErrorCodeUtil.isSuccess(error)) {
                    ErrorCodeUtil.showAlertMsg(error, WindowUtil.getCurrentComponent());
                    processHandle.finish();
                    button.setEnabled(true);
                } else {
                    // Groups results per instance id and fills dataList, which the loop below
                    // turns into rows.
                    mergeDatas(results);
                    if (dataList != null && !dataList.isEmpty()) {
                        upLinkData.clear();
                        ponData.clear();
                        onuPortData.clear();
                        for (RtpQualityResultBean result : dataList) {
                            // The 16 values follow the order of mainColumnNames; getIceValue turns
                            // negative integers into "-" and 65535 into an empty cell.
                            Vector singleData = new Vector();
                            singleData.add(getIceValue(result.getInstanceId()));
                            singleData.add(getIceTypeValue(result.getDetectionPoint()));
                            singleData.add(getIceValue(result.getSlotNo()));
                            singleData.add(getIceValue(result.getPortNo()));
                            singleData.add(getIceValue(result.getOnuNo()));
                            singleData.add(getIceValue(result.getOnuPortNo()));
                            singleData.add(result.getStartTime());
                            singleData.add(getIceValue(result.getRemainingTime()));
                            singleData.add(getIceValue(result.getNormalPeriods()));
                            singleData.add(getIceValue(result.getNullPeriods()));
                            singleData.add(getIceValue(result.getLostPeriods()));
                            singleData.add(result.getLostRatio());
                            singleData.add(getIceValue(result.getErrorRtpPacketNum()));
                            singleData.add(getIceValue(result.getDuplicatePacketNum()));
                            singleData.add(getIceValue(result.getMaximumJitter()));
                            singleData.add(getIceValue(result.getMaximumTimeBetweenRTCP()));
                            mainTableData.add(singleData);
                        }
                        // The detail table starts on the first merged result, matching what a
                        // click on main row 0 would show.
                        subTableData = dataList.get(0).getRtpData();
                    }
                    // The handle is finished before the tables are rebuilt, and refreshTableData
                    // re-applies the column widths that setDataVector discards.
                    endQuery();
                    refreshTableData();
                    updateSubTableDatas();
                    updateTipInfo(0);
                    mainTableModel.fireTableDataChanged();
                }

            }
        };

        worker.execute();


    }

    /**
     * 将所有结果的rtp数据合并到剩余时间最小的一条结果中
     */
    @SuppressWarnings("unchecked")
    public void mergeData(List<RtpQualityResultBean> rtpDataBeans) {
        // Sorts the caller's list in place by remaining time, keeps the first bean (smallest
        // remaining time) and gives it the concatenated RTP rows of every bean, its own first.
        // Example: beans with remaining time 5 (2 rows) and 3 (1 row) give one bean, the 3 one,
        // with 3 rows. Empty input leaves dataList empty.
        dataList.clear();
        rtpDataBeans.sort(Comparator.comparing(RtpQualityResultBean::getRemainingTime));
        RtpQualityResultBean rtpdataBean = new RtpQualityResultBean();
        int flag = 0;
        Vector rtpData = new Vector();
        for (RtpQualityResultBean rtpDataBean : rtpDataBeans) {
            if (flag < 1) {
                rtpdataBean = rtpDataBean;
                flag++;
            }
            rtpData.addAll(rtpDataBean.getRtpData());
        }
        //筛选后数据为空
        if (rtpDataBeans.isEmpty()) {
            return;
        }
        rtpdataBean.setRtpData(rtpData);
        dataList.add(rtpdataBean);
    }

    /**
     * 按实例Id合并rtp数据
     */
    @SuppressWarnings("unchecked")
    private void mergeDatas(List<RtpQualityResultBean> rtpDataBeans) {
        dataList.clear();
        // Sorting first makes the bean kept for each instance id the one with the smallest
        // remaining time; later beans of that id only add their RTP rows. Example: A(id 1, time
        // 10), B(id 2, time 4), C(id 1, time 2) sort to C, B, A; C keeps A's rows appended to its
        // own, and dataList gets C and B.
        rtpDataBeans.sort(Comparator.comparing(RtpQualityResultBean::getRemainingTime));
        RtpQualityResultBean rtpdataBean;
        Map<Integer, RtpQualityResultBean> map = new HashMap<>();
        for (RtpQualityResultBean rtpDataBean : rtpDataBeans) {
            if (map.containsKey(rtpDataBean.getInstanceId())) {
                RtpQualityResultBean resultBean = map.get(rtpDataBean.getInstanceId());
                resultBean.getRtpData().addAll(rtpDataBean.getRtpData());
            } else {
                rtpdataBean = rtpDataBean;
                // The loss ratio is computed once, from the kept bean's own period counts; the
                // periods of beans merged into it are not added.
                handleLostRatio(rtpdataBean);
                map.put(rtpdataBean.getInstanceId(), rtpdataBean);
            }
        }
        // HashMap iteration order is not defined, so main-table rows follow neither instance id
        // nor remaining time; the click handler only needs that rows and dataList share this same
        // order.
        Set<Map.Entry<Integer, RtpQualityResultBean>> entrySet = map.entrySet();
        for (Iterator<Map.Entry<Integer, RtpQualityResultBean>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            dataList.add(iterator.next().getValue());
        }
    }

    /**
     * Loss ratio as lost / (normal + null + lost) × 100, formatted with two decimals and a percent
     * sign. Example: normal 90, null 5, lost 5 gives 5 / 100 × 100 = "5.00%"; 1 lost of 3 gives
     * "33.33%".
     */
    private void handleLostRatio(RtpQualityResultBean rtpdataBean) {
        String lostRatio;
        double lostPeriods = rtpdataBean.getLostPeriods();
        double totalPeriods = rtpdataBean.getNormalPeriods() + rtpdataBean.getNullPeriods() + rtpdataBean.getLostPeriods();
        DecimalFormat dformat = new DecimalFormat("#0.00");
        // A zero or negative lost count or total gives "0.00%" and prevents division by zero.
        if (lostPeriods <= 0 || totalPeriods <= 0) {
            lostRatio = dformat.format((long) 0);
        } else {
            double dLostRatio = (lostPeriods / totalPeriods) * 100;
            lostRatio = dformat.format(dLostRatio);
        }
        lostRatio += "%";
        rtpdataBean.setLostRatio(lostRatio);
    }

    /**
     * 开始查询
     */
    private void startQuery() {
        // The progress handle is created from the frame registered for this network element, so
        // progress shows in that element's frame.
        button.setEnabled(false);
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neID);
        String processTip = bundle.getString("isQueryingData");
        processHandle = frame.getProgressHandleFactory().createHandle(processTip);
        processHandle.start();
    }

    /**
     * 查询结束
     */
    private void endQuery() {
        button.setEnabled(true);
        // Guards against a close before any query has created a handle.
        if (processHandle == null) {
            return;
        }
        processHandle.finish();
    }

    /**
     * 设置列的格式
     *
     */
    private void setTableCol() {
        // 列名
        mainColumnNames.add(bundle.getString("Instanceid"));
        // The order of these 16 names must match the order of values built in done() and the
        // indices 0–15 used in initMainTableColWidth.
        mainColumnNames.add(bundle.getString("Monitoringpointtype"));
        mainColumnNames.add(bundle.getString("SlotNo"));
        mainColumnNames.add(bundle.getString("PonNo"));
        mainColumnNames.add(bundle.getString("OnuNo"));
        mainColumnNames.add(bundle.getString("Onuport"));
        mainColumnNames.add(bundle.getString("StartTime"));
        mainColumnNames.add(bundle.getString("Remainingtime"));
        mainColumnNames.add(bundle.getString("Numberofnormalperiods"));
        mainColumnNames.add(bundle.getString("Numberofnullperiods"));
        mainColumnNames.add(bundle.getString("Numberoflostperiods"));
        mainColumnNames.add(bundle.getString("lostRatio"));
        mainColumnNames.add(bundle.getString("Errorpacketnum"));
        mainColumnNames.add(bundle.getString("Duplicatepacketnum"));
        mainColumnNames.add(bundle.getString("MaximumjitterPacket"));
        mainColumnNames.add(bundle.getString("MaximumTimeBetweenRTCP"));

        // Seven detail columns; each RTP row vector is expected to carry seven values in this
        // order.
        subColumnNames.add(bundle.getString("Time"));
        subColumnNames.add(bundle.getString("Beginserialnumber"));
        subColumnNames.add(bundle.getString("Endserialnumber"));
        subColumnNames.add(bundle.getString("Receivepacketnum"));
        subColumnNames.add(bundle.getString("Droppacketnum"));
        subColumnNames.add(bundle.getString("Errorpacketnum"));
        subColumnNames.add(bundle.getString("Duplicatepacketnum"));

        // Binds the empty vectors so the columns exist before the widths below are set;
        // getColumn(i) would throw for a missing index.
        mainTableModel.setDataVector(mainTableData, mainColumnNames);
        subTableModel.setDataVector(subTableData, subColumnNames);

        initMainTableColWidth();
        initSubTableColWidth();
    }

    /**
     * 设置列的宽度
     */
    public void initMainTableColWidth() {
        // Widths are by column index, so a change in column order or count must be mirrored here.
        mainTable.getColumnModel().getColumn(0).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(4).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(5).setPreferredWidth(150);
        mainTable.getColumnModel().getColumn(6).setPreferredWidth(300);
        mainTable.getColumnModel().getColumn(7).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(8).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(9).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(10).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(11).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(12).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(13).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(14).setPreferredWidth(150);
        mainTable.getColumnModel().getColumn(15).setPreferredWidth(300);
    }

    public void initSubTableColWidth() {
        subTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        subTable.getColumnModel().getColumn(1).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(2).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(3).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(4).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(5).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(6).setPreferredWidth(180);
    }

    /**
     * PERSISTENCE_NEVER keeps the window system from saving or restoring this window between
     * sessions.
     */
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    protected String preferredID() {
        return "RTPVideoComponent"; // NOI18N
    }

    /**
     * 刷新表格数据
     */
    public void refreshTableData() {
        // setDataVector replaces the column model, which drops the preferred widths, so they are
        // set again right after.
        mainTableModel.setDataVector(mainTableData, mainColumnNames);
        initMainTableColWidth();
        mainTableModel.fireTableDataChanged();
    }

    private void updateSubTableDatas() {
        subTableModel.setDataVector(subTableData, subColumnNames);
        initSubTableColWidth();
        subTableModel.fireTableDataChanged();
    }

    /**
     * Display form of a raw result value. Examples: -1 and any other negative integer give "-",
     * 65535 gives an empty string, 7 stays 7, and non-Integer values such as time strings pass
     * through unchanged.
     */
    public Object getIceValue(Object obj) {
        if (obj instanceof Integer) {
            Integer value = (Integer) obj;
            if (value < 0) {
                return "-";
            } else if (value == 65535 || value == -1) {
                return "";
            } else {
                return value;
            }
        } else {
            return obj;
        }
    }

    /**
     * 监测点类型转换为显示文本
     */
    public Object getIceTypeValue(DetectionPoint obj) {
        String rtn = "-";
        // Switching on a null DetectionPoint throws NullPointerException; any constant not listed
        // shows as "-".
        switch (obj) {
            case TRUNK_GROUP:
                rtn = bundle.getString("trunkGroup");
                break;
            case UPLINK_PORT:
                rtn = bundle.getString("uplinkPort");
                break;
            case ONU_PON:
                rtn = bundle.getString("onuPonPort");
                break;
            case ONU_LAN:
                rtn = bundle.getString("onuLanPort");
                break;
            case OLT_PORT:
                rtn = bundle.getString("oltPonPort");
                break;
            case INNER_PORT:
                rtn = bundle.getString("innerPort");
                break;
            case FLOW:
                rtn = bundle.getString("flowId");
                break;
            case GEMPORT:
                rtn = bundle.getString("gemport");
                break;
            default:
                break;
        }
        return rtn;
    }

    /**
     * 更新显示信息
     *
     * @param tableIndex 0：表示主表，1表示子表
     */
    private void updateTipInfo(int tableIndex) {
        // Index 0 picks the main table; any other value picks the detail table.
        JTable selectedTable = getSelectedTable(tableIndex);

        // An empty table reports selection -1 so updateTipLable uses the short message.
        if (selectedTable.getRowCount() != 0) {
            int selectRow = selectedTable.getSelectedRow();
            int selectRows = selectedTable.getSelectedRows().length;
            int rowCount = selectedTable.getRowCount();
            updateTipLable(tableIndex, selectRow, selectRows, rowCount);
        } else {
            updateTipLable(tableIndex, -1, -1, 0);
        }
    }

    /**
     * tableIndex为0：表示主表，tableIndex为1表示子表
     *
     * @param tableIndex tableIndex
     * @return JTable
     */
    private JTable getSelectedTable(int tableIndex) {
        if (tableIndex == 0) {
            return mainTable;
        } else {
            return subTable;
        }
    }

    /**
     * 更新显示信息
     *
     * @param tableIndex 0：表示主表，1表示子表
     * @param selectRow  选择的行号(从0开始)
     * @param selectRows 选中的行数
     * @param rowCount   总行数
     */
    public void updateTipLable(int tableIndex, int selectRow, int selectRows, int rowCount) {
        String text;
        // With no selection, the short template gets the 1-based table number and the row count;
        // otherwise the full template also gets the 1-based first selected row and the selected
        // count. Example: rows 2–4 of 10 selected in the detail table give param1 "2", param2 "3",
        // param3 "3", param4 "10".
        if (selectRow == -1 || selectRows == 0) {
            text = ResourceManager.getMessage(this.getClass(), "tip.shortTableInfo");
            text = text.replace("{param1}", String.valueOf(tableIndex + 1));
            text = text.replace("{param2}", String.valueOf(rowCount));
        } else {
            text = ResourceManager.getMessage(this.getClass(), "tip.fullTableInfo");
            text = text.replace("{param1}", String.valueOf(tableIndex + 1));
            text = text.replace("{param2}", String.valueOf(selectRow + 1));
            text = text.replace("{param3}", String.valueOf(selectRows));
            text = text.replace("{param4}", String.valueOf(rowCount));
        }
        tipLabel.setText(text);
    }

    /**
     * 判断是否为错误数据
     *
     * @param row          行号
     * @param column       列号
     * @param compareValue 阈值，-1表示不比较
     * @return true：为错误数据  false：为正常数据
     */
    public boolean isErrorData(int row, int column, int compareValue) {
        // Reads the rendered main-table value, so "-" from getIceValue counts as no error, and any
        // other non-numeric text makes parseInt throw NumberFormatException.
        String value = mainTable.getValueAt(row, column).toString();
        if (value.equals("-")) {
            return false;
        }
        // A value is an error only if it is strictly above the threshold and the threshold is not
        // -1. Example: 5 against 3 is true, 5 against 5 is false, and anything against -1 is
        // false.
        int data = Integer.parseInt(value);
        return data > compareValue && compareValue != -1;
    }

    /**
     * Same test as above on a value already converted to text.
     */
    public boolean isErrorData(String value, int compareValue) {
        if (value.equals("-")) {
            return false;
        }
        int data = Integer.parseInt(value);
        return data > compareValue && compareValue != -1;
    }

    /**
     * 汇总超过阈值的连续数据段，追加到提示文本中
     */
    public void handleErrormsg(String type, Vector data) {
        // Scans rows in order and finds runs of consecutive rows where any of the three values is
        // over its threshold; each closed run adds element 2 of its first row, "到", element 3 of
        // its last row, a label for each threshold exceeded anywhere in the run, and a newline.
        StringBuilder bf = new StringBuilder();
        boolean first = true;
        Vector oneData;
        String value1, value2, value3;
        boolean com1 = false, com2 = false, com3 = false;
        boolean nowCom1, nowCom2, nowCom3;
        for (int i = 0; i < data.size(); i++) {
            oneData = (Vector) data.get(i);
            value1 = oneData.get(11).toString();
            nowCom1 = isErrorData(value1, dropNum);
            // The com flags stay true for the rest of the run once set, so a threshold crossed on
            // any row of the run gets its label.
            if (!com1) {
                com1 = nowCom1;
            }
            value2 = oneData.get(12).toString();
            nowCom2 = isErrorData(value2, errorNum);
            if (!com2) {
                com2 = nowCom2;
            }
            value3 = oneData.get(13).toString();
            nowCom3 = isErrorData(value3, dupNum);
            if (!com3) {
                com3 = nowCom3;
            }

            // Opens a run on the first flagged row after a clean stretch.
            if (first && (nowCom1 || nowCom2 || nowCom3)) {
                first = false;
                bf.append(oneData.get(2)).append("到");
            }

            // The first clean row closes the run and ends it at the previous row; a run that
            // reaches the last row is never closed, so only its start and "到" are added.
            if (!first && (!nowCom1 && !nowCom2 && !nowCom3)) {
                first = true;
                Vector beforeData = (Vector) data.get(i - 1);
                bf.append(beforeData.get(3));
                if (com1) {
                    bf.append("丢包报文个数超过阈值 ");
                }
                if (com2) {
                    bf.append("错误报文个数超过阈值 ");
                }
                if (com3) {
                    bf.append("重复报文个数超过阈值");
                }
                bf.append("\n");
                com1 = false;
                com2 = false;
                com3 = false;
            }

        }
        // The category header is written only when at least one run was found.
        if (!bf.toString().equals("")) {
            showText.append(type).append("\n").append(bf);
        }
    }

    /**
     * Builds six sample beans: n runs 0, 1, 2, 0, 1, 2, so each instance id 0–2 appears twice with
     * remaining time n, and each bean gets two seven-value RTP rows. Passed through mergeDatas,
     * this gives three beans with four RTP rows each.
     */
    private void createData(List<RtpQualityResultBean> results) {
        RtpQualityResultBean bean = null;
        for (int i = 0; i < 6; i++) {
            int n = i;
            if (i > 2) {
                n = n - 3;
            }
            bean = new RtpQualityResultBean();
            bean.setNeId(n);
            bean.setInstanceId(n);
            bean.setDetectionPoint(DetectionPoint.getDetectionPoint(n));
            bean.setSlotNo(n);
            bean.setPortNo(n);
            bean.setOnuNo(n);
            bean.setOnuPortNo(n);
            bean.setStartTime("2021-6-21 10:36:" + (22 + n));
            bean.setRemainingTime(n);
            bean.setNormalPeriods(n);
            bean.setNullPeriods(n);
            bean.setLostPeriods(n);
            bean.setErrorRtpPacketNum(n);
            bean.setDuplicatePacketNum(n);
            bean.setMaximumJitter(n);
            bean.setMaximumTimeBetweenRTCP(n);
            // For the second bean of each id, n is raised by 3 again, so its RTP rows get
            // different time seconds from the first bean's.
            if (i > 2) {
                n = n + 3;
            }
            Vector rtp = new Vector();
            for (int j = 0; j < 2; j++) {
                Vector rtpData = new Vector();
                rtpData.add("2021-6-21 10:36:" + (22 + j + n));
                rtpData.add(j);
                rtpData.add(j);
                rtpData.add(j);
                rtpData.add(j);
                rtpData.add(j);
                rtpData.add(j);
                rtp.add(rtpData);
            }
            bean.setRtpData(rtp);
            results.add(bean);
        }

    }

    @Override
    protected void componentClosed() {
        // Removes the table listeners and ends any running progress handle so it does not outlive
        // the closed window.
        super.componentClosed();
        removeMouseListener();
        endQuery();
    }
}
