/*
 * Static entry points for ONU pre-configuration, forwarding to the IPreConfigHelper and IDataModel
 * services found through the NetBeans Lookup when the class loads. Each call builds a
 * ClientInfoBean with ClientInfoFactory.create(0) and returns the service's ErrorCode unchanged,
 * so callers check that code rather than catch exceptions. Only the ONU query catches exceptions
 * itself, logging them.
 */
package com.welmerex.biz.anm.onupreconfig.util;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.northinterface.IPreConfigHelper;
import com.welmerex.interfaces.anm.northinterface.ObjectGoalBean;
import com.welmerex.interfaces.anm.northinterface.OnuWhiteListBean;
import com.welmerex.interfaces.anm.northinterface.PreConfigStructBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;

import java.util.List;

import org.openide.util.Lookup;

public class PreConfigManager {
	
	/**
	 * Both services are looked up once at class load; Lookup returns null when no implementation
	 * is registered, and the field then stays null.
	 */
	private static IPreConfigHelper preConfigHelper=Lookup.getDefault().lookup(IPreConfigHelper.class);
	private static IDataModel dataModel=Lookup.getDefault().lookup(IDataModel.class);
	/**
	 * 
	 * 方法description: 批量删除ONU
	 */
	public static ErrorCode batchDeleteOnu(List<PreConfigStructBean> preConfigBeans){
		// Deletion uses the same helper doPreConfig call as doPreConfig below, so the beans passed
		// in decide what is done.
		ClientInfoBean info = ClientInfoFactory.create(0);
		return preConfigHelper.doPreConfig(info, preConfigBeans);
	}
	
	public static ErrorCode doPreConfig(List<PreConfigStructBean> preConfigBeans) {
		ClientInfoBean info = ClientInfoFactory.create(0);

		return preConfigHelper.doPreConfig(info, preConfigBeans);
	}
	
	public static ErrorCode queryPreCfgNe(List<Integer> neList){
		ClientInfoBean info = ClientInfoFactory.create(0);
		return preConfigHelper.queryPreCfgNe(info, neList);
	}
	
	public static ErrorCode queryPreConfig(ObjectGoalBean goalBean,List<PreConfigStructBean> preConfigBeans){
		ClientInfoBean info = ClientInfoFactory.create(0);
		return preConfigHelper.queryPreConfig(info, goalBean, preConfigBeans);
	}
	
	public static ErrorCode addWhiteList(List<OnuWhiteListBean> onuWhiteListBeans){
		ClientInfoBean info = ClientInfoFactory.create(0);
		return preConfigHelper.addWhiteList(info, onuWhiteListBeans);
	}
	
	public static OntBean[] queryOnuByNeId(Integer neId){
		OntBean[] allOntBeans = null;
		try {
			// IceException and QueryException are logged and give null, so callers must expect a
			// null array as well as an empty one.
			allOntBeans=dataModel.getONTByNe(ClientInfoFactory.create(0), neId);
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		}
		return allOntBeans;
	}
}
