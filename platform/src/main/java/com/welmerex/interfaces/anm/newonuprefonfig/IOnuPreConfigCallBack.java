package com.welmerex.interfaces.anm.newonuprefonfig;

import java.util.List;

/** A panel of the ONU pre-configuration window that shows records. */
public interface IOnuPreConfigCallBack {
    void addDataToTable(List<VecDataBean> dataBeans);

    void refreshTable(VecDataBean dataBean, boolean isDelete);
}
