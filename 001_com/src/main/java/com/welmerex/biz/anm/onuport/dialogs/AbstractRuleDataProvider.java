/*
 * Supplies one device's rule editing data: selectable fields and operators, column names, value
 * ranges and lengths keyed by field code, and conversion between a Rule and a table row array.
 * Subclasses supply all of these through the abstract methods. The base class adds shared range
 * constants, a two-entry direction list, and zero defaults for minimum row count and device
 * capability.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import lanmeza.onuport.Rule;

/**
 * 描述：流分类规则数据提供者的基类.<br>
 */
public abstract class AbstractRuleDataProvider
{
    /**
     * Every subclass loads this one bundle, tied to ServiceDiffer5116DataSource and not to the
     * subclass, so their bundle keys must exist there.
     */
    protected ResourceBundle bundle = ResourceManager.getBundle(ServiceDiffer5116DataSource.class);

    /**
     * Range constants shared by subclasses' getDataRangeMap; each is built from a bound pair, e.g.
     * RANGE_7 from 0 and 7.
     */
    public static final DataRange RANGE_7 = new DataRange(0, 7);

    public static final DataRange RANGE_128 = new DataRange(1, 128);

    public static final DataRange RANGE_254 = new DataRange(1, 254);

    public static final DataRange RANGE_255 = new DataRange(0, 255);

    public static final DataRange RANGE_4085 = new DataRange(0, 4085);

    public static final DataRange RANGE_65535 = new DataRange(0, 65535);

    /**
     * 获取规则字段类型
     */
    public abstract List<SelectItem> getFieldList();

    /**
     * 获取符号
     */
    public abstract List<SelectItem> getOperationList();

    /**
     * Messages are looked up against the runtime subclass; value 0 is down and 1 is up, matching a
     * direction of 1 when an operator is 128 or more in the 5516V4 source.
     */
    public List<SelectItem> getDirectionList(){

    	List<SelectItem> directionList = new ArrayList<SelectItem>();
    	
    	directionList.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "down"), 0));
    	directionList.add(new SelectItem(ResourceManager.getMessage(this.getClass(), "up"), 1));
    	
    	return directionList;
    }
    
    /**
     * 是否含有方向列
     */
    public abstract boolean hasDirection();
    
    public abstract String[] getColmnNames();

    public abstract Object[] getArrayFromBean(Rule bean);

    public abstract Rule getBeanFromArray(Vector v);

    public abstract Map<Integer, DataRange> getDataRangeMap();

    public abstract Map<Integer, Integer> getDataLenMap();

    public abstract int getMaxRowCount();

    /**
     * Zero means the dialog's OK check accepts any row count, including none.
     */
    public int getMinRowCount() {
        return 0;
    }

    /**
     * The 5516V4 source overrides this to return 1.
     */
    public int getDevCapability() // 兼容 5516v4
    {
        return 0;
    }
}
