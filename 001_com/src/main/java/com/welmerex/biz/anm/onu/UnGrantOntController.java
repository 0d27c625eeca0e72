/*
 * Controller for the un-granted ONU query page. readPageElement builds a one-table page layout
 * whose thirteen columns come from getFieldElements, filtered to PON board types. refresh is
 * reached through both initDeviceConfiguration and readDeviceConfiguration. It asks IOntBizHelper
 * for un-granted ONUs on the business bean's ONU list and element, then rebuilds table 0's rows.
 * Each OnuAuthorizeDetailBean is mapped to cells by column index through getObjectByBean, so the
 * list order in getFieldElements and the switch cases there must stay aligned.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.biz.DefaultBizController;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.LeafNodeType;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.TableStyle;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 未授权ONU查询控制器
 */
public class UnGrantOntController extends DefaultBizController {

	/**
	 * Column labels are read from the bundle registered for OntManualSynComponent, so keys such as
	 * slotNo and ponNo must exist there.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(OntManualSynComponent.class);
	
	private Logger logger = Logger.getLogger(UnGrantOntController.class);

	/**
	 * Looked up once per controller from the global Lookup. It supplies board types, the PON board
	 * test and ONT type names.
	 */
	private ICmStaticDataProvider cmStaticDataProvider = Lookup
	.getDefault().lookup(ICmStaticDataProvider.class);
	
	public UnGrantOntController(BusinessBean businessBean) {
		super(businessBean);
		
	}
	
	@Override
	public PageElement readPageElement(ClientInfoBean clientInfoBean,BusinessBean bean){
		
		// A new layout is built on every call: one default-style table with the fixed columns, an
		// empty operations list and PON as the leaf node type.
		PageElement pageElement = new PageElement();
		
		//主表格
		TableElement newMainTableElement = new TableElement();
		pageElement.setTableElements(new ArrayList<TableElement>());
		pageElement.getTableElements().add(newMainTableElement);
		newMainTableElement.setFieldElements(new ArrayList<FieldElement>());
		newMainTableElement.setStyle(TableStyle.DEFAULT);
		
		List<FieldElement> fieldElements = getFieldElements();
		newMainTableElement.setInitRowsType(InitRowsType.INVALID);
		pageElement.getTableElements().get(0).getFieldElements().addAll(fieldElements);
		pageElement.setOperations(new ArrayList<>()) ;
		
		// Restricts the page to the board type ids returned by getPonBoardType.
		pageElement.setFilterObjTypes(this.getPonBoardType());
		pageElement.setLeafNode(LeafNodeType.PON);
		pageElement.setStyle(PageStyle.DEFAULT);
		pageElement.setProcessType(10);
		return pageElement;
	}

	/**
	 * PON端口的类型
	 * @return
	 */
	private List<Integer> getPonBoardType() {
		// Keeps the type id of each board type that isPonBoard accepts, in the order
		// getAllBoardTypes returns them; the result is empty if none qualify.
		List<Integer> list = new ArrayList<Integer>();
		
		for(BoardTypeBean boardTypeBean : cmStaticDataProvider.getAllBoardTypes()) {
			if(!cmStaticDataProvider.isPonBoard(boardTypeBean.getTypeId())) {
				continue;
			}
			list.add(boardTypeBean.getTypeId());
		}
		return list;
	}
	
