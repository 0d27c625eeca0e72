/*
 * Guards configuration 1307, where each row of table 0 owns a list of VLAN ranges whose start and
 * end columns are shown in table 1. Deletes and sends are refused when they would remove a VLAN
 * that configuration 2897 lists with an uplink port that configuration 5754 marks as shared.
 * checkVlan holds that rule and is given maps that getVlanAddPortDatas and getSharePorts rebuild
 * on every call. Edits in table 1 must keep start no greater than end. Before a send, ranges are
 * expanded to single VLANs to find repeats across main rows. When NeObjectUtil.isBusinessVolt is
 * true for the element, the whole page is read-only.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * VLAN资源管理
 */
public class VLANResourceManagementExtraHandle extends AbstractExtraHandle {
	
	/**
	 * I18N
	 */
    private ResourceBundle bundle = ResourceManager
            .getBundle(VLANResourceManagementExtraHandle.class);

    /**
     * 配置ID。
     */
    private static final int CONFIG_ID = 1307;
    
    /**
     * Columns of table 1 holding the first and last VLAN of an inclusive range.
     */
    private int startVlanCol =0;
    
    /**
     * 结束VLAN所在列
     */
    private int endVlanCol=1;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        if (NeObjectUtil.isBusinessVolt(bean.getNeID())) {
            BizTableUtil.setReadOnly(pageElement);
        }
    }

    /**
     * 防止删除端口共享模式下的VLAN
     */
    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean isWriteMO) {
    	// 获取端口共享模式
    	List<Integer> sharePorts = getSharePorts();
    	
    	// 获取已配置的VlanID和所属上行端口
    	Map<Long, List<Integer>> vlanToPortMap = getVlanAddPortDatas();
    	
    	// 判断删除vlan是否合理
    	List<String> errorLists = new ArrayList<String>();
    	
    	// 当删除主表行时，判断其下所有vlan段的vlan是否可删除
    	if (tableIndex == 0) {
			// Deleting a main row removes all its ranges, so every VLAN in every range under each
			// selected row is checked; for example, range 10–12 checks 10, 11 and 12.
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; j < getTableRowCount(1, rows[i]); j++) {
					long startVlan = getTableLongValue(1, j, startVlanCol, rows[i]);
					long endVlan = getTableLongValue(1, j, endVlanCol, rows[i]);
					
					for (long k = startVlan; k <= endVlan; k++) {
						// 判断vlan是否可删除
			    		if (!checkVlan(vlanToPortMap, sharePorts, k, errorLists)) {
			    			handErrorMag(errorLists);
			    			// Stops at the first VLAN that cannot be deleted; the parent's delete
			    			// step is not reached.
			    			return false;
			    		}
					}
			    }
			}
    	}
    	
    	// 当删除vlan段时，判断当前vlan段的vlan是否可删除
    	if (tableIndex == 1) {
			for (int i = 0; i < rows.length; i++) {
				// Ranges are read under the selected main row, because table 1 holds only that
				// row's children.
				long startVlan = getTableLongValue(1, rows[i], startVlanCol, getSelectMainRow());
				long endVlan = getTableLongValue(1, rows[i], endVlanCol, getSelectMainRow());
				
				for (long j = startVlan; j <= endVlan; j++) {
					// 删除VLAN段时，判断当前vlan段的vlan是否可删除
			    	if (!checkVlan(vlanToPortMap, sharePorts, j, errorLists)) {
			    		handErrorMag(errorLists);
			    		return false;
			    	}
				}
			}
    		
    	}
    	
        return super.beforeDelete(tableIndex, rows, isWriteMO);
    }
    
    /**
     * 发送前置方法
     */
    @Override
    public boolean beforeSend(boolean isReSend, int[] rows) {
		// 获取当前设备上的主表上已存在的VSID的VLAN
		List<Long> oldVlans = getOldTableVlanData();
		// 获取端口共享模式
	    List<Integer> sharePorts = getSharePorts();
			
		// 获取已配置的VlanID和所属上行端口
		Map<Long, List<Integer>> vlanToPortMap = getVlanAddPortDatas();
		
		// 保存错误信息
		List<String> errorLists = new ArrayList<String>();
		
		// 保存当前表格上所有的VSID的VLAN
		List<Long> newSendVlans = new ArrayList<Long>();
		// Each main row's ranges are first merged into distinct VLANs, so an overlap inside one
		// row is not an error. A VLAN already collected from an earlier row fails, and the message
		// names the current row's first-column value.
		for (int i = 0; i < getTableRowCount(0); i++) {
			Long vsId = getTableLongValue(0, i, 0);
			List<Long> vlans = new ArrayList<Long>();
			for (int j = 0; j < getTableRowCount(1, i); j++) {
				Long startVlan = getTableLongValue(1, j, startVlanCol, i);
				Long endVlan = getTableLongValue(1, j, endVlanCol, i);
				
				// A range with only an end is refused; a range with only a start, or with neither,
				// is skipped as unfinished.
				if (startVlan == null && endVlan != null) {
					handErrorMag(bundle.getString("importVlanError"));
	    			return false;
				}
				
				// 未填写完整的vlan段不参与统计
				if (startVlan == null || endVlan == null) {
					continue;
				}
				
				// Range 5–7 yields 5, 6 and 7; a start above the end yields nothing.
				for (long k = startVlan; k <= endVlan; k++) {
					if (!vlans.contains(k)) {
						vlans.add(k);
					}
				}
			}
				
			for (Long vlan : vlans) {
				if (!newSendVlans.contains(vlan)) {
					newSendVlans.add(vlan);
		    	} else {
		    		handErrorMag(bundle.getString("vlanIDRepetiton").replace("{param}", String.valueOf(vsId)));
	    			return false;
		    	}
			}
		}
			
		// 是否有删除可能的VLAN
		for (Long oldVlan : oldVlans) {
			// A VLAN stored earlier but absent from the page would be removed by this send, so it
			// goes through the same shared-port rule as a delete.
			if (!newSendVlans.contains(oldVlan)) {
				if (!checkVlan(vlanToPortMap, sharePorts, oldVlan, errorLists)) {
					handErrorMag(errorLists);
	    			return false;
				}
			}
		}
		return super.beforeSend(isReSend, rows);
    }

    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	// Only the start and end columns of table 1 trigger the check, and an empty side skips it,
    	// so a half-filled range passes until both sides are set.
    	if (tableIndex == 1 && (curCol == 0 || curCol == 1)) {
    		// 判断startVlan是否大于endVlan
			getNodeDataBean(tableIndex, curRow, startVlanCol, getSelectMainRow());
    		Long startVlan = getTableLongValue(tableIndex, curRow, startVlanCol, getSelectMainRow());
    		Long endVlan = getTableLongValue(tableIndex, curRow, endVlanCol, getSelectMainRow());
    		if (startVlan != null && endVlan != null && (startVlan > endVlan)) {
    			handErrorMag(bundle.getString("endVlanGreaterStartVlan"));
    			return false;
    		}
    	}
    	return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * 获取已配置的VlanID和所属上行端口
     * @return 已配置的VlanID和所属上行端口
     */
    private Map<Long, List<Integer>> getVlanAddPortDatas() { 
    	// 已配置的VlanID和所属上行端口
    	Map<Long, List<Integer>> vlanToPortMap = new HashMap<Long, List<Integer>>(); 
		// 声明配置bean
		ConfigurationBean cfgBean = new ConfigurationBean();
		// On a failed query an error is reported and an empty map is returned, which makes
		// checkVlan allow every VLAN.
		ErrorCode errorCode = getOtherCfgByConfigId(true, this.buildOtherBusinessBean(2897,
		        business.getNeID(), business.getNeID(), -1, -1), cfgBean);
		// 查询VLAN配置失败时。
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(bundle.getString("queryVlanFaild"));
			return vlanToPortMap;
		}
		
		PageDataBean pageData = cfgBean.getPageData();
	    TableDataBean mainTableData = pageData.getTableData(0);
	    for (int i = 0; i < mainTableData.getRowCount(); i++) {
	    	// Column 0 holds the VLAN ID and column 4 the nested port list; the first field of
	    	// each child is a port number.
	    	NodeDataBean nodeData = mainTableData.getNodeData(i, 0);
	    	NodeDataBean subTableNodeData = mainTableData.getNodeData(i, 4);
	    	long vlanId = Long.parseLong(nodeData.getValue().toString());
	    	List<Integer> ports = new ArrayList<Integer>();
	    	for (int j = 0; j < subTableNodeData.getChildCount(); j++) {
				NodeDataBean nodeData1 = subTableNodeData.getChildAt(j).getChildAt(0);
				// Blank port entries are skipped, so a VLAN whose ports are all blank maps to an
				// empty list and counts as deletable.
				if (nodeData1.getValue() == null || nodeData1.getValue().toString().isEmpty()) {
					continue;
				}
				ports.add(Integer.parseInt(nodeData1.getValue().toString()));
			}
	    	// A repeated VLAN ID overwrites the ports stored for the earlier row.
	    	vlanToPortMap.put(vlanId, ports);
		}
		return vlanToPortMap;
    }
    
    /**
     * 获取共享端口
     * @return 共享端口
     */
    private List<Integer> getSharePorts() {
    	List<Integer> portLists = new ArrayList<Integer>();
		// 声明配置bean
		ConfigurationBean cfgBean = new ConfigurationBean();
		// A failed query returns an empty list, so no port counts as shared and every VLAN passes
		// checkVlan.
		ErrorCode errorCode = getOtherCfgByConfigId(false, this.buildOtherBusinessBean(5754,
		        business.getNeID(), business.getNeID(), -1, -1), cfgBean);
		// 查询成功时。
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			PageDataBean data = cfgBean.getPageData();
	        TableDataBean tableData = data.getTableData(0);
	        for (int row = 0; row < tableData.getRowCount(); row++) {
	        	NodeDataBean uplinkPortNode = tableData.getNodeData(row, 0);
	        	NodeDataBean shareNode = tableData.getNodeData(row, 1);
	        	
	        	// 获取共享端口共享模式
        		int shareType = Integer.parseInt(shareNode.getValue().toString());
	        	// Any share mode other than 0 marks the uplink port in column 0 as shared.
	        	if (shareType != 0) {
	        		portLists.add(Integer.parseInt(uplinkPortNode.getValue().toString()));
	        	}
	        }
		}
		return portLists;
    }
    
    /**
	 * 查询当前设备上已配置的VLAN资源管理数据中的所有VLAN。
	 * @return 已配置的VLAN
	 */
	private List<Long> getOldTableVlanData() {
		List<Long> allVlanLists = new ArrayList<Long>();
		// 声明配置bean
	    ConfigurationBean cfgBean = new ConfigurationBean();
	    // Queries with the current business bean itself; beforeSend compares the result with the
	    // ranges on the page.
	    ErrorCode error = getOtherCfgByConfigId(true, business, cfgBean);
	    if (ErrorCodeUtil.isSuccess(error)) {
	    	TableDataBean mainTableData = cfgBean.getPageData().getTableData(0);
	    	
	    	for (int mainRow = 0; mainRow < mainTableData.getRowCount(); mainRow++) {
	    		List<Long> vlans = new ArrayList<Long>();
	    		// Column 2 of each main row holds its range list; a failed query gives an empty
	    		// list, so beforeSend finds nothing removed.
	    		NodeDataBean subTablenodeData = mainTableData.getNodeData(mainRow, 2);
                for (int subRow = 0; subRow < subTablenodeData.getChildCount();
                        subRow++) {
                	NodeDataBean startVlanNode = subTablenodeData.getChildAt(subRow).getChildAt(0); 
                	NodeDataBean endVlanNode = subTablenodeData.getChildAt(subRow).getChildAt(1); 
                	long startVlan = Long.parseLong(startVlanNode.getValue().toString());
                	long endVlan = Long.parseLong(endVlanNode.getValue().toString());
                	
                	// 将原有vlan段拆分成单个vlan保存到vlans
                	for (long i = startVlan; i <= endVlan; i++) {
            			if (!vlans.contains(i)) {
        			        vlans.add(i);
        			    }
                	}
                }
                
                // A VLAN that appears under several main rows is kept once.
                for (Long vlan : vlans) {
                	 if (!allVlanLists.contains(vlan)) {
        			        allVlanLists.add(vlan);
        			    }
                }
	    	}
	    }
	    return allVlanLists;
	}
    
	/**
	 * vlan是否可删除
	 * @param vlanToPortMap 已配置的VlanID和所属上行端口
	 * @param sharePorts 端口共享的共享端口
	 * @param vlanId vlanId
	 * @return true:  可删除
	 */
	private boolean checkVlan(Map<Long, List<Integer>> vlanToPortMap, List<Integer> sharePorts, long vlanId, List<String> errorList) {
		// 当前删除vlan是否在已配置的vlanID列表
    	if (vlanToPortMap.keySet().contains(vlanId) && !vlanToPortMap.get(vlanId).isEmpty()) {
    		// A VLAN is refused only when it has ports and at least one of them is shared; for
    		// example, ports [3, 5] fail with shared [5] and pass with shared [4].
    		for (Integer sharePort : sharePorts) {
    			// 当前删除vlan是否符合共享端口可删除规则
	    		if (vlanToPortMap.get(vlanId).contains(sharePort)) {
	    			// Only the first blocking VLAN is added to the list before returning.
	    			errorList.add(bundle.getString("vlanNotDelete").replace("{param}", String.valueOf(vlanId)));
	    			return false;
	    		}
    		}
    	}
    	return true;
	}
}
