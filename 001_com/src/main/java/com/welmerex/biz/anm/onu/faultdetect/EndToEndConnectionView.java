/*
 * Draws an ONU fault-detection chain as four icons (OLT, PON, ODN, ONU) laid out left to right.
 * Each icon is joined to the next by an arrow and has its name wrapped and centered under it. The
 * chain animates the check of one element at a time. A caller starts an element with
 * setFaultDetectionObjectExecuteState, which runs a background loop that flips that element's icon
 * between gray and green. setFaultDetectionObjectResultState then cancels the loop, paints the
 * element green or red, and either starts the next element or stops. The icon fields, isStop and
 * detectionObjectType are shared between that loop and painting, and each paint derives the arrow
 * colors from detectionObjectType.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.interfaces.anm.onu.FaultDetectionObjectTypeEnum;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.jidesoft.utils.SwingWorker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 端到端链路检测
 */
@SuppressWarnings({ "static-access" })
public class EndToEndConnectionView extends JPanel {

	// Current icon for each element, swapped between gray, green and red variants and read on
	// every paint.
	private ImageIcon oltImage;
	private ImageIcon ponImage;
	private ImageIcon odnImage;
	private ImageIcon onuImage;
	private String oltName;
	private String ponName;
	private String odnName;
	private String onuName;
	private boolean isStop;
	// Number of text rows that the longer of oltName and onuName wraps into; it stays 0 until the
	// first paint measures it, and a 0 is what triggers setPanelHeight.
	private int maxNameRowNum;
	private FaultDetectionObjectTypeEnum detectionObjectType;

	// Count of icons whose widths are subtracted from the panel width when sizing arrows.
	private int imageNum = 4;
	private int stringSize = 12;
	private Font stringFont = new Font(UIManager.getFont("Label.font")
			.getFamily(), Font.BOLD, stringSize);
	// 150 is also the width of each element's text column: names are centered within it and the
	// OLT icon is centered over it.
	private int maxRowLen = 150;// 设置oltName 或者 onuName 多宽后，换行
	private int rowGap = 15;// 设置换行之间的间隔
	private int startX = 0;
	private int startY = 0;
	private int minImageGap = 30;// 设置最小间隔
	private int imageGap = minImageGap;// 设置图片之间的间隔
	private int imageGapNum = 6;// 设置间隔的数目
	private int arrowNum = 3;// 箭头数
	private int triangleWidth = 16;// 箭头尖的宽
	private int triangleHeight = 24;// 箭头尖的高
	// Recomputed from the panel width on every paint by setImageSize, so arrows stretch with the
	// panel.
	private int arrowWidth;// 箭头底的长
	private int arrowHeight = 3;// 箭头底的宽
	private int minWidth = 600;
	private int minHeight = 80;
	private Color deepGreen = new Color(0, 200, 0);
	private Color lightGray = new Color(150, 150, 150);
	protected static ResourceBundle bundle = NbBundle
			.getBundle(EndToEndConnectionView.class);
	protected ICmStaticDataProvider cmStaticDataProvider = Lookup
			.getDefault().lookup(ICmStaticDataProvider.class);
	// Blink loop for the element being checked; it is replaced each time a new element starts.
	private SwingWorker worker;
	private FaultAssistantLocationComponent tc;

	public EndToEndConnectionView(OntBean ontBean) {

		int neId = ontBean.getNeId();
		isStop = false;
		detectionObjectType = FaultDetectionObjectTypeEnum.OLT;
		// The OLT name comes from the NE frame found for the ONT's neId, and that frame is
		// dereferenced directly.
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
		oltName = frame.getNEBean().getName();
		ponName = bundle.getString("PON");
		odnName = bundle.getString("ODN");
		onuName = ontBean.toString();
		// Starts with all four icons gray and isStop cleared.
		setInitStatus();
	}

