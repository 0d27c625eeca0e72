/*
 * Lists the ONUs of one NE in a sortable table, reading them from the server's data model off the
 * event thread. refresh fills the shared row list through setOntBeans and marks the list loaded. A
 * selection requested before that is kept in pendingSelection and applied once the rows arrive.
 * Row selection is reported to the owning OntTopComponent, which gets an ONU only when exactly one
 * row is selected. A popup trigger builds a lookup of the table, the NE, the selected ONUs and the
 * open frame's inner workspace, and shows the layer actions under it.
 */
package com.welmerex.cm.ont;

import com.welmerex.platform.LayerMenus;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/**
 * The ONU list of an NE: one row per ONU (model columns 0 and 1 both hold the {@link OntBean}: 0
 * shows its state, 1 its name), read from the server's network data. The table's popup holds the
 * actions of the layer folder {@link #POPUP_PATH}, given the table, the selected ONU, the NE and its frame's workspace.
 */
public class OntListTopComponent extends TopComponent {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(OntListTopComponent.class.getName());

    /** Layer folder of the ONU actions. */
    public static final String POPUP_PATH = "NeManager/PopupMenu/OnuList";

    /**
     * Bundle keys of the column headers. The position of each key is the model column index that
     * getValueAt and getColumnClass switch on, so reordering keys here changes what each column
     * shows.
     */
    private static final String[] COLUMNS = {"ont_state", "ont_name", "ont_type", "ont_slotNo", "ont_ponId",
        "ont_grantNo", "ont_sn", "ont_logicSn", "ont_serviceType", "ont_remark"};

    private final OntTopComponent ontTopComponent;

    private final NEBean neBean;

    private final OntTableModel model = new OntTableModel();

    private final JTable table = new JTable(model);

    private final JLabel statusLabel = new JLabel(" ");

    /** ONU to select once the list is loaded (0: none). */
    private int pendingSelection;

    /**
     * Set by the first successful read. Until then selectOntIntable stores its request instead of
     * searching the empty rows.
     */
    private boolean loaded;

    public OntListTopComponent(OntTopComponent ontTopComponent, NEBean neBean) {
        this.ontTopComponent = ontTopComponent;
        this.neBean = neBean;
        setLayout(new BorderLayout());
        // With the sorter, the view row order differs from the model's, which is why the selection
        // code converts indexes in both directions.
        table.setRowSorter(new TableRowSorter<>(model));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Columns 0 and 1 both get the OntBean itself, so this renderer turns it into the name
        // text with the serial number as tooltip.
        table.getColumnModel().getColumn(0).setCellRenderer(new OntAlmCellRendererII());
        table.getColumnModel().getColumn(1).setCellRenderer(new OntAlmCellRendererII());
        table.getSelectionModel().addListSelectionListener(e -> {
            // Skips the intermediate events of a drag, so the owner is told once per finished
            // selection change.
            if (!e.getValueIsAdjusting()) {
                List<OntBean> selected = getSelectedOntBeans();
                ontTopComponent.onSelectionChanged(selected.size() == 1 ? selected.get(0) : null);
            }
        });
        // The popup is checked on both press and release because Swing reports the popup trigger
        // on either one, depending on the platform.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
    }

    public OntTopComponent getOntTopComponent() {
        return ontTopComponent;
    }

    public NEBean getNeBean() {
        return neBean;
    }

    public JTable getTable() {
        return table;
    }

    /** The ONUs the list shows. */
    public List<OntBean> getOntBeans() {
        // A read-only view over the live row list, so it changes whenever the table is reloaded or
        // updated.
        return Collections.unmodifiableList(model.rows);
    }

    /** Reads the NE's ONUs from the server in the background and shows them. */
    public void refresh() {
        statusLabel.setText(NbBundle.getMessage(OntListTopComponent.class, "loading"));
        new SwingWorker<OntBean[], Void>() {
            @Override
            protected OntBean[] doInBackground() throws Exception {
                IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
                // Without a registered data model, the list loads as empty instead of failing.
                return dataModel == null ? new OntBean[0]
                        : dataModel.getONTByNe(ClientInfoFactory.create(0), neBean.getObjId());
            }

            @Override
            protected void done() {
                // done runs on the event thread, so the table model and labels are changed here
                // and never in doInBackground.
                try {
                    OntBean[] onts = get();
                    setOntBeans(onts == null ? Collections.<OntBean>emptyList() : Arrays.asList(onts));
                    // loaded is set before the pending selection is applied; otherwise
                    // selectOntIntable would only store the id again.
                    loaded = true;
                    // A pending id of 0 stands for no request.
                    if (pendingSelection != 0) {
                        selectOntIntable(pendingSelection);
                        pendingSelection = 0;
                    }
                    statusLabel.setText(NbBundle.getMessage(OntListTopComponent.class, "count", model.rows.size()));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that was cleared when get() threw.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // The worker wraps the failure from doInBackground. Its cause is logged, and
                    // its message is shown, or the text null when it has none.
                    LOG.log(Level.WARNING, "Cannot read the ONUs of NE " + neBean.getObjId(), e.getCause());
                    statusLabel.setText(NbBundle.getMessage(OntListTopComponent.class, "loadFailed",
                            String.valueOf(e.getCause().getMessage())));
                }
            }
        }.execute();
    }

