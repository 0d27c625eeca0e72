/*
 * A Swing panel that shows the results of configuration operations as a read-only table, with a
 * toolbar and a pop-up menu above and around it. printLog walks the per-network-element error
 * maps, finds each object's node through the ConfigTableHandler, and turns each config child or
 * command into an eight-column row in cachedRowDatas. It then hands the cache to updateTable,
 * which rebuilds the table model later on the Swing event thread. showAllLog, showErrorLog,
 * showRightLogger and clearLog each filter or empty that same cache, redraw the table and set
 * which toolbar toggle button is selected.
 */
package com.welmerex.biz.anm.configmanager;

import com.welmerex.biz.anm.configmanager.action.Actions;
import com.welmerex.biz.anm.configmanager.component.BasicTableCellRender;
import com.welmerex.biz.anm.configmanager.component.LogStatusCellRenderder;
import com.welmerex.component.table.FHTable;
import com.welmerex.component.table.NormalTableModel;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.configmanager.CfgDetailBean;
import com.welmerex.interfaces.anm.configmanager.CfgErrorCode;
import com.welmerex.interfaces.anm.configmanager.CfgErrorInfor;
import com.welmerex.interfaces.anm.configmanager.CfgOperationType;
import com.welmerex.interfaces.anm.configmanager.CfgStatusType;
import com.welmerex.interfaces.anm.configmanager.CfgSupportType;
import com.welmerex.interfaces.anm.configmanager.ICfgMgrStaticDataProvider;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NodeType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import unmapi.cfgsync.CfgSyncErrCode;

public class ConfigLogHandler extends JPanel {

    /**
     * Shared formatters for the date and start/end time columns; getlastTime also uses timeFormat
     * to print the elapsed time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private final ResourceBundle resource = NbBundle.getBundle(ConfigLogHandler.class);
    
    private final JToolBar toolBar;
    private final FHTable table;
    /**
     * Rows built by the last printLog call, each a Vector in column order: name, command, date,
     * start, end, elapsed, Boolean success, reason. The view filters read from here, so it must
     * always hold every row.
     */
    private final Vector<Vector<?>> cachedRowDatas = new Vector<Vector<?>>();
    /**
     * Fetched once from the global Lookup; only getCommandNameByCode uses it, to turn command ids
     * into readable names.
     */
    private ICfgMgrStaticDataProvider dataProvider;
    
    public ConfigLogHandler() {

        toolBar = Actions.createLoggerToolBar();
        toolBar.setFloatable(false);
        dataProvider = Lookup.getDefault().lookup(ICfgMgrStaticDataProvider.class);

        // Cells are never editable, because the table only displays log output.
        NormalTableModel model = new NormalTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // The column names must line up with the row layout that createCmdResultRowData builds.
        model.setDataVector(cachedRowDatas, getColumnVector());
        table = new FHTable(model);

        // Column 6 holds the Boolean success flag and gets the status renderer; columns 0 and 7
        // hold long object names and reason texts, so they get wider preferred widths.
        TableColumn status = table.getColumnModel().getColumn(6);
        status.setCellRenderer(new LogStatusCellRenderder());

        TableColumn objectNameCol = table.getColumnModel().getColumn(0);
        objectNameCol.setCellRenderer(new BasicTableCellRender());
        objectNameCol.setPreferredWidth(260);

        TableColumn cmdResulCol = table.getColumnModel().getColumn(7);
        cmdResulCol.setCellRenderer(new BasicTableCellRender());
        cmdResulCol.setPreferredWidth(400);

        initComponents();
    }

