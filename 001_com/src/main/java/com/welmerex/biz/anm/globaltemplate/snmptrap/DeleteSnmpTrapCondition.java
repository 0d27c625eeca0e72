package com.welmerex.biz.anm.globaltemplate.snmptrap;

import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.List;

/**
 * @description 全局模板删除SNMPtrap时查询条件实体
 **/
public class DeleteSnmpTrapCondition {
	/**
	 * 反选列表策略
	 */
	public static final int REVERSE_LISTED = 1;
	
	/**
	 * 删除列表策略
	 */
	public static final int DELETE_LISTED = 2;
	
	/**
	 * 删除全部策略
	 */
	public static final int DELETE_ALL = 3;
	
	/**
	 * 业务组件信息
	 */
	private BusinessBean bizBean;
	
	/**
	 * 选中的网络id集合
	 */
	private List<Long> selectNeIds;
	
	/**
	 * 删除策略
	 */
	private int strategy;
	
	/**
	 * IP列表
	 */
	private List<IPBean> ipList;

	/**
	 * @return the IPList
	 */
	public List<IPBean> getIpList() {
		// Null when the strategy is DELETE_ALL, because the dialog fills this only for the two
		// list strategies.
		return ipList;
	}

	/**
	 * @param ipList the IPList to set
	 */
	public void setIpList(List<IPBean> ipList) {
		this.ipList = ipList;
	}

	/**
	 * @return the selectNeIds
	 */
	public List<Long> getSelectNeIds() {
		return selectNeIds;
	}

	/**
	 * @param selectNeIds the selectNeIds to set
	 */
	public void setSelectNeIds(List<Long> selectNeIds) {
		// Holds ids of NET nodes only, and only those fully checked in the dialog's tree.
		this.selectNeIds = selectNeIds;
	}

	/**
	 * @return the strategy
	 */
	public int getStrategy() {
		// Holds one of REVERSE_LISTED, DELETE_LISTED or DELETE_ALL. A condition whose strategy was
		// never set reports 0, which matches none of them.
		return strategy;
	}

	/**
	 * @param strategy the strategy to set
	 */
	public void setStrategy(int strategy) {
		this.strategy = strategy;
	}

	/**
	 * @return the bizBean
	 */
	public BusinessBean getBizBean() {
		return bizBean;
	}

	/**
	 * @param bizBean the bizBean to set
	 */
	public void setBizBean(BusinessBean bizBean) {
		this.bizBean = bizBean;
	}
	
	
}
