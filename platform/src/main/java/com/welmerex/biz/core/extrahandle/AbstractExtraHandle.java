package com.welmerex.biz.core.extrahandle;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.openide.util.Lookup;

/**
 * Base of the extra handles: holds the page it serves (business, layout and data) and gives the
 * hooks of {@link IExtraHandle} neutral defaults. Helpers address cells by table, row and column;
 * a trailing main row (or row path) addresses a nested table hanging under rows of table 0.
 */
public abstract class AbstractExtraHandle implements IExtraHandle {

    /** Lets a caller drop rows of a related page before they become choices. */
    public interface IDataFilter {

        /** True drops the row. */
        boolean shouldFilter(NodeDataBean data);
    }

    /** Per handler class: whether a preHandle of its own classes runs dealRelatedData. */
    private static final Map<Class<?>, Boolean> OWN_DEAL = new ConcurrentHashMap<>();

    protected BusinessBean business;

    protected ConfigurationBean configuration = new ConfigurationBean();

    /** The page's data and layout, as bound by initConfigData. */
    protected PageDataBean pageData;

    protected PageElement pageElement;

    /** Plain messages raised by the handler; shown with the collected error infos. */
    protected List<String> errorInfo = new LinkedList<String>();

    protected ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    /** The screen context (holds the config component) while a dialog of the handler runs. */
    protected Lookup context;

    private final List<ErrorInfo> errorCollector = new ArrayList<ErrorInfo>();

    private final Map<OperationType, AbstractAction> extraHandleActions = new LinkedHashMap<OperationType, AbstractAction>();

    private int selectMainRow = -1;

    @Override
    public int getConfigId() {
        return -1;
    }

    @Override
    public int[] getConfigIds() {
        int id = getConfigId();
        return id == -1 ? new int[0] : new int[] {id};
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        if (configuration == null) {
            configuration = new ConfigurationBean();
        }
        configuration.setPageData(pageData);
        configuration.setPageElement(pageElement);
        this.pageData = pageData;
        this.pageElement = pageElement;
        this.business = bean;
    }

    /**
     * Runs dealRelatedData once: here, unless a preHandle of the handler's own classes runs it (most do, as
     * {@code super.preHandle() && dealRelatedData()}), which this reads from their class files once per class.
     */
    @Override
    public boolean preHandle() {
        return OWN_DEAL.computeIfAbsent(getClass(), AbstractExtraHandle::preHandleDealsRelatedData)
                || dealRelatedData();
    }

    private static boolean preHandleDealsRelatedData(Class<?> type) {
        boolean[] calls = {false};
        for (Class<?> c = type; c != AbstractExtraHandle.class && !calls[0]; c = c.getSuperclass()) {
            try (InputStream in = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class")) {
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public MethodVisitor visitMethod(int access, String name, String desc, String sign, String[] ex) {
                        if (!"preHandle".equals(name) || !"()Z".equals(desc)) {
                            return null;
                        }
                        return new MethodVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitMethodInsn(int op, String owner, String method, String d, boolean itf) {
                                calls[0] |= "dealRelatedData".equals(method);
                            }
                        };
                    }
                }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
        return calls[0];
    }

    /**
     * Re-applies the cell rules (afterEdit) to every cell of every table, for what they make editable; the data
     * read stay as read (values the rules set over them are put back). False lists the failures.
     */
    @Override
    public boolean updateData() {
        PageDataBean data = getPageData();
        if (data == null || getPageElement() == null) {
            return true;
        }
        if (data.getTableSize() == 2 && getPageElement().getTableSize() == 2 && getTableElement(0).getRelatedTables()
                .contains(getTableElement(1).getIndex())) {
            // a read replaced the main rows: the nested table is that of the main row the rules read
            NodeDataBean shown = getNodeDataBean(1, getSelectMainRow());
            data.getTableData(1).setNodeData(shown != null ? shown : new NodeDataBean());
        }
        Map<NodeDataBean, Object> read = new IdentityHashMap<NodeDataBean, Object>();
        for (TableDataBean table : data.getTableDatas()) {
            remember(table == null ? null : table.getNodeData(), read);
        }
        boolean ok = true;
        List<String> errors = new ArrayList<String>();
        for (int table = 0; table < data.getTableSize() && table < getPageElement().getTableSize(); table++) {
            ok &= setTableCellStyle(table, getNodeDataBean(table), 0, errors);
        }
        read.forEach(NodeDataBean::setValue);
        handErrorMag(errors);
        return ok;
    }

    /** Keeps the value of the node and of every node below it. */
    private static void remember(NodeDataBean node, Map<NodeDataBean, Object> values) {
        if (node != null) {
            values.put(node, node.getValue());
            for (int i = 0; i < node.getChildCount(); i++) {
                remember(node.getChildAt(i), values);
            }
        }
    }

    /**
     * Runs afterEdit on each cell of the table's rows from startRow on, so the cells' editability
     * follows their values; the messages of failing cells go to errorList.
     */
    protected boolean setTableCellStyle(int tableIndex, NodeDataBean tableNode, int startRow, List<String> errorList) {
        boolean ok = true;
        int cols = getTableElement(tableIndex).getFieldElements().size();
        for (int row = startRow; row < rowCount(tableNode); row++) {
            for (int col = 0; col < cols; col++) {
                if (!afterEdit(tableIndex, row, col)) {
                    ok = false;
                    errorList.addAll(getErrorInfo());
                    getErrorInfo().clear();
                }
            }
        }
        return ok;
    }

