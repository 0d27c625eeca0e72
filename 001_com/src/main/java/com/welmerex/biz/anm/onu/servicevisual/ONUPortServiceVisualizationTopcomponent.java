/*
 * Builds a tab that shows, for one ONU, the service links between its LAN and voice ports and the
 * OLT uplink ports, with a service detail table and refresh and PPPoE buttons beneath. The
 * constructor lays out the split pane, the sprite link view, the table and the buttons, and then
 * starts a background query. That query reads the ONU board ports, the OLT uplink and trunk port
 * maps and the VLAN configuration, and then asks the ONU helper for service visualization data.
 * Its done() resolves uplink values into named ports, draws the services and starts two more
 * workers that colour the ONU port status and the OLT uplink port status. The fields vlanVersion,
 * portMap, trunkMap, onuStatus and serviceVisualizationDatas are filled by earlier steps and read
 * by later ones, so the order in which the workers are chained matters.
 */
package com.welmerex.biz.anm.onu.servicevisual;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.vertexedge.IServiceHandler;
import com.welmerex.biz.core.vertexedge.InsideSpriteGroup;
import com.welmerex.biz.core.vertexedge.InsideSpriteGroupLabel;
import com.welmerex.biz.core.vertexedge.LabeledRectangleSprite;
import com.welmerex.biz.core.vertexedge.SpriteLinkViewPanel;
import com.welmerex.biz.core.vertexedge.SpriteModel;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OLTSerivceData;
import com.welmerex.interfaces.anm.onu.OnuServiceVisualizationData;
import com.welmerex.interfaces.anm.onu.OnuStateBean;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;
import com.welmerex.interfaces.bean.AbstractServiceVisualizationData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.LampBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.singalflow.AbstractSprite;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * NetBeans TopComponent for a single ONU. All of its state is built for that ONU and is refreshed
 * in place by initData; it is never rebound to another ONU.
 */
@SuppressWarnings("serial")
public class ONUPortServiceVisualizationTopcomponent extends TopComponent {

    /**
     * The ONU being shown. Its NE id, slot, PON and grant numbers, type and board id feed every
     * query and label in this class.
     */
    private OntBean ont;
    /**
     * Upper view. It draws the ONU on the "left" and the NE on the "right", and it holds the port
     * sprites that the status workers recolour.
     */
    private SpriteLinkViewPanel linkViewPanel;
    /**
     * Lower table. It shows the service that was last picked in the link view, through the
     * IServiceHandler set up in initComponent.
     */
    private ServiceInfoTablePanel serviceTablePanel;
    private JButton refreshButton;
    private JLabel messageLabel;
    private ResourceBundle bundle = ResourceManager.getBundle(ONUPortServiceVisualizationTopcomponent.class);
    private Logger logger = Logger.getLogger(ONUPortServiceVisualizationTopcomponent.class);
    private IOntBizHelper helper = Lookup.getDefault().lookup(IOntBizHelper.class);
    private IBuzMenuProvider provider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
    private ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    /**
     * Appended to the name part of an uplink NameValue, after "board:port:", so that trunk members
     * can be told apart. getUplinkPortsNo reads only the first two colon-separated fields, so
     * these suffixes do not affect the status query.
     */
    private static final String TRUNK_PREFIX = "TRUNK group";
    /**
     * Same role as TRUNK_PREFIX, but for the members of a protection (double link) group built in
     * getUplinks.
     */
    private static final String PROTECT_PREFIX = "UPBAK group";
    /**
     * The legend set in initComponent pairs these three colours with the online, offline and
     * unknown texts in the same order.
     */
    private static final Color ONLINE_STATUS_COLOR = new Color(0x66, 0xff, 0x66); // 在线
    private static final Color OFFLINE_STATUS_COLOR = new Color(0x99, 0x99, 0x99); // 离线
    private static final Color UNKNOWN_STATUS_COLOR = new Color(0x9C, 0xCF, 0xF6); // 未知

    /**
     * Replaced by the resolved result list each time the main query succeeds. getUplinkPortsNo
     * later reads it in the OLT status worker to decide which uplink ports to query.
     */
    private List<OnuServiceVisualizationData> serviceVisualizationDatas;
    /**
     * Set by initVlanVersion during getOltData. A value of 0 selects the VLAN pool table path, and
     * any other value selects the addVlan table path. The field keeps its previous value, which is
     * 0 at first, when no NM frame is open for the NE.
     */
    private int vlanVersion;
    /**
     * Written only by refreshOnuStatus and null until the first ONU status query completes. When
     * it is OFFLINE, refreshOnuPortsStatus greys every port whatever that port reports.
     */
    private ServiceStatus onuStatus;
    /**
     * Uplink port beans keyed by the uplink number (1 to 50 in getUplinks). getOltData fills this
     * map with putAll on every refresh, so a key is overwritten when it comes back and is
     * otherwise kept from an earlier refresh.
     */
    private Map<Integer, PortBean> portMap = Maps.newHashMap();
    /**
     * Trunk number mapped to its member port numbers. getTrunkUplinks reads it with an uplink
     * value minus 50, so uplink 53 reads trunk 3.
     */
    private Map<Integer, List<Integer>> trunkMap = Maps.newHashMap();


    /**
     * ont must be assigned before initComponent, because the tooltip, the bottom panel and the
     * subject names all read it during layout.
     */
    public ONUPortServiceVisualizationTopcomponent(OntBean ont) {
        this.ont = ont;
        this.serviceVisualizationDatas = Lists.newArrayList();
        initComponent();
    }

    /**
     * Order matters here. createBottomPanel creates serviceTablePanel and refreshButton before the
     * link view handler and the query worker can touch them. initData runs last, so the worker's
     * done() finds every component in place.
     */
    private void initComponent() {
        setLayout(new BorderLayout());

        Splitpane splitpane = new Splitpane();

        splitpane.setSouthComponent(createBottomPanel());
        splitpane.setSouthDriverLocation(220);
        splitpane.setMinDragSize(150);
        splitpane.setDriverSize(1);
        splitpane.setSlideable(false);
        
        //设置名称，tips
        setTitleAndTooltip();
        
        // The link view reports the picked service. A null pick clears the table, and any other
        // pick is cast to OnuServiceVisualizationData, the only data type this tab puts into the
        // view.
        linkViewPanel = new SpriteLinkViewPanel(new IServiceHandler() {

            @Override
            public void handle(AbstractServiceVisualizationData data) {
                if (data == null) {
                    serviceTablePanel.clearData();
                } else {
                    serviceTablePanel.refreshData((OnuServiceVisualizationData) data);
                }
            }
        });

        // 设置链路指示
        String[] names = new String[]{bundle.getString("online"), bundle.getString("offline"), bundle.getString("unknown")};
        // Must line up index for index with names above: the first colour goes with "online", the
        // second with "offline" and the third with "unknown".
        Color[] colors = new Color[]{ONLINE_STATUS_COLOR, OFFLINE_STATUS_COLOR, UNKNOWN_STATUS_COLOR};
        linkViewPanel.setGraphicSymbol(names, colors);
        linkViewPanel.setServiceSubjectName("left", ont.getName());
        NEBean neBean = getNe();
        // The right-hand subject is labelled with the NE name and IP joined by a comma. The
        // worker's done() sets it again after every query.
        linkViewPanel.setServiceSubjectName("right", neBean.getName() + "," + neBean.getIp());
        splitpane.setCenterComponent(linkViewPanel);
        add(splitpane, BorderLayout.CENTER);

        initData();
    }

