/*
 * Converts QinQ domain configuration between the device object, cache beans and two page tables: a
 * main table of domains and a sub table of per-service rules. convertObjToCaches gives each domain
 * a parent cache bean with one child per service. convertObjectToPB builds the rows, encoding each
 * service's up and down rule clauses as a count-prefixed byte block, and convertPBRowToObject,
 * convertPBSubRowToObject and convertCacheToObj reverse that path. The read callback fills
 * DomainNameCache with names in arrival order. locateByDomainName turns a name's position there
 * into a page and row, and while an operation or load runs it defers the jump until afterLoadData.
 */
package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.page.AbstractPageConfigComponent;
import com.welmerex.biz.core.page.PageNavigatorPanel;
import com.welmerex.biz.core.page.PageOperactionBuilder;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.interfaces.anm.IPageBizReadCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseCacheBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomain;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetail;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetailInfo;
import com.welmerex.interfaces.bean.biz.extra.OltQinQLayer;
import com.welmerex.interfaces.bean.biz.extra.RuleClause;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * qinq绑定原子业务配置基类
 */

public class QinqBizComponent extends
		AbstractPageConfigComponent<OltQinQDomain> {

	/**
	 * Capacity of the scratch buffer used to encode or parse one rule-clause block; a block longer
	 * than this makes ByteBuffer.put throw BufferOverflowException.
	 */
	private static final int BYTE_BUFFER_SIZE = 250;
	/**
	 * 主表.
	 */
	private static final int MAIN_TABLE_INDEX = 0;
	/** 执行任何操作标志 */
	private volatile boolean inOperation = false;
	/** 在加载数据标志 */
	private volatile boolean inLoading = false;

	/**
	 * Name waiting to be located: set by locateByDomainName while an operation or load is running,
	 * retried by afterLoadData, and cleared when a locate worker finishes; only the latest
	 * deferred name is kept.
	 */
	private String domainNameLocating = null;

	/**
	 * Written by the read callback and read from a SwingWorker background thread, which is why its
	 * methods are synchronized.
	 */
	private final DomainNameCache domainNameCache = new DomainNameCache();

	// cSeriveID字段长度为4的规则匹配域的长度.
	public static Map<String, Integer> dataLenMap40 = new HashMap<String, Integer>();
	static {
		dataLenMap40.put("1", 6); // 源MAC
		dataLenMap40.put("2", 6); // 目MAC
		dataLenMap40.put("3", 2); // 源IP
		dataLenMap40.put("4", 2); // 目IP
		dataLenMap40.put("5", 2); // vlan tag结构
		dataLenMap40.put("6", 2); // 帧类型
		dataLenMap40.put("7", 2); // IP协议
		dataLenMap40.put("8", 1); // 上行端口
		dataLenMap40.put("A", 1); // DSCP
		dataLenMap40.put("B", 1); // IP分片

		// 特殊
		dataLenMap40.put("C", 16); // 源IPv6地址
		dataLenMap40.put("E", 16); // 目IPv6地址

		dataLenMap40.put("10", 2); // L4源端口
		dataLenMap40.put("11", 2); // L4目端口
		dataLenMap40.put("12", 1); // ICMP/ICMPv6类型
		dataLenMap40.put("13", 1); // ICMP/ICMPv6代码
		dataLenMap40.put("14", 1); // 保留
		dataLenMap40.put("15", 1); // 保留

		// 特殊
		dataLenMap40.put("16", 16); // IPv6_N_Service_IDX
		dataLenMap40.put("17", 16); // IPv6_N_DSCP

		dataLenMap40.put("18", 2); // N_Service_IDX
		dataLenMap40.put("19", 1); // TOS(8)+n_dscp(6)+n_ECN(2)
		dataLenMap40.put("1A", 4); // IPv6_DSCP(当前的 rule_flag_cmd 表示的是类型)
		dataLenMap40.put("1B", 1); // IPv6+IPv4匹配(当前的cm_class_id取值0xFF时，即不针对cm_class_id进行匹配，那么就针对CM进行(iUpClauseItem+8)次匹配)
	}

	// cSeriveID字段长度为0的规则匹配域的长度.
	public static Map<String, Integer> dataLenMap = new HashMap<String, Integer>();

	static {
		// Keys are the upper-case hex form of cFieldFlag without leading zeros, as built in
		// getFieldBufferLength, so flag 0x0A looks up "A" and flag 0x10 looks up "10".
		dataLenMap.put("1", 6); // 源MAC
		dataLenMap.put("2", 6); // 目MAC
		dataLenMap.put("3", 2); // 源IP
		dataLenMap.put("4", 2); // 目IP
		dataLenMap.put("5", 2); // vlan tag结构
		dataLenMap.put("6", 2); // 帧类型
		dataLenMap.put("7", 2); // IP协议
		dataLenMap.put("8", 1); // 上行端口
		dataLenMap.put("A", 1); // DSCP
		dataLenMap.put("B", 1); // IP分片
		dataLenMap.put("C", 4); // 源IP
		dataLenMap.put("E", 4); // 目IP
		dataLenMap.put("10", 2); // L4源端口
		dataLenMap.put("11", 2); // L4目端口
		dataLenMap.put("12", 1); // ICMP/ICMPv6类型
		dataLenMap.put("13", 1); // ICMP/ICMPv6代码
		dataLenMap.put("14", 1); // 保留
		dataLenMap.put("15", 1); // 保留
	}

	public QinqBizComponent(BusinessDataBox dataBox) {
		super(dataBox);
	}

	/**
	 * Parses one edited main-table row back into an OltQinQDomainDetail wrapped in a cache bean.
	 * Child 0 is never read, and a non-null cell must already hold an Integer or String of the
	 * expected type or the cast throws. For any other configId only the empty vectInfo is set.
	 */
	public BaseCacheBean convertPBRowToObject(NodeDataBean nodeDataBean) {
		BusinessBean businessBean = this.getBusinessBean();
		int configId = businessBean.getConfigID();
		OltQinQDomainDetail bean = new OltQinQDomainDetail();
		Object value = null;
		// Column layout depends on the business: 2900 has index, name and service count at
		// children 1 to 3, while 1283 (and 1975 of the AN5116 series) has name and count at children 1 and 2. Sub-rows are
		// converted separately, so vectInfo starts empty.
		if (configId == 2900) {
			value = nodeDataBean.getChildAt(1).getValue();
			if (value == null) {
				bean.iDomainIndex = 0;
			} else {
				int iDomainIndex = (Integer) value;
				bean.iDomainIndex = iDomainIndex;
			}
			value = nodeDataBean.getChildAt(2).getValue();
			if (value == null) {
				bean.arName = new byte[0];
			} else {
				String arName = (String) value;
				// String.getBytes uses the platform default charset, so the bytes of non-ASCII
				// names depend on it.
				bean.arName = arName.getBytes();
			}
			value = nodeDataBean.getChildAt(3).getValue();
			if (value == null) {
				bean.iServiceNum = 0;
			} else {
				bean.iServiceNum = (Integer) value;
			}
		} else if (configId == 1283 || configId == 1975) {
			value = nodeDataBean.getChildAt(1).getValue();
			if (value == null) {
				bean.arName = new byte[0];
			} else {
				String arName = (String) value;
				bean.arName = arName.getBytes();
			}
			value = nodeDataBean.getChildAt(2).getValue();
			if (value == null) {
				bean.iServiceNum = 0;
			} else {
				bean.iServiceNum = (Integer) value;
			}
		}
		bean.vectInfo = new OltQinQDomainDetailInfo[0];
		BaseCacheBean cacheBean = new BaseCacheBean();
		cacheBean.setUserObj(bean);
		return cacheBean;
	}

	/**
	 * Rebuilds one service from a sub-table row. Children 1 and 2 hold the up and down clause
	 * blocks written by buildSubTableRowData. Children 3 to 26 hold the four layers in groups of
	 * six (old VLAN, old VLAN CoS, action, TPID, CoS, new VID), child 27 holds the service ID and
	 * child 28 the reserved text.
	 */
	public BaseCacheBean convertPBSubRowToObject(NodeDataBean subNodeDataBean) {

		OltQinQDomainDetailInfo bean = new OltQinQDomainDetailInfo();
		byte[] upClauseBytes = (byte[]) subNodeDataBean.getChildAt(1)
				.getValue();
		ByteBuffer buffer = ByteBuffer.allocate(BYTE_BUFFER_SIZE);
		buffer.clear();
		buffer.put(upClauseBytes);
		// flip sets the limit to the block's length and the position to its start, so reading past
		// the block end throws BufferUnderflowException.
		buffer.flip();
		// A 4-byte clause count in big-endian order, ByteBuffer's default, matching putInt in
		// buildSubTableRowData.
		bean.iUpClauseItem = buffer.getInt();
		BusinessBean businessBean = this.getBusinessBean();
		int configId = businessBean.getConfigID();
		RuleClause[] vectUpRuleClause = new RuleClause[bean.iUpClauseItem];
		for (int i = 0; i < vectUpRuleClause.length; i++) {
			RuleClause ruleClause = new RuleClause();
			ruleClause.cFieldFlag = buffer.get();
			ruleClause.arFieldBuffer = new byte[4];
			// The duplicate shares the content but has its own position, so this copies the next 4
			// bytes without consuming them. getFieldBufferLength needs these bytes to read the
			// type word for configId 2900 before the real length is known.
			buffer.duplicate().get(ruleClause.arFieldBuffer);
			ruleClause.arFieldBuffer = new byte[getFieldBufferLength(
					ruleClause, configId)];
			buffer.get(ruleClause.arFieldBuffer);
			ruleClause.cOperator = buffer.get();
			vectUpRuleClause[i] = ruleClause;
		}
		bean.vectUpRuleClause = vectUpRuleClause;
		
		byte[] downClauseBytes = (byte[]) subNodeDataBean.getChildAt(2)
				.getValue();
		buffer.clear();
		buffer.put(downClauseBytes);
		buffer.flip();
		// Same layout as the up block; the buffer is cleared and reused.
		bean.iDownClauseItem = buffer.getInt();
		RuleClause[] vectDownRuleClause = new RuleClause[bean.iDownClauseItem];
		for (int i = 0; i < vectDownRuleClause.length; i++) {
			RuleClause ruleClause = new RuleClause();
			ruleClause.cFieldFlag = buffer.get();
			ruleClause.arFieldBuffer = new byte[4];
			buffer.duplicate().get(ruleClause.arFieldBuffer);
			ruleClause.arFieldBuffer = new byte[getFieldBufferLength(
					ruleClause, configId)];
			buffer.get(ruleClause.arFieldBuffer);
			ruleClause.cOperator = buffer.get();
			vectDownRuleClause[i] = ruleClause;
		}
		bean.vectDownRuleClause = vectDownRuleClause;

		long action;
		Object value = null;
		OltQinQLayer stFirstLayer = new OltQinQLayer();
		value = subNodeDataBean.getChildAt(3).getValue();
		// A null cell becomes -1, which truncates to 0xFFFF here and to 0xFF for the byte fields.
		// getSpecialValue shows that value as an empty cell again, so empty cells survive a round
		// trip.
		stFirstLayer.shOldVlan = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(4).getValue();
		stFirstLayer.cOldVlanCos = (byte) getLongValue(value);

		// Action cells are unboxed directly, so unlike the other layer cells they must hold a
		// non-null Long.
		action = (Long) subNodeDataBean.getChildAt(5).getValue();
		stFirstLayer.cAction =(byte) action;

		value = subNodeDataBean.getChildAt(6).getValue();
		stFirstLayer.shTpID = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(7).getValue();
		stFirstLayer.cCos = (byte) getLongValue(value);

		value = subNodeDataBean.getChildAt(8).getValue();
		stFirstLayer.shNewVID = (short) getLongValue(value);
		bean.stFirstLayer = stFirstLayer;

		// 第二层
		OltQinQLayer stSecondLayer = new OltQinQLayer();
		value = subNodeDataBean.getChildAt(9).getValue();
		stSecondLayer.shOldVlan = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(10).getValue();
		stSecondLayer.cOldVlanCos = (byte) getLongValue(value);

		action = (Long) subNodeDataBean.getChildAt(11).getValue();
		stSecondLayer.cAction = (byte) action;

		value = subNodeDataBean.getChildAt(12).getValue();
		stSecondLayer.shTpID = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(13).getValue();
		stSecondLayer.cCos = (byte) getLongValue(value);

		value = subNodeDataBean.getChildAt(14).getValue();
		stSecondLayer.shNewVID = (short) getLongValue(value);
		bean.stSecondLayer = stSecondLayer;

		// 第三层
		OltQinQLayer stThirdLayer = new OltQinQLayer();
		value = subNodeDataBean.getChildAt(15).getValue();
		stThirdLayer.shOldVlan = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(16).getValue();
		stThirdLayer.cOldVlanCos = (byte) getLongValue(value);

		action = (Long) subNodeDataBean.getChildAt(17).getValue();
		stThirdLayer.cAction = (byte) action;

		value = subNodeDataBean.getChildAt(18).getValue();
		stThirdLayer.shTpID = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(19).getValue();
		stThirdLayer.cCos = (byte) getLongValue(value);

		value = subNodeDataBean.getChildAt(20).getValue();
		stThirdLayer.shNewVID = (short) getLongValue(value);
		bean.stThirdLayer = stThirdLayer;

		// 第四层
		OltQinQLayer stFourthLayer = new OltQinQLayer();
		value = subNodeDataBean.getChildAt(21).getValue();
		stFourthLayer.shOldVlan = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(22).getValue();
		stFourthLayer.cOldVlanCos = (byte) getLongValue(value);

		action = (Long) subNodeDataBean.getChildAt(23).getValue();
		stFourthLayer.cAction = (byte) action;

		value = subNodeDataBean.getChildAt(24).getValue();
		stFourthLayer.shTpID = (short) getLongValue(value);

		value = subNodeDataBean.getChildAt(25).getValue();
		stFourthLayer.cCos = (byte) getLongValue(value);

		value = subNodeDataBean.getChildAt(26).getValue();
		stFourthLayer.shNewVID = (short) getLongValue(value);
		bean.stFourthLayer = stFourthLayer;

		value = subNodeDataBean.getChildAt(27).getValue();
		bean.cSeriveID =(byte) getLongValue(value);

		value = subNodeDataBean.getChildAt(28).getValue();
		// Null reserved text becomes a zero-length byte array.
		if (value == null) {
			value = "";
		}
		String arReserved1 = (String) value;
		bean.arReserved1 = arReserved1.getBytes();

		BaseCacheBean cacheBean = new BaseCacheBean();
		cacheBean.setUserObj(bean);
		return cacheBean;
	}

	/**
	 * Supplies the QinqBindOnuBuilder that carries out page operations for this component.
	 */
	public PageOperactionBuilder createPageOperactionBuilder(
			AbstractPageConfigComponent component) {
		return new QinqBindOnuBuilder(component);
	}

	/**
	 * Puts the main table at index 0, with one row per cache bean, and the sub table at index 1.
	 * The sub table gets only the services of the first domain, and null or empty input leaves
	 * both tables empty. getObjByCacheBean refreshes each bean's vectInfo from its child caches
	 * before a row is built.
	 */
	public PageDataBean convertObjectToPB(List<BaseCacheBean> objs) {
		PageElement pageElement = this.getDataBox().getPageElement();
		List<TableElement> tableElements = pageElement.getTableElements();
		PageDataBean pageDataBean = new PageDataBean();
		TableDataBean tableDatabean = new TableDataBean();
		pageDataBean.addTableData(tableDatabean);
		// 主表
		int rowSize = objs == null ? 0 : objs.size();
		int configId = this.getDataBox().getBusiness().getConfigID();
		for (int i = 0; i < rowSize; i++) {
			Object obj = getObjByCacheBean(objs.get(i));
			NodeDataBean rowNodeDataBean = this.buildTableRowData(configId,
					tableElements, obj);

			tableDatabean.getNodeData().addNode(rowNodeDataBean);
		}
		// A separate TableDataBean so that sub rows do not mix with main rows.
		tableDatabean = new TableDataBean();
		pageDataBean.addTableData(tableDatabean);

		// 从表增加
		if (ArrayUtils.isEmpty(objs)) {
			return pageDataBean;
		} else {
			OltQinQDomainDetail qltQinQ = getObjByCacheBean(objs.get(0));
			if (qltQinQ.vectInfo != null) {
				OltQinQDomainDetailInfo[] vectInfo = qltQinQ.vectInfo;
				for (Object obj : vectInfo) {
					NodeDataBean subRowData = this.buildSubTableRowData(obj,
							tableElements.get(1));
					tableDatabean.getNodeData().addNode(subRowData);
				}
			}
		}
		return pageDataBean;
	}

	/**
	 * Sets vectInfo on the object returned by getUserObj from the cache bean's child nodes, in
	 * their order, and returns that object.
	 */
	private OltQinQDomainDetail getObjByCacheBean(BaseCacheBean cacheBean) {
		OltQinQDomainDetail obj = (OltQinQDomainDetail) cacheBean.getUserObj();
		int subRowSize = cacheBean == null ? 0 : cacheBean.getNodes().size();
		obj.vectInfo = new OltQinQDomainDetailInfo[subRowSize];

		for (int j = 0; j < subRowSize; j++) {
			OltQinQDomainDetailInfo detailInfo = (OltQinQDomainDetailInfo) (cacheBean
					.getNodes().get(j)).getUserObj();
			obj.vectInfo[j] = detailInfo;
		}
		return obj;
	}

	/**
	 * Creates one cell per main-table field from its default value and data style and overwrites
	 * only the index and name cells for the config. Example for 1283: field 1 gets the name and
	 * every other field keeps its default. Two more cells follow all fields: the service count and
	 * a container cell with one sub-row per service.
	 */
	private NodeDataBean buildTableRowData(int configId,
			List<TableElement> tableElements, Object obj) {
		OltQinQDomainDetail bean = (OltQinQDomainDetail) obj;

		NodeDataBean rowDataBean = new NodeDataBean();
		List<FieldElement> fieldElements = tableElements.get(0)
				.getFieldElements();

		if (configId == 2900) {
			for (int i = 0; i < fieldElements.size(); i++) {
				FieldElement element = fieldElements.get(i);
				NodeDataBean nodeDataBean = new NodeDataBean(
						element.getDefaultValue(), element.getDataStyle()
								.ordinal());
				rowDataBean.addNode(nodeDataBean);
				if (i == 1) {
					nodeDataBean.setValue(bean.iDomainIndex);
				} else if (i == 2) {
					nodeDataBean.setValue(this.convertString(bean.arName));
				}
			}
		} else if (configId == 1283 || configId == 1975) {
			for (int i = 0; i < fieldElements.size(); i++) {
				FieldElement element = fieldElements.get(i);
				NodeDataBean nodeDataBean = new NodeDataBean(
						element.getDefaultValue(), element.getDataStyle()
								.ordinal());
				rowDataBean.addNode(nodeDataBean);
				if (i == 1) {
					nodeDataBean.setValue(this.convertString(bean.arName));
				}
			}
		}
		// Appended after the field list, so the row has fieldElements.size() + 2 children.
		NodeDataBean nodeDataBean = new NodeDataBean(
				Integer.valueOf(bean.iServiceNum), 2);
		rowDataBean.addNode(nodeDataBean);

		nodeDataBean = new NodeDataBean(null, 5);
		if (bean.vectInfo != null) {
			OltQinQDomainDetailInfo[] vectInfo = bean.vectInfo;
			for (Object subObj : vectInfo) {
				nodeDataBean.addNode(this.buildSubTableRowData(subObj,
						tableElements.get(1)));
			}
		}

		rowDataBean.addNode(nodeDataBean);

		return rowDataBean;
	}

	/**
	 * The inverse of convertPBSubRowToObject: fields 1 and 2 get encoded clause blocks, fields 3
	 * to 26 get the layer values and field 27 gets the service ID. Field 0 and fields from 28 on
	 * keep their defaults.
	 */
	private NodeDataBean buildSubTableRowData(Object subObj,
			TableElement tableElement) {
		BusinessBean businessBean = this.getBusinessBean();
		int configId = businessBean.getConfigID();
		OltQinQDomainDetailInfo subBean = (OltQinQDomainDetailInfo) subObj;
		List<FieldElement> fieldElements = tableElement.getFieldElements();
		NodeDataBean rowDataBean = new NodeDataBean();
		ByteBuffer buffer = ByteBuffer.allocate(BYTE_BUFFER_SIZE);

		for (int i = 0; i < fieldElements.size(); i++) {
			FieldElement element = fieldElements.get(i);
			NodeDataBean nodeDataBean = new NodeDataBean(
					element.getDefaultValue(), element.getDataStyle()
							.ordinal());
			rowDataBean.addNode(nodeDataBean);
			if (i == 1) {
				// 上行字段配置
				int byteSize = 0;
				buffer.clear();
				// The count written comes from iUpClauseItem, while the loop writes every element
				// of vectUpRuleClause. The parser reads exactly count clauses, so the two must
				// agree.
				buffer.putInt(subBean.iUpClauseItem);
				byteSize += 4;
				for (RuleClause rc : subBean.vectUpRuleClause) {
					buffer.put(rc.cFieldFlag);
					byteSize += 1;
					int len = this.getFieldBufferLength(rc, configId);
					byte[] arFieldBuffer = new byte[len];
					// rc.arFieldBuffer must hold at least len bytes or arraycopy throws. With 2900
					// and flags C, E, 16 or 17 its first four bytes select 16 or 28.
					System.arraycopy(rc.arFieldBuffer, 0, arFieldBuffer, 0, len);
					buffer.put(arFieldBuffer);
					byteSize += len;
					buffer.put(rc.cOperator);
					byteSize += 1;
				}
				byte[] bytes = new byte[byteSize];
				// flip makes the written bytes readable from the start, and byteSize equals their
				// number, so the whole block is copied out.
				buffer.flip();
				buffer.get(bytes);
				nodeDataBean.setValue(bytes);
			} else if (i == 2) {
				// 下行字段配置
				int byteSize = 0;
				buffer.clear();
				buffer.putInt(subBean.iDownClauseItem);
				byteSize += 4;
				for (RuleClause rc : subBean.vectDownRuleClause) {
					buffer.put(rc.cFieldFlag);
					byteSize += 1;
					int len = this.getFieldBufferLength(rc, configId);
					byte[] arFieldBuffer = new byte[len];
					System.arraycopy(rc.arFieldBuffer, 0, arFieldBuffer, 0, len);
					buffer.put(arFieldBuffer);
					byteSize += len;
					buffer.put(rc.cOperator);
					byteSize += 1;
				}
				byte[] bytes = new byte[byteSize];
				buffer.flip();
				buffer.get(bytes);
				nodeDataBean.setValue(bytes);
			} else if (i == 3) {
				// Each layer value goes through getSpecialValue, so unset markers become empty
				// cells and other values are shown unsigned.
				nodeDataBean.setValue(getSpecialValue(subBean.stFirstLayer.shOldVlan));
			} else if (i == 4) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFirstLayer.cOldVlanCos));
			} else if (i == 5) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFirstLayer.cAction));
			} else if (i == 6) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFirstLayer.shTpID));
			} else if (i == 7) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFirstLayer.cCos));
			} else if (i == 8) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFirstLayer.shNewVID));
			} else if (i == 9) {
				nodeDataBean.setValue(getSpecialValue(subBean.stSecondLayer.shOldVlan));
			} else if (i == 10) {
				nodeDataBean.setValue(getSpecialValue(subBean.stSecondLayer.cOldVlanCos));
			} else if (i == 11) {
				nodeDataBean.setValue(getSpecialValue(subBean.stSecondLayer.cAction));
			} else if (i == 12) {
				nodeDataBean.setValue(getSpecialValue(subBean.stSecondLayer.shTpID));
			} else if (i == 13) {
				nodeDataBean.setValue(getSpecialValue(subBean.stSecondLayer.cCos));
			} else if (i == 14) {
				nodeDataBean.setValue(getSpecialValue(subBean.stSecondLayer.shNewVID));
			} else if (i == 15) {
				nodeDataBean.setValue(getSpecialValue(subBean.stThirdLayer.shOldVlan));
			} else if (i == 16) {
				nodeDataBean.setValue(getSpecialValue(subBean.stThirdLayer.cOldVlanCos));
			} else if (i == 17) {
				nodeDataBean.setValue(getSpecialValue(subBean.stThirdLayer.cAction));
			} else if (i == 18) {
				nodeDataBean.setValue(getSpecialValue(subBean.stThirdLayer.shTpID));
			} else if (i == 19) {
				nodeDataBean.setValue(getSpecialValue(subBean.stThirdLayer.cCos));
			} else if (i == 20) {
				nodeDataBean.setValue(getSpecialValue(subBean.stThirdLayer.shNewVID));
			} else if (i == 21) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFourthLayer.shOldVlan));
			} else if (i == 22) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFourthLayer.cOldVlanCos));
			} else if (i == 23) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFourthLayer.cAction));
			} else if (i == 24) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFourthLayer.shTpID));
			} else if (i == 25) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFourthLayer.cCos));
			} else if (i == 26) {
				nodeDataBean.setValue(getSpecialValue(subBean.stFourthLayer.shNewVID));
			} else if (i == 27) {
				nodeDataBean.setValue(getSpecialValue(subBean.cSeriveID));
			}
		}
		return rowDataBean;
	}

	/**
	 * 0xFF is the "not set" marker and shows as an empty cell. Other bytes are shown unsigned
	 * with the 0xff mask.
	 */
	private Object getSpecialValue(byte value) {
		if (value == (byte) 0xff) {
			return null;
		}
		long disValue = value & 0xff;
		if (disValue == 65535)
			return null;
		return disValue;
	}

	/**
	 * (short) 0xFFFF, that is -1, is the unset marker and shows as empty. Other values come back
	 * unsigned as a Long, e.g. (short) 0x8000 gives 32768.
	 */
	private Object getSpecialValue(short value) {
		if (value == (short) 0xffff)
			return null;
		long disValue = value & 0xffff;
		if (disValue == 65535)
			return null;
		return disValue;
	}

	/**
	 * 获取rule_flag_cmd所处的字段arFieldBuffer的长度
	 * 
	 * @param rc
	 * @param configId
	 * @return
	 */
	private int getFieldBufferLength(RuleClause rc, int configId) {
		// Integer.toHexString widens the signed byte, so flags of 0x80 and above become eight
		// digits such as FFFFFF80 and match no special case or map key.
		String fieldValue = Integer.toHexString(rc.cFieldFlag).toUpperCase();
		if (configId == 2900) {
			final byte[] arFieldBuffer = rc.arFieldBuffer;
			// For 2900 the field length defaults to 8. Flags C, E, 16 and 17 read the first four
			// field bytes as a type through ConfigUtils.bytesToLong: type 1 gives 16 bytes and any
			// other type gives 28.
			int iRelLen = 8;
			if (fieldValue.equals("C") || fieldValue.equals("E")
					|| fieldValue.equals("16") || fieldValue.equals("17")) {
				byte[] valueTempBytes = new byte[4];
				System.arraycopy(arFieldBuffer, 0, valueTempBytes, 0, 4);
				long lType = ConfigUtils.bytesToLong(valueTempBytes);
				if (lType == 1)
					iRelLen = 16;
				else
					iRelLen = 28;
			}
			return iRelLen;
		} else {
			// The table length counts only when it is above 8. The values put in dataLenMap are at
			// most 6 and unknown flags give -1, so with those entries every flag gets 8.
			int maxLen=8;
			int len = getDataLength(fieldValue);
			if(maxLen > len) return maxLen;
			else return len;
		}
	}

	/**
	 * 获取rule_flag_cmd所处的header所申请的空间
	 * 
	 * @param rc
	 * @param configId
	 * @return
	 */
	private int getRuleClauseFieldBufferLength(RuleClause rc, int configId) {
		String fieldValue = Integer.toHexString(rc.cFieldFlag).toUpperCase();
		if (configId == 2900) {

			// This uses a fixed length per flag and does not look at any type bytes: C and E
			// read 16 bytes, 16 and 17 read 28, everything else reads 8.
			int iRelLen = 8;
			if (fieldValue.equals("C") || fieldValue.equals("E"))
				iRelLen = 16;
			if (fieldValue.equals("16") || fieldValue.equals("17"))
				iRelLen = 28;

			return iRelLen;
		} else {
			return 8;
		}
	}

	/**
	 * 得到特征字段所占的字节长度(cSeriveID为4).
	 * 
	 * @param value
	 * @return 如果匹配成功返回长度，如果失败返回-1
	 */
	public int getDataLength40(String value) {
		// Returns the length for an upper-case hex key, such as 16 for "C", or -1 for an unknown
		// key.
		if (dataLenMap40 != null && dataLenMap40.containsKey(value)) {
			return dataLenMap40.get(value);
		} else {
			return -1;
		}
	}

	/**
	 * 得到特征字段所占的字节长度.
	 * 
	 * @param value
	 * @return 如果匹配成功返回长度，如果失败返回-1
	 */
	public int getDataLength(String value) {
		// Same lookup as getDataLength40 but on dataLenMap, where "C" gives 4.
		if (dataLenMap != null && dataLenMap.containsKey(value)) {
			return dataLenMap.get(value);
		} else {
			return -1;
		}
	}

	/**
	 * 获取长整形的值
	 * 
	 * @param value
	 * @return
	 */
	private long getLongValue(Object value) {
		// Null gives -1; a non-null value must be a Long or the cast throws.
		return value == null ? -1 : (Long) value;
	}

	@Override
	public List<BaseCacheBean> convertObjToCaches(OltQinQDomain obj) {
		// Each detail becomes a parent cache bean with a new detail that carries the name, index
		// and service count. One child cache wraps each service object as it is. A null vectDetail
		// gives an empty list.
		List<BaseCacheBean> cacheBeans = new ArrayList<BaseCacheBean>();
		OltQinQDomainDetail[] vectDetail = obj.vectDetail;
		if (vectDetail == null)
			return cacheBeans;
		for (OltQinQDomainDetail detail : vectDetail) {
			OltQinQDomainDetail userObj = new OltQinQDomainDetail();
			userObj.arName = detail.arName;
			userObj.iDomainIndex = detail.iDomainIndex;
			userObj.iServiceNum = detail.iServiceNum;
			BaseCacheBean cacheBean = new BaseCacheBean();
			cacheBean.setUserObj(userObj);
			if (detail.vectInfo != null) {
				for (OltQinQDomainDetailInfo info : detail.vectInfo) {
					BaseCacheBean subCacheBean = new BaseCacheBean();
					subCacheBean.setUserObj(info);
					cacheBean.addNode(subCacheBean);
				}
				cacheBeans.add(cacheBean);
			}
		}
		return cacheBeans;
	}

	@Override
	public OltQinQDomain convertCacheToObj(List<BaseCacheBean> objs) {
		// iItem is the number of cache beans, and the 32-byte reserved header is zero-filled by
		// allocation. Each detail's vectInfo and iServiceNum are rebuilt from its child caches, so
		// the service count always equals the child count; e.g. a domain with three child caches
		// gets iServiceNum 3.
		OltQinQDomain bean = new OltQinQDomain();
		bean.arHeadReserved = new byte[32];
		// Null input gives an object with zero items and an empty detail array.
		bean.iItem = objs == null ? 0 : objs.size();
		bean.vectDetail = new OltQinQDomainDetail[bean.iItem];
		if (objs == null)
			return bean;
		for (int i = 0; i < bean.iItem; i++) {
			BaseCacheBean cacheBean = objs.get(i);
			OltQinQDomainDetail detail = (OltQinQDomainDetail) cacheBean
					.getUserObj();
			int subCount = cacheBean.getNodes() == null ? 0 : cacheBean
					.getNodes().size();

			detail.vectInfo = new OltQinQDomainDetailInfo[subCount];
			detail.iServiceNum = subCount;
			for (int j = 0; j < subCount; j++) {
				BaseCacheBean subCache = cacheBean.getChildAt(j);
				final OltQinQDomainDetailInfo userObject = subCache == null ? null
						: (OltQinQDomainDetailInfo) subCache.getUserObj();
				// A missing child leaves a null slot in vectInfo.
				if (subCache != null)
					detail.vectInfo[j] = userObject;
			}
			bean.vectDetail[i] = detail;
		}
		return bean;
	}

	@Override
	public void prepareOperation(String operName, boolean sendCommand) {
		// Set before the superclass call so that a locate request made during the operation is
		// deferred; afterLoadData clears it.
		this.inOperation = true;
		super.prepareOperation(operName, sendCommand);
	}

	@Override
	public void beforeLoadData() {
		// Set before the superclass call so that locate requests made during the load are
		// deferred.
		this.inLoading = true;
		super.beforeLoadData();
	}

	@Override
	public void afterLoadData(List<BaseCacheBean> rowDatas) {
		super.afterLoadData(rowDatas);
		// Both flags are cleared before the pending locate is retried; otherwise
		// locateByDomainName would only store the name again.
		this.inLoading = false;
		this.inOperation = false;
		locateByDomainName(domainNameLocating);
	}

	public DomainNameCache getDomainNameCache() {
		return domainNameCache;
	}

	/**
	 * Parses the page row again with convertPBRowToObject to read its name, so the same per-config
	 * column layout applies. Returns null when the main table has no data.
	 */
	public String getDomainNameInRow(int currentRow) {
		TableDataBean tableData = this.getPageData().getTableData(
				MAIN_TABLE_INDEX);
		if (tableData == null)
			return null;
		NodeDataBean rowNode = tableData.getNodeData(currentRow);
		BaseCacheBean cacheBean = convertPBRowToObject(rowNode);
		OltQinQDomainDetail domainDetail = (OltQinQDomainDetail) cacheBean
				.getUserObj();
		return this.convertString(domainDetail.arName);
	}

	/**
	 * 根据预分配域名定位域
	 * 
	 * @param domainName
	 */
	public synchronized void locateByDomainName(final String domainName) {
		if (domainName == null)
			return;
		// 正在操作或加载时先记下域名，加载完成后再定位
		if (inOperation || inLoading) {
			domainNameLocating = domainName;
			return;
		}
		// The name lookup runs on a worker thread and done runs on the event thread. An unknown
		// name gives -1, which locateByIndex ignores, and the pending name is cleared whether or
		// not the lookup succeeds.
		SwingWorker<Integer, Void> worker = new SwingWorker<Integer, Void>() {

			@Override
			protected Integer doInBackground() throws Exception {
				return domainNameCache.getIndex(domainName);
			}

			@Override
			protected void done() {
				try {

					Integer index = get();
					if (index != null) {
						locateByIndex(index);
					}

				} catch (Exception ex) {
					logger.error(ex, ex);
				} finally {
					domainNameLocating = null;
				}
			}

		};
		worker.execute();

	}

	/**
	 * 根据索引定位域
	 * 
	 * @param index
	 */
	private void locateByIndex(int index) {
		// Out-of-range indexes are ignored, including -1 from a name that was not found.
		if (index < 0 || index >= getPageNavigatorPanel().getTotalRowCount())
			return;
		int pageSize = getPageNavigatorPanel().getPageRowSize();
		// Pages are 1-based and rows 0-based. Example: index 25 with 10 rows per page gives page
		// 3, row 5.
		final int pageIndex = index / pageSize + 1;
		final int rowIndex = index % pageSize;
		SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() throws Exception {
				// Off the event thread: loads the target page's cache beans, rebuilds the page
				// data and hands it to the controller, then numbers the rows.
				List<BaseCacheBean> beanList = getPageNavigatorPanel()
						.loadPageData(pageIndex);
				PageDataBean pageData = convertObjectToPB(beanList);
				updateSourceType(beanList, pageData);
				BusinessBean businessBean = getBusinessBean();
				PageElement pageElement = getPageElement();
				QinqPageConfigController controller = (QinqPageConfigController) (Object) getDataBox()
						.getController();
				getDataBox().setPageData(pageData);
				controller.update(pageData, pageElement, businessBean,
						new ErrorCode());
				buildSerialNo(pageData);
				return null;
			}

			@Override
			protected void done() {
				try {
					get();
					// The row is selected after the top component is refreshed. The navigator
					// panel is updated in finally, even when loading failed.
					updateTopComponent();
					selectMainTableRow(rowIndex);
					
				} catch (Exception ex) {
					logger.error(ex, ex);
				} finally {
					getPageNavigatorPanel().update();
				}
			}
		};
		// The superclass version is called, so inLoading stays false for this load.
		super.beforeLoadData();
		// Already on the target page: only the selection changes and no data is loaded.
		if (pageIndex == getPageNavigatorPanel().getCurrentPage()) {
			selectMainTableRow(rowIndex);
		} else {
			getPageNavigatorPanel().setCurrentPage(pageIndex);
			// The panel is disabled while the worker loads the page.
			getPageNavigatorPanel().disablePanel();
			worker.execute();
		}
	}

	private void selectMainTableRow(final int rowIndex) {
		// Runs later on the event thread and does nothing if the main table is not available.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				JTable mainTable = getTable(MAIN_TABLE_INDEX);
				if (mainTable == null)
					return;
				mainTable.changeSelection(rowIndex, rowIndex, false, false);
				mainTable.scrollRectToVisible(mainTable.getCellRect(rowIndex, 0,
						true));
			}
		});
	}

	/**
	 * Keeps DomainNameCache in step with data read from the device. The cache is emptied when a
	 * read starts and gets one name per received domain detail, in arrival order, and
	 * locateByIndex treats a name's position as its row index across all pages. A canceled read
	 * leaves the cache untouched.
	 */
	public IPageBizReadCallBack createReadCallBack() {
		return new PageBizeReadDataCallBack(this) {

			@Override
			public void startReceiveDatas() {
				super.startReceiveDatas();
				if (operactionBuilder.isCanceled())
					return;
				domainNameCache.clear();
			}

			@Override
			public void onReceiveDatas(Object... objs) {
				super.onReceiveDatas(objs);
				// Null input is ignored, and objects other than OltQinQDomain are skipped.
				if (operactionBuilder.isCanceled() || objs == null)
					return;
				for (Object obj : objs) { 
					if (obj instanceof OltQinQDomain) {
						OltQinQDomain qinqDomain = (OltQinQDomain) obj;
						OltQinQDomainDetail[] details = qinqDomain.vectDetail;
						if (details != null) {
							for (OltQinQDomainDetail domainDetail : details) {
								String name = convertString(domainDetail.arName);
								domainNameCache.append(name);
							}
						}
					}
				}
			}
		};
	}

	@Override
	public void updateTipLable(int tableIndex, int selectRow, int selectRows,
			int rowCount) {
		// With more than one page, the total row count is appended by replacing {param} in the
		// label.tableRowCount message.
		super.updateTipLable(tableIndex, selectRow, selectRows, rowCount);
		String info = getTipLabel().getText();
		PageNavigatorPanel pageNavigatorPanel = getPageNavigatorPanel();
		if (pageNavigatorPanel.getTotalPageCount() > 1) {
			String rowCountText = ResourceManager.getMessage(
					QinqBizComponent.class, "label.tableRowCount");
			info += rowCountText.replace("{param}",
					String.valueOf(pageNavigatorPanel.getTotalRowCount()));
		}
		pageNavigatorPanel.updateInfoLabel(info);
	}

	/**
	 * 预分配域名缓存：用于表格定位
	 */
	public class DomainNameCache {

		/**
		 * A name's list index serves as its domain's row index; slots may be null after put pads
		 * the list.
		 */
		private List<String> nameList = new ArrayList<String>();

		public synchronized int getIndex(String domainName) {
			// Gives -1 when the name is absent; with duplicate names the first match wins.
			return nameList.indexOf(domainName);
		}

		public synchronized String getDomainName(int index) {
			if (index < 0 || index >= nameList.size())
				return null;
			return nameList.get(index);
		}

		public synchronized boolean contains(String domainName) {
			return nameList.contains(domainName);
		}

		public synchronized int getSize() {
			return nameList.size();
		}

		public synchronized void append(String domainName) {
			nameList.add(domainName);
		}

		/**
		 * Replaces an existing slot or grows the list; negative indexes are ignored. Example: with
		 * size 2, put(5, "x") adds nulls at 2, 3 and 4, then "x" at 5.
		 */
		public synchronized void put(int index, String domainName) {
			if (index < 0)
				return;
			int size = nameList.size();
			if ((index < size)) {
				nameList.set(index, domainName);
			} else {
				for (int i = size; i < index; i++) {
					nameList.add(null);
				}
				nameList.add(domainName);
			}
		}

		/**
		 * Later names shift down by one, so their indexes change.
		 */
		public synchronized String remove(int index) {
			if (index < 0 || index >= nameList.size())
				return null;
			return nameList.remove(index);
		}

		public synchronized void clear() {
			nameList.clear();
		}
	}
}
