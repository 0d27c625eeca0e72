/*
 * Holds the user-facing labels for ONU pre-configuration screens and import sheets. Each label is
 * read from a localized resource bundle once, when the class loads. The static getters group those
 * labels into column-header arrays, one per table or sheet layout, and each call builds a new
 * array. The arrays are often paired: a "Tab" or "Table" variant that starts with the number
 * column, and a variant without it. Only the three type codes are fixed literals rather than
 * bundle lookups.
 */
package com.welmerex.biz.anm.newonupreconfig.utils;

import com.welmerex.component.manager.ResourceManager;

import java.util.ResourceBundle;

public class OnuPreConfigProvider {
    private OnuPreConfigProvider() {
    }

    /**
     * Static initializers run in textual order, so BUNDLE must stay above every label that reads
     * from it. Moving it below them would be an illegal forward reference and would not compile.
     */
    public final static ResourceBundle BUNDLE = ResourceManager.getBundle(OnuPreConfigProvider.class);

    /**
     * These three codes are fixed strings and are not localized, unlike every other constant here.
     */
    public final static String MAC_TYPE = "MAC";
    public final static String LOID_TYPE = "LOID";
    public final static String PWD_TYPE = "PASSWORD";

    /**
     * ResourceBundle.getString throws MissingResourceException for an absent key. Because this
     * runs during static initialization, a single missing key makes the whole class fail to load.
     */
    public final static String NUMBER_NAME = BUNDLE.getString("numberName");
    public final static String OLT_IP_NAME = BUNDLE.getString("oltipName");
    public final static String SLOT_NO_NAME = BUNDLE.getString("slotNoName");
    public final static String PON_NO_NAME = BUNDLE.getString("ponNoName");
    public final static String AUTH_TYPE_NAME = BUNDLE.getString("authTypeName");
    public final static String ONU_ID_NAME = BUNDLE.getString("onuidName");
    public final static String PASSWORD_NAME = BUNDLE.getString("passwordName");
    public final static String PHYADDR_NAME = BUNDLE.getString("phySNName");
    public final static String LOGSN_ONU_NAME = BUNDLE.getString("logSnOnuName");
    public final static String LOGSN_PWD_NAME = BUNDLE.getString("logSnPwdName");
    public final static String PWD_NAME = BUNDLE.getString("pwdName");

    public final static String ONU_NO_NAME = BUNDLE.getString("onuNoName");
    public final static String ONU_TYPE_NAME = BUNDLE.getString("onuTypeName");

    public final static String CVLAN_NAME = BUNDLE.getString("cvlanName");
    public final static String CVLAN_COS_NAME = BUNDLE.getString("cvlancosName");
    public final static String ACTION_NAME = BUNDLE.getString("actionName");
    public final static String NEW_VALUE_NAME = BUNDLE.getString("newVlaueName");
    public final static String SVLAN_NAME = BUNDLE.getString("svlanName");
    public final static String SVLAN_COS_NAME = BUNDLE.getString("svlancosName");
    public final static String SACTON_NAME = BUNDLE.getString("sactionName");
    public final static String SNEW_VALUE_NAME = BUNDLE.getString("snewValueName");
    public final static String SERVICE_TYPE_NAME = BUNDLE.getString("serviceTypeName");
    public final static String SERVICE_MODE_PROFILE_NAME = BUNDLE.getString("serviceModeProfName");

    public final static String ONU_PORT_NO_NAME = BUNDLE.getString("onuPortNoName");
    public final static String CCOS_NAME = BUNDLE.getString("ccosName");
    public final static String TVLAN_NAME = BUNDLE.getString("tvlanName");
    public final static String TCOS_NAME = BUNDLE.getString("tcosName");
    public final static String UP_BW_PROFILE_NAME = BUNDLE.getString("upBWProfName");
    public final static String DOWN_BW_PROFILE_NAME = BUNDLE.getString("downBWProfName");
    public final static String GEM_PORT_NAME = BUNDLE.getString("gemPortName");
    
