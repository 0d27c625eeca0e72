/*
 * Builds a Swing tree-and-table screen for binding threshold profiles to boards, ports, ONUs and
 * ONU ports of one network element, with the allowed object types chosen by the element's NE type.
 * Static item lists, one per NE family, give labelled object-type values, and per-family maps
 * keyed by node level narrow them for each level. createTreePanel prunes tree nodes whose types
 * are absent from those maps. The table's column-1 and column-2 editors pick items from the same
 * maps and from selectItemMap, which refreshProfileData rebuilds from config page 6001. Selected
 * tree nodes become beans in objectNodeToBean and are cached in the inherited objBeanMap under the
 * getIds key, which updateTable and getAllNodeBean later reuse.
 */
package com.welmerex.biz.anm.extraconfig.profilebind;

import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.extraconfig.actions.AbstractExtraConfigAction;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.dualtree.cmtree.BoardNode;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.dualtree.cmtree.OntNode;
import com.welmerex.component.dualtree.cmtree.OntPortNode;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.core.IMessageBox;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import lanmeza.profilebind.PMThresholdProfileBindBean;

/**
 * Supplies the NE-type-specific hooks the base action calls (panel creation, profile refresh,
 * validation, reads and bean conversion); all per-row data lives in PMThresholdProfileBindBean
 * objects, whose objType, slotNo, cardPortNo, onuNo, onuPort and profileID fields are read and
 * written directly.
 */
