/*
 * Manages FTP user accounts through RPC calls to the "unmftpservice" service, and pushes PON flow
 * statistics settings to network elements as device configuration pages. The FTP methods convert
 * between FtpUserManagementBean and RPC_FTP_USER_INFO, return an ErrorCode built from the remote
 * type and code, and pass a sequence value in and out through the snId holder. savePBData drives
 * the second job: for each config it builds two BusinessBean descriptors, polls for their page
 * layouts, fills one PageDataBean per layout and writes them in order. All remote work goes
 * through the two helper objects held in the fields.
 */
package com.welmerex.biz.anm;

import Ice.IntHolder;
import Ice.StringHolder;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.trans.RpcTransHelper;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.IFtpUserInfoHelper;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.CollectSwitchState;
import com.welmerex.interfaces.bean.biz.CollectTimeSpace;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.FtpUserManagementBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.pm.PmPonFlowStatisticsBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigBeanObject;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.IConfigTreeManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;

import unmapi.ClientInforIce;
import unmapi.ErrorCodeIce;
import unmapi.OperatorInforIce;
import unmapi.topo.STRING_VECTORHolder;
import unmapi.unmftpserver.RPC_FTP_USER_INFO;
import unmapi.unmftpserver.RPC_FTP_USER_INFO_VECTORHolder;

/**
 * FTP处理帮助类
 **/
public class FtpUserInfoHelper implements IFtpUserInfoHelper {

    /**
     * One RPC helper is shared by every FTP call made on this instance.
     */
    private RpcTransHelper helper = new RpcTransHelper(true);
    /**
     * Looked up once, when the instance is built; Lookup returns null if no IBusinessHelper is
     * registered, and then readPageElement and savePBData fail with NullPointerException.
     */
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    /**
     * Success requires both iType and lCode to be 0. Only then are the returned users appended to
     * outList (which is not cleared first) and snId set. On failure both are left as they were.
     * The result always mirrors the remote error pair.
     */
    public ErrorCode getFtpUserInfos(ClientInfoBean info, Vector<FtpUserManagementBean> outList, IntHolder snId) {
        RPC_FTP_USER_INFO_VECTORHolder outHolder = new RPC_FTP_USER_INFO_VECTORHolder();
        IntHolder outHolder1 = new IntHolder();
        ErrorCodeIce errorCodeIce = helper.call("unmftpservice", "", "GetAllFtpUser", 0, 0, 0,
                outHolder, outHolder1, IIntPaddingHolder.VALUE);
        if (errorCodeIce.lCode == 0 && errorCodeIce.iType == 0) {
            // A successful reply with no user vector adds nothing but still updates snId below.
            if (outHolder.value != null) {
                for (RPC_FTP_USER_INFO iceInfo : outHolder.value) {
                    FtpUserManagementBean bean = new FtpUserManagementBean();
                    bean.setName(iceInfo.strUserName);
                    bean.setPassword(iceInfo.strPassword);
                    bean.setUserPath(iceInfo.strFTPPath);
                    outList.add(bean);
                }
            }
            snId.value = outHolder1.value;
        }
        return new ErrorCode(errorCodeIce.iType, errorCodeIce.lCode);
    }

