/*
 * Helpers for the ONU pre-configuration screens that look up PON and ONT types from static data
 * loaded once when the class initializes, build error and network-element messages, and move table
 * data to and from .xls files. Import reads the network-element type from one named sheet, then
 * turns each other sheet whose header row matches a known table layout into a table model,
 * normalizing cell values against the column rules. Export writes each table to its own sheet,
 * with headers in row 0 and data from row 1. The file-chooser methods return null whenever the
 * user cancels or the name is rejected, so callers must check for null.
 */
package com.welmerex.biz.anm.onupreconfig.util;

import com.welmerex.biz.anm.onupreconfig.actions.SavePreConfigAction;
import com.welmerex.biz.anm.onupreconfig.bean.ConfigIndexBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigDataBean;
import com.welmerex.biz.anm.onupreconfig.bean.PreConfigTableElement;
import com.welmerex.biz.anm.onupreconfig.bean.PropertyBean;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTableModel;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExportUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.NePropertyBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.webswing.WebSwingUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import org.openide.util.Lookup;

/**
 * 配置预置配置数据模块，工具类
 */
public class PreConfigUtil {
	/**
	 * Declared above the static block so the provider is already set when loadStaticData runs;
	 * moving it below would make that call fail.
	 */
	protected static ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	private static Map<Integer, List<Integer>> ponTypeMap = new HashMap<Integer, List<Integer>>();
	private static List<OntTypeBean> ontTypeBeans = new ArrayList<OntTypeBean>();

	private static final String FILE_SEPARATOR = File.separator;
	/**
	 * Supplies the "file", "exist" and "isOverride" texts used in the chooser filters and the
	 * overwrite prompt.
	 */
	private static Map<String, String> mapRes = ResourceManager.getResourceMap(ExportUtil.class);