	public EndToEndConnectionView(FaultAssistantLocationComponent tc,
			OntBean ontBean) {
		this(ontBean);
		this.tc = tc;
	}

	/***
	 * 绘制箭头
	 * 
	 * @param x
	 *            起始坐标x
	 * @param y
	 *            起始坐标y
	 * @param g
	 *            Graphics
	 * @param color
	 *            箭头颜色
	 */
	private void drawArrow(int x, int y, Graphics g, Color color) {
		// The shaft is a rectangle centered vertically on y, and the head is a triangle whose base
		// sits at the shaft's right end and whose tip points right, so the whole arrow spans
		// arrowWidth + triangleWidth pixels from x.
		g.setColor(color);
		// 箭头底画成长方形(x,y-arrowHeight/2,arrowWidth,arrowHeight)
		g.fillRect(x, y - arrowHeight / 2, arrowWidth, arrowHeight);
		// 箭头尖画成三角形，位于箭头底的右端
		int x2Points[] = { x + triangleWidth + arrowWidth, x + arrowWidth,
				x + arrowWidth };
		int y2Points[] = { y, y - triangleHeight / 2, y + triangleHeight / 2 };
		g.fillPolygon(x2Points, y2Points, 3);
	}

	/***
	 * 绘制文字，超过一行最大宽度时剩余字符串递归绘制到下一行
	 * 
	 * @param x
	 * @param y
	 * @param g
	 * @param s
	 *            要显示的文字
	 * @param leftRow
	 */
	@SuppressWarnings("static-access")
	private void drawString(int x, int y, Graphics g, String s, int leftRow) {
		// 设置字体和颜色
		g.setFont(stringFont);
		// The font is set before measuring so widths are taken in the same bold font that is
		// drawn.
		g.setColor(Color.DARK_GRAY);
		// 超过一行最大宽度时换行
		int stringLen = metricTextsMaxWidth(g, s);
		if (stringLen > maxRowLen) {
			// The chunk includes the character that first pushes past maxRowLen, so a wrapped line
			// can be slightly wider than 150 px and always holds at least one character, which
			// guarantees that each recursion shortens s.
			String lineString = getStringForLine(g, s);
			g.drawString(lineString, x, y);
			// 递归调用
			s = s.substring(lineString.toCharArray().length);
			// The remaining text goes one rowGap lower at the same x; only the final short piece
			// is centered.
			drawString(x, y + rowGap, g, s, leftRow);
		} else {
			// Centers the last piece in the column: a 90 px piece gives x + (150 - 90) / 2 = x +
			// 30.
			x += (maxRowLen - stringLen) / 2;
			g.drawString(s, x, y);
		}
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Arrow length is recomputed on every paint so that resizing reflows the layout.
		setImageSize(getSize());
		// Height is sized once; if both names measure 0 px the row count stays 0, so this reruns
		// on each paint without changing minHeight.
		if (maxNameRowNum == 0) {
			setPanelHeight(g);
		}
		paintImage(g);
	}

	private void setImageSize(Dimension d) {
		// The width left after six gaps, four icons (all taken at the OLT icon's width) and a
		// fixed 180 px margin is split over three arrows. For example, 800 px wide with 30 px gaps
		// and 48 px icons gives (800 - 180 - 192 - 180) / 3 = 82. No floor is applied, so a narrow
		// panel gives a zero or negative shaft.
		arrowWidth = ((int) d.getWidth() - imageGapNum * imageGap - oltImage
				.getImage().getWidth(this)
				* imageNum - 180)
				/ arrowNum;
	}

