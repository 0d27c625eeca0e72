/*
 * Modal dialog that asks the user to pick one of two device types with radio buttons and maps the
 * choice to one of two preset ConfigIndexBean constants from PreConfigInfo. The constructors store
 * the incoming bean before calling init, and createContentPanel reads that field to preselect the
 * matching button. showDialog blocks until OK or Cancel disposes the window, then reports whether
 * OK was pressed; the caller then reads getSelectedIndexBean for the choice.
 */
package com.welmerex.biz.anm.onupreconfig.components;

import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.util.PreConfigInfo;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.DefaultDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChooseDeviceTypeDialog extends DefaultDialog implements IHelperAction
{
		/**
		 * Declared before the radio button fields because field initializers run in order and both
		 * button labels are read from this bundle.
		 */
		private ResourceBundle bundle = ResourceManager.getBundle(ChooseDeviceTypeDialog.class);
		private JButton btnOK,  btnCancel;
		private JRadioButton deviceTypeAN551601Button=JRadioButtonFactory.createRadioButton(bundle.getString("DeviceType_AN5516_01"));
		private JRadioButton deviceTypeAN511602Button=JRadioButtonFactory.createRadioButton(bundle.getString("DeviceType_AN5116_02"));
		/**
		 * Set only by the OK listener, so it stays false when the dialog closes through Cancel or
		 * the window frame.
		 */
		private boolean isClickedOKButton = false;
	   private ConfigIndexBean currentIndexBean;

	   public ChooseDeviceTypeDialog(Frame parent, String title, ConfigIndexBean indexBean) {
			super(parent, title);
			currentIndexBean = indexBean;
			init(title);
			initial();
		  }

		public ChooseDeviceTypeDialog(Dialog parent, String title, ConfigIndexBean indexBean) {
			super(parent, title);
			currentIndexBean = indexBean;
			init(title);
			initial();
		}
		
		private void initial()
		{
				// showDialog later calls pack, which replaces this fixed size with the preferred
				// size before the dialog is shown.
				setSize(200, 150);
				setLocationRelativeTo(null);
				setModal(true);
		}
		
		/**
		 * 创建对话框的上部面板
		 *
		 * @see com.welmerex.component.controls.DefaultDialog#createNorthPanel()
		 */
		@Override
		public JComponent createNorthPanel()
		{
				return null;
		}
		
		/**
		 * 创建对话框的底部面板
		 *
		 * @see com.welmerex.component.controls.DefaultDialog#createButtonPanel()
		 */
		@Override
		public JComponent createButtonPanel()
		{
				JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				
				// The buttons exist only after this method runs, and initListeners dereferences
				// them, so listeners can only be attached after the button panel is built.
				btnOK = JButtonFactory.createButton(CommonBundle.getString("ok"));
				
				btnCancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
				
				btnPanel.add(btnOK);
				btnPanel.add(btnCancel);
				UIUtil.setBorder(btnPanel);
				return btnPanel;
		}
		
		/**
		 * 创建对话框的中间主面板
		 *
		 * @see com.welmerex.component.controls.DefaultDialog#createContentPanel()
		 */
		@Override
		public JComponent createContentPanel()
		{
			JPanel panel = new JPanel(new GridLayout(1,2));
			ButtonGroup buttonGroup=new ButtonGroup();
			buttonGroup.add(deviceTypeAN551601Button);
			buttonGroup.add(deviceTypeAN511602Button);
			// The first button is the default; the checks below may override it, and the
			// ButtonGroup keeps only one button selected. The comparison is by reference, so a
			// bean that merely has equal fields, or a null bean, leaves the default in place.
			deviceTypeAN551601Button.setSelected(true);
			if(currentIndexBean!=null)
			{
				if(currentIndexBean==PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO)
				{
					deviceTypeAN511602Button.setSelected(true);
				}
				else if (currentIndexBean==PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO)
				{
					deviceTypeAN551601Button.setSelected(true);
				}
			}
			panel.add(deviceTypeAN551601Button);
			panel.add(deviceTypeAN511602Button);
			panel.setBorder(BorderFactory
					.createTitledBorder(""));
			return panel;
		}
		
		
		public boolean showDialog()
		{
				// Because the dialog is modal, setVisible blocks here until a button listener
				// disposes it, and only then is the flag read.
				pack();
				setLocationRelativeTo(null);
				setVisible(true);
				return isClickedOKButton;
		}
		
		/**
		 * Mirrors the preselection in createContentPanel: the AN5516-01 button maps to CONFIGBEAN8
		 * and the other button to CONFIGBEAN1. Null is returned only when neither button is
		 * selected.
		 */
		public ConfigIndexBean getSelectedIndexBean()
		{
			if(deviceTypeAN551601Button.isSelected()==true)
			{
				return PreConfigInfo.CONFIGBEAN8_IMPROTTABLEINFO;
			}
			else if (deviceTypeAN511602Button.isSelected()==true)
			{
				return PreConfigInfo.CONFIGBEAN1_IMPROTTABLEINFO;
			}
			return null;
		}
		
		/**
		 * 注册所有监听器
		 *
		 * @see com.welmerex.component.controls.DefaultDialog#initListeners()
		 */
		@Override
		public void initListeners()
		{
				btnOK.addActionListener(new AbstractAction()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
								// The flag is set before dispose so that showDialog, which resumes
								// once the modal dialog is hidden, returns true.
								isClickedOKButton = true;
								dispose();
						}
				});
				btnCancel.addActionListener(new AbstractAction()
				{
						@Override
						public void actionPerformed(ActionEvent e)
						{
								dispose();
						}
				});
		}
		
		@Override
		public String getHelp()
		{
				return "ChooseDeviceTypeDialog";
		}
}
