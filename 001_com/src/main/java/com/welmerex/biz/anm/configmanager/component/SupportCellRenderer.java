/*
 * Table cell renderer that shows a CfgSupportType as a centered icon: supported, unsupported or
 * unknown. A fresh opaque JLabel is built on every call. The icon is chosen from the value, then
 * the label takes the table's selection colors or its normal colors depending on isSelected.
 */
package com.welmerex.biz.anm.configmanager.component;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.interfaces.anm.configmanager.CfgSupportType;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <b>SupportCellRenderer</b> <br/>
 * <p>支持状态图标渲染</p>
 */
public class SupportCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A new label is made on each call, so no state carries over between cells.
		JLabel label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// Opacity is required for the background colors set below to paint, since a JLabel is
		// transparent by default.
		label.setOpaque(true);
		
		// A value that is not a CfgSupportType, including null, yields a label with no icon but
		// correct colors.
		if (value instanceof CfgSupportType)
		{
			CfgSupportType type = (CfgSupportType) value;
			ImageIcon image = null;
			if (type.equals(CfgSupportType.SUPPORT))
			{
				image = IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/support.png");
			}
			else if (type.equals(CfgSupportType.UNSUPPORT))
			{
				image = IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/unsupport.png");
			}
			else if (type.equals(CfgSupportType.UNKOWN))
			{
				image = IconFactory.getImageIcon("com/welmerex/biz/anm/configmanager/icon/unkown.png");
			}
			
			// A support value matching none of the three constants leaves image null, so no icon
			// is shown.
			label.setIcon(image);
		}
		if (isSelected)
		{
			// Selected rows use the table's selection colors, so icon cells highlight along with
			// text cells.
			label.setForeground(table.getSelectionForeground());
			label.setBackground(table.getSelectionBackground());
		}
		else
		{
			// When the row is not selected, the returned label takes the table's own colors.
			label.setForeground(table.getForeground());
			label.setBackground(table.getBackground());
		}
		return label;
	}
	
}
