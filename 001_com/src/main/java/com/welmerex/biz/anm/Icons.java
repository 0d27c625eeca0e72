/*
 * Holds classpath resource paths for the module's icons. Each path is the shared ICON_ROOT folder
 * joined with a file name, and each is a compile-time constant string that callers use to load the
 * image.
 */
package com.welmerex.biz.anm;

/**
 * 该类为模块图标资源类
 *
 */
public class Icons {

    /**
     * Ends with a slash and has no leading slash, so each file name is appended directly to build
     * a classpath-relative path.
     */
    public static final String ICON_ROOT = "com/welmerex/biz/anm/icons/";
    /**
     * --------------业务叶子节点图标-----------------
     */
    public final static String CATV = ICON_ROOT + "catv.png";// CATV
    public final static String VOICE = ICON_ROOT + "voice.png";// Voice
    /**
     * Points to a different file from VOICE, even though both carry the same trailing comment.
     */
    public final static String VOICE_ROOT = ICON_ROOT + "voice_root.png";// Voice
    public final static String E1 = ICON_ROOT + "e1.png";// E1
    public final static String E1_ROOT = ICON_ROOT + "e1_root.png";// E1
    public final static String LAN_ROOT = ICON_ROOT + "lan_root.png";// LAN
    public final static String ONU_MANUAL_SYNC = ICON_ROOT + "onu_manual_sync.png";
    public final static String ONU_UNGRANTLIST = ICON_ROOT + "onu_ungrantlist.png";
    public final static String ONU_GRANT = ICON_ROOT + "onu_grant.png";
    /**
     * The file name is camel case, unlike the constant; resource names are case sensitive, so the
     * constant must match the file's spelling exactly.
     */
    public final static String UNGRANT_ADD_ONU_LIST = ICON_ROOT + "unGrantAddOnt.png";
    public final static String BATCH_SVLAN = ICON_ROOT + "batch_svlan.png";
    public final static String OTDR_LINK = ICON_ROOT + "otdr_link.png";
    public final static String MANUAL_GRANT_ONU = ICON_ROOT + "manual_grant_onu.png";
    public final static String USER_PORT_PROPERTY = ICON_ROOT + "user_port_property.png";
    /**
     * --------------系统管理图标-----------------
     */
    public final static String ADD_CONSOL_USER = ICON_ROOT + "add_user.png";
    public final static String MODIFY_CONSOL_USER_PWD = ICON_ROOT + "modify_user.png";
    public final static String ENABLE_CONSOL_USER = ICON_ROOT + "enable_user.png";
    public final static String DISABLE_CONSOL_USER = ICON_ROOT + "disable_user.png";
    public final static String DELETE_USER = ICON_ROOT + "delete_user.png";

    /**
     * --------------START_STOP图标-----------------
     */
    public final static String START = ICON_ROOT + "start.gif";
    public final static String STOP = ICON_ROOT + "stop.gif";

    /**
     * --------------状态列图片-----------------
     */
    public final static String STATUS_IDLE = ICON_ROOT + "status_idle.png";// 空闲
    public final static String STATUS_OFFHOOK = ICON_ROOT + "status_offhook.png";// 摘机
    public final static String STATUS_RINGING = ICON_ROOT + "status_ringing.png";// 振铃
    public final static String STATUS_ACTIVATED = ICON_ROOT + "status_activated.png";// 启用
    public final static String STATUS_DEACTIVE = ICON_ROOT + "status_deactive.png";// 停用
    public final static String STATUS_LOCKED = ICON_ROOT + "status_locked.png";// 锁定
    public final static String STATUS_TESTING = ICON_ROOT + "status_testing.png";// 测试
    public final static String STATUS_NOT_CONFIGURED = ICON_ROOT + "status_notConfigured.png";// 未配置
    public final static String STATUS_FAULTY = ICON_ROOT + "status_faulty.png";// 故障

    public final static String SYSTEM_MAINTANCE = ICON_ROOT + "sys_maintance.png";// 系统维护

}
