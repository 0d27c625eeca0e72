/*
 * Shared base for the spanning-tree instance dialogs. It passes the config component and its data
 * box into the inherited dialog, supplies the localized title, and shows the dialog at a fixed 400
 * by 260 size. Subclasses build the form in createContentPanel and turn its inputs into device
 * table data in getCreateTableData. They can replace doOKAction, whose default here only re-reads
 * the device.
 */
package com.welmerex.biz.anm.extrahandle.snm.securemanage.stp;

import com.welmerex.biz.core.swing.AddExtraRowDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * @ClassName: AbstractStpInstanceDialog.java
 * @Description: 操作生成树页面公共父类
 *
 */
public abstract class AbstractStpInstanceDialog extends AddExtraRowDialog {
    protected JPanel contentPanel = new JPanel(new BorderLayout());
    public final ResourceBundle resource =  ResourceManager.getBundle(AbstractStpInstanceDialog.class);
	public AbstractStpInstanceDialog(GeneralConfigComponent component) {
		super(component);
		this.component = component;
		this.dataBox = component.getDataBox();
	}
	

	/**
	 * 获取Table数据
	 */
	public abstract void getCreateTableData();
	/**
	 * 创建添加对话框
	 */
	public abstract JComponent createContentPanel();
	
	
	public void doOKAction() {
		component.getOperactionBuilder().readDevice(component, true);
	}
	
	@Override
    public String getDialogTitle() {
        return resource.getString("create");
    }
	
	
	/**
	 * Centers the dialog on screen and applies the title only when the bundle text is non-empty.
	 * It then returns getDialogResult once setVisible(true) returns.
	 */
	public int showDialog() { 
		int currentWidth = 400;
		int currentHeight = 260;
		this.setPreferredSize(new Dimension(currentWidth, currentHeight));
		this.setMinimumSize(new Dimension(400,260));
		this.setLocationRelativeTo(null);
		if (!this.getDialogTitle().isEmpty()) {
			this.setTitle(getDialogTitle());
		}
		setVisible(true);
		return getDialogResult();
	}
	
	@Override
	public boolean doValidate() {
		return super.doValidate();
	}
}
