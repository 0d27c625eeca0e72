/*
 * Stand-in for the management server's settings service with operation log
 * (ISysPropertyWithOperLogHelper): writes the setting into the server's settings (SystemProperty)
 * and logs who changed it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.ISysPropertyWithOperLogHelper;

import java.io.Serializable;

import org.apache.log4j.Logger;

/** Changes server settings and records the change in the operation log. */
public class SysPropertyWithOperLogHelper implements ISysPropertyWithOperLogHelper {

    private static final Logger LOG = Logger.getLogger(SysPropertyWithOperLogHelper.class);

    private final SystemProperty properties = new SystemProperty();

    @Override
    public void addProperty(String key, Serializable value, ClientInfoBean clientInfo) {
        properties.addProperty(key, value);
        log("add", key, value, clientInfo);
    }

    @Override
    public void updateProperty(String key, Serializable value, ClientInfoBean clientInfo) {
        properties.addProperty(key, value);
        log("update", key, value, clientInfo);
    }

    private static void log(String operation, String key, Serializable value, ClientInfoBean clientInfo) {
        LOG.info("operation log: " + (clientInfo == null ? "?" : clientInfo.getUserName()) + " " + operation
                + " setting " + key + " = " + value);
    }
}
