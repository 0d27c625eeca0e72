/*
 * Holds the delivery's feature switches and settings, read once when the class loads into a shared
 * Properties table. Every getter goes through get(), so a system property welmerex.<key> is
 * checked first and the file entry is the fallback. Boolean switches are on only for the text
 * "true"; the others parse the value or split it into a list. Because the table is filled once, a
 * later change to the file is not seen, while a system property set after loading is.
 */
package com.welmerex.component.filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import org.apache.log4j.Logger;

/**
 * The switches of the features that a delivery enables (operator variants, test functions...).
 * They are read from {@code platform-loader.properties} beside this class; a system property
 * {@code welmerex.<key>} overrides an entry. A switch that is not set is off.
 */
public class PlatFormLoaderFilter {

    /**
     * Added in front of a key to form the system property that overrides it, so "CTCC" is
     * overridden by welmerex.CTCC.
     */
    private static final String PREFIX = "welmerex.";
    private static final String LAYOUT_PREFIX = "layout.";
    /**
     * Used when xDSLLineTestTimeout is set neither in the file nor as a system property.
     */
    private static final int DEFAULT_XDSL_TEST_TIMEOUT = 60;
    /**
     * Filled during class initialisation. It is an empty table where the resource is missing, so
     * every switch is then off and every value null unless a system property supplies it.
     */
    private static final Properties PARAMS = load();

    /** True where the parameter is set to "true". */
    public static boolean isExistParamTrue(String key) {
        // parseBoolean ignores case and gives false for null, so an unset key, "yes" or "1" is off
        // and "TRUE" is on.
        return Boolean.parseBoolean(get(key));
    }

    /** The OEM the delivery is made for, or null. */
    public static String getOemType() {
        return get("oemType");
    }

    /** The extra layout entries ("layout.&lt;name&gt;" keys), by name. */
    public static Map<String, String> getLayoutMap() {
        Map<String, String> map = new HashMap<String, String>();
        // Only keys present in the file are found here, because a system property alone cannot add
        // a layout entry; it can only override the value of one the file already has.
        for (String key : PARAMS.stringPropertyNames()) {
            if (key.startsWith(LAYOUT_PREFIX)) {
                // The prefix is cut off, so "layout.main=x" becomes main -> x, with x replaced by
                // welmerex.layout.main where that property is set.
                map.put(key.substring(LAYOUT_PREFIX.length()), get(key));
            }
        }
        return map;
    }

    /** Seconds an xDSL line test may take. */
    public static int getxDSLLineTestTimeout() {
        String value = get("xDSLLineTestTimeout");
        // A value that is not a whole number after trimming throws NumberFormatException to the
        // caller; " 90 " gives 90.
        return value == null ? DEFAULT_XDSL_TEST_TIMEOUT : Integer.parseInt(value.trim());
    }

    /**
     * The switches below each look up one fixed key through isExistParamTrue, so they share its
     * rules for unset and non-"true" values.
     */
    public static boolean isTestEnabled() {
        return isExistParamTrue("test");
    }

    public static boolean isCTCCEnabled() {
        return isExistParamTrue("CTCC");
    }

    public static boolean isEthPortServiceEnabled() {
        return isExistParamTrue("ethPortService");
    }

    public static boolean isCUCCEnabled() {
        return isExistParamTrue("CUCC");
    }

    public static boolean isVOLTEnabled() {
        return isExistParamTrue("VOLT");
    }

    public static boolean isOnuCapabileyEnabled() {
        return isExistParamTrue("onuCapability");
    }

    public static boolean isThailandTrueTestEnabled() {
        return isExistParamTrue("thailandTrueTest");
    }

    public static boolean isCMCCEnabled() {
        return isExistParamTrue("CMCC");
    }

    public static boolean isWanServiceEnabled() {
        return isExistParamTrue("wanService");
    }

    public static boolean isVoiceDoubleIpEnabled() {
        return isExistParamTrue("voiceDoubleIp");
    }

    public static boolean isOnuPhyIdSwitchEnabled() {
        return isExistParamTrue("onuPhyIdSwitch");
    }

