package com.welmerex.core.action.tabletemplate;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TableUtil;

import java.awt.event.ActionEvent;

/**
 * Exports the selected rows of the table whose popup menu holds the entry to an Excel file.
 */
public class ExportTableSelectedRecordsAction extends ExportTableAllRecordsAction {

    private static final long serialVersionUID = 1L;

    public ExportTableSelectedRecordsAction() {
        putValue(NAME, ResourceManager.getMessage(ExportTableSelectedRecordsAction.class, "exportSelected"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        export(TableUtil.getTableByActionEvent(e), true);
    }
}
