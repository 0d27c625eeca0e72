/*
 * Carries an OLT id and a source and a host ONU id as plain int fields with no checks. It is the
 * request type of IPonConfigMigrateHelper.execOnuConfigMigrate.
 */
package com.welmerex.interfaces.anm.northinterface;

public class OnuConfigMigrateBean {
    private int oltId;
    private int sourceOnuId;
    private int hostOnuId;

    public int getOltId() {
        return oltId;
    }

    public void setOltId(int oltId) {
        this.oltId = oltId;
    }

    public int getSourceOnuId() {
        return sourceOnuId;
    }

    public void setSourceOnuId(int sourceOnuId) {
        this.sourceOnuId = sourceOnuId;
    }

    public int getHostOnuId() {
        return hostOnuId;
    }

    public void setHostOnuId(int hostOnuId) {
        this.hostOnuId = hostOnuId;
    }
}
