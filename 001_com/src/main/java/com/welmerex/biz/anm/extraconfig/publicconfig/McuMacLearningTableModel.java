/*
 * Table model for MAC learning rows of element types other than 300, with five columns in this
 * order: slot, PON, learned count, MAC address, VLAN. getValueAt turns raw bean numbers into
 * display values. The PON column does the most work: it resolves the PON number to a front-panel
 * port name through the board list that setBoardBeans builds from the element's shelves. Both
 * setBusinessBean and setBoardBeans must run before the table renders, as createTableModel in the
 * component does, because getValueAt reads the element type and the board list.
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

public class McuMacLearningTableModel extends
        DefaultTableTCModel<McuMacLearningBean, Integer> {
    /**
     * Column indexes used by getValueAt. They must follow the insertion order of
     * getColNameAndWidth.
     */
    public static final int SLOT_NO = 0;
    public static final int PON_NO = 1;
    public static final int MAC_LEARNING_NUM = 2;

    public static final int MAC_ADD = 3;
    public static final int VLAN_ID = 4;

    private BusinessBean businessBean = null;
    /**
     * Filled by setBoardBeans and null until that call.
     */
    private List<BoardBean> boardBeans = null;

    private static final long serialVersionUID = -1986478222177626877L;

    public McuMacLearningTableModel(List<McuMacLearningBean> datas,
            DefaultTableTopComponent<McuMacLearningBean, Integer> tc) {
        super(datas, tc);
    }

    /**
     * Rebuilds the list on every call by walking each shelf's slots and keeping only slots that
     * currently hold a board. Empty slots are skipped. It returns the same list it stores.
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
        // data is the row list passed to the constructor, and row indexes straight into it.
        McuMacLearningBean bean = data.get(row);
        switch (column) {
            case SLOT_NO:
                return bean.getSlotNo();
            case PON_NO:
                int slotNo = bean.getSlotNo();
                int ponNo = bean.getPonNo();
                // A PON number of 65535 leaves the cell empty.
                if (ponNo == 65535) {    //ponNO == 65535 未绑定绑定
                    return null;
                }

                // Type 222 shows the raw PON number without any port lookup. A null businessBean
                // falls through to the name lookup instead.
                if (businessBean != null
                        && businessBean.getNeType() == 222) {
                    return ponNo;
                } else {
                    // PON numbers 51 and 52 are shown as trunk groups. For example, 52 becomes the
                    // trunkGrp text followed by "2".
                    if (ponNo == 51) {
                        return bundle.getString("trunkGrp") + "1";
                    } else if (ponNo == 52) {
                        return bundle.getString("trunkGrp") + "2";
                    } else {
                        // Any other value finds the board in the row's slot and scans its
                        // front-view ports for a port number equal to ponNo. If there is no board
                        // or no matching port, the cell is empty.
                        BoardBean boardBean = getBoardBeanBySlotNo(boardBeans,
                                slotNo);
                        if (boardBean == null) {
                            return null;
                        }

                        List<PortBean> portBeans = boardBean.getFrontView()
                                .getPortBeans();
                         for (PortBean portBean : portBeans) {
                             int portNo = portBean.getPortNo();
                            if (portNo == ponNo) {
                                return getPortName(portBean
                                        .getPortName());
                            }
                        }
                    }
                }
                // Reached when no port matched. Returning here keeps the PON case from falling
                // through into MAC_LEARNING_NUM.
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
            default:
                // Unknown column indexes show an empty string rather than null.
                return "";
        }
    }

    @Override
    public Integer getObjectIdByRow(int row) {
        // The row position is the object ID, so IDs are purely positional.
        return row;
    }

    /**
     * Keys are resource strings. The LinkedHashMap keeps the insertion order that the column
     * constants rely on, and each width is 500.
     */
    public LinkedHashMap<String, Integer> getColNameAndWidth() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();

        map.put(bundle.getString("slotNO"), 500);
        map.put(bundle.getString("ponNO"), 500);
        map.put(bundle.getString("MAC_LEARNING_NUM"), 500);
        map.put(bundle.getString("macAddress"), 500);
        map.put(bundle.getString("vlan"), 500);
        return map;
    }

    /**
     * No columns are hidden by default, hidden now, or excluded from search.
     */
    public int[] getDefaultHiddenColumns() {
        return new int[]{};
    }

    @Override
    public int[] getHiddenColumns() {
        return new int[]{};
    }

    @Override
    public int[] getUnSearchableColumns() {
        return new int[]{};
    }

    public BusinessBean getBusinessBean() {
        return businessBean;
    }

    public void setBusinessBean(BusinessBean business) {
        this.businessBean = business;
    }

    /**
     * Returns the first board whose slot number matches, or null if none does. It iterates
     * boardBeans, so setBoardBeans must have run first.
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

    /**
     * Rewrites port names for display: "GE1" becomes "GE97", "GE2" becomes "GE98", and every "LAN"
     * becomes "FE", so "LAN3" becomes "FE3". Null or empty names come back unchanged.
     */
    private String getPortName(String portName) {

        if (portName == null || portName.length() == 0) {
            return portName;
        }
        if ("GE1".equals(portName)) {
            return "GE97";
        } else if ("GE2".equals(portName)) {
            return "GE98";
        } else if (portName.contains("LAN")) {
            return portName.replaceAll("LAN", "FE");
        } else {
            return portName;
        }
    }
}
