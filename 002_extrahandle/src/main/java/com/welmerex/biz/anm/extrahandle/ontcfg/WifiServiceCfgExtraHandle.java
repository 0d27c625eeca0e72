/*
 * Drives a two-level WLAN form: a main table of radio settings where each row owns a nested table
 * of SSID rows. preHandle sizes both tables from the ONU type and its capability template, trims
 * the authentication choices for four ONU types and sets how password fields look.
 * afterAddNewRows, updateData and afterEdit then rebuild the dependent select lists (channel,
 * wireless standard, bandwidth, encryption) and switch cell editability to match the values those
 * lists depend on. beforeDelete and beforeSend collect error messages and pass them to
 * handErrorMag before the superclass is consulted. preHandle has to run first because it loads
 * onuCapsMap, which the dual-band check reads.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * WLAN无线网络配置
 */
public class WifiServiceCfgExtraHandle extends DefaultPasswordPreExtraHandle {
	/**
	 * Several calls below pass the literal 0 or 1 instead of tableIndex1 and tableIndex2, so these
	 * two fields have to keep the values 0 and 1.
	 */
	private int tableIndex1 = 0;// 无线参数表，即主表
	private int tableIndex2 = 1;// WlanSSID表，即子表
	/** 主表 */
	// 无线模块使能
	private int igdWlanAPModuleEnableCol = 5;
	// 国家/地区
	private int igdWlanCountRYCol = 6;
	// 信道
	private int igdWlanChannelCol = 7;
	// 无线模式
	private int igdWlanStandardCol = 8;
	// 工作频率
	private int igdWorkingFrequencyCol = 10;

	/** 子表 */
	// WlanSSID索引
	private int igdWlanIdCol = 1;
	// SSID使能
	private int igdWlanEnableCol = 2;
	// SSID广播
	private int igdWlanSsidHideCol = 3;
	// 认证类型
	private int igdWlanAuthModeCol = 4;
	// 加密类型
	private int igdWlanEncrypTypeCol = 5;
	// 认证密钥
	private int igdWlanPresharedKeyCol = 7;
	// 认证密钥确认
	private int igdWlanPresharedKeyVerfyCol = 8;
	// 会话密钥更新时间间隔
	private int igdWlanWPARekeyIntervalCol = 9;
	// RADIUS服务器IP地址
	private int radiusServerCol = 10;
	// RADIUS服务器端口
	private int radiusPortCol = 11;
	// RADIUS服务器密钥
	private int radiusKeyCol = 12;
	// WEP加密长度控制
	private int igdWlanWEPEncryptionLevelCol = 14;
	// WEP密钥1
	private int wlanWEPKey1Col = 16;
	// WEP密钥2
	private int wlanWEPKey2Col = 17;
	// WEP密钥3
	private int wlanWEPKey3Col = 18;
	// WEP密钥4
	private int wlanWEPKey4Col = 19;
	// WAPI ASIP地址
	private int wlanWAPIASIpAddressCol = 21;
	// WAPI AS端口
	private int wlanWAPIASPortCol = 22;
	// 保留字段
	private int reservedCol = 24;
	// 是否启用2.4G接入控制
	private int stationSwitchCol = 25;
	// 接入门限
	private int lowerThresholdCol = 26;
	//配套设备类型
	private int hg260Type =1144;

	/**
	 * Along with hg260Type, these ONU type values select the trimmed authentication list in
	 * preHandle; only hg260Type also keeps the RADIUS fields locked in updateByIgdWlanAuthMode.
	 */
	private int other2Type =945;

	private int other4Type =947;

	private int other7Type =949;

	// 信道带宽
	private int bandFracyCol = 11;