	/**
	 * 根据页面上的字段生成页面属性
	 * 
	 * @return
	 */
	private List<FieldElement> getFieldElements() {
		// A field's position in this list is its column index, which getObjectByBean and refresh
		// rely on. The numbers in the variable names do not follow those positions; only the order
		// of the add calls counts.
		List<FieldElement> list = new ArrayList<FieldElement>();

		//0 字段 reserve
		FieldElement fieldElement0 = new FieldElement();
		// Column 0 is hidden and non-editable; getObjectByBean puts the whole
		// OnuAuthorizeDetailBean in it, so each row carries its source bean.
		fieldElement0.setName("reserve");
		fieldElement0.setEName("reserve");
		fieldElement0.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement0.setStyle(FieldStyle.BYTE);
		fieldElement0.setAttribute(new NodeAttribute());
		fieldElement0.setEditable(false);
		fieldElement0.setHide(true);
		list.add(fieldElement0);
		
		//1 字段 槽位号
		FieldElement fieldElement1 = new FieldElement();
		fieldElement1.setName(bundle.getString("slotNo"));
		fieldElement1.setEName(bundle.getString("slotNo"));
		fieldElement1.setDataStyle(PBDataStyle.UIVALUE);
		fieldElement1.setStyle(FieldStyle.INTGER);
		fieldElement1.setAttribute(new NodeAttribute());
		fieldElement1.setEditable(false);
		list.add(fieldElement1);
		
		//2 字段 端口号
		FieldElement fieldElement2 = new FieldElement();
		fieldElement2.setName(bundle.getString("ponNo"));
		fieldElement2.setEName(bundle.getString("ponNo"));
		fieldElement2.setDataStyle(PBDataStyle.UIVALUE);
		fieldElement2.setStyle(FieldStyle.INTGER);
		fieldElement2.setAttribute(new NodeAttribute());
		fieldElement2.setEditable(false);
		list.add(fieldElement2);
		
		//3 字段 物理地址||MAC地址
		FieldElement fieldElement3 = new FieldElement();
		// Element types 99 and 103 get the MAC address label and all others get the physical
		// address label. The data style and the MAC field style are the same in both cases.
		if(businessBean.getNeType()==99 || businessBean.getNeType()==103)
		{
			fieldElement3.setName(bundle.getString("macAddress"));
			fieldElement3.setEName(bundle.getString("macAddress"));
			
		}else
		{
			fieldElement3.setName(bundle.getString("phyAddress"));
			fieldElement3.setEName(bundle.getString("phyAddress"));
		}
		fieldElement3.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement3.setStyle(FieldStyle.MAC);
		fieldElement3.setAttribute(new NodeAttribute());
		fieldElement3.setEditable(false);
		list.add(fieldElement3);
		
		//4 字段 物理口令
		FieldElement fieldElement4 = new FieldElement();
		fieldElement4.setName(bundle.getString("password"));
		fieldElement4.setEName(bundle.getString("password"));
		fieldElement4.setDataStyle(PBDataStyle.UIVALUE);
		fieldElement4.setStyle(FieldStyle.STRING);
		fieldElement4.setAttribute(new NodeAttribute());
		fieldElement4.setEditable(false);
		list.add(fieldElement4);
		
		//5 字段 LOID
		FieldElement fieldElement5 = new FieldElement();
		fieldElement5.setName(bundle.getString("logicSn"));
		fieldElement5.setEName(bundle.getString("logicSn"));
		fieldElement5.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement5.setStyle(FieldStyle.STRING);
		fieldElement5.setAttribute(new NodeAttribute());
		fieldElement5.setEditable(false);
		list.add(fieldElement5);
		
		// 6 字段 厂商ID
		FieldElement fieldElement9 = new FieldElement();
		fieldElement9.setName(bundle.getString("vendorId"));
		fieldElement9.setEName(bundle.getString("vendorId"));
		fieldElement9.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement9.setStyle(FieldStyle.STRING);
		fieldElement9.setAttribute(new NodeAttribute());
		fieldElement9.setEditable(false);
		list.add(fieldElement9);
		
		// 7 字段 ONU设备Id
		 FieldElement fieldElement10 = new FieldElement();
		 fieldElement10.setName(bundle.getString("onuEquipmentId"));
		 fieldElement10.setEName(bundle.getString("onuEquipmentId"));
		 fieldElement10.setDataStyle(PBDataStyle.STRVALUE);
		 fieldElement10.setStyle(FieldStyle.STRING);
		 fieldElement10.setAttribute(new NodeAttribute());
		 fieldElement10.setEditable(false);
		 list.add(fieldElement10);
		
		
		//8 字段 软件版本
		FieldElement fieldElement11 = new FieldElement();
		fieldElement11.setName(bundle.getString("softwareVersion"));
		fieldElement11.setEName(bundle.getString("softwareVersion"));
		fieldElement11.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement11.setStyle(FieldStyle.STRING);
		fieldElement11.setAttribute(new NodeAttribute());
		fieldElement11.setEditable(false);
		list.add(fieldElement11);
		
		//9 字段 硬件版本
		FieldElement fieldElement12 = new FieldElement();
		fieldElement12.setName(bundle.getString("hardwareVersion"));
		fieldElement12.setEName(bundle.getString("hardwareVersion"));
		fieldElement12.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement12.setStyle(FieldStyle.STRING);
		fieldElement12.setAttribute(new NodeAttribute());
		fieldElement12.setEditable(false);
		list.add(fieldElement12);
	    //10 字段 LOID口令
		FieldElement fieldElement6 = new FieldElement();
		fieldElement6.setName(bundle.getString("logicPassword"));
		fieldElement6.setEName(bundle.getString("logicPassword"));
		fieldElement6.setDataStyle(PBDataStyle.UIVALUE);
		fieldElement6.setStyle(FieldStyle.STRING);
		fieldElement6.setAttribute(new NodeAttribute());
		fieldElement6.setEditable(false);
		list.add(fieldElement6);
	
		//11 字段 ONU类型
		FieldElement fieldElement7 = new FieldElement();
		fieldElement7.setName(bundle.getString("onuType"));
		fieldElement7.setEName(bundle.getString("onuType"));
		fieldElement7.setDataStyle(PBDataStyle.UIVALUE);
		fieldElement7.setStyle(FieldStyle.STRING);
		fieldElement7.setAttribute(new NodeAttribute());
		fieldElement7.setEditable(false);
		list.add(fieldElement7);

		//12 字段 uptime
		FieldElement fieldElement8 = new FieldElement();
		fieldElement8.setName(bundle.getString("upTime"));
		fieldElement8.setEName(bundle.getString("upTime"));
		fieldElement8.setDataStyle(PBDataStyle.STRVALUE);
		fieldElement8.setStyle(FieldStyle.STRING);
		fieldElement8.setAttribute(new NodeAttribute());
		fieldElement8.setEditable(false);
		list.add(fieldElement8);
		
		return list;
	}
	
