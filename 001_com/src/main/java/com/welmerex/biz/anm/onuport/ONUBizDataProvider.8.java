package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.license.ILicenseInfo;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.Lookup;
import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanMainItem_5006;
import lanmeza.onuport.PortVlanMainItem_5220;
import lanmeza.onuport.PortVlanSlotData_10B;
import lanmeza.onuport.PortVlanSlotData_5006;
import lanmeza.onuport.PortVlanSlotData_5220;
import lanmeza.onuport.PortVlanSubItem_5006;
import lanmeza.onuport.PortVlanSubItem_5220;
import lanmeza.onuport.VoicePortCommonUnQinQ;
import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;
import lanmeza.onuport.VoiceServiceData_5116;
import lanmeza.onuport.VoiceServiceData_5116UnQinQ;
import lanmeza.onuport.VoiceServiceData_5516;

/**
 * Supplies ONU port data and checks edits against license limits. Each check compares the counts a
 * page would produce with those already on the device, held in the dev fields, and rejects only an
 * increase beyond the license headroom.
 */
public class ONUBizDataProvider extends AbstractDataProvider {
    private ResourceBundle resource = ResourceManager.getBundle(ONUBizDataProvider.class);
    private ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
    private Logger logger = Logger.getLogger(ONUBizDataProvider.class);
    /**
     * <p>
     * 网元静态数据提供者
     * </p>
     *
     */
    protected ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /**
     * <p>
     * 设备上的LAN口业务参数
     * </p>
     *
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
     * <p>
     * 此方法解析LAN口的数据
     * </p>
     *
     * @param lanDataBean
     *            获取设备下发下来的LAN口数据
     * @return Map<Integer, Integer> 右值的key=0，为单播 ， Key=1，为组播
     */
    private Map<Integer, Integer> getSpeLANPortBizUserCount(BaseDataBean lanDataBean) {
        // Counts ports, not services. A port counts once as unicast if any of its services has
        // serviceType 0, and once as multicast if any has 1. For example, ports with types
        // {0,0,1}, {0} and {} give unicast 2 and multicast 1. Other bean types and null lists give
        // {0:0, 1:0}.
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
            // This type names its list portSvrs and reads serviceType through biascData. The
            // counting otherwise matches the branches above.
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
        int deviceCount = getVoiceCount(devVoiceData);
        int curCount = getVoiceCount(pageData);
        // Headroom is the difference between the two license values. For example, 100 and 96 give
        // 4: adding 5 users fails and adding 4 passes.
        long voipAddLimit = info.getLicenseMaxVOIPUserCount(false) - info.getLicenseMaxVOIPUserCount(true);
        int addCount = curCount - deviceCount;
        // Requiring addCount > 0 lets pages that remove or keep users pass even when the headroom
        // is zero or negative.
        if (addCount > voipAddLimit && addCount > 0) {
            errorList.add(resource.getString("failed"));
            errorList.add(resource.getString("licenseVOIPUserLimit"));
            return false;
        }
        return true;
    }

