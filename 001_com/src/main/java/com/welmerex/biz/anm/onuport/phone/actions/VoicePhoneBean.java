/*
 * Pairs a selected user-port tree node with its phone number and turns the pair into a six-column
 * table row. Rows sort by the ONT's slot number, then by PON id. toString shows only the slot
 * number.
 */
package com.welmerex.biz.anm.onuport.phone.actions;

import com.welmerex.biz.anm.onuport.phone.PhoneTopComponent;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import org.openide.util.Lookup;

/**
 * 话机对应的管理类。
 * 
 */
public class VoicePhoneBean implements Comparable<VoicePhoneBean> {

	/**
	 * 对应的节点
	 */
	private PhoneTopComponent.UserPortDualTreeNode node = null;
	
	/**
	 * 对应的话机号码
	 */
	private String phoneNum;
	
	public PhoneTopComponent.UserPortDualTreeNode getNode() {
		return node;
	}

	public void setNode(PhoneTopComponent.UserPortDualTreeNode node) {
		this.node = node;
	}
	
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	/**
	 * 获取转换成数组
	 */
	public Object[] toArray(){
		// The column order must match the table: the bean in 0, then PON id, grant number, board
		// type name, port name, and the phone number in 5, which SaveDataAction reads by index.
		return new Object[]{
				this,//第0列用于缓存数据对象
				node.getOntBean().getPonId(),
				node.getOntBean().getGrantNo(),
				getTypeName(node.getOntBean().getType()),
				node.getPortBean().getPortName(),
				this.getPhoneNum()
		};
	}
	
	/**
	 * 获取到类型名称
	 */
	private String getTypeName(int boardType) {
		ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		BoardTypeBean bean = cmStaticDataProvider.getBoardTypeById(boardType);
		// An unknown board type id gives an empty name rather than null.
		return bean != null ? bean.getTypeName() : "";
	}
	
	@Override
	public String toString() {
		return "" + node.getOntBean().getSlotNo();
	}

	@Override
	public int compareTo(VoicePhoneBean other) {
		// Equal slots compare by the difference of PON ids: slot 3/PON 2 against slot 3/PON 5
		// gives -3, so the first sorts earlier. Different slots compare by the slot difference.
		if (this.node.getOntBean().getSlotNo() == other.getNode().getOntBean().getSlotNo()) {
			return this.node.getOntBean().getPonId() - other.getNode().getOntBean().getPonId();
		} else {
			return this.node.getOntBean().getSlotNo() - other.getNode().getOntBean().getSlotNo();
		}
	}
	
}
