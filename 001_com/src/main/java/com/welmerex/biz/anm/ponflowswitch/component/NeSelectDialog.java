/*
 * Shows a non-modal dialog with a checkbox tree of logical fields and NE nodes, where only
 * AN5516-series NEs appear and any id in the caller's hidden list is left out. On OK, it walks the
 * tree twice from the root, once for fully checked NET nodes and once for fully checked ONT nodes.
 * It merges their ids into one int array, passes it to the callback and disposes the dialog. The
 * tree is built once in the constructor and freed through onFree when the window closes, whether
 * by OK, Cancel or the close box. An empty selection shows a message and leaves the dialog open.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.core.ApplicationContext;
import com.welmerex.interfaces.annotation.ActionCancel;
import com.welmerex.interfaces.annotation.ActionOk;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class NeSelectDialog extends JDialog implements IHelperAction {

	private JButton okButton = JButtonFactory.createButton(CommonBundle
			.getString("ok"));// 确定
	private JButton cancelButton = JButtonFactory.createButton(CommonBundle
			.getString("cancel"));// 取消

	private ChoosedAllTree configAllTree; // 数显树的功能
	/**
	 * NE ids to hide from the tree; null hides none.
	 */
	private List<Long> unVisibleNes = null;

	/**
	 * Called only from a successful OK, with the merged id array.
	 */
	private IDialogCallBack callBack;

	/**
	 * @param owner
	 *            拥有者
	 * @param unVisibleNes
	 *            要过滤不可见的网元
	 * @param callBack
	 *            确定时的回调
	 */
	public NeSelectDialog(final Window owner, final List<Long> unVisibleNes,
			IDialogCallBack callBack) {
		super(owner);
		this.unVisibleNes = unVisibleNes;
		this.callBack = callBack;
		this.setModal(false);
		this.setTitle(NbBundle.getMessage(this.getClass(), "neSelect"));// 网元选择
		this.setSize(new Dimension(350, 480));
		this.setMinimumSize(new Dimension(250, 340));
		// getTreePanel also assigns configAllTree, which actionOk and the close listener both
		// depend on, so it must run here, before the dialog can be shown.
		this.getContentPane().add(getTreePanel(), BorderLayout.CENTER);
		this.getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
		this.setLocationRelativeTo(owner);
		ApplicationContext.getInstance().getWindowManager().add(this);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosed(WindowEvent e) {

				if (configAllTree != null) {

					// dispose from OK or Cancel also fires windowClosed, so every exit path frees
					// the tree here.
					configAllTree.onFree();
				}
			}
		});

	}

	/**
	 * The filter decides which nodes the tree shows; every NET node it accepts is also recorded in
	 * cannotLazyNodeMap, which is handed to the FilterBean.
	 */
	private ChoosedAllTree createTree() {
		// 保存不能懒加载的网元id和其节点
		final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();

		// Both 5116 and 5516 series types are used, but only to decide whether logic-field nodes
		// are kept; NE nodes are checked against the 5516 series alone.
		final List<Integer> typeList = new ArrayList<Integer>();
		typeList.addAll(CoreUtils.getICmStaticDataProvider()
				.getAn5116SeriesNeTypes());
		typeList.addAll(CoreUtils.getICmStaticDataProvider()
				.getAn5516SeriesNeTypes());

		ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

			public boolean filterNode(TristateMutableTreeNode node) {

				long id = node.getId();
				if (node.getType() == NodeType.LOGICFIELD) {

					return FilterUtils.filterLogicNode(node, typeList);
				} else if (node.getType() == NodeType.NET) {

					// Stays 0 when the user object is neither bean type, so the series check below
					// decides such a node.
					int neType = 0;
					ConfigBean configBean = (ConfigBean) node.getUserObject();
					Object neObj = configBean.getObject().getObject();
					if (neObj instanceof NESimpleBean) {

						NESimpleBean neBean = (NESimpleBean) neObj;
						neType = neBean.getiNEType();
					} else if (neObj instanceof NEBean) {

						NEBean neBean = (NEBean) neObj;
						neType = neBean.getNeType();
					}

					if (!CoreUtils.getICmStaticDataProvider().isAN5516Series(
							neType)) {

						return false;
					}

					if (null != unVisibleNes && unVisibleNes.contains(id)) {

						return false;
					}

					// Only NE nodes that pass both checks reach this map.
					cannotLazyNodeMap.put(id, node);
					return true;
				}

				// Any node type other than logic field or NET is rejected.
				return false;
			}
		};
		List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD,
				NodeType.NET);
		FilterBean filterBean = new FilterBean(nodeFilter, null, null, null,
				null, true, showTypes, cannotLazyNodeMap);

		return new ChoosedAllTree(
				CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false),
				filterBean);
	}

	private JPanel getTreePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		this.configAllTree = createTree();

		configAllTree.getTree().setRootVisible(true);
		UIUtil.setMatteBorder(configAllTree.getScrollPane());

		panel.add(configAllTree.getScrollPane(), BorderLayout.CENTER);

		return panel;
	}

	/**
	 * The breadth-first enumeration includes the node itself, so a checked leaf gives ALL. A
	 * checked parent with one unchecked child gives HALF.
	 */
	private NodeStatus getStatus(TristateTreeNode node) {
		if (node == null) {
			return NodeStatus.NONE;
		}

		boolean isAllSelected = true;
		boolean isAllUnSelected = true;
		Enumeration<TristateTreeNode> en = node.breadthFirstEnumeration();
		while (en.hasMoreElements()) {
			TristateTreeNode node1 = en.nextElement();
			if (node1.isChecked()) {
				isAllUnSelected = false;
			} else {
				isAllSelected = false;
			}
		}

		if (isAllSelected) {
			return NodeStatus.ALL;
		} else if (isAllUnSelected) {
			return NodeStatus.NONE;
		} else {
			return NodeStatus.HALF;
		}
	}

	/**
	 * 选取的所有节点
	 * 
	 * @param node
	 * @param types
	 * @param list
	 */
	private void getAllSelectedNode(TristateTreeNode node,
			List<NodeType> types, List<TristateTreeNode> list) {
		// The root is never collected itself; only its children are examined.
		if (node.isRoot()) {
			for (int i = 0; i < node.getChildCount(); i++) {
				getAllSelectedNode((TristateTreeNode) node.getChildAt(i),
						types, list);
			}
		} else {
			NodeStatus nodeStatus = getStatus(node);
			// Subtrees with nothing checked are pruned without descending.
			if (nodeStatus != NodeStatus.NONE) {
				ConfigBean configBean = (ConfigBean) node.getUserObject();
				// 全选
				if (nodeStatus == NodeStatus.ALL
						&& types.contains(configBean.getType())) {
					// 有网元出来就加入
					list.add(node);
				} else {
					// 下级网元没有子节点就跳出
					if (node.getChildCount() > 0) {
						for (int i = 0; i < node.getChildCount(); i++) {
							getAllSelectedNode((TristateTreeNode) node
									.getChildAt(i), types, list);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds one id list: the netId of each selected NE first, then the id of each selected ONT
	 * whose netId is not among them. For example, with NE 5 selected plus ONTs 12 (under NE 5) and
	 * 20 (under NE 7), the result is [5, 20].
	 */
	private void actionQuerySelected(List<TristateTreeNode> neSelectNodes,
			List<TristateTreeNode> onuSelectNodes) {
		List<Integer> ids = new ArrayList<Integer>();
		// 已选网元下的ONT不再单独添加
		List<Integer> neIdList = new ArrayList<Integer>();
		if (null != neSelectNodes) {
			for (int i = 0; i < neSelectNodes.size(); i++) {

				ConfigBean configBean = (ConfigBean) neSelectNodes.get(i)
						.getUserObject();
				neIdList.add(Integer.valueOf(configBean.getNetId()));
			}
		}

		ids.addAll(neIdList);
		if (null != onuSelectNodes) {
			for (int i = 0; i < onuSelectNodes.size(); i++) {

				ConfigBean configBean = (ConfigBean) onuSelectNodes.get(i)
						.getUserObject();
				// 网元ID
				if (!neIdList.contains(configBean.getNetId())) {

					ids.add(Integer.valueOf(configBean.getId()));
				}
			}
		}

		// Unboxes into a primitive array because the callback takes int[].
		int[] newIds = new int[ids.size()];
		for (int i = 0; i < ids.size(); i++) {

			newIds[i] = ids.get(i);
		}

		callBack.doOkAction(newIds);
	}

	@ActionOk
	public void actionOk() {
		List<NodeType> typeNe = new ArrayList<NodeType>(Arrays
				.asList(NodeType.NET));
		List<NodeType> typeOnu = new ArrayList<NodeType>(Arrays
				.asList(NodeType.ONT));
		List<TristateTreeNode> neSelectNodes = new ArrayList<TristateTreeNode>();
		List<TristateTreeNode> onuSelectNodes = new ArrayList<TristateTreeNode>();
		// Two independent passes over the same tree, one per node type.
		getAllSelectedNode(configAllTree.getRoot(), typeNe,
				neSelectNodes);
		getAllSelectedNode(configAllTree.getRoot(), typeOnu,
				onuSelectNodes);

		// The dialog stays open so the user can correct the selection.
		if (neSelectNodes.isEmpty() && onuSelectNodes.isEmpty()) {
			JideOptionPaneFactory.createMessageDialog(NbBundle.getMessage(this
					.getClass(), "msg.noNeSelected"), this);
			// 没有选择网元
			return;
		}

		actionQuerySelected(neSelectNodes, onuSelectNodes);
		// Runs only after the callback has returned.
		this.dispose();
	}

	@ActionCancel
	public void actionCancel() {
		this.dispose();
	}

	private JPanel getBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		panel.add(okButton);
		panel.add(cancelButton);

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				actionOk();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				actionCancel();
			}
		});
		return panel;
	}

	public String getHelp() {

		return "NeSelect";
	}

}
