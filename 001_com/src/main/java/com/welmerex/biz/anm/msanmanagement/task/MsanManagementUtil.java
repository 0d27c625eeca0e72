/*
 * Static helpers that turn raw MSAN test and task values into display text. Scaled integers become
 * decimal strings, arrays become comma-joined lists, numeric codes become localized labels from
 * the class's resource bundle, and second counts become a value in one unit. The class also
 * chooses how a server date-time string is parsed, based on the global time mode, and holds a
 * shared map from user ID to name. That map is static and stays null until loadUserName runs, so
 * callers must load it before calling getMapUsers; each load replaces the previous map.
 */
package com.welmerex.biz.anm.msanmanagement.task;

import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.interfaces.localsetting.global.GlobalLocalSettingMgr;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.openide.util.NbBundle;

import unmapi.servicecfg.FloatTypeIce;

/**
 * 
 * MSAN管理工具类
 */
public class MsanManagementUtil {
    /**
     * Resolved once when the class loads, and every label method reads its keys from it; a key
     * absent from the bundle makes getString throw MissingResourceException instead of returning
     * the empty fallback.
     */
    private static ResourceBundle thisBundle = NbBundle.getBundle(MsanManagementUtil.class);
    /**
     * Shared by all callers through static access; getMapUsers returns null until loadUserName has
     * run at least once.
     */
    private static Map<Integer, String> mapUsers; // 用户ID和用户系统名称对应的容器

    public MsanManagementUtil() {
        super();
    }

