package com.welmerex.interfaces.table;

/** An IP address cell of fixed length; the IP type says which family. */
public class FixedLengthIPCellModel extends AbstractCellModel {
    private int ipType;

    public FixedLengthIPCellModel() {
    }

    public FixedLengthIPCellModel(int ipType) {
        this.ipType = ipType;
    }

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }
}
