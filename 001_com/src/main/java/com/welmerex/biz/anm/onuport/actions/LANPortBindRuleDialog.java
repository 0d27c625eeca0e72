/*
 * Shows a modal dialog around a caller-supplied bind rule panel and returns the panel's bean only
 * after OK passes validation. The title gets an "add" prefix for mode 0 and an "edit" prefix
 * otherwise. The OK action checks that the panel holds at least one rule, stores the panel's bean
 * in dataBean, then hides and disposes the dialog. showDialog blocks on setVisible(true) until
 * then and returns dataBean. Closing the window any other way leaves dataBean null.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.panels.PortBindRulePanel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 以太网端口绑定配置对话框
 */
public class LANPortBindRuleDialog extends JDialog
{
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortBindRuleDialog.class);
	private JButton btnOK;
	private PortBindRulePanel portBindRulePanel;
	/**
	 * Stays null unless OK succeeds, so null is what showDialog returns when the dialog is closed
	 * without OK.
	 */
	private BaseDataBean dataBean = null;
	
	
	
	/**
	 *创建一个对话框，显示模式定义了该对话框为查看或编辑参数 
	 * @param displayMode 显示模式  非0表示查看和编辑，0表示创建
	 * @param ontBean ont对象
	 * @param panel 
	 * 		绑定规则面板
	 */
	public LANPortBindRuleDialog(int displayMode, OntBean ontBean, PortBindRulePanel panel)
	{
		super(WindowUtil.getCurrentFrame(), true);
		
		setModal(true);
		String title = bundle.getString("portBindRuleTitle");
		// Only 0 counts as create; any other value, including a negative one, gets the edit
		// prefix.
		if (displayMode == 0)
		{
			String add = MiscUtils.removeMnemonic(bundle.getString("add"));
			title = add + title;
		}
		else
		{
			String edit =  MiscUtils.removeMnemonic(bundle.getString("edit"));
			title = edit + title;
		}
		portBindRulePanel = panel;
		this.btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				if(!checkValidation()){
					return;
				}
				// Assigned before setVisible(false), so the blocked showDialog call already sees
				// the result when it resumes.
				dataBean = portBindRulePanel.getBean();
				setVisible(false);
				dispose();
			}
		});

		setTitle(title);
		getContentPane().add(portBindRulePanel);
		getContentPane().add(JPanelFactory.createButtonPanel(this, btnOK),
				BorderLayout.SOUTH);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	/**
	 * 校验规则行数
	 */
	private boolean checkValidation()
	{
		// For example, a panel with no rules gives 0 < 1, so the message shows with {param1}
		// replaced by "1", and the dialog stays open.
		int rowNum = portBindRulePanel.getRuleSize();
		int minRowCount = 1;//最小规则行数
		if (rowNum < minRowCount) 
		{
			String msg = ResourceManager.getMessage(AddLanPortBindRuleAction.class, "ontReachMinNum");
			msg = msg.replace("{param1}", String.valueOf(minRowCount));
			JOptionPane.showMessageDialog(null, msg);
			return false;
		}
		return true;
	}

	public BaseDataBean showDialog()
	{
		pack();
		// Called after pack, so the fixed 550 by 430 size replaces the packed size.
		setSize(550,430);
		setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until OK hides it or the window is closed.
		setVisible(true);
		return dataBean;
	}

	
}
