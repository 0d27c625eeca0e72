/*
 * Implements the configuration-sync helper contract with fixed in-memory data and message dialogs
 * instead of real calls. The two query methods append hard-coded entries to the list the caller
 * passes in. The four task operations only join the given ids into a string and show it in a modal
 * dialog. Every method returns a new ErrorCode, and the subscription methods report true without
 * keeping the listener.
 */
package com.welmerex.biz.anm.configsync.service.impl;

import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.ICfgSyncHelper;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.welmerex.interfaces.subscriber.IConfigSyncListener;

import java.util.List;

import javax.swing.JOptionPane;

public class CfgSyncHelperTest implements ICfgSyncHelper
{
    @Override
    public ErrorCode getCfgSyncTaskList(List<ConfigSyncNe> cfgSyncNeList)
            throws Exception
    {
        // Appends to the caller's list rather than replacing it, so entries already there are kept
        // and a second call adds the same two entries again.
        ConfigSyncNe cfgNe = new ConfigSyncNe();
        cfgNe.setNeId(1);
        cfgNe.setNeName("text");
        cfgNe.setNeIP("1.1.1.1");
        cfgNe.setNeTypeStr("aaa");
        cfgNe.setOptType(new Integer(1));
        cfgSyncNeList.add(cfgNe);

        // The second entry also sets status and result, which the first leaves unset, so consumers
        // see both a populated and an unpopulated case.
        cfgNe = new ConfigSyncNe();
        cfgNe.setNeId(3);
        cfgNe.setNeName("222");
        cfgNe.setNeIP("2.2.2.2");
        cfgNe.setOptType(new Integer(2));
        cfgNe.setStatus(new Integer(1));
        cfgNe.setResult(new Integer(3));
        cfgNe.setNeTypeStr("bbb");
        cfgSyncNeList.add(cfgNe);

        return new ErrorCode();
    }

    @Override
    public ErrorCode execSyncTask(List<Integer> neIdList, int optionType)
    {
        // Each id is followed by one space: ids 1, 2, 3 give "1 2 3 " with a trailing space, and
        // an empty list gives an empty string.
        String s = "";
        for (Integer idLong : neIdList)
        {
            s += idLong + " ";
        }
        // A message dialog with a null parent is modal and blocks the calling thread until the
        // user dismisses it, so callers on the event thread wait here.
        JOptionPane.showMessageDialog(null, "配置操作网元测试,网元id:" + s + " opt:"
                + optionType);
        return new ErrorCode();
    }

    @Override
    public ErrorCode delSyncTask(List<Integer> neIdList)
    {
        String s = "";
        for (Integer idLong : neIdList)
        {
            s += idLong + " ";
        }
        JOptionPane.showMessageDialog(null, "删除网元测试,网元id:" + s);
        return new ErrorCode();
    }

    @Override
    public ErrorCode stopSyncTask(List<Integer> neIdList)
    {
        String s = "";
        for (Integer idLong : neIdList)
        {
            s += idLong + " ";
        }
        JOptionPane.showMessageDialog(null, "停止网元测试,网元id:" + s);
        return new ErrorCode();
    }

    @Override
    public ErrorCode retryFailue(List<Integer> neIdList)
    {
        String s = "";
        for (Integer idLong : neIdList)
        {
            s += idLong + " ";
        }
        JOptionPane.showMessageDialog(null, "重复执行网元测试,网元id:" + s);
        return new ErrorCode();
    }

    @Override
    public ErrorCode getCfgSyncResultList(Integer neId,
            List<ConfigSyncResult> resultList) throws Exception
    {
        ConfigSyncResult result = new ConfigSyncResult();
        // Both results carry the same target text built from neId and differ only in the result
        // value, 0 then 1.
        result.setTarget("对象" + neId);
        result.setTargetType("1");
        result.setResult(0);
        result.setReason("");
        resultList.add(result);

        result = new ConfigSyncResult();
        result.setTarget("对象" + neId);
        result.setTargetType("1");
        result.setResult(1);
        result.setReason("");
        resultList.add(result);

        return new ErrorCode();
    }

    @Override
    public boolean startSubscriber(IConfigSyncListener recerver)
    {
        // The listener is not stored, so it never receives notifications.
        return true;
    }

    @Override
    public boolean cancleSubscriber()
    {
        return true;
    }

    @Override
    public void clearCache()
    {
        // Nothing is cached here; the method only writes an empty debug line.
        LogUtil.debug("");
    }
}
