/*
 * Server calls for statistic files: reading one, and getting or setting the size-based split of
 * exported files. Each call names the client and returns an ErrorCode instead of throwing.
 */
package com.welmerex.interfaces.anm.statistic;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FileExportSplitBySizeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

public interface IStatisticHelper {
    /** Reads a statistic file that the server holds. */
    ErrorCode openStatisticFile(ClientInfoBean clientInfo, String fileName, List<byte[]> content);

    /**
     * Fills the given bean with the current setting instead of returning it.
     */
    ErrorCode getExportFileSplitSetting(ClientInfoBean clientInfo, FileExportSplitBySizeBean bean);

    /**
     * Sends the values of the given bean as the new setting.
     */
    ErrorCode setExportFileSplitSetting(ClientInfoBean clientInfo, FileExportSplitBySizeBean bean);
}
