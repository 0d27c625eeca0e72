/*
 * Handles config 9902 and limits column 3 of the first row, the APC output power, to 15.0 through
 * 21.5. preHandle shows that range in the field's tooltip. beforeSend first requires an optional
 * minus sign, digits and at most one decimal digit, then checks the range. The first failure is
 * shown to the user and returns false.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * 对EDFA设备参数范围判断。
 */
public class EdfaBasicParamConfigExtrahandle extends AbstractExtraHandle {

    ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    private static final int APC_POWER = 3;// 设置APC恒定输出功率:15.0~21.5

    @Override
    public int[] getConfigIds() {
        return new int[] { 9902 };// EDFA
    }

    @Override
    public boolean preHandle() {
        // The range text is built here and again in beforeSend, so a new range must change both
        // places.
        String toolTip = bundle.getString("paramRangeTip") + "(15.0~21.5)";
        FieldElement field = getFieldElement(0, APC_POWER);
        field.getAttribute().setTooltip(toolTip);
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] selecteRows) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<>();
        FieldElement field = getFieldElement(0, APC_POWER);
        // A Chinese locale uses the field's name; otherwise the English name plus a trailing space
        // is used.
        String fieldName = MiscUtils.isLocalChina() ? field.getName() : (field.getEName() + " ");
        
        NodeDataBean dataBean= getNodeDataBean(0, 0, APC_POWER);
        // "18", "18.5" and "-3.2" match; "18.25", ".5" and "18." do not.
        String reg="^(-?\\d+)(\\.\\d)?$";

        if(dataBean!=null&&dataBean.getValue()!=null) {
            String value =dataBean.getValue().toString();
            if(!value.matches(reg)) {
                // The {param} placeholder in the error head is filled with the fixed text "4".
                errors.add(bundle.getString("errorHead").replace("{param}", "4") + fieldName + bundle.getString("floatValueError"));
                handErrorMag(errors);
                return false;
                
            }
            
            // Both bounds are inclusive: 15.0 and 21.5 pass, while 14.9 and 21.6 fail.
            if(Float.parseFloat(value)<15.0||Float.parseFloat(value)>21.5) {
                errors.add(bundle.getString("errorHead").replace("{param}", "4") + fieldName + bundle.getString("paramRangeTip") + "(15.0~21.5)");
                handErrorMag(errors);
                return false;
            }else {
                return rtnValue;
            }
        }
        // A missing node or a null value passes without any check.
        return true;
        
        
    }

}
