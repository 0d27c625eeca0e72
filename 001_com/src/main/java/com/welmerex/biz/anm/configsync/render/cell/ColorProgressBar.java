/*
 * Paints a small bordered bar filled to a percentage, with the percent text right-aligned inside
 * it. setSuccess switches between the green and red color pairs. The progress value is not
 * clamped.
 */
package com.welmerex.biz.anm.configsync.render.cell;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class ColorProgressBar extends JPanel {
	public final static Color GREEN_BORDER = Color.decode("#628259");
	public final static Color GREEN = Color.decode("#B8DC98");
	public final static Color RED_BORDER = Color.decode("#780B05");
	public final static Color RED = Color.decode("#F86861");

	/**
	 * The colors start as green while success starts false; only setSuccess keeps the two in step.
	 */
	private Color borderColor = GREEN_BORDER;
	private Color fillColor = GREEN;
	private int progress = 100;
	private int borderWidth = 1;
	private Stroke borderStroke = new BasicStroke(borderWidth);

	private boolean success;
	private int textGrap = 5;

	public ColorProgressBar() {
		setPreferredSize(new Dimension(100, 12));
	}

	public void paint(Graphics g) {
		super.paint(g);
		if (!(g instanceof Graphics2D)) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		int width = getWidth();
		int height = getHeight();
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, width, height);
		g2d.setStroke(borderStroke);
		g2d.setColor(borderColor);
		// The rectangle is offset by half the stroke width, so a centered stroke of width
		// borderWidth stays inside the panel; the offsets come from borderWidth, not from a stroke
		// passed to setBorderStroke.
		g2d.drawRect(borderWidth / 2, borderWidth / 2, width - borderWidth,
				height - borderWidth);
		// Multiplies before dividing, so a width of 100 and progress of 40 gives 40, and the fill
		// drawn from x=1 is 38 wide for a border of 1; at progress 0 the width is negative and
		// fillRect draws nothing.
		int fillWidth = width * progress / 100;
		g2d.setColor(fillColor);
		g2d.fillRect(borderWidth, borderWidth, fillWidth - borderWidth * 2,
				height - borderWidth * 2);
		FontMetrics fontMetrics = g2d.getFontMetrics();
		String tip = progress + "%";
		Rectangle2D tipRect = fontMetrics.getStringBounds(tip, g2d);
		g2d.setColor(Color.black);
		// Text ends textGrap pixels from the right edge and is centered vertically by half its
		// height, then raised by 3.
		g2d.drawString(tip, (float) (width - tipRect.getWidth() - textGrap),
				(float) (getSize().height / 2f + tipRect.getHeight() / 2 - 3));

	}

	/**
	 * Unlike setProgress and setFillColor, this setter does not repaint.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
		if (success) {
			borderColor = GREEN_BORDER;
			fillColor = GREEN;
		} else {
			borderColor = RED_BORDER;
			fillColor = RED;
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public int getTextGrap() {
		return textGrap;
	}

	/**
	 * set number of pixels between text and right edge
	 * 
	 * @param textGrap
	 */
	public void setTextGrap(int textGrap) {
		this.textGrap = textGrap;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Stroke getBorderStroke() {
		return borderStroke;
	}

	public void setBorderStroke(Stroke borderStroke) {
		this.borderStroke = borderStroke;
		repaint();
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * Rebuilds the stroke so that the drawing offsets and the stroke width stay equal.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		this.borderStroke = new BasicStroke(borderWidth);
		repaint();
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
		repaint();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		repaint();
	}
}
