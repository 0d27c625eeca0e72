/*
 * Reads, caches and writes the service settings of one ONU's LAN, voice, E1 and CATV ports, or the
 * port-VLAN and flow-rule tables of an NE or one of its boards, depending on which bean the
 * constructor receives. loadAllData must run first: it picks a wire layout per service (the four
 * protocol-type enums) from the ONU type, capability templates, the DeviceCapabilityBean and the
 * QinQ switch, then reads lookup tables and each service's data into fields such as lanData and
 * voiceData. The save methods clone that cached data, merge in the edited port, check license user
 * limits, write to the layer chosen by isDB, read back, and after a device write copy the result
 * into the database too. Every step reports progress and errors through the IMsgPrinter passed in.
 */
package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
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
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.openide.util.Lookup;

import lanmeza.onuport.CATVServiceData_5116;
import lanmeza.onuport.CATVServiceData_5516;
import lanmeza.onuport.CATVServiceData_5516_V4;
import lanmeza.onuport.E1ServiceData_5116;
import lanmeza.onuport.E1ServiceData_5516;
import lanmeza.onuport.E1ServicePort_5116;
import lanmeza.onuport.E1ServicePort_5516;
import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_CTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANData_5516_GPONOld;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;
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
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5116_CTC;
import lanmeza.onuport.PortBiz_5116_CTCUnQinQ;
import lanmeza.onuport.PortBiz_5116_UnCTC;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;
import lanmeza.onuport.PortBiz_5516_EPONV4;
import lanmeza.onuport.PortBiz_5516_GPONOld;
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanMainItem_10B;
import lanmeza.onuport.PortVlanMainItem_5006;
import lanmeza.onuport.PortVlanMainItem_5220;
import lanmeza.onuport.PortVlanSlotData_10B;
import lanmeza.onuport.PortVlanSlotData_5006;
import lanmeza.onuport.PortVlanSlotData_5220;
import lanmeza.onuport.PortVlanSubItem_5006;
import lanmeza.onuport.PortVlanSubItem_5220;
import lanmeza.onuport.QinQSwitch;
import lanmeza.onuport.V5UplinkedVoiceItem;
import lanmeza.onuport.V5UplinkedVoiceServiceData;
import lanmeza.onuport.VDSLPortMode;
import lanmeza.onuport.VDSLPortModeItem;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

/**
 * One instance serves one edited object. The fields below are filled by loadAllData and the read
 * methods and are replaced rather than merged on each read, so the save methods always work from
 * the most recent read of their service.
 */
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

    /**
     * Config IDs passed to businessHelper.read or write, or set on a BusinessBean. The methods
     * below choose among them by NE type or by the version fields of DeviceCapabilityBean, because
     * the same table comes in several wire layouts.
     */
    private static final int CMD_CODE_VLAN = 0x4E3;

    /**
     * Chosen by readVlanData when the NE is in the isAN5516 series and the capability VLAN version
     * is 1, or when no capability data exists at all.
     */
    private static final int CMD_CODE_VLAN_V4 = 0xB50;

    /**
     * Chosen by readVlanData whenever isAN5516() is false and neType is not 0.
     */
    private static final int CMD_CODE_VLAN_5116 = 0x297;

    /**
     * readNGNV5Data uses NGNV1 when the NGN config version is 1 or capability data is missing,
     * NGNV0 otherwise, and NGNV_V4 instead of both when the voice config version is 1.
     */
    private static final int CMD_CODE_NGNV1 = 0x1052;

    private static final int CMD_CODE_NGNV0 = 0xBE2;

    private static final int CMD_CODE_NGNV_V4 = 0x785;

    private static final int CMD_CODE_NGN_5116 = 0x2D3;

    /**
     * Read by readNGNV5Data only on the branch that is not TYPE_AN5516, right after the NGN read
     * and with the same BusinessBean.
     */
    private static final int CMD_CODE_V5 = 0x2D1;

    /**
     * Flow-rule config IDs picked by readFlowRule from the NE type; the V2 one is also used for NE
     * type 115 when the control board check in AnmTableExtraHandleUtil succeeds.
     */
    private static final int CMD_CODE_5006_FLOWRULE_20 = 0x6F7;

    private static final int CMD_CODE_5006_FLOWRULE_20_V2 = 0x77B;

    private static final int CMD_CODE_5006_FLOWRULE_30 = 0xF84;

    /**
     * Port-VLAN data command shared by the PortVlanData_5006 and PortVlanData_10B reads and
     * writes, both whole-NE and per-board.
     */
    private static final int CMD_CODE_5006_DATA = 0x32C;

    /**
     * readFlowRule picks V40 when the capability VLAN version is 1 and V32 otherwise, for NEs in
     * the 5516 series.
     */
    private static final int CMD_CODE_5516_FLOWRULE_V32 = 0xD1F;

    private static final int CMD_CODE_5516_FLOWRULE_V40 = 0x784;

    private static final int CMD_CODE_FLOWRULE_5006_04P4 = 0x1091;

    private static final int CMD_CODE_FLOWRULE_5220 = 0x15A7;

    /**
     * Port-VLAN data command for PortVlanData_5220, used only by readPortVlan5220 and the three
     * 5220 save methods.
     */
    private static final int CMD_CODE_5220_DATA = 0x1246;

    /**
     * The counting methods below compare serviceType against the literals 1 and 0 directly; these
     * constants hold the same meaning, 1 multicast and 0 unicast.
     */
    private static final int MULTICAST_SERVICE_TYPE = 1;

    private static final int UNICAST_SERVICE_TYPE = 0;

    private static final int DATA_ENABLE_VAL = 1;

    /**
     * Same positions getUserCountMap reads with literals: table 0 of the page data, column 6 of
     * each row, holds the per-port enable flag.
     */
    private static final int MAIN_TABLE_INDEX = 0;

    private static final int ENABLE_COL = 6;

    /**
     * Supplies the license failure texts ("failed", "licenseLanUserLimit" and similar) for the
     * user-count checks.
     */
    private ResourceBundle resource = ResourceManager.getBundle(ONUBizDataProvider.class);

    /**
     * License limits for the user-count checks; each check treats getLicenseMax...(false) minus
     * getLicenseMax...(true) as the number of users that may still be added.
     */
    private ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);

    private Logger logger = Logger.getLogger(ONUBizDataProvider.class);

    /**
     * Used only for getBoardViews in loadAllData, which lists the ports of the ONU type.
     */
    protected IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);


	/**
	 * Performs nearly every read and write in this class; its boolean argument selects the
	 * database (true) or the device (false).
	 */
	protected IExtraBusinessHelper businessHelper = Lookup.getDefault()
			.lookup(IExtraBusinessHelper.class);

    /**
     * Used only by checkVlanCount to test whether a voice VLAN has reached its user limit.
     */
    protected ISpecialBusinessHelper         specialBusinessHelper = Lookup
                                                                       .getDefault().lookup(ISpecialBusinessHelper.class);



    /**
     * Classifies port type IDs into business types and NE types into series; loadAllData and
     * getDefaultLanPortData depend on its answers.
     */
    protected ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /**
     * Filled by loadAllData from the first board view; its size becomes the array length when a
     * LAN data bean has no ports yet in saveLanData.
     */
    protected List<PortBean> lstLanPorts = new ArrayList<>();

    /**
     * Set only when the constructor receives an OntBean; a non-null value selects the ONU path in
     * loadAllData, clearData and createBusinessBean.
     */
    protected OntBean                        ontBean;


	/**
	 * Default false, so reads and writes go to the device until setIsDB(true) is called. It also
	 * decides whether a successful device write is followed by a second write to the database.
	 */
	protected boolean isDB = false;
// 记录当前是DB层还是DEV层

	/**
	 * 设备类型
	 */
	protected int neType;

    /**
     * Same bundle as resource; this one supplies operation names and the progress texts built by
     * the print methods.
     */
    private ResourceBundle                   bundle                = ResourceManager
                                                                       .getBundle(ONUBizDataProvider.class);

    /**
     * static data
     *
     */
    private List<PortBean> lstVoicePorts = new ArrayList<PortBean>();

    /**
     * Null unless the board view lists a port of business type 2 or loadAllData creates an empty
     * placeholder; readCATVData runs only when this is non-null.
     */
    private PortBean catvPort;

    private List<PortBean> lstE1Ports = new ArrayList<PortBean>();

	//LAN板信息
	private BaseDataBean lanData;

    /**
     * Last voice bean read. saveVoiceData clones it, so voice data must have been read by
     * loadAllData before any voice save.
     */
    private BaseDataBean                     voiceData;

	//E1板信息
	private BaseDataBean e1Data;

    /**
     * Last CATV bean read by readCATVData; saveCATVData does not merge into it but writes the
     * caller's bean whole.
     */
    private BaseDataBean catvData;


	/**
	 * Port-VLAN slots of the NE or board being edited; replaced by each readPortVlan and, after a
	 * successful save, by the merged copy that was written.
	 */
	private PortVlanData_5006 portData5006;
// PORTVLAN数据
    private PortVlanData_10B portData10B;
// PORTVLAN数据
    private PortVlanData_5220 portData5220;
