/*
 * Holds shared constants for the auto inspection screens: tree icons, popup action paths, tree
 * node ids, index and cell-kind keys, item kinds and dialog modes. Each icon is loaded once,
 * through IconFactory, when the class is first initialised. The task and profile popup paths all
 * share the "Popup/AutoInspection" prefix, with task paths under "Task" and profile paths under
 * "Profile". The numeric ids are plain int values, so any code that compares against them depends
 * on each value staying distinct.
 */
package com.welmerex.biz.anm.autoinspection;

import com.welmerex.component.factory.IconFactory;

import javax.swing.ImageIcon;

public class InspectionConst {

	/**
	 * 批量巡检运行图标
	 */
	//批量巡检根节点图标
	public static final ImageIcon ICON_TASK_ROOT=IconFactory.getImageIcon("com/welmerex/biz/anm/autoinspection/icon/autoCheckTaskRoot.png");
	//批量巡检子节点图标
	public static final ImageIcon ICON_TASK=IconFactory.getImageIcon("com/welmerex/biz/anm/autoinspection/icon/autoCheckTask.png");
	
	/**
	 * 巡检模板图标
	 */
	//巡检模板根节点图标
	public static final ImageIcon ICON_PROFILE_ROOT=IconFactory.getImageIcon("com/welmerex/task/icons/all.png");
	//巡检子模板图标
	public static final ImageIcon ICON_PROFILE=IconFactory.getImageIcon("com/welmerex/biz/anm/autoinspection/icon/autoCheckProfile.png");
	//巡检模板叶子节点图标
	public static final ImageIcon ICON_PROFILE_LEAF=IconFactory.getImageIcon("com/welmerex/biz/anm/autoinspection/icon/autoCheckProfileLeaf.png");
	
	
	
	/**
	 * The add toolbar path sits one level below this toolbar path, "ToolBar/Add".
	 */
	public static final String INSPECTION_TASK_TOOLBAR = "Popup/AutoInspection/Task/Component/ToolBar";
	public static final String INSPECTION_TASK_ADD_TOOLBAR = "Popup/AutoInspection/Task/Component/ToolBar/Add";
	public static final String INSPECTION_TASK_RESULT_TABLE = "Popup/AutoInspection/Task/Component/Result/Table";

	public static final String INSPECTION_PROFILE_TOOLBAR = "Popup/AutoInspection/Profile/Component/ToolBar";
	public static final String INSPECTION_PROFILE_OLT_NODE = "Popup/AutoInspection/Profile/Component/OltTemplNode";
	public static final String INSPECTION_PROFILE_MDU_NODE = "Popup/AutoInspection/Profile/Component/MduTemplNode";
	public static final String INSPECTION_PROFILE_EMS_NODE = "Popup/AutoInspection/Profile/Component/MesTemplNode";
	public static final String INSPECTION_PROFILE_DELETE="Popup/AutoInspection/Profile/Component/deleteTemplNode";
	public static final String INSPECTION_PROFILE_OLT_TABLE = "Popup/AutoInspection/Profile/OLTtable";
	public static final String INSPECTION_PROFILE_MDU_TABLE = "Popup/AutoInspection/Profile/MDUable";
	public static final String INSPECTION_PROFILE_MES_TABLE = "Popup/AutoInspection/Profile/MEStable";

	private static final int PREFIX = 100;
	/**
	 * ROOT_NODE_ID equals PREFIX, which is 100. The three profile group ids step by 100 after it,
	 * giving 200, 300 and 400, so all four node ids stay distinct.
	 */
	public static final int ROOT_NODE_ID = PREFIX ;
	public static final int PROFILE_OLT_NODE_ID = 200;
	public static final int PROFILE_MUD_NODE_ID = 300;
	public static final int PROFILE_EMS_NODE_ID = 400;

	/**
	 * These three index values, 0, 1 and 2, give id, name and remark distinct consecutive
	 * positions.
	 */
	public static final int ID_INDEX = 0;
	public static final int NAME_INDEX = 1;
	public static final int REMARK_INDEX = 2;

	/**
	 * Each string is a key that names a kind of table cell; code that compares against them must
	 * use the exact text, including case, such as "Sig_Combobox".
	 */
	public static final String TABLE_CELL_NONE = "NONE";
	public static final String TABLE_CELL_EDIT = "Edit";
	public static final String TABLE_CELL_SIGCOMBO = "Sig_Combobox";
	public static final String TABLE_CELL_MULCOMBO = "Mul_Combobox";
	
	public static final String TABLE_CELL_ALRM = "Alarm";
	public static final String TABLE_CELL_TIME = "Time";
	public static final String TABLE_CELL_LIST = "List";
	
	public static final String TABLE_CELL_IP="IP";
	public static final String TABLE_CELL_TIMEDURATION="TimeDuration";
	
	// 巡检项与统计项的类型区分
	public static final int ITEM_TYPE_INSPECTION = 0;
	public static final int ITEM_TYPE_STATISTICS = 1;
	
	/**
	 * The dialog modes are 0, 1 and 2, so create, edit and copy each have their own value.
	 */
	public static final int DAILOG_TYPE_CREATE = 0;
	public static final int DAILOG_TYPE_EDIT = 1;
	public static final int DAILOG_TYPE_COPY = 2;

	
	public static final int CHECKITEM_ID = 17170436;
	
	
}
