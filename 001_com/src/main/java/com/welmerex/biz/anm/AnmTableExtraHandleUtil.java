/*
 * Static helpers that fill the select-list cell models of table fields with uplink ports, trunks,
 * board slots, board ports or ONU types for one network element, and that shift trunk values
 * between stored and displayed form. The reset methods query data through AnmObjectAccess,
 * CmService, IDataModel or the business helper, turn each result into SelectItem entries and
 * replace the items of the field's SelectCellModel. Query failures are either appended to the
 * caller's error list or logged, and the method then returns false. Trunks share a list with ports
 * or slots by adding an offset to the trunk number, which turnValueBeforeRead adds after reading
 * and turnValueBeforeSend removes before sending. The two row validators run caller-supplied
 * callbacks over the rows of a table.
 */
package com.welmerex.biz.anm;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

public class AnmTableExtraHandleUtil {

    /**
     * Resolved once when the class loads and shared by every static method that needs board-type
     * or ONU-type static data.
     */
    private static final ICmStaticDataProvider CM_STATICDATA_PROVIDER
                    = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    /**
     * Keyed by board type and read by resetPortCountAndItemList; when a board type has no entry,
     * the port list is fetched from the server instead.
     */
    private static final Map<Integer, List<SelectItem>> ITEMS_MAP = new HashMap<>();