    public final static String PRECONFIG_TYPE_NAME = BUNDLE.getString("configTypeName");
    public final static String BUSINESS_DETIAL_NAME = BUNDLE.getString("configDetialName");
    public final static String VIEW_BUSINESS_DETIAL = BUNDLE.getString("viewConfigDetialName");
    public final static String VIEW_BUSINESS_DETAILS = BUNDLE.getString("businessTooltip");
    public final static String CURRENT_INFO_NAME = BUNDLE.getString("currentInfoName");
    
    public final static String START_TIME_NAME = BUNDLE.getString("startTimeName");
    public final static String END_TIME_NAME = BUNDLE.getString("endTimeName");
    public final static String RESULT_NAME = BUNDLE.getString("resultName");
    
    public final static String ACTION_ITEM_1 = BUNDLE.getString("actionItem1");
    public final static String ACTION_ITEM_2 = BUNDLE.getString("actionItem2");
    public final static String ACTION_ITEM_3 = BUNDLE.getString("actionItem3");
    
    public final static String ONU_AUTH_NAME = BUNDLE.getString("onuAuthTabName");
    public final static String OLT_QINQ_DOMAIN_NAME = BUNDLE.getString("qinqDomainName");
    public final static String VEIP_CONFIG_NAME = BUNDLE.getString("veipConfig");
    public final static String ONU_UNAUTH_NAME = BUNDLE.getString("onuAuthorizeName");

    public final static String EXECUTING_NAME = BUNDLE.getString("preDeploymentExecuting");
    public final static String HISTORICAL_NAME = BUNDLE.getString("historicalExecutionRecord");
    
    public final static String SUB_OLT_QINQ_DOMAIN_NAME=BUNDLE.getString("subQinqDomainName");
    public final static String SUB_VEIP_CONFIG_NAME=BUNDLE.getString("subVeipConfig");
    public final static String DATA_OVERRIED=BUNDLE.getString("dataOverried");
    public final static String DATA_FORMATE_ERR=BUNDLE.getString("dataFormateErr");
    public final static String DATA_LENGTH_OVERRIED=BUNDLE.getString("dataLength");
    
    /**
     * Returns 9 headers: the number column followed by the same 8 columns as getOnuAuthColName.
     * Column i in that method is column i+1 here.
     */
    public static String[] getOnuAuthTabColName() {
        return new String[] { NUMBER_NAME, OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, ONU_TYPE_NAME,
                AUTH_TYPE_NAME, ONU_ID_NAME, PASSWORD_NAME };
    }

    /**
     * Returns 8 headers. The location columns (OLT IP, slot, PON, ONU number) come first, then ONU
     * type, auth type, ONU ID and password.
     */
    public static String[] getOnuAuthColName() {
        return new String[] { OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, ONU_TYPE_NAME, AUTH_TYPE_NAME,
                ONU_ID_NAME, PASSWORD_NAME };
    }

    /**
     * Returns 15 headers: the number column, four location columns, and then the 10 QinQ columns
     * that getSubQinqTableColName returns.
     */
    public static String[] getQinqTableColName() {
        return new String[] { NUMBER_NAME,OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, CVLAN_NAME, CVLAN_COS_NAME,
                ACTION_NAME, NEW_VALUE_NAME, SVLAN_NAME, SVLAN_COS_NAME, SACTON_NAME, SNEW_VALUE_NAME,
                SERVICE_TYPE_NAME, SERVICE_MODE_PROFILE_NAME };
    }

    /**
     * Returns the same 14 headers as getQinqTableColName, without the leading number column.
     */
    public static String[] getQinqColName() {
        return new String[] { OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, CVLAN_NAME, CVLAN_COS_NAME,
                ACTION_NAME, NEW_VALUE_NAME, SVLAN_NAME, SVLAN_COS_NAME, SACTON_NAME, SNEW_VALUE_NAME,
                SERVICE_TYPE_NAME, SERVICE_MODE_PROFILE_NAME };
    }

