/*
 * Sends the FDB group configuration in a background SwingWorker. A read fills an FdbConfig from
 * the device or the database and shows it through setValue while the dialog is still visible. A
 * write sends fixed header values together with the oldTime set beforehand. Both paths end by
 * reporting rtnCode and errorMessage through updateMsgInfo.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.awt.Window;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

import lanmeza.publicconfig.FdbConfig;

public class SendFdbDialog extends SendDialog {
    /**
     * Value written to FdbConfig.oldTime on a write. It must be set before sendCommand.
     */
    private int oldTime;
    public SendFdbDialog(Window parent, String title, BusinessBean bean) {
        super(parent, title, bean);
    }
    @Override
    public void sendCommand() {
        // The request runs in doInBackground, off the Swing event thread, so the dialog stays
        // responsive while it waits.
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() {
                try {
                    // Starts the timer and progress bar and creates a fresh errorMessage, so each
                    // send reports only its own errors.
                    timer.start();
                    startTime = System.currentTimeMillis();
                    progressbar.setValue(0);
                    progressbar.setVisible(true);
                    errorMessage = new ConfigErrorMessage();

                    IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
                    // Copies only the target's identity fields and the operator ID from bizBean
                    // into a new bean, which is what the request is sent with.
                    BusinessBean business = new BusinessBean();
                    business.setNeID(bizBean.getNeID());
                    business.setObjectID(bizBean.getObjectID());
                    business.setBoardNo(bizBean.getBoardNo());
                    business.setPortNO(bizBean.getPortNO());
                    business.setOnuNo(bizBean.getOnuNo());
                    business.setCmdPrivOperId(bizBean.getCmdPrivOperId());
                    int cmdCode = 11;
                    HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_GROUP_CONFIG_FDB;
                    // Passed to both read and write, so toDevice false means the database is used.
                    boolean isReadFromDB = !isToDevice();
                    FdbConfig ice = new FdbConfig();
                    if(isRead()) {
                        rtnCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB,
                                cmdCode, hardCodeId, "JC041E", ice, errorMessage);
                        if(BliceUtil.isSuccess(rtnCode, errorMessage)) {
                            // Skips filling widgets when the dialog was closed while the read was
                            // running.
                            if(isVisible()) {
                                setValue(ice);
                            }
                        }
                    } else {
                        // Fixed header values for a single-entry write. Only oldTime comes from
                        // this dialog.
                        ice.item = 1;
                        ice.flag = 511;
                        ice.no = 1;
                        ice.length = 6;
                        ice.oldTime = getOldTime();

                        rtnCode = extraBusinessHelper.write(ClientInfoFactory.create(0), business, isReadFromDB,
                                cmdCode, hardCodeId, "JC041D", ice, errorMessage);
                    }
                } catch (Exception e) {
                    // An exception is logged and not rethrown, so updateMsgInfo below still runs
                    // for every send.
                    LogUtil.error(e);
                }
                updateMsgInfo(rtnCode,errorMessage);
                // The worker's result is always null; the outcome reaches the user only through
                // updateMsgInfo.
                rtnCode = null;
                return rtnCode;
            }
        };
        worker.execute();
    }
    public int getOldTime() {
        return oldTime;
    }
    public void setOldTime(int oldTime) {
        this.oldTime = oldTime;
    }
}
