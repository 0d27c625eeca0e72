package com.welmerex.component.batchmodifyex;

/**
 * The batch-modify name of the ONU port popup dialog; all behaviour is in
 * {@link com.welmerex.biz.anm.onuport.tablemodel.PopupDialog}.
 */
public abstract class PopupDialog extends com.welmerex.biz.anm.onuport.tablemodel.PopupDialog {
}