    /**
     * On return, inFtpUserInfoList holds the users the server sent back, minus any whose name the
     * server reported as failed, and snId holds the new sequence value.
     */
    public ErrorCode setFtpUserInfos(ClientInfoBean clientInfoBean, Vector<FtpUserManagementBean> inFtpUserInfoList, IntHolder snId) {
        // The array keeps the caller's list order; an empty list sends an empty array.
        RPC_FTP_USER_INFO[] ftpIceArr = new RPC_FTP_USER_INFO[inFtpUserInfoList.size()];
        int i = 0;
        for (FtpUserManagementBean bean : inFtpUserInfoList) {
            RPC_FTP_USER_INFO iceBean = new RPC_FTP_USER_INFO();
            iceBean.strUserName = bean.getName();
            iceBean.strPassword = bean.getPassword();
            iceBean.strFTPPath = bean.getUserPath();
            ftpIceArr[i++] = iceBean;
        }

        OperatorInforIce operInfo = new OperatorInforIce();
        operInfo.stClientInfor = new ClientInforIce();
        operInfo.stClientInfor.iLoginIndex = clientInfoBean.getLoginIndex();
        // The long user ID is narrowed to int, so values outside int range wrap.
        operInfo.stClientInfor.iUserIndex = (int) clientInfoBean.getUserId();
        operInfo.stClientInfor.strClientIp = clientInfoBean.getClientIP();
        operInfo.stClientInfor.strUserName = clientInfoBean.getUserName();
        operInfo.stClientInfor.strUsertType = clientInfoBean.getUserType();
        operInfo.iOperatorId = clientInfoBean.getAccessId();

        RPC_FTP_USER_INFO_VECTORHolder inHolder = new RPC_FTP_USER_INFO_VECTORHolder(ftpIceArr);

        RPC_FTP_USER_INFO_VECTORHolder outHolder = new RPC_FTP_USER_INFO_VECTORHolder();
        STRING_VECTORHolder outHolder1 = new STRING_VECTORHolder();
        IntHolder outHolder2 = new IntHolder();
        ErrorCodeIce errorCodeIce = helper.call("unmftpservice", "", "SetAllFtpUser",
                inHolder.value, operInfo, snId.value,
                outHolder, outHolder1, outHolder2);
        // Only iType is checked here, so the list is rewritten whenever iType is 0, whatever lCode
        // is.
        if (errorCodeIce.iType == 0) {
            if (outHolder.value != null) {
                // The caller's list is emptied only once a returned vector exists; if the vector
                // is null, the list and snId stay untouched.
                inFtpUserInfoList.clear();
                // A set collapses duplicate failed names and makes each lookup constant time.
                // Example: the server returns a, b, c and reports ["b", "b"], so the list becomes
                // a, c.
                Set<String> errorNameSet = new HashSet<String>();
                if (outHolder1 != null && outHolder1.value != null) {
                    for (String errorName : outHolder1.value) {
                        errorNameSet.add(errorName);
                    }
                }
                for (RPC_FTP_USER_INFO iceBean : outHolder.value) {
                    if (!errorNameSet.contains(iceBean.strUserName)) {
                        FtpUserManagementBean javaBean = new FtpUserManagementBean();
                        javaBean.setName(iceBean.strUserName);
                        javaBean.setPassword(iceBean.strPassword);
                        javaBean.setUserPath(iceBean.strFTPPath);
                        inFtpUserInfoList.add(javaBean);
                    }
                }
                snId.value = outHolder2.value;
            }
        }
        return new ErrorCode(errorCodeIce.iType, errorCodeIce.lCode);
    }

