/*
 * Stand-in for the devices' config tables and the server's database copy of them: each page's
 * rows kept in memory per NE, object and store (see pages.txt). What is written is what is read
 * back; rows are matched by the page's key fields.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/** The rows of every page's store, on the devices and in the database. */
final class PageStore {

    /** Thrown inside a store operation when the device refuses a row. */
    private static final class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private static final Map<String, List<Map<String, Object>>> DEVICE = new HashMap<String, List<Map<String, Object>>>();
    private static final Map<String, List<Map<String, Object>>> DATABASE = new HashMap<String, List<Map<String, Object>>>();
    /** Per scope, the table root that a read last filled with every stored row (as held or worked out): the whole table. */
    private static final Map<String, NodeDataBean> SHOWN = new HashMap<String, NodeDataBean>();

    private PageStore() {
    }

    /** Where the rows are kept: per NE, object, store and table; a store named "ne:..." keeps them per NE alone. */
    private static String scope(BusinessBean business, PageLayouts.Page page, int table) {
        int object = page.store.startsWith("ne:") ? business.getNeID() : business.getObjectID();
        return business.getNeID() + "/" + object + "/" + page.store + "/" + table;
    }

    /**
     * Where the rows of a request's table are kept: the other tables of a page whose first table has a field flagged
     * "scope" keep them per those fields' values in the request (the ports of the slot typed, the line of the port).
     */
    private static String scope(BusinessBean business, PageLayouts.Page page, int table, PageDataBean data) {
        Map<String, Object> values = scoped(page, table, data);
        return scope(business, page, table) + (values == null ? "" : "/" + values.values());
    }

    /** The values of the first table's fields flagged "scope" in the request (by column), for another table; else null. */
    private static Map<String, Object> scoped(PageLayouts.Page page, int table, PageDataBean data) {
        TableElement first = page.element.getTableElement(0);
        TableDataBean asked = table == first.getIndex() ? null : data.getTableDataByIndex(first.getIndex());
        List<Map<String, Object>> rows = asked == null ? new ArrayList<Map<String, Object>>() : given(page, first, asked);
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (FieldElement field : rows.isEmpty() ? new ArrayList<FieldElement>() : first.getFieldElements()) {
            if (page.scope.contains(field)) {
                values.put(page.column(field), rows.get(0).get(page.column(field)));
            }
        }
        return values.isEmpty() ? null : values;
    }

    /** The value of a data file's text for the data style ("" gives null for numbers). */
    static Object typed(PBDataStyle style, String text) {
        if (text == null) {
            return null;
        }
        switch (style) {
            case IVALUE:
            case UIVALUE:
                return text.isEmpty() ? null : Long.valueOf(text);
            case FVALUE:
                return text.isEmpty() ? null : Double.valueOf(text);
            case INVALID: // a check box's true or false; no value for the bytes of a dialog or byte array field
                return "true".equals(text) || "false".equals(text) ? Boolean.valueOf(text) : text.isEmpty() ? null : text;
            default:
                return text;
        }
    }

    /** The value as the device keeps it: whole numbers as Long, decimals as Double, text as String, times as Date. */
    static Object normalize(PBDataStyle style, Object value) {
        if (value == null) {
            return null;
        }
        switch (style) {
            case IVALUE:
            case UIVALUE:
                if (value instanceof Number) {
                    return ((Number) value).longValue();
                }
                if (value instanceof Boolean) {
                    return (Boolean) value ? 1L : 0L;
                }
                if (value instanceof byte[]) { // a number the client hands as its bytes (big-endian)
                    return new java.math.BigInteger(1, (byte[]) value).longValue();
                }
                try {
                    return Long.valueOf(value.toString().trim());
                } catch (NumberFormatException e) {
                    return value.toString();
                }
            case FVALUE:
                if (value instanceof Number) {
                    return ((Number) value).doubleValue();
                }
                try {
                    return Double.valueOf(value.toString().trim());
                } catch (NumberFormatException e) {
                    return value.toString();
                }
            case STRVALUE:
                if (value instanceof java.util.Date) {
                    return value;
                }
                return value instanceof byte[] ? new String((byte[]) value).replace("\0", "").trim() : value.toString();
            default:
                return value;
        }
    }

    /** The table element of the page for table data number i of a request. */
    private static TableElement element(PageLayouts.Page page, PageDataBean data, int i) {
        TableElement element = page.element.getTableElementByIndex(data.getTableData(i).getIndex());
        for (int j = 0; j < i && element != null; j++) {
            // a table data a handle added (new TableDataBean(): index 0) after the page's own: by its place
            element = data.getTableData(j).getIndex() == data.getTableData(i).getIndex() ? null : element;
        }
        return element != null ? element : page.element.getTableElement(i);
    }

    // --- rows and nodes

    /**
     * The root of a row's nested table: the cell of its field, or, where the row carries the nested
     * rows after its fields (a count node, then the table's root), that last node.
     */
    private static NodeDataBean nested(TableElement table, NodeDataBean rowNode, int c) {
        return rowNode != null && rowNode.getChildCount() == table.getFieldCount() + 2
                ? rowNode.getChildAt(table.getFieldCount() + 1) : rowNode == null ? null : rowNode.getChildAt(c);
    }

    /** The store column of the rows a row holds of a related table (with no field of its own). */
    static final String RELATED = "#related";

    /**
     * The related tables of the table that no field of it holds: a row carries their rows after
     * its fields, each as a count node and a loop node.
     */
    private static List<TableElement> related(PageLayouts.Page page, TableElement table) {
        List<TableElement> related = new ArrayList<TableElement>();
        for (Integer index : table.getRelatedTables()) {
            TableElement sub = page.element.getTableElementByIndex(index);
            boolean held = false;
            for (FieldElement field : table.getFieldElements()) {
                held |= field.getNestedTable() == sub;
            }
            if (sub != null && !held) {
                related.add(sub);
            }
        }
        return related;
    }

