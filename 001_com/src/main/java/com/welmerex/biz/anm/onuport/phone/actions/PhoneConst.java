/*
 * Shared string keys for the voice phone table's right-click menu and toolbar.
 */
package com.welmerex.biz.anm.onuport.phone.actions;

public class PhoneConst {
	/**
	 * 表格右键菜单ID
	 */
	public static final String BIZ_VOICE_PHONE_POPUPMENU = "Popup/Cm/Biz/VoicePhone/Table/PopupMenu";
	/**
	 * 表格ToolBar菜单ID
	 */
	public static final String BIZ_VOICE_PHONE_TOOLBAR = "Popup/Cm/Biz/VoicePhone/Table/ToolBar";
}