	// Each stage is placed from the previous one: an arrow starts at the icon's right edge +
	// imageGap, and the next icon starts at arrow start + arrowWidth + triangleWidth + imageGap.
	// All icons share top y startY and all names share baseline startY2.
	private void paintImage(Graphics g) {
		// 绘制olt
		int startX1 = startX
				+ (maxRowLen - oltImage.getImage().getWidth(this)) / 2;
		int startY1 = startY;
		g.drawImage(oltImage.getImage(), startX1, startY1, this);
		// 绘制olt名字
		int startX2 = startX;
		int startY2 = startY1 + oltImage.getImage().getHeight(this) + rowGap;
		drawString(startX2, startY2, g, oltName, 0);
		// 起始箭头，olt绘制结束。绘制pon，起始箭头在pon｛关系：|----|｝中自己选点
		int startX3 = startX1 + oltImage.getImage().getWidth(this) + imageGap;
		// Arrows sit at the vertical middle of the OLT icon, and that height is reused for every
		// arrow.
		int startY3 = startY1 + oltImage.getImage().getHeight(this) / 2;
		// An arrow turns green once checking has moved past its left element, so this one is gray
		// only while the OLT is current.
		if (detectionObjectType.equals(FaultDetectionObjectTypeEnum.OLT)) {
			drawArrow(startX3, startY3, g, lightGray);
		} else {
			drawArrow(startX3, startY3, g, deepGreen);
		}
		// 绘制pon
		int startX4 = startX3 + triangleWidth + arrowWidth + imageGap;
		int startY4 = startY;
		g.drawImage(ponImage.getImage(), startX4, startY4, this);
		// 绘制pon名字
		int startX5 = startX4 + (ponImage.getImage().getWidth(this) - maxRowLen)
				/ 2;
		// Shifting by (iconWidth - 150) / 2 centers the 150 px text column under the icon; with a
		// 48 px icon the shift is -51.
		int startY5 = startY2;
		drawString(startX5, startY5, g, ponName, 0);
		// 起始箭头，pon绘制结束。绘制odn，起始箭头在odn｛关系：|----|｝中自己选点
		int startX6 = startX4 + oltImage.getImage().getWidth(this) + imageGap;
		int startY6 = startY3;
		// Gray while OLT or PON is current; green from ODN on.
		if (detectionObjectType.equals(FaultDetectionObjectTypeEnum.OLT)
				|| detectionObjectType.equals(FaultDetectionObjectTypeEnum.PON)) {
			drawArrow(startX6, startY6, g, lightGray);
		} else {
			drawArrow(startX6, startY6, g, deepGreen);
		}
		// 绘制odn
		int startX7 = startX6 + triangleWidth + arrowWidth + imageGap;
		int startY7 = startY;
		g.drawImage(odnImage.getImage(), startX7, startY7, this);
		// 绘制odn名字
		int startX8 = startX7 + (odnImage.getImage().getWidth(this) - maxRowLen)
				/ 2;
		int startY8 = startY2;
		drawString(startX8, startY8, g, odnName, 0);
		// 起始箭头，odn绘制结束。绘制onu，起始箭头在onu｛关系：|----|｝中自己选点
		int startX9 = startX7 + oltImage.getImage().getWidth(this) + imageGap;
		int startY9 = startY3;
		// This last arrow turns green only while the ONU is the element being checked.
		if (detectionObjectType.equals(FaultDetectionObjectTypeEnum.ONU)) {
			drawArrow(startX9, startY9, g, deepGreen);
		} else {
			drawArrow(startX9, startY9, g, lightGray);
		}
		// 绘制onu
		int startX10 = startX9 + triangleWidth + arrowWidth + imageGap;
		int startY10 = startY;
		g.drawImage(onuImage.getImage(), startX10, startY10, this);
		// 绘制onu名字
		int startX11 = startX10 + (onuImage.getImage().getWidth(this) - maxRowLen)
				/ 2;
		int startY11 = startY2;
		drawString(startX11, startY11, g, onuName, 0);
	}

