/*
 * Drives the table editor for MEP entries grouped under MD/MA pairs on one network element,
 * filling its drop-down cells from related configurations and checking rows before they are sent.
 * preHandle loads the element's boards and calls dealRelatedData, which queries MD, MA, Ethernet
 * port protection group and trunk data into shared maps and lists. The MD query must run before
 * the MA query, because MA rows look up MD names in mdMap. The MD/MA name column stores item
 * numbers that map through mdmaMap to an "mdName/maName" text, and through mdMaNameMap on to an
 * "mdIndex_maIndex" pair. afterEdit, updateData, beforeSend and the CC test action all resolve
 * names and indexes through these two maps.
 */
package com.welmerex.biz.anm.extrahandle.cmcc.oam;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.cfm.CfmConfigurationBean;
import com.welmerex.biz.anm.cfm.CfmConfigurationType;
import com.welmerex.biz.anm.cfm.component.GeneralCfmConfigurationTopcomponent;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Relies on its base class to run the related queries declared in createRelevanceBeans, and on the
 * hooks overridden here (preHandle, afterEdit, updateData, beforeSend, afterSend,
 * afterSwitchTable), which share the maps and lists below.
 */
public class PortMepParamCfgExtraHandle extends RelevanceAbstractExtraHandle {
    
    /**
     * 配置ID
     */
    private final int configId = 10340;
    
    /**
     * MA参数配置的配置ID
     */
    private final int maConfigId = 10339;
    
    /**
     * MD查询的配置id
     */
    private final int mdConfigId = 10338;
    
    /**
     * 端口保护配置的配置id
     */
    private final int ethernetPortProtectId = 3281;
    
    /**
     * 以太网端口保护组查询命令id
     */
    private final int ethernetPortProCommandId = 928;
    
    //查询trunk的配置id
    private final int trunkId = 1277;
    
    // trunk口查询命令号
    private final int trunkCommandId = 556;
    
    //序号
    private final int itemIndexCol = 0;
    
    //MD/MA名称
    private final int mdmaNameCol = 1;

    //MD索引
    private final int mdIndexCol = 2;
    
    //MA索引
    private final int maIndexCol = 3;
    
    //mepId
    private final int mepIdCol = 4;
    
    //端口类型
    private final int portTypeCol = 5;
    
    //槽号
    private final int mepSlotNoCol = 6;
    
    //端口号
    private final int mepPortNoCol = 7;
    
    //ONU号
    private final int mepOnuNoCol = 8;
    
    //ONU下端口号
    private final int mepOnuPortNoCol = 9;
    
    //MD索引和名称的map
    private Map<Integer, String> mdMap = new HashMap<Integer, String>();
    
    //MA索引和名称的map
    private Map<Integer, String> maMap = new HashMap<Integer, String>();
    
    //存储MD/MA名称和index的map
    private Map<String, String> mdMaNameMap = new HashMap<String, String>();
    
    //存储MDMA名称数字化的map
    private Map<Integer, String> mdmaMap = new HashMap<Integer, String>();
    
    //存储以太网端口保护组的List
    private List ethernetGroupList = new ArrayList<Integer>();
    
    //存储trunk口的List
    private List<Integer> trunkIdList = new ArrayList<Integer>();
    
    //网元下的单板
    private List<BoardBean> boardBeans = new ArrayList<BoardBean>();
    
    //下发前校验同一MD/MA下MEP ID是否重复的map
    private Map<String, List<Integer>> mepMap = new HashMap<String, List<Integer>>();
    
    // 提示信息资源文件
    private ResourceBundle bundle = NbBundle.getBundle(PortMepParamCfgExtraHandle.class);
    
    // CC测试按钮
    private AbstractAction ccTestAction;
    
