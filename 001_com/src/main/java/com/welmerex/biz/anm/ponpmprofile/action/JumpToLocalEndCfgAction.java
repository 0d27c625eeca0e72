/*
 * Opens the local-end business configuration for the NE selected in a tree. The context-aware
 * instance takes the JTree from the lookup and is enabled only when a path is selected.
 * actionPerformed reads the selected NENode's ID and opens that NE's frame and local business tab.
 * It then opens a tab for a command leaf node built from fixed entries of UNMBuzMenuParser's maps.
 */
package com.welmerex.biz.anm.ponpmprofile.action;

import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.CmdLeafParm;
import com.welmerex.interfaces.anm.operationtree.CmdPageBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;
import com.welmerex.nm.anm.operationtree.CmdLeafNode;
import com.welmerex.nm.anm.operationtree.UNMBuzMenuParser;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 跳转到局端配置
 */
public class JumpToLocalEndCfgAction extends AbstractAction implements ContextAwareAction {
	private ResourceBundle mapRes = NbBundle.getBundle(JumpToLocalEndCfgAction.class);
	private JTree tree;
	
	public JumpToLocalEndCfgAction() {
		init();
	}

	private void init() {
		this.putValue(Action.NAME, mapRes.getString("JumpToLocalEndCfgAction"));// Action对应名称
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(tree==null) {
			return;
		}
		// The last component of the selected path is cast to NENode and its ID narrowed to int.
		// openNmFrame is called before getNmFrame so the frame exists when it is fetched.
		TreePath path = tree.getSelectionPath();
		NENode o = (NENode) path.getLastPathComponent();
		int neId = (int) o.getId();
		NmWindowManager.getDefault().openNmFrame(neId);
		AbstractNmFrame abstractNmFrame = NmWindowManager.getDefault().getNmFrame(neId);

		// 打开局端配置
		BusinessConfigTopComponent bizTc = (BusinessConfigTopComponent) abstractNmFrame.openLocalBizTab();
		CmdLeafNode leafNode = parseCmdLeafNode() ;
		// The new tab is titled with the name of the config item behind the leaf node.
		bizTc.openTabByNode(leafNode, leafNode.getCmdLeafParm().getCmdItemBean().getName());
	}

	@Override
	public Action createContextAwareInstance(Lookup lkp) {
		JTree findTree = lkp.lookup(JTree.class);
		setTree(findTree);
		// A selected path is required to enable the action, because actionPerformed reads it
		// without a null check.
		this.setEnabled((findTree.getSelectionPath()!=null));
		return this;
	}
	
	private CmdLeafNode parseCmdLeafNode() {
		// The config item is fetched by a fixed key. Only when its action is null or empty is the
		// page list set to the single page found under fixed keys in getMapConfigItemPage;
		// otherwise it stays empty.
		CmdItemBean configItem = UNMBuzMenuParser.getMapAllConfigItem().get(Long.valueOf(6275000000L));
		List<CmdPageBean> lstPage = new ArrayList<>();
		if (MiscUtils.isNullOrEmpty(configItem.getAction())) {
			@SuppressWarnings("unchecked")
			Map<Integer, CmdPageBean> lstPages = UNMBuzMenuParser
					.getMapConfigItemPage().get(6275);
			CmdPageBean cmdPageBean = lstPages.get(6275);
			lstPage = Arrays.asList(cmdPageBean);

		}
		CmdLeafParm cmd = new CmdLeafParm(configItem, lstPage);
		return new CmdLeafNode(cmd);
	}

	public void setTree(JTree tree) {
		this.tree = tree;
	}

}
