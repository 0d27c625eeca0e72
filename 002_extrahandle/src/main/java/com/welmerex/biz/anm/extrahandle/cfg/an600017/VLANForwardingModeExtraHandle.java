/*
 * Handles configuration 6012 by blocking edits to a row's forwarding mode when the ID in the
 * column to its left is already used in configuration 5760 on the same element. preHandle runs the
 * parent's step and then dealRelatedData, which reloads the used IDs into svlanList. afterEdit
 * checks against that list, so the check reflects the state at the last load. updateData is
 * overridden to return true without calling the parent.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * CVLAN to SVLAN
 */
public class VLANForwardingModeExtraHandle extends
        RelevanceAbstractExtraHandle {
	/**
	 * CONFIG_ID
	 * cvlan到svlan
	 */
	private static final int CONFIG_ID = 6012;
	/**
	 * SC_FOEWARD_CFG
	 * svlan
	 */
	private static final int SC_FOEWARD_CFG = 5760;
	
	/**
	 * FORWARDING_MODE_COL
	 */
	private static final int FORWARDING_MODE_COL = 2;
	/**
	 * svlanList
	 */
	private List<Integer> svlanList = new ArrayList<Integer>();

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean updateData() {
        return true;
    }
    
    /**
     * 该行svlanID已被使用时，转发模式不可修改。
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	// Only column 2 is checked; the value in column 1 of the same row is read as a Long and
    	// compared as an int.
    	if (curCol == FORWARDING_MODE_COL) {
	    	 // 获取该行svlanID、
    		Object dataBean = getPageData().getTableValue(0, curRow, curCol - 1);
    		int dataInt = ((Long) dataBean).intValue();
            // svlanList为保存所有已使用svlanID的List 若该行svlanID在其中，则提示错误
            if (svlanList.contains(dataInt)) {
                // The row number in the message is one-based: editing row 0 shows 1.
                handErrorMag(ResourceManager.getBundle(getClass()).getString("svlanUsed")
                        .replace("{rowIndex}", curRow + 1 + ""));
                // Returning false without calling the parent rejects the edit.
                return false;

            }
            
    	}
    	 return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean dealRelatedData() {
        // The list is refreshed only when the parent's related-data step succeeds.
        return super.dealRelatedData() && getSVLanList();
    }
    
    /**
     * 获取当前 已使用的svlanID
     */
    private boolean getSVLanList() {
        // 判断本次操作是否成功及最后返回值
        boolean rtnValue = true;
        // 声明配置bean
        ConfigurationBean cfgBean = new ConfigurationBean();
        // 获取配置错误信息
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(SC_FOEWARD_CFG,
                business.getNeID(), business.getObjectID(), -1, -1), cfgBean);
        // 获取相关数据表
        PageDataBean pageDataBean = cfgBean.getPageData();
        // 查询错误信息
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // On failure svlanList keeps the values from the previous load, because it is cleared
            // only on success.
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
        	// 清空前次svlanList中的vlanID
            svlanList.clear();
            // 返回svlanID col节点
            List<NodeDataBean> nodes = pageDataBean.getTableData(0).getNodeData().getNodes();
            // 循环获取相关数据表中svlanID
            for (NodeDataBean node : nodes) {
                // The used ID is the second child of each row in table 0 of configuration 5760.
                svlanList.add(((Long) node.getChildAt(1).getValue()).intValue());
            }
        }
        return rtnValue;
    }
    
    /**
     * 配置id为5760:svlan开通信息
     * 
     * @return the relevanceBeans
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // One relevance entry, built from this element's ID with 5760 passed twice.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // 5760
        relevances.add(createRelevanceBean(business.getNeID(), SC_FOEWARD_CFG, SC_FOEWARD_CFG));
        
        return relevances;
    }
    
}
