package com.welmerex.component.util;

import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.interfaces.bean.ErrorCode;
import java.io.PrintWriter;
import java.io.StringWriter;
import javax.swing.SwingUtilities;
import org.apache.log4j.Logger;

/**
 * Reports failures: logs them and shows them to the user on the event thread.
 */
public class ExceptionUtils {

    private static final Logger LOG = Logger.getLogger(ExceptionUtils.class);

    /** The message of the exception or of its first cause that has one, else its class name. */
    public static String getExceptionMsg(Throwable ex) {
        for (Throwable t = ex; t != null; t = t.getCause()) {
            if (t.getMessage() != null && !t.getMessage().isEmpty()) {
                return t.getMessage();
            }
        }
        return ex == null ? "" : ex.getClass().getSimpleName();
    }

    /** Logs the exception and shows its message, with the stack trace as details. */
    public static void handleException(Throwable ex) {
        LOG.error(ex.getMessage(), ex);
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        show(getExceptionMsg(ex), trace.toString());
    }

    /** Logs and shows the message with the failure of the call as details. */
    public static void handleErrorCode(String message, ErrorCode code) {
        String detail = ErrorCodeUtil.getErrorCodeMsg(code);
        LOG.error(message + ": " + detail);
        show(message, detail);
    }

    private static void show(String message, String details) {
        if (SwingUtilities.isEventDispatchThread()) {
            JideOptionPaneFactory.createDetailsDialog(message, details, null);
        } else {
            SwingUtilities.invokeLater(() -> JideOptionPaneFactory.createDetailsDialog(message, details, null));
        }
    }
}