    public static boolean isAisCustomizedEnabled() {
        return isExistParamTrue("aisCustomized");
    }

    public static boolean isOnuMacRepeatCheck() {
        return isExistParamTrue("onuMacRepeatCheck");
    }

    public static boolean isOnuLocalManageInterfaceEnabled() {
        return isExistParamTrue("onuLocalManageInterface");
    }

    public static boolean isOMCEnabled() {
        return isExistParamTrue("OMC");
    }

    public static boolean isMigrateManagementEnabled() {
        return isExistParamTrue("migrateManagement");
    }

    public static boolean isH2000Client() {
        return isExistParamTrue("h2000Client");
    }

    public static boolean isCMCCProjectEnabled() {
        return isExistParamTrue("CMCCProject");
    }

    public static boolean isBeijingDeauthOnuEnabled() {
        return isExistParamTrue("beijingDeauthOnu");
    }

    public static boolean isWanParamHideEnabled() {
        return isExistParamTrue("wanParamHide");
    }

    public static boolean isVoiceVlanUserCountLimit() {
        return isExistParamTrue("voiceVlanUserCountLimit");
    }

    public static boolean isSipPhoneNoUniqueEnabled() {
        return isExistParamTrue("sipPhoneNoUnique");
    }

    public static boolean isSetOnuNameEnabled() {
        return isExistParamTrue("setOnuName");
    }

    public static boolean isResourceOMToolsEnable() {
        return isExistParamTrue("resourceOMTools");
    }

    public static boolean isOpticalCompensationValueRangeEnabled() {
        return isExistParamTrue("opticalCompensationValueRange");
    }

    public static boolean isGearsTM() {
        return isExistParamTrue("gearsTM");
    }

    public static boolean isBeijingLocalEndVlanEnabled() {
        return isExistParamTrue("beijingLocalEndVlan");
    }

    public static boolean isBeijingIgmpModeEnabled() {
        return isExistParamTrue("beijingIgmpMode");
    }

    public static boolean isBeiJingUnicomEnable() {
        return isExistParamTrue("beijingUnicom");
    }

    public static boolean isAnhui20KEnabled() {
        return isExistParamTrue("anhui20K");
    }

    public static boolean is2020OMCTESTEnabled() {
        return isExistParamTrue("2020OMCTEST");
    }

    /** The product of this delivery: the sub-products it enables ("subProducts", comma-separated). */
    public static ProductBean getProductBean() {
        ProductBean bean = new ProductBean();
        String value = get("subProducts");
        if (value != null) {
            // "a, b,,a" gives [a, b]: parts are trimmed, empty parts are skipped and the set keeps
            // one copy of each name in first-seen order.
            for (String name : value.split(",")) {
                if (!name.trim().isEmpty()) {
                    bean.getEnableSubProductList().add(name.trim());
                }
            }
        }
        return bean;
    }

    /** The product of a delivery and its enabled sub-products. */
    public static class ProductBean {

        /**
         * Callers add to and read this set directly through the getter, so the bean's content is
         * whatever they leave in it.
         */
        private final Set<String> enableSubProductList = new LinkedHashSet<String>();

        public Set<String> getEnableSubProductList() {
            return enableSubProductList;
        }
    }

    private static String get(String key) {
        // The file value is only the default of the system property lookup, so a system property
        // set to an empty string still wins and hides the file entry.
        return System.getProperty(PREFIX + key, PARAMS.getProperty(key));
    }

    private static Properties load() {
        Properties props = new Properties();
        // The name is relative, so the file is looked up in this class's own package;
        // try-with-resources closes the stream, and it accepts a null stream.
        try (InputStream in = PlatFormLoaderFilter.class.getResourceAsStream("platform-loader.properties")) {
            // A missing resource is not an error; the switches then all stay off.
            if (in != null) {
                props.load(in);
            }
        } catch (IOException ex) {
            // A read failure is only logged, and the table is returned with whatever entries were
            // loaded before the failure.
            Logger.getLogger(PlatFormLoaderFilter.class).error(ex.getMessage(), ex);
        }
        return props;
    }
}
