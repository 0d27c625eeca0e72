/*
 * Shows VMOS quality results for one network element: a topology canvas on top, and below it a
 * fault summary table, a per-time VMOS table and the threshold and refresh buttons. refresh()
 * empties both tables, disables the buttons and has VmosTaskDataProvider reload its results on a
 * background thread. The provider ends with fireRefresh(2), and refreshPanel handles type 2 by
 * refilling the canvas and the fault table from the provider's fault list. Picking a fault row
 * loads that detection point's VMOS rows and keeps the point in detectionPoint, which
 * showVmosDetail later uses to find the matching result. A threshold change has the provider
 * reanalyse its cached results without a new query.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.FaultDataBean;
import com.welmerex.biz.anm.iptv.bean.IPanelRefresher;
import com.welmerex.biz.anm.iptv.bean.VmosDataBean;
import com.welmerex.biz.anm.iptv.component.LabelCellEditor;
import com.welmerex.biz.anm.iptv.component.LabelCellRender;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class VmosResulPanel extends JComponent implements IPanelRefresher {
    /**
     * operation bundle
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
    /**
     * 故障表格
     */
    private JTable faultTable;
    /**
     * 3个VMOS结果表格
     */
    private SortableTable vmosTable;
    /**
     * 故障表格的model
     */
    private DefaultTableModel faultTableModel;
    /**
     * VMOS表格的model
     */
    private DefaultTableModel vmosTableModel;
    /**
     * 设置门限
     */
    private JButton setThresholdButton;
    /**
     * 刷新按钮
     */
    private JButton refreshButton;
    /**
     * 质量监测示意图
     */
    private VmosTopCanvas topo;
    /**
     * 数据提供者
     */
    private VmosTaskDataProvider provider;
    /**
     * 当前显示质量的测点
     */
    private DetectionPoint detectionPoint;

    /**
     * The provider is stored before initUI because the selection and button listeners wired there
     * call it.
     */
    public VmosResulPanel(VmosTaskDataProvider provider) {
        this.provider = provider;
        initUI();
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        // The canvas takes the centre and the tables and buttons take the south part, whose
        // divider starts at 260.
        Splitpane splitPane = new Splitpane();

        topo = new VmosTopCanvas();
        splitPane.setCenterComponent(topo);
        splitPane.setSouthComponent(createSouthPanel());
        splitPane.setSouthDriverLocation(260);
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

        // Must run after createSouthPanel, which creates refreshButton and setThresholdButton.
        initListener();
    }

    /**
     * Form columns 2 and 4 grow equally, so the fault and VMOS tables share the width, and row 4
     * grows to take the height. The button row spans columns 2 to 4 through xyw.
     */
    private JPanel createSouthPanel() {
        JPanel panel = JPanelFactory.createPanel();
        FormLayout fl = new FormLayout("3dlu,10dlu:g,1dlu,10dlu:g,3dlu",
                "3dlu,p,3dlu,f:10dlu:g,3dlu,p,3dlu");
        CellConstraints cc = new CellConstraints();
        panel.setLayout(fl);
        JLabel label = new JLabel(bundle.getString("vmosTopo.tips"));
        panel.add(label, cc.xy(2, 2));
        panel.add(createFaultTablePanel(), cc.xy(2, 4));
        panel.add(createVOMSTablePanel(), cc.xy(4, 4));
        panel.add(createButtonPanel(), cc.xyw(2, 6, 3));

        return panel;
    }

    /**
     * Builds the fault table as read-only, because isCellEditable returns false for every cell. It
     * allows a single selection, and its listener loads the VMOS rows for the chosen point.
     */
    private JPanel createFaultTablePanel() {
        String[] cols = {bundle.getString("faultTable.col1"),
                bundle.getString("faultTable.col2"),
                bundle.getString("faultTable.col3"),
                bundle.getString("faultTable.col4"),
                bundle.getString("faultTable.col5")};
        Object[][] datas = new Object[0][];
        faultTableModel = new DefaultTableModel(datas, cols) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        faultTable = TableFactory.createTable();
        faultTable.setModel(faultTableModel);
        faultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel panel = JPanelFactory.createTablePanel(faultTable, "", new JButton[0]);
        panel.setBorder(BorderFactory.createTitledBorder(bundle
                .getString("faultTable.border")));

        // On each selection change, the first cell's text is parsed as an int and turned into a
        // DetectionPoint. That point is kept for showVmosDetail and used to fetch its VMOS rows.
        // setVmosData treats the null that the provider returns for an unknown point as empty.
        faultTable.getSelectionModel().addListSelectionListener(lse-> {
                int selectedRow = faultTable.getSelectedRow();
                // 选择被清除时没有可显示的行
                if (selectedRow < 0) {
                    return;
                }
                detectionPoint = DetectionPoint.getDetectionPoint(
                        Integer.parseInt(faultTable.getValueAt(selectedRow, 0).toString()));
                setVmosData(provider.getVmosDataBeans(detectionPoint));  
        });
        
        // The columns stay as built here, so a refresh's structure change keeps this renderer.
        faultTable.setAutoCreateColumnsFromModel(false);
        // Column 0 holds the DetectionPoint values that setFaultData puts in, and it gets a
        // renderer built from the item list below.
        TableColumn column = faultTable.getColumnModel().getColumn(0);
        column.setCellRenderer(new SelectCellRenderer(getSelectCellModel()));

        return panel;
    }
    
    /**
     * Pairs each of five detection points with a bundle label. TRUNK_GROUP and UPLINK_PORT share
     * detectionPoint1, and ONU_PON and ONU_LAN share detectionPoint3, which is the grouping
     * VmosTaskDataProvider.getTypeName uses. A new model is built on every call.
     */
    private SelectCellModel getSelectCellModel(){
        SelectCellModel selectCellModel = new SelectCellModel();
        List<SelectItem> items = new ArrayList<SelectItem>();
        SelectItem item1 = new SelectItem(bundle.getString("detectionPoint1"),DetectionPoint.TRUNK_GROUP);
        SelectItem item2 = new SelectItem(bundle.getString("detectionPoint1"),DetectionPoint.UPLINK_PORT);
        SelectItem item3 = new SelectItem(bundle.getString("detectionPoint2"),DetectionPoint.OLT_PORT);
        SelectItem item4 = new SelectItem(bundle.getString("detectionPoint3"),DetectionPoint.ONU_PON);
        SelectItem item5 = new SelectItem(bundle.getString("detectionPoint3"),DetectionPoint.ONU_LAN);
        
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);

        selectCellModel.setItems(items);
        return selectCellModel;
    }
    
    /**
     * 初始化事件监听器
     */
    private void initListener() {
        // Refresh reruns the full background load rather than reanalysing cached data.
        refreshButton.addActionListener(e -> refresh());
        // 弹出设置门限
        final String title = bundle.getString("title.setThreshold");
        // The dialog is given the callback e1 -> refreshThreshold(), so the provider reanalyses
        // its cached results when the dialog fires it. setValue is called before showDialog.
        setThresholdButton.addActionListener(e -> {
                SetThresholdDialog dlg = new SetThresholdDialog(WindowUtil.getCurrentComponent(), title
                        , e1 -> refreshThreshold());
                dlg.setValue();
                dlg.showDialog();
        });
    }

     /**
      * The predicate passed to createSortalble accepts only column 0. That is the column to which
      * setVmosData gives a LabelCellEditor holding this panel.
      */
     private JPanel createVOMSTablePanel() {
         String[] cols = {bundle.getString("vmosTable.col1"),
                 bundle.getString("vmosTable.col2"),
                 bundle.getString("vmosTable.col3"),
                 bundle.getString("vmosTable.col4")};
         Object[][] datas = new Object[0][];
         vmosTableModel = new DefaultTableModel(datas, cols);
         vmosTable = TableFactory.createSortalble((row, col) -> col == 0);
         JPanel panel = JPanelFactory.createTablePanel(vmosTable, "",
                new JButton[0]);
         vmosTable.setModel(vmosTableModel);
         panel.setBorder(BorderFactory.createTitledBorder(bundle
                .getString("vmosTable.border")));
         
         return panel;
    }

    /**
     * Both buttons are created here, so this must run before initListener and changeButtonStatus
     * use them.
     */
    private JPanel createButtonPanel() {
        JPanel panel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        setThresholdButton = JButtonFactory.createButton(bundle
                .getString("setThreshold"));// 设置门限
        refreshButton = JButtonFactory.createButton(CommonBundle
                .getString("refresh"));// 刷新

        panel.add(setThresholdButton);
        panel.add(refreshButton);
        
        return panel;
    }

    public DefaultTableModel getFaultTableModel() {
        return faultTableModel;
    }

    public DefaultTableModel getVmosTableModel() {
        return vmosTableModel;
    }

    /**
     * 刷新按钮状态
     */
    protected void changeButtonStatus(boolean status) {
        // The buttons are set to false while a load runs and back to true afterwards, so neither
        // action can start during a background load.
        refreshButton.setEnabled(status);
        setThresholdButton.setEnabled(status);
    }

    private void setTopoData(List<FaultDataBean> faultDatas) {
        topo.setDatas(faultDatas);
    }

    /**
     * Appends one row per bean, with the columns in the same order as the headers built in
     * createFaultTablePanel. It does not clear the table first, so refreshPanel calls clearTable
     * before it. Listeners are detached during the loop, so views get no per-row insert events,
     * only the single structure change fired at the end.
     */
    private void setFaultData(List<FaultDataBean> datas) {
        TableModelListener[] listeners = faultTableModel.getTableModelListeners();
        for (TableModelListener listener : listeners) {
            faultTableModel.removeTableModelListener(listener);
        }

        for (FaultDataBean data : datas) {
            Vector<Object> row = new Vector<>();
            row.add(data.getDetectionPoint()); // 故障位置
            row.add(data.getFaultRatio()); // 故障比例
            row.add(data.getConclusion()); // 结论
            row.add(data.getCause()); // 质量描述
            row.add(data.getFirstFaultTime()); // 故障时间
            faultTableModel.addRow(row);
        }

        for (TableModelListener listener : listeners) {
            faultTableModel.addTableModelListener(listener);
        }
        faultTableModel.fireTableStructureChanged();
    }

    private void setVmosData(List<VmosDataBean> datas) {
        // The rows of the point shown before are dropped; a null or empty list leaves the table empty.
        clearTable(vmosTableModel);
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
        
        // Installed again on each non-empty load, after clearTable's structure change. Column 0
        // holds each result's time text, either "start" or "start-end" as the provider builds it.
        TableColumn column = vmosTable.getColumnModel().getColumn(0);
        column.setCellEditor(new LabelCellEditor(this));
        column.setCellRenderer(new LabelCellRender(vmosTable));
    }

    @Override
    public void refreshPanel(int type) {
        // Types 2 and 3 rebuild the canvas and the fault table from the provider's current fault
        // list and empty the VMOS table. Every other type is ignored.
        switch (type) {
        case 2:
        case 3:
            setTopoData(provider.getFaultDataBeans());
            clearTable(faultTableModel);
            setFaultData(provider.getFaultDataBeans());
            clearTable(vmosTableModel);
            break;
        default:
            break;
        }
    }

    /**
     * 开始查询前, 清除列表中数据, 更改按钮状态
     */
    private void beginQuery() {
        // Runs on the calling thread before the worker starts, so the tables are already empty and
        // the buttons off while the load runs.
        clearTable(getFaultTableModel());
        clearTable(getVmosTableModel());
        changeButtonStatus(false);
    }

    /**
     * 执行完一条任务之后, 刷新按钮状态
     */
    private void afterQuery() {
        changeButtonStatus(true);

    }

    /**
     * 刷新数据
     */
    public void refresh() {
        beginQuery();
        // doInBackground runs the provider's load off the event thread. done then runs on the
        // event thread whether or not the load threw, so the buttons are always enabled again.
        SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                provider.initVmosQualityResult();
                return null;
            }

            @Override
            protected void done() {
                afterQuery();
            }
        };
        sw.execute();
    }

    /**
     * 清楚表格中数据
     * 
     * @param model
     */
    private void clearTable(DefaultTableModel model) {
        // Listeners are detached while rows are removed, so no per-row events fire, and then one
        // fireTableStructureChanged tells views to reload. Rows go from the last index down so the
        // lower indexes stay valid; with 3 rows it removes 2, then 1, then 0.
        TableModelListener[] listeners = model.getTableModelListeners();
        for (TableModelListener listener : listeners) {
            model.removeTableModelListener(listener);
        }

        int rowCount = model.getRowCount();
        for (int i = (rowCount - 1); i >= 0; i--) {
            model.removeRow(i);
        }

        for (TableModelListener listener : listeners) {
            model.addTableModelListener(listener);
        }
        model.fireTableStructureChanged();
    }

    /**
     * value is a VMOS time cell, "S" or "S-E", so startsWith matches the result whose start time S
     * begins it. Only the first match opens a detail dialog with that result's detail list. With
     * no selected point, the provider returns an empty list and nothing opens.
     */
    public void showVmosDetail(String value) {
        List<VmosQualityResultBean> vmosQualityResultBeans = provider
                .getVmosQualityResultBeans(detectionPoint);
        for (VmosQualityResultBean result : vmosQualityResultBeans) {
            if (value.startsWith(result.getStartTime())) {// 开始时间匹配
                VmosDetailDialog vmosDetailDialog = new VmosDetailDialog(WindowUtil.getCurrentComponent(),
                        result.getDetailList());
                vmosDetailDialog.showDialog();
                break;
            }
        }
    }
    
    public JTable getFaultTable() {
        return faultTable;
    }

    
    public void setFaultTable(JTable faultTable) {
        this.faultTable = faultTable;
    }

    
    public SortableTable getVmosTable() {
        return vmosTable;
    }

    
    public void setVmosTable(SortableTable vmosTable) {
        this.vmosTable = vmosTable;
    }
    
    /**
     * Called from the threshold dialog's callback. The provider reanalyses its cached results and
     * fires type 2 itself, which refreshPanel handles.
     */
    private void refreshThreshold(){
        provider.refreshThreshold();
    }
}