// PORTVLAN数据
    private NEBean neBean;


	// 根据管理对象获取到的单板
	private BoardBean boardBean;

    /**
     * 协议类型
     */
    private LANProtocalType lanProtocalType;

    /**
     * A null layout hides that service: loadAllData leaves it null when no mapping matches the ONU
     * type, and clears it when the user lacks read permission.
     */
    private VoiceProtocalType                voiceProtocalType;

    private E1ProtocalType                   e1ProtocalType;

	//Catv类型
	private CATVProtocalType  catvProtocalType;


    /**
     * Telephone number to NGN row, filled by readNGNV5Data for the older NGN layouts.
     */
    private Map<Long, NGNUserDataItem> mapVoiceUserIndexNGN;

    /**
     * Telephone number of each port item to its parent row, so one V4 row appears under several
     * keys when it has several port items.
     */
    private Map<Long, NGNUserDataItemV4> mapVoiceUserIndexNGNV4;

    /**
     * Telephone number to V5 row; filled only on the voice path that is not TYPE_AN5516, which is
     * the only one that reads V5 data.
     */
    private Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5;

    /**
     * Phone numbers marked in use (useFlag not 0) for the whole NE, rebuilt by readUsedPhone after
     * each successful voice write.
     */
    private Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex;


    /**
     * Service name to a "start-end" VLAN text such as "100-4085"; filled by readVlanData for every
     * layout except the V4 one.
     */
    private Map<String, String> mapVlanIdRange;


    /**
     * V4 variant keyed by service name plus index, so two entries with the same name but different
     * indexes are both kept.
     */
    private Map<NameValue, String> mapVlanIdRangeV4;


    /**
     * V4 service index to its serviceType, filled in the same loop as mapVlanIdRangeV4.
     */
    private Map<Integer, Short> mapVlanIdTypeV4;



    /**
     * for 5116 qinq
     */
    private Vector<NameValue> vecQinQTmplate = new Vector<NameValue>();


    /**
     * for v4 flowrule
     */
    private Vector<NameValue> vecFlowRule = new Vector<NameValue>();


    /**
     * TreeMap keyed by ONU-side E1 port number, so saveE1Data rebuilds the port array in ascending
     * port order.
     */
    private Map<Integer, BaseDataBean> mapE1PortData           = new TreeMap<Integer, BaseDataBean>();


    /**
     * TreeMap keyed by voice port number; the presence of a key is what isVoicePortUsed reports
     * and what saveVoiceData merges against.
     */
    private Map<Integer, BaseDataBean> mapVoicePortData = new TreeMap<Integer, BaseDataBean>();

    /**
     * Receives every message; type 0 is a success line, 1 a progress line and 2 an error line, as
     * used by the print methods below.
     */
    private IMsgPrinter                      printer;


    /**
     * Whole QinQ profile rows keyed by profile name; filled only when neType is 99 or 103.
     */
    private Map<String, Object[]> qinqVlanMap = new HashMap<String, Object[]>();



    /**
     * 5116 QinQ 设备实际开关状态(qinq 和qinq_trans)
     */
    private boolean is5116QinQSwitchOpen = true;

	// PortVlan管理
	private IObjectService2 objectService;


    /**
     * Built lazily by is20ATMMode with keys "slot_port", for example "3_12"; clearData empties it
     * but leaves it non-null.
     */
    private Map<String, Boolean> mapSlotVDSLMode;

    private IOltRegManageHelper oltRegManagerHelper = Lookup.getDefault().lookup(IOltRegManageHelper.class);

    /**
     * Stays false unless the platform filter checked in setRmsStateEnable is on.
     */
    private boolean rmsStateEnable = false;

	/**
	 * Last LAN data read from the device (isDB false); checkLANUserCount measures added users
	 * against it, and before any device read it is null and counts as zero users.
	 */
	private BaseDataBean devLanData;


    /**
     * <p>
     * 设备上的语音参数
     * </p>
     *
     */
    private BaseDataBean devVoiceData;


    /**
     * <p>
     * 设备上的业务
     * </p>
     *
     */
    private PortVlanData_5006 devPortData5006;


    /**
     * <p>
     * 设备上的业务
     * </p>
     *
     */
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
        // Only one of ontBean, neBean and boardBean is set here; any other bean type leaves all
        // three null, and privOperId is not stored.
        if (bean instanceof OntBean) {
            ontBean = (OntBean) bean;
        } else if (bean instanceof NEBean) {
            neBean = (NEBean) bean;
        } else if (bean instanceof BoardBean) {
            boardBean = (BoardBean) bean;
        }
        this.printer = printer;
    }


    /**
     * Returns false for any template.
     */
    private boolean isEPON(OnuCapabilityTemplateBean bean) {
        return false;
    }


    /**
     * portBizType codes here are 1 LAN (any count among the three Ethernet rate fields), 2 POTS, 3
     * E1 and 4 CATV; they differ from the codes cmProvider.getONUPortBizType returns in
     * loadAllData, where 0 is LAN. For example, a template with no 100M/1000M ports but two 10G
     * ports returns true for type 1.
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
        // This default code is what the NE and board path returns, so failures in the flow-rule or
        // port-VLAN reads appear only through the printer and errorMessage.
        ErrorCode errorCode = new ErrorCode();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        // neType must be set before the permission checks, isAN5516 and setRmsStateEnable, all of
        // which read it.
        neType = getNEType();
        setRmsStateEnable();
        if (neBean != null || boardBean != null) {
            if (boardBean != null) {
                // A board is resolved to its NE bean first, so neBean-based calls such as
                // createBusinessBean and the permission check work for boards too.
                neBean = NmWindowManager.getDefault().getNmFrame(boardBean.getNetId()).getNEBean();
            }
            objectService = NmWindowManager.getDefault().getNmFrame(neBean.getObjId()).getObjectService();
            // Without permission 909000 on this NE the method returns the no-permission code
            // before any read.
            if (!CurrentUser.isHasDevPermission(909000, neBean.getNeType(), neBean.getObjId())) {
                return UserManager.getNoPermissionErrorCode();
            }
            // Flow rules are read before the port VLANs, and both results go only to the fields
            // and the printer.
            readFlowRule(errorMessage);
            readPortVlan(errorMessage);
        } else {
            // The ONU path needs the function tables loaded first; if that fails nothing else is
            // read.
            errorCode = OnuFunctionLoader.load();
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                printErrorCode(errorCode);
                return errorCode;
            }
            objectService = NmWindowManager.getDefault().getNmFrame(ontBean.getNeId()).getObjectService();
            // cfgVer stays 0 when the capability bean or its capability is missing, which selects
            // the table lookup below.
            int cfgVer = 0;
            DeviceCapabilityBean devCapability = objectService.getData(DeviceCapabilityBean.class);
            if (devCapability != null && devCapability.getCapability() != null) {
                cfgVer = devCapability.getCapability().getLanPortServiceCfgVersion();
            }
            // Unless the LAN config version is 1, the layout is the enum constant at the position
            // given by the first map key whose value lists this ONU type. For example, key 3 with
            // value ",12,34," and ONU type 34 gives LANProtocalType.values()[3]; wrapping the type
            // in commas keeps 34 from matching 134, so stored lists must start and end with a
            // comma.
            if (cfgVer != 1) {
                Map<Integer, String> mapLANProtocal = OnuFunctionLoader.getFunction(neType, 1);
                for (Map.Entry<Integer, String> entry : mapLANProtocal.entrySet()) {
                    if (entry.getValue().contains("," + ontBean.getType() + ",")) {
                        lanProtocalType = LANProtocalType.values()[entry.getKey()];
                        break;
                    }
                }
            } else {
                // With LAN config version 1, ONU types that have a capability template get the V4
                // layout only if the template shows an Ethernet port; all other types get V4
                // unconditionally.
                IOnuCapabilitySetHelper onuCapHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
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
            // ONU type 996 overrides whatever was chosen above with one of the two 07C layouts,
            // depending on the NE series.
            if (ontBean.getType() == 996) {
                if (isAN5516()) {
                    lanProtocalType = LANProtocalType.TYPE_5516_07C;
                } else {
                    lanProtocalType = LANProtocalType.TYPE_5116_07C;
                }
            }
            // Voice, E1 and CATV branch on isCapOnu alone, not on cfgVer: template ONUs get the
            // single TYPE_AN5516 layout when the template has such ports, others use the function
            // table as LAN does.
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
            // Reset so a CATV layout from an earlier load does not survive when nothing matches
            // this time.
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
            // The QinQ switch is read from the device (isQinqReadDB false) only when isAN5516() is
            // false; the 5516 series never changes its layouts here.
            if (!isAN5516()) {
                QinQSwitch qinqSwitch = new QinQSwitch();
                String operName;
                boolean isQinqReadDB = false;
                operName = bundle.getString("QinQ");
                printBeginReadMsg(operName, isQinqReadDB);
                errorCode = businessHelper.read(ClientInfoFactory.create(0), createBusinessBean(), isQinqReadDB,
                        QinQSwitch.cmdCode, HardCodingMsgType.ANM_ONUPORT_LAN_CMD, "TR0101", qinqSwitch, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, isQinqReadDB, true);
                // When the transport succeeds, a device error message forces the switch closed,
                // otherwise the device value is taken; when the transport fails, the previous
                // value, initially true, is kept.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                        this.is5116QinQSwitchOpen = false;
                    } else {
                        this.is5116QinQSwitchOpen = qinqSwitch.isSwitch();
                    }
                }
                System.out.println("is5116QinQSwitchOpen=" + this.is5116QinQSwitchOpen);
                // A closed switch maps each QinQ LAN layout and the TYPE_AN5116 voice layout to
                // its UnQinQ counterpart; the 07C and other layouts stay as they are.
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
            // Cleared so a second loadAllData does not append the ports twice.
            lstLanPorts.clear();
            lstE1Ports.clear();
            lstVoicePorts.clear();
            List<BoardViewBean> lstBoardView = new ArrayList<>();
            // Only the first board view of the ONU type supplies ports; an empty result leaves all
            // three lists empty, so no service data is read below.
            errorCode = dataModel.getBoardViews(ontBean.getType(), lstBoardView);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                printErrorCode(errorCode);
                return errorCode;
            }
            List<PortBean> lstTemp;
            if (lstBoardView.isEmpty()) {
                lstTemp = new ArrayList<>();
            } else {
                lstTemp = lstBoardView.get(0).getPortBeans();
            }
            for (PortBean portBean : lstTemp) {
                // getONUPortBizType codes are 0 LAN, 1 voice, 3 E1 and 2 CATV; if several CATV
                // ports exist only the last is kept.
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
            // A CATV layout with no CATV port listed still gets an empty placeholder port so
            // readCATVData runs, except for ONU types 1144, 1500 and 1501, which get it only when
            // the platform filter tested here is on.
            if (catvProtocalType != null && catvPort == null) {
                if (ontBean.getType() != 1144 && ontBean.getType() != 1500 && ontBean.getType() != 1501) {
                    catvPort = new PortBean();
                } else if (PlatFormLoaderFilter.isThailandTrueTestEnabled()) {
                    catvPort = new PortBean();
                }
            }
            // VLAN ranges and QinQ profiles are read before the permission trimming below, so they
            // load even when a service is then hidden.
            readVlanData(errorMessage);
            readQinQProfile(errorMessage);
            // NGN/V5 numbers and the used-phone list are needed only when there are voice ports
            // and a voice layout.
            if (!lstVoicePorts.isEmpty() && voiceProtocalType != null) {
                readNGNV5Data(errorMessage);
                readUsedPhone(errorMessage);
            }
            // Lacking read permission clears the layout, which both skips that service's read
            // below and makes its getter report null to callers.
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
            // One BusinessBean addressed to the ONT is shared by all four service reads.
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
            // Returns the board-view result; failures of individual service reads appear only
            // through the printer and errorMessage.
            return errorCode;
        }
        return errorCode;
    }


    /**
     * Clear all read data.
     */
    public void clearData() {
        // The ONU path empties its lookup maps; the NE and board path empties the flow-rule list
        // and the VDSL mode cache, which is left empty but non-null so is20ATMMode answers false
        // for every port until a new instance is made.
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
     * Tolerates null because most maps are created lazily by the read methods.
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
        // Permission 903100 is checked before anything is printed or written, and the same ID goes
        // into the client info below.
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
        // A write counts as done only when the transport code type is 0 and errorMessage holds no
        // object errors; only then is the data read back.
        if (errorCode.getType() == 0 && ErrorCodeUtil.isSuccess(errorMessage)) {
            //下发成功以后重新读取一次确保是正确的
            errorCode = readCATVData(business, errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // Data written to the device is also written to the database.
            if (!isDB) {
                // The database copy writes the caller's bean, not the bean just read back.
                printBeginWriteMsg(operName, true);
                errorCode = businessHelper.write(clientInfoBean, business, true,
                        CATVProtocalType.getCATVCmdCodeByType(catvProtocalType), HardCodingMsgType.ANM_ONUPORT_CATV_CMD, "TW0101", businessBean, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, true, false);
            }
        }
        return errorCode;
    }


    /**
     * Clones the cached lanData and replaces the edited port in the clone, then writes the whole
     * LAN table. lanData must already hold the layout of dataBean, otherwise the cast in the
     * matching branch throws; a dataBean matching no branch writes the unchanged clone.
     */
    public ErrorCode saveLanData(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {
        //找到这个端口对应的端口号在netcom中进行针对端口号的数组赋值
        BaseDataBean newServiceData = (BaseDataBean) lanData.clone();
        if (dataBean instanceof LANPortSrv_5516_GPONOld) {
            LANPortSrv_5516_GPONOld newPortData = (LANPortSrv_5516_GPONOld) dataBean;
            LANData_5516_GPONOld lanNewDatas = (LANData_5516_GPONOld) newServiceData;
            // An empty or missing port array is first filled with one default entry per port in
            // lstLanPorts, numbered 1 to n. For example, with 4 LAN ports and port 3 edited, a
            // 4-entry array is built and index 2 is replaced.
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_GPONOld[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_GPONOld();
                    // Port numbers pass through a byte cast, so numbers above 127 would turn
                    // negative.
                    lanNewDatas.portSvrs[i].portNO = (short) ((byte) (i + 1));
                }
            }
            // portNO is used as a 1-based index, so the edited port number must lie between 1 and
            // the array length.
            lanNewDatas.portSvrs[newPortData.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONUnCTCB) {
            LANPortSrv_5516_EPONUnCTCB newPortData = (LANPortSrv_5516_EPONUnCTCB) dataBean;
            LANData_5516_EPONUnCTCB lanNewDatas = (LANData_5516_EPONUnCTCB) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONUnCTCB[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONUnCTCB();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONUnCTC) {
            LANPortSrv_5516_EPONUnCTC newPortData = (LANPortSrv_5516_EPONUnCTC) dataBean;
            LANData_5516_EPONUnCTC lanNewDatas = (LANData_5516_EPONUnCTC) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONUnCTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONUnCTC();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONCTC) {
            LANPortSrv_5516_EPONCTC newPortData = (LANPortSrv_5516_EPONCTC) dataBean;
            LANData_5516_EPONCTC lanNewDatas = (LANData_5516_EPONCTC) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONCTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONCTC();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_UnCTC) {
            LANPortSrv_5116_UnCTC newPortData = (LANPortSrv_5116_UnCTC) dataBean;
            LANData_5116_UnCTC lanNewDatas = (LANData_5116_UnCTC) newServiceData;
            // The five branches in this style test only the length, so portSrvs must be non-null
            // for these layouts.
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_UnCTC();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_CTC) {
            LANPortSrv_5116_CTC newPortData = (LANPortSrv_5116_CTC) dataBean;
            LANData_5116_CTC lanNewDatas = (LANData_5116_CTC) newServiceData;
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_CTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_CTC();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_UnCTCB) {
            LANPortSrv_5116_UnCTCB newPortData = (LANPortSrv_5116_UnCTCB) dataBean;
            LANData_5116_UnCTCB lanNewDatas = (LANData_5116_UnCTCB) newServiceData;
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTCB[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_UnCTCB();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_07C) {
            LANPortSrv_5116_07C newPortData = (LANPortSrv_5116_07C) dataBean;
            LANData_5116_07C lanNewDatas = (LANData_5116_07C) newServiceData;
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_07C[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_07C();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_07C) {
            LANPortSrv_5516_07C newPortData = (LANPortSrv_5516_07C) dataBean;
            LANData_5516_07C lanNewDatas = (LANData_5516_07C) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_07C[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_07C();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONV4) {
            LANPortSrv_5516_EPONV4 newPortData = (LANPortSrv_5516_EPONV4) dataBean;
            LANData_5516_EPONV4 lanNewDatas = (LANData_5516_EPONV4) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONV4[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONV4();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (short) ((byte) (i + 1));
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_UnCTCUnQinQ) {
            LANPortSrv_5116_UnCTCUnQinQ newPortData = (LANPortSrv_5116_UnCTCUnQinQ) dataBean;
            LANData_5116_UnCTCUnQinQ lanNewDatas = (LANData_5116_UnCTCUnQinQ) newServiceData;
            // The UnQinQ layouts hold only configured ports, so the merge goes through a TreeMap
            // keyed by port number. For example, existing ports {1, 4} with port 2 edited become
            // {1, 2, 4} and numberOfLANPort 3; editing port 4 replaces it and keeps 2 ports.
            Map<Integer, BaseDataBean> mapLanPortData = new TreeMap<Integer, BaseDataBean>();
            if (lanNewDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQ portData : lanNewDatas.portSrvs) {
                    mapLanPortData.put((int) portData.portNo, portData);
                }
            }
            mapLanPortData.put((int) newPortData.portNo, newPortData);
            lanNewDatas.numberOfLANPort = (short) mapLanPortData.size();
            lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTCUnQinQ[mapLanPortData.size()];
            mapLanPortData.values().toArray(lanNewDatas.portSrvs);
        } else if (dataBean instanceof LANPortSrv_5116_CTCUnQinQ) {
            LANPortSrv_5116_CTCUnQinQ newPortData = (LANPortSrv_5116_CTCUnQinQ) dataBean;
            LANData_5116_CTCUnQinQ lanNewDatas = (LANData_5116_CTCUnQinQ) newServiceData;
            Map<Integer, BaseDataBean> mapLanPortData = new TreeMap<Integer, BaseDataBean>();
            if (lanNewDatas.portSrvs != null) {
                for (LANPortSrv_5116_CTCUnQinQ portData : lanNewDatas.portSrvs) {
                    mapLanPortData.put((int) portData.portNo, portData);
                }
            }
            mapLanPortData.put((int) newPortData.portNo, newPortData);
            lanNewDatas.numberOfLANPort = (short) mapLanPortData.size();
            lanNewDatas.portSrvs = new LANPortSrv_5116_CTCUnQinQ[mapLanPortData.size()];
            mapLanPortData.values().toArray(lanNewDatas.portSrvs);
        } else if(dataBean instanceof LANPortSrv_5116_UnCTCUnQinQB){
            LANPortSrv_5116_UnCTCUnQinQB newPortData = (LANPortSrv_5116_UnCTCUnQinQB) dataBean;
            LANData_5116_UnCTCUnQinQB lanNewDatas = (LANData_5116_UnCTCUnQinQB) newServiceData;
            Map<Integer, BaseDataBean> mapLanPortData = new TreeMap<Integer, BaseDataBean>();
            if (lanNewDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQB portData : lanNewDatas.portSrvs) {
                    mapLanPortData.put((int) portData.portNo, portData);
                }
            }
            mapLanPortData.put((int) newPortData.portNo, newPortData);
            lanNewDatas.numberOfLANPort = (short) mapLanPortData.size();
            lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTCUnQinQB[mapLanPortData.size()];
            mapLanPortData.values().toArray(lanNewDatas.portSrvs);
        }
        // The license check, database index renumbering, write and read-back all happen in
        // saveLanDataAll.
        return saveLanDataAll(newServiceData, errorMessage);
    }


    public ErrorCode saveLanDataAll(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {
        // Permission 900100 is needed to write LAN data; the same ID goes into the client info.
        if (!CurrentUser.isHasDevPermission(900100, neType,
                ontBean.getNeId())) {
            return UserManager.getNoPermissionErrorCode();
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(900100);

        String operName = bundle.getString("Lan");
        printBeginWriteMsg(operName, isDB);

        List<String> errorList = new ArrayList<String>();
        // The license check runs before any write; on refusal the messages are printed and
        // ErrorCode(0, 0L) is returned without writing, so the printed lines are the only report
        // of the refusal.
        if (!checkLANUserCount(dataBean, errorList)) {
            for (String errorStr : errorList) {
                printer.print(2, errorStr);
            }
            return new ErrorCode(0, 0L);
        }

        // Database writes first number service rows whose index is still 0, since the database has
        // no device to assign them; device writes send the indexes as given.
        if (isDB) {
            setLanData(dataBean);
        }

        ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB,
                LANProtocalType.getLANCmdCodeByType(lanProtocalType),
                HardCodingMsgType.ANM_ONUPORT_LAN_CMD, "TW0101",
                dataBean, errorMessage);
        printErrMsg(errorCode, errorMessage, operName, isDB, false);
        if (errorCode.getType() == 0 && ErrorCodeUtil.isSuccess(errorMessage)) {
            // The read-back refreshes lanData and, for device writes, devLanData, the baseline for
            // the next license check.
            errorCode = readLanData(business, errorMessage);

            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 同步保存数据库和设备,此处总是从设备同步到数据库
            if (!isDB) {
                printBeginWriteMsg(operName, true);
                // Unlike the CATV and voice saves, the database copy writes lanData, the bean just
                // read back from the device.
                errorCode = businessHelper.write(clientInfoBean, business, true,
                        LANProtocalType.getLANCmdCodeByType(lanProtocalType),
                        HardCodingMsgType.ANM_ONUPORT_LAN_CMD,
                        "TW0101", lanData, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, true, false);
            }

        }
        return errorCode;
    }


    /**
     * Walks each port of the known container layouts through setServerIndex. Any other bean,
     * including the three UnQinQ containers, is passed to setServerIndex as a whole, and since no
     * port type matches a container, it is left unchanged.
     */
    private void setLanData(BaseDataBean dataBean) {
        if (dataBean instanceof LANData_5516_GPONOld) {
            LANData_5516_GPONOld lanDatas = (LANData_5516_GPONOld) dataBean;
            LANPortSrv_5516_GPONOld[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_GPONOld lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONUnCTCB) {
            LANData_5516_EPONUnCTCB lanDatas = (LANData_5516_EPONUnCTCB) dataBean;
            LANPortSrv_5516_EPONUnCTCB[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONUnCTCB lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONUnCTC) {
            LANData_5516_EPONUnCTC lanDatas = (LANData_5516_EPONUnCTC) dataBean;
            LANPortSrv_5516_EPONUnCTC[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONUnCTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONCTC) {
            LANData_5516_EPONCTC lanDatas = (LANData_5516_EPONCTC) dataBean;
            LANPortSrv_5516_EPONCTC[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONCTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONV4) {
            LANData_5516_EPONV4 lanDatas = (LANData_5516_EPONV4) dataBean;
            LANPortSrv_5516_EPONV4[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONV4 lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_UnCTC) {
            LANData_5116_UnCTC lanDatas = (LANData_5116_UnCTC) dataBean;
            LANPortSrv_5116_UnCTC[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_UnCTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_UnCTCB) {
            LANData_5116_UnCTCB lanDatas = (LANData_5116_UnCTCB) dataBean;
            LANPortSrv_5116_UnCTCB[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_UnCTCB lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_CTC) {
            LANData_5116_CTC lanDatas = (LANData_5116_CTC) dataBean;
            LANPortSrv_5116_CTC[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_CTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_07C) {
            LANData_5116_07C lanDatas = (LANData_5116_07C) dataBean;
            LANPortSrv_5116_07C[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_07C lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_07C) {
            LANData_5516_07C lanDatas = (LANData_5516_07C) dataBean;
            LANPortSrv_5516_07C[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_07C lanport : lanports) {
                setServerIndex(lanport);
            }
        } else {
            setServerIndex(dataBean);
        }

    }



    /**
     * If any service row of the port has index 0, every row of that port is renumbered 1 to n in
     * array order, overwriting existing indexes; for example {3, 0, 5} becomes {1, 2, 3}. If no
     * row has 0 the indexes stay, and a null row array is skipped. The port types are split over
     * this method and setServerIndex1.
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
                if (serverceNo == 0) {
                    isNewData = true;
                    break;
                }
            }
            if (isNewData) {
                for (int i = 0; i < portBizs.length; i++) {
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
                    // The byte cast means a port with more than 127 rows would get negative
                    // indexes.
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
            // Port types not handled above, and anything else, go to setServerIndex1, which
            // changes nothing when no type matches.
            setServerIndex1(dataBean);
        }
    }


    /**
     * Same rule as setServerIndex for the remaining port types: one zero index renumbers the whole
     * port from 1.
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
            // The V4 port keeps its rows in biascDatas and its index is a short, unlike the byte
            // indexes of the other layouts.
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


    public ErrorCode saveVoiceData(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {

        // portNo and vlanId stay 0 when dataBean matches no branch, and VLAN 0 is then passed to
        // the count check.
        int portNo = 0;
        int vlanId = 0;
        int onuId = ontBean.getId();

        // The edited port is merged into a clone, so voiceData changes only through the read-back
        // in saveVoiceDataAll.
        BaseDataBean newServiceData = (BaseDataBean) voiceData.clone();
        if (dataBean instanceof VoicePort_5516) {
            VoicePort_5516 newPortData = (VoicePort_5516) dataBean;
            VoiceServiceData_5516 voiceNewDatas = (VoiceServiceData_5516) newServiceData;
            portNo = newPortData.basicInfo.portNO;
            vlanId = newPortData.basicInfo.signalVLANID;
            // For the VoicePort_5516 layout, a count of 0 first builds one default port per entry
            // in lstVoicePorts; otherwise the array already indexed by readVoiceData is reused and
            // slot portNo - 1 is replaced.
            if (voiceNewDatas.numOfVoicePort == 0) {
                voiceNewDatas.numOfVoicePort = (short) lstVoicePorts.size();
                voiceNewDatas.voicePorts = new VoicePort_5516[voiceNewDatas.numOfVoicePort];
                for (int i = 0; i < voiceNewDatas.voicePorts.length; i++) {
                    voiceNewDatas.voicePorts[i] = new VoicePort_5516();
                    voiceNewDatas.voicePorts[i].basicInfo.portNO = (byte) (i + 1);
                }
            }
            voiceNewDatas.voicePorts[portNo - 1] = newPortData;
        } else
            if (dataBean instanceof VoicePort_5116) {
                VoicePort_5116 newPortData = (VoicePort_5116) dataBean;
                VoiceServiceData_5116 voiceNewDatas = (VoiceServiceData_5116) newServiceData;
                portNo = newPortData.basicInfo.portNO;
                vlanId = newPortData.basicInfo.signalVLANID;
                List<VoicePort_5116> lstNewPorts = new ArrayList<VoicePort_5116>();
                // For VoicePort_5116, the port list is rebuilt from mapVoicePortData in ascending
                // port order; the edited port replaces its entry, and bEchoCancel -1, the marker
                // getDefaultVoicePortData sets, drops that port instead. For example, ports {1, 2,
                // 3} with port 2 set to -1 become {1, 3}.
                for (Map.Entry<Integer, BaseDataBean> entry : mapVoicePortData.entrySet()) {
                    VoicePort_5116 portData = (VoicePort_5116) entry.getValue();
                    if (entry.getKey() == portNo) {

                        if (newPortData.basicInfo.bEchoCancel == -1) {
                            continue;
                        }
                        portData = newPortData;
                    }
                    lstNewPorts.add(portData);
                }
                // A port not yet in the map is appended after the sorted entries, even with the -1
                // marker: ports {1, 3} plus a new port 2 are written in the order 1, 3, 2.
                if (!mapVoicePortData.containsKey(portNo)) {
                    lstNewPorts.add(newPortData);
                }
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
        // Only when the platform enables the voice VLAN user limit is the VLAN count checked;
        // resultMap starts with false for vlanId and is filled by the check.
        boolean isVoiceVlanUserCountLimit = PlatFormLoaderFilter.isVoiceVlanUserCountLimit();
        if (isVoiceVlanUserCountLimit) {
            ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);

            boolean isUpperLimitNum = false;
            Map<Integer, Boolean> resultMap = new HashMap<Integer, Boolean>();
            resultMap.put(vlanId, isUpperLimitNum);
            ErrorCode errorCode = checkVlanCount(clientInfoBean, vlanId, onuId, ontBean.getNeId(), resultMap);
            isUpperLimitNum = resultMap.get(vlanId);
            // The save is abandoned only when the limit is reached and the user did not confirm; a
            // confirmed dialog makes checkVlanCount return null and the save goes on.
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
        // The helper must leave a value for vlanId in resultMap, since it is unboxed on the next
        // line.
        ErrorCode errorCode = specialBusinessHelper.checkOnuVoiceVlanCount(clientInfoBean, vlanId, onuId, neId,
                resultMap);
        boolean isUpperLimitNum = resultMap.get(vlanId);
        if (isUpperLimitNum) {
            String msg = String.format(bundle.getString("msg.vlan.upperLimitNumber"), Integer.valueOf(vlanId));
            int confirmOption = JideOptionPaneFactory.createConfirmDialog(msg);
            // Any answer other than YES, including closing the dialog, returns the helper's error
            // code, which stops the save.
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
        // Permission 901100 guards voice writes; the same ID goes into the client info.
        if (!CurrentUser.isHasDevPermission(901100, neType, ontBean.getNeId())) {
            return UserManager.getNoPermissionErrorCode();
        }
        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(901100);
        String operName = bundle.getString("Voice");
        printBeginWriteMsg(operName, isDB);
        List<String> errorList = new ArrayList<String>();
        // The VOIP license check compares this data against devVoiceData, the last device read; on
        // refusal nothing is written and ErrorCode(0, 0L) is returned.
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
        if ((errorCode.getType() == 0) && ErrorCodeUtil.isSuccess(errorMessage)) {
            // The read-back rebuilds voiceData and mapVoicePortData, so the next merge starts from
            // what the device now holds.
            errorCode = readVoiceData(business, errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            if (!isDB) {
                printBeginWriteMsg(operName, true);
                // The database copy writes the caller's bean, not the refreshed voiceData.
                errorCode = businessHelper.write(clientInfoBean, business, true,
                        VoiceProtocalType.getVoiceCmdCodeByType(voiceProtocalType),
                        HardCodingMsgType.ANM_ONUPORT_VOICE_CMD, "TW0101", dataBean, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, true, false);
            }

            // After every successful write the used-phone map is rebuilt from the database, so
            // getMapUsedUserIndex matches the numbers just written.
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

        // Merges one E1 port into a clone of e1Data with the same TreeMap rebuild as the voice
        // save: ports come out in ascending order and a new port is appended at the end.
        BaseDataBean newServiceData = (BaseDataBean) e1Data.clone();

        if (dataBean instanceof E1ServicePort_5516) {
            E1ServicePort_5516 newPortData = (E1ServicePort_5516) dataBean;
            int portNo = newPortData.onuEndE1NO;
            E1ServiceData_5516 e1NewDatas = (E1ServiceData_5516) newServiceData;
            List<E1ServicePort_5516> lstNewPorts = new ArrayList<E1ServicePort_5516>();
            for (Map.Entry<Integer, BaseDataBean> entry : mapE1PortData.entrySet()) {
                E1ServicePort_5516 portData = (E1ServicePort_5516) entry.getValue();
                // For E1ServicePort_5516 there is no drop marker; the edited port always replaces
                // or joins the list.
                if (entry.getKey() == portNo) {
                    portData = newPortData;
                }
                lstNewPorts.add(portData);
            }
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
                        // For E1ServicePort_5116, a port whose localeEndE1NO and tdmCardSlotNO are
                        // both -1 is dropped; getDefaultE1PortData sets both to (byte) 0xff, which
                        // is -1, so an untouched default port is removed rather than written.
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
        // Permission 902100 guards E1 writes; unlike LAN and voice there is no license user check.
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
        if ((errorCode.getType() == 0) && ErrorCodeUtil.isSuccess(errorMessage)) {
            // The read-back rebuilds e1Data and mapE1PortData before the database copy of the
            // caller's bean.
            errorCode = readE1Data(business, errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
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




    /**
     * Writes all edited port-VLAN slots of a PortVlanData_5006 NE. Permission 909100 on the NE is
     * required, and the refusal is printed as well as returned.
     */
    public ErrorCode savePortVlan(Vector<PortVlanSlotData_5006> vecSlotData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);

        // Edited slots are keyed "slot_port", for example "3_12"; only slots already present in
        // portData5006 are replaced, so an edited slot absent from the cache is not written.
        Map<String, PortVlanSlotData_5006> mapNew =
                new HashMap<String, PortVlanSlotData_5006>(vecSlotData.size());
        for (PortVlanSlotData_5006 pData : vecSlotData) {
            mapNew.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        PortVlanData_5006 newServiceData = (PortVlanData_5006) portData5006
                .clone();
        for (int i = 0; i < newServiceData.objectItem; i++) {
            PortVlanSlotData_5006 pData = newServiceData.slots[i];
            PortVlanSlotData_5006 pNewData =
                    mapNew.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                newServiceData.slots[i] = pNewData;
            }
        }
        ErrorCode errorCode;
        String operName = bundle.getString("PortVlan");
        // Database mode writes board by board; device mode first checks license user limits and
        // then writes the whole merged table to the NE.
        if (isDB) {
            errorCode = savePortVlanBDByBoard(clientInfoBean, operName,
                    newServiceData, errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            boolean canExc = checkPortUserLimit(vecSlotData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_5006_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            newServiceData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        // After a successful write the merged copy becomes the cache. For NE type 222 the database
        // is written per board at once and no read-back is done.
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData5006 = newServiceData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard(clientInfoBean, operName,
                        newServiceData, errorMessage);
            }
            // The read-back runs with isReadBack true, so a failed read restores the merged copy
            // instead of building defaults.
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                // The database copy writes the merged data, not the read-back result.
                errorCode =
                        savePortVlanBDByBoard(clientInfoBean, operName,
                                newServiceData, errorMessage);
            }
        }
        return errorCode;
    }




    /**
     * 保存选中端口VLAN
     *
     * @param selectedData
     *            选中数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */

    public ErrorCode savePortVlanSelected(
            Vector<PortVlanSlotData_5006> selectedData,
            ConfigErrorMessage errorMessage) {
        // Unlike savePortVlan, the device receives only the selected slots (devData), while the
        // database and the cache receive a full merged copy (dbData).
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);
        PortVlanData_5006 devData = new PortVlanData_5006();
        int itemCount = selectedData.size();
        devData.objectItem = itemCount;
        devData.slots = new PortVlanSlotData_5006[itemCount];
        for (int i = 0; i < itemCount; i++) {
            devData.slots[i] = selectedData.get(i);
        }

        // dbData starts from the cached table with each selected slot swapped in by its
        // "slot_port" key; selected slots not in the cache reach the device but not the database.
        PortVlanData_5006 dbData = (PortVlanData_5006) portData5006.clone();
        Map<String, PortVlanSlotData_5006> dataMap =
                new HashMap<String, PortVlanSlotData_5006>(selectedData.size());
        for (PortVlanSlotData_5006 pData : selectedData) {
            dataMap.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        for (int i = 0; i < dbData.objectItem; i++) {
            PortVlanSlotData_5006 pData = dbData.slots[i];
            PortVlanSlotData_5006 pNewData =
                    dataMap.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                dbData.slots[i] = pNewData;
            }
        }
        String operName = bundle.getString("PortVlan");
        ErrorCode errorCode;
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard(clientInfoBean, operName, dbData,
                            errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            // The license check is limited to the selected slots and runs only for device writes.
            boolean canExc = checkPortUserLimit(selectedData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_5006_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101", devData,
                            errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData5006 = dbData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard(clientInfoBean, operName, dbData,
                        errorMessage);
            }
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard(clientInfoBean, operName, dbData,
                                errorMessage);
            }
        }
        return errorCode;
    }




    /**
     * Splits the slots by slot number and writes each group to the database under its board's
     * object ID. For example, slots in slot numbers 2, 2 and 5 make two writes, with 2 entries and
     * 1 entry. Slots with no board in objectService are skipped, only the last write's result is
     * kept and printed, and null slots return a default code without printing.
     */
    private ErrorCode savePortVlanBDByBoard(ClientInfoBean clientInfoBean,
            String operName, PortVlanData_5006 newServiceData,
            ConfigErrorMessage errorMessage) {
        ErrorCode errorCode = new ErrorCode();

        if (newServiceData.slots == null) {
            return errorCode;
        }
        printBeginWriteMsg(operName, true);
        Map<Integer, Integer> mapSlot2ObjectId =
                new HashMap<Integer, Integer>(4);
        List<BoardBean> lstBoardBeans = objectService.getBoards();

        for (BoardBean currentBoard : lstBoardBeans) {
            mapSlot2ObjectId.put(currentBoard.getSlotNo(),
                    currentBoard.getObjId());
        }

        Map<Integer, List<PortVlanSlotData_5006>> mapSlot2Data =
                new HashMap<Integer, List<PortVlanSlotData_5006>>(4);
        for (PortVlanSlotData_5006 slotData : newServiceData.slots) {
            Integer slotNo = (int) slotData.slotNo;
            List<PortVlanSlotData_5006> list = mapSlot2Data.get(slotNo);
            if (list == null) {
                list = new ArrayList<PortVlanSlotData_5006>();
                mapSlot2Data.put(slotNo, list);
            }
            list.add(slotData);
        }

        for (Map.Entry<Integer, List<PortVlanSlotData_5006>> entry : mapSlot2Data
                .entrySet()) {
            Integer objID = mapSlot2ObjectId.get(entry.getKey());
            if (objID == null) {
                continue;
            }
            PortVlanData_5006 boardData = new PortVlanData_5006();
            boardData.objectItem = entry.getValue().size();
            boardData.slots = new PortVlanSlotData_5006[boardData.objectItem];
            entry.getValue().toArray(boardData.slots);
            BusinessBean businessBoard = createBusinessBean();
            businessBoard.setObjectID(objID);
            errorCode =
                    businessHelper.write(clientInfoBean, businessBoard,
                            true, CMD_CODE_5006_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            boardData, errorMessage);
        }
        printErrMsg(errorCode, errorMessage, operName, true, false);
        return errorCode;
    }




    /*
     ******************* 以下是10B系列的方法
     */

    /**
     * 保存所有端口VLAN
     *
     * @param vecSlotData
     *            所有数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */
    public ErrorCode savePortVlan10B(Vector<PortVlanSlotData_10B> vecSlotData,
            ConfigErrorMessage errorMessage) {
        // Same flow as savePortVlan for the PortVlanData_10B layout, with the same 5006 data
        // command, but with no license user check before the device write.
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);

        Map<String, PortVlanSlotData_10B> mapNew =
                new HashMap<String, PortVlanSlotData_10B>(vecSlotData.size());
        for (PortVlanSlotData_10B pData : vecSlotData) {
            mapNew.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        PortVlanData_10B newServiceData = (PortVlanData_10B) portData10B
                .clone();
        // Only slots already in portData10B are replaced; their "slot_port" keys come from slotNo
        // and portNo as in the 5006 layout.
        for (int i = 0; i < newServiceData.objectItem; i++) {
            PortVlanSlotData_10B pData = newServiceData.slots[i];
            PortVlanSlotData_10B pNewData =
                    mapNew.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                newServiceData.slots[i] = pNewData;
            }
        }
        ErrorCode errorCode;
        String operName = bundle.getString("PortVlan");
        if (isDB) {
            errorCode = savePortVlanBDByBoard10B(clientInfoBean, operName,
                    newServiceData, errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_5006_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            newServiceData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData10B = newServiceData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard10B(clientInfoBean, operName,
                        newServiceData, errorMessage);
            }
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard10B(clientInfoBean, operName,
                                newServiceData, errorMessage);
            }
        }
        return errorCode;
    }




    /**
     * 保存选中端口VLAN
     *
     * @param selectedData
     *            选中数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */

    public ErrorCode savePortVlanSelected10B(
            Vector<PortVlanSlotData_10B> selectedData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);
        // The device receives only the selected slots, while dbData is the full cached table with
        // those slots swapped in.
        PortVlanData_10B devData = new PortVlanData_10B();
        int itemCount = selectedData.size();
        devData.objectItem = itemCount;
        devData.slots = new PortVlanSlotData_10B[itemCount];
        for (int i = 0; i < itemCount; i++) {
            devData.slots[i] = selectedData.get(i);
        }

        // portData10B must have been read before this call, since it is cloned here.
        PortVlanData_10B dbData = (PortVlanData_10B) portData10B.clone();
        Map<String, PortVlanSlotData_10B> dataMap =
                new HashMap<String, PortVlanSlotData_10B>(selectedData.size());
        for (PortVlanSlotData_10B pData : selectedData) {
            dataMap.put(pData.slotNo + "_" + pData.portNo, pData);
        }
        for (int i = 0; i < dbData.objectItem; i++) {
            PortVlanSlotData_10B pData = dbData.slots[i];
            PortVlanSlotData_10B pNewData =
                    dataMap.get(pData.slotNo + "_" + pData.portNo);
            if (pNewData != null) {
                dbData.slots[i] = pNewData;
            }
        }
        ErrorCode errorCode;
        String operName = bundle.getString("PortVlan");
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard10B(clientInfoBean, operName, dbData,
                            errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_5006_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101", devData,
                            errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData10B = dbData;
            // 该网元类型直接按板卡写数据库
            if (!isDB && neBean.getNeType().intValue() == 222) {
                return savePortVlanBDByBoard10B(clientInfoBean, operName, dbData,
                        errorMessage);
            }
            errorCode = readPortVlan(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard10B(clientInfoBean, operName,
                                dbData, errorMessage);
            }
        }
        return errorCode;
    }




    /**
     * Per-board database write for the 10B layout: slots grouped by slotNo, boards found by slot
     * number, unknown slots skipped and only the last result kept.
     */
    private ErrorCode savePortVlanBDByBoard10B(ClientInfoBean clientInfoBean,
            String operName, PortVlanData_10B newServiceData,
            ConfigErrorMessage errorMessage) {
        ErrorCode errorCode = new ErrorCode();

        if (newServiceData.slots == null) {
            return errorCode;
        }
        printBeginWriteMsg(operName, true);
        Map<Integer, Integer> mapSlot2ObjectId =
                new HashMap<Integer, Integer>(4);
        List<BoardBean> lstBoardBeans = objectService.getBoards();

        for (BoardBean currentBoard : lstBoardBeans) {
            mapSlot2ObjectId.put(currentBoard.getSlotNo(),
                    currentBoard.getObjId());
        }

        Map<Integer, List<PortVlanSlotData_10B>> mapSlot2Data =
                new HashMap<Integer, List<PortVlanSlotData_10B>>(4);
        for (PortVlanSlotData_10B slotData : newServiceData.slots) {
            Integer slotNo = (int) slotData.slotNo;
            List<PortVlanSlotData_10B> list = mapSlot2Data.get(slotNo);
            if (list == null) {
                list = new ArrayList<PortVlanSlotData_10B>();
                mapSlot2Data.put(slotNo, list);
            }
            list.add(slotData);
        }

        for (Map.Entry<Integer, List<PortVlanSlotData_10B>> entry : mapSlot2Data
                .entrySet()) {
            Integer objID = mapSlot2ObjectId.get(entry.getKey());
            if (objID == null) {
                continue;
            }
            PortVlanData_10B boardData = new PortVlanData_10B();
            boardData.objectItem = entry.getValue().size();
            boardData.slots = new PortVlanSlotData_10B[boardData.objectItem];
            entry.getValue().toArray(boardData.slots);
            BusinessBean businessBoard = createBusinessBean();
            businessBoard.setObjectID(objID);
            errorCode =
                    businessHelper.write(clientInfoBean, businessBoard,
                            true, CMD_CODE_5006_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            boardData, errorMessage);
        }
        printErrMsg(errorCode, errorMessage, operName, true, false);
        return errorCode;
    }






    /******************* 以下是5220系列的方法 **********************/

    /**
     * 保存所有端口VLAN
     *
     * @param vecSlotData
     *            所有数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */
    public ErrorCode savePortVlan5220(Vector<PortVlanSlotData_5220> vecSlotData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);

        // The 5220 layout names its keys slot and port; the "slot_port" text is built the same way
        // as for the other layouts.
        Map<String, PortVlanSlotData_5220> mapNew =
                new HashMap<String, PortVlanSlotData_5220>(vecSlotData.size());
        for (PortVlanSlotData_5220 pData : vecSlotData) {
            mapNew.put(pData.slot + "_" + pData.port, pData);
        }
        PortVlanData_5220 newServiceData = (PortVlanData_5220) portData5220
                .clone();
        for (int i = 0; i < newServiceData.objectItem; i++) {
            PortVlanSlotData_5220 pData = newServiceData.slots[i];
            PortVlanSlotData_5220 pNewData =
                    mapNew.get(pData.slot + "_" + pData.port);
            if (pNewData != null) {
                newServiceData.slots[i] = pNewData;
            }
        }
        String operName = bundle.getString("PortVlan");
        ErrorCode errorCode;
        // Same database and device split as savePortVlan, using the 5220 data command and the same
        // license user check before the device write.
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard5220(clientInfoBean, operName,
                            newServiceData, errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            boolean canExc = checkPortUserLimit(vecSlotData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_5220_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101",
                            newServiceData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        // There is no special NE type here: every successful write is read back with
        // readPortVlan5220 and, for device writes, copied to the database per board.
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData5220 = newServiceData;
            errorCode = readPortVlan5220(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard5220(clientInfoBean, operName,
                                newServiceData, errorMessage);
            }
        }
        return errorCode;
    }




    /**
     * 保存选中端口VLAN
     *
     * @param selectedData
     *            选中数据
     * @param errorMessage
     *            错误反馈
     * @return 结果反馈
     */

    public ErrorCode savePortVlanSelected5220(
            Vector<PortVlanSlotData_5220> selectedData,
            ConfigErrorMessage errorMessage) {
        if (!CurrentUser.isHasDevPermission(
                909100, neBean.getNeType(), neBean.getObjId())) {
            ErrorCode errorCode = UserManager.getNoPermissionErrorCode();
            printErrorCode(errorCode);
            return errorCode;
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean =
                ClientInfoFactory.create(909100);
        // The device receives only the selected slots; dbData holds the full cached table with
        // them swapped in.
        PortVlanData_5220 devData = new PortVlanData_5220();
        int itemCount = selectedData.size();
        devData.objectItem = itemCount;
        devData.slots = new PortVlanSlotData_5220[itemCount];
        for (int i = 0; i < itemCount; i++) {
            devData.slots[i] = selectedData.get(i);
        }

        PortVlanData_5220 dbData = (PortVlanData_5220) portData5220.clone();
        Map<String, PortVlanSlotData_5220> dataMap =
                new HashMap<String, PortVlanSlotData_5220>(selectedData.size());
        for (PortVlanSlotData_5220 pData : selectedData) {
            dataMap.put(pData.slot + "_" + pData.port, pData);
        }
        for (int i = 0; i < dbData.objectItem; i++) {
            PortVlanSlotData_5220 pData = dbData.slots[i];
            PortVlanSlotData_5220 pNewData =
                    dataMap.get(pData.slot + "_" + pData.port);
            if (pNewData != null) {
                dbData.slots[i] = pNewData;
            }
        }
        String operName = bundle.getString("PortVlan");
        ErrorCode errorCode;
        if (isDB) {
            errorCode =
                    savePortVlanBDByBoard5220(clientInfoBean, operName, dbData,
                            errorMessage);
        } else {
            printBeginWriteMsg(operName, isDB);
            // 检查ONU用户限制最大值
            List<String> errorList = new ArrayList<String>();
            boolean canExc = checkPortUserLimit(selectedData, errorList);
            if (!canExc) {
                for (String errorStr : errorList) {
                    printer.print(2, errorStr);
                }
                return new ErrorCode(0, 0L);
            }

            errorCode =
                    businessHelper.write(clientInfoBean, business, isDB, CMD_CODE_5220_DATA,
                            HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                            "TW0101", devData,
                            errorMessage);
            printErrMsg(errorCode, errorMessage, operName, isDB, false);
        }
        if (errorCode.getType() == 0
                && ErrorCodeUtil.isSuccess(errorMessage)) {
            portData5220 = dbData;
            errorCode = readPortVlan5220(errorMessage, true);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 从网元获取配置直接回写
            if (!isDB) {
                errorCode =
                        savePortVlanBDByBoard5220(clientInfoBean, operName,
                                dbData, errorMessage);
            }
        }
        return errorCode;
    }

	/**
	 * Per-board database write for the 5220 layout: slots grouped by slot, unknown slots skipped,
	 * only the last write's result printed and returned.
	 */
	private ErrorCode savePortVlanBDByBoard5220(ClientInfoBean clientInfoBean, String operName, PortVlanData_5220 newServiceData, ConfigErrorMessage errorMessage){
		ErrorCode errorCode = new ErrorCode();
		if(newServiceData.slots == null){
			return errorCode;
		}
		printBeginWriteMsg(operName, true);
		Map<Integer, Integer> mapSlot2ObjectId = new HashMap<Integer, Integer>(4);
		List<BoardBean> lstBoardBeans = objectService.getBoards();
		for(BoardBean currentBoard :lstBoardBeans){
			mapSlot2ObjectId.put(currentBoard.getSlotNo(), currentBoard.getObjId());
		}
		Map<Integer, List<PortVlanSlotData_5220>> mapSlot2Data = new HashMap<Integer, List<PortVlanSlotData_5220>>(4);
		for(PortVlanSlotData_5220 slotData: newServiceData.slots){
			Integer slotNo = (int)slotData.slot;
			List<PortVlanSlotData_5220> list = mapSlot2Data.get(slotNo);
			if(list == null){
				list = new ArrayList<PortVlanSlotData_5220>();
				mapSlot2Data.put(slotNo, list);
			}	
			list.add(slotData);
		}
		
		for(Map.Entry<Integer, List<PortVlanSlotData_5220>> entry : mapSlot2Data.entrySet()){
			Integer objID = mapSlot2ObjectId.get(entry.getKey());
			if(objID == null){
				continue;
			}
			PortVlanData_5220 boardData = new PortVlanData_5220();
			boardData.objectItem = entry.getValue().size();
			boardData.slots = new PortVlanSlotData_5220[boardData.objectItem];
			entry.getValue().toArray(boardData.slots);
			
			BusinessBean businessBoard = createBusinessBean();
			businessBoard.setObjectID(objID);
			errorCode = businessHelper.write(clientInfoBean,
					businessBoard, true, CMD_CODE_5220_DATA, HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN, "TW0101",
					boardData, errorMessage);
		}
		printErrMsg(errorCode, errorMessage, operName, true, false);
		return errorCode;
	}


	/**
	 * Builds an empty request bean of the current LAN layout addressed by slot, PON and ONU number
	 * from ontBean, and reads it. Values are parsed from text, so an out-of-range slot throws:
	 * Byte.valueOf("200") raises NumberFormatException.
	 */
	private ErrorCode readLanData(BusinessBean business,
			ConfigErrorMessage errorMessage) {

		if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld) {
			lanData = new LANData_5516_GPONOld();
			((LANData_5516_GPONOld) lanData).slotNO = Short.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_GPONOld) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_GPONOld) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew) {
			lanData = new LANData_5516_EPONUnCTCB();
			((LANData_5516_EPONUnCTCB) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_EPONUnCTCB) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONUnCTCB) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
			lanData = new LANData_5516_EPONUnCTC();
			((LANData_5516_EPONUnCTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_EPONUnCTC) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONUnCTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC) {
			lanData = new LANData_5516_EPONCTC();
			((LANData_5516_EPONCTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5516_EPONCTC) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONCTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC) {
			// The 5116 LAN layouts carry only slot and ONU number, with no PON number.
			lanData = new LANData_5116_UnCTC();
			((LANData_5116_UnCTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_UnCTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC) {
			lanData = new LANData_5116_CTC();
			((LANData_5116_CTC) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_CTC) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB) {
			lanData = new LANData_5116_UnCTCB();
			((LANData_5116_UnCTCB) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_UnCTCB) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_5116_07C){
			lanData = new LANData_5116_07C();
			((LANData_5116_07C) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_07C) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_5516_07C){
			lanData = new LANData_5516_07C();
			((LANData_5516_07C) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_07C) lanData).slotNO =Byte.valueOf(ontBean
					.getSlotNo() + "") ;
			((LANData_5516_07C) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4){
			// The slot is parsed as a byte and then widened to short for the V4 layout.
			lanData = new LANData_5516_EPONV4();
			((LANData_5516_EPONV4) lanData).ponNo = Short.valueOf(ontBean
					.getPonId() + "");
			((LANData_5516_EPONV4) lanData).slotNO = (short) Byte.valueOf(ontBean
					.getSlotNo() + "").byteValue();
			((LANData_5516_EPONV4) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ){
			lanData = new LANData_5116_UnCTCUnQinQ();
			((LANData_5116_UnCTCUnQinQ) lanData).slotNO =Byte.valueOf(ontBean
					.getSlotNo() + "") ;
			((LANData_5116_UnCTCUnQinQ) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ){
			lanData = new LANData_5116_UnCTCUnQinQB();
			((LANData_5116_UnCTCUnQinQB) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_UnCTCUnQinQB) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}else if(lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ){
			lanData = new LANData_5116_CTCUnQinQ();
			((LANData_5116_CTCUnQinQ) lanData).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((LANData_5116_CTCUnQinQ) lanData).oNUNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}

		String operName = bundle.getString("Lan");
		printBeginReadMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.read(ClientInfoFactory.create(900000),
				business, isDB, LANProtocalType
						.getLANCmdCodeByType(lanProtocalType),
				HardCodingMsgType.ANM_ONUPORT_LAN_CMD, "TR0101", lanData,
				errorMessage);
		// Ports are put in port order only when both the transport and the device reported
		// success.
		if (ErrorCodeUtil.isSuccess(errorCode)
				&& ErrorCodeUtil.isSuccess(errorMessage)) {
			sortLanData();
		}
		// Device reads always replace the license baseline, even when the read failed.
		if (!isDB) {
			devLanData = lanData;
		}
		printErrMsg(errorCode, errorMessage, operName, isDB, true);
		return errorCode;
	}


	/**
	 * Rearranges the port array so index i holds port i + 1; for example, received ports [3, 1, 2]
	 * become [1, 2, 3]. The array keeps its length, so port numbers must lie between 1 and the
	 * port count.
	 */
	private void sortLanData() {
		if (lanData instanceof LANData_5516_GPONOld
				&& ((LANData_5516_GPONOld) lanData).portSvrs != null) {
			LANPortSrv_5516_GPONOld[] lanPortsTemp = new LANPortSrv_5516_GPONOld[((LANData_5516_GPONOld) lanData).portSvrs.length];
			for (LANPortSrv_5516_GPONOld portData : ((LANData_5516_GPONOld) lanData).portSvrs) {
				lanPortsTemp[portData.portNO - 1] = portData;
			}
			((LANData_5516_GPONOld) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONUnCTCB
				&& ((LANData_5516_EPONUnCTCB) lanData).portSvrs != null) {
			LANPortSrv_5516_EPONUnCTCB[] lanPortsTemp = new LANPortSrv_5516_EPONUnCTCB[((LANData_5516_EPONUnCTCB) lanData).portSvrs.length];
			for (LANPortSrv_5516_EPONUnCTCB portData : ((LANData_5516_EPONUnCTCB) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_EPONUnCTCB) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONUnCTC
				&& ((LANData_5516_EPONUnCTC) lanData).portSvrs != null) {
			LANPortSrv_5516_EPONUnCTC[] lanPortsTemp = new LANPortSrv_5516_EPONUnCTC[((LANData_5516_EPONUnCTC) lanData).portSvrs.length];
			for (LANPortSrv_5516_EPONUnCTC portData : ((LANData_5516_EPONUnCTC) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_EPONUnCTC) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONCTC
				&& ((LANData_5516_EPONCTC) lanData).portSvrs != null) {
			LANPortSrv_5516_EPONCTC[] lanPortsTemp = new LANPortSrv_5516_EPONCTC[((LANData_5516_EPONCTC) lanData).portSvrs.length];
			for (LANPortSrv_5516_EPONCTC portData : ((LANData_5516_EPONCTC) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_EPONCTC) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5116_UnCTC
				&& ((LANData_5116_UnCTC) lanData).portSrvs != null) {
			LANPortSrv_5116_UnCTC[] lanPortsTemp = new LANPortSrv_5116_UnCTC[((LANData_5116_UnCTC) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTC portData : ((LANData_5116_UnCTC) lanData).portSrvs) {

				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTC) lanData).portSrvs = lanPortsTemp;
		} else if (lanData instanceof LANData_5116_CTC
				&& ((LANData_5116_CTC) lanData).portSrvs != null) {
			LANPortSrv_5116_CTC[] lanPortsTemp = new LANPortSrv_5116_CTC[((LANData_5116_CTC) lanData).portSrvs.length];
			for (LANPortSrv_5116_CTC portData : ((LANData_5116_CTC) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_CTC) lanData).portSrvs = lanPortsTemp;
		}else if (lanData instanceof LANData_5116_UnCTCB
				&& ((LANData_5116_UnCTCB) lanData).portSrvs != null) {
			LANPortSrv_5116_UnCTCB[] lanPortsTemp = new LANPortSrv_5116_UnCTCB[((LANData_5116_UnCTCB) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTCB portData : ((LANData_5116_UnCTCB) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTCB) lanData).portSrvs = lanPortsTemp;
		}else if (lanData instanceof LANData_5116_07C
				&& ((LANData_5116_07C) lanData).portSrvs != null){
			LANPortSrv_5116_07C[] lanPortsTemp = new LANPortSrv_5116_07C[((LANData_5116_07C) lanData).portSrvs.length];
			for (LANPortSrv_5116_07C portData : ((LANData_5116_07C) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_07C) lanData).portSrvs = lanPortsTemp;
		}else if (lanData instanceof LANData_5516_07C 
				&& ((LANData_5516_07C) lanData).portSvrs != null){
			LANPortSrv_5516_07C[] lanPortsTemp = new LANPortSrv_5516_07C[((LANData_5516_07C) lanData).portSvrs.length];
			for (LANPortSrv_5516_07C portData : ((LANData_5516_07C) lanData).portSvrs) {
				lanPortsTemp[portData.basicParm.portNO - 1] = portData;
			}
			((LANData_5516_07C) lanData).portSvrs = lanPortsTemp;
		} else if (lanData instanceof LANData_5516_EPONV4
				&& ((LANData_5516_EPONV4) lanData).portSvrs != null){			
			LANPortSrv_5516_EPONV4[] lanPortsTemp = new LANPortSrv_5516_EPONV4[((LANData_5516_EPONV4) lanData).portSvrs.length];
			// The V4 layout does not put ports at portNO - 1; its array is only copied, so later
			// lookups by position do not assume port order.
			int index=0;
			for (LANPortSrv_5516_EPONV4 portData : ((LANData_5516_EPONV4) lanData).portSvrs) {
				// kept in received order, not placed by portNO
				lanPortsTemp[index] = portData;
			    index++;
			}			
			((LANData_5516_EPONV4) lanData).portSvrs = lanPortsTemp;
		}else if(lanData instanceof LANData_5116_UnCTCUnQinQ
				&& ((LANData_5116_UnCTCUnQinQ) lanData).portSrvs != null){
			LANPortSrv_5116_UnCTCUnQinQ[] lanPortsTemp = new LANPortSrv_5116_UnCTCUnQinQ[((LANData_5116_UnCTCUnQinQ) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTCUnQinQ portData : ((LANData_5116_UnCTCUnQinQ) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTCUnQinQ) lanData).portSrvs = lanPortsTemp;
		}else if(lanData instanceof LANData_5116_UnCTCUnQinQB
				&& ((LANData_5116_UnCTCUnQinQB) lanData).portSrvs != null){
			LANPortSrv_5116_UnCTCUnQinQB[] lanPortsTemp = new LANPortSrv_5116_UnCTCUnQinQB[((LANData_5116_UnCTCUnQinQB) lanData).portSrvs.length];
			for (LANPortSrv_5116_UnCTCUnQinQB portData : ((LANData_5116_UnCTCUnQinQB) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_UnCTCUnQinQB) lanData).portSrvs = lanPortsTemp;
		}else if(lanData instanceof LANData_5116_CTCUnQinQ
				&& ((LANData_5116_CTCUnQinQ) lanData).portSrvs != null){
			LANPortSrv_5116_CTCUnQinQ[] lanPortsTemp = new LANPortSrv_5116_CTCUnQinQ[((LANData_5116_CTCUnQinQ) lanData).portSrvs.length];
			for (LANPortSrv_5116_CTCUnQinQ portData : ((LANData_5116_CTCUnQinQ) lanData).portSrvs) {
				lanPortsTemp[portData.portNo - 1] = portData;
			}
			((LANData_5116_CTCUnQinQ) lanData).portSrvs = lanPortsTemp;
		}
	}


	private ErrorCode readE1Data(BusinessBean business,
			ConfigErrorMessage errorMessage) {
		// The map is cleared before the read, so a failed read leaves no E1 ports marked as used.
		mapE1PortData.clear();
		if (e1ProtocalType == E1ProtocalType.TYPE_AN5516) {
			e1Data = new E1ServiceData_5516();
			((E1ServiceData_5516) e1Data).slotNO = (short) Byte.valueOf(ontBean
					.getSlotNo() + "").byteValue();
			((E1ServiceData_5516) e1Data).ponNO = Short.valueOf(ontBean
					.getPonId() + "");
			((E1ServiceData_5516) e1Data).onuNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		} else if (e1ProtocalType == E1ProtocalType.TYPE_AN5116) {
			e1Data = new E1ServiceData_5116();
			((E1ServiceData_5116) e1Data).slotNO = Byte.valueOf(ontBean
					.getSlotNo() + "");
			((E1ServiceData_5116) e1Data).onuNO = Short.valueOf(ontBean
					.getGrantNo() + "");
		}

		String operName = bundle.getString("E1");
		printBeginReadMsg(operName, isDB);
		ErrorCode errorCode = businessHelper.read(ClientInfoFactory.create(902000),
				business, isDB, E1ProtocalType.getE1CmdCodeByType(e1ProtocalType),
				HardCodingMsgType.ANM_ONUPORT_E1_CMD, "TR0101", e1Data,
				errorMessage);
		printErrMsg(errorCode, errorMessage, operName, isDB, true);
		// The map is filled from whatever ports the bean holds, even when the read reported an
		// error; the port array itself keeps the received order.
		if (e1Data instanceof E1ServiceData_5516
				&& ((E1ServiceData_5516) e1Data).ports != null) {
			for (E1ServicePort_5516 portData : ((E1ServiceData_5516) e1Data).ports) {
				mapE1PortData.put((int) portData.onuEndE1NO, portData);
			}
		} else if (e1Data instanceof E1ServiceData_5116
				&& ((E1ServiceData_5116) e1Data).ports != null) {
			for (E1ServicePort_5116 portData : ((E1ServiceData_5116) e1Data).ports) {
				mapE1PortData.put((int) portData.onuEndE1NO, portData);
			}
		}
		return errorCode;
	}


    /**
     * Description: read voice data.<br />
     * 
     * @param business
     * @param errorMessage
     * @return ErrorCode
     */
    private ErrorCode readVoiceData(BusinessBean business, ConfigErrorMessage errorMessage) {
        // Unlike readE1Data, a transport failure returns before the map is filled, leaving it
        // empty and voiceData holding the bare request bean.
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

        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            return errorCode;
        }

        if (voiceData instanceof VoiceServiceData_5516
                && ((VoiceServiceData_5516) voiceData).voicePorts != null) {
            // Ports are moved into an array sized by lstVoicePorts at index portNO - 1; for
            // example, with 4 voice ports and only port 2 returned, the array is [null, port 2,
            // null, null].
            VoicePort_5516[] voicePortsTemp = new VoicePort_5516[lstVoicePorts.size()];

            for (VoicePort_5516 portData : ((VoiceServiceData_5516) voiceData).voicePorts) {
                voicePortsTemp[portData.basicInfo.portNO - 1] = portData;
                mapVoicePortData.put((int) portData.basicInfo.portNO, portData);
            }

            ((VoiceServiceData_5516) voiceData).voicePorts = voicePortsTemp;
        }

        if (voiceData instanceof VoiceServiceData_5116
                && ((VoiceServiceData_5116) voiceData).voicePorts != null) {
            VoicePort_5116[] voicePortsTemp = new VoicePort_5116[lstVoicePorts.size()];

            for (VoicePort_5116 portData : ((VoiceServiceData_5116) voiceData).voicePorts) {
                // In this layout a port number outside the voice port count is logged and that
                // port skipped instead of ending the read.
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
        
        // Device reads become the baseline for the VOIP license check.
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

        // A capability CATV service version of 1 selects the V4 bean for the TYPE_AN5516 layout;
        // missing capability data selects the older bean.
        int hasCapability = 0;

        DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);

        if (cap != null && cap.getCapability() != null) {
            hasCapability = cap.getCapability().getCatvServiceVersion();
        }

        if (catvProtocalType == CATVProtocalType.TYPE_AN5516) {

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

        // The bean is stored as read, with no reordering or port map.
        return errorCode;
    }


    // 读取平台的RMS开关
    public boolean isSystemRmsClose() {
        // The capability bean must exist here; an rms value of 0 means the platform switch is off.
        int rms = objectService.getData(DeviceCapabilityBean.class).getRms();
        
        return rms == 0;
    }


    // 读取ONU的RMS开关
    private boolean readRmsState() {
        // NEs in the 5516 series other than type 500 read the RMS switch per ONU slot; NE type 115
        // reads it per NE, from the NE bean or, for boards, only when the board is not an MSAN
        // board. Every other case returns false.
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
        return false;
    }
       
      

    private void setRmsStateEnable() {
        // The RMS state is read only when the platform filter is on; otherwise rmsStateEnable
        // keeps false.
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
        // Read from the database only; numbers with useFlag 0 are skipped, and a repeated number
        // keeps the later entry.
        if (mapUsedUserIndex == null) {
            mapUsedUserIndex = new TreeMap<Long, V5NGNUplinkPhoneNumberData>();
        } else {
            clearMap(mapUsedUserIndex);
        }

        String operName = bundle.getString("UsedPhone");
        
        printBeginReadMsg(operName, true);

        Vector<V5NGNUplinkPhoneNumberData> vectUsed = new Vector<V5NGNUplinkPhoneNumberData>();
        
        ErrorCode errorCode = this.businessHelper.getPhoneNumberByNeID(ontBean.getNeId(), vectUsed);
        
        printErrMsg(errorCode, errorMessage, operName, true, true);
        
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

        // The VLAN table is NE-wide, so the request is addressed to the NE ID rather than the ONT.
        BusinessBean business = createBusinessBean();
        business.setObjectID(ontBean.getNeId());

        BaseDataBean vlanData;

        int vlanCmdCode;

        // 本地业务
        boolean hasNgnCapability = true;

        // hasNgnCapability defaults to true, so the V4 VLAN layout is assumed when no capability
        // data exists.
        DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);

        if (cap != null && cap.getCapability() != null) {
            hasNgnCapability = cap.getCapability().getVlanVersion() == 1;
        }

        // NEs outside the 5516 series with a non-zero neType use the 5116 layout; every other
        // case, including neType 0, uses one of the two 5516 layouts.
        if (!isAN5516() && neType != 0) {
            vlanData = new LocalendServiceVlanData_5116();
            vlanCmdCode = CMD_CODE_VLAN_5116;
        } else {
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

        // Read from the database with no message type.
        ErrorCode errorCode =
                businessHelper.read((ClientInfoFactory.create(0)), business, true, vlanCmdCode,
                        null, "TR0101", vlanData, errorMessage);

        printErrMsg(errorCode, errorMessage, operName, true, true);

        if (!isAN5516() && (neType != 0)) {
            if (((LocalendServiceVlanData_5116) vlanData).items != null) {
                for (LocalendServiceVlanDataItem_5116 item : ((LocalendServiceVlanData_5116) vlanData).items) {
                    // Unset bounds become 1 and 4085; for example, an item with start 100 and end
                    // 0 is stored as "100-4085". A repeated service name keeps the later range.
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
                        // V4 entries are keyed by name plus index text, and the index alone also
                        // maps to the service type.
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
        // The profile page index defaults to 1282, becomes 2899 for the V4 LAN layout, and 1011
        // for NE types 99 and 103, which takes precedence over the V4 choice.
        int pageIndex = 1282;

        if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4) {
            pageIndex = 2899;
        }

        if (neType == 99 || neType == 103) {
            pageIndex = 1011;
        }

        vecQinQTmplate.clear();

        qinqVlanMap.clear();

        // Entry 0 is an empty pair, so the profile list always offers an empty choice first.
        vecQinQTmplate.add(new NameValue("", ""));

        String operName = bundle.getString("QinQProfile");
        
        printBeginReadMsg(operName, true);
        
        try {

            // The V4 path keeps the first NameValue of each row; other layouts turn the first
            // column's text into both name and value.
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

                        // For NE types 99 and 103 the whole row is also kept under its profile
                        // name for getQinqVlanMap.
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
        // The three maps are created together on first use and emptied on later calls.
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
        // NGN and V5 tables are NE-wide, so the request is addressed to the NE ID.
        business.setObjectID(ontBean.getNeId());

        BaseDataBean ngnData;
        V5UplinkedVoiceServiceData v5Data = null;
        int ngnCmdCode;

        if (voiceProtocalType == VoiceProtocalType.TYPE_AN5516) {
            ngnData = new NGNUserData_5516();

            boolean hasNgnCapability = true;

            DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);

            if (cap != null && cap.getCapability() != null) {
                hasNgnCapability = cap.getCapability().getNgnCfgVersion() == 1;
            }
            
            // A voice config version of 1 switches to the V4 bean and command; otherwise the NGN
            // config version picks between NGNV1 and NGNV0.
            if (cap != null && cap.getCapability() != null
                    && cap.getCapability().getVoiceCfgVersion() == 1) {
                ngnCmdCode = CMD_CODE_NGNV_V4;
                ngnData = new NGNUserData_5516_V4();
            } else {
                ngnCmdCode = hasNgnCapability ? CMD_CODE_NGNV1 : CMD_CODE_NGNV0;
            }
        } else {
            // The other voice layouts read both the NGN table and the V5 table, each with its own
            // command.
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
            
            // When the V5 read runs, its result replaces the NGN result as the returned code.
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
                        // One V4 row can serve several port items, so it is stored once per
                        // telephone number of its port items.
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


    /**
     * 读取接口流控模板
     * 
     * @param errorMessage
     */
    private ErrorCode readFlowRule( ConfigErrorMessage errorMessage )
    {
        // The NE type in the bean comes from neBean, which createBusinessBean sets only on the NE
        // and board path. Each branch sets the flow-rule config ID and addresses the request to
        // the NE; NE types matching no branch leave the config ID unset.
        BusinessBean business = createBusinessBean();
        if ( 115 == business.getNeType() )
        {
            // NE type 115 uses the V2 flow-rule command when the control-board check succeeds and
            // the older one otherwise.
            if ( AnmTableExtraHandleUtil.is20UserNewControlBoard( neBean.getObjId() ) )
            {
                business.setConfigID( CMD_CODE_5006_FLOWRULE_20_V2 );
            }
            else
                business.setConfigID( CMD_CODE_5006_FLOWRULE_20 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 252 == business.getNeType() || 256 == business.getNeType() )
        {
            business.setConfigID( CMD_CODE_5006_FLOWRULE_20_V2 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 219 == business.getNeType() )
        {
            business.setConfigID( CMD_CODE_5006_FLOWRULE_30 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 222 == business.getNeType() )
        {
            business.setConfigID( CMD_CODE_FLOWRULE_5006_04P4 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 300 == business.getNeType() )
        {
            business.setConfigID( CMD_CODE_FLOWRULE_5220 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( NeObjectUtil.isAN5516Series( business.getNeType() ) )
        {
            // For the 5516 series the object ID is the NE ID taken from the bean, and the
            // capability VLAN version picks V40 (version 1) or V32.
            business.setObjectID( business.getNeID() );

            int hasVlanCapability = 0;

            DeviceCapabilityBean cap = objectService.getData( DeviceCapabilityBean.class );
            if ( cap != null && cap.getCapability() != null )
            {
                hasVlanCapability = cap.getCapability().getVlanVersion();
            }// 判断能力集的版本 0-对应vlan1.0能力集 1-对应vlan2.0能力集

            if ( 1 == hasVlanCapability )
            {
                business.setConfigID( CMD_CODE_5516_FLOWRULE_V40 );
            }
            else
            {
                business.setConfigID( CMD_CODE_5516_FLOWRULE_V32 );
            }

        }

        vecFlowRule.clear();
        String operName = bundle.getString( "FlowRule" );
        this.printBeginReadMsg( operName, true );

        PageDataBean rulePageData = new PageDataBean();
        // Flow rules are queried from the database.
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData( true, business, rulePageData );
        // The message code is set to 1 before printErrMsg evaluates it.
        errorMessage.setErrorCode( 1 );
        this.printErrMsg( errorCode, errorMessage, operName, true, true );

        if ( ErrorCodeUtil.isSuccess( errorCode ) )
        {
            NodeDataBean table = rulePageData.getTableData( 0 ).getNodeData();
            // For NE types 219, 115, 222 and 300, an empty table still yields one pair ("null",
            // "0"), so the list always offers an entry.
            if ( ( business.getNeType() == 219 || business.getNeType() == 115
                || business.getNeType() == 222 || business.getNeType() == 300 ) && table.getNodes().isEmpty() )
            {
                vecFlowRule.add( new NameValue( "null", "0" ) );
            }

            // Column 1 of each row is the rule name and column 0 its value; rows with a null value
            // are skipped.
            for ( NodeDataBean rowData : table.getNodes() )
            {
                if ( rowData.getChildAt( 0 ).getValue() != null )
                    vecFlowRule.add( new NameValue( rowData.getChildAt( 1 ).getValue().toString(), rowData
                        .getChildAt( 0 ).getValue().toString() ) );
            }
        }
        return errorCode;
    }


	/**
	 * 读取全板接口VLAN
	 * 
	 * @param errorMessage
	 */
	public ErrorCode readPortVlan(ConfigErrorMessage errorMessage) {
		// NE type 300 uses the 5220 layout; every other type goes to the generic reader, which
		// splits 10B and 5006 by NE type.
		if (neType == 300) {
			return readPortVlan5220(errorMessage, false);
		} else {
			return readPortVlan(errorMessage, false);
		}
	}


	/**
	 * 读取全板接口VLAN
	 * 
	 * @param errorMessage
	 * @param isReadBack
	 *            是否是下发完成后的回读。 true:回读 false:初始化数据
	 */
	public ErrorCode readPortVlan5220(ConfigErrorMessage errorMessage, boolean isReadBack) {
		BusinessBean business = createBusinessBean();
		String operName = bundle.getString("PortVlan");
		this.printBeginReadMsg(operName, isDB);

		// 备份一份，用于读取失败时恢复数据
		PortVlanData_5220 oldPortData5220 = portData5220;
		portData5220 = new PortVlanData_5220();

		if (this.boardBean != null) {// 查询单板
			// For a single board the request holds one entry covering the whole slot, built by
			// initSlotReadParm4PortVlan5220.
			initSlotReadParm4PortVlan5220(portData5220, boardBean.getSlotNo().shortValue());
		} else if (isDB) {
			List<PortVlanSlotData_5220> lstBoardData = new ArrayList<PortVlanSlotData_5220>();
			ErrorCode errorCode = new ErrorCode();
			List<BoardBean> lstBoards = objectService.getBoards();
			for (BoardBean currentBoard : lstBoards) {

				if (!OnuportValidator.isMDUBoardSupportVLAN(neType, currentBoard.getBoardType())) {
					continue;
				}

				PortVlanData_5220 boardPortData = new PortVlanData_5220();
				BusinessBean boardBusiness = createBusinessBean();
				boardBusiness.setObjectID(currentBoard.getObjId());

				errorCode = businessHelper.read(ClientInfoFactory.create(909000), boardBusiness, isDB,
						CMD_CODE_5220_DATA,
						HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN, "TR0101",
						boardPortData, errorMessage);

				// 如果查询不到板，则生成默认值
				fillBoardPortDefaultPvc5220(boardPortData, currentBoard);

				lstBoardData.addAll(Arrays.asList(boardPortData.slots));
			}
			portData5220.objectItem = lstBoardData.size();
			portData5220.slots = new PortVlanSlotData_5220[portData5220.objectItem];
			lstBoardData.toArray(portData5220.slots);

			// This path returns the last board's code and does not set devPortData5220.
			this.printErrMsg(errorCode, errorMessage, operName, isDB, true);
			return errorCode;
		}

		ErrorCode errorCode = businessHelper.read(
				ClientInfoFactory.create(909000), business, isDB,
				CMD_CODE_5220_DATA,
				HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
				"TR0101", portData5220, errorMessage);

		this.printErrMsg(errorCode, errorMessage, operName, isDB, true);

		if (isDB) {
			if (this.boardBean != null) {
				// A single-board database read also gets default entries for missing ports.
				fillBoardPortDefaultPvc5220(portData5220, this.boardBean);
			}
			
		} else {
			if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
				// On a read-back, a failed read restores the previous table.
				if (isReadBack)
				{
					portData5220 = oldPortData5220;// 读取失败恢复数据
				}
				else
				{// 初始化
					// On an initial read, a failure builds default slots for the selected board
					// or, with no board, for every board of the NE; unlike the database path, no
					// VLAN support filter applies.
					List<BoardBean> lstBoards = objectService.getBoards();
					List<PortVlanSlotData_5220> lstBoardData = new ArrayList<PortVlanSlotData_5220>();

					if (this.boardBean != null) {
						initBoardDefaultPvc5220(lstBoardData, this.boardBean);
					} else {
						for (BoardBean board : lstBoards) {
							initBoardDefaultPvc5220(lstBoardData, board);
						}

					}
					portData5220.objectItem = lstBoardData.size();
					portData5220.slots = new PortVlanSlotData_5220[portData5220.objectItem];
					lstBoardData.toArray(portData5220.slots);
				}
			}

			// 记录DEV层读取的数据
			this.devPortData5220 = portData5220;
		}

		return errorCode;
	}


    /**
     * 读取全板接口VLAN
     * 
     * @param errorMessage
     * @param isReadBack
     *            是否是下发完成后的回读。 true:回读 false:初始化数据
     */
    public ErrorCode readPortVlan( ConfigErrorMessage errorMessage, boolean isReadBack )
    {
        BusinessBean business = createBusinessBean();
        String operName = bundle.getString( "PortVlan" );
        this.printBeginReadMsg( operName, isDB );

        ErrorCode errorCode;
        // NE type 256 uses the 10B layout; all other types use the 5006 layout, with the same
        // structure of board, database and device cases.
        if ( business.getNeType() == 256 )
        {
            // 备份一份，用于读取失败时恢复数据
            PortVlanData_10B oldPortData10B = portData10B;
            portData10B = new PortVlanData_10B();

            if ( this.boardBean != null )
            {// 查询单板
                // For a single board the request holds one entry per port, numbered 1 to the port
                // count from getBoardPortNum.
                initSlotReadParm4PortVlan10B( portData10B, this.boardBean.getSlotNo().shortValue(), getBoardPortNum( boardBean ) );
            }
            else if ( isDB )
            {
                List<PortVlanSlotData_10B> lstBoardData = new ArrayList<PortVlanSlotData_10B>();
                errorCode = new ErrorCode();
                List<BoardBean> lstBoards = objectService.getBoards();
                for ( BoardBean currentBoard : lstBoards )
                {

                    if ( !OnuportValidator.isMDUBoardSupportVLAN( neType, currentBoard.getBoardType() ) )
                    {
                        continue;
                    }

                    PortVlanData_10B boardPortData = new PortVlanData_10B();
                    BusinessBean boardBusiness = createBusinessBean();
                    boardBusiness.setObjectID( currentBoard.getObjId() );

                    errorCode = businessHelper.read(
                    			ClientInfoFactory.create(909000), 
                        boardBusiness,
                        isDB,
                        CMD_CODE_5006_DATA,
                        HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                        "TR0101",
                        boardPortData,
                        errorMessage );

                    // 如果查询不到板，则生成默认值
                    fillBoardPortDefaultPvc10B( boardPortData, currentBoard );

                    lstBoardData.addAll( Arrays.asList( boardPortData.slots ) );

                }
                portData10B.objectItem = lstBoardData.size();
                portData10B.slots = new PortVlanSlotData_10B[portData10B.objectItem];
                lstBoardData.toArray( portData10B.slots );

                this.printErrMsg( errorCode, errorMessage, operName, isDB, true );
                return errorCode;
            }
            errorCode = businessHelper.read(
            					ClientInfoFactory.create(909000), 
                business,
                isDB,
                CMD_CODE_5006_DATA,
                HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                "TR0101",
                portData10B,
                errorMessage );

            this.printErrMsg( errorCode, errorMessage, operName, isDB, true );

            if ( isDB )
            {
                if ( this.boardBean != null )
                {
                    fillBoardPortDefaultPvc10B( portData10B, boardBean );
                }
            }
            else
            {
                if ( !ErrorCodeUtil.isSuccess( errorCode ) || !ErrorCodeUtil.isSuccess( errorMessage ) )
                {
                    // A failed read-back restores the old table; a failed initial read builds
                    // defaults. No device baseline is recorded for the 10B layout, and
                    // checkPortUserLimit skips NE type 256 anyway.
                    if ( isReadBack )
                        portData10B = oldPortData10B;// 读取失败恢复数据
                    else
                    {// 初始化
                        List<BoardBean> lstBoards = objectService.getBoards();
                        List<PortVlanSlotData_10B> lstBoardData = new ArrayList<PortVlanSlotData_10B>();

                        if ( this.boardBean != null )
                        {
                            initBoardDefaultPvc10B( lstBoardData, this.boardBean );
                        }
                        else
                        {
                            for ( BoardBean board : lstBoards )
                            {
                                initBoardDefaultPvc10B( lstBoardData, board );
                            }
                        }
                        portData10B.objectItem = lstBoardData.size();
                        portData10B.slots = new PortVlanSlotData_10B[portData10B.objectItem];
                        lstBoardData.toArray( portData10B.slots );
                    }
                }
            }
        }
        else
        {
            // 备份一份，用于读取失败时恢复数据
            PortVlanData_5006 oldPortData5006 = portData5006;
            // The 5006 table is rebuilt with the same rules, and its device reads do set
            // devPortData5006.
            portData5006 = new PortVlanData_5006();

            if ( this.boardBean != null )
            {// 查询单板
                // Request entries for one board are numbered 1 to the board's port count.
                initSlotReadParm4PortVlan( portData5006, this.boardBean.getSlotNo().shortValue(), getBoardPortNum( boardBean ) );
            }
            else if ( isDB )
            {
                List<PortVlanSlotData_5006> lstBoardData = new ArrayList<PortVlanSlotData_5006>();
                errorCode = new ErrorCode();
                List<BoardBean> lstBoards = objectService.getBoards();
                for ( BoardBean currentBoard : lstBoards )
                {

                    if ( !OnuportValidator.isMDUBoardSupportVLAN( neType, currentBoard.getBoardType() ) )
                    {
                        continue;
                    }

                    PortVlanData_5006 boardPortData = new PortVlanData_5006();
                    BusinessBean boardBusiness = createBusinessBean();
                    boardBusiness.setObjectID( currentBoard.getObjId() );

                    errorCode = businessHelper.read(
                    ClientInfoFactory.create(909000),
                    		boardBusiness,
                        isDB,
                        CMD_CODE_5006_DATA,
                        HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                        "TR0101",
                        boardPortData,
                        errorMessage );

                    // 如果查询不到板，则生成默认值
                    fillBoardPortDefaultPvc( boardPortData, currentBoard );

                    lstBoardData.addAll( Arrays.asList( boardPortData.slots ) );

                }
                portData5006.objectItem = lstBoardData.size();
                portData5006.slots = new PortVlanSlotData_5006[portData5006.objectItem];
                lstBoardData.toArray( portData5006.slots );

                this.printErrMsg( errorCode, errorMessage, operName, isDB, true );
                return errorCode;
            }
            errorCode = businessHelper.read(
            ClientInfoFactory.create(909000),
            		business,
                isDB,
                CMD_CODE_5006_DATA,
                HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                "TR0101",
                portData5006,
                errorMessage );

            this.printErrMsg( errorCode, errorMessage, operName, isDB, true );

            if ( isDB )
            {
                if ( this.boardBean != null )
                {
                    // Database reads of a single board fill missing ports with defaults for that
                    // board type.
                    fillBoardPortDefaultPvc( portData5006, this.boardBean );
                }
            }
            else
            {
                if ( !ErrorCodeUtil.isSuccess( errorCode ) || !ErrorCodeUtil.isSuccess( errorMessage ) )
                {
                    if ( isReadBack )
                        portData5006 = oldPortData5006;// 读取失败恢复数据
                    else
                    {// 初始化
                        List<BoardBean> lstBoards = objectService.getBoards();
                        List<PortVlanSlotData_5006> lstBoardData = new ArrayList<PortVlanSlotData_5006>();

                        if ( this.boardBean != null )
                        {
                            initBoardDefaultPvc( lstBoardData, this.boardBean );
                        }
                        else
                        {
                            for ( BoardBean board : lstBoards )
                            {
                                initBoardDefaultPvc( lstBoardData, board );
                            }
                        }
                        portData5006.objectItem = lstBoardData.size();
                        portData5006.slots = new PortVlanSlotData_5006[portData5006.objectItem];
                        lstBoardData.toArray( portData5006.slots );
                    }
                }

                // 记录DEV层读取的数据
                this.devPortData5006 = portData5006;
            }

        }
        return errorCode;
    }

    

    /**
     * 获取onu业务接口Bean的接口
     *
     * @param lanDataBean onu接口Bean对象
     * @return map(单、组播用户数集合)
     */
    public Map<Integer, Integer> getLANPortBizUserCount(BaseDataBean lanDataBean) {

        // Counts ports, not service rows: a port counts once as unicast if any row has serviceType
        // 0 and once as multicast if any row has 1. For example, port 1 with rows {0, 0, 1} and
        // port 2 with {0} give unicast 2 and multicast 1. Null input and layouts with no branch
        // here, such as the UnQinQ ones and LANData_5516_EPONUnCTCB, give 0 and 0.
        Map<Integer, Integer> userCountMap = new HashMap<Integer, Integer>();
        int unicastCount = 0;
        int multicastCount = 0;
        if (lanDataBean instanceof LANData_5516_GPONOld
        		&& ((LANData_5516_GPONOld) lanDataBean).portSvrs != null) {
            LANData_5516_GPONOld lanDatas = (LANData_5516_GPONOld) lanDataBean;
            for (LANPortSrv_5516_GPONOld bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_GPONOld child : bean.portBizs) {
                        int serviceType = child.servicetype;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5516_EPONUnCTC
        		&& ((LANData_5516_EPONUnCTC) lanDataBean).portSvrs != null) {
            LANData_5516_EPONUnCTC lanDatas = (LANData_5516_EPONUnCTC) lanDataBean;
            for (LANPortSrv_5516_EPONUnCTC bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_EPONUnCTC child : bean.portBizs) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5516_EPONCTC
        		&& ((LANData_5516_EPONCTC) lanDataBean).portSvrs != null) {
            LANData_5516_EPONCTC lanDatas = (LANData_5516_EPONCTC) lanDataBean;
            for (LANPortSrv_5516_EPONCTC bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_EPONCTC child : bean.portBizs) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5516_EPONV4
        		&& ((LANData_5516_EPONV4) lanDataBean).portSvrs != null) {
            LANData_5516_EPONV4 lanDatas = (LANData_5516_EPONV4) lanDataBean;
            for (LANPortSrv_5516_EPONV4 bean : lanDatas.portSvrs) {
                if (bean != null && bean.biascDatas != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_EPONV4 child : bean.biascDatas) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5116_UnCTC
        		&& ((LANData_5116_UnCTC) lanDataBean).portSrvs != null) {
            LANData_5116_UnCTC lanDatas = (LANData_5116_UnCTC) lanDataBean;
            for (LANPortSrv_5116_UnCTC bean : lanDatas.portSrvs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5116_UnCTC child : bean.portBizs) {
                        int serviceType = child.baicParm.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5116_UnCTCB
        		&& ((LANData_5116_UnCTCB) lanDataBean).portSrvs != null) {
            // These two 5116 layouts keep their rows in PortBizBasic_5116 beans and are counted by
            // getSpeLANPortBizUserCount with the same per-port rule.
            userCountMap = getSpeLANPortBizUserCount(lanDataBean);
            return userCountMap;
	        } else if (lanDataBean instanceof LANData_5116_CTC
	            && ((LANData_5116_CTC) lanDataBean).portSrvs != null) {
	            LANData_5116_CTC lanDatas = (LANData_5116_CTC) lanDataBean;
	            for (LANPortSrv_5116_CTC bean : lanDatas.portSrvs) {
	                if (bean != null && bean.portBizs != null) {
	                    boolean isUnicast = false;
	                    boolean isMulticast = false;
	                    for (PortBiz_5116_CTC child : bean.portBizs) {
	                        int serviceType = child.baicParm.serviceType;
	                        if (serviceType == 0) {
	                            isUnicast = true;
	                        } else if (serviceType == 1) {
	                            isMulticast = true;
	                        }
	                    }
	                    if (isUnicast)
	                        unicastCount += 1;
	                    if (isMulticast)
	                        multicastCount += 1;
	                }
	            }
        } else if (lanDataBean instanceof LANData_5116_07C
        		&& ((LANData_5116_07C) lanDataBean).portSrvs != null) {
            userCountMap = getSpeLANPortBizUserCount(lanDataBean);
            return userCountMap;
        } else if (lanDataBean instanceof LANData_5516_07C
        		&& ((LANData_5516_07C) lanDataBean).portSvrs != null) {
            LANData_5516_07C lanDatas = (LANData_5516_07C) lanDataBean;
            for (LANPortSrv_5516_07C bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_07C child : bean.portBizs) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        }
        // 0:单播用户数 1:组播用户数
        userCountMap.put(0, unicastCount);
        userCountMap.put(1, multicastCount);
        return userCountMap;
    }


    /**
     * <p>
     * 此方法解析LAN口的数据
     * </p>
     *
     * @param lanDataBean
     *            获取设备下发下来的LAN口数据
     * @return Map<Integer, Integer> 右值的key=0，为单播 ， Key=1，为组播
     */
    private Map<Integer, Integer> getSpeLANPortBizUserCount(BaseDataBean lanDataBean) {
        // Same per-port counting for the layouts whose rows are PortBizBasic_5116 or
        // PortBiz_5516_EPONUnCTCB: each port adds at most one unicast and one multicast, and null
        // ports or row arrays are skipped.
        Map<Integer, Integer> userCountMap = new HashMap<Integer, Integer>();
        int unicastCount = 0;
        int multicastCount = 0;
        if (lanDataBean instanceof LANData_5116_UnCTCB) {
            if (((LANData_5116_UnCTCB) lanDataBean).portSrvs != null) {
                LANData_5116_UnCTCB lanDatas = (LANData_5116_UnCTCB) lanDataBean;
                for (LANPortSrv_5116_UnCTCB bean : lanDatas.portSrvs) {
                    if (bean == null || bean.portBizs == null) {
                        continue;
                    } else {
                        boolean isUnicast = false;
                        boolean isMulticast = false;
                        for (PortBizBasic_5116 child : bean.portBizs) {
                            int serviceType = child.serviceType;
                            if (serviceType == 0) {
                                isUnicast = true;
                            } else if (serviceType == 1) {
                                isMulticast = true;
                            }
                        }
                        if (isUnicast) {
                            unicastCount++;
                        }
                        if (isMulticast) {
                            multicastCount++;
                        }
                    }
                }
            }
        } else if (lanDataBean instanceof LANData_5116_07C) {
            if (((LANData_5116_07C) lanDataBean).portSrvs != null) {
                LANData_5116_07C lanDatas = (LANData_5116_07C) lanDataBean;
                for (LANPortSrv_5116_07C bean : lanDatas.portSrvs) {
                    if (bean == null || bean.portBizs == null) {
                        continue;
                    } else {
                        boolean isUnicast = false;
                        boolean isMulticast = false;
                        for (PortBizBasic_5116 child : bean.portBizs) {
                            int serviceType = child.serviceType;
                            if (serviceType == 0) {
                                isUnicast = true;
                            } else if (serviceType == 1) {
                                isMulticast = true;
                            }
                        }
                        if (isUnicast) {
                            unicastCount++;
                        }
                        if (isMulticast) {
                            multicastCount++;
                        }
                    }
                }
            }
        } else if (lanDataBean instanceof LANData_5516_EPONUnCTCB) {
            if (((LANData_5516_EPONUnCTCB) lanDataBean).portSvrs != null) {
                LANData_5516_EPONUnCTCB lanDatas = (LANData_5516_EPONUnCTCB) lanDataBean;
                for (LANPortSrv_5516_EPONUnCTCB bean : lanDatas.portSvrs) {
                    if (bean == null || bean.portBizs == null) {
                        continue;
                    } else {
                        boolean isUnicast = false;
                        boolean isMulticast = false;
                        for (PortBiz_5516_EPONUnCTCB child : bean.portBizs) {
                            int serviceType = child.biascData.serviceType;
                            if (serviceType == 0) {
                                isUnicast = true;
                            } else if (serviceType == 1) {
                                isMulticast = true;
                            }
                        }
                        if (isUnicast) {
                            unicastCount++;
                        }
                        if (isMulticast) {
                            multicastCount++;
                        }
                    }
                }
            }
        }
        userCountMap.put(0, unicastCount);
        userCountMap.put(1, multicastCount);
        return userCountMap;
    }


    /**
     * <p>
     * 检查VOIP用户数是否超限
     * </p>
     *
     * @param pageData
     * @param errorList
     */
    private boolean checkVOIPUserCount(BaseDataBean pageData, List<String> errorList) {
        // Only an increase is checked: the added count must not exceed the license max minus the
        // count in use. For example, 3 users on the device, 5 on the page and a remaining
        // allowance of 1 give 2 added, which is refused; a decrease is always allowed because the
        // added count must be positive.
        int deviceCount = getVoiceCount(devVoiceData);
        int curCount = getVoiceCount(pageData);
        long voipAddLimit = info.getLicenseMaxVOIPUserCount(false) - info.getLicenseMaxVOIPUserCount(true);
        int addCount = curCount - deviceCount;
        if (addCount > voipAddLimit && addCount > 0) {
            errorList.add(resource.getString("failed"));
            errorList.add(resource.getString("licenseVOIPUserLimit"));
            return false;
        }
        return true;
    }


    /**
     * Counts ports whose userIndex is above 0. A null bean, as before any device read, falls to
     * the last branch, where casting null succeeds and the null check returns 0.
     */
    private int getVoiceCount(BaseDataBean voiceDataBean) {
        int count = 0;
        if (voiceDataBean instanceof VoiceServiceData_5116UnQinQ) {
            VoiceServiceData_5116UnQinQ voice = (VoiceServiceData_5116UnQinQ) voiceDataBean;
            if (voice == null || voice.voicePorts == null) {
                return count;
            }
            for (VoicePortCommonUnQinQ qinq : voice.voicePorts) {
                if (qinq != null) {
                    if (qinq.userIndex > 0) {
                        count++;
                    }
                }
            }
        } else if (voiceDataBean instanceof VoiceServiceData_5116) {
            VoiceServiceData_5116 voice = (VoiceServiceData_5116) voiceDataBean;
            if (voice == null || voice.voicePorts == null) {
                return count;
            }
            for (VoicePort_5116 port : voice.voicePorts) {
                if (port != null) {
                    if (port.basicInfo.userIndex > 0) {
                        count++;
                    }
                }
            }
        } else {
            VoiceServiceData_5516 voice = (VoiceServiceData_5516) voiceDataBean;
            if (voice == null || voice.voicePorts == null) {
                return count;
            }
            for (VoicePort_5516 port : voice.voicePorts) {
                if (port != null) {
                    if (port.basicInfo.userIndex > 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }


    /**
     * <p>
     * 检查端口业务的用户数是否超出License限制
     * </p>
     *
     * @param vecSlotData
     * @param errorList
     */
    private boolean checkPortUserLimit(Vector<? extends BaseDataBean> vecSlotData, List<String> errorList) {
        // The slot number is taken from the last bean, so all beans are expected to share one
        // slot; the port list gathers every port number given.
        boolean rtnValue = true;
        int curNeType = getNEType();
        int slotNO = -1;
        List<Short> portList = new ArrayList<Short>();
        for (BaseDataBean bean : vecSlotData) {
            if (bean instanceof PortVlanSlotData_5006) {
                slotNO = ((PortVlanSlotData_5006) bean).slotNo;
                portList.add(((PortVlanSlotData_5006) bean).portNo);
            } else if (bean instanceof PortVlanSlotData_5220) {
                slotNO = ((PortVlanSlotData_5220) bean).slot;
                portList.add(((PortVlanSlotData_5220) bean).port);
            }
        }
        Vector<BaseDataBean> deviceVector = new Vector<BaseDataBean>();

        // 网元类型256不做检查
        if (curNeType == 256) {
            return rtnValue;
        }

        // The device baseline is narrowed to the same slot and ports, so only those ports are
        // compared; the baseline must have been read by a device port-VLAN read.
        if (curNeType == 300) {
            for (PortVlanSlotData_5220 slot : devPortData5220.slots) {
                if (slot.slot == slotNO && portList.contains(slot.port)) {
                    deviceVector.add(slot);
                }
            }
        } else {
            for (PortVlanSlotData_5006 slot : devPortData5006.slots) {
                if (slot.slotNo == slotNO && portList.contains(slot.portNo)) {
                    deviceVector.add(slot);
                }
            }
        }
        // ONT-type NEs other than 300, 115 and 219 are not checked.
        if (cmProvider.isONTNe(curNeType)
                && !Arrays.asList(300, 115, 219).contains(curNeType)) {
            return rtnValue;
        }
        Map<Integer, Integer> deviceUserMap = getUserCountMap(deviceVector, slotNO, errorList);
        Map<Integer, Integer> curUserMap = getUserCountMap(vecSlotData, slotNO, errorList);
        // getUserCountMap adds a message and returns null when the enable table cannot be read, so
        // the check stops here.
        if (!errorList.isEmpty()) {
            return false;
        }
        int addIPTVCount = curUserMap.get(1) - deviceUserMap.get(1);
        int addLANCount = curUserMap.get(0) - deviceUserMap.get(0);

        long unicastAddLimit = info.getLicenseMaxLANUserCount(false) - info.getLicenseMaxLANUserCount(true);
        long multicastAddLimit = info.getLicenseMaxIPTVUserCount(false) - info.getLicenseMaxIPTVUserCount(true);

        // Unicast and multicast increases are each checked against their own allowance, and every
        // limit that is exceeded adds its own message.
        if ((addLANCount > unicastAddLimit && addLANCount > 0) || (addIPTVCount > multicastAddLimit && addIPTVCount > 0)) {
            rtnValue = false;
            errorList.add(resource.getString("failed"));
            if (addLANCount > unicastAddLimit && addLANCount > 0) {
                errorList.add(resource.getString("licenseLanUserLimit"));
            }
            if (addIPTVCount > multicastAddLimit && addIPTVCount > 0) {
                errorList.add(resource.getString("licenseIPTVLimit"));
            }
        }
        return rtnValue;
    }


    private Map<Integer, Integer> getUserCountMap(Vector<? extends BaseDataBean> vecSlotData, int slotNO,
            List<String> errorList) {
        // First counts service rows per port by type, then reads the port enable table from the
        // database for this slot's board, where row i is port i + 1 and column 6 is the enable
        // flag. The result counts, per type, the enabled ports with at least one row of that type.
        // For example, ports 1 and 2 enabled with 2 unicast rows on port 1 and 1 on port 3 give
        // unicast 1.
        int neID = getNEID();
        Map<Integer, Integer> multiUserCountMap = new LinkedHashMap<Integer, Integer>();
        Map<Integer, Integer> uniUserCountMap = new LinkedHashMap<Integer, Integer>();

        for (BaseDataBean bean : vecSlotData) {
            if (bean instanceof PortVlanSlotData_5220) {
                PortVlanSlotData_5220 portData = (PortVlanSlotData_5220) bean;
                int portNo = portData.port;
                int multiCount = 0;
                int uniCount = 0;
                for (PortVlanMainItem_5220 mainItem : portData.ports) {
                    for (PortVlanSubItem_5220 subItem : mainItem.services) {
                        if (subItem.serviceType == 1) {
                            multiCount++;
                        } else if (subItem.serviceType == 0) {
                            uniCount++;
                        }
                    }
                }
                multiUserCountMap.put(portNo, multiCount);
                uniUserCountMap.put(portNo, uniCount);
            } else if (bean instanceof PortVlanSlotData_5006) {
                PortVlanSlotData_5006 portData = (PortVlanSlotData_5006) bean;
                int portNo = portData.portNo;
                int multiCount = 0;
                int uniCount = 0;
                for (PortVlanMainItem_5006 mainItem : portData.ports) {
                    for (PortVlanSubItem_5006 subItem : mainItem.services) {
                        if (subItem.serviceType == 1) {
                            multiCount++;
                        } else if (subItem.serviceType == 0) {
                            uniCount++;
                        }
                    }
                }
                multiUserCountMap.put(portNo, multiCount);
                uniUserCountMap.put(portNo, uniCount);
            }
        }
        Map<Integer, Integer> portEnableMap = new LinkedHashMap<Integer, Integer>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        // The config ID depends on the NE type and the object is the board found by slot number,
        // -1 if none is found.
        BusinessBean bean = buildBusinessBean(getConfigID(), neID, getObjID(neID, slotNO), -1, -1);
        ErrorCode errorCode = getOtherCfgByConfigId(true, bean, cfgBean);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            return null;
        }
        TableDataBean mainTable = cfgBean.getPageData().getTableData(0);
        if (mainTable == null) {
            errorList.add(resource.getString("noDataOnPortEnable"));
            return null;
        }
        for (int i = 0; i < mainTable.getRowCount(); i++) {
            Long enable = getLongValue(mainTable.getNodeData(i, 6));
            portEnableMap.put(i + 1, enable.intValue());
        }
        Map<Integer, Integer> resultMap = new HashMap<Integer, Integer>();
        resultMap.put(0, getCountByMap(portEnableMap, uniUserCountMap));
        resultMap.put(1, getCountByMap(portEnableMap, multiUserCountMap));
        return resultMap;
    }


    /**
     * Counts the ports whose enable value is 1 and whose user count is above 0; ports absent from
     * either map do not count. For example, enable {1:1, 2:0, 3:1} with users {1:2, 2:4, 3:0}
     * gives 1.
     */
    private int getCountByMap(Map<Integer, Integer> portEnableMap, Map<Integer, Integer> userCountMap) {
        int totalCount = 0;
        for (Map.Entry<Integer, Integer> portEnableEntry : portEnableMap.entrySet()) {
            boolean isUser = false;
            for (Map.Entry<Integer, Integer> slotUserEntry : userCountMap.entrySet()) {
                if (portEnableEntry.getKey().intValue() == slotUserEntry.getKey().intValue()) {
                    int bolVal = portEnableEntry.getValue();
                    if (bolVal == 1 && slotUserEntry.getValue() > 0) {
                        isUser = true;
                        break;
                    }
                }
            }
            if (isUser)
                totalCount++;
        }
        return totalCount;
    }


    /**
     * <p>
     * 以Long类型返回指定节点值
     * </p>
     *
     * @param node
     *            数据节点
     * @return 当前节点值为数字类型的话，返回Long类型，否则返回null
     */
    protected Long getLongValue(NodeDataBean node) {
        // Integers and Longs are returned as longs, Booleans as 1 or 0, and any other value is
        // parsed from its text; for example "42" gives 42 while "abc" or blank text gives null.
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        value.toString();
        if (value instanceof Integer) {
            return (((Integer) value).longValue());
        } else if (value instanceof Long) {
            return ((Long) value);
        } else if (value instanceof Boolean) {
            return (((Boolean) value).booleanValue() ? 1L : 0L);
        } else {
            String valueString = value.toString();
            if (!valueString.trim().isEmpty()) {
                try {
                    return Long.valueOf(valueString);
                } catch (Exception ex) {
                    return null;
                }
            } else {
                return null;
            }
        }
    }


    /**
     * <p>
     * 根据当前网元类型返回对应的配置编号
     * </p>
     *
     * @return 配置编号
     */
    private int getConfigID() {
        // Maps the NE type to the config ID of its port enable table; types not listed give 0.
        int neTypeID = getNEType();
        int configID = 0;

        switch (neTypeID) {
        case 113:
        case 119:
        case 220:
        case 501:
        case 502:
            configID = 6307;
            break;
        case 115:
        case 219:
            configID = 1227;
            break;
        case 300:
            configID = 5625;
            break;
        default:
            break;
        }
        return configID;
    }


    /**
     * <p>
     * 获得当前网元类型
     * </p>
     *
     * @return 网元类型
     */
    private int getNEType() {
        // Uses the NE bean when set, otherwise the NE of the ONT's frame, otherwise the NE of the
        // board's frame, so a network frame for that NE must be open.
        int neID = -1;
        if (getNeBean() != null) {
            neID = getNeBean().getNeType();
        } else if (getOntBean() != null) {
            neID = NmWindowManager.getDefault().getNmFrame((getOntBean().getNeId())).getNEBean().getNeType();
        } else {
            neID = NmWindowManager.getDefault().getNmFrame((getBoardBean().getNetId())).getNEBean().getNeType();
        }
        return neID;
    }


    /**
     * <p>
     * 获得网元ID
     * </p>
     *
     * @return 网元ID
     */
    private int getNEID() {
        // Uses the NE bean when set, otherwise the board's net ID; it is reached only from the
        // port-VLAN save path, where one of the two is set.
        int objID = -1;
        if (getNeBean() != null) {
            objID = getNeBean().getObjId();
        } else {
            objID = getBoardBean().getNetId();
        }
        return objID;
    }


    /**
     * <p>
     * 根据网元ID和槽位号获得单板对象ID，找不到时返回-1
     * </p>
     *
     * @param neID
     * @param slotNo
     */
    private int getObjID(int neID, int slotNo) {
        // Searches every shelf of the NE for the board in the given slot; the first match wins,
        // and no match or a query exception, which is logged, gives -1.
        ICmModel model = Lookup.getDefault().lookup(ICmModel.class);
        List<ShelfBean> shelfs = null;
        try {
            shelfs = model.queryShelfsByNeId(ClientInfoFactory.create(0), neID);
            for (ShelfBean shelf : shelfs) {
                List<BoardBean> boards = model.queryBoardsByShelfId(
                        ClientInfoFactory.create(0), shelf.getShelfId());
                for (BoardBean board : boards) {
                    if (board.getSlotNo().intValue() == slotNo) {
                        return board.getObjId();
                    }
                }
            }
        } catch (IceException ex) {
            logger.error(ex);
        } catch (BeanAdaptException ex) {
            logger.error(ex);
        } catch (QueryException ex) {
            logger.error(ex);
        }
        return -1;
    }


    /**
     * <p>
     * 创建BusinessBean实体
     * </p>
     *
     * @param configID
     *            配置编号
     * @param objectID
     *            ONT/单板ID
     * @param boardType
     *            单板类型ID
     * @return BusinessBean
     */
    private BusinessBean buildBusinessBean(int configID, int neID, int objectID, int boardType, int portNO) {
        // Builds a request bean from explicit values instead of from the edited object, as
        // createBusinessBean does.
        BusinessBean bean = new BusinessBean();
        bean.setConfigID(configID);
        bean.setNeID(neID);
        bean.setObjectID(objectID);
        bean.setBoardType(boardType);
        bean.setPortNO(portNO);
        return bean;
    }


    /**
     * <p>
     * getOtherCfgByConfigId
     * </p>
     *
     * @param isFromDatabase
     *            从数据库获取信息
     * @param businessBean
     *            业务实体
     * @param cfgBean
     *            配置集合
     * @return ErrorCode 错误码
     */
    protected ErrorCode getOtherCfgByConfigId(boolean isFromDatabase, BusinessBean businessBean,
            ConfigurationBean cfgBean) {
        // Reads the page data from the database or the device, plus its page element, and stores
        // both in cfgBean even when the read failed.
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean infoBean = ClientInfoFactory.create(0);
        PageDataBean newPageData = new PageDataBean();
        ErrorCode errorCode = null;
        if (isFromDatabase) {
            errorCode = helper.readDatabaseConfiguration(infoBean, businessBean, newPageData);
        } else {
            errorCode = helper.readDeviceConfiguration(infoBean, businessBean, newPageData, false,
                    new ConfigErrorMessage());
        }
        PageElement newPageElement = helper.readPageElement(businessBean);
        cfgBean.setPageData(newPageData);
        cfgBean.setPageElement(newPageElement);
        return errorCode;
    }


    /**
     * Counts, per port of one slot in the device baseline, the service rows whose serviceType
     * equals mode. An neID argument of 300 selects the 5220 baseline, anything else the 5006 one.
     * For example, a port with rows of types {0, 1, 1} gives 2 for mode 1.
     */
    public Map<Integer, Integer> getPortDataUserCount(int mode, int neID, int slotNO) {
        Map<Integer, Integer> userMap = new HashMap<Integer, Integer>();
        if (neID == 300) {
            PortVlanData_5220 data = devPortData5220;
            for (PortVlanSlotData_5220 slotData : data.slots) {
                if (slotData.slot == slotNO) {
                    int portNo = slotData.port;
                    int userCount = 0;
                    for (PortVlanMainItem_5220 mainItem : slotData.ports) {
                        for (PortVlanSubItem_5220 subItem : mainItem.services) {
                            if (subItem.serviceType == mode) {
                                userCount++;
                            }
                        }
                    }
                    userMap.put(portNo, userCount);
                }
            }
        } else {
            PortVlanData_5006 data = devPortData5006;
            for (PortVlanSlotData_5006 slotData : data.slots) {
                if (slotData.slotNo == slotNO) {
                    int portNo = slotData.portNo;
                    int userCount = 0;
                    for (PortVlanMainItem_5006 mainItem : slotData.ports) {
                        for (PortVlanSubItem_5006 subItem : mainItem.services) {
                            if (subItem.serviceType == mode) {
                                userCount++;
                            }
                        }
                    }
                    userMap.put(portNo, userCount);
                }
            }
        }
        return userMap;
    }


    /**
     * <p>
     * 此方法检测LAN口单播用户数和组播用户数是否超限
     * </p>
     * 
     * @param lanDataBean
     *            获取设备下发下来的LAN口数据
     * @param errorList
     */
    public boolean checkLANUserCount(BaseDataBean lanDataBean, List<String> errorList) {
        // Same rule as the VOIP check for LAN: increases in ports with unicast or multicast rows,
        // measured against devLanData, must stay within the license allowance, and each exceeded
        // limit adds its own message.
        boolean rtnValue = true;
        Map<Integer, Integer> deviceUserCount = getLANPortBizUserCount(devLanData);
        Map<Integer, Integer> curUserCount = getLANPortBizUserCount(lanDataBean);
        int unicastAddCount = curUserCount.get(0) - deviceUserCount.get(0);
        int multicastAddCount = curUserCount.get(1) - deviceUserCount.get(1);
        long unicastAddLimit = info.getLicenseMaxLANUserCount(false) - info.getLicenseMaxLANUserCount(true);
        long multicastAddLimit = info.getLicenseMaxIPTVUserCount(false) - info.getLicenseMaxIPTVUserCount(true);
        if ((unicastAddCount > unicastAddLimit && unicastAddCount > 0) || (multicastAddCount > multicastAddLimit && multicastAddCount > 0)) {
            rtnValue = false;
            errorList.add(resource.getString("failed"));
            if (unicastAddCount > unicastAddLimit && unicastAddCount > 0) {
                errorList.add(resource.getString("licenseLanUserLimit"));
            }
            if (multicastAddCount > multicastAddLimit && multicastAddCount > 0) {
                errorList.add(resource.getString("licenseIPTVLimit"));
            }
        }
        return rtnValue;
    }


    /**
     * <p>
     * 此方法填充板内口默认数据：没有数据时生成整板默认数据，已有数据中端口为空的用默认数据补齐
     * </p>
     * 
     * @param data
     *            板内口数据
     * @param bd
     *            当前所操作的单板
     */
    private void fillBoardPortDefaultPvc10B(PortVlanData_10B data, BoardBean bd) {
        // With no slots at all, a full set of default slots for the board is built; otherwise each
        // slot with no port item gets default contents copied through toBytes and fromBytes, so
        // the existing objects in the array are updated in place.
        if (data.slots == null || data.slots.length == 0) {
            List<PortVlanSlotData_10B> lstBoardData = new ArrayList<PortVlanSlotData_10B>();
            initBoardDefaultPvc10B(lstBoardData, bd);
            data.objectItem = lstBoardData.size();
            data.slots = new PortVlanSlotData_10B[data.objectItem];
            lstBoardData.toArray(data.slots);
        } else {
            for (PortVlanSlotData_10B slotPortData : data.slots) {
                if (slotPortData.port == null) {
                    PortVlanSlotData_10B newSlotPortData = createDefaultPVCForSlot10B(slotPortData.slotNo, slotPortData.portNo);
                    slotPortData.fromBytes(newSlotPortData.toBytes());
                }
            }
        }
    }


    /**
     * Same filling for the 5006 layout; its defaults depend on the board type, so the board must
     * be the one the slots belong to.
     */
    private void fillBoardPortDefaultPvc(PortVlanData_5006 data, BoardBean bd) {
        if (data.slots == null || data.slots.length == 0) {
            List<PortVlanSlotData_5006> lstBoardData = new ArrayList<PortVlanSlotData_5006>();
            initBoardDefaultPvc(lstBoardData, bd);
            data.objectItem = lstBoardData.size();
            data.slots = new PortVlanSlotData_5006[data.objectItem];
            lstBoardData.toArray(data.slots);
        } else {
            for (PortVlanSlotData_5006 slotPortData : data.slots) {
                if (slotPortData.ports == null) {
                    PortVlanSlotData_5006 newSlotPortData = createDefaultPVCForSlot(slotPortData.slotNo, slotPortData.portNo,
                        bd.getBoardType());
                    slotPortData.fromBytes(newSlotPortData.toBytes());
                }
            }
        }
    }


    /**
     * Same filling for the 5220 layout, testing the ports array of each slot.
     */
    private void fillBoardPortDefaultPvc5220(PortVlanData_5220 data, BoardBean bd) {
        if (data.slots == null || data.slots.length == 0) {
            List<PortVlanSlotData_5220> lstBoardData = new ArrayList<PortVlanSlotData_5220>();
            initBoardDefaultPvc5220(lstBoardData, bd);
            data.objectItem = lstBoardData.size();
            data.slots = new PortVlanSlotData_5220[data.objectItem];
            lstBoardData.toArray(data.slots);
        } else {
            for (PortVlanSlotData_5220 slotPortData : data.slots) {
                if (slotPortData.ports == null) {
                    PortVlanSlotData_5220 newSlotPortData = createDefaultPVCForSlot5220(slotPortData.slot,
                        slotPortData.port, bd.getBoardType());
                    slotPortData.fromBytes(newSlotPortData.toBytes());
                }
            }
        }
    }


    /**
     * The first call reads the VDSL port modes of the whole object from the device once and caches
     * them as "slot_port" to portMode == 1. A failed read leaves the cache empty but non-null, so
     * it is not retried, and unknown ports report false.
     */
    private boolean is20ATMMode(short slotNo, short portNo) {
        if (mapSlotVDSLMode == null) {
            mapSlotVDSLMode = new HashMap<String, Boolean>();
            ErrorCode errorCode;
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            VDSLPortMode portModeData = new VDSLPortMode();
            String operName = bundle.getString("VDSLPortMode");
            printBeginReadMsg(operName, false);
            BusinessBean boardBusiness = createBusinessBean();
            errorCode = businessHelper.read(ClientInfoFactory.create(0), boardBusiness, false, VDSLPortMode.cmdCode,
                HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN, "TR0101", portModeData, errorMessage);
            printErrMsg(errorCode, errorMessage, operName, false, true);
            if (portModeData.items != null) {
                for (VDSLPortModeItem modeItem : portModeData.items) {
                    mapSlotVDSLMode.put(modeItem.slotNo + "_" + modeItem.portNo, modeItem.portMode == 1);
                }
            }
        }
        Boolean bMode = mapSlotVDSLMode.get(slotNo + "_" + portNo);
        if (bMode != null) {
            return bMode.booleanValue();
        } else {
            return false;
        }
    }


    /**
     * Three board types have fixed port counts; any other board uses the number of ports in its
     * front view, and 0 when that is missing, in which case the init methods add no entries.
     */
    private int getBoardPortNum(BoardBean bd) {
        int portNum = 0;

        if (bd.getBoardType().intValue() == 0x258C) {
            portNum = 8;
        } else if (bd.getBoardType().intValue() == 0x7F0) {
            portNum = 4;
        } else if (bd.getBoardType().intValue() == 0x25CE) {
            portNum = 24;
        } else {
            if (bd.getFrontView() != null && bd.getFrontView().getPortBeans() != null) {
                portNum = bd.getFrontView().getPortBeans().size();
            }
        }
        return portNum;
    }


    /**
     * Builds a request skeleton with one entry per port, numbered 1 to portAmount; for example, 8
     * gives ports 1 to 8 in the given slot.
     */
    private void initSlotReadParm4PortVlan10B(PortVlanData_10B portVlan, short slotNo, int portAmount) {
        PortVlanSlotData_10B[] slots = new PortVlanSlotData_10B[portAmount];
        for (short i = 0; i < portAmount; i++) {
            slots[i] = new PortVlanSlotData_10B();
            slots[i].slotNo = slotNo;
            slots[i].portNo = (short) (i + 1);
        }
        portVlan.objectItem = portAmount;
        portVlan.slots = slots;

    }


    /**
     * Same skeleton for the 5006 layout.
     */
    private void initSlotReadParm4PortVlan(PortVlanData_5006 portVlan, short slotNo, int portAmount) {
        PortVlanSlotData_5006[] slots = new PortVlanSlotData_5006[portAmount];
        for (short i = 0; i < portAmount; i++) {
            slots[i] = new PortVlanSlotData_5006();
            slots[i].slotNo = slotNo;
            slots[i].portNo = (short) (i + 1);
        }
        portVlan.objectItem = portAmount;
        portVlan.slots = slots;
    }


    /**
     * Adds one default slot per board port, numbered from 1, with defaults for the board type.
     */
    private void initBoardDefaultPvc(List<PortVlanSlotData_5006> data, BoardBean board) {
        int num = getBoardPortNum(board);

        for (int i = 0; i < num; i++) {
            data.add(createDefaultPVCForSlot(board.getSlotNo().intValue(), i + 1, board.getBoardType().intValue()));
        }
    }


    /**
     * Adds one default slot per board port for the 10B layout.
     */
    private void initBoardDefaultPvc10B(List<PortVlanSlotData_10B> data, BoardBean board) {
        int num = getBoardPortNum(board);

        for (int i = 0; i < num; i++) {
            data.add(createDefaultPVCForSlot10B(board.getSlotNo().intValue(), i + 1));
        }
    }


    /**
     * A single request entry covers the slot, with rack 1, frame 1 and port (short) 0xFFFF, which
     * is -1.
     */
    private void initSlotReadParm4PortVlan5220(PortVlanData_5220 portVlan, short slotNo) {
        PortVlanSlotData_5220[] slots = new PortVlanSlotData_5220[1];
        slots[0] = new PortVlanSlotData_5220();
        slots[0].rack = 1;
        slots[0].frame = 1;
        slots[0].slot = slotNo;
        slots[0].port = (short) 0xFFFF;

        portVlan.objectItem = 1;
        portVlan.slots = slots;
    }


    /**
     * Adds one default slot per board port for the 5220 layout.
     */
    private void initBoardDefaultPvc5220(List<PortVlanSlotData_5220> data, BoardBean board) {
        int num = getBoardPortNum(board);

        for (int i = 0; i < num; i++) {
            data.add(createDefaultPVCForSlot5220(board.getSlotNo().intValue(), i + 1, board.getBoardType().intValue()));
        }
    }


    /**
     * Every 5220 default port gets 8 PVC items with pvcIndex 0 to 7 and a service array sized from
     * each new item's nmberOfService.
     */
    private PortVlanSlotData_5220 createDefaultPVCForSlot5220(int slotNo, int portNo, int boardType) {
        PortVlanSlotData_5220 slotData = new PortVlanSlotData_5220();
        slotData.rack = 1;
        slotData.frame = 1;
        slotData.slot = (short) slotNo;
        slotData.port = (short) portNo;
        short pvcItem = 8;
        boolean isPVCNone = false;
        slotData.itemCnt = pvcItem;
        slotData.ports = new PortVlanMainItem_5220[pvcItem];
        for (short i = 0; i < slotData.ports.length; i++) {
            slotData.ports[i] = new PortVlanMainItem_5220();
            slotData.ports[i].pvcIndex =
                (isPVCNone ? (short) -1 : i);
            slotData.ports[i].services = new PortVlanSubItem_5220[slotData.ports[i].nmberOfService];
        }
        return slotData;
    }


    /**
     * The number of PVC items and whether their index is -1 depend on the NE type and board type;
     * the default is one item with index -1. In decimal the NE types tested are 0x73 = 115, 0xDB =
     * 219, 0xFC = 252 and 0xDE = 222. For example, NE type 219 with board 0x417 gives 8 items
     * indexed 0 to 7.
     */
    private PortVlanSlotData_5006 createDefaultPVCForSlot(int slotNo, int portNo, int boardType) {
        PortVlanSlotData_5006 slotData = new PortVlanSlotData_5006();
        slotData.slotNo = (short) slotNo;
        slotData.portNo = (short) portNo;
        short pvcItem = 1;
        boolean isPVCNone = true;
        if (neType == 0x73) {
            if (boardType == 0x418 || boardType == 0x840 || boardType == 0x278A) {
                // On these boards of NE type 115 the VDSL mode decides: ATM mode gives 8 indexed
                // items, otherwise one item with index -1.
                if (is20ATMMode((short) slotNo, (short) portNo)) {
                    pvcItem = 8;
                    isPVCNone = false;
                } else {
                    pvcItem = 1;
                    isPVCNone = true;
                }
            } else if (boardType == 0x416 || boardType == 0x826) {
                pvcItem = 1;
                isPVCNone = true;
            } else if (boardType == 0x417 || boardType == 0x7D9 || boardType == 0x84D) {
                pvcItem = 8;
                isPVCNone = false;
            }
        } else if (neType == 0xDB) {
            if (boardType == 0x840 || boardType == 0x416 || boardType == 0x826 || boardType == 0x278A) {
                pvcItem = 1;
                isPVCNone = false;
            } else if (boardType == 0x417 || boardType == 0x7D9 || boardType == 0x84D) {
                pvcItem = 8;
                isPVCNone = false;
            }
        } else if (neType == 0xFC || neType == 0xDE) {
            pvcItem = 1;
            isPVCNone = false;
        }

        slotData.itemCnt = pvcItem;
        slotData.ports = new PortVlanMainItem_5006[pvcItem];
        for (short i = 0; i < slotData.ports.length; i++) {
            slotData.ports[i] = new PortVlanMainItem_5006();
            slotData.ports[i].pvcIndex =
                (isPVCNone ? (short) -1 : i);
            slotData.ports[i].services = new PortVlanSubItem_5006[slotData.ports[i].nmberOfService];
        }
        return slotData;
    }


    /**
     * The 10B layout gets a single main item with the bean's own defaults.
     */
    private PortVlanSlotData_10B createDefaultPVCForSlot10B(int slotNo, int portNo) {
        PortVlanSlotData_10B slotData = new PortVlanSlotData_10B();
        slotData.slotNo = (short) slotNo;
        slotData.portNo = (short) portNo;
        slotData.port = new PortVlanMainItem_10B();
        return slotData;
    }


    /**
     * Returns a new port bean of the current LAN layout carrying only its port number and a few
     * type-specific defaults, or null when there is no layout. It is not added to lanData.
     */
    public BaseDataBean getDefaultLanPortData(int portNo) {
        BaseDataBean dataBean = null;
        if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONOld) {
            dataBean = new LANPortSrv_5516_GPONOld();
            ((LANPortSrv_5516_GPONOld) dataBean).portNO = (short) (byte) portNo;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_GPONNew) {
            dataBean = new LANPortSrv_5516_EPONUnCTCB();
            ((LANPortSrv_5516_EPONUnCTCB) dataBean).basicParm.portNO = (byte) portNo;
            // GPON ONTs of this layout get a downstream bandwidth of 1000000; upstream is 100000
            // for ONU types 0x472 and 0x474 and 1000000 for others.
            if (cmProvider.isGPONOnt(ontBean.getType())) {
                if (ontBean.getType() == 0x472 || ontBean.getType() == 0x474) {
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.downstreamBandwidth = 1000000;
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.upMAXAllowedBandwidth = 100000;
                } else {
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.downstreamBandwidth = 1000000;
                    ((LANPortSrv_5516_EPONUnCTCB) dataBean).Bandwidth.upMAXAllowedBandwidth = 1000000;
                }
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONUnCTC) {
            dataBean = new LANPortSrv_5516_EPONUnCTC();
            ((LANPortSrv_5516_EPONUnCTC) dataBean).basicParm.portNO = (byte) portNo;
            // For listed ONU types port 1, or every port for the second list in some layouts,
            // starts with speed 2.
            if (portNo == 1 && (ontBean.getType() == 0x3AC || ontBean.getType() == 0x3AF)) {
                ((LANPortSrv_5516_EPONUnCTC) dataBean).basicParm.info.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_EPONCTC) {
            dataBean = new LANPortSrv_5516_EPONCTC();
            ((LANPortSrv_5516_EPONCTC) dataBean).basicParm.portNO = (byte) portNo;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5516_EPONCTC) dataBean).basicParm.info.speed = 2;
            }
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5516_EPONCTC) dataBean).basicParm.info.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5516_V4) {
            dataBean = new LANPortSrv_5516_EPONV4();
            ((LANPortSrv_5516_EPONV4) dataBean).basicParm.portNO = (short) (byte) portNo;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5516_EPONV4) dataBean).basicParm.info.speed = 2;
            }
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5516_EPONV4) dataBean).basicParm.info.speed = 2;
            }

        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC) {
            dataBean = new LANPortSrv_5116_UnCTC();
            ((LANPortSrv_5116_UnCTC) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTC) dataBean).bytesOfLANPort = 1;
            if (portNo == 1 && (ontBean.getType() == 0x3AC || ontBean.getType() == 0x3AF)) {
                ((LANPortSrv_5116_UnCTC) dataBean).basicParm.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC) {
            dataBean = new LANPortSrv_5116_CTC();
            ((LANPortSrv_5116_CTC) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_CTC) dataBean).bytesOfLANPort = 1;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5116_CTC) dataBean).basicParm.speed = 2;
            }
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5116_CTC) dataBean).basicParm.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB) {
            dataBean = new LANPortSrv_5116_UnCTCB();
            ((LANPortSrv_5116_UnCTCB) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTCB) dataBean).bytesOfLANPort = 1;
        } else if (lanProtocalType == LANProtocalType.TYPE_5116_07C) {
            dataBean = new LANPortSrv_5116_07C();
            ((LANPortSrv_5116_07C) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_07C) dataBean).bytesOfLANPort = 1;
        } else if (lanProtocalType == LANProtocalType.TYPE_5516_07C) {
            dataBean = new LANPortSrv_5516_07C();
            ((LANPortSrv_5516_07C) dataBean).basicParm.portNO = (byte) portNo;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTC_UnQinQ) {
            dataBean = new LANPortSrv_5116_UnCTCUnQinQ();
            ((LANPortSrv_5116_UnCTCUnQinQ) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTCUnQinQ) dataBean).bytesOfLANPort = 0;
            if (portNo == 1 && (ontBean.getType() == 0x3AC || ontBean.getType() == 0x3AF)) {
                ((LANPortSrv_5116_UnCTCUnQinQ) dataBean).basicParm.speed = 2;
            }
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_UnCTCB_UnQinQ) {
            dataBean = new LANPortSrv_5116_UnCTCUnQinQB();
            ((LANPortSrv_5116_UnCTCUnQinQB) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_UnCTCUnQinQB) dataBean).bytesOfLANPort = 0;
        } else if (lanProtocalType == LANProtocalType.TYPE_AN5116_CTC_UnQinQ) {
            dataBean = new LANPortSrv_5116_CTCUnQinQ();
            ((LANPortSrv_5116_CTCUnQinQ) dataBean).portNo = (byte) portNo;
            ((LANPortSrv_5116_CTCUnQinQ) dataBean).bytesOfLANPort = 0;
            if (portNo == 1 && (ontBean.getType() == 0x3DA || ontBean.getType() == 0x3DB)) {
                ((LANPortSrv_5116_CTCUnQinQ) dataBean).basicParm.speed = 2;
            }
            if (ontBean.getType() == 0x3DC || ontBean.getType() == 0x49C) {
                ((LANPortSrv_5116_CTCUnQinQ) dataBean).basicParm.speed = 2;
            }
        }

        return dataBean;
    }


    /**
     * The 5116 voice defaults set bEchoCancel to -1, the marker saveVoiceData uses to drop a port
     * instead of writing it.
     */
    public BaseDataBean getDefaultVoicePortData(int portNo) {
        BaseDataBean dataBean = null;
        if (voiceProtocalType == VoiceProtocalType.TYPE_AN5516) {
            dataBean = new VoicePort_5516();
            ((VoicePort_5516) dataBean).basicInfo.portNO = (byte) portNo;
        } else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116) {
            dataBean = new VoicePort_5116();
            ((VoicePort_5116) dataBean).basicInfo.portNO = (byte) portNo;
            ((VoicePort_5116) dataBean).basicInfo.bEchoCancel = -1;
        } else if (voiceProtocalType == VoiceProtocalType.TYPE_AN5116_UnQinQ) {
            dataBean = new VoicePortCommonUnQinQ();
            ((VoicePortCommonUnQinQ) dataBean).portNO = (byte) portNo;
            ((VoicePortCommonUnQinQ) dataBean).bEchoCancel = -1;
        }
        return dataBean;
    }


    public BaseDataBean getDefaultE1PortData(int portNo) {
        BaseDataBean dataBean = null;
        if (e1ProtocalType == E1ProtocalType.TYPE_AN5516) {
            dataBean = new E1ServicePort_5516();
            ((E1ServicePort_5516) dataBean).onuEndE1NO = (short) (byte) portNo;
        } else if (e1ProtocalType == E1ProtocalType.TYPE_AN5116) {
            // (byte) 0xff is -1, the value saveVoiceData's E1 counterpart, saveE1Data, treats as
            // "remove this port" when both fields hold it.
            dataBean = new E1ServicePort_5116();
            ((E1ServicePort_5116) dataBean).onuEndE1NO = (byte) portNo;
            ((E1ServicePort_5116) dataBean).localeEndE1NO = (byte) 0xff;
            ((E1ServicePort_5116) dataBean).tdmCardSlotNO = (byte) 0xff;
        }
        return dataBean;
    }

	/**
	 * 获得一个默认的CATV板数据
	 */
	public BaseDataBean getDefaultCatvPortData()
	{
		// Builds a bean holding only the ONT address for the current CATV layout, or null with no
		// layout; the casts truncate, so a PON ID of 200 becomes (short)(byte) 200 = -56.
		BaseDataBean dataBean = null;
		int hasCapability = 0;

		DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
		if(null != cap && cap.getCapability() != null){
			hasCapability = cap.getCapability().getCatvServiceVersion();
		}
		if(catvProtocalType == CATVProtocalType.TYPE_AN5516){

			if(hasCapability == 1)
			{
				dataBean = new CATVServiceData_5516_V4();
				((CATVServiceData_5516_V4)dataBean).slotNO = (byte)ontBean.getSlotNo() ;
				((CATVServiceData_5516_V4)dataBean).ponNo = (short)(byte)ontBean.getPonId() ;
				((CATVServiceData_5516_V4)dataBean).onuNO = (short)ontBean.getGrantNo() ;
			}
			else{
				dataBean = new CATVServiceData_5516();
				((CATVServiceData_5516)dataBean).slotNO = (byte)ontBean.getSlotNo() ;
				((CATVServiceData_5516)dataBean).ponNo = (short)(byte)ontBean.getPonId() ;
				((CATVServiceData_5516)dataBean).onuNO = (short)ontBean.getGrantNo() ;
			}
		}
		else if(catvProtocalType == CATVProtocalType.TYPE_AN5116){
			dataBean = new CATVServiceData_5116();
			((CATVServiceData_5116)dataBean).slotNO = (byte)ontBean.getSlotNo() ;
			((CATVServiceData_5116)dataBean).onuNO = (short)ontBean.getGrantNo() ;
		}
		return dataBean;
	}

	
	/**
	 * 获得一个LAN口的服务信息		
	 */
	public BaseDataBean getLANPortSrvByPortNo(int portSequence)
	{
		// Searches the cached ports by port number, not by position; when none matches, a new bean
		// with only that number is returned and lanData is not changed. With no lanData the result
		// is null.
		if(lanData instanceof LANData_5516_GPONOld){
			if(((LANData_5516_GPONOld)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_GPONOld pot :((LANData_5516_GPONOld)lanData).portSvrs)
				{
					if(pot.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_GPONOld portData = new LANPortSrv_5516_GPONOld();
			portData.portNO = (short) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTCB){
			if(((LANData_5516_EPONUnCTCB)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONUnCTCB pot :((LANData_5516_EPONUnCTCB)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONUnCTCB portData = new LANPortSrv_5516_EPONUnCTCB();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTC){
			if(((LANData_5516_EPONUnCTC)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONUnCTC pot :((LANData_5516_EPONUnCTC)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONUnCTC portData = new LANPortSrv_5516_EPONUnCTC();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONCTC){
			if(((LANData_5516_EPONCTC)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONCTC pot :((LANData_5516_EPONCTC)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONCTC portData = new LANPortSrv_5516_EPONCTC();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_EPONV4){
			if(((LANData_5516_EPONV4)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_EPONV4 pot :((LANData_5516_EPONV4)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_EPONV4 portData = new LANPortSrv_5516_EPONV4();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTC)
		{
			if(((LANData_5116_UnCTC)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTC pot :((LANData_5116_UnCTC)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTC portData = new LANPortSrv_5116_UnCTC();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTCB)
		{ 
			if(((LANData_5116_UnCTCB)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTCB pot :((LANData_5116_UnCTCB)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTCB portData = new LANPortSrv_5116_UnCTCB();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_CTC)
		{ 
			if(((LANData_5116_CTC)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_CTC pot :((LANData_5116_CTC)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_CTC portData = new LANPortSrv_5116_CTC();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_07C)
		{ 
			if(((LANData_5116_07C)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_07C pot :((LANData_5116_07C)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_07C portData = new LANPortSrv_5116_07C();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5516_07C){
			if(((LANData_5516_07C)lanData).portSvrs != null)
			{
				for(LANPortSrv_5516_07C pot :((LANData_5516_07C)lanData).portSvrs)
				{
					if(pot.basicParm.portNO == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5516_07C portData = new LANPortSrv_5516_07C();
			portData.basicParm.portNO = (byte) portSequence; 
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQ)
		{
			if(((LANData_5116_UnCTCUnQinQ)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTCUnQinQ pot :((LANData_5116_UnCTCUnQinQ)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTCUnQinQ portData = new LANPortSrv_5116_UnCTCUnQinQ();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQB)
		{
			if(((LANData_5116_UnCTCUnQinQB)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_UnCTCUnQinQB pot :((LANData_5116_UnCTCUnQinQB)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_UnCTCUnQinQB portData = new LANPortSrv_5116_UnCTCUnQinQB();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		else if(lanData instanceof LANData_5116_CTCUnQinQ)
		{ 
			if(((LANData_5116_CTCUnQinQ)lanData).portSrvs != null)
			{
				for(LANPortSrv_5116_CTCUnQinQ pot :((LANData_5116_CTCUnQinQ)lanData).portSrvs)
				{
					if(pot.portNo == portSequence)
						return  pot;
				}
			}
			LANPortSrv_5116_CTCUnQinQ portData = new LANPortSrv_5116_CTCUnQinQ();
			portData.portNo = (byte) portSequence;
			
			return portData;
		}
		return null;
	}

	
	/**
	 * 获得一个LAN口的业务信息		
	 */
	public BaseDataBean[] getLANPortBizByPortNo(int portSequence)
	{
		// Takes a zero-based position in the port array, unlike getLANPortSrvByPortNo, which takes
		// a port number; after sortLanData position p holds port p + 1, except in the V4 layout. A
		// negative position throws, and the returned array is the cached one.
		if(lanData == null)
			return new BaseDataBean[0];
		if(lanData instanceof LANData_5516_GPONOld){
			LANData_5516_GPONOld lanDatas= (LANData_5516_GPONOld)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONUnCTCB){
			LANData_5516_EPONUnCTCB lanDatas= (LANData_5516_EPONUnCTCB)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONUnCTC){
			LANData_5516_EPONUnCTC lanDatas= (LANData_5516_EPONUnCTC)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONCTC){
			LANData_5516_EPONCTC lanDatas= (LANData_5516_EPONCTC)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].biascDatas;
			}
		}
		if(lanData instanceof LANData_5116_UnCTC)
		{
			LANData_5116_UnCTC lanDatas= (LANData_5116_UnCTC)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5116_UnCTCB)
		{
			LANData_5116_UnCTCB lanDatas= (LANData_5116_UnCTCB)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5116_CTC)
		{
			LANData_5116_CTC lanDatas= (LANData_5116_CTC)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5116_07C)
		{
			LANData_5116_07C lanDatas= (LANData_5116_07C)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		
		}
		if(lanData instanceof LANData_5516_07C){
			LANData_5516_07C lanDatas= (LANData_5516_07C)lanData;
			if(lanDatas.portSvrs != null)
			{
				if(portSequence < lanDatas.portSvrs.length)
					return lanDatas.portSvrs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5116_UnCTCUnQinQ)
		{ 
			LANData_5116_UnCTCUnQinQ lanDatas= (LANData_5116_UnCTCUnQinQ)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		}
		if(lanData instanceof LANData_5116_UnCTCUnQinQB)
		{
			LANData_5116_UnCTCUnQinQB lanDatas= (LANData_5116_UnCTCUnQinQB)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return lanDatas.portSrvs[portSequence].portBizs;
			}
		}
		// This layout holds a single row per port, wrapped here in a one-entry array.
		if(lanData instanceof LANData_5116_CTCUnQinQ)
		{
			LANData_5116_CTCUnQinQ lanDatas= (LANData_5116_CTCUnQinQ)lanData;
			if(lanDatas.portSrvs != null)
			{
				if(portSequence < lanDatas.portSrvs.length)
					return new PortBiz_5116_CTCUnQinQ[]{lanDatas.portSrvs[portSequence].portBiz};
			}
		}
		return new BaseDataBean[0];
	}

	
	/**
	 * 获得LAN口模板是否选择的默认配置
	 */
	public boolean getLANPortAttributeProfileID()
	{
		// True unless the V4 layout has a port with a non-zero profile binding; every other
		// layout, and no data at all, gives true.
		if(lanData == null)
			return true;
		if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			if(lanDatas.portSvrs != null){
				for(int i = 0; i < lanDatas.portSvrs.length; i++){
					if(lanDatas.portSvrs[i].igmp.portProfileBindingInfo != 0){
						return false;
					}
				}
			}
		}
		return true;
	}

	
	/**
	 * 获得LAN业务模板是否选择的默认配置
	 */
	public boolean geServiceProfileBindingInfo()
	{
		// True unless some V4 service row has a non-zero service profile binding; other layouts
		// give true.
		if(lanData == null)
			return true;
		if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			if(lanDatas.portSvrs != null){
				for(int i = 0; i < lanDatas.portSvrs.length; i++){
					if(lanDatas.portSvrs[i].biascDatas != null){
						for(int j = 0; j < lanDatas.portSvrs[i].biascDatas.length; j++){
							PortBiz_5516_EPONV4 biascData = lanDatas.portSvrs[i].biascDatas[j];
							if(0 != biascData.biascData.serviceProfileBindingInfo){
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	

	/**
	 *  获得一个Voip口的服务信息		
	 */
	public BaseDataBean getVoicePortSrvByPortNo(int portSequence)
	{
		// Returns the cached port from the last voice read; otherwise an empty bean of the
		// matching layout without a port number, or null when no voice data exists.
		BaseDataBean data = mapVoicePortData.get(portSequence);
		if(data != null)
			return data;
		
		if(voiceData instanceof VoiceServiceData_5516){
			data = new VoicePort_5516();
		}
		else if(voiceData instanceof VoiceServiceData_5116){
			data = new VoicePort_5116();
		}
		else if(voiceData instanceof VoiceServiceData_5116UnQinQ){
			data = new VoicePortCommonUnQinQ();
		}
		
		return data;
	}

	
	/**
	 * 获得一个E1口的服务信息		
	 */
	public BaseDataBean getE1PortSrvByPortNo(int portSequence)
	{
		// Returns the cached E1 port by ONU-side port number, otherwise an empty bean of the
		// matching layout, or null with no E1 data.
		BaseDataBean data = mapE1PortData.get(portSequence);
		if(data != null)
			return data;
		
		if(e1Data instanceof E1ServiceData_5516){
			data = new E1ServicePort_5516();
		}
		else if(e1Data instanceof E1ServiceData_5116){
			data = new E1ServicePort_5116();
		}
		
		return data;
	}

	
	/**
	 * 获得LAN板的全部端口数据	
	 */
	public BaseDataBean[] getAllLANPortSrvs()
	{
		// Returns the live cached port array, so changes to its entries change lanData; null when
		// there is no LAN data.
		BaseDataBean[] objs = null;
		if(lanData instanceof LANData_5516_GPONOld){
			LANData_5516_GPONOld lanDatas= (LANData_5516_GPONOld)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTCB){
			LANData_5516_EPONUnCTCB lanDatas= (LANData_5516_EPONUnCTCB)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONUnCTC){
			LANData_5516_EPONUnCTC lanDatas= (LANData_5516_EPONUnCTC)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONCTC){
			LANData_5516_EPONCTC lanDatas= (LANData_5516_EPONCTC)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5516_EPONV4){
			LANData_5516_EPONV4 lanDatas= (LANData_5516_EPONV4)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5116_UnCTC){
			LANData_5116_UnCTC lanDatas= (LANData_5116_UnCTC)lanData;
			objs = lanDatas.portSrvs;
		}
		 else if(lanData instanceof LANData_5116_UnCTCB){
			LANData_5116_UnCTCB lanDatas= (LANData_5116_UnCTCB)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_CTC){
			LANData_5116_CTC lanDatas= (LANData_5116_CTC)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_07C){
			LANData_5116_07C lanDatas= (LANData_5116_07C)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5516_07C){
			LANData_5516_07C lanDatas= (LANData_5516_07C)lanData;
			objs = lanDatas.portSvrs;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQ){
			LANData_5116_UnCTCUnQinQ lanDatas= (LANData_5116_UnCTCUnQinQ)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_UnCTCUnQinQB){
			LANData_5116_UnCTCUnQinQB lanDatas= (LANData_5116_UnCTCUnQinQB)lanData;
			objs = lanDatas.portSrvs;
		}
		else if(lanData instanceof LANData_5116_CTCUnQinQ){
			LANData_5116_CTCUnQinQ lanDatas= (LANData_5116_CTCUnQinQ)lanData;
			objs = lanDatas.portSrvs;
		}
		return objs;
	}


    /**
     * 获取LAN口的业务数据 map<端口序号, list<端口业务对象>>
     *
     * @return
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends BaseDataBean> Map<Integer, List<T>> getLANPortBizMap() {

        // The map keeps array order, and each list from Arrays.asList is a fixed-size view of the
        // cached row array, so set() on it changes lanData directly. The element type is cast
        // unchecked to whatever T the caller asks for.
        Map<Integer, List<T>> portBasesMap = new LinkedHashMap<Integer, List<T>>();
        List<T> lst;
        if (lanData instanceof LANData_5516_GPONOld) {
            LANData_5516_GPONOld lanDatas = (LANData_5516_GPONOld) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_GPONOld bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) (bean.portNO), Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONUnCTCB) {
            LANData_5516_EPONUnCTCB lanDatas = (LANData_5516_EPONUnCTCB) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONUnCTCB bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) (bean.portBizs)));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONUnCTC) {
            LANData_5516_EPONUnCTC lanDatas = (LANData_5516_EPONUnCTC) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONUnCTC bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) (bean.portBizs)));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONCTC) {
            LANData_5516_EPONCTC lanDatas = (LANData_5516_EPONCTC) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONCTC bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONV4) {
            LANData_5516_EPONV4 lanDatas = (LANData_5516_EPONV4) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONV4 bean : lanDatas.portSvrs) {
                    if (bean != null && bean.biascDatas != null) {
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) bean.biascDatas));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTC) {
            LANData_5116_UnCTC lanDatas = (LANData_5116_UnCTC) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTC bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTCB) {
            LANData_5116_UnCTCB lanDatas = (LANData_5116_UnCTCB) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCB bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_CTC) {
            LANData_5116_CTC lanDatas = (LANData_5116_CTC) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_CTC bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_07C) {
            LANData_5116_07C lanDatas = (LANData_5116_07C) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_07C bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_07C) {
            LANData_5516_07C lanDatas = (LANData_5516_07C) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_07C bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.basicParm.portNO, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTCUnQinQ) {
            LANData_5116_UnCTCUnQinQ lanDatas = (LANData_5116_UnCTCUnQinQ) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQ bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTCUnQinQB) {
            LANData_5116_UnCTCUnQinQB lanDatas = (LANData_5116_UnCTCUnQinQB) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQB bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_CTCUnQinQ) {
            LANData_5116_CTCUnQinQ lanDatas = (LANData_5116_CTCUnQinQ) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_CTCUnQinQ bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBiz != null) {
                        // This layout has one row per port, so a one-entry list is built instead
                        // of a view.
                        lst = new ArrayList<T>(1);
                        lst.add((T) bean.portBiz);
                        portBasesMap.put((int) bean.portNo, lst);
                    }
                }
            }
        }

        return portBasesMap;
    }


    /**
     * 判断LAN口是否被使用
     *
     * @param portSequence 端口序号
     * @return
     */
    public boolean isLanPortUsed(int portSequence) {
        // A port counts as used when its bytesOfLANPort is above 1; a failed lookup is logged and
        // reported as unused.
        BaseDataBean lanPortData = null;
        try {
            lanPortData = getLANPortSrvByPortNo(portSequence);
        } catch (Exception e) {
            LogUtil.error(e);
            return false;
        }
        int bytes = 0;

        if (lanPortData instanceof LANPortSrv_5116_07C) {
            bytes = ((LANPortSrv_5116_07C) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_CTC) {
            bytes = ((LANPortSrv_5116_CTC) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTC) {
            bytes = ((LANPortSrv_5116_UnCTC) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTCB) {
            bytes = ((LANPortSrv_5116_UnCTCB) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_GPONOld) {
            bytes = ((LANPortSrv_5516_GPONOld) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONUnCTCB) {
            bytes = ((LANPortSrv_5516_EPONUnCTCB) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONUnCTC) {
            bytes = ((LANPortSrv_5516_EPONUnCTC) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONCTC) {
            bytes = ((LANPortSrv_5516_EPONCTC) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONV4) {
            bytes = ((LANPortSrv_5516_EPONV4) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_07C) {
            bytes = ((LANPortSrv_5516_07C) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_CTCUnQinQ) {
            bytes = ((LANPortSrv_5116_CTCUnQinQ) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTCUnQinQ) {
            bytes = ((LANPortSrv_5116_UnCTCUnQinQ) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTCUnQinQB) {
            bytes = ((LANPortSrv_5116_UnCTCUnQinQB) lanPortData).bytesOfLANPort;
        }

        return bytes > 1;
    }


    /**
     * 根据端口序号是否在语音端口数据中包含检查端口是否被占用。
     *
     * @param portSequence 端口序号
     * @return
     */
    public boolean isVoicePortUsed(int portSequence) {
        // True only for ports present in the last voice read.
        return mapVoicePortData.containsKey(portSequence);
    }


    /**
     * 根据端口序号是否在E1端口数据中包含检查端口是否被E1占用。
     *
     * @param portSequence 端口序号
     * @return
     */
    public boolean isE1PortUsed(int portSequence) {
        // True only for ports present in the last E1 read.
        return mapE1PortData.containsKey(portSequence);
    }


    /**
     * @return the lanData
     */
    public BaseDataBean getLanData() {
        return lanData;
    }



    /**
     * @return the voiceData
     */
    public BaseDataBean getVoiceData() {
        return voiceData;
    }


    /**
     * @return the catvData
     */
    public BaseDataBean getCatvData() {
        return catvData;
    }


    /**
     * @return the e1Data
     */
    public BaseDataBean getE1Data() {
        return e1Data;
    }


    /**
     * @return the ontBean
     */
    public OntBean getOntBean() {
        return ontBean;
    }


    /**
     * @return the boardBean
     */
    public BoardBean getBoardBean() {
        return boardBean;
    }


    /**
     * @return the catvPort
     */
    public PortBean getCatvPort() {
        return catvPort;
    }



    /**
     * @return the lstE1Ports
     */
    public List<PortBean> getLstE1Ports() {
        return lstE1Ports;
    }



    /**
     * @return the lstLanPorts
     */
    public List<PortBean> getLstLanPorts() {
        return lstLanPorts;
    }


    /**
     * @return the lstVoicePorts
     */
    public List<PortBean> getLstVoicePorts() {
        return lstVoicePorts;
    }



    /**
     * @return the lanProtocalType
     */
    public LANProtocalType getLanProtocalType() {
        return lanProtocalType;
    }


    /**
     * @return the voiceProtocalType
     */
    public VoiceProtocalType getVoiceProtocalType() {
        return voiceProtocalType;
    }


    /**
     * @return the catvProtocalType
     */
    public CATVProtocalType getCatvProtocalType() {
        return catvProtocalType;
    }



    /**
     * @return the E1ProtocalType
     */
    public E1ProtocalType getE1ProtocalType() {
        return e1ProtocalType;
    }


    /**
     * @return the isDB
     */
    public boolean isIsDB() {
        return isDB;
    }



    /**
     * @param isDB the isDB to set
     */
    public void setIsDB(boolean isDB) {
        // Changing the layer affects later reads and writes only; cached data stays until the next
        // read.
        this.isDB = isDB;
    }


    /**
     * @return the mapVoiceUserIndexNGN
     */
    public Map<Long, NGNUserDataItem> getMapVoiceUserIndexNGN() {
        return mapVoiceUserIndexNGN;
    }


    /**
     * @param mapVoiceUserIndexNGN the mapVoiceUserIndexNGN to set
     */
    public void setMapVoiceUserIndexNGN(Map<Long, NGNUserDataItem> mapVoiceUserIndexNGN) {
        this.mapVoiceUserIndexNGN = mapVoiceUserIndexNGN;
    }


    /**
     * @return the mapVoiceUserIndexNGNV4
     */
    public Map<Long, NGNUserDataItemV4> getMapVoiceUserIndexNGNV4() {
        return mapVoiceUserIndexNGNV4;
    }


    /**
     * @param mapVoiceUserIndexNGNV4 to set
     */
    public void setMapVoiceUserIndexNGNV4(Map<Long, NGNUserDataItemV4> mapVoiceUserIndexNGNV4) {
        this.mapVoiceUserIndexNGNV4 = mapVoiceUserIndexNGNV4;
    }



    /**
     * @return the mapVoiceUserIndexV5
     */
    public Map<Long, V5UplinkedVoiceItem> getMapVoiceUserIndexV5() {
        return mapVoiceUserIndexV5;
    }



    /**
     * @param mapVoiceUserIndexV5 the mapVoiceUserIndexV5 to set
     */
    public void setMapVoiceUserIndexV5(Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5) {
        this.mapVoiceUserIndexV5 = mapVoiceUserIndexV5;
    }


    public Map<String, String> getMapVlanIdRange() {
        return mapVlanIdRange;
    }


    public Map<NameValue, String> getMapVlanIdRangeV4() {
        return mapVlanIdRangeV4;
    }


    public Map<Integer, Short> getMapVlanIdTypeV4() {
        return mapVlanIdTypeV4;
    }


    /**
     * @return the mapUsedUserIndex
     */

    public Map<Long, V5NGNUplinkPhoneNumberData> getMapUsedUserIndex() {
        return mapUsedUserIndex;
    }


    /**
     * @return the portData5006
     */
    public PortVlanData_5006 getPortData5006() {
        return portData5006;
    }


    /**
     * @return the portData10B
     */
    public PortVlanData_10B getPortData10B() {
        return portData10B;
    }


    /**
     * @return the portData5220
     */
    public PortVlanData_5220 getPortData5220() {
        return portData5220;
    }


    /**
     * @return the neBean
     */
    public NEBean getNeBean() {
        return neBean;
    }


    /**
     * 5116 qinq 实际开关状态 
     *
     * @return 是否打开
     */
    public boolean isIs5116QinQSwitchOpen() {
        return is5116QinQSwitchOpen;
    }


    /**
     * @param neBean the neBean to set
     */
    public void setNeBean(NEBean neBean) {
        this.neBean = neBean;
    }



    public Vector<NameValue> getVecFlowRule() {
        return vecFlowRule;
    }



    /**
     * @return the mapE1PortData
     */
    public Map<Integer, BaseDataBean> getMapE1PortData() {
        return mapE1PortData;
    }


    /**
     * @param mapE1PortData the mapE1PortData to set
     */
    public void setMapE1PortData(Map<Integer, BaseDataBean> mapE1PortData) {
        // A replaced map is the one readE1Data clears and refills on the next read.
        this.mapE1PortData = mapE1PortData;
    }


    /**
     * 创建开始写数据消息内容
     *
     * @param operName 操作的名称
     * @param fromDB   是否数据库操作
     */
    protected void printBeginWriteMsg(String operName, boolean fromDB) {
        // The "BeginWrite" text has {1} replaced by the database or device label and {2} by the
        // operation name, and is printed as type 1.
        String db = fromDB ? bundle.getString("DB") : bundle.getString("DEV");
        String msg = bundle.getString("BeginWrite");
        msg = msg.replace("{1}", db);
        msg = msg.replace("{2}", operName);
        printer.print(1, msg);
    }


    /**
     * 创建开始读数据消息内容
     *
     * @param operName
     * @param fromDB
     */
    protected void printBeginReadMsg(String operName, boolean fromDB) {
        // Same substitution for the "BeginRead" text.
        String db = fromDB ? bundle.getString("DB") : bundle.getString("DEV");
        String msg = bundle.getString("BeginRead");
        msg = msg.replace("{1}", db);
        msg = msg.replace("{2}", operName);
        printer.print(1, msg);
    }


    /**
     * 创建读写结束消息内容
     *
     * @param operName
     * @param isRead
     */
    protected void printErrMsg(ErrorCode errorCode, ConfigErrorMessage message, String operName, boolean fromDB,
                               boolean isRead) {

        // A transport failure prints the error code; otherwise a clean message prints the read or
        // write success text as type 0, and a message with errors prints its details.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            printErrorCode(errorCode);
        } else if (ErrorCodeUtil.isSuccess(message)) {
            String db = fromDB ? bundle.getString("DB") : bundle.getString("DEV");
            String msg = null;
            if (isRead) {
                msg = bundle.getString("ReadSucess");
                msg = msg.replace("{1}", db);
                msg = msg.replace("{2}", operName);
                printer.print(0, msg);
            } else {
                msg = bundle.getString("WriteSucess");
                msg = msg.replace("{1}", db);
                msg = msg.replace("{2}", operName);
                printer.print(0, msg);
            }
        } else {
            printErrorMessage(message);
        }
    }


    /**
     * 打印出错信息
     *
     * @param errorCode 错误码
     */
    protected void printErrorCode(ErrorCode errorCode) {
        // Printed as type 2.
        printer.print(2, ErrorCodeUtil.getErrorCodeMsg(errorCode));
    }


    /**
     * 打印configMessasge中的错误信息
     *
     * @param message
     */
    private void printErrorMessage(ConfigErrorMessage message) {
        // Prints the summary for the message's code, then each object error, all as type 2.
        IBusinessErrorCodeHelper helper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
        String sumary = helper.getErrorStrByCode(message.getErrorCode());
        printer.print(2, sumary);
        List<ObjectErrorMessage> objectErrorMessages = message.getObjectError();
        if (objectErrorMessages != null) {
            for (int i = 0; i < objectErrorMessages.size(); i++) {
                ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(i);
                printer.print(2, objectErrorMessage.getErrorString());
            }
        }
    }

    /**
     * @return the printer
     */
    public IMsgPrinter getPrinter() {
        return printer;
    }

    /**
     * @return QinQTmplate
     */
    public Vector<NameValue> getVecQinQTmplate() {
        return vecQinQTmplate;
    }

    /**
     * @return qinqVlanMap
     */
    public Map<String, Object[]> getQinqVlanMap() {
        return qinqVlanMap;
    }



    /**
     * On the ONT path the NE ID and ONT ID are set but not the NE type; on the NE path the NE type
     * is set and the object is the board when one exists, else the NE. readFlowRule depends on
     * that NE type.
     */
    protected BusinessBean createBusinessBean() {
        BusinessBean business = new BusinessBean();
        if (ontBean != null) {
            business.setNeID(ontBean.getNeId());
            business.setObjectID(ontBean.getId());
        } else {
            business.setNeID(neBean.getObjId());
            if (boardBean != null) {
                business.setObjectID(boardBean.getObjId());
            } else {
                business.setObjectID(neBean.getObjId());
            }
            business.setNeType(neBean.getNeType());
        }
        return business;
    }

    public boolean isNeedPordBind() {
        // Requires an ONT and is meant for the ONU path after loadAllData has chosen
        // lanProtocalType.
        return OnuportValidator.isSupportPortBind(ontBean.getType(), lanProtocalType);
    }

    private boolean isAN5516() {
        // Depends on neType, which stays 0 until loadAllData runs.
        return cmProvider.isAN5516Series(neType);
    }

    public IObjectService2 getObjectService() {
        return objectService;
    }

}
