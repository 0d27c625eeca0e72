/*
 * Keeps the ONT type choice list in table 0 in step with the board chosen in each row's slot
 * column. preHandle must run first: it fills the board-type-to-PON-type map, loads the element's
 * boards and every ONT type, and gives field (0, 8) the full type list. When rows are added, a
 * slot is edited or the data is updated, actionSlotEditable finds the board in that row's slot. It
 * maps the board type to a PON type key and writes the filtered ONT types into the cell two
 * columns to the right. The three fields are shared state, filled only by preHandle.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnuWhiteListExtraHandle extends DefaultHandler {
    /**
     * Keys are PON type bit masks tested against each ONT type's device type in getOntType; values
     * are the board types carrying that PON type. Each board type appears under one key only, so
     * getPonType's first match is the only match.
     */
    private Map<Integer, List<Integer>> ponTypeMap= new HashMap<Integer, List<Integer>>();//分板类型和ONT类型的关系
    /**
     * Empty until preHandle runs; before that no slot resolves to a board, so the choice lists are
     * left as they are.
     */
    private List<BoardBean> boardBeans=new ArrayList<BoardBean>();//设备单板信息
    private List<OntTypeBean> ontTypeBeans = new ArrayList<OntTypeBean>();//ONT类型信息

    @Override
    public int[] getConfigIds() {
        return new int[] { 10023,10024 };
    }

    @Override
    public boolean preHandle(){
        // 初始化pontype
        try {
            ponTypeMap.put(1, new ArrayList<Integer>(Arrays.asList(new Integer[] { 930, 1089, 1092, 971, 976, 1117,
                    1036, 1041, 1042, 1043, 1044, 1045, 1054, 1057, 1058, 1157, 1158, 1056, 2028, 2099, 2100, 2101,
                    2102, 2108, 4017, 4000 })));
            ponTypeMap.put(2, new ArrayList<Integer>(Arrays.asList(new Integer[] { 1034, 1035, 4014, 1187, 2095,
                    4015, 10281 })));
            ponTypeMap.put(3, new ArrayList<Integer>(Arrays.asList(new Integer[] { 1055 })));
            ponTypeMap.put(6, new ArrayList<Integer>(Arrays.asList(new Integer[] { 9616 })));
            ponTypeMap.put(16, new ArrayList<Integer>(Arrays.asList(new Integer[] { 2076, 9608, 9658, 10127, 9685,
                    9686, 4018, 4019, 4001, 4028, 4029, 4010, 4002, 4003, 4027, 4042 })));
            ponTypeMap.put(32, new ArrayList<Integer>(Arrays.asList(new Integer[] { 9634 })));
            //初始化单板信息
            boardBeans = CmService.queryBoardsByNeId(business.getNeID());
            ontTypeBeans=cmStaticDataProvider.getAllOntTypes();

            SelectCellModel selectCellModel = new SelectCellModel();
        
            // -1 selects every ONT type, so the column starts with the unfiltered list before any
            // slot is known.
            selectCellModel.setItems(getOntType(-1));
            getFieldElement(0, 8).setCellModel(selectCellModel);
            return super.preHandle();
        } catch (IceException e) {
            super.handErrorMag(e.getMessage());
            return false;
        } catch (BeanAdaptException e) {
            super.handErrorMag(e.getMessage());
            return false;
        } catch (QueryException e) {
            super.handErrorMag(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean bool = super.afterAddNewRows(tableIndex, rowCount);
        if(tableIndex == 0) {
            TableDataBean tableDataBean = configuration.getPageData()
                    .getTableData(0);
            // New rows are appended at the end, so only the last rowCount rows are refreshed: with
            // 10 rows after adding 3, i runs from 7 to 9, reading the slot in column 2.
            for (int i = tableDataBean.getRowCount() - rowCount; i < tableDataBean
                    .getRowCount(); i++) {
                actionSlotEditable(0, i, 2);
            }
        }
        return bool;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (0 == tableIndex && 2 == curCol) {
            actionSlotEditable(tableIndex, curRow, curCol);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
        // Recomputes the choice list for every row, so the lists match the slots in the current
        // data before the base class updates.
        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            actionSlotEditable(0, i, 2);
        }
        return super.updateData();
    }

    private List<SelectItem> getOntType(int ponType) {
        List<SelectItem> list = new ArrayList<SelectItem>();
        // A blank entry with value 65535 always comes first, whatever the filter.
        list.add(new SelectItem("", 65535));
        // Chinese names are used when the locale is China, English names otherwise.
        boolean isCN = MiscUtils.isLocalChina();
        for (OntTypeBean ontTypeBean : ontTypeBeans) {
            // 初始化所有类型
            if (-1 == ponType) {
                if(isCN){
                    list.add(new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo()));
                }else{
                    list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                }                
            } else if (ponType == 0x10) {
                // A type is kept when its device type has every bit of ponType set; for 0x10 the
                // seven codes of isFixedOnus are kept too. Example: for key 16, device type 0x12 &
                // 0x10 = 0x10 matches; for key 3, device type 0x2 gives 0x2 and is dropped.
                if ((ontTypeBean.getDeviceType() & ponType) == ponType
                        || isFixedOnus(ontTypeBean.getUniTypeNo())) {
                    if(isCN){
                        list.add(new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo()));
                    }else{
                        list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                    }
                }
            } else {
                if ((ontTypeBean.getDeviceType() & ponType) == ponType) {
                    if(isCN){
                        list.add(new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo()));
                    }else{
                        list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                    }
                }
            }
        }
        return list;
    }
    
    /**
     * True for exactly seven unit type codes; these join the 0x10 list and are kept out of the
     * extra 0x2 types added for boards 10127 and 4028.
     */
    private boolean isFixedOnus(int uniTypeNo) {
        boolean rtnVal = false;
        switch (uniTypeNo) {
        case 1144:
        case 1181:
        case 2017:
        case 9640:
        case 2029:
        case 1500:
        case 1501:
            rtnVal = true;
            break;
        }
        return rtnVal;
    }
    
    //事件变更slot项下uni type选项值
    private void actionSlotEditable(int tableIndex, int curRow, int curCol) {
        // Column curCol holds the slot number. An empty cell, a slot with no known board, or a
        // board type absent from ponTypeMap leaves the current choice list unchanged.
        Long value = super.getTableLongValue(tableIndex, curRow, curCol);
        if (value == null) {
            return;
        }
        int slot = value.intValue();
        BoardBean boardBean = getBoardBeanBySlotNo(boardBeans, slot);
        if (boardBean == null) {
            return;
        }
        
        int ponType = getPonType(boardBean.getBoardType());
        if(ponType == -1){
            return;
        }
        List<SelectItem> items = getOntType(ponType);
        // Boards 10127 and 4028 sit under key 16. After the 0x10 matches they also get the types
        // whose device type has bit 0x2, except 1004, 2111 and the fixed codes.
        if(boardBean.getBoardType()== 10127 || boardBean.getBoardType()== 4028){
            boolean isCN = MiscUtils.isLocalChina();
            ponType=0x2;
            for (OntTypeBean ontTypeBean : ontTypeBeans) {
                int typeNo=ontTypeBean.getUniTypeNo();
                if ((ontTypeBean.getDeviceType() & ponType) == ponType && typeNo != 1004  && typeNo != 2111&& !isFixedOnus(typeNo)) {
                    if(isCN){
                        items.add(new SelectItem(ontTypeBean.getName(), ontTypeBean.getUniTypeNo()));
                    }else{
                        items.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
                    }
                }
            }            
        }
        // Always writes to table 0, two columns right of the slot, so a slot in column 2 fills
        // column 4.
        setCellItem(0, curRow, curCol + 2, items);        
    }

    private BoardBean getBoardBeanBySlotNo(List<BoardBean> boards, int slotNo) {
        BoardBean boardBean = null;
        for (BoardBean board : boards) {
            // Returns the first board with this slot number, or null when none matches.
            if (board.getSlotNo() == slotNo) {
                boardBean = board;
                break;
            }
        }
        return boardBean;
    }

    private int getPonType(int boardType){
        // Returns the key of the list holding boardType, or -1 when no list does.
        for(int key:ponTypeMap.keySet()){
            for(int i:ponTypeMap.get(key)){
                if(i == boardType){
                    return key;
                }
            }
        }
        return -1;
    }

    private void setCellItem(int tableIndex, int curRow, int curCol,
            List<SelectItem> nameValues) {
        NodeAttribute nodeAttribute = getNodeDataBean(tableIndex,
                curRow, curCol).getAtrribute();
        AbstractCellModel cellModel = getNodeDataBean(tableIndex, curRow, curCol)
                .getAtrribute().getCellModel();

        // A cell with no model gets a new SelectCellModel. A cell whose model is some other type
        // is left without the new items.
        if (null == cellModel) {
            cellModel = new SelectCellModel();
            nodeAttribute.setCellModel(cellModel);
        }
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(nameValues);
        }
    }
}
