/*
 * Wraps another filter so a popup keeps only the items of one menu group or its child groups. The
 * context check first defers to the wrapped filter, then tests the item's group ids against the
 * group. Privileges and capability pass straight through; a null wrapped filter allows every
 * operation and gives no capability.
 */
package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuProvider;

import org.openide.util.Lookup;

/**
 * Narrows another filter to the items of one menu group (and its child groups), for the popup
 * menus that show a single group.
 */
public class PopupBizMenuFilter implements IBuzMenuFilter {

    private final int groupId;

    private final IBuzMenuFilter filter;

    public PopupBizMenuFilter(int groupId, IBuzMenuFilter filter) {
        this.groupId = groupId;
        this.filter = filter;
    }

    @Override
    public boolean shouldFilterByContext(CmdItemBean cmdItem) {
        // An item that the wrapped filter already drops stays dropped.
        if (filter != null && filter.shouldFilterByContext(cmdItem)) {
            return true;
        }
        IBuzMenuProvider provider = Lookup.getDefault().lookup(IBuzMenuProvider.class);
        String groups = cmdItem.getStrGroupId();
        // An item with no group ids belongs to no group, so it is dropped.
        if (groups == null || groups.trim().isEmpty()) {
            return true;
        }
        for (int id : ArrayUtils.stringToArr(groups)) {
            // For example, an item listed under groups 5 and 7 is kept when groupId is 7, or when
            // isChildMenuGroup accepts (groupId, 5). Without a provider only exact matches count.
            if (id == groupId || (provider != null && provider.isChildMenuGroup(groupId, id))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isHasPrivilege(int operationId) {
        return filter == null || filter.isHasPrivilege(operationId);
    }

    @Override
    public DeviceCapabilityBean getDeviceCapability() {
        return filter == null ? null : filter.getDeviceCapability();
    }
}
