package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.V5NGNUplinkPhoneNumberData;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IObjectService2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import org.openide.util.Lookup;

import lanmeza.onuport.CATVServiceData_5116;
import lanmeza.onuport.CATVServiceData_5516;
import lanmeza.onuport.CATVServiceData_5516_V4;
import lanmeza.onuport.LocalendServiceVlanDataItem_5116;
import lanmeza.onuport.LocalendServiceVlanDataItem_5516;
import lanmeza.onuport.LocalendServiceVlanDataItem_5516_V4;
import lanmeza.onuport.LocalendServiceVlanData_5116;
import lanmeza.onuport.LocalendServiceVlanData_5516;
import lanmeza.onuport.LocalendServiceVlanData_5516_V4;
import lanmeza.onuport.NGNUserDataItem;
import lanmeza.onuport.NGNUserDataItemV4;
import lanmeza.onuport.NGNUserDataPortItemV4;
import lanmeza.onuport.NGNUserData_5116;
import lanmeza.onuport.NGNUserData_5516;
import lanmeza.onuport.NGNUserData_5516_V4;
import lanmeza.onuport.V5UplinkedVoiceItem;
import lanmeza.onuport.V5UplinkedVoiceServiceData;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

/**
 * Description: The class has relationship to business bean.<br />
 */
public class ONUBizDataProvider extends AbstractDataProvider {

    private static final int CMD_CODE_VLAN;

    private static final int CMD_CODE_VLAN_V4;

    private static final int CMD_CODE_VLAN_5116;

    private static final int CMD_CODE_NGNV1;

    private static final int CMD_CODE_NGNV0;

    private static final int CMD_CODE_NGNV_V4;

    private static final int CMD_CODE_NGN_5116;

    private static final int CMD_CODE_V5;

    protected IExtraBusinessHelper businessHelper =
            Lookup.getDefault().lookup(IExtraBusinessHelper.class);

    protected OntBean ontBean;

    protected boolean isDB = false;

    protected int neType;

    private ResourceBundle bundle = ResourceManager.getBundle(ONUBizDataProvider.class);

    private List<PortBean> lstVoicePorts = new ArrayList<PortBean>();

    private BaseDataBean voiceData;

    private BaseDataBean catvData;

    private LANProtocalType lanProtocalType;

    private VoiceProtocalType voiceProtocalType;

    private CATVProtocalType catvProtocalType;

    private Map<Long, NGNUserDataItem> mapVoiceUserIndexNGN;

    private Map<Long, NGNUserDataItemV4> mapVoiceUserIndexNGNV4;

    private Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5;

    private Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex;

    /**
     * Maps the service name to its VLAN range as "start-end".
     */
    private Map<String, String> mapVlanIdRange;

    /**
     * Maps the service name and index pair to its VLAN range, filled only for the V4 layout.
     */
    private Map<NameValue, String> mapVlanIdRangeV4;

    /**
     * Maps the V4 service index to its service type.
     */
    private Map<Integer, Short> mapVlanIdTypeV4;

    private Vector<NameValue> vecQinQTmplate = new Vector<NameValue>();

    /**
     * Keyed by port number. The TreeMap keeps ports in ascending order.
     */
    private Map<Integer, BaseDataBean> mapVoicePortData = new TreeMap<Integer, BaseDataBean>();

    /**
     * Filled only for NE types 99 and 103.
     */
    private Map<String, Object[]> qinqVlanMap = new HashMap<String, Object[]>();

    private IObjectService2 objectService;

    private boolean rmsStateEnable = false;

    private BaseDataBean devVoiceData;

