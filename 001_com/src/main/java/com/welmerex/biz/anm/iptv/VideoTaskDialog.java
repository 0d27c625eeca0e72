/*
 * Builds a Swing dialog that collects a video-quality monitoring task for one network element. The
 * first tab holds stream parameters. A second tab holds up to three monitor points: uplink/trunk,
 * OLT PON port and ONU side. RTP tasks get a third tab for the refresh period. The constructor
 * loads uplink ports and trunk groups into lists that the up-type combo listener copies into
 * upObjectBox. The "..." buttons open SelectMonitorObjectDialog and store the chosen point through
 * setMonitorPoint. onValidate copies fields and points into the VedioTaskBean returned by
 * getVideoTaskBean, and setTaskBean does the reverse for editing. The buttons and combos used by
 * the listeners are created only in createContentPanel's helpers, so that panel must exist before
 * initButtonListener runs.
 */
package com.welmerex.biz.anm.iptv;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.iptv.bean.MonitorPoint;
import com.welmerex.biz.anm.iptv.bean.TaskNodeType;
import com.welmerex.biz.anm.iptv.bean.VedioTaskBean;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TabbedPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.MultipleIpTextField;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValueExpand;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.localsetting.LocalSettingMgr;
import com.welmerex.interfaces.table.SelectItem;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.openide.util.Exceptions;

public class VideoTaskDialog extends StandardDialog {
    /**
     * Every label, title and error message is looked up in the bundle of
     * VideoQualitySurveillanceTopComponent, so new keys must be added there.
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
    private JTextField vlanText;
    /**
     * The IP fields' text is stored with an "IPV4;" or "IPV6;" prefix chosen by
     * getIPFromComponent, and the prefix is stripped again by getIPFromString.
     */
    private MultipleIpTextField destText;
    private MultipleIpTextField sourText;
    private JTextField portText;
    private JTextField timeText;
    private JTextField inteText;
    //上联端口信息组件
    private JComboBox<NameValueExpand> upComboBox;
    /**
     * Holds SelectItem entries rebuilt by the upComboBox listener, always starting with an
     * empty-name item that checkMonitor treats as "no object chosen".
     */
    private JComboBox<SelectItem> upObjectBox;
    //onu端口信息组件
    private JComboBox<NameValueExpand> onuComboBox;
    private JTextField onuText;
    private JButton onuButton;
    /**
     * Numeric field shown only for FLOW and GEMPORT; validateMonitor stores its value as the
     * point's ONU port number.
     */
    private JTextField onuObJectText;
    private JLabel onuObjectLabel;
    /**
     * Hidden row under the ONU type/object rows, toggled by the onuComboBox listener.
     */
    private JPanel onuObjectPanel;
    //olt端口信息组件
    private JComboBox<NameValueExpand> ponComboBox;
    private JTextField ponText;
    private JButton ponButton;
    //刷新时间组件
    private JTextField periodText;

    // 本网元
    private NEBean bean;

    // 视频质量监测点信息
    private List<MonitorPoint> monitorPoints = new ArrayList<>();
    // 上联端口监测点
    private MonitorPoint upMonitorPoint;
    // 下联端口监测点
    private MonitorPoint ponMonitorPoint;
    // ONU监测点
    private MonitorPoint onuMonitorPoint;
    // 任务信息
    private VedioTaskBean taskBean;

    // 本机框的中继组信息
    private List<SelectItem> trunkSelectItems = new ArrayList<>();
    /**
     * Entries have the name "board:portName" and the value "board:portNo"; validateMonitor splits
     * the value on ":" to get slot and port numbers.
     */
    private List<SelectItem> upLinkSelectItems = new ArrayList<>();

    // 任务类型
    private TaskNodeType taskType;

    /**
     * Column 3 grows, column 4 holds the "..." buttons, and xyw(3, row, 2) spans both columns so
     * combos line up with text field plus button.
     */
    private static final String COLLAYOUT = "5dlu,50dlu,pref:grow,15dlu,8dlu";
    private static final String MONIOBJECT = "monitorObject";
    private static final String MONITYPE = "monitorType";

