package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import org.openide.util.Lookup;
import lanmeza.onuport.E1ServiceData_5116;
import lanmeza.onuport.E1ServiceData_5516;
import lanmeza.onuport.E1ServicePort_5116;
import lanmeza.onuport.E1ServicePort_5516;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_CTC;
import lanmeza.onuport.PortBiz_5116_UnCTC;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;
import lanmeza.onuport.PortBiz_5516_EPONV4;
import lanmeza.onuport.PortBiz_5516_GPONOld;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

public class ONUBizDataProvider extends AbstractDataProvider {

    protected IExtraBusinessHelper           businessHelper        = (IExtraBusinessHelper) Lookup
                                                                       .getDefault().lookup(IExtraBusinessHelper.class);
    protected ISpecialBusinessHelper         specialBusinessHelper = (ISpecialBusinessHelper) Lookup
                                                                       .getDefault().lookup(ISpecialBusinessHelper.class);
    protected OntBean                        ontBean;
    protected boolean                        isDB                  = false;
    protected int                            neType;
    private ResourceBundle                   bundle                = ResourceManager
                                                                       .getBundle(ONUBizDataProvider.class);

    private List<PortBean>                   lstVoicePorts         = new ArrayList<PortBean>();
    private BaseDataBean                     voiceData;
    private VoiceProtocalType                voiceProtocalType;
    private E1ProtocalType                   e1ProtocalType;
    private IMsgPrinter                      printer;


