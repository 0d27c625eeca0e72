/*
 * Batch modify dialog for the PVC enable page; both constructors pass their arguments straight to
 * the common batch modify dialog.
 */
package com.welmerex.biz.anm.datacfg.pvcenable;

import com.welmerex.component.batchmodify.CommonBatchModifyDialog;

import java.awt.Window;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

/**
 * 管理----配置-----VPI和VCI启停使能(盘 端口) 批量修改 页面
 *
 */
public class PVCEnabledBatchModifyDialog extends CommonBatchModifyDialog {

    public PVCEnabledBatchModifyDialog(Window parent, JTable table) {
        super(parent, table);
    }

    /**
     * The map of selectable values per key is forwarded unchanged to the common dialog.
     */
    public PVCEnabledBatchModifyDialog(Window parent, JTable table, Map<String, List<Serializable>> selectItemMap) {
        super(parent, table, selectItemMap);
    }

}
