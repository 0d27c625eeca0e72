/*
 * Shows a modal add or edit dialog around a caller-supplied port service panel and returns the
 * panel's bean once every input is valid. The caller first uses one of the public showDialog
 * overloads, which loads the panel from a new service index or from an existing bean. The private
 * showDialog then sizes the window to at least a locale-dependent minimum, shows it, and returns
 * dataBean after the modal call unblocks. OK validates through the panel into an error list and
 * either reports the errors or takes the bean and disposes. Any other close returns null.
 */
package com.welmerex.biz.anm.onuport.actions;

import com.welmerex.biz.anm.onuport.panels.PortBizPanel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class LANPortBizDialog extends JDialog
{
	private ResourceBundle bundle = ResourceManager.getBundle(LANPortBizDialog.class);
	private JButton btnOK;
	private PortBizPanel portBizPanel;
	private BaseDataBean dataBean = null;
	/**
	 * Fixed once at class load from the locale check: 565 by 610 for the Chinese locale, 665 by
	 * 570 otherwise.
	 */
	private static final int MIN_WIDTH = MiscUtils.isLocalChina()?565:665;
	private static final int MIN_HEIGHT = MiscUtils.isLocalChina()?610:570;
	
	
	/**
	 *创建一个对话框，显示模式定义了该对话框为查看或编辑参数 
	 * @param displayMode 显示模式  非0表示查看和编辑，0表示创建
	 * @param ontBean ont对象
	 * @param panel 
	 * 		端口业务面板
	 */
	public LANPortBizDialog(int displayMode, OntBean ontBean, PortBizPanel panel)
	{
		
		// The current component becomes the owner, and modality is turned on separately by the
		// next call.
		super(WindowUtil.getCurrentComponent());
		
		setModal(true);
		String title = bundle.getString("portBizTitle");
		if(!MiscUtils.isLocalChina()){
			title = " "+title;//非中文版标题前加空格
		}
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
		portBizPanel = panel;
		this.btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				List<String> errorList = new ArrayList<String>();
				// validateAllDatas fills errorList with one message per failed check and returns
				// false when any check fails.
				if(!portBizPanel.validateAllDatas(errorList))
				{
					/**
					 * 输入参数不符合规范时的提示信息
					 */
					String errorResult = "";
					// A single error is shown as is; otherwise the errors are numbered under a
					// heading, e.g. errors A and B give the heading followed by "\n1. A\n2. B".
					if(errorList.size() == 1)
					{
						errorResult = errorList.get(0);
					}
					else
					{
						errorResult = bundle.getString("bizOperationFailedReason");
						int index = 1;
						StringBuffer stringBuffer = new StringBuffer();
						for(String errorMsg : errorList)
						{
							stringBuffer.append("\n"+(index++)+". "+errorMsg);
						}
						errorResult = errorResult + stringBuffer.toString();
					}
					// The error box is parented to this dialog and uses the plain service title,
					// without the add or edit prefix.
					JideOptionPaneFactory.createMessageDialog(errorResult,
							bundle.getString("portBizTitle"),
							LANPortBizDialog.this,
							JOptionPane.ERROR_MESSAGE);
					// Leaves dataBean unchanged and the dialog open so the input can be corrected.
					return;
				}
				
				dataBean = portBizPanel.getBean();
				setVisible(false);
				dispose();
			}
		});

		setTitle(title);
		getContentPane().add(portBizPanel);
		getContentPane().add(JPanelFactory.createButtonPanel(this, btnOK),
				BorderLayout.SOUTH);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
	}
	
	public BaseDataBean showDialog(int newServiceindex)
	{
		// The panel must be loaded before the private showDialog runs, because sizing reads the
		// panel's preferred size.
		portBizPanel.setBean(newServiceindex);
		return showDialog();
	}

	public BaseDataBean showDialog(BaseDataBean bean)
	{
		
		portBizPanel.setBean(bean);
		 
		return showDialog();
	}

	
	private BaseDataBean showDialog()
	{
		pack();
		// Each side takes the larger of the preferred and minimum values, e.g. outside the Chinese
		// locale a preferred 600 by 700 becomes 665 by 700.
		Dimension dimension = portBizPanel.getPreferredSize();
		dimension.width = dimension.width > MIN_WIDTH ? dimension.width : MIN_WIDTH;
		dimension.height = dimension.height > MIN_HEIGHT ? dimension.height
				: MIN_HEIGHT;

		setSize(dimension);
		setLocationRelativeTo(null);
		setVisible(true);
		return dataBean;
	}
	
}
