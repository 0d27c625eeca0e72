/*
 * Shared constants for ONU pre-configuration: layer folder paths read through `actionsForPath` for
 * the toolbars, classpath-absolute icon resource paths, a popup-menu folder path and an operator
 * id.
 */
package com.welmerex.biz.anm.onupreconfig;

public class PreConfigConst {
    
    public static final int PRECONFIG_OPERATORID = 800226;
    
    /**
     * Read by `getToolBarButtons`; the spelling must match the registered layer folder exactly, or
     * no buttons are found.
     */
    public static final String PRECONFIG_TOOLBAE = "Popup/preconfig/toobar";
    public static final String PRECONFIG_IMPORTBYRULE_TOOLBAE = "Popup/preconfig/importbyrule/toobar";
    
    public static final String TOOLBAR_IMPORTXLS = "/com/welmerex/biz/anm/onupreconfig/images/importxls.png";
    public static final String TOOLBAR_EXPORTXLS = "/com/welmerex/biz/anm/onupreconfig/images/exportxls.png";
    public static final String TOOLBAR_IMPORTBYRULE = "/com/welmerex/biz/anm/onupreconfig/images/importbyrule.png";
    public static final String TOOLBAR_ADD = "/com/welmerex/biz/anm/onupreconfig/images/add.png";
    public static final String TOOLBAR_DELETE = "/com/welmerex/biz/anm/onupreconfig/images/delete.png";
    public static final String TOOLBAR_BATCHMODIFY = "/com/welmerex/biz/anm/onupreconfig/images/batchModify.png";
    public static final String TOOLBAR_SAVEPRECONFIG = "/com/welmerex/biz/anm/onupreconfig/images/writeDatabase.png";
    /**
     * This path and the download icon path name the same image.
     */
    public static final String TOOLBAR_QUERYPRECONFIG = "/com/welmerex/biz/anm/onupreconfig/images/readDatabase.png";
    public static final String TOOLBAR_DOWNLOADPRECONFIG = "/com/welmerex/biz/anm/onupreconfig/images/readDatabase.png";
    
    public static final String POPUPMENU_ONU_PRECONFIG = "NeManager/PopupMenu/ONUPreConfig";
}