    /**
     * Loads the element's boards into boardBeans before dealRelatedData runs, because
     * getBusinessBoardNo filters that list when port types 3, 5 and 6 are chosen. A failed query
     * is only logged and leaves the previous list, initially empty, in place. The result is
     * whatever dealRelatedData returns.
     */
    @Override
    public boolean preHandle() {
        try {
            this.boardBeans = CmService.queryBoardsByNeId(this.business.getNeID());
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        
        // The board query's outcome does not affect this return value; only the related-data
        // queries do.
        return this.dealRelatedData();
    }
    
    @Override
    public int getConfigId() {
        return configId;
    }
    
    /**
     * 处理关联配置的Cell.
     * <p>
     * <li>1.新建时构建CellModel.
     */
    @Override
    public boolean dealRelatedData() {
        // Each of the three queries reports into its own flag and error list, so all three run
        // even when an earlier one fails. The method returns true only when all three queries and
        // the base class's dealRelatedData succeed.
        boolean rtnValue = true;
        boolean maRtnValue = true;
        boolean ethernetRtnValue = true;
        List<String> errorList = new ArrayList<String>();
        List<String> maErrorList = new ArrayList<String>();
        List<String> ethernetErrorList = new ArrayList<String>();
        // 防止重复调用出现问题，初始化map
        this.mdMap.clear();
        this.maMap.clear();
        this.mdMaNameMap.clear();
        // getEthernetGroup and getTrunkId only append to these lists, so without clearing them
        // every call would add each group and trunk ID again.
        this.ethernetGroupList.clear();
        this.trunkIdList.clear();
        // 获取mdName List
        rtnValue &= this.getMdIndex(errorList);
        // 获取MA参数配置数据
        maRtnValue &= this.getMaParamConfig(maErrorList);
        // 获取以太网端口保护组
        ethernetRtnValue &= this.getEthernetGroup(ethernetErrorList);
        // 获取trunk数据
        this.getTrunkId(this.business.getNeID());
        // 根据端口类型设置各行槽号的下拉项
        this.updateCellModel();
        // Shows the item index column. afterSwitchTable reads this column (child 0) to decide
        // whether the CC test action is enabled.
        FieldElement itemIndexField = this.getFieldElement(0, itemIndexCol);
        itemIndexField.setHide(false);
        // 填充MD/MA名称引用
        FieldElement mdMaNameField = this.getFieldElement(0, mdmaNameCol);
        // The MD/MA name cell is cast to SelectCellModel, and its items are rebuilt from
        // mdMaNameMap. getMdMaNameSelectItems also renumbers mdmaMap from 1, so this step must
        // come after getMaParamConfig has filled mdMaNameMap.
        AbstractCellModel cellModel = mdMaNameField.getAttribute().getCellModel();
        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
        selectCellModel.setItems(this.getMdMaNameSelectItems(mdMaNameMap));
        mdMaNameField.setCellModel(cellModel);
        // Errors are reported only after every cell model is set up, one message list per query,
        // in MD, MA, then protection group order.
        this.handErrorMag(errorList);
        this.handErrorMag(maErrorList);
        this.handErrorMag(ethernetErrorList);
        return rtnValue && maRtnValue && ethernetRtnValue && super.dealRelatedData();
    }
    
    /**
     * Only edits in table 0 to the MD/MA name, port type, slot, port or ONU number columns rebuild
     * that row's dependent cells. Editing the MEP ID or ONU port column does not.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // 更改业务板后，刷新端口
        if (tableIndex == 0
                && (curCol == mdmaNameCol || curCol == portTypeCol || curCol == mepSlotNoCol
                        || curCol == mepPortNoCol || curCol == mepOnuNoCol)) {
            this.setCellItems(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * Disables the CC test action after every send, whether or not it succeeded. afterSwitchTable
     * enables it again when a row with an item index is selected.
     */
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        // 扩展按钮不可用
        ccTestAction.setEnabled(false);
        return super.afterSend(isSendSuccess, type);
    }
    
    /**
     * 根据端口类型刷新每一行槽号的下拉项
     */
    private void updateCellModel() {
        // Runs once at load time and only sets slot items for port types 1 and 2, whose lists were
        // just queried. The other port types get their slot items when setCellItems runs after an
        // edit.
        int tableCount = this.getTableRowCount(0);
        for (int row = 0; row < tableCount; row++) {
            setTrunkEthernetCellItems(row);
        }
    }
    
