package com.welmerex.biz.anm.extrahandle.common.streamrule;

import com.welmerex.biz.anm.extrahandle.common.util.DataRange;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 过滤规则数据提供接口
 */
public interface IRuleDataProvider {
    /**
     * 获取过滤域列表
     * 
     * @return
     */
    List<SelectItem> getFieldList();

    /**
     * 获取操作符列表
     * 
     * @return
     */
    List<SelectItem> getOperationList();

    /**
     * 获取列头
     * 
     * @return
     */
    String[] getColmnNames();

    /**
     * 将RuleBean转换为包含属性值的数组，用于填充表格中的行
     * 
     * @param rule
     * @return
     */
    Object[] getArrayFromBean(RuleBean rule);

    /**
     * 将后台读取的表格字段值转换为RuleBean
     * 
     * @param v
     * @return
     */
    RuleBean getBeanFromArray(Vector v);

    /**
     * 获取不同过滤域对应的数据范围。
     * 
     * @return
     */
    Map<Integer, DataRange> getDataRangeMap();

    /**
     * 获取不同过滤域下数据的长度。
     * 
     * @return
     */
    Map<Integer, Integer> getDataLenMap();

    /**
     * 获取可设置的最大规则条数
     * 
     * @return
     */
    int getMaxRowCount();

    /**
     * 用于在Status表格(或集合)中显示
     * 
     * @param rules
     * @return
     */
    String toDisplayString(RuleBean[] rules);

    /**
     * 将pb字段上获取的值转换为RuleBean对象
     * 
     * @param pbValue
     * @return
     */
    RuleBean[] convertPbValueToRuleObj(byte[] pbValue);

    /**
     * 将编辑框中的RuleBean转换为pb字段数据
     * 
     * @param rules
     * @return
     */
    byte[] convertRuleObjToPbValue(RuleBean[] rules);

    /**
     * 校验。返回true表示校验通过。
     * 
     * @param rules
     * @param errorList 返回的错误消息列表
     * @return
     */
    boolean validate(RuleBean[] rules, List<String> errorList);

    /**
     * 校验。返回true表示校验通过。
     * 
     * @param rule
     * @param errorList 返回的错误消息列表
     * @return
     */
    boolean validate(RuleBean rule, List<String> errorList);

}
