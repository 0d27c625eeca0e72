package com.welmerex.interfaces.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the beans of network objects and templates: the operation that last touched the bean
 * and extra properties by key.
 */
public abstract class AbstractBean implements Serializable, Cloneable {
    private OperType operType;
    private String oid;
    private final Map<String, IBeanProperty> properties = new HashMap<String, IBeanProperty>();

    public OperType getOperType() {
        return operType;
    }

    public void setOperType(OperType operType) {
        this.operType = operType;
    }

    /** The live property map, by key. */
    public Map<String, IBeanProperty> getProperties() {
        return properties;
    }

    public IBeanProperty getBeanProperty(String key) {
        return properties.get(key);
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