	/**
	 * The tab name is the plain localized title. The tooltip adds the ONU's position and name so
	 * that tabs for different ONUs can be told apart.
	 */
	private void setTitleAndTooltip() {
		String toolTip = getTabToolTip();
		setName(bundle.getString("onuPortServiceQuery"));
		this.setToolTipText(toolTip);
	}
	
	/**
	 * For slot 3, PON 2 and grant 15 this yields the title, then " 3-2-15", then a space and the
	 * ONU name.
	 */
	private String getTabToolTip() {
		String deviceName = ont.getName();
		StringBuilder toolTipBuiler = new StringBuilder();
		toolTipBuiler.append(bundle.getString("onuPortServiceQuery"));
		toolTipBuiler.append(" ").append(ont.getSlotNo()).append("-").append(ont.getPonId()).append("-").append(ont.getGrantNo());
		toolTipBuiler.append(" ").append(deviceName);
		return toolTipBuiler.toString();
	}
	

    /**
     * Creates serviceTablePanel, so it has to run before the link view handler and the query
     * worker use that panel. The base info set here is set again in each query's done().
     */
    private JPanel createBottomPanel() {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        serviceTablePanel = new ServiceInfoTablePanel();
        serviceTablePanel.setBaseInfo(ont, getNe());
        serviceTablePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
        tablePanel.add(serviceTablePanel, BorderLayout.CENTER);
        tablePanel.add(createButtonPanel(), BorderLayout.SOUTH);

        return tablePanel;
    }

    /**
     * Column 2 grows to hold the message label on the left. The refresh and PPPoE buttons sit in
     * the fixed columns 8 and 10 at the right, all in row 2 between the 5dlu and 3dlu gaps.
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        FormLayout layout = new FormLayout("3dlu, pref:grow, 3dlu, 10dlu, 3dlu, 10dlu, 3dlu,pref, 3dlu, pref, 3dlu", "5dlu, pref, 3dlu");
        CellConstraints cc = new CellConstraints();

        buttonPanel.setLayout(layout);
        messageLabel = new JLabel();
        refreshButton = JButtonFactory.createButton(bundle.getString("button.refresh"));
        // Reruns the whole query chain. The worker disables this button while it runs and one of
        // the done() methods enables it again.
        refreshButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                initData();
            }
        });

        // Starts disabled and is enabled only by the support check below.
        final JButton pppoeBtn = JButtonFactory.createButton(bundle.getString("button.pppoe"));
        pppoeBtn.setEnabled(false);
        pppoeBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the NM frame for the ONU's NE and its remote business tab for this ONU. If
                // that tab is an OntBizCfgTopComponent, it opens the page for node id 4216000000,
                // the same command id the support check below queries. Other tab types are left as
                // opened.
                NmWindowManager manager = NmWindowManager.getDefault();
                AbstractNmFrame nmFrame = manager.openNmFrame(ont.getNeId());
                TopComponent topComponent = nmFrame.openRemoteBizTab(ont);
                if (null != topComponent) {
                    if (topComponent instanceof OntBizCfgTopComponent) {
                        OntBizCfgTopComponent tc = (OntBizCfgTopComponent) topComponent;
                        DefaultDualTreeNode node = new DefaultDualTreeNode();
                        node.setId(4216000000L);
                        tc.openTabByNode(node, MiscUtils.removeMnemonic(bundle.getString("button.pppoe")));
                    }
                }
            }
        });

        // The button is enabled when the provider returns any page with an index above 0 for this
        // command, object type 8, ONU type and NE type, or when the NE type is 0x73 or 0x100. The
        // loop does not stop at the first match, but the result is the same.
        int neType = getNe().getNeType();
        List<CmdPageBean> pageBeans = provider.getPagesByCmdId(4216000000L, 8, ont.getType(), neType);
        boolean isSupport = false;
        if (pageBeans != null && !pageBeans.isEmpty()) {
            for (CmdPageBean page : pageBeans) {
                if (page.getPageIndex() > 0) {
                    isSupport = true;
                }
            }
        }
        if (neType == 0x73 || neType == 0x100 || isSupport) {
            pppoeBtn.setEnabled(true);
        }
        buttonPanel.add(refreshButton, cc.xy(8, 2));
        buttonPanel.add(pppoeBtn, cc.xy(10, 2));
        buttonPanel.add(messageLabel, cc.xy(2, 2));

        return buttonPanel;
    }

    /**
     * Queries the NE on every call, with no caching. It returns null when any of the three query
     * exceptions is raised, and the exception is only logged.
     */
    private NEBean getNe() {
        NEBean bean = null;
        try {
            bean = CmService.getNE(ont.getNeId());
        } catch (IceException ex) {
            logger.error(ex, ex);
        } catch (BeanAdaptException ex) {
            logger.error(ex, ex);
        } catch (QueryException ex) {
            logger.error(ex, ex);
        }
        return bean;
    }

    /**
     * The single entry point for both the first load and the refresh button. Each call starts a
     * new worker with fresh result holders.
     */
    private void initData() {
        startDataQueryWorker();
    }

