/*
 * Holds constant slash-separated path strings, all under Popup/Pm, that identify where popup menus
 * and command bars for the performance screens find their entries. A menu appears only where the
 * code that builds it and the code that registers items use the exact same string, so changing a
 * value here splits them apart. The values are plain compile-time constants, so code compiled
 * against an older value keeps it until that code is rebuilt.
 */
package com.welmerex.biz.anm.ponflowswitch.action;

/**
 * 该类用于为弹出式菜单提供路径。<br>
 */
public class PopupMenuPath {
    /**
     * 历史性能表格右键菜单路径
     */
    public static final String HISTORY_PM_TABLE = "Popup/Pm/HistoryPmTable";

    /**
     * 编码集成员选择对象树弹出选择对话框，实时率指标项视图右键菜单路径
     */
    public static final String CODE_SET_MEMBERS_SELECT = "Popup/Pm/SelectCodeSetMembers";

    /**
     * 门限集成员选择对象树弹出选择对话框，实时率指标项视图右键菜单路径
     */
    public static final String LIMIT_SET_MEMBERS_SELECT = "Popup/Pm/SelectLimitSetMembers";

    /**
     * 性能采集命令按钮路径
     */
    public static final String COLLECT_CMD_BAR = "Popup/Pm/CollectTcCmdBar";

    /**
     * 性能采集面板中的表格右击弹出菜单路径
     */
    public static final String COLLECT_ROOT_TABLE = "Popup/Pm/CollectRootTable";

    /**
     * 任务树根节点右键弹出菜单路径
     */
    public static final String TASK_ROOT_NODE = "Popup/Pm/TaskRootNode";

    /**
     * 任务节点右键弹出菜单路径
     */
    public static final String TASK_NODE = "Popup/Pm/TaskNode";

    /**
     * 任务节点下表格右键弹出菜单路径
     */
    public static final String TASK_TABLE = "Popup/Pm/TaskTable";

    /**
     * 编码集树根节点右键弹出菜单路径
     */
    public static final String PMCODESET_ROOT_NODE = "Popup/Pm/PmCodeSetRootNode";

    /**
     * 编码集树节点右键弹出菜单路径
     */
    public static final String PMCODESET_NODE = "Popup/Pm/PmCodeSetNode";

    /**
     * 编码集显示表格右键弹出菜单路径
     */
    public static final String PMCODESET_TABLE = "Popup/Pm/PmCodeSetTable";

    /**
     * 门限集树根节点右键弹出菜单路径
     */
    public static final String PMLIMITSET_ROOT_NODE = "Popup/Pm/PmLimitSetRootNode";

    /**
     * 门限集树节点右键弹出菜单路径
     */
    public static final String PMLIMITSET_NODE = "Popup/Pm/PmLimitSetNode";

    /**
     * 门限集显示表格右键弹出菜单路径
     */
    public static final String PMLIMITSET_TABLE = "Popup/Pm/PmLimitSetTable";

    /**
     * 选择对象树右键弹出菜单路径
     */
    public static final String OBJECT_TREE = "Popup/Pm/ObjectTree";

    /**
     * 编码定义指标树右键弹出菜单路径
     */
    public static final String PMCODE_TREE = "Popup/Pm/PmCodeTree";

    /**
     * 显示模板菜单路径
     */
    public static final String PM_TEMPL_ROOT_NODE = "Popup/Pm/TemplRootNode";

    /**
     * 显示当前模板菜单路径
     */
    public static final String PM_CURTEMPL_ROOT_NODE = "Popup/Pm/CurTemplRootNode";

    /**
     * 显示模板节点菜单路径
     */
    public static final String PM_TEMPL_NODE = "Popup/Pm/TemplNode";

    /**
     * 显示模板表格菜单路径
     */
    public static final String PM_TEMPL_TABLE = "Popup/Pm/TemplTable";

    /**
     * 显示当前模板节点菜单路径
     */
    public static final String PM_CURTEMPL_NODE = "Popup/Pm/CurTemplNode";

    /**
     * 显示当前模板表格菜单路径
     */
    public static final String PM_CURTEMPL_TABLE = "Popup/Pm/CurTemplTable";

    /**
     * 模板工具栏菜单路径
     */
    public static final String PM_TEMPL_TOOLBAR = "Popup/Pm/TemplToolBar";
    
    /**
     * 性能查询条件对象面板，选择对象树右键弹出菜单路径
     */
    public static final String SELECT_QUERY_OBJECT_PANEL = "Popup/Pm/selectQueryObjectPanel";

    /**
     * Path for the PON flow panel's own menu or command bar.
     */
    public static final String FTP_SWITCH_PANEL = "Popup/Pm/PonFlow";
    
    /**
     * Path for the right-click menu of the PON flow table. It is a separate string from
     * FTP_SWITCH_PANEL, so the table and the panel keep independent sets of entries.
     */
    public static final String FTP_SWITCH_PANEL_TABLE = "Popup/Pm/PonFlowTable";
}
