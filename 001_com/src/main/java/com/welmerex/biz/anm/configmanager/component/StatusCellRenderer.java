/*
 * Table cell renderer for configuration status columns. It shows a CfgStatusType as localized text
 * on a rounded gradient box whose colors depend on the status. One StatusLabel is created per
 * renderer and reused for every cell. Each call stores the status on it, sets its text from
 * getStatusString, and returns it. The label reads the stored status only later, when paint runs.
 * Any value that is not a CfgStatusType is logged at debug level and drawn by the default renderer
 * instead.
 */
package com.welmerex.biz.anm.configmanager.component;

import com.welmerex.biz.anm.configmanager.Common;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * <b>StatusCellRenderer</b> <br/>
 * <p>状态渲染</p>
 */
public class StatusCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = -6361748949340007538L;
	
	/**资源文件*/
	private ResourceBundle resource = ResourceManager.getBundle(StatusCellRenderer.class);
	
	/**状态Label*/
	private StatusLabel label;
	
	/**
	 * 状态渲染构造
	 */
	public StatusCellRenderer()
	{
		// This single label is shared by all cells, so status and text must be reset on every
		// call.
		label = new StatusLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// For non-status values the shared label's text is cleared, but the default renderer's
		// component is what gets returned.
		if (value == null || !(value instanceof CfgStatusType))
		{
			label.setText("");
			Logger.getLogger(StatusCellRenderer.class).debug("unknown table cell value : " + value);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
		
		CfgStatusType status = (CfgStatusType) value;
		// The status must be stored before returning, because paint picks colors from it at
		// drawing time. The returned label ignores isSelected and hasFocus.
		label.setStatus(status);
		
		label.setText(getStatusString(status));
		return label;
	}
	
	/**
	 * 获取状态显示文字
	 * @param status 状态
	 * @return 状态文字，未知状态返回空串
	 */
	private String getStatusString(CfgStatusType status)
	{
		// Each status maps to one bundle key, and PREPARE reads the "excute" key. Any unmatched
		// status, or null, is logged with "NULL" standing for null and returns an empty string.
		if (CfgStatusType.PREPARE.equals(status))
		{
			return resource.getString("excute");
		}
		else if (CfgStatusType.DIFFERENT.equals(status))
		{
			return resource.getString("different");
		}
		else if (CfgStatusType.SAME.equals(status))
		{
			return resource.getString("same");
		}
		else if (CfgStatusType.PARTSUCCESS.equals(status))
		{
			return resource.getString("part");
		}
		else if (CfgStatusType.FAIL.equals(status))
		{
			return resource.getString("fail");
		}
		else if (CfgStatusType.STOP.equals(status))
		{
			return resource.getString("stop");
		}
		else if (CfgStatusType.DONE.equals(status))
		{
			return resource.getString("done");
		}
		String statusValue = null == status ? "NULL" : status.toString();
		Logger.getLogger(StatusCellRenderer.class).debug("unknown table cell value : status = " + statusValue);
		return "";
	}
	
	/**
	 * <b>StatusLabel</b> <br/>
	 * <p>状态显示</p>
	 */
	class StatusLabel extends JLabel
	{
		private static final long serialVersionUID = 1L;
		
		/**圆角半径*/
		private static final int ARC = 6;
		/**边框大小*/
		private static final int BORDER = 1;
		
		/**状态*/
		private CfgStatusType cfgStatus = null;
		
		/**
		 * 默认构造
		 */
		public StatusLabel()
		{
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void paint(Graphics g)
		{
			Graphics2D g2d = (g instanceof Graphics2D) ? (Graphics2D) g : null;
			// The width follows the label, minus one border pixel on each side. For example, a
			// 100-pixel label gives a width of 98.
			Rectangle rect = getBounds();
			
			int x = BORDER;
			int y = BORDER;
			int width = rect.width - 2 * BORDER;
			// The box height is fixed at 14 whatever the row height. On a 100 by 20 label, the box
			// fills x 1 to 99 and y 1 to 15.
			int height = 14;
			
			// 绘制矩形
			Color oldColor = g2d.getColor();
			// The gradient runs vertically from y 7 (height/2) in the inner color to y 14 in the
			// outer color. Above y 7 the fill stays solid inner color.
			GradientPaint paint = new GradientPaint(0, height / 2, getInnerColor(), 0, height, getOutterColor());
			g2d.setPaint(paint);
			g2d.fillRoundRect(x, y, width, height, ARC, ARC);
			// The outline is drawn after the fill, so it sits on top of the gradient edge.
			g2d.setColor(Color.LIGHT_GRAY);
			g2d.drawRoundRect(x, y, width, height, ARC, ARC);
			// The caller's color is restored, which also replaces the gradient paint. Text is
			// painted after the box so it appears on top of it.
			g2d.setColor(oldColor);
			
			// 绘制字符
			super.paint(g);
		}
		
		/**
		 * 设置状态
		 * @param status 状态
		 */
		public void setStatus(CfgStatusType status)
		{
			// Only the status is stored here. Colors are chosen at paint time from this field.
			this.cfgStatus = status;
		}
		
		/**
		 * 内部颜色
		 * @return 渐变内部颜色
		 */
		private Color getInnerColor()
		{
			// STOP shares FAIL's colors, and any other status, such as PREPARE, paints white.
			if (cfgStatus.equals(CfgStatusType.DIFFERENT))
			{
				return Common.DIFFERENT_INNER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.SAME))
			{
				return Common.SAME_INNER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.PARTSUCCESS))
			{
				return Common.PART_INNER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.FAIL))
			{
				return Common.FAIL_INNER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.STOP))
			{
				return Common.FAIL_INNER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.DONE))
			{
				return Common.DONE_INNER_COLOR;
			}
			return Color.WHITE;
		}
		
		/**
		 * 外部颜色
		 * @return 渐变外部颜色
		 */
		private Color getOutterColor()
		{
			// This uses the same status order as getInnerColor. STOP and FAIL share one outer
			// color, and unmatched statuses give white.
			if (cfgStatus.equals(CfgStatusType.DIFFERENT))
			{
				return Common.DIFFERENT_OUTTER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.SAME))
			{
				return Common.SAME_OUTTER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.PARTSUCCESS))
			{
				return Common.PART_OUTTER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.FAIL))
			{
				return Common.FIAL_OUTTER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.STOP))
			{
				return Common.FIAL_OUTTER_COLOR;
			}
			else if (cfgStatus.equals(CfgStatusType.DONE))
			{
				return Common.DONE_OUTTER_COLOR;
			}
			return Color.WHITE;
		}
	}
	
}
