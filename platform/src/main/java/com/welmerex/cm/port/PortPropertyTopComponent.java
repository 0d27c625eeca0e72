/*
 * Lists the ports of one NE in a table filled once, when the component is created. readPorts
 * builds the rows from the NE's boards and from the port lists of its ONUs' types. Each row
 * carries a PortPropertyBean that the table hides from view but keeps in the model for the popup's
 * actions. Nothing reloads the rows afterwards, so changes need a new component.
 */
package com.welmerex.cm.port;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.component.controls.TablePopupMenuAdapter;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.PortPropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.object.ObjectService;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/**
 * The port properties of an NE: one row per port of its boards and of its ONUs, read from the
 * server's network data. Model column 0 (not shown) holds the row's {@link PortPropertyBean}, of
 * port class 0 for a port of an OLT's board, 1 for a port of another NE's board, 2 for an ONU port.
 * The table's popup holds the actions of the layer folder {@link #POPUP_PATH}, given the table and
 * the NE.
 */
public class PortPropertyTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(PortPropertyTopComponent.class);

    /** Layer folder of the port property actions. */
    public static final String POPUP_PATH = "NeManager/PopupMenu/PortProperty";

    /**
     * Bundle keys of the column headers, in model order; index 0 is the bean column that the view
     * drops.
     */
    private static final String[] COLUMNS = {"property", "object", "port", "portNo", "portClass"};

    private final NEBean neBean;

    private final List<Object[]> rows = new ArrayList<>();

    private final JTable table;

    public PortPropertyTopComponent(NEBean neBean) {
        this.neBean = neBean;
        setLayout(new BorderLayout());
        // Rows are read before the table exists, so the model reports them from its first paint.
        readPorts();
        table = new JTable(new AbstractTableModel() {

            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                return COLUMNS.length;
            }

            @Override
            public String getColumnName(int column) {
                return NbBundle.getMessage(PortPropertyTopComponent.class, COLUMNS[column]);
            }

            @Override
            public Object getValueAt(int row, int column) {
                // row and column are model indexes; removing the view column below leaves model
                // column 0 readable through table.getModel().
                return rows.get(row)[column];
            }
        });
        // the bean is for the actions only
        table.removeColumn(table.getColumnModel().getColumn(0));
        // At most one row is selected when the popup's actions run.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new TablePopupMenuAdapter(table, POPUP_PATH, neBean, null, false));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    private void readPorts() {
        ICmStaticDataProvider types = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        int neType = neBean.getNeType();
        // Board ports of NEs that pass either series check get class 0; the boards of all other
        // NEs get class 1.
        int boardPortClass = types.isAN5516Series(neType) || types.isAN5116Series(neType) ? 0 : 1;
        try {
            // Each board of the NE adds one row for each port that ObjectService returns for it.
            for (BoardBean board : CmService.queryBoardsByNeId(neBean.getObjId())) {
                for (PortBean port : ObjectService.getPorts(board)) {
                    addRow(boardPortClass, board.getObjId(), board.getName(), port);
                }
            }
            for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0),
                    neBean.getObjId())) {
                // An ONU's ports come from the static port list of its type, so two ONUs of one
                // type get the same port rows.
                for (PortBean port : types.getPortsByType(ont.getType())) {
                    addRow(2, ont.getId(), OntListTopComponent.getOntText(ont), port);
                }
            }
        } catch (Exception ex) {
            // An exception ends the reading: rows added before it stay, so the table can show only
            // part of the ports.
            LOG.error("cannot read the ports of NE " + neBean.getObjId(), ex);
        }
    }

    private void addRow(int portClass, int objectId, String objectName, PortBean port) {
        PortPropertyBean bean = new PortPropertyBean();
        bean.setNeId(neBean.getObjId());
        bean.setNeType(neBean.getNeType());
        bean.setObjectId(objectId);
        bean.setPortNo(port.getPortNo());
        bean.setPortClass(portClass);
        // The row layout follows COLUMNS; the class text comes from the bundle key portClass plus
        // the class number, e.g. class 2 gives the key portClass2.
        rows.add(new Object[] {bean, objectName, port.getPortName(), port.getPortNo(),
            NbBundle.getMessage(PortPropertyTopComponent.class, "portClass" + portClass)});
    }

    @Override
    public int getPersistenceType() {
        // The tab is not saved with the window system and is not restored.
        return PERSISTENCE_NEVER;
    }
}
