/*
 * Edits a list of direction and policy-id pairs that is kept as a byte array, and shows it as a
 * two-column table in a dialog. setData decodes the bytes into servers. getPanel builds the table
 * once and refills it from servers on every call. doOkAction copies the table rows back into
 * servers, and getData encodes servers into bytes again. The layout is an unsigned 16-bit count,
 * then for each entry a 16-bit direction, a 16-bit policy id and 8 zero bytes. The policy column
 * takes its choices from tempElement's cell model when the panel is first built, and
 * updateTempElement rebinds that column to the current tempElement later.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class FlowPolicy500630Dialog extends DialogCellModel
{

    private static ResourceBundle bundle = ResourceManager.getBundle(FlowPolicy500630Dialog.class);
    private Logger logger = Logger.getLogger(FlowPolicy500630Dialog.class);
    private String strTitle = bundle.getString("title.FlowPolicy500630Dialog");
    private String[] strColumnNames = new String[]
    {
        bundle.getString("col.direction"),
        bundle.getString("col.policyId")
    };


    /**
     * Source of the policy column's choices; its cell model is cast to SelectCellModel wherever it
     * is used.
     */
    private FieldElement tempElement = new FieldElement();
    /**
     * Row cap that applies only to the add button; decoded data with more entries is still shown
     * in full.
     */
    private int maxRow = 8;
    private JButton btnNew;
    private JButton btnDel;
    private SortableTable table;
    private JPanel rtnPanel;
    /**
     * Last committed list; it is null until setData or doOkAction runs, and while it is null
     * getData returns two zero bytes, which is a count of 0.
     */
    private List<FlowPolicyBean> servers;

    /**
     * The panel is created only once, but every call reloads the rows from servers, so table edits
     * not yet committed by doOkAction are replaced.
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
        return 450;
    }

    public int getDialogHeight()
    {
        return 300;
    }

    public String getDialogTitle()
    {
        return strTitle;
    }

    public void setTempElement(FieldElement tempElement)
    {
        this.tempElement = tempElement;
    }

    public void setMaxRow(int maxRow)
    {
        this.maxRow = maxRow;
    }

    /**
     * Builds a new list with one bean per table row, in model order; a null cell becomes 0. Any
     * other value is parsed from its text with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException.
     */
    public Object doOkAction()
    {
        List<FlowPolicyBean> resultServers = new ArrayList<FlowPolicyBean>();
        DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
        for (int i = 0; i < tableModel.getRowCount(); i++)
        {
            FlowPolicyBean bean = new FlowPolicyBean();

            Object direction = tableModel.getValueAt(i, 0);
            if (direction == null)
            {
                bean.direction = 0;
            }
            else
            {
                bean.direction = Integer.valueOf(direction.toString());
            }

            Object policyId = tableModel.getValueAt(i, 1);
            if (policyId == null)
            {
                bean.policyId = 0;
            }
            else
            {
                bean.policyId = Integer.valueOf(policyId.toString());
            }

            resultServers.add(bean);
        }

        servers = resultServers;

        String showString = bundle.getString("msg.result");
        // The summary message gets the entry count in place of {param1}; for example, three rows
        // put 3 there.
        return showString.replace("{param1}", String.valueOf(servers.size()));
    }

    /**
     * Table edits are not reverted here; the next getPanel call reloads the table from servers.
     */
    public void doCancelAction()
    {
    }

    /**
     * Anything other than a byte array, null included, leaves servers as an empty list.
     */
    public Object setData(Object value)
    {
        if (value instanceof byte[])
        {
            try
            {
                DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[]) value));

                List<FlowPolicyBean> serverList = new ArrayList<FlowPolicyBean>();

                // Read as unsigned, so the count is 0 to 65535; for example, the bytes 00 02 give
                // two entries.
                int serverCount = inStream.readUnsignedShort();
                for (int i = 0; i < serverCount; i++)
                {
                    FlowPolicyBean server = new FlowPolicyBean();

                    // Read as signed shorts, so for example 0xFFFF becomes -1.
                    server.direction = inStream.readShort();

                    server.policyId = inStream.readShort();

                    serverList.add(server);
                    // each entry is followed by 8 reserved bytes
                    if (inStream.skip(8) < 8)
                    {
                        // If fewer than 8 padding bytes are left, the entry just read is kept and
                        // decoding stops. If the data ends inside an entry, readShort throws
                        // EOFException instead, and the catch handles it.
                        break;
                    }
                }

                inStream.close();

                servers = serverList;
            }
            catch (IOException ex)
            {
                logger.error(ex, ex);
                // On a read failure the partly decoded list is dropped, not kept.
                servers = new ArrayList<FlowPolicyBean>();
            }
        }
        else
        {
            servers = new ArrayList<FlowPolicyBean>();
        }

        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(servers.size()));
    }

    @Override
    public byte[] getData()
    {
        // These two zero bytes are returned when servers is null or when writing fails. As an
        // example, one entry with direction 1 and policy 5 encodes as 00 01, 00 01, 00 05 and then
        // 8 zeros, which is 14 bytes.
        byte[] rawData = new byte[2];
        try
        {
            if (servers == null)
            {
                return rawData;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(out);

            // writeShort keeps only the low 16 bits, so a size or value outside that range wraps.
            outStream.writeShort(servers.size());

            for (FlowPolicyBean bean : servers)
            {
                outStream.writeShort(bean.direction);
                outStream.writeShort(bean.policyId);
                outStream.write(new byte[8]);
            }

            rawData = out.toByteArray();

            outStream.close();
        }
        catch (IOException ex)
        {
            logger.error(ex, ex);
        }
        return rawData;
    }

    /**
     * Clears the table by removing row 0 until no rows remain, then adds one row per bean; a null
     * list leaves the table empty.
     */
    private void setTableData(List<FlowPolicyBean> serverList)
    {
        DefaultTableModel model = TableUtil.getTableActualModel(table);
        while (model.getRowCount() > 0)
        {
            model.removeRow(0);
        }

        if (serverList != null)
        {
            for (FlowPolicyBean bean : serverList)
            {
                model.addRow(new Object[]
                        {
                            bean.direction, bean.policyId
                        });
            }
        }
    }

    private JPanel initPanel()
    {
        table = new SortableTable(new DefaultTableModel(strColumnNames, 0));
        TableFactory.initialSortableTableSetting(table);
        // Sorting is turned off, so the row indices from the selection match the model indices
        // that the delete handler removes.
        table.setSortable(false);
        // This Swing client property stops the cell edit when focus leaves the table, so a value
        // still being typed is committed before OK reads the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        TableColumn column1 = table.getColumnModel().getColumn(0);
        final JComboBox comboBox = JComboboxFactory.createCombobox();
        comboBox.setBorder(BorderFactory.createEmptyBorder());
        SelectCellEditor cellEditor1 = new SelectCellEditor(comboBox);
        List<SelectItem> items = new ArrayList<SelectItem>();
        // The direction choices map upstream to 0 and downstream to 1, the integers that are
        // stored and encoded for each entry.
        items.add(new SelectItem(bundle.getString("item.upstream"), 0));
        items.add(new SelectItem(bundle.getString("item.downstream"), 1));
        SelectCellModel cellModel1 = new SelectCellModel(items);
        cellEditor1.setCellModel(cellModel1);
        column1.setCellEditor(cellEditor1);
        column1.setCellRenderer(new SelectCellRenderer(cellModel1));
        column1.setPreferredWidth(100);

        TableColumn column2 = table.getColumnModel().getColumn(1);
        final JComboBox comboBox2 = JComboboxFactory.createCombobox();
        comboBox2.setBorder(BorderFactory.createEmptyBorder());
        SelectCellEditor cellEditor2 = new SelectCellEditor(comboBox2);
        // The cast below means tempElement's cell model must be a SelectCellModel, or a
        // ClassCastException is thrown.
        AbstractCellModel cellModel2 = tempElement.getCellModel();
        cellEditor2.setCellModel(cellModel2);
        column2.setCellEditor(cellEditor2);
        column2.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel2));
        column2.setPreferredWidth(200);

        JPanel pan = new JPanel(new BorderLayout());
        JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table, MatteBorderFactory.createMatteBorder(5));
        pan.add(scrollPaneTable, BorderLayout.CENTER);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Delete is enabled only while at least one row is selected.
                btnDel.setEnabled(table.getSelectedRowCount() > 0);
            }
        });

        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
                if (model.getRowCount() >= maxRow)
                {
                    return;
                }

                // The add is refused while the last row has a null direction. Rows added here
                // start at 0, so only rows with a null direction block it.
                int x = model.getRowCount() - 1;
                if (x >= 0 && model.getValueAt(x, 0) == null)
                {
                    return;
                }

                // New rows default to direction 0 (upstream) and policy id 0. x + 1 is the index
                // of the new row; for example, with two rows x is 1 and row 2 is selected.
                model.addRow(new Object[]
                        {
                            0, 0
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
                int[] rows = table.getSelectedRows();
                for (int i = 0; i < rows.length; i++)
                {
                    // Rows are removed from the last selected to the first so that earlier indices
                    // do not shift; for example, for a selection of {1, 3}, row 3 is removed and
                    // then row 1.
                    int s = rows[rows.length - 1 - i];
                    if (s >= 0)
                    {
                        model.removeRow(s);
                    }
                }
            }
        });
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        panBtn.setFloatable(false);
        pan.add(panBtn, BorderLayout.NORTH);

        return pan;
    }

    /**
     * Nothing is checked; OK is always accepted.
     */
    public boolean validate()
    {
        return true;
    }

    /**
     * A plain holder that the outer class reads and writes directly.
     */
    private static class FlowPolicyBean
    {

        private int direction;
        private int policyId;
    }

    /**
     * Puts a new editor and renderer on the policy column using the current tempElement. It needs
     * the table that getPanel builds: if it is called before that, the resulting
     * NullPointerException is caught and logged.
     */
    public void updateTempElement()
    {
        try
        {

            TableColumn column2 = table.getColumnModel().getColumn(1);
            final JComboBox comboBox2 = JComboboxFactory.createCombobox();
            comboBox2.setBorder(BorderFactory.createEmptyBorder());
            SelectCellEditor cellEditor2 = new SelectCellEditor(comboBox2);
            AbstractCellModel cellModel2 = tempElement.getCellModel();
            cellEditor2.setCellModel(cellModel2);
            column2.setCellEditor(cellEditor2);
            column2.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel2));

        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
        }
    }
}
