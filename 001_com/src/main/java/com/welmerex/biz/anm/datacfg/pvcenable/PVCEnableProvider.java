/*
 * Reads and writes the per-port PVC enable settings of one board through the extra-business
 * helper. sendPvcEnable chooses reading or writing from isRead and uses the same command code for
 * both. A read sends a request structure naming the board's slot, then merges the returned ports
 * into the caller's list of PvcEnableBean, keyed by slot and port. A write turns that bean list
 * into the request structure, one port entry per bean, and sends it.
 */
package com.welmerex.biz.anm.datacfg.pvcenable;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.PvcEnableBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

import lanmeza.databizcfg.PVCEnableData;
import lanmeza.databizcfg.PVCEnalleBean;
import lanmeza.databizcfg.PVCEnallePort;

public class PVCEnableProvider {

    /**
     * Looked up once when the class loads and shared by all calls; Lookup returns null if no
     * implementation is registered.
     */
    private static IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    /**
     * The caller's pvcBeans list is filled by a read and consumed by a write; on a failed read it
     * is left unchanged.
     */
    public static ErrorCode sendPvcEnable(ClientInfoBean clientInfoBean, BusinessBean business,
            ConfigErrorMessage errorMessag, boolean isRead, boolean isReadFromDB, List<PvcEnableBean> pvcBeans)
            throws Exception {
        ErrorCode errorCode = null;
        int cmdCode = 1355;

        //读取
        if (isRead) {

            errorCode = readPvcEnable(
                    clientInfoBean, business, errorMessag, isReadFromDB,
                    cmdCode, HardCodingMsgType.ANM_PVC_ENABLE_READ_DEVICE_CMD, pvcBeans);

        } else { //写

            errorCode = writePvcEnable(clientInfoBean, business, errorMessag, isReadFromDB,
                    cmdCode, HardCodingMsgType.ANM_PVC_ENABLE_READ_DEVICE_CMD, pvcBeans);

        }
        return errorCode;
    }

    private static ErrorCode readPvcEnable(ClientInfoBean clientInfoBean, BusinessBean business,
            ConfigErrorMessage errorMessag, boolean isReadFromDB, int cmdCode,
            HardCodingMsgType hardCode, List<PvcEnableBean> pvcBeans) throws Exception {
        ErrorCode errorCode = null;
        // The request names a single port entry for the board's slot, with port number -1 and an
        // item count of 1.
        PVCEnableData pvcData = new PVCEnableData();
        PVCEnallePort pvcPort = new PVCEnallePort();
        pvcPort.slotNo = (short) business.getBoardNo();
        pvcPort.portNo = -1;
        pvcData.objectItem = 1;
        pvcData.ports = new PVCEnallePort[]{pvcPort};

        // The same pvcData object is read back afterwards, so the reply is expected to be placed
        // in it.
        errorCode = businessHelper.read(clientInfoBean, business, isReadFromDB, cmdCode,
                hardCode, "TR0101", pvcData, errorMessag);

        // On failure the error code is returned before any conversion, so pvcBeans keeps its
        // earlier content.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }
        convertDataToBean(business.getBoardNo(), pvcData, pvcBeans);
        return errorCode;
    }

    /**
     * Merges returned ports into pvcBeans: entries for other slots are skipped, an existing bean
     * with the same slot and port is updated in place, and otherwise a new bean is appended.
     */
    private static void convertDataToBean(int slotNo, PVCEnableData pvcData, List<PvcEnableBean> pvcBeans) {
        PVCEnallePort[] ports = pvcData.ports;
        if (ports == null) {
            return;
        }
        for (PVCEnallePort port : ports) {
            if (port.slotNo != slotNo) {
                continue;
            }
            PvcEnableBean pvcBean = getPvcEnableBean(slotNo, port.portNo, pvcBeans);
            if (pvcBean == null) {
                pvcBean = new PvcEnableBean();
                pvcBeans.add(pvcBean);
            }
            pvcBean.setSlotNo(slotNo);
            pvcBean.setPortNo(port.portNo);
            // A fresh map replaces the bean's previous one, so indexes missing from the reply
            // disappear; for indexes 1 and 5 with flags 1 and 0 the map becomes {1=1, 5=0}, and a
            // repeated index keeps its last value.
            Map<Integer, Integer> pvcMap = new HashMap<Integer, Integer>();
            PVCEnalleBean[] pvcEnableBeans = port.pvcBeans;
            if (pvcEnableBeans != null) {
                for (PVCEnalleBean bean : pvcEnableBeans) {
                    pvcMap.put((int) bean.pvcIndex, (int) bean.bPVCEnable);
                }
            }
            pvcBean.setPvcMap(pvcMap);
        }
    }

