/*
 * Displays video quality (VMOS) results for one network element and instance as a topology canvas,
 * a per-detection-point fault table, a per-time VMOS table and a detail chart. refresh() clears
 * both tables and fetches result beans from IIptvHelper on a SwingWorker thread. anasyleData then
 * averages each bean's detail list in place, groups the beans by detection point and by start
 * time, and scores them against the static thresholds in SetThresholdDialog. On the event thread
 * the fault beans feed the canvas and fault table, the time rows feed the VMOS table, and the
 * shared results list feeds the chart and the detail dialogs.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TabbedPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.IIptvHelper;
import com.welmerex.interfaces.anm.iptv.VmosQualityDetailBean;
import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class VmosResultTopComponent extends TopComponent {

    /**
     * Supplies every caption, column title and fault wording used below, so each key read here
     * must exist in this class's bundle.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(VmosResultTopComponent.class);
    /**
     * neId and instanceId are sent unchanged to getVmosQualityResult on each refresh.
     */
    protected int neId;
    protected int instanceId;
    private JTabbedPane tabbedPane;
    private Splitpane splitPane;
    private VmosTopCanvas topo;
    private VmosResultChartPanel vmosDetailPanel;
    private JTable faultTable;
    private SortableTable vmosTable;
    private DefaultTableModel faultTableModel;
    private DefaultTableModel vmosTableModel;
    private JButton setThresholdButton;
    private JButton refreshButton;
    private MouseAdapter vmosMouseAdapter;
    /**
     * Resolved once from the default Lookup when the component is built; every refresh uses this
     * same helper.
     */
    private IIptvHelper helper = Lookup.getDefault().lookup(IIptvHelper.class);
    private NodeDataBean rowData;
    /**
     * These four codes are only used as members of the faultTypes set; getFaultCause reads them
     * back in this fixed order to build a label such as "VMOS、DF".
     */
    private static final int VOMS_FAULT_TYPE = 0;
    private static final int DF_FAULT_TYPE = 1;
    private static final int MLR_FAULT_TYPE = 2;
    private static final int PLR_FAULT_TYPE = 3;
    /**
     * The worker thread clears and refills this list while showVmosDetail iterates it on the event
     * thread; because it is copy-on-write, an iteration works on a snapshot and never throws
     * ConcurrentModificationException. It holds the same bean objects that initQuality averages,
     * so the chart and the dialogs see averaged values.
     */
    private List<VmosQualityResultBean> results = new CopyOnWriteArrayList<>();

    public VmosResultTopComponent(int neId, int instanceId, NodeDataBean rowData) {
        this.neId = neId;
        this.instanceId = instanceId;
        this.rowData = rowData;
        setName(bundle.getString("IptvResultTopComponent"));
        // initComponent must run first, because initListener attaches to refreshButton,
        // setThresholdButton and faultTable, which exist only after createSouthPanel has run.
        initComponent();
        initListener();
    }

    private void initComponent() {
        tabbedPane = TabbedPaneFactory.createTabbedPane();
        // The first tab pairs the topology canvas with the two tables, and the second tab holds
        // the chart. Tabs sit at the bottom.
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        splitPane = new Splitpane();

        topo = new VmosTopCanvas();
        splitPane.setCenterComponent(topo);
        splitPane.setSouthComponent(createSouthPanel());
        // The south area holds the tables and buttons, and its divider starts at 260 pixels.
        splitPane.setSouthDriverLocation(260);
        tabbedPane.add(bundle.getString("vmosResult"), splitPane);
        vmosDetailPanel = new VmosResultChartPanel();
        tabbedPane.add(bundle.getString("vmosDetailChart"), vmosDetailPanel);

        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    private void initListener() {
        refreshButton.addActionListener(e -> refresh());
        setThresholdButton.addActionListener(e -> {
            // The dialog gets refresh as its callback, so a new result set can be computed against
            // the thresholds it stores in SetThresholdDialog.thresholdBean.
            SetThresholdDialog dlg = new SetThresholdDialog(WindowUtil.getCurrentComponent(),
                bundle.getString("title.setThreshold"), e1 -> refresh());
            dlg.setValue();
            dlg.showDialog();
        });
        faultTable.getSelectionModel().addListSelectionListener(e ->
            faultTable.getSelectedRowCount());
    }

    private JPanel createSouthPanel() {
        JPanel panel = JPanelFactory.createPanel();
        // There are two equal growing columns with a 1dlu gap: fault table on the left, VMOS table
        // on the right. The rows are the tip label, a growing table row and the button row.
        FormLayout fl = new FormLayout("3dlu,10dlu:g,1dlu,10dlu:g,3dlu",
            "3dlu,p,3dlu,f:10dlu:g,3dlu,p,3dlu");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(fl);
        JLabel label = new JLabel(bundle.getString("vmosTopo.tips"));
        panel.add(label, cc.xy(2, 2));
        panel.add(createFaultTablePanel(), cc.xy(2, 4));
        panel.add(createVOMSTablePanel(), cc.xy(4, 4));
        // The button panel spans columns 2 to 4, so its right-aligned buttons line up with the
        // right edge of the VMOS table.
        panel.add(createButtonPanel(), cc.xyw(2, 6, 3));
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel panel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        setThresholdButton = JButtonFactory.createButton(bundle.getString("setThreshold"));
        refreshButton = JButtonFactory.createButton(CommonBundle.getString("refresh"));

        panel.add(setThresholdButton);
        panel.add(refreshButton);
        return panel;
    }

    private JPanel createFaultTablePanel() {
        String[] cols = {bundle.getString("faultTable.col1"),
            bundle.getString("faultTable.col2"),
            bundle.getString("faultTable.col3"),
            bundle.getString("faultTable.col4"),
            bundle.getString("faultTable.col5")};
        Object[][] datas = new Object[][] {};
        // Cells are read-only, and the five columns line up with the five values setFaultData adds
        // for each row.
        faultTableModel = new DefaultTableModel(datas, cols) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        faultTable = TableFactory.createTable();
        faultTable.setModel(faultTableModel);
        faultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel panel = JPanelFactory.createTablePanel(faultTable, "");
        panel.setBorder(BorderFactory.createTitledBorder(bundle.getString("faultTable.border")));
        return panel;
    }

    private JPanel createVOMSTablePanel() {
        String[] cols = {bundle.getString("vmosTable.col1"),
            bundle.getString("vmosTable.col2"),
            bundle.getString("vmosTable.col3"),
            bundle.getString("vmosTable.col4")};
        Object[][] datas = new Object[][] {};
        vmosTableModel = new DefaultTableModel(datas, cols);
        // The predicate makes only the time column editable. setVmosData installs a label editor
        // there so that hovering can open the detail dialog.
        vmosTable = TableFactory.createSortalble((row, col) -> col == 0);
        JPanel panel = JPanelFactory.createTablePanel(vmosTable, "");
        vmosTable.setModel(vmosTableModel);
        panel.setBorder(BorderFactory.createTitledBorder(bundle.getString("vmosTable.border")));
        return panel;
    }

    public int getPersistenceType() {
        // The window is never written to the NetBeans window-system state, so it is not restored
        // in a later session.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "IptvResultTopComponent";
    }

    private void beginQuery() {
        // Both tables are emptied before the worker starts. The button stays disabled until
        // afterQuery, so a second query cannot overlap the first.
        clearTable(faultTableModel);
        clearTable(vmosTableModel);
        refreshButton.setEnabled(false);
    }

    private void afterQuery() {
        refreshButton.setEnabled(true);
        stopProcess();
    }

    public void refresh() {
        beginQuery();
        SwingWorker<ResultBean, Void> sw = new SwingWorker<ResultBean, Void>() {

            @Override
            protected ResultBean doInBackground() throws Exception {
                // This runs off the event thread. On a failed error code, the alert is posted for
                // later display and null is returned, which makes done() skip all rendering.
                results.clear();
                List<VmosQualityResultBean> list = new ArrayList<>();
                ErrorCode errorCode =
                    helper.getVmosQualityResult(neId, instanceId, list);
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    return null;
                }
                // The list is copied into results before anasyleData runs. Both hold the same
                // objects, so the in-place averaging done there also shows up in results.
                results.addAll(list);
                return anasyleData(list);
            }

            @Override
            protected void done() {
                try {
                    // get() rethrows any exception from doInBackground, wrapped in
                    // ExecutionException; the catch below then prints it and still re-enables the
                    // button.
                    ResultBean resultBean = get();
                    SwingUtilities.invokeLater(() -> {
                        afterQuery();
                        if (resultBean == null) {
                            return;
                        }
                        // The same fault beans drive both the canvas and the fault table, and the
                        // chart reads the shared results list.
                        setTopoData(resultBean.getFaultDatas());
                        setFaultData(resultBean.getFaultDatas());
                        setVmosData(resultBean.getVmosDatas());
                        setDetailChart();
                    });

                } catch (InterruptedException | ExecutionException e) {
                    Exceptions.printStackTrace(e);
                    afterQuery();
                }

            }
        };
        sw.execute();
    }


    /**
     * Builds both views in one pass. Each bean is averaged, then added to its detection point's
     * group, and its value goes into the time row keyed by its start time. Time rows keep
     * first-seen order, but fault beans follow HashMap key order. For example, an UPLINK_PORT bean
     * and an OLT_PORT bean sharing start time "10:00" make a single row with its uplink and PON
     * values filled.
     */
    private ResultBean anasyleData(List<VmosQualityResultBean> datas) {
        ResultBean resultBean = new ResultBean();
        List<FaultDataBean> faultDatas = new ArrayList<>();
        List<VmosDataBean> vmosDatas = new ArrayList<>();
        resultBean.setFaultDatas(faultDatas);
        resultBean.setVmosDatas(vmosDatas);
        // An empty input still yields non-null empty lists, so the table setters and the canvas
        // receive lists, not null.
        if (datas.isEmpty()) {
            return resultBean;
        }
        Map<DetectionPoint, List<VmosQualityResultBean>> dataMap = new HashMap<>();
        Map<String, VmosDataBean> vmosDataMap = new HashMap<>();
        VmosDataBean vmosBean;
        for (VmosQualityResultBean vmosQualityResultBean : datas) {
            initQuality(vmosQualityResultBean);
            if (!dataMap.containsKey(vmosQualityResultBean.getDetectionPoint())) {
                dataMap.put(vmosQualityResultBean.getDetectionPoint(), new ArrayList<>());
            }
            dataMap.get(vmosQualityResultBean.getDetectionPoint()).add(vmosQualityResultBean);
            if (!vmosDataMap.containsKey(vmosQualityResultBean.getStartTime())) {
                vmosBean = new VmosDataBean();
                vmosDataMap.put(vmosQualityResultBean.getStartTime(), vmosBean);
                vmosDatas.add(vmosBean);
            }
            vmosBean = vmosDataMap.get(vmosQualityResultBean.getStartTime());
            // A later bean with the same start time and a detection point mapped to the same
            // column overwrites that column's value.
            initVmosValue(vmosBean, vmosQualityResultBean);
        }
        for (DetectionPoint type : dataMap.keySet()) {
            FaultDataBean faultBean = getFaultResult(type, dataMap.get(type));
            faultDatas.add(faultBean);
        }
        return resultBean;
    }

    private void initVmosValue(VmosDataBean vmosData, VmosQualityResultBean bean) {
        StringBuilder sb = new StringBuilder(40);
        sb.append(bean.getStartTime());
        if (bean.getEndTime() != null) {
            // The row label is "start-end", or only the start time when the end is null.
            // showVmosDetail relies on the label beginning with the start time.
            sb.append("-").append(bean.getEndTime());
        }
        vmosData.setTime(sb.toString());

        DetectionPoint detectionPoint = bean.getDetectionPoint();

        // Two decimals with at least one integer digit, for example 3.456 becomes "3.46" and 0.5
        // becomes "0.50".
        DecimalFormat dformat = new DecimalFormat("##0.00");
        String value = dformat.format(bean.getVmos());

        // Five detection points fold into three columns, matching the three labels in getTypeName.
        // Any other point leaves this bean's value out of the row.
        switch (detectionPoint) {
        case TRUNK_GROUP:
        case UPLINK_PORT:
            vmosData.setUpLinkValue(value);
            break;
        case OLT_PORT:
            vmosData.setPonValue(value);
            break;
        case ONU_LAN:
        case ONU_PON:
            vmosData.setOnuValue(value);
            break;
        default:
            break;
        }
    }

    /**
     * Scores one detection point's beans against the current thresholds. A bean is faulty if VMOS
     * is below its threshold, or DF, MLR or PLR is above theirs. The ratio counts only VMOS
     * failures. For example, 1 VMOS failure out of 3 beans gives "33.33%". The result turns false
     * on the first faulty bean of any kind.
     */
    private FaultDataBean getFaultResult(DetectionPoint dp, List<VmosQualityResultBean> vmosQualityResultBeans) {
        int faultNumber = 0;
        // The grouping in anasyleData never creates an empty list, so this divisor is at least 1.
        int sumNumber = vmosQualityResultBeans.size();
        String latestTime = null;
        int dfFaultNumber = 0;
        int mlrFaultNumber = 0;
        int plrFaultNumber = 0;
        int[] causes = new int[] {dfFaultNumber, mlrFaultNumber, plrFaultNumber};
        boolean result = true;
        Set<Integer> faultTypes = new HashSet<>();
        // The thresholds are read from shared static state, so results change after the threshold
        // dialog updates this bean and refresh runs again.
        ThresholdInfoBean t = SetThresholdDialog.thresholdBean;
        for (VmosQualityResultBean resultBean : vmosQualityResultBeans) {
            boolean hasFault = false;
            if (resultBean.getVmos() < t.getVmos()) {
                faultTypes.add(VOMS_FAULT_TYPE);
                faultNumber++;
                hasFault = true;
            }
            if (resultBean.getDf() > t.getDf()) {
                faultTypes.add(DF_FAULT_TYPE);
                causes[0] = ++causes[0];
                hasFault = true;
            }
            if (resultBean.getMlr() > t.getMlr()) {
                faultTypes.add(MLR_FAULT_TYPE);
                causes[1] = ++causes[1];
                hasFault = true;
            }
            if (resultBean.getPlr() > t.getPlr()) {
                faultTypes.add(PLR_FAULT_TYPE);
                causes[2] = ++causes[2];
                hasFault = true;
            }
            if (hasFault) {
                result = false;
                // Despite the setter name used below, this keeps the latest start time among the
                // faulty beans.
                latestTime = getLeastTime(latestTime, resultBean.getStartTime());
            }
        }
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        String ratio = format.format((float) faultNumber / sumNumber * 100) + "%";
        String conclusion;
        // With no fault type at all, the conclusion is a fixed literal. Otherwise it lists the
        // failing metrics.
        if (faultTypes.isEmpty()) {
            conclusion = "正常";
        } else {
            conclusion = getFaultCause(faultTypes);
        }
        dfFaultNumber = causes[0];
        mlrFaultNumber = causes[1];
        plrFaultNumber = causes[2];

        // DF failures map to the delay text and MLR or PLR failures map to the loss text, joined
        // by "、" when both occur.
        String cause = "";
        if (dfFaultNumber > 0) {
            cause += bundle.getString("fault.netDelay");
        }
        if (mlrFaultNumber > 0 || plrFaultNumber > 0) {
            if (cause.length() > 0) {
                cause += "、";
            }
            cause += bundle.getString("fault.packageLose");
        }
        FaultDataBean faultBean = new FaultDataBean();
        faultBean.setDetectionPoint(dp);
        faultBean.setTypeName(getTypeName(dp));
        faultBean.setFaultRatio(ratio);
        faultBean.setFirstFaultTime(latestTime);
        faultBean.setCause(cause);
        faultBean.setResult(result);
        faultBean.setConclusion(conclusion);
        return faultBean;
    }

    /**
     * Appends the metric names in VMOS, DF, MLR, PLR order, with addDot putting a separator only
     * after existing text. For example, {DF, PLR} gives "DF、PLR" followed by the bundle's "fault"
     * suffix.
     */
    private String getFaultCause(Set<Integer> faultTypes) {
        StringBuilder sb = new StringBuilder(30);
        if (faultTypes.isEmpty()) {
            sb.append(bundle.getObject("normal"));
        } else {
            if (faultTypes.contains(VOMS_FAULT_TYPE)) {
                sb.append("VMOS");
            }
            if (faultTypes.contains(DF_FAULT_TYPE)) {
                addDot(sb);
                sb.append("DF");
            }
            if (faultTypes.contains(MLR_FAULT_TYPE)) {
                addDot(sb);
                sb.append("MLR");
            }
            if (faultTypes.contains(PLR_FAULT_TYPE)) {
                addDot(sb);
                sb.append("PLR");
            }
            sb.append(bundle.getString("fault"));
        }
        return sb.toString();
    }

    private void addDot(StringBuilder sb) {
        if (sb.length() > 0) {
            sb.append("、");
        }
    }

    /**
     * 返回时间较晚的时间
     */
    private String getLeastTime(String firstTime, String nextTime) {
        // The first faulty bean seeds the value. After that, each start time is parsed and
        // compared, and a tie keeps the earlier argument.
        if (firstTime == null) {
            return nextTime;
        }
        Date first = DateTimeUtil.getDateFromDateTimeStr(firstTime);
        Date next = DateTimeUtil.getDateFromDateTimeStr(nextTime);
        if (next.after(first)) {
            return nextTime;
        }
        return firstTime;
    }

    private String getTypeName(DetectionPoint detectionPoint) {
        // Uses the same grouping of detection points as initVmosValue, so fault-table names match
        // the VMOS-table columns.
        switch (detectionPoint) {
        case TRUNK_GROUP:
        case UPLINK_PORT:
            return bundle.getString("detectionPoint1");
        case OLT_PORT:
            return bundle.getString("detectionPoint2");
        case ONU_LAN:
        case ONU_PON:
            return bundle.getString("detectionPoint3");
        default:
            break;
        }
        return "";
    }

    private void stopProcess() {

    }

    /**
     * Listeners are detached so that removing rows one at a time raises no per-row events. Rows go
     * from last to first so each index stays valid, and one structure-changed event afterwards
     * makes the attached table rebuild once.
     */
    private void clearTable(DefaultTableModel model) {
        TableModelListener[] listeners = model.getTableModelListeners();
        for (TableModelListener listener : listeners) {
            model.removeTableModelListener(listener);
        }
        int rowCount = model.getRowCount();
        for (int i = rowCount - 1; i >= 0; i--) {
            model.removeRow(i);
        }
        for (TableModelListener listener : listeners) {
            model.addTableModelListener(listener);
        }
        model.fireTableStructureChanged();
    }


    private void setTopoData(List<FaultDataBean> faultDatas) {
        topo.setDatas(faultDatas);
    }

    private void setFaultData(List<FaultDataBean> datas) {
        // Rows are added with listeners detached, and the table is notified once at the end. This
        // is the same batching as in clearTable.
        TableModelListener[] listeners = faultTableModel.getTableModelListeners();
        for (TableModelListener listener : listeners) {
            faultTableModel.removeTableModelListener(listener);
        }
        for (FaultDataBean data : datas) {
            Vector<Object> row = new Vector<>();
            row.add(data.getTypeName());
            row.add(data.getFaultRatio());
            row.add(data.getConclusion());
            row.add(data.getCause());
            row.add(data.getFirstFaultTime());
            faultTableModel.addRow(row);
        }
        for (TableModelListener listener : listeners) {
            faultTableModel.addTableModelListener(listener);
        }
        faultTableModel.fireTableStructureChanged();
    }

    private void setVmosData(List<VmosDataBean> datas) {
        // An empty or null list returns before the column-0 editor, renderer and hover listener
        // are set up.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (VmosDataBean data : datas) {
            Vector<Object> row = new Vector<>();
            row.add(data.getTime());
            row.add(data.getUpLinkValue());
            row.add(data.getPonValue());
            row.add(data.getOnuValue());
            vmosTableModel.addRow(row);
        }
        // The renderer and editor for the time column are installed again on every non-empty
        // refresh, after the rows exist.
        TableColumn column = vmosTable.getColumnModel().getColumn(0);
        column.setCellEditor(new LabelCellEditor(this));
        column.setCellRenderer(new LabelCellRender(vmosTable));
        // The previous hover listener is removed before a new one is added, so repeated refreshes
        // do not stack listeners. On the first call the field is null, and AWT ignores removing a
        // null listener.
        vmosTable.removeMouseListener(vmosMouseAdapter);
        vmosMouseAdapter = new MouseAdapter() {
            @Override
            public void mouseExited(MouseEvent e) {
                // When the pointer leaves an editable cell, its editor is cancelled, so the label
                // editor is active only while hovered.
                int column = vmosTable.columnAtPoint(e.getPoint());
                int row = vmosTable.rowAtPoint(e.getPoint());
                if (vmosTable.isCellEditable(row, column)) {
                    vmosTable.getCellEditor(row, column).cancelCellEditing();
                }
                super.mouseExited(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // When the pointer enters an editable cell, editing starts at once, so the label
                // editor reacts to hover without a click.
                int column = vmosTable.columnAtPoint(e.getPoint());
                int row = vmosTable.rowAtPoint(e.getPoint());
                if (vmosTable.isCellEditable(row, column)) {
                    vmosTable.editCellAt(row, column);
                }
                super.mouseEntered(e);
            }

        };
        vmosTable.addMouseListener(vmosMouseAdapter);
        vmosTable.repaint();
    }


    /**
     * Replaces the bean's vmos/df/mlr/plr with means over its detail list. It also records the
     * share of details at or above the VMOS threshold and per-metric max/min. A bean without
     * details is left as it is.
     */
    private void initQuality(VmosQualityResultBean bean) {
        // Reads the same static thresholds as getFaultResult. A detail counts as normal when its
        // VMOS is at or above the threshold.
        ThresholdInfoBean t = SetThresholdDialog.thresholdBean;
        int size = bean.getDetailList().size();
        if (size == 0) {
            return;
        }
        double vmosTotal = 0, dfTotal = 0;
        int mlrTotal = 0;
        int plrTotal = 0;
        int normalVmosNum = 0;
        // Maxima start at 0. Minima take the first detail's value through the first flag, so a 0
        // start cannot hide larger minima.
        double maxDf = 0, minDf = 0;
        int maxMlr = 0, minMlr = 0;
        int maxplr = 0, minPlr = 0;
        boolean first = true;

        for (VmosQualityDetailBean vmosQualityDetailBean : bean.getDetailList()) {
            vmosTotal += vmosQualityDetailBean.getVmos();
            if (vmosQualityDetailBean.getVmos() >= t.getVmos()) {
                normalVmosNum++;// 正常点
            }
            dfTotal += vmosQualityDetailBean.getDf();
            mlrTotal += vmosQualityDetailBean.getMlr();
            plrTotal += vmosQualityDetailBean.getPlr();

            // df
            if (vmosQualityDetailBean.getDf() > maxDf) {
                maxDf = vmosQualityDetailBean.getDf();
            }
            if (vmosQualityDetailBean.getDf() < minDf || first) {
                minDf = vmosQualityDetailBean.getDf();
            }

            // mlr
            if (vmosQualityDetailBean.getMlr() > maxMlr) {
                maxMlr = vmosQualityDetailBean.getMlr();
            }
            if (vmosQualityDetailBean.getMlr() < minMlr || first) {
                minMlr = vmosQualityDetailBean.getMlr();
            }

            // plr
            if (vmosQualityDetailBean.getPlr() > maxplr) {
                maxplr = vmosQualityDetailBean.getPlr();
            }
            if (vmosQualityDetailBean.getPlr() < minPlr || first) {
                minPlr = vmosQualityDetailBean.getPlr();
            }
            first = false;
        }
        bean.setVmos(vmosTotal / size);
        bean.setDf(dfTotal / size);
        bean.setMlr(mlrTotal / size);
        bean.setPlr(plrTotal / size);

        // 正常率
        bean.setVmosNormalRatio((double) normalVmosNum / size * 100);
        // df
        bean.setMaxDf(maxDf);
        bean.setMinDf(minDf);
        // mlr
        bean.setMaxMlr(maxMlr);
        bean.setMinMlr(minMlr);
        // plr
        bean.setMaxPlr(maxplr);
        bean.setMinPlr(minPlr);

    }

    private void setDetailChart() {
        // The chart gets the whole shared list, with beans already averaged by initQuality.
        vmosDetailPanel.updateChart(results);
    }

    /**
     * The value is a time-column label, which starts with its bean's start time. Every result
     * sharing that start time opens its own dialog, so beans from several detection points with
     * one start time produce several dialogs.
     */
    public void showVmosDetail(String value) {
        for (VmosQualityResultBean result : results) {
            if (value.startsWith(result.getStartTime())) {
                VmosDetailDialog vmosDetailDialog = new VmosDetailDialog(WindowUtil.getCurrentComponent(),
                    result.getDetailList());
                vmosDetailDialog.showDialog();
            }
        }
    }

    /**
     * This is the sortable VMOS table, whose column 0 holds the hover editor set in setVmosData.
     */
    public SortableTable getVmosTable() {
        return vmosTable;
    }

    /**
     * Replaces only the field. The model, the column-0 editor and the hover listener were set on
     * the old table, and setVmosData later sets them on whatever table is stored here.
     */
    public void setVmosTable(SortableTable vmosTable) {
        this.vmosTable = vmosTable;
    }
}
