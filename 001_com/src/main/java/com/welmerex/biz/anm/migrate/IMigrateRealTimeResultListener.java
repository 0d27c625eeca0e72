/*
 * Generic subscriber interface for real-time cutover results; the annotation binds it to the named
 * message processer class, and implementers receive batches of result beans through
 * onReceiveDatas.
 */
package com.welmerex.biz.anm.migrate;

import com.welmerex.interfaces.subscriber.BindSubProcesser;
import com.welmerex.interfaces.subscriber.ISubscribable;

import java.util.List;

@BindSubProcesser(bindClass = "com.welmerex.msgprocess.anm.model.expansiontool.MigrateTaskRealTimeResultMsgProcesser")
interface IMigrateRealTimeResultListener<T> extends ISubscribable{
	
	/**
	 * 实时结果接收数据接口
	 * @param realTimeResultBeans
	 */
	public void onReceiveDatas(List<T> realTimeResultBeans);
}