    /**
     * Gives each service entry a position-based index, but only when at least one entry still has
     * index 0. If every index is already set, they are all kept as they are, gaps and duplicates
     * included. A null entry array leaves the bean untouched, and an empty one changes nothing.
     */
    private void setServerIndex(BaseDataBean dataBean) {
        boolean isNewData = false;

        if (dataBean instanceof LANPortSrv_5516_GPONOld) {
            LANPortSrv_5516_GPONOld newPortData = (LANPortSrv_5516_GPONOld) dataBean;
            PortBiz_5516_GPONOld[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5516_GPONOld portBiz : portBizs) {
                short serverceNo = portBiz.serverceNo;
                // One zero index is enough to renumber the whole array, not just the zero entries.
                if (serverceNo == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    // Indexes follow array order and start at 1, so entries three, two and one
                    // become 1, 2, 3. Here the index is a short, so it does not wrap within any
                    // practical array length.
                    portBizs[i].serverceNo = (short) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5516_EPONUnCTCB) {
            LANPortSrv_5516_EPONUnCTCB newPortData = (LANPortSrv_5516_EPONUnCTCB) dataBean;
            PortBiz_5516_EPONUnCTCB[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5516_EPONUnCTCB portBiz : portBizs) {
                byte serviceIndex = portBiz.biascData.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    // The byte cast wraps past 127: the 128th entry gets -128, and the 256th entry
                    // gets 0 again.
                    portBizs[i].biascData.serviceIndex = (byte) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5516_EPONUnCTC) {
            LANPortSrv_5516_EPONUnCTC newPortData = (LANPortSrv_5516_EPONUnCTC) dataBean;
            PortBiz_5516_EPONUnCTC[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5516_EPONUnCTC portBiz : portBizs) {
                byte serviceIndex = portBiz.biascData.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].biascData.serviceIndex = (byte) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5516_EPONCTC) {
            LANPortSrv_5516_EPONCTC newPortData = (LANPortSrv_5516_EPONCTC) dataBean;
            PortBiz_5516_EPONCTC[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5516_EPONCTC portBiz : portBizs) {
                byte serviceIndex = portBiz.biascData.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].biascData.serviceIndex = (byte) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5116_UnCTC) {
            LANPortSrv_5116_UnCTC newPortData = (LANPortSrv_5116_UnCTC) dataBean;
            PortBiz_5116_UnCTC[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5116_UnCTC portBiz : portBizs) {
                byte serviceIndex = portBiz.baicParm.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].baicParm.serviceIndex = (byte) (i + 1);
                }
            }

        } else {
            // Bean types not matched above are handed on here. Types matched by neither method
            // pass through unchanged.
            setServerIndex1(dataBean);
        }
    }

    /**
     * Continues setServerIndex for the remaining LAN port service types, using the same rule:
     * renumber from 1 only when some index is 0.
     */
    private void setServerIndex1(BaseDataBean dataBean) {
        boolean isNewData = false;
        if (dataBean instanceof LANPortSrv_5116_CTC) {
            LANPortSrv_5116_CTC newPortData = (LANPortSrv_5116_CTC) dataBean;
            PortBiz_5116_CTC[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5116_CTC portBiz : portBizs) {
                byte serviceIndex = portBiz.baicParm.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].baicParm.serviceIndex = (byte) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5116_UnCTCB) {
            LANPortSrv_5116_UnCTCB newPortData = (LANPortSrv_5116_UnCTCB) dataBean;
            PortBizBasic_5116[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBizBasic_5116 portBiz : portBizs) {
                byte serviceIndex = portBiz.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].serviceIndex = (byte) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5116_07C) {
            LANPortSrv_5116_07C newPortData = (LANPortSrv_5116_07C) dataBean;
            PortBizBasic_5116[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBizBasic_5116 portBiz : portBizs) {
                byte serviceIndex = portBiz.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].serviceIndex = (byte) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5516_07C) {
            LANPortSrv_5516_07C newPortData = (LANPortSrv_5516_07C) dataBean;
            PortBiz_5516_07C[] portBizs = newPortData.portBizs;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5516_07C portBiz : portBizs) {
                byte serviceIndex = portBiz.biascData.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].biascData.serviceIndex = (byte) (i + 1);
                }
            }

        } else if (dataBean instanceof LANPortSrv_5516_EPONV4) {
            LANPortSrv_5516_EPONV4 newPortData = (LANPortSrv_5516_EPONV4) dataBean;
            PortBiz_5516_EPONV4[] portBizs = newPortData.biascDatas;
            if (portBizs == null) {
                return;
            }
            for (PortBiz_5516_EPONV4 portBiz : portBizs) {
                short serviceIndex = portBiz.biascData.serviceIndex;
                if (serviceIndex == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
                    portBizs[i].biascData.serviceIndex = (short) (i + 1);
                }
            }

        }
    }

    private BaseDataBean e1Data;

    /**
     * Both maps are keyed by port number. TreeMap iteration is ascending by key, and that order
     * becomes the order of the ports in the array that is written.
     */
    private Map<Integer, BaseDataBean> mapE1PortData           = new TreeMap<Integer, BaseDataBean>();
    private Map<Integer, BaseDataBean> mapVoicePortData        = new TreeMap<Integer, BaseDataBean>();

    /**
     * Merges one voice port into the cached voice service data, checks the voice VLAN user limit
     * where the platform enables it, then writes the full set. The edit is made on the object
     * returned by voiceData.clone(), not on voiceData itself.
     */
    public ErrorCode saveVoiceData(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {

        int portNo = 0;
        int vlanId = 0;
        int onuId = ontBean.getId();

        BaseDataBean newServiceData = (BaseDataBean) voiceData.clone();
        if (dataBean instanceof VoicePort_5516) {
            VoicePort_5516 newPortData = (VoicePort_5516) dataBean;
            VoiceServiceData_5516 voiceNewDatas = (VoiceServiceData_5516) newServiceData;
            portNo = newPortData.basicInfo.portNO;
            vlanId = newPortData.basicInfo.signalVLANID;
            // A zero port count means there is no port array yet. One default port is built per
            // entry in lstVoicePorts, numbered 1 to n, so the slot for portNo exists.
            if (voiceNewDatas.numOfVoicePort == 0) {
                voiceNewDatas.numOfVoicePort = (short) lstVoicePorts.size();
                voiceNewDatas.voicePorts = new VoicePort_5516[voiceNewDatas.numOfVoicePort];
                for (int i = 0; i < voiceNewDatas.voicePorts.length; i++) {
                    voiceNewDatas.voicePorts[i] = new VoicePort_5516();
                    voiceNewDatas.voicePorts[i].basicInfo.portNO = (byte) (i + 1);
                }
            }
            // portNo is 1-based. A value of 0, or one above the array length, throws
            // ArrayIndexOutOfBoundsException.
            voiceNewDatas.voicePorts[portNo - 1] = newPortData;
        } else
            if (dataBean instanceof VoicePort_5116) {
                VoicePort_5116 newPortData = (VoicePort_5116) dataBean;
                VoiceServiceData_5116 voiceNewDatas = (VoiceServiceData_5116) newServiceData;
                portNo = newPortData.basicInfo.portNO;
                vlanId = newPortData.basicInfo.signalVLANID;
                List<VoicePort_5116> lstNewPorts = new ArrayList<VoicePort_5116>();
                // Rebuilds the port list from mapVoicePortData, replacing the entry for portNo
                // with the new data.
                for (Map.Entry<Integer, BaseDataBean> entry : mapVoicePortData.entrySet()) {
                    VoicePort_5116 portData = (VoicePort_5116) entry.getValue();
                    // Integer key against int portNo unboxes, so this is a numeric comparison.
                    if (entry.getKey() == portNo) {

                        // bEchoCancel == -1 marks the port for removal: it is left out of the
                        // rebuilt list. This only drops a port already in the map; a new port
                        // carrying -1 is still appended below.
                        if (newPortData.basicInfo.bEchoCancel == -1) {
                            continue;
                        }
                        portData = newPortData;
                    }
                    lstNewPorts.add(portData);
                }
                // A port not yet in the map goes at the end, not at its numeric place. For
                // example, map keys 1, 2, 4 plus new port 3 give the order 1, 2, 4, 3.
                if (!mapVoicePortData.containsKey(portNo)) {
                    lstNewPorts.add(newPortData);
                }
                // The count is set from the rebuilt list, so it matches the array even after a
                // removal.
                voiceNewDatas.numOfVoicePort = (short) lstNewPorts.size();
                voiceNewDatas.voicePorts = new VoicePort_5116[lstNewPorts.size()];
                lstNewPorts.toArray(voiceNewDatas.voicePorts);
            } else
                if (dataBean instanceof VoicePortCommonUnQinQ) {
                    VoicePortCommonUnQinQ newPortData = (VoicePortCommonUnQinQ) dataBean;
                    VoiceServiceData_5116UnQinQ voiceNewDatas = (VoiceServiceData_5116UnQinQ) newServiceData;
                    portNo = newPortData.portNO;
                    vlanId = newPortData.signalVLANID;
                    List<VoicePortCommonUnQinQ> lstNewPorts = new ArrayList<VoicePortCommonUnQinQ>();
                    for (Map.Entry<Integer, BaseDataBean> entry : mapVoicePortData.entrySet()) {
                        VoicePortCommonUnQinQ portData = (VoicePortCommonUnQinQ) entry.getValue();
                        if (entry.getKey() == portNo) {

                            if (newPortData.bEchoCancel == -1) {
                                continue;
                            }
                            portData = newPortData;
                        }
                        lstNewPorts.add(portData);
                    }
                    if (!mapVoicePortData.containsKey(portNo)) {
                        lstNewPorts.add(newPortData);
                    }
                    voiceNewDatas.numOfVoicePort = (short) lstNewPorts.size();
                    voiceNewDatas.voicePorts = new VoicePortCommonUnQinQ[lstNewPorts.size()];
                    lstNewPorts.toArray(voiceNewDatas.voicePorts);
                }
        boolean isVoiceVlanUserCountLimit = PlatFormLoaderFilter.isVoiceVlanUserCountLimit();
        if (isVoiceVlanUserCountLimit) {
            ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);

            boolean isUpperLimitNum = false;
            // The map is seeded with false, so the lookup below has an entry for vlanId to unbox
            // even if the helper puts nothing back.
            Map<Integer, Boolean> resultMap = new HashMap<Integer, Boolean>();
            resultMap.put(vlanId, isUpperLimitNum);
            ErrorCode errorCode = checkVlanCount(clientInfoBean, vlanId, onuId, ontBean.getNeId(), resultMap);
            isUpperLimitNum = resultMap.get(vlanId);
            // The save is abandoned only when the limit is reached and an error code comes back.
            // checkVlanCount returns null when the user confirms, so a confirmed save goes on.
            if (isUpperLimitNum && errorCode != null) {
                return errorCode;
            }
        }
        return saveVoiceDataAll(newServiceData, errorMessage);
    }

    /**
     * Checks the user count of the voice VLAN; when the upper limit is reached,
     * asks the user whether to go on anyway (null is returned if confirmed).
     *
     * @return ErrorCode
     */
    private ErrorCode checkVlanCount(ClientInfoBean clientInfoBean, int vlanId, int onuId, int neId,
            Map<Integer, Boolean> resultMap) {
        ErrorCode errorCode = specialBusinessHelper.checkOnuVoiceVlanCount(clientInfoBean, vlanId, onuId, neId,
                resultMap);
        // When the limit is reached, the user is asked to confirm. Answering yes discards the
        // helper's error code.
        boolean isUpperLimitNum = resultMap.get(vlanId);
        if (isUpperLimitNum) {
            String msg = String.format(bundle.getString("msg.vlan.upperLimitNumber"), Integer.valueOf(vlanId));
            int confirmOption = JideOptionPaneFactory.createConfirmDialog(msg);
            if (confirmOption == JOptionPane.YES_OPTION) {
                return null;
            }
        }
        return errorCode;
    }

    /**
     * 下发语音数据
     *
     * @param dataBean
     *            语音各端口数据
     */
    public ErrorCode saveVoiceDataAll(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {
        // The permission check comes before anything is printed or sent. The same code, 901100, is
        // also passed to ClientInfoFactory.create below.
        if (!CurrentUser.isHasDevPermission(901100, neType, ontBean.getNeId())) {
            return UserManager.getNoPermissionErrorCode();
        }
        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(901100);
        String operName = bundle.getString("Voice");
        printBeginWriteMsg(operName, isDB);
        List<String> errorList = new ArrayList<String>();
        // When checkVOIPUserCount fails, each collected message is printed and the method returns
        // without any write.
        if (!checkVOIPUserCount(dataBean, errorList)) {
            for (String errorStr : errorList) {
                printer.print(2, errorStr);
            }
            return new ErrorCode(0, 0L);
        }
        ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB,
                VoiceProtocalType.getVoiceCmdCodeByType(voiceProtocalType), HardCodingMsgType.ANM_ONUPORT_VOICE_CMD,
                "TW0101", dataBean, errorMessage);

        printErrMsg(errorCode, errorMessage, operName, isDB, false);
        // Follow-up steps run only when both the returned code and errorMessage report success.
        if ((errorCode.getType() == 0) && ErrorCodeUtil.isSuccess(errorMessage)) {
            // The data is read back after the first write. A failed read returns at once, so the
            // second write below never happens.
            errorCode = readVoiceData(business, errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // When the first write was not to the database, the same payload is written again with
            // the database flag set. When isDB is already true, there is only one write.
            if (!isDB) {
                printBeginWriteMsg(operName, true);
                errorCode = businessHelper.write(clientInfoBean, business, true,
                        VoiceProtocalType.getVoiceCmdCodeByType(voiceProtocalType),
                        HardCodingMsgType.ANM_ONUPORT_VOICE_CMD, "TW0101", dataBean, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, true, false);
            }

            // Overwrites the code from the second write, so the result of that write is only
            // printed, not returned.
            errorCode = readUsedPhone(errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
        }
        return errorCode;
    }

    /**
     * 合并单个E1端口数据后下发E1数据
     *
     * @param dataBean
     *            E1端口数据
     */
    public ErrorCode saveE1Data(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {

        // Merges one E1 port into a clone of e1Data and writes the full set, using the same
        // ascending-key rebuild as the voice ports.
        BaseDataBean newServiceData = (BaseDataBean) e1Data.clone();

        if (dataBean instanceof E1ServicePort_5516) {
            E1ServicePort_5516 newPortData = (E1ServicePort_5516) dataBean;
            int portNo = newPortData.onuEndE1NO;
            E1ServiceData_5516 e1NewDatas = (E1ServiceData_5516) newServiceData;
            List<E1ServicePort_5516> lstNewPorts = new ArrayList<E1ServicePort_5516>();
            for (Map.Entry<Integer, BaseDataBean> entry : mapE1PortData.entrySet()) {
                E1ServicePort_5516 portData = (E1ServicePort_5516) entry.getValue();
                // For this type, the entry for portNo is always replaced; there is no removal
                // marker.
                if (entry.getKey() == portNo) {
                    portData = newPortData;
                }
                lstNewPorts.add(portData);
            }
            // New port numbers are appended after all existing ports, whatever their number.
            if (!mapE1PortData.containsKey(portNo)) {
                lstNewPorts.add(newPortData);
            }
            e1NewDatas.onuEndE1Number = (short) lstNewPorts.size();
            e1NewDatas.ports = new E1ServicePort_5516[lstNewPorts.size()];
            lstNewPorts.toArray(e1NewDatas.ports);
        } else
            if (dataBean instanceof E1ServicePort_5116) {
                E1ServicePort_5116 newPortData = (E1ServicePort_5116) dataBean;
                int portNo = newPortData.onuEndE1NO;
                E1ServiceData_5116 e1NewDatas = (E1ServiceData_5116) newServiceData;
                List<E1ServicePort_5116> lstNewPorts = new ArrayList<E1ServicePort_5116>();
                for (Map.Entry<Integer, BaseDataBean> entry : mapE1PortData.entrySet()) {
                    E1ServicePort_5116 portData = (E1ServicePort_5116) entry.getValue();
                    if (entry.getKey() == portNo) {
                        // localeEndE1NO and tdmCardSlotNO both -1 removes an existing port from
                        // the list. Only one of them being -1 still replaces the port.
                        if ((newPortData.localeEndE1NO == -1) && (newPortData.tdmCardSlotNO == -1)) {
                            continue;
                        }
                        portData = newPortData;
                    }
                    lstNewPorts.add(portData);
                }
                if (!mapE1PortData.containsKey(portNo)) {
                    lstNewPorts.add(newPortData);
                }
                e1NewDatas.onuEndE1Number = (short) lstNewPorts.size();
                e1NewDatas.ports = new E1ServicePort_5116[lstNewPorts.size()];
                lstNewPorts.toArray(e1NewDatas.ports);
            }
        return saveE1DataAll(newServiceData, errorMessage);
    }

    /**
     * 下发E1数据
     *
     * @param dataBean
     *            E1各端口数据
     */
    public ErrorCode saveE1DataAll(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {
        // The permission check comes before the write. Code 902100 is used both here and for the
        // client info below.
        if (!CurrentUser.isHasDevPermission(902100, neType, ontBean.getNeId())) {
            return UserManager.getNoPermissionErrorCode();
        }
        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(902100);

        String operName = bundle.getString("E1");
        printBeginWriteMsg(operName, isDB);
        ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB,
                E1ProtocalType.getE1CmdCodeByType(e1ProtocalType), HardCodingMsgType.ANM_ONUPORT_E1_CMD, "TW0101",
                dataBean, errorMessage);
        printErrMsg(errorCode, errorMessage, operName, isDB, false);
        // Same sequence as saveVoiceDataAll: write, read back, then write to the database when the
        // first write was not. There is no user count check and no used-phone read.
        if ((errorCode.getType() == 0) && ErrorCodeUtil.isSuccess(errorMessage)) {
            errorCode = readE1Data(business, errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // Here the result of the database write is what the method returns.
            if (!isDB) {
                printBeginWriteMsg(operName, true);
                errorCode = businessHelper.write(clientInfoBean, business, true,
                        E1ProtocalType.getE1CmdCodeByType(e1ProtocalType),
                        HardCodingMsgType.ANM_ONUPORT_E1_CMD, "TW0101", dataBean, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, true, false);
            }
        }
        return errorCode;
    }

}
