package com.welmerex.interfaces;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;

import java.util.List;

/**
 * Virtual OLTs (VOLT): parts of an OLT (boards, ports) given to a business tenant.
 */
public interface IVoltHelper {

    /** Whether the NE type can be split into virtual OLTs. */
    boolean isSupportVolt(int neType);

    /** Whether the NE is a business (tenant) virtual OLT. */
    boolean isBusinessVOlt(NEBean ne);

    /** Whether the NE with the id is a business (tenant) virtual OLT. */
    boolean isBusinessVOlt(int neId);

    /** The virtual OLT the current user works on within the NE, or null. */
    VOLTInfoBean getCurrentVOLTInfo(NEBean ne);

    /** The virtual OLTs of the NE, read from the device or the database. */
    List<VOLTInfoBean> getVoltInfo(int neId, boolean fromDevice);

    /** Reads the virtual OLTs of the NE into {@code volts}. */
    ErrorCode readVOLTInfo(ClientInfoBean info, int neId, List<VOLTInfoBean> volts, ConfigErrorMessage errorMessage);

    /** Whether the virtual OLT holds the port. */
    boolean isContainPort(VOLTInfoBean volt, int slotNo, int portNo);

    /** Whether a tree node lies outside the virtual OLT and is hidden. */
    boolean shouldFilterTreeNode(NEBean ne, VOLTInfoBean volt, DefaultDualTreeNode node);
}
