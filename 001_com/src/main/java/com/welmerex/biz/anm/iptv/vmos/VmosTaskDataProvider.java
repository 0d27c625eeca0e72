/*
 * Loads VMOS quality results for the monitor points of one task and turns them into the data
 * VmosResulPanel shows. initVmosQualityResult clears three shared caches and queries each monitor
 * point through helper. For each successful list, anasyleData computes averages and extremes per
 * result, builds one VMOS row per result and one fault summary per list, all judged against
 * SetThresholdDialog.thresholdBean. refreshThreshold reruns the same analysis on the cached
 * results after the threshold changes. Both methods end with fireRefresh(2), and the getters hand
 * out the live caches, so callers see them change on the next load.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.bean.AbstractQualityDataProvider;
import com.welmerex.biz.anm.iptv.bean.FaultDataBean;
import com.welmerex.biz.anm.iptv.bean.MonitorPoint;
import com.welmerex.biz.anm.iptv.bean.ThresholdInfoBean;
import com.welmerex.biz.anm.iptv.bean.VmosDataBean;
import com.welmerex.component.util.DateTimeUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.VmosQualityDetailBean;
import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * VMOS任务数据提供者
 * 
 */
public class VmosTaskDataProvider extends AbstractQualityDataProvider {
    /**
     * 任务配置命令字 6747
     */
    private static final int VMOS_TASK_CONFIG_ID = 0x1A5B;
    /**
     * 任务操作命令字 6746
     */
    private static final int VMOS_OPERATION_CONFIG = 0x1A5A;

    /**
     * VMOS故障类型
     */
    private static final int VOMS_FAULT_TYPE = 0;
    /**
     * DF故障类型
     */
    private static final int DF_FAULT_TYPE = 1;
    /**
     * MLR故障类型
     */
    private static final int MLR_FAULT_TYPE = 2;
    /**
     * PLR故障类型
     */
    private static final int PLR_FAULT_TYPE = 3;

    /**
     * 质量结果缓存信息
     */
    private final Map<DetectionPoint, List<VmosQualityResultBean>> qualityResultCache = new HashMap<>();
    /**
     * 故障情况列表
     */
    private final List<FaultDataBean> faultDataBeans = new ArrayList<>();
    /**
     * vmos质量信息
     */
    private final Map<DetectionPoint, List<VmosDataBean>> vmosDataMap = new HashMap<>();

    /**
     * 构造器
     * 
     * @param bean
     */
    public VmosTaskDataProvider(NEBean bean) {
        // The NEBean goes to the base class, and getBean().getObjId() from it identifies the
        // element in each query below.
        super(bean);
    }

    /**
     * 分析数据
     * 
     * @param datas
     */
    private void anasyleData(List<VmosQualityResultBean> datas) {
        // A point with no results yet has no point to key its rows and fault row by.
        if (datas.isEmpty()) {
            return;
        }
        // Each result is averaged, cached under its own detection point and turned into one table
        // row. The rows and the single fault summary are keyed by the first result's point.
        // vmosDataMap.put replaces any rows an earlier list stored for the same point, while
        // faultDataBeans gains one entry for every non-empty list.
        List<VmosDataBean> vmosDatas = new ArrayList<>();
        DetectionPoint type = null;

        for (VmosQualityResultBean bean : datas) {
            anasyleQuality(bean);
            if (!qualityResultCache.containsKey(bean.getDetectionPoint())) {
                qualityResultCache.put(bean.getDetectionPoint(), new ArrayList<>());
            }

            if (type == null) {
                type = bean.getDetectionPoint();
            }

            qualityResultCache.get(bean.getDetectionPoint()).add(bean);

            VmosDataBean vmosBean = new VmosDataBean();
            vmosDatas.add(vmosBean);

            // 将VMOS测点信息分别放到VmosDataBean中
            anasyleVmosValue(vmosBean, bean);
        }
        vmosDataMap.put(type, vmosDatas);
        // 分析故障情况
        FaultDataBean faultBean = anasyleFaultResult(type, datas);
        faultDataBeans.add(faultBean);
    }

