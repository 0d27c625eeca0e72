/*
 * Builds the editing rules for a table of MIP entries on one network element, where each row picks
 * an MD/MA pair by name and a port by type, slot and port number. preHandle caches the element's
 * boards, then dealRelatedData fetches the MD, MA and ethernet group configurations plus the trunk
 * ports into shared maps and lists that feed the drop-down items. When a key column is edited,
 * afterEdit calls setCellItems, which copies the chosen pair's indexes into the row and rebuilds
 * the slot, port and ONU cells for the row's port type. updateData works the other way, mapping
 * each row's stored MD and MA indexes back to the value of the matching name item. The maps and
 * lists are cleared and refilled only in dealRelatedData, so other methods see whatever that call
 * last loaded.
 */
package com.welmerex.biz.anm.extrahandle.cmcc.oam;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class PortMipParamCfgExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Maps each MD index to its MD name; getMdIndex fills it and getMaParamConfig reads it to
     * build the combined labels.
     */
    private Map<Integer, String> mdMap = new HashMap<Integer, String>();
    /**
     * Maps each MA index to its MA name, filled by getMaParamConfig.
     */
    private Map<Integer, String> maMap = new HashMap<Integer, String>();
    /**
     * Column positions within each row of table 0; afterEdit compares the edited column against
     * these.
     */
    private final int mdMaNameCol = 1;
    private final int mdIndexCol = 2;
    private final int maIndexCol = 3;
    private final int mipPortTypeCol = 5;
    private final int mipSlotNoCol = 6;
    private final int mipPortNoCol = 7;
    private final int onuNoCol = 8;
    private final int onuPortNoCol = 9;
    /**
     * The table's own config id, returned by getConfigId; the following ids select the related
     * configurations that are fetched and registered as relevances.
     */
    private final int configId = 10341;
    private final int maConfigId = 10339;
    private final int mdConfigId = 10338;
    private final int ethernetPortProtectId = 3281;
    private final int ethernetPortProCommandId = 928;
    private final int trunkId = 1277;
    private final int trunkCommandId = 556;
    /**
     * Holds the values gathered by getEthernetGroup; these become the slot items when the port
     * type is 2.
     */
    private List ethernetGroupList = new ArrayList();
    /**
     * Keys of the trunk port map; these become the slot items when the port type is 1.
     */
    private List trunkIdList = new ArrayList();
    /**
     * Maps each combined "mdName/maName" label to its "mdIndex_maIndex" key, e.g. "MD1/MA2" to
     * "3_7".
     */
    private Map<String, String> mdMaNameMap = new HashMap<String, String>();
    /**
     * Maps the 1-based select value of each name item to its label, e.g. 1 to "MD1/MA2";
     * setCellItems and updateData translate through it in opposite directions.
     */
    private Map<Integer, String> mdmaMap = new HashMap<Integer, String>();
    /**
     * Boards of the element as last loaded by preHandle; if that query throws, the assignment is
     * skipped and the previous list, empty at first, is kept.
     */
    private List<BoardBean> boardBeans = new ArrayList<BoardBean>();
    /**
     * Supplies the tooltip text for the ONU port column.
     */
    private ResourceBundle bundle = NbBundle.getBundle(PortMipParamCfgExtraHandle.class);

    /**
     * Registers four related configurations; MD and MA pass the same id twice, while the ethernet
     * group and trunk entries pass the command id before the config id.
     */
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), maConfigId, maConfigId));
        relevances.add(createRelevanceBean(business.getNeID(), mdConfigId, mdConfigId));
        relevances.add(createRelevanceBean(business.getNeID(), ethernetPortProCommandId, ethernetPortProtectId));
        relevances.add(createRelevanceBean(business.getNeID(), trunkCommandId, trunkId));

        return relevances;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only name, port type, slot, port and ONU number edits rebuild the row's dependent cells;
        // edits to the index columns or the ONU port column go straight to the superclass.
        if (curCol == mdMaNameCol || curCol == mipPortTypeCol || curCol == mipSlotNoCol || curCol == mipPortNoCol || curCol == onuNoCol) {
            setCellItems(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * Board query failures are only logged, so dealRelatedData still runs and its result alone
     * decides the return value.
     */
    public boolean preHandle() {
        try {
            boardBeans = CmService.queryBoardsByNeId(business.getNeID());
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return dealRelatedData();
    }

    @Override
    public int getConfigId() {
        return configId;
    }

    /**
     * Each fetch reports into its own error list, and the method returns false if any of the three
     * fetches or the superclass call fails; trunk lookup failures are only logged and never change
     * the result.
     */
    public boolean dealRelatedData() {
        boolean mdResult = true;
        boolean maResult = true;
        boolean ethResult = true;
        List<String> mdErrors = new ArrayList<String>();
        List<String> maErrors = new ArrayList<String>();
        List<String> ethErrors = new ArrayList<String>();

        // Clearing first matters because the fetches below append or put into these collections;
        // without it a second call would duplicate slot items and keep stale labels.
        mdMap.clear();
        maMap.clear();
        ethernetGroupList.clear();
        trunkIdList.clear();
        mdmaMap.clear();
        mdMaNameMap.clear();

        // getMdIndex has to run before getMaParamConfig, because the latter looks up MD names in
        // mdMap to build the combined labels.
        mdResult &= getMdIndex(mdErrors);
        maResult &= getMaParamConfig(maErrors);
        ethResult &= getEthernetGroup(ethErrors);
        // The trunk list is filled here, before the slot items of existing rows are refreshed,
        // because those items are the very lists filled by this call and getEthernetGroup.
        getTrunkId(business.getNeID());

        //下拉选的内容修改
        updateCellModel();

        // Column 0 of table 0 is made visible.
        FieldElement itemIndexField = getFieldElement(0, 0);
        itemIndexField.setHide(false);

        //设置各字段的值
        FieldElement mdMaNameField = getFieldElement(0, mdMaNameCol);
        // The name column's model is cast to a select model and its items rebuilt from
        // mdMaNameMap; that call also refills mdmaMap with the numbering used by setCellItems and
        // updateData.
        AbstractCellModel cellModel = mdMaNameField.getAttribute().getCellModel();
        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
        selectCellModel.setItems(getMdMaNameSelectItems(mdMaNameMap));
        mdMaNameField.setCellModel(cellModel);

        // Error messages are shown after the cells are set up, so a failed fetch still leaves the
        // cells built from whatever data did load.
        handErrorMag(mdErrors);
        handErrorMag(maErrors);
        handErrorMag(ethErrors);
        return mdResult && maResult && ethResult && super.dealRelatedData();

    }

    /**
     * 更新表格显示项
     */
    private void updateCellModel() {
        // Only rows whose port type is 1 or 2 receive new slot items here.
        int tableCount = getTableRowCount(0);
        for (int row = 0; row < tableCount; row++) {
            setTrunkEthernetCellItems(row);
        }
    }

    /**
     * 设置端口列表：某一行的汇聚组和端口作为下拉列表来供选择，设置Model
     *
     */
    private void setTrunkEthernetCellItems(int row) {
        NodeDataBean portTypeNode = getNodeDataBean(0, row, mipPortTypeCol);
        // A null port type or the value 0xFFFF leaves the row untouched.
        if (portTypeNode.getValue() == null || getLongValue(portTypeNode).longValue() == 0xFFFF) {
            return;
        }
        // The port type is parsed from the value's text, so a Long 2 gives 2.
        int portTypeValue = Integer.parseInt(portTypeNode.getValue() + "");
        NodeDataBean nodeDataBean = getNodeDataBean(0, row, mipSlotNoCol);
        AbstractCellModel cellModel1 = nodeDataBean.getAtrribute().getCellModel();
        // A row without a slot model gets a new select model, which is attached below even when
        // the port type is neither 1 nor 2 and no items were set.
        if (cellModel1 == null) {
            cellModel1 = new SelectCellModel();
        }
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            if (portTypeValue == 1) {
                selectCellModel.setItems(trunkIdList);
            } else if (portTypeValue == 2) {
                selectCellModel.setItems(ethernetGroupList);
            }
            nodeDataBean.getAtrribute().setCellModel(selectCellModel);
        }
    }

    /**
     *
     * 配置时，根据MD索引和MA索引找到对应的mdname/maname下拉选项，把其序号写回到Select框
     *
     */
    public boolean updateData() {
        // For each row with both indexes set, the pair is joined into a key, e.g. 3 and 7 give
        // "3_7"; the label mapped to that key ("MD1/MA2") is found, then its select value (1),
        // which is written to the name column.
        int tableCount = getTableRowCount(0);
        for (int row = 0; row < tableCount; row++) {
            NodeDataBean mdMaNameNode = getNodeDataBean(0, row, mdMaNameCol);
            NodeDataBean mdIndexNode = getNodeDataBean(0, row, mdIndexCol);
            NodeDataBean maIndexNode = getNodeDataBean(0, row, maIndexCol);
            // isNull also treats the value 4294967295 as empty, so such rows keep their name cell
            // as it is.
            if (isNull(mdIndexNode) || isNull(maIndexNode)) {
                continue;
            }
            String mdIndex = mdIndexNode.getValue().toString();
            String maIndex = maIndexNode.getValue().toString();
            String key = mdIndex + "_" + maIndex;
            String mdmaName = "";
            // If either lookup finds nothing the name column is set to 0, a value
            // getMdMaNameSelectItems never assigns since its numbering starts at 1.
            Integer mdmaIndex = 0;
            for (Map.Entry<String, String> entry : mdMaNameMap.entrySet()) {
                if (key.equals(entry.getValue())) {
                    mdmaName = entry.getKey();
                    break;
                }
            }
            // Both searches scan whole maps and stop at the first match, so if two labels share a
            // key the one reached first in HashMap order wins.
            for (Map.Entry<Integer, String> entry : mdmaMap.entrySet()) {
                if (mdmaName.equals(entry.getValue())) {
                    mdmaIndex = entry.getKey();
                    break;
                }
            }
            mdMaNameNode.setValue(mdmaIndex);
        }
        return super.updateData();
    }

    /**
     * 设置各cell的可编辑性
     *
     * @param row
     */
    private void setCellItems(int row) {
        // Works on one row in order: copy indexes from the chosen name, then rebuild slot items,
        // port items and the two ONU columns, each chosen by port type.
        int neId = business.getNeID();
        NodeDataBean mdMaNameNode = getNodeDataBean(0, row, mdMaNameCol);

        NodeDataBean mdIndexNode = getNodeDataBean(0, row, mdIndexCol);
        NodeDataBean maIndexNode = getNodeDataBean(0, row, maIndexCol);
        if (mdMaNameNode.getValue() != null) {
            // The name cell holds the select value; e.g. 1 gives "MD1/MA2", whose key "3_7" is
            // split so "3" goes to the MD index column and "7" to the MA index column.
            Integer key = Integer.parseInt(mdMaNameNode.getValue().toString());

            String mdmaName = mdmaMap.get(key);
            if (mdmaName != null) {
                String mdmaIndex = mdMaNameMap.get(mdmaName);
                String[] split = mdmaIndex.split("_");
                mdIndexNode.setValue(split[0]);
                maIndexNode.setValue(split[1]);
            }
        }

        //端口类型
        NodeDataBean portTypeNode = getNodeDataBean(0, row, mipPortTypeCol);
        // A null port type or 0xFFFF stops here, so for such rows only the index columns are
        // refreshed.
        if (portTypeNode.getValue() == null || getLongValue(portTypeNode).longValue() == 0xFFFF) {
            return;
        }
        NodeDataBean slotNoNode = getNodeDataBean(0, row, mipSlotNoCol);
        int portTypeValue = Integer.parseInt(portTypeNode.getValue() + "");
        //单板
        AbstractCellModel slotCellModel = slotNoNode.getAtrribute().getCellModel();
        if (slotCellModel == null) {
            slotCellModel = new SelectCellModel();
        }
        if (slotCellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;

            // Types 3, 5 and 6 take business slots from the cached boards, type 0 takes uplink
            // board slots, and any other type takes the element's ethernet slots.
            switch (portTypeValue) {
                case 1://汇聚(聚合)口
                    selectCellModel.setItems(trunkIdList);
                    break;
                case 2://以太网口
                    selectCellModel.setItems(ethernetGroupList);
                    break;
                case 3:
                case 5://GPON/EPON复用口
                case 6://GPON口
                    selectCellModel.setItems(getBusinessBoardNo());
                    break;
                case 0://上联口
                    selectCellModel.setItems(getUplinkSlotNo(neId));
                    break;
                default:
                    selectCellModel.setItems(getEthernetSlotNo(neId));
                    break;
            }
            slotNoNode.getAtrribute().setCellModel(selectCellModel);
        }

        //端口号
        NodeDataBean portNoNode = getNodeDataBean(0, row, mipPortNoCol);
        // Port items are rebuilt only when the slot cell has a value; types 0, 3, 5 and 6 list the
        // ports of the board in that slot, and every other type gets the single item "0".
        Long slotNo = getLongValue(getNodeDataBean(0, row, mipSlotNoCol));
        if (slotNo != null) {
            AbstractCellModel portNoCellModel = portNoNode.getAtrribute().getCellModel();
            if (portNoCellModel == null) {
                portNoCellModel = new SelectCellModel();
            }
            if (portNoCellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) portNoCellModel;
                if (portTypeValue == 0 || portTypeValue == 3
                        || portTypeValue == 5 || portTypeValue == 6) {
                    Object obj = slotNoNode.getValue();
                    int boardNo = 0;
                    if (obj != null) {
                        boardNo = slotNo.intValue();
                    } else {
                        // A slot cell without a value gives -1 as the board number.
                        boardNo = -1;
                    }
                    List<BoardBean> boards = null;
                    try {
                        // Boards are queried again here rather than read from boardBeans; on
                        // failure boards stays null and the lookup below decides whether items are
                        // set.
                        boards = CmService.queryBoardsByNeId(business.getNeID());
                    } catch (IceException ex) {
                        LogUtil.error(ex);
                    } catch (BeanAdaptException ex) {
                        LogUtil.error(ex);
                    } catch (QueryException ex) {
                        LogUtil.error(ex);
                    }
                    BoardBean boardBean = AnmObjectAccess.getBoardBeanBySlotNo(boards, boardNo);
                    // When no board matches the slot, the port cell keeps its previous items.
                    if (boardBean != null) {
                        BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(boardBean.getBoardType());
                        List<PortBean> portBeans = boardViewBean.getPortBeans();
                        List<SelectItem> items = new ArrayList<SelectItem>();
                        for (PortBean portBean : portBeans) {
                            // Each item shows the port number as text and carries the number as
                            // its value.
                            items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                        }
                        selectCellModel.setItems(items);
                    }
                } else {
                    List<SelectItem> defaultItems = new ArrayList<SelectItem>();
                    defaultItems.add(new SelectItem("0", 0));
                    selectCellModel.setItems(defaultItems);
                }
                portNoNode.getAtrribute().setCellModel(selectCellModel);
            }
        }

        NodeDataBean onuNoNode = getNodeDataBean(0, row, onuNoCol);
        if (slotCellModel instanceof SelectCellModel) {
            // Types 0, 1, 2 and 4 clear and lock the ONU number; every other type unlocks it with
            // a range of 1 to 24.
            if (portTypeValue == 1 || portTypeValue == 2
                    || portTypeValue == 4 || portTypeValue == 0) {
                onuNoNode.setValue(null);
                setColEditable(0, row, onuNoCol, false, getSelectMainRow());
            } else {
                setColEditable(0, row, onuNoCol, true, getSelectMainRow());
                NumberCellModel numberCellModel = new NumberCellModel(1, 24);
                onuNoNode.getAtrribute().setCellModel(numberCellModel);
            }
        }
        NodeDataBean onuPortNoNode = getNodeDataBean(0, row, onuPortNoCol);
        NumberCellModel numberCellModel = null;
        if (slotCellModel instanceof SelectCellModel) {
            // Only type 6 (range 1 to 24) and type 5 (range 1 to 1) leave the ONU port editable,
            // with the range appended to the tooltip; every other type clears and locks it.
            switch (portTypeValue) {
                case 6://GPON口
                    setColEditable(0, row, onuPortNoCol, true, getSelectMainRow());
                    numberCellModel = new NumberCellModel(1, 24);
                    onuPortNoNode.getAtrribute().setCellModel(numberCellModel);
                    onuPortNoNode.getAtrribute().setTooltip(bundle.getString("onuTooltip") + "(1~24)");
                    break;
                case 5://GPON/EPON复用口
                    setColEditable(0, row, onuPortNoCol, true, getSelectMainRow());
                    numberCellModel = new NumberCellModel(1, 1);
                    onuPortNoNode.getAtrribute().setCellModel(numberCellModel);
                    onuPortNoNode.getAtrribute().setTooltip(bundle.getString("onuTooltip") + "(1~1)");
                    break;
                default:
                    onuPortNoNode.setValue(null);
                    setColEditable(0, row, onuPortNoCol, false, getSelectMainRow());
                    break;
            }
        }
    }

    /**
     * Loads the MD configuration of this element into a fresh ConfigurationBean; on failure the
     * message goes to errors and false is returned, otherwise each row of its first table adds
     * child 0 as index and child 2 as name to mdMap.
     */
    private boolean getMdIndex(List<String> errors) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(mdConfigId);
        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            if (dataBean != null) {
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
                    NodeDataBean mdNameNode = dataBean.getNodeData(i).getChildAt(2);
                    // Rows missing either value are skipped; a repeated index overwrites the
                    // earlier name.
                    if (mdIndexNode.getValue() == null
                            || mdNameNode.getValue() == null) {
                        continue;
                    }
                    String mdName = mdNameNode.getValue().toString();
                    Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
                    mdMap.put(mdIndex, mdName);
                }
            }
        }
        return rtnValue;
    }

    /**
     * Uses the same fetch pattern with the MA config id; in each row child 0 is the MD index,
     * child 1 the MA index and child 3 the MA name.
     */
    private boolean getMaParamConfig(List<String> errors) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(maConfigId);
        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            if (dataBean != null) {
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    NodeDataBean maIndexNode = dataBean.getNodeData(i).getChildAt(1);
                    NodeDataBean maNameNode = dataBean.getNodeData(i).getChildAt(3);
                    // maMap is filled even when the MD index is missing, while the combined label
                    // below needs all three values.
                    if (maIndexNode.getValue() != null
                            && maNameNode.getValue() != null) {
                        Integer maIndex = Integer.valueOf(maIndexNode.getValue().toString());
                        String maName = maNameNode.getValue().toString();
                        maMap.put(maIndex, maName);
                    }
                    NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
                    if (maIndexNode.getValue() == null || mdIndexNode.getValue() == null
                            || maNameNode.getValue() == null) {
                        continue;
                    }
                    Integer maIndex_1 = Integer.valueOf(maIndexNode.getValue().toString());
                    Integer mdIndex_1 = Integer.valueOf(mdIndexNode.getValue().toString());
                    // E.g. MD index 3 named "MD1" with MA index 7 named "MA2" adds "MD1/MA2"
                    // mapped to "3_7"; a repeated label keeps the later row's key.
                    String mdName = mdMap.get(mdIndex_1);
                    String maName_1=maNameNode.getValue().toString();
                    mdMaNameMap.put(mdName + "/" + maName_1, mdIndex_1 + "_" + maIndex_1);
                }
            }
        }
        return rtnValue;
    }

    /**
     * Collects the slot numbers of the uplink boards; a failed query or an empty result gives an
     * empty list.
     */
    private List getUplinkSlotNo(int neId) {
        List<BoardBean> upLinkBoardBeans = null;
        List<Integer> slotNoList = new ArrayList<Integer>();
        try {
            upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(neId);

        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        if (upLinkBoardBeans != null && !upLinkBoardBeans.isEmpty()) {
            for (BoardBean upLinkBoardBean : upLinkBoardBeans) {
                slotNoList.add(upLinkBoardBean.getSlotNo());
            }
        }
        return slotNoList;
    }

    /**
     * 获取汇聚组id
     *
     * @param neId
     * @return
     */
    private List getTrunkId(int neId) {
        // Appends every key of the trunk port map to trunkIdList and returns that same list; a
        // failed query leaves it unchanged, and dealRelatedData ignores the return value.
        Map<Integer, List<Integer>> trunkMap = null;
        try {
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        if (trunkMap == null) {
            return trunkIdList;
        }
    for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
            trunkIdList.add(entry.getKey());
        }
        return trunkIdList;
    }

    /**
     * Keeps the boards cached by preHandle whose slot is a business slot for this element type and
     * returns their slot numbers.
     */
    private List getBusinessBoardNo() {
        List<Integer> busBoardSlotNoList = new ArrayList<Integer>();
        if (!boardBeans.isEmpty()) {
            for (BoardBean boardBean : boardBeans) {
                if (AnmObjectAccess.isBusinessSlot(business.getNeType(), boardBean.getSlotNo())) {
                    busBoardSlotNoList.add(boardBean.getSlotNo());
                }
            }
        }
        return busBoardSlotNoList;
    }

    private List getEthernetSlotNo(int neId) {
        return AnmObjectAccess.getEthernetSlots(neId);
    }

    /**
     * Numbers the labels from 1 in the map's iteration order and records each in mdmaMap; as
     * mdMaNameMap is a HashMap, that order follows hashing, not insertion.
     */
    private List<SelectItem> getMdMaNameSelectItems(Map<String, String> map) {
        List<SelectItem> mdMaSelectItems = new ArrayList<SelectItem>();
        int index = 0;
        for (String key : map.keySet()) {
            index = index + 1;
            mdmaMap.put(index, key);
            mdMaSelectItems.add(new SelectItem(key, index));
        }
        return mdMaSelectItems;
    }

    /**
     * Uses the same fetch pattern with the ethernet port protection config id; one table row can
     * add several values, each appended to ethernetGroupList as an int.
     */
    private boolean getEthernetGroup(List<String> errors) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(ethernetPortProtectId);
        ErrorCode errorCode = getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            if (dataBean != null) {
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // Each group node is read at child 2 of child i, and each member value at that
                    // node's child 0.
                    List<NodeDataBean> nodes = dataBean.getNodeData().getChildAt(i).getChildAt(2).getNodes();
                    for (int j = 0; j < nodes.size(); j++) {
                        ethernetGroupList.add(getLongValue(nodes.get(j).getChildAt(0)).intValue());
                    }
                }
            }
        }

        return rtnValue;
    }

    /**
     * Treats a null value or 4294967295 as empty; getLongValue is reached only for a non-null
     * value.
     */
    private boolean isNull(NodeDataBean node) {
        return node.getValue() == null || getLongValue(node).longValue() == 4294967295L;
    }
}
