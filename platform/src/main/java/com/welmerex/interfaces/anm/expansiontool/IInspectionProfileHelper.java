/*
 * Manages inspection templates for a client: it lists them, lists the check items, and adds, saves
 * and removes templates. It also registers a listener for changes made on the server. The list
 * methods fill the caller's list and return an ErrorCode.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.anm.inspection.CheckProject;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;

public interface IInspectionProfileHelper {
    ErrorCode getAllInspectionProfile(ClientInfoBean clientInfo, List<InspectionProfileBean> result);

    ErrorCode getAllCheckItems(ClientInfoBean clientInfo, List<CheckProject> result);

    /** Adds the template; gives its new id. */
    int addInspectionProfile(ClientInfoBean clientInfo, InspectionProfileBean bean);

    /**
     * Unlike addInspectionProfile, this returns an ErrorCode rather than an id.
     */
    ErrorCode saveInspectionProfile(ClientInfoBean clientInfo, InspectionProfileBean bean);

    /**
     * Takes an array, so several templates can be removed in one call.
     */
    ErrorCode removeInspectionProfile(ClientInfoBean clientInfo, int[] ids);

    /** Sets (or with null clears) the listener told of template changes. */
    void setInspectionProfileListener(IInspectionTemplCallBack listener);
}
