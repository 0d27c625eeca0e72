/*
 * Adds a port-picking table beside the main table of an isolation-group configuration and keeps
 * the two in step. preHandle loads the candidate ports, drops trunk member ports and protect
 * ports, and adds a display column to table 0. The first afterSend builds the side table, and only
 * after that do the other hooks act. updateData turns each group's slave rows into ticks and a
 * "board:port; ..." text, while beforeSend turns the user's ticks, kept per main row index in
 * selectPortMap, back into slave rows and strips the display column. beforeRead, afterDeleteRows
 * and afterAddNewRows clear or keep those ticks so they stay matched to row indexes.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModelEx;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * 
 * <li>功能描述：配置隔离端口的特殊处理类</li> 
 *
 */
public class IsolateGroupExtraHandle extends AbstractExtraHandle {
	
	/**
	 * Must stay declared above colNames, because field initializers run in order and colNames
	 * reads from this bundle.
	 */
	private final ResourceBundle bundle = ResourceManager.getBundle(IsolateGroupExtraHandle.class);
	
	private static final int CONFIG_ID = 5878;
	//控制配置被初始化的标志
	private boolean isInitialed = false;
	//slave的表格
	private JTable portTable;
	/**
	 * Found inside the rebuilt split pane; the model listener reads its selected row to know which
	 * group the ticks belong to.
	 */
	private NormalTable mainTable;
	//配置界面顶层组件
	private GeneralConfigComponent topComponent;
	//表格模型
	private PortCfgTableModel slaveTableModel;
	//记录当前设备的类型是不是AN5516类设备
	private boolean isAn5516;
	//端口表格的列名
	private final String[] colNames = {bundle.getString("colPortName"),bundle.getString("colMemberPort")};
	//当前配置的所有端口
	private Map<Integer, PortBean> mapAllPorts = new LinkedHashMap<Integer, PortBean>();
	//记录用户选择端口的结果(每行并不是必须有值)
	private Map<Integer, List<PortCfgBean>> selectPortMap = new HashMap<Integer, List<PortCfgBean>>();
	//记录读取到的数据
	private Map<Integer, List<PortCfgBean>> readPortMap = new HashMap<Integer, List<PortCfgBean>>();
	//发送后到下次读取前为true：设备拒绝发送后，端口勾选仍是用户的
	private boolean isSentUnread = false;
	/**
	 * _log4j
	 */
	private static Logger logger = Logger.getLogger(IsolateGroupExtraHandle.class);

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle() {
		// True for five listed element type codes; it only chooses which of the two queries fills
		// mapAllPorts.
		isAn5516 = business.getNeType() == 253 
				|| business.getNeType() == 503 
				|| business.getNeType() == 504 
				|| business.getNeType() == 505
				|| business.getNeType() == 500;
		// Reset here so the next afterSend rebuilds the side table, and the hooks that check the
		// flag stay idle until then.
		isInitialed = false;
		boolean rtnValue = true;
		try {
			if(isAn5516){
				mapAllPorts = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(business.getNeID());
			}else{
				mapAllPorts = AnmObjectAccess.getUpLinkPortBeans(business.getNeID());
			}
			List<String> errorList = new ArrayList<String>();
			// Both filters put query failures into errorList instead of throwing, so ports from a
			// failed query stay offered; handErrorMag then shows all collected messages together.
			rtnValue &= filterTrunkMemberPorts(errorList);//filter trunk member port
			rtnValue &= filterEthernetProtectPorts(errorList);//filter ethernet protect port
			handErrorMag(errorList);
			
			//为主表格新增显示隔离端口的字段
			TableElement tableElement = getTableElement(0);
			// This field becomes child 2 of each main row: updateData inserts its value there and
			// beforeSend removes it again before the data goes out.
			FieldElement field = new FieldElement();
			field.setStyle(FieldStyle.STRING);
			field.setDataStyle(PBDataStyle.STRVALUE);
			field.setEditable(false);
			field.setName(bundle.getString("isolategroupport"));
			field.setDisplayType(1);
			tableElement.addFieldElement(field);
		} catch (Exception ex) {
			LogUtil.error(ex);
			// On any failure no ports are offered; if it failed before this point, the display
			// field was not added either.
			mapAllPorts = new HashMap<Integer, PortBean>();
		}
		// super.preHandle runs only while rtnValue is still true.
		return rtnValue && super.preHandle();
	}
	
