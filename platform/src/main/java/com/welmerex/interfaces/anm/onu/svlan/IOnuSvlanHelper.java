/*
 * Queries, syncs and batch-changes SVLANs of ONUs on one NE, with each call scoped by the same
 * nested selection map.
 */
package com.welmerex.interfaces.anm.onu.svlan;

import com.welmerex.interfaces.bean.ErrorCode;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** ONU SVLANs of the selected ONUs (slot to PON to ONU numbers). */
public interface IOnuSvlanHelper {
    /**
     * The caller supplies the result list and the call fills it; the ErrorCode reports whether the
     * query worked.
     */
    ErrorCode querySvlanData(int neId, Map<Integer, Map<Integer, Set<Integer>>> selected, List<OnuSvlanInfo> result);

    /**
     * Per-ONU results arrive through callBack's dataReceived with a progress value, and
     * onPullCallEnd marks the end.
     */
    ErrorCode syncSvlanData(int neId, Map<Integer, Map<Integer, Set<Integer>>> selected,
            IOnuSvlanResultCallBack callBack);

    /**
     * Applies the given rules to the selected ONUs and reports through callBack the same way as a
     * sync.
     */
    ErrorCode batchModifySvlan(int neId, Map<Integer, Map<Integer, Set<Integer>>> selected,
            List<SvlanModificationRule> rules, IOnuSvlanResultCallBack callBack);
}