	/**
	 * 创建一个数据节点，指定为设备数据
	 * @return
	 */
	private NodeDataBean createNodeDataBean() {
		// Each row node is tagged as device data and gets an empty child list that refresh fills
		// with one cell per column.
		NodeDataBean rowBean = new NodeDataBean();
		rowBean.setNodes(new ArrayList<NodeDataBean>());
		rowBean.setAtrribute(new NodeAttribute());
		// 指定为设备数据
		rowBean.getAtrribute().setDataSourceType(DataSourceType.DEVICE);
		return rowBean;
	}
	
	/**
	 * 通过位置取得相对应的字段属性
	 * @param bean
	 * @param col
	 * @return
	 */
	private Object getObjectByBean(OnuAuthorizeDetailBean bean, int col) {
		// Maps a column index to the bean value for that column. Passwords and the LOID are
		// trimmed. Column 11 turns the type id into a name, or null when the type is unknown. Any
		// index without a case returns null, which refresh replaces with the field's default
		// value.
		switch(col) {
		case 0: return bean;
		case 1: return bean.getSlotNo();
		case 2: return bean.getPonNo();
		case 3: return bean.getPhyId();
		case 4: return trimString(bean.getPhyPassword());
		case 5: return trimString(bean.getLogicId());
		case 6: return bean.getVendorId();
		case 7: return bean.getOnuEquipmentId();
		case 8: return bean.getSoftwareVersion();
		case 9: return bean.getHardwareVersion();
		case 10: return trimString(bean.getLogicPassword());
		case 11:
			OntTypeBean ontTypeBean = cmStaticDataProvider.getOntTypesById(bean.getOnuType());
			return ontTypeBean != null ? ontTypeBean.getName() : null;
	    case 12: 
		    // The upTime string is parsed as GMT+8 and then shifted eight hours by
		    // convertUpTimeStr. If parsing fails, convertDate returns null, the shift returns null
		    // and the cell falls back to the field default.
		    return trimString(bean.getUpTime()!=null ?convertUpTimeStr(convertDate(bean.getUpTime())):null);
	    
		}
		return null;
	}
	
	/**
	 * 去掉字符串两边的空格
	 * @param str
	 * @return
	 */
	private String trimString(String str) {
		return str == null ? null : str.trim();
	}
	
