/*
 * Pairs one sync kind with the ONUs it covers. The array is stored and returned by reference, not
 * copied, so later changes by the caller show through.
 */
package com.welmerex.interfaces.anm.onu;

public class SynOnuNameTaskInfo {
    private SynOnuNameType eType;
    private SynOnuName[] vecObject;

    public SynOnuNameType geteType() {
        return eType;
    }

    public void seteType(SynOnuNameType eType) {
        this.eType = eType;
    }

    public SynOnuName[] getVecObject() {
        return vecObject;
    }

    public void setVecObject(SynOnuName[] vecObject) {
        this.vecObject = vecObject;
    }
}
