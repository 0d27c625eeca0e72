package com.welmerex.core.action.tabletemplate;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExportUtil;
import com.welmerex.component.util.TableUtil;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Exports every row of the table whose popup menu holds the entry to an Excel file the user picks.
 */
public class ExportTableAllRecordsAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public ExportTableAllRecordsAction() {
        super(ResourceManager.getMessage(ExportTableAllRecordsAction.class, "exportAll"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        export(TableUtil.getTableByActionEvent(e), false);
    }

    /** Asks for the file and writes the table (only its selected rows when selectedOnly). */
    protected void export(JTable table, boolean selectedOnly) {
        if (table == null) {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("Excel (*.xls)", "xls"));
        if (chooser.showSaveDialog(table) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        if (!file.getName().toLowerCase().endsWith(".xls")) {
            file = new File(file.getParentFile(), file.getName() + ".xls");
        }
        String title = table.getName() == null ? file.getName() : table.getName();
        ExportUtil.exportTableAsExcel(table, title, file, selectedOnly, null);
    }
}
