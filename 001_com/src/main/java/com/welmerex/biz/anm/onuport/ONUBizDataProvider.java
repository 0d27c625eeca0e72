package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.V5NGNUplinkPhoneNumberData;
import com.welmerex.interfaces.anm.cm.IOltRegManageHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import org.openide.util.Lookup;
import lanmeza.onuport.NGNUserDataItem;
import lanmeza.onuport.NGNUserDataItemV4;
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.QinQSwitch;
import lanmeza.onuport.V5UplinkedVoiceItem;

public class ONUBizDataProvider extends AbstractDataProvider {

    /**
     * Print message interface.
     */
    public interface IMsgPrinter {
        /**
         *
         * @param type
         *              Message type.
         * @param message
         *              Message string.
         */
        void print(int type, String message);
    }

    private static final boolean OTHER_CONFIG_READ_DB = true;
    private static final int CMD_CODE_VLAN = 0x4E3;
    private static final int CMD_CODE_VLAN_V4 = 0xB50;
    private static final int CMD_CODE_VLAN_5116 = 0x297;
    private static final int CMD_CODE_NGNV1 = 0x1052;
    private static final int CMD_CODE_NGNV0 = 0xBE2;
    private static final int CMD_CODE_NGNV_V4 = 0x785;
    private static final int CMD_CODE_NGN_5116 = 0x2D3;
    private static final int CMD_CODE_V5 = 0x2D1;
    private static final int CMD_CODE_5006_FLOWRULE_20 = 0x6F7;
    private static final int CMD_CODE_5006_FLOWRULE_20_V2 = 0x77B;
    private static final int CMD_CODE_5006_FLOWRULE_30 = 0xF84;
    private static final int CMD_CODE_5006_DATA = 0x32C;
    private static final int CMD_CODE_5516_FLOWRULE_V32 = 0xD1F;
    private static final int CMD_CODE_5516_FLOWRULE_V40 = 0x784;
    private static final int CMD_CODE_FLOWRULE_5006_04P4 = 0x1091;
    private static final int CMD_CODE_FLOWRULE_5220 = 0x15A7;
    private static final int CMD_CODE_5220_DATA = 0x1246;
    private static final int MULTICAST_SERVICE_TYPE = 1;
    private static final int UNICAST_SERVICE_TYPE = 0;
    private static final int DATA_ENABLE_VAL = 1;
    private static final int MAIN_TABLE_INDEX = 0;
    private static final int ENABLE_COL = 6;
    private ResourceBundle resource = ResourceManager.getBundle(ONUBizDataProvider.class);
    private ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
    private Logger logger = Logger.getLogger(ONUBizDataProvider.class);
    protected IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
    protected IExtraBusinessHelper businessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
    protected ISpecialBusinessHelper specialBusinessHelper = Lookup.getDefault().lookup(ISpecialBusinessHelper.class);
    protected ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    protected List<PortBean> lstLanPorts = new ArrayList<>();
    protected OntBean ontBean;
    protected boolean isDB = false;
    protected int neType;
    private ResourceBundle bundle = ResourceManager.getBundle(ONUBizDataProvider.class);
    private List<PortBean> lstVoicePorts = new ArrayList<>();
    private PortBean catvPort;
    private List<PortBean> lstE1Ports = new ArrayList<>();
    private BaseDataBean lanData;
    private BaseDataBean voiceData;
    private BaseDataBean e1Data;
    private BaseDataBean catvData;
    private PortVlanData_5006 portData5006;
    private PortVlanData_10B portData10B;
    private PortVlanData_5220 portData5220;
    private NEBean neBean;
    private BoardBean boardBean;
    private LANProtocalType lanProtocalType;
    private VoiceProtocalType voiceProtocalType;
    private E1ProtocalType e1ProtocalType;
    private CATVProtocalType catvProtocalType;
    private Map<Long, NGNUserDataItem> mapVoiceUserIndexNGN;
    private Map<Long, NGNUserDataItemV4> mapVoiceUserIndexNGNV4;
    private Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5;
    private Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex;
    private Map<String, String> mapVlanIdRange;
    private Map<NameValue, String> mapVlanIdRangeV4;
    private Map<Integer, Short> mapVlanIdTypeV4;
    private Vector<NameValue> vecQinQTmplate = new Vector<>();
    private Vector<NameValue> vecFlowRule = new Vector<>();
    private Map<Integer, BaseDataBean> mapE1PortData = new TreeMap<>();
    private Map<Integer, BaseDataBean> mapVoicePortData = new TreeMap<>();
    private IMsgPrinter printer;
    private Map<String, Object[]> qinqVlanMap = new HashMap<>();
    private boolean is5116QinQSwitchOpen = true;
    private IObjectService2 objectService;
    private Map<String, Boolean> mapSlotVDSLMode;
    private IOltRegManageHelper oltRegManagerHelper = Lookup.getDefault().lookup(IOltRegManageHelper.class);
    private boolean rmsStateEnable = false;
    private BaseDataBean devLanData;
    private BaseDataBean devVoiceData;
    private PortVlanData_5006 devPortData5006;
    private PortVlanData_5220 devPortData5220;

