package com.welmerex.interfaces.anm.subscriber;

import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import java.util.List;

/** Told when PON PM profiles are bound to or unbound from NEs. */
public interface IPonPmProfileBindNeCallBack {
    void onProfileBindNe(List<NeBindPmProfileBean> beans);

    void onProfileUnbindNe(List<NeBindPmProfileBean> beans);
}
