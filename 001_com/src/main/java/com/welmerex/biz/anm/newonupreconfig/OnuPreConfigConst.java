/*
 * Constants shared by the ONU pre-configuration view: an operation id, and the three panel ids
 * that tree nodes are bound to and that OnuPreConfigTopComponent matches to choose a right-hand
 * panel. It also holds popup-menu and button-action paths and classpath icon locations.
 */
package com.welmerex.biz.anm.newonupreconfig;

/**
 * ONU预设置相关常量.
 **/
public class OnuPreConfigConst {

    /**
     * Private so the class is never instantiated; only its static fields are used.
     */
    private OnuPreConfigConst() {}

    public static final int PRECONFIG_OPERATION_ID = 800230;

    /**
     * The three ids are compared with equals in getCenterComponent, so they must match what
     * OnuPreConfigTree binds to its nodes.
     */
    public static final String SET_PRECONFIG_ID = "setPreConfig";

    public static final String PRECONFIG_EXECUTING_ID = "preConfigExecuting";

    public static final String PRECONFIG_RECORD_ID = "preConfigRecord";

    public static final String PRECONFIG_POPUPMENU = "NeManager/PopupMenu/SetPreConfig";

    public static final String REPRECONFIG_POPUPMENU = "NeManager/PopupMenu/PreConfigHistoryRecord";

    public static final String ROOT_NODE_ICON = "/com/welmerex/biz/anm/newonupreconfig/icons/operation_multi_obj.png";

    public static final String LEAF_NODE_ICON = "/com/welmerex/biz/anm/newonupreconfig/icons/operation.png";

    public static final String EXTORT_BUTTON_ICON = "/com/welmerex/biz/anm/newonupreconfig/icons/exportxls.png";

    public static final String SHOWALL_BUTTON_ICON = "/com/welmerex/biz/anm/newonupreconfig/icons/showall.png";

    public static final String SHOWSUC_BUTTON_ICON = "/com/welmerex/biz/anm/newonupreconfig/icons/showsuc.png";

    public static final String SHOWERR_BUTTON_ICON = "/com/welmerex/biz/anm/newonupreconfig/icons/showerr.png";

    public static final String BUTTON_ACTION_PATH = "Popup/OnuPreConfig/component/buttons";
}