    /**
     * The remote result code is not read; only the returned string decides the port.
     */
    public int getFtpPort(ClientInfoBean info) {
        StringHolder outHolder = new StringHolder();
        helper.call("unmftpservice", "", "GetFTPServicePort", 0, 0, 0, outHolder, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
        if (outHolder.value == null) {
            // 21 is the standard FTP control port and is used when no value comes back.
            return 21;
        }
        // A non-numeric reply makes Integer.valueOf throw NumberFormatException to the caller.
        return Integer.valueOf(outHolder.value);
    }

    public ErrorCode getSettingFtp(ClientInfoBean info, List<FtpBean> ftpList) {
        // Delegates to the task helper, passing ClientInfoFactory.create(0) instead of the given
        // info.
        return Lookup.getDefault().lookup(ITaskHelper.class).getSettingFtp(ClientInfoFactory.create(0), ftpList);
    }

    /**
     * Each config is handled on its own; a missing layout or a failed write for one config does
     * not stop the next. Each config can wait up to about 60 s while both layouts are polled. A
     * null list throws; an empty list does nothing.
     */
    public void savePBData(List<PmPonFlowStatisticsBean> statisticConfig) {
        ErrorCode errorCode = null;
        for (PmPonFlowStatisticsBean config : statisticConfig) {
            PageElement[] elements = getPageElements(config);
            // Index 0 is the FTP layout and index 1 the switch layout; either is null when polling
            // timed out.
            if (null == elements[0] || null == elements[1]) {
                LogUtil.log(this.getClass(), "can not get NE protocol");
                continue;
            }
            PageDataBean pateDataBean1 = buildFtpPageData(elements[0], config);
            PageDataBean pateDataBean2 = buildPmSwitchPageData(elements[1], config);
            // The same ConfigErrorMessage is used for both writes, so any details from the first
            // write are still in it when the second runs.
            ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
            errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), getFtpBusinessBean(config), pateDataBean1, configErrorMessage);
            if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                // The switch page is written only after the FTP page write succeeds.
                errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), getPmSwitchBusinessBean(config), pateDataBean2, configErrorMessage);
                if (ErrorCodeUtil.isSuccess(errorCode, configErrorMessage)) {
                }
            }
        }
    }

    /**
     * Walks from the tree node to its config bean, to the wrapped object, and then to the NE bean
     * inside it. Any null along the way, or an object of another type, gives -1. The two NE bean
     * types expose the type through different getters.
     */
    private int getNeType(int neId) {
        IConfigTreeManager configTreeManager = Lookup.getDefault().lookup(IConfigTreeManager.class);
        ConfigTreeNode neNode = configTreeManager.find(neId);
        if (neNode == null) {
            return -1;
        }
        ConfigBean configBean = neNode.getConfigBean();
        if (configBean == null) {
            return -1;
        }
        ConfigBeanObject configObjectBean = configBean.getObject();
        if (configObjectBean == null) {
            return -1;
        }
        Object neBean = configObjectBean.getObject();
        if (neBean == null) {
            return -1;
        }
        if (neBean instanceof NESimpleBean) {
            NESimpleBean bean = (NESimpleBean) neBean;
            return bean.getiNEType();
        } else if (neBean instanceof NEBean) {
            NEBean bean = (NEBean) neBean;
            return bean.getNeType();
        } else {
            return -1;
        }
    }

    /**
     * Builds the descriptor for the collection switch page. The NE ID is used as both NE and
     * object ID and is narrowed from long to int. The config ID and read/write operation IDs are
     * fixed and differ from getFtpBusinessBean. The NE type may be -1 when the tree has no usable
     * node.
     */
    private BusinessBean getPmSwitchBusinessBean(PmPonFlowStatisticsBean pmPonFlowStatisticsBean) {
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID((int) pmPonFlowStatisticsBean.getNeID());
        businessBean.setObjectID((int) pmPonFlowStatisticsBean.getNeID());
        businessBean.setNeType(getNeType((int) pmPonFlowStatisticsBean.getNeID()));
        businessBean.setConfigID(3998);
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(1389000);
        cmdPrivOperId.setWriteOperId(1389100);
        businessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessBean;
    }

    /**
     * Each slot is read by readPageElement, so this can block for about 30 s per slot.
     */
    private PageElement[] getPageElements(PmPonFlowStatisticsBean pmPonFlowStatisticsBean) {
        PageElement[] pageElements = new PageElement[2];
        BusinessBean businessBean = getFtpBusinessBean(pmPonFlowStatisticsBean);
        pageElements[0] = readPageElement(businessBean);
        businessBean = getPmSwitchBusinessBean(pmPonFlowStatisticsBean);
        pageElements[1] = readPageElement(businessBean);
        return pageElements;
    }

    /**
     * Polls roughly once per second until a layout is returned or 30 s have passed. It may return
     * null. An interrupt stops polling at once, keeps the interrupt flag set and returns null. The last read
     * can start just before 30 s, so the total time can slightly exceed it.
     */
    public PageElement readPageElement(BusinessBean business) {
        // The loop stops when a layout arrives, the time limit is reached, or an interrupt breaks
        // out.
        PageElement pageElement = null;
        long startTime = System.currentTimeMillis();
        long usedTime = 0;
        while (null == pageElement && usedTime < 30 * 1000) {
            pageElement = businessHelper.readPageElement(business);
            if (null == pageElement) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Elapsed time is measured after the sleep, so the limit counts both the reads and the
            // waits.
            usedTime = System.currentTimeMillis() - startTime;
        }
        return pageElement;
    }

    /**
     * Same as getPmSwitchBusinessBean, but with the fixed config and operation IDs of the FTP
     * upload page.
     */
    private BusinessBean getFtpBusinessBean(PmPonFlowStatisticsBean pmPonFlowStatisticsBean) {
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID((int) pmPonFlowStatisticsBean.getNeID());
        businessBean.setObjectID((int) pmPonFlowStatisticsBean.getNeID());
        businessBean.setNeType(getNeType((int) pmPonFlowStatisticsBean.getNeID()));
        businessBean.setConfigID(3999);
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(1388000);
        cmdPrivOperId.setWriteOperId(1388100);
        businessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessBean;
    }

    /**
     * Fills one row from table 0 of the layout. Columns 0 to 3 take the valid flag as 1 or 0, then
     * the FTP IP, user name and password from the upload bean. Any further column keeps the
     * default value of its field. The layout is expected to have at least one table.
     */
    private PageDataBean buildFtpPageData(PageElement pageElement, PmPonFlowStatisticsBean config) {
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fileElements = tableElement.getFieldElements();
        NodeDataBean rowNodeDataBean = new NodeDataBean();
        tableDataBean.getNodeData().addNode(rowNodeDataBean);
        for (int i = 0; i < fileElements.size(); i++) {
            // Each cell starts from its field's default value and the ordinal of its data style;
            // only the known columns overwrite that value.
            NodeDataBean nodeDataBean = new NodeDataBean(fileElements.get(i).getDefaultValue(), fileElements.get(i).getDataStyle().ordinal());
            if (i == 0) {
                nodeDataBean.setValue(config.getPmPonFlowUploadBean().isbValid() ? 1 : 0);
            } else if (i == 1) {
                nodeDataBean.setValue(config.getPmPonFlowUploadBean().getFtpIP());
            } else if (i == 2) {
                nodeDataBean.setValue(config.getPmPonFlowUploadBean().getFtpUserName());
            } else if (i == 3) {
                nodeDataBean.setValue(config.getPmPonFlowUploadBean().getFtpPassword());
            }
            rowNodeDataBean.addNode(nodeDataBean);
        }
        return pageDataBean;
    }

    /**
     * Writes three rows, for flow, power and distance. Column 0 is the row index, 1 the switch, 2
     * the time space and 3 the delay; later columns keep their defaults. Example: for row 1, with
     * power ENABLE, time space DAY and delay 30, the cells are 1, 1, 2, 30.
     */
    private PageDataBean buildPmSwitchPageData(PageElement pageElement, PmPonFlowStatisticsBean config) {
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean tableDataBean = new TableDataBean();
        pageDataBean.addTableData(tableDataBean);
        TableElement tableElement = pageElement.getTableElement(0);
        List<FieldElement> fileElements = tableElement.getFieldElements();
        PmPonFlowSwitchBean pmPonFlowSwitchBean = config.getPmPonFlowSwitchBean();
        for (int row = 0; row < 3; row++) {
            NodeDataBean rowNodeDataBean = new NodeDataBean();
            tableDataBean.getNodeData().addNode(rowNodeDataBean);
            for (int i = 0; i < fileElements.size(); i++) {
                NodeDataBean nodeDataBean = new NodeDataBean(fileElements.get(i).getDefaultValue(), fileElements.get(i).getDataStyle().ordinal());
                if (i == 0) {
                    nodeDataBean.setValue(row);
                } else if (i == 1) {
                    int value = 0;
                    CollectSwitchState switchState = CollectSwitchState.DISABLE;
                    if (row == 0) {
                        switchState = pmPonFlowSwitchBean.getFlowState();
                    } else if (row == 1) {
                        switchState = pmPonFlowSwitchBean.getPowerState();
                    } else if (row == 2) {
                        switchState = pmPonFlowSwitchBean.getDistanceState();
                    }
                    // Any state other than ENABLE, null included, gives 0.
                    if (switchState == CollectSwitchState.ENABLE) {
                        value = 1;
                    }
                    nodeDataBean.setValue(value);
                } else if (i == 2) {
                    // FIVE_MIN gives 5 and DAY gives 2; anything else, FIVETEEN_MIN and null
                    // included, keeps 1.
                    int value = 1;
                    CollectTimeSpace timeSpace = CollectTimeSpace.FIVETEEN_MIN;
                    if (row == 0) {
                        timeSpace = pmPonFlowSwitchBean.getFlowTimeSpace();
                    } else if (row == 1) {
                        timeSpace = pmPonFlowSwitchBean.getPowerTimeSpace();
                    } else if (row == 2) {
                        timeSpace = pmPonFlowSwitchBean.getDistanceTimeSpace();
                    }
                    if (timeSpace == CollectTimeSpace.FIVE_MIN) {
                        value = 5;
                    } else if (timeSpace == CollectTimeSpace.DAY) {
                        value = 2;
                    }

                    nodeDataBean.setValue(value);
                } else if (i == 3) {
                    int delayReportInterval = 0;
                    if (row == 0) {
                        delayReportInterval = pmPonFlowSwitchBean.getFlowDelayTime();
                    } else if (row == 1) {
                        delayReportInterval = pmPonFlowSwitchBean.getPowerDelayTime();
                    } else if (row == 2) {
                        delayReportInterval = pmPonFlowSwitchBean.getDistanceDelayTime();
                    }
                    nodeDataBean.setValue(delayReportInterval);
                }
                rowNodeDataBean.addNode(nodeDataBean);
            }
        }
        return pageDataBean;
    }

}
