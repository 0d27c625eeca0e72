package com.welmerex.component.util;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.openide.util.Lookup;

/**
 * Tests and texts of call results: an {@link ErrorCode} succeeds with type and code 0, a
 * {@link ConfigErrorMessage} (the device's answer) with error code 1.
 */
public class ErrorCodeUtil {

    private static final int DEVICE_SUCCESS = 1;

    public static boolean isSuccess(ErrorCode code) {
        return code != null && code.getType() == 0 && code.getCode() == 0;
    }

    public static boolean isSuccess(ConfigErrorMessage message) {
        return message != null && message.getErrorCode() == DEVICE_SUCCESS;
    }

    /** True where the call and the device both succeeded. */
    public static boolean isSuccess(ErrorCode code, ConfigErrorMessage message) {
        return isSuccess(code) && isSuccess(message);
    }

    /**
     * The text of a call's result: for a failure its message, else the text of its code, else type
     * and code; for a success that it succeeded.
     */
    public static String getErrorMsg(ErrorCode code) {
        if (isSuccess(code)) {
            return ResourceManager.getMessage(ErrorCodeUtil.class, "success");
        }
        if (code == null) {
            return ResourceManager.getMessage(ErrorCodeUtil.class, "noResult");
        }
        if (code.getMsg() != null && !code.getMsg().isEmpty()) {
            return code.getMsg();
        }
        IBusinessErrorCodeHelper helper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
        String text = helper == null ? null : helper.getErrorStrByCode((int) code.getCode());
        if (text != null && !text.isEmpty()) {
            return text;
        }
        return ResourceManager.getMessage(ErrorCodeUtil.class, "errorCode", code.getType(), code.getCode());
    }

    /** The text of a call's result, a failure with its type and code. */
    public static String getErrorCodeMsg(ErrorCode code) {
        if (code == null || isSuccess(code)) {
            return getErrorMsg(code);
        }
        return getErrorMsg(code) + " [" + code.getType() + ":" + code.getCode() + "]";
    }

    /** The device's main error and the errors of its objects, one a line. */
    public static List<String> getErrorMsgs(ConfigErrorMessage message) {
        List<String> msgs = new ArrayList<String>();
        if (message == null) {
            return msgs;
        }
        if (message.getMainError() != null && !message.getMainError().isEmpty()) {
            msgs.add(message.getMainError());
        }
        if (message.getObjectError() != null) {
            for (ObjectErrorMessage error : message.getObjectError()) {
                if (error != null && error.getErrorString() != null) {
                    msgs.add(error.getErrorString());
                }
            }
        }
        if (msgs.isEmpty() && !isSuccess(message)) {
            IBusinessErrorCodeHelper helper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
            String text = helper == null ? null : helper.getErrorStrByCode(message.getErrorCode());
            msgs.add(text != null && !text.isEmpty() ? text
                    : ResourceManager.getMessage(ErrorCodeUtil.class, "deviceError", message.getErrorCode()));
        }
        return msgs;
    }

    public static String getErrorMsg(ConfigErrorMessage message) {
        return String.join("\n", getErrorMsgs(message));
    }

    public static String errorToString(ConfigErrorMessage message) {
        return getErrorMsg(message);
    }

    /** The text of the call's failure, or else of the device's. */
    public static String getErrorMsg(ErrorCode code, ConfigErrorMessage message) {
        return isSuccess(code) ? getErrorMsg(message) : getErrorMsg(code);
    }

    public static void showAlertMsg(ErrorCode code) {
        showAlertMsg(code, (Component) null);
    }

    /** Shows the failure of the call; nothing where it succeeded. */
    public static void showAlertMsg(ErrorCode code, Component parent) {
        if (!isSuccess(code)) {
            String details = code == null ? null : code.getDetailMsg();
            JideOptionPaneFactory.createDetailsDialog(getErrorMsg(code), details, parent);
        }
    }

    /** Shows the text, with the failure of the call as its details. */
    public static void showAlertMsg(ErrorCode code, String text) {
        JideOptionPaneFactory.createDetailsDialog(text, getErrorMsg(code), null);
    }

    /** Shows the failure on the event thread, after the current events; nothing where the call succeeded. */
    public static void showAlerMsgLater(ErrorCode code) {
        if (!isSuccess(code)) {
            SwingUtilities.invokeLater(() -> showAlertMsg(code));
        }
    }

    /** Shows the failure the device reported; nothing where it reported none. */
    public static void showAlertDevMsg(ConfigErrorMessage message) {
        if (!isSuccess(message)) {
            JideOptionPaneFactory.createDetailsDialog(getErrorMsg(message), null, null);
        }
    }

    /** Shows the failure of the call, or else of the device; nothing where both succeeded. */
    public static void showAlertDevMsg(ErrorCode code, ConfigErrorMessage message, Component parent) {
        if (!isSuccess(code)) {
            showAlertMsg(code, parent);
        } else if (!isSuccess(message)) {
            JideOptionPaneFactory.createDetailsDialog(getErrorMsg(message), null, parent);
        }
    }
}
