package com.welmerex.component.batchmodify;

import com.welmerex.component.manager.ResourceManager;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

/**
 * A batch-modify dialog whose columns each get a {@link ModifyProperty} rule; its texts are those of
 * the batch-modify bundle that the dialogs share.
 */
public abstract class AbstractModifyDialog extends AbstractDialog {

    /** The rule of each column, by row of the column list. */
    protected final Map<Integer, ModifyProperty> mapModify = new HashMap<Integer, ModifyProperty>();

    public AbstractModifyDialog(Window owner) {
        super(owner, ResourceManager.getMessage(AbstractModifyDialog.class, "batchModify"));
    }

    protected static String text(String key) {
        return ResourceManager.getMessage(AbstractModifyDialog.class, key);
    }
}
