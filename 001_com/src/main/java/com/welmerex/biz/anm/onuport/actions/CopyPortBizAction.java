/*
 * Copies the current object of the selected tab node into PastePortBizAction's static fields. The
 * factory takes the AbstractTabNode from the lookup and enables the action only when exactly one
 * tree path is selected in that node's top component. On invocation the type tag depends on the
 * data provider. For an ONURuleDataProvider the tag is the node's class; otherwise it is the
 * provider's LAN protocol type.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractRootNode;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.component.treetopcomponent.AbstractTreeTopComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreePath;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;

public class CopyPortBizAction extends AbstractAction implements
		ContextAwareAction {

	private AbstractTabNode node;
	
	public CopyPortBizAction() {
		this.putValue(Action.NAME, ResourceManager.getMessage(
				AddLANPortBizAction.class, "copyPortCfg"));
	}

	public void actionPerformed(ActionEvent e) {
		if (node == null) {
			return;
		}
		// The root node supplies the top component, and that component's data provider decides
		// which tag is used.
		AbstractTreeTopComponent currentTC = ((AbstractRootNode)node.getRoot()).getTc();
		if (currentTC == null) {
			return;
		}

		ONUBizDataProvider provider = (ONUBizDataProvider) currentTC
				.getDataProvider();
		if (provider instanceof ONURuleDataProvider) {
			PastePortBizAction.objType = node.getClass().toString();
			PastePortBizAction.objToPaste = node.getCurrentObject();
		} else {
			// Providers other than ONURuleDataProvider tag by the protocol type's string rather
			// than by node class, while the copied object is the same either way.
			PastePortBizAction.objType = provider.getLanProtocalType()
					.toString();
			PastePortBizAction.objToPaste = node.getCurrentObject();
		}
	}

	public Action createContextAwareInstance(Lookup actionContext) {
		CopyPortBizAction action = new CopyPortBizAction();
		action.node = actionContext.lookup(AbstractTabNode.class);
		if(action.node != null){
			AbstractTreeTopComponent currentTC = ((AbstractRootNode)action.node.getRoot()).getTc();
			TreePath[] selectionPaths = currentTC.getTree().getSelectionPaths();
			// With no node in the lookup the selection check is skipped, so the action keeps
			// AbstractAction's default enabled state.
			action.setEnabled(selectionPaths.length == 1);
		}
		return action;
	}

}
