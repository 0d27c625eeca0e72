/*
 * Static facade over the IFaultAssistantLocationHelper found through the default Lookup when the
 * class is loaded. Every method forwards its arguments to that helper and returns its result
 * unchanged. Together they cover subscribing to and unsubscribing from template messages,
 * registering and removing detection listeners, and querying, adding, modifying and deleting
 * fault-detection templates.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.onu.FaultDetectionTemplate;
import com.welmerex.interfaces.anm.onu.IFaultAssistantLocationHelper;
import com.welmerex.interfaces.anm.onu.IFaultDetectionMsgListener;
import com.welmerex.interfaces.bean.ErrorCode;

import java.util.List;
import java.util.Vector;

import org.openide.util.Lookup;

public class FaultAssistantLocationManager {

	/**
	 * Resolved once at class initialisation; if no implementation is registered, the lookup gives
	 * null and every call below throws NullPointerException.
	 */
	private static IFaultAssistantLocationHelper helper = Lookup.getDefault().lookup(IFaultAssistantLocationHelper.class);

	/**
	 * 订阅故障定位数据
	 * @return boolean
	 */
	public static boolean subscribeTemplateMessage() {
		// Passes a client info built by ClientInfoFactory.create(0) together with a second
		// argument of 0.
		return helper.subscribeTemplateMessage(ClientInfoFactory.create(0), 0);
	}

	/**
	 * 取消订阅故障定位数据
	 * @return boolean
	 */
	public static boolean unSubscribeTemplateMessage() {
		return helper.unSubscribeTemplateMessage();
	}

	/**
	 * 添加用于监听故障检测事件的监听器
	 * 
	 * @param iFaultDetectionMsgListener
	 * @return boolean: true为添加成功
	 */
	public static boolean addFaultDetectionMsgListener(IFaultDetectionMsgListener iFaultDetectionMsgListener) {
		// Whether adding the same listener twice is accepted depends entirely on the helper's
		// return value.
		return helper.addFaultDetectionMsgListener(iFaultDetectionMsgListener);
	}
	
	/**
	 * 移除监听故障检测事件的监听器
	 * 
	 * @param iFaultDetectionMsgListener
	 * @return boolean
	 */
	public static boolean removeFaultDetectionMsgListener(IFaultDetectionMsgListener iFaultDetectionMsgListener) {
		return helper.removeFaultDetectionMsgListener(iFaultDetectionMsgListener);
	}
	
	/**
	 * 根据模板id查询故障定位模板
	 * 
	 * @param templates
	 * @param templateIds
	 * @return ErrorCode
	 */
	public static ErrorCode queryTemplate(List<FaultDetectionTemplate> templates, int[] templateIds) {
		// The list and the id array are handed to the helper as given; success or failure comes
		// back only through the returned ErrorCode.
		return helper.queryTemplate(templates, templateIds);
	}
	
	/**
	 * 创建故障定位模板
	 * 
	 * @param vecFaultDetectionTemplates
	 * @return ErrorCode
	 */
	public static ErrorCode addTemplate(Vector<FaultDetectionTemplate> vecFaultDetectionTemplates) {
		return helper.addTemplate(vecFaultDetectionTemplates);
	}
	
	/**
	 * 修改故障定位模板
	 * 
	 * @param vecFaultDetectionTemplates
	 * @return ErrorCode
	 */
	public static ErrorCode modifyTemplate(Vector<FaultDetectionTemplate> vecFaultDetectionTemplates) {
		return helper.modifyTemplate(vecFaultDetectionTemplates);
	}
	
	/**
	 * 删除故障定位模板
	 * 
	 * @param templateId
	 * @return ErrorCode
	 */
	public static ErrorCode deleteTemplate(int templateId) {
		// Only a single template is deleted per call, identified by its id.
		return helper.deleteTemplate(templateId);
	}
	
}