    @Override
    public boolean dealRelatedData() {
        return true;
    }

    @Override
    public boolean beforeRead(boolean fromDevice) {
        return true;
    }

    /** Validates every cell of the rows about to be sent (all rows when rows is null). */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        return validateAllData(sendToDevice ? OperationType.WRITE_DEVICE : OperationType.WRITE_DATABASE, rows);
    }

    @Override
    public boolean afterSend(boolean sendToDevice, OperationType type) {
        return true;
    }

    /**
     * Asked after beforeSend allowed a send: a handler that wants the user to confirm it puts the
     * question through handErrorMag; the first message is shown. No question by default.
     */
    public boolean needConfirmSend(boolean sendToDevice) {
        return false;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        return true;
    }

    @Override
    public void afterDeleteRows(int tableIndex, int[] rows) {
    }

    /** Room for one more row unless a handler says otherwise. */
    @Override
    public int addRowsCount(int tableIndex) {
        return 1;
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        return true;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        return true;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        return true;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        return true;
    }

    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol, int... mainSelectedRow) {
        return validateData(tableIndex, curRow, curCol);
    }

    /** Runs validateData on each cell of the given rows of table 0 (all rows when none are given) and stops at the first failure. */
    @Override
    public boolean validateAllData(OperationType type, int[] rows) {
        if (getPageData() == null || getPageElement() == null || getPageElement().getTableSize() == 0) {
            return true;
        }
        int count = getTableRowCount(0);
        int cols = getTableElement(0).getFieldElements().size();
        int[] checked = rows;
        if (checked == null || checked.length == 0) {
            checked = new int[count];
            for (int i = 0; i < count; i++) {
                checked[i] = i;
            }
        }
        for (int row : checked) {
            if (row < 0 || row >= count) {
                continue;
            }
            for (int col = 0; col < cols; col++) {
                if (!validateData(0, row, col)) {
                    return false;
                }
                // a field that its handle made required (FieldElement.setAllowEmpty) though its cell model takes none
                FieldElement field = getFieldElement(0, col);
                List<String> empty = new ArrayList<String>();
                if (field != null && !field.isAllowEmpty() && field.getCellModel() != null
                        && field.getCellModel().isAllowEmpty() && !validateTableCellNotEmpty(0, row, col, empty)) {
                    handErrorMag(empty);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean beforeSwitchTable(int tableIndex, int row) {
        return true;
    }

    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        return true;
    }

    @Override
    public boolean afterTabChange() {
        return true;
    }

    @Override
    public void globalExtraHandle(int tableIndex, int tableModelRowIndex) {
    }

    /** Columns each table must have in global config; none by default. */
    public int[][] getGlobalConfigCols() {
        int tables = getPageElement() == null ? 0 : getPageElement().getTableSize();
        return new int[tables][0];
    }

    /** A new handler of this class, bound to nothing yet. */
    @Override
    public IExtraHandle createInstance(BusinessBean businessBean) {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " has no public no-arg constructor", e);
        }
    }

    /** An extra toolbar action of the page; none by default. */
    public Action getExtendedAction(Lookup context) {
        return null;
    }

    /** Offers an extra operation of the page (shown by screens that list the handle's actions). */
    public void addExtraHandleAction(OperationType type, AbstractAction action) {
        extraHandleActions.put(type, action);
    }

    public Map<OperationType, AbstractAction> getExtraHandleActions() {
        return extraHandleActions;
    }

    public void setContext(Lookup context) {
        this.context = context;
    }

    // ---------------------------------------------------------------- page access

    public BusinessBean getBusinessBean() {
        return business;
    }

    public PageDataBean getPageData() {
        return configuration == null ? null : configuration.getPageData();
    }

    public PageElement getPageElement() {
        return configuration == null ? null : configuration.getPageElement();
    }

    public TableElement getTableElement(int tableIndex) {
        return getPageElement().getTableElement(tableIndex);
    }

    public FieldElement getFieldElement(int tableIndex, int col) {
        TableElement table = getTableElement(tableIndex);
        if (table == null || col < 0 || col >= table.getFieldElements().size()) {
            return null;
        }
        return table.getFieldElements().get(col);
    }

    /** Table offset of the handler's tables within the page; pages add none. */
    protected int getTableIndexOffset() {
        return 0;
    }

    /** Leading columns the page adds before the handler's own columns; none by default. */
    protected int getColIndexOffset(int tableIndex) {
        return 0;
    }

    public TableElement getTableElementByGeneralIndex(int tableIndex) {
        return getTableElement(tableIndex + getTableIndexOffset());
    }

    public FieldElement getFieldElementByGeneralIndex(int tableIndex, int col) {
        int table = tableIndex + getTableIndexOffset();
        return getFieldElement(table, col + getColIndexOffset(table));
    }

    public NodeDataBean getNodeDataBeanByGeneralIndex(int tableIndex, int row, int col, int... path) {
        int table = tableIndex + getTableIndexOffset();
        return getNodeDataBean(table, row, col + getColIndexOffset(table), path);
    }

    /** The root node of the table's data (its children are the rows). */
    public NodeDataBean getNodeDataBean(int tableIndex) {
        TableDataBean table = getPageData().getTableData(tableIndex);
        return table == null ? null : table.getNodeData();
    }

    /**
     * The root of the nested table hanging under row mainRow of the table's parent; of table 0 whose rows have no nested
     * table, table 0's own root.
     */
    public NodeDataBean getNodeDataBean(int tableIndex, int mainRow) {
        NodeDataBean row = tableIndex == 0 ? childAt(getNodeDataBean(0), mainRow) : null;
        return row != null && row.getFirstLoopNode() == null ? getNodeDataBean(0) : getTableNodeDataByPath(tableIndex, mainRow);
    }

    public NodeDataBean getNodeDataBean(int tableIndex, int row, int col) {
        return getCell(getNodeDataBean(tableIndex), row, col);
    }

    /**
     * The cell of a nested table: path holds the row of each parent table from table 0 down, so
     * (1, row, col, mainRow) reads the sub-table of main row mainRow. Table 0 ignores the path.
     */
    public NodeDataBean getNodeDataBean(int tableIndex, int row, int col, int... path) {
        return getCell(tableIndex <= 0 ? getNodeDataBean(0) : getTableNodeDataByPath(tableIndex, path), row, col);
    }

    /**
     * The data root of a table found through the rows of its parent tables (see getNodeDataBean); table 0 with a
     * path, as the handles ask it, is the nested table under the path's row.
     */
    public NodeDataBean getTableNodeDataByPath(int tableIndex, int... path) {
        if (tableIndex < 0 || path == null || path.length == 0) {
            return getNodeDataBean(tableIndex);
        }
        NodeDataBean node = getNodeDataBean(0);
        for (int i = 0; i < Math.max(tableIndex, 1) && i < path.length && node != null; i++) {
            NodeDataBean row = childAt(node, path[i]);
            node = row == null ? null : row.getFirstLoopNode();
        }
        return node;
    }

    /** The cell of the row; column -1 is the row's own node (ONUBindDomainExtraHandle5116 numbers it). */
    private static NodeDataBean getCell(NodeDataBean root, int row, int col) {
        return col == -1 ? childAt(root, row) : childAt(childAt(root, row), col);
    }

    private static NodeDataBean childAt(NodeDataBean node, int index) {
        if (node == null || index < 0 || index >= node.getChildCount()) {
            return null;
        }
        return node.getChildAt(index);
    }

    public int getTableRowCount(int tableIndex) {
        return rowCount(getNodeDataBean(tableIndex));
    }

    /**
     * The rows of the nested table that the rows of the path lead to, so (0, i) and (1, i) both
     * count the sub-rows of main row i; without a path, or on a page with no nested table there,
     * the rows of the table itself.
     */
    public int getTableRowCount(int tableIndex, int... path) {
        NodeDataBean nested = path == null || path.length == 0 ? null : getTableNodeDataByPath(path.length, path);
        return nested != null ? rowCount(nested) : getTableRowCount(tableIndex);
    }

    private static int rowCount(NodeDataBean root) {
        return root == null ? 0 : root.getChildCount();
    }

    /**
     * The main-table row whose nested table is shown in table 1, or the row last selected in
     * table 0 when the page has no nested table.
     */
    protected int getSelectMainRow() {
        PageDataBean data = getPageData();
        if (data != null && data.getTableSize() > 1 && data.getTableData(1) != null) {
            NodeDataBean shown = data.getTableData(1).getNodeData();
            NodeDataBean main = getNodeDataBean(0);
            for (int i = 0; shown != null && i < rowCount(main); i++) {
                if (main.getChildAt(i).getFirstLoopNode() == shown) {
                    return i;
                }
            }
        }
        return Math.max(selectMainRow, 0);
    }

    /** Remembers the row selected in table 0 (the engine calls it on selection). */
    public void setSelectMainRow(int selectMainRow) {
        this.selectMainRow = selectMainRow;
    }

    // ---------------------------------------------------------------- cell values

    /** The cell value as a Long (numbers and numeric text), null when empty or not a number. */
    public static Long getLongValue(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        try {
            return Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Long getTableLongValue(int tableIndex, int row, int col) {
        return getLongValue(getNodeDataBean(tableIndex, row, col));
    }

    public Long getTableLongValue(int tableIndex, int row, int col, int... path) {
        return getLongValue(getNodeDataBean(tableIndex, row, col, path));
    }

    public String getTableStrValue(int tableIndex, int row, int col) {
        return strValue(getNodeDataBean(tableIndex, row, col));
    }

    public String getTableStrValue(int tableIndex, int row, int col, int... path) {
        return strValue(getNodeDataBean(tableIndex, row, col, path));
    }

    private static String strValue(NodeDataBean node) {
        return node == null || node.getValue() == null ? null : node.getValue().toString();
    }

    /** Boolean cells as they are; numbers count as true when non-zero; empty gives null. */
    public Boolean getTableBooleanValue(int tableIndex, int row, int col) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        Long number = getLongValue(node);
        return number != null ? number != 0 : Boolean.valueOf(value.toString());
    }

    /** The text of one column in every row of the table (null for empty cells). */
    public List<String> getTableStrColValue(int tableIndex, int col) {
        List<String> values = new ArrayList<String>();
        for (int row = 0; row < getTableRowCount(tableIndex); row++) {
            values.add(getTableStrValue(tableIndex, row, col));
        }
        return values;
    }

    public List<Long> getTableLongColValue(int tableIndex, int col) {
        List<Long> values = new ArrayList<Long>();
        for (int row = 0; row < getTableRowCount(tableIndex); row++) {
            values.add(getTableLongValue(tableIndex, row, col));
        }
        return values;
    }

    public void setTableCellValue(int tableIndex, int row, int col, Object value) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);
        if (node != null) {
            node.setValue(value);
        }
    }

    public void setTableCellValue(int tableIndex, int row, int col, Object value, int... path) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col, path);
        if (node != null) {
            node.setValue(value);
        }
    }

    /** Writes value into the column in every row of the table. */
    public void setTableColValue(int tableIndex, int col, Object value) {
        for (int row = 0; row < getTableRowCount(tableIndex); row++) {
            setTableCellValue(tableIndex, row, col, value);
        }
    }

    // ---------------------------------------------------------------- editability

    public void setColEditable(int tableIndex, int row, int col, Boolean editable) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);
        if (node != null) {
            node.setEditable(Boolean.TRUE.equals(editable));
        }
    }

    public void setColEditable(int tableIndex, int row, int col, boolean editable, int... path) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col, path);
        if (node != null) {
            node.setEditable(editable);
        }
    }

    /** The fields that setColEditable locked: it may unlock them again (a read-only field of the layout stays so). */
    private final Set<FieldElement> lockedFields = new HashSet<FieldElement>();

    /** Sets the column editable in every row of the table, and through its field in the rows read or added later. */
    public void setColEditable(int tableIndex, int col, boolean editable) {
        FieldElement field = getFieldElement(tableIndex, col);
        if (field != null && (editable ? lockedFields.remove(field) : field.isEditable() && lockedFields.add(field))) {
            field.setEditable(editable);
        }
        for (int row = 0; row < getTableRowCount(tableIndex); row++) {
            setColEditable(tableIndex, row, col, editable, new int[0]);
        }
    }

    /** Columns fromCol to toCol (both included) of one row. */
    public void setColsEditable(int tableIndex, int row, int fromCol, int toCol, Boolean editable) {
        setColsEditable(tableIndex, row, fromCol, toCol, Boolean.TRUE.equals(editable), new int[0]);
    }

    public void setColsEditable(int tableIndex, int row, int fromCol, int toCol, boolean editable, int... path) {
        for (int col = fromCol; col <= toCol; col++) {
            setColEditable(tableIndex, row, col, editable, path);
        }
    }

    /** Columns fromCol to toCol (both included) in every row of the table. */
    public void setColsEditable(int tableIndex, int fromCol, int toCol, boolean editable) {
        for (int row = 0; row < getTableRowCount(tableIndex); row++) {
            setColsEditable(tableIndex, row, fromCol, toCol, editable, new int[0]);
        }
    }

    protected void setRowEditable(int tableIndex, int row, boolean editable) {
        setRowEditable(tableIndex, row, editable, new int[0]);
    }

    /** Sets every cell of a row (of the nested table found by path) editable or read-only. */
    protected void setRowEditable(int tableIndex, int row, boolean editable, int... path) {
        NodeDataBean rowNode = childAt(tableIndex <= 0 ? getNodeDataBean(0) : getTableNodeDataByPath(tableIndex, path), row);
        for (int col = 0; rowNode != null && col < rowNode.getChildCount(); col++) {
            rowNode.getChildAt(col).setEditable(editable);
        }
    }

    /**
     * Sets columns fromCol to toCol of a row editable when the switch cell (col) holds value, and
     * read-only otherwise; with editableWhenEqual false it is the other way round.
     */
    public void updateCellEditableStatus(int tableIndex, int row, int col, long value, boolean editableWhenEqual,
            int fromCol, int toCol, int... path) {
        boolean equal = Long.valueOf(value).equals(getLongValue(getNodeDataBean(tableIndex, row, col, path)));
        setColsEditable(tableIndex, row, fromCol, toCol, equal == editableWhenEqual, path);
    }

    /** As above with the columns read-only while the switch holds value. */
    public void updateCellEditableStatus(int tableIndex, int row, int col, long value, int fromCol, int toCol,
            int... path) {
        updateCellEditableStatus(tableIndex, row, col, value, false, fromCol, toCol, path);
    }

    /** As above for the listed columns. */
    public void updateCellEditableStatus(int tableIndex, int row, int col, long value, boolean editableWhenEqual,
            int[] cols) {
        boolean equal = Long.valueOf(value).equals(getTableLongValue(tableIndex, row, col));
        for (int target : cols) {
            setColEditable(tableIndex, row, target, equal == editableWhenEqual, new int[0]);
        }
    }

    public void updateCellEditableStatus(int tableIndex, int row, int col, long value, int[] cols) {
        updateCellEditableStatus(tableIndex, row, col, value, false, cols);
    }

    /** As above for every row of the table. */
    public void updateCellEditableStatus(int tableIndex, int col, long value, boolean editableWhenEqual, int fromCol,
            int toCol) {
        for (int row = 0; row < getTableRowCount(tableIndex); row++) {
            updateCellEditableStatus(tableIndex, row, col, value, editableWhenEqual, fromCol, toCol, new int[0]);
        }
    }

    // ---------------------------------------------------------------- messages

    /** Adds a message for the user; the engine shows it when the hook vetoes the step. */
    public void handErrorMag(String msg) {
        errorCollector.add(new ErrorInfo(null, null, null, msg));
    }

    public void handErrorMag(List<String> msgs) {
        if (msgs != null) {
            for (String msg : msgs) {
                handErrorMag(msg);
            }
        }
    }

    /** Adds a message bound to a cell (a negative column binds it to the row only). */
    public void handleErrorMsg(int tableIndex, int row, int col, String msg) {
        errorCollector.add(new ErrorInfo(tableIndex, row, col < 0 ? null : col, msg));
    }

    public List<String> getErrorInfo() {
        if (errorInfo == null) {
            errorInfo = new LinkedList<String>();
        }
        return errorInfo;
    }

    public List<ErrorInfo> getErrorCollector() {
        return errorCollector;
    }

    /** Takes all pending messages (plain and bound ones) and clears them. */
    public List<ErrorInfo> takeErrorInfos() {
        List<ErrorInfo> result = new ArrayList<ErrorInfo>(errorCollector);
        for (String msg : getErrorInfo()) {
            result.add(new ErrorInfo(null, null, null, msg));
        }
        errorCollector.clear();
        errorInfo.clear();
        return result;
    }

    // ---------------------------------------------------------------- checks

    /** True when the cell is empty; the callers add their own sentence for it to errors. */
    protected boolean checkValueNull(int tableIndex, int row, int col, List<String> errors) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);
        return node == null || node.getValue() == null || node.getValue().toString().trim().isEmpty();
    }

    /**
     * Messages for every other row whose values in all the given columns equal this row's, each naming the two rows,
     * the columns and their values.
     */
    protected List<String> checkValueSame(int tableIndex, int row, int[] cols) {
        List<String> msgs = new ArrayList<String>();
        for (int other = 0; other < getTableRowCount(tableIndex); other++) {
            if (other == row) {
                continue;
            }
            boolean same = true;
            List<String> names = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
            for (int col : cols) {
                String a = getTableStrValue(tableIndex, row, col);
                String b = getTableStrValue(tableIndex, other, col);
                if (a == null ? b != null : !a.equals(b)) {
                    same = false;
                    break;
                }
                FieldElement field = getFieldElement(tableIndex, col);
                names.add(field == null ? String.valueOf(col + 1) : field.getName());
                values.add(a);
            }
            if (same) {
                msgs.add(ResourceManager.getMessage(AbstractExtraHandle.class, "valueSame", String.valueOf(row + 1),
                        String.valueOf(other + 1), String.join(", ", names), String.join(", ", values)));
            }
        }
        return msgs;
    }

    /** As {@link #handleVLanCompare(int, int, int, int, int)} in the sub-table of main row mainRow. */
    protected int handleVLanCompare(int tableIndex, int row1, int col1, int row2, int col2, int mainRow) {
        if (tableIndex == 0) {
            return handleVLanCompare(tableIndex, row1, col1, row2, col2);
        }
        Long first = getTableLongValue(tableIndex, row1, col1, mainRow);
        Long second = getTableLongValue(tableIndex, row2, col2, mainRow);
        if (first == null || second == null) {
            return 0;
        }
        return Long.compare(second, first);
    }

    /**
     * Compares the VLAN at (row2, col2) with the one at (row1, col1): negative when the first is
     * the greater, 0 when either is empty.
     */
    protected int handleVLanCompare(int tableIndex, int row1, int col1, int row2, int col2) {
        Long first = getTableLongValue(tableIndex, row1, col1);
        Long second = getTableLongValue(tableIndex, row2, col2);
        if (first == null || second == null) {
            return 0;
        }
        return Long.compare(second, first);
    }

    // ---------------------------------------------------------------- rows

    /**
     * Adds the rows of the objects that the page's Add Items chose, each {slot, PON, ONU, ONU port, count of rows};
     * false when the handle adds none of its own (the page then works on the chosen objects).
     */
    public boolean addItems(Vector<Vector<Object>> datas) {
        return false;
    }

    /**
     * Appends count new rows to the table as the handle builds them in an addInitRows of its own (e.g. with the
     * template rows it sends); false, adding none, when the handle has none (the screen then builds the rows).
     */
    public boolean addNewRows(int tableIndex, int count) {
        for (Class<?> type = getClass(); type != AbstractExtraHandle.class; type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod("addInitRows", int.class, int.class);
                addInitRows(tableIndex, count);
                return true;
            } catch (NoSuchMethodException e) {
                // not declared by this class: its parent's
            }
        }
        return false;
    }

    /** Appends count blank rows to table 0, each cell typed by its field's data style. */
    protected void initNewRows(int count) {
        addInitRows(0, count);
    }

    protected void addInitRows(int tableIndex, int count) {
        NodeDataBean root = getNodeDataBean(tableIndex);
        if (root == null) {
            return;
        }
        for (Object row : createDefaultRowData(getTableElement(tableIndex), count)) {
            root.addNode((NodeDataBean) row);
        }
    }

    /** count new rows for the table, each cell holding its field's default value, typed by its data style. */
    protected List<NodeDataBean> createDefaultRowData(TableElement tableElement, int count) {
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (int i = 0; i < count; i++) {
            List<NodeDataBean> cells = new ArrayList<NodeDataBean>();
            for (FieldElement field : tableElement.getFieldElements()) {
                cells.add(new NodeDataBean(field.getDefaultValue(), field.getDataStyle().ordinal()));
            }
            NodeDataBean row = new NodeDataBean();
            row.setNodes(cells);
            rows.add(row);
        }
        return rows;
    }

    /** Hides field col of the table. */
    protected void setFieldElementHidden(int col, TableElement tableElement) {
        tableElement.getFieldElements().get(col).setHide(true);
    }

    /**
     * Writes the objects the page works on into table 0 (-1 skips a column): one row per object of
     * the business's list ({slot, PON, ONU}), else row 0 gets the business's own slot, PON and ONU.
     */
    protected void initQueryObjectData(int slotCol, int ponCol, int onuCol) {
        List<Integer[]> objects = business.getOnuList();
        int[] cols = {slotCol, ponCol, onuCol};
        if (objects == null || objects.isEmpty()) {
            objects = new ArrayList<Integer[]>();
            objects.add(new Integer[] {business.getBoardNo(), business.getPortNO(), business.getOnuNo()});
        }
        if (getTableRowCount(0) < objects.size()) {
            addInitRows(0, objects.size() - getTableRowCount(0));
        }
        for (int row = 0; row < objects.size(); row++) {
            Integer[] object = objects.get(row);
            for (int i = 0; i < cols.length && i < object.length; i++) {
                if (cols[i] >= 0 && object[i] != null) {
                    setTableCellValue(0, row, cols[i], Long.valueOf(object[i]));
                }
            }
        }
    }

    /** Rebuilds table 0 with one row per object of the business's list, its numbers in columns 0, 1, ... */
    protected boolean initOnuList() {
        getNodeDataBean(0).setNodes(new ArrayList<NodeDataBean>());
        List<Integer[]> objects = business.getOnuList();
        if (objects == null || objects.isEmpty()) {
            return true;
        }
        addInitRows(0, objects.size());
        for (int row = 0; row < objects.size(); row++) {
            Integer[] object = objects.get(row);
            for (int col = 0; col < object.length && col < getTableElement(0).getFieldElements().size(); col++) {
                setTableCellValue(0, row, col, object[col] == null ? null : Long.valueOf(object[col]));
            }
        }
        return true;
    }

    /** Gives the cell the ports of the board in slot slotNo as choices, and its first port as value. */
    protected void setPortColumnCellModelAndValue(int tableIndex, int row, int col, Integer slotNo) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);
        if (node == null || slotNo == null) {
            return;
        }
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (BoardBean board : NeObjectUtil.getBoards(business.getNeID())) {
            if (slotNo.equals(board.getSlotNo())) {
                for (PortBean port : NeObjectUtil.getActualPortsOfBoard(board)) {
                    items.add(new SelectItem(port.getPortName(), port.getPortNo()));
                }
            }
        }
        SelectCellModel model = new SelectCellModel();
        model.setItems(items);
        node.getAtrribute().setCellModel(model);
        node.setValue(items.isEmpty() ? null : items.get(0).getValue());
    }

    /** A name must not be empty; otherwise a message goes to errors. */
    protected boolean validataString(String name, List<String> errors) {
        if (name == null || name.trim().isEmpty()) {
            errors.add(ResourceManager.getMessage(AbstractExtraHandle.class, "nameEmpty"));
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- related pages

    /** Reads another page (layout and data) into cfgBean, from the database or the device. */
    public static ErrorCode getOtherCfgByConfigId(boolean isFromDatabase, BusinessBean businessBean,
            ConfigurationBean cfgBean) {
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        ClientInfoBean info = ClientInfoFactory.create(0);
        PageDataBean data = new PageDataBean();
        ErrorCode code;
        if (isFromDatabase) {
            code = helper.readDatabaseConfiguration(info, businessBean, data);
        } else {
            code = helper.readDeviceConfiguration(info, businessBean, data, false, new ConfigErrorMessage());
        }
        cfgBean.setPageData(data);
        cfgBean.setPageElement(helper.readPageElement(businessBean));
        return code;
    }

    /** A business naming another page of the same object. */
    public static BusinessBean buildOtherBusinessBean(int configId, int neId, int objId, int boardType, int portNo) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(objId);
        bean.setBoardType(boardType);
        bean.setPortNO(portNo);
        bean.setConfigID(configId);
        return bean;
    }

    /**
     * Fills the field's select list from column valueCol (label from nameCol) of table tableIndex
     * of another page, read from the database; rows the filter drops are skipped.
     */
    protected boolean setFieldDataSrc(FieldElement field, BusinessBean src, int tableIndex, int valueCol,
            int nameCol, IDataFilter filter) {
        if (field == null) {
            return false;
        }
        ConfigurationBean other = new ConfigurationBean();
        ErrorCode code = getOtherCfgByConfigId(true, src, other);
        if (!ErrorCodeUtil.isSuccess(code) || other.getPageData() == null
                || other.getPageData().getTableData(tableIndex) == null) {
            return false;
        }
        List<SelectItem> items = new ArrayList<SelectItem>();
        NodeDataBean root = other.getPageData().getTableData(tableIndex).getNodeData();
        for (int i = 0; i < rowCount(root); i++) {
            NodeDataBean row = root.getChildAt(i);
            if (filter != null && filter.shouldFilter(row)) {
                continue;
            }
            Object value = row.getChildAt(valueCol).getValue();
            Object name = row.getChildAt(nameCol).getValue();
            if (value != null) {
                items.add(new SelectItem(String.valueOf(name), value));
            }
        }
        AbstractCellModel model = field.getCellModel();
        SelectCellModel select = model instanceof SelectCellModel ? (SelectCellModel) model : new SelectCellModel();
        select.setItems(items);
        field.setCellModel(select);
        return true;
    }

    /**
     * As above for a page of the same NE and object named by its config id: the choices are the
     * values of column col of its table tableIndex (shown as they are).
     */
    protected boolean setFieldDataSrc(FieldElement field, int configId, int tableIndex, int col, IDataFilter filter) {
        BusinessBean src = buildOtherBusinessBean(configId, business.getNeID(), business.getObjectID(),
                business.getBoardType(), business.getPortNO());
        return setFieldDataSrc(field, src, tableIndex, col, col, filter);
    }

    protected boolean setFieldDataSrc(FieldElement field, int configId, int tableIndex, int col) {
        return setFieldDataSrc(field, configId, tableIndex, col, null);
    }

    /** Sets the default value (used for new rows) of a field. */
    protected void setFieldElementDefaultValue(int tableIndex, int col, Object defaultValue) {
        FieldElement field = getFieldElement(tableIndex, col);
        if (field != null) {
            field.setDefaultValue(defaultValue);
        }
    }

    /** Length of the reserved head data that {@link #setIPv6HeadData()} creates. */
    protected static final int IPV6_HEAD_DATA_LENGTH = 32;

    /**
     * Tells the device that this page's addresses may be IPv6: when the page carries no reserved
     * head data yet, a {@value #IPV6_HEAD_DATA_LENGTH}-byte head is set whose first four bytes
     * hold the NE's IPv6 config version (big-endian; 0 when the NE does not support IPv6 config or
     * its window is not open). Head data already on the page is kept.
     */
    protected void setIPv6HeadData() {
        PageDataBean page = getPageData();
        if (page == null || page.getHeadReservdData() != null) {
            return;
        }
        int version = getIpV6CfgVersion();
        byte[] head = new byte[IPV6_HEAD_DATA_LENGTH];
        head[0] = (byte) (version >>> 24);
        head[1] = (byte) (version >>> 16);
        head[2] = (byte) (version >>> 8);
        head[3] = (byte) version;
        page.setHeadReservdData(head);
    }

    /** The IPv6 config version of the page's NE, 0 when unknown. */
    protected int getIpV6CfgVersion() {
        if (business == null) {
            return 0;
        }
        com.welmerex.interfaces.nm.AbstractNmFrame frame =
                com.welmerex.interfaces.nm.NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame == null || frame.getObjectService() == null) {
            return 0;
        }
        com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean capability =
                frame.getObjectService().getData(com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean.class);
        return capability == null || capability.getCapability() == null ? 0 : capability.getCapability().getIpV6CfgVersion();
    }

    /**
     * Whether two "address mask" values (address first, then the mask as dotted text or prefix
     * length, separated by '/', a space or a comma; without a mask the address alone) lie in the
     * same IPv4 network: the addresses agree under the shorter of the two masks.
     */
    protected boolean isIPAddressInTheSameNetWork(String ipAndMaskA, String ipAndMaskB) {
        long[] a = parseIpAndMask(ipAndMaskA);
        long[] b = parseIpAndMask(ipAndMaskB);
        if (a == null || b == null) {
            return false;
        }
        long mask = a[1] & b[1];
        return (a[0] & mask) == (b[0] & mask);
    }

    /** {address, mask} as unsigned 32-bit numbers, or null when the address is not IPv4. */
    private static long[] parseIpAndMask(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("[/,\\s]+");
        if (parts.length == 0) {
            return null;
        }
        Long ip = parseIPv4(parts[0]);
        if (ip == null) {
            return null;
        }
        long mask = 0xFFFFFFFFL;
        if (parts.length > 1) {
            Long m = parseIPv4(parts[1]);
            if (m != null) {
                mask = m;
            } else {
                try {
                    int prefix = Integer.parseInt(parts[1]);
                    mask = prefix <= 0 ? 0 : (0xFFFFFFFFL << (32 - Math.min(prefix, 32))) & 0xFFFFFFFFL;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return new long[] {ip, mask};
    }

    private static Long parseIPv4(String text) {
        String[] octets = text.split("\\.");
        if (octets.length != 4) {
            return null;
        }
        long value = 0;
        try {
            for (String octet : octets) {
                int v = Integer.parseInt(octet);
                if (v < 0 || v > 255) {
                    return null;
                }
                value = (value << 8) | v;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return value;
    }

    /**
     * The ports of the page's ONU type whose business kind is {@code bizType} (0 = LAN, 1 = voice,
     * see {@link ICmStaticDataProvider#getONUPortBizType}), by port number; empty when the ONU type's
     * board view cannot be read.
     */
    protected List<PortBean> getONUPortsByType(int bizType) {
        List<PortBean> result = new ArrayList<PortBean>();
        com.welmerex.interfaces.nm.IDataModel dataModel = Lookup.getDefault().lookup(com.welmerex.interfaces.nm.IDataModel.class);
        ICmStaticDataProvider staticData = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        if (dataModel == null || staticData == null || business == null) {
            return result;
        }
        List<com.welmerex.interfaces.bean.cm.BoardViewBean> views = new ArrayList<com.welmerex.interfaces.bean.cm.BoardViewBean>();
        ErrorCode code = dataModel.getBoardViews(business.getOnuType(), views);
        if (!ErrorCodeUtil.isSuccess(code) || views.isEmpty() || views.get(0).getPortBeans() == null) {
            return result;
        }
        for (PortBean port : views.get(0).getPortBeans()) {
            if (port.getPortTypeId() != null && staticData.getONUPortBizType(port.getPortTypeId()) == bizType) {
                result.add(port);
            }
        }
        java.util.Collections.sort(result, new java.util.Comparator<PortBean>() {
            @Override
            public int compare(PortBean a, PortBean b) {
                return Integer.compare(a.getPortNo() == null ? 0 : a.getPortNo(), b.getPortNo() == null ? 0 : b.getPortNo());
            }
        });
        return result;
    }

    /**
     * Makes a column a choice among the page's ONU ports of a business kind (see
     * {@link #getONUPortsByType}; item name the port name, value the port number) and gives every
     * row whose value is not one of them the first port.
     */
    protected void setOnuPortColumnCellModelAndValue(int tableIndex, int col, int bizType) {
        List<SelectItem> items = new ArrayList<SelectItem>();
        List<Object> values = new ArrayList<Object>();
        for (PortBean port : getONUPortsByType(bizType)) {
            items.add(new SelectItem(port.getPortName(), port.getPortNo()));
            values.add(port.getPortNo());
        }
        SelectCellModel model = new SelectCellModel();
        model.setItems(items);
        FieldElement field = getFieldElement(tableIndex, col);
        if (field != null) {
            field.setCellModel(model);
        }
        int rows = getTableRowCount(tableIndex);
        for (int row = 0; row < rows; row++) {
            NodeDataBean node = getNodeDataBean(tableIndex, row, col);
            if (node == null) {
                continue;
            }
            Object value = node.getValue();
            boolean known = false;
            for (Object v : values) {
                if (value != null && String.valueOf(v).equals(String.valueOf(value))) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                node.setValue(values.isEmpty() ? null : values.get(0));
            }
        }
    }

    /**
     * False (with a message in errors) when the cell is empty and its field does not allow empty
     * values.
     */
    protected boolean validateTableCellNotEmpty(int tableIndex, int row, int col, List<String> errors) {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);
        FieldElement field = getFieldElement(tableIndex, col);
        if (!isEmptyValue(node == null ? null : node.getValue()) || allowsEmpty(field, node)) {
            return true;
        }
        if (errors != null) {
            errors.add(ResourceManager.getMessage(AbstractExtraHandle.class, "cellEmpty")
                    .replace("{row}", String.valueOf(row + 1))
                    .replace("{field}", field == null ? String.valueOf(col + 1) : String.valueOf(field.getName())));
        }
        return false;
    }

    /**
     * Checks the values of a table's rows (the children of {@code tableNode}; only the given
     * {@code rows} when not null) against their fields: a visible field's cell must not be empty
     * unless its cell model allows it, and a number must lie in its number cell model's ranges.
     * The messages go to errors and, when any is found, are also handed to the page; false then.
     */
    protected boolean validateTableDataValue(int tableIndex, NodeDataBean tableNode, int[] rows, OperationType type,
            List<String> errors) {
        TableElement element = getTableElement(tableIndex);
        if (tableNode == null || element == null) {
            return true;
        }
        List<String> found = new ArrayList<String>();
        int count = tableNode.getChildCount();
        int[] checked = rows;
        if (checked == null) {
            checked = new int[count];
            for (int i = 0; i < count; i++) {
                checked[i] = i;
            }
        }
        for (int row : checked) {
            if (row < 0 || row >= count) {
                continue;
            }
            NodeDataBean rowNode = tableNode.getChildAt(row);
            for (int col = 0; col < element.getFieldCount() && col < rowNode.getChildCount(); col++) {
                FieldElement field = element.getFieldElement(col);
                if (field == null || field.isHide()) {
                    continue;
                }
                NodeDataBean cell = rowNode.getChildAt(col);
                Object value = cell == null ? null : cell.getValue();
                String name = String.valueOf(field.getName());
                if (isEmptyValue(value)) {
                    if (!allowsEmpty(field, cell)) {
                        found.add(ResourceManager.getMessage(AbstractExtraHandle.class, "cellEmpty")
                                .replace("{row}", String.valueOf(row + 1)).replace("{field}", name));
                    }
                    continue;
                }
                AbstractCellModel model = cell.getAtrribute() != null && cell.getAtrribute().getCellModel() != null
                        ? cell.getAtrribute().getCellModel() : field.getCellModel();
                if (model instanceof com.welmerex.interfaces.table.NumberCellModel && !(value instanceof Boolean)) {
                    List<com.welmerex.interfaces.table.NumberCellModel.NumberRange> ranges =
                            ((com.welmerex.interfaces.table.NumberCellModel) model).getNumberRanges();
                    Double number = toDouble(value);
                    if (number != null && ranges != null && !ranges.isEmpty() && !inRanges(number, ranges)) {
                        found.add(ResourceManager.getMessage(AbstractExtraHandle.class, "cellOutOfRange")
                                .replace("{row}", String.valueOf(row + 1)).replace("{field}", name)
                                .replace("{range}", String.valueOf(((com.welmerex.interfaces.table.NumberCellModel) model).getRange())));
                    }
                }
            }
        }
        if (found.isEmpty()) {
            return true;
        }
        if (errors != null) {
            errors.addAll(found);
        }
        handErrorMag(found);
        return false;
    }

    private static boolean isEmptyValue(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    private static boolean allowsEmpty(FieldElement field, NodeDataBean node) {
        AbstractCellModel model = node != null && node.getAtrribute() != null && node.getAtrribute().getCellModel() != null
                ? node.getAtrribute().getCellModel() : field == null ? null : field.getCellModel();
        return model != null && model.isAllowEmpty() && (field == null || field.isAllowEmpty());
    }

    private static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean inRanges(double value, List<com.welmerex.interfaces.table.NumberCellModel.NumberRange> ranges) {
        for (com.welmerex.interfaces.table.NumberCellModel.NumberRange range : ranges) {
            if ((range.getMin() == null || value >= range.getMin()) && (range.getMax() == null || value <= range.getMax())) {
                return true;
            }
        }
        return false;
    }
}
