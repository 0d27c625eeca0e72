/*
 * Shows, for one network element, two read-only tables of ONU authorization entries: the network
 * manager's list in the center pane and the device's list in the south pane. Each row is labelled
 * with how it compares with the other side. refresh loads both lists through
 * IOntBizHelper.getOntList in a SwingWorker, then refills the tables on the event thread through
 * initData. initData resolves names, type names and grant numbers from the element's OntBean array
 * and from static data. Each sync button runs one sync direction in the background, pauses three
 * seconds, reports the outcome and reloads. Each button is disabled while its work runs.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IFree;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * 手工同步
 */
@IFree
public class OntManualSynComponent extends TopComponent {
    /**
     * Sent with every background call, so both tables and both sync directions concern this one
     * network element.
     */
    private int neId;
    private Logger logger = Logger.getLogger(OntManualSynComponent.class);
    /**
     * Must stay declared before columnNames: field initializers run in textual order, and the
     * column labels read this bundle.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(OntManualSynComponent.class);
    //列表列
    private String[] columnNames = {bundle.getString("name"),bundle.getString("result"),
            bundle.getString("phyId"), bundle.getString("phyPwd"), bundle.getString("logSn"),
            bundle.getString("logPwd"), bundle.getString("ontType"), bundle.getString("capablityProfile"),
            bundle.getString("slotNo"),  bundle.getString("ponNo"),  bundle.getString("ontNo")} ;

    //设备端列表Model
    private DefaultTableModel deviceModel = new DefaultTableModel(columnNames, 0) {
        // Every cell is read-only. Both models share the eleven columns of columnNames, and the
        // first column holds different data in each table, as initData shows.
        @Override
        public boolean isCellEditable(int row, int cloum){
            return false;
        }
    };

    //网管端列表Model
    private DefaultTableModel nmModel = new DefaultTableModel(columnNames, 0) {
        @Override
        public boolean isCellEditable(int row, int cloum){
            return false;
        }
    };

    private Splitpane splitpane = new Splitpane();
    /**
     * Its label comes from CommonBundle, while the two sync buttons use labels from this class's
     * bundle.
     */
    private JButton refreshButton = JButtonFactory.createButton(CommonBundle.getString("refresh"), IconFactory.getImageIcon("resource/image/refresh.png")) ;
    private JButton deviceToNmButton = JButtonFactory.createButton(bundle.getString("synDeviceToNm"), IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_manual_sync.png")) ;
    private JButton nmToDeviceButton = JButtonFactory.createButton(bundle.getString("synNmToDevice"), IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_grant.png")) ;

    public  OntManualSynComponent(int neId){
        this.neId = neId;
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        add(getToolbar(), BorderLayout.NORTH);
        add(splitpane, BorderLayout.CENTER);

        // refresh only starts a background load. The tables fill later, when its done() runs on
        // the event thread.
        init();
        refresh();

        initActionListeners();
    }

    /**
     * 初始化工具栏
     * @return
     */
    private JToolBar getToolbar(){
        final JToolBar toolBar = new JToolBar() ;
        // The tooltip is the shared label with its mnemonic stripped. The sync buttons use
        // separate bundle keys for their tooltips.
        refreshButton.setToolTipText(MiscUtils.removeMnemonic(CommonBundle.getString("refresh")));
        toolBar.add(refreshButton);
        deviceToNmButton.setToolTipText(bundle.getString("ontSynDeviceToNm"));
        toolBar.add(deviceToNmButton);
        nmToDeviceButton.setToolTipText(bundle.getString("ontSynNmToDevice"));
        toolBar.add(nmToDeviceButton);

        return toolBar ;
    }

    /**
     * 初始化界面
     */
    private void init(){
        splitpane.setSouthDriverLocation(250);
        // Both tables are sortable views over their models; initData adds rows to the models in
        // list order.
        JTable nmTable = TableFactory.createSortableTable(nmModel);
        JTable deviceTable = TableFactory.createSortableTable(deviceModel);

        final JPanel nmPanel = new JPanel(new BorderLayout(5, 5));
        nmPanel.setBorder(BorderFactory.createEmptyBorder(10, 3, 7, 0));
        nmPanel.add(new JLabel(bundle.getString("nmList")), BorderLayout.NORTH);
        JScrollPane nmScrollPane = new JScrollPane(nmTable);
        nmScrollPane.getViewport().setBackground(Color.WHITE);
        nmPanel.add(nmScrollPane, BorderLayout.CENTER);

        final JPanel devicePanel = new JPanel(new BorderLayout(5, 5));
        devicePanel.setBackground(Color.white);
        devicePanel.setBorder(BorderFactory.createEmptyBorder(10, 3, 7, 0));
        devicePanel.add(new JLabel(bundle.getString("devicelist")), BorderLayout.NORTH);
        JScrollPane devScrollPane = new JScrollPane(deviceTable);
        devScrollPane.getViewport().setBackground(Color.WHITE);
        devicePanel.add(devScrollPane, BorderLayout.CENTER);

        // The network manager list goes in the center and the device list in the south pane.
        splitpane.setCenterComponent(nmPanel);
        splitpane.setSouthComponent(devicePanel);



    }

    /**
     * 初始化界面事件
     */
    private void initActionListeners(){
        deviceToNmButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabled at once so repeated clicks cannot start overlapping syncs. The button
                // is enabled again at the end of done().
                deviceToNmButton.setEnabled(false);

                SwingWorker worker = new SwingWorker(){

                    @Override
                    protected Object doInBackground() throws Exception {
                        // Lookup returns null when no IOntBizHelper is registered. The call below
                        // then throws, the catch logs it and returns null, and done() shows the
                        // generic alert.
                        IOntBizHelper iOntBizHelper =  Lookup.getDefault().lookup(IOntBizHelper.class);
                        try {
                            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                            // configErrorMessage is passed in and read again in done() for
                            // device-side messages.
                            ErrorCode errorCode = iOntBizHelper.syncOnuFromDeviceToNm(
                                    ClientInfoFactory.create(0), neId, configErrorMessage);
                            // The pause runs off the event thread, and it is skipped when the sync
                            // call throws.
                            Thread.sleep(3000);
                            // Both results go back in one array: index 0 holds the ErrorCode and
                            // index 1 the ConfigErrorMessage, which is the order done() unpacks.
                            Object[] object = {errorCode, configErrorMessage};
                            return object;
                        } catch (Exception ex) {
                            logger.error(ex, ex);
                            // A null result tells done() that the call failed. The exception is
                            // only logged here.
                            return null;
                        }

                    }

                    @Override
                    protected void done() {
                        try {
                            Object object = get();
                            if (object != null && object instanceof Object[]) {
                                Object[] objects = (Object[]) object;
                                ErrorCode errorCode = (ErrorCode) objects[0];
                                ConfigErrorMessage configErrorMessage = (ConfigErrorMessage) objects[1];
                                // A failed ErrorCode shows only that error. A successful one still
                                // shows device messages when configErrorMessage is not successful.
                                if (ErrorCodeUtil.isSuccess(errorCode)) {
                                    if (!ErrorCodeUtil.isSuccess(configErrorMessage)) {
                                        ErrorCodeUtil.showAlertDevMsg(configErrorMessage);
                                    }
                                } else {
                                    ErrorCodeUtil.showAlertMsg(errorCode);
                                }
                                // The 3000 ms wait before the reload runs in doInBackground().
                                refresh();
                            } else {
                                // A null result, from a thrown exception, is reported as a generic
                                // alert, and the tables are reloaded anyway.
                                ErrorCodeUtil.showAlertMsg((ErrorCode) null);
                                refresh();
                            }
                        } catch (InterruptedException ex) {
                            logger.error(ex, ex);
                        } catch (ExecutionException ex) {
                            logger.error(ex, ex);
                        }
                        // Also reached after either catch, so the button comes back even when
                        // get() fails and no reload happens.
                        deviceToNmButton.setEnabled(true);
                    }
                };
                worker.execute();
            }
        });
        nmToDeviceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same flow as the device-to-NM action, in the other direction through
                // syncOnuFromNmToDevice.
                nmToDeviceButton.setEnabled(false);

