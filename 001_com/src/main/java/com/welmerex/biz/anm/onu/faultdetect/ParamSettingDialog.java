/*
 * Modal dialog for editing fault-detection parameters of one ONU: a threshold tab lists ten
 * optical-module min/max thresholds, and callers can add more tabs through addTabPanel.
 * queryExecuteParam runs a background query through the looked-up helper. It fills the threshold
 * table with the returned ranges, merges rate values into mapParams and copies successful results
 * into the caller's maps, while OK, restore and the table are disabled and progress is shown. The
 * OK action gathers data from PPPoE tabs and the threshold model into mapParams, validates it with
 * checkParam and closes only when it passes; showDialog then returns whether OK was taken. Callers
 * set the query flags before queryExecuteParam and read results from getParamMap after showDialog.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.onu.FaultDetectionItemIDEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionParam;
import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.welmerex.interfaces.anm.onu.IFaultAssistantLocationHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Range;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Everything is built in the constructor, so the tabbed pane, threshold table, model and restore
 * button exist once construction returns; queryExecuteParam and the OK action depend on them.
 */
public class ParamSettingDialog extends JDialog {

    protected static ResourceBundle bundle =
            NbBundle.getBundle(ParamSettingDialog.class);
    private ParamSettingTabbedPane tabbedPane;
    private FHTable thresholdSetTable;
    private ThresholdSetTableModel thresholdSetTableModel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton restoreButton;
    /**
     * Set true only by the OK action after checkParam passes; cancel resets it to false and a
     * plain window close leaves it false, so showDialog reports false in those cases.
     */
    private boolean isConfirmed = false;
    private OntBean ont;
    /**
     * Resolved through the global Lookup when the dialog is created; every background query goes
     * through it.
     */
    private IFaultAssistantLocationHelper helper = Lookup.getDefault().lookup(
            IFaultAssistantLocationHelper.class);
    /**
     * Bean list last built by refreshThresoldTable; the restore button rebuilds the table rows
     * from it and discards the user's edits.
     */
    private Vector<ThresholdSetParamBean> thresholdParams;
    private static final String CANCEL = "CANCEL";
    private JComponent processComponent;
    protected ProgressHandle processHandle;
    private Logger logger = Logger.getLogger(ParamSettingDialog.class);
    /**
     * Result map handed back to callers, keyed by detection item: the OK action writes tab and
     * threshold data into it, and the query's done step merges rate parameters into it.
     */
    Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> mapParams;
    /**
     * Kept so closeDialog can cancel a query that is still running.
     */
    private SwingWorker<Map<Integer, ErrorCode>, Void> paramQueryWorker;
    private JLabel queryStatusLabel; // 显示查询状态的label
    private boolean isExistedOptParaVal; // 已经存在了各项参数的阈值
    private boolean isGetUpAndDownStrem; // 上下行速率是否获取
    private FaultDetectionTemplate selectedTemplate;
	private int boardType;

    /**
     * Builds all components at once; no query runs until queryExecuteParam is called.
     */
    public ParamSettingDialog(Frame frame, OntBean ont, int boardType) {
        super(frame, bundle.getString("ParamSettingDialog"));
        this.ont = ont;
        this.boardType=boardType;
        this.mapParams = Maps.newHashMap();
        initDialog(frame);
    }

    private void initDialog(Frame frame) {
        initComponents();
        initSettings(frame);
    }

    /**
     * pack runs last so the size covers every component added by initComponents, and the minimum
     * size keeps the dialog at least 600 by 450.
     */
    private void initSettings(Frame frame) {
        setModal(true);
        setResizable(true);
        setMinimumSize(new Dimension(600, 450));
        setLocationRelativeTo(frame);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        pack();
    }

