package com.welmerex.interfaces.bean.biz;

import java.io.Serializable;

/** Whether an export is split into parts, and the size of each part. */
public class FileExportSplitBySizeBean implements Serializable {
    private boolean bEnable;
    private long iSizePerPart;

    public boolean isbEnable() {
        return bEnable;
    }

    public void setbEnable(boolean bEnable) {
        this.bEnable = bEnable;
    }

    public long getiSizePerPart() {
        return iSizePerPart;
    }

    public void setiSizePerPart(long iSizePerPart) {
        this.iSizePerPart = iSizePerPart;
    }
}
