/*
 * Base implementation of IHgMacRangeEvent in which every method throws
 * UnsupportedOperationException, the boolean queries included, so none of them returns normally. A
 * subclass must override each method the actions in this package call. That covers the calls made
 * when an action fires and the calls made while actions build their context instances.
 */
package com.welmerex.biz.anm.hgmacrange.actions;

import com.welmerex.component.batchmodify.ModifyProperty;

import java.util.List;
import java.util.Map;

public class HgMacRangeEventAdapter implements IHgMacRangeEvent{

    @Override
    public void startProcessComponent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void stopProcessComponent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void neSelected(List<Integer> neIds) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void copy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void paste() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * PasteAction and PasteCurrentAction call isCopied while computing their enabled state, so an
     * inherited version makes building those actions throw.
     */
    @Override
    public boolean isCopied() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeObjConfigToDevices() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * ReSentCommandAction calls this with -1 every time it builds an instance.
     */
    @Override
    public boolean isReSentErrCmdEnable(long neId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void batchModify(int columnIndex, ModifyProperty modifyProperty, boolean modifySelectRows) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void readSelectedDeviceConfigs() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * ShowAllAction reads isShowAll when building each instance, and ShowErrorAction reads
     * isShowError the same way.
     */
    @Override
    public boolean isShowAll() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isShowError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void showAll() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void showError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void reSentErrCmd(Map<Long, String> neOperMap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * ClearAction forwards to this on every click once a callback is present.
     */
    @Override
    public void clearResult() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void pasteCurrent() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * ReadSelectedDeviceAction and WriteObjConfigToDeviceAction call hasSelectNe to set their
     * enabled state, so their menus cannot be built unless it is overridden.
     */
    @Override
    public boolean hasSelectNe() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
