/*
 * Lists the kinds of config-manager operations that a CfgParaBean can carry.
 */
package com.welmerex.interfaces.anm.configmanager;

public enum CfgOperationType {
    UPLOAD, DOWNLOAD, INCUPLOAD, INCDOWNLOAD, COMPARE, GETDEVCMD, STOPSYN;
}
