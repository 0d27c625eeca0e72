package com.welmerex.biz.core.swing;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks how many rows to add, from 1 to the number the table still takes.
 */
public class AddRowDialog {

    private final int maxCount;

    private final int neId;

    private int count;

    /** maxCount: the rows the table still takes; neId: the NE the rows belong to. */
    public AddRowDialog(int maxCount, int neId) {
        this.maxCount = maxCount;
        this.neId = neId;
    }

    /** Shows the question; gives the rows to add, or 0 when cancelled or nothing can be added. */
    public int showDialog() {
        count = 0;
        if (maxCount <= 0) {
            return 0;
        }
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(1, 1, maxCount, 1));
        String title = ResourceManager.getMessage(AddRowDialog.class, "addRowTitle") + (neId > 0 ? " [" + neId + "]" : "");
        Object[] message = {ResourceManager.getMessage(AddRowDialog.class, "addRowCount") + maxCount, spinner};
        if (JOptionPane.showConfirmDialog(WindowUtil.getCurrentFrame(), message, title,
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            count = (Integer) spinner.getValue();
        }
        return count;
    }

    /** The rows chosen by the last showDialog. */
    public int getCount() {
        return count;
    }
}
