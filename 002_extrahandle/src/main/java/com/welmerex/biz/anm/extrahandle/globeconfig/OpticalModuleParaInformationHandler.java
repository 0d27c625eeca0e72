/*
 * Handles the optical module parameter views shared by configs 3885, 3118 and 3244. Table 0 holds
 * the per-port readings and table 1 the per-ONU receive power, so the column constants of the two
 * tables reuse indexes 0 and 1. preHandle shows the ONU column only on PON boards and sets range
 * limits, and getRenderValue formats the measurements. change skips the PON follow-up when the
 * NE's first shelf is type 317, which is04B finds out through a CmService query on each call.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.api.CmService;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.List;

import org.openide.util.Lookup;

/**
 * 光模块参数信息
 */
public class OpticalModuleParaInformationHandler extends DefaultHandler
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

    /** onu号 0表onu号,null表“全部” */
    private static final int ONU_NO = 0;

    /** 接收光功率 dBm */
    private static final int RX_OPT_POWER = 1;


    /**
     * 获取所有配置号为如下列表中的策略处理脚本.
     * @return 配置ID数组
     */
    @Override
    public int[] getConfigIds()
    {
        return new int[]
                {
                        3885, 3118, 3244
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
        final int boardType = business.getBoardType(); //获取特定配置对象相应的单板类型
        //确定onu号是否展示
        boolean isOnuNoVisible = Lookup.getDefault().lookup(ICmStaticDataProvider.class).isPonBoard(boardType);
        // The ONU column of table 1 is shown only when the static data provider reports the board
        // type as a PON board.
        setVisiable(1, ONU_NO, isOnuNoVisible);

        // pon口数设置
        setLimit(0, OPTICAL_TYPE, 0, 0, 65535);

        // onu号最大值为64
        setLimit(1, ONU_NO, 0, 1, 64);

        return rtnValue;
    }
    
    /**
     * 判断是否为04B
     * @return 首个机框类型为317时为true
     */
    private boolean is04B()
    {
        try
        {
            // Only the first shelf returned for the NE is checked. The three query exceptions are
            // logged and the method then answers false, so a failed query is treated like a
            // non-04B device.
            List<ShelfBean> shelfBeans = CmService.queryShelfsByNeId(business.getNeID());
            return shelfBeans.get(0).getShelfType() == 317;
        }
        catch (IceException ex)
        {
            LogUtil.error(ex);
        }
        catch (BeanAdaptException ex)
        {
            LogUtil.error(ex);
        }
        catch (QueryException ex)
        {
            LogUtil.error(ex);
        }
        return false;
    }

    @Override
    protected Object getRenderValue(int tableIndex, int row, int col)
    {
        // Table 0's PON number shares index 1 with table 1's receive power and is left out.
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
                // Table 0's four measurements and table 1's receive power all go through
                // two-decimal formatting; the value must be a Float for the cast.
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
        // is04B runs a fresh shelf query on every change call; on 04B devices the base change
        // still runs but changePon is skipped.
        if (!is04B())
        {
            super.changePon(tableIndex, curRow, 0, 0, 0, 1);
        }
    }

}