    /**
     * The worker's own fields carry results from doInBackground to done(). Because each run
     * creates new ones, a refresh never mixes port or service results from an earlier run.
     */
    private void startDataQueryWorker() {
        SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {

            List<OnuServiceVisualizationData> resultList = Lists.newArrayList();
            ErrorCode onuPortQueryError;
            ErrorCode onuStatusQueryError;
            Map<Integer, List<PortBean>> onuPortMap = Maps.newHashMap();
            Map<Integer, List<LampBean>> portLampStatusMap = Maps.newHashMap();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // doInBackground runs off the event thread, so clearing the view and the table and
                // disabling refresh are posted to the event thread.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        linkViewPanel.clearServiceData();
                        serviceTablePanel.clearData();
                        // The refresh button is enabled again in the done() of the ONU port status
                        // worker, which runs only when the ONU port query succeeded, else in done()
                        // here.
                        refreshButton.setEnabled(false);
                    }
                });
                setMessageInfo(bundle.getString("beginQuery"));
                // 查询单板端口
                onuPortQueryError = getOnuPorts(onuPortMap);
                if (!ErrorCodeUtil.isSuccess(onuPortQueryError)) {
                    return onuPortQueryError;
                }
                // 查询OLT业务数据
                List<OLTSerivceData> oltData = Lists.newArrayList();
                ConfigurationBean vlanConfigBean = new ConfigurationBean();
                ErrorCode errorCode = new ErrorCode();
                try{
                	// getOltData throws a RuntimeException when no VLAN or addVlan configuration
                	// can be found. That and any other exception is logged and turned into a null
                	// result, and null is the only result for which done() shows the
                	// queryOltDataFail text.
                	errorCode = getOltData(oltData, vlanConfigBean);
                }catch(Exception e){
                	logger.error(e, e);
                	return null;
                }
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    return errorCode;
                }
                // 查询ONU上的业务链路
                setMessageInfo(bundle.getString("queryOnuData"));
                // By this point getOltData has set vlanVersion and filled oltData and
                // vlanConfigBean. The helper writes the services into resultList and returns its
                // own status code.
                return helper.queryServiceVisualizationData(ont, vlanVersion, oltData, vlanConfigBean, resultList);
            }

            @Override
            protected void done() {
                // Runs on the event thread. The NE is read again and both subject names are reset,
                // so the status text that refreshOnuStatus appended on an earlier run is dropped
                // until the status worker appends it again.
                NEBean neBean = getNe();
                serviceTablePanel.setBaseInfo(ont, neBean);
                linkViewPanel.setServiceSubjectName("left", ont.getName());
                linkViewPanel.setServiceSubjectName("right", neBean.getName() + "," + neBean.getIp());
                try {
                	// An exception thrown from doInBackground surfaces here as an
                	// ExecutionException, and the catch below only logs it.
                	ErrorCode errorCode = get();
                    // 初始化ONU端口
                    if (ErrorCodeUtil.isSuccess(onuPortQueryError)) {
                        initOnuPorts(onuPortMap);
                    }
                    // 设置业务信息
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        // 设置上联链路
                        if (!MiscUtils.isNullOrEmpty(resultList)) {
                            // Each uplink value of each service is resolved by getUplinks into
                            // named ports in a map keyed by that value. Services without uplink
                            // values are skipped and keep whatever uplinks the helper gave them.
                            for (OnuServiceVisualizationData data : resultList) {
                                if (data.getUplinkValues() == null || data.getUplinkValues().isEmpty()) {
                                    continue;
                                }
                                Map<Integer, List<NameValue>> uplinksMap = Maps.newHashMap();
                                for (Long item : data.getUplinkValues()) {
                                    getUplinks(item.intValue(), uplinksMap);
                                }
                                data.setUplinks(uplinksMap);
                            }
                        }
                        // Stored before initOltPortsStatus is started below, because its worker
                        // reads this field through getUplinkPortsNo.
                        serviceVisualizationDatas = resultList;
                        linkViewPanel.setServiceData(resultList);
                       
                        messageLabel.setText(bundle.getString("queryServiceDataSucceed"));
                    } else {
                        if (errorCode == null) {                        	
                            messageLabel.setText(bundle.getString("queryOltDataFail"));
                        } else {
                            messageLabel.setText(ErrorCodeUtil.getErrorCodeMsg(errorCode));
                        }
                    }

                    // 设置ONU端口状态
                    if(ErrorCodeUtil.isSuccess(onuPortQueryError)){
                        initOnuPortsStatus(onuPortMap);
                    } else {
                        refreshButton.setEnabled(true);
                    }
                    
                    // 设置OLT端口状态
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        initOltPortsStatus();
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                }
            }
        };

        queryWorker.execute();
    }

    /**
     * Queries the status of each OLT uplink port that the current services use and colours the
     * inside sprites. The helper fills resultMap with a key per port and an integer status, where
     * 0 is drawn offline and any other value online. When no uplink ports are found, nothing is
     * queried, the result stays null and done() leaves the colours untouched.
     */
    private void initOltPortsStatus() {
        final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        final Map<String, Integer> resultMap = Maps.newHashMap();

        SwingWorker<ErrorCode, Void> boardStatusWorker = new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() throws Exception {
                // Runs on the worker thread and reads serviceVisualizationDatas, which the main
                // worker's done() stored before starting this worker.
                List<List<Integer>> ports = getUplinkPortsNo();
                ErrorCode error = null;
                if (ports != null && !ports.isEmpty()) {
                   error = helper.queryUplinkPortStatus(ont, ports, resultMap, errorMessage);
                }
                return error;
            }

            @Override
            protected void done() {
                try {
                    ErrorCode error = get();
                    // Colours are applied only when the returned code is non-null and both it and
                    // the per-item errorMessage report success, so a partial failure leaves every
                    // port at its current colour.
                    if (error != null && ErrorCodeUtil.isSuccess(error) && ErrorCodeUtil.isSuccess(errorMessage)) {
                        Map<String, Color> colorMap = Maps.newHashMap();
                        for (Entry<String, Integer> entry : resultMap.entrySet()) {
                            Color statusColor = ONLINE_STATUS_COLOR;
                            if (entry.getValue() == 0) {
                                statusColor = OFFLINE_STATUS_COLOR;
                            }
                            colorMap.put(entry.getKey(), statusColor);
                        }
                        linkViewPanel.setInsideServicePortsColor(colorMap);
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                }
            }
        };
        boardStatusWorker.execute();
    }

    /**
     * Reads the ONU type's board views and uses only the first one, so a successful read must
     * yield at least one view. Its ports are sorted by port number and grouped by business type,
     * with 0 for LAN and 1 for voice, and other types are dropped. The parameter shadows the
     * portMap field, so this fills the worker's map and not the uplink map.
     */
    private ErrorCode getOnuPorts(Map<Integer, List<PortBean>> portMap) {
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
        ErrorCode errorCode = dataModel.getBoardViews(ont.getType(), boardViews);

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            List<PortBean> ports = boardViews.get(0).getPortBeans();
            if (ports != null) {
                // The sort gives each list a fixed order. initOnuPortsStatus relies on that order
                // when it maps a 1-based status index back to a port: for LAN ports numbered 5, 1
                // and 2, index 3 becomes port 5.
                Collections.sort(ports, new Comparator<PortBean>() {

                    @Override
                    public int compare(PortBean o1, PortBean o2) {
                        return o1.getPortNo() - o2.getPortNo();
                    }
                });
                for (PortBean port : ports) {
                    int portBizType = cmStaticDataProvider.getONUPortBizType(port.getPortTypeId());
                    if (portBizType == 0 || portBizType == 1) {
                        if (!portMap.containsKey(portBizType)) {
                            ArrayList<PortBean> portBeans = Lists.newArrayList();
                            portBeans.add(port);
                            portMap.put(portBizType, portBeans);
                        } else {
                            portMap.get(portBizType).add(port);
                        }
                    }
                }
            }
        }
        return errorCode;
    }

    /**
     * Queries the ONU online state and the LAN and voice port states in one worker. errorCodeMap
     * uses key 0 for the online state, 1 for LAN and 2 for voice. A missing key means that query
     * was not made, because there were no ports of that kind or no config page. The LAN and voice
     * status maps are keyed by 1-based position in the sorted port lists.
     */
    private void initOnuPortsStatus(final Map<Integer, List<PortBean>> portMap) {
        final ConfigErrorMessage lanPortMessage = new ConfigErrorMessage();
        final ConfigErrorMessage voicePortMessage = new ConfigErrorMessage();
        final Map<Integer, Integer> lanStatusMap = Maps.newHashMap();
        final Map<Integer, Integer> voiStatusMap = Maps.newHashMap();
        final Map<Integer, ErrorCode> errorCodeMap = Maps.newHashMap();
        SwingWorker<Map<Integer, ErrorCode>, Void> onuPortStatusWorker = new SwingWorker<Map<Integer, ErrorCode>, Void>() {

            List<PortBean> voiPortBeans = portMap.get(1);
            List<PortBean> lanPortBeans = portMap.get(0);
            final List<OnuStateBean> onuStateBeans = Lists.newArrayList();

            @Override
            protected Map<Integer, ErrorCode> doInBackground() throws Exception {
                
                ErrorCode onuStatusError = helper.queryOnuOnlineStatus(ont.getNeId(), ont.getId(), onuStateBeans);
                errorCodeMap.put(0, onuStatusError);

                if (lanPortBeans != null && !lanPortBeans.isEmpty()) {
                    List<Integer> lanPortNos = Lists.newArrayList();
                    // The config page for command 2103000000 is looked up with object type 10, so
                    // the ONU type is used. A result of -1 skips the LAN query and leaves key 1
                    // absent.
                    int configId = getConfigId(2103000000L, 10);
                    if (configId != -1) {
                        // The helper receives positions 1 to n, not port numbers. With three LAN
                        // ports it receives [1, 2, 3].
                        for (int i = 1; i <= lanPortBeans.size(); i++) {
                            lanPortNos.add(i);
                        }

                        ErrorCode lanErrorCode = helper.queryLanPortStatus(ont, configId, lanPortNos, lanStatusMap, lanPortMessage);
                        errorCodeMap.put(1, lanErrorCode);
                    }
                }

                if (voiPortBeans != null && !voiPortBeans.isEmpty()) {
                    // When no voice config page is found, the worker returns with key 2 absent,
                    // and done() then counts the voice ports as failed.
                    int configId = getConfigId(3628000000L, 2);
                    if (configId == -1) {
                        return errorCodeMap;
                    }

                    List<Integer> voiPortNos = Lists.newArrayList();
                    for (int i = 1; i <= voiPortBeans.size(); i++) {
                        voiPortNos.add(i);
                    }
                    ErrorCode voiceErrorCode = helper.queryVoicePortStatus(ont, configId, voiPortNos, voiStatusMap, voicePortMessage);
                    errorCodeMap.put(2, voiceErrorCode);
                }
                return errorCodeMap;
            }

            @Override
            protected void done() {
                try {
                    // Set before get(), so refresh is usable again even when get() throws or the
                    // offline branch below returns early.
                    refreshButton.setEnabled(true);
                    Map<Integer, ErrorCode> errorCodeMap = get();
                    ErrorCode onuStatusError = errorCodeMap.get(0);
                    ErrorCode lanErrorCode = errorCodeMap.get(1);
                    ErrorCode voiceErrorCode = errorCodeMap.get(2);
                    
                    boolean isAllSuccess = true;
                    StringBuilder replaceBuilder = new StringBuilder();

                    // The online state is applied first. An offline ONU greys every inside sprite
                    // on the left and returns, so the per-port results are not drawn over that.
                    if (onuStatusError != null) {
                        refreshOnuStatus(onuStatusError, onuStateBeans);
                        if(onuStatus == ServiceStatus.OFFLINE){
                            linkViewPanel.setInsideServicePortsColor(linkViewPanel.getLeftSprite().getInsideSprites(), OFFLINE_STATUS_COLOR);
                            return;
                        }
                    }

                    // On LAN success, each 1-based position is turned into the real port number
                    // before colouring; position 2 of a list sorted as ports 1, 2 and 5 colours
                    // port 2. A failed LAN query, or LAN ports that were not queried, adds the
                    // data port text to replaceBuilder.
                    if (lanErrorCode != null ) {
                        if (ErrorCodeUtil.isSuccess(lanErrorCode) && ErrorCodeUtil.isSuccess(lanPortMessage)) {
                            Map<Integer, Integer> lanPortStatusMap = Maps.newHashMap();
                            for (Entry<Integer, Integer> entry : lanStatusMap.entrySet()) {
                                lanPortStatusMap.put(lanPortBeans.get(entry.getKey() - 1).getPortNo(), entry.getValue());
                            }
                            refreshOnuPortsStatus(lanPortStatusMap);
                        } else {
                            isAllSuccess = false;
                            replaceBuilder.append(bundle.getString("dataPort"));
                        }
                    } else if ((lanPortBeans != null && !lanPortBeans.isEmpty())) {
                        isAllSuccess = false;
                        replaceBuilder.append(bundle.getString("dataPort"));
                    }

                    boolean isVoiceQuerySuccess = true;
                    // The voice result is handled like the LAN result, with positions mapped to
                    // port numbers, and a failed or skipped query with voice ports present marks
                    // voice as failed.
                    if (voiceErrorCode != null) {
                        if (!ErrorCodeUtil.isSuccess(voiceErrorCode)) {
                            isVoiceQuerySuccess = false;
                        } else {
                            Map<Integer, Integer> voiPortStatusMap = Maps.newHashMap();
                            for (Entry<Integer, Integer> entry : voiStatusMap.entrySet()) {
                                voiPortStatusMap.put(voiPortBeans.get(entry.getKey() - 1).getPortNo(), entry.getValue());
                            }
                            refreshOnuPortsStatus(voiPortStatusMap);
                        }
                    } else if ((voiPortBeans != null && !voiPortBeans.isEmpty())) {
                        isVoiceQuerySuccess = false;
                    }
                    // The voice port text is appended alone when LAN succeeded and after a comma
                    // when the data port text is already there, which gives "dataPort,voicePort"
                    // in localized form when both fail.
                    if (!isVoiceQuerySuccess) {
                        if (isAllSuccess) {
                            replaceBuilder.append(bundle.getString("voicePort"));
                        } else {
                            replaceBuilder.append(",").append(bundle.getString("voicePort"));
                        }
                        isAllSuccess = false;
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                }
            }
        };
        onuPortStatusWorker.execute();
    }

    /**
     * Only the first state bean is consulted. A successful query with no beans means offline. A
     * failed query of type 120 with code -1 is also treated as offline, and any other failure
     * gives unknown. The chosen text is appended to the ONU name on the left subject.
     */
    private void refreshOnuStatus(ErrorCode onuStatusQueryError, List<OnuStateBean> onuStateBeans) {
        String onuStatusStr = "";
        if (ErrorCodeUtil.isSuccess(onuStatusQueryError)) {
            if (onuStateBeans.isEmpty()) {
                onuStatus = ServiceStatus.OFFLINE;
                onuStatusStr = bundle.getString("offline");
            } else {
                boolean online = onuStateBeans.get(0).isIsOnline();
                if (online) {
                    onuStatus = ServiceStatus.ONLINE;
                    onuStatusStr = bundle.getString("online");
                } else {
                    onuStatus = ServiceStatus.OFFLINE;
                    onuStatusStr = bundle.getString("offline");
                }
            }
        } else {
            if (onuStatusQueryError.getType() == 120 && onuStatusQueryError.getCode() == -1) {
                onuStatus = ServiceStatus.OFFLINE;
                onuStatusStr = bundle.getString("offline");
            } else {
                onuStatus = ServiceStatus.UNKNOWN;
                onuStatusStr = bundle.getString("unknown");
            }
        }
        linkViewPanel.setServiceSubjectName("left", ont.getName() + " " + onuStatusStr);
        if (onuStatus == ServiceStatus.OFFLINE) {
        }
    }

    /**
     * Keys are port numbers, matching the keys getGroupList registers in the link view's port map.
     * A value of 0 is drawn offline, 1 online and any other value unknown, but an offline ONU
     * forces offline for every port.
     */
    private void refreshOnuPortsStatus(Map<Integer, Integer> portStatusMap) {
        for (Entry<Integer, Integer> entry : portStatusMap.entrySet()) {
            ServiceStatus status = ServiceStatus.UNKNOWN;
            if (onuStatus == ServiceStatus.OFFLINE) {
                status = ServiceStatus.OFFLINE;
            } else if (entry.getValue() == 0) {
                status = ServiceStatus.OFFLINE;
            } else if (entry.getValue() == 1) {
                status = ServiceStatus.ONLINE;
            }
            linkViewPanel.setSingleServicePortColor(entry.getKey(), getColorByServiceStatus(status));
        }
    }

    /**
     * status must not be null, because a switch on a null enum throws NullPointerException. ONLINE
     * and OFFLINE have their own colours, and any other constant falls to the unknown colour.
     */
    private Color getColorByServiceStatus(ServiceStatus status) {
        Color c = null;
        switch (status) {
            case ONLINE:
                c = ONLINE_STATUS_COLOR;
                break;
            case OFFLINE:
                c = OFFLINE_STATUS_COLOR;
                break;
            default:
                c = UNKNOWN_STATUS_COLOR;
                break;
        }
        return c;
    }

    /**
     * Runs on the query worker thread. It first loads the uplink port beans and trunk groups into
     * the shared maps. Query failures there are only logged, and the method goes on with whatever
     * the maps hold. It then branches on vlanVersion to turn a VLAN configuration table into
     * OLTSerivceData rows. It throws a RuntimeException when the needed configuration page is
     * missing.
     */
    private ErrorCode getOltData(List<OLTSerivceData> datas, ConfigurationBean vlanConfigBean) {
        setMessageInfo(bundle.getString("queryOltData"));
       
        try {
        	portMap.putAll(AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(ont.getNeId()));
        	trunkMap.putAll(AnmObjectAccess.getTrunkPorts(ont.getNeId()));       	
		} catch (IceException e) {
			logger.error(e, e);
		} catch (BeanAdaptException e) {
			logger.error(e, e);
		} catch (QueryException e) {
			logger.error(e, e);
		} catch (NullValueException e) {
			logger.error(e, e);
		}
        initVlanVersion();
        // getConfigId returns -1 when no page is found, and createBusinessBean then returns null,
        // which this branch treats as a missing configuration.
        BusinessBean vlanBusiness = createBusinessBean(ont.getNeId(), ont.getNeId(), getConfigId(vlanVersion));
        if (vlanVersion == 0) {
            if (vlanBusiness != null) {
                ErrorCode vlanErrorCode = getOtherCfgByConfigId(true, vlanBusiness, vlanConfigBean);
                if (ErrorCodeUtil.isSuccess(vlanErrorCode)) {
                    // The VLAN pool rows are read from the first table of the page data that
                    // getOtherCfgByConfigId filled.
                    TableDataBean tableData = vlanConfigBean.getPageData().getTableData(0);
                    int serviceTypeColIndex;
                    int serviceNameColIndex;
                    int startVlanColIndex;
                    int endVlanColIndex;
                    int upLinkColIndex;

                    // The column layout differs by NE series: service type, name, start VLAN, end
                    // VLAN and uplink sit at columns 0 to 4 for the series that isAN5116Series
                    // reports, and at 6, 0, 2, 3 and 4 otherwise.
                    if (cmStaticDataProvider.isAN5116Series(getNe().getNeType())) {
                        serviceTypeColIndex = 0;
                        serviceNameColIndex = 1;
                        startVlanColIndex = 2;
                        endVlanColIndex = 3;
                        upLinkColIndex = 4;
                    } else {
                        serviceTypeColIndex = 6;
                        serviceNameColIndex = 0;
                        startVlanColIndex = 2;
                        endVlanColIndex = 3;
                        upLinkColIndex = 4;
                    }

                    for (int i = 0; i < tableData.getRowCount(); i++) {
                        NodeDataBean rowData = tableData.getNodeData(i);
                        OLTSerivceData data = new OLTSerivceData();
                        String serviceName = getStrValue(rowData.getChildAt(serviceNameColIndex));
                        data.setServiceName(serviceName);
                        // For config page 663 the service type is taken from the service name, as
                        // its text before the first underscore in upper case, so "iptv_vlan" gives
                        // "IPTV". Other pages show the select cell's display text for the stored
                        // type value.
                        if (getConfigId(vlanVersion) == 663) {
                            if (serviceName != null && !serviceName.isEmpty()) {
                                data.setServiceType(serviceName.split("_")[0].toUpperCase());
                            }
                        } else {
                            final SelectCellModel typeCellModel = ((SelectCellModel) vlanConfigBean.getPageElement().getFieldElement(0, serviceTypeColIndex).getAttribute().getCellModel());
                            if (typeCellModel != null) {
                                data.setServiceType(typeCellModel.getShowString(rowData.getChildAt(serviceTypeColIndex).getValue()));
                            }
                        }
                        data.setStartVlanId(getLongValue(rowData.getChildAt(startVlanColIndex)));
                        data.setEndVlanId(getLongValue(rowData.getChildAt(endVlanColIndex)));
                        Long value = getLongValue(rowData.getChildAt(upLinkColIndex));
                        // This table holds one uplink per row, so the set has a single value,
                        // which may be null when the cell is empty or not numeric.
                        Set<Long> uplinkValues = new LinkedHashSet<Long>();
                        uplinkValues.add(value);
                        data.setUplinkValues(uplinkValues);

                        datas.add(data);
                    }
                }
                return vlanErrorCode;
            } else {
                throw new RuntimeException("can't find vlanBusiness");
            }
        } else {
            if (vlanBusiness != null) {
            	// The VLAN table's status is not checked. vlanConfigBean is filled either way,
            	// because getOtherCfgByConfigId always stores its page data, and it is passed on
            	// to the helper.
            	getOtherCfgByConfigId(true, vlanBusiness, vlanConfigBean);
            }
            BusinessBean addVlanBusiness = createBusinessBean(ont.getNeId(), ont.getNeId(), 2897); // addVlan
            ConfigurationBean addVlanConfig = null;
            if (addVlanBusiness != null) {
                addVlanConfig = new ConfigurationBean();
                ErrorCode addVlanErrorCode = getOtherCfgByConfigId(true, addVlanBusiness, addVlanConfig);
                if (ErrorCodeUtil.isSuccess(addVlanErrorCode)) {
                    TableDataBean addVlanTableData = addVlanConfig.getPageData().getTableData(0);
                    for (int i = 0; i < addVlanTableData.getRowCount(); i++) {
                        NodeDataBean rowDataBean = addVlanTableData.getNodeData(i);
                        Set<Long> uplinks = new LinkedHashSet<Long>();
                        // Column 4 of each addVlan row holds nested rows, and child 0 of each
                        // nested row is one uplink value. LinkedHashSet keeps their order and
                        // drops repeats.
                        for (int k = 0; k < rowDataBean.getNodes().get(4).getNodes().size(); k++) {
                            NodeDataBean uplinkNode = rowDataBean.getNodes().get(4).getNodes().get(k).getChildAt(0);
                            uplinks.add(getLongValue(uplinkNode));
                        }
                        OLTSerivceData data = new OLTSerivceData();
                        // Rows from this table carry a VLAN number from column 0 instead of a
                        // name, a type and a VLAN range.
                        data.setVlanNO(getLongValue(addVlanTableData.getNodeData(i, 0)));
                        data.setUplinkValues(uplinks);
                        datas.add(data);
                    }
                }
                return addVlanErrorCode;
            } else {
                throw new RuntimeException("can't find addVlanBusiness");
            }
        }
    }

    /**
     * Keys 0 and 1 follow getOnuPorts, with 0 for LAN and 1 for voice. A group is added to the
     * left compound only when it has sprites, so size() is reached only for a non-null list. Four
     * LAN ports are labelled "LAN1-4" and two voice ports "FXS1-2".
     */
    private void initOnuPorts(Map<Integer, List<PortBean>> portMap) {
        List<PortBean> voiPortBeans = portMap.get(1);
        List<PortBean> lanPortBeans = portMap.get(0);
        InsideSpriteGroup lanGroup = new InsideSpriteGroup(getGroupList(lanPortBeans), 8);
        InsideSpriteGroup voiceGroup = new InsideSpriteGroup(getGroupList(voiPortBeans), 10);
        if (!lanGroup.getList().isEmpty()) {
            lanGroup.setLabel(new InsideSpriteGroupLabel(lanGroup.getList(), "LAN1-" + lanPortBeans.size()));
            lanGroup.setVisiable(true);
            linkViewPanel.addSpriteGroupToCompound(lanGroup, "West", "left");
        }
        if (!voiceGroup.getList().isEmpty()) {
            voiceGroup.setLabel(new InsideSpriteGroupLabel(voiceGroup.getList(), "FXS1-" + voiPortBeans.size()));
            voiceGroup.setVisiable(true);
            linkViewPanel.addSpriteGroupToCompound(voiceGroup, "West", "left");
        }

    }

    /**
     * Creates one 10 by 10 labelled sprite per port. Each sprite is also registered under its port
     * number in the link view's port map, the same number that refreshOnuPortsStatus passes to
     * setSingleServicePortColor. A null list yields no sprites.
     */
    private ArrayList<AbstractSprite> getGroupList(List<PortBean> ports) {
        ArrayList<AbstractSprite> sprites = new ArrayList<AbstractSprite>();
        if (ports != null) {
            for (PortBean port : ports) {
                LabeledRectangleSprite sprite = new LabeledRectangleSprite(new SpriteModel(null, port.getPortName(), port.getPortNo(), null), 10, 10);
                linkViewPanel.getPortMap().put(port.getPortNo(), sprite);
                sprites.add(sprite);
            }
        }
        return sprites;
    }

    // Called from the query worker's background thread: the label is set on the event thread.
    private void setMessageInfo(String info) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                messageLabel.setText(info);
            }
        });
    }

    /**
     * Gathers the uplink NameValues of every service into a set, so the de-duplication follows
     * NameValue equality. Each name is then split on ":" and its first two fields, board and port,
     * are kept: "3:5:TRUNK group2" becomes [3, 5]. Values with a null name are skipped.
     */
    private List<List<Integer>> getUplinkPortsNo() {
        List<List<Integer>> uplinkPortNos = Lists.newArrayList();
        Set<NameValue> nameValues = new HashSet<NameValue>();
        if (serviceVisualizationDatas != null) {
            for (OnuServiceVisualizationData data : serviceVisualizationDatas) {
                if (data.getUplinks().values() != null) {
                    for (Entry<Integer, List<NameValue>> uplink : data.getUplinks().entrySet()) {
                        nameValues.addAll(uplink.getValue());
                    }
                }
            }
            for (NameValue nameValue : nameValues) {
                if (nameValue.name != null) {
                    List<Integer> portNos = Lists.newArrayList();
                    String[] values = nameValue.name.split(":");
                    portNos.add(Integer.valueOf(values[0]));
                    portNos.add(Integer.valueOf(values[1]));
                    uplinkPortNos.add(portNos);
                }
            }
        }
        return uplinkPortNos;

    }

    /**
     * Resolves one uplink value into named ports in uplinkMap. A value from 1 to 50 is a port in
     * portMap, named "board:port". Any other value up to 70, including 0 and negative values, is
     * treated as a trunk. Values above 70 other than 65535 name a protection group numbered value
     * minus 70, and 65535 adds nothing.
     */
    private void getUplinks(int itemVal, Map<Integer, List<NameValue>> uplinkMap) {
        if (itemVal > 0 && itemVal <= 50) { // port
            PortBean port = portMap.get(itemVal);
            if (port != null) {
                NameValue uplink = new NameValue(port.getBoardNo() + ":" + port.getPortNo(), port.getPortName());
                uplinkMap.put(itemVal, Arrays.asList(uplink));
            }
        } else if (itemVal <= 50 + 20) { // trunk
            getTrunkUplinks(itemVal, uplinkMap, portMap, trunkMap);
        } else if (itemVal > 50 + 20 && itemVal != 65535) {
            // The double-link table is read from the database again for each such uplink value.
            // Its second table lists the group number in column 0, the main port in column 1 and
            // the sub port in column 2.
            ConfigurationBean doubleLinkConfig = new ConfigurationBean();
            BusinessBean doubleLinkBusiness = createBusinessBean(ont.getNeId(), ont.getNeId(), getDoubleLinkConfigId());
            ErrorCode errorCode = null;
            if (doubleLinkBusiness != null) {
                errorCode = getOtherCfgByConfigId(true, doubleLinkBusiness, doubleLinkConfig);
            }
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                TableDataBean subTableDataBean = doubleLinkConfig.getPageData().getTableData(1);
                for (int i = 0; i < subTableDataBean.getRowCount(); i++) {
                    // Column 0 must hold a Long, or the cast throws ClassCastException.
                    long uplinkValue = Long.class.cast(subTableDataBean.getNodeData(i, 0).getValue());
                    int realVal = itemVal -50 - 20;
                    if (uplinkValue == realVal) {
                        Long mainPortNO = getLongValue(subTableDataBean.getNodeData(i, 1));
                        Long subPortNO = getLongValue(subTableDataBean.getNodeData(i, 2));

                        List<NameValue> ports = Lists.newArrayList();
                        // Uplink 72 with main port 5 on board 3 gives "3:5:UPBAK group2". A member
                        // above 50 is resolved as a trunk and stored under its own trunk key, not
                        // under this group's key.
                        if (mainPortNO != null && mainPortNO != 65535) {
                            if (mainPortNO <= 50) {
                                PortBean mainPort = portMap.get(mainPortNO.intValue());
                                if (mainPort != null) {
                                    NameValue mainPortUplink = new NameValue(mainPort.getBoardNo() 
                                            + ":" 
                                            + mainPort.getPortNo() + ":" 
                                            + PROTECT_PREFIX + realVal, mainPort.getPortName());
                                    ports.add(mainPortUplink);
                                }
                            } else {
                                int trunkVal = mainPortNO.intValue();
                                getTrunkUplinks(trunkVal, uplinkMap, portMap, trunkMap);
                            }
                        }
                        if (subPortNO != null && subPortNO != 65535) {
                            if (subPortNO <= 50) {
                                PortBean subPort = portMap.get(subPortNO.intValue());
                                if (subPort != null) {                                
                                    NameValue subPortUplink = new NameValue(subPort.getBoardNo() 
                                            + ":" 
                                            + subPort.getPortNo() + ":"
                                            + PROTECT_PREFIX + realVal, subPort.getPortName());
                                    ports.add(subPortUplink);
                                }
                            } else {
                                int trunkVal = subPortNO.intValue();
                                getTrunkUplinks(trunkVal, uplinkMap, portMap, trunkMap);
                            }
                        }
                        // Stored once for each matching row, so a later row with the same group
                        // number replaces an earlier one.
                        uplinkMap.put(itemVal, ports);
                    }
                }
            }
        }
    }

    /**
     * Trunk number is itemVal minus 50. Its members are sorted in place inside trunkMap, and each
     * member found in portMap is named "board:port:TRUNK groupN"; uplink 53 with member 7 on board
     * 2 gives "2:7:TRUNK group3". Unknown trunks add no entry, and members missing from portMap
     * are skipped.
     */
    private void getTrunkUplinks(int itemVal, Map<Integer, List<NameValue>> uplinkMap, Map<Integer, PortBean> portMap, Map<Integer, List<Integer>> trunkMap) {
        List<Integer> portNOList = trunkMap.get(itemVal - 50);
        if (portNOList != null) {
            /*portNoList 可能是无序的*/
            Collections.sort(portNOList, new Comparator<Integer>() {

                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1 - o2;
                }
            });
            List<NameValue> trunkPorts = Lists.newArrayList();
            for (Integer portNo : portNOList) {
                PortBean port = portMap.get(portNo);
                if (port != null) {
                    NameValue uplink = new NameValue(port.getBoardNo()
                            + ":" + port.getPortNo() + ":" 
                            + TRUNK_PREFIX + (itemVal-50), port.getPortName());
                    trunkPorts.add(uplink);
                }
            }
            uplinkMap.put(itemVal, trunkPorts);
        }
    }

    /**
     * Integer and Long values are widened or returned as they are, and Boolean gives 1 or 0.
     * Anything else is parsed from its string form without trimming, so "42" gives 42, while "
     * 42", blank or non-numeric text gives null.
     */
    private Long getLongValue(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        value.toString();
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }

        String valueString = value.toString();
        if (!valueString.trim().isEmpty()) {
            try {
                return Long.valueOf(valueString);
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null for a missing node or value, and the value's toString() otherwise.
     */
    private String getStrValue(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        return node.getValue().toString();
    }

    /**
     * Reads the VLAN version from the device capability data of the NE's open NM frame. When no
     * frame is open, vlanVersion keeps its previous value.
     */
    private void initVlanVersion() {
        AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ont.getNeId());
        if (nmFrame != null) {
            IObjectService2 service = nmFrame.getObjectService();
            vlanVersion = service.getData(DeviceCapabilityBean.class).getCapability().getVlanVersion();
        }
    }

    /**
     * Chooses a command index from the VLAN version and NE series, and lets NE types 0xfd, 0x1f4,
     * 0x1f7, 0x1f8 and 0x1f9 override it with 1251000016. It then resolves the page with object
     * type 8, which looks up by board type. Returns -1 when the NE query fails.
     */
    private int getConfigId(int curvlanVersion) {
        try {
            long subIndex;
            int neType = CmService.getNE(ont.getNeId()).getNeType();
            if (curvlanVersion == 0) {
                if (cmStaticDataProvider.isAN5116Series(neType)) {
                    subIndex = 1403000000L; // vlanPool5116 
                } else {
                    subIndex = 1251000000L; // vlanPool
                }
            } else {
                subIndex = 1251000006L; // VLAN New
            }
            
            if (neType == 0xfd || neType == 0x1f7 || neType == 0x1f8 || neType == 0x1f9 || neType == 0x1f4) {
            	subIndex = 1251000016L;
            }
            return getConfigId(subIndex, 8);
        } catch (IceException ex) {
            logger.error(ex, ex);
        } catch (BeanAdaptException ex) {
            logger.error(ex, ex);
        } catch (QueryException ex) {
            logger.error(ex, ex);
        }
        return -1;
    }

    /**
     * The command index is 928000000 unless the NE type is 0x12c. It is resolved the same way as
     * the VLAN page, and -1 is returned when the NE query fails or no page is found.
     */
    private int getDoubleLinkConfigId() {
        try {
            long subIndex = 928000000L;
            int neType = CmService.getNE(ont.getNeId()).getNeType();
            if (neType == 0x12c) {
                subIndex = 5746000000L;
            }
            return getConfigId(subIndex, 8);
        } catch (IceException ex) {
            logger.error(ex, ex);
        } catch (BeanAdaptException ex) {
            logger.error(ex, ex);
        } catch (QueryException ex) {
            logger.error(ex, ex);
        }
        return -1;
    }

    /**
     * Linear search of the NM frame's boards by object id, returning null when the list is null or
     * has no match.
     */
    private BoardBean getBoard(AbstractNmFrame nmFrame, int boardId) {
        List<BoardBean> boards = nmFrame.getObjectService().getBoards();
        if (boards != null) {
            for (BoardBean board : boards) {
                if (boardId == board.getObjId()) {
                    return board;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 when the ONU's board is not among the frame's boards, and getConfigId then
     * queries pages with -1 as the type.
     */
    public int getBoardType(AbstractNmFrame nmFrame) {
        BoardBean board = getBoard(nmFrame, ont.getBoardId());
        if (board != null) {
            return board.getBoardType();
        } else {
            return -1;
        }
    }

    /**
     * Needs an NM frame open for the ONU's NE. Object type 8 looks up pages by the ONU board's
     * type, object type 10 by the ONU type, and both pass 8 to the provider. Object type 2 passes
     * the NE type as both type ids. Any other type, an empty result or a query exception gives -1,
     * and otherwise the first page's index is returned.
     */
    private int getConfigId(long subIndex, int objType) {
        try {
            ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
            AbstractNmFrame nmFrame = NmWindowManager.getDefault().getNmFrame(ont.getNeId());
            int boardType = getBoardType(nmFrame);
            int neType = nmFrame.getNEBean().getNeType();
            if (objType == 8 || objType == 10) {
                int typeId;
                if (objType == 10) {
                    typeId = ont.getType();
                } else {
                    typeId = boardType;
                }
                List<CmdPageBean> pageBeans = provider.getPagesByCmdId(subIndex, 8, typeId, neType);
                // For board-based lookups, the NE's main control board types are tried in turn
                // when the ONU board has no page, and the first type that yields pages wins.
                if (objType == 8 && (pageBeans == null || pageBeans.isEmpty())) {
                    for (int board : cmModel.getMainControlBoardType(ont.getNeId())) {
                        pageBeans = provider.getPagesByCmdId(subIndex, 8, board, neType);
                        if (pageBeans != null && !pageBeans.isEmpty()) {
                            break;
                        }
                    }
                }
                if (pageBeans == null || pageBeans.isEmpty()) {
                    return -1;
                }
                return pageBeans.get(0).getPageIndex();
            }else if(objType == 2){
                List<CmdPageBean> pageBeans = provider.getPagesByCmdId(subIndex, objType, neType, neType);
                if (pageBeans == null || pageBeans.isEmpty()) {
                    return -1;
                }
                return pageBeans.get(0).getPageIndex(); 
             
            }else{
                return -1;
            }
            
        } catch (IceException ex) {
            logger.error(ex, ex);
        } catch (BeanAdaptException ex) {
            logger.error(ex, ex);
        } catch (QueryException ex) {
            logger.error(ex, ex);
        }
        return -1;
    }

    /**
     * Reads a configuration from the database or the device into new page data, together with its
     * page element, and stores both into cfgBean even when the read failed, so callers can read
     * cfgBean without a null check. The read's error code is returned unchanged.
     */
    private ErrorCode getOtherCfgByConfigId(boolean isFromDatabase, BusinessBean businessBean,
    		ConfigurationBean cfgBean) {

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean info = ClientInfoFactory.create(0);
        PageDataBean newPageData = new PageDataBean();
        ErrorCode errorCode = null;
        if (isFromDatabase) {
            errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);
        } else {
        	errorCode = businessHelper.readDeviceConfiguration(info, businessBean, newPageData, false, new ConfigErrorMessage());
        }

        PageElement newPageElement = businessHelper.readPageElement(businessBean);
        // When the read produced no tables, one empty table is added per table element, with that
        // element's index and a zero item node. Callers that read a table by index then find a
        // placeholder instead of nothing.
        if (newPageData.getTableDatas().isEmpty() && newPageData.getTableDatas().isEmpty()) {
            List<TableElement> elements = newPageElement.getTableElements();
            for (int i = 0; i < elements.size(); i++) {
                TableElement element = elements.get(i);
                TableDataBean tableData = new TableDataBean();
                tableData.setNodeData(new NodeDataBean());
                tableData.setIndex(element.getIndex());
                tableData.setItemNode(new NodeDataBean(Integer.valueOf(0), 2));
                newPageData.addTableData(tableData);
            }
        }
        cfgBean.setPageData(newPageData);
        cfgBean.setPageElement(newPageElement);
        return errorCode;
    }

    /**
     * Returns null for the -1 that getConfigId uses to mean no page, and callers take null as
     * "configuration unavailable". Every call site passes the NE id as both the NE id and the
     * object id.
     */
    private BusinessBean createBusinessBean(final int neId, final int objId, final int configId) {
        if (configId == -1) {
            return null;
        }
        final BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(objId);
        bean.setConfigID(configId);
        return bean;
    }
}
