/*
 * Holds classpath-relative paths of the chain icons, three per element under one root directory.
 * Each element has a gray variant for waiting and the blink's off step, a green one for the
 * blink's on step and a pass, and a red one for a fault.
 */
package com.welmerex.biz.anm.onu.faultdetect;

/**
 * The OLT paths point at files named NE; the view loads every path through
 * IconFactory.getImageIcon.
 */
public class EndToEndConnectionViewIcons {
	/** 根路径 */
	public static final String ROOT_PATH = "com/welmerex/resource/anm/image/endtoendconnectionview/";
	/** OLT检测成功图标 */
	public static final String ICON_OLT_GREEN = ROOT_PATH + "NE(green).png";
	/** OLT检测失败图标 */
	public static final String ICON_OLT_RED = ROOT_PATH + "NE(red).png";
	/** OLT检测等待图标 */
	public static final String ICON_OLT_GRAY = ROOT_PATH + "NE(gray).png";
	/** PON检测成功图标 */
	public static final String ICON_PON_GREEN = ROOT_PATH + "PON(green).png";
	/** PON检测失败图标 */
	public static final String ICON_PON_RED = ROOT_PATH + "PON(red).png";
	/** PON检测等待图标 */
	public static final String ICON_PON_GRAY = ROOT_PATH + "PON(gray).png";
	/** ODN检测成功图标 */
	public static final String ICON_ODN_GREEN = ROOT_PATH + "ODN(green).png";
	/** ODN检测失败图标 */
	public static final String ICON_ODN_RED = ROOT_PATH + "ODN(red).png";
	/** ODN检测等待图标 */
	public static final String ICON_ODN_GRAY = ROOT_PATH + "ODN(gray).png";
	/** ONU检测成功图标 */
	public static final String ICON_ONU_GREEN = ROOT_PATH + "ONU(green).png";
	/** ONU检测失败图标 */
	public static final String ICON_ONU_RED = ROOT_PATH + "ONU(red).png";
	/** ONU检测等待图标 */
	public static final String ICON_ONU_GRAY = ROOT_PATH + "ONU(gray).png";
}
