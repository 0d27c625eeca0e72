/*
 * Holds operation message strings for ONU capability actions, read once from
 * OnuCapabilityPanelUtil's bundle when this class is first initialized.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class OnuCapConst {
    
    // 声明国际化资源文件
    public static final ResourceBundle MAPRES = NbBundle
            .getBundle(OnuCapabilityPanelUtil.class);
    
    /**
     * Resolved during class initialization, so a missing key makes getString throw and the class
     * fail to load.
     */
    public static final String ADD_ONU_CAP_OPRATION = MAPRES.getString("addMsg");
    public static final String MODIFY_ONU_CAP_OPRATION=MAPRES.getString("modifyMsg");
    public static final String DELETE_ONU_CAP_OPRATION=MAPRES.getString("deleteMsg");
    public static final String BIND_NE_OPRATION=MAPRES.getString("bindNeMsg");
    public static final String UNBIND_NE_CAP_OPRATION=MAPRES.getString("unBindNeMsg");
    public static final String IMPORT_NE_CAP_OPRATION =MAPRES.getString("importMsg");
}
