package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;

/** Told when inspection templates change on the server. */
public interface IInspectionTemplCallBack {
    void onInspectionTemplModify(InspectionProfileBean templateBean);

    void onInspectionTemplDelete(int[] idArr);

    void onInspectionTemplTemplAdd(int oldId, InspectionProfileBean templateBean);
}
