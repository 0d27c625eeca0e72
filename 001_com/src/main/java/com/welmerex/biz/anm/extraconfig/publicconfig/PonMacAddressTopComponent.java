/*
 * Shows one board's PON MAC address table, or its Ethernet-port MAC table, in a tab with a read
 * button and an optional board chooser. The title, the board types the chooser offers and the
 * table model all depend on the board type in the inherited businessBean. queryData copies that
 * bean's identifiers into a new request, asks the special-business helper for the rows and appends
 * them to the caller's list. For board types in isXGPON, the device capability is fetched once,
 * and its MAC-learning-on-PON value is sent with every query and also picks the table layout.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.selectobj.SelectInTreeDialog;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.PonMacAddressBean;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Lookup;

public class PonMacAddressTopComponent extends
		DefaultSpecialTopComponent<PonMacAddressBean, Integer> {
	
	public static final String ACTION_NAME = ResourceManager.getBundle(
			PonMacAddressTopComponent.class).getString("ponMacTable");
	public static final String ACTION_NAME_GSOF = ResourceManager.getBundle(
			PonMacAddressTopComponent.class).getString("gsofPortMacTable");
	/**
	 * Only getActionName sets this, to true, when the current board type is an Ethernet board, and
	 * nothing here sets it back to false. createTableModel and the chooser see true only after
	 * getActionName has run for such a board.
	 */
	private boolean isEthernet = false;
	private final ICmStaticDataProvider cmStaticDataProvider = Lookup
			.getDefault().lookup(ICmStaticDataProvider.class);
	/**
	 * MAC-learning-on-PON value taken from the capability bean. It stays 0 when no capability was
	 * read, and createTableModel handles that the same as a reported 0.
	 */
	private int hasCapability;
	/**
	 * Device capability, cached after the first lookup. Later queries reuse it and hasCapability,
	 * even after the chooser switches to another board.
	 */
	private DeviceCapabilityBean cap;
	@Override
	public String getActionName() {
		if(CoreUtils.isEthernetBoard(businessBean.getBoardType())){
			isEthernet = true;
		}
		if(isEthernet){
			return ACTION_NAME_GSOF;
		}else{
			return ACTION_NAME;
		}
	}

	@Override
	public boolean canChoose() {
		return true;
	}

	/**
	 * Returns null instead of an error code when the lookup or the query throws, after logging it,
	 * and printErrorCode is then skipped. vecData is appended to and never cleared here.
	 */
	protected ErrorCode queryData(List<PonMacAddressBean> vecData) {
		showStartMsg();

		ISpecialBusinessHelper iSpecialBusinessHelper = Lookup.getDefault()
				.lookup(ISpecialBusinessHelper.class);

		// A fresh request bean carries only the NE id, object id, operator id and board type from
		// businessBean.
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setCmdPrivOperId(businessBean.getCmdPrivOperId());

		business.setBoardType(businessBean.getBoardType());

		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = null;
		try {
			List<PonMacAddressBean> outData = new LinkedList<PonMacAddressBean>();
			// Capability is read only while cap is still null and only for board types in isXGPON.
			// For any other board, hasCapability keeps its current value, which is 0 unless set
			// earlier.
			if(cap == null){
				if(isXGPON(businessBean.getBoardType())){
					cap = NmWindowManager.getDefault().getNmFrame(businessBean.getNeID()).getObjectService().getData(DeviceCapabilityBean.class);
					// A null capability bean or a null capability part leaves hasCapability
					// unchanged.
					if(cap!=null&&cap.getCapability()!=null){
						hasCapability = cap.getCapability().getMacLearningTableOnPon();
					}
				}
			}
			// Rows go into outData first and are copied into vecData only after the helper returns
			// normally.
			errorCode = iSpecialBusinessHelper.getPonMacAddTable(ClientInfoFactory.create(0),
					business, outData, errorMessage,hasCapability);
			for (PonMacAddressBean bean : outData) {
				vecData.add(bean);
			}
		} catch (Exception e) {
			LogUtil.error(e);
			return null;
		}

		printErrorCode(errorCode, errorMessage);
		return errorCode;
	}

	@Override
	protected DefaultTableTCModel createTableModel(List<PonMacAddressBean> vevObj) {
		// The XGPON test is checked before the Ethernet flag. Board type 9608 with hasCapability 0
		// gets the V3 model. With hasCapability 1 it falls through to the Ethernet test and, if
		// that fails, gets PonMacAddressTableModel.
		if(isXGPON(businessBean.getBoardType())&&hasCapability == 0){
			return new PonMacAddressTableModelV3(vevObj, this);
		}else if(isEthernet){
			return new GsofPortMacAddressTableModel(vevObj, this);
		}else{
			return new PonMacAddressTableModel(vevObj, this);
		}
	}

	@Override
	protected List<JComponent> getToolBarButtons() {
		List<JComponent> vecBtn = new ArrayList<JComponent>();
		readButton = JButtonFactory
				.createToolButton(IconFactory
						.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
						ResourceManager.getBundle(
								DefaultSpecialTopComponent.class).getString(
								"readFromDevice"));
		readButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 清空当前表格后重新读取
				getTableModel().clearTable();
				// The table is emptied first, so the rows shown afterwards come only from this
				// read.
				refreshData();
			}
		});

		chooseButton = JButtonFactory
				.createToolButton(
						IconFactory
								.getImageIcon("com/welmerex/biz/core/icons/selectObject.png"),
						ResourceManager.getBundle(
								DefaultSpecialTopComponent.class).getString(
								"chooseObject"));

		chooseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 板卡选择器
				String title = bundle.getString("chooseObject")
						+ "(" + getActionName() + ")";
				List<Integer> boardTypes = new ArrayList<Integer>();
				if(isEthernet){
					boardTypes = CoreUtils.getethrnetBoards();
				}else{
					boardTypes = CoreUtils.getPonBoardList();
				}
				// 构建板卡树
				CheckBoxTree tree = CmTreeHelper.buildObjectTreeByType(businessBean.getNeID(), NodeType.BOARD, boardTypes);
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
				SelectInTreeDialog selectDialog = new SelectInTreeDialog(title, root) {
					// Only board nodes are accepted. Any other node shows an error dialog and
					// returns false.
					protected boolean checkSelectedNode(Object node) {
						boolean accept = node instanceof BoardNode;
						if (!accept) {
							JideOptionPaneFactory.createDetailsDialog(
								bundle.getString("errorObjectType"));
						}
						return accept;
					}
				};
				selectDialog.setTreeExpand(true);
				if (selectDialog.showDialog()) {
					DefaultMutableTreeNode selectNode = selectDialog
							.getSelectedTreeNode();
					// The node's long id is reduced to its low int to become the object id, and
					// the board type comes from the same node before refreshData queries again.
					// cap is not reset here.
					if (selectNode instanceof DefaultDualTreeNode) {
						int objectId = MiscUtils.getLowIntFromLong(
								((DefaultDualTreeNode) selectNode).getId());
						businessBean.setObjectID(objectId);
						businessBean.setBoardType(((DefaultDualTreeNode) selectNode).getType());
						refreshData();
					}
				}
			}
		});

		vecBtn.add(readButton);
		if (canChoose()) {
			vecBtn.add(chooseButton);
		}

		return vecBtn;
	}

	/**
	 * Membership test against a fixed list of board type numbers. The int argument is autoboxed,
	 * so List.contains compares Integer values with equals.
	 */
	private boolean isXGPON(int boardType) {
		Integer[] xGPONs = {2076, 9608, 9634, 10127, 9685, 9686, 4028, 4029, 4010};
		List list = Arrays.asList(xGPONs);
		return list.contains(boardType);
	}
}
