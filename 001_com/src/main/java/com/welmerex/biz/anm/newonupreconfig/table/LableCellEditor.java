/*
 * Turns one column of an OnuPreConfigTable into a link cell that appears on hover. Mouse motion
 * over that column starts editing the hovered cell, so a non-editable HTML JEditorPane showing a
 * link replaces the renderer. Clicking the link or choosing the popup item runs onHyperLink, which
 * opens a dialog and queries business details for the last hovered row into its panel. While the
 * pointer is over the column, the table's own popup listener is removed, and it is restored when
 * the pointer leaves. The isExit flag stops the first move after leaving the pane from reopening
 * the editor, and cells showing "--" get no tooltip, no dialog and a disabled menu item.
 */
package com.welmerex.biz.anm.newonupreconfig.table;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.newonupreconfig.component.BusinessConfigPanel;
import com.welmerex.biz.anm.newonupreconfig.utils.OnuPreConfigProvider;
import com.welmerex.component.abstractcomponent.AbstractDialog;
import com.welmerex.component.controls.PopMenuLoader;
import com.welmerex.component.factory.JMenuItemFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.topcomponent.MyDefaultTableCellEditor;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.newonuprefonfig.IOnuPreConfigHelper;
import com.welmerex.interfaces.anm.newonuprefonfig.OnuAuthorizDataBean;
import com.welmerex.interfaces.anm.newonuprefonfig.VecDataBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/**
 *
 * @description 表格业务配置自定义列编辑器
 */
public class LableCellEditor extends MyDefaultTableCellEditor {
    /**
     * Column this editor serves; it stays 0 unless the four-argument constructor sets it. The
     * hover listeners read it at event time, so setting it after they are installed still takes
     * effect.
     */
    private int renderColumn;
    private IOnuPreConfigHelper helper;//业务操作接口
    private OnuPreConfigTable table;//表格
    /**
     * Value from the last getTableCellEditorComponent call; it is returned as the editor value and
     * compared with "--" for the popup item.
     */
    private Object object;//编辑单元格的值
    private JEditorPane editorPane;//编辑单元格的基本组件
    /**
     * Row and column of the cell being edited, used to select that cell when the pane is clicked.
     */
    private int curRow;//单元格选中行
    private int curCol;//单元格选中列
    /**
     * Tab index of the table element; for the executing tab, the popup holds only this editor's
     * item.
     */
    private String tableIndex;//标签索引
    /**
     * Wrapped around the cell value so the pane renders it as a centered link whose activation
     * fires the hyperlink listener.
     */
    private String start = "<html><body><font size=3><center><a href=>";
    private String end = "</a></center></font></body></html>";
    private MouseAdapter editorPaneMouseAdapter = null;
    private MouseAdapter mouseAdapter = null;
    /**
     * Table row under the pointer at the last mouse move; onHyperLink reads this, not curRow, to
     * choose the row to query.
     */
    private int rowIndex;
    /**
     * Set when the pointer leaves the editor pane, so the next table mouse move skips editCellAt
     * once instead of reopening the cancelled editor.
     */
    private boolean isExit = false;
    /**
     * Items appended to the loaded popup menu each time it is shown; built once in initPopuMenu.
     */
    private List<JMenuItem> menueItems;
    private static final int MOUSE_LEFT_BUTTON = 1;

    private static final int MOUSE_RIGHT_BUTTON = 3;

    private static final String UNAUTH_DATA_SHOW = "--";// 未认证未上报业务弹出框显示文字

