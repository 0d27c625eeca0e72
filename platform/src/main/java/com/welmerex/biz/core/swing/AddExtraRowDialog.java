package com.welmerex.biz.core.swing;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.ErrorInfo;
import com.welmerex.biz.core.extrahandle.IExtraHandle;
import com.welmerex.biz.core.model.custom.convert.NodeDataIndexConverter;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.table.block.BlockTable;
import com.welmerex.component.table.block.DefaultTableBlock;
import com.welmerex.component.table.block.ITableBlockModel;
import com.welmerex.component.table.block.event.IBlockEditingListener;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.openide.util.lookup.Lookups;

/**
 * Creates one row of a switch page on the device: the page's table 0 with a single new row (a
 * SWITCH_CREATE copy of the page, so its extra handle prepares and checks the row), sent with the
 * controller's createOnDevice; the screen is then read again.
 */
public class AddExtraRowDialog extends DefaultStandardDialog {

    private static final long serialVersionUID = 1L;

    protected Logger logger = Logger.getLogger(AddExtraRowDialog.class);

    protected GeneralConfigComponent component;

    /** The SWITCH_CREATE copy of the screen's page, holding the new row. */
    protected BusinessDataBox dataBox;

    /** Table 0 of the new row's page. */
    protected TableDataBean tableDataBean;

    /** The new row's values as they were before the last check converted them for the device. */
    protected TableDataBean orginalData;

    /** The block model of the new row (table 0). */
    protected DefaultTableBlock bizTableModel;

    /** The table showing the new row. */
    protected BlockTable bizTable;

    public AddExtraRowDialog(GeneralConfigComponent component) {
        super(WindowUtil.getCurrentFrame());
        this.component = component;
        BusinessBean bean;
        try {
            bean = (BusinessBean) component.getBusinessBean().clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        bean.setConfigType(ConfigType.SWITCH_CREATE);
        dataBox = new BusinessDataBox(bean);
        tableDataBean = dataBox.getTableData(0);
    }

    @Override
    public String getDialogTitle() {
        String name = component.getBusinessBean().getConfigName();
        return name == null ? "" : name.replace("&", "");
    }

    /** Builds the new row, prepared by the page's extra handle (which sees the screen as context). */
    @Override
    public void initData() {
        IExtraHandle handle = dataBox.getController().getExtraHandler();
        if (handle instanceof AbstractExtraHandle) {
            ((AbstractExtraHandle) handle).setContext(Lookups.singleton(component));
        }
        dataBox.getController().preHandle();
        TableElement element = dataBox.getPageElement().getTableElement(0);
        for (FieldElement field : element.getFieldElements()) {
            // a field laid out hidden on the screen that the create dialog offers (display type 0x400, the bit
            // the trap hosts' add dialog shows its fields by)
            field.setHide(field.isHide() && (field.getDisplayType() & 0x400) == 0);
        }
        // the new row's key is one that neither the rows shown nor those the device gave the page's last read hold (a
        // handle may list some only: each VRRP tab the instances of its IP type and version)
        List<NodeDataBean> held = new ArrayList<NodeDataBean>(component.getPageData().getTableData(0).getNodeData().getNodes());
        held.addAll(component.getDataBox().getReadRows());
        tableDataBean.getNodeData().setNodes(ConfigUtils.createNewRowDataBean(element, copy(held), 1,
                dataBox.getBusiness()));
        dataBox.getController().updateData();
        super.initData();
    }

    @Override
    public JComponent createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        TableElement element = dataBox.getPageElement().getTableElement(0);
        bizTableModel = new BizBlockTableModel(element, tableDataBean);
        bizTable = new BizBlockTable(bizTableModel);
        final NodeDataIndexConverter converter = new NodeDataIndexConverter();
        converter.setTable(bizTable);
        converter.setTableElement(element);
        // Edits go to the page's extra handle as edits of table 0, row 0 (the single new row).
        bizTableModel.addEditingListener(new IBlockEditingListener() {

            @Override
            public void beforeEditing(ITableBlockModel blockModel, TableCellEditor editor, int row, int col) {
                dataBox.getController().beforeEdit(0, 0, converter.convertColumnIndex(row, col));
            }

            @Override
            public void afterEditing(ITableBlockModel blockModel, TableCellEditor editor, int row, int col) {
                BizTableUtil.setAfterManualEdit(true);
                try {
                    dataBox.getController().afterEdit(0, 0, converter.convertColumnIndex(row, col));
                } finally {
                    BizTableUtil.setAfterManualEdit(false);
                }
                bizTable.repaint();
            }

            @Override
            public void afterAddOperation(ITableBlockModel blockModel) {
            }

            @Override
            public void afterItemModifyOperation(ITableBlockModel blockModel) {
            }
        });
        bizTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        panel.add(new JScrollPane(bizTable));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return panel;
    }

    /** The extra handle checks the new row as a send to the device. */
    @Override
    public boolean doValidate() {
        if (bizTable != null) {
            bizTable.stopTableEditing();
        }
        orginalData = copy(tableDataBean.getNodeData().getNodes());
        if (dataBox.getController().beforeSend(true, new int[] {0})) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (ErrorInfo info : dataBox.getErrorInfos()) {
            text.append(info.getInfo()).append('\n');
        }
        JOptionPane.showMessageDialog(this, text.toString());
        return false;
    }

    @Override
    public void doOKAction() {
        if (bizTable != null) {
            bizTable.stopTableEditing();
        }
        PageDataBean page = new PageDataBean();
        page.addTableData(tableDataBean);
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode code = dataBox.getController().createOnDevice(ClientInfoFactory.create(0), page, errorMessage);
        if (!ErrorCodeUtil.isSuccess(code) || !ErrorCodeUtil.isSuccess(errorMessage)) {
            tableDataBean.setNodeData(orginalData.getNodeData());
            if (bizTableModel != null) {
                bizTableModel.fireTableDataChanged();
            }
            dataBox.putErrorMessage(code, errorMessage);
            List<ErrorInfo> infos = dataBox.getErrorInfos();
            StringBuilder text = new StringBuilder();
            for (ErrorInfo info : infos) {
                text.append(info.getInfo()).append('\n');
            }
            JOptionPane.showMessageDialog(this, text.toString());
            return;
        }
        component.getOperactionBuilder().readDevice(component, true);
    }

    /** A table of copies of the rows (new row and cell nodes holding the same values). */
    private static TableDataBean copy(List<NodeDataBean> sourceRows) {
        TableDataBean copy = new TableDataBean();
        NodeDataBean root = new NodeDataBean();
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (NodeDataBean row : sourceRows) {
            List<NodeDataBean> cells = new ArrayList<NodeDataBean>();
            for (NodeDataBean cell : row.getNodes()) {
                cells.add(new NodeDataBean(cell.getValue(), cell.getDataType()));
            }
            NodeDataBean rowCopy = new NodeDataBean();
            rowCopy.setNodes(cells);
            rows.add(rowCopy);
        }
        root.setNodes(rows);
        copy.setNodeData(root);
        return copy;
    }
}
