/*
 * Holds the shared constants for ONU pre-configuration: two network-element type codes with
 * matching name strings, many localized labels for data types, parameter tables, table properties
 * and property values, and a set of ConfigIndexBean entries. Every String label except NETYPE_1
 * and NETYPE_2 is looked up once, during static initialization, from the message bundle tied to
 * PreConfigTableFactory, through either ResourceManager.getMessage or NbBundle.getMessage. Each
 * ConfigIndexBean joins a network-element type code, a hexadecimal index and one of the localized
 * parameter-table names. Java runs static initializers in textual order, so every name string is
 * already set when the beans that use it are built further down.
 */
package com.welmerex.biz.anm.onupreconfig.util;

import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.component.manager.ResourceManager;

import org.openide.util.NbBundle;

/**
 * Has only public static final fields, so callers read them directly and never build an instance.
 * Loading the class runs every bundle lookup at once. A key missing from the PreConfigTableFactory
 * bundle therefore fails the whole class, not just one field. The labels follow the locale in
 * effect at that moment and never change after that. The int codes 26 and 40 are compile-time
 * constants, so classes that use them copy the values in when they are compiled. The beans pair
 * these codes with indexes: the same index, such as 0x00000013 or 0x0000001e, appears under both
 * codes, and 0x0000a02e is used by two different table names.
 */
public class PreConfigInfo {
    //AN5116-02的网元类型，26
    public final static int NETYPE_AN511602 = 26;

    //AN5516-01的网元类型
    public final static int NETYPE_AN551601 = 40;

    /**
     * This is a string literal, not a bundle lookup, so its value is the same in every locale. As
     * a compile-time constant it is copied into the classes that use it, and changing it means
     * recompiling them. No code in this class ties it to the int type codes above.
     */
    public final static String NETYPE_1 = "AN5116_02";

    /**
     * Like NETYPE_1, it is a fixed literal that is copied into calling classes at compile time and
     * does not change with the locale. It is the second of the two string type names. Nothing in
     * this class links it to NETYPE_AN551601 or to any ConfigIndexBean.
     */
    public final static String NETYPE_2 = "AN5516_01";
    
    /**
     * 数据类型
     */
    public static final String PROPERYNAME_DATATYPE = ResourceManager.getMessage(PreConfigTableFactory.class, "dataType");

    /**
     * 保存失败数据类型
     */
    public static final String PROPERYNAME_SAVEFAIL = ResourceManager.getMessage(PreConfigTableFactory.class, "dataType_saveFail");

    /**
     * 等待保存数据类型
     */
    public static final String PROPERTYNAME_WAITTINGSAVE = ResourceManager.getMessage(PreConfigTableFactory.class, "dataType_waittingSave");

    /**
     * 新建数据类型
     */
    public static final String PROPERTYNAME_NEW = ResourceManager.getMessage(PreConfigTableFactory.class, "dataType_new");

    /**
     * 参数表：导入表信息
     */
    public static final String CONFIGNAME_IMPROTTABLEINFO = ResourceManager.getMessage(PreConfigTableFactory.class, "improtTableInfo");

    /**
     * 参数表：授权ONU白名单
     */
    public static final String CONFIGNAME_ONUSNWHITELIST = ResourceManager.getMessage(PreConfigTableFactory.class, "onuSNWhitelist");

    /**
     * 参数表：数据端口服务
     */
    public static final String CONFIGNAME_DATAPORTSERVICE = ResourceManager.getMessage(PreConfigTableFactory.class, "dataPortService");

    /**
     * 参数表：语音端口服务
     */
    public static final String CONFIGNAME_VOICEPORTSERVICE = NbBundle.getMessage(PreConfigTableFactory.class, "voicePortService");

    /**
     * 参数表：ONU带宽
     */
    public static final String CONFIGNAME_ONUPONBANDWITH = NbBundle.getMessage(PreConfigTableFactory.class, "onuPonBandwith");

    /**
     * 参数表：QINQ域服务配置
     */
    public static final String CONFIGNAME_QINQDOMAINSERVICECONFIG = NbBundle.getMessage(PreConfigTableFactory.class, "qinQDomainServiceConfig");

    /**
     * 参数表：删除onu
     */
    public static final String CONFIGNAME_DELETEONU = NbBundle.getMessage(PreConfigTableFactory.class, "deleteonu");

    /**
     * 参数表：ONU级别业务配置属性
     */
    public static final String CONFIGNAME_DEVICELEVELPUBLICCONFIGATTRI = NbBundle.getMessage(PreConfigTableFactory.class, "onuDeviceLevelPublicConfigAtti");

