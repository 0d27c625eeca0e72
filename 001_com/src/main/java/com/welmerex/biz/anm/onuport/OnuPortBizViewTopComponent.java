/*
 * Shows, for one ONU, which of its LAN and voice ports carry service to which uplink ports of the
 * parent network element. The result is a two-box link diagram above a read-only table. A
 * background task first refills the shared collections: uplink port names, dual-uplink protection
 * groups, trunk members, PON and ONU QinQ domains, each domain's C/S VLAN pairs and the
 * VLAN-to-port lists. It then has the data provider load the ONU's own data, and the done task
 * clears and rebuilds both the diagram and the table. Row building maps each service VLAN to a
 * named VLAN range of the matching service type, then to uplink ports, expanding trunk and
 * protection-group numbers into their member ports.
 */
package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.taskmanager.IBackgroundTask;
import com.welmerex.component.taskmanager.IDoneTask;
import com.welmerex.component.taskmanager.TaskBean;
import com.welmerex.component.taskmanager.TaskExecutor;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.core.IObjectTreeManager;
import com.welmerex.interfaces.core.PortConfigBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuProvider;
import com.welmerex.singalflow.AbstractSprite;
import com.welmerex.singalflow.CenterPointLinkPositionLocator;
import com.welmerex.singalflow.CompoundSprite;
import com.welmerex.singalflow.LinkSprite;
import com.welmerex.singalflow.RectangleSprite;
import com.welmerex.singalflow.SpriteCanvas;
import com.welmerex.singalflow.SpriteDataBox;
import com.welmerex.singalflow.layout.ColumnSpriteLayout;
import com.welmerex.singalflow.listeners.ISpriteClickListener;
import com.welmerex.singalflow.listeners.SpriteClickEvent;
import com.welmerex.singalflow.model.ISpriteModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

import lanmeza.onuport.PortBiz_5516_EPONV4;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5516;

/**
 * ONU端口业务视图
 * 
 */
public class OnuPortBizViewTopComponent extends TopComponent
{
    /** TRUNK端口编号起始值 50 */
    private static final int STARTVLAUE_TRUNK     = 50;

    /** 双上联TRUNK*/
    private static final int STRAT_UPBAK_TRUNK    = 70;

    /** 语音业务标识 */
    private static final int NGN_BIZ_TYPE         = 3;

    /** 数据业务标识 */
    private static final int DATA_BIZ_TYPE        = 1;

    /** ont bean */
    private OntBean          ontBean;

    /** 多语言资源 */
    private ResourceBundle   bundle               = null;

    /** 数据提供 */
    private ONUBizDataProvider dataProvider         = null;

    /** 业务交互接口 */
    private IBusinessHelper  bizHelper;

    /** 视图面板 */
    private PortBizLinkView  linkViewPanel        = null;

    /** 刷新按钮 */
    private JButton          refreshBnt           = null;

    /** 表格模型 */
    private DefaultTableModel    tableModel = null;

    /** 表格 */
    private JTable               table      = null;

    /** 显示当前进度 */
    protected ProgressHandle     processHandle;

    /** 进度条组件 */
    private JComponent           processComponent;

    /** ONU型号多语言名称 */
    private String               onuTypeName = null;

    /**
     * 针对每个vlan保存对应的端口ID<br>
     * Map<VlanID, List<端口ID>>
     */
    private Map<Long, List<Long>>         vlanIdPortNoMap     = new ConcurrentHashMap<Long, List<Long>>();

    /** PON/ONU下级QinQ域ID与VLAN对应关系 */
    private Map<Long, List<String>>       qinQDomainVlanMap   = new ConcurrentHashMap<Long, List<String>>();

    /** PON下使用了QinQ的QinQ域列表 */
    private List<Long>                    ponQinQDomains      = new CopyOnWriteArrayList<Long>();

    /** ONU下使用了QinQ的QinQ域列表 */
    private List<Long>                    onuQinQDimains      = new CopyOnWriteArrayList<Long>();

    /** Trunk链路聚集关联的端口 */
    private Map<Integer, List<Integer>> trunkLinkPortMap = new ConcurrentHashMap<Integer, List<Integer>>();

    /** 双上联保护组中成员端口号 */
    private Map<Long, List<Long>>         doubleUplinkProMap  = new ConcurrentHashMap<>();

    /** 上联端口名称 */
    private Map<Integer, String>          uplinkPortNameMap   = new ConcurrentHashMap<Integer, String>();
    
    /**生成连线的id*/
    private static int linkId =0;
    /**
     * 构造函数
     * 
     */
    public OnuPortBizViewTopComponent(OntBean bean)
    {
        // The helper must be looked up before initComponent runs, because initComponent ends in
        // initData, which posts the load task that reads device configuration through bizHelper.
        bizHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        this.setOntBean(bean);
        // The bundle is loaded before the components are built, because the table headers, the
        // button labels and the progress text all read from it.
        this.bundle = ResourceManager.getBundle(getClass());
        this.initComponent();
    }

    /**
     * 初始化组件
     * 
     */
    private void initComponent()
    {
        // JSplitPane orientation 0 is a vertical split, so the link diagram sits above the table
        // with the divider 400 pixels from the top.
        this.setLayout(new BorderLayout());
        JSplitPane splitPane = new JSplitPane(0);
        splitPane.setDividerLocation(400);
        splitPane.setTopComponent(this.createViewPanel());
        splitPane.setBottomComponent(this.createTablePanel());
        this.add(splitPane, BorderLayout.CENTER);
        // The type name is resolved once here, before the first load, because every table row
        // copies it into its onuType column.
        this.onuTypeName = getOntShowName(getOntBean());
        // initData must follow the panel creation, because beforeQuery disables refreshBnt and
        // starts the progress bar, and both are created inside createTablePanel.
        initData();
    }
    /**
     * 单次执行读取逻辑
     */
    private void initData() {
        //执行前处理逻辑
        beforeQuery();
        //初始化数据提供对象
        dataProvider = new ONUBizDataProvider(this.getOntBean(),new ONUBizDataProvider.IMsgPrinter() {
			// A new provider is built on every load, including each refresh. Its message printer
			// discards every level and message, so the provider's progress text is never shown
			// here.
			public void print(int level, String msg) {
			}
		} , null);
        //读取拓扑数据
        TaskExecutor.getInstance().postTask(createLoadDataTaskBean());
    }
    /**
     * 读取执行之前的操作
     */
    private void beforeQuery() {
        //清理所有集合对象
        this.clear();
        //置灰刷新按钮
        refreshBnt.setEnabled(false);
        //启动表格读取中提示
        this.startProcessComponent();
    }
    /**
     * 清空集合对象
     */
    private void clear() {
        // The loaders add to these collections rather than replacing them, so each load must clear
        // them first. Without this, a second refresh would, for example, append the same QinQ
        // domain indexes to ponQinQDomains again and keep stale VLAN-to-port entries.
        this.vlanIdPortNoMap.clear();
        this.qinQDomainVlanMap.clear();
        this.ponQinQDomains.clear();
        this.onuQinQDimains.clear();
        this.trunkLinkPortMap.clear();
        this.doubleUplinkProMap.clear();
        this.uplinkPortNameMap.clear();
    }
    /**
     * 执行完毕后的操作
     */
    private void afterQuery() {
        //停止读取中进度条
        stopPrecessComponent();
        //恢复刷新按钮
        refreshBnt.setEnabled(true);
    }
    
    

    /**
     * 创建图形面板
     * 
     * @return JPanel 面板
     */
    private JPanel createViewPanel()
    {
        // The view is kept in a field, because the done task and the row builders add sprites to
        // it and refresh its canvas after each load.
        linkViewPanel = new PortBizLinkView();
        return linkViewPanel;
    }

