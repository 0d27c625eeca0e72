/*
 * Shows a fixed-size dialog with two initially checked boxes, not passed and execution error, for
 * picking which incremental inspection results to query. createContentPanel creates the boxes, so
 * it must run before doValidate or the getters, which otherwise see null. Callers read the choices
 * through the getters after showDialog returns.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * 增量巡检结果查询弹窗
 */
public class IncrementalCheckDialog extends DefaultStandardDialog
{
	/**
	 * 资源文件
	 */
	private ResourceBundle bundle=ResourceManager.getBundle(IncrementalCheckDialog.class);
	/**
	 * 未通过复选框
	 */
	private JCheckBox noPassCheckBox;
	/**
	 * 执行错误复选框
	 */
	private JCheckBox errorCommandCheckBox;
	
	
	public IncrementalCheckDialog(Frame owner)
	{
		super(owner);
	}

	public IncrementalCheckDialog(Dialog owner)
	{
		super(owner,true);
	}

	public JComponent createContentPanel()
	{
		JPanel panel=new JPanel(new BorderLayout());
		noPassCheckBox =JCheckBoxFactory.createCheckBox(bundle.getString("result.noPass"), true);
		errorCommandCheckBox=JCheckBoxFactory.createCheckBox(bundle.getString("result.errorCommand"), true);
		
		// Column 2 and rows 2 and 4 hold the boxes; the outer 5dlu tracks are margins and the 3dlu
		// row separates the two boxes.
		FormLayout layout=new FormLayout("5dlu,p,3dlu:g","5dlu,p,3dlu,p,5dlu");
		JPanel itemPanel=new JPanel(layout);
		itemPanel.add(noPassCheckBox,CC.xy(2, 2));
		itemPanel.add(errorCommandCheckBox,CC.xy(2, 4));
		itemPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("chooseItem")));
		
		// The html wrapper lets the label render the tip text as HTML, so long text can wrap.
		JLabel tipLabel=new JLabel("<html><body>"+bundle.getString("tip.incrementCheck")+"</html></body>");
		
		panel.add(itemPanel,BorderLayout.CENTER);
		panel.add(tipLabel,BorderLayout.SOUTH);
		return panel;
	}

	@Override
	public boolean doValidate()
	{
		// With both boxes unchecked there is nothing to query, so the warn.noSelect text is handed
		// to createConfirmDialog and validation fails.
		if(!noPassCheckBox.isSelected() && !errorCommandCheckBox.isSelected()){
			JideOptionPaneFactory.createConfirmDialog(bundle.getString("warn.noSelect"));
			return false;
		}
		return true;
	}

	public String getDialogTitle()
	{
		// Uses the runtime class, so a subclass looks the incrementCheck key up in its own bundle.
		return NbBundle.getMessage(this.getClass(), "incrementCheck");

	}
	@Override
	public void doOKAction()
	{
		super.doOKAction();		
	}
	
	@Override
	public int showDialog(){
		// Passing null centres the dialog on the screen; these settings are applied before the
		// superclass shows it.
		setPreferredSize(new Dimension(300,220));
		setLocationRelativeTo(null);
		setResizable(false);
		return super.showDialog();
	}

	public JCheckBox getErrorCommandCheckBox()
	{
		return errorCommandCheckBox;
	}

	public JCheckBox getNoPassCheckBox()
	{
		return noPassCheckBox;
	}
}
