/*
 * Builds, writes and reads back video-quality monitoring task settings for one network element. A
 * VedioTaskBean and its monitor points become a two-level page-data tree whose column layout comes
 * from the backend page element for getTaskConfigId(), and writeDeviceConfiguration sends it.
 * initTaskData reads the tree back into taskBean and gives each point a display name by querying
 * trunk groups, uplink ports, boards and ONTs. The cached taskBean is shared state: addTask and
 * initTaskData replace it, while startTask, stopTask and sendToBackEnd read its points, so one of
 * the first two must have filled it. Registered refreshers are told after a successful addTask and
 * after every initTaskData call.
 */
package com.welmerex.biz.anm.iptv.bean;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.vmos.VmosTaskDataProvider;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.IIptvHelper;
import com.welmerex.interfaces.anm.iptv.IptvQualityTaskBean;
import com.welmerex.interfaces.anm.iptv.MonitorType;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;

/**
 * Subclasses supply only the config and operation ids. The config id also picks the operation ids,
 * the task name and the monitor type, and config 6747 gets its own branch in each of these.
 */
public abstract class AbstractQualityDataProvider {

    /**
     * The network element's object id fills both the NE id and the object id of every business
     * bean, and keys the board, port, trunk-group and ONT queries.
     */
    private NEBean bean;
 