    /**
     * Description: read voice data.<br />
     * 
     * @param business
     * @param errorMessage
     * @return ErrorCode
     */
    private ErrorCode readVoiceData(BusinessBean business, ConfigErrorMessage errorMessage) {
        // Cleared before the read, so a failed read leaves no ports from an earlier call behind.
        mapVoicePortData.clear();
        if (voiceProtocalType == VoiceProtocalType.TYPE_AN5516) {

            voiceData = new VoiceServiceData_5516();

            ((VoiceServiceData_5516) voiceData).slotNO = Byte.valueOf(ontBean.getSlotNo() + "");
            ((VoiceServiceData_5516) voiceData).ponNo = Short.valueOf(ontBean.getPonId() + "");
            ((VoiceServiceData_5516) voiceData).onuNO = Short.valueOf(ontBean.getGrantNo() + "");

        } else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116) {

            voiceData = new VoiceServiceData_5116();

            ((VoiceServiceData_5116) voiceData).slotNO = Byte.valueOf(ontBean.getSlotNo() + "");
            ((VoiceServiceData_5116) voiceData).onuNO = (short) ontBean.getGrantNo();

        } else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116_UnQinQ) {
            voiceData = new VoiceServiceData_5116UnQinQ();
            ((VoiceServiceData_5116UnQinQ) voiceData).slotNO = Byte.valueOf(ontBean.getSlotNo()
                    + "");
            ((VoiceServiceData_5116UnQinQ) voiceData).onuNO = (short) ontBean.getGrantNo();
        }

        String operName = bundle.getString("Voice");

        printBeginReadMsg(operName, isDB);

        ErrorCode errorCode =
                businessHelper.read((ClientInfoFactory.create(901000)), business, isDB,
                        VoiceProtocalType.getVoiceCmdCodeByType(voiceProtocalType),
                        HardCodingMsgType.ANM_ONUPORT_VOICE_CMD, "TR0101", voiceData,
                        errorMessage);
        
        printErrMsg(errorCode, errorMessage, operName, isDB, true);

        // On failure, the ports are not rearranged and devVoiceData keeps its previous value.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }

        if (voiceData instanceof VoiceServiceData_5516
                && ((VoiceServiceData_5516) voiceData).voicePorts != null) {
            VoicePort_5516[] voicePortsTemp = new VoicePort_5516[lstVoicePorts.size()];

            for (VoicePort_5516 portData : ((VoiceServiceData_5516) voiceData).voicePorts) {
                // Ports are re-slotted so that array index equals portNO - 1, and the array has
                // one slot per known voice port. For example, with 4 known ports and the device
                // returning ports 1 and 3, the result is [p1, null, p3, null]. A port number of 0,
                // or one above the list size, throws here.
                voicePortsTemp[portData.basicInfo.portNO - 1] = portData;
                mapVoicePortData.put((int) portData.basicInfo.portNO, portData);
            }

            ((VoiceServiceData_5516) voiceData).voicePorts = voicePortsTemp;
        }

        if (voiceData instanceof VoiceServiceData_5116
                && ((VoiceServiceData_5116) voiceData).voicePorts != null) {
            VoicePort_5116[] voicePortsTemp = new VoicePort_5116[lstVoicePorts.size()];

            for (VoicePort_5116 portData : ((VoiceServiceData_5116) voiceData).voicePorts) {
                // In the 5116 layout, a port whose number falls outside the array is logged and
                // skipped rather than aborting the whole read.
                try {
                    voicePortsTemp[portData.basicInfo.portNO - 1] = portData;
                    mapVoicePortData.put((int) portData.basicInfo.portNO, portData);
                } catch (Exception e) {
                    LogUtil.error(e);
                }

            }

            ((VoiceServiceData_5116) voiceData).voicePorts = voicePortsTemp;
        }

        if(voiceData instanceof VoiceServiceData_5116UnQinQ
                && ((VoiceServiceData_5116UnQinQ) voiceData).voicePorts != null){
            VoicePortCommonUnQinQ[] voicePortsTemp = new VoicePortCommonUnQinQ[lstVoicePorts.size()];
            
            for(VoicePortCommonUnQinQ portData : ((VoiceServiceData_5116UnQinQ) voiceData).voicePorts){
                voicePortsTemp[portData.portNO - 1] = portData;
                mapVoicePortData.put((int) portData.portNO, portData);
            }
            
            ((VoiceServiceData_5116UnQinQ) voiceData).voicePorts = voicePortsTemp;
        }
        
        // devVoiceData holds the last voice data read with isDB false, and reads with isDB true
        // leave it unchanged.
        if (!isDB) {
            devVoiceData = voiceData;
        }

        return errorCode;
    }

    /**
     * Description: read CATV data.<br />
     * 
     * @param business
     * @param errorMessage
     * @return ErrorCode
     */
    private ErrorCode readCATVData(BusinessBean business, ConfigErrorMessage errorMessage) {

        int hasCapability = 0;

        DeviceCapabilityBean cap = (DeviceCapabilityBean) objectService.getData(DeviceCapabilityBean.class);

        if (cap != null && cap.getCapability() != null) {
            hasCapability = cap.getCapability().getCatvServiceVersion();
        }

        if (catvProtocalType == CATVProtocalType.TYPE_AN5516) {

            // Only CATV service version 1 selects the V4 layout. Missing capability data leaves
            // the value at 0, which selects the older layout.
            if (hasCapability == 1) {
                catvData = new CATVServiceData_5516_V4();
                ((CATVServiceData_5516_V4) catvData).slotNO = Byte.valueOf(ontBean.getSlotNo()
                        + "");
                ((CATVServiceData_5516_V4) catvData).ponNo = Short.valueOf(ontBean.getPonId() + "");
                ((CATVServiceData_5516_V4) catvData).onuNO = Short.valueOf(ontBean.getGrantNo()
                        + "");
            } else {
                catvData = new CATVServiceData_5516();
                ((CATVServiceData_5516) catvData).slotNO = Byte.valueOf(ontBean.getSlotNo() + "");
                ((CATVServiceData_5516) catvData).ponNo = Short.valueOf(ontBean.getPonId() + "");
                ((CATVServiceData_5516) catvData).onuNO = Short.valueOf(ontBean.getGrantNo() + "");
            }
        } else if (catvProtocalType == CATVProtocalType.TYPE_AN5116) {

            catvData = new CATVServiceData_5116();

            ((CATVServiceData_5116) catvData).slotNO = Byte.valueOf(ontBean.getSlotNo() + "");
            ((CATVServiceData_5116) catvData).onuNO = (short) ontBean.getGrantNo();
        }

        String operName = bundle.getString("Catv");

        printBeginReadMsg(operName, isDB);

        ErrorCode errorCode =
                businessHelper.read((ClientInfoFactory.create(903000)), business, isDB,
                        CATVProtocalType.getCATVCmdCodeByType(catvProtocalType),
                        HardCodingMsgType.ANM_ONUPORT_CATV_CMD, "TR0101", catvData,
                        errorMessage);

        printErrMsg(errorCode, errorMessage, operName, isDB, true);

        return errorCode;
    }

    // 读取平台的RMS开关
    public boolean isSystemRmsClose() {
        int rms = ((DeviceCapabilityBean) objectService.getData(DeviceCapabilityBean.class)).getRms();
        
        // An RMS value of 0 means the platform switch is closed.
        return rms == 0;
    }

    // 读取ONU的RMS开关
    private boolean readRmsState() {
        // This applies to the 5516 series except type 500, and it needs an ONT bean for the NE id
        // and slot.
        if (NeObjectUtil.isAN5516Series(neType)&& 500 != neType && getOntBean() != null){
            int neId = getOntBean().getNeId();

            return AnmObjectAccess.get5516RmsStateEnable(neId, getOntBean().getSlotNo());
        }
        //500和620读rms开关
        if (115 == neType && getNeBean() != null) {           
            int neId = getNeBean().getObjId();
            return AnmObjectAccess.get500620RmsStateEnable(neId);    
        }else if (115 == neType && getBoardBean() != null && !CoreUtils.isMsanBoard(getBoardBean().getBoardType())) {
        	int neId = getBoardBean().getNetId();
        	return AnmObjectAccess.get500620RmsStateEnable(neId);  
        }
        // Any other type, or missing beans, counts as disabled.
        return false;
    }       
      

    private void setRmsStateEnable() {
        // Outside this platform mode the flag is not re-read and keeps its last value, which
        // starts as false.
        if (PlatFormLoaderFilter.isBeiJingUnicomEnable()) {
            rmsStateEnable = readRmsState();
        }
    }

    public boolean isRmsStateEnable() {
        return this.rmsStateEnable;
    }

    /**
     * Description: read used phone numbers.<br />
     * 
     * @param errorMessage
     * @return ErrorCode
     */
    private ErrorCode readUsedPhone(ConfigErrorMessage errorMessage) {
        if (mapUsedUserIndex == null) {
            mapUsedUserIndex = new TreeMap<Long, V5NGNUplinkPhoneNumberData>();
        } else {
            clearMap(mapUsedUserIndex);
        }

        String operName = bundle.getString("UsedPhone");
        
        printBeginReadMsg(operName, true);

        Vector<V5NGNUplinkPhoneNumberData> vectUsed = new Vector<V5NGNUplinkPhoneNumberData>();
        
        ErrorCode errorCode = this.businessHelper.getPhoneNumberByNeID(ontBean.getNeId(), vectUsed);
        
        // The entries are collected even when the lookup reports an error.
        printErrMsg(errorCode, errorMessage, operName, true, true);
        
        // Entries with use flag 0 are dropped. A repeated phone number keeps the last entry, and
        // the TreeMap orders the entries by number.
        for (V5NGNUplinkPhoneNumberData v5NGNUplinkPhoneNumberData : vectUsed) {
            if (v5NGNUplinkPhoneNumberData.getUseFlag() == 0) {
                continue;
            }
            mapUsedUserIndex.put(v5NGNUplinkPhoneNumberData.getPhoneNum(),
                    v5NGNUplinkPhoneNumberData);
        }
        
        return errorCode;
    }

    /**
     * Description: read vlan data.<br />
     * 
     * @param errorMessage
     * @return ErrorCode
     */
    private ErrorCode readVlanData(ConfigErrorMessage errorMessage) {
        if (mapVlanIdRange == null) {
            mapVlanIdRange = new HashMap<String, String>();
        } else {
            clearMap(mapVlanIdRange);
        }

        if (mapVlanIdRangeV4 == null) {
            mapVlanIdRangeV4 = new HashMap<NameValue, String>();
        } else {
            clearMap(mapVlanIdRangeV4);
        }

        if (mapVlanIdTypeV4 == null) {
            mapVlanIdTypeV4 = new HashMap<Integer, Short>();
        } else {
            clearMap(mapVlanIdTypeV4);
        }

        BusinessBean business = createBusinessBean();
        business.setObjectID(ontBean.getNeId());

        BaseDataBean vlanData;

        int vlanCmdCode;

        // 本地业务
        boolean hasNgnCapability = true;

        DeviceCapabilityBean cap = (DeviceCapabilityBean) objectService.getData(DeviceCapabilityBean.class);

        if (cap != null && cap.getCapability() != null) {
            hasNgnCapability = cap.getCapability().getVlanVersion() == 1;
        }

        if (!isAN5516() && neType != 0) {
            vlanData = new LocalendServiceVlanData_5116();
            vlanCmdCode = CMD_CODE_VLAN_5116;
        } else {
            // With no capability data the V4 layout is assumed, and type 0 always takes this
            // branch.
            if (hasNgnCapability) {
                vlanData = new LocalendServiceVlanData_5516_V4();
                vlanCmdCode = CMD_CODE_VLAN_V4;

            } else {
                vlanData = new LocalendServiceVlanData_5516();
                vlanCmdCode = CMD_CODE_VLAN;

            }

        }

        String operName = bundle.getString("Vlan");
        
        printBeginReadMsg(operName, true);

        ErrorCode errorCode =
                businessHelper.read((ClientInfoFactory.create(0)), business, true, vlanCmdCode,
                        null, "TR0101", vlanData, errorMessage);

        // The items below are parsed whether or not the read succeeded.
        printErrMsg(errorCode, errorMessage, operName, true, true);

        if (!isAN5516() && (neType != 0)) {
            if (((LocalendServiceVlanData_5116) vlanData).items != null) {
                for (LocalendServiceVlanDataItem_5116 item : ((LocalendServiceVlanData_5116) vlanData).items) {
                    // A zero or negative bound falls back to the full range. For example, start 0
                    // and end 200 gives "1-200", and start 5 and end 0 gives "5-4085".
                    int startVlanID = item.startingVLANID > 0 ? item.startingVLANID : 1;
                    int endVlanID = item.endingVLANID > 0 ? item.endingVLANID : 4085;
                    mapVlanIdRange.put(item.getserviceName(), startVlanID + "-"
                            + endVlanID);
                }
            }

        } else {
            if (vlanData instanceof LocalendServiceVlanData_5516) {
                if (((LocalendServiceVlanData_5516) vlanData).items != null) {
                    for (LocalendServiceVlanDataItem_5516 item : ((LocalendServiceVlanData_5516) vlanData).items) {
                        int startVlanID = item.startingVLANID > 0 ? item.startingVLANID : 1;
                        int endVlanID = item.endingVLANID > 0 ? item.endingVLANID : 4085;
                        mapVlanIdRange.put(item.getserviceName(), startVlanID + "-"
                                + endVlanID);
                    }
                }
            } else if (vlanData instanceof LocalendServiceVlanData_5516_V4) {
                if (((LocalendServiceVlanData_5516_V4) vlanData).items != null) {
                    for (LocalendServiceVlanDataItem_5516_V4 it : ((LocalendServiceVlanData_5516_V4) vlanData).items) {
                        int startVlanID = it.startingVLANID > 0 ? it.startingVLANID : 1;
                        int endVlanID = it.endingVLANID > 0 ? it.endingVLANID : 4085;
                        // V4 ranges are keyed by name and index together, so two services sharing
                        // a name stay separate. The unversioned maps keep only the last service
                        // with a given name.
                        NameValue nameValue =
                                new NameValue(it.getserviceName(), String.valueOf(it.index));
                        mapVlanIdRangeV4.put(nameValue, startVlanID + "-"
                                + endVlanID);
                        mapVlanIdTypeV4.put(it.index, it.serviceType);
                    }
                }
            }
        }
        
        return errorCode;
    }

    /**
     * Description: read qinq profile.<br />
     * 
     * @param errorMessage
     * @return ErrorCode
     */
    private ErrorCode readQinQProfile(ConfigErrorMessage errorMessage) {
        int pageIndex = 1282;

        if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4) {
            pageIndex = 2899;
        }

        // Types 99 and 103 are checked after the V4 check, so their page index wins even when the
        // LAN protocol is V4.
        if (neType == 99 || neType == 103) {
            pageIndex = 1011;
        }

        vecQinQTmplate.clear();

        qinqVlanMap.clear();

        // The list always starts with an empty entry, even when the profile read fails or returns
        // nothing.
        vecQinQTmplate.add(new NameValue("", ""));

        String operName = bundle.getString("QinQProfile");
        
        printBeginReadMsg(operName, true);
        
        try {

            if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4) {
                List<NameValue[]> list = BizAnmUtil.getQinqProfileItemByNeId(ontBean.getNeId(),
                        pageIndex);

                for (NameValue[] values : list) {
                    if (values != null && values.length > 0) {
                        vecQinQTmplate.add(values[0]);
                    }
                }
            } else {
                List<Object[]> list = BizAnmUtil.getQinqProfileByNeId(ontBean.getNeId(), pageIndex);

                for (Object[] values : list) {
                    if (values != null && values.length > 0) {
                        vecQinQTmplate.add(new NameValue(values[0].toString(), values[0].toString()));

                        // The full profile row is kept only for types 99 and 103, keyed by its
                        // first column.
                        if (neType == 99
                                || neType == 103) {
                            qinqVlanMap.put(values[0].toString(), values);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        ErrorCode errorCode = new ErrorCode();
        
        printErrMsg(errorCode, errorMessage, operName, true, true);
        
        return errorCode;
    }

    /**
     * Description: read ngn & v5 info.<br />
     * 
     * @param errorMessage
     * @return ErrorCode
     */
    private ErrorCode readNGNV5Data(ConfigErrorMessage errorMessage) {
        // The three voice-user maps are created and cleared together, so checking one of them for
        // null stands for all three.
        if (mapVoiceUserIndexNGN == null) {
            mapVoiceUserIndexNGN = new TreeMap<Long, NGNUserDataItem>();
            mapVoiceUserIndexNGNV4 = new TreeMap<Long, NGNUserDataItemV4>();
            mapVoiceUserIndexV5 = new TreeMap<Long, V5UplinkedVoiceItem>();
        } else {
            clearMap(mapVoiceUserIndexNGN);
            clearMap(mapVoiceUserIndexNGNV4);
            clearMap(mapVoiceUserIndexV5);
        }

        BusinessBean business = createBusinessBean();
        business.setObjectID(ontBean.getNeId());

        BaseDataBean ngnData;
        V5UplinkedVoiceServiceData v5Data = null;
        int ngnCmdCode;

        if (voiceProtocalType == VoiceProtocalType.TYPE_AN5516) {
            ngnData = new NGNUserData_5516();

            boolean hasNgnCapability = true;

            DeviceCapabilityBean cap = (DeviceCapabilityBean) objectService.getData(DeviceCapabilityBean.class);

            // Missing capability data counts as NGN version 1.
            if (cap != null && cap.getCapability() != null) {
                hasNgnCapability = cap.getCapability().getNgnCfgVersion() == 1;
            }
            
            // Voice config version 1 takes priority over the NGN config version. The NGN version
            // is consulted only when this check fails.
            if (cap != null && cap.getCapability() != null
                    && cap.getCapability().getVoiceCfgVersion() == 1) {
                ngnCmdCode = CMD_CODE_NGNV_V4;
                ngnData = new NGNUserData_5516_V4();
            } else {
                ngnCmdCode = hasNgnCapability ? CMD_CODE_NGNV1 : CMD_CODE_NGNV0;
            }
        } else {
            ngnData = new NGNUserData_5116();
            v5Data = new V5UplinkedVoiceServiceData();

            ngnCmdCode = CMD_CODE_NGN_5116;
        }

        String operName = bundle.getString("NGN");
        
        printBeginReadMsg(operName, true);
        
        ErrorCode errorCode =
                businessHelper.read((ClientInfoFactory.create(0)), business, true, ngnCmdCode,
                        null, "TR0101", ngnData, errorMessage);
        
        printErrMsg(errorCode, errorMessage, operName, true, true);
        
        if (v5Data != null) {
            operName = bundle.getString("V5");
            
            printBeginReadMsg(operName, true);
            
            // This overwrites the NGN result, so the returned code reflects the V5 read whenever a
            // V5 read takes place.
            errorCode =
                    businessHelper.read((ClientInfoFactory.create(0)), business, true, CMD_CODE_V5,
                            null, "TR0101", v5Data, errorMessage);
            
            printErrMsg(errorCode, errorMessage, operName, true, true);
        }

        if (voiceProtocalType == VoiceProtocalType.TYPE_AN5516) {
            if (ngnData instanceof NGNUserData_5516) {
                NGNUserDataItem[] ngnRows = ((NGNUserData_5516) ngnData).items;

                if (ngnRows != null) {
                    for (NGNUserDataItem item : ngnRows) {
                        mapVoiceUserIndexNGN.put(item.telephoneNO, item);
                    }
                }
            } else if (ngnData instanceof NGNUserData_5516_V4) {
                NGNUserDataItemV4[] ngnRows = ((NGNUserData_5516_V4) ngnData).items;

                if (ngnRows != null) {
                    for (NGNUserDataItemV4 item : ngnRows) {
                        // Each V4 item is indexed once per port phone number, so one item can
                        // appear under several keys.
                        for (NGNUserDataPortItemV4 ngnUserDataPortItemV4 : item.portItems) {
                            mapVoiceUserIndexNGNV4
                                    .put(ngnUserDataPortItemV4.telephoneNo, item);
                        }
                    }
                }
            }
        } else {
            NGNUserDataItem[] ngnRows = ((NGNUserData_5116) ngnData).items;

            if (ngnRows != null) {
                for (NGNUserDataItem item : ngnRows) {
                    mapVoiceUserIndexNGN.put(item.telephoneNO, item);
                }
            }
        }

        if (v5Data != null && v5Data.items != null) {
            for (V5UplinkedVoiceItem item : v5Data.items) {
                mapVoiceUserIndexV5.put(item.telephoneNo, item);
            }
        }
        
        return errorCode;
    }

}
