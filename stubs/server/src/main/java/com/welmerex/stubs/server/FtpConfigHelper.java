/*
 * Stand-in for the management server's FTP settings (IFtpConfigHelper), read from ftp.txt.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.IFtpConfigHelper;

/** The server's FTP settings. */
public class FtpConfigHelper implements IFtpConfigHelper {

    @Override
    public ErrorCode getDirForTaskCode(ClientInfoBean info, FtpDirConfig config) {
        ServerData.Rec r = ServerData.get().find("ftpdir", "taskDirs");
        config.setbEnable(r != null && r.b(2));
        return Results.ok();
    }
}
