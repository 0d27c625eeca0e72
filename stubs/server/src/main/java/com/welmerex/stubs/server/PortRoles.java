/*
 * Stand-in for the port roles the server answers for an Ethernet card (AnmObjectAccess.getEthernetPortRole reads page
 * 5391 from the database on the card's object): the rows of the NE's port role page (5391, an NE page keyed by slot
 * and port) of the card's slot, as Port Role wrote them; none while that slot's ports have no role.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;

/** A card's rows of its NE's port roles. */
final class PortRoles {

    static final int PAGE = 5391;

    private PortRoles() {
    }

    /** Reads the card's rows of the NE's port roles, or gives null where the object read is no card of the NE. */
    static ErrorCode read(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        Network net = Network.get();
        BoardBean card;
        synchronized (net) {
            card = net.boards.get(business.getObjectID());
        }
        if (page.configId != PAGE || card == null || card.getNetId() != business.getNeID()) {
            return null;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        ne.setConfigID(PAGE);
        ErrorCode read = PageStore.read(page, ne, data, true);
        TableDataBean table = data.getTableData(0);
        table.getNodeData().getNodes().removeIf(row -> !(row.getChildAt(0).getValue() instanceof Number)
                || ((Number) row.getChildAt(0).getValue()).intValue() != card.getSlotNo());
        table.setItemNode(new NodeDataBean(Integer.valueOf(table.getRowCount()), PBDataStyle.UIVALUE.ordinal()));
        return read;
    }
}
