package com.welmerex.task;

import Ice.StringHolder;
import com.welmerex.busclient.IIntPaddingHolder;
import com.welmerex.busclient.RawSerializeTool;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import org.apache.log4j.Logger;

/**
 * Helpers of scheduled tasks' results.
 */
public final class TimingTaskUtil {

    private static final Logger LOGGER = Logger.getLogger(TimingTaskUtil.class);

    private TimingTaskUtil() {
    }

    /**
     * The text a task result shows for an error: the error's message, followed by the device's
     * own text when the extra information carries one.
     */
    public static Object getExtendsBeanFromIce(Object object, int errorType, long errorCode, byte[] extraInfo) {
        String message = ErrorCodeUtil.getErrorMsg(new ErrorCode(errorType, errorCode));
        if (extraInfo != null && extraInfo.length > 0) {
            StringHolder detail = new StringHolder();
            try {
                new RawSerializeTool().load(extraInfo, detail, IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE,
                        IIntPaddingHolder.VALUE, IIntPaddingHolder.VALUE);
            } catch (Exception ex) {
                LOGGER.debug("no text in the extra information", ex);
            }
            if (detail.value != null && !detail.value.isEmpty()) {
                message = message + ": " + detail.value;
            }
        }
        return message;
    }
}
