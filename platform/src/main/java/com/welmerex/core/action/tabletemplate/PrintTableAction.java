/*
 * Sends the popup's table to the printer, scaled to fit the page width, and logs printer failures
 * rather than showing them.
 */
package com.welmerex.core.action.tabletemplate;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.TableUtil;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;

import javax.swing.AbstractAction;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Prints the table whose popup menu holds the entry, after the print dialog.
 */
public class PrintTableAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public PrintTableAction() {
        super(ResourceManager.getMessage(PrintTableAction.class, "printTable"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JTable table = TableUtil.getTableByActionEvent(e);
        if (table == null) {
            return;
        }
        try {
            // This call shows the print dialog and blocks until printing ends; its false result on
            // cancel is ignored.
            table.print(JTable.PrintMode.FIT_WIDTH);
        } catch (PrinterException ex) {
            Logger.getLogger(PrintTableAction.class).error(ex, ex);
        }
    }
}