    /**
     * fireRefresh calls these in the order they were added; a refresher added twice is called
     * twice.
     */
    private final List<IPanelRefresher> refreshers = new ArrayList<>();
    public IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    protected final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);
    protected static Logger logger = Logger.getLogger(VmosTaskDataProvider.class);
    public IIptvHelper helper = Lookup.getDefault().lookup(IIptvHelper.class);
    /**
     * The board found by the last initBoardBean call, kept across points so that later points on
     * the same slot skip the query. It is null when no board matched or the query threw.
     */
    private BoardBean boardBean;

    /**
     * The task last written or read. It is null after a successful delete, or when a read returns
     * no table data or no first row.
     */
    private VedioTaskBean taskBean;
    //给后台的参数
    //data.table.0 主表的索引
    private static final int MAIN_TABLE_INDEX = 0;
    //data.table.1 子表的索引 
    private static final int SUB_TABLE_INDEX = 1;
    
    //主表的字段
    //data.table.0.field.0	任务索引
    private static final int INSTANCE_COL = 0;
    //data.table.0.field.1	视频vlan
    private static final int VIDEO_VLAN_COL = 1;
    //data.table.0.field.2	目的ip
    private static final int DST_IP_COL = 2;
    //data.table.0.field.3	源ip
    private static final int SRC_IP_COL = 3;
    //data.table.0.field.4	目的端口
    private static final int DST_PORT_COL = 4;
    //data.table.0.field.6	监测时间
    private static final int TIME_COL = 6;
    //data.table.0.field.7	监测间隔
    private static final int INTERVAL_COL = 7;

    //子表的字段
    //data.table.1..field.0		监测方式
    private static final int POINT_TYPE_COL = 0;
    //data.table.1..field.1		槽位号/链路口
    private static final int SLOT_COL = 1;
    //data.table.1..field.2		端口号
    private static final int SLOT_PORT_COL = 2;
    //data.table.1..field.3		onu号
    private static final int ONU_COL = 3;
    //data.table.1..field.4		onu端口号
    private static final int ONU_PORT_COL = 4;
    
    //主表的子表索引
    private static final int SUB_TABLE_COL = 10;

    public AbstractQualityDataProvider(NEBean bean) {
        this.bean = bean;
    }

    /**
     * Serves add, modify and delete alike; only the operation id and the page data differ. The
     * state changes only on success: a DELETE clears taskBean, any other type stores the given
     * bean. Refreshers then get type 1. On failure neither the state nor the refreshers are
     * touched, and the caller gets the error code and the filled configErrorMessage.
     */
    public ErrorCode addTask(VedioTaskBean taskBean, ConfigErrorMessage configErrorMessage, OperationType type) {
        PageDataBean pageData = convertBean2PageData(taskBean);
        BusinessBean createBusinessBean = createBusinessBean(this.getTaskConfigId());
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setWriteOperId(getOperationId(type));
        createBusinessBean.setCmdPrivOperId(cmdPrivOperId);
        ErrorCode errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), createBusinessBean, pageData, configErrorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            if(OperationType.DELETE.equals(type)){
                this.taskBean=null;
            }else{
                this.taskBean = taskBean;
            }
            
            this.fireRefresh(1);
        }
        return errorCode;
    }

    public ErrorCode deleteTask(ConfigErrorMessage configErrorMessage) {
        // A null bean makes convertBean2PageData send one main table with no rows.
        return this.addTask(null, configErrorMessage, OperationType.DELETE);
    }
    
    public ErrorCode modifyTask(VedioTaskBean taskBean, ConfigErrorMessage configErrorMessage){
    	// Sends the whole task as a batch modify, with one main row per monitor point.
    	return addTask(taskBean, configErrorMessage, OperationType.BATCHMODIFY);
    }

    public ErrorCode startTask(ConfigErrorMessage configErrorMessage) {
        // taskBean must be non-null here, because createOperationPageData iterates its points.
        // Each row carries the point's instance id and the value 1 in column 1.
        PageDataBean pageData = createOperationPageData(true, this.taskBean);
        BusinessBean createBusinessBean = createBusinessBean(this.getTaskOperationId());
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setWriteOperId(getOperationId(
                OperationType.START_TASK));
        createBusinessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), createBusinessBean, pageData, configErrorMessage);
    }

    public ErrorCode stopTask(ConfigErrorMessage configErrorMessage) {
        // Same as startTask, but column 1 holds 2 and the stop operation id is used.
        PageDataBean pageData = createOperationPageData(false, this.taskBean);
        BusinessBean createBusinessBean = createBusinessBean(this.getTaskOperationId());
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setWriteOperId(getOperationId(
                OperationType.STOP_TASK));
        createBusinessBean.setCmdPrivOperId(cmdPrivOperId);
        return businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), createBusinessBean, pageData, configErrorMessage);
    }

    public VedioTaskBean getTaskBean() {
        return taskBean;
    }

    /**
     * The NE's object id fills both the NE id and the object id, so every request targets the
     * element itself, not a sub-object.
     */
    public BusinessBean createBusinessBean(int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(this.getBean().getObjId());
        business.setObjectID(this.getBean().getObjId());
        business.setNeType(this.getBean().getNeType());
        business.setConfigID(configId);
        return business;
    }

    /**
     * Runs on the caller's thread. Refreshers are called one by one, so an exception from one
     * stops the rest.
     */
    public void fireRefresh(int type) {
        refreshers.forEach((refresher) -> {
            refresher.refreshPanel(type);
        });
    }

    public void addRefreshers(IPanelRefresher refresher) {
        this.refreshers.add(refresher);
    }

    public void clearRefreshers() {
        this.refreshers.clear();
    }

    public NEBean getBean() {
        return bean;
    }

    public void setBean(NEBean bean) {
        this.bean = bean;
    }

    /**
     * Gives each monitor point one main-table row, so a task with three points yields three rows,
     * and each row repeats the task-level vlan, addresses, port, time and interval. Every column
     * starts at the default value and style of its backend field. Only values that are positive or
     * non-null overwrite a default, so zero means keep the default. Main field 5, and any field
     * past the named indexes, always keeps its default.
     */
    public PageDataBean convertBean2PageData(VedioTaskBean bean) {
        if (bean == null) {
            bean = new VedioTaskBean();
            bean.setMonitoPoints(new ArrayList<>());
        }
        BusinessBean business = createBusinessBean(this.getTaskConfigId());
        PageElement pageElement = businessHelper.readPageElement(business);
        // The page element must define at least tables 0 and 1. Their field lists set how many
        // columns each row gets.
        List<FieldElement> mainElements = pageElement.getTableElement(MAIN_TABLE_INDEX).getFieldElements();
        List<FieldElement> subElements = pageElement.getTableElement(SUB_TABLE_INDEX).getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean mainTableData = new TableDataBean();
        pageDataBean.addTableData(mainTableData);
        for (MonitorPoint monitoPoint : bean.getMonitoPoints()) {
            NodeDataBean mainRowData=new NodeDataBean();
            mainTableData.getNodeData().addNode(mainRowData);
           // Every column is created first, so that getChildAt with the fixed indexes below finds
           // a node.
           for(int i=0;i<mainElements.size();i++){
               NodeDataBean colData=new NodeDataBean(mainElements.get(i).getDefaultValue(), mainElements.get(i).getDataStyle().ordinal());
               mainRowData.addNode(colData);
           }
           
            if(monitoPoint.getInstanceId()>0){
            	mainRowData.getChildAt(INSTANCE_COL).setValue(monitoPoint.getInstanceId());
            }
            if(bean.getVedioVlan()>0){
            	mainRowData.getChildAt(VIDEO_VLAN_COL).setValue(bean.getVedioVlan());
            }
            if(bean.getDstIP()!= null){
            	mainRowData.getChildAt(DST_IP_COL).setValue(bean.getDstIP());
            }
            if(bean.getSrcIP()!= null){
            	mainRowData.getChildAt(SRC_IP_COL).setValue(bean.getSrcIP());
            }
            if(bean.getDstPort()>0){
            	mainRowData.getChildAt(DST_PORT_COL).setValue(bean.getDstPort());
            }
            if(bean.getMonitoringTime()>0){
            	mainRowData.getChildAt(TIME_COL).setValue(bean.getMonitoringTime());
            }
            
            if(bean.getInterval()>0){
            	mainRowData.getChildAt(INTERVAL_COL).setValue(bean.getInterval());
            }
        
            
            //子表
            NodeDataBean itemsData=new NodeDataBean(1, PBDataStyle.INVALID.ordinal());
            mainRowData.addNode(itemsData);
            
            // The sub-table node follows the count node, so it sits at index mainElements.size() +
            // 1 in the row.
            NodeDataBean subTableData=new NodeDataBean();
            mainRowData.addNode(subTableData);
            
            // Each main row gets exactly one sub-row, which describes where that point is
            // measured.
            NodeDataBean subRowData=new NodeDataBean();
            subTableData.addNode(subRowData);
            for(int i=0;i<subElements.size();i++){
                NodeDataBean colData=new NodeDataBean(subElements.get(i).getDefaultValue(), subElements.get(i).getDataStyle().ordinal());
               subRowData.addNode(colData);
                }
           
            
            
            
          if(monitoPoint.getPointType() != null){
        	  // The point type goes in as its numeric value; initPointData turns it back with
        	  // DetectionPoint.getDetectionPoint.
        	  subRowData.getChildAt(POINT_TYPE_COL).setValue(monitoPoint.getPointType().getValue());
          }
        
          if(monitoPoint.getSlotNum() >0){
        	  subRowData.getChildAt(SLOT_COL).setValue(monitoPoint.getSlotNum());
          }
          if(monitoPoint.getSlotPortNum()>0){
        	  subRowData.getChildAt(SLOT_PORT_COL).setValue(monitoPoint.getSlotPortNum());
          }  
          if(monitoPoint.getOnuNum()>0){
        	  subRowData.getChildAt(ONU_COL).setValue(monitoPoint.getOnuNum());
          }
          
          if(monitoPoint.getOnuPortNum()>0){
        	  subRowData.getChildAt(ONU_PORT_COL).setValue(monitoPoint.getOnuPortNum());
          }
        }
        return pageDataBean;
    }

    /**
     * Task-level fields come from the first main row only, even when there are several rows; each
     * row then yields one MonitorPoint. Columns are parsed through toString and Integer.parseInt,
     * so each read column must hold a value whose text is a plain integer, or parsing throws. It
     * returns null when no tables came back or row 0 is missing.
     */
    private VedioTaskBean convertPageData2Bean(PageDataBean pageDataBean) {
        if (pageDataBean.getTableDatas().isEmpty()){
            return null;
        }        
        VedioTaskBean vtBean = new VedioTaskBean();
        
        NodeDataBean mainRowData= pageDataBean.getTableData(MAIN_TABLE_INDEX).getNodeData(0);
        if(mainRowData == null){
        	return null;
        }
        vtBean.setVedioVlan(Integer.parseInt(mainRowData.getChildAt(VIDEO_VLAN_COL).getValue().toString()));
        vtBean.setDstIP(mainRowData.getChildAt(DST_IP_COL).getValue().toString()); 
        vtBean.setSrcIP(mainRowData.getChildAt(SRC_IP_COL).getValue().toString());
        vtBean.setDstPort(Integer.parseInt(mainRowData.getChildAt(DST_PORT_COL).getValue().toString()));
        vtBean.setMonitoringTime(Integer.parseInt(mainRowData.getChildAt(TIME_COL).getValue().toString()));
        vtBean.setInterval(Integer.parseInt(mainRowData.getChildAt(INTERVAL_COL).getValue().toString()));
        
        
        List<MonitorPoint> monitorPoints=new ArrayList<MonitorPoint>();
        // Row count of table 0 equals the number of monitor points, in device order.
        for(int i=0;i<pageDataBean.getTableData(0).getRowCount();i++){
        	MonitorPoint monitorPoint=getMonitorPoint(pageDataBean, i);
        	monitorPoints.add(monitorPoint);
        }
        
        vtBean.setMonitoPoints(monitorPoints);
        
        
        return vtBean;
    }

	/**
	 * The instance id is read as a long and narrowed with intValue. The sub-table is taken from
	 * column 10 of the same main row, and the point keeps default values when that node is absent
	 * or empty.
	 */
	private MonitorPoint getMonitorPoint(PageDataBean pageDataBean, int index) {
		MonitorPoint monitorPoint = new MonitorPoint();
		monitorPoint.setInstanceId(pageDataBean.getTableLongValue(MAIN_TABLE_INDEX, index,INSTANCE_COL).intValue());
		NodeDataBean subTableBean = pageDataBean.getTableData(0).getNodeData(index).getChildAt(SUB_TABLE_COL);
		if(subTableBean != null){
			int childCount = subTableBean.getChildCount();
			if (childCount > 0) {
				// Every qualifying sub-row writes into the same point. With two such rows, the
				// second row's non-null values replace the first's.
				for (NodeDataBean node : subTableBean.getNodes()) {
					//字段数不足的子表行不解析
					if(node.getChildCount() > 5) {
						initPointData(node, monitorPoint);
					}
				}
			} 
		}
		return monitorPoint;
	}

	/**
	 * Sets only the fields whose value is non-null, so a missing column keeps the MonitorPoint
	 * default. It then builds the display name from the resulting type, slot and port numbers.
	 */
	private void initPointData(NodeDataBean node, MonitorPoint monitorPoint) {
		if(node.getChildAt(POINT_TYPE_COL).getValue() != null){
			monitorPoint.setPointType(DetectionPoint.getDetectionPoint(Integer.parseInt(node.getChildAt(POINT_TYPE_COL).getValue().toString())));
		}
		if(node.getChildAt(SLOT_COL).getValue() != null){
			monitorPoint.setSlotNum(Integer.parseInt(node.getChildAt(SLOT_COL).getValue().toString()));
		}
		if(node.getChildAt(SLOT_PORT_COL).getValue() != null){
			monitorPoint.setSlotPortNum(Integer.parseInt(node.getChildAt(SLOT_PORT_COL).getValue().toString()));
		}
		if(node.getChildAt(ONU_COL).getValue() != null){
			monitorPoint.setOnuNum(Integer.parseInt(node.getChildAt(ONU_COL).getValue().toString()));
		}
		if(node.getChildAt(ONU_PORT_COL).getValue() != null){
			monitorPoint.setOnuPortNum(Integer.parseInt(node.getChildAt(ONU_PORT_COL).getValue().toString()));
		}
		initPointObjectStr(monitorPoint);
	}

    /**
     * The column layout comes from the config page element, although startTask and stopTask send
     * the result under the operation config id. Each point gives one row holding every main
     * column. Column 0 is overwritten with the instance id and column 1 with 1 for start or 2 for
     * stop; the rest keep their defaults.
     */
    public PageDataBean createOperationPageData(boolean isStart, VedioTaskBean taskBean) {
        BusinessBean business = createBusinessBean(this.getTaskConfigId());
        PageElement pageElement = businessHelper.readPageElement(business);
        List<FieldElement> mainElements = pageElement.getTableElement(MAIN_TABLE_INDEX).getFieldElements();
        PageDataBean pageDataBean = new PageDataBean();
        TableDataBean mainTableData = new TableDataBean();
        pageDataBean.addTableData(mainTableData);
        for (MonitorPoint monitorPoint : taskBean.getMonitoPoints()) {
            NodeDataBean mainRowData=new NodeDataBean();
            mainTableData.getNodeData().addNode(mainRowData);
           for(int i=0;i<mainElements.size();i++){
               NodeDataBean colData=new NodeDataBean(mainElements.get(i).getDefaultValue(), mainElements.get(i).getDataStyle().ordinal());
               if(i==0){//只读任务索引
                   colData.setValue(monitorPoint.getInstanceId());
               }
               if(i==1){//op type
                   if(isStart){
                       colData.setValue(1);//start
                   }else{
                       colData.setValue(2);//stop
                   }
               }
               mainRowData.addNode(colData);
           }
           
        }
        
        return pageDataBean;
    }

    public ErrorCode sendToBackEnd(boolean start) {
       // Instead of the device write path, this goes through IIptvHelper, so nothing here changes
       // taskBean or notifies refreshers.
       List<IptvQualityTaskBean> generateTaskBeans = generateTaskBeans();
       ErrorCode newerrorCode = null;
       if(start){
       newerrorCode=helper.startIptvQualityTask(generateTaskBeans);
       }else{ 
      newerrorCode= helper.stopIptvQualityTask(generateTaskBeans); 
       }
        return newerrorCode;
    }

    /**
     * Builds one IptvQualityTaskBean per point whose instance id is positive; points without an
     * assigned instance are skipped. For example, points with instance ids 3 and 0 give a single
     * bean for instance 3. The timeout is set only for a positive monitoring time, while the
     * interval is copied as is.
     */
    private List<IptvQualityTaskBean> generateTaskBeans() {
        List<IptvQualityTaskBean> taskBeans=new ArrayList<>();
        for(MonitorPoint monitoPoint:taskBean.getMonitoPoints()){
          IptvQualityTaskBean iptvtaskBean=new  IptvQualityTaskBean();
          int instance = monitoPoint.getInstanceId();
          if(instance >0){
          int monitoringTime = taskBean.getMonitoringTime();
          if(monitoringTime > 0){
          iptvtaskBean.setTimeout(monitoringTime);
          }
        iptvtaskBean.setNeId(this.getBean().getObjId());
        iptvtaskBean.setInstanceId(instance);
        iptvtaskBean.setInterval(taskBean.getInterval());
        iptvtaskBean.setMonitorType(getMonitorType(getTaskConfigId()));
        taskBeans.add(iptvtaskBean);
          }
        } 
      
       return taskBeans;
    }

    public abstract int getTaskConfigId();

    public abstract int getTaskOperationId();
    
    /**
     * 初始化任务数据
     * @return 
     */
    public ErrorCode initTaskData(){
        // Reads the task config with the READ_DEVICE operation id for this config. pageData starts
        // empty and readDeviceConfiguration fills it in place.
        BusinessBean createBusinessBean = createBusinessBean(getTaskConfigId());
        CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
        cmdPrivOperId.setReadOperId(
                getOperationId(OperationType.READ_DEVICE));
        createBusinessBean.setCmdPrivOperId(cmdPrivOperId);
        PageDataBean pageData = new PageDataBean();
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), createBusinessBean, pageData, true, errorMessage);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            // A successful read with no table data stores null, so taskBean becomes empty.
            taskBean=convertPageData2Bean(pageData);
        }
        // Refreshers are notified even when the read failed, so panels redraw from the previous
        // taskBean.
        this.fireRefresh(1);
        return errorCode;
    }
    
    /**
     * 返回此类中的monitorType
     *
     * @param taskConfigId
     * @return
     */
    private MonitorType getMonitorType(int taskConfigId) {
        // Config 6747 maps to VMOS and 6749 to RTP. Any other id, including the operation ids of
        // subclasses, gives MonitorType.NULL.
        if (taskConfigId == 6747) {
            return MonitorType.VMOS;
        } else if (taskConfigId == 6749) {
            return MonitorType.RTP;
        }

        return MonitorType.NULL;

    }

    public String getTaskName(int configId) {
        // Two ids map to each bundle key; any other id gets an empty name, not a missing-resource
        // error.
        switch (configId) {
            case 6746:
            case 6747:
                return bundle.getString("vmosTask");
            case 6748:
            case 6749:
                return bundle.getString("rtpTask");

            default:
                return "";
        }

    }

    /**
     * Each operation type has a pair of ids: the first when getTaskConfigId() is 6747, the second
     * for any other config. The default branch covers STOP_TASK and every type not listed, so an
     * unlisted type gets the stop id.
     */
    private int getOperationId(OperationType type) {
        switch (type) {
            case DELETE:
            case DELETE_DEVICE:
                if (getTaskConfigId() == 6747) {
                    return 800411;
                } else {
                    return 800417;
                }
            case BATCHMODIFY:
                if (getTaskConfigId() == 6747) {
                    return 800410;
                } else {
                    return 800416;
                }
            case ADD:
                if (getTaskConfigId() == 6747) {
                    return 800400;
                } else {
                    return 800415;
                }
            case READ_DEVICE:
                if (getTaskConfigId() == 6747) {
                    return 800414;
                } else {
                    return 800420;
                }
            case START_TASK:
                if (getTaskConfigId() == 6747) {
                    return 800412;
                } else {
                    return 800418;
                }
            default:
                if (getTaskConfigId() == 6747) {
                    return 800413;
                } else {
                    return 800419;
                }
        }
    }
    
    /**
     * 根据监测点类型为对象名称字段赋值。
     * 1、对于线路端口方式，只需要设置槽位号、链路端口
     * 2、对于PONLAN口方式，需要设置槽位号、PON口号、PON下ONU、PON下ONU的端口号
     * @param monitorPoint 
     */
    private void initPointObjectStr(MonitorPoint monitorPoint) {
        // Only the five ONU-side types resolve an ONT, and they start from the board-and-port
        // name. Types not listed leave objectName unchanged.
        switch (monitorPoint.getPointType()) {
            case TRUNK_GROUP:
                setTrunkGroup(monitorPoint);
                break;
            case UPLINK_PORT:
                setUpLinkPort(monitorPoint);
                break;             
            case OLT_PORT:
                setBaordPortName(monitorPoint);
                break;
            case ONU_PON:
            case ONU_LAN:
            case INNER_PORT:
            case FLOW:
            case GEMPORT:
                setOnuName(monitorPoint);
                break;
            default:
                return;
        
        
        }
    }

    /**
     * 设置链路组名称
     * @param monitorPoint 
     */
    private void setTrunkGroup(MonitorPoint monitorPoint){
        // Queries table 1277 of this NE and compares column 0 of each row, read as a Long, with
        // the point's slot number, since for this type the slot field holds the group identifier.
        // A match gives the bundle text for trunkGroup followed by the number: slot 3 matching a
        // row with 3 appends "3". A slot of 0 with no match leaves the name null, not unknown.
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = BizTableUtil.queryData(true, BizTableUtil.createBusinessBean(1277, bean.getObjId().intValue(), bean.getObjId().intValue()), newConfiguration);
        if (ErrorCodeUtil.isSuccess(errorCode)) {            
            TableDataBean tableData = newConfiguration.getPageData().getTableData(0);
            if(tableData != null){
                int rowCount = tableData.getRowCount();
                for(int i = 0;i<rowCount;i++){
                    //0：链路组标识
                    Long value = (Long) tableData.getNodeData(i, 0).getValue();
                    if(monitorPoint.getSlotNum() == value.intValue()){
                        String name = this.bundle.getString("trunkGroup")+value;
                        monitorPoint.setObjectName(name);
                        break;
                    }
                }
            } 
        }
        //为null时，把对象名称设置为unknown
        if(monitorPoint.getSlotNum() >0 && monitorPoint.getObjectName()==null){
            monitorPoint.setObjectName(this.bundle.getString("unKnowObject"));
        }
    }
    
    
    /**
     * 设置链路口名称
     * @param monitorPoint 
     */
    private void setUpLinkPort(MonitorPoint monitorPoint){
        // The name is the board number, a colon and the port name, such as "2:" plus the port's
        // name. It is set only when both board and port number match. Query exceptions are printed
        // and fall through to the unknown-name check.
        try {
            Map<Integer, PortBean> portMap = AnmObjectAccess.getUpLinkPortBeans(bean.getObjId().intValue());
            for (Map.Entry<Integer, PortBean> entry : portMap.entrySet()) {
                PortBean val = entry.getValue();
                if(val.getBoardNo()== monitorPoint.getSlotNum()){
                	if(val.getPortNo() == monitorPoint.getSlotPortNum()){
                        String name=val.getBoardNo()+":"+val.getPortName();
                        monitorPoint.setObjectName(name);
                        break;
                    }
                }
            }
        } catch (IceException | BeanAdaptException | QueryException | NullValueException ex) {
            Exceptions.printStackTrace(ex);
        }
        
         //为null时，把对象名称设置为unknown
        if(monitorPoint.getSlotNum() >0 && monitorPoint.getObjectName()==null){
            monitorPoint.setObjectName(this.bundle.getString("unKnowObject"));
        }
    }
    
    /**
     * 设置板卡的名称
     * @param monitorPoint 
     */
    private void setBaordPortName(MonitorPoint monitorPoint){
        // The name has the form board name, "[slot]", then "-" and the port name. Ports come from
        // the board view of the board's type. When no port matches, the name stays without the
        // port part. The name is unknown only when no board was found.
        initBoardBean(monitorPoint);
        StringBuilder builder = new StringBuilder();
        if(boardBean != null){
            builder.append(boardBean.getName()).append("[").append(boardBean.getSlotNo()).append("]");
            BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(boardBean.getBoardType());
            List<PortBean> portBeans = boardViewBean.getPortBeans();
            for(PortBean portBean : portBeans){
                if(portBean.getBoardNo() == monitorPoint.getSlotPortNum()){
                    //端口以boardNo字段与端口号匹配
                    builder.append("-").append(portBean.getPortName());
                    break;
                }
            }            
        }
        //未找到板卡时，对象名称设为未知
        if(builder.length()==0){
            monitorPoint.setObjectName(this.bundle.getString("unKnowObject"));
        }else{
            monitorPoint.setObjectName(builder.toString());
        }
        
    }
    
    /**
     * Queries when boardBean is null or holds a board on another slot. A found board is reused
     * only for later points on the same slot.
     */
    private void initBoardBean(MonitorPoint monitorPoint){
        // The loop variable shadows the bean field; the query itself uses the field's object id.
        // On an exception boardBean stays null, because it was cleared before the query.
        try {
            if(boardBean==null || boardBean.getSlotNo() != monitorPoint.getSlotNum()){
                boardBean = null;
                List<BoardBean> boardBeans = CmService.queryBoardsByNeId(this.bean.getObjId());
                for(BoardBean bean : boardBeans){
                    if(monitorPoint.getSlotNum() == bean.getSlotNo()){
                        boardBean = bean;
                        break;
                    }
                }                
            }
        } catch (IceException | BeanAdaptException | QueryException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * 初始化onu
     * @param monitorPoint 
     */
    private void setOnuName(MonitorPoint monitorPoint){
       // Depends on setBaordPortName having set both boardBean and the board-port prefix. The ONT
       // match needs both PON id equal to the slot port number and grant number equal to the ONU
       // number. The ONT name is cut after its first "-", and a name without "-" is kept whole
       // because indexOf returns -1. When no ONT matches, the whole name becomes unknown, not just
       // its suffix.
       setBaordPortName(monitorPoint);
       if(boardBean != null){
        try {
            OntBean[] ontBeans = AnmObjectAccess.getONTByBoard(boardBean.getObjId());
            String name = null;
            for(OntBean ontBean : ontBeans){
                if(ontBean.getPonId() == monitorPoint.getSlotPortNum() && ontBean.getGrantNo() == monitorPoint.getOnuNum()){
                    name = ontBean.getName().substring(ontBean.getName().indexOf("-")+1);
                    monitorPoint.setObjectName(monitorPoint.getObjectName()+"-"+name);
                    setOnuPortName(monitorPoint,ontBean);
                    break;
                }
            }
            if(name == null){
                monitorPoint.setObjectName(this.bundle.getString("unKnowObject"));
            }
         } catch (IceException | QueryException ex) {
            Exceptions.printStackTrace(ex);
        }  
       }
       
    }

    /**
     * ONU_PON and ONU_LAN look up the port in the ONT type's board view by boardNo, the same way
     * as for board ports. If none matches, the whole name is replaced by unknown. The other three
     * types append their number in brackets: ONU port 4 on a FLOW point appends "-FLOW[4]". Any
     * other type leaves the name unchanged.
     */
    private void setOnuPortName(MonitorPoint monitorPoint, OntBean ontBean) {
        switch (monitorPoint.getPointType()) {
            case ONU_PON:
            case ONU_LAN:
                String onuPortName = null;
                BoardViewBean boardViewBean = AnmObjectAccess.getBoardViewBean(ontBean.getType());    
                for (PortBean portBean : boardViewBean.getPortBeans()) {
                    if (portBean.getBoardNo() == monitorPoint.getOnuPortNum()) {
                        onuPortName = portBean.getPortName();
                        break;
                    }
                }
                if (onuPortName == null) {
                    monitorPoint.setObjectName(this.bundle.getString("unKnowObject"));
                }else{
                    monitorPoint.setObjectName(monitorPoint.getObjectName() + "-" + onuPortName);
                }
                break;
            case INNER_PORT:
                 monitorPoint.setObjectName(monitorPoint.getObjectName() + "-" + "INNER_PORT[" + monitorPoint.getOnuPortNum() + "]");
                break;
            case FLOW:
                 monitorPoint.setObjectName(monitorPoint.getObjectName() + "-" + "FLOW[" + monitorPoint.getOnuPortNum() + "]");
                break;
            case GEMPORT:
                 monitorPoint.setObjectName(monitorPoint.getObjectName() + "-" + "GEMPORT[" + monitorPoint.getOnuPortNum() + "]");
                break;
        }
    }

    
        
}
