package com.welmerex.biz.core.swing;

import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks how many rows to add to a global-config table. The answer is a map whose key -1 holds the
 * row count (other keys would carry initial column values).
 */
public class GlobalConfigAddRowDialog {

    private final AddRowDialog countDialog;

    private boolean okFlag;

    public GlobalConfigAddRowDialog(int maxCount, TableDataBean tableData, int configId) {
        this.countDialog = new AddRowDialog(maxCount, 0);
    }

    /** Shows the question; the map is empty when cancelled. */
    public Map<Integer, Object> showDialog() {
        Map<Integer, Object> result = new HashMap<Integer, Object>();
        int count = countDialog.showDialog();
        okFlag = count > 0;
        if (okFlag) {
            result.put(-1, count);
        }
        return result;
    }

    public boolean isOkFlag() {
        return okFlag;
    }
}