    /**
     * Lists every uplink and Ethernet port of the element as name/number items. On a query failure
     * it appends the localized message plus the exception text to errorList and returns false,
     * leaving the cell model untouched.
     */
    public static boolean resetVlanUplinkPort(int neId, FieldElement fieldElement, 
                                        IPortFilter filter, List<String> errorList) {

        Map<Integer, String> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPortsWithEthernetAllPorts(neId);
        } catch (Exception ex) {
            // The resource text and the exception text are joined directly, so the exception
            // detail follows the localized prefix with no separator.
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyUplinkPortErrorMsg") + msg;
            errorList.add(errorMsg);
            return false;
        }
        List<SelectItem> ports = new ArrayList<>();
        // A null map from the query yields an empty list, so the field is still reset and the
        // method returns true.
        if (portMap != null) {
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                // Port numbers are widened to Long because the select items carry their value as a
                // Long.
                Long value = entry.getKey().longValue();
                ports.add(new SelectItem(name, value));

            }
        }
        // If the field does not use a select model, the built list is dropped and the method still
        // returns true.
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(ports);
        }
        return true;
    }
        /**
         * Same flow as resetVlanUplinkPort, except the filter is handed to the port query so it
         * decides which ports are left out.
         */
        public static boolean resetVlanUplinkPortByFilter(int neId, FieldElement fieldElement, 
                                        IPortFilter filter, List<String> errorList) {

        Map<Integer, String> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPortsWithEthernetAllPorts(neId, filter);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyUplinkPortErrorMsg") + msg;
            errorList.add(errorMsg);
            return false;
        }
        List<SelectItem> ports = new ArrayList<>();
        if (portMap != null) {
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                Long value = entry.getKey().longValue();
                ports.add(new SelectItem(name, value));

            }
        }
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(ports);
        }
        return true;
    }
    
    /**
     * Builds the list from the uplink/Ethernet query that takes no filter; errors are reported and
     * the field is updated the same way as in the other uplink resets.
     */
    public static boolean resetVlanUplinkPortWithGSOF(int neId, FieldElement fieldElement, List<String> errorList) {
        Map<Integer, String> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPortsWithEthernet(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyUplinkPortErrorMsg") + msg;
            errorList.add(errorMsg);
            return false;
        }
        List<SelectItem> ports = new ArrayList<>();
        if (portMap != null) {
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                Long value = entry.getKey().longValue();
                ports.add(new SelectItem(name, value));

            }
        }
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(ports);
        }
        return true;
    }
            /**
             * Two queries run in order: trunk membership first, then uplink ports. An uplink port
             * that is already a trunk member is left out, and each trunk is added as its own item,
             * so a port can be chosen alone or through its trunk but not both ways.
             */
            public static boolean resetVlanUplinkPortWithTrunk(int neId, FieldElement fieldElement,
                                            IPortFilter filter, List<String> errorList) {

        // 先查询Trunk，再查询所有的Uplink端口
        Map<Integer, List<Integer>> trunkMap = null;
        try {
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyTrunkPortErrorMsg") + msg;
            errorList.add(errorMsg);
            return false;
        }

        // 缓存Trunk中的端口集合
        Set<Long> usedPorts = new HashSet<>();
        // Collects every member port of every trunk as a Long, so it can be compared with the Long
        // values built from the uplink map below.
        for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
            for (Integer port : entry.getValue()) {
                usedPorts.add(port.longValue());
            }
        }

        Map<Integer, String> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPorts(neId, filter);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyUplinkPortErrorMsg") + msg;
            errorList.add(errorMsg);
            return false;
        }
        List<SelectItem> ports = new ArrayList<>();
        if (portMap != null) {
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                // For example, if trunk 2 holds ports 3 and 4, an uplink map of 3, 4 and 5
                // contributes only port 5.
                Long value = entry.getKey().longValue();

                // 若该上联端口已经在Trunk中，则不会出现在上联端口下拉列表中
                if (!usedPorts.contains(value)) {
                    ports.add(new SelectItem(name, value));
                }
            }
        }

        // Trunk items are appended after all ports, so trunks always sit at the end of the list.
        for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
            String name = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "trunkprefix") + entry.getKey();
            // Trunk values are offset by 50 only, so trunk 2 is stored as 52; unlike
            // turnValueBeforeRead, there is no separate branch for trunks above 20.
            Long value = entry.getKey().longValue() + 50;

            ports.add(new SelectItem(name, value));
        }

        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(ports);
        }
        return true;
    }

    /**
     * Reads configuration 4141 for the element to get its trunk table, builds one set of items for
     * the slot part and another for the trunks, and puts both in one list. It returns false if the
     * read fails, if no table comes back, or if the CM queries throw.
     */
    public static boolean resetMSTPBridgeWithTrunk(int neId, FieldElement fieldElement) {

        IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
        // The business read needs client info; this one is created from 0.
        ClientInfoBean info = ClientInfoFactory.create(0);
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(4141);
        PageDataBean pageData = new PageDataBean();
        // pageData is filled by this call; its first table is read below.
        ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class, "queryTrunkDataFail");
            ExceptionUtils.handleErrorCode(errorMsg, errorCode);
            return false;
        }

        // An empty result returns false without touching the field's current items.
        if (pageData.getTableSize() == 0) {
            return false;
        }
        //根据父node节点，遍历所有子节点:子节点getChildAt(0)为trunk编号节点
        TableDataBean tableDataBean = pageData.getTableDatas().get(0);
        // Each child of this node is one trunk row, and child 0 of each row holds the trunk
        // number.
        NodeDataBean trunkNodeData = tableDataBean.getNodeData();//聚合节点值

        // Cast without a type check, so the field must already use a SelectCellModel.
        SelectCellModel selectCellModel = (SelectCellModel) fieldElement.getCellModel();

        //获取当前网元信息
        IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
        // The element must already be in the property manager's map, since its type is read right
        // away.
        NePropertyBean mePropertyBean = manager.getNeMap().get(neId);

        List<Serializable> items = new ArrayList<>();
        //网元类型220、501按主控板槽位9、10处理，其他网元沿用原下拉列表
        if (220 != mePropertyBean.getNeType() && 501 != mePropertyBean.getNeType()) {
            // For other element types the existing items are reused, and the trunk items are
            // appended to them below.
            items = selectCellModel.getItems();
        } else {
            //需要通过机框信息与主控信息去处理
            try {
                // Only the first shelf is examined to choose between the single-slot case and the
                // all-slots case.
                List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(neId);
                List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
                boolean showHost = AnmObjectAccess.isShowHost(neId);
                // For shelf type 317 with host display on, only one slot is offered: 9 when the
                // board in slot 9 is the host board, otherwise 10.
                if (shelfBeans.get(0).getShelfType().intValue() == 317 && showHost) {
                    //主控板占位卡或主控板
                    BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boardBeans, 9);
                    if (AnmObjectAccess.isHostBoard(boardBean, neId)) {
                        items.add(9);
                    } else {
                        items.add(10);
                    }
                } else {
                    // In every other case, each board found in slot 9 or 10 adds its slot number.
                    for (BoardBean boardBean : boardBeans) {
                        if (boardBean.getSlotNo().intValue() == 9 || boardBean.getSlotNo().intValue() == 10) {
                            items.add(boardBean.getSlotNo());
                        }
                    }
                }
            } catch (IceException ex) {
                LogUtil.error(ex);
                return false;
            } catch (BeanAdaptException ex) {
                LogUtil.error(ex);
                return false;
            } catch (QueryException ex) {
                LogUtil.error(ex);
                return false;
            }
        }

        // Each item uses the value's toString as its label, so slots appear as plain numbers such
        // as 9 or 10.
        List<SelectItem> selectItems = new ArrayList<>();
        for (Object obj : items) {
            selectItems.add(new SelectItem(obj.toString(), (Serializable) obj));
        }
        NodeDataBean trunk;
        NodeDataBean trunkNoValue;
        // Trunk items follow the slot items, so they always come after them in the list.
        int rows = trunkNodeData.getChildCount();
        for (int row = 0; row < rows; row++) {//遍历trunk节点
            trunk = trunkNodeData.getChildAt(row);//trunk节点
            trunkNoValue = trunk.getChildAt(0);//trunk编号节点
            // The trunk number is parsed from the text form of the node value, so any non-numeric
            // value throws NumberFormatException.
            Integer aggregationNo = Integer.valueOf(trunkNoValue.getValue().toString());
            String strTrunkName = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "trunkprefix") + aggregationNo;
            // Trunk编号大于20时加562，否则加50，与主备用插卡slot区别开来
            aggregationNo = (aggregationNo > 20) ? (aggregationNo + 562) : (aggregationNo + 50);
            // Worked values: trunk 5 becomes 55 and trunk 25 becomes 587, so neither can clash
            // with slots 9 and 10.
            selectItems.add(new SelectItem(strTrunkName, aggregationNo));
        }
        // This check comes after fieldElement has already been used to get the cell model above.
        if (fieldElement != null) {
            selectCellModel.setItems(selectItems);
        }
        return true;
    }

    //保存前还原trunk值：大于582减562，大于50减50
    public static void turnValueBeforeSend(NodeDataBean slotTrunkNodeData) {

        // A null value is left as it is.
        if (slotTrunkNodeData.getValue() != null) {
            // The value is parsed from its text form, so both Integer and String values are
            // accepted.
            int slotTrunkInt = Integer.parseInt(slotTrunkNodeData.getValue().toString());
            int tmp;
            // This reverses the offsets from turnValueBeforeRead: 587 becomes 25 because trunks
            // above 20 are stored as 583 or more.
            if (slotTrunkInt > 582) {
                tmp = slotTrunkInt - 562;
            } else {
                // 55 becomes 5, and a value of 50 or less, such as slot 9 or 10, is sent
                // unchanged.
                tmp = (slotTrunkInt > 50) ? (slotTrunkInt - 50) : slotTrunkInt;
            }
            slotTrunkNodeData.setValue(tmp);
        }

    }

    //上联端口为空、65535或0时，将读取的Trunk值转换为表格中显示的值
    public static void turnValueBeforeRead(NodeDataBean slotTrunkNodeData, NodeDataBean uplinkPortNodeData) {

        // The casts below unbox the uplink value as a Long, so a non-null uplink value of any
        // other boxed type throws ClassCastException.
        Object uplinkPort = uplinkPortNodeData.getValue();
        // The trunk value is shifted only when the row has no uplink port, meaning null, 65535 or
        // 0; rows that name an uplink port keep the trunk value as read.
        if (slotTrunkNodeData.getValue() != null && (uplinkPort == null || (long) uplinkPort == 65535 || (long) uplinkPort == 0)) {
            int slotTrunkInt = Integer.parseInt(slotTrunkNodeData.getValue().toString());
            // Trunk值大于20时加562，否则加50，区别于主备用插卡slot
            int tmp;
            // For example, a stored trunk 3 is shown as 53 and trunk 22 as 584, matching the item
            // values built by resetMSTPBridgeWithTrunk.
            tmp = slotTrunkInt > 20 ? (slotTrunkInt + 562) : (slotTrunkInt + 50);
            slotTrunkNodeData.setValue(tmp);
        }

    }

    /**
     * Passes no filter, which gives the same result as the four-argument resetVlanUplinkPort.
     */
    public static boolean resetVlanUplinkPort(int neId, FieldElement fieldElement, List<String> errorList) {
        return resetVlanUplinkPort(neId, fieldElement, null, errorList);
    }

    /**
     * Passes no filter.
     */
    public static List<SelectItem> getPortsFromSvr(int boardType, boolean bAddEmpty) {
        return getPortsFromSvr(boardType, bAddEmpty, null);
    }

    /**
     * Collects ports from every board view of the given board type. It keeps only ports whose
     * upper-cased name contains GE, XE, PON or SHDSL, which the optional filter can narrow
     * further, and it can add an empty choice.
     */
    public static List<SelectItem> getPortsFromSvr(int boardType, boolean bAddEmpty, IPortFilter filter) {
        List<BoardViewBean> boardViews = new ArrayList<>();
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        // Fills boardViews in place; the list is not returned.
        dataModel.getBoardViews(boardType, boardViews);
        List<SelectItem> lstItems = new ArrayList<>();
        for (BoardViewBean boardViewBean : boardViews) {
            List<PortBean> ports = boardViewBean.getPortBeans();
            for (PortBean port : ports) {
                // A name such as XGE passes because it contains GE; a name without any of the four
                // markers is skipped.
                if (!port.getPortName().toUpperCase().contains("GE")
                        && !port.getPortName().toUpperCase().contains("XE")
                        && !port.getPortName().toUpperCase().contains("PON")
                        && !port.getPortName().toUpperCase().contains("SHDSL")) {
                    continue;
                }
                // The filter runs after the name test and drops any port it returns true for.
                if (filter != null && filter.shouldFilter(port)) {
                    continue;
                }
                // For board types 2116 and 2118, port 2 is dropped and port 1 is renamed PON. The
                // rename is made on the PortBean taken from the board view.
                if (boardType == 2116 || boardType == 2118) {
                    if (port.getPortNo() == 2) {
                        continue;

                    } else if (port.getPortNo() == 1) {
                        port.setPortName("PON");
                    }
                }

                lstItems.add(new SelectItem(port.getPortName(), Long.valueOf(port.getPortNo())));
            }
        }
        // The empty choice goes at the end with value 0, so a caller that asks for it still gets a
        // real port as the first and default item.
        if (bAddEmpty) {
            //需要时追加一个空选项
            lstItems.add(new SelectItem("", 0L));
        }
        return lstItems;
    }

    /**
     * Passes no filter.
     */
    public static void resetPortCountAndItemList(int neType, int boardType,
                                                        TableElement tableElement, FieldElement fieldElement) {
        resetPortCountAndItemList(neType, boardType, tableElement, fieldElement, null);
    }
    
    /**
     * For the matching element and board combinations, it caps the table rows at the port count
     * and turns the field into a port select column; for any other combination it changes nothing.
     */
    public static void resetPortCountAndItemList(int neType, int boardType,
                                                TableElement tableElement, FieldElement fieldElement,IPortFilter filter) {
        // The static provider must know this board type, because its subclass is read in the
        // condition that follows.
        BoardTypeBean boardTypeBean = CM_STATICDATA_PROVIDER.getBoardTypeById(boardType);
        // 特定网元和单板类型按端口数设置表格最大行数
        if ((neType == 219 && boardTypeBean.getSubClass() == 3)
                || (neType == 115 && boardTypeBean.getSubClass() == 1)
                 || boardType == 9576
                     || boardType == 9613) {
            // A board type with no entry in the map falls back to a server query that applies the
            // filter and adds no empty choice.
            List<SelectItem> items = ITEMS_MAP.get(boardType);
            if (items == null) {
                items = getPortsFromSvr(boardType, false, filter);
            }
            // The row limit equals the item count, so a board with eight matching ports allows
            // eight rows at most.
            tableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);
            tableElement.setMaxrows(items.size());

            bindColumn2Port(items, fieldElement);
        }

    }

    //绑定端口列，并构造下拉列表，返回list大小
    public static int bindColumn2Port(int boardType, FieldElement fieldElement, boolean bAddEmpty) {
        // Fetches ports without a filter before binding; the return value is the item count,
        // including any empty choice.
        List<SelectItem> lstItems = getPortsFromSvr(boardType, bAddEmpty);
        return bindColumn2Port(lstItems, fieldElement);
    }

    /**
     * Turns the field into a unique select column over the given items and returns how many items
     * there are.
     */
    public static int bindColumn2Port(List<SelectItem> lstItems, FieldElement fieldElement) {
        int displayType = fieldElement.getDisplayType();
        // The 0x80 flag is removed by subtraction only when it is set, so 0x83 becomes 0x03 and a
        // value without the flag stays as it is.
        if ((displayType & 0x80) == 0x80) {
            // 去掉显示类型中的0x80标志位
            fieldElement.setDisplayType(displayType - 0x80);
        }
        fieldElement.setStyle(FieldStyle.SELECT);
        SelectCellModel model = new SelectCellModel(lstItems);
        fieldElement.setCellModel(model);
        // Unique means each port can be picked in one row only.
        fieldElement.setUnique(true);
        // The first item becomes the default; an empty list leaves the default as it was.
        if (!lstItems.isEmpty()) {
            fieldElement.setDefaultValue(lstItems.get(0).getValue());
        }
        return lstItems.size();
    }

    /**
     * Tests each unordered pair of rows once and returns false at the first conflict. Three rows
     * are checked as (0,1), (0,2) and (1,2), and a table with zero or one row is always valid.
     */
    public static boolean validateRowConflict(TableDataBean tableData, IConflictValidator validator) {
        int rowCnt = tableData.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            for (int j = 0; j < rowCnt; j++) {
                // Skipping j less than or equal to i stops a row from being compared with itself
                // and keeps each pair from being checked twice.
                if (j == i || j < i) {
                    continue;
                }
                if (validator.isConflicted(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false at the first row the callback rejects; an empty table passes.
     */
    public static boolean validateSingleRow(TableDataBean tableData, ISingleRowValidator validator) {
        int rowCnt = tableData.getRowCount();
        for (int i = 0; i < rowCnt; i++) {
            if (!validator.isValid(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The callback receives row indexes only, so it must read the row data itself.
     */
    public interface IConflictValidator {

        boolean isConflicted(int row, int otherRow);
    }

    public interface ISingleRowValidator {

        boolean isValid(int row);
    }

    /**
     * Replaces the field's model with ONU types that support every bit of ponType, placed after an
     * empty first choice.
     */
    public static void resetOnuSelectList(FieldElement fieldElement, int ponType) {
        List<OntTypeBean> ontTypeBeans = CM_STATICDATA_PROVIDER.getAllOntTypes();
        List<SelectItem> list = new ArrayList<>();
        // The empty choice carries 0xFFFF as its value.
        list.add(new SelectItem("", 0xFFFF));
        for (OntTypeBean ontTypeBean : ontTypeBeans) {
            // For example, with ponType 0x2, a device type of 0x3 is listed and 0x1 is not.
            if ((ontTypeBean.getDeviceType() & ponType) == ponType) {
                list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getDeviceOnuType()));
            }
        }
        fieldElement.setCellModel(new SelectCellModel(list));
    }

    /**
     * Returns true as soon as any board of the element has one of the listed types.
     */
    public static boolean is20UserNewControlBoard(int neId) {
        List<BoardBean> boardBeans = new ArrayList<>();
        // If the query fails, the error is logged and the empty list is kept, so the method
        // returns false.
        try {
            boardBeans = CmService.queryBoardsByNeId(neId);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
        // Null entries in the board list are skipped.
        for (BoardBean boardBean : boardBeans) {
            if (boardBean == null) {
                continue;
            }
            // The list is rebuilt on every loop pass; contains compares the board type as a boxed
            // Integer.
            List<Integer> typeList = Arrays.asList(2121,
                    2122, 2119,
                    2120, 2115,
                    2116, 2117,
                    2118, 9661);

            if (typeList.contains(boardBean.getBoardType())) {
                return true;
            }
        }
        return false;

    }
    
    
}
