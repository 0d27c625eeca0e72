/*
 * Base for modal popup dialogs with their owner taken from WindowUtil.getCurrentFrame. A subclass
 * supplies the center content, an optional preferred size and a validation check, and the dialog
 * adds an OK button panel below. createContentPane is called from this constructor, so it runs
 * before the subclass's own field initializers and constructor body. showDialog blocks until the
 * dialog closes and returns whether OK was pressed with validation passing.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public abstract class PopupDialog extends JDialog
{
	/**
	 * Set only by an OK press that passes validation; closing the window any other way leaves it
	 * false.
	 */
	private boolean isOK = false;
	public PopupDialog()
	{
		super(WindowUtil.getCurrentFrame());
		setModal(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		JComponent panContent = createContentPane();
		panContent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		JButton btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				if (!checkValidation())
				{
					return;
				}

				isOK = true;
				setVisible(false);
				dispose();
			}
		});

		this.add(panContent, BorderLayout.CENTER);
		this.add(JPanelFactory.createButtonPanel(this, btnOK), BorderLayout.SOUTH);
		
		Dimension size = getPreSzie();
		if (size != null)
		{
			this.setPreferredSize(size);
		}
	}
	
	/**
	 * 显示对话框
	 * @return true表示用户点击了确定且校验通过
	 */
	public boolean showDialog()
	{
		pack();
		this.setLocationRelativeTo(null);
		// On a modal dialog this call blocks until the dialog is hidden, so isOK is read only
		// after the user has finished.
		setVisible(true);
		return isOK;
	}
	
	public abstract JComponent createContentPane();

	public abstract Object getBean();
	public abstract void setBean(Object data);
	
	protected Dimension getPreSzie()
	{
		return null;
	}
	
	protected boolean checkValidation()
	{
		return true;
	}

}
