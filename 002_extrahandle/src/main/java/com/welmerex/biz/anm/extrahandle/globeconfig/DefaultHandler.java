/*
 * Turns a configuration page's table data into editable grid state and checks it again before it
 * is sent; subclasses put their per-cell logic in the change and afterEdit hooks. Each table's
 * data is a tree: a root node whose children are rows, whose children are cells, and a row of the
 * first table may carry a second-level table under it. updateData passes over every cell through
 * change, then through afterEdit, then renumbers sequence columns with initSn; beforeSend passes
 * over every cell through afterEdit again and stops at the first false. The isUpdateDate and
 * isBeforeSend flags are set only for the length of those two passes, and errorInfo is cleared
 * after each hook call. The remaining helpers add or delete rows, build select item lists, set
 * column ranges from the port counts of the board found in the network element's tree, and read
 * cell values as typed numbers.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.welmerex.interfaces.core.ShelfConfigBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.TimeCellModel;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;

import org.openide.util.Lookup;

/**
 * Abstract base for page handlers. In this class the hooks (change, showTableStyle, showTableData)
 * do nothing and afterEdit and beforeEdit always return true, so a subclass adds its behaviour by
 * overriding them.
 */
public abstract class DefaultHandler extends AbstractExtraHandle {

    public static final int AN5006_04F2 = 0x821;

    /**
     * Index of the second table. When the page has a related pair of tables, initSn gives this
     * table a new root for each master row.
     */
    public static final int TABLE_INDEX1 = 1;

    /**
     * Index of the first table. The second-level table helpers (getSecondTableNode,
     * getSecondNodeBean) start from its rows.
     */
    public static final int TABLE_INDEX0 = 0;