	/**
	 * The provider is resolved through the default Lookup once, when the class is loaded, and is
	 * shared by every instance.
	 */
	private static IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);
	/**
	 * Keyed by ONU type and filled in preHandle; isDoubleFrequencyCapOnu reads it, so dual-band
	 * checks are only valid after preHandle has run.
	 */
	private Map<Integer, OnuCapabilityTemplateBean> onuCapsMap;

	/**
	 * Returns the fixed configuration identifier of this handler.
	 */
	@Override
	public int getConfigId() {
		return 3883;
	}

	@Override
	public boolean preHandle() {
		// Table element 0 is the main radio table and element 1 is the nested SSID table; the
		// calls below resize both before the page is built.
		TableElement mainTableElement = getTableElement(0);
		TableElement subTableElement = getTableElement(1);
		
		// This must come before the dual-band check a few lines down, because
		// isDoubleFrequencyCapOnu looks the ONU type up in this map.
		onuCapsMap = onuCapDataProvider.getOnuCapsMap();

		/* 工作频率控件可编辑性设置，根据模板设置双频表格 */
		FieldElement igdWorkingFrequencyElement = getFieldElement(0, igdWorkingFrequencyCol);
		// The user never edits the working frequency: on a dual-band device afterAddNewRows sets
		// row 1 to 1 minus row 0's value, which gives one 2.4G row and one 5G row.
		igdWorkingFrequencyElement.setEditable(false);
		// 双频设备：主表两行，子表最多四行
		if (isDoubleFrequencyOnu() || isDoubleFrequencyCapOnu()) {
			// A dual-band device gets one main row per band and a fixed set of up to four SSID
			// rows, so adding rows by hand is turned off.
			mainTableElement.setMaxrows(2);
			subTableElement.setMaxrows(4);
			subTableElement.setCanAddRow(false);
		} else {
			// A single-band device has one main row, and its SSID table starts with one row that
			// the user may add to.
			mainTableElement.setMaxrows(1);
			subTableElement.setCanAddRow(true);
			subTableElement.setInitRowsType(InitRowsType.ONEROW);
		}
		// Because of MAXROWCOUNT, every allowed main row (one or two) exists from the start, so
		// afterAddNewRows and updateData can count on row 1 being present on dual-band devices.
		mainTableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);

		// 修改认证类型可选项
		if (business.getOnuType() == hg260Type || business.getOnuType() == other2Type
				|| business.getOnuType() == other4Type || business.getOnuType() == other7Type) {
			// This is the authentication-mode field of the SSID table, even though the variable is
			// called localIpFieldElement.
			FieldElement localIpFieldElement = getFieldElement(tableIndex2, igdWlanAuthModeCol);
			AbstractCellModel cellModel = localIpFieldElement.getAttribute().getCellModel();
			if (cellModel != null && cellModel instanceof SelectCellModel) {
				// The trim happens only while the list still has its full 11 items. Removing
				// indexes 8, 7, 6, 4 and 2 in descending order keeps every index pointing at its
				// original item. Six items remain, so a later preHandle on the same model will not
				// trim it again.
				if (((SelectCellModel) cellModel).getItems().size() == 11) {
					((SelectCellModel) cellModel).getItems().remove(8);
					((SelectCellModel) cellModel).getItems().remove(7);
					((SelectCellModel) cellModel).getItems().remove(6);
					((SelectCellModel) cellModel).getItems().remove(4);
					((SelectCellModel) cellModel).getItems().remove(2);
				}
			}
		}

		// Subtable auto-init is turned on so that each main row gets its SSID rows without user
		// action; updateData also fills in default rows for any main row that has none.
		business.setIsSubTableAutoInit(true);
		// 根据是否显示密码设置密码字段样式
		int[] fields = { igdWlanPresharedKeyCol, radiusKeyCol, wlanWEPKey1Col, wlanWEPKey2Col, wlanWEPKey3Col,
				wlanWEPKey4Col };
		// The confirmation field and the six secret fields in the array (pre-shared key, RADIUS
		// key, four WEP keys) are all SSID-table columns, which is why index 1 is used.
		FieldElement igdWanPreSharedKeyVerfy = getFieldElement(1, igdWlanPresharedKeyVerfyCol);
		// With passwords shown, the confirmation column is hidden and the secrets are plain text.
		// Otherwise every secret is masked, and beforeSend then requires the key and its
		// confirmation to be equal.
		if (showPassword()) {
			igdWanPreSharedKeyVerfy.setHide(true);
			for (int field : fields) {
				FieldElement element = getFieldElement(1, field);
				element.setStyle(FieldStyle.STRING);
			}
		} else {
			igdWanPreSharedKeyVerfy.setStyle(FieldStyle.FIXEDPASSWORD);
			for (int field : fields) {
				FieldElement element = getFieldElement(1, field);
				element.setStyle(FieldStyle.FIXEDPASSWORD);
			}
		}
		
		// 信道改为可过滤的下拉框
		FieldElement fieldElement1 = getFieldElement(tableIndex1, igdWlanChannelCol);
		// The superclass preHandle runs last, after all element settings are in place, and its
		// result is returned.
		fieldElement1.setStyle(FieldStyle.FILTERABLESELECT);
		return super.preHandle();
	}
	
	/**
	 * <p>
	 * Description:是否是双频设备
	 * </p>
	 * 
	 * @return true:是双频设备 false：不是双频设备
	 */
	private boolean isDoubleFrequencyOnu() {
		// This fixed list of ONU type values counts as dual-band no matter what the capability map
		// says; preHandle and updateData OR it with isDoubleFrequencyCapOnu.
		int onuType = business.getOnuType();
		return onuType == 9670 || onuType == 9672 || onuType == 9680 || onuType == 9681 || onuType == 9682
				|| onuType == 9692 || onuType == 9701 || onuType == 9702 || onuType == 9695 || onuType == 4012;
	}
	
	/**
	 * <p>
	 * Description: 根据ONU能力判定双频设备
	 * </p>
	 * 
	 * @return true:是双频设备 false：不是双频设备
	 */
	private boolean isDoubleFrequencyCapOnu() {
		int onuType = business.getOnuType();
		// An ONU type missing from the capability map is not counted as dual-band.
		if (onuCapsMap.containsKey(onuType)) {
			OnuCapabilityTemplateBean onuCapTempBean = onuCapsMap.get(onuType);
			// A WiFi spectrum value of 2 in the capability template marks the device as dual-band.
			if (onuCapTempBean.getWifiSpectrum() == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 主表或从表添加行后调用，根据国家/地区设置信道范围
	 *
	 * @param tableIndex
	 *            表下标
	 */
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		// 没有新增行时直接返回
		if (rowCount == 0) {
			// With no new rows there is nothing to link or rebuild, so control goes straight to
			// the superclass.
			return super.afterAddNewRows(tableIndex, rowCount);
		}

		// 双频时，国家/地区和工作频率需要联动显示值
		if (getTableRowCount(0) == 2) {
			// With two main rows, row 1 copies row 0's country and is locked, so both bands share
			// one country. Its channel list is rebuilt because the choices depend on the country.
			NodeDataBean countryNodeDataBean1 = getNodeDataBean(0, 0, igdWlanCountRYCol);
			NodeDataBean countryNodeDataBean2 = getNodeDataBean(0, 1, igdWlanCountRYCol);
			countryNodeDataBean2.setValue(countryNodeDataBean1.getValue());
			countryNodeDataBean2.setEditable(false); // 设置不可更改
			setIgdWlanChannelRange(1);
			
			// 工作频率(2.4GHz与5G)
			NodeDataBean workingFrequencyNodeDataBean1 = getNodeDataBean(0, 0, igdWorkingFrequencyCol);
			NodeDataBean workingFrequencyNodeDataBean2 = getNodeDataBean(0, 1, igdWorkingFrequencyCol);
			// For example, if row 0 has working frequency 0 (2.4G), row 1 gets 1 (5G). Row 0's
			// value has to be a numeric string or number, or the parse fails.
			workingFrequencyNodeDataBean2
					.setValue(1 - Integer.valueOf(workingFrequencyNodeDataBean1.getValue().toString()));
		}
		
		// 根据国家/地区设置信道范围
		// 添加主表行时，国家/地区变化 设置信道范围
		if (tableIndex == 0) {
			// Added rows sit at the end of the table; for example, with size 2 and rowCount 2 the
			// loop handles rows 0 and 1.
			int mainTableSize = getTableRowCount(0);
			if (rowCount > 0) {
				// The channel list is set first and the standard list second; both depend only on
				// the row's country, frequency and bandwidth values.
				for (int row = mainTableSize - rowCount; row < mainTableSize; row++) {
					setIgdWlanChannelRange(row);		
					updateIgdWlanStandard(row);
				}
			}
		}
		// 子表添加行，不做处理...
		return super.afterAddNewRows(tableIndex, rowCount);
	}

	@Override
	public boolean updateData() {
		// The superclass update runs first so that page data is loaded before any dependent list
		// or editability is rebuilt from it.
		boolean updateResult = super.updateData();
		// 获取主表数据
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		int rowCount = tableDataBean.getRowCount();
		// 子表最大行数
		int subTableMaxRowCount = getTableElement(1).getMaxrows();
		
		// 根据国家/地区设置信道范围
		// 双频时，国家/地区和工作频率需要联动显示值，且显示对应信道选项
		if ((isDoubleFrequencyOnu() || isDoubleFrequencyCapOnu()) && rowCount == 2) {
			// The same country linking as in afterAddNewRows is applied again here, so data
			// reloaded from the device also ends up with row 1 locked to row 0's country.
			NodeDataBean countryNodeDataBean1 = getNodeDataBean(0, 0, igdWlanCountRYCol);
			NodeDataBean countryNodeDataBean2 = getNodeDataBean(0, 1, igdWlanCountRYCol);
			countryNodeDataBean2.setValue(countryNodeDataBean1.getValue());
			countryNodeDataBean2.setEditable(false); // 设置不可更改
			setIgdWlanChannelRange(1);
		}

		// For each main row: standards and channels are rebuilt, missing SSID rows are filled in,
		// then module-enable editability, bandwidth choices and key confirmation are applied.
		for (int row = 0; row < rowCount; row++) {
			// 修改WLAN无线模块，无线模式的可选范围
			updateIgdWlanStandard(row);

			// 根据国家/地区设置信道范围
			setIgdWlanChannelRange(row);

			// 自动补子表默认行逻辑
			NodeDataBean subTableDataBean = getNodeDataBean(0, row, 14);
			// Main-row column 14 holds the nested SSID rows; when it is empty, default rows are
			// built from the SSID table element.
			if (subTableDataBean.getChildCount() == 0) {
				TableElement subTableElement = getTableElement(1);
				subTableDataBean.setNodes(this.createDefaultRowData(subTableElement, subTableMaxRowCount));
			}
			// 根据无线模块更新字段是否可编辑
			updateByTgdWlanAPModuleEnable(row);
			// 根据 无线模式 设置 信道带宽 的可选项
			updateBandFracy(row);
			// The key is copied into its confirmation cell so that the equality check in
			// beforeSend passes for values loaded from the device.
			updateIgdWanPresharedKey(row);

		}

		// The SSID rows processed here are those of the currently selected main row, and the
		// module-enable value is read from that same main row.
		TableDataBean table2DataBean = getPageData().getTableData(tableIndex2);
		rowCount = table2DataBean.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			// 设置WEP密钥提示信息
			updateByIgdWlanWEPEncryptionLevelCol(row);
			// 只有当WIFI总开关打开的前提下,其余的字段才生效
			Long igdWlanAPModuleEnableValue = getTableLongValue(tableIndex1, getSelectMainRow(), igdWlanAPModuleEnableCol);
			// SSID-enable rules only apply when the module switch is exactly 1; otherwise the
			// locking set by updateByTgdWlanAPModuleEnable stays in place.
			if (igdWlanAPModuleEnableValue != null && igdWlanAPModuleEnableValue == 1) {
				updateByIgdWlanEnable(row, getSelectMainRow());
			}
		}

		return updateResult;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// The edit result is ANDed with the superclass result. Each branch handles the column that
		// was just edited, and nested-table cells are resolved under the selected main row.
		boolean rtnValue = true;
		// 错误信息集合
		List<String> errorList = new ArrayList<String>();

		if (tableIndex == tableIndex1) {
			// 修改无线模块，该表格所有字段是否可编辑
			if (curCol == igdWlanAPModuleEnableCol) {
				// Turning the module on or off reapplies editability to the whole main row and to
				// all of its SSID rows.
				updateByTgdWlanAPModuleEnable(curRow);
			}
			// 信道校验
			else if (curCol == igdWlanChannelCol) {
				rtnValue &= this.checkWlanChannel(errorList);
			}
			// 修改国家/地区，同步修改信道范围
			else if (curCol == igdWlanCountRYCol) {
				// The channel list depends on the country, so it is rebuilt for the edited row.
				setIgdWlanChannelRange(curRow);

				// 双频，修改第一行国家/地区，第二行国家/地区同步
				if (curRow == 0 && getTableRowCount(0) == 2) {
					// Only an edit to row 0 is copied across, because row 1's country cell was
					// locked when the rows were linked. Row 1's channels are then rebuilt for the
					// new country.
					getNodeDataBean(0, curRow + 1, curCol).setValue(getNodeDataBean(0, curRow, curCol).getValue());
					setIgdWlanChannelRange(curRow + 1);
				}
			}
			// 修改工作频率，则同步修改信道范围和无线模式
			else if (curCol == igdWorkingFrequencyCol) {
				// The frequency decides which channel list and which standard list apply, so both
				// are rebuilt.
				setIgdWlanChannelRange(curRow);
				updateIgdWlanStandard(curRow);
			}
			// 修改信道带宽，则同步修改信道范围
			else if (curCol == bandFracyCol) {
				// On 5G, the bandwidth picks one of the per-country channel arrays in
				// getIgdWlanChannelRange.
				setIgdWlanChannelRange(curRow);
			}
			// 修改无线模式，则同步修改信道带宽可选项
			else if (curCol == 8) {
				// Column 8 is the wireless standard column (igdWlanStandardCol), which decides the
				// bandwidth choices.
				updateBandFracy(curRow);
			}
		} else if (tableIndex == tableIndex2) {
			// 修改ssid使能，该行其他字段是否可编辑
			if (curCol == igdWlanEnableCol) {
				// SSID enable opens or closes the rest of the row and then reapplies the finer
				// rules for authentication, encryption and access threshold.
				updateByIgdWlanEnable(curRow, getSelectMainRow());
			}
			// 修改认证类型，该行其他字段是否可编辑
			else if (curCol == igdWlanAuthModeCol) {
				updateByIgdWlanAuthMode(curRow, getSelectMainRow());
			}
			// 修改加密类型，该行其他字段是否可编辑
			else if (curCol == igdWlanEncrypTypeCol) {
				updateByIgdWlanEncrypTpe(curRow, getSelectMainRow());
			}
			// 修改WEP加密等级，更新密钥提示信息
			else if (curCol == igdWlanWEPEncryptionLevelCol) {
				updateByIgdWlanWEPEncryptionLevelCol(curRow);
			}
			// 是否启用2.4G接入控制
			else if (curCol == stationSwitchCol) {
				updateThresholdColByStationSwitch(curRow, getSelectMainRow());
			}
		}
		// Messages are reported before the superclass runs, and the superclass is called even when
		// this handler rejects the edit.
		handErrorMag(errorList);
		return super.afterEdit(tableIndex, curRow, curCol) && rtnValue;
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
		boolean rtnValue = true;
		List<String> errList = new ArrayList<String>();
		// Only SSID-table deletions are checked; main-table rows are passed straight to the
		// superclass.
		if (tableIndex == tableIndex2) {
			for (int row : rows) {
				// SSID row 0 cannot be deleted. The loop stops at the first hit, so the message is
				// added only once however many rows were selected.
				if (row == 0) {
					rtnValue &= false;
					String msg = ResourceManager.getMessage(getClass(), "cannotDeleteDefaultProfile");
					errList.add(msg);
					break;
				}
			}
		}
		handErrorMag(errList);
		// The superclass is consulted even when the delete is refused, and both results are ANDed.
		return super.beforeDelete(tableIndex, rows, deleteFromDevice) && rtnValue;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();

		// 校验频率
		int tableSize = getTableRowCount(tableIndex1);
		// With two main rows, both bands may not use the same working frequency; if either value
		// is missing, this check is skipped.
		if (tableSize > 1) {
			Long wf0 = getTableLongValue(tableIndex1, 0, igdWorkingFrequencyCol);
			Long wf1 = getTableLongValue(tableIndex1, 1, igdWorkingFrequencyCol);
			if (wf0 != null && wf1 != null && wf0.equals(wf1)) {
				errorList.add(ResourceManager.getMessage(this.getClass(), "workingFrequencySame"));
				rtnValue = false;
			}

		}

		// 保存前校验行数、密钥的长度以及密码确认是否一致
		for (int row = 0; row < tableSize; row++) {

			// 校验信道
			rtnValue &= this.checkWlanChannel(errorList);
			// Each main row needs at least one SSID row; {param1} gets the 1-based main row
			// number.
			int table2Size = getTableRowCount(tableIndex2, row);
			if (table2Size == 0) {
				rtnValue = false;
				String errStr = ResourceManager.getMessage(this.getClass(), "subTableOneRows");
				errStr = errStr.replace("{param1}", String.valueOf(row + 1));
				errorList.add(errStr);
			} else {
				for (int row2 = 0; row2 < table2Size; row2++) {
					// The encryption type is read from the SSID row nested under main row "row";
					// value 2 triggers the WEP key length check.
					Long igdWlanEncrypTpeValue = getTableLongValue(tableIndex2, row2, igdWlanEncrypTypeCol, row);
					// 当加密类型为2（WEP），验证WEP密钥长度和密钥位数是否匹配
					if (igdWlanEncrypTpeValue != null && igdWlanEncrypTpeValue == 2) {
						rtnValue &= this.checkKeyStringLenth(row2, errorList, row);
					}
					NodeDataBean igdWlanPresharedKeyBean = getNodeDataBean(tableIndex2, row2, igdWlanPresharedKeyCol,
							row);
					NodeDataBean igdWlanPresharedKeyVerfyBean = getNodeDataBean(tableIndex2, row2,
									igdWlanPresharedKeyVerfyCol, row);
					if (igdWlanPresharedKeyBean != null) {
						// Only an editable pre-shared key is length-checked, so keys locked by the
						// authentication mode are skipped.
						Boolean colEditable = igdWlanPresharedKeyBean.getEditable();
						Object igdWlanPresharedKey = igdWlanPresharedKeyBean.getValue();
						Object igdWlanPresharedVerfyKey = igdWlanPresharedKeyVerfyBean.getValue();
						if (colEditable != null && colEditable) {
							// A null key is treated as empty text. The check then rejects any key
							// shorter than 8 or longer than 63 characters.
							String str = igdWlanPresharedKey == null ? "" : igdWlanPresharedKey.toString();
							if (str != null && str.length() < 8 || str.length() > 63) {
								String lenthStr = ResourceManager.getMessage(this.getClass(), "wlanSharedWepKey");
								lenthStr = lenthStr.replace("{param1}", String.valueOf(row2 + 1));
								errorList.add(lenthStr);
								this.handErrorMag(errorList);
								// A failing key ends validation at once: later rows are not
								// checked and the superclass beforeSend is not called.
								return false;
							}
						}
						// 如果密码不可见，保存前校验输入密码与确认密码是否一致
						if (!showPassword()) {
							// With masked passwords, the key and its confirmation are compared as
							// text, with null treated as empty. The message gets the 1-based main
							// row and SSID row numbers.
							String password = igdWlanPresharedKey == null ? "" : igdWlanPresharedKey.toString();
							String repeat = igdWlanPresharedVerfyKey == null ? ""  : igdWlanPresharedVerfyKey.toString();
							if (!password.equals(repeat)) {
								errorList.add(String.format(
										ResourceManager.getMessage(this.getClass(), "passWordError"),
										row + 1, row2 + 1));
								this.handErrorMag(errorList);
								return false;
							}
						}
					}
				}
			}
		}
		// This point is reached only when no key length or confirmation check failed; all other
		// collected messages are reported together here.
		this.handErrorMag(errorList);
		return super.beforeSend(sendToDevice, rows) && rtnValue;
	}

	/**
	 * 当加密类型为2（WEP），验证WEP密钥长度和密钥位数是否匹配 <br/>
	 * 合法长度：ASCII码为5或13字节，16进制为5、10、13或26位
	 * 
	 * @param row
	 *            实际对应的row
	 * @param errorList
	 */
	private boolean checkKeyStringLenth(int row, List<String> errorList, int mainRow) {
		// The WEP level cell (read into countryValue) only has to be non-null; its value does not
		// change which lengths are accepted.
		boolean rtnValue = true;
		Long countryValue = getTableLongValue(tableIndex2, row, igdWlanWEPEncryptionLevelCol, mainRow);
		if (countryValue != null) {
			// All four keys are checked even after one fails, so each bad key gets its own message
			// with the SSID row in {param1} and the key number in {param2}.
			for (int index = 1; index <= 4; index++) {
				String keyLenthStr = ResourceManager.getMessage(this.getClass(), "wlanWepKey");
				keyLenthStr = keyLenthStr.replace("{param1}", String.valueOf(row + 1));
				// Key columns follow each other, so index 1 to 4 maps to columns 16 to 19.
				String key = getTableStrValue(tableIndex2, row, wlanWEPKey1Col + index - 1, mainRow);
				boolean bool = isLenthEnabled(key);
				if (!bool) {
					keyLenthStr = keyLenthStr.replace("{param2}", String.valueOf(index));
					errorList.add(keyLenthStr);
				}
				rtnValue &= bool;
			}
		}
		return rtnValue;
	}

	private boolean isLenthEnabled(String value) {
		// A hex string is accepted at length 5, 10, 13 or 26, and any other string only at 5 or
		// 13. For example, "ABCDE" passes, while the 8-digit hex string "12345678" fails.
		boolean bool = isHexadecimal(value);
		int valueLenth = value.length();
		if (bool && (valueLenth == 5 || valueLenth == 10) || (!bool && valueLenth == 5)) {
			return true;
		}
		if (bool && (valueLenth == 13 || valueLenth == 26) || (!bool && valueLenth == 13)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否是16进制数
	 * 
	 * @param srt
	 */
	private boolean isHexadecimal(String srt) {
		// A null string is not counted as hexadecimal.
		if (srt == null) {
			return false;
		}
		// String.matches requires the whole string to consist of hex digits of either case.
		return srt.matches("[0-9A-Fa-f]*");
	}

	/**
	 * 根据国家/地区设置信道范围
	 * 
	 * @param curRow
	 * @param range
	 */
	private void setIgdWlanChanelRange(int curRow, int[] range) {
		// This replaces the channel choices of the main row with the given array; each number is
		// both the label text and the value, so {36, 40} becomes "36"/36 and "40"/40.
		NodeDataBean igdWlanChannelBean = getNodeDataBean(tableIndex1, curRow, igdWlanChannelCol);
		AbstractCellModel model = igdWlanChannelBean.getAtrribute().getCellModel();
		// A channel cell with no model gets a new SelectCellModel, so the cast below always has a
		// select model to work on.
		if (model == null) {
			model = new SelectCellModel();
			igdWlanChannelBean.getAtrribute().setCellModel(model);
		}
		List<SelectItem> igdWlanChannel = new ArrayList<SelectItem>();
		for (int i = 0; i < range.length; i++) {
			igdWlanChannel.add(new SelectItem(range[i] + "", range[i]));
		}
		((SelectCellModel) model).setItems(igdWlanChannel);
	}

	/**
	 * 根据国家/地区设置信道范围
	 * 
	 * @param curRow
	 */
	private void setIgdWlanChannelRange(int curRow) {
		// 获取当前行的国家/地区，信道带宽，工作频率值
		long country = getTableLongValue(tableIndex1, curRow, igdWlanCountRYCol);
		// Frequency 0 means 2.4G and 1 means 5G; any other value leaves the existing channel
		// choices as they are.
		long frequency = getTableLongValue(tableIndex1, curRow, igdWorkingFrequencyCol);
		long frequencyBandwidth = getTableLongValue(tableIndex1, curRow, bandFracyCol);

		// 获取信道控件
		NodeDataBean igdWlanChannelBean = getNodeDataBean(tableIndex1, curRow, igdWlanChannelCol);
		// If the channel cell has no model yet, a select model is created for it before items are
		// set.
		AbstractCellModel model = igdWlanChannelBean.getAtrribute().getCellModel();
		if (model == null) {
			model = new SelectCellModel();
			igdWlanChannelBean.getAtrribute().setCellModel(model);
		}

		// 工作频率
		// 0-2.4G；1-5G
		if (frequency == 0) {
			// 2.4G
			// 国家/地区为1、13、16时，信道选值0-11
			if (country == 1 || country == 13 || country == 16) {
				// For country 1, 13 or 16 on 2.4G there are 12 choices, 0 to 11.
				List<SelectItem> igdWlanChannel = new ArrayList<SelectItem>();
				for (int i = 0; i <= 11; i++) {
					igdWlanChannel.add(new SelectItem(i + "", i));
				}
				((SelectCellModel) model).setItems(igdWlanChannel);
			}
			// 否则信道选0-13
			else {
				// Every other country on 2.4G gets 14 choices, 0 to 13.
				List<SelectItem> igdWlanChannel = new ArrayList<SelectItem>();
				for (int i = 0; i <= 13; i++) {
					igdWlanChannel.add(new SelectItem(i + "", i));
				}
				((SelectCellModel) model).setItems(igdWlanChannel);
			}
		} else if (frequency == 1) {
			// 5G
			// 根据国家/地区显示信道列表
			int[] range = getIgdWlanChannelRange(country, frequencyBandwidth);
			// On 5G the list depends on both the country and the bandwidth, so it comes from the
			// lookup table.
			setIgdWlanChanelRange(curRow, range);
		}
	}

	/**
	 * 根据国家/地区和信道带宽查询可选信道范围
	 * 
	 * @param country
	 */
	private int[] getIgdWlanChannelRange(long country, long frequencyBandwidth) {
		// The country value is narrowed to int for the switch. A country not listed falls to the
		// default arrays. Every branch assigns an array, so the result is never null.
		int tempCountry = (int) country;
		int[] range = null;
		switch (tempCountry) {
		case 1:
		case 13:
		case 16:
			// In updateBandFracy, bandwidth value 1 is the "20MHz" item and value 4 is the
			// "160MHz" item; here those two values pick different arrays.
			if (frequencyBandwidth == 1) {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 136, 140, 149, 153,
						157, 161, 165 };
			} else if (frequencyBandwidth == 4) {
				// With bandwidth 4, most countries share this 16-channel list from 36 to 128, and
				// it has no 0 entry.
				range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			} else {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 136, 140, 149, 153,
						157, 161 };
			}
			break;
		case 4:
			if (frequencyBandwidth == 4) {
				range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			} else {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132,
						136, 140, 149, 153, 157, 161, 165 };
			}
			break;
		case 5:
			if (frequencyBandwidth == 4) {
				range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			} else {
				range = new int[] { 0, 36, 38, 40, 42, 44, 46, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124,
						128, 132, 136, 140, 149, 153, 157, 161, 165 };
			}
			break;
		case 10:
			if (frequencyBandwidth == 1) {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 132, 136, 140, 149, 153, 157, 161, 165 };
			} else if (frequencyBandwidth == 4) {
				range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			} else {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 132, 136, 140, 149, 153, 157, 161 };
			}
			break;
		case 11:
			if (frequencyBandwidth == 1) {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 149, 153, 157, 161, 165 };
			} else if (frequencyBandwidth == 4) {
				range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			} else {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 149, 153, 157, 161 };
			}
			break;
		case 24:
			if (frequencyBandwidth == 4) {
				range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			} else {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132,
						136, 140 };
			}
			break;
		case 27:
			if (frequencyBandwidth == 4) {
				// Country 27 has the shortest lists; for example, bandwidth 1 gives {36, 40, 44,
				// 48, 149, 153, 157, 161}.
				range = new int[] { 36, 40, 44, 48 };
			} else {
				range = new int[] { 36, 40, 44, 48, 149, 153, 157, 161 };
			}
			break;
		case 28:
			// Country 28 gets the same list whatever the bandwidth.
			range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			break;
		default: // 其他
			// The default branch matches case 24.
			if (frequencyBandwidth == 4) {
				range = new int[] { 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128 };
			} else {
				range = new int[] { 0, 36, 40, 44, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128, 132,
						136, 140 };
			}
			break;
		}
		return range;
	}

	/**
	 * 信道校验
	 * 
	 * @param errorList
	 *            错误信息集合
	 */
	private boolean checkWlanChannel(List<String> errorList) {
		boolean rtnValue = true;
		this.handErrorMag(errorList);
		return rtnValue;
	}

	/**
	 * 根据无线模块更新字段是否可编辑
	 * 
	 * @param mainRow
	 *            主表行索引
	 */
	private void updateByTgdWlanAPModuleEnable(int mainRow) {
		// 修改无线模块，该表格所有字段是否可编辑
		Long igdWlanAPModuleEnableValue = getTableLongValue(tableIndex1, mainRow, igdWlanAPModuleEnableCol);
		// Any non-null, non-zero module value turns the row on; null and 0 both turn it off.
		if (igdWlanAPModuleEnableValue != null && igdWlanAPModuleEnableValue != 0) {
			// On row 0 the range starts at the country column. On a second row it starts one
			// column later, so the country copied from row 0 stays locked.
			if (mainRow == 0) {
				setColsEditable(tableIndex1, mainRow, igdWlanCountRYCol, igdWorkingFrequencyCol - 1, true);
			} else {
				setColsEditable(tableIndex1, mainRow, igdWlanCountRYCol + 1, igdWorkingFrequencyCol - 1, true);
			}
			// The whole SSID row is opened first, and then the enable and threshold rules lock the
			// parts that should stay closed, so their order matters.
			int talbe2RowCount = getTableRowCount(tableIndex2, mainRow);
			for (int subRow = 0; subRow < talbe2RowCount; subRow++) {
				setColsEditable(tableIndex2, subRow, igdWlanIdCol, lowerThresholdCol, true, mainRow);
				updateByIgdWlanEnable(subRow, mainRow);
				updateThresholdColByStationSwitch(subRow, mainRow);
			}
		} else {
			// When the module is off, the same main-row range and every SSID column from 1 to 26
			// are locked.
			if (mainRow == 0) {
				setColsEditable(tableIndex1, mainRow, igdWlanCountRYCol, igdWorkingFrequencyCol - 1, false);
			} else {
				setColsEditable(tableIndex1, mainRow, igdWlanCountRYCol + 1, igdWorkingFrequencyCol - 1, false);
			}
			int talbe2RowCount = getTableRowCount(tableIndex2, mainRow);
			for (int row2 = 0; row2 < talbe2RowCount; row2++) {
				setColsEditable(tableIndex2, row2, igdWlanIdCol, lowerThresholdCol, false, mainRow);
			}
		}
	}

	/**
	 * 根据使能选择框更新其他列的可编辑性
	 * 
	 * @param subRow
	 *            子表索引
	 */
	private void updateByIgdWlanEnable(int subRow, int mainRow) {
		// This reads the enable cell of SSID row subRow under main row mainRow.
		Long igdInformEnableValue = getTableLongValue(tableIndex2, subRow, igdWlanEnableCol, mainRow);
		// The columns from SSID broadcast to the access threshold are opened first.
		// Authentication, encryption and threshold rules then run after it and lock their own
		// fields, so they must stay in this order.
		if (igdInformEnableValue != null && igdInformEnableValue != 0) {
			// 修改ssid使能，该行其他字段是否可编辑
			setColsEditable(tableIndex2, subRow, igdWlanSsidHideCol, lowerThresholdCol, true, mainRow);
			updateByIgdWlanAuthMode(subRow, mainRow);
			updateByIgdWlanEncrypTpe(subRow, mainRow);
			updateThresholdColByStationSwitch(subRow, mainRow);
		} else {
			setColsEditable(tableIndex2, subRow, igdWlanSsidHideCol, lowerThresholdCol, false, mainRow);
		}
	}

	/**
	 * 根据认证类型更新加密类型可选项及相关字段的可编辑性
	 * 
	 * @param subRow
	 *            子表row
	 */
	private void updateByIgdWlanAuthMode(int subRow, int mainRow) {
		// A missing authentication mode leaves the row as it is.
		Long igdWlanAuthModeValue = getTableLongValue(tableIndex2, subRow, igdWlanAuthModeCol, mainRow);
		if (igdWlanAuthModeValue == null) {
			return;
		}
		// 加密类型控件
		NodeDataBean wlanEncryNodeBean = getNodeDataBean(tableIndex2, subRow, igdWlanEncrypTypeCol, mainRow);
		// A fresh encryption model is built on every call, so the choices never build up. An
		// authentication value not listed below gives an empty list.
		SelectCellModel model = new SelectCellModel();
		List<SelectItem> items = new ArrayList<SelectItem>();
		// Mode 1 offers NONE (1) or WEP (2); modes 2 and 3 offer WEP only; modes 10 and 11 offer
		// WPI (6).
		if (igdWlanAuthModeValue == 1) {
			items.add(new SelectItem("NONE", 1));
			items.add(new SelectItem("WEP", 2));
		} else if (igdWlanAuthModeValue == 2 || igdWlanAuthModeValue == 3) {
			items.add(new SelectItem("WEP", 2));
		} else if (igdWlanAuthModeValue == 4 || igdWlanAuthModeValue == 5 || igdWlanAuthModeValue == 6
				|| igdWlanAuthModeValue == 7 || igdWlanAuthModeValue == 8 || igdWlanAuthModeValue == 9
				|| igdWlanAuthModeValue == 12 || igdWlanAuthModeValue == 13) {
			items.add(new SelectItem("TKIP", 3));
			items.add(new SelectItem("AES", 4));
			items.add(new SelectItem("TKIPAES", 5));
		} else if (igdWlanAuthModeValue == 10 || igdWlanAuthModeValue == 11) {
			items.add(new SelectItem("WPI", 6));
		}
		model.setItems(items);
		wlanEncryNodeBean.getAtrribute().setCellModel(model);
		// 认证密钥
		NodeDataBean igdWlanPresharedKeyBean = getNodeDataBean(tableIndex2, subRow, igdWlanPresharedKeyCol, mainRow);
		NodeDataBean igdWlanPresharedKeyVerfyBean = getNodeDataBean(tableIndex2, subRow, igdWlanPresharedKeyVerfyCol, mainRow);
		NodeDataBean igdWlanWPARekeyIntervalBean = getNodeDataBean(tableIndex2, subRow, igdWlanWPARekeyIntervalCol,
				mainRow);
		// The pre-shared key, its confirmation and the rekey interval are editable only in these
		// modes.
		if (igdWlanAuthModeValue == 4 || igdWlanAuthModeValue == 6 || igdWlanAuthModeValue == 9
				|| igdWlanAuthModeValue == 10 || igdWlanAuthModeValue == 12 || igdWlanAuthModeValue == 13) {
			igdWlanPresharedKeyBean.setEditable(true);
			igdWlanPresharedKeyVerfyBean.setEditable(true);
			igdWlanWPARekeyIntervalBean.setEditable(true);
		} else {
			// Clearing both key cells together keeps them equal, so beforeSend's confirmation
			// check does not fail for a locked key.
			igdWlanPresharedKeyBean.setValue(null);
			igdWlanPresharedKeyBean.setEditable(false);
			igdWlanPresharedKeyVerfyBean.setValue(null);
			igdWlanPresharedKeyVerfyBean.setEditable(false);
			igdWlanWPARekeyIntervalBean.setEditable(false);
		}
		NodeDataBean radiusServerBean = getNodeDataBean(tableIndex2, subRow, radiusServerCol, mainRow);
		NodeDataBean radiusPortBean = getNodeDataBean(tableIndex2, subRow, radiusPortCol, mainRow);
		NodeDataBean radiusKeyBean = getNodeDataBean(tableIndex2, subRow, radiusKeyCol, mainRow);
		int onuType = business.getOnuType();
		// RADIUS fields open for modes 5, 7 and 8, except on hg260Type devices.
		if ((onuType != hg260Type) && (igdWlanAuthModeValue == 5 || igdWlanAuthModeValue == 7
				|| igdWlanAuthModeValue == 8)) {
			radiusServerBean.setEditable(true);
			radiusPortBean.setEditable(true);
			radiusKeyBean.setEditable(true);
		} else {
			radiusServerBean.setEditable(false);
			radiusPortBean.setEditable(false);
			radiusKeyBean.setEditable(false);
		}
		// WAPI ASIP地址，WAPI AS端口
		NodeDataBean wlanWAPIASIpAddressBean = getNodeDataBean(tableIndex2, subRow, wlanWAPIASIpAddressCol, mainRow);
		NodeDataBean wlanWAPIASPortBean = getNodeDataBean(tableIndex2, subRow, wlanWAPIASPortCol, mainRow);
		// The WAPI AS address and port are editable only in mode 11.
		if (igdWlanAuthModeValue == 11) {
			wlanWAPIASIpAddressBean.setEditable(true);
			wlanWAPIASPortBean.setEditable(true);
		} else {
			wlanWAPIASIpAddressBean.setEditable(false);
			wlanWAPIASPortBean.setEditable(false);

		}

	}

	/**
	 * 修改加密类型控件，控制其他的字段控件是否可编辑
	 * 
	 * @param subRow
	 *            子表的一行索引
	 */
	private void updateByIgdWlanEncrypTpe(int subRow, int mainRow) {
		// This covers the WEP level, the four WEP keys and the columns between them (14 to 19).
		Long igdWlanEncrypTpeValue = getTableLongValue(tableIndex2, subRow, igdWlanEncrypTypeCol, mainRow);
		if (igdWlanEncrypTpeValue == null) {
			// With no encryption type, the WEP fields are locked.
			setColsEditable(tableIndex2, subRow, igdWlanWEPEncryptionLevelCol, wlanWEPKey4Col, false, mainRow);
			return;
		}
		// These fields are editable only when the encryption type is 2 (WEP).
		setColsEditable(tableIndex2, subRow, igdWlanWEPEncryptionLevelCol, wlanWEPKey4Col,
				(igdWlanEncrypTpeValue == 2), mainRow);
	}

	/**
	 * 为WEP密钥1-4设置提示信息
	 * 
	 * @param curRow
	 *            子表一行索引
	 */
	private void updateByIgdWlanWEPEncryptionLevelCol(int curRow) {
		// The row is taken straight from SSID table data by index, and its key cells are reached
		// by column position.
		TableDataBean tableeDataBean = getPageData().getTableData(tableIndex2);
		NodeDataBean rowDataBean = tableeDataBean.getNodeData(curRow);
		NodeDataBean key1DataBean = rowDataBean.getChildAt(wlanWEPKey1Col);
		NodeDataBean key2DataBean = rowDataBean.getChildAt(wlanWEPKey2Col);
		NodeDataBean key3DataBean = rowDataBean.getChildAt(wlanWEPKey3Col);
		NodeDataBean key4DataBean = rowDataBean.getChildAt(wlanWEPKey4Col);
		String toolTipStr = ResourceManager.getMessage(this.getClass(), "keySizebitTipStr");
		// If the tooltip resource is missing, the key cells keep whatever tooltip they already
		// had.
		if (toolTipStr != null) {
			key1DataBean.getAtrribute().setTooltip(toolTipStr);
			key2DataBean.getAtrribute().setTooltip(toolTipStr);
			key3DataBean.getAtrribute().setTooltip(toolTipStr);
			key4DataBean.getAtrribute().setTooltip(toolTipStr);
		}
	}

	/**
	 * 根据 WIFI模式 设置 信道带宽 的可选项
	 * 
	 * @param row
	 */
	private void updateBandFracy(int row) {
		// Column 8 is the wireless standard; its value decides which bandwidth items the row
		// offers.
		NodeDataBean aBean = getNodeDataBean(0, row, 8);
		NodeDataBean bean1 = getNodeDataBean(0, row, bandFracyCol);
		//获取工作频率
		NodeDataBean workingFrequencyNode = getNodeDataBean(0, row, igdWorkingFrequencyCol);
		Long workingFrequency = Long.valueOf(workingFrequencyNode.getValue().toString());
		List<SelectItem> items = new ArrayList<SelectItem>();
		String fracy20MHz = "20MHz";
		String fracy20MHz40MHz = "20MHz/40MHz";
		String fracy40MHz = "40MHz";
		String fracy80MHz = "80MHz";
		// If the standard cell is missing, empty or has an unlisted value, the bandwidth list is
		// empty.
		if (aBean != null) {
			Object value = aBean.getValue();
			if (value != null) {
				Long valueLong = Long.valueOf(value.toString());
				// Standards 0, 1, 2 and 5 allow only 20MHz, stored as value 1.
				if (valueLong == 0 || valueLong == 1 || valueLong == 2 || valueLong == 5) {
					items.add(new SelectItem(fracy20MHz, 1));
				} else if (valueLong == 3 || valueLong == 4 || valueLong == 6 || valueLong == 9) {
					items.add(new SelectItem(fracy20MHz40MHz, 0));
					items.add(new SelectItem(fracy20MHz, 1));
					items.add(new SelectItem(fracy40MHz, 2));
				} else if (valueLong == 7) {
					// Standard 7 adds 80MHz (3) to the three basic items; standards 8 on 5G and 10
					// also add 160MHz (4) and 80+80MHz (5).
					items.add(new SelectItem(fracy20MHz40MHz, 0));
					items.add(new SelectItem(fracy20MHz, 1));
					items.add(new SelectItem(fracy40MHz, 2));
					items.add(new SelectItem(fracy80MHz, 3));
				} else if (valueLong == 8) {
					// 2.4G频率值为0；5G频率值为1
					if (workingFrequency == 0) {
						//2.4G下设置为20MHz/40MHz、20MHz、40MHz
						items.add(new SelectItem(fracy20MHz40MHz, 0));
						items.add(new SelectItem(fracy20MHz, 1));
						items.add(new SelectItem(fracy40MHz, 2));
					} else {
						//5G下另增加80MHz、160MHz、80+80MHz
						items.add(new SelectItem(fracy20MHz40MHz, 0));
						items.add(new SelectItem(fracy20MHz, 1));
						items.add(new SelectItem(fracy40MHz, 2));
						items.add(new SelectItem(fracy80MHz, 3));
						items.add(new SelectItem("160MHz", 4));
						items.add(new SelectItem("80+80MHz", 5));
					}
				} else if (valueLong == 10) {
					items.add(new SelectItem(fracy20MHz40MHz, 0));
					items.add(new SelectItem(fracy20MHz, 1));
					items.add(new SelectItem(fracy40MHz, 2));
					items.add(new SelectItem(fracy80MHz, 3));
					items.add(new SelectItem("160MHz", 4));
					items.add(new SelectItem("80+80MHz", 5));
				}
			}
		}
		
		// A new model replaces the old one, so bandwidth choices left over from an earlier
		// standard do not remain.
		SelectCellModel cellModel = new SelectCellModel(items);
		bean1.getAtrribute().setCellModel(cellModel);
	}

	/**
	 * 根据工作频率动态更新无线模式的可选项
	 */
	private void updateIgdWlanStandard(int row) {
		// 工作频率值
		NodeDataBean frequencyBean = getNodeDataBean(0, row, igdWorkingFrequencyCol);
		// 模式 控件
		NodeDataBean standardBean = getNodeDataBean(0, row, igdWlanStandardCol);
		// If the frequency is missing or is neither 0 nor 1, the standard list is empty.
		List<SelectItem> items = new ArrayList<SelectItem>();
		if (frequencyBean != null) {
			Object value = frequencyBean.getValue();
			if (value != null) {
				Long frequency = Long.valueOf(value.toString());
				// 2.4g 频带，可选择的标准
				if (frequency == 0) {
					// On 2.4G seven standards are offered with values 0 to 4, 8 and 9. Value 8
					// also appears on 5G, which is why updateBandFracy checks the frequency for
					// it.
					items.add(new SelectItem("802.11b", 0));
					items.add(new SelectItem("802.11g", 1));
					items.add(new SelectItem("802.11b/g", 2));
					items.add(new SelectItem("802.11n", 3));
					items.add(new SelectItem("802.11b/g/n", 4));
					items.add(new SelectItem("802.11ax", 8));
					items.add(new SelectItem("802.11b/g/n/ax", 9));
				} else if (frequency == 1) {// 5g 频带，可选择的标准
					items.add(new SelectItem("802.11a", 5));
					items.add(new SelectItem("802.11a/n", 6));
					items.add(new SelectItem("802.11a/n/ac", 7));
					items.add(new SelectItem("802.11ax", 8));
					items.add(new SelectItem("802.11a/n/ac/ax", 10));
				}
			}
		}
		// The new model replaces the old standard choices outright.
		SelectCellModel cellModel = new SelectCellModel(items);
		standardBean.getAtrribute().setCellModel(cellModel);
	}

	/**
	 * 获取表格 值
	 */
	private Long getTableLongValue(int tableIndex, int curRow, int curCol, int mainRow) {
		// This four-argument form reads a cell of the SSID table nested under main row mainRow.
		NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol, mainRow);
		if (nodeDataBean == null) {
			return null;
		}
		if (nodeDataBean.getValue() == null) {
			return null;
		}
		Object value = nodeDataBean.getValue();
		// Integer and Long values are converted directly. A non-numeric string throws
		// NumberFormatException from Long.valueOf.
		if ((value instanceof Integer) || (value instanceof Long)) {
			return Long.valueOf(value.toString());
		} else if (value instanceof String) {
			// A blank string is treated as no value.
			if (value.toString().trim().isEmpty()) {
				return null;
			}
			return Long.valueOf(value.toString());
		} else if (value instanceof Boolean) {
			// Boolean cells are read as 1 for true and 0 for false.
			return Boolean.TRUE.equals(value) ? 1l : 0l;
		} else {
			// Any other value type is read as no value.
			return null;
		}
	}

	/** 根据是否开启2.4G接入控制，是否需要启用接入门限 */
	private void updateThresholdColByStationSwitch(int row, int mainRow) {
		// The switch value is unboxed into a long, so this relies on the 2.4G access control cell
		// holding a value.
		long switchId = getTableLongValue(tableIndex2, row, stationSwitchCol, mainRow);
		// The access threshold is editable only while the switch value is non-zero.
		setColEditable(tableIndex2, row, lowerThresholdCol, switchId != 0, mainRow);
	}

	/**
	 * 将WiFi密码值同步到密码确认栏
	 */
	private void updateIgdWanPresharedKey(int row) {
		// 当前WiFi表格
		TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
		// Each main row's first loop node holds its nested SSID rows, and these are reached
		// through the main table data.
		NodeDataBean rowData = tableDataBean.getNodeData(row);
		
		// 获取WiFi密码值，并赋值给密码确认栏
		NodeDataBean sub = rowData.getFirstLoopNode();
		// A main row with no SSID rows has nothing to copy.
		if (sub == null || sub.getChildCount() == 0) {
			return;
		}
		// Every SSID row under this main row is processed, not only the selected one.
		for (int i = 0; i < sub.getChildCount(); i++) {
			NodeDataBean subRow = sub.getChildAt(i);
			// 密码栏
			NodeDataBean igdWlanPresharedKey = subRow.getChildAt(igdWlanPresharedKeyCol);
			// 密码确认栏
			NodeDataBean igdWlanPresharedKeyVerfy = subRow.getChildAt(igdWlanPresharedKeyVerfyCol);
			// The key is copied into the confirmation cell only when both cells exist.
			if (igdWlanPresharedKey != null && igdWlanPresharedKeyVerfy != null) {
				Object value = igdWlanPresharedKey.getValue();
				igdWlanPresharedKeyVerfy.setValue(value);
			}
		}
	}
}
