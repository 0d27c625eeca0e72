/*
 * Stand-in for the management server's config page layouts: reads pages.txt and builds, per config
 * id (and NE type, where a page names its NE types), the page's layout (PageElement > TableElement > FieldElement with their cell models) and the
 * device table (store) the page reads and writes.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.FixedLengthIPCellModel;
import com.welmerex.interfaces.table.FloatCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;
import com.welmerex.interfaces.table.TimeCellModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The page layouts by config id. */
final class PageLayouts {

    /** A page as the server knows it: its layout and how its fields map to its store's columns. */
    static final class Page {
        final int configId;
        final String store;
        final String mode;
        final PageElement element = new PageElement();
        /** The store column of each field (by identity). */
        final Map<FieldElement, String> columns = new HashMap<FieldElement, String>();
        /** The store column a field's value must equal for a write to pass. */
        final Map<FieldElement, String> checks = new HashMap<FieldElement, String>();
        /** Fields the device sets to their default when written empty or left out (flag "default"). */
        final Set<FieldElement> defaulted = new HashSet<FieldElement>();
        /** Fields whose value written empty is left out, the row keeping its column's value (flag "keep"). */
        final Set<FieldElement> kept = new HashSet<FieldElement>();
        /** Hex fields the client writes as a send buffer (a 2-byte length, the octets, zeros): flag "octets". */
        final Set<FieldElement> octets = new HashSet<FieldElement>();
        /** Indexes of the tables nested under another table's rows (their rows live in those rows). */
        final Set<Integer> nested = new HashSet<Integer>();
        /**
         * Key fields the device gives a row written without them, or with the value that marks a new row (flags "new"
         * and "new=<n>"; the value null where only an empty field marks it): the lowest free key.
         */
        final Map<FieldElement, Long> assigned = new HashMap<FieldElement, Long>();
        /**
         * The fields that a device not yet configured fills from the network ("slots": its PON boards; "ports": their
         * ports; "onu=slot|pon|onu": the page's ONU's slot, PON port and number; "pons=slot|pon|type": its PON ports;
         * "cards", "cardname" and "onus=slot|pon|onu": a row per card or ONU, see NeRows), "count" (the rows of a
         * row's nested or related table, or the members of its member lists), "cardtype" (the type of the NE's card in the row's slot), "members" (the member ports
         * of the NE's trunk numbered as the row's first field) and
         * "ofonu=slot|pon|onu" (a row written names an ONU of the NE) and "of=<config id>" (a row written names a row of
         * that page, its first key, held for the object), "unique" (a related row's values of these fields stand under
         * one row of the table alone), "clears=<value>" (a row written with that value keeps no related rows).
         */
        final Map<FieldElement, String> network = new HashMap<FieldElement, String>();
        /** Fields whose values the page's other tables keep their rows per ("scope"), beside a network flag. */
        final Set<FieldElement> scope = new HashSet<FieldElement>();
        /** The slot and port fields of a row written that must name a port of the NE's cards ("ofport=slot|port"). */
        final Map<FieldElement, String> ofPort = new HashMap<FieldElement, String>();
        /** Fields that are a choice of the slots of the NE's PON cards (flag "ponslots"). */
        final Set<FieldElement> ponSlots = new HashSet<FieldElement>();
        /** Fields that are a choice of the slots of the NE's cards of a board type flag (flag "cardslots=<flag>"). */
        final Map<FieldElement, String> cardSlots = new HashMap<FieldElement, String>();
        /** Values a choice field takes beside its items, a number beside its range (flag "takes=<value>/<value>"). */
        final Map<FieldElement, List<Object>> takes = new HashMap<FieldElement, List<Object>>();
        /** The fewest rows a row written holds of a related table, by its index (its max rows given as "min~max"). */
        final Map<Integer, Integer> fewest = new HashMap<Integer, Integer>();
        /** The rows a device holds before it is configured, per table index ("row" records: values by field). */
        final Map<Integer, List<String[]>> seeds = new HashMap<Integer, List<String[]>>();