    /**
     * 参数表：宽带基础业务配置属性
     */
    public static final String CONFIGNAME_BROADBANKBUSINESSINFO = NbBundle.getMessage(PreConfigTableFactory.class, "broadBandBusinessInfo");

    /**
     * 参数表：语音业务属性
     */
    public static final String CONFIGNAME_VOICEBUSINESSINFO = NbBundle.getMessage(PreConfigTableFactory.class, "voiceBusinessInfo");

    /**
     * 参数表：IPTV业务属性
     */
    public static final String CONFIGNAME_IPTVBUSINESSINFO = NbBundle.getMessage(PreConfigTableFactory.class, "iptvBusinessInfo");

    /**
     * 属性表：OLT设备类型
     */
    public static final String PROPERTYNAME_OLTDEVICETYPE = NbBundle.getMessage(PreConfigTableFactory.class, "oltDeviceType");

    /**
     * 属性表：导入表版本
     */
    public static final String PROPERTYNAME_IMPORTTABLEVERSION = NbBundle.getMessage(PreConfigTableFactory.class, "importTableVersion");

    /**
     * 属性表：局向编码
     */
    public static final String PROPERTYNAME_LOCALCODE = NbBundle.getMessage(PreConfigTableFactory.class, "localCode");

    /**
     * 属性表：扩展编码
     */
    public static final String PROPERTYNAME_EXTRACCODE = NbBundle.getMessage(PreConfigTableFactory.class, "extracCode");

    /**
     * 属性表：OLTIP
     */
    public static final String PROPERTYNAME_OLTIP = NbBundle.getMessage(PreConfigTableFactory.class, "oltIp");

    /**
     * 属性表：槽位号
     */
    public static final String PROPERTYNAME_SLOTNO = ResourceManager.getMessage(PreConfigTableFactory.class, "slotNo");

    /**
     * 属性表：PON端口号
     */
    public static final String PROPERTYNAME_PONPORTNO = ResourceManager.getMessage(PreConfigTableFactory.class, "ponPortNo");

    /**
     * 属性表：ONU序列号
     */
    public static final String PROPERTYNAME_ONUSN = ResourceManager.getMessage(PreConfigTableFactory.class, "onuSn");

    /**
     * 属性表：ONU认证的口令
     */
    public static final String PROPERTYNAME_ONUPASSWORD = ResourceManager.getMessage(PreConfigTableFactory.class, "onuPassword");

    /**
     * 属性表：onu类型
     */
    public static final String PROPERTYNAME_ONUTYPE = ResourceManager.getMessage(PreConfigTableFactory.class, "onuType");

    /**
     * 属性表：grantno
     */
    public static final String PROPERTYNAME_GRANTNO = ResourceManager.getMessage(PreConfigTableFactory.class, "grantno");

    /**
     * 属性表：PON子端口号
     */
    public static final String PROPERTYNAME_PONSUBPORTNO = ResourceManager.getMessage(PreConfigTableFactory.class, "ponSubPortNo");

    /**
     * 属性表：端口号
     */
    public static final String PROPERTYNAME_PORTNO = ResourceManager.getMessage(PreConfigTableFactory.class, "portNo");

    /**
     * 属性表：端口状态
     */
    public static final String PROPERTYNAME_PORTSTATE = NbBundle.getMessage(PreConfigTableFactory.class, "portState");

    /**
     * 属性表：VLAN模式
     */
    public static final String PROPERTYNAME_VLANMODE = NbBundle.getMessage(PreConfigTableFactory.class, "vlanMode");

