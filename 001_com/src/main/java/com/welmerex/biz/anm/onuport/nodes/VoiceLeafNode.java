/*
 * Shows and saves the voice-port settings of one ONU port as a tab node, and before saving checks
 * that the port's public IP is not already held by another ONU. saveBean takes the userIndex from
 * a VoicePort_5516 or VoicePort_5116 bean and resolves it to an IP through getIP. getIP picks a
 * configuration ID with getNgnUplinkUserData, reads that table from the database with
 * getOtherCfgByConfigId and scans its rows. The IP is stored as the OntBean remark and checked
 * with IGlobalConfigHelper.getOUNIADIP and isRepeated before the data provider writes the bean.
 * The userIndex and publicIp fields are column indexes that getIP rewrites on every call.
 */
package com.welmerex.biz.anm.onuport.nodes;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.cm.IGlobalConfigHelper;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.openide.util.Lookup;

import lanmeza.onuport.VoicePort_5116;
import lanmeza.onuport.VoicePort_5516;

public class VoiceLeafNode extends AbstractTabNode<BaseDataBean> {
    /**
     * Column indexes getIP uses to read the user index and public IP from a row. The initial 1 and
     * 2 match the flat-table layout, and getIP sets both again before each scan (0 and 8 for
     * configuration ID 1925).
     */
    private int userIndex = 1;
    private int publicIp = 2;

    public VoiceLeafNode(int portSequence, String name) {
        super(portSequence, name);
    }

    @Override
    public JComponent getContentPanel() {
        JComponent contentPanel = super.getContentPanel();
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        // The save button is switched off while the provider's isRmsStateEnable() is true and back
        // on otherwise, each time the panel is fetched.
        if (dataProvider.isRmsStateEnable()) {
            getBtnSave().setEnabled(false);
        } else {
            getBtnSave().setEnabled(true);
        }
        return contentPanel;
    }

