/*
 * Imports ONU capability templates from an .xls file through IOnuCapabilitySetHelper.
 * actionPerformed runs on the event thread: it checks the 1024 limit, lets the user pick a file,
 * parses the file with ExcelEngin and checks the limit again against the parsed row count. A
 * SwingWorker then filters the rows in fixed stages off the event thread and publishes each
 * rejected row so that process prints it. done prints the helper's overall result, and the
 * get*Result helpers build the per-row error records.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onu.capabilityset.components.OnuCapabilitySetTopComponent;
import com.welmerex.biz.anm.onu.capabilityset.util.EFeedCapability;
import com.welmerex.biz.anm.onu.capabilityset.util.EOnuType;
import com.welmerex.biz.anm.onu.capabilityset.util.EPonType;
import com.welmerex.biz.anm.onu.capabilityset.util.EProtectedMode;
import com.welmerex.biz.anm.onu.capabilityset.util.EYesOrNo;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapConst;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityExportUtils;
import com.welmerex.biz.anm.onu.capabilityset.util.OnuCapabilityPanelUtil;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.excelimport.ExcelEngin;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapTempExportBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class OnuCapabilityImportTableAction extends AbstractAction implements ContextAwareAction {

    private Logger logger = Logger.getLogger(OnuCapabilityImportTableAction.class);
    private JTable table;
    /**
     * Looked up once when the class loads and shared by all instances; the size of its capability
     * map is the stored count checked against MAX_IMPORT_COUNT.
     */
    private static IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);

    /**
     * Supplies the formatError and detailErrorMsg texts.
     */
    protected ResourceBundle mapRes = NbBundle.getBundle(OnuCapabilityImportTableAction.class);

    /**
     * Upper bound on stored capability sets after an import, checked before the file dialog opens
     * and again after parsing.
     */
    private static final int MAX_IMPORT_COUNT = 1024;

    public OnuCapabilityImportTableAction() {

        putValue(Action.NAME, NbBundle.getMessage(getClass(), "import"));

    }

    @SuppressWarnings("unchecked")
    @Override
    public void actionPerformed(ActionEvent e) {

        final OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
        // Refuses at once, before any file is chosen, when the store already holds 1024 or more
        // entries.
        if (onuCapDataProvider.getOnuCapsMap().size() >= MAX_IMPORT_COUNT) {
            String msg = OnuCapabilityPanelUtil.getErrorMsgForAddedCountError(OnuCapConst.IMPORT_NE_CAP_OPRATION, MAX_IMPORT_COUNT);
            tc.printMessage(msg, Color.RED, IMessageBox.ERROR_TYPE);
            tc.updateUI();
            return;
        }

        final JFileChooser fileChooser = new JFileChooser();

        // With the all-files filter removed, the .xls filter added next is the only choice.
        fileChooser.setAcceptAllFileFilterUsed(false);

        fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls", "XLS(.xls)"));

        // Cancelling or closing the dialog ends the action silently.
        if (fileChooser.showOpenDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File tempFile = fileChooser.getSelectedFile();

        // Rows are expected back as OnuCapTempExportBean; the worker skips any other row type.
        ExcelEngin engin = new ExcelEngin(OnuCapabilityExportUtils.getOnuCapTempReflectBeans());
        List<List<Serializable>> results = null;
        // mark goes to the engine and changes only in the catch below, so it serves as the success
        // flag checked next.
        String mark = "formatSucceed";
        // A read failure is logged and reported through the format error message below.
        try {
            results = engin.excute(tempFile.getPath(), mark);
        } catch (Exception ex) {
            LogUtil.error(ex);
            mark = "formatError";
        }

        if (!mark.equals("formatSucceed")) {
            String msg = mapRes.getString("formatError");
            tc.printMessage(msg, Color.RED, IMessageBox.ERROR_TYPE);
            tc.updateUI();
            return;
        }

        // A file that parses but yields no result lists ends without any message.
        if (results == null || results.isEmpty()) {
            return;
        }

        // Only the first result list is imported; any further lists are ignored.
        final List<Serializable> rowDatas = results.get(0);

        // Counts every parsed row before filtering. With 1000 stored and 30 rows, 1030 > 1024, so
        // nothing is imported even if some rows would later be rejected.
        if (onuCapDataProvider.getOnuCapsMap().size() + rowDatas.size() > MAX_IMPORT_COUNT) {
            String msg = OnuCapabilityPanelUtil.getErrorMsgForAddedCountError(OnuCapConst.IMPORT_NE_CAP_OPRATION, MAX_IMPORT_COUNT);
            tc.printMessage(msg, Color.RED, IMessageBox.ERROR_TYPE);
            tc.updateUI();
            return;
        }

        
        // The result type is the helper's answer; each published OnuCapabilityMiddleResult is one
        // rejected row.
        SwingWorker<ResultWarp, OnuCapabilityMiddleResult> sw = new SwingWorker<ResultWarp, OnuCapabilityMiddleResult>() {


            @Override
            protected ResultWarp doInBackground() throws Exception {

                Vector<OnuCapTempExportBean> beans = new Vector<>();

                // Keeps only OnuCapTempExportBean rows and upper-cases each non-null name, so the
                // later name checks and the stored names use upper case.
                for (Serializable rowData : rowDatas) {
                    if (!(rowData instanceof OnuCapTempExportBean)) {
                        continue;
                    }
                    OnuCapTempExportBean bean = (OnuCapTempExportBean) rowData;
                    if (bean.getProfileName() != null){
                        bean.setProfileName(bean.getProfileName().toUpperCase());
                    }
                    beans.add(bean);
                }

                //格式校验具体实现
                Vector<OnuCapabilityTemplateBean> tableRowBeans0 = new Vector<>();
                // Stage 1: a row whose converted name is null is rejected through
                // getNullNameResult.
                for (OnuCapTempExportBean bean : beans) {
                    OnuCapabilityTemplateBean rowDataBean = changeExcelBeanToTableRowBean(bean);
                    if (rowDataBean.getProfileName() != null) {
                        tableRowBeans0.add(rowDataBean);
                    } else {
                        OnuCapabilityMiddleResult midResult = getNullNameResult(rowDataBean);
                        publish(midResult);
                    }
                }

                Vector<OnuCapabilityTemplateBean> tableRowBeans1 = new Vector<>();
                for (OnuCapabilityTemplateBean temp : tableRowBeans0) {
                    String templateName = temp.getProfileName();
                    // Stage 2: the name must have at least one character, all from the class. "ABC
                    // 1" fails on the space, and "" fails the {1,} bound.
                    String regex = "^[0-9a-zA-Z-_]{1,}$";
                    if (templateName.matches(regex)) {
                        tableRowBeans1.add(temp);
                    } else {
                        OnuCapabilityMiddleResult midResult = getIllegaResult(temp);
                        publish(midResult);
                    }
                }

                Vector<OnuCapabilityTemplateBean> tableRowBeans2 = new Vector<>();
                List<String> templNameList = new ArrayList<>();
                // Stage 3: the first row with a name wins, and later rows with the same name,
                // compared ignoring case, are rejected. Only rows that passed stages 1 and 2 take
                // part.
                for (OnuCapabilityTemplateBean temp : tableRowBeans1) {
                    if (!isContainsTemplName(templNameList, temp)) {
                        templNameList.add(temp.getProfileName());
                        tableRowBeans2.add(temp);
                    } else {
                        OnuCapabilityMiddleResult midResult = getNameDuplicateResult(temp);
                        publish(midResult);
                    }
                }

                Vector<OnuCapabilityTemplateBean> tableRowBeans4 = new Vector<>();
                List<Integer> templResourceTypeList = new ArrayList<>();
                // Stage 4: the same first-wins rule applies to the resource ONU type, except that
                // type 0 never counts as a duplicate.
                for (OnuCapabilityTemplateBean temp : tableRowBeans2) {
                    if (!isContainsResourceType(templResourceTypeList, temp)) {
                        templResourceTypeList.add(temp.getResourceOnuType());
                        tableRowBeans4.add(temp);
                    } else {
                        OnuCapabilityMiddleResult midResult = getResourceTypeDuplicateResult(temp);
                        publish(midResult);
                    }
                }
                
                Vector<OnuCapabilityTemplateBean> tableRowBeans5 = new Vector<>();
                for (OnuCapabilityTemplateBean temp : tableRowBeans4) {
                    // Stage 5: rejects a row whose three LAN port counts add up to more than 32.
                    // For example, 16+8+8=32 passes and 16+8+9=33 fails.
                    if(temp.getLanPort100MOr1000M() + temp.getLanPort10G() + temp.getLanPort2dot5G() > 32){
                        OnuCapabilityMiddleResult midResult = getLANportsNumberResult(temp);
                        publish(midResult);
                    } else {
                        tableRowBeans5.add(temp);
                    }
                }

                // Runs even when every row was rejected, so done still prints the helper's result.
                return importDataToDataBase(tableRowBeans5);
            }

            @Override
            protected void process(List<OnuCapabilityMiddleResult> chunks) {

                OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
                for (OnuCapabilityMiddleResult chunk : chunks) {
                    String msg = OnuCapabilityPanelUtil.getErrorMsgForAddAndModify(chunk.getOprationName(), chunk.getErrorBean());
                    msg = msg + '\n' + mapRes.getString("detailErrorMsg") + ErrorCodeUtil.getErrorMsg(new ErrorCode(chunk.getErrorBean().getErrorType(), chunk.getErrorBean().getErrorCode()));
                    tc.printMessage(msg, Color.red, IMessageBox.ERROR_TYPE);
                }

            }

            @Override
            protected void done() {

                ResultWarp result;
                try {
                    // Any exception from doInBackground surfaces here as an ExecutionException. It
                    // is logged and its message is printed.
                    result = get();
                    OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
                    tc.printAllMessage(OnuCapConst.IMPORT_NE_CAP_OPRATION, false, result.errorCode, result.detailMsg);
                } catch (InterruptedException | ExecutionException ex) {
                    LogUtil.error(ex);
                    OnuCapabilitySetTopComponent tc = (OnuCapabilitySetTopComponent) NetBeansUtil.findTopComponent(OnuCapabilitySetTopComponent.getId());
                    tc.printMessage(mapRes.getString("detailErrorMsg") + ex.getMessage(), Color.RED, IMessageBox.ERROR_TYPE);
                }

            }
        };
        
        // Returns at once; the stages run on a worker thread, and their output reaches the window
        // through process and done.
        sw.execute();

    }
    
    /**
     * Linear scan. Type 0 returns false before the scan, so any number of rows with resource type
     * 0 pass stage 4.
     */
    private boolean isContainsResourceType(List<Integer> templResourceTypeList, OnuCapabilityTemplateBean temp) {
        if (temp.getResourceOnuType() == 0) {
            return false;
        }
        for (Integer templResourceType : templResourceTypeList) {
            if (templResourceType == temp.getResourceOnuType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive linear scan over the names already accepted in stage 3.
     */
    private boolean isContainsTemplName(List<String> templNameList, OnuCapabilityTemplateBean temp) {
        for (String templName : templNameList) {
            if (templName.equalsIgnoreCase(temp.getProfileName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds the stage-4 rejection with the profile name, code 72 and type 30; the other
     * get*Result helpers differ only in their code.
     */
    private OnuCapabilityMiddleResult getResourceTypeDuplicateResult(OnuCapabilityTemplateBean rowDataBean) {
        OnuCapabilityMiddleResult midResult = new OnuCapabilityMiddleResult();
        midResult.setOprationName(OnuCapConst.IMPORT_NE_CAP_OPRATION);
        OnuCapErrorMsgBean errorBean = new OnuCapErrorMsgBean();
        errorBean.setProfileName(rowDataBean.getProfileName());
        errorBean.setErrorCode(72);
        errorBean.setErrorType(30);
        midResult.setErrorBean(errorBean);
        return midResult;
    }

    /**
     * Stage-1 rejection; with no name to report, only code 71 and type 30 are set.
     */
    private OnuCapabilityMiddleResult getNullNameResult(OnuCapabilityTemplateBean rowDataBean) {
        OnuCapabilityMiddleResult midResult = new OnuCapabilityMiddleResult();
        midResult.setOprationName(OnuCapConst.IMPORT_NE_CAP_OPRATION);
        OnuCapErrorMsgBean errorBean = new OnuCapErrorMsgBean();
        errorBean.setErrorCode(71);
        errorBean.setErrorType(30);
        midResult.setErrorBean(errorBean);
        return midResult;
    }

    /**
     * Stage-2 rejection with code 70, naming the rejected profile.
     */
    private OnuCapabilityMiddleResult getIllegaResult(OnuCapabilityTemplateBean rowDataBean) {
        OnuCapabilityMiddleResult midResult = new OnuCapabilityMiddleResult();
        midResult.setOprationName(OnuCapConst.IMPORT_NE_CAP_OPRATION);
        OnuCapErrorMsgBean errorBean = new OnuCapErrorMsgBean();
        errorBean.setProfileName(rowDataBean.getProfileName());
        errorBean.setErrorCode(70);
        errorBean.setErrorType(30);
        midResult.setErrorBean(errorBean);
        return midResult;
    }

    /**
     * Stage-3 rejection with code 54, naming the repeated profile.
     */
    private OnuCapabilityMiddleResult getNameDuplicateResult(OnuCapabilityTemplateBean rowDataBean) {
        OnuCapabilityMiddleResult midResult = new OnuCapabilityMiddleResult();
        midResult.setOprationName(OnuCapConst.IMPORT_NE_CAP_OPRATION);
        OnuCapErrorMsgBean errorBean = new OnuCapErrorMsgBean();
        errorBean.setProfileName(rowDataBean.getProfileName());
        errorBean.setErrorCode(54);
        errorBean.setErrorType(30);
        midResult.setErrorBean(errorBean);
        return midResult;
    }

    private OnuCapabilityMiddleResult getContentDuplicateResult(OnuCapabilityTemplateBean rowDataBean) {
        OnuCapabilityMiddleResult midResult = new OnuCapabilityMiddleResult();
        midResult.setOprationName(OnuCapConst.IMPORT_NE_CAP_OPRATION);
        OnuCapErrorMsgBean errorBean = new OnuCapErrorMsgBean();
        errorBean.setProfileName(rowDataBean.getProfileName());
        errorBean.setErrorCode(64);
        errorBean.setErrorType(30);
        midResult.setErrorBean(errorBean);
        return midResult;
    }

    /**
     * Stage-5 rejection with code 84, naming the profile whose port total is too high.
     */
    private OnuCapabilityMiddleResult getLANportsNumberResult(OnuCapabilityTemplateBean rowDataBean) {
        OnuCapabilityMiddleResult midResult = new OnuCapabilityMiddleResult();
        midResult.setOprationName(OnuCapConst.IMPORT_NE_CAP_OPRATION);
        OnuCapErrorMsgBean errorBean = new OnuCapErrorMsgBean();
        errorBean.setProfileName(rowDataBean.getProfileName());
        errorBean.setErrorCode(84);
        errorBean.setErrorType(30);
        midResult.setErrorBean(errorBean);
        return midResult;
    }

    /**
     * Carries the helper's overall error code and the per-row error beans it filled from
     * doInBackground to done.
     */
    static class ResultWarp {

        private ErrorCode errorCode;
        private List<OnuCapErrorMsgBean> detailMsg;

        public ResultWarp(ErrorCode errorCode, List<OnuCapErrorMsgBean> detailMsg) {
            this.errorCode = errorCode;
            this.detailMsg = detailMsg;
        }
    }


    /**
     * Called on the worker thread; the helper fills errorMsgBeans while it adds the rows, and
     * client info built from 120102 goes with the request.
     */
    private ResultWarp importDataToDataBase(Vector<OnuCapabilityTemplateBean> tableRowBeans) {

        IOnuCapabilitySetHelper helper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);

        List<OnuCapErrorMsgBean> errorMsgBeans = new ArrayList<>();
        ErrorCode errorCode = helper.addOnuCapabilitySets(ClientInfoFactory.create(120102),
                                                          tableRowBeans, errorMsgBeans);
        return new ResultWarp(errorCode, errorMsgBeans);
    }

    /**
     * Stateless conversion: each enum-valued text from the sheet becomes an int through the
     * matching E* getValue, and the remaining values are copied field by field. The name is copied
     * as it is, so a null name here is what stage 1 rejects.
     */
    public OnuCapabilityTemplateBean changeExcelBeanToTableRowBean(OnuCapTempExportBean excelBean) {

        OnuCapabilityTemplateBean rowBean = new OnuCapabilityTemplateBean();
        rowBean.setProfileName(excelBean.getProfileName());
        rowBean.setTemplateId(excelBean.getTemplateId());

        String ponTypeName = excelBean.getPonType();
        int ponType = EPonType.getValue(ponTypeName);
        rowBean.setPonType(ponType);

        int onuType = EOnuType.getValue(excelBean.getOnuType());
        rowBean.setOnuType(onuType);

        int independentNe = EYesOrNo.getValue(excelBean.getIndependentNe());
        rowBean.setIndependentNe(independentNe);

        int protectMode = EProtectedMode.getValue(excelBean.getProtectedMode());
        rowBean.setProtectedMode(protectMode);

        int lanFeedCapability = EFeedCapability.getValue(excelBean.getLanFeedCapability());
        rowBean.setLanFeedCapability(lanFeedCapability);

        int potsFeedCapability = EFeedCapability.getValue(excelBean.getPotsFeedCapability());
        rowBean.setPotsFeedCapability(potsFeedCapability);

        rowBean.setWifiSpectrum(excelBean.getWifiSpectrum());

        rowBean.setResourceOnuType(excelBean.getResourceOnuType());

        rowBean.setLanPort100MOr1000M(excelBean.getLanPort100MOr1000M());

        rowBean.setLanPort10G(excelBean.getLanPort10G());

        rowBean.setLanPort2dot5G(excelBean.getLanPort2dot5());

        rowBean.setPotsPort(excelBean.getPotsPort());

        rowBean.setPsPort(excelBean.getPsPort());

        rowBean.setE1Port(excelBean.getE1Port());

        rowBean.setCatvPort(excelBean.getCatvPort());

        rowBean.setUsbPort(excelBean.getUsbPort());

        rowBean.setComPort(excelBean.getComPort());

        rowBean.setGfastPort(excelBean.getGfastPort());

        rowBean.setTime1588Port(excelBean.getTime1588Port());

        rowBean.setAdslPort(excelBean.getAdslPort());

        rowBean.setAdslPOTSPort(excelBean.getAdslPOTSPort());

        rowBean.setVdslPort(excelBean.getVdslPort());

        rowBean.setVdslPOTSPort(excelBean.getVdslPOTSPort());

        rowBean.setShdslPort(excelBean.getShdslPort());

        rowBean.setEocPort(excelBean.getEocPort());

        rowBean.setWelmerexOnuType(excelBean.getWelmerexOnuType());
        
        return rowBean;
    }

    private void setArg(JTable jTable) {
        table = jTable;
    }

    /**
     * Each context gets a new action whose table comes from the context lookup; a null context
     * leaves the table null.
     */
    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        OnuCapabilityImportTableAction action = new OnuCapabilityImportTableAction();
        if (actionContext != null) {
            JTable jTable = actionContext.lookup(JTable.class);
            action.setArg(jTable);
        }
        return action;
    }
}