    /**
     * 根据每15秒的明细数据计算一条结果的质量均值和极值
     * 
     * @param bean
     */
    private void anasyleQuality(VmosQualityResultBean bean) {
        // Overwrites the bean's averages and extremes from its detail list on every call, so
        // refreshThreshold can run it again on cached beans without stacking results. For example,
        // VMOS details 3.8, 4.2 and 4.0 with a threshold of 3.9 give an average of 4.0 and a
        // normal ratio of 2/3*100, about 66.67.
        ThresholdInfoBean t = SetThresholdDialog.thresholdBean;

        // 将15秒数据质量求和，然后求出质量均值
        int size = bean.getDetailList().size();
        double vmosTotal = 0.0;
        double dfTotal = 0;
        int mlrTotal = 0;
        int plrTotal = 0;
        int normalVmosNum = 0;// VMOS质量正常的数量

        // 最大的df值
        double dfMax = 0;
        int mlrMax = 0;
        int plrMax = 0;
        // 最小的df值
        double dfMin = 0;
        int mlrMin = 0;
        int plrMin = 0;
        boolean firstDetail = true;

        for (VmosQualityDetailBean vmosQualityDetailBean : bean.getDetailList()) {
            vmosTotal += vmosQualityDetailBean.getVmos();
            if (vmosQualityDetailBean.getVmos() >= t.getVmos()) {
                normalVmosNum++;
            }
            dfTotal += vmosQualityDetailBean.getDf();
            mlrTotal += vmosQualityDetailBean.getMlr();
            plrTotal += vmosQualityDetailBean.getPlr();

            if (vmosQualityDetailBean.getDf() > dfMax) {
                dfMax = vmosQualityDetailBean.getDf();
            }
            if (firstDetail || dfMin > vmosQualityDetailBean.getDf()) {
                dfMin = vmosQualityDetailBean.getDf();
            }
            if (vmosQualityDetailBean.getMlr() > mlrMax) {
                mlrMax = vmosQualityDetailBean.getMlr();
            }
            if (firstDetail || mlrMin > vmosQualityDetailBean.getMlr()) {
                mlrMin = vmosQualityDetailBean.getMlr();
            }
            if (vmosQualityDetailBean.getPlr() > plrMax) {
                plrMax = vmosQualityDetailBean.getPlr();
            }
            if (firstDetail || plrMin > vmosQualityDetailBean.getPlr()) {
                plrMin = vmosQualityDetailBean.getPlr();
            }
            firstDetail = false;
        }

        // 设置VmosQualityResultBean中的值
        bean.setVmos(vmosTotal / size);
        bean.setDf(dfTotal / size);
        // The cast applies before the division, so integer totals divide as doubles: an MLR total
        // of 5 over 2 details gives 2.5, not 2.
        bean.setMlr((double) mlrTotal / size);
        bean.setPlr((double) plrTotal / size);
        bean.setVmosNormalRatio((double) normalVmosNum / size * 100);
        bean.setMaxDf(dfMax);
        bean.setMaxMlr(mlrMax);
        bean.setMaxPlr(plrMax);
        bean.setMinDf(dfMin);
        bean.setMinMlr(mlrMin);
        bean.setMinPlr(plrMin);
    }