    /**
     * Returns the provider's code after a write, ErrorCode(-2, 0) when the device reports an error
     * message, or ErrorCode(0, 0) after any dialog or alert that stops the save.
     */
    @Override
    public ErrorCode saveBean(BaseDataBean obj) {
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        ONUPortBizTopComponent tc =
                (ONUPortBizTopComponent) ((AbstractRootNode) getRoot()).getTc();
        List<String> errors = new ArrayList<String>();
        OntBean ontBean = dataProvider.getOntBean();
        int neId = ontBean.getNeId();
        Set<String> setPubIp = new HashSet<String>();
        boolean beforeSend = true;
        List<OntBean> listOntBeans = new ArrayList<OntBean>();
        String ip = "";
        // Only these two bean types are read for a userIndex; any other bean leaves both
        // collections empty, and the save still proceeds to the provider.
        if (obj instanceof VoicePort_5516) {
            VoicePort_5516 data = (VoicePort_5516) obj;
            long userIndexValue = data.basicInfo.userIndex;
            ip = getIP(userIndexValue, neId);
            // The empty string (failed read or no matching row), the all-zero address and the
            // all-ones address count as no IP, so the bean is not collected and the conflict check
            // has nothing to compare.
            if (!"0.0.0.0".equals(ip) && !"".equals(ip)
                    && !"255.255.255.255".equals(ip)) {
                ontBean.setRemark(ip);
                setPubIp.add(ip);
                listOntBeans.add(ontBean);
            }
        } else if (obj instanceof VoicePort_5116) {
            VoicePort_5116 data = (VoicePort_5116) obj;
            long userIndexValue = data.basicInfo.userIndex;
            ip = getIP(userIndexValue, neId);
            if (!"0.0.0.0".equals(ip) && !"".equals(ip)
                    && !"255.255.255.255".equals(ip)) {
                ontBean.setRemark(ip);
                setPubIp.add(ip);
                listOntBeans.add(ontBean);
            }
        }
        IGlobalConfigHelper ontConfigHelper = Lookup.getDefault().lookup(
                IGlobalConfigHelper.class);
        // More beans than distinct IPs means two beans resolved to the same address;
        // errors.toString() shows the list form, such as [message, newline].
        if (listOntBeans.size() > setPubIp.size()) {
            errors.add(ResourceManager.getMessage(
                    this.getClass(), "userIndexRepeated"));
            errors.add("\n");
            JOptionPane.showMessageDialog(tc, errors.toString());
            return new ErrorCode(0, 0);
        }
        Map<String, List<OntBean>> map = new HashMap<String, List<OntBean>>();
        // getOUNIADIP fills map, which isRepeated reads by each bean's remark, the IP set above.
        ErrorCode errorCode = ontConfigHelper.getOUNIADIP(listOntBeans, map);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // A conflict is any bean listed under this IP whose ID differs from the saved ONU;
            // each one adds a message to errors.
            beforeSend = isRepeated(listOntBeans, map, errors) ? false : true;
            List<String> aList = new ArrayList<String>();
            for (String str:setPubIp) {
                aList.add(str);
            }
            if (beforeSend && errors.isEmpty()) {
                ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                errorCode = dataProvider.saveVoiceData(obj, errorMessage);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    // The device call can succeed as a whole while errorMessage still reports a
                    // failure; that case becomes ErrorCode(-2, 0) and the node is not refreshed.
                    if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                        errorCode = new ErrorCode(-2, 0);
                    } else {
                        updateDetialComponentValue();
                        // Re-reads whether this port is in use, so the node's enabled state, and
                        // with it the tooltip, follows the saved data.
                        setIsEnabled(dataProvider.isVoicePortUsed(getId()));
                    }
                }
                return errorCode;
            } else {
                JOptionPane.showMessageDialog(tc, errors.toString(),
                        ResourceManager.getMessage(this
                                .getClass(), "iadIpValidateTitle"),
                        JOptionPane.ERROR_MESSAGE);
                // On this path and on the failed lookup below, the addresses collected for this
                // save are passed to deleteOUNIADIP before returning.
                ontConfigHelper.deleteOUNIADIP(aList);
                return new ErrorCode(0, 0);
            }
        } else {
            ErrorCodeUtil.showAlertMsg(errorCode);
            List<String> aList = new ArrayList<String>();
            for (String str:setPubIp) {
                aList.add(str);
            }
            ontConfigHelper.deleteOUNIADIP(aList);
            return new ErrorCode(0, 0);
        }
    }

    /**
     * 功能描述：判断ip是否重复
     * @param listOntBeans
     * @param map
     * @param errors
     * @return
     */
    private boolean isRepeated(List<OntBean> listOntBeans,
                               Map<String, List<OntBean>> map, List<String> errors) {
        boolean isRepeated = false;
        // A null list or map counts as no conflict.
        if (null != listOntBeans && null != map) {
            for (OntBean bean : listOntBeans) {
                List<OntBean> list = map.get(bean.getRemark());
                if (null != list) {
                    for (OntBean bn : list) {
                        if (bn.getId() != bean.getId()) {
                            isRepeated = true;
                            String errorMsg = ResourceManager.getMessage(
                                    this.getClass(), "iadIpValidateCont");
                            errors.add(errorMsg);
                            // The break stops at the first foreign bean for this IP, so each
                            // conflicting IP adds one message, while the outer loop still checks
                            // the remaining beans.
                            break;
                        }
                    }
                }
            }
        }
        return isRepeated;
    }

    /**
     * 根据网元类型和设备能力返回上联用户数据的配置ID
     * @param neId
     * @return 配置ID.
     */
    private int getNgnUplinkUserData(int neId) {
        AbstractNmFrame nmFrame =
                NmWindowManager.getDefault().getNmFrame(neId);
        // NE type 99 gets 1064 without reading device capabilities.
        if (nmFrame.getNEBean().getNeType() == 99)
            return 1064;
        CapabilityBean capBean = (nmFrame.getObjectService()
            .getData(DeviceCapabilityBean.class)).getCapability();
        boolean hasNgnCapability = capBean.getNgnCfgVersion() == 1;
        boolean hasVoiceCapability = capBean.getVoiceCfgVersion() == 1;
       // Otherwise the choice follows the two capability versions: NGN version other than 1 gives
       // 3042, NGN 1 with voice other than 1 gives 4178, and both at 1 gives 1925.
       if(!hasNgnCapability) {
           return 3042;
       } else if(hasNgnCapability&& !hasVoiceCapability) {
           return 4178;
       } else if(hasVoiceCapability) {
           return 1925;
       }
        return 4178;
    }

    /**
     * 使用部分设备对象来构造配置相关的信息对象BusinessBean
     * @param configId
     * @param neId
     * @param objId
     * @param boardType
     * @param portNo
     * @return 新建的BusinessBean.
     */
    protected BusinessBean buildOtherBusinessBean(int configId, int neId,
                                                  int objId, int boardType, int portNo) {
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(neId);
        newBusinessBean.setObjectID(objId);
        newBusinessBean.setBoardType(boardType);
        newBusinessBean.setPortNO(portNo);
        newBusinessBean.setConfigID(configId);
        return newBusinessBean;
    }

    /**
     * 用于获得其它的配置表格信息。
     * @param businessBean 相关的信息对象。
     * @param cfgBean 返回的配置信息。
     * @return 用于返回查询底层或者数据库返回的错误信息。
     */
    protected ErrorCode getOtherCfgByConfigId(boolean isFromDatabase,
                                              BusinessBean businessBean, ConfigurationBean cfgBean) {

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(
                IBusinessHelper.class);
        ClientInfoBean info = ClientInfoFactory.create(0);
        PageDataBean newPageData = new PageDataBean();
        ErrorCode errorCode = null;
        // true reads the stored database copy, which is what getIP uses; false queries the device.
        if (isFromDatabase) {
            errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);
        } else {
            errorCode = businessHelper.readDeviceConfiguration(info, businessBean,
                    newPageData, false, new ConfigErrorMessage());
        }
        // The page element is read and both results are stored in cfgBean whatever errorCode says,
        // so callers must check the returned code before using the page data.
        PageElement newPageElement = businessHelper.readPageElement(businessBean);
        if (newPageData.getTableDatas().isEmpty()) {
        }

        cfgBean.setPageData(newPageData);
        cfgBean.setPageElement(newPageElement);
        return errorCode;
    }

    /**
     * Returns the IP of the first row whose user index equals index. It returns an empty string
     * when the read fails, when the table is empty or when no row matches.
     */
    private String getIP(long index, int neId) {
        String ip = "";

        ConfigurationBean cfgBean = new ConfigurationBean();
        int page = getNgnUplinkUserData(neId);

        // The NE ID is also passed as the object ID, with -1 for board type and port number.
        BusinessBean businessBean = buildOtherBusinessBean(page, neId, neId, -1, -1);
        ErrorCode errorCode = getOtherCfgByConfigId(true, businessBean, cfgBean);
        if (!ErrorCodeUtil.isSuccess(errorCode) || !(cfgBean.getPageData().getTableSize() > 0)) {
            return ip;
        }
        TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
        // For configuration 1925 the user indexes sit under each row's first loop node, so one IP
        // can serve several indexes; the other IDs hold one index and one IP per flat row.
        if (page == 1925) {
            userIndex = 0;
            publicIp = 8;
            NodeDataBean rootNode = dataBean.getNodeData();
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                NodeDataBean rowBean = rootNode.getChildAt(i);
                String ip1 = rowBean.getChildAt(publicIp).getValue().toString();
                // A cell holding a slash is cut to the text between the first semicolon and the
                // first slash, e.g. "p;A/24" becomes "A"; with no semicolon indexOf gives -1 and
                // the cut starts at 0.
                int end = ip1.indexOf("/");
                if (end > 0) {
                    int start = ip1.indexOf(";");
                    ip1 = ip1.substring(start + 1, end);
                }
                NodeDataBean subRoot = rowBean.getFirstLoopNode();
                // Rows without loop children cannot match and are skipped.
                if (null != subRoot && subRoot.getChildCount() != 0) {
                    for (int j =0; j < subRoot.getChildCount(); j++) {
                        NodeDataBean nodeDataBean = subRoot.getChildAt(j);
                        // The cast expects the user-index cell to hold a Long, compared with the
                        // long index argument.
                        long id = (Long) nodeDataBean.getChildAt(userIndex).getValue();
                        if (id == index) {
                            return ip1;
                        }
                    }
                } else {
                    continue;
                }
            }
        } else {
            userIndex = 1;
            publicIp = 2;
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                long id = (Long) dataBean.getNodeData(i, userIndex).getValue();
                // ip is overwritten for every row read, but only a matching row returns it; a full
                // scan without a match falls through to the empty string.
                ip = dataBean.getNodeData(i, publicIp).getValue().toString();
                if (id == index) {
                    return ip;
                }
            }
        }
        return "";
    }

    @Override
    public void setObjectId(BaseDataBean obj, int objId) {
        // 不做任何处理
    }

    /**
     * The object ID is handed to the provider as a port number.
     */
    @Override
    public BaseDataBean getObjectById(int objectId) {
        ONUBizDataProvider dataProvider = (ONUBizDataProvider) getDataProvider();
        return dataProvider.getVoicePortSrvByPortNo(objectId);
    }

    @Override
    public String getObjectName(BaseDataBean obj) {
        return null;
    }

    @Override
    public Icon getIcon() {
        return IconFactory
                .getImageIcon("com/welmerex/biz/anm/icons/voice.png");
    }

    public String getPopupMenuPath() {
        return "";
    }

    public String getToolTipText() {
        // Enabled ports have no tooltip; disabled ones show the portDisabled text, looked up under
        // LANLeafNode.
        return isIsEnabled() ? null : ResourceManager.getMessage(
                LANLeafNode.class, "portDisabled");
    }
}
