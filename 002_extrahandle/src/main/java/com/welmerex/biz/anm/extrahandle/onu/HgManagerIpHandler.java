/*
 * Manages table 0 of configuration 1395. Each row holds slot, PON and ONU numbers, a MAC, an IP
 * and a remote-manager cell. preHandle creates two callbacks. updateData and afterAddNewRows then
 * place them into dialog cell models on rows that lack them, so preHandle must run first. One
 * callback copies the board and port numbers of a chosen tree node into its row. The other opens
 * the row's IP over http. afterEdit returns false with a message when two rows share a
 * slot/PON/ONU key or an IP. beforeEdit blocks the remote-manager cell while the IP is empty.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.ExploerUtil;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.core.BitUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * GPON专网管理业务
 */
public class HgManagerIpHandler extends DefaultHandler {
	/**
	 * Column indexes within table 0.
	 */
	private static final int SLOT_NO = 0;

	private static final int PON_NO = 1;

	private static final int ONU_NO = 2;

	private static final int MAC = 3;

	private static final int IP = 5;

	private static final int REMOTE_MANAGER = 11;
	
	/**
	 * Stays null until preHandle. It is passed to each ONU dialog model created afterwards.
	 */
	private IGetData getData;
	
	private IHgCallBack hgCallBack;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#getConfigIds()
	 */
	public int[] getConfigIds() {
		return new int[] { 1395 };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#preHandle()
	 */
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		getData = new IGetData() {
			// Expects a non-empty list whose first node has BOARD and PORT ancestors. The board
			// and port numbers are written into row curRow.
			public void afterGetDate(List<TristateMutableTreeNode> ontNode, int curRow) {
				TristateMutableTreeNode node = ontNode.get(0);
				TristateMutableTreeNode board = (TristateMutableTreeNode) getNode(node,
						NodeType.BOARD);
				TristateMutableTreeNode port = (TristateMutableTreeNode) getNode(node, NodeType.PORT);
				int slotNo = board.getNo();
				int ponNo = port.getNo();
				getNodeDataBean(0, curRow, SLOT_NO).setValue(slotNo);
				getNodeDataBean(0, curRow, PON_NO).setValue(ponNo);
			}
		};
		hgCallBack = new IHgCallBack() {
			@Override
			public void onOpen(int curRow) {
				NodeDataBean nodeDataBean = getNodeDataBean(0, curRow, IP);
				if(nodeDataBean.getValue() == null){
					return;
				}
				ExploerUtil.openURL("http://" + nodeDataBean.getValue().toString());
			}
		};
		return rtnValue;
	}
	
	public boolean beforeSend(boolean isChanged, int[] changedColumns) {
		super.beforeSend(isChanged, changedColumns);
		// Rows with an empty MAC get the all-zero MAC text. The base result is ignored, and true
		// is always returned.
		for (int i = 0; i < getTableRowCount(0); i++) {
			NodeDataBean nodeDataBean = getNodeDataBean(0, i, MAC);
			if (nodeDataBean.getValue() == null) {
				nodeDataBean.setValue("00-00-00-00-00-00");
			}
		}
		return true;
	}

	public boolean updateData() {
		super.updateData();
		// Only cells without a cell model get one, so repeated refreshes keep existing models.
		// Each new model captures its row index i.
		for (int i = 0; i < getTableRowCount(0); i++) {
			if(getNodeDataBean(0, i, ONU_NO).getAtrribute().getCellModel() == null){
				//两个弹框界面不应该写死，有待后面处理
				setDialogModel(0, i, ONU_NO, new OnuDialogCellModel(business, getData, i));
			}
			if(getNodeDataBean(0, i, REMOTE_MANAGER).getAtrribute().getCellModel() == null){
				setDialogModel(0, i, REMOTE_MANAGER, new RemoteManagerDialogCellModel(business, hgCallBack, i));
			}
		}
		return true;
	}