    /**
     *
     * @param bean
     *              ONT、Board、NE OBJ.
     * @param printer
     *              Message printer.
     * @param privOperId
     *              sub permission Id.
     */
    public ONUBizDataProvider(AbstractBean bean, IMsgPrinter printer, CmdPrivOperId privOperId) {
        // Exactly one of ontBean, neBean and boardBean is set. That choice decides which branch
        // loadAllData and clearData take.
        if (bean instanceof OntBean) {
            ontBean = (OntBean) bean;
        } else if (bean instanceof NEBean) {
            neBean = (NEBean) bean;
        } else if (bean instanceof BoardBean) {
            boardBean = (BoardBean) bean;
        }
        this.printer = printer;
    }

    private boolean isEPON(OnuCapabilityTemplateBean bean) {
        return false;
    }

    /**
     * Here 1 is LAN (any of 100M/1000M, 10G or 2.5G ports), 2 is POTS, 3 is E1 and 4 is CATV. Any
     * other value returns false.
     */
    private boolean containPort(OnuCapabilityTemplateBean bean, int portBizType) {
        //首先，检查所有以太网口的速率能力
        if (portBizType == 1) {
            if (bean.getLanPort100MOr1000M() > 0) {
                return true;
            }
            if (bean.getLanPort10G() > 0) {
                return true;
            }
            if (bean.getLanPort2dot5G() > 0) {
                return true;
            }
        }
        if (portBizType == 2) {
            if (bean.getPotsPort() > 0) {
                return true;
            }
        }
        if (portBizType == 3) {
            if (bean.getE1Port() > 0) {
                return true;
            }
        }
        if (portBizType == 4) {
            if (bean.getCatvPort() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Load all data.
     * @return
     *          ErrorCode Bean.
     */
    @Override
    public ErrorCode loadAllData() {
        ErrorCode errorCode = new ErrorCode();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        // neType and the RMS state are set before branching. The ONT permission checks and the
        // function lookups depend on neType.
        neType = getNEType();
        setRmsStateEnable();
        // NE or board mode. A board is resolved to its NE through its net id. objectService is set
        // before the 909000 permission check, and flow rules and port VLANs are read only when
        // that check passes.
        if (neBean != null || boardBean != null) {
            if (boardBean != null) {
                neBean = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId()).getNEBean();
            }
            objectService = NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).getObjectService();
            if (!CurrentUser.isHasDevPermission(909000, neBean.getNeType(), neBean.getObjId())) {
                return UserManager.getNoPermissionErrorCode();
            }
            readFlowRule(errorMessage);
            readPortVlan(errorMessage);
        } else {
            // ONT mode. The function table must load before any protocol type can be looked up. If
            // it fails, the method returns before objectService is set.
            errorCode = OnuFunctionLoader.load();
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                printErrorCode(errorCode);
                return errorCode;
            }
            objectService = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getObjectService();
            int cfgVer = 0;
            DeviceCapabilityBean devCapability = (DeviceCapabilityBean) objectService.getData(DeviceCapabilityBean.class);
            if (devCapability != null && devCapability.getCapability() != null) {
                cfgVer = devCapability.getCapability().getLanPortServiceCfgVersion();
            }
            // Version 1 chooses the LAN type from the ONU capability template. Any other version,
            // including 0 when no device capability was read, uses the function table.
            if (cfgVer != 1) {
                Map<Integer, String> mapLANProtocal = OnuFunctionLoader.getFunction(neType, 1);
                for (Map.Entry<Integer, String> entry : mapLANProtocal.entrySet()) {
                    // Each function entry lists ONU types separated by commas, and the type is
                    // wrapped in commas before the search so that only whole entries match. For
                    // example, type 99 matches ",98,99,100," but not ",996,". The map key is used
                    // as an ordinal into LANProtocalType.values(), so it must be within the enum's
                    // range.
                    if (entry.getValue().contains("," + ontBean.getType() + ",")) {
                        lanProtocalType = LANProtocalType.values()[entry.getKey()];
                        break;
                    }
                }
            } else {
                IOnuCapabilitySetHelper onuCapHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
                // A type without a capability template always gets TYPE_AN5516_V4 here. A
                // templated type gets it only when the template reports at least one LAN port of
                // any speed. Otherwise lanProtocalType keeps its earlier value.
                if (onuCapHelper.isCapOnu(ontBean.getType())) {
                    OnuCapabilityTemplateBean onuCapbility = onuCapHelper.getOnuCapabilityTemplateBean(ontBean.getType());
                    if (onuCapbility != null) {
                        if (containPort(onuCapbility, 1)) {
                            lanProtocalType = LANProtocalType.TYPE_AN5516_V4;
                        }
                    }
                } else {
                    lanProtocalType = LANProtocalType.TYPE_AN5516_V4;
                }
            }
            // Type 996 overrides whatever was picked above. It is chosen by OLT family alone.
            if (ontBean.getType() == 996) {
                if (isAN5516()) {
                    lanProtocalType = LANProtocalType.TYPE_5516_07C;
                } else {
                    lanProtocalType = LANProtocalType.TYPE_5116_07C;
                }
            }
            Map<Integer, String> mapVoiceProtocal = OnuFunctionLoader.getFunction(neType, 2);
            IOnuCapabilitySetHelper onuCapHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
            if (!onuCapHelper.isCapOnu(ontBean.getType())) {
                for (Map.Entry<Integer, String> entry : mapVoiceProtocal.entrySet()) {
                    if (entry.getValue().contains("," + ontBean.getType() + ",")) {
                        voiceProtocalType = VoiceProtocalType.values()[entry.getKey()];
                        break;
                    }
                }
            } else {
                OnuCapabilityTemplateBean onuCapbility = onuCapHelper.getOnuCapabilityTemplateBean(ontBean.getType());
                if (onuCapbility != null) {
                    if (containPort(onuCapbility, 2)) {
                        voiceProtocalType = VoiceProtocalType.TYPE_AN5516;
                    }
                }
            }
            Map<Integer, String> mapE1Protocal = OnuFunctionLoader.getFunction(neType, 3);
            if (!onuCapHelper.isCapOnu(ontBean.getType())) {
                for (Map.Entry<Integer, String> entry : mapE1Protocal.entrySet()) {
                    if (entry.getValue().contains("," + ontBean.getType() + ",")) {
                        e1ProtocalType = E1ProtocalType.values()[entry.getKey()];
                        break;
                    }
                }
            } else {
                OnuCapabilityTemplateBean onuCapbility = onuCapHelper.getOnuCapabilityTemplateBean(ontBean.getType());
                if (onuCapbility != null) {
                    if (containPort(onuCapbility, 3)) {
                        e1ProtocalType = E1ProtocalType.TYPE_AN5516;
                    }
                }
            }
            // Only the CATV type is reset before matching. The catvPort placeholder logic below
            // depends on it being null when nothing matches.
            catvProtocalType = null;
            Map<Integer, String> mapCATVProtocal = OnuFunctionLoader.getFunction(neType, 4);
            if (!onuCapHelper.isCapOnu(ontBean.getType())) {
                for (Map.Entry<Integer, String> entry : mapCATVProtocal.entrySet()) {
                    if (entry.getValue().contains("," + ontBean.getType() + ",")) {
                        catvProtocalType = CATVProtocalType.values()[entry.getKey()];
                        break;
                    }
                }
            } else {
                OnuCapabilityTemplateBean onuCapbility = onuCapHelper.getOnuCapabilityTemplateBean(ontBean.getType());
                if (onuCapbility != null) {
                    if (containPort(onuCapbility, 4)) {
                        catvProtocalType = CATVProtocalType.TYPE_AN5516;
                    }
                }
            }
            if (!isAN5516()) {
                QinQSwitch qinqSwitch = new QinQSwitch();
                String operName;
                boolean isQinqReadDB = false;
                operName = bundle.getString("QinQ");
                printBeginReadMsg(operName, isQinqReadDB);
                // The QinQ switch is always read from the device, never from the database, and
                // only on non-AN5516 OLTs.
                errorCode = businessHelper.read(ClientInfoFactory.create(0), createBusinessBean(), isQinqReadDB,
                        QinQSwitch.cmdCode, HardCodingMsgType.ANM_ONUPORT_LAN_CMD, "TR0101", qinqSwitch, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, isQinqReadDB, true);
                // The switch is updated only when the read call itself succeeds. Otherwise it
                // keeps its earlier value, which starts as true. A call that succeeds but reports
                // an error message counts as closed.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                        this.is5116QinQSwitchOpen = false;
                    } else {
                        this.is5116QinQSwitchOpen = qinqSwitch.isSwitch();
                    }
                }
                System.out.println("is5116QinQSwitchOpen=" + this.is5116QinQSwitchOpen);
                // With QinQ off, only the 5116 LAN and voice types are swapped to their UnQinQ
                // variants. All other types are left as they are.
                if (!this.is5116QinQSwitchOpen) {
                    if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC) {
                        lanProtocalType = LANProtocalType.TYPE_AN5116_CTC_UnQinQ;
                    } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC) {
                        lanProtocalType = LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ;
                    } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB) {
                        lanProtocalType = LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ;
                    }
                    if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116) {
                        voiceProtocalType = VoiceProtocalType.TYPE_AN5116_UnQinQ;
                    }
                }
            }
            // The port lists are cleared because loadAllData can be called again on the same
            // provider.
            lstLanPorts.clear();
            lstE1Ports.clear();
            lstVoicePorts.clear();
            List<BoardViewBean> lstBoardView = new ArrayList<>();
            errorCode = dataModel.getBoardViews(ontBean.getType(), lstBoardView);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                printErrorCode(errorCode);
                return errorCode;
            }
            List<PortBean> lstTemp;
            // An ONU type with no board view yields no ports, so every port read below is skipped.
            if (lstBoardView.isEmpty()) {
                lstTemp = new ArrayList<>();
            } else {
                lstTemp = lstBoardView.get(0).getPortBeans();
            }
            for (PortBean portBean : lstTemp) {
                // This numbering differs from containPort and getFunction: here 0 is LAN, 1 is
                // voice, 2 is CATV and 3 is E1. For CATV only the last port seen is kept.
                int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
                if (portBizType == 0) {
                    lstLanPorts.add(portBean);
                } else if (portBizType == 1) {
                    lstVoicePorts.add(portBean);
                } else if (portBizType == 3) {
                    lstE1Ports.add(portBean);
                } else if (portBizType == 2) {
                    catvPort = portBean;
                }
            }
            // A CATV type with no CATV port on the board view gets an empty placeholder port so
            // the CATV read below still runs. Types 1144, 1500 and 1501 get the placeholder only
            // when the platform filter enables it.
            if (catvProtocalType != null && catvPort == null) {
                if (ontBean.getType() != 1144 && ontBean.getType() != 1500 && ontBean.getType() != 1501) {
                    catvPort = new PortBean();
                } else if (PlatFormLoaderFilter.isThailandTrueTestEnabled()) {
                    catvPort = new PortBean();
                }
            }
            // VLAN ranges and the QinQ profile are read before the port data. NGN/V5 users and
            // used phone numbers are read only when there are voice ports and a voice type.
            readVlanData(errorMessage);
            readQinQProfile(errorMessage);
            if (!lstVoicePorts.isEmpty() && voiceProtocalType != null) {
                readNGNV5Data(errorMessage);
                readUsedPhone(errorMessage);
            }
            // These permission checks run after the shared reads. Clearing a protocol type here
            // only prevents the matching port read below.
            if (!CurrentUser.isHasDevPermission(900000, neType, ontBean.getNeId())) {
                lanProtocalType = null;
            }
            if (!CurrentUser.isHasDevPermission(901000, neType, ontBean.getNeId())) {
                voiceProtocalType = null;
            }
            if (!CurrentUser.isHasDevPermission(902000, neType, ontBean.getNeId())) {
                e1ProtocalType = null;
            }
            if (!CurrentUser.isHasDevPermission(903000, neType, ontBean.getNeId())) {
                catvProtocalType = null;
            }
            BusinessBean businessBean = createBusinessBean();
            if (!lstLanPorts.isEmpty() && (lanProtocalType != null)) {
                readLanData(businessBean, errorMessage);
                System.out.println("-------LAN Data------\n" + lanData);
            }

            if (!lstVoicePorts.isEmpty() && (voiceProtocalType != null)) {
                readVoiceData(businessBean, errorMessage);
                System.out.println("-------Voice Data------\n" + voiceData);
            }

            if (!lstE1Ports.isEmpty() && (e1ProtocalType != null)) {
                readE1Data(businessBean, errorMessage);
                System.out.println("-------E1 Data------\n" + e1Data);
            }
            if (catvPort != null && catvProtocalType != null) {
                readCATVData(businessBean, errorMessage);
                System.out.println("-------CATV------\n" + catvData);
            }
            // The returned code comes from the board view lookup. Failures of the individual port
            // reads are reported through errorMessage, not through this value.
            return errorCode;
        }
        return errorCode;
    }

    /**
     * Clear all read data.
     */
    public void clearData() {
        // In ONT mode the voice, E1 and VLAN maps are cleared. Otherwise the flow rules and the
        // VDSL mode map are cleared.
        if (ontBean != null) {
            clearMap(mapE1PortData);
            clearMap(mapUsedUserIndex);
            clearMap(mapVoicePortData);
            clearMap(mapVoiceUserIndexNGN);
            clearMap(mapVoiceUserIndexV5);
            clearMap(mapVlanIdRange);
            clearMap(mapVlanIdRangeV4);
        } else {
            vecFlowRule.clear();
            if (mapSlotVDSLMode != null) {
                mapSlotVDSLMode.clear();
            }
        }
    }

    /**
     * Several maps stay null until a read creates them, so a null map is skipped.
     */
    private void clearMap(Map map) {
        if (map == null) {
            return;
        }
        map.clear();
    }

    /**
     * Save CATV data.
     * @param businessBean
     *          CATV data bean.
     * @param errorMessage
     *          Error message bean.
     * @return
     *          ErrorCode Bean.
     */
    public ErrorCode saveCATVData(BaseDataBean businessBean, ConfigErrorMessage errorMessage) {
        String operName;
        // Permission 903100 is checked before anything is written. This needs ontBean, so it
        // applies only to a provider built from an ONT.
        if (!CurrentUser.isHasDevPermission(903100, neType, ontBean.getNeId())) {
            return UserManager.getNoPermissionErrorCode();
        }
        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(903100);
        operName = bundle.getString("Catv");
        printBeginWriteMsg(operName, isDB);
        ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB,
                CATVProtocalType.getCATVCmdCodeByType(catvProtocalType), HardCodingMsgType.ANM_ONUPORT_CATV_CMD, "TW0101", businessBean, errorMessage);
        printErrMsg(errorCode, errorMessage, operName, isDB, false);
        // The write is followed by a read-back from the device. Only if that read succeeds is the
        // same data also written to the database, and only when the first write went to the
        // device. A failed read-back returns before the database write.
        if (errorCode.getType() == 0 && ErrorCodeUtil.isSuccess(errorMessage)) {
            //下发成功以后重新读取一次确保是正确的
            errorCode = readCATVData(business, errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // Data written to the device is also written to the database.
            if (!isDB) {
                printBeginWriteMsg(operName, true);
                // The database write reuses errorMessage. When it runs, its result is the code
                // returned.
                errorCode = businessHelper.write(clientInfoBean, business, true,
                        CATVProtocalType.getCATVCmdCodeByType(catvProtocalType), HardCodingMsgType.ANM_ONUPORT_CATV_CMD, "TW0101", businessBean, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, true, false);
            }
        }
        return errorCode;
    }

}
