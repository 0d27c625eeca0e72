package com.welmerex.biz.core.swing;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A read-only view of an HTML document that subclasses build element by element: divs, texts and
 * tables are added under a parent element and known by the id the add method returns; classes are
 * added to elements, and styles are set per class, per id or for the whole text. Nothing is shown
 * until {@link #updateView()} renders the document.
 *
 * <p>The view is initialized on the event thread after construction: {@link #isInitialized()}
 * turns true and {@link #afterInitialized()} runs, where subclasses build their fixed parts.
 * The build methods may be called from any thread; they are serialized, and the view is updated on
 * the event thread.
 *
 * <p>Styles are resolved when rendering: an element gets the styles of its classes (in the order
 * they were added), then those set for its id, as an inline style.
 */
@SuppressWarnings("serial")
public class HTMLViewComponent extends JPanel {

    /** The id of the document body, the parent of top-level elements. */
    public static final String BODY_ID = "body";

    private final Object lock = new Object();
    private final JEditorPane editorPane;
    private final Map<String, Element> elements = new LinkedHashMap<String, Element>();
    private final Map<String, Map<String, String>> classStyles = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> idStyles = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, String> defaultTextStyle = new LinkedHashMap<String, String>();
    private Element body;
    private String backgroundColor;
    private int nextId;
    private volatile boolean initialized;
    private volatile boolean disposed;

    public HTMLViewComponent() {
        super(new BorderLayout());
        editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.setEditorKit(new HTMLEditorKit());
        editorPane.setContentType("text/html");
        add(new JScrollPane(editorPane), BorderLayout.CENTER);
        createBody();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!initialized && !disposed) {
                    initialized = true;
                    afterInitialized();
                }
            }
        });
    }

    /** Whether the view is ready ({@link #afterInitialized()} has been called). */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Called once on the event thread when the view is ready; {@link #isInitialized()} is already
     * true. Subclasses add their fixed elements and styles here.
     */
    protected void afterInitialized() {
    }

    /** Removes every element and style, leaving an empty document (the view is not updated). */
    public void reset() {
        synchronized (lock) {
            elements.clear();
            classStyles.clear();
            idStyles.clear();
            defaultTextStyle.clear();
            backgroundColor = null;
            createBody();
        }
    }

    /** Releases the view: the document is emptied and no longer shown. */
    public void dispose() {
        disposed = true;
        reset();
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                editorPane.setText("");
            }
        });
    }

    /** Renders the document into the view. */
    public void updateView() {
        final String html = getHtml();
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    editorPane.setText(html);
                    editorPane.setCaretPosition(0);
                }
            }
        });
    }

    /** The document as HTML text, as {@link #updateView()} shows it. */
    public String getHtml() {
        synchronized (lock) {
            StringBuilder sb = new StringBuilder("<html><head></head>");
            render(body, sb);
            sb.append("</html>");
            return sb.toString();
        }
    }

    // ---------------------------------------------------------------- styles

    /** The background of the whole document, e.g. "#f0f0f0". */
    public void setBackgroudColor(String color) {
        synchronized (lock) {
            backgroundColor = color;
        }
    }

    /** A style property of all text (set on the body and on table cells). */
    public void setDefaultTextStyle(String property, String value) {
        synchronized (lock) {
            defaultTextStyle.put(property, value);
        }
    }

    /** A style property of the element with the id. */
    public void setStyleById(String id, String property, String value) {
        synchronized (lock) {
            styles(idStyles, id).put(property, value);
        }
    }

    /** A style property of the elements with the class. */
    public void setStyleByClass(String className, String property, String value) {
        synchronized (lock) {
            styles(classStyles, className).put(property, value);
        }
    }

    /** Adds a class to the element with the id. */
    public void addClassName(String id, String className) {
        synchronized (lock) {
            Element e = elements.get(id);
            if (e != null) {
                e.addClass(className);
            }
        }
    }

    // ---------------------------------------------------------------- elements

    /** Adds a div with the given height and width (CSS values) to the body; returns its id. */
    public String addDivWithSize(String height, String width) {
        synchronized (lock) {
            Element div = add(body, "div");
            if (height != null) {
                styles(idStyles, div.id).put("height", height);
            }
            if (width != null) {
                styles(idStyles, div.id).put("width", width);
            }
            return div.id;
        }
    }

    /** Adds a div to the body; returns its id. */
    public String addDiv() {
        return addChildDiv(BODY_ID);
    }

    /** Adds a div under the element with the id (the body when unknown); returns its id. */
    public String addChildDiv(String parentId) {
        synchronized (lock) {
            return add(parent(parentId), "div").id;
        }
    }

    /** Adds a div with a class under the element; returns its id. */
    public String addChildDivWithClass(String parentId, String className) {
        synchronized (lock) {
            Element div = add(parent(parentId), "div");
            div.addClass(className);
            return div.id;
        }
    }

    /** Adds a text block (line breaks kept) under the element; returns its id. */
    public String addText(String parentId, String text) {
        synchronized (lock) {
            Element div = add(parent(parentId), "div");
            div.text = text;
            return div.id;
        }
    }

    /** Adds a text block with a class under the element; returns its id. */
    public String addTextWithClass(String parentId, String text, String className) {
        synchronized (lock) {
            Element div = add(parent(parentId), "div");
            div.text = text;
            div.addClass(className);
            return div.id;
        }
    }

    /** Adds a table without header, one row per array; returns its id. */
    public String addTable(String parentId, List<String[]> data) {
        return addTable(parentId, null, data);
    }

    /** Adds a table with a header row (when {@code header} is not null); returns its id. */
    public String addTable(String parentId, String[] header, List<String[]> data) {
        synchronized (lock) {
            Element table = add(parent(parentId), "table");
            table.attributes.put("cellspacing", "0");
            table.attributes.put("cellpadding", "3");
            if (header != null) {
                Element tr = add(table, "tr");
                tr.header = true;
                for (String name : header) {
                    Element th = add(tr, "th");
                    th.text = name;
                }
            }
            if (data != null) {
                for (String[] row : data) {
                    Element tr = add(table, "tr");
                    if (row != null) {
                        for (String value : row) {
                            Element td = add(tr, "td");
                            td.text = value;
                        }
                    }
                }
            }
            return table.id;
        }
    }

    /** Adds a class to the header row of the table. */
    public void addTableHeaderClass(String tableId, String className) {
        synchronized (lock) {
            for (Element tr : rows(tableId, true)) {
                tr.addClass(className);
            }
        }
    }

    /** Adds a class to every header cell of the table. */
    public void addTableHeaderCellsClass(String tableId, String className) {
        synchronized (lock) {
            for (Element tr : rows(tableId, true)) {
                for (Element th : tr.children) {
                    th.addClass(className);
                }
            }
        }
    }

    /** Adds a class to every data row of the table. */
    public void addTableRowsClass(String tableId, String className) {
        synchronized (lock) {
            for (Element tr : rows(tableId, false)) {
                tr.addClass(className);
            }
        }
    }

    /** Adds a class to every data cell of the table. */
    public void addTableCellsClass(String tableId, String className) {
        synchronized (lock) {
            for (Element tr : rows(tableId, false)) {
                for (Element td : tr.children) {
                    td.addClass(className);
                }
            }
        }
    }

    /** Adds a class to the data cells of one column of the table. */
    public void addTableCellsClassByColmun(String tableId, int column, String className) {
        synchronized (lock) {
            for (Element tr : rows(tableId, false)) {
                if (column >= 0 && column < tr.children.size()) {
                    tr.children.get(column).addClass(className);
                }
            }
        }
    }

    /** Adds a class to one data cell (data row and column from 0) of the table. */
    public void addTableCellClass(String tableId, int row, int column, String className) {
        synchronized (lock) {
            List<Element> rows = rows(tableId, false);
            if (row >= 0 && row < rows.size() && column >= 0 && column < rows.get(row).children.size()) {
                rows.get(row).children.get(column).addClass(className);
            }
        }
    }

    // ---------------------------------------------------------------- internals

    private void createBody() {
        body = new Element("body", BODY_ID);
        elements.put(BODY_ID, body);
    }

    private Element parent(String id) {
        Element e = id == null ? null : elements.get(id);
        return e == null ? body : e;
    }

    private Element add(Element parent, String tag) {
        Element e = new Element(tag, "e" + (++nextId));
        parent.children.add(e);
        elements.put(e.id, e);
        return e;
    }

    private List<Element> rows(String tableId, boolean header) {
        List<Element> result = new ArrayList<Element>();
        Element table = elements.get(tableId);
        if (table != null) {
            for (Element tr : table.children) {
                if (tr.header == header) {
                    result.add(tr);
                }
            }
        }
        return result;
    }

    private static Map<String, String> styles(Map<String, Map<String, String>> map, String key) {
        Map<String, String> styles = map.get(key);
        if (styles == null) {
            styles = new LinkedHashMap<String, String>();
            map.put(key, styles);
        }
        return styles;
    }

    private void render(Element e, StringBuilder sb) {
        Map<String, String> style = new LinkedHashMap<String, String>();
        if (e == body) {
            style.putAll(defaultTextStyle);
            if (backgroundColor != null) {
                style.put("background-color", backgroundColor);
            }
        } else if ("td".equals(e.tag) || "th".equals(e.tag)) {
            // Table cells do not inherit the body's font in Swing's HTML view.
            for (Map.Entry<String, String> entry : defaultTextStyle.entrySet()) {
                if (entry.getKey().startsWith("font")) {
                    style.put(entry.getKey(), entry.getValue());
                }
            }
        }
        for (String className : e.classes) {
            Map<String, String> s = classStyles.get(className);
            if (s != null) {
                style.putAll(s);
            }
        }
        Map<String, String> s = idStyles.get(e.id);
        if (s != null) {
            style.putAll(s);
        }
        sb.append('<').append(e.tag).append(" id=\"").append(e.id).append('"');
        if (!e.classes.isEmpty()) {
            sb.append(" class=\"").append(escape(join(e.classes, " "))).append('"');
        }
        for (Map.Entry<String, String> attr : e.attributes.entrySet()) {
            sb.append(' ').append(attr.getKey()).append("=\"").append(escape(attr.getValue())).append('"');
        }
        if (!style.isEmpty()) {
            StringBuilder css = new StringBuilder();
            for (Map.Entry<String, String> entry : style.entrySet()) {
                css.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
            }
            sb.append(" style=\"").append(escape(css.toString())).append('"');
        }
        sb.append('>');
        if (e.text != null) {
            sb.append(escape(e.text).replace("\r\n", "\n").replace("\n", "<br>"));
        } else if (("td".equals(e.tag) || "th".equals(e.tag)) && e.children.isEmpty()) {
            sb.append("&nbsp;");
        }
        for (Element child : e.children) {
            render(child, sb);
        }
        sb.append("</").append(e.tag).append('>');
    }

    private static String join(List<String> values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(value);
        }
        return sb.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void runOnEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /** An element of the document. */
    private static final class Element {

        final String tag;
        final String id;
        final List<String> classes = new ArrayList<String>();
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        final List<Element> children = new ArrayList<Element>();
        String text;
        boolean header;

        Element(String tag, String id) {
            this.tag = tag;
            this.id = id;
        }

        void addClass(String className) {
            if (className != null && !classes.contains(className)) {
                classes.add(className);
            }
        }
    }
}
