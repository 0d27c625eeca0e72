/*
 * Readies the packet forwarding policy page only when platform test mode is on; otherwise
 * preHandle returns false. In test mode it makes field 0 of table 0 editable at both the field and
 * attribute level. It also writes the current board number, as a long, into column 0 of every row.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

/**
 * 
 * 报文转发策略配置，仅在测试模式下可用
 *
 */
public class PackageForwardPolicyExtraHandle extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return 10003;
	}

	@Override
	public boolean preHandle() {
		if(PlatFormLoaderFilter.isTestEnabled()){
		TableElement tableElement = this.getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(0);
		fieldElement.setEditable(true);
		fieldElement.getAttribute().setEditable(true);
		int slotNo = business.getBoardNo();
		int rowcount = this.getTableRowCount(0);
		for(int i=0;i<rowcount;i++){
			NodeDataBean slotNode = this.getNodeDataBean(0, i, 0);
			slotNode.setValue((long) slotNo);
		}
		return true;
		}else{
			return false;
		}
	}

}