    private static List<Map<String, Object>> rowsOf(PageLayouts.Page page, TableElement table, NodeDataBean root) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int r = 0; root != null && r < root.getChildCount(); r++) {
            NodeDataBean rowNode = root.getChildAt(r);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (int c = 0; c < table.getFieldCount(); c++) {
                FieldElement field = table.getFieldElement(c);
                if (page.checks.containsKey(field)) {
                    continue;
                }
                NodeDataBean cell = rowNode == null ? null : rowNode.getChildAt(c);
                if (rowNode != null && c >= rowNode.getChildCount()) {
                    // a field the request leaves out keeps its value (a new row: its default)
                    continue;
                }
                if (field.getNestedTable() != null) {
                    row.put(page.column(field), once(page, field.getNestedTable(),
                            rowsOf(page, field.getNestedTable(), nested(table, rowNode, c))));
                } else if (field.getStyle() == FieldStyle.BOOLEAN && field.getDataStyle() == PBDataStyle.INVALID
                        && cell != null && cell.getValue() instanceof Number) {
                    // a check box the client set as a number: the device keeps its switch
                    row.put(page.column(field), ((Number) cell.getValue()).longValue() != 0);
                } else {
                    Object value = normalize(field.getDataStyle(), cell == null ? null : cell.getValue());
                    // an IPv4 field holds the address of a general address written to it ("IPv4;a.b.c.d")
                    if (field.getStyle() == FieldStyle.IPV4 && value instanceof String
                            && ((String) value).regionMatches(true, 0, "IPv4;", 0, 5)) {
                        value = ((String) value).substring(5);
                    }
                    if (page.octets.contains(field) && value instanceof String) {
                        value = octets((String) value, field);
                    }
                    if (page.kept.contains(field) && (value == null || "".equals(value))) {
                        continue;
                    }
                    row.put(page.column(field), value);
                }
            }
            List<TableElement> related = related(page, table);
            for (int k = 0; rowNode != null && k < related.size()
                    && rowNode.getChildCount() >= table.getFieldCount() + 2 * (k + 1); k++) {
                row.put(RELATED + related.get(k).getIndex(), once(page, related.get(k), rowsOf(page, related.get(k),
                        rowNode.getChildAt(table.getFieldCount() + 2 * k + 1))));
            }
            rows.add(row);
        }
        return rows;
    }

    /** A nested table's rows, a row given again under the key of an earlier one (all its key fields) in its place. */
    private static List<Map<String, Object>> once(PageLayouts.Page page, TableElement table,
            List<Map<String, Object>> rows) {
        long keys = table.getFieldElements().stream().filter(FieldElement::isUnique).count();
        Map<Map<String, Object>, Map<String, Object>> byKey = new HashMap<Map<String, Object>, Map<String, Object>>();
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> key = keysOf(page, table, row);
            Map<String, Object> earlier = keys > 0 && key.size() == keys ? byKey.putIfAbsent(key, row) : null;
            if (earlier != null) {
                earlier.putAll(row);
            } else {
                kept.add(row);
            }
        }
        return kept;
    }

    /** The rows a read asks for, their empty cells left out (so they take their defaults). */
    private static List<Map<String, Object>> given(PageLayouts.Page page, TableElement table, TableDataBean tableData) {
        List<Map<String, Object>> rows = rowsOf(page, table, tableData.getNodeData());
        for (Map<String, Object> row : rows) {
            row.values().removeIf(v -> v == null);
            for (Object nested : row.values()) {
                for (Object sub : nested instanceof List ? (List<?>) nested : new ArrayList<Object>()) {
                    if (sub instanceof Map) {
                        ((Map<?, ?>) sub).values().removeIf(v -> v == null);
                    }
                }
            }
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<NodeDataBean> nodesOf(PageLayouts.Page page, TableElement table, List<Map<String, Object>> rows) {
        List<NodeDataBean> nodes = new ArrayList<NodeDataBean>();
        for (Map<String, Object> row : rows) {
            NodeDataBean rowNode = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
            for (FieldElement field : table.getFieldElements()) {
                String column = page.column(field);
                if (field.getNestedTable() != null) {
                    NodeDataBean loop = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
                    Object sub = row.get(column);
                    loop.setNodes(nodesOf(page, field.getNestedTable(),
                            sub instanceof List ? (List<Map<String, Object>>) sub : new ArrayList<Map<String, Object>>()));
                    rowNode.addNode(loop);
                } else {
                    Object value = row.containsKey(column) && !page.checks.containsKey(field) ? row.get(column)
                            : field.getDefaultValue();
                    NodeDataBean cell = new NodeDataBean(value, field.getDataStyle().ordinal());
                    cell.setEditable(field.isEditable());
                    rowNode.addNode(cell);
                }
            }
            for (TableElement related : related(page, table)) {
                Object sub = row.get(RELATED + related.getIndex());
                NodeDataBean loop = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
                loop.setNodes(nodesOf(page, related,
                        sub instanceof List ? (List<Map<String, Object>>) sub : new ArrayList<Map<String, Object>>()));
                rowNode.addNode(new NodeDataBean(Integer.valueOf(loop.getChildCount()), PBDataStyle.UIVALUE.ordinal()));
                rowNode.addNode(loop);
            }
            nodes.add(rowNode);
        }
        return nodes;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> copy(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> rowCopy = new LinkedHashMap<String, Object>(row);
            for (Map.Entry<String, Object> e : rowCopy.entrySet()) {
                // a nested table's rows, or a cell's list of values (e.g. the GEM ports a dialog edits)
                if (e.getValue() instanceof List) {
                    List<?> list = (List<?>) e.getValue();
                    e.setValue(list.stream().allMatch(Map.class::isInstance)
                            ? copy((List<Map<String, Object>>) list) : new ArrayList<Object>(list));
                }
            }
            copy.add(rowCopy);
        }
        return copy;
    }

    /** The key fields (of the table's key columns) that the given row holds. */
    private static Map<String, Object> keysOf(PageLayouts.Page page, TableElement table, Map<String, Object> given) {
        Map<String, Object> keys = new LinkedHashMap<String, Object>();
        for (FieldElement field : table.getFieldElements()) {
            if (field.isUnique() && given.get(page.column(field)) != null) {
                keys.put(page.column(field), given.get(page.column(field)));
            }
        }
        return keys;
    }

    private static Map<String, Object> find(PageLayouts.Page page, TableElement table, List<Map<String, Object>> rows,
            Map<String, Object> given) {
        return find(page, table, rows, given, noneTaken());
    }

    /** The rows a request matched so far (by identity: two stored rows may be equal). */
    private static Set<Map<String, Object>> noneTaken() {
        return Collections.newSetFromMap(new IdentityHashMap<Map<String, Object>, Boolean>());
    }

    /**
     * The stored row with the key of {@code given}: the one row of a store table of one row (its key fields are
     * then parameters of the row), else by the key fields, else the one row. A table of several rows whose layout
     * gives no key matches the row equal to it in every field, else the row sharing its first field and most other
     * fields with it, of those not {@code taken} by an earlier row of the same request (each row sent is one).
     */
    private static Map<String, Object> find(PageLayouts.Page page, TableElement table, List<Map<String, Object>> rows,
            Map<String, Object> given, Set<Map<String, Object>> taken) {
        if (table.getMaxrows() == 1 && PageLayouts.capacity(page.store, table.getIndex()) == 1) {
            return rows.isEmpty() ? null : rows.get(0);
        }
        List<String> keys = new ArrayList<String>();
        for (FieldElement field : table.getFieldElements()) {
            if (field.isUnique()) {
                keys.add(page.column(field));
            }
        }
        if (keys.isEmpty()) {
            if (table.getMaxrows() == 1) {
                return rows.isEmpty() ? null : rows.get(0);
            }
            String first = page.column(table.getFieldElement(0));
            Map<String, Object> closest = null;
            long most = 0;
            for (Map<String, Object> row : rows) {
                long same = given.entrySet().stream()
                        .filter(e -> Objects.equals(row.get(e.getKey()), e.getValue())).count();
                if (!taken.contains(row) && same == given.size()) {
                    return row;
                }
                if (!taken.contains(row) && Objects.equals(row.get(first), given.get(first)) && same > most) {
                    closest = row;
                    most = same;
                }
            }
            return closest;
        }
        for (Map<String, Object> row : rows) {
            boolean same = true;
            for (String key : keys) {
                same &= Objects.equals(row.get(key), given.get(key));
            }
            if (same) {
                return row;
            }
        }
        return null;
    }

    /**
     * Gives a written row whose "new" key is empty or holds the page's mark of a new row ("new=" flag) the lowest value
     * of the field's range that neither a stored row nor the mark takes (the device assigns it), and a "default" field
     * written empty or left out its default.
     */
    private static void assign(PageLayouts.Page page, TableElement table, NodeDataBean rowNode, Map<String, Object> row,
            List<Map<String, Object>> stored) {
        for (int c = 0; c < table.getFieldCount(); c++) {
            FieldElement field = table.getFieldElement(c);
            String column = page.column(field);
            boolean empty = rowNode.getChildAt(c) != null && (row.get(column) == null || "".equals(row.get(column)));
            if ((empty || c >= rowNode.getChildCount()) && page.defaulted.contains(field)) {
                row.put(column, field.getDefaultValue());
                if (empty) {
                    rowNode.getChildAt(c).setValue(field.getDefaultValue());
                }
            }
            Long mark = page.assigned.get(field);
            if (page.assigned.containsKey(field) && (empty || mark != null && mark.equals(row.get(column)))) {
                long free = field.getMinValue();
                while (mark != null && free == mark || contains(stored, column, free)) {
                    free++;
                }
                row.put(column, free);
                if (rowNode.getChildAt(c) != null) {
                    rowNode.getChildAt(c).setValue(free);
                }
            }
        }
    }

    /** Refuses a row whose values the fields do not allow (empty key, range, list, length). */
    private static void validate(PageLayouts.Page page, TableElement table, NodeDataBean rowNode) throws Refused {
        for (int c = 0; c < table.getFieldCount(); c++) {
            FieldElement field = table.getFieldElement(c);
            NodeDataBean cell = rowNode == null ? null : rowNode.getChildAt(c);
            if (field.getNestedTable() != null) {
                cell = nested(table, rowNode, c);
                for (int r = 0; cell != null && r < cell.getChildCount(); r++) {
                    validate(page, field.getNestedTable(), cell.getChildAt(r));
                }
                continue;
            }
            Object value = normalize(field.getDataStyle(), cell == null ? null : cell.getValue());
            if (value == null || "".equals(value)) {
                if (field.isUnique() && !field.isAllowEmpty()) {
                    throw new Refused(field.getName() + " is empty");
                }
                continue;
            }
            boolean number = field.getDataStyle() == PBDataStyle.IVALUE || field.getDataStyle() == PBDataStyle.UIVALUE
                    || field.getDataStyle() == PBDataStyle.FVALUE;
            if (number && !(value instanceof Number)) {
                throw new Refused(field.getName() + ": " + value + " is not a number");
            }
            if (field.getCellModel() instanceof SelectCellModel) {
                SelectCellModel select = (SelectCellModel) field.getCellModel();
                if (!select.getItems().isEmpty() && select.getItem(value) == null && select.getItems().stream()
                        .noneMatch(item -> !(item instanceof SelectItem) && item.toString().equals(value.toString()))
                        && !page.takes.getOrDefault(field, new ArrayList<Object>()).contains(value)) {
                    throw new Refused(field.getName() + ": " + value + " is not one of its values");
                }
            } else if (field.getCellModel() instanceof NumberCellModel && value instanceof Number) {
                List<NumberCellModel.NumberRange> ranges = ((NumberCellModel) field.getCellModel()).getNumberRanges();
                double v = ((Number) value).doubleValue();
                boolean inside = ranges.isEmpty() || page.takes.getOrDefault(field, new ArrayList<Object>()).contains(value);
                for (NumberCellModel.NumberRange range : ranges) {
                    inside |= v >= range.getMin() && v <= range.getMax();
                }
                if (!inside) {
                    throw new Refused(field.getName() + ": " + value + " is outside " + field.getRangeStr());
                }
            } else if (value instanceof String && field.getDataLength() > 0
                    && ((String) value).length() > field.getDataLength()) {
                throw new Refused(field.getName() + " is longer than " + field.getDataLength());
            }
        }
    }

    // --- operations

    /** Fills the page's tables with the stored rows (from the database copy when {@code database}). */
    static synchronized ErrorCode read(PageLayouts.Page page, BusinessBean business, PageDataBean data, boolean database) {
        for (TableElement table : page.element.getTableElements()) {
            if (page.nested.contains(table.getIndex())) {
                continue;
            }
            String scope = scope(business, page, table.getIndex(), data);
            TableDataBean tableData = data.getTableDataByIndex(table.getIndex());
            if (tableData == null) {
                tableData = new TableDataBean();
                tableData.setIndex(table.getIndex());
                data.addTableData(tableData);
            }
            List<Map<String, Object>> rows = database ? DATABASE.get(scope) : null;
            if (rows == null) {
                rows = networkRows(page, business);
            }
            if (rows == null) {
                rows = DEVICE.get(scope);
            }
            List<Map<String, Object>> asked = "upsert".equals(page.mode)
                    ? allPorts(page, table, given(page, table, tableData), business) : null;
            // a page of chosen objects: opened as such, or its objects chosen with Select Objects
            boolean chosenObjects = business.isIsObjectMutiSelect()
                    || business.getOnuList() != null && !business.getOnuList().isEmpty();
            if (asked != null && asked.isEmpty() && chosenObjects && business.getOnuList() != null
                    && table == page.element.getTableElement(0)) {
                asked = chosen(page, table, business);
            }
            for (Map<String, Object> row : asked == null || database ? new ArrayList<Map<String, Object>>() : asked) {
                NetworkPages.fresh(page, business.getNeID(), row);
            }
            List<Map<String, Object>> query = asked;
            if (table.getIndex() != 0 && asked != null && (asked.isEmpty() || page.configId == NeInventory.ONU_INFORMATION
                    || page.configId == OnuRecords.UNAUTHORISED || Inventory.ASKED_IN_TABLE_0.contains(page.configId)
                    || IgmpGroups.cardTable(page.configId))
                    && data.getTableDataByIndex(0) != null) {
                // a table the device fills by what the page's first table asks (the groups of the slot chosen there)
                query = given(page, page.element.getTableElement(0), data.getTableDataByIndex(0));
            }
            List<Map<String, Object>> worked = database ? null : NetworkPages.rows(page, business, table, query);
            if (worked != null) {
                rows = worked;
                asked = null;
            }
            if (rows != null && asked != null && !asked.isEmpty() && chosenObjects) {
                // a page of chosen objects reads their rows (an object asked without all its keys, e.g. an ONU of a
                // page by ONU port: all its rows); an object the device holds nothing for gets its default values
                List<Map<String, Object>> chosen = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> row : asked) {
                    Map<String, Object> held = find(page, table, rows, row);
                    Map<String, Object> keys = keysOf(page, table, row);
                    int before = chosen.size();
                    for (Map<String, Object> stored : held == null && !keys.isEmpty() ? rows
                            : new ArrayList<Map<String, Object>>()) {
                        if (stored.entrySet().containsAll(keys.entrySet())) {
                            chosen.add(stored);
                        }
                    }
                    if (held == null && chosen.size() == before) {
                        for (FieldElement field : table.getFieldElements()) {
                            if (field.getNestedTable() == null && field.getDefaultValue() != null) {
                                row.putIfAbsent(page.column(field), field.getDefaultValue());
                            }
                        }
                        rows.add(held = row);
                    }
                    if (held != null) {
                        chosen.add(held);
                    }
                }
                rows = chosen;
            }
            Map<String, Object> one = asked != null && asked.size() == 1 && PageLayouts.typedKey(table) ? asked.get(0) : null;
            if (rows != null && one != null && table.getFieldElements().stream()
                    .noneMatch(f -> f.isUnique() && f.isEditable() && one.get(page.column(f)) == null)) {
                // a one-row table whose key the user types shows the device's row of the key asked, else its defaults
                Map<String, Object> keys = keysOf(page, table, one);
                Map<String, Object> held = rows.stream().filter(r -> r.entrySet().containsAll(keys.entrySet()))
                        .findFirst().orElse(null);
                if (held == null) {
                    held = defaults(page, table);
                    held.putAll(keys);
                }
                rows = new ArrayList<Map<String, Object>>(Arrays.asList(held));
            }
            if (rows == null) {
                // a device not yet configured holds the rows asked for, with their default values; where the
                // client asks with its blank initial rows, the table's seed rows (e.g. a card's ports)
                boolean blank = table.getInitRowsWay() != InitRowsType.INVALID && page.seeds.containsKey(table.getIndex());
                // a table kept per the first table's values (the ports of the slot typed) starts so for each value,
                // not with the rows shown for another
                Map<String, Object> per = scoped(page, table.getIndex(), data);
                blank |= per != null;
                rows = asked != null && !blank ? asked : new ArrayList<Map<String, Object>>();
                if (rows.isEmpty() && "upsert".equals(page.mode)) {
                    rows = initialRows(page, table);
                }
                List<Map<String, Object>> boards = boardRows(page, table, business, per);
                List<Map<String, Object>> ports = OltPorts.rows(page.configId, business.getNeID(), table.getIndex());
                ports = ports != null ? ports : OnuRows.rows(page.configId, business, table.getIndex());
                rows = boards != null ? boards : ports != null ? ports : rows;
                CardPorts.slot(page, table, business, rows);
                for (Map<String, Object> row : per == null ? new ArrayList<Map<String, Object>>() : rows) {
                    per.forEach(row::replace);
                }
                portRows(page, table, rows, business);
                onuNumbers(page, table, rows, business);
                // System load mode (6218): the mode the NE's device starts in (network.txt loadmode), else the layout's
                ServerData.Rec load = page.configId == 6218 ? ServerData.get().find("loadmode", business.getNeID()) : null;
                for (Map<String, Object> row : load == null ? new ArrayList<Map<String, Object>>() : rows) {
                    row.put("Load mode", (long) load.i(2));
                }
                seedRelated(page, table, rows);
                DEVICE.put(scope, rows);
            }
            rows = OltPorts.askedCards(page.configId, table.getIndex(), asked, rows);
            for (Map<String, Object> row : rows) {
                workedOut(page, table, business, row);
            }
            NodeDataBean root = new NodeDataBean();
            root.setNodes(nodesOf(page, table, rows));
            tableData.setNodeData(root);
            List<Map<String, Object>> shown = rows;
            if (!database && DEVICE.containsKey(scope)
                    && DEVICE.get(scope).stream().allMatch(held -> find(page, table, shown, held) != null)) {
                SHOWN.put(scope, root);
            }
            tableData.setItemNode(new NodeDataBean(Integer.valueOf(rows.size()), PBDataStyle.UIVALUE.ordinal()));
            // a related table's own table data is the sub-table of the first row, as the screen first shows it
            List<TableElement> related = related(page, table);
            for (int k = 0; k < related.size(); k++) {
                TableDataBean sub = data.getTableDataByIndex(related.get(k).getIndex());
                if (sub == null) {
                    sub = new TableDataBean();
                    sub.setIndex(related.get(k).getIndex());
                    data.addTableData(sub);
                }
                NodeDataBean first = root.getChildAt(0);
                NodeDataBean loop = first == null ? null : first.getChildAt(table.getFieldCount() + 2 * k + 1);
                sub.setNodeData(loop != null ? loop : new NodeDataBean());
            }
            // so is a field's nested table, where the page holds one (PortRstpParam3132Handler reads it as table 1)
            for (int c = 0; c < table.getFieldCount(); c++) {
                TableElement nested = table.getFieldElements().get(c).getNestedTable();
                TableDataBean sub = nested == null ? null : data.getTableDataByIndex(nested.getIndex());
                if (sub != null) {
                    NodeDataBean first = root.getChildAt(0);
                    sub.setNodeData(first != null && first.getChildAt(c) != null ? first.getChildAt(c) : new NodeDataBean());
                }
            }
        }
        return Results.ok();
    }

    /**
     * The rows of a device not yet configured whose table lists its PON boards (a field flagged "slots"): a row per
     * PON board of the NE, or the page's board, with its slot; those of a table of PON ports (a row per port, PonRows),
     * of its cards' other ports (CardPorts, of the slot typed where the table is kept per it) or of the NE's cards or
     * ONUs (NeRows); null for other tables.
     */
    private static List<Map<String, Object>> boardRows(PageLayouts.Page page, TableElement table, BusinessBean business,
            Map<String, Object> scoped) {
        List<Map<String, Object>> pons = PonRows.rows(page, table, business, () -> defaults(page, table));
        pons = pons != null ? pons : CardPorts.rows(page, table, business, scoped, () -> defaults(page, table));
        if (pons != null) {
            return pons;
        }
        FieldElement slot = flagged(page, table, "slots");
        if (slot == null) {
            return NeRows.rows(page, table, business, defaults(page, table));
        }
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            BoardBean own = net.boards.get(business.getObjectID());
            for (BoardBean board : net.boards.values()) {
                if (own != null ? board == own : board.getNetId() == business.getNeID()
                        && CmStaticDataProvider.catalog().isPonBoard(board.getBoardType())) {
                    Map<String, Object> row = defaults(page, table);
                    row.put(page.column(slot), Long.valueOf(board.getSlotNo()));
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /**
     * Fills the empty nested tables of a device's new rows whose key field is flagged "ports" (or "ports0": numbered
     * from 0; "=kind" keeps the ports of that business kind, numbered within it): a row per port of the row's board
     * (its "slots" column), else of the page's board or ONU.
     */
    @SuppressWarnings("unchecked")
    private static void portRows(PageLayouts.Page page, TableElement table, List<Map<String, Object>> rows,
            BusinessBean business) {
        FieldElement slot = flagged(page, table, "slots");
        Network net = Network.get();
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        synchronized (net) {
            for (Map<String, Object> row : rows) {
                for (FieldElement field : table.getFieldElements()) {
                    TableElement nested = field.getNestedTable();
                    FieldElement port = nested == null ? null : flagged(page, nested, "ports");
                    Object held = row.get(page.column(field));
                    if (port == null || held instanceof List && !((List<?>) held).isEmpty()) {
                        continue;
                    }
                    Object slotNo = slot == null ? null : row.get(page.column(slot));
                    BoardBean board = slotNo instanceof Number
                            ? net.board(business.getNeID(), ((Number) slotNo).intValue())
                            : net.boards.get(business.getObjectID());
                    OntBean ont = board == null ? net.onts.get(business.getObjectID()) : null;
                    String[] flag = page.network.get(port).split("=");
                    List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
                    for (PortBean typePort : board != null ? types.getPortsByType(board.getBoardType())
                            : ont != null ? types.getPortsByType(ont.getType()) : new ArrayList<PortBean>()) {
                        if (flag.length < 2 || types.getONUPortBizType(typePort.getPortTypeId()) == Integer.parseInt(flag[1])) {
                            Map<String, Object> portRow = defaults(page, nested);
                            int number = flag.length < 2 ? typePort.getPortNo() : typePort.getTypePortNO();
                            portRow.put(page.column(port), Long.valueOf(number - (flag[0].equals("ports0") ? 1 : 0)));
                            ports.add(portRow);
                        }
                    }
                    row.put(page.column(field), ports);
                }
            }
        }
    }

    /**
     * Gives a device's new rows, and the rows written, of an ONU's page the ONU's slot, PON port and number (fields
     * flagged "onu=...").
     */
    private static void onuNumbers(PageLayouts.Page page, TableElement table, List<Map<String, Object>> rows,
            BusinessBean business) {
        OntBean ont = Network.get().onts.get(business.getObjectID());
        for (FieldElement field : ont == null ? new ArrayList<FieldElement>() : table.getFieldElements()) {
            String flag = page.network.get(field);
            if (flag != null && flag.startsWith("onu=")) {
                int number = flag.endsWith("slot") ? ont.getSlotNo() : flag.endsWith("pon") ? ont.getPonId() : ont.getGrantNo();
                for (Map<String, Object> row : rows) {
                    row.put(page.column(field), Long.valueOf(number));
                }
            }
        }
    }

    /**
     * The rows asked for, a row asking for all ports (65535 in the table's own key field flagged "ports=<kind>") given as
     * a row per port of that kind of the page's ONU, numbered within the kind.
     */
    private static List<Map<String, Object>> allPorts(PageLayouts.Page page, TableElement table,
            List<Map<String, Object>> asked, BusinessBean business) {
        FieldElement port = flagged(page, table, "ports");
        OntBean ont = port == null ? null : Network.get().onts.get(business.getObjectID());
        if (ont == null) {
            return asked;
        }
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        int kind = Integer.parseInt(page.network.get(port).split("=")[1]);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : asked) {
            if (!Long.valueOf(65535).equals(row.get(page.column(port)))) {
                rows.add(row);
                continue;
            }
            for (PortBean typePort : types.getPortsByType(ont.getType())) {
                if (types.getONUPortBizType(typePort.getPortTypeId()) == kind) {
                    Map<String, Object> one = new LinkedHashMap<String, Object>(row);
                    one.put(page.column(port), Long.valueOf(typePort.getTypePortNO()));
                    rows.add(one);
                }
            }
        }
        return rows;
    }

    /** The table's field of that "slots"/"ports" flag (ports: also ports0, with or without a kind), or null. */
    private static FieldElement flagged(PageLayouts.Page page, TableElement table, String flag) {
        for (FieldElement field : table.getFieldElements()) {
            String value = page.network.get(field);
            if (value != null && value.split("=")[0].startsWith(flag)) {
                return field;
            }
        }
        return null;
    }

    /** A row of the table with its fields' default values (a nested table with its initial rows). */
    private static Map<String, Object> defaults(PageLayouts.Page page, TableElement table) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        for (FieldElement field : table.getFieldElements()) {
            if (!page.checks.containsKey(field)) {
                row.put(page.column(field), field.getNestedTable() != null ? initialRows(page, field.getNestedTable())
                        : field.getDefaultValue());
            }
        }
        return row;
    }

    private static boolean contains(List<Map<String, Object>> rows, String column, long value) {
        for (Map<String, Object> row : rows) {
            if (Long.valueOf(value).equals(row.get(column))) {
                return true;
            }
        }
        return false;
    }

    /** Gives each row of a device not yet configured the "subrow" seeds of the table's related tables. */
    private static void seedRelated(PageLayouts.Page page, TableElement table, List<Map<String, Object>> rows) {
        for (TableElement related : related(page, table)) {
            for (Map<String, Object> row : page.seeds.containsKey(related.getIndex()) ? rows
                    : new ArrayList<Map<String, Object>>()) {
                Object held = row.get(RELATED + related.getIndex());
                if (!(held instanceof List) || ((List<?>) held).isEmpty()) {
                    row.put(RELATED + related.getIndex(), initialRows(page, related));
                }
            }
        }
    }

    /**
     * The rows of the objects chosen on the screen (the request's ONU list: slot, PON, ONU, ... in
     * the table's key fields, in their order); an ONU's row carries its type where the table has
     * an "ONU type" field.
     */
    private static List<Map<String, Object>> chosen(PageLayouts.Page page, TableElement table, BusinessBean business) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Integer[] numbers : business.getOnuList()) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            int k = 0;
            for (FieldElement field : table.getFieldElements()) {
                if (field.isUnique() && k < numbers.length) {
                    row.put(page.column(field), Long.valueOf(numbers[k++]));
                }
            }
            for (OntBean ont : numbers.length < 3 ? new ArrayList<OntBean>() : Network.get().onts.values()) {
                if (ont.getNeId() == business.getNeID() && ont.getSlotNo() == numbers[0] && ont.getPonId() == numbers[1]
                        && ont.getGrantNo() == numbers[2] && table.getFieldElements().stream()
                                .anyMatch(f -> "ONU type".equals(page.column(f)))) {
                    row.put("ONU type", Long.valueOf(ont.getType()));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * The rows a device starts with when asked for none: the page's "row" records, else as many as
     * the table's initial row kind names (one, two, three, its maximum), with default values;
     * numeric key fields count up from their minimum. A nested table of each row starts with its own initial rows.
     */
    private static List<Map<String, Object>> initialRows(PageLayouts.Page page, TableElement table) {
        List<String[]> seeds = page.seeds.get(table.getIndex());
        if (seeds != null) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (String[] seed : seeds) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (int c = 0; c < table.getFieldCount(); c++) {
                    FieldElement field = table.getFieldElement(c);
                    row.put(page.column(field), field.getNestedTable() != null ? initialRows(page, field.getNestedTable())
                            : c < seed.length ? typed(field.getDataStyle(), seed[c].trim()) : field.getDefaultValue());
                }
                rows.add(row);
            }
            return rows;
        }
        int count = table.getInitRowsWay() == InitRowsType.ONEROW ? 1
                : table.getInitRowsWay() == InitRowsType.TWOROW ? 2
                : table.getInitRowsWay() == InitRowsType.THREEROW ? 3
                : table.getInitRowsWay() == InitRowsType.MAXROWCOUNT ? table.getMaxrows() : 0;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int r = 0; r < count; r++) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (FieldElement field : table.getFieldElements()) {
                boolean number = field.getDataStyle() == PBDataStyle.IVALUE || field.getDataStyle() == PBDataStyle.UIVALUE;
                if (field.getNestedTable() != null) {
                    row.put(page.column(field), initialRows(page, field.getNestedTable()));
                } else if (!page.checks.containsKey(field)) {
                    row.put(page.column(field), field.isUnique() && number ? Long.valueOf(field.getMinValue() + r)
                            : field.getDefaultValue());
                }
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Writes the rows of the request: each replaces the stored row of its key or is added, as the
     * mode allows ("add": must be new, as an upsert page's rows of a switch's create dialog; "update": must exist;
     * "replace": the rows written are the whole table). All rows or none are written. An upsert of the whole table a read
     * showed (all its rows sent) on a page that deletes rows from itself alone is the table: the rows left out go.
     */
    static synchronized ErrorCode write(PageLayouts.Page page, BusinessBean business, PageDataBean data, String mode,
            boolean database) {
        // a switch's create dialog (a SWITCH_CREATE copy of the page) creates: an entry the device holds is refused
        mode = !database && business.getConfigType() == ConfigType.SWITCH_CREATE && "upsert".equals(mode) ? "add" : mode;
        Map<String, List<Map<String, Object>>> target = database ? DATABASE : DEVICE;
        Map<String, List<Map<String, Object>>> changed = new HashMap<String, List<Map<String, Object>>>();
        try {
            for (int i = 0; i < data.getTableSize(); i++) {
                TableElement table = element(page, data, i);
                if (table == null || page.nested.contains(table.getIndex())) {
                    continue;
                }
                String scope = scope(business, page, table.getIndex(), data);
                List<Map<String, Object>> stored = database ? null : networkRows(page, business);
                stored = stored != null ? stored : target.get(scope);
                if (stored == null && !database) {
                    // a device not yet configured holds a row per PON board with its ports, as a read finds it
                    stored = boardRows(page, table, business, scoped(page, table.getIndex(), data));
                    if (stored != null) {
                        portRows(page, table, stored, business);
                    }
                }
                stored = stored == null || "replace".equals(mode) ? new ArrayList<Map<String, Object>>() : copy(stored);
                NodeDataBean root = data.getTableData(i).getNodeData();
                List<OperationType> operations = page.element.getOperations();
                boolean whole = !database && "upsert".equals(mode) && root != null && root == SHOWN.get(scope)
                        && operations != null && operations.contains(OperationType.DELETE)
                        && !operations.contains(OperationType.DELETE_DEVICE);
                List<Map<String, Object>> given = rowsOf(page, table, root);
                onuNumbers(page, table, given, business);
                Set<Map<String, Object>> taken = noneTaken();
                for (int r = 0; r < given.size(); r++) {
                    assign(page, table, root.getChildAt(r), given.get(r), stored);
                    validate(page, table, root.getChildAt(r));
                    if (!database && !NeRows.namesOnu(page, table, business, given.get(r))) {
                        throw new Refused("the ONU does not exist");
                    }
                    if (!database) {
                        namesRows(page, table, business, given.get(r));
                        namesPorts(page, table, business, Arrays.asList(given.get(r)));
                    }
                    // the rows of a replace are the table, each a row of its own
                    Map<String, Object> row = "replace".equals(mode) ? null : find(page, table, stored, given.get(r), taken);
                    taken.add(row != null ? row : given.get(r));
                    if (row == null && "update".equals(mode)) {
                        throw new Refused("the entry does not exist");
                    }
                    if (row != null && "add".equals(mode)) {
                        throw new Refused("the entry already exists");
                    }
                    check(page, table, root.getChildAt(r), row);
                    cleared(page, table, given.get(r));
                    counted(page, table, given.get(r));
                    if (!database) {
                        fewest(page, table, given.get(r), row);
                    }
                    if (row == null) {
                        int capacity = PageLayouts.capacity(page.store, table.getIndex());
                        if (capacity > 0 && stored.size() >= capacity) {
                            throw new Refused("the table is full (" + capacity + " entries)");
                        }
                        stored.add(given.get(r));
                    } else {
                        keepPorts(page, table, row, given.get(r));
                        row.putAll(given.get(r));
                    }
                }
                if (whole) {
                    stored.retainAll(taken);
                }
                unique(page, table, stored);
                changed.put(scope, stored);
            }
        } catch (Refused e) {
            return Results.fail(Results.REFUSED, e.getMessage());
        }
        String refused = commitNetwork(page, business, changed, database);
        if (refused != null) {
            return Results.fail(Results.REFUSED, refused);
        }
        commit(changed, database);
        return Results.ok();
    }

    /** Refuses a written row whose field flagged "of=<config id>" names no row (by its first key) of that page held. */
    private static void namesRows(PageLayouts.Page page, TableElement table, BusinessBean business, Map<String, Object> row)
            throws Refused {
        for (FieldElement field : table.getFieldElements()) {
            String of = page.network.get(field);
            if (of == null || !of.startsWith("of=")) {
                continue;
            }
            Object value = row.get(page.column(field));
            PageLayouts.Page named = PageLayouts.page(Integer.parseInt(of.substring(3)),
                    Network.get().nes.get(business.getNeID()).getNeType());
            FieldElement key = named.element.getTableElement(0).getFieldElements().stream().filter(FieldElement::isUnique)
                    .findFirst().get();
            if (deviceRows(named, business).stream().noneMatch(held -> value != null
                    && value.equals(held.get(named.column(key))))) {
                throw new Refused(value == null ? field.getName() + " is empty" : field.getName() + ": " + value
                        + " does not exist");
            }
        }
    }

    /**
     * Refuses written rows, or rows of their nested tables, whose fields flagged "ofport=slot" and "ofport=port" name
     * no port of the NE's card in that slot (the ports of LLDP 10041), or, on a table without a slot, no port of the
     * cards its "cardports=<kind>" field lists (the uplink ports of 735).
     */
    @SuppressWarnings("unchecked")
    private static void namesPorts(PageLayouts.Page page, TableElement table, BusinessBean business, Object rows)
            throws Refused {
        FieldElement slot = null;
        FieldElement port = null;
        for (FieldElement field : table.getFieldElements()) {
            slot = "ofport=slot".equals(page.ofPort.get(field)) ? field : slot;
            port = "ofport=port".equals(page.ofPort.get(field)) ? field : port;
        }
        String column = port == null ? null : page.column(port);
        List<Map<String, Object>> cards = slot == null && port != null
                ? CardPorts.rows(page, table, business, null, HashMap::new) : null;
        for (Map<String, Object> row : rows instanceof List ? (List<Map<String, Object>>) rows
                : new ArrayList<Map<String, Object>>()) {
            Object slotNo = slot == null ? null : row.get(page.column(slot));
            Object portNo = port == null ? null : row.get(page.column(port));
            Network net = Network.get();
            synchronized (net) {
                BoardBean board = slotNo instanceof Number
                        ? net.board(business.getNeID(), ((Number) slotNo).intValue()) : null;
                if (cards != null ? cards.stream().noneMatch(card -> card.get(column).equals(portNo))
                        : port != null && (board == null || CmStaticDataProvider.catalog()
                        .getPortsByType(board.getBoardType()).stream()
                        .noneMatch(p -> Long.valueOf(p.getPortNo()).equals(portNo)))) {
                    throw new Refused(port.getName() + ": " + (slot == null ? "" : slotNo + "/") + portNo
                            + " does not exist");
                }
            }
            for (FieldElement field : table.getFieldElements()) {
                if (field.getNestedTable() != null) {
                    namesPorts(page, field.getNestedTable(), business, row.get(page.column(field)));
                }
            }
            for (TableElement related : related(page, table)) {
                namesPorts(page, related, business, row.get(RELATED + related.getIndex()));
            }
        }
    }

    /**
     * Fills what the device works out of a row it holds as the row is read: its field flagged "count" the rows of its
     * nested table, "cardtype" the type of the NE's card in the row's slot, "cardports=link" the link state of the
     * row's slot and port (Up while linked, network.txt uplink), "members" the member ports of the NE's trunk numbered
     * as the row's first field (UplinkStates), "bound=<config id>" whether that page binds a profile to the row's keys.
     */
    private static void workedOut(PageLayouts.Page page, TableElement table, BusinessBean business,
            Map<String, Object> row) {
        counted(page, table, row);
        SwitchSystem.timeRange(page, business, row);
        CfmResults.onuMeps(page.configId, business, row);
        CfmResults.cardMeps(page.configId, row);
        FieldElement type = flagged(page, table, "cardtype");
        Network net = Network.get();
        synchronized (net) {
            BoardBean board = type == null || !(row.get("Slot") instanceof Number) ? null
                    : net.board(business.getNeID(), ((Number) row.get("Slot")).intValue());
            if (board != null) {
                row.put(page.column(type), Long.valueOf(board.getBoardType()));
            }
            for (FieldElement link : table.getFieldElements()) {
                BoardBean card = !"cardports=link".equals(page.network.get(link)) || !(row.get("Slot") instanceof Number)
                        ? null : net.board(business.getNeID(), ((Number) row.get("Slot")).intValue());
                if (card != null && row.get("Port") instanceof Number) {
                    boolean linked = ServerData.get().where("uplink", 1, card.getObjId()).stream()
                            .anyMatch(r -> r.i(2) == ((Number) row.get("Port")).intValue());
                    row.put(page.column(link), PonRows.item(link, linked ? "Up" : "Down"));
                }
            }
        }
        FieldElement members = flagged(page, table, "members");
        if (members != null) {
            Object trunk = row.get(page.column(table.getFieldElement(0)));
            row.put(page.column(members), UplinkStates.members(business, trunk));
        }
        for (FieldElement bound : table.getFieldElements()) {
            String of = page.network.get(bound);
            if (of != null && of.startsWith("bound=")) {
                row.put(page.column(bound), bound(Integer.parseInt(of.substring(6)), business, row) ? 1L : 0L);
            }
        }
    }

    /**
     * Whether the NE's page of that id holds a row of the row's keys (by name) with a profile bound in its related
     * table (the related row's second field, the profile, other than 65535, none; ONU LAN port profile binding 3795).
     */
    @SuppressWarnings("unchecked")
    private static boolean bound(int configId, BusinessBean business, Map<String, Object> row) {
        PageLayouts.Page named = PageLayouts.page(configId, Network.get().nes.get(business.getNeID()).getNeType());
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        TableElement first = named.element.getTableElement(0);
        for (Map<String, Object> held : deviceRows(named, ne)) {
            boolean same = first.getFieldElements().stream().filter(FieldElement::isUnique).allMatch(key ->
                    held.get(named.column(key)) instanceof Number && row.get(key.getName()) instanceof Number
                    && ((Number) held.get(named.column(key))).longValue() == ((Number) row.get(key.getName())).longValue());
            for (TableElement related : same ? related(named, first) : new ArrayList<TableElement>()) {
                String profile = named.column(related.getFieldElements().get(1));
                for (Map<String, Object> template : (List<Map<String, Object>>) held.getOrDefault(RELATED + related.getIndex(),
                        new ArrayList<Map<String, Object>>())) {
                    if (template.get(profile) instanceof Number && ((Number) template.get(profile)).longValue() != 65535) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A written row's field flagged "count" holds the number of rows of its nested table, or of its related table that
     * hold a value (the ONUs a service profile binds, 3217), or in a table without one the members of its member lists
     * (byte arrays led by a 16-bit count, PVC VLANs 708), as the device reports it.
     */
    @SuppressWarnings("unchecked")
    private static void counted(PageLayouts.Page page, TableElement table, Map<String, Object> row) {
        FieldElement count = flagged(page, table, "count");
        boolean nested = table.getFieldElements().stream().anyMatch(field -> field.getNestedTable() != null);
        long members = 0;
        for (FieldElement field : count == null ? new ArrayList<FieldElement>() : table.getFieldElements()) {
            Object value = row.get(page.column(field));
            if (field.getNestedTable() != null && value instanceof List) {
                row.put(page.column(count), Long.valueOf(((List<?>) value).size()));
            } else if (!nested && value instanceof byte[] && ((byte[]) value).length >= 2) {
                members += ((((byte[]) value)[0] & 0xFF) << 8) | (((byte[]) value)[1] & 0xFF);
                row.put(page.column(count), Long.valueOf(members));
            }
        }
        for (TableElement related : count == null || nested ? new ArrayList<TableElement>() : related(page, table)) {
            Object sub = row.get(RELATED + related.getIndex());
            if (sub instanceof List) {
                row.put(page.column(count), ((List<Map<?, ?>>) sub).stream()
                        .filter(held -> held.values().stream().anyMatch(Objects::nonNull)).count());
            }
        }
    }

    /**
     * Refuses a written row that would hold fewer rows of a related table than its layout's "min~max" rows give (the 2
     * to 4 member ports of an isolation group, 5878); a row whose related rows the request leaves out keeps those held.
     */
    private static void fewest(PageLayouts.Page page, TableElement table, Map<String, Object> given,
            Map<String, Object> held) throws Refused {
        for (TableElement related : related(page, table)) {
            Integer least = page.fewest.get(related.getIndex());
            Object sub = given.containsKey(RELATED + related.getIndex()) || held == null
                    ? given.get(RELATED + related.getIndex()) : held.get(RELATED + related.getIndex());
            int rows = sub instanceof List ? ((List<?>) sub).size() : 0;
            if (least != null && rows < least) {
                throw new Refused(keysOf(page, table, given).entrySet().stream().map(key -> key.getKey() + " "
                        + key.getValue()).collect(Collectors.joining(", ")) + " holds " + rows + " entries of "
                        + related.getFieldElements().stream().filter(FieldElement::isUnique).map(FieldElement::getName)
                        .collect(Collectors.joining("/")) + ", it takes " + least + " to " + related.getMaxrows());
            }
        }
    }

    /** A written row whose field flagged "clears=<value>" holds that value keeps no related rows (Unbind, 3217). */
    private static void cleared(PageLayouts.Page page, TableElement table, Map<String, Object> row) {
        for (FieldElement field : table.getFieldElements()) {
            String flag = page.network.get(field);
            if (flag != null && flag.equals("clears=" + row.get(page.column(field)))) {
                related(page, table).forEach(sub -> row.put(RELATED + sub.getIndex(), new ArrayList<Object>()));
            }
        }
    }

    /**
     * Refuses a table whose related rows repeat the values of their fields flagged "unique" (an ONU a service profile
     * binds, 3217), under one row or two.
     */
    @SuppressWarnings("unchecked")
    private static void unique(PageLayouts.Page page, TableElement table, List<Map<String, Object>> rows)
            throws Refused {
        for (TableElement related : related(page, table)) {
            List<FieldElement> fields = related.getFieldElements().stream()
                    .filter(field -> "unique".equals(page.network.get(field))).collect(Collectors.toList());
            Set<List<Object>> held = new HashSet<List<Object>>();
            for (Map<String, Object> row : fields.isEmpty() ? new ArrayList<Map<String, Object>>() : rows) {
                Object sub = row.get(RELATED + related.getIndex());
                for (Map<String, Object> given : sub instanceof List ? (List<Map<String, Object>>) sub
                        : new ArrayList<Map<String, Object>>()) {
                    List<Object> values = new ArrayList<Object>();
                    fields.forEach(field -> values.add(given.get(page.column(field))));
                    if (!values.contains(null) && !held.add(values)) {
                        throw new Refused(fields.get(fields.size() - 1).getName() + ": " + values.stream()
                                .map(String::valueOf).collect(Collectors.joining("/")) + " already exists");
                    }
                }
            }
        }
    }

    /**
     * A written row's nested table of the device's ports (its key flagged "ports") sets the ports written; the
     * row's other ports stay as held.
     */
    @SuppressWarnings("unchecked")
    private static void keepPorts(PageLayouts.Page page, TableElement table, Map<String, Object> held,
            Map<String, Object> given) {
        for (FieldElement field : table.getFieldElements()) {
            TableElement nested = field.getNestedTable();
            Object ports = held.get(page.column(field));
            Object written = given.get(page.column(field));
            if (nested == null || flagged(page, nested, "ports") == null || !(ports instanceof List)
                    || !(written instanceof List)) {
                continue;
            }
            for (Map<String, Object> port : (List<Map<String, Object>>) written) {
                Map<String, Object> match = find(page, nested, (List<Map<String, Object>>) ports, port);
                if (match == null) {
                    ((List<Map<String, Object>>) ports).add(port);
                } else {
                    match.putAll(port);
                }
            }
            given.put(page.column(field), ports);
        }
    }

    /**
     * Whether the device holds the rows of the request for the object: true when it holds each (by
     * its key) with the same values, false when a value differs, null when it lacks a row.
     */
    static synchronized Boolean holds(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        boolean same = true;
        for (int i = 0; i < data.getTableSize(); i++) {
            TableElement table = element(page, data, i);
            if (table == null || page.nested.contains(table.getIndex())) {
                continue;
            }
            List<Map<String, Object>> stored = networkRows(page, business);
            stored = stored != null ? stored : DEVICE.get(scope(business, page, table.getIndex(), data));
            for (Map<String, Object> row : rowsOf(page, table, data.getTableData(i).getNodeData())) {
                Map<String, Object> held = stored == null ? null : find(page, table, stored, row);
                if (held == null) {
                    return null;
                }
                for (Map.Entry<String, Object> cell : row.entrySet()) {
                    same &= Objects.equals(cell.getValue(), held.get(cell.getKey()));
                }
            }
        }
        return same;
    }

    /** Refuses the write when a check field's value differs from the stored row's column. */
    private static void check(PageLayouts.Page page, TableElement table, NodeDataBean rowNode, Map<String, Object> row)
            throws Refused {
        for (int c = 0; c < table.getFieldCount(); c++) {
            FieldElement field = table.getFieldElement(c);
            String column = page.checks.get(field);
            if (column == null) {
                continue;
            }
            NodeDataBean cell = rowNode.getChildAt(c);
            Object value = normalize(field.getDataStyle(), cell == null ? null : cell.getValue());
            Object current = row == null ? null : row.get(column);
            if (!Objects.equals(value == null ? "" : value, current == null ? "" : current)) {
                throw new Refused(field.getName() + " does not match");
            }
        }
    }

    /** The rows of a store that is the network itself (the ONU white list), or null. */
    private static List<Map<String, Object>> networkRows(PageLayouts.Page page, BusinessBean business) {
        return OnuWhitelistTable.STORE.equals(page.store) ? OnuWhitelistTable.rows(business.getNeID()) : null;
    }

    /**
     * Hands the new rows of a network store to the network, and drops them from {@code changed};
     * returns why the network refuses them, or null.
     */
    private static String commitNetwork(PageLayouts.Page page, BusinessBean business,
            Map<String, List<Map<String, Object>>> changed, boolean database) {
        if (!database && (page.configId == OnuAuthLists.DEAUTHORISE
                || page.configId == OnuAuthLists.DEAUTHORISE_REMOTE)) {
            return OnuAuthLists.deauthorise(business.getNeID(), changed);
        }
        if (database || !OnuWhitelistTable.STORE.equals(page.store)) {
            return database ? null : OnuAuthModes.commit(page, business.getNeID(), changed);
        }
        for (List<Map<String, Object>> rows : changed.values()) {
            String refused = OnuWhitelistTable.commit(business.getNeID(), rows);
            if (refused != null) {
                return refused;
            }
        }
        changed.clear();
        return null;
    }

    private static void commit(Map<String, List<Map<String, Object>>> changed, boolean database) {
        for (Map.Entry<String, List<Map<String, Object>>> e : changed.entrySet()) {
            if (database) {
                DATABASE.put(e.getKey(), e.getValue());
            } else {
                DEVICE.put(e.getKey(), e.getValue());
                // the server keeps in its database what the device holds
                DATABASE.put(e.getKey(), copy(e.getValue()));
            }
        }
    }

    /**
     * Deletes the rows of the request from the device. A row whose nested table lists fewer rows
     * than are stored deletes only those nested rows.
     */
    @SuppressWarnings("unchecked")
    static synchronized ErrorCode delete(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        Map<String, List<Map<String, Object>>> changed = new HashMap<String, List<Map<String, Object>>>();
        try {
            for (int i = 0; i < data.getTableSize(); i++) {
                TableElement table = element(page, data, i);
                if (table == null || page.nested.contains(table.getIndex())) {
                    continue;
                }
                String scope = scope(business, page, table.getIndex(), data);
                List<Map<String, Object>> stored = networkRows(page, business);
                stored = stored != null ? stored : DEVICE.get(scope);
                stored = stored == null ? new ArrayList<Map<String, Object>>() : copy(stored);
                for (Map<String, Object> given : rowsOf(page, table, data.getTableData(i).getNodeData())) {
                    Map<String, Object> row = find(page, table, stored, given);
                    if (row == null) {
                        throw new Refused("the entry does not exist");
                    }
                    boolean subRowsOnly = false;
                    for (FieldElement field : table.getFieldElements()) {
                        TableElement nested = field.getNestedTable();
                        Object have = row.get(page.column(field));
                        Object gone = given.get(page.column(field));
                        if (nested != null && have instanceof List && gone instanceof List
                                && !((List<?>) gone).isEmpty() && ((List<?>) gone).size() < ((List<?>) have).size()) {
                            for (Map<String, Object> sub : (List<Map<String, Object>>) gone) {
                                Map<String, Object> match = find(page, nested, (List<Map<String, Object>>) have, sub);
                                if (match == null) {
                                    throw new Refused("the entry does not exist");
                                }
                                ((List<?>) have).remove(match);
                            }
                            subRowsOnly = true;
                        }
                    }
                    if (!subRowsOnly) {
                        stored.remove(row);
                    }
                }
                changed.put(scope, stored);
            }
        } catch (Refused e) {
            return Results.fail(Results.REFUSED, e.getMessage());
        }
        String refused = commitNetwork(page, business, changed, false);
        if (refused != null) {
            return Results.fail(Results.REFUSED, refused);
        }
        commit(changed, false);
        return Results.ok();
    }

    /**
     * Fills the page data from a config file or payload of the stand-in's devices: UTF-8 text, a
     * line "[n]" starts table n (0 at first), each other line is a row of tab-separated
     * "column=value" cells.
     */
    static ErrorCode decode(PageLayouts.Page page, byte[] bytes, PageDataBean data) {
        Map<Integer, List<Map<String, Object>>> tables = new LinkedHashMap<Integer, List<Map<String, Object>>>();
        int index = 0;
        for (String line : new String(bytes, StandardCharsets.UTF_8).split("\\r?\\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            if (line.trim().matches("\\[\\d+\\]")) {
                index = Integer.parseInt(line.trim().replaceAll("[\\[\\]]", ""));
                continue;
            }
            TableElement table = page.element.getTableElementByIndex(index);
            if (table == null) {
                return Results.fail(Results.REFUSED, "the page has no table " + index);
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String cell : line.split("\t")) {
                int eq = cell.indexOf('=');
                if (eq > 0) {
                    row.put(cell.substring(0, eq).trim(), cell.substring(eq + 1));
                }
            }
            for (FieldElement field : table.getFieldElements()) {
                String column = page.column(field);
                if (row.containsKey(column)) {
                    row.put(column, normalize(field.getDataStyle(), row.get(column)));
                }
            }
            tables.computeIfAbsent(index, k -> new ArrayList<Map<String, Object>>()).add(row);
        }
        data.clearTableDatas();
        for (TableElement table : page.element.getTableElements()) {
            List<Map<String, Object>> rows = tables.getOrDefault(table.getIndex(), new ArrayList<Map<String, Object>>());
            TableDataBean tableData = new TableDataBean();
            tableData.setIndex(table.getIndex());
            NodeDataBean root = new NodeDataBean();
            root.setNodes(nodesOf(page, table, rows));
            tableData.setNodeData(root);
            tableData.setItemNode(new NodeDataBean(Integer.valueOf(rows.size()), PBDataStyle.UIVALUE.ordinal()));
            data.addTableData(tableData);
        }
        return Results.ok();
    }

    /** Copies every store of one object of an NE to another object (an ONU's config to another ONU). */
    static synchronized void copyObject(int neId, int fromObject, int toObject) {
        copyObject(neId, fromObject, neId, toObject);
    }

    /** Copies every store of an object to an object of another (or the same) NE. */
    static synchronized void copyObject(int fromNe, int fromObject, int toNe, int toObject) {
        String from = fromNe + "/" + fromObject + "/";
        String to = toNe + "/" + toObject + "/";
        for (Map<String, List<Map<String, Object>>> store : Arrays.asList(DEVICE, DATABASE)) {
            for (String scope : new ArrayList<String>(store.keySet())) {
                if (scope.startsWith(from)) {
                    store.put(to + scope.substring(from.length()), copy(store.get(scope)));
                }
            }
        }
    }

    /**
     * The stores of the NE whose device rows and database copy differ ({@code toDatabase} null),
     * after copying the device rows into the database ({@code true}) or the database copy onto the
     * device ({@code false}); their names, "store/table".
     */
    static synchronized List<String> syncNe(int neId, Boolean toDatabase) {
        String prefix = neId + "/";
        Set<String> scopes = new TreeSet<String>();
        for (String scope : DEVICE.keySet()) {
            if (scope.startsWith(prefix)) {
                scopes.add(scope);
            }
        }
        for (String scope : DATABASE.keySet()) {
            if (scope.startsWith(prefix)) {
                scopes.add(scope);
            }
        }
        List<String> names = new ArrayList<String>();
        for (String scope : scopes) {
            List<Map<String, Object>> device = DEVICE.get(scope);
            List<Map<String, Object>> database = DATABASE.get(scope);
            if (toDatabase == null) {
                if (!Objects.equals(device, database)) {
                    names.add(scope.substring(prefix.length()));
                }
            } else if (toDatabase && device != null) {
                DATABASE.put(scope, copy(device));
                names.add(scope.substring(prefix.length()));
            } else if (!toDatabase && database != null) {
                DEVICE.put(scope, copy(database));
                names.add(scope.substring(prefix.length()));
            }
        }
        return names;
    }

    /**
     * Whether the page's device rows and database copy for the object differ, before copying the
     * device rows into the database ({@code toDatabase} true) or the copy onto the device (false);
     * null compares only.
     */
    static synchronized boolean syncPage(PageLayouts.Page page, BusinessBean business, Boolean toDatabase) {
        boolean differ = false;
        for (TableElement table : page.element.getTableElements()) {
            String scope = scope(business, page, table.getIndex());
            List<Map<String, Object>> device = DEVICE.get(scope);
            List<Map<String, Object>> database = DATABASE.get(scope);
            differ |= !Objects.equals(device, database);
            if (Boolean.TRUE.equals(toDatabase) && device != null) {
                DATABASE.put(scope, copy(device));
            } else if (Boolean.FALSE.equals(toDatabase) && database != null) {
                DEVICE.put(scope, copy(database));
            }
        }
        return differ;
    }

    /** The NE's config file: a heading line, then one line per row that its device holds ("ne/object/store/table: row"). */
    static synchronized String configText(int neId) {
        StringBuilder text = new StringBuilder("system config file\n");
        for (String scope : new TreeSet<String>(DEVICE.keySet())) {
            if (scope.startsWith(neId + "/")) {
                for (Map<String, Object> row : DEVICE.get(scope)) {
                    text.append(scope).append(": ").append(row).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** A copy of the device rows of the page's first table for the object (its initial rows while none were written). */
    static synchronized List<Map<String, Object>> deviceRows(PageLayouts.Page page, BusinessBean business) {
        return deviceRows(page, business, 0);
    }

    /** The rows of the page's table of that index on the device for the object (its initial rows until written). */
    static synchronized List<Map<String, Object>> deviceRows(PageLayouts.Page page, BusinessBean business, int index) {
        TableElement table = page.element.getTableElementByIndex(index);
        List<Map<String, Object>> rows = DEVICE.get(scope(business, page, table.getIndex()));
        return copy(rows != null ? rows : initialRows(page, table));
    }

    /** Whether the page's first table was written (or synchronised) for the object, not only read. */
    static synchronized boolean written(PageLayouts.Page page, BusinessBean business) {
        return DATABASE.containsKey(scope(business, page, page.element.getTableElement(0).getIndex()));
    }

    /** Makes the rows those of the page's first table on the device for the object (a service wrote them). */
    static synchronized void putDeviceRows(PageLayouts.Page page, BusinessBean business, List<Map<String, Object>> rows) {
        DEVICE.put(scope(business, page, page.element.getTableElement(0).getIndex()), copy(rows));
    }

    /**
     * The octets a send buffer carries (a field flagged "octets": a 2-byte length, the octets, zero padding), as many
     * as its default holds at least; a value that is no such buffer as written.
     */
    private static String octets(String buffer, FieldElement field) {
        int size = buffer.matches("([0-9A-Fa-f]{2}){2,}") ? Integer.parseInt(buffer.substring(0, 4), 16) : -1;
        if (size < 0 || 4 + 2 * size > buffer.length()) {
            return buffer;
        }
        StringBuilder octets = new StringBuilder(buffer.substring(4, 4 + 2 * size).toLowerCase());
        while (octets.length() < String.valueOf(field.getDefaultValue()).length()) {
            octets.append('0');
        }
        return octets.toString();
    }
}
