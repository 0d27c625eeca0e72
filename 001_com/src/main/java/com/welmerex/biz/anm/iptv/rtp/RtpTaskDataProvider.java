/*
 * Collects RTP quality results for one network element's video task and turns them into table
 * rows. queryData asks the IIptvHelper service for results for each monitor point of the task
 * bean. mergeDatas folds those results into a map keyed by detection point and computes a lost
 * ratio for each new entry. reFreshAllTables then rebuilds the main table rows from the map, fills
 * the sub table from one entry's RTP data and fires a refresh. The task lifecycle overrides start
 * or stop the injected timer task only after the superclass call succeeds.
 */
package com.welmerex.biz.anm.iptv.rtp;

import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.bean.MonitorPoint;
import com.welmerex.biz.anm.iptv.bean.VedioTaskBean;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.IIptvHelper;
import com.welmerex.interfaces.anm.iptv.RtpQualityResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.openide.util.Lookup;

public class RtpTaskDataProvider extends AbstractQualityDataProvider {
	
	private static final int RTP_TASK_CONFIG_ID = 6749;
	private static final int RTP_OPERATION_CONFIG_ID = 6748;
	/**
	 * Accumulates across calls and is emptied only by clearCach, so a detection point keeps the
	 * first bean stored for it and later RTP data is prepended to that bean.
	 */
	private final Map<DetectionPoint, RtpQualityResultBean> map = new HashMap<DetectionPoint, RtpQualityResultBean>();
	/**
	 * Started or stopped by the lifecycle overrides; it is supplied through setTimerTask and is
	 * null until then.
	 */
	IRtpTimerTask timerTask;

	/**
	 * Rows for the main table, one Vector of 15 cell values per map entry, rebuilt by
	 * reFreshAllTables.
	 */
	private final Vector mainTableData = new Vector();
	/**
	 * RTP data of a single detection point, shown in the sub table.
	 */
	private final Vector subTableData = new Vector();
	
	public RtpTaskDataProvider(NEBean bean) {
		super(bean);
	}

	@Override
	public int getTaskConfigId() {
		return RTP_TASK_CONFIG_ID;
	}

	@Override
	public int getTaskOperationId() {
		return RTP_OPERATION_CONFIG_ID;
	}

	public void queryData() {
		IIptvHelper helper = Lookup.getDefault().lookup(IIptvHelper.class);
		List<RtpQualityResultBean> results = new ArrayList<RtpQualityResultBean>();
		VedioTaskBean taskBean = getTaskBean();
		List<MonitorPoint> monitoPoints = taskBean.getMonitoPoints();
		// The same results list goes to every helper call, so the results for all monitor points
		// are merged in one pass.
		for (MonitorPoint monitoPoint : monitoPoints) {
			helper.getRtpQualityResult(getBean().getObjId(), monitoPoint.getInstanceId(), results);
		}
		mergeDatas(results);
	}

	
	private synchronized void mergeDatas(List<RtpQualityResultBean> rtpDataBeans) {
		// Sorts the caller's list in place by ascending remaining time; the first bean for each
		// detection point becomes the stored one, and later ones only add their RTP data.
		rtpDataBeans.sort(Comparator.comparing(RtpQualityResultBean::getRemainingTime));
		for(RtpQualityResultBean rtpDataBean:rtpDataBeans){
			if(map.containsKey(rtpDataBean.getDetectionPoint())){
				RtpQualityResultBean resultBean=map.get(rtpDataBean.getDetectionPoint());
				// Later data goes to the front of the stored list: with remaining times 10 then 20
				// on one point, the 20 bean's data ends up ahead of the 10 bean's.
				resultBean.getRtpData().addAll(0,rtpDataBean.getRtpData());
				continue;
				
			}
			// The bean itself is stored, not a copy, and its lost ratio is computed only here, on
			// first insertion.
			RtpQualityResultBean rtpdataBean=rtpDataBean;
			handleLostRatio(rtpdataBean);
			map.put(rtpdataBean.getDetectionPoint(), rtpdataBean);
		}
		
	}
	private void handleLostRatio(RtpQualityResultBean rtpdataBean) {
		double lostPeriods=rtpdataBean.getLostPeriods();
		// Lost ratio is lost periods over the sum of normal, null and lost periods, as a
		// percentage with two decimals: 5 lost, 90 normal and 5 null give 5/100*100, shown as
		// "5.00%".
		double totalPeriods=rtpdataBean.getNormalPeriods()+rtpdataBean.getNullPeriods()+rtpdataBean.getLostPeriods();
		
		String lostRatio;
		DecimalFormat dformat = new DecimalFormat("#0.00");
		// Non-positive counts skip the division, so an empty or all-zero result shows "0.00%".
		if(lostPeriods<=0||totalPeriods<=0){
			lostRatio=dformat.format(0);
		}else{
			double dLostRatio=lostPeriods/totalPeriods*100;
			lostRatio=dformat.format(dLostRatio);
		}
		lostRatio=lostRatio+"%";
		rtpdataBean.setLostRatio(lostRatio);
		
	}