    /**
     * 创建表格面板
     * 
     * @return JPanel 面板
     */
    private JPanel createTablePanel()
    {
        // Builds the lower half of the split: the data table in a scroll pane, with the progress
        // area and buttons below it.
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout());
        createTableModel();
        // Every cell reports itself as not editable, so the table can only be read and selected,
        // for example when a diagram link is clicked.
        table = new JTable(tableModel){
            @Override
            public boolean isCellEditable(int row, int column){
                return false;
            }
        };
        // With auto-resize off, the 17 columns keep their preferred widths and the scroll pane
        // shows a horizontal scrollbar instead of squeezing them.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // getBottomPanel is where refreshBnt is created, so this call has to happen before
        // initData touches the button.
        pane.add(this.getBottomPanel(), BorderLayout.SOUTH);
        pane.add(new JScrollPane(table), BorderLayout.CENTER);
        return pane;
    }

    /**
     * 获取表格下方面板
     * 
     * @return 面板
     */
    private JPanel getBottomPanel()
    {
        // The right-aligned flow places the progress area first, then the refresh and PPPoE
        // buttons to its right.
        JPanel pane = new JPanel();
        pane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        // getProcessComponent creates the progress container here, and startProcessComponent later
        // adds the label and bar into this same instance.
        pane.add(this.getProcessComponent());
        // The refresh button is disabled by beforeQuery and enabled again by afterQuery, so only
        // one load runs from this button at a time.
        refreshBnt = JButtonFactory.createButton(bundle.getString("button.refresh"));
        refreshBnt.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // A refresh repeats the whole cycle: it clears the collections, creates a new
                // provider and posts a new load task.
                initData();
            }
        });
        pane.add(refreshBnt);
        JButton pppoeBtn = JButtonFactory.createButton(bundle.getString("button.pppoe"));
        pppoeBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Opens the network element's frame, then the remote service tab for this ONT. If
                // that tab is an OntBizCfgTopComponent, it opens the page for a node carrying a
                // fixed id.
                OntBean ont = getOntBean();
                NmWindowManager manager = NmWindowManager.getDefault();
                AbstractNmFrame nmFrame = manager.openNmFrame(ont.getNeId());
                TopComponent topComponent = nmFrame.openRemoteBizTab(ont);
                // The instanceof test is already false for null, so the null check adds no extra
                // case.
                if (null != topComponent && topComponent instanceof OntBizCfgTopComponent)
                {
                    OntBizCfgTopComponent tc = (OntBizCfgTopComponent) topComponent;
                    DefaultDualTreeNode node = new DefaultDualTreeNode();
                    node.setId(4216000000L);
                    // Inside the anonymous listener, this.getClass() is the listener class, so the
                    // title message is looked up against that class. The mnemonic marker is
                    // removed before the text is used as the tab title.
                    tc.openTabByNode(node, MiscUtils.removeMnemonic(ResourceManager.getMessage(this.getClass(), "title.pppoe")));
                }
            }
        });
        pane.add(pppoeBtn);
        return pane;
    }

    /**
     * 创建表格模型
     * 
     */
    private void createTableModel()
    {
        // The order of the columns fixes the cell indexes used elsewhere: addRowDatas fills cells
        // 0 to 16 in this order, and the link click listener reads cell 3 (ONU port) and cell 16
        // (uplink port).
        Vector<String> columns = new Vector<String>();
        columns.add(this.bundle.getString("PortBizRowData.onuName"));
        columns.add(this.bundle.getString("PortBizRowData.onuFriendName"));
        columns.add(this.bundle.getString("PortBizRowData.onuType"));
        columns.add(this.bundle.getString("PortBizRowData.onuPortName"));
        columns.add(this.bundle.getString("PortBizRowData.onuPhyAddress"));
        columns.add(this.bundle.getString("PortBizRowData.cvlanId"));
        columns.add(this.bundle.getString("PortBizRowData.traVlanId"));
        columns.add(this.bundle.getString("PortBizRowData.svlanId"));
        columns.add(this.bundle.getString("PortBizRowData.voiceVlanId"));
        columns.add(this.bundle.getString("PortBizRowData.voicePortEnable"));
        columns.add(this.bundle.getString("PortBizRowData.voiceSvlanId"));
        columns.add(this.bundle.getString("PortBizRowData.userIndex"));
        columns.add(this.bundle.getString("PortBizRowData.bizName"));
        columns.add(this.bundle.getString("PortBizRowData.bizType"));
        columns.add(this.bundle.getString("PortBizRowData.startVlan"));
        columns.add(this.bundle.getString("PortBizRowData.endVlan"));
        columns.add(this.bundle.getString("PortBizRowData.upLinkPort"));
        // The model starts with no rows; the done task removes old rows and appends new ones on
        // each load.
        this.tableModel = new DefaultTableModel(new Vector(), columns);
    }
    /**
     * 添加行数据
     * 
     * @param rowDatas 行数据列表
     */
    private void addRowDatas(List<PortBizRowData> rowDatas) {
        // Each row object becomes a 17-cell array in column order. Cells 3, 9 and 16 hold
        // NameValue objects, and the click listener casts cells 3 and 16 back to NameValue.
        for (PortBizRowData rowData : rowDatas) {
            Object[] row = new Object[17];
            row[0] = rowData.onuName;
            row[1] = rowData.onuFriendName;
            row[2] = rowData.onuType;
            row[3] = rowData.onuPort;
            row[4] = rowData.onuPhyAddress;
            row[5] = rowData.cvlanId;
            row[6] = rowData.traVlanId;
            row[7] = rowData.svlanId;
            row[8] = rowData.voiceVlanId;
            row[9] = rowData.voicePortEnable;
            row[10] = rowData.voiceSvlanId;
            row[11] = rowData.userIndex;
            row[12] = rowData.bizName;
            row[13] = rowData.bizType;
            row[14] = rowData.startVlan;
            row[15] = rowData.endVlan;
            row[16] = rowData.upLinkPort;
            tableModel.addRow(row);
        }
    }
    /**
     * 获取进度条组件
     * 
     * @return 进度条组件
     */
    private JComponent getProcessComponent()
    {
        // Created lazily once and then reused; startProcessComponent and stopPrecessComponent use
        // the field directly, so this getter must have run first, which getBottomPanel does.
        if (processComponent == null)
        {
            processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    /**
     * 显示进度条
     */
    public void startProcessComponent()
    {
        // Returns early while a handle already exists, so a second start during a running load
        // does not add a second label and bar.
        if (processHandle != null)
        {
            return;
        }
        // The handle is created, and its label and bar are placed into the progress container
        // before it starts.
        processHandle = ProgressHandleFactory.createHandle(this.bundle.getString("loadingData"));
        JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // Switches to indeterminate mode because the load has no known number of steps.
        processHandle.switchToIndeterminate();
    }

    /**
     * 停止进度条
     */
    public void stopPrecessComponent()
    {
        // Finishes the handle and clears the field so the next startProcessComponent can create a
        // fresh one. It also empties the container so the old label and bar disappear.
        if (processHandle != null)
        {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            processComponent.updateUI();
        }
    }

    /**
     * 初始化数据
     */
    private void initVlanDatas() {
        // Builds table rows and diagram links for the LAN ports. portNoMap groups the rows by ONU
        // port number, so each link can be drawn to the right port sprite after all rows exist.
        List<PortBizRowData> rowList = new ArrayList<PortBizRowData>();
        List<PortBean> portBeans = dataProvider.getLstLanPorts();
        Map<Integer,List<PortBizRowData>> portNoMap = new HashMap<Integer, List<PortBizRowData>>();
        for (int i = 0; i < portBeans.size(); i++) {
            PortBean portBean = portBeans.get(i);
            int portNo = portBean.getPortNo();
            // Every LAN port gets an entry, even one that ends up with no rows; such empty entries
            // are skipped when links are drawn.
            if(!portNoMap.containsKey(portNo)) {
                portNoMap.put(portNo, new ArrayList<PortBizRowData>());
            }
            // The service entries are fetched by the list position i, while rows and links are
            // keyed by the port's own portNo.
            BaseDataBean[] baseDataBeans = dataProvider.getLANPortBizByPortNo(i);
            // A port with no service entries is still passed on with a null service.
            // buildRowDataByPortLanBizData returns rows for it only when QinQ domains exist,
            // matching all C/S pairs.
            if (baseDataBeans.length == 0) {
                List<PortBizRowData> rowDatas = buildRowDataByPortLanBizData(null, portNo);
                if (rowDatas != null) {
                    rowList.addAll(rowDatas);
                    portNoMap.get(portNo).addAll(rowDatas);
                }
            }
            for (BaseDataBean dataBean : baseDataBeans) {
                // Only entries of type PortBiz_5516_EPONV4 produce rows; entries of any other type
                // are skipped.
                if (dataBean instanceof PortBiz_5516_EPONV4) {
                    PortBiz_5516_EPONV4 portBiz = (PortBiz_5516_EPONV4) dataBean;
                    List<PortBizRowData> rowDatas = buildRowDataByPortLanBizData(portBiz, portNo);
                    if (rowDatas != null) {
                        rowList.addAll(rowDatas);
                        portNoMap.get(portNo).addAll(rowDatas);
                    }
                }
            }
        }
        // Rows are added to the table before any link exists, because a link's click listener
        // searches the table rows.
        this.addRowDatas(rowList);
        // Each row becomes one link from its uplink port to its ONU port. addLink expects the OLT
        // sprite at index 0 and the ONU sprite at index 1, which the done task adds before calling
        // this method.
        for(Entry<Integer, List<PortBizRowData>> entry : portNoMap.entrySet()) {
            if(entry.getValue().isEmpty()) {
                continue;
            }
            for(PortBizRowData row : entry.getValue()) {
                linkViewPanel.addLink(entry.getKey(), row);
            }
        }
        // Repaints once after all LAN links have been added.
        linkViewPanel.canvas.refresh();
    }

    /**
     * 初始化语音数据
     */
    private void initVoiceDatas() {
        // Builds table rows and links for the voice ports, following the same steps as
        // initVlanDatas. It does nothing when the provider has no voice data or no voice port
        // array.
        List<PortBizRowData> rowList = new ArrayList<PortBizRowData>();
        VoiceServiceData_5516 voiceData = (VoiceServiceData_5516) dataProvider.getVoiceData();
        if(voiceData == null) {
            return;
        }
        if(voiceData.voicePorts == null){
            return;
        }
        Map<Integer,List<PortBizRowData>> portNoMap = new HashMap<Integer, List<PortBizRowData>>();
        for (VoicePort_5516 voicePort : voiceData.voicePorts) {
            List<PortBizRowData> rowDatas = buildRowDataByPortVoiceBizData(voicePort);
            if (rowDatas != null) {
                rowList.addAll(rowDatas);
                List<PortBean> portBeans = dataProvider.getLstVoicePorts();
                // basicInfo.portNO counts from 1 while the voice port list counts from 0. For
                // example, portNO 1 reads element 0 and uses that port's number as the link key.
                int onuPortNo = portBeans.get(voicePort.basicInfo.portNO - 1).getPortNo();
                // put replaces any rows already stored for the same ONU port, so if two voice
                // entries map to one port, only the later entry's rows get links; the table still
                // keeps all rows.
                portNoMap.put(onuPortNo, rowDatas);
            }
        }
        this.addRowDatas(rowList);
        
        for(Entry<Integer, List<PortBizRowData>> entry : portNoMap.entrySet()) {
            if(entry.getValue().isEmpty()) {
                continue;
            }
            for(PortBizRowData row : entry.getValue()) {
                linkViewPanel.addLink(entry.getKey(), row);
            }
        }
        // Repaints after the voice links are added.
        linkViewPanel.canvas.refresh();
    }

    /**
     * 构造行数据
     * 
     * @param portBiz vlan业务数据
     * @return 行数据列表
     */
    private List<PortBizRowData> buildRowDataByPortLanBizData(PortBiz_5516_EPONV4 portBiz,int portNo) {
        // Resolves one LAN service (or none) into rows, one row per uplink port that carries its
        // VLAN. The VLAN to look up is picked from the translate and QinQ states.
        List<PortBizRowData> rows = new ArrayList<PortBizRowData>();
        Map<Long, NameValue> upLinkPorts = null;
        if (portBiz != null) {
            // When translation is on (bTranslateState 1), the translated value is the VLAN looked
            // up. For example, vlanID 100 translated to 200 looks up 200, while the row still
            // shows cvlanId 100 and traVlanId 200.
            int cvlan = portBiz.biascData.bTranslateState != 1 ? (int) portBiz.biascData.vlanID : (int) portBiz.biascData.translateValue;
            int svlan = portBiz.biascData.qinqSvlanId;
            int bQinQState = portBiz.biascData.bQinQState;
            // Without QinQ domains: QinQ state 0 looks up the C-VLAN, state 1 looks up the S-VLAN,
            // and a negative C-VLAN or any other state yields no rows. With QinQ domains, only
            // state 0 is resolved, through the domains' C/S pairs.
            if (!isConfigQinQ()) {
                if (bQinQState == 0 && cvlan >= 0) {
                    upLinkPorts = getUpLinkPorts(cvlan,DATA_BIZ_TYPE);
                } else if (bQinQState == 1 && cvlan >= 0) {
                    upLinkPorts = getUpLinkPorts(svlan,DATA_BIZ_TYPE);
                }
            } else {
                if (bQinQState == 0) {
                    upLinkPorts = getUpLinkPortsByOnuCVlan(cvlan,DATA_BIZ_TYPE);
                } 
            }
        } else  {
            if (isConfigQinQ()) {
                // With no service on the port, -1 is passed so every C/S pair in every PON and ONU
                // domain matches.
                upLinkPorts = getUpLinkPortsByOnuCVlan(-1,DATA_BIZ_TYPE);
            }
        }
        // No lookup means an empty list, so the caller adds no rows and no links for this case.
        if(upLinkPorts == null) {
            return rows;
        }
        // One row is made for each uplink port key. The NameValue value is the named VLAN range
        // that matched, which fills bizName and the start and end VLAN.
        for (Entry<Long, NameValue> entry : upLinkPorts.entrySet()) {
            long upLinkPort = entry.getKey();
            PortBizRowData row = new PortBizRowData();
            row.onuName = this.getOntBean().getName();
            row.onuFriendName = this.getOntBean().getFriendName();
            row.onuType = this.onuTypeName;
            List<PortBean> portBeans = dataProvider.getLstLanPorts();
            // The port name is taken from the LAN port whose number equals portNo. If none
            // matches, onuPort stays null.
            for(PortBean portBean : portBeans) {
                if(portBean.getPortNo() == portNo) {
                    row.onuPort = new NameValue(portBean.getPortName(), String.valueOf(portNo));
                    break;
                }
            }
            row.onuPhyAddress = this.getOntBean().getPhySN();
            if(portBiz != null) {
                // cvlanId always shows the untranslated VLAN. traVlanId and svlanId are filled
                // only when translation or QinQ is on, and otherwise stay null.
                row.cvlanId = String.valueOf(portBiz.biascData.vlanID);
                if (portBiz.biascData.bTranslateState == 1) {
                    row.traVlanId = String.valueOf(portBiz.biascData.translateValue);
                } 
                if(portBiz.biascData.bQinQState == 1)
                {
                    row.svlanId = String.valueOf(portBiz.biascData.qinqSvlanId);
                }
            }
            NameValue vlan = entry.getValue();
            Map<NameValue, String> mapVlanIdRangeV4 = this.dataProvider.getMapVlanIdRangeV4();
            row.bizName = vlan.name;
            row.bizType = getBusinessType(DATA_BIZ_TYPE);
            // The range is read with the same NameValue key that getVlan returned. Its text has
            // the form start-end; for example, 100-199 gives startVlan 100 and endVlan 199. Any
            // other shape leaves both at 0.
            String range = mapVlanIdRangeV4.get(vlan);
            String[] ranges = range.split("-");
            if(ranges != null && ranges.length == 2) {
                int startVlanId = Integer.valueOf(ranges[0]);
                int endVlanId = Integer.valueOf(ranges[1]);
                row.startVlan = startVlanId;
                row.endVlan = endVlanId;
            }
            // The uplink port number is stored as the NameValue value; addLink parses it back to
            // find the uplink sprite with that id. The name comes from uplinkPortNameMap, with an
            // int key.
            row.upLinkPort = new NameValue(uplinkPortNameMap.get((int)upLinkPort), String.valueOf(upLinkPort));
            rows.add(row);
        }
        return rows;
    }
    /**
     * 构造行数据
     * 
     * @param voicePort 语音业务接口类
     * @return 行数据列表
     */
    private List<PortBizRowData> buildRowDataByPortVoiceBizData(VoicePort_5516 voicePort) {
        // Resolves one voice port into rows, using its signalling VLAN as the C-VLAN and its
        // S-VLAN state as the QinQ switch, in the same way as the LAN case.
        List<PortBizRowData> rows = new ArrayList<PortBizRowData>();
        int bSvlanState = voicePort.basicInfo.bSvlanState;
        Map<Long, NameValue> portNos = null;
        int cVlan = voicePort.basicInfo.signalVLANID;
        if(!isConfigQinQ()) {
            if (bSvlanState == 0 && cVlan >= 0) {
                portNos = getUpLinkPorts(cVlan,NGN_BIZ_TYPE);
            } else if (bSvlanState == 1 && cVlan >= 0) {
                // With the S-VLAN state on and no QinQ domains, the voice S-VLAN is looked up
                // instead of the signalling VLAN. A negative signalling VLAN yields no rows either
                // way.
                portNos = getUpLinkPorts(voicePort.basicInfo.sVLANID,NGN_BIZ_TYPE);
            }
        } else {
            if (bSvlanState == 0) {
                // Under QinQ, user index 0 turns the C-VLAN into -1, so every C/S pair of every
                // domain matches, as for a LAN port without service.
                if(voicePort.basicInfo.userIndex == 0){
                    cVlan = -1;
                }
                portNos = getUpLinkPortsByOnuCVlan(cVlan,NGN_BIZ_TYPE);
            } 
        }
        if(portNos == null) {
            return rows;
        }
        for (Entry<Long, NameValue> entry : portNos.entrySet()) {
            long upLinkPort = entry.getKey();
            PortBizRowData row = new PortBizRowData();
            row.onuName = this.getOntBean().getName();
            row.onuFriendName = this.getOntBean().getFriendName();
            row.onuType = this.onuTypeName;
            List<PortBean> portBeans = dataProvider.getLstVoicePorts();
            // portNO counts from 1 into the voice port list, so portNO 2 selects the second voice
            // port.
            PortBean portBean = portBeans.get(voicePort.basicInfo.portNO-1);
            row.onuPort = new NameValue(portBean.getPortName(),String.valueOf(portBean.getPortNo()));
            row.onuPhyAddress = this.getOntBean().getPhySN();
            row.voiceVlanId = String.valueOf(voicePort.basicInfo.signalVLANID);
            String voicePortEnable = null;
            // State 0 shows the disenable text and state 1 the enable text; any other state leaves
            // the display name null.
            if (bSvlanState == 0) {
                voicePortEnable = bundle.getString("disenable");
            } else if (bSvlanState == 1) {
                voicePortEnable = bundle.getString("enable");
            }
            // The raw state is kept as the value, because getLinkName parses it to choose between
            // the plain and the stacked VLAN label.
            row.voicePortEnable = new NameValue(voicePortEnable,String.valueOf(bSvlanState));
            row.voiceSvlanId = String.valueOf(voicePort.basicInfo.sVLANID);
            row.userIndex = String.valueOf(voicePort.basicInfo.userIndex);
            NameValue vlan = entry.getValue();
            row.bizName = vlan.name;
            row.bizType = getBusinessType(NGN_BIZ_TYPE);
            Map<NameValue, String> mapVlanIdRangeV4 = this.dataProvider.getMapVlanIdRangeV4();
            String range = mapVlanIdRangeV4.get(vlan);
            String[] ranges = range.split("-");
            if(ranges != null && ranges.length == 2) {
                int startVlanId = Integer.valueOf(ranges[0]);
                int endVlanId = Integer.valueOf(ranges[1]);
                row.startVlan = startVlanId;
                row.endVlan = endVlanId;
            }
            row.upLinkPort = new NameValue(uplinkPortNameMap.get((int)upLinkPort), String.valueOf(upLinkPort));
            rows.add(row);
        }
        return rows;
    }
    /**
     * 获取上联端口名称
     * @throws Exception 栈信息
     */
    private void getUpLinkPortNameMap() throws Exception{
        // Copies the NE's uplink port names into uplinkPortNameMap, keyed by port number. A null
        // result leaves the map empty, and any exception passes up to the load task, which reports
        // it and stops.
        Map<Integer,String> portMap = AnmObjectAccess.getUpLinkPorts(getOntBean().getNeId());
        if(portMap == null) {
            return;
        }
        for(Entry<Integer, String> entry : portMap.entrySet()) {
            uplinkPortNameMap.put(entry.getKey(), entry.getValue());
        }
    }
    /**
     * 通过ONU CVLAN ID获取上上联端口号
     * 
     * @param cvlanId cvlanId
     * @param bizType 业务类型
     * @return 端口号列表
     */
    private Map<Long, NameValue> getUpLinkPortsByOnuCVlan(int cvlanId,int bizType) {
        // Collects uplink ports for a C-VLAN through the QinQ domains, PON domains first and then
        // ONU domains. Each domain's c-s pairs are split. A pair matches when cvlanId is negative
        // or equals its C-VLAN, and its S-VLAN is then resolved with getUpLinkPorts.
        Map<Long, NameValue> upLinkPorts = new HashMap<Long,  NameValue>();
        List<Long> qinQs = new ArrayList<Long>();
        qinQs.addAll(ponQinQDomains);
        qinQs.addAll(onuQinQDimains);
        for (Long qingQIndex : qinQs) {
            // A domain index listed for the PON or ONU but missing from the domain table is
            // skipped.
            List<String> vlans = qinQDomainVlanMap.get(qingQIndex);
            if (vlans == null) {
                continue;
            }
            for (String csVlan : vlans) {
                String[] array = csVlan.split("-");
                // The pair text is built by loadQinQDomainData, with missing values stored as 0.
                // For example, 100-2000 gives cVlan 100 and sVlan 2000.
                int cVlan = Integer.valueOf(array[0]);
                int sVlan = Integer.valueOf(array[1]);
                if (cvlanId >= 0 && cVlan != cvlanId) {
                    continue;
                }
                // putAll merges the results of all matching pairs; the same uplink port found
                // twice keeps the VLAN range from the later pair.
                upLinkPorts.putAll(getUpLinkPorts(sVlan,bizType));
            }
        }
        return upLinkPorts;
    }
    /**
     * 获取该业务对应的vlan
     * @param vlanId vlanId
     * @param bizType 业务类型
     * @return 对应的vlan，未找到返回null
     */
    private NameValue getVlan(long vlanId,int bizType) {
        // Finds the named VLAN range that holds vlanId and belongs to the given service type. Each
        // range key's value is parsed as an index into the type map. Ranges with no type, or with
        // a different type, are skipped.
        Map<NameValue, String> mapVlanIdRangeV4 = dataProvider.getMapVlanIdRangeV4();
        Map<Integer, Short> mapVlanIdTypeV4 = dataProvider.getMapVlanIdTypeV4();
        for(Entry<NameValue, String> entry : mapVlanIdRangeV4.entrySet()) {
            int index = Integer.valueOf(entry.getKey().value);
            Short type = mapVlanIdTypeV4.get(index);
            if(type == null) {
                continue;
            }
            if(type.shortValue() != bizType) {
                continue;
            }
            String range = entry.getValue();
            String[] ranges = range.split("-");
            if(ranges != null && ranges.length == 2) {
                int startVlanId = Integer.valueOf(ranges[0]);
                int endVlanId = Integer.valueOf(ranges[1]);
                // The bounds are inclusive, so vlanId 150 matches the range 100-199, as do 100 and
                // 199. The first matching entry in the map's iteration order is returned.
                if(vlanId >= startVlanId && vlanId <= endVlanId) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
    /**
     * 获取该VlanId对应的上联端口
     * 
     * @param vlanId vlanId
     * @return 端口号列表
     */
    private Map<Long, NameValue> getUpLinkPorts(long vlanId,int bizType) {
        // Maps one VLAN to the uplink port numbers that carry it, each paired with the VLAN's
        // named range. Trunk and protection-group numbers are expanded into member ports, and
        // using map keys removes duplicates.
        Map<Long, NameValue> upLinkPorts = new HashMap<Long,  NameValue >();
        // A VLAN with no named range of this service type returns empty, even if the VLAN-to-port
        // table lists ports for it.
        NameValue vlan = getVlan(vlanId, bizType);
        if(vlan == null) {
            return upLinkPorts;
        }
        List<Long> ports = vlanIdPortNoMap.get(vlanId);
        if (ports == null) {
            return upLinkPorts;
        }
        for (Long port : ports) {
            // Port numbers up to 12 are used as they are.
            if (port <= 12) {
                upLinkPorts.put(port, vlan);
            } else if (port >= STARTVLAUE_TRUNK + 1 && port <= STARTVLAUE_TRUNK + 16) {
                long trunkNo = port - STARTVLAUE_TRUNK;
                List<Integer> trunkPorts =  trunkLinkPortMap.get((int)trunkNo);
                if (trunkPorts == null) {
                    continue;
                }
                for (Integer trunkPort : trunkPorts) {
                    upLinkPorts.put((long)trunkPort, vlan);
                }
            } else if (port == 0xFFFF) {
                for (long i = 1; i <= 12; i++) {
                    upLinkPorts.put(i, vlan);
                }
            }
            else if (port >= STRAT_UPBAK_TRUNK + 1 && port <= STRAT_UPBAK_TRUNK + 6) {
                long trunkNo = port - STRAT_UPBAK_TRUNK;
                List<Long> trunkPorts = doubleUplinkProMap.get(trunkNo);
                if(trunkPorts == null ) {
                    continue;
                }
                for (Long trunkPort : trunkPorts) {
                    upLinkPorts.put(trunkPort, vlan);
                }
            }
        }
        return upLinkPorts;
    }

    /**
     * 是否配置了QinQ业务域
     * 
     * @return true 配置了 false 未配置
     */
    private boolean isConfigQinQ() {
        // True when either the ONU or the PON has any QinQ domain. This choice steers both row
        // builders, so it is only meaningful after the attach loaders have run in the current
        // load.
        if (!onuQinQDimains.isEmpty()) {
            return true;
        }
        if (!ponQinQDomains.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 获取业务类型描述信息
     * 
     * @param bizType 业务类型值
     * @return 业务类型描述
     */
    private String getBusinessType(int bizType) {
        // Maps the numeric service type to a fixed label; any other number gives an empty string.
        // This view only passes 1 (DATA_BIZ_TYPE) and 3 (NGN_BIZ_TYPE).
        if (bizType == 1) {
            return "Data";
        } else if (bizType == 2) {
            return "IPTV";
        } else if (bizType == 3) {
            return "NGN";
        } else if (bizType == 4) {
            return "VoIP";
        } else if (bizType == 5) {
            return "VOD";
        } else if (bizType == 6) {
            return "CNCView";
        } else if (bizType == 7) {
            return "System";
        }
        return "";
    }

    /**
     * 获取ONU名称
     * 
     * @param ontBean ONT对象
     * @return ONU名称
     */
    private String getOntShowName(OntBean ontBean) {
        // Finds the static ONT type whose number equals the ONT's type. It returns the Chinese
        // name under a Chinese locale and the English name otherwise, or an empty string if no
        // type matches.
        ICmStaticDataProvider cmStaticDataProvider = CoreUtils.getICmStaticDataProvider();
        List<OntTypeBean> list = cmStaticDataProvider.getAllOntTypes();
        boolean isCN = MiscUtils.isLocalChina();
        for (OntTypeBean ontTypeBean : list) {
            if (ontTypeBean.getUniTypeNo() == ontBean.getType()) {
                return isCN ? ontTypeBean.getName() : ontTypeBean.getEname();
            }
        }
        return "";
    }

    /**
     * 创建读取数据任务
     * @return 任务对象
     */
    private TaskBean createLoadDataTaskBean() {
        // Loads in a fixed order and stops at the first failure: uplink names, protection groups,
        // trunks, PON domains, ONU domains, domain VLAN pairs, the VLAN-to-port table, and finally
        // the provider's own data.
        IBackgroundTask bgTask = new IBackgroundTask() {

            public ErrorCode run() {
                try {
                    getUpLinkPortNameMap();
                } catch (Exception ex) {
                    handException(ex);
                    // A thrown exception is reported on the event thread and turned into
                    // ErrorCode(0, -1), which makes the done task skip rendering.
                    return new ErrorCode(0,(long)-1);
                }
                //获取双上联保护信息
                ErrorCode errorCode = loadDualUplinkProtection();
                // A failed device read is shown as an alert. For the protection read, the returned
                // code is replaced with ErrorCode(0, -1), while the later reads return the
                // device's own code.
                if(!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    return new ErrorCode(0,(long)-1);
                }
                
                try {
                    loadTRUNKLinkAggregation();
                } catch (Exception ex) {
                    handException(ex);
                    return new ErrorCode(0,(long)-1);
                }
                errorCode = loadPonAttachData();
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    return errorCode;
                }
                errorCode = loadOnuAttachData();
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    return errorCode;
                }
                errorCode = loadQinQDomainData();
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    return errorCode;
                }
                errorCode = loadVLANPortData();
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlerMsgLater(errorCode);
                    return errorCode;
                }
                // The task's result is the provider's load result, so rendering also depends on
                // that last load succeeding.
                return dataProvider.loadAllData();
            }
        };
        
        IDoneTask doneTask = new IDoneTask() {
            
            public void run(ErrorCode successCallBack) {
                try {
                    // On failure nothing is redrawn and the old diagram and table stay, but the
                    // finally block still stops the progress bar and enables refresh.
                    if(!ErrorCodeUtil.isSuccess(successCallBack)) {
                        return;
                    }
                    //清理视图
                    linkViewPanel.dataBox.clear();
                    // The data box is emptied and given a new column layout with the same sizes
                    // that PortBizLinkView uses at construction.
                    linkViewPanel.dataBox.setLayout(new ColumnSpriteLayout(500,120));
                    //清理表格数据
                    int count = tableModel.getRowCount();
                    // Rows are removed from last to first, so removing one never shifts the
                    // indexes of the rows still to be removed.
                    for(int i=count-1; i>=0; i--) {
                        tableModel.removeRow(i);
                    }
                    //渲染
                    linkViewPanel.addOltCompoundSprite();
                    // The OLT sprite goes to index 0 and the ONU sprite to index 1 before any rows
                    // are built, because addLink reads those two indexes. LAN links are added
                    // before voice links.
                    linkViewPanel.addOnuComponentSprite();
                    initVlanDatas();
                    initVoiceDatas();
                } finally {
                    //执行后处理逻辑
                    afterQuery();
                }
            }
        };
        // The task is labelled with an empty first argument and the ONT name.
        return new TaskBean("",getOntBean().getName(),bgTask,doneTask,null);
    }
    
    /**
     * 处理异常
     * @param ex 异常
     */
    private void handException(Exception ex) {
        // Errors are raised inside the background task, so the report is handed to the Swing event
        // thread with invokeLater.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ExceptionUtils.handleException(ex);
            }
        });
    }
    
    /**
     * 加载上联双上联保护信息
     * @return 错误码
     */
    private ErrorCode loadDualUplinkProtection() {
        // Reads the NE's dual-uplink protection table into doubleUplinkProMap, where each
        // protection group number lists its master and slave port numbers.
        BusinessBean businessBean = new BusinessBean();
        // The config id depends on the NE type: any of the four listed types reads 3281, and every
        // other type reads 1281, including -1 when the type cannot be found.
        int dualUplink =  getNeType(getOntBean().getNeId()) != 253 && getNeType(getOntBean().getNeId()) != 504 && 
                getNeType(getOntBean().getNeId()) != 503 && getNeType(getOntBean().getNeId()) != 505 ? 1281 : 3281;
        businessBean.setNeID(getOntBean().getNeId());
        businessBean.setNeType(getNeType(getOntBean().getNeId()));
        businessBean.setObjectID(getOntBean().getNeId());
        businessBean.setConfigID(dualUplink);
        PageDataBean pageDataBean = new PageDataBean();
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = this.bizHelper.readDeviceConfiguration(ClientInfoFactory.create(0),
                businessBean, pageDataBean, true, configErrorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        // Row 0, column 2 of table 0 holds the group rows; children 0, 1 and 2 are the group
        // number, the master port and the slave port. For example, a row (2, 5, 6) maps group 2 to
        // [5, 6]. A repeated group number appends to its list.
        NodeDataBean nodeDataBean = pageDataBean.getTableData(0).getNodeData(0, 2);
        for (NodeDataBean row : nodeDataBean.getNodes()) {
            long trunkNo = (Long) row.getChildAt(0).getValue();
            long masterPortNo = (Long) row.getChildAt(1).getValue();
            long slavePortNo = (Long) row.getChildAt(2).getValue();
            if(this.doubleUplinkProMap.get(trunkNo) == null) {
                this.doubleUplinkProMap.put(trunkNo, new ArrayList<Long>());
            }
            this.doubleUplinkProMap.get(trunkNo).add(masterPortNo);
            this.doubleUplinkProMap.get(trunkNo).add(slavePortNo);
        }
        return errorCode;
    }
    /**
     * 加载TRUNK链路的对应的上端口
     */
    private void loadTRUNKLinkAggregation() throws Exception {
        // Copies the NE's trunk-to-member-ports map into trunkLinkPortMap; any exception passes up
        // to the load task.
        Map<Integer, List<Integer>> map = AnmObjectAccess.getTrunkPorts(getOntBean().getNeId());
        for(Entry<Integer, List<Integer>> entry : map.entrySet()) {
            trunkLinkPortMap.put(entry.getKey(), entry.getValue());
        }
    }
    /**
     * 加载VLAN对应的Port端口数据
     */
    private ErrorCode loadVLANPortData() {
        // Reads the NE's VLAN table (config 2897) into vlanIdPortNoMap. Two empty tables are added
        // to the page before the read.
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(getOntBean().getNeId());
        businessBean.setNeType(getNeType(getOntBean().getNeId()));
        businessBean.setObjectID(getOntBean().getNeId());
        businessBean.setConfigID(2897);
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = this.bizHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean,
                true, configErrorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        // In each row of table 0, column 0 is the VLAN id and column 4 holds nested rows whose
        // first child is a port number. A VLAN listed twice keeps only the later port list.
        int rowCount = pageDataBean.getTableDataByIndex(0).getNodeData().getChildCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = pageDataBean.getTableDataByIndex(0).getNodeData(i, 0);
            Long vlanId = (Long) nodeDataBean.getValue();
            List<Long> portNos = new ArrayList<Long>();
            nodeDataBean = pageDataBean.getTableDataByIndex(0).getNodeData(i, 4);
            for (NodeDataBean ndb : nodeDataBean.getNodes()) {
                Long portNo = (Long) ndb.getChildAt(0).getValue();
                portNos.add(portNo);
            }
            vlanIdPortNoMap.put(vlanId, portNos);
        }
        return errorCode;
    }

    /**
     * 获取ONU下QinQ数据域
     */
    private ErrorCode loadOnuAttachData() {
        // Reads the ONU's QinQ attachments into onuQinQDimains. The object is the ONT itself, and
        // the request row is built from the page's field definitions.
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(getOntBean().getNeId());
        businessBean.setNeType(getNeType(getOntBean().getNeId()));
        businessBean.setObjectID(getOntBean().getId());
        businessBean.setConfigID(1999);
        PageElement pageElement = bizHelper.readPageElement(businessBean); // 获取页面节点信息
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowDataBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        // Every field starts from its default value; the first three fields are set to the ONT's
        // slot, PON and grant numbers to select this ONU.
        for (int i = 0; i < fieldElements.size(); i++) {
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(i).getDefaultValue(), fieldElements.get(i).getDataStyle().ordinal());
            if(i == 0) {
                nodeDataBean.setValue(getOntBean().getSlotNo());
            }else if(i==1) {
                nodeDataBean.setValue(getOntBean().getPonId());
            }else if(i==2) {
                nodeDataBean.setValue(getOntBean().getGrantNo());
            }
            rowDataBean.addNode(nodeDataBean);
        }
        tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = this.bizHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean,
                true, configErrorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        // Row 0, column 5 of table 0 holds the attached domains; child 1 of each entry is the QinQ
        // domain index.
        NodeDataBean nodeDataBean = pageDataBean.getTableDataByIndex(0).getNodeData(0, 5);
        for (NodeDataBean row : nodeDataBean.getNodes()) {
            onuQinQDimains.add((Long)row.getChildAt(1).getValue());
        }
        return errorCode;
    }

    /**
     * 获取pon口下QinQ数据域
     */
    private ErrorCode loadPonAttachData() {
        // Reads the PON's QinQ attachments into ponQinQDomains. The object is the ONT's board, and
        // the config id comes from getConfigId for that board.
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(getOntBean().getNeId());
        businessBean.setNeType(getNeType(getOntBean().getNeId()));
        businessBean.setObjectID(getOntBean().getBoardId());
        businessBean.setBoardNo(getOntBean().getSlotNo());
        businessBean.setConfigID(getConfigId(getOntBean().getBoardId()));
        PageElement pageElement = bizHelper.readPageElement(businessBean); // 获取页面节点信息
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        NodeDataBean rowDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowDataBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fieldElements = tableElement.getFieldElements();
        TableElement tableElement2 = pageElement.getTableElement(1);
        // The second table's fields are appended after the first table's, so the one request row
        // carries fields from both tables, in that order.
        fieldElements.addAll(tableElement2.getFieldElements());
        for (int i = 0; i < fieldElements.size(); i++) {
            NodeDataBean nodeDataBean = new NodeDataBean(fieldElements.get(i).getDefaultValue(), fieldElements.get(i).getDataStyle().ordinal());
            // Only the first two fields are set, to the slot and PON numbers; the rest keep their
            // defaults.
            if(i == 0) {
                nodeDataBean.setValue(getOntBean().getSlotNo());
            }else if(i==1) {
                nodeDataBean.setValue(getOntBean().getPonId());
            }
            rowDataBean.addNode(nodeDataBean);
        }
        tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = this.bizHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean,
                true, configErrorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        // Row 0, column 4 of table 0 holds the attached domains; child 0 of each entry is the
        // domain index.
        NodeDataBean nodeDataBean = pageDataBean.getTableDataByIndex(0).getNodeData(0, 4);
        for (NodeDataBean ndb : nodeDataBean.getNodes()) {
            Long qinQIndex = (Long) ndb.getChildAt(0).getValue();
            ponQinQDomains.add(qinQIndex);
        }
        return errorCode;
    }

    /**
     * 获取所有QinQ数据域对应的vlan
     */
    private ErrorCode loadQinQDomainData() {
        // Reads every QinQ domain of the NE (config 2900) and stores its C/S VLAN pairs as text in
        // qinQDomainVlanMap, keyed by domain index.
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(getOntBean().getNeId());
        businessBean.setNeType(getNeType(getOntBean().getNeId()));
        businessBean.setObjectID(getOntBean().getNeId());
        businessBean.setConfigID(2900);
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = this.bizHelper.readDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean,
                true, configErrorMessage);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        // QinQ域级别
        int rowCount = pageDataBean.getTableDataByIndex(0).getNodeData().getChildCount();
        // Column 1 of each row is the domain index used as the map key.
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean nodeDataBean = pageDataBean.getTableDataByIndex(0).getNodeData(i, 1);
            long qinQIndex = (Long)nodeDataBean.getValue();
            // 上联端口

            nodeDataBean = pageDataBean.getTableDataByIndex(0).getNodeData(i, 2);
            // STVLAN隧道协商
            nodeDataBean = pageDataBean.getTableDataByIndex(0).getNodeData(i, 4);
            // Column 4 holds the domain's VLAN entries; in each entry, child 3 is the C-VLAN and
            // child 9 the S-VLAN.
            List<String> csVlanIds = new ArrayList<String>();
            for (NodeDataBean ndb : nodeDataBean.getNodes()) {
                Long cVlanId = (Long)ndb.getChildAt(3).getValue();
                Long sVlanId = (Long)ndb.getChildAt(9).getValue();
                // A missing C-VLAN or S-VLAN is stored as 0, so every pair text has two numbers
                // for getUpLinkPortsByOnuCVlan to parse.
                if(cVlanId == null){
                    cVlanId = (long) 0;
                }
                if(sVlanId == null){
                    sVlanId = (long) 0;
                }
                StringBuilder csVlanId = new StringBuilder(30);
                // Stores the pair as c-s; for example, C-VLAN 100 and S-VLAN 2000 give 100-2000.
                csVlanId.append(String.valueOf(cVlanId)).append("-").append(String.valueOf(sVlanId));
                csVlanIds.add(csVlanId.toString());
            }
            qinQDomainVlanMap.put(qinQIndex, csVlanIds);

        }
        return errorCode;
    }

    /**
     * 获取configId
     * 
     * @param boardId 板卡id
     * @return configId
     */
    private int getConfigId(int boardId) {
        // Reads the board's detailed type and asks the menu provider for the pages of a fixed
        // command id for that board type and NE type, then uses the first page's index as the
        // config id.
        ConfigTreeNode treeNode = CoreUtils.getIObjectTreeManager().find(boardId);
        ConfigBean configBean = treeNode.getConfigBean();
        int boardType = configBean.getTypeDetail();
        List<CmdPageBean> pageBeans = Lookup.getDefault().lookup(UNMBuzMenuProvider.class).getPagesByCmdId(916000001L, 8, boardType,
                this.getNeType(getOntBean().getNeId()));
        return pageBeans.get(0).getPageIndex();
    }

    /**
     * Walks the config tree from the NE node to its bean and returns the type from NESimpleBean or
     * NEBean. It returns -1 if any step is null or the bean is of another type.
     */
    private int getNeType(int neId) {
        IConfigTreeManager configTreeManager = Lookup.getDefault().lookup(IConfigTreeManager.class);
        ConfigTreeNode neNode = configTreeManager.find(neId);
        if (neNode == null) {
            return -1;
        }
        ConfigBean configBean = neNode.getConfigBean();
        if (configBean == null) {
            return -1;
        }
        ConfigBeanObject configObjectBean = configBean.getObject();
        if (configObjectBean == null) {
            return -1;
        }
        Object neBean = configObjectBean.getObject();
        if (neBean == null) {
            return -1;
        }
        if (neBean instanceof NESimpleBean) {
            NESimpleBean bean = (NESimpleBean) neBean;
            return bean.getiNEType();
        } else if (neBean instanceof NEBean) {
            NEBean bean = (NEBean) neBean;
            return bean.getNeType();
        }
        return -1;
    }

    public synchronized OntBean getOntBean()
    {
        return ontBean;
    }

    public void setOntBean(OntBean bean)
    {
        this.ontBean = bean;
    }

    /**
     * 获取父节点名称
     * 
     * @return 节点名称
     */
    private String getNeName()
    {
        // Returns the NE's display name from its tree bean, or null when the bean is neither
        // NEBean nor NESimpleBean.
        int neId = getOntBean().getNeId();
        ConfigTreeNode configTreeNode = CoreUtils.getIObjectTreeManager().find(neId);
        ConfigBean configBean = configTreeNode.getConfigBean();
        Object obj = configBean.getObject().getObject();
        if (obj instanceof NEBean)
        {
            NEBean bean = (NEBean) obj;
            return bean.getName();
        }
        else if (obj instanceof NESimpleBean)
        {
            NESimpleBean bean = (NESimpleBean) obj;
            return bean.getName();
        }
        return null;
    }

    /**
     * 获取上联端口列表
     * 
     * @return 上联端口列表 Object: PortConfigBean
     */
    private List<Object> getUpLinkPorts()
    {
        // Collects the port config beans of the NE's interface boards: NE node, its first child,
        // the boards under it that are interface boards, and those boards' port children.
        IObjectTreeManager objManager = CoreUtils.getIObjectTreeManager();
        List<Object> portBeans = new ArrayList<Object>();
        int neId = getOntBean().getNeId();
        ConfigTreeNode configTreeNode = objManager.find(neId); // 网元
        // An NE with no children yields an empty list, so the OLT box is drawn with no port
        // sprites.
        if (configTreeNode.getChildCount() <= 0)
        {
            return portBeans;
        }
        configTreeNode = objManager.find(configTreeNode.getChildAt(0)); // 框
        List<ConfigBean> boardConfigBeans = configTreeNode.children();
        List<ConfigTreeNode> boardConfigTreeNodes = new ArrayList<ConfigTreeNode>();
        for (ConfigBean boardConfigBean : boardConfigBeans)
        {
            int boardType = boardConfigBean.getTypeDetail();
            if (!CoreUtils.getICmStaticDataProvider().isInterfaceBoard(boardType))
            {
                continue;
            }
            boardConfigTreeNodes.add(objManager.find(boardConfigBean));
        }
        for (ConfigTreeNode boardNode : boardConfigTreeNodes)
        {
            int count = boardNode.getChildCount();
            if (count <= 0)
            {
                continue;
            }
            for (int i = 0; i < count; i++)
            {
                configTreeNode = objManager.find(boardNode.getChildAt(i));
                ConfigBean configBean = configTreeNode.getConfigBean();
                if (configBean instanceof PortConfigBean)
                {
                    PortConfigBean portConfigBean = (PortConfigBean) configTreeNode.getConfigBean();
                    portBeans.add(portConfigBean);
                }
            }
        }
        return portBeans;
    }

    /**
     * 获取端口名称
     * 
     * @param configBean 端口对象
     * @return 端口名称
     */
    private String getUpLinkPortDisname(PortConfigBean configBean)
    {
        // Builds a port label as board-(number)port. For example, board text B1, port number 3 and
        // port text GE give B1-(3)GE.
        IObjectTreeManager objManager = CoreUtils.getIObjectTreeManager();
        ConfigTreeNode configTreeNode = objManager.find(configBean);
        ConfigBean boardConfigBean = configTreeNode.getParent();
        String boardName = boardConfigBean.getObject().getObject().toString();
        String portName = configBean.getObject().getObject().toString();
        StringBuilder sb = new StringBuilder(30);
        sb.append(boardName).append("-").append("(").append(configBean.getNo()).append(")").append(portName);
        return sb.toString();
    }

    /** 业务链路视图类 */
    class PortBizLinkView extends JPanel
    {
        /**
         * Canvas that draws the sprites held in dataBox.
         */
        private SpriteCanvas         canvas;

        private SpriteDataBox        dataBox;

        /**
         * One locator is shared by every link this view creates.
         */
        private CenterPointLinkPositionLocator locator = new CenterPointLinkPositionLocator();

        /**
         * 构造函数
         * 
         */
        public PortBizLinkView()
        {
            initComponent();
        }

        private void initComponent()
        {
            // Columns are laid out with sizes 500 and 120; the done task sets the same layout
            // again after clearing the box.
            this.dataBox = new SpriteDataBox();
            this.dataBox.setLayout(new ColumnSpriteLayout(500, 120));
            this.canvas = new SpriteCanvas(dataBox);
            canvas.setBackground(Color.gray);
            this.setLayout(new BorderLayout());
            this.add(canvas, BorderLayout.CENTER);
        }

        /**
         * 添加OLT端复合类
         */
        public void addOltCompoundSprite()
        {
            // The OLT box with one sprite per uplink port is added at index 0, where addLink looks
            // for it.
            List<Object> portBeans = getUpLinkPorts();
            CompoundSprite oltSprite = getRectangleCompoundSprite(getNeName(),
                    getOntBean().getNeId(), "East", portBeans);
            dataBox.addSprite(oltSprite, 0);
        }

        /**
         * 添加ONU端复合类
         */
        public void addOnuComponentSprite()
        {
            // The ONU box lists LAN ports first and voice ports after them. It is added at index
            // 1, and the canvas is repainted.
            List<PortBean> lanPorts = dataProvider.getLstLanPorts();
            List<PortBean> voicePorts = dataProvider.getLstVoicePorts();
            List<Object> portBeans = new ArrayList<Object>();
            portBeans.addAll(lanPorts);
            portBeans.addAll(voicePorts);
            CompoundSprite onuSprite = getRectangleCompoundSprite(getOntBean().getName(),
                    getOntBean().getId(), "West", portBeans);
            dataBox.addSprite(onuSprite, 1);
            canvas.refresh();
        }
        
        /**
         * 添加Link连线
         * @param onuPortNo onu物理端口号
         * @param row 对应行数据
         */
        private void addLink(int onuPortNo,final PortBizRowData row) {
            // Links one uplink port sprite to one ONU port sprite. The uplink sprite is the first
            // whose id equals the parsed uplink port value, and the ONU sprite the first whose id
            // equals onuPortNo; if none matches, that end stays null.
            CompoundSprite oltSprite = (CompoundSprite) dataBox.getSpriteAt(0);
            CompoundSprite onuSprite = (CompoundSprite) dataBox.getSpriteAt(1);
            List<AbstractSprite> upLinkPortSprites = oltSprite.getInsideSprites();
            List<AbstractSprite> onuPortSprites = onuSprite.getInsideSprites();
            AbstractSprite source = null,target = null;
            for(AbstractSprite insideSprite : upLinkPortSprites) {
                int id = insideSprite.getModel().getId();
                if(id ==  Integer.valueOf(row.upLinkPort.value)) {
                    source = insideSprite;
                    break;
                }
            }
            for(AbstractSprite insideSprite : onuPortSprites) {
                int id = insideSprite.getModel().getId();
                if(id == onuPortNo) {
                    target = insideSprite;
                    break;
                }
            }
            String linkName = getLinkName(row);
            // linkId is static and incremented before each use, so the link ids start at 1 and
            // keep rising across all loads and all instances of this view.
            LinkSprite linkSprite = new LinkSprite(source, target, createSpriteModel(linkName,++linkId));
            linkSprite.setLinkPositionLocator(locator);
            linkSprite.setLabelPainted(true);
            // Clicking a link selects the first table row whose ONU port (cell 3) and uplink port
            // (cell 16) values equal this row's. Rows that share both ports therefore always
            // select the first of them.
            linkSprite.addClickListener(new ISpriteClickListener() {
                public void spriteClicked(SpriteClickEvent e) {
                    int rowCount = tableModel.getRowCount();
                    for(int i=0; i<rowCount; i++) {
                        NameValue onuPort = (NameValue) tableModel.getValueAt(i, 3);
                        NameValue upLinkPort = (NameValue) tableModel.getValueAt(i, 16);
                        if(row.onuPort.value.equals(onuPort.value) && row.upLinkPort.value.equals(upLinkPort.value)) {
                            table.getSelectionModel().setSelectionInterval(i, i);
                            break;
                        }
                    }
                }
            });
            linkSprite.setOnLinkTextPainted(true);
            dataBox.addSprite(linkSprite);
        }
        
        /**
         * 获取链接名称
         * @param row 对应表格行
         * @return 链接名称
         */
        private String getLinkName(PortBizRowData row){
            // Picks the link label in order: C-VLAN without S-VLAN, C-VLAN with S-VLAN, voice VLAN
            // with the S-VLAN off, then voice VLAN with the S-VLAN on. For example, cvlanId 100
            // and svlanId 2000 give S+CVLAN:2000+100. Values of 0 or less count as absent, and if
            // nothing matches the label is empty.
            String name = "";
            int voiceVlanId = -1, cvlanId = -1, svlanId = -1;
            if (row.voiceVlanId != null) {
                voiceVlanId = Integer.valueOf(row.voiceVlanId);
            }
            if(row.cvlanId != null){
                cvlanId = Integer.valueOf(row.cvlanId);
            }
            if(row.svlanId != null){
                svlanId = Integer.valueOf(row.svlanId);
            }
            if(cvlanId > 0 && svlanId < 0){
                name = "CVLAN:" + row.cvlanId;
            }else if(cvlanId > 0 && svlanId > 0){
                name = "S+CVLAN:" + row.svlanId + "+" + row.cvlanId;
            }else if(voiceVlanId > 0 && Integer.valueOf(row.voicePortEnable.value) == 0){
                name = "CVLAN:" + row.voiceVlanId;
            }else if(voiceVlanId > 0 && Integer.valueOf(row.voicePortEnable.value) == 1){
                name = "S+CVLAN:" + row.voiceSvlanId + "+" + row.voiceVlanId;
            }
            return name;
        }

        /**
         * 获取图片复合类对象
         * 
         * @param name 名称
         * @param id Id
         * @param direction 连接方向
         * @param insideSpriteInfos 内部图片列表
         * @return 复合类对象
         */
        private CompoundSprite getRectangleCompoundSprite(String name, int id,String direction, List<Object> insideSpriteInfos)
        {
            // The outer box is a 60 by 200 rectangle carrying the given name and id; each inside
            // port sprite is 10 by 10 and is attached on the given side.
            RectangleSprite rectSprite = new RectangleSprite(createSpriteModel(name, id), 60, 200);
            CompoundSprite c = new CompoundSprite(rectSprite);
            for (int i = 0; i < insideSpriteInfos.size(); i++)
            {
                AbstractSprite insideSprite = null;
                if (insideSpriteInfos.get(i) instanceof PortConfigBean)
                {
                    PortConfigBean portConfigBean = (PortConfigBean) insideSpriteInfos.get(i);
                    // An uplink port on slot 20 has its number raised by 6, so port 2 there gets
                    // sprite id 8, and a row whose uplink port is 8 links to it.
                    int portNo = portConfigBean.getPortNo();
                    // 20号槽位的端口编号顺延6位
                    if (portConfigBean.getBoardNo() == 20)
                    {
                        portNo += 6;
                    }
                    insideSprite = new RectangleSprite(createSpriteModel(getUpLinkPortDisname(portConfigBean),portNo), 10, 10);
                }
                else if (insideSpriteInfos.get(i) instanceof PortBean){
                    PortBean portBean = (PortBean) insideSpriteInfos.get(i);
                    // An ONU port sprite's id is the port number, which is the key addLink uses
                    // for the ONU end.
                    insideSprite = new RectangleSprite(createSpriteModel(portBean.getPortDisplayName(), portBean.getPortNo()), 10,10);
                }
                // Every inside sprite has its label drawn.
                insideSprite.setLabelPainted(true);
                c.add(insideSprite, direction);
            }
            return c;
        }
        /**
         * The model returns the same text for label, tooltip and name, and returns the fixed id
         * that addLink matches against.
         */
        public ISpriteModel createSpriteModel(final String name, final int id)
        {
            return new ISpriteModel()
            {
                public String getLabel()
                {
                    return name;
                }

                public String getTooltip()
                {
                    return name;
                }

                public int getId()
                {
                    return id;
                }

                public String getName()
                {
                    return name;
                }
            };
        }

        public SpriteDataBox getDataBox()
        {
            // Exposes the data box that holds the two boxes and the links.
            return this.dataBox;
        }
    }

    /** 表格行数据对象 */
    class PortBizRowData {
        /**
         * One table row and one link. Text fields that were not filled stay null, and startVlan
         * and endVlan stay 0 when the VLAN range text is not of the form start-end.
         */
        public String onuName;
        public String onuFriendName;
        public String onuType;
        public NameValue onuPort;
        public String onuPhyAddress;
        public String cvlanId;
        public String traVlanId;
        public String svlanId;
        public String voiceVlanId;
        public NameValue voicePortEnable;
        public String voiceSvlanId;
        public String userIndex;
        public String bizName;
        public String bizType;
        public int startVlan;
        public int endVlan;
        public NameValue upLinkPort;
    }
}
