/*
 * Declares the operations for PON config migration, ONU config migration and PON transfer between
 * OLTs. Every method takes the caller's ClientInfoBean and returns an ErrorCode, and data comes
 * back through collections or beans the caller passes in. A PonConfigMigrateReqBean is a parameter
 * of both the migrate call and its progress query, and a PonTransferReqBean of both the transfer
 * call and its progress query.
 */
package com.welmerex.interfaces.anm.northinterface;

import com.welmerex.interfaces.anm.onu.IOnuConfigMigrateCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** PON config migration and PON transfer between OLTs. */
public interface IPonConfigMigrateHelper {
    /**
     * Takes a single request bean with a lastTaskId and a list of task ids; the progress query
     * below takes one task id plus the same request type.
     */
    ErrorCode execPonConfigMigrate(ClientInfoBean clientInfo, PonConfigMigrateReqBean req, int lastTaskId,
            List<Integer> taskIds);

    ErrorCode queryPonConfigMigrateProgress(ClientInfoBean clientInfo, int taskId,
            PonConfigMigrateExecResultBean result,
            PonConfigMigrateReqBean req);

    /**
     * Works on one source and one host ONU under a single OLT and reports through the given
     * IOnuConfigMigrateCallBack instead of a result argument.
     */
    ErrorCode execOnuConfigMigrate(ClientInfoBean clientInfo, OnuConfigMigrateBean req,
            IOnuConfigMigrateCallBack callBack);

    ErrorCode queryPonTransferCheck(ClientInfoBean clientInfo, Vector<PonTransferCheckBean> result);

    ErrorCode doPonTransfer(ClientInfoBean clientInfo, PonTransferReqBean req);

    /** Fills each PON's transfer status; the flags say whether to go on querying and whether the check failed. */
    ErrorCode queryPonTransferProgress(ClientInfoBean clientInfo, Map<PonTransStatusBean,
            List<PonTransStatusBean>> status,
            PonTransferReqBean req, List<Boolean> isContinueQuery, List<Boolean> isCheckFailed);

    ErrorCode queryPonTransferConfigResult(ClientInfoBean clientInfo, TransferOnuConfigResultBean result);
}