    /**
     * The order must match the order of rowData.add calls in createCmdResultRowData, or the
     * headers will sit over the wrong values.
     */
    private Vector<String> getColumnVector() {
        Vector<String> columns = new Vector<String>();
        columns.add(resource.getString("objectColumn")); //NOI18N
        columns.add(resource.getString("commandColumn")); //NOI18N
        columns.add(resource.getString("dateColumn")); //NOI18N
        columns.add(resource.getString("startTimeColumn")); //NOI18N
        columns.add(resource.getString("endTimeColumn")); //NOI18N
        columns.add(resource.getString("lastTimeColumn")); //NOI18N
        columns.add(resource.getString("statusColumn")); //NOI18N
        columns.add(resource.getString("reasonColumn")); //NOI18N
        return columns;
    }

    public synchronized static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }

    public synchronized static SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }


    private void initComponents() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));

        JScrollPane pane = new JScrollPane();
        pane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        pane.setViewportView(table);

        PopupMenuListener popupMenuListener = new PopupMenuListener();
        // The listener goes on the scroll pane as well as the table, so right-clicking the empty
        // area below the last row also opens the menu.
        pane.addMouseListener(popupMenuListener);
        table.addMouseListener(popupMenuListener);

        add(toolBar, BorderLayout.NORTH);
        add(pane, BorderLayout.CENTER);

        // Index 0 is the "all" view, so the "all" toggle button starts selected.
        updateToolbar(0);
    }

    /**
     * Shows the whole cache again and selects toolbar component 0.
     */
    public void showAllLog() {
        updateTable(cachedRowDatas);
        updateToolbar(0);
    }

    /**
     * Failed rows are those whose column-6 flag is false; component 1 is selected.
     */
    public void showErrorLog() {
        Vector<Vector<?>> rowDatas = getSortDatas(false);
        updateTable(rowDatas);
        updateToolbar(1);
    }

    /**
     * Successful rows only (flag true), with component 2 selected.
     */
    public void showRightLogger() {
        Vector<Vector<?>> rowDatas = getSortDatas(true);
        updateTable(rowDatas);
        updateToolbar(2);
    }

    /**
     * Empties the cache itself, so a later filter finds nothing until the next printLog; type 3
     * deselects every toggle button.
     */
    public void clearLog() {
        cachedRowDatas.clear();
        updateTable(cachedRowDatas);
        updateToolbar(3);
    }

    /**
     * Returns a new Vector that holds the very same row objects whose success flag equals type;
     * true keeps successes, false keeps failures.
     */
    private Vector<Vector<?>> getSortDatas(boolean type) {
        Vector<Vector<?>> errorRowDatas = new Vector<Vector<?>>();
        for (Vector<?> rowData : cachedRowDatas) {
            // Unboxing is safe only because createCmdResultRowData always puts a Boolean at index
            // 6.
            boolean bool = (Boolean) rowData.get(6);
            if (bool == type) {
                errorRowDatas.add(rowData);
            }
        }
        return errorRowDatas;
    }

    /**
     * Queued on the event dispatch thread, so rowDatas is read when the task runs, not when it is
     * queued; rows added to the same Vector before then will show.
     */
    private void updateTable(final Vector<Vector<?>> rowDatas) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Clears every row and sets the columns again; the renderers and widths below are
                // applied again so the columns match what the constructor set up.
                getDataModel().setDataVector(null, getColumnVector());

                TableColumn objectNameCol = table.getColumnModel().getColumn(0);
                objectNameCol.setCellRenderer(new BasicTableCellRender());
                objectNameCol.setPreferredWidth(260);

                TableColumn status = table.getColumnModel().getColumn(6);
                status.setCellRenderer(new LogStatusCellRenderder());

                TableColumn cmdResulCol = table.getColumnModel().getColumn(7);
                cmdResulCol.setCellRenderer(new BasicTableCellRender());
                cmdResulCol.setPreferredWidth(400);

                // For an empty list the table is left with headers and no rows.
                if (!rowDatas.isEmpty()) {
                    getDataModel().addRows(rowDatas);
                    table.validate();
                    table.repaint();
                }
            }
        });
    }

    /**
     * Rebuilds the log from scratch for one operation run. map gives, for each network element id,
     * the error code of each object id; cacheMap, when not null, supplies further objects for the
     * same element that the result left out. stop makes every row's reason the "stop" text.
     */
    public void printLog(ConfigTableHandler tableHandler, Date excuteDate, Map<Integer, Map<Integer, CfgErrorCode>> map,
            Map<Integer, Map<Integer, CfgErrorCode>> cacheMap, CfgOperationType operation, boolean stop) {
        // The end time is the moment of printing, so the elapsed column measures from excuteDate
        // up to this call.
        Date doneDate = new Date();
        // The cache is cleared first, so only this run's rows remain.
        cachedRowDatas.clear();
        // 遍历每个网元的错误信息容器
        for (Map.Entry<Integer, Map<Integer, CfgErrorCode>> entry : map.entrySet()) {
            int neId = entry.getKey();
            // The element's node must exist under the root, because its object type is read
            // straight away.
            CfgObjectNode neNode = tableHandler.getNode(tableHandler.getRootNode(), neId);
            int neTypeId = neNode.getObjectType();
            // 从网元的错误信息容器中取出网元下每个对象的错误信息容器
            Map<Integer, CfgErrorCode> itemMap = entry.getValue();
            // 如果为空，这里以网元节点为对象进行输出
            if (itemMap.isEmpty()) {
                // With no per-object entries, every config child under the element gets a row with
                // null error info; createCmdResultRowData marks such rows failed with the
                // "excuteFail" reason.
                printNodeLog(neNode, null, operation, excuteDate, doneDate, stop);
                continue;
            }
            // 遍历网元下每个对象的错误信息容器
            for (Map.Entry<Integer, CfgErrorCode> itemEntry : itemMap.entrySet()) {
                int objId = itemEntry.getKey();
                CfgErrorCode errorCode = itemEntry.getValue();
                CfgErrorInfor mainErrInfor = errorCode.getErrorInfor();
                printObjectExacuteLog(tableHandler, neTypeId, neId, objId, errorCode, mainErrInfor, excuteDate, doneDate, operation, stop);
            }
            // 补充输出缓存中有、但返回的错误信息中没有的对象节点
            if (cacheMap != null) {
                // 取得差集
                Map<Integer, CfgErrorCode> tempMap = new HashMap<Integer, CfgErrorCode>();
                // When cacheMap is given, it must hold an entry for every neId in map; only object
                // ids missing from the returned itemMap are printed again, so no object gets two
                // rows.
                Map<Integer, CfgErrorCode> cacheItemMap = cacheMap.get(neId);
                for (Map.Entry<Integer, CfgErrorCode> itemEntry : cacheItemMap.entrySet()) {
                    int objId = itemEntry.getKey();
                    if (!itemMap.containsKey(objId)) {
                        tempMap.put(objId, cacheItemMap.get(objId));
                    }
                }
                // 遍历差集，输出这些节点的日志
                for (Map.Entry<Integer, CfgErrorCode> itemEntry : tempMap.entrySet()) {
                    int objId = itemEntry.getKey();
                    CfgErrorCode errorCode = itemEntry.getValue();
                    CfgErrorInfor mainErrInfor = errorCode.getErrorInfor();
                    printObjectExacuteLog(tableHandler, neTypeId, neId, objId, errorCode, mainErrInfor, excuteDate, doneDate, operation, stop);
                }
            }
        }
        updateTable(cachedRowDatas);
    }

    // 输出对象的执行日志
    private void printObjectExacuteLog(ConfigTableHandler tableHandler, int neTypeId, int neId, int objId,
            CfgErrorCode errorCode, CfgErrorInfor mainErrInfor, Date excuteDate, Date doneDate,
            CfgOperationType operation, boolean stop) {
        // 根node校验
        CfgObjectNode objectNode = tableHandler.getNode(neId, objId);
        // Objects that have no node in the table produce no row.
        if (objectNode != null) {
            List<CfgErrorInfor> errorInfors = errorCode.getErrorInforItems();
            // Without per-command items, the main error is applied to every prepared config node
            // under the object.
            if (null == errorInfors) {
                printNodeLog(objectNode, mainErrInfor, operation, excuteDate, doneDate, stop);
            }else {
                // A positive main error type and code with an empty item list means the task set
                // itself failed. It becomes one row named after the object plus the "synTaskSet"
                // text. When items is not null, mainErrInfor must not be null.
                boolean isTaskSetFailed = mainErrInfor.getErrType()>0 && mainErrInfor.getErrCode() >0 && errorInfors.isEmpty();
                if(isTaskSetFailed) {//下发任务集失败
                    String synTaskSet= resource.getString("synTaskSet");
                    printObjectCommandExacuteLog(objectNode, synTaskSet, mainErrInfor, operation, excuteDate, doneDate, stop);
                } else {
                    //该节点下所有子节点的命令继续输出日志结果
                    SupportedCommandItem[] commands = objectNode.getSupportedCommands();
                    // Only commands that have a matching error item produce a row. For example,
                    // with items for commands 3 and 7 and supported commands 3, 5 and 7, rows are
                    // made for 3 and 7 only.
                    if(null != commands){
                        for (SupportedCommandItem supportedCommandItem : commands) {
                            int cmdId = supportedCommandItem.getCommandId();
                            CfgErrorInfor errorInfor = getObjectCommandErrorInfor(mainErrInfor , errorInfors , cmdId);
                            if (null != errorInfor) {//有命令错误信息
                                String cmdName = getCommandNameByCode(neTypeId , cmdId);
                                if (null == cmdName) {
                                    // If the provider has no detail bean for the command, the
                                    // numeric id is used as its name.
                                    cmdName = String.valueOf(cmdId);
                                }
                                printObjectCommandExacuteLog(objectNode, cmdName, errorInfor, operation, excuteDate, doneDate, stop);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the element type and command id pair in the static data provider and uses the
     * bean's toString as the display name; returns null when there is no bean.
     */
    private String getCommandNameByCode(int neTypeId , int cmdId) {
        CfgDetailBean detailBean = dataProvider.getNeConfigData(neTypeId, cmdId);
        if(detailBean !=null) {
            return detailBean.toString();
        }
        return null;
    }

    /**
     * Returns the first item whose command code matches, or null when there is none or the list is
     * empty.
     */
    private CfgErrorInfor getObjectCommandErrorInfor(CfgErrorInfor mainErrInfor, List<CfgErrorInfor> errorInfors, int commandId) {
        if (errorInfors != null && !errorInfors.isEmpty()) {
            for (CfgErrorInfor cfgErrInfor : errorInfors) {
                int cmdId = cfgErrInfor.getCmdCode();
                if (cmdId == commandId){
                    return cfgErrInfor;
                }
            }
        }
        return null;
    }

    private void printObjectCommandExacuteLog(CfgObjectNode objectNode, String cmdName, CfgErrorInfor mainErrInfor,
            CfgOperationType operation, Date excuteDate, Date doneDate, boolean stop) {
        if(null != objectNode) {
            String objectName= getObjectName(objectNode, null);
            // getObjectName with no config node returns just the prefix, such as "B1:", so the
            // command name is appended directly: "B1:" plus "Sync" gives "B1:Sync".
            objectName = objectName + cmdName;
            createRowData(objectName, mainErrInfor, operation, excuteDate, doneDate, stop);
        }
        
    }

    // 输出对象的日志
    private void printObjectLog(ConfigTableHandler tableHandler, int neId, int objId, CfgErrorCode errorCode,
            CfgErrorInfor mainErrInfor, Date excuteDate, Date doneDate, CfgOperationType operation, boolean stop) {
        // 根node
        CfgObjectNode objectNode = tableHandler.getNode(neId, objId);
        if (objectNode != null) {
            List<CfgErrorInfor> errorInfors = errorCode.getErrorInforItems();
            if (errorInfors != null && !errorInfors.isEmpty()) {
                // 根有错误信息，其子节点有具体的错误信息
                int count = objectNode.getChildCount();
                for (int i = 0; i < count; i++) {
                    // 配置子节点
                    CfgObjectNode child = (CfgObjectNode) objectNode.getChildAt(i);
                    long nodeId = child.getNodeId();
                    CfgErrorInfor errorInfor = getErrorInfor(mainErrInfor, errorInfors, objId, nodeId);
                    printConfigLog(objectNode, child, errorInfor, operation, excuteDate, doneDate, stop);
                }
                
            } else {
                // 根有错误信息，子节点有相同的错误信息
                printNodeLog(objectNode, mainErrInfor, operation, excuteDate, doneDate, stop);
            }
        }
    }

    // 根据子节点id，获取对应的CfgErrorInfor对象（错误信息中必须要有标记子节点的id信息，这里是命令字），如果没有，即返回父节点的错误信息
    private CfgErrorInfor getErrorInfor(CfgErrorInfor mainErrInfor, List<CfgErrorInfor> errorInfors, int objId,
            long nodeId) {
        if (errorInfors != null && !errorInfors.isEmpty()) {
            for (CfgErrorInfor cfgErrInfor : errorInfors) {
                int cmdId = cfgErrInfor.getCmdCode();
                long id = Common.createConfigNodeId(objId, cmdId);
                if (id == nodeId) {
                    return cfgErrInfor;
                }
            }
        }
        return mainErrInfor;
    }

    // 输出一个节点下子节点的日志
    private void printNodeLog(CfgObjectNode node, CfgErrorInfor errInfor, CfgOperationType operation, Date excuteDate,
            Date doneDate, boolean stop) {
        // Walks down the tree depth-first. RESERVE1 children are config nodes and get rows; every
        // other child is searched again, and becomes the object node used to name its own config
        // children.
        int count = node.getChildCount();
        for (int i = 0; i < count; i++) {
            CfgObjectNode child = (CfgObjectNode) node.getChildAt(i);
            if (child.getNodeType().equals(NodeType.RESERVE1)) {
                // 配置子节点
                printConfigLog(node, child, errInfor, operation, excuteDate, doneDate, stop);
            } else {
                // 其他子节点
                printNodeLog(child, errInfor, operation, excuteDate, doneDate, stop);
            }
        }
    }

    private void printConfigLog(CfgObjectNode objectNode, CfgObjectNode child, CfgErrorInfor mainErrInfor,
            CfgOperationType operation, Date excuteDate, Date doneDate, boolean stop) {
        NodeType nodeType = child.getNodeType();
        // Only config nodes whose status or support is PREPARE get a row; others are passed over
        // without a row.
        if (nodeType.equals(NodeType.RESERVE1) && isPrepare(child)) {
            createRowData(objectNode, child, mainErrInfor, operation, excuteDate, doneDate, stop);
        }
    }

    /**
     * Null-safe: a null node, or a node whose status and support are both null, counts as not
     * prepared.
     */
    private boolean isPrepare(CfgObjectNode configNode) {
        if (configNode == null) {
            return false;
        }
        boolean status = configNode.getStatus() != null
                && configNode.getStatus().equals(CfgStatusType.PREPARE);
        boolean support = configNode.getSupport() != null
                && configNode.getSupport().equals(CfgSupportType.PREPARE);
        return status || support;
    }

    private void createCmdResultRowData(String objectName, CfgErrorInfor cfgErrInfor,
            CfgOperationType operation, Date excuteDate, Date doneDate, boolean stop) {
        if (MiscUtils.isNullOrEmpty(objectName)){
            objectName = "";
        }
        
        Vector<Object> rowData = new Vector<Object>();
        String cmdName = getCommandString(operation);
        // Null error info always ends as failed. Non-null info starts as true, but one of the
        // branches below always sets the flag again.
        boolean success = cfgErrInfor != null;
        if(success) {
            int errorType = cfgErrInfor.getErrType();
            int errorCode = cfgErrInfor.getErrCode();
            // The expected codes are the enum ordinals, which are compared against the raw error
            // code numbers.
            int sameCode = CfgSyncErrCode.ANM_CFG_CRC_IDENTICAL.ordinal();
            int diffCode = CfgSyncErrCode.ANM_CFG_CRC_UNIDENTICAL.ordinal();
            // For COMPARE, only error type 24 with a CRC identical or unidentical code counts as
            // success. A (0,0) result therefore counts as failed for COMPARE, but as success for
            // DOWNLOAD.
            if (CfgOperationType.COMPARE.equals(operation)) { //判断是否为校验操作
                if (errorType == 24 &&
                        (errorCode == sameCode || errorCode == diffCode)) { //有返回错误信息
                    success=true;
                }else {
                    success=false;
                }
            }else{ 
                if(errorType==0 && errorCode==0) {//正常下发
                    success=true;
                } else if (errorType == 24 &&
                        (errorCode == sameCode || errorCode == diffCode)) { //有返回错误信息
                    success = true;
                }  else {
                    success=false;
                }
            }
        }
        String date = getDateFormat().format(excuteDate);
        String startTime = getTimeFormat().format(excuteDate);
        String endTime   = getTimeFormat().format(doneDate);
        String lastTime  = getlastTime(doneDate, excuteDate);
        
        rowData.add(objectName);
        rowData.add(cmdName);
        rowData.add(date);
        rowData.add(startTime);
        rowData.add(endTime);
        rowData.add(lastTime);
        rowData.add(success);
        
        // A stopped run always shows the "stop" text, whatever the error info holds.
        if (stop){
            rowData.add(resource.getObject("stop")); //NOI18N
        }else {
            // Info whose type and code are both -1 is handled like missing info and shows
            // "excuteFail".
            if (cfgErrInfor != null && (cfgErrInfor.getErrType() != -1 || cfgErrInfor.getErrCode() != -1)) {
                String cmdErrorDetail = cfgErrInfor.getErrInfor();
                // The device's own error text is used only for the device-return-error code and
                // only when that text is not empty; otherwise the message comes from ErrorCodeUtil
                // for the type and code pair.
                if (cfgErrInfor.getErrCode() == CfgSyncErrCode.ANM_CMD_DEV_RETURN_ERROR.ordinal() 
                        && (!MiscUtils.isNullOrEmpty(cmdErrorDetail))) {//设备返回错误消息
                    rowData.add(cmdErrorDetail);
                } else {
                    ErrorCode errCode = new ErrorCode(cfgErrInfor.getErrType(), cfgErrInfor.getErrCode());
                    rowData.add(ErrorCodeUtil.getErrorMsg(errCode));
                }
            } else {
                rowData.add(resource.getString("excuteFail")); //NOI18N
            }
        }
        // Rows are only added to the cache here; printLog decides when the table is redrawn.
        cachedRowDatas.add(rowData);
    }
    
    /**
     * Names a config node by its object node's path, so the row name reads like "B1:Config".
     */
    private void createRowData(CfgObjectNode objectNode, CfgObjectNode configNode,
            CfgErrorInfor cfgErrInfor, CfgOperationType operation, Date excuteDate, Date doneDate, boolean stop) {
        if(null != configNode) {
            String objName = getObjectName(objectNode ,configNode);
            createCmdResultRowData(objName, cfgErrInfor, operation, excuteDate, doneDate, stop);
        }
    }

    /**
     * Used for command rows whose name is already built; a null name gives no row.
     */
    private void createRowData(String objCommandName, CfgErrorInfor cfgErrInfor,
            CfgOperationType operation, Date excuteDate, Date doneDate, boolean stop) {
        if (null != objCommandName) {
           createCmdResultRowData(objCommandName, cfgErrInfor, operation, excuteDate, doneDate, stop);
        } 
    }

    private NormalTableModel getDataModel() {
        return (NormalTableModel) table.getModel();
    }

    /**
     * NET and BOARD nodes give "name:". An ONT gives "board:ont:", taking the board from its
     * grandparent, with the parent assumed to be a port. Any other type gives an empty prefix. For
     * example, board "B1", ONT "O3" and config "C" give "B1:O3:C".
     */
    private String getObjectName(CfgObjectNode objectNode, CfgObjectNode configNode) {//获取object节点路径
        String objName="";
        NodeType objectNodeType = objectNode.getNodeType();
        if(NodeType.NET.equals(objectNodeType) || NodeType.BOARD.equals(objectNodeType)) {
            objName = objectNode.toString() + ":";
        } else if(NodeType.ONT.equals(objectNodeType)) {
            CfgObjectNode portNode = (CfgObjectNode) objectNode.getParent();
            CfgObjectNode boardNode = (CfgObjectNode) portNode.getParent();
            objName = boardNode.toString() + ":" + objectNode.toString() + ":";
        }
        if (null != configNode) {
            objName = objName + configNode.toString();
        }
        
        return objName;
    }

    /**
     * Elapsed milliseconds are cast to int and written into a lenient Calendar. The result is one
     * second plus the elapsed time after midnight: 5,000 ms gives 00:00:06 and 1,500 ms gives
     * 00:00:02. Runs of 24 hours or more wrap around in the HH field.
     */
    private String getlastTime(Date doneDate, Date excuteDate) {
        int time = (int) (doneDate.getTime() - excuteDate.getTime());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, time);
        calendar.set(Calendar.SECOND, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date date = calendar.getTime();
        return getTimeFormat().format(date);
    }

    /**
     * Maps the operation to its resource text; any operation not listed gives an empty string, and
     * a null operation is not allowed.
     */
    private String getCommandString(CfgOperationType value) { //配置命令转换成字符串
        String string = "";
        if(value.equals(CfgOperationType.COMPARE)) {
            string = resource.getString("compare"); //NOI18N
        }else if(value.equals(CfgOperationType.UPLOAD)) {
            string = resource.getString("uplaod"); //NOI18N
        }else if(value.equals(CfgOperationType.DOWNLOAD)) {
            string = resource.getString("download"); //NOI18N
        }else if(value.equals(CfgOperationType.INCUPLOAD)) {
            string = resource.getString("incuplaod"); //NOI18N
        }else if(value.equals(CfgOperationType.INCDOWNLOAD)) {
            string = resource.getString("incdownload"); //NOI18N
        }        
        return string;
    }

    /**
     * type is an index into all the toolbar's components, not just its toggle buttons: the button
     * whose position equals type is selected and the rest are cleared. Type 3 clears them all.
     */
    private void updateToolbar(int type) {
        Component[] comps = toolBar.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component comp = comps[i];
            if (comp instanceof JToggleButton) {
                JToggleButton b = (JToggleButton) comp;
                if (type != 3) {
                    b.setSelected(i == type);
                } else {
                    b.setSelected(false);
                }
            }
        }
    }

    /**
     * Shows the menu from Actions on both press and release, because the pop-up trigger is
     * reported on press on some platforms and on release on others.
     */
    class PopupMenuListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            JPopupMenu popupMenu = Actions.createLoggerPopupMenu();
            if (null != popupMenu) {
                // The source is the table or the scroll pane, which are the only two components
                // this listener is added to.
                JComponent comp = (JComponent) e.getSource();
                popupMenu.show(comp, e.getX(), e.getY());
            }

        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            JPopupMenu popupMenu = Actions.createLoggerPopupMenu();
            if (null != popupMenu) {
                JComponent comp = (JComponent) e.getSource();
                popupMenu.show(comp, e.getX(), e.getY());
            }
        }
    }
}
