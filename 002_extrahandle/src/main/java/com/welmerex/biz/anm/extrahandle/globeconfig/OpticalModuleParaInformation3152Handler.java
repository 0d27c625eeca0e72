/*
 * Formats optical module readings for config 3152, where the slot, PON and ONU numbers all sit in
 * table 0. preHandle fills the slot choice list and limits the module type column. getRenderValue
 * shows the five measurement columns with two decimals. change lets the base class react first,
 * then calls changePon for the PON and ONU columns.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.interfaces.bean.biz.NodeDataBean;

/**
 * 光模块参数信息3152
 */
public class OpticalModuleParaInformation3152Handler extends DefaultHandler
{

    /** 槽位号 0表槽位号,null表“全部” */
    private static final int SLOT_NO = 0;

    /** PON口号 0表端口号,null表“全部” */
    private static final int PON_NO = 1;

    /** onu号 0表onu号,null表“全部” */
    private static final int ONU_NO = 2;
    
    /** 光模块类型 */
    private static final int OPTICAL_TYPE = 3;

    /** 温度 摄氏度 */
    private static final int TEMPERATURE = 4;

    /** 电压 V */
    private static final int VOLTAGE = 5;

    /** 偏置电流 mA */
    private static final int BIAS_CURRENT = 6;

    /** 发送光功率 dBm */
    private static final int TX_POWER = 7;

    /** 接收光功率 dBm */
    private static final int RX_OPT_POWER = 8;


    /**
     * 获取本策略处理脚本对应的配置号.
     * @return 配置ID数组
     */
    @Override
    public int[] getConfigIds()
    {
        return new int[]
                {
                        3152
                };
    }

    /**
     * 初始化前执行函数.
     *
     * @return true表示继续初始化,false表示停止初始化.
     */
    @Override
    public boolean preHandle()
    {
        boolean rtnValue = super.preHandle();
        
        // // 槽位号下拉列表框
        setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18));
        
        // pon口数设置
        setLimit(0, OPTICAL_TYPE, 20, 20, 20);
        return rtnValue;
    }

    @Override
    protected Object getRenderValue(int tableIndex, int row, int col)
    {
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);        
        switch (col)
        {
            case RX_OPT_POWER: //接收光功率
            case TEMPERATURE: //温度
            case VOLTAGE: //电压
            case BIAS_CURRENT://偏置电流
            case TX_POWER: //发送光功率
                // The stored value is cast to Float, so these columns must hold Float values;
                // every other column gets null from this method.
                return getFormatValue((Float) node.getValue(), 2);
            default:
                break;
        }
        
        return null;
    }

    @Override
    protected void change(int tableIndex, int curRow, int curCol)
    {
        super.change(tableIndex, curRow, curCol);
        // The last argument matches PON_NO (1) in this call and ONU_NO (2) in the next.
        super.changePon(tableIndex, curRow, 0, 0, 0, 1);
        super.changePon(tableIndex, curRow, 0, 0, 0, 2);
    }

}
