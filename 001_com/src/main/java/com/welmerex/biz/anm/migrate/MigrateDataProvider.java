/*
 * Keeps a client-side cache of cutover tasks and their groups in two static maps, created as
 * ConcurrentHashMaps and shared by all instances, alongside the result map held by
 * MigrateTaskUtil. loadCacheData clears all three, registers a task callback on the
 * IPonConfigMigrateHelper if none is set, then refills them from getAllMigrateTask, parsing each
 * task's XML with MigrateXMLUtil. loadData and the two lookup methods trigger that reload when the
 * cache is empty or lacks the asked-for entry. Server calls go through the helper; task creation
 * and task or group deletion also update the cache on success, and the onAdd, onUpdate, onDelete
 * and onUpdateIncremental handlers apply pushed changes.
 */
package com.welmerex.biz.anm.migrate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.migrate.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateRealTimeResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.TaskStatus;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.task.base.IDataProvider;
import com.welmerex.task.base.treetc.DefaultTcNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.openide.util.Lookup;

public class MigrateDataProvider extends IDataProvider<MigrateTaskBean<Long>, Long> {

	/**
	 * Keyed by task ID; static, so every instance sees the same tasks, and setTaskMap swaps the
	 * map for all of them.
	 */
	protected static Map<Long, MigrateTaskBean<Long>> migrateTaskMap = new ConcurrentHashMap<Long, MigrateTaskBean<Long>>();

	/**
	 * Keyed by each group bean's getId value; cleanData and onDelete leave it untouched.
	 */
	protected static Map<Long, MigrateGroupBean<Long>> migrateGroupMap = new ConcurrentHashMap<Long, MigrateGroupBean<Long>>();

	private IPonConfigMigrateHelper configMigrateHelper = Lookup.getDefault().lookup(IPonConfigMigrateHelper.class);

	/**
	 * 获取新建的任务名的索引值
	 */
	public int getNewTaskNameIndex() {
		// Counts up from 1 until neither the Chinese nor the English task prefix plus the index is
		// taken: with tasks named Cutover Task1 and 割接任务2 it tests 1 and 2, both used, and returns
		// 3.
		int index = 1;

		while (checkMigrateTaskName(index)) {
		   index++;
		}

		return index;
	}

	/**
	 * Same search over one task's groups; an unknown task, or one with no group list, yields 1.
	 */
	public int getNewGroupNameIndex(Long taskId) {
		int index = 1;

		while (checkMigrateGroupIndex(index, taskId)) {
			index++;
		}

		return index;
	}

	/**
	 * 查询是否有相同的任务名
	 */
	public boolean checkMigrateTaskName(int index) {
		boolean isExist = false;
		String cName = "割接任务";
		String eName = "Cutover Task";
		for (Long key : migrateTaskMap.keySet()) {
			// Names must match exactly, so a name such as "Cutover Task 3" with a space does not
			// block index 3.
			if (migrateTaskMap.get(key).getTaskName().equals(cName + index) || migrateTaskMap.get(key).getTaskName().equals(eName + index)) {
				return true;
			}
		}
		return isExist;
	}

	/**
	 * 查询是否有相同的分组名
	 * 
	 * @param index
	 * @param taskID
	 * @return
	 */
	public boolean checkMigrateGroupIndex(int index, Long taskID) {
		boolean isExist = false;
		MigrateTaskBean<Long> taskBean = migrateTaskMap.get(taskID);
		if (taskBean != null && taskBean.getGroupBeans() != null) {
			String cName = "割接组";
			String eName = "Cutover Group";
			for (MigrateGroupBean<Long> groupBean : taskBean.getGroupBeans()) {
				if (groupBean.getGroupName().equals(cName + index) || groupBean.getGroupName().equals(eName + index)) {
					return true;
				}
			}
		}
		return isExist;
	}

	@Override
	public ErrorCode loadData(Map<Long, MigrateTaskBean<Long>> taskMap) {
		// Loads from the server only while the task cache is empty, then copies every cached task
		// into the caller's map. A fresh ErrorCode is returned whatever the load outcome; a load
		// failure is reported by loadCacheData's own alert.
		if (migrateTaskMap.isEmpty()) {
			loadCacheData();
		}
		taskMap.putAll(migrateTaskMap);
		return new ErrorCode();
	}

