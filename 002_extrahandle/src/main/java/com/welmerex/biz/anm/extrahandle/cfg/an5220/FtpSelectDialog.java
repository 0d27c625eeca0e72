/*
 * Shows the FTP servers returned by the task helper in a read-only, single-selection table and
 * hands the chosen server back as an FtpBean. The constructor loads the rows into the shared table
 * model at once, but the table and its panel are built only on the first getPanel call. A
 * selection listener keeps selectedRow current. doOkAction reads that row back from the model by
 * column position and passes the bean to the handler given at construction, if that handler is one
 * of two handler types.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.cellrender.PasswordCellEditor;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.PasswordCellRenderer;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.util.EventObject;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.openide.util.Lookup;

public class FtpSelectDialog extends DefaultDialogCellModel {
    /**
     * Header texts whose order fixes column positions 0 to 4, the positions that setTableDate
     * writes and doOkAction reads; initTable also looks up columns by these same strings.
     */
    public String[] strColumnNames = { ResourceManager.getMessage(this.getClass(),
            "ServerName"), ResourceManager.getMessage(this.getClass(), "ServerIp"),
            ResourceManager.getMessage(this.getClass(), "ServerType"),
            ResourceManager.getMessage(this.getClass(), "UserName"),
            ResourceManager.getMessage(this.getClass(), "Password") };
    private JTable table;
    private DefaultTableModel tableModel = new DefaultTableModel();
    JPanel rtnPanel;
    List<FtpBean> ftpList;
    /**
     * Model row of the current selection, or -1 while nothing is selected; when it is -1,
     * doOkAction builds nothing.
     */
    private int selectedRow = -1;

    private AbstractExtraHandle handler;

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            selectedRow = table.getSelectedRow();
        }
    };
    int mainSelectRow = 0;
    /**
     * Maps a protocol type code to its display name; a code missing from the map yields a
     * NameValue with a null name.
     */
    private Map<Integer, String> map = new HashMap<Integer, String>();

    public FtpSelectDialog(AbstractExtraHandle handler) {
        // The map must be filled before initData runs, because setTableDate reads it for every
        // row.
        map.put(0, "FTP");
        map.put(1, "SFTP");
        map.put(2, "TFTP");

        this.handler = handler;
        initData();
    }

    public void initData() {
        // Old rows are cleared first, so a second call to initData reloads the rows instead of
        // appending duplicates.
        tableModel.getDataVector().clear();
        Vector date = tableModel.getDataVector();
        Vector colDate = new Vector();
        for (int i = 0; i < strColumnNames.length; ++i) {
            colDate.add(strColumnNames[i]);
        }
        // On a reload after the table has been built, the existing column identifiers are left as
        // they are.
        if (table == null) {
            tableModel.setColumnIdentifiers(colDate);
        }

        List<FtpBean> ftpLists = new LinkedList<FtpBean>();
        ErrorCode errCode = Lookup.getDefault().lookup(ITaskHelper.class).getFtp(
                ClientInfoFactory.create(0), ftpLists);
        // On failure the model stays empty and ftpList keeps its previous value; the change event
        // still refreshes any table already shown.
        if (!ErrorCodeUtil.isSuccess(errCode)) {
            System.out.print("FtpSelectDialog get ftp date fail");
            tableModel.fireTableDataChanged();
            return;
        }

        ftpList = ftpLists;
        setTableDate(date, ftpList);
        tableModel.fireTableDataChanged();
    }

    @Override
    public JPanel getPanel() {
        // The panel and table are built once and reused on later calls.
        if (rtnPanel != null) {
            return rtnPanel;
        }
        initTable();
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);

        rtnPanel.add(scrollPane, BorderLayout.CENTER);

        return rtnPanel;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "ChooseXFTPServer");
    }

    private void initTable() {
        table = new JTable() {

            public TableCellEditor getCellEditor(int row, int column) {
                return super.getCellEditor(row, column);
            }

        };
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setModel(tableModel);
        // Ends any open edit when the table loses focus.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        TableFactory.initialTableSetting(table);

        // all columns are read-only
        JTextField textField = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
        // Every column gets an editor whose isCellEditable returns false, so no cell can be edited
        // and the table serves only for picking a row.
        TableColumn tableColumn = table.getColumn(strColumnNames[0]);
        tableColumn.setCellEditor(new DefaultCellEditor(textField) {
            @Override
            public boolean isCellEditable(EventObject eo) {
                return false;
            }
        });
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());

        textField = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
        tableColumn = table.getColumn(strColumnNames[1]);
        tableColumn.setCellEditor(new DefaultCellEditor(textField) {
            @Override
            public boolean isCellEditable(EventObject eo) {
                return false;
            }
        });
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());

        textField = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
        tableColumn = table.getColumn(strColumnNames[2]);
        tableColumn.setCellEditor(new DefaultCellEditor(textField) {
            @Override
            public boolean isCellEditable(EventObject eo) {
                return false;
            }
        });
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());

        textField = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
        tableColumn = table.getColumn(strColumnNames[3]);
        tableColumn.setCellEditor(new DefaultCellEditor(textField) {
            @Override
            public boolean isCellEditable(EventObject eo) {
                return false;
            }
        });
        tableColumn.setCellRenderer(new DefaultTableCellRenderer());

        // The password column uses the password-specific editor and renderer instead of the
        // default ones.
        tableColumn = table.getColumn(strColumnNames[4]);
        tableColumn.setCellEditor(new PasswordCellEditor() {
            @Override
            public boolean isCellEditable(EventObject eo) {
                return false;
            }
        });
        tableColumn.setCellRenderer(new PasswordCellRenderer());

        table.getSelectionModel().addListSelectionListener(this.tableSelectionListener);
    }

    @Override
    public Object doOkAction() {

        if (selectedRow != -1) {
            FtpBean bean = new FtpBean();
            String ipaddr = (String) tableModel.getValueAt(selectedRow, 1);
            if (ipaddr.contains(":")) {

                ipaddr = "IPv6;" + ipaddr;
            } else {
                ipaddr = "IPv4;" + ipaddr;
            }
            bean.setFtpName((String) tableModel.getValueAt(selectedRow, 0));
            bean.setFtpIp(ipaddr);
            NameValue type = (NameValue) tableModel.getValueAt(selectedRow, 2);
            // The type column holds the NameValue made in setTableDate, whose value is the numeric
            // code as text, so a row shown as SFTP parses back to 1.
            bean.setProtocolType(Integer.parseInt(type.value));
            bean.setUserName((String) tableModel.getValueAt(selectedRow, 3));
            bean.setPassword((String) tableModel.getValueAt(selectedRow, 4));
            // 指定handle根据不同的子handle setFtpDate方法并传值

            if (handler instanceof ExportLogExtraHandle) {
                ExportLogExtraHandle thisHandler = (ExportLogExtraHandle) handler;
                thisHandler.setFtpDate(bean);
            }
            if (handler instanceof FileServerConfigExtraHandle) {
                FileServerConfigExtraHandle thisHandler = (FileServerConfigExtraHandle) handler;
                thisHandler.setFtpDate(bean);
            }

        }
        // Returns null in every case; the chosen server reaches the caller only through the
        // handler's setFtpDate.
        return null;
    }

    public void setMainSelectRow(int mainSelectRow) {
        this.mainSelectRow = mainSelectRow;
    }

    public int getMainSelectRow() {
        return mainSelectRow;
    }

    /**
     * Appends one row per bean to the given data vector in the column order of strColumnNames:
     * name, address, type as NameValue, user name, password. It neither clears the vector nor
     * fires a change event; initData does both around this call.
     */
    public void setTableDate(Vector date, java.util.List<FtpBean> ftpLists) {
        Vector colDate;
        for (FtpBean bean : ftpLists) {
            colDate = new Vector();
            colDate.add(bean.getFtpName());
            colDate.add(bean.getFtpIp());

            colDate.add(new NameValue(map.get(bean.getProtocolType()), String.valueOf(bean
                    .getProtocolType())));
            colDate.add(bean.getUserName());
            colDate.add(bean.getPassword());
            date.add(colDate);
        }
    }
}
