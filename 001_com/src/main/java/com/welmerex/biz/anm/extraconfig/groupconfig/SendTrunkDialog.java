/*
 * Writes or reads the port aggregation table of a network element on a SwingWorker thread. The
 * caller supplies the rows to write through the constructor. sendCommand copies the identifying
 * fields of bizBean into a new BusinessBean and, for a read, fills a TrunkConfig and shows it with
 * setValue. For a write, it turns each row into a numbered TrunkConfigItem whose other-port list
 * has one entry per character of the row's other-ports text. Both paths end in updateMsgInfo.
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
import java.util.Vector;

import javax.swing.SwingWorker;

import org.openide.util.Lookup;

import lanmeza.publicconfig.OtherPort;
import lanmeza.publicconfig.TrunkConfig;
import lanmeza.publicconfig.TrunkConfigItem;

/**
 * @Description: 端口聚合模块发送配置
 */
public class SendTrunkDialog extends SendDialog {

    /**
     * Each element is itself a Vector row. The write takes index 1 as the main port text and index
     * 2 as the other-ports text, so every row needs at least three entries.
     */
    private Vector<Object> datas = new Vector<Object>();//要写的端口聚合配置信息

    public SendTrunkDialog(Window window, String title, BusinessBean businessBean, Vector<Object> datas) {
        super(window, title, businessBean);
        // The initial empty vector is replaced by whatever is passed, including null; a null list
        // would then throw in the write path, where the catch only logs it.
        this.datas = datas;
    }

    @Override
    protected void sendCommand() {
        SwingWorker<ErrorCode, Void> sw = new SwingWorker<ErrorCode, Void>() {
            @Override
            protected ErrorCode doInBackground() throws Exception {
                try {
                    timer.start();
                    startTime = System.currentTimeMillis();
                    progressbar.setValue(0);
                    progressbar.setVisible(true);
                    errorMessage = new ConfigErrorMessage();
                    IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

                    BusinessBean business = new BusinessBean();
                    business.setNeID(bizBean.getNeID());
                    business.setObjectID(bizBean.getObjectID());
                    business.setBoardNo(bizBean.getBoardNo());
                    business.setPortNO(bizBean.getPortNO());
                    business.setOnuNo(bizBean.getOnuNo());
                    business.setCmdPrivOperId(bizBean.getCmdPrivOperId());

                    int cmdCode = 4;
                    HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_GROUP_CONFIG_TRUNK;
                    boolean isReadFromDB = !isToDevice();
                    TrunkConfig ice = new TrunkConfig();
                    if (isRead()) { // 执行读操作
                        rtnCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "JC041E", ice, errorMessage);
                        if (BliceUtil.isSuccess(rtnCode, errorMessage)) {
                            // The result is applied only if the dialog is still shown.
                            if (SendTrunkDialog.this.isVisible()) {
                                setValue(ice);
                            }
                        }
                    } else { // 执行写操作
                        // One item per row; an empty list writes a config with zero items.
                        ice.item = (short) datas.size();
                        ice.trunkConfigItems = new TrunkConfigItem[datas.size()];
                        for (int i = 0; i < datas.size(); i++) {
                            // A row that is not a Vector throws ClassCastException, which ends the
                            // loop and is only logged by the catch.
                            Vector<Object> data = (Vector<Object>) datas.get(i);
                            TrunkConfigItem item = new TrunkConfigItem();
                            item.flag = 0x01FF;
                            // Items are numbered from 1, so row 0 becomes item 1.
                            item.no = (short) (i + 1);
                            item.setmainPort(data.get(1).toString());
                            String otherPorts = data.get(2).toString();
                            // byteValue keeps only the low 8 bits, so a text longer than 127
                            // characters gives a negative count here while the array below still
                            // has its full length.
                            item.otherPortLength = ((Integer) otherPorts.length()).byteValue();
                            item.otherPorts = new OtherPort[otherPorts.length()];
                            // Every character becomes its own OtherPort, separators included, so
                            // "1,2" yields three entries: '1', ',' and '2'.
                            for (int j = 0; j < otherPorts.length(); j++) {
                                OtherPort op = new OtherPort();
                                op.otherPortChar = otherPorts.charAt(j);
                                item.otherPorts[j] = op;
                            }
                            // For "1,2" the length is 20 + 3 + 4 = 27.
                            item.length = (short) (20 + otherPorts.length() + 4);
                            // Every written item is enabled; the rows carry no enable value.
                            item.enable = 1;
                            ice.trunkConfigItems[i] = item;
                        }
                        rtnCode = extraBusinessHelper.write(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "JC041D", ice, errorMessage);
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
                // Reached after a read, a write or a caught exception, passing on whatever rtnCode
                // holds.
                updateMsgInfo(rtnCode, errorMessage); // 更新回显的信息
                rtnCode = null;
                return rtnCode;
            }
        };
        sw.execute();
    }
}
