/*
 * Offers a tree context action that requests device version synchronization for network elements.
 * createContextAwareInstance collects NET nodes from the selected node, directly or via getNes
 * under a LOGICFIELD node, and stores them as the new action's arguments, enabling it only for
 * supported element types. actionPerformed sends their ids on a SwingWorker thread, and
 * SysResultCallBack reports the final outcome.
 */
package com.welmerex.biz.anm.extraconfig.sysmaintain;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.cm.action.AbstractConfigAction;
import com.welmerex.component.controls.SystemAlert;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.onu.IQueryMduPhoneNumHelper;
import com.welmerex.interfaces.anm.statistic.IStatisticQueryCallBack;
import com.welmerex.interfaces.anm.statistic.StstisticResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.exception.BeanAdaptException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 手动同步设备版本信息
 */
public class ManualSynVersionInfoAction extends AbstractConfigAction {

	private Logger logger = Logger.getLogger(ManualSynVersionInfoAction.class);
	
	/** 网元列表  */
	private List<ConfigBean> neBeans = new ArrayList<ConfigBean>();
	
	/** 同步设备版本接口 */
	private IQueryMduPhoneNumHelper synDeviceHelper;

	public ManualSynVersionInfoAction() {
		super();
		// The helper comes from the global Lookup, so it is resolved once per action instance,
		// including each context-aware copy.
		synDeviceHelper = Lookup.getDefault().lookup(
				IQueryMduPhoneNumHelper.class);
		putValue(NAME, ResourceManager.getMessage(getClass(),
				"ManualSynVersionInfoAction"));
	}

	public int getOperationId() {
		return 0x100D1;
	}

	public void actionPerformed(final ActionEvent e) {
		// The remote request runs off the event thread; done() is empty, so outcomes reach the
		// user only via SystemAlert and the callback.
		SwingWorker swingWorker = new SwingWorker() {

			@Override
			protected Object doInBackground() throws Exception {

				try {
					Object[] obj = getArgs();
					List<Integer> neIds;
					if (obj == null || obj.length < 1) {
						logger.error(ResourceManager.getMessage(getClass(),
								"objNull"));
						return null;
					}
					neIds = new ArrayList<Integer>();
					// Only ConfigBean entries contribute ids; null or other entries are skipped,
					// so an argument array without any ConfigBean sends an empty id list.
					for (int i = 0; i < obj.length; i++) {
						if (null != obj[i] && obj[i] instanceof ConfigBean) {
							neIds.add(((ConfigBean) obj[i]).getId());
						}
					}
					IStatisticQueryCallBack callBack = new SysResultCallBack();
					ErrorCode errorCode = synDeviceHelper.synDeviceVersion(
							ClientInfoFactory.create(0), neIds, callBack);
					// Success here only means the request was accepted; the completion message
					// comes later from onPullCallEnd.
					if (ErrorCodeUtil.isSuccess(errorCode)) {
						SystemAlert.getInstance().addMessage(null,
								ResourceManager.getMessage(getClass(),
										"sendSynSuccess"));
					} else {
						ErrorCodeUtil.showAlerMsgLater(errorCode);
					}
				} catch (BeanAdaptException ex) {
					logger.error(ex, ex);
				}
				return null;
			}

			@Override
			protected void done() {
			}

		};
		swingWorker.execute();
	}

	@SuppressWarnings("deprecation")
	public Action createContextAwareInstance(Lookup actionContext) {
		ManualSynVersionInfoAction action = new ManualSynVersionInfoAction();
		if (null != actionContext
				&& null != actionContext.lookup(DefaultMutableTreeNode.class)) {
			DefaultMutableTreeNode node = actionContext
					.lookup(DefaultMutableTreeNode.class);
			if (node != null) {
				ConfigBean configBean = (ConfigBean) node.getUserObject();
				// neBeans belongs to this factory instance and is reused across calls, so it is
				// cleared before each selection; the new action receives its contents through
				// setArgs.
				neBeans.clear();
				if (configBean.getObject().getType() == NodeType.LOGICFIELD) {
					getNes(node, neBeans);
				} else if (configBean.getObject().getType() == NodeType.NET) {
					neBeans.add(configBean);
				}
				action.setObjectId(configBean.getId());
				action.setArgs(ArrayUtils.toPrimitiveArray(neBeans));
				// The action is enabled only when getStyleByObject returns 0 for the clicked node,
				// which depends on the element type of that node's network id, not on the
				// collected elements.
				action.setEnabled(action.getStyleByObject(configBean) == 0);
			}
		}
		// Disabled actions get a non-null shouldHidden value, while enabled ones get null.
		action.putValue("shouldHidden", action.isEnabled() ? null : "");
		return action;
	}

	/**
	 * 递归获得所有NE
	 * 
	 * @param node
	 * @param list
	 */
	@SuppressWarnings("unchecked")
	public static void getNes(DefaultMutableTreeNode node, List<ConfigBean> list) {
		if (node.getChildCount() < 0)
			return;
		Enumeration enumeration = node.children();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) enumeration.nextElement();
			ConfigBean configBean = (ConfigBean) n.getUserObject();
			// Traversal is depth-first in child order: a LOGICFIELD child is descended into, a NET
			// child is added, and other node types are skipped along with their subtrees.
			if (configBean.getObject().getType() == NodeType.LOGICFIELD) {
				getNes(n, list);
			} else if (configBean.getObject().getType() == NodeType.NET) {
				list.add(configBean);
			}
		}
	}

	private class SysResultCallBack extends IStatisticQueryCallBack {

		public void onTopicRemoved() {

		}

		/**
		 * The completion message is posted only when stRetCode reports success.
		 */
		public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {
			if (!ErrorCodeUtil.isSuccess(stRetCode)) {
				ErrorCodeUtil.showAlerMsgLater(stRetCode);
				return;
			}
			SystemAlert.getInstance().addMessage(null,
					ResourceManager.getMessage(getClass(), "manualSynSuccess"));

		}

		public void onRemoveKeyMsg(long i64key) {

		}

		public void onReceiveDatas(List<StstisticResultBean> arrRelateIds) {

		}
	}

	protected int getStyleByObject(Object object) {
		// Any object that is not a ConfigBean, or whose element type is not listed below, keeps
		// style 2; only listed types yield 0.
		int style = 2;
		if (object instanceof ConfigBean) {
			ConfigBean configBean = (ConfigBean) object;
			int neType = CmTreeHelper.getNeTypeByNeId(configBean.getNetId());
			/** 仅以下网元类型支持手动同步 */
			if((neType==113 || neType==220 || neType==119 || neType==99 || neType==103 
					|| neType==244 || neType==253  || neType==500
					|| neType==503 || neType==504 || neType==502 || neType==501 
					 || neType==505)){
				style = 0;
			}
		}
		return style;
	}
}