	@Override
	public boolean updateData() {
		// Nothing happens before the side table exists, since slaveTableModel is only built with
		// it.
		if (isInitialed) {
			PageDataBean pageDataBean = getPageData();
			TableDataBean tableDataBean = pageDataBean.getTableData(0);
			NodeDataBean mainNodeDataBeanRoot = tableDataBean.getNodeData();

			int iRows = mainNodeDataBeanRoot.getChildCount();
			// Rebuilt from scratch on each update, keyed by main row index.
			readPortMap.clear();
			for (int row = 0; row < iRows; row++) {
				NodeDataBean nodeDataBeanOfRow = mainNodeDataBeanRoot.getChildAt(row);
				NodeDataBean slaveRoot = nodeDataBeanOfRow.getFirstLoopNode();
				if (slaveRoot.getChildCount() > 0) {
					ArrayList<PortCfgBean> lstPortBean = new ArrayList<PortCfgBean>(); 
					for (int slaveRow = 0; slaveRow < slaveRoot.getChildCount(); slaveRow++) {
						// A null slot or port cell stays -1, giving a name such as "-1:3".
						int iSlot = -1;
						int iPort = -1;
						NodeDataBean slaveRowNode = slaveRoot.getChildAt(slaveRow);
						if (slaveRowNode.getChildAt(1).getValue() != null) {
							// Slave child 1 is read as the slot and child 2 as the port, the same
							// places beforeSend writes them.
							iSlot = Integer.valueOf( slaveRowNode.getChildAt(1).getValue().toString());
						}
						if (slaveRowNode.getChildAt(2).getValue() != null) {
							iPort = Integer.valueOf( slaveRowNode.getChildAt(2).getValue().toString());
						}
						
						StringBuilder builder = new StringBuilder();
						builder.append(iSlot);
						builder.append(":");
						builder.append(iPort);
						String name = builder.toString();
						// The constructor takes the port number before the slot; here the download
						// port is also set to the port number.
						PortCfgBean port = new PortCfgBean(name, true, iPort, iSlot, iPort);
						lstPortBean.add(port);
					}
					readPortMap.put(row, lstPortBean);
					if(lstPortBean.size() > 0){//记录需要更新的数据
						StringBuilder portBuilder = new StringBuilder();
						for (PortCfgBean port : lstPortBean) {
							portBuilder.append(port.getPortName());
							portBuilder.append("; ");
						}
						// Cuts the trailing "; ", so ports 1:3 and 1:4 show as "1:3; 1:4".
						String strPorts = portBuilder.substring(0, portBuilder.length() - 2);
						NodeDataBean child = new NodeDataBean();
						child.setValue(strPorts);
						// Index 2 is where the field added in preHandle sits and where beforeSend
						// removes it.
						addShowIsolatePortNode(nodeDataBeanOfRow, child, 2);
					}
				} else {
					// A group without ports (one the device refused) gets back the column beforeSend drops from every row.
					addShowIsolatePortNode(nodeDataBeanOfRow, new NodeDataBean(), 2);
				}
			}
			// After a send the device refused, the ports stay ticked as the user left them, to correct the groups.
			if (readPortMap.size() > 0 && !isSentUnread) {
				//先取消所有的已选择项，全部置为false
				for (int n = 0; n < slaveTableModel.getRowCount(); n++) {
					// Beans are changed directly with no model event, which is why the repaint
					// below is queued by hand.
					PortCfgBean showPort = slaveTableModel.getObjectByRow(n);
					showPort.setSelected(false);
				}
				//再设置为true
				List<PortCfgBean> lst = readPortMap.getOrDefault(0, new ArrayList<PortCfgBean>());
				for (PortCfgBean port : lst) {
					for (int n = 0; n < slaveTableModel.getRowCount(); n++) {
						PortCfgBean showPort = slaveTableModel.getObjectByRow(n);
						// Matched on board and port number rather than name, because the read
						// names use "slot:port" while the table names use "board:portName".
						if (port.getBoardNo() == showPort.getBoardNo() && port.getPortNo() == showPort.getPortNo()) {
							showPort.setSelected(true);
							// Once any read port matches, the whole tick column is locked until
							// cleanSlaveSelected unlocks it.
							slaveTableModel.setEditableState(false);	
						}
					}
				}
				SwingUtilities.invokeLater(() -> {
				    if (portTable != null) {
				        portTable.repaint();
				    }
				});
			}
		}
		return super.updateData();
	}
	
