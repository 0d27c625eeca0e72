/*
 * Binds config id 1090 to the default handler's behaviour and adds no edit or validation rules;
 * preHandle passes straight to the parent.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * 52施放格式：
 * 
 *         <index>100</index>
 *           <config>
 *            <configName>配置名称</configName>
 *            <showDevType>设备类型1,设备类型2</showDevType>
 *            <resName>资源文件key</resName>
 *            <extendValue>100001</extendValue>
 *            <extraHandle>com.welmerex.biz.anm.extrahandle.globeconfig.DefaultGlobHandler</extraHandle>
 *            <configIds>999</configIds>
 *           </config>
 * 
 */
public class ComingTelShowModeHandler extends DefaultHandler
{
    private static final int SLOT = 0;
    
    @Override
    public int[] getConfigIds()
    {
        // A new array is built on every call and lists the single config id served here.
        return new int[] { 1090 };
    }
    
    @Override
    public boolean preHandle()
    {
        return super.preHandle();
    }
    
}
