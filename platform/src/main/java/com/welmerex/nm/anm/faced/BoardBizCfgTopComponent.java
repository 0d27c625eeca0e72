package com.welmerex.nm.anm.faced;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;

/**
 * The business configuration window of one board, opened as a top tab of its NE's frame: the
 * commands of the business menu for a device (object type 8) of the board's type. Its pages are
 * opened from the board (source object type 1), for the board's slot and type.
 */
public class BoardBizCfgTopComponent extends BizBaseTopComponent {

    private static final long serialVersionUID = 1L;

    /** Source object type of a page opened from a board (as LockStateOperactionBuilder hands it). */
    public static final int SOURCE_BOARD = 1;

    private final BoardBean boardBean;

    public BoardBizCfgTopComponent(NEBean neBean, BoardBean boardBean, String title) {
        super(neBean, title);
        this.boardBean = boardBean;
        initMenu();
    }

    @Override
    protected int getObjType() {
        return OntBizCfgTopComponent.OBJ_TYPE_ONU;
    }

    @Override
    protected int getDevType() {
        return boardBean.getBoardType() == null ? 0 : boardBean.getBoardType();
    }

    @Override
    protected OntBean getOntBean() {
        return null;
    }

    @Override
    protected BoardBean getBoardBean() {
        return boardBean;
    }

    @Override
    protected IBuzMenuFilter createMenuFilter() {
        return new IBuzMenuFilter() {
            @Override
            public boolean shouldFilterByContext(CmdItemBean cmdItem) {
                return false;
            }

            @Override
            public boolean isHasPrivilege(int operationId) {
                return CurrentUser.isHasDevPermission(operationId, neBean.getNeType(), neBean.getObjId());
            }

            @Override
            public DeviceCapabilityBean getDeviceCapability() {
                return OnuBizMenuFilter.getDeviceCapability(neBean.getObjId());
            }
        };
    }
}
