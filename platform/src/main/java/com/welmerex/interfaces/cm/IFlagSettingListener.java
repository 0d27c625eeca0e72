package com.welmerex.interfaces.cm;

import com.welmerex.interfaces.bean.cm.FlagBean;

/**
 * A page that shows a port's user identifier (flag) and follows when it is set elsewhere.
 */
public interface IFlagSettingListener {

    /** The flag was set to the bean; null clears it. */
    void flagSetting(FlagBean flag);
}
