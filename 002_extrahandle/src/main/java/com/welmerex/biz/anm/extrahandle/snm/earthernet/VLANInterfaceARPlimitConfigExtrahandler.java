/*
 * Turns the maximum-limit column of configuration 17253 from a numeric entry into a filterable
 * drop-down. preHandle rebuilds that column's cell model from the field's own minimum and its
 * number model's first range before deferring to the parent.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.ResourceBundle;

/**
 * 接口ARP流速限制配置
 *
 */
public class VLANInterfaceARPlimitConfigExtrahandler extends AbstractExtraHandle
{

    private static final int MAX_LIMIT_COL_INDEX = 1;
    private ResourceBundle res = ResourceManager.getBundle(VLANInterfaceARPlimitConfigExtrahandler.class);
    
    @Override
    public boolean preHandle()
    {
        initMaxLimitCol();
        return super.preHandle();
    }

    @Override
    public int[] getConfigIds()
    {
        return new int[] {17253};
    }
    
    private void initMaxLimitCol(){
        FieldElement limitEle = getFieldElement(0, MAX_LIMIT_COL_INDEX);
        // The minimum is truncated to int. Items run from it up to, but not including, the rounded
        // maximum of the first range only. So min 0 and max 5 give the noLimit text for 0, then 1,
        // 2, 3 and 4.
        int minVal = (int)limitEle.getMinValue();
        // If the cell is not a number model, or the model has no ranges, the column keeps its
        // numeric editor.
        if(limitEle.getCellModel() instanceof NumberCellModel){
            NumberCellModel numberCell = (NumberCellModel)limitEle.getCellModel();
            if(!MiscUtils.isNullOrEmpty(numberCell.getNumberRanges())){
                int maxVal = (int)Math.round(numberCell.getNumberRanges().get(0)
                        .getMax().doubleValue());
                limitEle.setStyle(FieldStyle.FILTERABLESELECT);
                SelectCellModel cellModel = new SelectCellModel();
                List<SelectItem> items = Lists.newArrayList();
                for (long i=minVal; i < maxVal ;i++){
                    // Value 0 is labelled with the bundle's noLimit text; every other value shows
                    // its own number as its label.
                    if(i==0){
                        items.add(new SelectItem(res.getString("noLimit"),Integer.valueOf(0)));
                    }else{
                        items.add(new SelectItem(i+"",Integer.valueOf((int)i)));
                    }
                }
                cellModel.setItems(items);
                limitEle.setCellModel(cellModel);
            }
        }
    }

}