	/**
	 * 设置故障检测点 检查结果
	 * 
	 * @param objectType
	 *            检测对象类型
	 * @param isFault
	 *            是否故障类型
	 * @param isContinue
	 *            是否继续检测下一个对象
	 */
	public void setFaultDetectionObjectResultState(
			final FaultDetectionObjectTypeEnum objectType,
			final boolean isFault, final boolean isContinue) {
		// 关闭定时线程，重新设置定时线程
		worker.cancel(true);
		// The cancel above expects a worker already started by
		// setFaultDetectionObjectExecuteState; it interrupts the blink loop's sleep so the result
		// icon set here is not flipped back.
		switch (objectType) {
		case OLT:
			// 是否继续
			if (isContinue) {
				// Starting the next element changes detectionObjectType and begins its blinking
				// before this element's result icon is assigned.
				setFaultDetectionObjectExecuteState(FaultDetectionObjectTypeEnum.PON);
			} else {
				setStop(true);
			}
			// 设置故障点状态 ，是否故障
			if (isFault) {
				// Red marks a fault and green a pass; the icon stays until setInitStatus resets
				// it.
				oltImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_OLT_RED);
			} else {
				oltImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_OLT_GREEN);
			}
			break;
		case PON:
			// 是否继续
			if (isContinue) {
				setFaultDetectionObjectExecuteState(FaultDetectionObjectTypeEnum.ODN);
			} else {
				setStop(true);
			}
			// 设置故障点状态
			if (isFault) {
				ponImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_PON_RED);
			} else {
				ponImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_PON_GREEN);
			}
			break;
		case ODN:
			// 是否继续
			if (isContinue) {
				setFaultDetectionObjectExecuteState(FaultDetectionObjectTypeEnum.ONU);
			} else {
				setStop(true);
			}
			// 设置故障点状态
			if (isFault) {
				odnImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ODN_RED);
			} else {
				odnImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ODN_GREEN);
			}
			break;
		// ONU is the last element, so detection stops whatever isContinue says.
		case ONU:
			// 检测结束
			setStop(true);
			// 设置故障点状态
			if (isFault) {
				onuImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ONU_RED);
			} else {
				onuImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ONU_GREEN);
			}
			break;
		default:
			break;
		}
		// Repaints so the new icons and arrow colors appear.
		updateUI();
	}

	/**
	 * 设置故障检测点 正在检测中
	 * 
	 * @param objectType
	 *            检测对象类型
	 * @param processValue
	 *            检测状态
	 */
	private void setFaultDetectionObjectExecuteProcess(
			FaultDetectionObjectTypeEnum objectType, final int processValue) {

		switch (objectType) {
		case OLT:
			// A processValue of 0 shows gray and any other value shows green; the blink loop
			// passes 0 and then 1.
			if (processValue == 0) {
				oltImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_OLT_GRAY);
			} else {
				oltImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_OLT_GREEN);
			}
			break;
		case PON:
			if (processValue == 0) {
				ponImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_PON_GRAY);
			} else {
				ponImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_PON_GREEN);
			}
			break;
		case ODN:
			if (processValue == 0) {
				odnImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ODN_GRAY);
			} else {
				odnImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ODN_GREEN);
			}
			break;
		case ONU:
			if (processValue == 0) {
				onuImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ONU_GRAY);
			} else {
				onuImage = IconFactory
						.getImageIcon(EndToEndConnectionViewIcons.ICON_ONU_GREEN);
			}
			break;
		default:
			break;
		}
		updateUI();
	}

	/**
	 * 某检测对象在进行中
	 * 
	 * @param objectType
	 *            检测对象类型
	 */
	public void setFaultDetectionObjectExecuteState(
			final FaultDetectionObjectTypeEnum objectType) {
		// Starting at OLT restarts the whole chain: all icons go gray and isStop is cleared.
		if (objectType == FaultDetectionObjectTypeEnum.OLT) {
			setInitStatus();
		}
		// 设置检测类型
		setDetectionObjectType(objectType);
		// 使用SwingWorker设置定时任务，每200毫秒切换一次图标
		worker = new SwingWorker() {
			/***
			 * 循环执行界面闪烁效果，直到isStop 或 detectionObjectType 改变
			 */
			@Override
			protected Object doInBackground() throws Exception {
				// The loop ends when stop is set or another element becomes current, and each pass
				// takes about 400 ms. The condition is checked after the green step, so a normal
				// exit leaves the element on its green icon.
				while (!isStop
						&& objectType.equals(detectionObjectType)) {
					// 交替切换灰色和绿色图标
					setFaultDetectionObjectExecuteProcess(objectType, 0);
					Thread.sleep(200);
					setFaultDetectionObjectExecuteProcess(objectType, 1);
					Thread.sleep(200);
				}
				return null;
			}

		};
		// Runs the loop off the event thread so the sleeps do not block painting.
		worker.execute();
	}

	/**
	 * 设置检测状态为停止
	 */
	public void setFaultDetectionObjectStopState() {
		// The blink loop sees this at its next condition check, up to about 400 ms later.
		setStop(true);
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	public FaultDetectionObjectTypeEnum getDetectionObjectType() {
		return detectionObjectType;
	}

	public void setDetectionObjectType(
			FaultDetectionObjectTypeEnum detectionObjectType) {
		this.detectionObjectType = detectionObjectType;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	/**
	 * 恢复初始状态
	 */
	private void setInitStatus() {
		oltImage = IconFactory
				.getImageIcon(EndToEndConnectionViewIcons.ICON_OLT_GRAY);
		ponImage = IconFactory
				.getImageIcon(EndToEndConnectionViewIcons.ICON_PON_GRAY);
		odnImage = IconFactory
				.getImageIcon(EndToEndConnectionViewIcons.ICON_ODN_GRAY);
		onuImage = IconFactory
				.getImageIcon(EndToEndConnectionViewIcons.ICON_ONU_GRAY);
		setStop(false);
		updateUI();
	}

	/***
	 * 动态为panel设定高度
	 * 
	 * @param g
	 *            Graphics
	 */
	private void setPanelHeight(Graphics g) {

		// 根据oltName、onuName显示宽度设置panel高度
		int stringMaxLen = Math.max(metricTextsMaxWidth(g, oltName),
				metricTextsMaxWidth(g, onuName));
		// For example, a 320 px name gives ceil(320 / 150) = 3 rows.
		maxNameRowNum = (int) Math.ceil(stringMaxLen / (double) maxRowLen);
		// Adds one rowGap per row to the base height: 80 + 3 * 15 = 125.
		minHeight += maxNameRowNum * rowGap;

		// Only oltName and onuName are measured; the PON and ODN labels do not affect the height.
		setPreferredSize(new Dimension(minWidth, minHeight));
		// Only the two-argument constructor sets tc; without it there is no upper panel to size.
		if (tc != null) {
			tc.getUpViewPanel().setPreferredSize(new Dimension(600, minHeight + 160));
		}
	}

	/**
	 * 获得字符串的显示宽度
	 * 
	 * @param g
	 *            Graphics
	 * @param lines
	 *            字符串
	 * @return int 字符串的显示宽度
	 */
	private int metricTextsMaxWidth(Graphics g, String lines) {
		int maxWidth = 0;
		// Measures the whole string as a single line in g's current font.
		maxWidth = Math.max(g.getFontMetrics().stringWidth(lines), maxWidth);
		return maxWidth;
	}

	/***
	 * 获取一行显示的字符串，逐字累加直到宽度超过限定长度
	 * 
	 * @param g
	 * @param s
	 * @return
	 */
	private String getStringForLine(Graphics g, String s) {
		String lineString = "";
		// Grows the line one character at a time and stops right after the first character that
		// makes it wider than maxRowLen; if no character does, the whole string is returned.
		for (char c : s.toCharArray()) {
			lineString += c;
			if (metricTextsMaxWidth(g, lineString) > maxRowLen) {
				break;
			}
		}
		return lineString;
	}

}