    /**
     * Returns true for every configuration type except GENERAL_CONFIG.
     */
    public boolean isGobleConfig() {
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }
        return false;
    }

    /**
     * A page counts as related only when it has exactly two tables and the first table's
     * related-table list holds the second table's index. Any other table count returns false, even
     * if relations are declared.
     */
    public boolean isRelatedTable() {
        List<TableElement> list = getPageElement().getTableElements();
        if (list.size() == 2) {
            TableElement master = list.get(0);
            TableElement child = list.get(1);
            List<Integer> childTables = master.getRelatedTables();
            if (childTables != null && childTables.contains(child.getIndex())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 用数据生成界面.
     */
    @Override
    public boolean updateData() {
        // Stays true for the whole rebuild, so overridden hooks can tell that they are running in
        // a bulk refresh and not in a user edit.
        setIsUpdateDate(true);
        try {

            PageDataBean pageDataBean = configuration.getPageData();

            // The row count comes from the static TableDataBean overload and the column count from
            // getTableColCount. A table whose root node is missing therefore has zero rows and is
            // skipped.
            for (int i = 0; i < pageDataBean.getTableSize(); i++) {
                TableDataBean tableDataBean = pageDataBean.getTableData(i);
                for (int k = 0; k < getTableRowCount(tableDataBean); k++) {
                    for (int j = 0; j < getTableColCount(i); j++) {
                        change(i, k, j);
                    }
                }
            }
            // After the raw change pass, each cell is visited again through afterEdit. In this
            // class that runs change a second time and clears errorInfo; subclasses may add checks
            // here.
            changeAll();
            // Renumbering runs last, after the change passes, so sequence columns reflect the
            // final row counts.
            initSn();
            validate();
        } catch (Exception e) {
            // Any exception stops the pass at the failing cell and is only printed. The flag below
            // is still cleared and the method still returns true.
            e.printStackTrace();
        }
        setIsUpdateDate(false);
        return true;
    }

    /**
     * For each empty cell in a column with a select editor, if any item's value parses to the top-bit
     * value of the field's byte width, the cell is set to that value. Items that are null, not
     * SelectItem, without a value or not an integer are skipped, and non-select columns are left
     * alone.
     */
    public void changeNull() {
        for (int i = 0; i < getPageData().getTableSize(); i++) {
            TableDataBean tableDataBean = getPageData().getTableData(i);
            for (int j = 0; j < getTableRowCount(tableDataBean); j++) {
                for (int k = 0; k < getTableColCount(i); k++) {
                    FieldElement fieldElement = getFieldElement(i, k);

                    NodeDataBean nodeDataBean = getNodeDataBean(i, j, k);
                    int dataLength = fieldElement.getDataLength();
                    // The top bit for the field's byte width. A width of 1 gives 1 << 7 = 128 and
                    // a width of 2 gives 1 << 15 = 32768. A width of 4 gives 1 << 31, which
                    // overflows int to Integer.MIN_VALUE.
                    int maxValue = (1 << (dataLength * 8 - 1));
                    AbstractCellModel cell = fieldElement.getCellModel();
                    if (cell == null || !(cell instanceof SelectCellModel)) {
                        continue;
                    }
                    SelectCellModel selectCellModel = (SelectCellModel) cell;
                    List<Serializable> items = selectCellModel.getItems();
                    if (items == null) {
                        continue;
                    }
                    for (Object object : items) {
                        if (object == null || !(object instanceof SelectItem)) {
                            continue;
                        }
                        SelectItem item = (SelectItem) object;
                        if (item.getValue() == null) {
                            continue;
                        }
                        int value = 0;
                        try {
                            value = Integer.parseInt(item.getValue().toString());
                        } catch (Exception e) {
                            continue;
                        }
                        // An empty cell takes that item (the unknown state).
                        if (value == maxValue && nodeDataBean.getValue() == null) {
                            nodeDataBean.setValue(maxValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs afterEdit on every cell of one table, in row-major order, using the superclass's row
     * count for that table index.
     */
    public void changeAll(int table) {
        for (int row = 0; row < getTableRowCount(table); row++) {
            for (int col = 0; col < getTableColCount(table); col++) {

                afterEdit(table, row, col);
            }
        }
    }

    /**
     * 改变所有表中的数据.
     */
    public void changeAll() {
        // Without page data there is nothing to walk. Every table of the page is then visited in
        // the same row-major order as changeAll(int).
        if (getPageData() == null) {
            return;
        }
        for (int table = 0; table < getPageData().getTableSize(); table++) {
            for (int row = 0; row < getTableRowCount(table); row++) {
                for (int col = 0; col < getTableColCount(table); col++) {

                    afterEdit(table, row, col);
                }

            }
        }
    }

    /**
     * 设置行编辑的状态.
     *
     * @param table 表
     * @param row 行
     * @param isEditAble boolean
     */
    @Override
    protected void setRowEditable(int table, int row, boolean isEditAble) {
        // Table indexes past the page's table count are ignored without any error.
        if (table >= getPageElement().getTableSize()) {
            return;
        }
        TableElement tableElement = getPageElement().getTableElement(table);
        // Columns are counted from the table's field elements. A cell missing from a short row,
        // for which getNodeDataBean returns null, is skipped.
        for (int i = 0; i < tableElement.getFieldElements().size(); i++) {
            NodeDataBean nodeDataBean = getNodeDataBean(table, row, i);
            if (nodeDataBean != null) {
                nodeDataBean.setEditable(isEditAble);
            }
        }
    }

    /**
     * * 根据设备类型， 配置类型获取模板列表.
     *
     * @param neType 设备类型
     * @param configId 模板类型
     * @param globalTemplateBeans 传入 模板列表
     * @return 状态
     */
    public ErrorCode getTempl(int neType, int configId, List<GlobalTemplateBean> globalTemplateBeans) {
        try {

            // The template helper comes from the global Lookup. The query asks for templates
            // matching both the device type and the template type.
            IGlobalTemplateHelper iGlobalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
            GlobalTemplateQueryConditionBean globalTemplateQueryConditionBean = new GlobalTemplateQueryConditionBean();
            globalTemplateQueryConditionBean.setDeviceType(neType);
            globalTemplateQueryConditionBean.setTemplateType(configId);
            globalTemplateQueryConditionBean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
            // The helper fills the caller's globalTemplateBeans list and returns its status code,
            // which is passed straight back.
            return iGlobalTemplateHelper.getGlobalTemplate(
                    ClientInfoFactory.create(0), globalTemplateQueryConditionBean, globalTemplateBeans);
        } catch (UnsupportedEncodingException ex) {
            LogUtil.error(ex);
        } catch (InvalidProtocolBufferException ex) {
            LogUtil.error(ex);
        } catch (GlobalTemplateErrException ex) {
            LogUtil.error(ex);
        }
        // Reached only after one of the three caught exceptions has been logged. Callers must
        // expect a null ErrorCode here as well as the helper's own codes.
        return null;
    }

    public void reSetSlot(int no) {
        // The argument is used as a column index into row 0 of the first table.
        NodeDataBean slotBean = getNodeDataBean(TABLE_INDEX0, 0, no);

        if (slotBean == null) {

            // If row 0 has no cell at that column, one blank row is appended to the first table
            // and initQueryObjectData is asked to fill column no. When the cell already exists,
            // nothing changes.
            this.addFokeRows(TABLE_INDEX0, 1);

            slotBean = getNodeDataBean(TABLE_INDEX0, 0, no);
            initQueryObjectData(no, -1, -1);
        }
    }

    protected boolean isTelValidate(String tel) {
        // Accepts every string in this class; subclasses can replace the check.
        return true;
    }

    protected boolean isStringUnique(int table, int row, int col, List<String> errorInfo) {

        NodeDataBean nodeDataBean = getNodeDataBean(table, row, col);
        // Only String values take part. A cell holding a number or null reads as null here and
        // never counts as a duplicate.
        String value = getNodeStringValue(nodeDataBean);

        for (int i = 0; i < getTableRowCount(table); i++) {
            if (i == row) {
                continue;
            }
            NodeDataBean nodeDataBean1 = getNodeDataBean(table, i, col);
            String v1 = getNodeStringValue(nodeDataBean1);
            // The first other row with an equal string adds one localized message and ends the
            // scan. Rows after it are not checked.
            if (v1 != null && value != null && value.equals(v1)) {
                errorInfo.add(ResourceManager.getBundle(DefaultHandler.class).getString("valueExistPleaseReAssgin"));
                return false;
            }
        }
        return true;
    }

    protected boolean isLongUnique(int table, int row, int col, List<String> errorInfo, List<Integer> list, String message) {

        NodeDataBean nodeDataBean = getNodeDataBean(table, row, col);
        long value = getNodeLongValue(nodeDataBean);

        // Only values that appear in the given list are checked. Values are narrowed to int before
        // the lookup, and cells that are not Long or Integer read as 0.
        if (!list.contains((int) value)) {
            return true;
        }

        // Every row is counted, the edited row included, so this allows at most one row per table
        // to hold any value from the list, not one row per value. With list {1, 2} and rows
        // holding 1, 3, 2, the first row is recorded and the third row adds the message.
        Set<Long> list1 = new HashSet<Long>();
        for (int i = 0; i < getTableRowCount(table); i++) {
            NodeDataBean nodeDataBean1 = getNodeDataBean(table, i, col);
            if (nodeDataBean1 != null && nodeDataBean1.getValue() != null) {
                long v1 = getNodeLongValue(nodeDataBean1);
                if (list.contains((int) v1)) {
                    if (!list1.isEmpty()) {
                        errorInfo.add(message);
                        return false;
                    }
                    list1.add(v1);
                }
            }
        }
        return true;
    }

    @Override
    public boolean afterAddNewRows(int table, int rowCount) {
        // New rows get sequence numbers straight away, so the row-number column always matches the
        // current row count.
        initSn();
        return true;
    }

    protected void initSn() {
        PageElement pageElements = configuration.getPageElement();
        PageDataBean pageDataBean = configuration.getPageData();

        /**
         * 第 table 实际 表
         * 第 i 表内的列数
         *
         * 扫描所有表
         * 扫描所有表的列,
         * 找到 显示行相号的 field的列
         * 设置其值为行数
         */
        for (int table = 0; table < pageElements.getTableElements().size(); table++) {

            TableElement tableElement = pageElements.getTableElements().get(table);

            for (int i = 0; i < tableElement.getFieldElements().size(); i++) {
                FieldElement fieldElement = tableElement.getFieldElements().get(i);
                // A display type of 1 marks a column that shows the row's position; each of its
                // cells is set to row + 1.
                if (fieldElement.getDisplayType() == 1) {

                    // The related test here is the PageElement's own isRelatedTable, not the
                    // method in this class.
                    if (getPageElement().isRelatedTable() && table == TABLE_INDEX1) {
                        TableDataBean tableDataBean = pageDataBean.getTableData(TABLE_INDEX0);

                        int rowCount = getTableRowCount(tableDataBean);
                        for (int j = 0; j < rowCount; j++) {
                            // The second table has one child table per master row, reached through
                            // that row's first loop node. Each one in turn becomes the page data's
                            // second-table root and is numbered from 1.
                            NodeDataBean nodeDataBean0 = tableDataBean.getNodeData();
                            NodeDataBean nodeDataBean2 = nodeDataBean0.getChildAt(j);
                            NodeDataBean nodeDataBean3 = nodeDataBean2.getFirstLoopNode();
                            if (nodeDataBean3 != null) {
                                // This replaces the second table's root in the shared page data.
                                // After the loop it points at the child table of the last master
                                // row that had one.
                                getPageData().getTableData(1).setNodeData(nodeDataBean3);
                                TableDataBean tableDataBean1 = pageDataBean.getTableData(table);

                                for (int row = 0; row < getTableRowCount(tableDataBean1); row++) {
                                    NodeDataBean nodeDataBean = getNodeDataBean(table, row, i);
                                    nodeDataBean.setValue(row + 1);
                                }
                            }
                        }
                    } else {
                        // Tables that are not the child of a related pair are numbered straight
                        // through: rows 0, 1 and 2 get 1, 2 and 3.
                        TableDataBean tableDataBean1 = pageDataBean.getTableData(table);
                        for (int row = 0; row < getTableRowCount(tableDataBean1); row++) {
                            NodeDataBean nodeDataBean = getNodeDataBean(table, row, i);
                            nodeDataBean.setValue(row + 1);
                        }
                    }

                }
            }

        }
    }

    protected int getTableColCount(int table) {
        PageElement pageElements = configuration.getPageElement();

        List<TableElement> tableElements = pageElements.getTableElements();
        // Any failure, such as a table index past the list or a null field list, gives 0, so
        // callers' column loops simply run no times.
        try {
            return tableElements.get(table).getFieldElements().size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * OK点击时验证.
     */
    @Override
    public boolean beforeSend(boolean needTransport, int[] ids) {
        // Set while the pre-send pass runs. Every return path below clears it.
        setIsBeforeSend(true);
        if (getPageData() == null) {
            setIsBeforeSend(false);;
            return true;
        }
        for (int table = 0; table < getPageData().getTableSize(); table++) {
            for (int row = 0; row < getTableRowCount(table); row++) {
                for (int col = 0; col < getTableColCount(table); col++) {
                    // afterEdit in this class always returns true, so send is blocked only by a
                    // subclass override that returns false. The first false stops the scan, and
                    // later cells are not visited.
                    if (!afterEdit(table, row, col)) {
                        setIsBeforeSend(false);;
                        return false;
                    }
                }

            }
        }
        setIsBeforeSend(false);;
        return true;
    }

    /**
     * Parses up to six '-'-separated hex groups. "00-1A-2B" gives {0x00, 0x1A, 0x2B, 0, 0, 0}.
     * Missing groups become 0 and groups after the sixth are ignored. A group that is not hex
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static byte[] macToBytes(String mac) {
        byte[] result = new byte[6];

        String slipt[] = mac.split("-");
        for (int i = 0; i < result.length; i++) {
            if (i < slipt.length) {
                // The narrowing cast keeps the low 8 bits, so "FF" parses to 255 and is stored as
                // (byte) -1.
                result[i] = (byte) Integer.parseInt(slipt[i], 16);
            } else {
                result[i] = 0;
            }
        }
        return result;
    }

    protected void initOnu(int tableIndexSlot, int slotNo, int tableIndexPon, int ponNo, int tableIndexOnu, int onuNo, int table, int portNo) {

        // The first table is emptied before the list is read, so an empty or null ONU list leaves
        // that table with no rows.
        getNodeDataBean(TABLE_INDEX0).setNodes(new ArrayList<NodeDataBean>());
        List<Integer[]> list = business.getOnuList();

        if (ArrayUtils.isNullOrEmpty(list)) {
            return;
        }

        for (Integer[] integers : list) {
            ArrayUtils.printArray(ArrayUtils.toPrimitive(integers));
        }

        // One row per ONU entry. Each entry's elements 0, 1 and 2 are written as Long into the
        // slot, PON and ONU columns. Any element the array lacks leaves its cell empty.
        initNewRows(list.size());

        for (int row = 0; row < list.size(); row++) {

            Integer[] arr = list.get(row);

            TableElement tableElement = getPageElement().getTableElement(TABLE_INDEX0);

            List<FieldElement> fieldElements = tableElement.getFieldElements();

            for (int col = 0; col < fieldElements.size(); col++) {
                // The column loop is bounded by the first table's field count. So the slot, PON
                // and ONU columns must be below that count even when they live in another table.
                if (col == slotNo) {
                    if (arr.length >= 1) {
                        NodeDataBean node = getNodeDataBean(tableIndexSlot, row, col);
                        Object value = new Long(arr[0]);
                        node.setValue(value);
                    }
                }
                if (col == ponNo) {
                    if (arr.length >= 2) {
                        NodeDataBean node = getNodeDataBean(tableIndexPon, row, ponNo);
                        Object value = new Long(arr[1]);
                        node.setValue(value);
                    }
                }
                if (col == onuNo) {
                    if (arr.length >= 3) {
                        NodeDataBean node = getNodeDataBean(tableIndexOnu, row, onuNo);
                        Object value = new Long(arr[2]);
                        node.setValue(value);
                    }
                }
            }
        }
    }

    protected void initSlotPonInSingleTable(int slotNo,
            int slotCol, int ponCol) {
        // The board is looked up by slot number in the network element tree. If none is found, the
        // table keeps its current rows.
        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();
        int ponNum = getPonLimit(boardType);
        // The table is rebuilt with one row per port of the board type. A board type with no known
        // ports leaves it empty.
        clearTable(TABLE_INDEX0);
        addFokeRows(TABLE_INDEX0, ponNum);
        // Each row gets the same slot number and a 1-based port number: for a 4-port board, rows 0
        // to 3 get ports 1 to 4.
        for (int i = 0; i < ponNum; i++) {
            TableElement tableElement = getPageElement().getTableElement(0);
            List<FieldElement> fieldElements = tableElement.getFieldElements();

            for (int col = 0; col < fieldElements.size(); col++) {
                if (col == slotCol) {
                    NodeDataBean node = getNodeDataBean(0, i, slotCol);
                    node.setValue(slotNo);
                }
                if (col == ponCol) {

                    NodeDataBean node = getNodeDataBean(0, i, ponCol);
                    node.setValue(i + 1);
                }
            }
        }
    }

    /**
     * Works like initSlotPonInSingleTable on the given table, but fills only the port column with
     * 1..port count and leaves any slot column empty.
     */
    protected void initPon(int slotNo, int tableIndexPon, int ponCol) {
        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();
        int ponNum = getPonLimit(boardType);
        clearTable(tableIndexPon);
        addFokeRows(tableIndexPon, ponNum);
        for (int i = 0; i < ponNum; i++) {
            TableElement tableElement = getPageElement().getTableElement(tableIndexPon);
            List<FieldElement> fieldElements = tableElement.getFieldElements();

            for (int col = 0; col < fieldElements.size(); col++) {
                if (col == ponCol) {

                    NodeDataBean node = getNodeDataBean(tableIndexPon, i, ponCol);
                    node.setValue(i + 1);
                }
            }
        }
    }

    /**
     * Tops the table up to at least the given row count and never removes rows. With 2 existing
     * rows and rows = 5, three blank rows are appended; with 6 existing rows nothing changes.
     */
    public void makeSureRowsAfterUpdateData(int tableIndex, int rows) {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableDataBean.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        if (rowNodes == null) {
            rowNodes = new ArrayList<NodeDataBean>();
            root.setNodes(rowNodes);
        }

        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> elements = tableElement.getFieldElements();

        for (int i = 0; i < rows; i++) {

            if (rowNodes.size() >= rows) {
                return;
            }
            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (FieldElement element : elements) {

                // Each new cell starts with a null value. Its type code is the ordinal of the
                // field's data style, so cells line up with the table's field order.
                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
    }

    protected void deleteAllRows(int tableIndex) {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableDataBean.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        // Leaves the root with an empty row list in both branches, creating one when it was
        // missing.
        if (rowNodes == null) {
            rowNodes = new ArrayList<NodeDataBean>();
            root.setNodes(rowNodes);
        } else {
            rowNodes.clear();
        }
    }

    /**
     * 无生成添加行.
     *
     * @param tableIndex 表
     * @param rows 行数
     */
    protected void addFokeRows(int tableIndex, int rows) {

        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableDataBean.getNodeData();
        // A missing root is ignored. Unlike addRows, this method does not create the row list, so
        // the root must already hold one, as clearTable and deleteAllRows leave it.
        if (root == null) {
            return;
        }
        List<NodeDataBean> rowNodes = root.getNodes();

        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> elements = tableElement.getFieldElements();

        for (int i = 0; i < rows; i++) {

            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (FieldElement element : elements) {
                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
    }


    protected void clearTable(int tableIndex) {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableDataBean.getNodeData();
        // Replaces the row list with a new empty one, so any list the caller held from before no
        // longer belongs to the table. The table's root must be non-null.
        root.setNodes(new LinkedList());
    }

    protected void clear(NodeDataBean nodeDataBean) {
        nodeDataBean.setNodes(new LinkedList());
    }

    /**
     * 得到二级表的节点.
     *
     * @param firstRow 一级表的行
     * @return 二级表的节点
     */
    protected NodeDataBean getSecondTableNode(int firstRow) {
        // Takes row firstRow of the first table. Its first loop node is the root of that row's
        // second-level table, or null when it has none.
        NodeDataBean tabeNodeData = getNodeDataBean(0);
        if (tabeNodeData == null) {
            return null;
        }
        NodeDataBean rowNode = tabeNodeData.getChildAt(firstRow);
        tabeNodeData = rowNode.getFirstLoopNode();
        return tabeNodeData;
    }

    /**
     * 得到二级表的行.
     *
     * @param rootNode 二级表的根节点
     * @return 二级表的行
     */
    protected int getSecondTableRowCount(NodeDataBean rootNode) {
        if (rootNode == null) {
            return 0;
        }
        return rootNode.getChildCount();
    }

    /**
     * Appends blank rows under any root node, such as a second-level table root, using the field
     * layout of table tableIndex. A missing row list is created first.
     */
    protected void addRows(NodeDataBean nodeDataBean, int tableIndex, int rows) {
        List<NodeDataBean> rowNodes = nodeDataBean.getNodes();
        if (rowNodes == null) {
            rowNodes = new ArrayList<NodeDataBean>();
            nodeDataBean.setNodes(rowNodes);
        }

        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> elements = tableElement.getFieldElements();

        for (int i = 0; i < rows; i++) {

            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (FieldElement element : elements) {

                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
    }

    /**
     * Same row building as addRows, but a null root is ignored instead of failing.
     */
    protected void addInitRows(NodeDataBean rootNode, int rows, int tableIndex) {
        if (rootNode == null) {
            return;
        }

        List<NodeDataBean> rowNodes = rootNode.getNodes();
        if (rowNodes == null) {
            rowNodes = new ArrayList<NodeDataBean>();
            rootNode.setNodes(rowNodes);
        }

        TableElement tableElement = getPageElement().getTableElement(tableIndex);
        List<FieldElement> elements = tableElement.getFieldElements();

        for (int i = 0; i < rows; i++) {

            List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
            for (FieldElement element : elements) {

                columnNodes.add(new NodeDataBean(null, element.getDataStyle().ordinal()));
            }
            NodeDataBean rowNode = new NodeDataBean();
            rowNode.setNodes(columnNodes);
            rowNodes.add(rowNode);
        }
    }

    /**
     * 删除指定的行.
     *
     * @param rootNode 根行
     * @param rowIndexArr 要删除的行
     */
    protected void deleteRows(NodeDataBean rootNode, int[] rowIndexArr) {

        if (rootNode == null) {
            return;
        }

        List<NodeDataBean> rowNodes = rootNode.getNodes();
        if (rowNodes == null) {
            return;
        }

        // Sorts the caller's array in place. Removing in ascending order lets each later index be
        // shifted down by the number already removed: [4, 1] becomes [1, 4], so index 1 is removed
        // and then index 3, which was row 4.
        Arrays.sort(rowIndexArr);

        int deleteCount = 0;
        for (int i = 0; i < rowIndexArr.length; i++) {
            // Indexes must be distinct and within the row list, since List.remove throws for an
            // index outside it.
            rowNodes.remove(rowIndexArr[i] - deleteCount);
            deleteCount++;
        }
    }

    protected void deleteRow(int tableIndex, int rowIndex) {
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex);
        NodeDataBean root = tableDataBean.getNodeData();
        List<NodeDataBean> rowNodes = root.getNodes();
        if (rowNodes == null) {
            return;
        }
        // Out-of-range indexes are ignored, so a stale selection removes nothing.
        if (rowIndex < rowNodes.size() && rowIndex >= 0) {
            rowNodes.remove(rowIndex);
        }
    }

    /**
     * 保留指定的行,删除其余的行.
     *
     * @param rootNode 删除的节点
     * @param leftRows 保留的行
     */
    protected void deleteToRows(NodeDataBean rootNode, int[] leftRows) {
        if (rootNode == null) {
            return;
        }

        List<NodeDataBean> rowNodes = rootNode.getNodes();
        if (rowNodes == null || leftRows == null) {
            return;
        }
        // The rows to delete are all current indexes minus the ones to keep. With 5 rows and
        // leftRows {0, 3}, rows 1, 2 and 4 are removed. Indexes to keep that do not exist are
        // ignored.
        Set<Integer> set = new HashSet<Integer>();
        for (int i = 0; i < rowNodes.size(); i++) {
            set.add(i);
        }
        for (int leftRow : leftRows) {
            set.remove(leftRow);
        }

        // The set's order does not matter, because deleteRows sorts the indexes before removing.
        int[] removeRows = ArrayUtils.toArray(set);
        deleteRows(rootNode, removeRows);
    }

    /**
     * 设置table的样式.
     */
    public void showTableStyle(PageElement pageElem) {
    }

    /**
     * 校验配置id是否匹配.
     */
    public void validate() {

        int myConfigId = getConfigId();
        int[] myConfigIdArr = getConfigIds();
        Arrays.sort(myConfigIdArr);
        int otherId = business.getConfigID();
        boolean match = (myConfigId == otherId) || (Arrays.binarySearch(myConfigIdArr, otherId) >= 0);

    }

    public void showTableData() {
    }

    /**
     * 用数据生成界面.
     */
    public void showTableData(PageDataBean business) {
    }

    private static String getDataType(int type) {
        if (type == 1) {
            return "IVALUE";
        } else if (type == 2) {
            return "UIVALUE";
        } else if (type == 3) {
            return "FVALUE";
        } else if (type == 4) {
            return "STRVALUE";
        } else if (type == 5) {
            return "NODE";
        }
        return ResourceManager.getMessage(DefaultHandler.class, "DefaultHandle.table_item") + type;
    }

    /**
     * Table, row and column are shown 1-based.
     */
    protected String getLocationStr(int table, int row, int col) {
        return baseBundle.getString("DefaultHandle.item") + (table + 1) + baseBundle.getString("DefaultHandle.table") + baseBundle.getString("the") + baseBundle.getString("DefaultHandle.item") + (row + 1) + baseBundle.getString("DefaultHandle.row") + baseBundle.getString("the") + baseBundle.getString("DefaultHandle.item") + (col + 1) + baseBundle.getString("DefaultHandle.column") + baseBundle.getString("the"); //第x表第x行第x列
    }

    /**
     * 编辑后处理.
     */
    @Override
    public boolean afterEdit(int table, int row, int col) {

        // Recomputes the edited cell, then clears errorInfo, so messages left over from an earlier
        // edit are dropped.
        change(table, row, col);

        resetErrorInfo();
        return true;
    }

    /**
     * 监听某个表的编辑监听.
     *
     * @param table 表索引
     * @param row 行索引
     * @param col 列索引
     * @return 是否允许编辑
     */
    @Override
    public boolean beforeEdit(int table, int row, int col) {
        // Runs the same change and error reset as afterEdit before a cell opens for editing, and
        // never refuses the edit.
        change(table, row, col);
        resetErrorInfo();
        return true;
    }

    public boolean isNullOrEmpty(NodeDataBean bean) {
        // Only a missing bean or a null value count; an empty String value counts as present.
        if (bean == null || bean.getValue() == null) {
            return true;
        }
        return false;
    }

    public String getNullString(int x, int y) {
        FieldElement fieldElement = getFieldElement(x, y);
        if (fieldElement == null) {
            return "";
        }

        // Gives the field's display name followed by the localized "is null" text. If the field is
        // missing, the result is an empty string, not a message.
        return fieldElement.getName() + baseBundle.getString("isNull");
    }

    /**
     * 监听某个监听后产生作用.
     *
     * @param table 表索引
     * @param row 行索引
     * @param col 列索引
     */
    protected void change(int table, int row, int col) {
    }
    
    /**
     * Number formatter reused by getFormatValue, which changes its fraction digits on each call.
     */
    private DecimalFormat format;

    public DefaultHandler() {
        // Root-locale symbols always give '.' as the decimal separator, so Double.valueOf can
        // parse the formatted text whatever the default locale is.
        format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ROOT));
    }

    /**
     * 得到显示的值.
     *
     * @param table 表索引
     * @param row 行索引
     * @param col 列索引
     * @return 显示的Object
     */
    protected Object getRenderValue(int table, int row, int col) {
        // Returns the cell node itself, not its value; overrides decide what to display.
        return getNodeDataBean(table, row, col);
    }

    /**
     * Rounds through text using DecimalFormat's default HALF_EVEN mode: 1.25 with count 1 formats
     * as "1.2" and returns 1.2.
     */
    protected double getFormatValue(double value, int count) {
        format.setMinimumFractionDigits(count);
        format.setMaximumFractionDigits(count);
        return Double.valueOf(format.format(value));

    }

    /**
     * 设置列的正则表达式.
     *
     */
    protected void setRegex(int table, int col, String regex) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);
        fieldElement.setRegularExpression(regex);
    }

    /**
     * 设置列是否可编辑.
     *
     * @param table 表索引
     * @param col 列索引
     */
    protected void setEditable(int table, int col, boolean isEditable) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);
        // Changes the column definition (the field element), while the overload with a row changes
        // the cell's own attribute.
        fieldElement.setEditable(isEditable);
    }

    protected void setUnique(int table, int col, boolean isUnique) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);
        fieldElement.setUnique(isUnique);
    }

    protected void setEditable(int table, int row, int col, boolean isEditable) {
        NodeDataBean nodeDataBean = getNodeDataBean(table, row, col);
        if (nodeDataBean == null || nodeDataBean.getAtrribute() == null) {
            return;
        }
        // Cell-level setting. A missing cell or attribute is ignored.
        nodeDataBean.getAtrribute().setEditable(isEditable);
    }

    protected void setEditable(NodeDataBean nodeDataBean, boolean isEditable) {
        // Requires the node and its attribute to be non-null; there is no check here.
        nodeDataBean.getAtrribute().setEditable(isEditable);
    }

    protected void setVisiable(int table, int col, boolean isShow) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);
        // The field stores hidden and not shown, so the flag is inverted.
        fieldElement.setHide(!isShow);
    }

    protected void setSelectPair(int table, int col, List<SelectItem> itemPair) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);

        // The caller's items are copied into a new list before use, so later changes to itemPair
        // do not affect the column.
        List<SelectItem> items = new ArrayList<SelectItem>();
        items.addAll(itemPair);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Applies only if the column already uses a select editor; for any other editor the items
        // are dropped without error.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        }
    }

    protected void selectFirstValue(int table, int row, int col) {
        NodeDataBean nodeDataBean = getNodeDataBean(table, row, col);

        // Reads the cell's own editor, not the column's, so this works after setCellSelectPair has
        // given a cell its own list.
        AbstractCellModel cellModel = nodeDataBean.getAtrribute().getCellModel();

        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            if (ArrayUtils.isNullOrEmpty(selectCellModel.getItems())) {
                return;
            }
            // The first item is cast to SelectItem and its value becomes the cell's value. An
            // empty or null list leaves the cell as it is.
            Object firstValue = ((SelectItem) selectCellModel.getItems().get(0)).getValue();
            getNodeDataBean(table, row, col).setValue(firstValue);
        }
    }

    protected void setDialogModel(int table, int col,
            DialogCellModel dialogCellModel) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);
        // Column-level editor; the overload with a row sets one cell's editor and ignores cells
        // without an attribute.
        fieldElement.setCellModel(dialogCellModel);
    }

    protected void setDialogModel(int table, int row, int col,
            DialogCellModel dialogCellModel) {
        NodeDataBean nodeDataBean = getNodeDataBean(table, row, col);
        if (nodeDataBean == null || nodeDataBean.getAtrribute() == null) {
            return;
        }
        nodeDataBean.getAtrribute().setCellModel(dialogCellModel);
    }

    protected void setSelectPair(int table, int col, Object defualtValue, List<SelectItem> itemPair) {
        setSelectPair(table, col, itemPair);
        // Called with a List as the last argument, this overload is chosen over the varargs one
        // because Java tries fixed-arity methods first.
        setDefaultValue(table, col, defualtValue);
    }

    protected void setDefaultValue(int table, int col, Object defualtValue) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);
        fieldElement.setDefaultValue(defualtValue);
    }

    protected void setSelectPair(int table, int col, Object... nameValuePair) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);

        List<SelectItem> items = new ArrayList<SelectItem>();
        // Arguments are read as name, value pairs and each name is converted with toString. ("On",
        // 1, "Off", 0) gives two items, and an odd trailing argument is ignored.
        for (int i = 0; i < nameValuePair.length / 2; i++) {

            Object name = nameValuePair[2 * i];
            Object value = nameValuePair[2 * i + 1];
            items.add(new SelectItem(name.toString(), value));
        }
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        }
    }

    protected void setCellSelectPair(int table, int row, int col, Object... nameValuePair) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (int i = 0; i < nameValuePair.length / 2; i++) {

            Object name = nameValuePair[2 * i];
            Object value = nameValuePair[2 * i + 1];
            items.add(new SelectItem(name.toString(), value));

        }
        NodeDataBean nodeDataBean = getNodeDataBean(table, row, col);
        if (nodeDataBean == null || nodeDataBean.getAtrribute() == null) {
            return;
        }
        AbstractCellModel cellModel = nodeDataBean.getAtrribute().getCellModel();

        // A cell without an editor gets a new select editor holding the items. A cell with a
        // select editor has its items replaced, and a cell with any other editor is left
        // unchanged.
        if (cellModel == null) {
            cellModel = new SelectCellModel(items);
            nodeDataBean.getAtrribute().setCellModel(cellModel);
            return;
        }

        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        }
    }

    protected void setTimeCellModel(int table, int col, int timeType) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);

        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Only a time editor is updated; other editors ignore the call.
        if (cellModel instanceof TimeCellModel) {
            TimeCellModel timeCellModel = (TimeCellModel) cellModel;
            timeCellModel.setType(timeType);
        }
    }

    protected NodeDataBean getSecondNodeBean(int row1, int row2, int col) {
        if (row1 < 0 || row2 < 0 || col < 0) {
            return null;
        }
        // Path: row row1 of the first table, then that row's last child as the second-level table
        // root, then row row2, then cell col. Negative indexes and missing levels give null.
        NodeDataBean rootBean = getNodeDataBean(TABLE_INDEX0);
        if (rootBean == null || rootBean.getChildCount() <= row1) {
            return null;
        }

        NodeDataBean firstRowBean = rootBean.getChildAt(row1);
        // Unlike getSecondTableNode, which uses the first loop node, this takes the last child of
        // the master row.
        NodeDataBean secondRootBean = firstRowBean.getChildAt(firstRowBean.getChildCount() - 1);
        if (secondRootBean == null || secondRootBean.getChildCount() <= row2) {
            return null;
        }
        NodeDataBean secondRowBean = secondRootBean.getChildAt(row2);
        if (secondRowBean == null || secondRowBean.getChildCount() <= col) {
            return null;
        }
        return secondRowBean.getChildAt(col);
    }

    /**
     * Same path as the overload above, but starting from the given table's root instead of the
     * first table.
     */
    protected NodeDataBean getSecondNodeBean(TableDataBean tableDataBean, int row1, int row2, int col) {
        if (row1 < 0 || row2 < 0 || col < 0) {
            return null;
        }
        NodeDataBean rootBean = tableDataBean.getNodeData();
        if (rootBean == null || rootBean.getChildCount() <= row1) {
            return null;
        }

        NodeDataBean firstRowBean = rootBean.getChildAt(row1);
        NodeDataBean secondRootBean = firstRowBean.getChildAt(firstRowBean.getChildCount() - 1);
        if (secondRootBean == null || secondRootBean.getChildCount() <= row2) {
            return null;
        }
        NodeDataBean secondRowBean = secondRootBean.getChildAt(row2);
        if (secondRowBean == null || secondRowBean.getChildCount() <= col) {
            return null;
        }
        return secondRowBean.getChildAt(col);
    }

    protected void setLimit(int table, int col, long defaultValue, long min, long max) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);

        fieldElement.setMinValue(min);
        fieldElement.setMaxValue(max);

        fieldElement.setDefaultValue(defaultValue);

        // One number editor object is shared by the column definition and by every cell that
        // exists now.
        NumberCellModel numberCellModel = new NumberCellModel(Long.valueOf(min), Long.valueOf(max));
        fieldElement.setCellModel(numberCellModel);

        // The range text reads min~max, for example "1~64".
        fieldElement.getAttribute().setRangeStr(min + "~" + max);

        //设置节点编辑器
        TableDataBean tableDataBean = getPageData().getTableData(table);
        // Only rows present now get the new editor. Each cell must have an attribute, because
        // there is no null check.
        for (int row = 0; row < getTableRowCount(tableDataBean); row++) {
            NodeDataBean nodeDataBean = getNodeDataBean(table, row, col);

            NodeAttribute attribute = nodeDataBean.getAtrribute();
            attribute.setCellModel(numberCellModel);
        }

    }

    /**
     * 验证是否有最大大于最小的逻辑.
     *
     * @param table 验证的表
     * @param row 验证的行
     * @param minCol 最小值列
     * @param maxCol 最大值列
     * @param error 错误容器
     * @return 是否验证成功
     */
    public boolean validateMaxMin(int table, int row, int minCol, int maxCol, List<String> error) {
        NodeDataBean minBean = getNodeDataBean(table, row, minCol);
        NodeDataBean maxBean = getNodeDataBean(table, row, maxCol);

        long min = getNodeLongValue(minBean);
        long max = getNodeLongValue(maxBean);
        // Equal values pass. With min 10 and max 5 the message names both columns. Cells that are
        // not Long or Integer read as 0.
        if (min > max) {
            error.add(getColStr(table, minCol) + baseBundle.getString("notMoreThan") + getColStr(table, maxCol));
            return false;
        }
        return true;
    }

    public boolean validateNull(int table, int col, List<String> error) {

        for (int row = 0; row < getTableRowCount(table); row++) {
            NodeDataBean dataBean = getNodeDataBean(table, row, col);

            // Stops at the first row whose cell is null or an empty String and reports it with a
            // 1-based row number. A cell that is missing entirely is not guarded.
            if (dataBean.getValue() == null) {
                error.add(getRowStr(row) + getColStr(table, col) + baseBundle.getString("isNull"));
                return false;

            } else if (dataBean.getValue() instanceof String) {
                if (MiscUtils.isNullOrEmpty((String) dataBean.getValue())) {
                    error.add(getRowStr(row) + getColStr(table, col) + baseBundle.getString("isNull"));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Row numbers are shown 1-based, so row 0 reads as the first row.
     */
    public String getRowStr(int row) {
        return baseBundle.getString("DefaultHandle.item") + (row + 1) + baseBundle.getString("DefaultHandle.row") + baseBundle.getString("the");
    }

    public String getColStr(int col) {
        return baseBundle.getString("DefaultHandle.item") + (col + 1) + baseBundle.getString("DefaultHandle.column") + baseBundle.getString("the");
    }

    /**
     * Uses the field's display name instead of a column number. getColStrAndValue appends the
     * localized separator so that a value can follow.
     */
    public String getColStr(int table, int col) {
        return getFieldElement(table, col).getName();
    }

    public String getColStrAndValue(int table, int col) {
        return getFieldElement(table, col).getName() + baseBundle.getString("the");
    }

    public boolean validateMaxMinWithoutEqual(int table, int row, int minCol, int maxCol, List<String> error) {
        NodeDataBean minBean = getNodeDataBean(table, row, minCol);
        NodeDataBean maxBean = getNodeDataBean(table, row, maxCol);

        long min = getNodeLongValue(minBean);
        long max = getNodeLongValue(maxBean);
        // Stricter than validateMaxMin: equal values also fail. The message includes both values,
        // for example min 8 against max 8.
        if (min >= max) {
            error.add(getColStrAndValue(table, minCol) + min + baseBundle.getString("shouldLess") + getColStrAndValue(table, maxCol) + max);
            return false;
        }
        return true;
    }

    /**
     * 根据配置selection或者interger设置范围.
     *
     * @param table 表索引
     * @param col 列索引
     * @param defaultValue 默认值
     * @param min 最小值
     * @param max 最大值
     */
    protected void setSelectionLimit(int table, int col, long defaultValue, long min, long max) {
        TableElement tableElement = getPageElement().getTableElement(table);
        FieldElement fieldElement = tableElement.getFieldElements().get(col);
        FieldStyle fieldStyle = fieldElement.getStyle();

        // Select columns get one item per integer from min to max (1 and 4 give items "1" to "4")
        // plus the default value. The bounds are narrowed to int.
        if (fieldStyle == FieldStyle.SELECT || fieldStyle == FieldStyle.MULTISELECT) {
            setSelectPair(table, col, defaultValue, getIntegerSelectItem((int) min, (int) max));
        } else if (fieldStyle == FieldStyle.INTGER || fieldStyle == FieldStyle.POSITIVEINTGER || fieldStyle == FieldStyle.LONG) {
            setLimit(table, col, defaultValue, min, max);
        }
    }

    /**
     * *取得表格类型表格行数.
     *
     * @param tableDataBean 对应的表
     * @return 行数
     */
    public static int getTableRowCount(TableDataBean tableDataBean) {
        // The row count is the number of children under the table's root; a missing table or root
        // counts as 0 rows.
        if (tableDataBean == null) {
            return 0;
        }
        NodeDataBean nodeData = tableDataBean.getNodeData();
        if (nodeData == null) {
            return 0;
        }
        return nodeData.getChildCount();
    }

    /**
     * *取得节点.
     *
     * @param tableDataBean 对应的表
     * @param row 对应的行
     * @param col 对应的列
     * @return 节点
     */
    protected static NodeDataBean getNodeDataBean(TableDataBean tableDataBean, int row, int col) {

        // Only upper bounds are checked, so a row or column past the end gives null. The table
        // bean itself must not be null.
        NodeDataBean rootDataBean = tableDataBean.getNodeData();

        if (rootDataBean == null) {
            return null;
        }

        if (row >= rootDataBean.getChildCount()) {
            return null;
        }

        NodeDataBean rowDataBean = rootDataBean.getChildAt(row);

        if (rowDataBean == null) {
            return null;
        }

        if (col >= rowDataBean.getChildCount()) {
            return null;
        }

        return rowDataBean.getChildAt(col);
    }

    /**
     * *取得节点.
     *
     * @param nodeDataBean 表的根节点
     * @param row 对应的行
     * @param col 对应的列
     * @return 节点
     */
    protected NodeDataBean getNodeDataBean(NodeDataBean nodeDataBean, int row, int col) {

        // Same bounds checks as the static overload, but starting from any root node, such as a
        // second-level table root.
        if (nodeDataBean == null) {
            return null;
        }

        if (row >= nodeDataBean.getChildCount()) {
            return null;
        }

        NodeDataBean rowDataBean = nodeDataBean.getChildAt(row);

        if (rowDataBean == null) {
            return null;
        }

        if (col >= rowDataBean.getChildCount()) {
            return null;
        }

        return rowDataBean.getChildAt(col);
    }

    protected List<SelectItem> getOnuSelectItemInteger() {
        // A fixed list of model labels with integer codes. The codes are not contiguous, and five
        // labels, the last one included, are read from the resource bundle instead of being
        // literals.
        List<SelectItem> list = new LinkedList<SelectItem>();
        list.add(new SelectItem("AN5006-02", Integer.valueOf("1")));
        list.add(new SelectItem("AN5006-02A", Integer.valueOf("2")));
        list.add(new SelectItem("AN5006-03", Integer.valueOf("3")));
        list.add(new SelectItem("AN5006-04", Integer.valueOf("4")));
        list.add(new SelectItem("AN5006-05", Integer.valueOf("5")));
        list.add(new SelectItem("AN5006-05A", Integer.valueOf("6")));
        list.add(new SelectItem("AN5006-06A", Integer.valueOf("7")));
        list.add(new SelectItem("AN5006-06B", Integer.valueOf("8")));
        list.add(new SelectItem("AN5006-06C", Integer.valueOf("9")));
        list.add(new SelectItem("AN5006-06D", Integer.valueOf("10")));
        list.add(new SelectItem("AN5006-07A", Integer.valueOf("11")));
        list.add(new SelectItem("AN5006-07B", Integer.valueOf("12")));
        list.add(new SelectItem("AN5006-08A", Integer.valueOf("13")));
        list.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("otherOnu1"), Integer.valueOf("15")));
        list.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("otherOnu2"), Integer.valueOf("16")));
        list.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("otherOnu3"), Integer.valueOf("17")));
        list.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("otherOnu4"), Integer.valueOf("18")));
        list.add(new SelectItem("AN5006-03C", Integer.valueOf("19")));
        list.add(new SelectItem("AN5006-04C", Integer.valueOf("20")));
        list.add(new SelectItem("AN5006-02C", Integer.valueOf("21")));
        list.add(new SelectItem("AN5006-05C", Integer.valueOf("22")));
        list.add(new SelectItem("AN5006-09A", Integer.valueOf("23")));
        list.add(new SelectItem("AN5006-09B", Integer.valueOf("24")));
        list.add(new SelectItem("AN5006-10", Integer.valueOf("25")));
        list.add(new SelectItem("AN5006-12", Integer.valueOf("26")));
        list.add(new SelectItem("AN5006-15", Integer.valueOf("27")));
        list.add(new SelectItem("AN5006-07C", Integer.valueOf("28")));
        list.add(new SelectItem("AN5006-16", Integer.valueOf("29")));
        list.add(new SelectItem("AN5006-06A-A", Integer.valueOf("30")));
        list.add(new SelectItem("AN5006-10B", Integer.valueOf("31")));
        list.add(new SelectItem("AN5006-20", Integer.valueOf("32")));
        list.add(new SelectItem("HG220", Integer.valueOf("33")));
        list.add(new SelectItem("AN5006-01A", Integer.valueOf("36")));
        list.add(new SelectItem("HG226", Integer.valueOf("45")));
        list.add(new SelectItem("AN5006-09-AK", Integer.valueOf("47")));
        list.add(new SelectItem("AN5006-07-AK", Integer.valueOf("48")));
        list.add(new SelectItem("AN5006-10-AK", Integer.valueOf("49")));
        list.add(new SelectItem("AN5006-04F2", Integer.valueOf("89")));
        list.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("otherOnu"), Integer.valueOf("256")));
        return list;
    }

    /**
     * The slot is read from the edited row where slotTable is the edited table, else from row 0 of
     * slotTable. The port range becomes 1..port count of that board.
     */
    protected void changePon(int table, int row, int slotTable, int slotCol, int col, int ponCol) {

        NodeDataBean slotValue = getNodeDataBean(slotTable, slotTable == table ? row : 0, slotCol);

        long slotNo = getNodeLongValue(slotValue);

        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();

        // The col argument is passed as the table index of the range, and ponCol as the column.
        // The range is 1..port count of the board, with 1 as default.
        setSelectionLimit(col, ponCol, 1, 1, getPonLimit(boardType));

        // A board with no known ports leaves a select column with an empty 1..0 range. The uplink
        // port count for the board type is then tried instead.
        if (getPonLimit(boardType) <= 0) {
            changeUplinkPort(table, row, slotTable, slotCol, col, ponCol);
        }
    }

    private int getPonLimit(int boardType) {

        // Port count is the number of ports listed for the board type in the static data provider,
        // 0 when none are listed.
        List<PortBean> portsByType = cmStaticDataProvider.getPortsByType(boardType);
        if (portsByType != null && portsByType.size() > 0) {
            return portsByType.size();
        }
        return 0;
    }

    protected void changeE1(int table, int row, int slotTable, int slotCol, int col, int ponCol) {

        // Unlike changePon, the slot is always read from row 0 of the slot table, whichever row is
        // being edited.
        NodeDataBean slotValue = getNodeDataBean(slotTable, 0, slotCol);

        long slotNo = getNodeLongValue(slotValue);

        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();

        // Only the board types listed set a range; for any other board the column keeps its
        // current range. As in changePon, col is passed as the table index.
        if (boardType == 1064 || boardType == 1066) {
            setSelectionLimit(col, ponCol, 1, 1, 32);
        }
        if (boardType == 1061 || boardType == 1067) {
            setSelectionLimit(col, ponCol, 1, 1, 63);
        }

    }

    protected void changeUplinkPort(int table, int row, int slotTable, int slotCol, int col, int ponCol) {

        NodeDataBean slotValue = getNodeDataBean(slotTable, 0, slotCol);

        long slotNo = getNodeLongValue(slotValue);

        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();

        setSelectionLimit(col, ponCol, 1, 1, getUplinkPortLimit(boardType));
    }

    /**
     * Fixed counts per board type. Any type not listed gives 0.
     */
    protected int getUplinkPortLimit(int boardType) {
        if (boardType == 1027 || boardType == 1022 || boardType == 1021 || boardType == 1020 || boardType == 9575 || boardType == 4032 || boardType == 4033 || boardType == 4011 || boardType == 4043) {
            return 4;
        }
        if (boardType == 1026 || boardType == 1025 || boardType == 2127 || boardType == 2502 || boardType == 4030) {
            return 6;
        }
        if (boardType == 1028 || boardType == 2128) {
            return 5;
        }
        if (boardType == 1023) {
            return 1;
        }

        if (boardType == 929 || boardType == 919) {
            return 7;
        }
        if (boardType == 9657) {
            return 8;
        }
        return 0;
    }

    protected void changeFE(int table, int row, int slotTable, int slotCol, int col, int ponCol) {

        NodeDataBean slotValue = getNodeDataBean(slotTable, 0, slotCol);

        long slotNo = getNodeLongValue(slotValue);

        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();

        // Each group of board types sets its own 1..N range and the last matching group wins.
        // Boards outside the groups leave the range unchanged.
        if (boardType == 999 || boardType == 1001 || boardType == 1136) {
            setSelectionLimit(col, ponCol, 1, 1, 4);
        }

        if (boardType == 1145 || boardType == 1146 || boardType == 1147 || boardType == 1148) {
            setSelectionLimit(col, ponCol, 1, 1, 4);
        }

        if (boardType == 1002) {
            setSelectionLimit(col, ponCol, 1, 1, 16);
        }
        if (boardType == 1137 || boardType == 1135 || boardType == 1138 || boardType == 1006) {
            setSelectionLimit(col, ponCol, 1, 1, 16);
        }

        if (boardType == 1139 || boardType == 1140) {
            setSelectionLimit(col, ponCol, 1, 1, 8);
        }

        if (boardType == 1141 || boardType == 1142) {
            setSelectionLimit(col, ponCol, 1, 1, 24);
        }
    }

    protected void changeFXS(int table, int row, int slotTable, int slotCol, int col, int ponCol) {
        NodeDataBean slotValue = getNodeDataBean(slotTable, 0, slotCol);

        long slotNo = getNodeLongValue(slotValue);

        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();

        // Same pattern as changeFE, with its own table of board types. The groups do not overlap,
        // so at most one range is applied.
        if (boardType == 1172) {
            setSelectionLimit(col, ponCol, 1, 1, 1);
        }

        if (boardType == 1001 || boardType == 1136 || boardType == 1145 || boardType == 1146 || boardType == 1148) {
            setSelectionLimit(col, ponCol, 1, 1, 4);
        }

        if (boardType == 1006 || boardType == 1138) {
            setSelectionLimit(col, ponCol, 1, 1, 16);
        }

        if (boardType == 1140) {
            setSelectionLimit(col, ponCol, 1, 1, 8);
        }

        if (boardType == 1142) {
            setSelectionLimit(col, ponCol, 1, 1, 24);
        }
        if (boardType == 1181) {
            setSelectionLimit(col, ponCol, 1, 1, 24);
        }
    }

    /**
     * Sets a 1..N range for the ONU column from the board in the slot read at row 0 of the slot
     * table. Board types not listed keep the current range.
     */
    protected void changeOnu(int table, int row, int slotTable, int slotCol, int col, int ponCol) {

        NodeDataBean slotValue = getNodeDataBean(slotTable, 0, slotCol);

        long slotNo = getNodeLongValue(slotValue);

        ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
        if (boardNode == null) {
            return;
        }
        int boardType = boardNode.getObjectType();

        // 按板卡类型设置ONU编号范围
        if (boardType == 1034) {
            setSelectionLimit(col, ponCol, 1, 1, 128);
        } else if (boardType == 1035 || boardType == 4014) {
            setSelectionLimit(col, ponCol, 1, 1, 128);
        } else if (boardType == 1041) {
            setSelectionLimit(col, ponCol, 1, 1, 64);
        } else if (boardType == 1042 || boardType == 1043) {
            setSelectionLimit(col, ponCol, 1, 1, 64);
        } else if (boardType == 1044 || boardType == 1045) {
            setSelectionLimit(col, ponCol, 1, 1, 256);
        } else if (boardType == 2099) {
            setSelectionLimit(col, ponCol, 1, 1, 64);
        } else if (boardType == 2095 || boardType == 2101 || boardType == 2102 || boardType == 2100 || boardType == 2108) {
            setSelectionLimit(col, ponCol, 1, 1, 128);
        } else if (boardType == 4017 || boardType == 4000 || boardType == 4018 || boardType == 9658 || boardType == 4019) {
            setSelectionLimit(col, ponCol, 1, 1, 128);
        } else if (boardType == 4001 || boardType == 4015 || boardType == 4008) {
            setSelectionLimit(col, ponCol, 1, 1, 128);
        } else if (boardType == 4027 || boardType == 4042) {
            setSelectionLimit(col, ponCol, 1, 1, 128);
        }

    }

    protected static long getNodeLongValue(NodeDataBean nodeDataBean) {
        if (nodeDataBean == null) {
            return 0;
        }

        Object object = nodeDataBean.getValue();
        if (object == null) {
            return 0;
        }
        // Integer values are widened. Any other type, a String holding digits included, reads as
        // 0, the same as a null value.
        if (object instanceof Long) {
            return (Long) object;
        } else if (object instanceof Integer) {
            return (Integer) object;
        }
        return 0;
    }

    protected static Object getNodeObjectValue(NodeDataBean nodeDataBean) {
        if (nodeDataBean == null) {
            return null;
        }

        Object object = nodeDataBean.getValue();

        if (object == null) {
            return null;
        }

        // Numbers come back as Long whether stored as Long or Integer, so callers compare one
        // boxed type.
        if (object instanceof Long) {
            long v = (Long) object;
            return v;
        }

        if (object instanceof Integer) {
            int v = (Integer) object;
            return (long) v;
        }

        // Boolean values are kept; every other type, such as String or Double, gives null.
        if (object instanceof Boolean) {
            boolean v = (Boolean) object;
            return v;
        }

        return null;
    }

    /**
     * 得到节点的值.
     *
     * @param nodeDataBean 节点
     * @return node 对象的 boolean 值
     */
    protected static boolean getNodeBooleanValue(NodeDataBean nodeDataBean) {
        if (nodeDataBean == null) {
            return false;
        }

        Object object = nodeDataBean.getValue();
        if (object == null) {
            return false;
        }
        // Only a stored Boolean can give true; numeric cells read as false here.
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        return false;
    }

    protected static boolean getNodeBooleanLongValue(NodeDataBean nodeDataBean) {
        if (nodeDataBean == null) {
            return false;
        }

        Object object = nodeDataBean.getValue();
        if (object == null) {
            return false;
        }
        if (object instanceof Boolean) {
            return (Boolean) object;
        }
        // Long values are narrowed with intValue before the sign test, so a Long of 4294967296
        // (2^32) narrows to 0 and reads as false.
        if (object instanceof Long) {
            return ((Long) object).intValue() > 0;
        }
        if (object instanceof Integer) {
            return (Integer) object > 0;
        }
        return false;
    }

    protected static String getNodeStringValue(NodeDataBean nodeDataBean) {
        if (nodeDataBean == null) {
            return null;
        }

        Object object = nodeDataBean.getValue();
        if (object == null) {
            return null;
        }
        // Only String values are returned; numbers are not converted to text.
        if (object instanceof String) {
            return object.toString();
        }
        return null;
    }

    protected void resetErrorInfo() {
        // Creates the inherited errorInfo list on first use, then empties it.
        if (errorInfo == null) {
            errorInfo = new LinkedList<String>();
        }
        errorInfo.clear();
    }

    protected double getNodeDoubleValue(NodeDataBean nodeDataBean) {
        if (nodeDataBean == null) {
            return 0;
        }

        Object object = nodeDataBean.getValue();
        // Only Float and Double are read. Long and Integer values, like null, give 0.
        if (object instanceof Float) {
            return (Float) object;
        } else if (object instanceof Double) {
            return (Double) object;
        }

        return 0;
    }

    protected List<SelectItem> getPonBoard() {
        List<SelectItem> result = new LinkedList();
        // If the network element is not in the object tree, the network element tree is searched
        // instead.
        ConfigTreeNode neNode = CoreUtils.getIObjectTreeManager().find(business.getNeID());
        if (neNode == null) {
            neNode = CoreUtils.getIObjectTreeManager().findNeTree(business.getNeID());
        }
        List<ConfigBean> children = neNode.children();
        for (ConfigBean configBean : children) {
            // Every child of the network element is cast to a shelf bean, so a child of another
            // type throws ClassCastException.
            ShelfConfigBean shelfConfigBean = (ShelfConfigBean) configBean;
            int shelfId = shelfConfigBean.getId();
            ConfigTreeNode shelfNode = CoreUtils.getIObjectTreeManager().find(shelfId);
            if (shelfNode == null) {
                continue;
            }
            for (ConfigBean boardBean : shelfNode.children()) {
                // Each PON board becomes an item whose label is its slot number as text and whose
                // value is that number, in shelf and board order.
                if (CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getTypeDetail())) {
                    result.add(new SelectItem(boardBean.getNo() + "", boardBean.getNo()));
                }
            }
        }

        return result;
    }

    protected ConfigBean getMainControlBoard() {
        ConfigTreeNode neNode = CoreUtils.getIObjectTreeManager().find(business.getNeID());
        if (neNode == null) {
            neNode = CoreUtils.getIObjectTreeManager().findNeTree(business.getNeID());
        }
        List<ConfigBean> children = neNode.children();
        for (ConfigBean configBean : children) {
            ShelfConfigBean shelfConfigBean = (ShelfConfigBean) configBean;
            int shelfId = shelfConfigBean.getId();
            ConfigTreeNode shelfNode = CoreUtils.getIObjectTreeManager().find(shelfId);
            if (shelfNode == null) {
                continue;
            }
            // Returns the first main control board found, searching shelves in order. If none is
            // found, the result is null.
            for (ConfigBean boardBean : shelfNode.children()) {
                if (CoreUtils.getICmStaticDataProvider().isMainControlBoard(boardBean.getTypeDetail())) {
                    return boardBean;
                }
            }
        }

        return null;
    }

    protected ConfigBean getThisBoard() {
        ConfigTreeNode neNode = CoreUtils.getIObjectTreeManager().find(business.getNeID());
        if (neNode == null) {
            neNode = CoreUtils.getIObjectTreeManager().findNeTree(business.getNeID());
        }
        List<ConfigBean> children = neNode.children();
        for (ConfigBean configBean : children) {
            ShelfConfigBean shelfConfigBean = (ShelfConfigBean) configBean;
            int shelfId = shelfConfigBean.getId();
            ConfigTreeNode shelfNode = CoreUtils.getIObjectTreeManager().find(shelfId);
            if (shelfNode == null) {
                continue;
            }
            // Uses the same search as getMainControlBoard and returns the first main control board
            // found.
            for (ConfigBean boardBean : shelfNode.children()) {
                if (CoreUtils.getICmStaticDataProvider().isMainControlBoard(boardBean.getTypeDetail())) {
                    return boardBean;
                }
            }
        }

        return null;
    }

    protected boolean validatePonBoard(int table, int row, int col, int slotTable, int slotCol) {
        // Editing the slot column itself is always accepted; other columns in the row depend on
        // the slot chosen.
        if (col != slotCol) {
            NodeDataBean slotValue = getNodeDataBean(slotTable, row, slotCol);
            // A row without a slot cell is accepted. An empty slot cell reads as slot 0.
            if (slotValue == null) {
                return true;
            }
            long slotNo = getNodeLongValue(slotValue);
            ConfigTreeNode boardNode = getNodeByNo(NodeType.BOARD, (int) slotNo);
            // No board in that slot: a dialog asks for a slot first, and the edit is refused.
            if (boardNode == null) {
                JideOptionPaneFactory.createDetailsDialog(ResourceManager.getBundle(DefaultHandler.class).getString("chooseSlotFirst"));
                return false;
            }
            // A board that is present but is not a PON board is also refused, with its own dialog.
            if (!CoreUtils.getICmStaticDataProvider().isPonBoard(boardNode.getConfigBean().getTypeDetail())) {
                JideOptionPaneFactory.createDetailsDialog(ResourceManager.getBundle(DefaultHandler.class).getString("chooseBusinessBoardFirst"));
                return false;
            }
        }
        return true;
    }

    /**
     * 查找board.
     *
     * @param nodeType board
     * @param no 槽位
     * @return 节点
     */
    protected ConfigTreeNode getNodeByNo(NodeType nodeType, int no) {
        // The search covers the whole tree under the network element, found the same way as in
        // getPonBoard.
        ConfigTreeNode neNode = CoreUtils.getIObjectTreeManager().find(business.getNeID());
        if (neNode == null) {
            neNode = CoreUtils.getIObjectTreeManager().findNeTree(business.getNeID());
        }

        return getNode(neNode, nodeType, no);
    }

    public ConfigTreeNode getNode(ConfigTreeNode root, NodeType nodeType, int no) {
        // Depth-first search with an explicit stack. Children are pushed in index order, so the
        // last child is examined first, and the first node that matches both type and number is
        // returned.
        Stack<ConfigTreeNode> stack = new Stack<ConfigTreeNode>();
        if (root == null) {
            return null;
        }
        stack.push(root);
        while (!stack.isEmpty()) {
            ConfigTreeNode current = stack.pop();
            if (current.getType() == nodeType && current.getConfigBean().getNo() == no) {
                stack.clear();
                stack = null;
                return current;
            } else if (!current.isLeaf()) {
                for (int i = 0; i < current.getChildCount(); i++) {
                    // Child references are resolved through the object tree manager; children it
                    // cannot find are skipped with their whole subtree.
                    ConfigTreeNode child = CoreUtils.getIObjectTreeManager().find(current.getChildAt(i));
                    if (child != null) {
                        stack.push(child);
                    }
                }

            }
        }
        stack.clear();
        stack = null;
        return null;
    }

    /**
     * 获取下拉初始取值范围.
     * 每个键值对表示一组范围，从键到值
     *
     * @param limit 取值范围
     * @return 返回容器
     */
    protected List<SelectItem> getIntegerSelectItem(Map<Integer, Integer> limit) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        Iterator<Entry<Integer, Integer>> iterator = limit.entrySet().iterator();
        Entry<Integer, Integer> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // Each entry is an inclusive range from key to value: {1→3} gives items 1, 2 and 3. A
            // key above its value adds nothing, and the order follows the map's iteration order.
            for (int i = entry.getKey(); i <= entry.getValue(); i++) {
                items.add(new SelectItem(i + "", Integer.valueOf(i)));
            }
        }
        return items;
    }

    /**
     * 获取下拉初始取值范围.
     * 两个值一组， 比如是 0,2,0,4 表示两组和，从0 到2， 从0到4
     *
     * @param limit 取值范围
     * @return 返回容器
     */
    protected List<SelectItem> getIntegerSelectItem(Integer... limit) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        // An odd trailing bound is ignored, and a pair whose start is above its end adds no items.
        for (int i = 0; i < limit.length / 2; i++) {
            int start = limit[2 * i];
            int end = limit[2 * i + 1];
            for (int j = start; j <= end; j++) {
                items.add(new SelectItem(j + "", Integer.valueOf(j)));
            }
        }
        return items;
    }

    protected List<SelectItem> getSelectItem(Object... limit) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        // Builds name, value pairs the same way as the varargs setSelectPair, but returns the list
        // without applying it to a column.
        for (int i = 0; i < limit.length / 2; i++) {

            Object name = limit[2 * i];
            Object value = limit[2 * i + 1];
            items.add(new SelectItem(name.toString(), value));
        }
        return items;
    }

    protected List<SelectItem> getSelectItemByLimit(List<SelectItem> items, int... limit) {
        List<SelectItem> result = new ArrayList<SelectItem>();
        for (int i = 0; i < limit.length / 2; i++) {
            int start = limit[2 * i];
            int end = limit[2 * i + 1];
            for (int j = start; j <= end; j++) {
                // Picks existing items by inclusive index ranges and reuses the same item objects.
                // For items a to f, limit 0, 1, 4, 4 gives a, b and e. An index past the list
                // makes List.get throw.
                result.add(items.get(j));
            }
        }
        return result;
    }

    protected List<SelectItem> getEnableSelectItem() {
        List<SelectItem> items = new ArrayList<SelectItem>();
        // The localized enable label has value 0 and disable has 1.
        items.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("enable"), 0));
        items.add(new SelectItem(ResourceManager.getBundle(DefaultHandler.class).getString("disable"), 1));
        return items;
    }
    /**
     * True only while updateData is rebuilding the page.
     */
    protected boolean isUpdateDate;

    public BusinessBean getBusiness() {
        return business;
    }

    public void setBusiness(BusinessBean business) {
        this.business = business;
    }

    public ConfigurationBean getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ConfigurationBean configuration) {
        this.configuration = configuration;
    }

    public boolean isIsUpdateDate() {
        return isUpdateDate;
    }

    public void setIsUpdateDate(boolean isUpdateDate) {
        this.isUpdateDate = isUpdateDate;
    }

    public boolean isIsBeforeSend() {
        return isBeforeSend;
    }

    public void setIsBeforeSend(boolean isBeforeSend) {
        this.isBeforeSend = isBeforeSend;
    }
    /**
     * Instance field initializers run before the constructor body, so this bundle is ready before
     * any message method can be called.
     */
    private ResourceBundle baseBundle = ResourceManager.getBundle(DefaultHandler.class);
    /**
     * True only while beforeSend is checking cells.
     */
    protected boolean isBeforeSend;
}
