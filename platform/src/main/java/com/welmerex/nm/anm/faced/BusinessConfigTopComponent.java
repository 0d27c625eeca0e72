/*
 * The NE's own business configuration window: the constructors record a command category, then
 * build the menu through the inherited initMenu from the values this class supplies. Those are
 * object type 4, the NE's type as the device type, no ONT, and a filter that drops no item by
 * context. The filter checks each operation against the user's device permission on this NE and
 * reads the NE's capability through OnuBizMenuFilter.
 */
package com.welmerex.nm.anm.faced;

import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.nm.anm.operationtree.filter.OnuBizMenuFilter;

/** The NE's local (OLT-side) business configuration window of its frame. */
public class BusinessConfigTopComponent extends BizBaseTopComponent {

    private static final long serialVersionUID = 1L;

    /** Business menu object type of the OLT itself (AnmObjectAccess.OBJTYPE_OLT). */
    public static final int OBJ_TYPE_OLT = 4;

    /** Command category of the MSAN business commands. */
    public static final int CATEGORY_MSAN = 3;

    private int commandCategoryId;

    public BusinessConfigTopComponent(NEBean neBean, String title) {
        this(neBean, title, 0);
    }

    /** @param commandCategoryId the category of the commands shown (e.g. {@link #CATEGORY_MSAN}); 0 for all */
    public BusinessConfigTopComponent(NEBean neBean, String title, int commandCategoryId) {
        super(neBean, title);
        // The category is assigned before initMenu runs so that it already holds its value while
        // the menu is built; the one-argument constructor passes 0.
        this.commandCategoryId = commandCategoryId;
        initMenu();
    }

    public int getCommandCategoryId() {
        return commandCategoryId;
    }

    public void setCommandCategoryId(int commandCategoryId) {
        this.commandCategoryId = commandCategoryId;
    }

    @Override
    protected int getObjType() {
        return OBJ_TYPE_OLT;
    }

    @Override
    protected int getDevType() {
        // The device type is the NE's own type, so the menu is the one for the NE itself rather
        // than for a board or an ONU.
        return neBean.getNeType();
    }

    @Override
    protected OntBean getOntBean() {
        return null;
    }

    @Override
    protected IBuzMenuFilter createMenuFilter() {
        return new IBuzMenuFilter() {
            @Override
            public boolean shouldFilterByContext(CmdItemBean cmdItem) {
                // No item is dropped by context, so only privileges and capability narrow this
                // menu.
                return false;
            }

            @Override
            public boolean isHasPrivilege(int operationId) {
                return CurrentUser.isHasDevPermission(operationId, neBean.getNeType(), neBean.getObjId());
            }

            @Override
            public DeviceCapabilityBean getDeviceCapability() {
                // The capability comes from the NE's open frame when there is one, else from the
                // server, and may be null.
                return OnuBizMenuFilter.getDeviceCapability(neBean.getObjId());
            }
        };
    }
}
