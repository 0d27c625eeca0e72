/*
 * Reads or writes the SNMP settings of a network element from a dialog. sendCommand starts a
 * SwingWorker that copies the identifying fields of the inherited bizBean into a new BusinessBean
 * and obtains an IExtraBusinessHelper from Lookup. It then either reads an SnmpConfig and shows it
 * through setValue, or fills one from the four string fields and writes it. The outcome is always
 * passed to updateMsgInfo. The fields are read when the worker runs, so their setters must be
 * called before sendCommand.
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

import lanmeza.publicconfig.SnmpConfig;

/**
 * @Description: SNMP属性
 */
public class SendSnmpDialog extends SendDialog {
    /**
     * The four strings go into SnmpConfig unchanged. No null or length check is made here, so
     * whatever the setters stored is what gets written.
     */
    private String team;// 配置组
    private String trapname;// 团体名称
    private String tel;// 联系方式
    private String loc;// 位置说明

    public SendSnmpDialog(Window parent, String title, BusinessBean bean) {
        super(parent, title, bean);
    }

    @Override
    public void sendCommand() {
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() {
                try {
                    // The timer and start time are set before the helper call, so elapsed time is
                    // measured from the start of the request.
                    timer.start();
                    startTime = System.currentTimeMillis();
                    progressbar.setValue(0);
                    progressbar.setVisible(true);
                    errorMessage = new ConfigErrorMessage();
                    // If no helper is registered this is null; the call below then throws into the
                    // catch, which only logs it.
                    IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

                    BusinessBean business = new BusinessBean();
                    business.setNeID(bizBean.getNeID());
                    business.setObjectID(bizBean.getObjectID());
                    business.setBoardNo(bizBean.getBoardNo());
                    business.setPortNO(bizBean.getPortNO());
                    business.setOnuNo(bizBean.getOnuNo());
                    business.setCmdPrivOperId(bizBean.getCmdPrivOperId());

                    int cmdCode = 7;
                    HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_GROUP_CONFIG_SNMP;
                    // When isToDevice() is false, this flag makes both read and write target the
                    // database instead of the device.
                    boolean isReadFromDB = !isToDevice();
                    SnmpConfig ice = new SnmpConfig();
                    if (isRead()) { // 执行读操作
                        rtnCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "JC041E", ice, errorMessage);
                        if (BliceUtil.isSuccess(rtnCode, errorMessage)) {
                            // The result is applied only while the dialog is still shown, so
                            // closing it during a read leaves it untouched.
                            if (SendSnmpDialog.this.isVisible()) {
                                setValue(ice);
                            }
                        }
                    } else {
                        // The write always sends a single item numbered 1, with a fixed declared
                        // length of 264 whatever the lengths of the four strings.
                        ice.item = 1;
                        ice.flag = 0x01FF;
                        ice.no = 1;
                        ice.length = 264;
                        ice.setname(team);
                        ice.settrapname(trapname);
                        ice.settel(tel);
                        ice.setlocation(loc);
                        rtnCode = extraBusinessHelper.write(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "JC041D", ice, errorMessage);
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
                // Runs after a read, a write or a caught exception alike, passing on whatever
                // rtnCode holds at that point.
                updateMsgInfo(rtnCode, errorMessage);
                rtnCode = null;
                return rtnCode;
            }
        };
        worker.execute();
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTrapname() {
        return trapname;
    }

    public void setTrapname(String trapname) {
        this.trapname = trapname;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

}