    /**
     * taskType is stored before init() because getTitle and getItems read it. The super title is
     * empty and replaced right after init by the localized getTitle result.
     */
    public VideoTaskDialog(Window parent, NEBean bean, TaskNodeType taskType) {
        super(parent, "");
        this.bean = bean;
        this.taskType = taskType;
        init();
        setTitle(getTitle());

        //获取上联端口组
        getUpLinkBoard(bean);
        //获取中继组
        getTrunkGroup(bean);

        initButtonListener();
    }

    /**
     * VMOS gets its own title key; every other task type, RTP included, falls to the RTP title.
     */
    @Override
    public String getTitle() {
        // 设置画面标题
        if (TaskNodeType.VMOS == taskType) {
            return bundle.getString("createVMOSTask");
        } else {
            return bundle.getString("createRTPTask");
        }
    }

    /**
     * The refresh-period tab exists only for RTP, so periodText stays null otherwise; onValidate
     * checks taskType before touching it.
     */
    @Override
    protected JComponent createContentPanel() {
        JTabbedPane tabbedPane = TabbedPaneFactory.createTabbedPane();
        tabbedPane.add(bundle.getString("basicInfor"),createBasicComponent());
        tabbedPane.add(bundle.getString("monitorObject"),creatMonitComponent());
        if (TaskNodeType.RTP.equals(taskType)){
            tabbedPane.add(bundle.getString("refershPeriod"),createPeriodComponent());
        }
        return tabbedPane;
    }

    /**创建JTabbedPane的基本信息Component
     *
     * @return
     */
    private JComponent createBasicComponent() {
        JLabel vlanLabel = new JLabel(bundle.getString("videoVlan"));
        // The first two arguments bound the value: VLAN 0–4095 here, destination port 0–65535,
        // monitoring time 5–1440 and interval 1–10 below.
        vlanText = TextFieldFactory.createNumberRangeTextField(0L, 4095L, 0L, 2);
        JLabel destLabel = new JLabel(bundle.getString("destIP"));
        destText = new MultipleIpTextField();
        JLabel sourLabel = new JLabel(bundle.getString("sourceIP"));
        sourText = new MultipleIpTextField();
        JLabel portLabel = new JLabel(bundle.getString("destPort"));
        portText = TextFieldFactory.createNumberRangeTextField(0L,65535L,2);
        JLabel timeLabel = new JLabel(bundle.getString("monitorTime"));
        timeText = TextFieldFactory.createNumberRangeTextField(5L,1440L, 5L, 2);
        JLabel inteLabel = new JLabel(bundle.getString("monitorInterval"));
        inteText = TextFieldFactory.createNumberRangeTextField(1L,10L, 1L, 2);

        // Six label/field pairs sit on even rows 2 through 12 with 5dlu gaps between them, and the
        // last row absorbs spare height.
        FormLayout layout = new FormLayout("5dlu,50dlu,pref:grow,8dlu",
                "5dlu,15dlu,5dlu,15dlu,5dlu,15dlu,5dlu,15dlu,5dlu,15dlu,5dlu,15dlu,pref:grow");
        CellConstraints cc = new CellConstraints();
        JPanel panel = JPanelFactory.createPanel(layout);
        panel.add(vlanLabel,cc.xy(2,2));
        panel.add(vlanText,cc.xy(3,2));
        panel.add(destLabel,cc.xy(2,4));
        panel.add(destText,cc.xy(3,4));
        panel.add(sourLabel,cc.xy(2,6));
        panel.add(sourText,cc.xy(3,6));
        panel.add(portLabel,cc.xy(2,8));
        panel.add(portText,cc.xy(3,8));
        panel.add(timeLabel,cc.xy(2,10));
        panel.add(timeText,cc.xy(3,10));
        panel.add(inteLabel,cc.xy(2,12));
        panel.add(inteText,cc.xy(3,12));
        return panel;
    }