    /**
     * Linear search returning the first bean matching both slot and port, or null when none does.
     */
    private static PvcEnableBean getPvcEnableBean(int slotNo, int portNo, List<PvcEnableBean> pvcBeans) {
        for (PvcEnableBean bean : pvcBeans) {
            if (bean.getSlotNo() == slotNo && bean.getPortNo() == portNo) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The write reuses the read message type passed in by sendPvcEnable.
     */
    private static ErrorCode writePvcEnable(ClientInfoBean clientInfoBean, BusinessBean business,
            ConfigErrorMessage errorMessag, boolean isReadFromDB, int cmdCode, HardCodingMsgType hardCode,
            List<PvcEnableBean> pvcBeans) throws Exception {
        PVCEnableData pvcData = getByteDataByBean(pvcBeans);

        return businessHelper.write(clientInfoBean, business,
                isReadFromDB, cmdCode, hardCode, pvcData, errorMessag);
    }

    /**
     * 根据bean解析出结构体实例
     *
     * @param ruleList
     * @return
     */
    private static PVCEnableData getByteDataByBean(List<PvcEnableBean> ruleList) {
        PVCEnableData pvcData = new PVCEnableData();
        // A null list produces a structure with zero items and an empty port array instead of null
        // fields.
        if (ruleList == null) {
            pvcData.objectItem = 0;
            pvcData.reserved = new byte[32];
            PVCEnallePort[] ports = new PVCEnallePort[0];
            pvcData.ports = ports;
            return pvcData;
        }

        pvcData.objectItem = ruleList.size();
        pvcData.reserved = new byte[32];
        // One port entry per bean in list order, so objectItem, the array length and the number of
        // beans are always equal.
        PVCEnallePort[] ports = new PVCEnallePort[ruleList.size()];
        int portIndex = 0;
        for (int i = 0; i < ruleList.size(); i++) {
            PVCEnallePort port = new PVCEnallePort();
            PvcEnableBean rule = ruleList.get(i);
            // Slot and port numbers are narrowed to short by a plain cast, which drops higher bits
            // on larger values.
            port.slotNo = (short) rule.getSlotNo();
            port.portNo = (short) rule.getPortNo();

            // pvcNum and the array length both come from the map size, so they always match the
            // entries filled below.
            port.pvcNum = (short) (rule.getPvcMap().size());
            port.reserved2 = new byte[16];
            PVCEnalleBean[] pvcBeans = new PVCEnalleBean[rule.getPvcMap().size()];
            int pvcSize = 0;
            // Entries follow the HashMap's key order, not ascending index; for a bean with slot 3,
            // port 2 and map {1=1, 5=0} the port gets pvcNum 2 and two entries.
            for (Integer pvcIndex : rule.getPvcMap().keySet()) {
                PVCEnalleBean pvcBean = new PVCEnalleBean();
                // Parsing through strings means an index above Short.MAX_VALUE or a flag above
                // Byte.MAX_VALUE throws NumberFormatException rather than wrapping.
                pvcBean.pvcIndex = Short.valueOf(pvcIndex.toString());
                pvcBean.bPVCEnable = Byte.valueOf(rule.getPvcMap().get(pvcIndex).toString());
                pvcBean.reserved3 = new byte[32];
                pvcBeans[pvcSize++] = pvcBean;
            }
            port.pvcBeans = pvcBeans;
            ports[portIndex++] = port;
        }
        pvcData.ports = ports;
        return pvcData;
    }

}