                SwingWorker worker2 = new SwingWorker(){

                    @Override
                    protected Object doInBackground() throws Exception {
                        IOntBizHelper iOntBizHelper =  Lookup.getDefault().lookup(IOntBizHelper.class);
                        try {
                            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
                            ErrorCode errorCode = iOntBizHelper.syncOnuFromNmToDevice(ClientInfoFactory.create(0),
                                    neId, configErrorMessage);
                            Thread.sleep(3000);
                            Object[] object = {errorCode, configErrorMessage};
                            return object;
                        } catch (Exception ex) {
                            logger.error(ex, ex);
                            return null;
                        }
                    }

                    @Override
                    protected void done() {
                        try {
                            Object object = get();
                            // Result checks match the device-to-NM handler: a null array gives the
                            // generic alert, and a successful code with an unsuccessful
                            // configErrorMessage shows the device messages.
                            if (object != null && object instanceof Object[]) {
                                Object[] objects = (Object[]) object;
                                ErrorCode errorCode = (ErrorCode) objects[0];
                                ConfigErrorMessage configErrorMessage = (ConfigErrorMessage) objects[1];
                                if (ErrorCodeUtil.isSuccess(errorCode)) {
                                    if (!ErrorCodeUtil.isSuccess(configErrorMessage)) {
                                        ErrorCodeUtil.showAlertDevMsg(configErrorMessage);
                                    }
                                } else {
                                    ErrorCodeUtil.showAlertMsg(errorCode);
                                }
                            } else {
                                ErrorCodeUtil.showAlertMsg((ErrorCode) null);
                            }
                            // The 3000 ms wait runs in doInBackground(). The reload also happens
                            // when the background call returned null.
                            refresh();
                        } catch (InterruptedException ex) {
                            logger.error(ex, ex);
                        } catch (ExecutionException ex) {
                            logger.error(ex, ex);
                        }
                        // Also runs when get() throws, in which case refresh was not called.
                        nmToDeviceButton.setEnabled(true);
                    }
                };
                worker2.execute();
            }
        });
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only refresh's done() enables this button again, so it stays disabled until the
                // load finishes, whether or not it succeeded.
                refreshButton.setEnabled(false);
                refresh();
            }
        });
    }

    /**
     * 清空表格
     */
    private void cleareTable(){
        // Empties the row vectors in place, then fires one data-changed event per model so both
        // sorted tables redraw with no rows.
        deviceModel.getDataVector().clear();
        deviceModel.fireTableDataChanged();
        nmModel.getDataVector().clear();
        nmModel.fireTableDataChanged();
    }

    /**
     * A non-empty friendly name wins. Otherwise a slot/PON/grant label is built, but only when the
     * ONU's type resolves to a board type in static data; if not, an empty string is returned. For
     * example, slot 3, PON 2 and grant number 5 give SLOT[3]-PON[2]-ONU[5].
     */
    private String getOntShowName(OntBean ontBean) {
        int type = ontBean.getType();
        if (ontBean.getFriendName() != null && !ontBean.getFriendName().equals("")) {
            return ontBean.getFriendName();
        }
        ICmStaticDataProvider boardInfoOpr = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        BoardTypeBean boardType = boardInfoOpr.getBoardTypeById(type);
        if (boardType == null) {
            return "";
        } else {
            return "SLOT[" + ontBean.getSlotNo() + "]-PON[" + ontBean.getPonId() + "]-ONU[" + ontBean.getGrantNo() + "]";
        }
    }

    /**
     * Linear search over all ONU types by uniTypeNo. A match returns the English name outside a
     * Chinese locale and the local name otherwise, and no match returns null.
     */
    private String getOntTypeName(int ontType){
        ICmStaticDataProvider boardInfoOpr = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        List<OntTypeBean> allOntType = boardInfoOpr.getAllOntTypes();
        for (OntTypeBean item : allOntType) {
            if (item.getUniTypeNo() == ontType) {
                //英文版
                if(!MiscUtils.isLocalChina()){
                    return item.getEname();
                }
                return item.getName();
            }
        }
        return null;
    }

    /**
     * Finds the OntBean by ONU id in the element's array and formats it with getOntShowName.
     * Returns null when the id is absent.
     */
    private  String getOntBeanName(OntBean[] ontBeans,int ontId){
        for(OntBean ont : ontBeans){
            if(ont.getId() == ontId){
                return getOntShowName(ont);
            }
        }
        return null;
    }

    /**
     * Falls back to the ONU id itself as text when no OntBean has that id; for example, an
     * unmatched id 17 gives "17".
     */
    private  String getOntGrantNo(OntBean[] ontBeans,int ontId){
        for(OntBean ont : ontBeans){
            if(ont.getId() == ontId){
                return ont.getGrantNo()+"";
            }
        }
        return ontId+"";
    }

    /**
     * 是否相同
     * @param isNM
     * @param contrastResult  0：一致  1：参数不一致  2：网管或设备端不存在
     * @return
     */
    private String getContrastResult(boolean isNM, int contrastResult){
        // Any code other than 0, 1 or 2 gives an empty string. For code 2 the label depends on
        // which table is being filled: isNM true selects the network-manager wording.
        if(contrastResult == 0){
            return bundle.getString("same");
        }else if(contrastResult == 1){
            return bundle.getString("infoDiff");
        }else if(contrastResult== 2){
            return isNM?bundle.getString("onlyNM"):bundle.getString("onlyDevice");
        }
        return "";
    }



    /**
     * Called from refresh's done() on the event thread. Both tables are cleared before getONTByNe
     * runs, so if that call throws, the tables stay empty and the exception is only logged.
     */
    private void initData(List<OnuAuthorizeDetailBean> deviceList,List<OnuAuthorizeDetailBean> nmList){
        try {
            cleareTable();
            //序号
            int order = 1;
            IDataModel iDataModel = Lookup.getDefault().lookup(IDataModel.class);
            OntBean[] ontBeans = iDataModel.getONTByNe(ClientInfoFactory.create(0), neId);
            for(OnuAuthorizeDetailBean onuAuthorizeDetailBean : deviceList){
                // Device rows carry a running sequence number from 1 in the first column instead
                // of a name. They take the ONU number from the bean, converted to text.
                Object[] value = {order, getContrastResult(false, onuAuthorizeDetailBean.getContrastResult()), onuAuthorizeDetailBean.getPhyId(),
                        onuAuthorizeDetailBean.getPhyPassword(), onuAuthorizeDetailBean.getLogicId(),
                        onuAuthorizeDetailBean.getLogicPassword(), getOntTypeName(onuAuthorizeDetailBean.getOnuType()),
                        onuAuthorizeDetailBean.getCapablityProfile(),
                        onuAuthorizeDetailBean.getSlotNo(), onuAuthorizeDetailBean.getPonNo(),onuAuthorizeDetailBean.getOnuNo()+""};
                deviceModel.addRow(value);
                order++;
            }
            for(OnuAuthorizeDetailBean onuAuthorizeDetailBean: nmList){
                // Network-manager rows get their name and grant number from the OntBean whose id
                // matches the entry's ONU id, falling back as getOntBeanName and getOntGrantNo do.
                Object[] value = {getOntBeanName(ontBeans,onuAuthorizeDetailBean.getOnuId()),getContrastResult(true, onuAuthorizeDetailBean.getContrastResult()), onuAuthorizeDetailBean.getPhyId(),
                        onuAuthorizeDetailBean.getPhyPassword(), onuAuthorizeDetailBean.getLogicId(),
                        onuAuthorizeDetailBean.getLogicPassword(), getOntTypeName(onuAuthorizeDetailBean.getOnuType()),
                        onuAuthorizeDetailBean.getCapablityProfile(),
                        onuAuthorizeDetailBean.getSlotNo(), onuAuthorizeDetailBean.getPonNo(),getOntGrantNo(ontBeans,onuAuthorizeDetailBean.getOnuId())};
                nmModel.addRow(value);
            }

        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
    }

    private void refresh(){
        // deviceBeans, nmBeans and configErrorMessage are new for each call, passed to getOntList
        // in the background and read in done() after get() returns.
        SwingWorker swingWorker = new SwingWorker<ErrorCode, Object>() {
            private List<OnuAuthorizeDetailBean> deviceBeans = new ArrayList<OnuAuthorizeDetailBean>();
            private List<OnuAuthorizeDetailBean> nmBeans = new ArrayList<OnuAuthorizeDetailBean>();
            private  ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();

            @Override
            protected ErrorCode doInBackground() throws Exception {

                try {
                    IOntBizHelper iOntBizHelper = Lookup.getDefault().lookup(IOntBizHelper.class);
                    return iOntBizHelper.getOntList(ClientInfoFactory.create(0), neId, deviceBeans, nmBeans, configErrorMessage);
                } catch (Exception ex) {
                    logger.error(ex, ex);
                    return null;
                }
            }

            @Override
            protected void done() {
                    ErrorCode errorCode = null;
                try {
                    errorCode = get();
                } catch (InterruptedException ex) {
                    logger.error(ex, ex);
                } catch (ExecutionException ex) {
                    logger.error(ex, ex);
                }
                // When ErrorCodeUtil.isSuccess rejects the code, only an alert is shown and the
                // tables keep their previous rows.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    initData(deviceBeans, nmBeans);

                    // Called on every successful load, without the isSuccess check the sync
                    // handlers make first.
                    ErrorCodeUtil.showAlertDevMsg(configErrorMessage);
                } else {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                }
                // Runs after either branch and ends the disable set by the refresh button's
                // action.
                refreshButton.setEnabled(true);
            }

        };
        swingWorker.execute();
    }

    @Override
    public void componentClosed() {
        super.componentClosed();
        // Frees this component after the inherited TopComponent close handling has run.
        CoreUtils.onFree(this);
    }
}
