/*
 * Holds one on/off flag for an FTP directory setting. Its accessors isbEnable and setbEnable
 * follow the field name bEnable as it stands.
 */
package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** An FTP directory setting. */
public class FtpDirConfig implements Serializable {
    private boolean bEnable;

    public boolean isbEnable() {
        return bEnable;
    }

    public void setbEnable(boolean bEnable) {
        this.bEnable = bEnable;
    }
}
