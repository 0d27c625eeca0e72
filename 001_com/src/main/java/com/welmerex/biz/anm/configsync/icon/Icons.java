/*
 * Holds classpath resource paths for three log-filter icons, all built from one shared package
 * root.
 */
package com.welmerex.biz.anm.configsync.icon;

public class Icons {
    private static final String ICON_ROOT="com/welmerex/biz/anm/configsync/icon/";
	
	public static final String LOG_SHOWALL_ICON = ICON_ROOT+"showall.png";
	
	public static final String LOG_SHOWSUCCESS_ICON = ICON_ROOT+"showsuccess.png";
	
	public static final String LOG_SHOWERROR_ICON = ICON_ROOT+"showerror.png";
	
}
