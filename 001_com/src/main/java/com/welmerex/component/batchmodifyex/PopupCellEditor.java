package com.welmerex.component.batchmodifyex;

/**
 * The batch-modify name of the ONU port popup cell editor; all behaviour is in
 * {@link com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor}.
 */
public abstract class PopupCellEditor extends com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor {

    @Override
    protected abstract PopupDialog createDialog();
}
