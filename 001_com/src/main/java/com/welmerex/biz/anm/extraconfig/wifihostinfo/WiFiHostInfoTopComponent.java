/*
 * Queries the Wi-Fi hosts (stations) attached to a set of ONUs and fills a table panel with one
 * row per host. queryData groups the requested ONUs by slot and starts two threads. One thread
 * loads each ONT's name, alias, type and vendor into onuExtInfoMap. The other sends
 * device-configuration reads in batches of at most MAX_QUERY_ONCE ONUs per slot. The two threads
 * meet on lock: the batch thread waits until isQueryExtCompleted is set before turning a reply
 * into rows, so each row can be joined with its ONU's extra info by the (slot, pon, onu) key.
 * Progress and button state go to WiFiHostInfoPanel, and errors go to the MessageBox shown below
 * it.
 */
package com.welmerex.biz.anm.extraconfig.wifihostinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.ThreadUtil;
import com.welmerex.component.util.TimeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.google.common.collect.Maps;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * A window component whose child components are built in componentOpened rather than the
 * constructor, so contentPanel is null until the window has been opened; queryData relies on it
 * being set.
 */
public class WiFiHostInfoTopComponent extends TopComponent {
    /**
     * Upper bound on ONUs per readDeviceConfiguration request; a slot with 20 ONUs is sent as
     * batches of 8, 8 and 4.
     */
    private static final int MAX_QUERY_ONCE = 8;
    private final ResourceBundle bundle = ResourceManager.getBundle(WiFiHostInfoTopComponent.class);
    /**
     * Uses the same bundle key as the window title set in the constructor.
     */
    public static final String ACTION_NAME = ResourceManager.getBundle(WiFiHostInfoTopComponent.class).getString("WiFiHostInfoTopComponent");
    private final Splitpane splitPane = new Splitpane();
    private WiFiHostInfoPanel contentPanel;
    /**
     * Requested ONUs grouped by slot number. It is filled by queryData and emptied when the batch
     * thread ends. Slots are visited in HashMap order, which is not guaranteed to be ascending.
     */
    private final Map<Integer, List<BoardOnu>> slotToBoardOnuMap = Maps.newHashMap();
    /**
     * Extra ONU info keyed by BoardOnu. It is written by the ONT thread while holding lock and
     * read by buildTableDatas under the same lock once isQueryExtCompleted is true.
     */
    private final Map<BoardOnu, OnuExtInfo> onuExtInfoMap = Maps.newHashMap();
    private MessageBox msgBox;
    private DeviceCapabilityBean cap;
    /**
     * Set by stopQuery and polled by the batch thread only before each slot, so a slot already in
     * progress finishes all its batches.
     */
    private volatile boolean isStopQuerying = false;      //是否停止查询
    /**
     * True from the start of queryData until the batch thread has gone through its slots.
     */
    private volatile boolean isQuerying = false;          //是否正在查询主机
    /**
     * Condition for the wait loop in the batch thread; reset to false before the ONT thread starts
     * and set to true by it whether or not the fetch succeeded.
     */
    private volatile boolean isQueryExtCompleted = false; //是否查询外置信息 ONU的网管名，别名，型号，厂商信息！
    protected IBusinessHelper busHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    private final IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    private final ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class); 
    private final Logger logger = Logger.getLogger(WiFiHostInfoTopComponent.class);
    private final BusinessBean bizBean;
    /**
     * Monitor shared by the two query threads; it serializes the ONT fetch with the conversion of
     * each batch reply into rows.
     */
    private final Object lock = new Object();
    /**
     * Running count of ONUs already sent, used as the numerator of the progress percentage; reset
     * to 0 by queryData.
     */
    private int iCompleted = 0;


    /**
     * The name shown on the tab has its mnemonic marker removed, while the tooltip keeps the raw
     * bundle text.
     */
    public WiFiHostInfoTopComponent(BusinessBean bean) {
        String title = bundle.getString("WiFiHostInfoTopComponent");
        this.setName(MiscUtils.removeMnemonic(title));
        this.setToolTipText(bundle.getString("WiFiHostInfoTopComponent"));
        setLayout(new BorderLayout());
        bizBean = bean;
    }

    @Override
    protected void componentOpened() {
        // The split pane is added and filled on each open, so the panel and message box are
        // recreated whenever the window is reopened.
        add(splitPane);
        initComponent();
    }

    /**
     * Places the result panel in the center and the message box in the south region at 150 pixels;
     * the panel receives this component and the message box so it can call back into them.
     */
    private void initComponent() {
        msgBox = new MessageBox();
        JComponent outputComponent = msgBox.getContentPane();
        outputComponent.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));

        contentPanel = new WiFiHostInfoPanel(this, msgBox);
        splitPane.setCenterComponent(contentPanel);
        splitPane.setSouthComponent(outputComponent);
        splitPane.setSouthDriverLocation(150);
        splitPane.setDriverSize(5);
        splitPane.setSlideable(false);
    }
    
    /**
     * Only raises the flag: neither thread is interrupted, and the batch thread notices it at its
     * next slot.
     */
    public void stopQuery() {
        isStopQuerying = true;
    }
    
    public boolean isQuering() {
        return isQuerying;
    }
    
    public BusinessBean getBusinessBean() {
        return bizBean;
    }
    
    /**
     * Each onu list entry is read as slot, pon and onu at indexes 0 to 2 and the ONT id at index
     * 3. The ids feed getONTs and the triples feed the per-slot batches. iTotalItems is the number
     * of input entries and is the denominator for progress.
     */
    public void queryData(BusinessBean bean) {
        List<Integer[]> listOnus = bean.getOnuList();
        List<Integer> lstOnuIds = new ArrayList<>();
        int iTotalItems = listOnus.size();
        for (int i = 0; i < listOnus.size(); i++) {
            Integer[] arr = listOnus.get(i);
            int slotNo = arr[0];
            int ponNo = arr[1];
            int onuNo = arr[2];
            // Groups the entry under its slot, creating the slot's list on first sight.
            if (slotToBoardOnuMap.containsKey(slotNo)) {
                List<BoardOnu> lstRef = slotToBoardOnuMap.get(slotNo);
                lstRef.add(new BoardOnu(slotNo, ponNo, onuNo));
            } else {
                List<BoardOnu> lstBoardOnu = new ArrayList<>();
                lstBoardOnu.add(new BoardOnu(slotNo, ponNo, onuNo));
                slotToBoardOnuMap.put(slotNo, lstBoardOnu);
            }
            lstOnuIds.add(arr[3]);
        }
        // The ONT ids for the whole selection are fetched in one getONTs call rather than per
        // batch.
        int[] ontIds = lstOnuIds.stream().mapToInt(Integer::valueOf).toArray();
        Thread threadOnu = ThreadUtil.createThread(WiFiHostInfoTopComponent.class, new Runnable() {
            @Override
            public void run() {
                // The ONT thread holds lock for the whole fetch, so a batch that reaches its
                // synchronized block earlier blocks until the map is complete.
                synchronized(lock){
                    try {
                        onuExtInfoMap.clear();
                        ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
                        OntBean[] ontBeans = dataModel.getONTs(clientInfoBean, ontIds);
                        for(OntBean bean : ontBeans) {
                            int slot = bean.getSlotNo();
                            int pon = bean.getPonId();
                            int onu = bean.getGrantNo();
                            BoardOnu key = new BoardOnu(slot, pon, onu);
                            String strOnuName = bean.getName();
                            String strOnuAliasName = bean.getFriendName();
                            String strOnuType = getOntTypeName(bean);
                            String strVendor = bean.getVendorId();
                            OnuExtInfo value = new OnuExtInfo(strOnuName, strOnuAliasName, strOnuType, strVendor);
                            // putIfAbsent keeps the first ONT returned for a given (slot, pon,
                            // onu) key.
                            onuExtInfoMap.putIfAbsent(key, value);
                        }
                    } catch(IceException | QueryException ex) {
                        logger.error(ex, ex);
                    }
                    isQueryExtCompleted = true;
                    lock.notify();
                }
            }
        });
        // Cleared before the ONT thread starts, so a value left over from an earlier query cannot
        // let the batch thread skip the wait.
        isQueryExtCompleted = false;
        threadOnu.start();
        isQuerying = true;
        contentPanel.setButtonEnable(true);
        iCompleted = 0;
        isStopQuerying = false;
        // Batch thread: for each slot it builds request batches, reads them from the device,
        // converts successful replies into table rows, and reports progress after every batch.
        Thread threadHost = ThreadUtil.createThread(WiFiHostInfoTopComponent.class, () -> {
            for(Map.Entry<Integer, List<BoardOnu>> entry : slotToBoardOnuMap.entrySet()) {
                //停止查询！
                if(isStopQuerying) {
                    break;
                }
                int iSlotNo = entry.getKey().intValue();
                List<BoardOnu> slotOnus = entry.getValue();
                List<Integer[]> lstOnus = new ArrayList<>();
                for(int onuIndex=0; onuIndex < slotOnus.size(); onuIndex++) {
                    BoardOnu boardOnu = slotOnus.get(onuIndex);
                    //构建查询ONU传输对象！
                    Integer[] onuArr = new Integer[3];
                    onuArr[0] = iSlotNo;
                    onuArr[1] = boardOnu.getPortNo();
                    onuArr[2] = boardOnu.getOnuNo();
                    lstOnus.add(onuArr);
                    //是否满足查询ONU数目，则查询！
                    if((onuIndex+1) % MAX_QUERY_ONCE == 0 || (onuIndex+1)==slotOnus.size()) {
                        //构建业务对象！
                        BusinessBean business = new BusinessBean();
                        business.setNeID(bean.getNeID());
                        business.setObjectID(bean.getObjectID());
                        business.setNeType(bean.getNeType());
                        business.setCmdPrivOperId(bean.getCmdPrivOperId());
                        business.setConfigID(bean.getConfigID());
                        business.setOperType(bean.getOperType());
                        business.setIncrementalType(IncrementalType.ALL_DATA);
                        business.setConfigName(bean.getConfigName());
                        business.setIsObjectMutiSelect(true);
                        business.setOnuList(lstOnus);
                        ClientInfoBean info = ClientInfoFactory.create(0);
                        ConfigErrorMessage errorMsg = new ConfigErrorMessage();
                        // The page element gives the table layout; initPageData and then
                        // appendOnuList build a request table with one row per ONU in the batch.
                        PageElement element = busHelper.readPageElement(business);
                        PageDataBean newPageDataBean = new PageDataBean();
                        initPageData(newPageDataBean, element);
                        appendOnuList(newPageDataBean, element, business);
                        ErrorCode errorCode = busHelper.readDeviceConfiguration(info, business, newPageDataBean, false, errorMsg);
                        if(ErrorCodeUtil.isSuccess(errorCode, errorMsg)) {
                            // Rows are built only when the reply has a first table; otherwise the
                            // batch adds nothing but still counts toward progress.
                            if (newPageDataBean.getTableData(0) != null) {
                                synchronized(lock){
                                    // The loop re-checks the flag after each wakeup; an interrupt
                                    // is logged and the loop waits again.
                                    while(isQueryExtCompleted == false) {
                                        try {
                                            lock.wait();
                                        } catch (InterruptedException ex) {
                                            logger.error(ex, ex);
                                        }
                                    }
                                    buildTableDatas(newPageDataBean);
                                }
                            }
                        } else {
                            // A failed batch is reported in the message box and the thread moves
                            // on to the next batch.
                            String strError = ErrorCodeUtil.getErrorMsg(errorCode, errorMsg);
                            msgBox.showMessage(strError, MessageBox.ERROR_TYPE);
                        }
                        //更新UI进度！
                        iCompleted += lstOnus.size();
                        int percent = iCompleted * 100 / iTotalItems;
                        SwingUtilities.invokeLater(() -> {
                            contentPanel.setProcessValue(percent);
                        });
                        // Emptied after the request so the same list collects the next batch of
                        // this slot.
                        lstOnus.clear();
                    }
                }
            }
            // Emptying the groups here means the next queryData starts from only its own
            // selection; this also runs after a stop.
            slotToBoardOnuMap.clear();
            isQuerying = false;
            contentPanel.setButtonEnable(false);
            SwingUtilities.invokeLater(()-> {
                contentPanel.stopProcessHandle();
            });
        });
        // The progress indicator is started on the event thread, while the batch thread starts
        // right after on its own.
        SwingUtilities.invokeLater(() -> {
            String strQueryTips = bundle.getString("query");
            contentPanel.startProcessHandle(strQueryTips);
        });
        threadHost.start();
    }
    
    /**
     * 初始化PageDataBean对象的PageData数据！
     * @param pageData
     * @param pageElement
     */
    private void initPageData(PageDataBean pageData, PageElement pageElement) {
        //获取第一个循环表格节点！
        TableElement mainElement = pageElement.getTableElement(0);
        // Builds the request's single table from the first table element's index: an empty root
        // node to receive rows, and an item node whose value appendOnuList later sets to the row
        // count.
        TableDataBean tableData = new TableDataBean();
        tableData.setNodeData(new NodeDataBean());
        tableData.setIndex(mainElement.getIndex());
        tableData.setItemNode(new NodeDataBean(0, 2));
        pageData.addTableData(tableData);
    }
    
    /**
     * 添加查询ONU列表！
     * @param pageDataBean
     * @param pageElement
     * @param buzBean 
     */
    private void appendOnuList(PageDataBean pageDataBean, PageElement pageElement, BusinessBean buzBean) {
        //获取本次查询的ONU列表
        List<Integer[]> lstOnus = buzBean.getOnuList();
        // One request row is built per ONU in this batch.
        int rows = lstOnus.size();
        //获取第一个循环表格节点
        TableDataBean tableData = pageDataBean.getTableData(0);
        TableElement tableElement = pageElement.getTableElement(0);
        //获取循环表格dataNode
        NodeDataBean root = tableData.getNodeData();
        //获取第一个循环表格的itemNode:标记行数
        NodeDataBean itemNode = tableData.getItemNode();
        // The item node carries the row count, for example 8 for a full batch.
        itemNode.setValue(rows);
        //循环每一个设备
        for (int i = 0; i < rows; i++) {
            Integer[] arrOnu = lstOnus.get(i);
            NodeDataBean rowNode = new NodeDataBean();
            //循环一行中的每一列
            for (int col = 0; col < tableElement.getFieldElements().size(); col++) {
                //获取每一列.设置属性：例如datastyle
                FieldElement element = tableElement.getFieldElement(col);
                //根据列索引设置列值
                switch (col) {
                    case 0:
                        //slot列值:默认值
                        rowNode.addNode(new NodeDataBean(arrOnu[0], element.getDataStyle().ordinal()));
                        break;
                    case 1:
                        //port列值:默认值
                        rowNode.addNode(new NodeDataBean(arrOnu[1], element.getDataStyle().ordinal()));
                        break;
                    case 2:
                        //onu列值:默认值
                        rowNode.addNode(new NodeDataBean(arrOnu[2], element.getDataStyle().ordinal()));
                        break;
                    case 3:
                        //onuGrant:默认值
                        rowNode.addNode(new NodeDataBean("", element.getDataStyle().ordinal()));
                        break;
                    default:
                        break;
                }
            }
            //将行添加至表格节点中
            root.addNode(rowNode);
        }
    }
    
    /**
     * Converts one batch reply into panel rows and must be called while holding lock after the
     * extra info is complete. Cells 0 to 2 of each main row give slot, pon and onu. The main row's
     * first loop node holds one sub-row per host, with cells 0 to 12. Each sub-row becomes a
     * WiFiHostInfoBean joined with onuExtInfoMap.
     */
    private void buildTableDatas(PageDataBean bean) {
        TableDataBean tableDataBean = bean.getTableData(0);
        NodeDataBean mainNodeDataBeanRoot = tableDataBean.getNodeData();
        int iRowCnts = mainNodeDataBeanRoot.getChildCount();
        for(int row=0; row<iRowCnts; row++) {
            NodeDataBean nodeDataBeanOfRow = mainNodeDataBeanRoot.getChildAt(row);
            // Missing or empty cells leave -1, which is also what the lookup key is built from.
            int iSlot = -1;
            NodeDataBean cellNodeSlot = nodeDataBeanOfRow.getChildAt(0);
            if(cellNodeSlot != null) {
                Object objSlot = cellNodeSlot.getValue();
                if(objSlot != null && objSlot.toString().isEmpty() == false) {
                    iSlot = Integer.valueOf(objSlot.toString());
                }
            }
            int iPonNo = -1;
            NodeDataBean cellNodePon = nodeDataBeanOfRow.getChildAt(1);
            if(cellNodePon != null) {
                Object objPon = cellNodePon.getValue();
                if(objPon != null && objPon.toString().isEmpty() == false) {
                    iPonNo = Integer.valueOf(objPon.toString());
                }
            }
            int iOnuNo = -1;
            NodeDataBean cellNodeOnu = nodeDataBeanOfRow.getChildAt(2);
            if(cellNodeOnu != null) {
                Object objOnu = cellNodeOnu.getValue();
                if(objOnu != null && objOnu.toString().isEmpty() == false) {
                    iOnuNo = Integer.valueOf(objOnu.toString());
                }
            }
            NodeDataBean slaveNodeDataBeanRoot = nodeDataBeanOfRow.getFirstLoopNode();
            // An ONU whose reply has no sub-rows adds no line to the table.
            if(slaveNodeDataBeanRoot == null || slaveNodeDataBeanRoot.getChildCount() <= 0) {
                //从表为空！
                continue;   //跳过该主表不执行！！！！！
            }
            int iSlaveRowCnts = slaveNodeDataBeanRoot.getChildCount();
            for(int iSlaveRow=0; iSlaveRow<iSlaveRowCnts; iSlaveRow++ ) {
                NodeDataBean slaveNode = slaveNodeDataBeanRoot.getChildAt(iSlaveRow);
                String strMac = "";
                NodeDataBean cellNodeMac = slaveNode.getChildAt(0);
                if(cellNodeMac != null) {
                    Object objMac = cellNodeMac.getValue();
                    if(objMac != null && objMac.toString().isEmpty() == false) {
                        // MAC, IPv4 and IPv6 values are cast to String, while the host name uses
                        // toString.
                        strMac = (String)objMac;
                    }
                }
                //缺省置为2.4G
                EFrequencyBand eBand = EFrequencyBand.BAND_2_4G;
                NodeDataBean cellNodeBand = slaveNode.getChildAt(1);
                if(cellNodeBand != null) {
                    Object objBand = cellNodeBand.getValue();
                    if(objBand != null && objBand.toString().isEmpty() == false) {
                        int iBand = Integer.valueOf(objBand.toString());
                        eBand = EFrequencyBand.getEFrequencyBand(iBand);
                    }
                }
                // Channel, RSSI, negotiated rate and both traffic rates default to -1 when their
                // cell is missing or empty.
                int iChannel = -1;
                NodeDataBean cellNodeChannel = slaveNode.getChildAt(2);
                if(cellNodeChannel != null) {
                    Object objChannel = cellNodeChannel.getValue();
                    if(objChannel != null && objChannel.toString().isEmpty() == false) {
                        iChannel = Integer.valueOf(objChannel.toString());
                    }
                }
                int iRssi = -1;
                NodeDataBean cellNodeRssi = slaveNode.getChildAt(3);
                if(cellNodeRssi != null) {
                    Object objRssi = cellNodeRssi.getValue();
                    if(objRssi != null && objRssi.toString().isEmpty() == false) {
                        iRssi = Integer.valueOf(objRssi.toString());
                    }
                }
                int iRate = -1;
                NodeDataBean cellNodeRate = slaveNode.getChildAt(4);
                if(cellNodeRate != null) {
                    Object objRate = cellNodeRate.getValue();
                    if(objRate != null && objRate.toString().isEmpty() == false) {
                        iRate = Integer.valueOf(objRate.toString());
                    }
                }
                String strIpv4 = "";
                NodeDataBean cellNodeIpv4 = slaveNode.getChildAt(5);
                if(cellNodeIpv4 != null) {
                    Object objIpv4 = cellNodeIpv4.getValue();
                    if(objIpv4 != null && objIpv4.toString().isEmpty() == false) {
                        strIpv4 = (String)objIpv4;
                    }
                }
                String strIpv6 = "";
                NodeDataBean cellNodeIpv6 = slaveNode.getChildAt(6);
                if(cellNodeIpv6 != null) {
                    Object objIpv6 = cellNodeIpv6.getValue();
                    if(objIpv6 != null && objIpv6.toString().isEmpty() == false) {
                        strIpv6 = (String)objIpv6;
                    }
                }
                String strHostName = "";
                NodeDataBean cellNodeHost = slaveNode.getChildAt(7);
                if(cellNodeHost != null) {
                    Object objHost = cellNodeHost.getValue();
                    if(objHost != null && objHost.toString().isEmpty() == false) {
                        strHostName = objHost.toString();
                    }
                }
                String strLinkTime = "";
                NodeDataBean cellNodeLink = slaveNode.getChildAt(8);
                if(cellNodeLink != null) {
                    Object objLink = cellNodeLink.getValue();
                    if(objLink != null && objLink.toString().isEmpty() == false) {
                        // The link time is parsed as an int and formatted by
                        // TimeUtil.longToStringTimeEx; it stays an empty string when the cell is
                        // missing or empty.
                        int iLinkTime = Integer.valueOf(objLink.toString());
                        strLinkTime = TimeUtil.longToStringTimeEx(iLinkTime);
                    }
                }
                int iRecvRate = -1;
                NodeDataBean cellNodeRecv = slaveNode.getChildAt(9);
                if(cellNodeRecv != null) {
                    Object objRecvRate = cellNodeRecv.getValue();
                    if(objRecvRate != null && objRecvRate.toString().isEmpty() == false) {
                        iRecvRate = Integer.valueOf(objRecvRate.toString());
                    }
                }
                int iTransRate = -1;
                NodeDataBean cellNodeTrans = slaveNode.getChildAt(10);
                if(cellNodeTrans != null) {
                    Object objTransRate = cellNodeTrans.getValue();
                    if(objTransRate != null && objTransRate.toString().isEmpty() == false) {
                        iTransRate = Integer.valueOf(objTransRate.toString());
                    }
                }
                // Byte counters are parsed as double and default to 0, unlike the integer fields,
                // which default to -1.
                double dlRecvBytes = 0;
                NodeDataBean cellNodeRecvBytes = slaveNode.getChildAt(11);
                if(cellNodeRecvBytes != null) {
                    Object objRecvBytes = cellNodeRecvBytes.getValue();
                    if(objRecvBytes != null && objRecvBytes.toString().isEmpty() == false) {
                        dlRecvBytes = Double.valueOf(objRecvBytes.toString());
                    }
                }
                double dlTransBytes = 0;
                NodeDataBean cellNodeTransBytes = slaveNode.getChildAt(12);
                if(cellNodeTransBytes != null) {
                    Object objTransBytes = cellNodeTransBytes.getValue();
                    if(objTransBytes != null && objTransBytes.toString().isEmpty() == false) {
                        dlTransBytes = Double.valueOf(objTransBytes.toString());
                    }
                }
                //构建Table数据对象，添加至JTable中！
                WiFiHostInfoBean tableBean =new WiFiHostInfoBean();
                //拆线的SlotNo以及自身信息！
                tableBean.setSlotNo(iSlot);
                tableBean.setPonNo(iPonNo);
                tableBean.setOnuNo(iOnuNo);
                // The key is built from the main row's values, so every host row of one ONU gets
                // the same ONU name, alias, type and vendor, and these stay unset when the map has
                // no entry for that key.
                BoardOnu key = new BoardOnu(iSlot, iPonNo, iOnuNo);
                OnuExtInfo value = onuExtInfoMap.get(key);
                if(value != null) {
                    tableBean.setOnuName(value.getOnuName());
                    tableBean.setOnuAlias(value.getOnuAlias());
                    tableBean.setOnuType(value.getOnuType());
                    tableBean.setVendor(value.getVendor());
                }
                //流水行号！
                tableBean.setSerialNo(iSlaveRow+1);
                tableBean.setStaMac(strMac);
                tableBean.setBand(eBand);
                tableBean.setChannel(iChannel);
                tableBean.setRssi(iRssi);
                tableBean.setNegotiationRate(iRate);
                tableBean.setIpv4(strIpv4);
                tableBean.setIpv6(strIpv6);
                tableBean.setHostName(strHostName);
                tableBean.setLinkTime(strLinkTime);
                tableBean.setReceiveRate(iRecvRate);
                tableBean.setTransmitRate(iTransRate);
                tableBean.setReceivedByte(dlRecvBytes);
                tableBean.setTransmittedByte(dlTransBytes);
                contentPanel.addARow(tableBean);
            }
        }
    }
    
    @Override
    protected void componentClosed() {
        // Stops the progress indicator and asks a running query to stop at the next slot boundary.
        stopQuery();
        // contentPanel is only created in componentOpened, so this check covers a close before any
        // open.
        if(contentPanel != null) {
            contentPanel.stopProcessHandle();
        }
    }

    /**
     * Looks the type up by id in the static data provider; gives an empty string when no type is
     * found, the getName value when MiscUtils.isLocalChina() is true, and the getEname value
     * otherwise.
     */
    private String getOntTypeName(OntBean ontBean){
        int type = ontBean.getType();
        OntTypeBean ontTypeBean = cmStaticDataProvider.getOntTypesById(type);

        return null == ontTypeBean ? "" : (MiscUtils.isLocalChina() ? ontTypeBean.getName() : ontTypeBean.getEname());
    }
    
    /**
     * Holds the four display strings for one ONU; the constructor overwrites its empty-string
     * defaults with the arguments, so a null argument stays null.
     */
    private static class OnuExtInfo {
        private String strOnuName;
        private String strOnuAliasName;
        private String strOnuType;
        private String strVendor;
        
        public OnuExtInfo(String onuName, String aliasName, String onuType, String vendor) {
            strOnuName = "";
            strOnuAliasName = "";
            strOnuType = "";
            strVendor = "";
            strOnuName = onuName;
            strOnuAliasName = aliasName;
            strOnuType = onuType;
            strVendor = vendor;
        }
        
        public String getOnuName() {
            return strOnuName;
        }
        
        public void setOnuName(String name) {
            strOnuName = name;
        }
        
        public String getOnuAlias() {
            return strOnuAliasName;
        }
        
        public void setOnuAlias(String name) {
            strOnuAliasName = name;
        }
        
        public String getOnuType() {
            return strOnuType;
        }
        
        public void setOnuType(String name) {
            strOnuType = name;
        }
        
        public String getVendor() {
            return strVendor;
        }
        
        public void setVendor(String name) {
            strVendor = name;
        }
    }
    
    /**
     * Immutable map key for one ONU. Because equals and hashCode cover all three numbers, keys
     * built separately in the ONT thread and in buildTableDatas find the same onuExtInfoMap entry.
     */
    private static class BoardOnu {
        private final int iSlotNo;
        private final int iPortNo;
        private final int iOnuNo;
        
        public BoardOnu(int slotNo, int portNo, int onuNo) {
            iSlotNo = slotNo;
            iPortNo = portNo;
            iOnuNo = onuNo;
        }
        
        public int getSlotNo() {
            return iSlotNo;
        }
        
        public int getPortNo(){
            return iPortNo;
        }
        
        public int getOnuNo() {
            return iOnuNo;
        }
        
        @Override
        public int hashCode() {
            // For (1, 2, 3): 79*3+1 = 238, 79*238+2 = 18804, and 79*18804+3 = 1485519.
            int hash = 3;
            hash = 79 * hash + this.iSlotNo;
            hash = 79 * hash + this.iPortNo;
            hash = 79 * hash + this.iOnuNo;
            return hash;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            // Exact class comparison, so only another BoardOnu can be equal.
            if (getClass() != obj.getClass()) {
                return false;
            }
            final BoardOnu other = (BoardOnu) obj;
            if (this.iSlotNo != other.iSlotNo) {
                return false;
            }
            if (this.iPortNo != other.iPortNo) {
                return false;
            }
            return this.iOnuNo == other.iOnuNo;
        }
    }
}
