/*
 * Tab pane for the group-configuration dialog that uses GroupConfigTabComp as its extra component.
 * neId must be set on the pane before createExtendComponent runs, because it is handed to the
 * component ahead of init. addData and editData each return a new ErrorCode without sending
 * anything. The object-source tab is titled "FTP", and hasReadSnmp is a plain flag with accessors.
 */
package com.welmerex.biz.anm.extraconfig.groupconfig;

import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.GTabPane;
import com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent.ITabComponent;
import com.welmerex.interfaces.bean.ErrorCode;

public class GroupConfigTabPane extends GTabPane<GroupConfigBean, Long> {

    private GroupConfigTabComp tabComp;

    private Integer neId;

    private boolean hasReadSnmp = false; // 是否已经读取了snmp配置

    @Override
    public ITabComponent createExtendComponent() {
        // neId is passed in before init(), because the component's tree and extra tabs read it
        // when they are built.
        tabComp = new GroupConfigTabComp();
        tabComp.setNeId(neId);
        tabComp.init();
        return tabComp;
    }

    @Override
    public String getObjectSourceTitle() {
        return "FTP";
    }

    @Override
    public ErrorCode addData(GroupConfigBean tabBean) {
        return new ErrorCode();
    }

    @Override
    public ErrorCode editData(GroupConfigBean tabBean) {
        return new ErrorCode();
    }

    @Override
    public GroupConfigBean createBean() {
        return new GroupConfigBean();
    }

    public Integer getNeId() {
        return neId;
    }

    public void setNeId(Integer neId) {
        this.neId = neId;
    }

    public GroupConfigTabComp getTabComp() {
        return tabComp;
    }

    public void setTabComp(GroupConfigTabComp tabComp) {
        this.tabComp = tabComp;
    }

    public boolean isHasReadSnmp() {
        return hasReadSnmp;
    }

    public void setHasReadSnmp(boolean hasReadSnmp) {
        this.hasReadSnmp = hasReadSnmp;
    }
}
