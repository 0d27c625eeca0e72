package com.welmerex.interfaces.core;

import com.welmerex.interfaces.bean.ErrorCode;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

/** System-wide settings by key, kept by the server; looked up as a service. */
public interface ISystemProperty {
    /** The value of a setting, or null when it was never set. */
    Serializable getProperty(String key);

    /** Sets a setting; listeners hear of the change. */
    ErrorCode addProperty(String key, Serializable value);

    void addPropertyListener(PropertyChangeListener listener);
}
