/*
 * Table model for the type-300 MAC learning rows, with nine columns. Like the plain model,
 * getValueAt maps bean numbers to display text, and the PON column resolves ponNo to a port name
 * through the board list from setBoardBeans. It adds a port-type column, fixed rack and frame
 * numbers, and a dynamic or static MAC type. businessBean is stored, but getValueAt does not read
 * it here. setBoardBeans must run before the table renders, because the PON lookup iterates that
 * list.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig;

import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.interfaces.anm.bizextra.McuMacLearningBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.SlotBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class McuMacLearningTableModel5220 extends
        DefaultTableTCModel<McuMacLearningBean, Integer> {
    /**
     * Nine column indexes, which must follow the insertion order in getColNameAndWidth.
     */
    public static final int PORT_TYPE = 0;
    public static final int RACK_NO = 1;
    public static final int FRAME_NO = 2;
    public static final int SLOT_NO = 3;
    public static final int PON_NO = 4;
    public static final int MAC_LEARNING_NUM = 5;

    public static final int MAC_ADD = 6;
    public static final int VLAN_ID = 7;
    public static final int MAC_TYPE = 8;

    private BusinessBean businessBean = null;
    /**
     * Filled by setBoardBeans and null until that call.
     */
    private List<BoardBean> boardBeans = null;

    public McuMacLearningTableModel5220(List<McuMacLearningBean> datas,
            DefaultTableTopComponent<McuMacLearningBean, Integer> tc) {
        super(datas, tc);
    }

    /**
     * Rebuilds the list from every shelf's slots on each call, skipping slots with no current
     * board, and returns the stored list.
     */
    public List<BoardBean> setBoardBeans(BusinessBean business) {
        this.boardBeans = new ArrayList<BoardBean>();

        List<ShelfBean> shelfBeans = NmWindowManager.getDefault()
                .getNmFrame(business.getNeID()).getObjectService()
                .getShelfBeans();

        for (ShelfBean shelfBean : shelfBeans) {
            List<SlotBean> slots = shelfBean.getSlotBeans();
            for (SlotBean slotBean : slots) {

                BoardBean boardBean = slotBean.getCurrentBoardBean();
                if (boardBean == null) {
                    continue;
                } else {
                    boardBeans.add(boardBean);
                }
            }
        }

        return boardBeans;
    }

    @Override
    public Object getValueAt(int row, int column) {
        McuMacLearningBean bean = data.get(row);
        switch (column) {
            case PORT_TYPE:
                // Port type 1 shows the "port" text. Every other value, including 2, shows
                // "trunk".
                String portType = "";
                if (bean.getPortType() == 1) {
                    portType = bundle.getString("port");
                } else {
                    portType = bundle.getString("trunk");
                }
                return portType;

            // The rack and frame columns always show 1, whatever the bean holds.
            case RACK_NO:
                return 1;

            case FRAME_NO:
                return 1;

            case SLOT_NO:
                return bean.getSlotNo();

            case PON_NO:
                int slotNo = bean.getSlotNo();
                int ponNo = bean.getPonNo();
                int portNo = 0;

                // Rows with port type 2, or with a PON number of 65535, get an empty PON cell.
                if (ponNo == 65535 || bean.getPortType() == 2) {    //ponNO == 65535 未绑定绑定
                    return null;
                } else {
                    // PON numbers 51 and 52 show as trunk group 1 and trunk group 2.
                    if (ponNo == 51) {
                        return bundle.getString("trunkGrp") + "1";
                    } else if (ponNo == 52) {
                        return bundle.getString("trunkGrp") + "2";
                    } else {
                        // Finds the board in the row's slot and compares each front-view port
                        // number with ponNo. If there is no board or no match, the cell is empty.
                        BoardBean boardBean = getBoardBeanBySlotNo(boardBeans,
                                slotNo);
                        if (boardBean == null) {
                            return null;
                        }

                        List<PortBean> portBeans = boardBean.getFrontView()
                                .getPortBeans();
                        for (PortBean portBean : portBeans) {
                            portNo = portBean.getPortNo();
                            if (portNo == ponNo) {
                                // A matched port named PONA or PONB, in any letter case, is shown
                                // as plain "PON". Other matched names are shown unchanged, with no
                                // GE or LAN rewriting here.
                                if(portBean.getPortName().equalsIgnoreCase("PONA") || portBean.getPortName().equalsIgnoreCase("PONB")){
                                    return "PON";
                                }
                                return portBean.getPortName();
                            }
                        }
                    }
                }
                // Reached when no port matched. It keeps the PON case from falling through into
                // MAC_LEARNING_NUM.
                return null;

            case MAC_LEARNING_NUM:
                return bean.getMacLearningNum();

            case MAC_ADD:
                return bean.getMacAddress();

            case VLAN_ID:
                // VLAN values 65535 and -1 both display as an empty cell.
                if (bean.getVlanId() == 65535 || bean.getVlanId() == -1) {
                    return null;
                } else {
                    return bean.getVlanId();
                }

            case MAC_TYPE:
                String result = "";
                // MAC type 0 shows the dynamic text, and any other value shows static.
                if (bean.getMacType() == 0) {
                    result = bundle.getString("macTypeDynamic");
                } else {
                    result = bundle.getString("macTypeStatic");
                }
                return result;

            default:
                return "";
        }
    }

    @Override
    public Integer getObjectIdByRow(int row) {
        return row;
    }

    /**
     * Insertion order gives the column order. Widths are 200, except 300 for the MAC address and
     * 250 for the VLAN.
     */
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();

        map.put(bundle.getString("portType"), 200);
        map.put(bundle.getString("rackNo"), 200);
        map.put(bundle.getString("frameNo"), 200);
        map.put(bundle.getString("slotNO"), 200);
        map.put(bundle.getString("ponNO"), 200);
        map.put(bundle.getString("MAC_LEARNING_NUM"), 200);
        map.put(bundle.getString("macAddress"), 300);
        map.put(bundle.getString("vlan"), 250);
        map.put(bundle.getString("macType"), 200);

        return map;
    }

    /**
     * Column 1, the fixed rack number, is hidden by default and in the current state.
     */
    public int[] getDefaultHiddenColumns() {
        return new int[]{1};
    }

    @Override
    public int[] getHiddenColumns() {
        return new int[]{1};
    }

    @Override
    public int[] getUnSearchableColumns() {
        // No column is excluded from search, including the hidden rack column.
        return new int[]{};
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean business) {
        this.businessBean = business;
    }

    /**
     * Returns the first board in the given list whose slot number matches, or null if none does.
     */
    private BoardBean getBoardBeanBySlotNo(List<BoardBean> boards, int slotNo) {
        BoardBean boardBean = null;

        for (BoardBean board : boards) {
            if (board.getSlotNo() == slotNo) {
                boardBean = board;
                break;
            }
        }
        return boardBean;
    }
}
