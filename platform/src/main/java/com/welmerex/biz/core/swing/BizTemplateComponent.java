/*
 * Adds to the general config screen a read-only detail table that shows the row selected in table
 * 0, and routes both Add and a double click to the subclass's form. initTablePanel builds the
 * detail table first, then hooks the mouse and selection listeners to table 0. Every selection
 * change rebuilds the detail data and refreshes its model.
 */
package com.welmerex.biz.core.swing;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.TableColumnFactory;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;

/**
 * Config screen of a template (profile) table: the main table lists the profiles, a detail table
 * under it shows every field of the selected profile, and profiles are added (Add) or changed
 * (double click) in the form the subclass supplies.
 */
public abstract class BizTemplateComponent extends GeneralConfigComponent {

    private static final long serialVersionUID = 1L;

    private PBNoramlTableModel detailedInfoModel;

    public BizTemplateComponent(BusinessDataBox dataBox) {
        super(dataBox);
    }

    /** The form for a row of the table (a new row when rowDataBean is null). */
    protected abstract AbstractBizDialog createBizDialog(TableElement tableElement, TableDataBean tableDataBean,
            NodeDataBean rowDataBean);

    @Override
    protected GeneralOperactionBuilder createOperactionBuilder() {
        // Only add is overridden: Add opens the form with a null row, meaning a new profile.
        return new GeneralOperactionBuilder(this) {
            @Override
            public void add(GeneralConfigComponent component) {
                openDialog(null);
            }
        };
    }

    private void openDialog(NodeDataBean row) {
        createBizDialog(getPageElement().getTableElement(0), getPageData().getTableData(0), row).setVisible(true);
    }

    @Override
    protected void initTablePanel() {
        // The superclass has to build table 0 first, because getTable(0) is used right after.
        super.initTablePanel();
        createDetailedInfoTable();
        FHTable main = getTable(0);
        main.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint gives -1 below the last row, so a click there opens nothing.
                int row = main.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    // The view row is converted to the model row so that a sorted table still
                    // opens the clicked profile.
                    openDialog(getPageData().getTableData(0).getNodeData().getChildAt(main.convertRowIndexToModel(row)));
                }
            }
        });
        main.getSelectionModel().addListSelectionListener(e -> showDetail());
    }

    /** Builds the detail table: every field of table 0 for the selected row. */
    public void createDetailedInfoTable() {
        TableElement element = getPageElement().getTableElement(0);
        TableDataBean detail = new TableDataBean();
        detail.setNodeData(new NodeDataBean());
        // The detail model starts with an empty root node and is filled only by showDetail.
        detailedInfoModel = new PBNoramlTableModel(detail, element) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        FHTable table = new FHTable(detailedInfoModel);
        // Column i receives the editor and renderer of field i, so the model's columns are
        // expected to follow the field order.
        for (int i = 0; i < element.getFieldElements().size(); i++) {
            TableColumnFactory.createTableColumn(element.getFieldElements().get(i), table.getColumnModel().getColumn(i));
        }
        getContent().setSouthComponent(new JScrollPane(table));
        showDetail();
    }

    public PBNoramlTableModel getDetailedInfoModel() {
        return detailedInfoModel;
    }

    private void showDetail() {
        FHTable main = getTable(0);
        // Nothing is done until both the detail model and table 0 exist.
        if (detailedInfoModel == null || main == null) {
            return;
        }
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        int row = main.getSelectedRow();
        if (row >= 0) {
            // The detail shows the page's own row node, not a copy. With no selection the list
            // stays empty and the detail table is cleared.
            rows.add(getPageData().getTableData(0).getNodeData().getChildAt(main.convertRowIndexToModel(row)));
        }
        detailedInfoModel.getTableData().getNodeData().setNodes(rows);
        detailedInfoModel.fireTableDataChanged();
    }
}