    /**
     * 构造方法
     *
     * @param jTable 表格
     */
    public LableCellEditor(JTable jTable) {
        // The cast requires an OnuPreConfigTable, whose popup adapter, model and row mapping are
        // used later.
        this.table = (OnuPreConfigTable) jTable;
        editorPane = new JEditorPane();
        editorPane.setBorder(null);
        editorPane.setEditable(false);
        editorPane.getCaret().setSelectionVisible(false); // 设置编辑器单元格不能选择
        editorPane.setFocusable(false);
        editorPane.setContentType("text/html");
        editorPane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                onHyperLink();
            }
        });
        // Listens on the table itself, both for motion and for enter events, so hovering the
        // render column can start an edit.
        mouseAdapter = new MouseAdapter() {
            private boolean isListenerRemoved = false;
            public void mouseMoved(MouseEvent e) {
                int column = LableCellEditor.this.table.columnAtPoint(e.getPoint());
                rowIndex = LableCellEditor.this.table.rowAtPoint(e.getPoint());
                // Once the pointer is outside the render column, re-adds the table's popup
                // listener that mouseEntered removed.
                if (this.isListenerRemoved && renderColumn != column) {
                    LableCellEditor.this.table.addMouseListener(table.getMouseAdapter());
                    this.isListenerRemoved = false;
                }
                if (renderColumn != column) {
                    isExit = false;
                    return;
                }
                // Consumes the flag set on leaving the pane, so the cell that was just cancelled
                // is not edited again by the same movement.
                if (isExit) {
                    isExit = false;
                    return;
                }
                // Starts editing the hovered cell; isCellEditable accepts any event, so hovering
                // alone swaps in the link pane.
                LableCellEditor.this.table.editCellAt(rowIndex, renderColumn);
            }
            //进入表格的时候，移除table的鼠标监听器，防止出现弹出框，鼠标移出该列时再添加监听
            public void mouseEntered(MouseEvent e) {
                int column = LableCellEditor.this.table.columnAtPoint(e.getPoint());
                // The flag ensures the table listener is removed only once per visit to the
                // column.
                if (renderColumn == column && !this.isListenerRemoved) {
                    LableCellEditor.this.table.removeMouseListener(table.getMouseAdapter());
                    this.isListenerRemoved = true;
                }
            }
        };
        table.addMouseListener(this.mouseAdapter);// 表格设置监听器
        table.addMouseMotionListener(this.mouseAdapter);
    }

    /**
     * 构造方法
     *
     * @param jTable       表格
     * @param column       渲染列
     * @param helper       操作接口
     * @param parentWindow 父窗口
     */
    public LableCellEditor(JTable jTable, int column, IOnuPreConfigHelper helper, Window parentWindow) {
        // Must run first: the other constructor assigns table, which the next line reads.
        this(jTable);
        OnuPreConfigTableElement tableElement = this.table.getActualTableModel().getTableElement();
        tableIndex = tableElement.getTabIndex();
        renderColumn = column;
        this.helper = helper;
        initPopuMenu();
        if (editorPaneMouseAdapter == null) {
            editorPaneMouseAdapter = new MouseAdapter() {
                public void mouseExited(MouseEvent e) {
                    super.mouseExited(e);
                    // Cancelling on exit restores the renderer, and isExit keeps the table's next
                    // mouseMoved from starting a new edit at once.
                    if (table.getCellEditor() != null) {
                        table.getCellEditor().cancelCellEditing();
                        LableCellEditor.this.isExit = true;
                    }
                }
                public void mousePressed(MouseEvent e) {
                    // Right button selects the cell and shows the menu; mouseReleased does the
                    // same, so the menu appears on either event.
                    if (e.getButton() == MOUSE_RIGHT_BUTTON) {
                        TableUtil.setTableSelectedOnClick(LableCellEditor.this.table, curRow, curCol);
                        JPopupMenu menu = getPopupMenu();
                        menu.show(e.getComponent(), e.getX(), e.getY());
                    } else if (e.getButton() == MOUSE_LEFT_BUTTON) {
                        editorPane.setBackground(table.getSelectionBackground());
                        TableUtil.setTableSelectedOnClick(LableCellEditor.this.table, curRow, curCol);
                    }
                }
                public void mouseReleased(MouseEvent e) {
                    if (e.getButton() == MOUSE_RIGHT_BUTTON) {
                        TableUtil.setTableSelectedOnClick(LableCellEditor.this.table, curRow, curCol);
                        JPopupMenu menu = getPopupMenu();
                        menu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            };
            editorPane.addMouseListener(this.editorPaneMouseAdapter);
            editorPane.addMouseMotionListener(this.editorPaneMouseAdapter);
        }
    }

    /**
     * 单元格超链接的方法，查看业务的具体信息
     */
    public void onHyperLink() {
        // The value must be a String, and "--" opens nothing.
        String cellValue = (String) getCellEditorValue();
        // Compares the editor value rather than rowIndex, so the check uses the value shown when
        // editing started.
        if (UNAUTH_DATA_SHOW.equals(cellValue)) {
            return;// "--"不弹出超链接
        }
        BusinessConfigPanel mainPanel = new BusinessConfigPanel();
        AbstractDialog dialog = new AbstractDialog(mainPanel, OnuPreConfigProvider.BUSINESS_DETIAL_NAME);
        dialog.setSize(700, 350);
        dialog.setMinimumSize(new Dimension(700, 250));
        // The query is queued on the event thread before setVisible, which blocks until close if the
        // dialog is modal. The query fills mainPanel.
        SwingUtilities.invokeLater(() -> {
            ClientInfoBean clientInfo = ClientInfoFactory.create(800230);
            OnuPreConfigTableModel actualTableModel = table.getActualTableModel();
            // Converts the hovered view row to a model row, since sorting can reorder view rows
            // and getRowValue indexes the model's bean list.
            int actualRow = table.getRealRow(rowIndex);
            // The cast requires the row bean to be an OnuAuthorizDataBean.
            OnuAuthorizDataBean rowValue = (OnuAuthorizDataBean)actualTableModel.getRowValue(actualRow);
            VecDataBean vecBeans=new VecDataBean();
            vecBeans.setDataBean(rowValue);
            ErrorCode errorCode = helper.querryBusinessConfig(clientInfo, vecBeans, mainPanel);
            // On failure, the error message is shown with the dialog as its owner, and the dialog
            // stays open.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                JideOptionPaneFactory.createMessageDialog(ErrorCodeUtil.getErrorCodeMsg(errorCode), dialog);
            }
        });
        dialog.setVisible(true);
    }

    /**
     * 表格单元格编辑
     *
     * @param jTable     表格
     * @param value      值
     * @param isSelected 是否选中
     * @param row        行
     * @param column     列
     * @return 单元格编辑结果
     */
    public Component getTableCellEditorComponent(JTable jTable, Object value, boolean isSelected, int row, int column) {
        object = value;
        curRow = row;
        curCol = column;
        // Both branches set the same HTML; only non-null values other than "--" get the details
        // tooltip.
        if (null != value && !value.toString().equals(UNAUTH_DATA_SHOW)) {
            editorPane.setText(start + value + end);
            editorPane.setToolTipText(OnuPreConfigProvider.VIEW_BUSINESS_DETAILS);
        } else {
            editorPane.setText(start + value + end);
            editorPane.setToolTipText("");
        }
        // Matches the pane's background to the table's selection state, so the editor blends in
        // with the row.
        if (isSelected) {
            editorPane.setBackground(table.getSelectionBackground());
        } else {
            editorPane.setBackground(table.getBackground());
        }
        return editorPane;
    }
    
    /**
     * @return 编辑单元格的值
     */
    public Object getCellEditorValue() {
        return object;
    }
    
    /**
     * @param e 单元格
     * @return 是否可编辑
     */
    public boolean isCellEditable(EventObject e) {
        // Accepts every event, including the mouse moves from which editCellAt is called.
        return true;
    }
    
    /**
     * 设置业务操作接口对象
     * 
     * @param helper 操作接口对象
     */
    public void setHelper(IOnuPreConfigHelper helper) {
        this.helper = helper;
    }

    private void initPopuMenu() {
        menueItems = new ArrayList<>();
        // The menu item runs the same path as clicking the link.
        AbstractAction edtPaneAction =new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onHyperLink();
            }
        };
        JMenuItem menuitemTableSet = JMenuItemFactory.createMenuItem(OnuPreConfigProvider.VIEW_BUSINESS_DETIAL, null, edtPaneAction);
        menueItems.add(menuitemTableSet);
    }

    private JPopupMenu getPopupMenu() {

        int size = menueItems.size();

        // Loaded fresh on each popup, with the table as context.
        JPopupMenu menu = PopMenuLoader.getPopupMenuByPath("NeManager/PopupMenu/SetPreConfig", table, false);
        if(OnuPreConfigProvider.EXECUTING_NAME.equals(tableIndex)){
            menu.removeAll();
        }
        // Own items go after all loaded entries; for the executing tab the count is 0, so they
        // make up the whole menu.
        int orignalCount = menu.getComponentCount();

        for (int i = 0; i < size; i++) {
            Component com = menueItems.get(i);
            if (com instanceof JMenuItem) {
                // Enabled state is recomputed from the current value each time the menu is built.
                com.setEnabled(this.isNotShow());
                menu.insert(com, orignalCount);
            }
        }
        return menu;
    }

    /**
     * @return 判断是否弹出右键显示选项
     */
    private boolean isNotShow() {
        // String.valueOf turns a null value into "null", which does not equal "--", so the item
        // stays enabled.
        return !String.valueOf(object).equals(UNAUTH_DATA_SHOW);
    }

}