	private static IBusinessErrorCodeHelper iBusinessErrorCodeHelper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
	private static IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);

	static {
		// Replaces the empty default map and list with the provider's data before any lookup
		// method can run.
		loadStaticData();
	}
	
	/**
	 * 此方法用于获取错误码的错误信息
	 * @param neId
	 * @param errorCode
	 * @return 
	 */
	public static String getErrorCodeMsg(long neId, ErrorCode errorCode){
		// Type 71 is resolved per network element through the business helper; every other type
		// goes through the generic error-code table.
		int type=errorCode.getType();
		if (type == 71) {
			return iBusinessErrorCodeHelper.getErrorString(neId, errorCode.getCode());
		} else {
			return ErrorCodeUtil.getErrorCodeMsg(errorCode);
		}
	}
	
	/**
	 * 根据当前NE的IP地址生成提示消息
	 * @param neId
	 * @return 
	 */
	public static String getNeInfoMsg(int neId) {
		// Stays empty when the id is not in the manager's network-element map, so the caller gets
		// "" rather than null.
		String neInfoMsg = "";
		NePropertyBean nePropertyBean = manager.getNeMap().get(neId);
		if (nePropertyBean != null) {
			String msg = ResourceManager.getMessage(SavePreConfigAction.class, "saveNeDataNow");
			// The resource text carries a {param1} placeholder that is filled with the element's
			// IP address.
			neInfoMsg = msg.replace("{param1}", nePropertyBean.getIp());
		}
		return neInfoMsg;
	}


	/**
	 * 加载业务配置所需要的静态数据
	 */
	private static void loadStaticData() {
		ponTypeMap = cmStaticDataProvider.getPonTypeMap();
		ontTypeBeans = cmStaticDataProvider.getAllOntTypes();
	}

	/**
	 * 根据板卡的类型获取PON口的类型
	 * @param boardType
	 * @return
	 */
	public static int getPonType(int boardType) {
		// Returns the first key whose board list contains boardType, in the map's iteration order,
		// or -1 if no list holds it.
		for (Integer type : ponTypeMap.keySet()) {
			for (Integer integer : ponTypeMap.get(type)) {
				int key = integer;
				if (key == boardType)
					return type;
			}
		}
		return -1;
	}

	/**
	 * 根据ponType获取ponType支持的ont类型名称
	 * @param ponType
	 * @return
	 */
	public static List<SelectItem> getOntType(int ponType) {
		List<SelectItem> list = new ArrayList<SelectItem>();
		for (OntTypeBean ontTypeBean : ontTypeBeans) {
			// Bitmask test: every bit of ponType must be set in the device type, e.g. ponType 2
			// matches device type 6 (6 & 2 = 2) but not 5 (5 & 2 = 0).
			if ((ontTypeBean.getDeviceType() & ponType) == ponType) {
				list.add(new SelectItem(ontTypeBean.getEname(), ontTypeBean.getUniTypeNo()));
			}
		}
		return list;
	}

	/**
	 * 将Excel中的数据导入到对应的表格中
	 * @param selectedFile
	 * @return
	 */
	public static List<PreConfigTableModel> importExcelToTable(File selectedFile) {
		ExcelInputService readExcel = new ExcelInputService(selectedFile);
		try {
			readExcel.open();
		} catch (IOException ex) {
			LogUtil.error(ex);
			// A file that cannot be opened yields an empty list, the same result as a file with no
			// matching sheets.
			return new ArrayList<PreConfigTableModel>();
		}
		List<PreConfigTableModel> tableModels = new ArrayList<PreConfigTableModel>();
		
		String neType = null;
		int sheetCount = readExcel.getSheetCount();
		// First pass only finds the info sheet and reads the network-element type from cell (1,
		// 0); without it nothing is imported.
		for(int sheetIndex = 0;sheetIndex < sheetCount;sheetIndex++){
			readExcel.setSheetNum(sheetIndex);
			String sheetName = readExcel.getSheetName();
			if(sheetName.equals(PreConfigInfo.CONFIGNAME_IMPROTTABLEINFO)){
				neType = readExcel.readStringExcelCell(1, 0);
				break;
			}
		}
		
		if(neType!=null && !neType.isEmpty()){
			for (int sheetIndex = 0; sheetIndex < sheetCount; sheetIndex++) {
				readExcel.setSheetNum(sheetIndex);
				String sheetName = readExcel.getSheetName();
				
				// Unless the "preconfigAll" platform parameter is set, the four device-level and
				// business sheets are skipped.
				if(!PlatFormLoaderFilter.isExistParamTrue("preconfigAll")){
					if(sheetName.equals(PreConfigInfo.CONFIGBEAN13_ONUDEVICELEVELPUBLICCONFIGATTR.getConfigName()) ||
							sheetName.equals(PreConfigInfo.CONFIGBEAN14_BROADBANDBUSINESSINFO.getConfigName()) ||
							sheetName.equals(PreConfigInfo.CONFIGBEAN15_VOICEBUSINESSINFO.getConfigName()) ||
							sheetName.equals(PreConfigInfo.CONFIGBEAN16_IPTVBUSINESSINFO.getConfigName())){
						continue;
					}
				}

				ConfigIndexBean configIndexBean = PreConfigTableFactory.getConfigIndexBean(neType, sheetName);
				if (configIndexBean != null) {
					PreConfigTableElement tableElement = PreConfigTableFactory.getPreConfigTableElement(configIndexBean);
					List<PropertyBean> ruleColumInfoList = tableElement.getColumInfoList();

					String[] firstRowCols = readExcel.readExcelLine(0);
					// A sheet is imported only if its first row has exactly as many columns as the
					// rule and each name matches, ignoring spaces and case, e.g. "Vlan Id" matches
					// "VLANID".
					if (ruleColumInfoList.size() == firstRowCols.length) {// 列数一样，需判断列名称
						boolean isPropertyNameSame = true;
						for (int j = 0; j < firstRowCols.length; j++) {
							PropertyBean propertyBean = ruleColumInfoList.get(j);
							String rulePropertyName = propertyBean.getPropertyName();
							rulePropertyName = rulePropertyName.replace(" ", "");
							String xlsPropertyName = firstRowCols[j].replace(" ", "");
							if (!xlsPropertyName.equalsIgnoreCase(rulePropertyName)) {
								isPropertyNameSame = false;
								break;
							}
						}
						if (isPropertyNameSame) {
							List<PreConfigDataBean> datas = new ArrayList<PreConfigDataBean>();
							int count = readExcel.getRowCount();
							// Rows 1 to getRowCount() inclusive are read; row 0 is the header
							// already checked.
							for (int i = 1; i <= count; i++) {
								PreConfigDataBean bean = new PreConfigDataBean();
								String[] cols = readExcel.readExcelLine(i);

								// 第一列数据都置为“新建”
								if (tableElement.getStatusBean() != null) {
									// Imported rows are marked as new records whenever the table
									// has a status column.
									bean.setStatusValue(PreConfigInfo.PROPERTYNAME_NEW);
								}
								
								int index = 0;
								for (String colValue : cols) {
									PropertyBean propertyBean = ruleColumInfoList.get(index);
									if (propertyBean.getStyle() == FieldStyle.SELECT && propertyBean.getItemRange() != null) {
										SelectItem selectedItem = null;
										List<SelectItem> items = propertyBean.getItemRange();
										for (SelectItem item : items) {
											// A cell may hold either the item's name or its value;
											// the loop does not break, so the last matching item
											// wins, and unmatched text is kept as raw text.
											if (item.getName().equals(colValue.trim()) || item.getValue().equals(colValue.trim())) {
												selectedItem = item;
											}
										}
										bean.getColDatas().add(selectedItem == null ? colValue : selectedItem);
									} else if (propertyBean.getStyle() == FieldStyle.INTGER) {
										Long minValue = propertyBean.getMinValue();
										Long maxValue = propertyBean.getMaxValue();
										
										if(null!=colValue && !"".equals(colValue)){
											long longColValue;
											try {
												// Text that is not a whole number is kept unchanged;
												// index is advanced here because continue skips the
												// increment at the bottom of the loop.
												longColValue = Long.parseLong(colValue.toString());
											} catch (NumberFormatException ex) {
												bean.getColDatas().add(colValue);
												index++;
												continue;
											}
											
											// Numbers are clamped to the column range, e.g. with
											// range 1..4094, "5000" becomes "4094" and "0" becomes
											// "1".
											if(null!=minValue && longColValue<minValue){
												bean.getColDatas().add(minValue.toString());
											}else if(null!=maxValue && longColValue>maxValue){
												bean.getColDatas().add(maxValue.toString());
											}else {
												bean.getColDatas().add(colValue);
											}
										}else{
											bean.getColDatas().add(colValue);											
										}
									} else if (propertyBean.getStyle() == FieldStyle.STRING) {
										Long minValue = propertyBean.getMinValue();
										Long maxValue = propertyBean.getMaxValue();
										
										if(null!=colValue && !"".equals(colValue)){
											if(null!=minValue && colValue.length()<minValue){
												// 补“0”直到达到最小长度
												for(long j=colValue.length();j<minValue;j++){
													colValue+="0";
												}
												bean.getColDatas().add(colValue);
											}else if(null!=maxValue && colValue.length()>maxValue){
												bean.getColDatas().add(colValue.substring(0, maxValue.intValue()));
											}else{
												bean.getColDatas().add(colValue);
											}
										}else{
											bean.getColDatas().add(colValue);
										}
									} else {
										bean.getColDatas().add(colValue);
									}
									index++;
								}
								datas.add(bean);
							}
							// Only sheets that passed the header check produce a model; the others
							// are dropped silently.
							tableModels.add(new PreConfigTableModel(tableElement, datas));
						}
					}
				}
			}
		}
		
		return tableModels;
	}

	/**
	 * 获取选中的Excel文件
	 * @return
	 */
	public static File getSelectedFile() {
		JFileChooser fileChooser = new JFileChooser();
		// 抛弃其他类型的过滤器
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls", "EXCEL" + mapRes.get("file") + "(.xls)"));
		// Any result other than 0 (approve), such as cancel or error, returns null.
		if (fileChooser.showOpenDialog(WindowUtil.getCurrentComponent()) != 0)
			return null;
		return fileChooser.getSelectedFile();
	}

	/**
	 * 创建选择保存文件名的对话框
	 * @return
	 */
	public static File getTargetFile() {
		JFileChooser fileChooser = new JFileChooser();
		// 抛弃其他类型的过滤器
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls", "EXCEL" + mapRes.get("file") + "(.xls)"));

		if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != 0) { // 点击“取消”按钮
			return null;
		}

		String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
		File tempFile = fileChooser.getSelectedFile();

		File targetFile = null;

		// A name without a dot gets the filter extension, e.g. "report" becomes "report.xls"; a
		// name ending in ".xls" is used as given; any other extension, e.g. "a.txt", leaves
		// targetFile null and the method returns null.
		String[] tempFileNames = tempFile.getName().split("\\.");
		if (tempFileNames.length > 1) {
			String extendName = "." + tempFileNames[tempFileNames.length - 1];
			if (extendName.equals(".xls")) {
				filefilterExt = extendName;
				targetFile = new File(tempFile.getAbsolutePath());
			}
		} else {
			targetFile = new File((tempFile.getAbsolutePath() + filefilterExt));
		}

		if (targetFile == null) {
			return null;
		}

		if (targetFile.exists()) {
			// An existing file is overwritten only if the user confirms; any other answer returns
			// null.
			int overwriteSelect = JideOptionPaneFactory.createConfirmDialog(mapRes.get("file") + targetFile.getName() + mapRes.get("exist") + ","
					+ mapRes.get("isOverride") + "?", mapRes.get("isOverride"));
			if (overwriteSelect != 0) { // 用户不覆盖文件
				return null;
			}
		}
		if (!filefilterExt.equals(".xls")) {
			return null;
		}
		return targetFile;
	}

	/**
	 * 根据表格列表和需要保存的文件路径进行保存配置文件
	 * @param tables
	 * @param targetFile
	 */
	public static void exportTable(List<PreConfigTable> tables, File targetFile) {
		ExcelOutputService eos = null;
		try {
			// If the output stream cannot be opened, the stack trace is printed and nothing is
			// written.
			eos = new ExcelOutputService(new FileOutputStream(targetFile));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		for (PreConfigTable table : tables) {
			// 获取table的所有信息
			PreConfigTableModel tableModel = (PreConfigTableModel) table.getTableModel();
			String sheetName = tableModel.getConfigTableElement().getConfigIndexBean().getConfigName();// 获取表格名称
			eos.createSheet(sheetName);

			int colNo = 0;

			PropertyBean statusBean = tableModel.getConfigTableElement().getStatusBean();
			List<PropertyBean> colNames = tableModel.getConfigTableElement().getColumInfoList();// 获取表格的所有列名称
			eos.createRow(0);

			for (PropertyBean colInfo : colNames) {
				eos.setCell(colNo, colInfo.getPropertyName());
				// Column width in the sheet is the property width multiplied by 25.
				eos.setCellWidth(colNo, colInfo.getWidth().intValue() * 25);
				colNo++;
			}

			List<PreConfigDataBean> datas = tableModel.getData();
			for (int row = 0; row < datas.size(); row++) {
				// Data rows start at 1 because row 0 holds the header, the same layout
				// importExcelToTable expects.
				eos.createRow(row + 1);
				PreConfigDataBean rowData = datas.get(row);

				List<Object> colDatas = rowData.getColDatas();
				colNo = 0;
				for (Object object : colDatas) {
					// Each cell is written as its toString() text, so a selected item is exported
					// in its string form.
					eos.setCell(colNo++, object.toString());
				}
			}
		}
		try {
			// The workbook is written first, and the file is then passed to
			// WebSwingUtils.exportFile; I/O failures are logged, not thrown.
			eos.export();
			WebSwingUtils.exportFile(targetFile);
		} catch (FileNotFoundException ex) {
			LogUtil.error(ex);
		} catch (IOException ex) {
			LogUtil.error(ex);
		}

	}

}