	/**
	 * 
	 * <li>功能描述：添加显示隔离端口的字段</li>
	 *
	 * @param rowParent 主表格中一行对应节点
	 * @param newChild 需要添加的字段
	 * @param iIndex 需要添加的字段下标
	 */
	private void addShowIsolatePortNode(NodeDataBean rowParent, NodeDataBean newChild, int iIndex) {
		// The node is put into the row's own child list at iIndex, so later children shift one
		// place right; the parent is set so the node belongs to this row.
		List<NodeDataBean> lstNodes = rowParent.getNodes();
		newChild.setParent(rowParent);
		lstNodes.add(iIndex, newChild);
	}
	
	/**
	 * 
	 * <li>功能描述：过滤掉主干端口的成员端口</li>
	 *
	 * @param errorList 报错信息记录
	 * @return
	 */
	private boolean filterTrunkMemberPorts(List<String> errorList) {
		//主干端口以及他的成员端口
		String errorMsg = "";
		// Stays null when the query throws, and then no port is removed.
		Map<Integer, List<Integer>> map = null;
		try {
			map = getAN5516TrunkMainToMemberPort(business.getNeID());
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(), "qureyTrunkPortErrorMsg")+ msg; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if(!errorMsg.isEmpty()){
			errorList.add(errorMsg);
		}
		if (map != null && map.size() > 0) {
			for (Map.Entry<Integer, List<Integer>> item : map.entrySet()) {
				//端口成员应该从所有端口选项中移除
				List<Integer> lstMember = item.getValue();
				for (Integer port : lstMember) {
					// Only member ports are removed; each trunk's main port stays offered. Removal
					// is by map key, so a member number that is not a key changes nothing.
					mapAllPorts.remove(port);
				}
			}
		}
		// Returns true even when the query failed; failures only reach errorList.
		return true;
	}
	
