/*
 * Narrows the network element selection dialog to logical domains and supported network elements.
 * createTree builds a filter that the ChoosedAllTree applies to each node. Logical-domain nodes
 * pass when FilterUtils accepts them for a fixed list of element types. Element nodes pass when
 * their type passes NeObjectUtil's series check and the caller has not hidden their id. Each
 * accepted element node is recorded by id in a map that is handed to the FilterBean together with
 * the filter.
 */
package com.welmerex.biz.anm.ponpmprofile.component;

import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.cm.component.NeSelectDialog;
import com.welmerex.component.tree.AlmTreeRender;
import com.welmerex.component.tree.ChoosedAllTree;
import com.welmerex.component.tree.FilterBean;
import com.welmerex.component.tree.FilterUtils;
import com.welmerex.component.tree.ITreeNodeFilter;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NESimpleBean;
import com.welmerex.interfaces.core.ConfigBean;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PmProfileNeSelectDialog extends NeSelectDialog {

	/**
	 * Creates a new instance of PmProfileNeSelectDialog
	 *
	 * @param window
	 * @param title
	 * @param unVisibleNes
	 *            不可见的网元
	 * @param listener
	 */
	public PmProfileNeSelectDialog(Window window, String title, final List<Long> unVisibleNes,
			INeSelectCallBack listener, boolean multiSelected) {
		super(window, title, unVisibleNes, listener, multiSelected);
	}

	@Override
	public ChoosedAllTree createTree() {
		final Map<Long, TristateMutableTreeNode> cannotLazyNodeMap = new ConcurrentHashMap<Long, TristateMutableTreeNode>();
		ITreeNodeFilter nodeFilter = new ITreeNodeFilter() {

			@Override
			public boolean filterNode(TristateMutableTreeNode node) {
				// The list of supported types is rebuilt for each node the filter visits.
				List<Integer> supportNeTypes = Arrays.asList(113, 220, 119, 501, 502);
				if (node.getType() == NodeType.LOGICFIELD) {
					return FilterUtils.filterLogicNode(node, supportNeTypes);

				} else if (node.getType() == NodeType.NET) {
					// neType stays 0 when the user object's inner object is neither bean class,
					// and 0 is then passed to the series check.
					int neType = 0;
					ConfigBean configBean = (ConfigBean) node.getUserObject();
					Object neObj = configBean.getObject().getObject();
					if (neObj instanceof NESimpleBean) {
						NESimpleBean neBean = (NESimpleBean) neObj;
						neType = neBean.getiNEType();
					}else if(neObj instanceof NEBean){
						NEBean neBean = (NEBean) neObj;
						neType = neBean.getNeType();
					}
					if (!NeObjectUtil.isAN5000Series(neType)) {
						return false;
					}
					long id = node.getId();
					// Ids the caller listed in unVisibleNes are rejected; a null list hides
					// nothing.
					if (getUnVisibleNes() != null && getUnVisibleNes().contains(id)) {
						return false;
					}
					// A repeated id replaces the earlier node in the map.
					cannotLazyNodeMap.put(id, node);
					return true;
				}
				// Every other node type is rejected, which matches the two types listed in
				// showTypes below.
				return false;
			}
		};

		List<NodeType> showTypes = Arrays.asList(NodeType.LOGICFIELD, NodeType.NET);
		FilterBean filterBean = new FilterBean(nodeFilter, null, null, null, null, true, showTypes, cannotLazyNodeMap);
		ChoosedAllTree treeManager = new ChoosedAllTree(CoreUtils.getIObjectTreeManager(), new AlmTreeRender(false), filterBean);
		// Reloads the model once the tree is built, before the tree is returned to the dialog.
		treeManager.getModel().reload();
		return treeManager;
	}

}
