package com.welmerex.component.table.block;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import javax.swing.SwingWorker;
import org.apache.log4j.Logger;

/**
 * A block table whose nested cells are read from the device when first expanded: the sender reads
 * the nested block in the background, and the cell opens when the read is done.
 */
public class CallBackBlockTable extends BlockTable {

    private static final Logger LOGGER = Logger.getLogger(CallBackBlockTable.class);

    private final ICommandSender sender;

    public CallBackBlockTable(DefaultTableBlock block, ICommandSender sender) {
        super(block);
        this.sender = sender;
    }

    @Override
    public IBlockTableEditor expandCell(final int row, final int column) {
        final ITableBlockModel child = getTableBlockModel().getChildAt(row, column + 1);
        if (!(child instanceof DefaultTableBlock)) {
            return null;
        }
        if (isRead(row, column + 1)) {
            return super.expandCell(row, column);
        }
        new SwingWorker<ErrorCode, Void>() {

            @Override
            protected ErrorCode doInBackground() {
                return sender.sendCommand((DefaultTableBlock) child, new BlockPath(getTableBlockModel(), row, column + 1));
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    if (errorCode != null && !ErrorCodeUtil.isSuccess(errorCode)) {
                        ErrorCodeUtil.showAlertMsg(errorCode, CallBackBlockTable.this);
                        return;
                    }
                    CallBackBlockTable.super.expandCell(row, column);
                } catch (Exception e) {
                    LOGGER.error("expand", e);
                }
            }
        }.execute();
        return null;
    }

    /** Whether the cell's node already holds a value (its nested block was read). */
    private boolean isRead(int row, int column) {
        ITableBlockModel model = getTableBlockModel();
        return model.getNodeDataBean(model.convertRowIndexToModel(row), model.convertColumnIndexToModel(column))
                .getValue() != null;
    }
}
