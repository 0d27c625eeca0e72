/*
 * Shows a table of port user properties for the boards and ONTs of one network element, where the
 * user picks objects, edits the unique ID, port identifier and transaction ID, and then saves or
 * deletes them. The first showing opens a selection dialog, and its result is kept in
 * selectedObjects. queryData expands that selection with getBeans, fetches rows through the port
 * property helper on a SwingWorker, then sorts them and loads them into the table model. Save and
 * delete read rows from the model, check them, call the helper in the background, then re-query
 * and refresh other open views of the same NE.
 */
package com.welmerex.biz.anm.onu.userproperty;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.component.controls.TablePopupMenuAdapter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.StatusBarFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.filter.TableFilterComponent;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.TableUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.anm.onu.IOnuPortProperHelper;
import com.welmerex.interfaces.anm.onu.UserPropertyBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.cm.IFlagSettingListener;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.ObjectTreeNode;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;
import com.welmerex.nm.faced.NmFrame;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class UserPortPropertyManagementComponent extends TopComponent {
    /**
     * Floor for a column's minimum width in setColumnWidths; the 60 percent rule never sets a
     * minimum below this.
     */
    private static final int TABLE_COLUMN_MIN_WIDTH = 40;
    private ResourceBundle bundle = ResourceManager.getBundle(UserPortPropertyManagementComponent.class);
    private Logger logger = Logger.getLogger(UserPortPropertyManagementComponent.class);
    /**
     * Backend helper that queries, saves and deletes port data inside the three SwingWorkers. It
     * is looked up once when the component is built, and Lookup returns null if no implementation
     * is registered.
     */
    private IOnuPortProperHelper propHelper = Lookup.getDefault().lookup(IOnuPortProperHelper.class);
    /**
     * Static data source, used only by isBusinessBoard.
     */
    private ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private JTable table;
    private UserPropertyTableModel tableModel;
    private JButton refreshButton;
    private JButton selectObjectButton;
    private JButton saveDataButton;
    private JButton delDataButton;
    /**
     * The current selection dialog, kept so that opening a new selection disposes the previous one
     * first.
     */
    private MSANBoardAndONUSeleDialog selectionDialog;
    /**
     * Network element whose boards and ONTs are shown; every query, save, delete and tab refresh
     * uses its object ID.
     */
    private NEBean neBean;
    /**
     * Selection from the dialog: board ID to PON number to a set of ONT IDs. As getBeans reads it,
     * an empty outer map means every board of the NE, an empty inner map every ONT on that board,
     * and an empty set every ONT on that PON. Null means nothing has been chosen yet, which blocks
     * query and save and keeps the send button disabled.
     */
    private Map<Integer, Map<Integer, Set<Integer>>> selectedObjects;
    /**
     * Set after the first showing so that the selection dialog opens automatically only once.
     */
    private boolean isInitialized = false;
    private static final String TITLE_NAME = "unm2000";

    /**
     * Layout is built before listeners are attached because the listeners use the table that
     * initComponents creates.
     */
    public UserPortPropertyManagementComponent(NEBean bean) {
        this.neBean = bean;
        initComponents();
        initListeners();
    }

    private void initComponents() {
        setName(MiscUtils.removeMnemonic(bundle.getString("UserPortPropertyManagementAction")));
        setLayout(new BorderLayout());
        // The center panel is added first because it creates the table, and the top filter and the
        // bottom status bar are both handed that table. Built in another order, they would receive
        // null.
        add(createCenterPanel(), "Center");
        add(createTopPanel(), "North");
        add(createBottomPanel(), "South");
    }

    private JComponent createTopPanel() {
        // A single growing column aligned right, so the filter box sits at the right edge above
        // the table.
        PanelBuilder builder = new PanelBuilder(new FormLayout("right:pref:grow", "pref"));
        JPanel topPanel = builder.getPanel();
        CellConstraints cc = new CellConstraints();
        TableFilterComponent searcher = new TableFilterComponent(table);
        topPanel.add(searcher, cc.xy(1, 1));
        return topPanel;
    }

    private JScrollPane createCenterPanel() {
        // The model is tied to the NE, and the sortable table is built over it; column widths come
        // from the model's preferred widths.
        tableModel = new UserPropertyTableModel(neBean);
        table = TableFactory.createSortableTable(tableModel);
        setColumnWidths(table, tableModel.getPreferredColumnWidths());
        return new JScrollPane(table);
    }

    private JPanel createBottomPanel() {
        // FlowLayout alignment 2 is FlowLayout.RIGHT, with gaps of 8 pixels horizontally and 5
        // vertically.
        JPanel buttonPanel = JPanelFactory.createPanel(new FlowLayout(2, 8, 5));
        refreshButton = JButtonFactory.createButton(bundle.getString("refreshData"), createRefreshAction());
        selectObjectButton = JButtonFactory.createButton(bundle.getString("selectObject"), createSelectObjectAction());
        saveDataButton = JButtonFactory.createButton(bundle.getString("sendData"), createSaveAction());
        delDataButton = JButtonFactory.createButton(bundle.getString("deleteData"), createDeleteAction());

        buttonPanel.add(refreshButton);
        buttonPanel.add(selectObjectButton);
        buttonPanel.add(delDataButton);
        buttonPanel.add(saveDataButton);
        // Three columns: the status bar spans the first two, the growing one takes the spare
        // width, and the buttons sit in the third.
        JPanel bottomPanel = JPanelFactory.createPanel(new FormLayout("pref,pref:grow,pref", "pref"));
        CellConstraints cc = new CellConstraints();
        bottomPanel.add(StatusBarFactory.createEmptyBorderStatusBar(null, null, table), cc.xyw(1, 1, 2));
        bottomPanel.add(buttonPanel, cc.xy(3, 1));
        return bottomPanel;
    }

    private void initListeners() {
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // On the first showing, the selection dialog opens and, if the user confirms, data
                // is queried; later showings only display the existing table.
                if(!isInitialized) {
                    selectAndQueryData();
                    isInitialized = true;
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {

            // Popup triggers are checked on both release and press because platforms differ on
            // which mouse event reports isPopupTrigger.
            public void mouseReleased(MouseEvent e) {
                if(e.isPopupTrigger()) {
                    this.showPopupMenu(e);
                }

            }

            public void mousePressed(MouseEvent e) {
                if(e.isPopupTrigger()) {
                    this.showPopupMenu(e);
                }

            }

            private void showPopupMenu(MouseEvent e) {
                // The menu comes from the layer path named here and is given the NE and the table,
                // so the actions registered there can read the current selection.
                JPopupMenu menu = TablePopupMenuAdapter.getPopupMenu("NeManager/Popup/OnuPortUserPropertyManagement", UserPortPropertyManagementComponent.this.neBean, null, UserPortPropertyManagementComponent.this.table, true);
                menu.show(UserPortPropertyManagementComponent.this.table, e.getX(), e.getY());
            }
        });
    }

    private AbstractAction createSelectObjectAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                UserPortPropertyManagementComponent.this.selectAndQueryData();
            }
        };
    }

    private AbstractAction createRefreshAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                UserPortPropertyManagementComponent.this.queryData();
            }
        };
    }

    private AbstractAction createSaveAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                UserPortPropertyManagementComponent.this.sendData();
            }
        };
    }

    private AbstractAction createDeleteAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                UserPortPropertyManagementComponent.this.deleteData();
            }
        };
    }


    /**
     * Reopens the selection dialog, seeded with the last selection. The buttons are disabled while
     * it is open, and closing its window re-enables them through the listener. If the user
     * confirms, the new selection replaces the old one and queryData runs, which disables the
     * buttons again until its worker finishes. If the user cancels, they are re-enabled here at
     * once.
     */
    public void selectAndQueryData() {
        if(this.selectionDialog != null) {
            this.selectionDialog.dispose();
        }

        this.selectionDialog = new MSANBoardAndONUSeleDialog(WindowUtil.getCurrentFrame(), this.getNeBean(), this.selectedObjects);
        this.selectionDialog.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                UserPortPropertyManagementComponent.this.enableComponents(true);
            }
        });
        this.enableComponents(false);
        if(this.selectionDialog.showDialog()) {
            this.selectedObjects = this.selectionDialog.getSelectedObjects();
            this.queryData();
        } else {
            this.enableComponents(true);
        }

    }

    /**
     * Returns the selected rows keyed by row index in ascending order, each mapped to the model's
     * bean for that row; with no selection the map is empty.
     */
    public Map<Integer, UserPropertyBean> getSelectedData() {
        TreeMap<Integer, UserPropertyBean> seleMap = new TreeMap<>((o1, o2) -> {
            return o1 - o2;
        });
        int[] actRows = TableUtil.getActualSelectedRows(this.table);

        for(int i : actRows) {
            seleMap.put(i, this.tableModel.getData(i));
        }

        return seleMap;
    }

    /**
     * Applies widths to the first min(column count, array length) columns; the other columns keep
     * their defaults. The minimum is 60 percent of the preferred width but at least 40: preferred
     * 100 gives a minimum of 60, and preferred 50 gives 30, which is raised to 40.
     */
    private void setColumnWidths(JTable jtable, int[] preferredWidths) {
        TableColumnModel columnModel = jtable.getColumnModel();
        int columnCount = Math.min(columnModel.getColumnCount(), preferredWidths.length);

        for(int i = 0; i < columnCount; ++i) {
            TableColumn column = columnModel.getColumn(i);
            int preferredWidth = preferredWidths[i];
            int minWidth = Math.max((int)((double)preferredWidth * 0.6D), TABLE_COLUMN_MIN_WIDTH);
            column.setPreferredWidth(preferredWidth);
            column.setMinWidth(minWidth);
        }

    }

    // Result key 0 holds the selected boards, key 1 the selected ONTs.
    private Map<Integer, Map<Integer, Map<Integer, UserPropertyBean>>> getBeans(Map<Integer, Map<Integer, Set<Integer>>> selected) {
        // A null selection yields null rather than two empty groups, and that null is passed
        // straight to queryPortData.
        if(selected == null) {
            return null;
        } else {
            Map<Integer, Map<Integer, Map<Integer, UserPropertyBean>>> resultMap = Maps.newHashMap();
            Map<Integer, Map<Integer, UserPropertyBean>> boardMap = Maps.newHashMap();
            Map<Integer, Map<Integer, UserPropertyBean>> ontMap = Maps.newHashMap();
            IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
            // Empty selection: walk every shelf and board of the NE. A failed shelf query leaves
            // the list empty, so both groups stay empty; a failed board query skips only that
            // shelf.
            if(selected.isEmpty()) {
                List<ShelfBean> shelves = Lists.newArrayList();
                List<BoardBean> boards = Lists.newArrayList();

                try {
                    shelves = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), this.getNeBean().getObjId());
                } catch (IceException ex) {
                    this.logger.error(ex, ex);
                } catch (BeanAdaptException ex) {
                    this.logger.error(ex, ex);
                } catch (QueryException ex) {
                    this.logger.error(ex, ex);
                }

                for(ShelfBean shelf : shelves) {
                    try {
                        List<BoardBean> shelfBoards = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0), shelf.getShelfId());
                        if(shelfBoards != null) {
                            boards.addAll(shelfBoards);
                        }
                    } catch (IceException ex) {
                        this.logger.error(ex, ex);
                    } catch (BeanAdaptException ex) {
                        this.logger.error(ex, ex);
                    } catch (QueryException ex) {
                        this.logger.error(ex, ex);
                    }
                }

                // For the NE types in isMDUOlt, only business boards are kept, as boards, and no
                // ONTs are listed. Otherwise, MSAN boards go in as boards and every other board
                // contributes all of its ONTs.
                if(this.isMDUOlt(neBean)) {
                    for(BoardBean board : boards) {
                        if(this.isBusinessBoard(board)) {
                            boardMap.put(board.getObjId(), new HashMap<>());
                        }
                    }
                } else {
                    for(BoardBean board : boards) {
                        if(CoreUtils.isMsanBoard(board.getBoardType())) {
                            boardMap.put(board.getObjId(), new HashMap<>());
                        } else {
                            // Starts as an empty array, so a failed ONT query adds nothing for
                            // this board.
                            OntBean[] onts = new OntBean[0];

                            try {
                                onts = dataModel.getONTByBoard(ClientInfoFactory.create(0), board.getObjId());
                            } catch (IceException ex) {
                                this.logger.error(ex, ex);
                            } catch (QueryException ex) {
                                this.logger.error(ex, ex);
                            }

                            for(OntBean ont : onts) {
                                ontMap.put(ont.getId(), new HashMap<>());
                            }
                        }
                    }
                }
            } else {
                // Explicit selection: each board is handled in its own try, so an exception skips
                // the rest of that board while later boards still run, and entries added before
                // the failure stay. Keys are IDs, so an ONT reached twice appears once.
                selected.entrySet().forEach((boardEntry) -> {
                    int boardId = boardEntry.getKey().intValue();

                    try {
                        BoardBean board = dataModel.getBoard(ClientInfoFactory.create(0), boardId);
                        if(this.isMDUOlt(neBean)) {
                            boardMap.put(boardId, new HashMap<>());
                        } else if(CoreUtils.isMsanBoard(board.getBoardType())) {
                            boardMap.put(boardId, new HashMap<>());
                        } else if(boardEntry.getValue().isEmpty()) {
                            OntBean[] onts1 = dataModel.getONTByBoard(ClientInfoFactory.create(0), boardId);

                            for(OntBean ont : onts1) {
                                ontMap.put(ont.getId(), new HashMap<>());
                            }
                        } else {
                            Map<Integer, Set<Integer>> ponMap = boardEntry.getValue();

                            for(Map.Entry<Integer, Set<Integer>> ponEntry : ponMap.entrySet()) {
                                // An empty ONT set takes the board's ONTs whose PON number equals
                                // the key; for example, key 3 keeps only ONTs with getPonId() 3.
                                // Otherwise, the listed ONT IDs are used as given, without a
                                // query.
                                if(ponEntry.getValue().isEmpty()) {
                                    OntBean[] onts2 = dataModel.getONTByBoard(ClientInfoFactory.create(0), boardId);
                                    List<OntBean> ontList = Lists.newArrayList();

                                    for(OntBean ont : onts2) {
                                        if(ont.getPonId() == ponEntry.getKey().intValue()) {
                                            ontList.add(ont);
                                        }
                                    }

                                    ontList.forEach((ont) -> ontMap.put(ont.getId(), new HashMap<>()));
                                } else {
                                    ponEntry.getValue().forEach((ontId) -> ontMap.put(ontId, new HashMap<>()));
                                }
                            }
                        }
                    } catch (IceException ex) {
                        this.logger.error(ex, ex);
                    } catch (BeanAdaptException ex) {
                        this.logger.error(ex, ex);
                    } catch (QueryException ex) {
                        this.logger.error(ex, ex);
                    }

                });
            }

            // Both groups are always put in, even when empty; each inner value map starts empty.
            resultMap.put(0, boardMap);
            resultMap.put(1, ontMap);
            return resultMap;
        }
    }

    /**
     * True when the NE type is one of the three listed values; these values change how getBeans
     * treats boards.
     */
    private boolean isMDUOlt(NEBean bean) {
        Integer[] mduOlts = new Integer[]{300, 115, 219};
        return Arrays.asList(mduOlts).contains(bean.getNeType());
    }

    /**
     * Without a selection, only a message is shown and the buttons are left as they are. Otherwise
     * the buttons are disabled, and the worker thread runs getBeans, whose board and ONT lookups
     * are remote calls, and then the helper query that fills queryResult. done runs on the event
     * thread: on success the table is cleared and the sorted rows are loaded; on failure the alert
     * is shown and the old rows remain. The finally block re-enables the buttons in every outcome.
     */
    public synchronized void queryData() {
        if(this.selectedObjects == null) {
            JideOptionPaneFactory.createMessageDialog(this.bundle.getString("selectObjectsNull"), this.bundle.getString("unm2000"), this, 0);
        } else {
            this.enableComponents(false);
            final List<UserPropertyBean> queryResult = Lists.newArrayList();
            SwingWorker<ErrorCode, Void> queryWorker = new SwingWorker<ErrorCode, Void>() {
                protected ErrorCode doInBackground() throws Exception {
                    return UserPortPropertyManagementComponent.this.propHelper.queryPortData(UserPortPropertyManagementComponent.this.getNeBean(), UserPortPropertyManagementComponent.this.getBeans(UserPortPropertyManagementComponent.this.selectedObjects), queryResult);
                }

                protected void done() {
                    try {
                        ErrorCode errorCode = this.get();
                        if(!ErrorCodeUtil.isSuccess(errorCode)) {
                            ErrorCodeUtil.showAlertMsg(errorCode);
                        } else {
                            UserPortPropertyManagementComponent.this.tableModel.clear();
                            UserPortPropertyManagementComponent.this.sort(queryResult);
                            UserPortPropertyManagementComponent.this.tableModel.addData(queryResult);
                        }
                    } catch (InterruptedException | ExecutionException ex) {
                        UserPortPropertyManagementComponent.this.logger.error(ex, ex);
                        // Restores the interrupt flag, which is cleared when get() throws
                        // InterruptedException.
                        if(ex instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                    } finally {
                        UserPortPropertyManagementComponent.this.enableComponents(true);

                    }

                }
            };
            queryWorker.execute();
        }
    }

    /**
     * Saving is allowed only with a selection and a non-empty table. A cell still being edited is
     * committed first so that its value is included in getEditData.
     */
    public void sendData() {
        if(this.selectedObjects != null && !this.tableModel.getAllData().isEmpty()) {
            if(this.table.isEditing()) {
                this.table.getCellEditor().stopCellEditing();
            }

            IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
            List<UserPropertyBean> beans = this.tableModel.getEditData();

            // Each edited row's object ID is checked with getONT. The first failure shows which
            // slot, PON and ONU is missing, re-queries to reload the table, and cancels the whole
            // save, so no row is sent.
            for(UserPropertyBean bean : beans) {
                int id = (int)bean.getPortBean().getObjID();

                try {
                    dataModel.getONT(ClientInfoFactory.create(0), id);
                } catch (IceException | QueryException ex) {
                    JideOptionPaneFactory.createDetailsDialog(this.bundle.getString("objNotExist") + " " + this.bundle.getString("slotNO") + " " + bean.getPortBean().getSlotNO() + " " + this.bundle.getString("ponNO") + " " + bean.getPortBean().getPonNO() + " " + this.bundle.getString("onuNO") + " " + bean.getPortBean().getOnuNo(), null, null);
                    this.queryData();
                    return;
                }
            }

            // Checked after the existence loop, so an empty edit list only prompts the user to
            // edit first.
            if(beans.isEmpty()) {
                JideOptionPaneFactory.createMessageDialog(this.bundle.getString("editBeforeSave"), this);
            } else {
                this.validateAndSendData(beans);
            }
        } else {
            JideOptionPaneFactory.createMessageDialog(this.bundle.getString("selectObjectsNull"), this.bundle.getString("unm2000"), this, 0);
        }
    }

    private void validateAndSendData(List<UserPropertyBean> beans) {
        List<String> repeatUniqueIds = Lists.newArrayList();
        // Duplicates are checked over every row in the table, not only the edited ones, so an
        // edited value that matches an unedited row is also caught.
        if(this.isContainsSameUniqueId(this.tableModel.getAllData(), repeatUniqueIds)) {
            StringBuilder repeatIdBuilder = new StringBuilder();

            // Joins the repeated IDs with commas and no trailing comma; for example, A and B give
            // "A,B", which replaces the {} placeholder in the message.
            for(int i = 0; i < repeatUniqueIds.size(); ++i) {
                if(i == repeatUniqueIds.size() - 1) {
                    repeatIdBuilder.append(repeatUniqueIds.get(i));
                } else {
                    repeatIdBuilder.append(repeatUniqueIds.get(i)).append(",");
                }
            }

            JideOptionPaneFactory.createMessageDialog(this.formatInfo(this.bundle.getString("uniqueIdNotRepeat").replace("{}", repeatIdBuilder.toString())), this);
        } else {
            // Length limits apply to edited rows only: the unique ID may have up to 32 characters,
            // and the port identifier and transaction ID up to 128 each; null passes. The first
            // violation shows its message and stops the save for every row.
            for(UserPropertyBean bean : beans) {
                if(bean.getUniqueId() != null && bean.getUniqueId().length() > 32) {
                    JideOptionPaneFactory.createMessageDialog(this.bundle.getString("uniqueIdLengthError"), this);
                    return;
                }

                if(bean.getPortIdentifier() != null && bean.getPortIdentifier().length() > 128) {
                    JideOptionPaneFactory.createMessageDialog(this.bundle.getString("portIdenLengthError"), this);
                    return;
                }

                if(bean.getTransactionID() != null && bean.getTransactionID().length() > 128) {
                    JideOptionPaneFactory.createMessageDialog(this.bundle.getString("transIdLengthError"), this);
                    return;
                }
            }

            this.startSaveDataWorker(beans);
        }

    }

    /**
     * The save runs on the worker thread with the NE ID and the edited beans; the buttons are
     * disabled just before the worker starts.
     */
    private void startSaveDataWorker(final List<UserPropertyBean> beans) {
        SwingWorker<ErrorCode, Void> sendWorker = new SwingWorker<ErrorCode, Void>() {
            protected ErrorCode doInBackground() throws Exception {
                return UserPortPropertyManagementComponent.this.propHelper.savePortData(UserPortPropertyManagementComponent.this.getNeBean().getObjId(), beans);
            }

            protected void done() {
                boolean requeried = false;
                try {
                    ErrorCode errorCode = this.get();
                    if(!ErrorCodeUtil.isSuccess(errorCode)) {
                        // For error type 30 with code 78, the returned message is put into the
                        // same template that validateAndSendData uses for repeated IDs and shown
                        // as details. Other failures use the standard alert.
                        if(errorCode.getType() == 30 && errorCode.getCode() == 78L) {
                            String errorMsg = UserPortPropertyManagementComponent.this.bundle.getString("uniqueIdNotRepeat").replace("{}", errorCode.getMsg()).trim();
                            JideOptionPaneFactory.createDetailsDialog(UserPortPropertyManagementComponent.this.formatInfo(errorMsg), null, null);
                        } else {
                            ErrorCodeUtil.showAlertMsg(errorCode);
                        }
                    } else {
                        // On success, open views are refreshed, a success message is shown and the
                        // table is re-queried, in that order.
                        UserPortPropertyManagementComponent.this.refreshTabData(beans);
                        JideOptionPaneFactory.createMessageDialog(UserPortPropertyManagementComponent.this.bundle.getString("sendDataSuccess"), UserPortPropertyManagementComponent.this);
                        // queryData re-enables the buttons itself only when a selection exists.
                        // requeried is set in exactly that case, so the finally block leaves the
                        // buttons alone; in every other outcome, finally re-enables them.
                        requeried = UserPortPropertyManagementComponent.this.selectedObjects != null;
                        UserPortPropertyManagementComponent.this.queryData();
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    UserPortPropertyManagementComponent.this.logger.error(ex, ex);
                    if(ex instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                } finally {
                    if(!requeried) {
                        UserPortPropertyManagementComponent.this.enableComponents(true);
                    }

                }

            }
        };
        this.enableComponents(false);
        sendWorker.execute();
    }

    /**
     * Adds each repeat of a non-empty unique ID to identifiers, once per extra occurrence: x, x, x
     * adds x twice. Null and empty IDs are ignored, so blank rows never count as repeats. Returns
     * whether any repeat was found. Because the seen-list is searched linearly, the work grows
     * with the square of the row count.
     */
    private boolean isContainsSameUniqueId(List<UserPropertyBean> beans, List<String> identifiers) {
        boolean isRepeated = false;
        List<String> uniqueIDList = Lists.newArrayList();

        for(UserPropertyBean bean : beans) {
            String uniqueId = bean.getUniqueId();
            if(!MiscUtils.isNullOrEmpty(uniqueId)) {
                if(uniqueIDList.contains(uniqueId)) {
                    isRepeated = true;
                    identifiers.add(uniqueId);
                } else {
                    uniqueIDList.add(uniqueId);
                }
            }
        }

        return isRepeated;
    }

    /**
     * Only selected rows with at least one of the four property fields non-empty are sent; rows
     * with nothing stored are skipped. If no rows remain, a message is shown and nothing is
     * deleted.
     */
    public void deleteData() {
        int[] selectedRows = TableUtil.getActualSelectedRows(this.table);
        final List<UserPropertyBean> beans = Lists.newArrayList();

        for(int row : selectedRows) {
            UserPropertyBean bean = this.tableModel.getData(row);
            if(!MiscUtils.isNullOrEmpty(bean.getPortIdentifier()) || !MiscUtils.isNullOrEmpty(bean.getTransactionID()) || !MiscUtils.isNullOrEmpty(bean.getUniqueId()) || !MiscUtils.isNullOrEmpty(bean.getUpdateTime())) {
                beans.add(bean);
            }
        }

        if(beans.isEmpty()) {
            JideOptionPaneFactory.createMessageDialog(this.bundle.getString("deleteDataNull"), this.bundle.getString("unm2000"), this, 0);
        } else {
            int option = JideOptionPaneFactory.createConfirmDialog(this.formatInfo(this.bundle.getString("confirmDeleteData")), this.bundle.getString("unm2000"));
            // Only a result of 0 from the confirmation proceeds to the delete.
            if(option == 0) {
                SwingWorker<ErrorCode, Void> deleteWorker = new SwingWorker<ErrorCode, Void>() {
                    protected ErrorCode doInBackground() throws Exception {
                        return UserPortPropertyManagementComponent.this.propHelper.deleteData(UserPortPropertyManagementComponent.this.getNeBean().getObjId(), beans);
                    }

                    protected void done() {
                        boolean requeried = false;
                        try {
                            ErrorCode errorCode = this.get();
                            if(!ErrorCodeUtil.isSuccess(errorCode)) {
                                ErrorCodeUtil.showAlertMsg(errorCode);
                            } else {
                                // The requeried hand-off is the same as in the save worker: it is
                                // set before queryData, which then owns re-enabling. Here the
                                // re-query comes before refreshing open views and showing the
                                // message.
                                requeried = UserPortPropertyManagementComponent.this.selectedObjects != null;
                                UserPortPropertyManagementComponent.this.queryData();
                                UserPortPropertyManagementComponent.this.refreshTabData(beans);
                                JideOptionPaneFactory.createMessageDialog(UserPortPropertyManagementComponent.this.bundle.getString("deleteSuccess"), UserPortPropertyManagementComponent.this);
                            }
                        } catch (InterruptedException | ExecutionException ex) {
                            UserPortPropertyManagementComponent.this.logger.error(ex, ex);
                            if(ex instanceof InterruptedException) {
                                Thread.currentThread().interrupt();
                            }
                        } finally {
                            if(!requeried) {
                                UserPortPropertyManagementComponent.this.enableComponents(true);
                            }

                        }

                    }
                };
                this.enableComponents(false);
                deleteWorker.execute();
            }
        }
    }

    // Wraps the text in HTML and inserts line breaks every few characters.
    private String formatInfo(String originInfo) {
        StringBuilder htmlText = new StringBuilder("<html><body>");
        boolean isCn = Locale.getDefault().getLanguage().equals("zh");
        // Characters per line: 24 when the default locale's language is Chinese, 45 otherwise.
        int lineNumber = isCn?24:45;

        for(int i = 0; i < originInfo.length(); ++i) {
            htmlText.append(originInfo.charAt(i));
            // A break follows the character at each nonzero multiple of lineNumber, so the first
            // line gets one extra character. With 45, breaks come after indexes 45 and 90, giving
            // lines of 46 and 45 characters before the rest. Outside Chinese, a hyphen is added
            // before each break, wherever it falls in a word.
            if(i != 0 && i % lineNumber == 0) {
                if(!isCn) {
                    htmlText.append("-");
                }

                htmlText.append("<br/>");
            }
        }

        htmlText.append("</body></html>");
        return htmlText.toString();
    }

    public NEBean getNeBean() {
        return this.neBean;
    }

    /**
     * Orders by slot, then PON, then ONU, then port number. When a level's number is null on
     * either bean, the comparison stops and returns the previous level's difference, which is then
     * 0. Such beans compare equal and keep their query order, since Collections.sort is stable.
     * Slot numbers must be non-null because they are unboxed unconditionally.
     */
    private void sort(List<UserPropertyBean> beans) {
        Collections.sort(beans, (o1, o2) -> {
            int slotDif = o1.getPortBean().getSlotNO().intValue() - o2.getPortBean().getSlotNO().intValue();
            if(slotDif == 0 && o1.getPortBean().getPonNO() != null && o2.getPortBean().getPonNO() != null) {
                int ponDif = o1.getPortBean().getPonNO().intValue() - o2.getPortBean().getPonNO().intValue();
                if(ponDif == 0 && o1.getPortBean().getOnuNo() != null && o2.getPortBean().getOnuNo() != null) {
                    int onuDif = o1.getPortBean().getOnuNo().intValue() - o2.getPortBean().getOnuNo().intValue();
                    return onuDif == 0 && o1.getPortBean().getPortNo() != null && o2.getPortBean().getPortNo() != null?o1.getPortBean().getPortNo().intValue() - o2.getPortBean().getPortNo().intValue():onuDif;
                } else {
                    return ponDif;
                }
            } else {
                return slotDif;
            }
        });
    }

    /**
     * Disabling turns off all four buttons. Enabling always turns on refresh and select; send also
     * needs a selection and permission 820106, while delete needs only permission 820107.
     */
    public void enableComponents(boolean enable) {
        if(enable) {
            boolean isObjectsSelected = this.selectedObjects != null;
            this.refreshButton.setEnabled(true);
            this.selectObjectButton.setEnabled(true);
            this.saveDataButton.setEnabled(isObjectsSelected && CurrentUser.isHasPermission(820106));
            this.delDataButton.setEnabled(CurrentUser.isHasPermission(820107));
        } else {
            this.refreshButton.setEnabled(false);
            this.selectObjectButton.setEnabled(false);
            this.saveDataButton.setEnabled(false);
            this.delDataButton.setEnabled(false);
        }

    }

    /**
     * Updates other views that may show the saved or deleted values. For board-port rows, the
     * board is found in the frame's object service by object ID and the port by port number, and
     * the matching tree node is renamed to the port's identifier, or to its plain name when none
     * is set. For ONT rows, distinct ONT business tab titles are collected and handled in the
     * second loop.
     */
    private void refreshTabData(List<UserPropertyBean> beans) {
        List<String> mainTitleList = new ArrayList<>();
        NmWindowManager manager = NmWindowManager.getDefault();
        // Gets the frame for this NE from the window manager; its top workspace holds the tabs
        // that the second loop searches by title.
        NmFrame nmFrame = (NmFrame)(Object)manager.openNmFrame(this.getNeBean().getObjId());
        TabbedContainer bizTab = nmFrame.getTopWorkSpace();

        for(UserPropertyBean bean : beans) {
            if(!bean.isIsOnt()) {
                int objId = (int)bean.getPortBean().getObjID();
                BoardBean boardBean = (BoardBean)nmFrame.getObjectService().findBeanByOid(objId + "");
                PortBean toFind = null;

                for(PortBean port : boardBean.getFrontView().getPortBeans()) {
                    if(bean.getPortBean().getPortNo().equals(port.getPortNo())) {
                        toFind = port;
                        break;
                    }
                }

                ObjectTreeNode root = (ObjectTreeNode)nmFrame.getDeviceViewTC().getObjTree().getModel().getRoot();
                FlagBean flag = this.getPortIdentifier(boardBean, toFind);
                this.getPortById(root, toFind.getOid()).setName(this.getPortName(flag, toFind));
                nmFrame.getDeviceViewTC().getObjTree().updateUI();
            } else {
                String ontMainTitle = bean.getPortBean().getObjInfo() + "-" + this.bundle.getString("onuBizCfg");
                // Duplicate titles are skipped so that each ONT's tab is refreshed once, even when
                // several of its rows were saved.
                if(!mainTitleList.contains(ontMainTitle)) {
                    mainTitleList.add(ontMainTitle);
                }
            }
        }

        // For each matching open ONT business tab whose inner container is displayable, the port
        // business sub tab is found by title, told that its saved config changed, and reloaded.
        for(String mainTitle : mainTitleList) {
            int mainIndex = TabbConUtil.getTabIndexByTitle(bizTab, mainTitle);
            if(mainIndex > -1) {
                Component mainComponent = bizTab.getModel().getTab(mainIndex).getComponent();
                if((Object)mainComponent instanceof OntBizCfgTopComponent) {
                    OntBizCfgTopComponent ontTc = (OntBizCfgTopComponent)(Object)mainComponent;
                    TabbedContainer onuPortTab = ontTc.getTabbedContainer();
                    if(onuPortTab.isDisplayable()) {
                        String subTitle = MiscUtils.removeMnemonic(this.bundle.getString("OntPBusinessCfg"));
                        int subIndex = TabbConUtil.getTabIndexByTitle(onuPortTab, subTitle);
                        if(subIndex > -1) {
                            Component subComponent = onuPortTab.getModel().getTab(subIndex).getComponent();
                            if(subComponent instanceof ONUPortBizTopComponent) {
                                ONUPortBizTopComponent onuPortTc = (ONUPortBizTopComponent)subComponent;
                                onuPortTc.cmdSavedConfigChanged();
                                onuPortTc.refreshCmdSavedConfig();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Pre-order depth-first search from root; returns the first node whose bean is a PortBean with
     * the given OID, or null when none matches.
     */
    public ObjectTreeNode getPortById(ObjectTreeNode root, String id) {
        if(root.getBean() != null && root.getBean() instanceof PortBean) {
            PortBean port = (PortBean)root.getBean();
            if(port.getOid().equals(id)) {
                return root;
            }
        }

        if(!root.isLeaf()) {
            for(int i = 0; i < root.getChildCount(); ++i) {
                ObjectTreeNode find = this.getPortById((ObjectTreeNode)root.getChildAt(i), id);
                if(find != null) {
                    return find;
                }
            }
        }

        return null;
    }

    public FlagBean getPortIdentifier(AbstractBean bean, PortBean portBean) {
        // The object ID comes from an ONT's ID or a board's object ID and stays -1 for any other
        // bean type.
        int objId = -1;
        if(bean instanceof OntBean) {
            objId = ((OntBean)bean).getId();
        } else if(bean instanceof BoardBean) {
            objId = ((BoardBean)bean).getObjId();
        }

        int portNo = portBean.getPortNo();
        List<FlagBean> flagBeans = Lists.newArrayList();
        IFlagSettingHelper flagHelper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
        ErrorCode errorCode = flagHelper.getObjectIdentifier(ClientInfoFactory.create(0), objId, portNo, flagBeans);
        // Returns the first identifier the flag helper gives back on success, and null on failure
        // or when it gives back none.
        if(ErrorCodeUtil.isSuccess(errorCode) && flagBeans.size() > 0) {
            return flagBeans.get(0);
        }

        return null;
    }

    public String getPortName(FlagBean flagBean, PortBean portBean) {
        // Falls back to the port's own name when there is no flag or its identifier is empty.
        if(flagBean == null || flagBean.getIdentifier().isEmpty()) {
            return portBean.getPortName();
        }
        return flagBean.getIdentifier();
    }

    public UserPropertyTableModel getTableModel() {
        return this.tableModel;
    }

    /**
     * Depth-first walk of the component tree: each child is tested before its own children, and
     * the first IFlagSettingListener found is returned. Returns null when the parent is null or no
     * listener exists below it.
     */
    private IFlagSettingListener findFlagSettingListener(Container parent) {
        if(parent == null) {
            return null;
        } else {
            Component[] components = parent.getComponents();
            if(components == null) {
                return null;
            } else {
                for(Component com : components) {
                    if(com instanceof IFlagSettingListener) {
                        return (IFlagSettingListener)com;
                    }

                    if(com instanceof Container) {
                        Container container = (Container)com;
                        IFlagSettingListener listener = this.findFlagSettingListener(container);
                        if(listener != null) {
                            return listener;
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * Commits a pending cell edit, then, if edits exist and the user has save permission, asks
     * whether to save. A confirmed save is validated and its worker started, but closing does not
     * wait for the worker to finish. A failed validation only shows its message, and the component
     * still closes.
     */
    @Override
    protected void componentClosed() {
        if(this.table.isEditing()) {
            this.table.getCellEditor().stopCellEditing();
        }

        List<UserPropertyBean> beans = this.tableModel.getEditData();
        if(!MiscUtils.isNullOrEmpty(beans) && CurrentUser.isHasPermission(820106)) {
            int option = JideOptionPaneFactory.createConfirmDialog(this.formatInfo(this.bundle.getString("saveBeforeClose")), this.bundle.getString("unm2000"));
            if(option == 0) {
                this.validateAndSendData(beans);
            }
        }

        super.componentClosed();
    }

    private boolean isBusinessBoard(BoardBean board) {
        // Boards of type 1050 are never business boards; for all other boards, the static data
        // provider decides from the board type.
        return board.getType() == 1050?false:this.provider.isBusinessBoard(board.getBoardType());
    }
}
