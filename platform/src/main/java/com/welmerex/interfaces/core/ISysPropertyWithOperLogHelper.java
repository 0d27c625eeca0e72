package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.io.Serializable;

/** Adds and updates system settings on the server, logging the operation for the client. */
public interface ISysPropertyWithOperLogHelper {
    void addProperty(String key, Serializable value, ClientInfoBean clientInfo);

    void updateProperty(String key, Serializable value, ClientInfoBean clientInfo);
}
