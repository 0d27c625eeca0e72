/*
 * Static helpers for global-template messages. They turn integer operation codes into localized
 * text from one resource bundle, tell which codes count as comparison operations, and convert an
 * RPC error-detail bean into a GlobalTemplateOperateErrorBean made of a summary plus one detail
 * line per object error.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.globaltemplate.TemplateRpcDetailErrInfoBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;

import java.util.List;
import java.util.ResourceBundle;

/**
 * <p>Title: Message utility</p>
 */
public class DeviceMsgUtil {

    /**
     * Loaded once when the class initializes and shared by every call; getString throws
     * MissingResourceException if a key is absent.
     */
    private static ResourceBundle bundle = ResourceManager.getBundle(DeviceMsgUtil.class);

    /**
     * Check if it is compare message.
     * @param templateOperation
     * @return
     */
    public static boolean isCompareMsg(int templateOperation) {
        // Only codes 7, 9, 10 and 11 give true; for example 8 or any negative code gives false.
        if (templateOperation == 7 ||
        		templateOperation == 9 ||
        		templateOperation == 10 ||
        		templateOperation == 11) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get the opertion message.
     * @param operation
     * @return
     */
    public static String getOperation(int operation) {
        // Codes 0 and 1, and any code outside 0–15, have no matching case or map to "", so they
        // yield an empty string rather than null; codes 2–15 each read one bundle key, for example
        // 3 reads CFG_TEMPLATE_OP_MOD_GTEMP.
        String str = "";
        switch (operation) {
            case 0:
                str = "";
                break;
            case 1:
                str = "";
                break;
            case 2:
                str = bundle.getString("CFG_TEMPLATE_OP_DEL_GTEMP");
                break;
            case 3:
                str = bundle.getString("CFG_TEMPLATE_OP_MOD_GTEMP");
                break;
            case 4:
                str = bundle.getString("CFG_TEMPLATE_OP_BIND_TO_DEVICE");
                break;
            case 5:
                str = bundle.getString("CFG_TEMPLATE_OP_BIND_TO_BOARDPORT");
                break;
            case 6:
                str = bundle.getString("CFG_TEMPLATE_OP_REMOVE_FRM_DEVICE");
                break;
            case 7:
                str = bundle.getString("CFG_TEMPLATE_OP_COMPARE_WITH_DEVICE");
                break;
            case 8:
            	str = bundle.getString("CFG_TEMPLATE_OP_ADD_BINDING_INFO_IN_NM");
                break;
            case 9:
            	str = bundle.getString("CFG_TEMPLATE_OP_ADD_BINDING_INFO_IN_DEV");
                break;
            case 10:
            	str = bundle.getString("CFG_TEMPLATE_OP_RM_BINDING_INFO_IN_NM");
                break;
            case 11:
            	str = bundle.getString("CFG_TEMPLATE_OP_SYNC_NM_PARAM_TO_DEVICE");
                break;
            case 12:
                str = bundle.getString("CFG_TEMPLATE_OP_GEN_GTEMP_FRM_DEVTEMP");
                break;
            case 13:
                str = bundle.getString("CFG_TEMPLATE_OP_MOD_GCONFIG");
                break;
            case 14:
                str = bundle.getString("CFG_TEMPLATE_OP_DEL_GCONFIG");
                break;
            case 15:
                str = bundle.getString("CFG_TEMPLATE_OP_SET_GCONFIG_TO_DEVICE");
                break;
        }
        return str;
    }

    /**
     * 获取到配置模板操作返回的错误详细信息Bean
     * @param templateRpcDetailErrInfoBean
     * @return
     */
    public static GlobalTemplateOperateErrorBean getOperateErrorBean(TemplateRpcDetailErrInfoBean templateRpcDetailErrInfoBean) {
        // The argument must not be null; the result is null when it carries no ConfigErrorMessage,
        // so callers need a null check.
        ConfigErrorMessage configErrorMessage = templateRpcDetailErrInfoBean.getConfigErrorMessage();
        if (configErrorMessage != null) {
            String summary = configErrorMessage.getMainError(); //获取到主要的错误信息
            GlobalTemplateOperateErrorBean errorBean = new GlobalTemplateOperateErrorBean(summary);
            List<ObjectErrorMessage> list = configErrorMessage.getObjectError();
            // With no object-error list the bean still returns, holding only the summary.
            if (list != null) {
            	for (ObjectErrorMessage oem : configErrorMessage.getObjectError()) {
                	// Each object error's string is passed to the bean in list order.
                	errorBean.addDetailErrorInfor(oem.getErrorString());
                }
            }
            return errorBean;
        }
        return null;
    }
}
