/*
 * Tab that reads and shows the port MAC learning table of one board. queryData copies the NE id,
 * object id, operator id, board type and board number from the inherited businessBean into a
 * request. It sends that request with the board number to the special-business helper, and the
 * rows are appended to the caller's list and shown through PortMacLearningTableModel. When
 * canChoose() is true, the toolbar also gets a chooser listing only NE boards whose types are keys
 * in businessBean's board map; picking a board triggers a new read.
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
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ICmModel;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.PortMacLearningBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.jidesoft.swing.CheckBoxTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Lookup;

public class PortMacLearningTableComponent extends
		DefaultSpecialTopComponent<PortMacLearningBean, Integer> {

    private static final long serialVersionUID = -8506677397766667061L;


    /**
     * Shared by all instances and used only by the chooser to list shelves and boards.
     */
    private static ICmModel cmModel = Lookup.getDefault().lookup(
		    ICmModel.class);

	public static final String ACTION_NAME = ResourceManager.getBundle(
			PortMacLearningTableComponent.class).getString(
			"portMacLearningTable");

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
				// Unlike the PON table, this read calls refreshData without clearing the table
				// first.
				PortMacLearningTableComponent.this.refreshData();
			}
		});

		vecBtn.add(readButton);

		// canChoose is read once, when the buttons are built. If it returns false, chooseButton is
		// not created here and only the read button is returned.
		boolean canChooseObject = canChoose();
		if (canChooseObject) {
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
					List<Integer> boardTypes = new ArrayList<Integer>();
					// 关联网元id 获取网元下的所有的板卡类型
					try {
						// Each shelf of the NE is queried, then each shelf's boards. A board's
						// type is kept when it is a key in the board map, once per matching board,
						// so two boards of the same type add it twice.
						List<ShelfBean> shelfsBeans = cmModel
								.queryShelfsByNeId(ClientInfoFactory.create(0),businessBean.getNeID());
						// 判断板卡是否是制定的类型
						Map<Integer, Integer> boardConfigMap = businessBean
								.getBoardMap();
						for (ShelfBean shelfBean : shelfsBeans) {
							List<BoardBean> boardBeans = cmModel
									.queryBoardsByShelfId(ClientInfoFactory.create(0),shelfBean
											.getShelfId());
							for (BoardBean boardBean : boardBeans) {
								int type = boardBean.getBoardType();

								if (boardConfigMap.containsKey(type)) {
									boardTypes.add(type);
								}
							}
						}
					} catch (IceException ex) {
						LogUtil.error(ex);
					} catch (BeanAdaptException ex) {
					    LogUtil.error(ex);
					} catch (QueryException ex) {
					    LogUtil.error(ex);
					}

					final CheckBoxTree tree = CmTreeHelper
							.buildObjectTreeByType(businessBean.getNeID(),
									NodeType.BOARD, boardTypes);
					final DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree
							.getModel().getRoot();
					final SelectInTreeDialog selectDialog = new SelectInTreeDialog(
							ACTION_NAME, root) {
                                private static final long serialVersionUID = 6009438006976826381L;

						// Only board nodes are accepted. Other nodes raise an error dialog and
						// return false.
						protected boolean checkSelectedNode(Object node) {
							boolean accept = node instanceof BoardNode;
							if (!accept) {
								JideOptionPaneFactory
										.createDetailsDialog(bundle
												.getString("errorObjectType"));
							}
							return accept;
						}
					};
					selectDialog.setTreeExpand(true);
					if (selectDialog.showDialog()) {
						DefaultMutableTreeNode selectNode = selectDialog
								.getSelectedTreeNode();
						// The object id is the low int of the node's long id. The board type and
						// number change only when the node is a BoardNode, before refreshData
						// queries again.
						if (selectNode instanceof DefaultDualTreeNode) {
							int objectId = MiscUtils
									.getLowIntFromLong(((DefaultDualTreeNode) selectNode)
											.getId());

							businessBean.setObjectID(objectId);
							if (selectNode instanceof BoardNode) {
								int boardNo = ((BoardNode) selectNode).getNo();
								int typeId = ((BoardNode) selectNode)
										.getTypeId();

								businessBean.setBoardType(typeId);
								businessBean.setBoardNo(boardNo);
							}

							refreshData();

						}
					}
				}
			});
			vecBtn.add(chooseButton);
		}

		return vecBtn;
	}

	/**
	 * Returns null after logging if the lookup or the query throws, skipping printErrorCode.
	 * Otherwise vecData is appended to, and the error code is reported and returned.
	 */
	protected ErrorCode queryData(List<PortMacLearningBean> vecData) {
		showStartMsg();
		ISpecialBusinessHelper iSpecialBusinessHelper = Lookup.getDefault()
				.lookup(ISpecialBusinessHelper.class);
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setCmdPrivOperId(businessBean.getCmdPrivOperId());
		business.setBoardType(businessBean.getBoardType());
		business.setBoardNo(businessBean.getBoardNo());

		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		ErrorCode errorCode = null;
		try {
			List<PortMacLearningBean> outData = new LinkedList<PortMacLearningBean>();
			// The board number is sent both inside the request bean and as a separate argument.
			errorCode = iSpecialBusinessHelper.getPortMacLearningTable(ClientInfoFactory.create(0),
					business, outData, errorMessage,businessBean.getBoardNo());
			for (PortMacLearningBean bean : outData) {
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
	protected DefaultTableTCModel createTableModel(
			List<PortMacLearningBean> vevObj) {
		// Always the same model, with no layout that depends on board type.
		return new PortMacLearningTableModel(vevObj, this);
	}

	@Override
	public String getActionName() {
		return ACTION_NAME;
	}
}
