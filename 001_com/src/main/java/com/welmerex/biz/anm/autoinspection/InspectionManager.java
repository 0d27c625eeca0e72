/*
 * Fronts the auto inspection services for the client. Task result queries, report export and
 * profile add, save and delete go to two helper services found through the NetBeans Lookup.
 * Profile lookups by type or id are answered from a ProfileDataProvider that is loaded when the
 * manager is built.
 */
package com.welmerex.biz.anm.autoinspection;

import com.welmerex.biz.anm.autoinspection.profile.ProfileDataProvider;
import com.welmerex.interfaces.anm.expansiontool.CheckResultBean;
import com.welmerex.interfaces.anm.expansiontool.IAutoInspectionHelper;
import com.welmerex.interfaces.anm.expansiontool.IInspectionProfileHelper;
import com.welmerex.interfaces.anm.expansiontool.InspectionTaskParaBean;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.Vector;

import org.openide.util.Lookup;

public class InspectionManager {
	private static InspectionManager manager = null;
	
	/**
	 * Both helpers are resolved from the default Lookup when each instance is created. Lookup
	 * returns null if no implementation is registered, and the forwarding methods would then throw
	 * a NullPointerException.
	 */
	IAutoInspectionHelper autoInspectionHelper = Lookup
			.getDefault().lookup(IAutoInspectionHelper.class);
	IInspectionProfileHelper inspectionProfileHelper = Lookup
			.getDefault().lookup(IInspectionProfileHelper.class);
	
	private ProfileDataProvider profileDataProvider = new ProfileDataProvider();
	
	/**
	 * All profile data is loaded up front, so getAllTemplBeansByType and getProfileById read from
	 * memory and do not call the helper.
	 */
	private InspectionManager() {
		// 加载模版数据
		this.profileDataProvider.loadAllData();
	}
	
	public static InspectionManager getInstance()
	{
		if (manager == null) {
			return new InspectionManager();
		}else {
			return manager;
		}
	}

	//查询巡检执行详细结果
	public ErrorCode queryTaskDetailsResult(ClientInfoBean clientInfoBean, Integer taskId, Integer executeIndex, CheckResultBean checkResultBean) {
		return autoInspectionHelper.queryTaskDetailsResult(clientInfoBean, taskId, executeIndex, checkResultBean);
	}

	// 导出巡检报告
	public ErrorCode exportReport(ClientInfoBean clientInfoBean, int taskId, int executeIndex, InspectionTaskParaBean inspectionTaskBean) {
		return autoInspectionHelper.exportReport(clientInfoBean, taskId, executeIndex, inspectionTaskBean);
	}
	

	// =============================================================================================
	// 巡检模版接口调用封装方法
	// =============================================================================================
	public ErrorCode queryAllProfile(ClientInfoBean info, Vector<InspectionProfileBean> list) {
		return inspectionProfileHelper.getAllInspectionProfile(info, list);
	}

	/**
	 * This returns an int from the helper, not an ErrorCode like the other profile calls.
	 */
	public int addProfile(ClientInfoBean info, InspectionProfileBean bean) {
		return inspectionProfileHelper.addInspectionProfile(info, bean);
	}

	public ErrorCode saveProfile(ClientInfoBean info, InspectionProfileBean bean) {
		return inspectionProfileHelper.saveInspectionProfile(info, bean);
	}

	/**
	 * All ids in the array go to the helper in a single call.
	 */
	public ErrorCode deleteProfile(ClientInfoBean info, int[] idArr) {
		return inspectionProfileHelper.removeInspectionProfile(info, idArr);
	}
	
	//	 ====
	//	====== 数据缓存查询封装
	// 	 ====

	public Vector<InspectionProfileBean> getAllTemplBeansByType(CheckType checkType) {
		// This is served from the provider loaded at construction. The add, save and delete
		// methods here do not update that provider, so this instance does not show their changes.
		return this.profileDataProvider.getAllTemplBeansByType(checkType);
	}
	
	public InspectionProfileBean getProfileById(int profileId) {
		return this.profileDataProvider.getProfileById(profileId);
	}
	
}
