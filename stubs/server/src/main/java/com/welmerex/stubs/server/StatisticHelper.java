/*
 * Stand-in for the management server's statistic files (IStatisticHelper): the export split
 * setting, kept in memory, and the statistic files of test tasks by name (the xDSL test runs write
 * theirs, XdslLines); a file asked for that no run wrote is not found.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.statistic.IStatisticHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FileExportSplitBySizeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The statistic files the server holds, by name, and the export split setting. */
public class StatisticHelper implements IStatisticHelper {

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

    private static boolean splitEnabled;
    private static long sizePerPart;

    /** Keeps a statistic file a task run wrote, in place of one of the same name. */
    static void keep(String fileName, byte[] bytes) {
        FILES.put(fileName, bytes);
    }

    @Override
    public ErrorCode openStatisticFile(ClientInfoBean clientInfo, String fileName, List<byte[]> content) {
        byte[] bytes = fileName == null ? null : FILES.get(fileName);
        if (bytes == null) {
            return Results.fail(Results.NOT_FOUND, "no statistic file " + fileName);
        }
        content.add(bytes.clone());
        return Results.ok();
    }

    @Override
    public synchronized ErrorCode getExportFileSplitSetting(ClientInfoBean clientInfo, FileExportSplitBySizeBean bean) {
        bean.setbEnable(splitEnabled);
        bean.setiSizePerPart(sizePerPart);
        return Results.ok();
    }

    @Override
    public synchronized ErrorCode setExportFileSplitSetting(ClientInfoBean clientInfo, FileExportSplitBySizeBean bean) {
        if (bean.isbEnable() && bean.getiSizePerPart() <= 0) {
            return Results.fail(Results.REFUSED, "a split export needs a part size");
        }
        splitEnabled = bean.isbEnable();
        sizePerPart = bean.getiSizePerPart();
        return Results.ok();
    }
}
