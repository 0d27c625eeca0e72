/*
 * Edits a list of IPv6 server addresses that is kept as a byte array, and shows it as a one-column
 * table. setData decodes the bytes into servers, and getPanel builds the table once and reloads it
 * from servers on each call. doOkAction copies the rows back, doCancelAction reloads the table
 * from servers, and getData encodes servers into bytes again. Each entry is a 16-byte address
 * followed by 32 zero bytes, after a two-byte count. The add button stops at 16 rows.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.table.DialogCellModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.Exceptions;

public class IPv6ServeraddressDialog extends DialogCellModel
{

    private static ResourceBundle bundle = ResourceManager.getBundle(IPv6ServeraddressDialog.class);
    private String[] strColumnNames = new String[]
    {
        bundle.getString("col.ipv6ServerAddress")
    };

    private JButton btnNew;
    private JButton btnDel;
    private SortableTable table;
    /**
     * Committed address list; it is null until setData or doOkAction runs, and while it is null
     * getData returns two zero bytes.
     */
    private List<BroadcastNTPServer> servers;
    private JPanel rtnPanel;

    /**
     * The panel is built only once, but each call reloads the rows from servers, so edits not yet
     * committed are discarded.
     */
    @Override
    public JPanel getPanel()
    {
        if (rtnPanel == null)
        {
            rtnPanel = initPanel();
        }
        setTableData(servers);
        return rtnPanel;
    }

    public int getDialogWidth()
    {
        // Fixed dialog size in pixels, 200 wide by 350 high.
        return 200;
    }

    public int getDialogHeight()
    {
        return 350;
    }

    public String getDialogTitle()
    {
        return bundle.getString("title.ipv6ServeraddressDialog");
    }

    /**
     * Each cell is taken as the String the editor left, without parsing; the conversion to bytes
     * happens only in getData. The returned message puts the row count in place of {param1}.
     */
    public Object doOkAction()
    {
        List<BroadcastNTPServer> resultServers = new ArrayList<BroadcastNTPServer>();
        DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            BroadcastNTPServer server = new BroadcastNTPServer();

            server.serverAddr = (String) tableModel.getValueAt(i, 0);

            resultServers.add(server);
        }

        servers = resultServers;

        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(servers.size()));
    }

    public boolean validate()
    {
        return true;
    }

    /**
     * Discards table edits by reloading the last committed list.
     */
    public void doCancelAction()
    {
        setTableData(servers);
    }

    /**
     * Anything other than a byte array, null included, gives an empty list.
     */
    public Object setData(Object value)
    {
        if (value instanceof byte[])
        {
            try
            {
                ByteArrayInputStream in = new ByteArrayInputStream((byte[]) value);

                List<BroadcastNTPServer> serverList = new ArrayList<BroadcastNTPServer>();

                // only the low byte of the two-byte count is read
                in.skip(1);
                // read returns 0 to 255, or -1 at the end of the data, in which case the loop does
                // not run; for example, the bytes 00 03 give three addresses.
                int serverCount = in.read();
                for (int i = 0; i < serverCount; i++)
                {
                    BroadcastNTPServer server = new BroadcastNTPServer();

                    byte[] ip = new byte[16];
                    // If fewer than 16 bytes remain, the unfilled bytes of ip stay zero.
                    in.read(ip);
                    // The 16 raw bytes are turned into the full text form of the address.
                    server.serverAddr = ConfigUtils.byteToFullIpv6(ip);

                    serverList.add(server);

                    // each address is followed by 32 reserved bytes
                    if (in.skip(32) < 32)
                    {
                        // If fewer than 32 padding bytes are left, the address just read is kept
                        // and decoding stops.
                        break;
                    }
                }

                in.close();

                servers = serverList;
            }
            catch (IOException ex)
            {
                Exceptions.printStackTrace(ex);
                // On failure any partly decoded list is dropped.
                servers = new ArrayList<BroadcastNTPServer>();
            }
        }
        else
        {
            servers = new ArrayList<BroadcastNTPServer>();
        }

        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(servers.size()));
    }

    @Override
    public byte[] getData()
    {
        // These two zero bytes are returned when servers is null or when writing fails. As an
        // example, one address encodes as 2 + 16 + 32 = 50 bytes.
        byte[] rawData = new byte[2];
        try
        {
            if (servers == null)
            {
                return rawData;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(out);

            outStream.writeShort(servers.size());

            for (BroadcastNTPServer bean : servers)
            {
                // Each address is first expanded to its full form and then packed into 16 bytes.
                byte[] ipInt = ConfigUtils.fullIpv6ToByte(ConfigUtils.getFullIPv6(bean.serverAddr));
                outStream.write(ipInt);
                outStream.write(new byte[32]);
            }

            rawData = out.toByteArray();

            outStream.close();
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        return rawData;
    }

    /**
     * Clears the table by removing row 0 until none remain, then adds one row per address; a null
     * list leaves the table empty.
     */
    private void setTableData(List<BroadcastNTPServer> serverList)
    {
        DefaultTableModel model = TableUtil.getTableActualModel(table);
        while (model.getRowCount() > 0)
        {
            model.removeRow(0);
        }

        if (serverList != null)
        {
            for (BroadcastNTPServer server : serverList)
            {
                model.addRow(new Object[]
                        {
                            server.serverAddr
                        });
            }
        }
    }

    private JPanel initPanel()
    {
        table = new SortableTable(new DefaultTableModel(strColumnNames, 0));
        // Sorting is turned off so that the selected view indices equal the model indices the
        // delete handler removes.
        table.setSortable(false);
        TableFactory.initialSortableTableSetting(table);
        // This Swing client property ends the cell edit when focus leaves the table, so an address
        // still being typed is committed before OK reads it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        JPanel pan = new JPanel(new BorderLayout());
        JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table, MatteBorderFactory.createMatteBorder(5));
        pan.add(scrollPaneTable, BorderLayout.CENTER);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                btnDel.setEnabled(table.getSelectedRowCount() > 0);
            }
        });

        TableColumn column = table.getColumnModel().getColumn(0);
        // Cells are edited through the IPv6 text field supplied by TextFieldFactory.
        DefaultCellEditor cellEditor = new DefaultCellEditor(TextFieldFactory.createIpv6TextField());
        column.setCellEditor(cellEditor);
        column.setCellRenderer(new DefaultTableCellRenderer());
        column.setPreferredWidth(100);

        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
                // The row cap is fixed at 16 here and cannot be changed.
                if (model.getRowCount() >= 16)
                {
                    return;
                }

                int x = model.getRowCount() - 1;
                // No new row is added while the last row's cell is null.
                if (x >= 0 && model.getValueAt(x, 0) == null)
                {
                    return;
                }

                // New rows start at "0::0", and the new row, at index x + 1, is selected.
                model.addRow(new Object[]
                        {
                            "0::0"
                        });

                table.getSelectionModel().setSelectionInterval(x + 1, x + 1);
            }
        });

        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
                // The first selected row is remembered so that a nearby row can be selected again
                // after the delete.
                int selectedRow = table.getSelectedRow();
                final int[] rows = table.getSelectedRows();
                for (int i = 0; i < rows.length; i++)
                {
                    // Rows are removed from the last selected to the first so that earlier indices
                    // stay valid.
                    int s = rows[rows.length - 1 - i];
                    if (s >= 0)
                    {
                        model.removeRow(s);
                    }
                }

                // The remembered row is clamped to the new last row; for example, with three rows,
                // deleting row 2 leaves two rows, and row 1 is selected.
                if (selectedRow >= model.getRowCount())
                {
                    selectedRow = model.getRowCount() - 1;
                }
                table.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
            }
        });
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        pan.add(panBtn, BorderLayout.NORTH);

        return pan;
    }

    /**
     * A plain holder that the outer class reads and writes directly.
     */
    private static class BroadcastNTPServer
    {

        private String serverAddr;
    }
}
