/*
 * Swing tree node that carries a GlobalTemplateTreeNodeUserObject and a device type name, which it
 * hands down to children as they are added.
 */
package com.welmerex.biz.anm.globaltemplate.component;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class GlobalTemplateTreeNode extends DefaultMutableTreeNode {

	private String deviceTypeName;

	/**
	 * 构造方法
	 */
	public GlobalTemplateTreeNode() {
		this(null, null);
	}

	public GlobalTemplateTreeNode(GlobalTemplateTreeNodeUserObject userObject) {
		this(userObject, null);
	}

	public GlobalTemplateTreeNode(GlobalTemplateTreeNodeUserObject userObject, String deviceTypeName) {
		super(userObject);
		this.deviceTypeName = deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	@Override
	public void add(MutableTreeNode newChild) {
		super.add(newChild);

		if (newChild instanceof GlobalTemplateTreeNode) {
			String devName = getDeviceTypeName();
			// The parent's name is copied only at add time and only when it is non-null; a later
			// setDeviceTypeName does not reach children added earlier or grandchildren already
			// under the child.
			if (null != getDeviceTypeName()) {
				((GlobalTemplateTreeNode) newChild).setDeviceTypeName(devName);
			}
		}
	}
	
	/**
	 * 对象数据
	 */
	@Override
	public GlobalTemplateTreeNodeUserObject getUserObject() {
		// Throws ClassCastException if a user object of another type was set through
		// setUserObject.
		return (GlobalTemplateTreeNodeUserObject) super.getUserObject();
	}

}
