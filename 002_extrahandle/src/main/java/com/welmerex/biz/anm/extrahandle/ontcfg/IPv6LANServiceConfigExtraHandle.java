/*
 * Manages table 0 of config 19003. updateData gives the br0 address and prefix columns an IP cell
 * model with mask 64 before the base load. afterEdit enables or locks dependent columns when
 * column 5, 10, 13 or 15 changes. beforeSend stops at the first row that breaks an address, RA
 * interval or lifetime rule. Columns 16 to 19 depend on both column 13 and column 15, and are set
 * by whichever was edited last.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;

/**
 * IP高级配置/LAN业务配置,表格特殊类型处理
 * 
 * 
 */
public class IPv6LANServiceConfigExtraHandle extends AbstractExtraHandle {

	/**
	 * Column indexes in table 0. The setColsEditable calls pass first and last indexes, so these
	 * must stay consecutive, e.g. 6 to 9 or 16 to 19.
	 */
	private int iPv6Br0AddressCol = 4;		// IPv6_br0地址
	private int radvdEnableCol = 5;			// Radvd使能
	private int managedFlagCol = 6;			// ManagedFlag
	private int otherConfigFlagCol = 7;		// OtherConfigFlag
	private int maxRAIntervalCol = 8;		// maxRAInterval(秒)
	private int minRAIntervalCol = 9;		// minRAInterval(秒)
	private int dNSSourceCol = 10;			// DNS来源
	private int priDnsCol = 11;				// 主DNS
	private int secDnsCol = 12;				// 从DNS
	private int prefixSourceCol = 13;		// 前缀来源
	private int prefixCol = 14;				// 前缀
	private int enableDHCP6SCol = 15;		// 使能DHCP6s
	private int ipv6AddressPoolStartCol = 16;	// IPv6地址池起始
	private int ipv6AddressPoolEndCol = 17;		// IPv6地址池结束
	private int ipv6AddressPoolPreferTimeCol = 18;	// IPv6地址池首选时间
	private int ipv6AddressPoolValidTimeCol = 19;	// IPv6地址池生存时间

