package com.welmerex.biz.core;

import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * Controller of a general config screen: the extra-handle steps of {@link AbstractController}
 * plus reading and writing the page on the device or the database through the business helper.
 * After each read the handles are rebound to the data read.
 */
public class ConfiguraController extends AbstractController {

    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    private PageElement pageElement;

    public ConfiguraController(BusinessBean bean) {
        super(bean);
    }

    @Override
    public void initialize(PageDataBean pageData, PageElement element) {
        this.pageElement = element;
        super.initialize(pageData, element);
    }

    /** Gives the page one empty table per table element, and table 0 its initial rows. */
    public void initQueryData(PageDataBean pageData, PageElement element) {
        if (element == null) {
            return;
        }
        if (pageData.getTableDatas().isEmpty()) {
            for (TableElement tableElement : element.getTableElements()) {
                TableDataBean table = new TableDataBean();
                table.setNodeData(new NodeDataBean());
                table.setIndex(tableElement.getIndex());
                table.setItemNode(new NodeDataBean(Integer.valueOf(0), 2));
                pageData.addTableData(table);
            }
        }
        if (element.getTableSize() > 0 && pageData.getTableData(0).getRowCount() == 0) {
            TableElement tableElement = element.getTableElement(0);
            int rows = getInitRowCount(tableElement);
            TableDataBean table = pageData.getTableData(0);
            NodeDataBean root = table.getNodeData();
            if (root.getNodes() == null) {
                root.setNodes(new ArrayList<NodeDataBean>());
            }
            root.getNodes().addAll(createMainRows(element, table, rows));
        }
    }

    /**
     * New rows of table 0; where the second table hangs under its rows, each new row holds that table's initial rows
     * (as the modules' builders give a new main row, GlobalOperationBuilder.addNewRowDataBean).
     */
    public List<NodeDataBean> createMainRows(PageElement element, TableDataBean table, int count) {
        List<NodeDataBean> rows = ConfigUtils.createNewRowDataBean(element.getTableElement(0), table, count, businessBean);
        for (NodeDataBean row : isRelatedTable(element) ? rows : new ArrayList<NodeDataBean>()) {
            TableElement sub = element.getTableElement(1);
            if (getSubTableRoot(row).getChildCount() == 0) {
                getSubTableRoot(row).setNodes(ConfigUtils.createNewRowDataBean(sub, null, getInitRowCount(sub), businessBean));
            }
        }
        return rows;
    }

    private int getInitRowCount(TableElement tableElement) {
        InitRowsType way = tableElement.getInitRowsWay();
        if (way == null) {
            return 0;
        }
        switch (way) {
            case PORTCOUNT: {
                // a row per port of the page's board type (as the modules' DefaultBizController counts them)
                List<BoardViewBean> views = new ArrayList<BoardViewBean>();
                Lookup.getDefault().lookup(IDataModel.class).getBoardViews(businessBean.getBoardType(), views);
                return views.isEmpty() ? 0 : views.get(0).getPortBeans().size();
            }
            case MAXROWCOUNT:
                return tableElement.getMaxrows();
            case ONEROW:
            case CICLE:
                return 1;
            case TWOROW:
                return 2;
            case THREEROW:
                return 3;
            default:
                return 0;
        }
    }

    /** True when the page has two tables and the second hangs under the rows of the first. */
    public boolean isRelatedTable(PageElement element) {
        List<TableElement> tables = element.getTableElements();
        if (tables.size() != 2) {
            return false;
        }
        List<Integer> related = tables.get(0).getRelatedTables();
        return related != null && related.contains(tables.get(1).getIndex());
    }

    /** The sub-table node of a main row, created (after its row-count node) when missing. */
    public NodeDataBean getSubTableRoot(NodeDataBean rowNode) {
        NodeDataBean tableNode = rowNode.getFirstLoopNode();
        if (tableNode == null) {
            rowNode.addNode(new NodeDataBean(Integer.valueOf(0), 2));
            tableNode = new NodeDataBean(null, 5);
            rowNode.addNode(tableNode);
        }
        return tableNode;
    }

    public ErrorCode readDatabaseConfiguration(ClientInfoBean clientInfo, PageDataBean pageData) {
        ErrorCode code = businessHelper.readDatabaseConfiguration(clientInfo, businessBean, pageData);
        initConfigData(pageData, pageElement, businessBean);
        return code;
    }

    public ErrorCode writeDatabaseConfiguration(ClientInfoBean clientInfo, PageDataBean pageData) {
        return businessHelper.writeDatabaseConfiguration(clientInfo, businessBean, pageData);
    }

    public ErrorCode readDeviceConfiguration(ClientInfoBean clientInfo, PageDataBean pageData, boolean isWriteUpdate,
            ConfigErrorMessage errorMessage) {
        return readDeviceConfiguration(pageData, pageElement, clientInfo, isWriteUpdate, errorMessage);
    }

    /** Reads the page from the device (the form controllers of their own device commands override). */
    public ErrorCode readDeviceConfiguration(PageDataBean pageData, PageElement pageElement, ClientInfoBean clientInfo,
            boolean isWriteUpdate, ConfigErrorMessage errorMessage) {
        ErrorCode code = businessHelper.readDeviceConfiguration(clientInfo, businessBean, pageData, isWriteUpdate, errorMessage);
        initConfigData(pageData, pageElement, businessBean);
        return code;
    }

    public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfo, PageDataBean pageData,
            ConfigErrorMessage errorMessage) {
        return businessHelper.writeDeviceConfiguration(clientInfo, businessBean, pageData, errorMessage);
    }

    /** Creates the rows of pageData on the device (the business is a SWITCH_CREATE page). */
    public ErrorCode createOnDevice(ClientInfoBean clientInfo, PageDataBean pageData, ConfigErrorMessage errorMessage) {
        return businessHelper.writeDeviceConfiguration(clientInfo, businessBean, pageData, errorMessage);
    }

    public ErrorCode deleteDevice(ClientInfoBean clientInfo, PageDataBean pageData, ConfigErrorMessage errorMessage) {
        return businessHelper.deleteDeviceConfiguration(clientInfo, businessBean, pageData, errorMessage);
    }

    /** Deletes the given rows (already picked into pageData) from the device. */
    protected ErrorCode deleteDevice(ClientInfoBean clientInfo, PageDataBean pageData, int[] rowIndexs,
            ConfigErrorMessage errorMessage) {
        return deleteDevice(clientInfo, pageData, errorMessage);
    }

    /** Reads the page for another object (pageData) and binds the handles to it. */
    public ErrorCode initDeviceConfiguration(PageDataBean pageData, PageElement element, ClientInfoBean clientInfo,
            ConfigErrorMessage errorMessage) {
        ErrorCode code = businessHelper.initDeviceConfiguration(clientInfo, businessBean, pageData, errorMessage);
        initConfigData(pageData, element, businessBean);
        return code;
    }

    /** Turns a device payload into page data. */
    public ErrorCode initConvertPB(PageDataBean pageData, byte[] payload) {
        ErrorCode code = businessHelper.convertPayload2PageData(businessBean.getNeType(), businessBean.getConfigID(),
                payload, pageData);
        initConfigData(pageData, pageElement, businessBean);
        return code;
    }
}