    @SuppressWarnings("deprecation")
	private void initComponents() {
        this.setIconImage(IconFactory.getImageIcon("resource/image/u2000.png")
                .getImage());
        // Escape and Ctrl+F4 anywhere in the window run the same cancel action as the Cancel
        // button, so they also stop the progress handle and reset isConfirmed.
        InputMap map = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_MASK),
                CANCEL);
        getRootPane().getActionMap().put(CANCEL, createCancelAction());

        JComponent contentComponent = createContentPanel();
        JComponent buttonComponent = createButtonPanel();
        if (contentComponent != null) {
            add(contentComponent, BorderLayout.CENTER);
        }
        if (buttonComponent != null) {
            add(buttonComponent, BorderLayout.SOUTH);
        }
    }

    /**
     * The dialog is modal, so setVisible blocks until it is hidden, and the returned flag reflects
     * how it was closed.
     */
    public boolean showDialog() {
        setVisible(true);
        requestFocusInWindow();
        return isConfirmed;
    }

    public JComponent createContentPanel() {
        JPanel contentPanel = JPanelFactory
                .createPanel(new BorderLayout(10, 10));
        tabbedPane = new ParamSettingTabbedPane();
        contentPanel.add(tabbedPane, BorderLayout.CENTER);
        return contentPanel;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel btnPanel = new ButtonPanel();
        btnPanel.setMinButtonWidth(10);
        btnPanel.setSizeConstraint(1);
        // Column 2 grows to take spare width for the status label; columns 4, 6 and 8 hold the
        // progress area, OK and Cancel, with 3dlu gaps between them.
        FormLayout layout =
                new FormLayout(
                        "3dlu, pref:grow, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu",
                        "5dlu, pref, 5dlu");
        btnPanel.setLayout(layout);
        
        okButton = JButtonFactory.createButton(CommonBundle.getString("ok"),
                createOkAction());
        cancelButton = JButtonFactory.createButton(
                CommonBundle.getString("cancel"), createCancelAction());
        queryStatusLabel = JLabelFactory.createLabel();
        queryStatusLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
        CellConstraints cc = new CellConstraints();
        btnPanel.add(queryStatusLabel, cc.xy(2, 2));
        btnPanel.add(getProcessComponent(), cc.xy(4, 2));
        btnPanel.add(okButton, cc.xy(6, 2));
        btnPanel.add(cancelButton, cc.xy(8, 2));

        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    private AbstractAction createOkAction() {
        return new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // When onValidating returns false, the dialog stays open and nothing is collected.
                if (!onValidating()) {
                    return;
                }
                // 遍历各个panel,获取对应的数据
                for (int i = 0; i < tabbedPane.getTabCount(); i++) {

                    // The table data of each ParamSettingTabPanel tab is stored under the emulator
                    // test item; with several such tabs, the last one overwrites the earlier ones.
                    if (tabbedPane.getComponent(i) instanceof ParamSettingTabPanel) {
                        ParamSettingTabPanel pppoeTestPanel =
                                (ParamSettingTabPanel) tabbedPane
                                        .getComponent(i);
                        mapParams
                                .put(FaultDetectionItemIDEnum.DETECT_ID_ONU_EMLUATOR_TESTID,
                                        ((PPPoETestTableModel) pppoeTestPanel
                                                .getTable().getModel())
                                                .getData());
                    }

                }
                // Threshold data is merged after the tab data, so for the same item the threshold
                // model's entry wins.
                mapParams.putAll(thresholdSetTableModel.getData());

                StringBuilder builder = new StringBuilder();
                // checkParam stops at the first bad value and writes a single message; the dialog
                // stays open so the user can correct it.
                if (!checkParam(mapParams, builder)) {
                    JideOptionPaneFactory.createMessageDialog(
                            builder.toString(), ParamSettingDialog.this);
                    return;
                }
                isConfirmed = true;
                closeDialog();
            }
        };
    }

    private AbstractAction createCancelAction() {
        return new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                // Closing also cancels any running query, through closeDialog.
                isConfirmed = false;
                stopProcesshandle(); // 对话框取消时，停止当前的processHandle
                closeDialog();
            }
        };
    }

    /**
     * Hook for subclasses; this class accepts everything here.
     */
    protected boolean onValidating() {
        return true;
    }

    /**
     * Created lazily and reused; startProcesshandle and stopProcesshandle add and remove the
     * progress widgets inside it, so createButtonPanel must have called this first.
     */
    public JComponent getProcessComponent() {
        if (processComponent == null) {
            processComponent =
                    JPanelFactory
                            .createPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        }
        return processComponent;
    }

    private void startProcesshandle(String text) {
        // Any earlier handle is finished first, so the panel holds only the current label and bar.
        stopProcesshandle();
        processHandle = ProgressHandleFactory.createHandle(text);
        JComponent pComponent =
                ProgressHandleFactory.createProgressComponent(processHandle);
        JComponent pLabel =
                ProgressHandleFactory.createMainLabelComponent(processHandle);
        processComponent.add(pLabel);
        processComponent.add(pComponent);
        processComponent.setVisible(true);
        processHandle.start();
        // Indeterminate mode, since the code never reports progress steps to the handle.
        processHandle.switchToIndeterminate();
    }

    protected void stopProcesshandle() {
        // The null check makes repeated calls harmless, for example a cancel after the query has
        // already finished.
        if (processHandle != null) {
            processHandle.finish();
            processHandle = null;
            processComponent.removeAll();
            // Refreshes the panel after its children are removed.
            processComponent.updateUI();
        }
    }

    /**
     * Turns each rate value into a one-element parameter vector under the same item, with its id
     * and label from getParamId and getParamName; for example a value of 1000.0 is stored as the
     * string "1000.0".
     */
    public Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> parseParamMap(Map<FaultDetectionItemIDEnum, Double> map) {
        Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> paraMap=  Maps.newHashMap();
        Vector<FaultDetectionParam> vector;
        for (Entry<FaultDetectionItemIDEnum, Double> entry : map.entrySet()) {
            vector=new Vector<FaultDetectionParam>();
            FaultDetectionParam param=new FaultDetectionParam(getParamId(entry.getKey()), getParamName(entry.getKey()));
            param.setParamValue("" + entry.getValue());
            vector.add(param);
            paraMap.put(entry.getKey(), vector);
        }
        return paraMap;
    }

    private String getParamId(FaultDetectionItemIDEnum itemId) {
        String paramId = "";
        // Both PON items share one id, and every item other than the three listed, ONU downstream
        // included, falls to the default id.
        switch (itemId) {
        case DETECT_ID_PON_UP_SPEEDID:
            paramId = "ParamRate";
            break;
        case DETECT_ID_PON_DOWN_SPEEDID:
            paramId = "ParamRate";
            break;
        case DETECT_ID_ONU_UP_SPEEDID:
            paramId = "ParamUplinkRate";
            break;
        default:
            paramId = "ParamDownstreamRate";
            break;
        }
        return paramId;
    }

    private String getParamName(FaultDetectionItemIDEnum itemId) {
        String paramName = "";
        // Same mapping as getParamId but to localized labels; any unlisted item gets the ONU
        // downstream label.
        switch (itemId) {
        case DETECT_ID_PON_UP_SPEEDID:
            paramName = bundle.getString("ponUpstreamRate");
            break;
        case DETECT_ID_PON_DOWN_SPEEDID:
            paramName = bundle.getString("ponDownstreamRate");
            break;
        case DETECT_ID_ONU_UP_SPEEDID:
            paramName = bundle.getString("onuUpstreamRate");
            break;
        default:
            paramName = bundle.getString("onuDownstreamRate");
            break;
        }
        return paramName;
    }
    
    public void closeDialog() {
        this.setVisible(false);
        // Cancelling with interruption lets a blocked helper call stop; done still runs
        // afterwards, and its get throws, which leads into done's catch path.
        if (paramQueryWorker != null && !paramQueryWorker.isDone()) {
            paramQueryWorker.cancel(true);
        }
        this.dispose();
    }

    /**
     * The OK action scans tabs added here, but only ParamSettingTabPanel tabs add data.
     */
    public void addTabPanel(String title, Component comp) {
        tabbedPane.addTab(title, comp);
    }

    private class ParamSettingTabbedPane extends JTabbedPane {

        public ParamSettingTabbedPane() {
            // createThresholdSetPanel assigns the outer model, table and restore button fields, so
            // this constructor must run before any of them is used.
            Component thresholdSetPanel = createThresholdSetPanel();
            addTab(bundle.getString("ThresholdSet"), thresholdSetPanel);
            setFocusable(false);
            setSelectedComponent(thresholdSetPanel);
        }

        private Component createThresholdSetPanel() {
            // Rows start from the ten default beans built by getThresholdDefaultVector.
            thresholdSetTableModel =
                    new ThresholdSetTableModel(getThresholdDefaultVector());
            thresholdSetTable = new FHTable(thresholdSetTableModel);
            // Number editors on columns 1 and 2; column 0 is made read-only below.
            thresholdSetTable.getColumnModel().getColumn(1)
                    .setCellEditor(new NumberCellEditor(true));
            thresholdSetTable.getColumnModel().getColumn(2)
                    .setCellEditor(new NumberCellEditor(true));
            MiscUtils.setTableHeight(thresholdSetTable);
            thresholdSetTable.getSelectionModel().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
            thresholdSetTable.getTableHeader().setReorderingAllowed(false);
            // Ends an edit when the table loses focus, so a value typed just before pressing OK
            // reaches the model.
            thresholdSetTable.putClientProperty(
                    "terminateEditOnFocusLost", true);

            int[] uneditableColumns = new int[] {0};
            TableUtil.setUneditableColumns(thresholdSetTable,
                    uneditableColumns);

            JPanel contentPanel = JPanelFactory
                    .createPanel(new BorderLayout(10, 10));
            JScrollPane scrollPane =
                    JScrollPaneFactory.createScrollPane(thresholdSetTable);
            ButtonPanel btnPanel = new ButtonPanel();

            restoreButton =
                    JButtonFactory
                            .createButton(new AbstractAction(bundle
                                    .getString("restoreBtn")) {

                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // Clears the rows and rebuilds them from thresholdParams, the
                                    // beans last set by refreshThresoldTable.
                                    thresholdSetTableModel.getDataVector()
                                            .clear();
                                    thresholdSetTableModel
                                            .addRows(thresholdSetTableModel
                                                    .convertVectorToData(thresholdParams));
                                    thresholdSetTableModel.fireTableDataChanged();
                                }
                            });
            btnPanel.add(restoreButton, "ALTERNATIVE");
            btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

            contentPanel.add(scrollPane, BorderLayout.CENTER);
            contentPanel.add(btnPanel, BorderLayout.SOUTH);
            return contentPanel;
        }

    }

    private Vector<ThresholdSetParamBean> getThresholdDefaultVector() {
        Vector<ThresholdSetParamBean> vector =
                new Vector<ThresholdSetParamBean>();
        // The label and id arrays are parallel: index i pairs a label with its id, so both must
        // keep the same order and length. The id order must also match the array in
        // refreshThresoldTable.
        String[] thresholdProps =
                {bundle.getString("oltRece"), bundle.getString("oltSend"),
                        bundle.getString("oltTemp"), bundle.getString("oltVol"),
                        bundle.getString("oltCur"), bundle.getString("onuRece"),
                        bundle.getString("onuSend"),
                        bundle.getString("onuTemp"),
                        bundle.getString("onuVol"), bundle.getString("onuCur")};
        String strIds[] =
                {"ParamOLTReceived", "ParamOLTPower", "ParamOLTTemperature",
                        "ParamOLTVoltage", "ParamOLTCurrent",
                        "ParamONUReceived", "ParamONUTransmitted",
                        "ParamTemperature", "ParamVoltage", "ParamCurrent"};

        for (int i = 0; i < thresholdProps.length; i++) {
            ThresholdSetParamBean bean =
                    new ThresholdSetParamBean(strIds[i], thresholdProps[i]);
            vector.add(bean);
        }
        return vector;
    }

    /**
     * Parses each value of the form "min,max" into a closed range keyed by parameter id; for
     * example "-8.0,5.5" gives [-8.0..5.5]. Values that do not split into exactly two parts are
     * left out, and Guava's Range.closed throws if min exceeds max.
     */
    private Map<String, Range<Double>> getRangeMap(
            Vector<FaultDetectionParam> params, boolean isOlt) {
        Map<String, Range<Double>> rangeMap = Maps.newHashMap();

        for (FaultDetectionParam param : params) {
            String paramId = param.getId();
            Range<Double> range;
            String[] values = param.getParamValue().split(",");
            if (values != null && values.length == 2) {
                range = Range.closed((Double.valueOf (values[0])), (Double.valueOf(values[1])));
                
                rangeMap.put(paramId, range);

            }
        }
        return rangeMap;
    }

    /**
     * Walks every parameter of every item and stops at the first failure, writing a tab prefix and
     * one message into infoBuilder and returning false; true means every parameter passed.
     */
    private boolean checkParam(
            Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> paramMap,
            StringBuilder infoBuilder) {
        for (Entry<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> entry : paramMap
                .entrySet()) {
            for (FaultDetectionParam param : entry.getValue()) {
                // Login and VLAN parameters are exempt from the empty check; every other id must
                // have a non-blank value.
                if (isCheckRequired(param)) {
                    if (param.getParamValue() == null
                            || param.getParamValue().trim().isEmpty()) {
                        infoBuilder.append(bundle.getString("PPPoETestTab"));
                        infoBuilder
                                .append(bundle.getString("paramNotNull")
                                        .replace("{paramName}",
                                                param.getParamName()));
                        return false;
                    }
                }

                // A comma marks a threshold pair "min,max"; the text "null" on either side means
                // that bound was left empty.
                if (param.getParamValue().contains(",")) {
                    String[] values = param.getParamValue().split(",");
                    if(values[0].contains("null")){
                    	 infoBuilder.append(bundle
                                 .getString("ThresholdSetTab"));
    			        infoBuilder.append(bundle
    			                .getString("paramMinValNotNull").replace(
    			                        "{paramName}", param.getParamName()));
    			        return false;
                    }
                    if(values[1].contains("null")){
                   	 infoBuilder.append(bundle
                                .getString("ThresholdSetTab"));
   			        infoBuilder.append(bundle
   			                .getString("paramMaxValNotNull").replace(
   			                        "{paramName}", param.getParamName()));
   			        return false;
                   }
                    // Double.equals tells -0.0 from 0.0, so this matches only a bound that parses
                    // to negative zero, such as "-0" or "-0.00"; plain zero passes.
                    if(Double.valueOf (values[0]).equals(-0.00) || Double.valueOf(values[1]).equals(-0.00)){
                    	 infoBuilder.append(bundle
                                 .getString("ThresholdSetTab"));
    			        infoBuilder.append(bundle
    			                .getString("illeagalZeroNum"));
    			        return false;
                    }
                    // Min above max is rejected: "5,3" fails here, while "3,5" and "3,3" pass.
                    if (Double.valueOf(values[0]) > Double.valueOf(values[1])) {
                        infoBuilder.append(bundle
                                .getString("ThresholdSetTab"));
                        infoBuilder.append(bundle.getString("paramNotRuled")
                                .replace("{paramName}", param.getParamName()));
                        return false;
                    }
                } 
            }
        }
        return true;
    }

    private boolean isCheckRequired(FaultDetectionParam param) {
        // Ids exempt from the empty check; any other id is required.
        return !Arrays.asList("ParamUser", "ParamPassword", "ParamSVLANID",
                "ParamCVLANID").contains(param.getId());

    }

    /**
     * Starts the background query and returns at once; results arrive later on the event thread in
     * done. Caller maps get only the parts that succeeded: succParamRange gets optical ranges when
     * both the OLT and ONU calls succeed, and succStreamParaMap gets rates when the rate call
     * succeeds.
     */
    public void queryExecuteParam(final Map<Integer, Range<Double>> succParamRange,
            final Map<FaultDetectionItemIDEnum, Double> succStreamParaMap) {
        final Map<Integer, Range<Double>> paramRange = Maps.newHashMap();
        final Map<FaultDetectionItemIDEnum, Double> streamParaMap = Maps.newHashMap();
        final List<ConfigErrorMessage> optErrorMessages = Lists.newArrayList();
        final ConfigErrorMessage streamErrorMessage =
                new ConfigErrorMessage();
        streamErrorMessage.setErrorCode(1);
        // Editing and OK stay blocked while the query runs and are re-enabled in done's finally
        // block.
        okButton.setEnabled(false);
        restoreButton.setEnabled(false);
        thresholdSetTable.setEnabled(false);
        startProcesshandle(bundle.getString("queryOptModuleInfo"));
        paramQueryWorker =
                new SwingWorker<Map<Integer, ErrorCode>, Void>() {

                    @Override
                    protected Map<Integer, ErrorCode> doInBackground()
                            throws Exception {
                        // Key 1 holds the OLT result, key 2 the ONU result and key 3 the rate
                        // result; a missing key tells done that part was not queried.
                        Map<Integer, ErrorCode> errMap = Maps.newHashMap();
                        // Optical ranges are queried only when no thresholds exist yet; the helper
                        // fills paramRange and optErrorMessages, whose first two entries line up
                        // with keys 1 and 2.
                        if (!isExistedOptParaVal) {
                            List<ErrorCode> errorCodes =
                                    helper.getDefaultOptModuleParaInfo(ont, boardType,
                                            optErrorMessages, paramRange);
                            errMap.put(1, errorCodes.get(0));
                            errMap.put(2, errorCodes.get(1));
                        }
                        // The rate query runs only when requested; it fills streamParaMap and
                        // streamErrorMessage.
                        if (isGetUpAndDownStrem) {
                            errMap.put(
                                    3,
                                    helper.getDefaultUpAndDownStreamRate(ont,
                                            streamErrorMessage,
                                            streamParaMap));
                        }

                        return errMap;
                    }

                    @Override
                    protected void done() {
                        try {
                            Map<Integer, ErrorCode> errMap = get();
                            ErrorCode oltOptErrorCode = errMap.get(1);
                            ErrorCode onuOptErrorCode = errMap.get(2);
                            ErrorCode stremErrorCode = errMap.get(3);
                            boolean isSuccess = true;
                            if (oltOptErrorCode != null) {
                                // The table is refreshed with whatever ranges came back, even when
                                // one side failed.
                                refreshThresoldTable(paramRange);
                                if (isSuccess(oltOptErrorCode,
                                        optErrorMessages.get(0))
                                        && isSuccess(onuOptErrorCode,
                                                optErrorMessages.get(1))) {
                                    // Ranges are copied to the caller only when both the OLT and
                                    // ONU codes and their messages report success.
                                    succParamRange.putAll(paramRange);
                                }
                                if (!isSuccess(oltOptErrorCode,
                                        optErrorMessages.get(0))) {
                                    // Any failed part clears isSuccess, which makes the status
                                    // label show the failure text after all checks.
                                    isSuccess &= false;
                                    logger.info(getErrorInfo(
                                            oltOptErrorCode, optErrorMessages.get(0)));
                                } 
                                if (!isSuccess(onuOptErrorCode,
                                                optErrorMessages.get(1))) {
                                            isSuccess &= false;
                                            logger.info(getErrorInfo(
                                                onuOptErrorCode,
                                                optErrorMessages.get(1)));
                                        } 
                            }
                            if (stremErrorCode != null) {
                                // Rate values go into mapParams even when the call failed, but
                                // reach succStreamParaMap only on success.
                                mapParams.putAll(parseParamMap(streamParaMap));
                                if (!isSuccess(stremErrorCode,
                                        streamErrorMessage)) {
                                    isSuccess &= false;
                                    logger.info(getErrorInfo(stremErrorCode,
                                            streamErrorMessage));
                                }else{
                                	succStreamParaMap.putAll(streamParaMap);
                                }
                            }
                            if(!isSuccess){
                                queryStatusLabel.setText(bundle.getString("optParaQueryFail"));
                            }
                        } catch (Exception ex) {
                            // On any exception, including a cancelled worker whose get throws, the
                            // table falls back to the helper's default ranges for this ONU and
                            // board type, fetched on the event thread.
                            logger.error(ex, ex);
                            Map<Integer, Range<Double>> resultMap =
                                    helper.getDefaultOptModuleParaInfo(ont, boardType);
                            refreshThresoldTable(resultMap);
                            queryStatusLabel.setText(bundle.getString("optParaQueryFail"));
                        } finally {
                            // Runs on every path, so progress stops and the controls come back
                            // whether or not the query succeeded.
                            stopProcesshandle();
                            okButton.setEnabled(true);
                            restoreButton.setEnabled(true);
                            thresholdSetTable.setEnabled(true);
                        }
                    }
                };
        paramQueryWorker.execute();
    }

    
    /**
     * Joins the messages of whichever of the code and the message failed, the code's first
     * followed by ". "; when both succeed the result is an empty string.
     */
    private String getErrorInfo(ErrorCode errorCode, ConfigErrorMessage message) {
        StringBuilder errBuilder = new StringBuilder();
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            errBuilder.append(ErrorCodeUtil.getErrorMsg(errorCode)).append(
                    ". ");
        }

        if (!ErrorCodeUtil.isSuccess(message)) {
            errBuilder.append(ErrorCodeUtil.getErrorMsg(message));
        }
        return errBuilder.toString();
    }

    /**
     * Keys are 1-based positions in strIds, so key 1 maps to ParamOLTReceived and key 3 to
     * ParamOLTTemperature; keys 1 to 10 cover all ten ids.
     */
    public void refreshThresoldTable(Map<Integer, Range<Double>> paramRange) {
    	String strIds[] =
        {"ParamOLTReceived", "ParamOLTPower", "ParamOLTTemperature",
                "ParamOLTVoltage", "ParamOLTCurrent",
                "ParamONUReceived", "ParamONUTransmitted",
                "ParamTemperature", "ParamVoltage", "ParamCurrent"};
        Map<String, Range<Double>> parsedMap = Maps.newHashMap();
        for (Entry<Integer, Range<Double>> paramEntry : paramRange.entrySet()) {
            parsedMap.put(strIds[paramEntry.getKey() - 1],
                    paramEntry.getValue());
        }

        // Fresh default beans are built each time, so parameters absent from paramRange show
        // default beans rather than values from an earlier refresh.
        Vector<ThresholdSetParamBean> beans = getThresholdDefaultVector();
        for (ThresholdSetParamBean bean : beans) {
            Range<Double> range = parsedMap.get(bean.getId());
            if (range != null) {
                bean.setMinThresholdValue("" + range.lowerEndpoint()); // 默认值
                bean.setMaxThresholdValue("" + range.upperEndpoint()); // 默认值
            }
        }
        // Stored so the restore button returns to these values.
        thresholdParams = beans;
        thresholdSetTableModel.getDataVector().clear();
        thresholdSetTableModel.addRows(thresholdSetTableModel
                .convertVectorToData(thresholdParams));
        thresholdSetTableModel.fireTableDataChanged();
    }

    /**
     * Both the code and the message must report success.
     */
    private boolean isSuccess(ErrorCode errorCode, ConfigErrorMessage message) {
        return ErrorCodeUtil.isSuccess(errorCode)
                && ErrorCodeUtil.isSuccess(message);
    }
    
    /** 返回参数map */
    public Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> getParamMap(){
    	return this.mapParams;
    }
    /***设置参数Map*/
    public void setParamMap(Map<FaultDetectionItemIDEnum, Vector<FaultDetectionParam>> paramMap){
    	// Replaces the map outright; the OK action and the query's done step then write into the
    	// new map.
    	this.mapParams=paramMap;
    }
    /**判断是否已经存在阈值*/
    public boolean isIsExistedOptParaVal() {
		return isExistedOptParaVal;
	}

	public void setIsExistedOptParaVal(boolean isExistedOptParaVal) {
		// Read by the background query when it runs, so set it before queryExecuteParam; true
		// skips the optical query.
		this.isExistedOptParaVal = isExistedOptParaVal;
	}

	public boolean isIsGetUpAndDownStrem() {
		return isGetUpAndDownStrem;
	}

	public void setIsGetUpAndDownStrem(boolean isGetUpAndDownStrem) {
		// Also read by the query at run time; true adds the rate query.
		this.isGetUpAndDownStrem = isGetUpAndDownStrem;
	}

	public FaultDetectionTemplate getSelectedTemplate() {
		return selectedTemplate;
	}

	public void setSelectedTemplate(FaultDetectionTemplate selectedTemplate) {
		this.selectedTemplate = selectedTemplate;
	}

	public int getBoardType() {
		return boardType;
	}

	public void setBoardType(int boardType) {
		// Passed to every optical helper call, so change it before queryExecuteParam.
		this.boardType = boardType;
	}


}
