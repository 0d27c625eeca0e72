/*
 * Builds a field's tooltip from localized resource strings. It starts from the base message with
 * {count} replaced by the field's data length. It then appends the allowed characters or, when
 * none are set, the not-allowed characters; at most one of the two is added, and allowed
 * characters take precedence.
 */
package com.welmerex.biz.anm.extrahandle.onu.grant;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;

import java.util.ResourceBundle;

public class PhyColumnTooltipUtil {

    private static final ResourceBundle RES = ResourceManager
            .getBundle(PhyColumnTooltipUtil.class);

    private PhyColumnTooltipUtil() {
    }

    /**
     * 根据字段长度和允许/不允许字符生成提示信息
     * 
     * @param element field element
     * @return tooltip value
     */
    public static String getPhyColumnTooltip(FieldElement element) {
        // Example: a data length of 32 replaces {count} with 32.
        String tooltip = RES.getString("tip.string").replace("{count}",
                String.valueOf(element.getDataLength()));
        
        if (element.getAllowChar() != null && !element.getAllowChar().isEmpty()) {
            tooltip +=  RES.getString("tip.string.allowchar")
                    + element.getAllowChar();
            
        } else if (element.getNotAllowChar() != null
                && !element.getNotAllowChar().isEmpty()) {
            tooltip += RES.getString("tip.string.notallowchar")
                    + element.getNotAllowChar();
        }

        return tooltip;
    }
}
