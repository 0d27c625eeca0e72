/*
 * Serves as the cell editor for the migration task name column, showing the name as an HTML link
 * in a read-only JEditorPane. Each getTableCellEditorComponent call stores the table, row and
 * column in fields that the hyperlink listener and the mouse adapter read later, so it must run
 * before either one acts on a cell. Activating the link cancels editing, maps the view row to the
 * model row, and selects the matching task under the root node with id -1 in the task tree. Moving
 * the mouse out of the cell cancels editing, and a popup trigger opens the table's context menu
 * for the stored cell.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.biz.anm.migrate.nodes.MigrateRootNode;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.DefaultTcTable;
import com.welmerex.component.topcomponent.MyDefaultTableCellEditor;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.task.base.TaskUtil;
import com.welmerex.task.base.render.TaskNameEditor;
import com.welmerex.task.base.render.TaskNameRender;
import com.welmerex.task.base.treetc.DefaultTcNode;
import com.welmerex.task.base.treetc.DefaultTreeTcTopComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

/**
 * @ClassName: MigrateNameEditor
 * @Description: 数据迁移表格名称列
 *
 */
public class MigrateNameEditor extends MyDefaultTableCellEditor {

    private TaskNameRender renderer;
    /**
     * Holds the value passed to the last getTableCellEditorComponent call, and getCellEditorValue
     * returns it unchanged, so editing never changes the cell's data.
     */
    private Object object;
    private JEditorPane editorPane;
    /**
     * Wraps the name in an anchor with an empty href, so clicking it raises the ACTIVATED event
     * handled in the constructor.
     */
    private String start = "<html><body><font size=3><a href=>";
    private String end = "</a></font></body></html>";
    private MouseAdapter mouseAdapter;
    /**
     * These three fields are overwritten on each getTableCellEditorComponent call and shared with
     * both listeners, which therefore act on the most recently edited cell.
     */
    private JTable tableValue;
    private int rowValue;
    private int colValue;
    private DefaultTableTopComponent topComponent;

    public MigrateNameEditor(TaskNameRender render, DefaultTableTopComponent tableTopComponent) {
        this.renderer = render;
        this.topComponent = tableTopComponent;
        this.editorPane = new JEditorPane();

        editorPane.setBorder(null);
        editorPane.setEditable(false);
        // The hidden selection, no focus and no opacity make the pane behave like a link drawn
        // over the table's own background rather than like a text field.
        editorPane.getCaret().setSelectionVisible(false);
        editorPane.setFocusable(false);
        editorPane.setOpaque(false);
        editorPane.setContentType("text/html");
        // panel is not declared in this class, so it comes from MyDefaultTableCellEditor.
        panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);

        editorPane.addHyperlinkListener(evt -> {

            if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // Editing is cancelled before the tree selection moves, so the table leaves edit
                // mode.
                if (tableValue != null && tableValue.getCellEditor() != null) {
                    tableValue.getCellEditor().cancelCellEditing();
                }
                DefaultTreeTcTopComponent tc = renderer.getTaskTreeTopComponent();

                if (tc == null) {
                    return;
                }

                // Only DefaultTcTable offers the row validation and view-to-model mapping used
                // below.
                if (!(tableValue instanceof DefaultTcTable)) {
                    return;
                }

                //跳转时选择树上对应任务的节点
                DefaultTcTable myTcTable = (DefaultTcTable) tableValue;
                // rowValue is checked before it is used as an index into the model's data.
                if (!myTcTable.getTableModel().validateRow(rowValue)) {
                    return;
                }
                // rowValue is a view index. Under sorting or filtering, view row 0 might be model
                // row 5, so it is mapped before getData() is indexed.
                int row = myTcTable.getActualRowAt(rowValue);

                MigrateTaskBean<Long> migrateModel = (MigrateTaskBean) myTcTable.getTableModel().getData().get(row);

                Long parentTaskId = -1L; // 父节点id为-1

                Long taskId = migrateModel.getTaskID();
                // Finds the MigrateRootNode with id -1. Task nodes are searched only among its
                // direct children.
                MigrateRootNode parentNode = (MigrateRootNode) TaskUtil.getNode(tc.getTree(), parentTaskId, MigrateRootNode.class);
                if (parentNode == null) {
                    return;
                }

                // Clearing first means that if no child matches, the tree is left with nothing
                // selected.
                tc.getTree().clearSelection();

                // The loop does not break, and setSelectionPath replaces the selection, so with
                // duplicate ids the last matching child ends up selected.
                for (int i = 0; i < parentNode.getChildCount(); i++) {
                    DefaultTcNode child = (DefaultTcNode) parentNode.getChildAt(i);
                    // Long.equals compares values, so two Long objects holding the same id match.
                    if (child.getId().equals(taskId)) {
                        tc.getTree().setSelectionPath(new TreePath(child.getPath()));
                    }
                }
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value,
                                                 boolean isSelected, final int row, final int column) {
        this.object = value;
        this.tableValue = table;
        this.rowValue = row;
        this.colValue = column;
        // The adapter is created and attached only once, although this method runs for every edit,
        // so listeners do not pile up on the pane.
        if (mouseAdapter == null) {
            mouseAdapter = new MouseAdapter() {
                //鼠标移出单元格，则取消编辑
                @Override
                public void mouseExited(MouseEvent e) {
                    super.mouseExited(e);

                    if (table.getCellEditor() != null) {
                        table.getCellEditor().cancelCellEditing();
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    // The popup trigger is checked on both press and release, because Swing
                    // platforms differ on which of these events reports isPopupTrigger.
                    if (!e.isPopupTrigger()) {
                        return;
                    }
                    TreeTableMouseAdapter.showPopupMenu(e, rowValue, colValue, tableValue,  topComponent.getTableMenuPath(),false);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (!e.isPopupTrigger()) {
                        return;
                    }
                    TreeTableMouseAdapter.showPopupMenu(e, rowValue, colValue, tableValue,  topComponent.getTableMenuPath(),false);
                }
            };

            editorPane.addMouseListener(mouseAdapter);
            editorPane.addMouseMotionListener(mouseAdapter);
        }


        // Reads column 0 of the row, whichever column is being edited. A String is shown as it is,
        // and a MigrateTaskBean shows its task name.
        Object nameValue = getRealValue(table,row,0);
        if (nameValue != null && nameValue instanceof String) {

            editorPane.setText(start + nameValue + end);

            // The tooltip is the localized "locateTo" text from TaskNameEditor's bundle followed
            // by the name.
            editorPane.setToolTipText(NbBundle.getBundle(TaskNameEditor.class).getString("locateTo") + (String) nameValue);
            return editorPane;

        } else if (nameValue != null && nameValue instanceof MigrateTaskBean) {

            editorPane.setText(start + ((MigrateTaskBean) nameValue).getTaskName() + end);

            editorPane.setToolTipText(NbBundle.getBundle(TaskNameEditor.class).getString("locateTo") + ((MigrateTaskBean) nameValue).getTaskName());
            return editorPane;
        }


        // For any other value, the pane is returned with the text it already holds.
        panel.setBackground(table.getBackground());
        return editorPane;

    }

    @Override
    public Object getCellEditorValue() {
        return this.object;
    }


    public JEditorPane getEditorPane() {
        return editorPane;
    }

    /**
     * Only the field is replaced. The hyperlink listener and mouse adapter stay on the pane they
     * were attached to.
     */
    public void setEditorPane(JEditorPane editorPane) {
        this.editorPane = editorPane;
    }

    public String getStart() {
        return start;
    }

    /**
     * The new start and end strings take effect on the next getTableCellEditorComponent call.
     */
    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