    /**
     * 设置单元格对应的items
     * 
     * @param row
     */
    private void setTrunkEthernetCellItems(int row) {
        NodeDataBean portTypeNode = this.getNodeDataBean(0, row, portTypeCol);
        // A missing port type, or the value 0xFFFF, leaves the row's slot cell untouched.
        if (portTypeNode.getValue() == null || this.getLongValue(portTypeNode) == 0xFFFF) {
            return;
        }
        int portTypeValue = Integer.parseInt(portTypeNode.getValue() + "");
        // 设置槽号的items
        NodeDataBean nodeDataBean = this.getNodeDataBean(0, row, mepSlotNoCol);
        // An absent cell model is replaced by a new SelectCellModel. Any other model type is left
        // as it is, so only select cells receive items.
        AbstractCellModel cellModel1 = nodeDataBean.getAtrribute().getCellModel();
        if (cellModel1 == null) {
            cellModel1 = new SelectCellModel();
        }
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            // Port type 1 offers the trunk IDs and port type 2 the Ethernet protection group IDs.
            // Any other port type keeps its current slot items here.
            if (portTypeValue == 1) {
                selectCellModel.setItems(trunkIdList);
            } else if (portTypeValue == 2) {
                selectCellModel.setItems(ethernetGroupList);
            }
            nodeDataBean.getAtrribute().setCellModel(selectCellModel);
        }
    }
    
    /**
     * 设置单元格对应的items
     * 
     * @param row
     */
    private void setCellItems(int row) {
        NodeDataBean mdMaNameNode = this.getNodeDataBean(0, row, mdmaNameCol);
        NodeDataBean mdIndexNode = this.getNodeDataBean(0, row, mdIndexCol);
        NodeDataBean maIndexNode = this.getNodeDataBean(0, row, maIndexCol);
        // Copies the MD and MA indexes for the chosen MD/MA name. The cell holds an item number:
        // mdmaMap turns it into "mdName/maName", and mdMaNameMap turns that into
        // "mdIndex_maIndex". For example, item 2 → "md1/ma3" → "5_7" sets the MD index to "5" and
        // the MA index to "7". An unknown item number leaves both index cells unchanged.
        if (mdMaNameNode.getValue() != null) {
            Integer key = Integer.parseInt(mdMaNameNode.getValue().toString());
            // 根据value到mdMaNameMap中取出mdIndex和maIndex值
            String mdmaName = mdmaMap.get(key);
            if (mdmaName != null) {
                String mdmaIndex = mdMaNameMap.get(mdmaName);
                String[] split = mdmaIndex.split("_");
                mdIndexNode.setValue(split[0]);
                maIndexNode.setValue(split[1]);
            }
        }
        int neId = business.getNeID();
        // 获取端口类型
        NodeDataBean portTypeNode = this.getNodeDataBean(0, row, portTypeCol);
        // Without a usable port type, the slot, port and ONU cells of the row are not touched.
        if (portTypeNode.getValue() == null || this.getLongValue(portTypeNode) == 0xFFFF) {
            return;
        }
        int portTypeValue = Integer.parseInt(portTypeNode.getValue() + "");
        // 设置槽号的items
        NodeDataBean nodeDataBean = this.getNodeDataBean(0, row, mepSlotNoCol);
        AbstractCellModel cellModel1 = nodeDataBean.getAtrribute().getCellModel();
        if (cellModel1 == null) {
            cellModel1 = new SelectCellModel();
        }
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            // Slot choices by port type: 0 takes the slots of the element's uplink boards, 1 the
            // trunk IDs, 2 the protection group IDs, and 3, 5 and 6 the business-board slots from
            // boardBeans. Every other value takes the slots returned by
            // AnmObjectAccess.getEthernetSlots.
            switch (portTypeValue) {
                case 0:
                    selectCellModel.setItems(getUplinkSlotNo(neId));
                    break;
                case 1:
                    selectCellModel.setItems(trunkIdList);
                    break;
                case 2:
                    selectCellModel.setItems(ethernetGroupList);
                    break;
                case 3:
                    selectCellModel.setItems(getBusinessBoardNo());
                    break;
                case 5:
                    selectCellModel.setItems(getBusinessBoardNo());
                    break;
                case 6:
                    selectCellModel.setItems(getBusinessBoardNo());
                    break;
                default:
                    selectCellModel.setItems(getEthernetSlotNo(neId));
                    break;
            }
            nodeDataBean.getAtrribute().setCellModel(selectCellModel);
        }
        // 设置端口号
        NodeDataBean nodeDataBean2 = this.getNodeDataBean(0, row, mepPortNoCol);
        // Port items are rebuilt only when the slot cell yields a number.
        Long slotNoNode = this.getLongValue(this.getNodeDataBean(0, row, mepSlotNoCol));
        if (slotNoNode != null) {
            AbstractCellModel cellModel2 = nodeDataBean2.getAtrribute().getCellModel();
            if (cellModel2 == null) {
                cellModel2 = new SelectCellModel();
            }
            if (cellModel2 instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel2;
                // 根据端口类型
                if (portTypeValue == 0 || portTypeValue == 3 || portTypeValue == 4 || portTypeValue == 5 || portTypeValue == 6) {
                    Object obj = nodeDataBean.getValue();
                    // boardNo falls back to -1 when the slot cell's raw value is null.
                    int boardNo = 0;
                    if (obj != null) {
                        boardNo = slotNoNode.intValue();
                    } else {
                        boardNo = -1;
                    }
                    List<BoardBean> boards = null;
                    try {
                        boards = CmService.queryBoardsByNeId(this.business.getNeID());
                    } catch (IceException ex) {
                        LogUtil.error(ex);
                    } catch (BeanAdaptException ex) {
                        LogUtil.error(ex);
                    } catch (QueryException ex) {
                        LogUtil.error(ex);
                    }
                    BoardBean boardBean =
                            AnmObjectAccess.getBoardBeanBySlotNo(boards, boardNo);
                    // When no board matches the slot, the port items keep their previous contents.
                    if (boardBean != null) {
                        BoardViewBean boardViewBean =
                                AnmObjectAccess.getBoardViewBean(boardBean.getBoardType());
                        List<PortBean> portBeans = boardViewBean.getPortBeans();
                        List<SelectItem> items = new ArrayList<SelectItem>();
                        for (PortBean portBean : portBeans) {
                            items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                        }
                        selectCellModel.setItems(items);
                    }
                } else {
                    // Every other port type, including 1 and 2 whose slot column holds a trunk or
                    // group ID, offers the single port item 0.
                    List<SelectItem> l =
                            new ArrayList<SelectItem>();
                    l.add(new SelectItem("0", 0));
                    selectCellModel.setItems(l);
                }
                nodeDataBean2.getAtrribute().setCellModel(selectCellModel);
            }
        }
        // 设置ONU下的端口的defaultValue及可编辑性
        NodeDataBean nodeDataBean3 = this.getNodeDataBean(0, row, mepOnuNoCol);
        // The ONU number column is cleared and locked for port types 0, 1, 2 and 4. Otherwise it
        // is made editable with a number model from 1 to 24. The test reuses cellModel1, so
        // nothing changes when the slot cell has a non-select model.
        if (cellModel1 instanceof SelectCellModel) {
            if (portTypeValue == 0 || portTypeValue == 1 || portTypeValue == 2 || portTypeValue == 4) {
                nodeDataBean3.setValue(null);
                this.setColEditable(0, row, mepOnuNoCol, false, this.getSelectMainRow());
            } else {
                this.setColEditable(0, row, mepOnuNoCol, true, this.getSelectMainRow());
                // 可编辑
                NumberCellModel numberCellModel = new NumberCellModel(1, 24);
                nodeDataBean3.getAtrribute().setCellModel(numberCellModel);
            }
        }
        
        NodeDataBean nodeDataBean4 = this.getNodeDataBean(0, row, mepOnuPortNoCol);
        // The ONU port column is editable only for port type 5 (range 1 to 1) and port type 6
        // (range 1 to 24), with a tooltip naming the range. Every other type clears and locks it.
        NumberCellModel numberCellModel = null;
        if (cellModel1 instanceof SelectCellModel) {
            switch (portTypeValue) {
                case 5:
                    this.setColEditable(0, row, mepOnuPortNoCol, true, this.getSelectMainRow());
                    numberCellModel = new NumberCellModel(1, 1);
                    nodeDataBean4.getAtrribute().setCellModel(numberCellModel);
                    nodeDataBean4.getAtrribute().setTooltip(bundle.getString("onuTooltip") + "(1~1)");
                    break;
                case 6:
                    this.setColEditable(0, row, mepOnuPortNoCol, true, this.getSelectMainRow());
                    numberCellModel = new NumberCellModel(1, 24);
                    nodeDataBean4.getAtrribute().setCellModel(numberCellModel);
                    nodeDataBean4.getAtrribute().setTooltip(bundle.getString("onuTooltip") + "(1~24)");
                    break;
                default:
                    nodeDataBean4.setValue(null);
                    this.setColEditable(0, row, mepOnuPortNoCol, false, this.getSelectMainRow());
                    break;
            }
        }
    }
    
    /**
     * Declares the four related queries for this element. Each pairs the element ID with a command
     * ID and a configuration ID. MA and MD pass their own configuration ID in both places, while
     * port protection and trunk use their separate command IDs.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // MA、MD查询
        relevances.add(this.createRelevanceBean(business.getNeID(), maConfigId, maConfigId));
        relevances.add(this.createRelevanceBean(business.getNeID(), mdConfigId, mdConfigId));
        
        relevances.add(this.createRelevanceBean(business.getNeID(), ethernetPortProCommandId, ethernetPortProtectId));
        
        relevances.add(this.createRelevanceBean(business.getNeID(), trunkCommandId, trunkId));
        
        return relevances;
    }
    
    /**
     * 获取上联板槽位号
     * 
     * @param neId
     * @return
     */
    private List getUplinkSlotNo(int neId) {
        // Returns the slot numbers of the element's uplink boards in query order. On a query
        // error, or when there are no uplink boards, the list is empty, and the slot cell offers
        // no choices.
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
     * 获取以太网板卡槽位号
     * 
     * @param neId
     * @return
     */
    private List getEthernetSlotNo(int neId) {
        return AnmObjectAccess.getEthernetSlots(neId);
    }
    
    /**
     * 获取trunk口的值
     * 
     * @param neId
     * @return
     */
    private List getTrunkId(int neId) {
        // Appends one key per entry of the trunk-port map to the shared trunkIdList and returns
        // that same list; the map's port lists are not used. On an error, the empty starting map
        // leaves the list unchanged. dealRelatedData must clear the list first, because this
        // method only appends.
        Map<Integer, List<Integer>> trunkMap = new HashMap<Integer, List<Integer>>();
        try {
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
            trunkIdList.add(entry.getKey());
        }
        return trunkIdList;
    }
    
    /**
     * 获取业务板槽位号
     * 
     * @return
     */
    private List getBusinessBoardNo() {
        // Filters the boards loaded in preHandle down to the slots that
        // AnmObjectAccess.isBusinessSlot accepts for this element type. A new list is built on
        // each call, but boardBeans itself is only refreshed by preHandle.
        List<Integer> busBoardSlotNoList = new ArrayList<Integer>();
        if (!this.boardBeans.isEmpty()) {
            for (BoardBean boardBean : boardBeans) {
                if (AnmObjectAccess.isBusinessSlot(this.business.getNeType(), boardBean.getSlotNo())) {
                    busBoardSlotNoList.add(boardBean.getSlotNo());
                }
            }
        }
        return busBoardSlotNoList;
    }
    
    /**
     * 获取以太网端口保护组
     * 
     * @param errors
     * @return 请注意 执行结果，当true表示 命令执行成功 false 表示命令执行失败
     */
    private boolean getEthernetGroup(List<String> errors) {
        // Queries the port protection configuration through a separate BusinessBean whose object
        // ID is the element ID. On failure it adds the error text and returns false without
        // touching ethernetGroupList.
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(this.business.getNeID());
        newBusinessBean.setObjectID(this.business.getNeID());
        newBusinessBean.setConfigID(ethernetPortProtectId);
        ErrorCode errorCode =
                this.getOtherCfgByConfigId(true, newBusinessBean,
                        newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            // Each row's column 2 holds a list of nodes, and the first child of each node is read
            // as a long and narrowed to int. A row carrying three groups therefore adds three IDs.
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            if (dataBean != null) {
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // Group IDs are read from the first child of each node under column 2 of the
                    // current row.
                    List<NodeDataBean> nodes = dataBean.getNodeData(i).getChildAt(2).getNodes();
                    for (int j = 0; j < nodes.size(); j++) {
                        ethernetGroupList.add(this.getLongValue(nodes.get(j).getChildAt(0)).intValue());
                    }
                }
            }
        }
        return rtnValue;
    }
    
    /**
     * 获取MD索引和MD名称
     * 
     * @param errors
     * @return 请注意 执行结果，当true表示 命令执行成功 false 表示命令执行失败
     */
    private boolean getMdIndex(List<String> errors) {
        // Fills mdMap from the MD query's table 0, using child 0 as the MD index and child 2 as
        // the MD name. Rows where either is null are skipped, and a repeated index keeps the last
        // name read.
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(this.business.getNeID());
        newBusinessBean.setObjectID(this.business.getNeID());
        newBusinessBean.setConfigID(mdConfigId);
        ErrorCode errorCode =
                this.getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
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
                    if ((mdIndexNode.getValue() != null) && (mdNameNode.getValue() != null)) {
                        String mdName = mdNameNode.getValue().toString();
                        Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
                        mdMap.put(mdIndex, mdName);
                    }
                }
            }
        }
        return rtnValue;
    }
    
    /**
     * 获取MA参数配置的数据,MA索引和MA名称
     * 
     * @param errors
     * @return 请注意 执行结果，当true表示 命令执行成功 false 表示命令执行失败
     */
    private boolean getMaParamConfig(List<String> errors) {
        // Reads the MA query's table 0 using child 0 as the MD index, child 1 as the MA index and
        // child 3 as the MA name. It fills maMap and also builds mdMaNameMap, which depends on
        // mdMap from getMdIndex.
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(this.business.getNeID());
        newBusinessBean.setObjectID(this.business.getNeID());
        newBusinessBean.setConfigID(maConfigId);
        ErrorCode errorCode =
                this.getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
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
                    if ((maIndexNode.getValue() != null) && (maNameNode.getValue() != null)) {
                        Integer maIndex = Integer.valueOf(maIndexNode.getValue().toString());
                        String maName = maNameNode.getValue().toString();
                        // maMap is keyed by MA index alone, so MAs sharing an index under
                        // different MDs overwrite one another here.
                        maMap.put(maIndex, maName);
                    }
                    NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
                    // The combined name entry needs all three values; rows missing any of them are
                    // skipped.
                    if ((maIndexNode.getValue() == null) || (mdIndexNode.getValue() == null)
                            || (maNameNode.getValue() == null)) {
                        continue;
                    }
                    Integer maIndex = Integer.valueOf(maIndexNode.getValue().toString());
                    Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
                    // 根据mdIndex在mdMap中取出mdName
                    String mdName = mdMap.get(mdIndex);
                    // 获取maName
                    String maName = maNameNode.getValue().toString();
                    // Example: MD name "md1" at index 2 with MA "ma1" at index 5 gives "md1/ma1" →
                    // "2_5". Two rows with the same pair of names keep the last index pair.
                    mdMaNameMap.put(mdName + "/" + maName, mdIndex + "_" + maIndex);
                }
            }
        }
        return rtnValue;
    }
    
    @Override
    public boolean updateData() {
        // Clears the MEP ID groups that beforeSend collects, so each check starts empty.
        mepMap.clear();
        int tableCount = this.getTableRowCount(0);
        for (int row = 0; row < tableCount; row++) {
            NodeDataBean mdMaNameNode = this.getNodeDataBean(0, row, mdmaNameCol);
            NodeDataBean mdIndexNode = this.getNodeDataBean(0, row, mdIndexCol);
            NodeDataBean maIndexNode = this.getNodeDataBean(0, row, maIndexCol);
            // Puts each row's MD/MA item number back before the base update. "mdIndex_maIndex" is
            // searched as a value in mdMaNameMap to find the name, then the name is searched as a
            // value in mdmaMap to find the number. Rows whose indexes are empty per isNull are
            // left alone. An index pair with no match sets the cell to 0, since an empty name
            // matches no entry.
            if (!(this.isNull(mdIndexNode) || this.isNull(maIndexNode))) {
                String mdIndex = mdIndexNode.getValue().toString();
                String maIndex = maIndexNode.getValue().toString();
                String key = mdIndex + "_" + maIndex;
                String mdmaName = "";
                Integer mdmaIndex = 0;
                // 根据MDIndex和MAIndex，从mdMapName中取出mdmaName
                for (Map.Entry<String, String> entry : mdMaNameMap.entrySet()) {
                    if (key.equals(entry.getValue())) {
                        mdmaName = entry.getKey();
                        break;
                    }
                }
                // 根据mdmaName到mdmaMap中找到mdmaIndex
                for (Map.Entry<Integer, String> entry : mdmaMap.entrySet()) {
                    if (mdmaName.equals(entry.getValue())) {
                        mdmaIndex = entry.getKey();
                        break;
                    }
                }
                // 赋值回去
                mdMaNameNode.setValue(mdmaIndex);
            }
        }
        return super.updateData();
    }
    
    /**
     * Reads the item index of the given row from table 0, whatever tableIndex is, and enables the
     * CC test action only when that index has a value.
     */
    @Override
    public boolean afterSwitchTable(int tableIndex, int row) {
        NodeDataBean rowData = this.getPageData().getTableData(0).getNodeData(row);
        Object itemId = rowData.getChildAt(0).getValue();
        // 没有选中数据时，CC按钮不可用
        if (itemId == null) {
            ccTestAction.setEnabled(false);
        } else {
            ccTestAction.setEnabled(true);
        }
        return super.afterSwitchTable(tableIndex, row);
    }
    
    
    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.interfaces.anm.AbstractExtraHandle#beforeSend(boolean, int[])
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Rejects the send when two rows in the same MD/MA share a MEP ID. Rows are grouped by
        // their "mdIndex_maIndex" text, found from the name cell's number via mdmaMap and then
        // mdMaNameMap. Rows with an empty name cell share one group under the null key.
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        int tableCount = tableDataBean.getRowCount();
        for (int row = 0; row < tableCount; row++) {
            NodeDataBean mdMaNameNode = this.getNodeDataBean(0, row, mdmaNameCol);
            NodeDataBean mepIdNode = this.getNodeDataBean(0, row, mepIdCol);
            if (!this.isNull(mdMaNameNode)) {
                int mepId = this.getLongValue(mepIdNode).intValue();
                Integer key = Integer.valueOf(mdMaNameNode.getValue().toString());
                String mdMaName = mdmaMap.get(key);
                String mdMaIndex = mdMaNameMap.get(mdMaName);
                if (this.mepMap.containsKey(mdMaIndex)) {
                    List<Integer> list = this.mepMap.get(mdMaIndex);
                    if (list.contains(mepId)) {
                        // Example: if the first and third rows are both in "2_5" with MEP ID 10,
                        // the check stops at the third row. It shows mepIdError with {param}
                        // replaced by 3, clears mepMap, and returns false before the base
                        // beforeSend runs.
                        this.handErrorMag(bundle.getString("mepIdError").replace("{param}", (row + 1) + ""));
                        this.mepMap.clear();
                        return false;
                    } else {
                        list.add(mepId);
                    }
                } else {
                    List<Integer> mepIdList = new ArrayList<Integer>();
                    mepIdList.add(mepId);
                    mepMap.put(mdMaIndex + "", mepIdList);
                }
            } else {
                int mepId = this.getLongValue(mepIdNode).intValue();
                if (this.mepMap.containsKey(null)) {
                    List<Integer> list = this.mepMap.get(null);
                    if (list.contains(mepId)) {
                        this.handErrorMag(bundle.getString("mepIdError").replace("{param}", (row + 1) + ""));
                        this.mepMap.clear();
                        return false;
                    } else {
                        list.add(mepId);
                    }
                } else {
                    List<Integer> mepIdList = new ArrayList<Integer>();
                    mepIdList.add(mepId);
                    mepMap.put(null, mepIdList);
                }
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
    
    /**
     * 获取MD/MA名称所需要的items
     * 
     * @param map
     * @return
     */
    private List<SelectItem> getMdMaNameSelectItems(Map<String, String> map) {
        // Numbers the map's keys from 1 in HashMap iteration order, storing number → name in
        // mdmaMap. Each name becomes the label and its number the value. A given name's number
        // therefore depends on which names are present, and stored row values are read against the
        // latest numbering.
        List<SelectItem> mdMaSelectItems = new ArrayList<SelectItem>();
        int index = 0;
        for (String key : map.keySet()) {
            index++;
            mdmaMap.put(index, key);
            mdMaSelectItems.add(new SelectItem(key, index));
        }
        return mdMaSelectItems;
    }
    
    /**
     * 判断数字是否为空
     * 
     * @param node
     * @return
     */
    private boolean isNull(NodeDataBean node) {
        // Treats a null value or the long 0xFFFFFFFF as empty. updateData and beforeSend use this
        // test, while the port type checks elsewhere compare against 0xFFFF instead.
        return (node.getValue() == null || this.getLongValue(node) == 0xFFFFFFFFL);
    }
    
    /**
     * 获取选中行的页面数据
     * 
     * @param tableIndex
     * @param rows
     * @return
     */
    public PageDataBean getSelectedPageData(int tableIndex, int[] rows) {
        // Builds a new page holding only the given rows of table 0, copied through copyRowData in
        // the order given. It keeps the cached table's index and sets an item node built from the
        // row count and 1. Any other table index yields null. The CC test action calls this with
        // the single selected row.
        if (tableIndex != 0) {
            return null;
        }
        PageDataBean pageDataBean = new PageDataBean();
        PageDataBean cachePageData = this.getPageData();
        TableDataBean tableData = new TableDataBean();
        NodeDataBean rootNode = new NodeDataBean();
        rootNode.setNodes(new ArrayList<NodeDataBean>());
        tableData.setNodeData(rootNode);
        TableDataBean cachedTableData = cachePageData.getTableData(0);
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            NodeDataBean rowData = cachedTableData.getNodeData(row);
            rootNode.addNode(this.copyRowData(rowData));
        }
        tableData.setIndex(cachedTableData.getIndex());
        tableData.setItemNode(new NodeDataBean(rows.length, 1));
        pageDataBean.addTableData(tableData);
        return pageDataBean;
    }
    
    /**
     * Creates new nodes carrying each cell's value and data type. Only cells of data type 5 also
     * receive their child node list, passed as it is to setNodes.
     */
    private NodeDataBean copyRowData(NodeDataBean rowData) {
        NodeDataBean newRowData = new NodeDataBean();
        List<NodeDataBean> nodes = rowData.getNodes();
        for (NodeDataBean node : nodes) {
            NodeDataBean newNode = new NodeDataBean(node.getValue(), node.getDataType());
            if (node.getDataType() == 5) {
                newNode.setNodes(node.getNodes());
            }
            newRowData.addNode(newNode);
        }
        return newRowData;
    }
    
    /**
     * Creates a new CC test action and stores it in ccTestAction, but only for general or extend
     * configuration types. Otherwise it returns null and leaves ccTestAction as it was.
     */
    @Override
    public Action getExtendedAction(Lookup context) {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG
                || business.getConfigType() == ConfigType.EXTEND) {
            ccTestAction = new CcTestAction();
            return ccTestAction;
        }
        return null;
    }
    
    /**
     * Toolbar action labelled by the OamTest text. Clicking it toggles a popup menu holding a
     * single CC test item, and choosing that item opens the CC test tab for the selected row.
     */
    class CcTestAction extends AbstractAction {
        private JPopupMenu popupMenu;
        
        public CcTestAction() {
            putValue(Action.NAME, bundle.getString("OamTest"));
            popupMenu = new JPopupMenu();
            
            AbstractAction ccTestActionIns = new AbstractAction(bundle.getString("CcTest")) {
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    openSpecificTab(CfmConfigurationType.CC_TEST);
                }
            };
            popupMenu.add(new JMenuItem(ccTestActionIns));
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // The popup is shown just below the clicked component, or hidden if it is already
            // visible. A source that is not a JComponent does nothing.
            Object source = e.getSource();
            if (source instanceof JComponent) {
                JComponent component = (JComponent) source;
                if (popupMenu.isVisible()) {
                    popupMenu.setVisible(false);
                } else {
                    popupMenu.show(component, 0, component.getHeight());
                }
            }
        }
        
        /**
         * Collects the selected row's values into a CfmConfigurationBean, together with a one-row
         * page copy: the MD/MA name resolved through mdmaMap, the item index, the MD and MA
         * indexes, the MEP ID, and cells 18 and 19 as the CCM MAC type and address. It does
         * nothing when no row is selected.
         */
        private void openSpecificTab(CfmConfigurationType type) {
            CfmConfigurationBean bean = new CfmConfigurationBean();
            int neId = getBusinessBean().getNeID();
            int rowIndex = getSelectMainRow();
            if (rowIndex < 0) {
                return;
            }
            NodeDataBean rowData = getPageData().getTableData(0).getNodeData(rowIndex);
            bean.setMepBusiness(business);
            bean.setMepPageDataBean(getSelectedPageData(0, new int[] { rowIndex }));
            bean.setMdMaName(mdmaMap.get((Integer.valueOf(rowData.getChildAt(1).getValue().toString()))));
            final int itemId = Integer.valueOf(rowData.getChildAt(0).getValue().toString());
            bean.setMdIndex(Integer.valueOf(rowData.getChildAt(2).getValue().toString()));
            bean.setMaIndex(Integer.valueOf(rowData.getChildAt(3).getValue().toString()));
            bean.setMepId(Integer.valueOf(rowData.getChildAt(4).getValue().toString()));
            bean.setCcmMacType(Integer.valueOf(rowData.getChildAt(18).getValue().toString()));
            bean.setCcmMacAddress(rowData.getChildAt(19).getValue().toString());
            // 同名CC测试页签已打开时直接选中，否则新开页签
            TabbedContainer tabContainer =
                    NmWindowManager.getDefault().getNmFrame(neId).getCurrentInnerWorkSpace();
            // The tab title is the CcTest text plus "-" and the MD/MA name and MEP ID. For
            // example, "md1/ma1" with MEP ID 10 gives the CcTest text followed by "-md1/ma1/10".
            // If a tab with that title is already open, it is selected instead of opening a new
            // one.
            String name = bundle.getString("CcTest");
            name = name + "-" + bean.getMdMaName() + "/" + bean.getMepId();
            int index = TabbConUtil.getTabIndexByTitle(tabContainer, name);
            if (index == -1) {
                GeneralCfmConfigurationTopcomponent tc =
                        new GeneralCfmConfigurationTopcomponent(getBusinessBean(), bean, type) {
                            // 通过改写preferredID方法，来保证TopComponent的唯一性
                            protected String preferredID() {
                                // Appending the row's item index gives each row's CC test
                                // component its own ID.
                                String id = super.preferredID();
                                return id + "-" + String.valueOf(itemId);
                            }
                        };
                tc.setName(name);
                TabbConUtil.openTab(tabContainer, tc);
                tc.requestActive();
            } else {
                tabContainer.getSelectionModel().setSelectedIndex(index);
            }
        }
    }
}