    /**
     * 将VMOS测点信息分别放到VmosDataBean中
     * 
     * @param vmosData vmos数据bean
     * @param bean 质量结果
     */
    private void anasyleVmosValue(VmosDataBean vmosData, VmosQualityResultBean bean) {
        // The time reads "start", or "start-end" when an end time exists.
        // VmosResulPanel.showVmosDetail relies on the start time opening this string.
        StringBuilder sb = new StringBuilder(40);
        sb.append(bean.getStartTime());
        if (bean.getEndTime() != null) {
            sb.append("-").append(bean.getEndTime());
        }
        vmosData.setTime(sb.toString());

        DetectionPoint detectionPoint = bean.getDetectionPoint();

        // Formats with two decimals and at least one integer digit, so 3.456 becomes "3.46". Only
        // one of the three value columns is set, chosen by the point type, and unmatched types set
        // none.
        DecimalFormat dformat = new DecimalFormat("##0.00");
        String value = dformat.format(bean.getVmos());// 四舍五入

        switch (detectionPoint) {
            case TRUNK_GROUP:
            case UPLINK_PORT:
                vmosData.setUpLinkValue(value);
                break;
            case OLT_PORT:
                vmosData.setPonValue(value);
                break;
            case ONU_LAN:
            case ONU_PON:
                vmosData.setOnuValue(value);
                break;
            default:
                break;
        }
    }

    /**
     * 分析所有数据,判断故障情况
     * 
     * @param dp 测点信息
     * @param vmosQualityResultBeans 该测试点的质量结果
     */
    private FaultDataBean anasyleFaultResult(DetectionPoint dp, List<VmosQualityResultBean> vmosQualityResultBeans) {
        // sumNumber is never 0 here, because anasyleData returns early on an empty list.
        int faultNumber = 0;// VMOS故障次数
        int sumNumber = vmosQualityResultBeans.size();
        String latestTime = null;// 最近一次故障时间
        int dfFaultNumber = 0;// 延时性故障个数
        int mlrFaultNumber = 0;// 丢包故障次数
        int plrFaultNumber = 0;// 丢弃包故障次数
        // causes copies the three zero counters. The loop counts in the array, and the values are
        // copied back after it.
        int[] causes = {dfFaultNumber, mlrFaultNumber, plrFaultNumber};
        boolean result = true;
        Set<Integer> faultTypes = new HashSet<>();

        // 判断异常结果
        ThresholdInfoBean t = SetThresholdDialog.thresholdBean;
        // A result is faulty when its VMOS average is below the threshold or its DF, MLR or PLR
        // average is above the matching threshold. faultTypes records which kinds occurred, and
        // latestTime keeps the latest start time among faulty results. result stays true only when
        // no result is faulty.
        for (VmosQualityResultBean resultBean : vmosQualityResultBeans) {
            boolean hasFault = false;
            if (resultBean.getVmos() < t.getVmos()) {
                faultTypes.add(VOMS_FAULT_TYPE);
                faultNumber++;
                hasFault = true;
            }
            if (resultBean.getDf() > t.getDf()) {
                faultTypes.add(DF_FAULT_TYPE);
                causes[0]++;
                hasFault = true;
            }
            if (resultBean.getMlr() > t.getMlr()) {
                faultTypes.add(MLR_FAULT_TYPE);
                causes[1]++;
                hasFault = true;
            }
            if (resultBean.getPlr() > t.getPlr()) {
                faultTypes.add(PLR_FAULT_TYPE);
                causes[2]++;
                hasFault = true;
            }
            if (hasFault) {
                result = false;
                latestTime = getLeastTime(latestTime, resultBean.getStartTime());
            }
        }

        // 计算数据
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);
        // Only VMOS faults count toward the ratio, so 1 of 3 results gives 33.33%. The number is
        // formatted for the default locale with at most two decimals.
        String ratio = format.format(((float) faultNumber / (float) sumNumber) * 100) + "%";
        String conclusion = getFaultCause(faultTypes);
        dfFaultNumber = causes[0];
        mlrFaultNumber = causes[1];
        plrFaultNumber = causes[2];
        String cause = "";
        // cause names network delay when any DF fault occurred and packet loss when any MLR or PLR
        // fault did. When both apply, they are joined by "、".
        if (dfFaultNumber > 0) {
            cause += bundle.getString("fault.netDelay");// 网络时延
        }
        if ((mlrFaultNumber > 0) || (plrFaultNumber > 0)) {
            if (cause.length() > 0) {
                cause += "、";
            }
            cause += bundle.getString("fault.packageLose");// 丢包
        }