	@Override
	public void cleanData() {
		// Clears only the task cache; groups and results stay until the next loadCacheData.
		migrateTaskMap.clear();

	}

	public Map<Long, MigrateTaskBean<Long>> getChildTask(DefaultTcNode parentNode) {

		return null;
	}

	@Override
	public Map<Long, MigrateTaskBean<Long>> getTaskMap() {
		return migrateTaskMap;
	}

	public void setTaskMap(Map<Long, MigrateTaskBean<Long>> taskMap) {
		migrateTaskMap = taskMap;

	}

	public Object getExtendsBeanFromIce(Object object, byte[] extend) {
		return null;
	}

	public void onAdd(List<MigrateTaskBean<Long>> iceObjs, String extend) {

	}

	public void onUpdate(List<MigrateTaskBean<Long>> iceObjs, String extend) {

	}

	public void onDelete(List<Long> ids, String extend) {

	}

	/**
	 * The list handlers store beans as given, replacing any entry with the same task ID, without
	 * the XML parsing the single-bean handlers do.
	 */
	public void onAdd(List<MigrateTaskBean<Long>> iceObjs) {
		iceObjs.forEach(o -> {
			migrateTaskMap.put(o.getTaskID(), o);
		});
	}

	public void onUpdate(List<MigrateTaskBean<Long>> iceObjs) {
		for (MigrateTaskBean<Long> o : iceObjs) {
			migrateTaskMap.put(o.getTaskID(), o);
		}
	}

	public void onDelete(List<Long> ids) {
		for (Long id : ids) {
			migrateTaskMap.remove(id);
		}

	}

	@Override
	public void onAdd(MigrateTaskBean<Long> iceObj) {
		// Task XML is parsed before caching only when a task parameter string is present and not
		// empty.
		if(iceObj.getTaskParam() != null && !iceObj.getTaskParam().isEmpty()) {
			MigrateXMLUtil.parseTaskData(iceObj);
		}
		migrateTaskMap.put(iceObj.getTaskID(), iceObj);
	}

	@Override
	public void onUpdate(MigrateTaskBean<Long> iceObj) {
		// Null beans are ignored. Besides the task, its groups are cached by group ID, and a task
		// back in INIT status loses its stored real-time result.
		if (iceObj == null) {
			return;
		}
		if(iceObj.getTaskParam() != null && !iceObj.getTaskParam().isEmpty()) {
			MigrateXMLUtil.parseTaskData(iceObj);
		}
		migrateTaskMap.put(iceObj.getTaskID(), iceObj);
		if (iceObj.getGroupBeans() != null) {
			for(MigrateGroupBean<Long> groupBean:iceObj.getGroupBeans()){
				migrateGroupMap.put(groupBean.getId(), groupBean);
			}
		}
		if (iceObj.getEnStatus().equals(TaskStatus.INIT)) {
			if (MigrateTaskUtil.getResultMap().containsKey(iceObj.getTaskID())) {
				MigrateTaskUtil.getResultMap().remove(iceObj.getTaskID());
			}
		}
	}

	@Override
	public void onDelete(Long id) {
		// Removes only the task; its groups stay in the group map.
		if (migrateTaskMap.containsKey(id)) {
			migrateTaskMap.remove(id);
		}
	}

	public void onUpdateIncremental(List<MigrateTaskBean<Long>> iceObjs) {

	}

	@Override
	public void onUpdateIncremental(MigrateTaskBean<Long> iceObj) {

		// A result is stored only when the task result string is non-empty and parses to a bean;
		// otherwise any earlier result is kept. The task itself is replaced either way.
		if (iceObj.getTaskResult() != null && !iceObj.getTaskResult().isEmpty()) {

			MigrateRealTimeResultBean parseResultData = MigrateXMLUtil.parseResultData(iceObj);
			if (parseResultData != null) {
				MigrateTaskUtil.getResultMap().put(iceObj.getTaskID(), parseResultData);
			}
		}
		migrateTaskMap.put(iceObj.getTaskID(), iceObj);
	}

	public void onRemoveKeyMsg(long i64Key) {

	}

	public void onPullCallEnd(ErrorCode stRetCode, String strExtInfo) {

	}

	public void onTopicRemoved() {
	}