    /** Shows these ONUs. */
    public void setOntBeans(List<OntBean> onts) {
        // Replaces every row and fires a full data change, which also clears the table's
        // selection.
        model.rows.clear();
        model.rows.addAll(onts);
        model.fireTableDataChanged();
    }

    /** Replaces the rows of these ONUs (matched by id) with the given beans. */
    public void updateOntBeans(List<OntBean> beans) {
        for (OntBean bean : beans) {
            for (int i = 0; i < model.rows.size(); i++) {
                // Each given bean replaces every row with the same id. Beans whose id is not in
                // the list are ignored, and the row count never changes.
                if (model.rows.get(i).getId() == bean.getId()) {
                    model.rows.set(i, bean);
                    model.fireTableRowsUpdated(i, i);
                }
            }
        }
    }

    /** Selects the row of the ONU and scrolls to it; false when the list does not hold it. */
    public boolean selectOntIntable(int ontId) {
        // Before the first read, only the latest requested id is kept. false is returned even
        // though the row may be selected later.
        if (!loaded) {
            // Selected when the list has been read.
            pendingSelection = ontId;
            return false;
        }
        for (int i = 0; i < model.rows.size(); i++) {
            if (model.rows.get(i).getId() == ontId) {
                int view = table.convertRowIndexToView(i);
                // A negative view index means the sorter hides the row, so there is nothing to
                // select.
                if (view < 0) {
                    return false;
                }
                table.getSelectionModel().setSelectionInterval(view, view);
                table.scrollRectToVisible(table.getCellRect(view, 0, true));
                return true;
            }
        }
        return false;
    }

    /** Shows or hides the detail area under the list. */
    public void setBottomTabPaneVisible(boolean visible) {
        ontTopComponent.setPropertyVisible(visible);
    }

    public List<OntBean> getSelectedOntBeans() {
        List<OntBean> selected = new ArrayList<>();
        for (int row : table.getSelectedRows()) {
            // Selected rows are view indexes, so they are mapped back to model rows before the
            // beans are read.
            selected.add(model.rows.get(table.convertRowIndexToModel(row)));
        }
        return selected;
    }

    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        // Right-clicking an unselected row makes it the only selection. Clicking inside an
        // existing selection keeps all of it for the actions.
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        List<Object> context = new ArrayList<>();
        context.add(table);
        context.add(neBean);
        context.addAll(getSelectedOntBeans());
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neBean.getObjId());
        if (frame != null) {
            // the NE frame's workspace, where the ONU's pages open
            context.add(frame.getCurrentInnerWorkSpace());
        }
        List<? extends Action> actions = Utilities.actionsForPath(POPUP_PATH);
        JPopupMenu popup = LayerMenus.popup(actions, Lookups.fixed(context.toArray()));
        // Nothing is shown when no action gives a menu item for this context.
        if (popup.getComponentCount() > 0) {
            popup.show(table, e.getX(), e.getY());
        }
    }

    /** The text of an ONU: its name, else its place "slot-PON-number". */
    public static String getOntText(OntBean ont) {
        if (ont.getName() != null && !ont.getName().isEmpty()) {
            return ont.getName();
        }
        // For example, slot 2, PON 3 and number 5 give "2-3-5".
        return ont.getSlotNo() + "-" + ont.getPonId() + "-" + ont.getGrantNo();
    }

    /** The name of the ONU's type from the type catalog, else the type number. */
    public static String getDeviceTypeName(OntBean ont) {
        ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        OntTypeBean type = provider == null ? null : provider.getOntTypesById(ont.getType());
        // A type 7 that is missing from the catalog, or has no name, shows as 7.
        return type != null && type.getName() != null ? type.getName() : String.valueOf(ont.getType());
    }

    @Override
    public int getPersistenceType() {
        // The list is never stored with the window system, so it is not restored on restart.
        return PERSISTENCE_NEVER;
    }

    private static final class OntTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        /**
         * The outer class reads and changes this list directly, then fires the matching table
         * event itself.
         */
        private final List<OntBean> rows = new ArrayList<>();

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
            return NbBundle.getMessage(OntListTopComponent.class, COLUMNS[column]);
        }

        @Override
        public Object getValueAt(int row, int column) {
            OntBean ont = rows.get(row);
            switch (column) {
                case 0:
                case 1:
                    return ont;
                case 2:
                    return getDeviceTypeName(ont);
                case 3:
                    return ont.getSlotNo();
                case 4:
                    return ont.getPonId();
                case 5:
                    return ont.getGrantNo();
                case 6:
                    return ont.getPhySN();
                case 7:
                    return ont.getLogicSn();
                case 8:
                    // Service type 1 shows as vip; every other value shows as ordinary.
                    return NbBundle.getMessage(OntListTopComponent.class,
                            ont.getOnuServiceType() == 1 ? "vip" : "ordinary");
                default:
                    return ont.getRemark();
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // The slot, PON and number columns report Integer so the sorter orders them by value
            // and not as text.
            return column >= 3 && column <= 5 ? Integer.class : Object.class;
        }
    }
}