    /**
     * Counts voice ports whose userIndex is above 0. A null bean falls to the last branch, where
     * casting null succeeds and the null check returns 0. A non-null bean must be one of the three
     * voice types.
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
        boolean rtnValue = true;
        int curNeType = getNEType();
        // All beans in vecSlotData are taken to share one slot. slotNO ends as the slot of the
        // last matching bean, and stays -1 when no bean is one of the two slot types.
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

        // Only NE type 300 reads devPortData5220. Every other type reads devPortData5006, which
        // must then be set.
        if (curNeType == 300) {
            for (PortVlanSlotData_5220 slot : devPortData5220.slots) {
                // Device slots are narrowed to the slot and ports on the page, so both counts
                // cover the same ports and unrelated ports cannot shift the difference.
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
        // ONT types other than 300, 115 and 219 skip the check. The test sits after the device
        // scan, so the device data field is still read for them.
        if (cmProvider.isONTNe(curNeType)
                && !Arrays.asList(300, 115, 219).contains(curNeType)) {
            return rtnValue;
        }
        // getUserCountMap returns null after adding a message, so errorList must be checked before
        // either map is read. An errorList that already holds entries on entry also makes this
        // return false.
        Map<Integer, Integer> deviceUserMap = getUserCountMap(deviceVector, slotNO, errorList);
        Map<Integer, Integer> curUserMap = getUserCountMap(vecSlotData, slotNO, errorList);
        if (!errorList.isEmpty()) {
            return false;
        }
        // Key 1 holds multicast (IPTV) ports and key 0 holds unicast (LAN) ports.
        int addIPTVCount = curUserMap.get(1) - deviceUserMap.get(1);
        int addLANCount = curUserMap.get(0) - deviceUserMap.get(0);

        long unicastAddLimit = info.getLicenseMaxLANUserCount(false) - info.getLicenseMaxLANUserCount(true);
        long multicastAddLimit = info.getLicenseMaxIPTVUserCount(false) - info.getLicenseMaxIPTVUserCount(true);

        // Same rule as the voice check: only a positive increase beyond the headroom fails, and
        // each exceeded limit adds its own message after "failed".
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

    /**
     * Counts services per port, with serviceType 1 as multicast and 0 as unicast. It then counts
     * the ports that are enabled in the stored configuration and hold at least one service of that
     * kind. Returns {0: unicast ports, 1: multicast ports}, or null with a message added.
     */
    private Map<Integer, Integer> getUserCountMap(Vector<? extends BaseDataBean> vecSlotData, int slotNO,
            List<String> errorList) {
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
        // The board object is looked up by slot. getObjID gives -1 when no board has slotNO.
        // Unlisted NE types give config ID 0.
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
        // Row i of table 0 is taken as port i+1, and column 6 as its enable flag.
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
     * A port counts only if its enable value is exactly 1 and its user count is above 0. Ports
     * missing from portEnableMap are never counted. For example, enable {1:1, 2:0, 3:1} with users
     * {1:2, 2:5, 3:0} gives 1.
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
        // Integer and Long are widened and Boolean becomes 1 or 0. Other values are parsed with
        // Long.valueOf. Blank or unparsable text gives null. The string is not trimmed before
        // parsing, so " 5" also gives null.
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
        // The NE bean is used first, then the ONT's NE frame, then the board's NE frame. The board
        // bean must be set when neither of the other two is set.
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
        // There is no ONT branch here. Without an NE bean, the board's net ID is used.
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
        // Searches every shelf of the NE and returns the first board whose slot matches. Query
        // exceptions are logged and yield -1.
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
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean infoBean = ClientInfoFactory.create(0);
        PageDataBean newPageData = new PageDataBean();
        ErrorCode errorCode = null;
        // true reads the stored configuration, and false reads it from the device.
        if (isFromDatabase) {
            errorCode = helper.readDatabaseConfiguration(infoBean, businessBean, newPageData);
        } else {
            errorCode = helper.readDeviceConfiguration(infoBean, businessBean, newPageData, false,
                    new ConfigErrorMessage());
        }
        // The page element and data are stored in cfgBean whatever errorCode says, so callers must
        // test errorCode before trusting cfgBean.
        PageElement newPageElement = helper.readPageElement(businessBean);
        cfgBean.setPageData(newPageData);
        cfgBean.setPageElement(newPageElement);
        return errorCode;
    }

    /**
     * Only neID 300 reads devPortData5220. Any other value reads devPortData5006. Counts per port
     * the services whose type equals mode, with no enable filter. A port listed twice for the slot
     * keeps the later count.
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
        // Compares the page's LAN counts with devLanData, so only the increase is checked against
        // the license headroom. Removing users never fails.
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
        // With no slots, the whole board gets default data. objectItem is set to the list size so
        // that it matches the array length. Otherwise, only slots whose port is null are filled.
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
                    // Copying through bytes overwrites the existing entry in place, so the array
                    // keeps the same slot objects.
                    slotPortData.fromBytes(newSlotPortData.toBytes());
                }
            }
        }
    }
}