        Page(int configId, String store, String mode) {
            this.configId = configId;
            this.store = store;
            this.mode = mode;
        }

        String column(FieldElement field) {
            String column = columns.get(field);
            return column == null ? field.getName() : column;
        }
    }

    private static final String MAC_PATTERN = "([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}";

    /** The records of each page by config id, and by "id@NE type" for a page that names its NE types. */
    private static Map<String, List<String[]>> lines;

    private PageLayouts() {
    }

    private static synchronized Map<String, List<String[]>> lines() {
        if (lines == null) {
            lines = new LinkedHashMap<String, List<String[]>>();
            InputStream in = PageLayouts.class.getResourceAsStream("pages.txt");
            if (in == null) {
                throw new IllegalStateException("server data file missing: pages.txt");
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                List<String[]> page = null;
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\\|", -1);
                    if ("page".equals(f[0])) {
                        page = new ArrayList<String[]>();
                        String[] id = f[1].trim().split("@");
                        for (String type : (id.length > 1 ? id[1] : "").split(",")) {
                            lines.put(type.isEmpty() ? id[0] : id[0] + "@" + type.trim(), page);
                        }
                    }
                    if (page != null) {
                        page.add(f);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return lines;
    }

    /** A new copy of the page of the config id, or null when the server has no layout for it. */
    static Page page(int configId) {
        return page(configId, -1);
    }

    /** A new copy of the page of the config id on an NE of the type: the type's own layout, else the id's. */
    static Page page(int configId, int neType) {
        List<String[]> def = lines().get(configId + "@" + neType);
        if (def == null) {
            def = lines().get(String.valueOf(configId));
        }
        if (def == null) {
            return null;
        }
        String[] head = def.get(0);
        Page page = new Page(configId, "-".equals(at(head, 3)) || at(head, 3).isEmpty()
                ? "page" + configId : at(head, 3), at(head, 4).isEmpty() ? "upsert" : at(head, 4));
        String leaf = at(head, 5);
        if (!leaf.isEmpty() && !"-".equals(leaf)) {
            page.element.setLeafNode(LeafNodeType.valueOf(leaf));
        }
        page.element.setOperations(operations(at(head, 6)));
        if (!at(head, 7).isEmpty()) {
            page.element.setStyle(PageStyle.valueOf(at(head, 7)));
        }
        if (!at(head, 8).isEmpty()) {
            page.element.setProcessType(Integer.parseInt(at(head, 8)));
        }
        if ("pon".equals(at(head, 9))) {
            // its objects are chosen on the PON boards alone (as UnGrantOntController filters its PON page)
            List<Integer> pons = new ArrayList<Integer>();
            for (BoardTypeBean type : CmStaticDataProvider.catalog().getAllBoardTypes()) {
                if (CmStaticDataProvider.catalog().isPonBoard(type.getTypeId())) {
                    pons.add(type.getTypeId());
                }
            }
            page.element.setFilterObjTypes(pons);
        } else if (at(head, 9).startsWith("ports=")) {
            // its objects are the ONU ports of that business kind alone (the first commit's trees filter ONU ports by
            // port type, CmTreeHelper.clearNtSupportNodeByTypes)
            page.element.setFilterObjTypes(CmStaticDataProvider.catalog().getPortTypes(Integer.parseInt(at(head, 9).substring(6))));
        }
        TableElement table = null;
        TableElement nested = null;
        FieldElement last = null;
        List<String[]> body = new ArrayList<String[]>();
        int liked = 0;
        for (String[] f : def.subList(1, def.size())) {
            if ("like".equals(f[0])) {
                List<String[]> other = lines().get(at(f, 1));
                body.addAll(other.subList(1, other.size()));
                liked = body.size();
            } else {
                // a field (or subfield) after a like takes the place of the like's field (subfield) of its name
                int same = -1;
                for (int i = 0; f[0].endsWith("field") && i < liked; i++) {
                    same = same < 0 && f[0].equals(body.get(i)[0]) && at(body.get(i), 1).equals(at(f, 1)) ? i : same;
                }
                if (same >= 0) {
                    body.set(same, f);
                } else {
                    body.add(f);
                }
            }
        }
        for (String[] f : body) {
            switch (f[0]) {
                case "table":
                    table = table(f);
                    page.element.addTableElement(table);
                    last = null;
                    break;
                case "sub":
                    nested = table(f);
                    if (at(f, 2).contains("~")) {
                        page.fewest.put(nested.getIndex(), Integer.parseInt(at(f, 2).split("~")[0]));
                    }
                    if (last != null) {
                        last.setNestedTable(nested);
                    }
                    table.getRelatedTables().add(nested.getIndex());
                    page.element.addTableElement(nested);
                    page.nested.add(nested.getIndex());
                    break;
                case "field":
                    last = field(page, f, table.getFieldCount());
                    table.addFieldElement(last);
                    break;
                case "subfield":
                    nested.addFieldElement(field(page, f, nested.getFieldCount()));
                    break;
                case "row":
                    page.seeds.computeIfAbsent(table.getIndex(), k -> new ArrayList<String[]>())
                            .add(Arrays.copyOfRange(f, 1, f.length));
                    break;
                case "subrow":
                    page.seeds.computeIfAbsent(nested.getIndex(), k -> new ArrayList<String[]>())
                            .add(Arrays.copyOfRange(f, 1, f.length));
                    break;
                default:
                    throw new IllegalStateException("pages.txt: unknown record " + f[0]);
            }
        }
        return page;
    }

    /**
     * The global template variant of the page (pages.txt lists it under the negative config id),
     * else the page itself.
     */
    static Page globalPage(int configId) {
        Page page = page(-configId);
        return page != null ? page : page(configId);
    }

    /**
     * The most rows table {@code index} of the store holds: the largest limit of the pages that
     * list the store's rows (write mode upsert); 0 for no limit. A one-row table whose key the user
     * types (e.g. the ONU port of a page of an ONU's ports) shows one of the rows and sets no limit.
     */
    static int capacity(String store, int index) {
        int max = 0;
        for (String key : lines().keySet()) {
            String[] id = key.split("@");
            Page page = page(Integer.parseInt(id[0]), id.length > 1 ? Integer.parseInt(id[1]) : -1);
            TableElement table = page.element.getTableElementByIndex(index);
            boolean view = typedKey(table);
            if (page.store.equals(store) && "upsert".equals(page.mode) && table != null && !view) {
                if (table.getMaxrows() < 0) {
                    return 0;
                }
                max = Math.max(max, table.getMaxrows());
            }
        }
        return max;
    }

    /**
     * A one-row table whose key the user types (e.g. the ONU port of a page of an ONU's ports) or its handle fills
     * (display flag 0x100: the MEP a CFM loopback or link trace dialog opens on).
     */
    static boolean typedKey(TableElement table) {
        return table != null && table.getInitRowsWay() == InitRowsType.ONEROW && table.getFieldElements()
                .stream().anyMatch(f -> f.isUnique() && (f.isEditable() || (f.getDisplayType() & 0x100) != 0));
    }

    private static String at(String[] f, int i) {
        return i < f.length ? f[i].trim() : "";
    }

    private static List<OperationType> operations(String list) {
        List<OperationType> ops = new ArrayList<OperationType>();
        for (String op : list.split(",")) {
            if (!op.trim().isEmpty()) {
                ops.add(OperationType.valueOf(op.trim()));
            }
        }
        return ops;
    }

    private static TableElement table(String[] f) {
        TableElement table = new TableElement();
        table.setIndex(Integer.parseInt(at(f, 1)));
        // no limit (0 or none written) is -1: a limit of 0 takes no rows, as a handle sets it (ONU upgrade 4.0 disabled)
        String max = at(f, 2).replaceFirst(".*~", "");
        table.setMaxrows(max.isEmpty() || max.equals("0") ? -1 : Integer.parseInt(max));
        table.setCanAddRow(Boolean.parseBoolean(at(f, 3)));
        table.setInitRowsType(at(f, 4).isEmpty() ? InitRowsType.INVALID : InitRowsType.valueOf(at(f, 4)));
        table.setStyle(at(f, 5).isEmpty() ? TableStyle.DEFAULT : TableStyle.valueOf(at(f, 5)));
        return table;
    }

    private static FieldElement field(Page page, String[] f, int col) {
        FieldElement field = new FieldElement();
        field.setName(at(f, 1));
        field.setEName(at(f, 1));
        field.setIndexName(at(f, 1));
        field.setStyle(FieldStyle.valueOf(at(f, 2)));
        field.setDataStyle(PBDataStyle.valueOf(at(f, 3)));
        field.setDataLength(at(f, 4).isEmpty() ? 0 : Integer.parseInt(at(f, 4)));
        field.setDisplayIndex(col);
        field.setColumnWidth(100);
        String range = at(f, 5);
        boolean empty = false;
        boolean mask = false;
        for (String flag : at(f, 7).split(",")) {
            flag = flag.trim();
            if ("key".equals(flag)) {
                field.setUnique(true);
            } else if ("hide".equals(flag)) {
                field.setHide(true);
            } else if ("readonly".equals(flag)) {
                field.setEditable(false);
            } else if ("empty".equals(flag)) {
                empty = true;
            } else if ("mask".equals(flag)) {
                mask = true;
            } else if (flag.startsWith("as=")) {
                page.columns.put(field, flag.substring(3));
            } else if (flag.startsWith("check=")) {
                page.checks.put(field, flag.substring(6));
            } else if ("new".equals(flag) || flag.startsWith("new=")) {
                page.assigned.put(field, flag.length() > 4 ? Long.decode(flag.substring(4)) : null);
            } else if ("default".equals(flag)) {
                page.defaulted.add(field);
            } else if ("keep".equals(flag)) {
                page.kept.add(field);
            } else if ("octets".equals(flag)) {
                page.octets.add(field);
            } else if ("ponslots".equals(flag)) {
                page.ponSlots.add(field);
            } else if (flag.startsWith("cardslots=")) {
                page.cardSlots.put(field, flag.substring(10));
            } else if (flag.startsWith("takes=")) {
                List<Object> values = new ArrayList<Object>();
                for (String value : flag.substring(6).split("/")) {
                    values.add(PageStore.typed(field.getDataStyle(), value));
                }
                page.takes.put(field, values);
            } else if ("scope".equals(flag)) {
                page.scope.add(field);
            } else if (flag.matches("ofport=(slot|port)")) {
                page.ofPort.put(field, flag);
            } else if ("slots".equals(flag) || "count".equals(flag) || "cardtype".equals(flag)
                    || "members".equals(flag) || "unique".equals(flag)
                    || flag.matches("ports0?(=\\d+)?|onus?=(slot|pon|onu)|cards(=\\w+)?|cardname|pons=(slot|pon|type)"
                            + "|cardports=[\\w@]+|ofonu=(slot|pon|onu)|of=\\d+|bound=\\d+|clears=\\d+")) {
                page.network.put(field, flag);
            } else if (flag.startsWith("display=")) {
                field.setDisplayType(Integer.decode(flag.substring(8)));
            } else if (flag.startsWith("input=")) {
                field.setInputFixed(Integer.decode(flag.substring(6)));
            }
        }
        field.setAllowEmpty(empty);
        if (field.getDataStyle() == PBDataStyle.LOOPVALUE) {
            return field;
        }
        field.setRangeStr(range.isEmpty() ? null : range);
        AbstractCellModel model = cellModel(field, range, empty);
        if (mask && model instanceof GeneralIPCellModel) {
            // an address with its mask ("a.b.c.d/mask")
            ((GeneralIPCellModel) model).setUseMask(true);
        }
        if (model instanceof GeneralIPCellModel && at(f, 6).startsWith("IPv6;")) {
            // an IPv6 address, as its default gives it
            ((GeneralIPCellModel) model).setIpType(2);
        }
        model.setColumn(col);
        field.setCellModel(model);
        if (model instanceof NumberCellModel && !((NumberCellModel) model).getNumberRanges().isEmpty()) {
            List<NumberCellModel.NumberRange> ranges = ((NumberCellModel) model).getNumberRanges();
            field.setMinValue(ranges.get(0).getMin().longValue());
            field.setMaxValue(ranges.get(ranges.size() - 1).getMax().longValue());
        }
        // a byte field's default is given in hex digits (e.g. 0000: two zero bytes); with none it holds no value, not a
        // text; so do an IPv4 address and a time field
        boolean bytes = field.getStyle() == FieldStyle.BYTEARRAY;
        boolean none = at(f, 6).isEmpty()
                && (bytes || field.getStyle() == FieldStyle.IPV4 || field.getStyle() == FieldStyle.SHORTTIME);
        field.setDefaultValue(bytes && !none ? java.util.HexFormat.of().parseHex(at(f, 6))
                : none ? null : PageStore.typed(field.getDataStyle(), at(f, 6)));
        if (field.getStyle() == FieldStyle.DIALOG && field.getDataStyle() == PBDataStyle.INVALID
                && at(f, 6).isEmpty() && field.getDataLength() > 0) {
            // the bytes its dialog edits: a device not yet configured holds zero bytes of the field's length
            field.setDefaultValue(new byte[field.getDataLength()]);
        }
        return field;
    }

    private static AbstractCellModel cellModel(FieldElement field, String range, boolean empty) {
        switch (field.getStyle()) {
            case BOOLEAN:
            case SELECT:
            case EDITSELECT:
            case FILTERABLESELECT:
            case MULTISELECT:
                List<Object> items = new ArrayList<Object>();
                if (range.matches("\\d+~\\d+")) {
                    // a choice of the numbers of a range (e.g. slots), its items the plain numbers
                    String[] bounds = range.split("~");
                    for (int i = Integer.parseInt(bounds[0]); i <= Integer.parseInt(bounds[1]); i++) {
                        items.add(i);
                    }
                }
                for (String item : range.split(";")) {
                    int eq = item.indexOf('=');
                    if (eq > 0) {
                        items.add(new SelectItem(item.substring(eq + 1).trim(),
                                PageStore.typed(field.getDataStyle(), item.substring(0, eq).trim())));
                    }
                }
                SelectCellModel select = new SelectCellModel(items);
                select.setAllowEmpty(empty);
                return select;
            case INTGER:
            case POSITIVEINTGER:
            case SHORT:
            case LONG:
            case BYTE:
            case SWITCH_INDEX:
                return new NumberCellModel(range.isEmpty() ? null : range, empty);
            case FLOAT:
                return new FloatCellModel(range.isEmpty() ? null : range, empty, 2);
            case IPV4:
                FixedLengthIPCellModel ip = new FixedLengthIPCellModel();
                ip.setAllowEmpty(empty);
                return ip;
            case GENERALIP:
                GeneralIPCellModel general = new GeneralIPCellModel();
                general.setAllowEmpty(empty);
                return general;
            case SHORTTIME:
                TimeCellModel time = new TimeCellModel();
                time.setAllowEmpty(empty);
                return time;
            case MAC:
                return new StringCellModel(MAC_PATTERN, empty, field.getDataLength());
            default:
                return new StringCellModel(null, empty, field.getDataLength());
        }
    }
}
