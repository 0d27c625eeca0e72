/*
 * Reads or writes the mirror settings of a network element from a dialog. The caller fills the
 * start port, end port and port-enable flag through the setters, then calls sendCommand, which
 * runs the request on a SwingWorker thread. The worker copies the element's identifiers from the
 * inherited bizBean into a fresh BusinessBean and gets the IExtraBusinessHelper from Lookup. It
 * then either reads a MirrorConfig and shows it with setValue, or builds one from the fields and
 * writes it. Every path ends in updateMsgInfo. The fields are read only when the worker runs, so
 * they must hold their values by then.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.PortObjectBean;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

import lanmeza.publicconfig.MirrorConfig;

/**
 * @Description: 镜像
 */
public class SendMirrorDialog extends SendDialog {
    /**
     * Ends of the mirrored range. Only their object numbers are sent, and both must be non-null
     * when portEnable is true, or the write is refused.
     */
    private PortObjectBean startPort;
    private PortObjectBean endPort;
    /**
     * One flag sets both the enable value and which length/reserve pair goes into the written
     * MirrorConfig.
     */
    private boolean portEnable;

    public SendMirrorDialog(Window parent, String title, BusinessBean bean) {
        super(parent, title, bean);
    }

    @Override
    public void sendCommand() {
        // doInBackground runs off the event thread. Success, a caught exception and the early
        // return for missing ports all reach updateMsgInfo before the worker ends.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() {
                try {
                    timer.start();
                    startTime = System.currentTimeMillis();
                    progressbar.setValue(0);
                    progressbar.setVisible(true);
                    errorMessage = new ConfigErrorMessage();
                    // Looked up on every run. If no implementation is registered, Lookup yields
                    // null, and the later read or write call throws into the catch below, which
                    // only logs it.
                    IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

                    // A new bean carries only the six identifying fields of bizBean, so the
                    // dialog's own bean is never handed to the helper.
                    BusinessBean business = new BusinessBean();
                    business.setNeID(bizBean.getNeID());
                    business.setObjectID(bizBean.getObjectID());
                    business.setBoardNo(bizBean.getBoardNo());
                    business.setPortNO(bizBean.getPortNO());
                    business.setOnuNo(bizBean.getOnuNo());
                    business.setCmdPrivOperId(bizBean.getCmdPrivOperId());

                    int cmdCode = 3;
                    HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_GROUP_CONFIG_MIRROR;
                    // When isToDevice() is false, the helper is told to use the database instead
                    // of the device. The same flag is passed to write as well as read.
                    boolean isReadFromDB = !isToDevice();
                    MirrorConfig ice = new MirrorConfig();
                    if (isRead()) { // 执行读操作
                        rtnCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "JC041E", ice, errorMessage);
                        if (BliceUtil.isSuccess(rtnCode, errorMessage)) {
                            // The result is applied only if the dialog is still open, so a dialog
                            // closed during a slow read is not filled.
                            if (SendMirrorDialog.this.isVisible()) {
                                setValue(ice);
                            }
                        }
                    } else {
                        ice.item = 1;
                        ice.flag = 0x01FF;
                        ice.no = 1;
                        // isPortEnable() returns this same field, so both checks below depend on
                        // one value. True gives length 28 and reserve 4 with both ports set; false
                        // gives 24 and 0 with no ports.
                        ice.enable = portEnable ? 1 : 0;
                        if (isPortEnable()) { // 端口启用时
                            ice.length = 28;
                            ice.reserve = 4;
                        } else { // 端口未启用的时候
                            ice.length = 24;
                            ice.reserve = 0;
                        }
                        if (isPortEnable()) {// 端口启用
                            if (startPort == null || endPort == null) {
                                // Leaves without writing, reporting a failure through updateMsgInfo first.
                                rtnCode = new ErrorCode(120, 99999L);
                                updateMsgInfo(rtnCode, errorMessage);
                                rtnCode = null;
                                return null;
                            } else {
                                StringBuilder startPortSb = new StringBuilder();
                                // Each port string is the fixed prefix "29:" followed by the
                                // object number, e.g. object number 7 gives "29:7".
                                startPortSb.append("29:");
                                startPortSb.append(startPort.getObjectNo());
                                ice.setstartPort(startPortSb.toString());

                                StringBuilder endPortSb = new StringBuilder();
                                endPortSb.append("29:");
                                endPortSb.append(endPort.getObjectNo());
                                ice.setendPort(endPortSb.toString());
                            }
                        }
                        // With ports disabled, the config goes out with no start or end port value
                        // set.
                        rtnCode = extraBusinessHelper.write(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "JC041D", ice, errorMessage);
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
                // Also reached after a caught exception, in which case rtnCode holds whatever
                // value it had when the exception was thrown.
                updateMsgInfo(rtnCode, errorMessage);
                rtnCode = null;
                return rtnCode;
            }
        };
        worker.execute();
    }

    public boolean isPortEnable() {
        return portEnable;
    }

    public void setPortEnable(boolean portEnable) {
        this.portEnable = portEnable;
    }

    public PortObjectBean getEndPort() {
        return endPort;
    }

    public void setEndPort(PortObjectBean endPort) {
        this.endPort = endPort;
    }

    public PortObjectBean getStartPort() {
        return startPort;
    }

    public void setStartPort(PortObjectBean startPort) {
        this.startPort = startPort;
    }

}