	/**
	 * 创建割接任务
	 * @param clientInfoBean
	 * @param taskBean
	 */
	public ErrorCode createMigrateTaskBean(ClientInfoBean clientInfoBean, MigrateTaskBean<Long> taskBean) {
		// The task is cached only when the helper reports success and the bean then carries a
		// positive task ID; with an ID of null or 0 nothing is cached.
		ErrorCode errorCode = configMigrateHelper.addMigrateTask(clientInfoBean, taskBean);

		if (ErrorCodeUtil.isSuccess(errorCode) && taskBean.getTaskID() != null && taskBean.getTaskID() > 0) {
			MigrateXMLUtil.parseTaskData(taskBean);
			migrateTaskMap.put(taskBean.getTaskID(), taskBean);
		}
		return errorCode;
	}

	/**
	 * 修改割接任务
	 * @param clientInfoBean
	 * @param taskBean
	 * @return
	 */
	public ErrorCode updateMigrateTaskBean(ClientInfoBean clientInfoBean, MigrateTaskBean<Long> taskBean) {
		// Only calls the helper; the cache is not changed here.
		return configMigrateHelper.modifyMigrateTask(clientInfoBean, taskBean);
	}

	/**
	 * 删除割接任务
	 * @param clientInfoBean
	 * @param taskId
	 * @return
	 */
	public ErrorCode deleteMigrateTaskBean(ClientInfoBean clientInfoBean, Long taskId) {
		// On success the task's cache data is dropped through MigrateTaskUtil, and every group
		// with that task ID leaves the group map. Removing inside the entry loop works because the
		// map is created as a ConcurrentHashMap, whose iterators tolerate concurrent removal.
		ErrorCode errorCode = configMigrateHelper.deleteMigrateTask(clientInfoBean, taskId);

		if (ErrorCodeUtil.isSuccess(errorCode)) {
			MigrateTaskUtil.deleteTaskCacheData(taskId);
			for(Map.Entry<Long, MigrateGroupBean<Long>> map:migrateGroupMap.entrySet()) {
				Long groupId=map.getKey();
				MigrateGroupBean<Long> groupBean=map.getValue();
				if(groupBean.getTaskID().equals(taskId)) {
					migrateGroupMap.remove(groupId);
				}
			}
			
		}
		return errorCode;
	}

	public List<MigrateGroupBean<Long>> getMigrateObjectBeans(Long taskId) {

		// A miss triggers a full reload, which clears and refills all caches; null comes back if
		// the task is still unknown.
		if (migrateTaskMap.containsKey(taskId)) {
			return migrateTaskMap.get(taskId).getGroupBeans();
		}
		// 从配置服务获得所有割接任务
		this.loadCacheData();
		return migrateTaskMap.get(taskId) != null ? migrateTaskMap.get(taskId).getGroupBeans() : null;
	}

	public MigrateGroupBean<Long> getMigrateGroupBean(Long groupId){
		// A miss here also reloads every task, result and group.
		if(migrateGroupMap.containsKey(groupId)) {
			return migrateGroupMap.get(groupId);
		}
		// 重新加载所有的Group信息
		this.loadCacheData();
		return migrateGroupMap.get(groupId);
	}
	/**
	 * Appends the task's groups to vecData; unlike the one-argument form, a miss adds nothing and
	 * causes no reload.
	 */
	public void getMigrateObjectBeans(Long taskId, List<MigrateGroupBean<Long>> vecData) {

		if (migrateTaskMap.containsKey(taskId)) {
			if (migrateTaskMap.get(taskId).getGroupBeans() != null) {
				vecData.addAll(migrateTaskMap.get(taskId).getGroupBeans());
			}
		}
	}

	/**
	 * 增加割接分组
	 * @param migrateObjectBean
	 * @return
	 */
	public ErrorCode createMigrateGroupBean(ClientInfoBean clientInfo, MigrateGroupBean<Long> migrateObjectBean) {
		return configMigrateHelper.addMigrateObject(clientInfo, migrateObjectBean);
	}

	/**
	 * 更新割接分组
	 * @param migrateObjectBean
	 * @return
	 */
	public ErrorCode updateMigrateGroupBean(ClientInfoBean clientInfo, MigrateGroupBean<Long> migrateObjectBean) {
		return configMigrateHelper.modifyMigrateObject(clientInfo, migrateObjectBean);
	}