	/**
	 * 增行之后，添加弹框控件
	 */
	public boolean afterAddNewRows(int tableIndex, int newRow) {
		super.afterAddNewRows(tableIndex, newRow);
		// Scans every row rather than just newRow. Rows that already hold models are skipped, so
		// only new rows gain them.
		for (int i = 0; i < getTableRowCount(0); i++) {
			if(getNodeDataBean(0, i, ONU_NO).getAtrribute().getCellModel() == null){
				//两个弹框界面不应该写死，有待后面处理
				setDialogModel(0, i, ONU_NO, new OnuDialogCellModel(business, getData, i));
			}
			if(getNodeDataBean(0, i, REMOTE_MANAGER).getAtrribute().getCellModel() == null){
				setDialogModel(0, i, REMOTE_MANAGER, new RemoteManagerDialogCellModel(business, hgCallBack, i));
			}
		}
		return true;
	}
	
	/**
	 * 重复数据检查：槽号同槽号，PON口号同PON口号，ONU号同ONU号不能相同
	 * 用户在专网用户管理设置建立同槽号同pon口同ONU号的专网用户时，执行失败，提示信息为“存在相同的ONT”。（此时MAC地址这些都不复选
	 */
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		super.afterEdit(tableIndex, curRow, curCol);
		Set<Long> hgSet = new HashSet<Long>();
		for(int i = 0; i < getTableRowCount(0); i++){
			long soltNo = getNodeLongValue(getNodeDataBean(0, i, SLOT_NO));
			long ponNo = getNodeLongValue(getNodeDataBean(0, i, PON_NO));
			long onuNo = getNodeLongValue(getNodeDataBean(0, i, ONU_NO));
			// The three numbers are combined by BitUtils.convertToLong into one long key. Only a
			// repeated key above 0 is reported, so rows whose key is 0 or less may repeat.
			long key = BitUtils.convertToLong(soltNo, ponNo, onuNo) ;
			//如果当前定位索引存在，提示重复
			if (key > 0 && hgSet.contains(key)) {
				errorInfo.add(ResourceManager.getBundle(HgManagerIpHandler.class).getString("exsitSameOnt"));
				return false;
			}
			hgSet.add(key);
		}
		
		/**
		 * 当两个用户都复选上相同的IP/MAC地址时，设置用户管理帐号失败，提示信息为“存在相同的IP”。
		 */
		Set<String> ipSet = new HashSet<String>();
		// IPs are compared as strings, and empty IPs are ignored. This check runs after the
		// slot/PON/ONU check, so a table failing both reports only the ONT message.
		for(int i = 0; i < getTableRowCount(0); i++){
			Object ip = getNodeDataBean(0, i, IP).getValue();
			if(ip != null && ipSet.contains(ip.toString())){
				errorInfo.add(ResourceManager.getBundle(HgManagerIpHandler.class).getString("exsitSameIp"));
				return false;
			}
			if(ip != null){
				ipSet.add(ip.toString());
			}
		}
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler#beforeEdit(int, int, int)
	 */
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		super.beforeEdit(tableIndex, curRow, curCol);
		// Only the remote-manager column of table 0 is guarded.
		if (tableIndex == 0 && curCol == REMOTE_MANAGER) {
			NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, IP);
			if (nodeDataBean.getValue() == null) {
				errorInfo.add(ResourceManager.getBundle(HgManagerIpHandler.class).getString("inputIp"));
				return false;
			}
		}
		return true;
	}
	
	private <K> K getNode(TristateMutableTreeNode curNode, NodeType nodeType){
		if(curNode == null){
			return null;
		}
		// The search starts from the parent, so curNode itself never matches. It returns null when
		// no ancestor has the type. The unchecked cast lets callers assign the result to any type.
		TristateMutableTreeNode tempNode = (TristateMutableTreeNode) curNode.getParent();
		while(tempNode != null && tempNode.getType() != nodeType){
			tempNode = (TristateMutableTreeNode) tempNode.getParent();
		}
		return (K) tempNode;
	}
}
