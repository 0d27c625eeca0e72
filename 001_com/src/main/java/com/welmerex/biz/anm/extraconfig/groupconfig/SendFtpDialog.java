/*
 * Sends the FTP group configuration in a background SwingWorker. A read prepares a config with one
 * item slot, and on success shows the result through setValue while the dialog is visible. A write
 * packs the FTP IP, user name, password, file name, operation type and selected boards into a
 * one-item FtpConfigWrite. The setters must fill these fields before sendCommand. Both paths
 * finish by reporting rtnCode and errorMessage through updateMsgInfo.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardObjectBean;

import java.awt.Window;
import java.util.Map;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

import lanmeza.publicconfig.FtpConfigItemRead;
import lanmeza.publicconfig.FtpConfigItemWrite;
import lanmeza.publicconfig.FtpConfigWrite;

public class SendFtpDialog  extends SendDialog {
    private String ftp;//是一个ip
    private String username;
    private String password;
    private String filename;
    /**
     * Only the values' object numbers are sent; the Long keys are never read.
     */
    private Map<Long,BoardObjectBean> boards;
    private int type;
    private int operType;
    public SendFtpDialog(Window parent, String title, BusinessBean bean) {
        super(parent, title, bean);
    }

    @Override
    public void sendCommand() {
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() {
                // Starts the timer and progress bar and creates a fresh errorMessage, so each send
                // reports only its own errors.
                try {
                    timer.start();
                    startTime = System.currentTimeMillis();
                    progressbar.setValue(0);
                    progressbar.setVisible(true);
                    errorMessage = new ConfigErrorMessage();

                    IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
                    // Copies only the target's identity fields and the operator ID from bizBean
                    // into a new bean for the request.
                    BusinessBean business = new BusinessBean();
                    business.setNeID(bizBean.getNeID());
                    business.setObjectID(bizBean.getObjectID());
                    business.setBoardNo(bizBean.getBoardNo());
                    business.setPortNO(bizBean.getPortNO());
                    business.setOnuNo(bizBean.getOnuNo());
                    business.setCmdPrivOperId(bizBean.getCmdPrivOperId());
                    int cmdCode = 2;
                    HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_GROUP_CONFIG_FTP;
                    // True when toDevice is false, for both read and write.
                    boolean isReadFromDB = !isToDevice();
                    if(isRead()) {
                        // One preallocated item means a normal reply has exactly the single item
                        // that setFtp requires.
                        FtpConfigReadOverride ice = new FtpConfigReadOverride();
                        FtpConfigItemRead item = new FtpConfigItemRead();
                        ice.items = new FtpConfigItemRead[1];
                        ice.items[0] = item;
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
                        FtpConfigWrite ice = new FtpConfigWrite();
                        FtpConfigItemWrite item = new FtpConfigItemWrite();
                        ice.items = new FtpConfigItemWrite[1];
                        ice.items[0] = item;

                        // Fixed header and item values for a single-entry write. The remaining
                        // item fields come from this dialog's setters.
                        ice.item = 1;
                        ice.flag = 511;

                        item.no = 1;
                        item.length = 240;
                        // Converts the IP string into the int form the item stores.
                        item.ip = BliceUtil.stringToInt(ftp);
                        // Copies each string into its char array using the string's own length. A
                        // null username, password or filename throws here, and the write is never
                        // sent.
                        BliceUtil.setCharFromStr(username, item.username, username.length());
                        BliceUtil.setCharFromStr(password, item.password, password.length());
                        BliceUtil.setCharFromStr(filename, item.filename, filename.length());
                        item.operation = operType;

                        // With null boards the boards field is left untouched. An empty map gives
                        // "".
                        if(boards != null) {
                            StringBuilder sb = new StringBuilder();
                            for(Map.Entry<Long, BoardObjectBean> entry : boards.entrySet()) {
                                // Joins object numbers in the map's iteration order. For boards 3
                                // and 5 the loop builds "3,5,", and the trailing comma is dropped
                                // next.
                                sb.append(entry.getValue().getObjectNo());
                                sb.append(",");
                            }
                            if(sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            item.setboards(sb.toString());
                        }

                        rtnCode = extraBusinessHelper.write(ClientInfoFactory.create(0), business, isReadFromDB,
                                cmdCode, hardCodeId, "JC041D", ice, errorMessage);
                    }
                } catch (Exception e) {
                    // An exception is logged and not rethrown, so updateMsgInfo still runs for
                    // every send.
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

    public Map<Long,BoardObjectBean> getBoards() {
        return boards;
    }
    public void setBoards(Map<Long,BoardObjectBean> boards) {
        this.boards = boards;
    }
    public String getFilename() {
        return filename;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFtp() {
        return ftp;
    }
    public void setFtp(String ftp) {
        this.ftp = ftp;
    }
    public int getOperType() {
        return operType;
    }
    /**
     * Written as the item's operation code on a write.
     */
    public void setOperType(int operType) {
        this.operType = operType;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }

}
