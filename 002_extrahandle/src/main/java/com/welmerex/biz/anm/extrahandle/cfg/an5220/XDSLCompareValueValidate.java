package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.manager.ResourceManager;
import java.util.Map;

/**
 * Accepts a row whose first value is not above its second (a start not after its stop). The
 * message names the row and both columns.
 */
public class XDSLCompareValueValidate implements IXDSLGenerallyValidate {

    @Override
    public boolean validate(XDSLGenerallyBean bean) {
        return bean.getParam1() <= bean.getParam2();
    }

    @Override
    public String getShowStr(Map<String, String> map) {
        String text = ResourceManager.getMessage(XDSLCompareValueValidate.class, "compareValueError");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue());
        }
        return text;
    }
}