    /**
     * The value arrives as an integer plus a count of implied decimal places, so 1234 with
     * precision 2 reads as 12.34; a null argument throws NullPointerException on the first field
     * read.
     */
    public static String getFloatValue(FloatTypeIce floatTypeIce) {
        int value = floatTypeIce.iValue;
        int precision = floatTypeIce.iPrecision;
        if (precision == 0) {
            return String.valueOf(value); // 0位小数点
        } else if (precision == 1) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0"); // 1位小数点
            // Division by a float literal keeps the fraction: 1234 / 10.0f gives 123.4, which the
            // "0.0" pattern prints as "123.4", whereas integer division would have dropped the
            // ".4".
            Double doubleValue = new Double(value / 10.0f);
            return decimalFormat.format(doubleValue);
        } else if (precision == 2) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00"); // 2位小数点
            Double doubleValue = new Double(value / 100.0f);
            return decimalFormat.format(doubleValue);
        }
        // Any precision other than 0, 1 or 2 yields an empty string rather than an error, so such
        // a value shows as blank.
        return "";
    }

    // 将FloatTypeIce数组转化为逗号分隔的字符串
    public static String getFloatValueList(FloatTypeIce[] floatTypeIce) {
        // An empty array gives an empty string; for example, entries (5, 0) and (15, 1) produce
        // "5,1.5".
        StringBuffer floatString = new StringBuffer();

        for (int i = 0; i < floatTypeIce.length; i++) {
            String floatValue;
            // The comma goes after every element except the last, so the result has no trailing
            // separator.
            if (i == floatTypeIce.length - 1) {
                floatValue = getFloatValue(floatTypeIce[i]) + "";// 最后一项
            } else {
                floatValue = getFloatValue(floatTypeIce[i]) + ",";
            }
            floatString.append(floatValue);
        }
        return floatString.toString();
    }

    // 将int数组转化为逗号分隔的字符串
    public static String getintList(int[] msanInt) {
        // Same joining rule as getFloatValueList: {3, 7} gives "3,7", a single element gives no
        // comma and an empty array gives "".
        StringBuffer intString = new StringBuffer();

        for (int i = 0; i < msanInt.length; i++) {
            String intValue;
            if (i == msanInt.length - 1) {
                intValue = msanInt[i] + "";// 最后一项
            } else {
                intValue = msanInt[i] + ",";
            }
            intString.append(intValue);
        }
        return intString.toString();
    }

    // Seltload:测试方式
    public static String getTestType(int type) {
        // Codes 0 to 2 map to bundle labels, and any other code returns "", which the label
        // methods below also do for unmatched codes.
        switch (type) {
        case 0:
            return thisBundle.getString("seltTest");
        case 1:
            return thisBundle.getString("deltTest");
        case 2:
            return thisBundle.getString("outLineTest");
        default:
            return "";
        }
    }

    // looptype:AB线
    public static String getLooptype(int type) {
        switch (type) {
        case 0:
            // These two labels are fixed text and are not looked up in the bundle, so they do not
            // change with the locale.
            return "PE 0.4 mm";
        case 1:
            return "PE 0.5 mm";
        default:
            return "";
        }
    }

    // Termination:环阻
    public static String getTermination(int type) {
        switch (type) {
        case 0:
            return thisBundle.getString("termination_open");
        case 1:
            return thisBundle.getString("termination_short");
        default:
            return "";
        }
    }

    // 外线测试状态
    public static String getOutlineTestState(int type) {
        switch (type) {
        case 1:
            return thisBundle.getString("teststate_wait");
        case 2:
            return thisBundle.getString("teststate_test");
        case 3:
            return thisBundle.getString("teststate_finish");
        default:
            return "";
        }
    }

    // 外线测试结果
    public static String getOutlineTestResult(int type) {
        switch (type) {
        case 0:
            return thisBundle.getString("testresult_succeed");
        case 1:
            return thisBundle.getString("testresult_refused");
        default:
            return "";
        }
    }

    // 拒绝原因
    public static String getRefuseReason(int type) {
        switch (type) {
        case 1:
            return thisBundle.getString("reason_1");
        case 2:
            return thisBundle.getString("reason_2");
        case 3:
            return thisBundle.getString("reason_3");
        default:
            return "";
        }
    }

    // Portstatus：线路状态
    public static String getPortStatus(int type) {
        // Only 0 and the consecutive codes 0x31 through 0x38 have labels; the gap between them,
        // like every other unmatched value, returns "".
        switch (type) {
        case 0:
            return thisBundle.getString("portstatus_normal");
        case 0x31:
            return thisBundle.getString("portstatus_insulation");
        case 0x32:
            return thisBundle.getString("portstatus_break");
        case 0x33:
            return thisBundle.getString("portstatus_mixed");
        case 0x34:
            return thisBundle.getString("portstatus_ground");
        case 0x35:
            return thisBundle.getString("portstatus_line");
        case 0x36:
            return thisBundle.getString("portstatus_leak");
        case 0x37:
            return thisBundle.getString("portstatus_hang");
        case 0x38:
            return thisBundle.getString("portstatus_short");
        default:
            return "";
        }
    }

    // 工作状态
    public static String getOperStatus(int type) {
        switch (type) {
        case 0:
            return thisBundle.getString("not_config");
        case 1:
            return thisBundle.getString("config");
        case 2:
            return thisBundle.getString("init");
        case 3:
            return thisBundle.getString("training");
        case 4:
            return thisBundle.getString("showtime");
        case 5:
            return thisBundle.getString("L2");
        case 6:
            return thisBundle.getString("dm_init");
        case 7:
            return thisBundle.getString("dm_fetch");
        case 8:
            return thisBundle.getString("dm_done");
        case 9:
            return thisBundle.getString("dm_failed");
        case 10:
            return thisBundle.getString("selt_run");
        case 11:
            return thisBundle.getString("selt_done");
        case 12:
            return thisBundle.getString("selt_failed");
        case 13:
            return thisBundle.getString("manuf_test");
        case 14:
            return thisBundle.getString("signal_test");
        case 15:
            return thisBundle.getString("L3");
        default:
            return "";
        }
    }

    // 将监测周期int转换为String
    public static String getMonitorCycle(int diff) {
        // The input is in seconds, and each branch truncates with integer division: 1800 gives 30
        // minutes, 3600 still gives 60 minutes, 5400 gives 1 hour, 86400 gives 24 hours and 172800
        // gives 2 days.
        String mon = "";
        if (diff <= 3600) {
            mon = diff / 60 + " " + thisBundle.getString("minutes");
        } else if (diff <= 86400) {
            mon = diff / 3600 + " " + thisBundle.getString("hours");
        } else {
            mon = diff / 3600 / 24 + " " + thisBundle.getString("day");
        }
        return mon;
    }

    // 将执行间隔int转化为String
    public static String getTimeInterval(int timeInterval) {
        // The input is in seconds and the unit is chosen by thresholds: 45 gives 45 seconds, 90
        // gives 1 minute (truncated), 3600 gives 60 minutes and 7200 gives 2 hours.
        String interval = "";
        if (timeInterval <= 60) {
            interval = timeInterval + " " + thisBundle.getString("seconds");
        } else if (timeInterval <= 3600) {
            interval = timeInterval / 60 + " " + thisBundle.getString("minutes");
        } else {
            interval = timeInterval / 3600 + " " + thisBundle.getString("hours");
        }
        return interval;
    }

    /**
     * 描述: 将服务端时间字符串转换为客户端的日期对象
     */
    public static Date getClientDateFromSvrDateTimeStr(String strDateTime) {
        // 1 表示UTC
        boolean isUsedUTC = GlobalLocalSettingMgr.getSetting().getTimeMode() == 1;
        // When the global time mode is 1 the string is parsed with getDateFromDateTimeStr, and for
        // any other mode with getDateFromUTCDateTimeStr.
        if (isUsedUTC) {
            return DateTimeUtil.getDateFromDateTimeStr(strDateTime);
        } else {
            return DateTimeUtil.getDateFromUTCDateTimeStr(strDateTime);
        }

    }

    /**
     * 描述: 加载域内用户
     */
    public static void loadUserName() {
        // A fresh map is created on every call and handed to UserManager together with the current
        // user's ID; as a TreeMap it keeps entries ordered by ascending user ID.
        mapUsers = new TreeMap<Integer, String>();
        UserManager.getUserIdNameMap(CurrentUser.getCurrentUserInfo().getUserInfo().getUserId(), mapUsers);
    }

    /**
     * 描述: 得到域内用户
     */
    public static Map<Integer, String> getMapUsers() {
        return mapUsers;
    }
}