public class ThresholdProfileBindAction extends
		AbstractExtraConfigAction<PMThresholdProfileBindBean> {

	/**
	 * Table model holding the rows shown in the table; updateTable swaps in a new bean list, and
	 * the cell editors index into getDataBeans() by model row, so the list order must match the
	 * model's row order.
	 */
	private ThresholdPorfileBindModel profileModel = new ThresholdPorfileBindModel(
			new ArrayList<PMThresholdProfileBindBean>());

	/**
	 * Profile choices per object type: keys are the Long values read from column 3 of page 6001,
	 * plus ALLTYPE_KEY and NOTYPE_KEY, and every list ends with the shared remove-profile item of
	 * value -1. It is null until initTableCols runs, so the column-2 editor and the getItemsBy...
	 * methods depend on createTablePanel having been called first.
	 */
	private Map<Long, List<SelectItem>> selectItemMap;

	// 所有
	private static final long ALLTYPE_KEY = 65536L;
	/**
	 * NOTYPE_KEY's list is left with only the remove-profile item (unless page data uses the same
	 * value as a type), so a column-2 edit on a row whose type has no profiles offers only
	 * removal; ALLTYPE_KEY's list collects every profile row and backs the column-2 renderer.
	 */
	private static final long NOTYPE_KEY = 65537L;

	// 槽位
	private static final int BOARD_TYPE = 1;
	// 端口
	private static final int PORT_TYPE = 2;
	// onu
	private static final int ONU_TYPE = 3;
	// onu端口
	private static final int ONU_PORT_TYPE = 4;
	// onu20
	private static final int ONU20_OBJ_TYPE = 343;
	// onu30
	private static final int ONU30_OBJ_TYPE = 871;
	// xgpon端口
	private static final int XGPON_PORT_OBJTYPE = 814;
	// egpon端口
	private static final int EGPON_PORT_OBJTYPE = 727;

	/**
	 * Label source for every SelectItem built in the static block; ResourceBundle.getString throws
	 * MissingResourceException for an absent key, so one missing label makes class initialization
	 * fail and the action cannot be loaded at all.
	 */
	private static final ResourceBundle BUNDLE = ResourceManager
			.getBundle(ThresholdProfileBindAction.class);

	// 115支持的配置项
	private static final List<SelectItem> THRESHOLD_115TYPE_ITEMS;
	/**
	 * Each family has a flat list and a map from node level (BOARD_TYPE 1, PORT_TYPE 2, ONU_TYPE
	 * 3, ONU_PORT_TYPE 4) to a subset of that list; the flat list drives the column-1 renderer and
	 * the filter in objectNodeToBean, while the map drives tree pruning and the column-1 editor,
	 * so a new object type usually needs an entry in both.
	 */
	private static final Map<Integer, List<SelectItem>> THRESHOLD_115TYPE_MAP;
	// 113等网元支持的配置项
	private static final List<SelectItem> THRESHOLD_113TYPE_ITEMS;
	private static final Map<Integer, List<SelectItem>> THRESHOLD_113TYPE_MAP;
	// 99/103支持的配置项
	private static final List<SelectItem> THRESHOLD_99TYPE_ITEMS;
	private static final Map<Integer, List<SelectItem>> THRESHOLD_99TYPE_MAP;
	// 219支持的配置项
	private static final List<SelectItem> THRESHOLD_219TYPE_ITEMS;
	private static final Map<Integer, List<SelectItem>> THRESHOLD_219TYPE_MAP;
	// 252支持的配置项
	private static final List<SelectItem> THRESHOLD_252TYPE_ITEMS;
	private static final Map<Integer, List<SelectItem>> THRESHOLD_252TYPE_MAP;
	// 222支持的配置项
	private static final List<SelectItem> THRESHOLD_222TYPE_ITEMS;
	private static final Map<Integer, List<SelectItem>> THRESHOLD_222TYPE_MAP;
	// 256支持的配置项
	private static final List<SelectItem> THRESHOLD_256TYPE_ITEMS;
	private static final Map<Integer, List<SelectItem>> THRESHOLD_256TYPE_MAP;

	// 1516支持的配置项
	private static final List<SelectItem> THRESHOLD_1516TYPE_ITEMS;
	/**
	 * The 1516 tables serve NE types 107 and 108 in every branch that switches on NE type.
	 */
	private static final Map<Integer, List<SelectItem>> THRESHOLD_1516TYPE_MAP;

	static {
		// Each SelectItem pairs a bundle label with an integer value, and the label key's last
		// segment matches that value; the values are object-type codes compared against
		// bean.objType and against the values column 1 returns.
		THRESHOLD_113TYPE_ITEMS = new ArrayList<SelectItem>();
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.65535"), 65535));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.712"), 712));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.814"), XGPON_PORT_OBJTYPE));

		// Evaluated once during class initialization, so the two extra 113 items exist only if the
		// test flag is already on when the class is first loaded; changing the flag later has no
		// effect on these static lists.
		if (PlatFormLoaderFilter.isTestEnabled()) {
			THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
					.getString("performance.113.819"), 819));
			THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
					.getString("performance.113.820"), 820));
		}

		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.263"), 263));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.808"), 808));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.813"), 813));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.802"), 802));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.823"), 823));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.656"), 656));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.731"), 731));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.733"), 733));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.732"), 732));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.734"), 734));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.727"), EGPON_PORT_OBJTYPE));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.355"), 355));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.634"), 634));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.365"), 365));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.571"), 571));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.572"), 572));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.573"), 573));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.624"), 624));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.625"), 625));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.65534"), 65534));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.577"), 577));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.579"), 579));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.580"), 580));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.583"), 583));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.584"), 584));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.636"), 636));

		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.817"), 817));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.644"), 644));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.645"), 645));

		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.389"), 389));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.3006"), 3006));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.2010"), 2010));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.585"), 585));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.587"), 587));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.588"), 588));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.590"), 590));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.591"), 591));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.597"), 597));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.598"), 598));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.578"), 578));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.2004"), 2004));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.2005"), 2005));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.2011"), 2011));

		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.65533"), 65533));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.650"), 650));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.824"), 824));
		
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.662"), 662));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.661"), 661));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.663"), 663));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.658"), 658));
		THRESHOLD_113TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.113.2024"), 2024));


		// The 113 map has all four level keys; createTreePanel reads only keys 2 and 4 from it,
		// while the column-1 editor can use any key that matches a row's type.
		THRESHOLD_113TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		// These two ONU-level values are the same ones the overridden getValueAt reports in column
		// 1 for ONU rows (65533 for objType 887, 65535 otherwise), so the editor's choices line up
		// with what the cell shows.
		THRESHOLD_113TYPE_MAP.put(ONU_TYPE, new ArrayList<SelectItem>());
		THRESHOLD_113TYPE_MAP.get(ONU_TYPE).add(
									new SelectItem(BUNDLE
									.getString("performance.113.65535"), 65535));
		THRESHOLD_113TYPE_MAP.get(ONU_TYPE).add(
									new SelectItem(BUNDLE
									.getString("performance.113.65533"), 65533));

		// ONU-port choices include 813 and 263, the values objectNodeToBean assigns to ports of
		// ONU20/ONU30 nodes under XGPON and EGPON ports, which is how those ports pass the 113
		// filter.
		THRESHOLD_113TYPE_MAP.put(ONU_PORT_TYPE, new ArrayList<SelectItem>());
		THRESHOLD_113TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.712"), 712));
		THRESHOLD_113TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.263"), 263));
		THRESHOLD_113TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.808"), 808));
		THRESHOLD_113TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.813"), 813));
		THRESHOLD_113TYPE_MAP.get(ONU_PORT_TYPE).add(
									new SelectItem(BUNDLE
									.getString("performance.113.650"), 650));
		THRESHOLD_113TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.824"), 824));

		// The port-level list feeds supportPorts for the 113 family in createTreePanel, so a port
		// node survives pruning only if its board type id maps from one of these values.
		THRESHOLD_113TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.731"), 731));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.814"), XGPON_PORT_OBJTYPE));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.823"), 823));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.656"), 656));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.662"), 662));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.663"), 663));
		// Under the test flag, 819 is added to the port list and 820 to the ONU-port list,
		// mirroring the two test items added to the flat 113 list above.
		if (PlatFormLoaderFilter.isTestEnabled()) {
			THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
									new SelectItem(BUNDLE
									.getString("performance.113.819"), 819));
			THRESHOLD_113TYPE_MAP.get(ONU_PORT_TYPE).add(new SelectItem(BUNDLE
											.getString("performance.113.820"),
									820));
		}
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.733"), 733));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.732"), 732));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.734"), 734));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.727"), EGPON_PORT_OBJTYPE));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.802"), 802));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.625"), 625));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.636"), 636));

		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.817"), 817));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.644"), 644));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.645"), 645));

		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.634"), 634));
		THRESHOLD_113TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.658"), 658));

		// The board-level list ends with 65534, the value getValueAt reports for PON board rows
		// other than board type id 9616, so those rows find their label and editor choices here.
		THRESHOLD_113TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.355"), 355));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.365"), 365));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.571"), 571));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.572"), 572));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.573"), 573));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.624"), 624));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.661"), 661));

		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.577"), 577));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.579"), 579));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.580"), 580));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.583"), 583));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.584"), 584));

		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.389"), 389));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.3006"), 3006));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.585"), 585));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.587"), 587));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.588"), 588));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.590"), 590));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.591"), 591));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.597"), 597));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.598"), 598));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.578"), 578));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.2004"), 2004));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.2005"), 2005));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.2010"), 2010));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.2011"), 2011));
		
		// The 65534 entry is what the column-2 editor also uses as the selectItemMap key for PON
		// and MSAN boards in the 113 family.
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.65534"), 65534));
		THRESHOLD_113TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.113.2024"), 2024));

		// The 115 map only has board and port keys, so ONU and ONU-port rows on a 115 element
		// never get a family-specific column-1 editor and fall back to the default editor.
		THRESHOLD_115TYPE_ITEMS = new ArrayList<SelectItem>();
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.763"), 763));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.366"), 366));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.367"), 367));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.368"), 368));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.369"), 369));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.370"), 370));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.371"), 371));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.372"), 372));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.373"), 373));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.390"), 390));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.542"), 542));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.512"), 512));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.509"), 509));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.510"), 510));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.511"), 511));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.513"), 513));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.519"), 519));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.569"), 569));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.570"), 570));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.556"), 556));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.764"), 764));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.56"), 56));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.116"), 116));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.699"), 699));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.801"), 801));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.600"), 600));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.285"), 285));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.698"), 698));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.581"), 581));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.817"), 817));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.818"), 818));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.643"), 643));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.115.821"), 821));
		// These three entries use bare bundle keys instead of the performance.115 prefix, and the
		// same keys are reused by the 219 tables.
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("HDT8A"), 558));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("HDT8B"), 576));
		THRESHOLD_115TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("HD32A"), 548));

		// createTreePanel feeds both the board and the port list of this map into supportPorts and
		// uses it to prune board nodes as well as port nodes.
		THRESHOLD_115TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		THRESHOLD_115TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.763"), 763));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.366"), 366));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.367"), 367));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.368"), 368));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.369"), 369));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.370"), 370));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.371"), 371));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.372"), 372));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.373"), 373));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.390"), 390));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.542"), 542));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.512"), 512));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.509"), 509));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.510"), 510));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.511"), 511));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.513"), 513));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.519"), 519));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.569"), 569));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.570"), 570));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.556"), 556));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.581"), 581));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.643"), 643));
		
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("HDT8A"), 558));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("HDT8B"), 576));
		THRESHOLD_115TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("HD32A"), 548));

		// The 115 port list adds 817, 818 and 821, which also appear in the flat list; dropping
		// one here removes it from tree pruning and the editor but not from the renderer.
		THRESHOLD_115TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.764"), 764));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.56"), 56));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.116"), 116));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.699"), 699));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.801"), 801));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.600"), 600));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.285"), 285));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.698"), 698));

		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.817"), 817));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.818"), 818));
		THRESHOLD_115TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.115.821"), 821));

		// The 99 tables serve NE types 99 and 103; their map has ONU, ONU-port and port keys but
		// no board key, so board rows of these elements get no family editor.
		THRESHOLD_99TYPE_ITEMS = new ArrayList<SelectItem>();
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.65535"), 65535));
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.263"), 263));
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.264"), 264));
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.699"), 699));
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.261"), 261));
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.724"), 724));
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.253"), 253));
		THRESHOLD_99TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.242"), 242));

		// createTreePanel reads keys 2 and 4 here and, like the 113 family, never prunes board
		// nodes for 99/103.
		THRESHOLD_99TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		THRESHOLD_99TYPE_MAP.put(ONU_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_99TYPE_MAP.get(ONU_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.65535"), 65535));

		THRESHOLD_99TYPE_MAP.put(ONU_PORT_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_99TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.263"), 263));
		THRESHOLD_99TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.264"), 264));
		THRESHOLD_99TYPE_MAP.get(ONU_PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.699"), 699));

		THRESHOLD_99TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_99TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.261"), 261));
		THRESHOLD_99TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.724"), 724));
		THRESHOLD_99TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.253"), 253));
		THRESHOLD_99TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.242"), 242));
		
		
		// The first 1516 item reuses the performance.99.65535 label, so changing that label
		// changes both families.
		THRESHOLD_1516TYPE_ITEMS = new ArrayList<SelectItem>();
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.99.65535"), 65535));
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.1516.351"), 351));
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.1516.294"), 294));
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.1516.280"), 280));
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.1516.304"), 304));
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.1516.403"), 403));
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.1516.281"), 281));
		THRESHOLD_1516TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.1516.263"), 263));

		// Board, port and ONU keys are filled; createTreePanel merges the board and port lists
		// into supportPorts for NE types 107 and 108.
		THRESHOLD_1516TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		THRESHOLD_1516TYPE_MAP.put(ONU_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_1516TYPE_MAP.get(ONU_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.99.65535"), 65535));

		THRESHOLD_1516TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());
		
		
		THRESHOLD_1516TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.1516.351"), 351));
		THRESHOLD_1516TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.1516.294"), 294));
		THRESHOLD_1516TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.1516.280"), 280));
		THRESHOLD_1516TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.1516.304"), 304));
		THRESHOLD_1516TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.1516.403"), 403));
		
		THRESHOLD_1516TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());
		
		THRESHOLD_1516TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.1516.281"), 281));
		THRESHOLD_1516TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.1516.263"), 263));
		
		
		// The 219 flat list includes HEP1A (430) in addition to the three bare-key boards shared
		// with 115.
		THRESHOLD_219TYPE_ITEMS = new ArrayList<SelectItem>();

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.65535"), 65535));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.363"), 363));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.380"), 380));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.542"), 542));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.512"), 512));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.423"), 423));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.424"), 424));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.510"), 510));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.556"), 556));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.547"), 547));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.620"), 620));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.569"), 569));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.570"), 570));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.116"), 116));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.699"), 699));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.622"), 622));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.56"), 56));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.817"), 817));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.426"), 426));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.429"), 429));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.581"), 581));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.628"), 628));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.629"), 629));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.818"), 818));

		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("HDT8A"), 558));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("HDT8B"), 576));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("HD32A"), 548));
		THRESHOLD_219TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("HEP1A"), 430));


		// For 219 the value 629 appears in both the board and port lists, so it both keeps boards
		// and ports in the tree and appears in either level's editor.
		THRESHOLD_219TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		THRESHOLD_219TYPE_MAP.put(ONU_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_219TYPE_MAP.get(ONU_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.65535"), 65535));

		THRESHOLD_219TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.363"), 363));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.380"), 380));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.542"), 542));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.512"), 512));

		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.423"), 423));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.424"), 424));

		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.510"), 510));

		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.556"), 556));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.547"), 547));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.620"), 620));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.569"), 569));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.570"), 570));

		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.426"), 426));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.429"), 429));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.581"), 581));

		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.628"), 628));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.629"), 629));

		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("HDT8A"), 558));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("HDT8B"), 576));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("HD32A"), 548));
		THRESHOLD_219TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("HEP1A"), 430));


		THRESHOLD_219TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_219TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.116"), 116));
		THRESHOLD_219TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.699"), 699));

		THRESHOLD_219TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.622"), 622));
		THRESHOLD_219TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.56"), 56));

		THRESHOLD_219TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.817"), 817));

		THRESHOLD_219TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.818"), 818));

		THRESHOLD_219TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.629"), 629));

		// The 252, 222 and 256 families each hold one board value and one port value, and their
		// maps carry exactly those two entries.
		THRESHOLD_252TYPE_ITEMS = new ArrayList<SelectItem>();
		THRESHOLD_252TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.252.376"), 376));
		THRESHOLD_252TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.252.56"), 56));

		THRESHOLD_252TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		THRESHOLD_252TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());
		THRESHOLD_252TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_252TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.252.376"), 376));

		THRESHOLD_252TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.252.56"), 56));

		// Same two-level shape as the 252 tables, used only when the NE type equals 222.
		THRESHOLD_222TYPE_ITEMS = new ArrayList<SelectItem>();
		THRESHOLD_222TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.222.544"), 544));
		THRESHOLD_222TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.222.263"), 263));

		THRESHOLD_222TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		THRESHOLD_222TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());
		THRESHOLD_222TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_222TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.222.544"), 544));

		THRESHOLD_222TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.222.263"), 263));

		// Same two-level shape, used only when the NE type equals 256.
		THRESHOLD_256TYPE_ITEMS = new ArrayList<SelectItem>();
		THRESHOLD_256TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.256.391"), 391));
		// The 699 entry reuses the 219 label key, so it shares wording with the 219 port item of
		// the same value.
		THRESHOLD_256TYPE_ITEMS.add(new SelectItem(BUNDLE
				.getString("performance.219.699"), 699));

		THRESHOLD_256TYPE_MAP = new HashMap<Integer, List<SelectItem>>();

		THRESHOLD_256TYPE_MAP.put(BOARD_TYPE, new ArrayList<SelectItem>());
		THRESHOLD_256TYPE_MAP.put(PORT_TYPE, new ArrayList<SelectItem>());

		THRESHOLD_256TYPE_MAP.get(BOARD_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.256.391"), 391));

		THRESHOLD_256TYPE_MAP.get(PORT_TYPE).add(
				new SelectItem(BUNDLE.getString("performance.219.699"), 699));
	}

	/**
	 * Sets the base-class fields that identify this configuration: the screen title, the tree node
	 * type, the bean class to instantiate, the command code and the hard-coded message type.
	 */
	public ThresholdProfileBindAction() {
		this.operationName = BUNDLE.getString("title.thresholdProfileBind");
		this.nodeType = NodeType.ONT_PORT;
		this.beanClass = PMThresholdProfileBindBean.class;
		this.cmdCode = 1183;
		this.hardCodingType = HardCodingMsgType.ANM_PERFORMANCE_THRESHOLD_PROFILEBIND_CMD;
	}

	/**
	 * NE types handled with the 113 tables; it excludes 99 and 103, which the local lists in
	 * getRootNodeBean and sendAction do include.
	 */
	private final List<Integer> supportNes = Arrays.asList(113, 220, 119, 244,
			253, 503, 504, 505, 500, 502, 501);

	/**
	 * Builds the inherited tree, then collects board type ids for the element's family by
	 * converting each map value through CM_STATICDATA.getBoardTypeIdByAccessBoardType and removes
	 * tree nodes whose types are not in those id lists. For example, on a 252 element supportPorts
	 * gets the ids for 376 and 56, board nodes are pruned to those ids, and port nodes are pruned
	 * by the same list.
	 */
	@Override
	protected JComponent createTreePanel() {
		JComponent treepanel = super.createTreePanel();
		DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel()
				.getRoot();
		List<Integer> supportOnuPorts = new ArrayList<Integer>();
		List<Integer> supportPorts = new ArrayList<Integer>();
		// The 113 family keeps port-level ids in supportPorts and ONU-port ids in supportOnuPorts
		// and does not prune board nodes, unlike the 115, 107/108, 219, 252, 222 and 256 branches.
		if (supportNes.contains(businessBean.getNeType())) {
			for (SelectItem item : THRESHOLD_113TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);

				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_113TYPE_MAP.get(4)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportOnuPorts.add(boardTypeIdByAccessBoardType);
			}
		} else if (businessBean.getNeType() == 115) {
			// For 115 both board and port values go into supportPorts, so board and port pruning
			// share one list.
			for (SelectItem item : THRESHOLD_115TYPE_MAP.get(1)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);

				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_115TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			// Board nodes are pruned here with the merged list; later port pruning reuses the same
			// list.
			CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD,
					supportPorts);
		} else if(businessBean.getNeType() == 99 || businessBean.getNeType() == 103){
			// Same split as the 113 branch: key 2 to supportPorts and key 4 to supportOnuPorts,
			// with no board pruning.
			for (SelectItem item : THRESHOLD_99TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);

				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_99TYPE_MAP.get(4)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportOnuPorts.add(boardTypeIdByAccessBoardType);
			}
		}else if(businessBean.getNeType() == 107 || businessBean.getNeType() == 108){
			// NE types 107 and 108 use the 1516 board and port lists together, like 115.
			for (SelectItem item : THRESHOLD_1516TYPE_MAP.get(1)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);

				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_1516TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD,
					supportPorts);
		} else if (businessBean.getNeType() == 219) {
			// The 219 branch merges its board and port lists and prunes boards with them.
			for (SelectItem item : THRESHOLD_219TYPE_MAP.get(1)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);

				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_219TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD,
					supportPorts);
		}else if (businessBean.getNeType() == 252) {
			for (SelectItem item : THRESHOLD_252TYPE_MAP.get(1)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);

				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_252TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD,
					supportPorts);
		}   else if(businessBean.getNeType() == 222){
			for (SelectItem item : THRESHOLD_222TYPE_MAP.get(1)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);

				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_222TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD,
					supportPorts);
		}else if (businessBean.getNeType() == 256) {
			for (SelectItem item : THRESHOLD_256TYPE_MAP.get(1)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			for (SelectItem item : THRESHOLD_256TYPE_MAP.get(2)) {
				int type = Integer.valueOf(item.getValue().toString());
				int boardTypeIdByAccessBoardType = CM_STATICDATA
						.getBoardTypeIdByAccessBoardType(type);
				supportPorts.add(boardTypeIdByAccessBoardType);
			}
			CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.BOARD,
					supportPorts);
		}
		// Port and ONT-port pruning run for every NE type, using whatever the lists hold; for a
		// type matching no branch both lists are empty, and for the non-OLT families
		// supportOnuPorts is always empty.
		CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.PORT,
				supportPorts);
			CmTreeHelper.clearNtSupportNodeByTypes(root, NodeType.ONT_PORT,
				supportOnuPorts);
		// After pruning, extra line port nodes are added back for certain families through
		// inherited helpers, so these calls must follow pruning or the added nodes could be
		// removed.
		if (supportNes.contains(businessBean.getNeType())) {
			addLineOltPortForHCUOlt(root);
			addPIDHLINEPortForPIDH(root);
		}
		if (businessBean.getNeType() == 115) {
			addLine20PortForHCU(root);
		}
		if (businessBean.getNeType() == 219) {
			addLine30PortForHCU(root);
		}
		// Refreshes the tree's UI after nodes were removed and added in the model.
		tree.updateUI();
		return treepanel;
	}

	@Override
	protected JComponent createTablePanel() {

		// A SortableTable can show rows in a different order than the model, so each override
		// converts the view row with getActualRowAt before indexing profileModel.getDataBeans().
		table = new SortableTable(profileModel) {

			@Override
			public TableCellEditor getCellEditor(int row, int col) {
				
				int realRow = getActualRowAt(row);

				// A new editor is created on every call, so no editor state carries over between
				// cells.
				SelectCellEditor editor = new SelectCellEditor(
						new JComboBox<SelectItem>());

				// Column 2 is the profile choice: its list is taken from selectItemMap under a
				// type key, starting from column 1 as reported by the overridden getValueAt below.
				if (col == 2) {
					Long type = Long.valueOf(getValueAt(row, 1).toString());
					// For 99/103 an ONU row (onuNo > 0, onuPort 0) is keyed as 65533 when its
					// objType is 887 and 65535 otherwise, matching what getValueAt reports for
					// that row.
					if(businessBean.getNeType() == 99 || businessBean.getNeType() == 103){
						PMThresholdProfileBindBean bean = profileModel.getDataBeans().get(realRow);
						if(bean.onuNo>0 && bean.onuPort == 0){
							if(bean.objType == 887)
								type = 65533L;
							else
								type = 65535L;
						}
					}else if (supportNes.contains(businessBean.getNeType())) {
							// For the 113 family the column-1 value is converted to a board type
							// id; PON or MSAN boards other than id 9616 are keyed as 65534. For
							// example, a PON board row whose column 1 shows 355 would look up
							// profiles under 65534, not 355.
							int boardTypeIdByAccessBoardType = CM_STATICDATA
									.getBoardTypeIdByAccessBoardType(type
											.intValue());
							if ((CM_STATICDATA
									.isPonBoard(boardTypeIdByAccessBoardType) || CoreUtils
									.isMsanBoard(boardTypeIdByAccessBoardType))
									&& boardTypeIdByAccessBoardType != 9616) {
								type = 65534L;
							}
					}
					
					

					// Keys in selectItemMap are Long values from page data, and type is a Long
					// here, so equal numeric values match; a missing key falls back to the NOTYPE
					// list, which offers only the remove-profile item.
					List<SelectItem> items = selectItemMap.get(type);
					if (items != null) {
						SelectCellModel profileCeleModel = new SelectCellModel(
								items);
						editor.setCellModel(profileCeleModel);

						return editor;
					}
					SelectCellModel profileCeleModel = new SelectCellModel(
							selectItemMap.get(NOTYPE_KEY));
					editor.setCellModel(profileCeleModel);
					return editor;
				} else if (col == 1) {
					
					// Column 1 is the object-type choice; its list comes from the family map under
					// the row's level key, with any row that has a nonzero onuNo and onuPort 0
					// treated as ONU_TYPE.
					PMThresholdProfileBindBean bean = profileModel.getDataBeans().get(realRow);
					int type = bean.objType;
					if (bean.onuNo != 0 && bean.onuPort == 0) {
						type = ONU_TYPE;
					}
					// The NE families are disjoint, so at most one of these checks can match; a
					// family whose map lacks the row's key falls through to the default editor at
					// the end.
					if (businessBean.getNeType() == 115
							&& THRESHOLD_115TYPE_MAP.containsKey(type)) {
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_115TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}

					if (supportNes.contains(businessBean.getNeType())
							&& THRESHOLD_113TYPE_MAP.containsKey(type)) {
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_113TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}
					
					if((businessBean.getNeType() == 99 || businessBean.getNeType() == 103)
							&& THRESHOLD_99TYPE_MAP.containsKey(type)){
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_99TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}
					
					if((businessBean.getNeType() == 107 || businessBean.getNeType() == 108)
							&& THRESHOLD_1516TYPE_MAP.containsKey(type)){
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_1516TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}
					if(businessBean.getNeType() == 219 && THRESHOLD_219TYPE_MAP.containsKey(type)){
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_219TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}
					if(businessBean.getNeType() == 252 && THRESHOLD_252TYPE_MAP.containsKey(type)){
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_252TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}
					if(businessBean.getNeType() == 222 && THRESHOLD_222TYPE_MAP.containsKey(type)){
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_222TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}
					
					if(businessBean.getNeType() == 256 && THRESHOLD_256TYPE_MAP.containsKey(type)){
						SelectCellModel modeModel = new SelectCellModel(
								THRESHOLD_256TYPE_MAP.get(type));
						editor.setCellModel(modeModel);
						return editor;
					}
					
				}

				// Any other column, or a column-1 row whose type has no family map entry, uses the
				// table's normal editor.
				return super.getCellEditor(row, col);
			}

			@Override
			public Object getValueAt(int row, int col) {
				// Column 1 is rewritten for display, sorting and editing for every NE type: ONU
				// rows (onuNo > 0, onuPort 0) read as 65533 when objType is 887 and 65535
				// otherwise, and PON boards other than id 9616 read as 65534. Other rows show the
				// model value, which the column-1 renderer maps to a label through the family
				// list.
				if (col == 1) {
					int realRow = getActualRowAt(row);
					PMThresholdProfileBindBean bean = profileModel
							.getDataBeans().get(realRow);
					if(bean.onuNo>0 && bean.onuPort == 0){
						if(bean.objType == 887)
							return 65533L;
						else
							return 65535L;
					}
					// Unlike the column-2 editor this check tests only isPonBoard, not
					// isMsanBoard, so an MSAN board keeps its real type in column 1.
					int boardTypeIdByAccessBoardType = CM_STATICDATA
							.getBoardTypeIdByAccessBoardType(Integer.valueOf(bean.objType));
					if (CM_STATICDATA
							.isPonBoard(boardTypeIdByAccessBoardType)
							&& boardTypeIdByAccessBoardType != 9616)
						return 65534L;
				}
				return super.getValueAt(row, col);
			}
		};

		// Standard table setup first, then the focus-lost property so an open editor is ended when
		// focus leaves the table; initTableCols must run after table is assigned because it
		// configures its column model.
		TableFactory.initialSortableTableSetting(table);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		initTableCols();
		return JScrollPaneFactory.createScrollPane(table, null);
	}

	/**
	 * Installs the family's column-1 renderer only when page element 6001 exists, then creates
	 * selectItemMap before refreshProfileData, which clears and refills it and installs the
	 * column-2 renderer.
	 */
	private void initTableCols() {
		BusinessBean bizbean = new BusinessBean();
		bizbean.setNeID(businessBean.getNeID());
		bizbean.setObjectID(businessBean.getObjectID());
		bizbean.setConfigID(6001);
		PageElement pageElement = BizAnmUtil.queryCfgPageElement(bizbean);

		// If the page element query returns null, column 1 keeps its default renderer and shows
		// raw type values.
		if (pageElement != null) {
			if (businessBean.getNeType() == 115) {
				table.getColumnModel()
						.getColumn(1)
						.setCellRenderer(
								new SelectCellRenderer(new SelectCellModel(
										THRESHOLD_115TYPE_ITEMS)));
			} else if (supportNes.contains(businessBean.getNeType())) {
				table.getColumnModel().getColumn(1)
						.setCellRenderer(new SelectCellRenderer(new SelectCellModel(THRESHOLD_113TYPE_ITEMS)));
			}else if(businessBean.getNeType() == 99 || businessBean.getNeType() == 103){
				table.getColumnModel().getColumn(1)
				.setCellRenderer(new SelectCellRenderer(new SelectCellModel(THRESHOLD_99TYPE_ITEMS)));
				
			}else if(businessBean.getNeType() == 107 || businessBean.getNeType() == 108){
				table.getColumnModel().getColumn(1)
				.setCellRenderer(new SelectCellRenderer(new SelectCellModel(THRESHOLD_1516TYPE_ITEMS)));
				
			} else if (businessBean.getNeType() == 219) {
				table.getColumnModel()
						.getColumn(1)
						.setCellRenderer(
								new SelectCellRenderer(new SelectCellModel(
										THRESHOLD_219TYPE_ITEMS)));
			}else if (businessBean.getNeType() == 252) {
				table.getColumnModel()
						.getColumn(1)
						.setCellRenderer(
								new SelectCellRenderer(new SelectCellModel(
										THRESHOLD_252TYPE_ITEMS)));
			}else if (businessBean.getNeType() == 222) {
				table.getColumnModel()
						.getColumn(1)
						.setCellRenderer(
								new SelectCellRenderer(new SelectCellModel(
										THRESHOLD_222TYPE_ITEMS)));
			}else if (businessBean.getNeType() == 256) {
				table.getColumnModel()
						.getColumn(1)
						.setCellRenderer(
								new SelectCellRenderer(new SelectCellModel(
										THRESHOLD_256TYPE_ITEMS)));
			}
		}

		// Created here rather than at declaration, so selectItemMap stays null until the table
		// panel is built.
		selectItemMap = new HashMap<Long, List<SelectItem>>();

		refreshProfileData();
	}

	/**
	 * Rebuilds selectItemMap from page 6001: for each row, column 3 is the type key, column 1 the
	 * label and column 0 the value. For example rows (5,"A",...,712) and (6,"B",...,712) give 712
	 * -> [A, B, remove], ALL -> [A, B, remove] and NOTYPE -> [remove].
	 */
	@Override
	protected void refreshProfileData() {
		BusinessBean bizbean = new BusinessBean();
		bizbean.setNeID(businessBean.getNeID());
		bizbean.setObjectID(businessBean.getObjectID());
		bizbean.setConfigID(6001);
		PageDataBean pageData = BizAnmUtil.queryCfgPageData(bizbean);

		// Clearing first drops types that vanished since the last refresh; the two aggregate keys
		// are re-added so later get calls on them never return null.
		selectItemMap.clear();
		selectItemMap.put(ALLTYPE_KEY, new ArrayList<SelectItem>());
		selectItemMap.put(NOTYPE_KEY, new ArrayList<SelectItem>());

		// With no page data or no first table, only the two aggregate lists exist and each ends up
		// holding just the remove item.
		if (pageData != null && pageData.getTableData(0) != null) {

			for (int i = 0; i < pageData.getTableData(0).getRowCount(); i++) {
				Long boardType = pageData.getTableLongValue(0, i, 3);

				if (!selectItemMap.containsKey(boardType))
					selectItemMap.put(boardType, new ArrayList<SelectItem>());
				selectItemMap.get(boardType).add(
						new SelectItem(pageData.getTableStrValue(0, i, 1),
								pageData.getTableLongValue(0, i, 0)));

				// Every profile row is also added to the aggregate list, so the column-2 renderer
				// can label a profile value whatever the row's type.
				selectItemMap.get(ALLTYPE_KEY).add(
						new SelectItem(pageData.getTableStrValue(0, i, 1),
								pageData.getTableLongValue(0, i, 0)));
			}
		}
		// One shared item is appended to every list, including NOTYPE, so removal is always
		// offered; its value -1 matches what resetData writes into profileID.
		SelectItem defaultItem = new SelectItem(BUNDLE.getString("itme.removeProfile"), -1L);

		for (Long key : selectItemMap.keySet()) {
			selectItemMap.get(key).add(defaultItem);
		}
		// The renderer uses the all-profiles list, so a bound profile shows its name even if its
		// type key differs from the row's.
		SelectCellModel profileCeleModel = new SelectCellModel(
				selectItemMap.get(ALLTYPE_KEY));
		table.getColumnModel().getColumn(2)
				.setCellRenderer(new SelectCellRenderer(profileCeleModel));
	}

	/**
	 * Writes the chosen profile id into each given bean and repaints; a null list is ignored. The
	 * beans are changed in place, so the change shows only for beans that are the same objects as
	 * the table rows.
	 */
	@Override
	protected void batchSetProfile(List<PMThresholdProfileBindBean> beans,
			short profileId) {
		if (beans == null)
			return;
		beans.forEach(bean -> {
			bean.profileID = profileId;
		});
		profileModel.fireTableDataChanged();
	}

	/**
	 * Returns the profile list for the selected table rows when they all share one objType, looked
	 * up in selectItemMap by that raw value; mixed types, no selection or no entry fall back to
	 * the base list. Unlike the column-2 editor, no 65534/65533/65535 substitution is made.
	 */
	@Override
	protected List<SelectItem> getItemsBySelectData() {
		List<PMThresholdProfileBindBean> selectTableDataBeans = getSelectTableDataBeans();
		if (selectTableDataBeans.isEmpty()) {
			return super.getItemsBySelectData();
		}
		// Example: two selected rows with objType 712 return selectItemMap.get(712L); if one row
		// had 263 instead, the loop returns the base list.
		short type = selectTableDataBeans.get(0).objType;
		for (PMThresholdProfileBindBean bean : selectTableDataBeans) {
			if (bean.objType != type) {
				return super.getItemsBySelectData();
			}
		}

		List<SelectItem> items = selectItemMap.get((long) type);

		if (items != null) {
			return items;
		}
		return super.getItemsBySelectData();
	}

	/**
	 * Rebuilds the table rows from read results: each bean is keyed by getIds, replaced by the
	 * cached objBeanMap bean for that key if one exists, and kept only when getObjectName yields a
	 * non-null name. Objects of other classes are skipped.
	 */
	@Override
	protected void updateTable(List beans) {
		List<PMThresholdProfileBindBean> tableBeans = new ArrayList<PMThresholdProfileBindBean>();

		for (Object obj : beans) {
			if(obj instanceof PMThresholdProfileBindBean){
				
				PMThresholdProfileBindBean bean = (PMThresholdProfileBindBean) obj;
				
				String ids=getIds(bean);
				String objectName = getObjectName(ids,null);
					
				// Using the cached instance means profile edits made in the table go into the same
				// bean later returned by getAllNodeBean.
				if(objBeanMap.containsKey(ids))
					bean = objBeanMap.get(ids);
				// Rows whose object name cannot be resolved are dropped from the table rather than
				// shown unnamed.
				if(objectName!=null){
					bean.setobjName(objectName);
					tableBeans.add(bean);
				}
			}
		}
		
		

		profileModel.setDataBeans(tableBeans);
	}

	@Override
	protected List getTableDataBeans() {
		return profileModel.getDataBeans();
	}

	/**
	 * Converts each selected tree path's last node with objectNodeToBean; unsupported nodes return
	 * null and are dropped, and no selection yields an empty list, which validate reports as an
	 * error.
	 */
	@Override
	protected List<PMThresholdProfileBindBean> getSelectNodeBeans() {
		List<PMThresholdProfileBindBean> selectNodeBeans = new ArrayList<PMThresholdProfileBindBean>();

		TreePath[] selectTreePath = tree.getSelectionModel().getSelectionPaths();
		if (selectTreePath == null) {
			return selectNodeBeans;
		}
		for (TreePath treePath : selectTreePath) {
			TreeNode node = (TreeNode) treePath.getLastPathComponent();
			PMThresholdProfileBindBean nodeBean = objectNodeToBean(node);
			if (nodeBean != null) {
				selectNodeBeans.add(nodeBean);
			}
		}

		return selectNodeBeans;
	}

	/**
	 * Returns every cached bean sorted by slot, then card port, then ONU, then ONU port, each
	 * ascending; beans equal in all four compare as 0.
	 */
	@Override
	protected List<PMThresholdProfileBindBean> getAllNodeBean() {
		List<PMThresholdProfileBindBean> allBeans = new ArrayList<PMThresholdProfileBindBean>();
		allBeans.addAll(objBeanMap.values());
		Collections.sort(allBeans, (PMThresholdProfileBindBean o1, PMThresholdProfileBindBean o2) -> {
                if (o1.slotNo != o2.slotNo) {
                    return o1.slotNo - o2.slotNo;
                }
                if (o1.cardPortNo != o2.cardPortNo) {
                    return o1.cardPortNo - o2.cardPortNo;
                }
                if (o1.onuNo != o2.onuNo) {
                    return o1.onuNo - o2.onuNo;
                }
                if (o1.onuPort != o2.onuPort) {
                    return o1.onuPort - o2.onuPort;
                }
                return 0;
        });
		return allBeans;
	}

	/**
	 * Builds the beans for a whole-element read: 107/108 reuse all cached beans; 115, 219, 252,
	 * 222 and 256 get one bean with objLevel 2 and slot and card port -1; the local OLT list gets
	 * that bean plus one per PORT node; any other NE type gets an empty list.
	 */
	@Override
	protected List<PMThresholdProfileBindBean> getRootNodeBean() {
		List<PMThresholdProfileBindBean> allBeans = new ArrayList<PMThresholdProfileBindBean>();
		// This list includes 99 and 103, unlike supportNes, so those elements also get per-port
		// beans.
		List<Integer> nes = Arrays.asList(113, 99, 220, 119, 103, 244, 253, 500, 503, 504, 502, 501, 505);
		if(businessBean.getNeType() == 107  || businessBean.getNeType() == 108

				)
		{
			return getAllNodeBean();
		}else if (businessBean.getNeType() == 115 || businessBean.getNeType() == 219 || businessBean.getNeType() == 252 
				|| businessBean.getNeType() == 222 || businessBean.getNeType() == 256) {
			// Root bean for the non-OLT families; its other fields keep the bean's own defaults.
			PMThresholdProfileBindBean rootBean = new PMThresholdProfileBindBean();
			rootBean.objLevel = 2;
			rootBean.slotNo = -1;
			rootBean.cardPortNo = -1;
			allBeans.add(rootBean);
			return allBeans;
		} else if (nes.contains(businessBean.getNeType())) {
			
			PMThresholdProfileBindBean rootBean = new PMThresholdProfileBindBean();
			rootBean.objLevel = 2;
			rootBean.slotNo = -1;
			rootBean.cardPortNo = -1;
			allBeans.add(rootBean);
			
			DefaultDualTreeNode root = (DefaultDualTreeNode) tree.getModel()
					.getRoot();
			// Walks the whole tree in preorder; each PORT node becomes a bean at objLevel 4 with
			// slot from its parent, card port from itself and onuNo, onuPort and objType set to
			// -1.
			Enumeration<DefaultDualTreeNode> en = root.preorderEnumeration();
			while(en.hasMoreElements()){
				DefaultDualTreeNode n=en.nextElement();
				if(n.getNodeType()==NodeType.PORT){
					PMThresholdProfileBindBean bean = new PMThresholdProfileBindBean();
					bean.objLevel=4;
					bean.slotNo=getObjectNo(n.getParent());
					bean.cardPortNo=getObjectNo(n);
					bean.onuNo=-1;
					bean.onuPort=-1;
					bean.objType=-1;
					allBeans.add(bean);
				}
			}
			return allBeans;
		}
		// NE types outside every list produce no read beans.
		return new ArrayList<PMThresholdProfileBindBean>();
	}

	/**
	 * Turns a tree node into a bean: address fields come from the node and its ancestors by node
	 * class, objType is temporarily replaced by a marker or a remapped value for the family
	 * filter, then reset before the bean is cached. Nodes of any other class, and nodes failing
	 * the filter, return null.
	 */
	@Override
	protected PMThresholdProfileBindBean objectNodeToBean(TreeNode node) {
		PMThresholdProfileBindBean bean = new PMThresholdProfileBindBean();
		bean.objType = getObjectType(node);
		bean.objLevel = getObjectLevel(node);
		// The board type id is computed once from the node's own type and used only in the board
		// branch.
		int boardTypeIdByAccessBoardType = CM_STATICDATA
				.getBoardTypeIdByAccessBoardType(Integer.valueOf(bean.objType));
		if (node instanceof BoardNode) {
			bean.slotNo = getObjectNo(node);
			// Marking PON boards other than id 9616 as -2 lets them pass the 113-family check,
			// which accepts -2; no family list contains -2, so for the other families such boards
			// are rejected.
			if (CM_STATICDATA.isPonBoard(boardTypeIdByAccessBoardType) && boardTypeIdByAccessBoardType != 9616) {
				bean.objType = -2;// PON盘(9616除外)按-2校验
			}
		} else if (node instanceof PortNode) {
			bean.slotNo = getObjectNo(node.getParent());
			bean.cardPortNo = getObjectNo(node);
		} else if (node instanceof OntNode) {
			// An ONT node sits under a port under a board, so slot comes from its grandparent and
			// card port from its parent; objType 887 becomes -3, which only the 113 and 219 checks
			// let through because they skip ONT nodes.
			bean.slotNo = getObjectNo(node.getParent().getParent());
			bean.cardPortNo = getObjectNo(node.getParent());
			bean.onuNo = getObjectNo(node);
			if(bean.objType == 887){
				bean.objType = -3;
			}
		} else if (node instanceof OntPortNode) {
			// An ONT port sits three levels below the board, so the ancestors give slot, card port
			// and ONU number in turn.
			bean.slotNo = getObjectNo(node.getParent().getParent().getParent());
			bean.cardPortNo = getObjectNo(node.getParent().getParent());
			bean.onuNo = getObjectNo(node.getParent());
			bean.onuPort = getObjectNo(node);
			
			// Ports of ONU20 or ONU30 nodes take their type from the grandparent PON port: under
			// an XGPON port they become 813, under an EGPON port 263. For example an ONU20 port
			// under a 727 port is checked as 263, which is in the 113 ONU-port list.
			if(getObjectType(node.getParent())==ONU20_OBJ_TYPE||getObjectType(node.getParent())==ONU30_OBJ_TYPE){
				if(getObjectType(node.getParent().getParent())==XGPON_PORT_OBJTYPE){
					bean.objType = 813;
				}else if(getObjectType(node.getParent().getParent())==EGPON_PORT_OBJTYPE){
					bean.objType = 263;
				}
			}
		} else {
			return null;
		}
		// The family's flat list values are collected as Longs and compared with the widened
		// objType, because SelectItem values are read back through toString.
		List<Long> typeList = new ArrayList<Long>();
		if (businessBean.getNeType() == 115) {
			for (SelectItem item : THRESHOLD_115TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			if (!typeList.contains((long) bean.objType)) {
				return null;
			}
		} else if (supportNes.contains(businessBean.getNeType())) {
			for (SelectItem item : THRESHOLD_113TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			// For the 113 family ONT nodes always pass, as do -2 boards; other nodes need their
			// type in the list.
			if (!(node instanceof OntNode) && !typeList.contains((long) bean.objType) && bean.objType!=-2)
				return null;
		} else if(businessBean.getNeType() == 99 || businessBean.getNeType() == 103){
			for (SelectItem item : THRESHOLD_99TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			if (!typeList.contains((long) bean.objType))
				return null;
			
		}else if(businessBean.getNeType() == 107 || businessBean.getNeType() == 108){
			for (SelectItem item : THRESHOLD_1516TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			if (!typeList.contains((long) bean.objType))
				return null;
			
		} else if (businessBean.getNeType() == 219) {
			for (SelectItem item : THRESHOLD_219TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			// For 219, ONT nodes also bypass the list check, so ONUs are accepted whatever their
			// type.
			if (!(node instanceof OntNode) &&!typeList.contains((long) bean.objType))
				return null;
		} else if (businessBean.getNeType() == 252) {
			for (SelectItem item : THRESHOLD_252TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			if (!typeList.contains((long) bean.objType))
				return null;
		} else if (businessBean.getNeType() == 222) {
			for (SelectItem item : THRESHOLD_222TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			if (!typeList.contains((long) bean.objType))
				return null;
		}else if (businessBean.getNeType() == 256) {
			for (SelectItem item : THRESHOLD_256TYPE_ITEMS) {
				Long value = Long.valueOf(item.getValue().toString());
				typeList.add(value);
			}
			if (!typeList.contains((long) bean.objType))
				return null;
		}
		// The markers only served the filter: objType is reset to the node's real type, and the
		// ONU20/ONU30 remap is repeated so the stored bean and its key carry 813 or 263 for those
		// ports. A PON board checked as -2 is stored with its real type again.
		bean.objType = getObjectType(node);
		// For a board node this tests the parent's type, so a board directly under an ONU20/ONU30
		// node would also be remapped.
		if(getObjectType(node.getParent())==ONU20_OBJ_TYPE || getObjectType(node.getParent())==ONU30_OBJ_TYPE){
			if(getObjectType(node.getParent().getParent())==XGPON_PORT_OBJTYPE){
				bean.objType = 813;
			}else if(getObjectType(node.getParent().getParent())==EGPON_PORT_OBJTYPE){
				bean.objType = 263;
			}
		}
		String ids=getIds(bean);
		// Only the first bean seen for a key is cached, so later conversions of the same node do
		// not overwrite profile edits held by the cached bean.
		if(!objBeanMap.containsKey(ids)){
			objBeanMap.put(ids, bean);
		}
		
		// Returns the newly built bean even when an older bean for the same key is cached, so
		// callers get a fresh instance each time.
		return bean;
	}

	@Override
	protected String getIds(PMThresholdProfileBindBean bean) {
		if(bean == null)
			return null;
		// Dot-joined address and type used as the objBeanMap key; for slot 3, card port 1, ONU 2,
		// ONU port 4 and objType 263 the key is 3.1.2.4.263. A null bean yields null.
		return ""+bean.slotNo+"."+bean.cardPortNo+"."+bean.onuNo+"."+bean.onuPort+"."+bean.objType;
	}
	
	
	/**
	 * For OLT-type elements a device read that is not from the database and covers no specific
	 * selection, or has the first tree row selected, is sent as one batch over getRootNodeBean();
	 * all other reads and writes go through the base sendAction.
	 */
	@Override
	protected void sendAction(boolean isRead, boolean isReadFromDB,
			boolean isSelected) {
		List<Integer> nes = Arrays.asList(99, 113, 220, 119, 103, 244, 253, 500, 503, 504, 502, 501, 505);
	
		boolean isOlt = nes.contains(businessBean.getNeType())?true:false;
		
		if (isOlt && isRead && !isReadFromDB) {
			// Selecting the first tree row counts as a whole-element read even when other rows are
			// selected too.
			if (!isSelected || tree.isRowSelected(0)) {

				batchReadData(getRootNodeBean());
			}else
				super.sendAction(isRead, isReadFromDB, isSelected);
		}else
			super.sendAction(isRead, isReadFromDB, isSelected);
	}
	
	@Override
	protected boolean validate(List<PMThresholdProfileBindBean> beans) {
		// An empty list, for example when every selected node was rejected by objectNodeToBean, is
		// reported as an unsupported object type before the base checks run.
		if(beans.isEmpty()){
			printMessage(BUNDLE.getString("noSupportobjType"), IMessageBox.ERROR_TYPE);
			return false;
		}
		return super.validate(beans);
	}

	@Override
	protected void resetData(List<PMThresholdProfileBindBean> nodeBeans) {
		// Sets every bean's profileID to -1, the same value as the remove-profile item, and then
		// hands the beans to the inherited updateData.
		nodeBeans.forEach(bean->bean.profileID = -1);
		updateData(nodeBeans);
	}

	/**
	 * Same selection rule as getItemsBySelectData but over the beans of the selected tree nodes;
	 * every fallback returns the base getItemsBySelectData list.
	 */
	@Override
	protected List<SelectItem> getItemsBySelectTreeNodeData() {
		List<PMThresholdProfileBindBean> selectTableDataBeans = getSelectTreeNodeDataBeans();
		if (selectTableDataBeans.isEmpty()) {
			return super.getItemsBySelectData();
		}
		// The shared objType is the real node type that objectNodeToBean stores, so PON boards
		// look up their own type here rather than 65534.
		short type = selectTableDataBeans.get(0).objType;
		for (PMThresholdProfileBindBean bean : selectTableDataBeans) {
			if (bean.objType != type) {
				return super.getItemsBySelectData();
			}
		}

		// A type with no profiles in page 6001 has no key in selectItemMap, so the base list is
		// returned instead of the remove-only list.
		List<SelectItem> items = selectItemMap.get((long) type);

		if (items != null) {
			return items;
		}
		return super.getItemsBySelectData();
	}
	
}