    /**
     * Returns 15 headers: the number column, four location columns, and then the 10 VEIP columns
     * that getSubVeipTableColName returns.
     */
    public static String[] getVeipTableColName() {
        return new String[] { NUMBER_NAME,OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, ONU_PORT_NO_NAME, SERVICE_TYPE_NAME,
                SERVICE_MODE_PROFILE_NAME, CVLAN_NAME, CCOS_NAME, TVLAN_NAME, TCOS_NAME, UP_BW_PROFILE_NAME,
                DOWN_BW_PROFILE_NAME, GEM_PORT_NAME };
    }

    /**
     * Returns the same 14 headers as getVeipTableColName, without the leading number column.
     */
    public static String[] getVeipColName() {
        return new String[] { OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, ONU_PORT_NO_NAME, SERVICE_TYPE_NAME,
                SERVICE_MODE_PROFILE_NAME, CVLAN_NAME, CCOS_NAME, TVLAN_NAME, TCOS_NAME, UP_BW_PROFILE_NAME,
                DOWN_BW_PROFILE_NAME, GEM_PORT_NAME };
    }

    /**
     * Returns 8 headers. It matches getOnuAuthTabColName except that the ONU type column is
     * omitted.
     */
    public static String[] getOnuUnAuthTabColName() {
        return new String[] { NUMBER_NAME, OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, AUTH_TYPE_NAME,
                ONU_ID_NAME, PASSWORD_NAME };
    }

    /**
     * Returns 7 headers. It matches getOnuAuthColName except that the ONU type column is omitted.
     */
    public static String[] getOnuUnAuthColName() {
        return new String[] { OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME, AUTH_TYPE_NAME, ONU_ID_NAME,
                PASSWORD_NAME };
    }
    /**
     * Returns 12 headers for running tasks, ending with the business detail and current info
     * columns.
     */
    public static String[] getExecutingTabColName() {
        return new String[] {PRECONFIG_TYPE_NAME,OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME,ONU_TYPE_NAME, PHYADDR_NAME,
                PWD_NAME, LOGSN_ONU_NAME, LOGSN_PWD_NAME, BUSINESS_DETIAL_NAME,CURRENT_INFO_NAME};
    }
    /**
     * Returns 14 headers. Start time, end time and result come first, followed by the
     * executing-table columns up to business detail; current info is omitted.
     */
    public static String[] getHistorcalTabColName() {
        return new String[] {START_TIME_NAME,END_TIME_NAME,RESULT_NAME,PRECONFIG_TYPE_NAME,OLT_IP_NAME, SLOT_NO_NAME, PON_NO_NAME, ONU_NO_NAME,ONU_TYPE_NAME, 
                PHYADDR_NAME,PWD_NAME,LOGSN_ONU_NAME, LOGSN_PWD_NAME, BUSINESS_DETIAL_NAME };
    }
   
    /**
     * Returns the 10 QinQ columns, with no number or location columns in front.
     */
    public static String[] getSubQinqTableColName() {
        return new String[] { CVLAN_NAME, CVLAN_COS_NAME,
                ACTION_NAME, NEW_VALUE_NAME, SVLAN_NAME, SVLAN_COS_NAME, SACTON_NAME, SNEW_VALUE_NAME,
                SERVICE_TYPE_NAME, SERVICE_MODE_PROFILE_NAME };
    }
    /**
     * Returns the 10 VEIP columns, with no number or location columns in front.
     */
    public static String[] getSubVeipTableColName() {
        return new String[] {ONU_PORT_NO_NAME, SERVICE_TYPE_NAME,
                SERVICE_MODE_PROFILE_NAME, CVLAN_NAME, CCOS_NAME, TVLAN_NAME, TCOS_NAME, UP_BW_PROFILE_NAME,
                DOWN_BW_PROFILE_NAME, GEM_PORT_NAME };
    }
    /**
     * Returns 4 sheet titles in a fixed order: ONU auth, QinQ domain, VEIP config, ONU
     * unauthorize.
     */
    public static String[] getSheetName() {
        return new String[] {ONU_AUTH_NAME, OLT_QINQ_DOMAIN_NAME,VEIP_CONFIG_NAME,ONU_UNAUTH_NAME};
    }
}
