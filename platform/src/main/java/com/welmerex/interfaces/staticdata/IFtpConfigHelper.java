package com.welmerex.interfaces.staticdata;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FtpDirConfig;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

/**
 * The FTP settings of the management server.
 */
public interface IFtpConfigHelper {

    /** Fills {@code config} with the FTP directory setting used for task files. */
    ErrorCode getDirForTaskCode(ClientInfoBean info, FtpDirConfig config);
}
