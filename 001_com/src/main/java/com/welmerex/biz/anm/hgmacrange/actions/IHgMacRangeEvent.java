/*
 * Callback contract between the HgMacRange actions and the component that owns the tree and result
 * table. Each action stores one callback and forwards its click to the matching method.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.batchmodify.ModifyProperty;

import java.util.List;
import java.util.Map;

public interface IHgMacRangeEvent {

    void startProcessComponent();

    void stopProcessComponent();

    void neSelected(List<Integer> neIds);

    void reSentErrCmd(Map<Long, String> neOperMap);

    /**
     * ReSentCommandAction queries this with -1 to decide its enabled state, just as the paste and
     * device actions query isCopied and hasSelectNe.
     */
    boolean isReSentErrCmdEnable(long neId);

    void copy();

    void paste();

    void pasteCurrent();

    boolean isCopied();

    void writeObjConfigToDevices();

    void readSelectedDeviceConfigs();

    void batchModify(int columnIndex, ModifyProperty modifyProperty, boolean modifySelectRows);

    boolean isShowAll();

    boolean isShowError();

    void showAll();

    void showError();

    void clearResult();

    boolean hasSelectNe();
}
