/*
 * Reads a line card's MAC learning table from the device and shows it in the special-business
 * table window. The toolbar has a read button and, when canChoose is true, a choose button limited
 * to five board types. A selection sets the object id, board type and board number on the shared
 * businessBean and then reloads. queryData copies those fields into a fresh BusinessBean, calls
 * the business helper found through Lookup, appends the returned rows to the caller's list and
 * prints the outcome to the message log.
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
import com.welmerex.interfaces.anm.bizextra.LineCardMacLearningBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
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

public class LineCardMacLearningTableComponent extends DefaultSpecialTopComponent<LineCardMacLearningBean, Integer> {

	private static ICmModel cmModel = Lookup.getDefault().lookup(ICmModel.class);
	
	/**
	 * Also used by the action as the tab title and by the choose dialog as its title.
	 */
	public static final String ACTION_NAME = ResourceManager
			.getBundle(LineCardMacLearningTableComponent.class).getString(
					"LineCardMacLearningTable");
	
	@Override
	public String getActionName() {
		return ACTION_NAME;
	}

	@Override
	protected List<JComponent> getToolBarButtons() {
		// Replaces the parent's toolbar: read does not clear the table first, and the choose
		// button is created only when canChoose is true.
		List<JComponent> vecBtn = new ArrayList<JComponent>();

		// 读取
		readButton = JButtonFactory
				.createToolButton(
						IconFactory
								.getImageIcon("com/welmerex/biz/core/icons/readDeviceNew.png"),
						ResourceManager.getBundle(
								DefaultSpecialTopComponent.class).getString(
								"readFromDevice"));
		readButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refreshData();
			}
		});
		vecBtn.add(readButton);

		// Read once here, so a later change in canChoose does not add or remove the button.
		final boolean canChooseObject = canChoose();
		if (canChooseObject) {
			// 选择对象
			chooseButton = JButtonFactory
					.createToolButton(
							IconFactory
									.getImageIcon("com/welmerex/biz/core/icons/selectObject.png"),
							ResourceManager.getBundle(
									DefaultSpecialTopComponent.class).getString(
									"chooseObject"));
			chooseButton.addActionListener(new ActionListener() {
	            @SuppressWarnings("serial")
	            public void actionPerformed(ActionEvent e) {
                    // 可选择的板卡类型
                    List<Integer> boardTypes = Arrays.asList(
                    	8101,
                    	8102,
                    	8107,
                    	8113,
                    	10279
                    );
	                CheckBoxTree tree = CmTreeHelper.buildObjectTreeByType(
	                        businessBean.getNeID(), NodeType.BOARD, boardTypes);
	                DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree
	                        .getModel().getRoot();
	                SelectInTreeDialog selectDialog = new SelectInTreeDialog(
	                        ACTION_NAME, root) {
	                    
	                    private static final long serialVersionUID = 6009438006975796381L;
	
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
	                    if (selectNode instanceof DefaultDualTreeNode) {
	                        int objectId = MiscUtils
	                                .getLowIntFromLong(((DefaultDualTreeNode) selectNode)
	                                        .getId());
	                        businessBean.setObjectID(objectId);
	                        
	                        // Board nodes also carry the slot number and type id, which queryData
	                        // passes on as the board number and type.
	                        if (selectNode instanceof BoardNode) {
	                        	int boardNo = ((BoardNode) selectNode).getNo();
	                        	int typeId = ((BoardNode)selectNode).getTypeId();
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
	
	protected ErrorCode queryData(List<LineCardMacLearningBean> vecData) {
		// Logs the send and progress lines before the device call, so they appear even if the call
		// throws.
		showStartMsg();
		ISpecialBusinessHelper iSpecialBusinessHelper = Lookup
		.getDefault().lookup(ISpecialBusinessHelper.class);
		// A fresh bean takes the five fields as they stand now, so the query uses those values.
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setCmdPrivOperId(businessBean.getCmdPrivOperId());
		business.setBoardType(businessBean.getBoardType());
		business.setBoardNo(businessBean.getBoardNo());
		ErrorCode errorCode = null;
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		try {
			List<LineCardMacLearningBean> outData = new LinkedList<LineCardMacLearningBean>();
            errorCode = iSpecialBusinessHelper
            .getLineCardMacLearningTable(ClientInfoFactory.create(0), business, outData,errorMessage, businessBean.getBoardNo());
            // Rows are appended, so any rows already in vecData are kept.
            for (LineCardMacLearningBean bean : outData) {
				vecData.add(bean);
			}
		} catch(Exception e1){
			// On any exception the error is logged and null is returned without a result line in
			// the message log.
			LogUtil.error(e1);
			return null;
		}
		// Reached only when the call returned normally; a null code here prints the send-failure
		// line.
		printErrorCode(errorCode, errorMessage);
		return errorCode;
	}
	
	@Override
	protected DefaultTableTCModel createTableModel(List<LineCardMacLearningBean> vevObj) {
		// Supplies the table model that maps LineCardMacLearningBean rows to columns.
		return new LineCardMacLearningTableModel(vevObj, this);
	}
}