	@Override
	public int getConfigId() {
		return 19003;
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = this.getPageData()
				.getTableData(0);
		for (int i = 0; i < tableDataBean.getNodeData().getNodes().size(); i++) {
			NodeDataBean bean = tableDataBean.getNodeData().getNodes().get(i);
			if (bean != null) {
				/** IPv6_br0地址需要设置IPv6cell模型 */
				AbstractCellModel cellModel = bean.getChildAt(iPv6Br0AddressCol).getAtrribute().getCellModel();
				// A cell with no model gets a new IP model. A cell that already has a model of
				// another type keeps it and gets no mask settings.
				if(cellModel == null){
					cellModel = new GeneralIPCellModel(2, true);
					bean.getChildAt(iPv6Br0AddressCol).getAtrribute().setCellModel(cellModel);
				}
				if(cellModel != null && cellModel instanceof GeneralIPCellModel){
					GeneralIPCellModel model = (GeneralIPCellModel)cellModel;
					// The br0 address mask is fixed at 64 and locked.
					model.setMaskValue("64");
					model.setMaskEditable(false);
				}
				/** 前缀需要设置IPv6ceil模型 */
				AbstractCellModel cellModel1 = bean.getChildAt(prefixCol).getAtrribute().getCellModel();
				if(cellModel1 == null){
					cellModel1 = new GeneralIPCellModel(2, true);
					bean.getChildAt(prefixCol).getAtrribute().setCellModel(cellModel1);
				}
				if(cellModel1 != null && cellModel1 instanceof GeneralIPCellModel){
					GeneralIPCellModel model = (GeneralIPCellModel)cellModel1;
					model.setMaskValue("64");
					// The prefix mask starts at 64 but stays editable.
					model.setMaskEditable(true);
				}
			}
		}
		return super.updateData();
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == 0) {
			if (curCol == radvdEnableCol) {// 第5列,Radvd使能
				Long radvdEnable = getTableLongValue(tableIndex, curRow, radvdEnableCol);
				// Only an explicit 0 locks the RA columns; a null Radvd value leaves them
				// editable.
				if (radvdEnable != null && radvdEnable.intValue() == 0) {
					// 设置 第6列到第9列是否编辑
					setColsEditable(tableIndex, curRow, managedFlagCol,
							minRAIntervalCol, false);
				} else {
					setColsEditable(tableIndex, curRow, managedFlagCol,
							minRAIntervalCol, true);
				}
			} else if(curCol == dNSSourceCol){
				Long dNSSource = getTableLongValue(tableIndex, curRow, dNSSourceCol);
				// The DNS columns open only for source 1, so a null source locks them.
				if(dNSSource != null && dNSSource.intValue() == 1){
					setColsEditable(tableIndex, curRow, priDnsCol, secDnsCol, true);
				}else {
					setColsEditable(tableIndex, curRow, priDnsCol, secDnsCol, false);
				}
			} else if (curCol == prefixSourceCol) {// 第13列，前缀来源
				Long prefixSource = getTableLongValue(tableIndex, curRow, prefixSourceCol);
				// Source 1 opens the prefix. The two lifetime columns open only if DHCP6s is also
				// 1; otherwise they keep their current state.
				if (prefixSource != null && prefixSource.intValue() == 1) {
					setColEditable(tableIndex, curRow, prefixCol, true);
					Long enableDHCP6S = getTableLongValue(tableIndex, curRow, enableDHCP6SCol);
					if (enableDHCP6S != null && enableDHCP6S.intValue() == 1) {
						setColEditable(tableIndex, curRow, ipv6AddressPoolPreferTimeCol, true);
						setColEditable(tableIndex, curRow, ipv6AddressPoolValidTimeCol, true);
					}
				} else {
					// Any other source locks the prefix and both lifetimes but leaves pool start
					// and end as they were.
					setColEditable(tableIndex, curRow, prefixCol, false);
					setColEditable(tableIndex, curRow, ipv6AddressPoolPreferTimeCol, false);
					setColEditable(tableIndex, curRow, ipv6AddressPoolValidTimeCol, false);
				}
			} else if (curCol == enableDHCP6SCol) {// 第15列，使能DHCP6s
				Long enableDHCP6S = getTableLongValue(tableIndex, curRow, enableDHCP6SCol);
				// Enabling DHCP6s opens pool start and end. The lifetimes open only when the
				// prefix source is also 1, so with source 0 they keep their current state.
				if (enableDHCP6S != null && enableDHCP6S.intValue() == 1) {
					setColEditable(tableIndex, curRow, ipv6AddressPoolStartCol, true);
					setColEditable(tableIndex, curRow, ipv6AddressPoolEndCol, true);
					Long prefixSource = getTableLongValue(tableIndex, curRow, prefixSourceCol);
					if (prefixSource != null && prefixSource.intValue() == 1) {
						setColEditable(tableIndex, curRow, ipv6AddressPoolPreferTimeCol, true);
						setColEditable(tableIndex, curRow, ipv6AddressPoolValidTimeCol, true);
					}
				}else {
					setColsEditable(tableIndex, curRow, ipv6AddressPoolStartCol, ipv6AddressPoolValidTimeCol, false);
				}
			}
		}
		// The base afterEdit runs for every edit, in any table, and its result is returned.
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Rows are checked in order. The first failure shows one message and returns false, so
		// later rows are not checked.
		int rowCount = getTableRowCount(0);
		for(int i=0;i<rowCount;i++) {
			NodeDataBean ipv6Br0 = getNodeDataBean(0, i, iPv6Br0AddressCol);
			// The br0 text is lower-cased, so ';FE80' also passes. A missing cell or a null value
			// fails.
			if(ipv6Br0 == null || ipv6Br0.getValue() == null || !ipv6Br0.getValue().toString().toLowerCase().contains(";fe80")) {
				this.handErrorMag(ResourceManager.getMessage(this.getClass(),"ipv6Br0Error"));	//提示message
				return false;
			}
			/** Radvd使能为1的时候，RA间隔大小与间隔最小要满足不大于0.75的关系*/
			Long radvdEnable = this.getTableLongValue(0, i, radvdEnableCol);
			// A null Radvd value counts as enabled here, so the interval check still runs.
			if(radvdEnable == null || radvdEnable.intValue() == 1){
				Long max = this.getTableLongValue(0, i, maxRAIntervalCol);
				Long min = this.getTableLongValue(0, i, minRAIntervalCol);
				// The comparison is done in double. With max 600, min may be up to 450, and 451
				// fails. A missing max or min also fails.
				if(max == null || min == null || min > max*0.75){
					this.handErrorMag(ResourceManager.getMessage(this.getClass(),"RAIntervalError"));	//提示message
					return false;
				}
			}
			Long preferTime = this.getTableLongValue(0, i, ipv6AddressPoolPreferTimeCol);
			// A preferred time below 3600 fails; an empty value passes.
			if(preferTime != null && preferTime.intValue() < 3600){
				this.handErrorMag(ResourceManager.getMessage(this.getClass(),"preferTimeError"));	//提示message
				return false;
			}
			Long validTime = this.getTableLongValue(0, i, ipv6AddressPoolValidTimeCol);
			// A valid time below 18000 fails; an empty value passes.
			if(validTime != null && validTime.intValue() < 18000){
				this.handErrorMag(ResourceManager.getMessage(this.getClass(),"validTimeError"));	//提示message
				return false;
			}
		}
		// Only when every row passes does the base beforeSend decide the result.
		return super.beforeSend(sendToDevice, rows);
	}
}