	/**
	 * Holds the same lock as mergeDatas, so a merge cannot interleave with clearing and refilling
	 * both tables.
	 */
	public synchronized void reFreshAllTables(){
		Set<DetectionPoint> keySet = map.keySet();
		Set<Map.Entry<DetectionPoint, RtpQualityResultBean>> entrySet = map.entrySet();
		Iterator<Map.Entry<DetectionPoint, RtpQualityResultBean>> iterator = entrySet.iterator();
		mainTableData.clear();
		subTableData.clear();
		while (iterator.hasNext()) {
			Map.Entry<DetectionPoint, RtpQualityResultBean> next = iterator.next();
			RtpQualityResultBean value = next.getValue();
			// The order of these adds defines the main table's columns; getIceValue turns
			// placeholder integers into display text.
			Vector singleData = new Vector<>();
			singleData.add(getIceTypeValue(value.getDetectionPoint()));
			singleData.add(getIceValue(value.getSlotNo()));
			singleData.add(getIceValue(value.getPortNo()));
			singleData.add(getIceValue(value.getOnuNo()));
			singleData.add(getIceValue(value.getOnuPortNo()));
			singleData.add(value.getStartTime());
			singleData.add(getIceValue(value.getRemainingTime()));
			singleData.add(getIceValue(value.getNormalPeriods()));
			singleData.add(getIceValue(value.getNullPeriods()));
			singleData.add(getIceValue(value.getLostPeriods()));
			singleData.add(value.getLostRatio());
			singleData.add(getIceValue(value.getErrorRtpPacketNum()));
			singleData.add(getIceValue(value.getDuplicatePacketNum()));
			singleData.add(getIceValue(value.getMaximumJitter()));
			singleData.add(getIceValue(value.getMaximumTimeBetweenRTCP()));
			mainTableData.add(singleData);
		}	
		// Only the entry the HashMap iterator yields first feeds the sub table; with an empty map
		// the sub table stays empty.
		if(keySet.iterator().hasNext()){
			DetectionPoint next = keySet.iterator().next();
			subTableData.addAll(map.get(next).getRtpData());
		}
		fireRefresh(2);
	}
	
	private void clearCach() {
		map.clear();
		mainTableData.clear();
		subTableData.clear();
	}

	@Override
	public ErrorCode initTaskData() {
		ErrorCode errorCode = super.initTaskData();
		if(ErrorCodeUtil.isSuccess(errorCode)){
			// The timer starts only when the superclass reports success; a failed init leaves it
			// idle.
			timerTask.startTimerTask();
		}
		return errorCode;
	}
	