    /**
     * 属性表：C-VLANID
     */
    public static final String PROPERTYNAME_CVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "cvlanId");

    /**
     * 属性表：C-VLANCOS
     */
    public static final String PROPERTYNAME_CVLANCOS = NbBundle.getMessage(PreConfigTableFactory.class, "cvlanCos");

    /**
     * 属性表：S-VLANID
     */
    public static final String PROPERTYNAME_SVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "svlanId");

    /**
     * 属性表：S-VLANCOS
     */
    public static final String PROPERTYNAME_SVLANCOS = NbBundle.getMessage(PreConfigTableFactory.class, "svlanCos");

    /**
     * 属性表：转换VLANID
     */
    public static final String PROPERTYNAME_TRANSLATIONVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "translationVlanId");

    /**
     * 属性表：转换VLACOS
     */
    public static final String PROPERTYNAME_TRANSLATIONVLACOS = NbBundle.getMessage(PreConfigTableFactory.class, "translationVlaCos");

    /**
     * 属性表：QinQ模版名
     */
    public static final String PROPERTYNAME_QINQPROFILENAME = NbBundle.getMessage(PreConfigTableFactory.class, "qinqProfileName");

    /**
     * 属性表：上行最小带宽
     */
    public static final String PROPERTYNAME_UPLINKMINBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "uplinkMinBandwidth");

    /**
     * 属性表：上行最大带宽
     */
    public static final String PROPERTYNAME_UPLINKMAXBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "uplinkMaxBandwidth");

    /**
     * 属性表：上行固定带宽
     */
    public static final String PROPERTYNAME_UPLINKFIXEDBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "uplinkFixedBandwidth");

    /**
     * 属性表：下行最小带宽
     */
    public static final String PROPERTYNAME_DOWNLINKMINBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "downlinkMinBandwidth");

    /**
     * 属性表：下行最大带宽
     */
    public static final String PROPERTYNAME_DOWNLINKMAXBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "downlinkMaxBandwidth");

    /**
     * 属性表：下行固定带宽
     */
    public static final String PROPERTYNAME_DOWNLINKFIXEDBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "downlinkFixedBandwidth");

    /**
     * 属性表：用户VLAN
     */
    public static final String PROPERTYNAME_UVLAN = NbBundle.getMessage(PreConfigTableFactory.class, "uvlan");

    /**
     * 属性表：电话号码
     */
    public static final String PROPERTYNAME_PHONENUM = NbBundle.getMessage(PreConfigTableFactory.class, "phoneNum");

    /**
     * 属性表：用户名称
     */
    public static final String PROPERTYNAME_ENDUSERNAME = NbBundle.getMessage(PreConfigTableFactory.class, "endUserName");

    /**
     * 属性表：IAD的IP地址取得方式
     */
    public static final String PROPERTYNAME_IADIPMODE = NbBundle.getMessage(PreConfigTableFactory.class, "iadIpMode");

    /**
     * 属性表：IAD的IP地址
     */
    public static final String PROPERTYNAME_IADIP = NbBundle.getMessage(PreConfigTableFactory.class, "iadIp");

    /**
     * 属性表：IAD子网掩码
     */
    public static final String PROPERTYNAME_IADMASK = NbBundle.getMessage(PreConfigTableFactory.class, "iadMask");

    /**
     * 属性表：IAD网关
     */
    public static final String PROPERTYNAME_IADGATEWAY = NbBundle.getMessage(PreConfigTableFactory.class, "iadGateway");

    /**
     * 属性表：信令VLANID
     */
    public static final String PROPERTYNAME_SIGNALINGVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "signalingVlanId");

    /**
     * 属性表：信令SVLANID
     */
    public static final String PROPERTYNAME_SIGNALINGSVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "signalingSVlanId");

    /**
     * 属性表：端口名称
     */
    public static final String PROPERTYNAME_PORTNAME = NbBundle.getMessage(PreConfigTableFactory.class, "portName");

    /**
     * 属性表：SIP用户名
     */
    public static final String PROPERTYNAME_SIPUSERNAME = NbBundle.getMessage(PreConfigTableFactory.class, "sipUserName");

    /**
     * 属性表：SIP密码
     */
    public static final String PROPERTYNAME_SIPPASSWORD = NbBundle.getMessage(PreConfigTableFactory.class, "sipPassword");

    /**
     * 属性表：静音开关
     */
    public static final String PROPERTYNAME_MUTESWITCH = NbBundle.getMessage(PreConfigTableFactory.class, "muteSwitch");

    /**
     * 属性表：信令COS属性
     */
    public static final String PROPERTYNAME_SINGLINGCOS = NbBundle.getMessage(PreConfigTableFactory.class, "signalingCos");

    /**
     * 属性表：语音SCOS
     */
    public static final String PROPERTYNAME_SCOS = NbBundle.getMessage(PreConfigTableFactory.class, "sCos");

    /**
     * 属性表：PPPOE连接用户名
     */
    public static final String PROPERTYNAME_PPPOEUSERNAME = NbBundle.getMessage(PreConfigTableFactory.class, "PPPoEusername");

    /**
     * 属性表：PPPOE连接密码
     */
    public static final String PROPERTYNAME_PPPOEUSERPASS = NbBundle.getMessage(PreConfigTableFactory.class, "PPPoEuserpass");

    /**
     * 属性表：上行带宽
     */
    public static final String PROPERTYNAME_UPLINKBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "uplinkBandwidth");

    /**
     * 属性表：下行带宽
     */
    public static final String PROPERTYNAME_DOWNLINKBANDWIDTH = NbBundle.getMessage(PreConfigTableFactory.class, "downlinkBandwidth");

    /**
     * 属性表：软参模板
     */
    public static final String PROPERTYNAME_SOFTPARAMTEMPLATENAME = NbBundle.getMessage(PreConfigTableFactory.class, "softParamTemplateName");

    /**
     * 属性表：上连模式
     */
    public static final String PROPERTYNAME_WANCONNMODE = NbBundle.getMessage(PreConfigTableFactory.class, "wanConnMode");

    /**
     * 属性表：上连类型
     */
    public static final String PROPERTYNAME_WANCONNTYPE = NbBundle.getMessage(PreConfigTableFactory.class, "wanConnType");

    /**
     * 属性表：上连VLANID
     */
    public static final String PROPERTYNAME_WANCONNVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "wanConnVlanId");

    /**
     * 属性表：上连优先级
     */
    public static final String PROPERTYNAME_WANCONNPRI = NbBundle.getMessage(PreConfigTableFactory.class, "wanConnPri");

    /**
     * 属性表：NAT
     */
    public static final String PROPERTYNAME_NATENABLE = NbBundle.getMessage(PreConfigTableFactory.class, "natEnable");

    /**
     * 属性表：取IP方式
     */
    public static final String PROPERTYNAME_GETIPMODE = NbBundle.getMessage(PreConfigTableFactory.class, "getIpMode");

    /**
     * 属性表：静态IP
     */
    public static final String PROPERTYNAME_STATICIP = NbBundle.getMessage(PreConfigTableFactory.class, "staticIp");

    /**
     * 属性表：子网掩码
     */
    public static final String PROPERTYNAME_SUBNETMASK = NbBundle.getMessage(PreConfigTableFactory.class, "subNetMask");

    /**
     * 属性表：默认网关
     */
    public static final String PROPERTYNAME_DEFAULTGATEWAY = NbBundle.getMessage(PreConfigTableFactory.class, "defaultGateway");

    /**
     * 属性表：首选DNS
     */
    public static final String PROPERTYNAME_FIRSTOPTIONDNS = NbBundle.getMessage(PreConfigTableFactory.class, "firstOptionDns");

    /**
     * 属性表：备用DNS
     */
    public static final String PROPERTYNAME_OPTIONDNS = NbBundle.getMessage(PreConfigTableFactory.class, "optionDns");

    /**
     * 属性表：开启PPPOE客户端代理功能     
     */
    public static final String PROPERTYNAME_PPPOEPROXYENABLE = NbBundle.getMessage(PreConfigTableFactory.class, "pppoeProxyEnable");

    /**
     * 属性表：PPPOE连接用户名
     */
    public static final String PROPERTYNAME_PPPOECONNUSERNAME = NbBundle.getMessage(PreConfigTableFactory.class, "pppoeConnUserName");

    /**
     * 属性表：PPPOE连接密码
     */
    public static final String PROPERTYNAME_PPPOECONNPASSWORD = NbBundle.getMessage(PreConfigTableFactory.class, "pppoeConnPassword");

    /**
     * 属性表：PPPOE服务名
     */
    public static final String PROPERTYNAME_PPPOESERVERNAME = NbBundle.getMessage(PreConfigTableFactory.class, "pppoeServerName");

    /**
     * 属性表：PPPOE拨号方式
     */
    public static final String PROPERTYNAME_PPPOEDIALINGMODE = NbBundle.getMessage(PreConfigTableFactory.class, "pppoeDialingMode");

    /**
     * 属性表：QoS使能
     */
    public static final String PROPERTYNAME_QOSENABLE = NbBundle.getMessage(PreConfigTableFactory.class, "qosEnable");

    /**
     * 属性表：绑定到FE端口
     */
    public static final String PROPERTYNAME_BINDINGFEPORT = NbBundle.getMessage(PreConfigTableFactory.class, "bindingFEPort");

    /**
     * 属性表：绑定到SSID端口
     */
    public static final String PROPERTYNAME_BINDINGSSIDPORT = NbBundle.getMessage(PreConfigTableFactory.class, "bindingSSIDPort");

    /**
     * 属性表：自动生成参数，槽位号
     */
    public static final String PROPERTYNAME_AUTOIMPORT_SLOTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_slotNo");

    /**
     * 属性表：自动生成参数，Pon口号
     */
    public static final String PROPERTYNAME_AUTOIMPORT_PONPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_ponPortNo");

    /**
     * 属性表：自动生成参数，业务索引
     */
    public static final String PROPERTYNAME_AUTOIMPORT_SERVICEINDEX = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_serviceIndex");

    /**
     * 属性表：自动生成参数，业务VLANID
     */
    public static final String PROPERTYNAME_AUTOIMPORT_SVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_svlanId");

    /**
     * 属性表：自动生成参数，起始CVlanId
     */
    public static final String PROPERTYNAME_AUTOIMPORT_STARTCVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_startCVlanId");

    /**
     * 属性表：自动生成参数，CVlanId上限
     */
    public static final String PROPERTYNAME_AUTOIMPORT_MAXCVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_maxCVlanId");

    /**
     * 属性表：自动生成参数，CVlanId步长
     */
    public static final String PROPERTYNAME_AUTOIMPORT_CVLANSTEP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_cVlanStep");

    /**
     * 属性表：自动生成参数，起始UVlanId
     */
    public static final String PROPERTYNAME_AUTOIMPORT_STARTUVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_startUVlanId");

    /**
     * 属性表：自动生成参数，UVlanId上限
     */
    public static final String PROPERTYNAME_AUTOIMPORT_MAXUVLANID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_maxUVlanId");

    /**
     * 属性表：自动生成参数，UVlanId步长
     */
    public static final String PROPERTYNAME_AUTOIMPORT_UVLANSTEP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyNAME_AutoImport_uVlanStep");

    /**
     * 页面配置参数：导入表信息
     */
    public static final ConfigIndexBean CONFIGBEAN1_IMPROTTABLEINFO = new ConfigIndexBean(
            NETYPE_AN511602, 0xffffffff, CONFIGNAME_IMPROTTABLEINFO);

    /**
     * 页面配置参数：授权ONU白名单
     */
    public static final ConfigIndexBean CONFIGBEAN2_ONUSNWHITELIST = new ConfigIndexBean(
            NETYPE_AN511602, 0x00000013, CONFIGNAME_ONUSNWHITELIST);

    /**
     * 页面配置参数：数据端口业务
     */
    public static final ConfigIndexBean CONFIGBEAN3_DATAPORTSERVICE = new ConfigIndexBean(
            NETYPE_AN511602, 0x0000a038, CONFIGNAME_DATAPORTSERVICE);

    /**
     * 页面配置参数：语音端口业务
     */
    public static final ConfigIndexBean CONFIGBEAN4_VOICEPORTSERVICE = new ConfigIndexBean(
            NETYPE_AN511602, 0x0000a02e, CONFIGNAME_VOICEPORTSERVICE);

    /**
     * 页面配置参数：ONU带宽
     */
    public static final ConfigIndexBean CONFIGBEAN5_ONUPONBANDWITH = new ConfigIndexBean(
            NETYPE_AN511602, 0x0000001e, CONFIGNAME_ONUPONBANDWITH);

    /**
     * 页面配置参数：导入表信息
     */
    public static final ConfigIndexBean CONFIGBEAN8_IMPROTTABLEINFO = new ConfigIndexBean(
            NETYPE_AN551601, 0xffffffff, CONFIGNAME_IMPROTTABLEINFO);

    /**
     * 页面配置参数：授权ONU白名单
     */
    public static final ConfigIndexBean CONFIGBEAN9_ONUSNWHITELIST = new ConfigIndexBean(
            NETYPE_AN551601, 0x00000013, CONFIGNAME_ONUSNWHITELIST);

    /**
     * 页面配置参数：ONU带宽
     */
    public static final ConfigIndexBean CONFIGBEAN10_ONUPONBANDWITH = new ConfigIndexBean(
            NETYPE_AN551601, 0x0000001e, CONFIGNAME_ONUPONBANDWITH);

    /**
     * 页面配置参数：QINQ域服务配置
     */
    public static final ConfigIndexBean CONFIGBEAN11_QINQDOMAINSERVICECONFIG = new ConfigIndexBean(
            NETYPE_AN551601, 0x0000a036, CONFIGNAME_QINQDOMAINSERVICECONFIG);

    /**
     * 页面配置参数：删除ONU
     */
    public static final ConfigIndexBean CONFIGBEAN12_DELETEONU = new ConfigIndexBean(
            NETYPE_AN551601, 0x0001869f, CONFIGNAME_DELETEONU);

    /**
     * 页面配置参数：ONU级别业务配置属性
     */
    public static final ConfigIndexBean CONFIGBEAN13_ONUDEVICELEVELPUBLICCONFIGATTR = new ConfigIndexBean(
            NETYPE_AN551601, 0x00015b38, CONFIGNAME_DEVICELEVELPUBLICCONFIGATTRI);

    /**
     * 页面配置参数：宽带基础业务配置
     */
    public static final ConfigIndexBean CONFIGBEAN14_BROADBANDBUSINESSINFO = new ConfigIndexBean(
            NETYPE_AN551601, 0x0000a037, CONFIGNAME_BROADBANKBUSINESSINFO);

    /**
     * 页面配置参数：语音业务属性
     */
    public static final ConfigIndexBean CONFIGBEAN15_VOICEBUSINESSINFO = new ConfigIndexBean(
            NETYPE_AN551601, 0x0000a02e, CONFIGNAME_VOICEBUSINESSINFO);

    /**
     * 页面配置参数：IPTV业务属性
     */
    public static final ConfigIndexBean CONFIGBEAN16_IPTVBUSINESSINFO = new ConfigIndexBean(
            NETYPE_AN551601, 0x00000028, CONFIGNAME_IPTVBUSINESSINFO);

    /**
     * 属性值：数据端口服务，未启用
     */
    public static final String PROPERTYVALUE_DATAPORTSERVICE_DISENABLE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_DataPortService_DisEnable");

    /**
     * 属性值：数据端口服务，启用
     */
    public static final String PROPERTYVALUE_DATAPORTSERVICE_ENABLE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_DataPortService_Enable");

    /**
     * 属性值：数据端口服务，VALN标签值
     */
    public static final String PROPERTYVALUE_DATAPORTSERVICE_TAG = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_DataPortService_Tag");

    /**
     * 属性值：数据端口服务，透传
     */
    public static final String PROPERTYVALUE_DATAPORTSERVICE_TRANSPARENT = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_DataPortService_Transparent");

    /**
     * 属性值：语音端口服务，未激活
     */
    public static final String PROPERTYVALUE_VOICEPORTSERVICE_UNACTIVE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoicePortService_UnActive");

    /**
     * 属性值：语音端口服务，已激活
     */
    public static final String PROPERTYVALUE_VOICEPORTSERVICE_ACTIVE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoicePortService_Active");

    /**
     * 属性值：语音端口服务，STATIC
     */
    public static final String PROPERTYVALUE_VOICEPORTSERVICE_STATIC = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoicePortService_STATIC");

    /**
     * 属性值：语音端口服务，PPPOE
     */
    public static final String PROPERTYVALUE_VOICEPORTSERVICE_PPPOE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoicePortService_PPPOE");

    /**
     * 属性值：语音端口服务，DHCP
     */
    public static final String PROPERTYVALUE_VOICEPORTSERVICE_DHCP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoicePortService_DHCP");

    /**
     * 属性值：语音端口服务，关闭
     */
    public static final String PROPERTYVALUE_VOICEPORTSERVICE_CLOSE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoicePortService_Close");

    /**
     * 属性值：语音端口服务， 开启
     */
    public static final String PROPERTYVALUE_VOICEPORTSERVICE_OPEN = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoicePortService_Open");

    /**
     * 属性值：RG220W WAN连接配置，TR069
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_TR069 = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_TR069");

    /**
     * 属性值：RG220W WAN连接配置，INTERNET
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_INTERNET = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_INTERNET");

    /**
     * 属性值：RG220W WAN连接配置，TR069_INTERNET
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_TR069_INTERNET = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_TR069_INTERNET");

    /**
     * 属性值：RG220W WAN连接配置，Other
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_OTHER = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_Other");

    /**
     * 属性值：RG220W WAN连接配置，桥接
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_BRIDGE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_bridge");

    /**
     * 属性值：RG220W WAN连接配置，路由
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_ROUTE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_route");

    /**
     * 属性值：RG220W WAN连接配置，关闭
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_CLOSE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_close");

    /**
     * 属性值：RG220W WAN连接配置，开启
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_START = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_start");

    /**
     * 属性值：RG220W WAN连接配置，DHCP
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_DHCP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_DHCP");

    /**
     * 属性值：RG220W WAN连接配置，静态IP
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_STATIC = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_STATIC");

    /**
     * 属性值：RG220W WAN连接配置，PPPOE
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_PPPOE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_PPPOE");

    /**
     * 属性值：RG220W WAN连接配置，启用
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_ENABLE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_enable");

    /**
     * 属性值：RG220W WAN连接配置，禁用
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_DISENABLE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_disEnable");

    /**
     * 属性值：RG220W WAN连接配置，自动连接
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_AUTOCONNECT = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_autoConnect");

    /**
     * 属性值：RG220W WAN连接配置，有数据时自动连接
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_CONN = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_connectWhenHavePayload");

    /**
     * 属性值：RG220W WAN连接配置，关闭2
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_CLOSE2 = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_close2");
    
    /**
     * 属性值：RG220W WAN连接配置，开启2
     */
    public static final String PROPERTYVALUE_HG220WANCONNCFG_START2 = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_Hg220WanConnCfg_start2");

    /**
     * 属性值：ONU级别业务参数, ONU名称
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUNAME = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuName");
    
    /**
     * 属性值：ONU级别业务参数, ONU描述
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUDESC = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuDesc");
    
    /**
     * 属性值：ONU级别业务参数, ONU类型 
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUDTYPE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuType");

    /**
     * 属性值：ONU级别业务参数, ONU管理IP  
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUMANAGEIP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuManageIp");

    /**
     * 属性值：ONU级别业务参数,管理IP掩码 
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MANAGEIPMASK = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ManageIpMask");

    /**
     * 属性值：ONU级别业务参数,管理IP地址 
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MANAGEIPADDRESS = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ManageIpAddr");
    
    /**
     * 属性值：ONU级别业务参数,ONU管理VLAN 
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUMANAGEVLAN = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuManageVlan");

    /**
     * 属性值：ONU级别业务参数,ONU逻辑SN  
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONULOGICSN = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuLogicSn");

    /**
     * 属性值：ONU级别业务参数,ONU授权码  
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUGRANTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuGrantNo");

    /**
     * 属性值：ONU级别业务参数,ONU组播VLAN  
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUZUBOVLAN = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuZuboVlan");

    /**
     * 属性值：ONU级别业务参数,ONU组播优先级  
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUZUBOVLANPRIO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuZuboVlanPrio");

    /**
     * 属性值：ONU级别业务参数,VoIPVLAN  
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPVLAN = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopVlan");

    /**
     * 属性值：ONU级别业务参数,VoIP优先级  
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPVLANPRIO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopVlanPrio");

    /**
     * 属性值：ONU级别业务参数,宽带VLAN优先级
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_BROADBANDVLANPRIO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_BroadBandVlanPrio");
    
    /**
     * 属性值：ONU级别业务参数,VoIP DISTEID
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPDISTEID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopDistEid");
    
    /**
     * 属性值：ONU级别业务参数,VoIP媒体IP
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPMEDIIP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopMediIp");
    
    /**
     * 属性值：ONU级别业务参数,VoIP媒体掩码
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPMEDIMASK = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopMediMask");
    
    /**
     * 属性值：ONU级别业务参数,VoIP媒体网关
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPMEDIGATEWAY = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopMediGateWay");
    
    /**
     * 属性值：ONU级别业务参数,VoIP SIP IP
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGIP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopSigIp");
    
    /**
     * 属性值：ONU级别业务参数,VoIP SIP端口号
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopSigPortNo");
    
    /**
     * 属性值：ONU级别业务参数,VoIP SIP掩码
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGMASK = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopSigMask");
    
    /**
     * 属性值：ONU级别业务参数,VoIP SIP网关
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGGATEWAY = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopSigGateWay");
    
    /**
     * 属性值：ONU级别业务参数,主软交换机IP
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MAINSOFTEXCIP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_MainSoftExcIp");
    
    /**
     * 属性值：ONU级别业务参数,主软交换机端口号
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MAINSOFTEXCPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_MainSoftExcPortNo");
    
    /**
     * 属性值：ONU级别业务参数,备用软交换机IP
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_BACKUPSOFTEXCIP = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_BackUpSoftExcIp");
    
    /**
     * 属性值：ONU级别业务参数,备用软交换机端口号
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_BACKUPSOFTEXCPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_BackupSoftExcPortNo");
    
    /**
     * 属性值：ONU级别业务参数,VoIP SIP协议类型
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPSIGCONTPROTOCAL = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopSigContProtocal");
    
    /**
     * 属性值：ONU级别业务参数,VoIP注册方式
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_VIOPREGMODE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ViopRegMode");
    
    /**
     * 属性值：ONU级别业务参数,DHCP配置
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_DHCPCONFIG = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_DhcpConfig");
    
    /**
     * 属性值：ONU级别业务参数,PPPOE配置_拨号用户名
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_PPPOEUSERNAME = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_PppoeUserName");
    
    /**
     * 属性值：ONU级别业务参数,PPPOE配置_拨号密码
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_PPPOEPASSWORD = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_PppoePassword");
    
    /**
     * 属性值：ONU级别业务参数,传真模式
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_FAXMODE = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_FaxMode");
    
    /**
     * 属性值：ONU级别业务参数,控制方式
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_CONTROLWAY = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_ControlWay");
    
    /**
     * 属性值：ONU级别业务参数,IPTV快速离去方式
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_IPTVFASTAWAY = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_IptvFastAway");
    
    /**
     * 属性值：ONU级别业务参数,可用UNI口
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_ONUPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_OnuPortNo");
    
    /**
     * 属性值：ONU级别业务参数,MAC地址
     */
    public static final String PROPERTYVALUE_ONUDEVICELEVELPUBLICCONFIGATTR_MAC = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_OnuDeviceLevelPublicConfigAttr_Mac");
    
    /**
     * 属性值：宽带基础业务业务配置,CVlan信息
     */
    public static final String PROPERTYVALUE_BROADBANDBUSINESSINFO_CVLANINFO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_BroadBandBusinessInfo_CVlanInfo");
    
    /**
     * 属性值：宽带基础业务业务配置,VPI
     */
    public static final String PROPERTYVALUE_BROADBANDBUSINESSINFO_VPI = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_BroadBandBusinessInfo_Vpi");
    
    /**
     * 属性值：宽带基础业务业务配置,VCI
     */
    public static final String PROPERTYVALUE_BROADBANDBUSINESSINFO_VCI = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_BroadBandBusinessInfo_Vci");
    
    /**
     * 属性值：宽带基础业务业务配置,上行宽带
     */
    public static final String PROPERTYVALUE_BROADBANDBUSINESSINFO_UPBANDINFO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_BroadBandBusinessInfo_UpBandInfo");
    
    /**
     * 属性值：宽带基础业务业务配置,下行宽带
     */
    public static final String PROPERTYVALUE_BROADBANDBUSINESSINFO_DOWNBANDINFO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_BroadBandBusinessInfo_DownBandInfo");
    
    /**
     * 属性值：宽带基础业务业务配置,ONU端口状态
     */
    public static final String PROPERTYVALUE_BROADBANDBUSINESSINFO_ONUUNIPORTSTATUS = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_BroadBandBusinessInfo_OnuUniPortStatus");
    
    /**
     * 属性值：宽带基础业务业务配置,端口号
     */
    public static final String PROPERTYVALUE_BROADBANDBUSINESSINFO_ONUPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_BroadBandBusinessInfo_OnuPortNo");
    
    /**
     * 属性值：语音业务属性,VoIP用户TID
     */
    public static final String PROPERTYVALUE_VOICEBUSINESSINFO_VOIPUSERTID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoiceBusinessInfo_VoipUserTid");
    
    /**
     * 属性值：语音业务属性,VoIP RTP TID
     */
    public static final String PROPERTYVALUE_VOICEBUSINESSINFO_VOIPRTPTID = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoiceBusinessInfo_VoipRtpTid");
    
    /**
     * 属性值：语音业务属性,SIP服务器域名
     */
    public static final String PROPERTYVALUE_VOICEBUSINESSINFO_STPREGSERVERDOMAINNAME = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoiceBusinessInfo_StpRegServerDomainName");
    
    /**
     * 属性值：语音业务属性,SIP端口用户名
     */
    public static final String PROPERTYVALUE_VOICEBUSINESSINFO_STPPORTUSERNAME = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoiceBusinessInfo_StpPortUserName");
    
    /**
     * 属性值：语音业务属性,端口号
     */
    public static final String PROPERTYVALUE_VOICEBUSINESSINFO_ONUPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_VoiceBusinessInfo_OnuPortNo");
    
    /**
     * 属性值：IPTV业务属性,IPTV最大数量
     */
    public static final String PROPERTYVALUE_IPTVBUSINESSINFO_MAXNUMBER = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_IptvBusinessInfo_MaxNumber");
    
    /**
     * 属性值：IPTV业务属性,DBVLAN
     */
    public static final String PROPERTYVALUE_IPTVBUSINESSINFO_DBVLAN = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_IptvBusinessInfo_DbVlan");
    
    /**
     * 属性值：IPTV业务属性,端口号
     */
    public static final String PROPERTYVALUE_IPTVBUSINESSINFO_ONUPORTNO = NbBundle.getMessage(PreConfigTableFactory.class, "PropertyValue_IptvBusinessInfo_OnuPortNo");

}
