package com.welmerex.nm.anm.operationtree.filter;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.anm.operationtree.CmdItemBean;
import com.welmerex.interfaces.anm.operationtree.IBuzMenuFilter;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.api.CmService;

import org.openide.util.Lookup;

/**
 * The business menu filter of an ONU: keeps every item, allows the operations the user may run on
 * the ONU's NE, and reads the NE's capability from its open frame (else from the server).
 */
public class OnuBizMenuFilter implements IBuzMenuFilter {

    private final OntBean ontBean;

    public OnuBizMenuFilter(OntBean ontBean) {
        this.ontBean = ontBean;
    }

    public OntBean getOntBean() {
        return ontBean;
    }

    @Override
    public boolean shouldFilterByContext(CmdItemBean cmdItem) {
        return false;
    }

    @Override
    public boolean isHasPrivilege(int operationId) {
        Integer neType = null;
        try {
            neType = CmService.getNE(ontBean.getNeId()).getNeType();
        } catch (Exception e) {
            // Without the NE's type only the NE-level permission can be checked.
        }
        return neType != null ? CurrentUser.isHasDevPermission(operationId, neType, ontBean.getNeId())
                : CurrentUser.isHasPermission(operationId, ontBean.getNeId());
    }

    @Override
    public DeviceCapabilityBean getDeviceCapability() {
        return getDeviceCapability(ontBean.getNeId());
    }

    /** The capability of an NE: from its open frame, else read from the server (null if none). */
    public static DeviceCapabilityBean getDeviceCapability(int neId) {
        NmWindowManager manager = NmWindowManager.getDefault();
        AbstractNmFrame frame = manager == null ? null : manager.getNmFrame(neId);
        if (frame != null) {
            return frame.getObjectService().getData(DeviceCapabilityBean.class);
        }
        IDataModelExt ext = Lookup.getDefault().lookup(IDataModelExt.class);
        if (ext == null) {
            return null;
        }
        DeviceCapabilityBean capability = new DeviceCapabilityBean();
        ext.getDeviceCapability(ClientInfoFactory.create(0), neId, capability, false);
        return capability;
    }
}
