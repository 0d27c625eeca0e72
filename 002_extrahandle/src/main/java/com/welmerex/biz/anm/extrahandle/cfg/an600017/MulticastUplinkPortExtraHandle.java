/*
 * Fills the choice lists of a three-column uplink table (port type, slot or group, sub-port) for
 * the current network element. preHandle first adjusts per NE type: it switches the dual-uplink
 * config number for types 253, 503, 504 and 505, and caps the table at 6 rows for type 500. It
 * then loads related data. updateData rebuilds the choices of every row, and afterEdit rebuilds
 * one row. setCellItems reads the type column and fills the second column from getSlots,
 * getTrunkItems or getDualUplink. It then fills the sub-port column with the ports of the chosen
 * board, or a single 0. createRelevanceBeans registers the trunk config and the dual-uplink config
 * as related configs of this page.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.CardAuthorizeBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openide.util.Lookup;

public class MulticastUplinkPortExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * Config number this handler answers to through getConfigId.
     */
    private static final int CONFIG_ID = 8231;    //MEN_CONFIGMENU  配置编码
    
    /**
     * Column indexes in table 0, read by afterEdit and setCellItems.
     */
    public static int uplinkPortType=0; //	上联口类型
    public static int slotNOTrunkGroupNo=1; //上联口
    public static int portNo=2;//	上联口子口
    
    /**
     * Config queried by getTrunkItems for trunk groups and registered in createRelevanceBeans.
     */
    public static final int PORT_TRUNKING=1277;    //trunk接口配置号
    /**
     * Default 1281; preHandle switches it to 3281 for NE types 253, 503, 504 and 505.
     * getDualUplink and createRelevanceBeans read the current value.
     */
    private int dualUplink=1281;           //双归属模式配置号
    
    /**
     * Resolved through the NetBeans Lookup when the handler is created, and used only by
     * queryCardAuthorize.
     */
    private IBoardStatusHelper boardStatusHelper = Lookup.getDefault().lookup(IBoardStatusHelper.class);// 判断单子板是否授权
    /**
     * Operation id passed with the card authorization query.
     */
    public static final int OPID_QUERY_CARDAUTH=800216;//查询单板是否授权
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
//        网元类型500时，该表格最大只能显示6行
        if(business.getNeType()==253||business.getNeType()==503||business.getNeType()==504||business.getNeType()==505){
            dualUplink=3281;
        } else if(business.getNeType()==500){
            getPageElement().getTableElement(0).setMaxrows(6);
        }
        // dealRelatedData is evaluated before super.preHandle and its result is kept, so both run;
        // preHandle returns true only when both succeed.
        boolean btn = dealRelatedData();
        
        return super.preHandle() && btn;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only the type and slot/group columns affect the choices, so an edit of the sub-port
        // column leaves them as they are.
        if (curCol == uplinkPortType || curCol == slotNOTrunkGroupNo) {
            setCellItems(curRow);
        }
        return true;
    }

    @Override
    public boolean updateData() {
        // Every child row of table 0 gets its choices rebuilt, such as after fresh data is loaded.
        NodeDataBean tableNode = getPageData().getTableData(0).getNodeData();
        int rowCount = tableNode.getChildCount();
        for (int row = 0; row < rowCount; row++) {
            setCellItems(row);
        }
        return true;
    }

    /**
     * 设置下拉框选项
     *
     * @param row
     */
    private void setCellItems(int row) {
        // The type cell value is turned into text and parsed, so it must hold an integer; for
        // example Integer 1 becomes "1" and then 1.
        int portTypeValue = Integer.parseInt(getNodeDataBean(0, row, uplinkPortType).getValue() + "");
        NodeDataBean nodeDataBean = getNodeDataBean(0, row, slotNOTrunkGroupNo);
        AbstractCellModel cellModel = nodeDataBean.getAtrribute()
                .getCellModel();
        // A cell with no model gets a new SelectCellModel, which is stored on the cell at the end
        // of the branch. A model of another type is left unchanged and gets no items.
        if (null == cellModel) {
            cellModel = new SelectCellModel();
        }
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            // Type 0 lists slots, type 1 lists trunk groups, and any other value lists dual-uplink
            // groups.
            if (0 == portTypeValue) {
                selectCellModel.setItems(getSlots());
            } else if (1 == portTypeValue) {
                selectCellModel.setItems(getTrunkItems());
            } else {
                selectCellModel.setItems(getDualUplink());
            }
            nodeDataBean.getAtrribute().setCellModel(selectCellModel);
        }

        NodeDataBean nodeDataBean2 = getNodeDataBean(0, row, portNo);
        AbstractCellModel cellModel2 = nodeDataBean2.getAtrribute()
                .getCellModel();
        if (null == cellModel2) {
            cellModel2 = new SelectCellModel();
        }
        if (cellModel2 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel2;
            if (0 == portTypeValue) {
                // With no slot chosen yet, the method returns and the sub-port column keeps its
                // old choices.
                if (nodeDataBean.getValue() == null || "".equals(nodeDataBean.getValue())) {
                    return;
                }
                int boardNo = Integer.parseInt(nodeDataBean.getValue() + "");            
                List<BoardBean> boards = null;
                // Query failures are only logged, and boards stays null. The check below then
                // returns early without touching the sub-port choices.
                try {
                    boards = CmService.queryBoardsByNeId(business.getNeID());
                } catch (IceException ex) {
                    LogUtil.error(ex);
                } catch (BeanAdaptException ex) {
                    LogUtil.error(ex);
                } catch (QueryException ex) {
                    LogUtil.error(ex);
                }
                BoardBean boardBean = boards == null ? null : AnmObjectAccess.getBoardBeanBySlotNo(boards, boardNo);
                if (boardBean == null) {
                    return;
                }
                // A PON board gets a single empty item (label "", value null), so no real sub-port
                // can be picked.
                boolean isPonB = Lookup.getDefault().lookup(ICmStaticDataProvider.class).isPonBoard(boardBean.getBoardType());
                if(isPonB) {
                    List<SelectItem> l = new ArrayList<SelectItem>();
                    l.add(new SelectItem("", null));
                    selectCellModel.setItems(l);
                } else {
                    // For other boards there is one item per port in the board-type view, labelled
                    // with the port number; for example, ports 1 and 2 give items "1" and "2".
                    BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(boardBean.getBoardType());
                    List<PortBean> portBeans = boardViewBean.getPortBeans();
                
                    List<SelectItem> items = new ArrayList<SelectItem>();
                    for (PortBean portBean : portBeans) {
                        items.add(new SelectItem(portBean.getPortNo() + "", portBean.getPortNo()));
                    }
                    selectCellModel.setItems(items);
                }
            } else {
                // Trunk and dual-uplink rows have no sub-port, so 0 is the only choice.
                List<SelectItem> l = new ArrayList<SelectItem>();
                l.add(new SelectItem("0", 0));
                selectCellModel.setItems(l);
            }
            nodeDataBean2.getAtrribute().setCellModel(selectCellModel);
        }
    }

    /**
     * 获取上联口slot下拉框的SelectItem集合
     *
     * @return 返回slot下拉列表
     */
    private List<SelectItem> getSlots() {
        // A slot is offered only when it is an uplink slot and not in the unauthorized list. For
        // example, uplink slots [9, 10, 19] with slot 10 unauthorized give items 9 and 19. NE type
        // 500 considers slot 19 alone.
        List<SelectItem> slots = new ArrayList<SelectItem>();
        List<Integer> unGrentCard=queryCardAuthorize();
        List<Integer> uplinkSlots=getUplinkSlots();
//        不允许配置业务板slot
        if(business.getNeType() != 500){
        for (int i = 1; i <= 19; i++) {
            if ( !unGrentCard.contains(i) && uplinkSlots.contains(i)) {
                  slots.add(new SelectItem(i + "", i));
            }
        }
        }else{
            if ( !unGrentCard.contains(19) && uplinkSlots.contains(19)) {
                  slots.add(new SelectItem("19", 19));
            }
        }
        return slots;
    }
    
    /**
     * 获取上连口Slot(包括上连板和ethernet口所在的主控板)
     * @return
     */
 private List<Integer> getUplinkSlots(){
        // Collects slots from uplink boards first, then adds ethernet boards not already listed.
        // For NE types 253, 503, 504 and 505 it also adds the partner of the host board's slot
        // when a board sits there, and sorts only in those cases. On a query error, the slots
        // gathered so far are returned.
        List<Integer> slots=new ArrayList<Integer>();
        try {
            List<BoardBean> upLinkBoardBeans = AnmObjectAccess.getUpLinkBoardBeans(business.getNeID());
            for (BoardBean boardBean : upLinkBoardBeans) {
                slots.add(boardBean.getSlotNo());
            }
            List<BoardBean> ethernetBoardBeans = AnmObjectAccess.getEthernetBoardBeans(business.getNeID());
            for (BoardBean boardBean : ethernetBoardBeans) {
                if(!slots.contains(boardBean.getSlotNo())){
                    slots.add(boardBean.getSlotNo());
                }
            }
            int hostBoardSlotNo = AnmObjectAccess.getHostBoardSlotNo(business.getNeID());
            List<BoardBean> boards = CmService.queryBoardsByNeId(business.getNeID());
            if(business.getNeType() == 253) {
                // For example, host slot 9 gives partner 10, and any other host slot gives partner
                // 9; the other two branches follow the same pattern with 8/9 and 3/4.
                hostBoardSlotNo = hostBoardSlotNo == 9 ? 10 : 9;
                BoardBean board = AnmObjectAccess.getBoardBeanBySlotNo(boards, hostBoardSlotNo);
                if(board != null && !slots.contains(hostBoardSlotNo))
                    slots.add(hostBoardSlotNo);
                Collections.sort(slots);
            } else if(business.getNeType() == 503 || business.getNeType() == 504) {
                hostBoardSlotNo = hostBoardSlotNo == 8 ? 9 : 8;
                BoardBean board = AnmObjectAccess.getBoardBeanBySlotNo(boards, hostBoardSlotNo);
                if(board != null && !slots.contains(hostBoardSlotNo))
                    slots.add(hostBoardSlotNo);
                Collections.sort(slots);
            } else if(business.getNeType() == 505) {
                hostBoardSlotNo = hostBoardSlotNo == 3 ? 4 : 3;
                BoardBean board = AnmObjectAccess.getBoardBeanBySlotNo(boards, hostBoardSlotNo);
                if(board != null && !slots.contains(hostBoardSlotNo))
                    slots.add(hostBoardSlotNo);
                Collections.sort(slots);
            }
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (BeanAdaptException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }
        return slots;
    }
 
 
    /**
     * 获取trunk接口列表
     */
    private List<SelectItem> getTrunkItems() {
        // On a failed query, the error is shown through handErrorMag and an empty list is
        // returned. Each result row's first child holds the trunk group number.
        List<SelectItem> list=new ArrayList<SelectItem>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        //查询trunk接口
        ErrorCode error = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(PORT_TRUNKING, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return list;
        }
        // A result with no tables yields no trunk choices.
        if(cfgBean.getPageData().getTableSize() == 0){
            return list;
        }
        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        if(node == null || node.getNodes() == null){
            return list;
        }
        List<NodeDataBean> nodeDatabeans=node.getNodes();
        for(NodeDataBean nodeDataBean:nodeDatabeans){
            Object obj1=nodeDataBean.getNodes().get(0).getValue();//trunk组号
            String trunkStr = ResourceManager.getMessage(this.getClass(),"trunk");
            // The "trunk" resource text has {param} replaced by the group number, and the item
            // value is that number parsed; for example, group 3 gives value 3.
            list.add(new SelectItem(trunkStr.replace("{param}",obj1.toString()),Integer.parseInt(obj1.toString())));
        }
        
        return list;
    }
    
    
    
    /**
     * 获取双归属模式
     */
    private List<SelectItem> getDualUplink() {
        // Works like getTrunkItems but queries the dual-uplink config selected in preHandle, and
        // labels each item with the bare group number.
        List<SelectItem> list=new ArrayList<SelectItem>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        //查询双归属模式
        ErrorCode error = this.getOtherCfgByConfigId(true, buildOtherBusinessBean(dualUplink, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return list;
        }
        if(cfgBean.getPageData().getTableSize() == 0){
            return list;
        }
        
        // Group rows are read from the result's second table (index 1), not the first.
        NodeDataBean node = cfgBean.getPageData().getTableData(1).getNodeData();
        if(node == null || node.getNodes() == null){
            return list;
        }
        List<NodeDataBean> nodeDatabeans=node.getNodes();
        for(NodeDataBean nodeDataBean:nodeDatabeans){
            Object obj1=nodeDataBean.getNodes().get(0).getValue();//双归属组号
            list.add(new SelectItem(obj1.toString(),Integer.parseInt(obj1.toString())));
        }
        
        return list;
    }
    
    /**
     * 查询未授权单板的槽位
     */
    private List<Integer> queryCardAuthorize() {
        // Returns the slots whose deviceCfg is 0 or less. If the query fails, the list is empty,
        // so getSlots treats every uplink slot as authorized.
        List<Integer> unGrentSlots=new ArrayList<Integer>();
        List<CardAuthorizeBean> boardStatusList = new ArrayList<CardAuthorizeBean>();
        ErrorCode error = boardStatusHelper.queryCardAuthorizeInfo(ClientInfoFactory.create(0),
                business.getNeID(), boardStatusList, new ConfigErrorMessage(), OPID_QUERY_CARDAUTH);
        if (!ErrorCodeUtil.isSuccess(error)) {
            return unGrentSlots;
        }
        for(CardAuthorizeBean bean:boardStatusList){
            if(bean.getDeviceCfg() <= 0){
                unGrentSlots.add(bean.getSlotNo());
            }
        }
        return unGrentSlots;
    }
    
    

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Reads dualUplink at call time, so the NE-type switch made in preHandle applies only when
        // this runs after it.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 556, PORT_TRUNKING));
        relevances.add(createRelevanceBean(business.getNeID(), 928, dualUplink));
        return relevances;
    }

}
