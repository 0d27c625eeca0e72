/*
 * Draws a bar filled to a 0–100 percentage, with the value printed as "N%" near its right edge.
 * setProgress stores the value, picks green or red from it and repaints. paint then redraws the
 * background, border, fill and text from the current fields on every call.
 */
package com.welmerex.biz.anm.extraconfig.staterecall;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class ColorProgressBar extends JPanel{
	public static final Color GREEN_BORDER = Color.decode("#628259");
	public static final Color GREEN = Color.decode("#B8DC98");
	public static final Color RED_BORDER = Color.decode("#780B05");
	public static final Color RED = Color.decode("#F86861");
	
	private Color borderColor = GREEN_BORDER;
	private Color fillColor = GREEN;
	
	private int progress = 100;
	private int borderWidth = 1;
	/**
	 * Built from borderWidth. setBorderWidth rebuilds it, while setBorderStroke replaces it
	 * without changing borderWidth.
	 */
	private Stroke borderStroke = new BasicStroke(borderWidth);
	private int textGrap = 5;

	public ColorProgressBar(){
		setPreferredSize(new Dimension(100, 12));
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		if(!(g instanceof Graphics2D)){
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		int width = getWidth();
		int height = getHeight();
		
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, width, height);
		
		g2d.setStroke(borderStroke);
		g2d.setColor(borderColor);
		// Offsetting by half the border width keeps the centered stroke inside the component; a
		// width of 1 gives offset 0 and an outline of width-1 by height-1.
		g2d.drawRect(borderWidth / 2, borderWidth / 2, width - borderWidth, height - borderWidth);
		
		// Integer math: width 100 and progress 73 give 73 pixels; the fill then starts inside the
		// border and loses both border widths, so here it is 71 wide.
		int fillWidth = (width * progress) / 100;
		g2d.setColor(fillColor);
		g2d.fillRect(borderWidth, borderWidth, fillWidth - borderWidth * 2, height - borderWidth * 2);
		
		FontMetrics fontMetrics = g2d.getFontMetrics();
		String tip = progress + "%";
		Rectangle2D tipRect = fontMetrics.getStringBounds(tip, g2d);
		g2d.setColor(Color.black);
		// The text is right aligned with textGrap spare pixels, and its baseline sits half the
		// text height below the center, raised by 3 pixels.
		g2d.drawString(tip,
				(float) (width - tipRect.getWidth() - textGrap),
				(float) ((getSize().height / 2f) + (tipRect.getHeight() / 2f) - 3f));
	}
	
	/**
	 * Changes the colors only; setProgress repaints after calling it.
	 */
	public void setLeveledColor(boolean isSave){
		if(isSave){
			this.borderColor = GREEN_BORDER;
			this.fillColor = GREEN;
		}else{
			this.borderColor = RED_BORDER;
			this.fillColor = RED;
		}
	}

	public Color getBorderColor() {
		return borderColor;
	}
	
	public int getTextGrap() {
		return textGrap;
	}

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
	
	public int getBorderWidth(){
		return borderWidth;
	}
	
	public void setBorderWidth(int width){
		this.borderWidth = width;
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
		// Values of 50 and above are green, so 49 turns the bar red.
		setLeveledColor(progress >= 50);
		repaint();
	}
}
