/*
 * Contract for checking an XDSLGenerallyBean and building display text from a string map.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import java.util.Map;

public interface IXDSLGenerallyValidate {
    public boolean validate(XDSLGenerallyBean bean);

    public String getShowStr(Map<String, String> map);
}