    /**创建JTabbedPane的监测点Component
     *
     * @return
     */
    private JComponent creatMonitComponent(){

        // Must run first, because the panels below add the three combo boxes it creates.
        initCombox();
        JLabel upTypeLabel = new JLabel(bundle.getString(MONITYPE));
        JLabel upObjLabel = new JLabel(bundle.getString(MONIOBJECT));
        upObjectBox = new JComboBox<>();
        // Row 2 is the type, row 4 the object, and row 5 grows; in the ONU panel that row holds
        // the hidden flow/gemport row.
        FormLayout upLayout = new FormLayout(COLLAYOUT, "5dlu,15dlu,5dlu,15dlu,pref:grow,8dlu");
        JPanel upPanel = JPanelFactory.createPanel(upLayout);
        upPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("upMonitor")));
        CellConstraints upCc = new CellConstraints();
        upPanel.add(upTypeLabel,upCc.xy(2, 2));
        upPanel.add(upComboBox,upCc.xyw(3,2,2));
        upPanel.add(upObjLabel,upCc.xy(2, 4));
        upPanel.add(upObjectBox,upCc.xyw(3,4,2));

        JLabel onuTypeLabel = new JLabel(bundle.getString(MONITYPE));
        JLabel onuObjLabel = new JLabel(bundle.getString(MONIOBJECT));
        onuText = new JTextField();
        onuText.setEditable(false);
        onuButton = new JButton("...");

        // Creates onuObjectPanel before onuPanel is laid out, because it is added below at row 5.
        createOnuObjectPanel();

        FormLayout onuLayout = new FormLayout(COLLAYOUT, "5dlu,15dlu,5dlu,15dlu,pref:grow,8dlu");
        JPanel onuPanel = JPanelFactory.createPanel(onuLayout);
        onuPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("onuMonitor")));
        onuPanel.add(onuTypeLabel,upCc.xy(2, 2));
        onuPanel.add(onuComboBox,upCc.xyw(3,2,2));
        onuPanel.add(onuObjLabel,upCc.xy(2, 4));
        onuPanel.add(onuText,upCc.xy(3,4));
        onuPanel.add(onuButton,upCc.xy(4,4));
        // Spanning all five columns lets the inner panel's own COLLAYOUT columns align with the
        // outer label and field columns.
        onuPanel.add(onuObjectPanel,upCc.xyw(1, 5,5));

        JLabel ponTypeLabel = new JLabel(bundle.getString(MONITYPE));
        JLabel ponObjLabel = new JLabel(bundle.getString(MONIOBJECT));
        ponText = new JTextField();
        ponText.setEditable(false);
        ponButton = new JButton("...");
        JPanel ponPanel = JPanelFactory.createPanel(upLayout);
        ponPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("ponMonitor")));
        ponPanel.add(ponTypeLabel,upCc.xy(2, 2));
        ponPanel.add(ponComboBox,upCc.xyw(3,2,2));
        ponPanel.add(ponObjLabel,upCc.xy(2, 4));
        ponPanel.add(ponText,upCc.xy(3,4));
        ponPanel.add(ponButton,upCc.xy(4,4));

        // Stacks uplink, OLT, ONU and the tip text in that order inside a scroll pane.
        FormLayout layout = new FormLayout("5dlu,pref:grow", "pref,pref,pref,pref,pref:grow");
        CellConstraints cc = new CellConstraints();
        JLabel tipLable = new JLabel(bundle.getString("tips"));
        JPanel panel = JPanelFactory.createPanel(layout);
        panel.add(upPanel,cc.xyw(1, 1,2));
        panel.add(ponPanel,cc.xyw(1, 2,2));
        panel.add(onuPanel,cc.xyw(1, 3,2));
        panel.add(tipLable,cc.xy(2, 4));
        JScrollPane scollPane = new JScrollPane();
        scollPane.setViewportView(panel);
        return scollPane;
    }

    /**
     * 在图形上实例化flow与gemport，当onu组件选中这两个指标时显现
     */
    private void createOnuObjectPanel() {
        FormLayout upLayout = new FormLayout(COLLAYOUT, "5dlu,15dlu");
        CellConstraints upCc = new CellConstraints();
        //onuObjectPanel 只含一行
        onuObjectPanel = JPanelFactory.createPanel(upLayout);
        onuObjectLabel = new JLabel();
        onuObJectText = TextFieldFactory.createNumberRangeTextField(1L, 64L, 2);
        onuObjectPanel.add(onuObjectLabel,upCc.xy(2,2));
        onuObjectPanel.add(onuObJectText,upCc.xyw(3,2,2));
        onuObjectPanel.setVisible(false);
    }

    /**
     * 在图形上实例化刷新时间组件，Rtp类型的任务显现
     * @ return
     */
    private JPanel createPeriodComponent(){
        FormLayout layout = new FormLayout("5dlu,35dlu,35dlu,pref:grow", "15dlu,pref:grow");
        JLabel periodLabel = new JLabel(bundle.getString("periodLable"));
        periodText = TextFieldFactory.createNumberRangeTextField(2L,10L, 2L, 2);
        JLabel  rangeLabel = new JLabel(bundle.getString("rangeLable"));

        JPanel ponperiodPanel = JPanelFactory.createPanel(layout);
        CellConstraints cc = new CellConstraints();
        ponperiodPanel.add(periodLabel,cc.xy(2,1));
        ponperiodPanel.add(periodText,cc.xy(3,1));
        ponperiodPanel.add(rangeLabel,cc.xy(4,1));
        return ponperiodPanel;
    }

    /**
     * 初始化三个指标选择项
     */
    private void initCombox(){
        DetectionPoint[] upPoints = new DetectionPoint[2];
        upPoints[0] = DetectionPoint.TRUNK_GROUP;
        upPoints[1] = DetectionPoint.UPLINK_PORT;
        upComboBox = new JComboBox<>(getItems(upPoints));

        DetectionPoint[] ponPoints = new DetectionPoint[1];
        ponPoints[0] = DetectionPoint.OLT_PORT;
        ponComboBox = new JComboBox<>(getItems(ponPoints));

        DetectionPoint[] onuPoints = new DetectionPoint[5];
        onuPoints[0] = DetectionPoint.ONU_PON;
        onuPoints[1] = DetectionPoint.ONU_LAN;
        onuPoints[2] = DetectionPoint.INNER_PORT;
        onuPoints[3] = DetectionPoint.FLOW;
        onuPoints[4] = DetectionPoint.GEMPORT;
        onuComboBox = new JComboBox<>(getItems(onuPoints));
    }

    private void initButtonListener(){

        // The ONU button passes true so handleButtonAction can hand the chosen OLT point to the
        // selection dialog.
        onuButton.addActionListener((e) -> {
            NameValueExpand selectedItem = (NameValueExpand)onuComboBox.getSelectedItem();
            handleButtonAction(selectedItem,true);
        });

        ponButton.addActionListener((e) -> {
            NameValueExpand selectedItem = (NameValueExpand)ponComboBox.getSelectedItem();
            handleButtonAction(selectedItem,false);
           });

        // Swing fires DESELECTED then SELECTED on a change; the stored ONU point and text are
        // cleared only on SELECTED, while the visibility below is recomputed on both. The label
        // defaults to the flow text and is replaced for GEMPORT.
        onuComboBox.addItemListener((e)->{
            if(e.getStateChange() == ItemEvent.SELECTED) {
                onuMonitorPoint= null;
                onuText.setText("");
            }
            NameValueExpand selectedValue = (NameValueExpand)onuComboBox.getSelectedItem();
            if (DetectionPoint.FLOW.equals(selectedValue.getEnumValue()) || DetectionPoint.GEMPORT.equals(selectedValue.getEnumValue())){
                onuObjectLabel.setText(bundle.getString("flowId"));
                if (DetectionPoint.GEMPORT.equals(selectedValue.getEnumValue()))
                    onuObjectLabel.setText(bundle.getString("gemport"));
                onuObjectPanel.setVisible(true);
            }
            else {
                onuObjectPanel.setVisible(false);
            }
        });

        // A new OLT type clears the OLT point and forces the ONU combo back to its empty first
        // entry. That entry's own listener then clears the ONU point, since an ONU choice can
        // depend on the chosen OLT port.
        ponComboBox.addItemListener((e)->{
            if(e.getStateChange() == ItemEvent.SELECTED) {
                ponMonitorPoint= null;
                ponText.setText("");
                onuComboBox.setSelectedIndex(0);
            }
         });

        // Rebuilds the object list for trunk group or uplink port. For the empty type neither
        // branch runs, so the previous list stays in upObjectBox.
        upComboBox.addItemListener((e)->{
            NameValueExpand selectedValue = (NameValueExpand)upComboBox.getSelectedItem();
            if (DetectionPoint.TRUNK_GROUP.equals(selectedValue.getEnumValue())){
                upObjectBox.removeAllItems();
                upObjectBox.addItem(new SelectItem("",""));
                for (SelectItem trunkSelectItem : trunkSelectItems) {
                    upObjectBox.addItem(trunkSelectItem);
                }
            }
            else if (DetectionPoint.UPLINK_PORT.equals(selectedValue.getEnumValue())){
                upObjectBox.removeAllItems();
                upObjectBox.addItem(new SelectItem("",""));
                for (SelectItem upLinkSelectItem : upLinkSelectItems) {
                    upObjectBox.addItem(upLinkSelectItem);
                }
            }
        });
    }

    /**
     * 获取上联端口组
     * @param neBean
     */
    private void getUpLinkBoard(NEBean neBean){
        Map<Integer, PortBean> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPortBeans(neBean.getObjId().intValue());
            for (Map.Entry<Integer, PortBean> entry : portMap.entrySet()) {
                PortBean val = entry.getValue();
                String name = val.getBoardNo() + ":" + val.getPortName();
                String value = val.getBoardNo() + ":" + val.getPortNo();
                SelectItem item = new SelectItem(name,value);
                upLinkSelectItems.add(item);
            }
        } catch (IceException | BeanAdaptException | QueryException | NullValueException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * 获取中继组
     * @param neBean 网元
     */
    private void getTrunkGroup(NEBean neBean){
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = BizTableUtil.queryData(true, BizTableUtil.createBusinessBean(1277, neBean.getObjId().intValue(),  neBean.getObjId().intValue()),  newConfiguration);
        if(ErrorCodeUtil.isSuccess(errorCode)){
            TableDataBean tableData = newConfiguration.getPageData().getTableData(0);
            if(tableData != null){
                int rowCount = tableData.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    Long value = (Long) tableData.getNodeData(i,0).getValue();
                    String name = bundle.getString("trunkGroup") + value;
                    trunkSelectItems.add(new SelectItem(name,value.intValue()));
                }

            }
        }
    }

    /**
     * 处理点击button弹出的框，选择监测点
     * @param selectedItem 选中的类型
     * @param isOnuMonit onu监测点
     */
    private void handleButtonAction(NameValueExpand selectedItem, boolean isOnuMonit){
        SelectMonitorObjectDialog dialog;
        if (selectedItem.getName().equals("")){
            JideOptionPaneFactory.createMessageDialog(bundle.getString("typeSelect"),this);
            return;
        }
        NodeType type = getSelectedNode((DetectionPoint) selectedItem.getEnumValue());
        //如果设置的监测点与olt同级，传递olt的值进去判断
        boolean flage = isOnuMonit && !ponText.getText().isEmpty() ;
        if (flage){
           dialog = new SelectMonitorObjectDialog(WindowUtil.getCurrentComponent(),bean,type, (DetectionPoint) selectedItem.getEnumValue(),ponMonitorPoint);
        }
        else {
            dialog = new SelectMonitorObjectDialog(WindowUtil.getCurrentComponent(),bean,type, (DetectionPoint) selectedItem.getEnumValue());
        }
        if (dialog.showDialog()) {
            MonitorPoint monitorPoint = dialog.getMonitorPoint();
            if (monitorPoint != null) {
                monitorPoint.setPointType((DetectionPoint) selectedItem.getEnumValue());
                // The ONU combo is reset before setMonitorPoint stores the new OLT point, so the
                // ONU listener's clearing runs first and the fresh OLT values are written last.
                if (DetectionPoint.OLT_PORT == (DetectionPoint) selectedItem.getEnumValue()) {
                    onuComboBox.setSelectedIndex(0);
                }
                setMonitorPoint(monitorPoint);
            }
        }
    }

    /**
     * 每个组合框创建第一项为空
     * @param upPoints 监测点
     * @return
     */
    private NameValueExpand[] getItems(DetectionPoint[] upPoints){
        int count = upPoints.length;
        //VMOS任务在监测类型多于两项时只显示前两项
        if (taskType.equals(TaskNodeType.VMOS) && upPoints.length > 2){
            count = 2;
        }
        NameValueExpand[] upNameValueExpands = new NameValueExpand[count+1];
        upNameValueExpands[0] = new NameValueExpand("","");
        for (int i = 0; i < count; i++) {
            String name = getName(upPoints[i]);
            NameValueExpand items = new NameValueExpand(upPoints[i],name);
            upNameValueExpands[i+1] = items;
        }
        return upNameValueExpands;
    }

    /**
     * GEMPORT and any type not listed fall to the default gemport text.
     */
    private String getName(DetectionPoint type){
        String name;
        switch (type){
            case TRUNK_GROUP:
                name  = bundle.getString("trunkGroup");
                break;
            case UPLINK_PORT:
                name  = bundle.getString("uplinkPort");
                break;
            case ONU_PON:
                name  = bundle.getString("onuPonPort");
                break;
            case ONU_LAN:
                name  = bundle.getString("onuLanPort");
                break;
            case OLT_PORT:
                name  = bundle.getString("oltPonPort");
                break;
            case INNER_PORT:
                name  = bundle.getString("innerPort");
                break;
            case FLOW:
                name  = bundle.getString("flowId");
                break;
            default:
                name  = bundle.getString("gemport");
                break;
        }
        return name;
    }
    /**
     * Maps the monitor type to the node level that SelectMonitorObjectDialog offers: boards for
     * trunk group and inner port, ONTs for flow/gemport, ONT ports for ONU PON/LAN, and ports
     * otherwise.
     */
    private NodeType getSelectedNode(DetectionPoint type){
        NodeType node;
        switch (type){
            case TRUNK_GROUP:
                node  = NodeType.BOARD;
                break;
            case UPLINK_PORT:
                node  = NodeType.PORT;
                break;
            case ONU_PON:
                node  = NodeType.ONT_PORT;
                break;
            case ONU_LAN:
                node  = NodeType.ONT_PORT;
                break;
            case OLT_PORT:
                node  = NodeType.PORT;
                break;
            case INNER_PORT:
                node  = NodeType.BOARD;
                break;
            case FLOW:
            case GEMPORT:
                node  = NodeType.ONT;
                break;
            default:
                node  = NodeType.PORT;
                break;
        }
        return node;
    }

    /**监测画面字段校验
     *
     * @return
     */
    @Override
    protected boolean onValidate() {
        if (taskBean == null){
            taskBean = new VedioTaskBean();
        }

        if (!checkBasicInfo()) {
            JideOptionPaneFactory.createConfirmDialog(bundle.getString("errorInfor1"));
            return false;
        }

        if (!checkMonitor()){
            JideOptionPaneFactory.createConfirmDialog(bundle.getString("errorInfor2"));
            return false;
        }

        // The refresh period is saved only for RTP and only when filled; an empty field leaves the
        // stored setting unchanged.
        if (taskType == TaskNodeType.RTP && !periodText.getText().isEmpty()){
            LocalSettingMgr settingRefreshTime = LocalSettingMgr.getDefault();
            int reshfreshTime = Integer.parseInt(periodText.getText());
            settingRefreshTime.setValue("reshFreshTime",reshfreshTime);
        }

        // Assigns the same list instance on every validation; checkMonitor clears and refills it
        // each time.
        taskBean.setMonitoPoints(monitorPoints);
        return super.onValidate();
    }

    /**
     * 校验基本参数是否空
     * @return
     */
    private boolean checkBasicInfo(){
        if (vlanText.getText().isEmpty()) {
            return false;
        }
        taskBean.setVedioVlan(Integer.parseInt(vlanText.getText()));

        if (destText.getText().isEmpty()) {
            return false;
        }
        taskBean.setDstIP(getIPFromComponent(destText));

        if (sourText.getText().isEmpty()) {
            return false;
        }
        taskBean.setSrcIP(getIPFromComponent(sourText));

        if (portText.getText().isEmpty()) {
            return false;
        }
        taskBean.setDstPort(Integer.parseInt(portText.getText()));

        if (timeText.getText().isEmpty()) {
            return false;
        }
        taskBean.setMonitoringTime(Integer.parseInt(timeText.getText()));

        if (inteText.getText().isEmpty()) {
            return false;
        }
        taskBean.setInterval(Integer.parseInt(inteText.getText()));

        return true;
    }

    /**
     * Instance ids are 1 for uplink, 2 for OLT and 3 for ONU. The uplink point is rebuilt on each
     * call, while the OLT and ONU points are the objects stored by setMonitorPoint. If all three
     * types are blank, the method returns true with an empty list.
     */
    private boolean checkMonitor(){
        /**
         * 校验监测点内容
         */
        // 上次校验失败时已加入的监测点需清除，避免重复
        monitorPoints.clear();
        NameValueExpand upItem = (NameValueExpand)upComboBox.getSelectedItem();
        if (upItem.getEnumValue() != null){
            upMonitorPoint = new MonitorPoint();
            upMonitorPoint.setInstanceId(1);
            upMonitorPoint.setPointType((DetectionPoint) upItem.getEnumValue());
            monitorPoints.add(upMonitorPoint);
            // The uplink point is already in the list when this check fails; the clear above
            // removes it on the next attempt.
            SelectItem trunkItem = (SelectItem)upObjectBox.getSelectedItem();
            if (trunkItem.getName().isEmpty()) {
                return false;
            }
            upMonitorPoint.setObjectName(trunkItem.getName());
            validateMonitor(upMonitorPoint);
        }
        NameValueExpand ponItem = (NameValueExpand)ponComboBox.getSelectedItem();
        if (ponItem.getEnumValue() != null){
            // A non-empty ponText implies ponMonitorPoint is set, because setMonitorPoint sets
            // both together and the OLT listener clears both together.
            if (ponText.getText().isEmpty()) {
                return false;
            }
            else {
                ponMonitorPoint.setInstanceId(2);
                monitorPoints.add(ponMonitorPoint);
                validateMonitor(ponMonitorPoint);
            }
        }

        NameValueExpand onuItem = (NameValueExpand)onuComboBox.getSelectedItem();
        if (onuItem.getEnumValue() != null){
            if (onuText.getText().isEmpty()) {
                return false;
            }
            else if(onuItem.getEnumValue() == DetectionPoint.FLOW || onuItem.getEnumValue() == DetectionPoint.GEMPORT){
                if (onuObJectText.getText().isEmpty()){
                    return false;
                }
            }
            onuMonitorPoint.setInstanceId(3);
            monitorPoints.add(onuMonitorPoint);
            validateMonitor(onuMonitorPoint);
        }

        return true;
    }

    /**
     * 根据监测点类型填充槽位、端口等编号
     * @param monitorPoint
     */
    private void validateMonitor(MonitorPoint monitorPoint){
        switch (monitorPoint.getPointType()){
            case TRUNK_GROUP:
                SelectItem trunkItem = (SelectItem)upObjectBox.getSelectedItem();
                monitorPoint.setSlotNum(Integer.parseInt(String.valueOf(trunkItem.getValue())));
                monitorPoint.setSlotPortNum(65535);
                monitorPoint.setOnuNum(65535);
                monitorPoint.setOnuPortNum(65535);
                break;

            case UPLINK_PORT:
                SelectItem upLinkItem = (SelectItem) upObjectBox.getSelectedItem();
                String value = (String)upLinkItem.getValue();
                String[] split = value.split(":");
                monitorPoint.setSlotNum(Integer.parseInt(split[0]));
                monitorPoint.setSlotPortNum(Integer.parseInt(split[1]));
                monitorPoint.setOnuNum(65535);
                monitorPoint.setOnuPortNum(65535);
                break;

            case OLT_PORT:
                monitorPoint.setOnuNum(65535);
                monitorPoint.setOnuPortNum(65535);
                break;

            case INNER_PORT:
                monitorPoint.setSlotPortNum(65535);
                monitorPoint.setOnuNum(65535);
                monitorPoint.setOnuPortNum(65535);
                break;

            case FLOW:
            case GEMPORT:
                monitorPoint.setOnuPortNum(Integer.parseInt(onuObJectText.getText()));
                break;

            default:
                break;
        }
    }

    /**
     * Stays null until onValidate runs or setTaskBean supplies a bean.
     */
    public VedioTaskBean getVideoTaskBean() {
        return taskBean;
    }

    //编辑画面参数回显
    public void setTaskBean(VedioTaskBean taskBean) {
        this.taskBean = taskBean;
        setBasicInfo();
        List<MonitorPoint> monitoPoints = taskBean.getMonitoPoints();
        for (MonitorPoint monitoPoint : monitoPoints) {
            setMonitorPoint(monitoPoint);
        }
    }

    /**
     * IPs are shown without their "IPV4;"/"IPV6;" prefix.
     */
    private void setBasicInfo(){
        vlanText.setText(String.valueOf(taskBean.getVedioVlan()));
        destText.setText(getIPFromString(taskBean.getDstIP()));
        sourText.setText(getIPFromString(taskBean.getSrcIP()));
        portText.setText(String.valueOf(taskBean.getDstPort()));
        timeText.setText(String.valueOf(taskBean.getMonitoringTime()));
        inteText.setText(String.valueOf(taskBean.getInterval()));
    }

    /**
     * The combo is restored before the text and field are set, because the combo listeners clear
     * them on selection. For up types, restoring upComboBox first makes its listener fill
     * upObjectBox so the object can then be found by name. An ONU port number of 0 is treated as
     * unset and leaves the flow/gemport field as it is.
     */
    public void setMonitorPoint(MonitorPoint point){
        switch (point.getPointType()) {
            case TRUNK_GROUP:
            case UPLINK_PORT:
                restorCombo(upComboBox,point);
                restorCombo(upObjectBox,point);
                this.upMonitorPoint = point;
                break;
            case ONU_PON:
            case ONU_LAN:
            case INNER_PORT:
                restorCombo(onuComboBox,point);
                onuText.setText(point.getObjectName());
                this.onuMonitorPoint = point;
                break;
            case OLT_PORT:
                restorCombo(ponComboBox,point);
                ponText.setText(point.getObjectName());
                this.ponMonitorPoint = point;
                break;
            case FLOW:
            case GEMPORT:
                restorCombo(onuComboBox,point);
                onuText.setText(point.getObjectName());
                if (point.getOnuPortNum() != 0)
                    onuObJectText.setText(String.valueOf(point.getOnuPortNum()));
                this.onuMonitorPoint = point;
                break;
            default:
                break;
        }
    }