        FaultDataBean faultBean = new FaultDataBean();
        faultBean.setDetectionPoint(dp);
        faultBean.setTypeName(getTypeName(dp));
        faultBean.setFaultRatio(ratio);
        faultBean.setFirstFaultTime(latestTime);
        faultBean.setCause(cause);
        faultBean.setResult(result);
        faultBean.setConclusion(conclusion);
        return faultBean;
    }

    /**
     * 获取故障原因
     * 
     * @param faultTypes
     * @return
     */
    private String getFaultCause(Set<Integer> faultTypes) {
        // Names appear in the fixed order VMOS, DF, MLR, PLR, separated by "、" and followed by the
        // "fault" text; for example, {DF, PLR} gives "DF、PLR" followed by that text. An empty set
        // gives the "normal" entry instead.
        StringBuilder sb = new StringBuilder(30);

        if (faultTypes.isEmpty()) {
            sb.append(bundle.getObject("normal"));// 正常
        } else {
            if (faultTypes.contains(VOMS_FAULT_TYPE)) {
                sb.append("VMOS");
            }
            if (faultTypes.contains(DF_FAULT_TYPE)) {
                addDot(sb);
                sb.append("DF");
            }
            if (faultTypes.contains(MLR_FAULT_TYPE)) {
                addDot(sb);
                sb.append("MLR");
            }
            if (faultTypes.contains(PLR_FAULT_TYPE)) {
                addDot(sb);
                sb.append("PLR");
            }
            sb.append(bundle.getString("fault"));// 故障
        }

        return sb.toString();
    }

    /**
     * 如果StringBuilder不为空,则添加分隔符
     * 
     * @param sb
     */
    private void addDot(StringBuilder sb) {
        // The separator is added only after an earlier name, so the first name has none.
        if (sb.length() > 0) {
            sb.append("、");
        }
    }

    /**
     * 获取两个故障时间中较晚的一个
     * 
     * @param firstTime
     * @param nextTime
     * @return
     */
    private String getLeastTime(String firstTime, String nextTime) {
        // Returns the later of the two times. A null first time returns the second unchanged, and
        // equal times keep the first.
        if (firstTime == null) {
            return nextTime;
        }

        Date first = DateTimeUtil.getDateFromDateTimeStr(firstTime);
        Date next = DateTimeUtil.getDateFromDateTimeStr(nextTime);
        if (next.after(first)) {
            return nextTime;
        }

        return firstTime;
    }

    /**
     * @param detectionPoint
     * @return
     */
    private String getTypeName(DetectionPoint detectionPoint) {
        // Uses the same grouping as VmosResulPanel's select-cell labels: trunk group and uplink
        // port share one label, and ONU LAN and ONU PON share another. Any other point gets "".
        switch (detectionPoint) {
            case TRUNK_GROUP:
            case UPLINK_PORT:
                return bundle.getString("detectionPoint1"); // 上联口
            case OLT_PORT:
                return bundle.getString("detectionPoint2");// PON口
            case ONU_LAN:
            case ONU_PON:
                return bundle.getString("detectionPoint3");// 分光器、光网终端
            default:
                return "";
        }
    }

    /**
     * 获取vmos质量数据
     */
    public void initVmosQualityResult() {
        // Without a task bean it returns before clearing anything, so earlier data stays and no
        // refresh fires. When started from VmosResulPanel.refresh, this runs on the SwingWorker's
        // background thread.
        if (getTaskBean() == null) {
            return;
        }
        // The caches are emptied first so that points missing from this load leave no old rows
        // behind.
        qualityResultCache.clear();
        vmosDataMap.clear();
        faultDataBeans.clear();

        for (MonitorPoint point : getTaskBean().getMonitoPoints()) {
            List<VmosQualityResultBean> list = new ArrayList<>();
            // helper fills list with the point's results. A failed call is logged and that point
            // is skipped, so it gets neither rows nor a fault row.
            ErrorCode errorCode = helper.getVmosQualityResult(getBean().getObjId(),
                    point.getInstanceId(), list);
            if (ErrorCodeUtil.isSuccess(errorCode)) {
                anasyleData(list);
            } else {
                logger.error("InstanceId:" + point.getInstanceId()
                        + " getVmosQualityResult() failed ");
            }
        }
        // Type 2 is one of the types VmosResulPanel.refreshPanel rebuilds its views for.
        fireRefresh(2);
    }

    /**
     * 获取检测点质量状态
     * 
     * @return
     */
    public List<FaultDataBean> getFaultDataBeans() {
        // Returns the internal list itself, so its contents change when a later load clears and
        // refills it.
        return faultDataBeans;
    }

    /**
     * 获取vmos表格数据
     * 
     * @param detectionPoint
     * @return
     */
    public List<VmosDataBean> getVmosDataBeans(DetectionPoint detectionPoint) {
        // A null point yields a new empty list. A point with no stored rows yields null from
        // HashMap.get, which VmosResulPanel.setVmosData treats as empty.
        if (detectionPoint == null) {
            return new ArrayList<>();
        }
        return vmosDataMap.get(detectionPoint);
    }

    /**
     * 获取VmosQualityResultBean
     * 
     * @param detectionPoint
     * @return
     */
    public List<VmosQualityResultBean> getVmosQualityResultBeans(DetectionPoint detectionPoint) {
        // Handles null the same way as getVmosDataBeans. The lists hold the same beans that
        // anasyleQuality updated in place.
        if (detectionPoint == null) {
            return new ArrayList<>();
        }
        return qualityResultCache.get(detectionPoint);
    }
    
    /**
     * 重新生成界面数据
     */
    public void refreshThreshold(){     
        // Without a task bean it changes nothing and fires no refresh.
        if (getTaskBean() == null){
            return;
        }
        vmosDataMap.clear();
        faultDataBeans.clear();
        
        //用来存放原始的数据
        Map<DetectionPoint,List<VmosQualityResultBean>> tempData = new HashMap<DetectionPoint, List<VmosQualityResultBean>>();
        tempData.putAll(qualityResultCache);
        qualityResultCache.clear();
        tempData.entrySet().forEach(entry -> anasyleData(entry.getValue()));
        fireRefresh(2);
    }

    /**
     * Supplies the base class with this task type's configuration and operation command words.
     */
    @Override
    public int getTaskConfigId() {
        return VMOS_TASK_CONFIG_ID;
    }

    @Override
    public int getTaskOperationId() {
        return VMOS_OPERATION_CONFIG;
    }
    
    /**
     * 获取测点集合
     * @return
     */
    public Set<DetectionPoint> getDetectionPoints(){
        // Returns the HashMap's live key-set view, so it reflects the next clear or reload, and
        // removing a key from it removes that cache entry.
        return qualityResultCache.keySet();
    }
    
    /**
     * Returns a bundle key, not display text. Unlike getTypeName, it also maps INNER_PORT, FLOW
     * and GEMPORT to detectionPoint3. A null point makes the switch throw NullPointerException.
     */
    public String getMonitorPointString(DetectionPoint detectionPoint){
        switch (detectionPoint) {
            case TRUNK_GROUP:
            case UPLINK_PORT: return "detectionPoint1";
            case OLT_PORT: return "detectionPoint2";
            case ONU_LAN:
            case ONU_PON:
            case INNER_PORT:
            case FLOW:
            case GEMPORT:
                return "detectionPoint3";
            default: return "";
        }
    }
}
