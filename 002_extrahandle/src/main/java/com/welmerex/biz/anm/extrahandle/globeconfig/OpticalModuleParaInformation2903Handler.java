package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import org.openide.util.Lookup;

/**
 * 光模块参数信息2903
 */
public class OpticalModuleParaInformation2903Handler extends DefaultHandler
{

    /** 槽位号 0表槽位号,null表“全部” */
    private static final int SLOT_NO = 0;

    /** PON口号 0表端口号,null表“全部” */
    private static final int PON_NO = 1;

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
    
    /** 偏置电流 mA */
    private static final int XG_BIAS_CURRENT = 8;

    /** 发送光功率 dBm */
    private static final int XG_TX_POWER = 9;

    /** onu号 0表onu号,null表“全部” */
    private static final int ONU_NO = 0;

    /** 接收光功率 dBm */
    private static final int RX_OPT_POWER = 1;


    /**
     * 获取本策略处理脚本对应的配置号.
     * @return 配置ID
     */
    @Override
    public int getConfigId()
    {
        // This handler serves a single config ID, through getConfigId rather than getConfigIds.
        return 2903;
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
        final int boardType = business.getBoardType(); //获取特定配置对象相应的单板类型
        //确定onu号是否展示
        boolean isOnuNoVisible = Lookup.getDefault().lookup(ICmStaticDataProvider.class).isPonBoard(boardType);
        setVisiable(1, ONU_NO, isOnuNoVisible);

        // // 槽位号下拉列表框
        setSelectPair(0, SLOT_NO, 1, getIntegerSelectItem(1, 8, 11, 18));

        // pon口数设置
        setLimit(0, OPTICAL_TYPE, 0, 0, 65535);

        // onu号最大值为128
        setLimit(1, ONU_NO, 0, 1, 128);

        return rtnValue;
    }

    @Override
    protected Object getRenderValue(int tableIndex, int row, int col)
    {
        // Rendering picks columns by index, leaving out table 0's PON number, so the listed
        // indexes cover table 0's measurements and table 1's receive power.
        if (tableIndex == 0 && col == PON_NO)
        {
            return null;
        }
        NodeDataBean node = getNodeDataBean(tableIndex, row, col);
        
        switch (col)
        {
            case RX_OPT_POWER: //接收光功率
            case TEMPERATURE: //温度
            case VOLTAGE: //电压
            case BIAS_CURRENT://偏置电流
            case TX_POWER: //发送光功率
            case XG_BIAS_CURRENT: //偏置电流
            case XG_TX_POWER://发送光功率
                // These columns must hold Float values. They are shown with two decimals, and
                // every other column returns null.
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
        // Both changePon calls run after the base handling on every change, whatever column was
        // edited. The first call passes 1 as its last argument, the second passes 0.
        super.changePon(tableIndex, curRow, 0, 0, 0, 1);
        super.changePon(tableIndex, curRow, 0, 0, 0, 0);
    }

}