	/**
	 * 
	 * <li>功能描述：过滤掉AN5516设备上的以太网络的受保护端口</li>
	 *
	 * @param errorList 报错信息记录
	 * @return
	 */
	private boolean filterEthernetProtectPorts(List<String> errorList) {
		//AN5516的以太网络保护端口
		String errorMsg = "";
		// Stays null when the query throws, and then no port is removed.
		List<Integer> lstEtherProtectPorts = null;
		try {
			lstEtherProtectPorts = getAN5516EthernetProtectPort(business.getNeID());
		} catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(), "qureyEtherProtectPortErrorMsg")+ msg; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if(!errorMsg.isEmpty()){
			errorList.add(errorMsg);
		}
		if (lstEtherProtectPorts != null && lstEtherProtectPorts.size() > 0) {
			for (Integer port : lstEtherProtectPorts) {
				mapAllPorts.remove(port);
			}
		}
		// Returns true even when the query failed.
		return true;
	}
	
	/**
	 * 
	 * <li>功能描述：获得AN5516的以太网保护端口</li>
	 *
	 * @param neId NeID
	 * @return
	 */
	public List<Integer> getAN5516EthernetProtectPort(int neId) {
		// Returned empty on a failed read, after the error has been shown.
		List<Integer> lstProtectPort = new ArrayList<>();
		
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(3281, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return lstProtectPort;
		}
		PageDataBean pageBean = newConfiguration.getPageData();
		// Port numbers come from column 2 of table 1; a row without that node is skipped, while a
		// value that is not a number throws, and filterEthernetProtectPorts turns that into an
		// error message.
		TableDataBean dataBean = pageBean.getTableData(1);
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			NodeDataBean slavePortBean = dataBean.getNodeData(i, 2);
			if(slavePortBean != null){
				int slavePortNo = Integer.valueOf(slavePortBean.getValue().toString());
				lstProtectPort.add(slavePortNo);
			}
			
		}
		return lstProtectPort;
	}
	
	/**
	 * 
	 * <li>功能描述：获得主干端口的成员端口</li>
	 *
	 * @param neId NeID
	 * @return
	 */
	public static Map<Integer, List<Integer>> getAN5516TrunkMainToMemberPort(int neId) throws IceException, QueryException {
		Map<Integer, List<Integer>> mapMainToMember = new HashMap<Integer, List<Integer>>();
		// The helper is found through the NetBeans global Lookup.
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(neId);
		bean.setConfigID(1277);
		PageDataBean pageData = new PageDataBean();
		// This reads the stored database configuration, not the device.
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class, "queryTrunkDataFail");
			ExceptionUtils.handleErrorCode(errorMsg, errorCode);
			return mapMainToMember;
		}
		// A read that returns no tables yields an empty map.
		if(pageData.getTableSize() == 0){
			return mapMainToMember;
		}
		TableDataBean tableDataBean = pageData.getTableDatas().get(0);
		NodeDataBean root = tableDataBean.getNodeData();
		int rows = root.getChildCount();
		for (int row = 0; row < rows; row++) {// 每行的数据
			NodeDataBean rowNode = root.getChildAt(row);
			// Child 1 holds the trunk's main port and child 2 its packed member list.
			NodeDataBean mainPort = rowNode.getChildAt(1);
			Object mainPortValue = mainPort.getValue();
			if(mainPortValue == null || mainPortValue.toString().isEmpty()){
				continue;
			}
			Integer mainPortNo = Integer.valueOf(mainPort.getValue().toString());
			List<Integer> lstMember = new ArrayList<Integer>();
			// The main port is entered before its members are parsed, so a trunk whose member cell
			// is missing or not a byte array maps to an empty list.
			mapMainToMember.put(mainPortNo, lstMember);
			NodeDataBean memberPortNode = rowNode.getChildAt(2);
			Object memberPortValue = memberPortNode.getValue();
			if(memberPortValue == null || !(memberPortValue instanceof byte[])){
				continue;
			}
			byte[] bytes = (byte[])memberPortValue;
			
			ByteArrayInputStream inputStream = null;
			DataInputStream dataStream = null;
			try {
				inputStream = new ByteArrayInputStream(bytes);
				dataStream = new DataInputStream(inputStream);
				// The cell is read as a big-endian signed short count, then for each member a
				// short port number followed by 64 skipped bytes; a count of 2 reads two port
				// numbers, and a negative count reads none.
				long subItemCnt = dataStream.readShort();
				for(int i = 0; i < subItemCnt; i++) {
					int portNO = dataStream.readShort();
					lstMember.add(portNO);
					// Stops when the block after a port is cut short; an end of data while reading
					// a short is logged, and the members read so far are kept.
					if(dataStream.skipBytes(64) < 64){
						break;
					}
				}
			} catch (IOException ex) {
				logger.error(ex,ex);
			} finally {
				try {
					if (dataStream != null) {
						dataStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException ex) {
					logger.error(ex,ex);
				}
			}
		}
		return mapMainToMember;
	}
	
	@Override
	public boolean afterSwitchTable(int tableIndex, int row) {
		if(isInitialed && tableIndex == 0){
			PageDataBean pageDataBean = getPageData();
			TableDataBean tableDataBean = pageDataBean.getTableData(0);
			NodeDataBean curRowNode = tableDataBean.getNodeData(row);
			// Rows whose data came from the device get column 0 made read-only; other rows are
			// left as they are.
			if(curRowNode != null && curRowNode.getChildAt(0) != null && curRowNode.getAtrribute().getDataSourceType()==DataSourceType.DEVICE){
				curRowNode.getChildAt(0).setEditable(false);
			}
		}
		return super.afterSwitchTable(tableIndex, row);
	}
	
	@Override
	public boolean beforeRead(boolean readFromDevice) {
		// Clearing the ticks and isSentUnread lets the updateData that follows a read apply the
		// read ports again.
		this.cleanSlaveSelected();
		isSentUnread = false;
		return true;
	}
	
	@Override
	public void afterDeleteRows(int tableIndex, int[] rows) {
		// selectPortMap is keyed by row index, and indexes shift after a delete, so all ticks are
		// dropped rather than left on other groups.
		this.cleanSlaveSelected();
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// A row is added after the others, whose indexes stay: the new group starts with no port ticked, and the groups
		// ticked before keep their ticks.
		Map<Integer, List<PortCfgBean>> ticked = new HashMap<Integer, List<PortCfgBean>>(selectPortMap);
		// This also unticks and unlocks the side table; only the map is put back, so the table
		// shows no ticks while the stored choices for rows 0 and 1 survive and a new row 2 has
		// none.
		this.cleanSlaveSelected();
		selectPortMap.putAll(ticked);
		return super.afterAddNewRows(tableIndex, rowCount);
	}
	
	/**
	 * 
	 * <li>功能描述：清空当前用户的选择结果</li>
	 *
	 */
	private void cleanSlaveSelected() {
		// Skipped before initialization, when slaveTableModel does not exist yet.
		if (isInitialed) {
			for (int n = 0; n < slaveTableModel.getRowCount(); n++) {
				PortCfgBean showPort = slaveTableModel.getObjectByRow(n);
				showPort.setSelected(false);
				// Unlocks the tick column that updateData may have locked.
				slaveTableModel.setEditableState(true);
			}
			selectPortMap.clear();
			SwingUtilities.invokeLater(() -> {
			    if (portTable != null) {
			        portTable.repaint();
			    }
			});
		}
	}
	
	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		if(!isInitialed){
			// The first call builds the side table and turns the other hooks on; later successful
			// device deletes clear all ticks.
			rebuildSplitpaneCenterCompoent();
			isInitialed = true;
		}else if (isSendSuccess && type.equals(OperationType.DELETE_DEVICE)) {
			this.cleanSlaveSelected();
		}
		return super.afterSend(isSendSuccess, type);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		//把需要更新到设备的数据更新到从表
		PageDataBean pageDataBean = getPageData();
		TableDataBean tableDataBean = pageDataBean.getTableData(0);
		NodeDataBean mainNodeDataBeanRoot = tableDataBean.getNodeData();
		// Every group's ticks are checked before any row is rebuilt, so a refused send leaves the rows as they were.
		for(int row=0;row<mainNodeDataBeanRoot.getChildCount();row++){
			List<PortCfgBean> lstSelPort = selectPortMap.get(row);
			//隔离端口组内的成员端口的数量必须为 2~4 个
			if (lstSelPort != null && lstSelPort.size() > 0 && (lstSelPort.size() < 2 || lstSelPort.size() > 4)) {
				this.handErrorMag(bundle.getString("checkports"));
				return false;
			}
		}
		// Set only after every check passes; until beforeRead resets it, updateData keeps the
		// user's ticks instead of the read ones.
		isSentUnread = true;
		for(int row=0;row<mainNodeDataBeanRoot.getChildCount();row++){
			NodeDataBean nodeDataBeanOfRow0 = mainNodeDataBeanRoot.getChildAt(row);
			NodeDataBean slaveNodeDataBeanRoot = nodeDataBeanOfRow0.getFirstLoopNode();
			if(slaveNodeDataBeanRoot.getChildCount() > 0 && selectPortMap.get(row) != null){
				// A row ticked since the last read or add is sent with its ticks alone; a row not
				// ticked again keeps the ports it was read with.
				slaveNodeDataBeanRoot.setNodes(new ArrayList<NodeDataBean>());
			}
			//根据前台用户勾选数据修改表格
			List<PortCfgBean> lstSelPort = selectPortMap.get(row);
			if(lstSelPort != null){
				for (PortCfgBean port : lstSelPort) {
					NodeDataBean slaveRowNode = new NodeDataBean();
					// Each slave row gets four children: an empty node, the board, the port, and
					// an empty node, with 4 and 2 passed as given; board and port land at 1 and 2,
					// where updateData reads them.
					NodeDataBean reserveNode1 = new NodeDataBean("", 4);
					slaveRowNode.addNode(reserveNode1);
					NodeDataBean slotNode2 = new NodeDataBean(port.getBoardNo(), 2);
					slaveRowNode.addNode(slotNode2);
					NodeDataBean slotNode3 = new NodeDataBean(port.getPortNo(), 2);
					slaveRowNode.addNode(slotNode3);
					NodeDataBean reserveNode4 = new NodeDataBean("", 4);
					slaveRowNode.addNode(reserveNode4);
					slaveNodeDataBeanRoot.addNode(slaveRowNode);
				}
				int iSlaveTableItemCounts = lstSelPort.size();
				// Child 3 takes the number of slave rows sent, for example 2 for "1:3; 1:4", or 0
				// for an empty list.
				NodeDataBean itemNode = nodeDataBeanOfRow0.getChildAt(3);
				itemNode.setValue(iSlaveTableItemCounts);
			}
			// Every row drops the display node at index 2, ticked or not, so it is not sent;
			// updateData inserts it again.
			nodeDataBeanOfRow0.removeNode(2);
		}
		return rtnValue;
	}
	
	/**
	 * 
	 * <li>功能描述：把原来的主表格内容和端口多选表格组合成一个新的主表格</li>
	 *
	 */
	private void rebuildSplitpaneCenterCompoent() {
		
		TabbedContainer bizTab = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getCurrentInnerWorkSpace();
		// Returns null when no tab's text matches the configuration name, and then no side table
		// is built.
		Component component = getTabSelComponent(bizTab);
		if(component != null){
			topComponent = (GeneralConfigComponent) component;
			Splitpane splitpane = MiscUtils.lookupChild(component, Splitpane.class);
			
			if(splitpane != null){
				// The split pane nested in the outer one holds the main table; its center is
				// replaced with the port table.
				Splitpane splitPaneOfTable = MiscUtils.lookupChild(splitpane, Splitpane.class, true);
				splitPaneOfTable.removeComponent(BorderLayout.CENTER);
				// This also creates slaveTableModel and portTable.
				splitPaneOfTable.setCenterComponent(createSlaveTable());
				mainTable = MiscUtils.lookupChild(splitPaneOfTable, NormalTable.class);
				SwingUtilities.invokeLater(()->{
					// The 0.7 divider position is applied on a later event-thread run.
					splitPaneOfTable.setWestDriverLocation(0.7);
					splitPaneOfTable.updateUI();
				});
			}
		}
	}
	
	/**
	 * One unticked bean per candidate port, in mapAllPorts order; the name is "board:portName" and
	 * the download port is the map key.
	 */
	private Vector<PortCfgBean> converToSlaveTabbleData() {
		Vector<PortCfgBean> vecBean = new Vector<PortCfgBean>();
		for (Map.Entry<Integer, PortBean> entry : mapAllPorts.entrySet()) {
			PortBean port = entry.getValue();
			int iPortKey = entry.getKey();
			int iBoardNo = port.getBoardNo();
			int iPortNo = port.getPortNo();
			StringBuilder builder = new StringBuilder();
			builder.append(Integer.toString(iBoardNo));
			builder.append(":");
			builder.append(port.getPortName());
			String strPortName = builder.toString();
			vecBean.add(new PortCfgBean(strPortName, false, iPortNo, iBoardNo, iPortKey));
		}
		return vecBean;
	}
	
	private JComponent createSlaveTable() {
		slaveTableModel = new PortCfgTableModel();
		Vector<PortCfgBean> vecBean  = converToSlaveTabbleData();
		slaveTableModel.addRow(vecBean);
		// Runs on every model change, including the cell update that setValueAt fires when a box
		// is clicked; nothing is stored while the main table has no rows.
		slaveTableModel.addTableModelListener((TableModelEvent e) -> {
		    List<PortCfgBean> portList = new ArrayList<>();
		    int iSelRow = 0;
		    if (mainTable.getRowCount() > 0) {
		        // Converts the selected view row into the main table's model row, which is the key
		        // in selectPortMap.
		        iSelRow = mainTable.getRealRow(mainTable.getSelectedRow());
		        StringBuilder builder = new StringBuilder();
		        for (int i = 0; i < slaveTableModel.getRowCount(); i++) {
		            PortCfgBean bean = slaveTableModel.getObjectByRow(i);
		            boolean bSelected = (boolean) slaveTableModel.getValueAtColumn(bean, 1);
		            if (bSelected) {
		                portList.add(bean);
		                builder.append(bean.getBoardNo());
		                builder.append(":");
		                builder.append(bean.getPortNo());
		                builder.append("; ");
		            }
		        }
		        // Replaces that row's whole list with the current ticks, even an empty one, and
		        // beforeSend then clears that group's ports.
		        selectPortMap.put(iSelRow, portList);
		        if (builder.length() > 0) {
		            String strShow = builder.substring(0, builder.length() - 2);
		            // Writes the display text into column 2 of the same main row.
		            this.updateCustomColumn(iSelRow, 2, strShow);
		        } else {
		            this.updateCustomColumn(iSelRow, 2, "");
		        }
		    }
		});
		portTable = new JTable(slaveTableModel);
		MiscUtils.setTableHeight(portTable);
		//设置表格列渲染器
		portTable.setDefaultRenderer(Boolean.class, new BooleanRenderer());
		JScrollPane scrollPane = new JScrollPane(portTable);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		return scrollPane;
	}
	
	/**
	 * Writes the text into the page data and then queues a repaint; a missing cell is skipped and
	 * only the repaint happens.
	 */
	private void updateCustomColumn(final int iRow, final int iColumn, final String strValue){
		PageDataBean page = getPageData();
		TableDataBean table0 = page.getTableData(0);
		NodeDataBean nodeIsolatePort = table0.getNodeData(iRow, iColumn);
		if (nodeIsolatePort != null) {
			nodeIsolatePort.setValue(strValue);
		}
		SwingUtilities.invokeLater(() -> {
		    if (mainTable != null) {
		        mainTable.repaint();
		    }
		});
	}
	
	/**
	 * Finds the tab whose text equals the configuration name and, if it contains a JTabbedPane,
	 * returns that pane's selected page instead.
	 */
	private Component getTabSelComponent(TabbedContainer tab){
		Component component = null;
		int cnt = tab.getTabCount();
		for(int i=0;i<cnt;i++){
			if(tab.getModel().getTab(i).getText().equals(business.getConfigName())){
				component = tab.getModel().getTab(i).getComponent();
				break;
			}
		}
		if(component == null){
			return null;
		}
		JTabbedPane subTab = MiscUtils.lookupChild(component, JTabbedPane.class);
		if(subTab != null){
			return subTab.getSelectedComponent();
		}
		return component;
	}
	
	/**
	 * Draws the tick column as centered checkboxes, colored by selection and by the model's lock
	 * state.
	 */
	class BooleanRenderer extends JCheckBox implements TableCellRenderer, UIResource {

		private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		private final Color disabledColor = Color.decode("#CCCCCC");

		public BooleanRenderer() {
			super();
			setHorizontalAlignment(JLabel.CENTER);
			setBorderPainted(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Editability comes from the one model flag, so a lock greys every tick cell at once.
			boolean isEditable = slaveTableModel.isCellEditable(row, column);
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else if (!isEditable) {
				setForeground(table.getForeground());
				setBackground(disabledColor);
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			// A null value is drawn unticked.
			setSelected((value != null && ((Boolean) value)));

			if (hasFocus) {
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			} else {
				setBorder(noFocusBorder);
			}
			return this;
		}
	}

	/**
	 * One side-table row: display name, tick state, board, port number and a download port number.
	 */
	class PortCfgBean{
		private String strPortName;
		private boolean bIsSelected;
		private int iBoardNo;
		private int iPortNo;
		/**
		 * Holds the mapAllPorts key for table rows and the port number for beans built from read
		 * data.
		 */
		private int iDownloadport;
		
		/**
		 * The port number comes before the slot in the arguments, unlike the board-first getters.
		 */
		public PortCfgBean(String name, boolean b, int portno, int slot, int downloadport){
			this.strPortName = name;
			this.bIsSelected = b;
			this.iBoardNo = slot;
			this.iPortNo = portno;
			this.iDownloadport = downloadport;
		}
		public String getPortName(){
			return strPortName;
		}
		public void setPortName(String name){
			this.strPortName = name;
		}
		public boolean isSelected(){
			return bIsSelected;
		}
		public void setSelected(boolean b){
			this.bIsSelected = b;
		}
		public int getBoardNo(){
			return iBoardNo;
		}
		public void setBoardNo(int slot){
			this.iBoardNo = slot;
		}
		public int getPortNo(){
			return iPortNo;
		}
		public void setPortNo(int portno){
			this.iPortNo = portno;
		}
		public void setDownloadPortNo(int portno){
			this.iDownloadport = portno;
		}
		public int getDownloadPortNo(){
			return iDownloadport;
		}
	}
	
	/**
	 * Table model for the side table: column 0 shows the name and column 1 the tick.
	 */
	class PortCfgTableModel extends AbstractTableTCModelEx<PortCfgBean> {

		private boolean bIsEditable = true;

		public PortCfgTableModel() {
			super();
			vecObjs = new Vector<PortCfgBean>();
			initialCols();
		}

		public void addARow(PortCfgBean info) {
			vecObjs.add(info);
			// Keeps the row count equal to the stored beans after each add.
			setRowCount(vecObjs.size());
		}

		public void setEditableState(boolean b) {
			bIsEditable = b;
		}

		public boolean getEditableState() {
			return bIsEditable;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Column 0 is never editable; the other columns only while the model is unlocked.
			if (bIsEditable) {
				return column != 0;
			}
			return false;
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			PortCfgBean bean = getObjectByRow(row);
			try {
				switch (column) {
				case 0:
					if (null != aValue && (aValue instanceof String)) {
						bean.setPortName((String) aValue);
					}
					break;
				case 1:
					if (null != aValue && (aValue instanceof Boolean)) {
						bean.setSelected((Boolean) aValue);
					}
					break;

				default:
					break;
				}

			} finally {
				// 刷新表格
				fireTableCellUpdated(row, column);
			}
		}

		@Override
		public Object getValueAtColumn(PortCfgBean bean, int column) {
			switch (column) {
			case 0:
				return bean.getPortName();
			case 1:
				return bean.isSelected();
			default:
				return "";
			}
		}

		public LinkedHashMap<String, Integer> getColNameAndWidth() {
			LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
			// Both columns start 150 pixels wide, in name-then-tick order.
			map.put(colNames[0], 150);
			map.put(colNames[1], 150);
			return map;
		}

		@Override
		public Object getObjectId(PortCfgBean obj) {
			// The bean itself serves as its row id.
			return obj;
		}
	}
}