	/**
	 * 删除割接分组
	 * @param migrateObjectBean
	 * @return
	 */
	public ErrorCode deleteMigrateGroupBean(ClientInfoBean clientInfo, MigrateGroupBean<Long> migrateObjectBean) {
		// The server is addressed by task ID and object group ID, while the cache entry is removed
		// by the bean's getId value.
		ErrorCode errorCode = configMigrateHelper.deleteMigrateObject(clientInfo, migrateObjectBean.getTaskID(), migrateObjectBean.getObjectGroupID());
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			if (migrateGroupMap.containsKey(migrateObjectBean.getId())) {
				migrateGroupMap.remove(migrateObjectBean.getId());
			}
		}
		return errorCode;
	
	}

	/**删除源ONU
	 * @param clientInfo
	 * @param taskId
	 * @return
	 */
	public ErrorCode deleteMigrateSrcOnu(ClientInfoBean clientInfo, Long taskId) {
		return configMigrateHelper.deleteMigrateSrcOnu(clientInfo, taskId);
	}

	/**
	 * Steps run in order: clear results, tasks and groups; register the task callback, only if the
	 * helper has none; then fetch all tasks. On failure an alert is shown and the caches stay
	 * empty.
	 */
	public void loadCacheData() {
		//第一次加载数据，需要初始化 然后将结果信息加载到内存 ---> 历史数据
		//清空数据
		if(!MigrateTaskUtil.getResultMap().isEmpty()) {
			MigrateTaskUtil.getResultMap().clear();
		}
		if(!migrateTaskMap.isEmpty()) {
			migrateTaskMap.clear();
		}
		
		if(!migrateGroupMap.isEmpty()) {
			migrateGroupMap.clear();
		}
		//注册任务更新回调
		if(configMigrateHelper.getGroupCallBack() == null ) {
			// The callback parses each pushed task, caches its groups and the task, and touches
			// the result map only for tasks that already have a result: it replaces the entry when
			// a result parses and removes it when none does.
			configMigrateHelper.setGroupCallBack((taskBean)->{
				MigrateXMLUtil.parseTaskData(taskBean);
				MigrateRealTimeResultBean parseResultData = MigrateXMLUtil.parseResultData(taskBean);
				if(parseResultData != null && MigrateTaskUtil.getResultMap().containsKey(taskBean.getTaskID())) {
					MigrateTaskUtil.getResultMap().put(taskBean.getTaskID(),parseResultData);
				}else if(parseResultData == null && MigrateTaskUtil.getResultMap().containsKey(taskBean.getTaskID())) {
					MigrateTaskUtil.getResultMap().remove(taskBean.getTaskID());
				}
				if(taskBean.getGroupBeans() != null && !taskBean.getGroupBeans().isEmpty()) {
					// The group list is cast through a raw List to reach the typed group beans.
					for(MigrateGroupBean<Long> groupBean:(List<MigrateGroupBean<Long>>) (List) taskBean.getGroupBeans()) {
						migrateGroupMap.put(groupBean.getId(), groupBean);
					}
				}
				migrateTaskMap.put(taskBean.getTaskID(), taskBean);
			});
		}
		
		//获取数据
		List<MigrateTaskBean<Long>> taskBeans = new ArrayList<>();
		ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
		ErrorCode errorCode = configMigrateHelper.getAllMigrateTask(clientInfoBean,taskBeans);
		if(ErrorCodeUtil.isSuccess(errorCode)) {
			for(MigrateTaskBean<Long> taskBean: taskBeans) {
				MigrateXMLUtil.parseTaskData(taskBean);
				// Every task whose result parses gets an entry in the result map; tasks without
				// one get none.
				MigrateRealTimeResultBean parseResultData = MigrateXMLUtil.parseResultData(taskBean);
				if(parseResultData != null) {
					MigrateTaskUtil.getResultMap().put(taskBean.getTaskID(),parseResultData);
				}
				migrateTaskMap.put(taskBean.getTaskID(), taskBean);
				//缓存分组信息
				if(taskBean.getGroupBeans() != null && !taskBean.getGroupBeans().isEmpty()) {
					for(MigrateGroupBean<Long> groupBean:taskBean.getGroupBeans()) {
						migrateGroupMap.put(groupBean.getId(), groupBean);
					}
				}
			}
		}else {
			//弹出提示窗
			ErrorCodeUtil.showAlertMsg(errorCode);
		}
	}
}
