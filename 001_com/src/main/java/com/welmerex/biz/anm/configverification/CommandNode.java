/*
 * Tree node for one verification command type that owns a read-only table model whose columns
 * depend on that type. The constructor builds the columns once: two shared leading columns, then a
 * type-specific set chosen in initTableModel, all read from the resource bundle. Callers fill the
 * model through addRow and use hasData to see whether any rows arrived. The tree displays the
 * type's localized name through toString.
 */
package com.welmerex.biz.anm.configverification;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTableModel;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class CommandNode extends DefaultMutableTreeNode
{

    /**
     * Column headers come from the bundle tied to this class, the same bundle CommandType reads
     * command names from.
     */
    private static ResourceBundle bundle = ResourceManager
            .getBundle(CommandNode.class);

    private CommandType commandType;

    private NormalTableModel model;

    public CommandNode(CommandType commandType)
    {
        this.commandType = commandType;
        // Runs in the constructor, so getModel never returns null on a constructed node.
        initTableModel();
    }

    @Override
    public String toString()
    {
        return this.commandType.getName();
    }

    public CommandType getCommandType()
    {
        return this.commandType;
    }

    private void initTableModel()
    {
        Vector<Object> cols = new Vector<Object>();
        cols.add(bundle.getString("col.logicAddress"));
        cols.add(bundle.getString("col.neName"));
        Vector<Object> businesscols = null;
        // ONU_POTS_PORT_STATUS has no case of its own and falls into the default branch; a null
        // commandType throws NullPointerException at this switch.
        switch (this.commandType)
        {
        case LACP_CONFIG:
            businesscols = this.getLACPconfigColumns();
            break;
        case ROUTER_OSPF:
            businesscols = this.getRouterOSPFColumns();
            break;
        case OSPF_NEIGHBOR_STATUS:
            businesscols = this.getOspfNeighborStatusColumns();
            break;
        default:
            businesscols = this.getOnuPotsPortStatusColumns();
            break;
        }

        // Total column counts, including the two leading columns: LACP 4, OSPF routing 3, OSPF
        // neighbor 9, ONU POTS 19.
        cols.addAll(businesscols);
        this.model = new NormalTableModel() {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // No cell can be edited, whatever the row or column.
                return false;
            }
        };
        this.model.setColumnIdentifiers(cols);
    }

    public NormalTableModel getModel()
    {
        return this.model;
    }

    public void addRow(Vector<Object> rowDataVector)
    {
        // An empty row is ignored and adds nothing.
        if (rowDataVector.isEmpty())
            return;
        // A length mismatch only prints a warning to standard error; the row is still added.
        if (this.model.getColumnCount() != rowDataVector.size())
        {
            System.err.print("err row data!");
        }
        this.model.addRow(rowDataVector);
    }

    public boolean hasData()
    {
        return this.model.getRowCount() != 0;
    }

    private Vector<Object> getLACPconfigColumns()
    {
        Vector<Object> colsVector = new Vector<Object>();
        colsVector.add(bundle.getString("col.lacpSwitch"));
        colsVector.add(bundle.getString("col.systemPriority"));
        return colsVector;
    }

    private Vector<Object> getRouterOSPFColumns()
    {
        Vector<Object> colsVector = new Vector<Object>();
        colsVector.add(bundle.getString("col.startStop"));
        return colsVector;
    }

    private Vector<Object> getOspfNeighborStatusColumns()
    {
        Vector<Object> colsVector = new Vector<Object>();
        colsVector.add(bundle.getString("col.neighbor"));
        colsVector.add(bundle.getString("col.priority"));
        colsVector.add(bundle.getString("col.neighborState"));
        colsVector.add(bundle.getString("col.interfaceState"));
        colsVector.add(bundle.getString("col.deadTime"));
        colsVector.add(bundle.getString("col.address"));
        colsVector.add(bundle.getString("col.vlanId"));
        return colsVector;
    }

    private Vector<Object> getOnuPotsPortStatusColumns()
    {
        Vector<Object> colsVector = new Vector<Object>();
        colsVector.add(bundle.getString("col.slotNO"));
        colsVector.add(bundle.getString("col.ponNO"));
        colsVector.add(bundle.getString("col.onuAuthorizedNO"));
        colsVector.add(bundle.getString("col.portNO"));
        colsVector.add(bundle.getString("col.portStatus"));
        colsVector.add(bundle.getString("col.terminationId"));
        colsVector.add(bundle.getString("col.rtpName"));
        colsVector.add(bundle.getString("col.rtpPort"));
        colsVector.add(bundle.getString("col.iadPortServiceState"));
        colsVector.add(bundle.getString("col.iadPortCodecMode"));
        colsVector.add(bundle.getString("col.echoCancel"));
        colsVector.add(bundle.getString("col.reversedPolarity"));
        colsVector.add(bundle.getString("col.rxGain"));
        colsVector.add(bundle.getString("col.txGain"));
        colsVector.add(bundle.getString("col.sipTelephone"));
        colsVector.add(bundle.getString("col.sipUserName"));
        colsVector.add(bundle.getString("col.sipUserPWD"));
        return colsVector;
    }
}