	/**
	 * 刷新页面
	 * @param errorMessage
	 * @return
	 */
	public ErrorCode refresh(ConfigErrorMessage errorMessage) {
		// Returned unchanged when there is no ONU list or when an exception is thrown before the
		// helper call assigns a result.
		ErrorCode errorCode = new ErrorCode();
		

		try {
			IOntBizHelper ontBizHelper = Lookup.getDefault()
				.lookup(IOntBizHelper.class);
			// With no ONU list, the method returns without calling the helper or touching table
			// data, so any earlier rows remain.
			if(businessBean.getOnuList()==null ||businessBean.getOnuList().size()==0){
				return errorCode;
			}
			
			List<OnuAuthorizeDetailBean> beans = new ArrayList<OnuAuthorizeDetailBean>();
			// The helper fills beans and errorMessage as output arguments; its returned code
			// decides whether the table is rebuilt.
			errorCode = ontBizHelper.getUnGrantOntList(ClientInfoFactory.create(0), businessBean.getOnuList(),
					businessBean.getNeID(), beans, errorMessage);
			// On failure, the method returns before the rebuild, so earlier rows are left in
			// place.
			if(ErrorCodeUtil.isSuccess(errorCode) == false ) {
				return errorCode;
			}

			
			//根据bean，重新生成页面。
			List<FieldElement> fieldElements = this.getPageElement().getTableElement(0).getFieldElements();
			TableDataBean tableDataBean = this.getPageData().getTableData(0);
			
			NodeDataBean nodeDataBean = new NodeDataBean(null,5);
			// A new root node replaces table 0's node data, so every successful refresh discards
			// all earlier rows before adding the new ones.
			tableDataBean.setNodeData(nodeDataBean);
			nodeDataBean.setNodes(new ArrayList<NodeDataBean>());
			
			for(OnuAuthorizeDetailBean bean : beans) {
				NodeDataBean rowBean = this.createNodeDataBean();
				nodeDataBean.getNodes().add(rowBean);
				for(int i=0;i<fieldElements.size();i++) {
					Object obj = getObjectByBean(bean, i);
					// Null values are replaced with the column's default value. Each cell is then
					// tagged with the ordinal of the column's data style.
					if(obj == null) {
						obj = fieldElements.get(i).getDefaultValue();
					}
					rowBean.getNodes().add(new NodeDataBean(obj, fieldElements.get(i).getDataStyle().ordinal()));
				}
			}
		} catch(Exception ex) {
			// The exception is logged and whatever errorCode holds at that point is returned;
			// after the helper call, that is the helper's code even if the rows were only partly
			// built.
			logger.error(ex,ex);
			return errorCode;
		}
		
		return errorCode;
	}
	
	@Override
	public ErrorCode initDeviceConfiguration(ClientInfoBean clientInfoBean,
			ConfigErrorMessage errorMessage) {
		// Initial load and reload both perform the same refresh.
		return refresh(errorMessage);
	}
	
	@Override
	public ErrorCode readDeviceConfiguration(ClientInfoBean clientInfoBean,
			boolean isWriteUpdate, ConfigErrorMessage errorMessage) {
		// isWriteUpdate and clientInfoBean have no effect; the call ends in refresh(errorMessage).
		return initDeviceConfiguration(clientInfoBean,errorMessage);
	}
	
	/**
	 * 初始化此页面
	 */
	@Override
	public void initialize() {
		// A fresh PageDataBean replaces any earlier page data before the base initialization and
		// updateData() run, in that order.
		configuration.setPageData(new PageDataBean());
		super.initialize();
		updateData();
	}
	/**
	 * 将onu上配置的upTime转换为date型
	 * @param upTime
	 * @return
	 */
	
	public Date convertDate(String upTime){
		Date upTimeDate = null;
		// Returns null and logs the error when the string does not match the pattern. A null
		// string is not handled here, so callers check it first, as getObjectByBean does.
		try {    
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8")); 
		
              upTimeDate = sdf.parse(upTime);    
         } catch (ParseException ex) {  
             LogUtil.error(ex);
         } 
		 return upTimeDate;
	}
	
	
	/**
	 * 登录上UI后，uptime要为北京时间。
	 */
	public String convertUpTimeStr(Date upTime){
		// The formatter uses the JVM default time zone; the calendar's GMT+8 setting does not
		// affect it. Adding eight hours shifts the instant itself, so with a GMT+8 default a
		// parsed 10:00:00 is shown as 18:00:00.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
		 
		if(upTime == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.setTime(upTime);
		calendar.add(Calendar.HOUR_OF_DAY, 8);  //取北京时间
		
		return sdf.format(calendar.getTime());
	}
}
