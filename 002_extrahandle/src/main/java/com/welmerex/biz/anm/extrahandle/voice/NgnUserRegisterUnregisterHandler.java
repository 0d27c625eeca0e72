/*
 * Checks, before NGN user register/unregister rows are sent, that each user index in them exists
 * among the user indexes the device already holds on the NGN uplink side. preHandle picks a source
 * config ID from the NE type and the device capabilities, queries that page, and caches every Long
 * user index it finds in indexList. beforeSend then compares each row's first column against that
 * list. The capability lookup also sets hasVoiceCapability, which decides how preHandle walks the
 * queried table, so the lookup must run before the table is read.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * NGN注册注销用户配置：发送前校验用户索引是否在NGN上联用户范围内
 *
 */
public class NgnUserRegisterUnregisterHandler extends DefaultHandler {

    /**
     * 用户索引所在的表索引，第一个为0，第二个为1，依此类推
     */
    private int tableIndex = 0;
    /**
     * 用户索引所在的列
     */
    final private static int COL_USER_INDEX = 0;
    
    /**
     * 设备是否支持语音配置（VoiceCfgVersion为1）
     */
    private boolean hasVoiceCapability = false;

    /**
     * Filled by preHandle and read by beforeSend; replaced with a fresh list on every preHandle,
     * so indexes from an earlier query never remain.
     */
    private List<Long> indexList = new ArrayList<Long>();

    @Override
    public int[] getConfigIds() {
        return new int[] { 815, 3052 };
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        indexList = new LinkedList<Long>(); 
        
        BusinessBean businessBean = new BusinessBean();
        PageDataBean pageDataBean = new PageDataBean();
        businessBean.setNeID(business.getNeID());
        businessBean.setObjectID(business.getNeID());
        // This call also updates hasVoiceCapability as a side effect, and the branch below depends
        // on it; for NE types 99 and 103 the flag is not touched and keeps its earlier value,
        // which is false on first use.
        businessBean.setConfigID(this.getPageIndexOfNGNData());
        // 查询配置
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData(true, businessBean,
                pageDataBean);
        // On a failed query the error is shown, indexList stays empty and false is returned.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            if (pageDataBean.getTableSize() > 0) {
				// With voice capability each row holds nested loop nodes: only the first loop node
				// of a row is scanned, and column 0 of its children gives the index, so every row
				// must have at least one loop node. Without voice capability the index is read
				// directly from column 1 of each row.
				if (hasVoiceCapability) {
					TableDataBean dataBean = pageDataBean.getTableData(0);
					for (int i = 0; i < dataBean.getRowCount(); i++) {
						NodeDataBean nodeData = dataBean.getNodeData(i);
						List<NodeDataBean> loopNodes = nodeData.getLoopNodes();
						NodeDataBean firstLoopNode = loopNodes.get(0);
						List<NodeDataBean> nodes = firstLoopNode.getNodes();
						for (int j = 0; j < nodes.size(); j++) {
							NodeDataBean loopNode = nodes.get(j);
							Object value = loopNode.getChildAt(COL_USER_INDEX)
									.getValue();
							// Non-Long values, such as empty cells, are skipped rather than added.
							if (value instanceof Long) {
								indexList.add((Long) value);
							}
						}
					}
				}else {
					
					TableDataBean dataBean = pageDataBean.getTableData(0);
					for (int i = 0; i < dataBean.getRowCount(); i++) {
						Object value = dataBean.getNodeData(i, COL_USER_INDEX + 1)
								.getValue();
						if (value instanceof Long) {
							indexList.add((Long) value);
						}
					}
				}
				
			}
        }
        return rtnValue;
    }
    
    /**
     * 获取数据真实的表id
     *
     * @return int
     */
    private int getPageIndexOfNGNData() {
        int neType = business.getNeType();
        // NE types 99 and 103 use a fixed config ID; all other types choose it from the device
        // capabilities.
        if(neType == 99 || neType == 103) {
            return 723;
        } else {
            return this.getNgnUplinkUserData(business.getNeID());
        }
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Only Long values are checked; any row whose index is absent fails the whole send, and
        // its message, with {parameter} replaced by the index, is added to the list. For example,
        // a missing index 12 gives the message with "12". Every failing row is reported, not just
        // the first.
        int rowCount = getTableRowCount(tableIndex, new int[0]);
        boolean returnValue = true;
        List<String> errorList = new ArrayList<String>();
        for (int i = 0; i < rowCount; i++) {
            Object value = getNodeDataBean(0, i, 0, new int[0]).getValue();
            if (value instanceof Long) {
                if (!indexList.contains((Long) value)) {
                    returnValue = false;
                    String errorMsg = ResourceManager.getMessage(this
                            .getClass(), "userIndexOutOfNGNUplinkRangeMsg");
                    errorList.add(errorMsg.replace("{parameter}", String.format(
                            "%d", (Long) value)));
                    handErrorMag(errorList);
                }
            }
        }
        return returnValue;
    }

    
    private int getNgnUplinkUserData(int neId){
    	// Reads the NGN and voice config versions from the device's capability bean; voice
    	// capability counts only when the NGN version is also 1. An NGN version other than 1 gives
    	// 3042, NGN alone gives 4178, and NGN plus voice gives 1925.
    	boolean hasNgnCapability = NmWindowManager.getDefault().getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class).getCapability().getNgnCfgVersion() == 1;
    	hasVoiceCapability = hasNgnCapability && NmWindowManager.getDefault().getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class).getCapability().getVoiceCfgVersion() == 1;
		if (!hasNgnCapability) {
			return 3042;
		}else if(hasNgnCapability && !hasVoiceCapability){
			return 4178;
		}
		else if (hasVoiceCapability) {
			return 1925;
		}
		return 4178;
    }
    
    
}