//选择下拉框的选项
    private void restorCombo(JComboBox comboBox,MonitorPoint point){
        int itemCount = comboBox.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Object itemAt = comboBox.getItemAt(i);
            if (itemAt instanceof NameValueExpand) {
                if (point.getPointType().equals(((NameValueExpand) itemAt).getEnumValue())) {
                    comboBox.setSelectedIndex(i);
                    return;
                }
            }
            else if (itemAt instanceof SelectItem){
                String iteName = ((SelectItem) itemAt).getName();
                if (point.getObjectName().equals(iteName)) {
                    comboBox.setSelectedIndex(i);
                    return;
                }
            }
        }
    }

    /*格式化存入数据库的ip地址
     * ipv4：IPV4;192.168.111.111
     * ipv6:IPV6;2001:0db8:0000:0000:0000:0000:0000:0001 */
    private String getIPFromComponent(MultipleIpTextField textField){
        if(textField.getType() == 1) {
            return "IPV4;" + textField.getText();
        } else {
            return "IPV6;" + textField.getText();
        }
    }

    /** 将数据库的ip地址格式IPV4;****变成正常ip地址
     *
     * @param textField
     * @return
     */
    private String getIPFromString(String textField){
        if (textField.contains(";")){
            String[] split = textField.split(";");
            return split[1];
        }
        return textField;
    }

}
