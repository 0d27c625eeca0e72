/*
 * Static helpers that turn the network-element model into the lookups configuration screens need:
 * board slot lists, PON and business ports grouped by slot, uplink and Ethernet ports keyed by a
 * computed port value, and trunk, upbak and VLAN rows read from configuration tables. Board lists
 * come from CmService or NeObjectUtil, port layouts from IDataModel board views or the static data
 * provider, and table data from IBusinessHelper reads by config ID, from either the database or
 * the device. handleByUpLinkBoards is the shared switch that picks uplink slots and their port
 * offsets per NE type; getUpLinkPortsByFilter, getUpLinkPortBeans and getUpLinkBoardBeans each
 * pass it a different IBoardHandler. Static state shared across calls includes the static data
 * provider, looked up once at class load, and a lazily filled set of HGU capability template IDs.
 */
package com.welmerex.biz.anm;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.onu.capabilityset.util.EOnuType;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.ICurrentUser;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.OltRmsBean;
import com.welmerex.interfaces.anm.cm.IOltRegManageHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.BoardStatusBean;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.biz.IBoardStatusHelper;
import com.welmerex.interfaces.cm.IBoardFilter;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 对象与返回结果交互的帮助对象
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class AnmObjectAccess {
	// Number of bytes skipped after each 2-byte member port number when the config 1277 trunk
	// readers decode the member-port byte array; if fewer bytes than this remain, decoding stops
	// early.
	private static final int SUBITEM_RESERVE_LEN = 64;
	// Looked up once when the class loads and shared by every static method that classifies boards
	// and ports (PON, business, Ethernet, sub-class, port lists by type).
	private static ICmStaticDataProvider cmStaticDataProvider =  Lookup
			.getDefault().lookup(ICmStaticDataProvider.class);
	//获取log4j的Logger对象
	private static Logger logger=Logger.getLogger(AnmObjectAccess.class);
	/** 主控板类型 */
	public final static int OBJTYPE_MASTER = 1;
	/** 上联类型 */
	public final static int OBJTYPE_UPLINK = 2;
	/** OLT类型 */
	public final static int OBJTYPE_OLT = 4;
	/** EPON类型 */
	public final static int OBJTYPE_EPON = 8;
	/** GPON类型 */
	public final static int OBJTYPE_GPON = 16;
	
	// Config ID read by getEthernetPortRole. In its first table, column 1 holds the port number
	// and column 3 the role, where "1" is treated as uplink and "0" as downlink by the Ethernet
	// port methods.
	public final static int PORTROLE_CONFIG = 5391;

	// Filled by isHGUOnt from the ONU capability templates whose ONU type is HGU. It is only
	// filled while empty, so once it holds any ID it is not reloaded.
	public final static Set<Integer> CAP_TPL_HGU_ONUS = new HashSet<>();
	
	Map<Integer, List<Integer>> capOnuBindToOntMap = new HashMap<Integer, List<Integer>>();

	/**
	 * 根据网元ID获取盘槽号等信息
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static List<Integer> getBoardSlotNoByNeId(int neId) throws IceException,
			BeanAdaptException, QueryException, NullValueException {
			// Slot numbers come back in the order CmService returns the boards, with no board-type
			// filtering and with repeated slots kept as they come.
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
			List<Integer> slotNoList = new ArrayList<Integer>();
			for (BoardBean boardBean : boardBeans) {
				slotNoList.add(boardBean.getSlotNo());
			}
			return slotNoList;
	}

	// Same as the single-argument form, but when boardTypes is non-empty only boards whose type is
	// in it are kept; a null or empty list keeps every board. For example, boardTypes [5] over
	// boards of types 5, 7, 5 yields the two slots holding type 5.
	public static List<Integer> getBoardSlotNoByNeId(int neId, List<Integer> boardTypes) throws IceException,
			BeanAdaptException, QueryException, NullValueException {
		List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
		List<Integer> slotNoList = new ArrayList<Integer>();
		for (BoardBean boardBean : boardBeans) {
			if (boardTypes != null && !boardTypes.isEmpty()) {
				if (!boardTypes.contains(boardBean.getBoardType())) {
					continue;
				}
			}
			slotNoList.add(boardBean.getSlotNo());
		}
		return slotNoList;
	}
	/**
	 * 根据网元ID获取PON端口
	 * 返回PON端口map Key为槽位号  Value为PonPortInfo的List
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, List<PonPortInfo>> getPonPortByNeId(int neId)
			throws IceException, BeanAdaptException, QueryException,
			NullValueException {
		// Only PON boards are considered, and within them only ports whose type the static data
		// provider calls PON. Ports come from every view the data model returns for the board
		// type, not from the live board, and slots that end up with no PON port get no map entry.
		List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);	
		Map<Integer, List<PonPortInfo>> slotBeanMap = new HashMap<Integer, List<PonPortInfo>>();
		for (BoardBean boardBean : boardBeans) {
			boolean isPonBoard = cmStaticDataProvider.isPonBoard(boardBean.getBoardType());
			if (!isPonBoard) {
				continue;
			}
			int slotNo = boardBean.getSlotNo();
			List<PonPortInfo> portList = new ArrayList<PonPortInfo>();
			List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
			IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
			// getBoardViews fills the passed list; if it adds nothing, no ports are collected for
			// this board and the isEmpty check below drops the slot.
			dataModel.getBoardViews(boardBean.getBoardType(), boardViews);
			for (BoardViewBean boardViewBean : boardViews) {
				List<PortBean> ports = boardViewBean.getPortBeans();
				for (PortBean port : ports) {
					boolean isPonPort = cmStaticDataProvider.isPonPort(port.getPortTypeId());
					if (!isPonPort) {
						continue;
					}
					PonPortInfo ponPortInfo = new PonPortInfo();
					ponPortInfo.setBoardName(boardBean.getBoardDisplayName());
					ponPortInfo.setPortName(port.getPortName());
					ponPortInfo.setPortNo(port.getPortNo());
					ponPortInfo.setPortType(port.getPortTypeId());
					ponPortInfo.setSlotNo(slotNo);
					portList.add(ponPortInfo);
				}
			}
			if (!portList.isEmpty()) {
				slotBeanMap.put(slotNo, portList);
			}
		}
		return slotBeanMap;
	}

	/**
	 * 获取业务端口
	 * 返回业务端口map Key为槽位号  Value为PonPortInfo的List
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, List<PonPortInfo>> getBusinessPortByNeId(int neId)
			throws IceException, BeanAdaptException, QueryException,
			NullValueException {
		List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
		Map<Integer, List<PonPortInfo>> slotBeanMap = new HashMap<Integer, List<PonPortInfo>>();
		for (BoardBean boardBean : boardBeans) {
			// The test here is isBusinessBoard, so business boards that are not PON boards are
			// included as well.
			boolean isPonBoard = cmStaticDataProvider.isBusinessBoard(boardBean.getBoardType());
			if (!isPonBoard) {
				continue;
			}
			int slotNo = boardBean.getSlotNo();
			List<PonPortInfo> portList = new ArrayList<PonPortInfo>();
			List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
			
			IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
			dataModel.getBoardViews(boardBean.getBoardType(), boardViews);
			for (BoardViewBean boardViewBean : boardViews) {
				List<PortBean> ports = boardViewBean.getPortBeans();
				for (PortBean port : ports) {
					// 如果board为pon板，则判断是否为pon port
					if(cmStaticDataProvider.isPonBoard(boardBean.getBoardType())){
						boolean isPonPort = cmStaticDataProvider.isPonPort(port.getPortTypeId());
						if (!isPonPort) {
							continue;
						}
					}
					PonPortInfo ponPortInfo = new PonPortInfo();
					ponPortInfo.setBoardName(boardBean.getBoardDisplayName());
					ponPortInfo.setPortName(port.getPortName());
					ponPortInfo.setPortNo(port.getPortNo());
					ponPortInfo.setPortType(port.getPortTypeId());
					ponPortInfo.setSlotNo(slotNo);
					portList.add(ponPortInfo);
				}
			}
			if (!portList.isEmpty()) {
				slotBeanMap.put(slotNo, portList);
			}
		}
		return slotBeanMap;
	}
	
	/**
	 * 查询网元各槽位下PON端口数量
	 * 返回PON端口数量Map Key为槽位号  Value为盘下端口数量
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer,Integer> getPonPortNumByNeId(int neId)
			throws IceException, BeanAdaptException, QueryException,
			NullValueException {
		Map<Integer,Integer> ponPortNumList = new HashMap<Integer, Integer>();	
		// Counts come from getPonPortByNeId, so a slot appears only if it has at least one PON
		// port and no count is ever zero.
		Map<Integer, List<PonPortInfo>> ponPortInfors = AnmObjectAccess
				.getPonPortByNeId(neId);
		for (Iterator<Entry<Integer, List<PonPortInfo>>> it = ponPortInfors
				.entrySet().iterator(); it.hasNext();) {
			Entry<Integer, List<PonPortInfo>> entry = it.next();
			ponPortNumList.put(entry.getKey(), entry.getValue().size());
		}
		return ponPortNumList;
	}
	
	/**
	 * 查询网元各槽位下业务端口数量
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer,Integer> getBusinessPortNumByNeId(int neId)
			throws IceException, BeanAdaptException, QueryException,
			NullValueException {
		Map<Integer,Integer> ponPortNumList = new HashMap<Integer, Integer>();	
		// Same counting over getBusinessPortByNeId; slots with no qualifying port are absent
		// rather than mapped to zero.
		Map<Integer, List<PonPortInfo>> ponPortInfors = AnmObjectAccess
				.getBusinessPortByNeId(neId);
		for (Iterator<Entry<Integer, List<PonPortInfo>>> it = ponPortInfors
				.entrySet().iterator(); it.hasNext();) {
			Entry<Integer, List<PonPortInfo>> entry = it.next();
			ponPortNumList.put(entry.getKey(), entry.getValue().size());
		}
		return ponPortNumList;
	}

	/**
	 * 获取盘类型对应的第一个视图
	 *
	 * @param boardType
	 * @return
	 */
	public static BoardViewBean getBoardViewBean(int boardType){
		List<BoardViewBean> views = new ArrayList<BoardViewBean>();
		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		// A non-zero code or type in the returned ErrorCode shows an alert, but the method still
		// returns the first view if one was filled in, and null when the list stayed empty.
		ErrorCode errorCode1 = dataModel.getBoardViews(boardType, views);
		if (errorCode1.getCode()!=0 || errorCode1.getType()!=0) {
			ErrorCodeUtil.showAlertMsg(errorCode1);
		}
		if(views.isEmpty()){
			return null;
		}else{
			return views.get(0);
		}
	}


	/**
	 * 根据网元ID获取盘槽号等信息(由物理端口提供)
	 * 返回盘 端口
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, List<Integer>> getSlotDataByNeId(int neId)
			throws IceException, BeanAdaptException, QueryException,
			NullValueException {
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
			// Distinct board types are collected first so getPhysicPorts is asked about each type
			// once, even when several slots hold the same board type.
			Set<Integer> boardTypes = new HashSet<Integer>();
			for (BoardBean boardBean : boardBeans) {
				boardTypes.add(boardBean.getBoardType());
			}
			Map<Integer,PortBean[]> mapBoardPortTypes = new HashMap<Integer, PortBean[]>();
			int[] boardTypeArray = new int[boardTypes.size()];
			int index = 0;
			for (Integer type : boardTypes) {
				boardTypeArray[index++] = type;
			}
			IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
			// getPhysicPorts fills mapBoardPortTypes keyed by board type; a type it leaves out
			// makes every slot holding that type skipped below.
			dataModel.getPhysicPorts(boardTypeArray, mapBoardPortTypes);
			Map<Integer, List<Integer>> slotBeanMap = new HashMap<Integer, List<Integer>>();
			for (BoardBean boardBean : boardBeans) {
				List<Integer> portList = new ArrayList<Integer>();
				Integer boardType = boardBean.getBoardType();
				PortBean[] ports = mapBoardPortTypes.get(boardType);
				if (ports==null) {
					continue;
				}
				for (PortBean port : ports) {
					portList.add((port.getPortNo()));
				}
				int slotNo = boardBean.getSlotNo();
				// A later board in the same slot overwrites an earlier one. Unlike the PON
				// variants, a board whose port array is empty still gets an empty list.
				slotBeanMap.put(slotNo, portList);
			}
			return slotBeanMap;
	}

	/**
	 * 获取上联端口
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, String> getUpLinkPorts(int neId)
			throws IceException, BeanAdaptException, QueryException,
			NullValueException {
		// A zero neId returns null rather than an empty map, so callers must null-check the
		// result, as getUpLinkPortsWithEthernet does.
		if (0 == neId){
			return null;
		}
		IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
		int neType = manager.getNeMap().get(neId).getNeType();
		// Delegates with no caller filter, so only the NE-type uplink filter and the actual-port
		// filter apply.
		return getUpLinkPorts(neId, null);
	}

	/**
	 * 获取上联端口
	 *
	 * @param neId
	 * @param filter
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, String> getUpLinkPorts(int neId, IPortFilter filter)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		NEBean neBean = NeObjectUtil.getNEBean(neId);
		// The caller's filter (null from the one-argument form), the uplink filter for this NE
		// type and the actual-port filter for this NE are merged by NeObjectUtil.combine before
		// the boards are walked.
		IPortFilter portFilter = NeObjectUtil.combine(filter,
				getUpLinkPortFilter(neBean.getNeType()),
				NeObjectUtil.getActualPortFilter(neBean));
		return getUpLinkPortsByFilter(neId, portFilter);
	}

	/**
	 * 按过滤器获取上联端口
	 *
	 * @param neId
	 * @param filter
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, String> getUpLinkPortsByFilter(int neId, IPortFilter filter)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		// A LinkedHashMap keeps entries in the order handleByUpLinkBoards visits boards and
		// getBoardPorts visits each board's ports.
		final Map<Integer, String> portMap = Maps.newLinkedHashMap();
		NEBean neBean = NeObjectUtil.getNEBean(neId);
		final IPortFilter portFilter = filter;
		// The handler gets each uplink board with its port value offset. getBoardPorts runs with
		// reset false, so each key is offset plus the port's own number; offset 6 and port 2 on
		// slot 20 give key 8, named "20:" plus the port name.
		IBoardHandler putPortToMap = new IBoardHandler() {
			@Override
			public void handle(BoardBean board, int portValueOffset, Object... params) {
				if (board != null) {
					getBoardPorts(board, portMap, portFilter, portValueOffset, false);
				}
			}
		};
		// A slot the switch selects but which holds no board arrives as null and the handler skips
		// it.
		handleByUpLinkBoards(neBean, putPortToMap);
		return portMap;
	}

	/**
	 * 获取上联端口过滤器
	 * @param neType
	 * @return
	 */
	public static IPortFilter getUpLinkPortFilter(final int neType) {
		// shouldFilter returning true drops the port. For NE type 115 only port type 1069
		// survives; for 219, port types 2096, 1069 and 1125 survive; every other NE type keeps all
		// ports.
		return new IPortFilter() {
			@Override
			public boolean shouldFilter(PortBean port) {
				int portType = port.getPortTypeId();
				if (115 == neType) {//AN5006-20
					if (portType == 1069) {
						return false;
					}
					return true;
				} else if (219 == neType) {//AN5006-30
					if (portType == 2096 || portType == 1069 || portType == 1125) {
						return false;
					}
					return true;
				} else {
					return false;//不过滤
				}
			}
		};
	}

	/**
	 * 是否展示此机框主控板
	 *
	 * @param neId
	 * @return
	 */
	public static boolean isShowHost(int neId){
		ConfigurationBean cfgBean = new ConfigurationBean();
		// Reads config 6218 for the NE itself from the database, with board type and port set to
		// -1.
		ErrorCode errCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(6218,neId,neId,-1,-1), cfgBean);
		if (ErrorCodeUtil.isSuccess(errCode)) {
			PageDataBean pageBean = cfgBean.getPageData();
			if(!pageBean.getTableDatas().isEmpty()){
				TableDataBean dataBean = pageBean.getTableData(0);
				NodeDataBean nodeData = dataBean.getNodeData(0,0);
				if(nodeData!=null&&nodeData.getValue()!=null){
					// The first cell of the first table is parsed as an integer and mode 0 means
					// show the host. A failed read, no table or a null cell gives false, and a
					// non-numeric cell throws NumberFormatException.
					int mode = Integer.valueOf(nodeData.getValue().toString());
					return mode==0;
				}
			}
		}
		return false;
	}

	/**
	 * 按配置ID读取配置数据及页面元素
	 *
	 * @param isFromDatabase
	 * @param businessBean
	 * @param cfgBean
	 * @return
	 */
	public static ErrorCode getOtherCfgByConfigId(boolean isFromDatabase,
			BusinessBean businessBean, ConfigurationBean cfgBean) {
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(
				IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		PageDataBean newPageData = new PageDataBean();
		ErrorCode errorCode = null;
		// isFromDatabase chooses between the stored configuration and a device read; the device
		// read passes false and a fresh ConfigErrorMessage.
		if (isFromDatabase) {			
			errorCode = businessHelper.readDatabaseConfiguration(info,
					businessBean, newPageData);
		} else {
			errorCode = businessHelper.readDeviceConfiguration(info,
					businessBean, newPageData,false,new ConfigErrorMessage());
		}
		// The page element is read and both results are stored in cfgBean whatever the error code,
		// so cfgBean is filled even after a failed read and callers check the returned code before
		// trusting it.
		PageElement newPageElement = businessHelper.readPageElement(businessBean);
		cfgBean.setPageData(newPageData);
		cfgBean.setPageElement(newPageElement);
		return errorCode;
	}


	/**
	 * 构造查询用的业务对象
	 *
	 * @param configId
	 * @param neId
	 * @param objId
	 * @param boardType
	 * @param portNo
	 * @return
	 */
	public static BusinessBean buildOtherBusinessBean(int configId,
			int neId,int objId,int boardType, int portNo) {
		// Callers pass -1 for board type and port when the query covers the whole NE, as
		// isShowHost and updateTrunkUpbakPortSelectItems do. The board number is left unset.
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(neId);
		newBusinessBean.setObjectID(objId);
		newBusinessBean.setBoardType(boardType);
		newBusinessBean.setPortNO(portNo);
		newBusinessBean.setConfigID(configId);
		return newBusinessBean;
	}
	/**
	 * 获取 通过 Board及机框内主备状态，判断是否为主控板
	 *
	 * @param boardBean
	 * @param neId
	 * @return
	 */
	public static boolean isHostBoard(BoardBean boardBean,  int neId) {
		ClientInfoBean info = ClientInfoFactory.create(0);
		List<BoardStatusBean> boardStatusList = new ArrayList<BoardStatusBean>();
		ConfigErrorMessage configErrorMessage = new ConfigErrorMessage();
		IBoardStatusHelper help = Lookup.getDefault().lookup(
				IBoardStatusHelper.class);
		// Queries board status for the NE and remembers the slot of a main-control board
		// (sub-class 1) flagged as slave; if several match, the last one in the list wins.
		ErrorCode errorCode = help.queryBoardStatus(info, neId, boardStatusList,
				configErrorMessage);
		int slotNo = -1;
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			for (BoardStatusBean boardStatusBean : boardStatusList) {
				if (isMainBoard(boardStatusBean.getAuthBoardType())
						&& boardStatusBean.isSlaver()) {
					slotNo = boardStatusBean.getSlotNo();
				}
			}
		}
		// When such a slot was found, the result is true only if the given board sits in that
		// slot. When the query fails or no such board is reported, the result is true for any
		// board.
		if(slotNo!=-1){
			return boardBean.getSlotNo() == slotNo;
		}else{
			return true;
		}
	}

	/**
	 *  根据盘类型的子类判断是否为主控板
	 */

	private static boolean isMainBoard(int boardType) {
		// An unknown board type gives false. Sub-class 1 is the same value getSlotDataByObjType
		// maps to OBJTYPE_MASTER.
		BoardTypeBean boardTypeBean = cmStaticDataProvider.getBoardTypeById(boardType);
		if (null == boardTypeBean) {
			return false;
		}
		return boardTypeBean.getSubClass() == 1;
	}


	/**
	 * 按槽位号查找盘对象
	 *
	 * @param boardBeans
	 * @param slotNo
	 * @return
	 */
	public static BoardBean getBoardBeanBySlotNo(List<BoardBean> boardBeans, int slotNo) {
		BoardBean boardBean = null;
		// Returns the first board in list order with this slot, or null if none. getSlotNo returns
		// an object (isUpLinkBoard calls equals on it), so it is unboxed for this comparison.
		for (BoardBean board : boardBeans) {
			if (board.getSlotNo() == slotNo) {
				boardBean = board;
				break;
			}
		}
		return boardBean;
	}

	/**
	 * 取得盘上经过过滤的端口，放入portMap
	 *
	 * @param boardBean
	 * @param portMap
	 * @param filter
	 * @param startValue
	 * @param reset
	 */
	private static void getBoardPorts(BoardBean boardBean,
			Map<Integer, String> portMap, IPortFilter filter, int startValue,
			boolean reset) {

		if (boardBean != null) {
			// Ports come from NeObjectUtil, filtered by the given filter. Names are
			// "slot:portName" in both modes, and a repeated key overwrites the earlier port.
			List<PortBean> ports = NeObjectUtil.getPortsOfBoard(boardBean,
					filter);
			int portIndex = 1;
			for (PortBean port : ports) {
				String name = boardBean.getSlotNo() + ":" + port.getPortName();
				int value = startValue + port.getPortNo();
				// With reset true, ports are renumbered 1, 2, 3 in list order, so startValue 6 and
				// three ports give keys 7, 8, 9 regardless of their real numbers. With reset
				// false, each key is startValue plus the port number.
				if (reset) {
					portMap.put(startValue + portIndex, name);
					portIndex++;
				} else {
					portMap.put(value, name);
				}
			}
		}

	}


	/**
	 * 返回网元包含的trunk端口数据
	 * @param neId
	 * @return key 为trunk组号，value为trunk对应的OLT端口物理位置（口号）
	 * @throws IceException
	 * @throws QueryException
	 */
	public static Map<Integer, List<Integer>> getTrunkPorts(int neId) throws IceException, QueryException {
		// A zero neId returns null, as does an NE type with no reader below. Both differ from the
		// empty map a failed read gives.
		if (0 == neId){
			return null;
		}
		IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
		// The NE must be in the property bean map; a missing entry makes get return null and
		// getNeType throw.
		NePropertyBean mePropertyBean = manager.getNeMap().get(neId);
		int neType = mePropertyBean.getNeType();
		// The NE type picks the reader: NE types accepted by NeObjectUtil's series check use
		// config 1277, type 115 uses 4157, 219 uses 2276, and 99 or 103 use 672.
		if(NeObjectUtil.isAN5516Series(neType)){
			return getAN551601TrunkPorts(neId);
		}else if(115 == neType){
			return getAN500620TrunkPorts(neId);
		}else if(219 == neType){
			return getAN500630TrunkPorts(neId);
		}else if(99 == neType || 103 == neType){
			return getAN511602TrunkPorts(neId);
		}

		return null;

	}

	//获取vlan trunk port
	public static Map<Integer, List<Integer>> getVoltTrunks(int neId) throws IceException, QueryException{
		// A zero neId gives null; otherwise the config 1277 trunk data is read from the device
		// rather than from the database.
		if (0 == neId){
			return null;
		}
		return getAN6000VoltTrunkPorts(neId);
	}



	/**
	 * 返回网元包含的upbak端口数据
	 *
	 * @param neId
	 * @return key 为upbak组号，value为upbak对应的OLT端口物理位置（口号）
	 * @throws IceException
	 * @throws QueryException
	 */
	public static Map<Integer, List<Integer>> getUpbakPorts(int neId) throws IceException, QueryException {
		// Same zero and lookup rules as getTrunkPorts; the NE type only chooses the config ID
		// inside getUpbakPortsByNeType.
		if (0 == neId){
			return null;
		}
		IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
		NePropertyBean mePropertyBean = manager.getNeMap().get(neId);
		int neType = mePropertyBean.getNeType();
		return getUpbakPortsByNeType(neType, neId);
	}

	/**
	 * AN5516-01 trunk组与下挂端口对应关系
	 * return key 第一个端口口号为trunk口号，value trunk所下挂端口口号（物理位置）
	 * @return
	 */
	private static Map<Integer, List<Integer>> getAN551601TrunkPorts(int neId) throws IceException, QueryException {
		Map<Integer, List<Integer>> trunkMap = new HashMap<Integer, List<Integer>>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(
				IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(neId);
		bean.setConfigID(1277); // trunk配置ID
		PageDataBean pageData = new PageDataBean();
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info,
				bean, pageData);
		// A failed database read is reported through ExceptionUtils with the localized
		// queryTrunkDataFail text and yields an empty map, as does a page with no tables.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class,"queryTrunkDataFail");
			ExceptionUtils.handleErrorCode(errorMsg, errorCode);
			return trunkMap;
		}
		if(pageData.getTableSize() == 0){
			return trunkMap;
		}
		// Only the first table is used. Each child of its root node is one trunk row: column 0 is
		// the trunk number, column 1 the main port and column 2 a byte array of member ports.
		TableDataBean tableDataBean = pageData.getTableDatas().get(0);
		NodeDataBean trunkNodeData =  tableDataBean.getNodeData();
		int rows = trunkNodeData.getChildCount();
		for(int row = 0; row != rows; row++) {
			NodeDataBean trunk = trunkNodeData.getChildAt(row);
			NodeDataBean trunkNoValue = trunk.getChildAt(0);
			// The trunk number must parse as an integer. The map entry is created before any ports
			// are read, so a trunk with no ports still appears with an empty list.
			Integer key = Integer.valueOf(trunkNoValue.getValue().toString());
			List<Integer> portList = new ArrayList<Integer>();
			trunkMap.put(key, portList);

			NodeDataBean mainPort = trunk.getChildAt(1);
			Object mainPortValue = mainPort.getValue();
			// A null or empty main port is skipped, so the list then starts with the member ports.
			if(mainPortValue != null && !mainPortValue.toString().isEmpty()) {
				Integer mainPortNo = Integer.valueOf(mainPort.getValue().toString());
				portList.add(mainPortNo);
			}
			NodeDataBean memberPort = trunk.getChildAt(2);
			Object memberPortValue = memberPort.getValue();
			// Member bytes are read big-endian by DataInputStream: a 2-byte count, then for each
			// member a 2-byte port number followed by 64 reserved bytes. A 2-member array is 2 + 2
			// × 66 = 134 bytes and adds two ports after the main port. readShort is signed, so a
			// count above 32767 reads as negative and adds nothing.
			if(memberPortValue != null && memberPortValue instanceof byte[]) {
				byte[] bytes = (byte[])memberPortValue;
				ByteArrayInputStream inputStream = null;
				DataInputStream dataStream = null;
				try {
					inputStream = new ByteArrayInputStream(bytes);
					dataStream = new DataInputStream(inputStream);
					long subItemCnt = dataStream.readShort();
					for (int i=0; i<subItemCnt; i++) {
						int portNO = dataStream.readShort();
						portList.add(portNO);
						// If fewer than 64 bytes remain to skip, reading stops after the port just
						// added. Running out in the middle of a number throws EOFException, which
						// is logged below while the ports already read are kept.
						if(dataStream.skipBytes(SUBITEM_RESERVE_LEN) < SUBITEM_RESERVE_LEN) {
							break;
						}
					}
				}  catch (IOException ex) {
					logger.error(ex, ex);
				} finally{
					try {
						dataStream.close();
						inputStream.close();
					} catch (IOException ex) {
						logger.error(ex, ex);
					}
				}
			}
		}
		return trunkMap;
	}

	/**
	 * AN6000 VOLT trunk组与下挂端口对应关系（从设备读取）
	 * return key 第一个端口口号为trunk口号，value trunk所下挂端口口号（物理位置）
	 * @return
	 */
	private static Map<Integer, List<Integer>> getAN6000VoltTrunkPorts(int neId) throws IceException, QueryException {
		Map<Integer, List<Integer>> trunkMap = new HashMap<Integer, List<Integer>>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(neId);
		bean.setConfigID(1277); // trunk配置ID
		PageDataBean pageData = new PageDataBean();
		ConfigErrorMessage cfgErrorMsg=new ConfigErrorMessage();
		// Same config 1277 parsing as the database trunk reader, but the data comes from
		// readDeviceConfiguration, with device messages collected in cfgErrorMsg.
		ErrorCode errorCode = businessHelper.readDeviceConfiguration(info,
				bean, pageData,false,cfgErrorMsg);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class,"queryTrunkDataFail");
			ExceptionUtils.handleErrorCode(errorMsg, errorCode);
			return trunkMap;
		}
		if(pageData.getTableSize() == 0){
			return trunkMap;
		}
		TableDataBean tableDataBean = pageData.getTableDatas().get(0);
		NodeDataBean trunkNodeData =  tableDataBean.getNodeData();
		int rows = trunkNodeData.getChildCount();
		for(int row = 0; row != rows; row++) {
			NodeDataBean trunk = trunkNodeData.getChildAt(row);
			NodeDataBean trunkNoValue = trunk.getChildAt(0);
			Integer key = Integer.valueOf(trunkNoValue.getValue().toString());
			List<Integer> portList = new ArrayList<Integer>();
			trunkMap.put(key, portList);

			NodeDataBean mainPort = trunk.getChildAt(1);
			Object mainPortValue = mainPort.getValue();
			if(mainPortValue != null && !mainPortValue.toString().isEmpty()) {
				Integer mainPortNo = Integer.valueOf(mainPort.getValue().toString());
				portList.add(mainPortNo);
			}
			NodeDataBean memberPort = trunk.getChildAt(2);
			Object memberPortValue = memberPort.getValue();
			// Member-port layout and early stop are the same as in the database reader: a 2-byte
			// count, then per member a 2-byte port number and 64 skipped bytes.
			if(memberPortValue != null && memberPortValue instanceof byte[]) {
				byte[] bytes = (byte[])memberPortValue;
				ByteArrayInputStream inputStream = null;
				DataInputStream dataStream = null;
				try {
					inputStream = new ByteArrayInputStream(bytes);
					dataStream = new DataInputStream(inputStream);
					long subItemCnt = dataStream.readShort();
					for (int i=0; i<subItemCnt; i++) {
						int portNO = dataStream.readShort();
						portList.add(portNO);
						if(dataStream.skipBytes(SUBITEM_RESERVE_LEN) < SUBITEM_RESERVE_LEN) {
							break;
						}
					}
				}  catch (IOException ex) {
					logger.error(ex, ex);
				} finally{
					try {
						dataStream.close();
						inputStream.close();
					} catch (IOException ex) {
						logger.error(ex, ex);
					}
				}
			}
		}
		return trunkMap;
	}

	/**
	 * AN5006-20 trunk组与下挂端口对应关系
	 * return key 第一个端口口号为trunk口号，value trunk所下挂端口口号（物理位置）
	 * @return
	 */
	private static Map<Integer, List<Integer>> getAN500620TrunkPorts(int neId) throws IceException, QueryException {
		Map<Integer, List<Integer>> trunkMap = new HashMap<Integer, List<Integer>>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(neId);
		bean.setConfigID(4157); // trunk配置ID
		PageDataBean pageData = new PageDataBean();
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
		// Unlike the config 1277 readers, a failed read here returns an empty map without
		// reporting the error.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return trunkMap;
		}
		if(pageData.getTableSize() == 0){
			return trunkMap;
		}
		NodeDataBean trunkNodeData =  pageData.getTableData(0).getNodeData();
		int rows = trunkNodeData.getChildCount();
		for(int row = 0; row != rows; row++) {
			NodeDataBean trunk = trunkNodeData.getChildAt(row);
			NodeDataBean trunkNoValue = trunk.getChildAt(0);
			Integer key = Integer.valueOf(trunkNoValue.getValue().toString());
			List<Integer> portList = new ArrayList<Integer>();
			// Member ports are not a byte array here but the rows of the trunk's first loop node,
			// each holding a port number in column 0. Empty cells are skipped, and the map entry
			// is added only after the list is built.
			NodeDataBean loopNode = trunk.getFirstLoopNode();
			for (NodeDataBean rowBean : loopNode.getNodes()) {
				Object portValue = rowBean.getChildAt(0).getValue();
				if(portValue != null && !portValue.toString().isEmpty()){
					Integer portNo =  Integer.valueOf(portValue.toString());
					portList.add(portNo);
				}
			}
			trunkMap.put(key, portList);
		}
		return trunkMap;
	}

	/**
	 * AN5006-30 trunk组与下挂端口对应关系
	 * return key 第一个端口口号为trunk口号，value trunk所下挂端口口号（物理位置）
	 * @return
	 */
	private static Map<Integer, List<Integer>> getAN500630TrunkPorts(int neId) throws IceException, QueryException {
		Map<Integer, List<Integer>> trunkMap = new HashMap<Integer, List<Integer>>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(neId);
		bean.setConfigID(2276); // trunk配置ID
		PageDataBean pageData = new PageDataBean();
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return trunkMap;
		}
		if(pageData.getTableSize() == 0){
			return trunkMap;
		}
		// Parsed like the config 4157 reader: trunk number in column 0, member ports from the rows
		// of the first loop node, with a silent empty map on failure.
		NodeDataBean trunkNodeData =  pageData.getTableData(0).getNodeData();
		int rows = trunkNodeData.getChildCount();
		for(int row = 0; row != rows; row++) {
			NodeDataBean trunk = trunkNodeData.getChildAt(row);
			NodeDataBean trunkNoValue = trunk.getChildAt(0);
			Integer key = Integer.valueOf(trunkNoValue.getValue().toString());
			List<Integer> portList = new ArrayList<Integer>();
			NodeDataBean loopNode = trunk.getFirstLoopNode();
			for (NodeDataBean rowBean : loopNode.getNodes()) {
				Object portValue = rowBean.getChildAt(0).getValue();
				if(portValue != null && !portValue.toString().isEmpty()){
					Integer portNo =  Integer.valueOf(portValue.toString());
					portList.add(portNo);
				}
			}
			trunkMap.put(key, portList);
		}
		return trunkMap;
	}

	/**
	 * AN5116-02 trunk组与下挂端口对应关系
	 * return key 第一个端口口号为trunk口号，value trunk所下挂端口口号（物理位置）
	 * @return
	 */
	private static Map<Integer, List<Integer>> getAN511602TrunkPorts(int neId) throws IceException, QueryException {
		int boardno = 0;
		int objectId = 0;
		Map<Integer, List<Integer>> trunkMap = new HashMap<Integer, List<Integer>>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		List<BoardBean> boardBeans = CmService.queryBoardsByNeId(neId);
		// The query is scoped to the first board of type 919, 958, 929 or 928. If there is none,
		// board number and object ID stay 0 and the query runs with those values.
		for (BoardBean boardBean : boardBeans) {
			if(boardBean.getBoardType()==919||boardBean.getBoardType()==958||boardBean.getBoardType()==929||boardBean.getBoardType()==928){
				boardno = boardBean.getSlotNo();
				objectId = boardBean.getObjId();
				break;
			}
		}
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(objectId);
		bean.setBoardNo(boardno);
		bean.setConfigID(672); // trunk配置ID
		PageDataBean pageData = new PageDataBean();
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info,bean, pageData);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return trunkMap;
		}
		if(pageData.getTableSize() == 0){
			return trunkMap;
		}
		TableDataBean tableDataBean = pageData.getTableDatas().get(0);
		NodeDataBean trunkNodeData =  tableDataBean.getNodeData();
		int rows = trunkNodeData.getChildCount();
		for(int row = 0; row != rows; row++) {
			NodeDataBean trunk = trunkNodeData.getChildAt(row);
			NodeDataBean trunkNoValue = trunk.getChildAt(0);
			Integer key = Integer.valueOf(trunkNoValue.getValue().toString());
			List<Integer> portList = new ArrayList<Integer>();
			trunkMap.put(key, portList);

			NodeDataBean mainPort = trunk.getChildAt(1);
			Object mainPortValue = mainPort.getValue();
			if(mainPortValue != null && !mainPortValue.toString().isEmpty()) {
				Integer mainPortNo = Integer.valueOf(mainPort.getValue().toString());
				portList.add(mainPortNo);
			}
			NodeDataBean memberPort = trunk.getChildAt(2);
			Object memberPortValue = memberPort.getValue();
			if(memberPortValue != null && memberPortValue instanceof byte[]) {
				byte[] bytes = (byte[])memberPortValue;

				ByteArrayInputStream inputStream = null;
				DataInputStream dataStream = null;
				try {
					inputStream = new ByteArrayInputStream(bytes);
					dataStream = new DataInputStream(inputStream);
					// This array uses single bytes: one count byte, then one byte per port, with
					// no reserved bytes. readByte is signed, so values 128 to 255 come back
					// negative; the bytes 02 05 07 give ports 5 and 7.
					long subItemCnt = dataStream.readByte();
					for (int i=0; i<subItemCnt; i++) {
						int portNO = dataStream.readByte();
						portList.add(portNO);
					}
				}  catch (IOException ex) {
					logger.error(ex, ex);
				} finally{
					try {
						dataStream.close();
						inputStream.close();
					} catch (IOException ex) {
						logger.error(ex, ex);
					}
				}
			}
		}
		return trunkMap;
	}

	/***
	 * 按设备类型返回网元包含的upbak端口数据
	 *
	 * @param neType
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws QueryException
	 */
	private static Map<Integer, List<Integer>> getUpbakPortsByNeType(int neType, int neId)
			throws IceException, QueryException {
		Map<Integer, List<Integer>> upbakMap = new HashMap<Integer, List<Integer>>();
		int dualUplink = 1281;
		String strMsg = "queryUplinkDataFail";
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0); // 客户端信息
		BusinessBean bean = new BusinessBean(); // 查询对象信息
		bean.setNeID(neId);
		bean.setObjectID(neId);
		// AN6000系列使用以太网备用链路配置ID 3281，其他设备使用上联备用配置ID 1281
		if (NeObjectUtil.isAN6000Series(neType)) {
			dualUplink = 3281;
			strMsg = "queryEthernetDataFail";
		}
		bean.setConfigID(dualUplink);
		PageDataBean pageData = new PageDataBean();
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
		// A failure is reported with the message key chosen above and yields an empty map.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class,strMsg);
			ExceptionUtils.handleErrorCode(errorMsg, errorCode);
			return upbakMap;
		}
		if (pageData.getTableSize() == 0) {
			return upbakMap;
		}
		// Upbak rows are read from the second table, index 1, not the first.
		TableDataBean tableDataBean = pageData.getTableDatas().get(1);
		NodeDataBean trunkNodeData = tableDataBean.getNodeData();
		int rows = trunkNodeData.getChildCount();
		// 循环解析 配置表
		for (int row = 0; row != rows; row++) {
			NodeDataBean trunk = trunkNodeData.getChildAt(row);
			NodeDataBean trunkNoValue = trunk.getChildAt(0);
			// Column 0 is the group number. Columns 1 and 2 each hold one port number as text and
			// are added only when non-empty, so a group yields zero, one or two ports.
			Integer key = Integer.valueOf(trunkNoValue.getValue().toString());
			List<Integer> portList = new ArrayList<Integer>();
			upbakMap.put(key, portList);

			NodeDataBean mainPort = trunk.getChildAt(1);
			Object mainPortValue = mainPort.getValue();
			if (mainPortValue != null && !mainPortValue.toString().isEmpty()) {
				Integer mainPortNo = Integer.valueOf(mainPort.getValue().toString());
				portList.add(mainPortNo);
			}
			NodeDataBean memberPort = trunk.getChildAt(2);
			Object memberPortValue = memberPort.getValue();
			if (memberPortValue != null && !memberPortValue.toString().isEmpty()) {
				Integer memberPortNo = Integer.valueOf(memberPort.getValue().toString());
				portList.add(memberPortNo);
			}
		}
		return upbakMap;
	}

	/**
	 * 默认的Upbak端口列表中去除已经用作Upbak 组的端口要添加已经用做trunk 组但是没有用于Upbak组的trunk 端口
	 * @param ports
	 * @param neType
	 * @param neId
	 * @param isVolt
	 * @return
	 */
	public static List<SelectItem> updateTrunkUpbakPortSelectItems(
			List<SelectItem> ports, int neType, int neId, boolean isVolt) {
		NodeDataBean rootTabDataBean = null;
		ConfigurationBean con = new ConfigurationBean();
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(neId);
		int dualUplink = 1281;
		String strMsg = "queryUplinkDataFail";
		if (NeObjectUtil.isAN6000Series(neType)) {
			dualUplink = 3281;
			strMsg = "queryEthernetDataFail";
		}
		bean.setConfigID(dualUplink);
		// isVolt reads from the device, otherwise from the database, using the config ID chosen
		// above.
		ErrorCode errorCode = getOtherCfgByConfigId(!isVolt,
				buildOtherBusinessBean(dualUplink, neId, neId, -1, -1), con);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class,strMsg);
			ExceptionUtils.handleErrorCode(errorMsg, errorCode);
			// On failure the same input list object is returned unchanged.
			return ports;
		}

		// Upbak rows live in the second table; with no second table or no rows, the input list is
		// returned as is.
		if (null!=con.getPageData() && con.getPageData().getTableDatas().size()>1 && null!=con.getPageData().getTableData(1)) {
			rootTabDataBean = con.getPageData().getTableData(1).getNodeData();
		}
		if (null==rootTabDataBean || rootTabDataBean.getChildCount() == 0) {
			return ports;
		}

		List<Long> usedPorts = new ArrayList<Long>();
		List<Long> itemValuePorts = new ArrayList<Long>();
		for (int i = 0; i < rootTabDataBean.getChildCount(); i++) {
			// Column 0 is the upbak group number and columns 1 and 2 are its two ports. All are
			// cast to Long, so these cells must hold Long values or the casts throw
			// ClassCastException.
			long uplinkValue =
					(Long)con.getPageData().getTableData(1).getNodeData(i, 0).getValue();

			// For a non-zero group, every current item value is appended to itemValuePorts, so the
			// existence check below also sees items added by earlier rows.
			if(uplinkValue!=0){
				for(SelectItem item :ports){
					long itemValue = (Long)item.getValue();
					itemValuePorts.add(itemValue);
				}
			}
			boolean usedTrunk = false;
			long value = (Long)con.getPageData().getTableData(1).getNodeData(i, 1)
					.getValue();
			if (value != 0 && !usedPorts.contains(value)) {
				// Values 51 to 70 and above 582 are the trunk item values built by
				// getTrunkSelectItems (trunk 3 gives 53, trunk 21 gives 583). A trunk used by the
				// group only sets usedTrunk, while any other port goes into usedPorts for removal
				// later. Zero means no port, and values already in usedPorts are ignored.
				if (value > 50 && value < 71 || value > 582) {
					usedTrunk = true;
				} else {
					usedPorts.add(value);
				}
			}
			value = (Long)con.getPageData().getTableData(1).getNodeData(i, 2)
					.getValue();
			if (value != 0 && !usedPorts.contains(value)) {
				if (value > 50 && value < 71 || value > 582) {
					usedTrunk = true;
				} else {
					usedPorts.add(value);
				}
			}
			// An upbak item with value group + 70 is added only when no item with that value
			// exists and the group uses no trunk. For example, group 2 becomes value 72, labelled
			// with the upbakprefix text plus 2. This changes the caller's list.
			if (!itemValuePorts.contains(uplinkValue+70) && !usedTrunk) {
				ports.add(new SelectItem(ResourceManager.getMessage(
						AnmObjectAccess.class, "upbakprefix")
						+ uplinkValue, uplinkValue+70));
			}
		}

		// The result is a new list holding every item whose value is not a port used by an upbak
		// group, so plain ports already tied to a group disappear while trunk and new upbak items
		// stay.
		List<SelectItem> resultItems = new ArrayList<SelectItem>();
		if(ports == null) {
			return resultItems;
		}
		for (SelectItem item : ports) {
			if (!usedPorts.contains(item.getValue())) {
				resultItems.add(item);
			}
		}
		return resultItems;
	}

	/**
	 * 功能描述：查询网元vlan配置信息
	 *
	 * @param neId
	 * @return 每行前6列的值
	 */
	@SuppressWarnings("unchecked")
	public static List<Object[]> getVLanByNeId(int neId) throws IceException, QueryException {
		List<Object[]> vlanList = new ArrayList<Object[]>();

		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0); // 客户端信息
		BusinessBean bean = new BusinessBean(); // 查询对象信息
		bean.setNeID(neId);
		bean.setObjectID(neId);
		bean.setConfigID(3900);
		PageDataBean pageData = new PageDataBean();
		// Reads config 3900 from the database for the NE; a failure is reported with
		// queryVlanDataFail and yields an empty list.
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class,"queryVlanDataFail");
			ExceptionUtils.handleErrorCode(errorMsg, errorCode);
			return vlanList;
		}
		if (pageData.getTableSize() == 0) {
			return vlanList;
		}
		TableDataBean tableDataBean = pageData.getTableDatas().get(0);
		NodeDataBean nodeDataBean = tableDataBean.getNodeData();
		int rows = nodeDataBean.getChildCount();
		for (int row = 0; row != rows; row++) {
			NodeDataBean vlan = nodeDataBean.getChildAt(row);
			// Only the first six columns of each row are copied, in column order; any further
			// columns are ignored.
			Object[] valn = new Object[6];
			valn[0] = vlan.getChildAt(0).getValue();
			valn[1] = vlan.getChildAt(1).getValue();
			valn[2] = vlan.getChildAt(2).getValue();
			valn[3] = vlan.getChildAt(3).getValue();
			valn[4] = vlan.getChildAt(4).getValue();
			valn[5] = vlan.getChildAt(5).getValue();
			vlanList.add(valn);
		}
		return vlanList;
	}
	
	/**
	 * 功能描述：按配置ID查询网元配置表的所有行数据
	 *
	 * @param neId
	 * @param configId
	 * @return 每行所有列的值
	 */
	public static List<Object[]> getVLanServiceByNeId(int neId, int configId) throws IceException, QueryException {
		List<Object[]> dataList = new ArrayList<Object[]>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0); // 客户端信息
		BusinessBean bean = new BusinessBean(); // 查询对象信息
		bean.setNeID(neId);
		bean.setObjectID(neId);
		bean.setConfigID(configId);
		PageDataBean pageData = new PageDataBean();
		// A general form of getVLanByNeId for any config ID. Every column of every row of the
		// first table is copied, so array lengths can differ between rows, and errors reuse the
		// queryVlanDataFail message whatever the config.
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			String errorMsg = ResourceManager.getMessage(AnmObjectAccess.class,"queryVlanDataFail");
			ExceptionUtils.handleErrorCode(errorMsg, errorCode);
			return dataList;
		}
		if (pageData.getTableSize() == 0) {
			return dataList;
		}
		TableDataBean tableDataBean = pageData.getTableDatas().get(0);
		NodeDataBean nodeDataBean = tableDataBean.getNodeData();
		int rows = nodeDataBean.getChildCount();
		for (int row = 0; row != rows; row++) {
			NodeDataBean rowDataBean = nodeDataBean.getChildAt(row);
			int fieldCount = rowDataBean.getChildCount();
			Object[] data = new Object[fieldCount];
			for (int col = 0; col < fieldCount; col++) {
				data[col] = rowDataBean.getChildAt(col).getValue();
			}
			dataList.add(data);
		}
		return dataList;
	}
	
	/**
	 * 判断该槽位是否为业务槽位
	 *
	 * @param neType
	 * @param slotNo
	 * @return
	 */
	public static boolean isBusinessSlot(int neType, int slotNo) {
		// Slot ranges are inclusive and fixed per NE type. Type 253 accepts 1 to 8 and 11 to 19,
		// so slots 9 and 10 are not business slots there; an NE type not listed returns false for
		// every slot.
		if ((neType == 113 || neType == 99)
				|| (neType == 502 || neType == 244)) {
			if ((slotNo >= 1 && slotNo <= 8) || (slotNo >= 11 && slotNo <= 18)) {
				return true;
			}
		} else if (neType == 253) {
			if ((slotNo >= 1 && slotNo <= 8) || (slotNo >= 11 && slotNo <= 19)) {
				return true;
			}
		} else if (neType == 503) {
			if (slotNo >= 1 && slotNo <= 7) {
				return true;
			}
		} else if (neType == 504) {
			if ((slotNo >= 1 && slotNo <= 7) || (slotNo >= 10 && slotNo <= 17)) {
				return true;
			}
		} else if (neType == 119) {
			if (slotNo >= 11 && slotNo <= 16) {
				return true;
			}
		} else if (neType == 220 || neType == 501 || neType == 505) {
			if (slotNo >= 1 && slotNo <= 2) {
				return true;
			}
		} else if (neType == 500) {
			if (slotNo == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * <p>
	 * 根据boardId获取board下的ont
	 * </p>
	 *
	 * @param boardId
	 * @return OntBean[]
	 * @throws IceException
	 * @throws QueryException
	 * @see
	 */
	public static OntBean[] getONTByBoard(int boardId) throws IceException,
			QueryException {
		// Each call looks up the data model and passes the board ID straight through, with client
		// info built from 0.
		IDataModel dataModel = Lookup.getDefault()
				.lookup(IDataModel.class);
		return dataModel.getONTByBoard(ClientInfoFactory
				.create(0), boardId);
	}
	
	
	/**
	 * 根据网元ID获取盘槽号
	 * 返回盘槽号Map Key为槽位号，Value为盘的端口的信息
	 * @param neID
	 * @param objType
	 * @return
	 */
	public static Map<Integer, List<Integer>> getSlotDataByObjType(int neID, int objType) {
		List<BoardBean> boardBeans = new ArrayList<BoardBean>();
		try{
			// A failed board query is logged and treated as no boards, so the result is an empty
			// map.
			boardBeans = CmService.queryBoardsByNeId(neID);
		}catch(Exception ex){
			logger.error(ex, ex);
		}
		int slotNo = 0;
		//Map的key默认乱序；TreeMap是基于 key 的自然顺序来构建映射，要比 HashMap 消耗的空间和时间更大
		Map<Integer, List<Integer>> slotBeanMap = new TreeMap<Integer, List<Integer>>();
		for (BoardBean boardBean : boardBeans) {
			// objType 0 keeps every board. Otherwise it is a bit mask of the OBJTYPE flags tested
			// against the board type's sub-class: 1 needs MASTER, 3 needs UPLINK, 10 needs OLT or
			// a matching EPON/GPON name prefix, and any other sub-class is dropped. objType 3
			// keeps only sub-classes 1 and 3.
			if (objType != 0) {
				BoardTypeBean boardType = cmStaticDataProvider.getBoardTypeById(boardBean
					.getBoardType());
				switch (boardType.getSubClass()) {
				case 1:
					if ((objType & OBJTYPE_MASTER) != OBJTYPE_MASTER) {
						continue;
					}
					break;
				case 3:
					if ((objType & OBJTYPE_UPLINK) != OBJTYPE_UPLINK) {
						continue;
					}
					break;
				case 10:
					boolean match = false;
					// The OLT, EPON and GPON bits are each tested on their own. For example,
					// objType 24 (EPON|GPON) keeps boards named "EC..." and "GC...".
					if ((objType & OBJTYPE_OLT) == OBJTYPE_OLT) {
						match = true;
					}
					if ((objType & OBJTYPE_EPON) == OBJTYPE_EPON) {
						if (boardType.getTypeName().startsWith("EC")) {
							match = true;
						}
					}
					if ((objType & OBJTYPE_GPON) == OBJTYPE_GPON) {
						if (boardType.getTypeName().startsWith("GC")) {
							match = true;
						}
					}
					if (!match) {
						continue;
					}
					break;
				default:
					continue;
				}
			}

			List<Integer> portList = new ArrayList<Integer>();
			List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
			IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
			// Every port of every view is listed with no filter; a board whose views are empty
			// still gets an empty list.
			dataModel.getBoardViews(boardBean.getBoardType(), boardViews);
			for (BoardViewBean boardViewBean : boardViews) {
				List<PortBean> ports = boardViewBean.getPortBeans();
				for (PortBean port : ports) {
					portList.add(port.getPortNo());
				}
			}
			slotNo = boardBean.getSlotNo();
			// The TreeMap keeps slots in ascending order; a second board in the same slot replaces
			// the first.
			slotBeanMap.put(slotNo, portList);
		}
		return slotBeanMap;
	}
	
	/**
	 * 根据网元ID和盘类型过滤器获取盘槽号
	 * 返回盘槽号Map Key为槽位号，Value为盘的端口的信息
	 * @param neID
	 * @param slotFilter
	 * @param portFilter
	 * @return
	 */
	public static Map<Integer, List<Integer>> getSlotDataByObjType(int neID,IBoardFilter slotFilter,IPortFilter portFilter) {
		List<BoardBean> boardBeans = new ArrayList<BoardBean>();
		try{
			boardBeans = CmService.queryBoardsByNeId(neID);
		}catch(Exception ex){
			logger.error(ex, ex);
		}
		int slotNo = 0;
		//Map的key默认乱序；TreeMap是基于 key 的自然顺序来构建映射，要比 HashMap 消耗的空间和时间更大
		Map<Integer, List<Integer>> slotBeanMap = new TreeMap<Integer, List<Integer>>();
		for (BoardBean boardBean : boardBeans) {
			// A null filter keeps everything. shouldFilter returning true drops the board or port,
			// the same convention getUpLinkPortFilter follows.
			if (slotFilter!=null && slotFilter.shouldFilter(boardBean)) {
				continue;
			}
			List<Integer> portList = new ArrayList<Integer>();
			List<BoardViewBean> boardViews = new ArrayList<BoardViewBean>();
			IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
			dataModel.getBoardViews(boardBean.getBoardType(), boardViews);
			for (BoardViewBean boardViewBean : boardViews) {
				List<PortBean> ports = boardViewBean.getPortBeans();
				for (PortBean port : ports) {
					if (portFilter!=null && portFilter.shouldFilter(port)) {
						continue;
					}
					portList.add(port.getPortNo());
				}
			}
			slotNo = boardBean.getSlotNo();
			slotBeanMap.put(slotNo, portList);
		}
		return slotBeanMap;
	}

	/**
	 * 根据板卡类型ID获得板卡类型
	 * @param uniTypeId
	 * @return
	 */
	public static int getBoardTypebyTypeId(int uniTypeId) {
		// Returns the board type stored in the static board-type entry for this ID, or -1 when the
		// ID is unknown.
		BoardTypeBean boardTypeBean = cmStaticDataProvider.getBoardTypeById(uniTypeId);
		if(boardTypeBean!=null){
			return boardTypeBean.getBoardtype();
		}else{
			return -1;
		}
	}
	
	/**
	 * 根据网元ID获取机框类型名称
	 *
	 * @param neId
	 * @return
	 */
	public static String getShelfTypeNameByNeId(int neId) {
		String typeName = null;
		try {
			// Only the first shelf is used. No shelves, or any exception (which is logged), gives
			// null.
			List<ShelfBean> shelfs = CmService.queryShelfsByNeId(neId);
			if (!MiscUtils.isNullOrEmpty(shelfs)) {
				ShelfBean shelf = shelfs.get(0);
				Integer shelfType = shelf.getShelfType();
				typeName = CmService.getShelfTypeNameByTypeId(shelfType);
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		return typeName;
	}

	/**
	 * 是否为安全组用户
	 *
	 * @return
	 */
	public static boolean isSafeGroupUser() {
		// True only when the current user's group IDs include 2.
		ICurrentUser currentUser = Lookup.getDefault().lookup(ICurrentUser.class);
		int[] groupIds;
		groupIds = currentUser.getGroupIds();
		List<Integer> ids = ArrayUtils.toArrayList(groupIds);
		if (groupIds == null || !ids.contains(2)) {
			return false;
		}
		return true;
	}

	/**
	 * 获取网元下以太网板的槽位号
	 *
	 * @param neId
	 * @return
	 */
	public static List<Integer> getEthernetSlots(int neId) {
		// Slot numbers in the order the Ethernet boards come back; empty when the board query
		// failed.
		return getEthernetBoardBeans(neId).stream()
				.map(BoardBean::getSlotNo).collect(Collectors.toList());
	}

	/**
	 * 获取网元下的以太网板
	 *
	 * @param neId
	 * @return
	 */
	public static List<BoardBean> getEthernetBoardBeans(int neId) {
		List<BoardBean> result = Lists.newArrayList();
		try {
			// Any exception from the board query or the provider is logged and the boards
			// collected so far are returned, so this does not throw an Exception and never returns
			// null.
			NeObjectUtil.getBoards(neId).stream()
					.filter(board -> cmStaticDataProvider.isEthernetBoard(board.getBoardType()))
					.forEach(result::add);
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
		return result;
	}

	/**
	 * 获取所有以太网板所有端口列表
	 *
	 * @param neId
	 * @return
	 */
	public static Map<Integer, String> getEthernetAllPortsMap(int neId) {
		// Keys are getEthernetPortBaseValue plus port number and names are "slot:portNo", taken
		// from the static port list of each board's type with no role check.
		Map<Integer, String> portMap = new HashMap<Integer, String>();
		List<BoardBean> ethernetBoards = getEthernetBoardBeans(neId);
		if (ethernetBoards != null) {
			for (BoardBean board : ethernetBoards) {
				portMap.putAll(getAllPortsFromEthernet(board));
			}
		}
		return portMap;
	}

	/**
	 * 获取所有以太网板所有上连端口列表
	 *
	 * @param neId
	 * @return
	 */
	public static Map<Integer, String> getEthernetUplinkPortsMap(int neId) {
		// Merges the role "1" ports of every Ethernet board. Board types 2091 and 4005 get
		// distinct bases per slot, but other types use base 0, so their keys can coincide and the
		// later board's entry wins.
		Map<Integer, String> portMap = new HashMap<Integer, String>();
		List<BoardBean> ethernetBoards = getEthernetBoardBeans(neId);
		if (ethernetBoards != null) {
			for (BoardBean board : ethernetBoards) {
				portMap.putAll(getEthernetUplinkPortsBySlot(neId, board));
			}
		}
		return portMap;
	}

	/**
	 * 获取所有以太网板所有下连端口列表
	 *
	 * @param neId
	 * @return
	 */
	public static Map<Integer, String> getEthernetDownlinkPortsMap(int neId) {
		// Same merge, using the role "0" ports of each board.
		Map<Integer, String> portMap = new HashMap<Integer, String>();
		List<BoardBean> ethernetBoards = getEthernetBoardBeans(neId);
		if (ethernetBoards != null) {
			for (BoardBean board : ethernetBoards) {
				portMap.putAll(getDownlinkPortsFromEthernet(neId, board));
			}
		}
		return portMap;
	}

	/**
	 * 获取所有以太网板上联端口对象
	 *
	 * @param neId
	 * @return
	 */
	public static Map<Integer, PortBean> getEthernetUplinkPortBeans(int neId) {
		final Map<Integer, PortBean> portMap = Maps.newLinkedHashMap();
		List<BoardBean> ethernetBoards = getEthernetBoardBeans(neId);
		NEBean neBean = NeObjectUtil.getNEBean(neId);
		// Only ports that pass the NE's actual-port filter and whose computed value is also a key
		// in the board's uplink map are kept; a missing NE bean gives an empty map.
		if (ethernetBoards != null && neBean != null) {
			IPortFilter actualPortFilter = NeObjectUtil.getActualPortFilter(neBean);
			for (BoardBean board : ethernetBoards) {
				List<PortBean> ports = NeObjectUtil.getPortsOfBoard(board, actualPortFilter);
				Map<Integer, String> map = getEthernetUplinkPortsBySlot(neId, board);
				int ethernetBaseValue = getEthernetPortBaseValue(board);
				for (PortBean port : ports) {
					int value = ethernetBaseValue + port.getPortNo();
					if (map.containsKey(value)) {
						PortBean temp = new PortBean();
						try {
							// Each kept port is a clone stamped with the board's object ID, slot,
							// NE and shelf. If cloning throws, the blank PortBean created above
							// receives the stamps instead.
							temp = port.clone();
						} catch (CloneNotSupportedException ex) {
							logger.error(ex, ex);
						}
						temp.setBoardId(board.getObjId());
						temp.setBoardNo(board.getSlotNo());
						temp.setNeId(board.getNetId());
						temp.setShelfId(board.getShelfId());

						portMap.put(value, temp);
					}
				}
			}
		}
		return portMap;
	}

	/**
	 * 获取以太网板上联
	 *
	 * @param neId
	 * @param board
	 * @return
	 */
	public static Map<Integer, String> getEthernetUplinkPortsBySlot(int neId, BoardBean board) {
		Map<Integer, String> ports = new HashMap<Integer, String>();
		// Role "1" marks an uplink. For a type 2091 board in slot 3 with role rows for ports 1 and
		// 2, the keys are 301 and 302, named "3:1" and "3:2".
		Map<Integer, String> portRoles = getEthernetPortRole(neId, board.getObjId(), board.getSlotNo());
		int ethernetBaseValue = getEthernetPortBaseValue(board);
		for (Map.Entry<Integer, String> role : portRoles.entrySet()) {
			Integer key = role.getKey();
			String value = role.getValue();
			if (value.equals("1")) {
				int portValue = ethernetBaseValue + key;
				String showString = board.getSlotNo() + ":" + key;
				ports.put(portValue, showString);
			}
		}
		return ports;
	}

	/**
	 * 获取以太网板所有端口
	 *
	 * @param board
	 * @return
	 */
	public static Map<Integer, String> getAllPortsFromEthernet(BoardBean board) {
		Map<Integer, String> uplinkPorts = new HashMap<Integer, String>();
		// Unlike the role-based methods, this includes every port the static data lists for the
		// board type, whether or not a role row exists for it.
		List<PortBean> ports = cmStaticDataProvider.getPortsByType(board.getBoardType());
		int ethernetBaseValue = getEthernetPortBaseValue(board);
		for (PortBean portBean : ports) {
			int portValue = ethernetBaseValue + portBean.getPortNo();
			String showString = board.getSlotNo() + ":" + portBean.getPortNo();
			uplinkPorts.put(portValue, showString);
		}
		return uplinkPorts;
	}

	/**
	 * 获取以太网板下联
	 *
	 * @param neId
	 * @param board
	 * @return
	 */
	public static Map<Integer, String> getDownlinkPortsFromEthernet(int neId, BoardBean board) {
		Map<Integer, String> downPorts = new HashMap<Integer, String>();
		// Role "0" marks a downlink; keys and names are built as in getEthernetUplinkPortsBySlot.
		Map<Integer, String> portRoles = getEthernetPortRole(neId, board.getObjId(), board.getSlotNo());
		int ethernetNo = getEthernetPortBaseValue(board);
		for (Map.Entry<Integer, String> role : portRoles.entrySet()) {
			Integer key = role.getKey();
			String value = role.getValue();
			if (value.equals("0")) {
				int portValue = ethernetNo + key;
				String showString = board.getSlotNo() + ":" + key;
				downPorts.put(portValue, showString);
			}
		}
		return downPorts;
	}

	/**
	 * 获取Ethernet板端口角色
	 *
	 * @param neId
	 * @param objectId
	 * @return
	 */
	public static Map<Integer, String> getEthernetPortRole(int neId, int objectId, int slot) {
		Map<Integer, String> result = new HashMap<>();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		ClientInfoBean info = ClientInfoFactory.create(0);
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(objectId);
		bean.setConfigID(PORTROLE_CONFIG);
		PageDataBean pageData = new PageDataBean();
		// Reads PORTROLE_CONFIG from the database for the board object. A failed read gives an
		// empty map, so the role-based callers then list no ports for that board.
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(info, bean, pageData);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			TableDataBean data = pageData.getTableData(0);
			for (int i = 0; i < data.getRowCount(); i++) {
				NodeDataBean typeData = data.getNodeData(i, 3);
				NodeDataBean portData = data.getNodeData(i, 1);
				// Rows with an empty port cell are skipped. The port must parse as an integer, the
				// role is kept as text, and a repeated port number keeps the later row.
				if (portData.getValue() != null && !portData.getValue().toString().isEmpty()) {
					result.put(Integer.parseInt(portData.getValue().toString()), typeData.getValue().toString());
				}
			}
		}
		return result;
	}

	/**
	 * 获取包含以太网板上联的端口
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, String> getUpLinkPortsWithEthernet(int neId)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		Map<Integer, String> portMap = new LinkedHashMap<Integer, String>();
		// Uplink ports go in first, then Ethernet uplink ports. On a shared key the Ethernet name
		// wins, while the LinkedHashMap keeps that key at its first position.
		Map<Integer, String> uplinkMap = getUpLinkPorts(neId);
		if (uplinkMap != null) {
			portMap.putAll(uplinkMap);
		}
		Map<Integer, String> ethernetMap = getEthernetUplinkPortsMap(neId);
		if (ethernetMap != null) {
			portMap.putAll(ethernetMap);
		}
		return portMap;
	}

	/**
	 * 获取包含以太网板所有端口的端口
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, String> getUpLinkPortsWithEthernetAllPorts(int neId)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		Map<Integer, String> portMap = new LinkedHashMap<Integer, String>();
		// Same merge, but with every Ethernet port from the static port lists rather than only
		// role "1" ports.
		Map<Integer, String> uplinkMap = getUpLinkPorts(neId);
		if (uplinkMap != null) {
			portMap.putAll(uplinkMap);
		}
		Map<Integer, String> ethernetMap = getEthernetAllPortsMap(neId);
		if (ethernetMap != null) {
			portMap.putAll(ethernetMap);
		}
		return portMap;
	}

	/**
	 * 获取包含以太网板所有端口的端口
	 *
	 * @param neId
	 * @param filter
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, String> getUpLinkPortsWithEthernetAllPorts(int neId, IPortFilter filter)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		Map<Integer, String> portMap = new LinkedHashMap<Integer, String>();
		// The caller's filter is used as the whole uplink filter. Unlike getUpLinkPorts(neId,
		// filter), no NE-type or actual-port filter is added.
		Map<Integer, String> uplinkMap = getUpLinkPortsByFilter(neId, filter);
		if (uplinkMap != null) {
			portMap.putAll(uplinkMap);
		}
		Map<Integer, String> ethernetMap = getEthernetAllPortsMap(neId);
		if (ethernetMap != null) {
			portMap.putAll(ethernetMap);
		}
		return portMap;
	}

	// The PortBean counterpart of getBoardPorts without renumbering: each key is startValue plus
	// port number, and the port object from NeObjectUtil is stored without cloning or stamping
	// board fields. A null board or map does nothing.
	private static void getBoardPortBeans(BoardBean board, Map<Integer, PortBean> portBeanMap, IPortFilter filter,
			int startValue) {
		if (board == null || portBeanMap == null) {
			return;
		}
        NeObjectUtil.getPortsOfBoard(board, filter)
				.forEach(port -> portBeanMap.put(startValue + port.getPortNo(), port));
	}

	/**
	 * 获取主控板槽位
	 *
	 * @param neId
	 * @return
	 */
	public static int getHostBoardSlotNo(int neId) {
		ClientInfoBean info = ClientInfoFactory.create(0);
		List<Integer> mainSlotNoList = new ArrayList<Integer>();
		IBoardStatusHelper help = Lookup.getDefault().lookup(IBoardStatusHelper.class);
		// Asks the board status helper for main-card slots and returns the first, or -1 when the
		// call fails or lists none. With -1, handleByUpLinkBoards handles no host slot.
		ErrorCode errorCode = help.getMainCardSlotNo(info, neId, new ConfigErrorMessage(), mainSlotNoList);
		int slotNo = -1;
		if (ErrorCodeUtil.isSuccess(errorCode) && !mainSlotNoList.isEmpty()) {
			slotNo = mainSlotNoList.get(0);
		}
		return slotNo;
	}

	/**
	 * 按过滤器获取上联端口
	 *
	 * @param neId
	 * @param filter
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, PortBean> getUpLinkPortBeans(int neId, IPortFilter filter)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		final Map<Integer, PortBean> portMap = Maps.newLinkedHashMap();
		NEBean neBean = NeObjectUtil.getNEBean(neId);
		// Filters are combined as in getUpLinkPorts(neId, filter). The same uplink boards are then
		// walked, storing port objects instead of names under offset plus port number.
		final IPortFilter portFilter = NeObjectUtil.combine(filter,
				getUpLinkPortFilter(neBean.getNeType()),
				NeObjectUtil.getActualPortFilter(neBean));
		IBoardHandler putPortToMap = new IBoardHandler() {
			@Override
			public void handle(BoardBean board, int portValueOffset, Object... params) {
				if (board != null) {
					getBoardPortBeans(board, portMap, portFilter, portValueOffset);
				}
			}
		};
		handleByUpLinkBoards(neBean, putPortToMap);
		return portMap;
	}
	/**
	 * 获取上联端口
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, PortBean> getUpLinkPortBeans(int neId)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		// No caller filter, so only the NE-type and actual-port filters apply.
		return getUpLinkPortBeans(neId, null);
	}

	/**
	 * 获取包含以太网板上联端口的端口
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, PortBean> getUplinkPortBeansWithEthernet(int neId)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		Map<Integer, PortBean> portMap = new LinkedHashMap<Integer, PortBean>();
		// Uplink port objects go in first, then the stamped Ethernet uplink clones; on a shared
		// key the Ethernet object wins.
		Map<Integer, PortBean> uplinkMap = getUpLinkPortBeans(neId);
		if (uplinkMap != null) {
			portMap.putAll(uplinkMap);
		}
		Map<Integer, PortBean> ethernetMap = getEthernetUplinkPortBeans(neId);
		if (ethernetMap != null) {
			portMap.putAll(ethernetMap);
		}
		return portMap;
	}

	/**
	 * 获取包含以太网板所有端口的端口
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 * @throws NullValueException
	 */
	public static Map<Integer, PortBean> getUplinkPortBeansWithEthernetAllPorts(int neId)
			throws IceException, BeanAdaptException, QueryException, NullValueException {
		Map<Integer, PortBean> portMap = new LinkedHashMap<Integer, PortBean>();
		// Like getUplinkPortBeansWithEthernet, except that the Ethernet part is every port with
		// any configured role, not only uplinks.
		Map<Integer, PortBean> uplinkMap = getUpLinkPortBeans(neId);
		if (uplinkMap != null) {
			portMap.putAll(uplinkMap);
		}
		Map<Integer, PortBean> ethernetMap = getAllPortBeansFromEthernet(neId);
		if (ethernetMap != null) {
			portMap.putAll(ethernetMap);
		}
		return portMap;
	}

	/**
	 * 获取网元的上联盘
	 *
	 * @param neId
	 * @return
	 * @throws IceException
	 * @throws BeanAdaptException
	 * @throws QueryException
	 */
	public static List<BoardBean> getUpLinkBoardBeans(int neId)
			throws IceException, BeanAdaptException, QueryException {
		final List<BoardBean> boards = Lists.newArrayList();
		NEBean neBean = NeObjectUtil.getNEBean(neId);
		// Collects the boards handleByUpLinkBoards visits, in visit order, ignoring offsets and
		// skipping empty slots.
		IBoardHandler putPortToMap = new IBoardHandler() {
			@Override
			public void handle(BoardBean board, int portValueOffset, Object... params) {
				if (board != null) {
					boards.add(board);
				}
			}
		};
		handleByUpLinkBoards(neBean, putPortToMap);
		return boards;
	}

	/**
	 *  判断一个板是否为上联
	 * @param board
	 * @return
	 */
	public static boolean isUpLinkBoard(BoardBean board) {
		if (board == null) {
			return false;
		}
		try {
			// Matches by slot number within the board's own NE using equals; any exception during
			// the lookup is logged and the answer is false.
			List<BoardBean> uplinkBoards = getUpLinkBoardBeans(board.getNetId());
			for (BoardBean uplinkBoard : uplinkBoards) {
				if (uplinkBoard.getSlotNo().equals(board.getSlotNo())) {
					return true;
				}
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		return false;
	}

	// Callback for handleByUpLinkBoards. The board is null when the chosen slot is empty,
	// portValueOffset is added to port numbers from that slot, and params are passed through
	// unchanged.
	public static interface IBoardHandler {
		public void handle(BoardBean board, int portValueOffset, Object... params);
	}
	public static void handleByUpLinkBoards(NEBean neBean, IBoardHandler handler, Object... params)
			throws IceException, BeanAdaptException, QueryException {
		// A null NE or handler does nothing. Boards are indexed by slot, with later boards
		// replacing earlier ones in the same slot. The NE type then selects the uplink slots and
		// their offsets, missing slots are passed as null, and NE types not listed never call the
		// handler.
		if (neBean == null || handler == null) {
			return;
		}
		int neId = neBean.getObjId();
		List<BoardBean> currentBoardList = NeObjectUtil.getBoards(neId);
		Map<Integer, BoardBean> currentBoards = Maps.newHashMap();
		for (BoardBean board : currentBoardList) {
			currentBoards.put(board.getSlotNo(), board);
		}
		switch (neBean.getNeType()) {
		// These five types use slots 19 and 20 with offsets 0 and 6, so port 1 on slot 20 gets
		// value 7.
		case 113:
		case 119:
		case 244:
		case 502:
		case 219: {
			handler.handle(currentBoards.get(19), 0, params);
			handler.handle(currentBoards.get(20), 6, params);
			break;
		}
		case 99:
		case 103: {
			// Types 99 and 103 use slot 29 alone, at offset 0.
			handler.handle(currentBoards.get(29), 0, params);
			break;
		}
		case 253: {
			// When isShowHost is true, only the current host slot is handled: slot 9 at offset 0
			// or slot 10 at offset 20. A host slot of -1 or any other value handles neither.
			// Otherwise both slots are handled.
			if (isShowHost(neId)) {
				//只处理主控板所在槽位（9或10槽）的上联
				int hostSlotNo = getHostBoardSlotNo(neId);
				if (hostSlotNo == 9) {
					handler.handle(currentBoards.get(hostSlotNo), 0, params);
				} else if (hostSlotNo == 10) {
					handler.handle(currentBoards.get(hostSlotNo), 20, params);
				}
			} else {
				handler.handle(currentBoards.get(9), 0, params);
				handler.handle(currentBoards.get(10), 20, params);
			}
			// Slots 18 and 19 are handled too, at offsets 4 and 12, but only when they hold board
			// type 9657, 2004 or 4006.
			BoardBean boardBean18 = currentBoards.get(18);
			if ((boardBean18 != null) && (boardBean18.getBoardType() == 9657
					|| boardBean18.getBoardType() == 2004
					|| boardBean18.getBoardType() == 4006)) {
				handler.handle(boardBean18, 4, params);
			}
			BoardBean boardBean19 = currentBoards.get(19);
			if ((boardBean19 != null) && (boardBean19.getBoardType() == 9657
					|| boardBean19.getBoardType() == 2004
					|| boardBean19.getBoardType() == 4006)) {
				handler.handle(boardBean19, 12, params);
			}
			break;
		}
		case 220: case 501 : {
			// Shelf type 317 or 1517 is the case with two uplink slots. The first shelf must
			// exist, or get(0) throws.
			List<ShelfBean> shelfBeans = NeObjectUtil.getShelves(neId);
			int sheltType = shelfBeans.get(0).getShelfType();
			boolean is04B = sheltType == 317 || sheltType == 1517;
			if (is04B) {
				if (isShowHost(neId)) {
					//只处理主控板所在槽位（9或10槽）的上联
					int hostSlotNo = getHostBoardSlotNo(neId);
					if (hostSlotNo == 9 || hostSlotNo == 10) {
						handler.handle(currentBoards.get(hostSlotNo), hostSlotNo == 10 ? 4 : 0, params);
					}
					// This break leaves the whole switch, so the slot 9 and slot 10 calls below
					// are skipped. On this path the host board gets the same offset as below, 0
					// in slot 9 and 4 in slot 10.
					break;
				}
			}
			// Other shelf types use slot 9 only. A two-uplink shelf that skipped the host branch
			// adds slot 10 at offset 4.
			handler.handle(currentBoards.get(9), 0, params);
			if (is04B) {
				handler.handle(currentBoards.get(10), 4, params);
			}
			break;
		}
		case 500: {

			// Type 500 uses slot 19 alone, at offset 12.
			handler.handle(currentBoards.get(19), 12, params);

			break;
		}
		case 503: {
			// Same pattern as type 253, with main slots 8 and 9 and conditional uplink slots 6 and
			// 7.
			if (isShowHost(neId)) {
				//只处理主控板所在槽位（8或9槽）的上联
				int hostSlotNo = getHostBoardSlotNo(neId);
				if (hostSlotNo == 8) {
					handler.handle(currentBoards.get(hostSlotNo), 0, params);
				} else if (hostSlotNo == 9) {
					handler.handle(currentBoards.get(hostSlotNo), 20, params);
				}
			} else {
				handler.handle(currentBoards.get(8), 0, params);
				handler.handle(currentBoards.get(9), 20, params);
			}
			BoardBean boardBean6 = currentBoards.get(6);
			if ((boardBean6 != null) && (boardBean6.getBoardType() == 9657
					|| boardBean6.getBoardType() == 2004
					|| boardBean6.getBoardType() == 4006)) {
				handler.handle(boardBean6, 4, params);
			}
			BoardBean boardBean7 = currentBoards.get(7);
			if ((boardBean7 != null) && (boardBean7.getBoardType() == 9657
					|| boardBean7.getBoardType() == 2004
					|| boardBean7.getBoardType() == 4006)) {
				handler.handle(boardBean7, 12, params);
			}
			break;
		}
		case 504: {
			// Same pattern, with main slots 8 and 9 and conditional uplink slots 16 and 17.
			if (isShowHost(neId)) {
				//只处理主控板所在槽位（8或9槽）的上联
				int hostSlotNo = getHostBoardSlotNo(neId);
				if (hostSlotNo == 8) {
					handler.handle(currentBoards.get(hostSlotNo), 0, params);
				} else if (hostSlotNo == 9) {
					handler.handle(currentBoards.get(hostSlotNo), 20, params);
				}
			} else {
				handler.handle(currentBoards.get(8), 0, params);
				handler.handle(currentBoards.get(9), 20, params);
			}
			BoardBean boardBean16 = currentBoards.get(16);
			if ((boardBean16 != null) && (boardBean16.getBoardType() == 9657
					|| boardBean16.getBoardType() == 2004
					|| boardBean16.getBoardType() == 4006)) {
				handler.handle(boardBean16, 4, params);
			}
			BoardBean boardBean17 = currentBoards.get(17);
			if ((boardBean17 != null) && (boardBean17.getBoardType() == 9657
					|| boardBean17.getBoardType() == 2004
					|| boardBean17.getBoardType() == 4006)) {
				handler.handle(boardBean17, 12, params);
			}
			break;
		}
		case 505: {
			// Main slots 3 and 4 at offsets 0 and 6, with no conditional uplink slots.
			if (isShowHost(neId)) {
				//只处理主控板所在槽位（3或4槽）的上联
				int hostSlotNo = getHostBoardSlotNo(neId);
				if (hostSlotNo == 3) {
					handler.handle(currentBoards.get(hostSlotNo), 0, params);
				} else if (hostSlotNo == 4) {
					handler.handle(currentBoards.get(hostSlotNo), 6, params);
				}
			} else {
				handler.handle(currentBoards.get(3), 0, params);
				handler.handle(currentBoards.get(4), 6, params);
			}
			break;
		}
		case 115: {
			// Types 115 and 300 each use slot 5 at offset 0.
			handler.handle(currentBoards.get(5), 0, params);
			break;
		}
		case 300: {
			handler.handle(currentBoards.get(5), 0, params);
			break;
		}
		default: {
			break;
		}
		}
	}

	public static int getPonType(int boardType) {
		// Returns the first PON type key whose board list contains boardType, in the provider
		// map's iteration order, or -1 when none does. A board listed under two keys gets
		// whichever comes first.
		Map<Integer, List<Integer>> ponTypeMap = cmStaticDataProvider.getPonTypeMap();
		for (Integer type : ponTypeMap.keySet()) {
			if (ponTypeMap.get(type).contains(boardType)) {
				return type;
			}
		}
		return -1;
	}

	/**
	 * 获取所有以太网板已配置端口角色的端口对象
	 *
	 * @param neId
	 * @return
	 */
	public static Map<Integer, PortBean> getAllPortBeansFromEthernet(int neId) {
		// Unlike getEthernetUplinkPortBeans, the role map is checked by raw port number, so any
		// port with a role row, uplink or downlink, is kept. Keys still add the board's base
		// value, and kept ports are clones stamped with board, slot, NE and shelf.
		final Map<Integer, PortBean> portMap = Maps.newLinkedHashMap();
		List<BoardBean> ethernetBoards = getEthernetBoardBeans(neId);
		NEBean neBean = NeObjectUtil.getNEBean(neId);
		if (ethernetBoards != null && neBean != null) {
			IPortFilter actualPortFilter = NeObjectUtil.getActualPortFilter(neBean);
			for (BoardBean board : ethernetBoards) {
				List<PortBean> ports = NeObjectUtil.getPortsOfBoard(board, actualPortFilter);
				int ethernetPortNo = getEthernetPortBaseValue(board);
				Map<Integer, String> map = getEthernetPortRole(neId, board.getObjId(), board.getSlotNo());
				for (PortBean port : ports) {
					if (map.containsKey(port.getPortNo())){
						int value = ethernetPortNo + port.getPortNo();
						PortBean temp = new PortBean();
						try {
							temp = port.clone();
						} catch (CloneNotSupportedException ex) {
							logger.error(ex, ex);
						}
						temp.setBoardId(board.getObjId());
						temp.setBoardNo(board.getSlotNo());
						temp.setNeId(board.getNetId());
						temp.setShelfId(board.getShelfId());
						portMap.put(value, temp);
					}
				}
			}
		}
		return portMap;
	}

	@SuppressWarnings("unused")
	private static void initQueryData(PageElement pageElement, PageDataBean pageData, BusinessBean bean) {
		if(pageData.getTableDatas().isEmpty()){
			List<TableElement> elements = pageElement.getTableElements();
			for (int i = 0; i < elements.size(); i++) {
				TableElement element = elements.get(i);
				TableDataBean tableData = new TableDataBean();
				tableData.setNodeData(new NodeDataBean());
				tableData.setIndex(element.getIndex());
				tableData.setItemNode(new NodeDataBean(0, 2));
				pageData.addTableData(tableData);
			}
		}
		TableDataBean tableData = pageData.getTableData(0);
		TableElement tableElement = pageElement.getTableElement(0);
		tableData.getNodeData().setNodes(ConfigUtils.createNewRowDataBean(tableElement, tableData, 1, bean));
	}

	// Board type 2091 gives slot × 100 and 4005 gives slot × 100 + 1000, so port 5 in slot 3
	// becomes 305 or 1305. Any other type gives 0, leaving keys as bare port numbers.
	private static int getEthernetPortBaseValue(BoardBean board) {
		int ethernetPort = 0;
		int boardType = board.getBoardType();
		if (boardType == 2091) {
			ethernetPort = board.getSlotNo() * 100;
		} else if (boardType == 4005){
			ethernetPort = board.getSlotNo() * 100 + 1000;
		}
		return ethernetPort;
	}

	public static List<SelectItem> getTrunkSelectItems(Map<Integer, List<Integer>> map, List<Integer> list) {
		// One item per trunk, labelled with the trunkprefix text plus the trunk number. Every
		// trunk's ports are appended to the caller's list, which must not be null when the map has
		// entries. Item values are Long, matching the Long casts in
		// updateTrunkUpbakPortSelectItems.
		List<SelectItem> ports = new ArrayList<SelectItem>();
		if (map != null) {
			for (Entry<Integer, List<Integer>> entry : map.entrySet()) {
				Long value = 0L;
				String prefix = ResourceManager.getMessage(AnmObjectAccess.class, "trunkprefix");
				String name = prefix + entry.getKey();
				// trunk号大于20时取值为trunk号加562，否则为trunk号加50
				if (entry.getKey() > 20) {
					// Trunk 20 gives 70 and trunk 21 gives 583, which is why values 51 to 70 and
					// above 582 count as trunk values in updateTrunkUpbakPortSelectItems.
					value = (long) (entry.getKey() + 512 + 50);
				} else {
					value = (long) (entry.getKey() + 50);
				}
				list.addAll(entry.getValue());
				ports.add(new SelectItem(name, value));
			}
		}
		return ports;
	}

	/**
	 * 判断是否为HGU类型光猫
	 * @param onType
	 * @return
	 */
	public static boolean isHGUOnt(int onType){
		// Fixed list of ONT types counted as HGU, checked alongside the cached template IDs.
		List<Integer> gPonHGUOnts = Arrays.asList(1144, 1181, 2017, 9640, 1500, 1501);
		// The template set is filled only while empty, so a missing provider or a map with no HGU
		// templates is retried on the next call; once filled, the set is not refreshed.
		if(CAP_TPL_HGU_ONUS.isEmpty()){
			IOnuCapStaticDataProvider helper = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);
			if(helper != null){
				Map<Integer, OnuCapabilityTemplateBean> onuMap = helper.getOnuCapsMap();
				if(!onuMap.isEmpty()){
					for(Integer i : onuMap.keySet()){
						OnuCapabilityTemplateBean bean = onuMap.get(i);
						if(bean.getOnuType() == EOnuType.HGU.getValue()){
							CAP_TPL_HGU_ONUS.add(bean.getTemplateId());
						}
					}
				}
			}
		}
		// True when onType is in the fixed list or is a cached HGU template ID.
		return gPonHGUOnts.contains(onType) || CAP_TPL_HGU_ONUS.contains(onType);
	}

	/**
	 * 获取VOLT设备各上联口的共享模式
	 *
	 * @param neId
	 * @return key为上联口，value为共享模式
	 */
	public static Map<Integer, Integer> getVoltUplinkSharingModes(int neId) {
		Map<Integer, Integer> sharingModes = new HashMap<>();
		BusinessBean bean = new BusinessBean();
		bean.setNeID(neId);
		bean.setObjectID(neId);
		// Reads config 5754 from the device. Column 0 is the uplink and column 1 its sharing mode,
		// both converted by BizTableUtil.
		bean.setConfigID(5754);
		PageDataBean pageData = new PageDataBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		try {
			IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
			ErrorCode errorCode = businessHelper.readDeviceConfiguration(ClientInfoFactory.create(0), bean, pageData,
					false, errorMessage);
			// This isSuccess overload also takes the message collected by the device read; a
			// failure gives an empty map.
			if (!ErrorCodeUtil.isSuccess(errorCode, errorMessage)) {
				return sharingModes;
			}
			TableDataBean mainTableData = pageData.getTableDatas().get(0);
			NodeDataBean mainRooNode = mainTableData.getNodeData();
			int rows = mainRooNode.getChildCount();
			for (int row = 0; row != rows; row++) {
				NodeDataBean rowNode = mainRooNode.getChildAt(row);
				Integer uplinkValue = BizTableUtil.getIntegerValue(rowNode.getChildAt(0));
				Integer sharingModeValue = BizTableUtil.getIntegerValue(rowNode.getChildAt(1));
				// Rows where either value is null are skipped. An exception is logged and the
				// modes gathered so far are returned.
				if(uplinkValue != null && sharingModeValue != null ){
					sharingModes.put(uplinkValue, sharingModeValue);
				}
			}
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		return sharingModes;
	}

	/**
	 * 获取5516 rms使能状态
	 * @param neId
	 * @param slotNo
	 * @return
	 */
	public static boolean get5516RmsStateEnable(int neId, int slotNo) {
		IOltRegManageHelper oltRegManagerHelper = Lookup.getDefault()
				.lookup(IOltRegManageHelper.class);
		BusinessBean busErrorBean = new BusinessBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		List<Integer> listNeId = new ArrayList<>();
		listNeId.add(neId);
		List<OltRmsBean> outRmsData = new ArrayList<OltRmsBean>();
		ErrorCode errorCodeRMS = oltRegManagerHelper.queryRMSEnableState(listNeId, ClientInfoFactory.create(0),
				outRmsData, errorMessage, busErrorBean);
		// The result is used when the call succeeds or getMyErrorCode reports 0. The first card
		// entry with the given slot decides: true only when both that card's state and the NE's
		// state are 1. No matching slot gives false.
		if (ErrorCodeUtil.isSuccess(errorCodeRMS) || 0 == oltRegManagerHelper.getMyErrorCode(errorCodeRMS)) {
			for(OltRmsBean oltRmsBean : outRmsData){
				List<OltRmsBean.CardRmsInfo> infos = oltRmsBean.getListCardRms();
				for(OltRmsBean.CardRmsInfo info : infos){
					if(info.getiSlotNo() == slotNo){
						return info.getiSlotState() == 1 && oltRmsBean.getiState() == 1;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 获取5006-20 rms使能状态
	 * @param neId
	 * @return
	 */
	public static boolean get500620RmsStateEnable(int neId) {
		IOltRegManageHelper oltRegManagerHelper = Lookup.getDefault().lookup(IOltRegManageHelper.class);
		BusinessBean busErrorBean = new BusinessBean();
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		List<Integer> listNeId = new ArrayList<>();
		listNeId.add(neId);
		List<OltRmsBean> outRmsData = new ArrayList<OltRmsBean>();
		ErrorCode errorCodeRMS = oltRegManagerHelper.queryRMSEnableState(listNeId, ClientInfoFactory.create(0),
				outRmsData, errorMessage, busErrorBean);
		// Only the first OLT entry is examined, giving true when its state is 1; an empty result
		// or a failed call gives false.
		if (ErrorCodeUtil.isSuccess(errorCodeRMS) || 0 == oltRegManagerHelper.getMyErrorCode(errorCodeRMS)) {
			for(OltRmsBean oltRmsBean : outRmsData){
				return oltRmsBean.getiState() == 1;
			}
		}
		return false;
	}
	
	/**
	 * 获取pxna板卡组网模式
	 *
	 * @param boardBean
	 * @return
	 */
	public static String getPXNAWorkModel(BoardBean boardBean) {
		BusinessBean business = new BusinessBean();
		business.setNeID(boardBean.getNetId());
		business.setObjectID(boardBean.getObjId());
		// Reads config 1882 for the board from the database. The value at row 0, column 2 of the
		// first table is returned as text, or null on failure, with no table, or when that cell is
		// empty.
		business.setConfigID(1882);
		ConfigurationBean aggregationCon = new ConfigurationBean();
		ErrorCode errorCode = AnmObjectAccess.getOtherCfgByConfigId(true, business, aggregationCon);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return null;
		}
		if (aggregationCon.getPageData() != null && aggregationCon.getPageData().getTableSize() > 0) {
			TableDataBean tableData = aggregationCon.getPageData().getTableData(0);
			if (tableData == null) {
				return null;
			}
			NodeDataBean nodeData = tableData.getNodeData(0, 2);
			if (nodeData != null && nodeData.getValue() != null) {
				return nodeData.getValue().toString();
			}
		}
		return null;
	}
}