	@Override
	public ErrorCode stopTask(ConfigErrorMessage configErrorMessage) {
		ErrorCode errorCode = super.stopTask(configErrorMessage);
		if(ErrorCodeUtil.isSuccess(errorCode)){
			timerTask.stopTimerTask();
		}
		return errorCode;
	}
	

	@Override
	public ErrorCode startTask(ConfigErrorMessage configErrorMessage) {
		ErrorCode errorCode = super.startTask(configErrorMessage);
		if(ErrorCodeUtil.isSuccess(errorCode)){
			timerTask.startTimerTask();
		}
		return errorCode;
	}

	
	@Override
	public ErrorCode modifyTask(VedioTaskBean taskBean,
			ConfigErrorMessage configErrorMessage) {
		ErrorCode errorCode = super.modifyTask(taskBean, configErrorMessage);
		if(ErrorCodeUtil.isSuccess(errorCode)){
			// Stops the timer before clearing the cache, then fires a refresh so the tables show
			// the emptied state.
			timerTask.stopTimerTask();
			clearCach();
			fireRefresh(2);
		}
		return errorCode;
	}

	@Override
	public ErrorCode deleteTask(ConfigErrorMessage configErrorMessage) {
		ErrorCode errorCode = super.deleteTask(configErrorMessage);
		if(ErrorCodeUtil.isSuccess(errorCode)){
			timerTask.stopTimerTask();
			clearCach();
			fireRefresh(2);
		}
		return errorCode;
	}
	
	//将ice枚举接口类型转成pojo类
	public Object getIceTypeValue(DetectionPoint obj){
		PointType type = new PointType("-", obj);
		switch (obj) {
		case TRUNK_GROUP:
			type.setName(bundle.getString("trunkGroup"));
			break;
		case  UPLINK_PORT:
			type.setName(bundle.getString("uplinkPort"));
			break;	
		case  ONU_PON:
			type.setName(bundle.getString("onuPonPort"));
			break;
		case  ONU_LAN:
			type.setName(bundle.getString("onuLanPort"));
			break;
		case  OLT_PORT:
			type.setName(bundle.getString("oltPonPort"));
			break;
		case  INNER_PORT:
			type.setName(bundle.getString("innerPort"));
			break;
		case  FLOW:
			type.setName(bundle.getString("flowId"));
			break;
		case  GEMPORT:
			type.setName(bundle.getString("gemport"));
			break;
			default:
		}
		return type;
	}
	//将ice接口类型的值为含义为空的类型改好默认值
	public Object getIceValue(Object obj){
		if(obj instanceof Integer){
			Integer value = (Integer)obj;
			if(value<0){
				return "-";
			}else if(value==65535 || value==-1){
				return "";
			}
		}
		return obj;
	}
	@Override
	public ErrorCode sendToBackEnd(boolean start) {
		ErrorCode errocCode = super.sendToBackEnd(start);
		if(ErrorCodeUtil.isSuccess(errocCode)){
			// A refresh is fired only when the backend call succeeds.
			fireRefresh(2);
		}
		return errocCode;
	}
	
	//探测点类型描述
	class PointType{
			private String name;
			private DetectionPoint type;
			public PointType(String name,DetectionPoint type){
				this.name=name;
				this.type=type;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public DetectionPoint getType() {
				return type;
			}
			public void setType(DetectionPoint type) {
				this.type = type;
			}
			@Override
			public String toString() {
				return name;
			}
			
			
	}

	
	/**
	 * Returns the live map, not a copy, so callers share it with mergeDatas.
	 */
	public Map<DetectionPoint, RtpQualityResultBean> getMap() {
		return map;
	}
	
	public Vector getMainTableData() {
		return mainTableData;
	}

	public Vector getSubTableData() {
		return subTableData;
	}

	/**
	 * Must be called before any lifecycle method succeeds, because each of them then calls into
	 * the timer task.
	 */
	public void setTimerTask(IRtpTimerTask timerTask) {
		this.timerTask = timerTask;
	}
}
