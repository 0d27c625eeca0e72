/*
 * Builds an HTML report of a fault-detection run inside an HTMLViewComponent. afterInitialized and
 * reset create a root div and register CSS rules keyed by the class-name constants below. Callers
 * then append content with addTitle, addBasicInfo and addStageResult, and each one attaches new
 * child elements under rootDiv in call order. The add methods therefore need rootDiv to be set
 * first, by afterInitialized or reset. isOpticalRouter, fixed at construction, decides whether
 * detection item 41 is rendered.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.biz.core.swing.HTMLViewComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.UIFontUtils;
import com.welmerex.interfaces.anm.onu.FaultDetectionConclusion;
import com.welmerex.interfaces.anm.onu.FaultDetectionData;
import com.welmerex.interfaces.anm.onu.FaultDetectionDataValue;
import com.welmerex.interfaces.anm.onu.FaultDetectionObjectTypeEnum;
import com.welmerex.interfaces.anm.onu.FaultDetectionReportCommonInfo;
import com.welmerex.interfaces.anm.onu.FaultDetectionResult;
import com.welmerex.interfaces.anm.onu.FaultDetectionStageResult;
import com.welmerex.interfaces.anm.onu.FaultHandlerSuggestion;
import com.google.common.collect.Lists;

import java.awt.Color;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class FaultAssistantLocationResultComponent extends HTMLViewComponent {
	/**
	 * When false, addStageResult drops every detection item whose id is 41; when true, those items
	 * are shown like any other.
	 */
	private boolean isOpticalRouter = false;

	/**
	 * These class names are shared between initStyles, which defines the CSS rules, and the add
	 * methods, which tag elements with them; renaming only one side leaves the elements unstyled.
	 */
	private static final String MAIN_TITLE_CLASS = "main_title";

	private static final String BASIC_INFO_TABLE_CLASS = "basic_info_table";

	private static final String BASIC_INFO_NAME_CLASS = "basic_info_name";

	private static final String BASIC_INFO_VALUE_CLASS = "basic_info_value";

	private static final String STAGE_DIV_CLASS = "stage_div";

	private static final String STAGE_TITLE_CLASS = "stage_title";

	private static final String DETECT_ITEM_DIV_CLASS = "detect_item_div";

	private static final String DETECT_ITEM_TITLE_CLASS = "detect_item_title";

	private static final String DETECT_ITEM_ERROR_CLASS = "detect_item_error";

	private static final String DETECT_DATA_TABLE_DIV_CLASS = "detect_data_table_div";

	private static final String DETECT_DATA_TABLE_CLASS = "detect_data_table";

	private static final String DETECT_DATA_HEADER_CLASS = "detect_data_header";

	private static final String DETECT_DATA_HEADER_CELL_CLASS = "detect_data_header_cell";

	private static final String DETECT_DATA_ROW_CLASS = "detect_data_row";

	private static final String DETECT_DATA_CELL_CLASS = "detect_data_cell";
	
	private static final String DETECT_DATA_FAULT_CLASS = "detect_data_fault";

	private static final String ITEM_CONCLUSION_DIV_CLASS = "item_conclusion_div";

	private static final String ITEM_CONCLUSION_TITLE_DIV_CLASS = "item_conclusion_title_div";
	
	private static final String ITEM_CONCLUSION_TITLE_CLASS = "item_conclusion_title";
	
	private static final String ITEM_CONCLUSION_INFO_DIV_CLASS = "item_conclusion_info_div";
	
	private static final String ITEM_CONCLUSION_INFO_CLASS = "item_conclusion_info";
	
	private static final String ITEM_CONCLUSION_NO_FAULT_CLASS = "item_conclusion_no_fault";

	/**
	 * Pixel size used when the UI font setting is missing, not three entries long, or unparsable;
	 * the stage title size and table cell height are derived from whichever size is chosen.
	 */
	private static final int DEFAULT_FONT_SIZE = 12;

	private ResourceBundle resource = ResourceManager.getBundle(FaultAssistantLocationResultComponent.class);

	private Logger logger = Logger.getLogger(FaultAssistantLocationResultComponent.class);

	/**
	 * Id of the outermost div; every add method hangs its content below it, and initTags replaces
	 * it on each reset, so content appended earlier is not reused.
	 */
	private String rootDiv;

	public FaultAssistantLocationResultComponent(boolean isOpticalRouter) {
		this.isOpticalRouter = isOpticalRouter;
	}

	@Override
	protected void afterInitialized() {
		super.afterInitialized();
		initTags();
		initStyles();
		updateView();
	}

	private void initTags() {
		rootDiv = addDivWithSize("auto", "95%");
	}

	private void initStyles() {
		// The editor background is turned into a CSS hex colour, e.g. RGB 238,238,238 gives
		// "#eeeeee".
		Color color = UIManager.getColor("EditorPane.background");
		String colorString = String.format("#%02x%02x%02x", new Object[]{color.getRed(), color.getGreen(), color.getBlue()});
		this.setBackgroudColor(colorString);

		// 从GUI界面获取字体设置，保持界面一致
		String fontFamily = "Arial, 'Microsoft YaHei', SimSun";
		int fontSize = DEFAULT_FONT_SIZE;
		// Only a three-entry setting is used: entry 0 is the family and entry 2 the size, while
		// entry 1 is ignored here. A family not already listed is put first, e.g. "Tahoma" gives
		// "Tahoma, Arial, 'Microsoft YaHei', SimSun". If parsing the size fails, the error is
		// logged, the size stays 12, and a family already prepended is kept.
		List<String> unmFontSetting = UIFontUtils.getFontSetting();
		if (unmFontSetting != null && unmFontSetting.size() == 3) {
			try {
				if (!fontFamily.contains(unmFontSetting.get(0))) {
					fontFamily = unmFontSetting.get(0) + ", " + fontFamily;
				}
				fontSize = Integer.parseInt(unmFontSetting.get(2));
			} catch (Exception ex) {
				logger.error(ex, ex);
			}
		}

		// 默认样式
		this.setDefaultTextStyle("font-family", fontFamily);
		this.setDefaultTextStyle("margin", "5px");
		this.setDefaultTextStyle("line-height", "120%");
		this.setDefaultTextStyle("font-size", fontSize + "px");

		// 最外层的div居中
		this.setStyleById(rootDiv, "margin", "0px auto");

		// 诊断主标题
		this.setStyleByClass(MAIN_TITLE_CLASS, "font-size", "18px");
		this.setStyleByClass(MAIN_TITLE_CLASS, "font-weight", "bold");
		this.setStyleByClass(MAIN_TITLE_CLASS, "text-align", "center");
		this.setStyleByClass(MAIN_TITLE_CLASS, "padding", "10px");

		// 基本信息表格样式
		this.setStyleByClass(BASIC_INFO_TABLE_CLASS, "width", "100%");
		this.setStyleByClass(BASIC_INFO_NAME_CLASS, "text-align", "right");
		this.setStyleByClass(BASIC_INFO_NAME_CLASS, "font-weight", "bold");
		this.setStyleByClass(BASIC_INFO_NAME_CLASS, "width", "50px");
		this.setStyleByClass(BASIC_INFO_NAME_CLASS, "white-space", "nowrap");
		this.setStyleByClass(BASIC_INFO_VALUE_CLASS, "white-space", "nowrap");

		// 阶段div样式
		this.setStyleByClass(STAGE_DIV_CLASS, "margin", "25px 0px");

		// 阶段标题样式
		this.setStyleByClass(STAGE_TITLE_CLASS, "font-weight", "bold");
		// The title is two pixels larger than body text, e.g. 12px text gives a 14px stage title.
		int stageTitleSize = fontSize + 2;
		this.setStyleByClass(STAGE_TITLE_CLASS, "font-size", stageTitleSize + "px");
		this.setStyleByClass(STAGE_TITLE_CLASS, "margin", "10px 5px");

		// 检测项div样式
		this.setStyleByClass(DETECT_ITEM_DIV_CLASS, "margin", "10px 0px");

		// 检测项标题
		this.setStyleByClass(DETECT_ITEM_TITLE_CLASS, "font-weight", "bold");
		this.setStyleByClass(DETECT_ITEM_TITLE_CLASS, "margin", "5px 5px");

		// 检测错误
		this.setStyleByClass(DETECT_ITEM_ERROR_CLASS, "color", "red");

		// 数据表格明细区域
		this.setStyleByClass(DETECT_DATA_TABLE_DIV_CLASS, "margin", "5px 0px");

		this.setStyleByClass(DETECT_DATA_TABLE_CLASS, "width", "100%");
		// 数据表格明细表头
		this.setStyleByClass(DETECT_DATA_HEADER_CLASS, "text-align", "center");
		this.setStyleByClass(DETECT_DATA_HEADER_CLASS, "font-weight", "bold");
		this.setStyleByClass(DETECT_DATA_HEADER_CLASS, "background-color", "#dedede");
		this.setStyleByClass(DETECT_DATA_HEADER_CLASS, "white-space", "nowrap");
		this.setStyleByClass(DETECT_DATA_HEADER_CELL_CLASS, "border", "solid 1px black");

		// 数据表格明细表行
		this.setStyleByClass(DETECT_DATA_ROW_CLASS, "background-color", "white");
		// 数据表格明细表单元格
		this.setStyleByClass(DETECT_DATA_CELL_CLASS, "border", "solid 1px black");
		// Cell height is body size plus 10, e.g. 12px text gives 22px rows.
		int tableCellHeight = 10 + fontSize;
		this.setStyleByClass(DETECT_DATA_CELL_CLASS, "height", tableCellHeight + "px");
		// 数据表格错误样式
		this.setStyleByClass(DETECT_DATA_FAULT_CLASS, "color", "red");

		// 故障结论区域，默认标题和结论信息是同一行显示
		this.setStyleByClass(ITEM_CONCLUSION_TITLE_DIV_CLASS, "vertical-align", "top");
		// Inline-block lets the conclusion title and its text sit side by side, so multi-line
		// conclusion text stays aligned to the right of the title.
		this.setStyleByClass(ITEM_CONCLUSION_TITLE_DIV_CLASS, "display", "inline-block");
		this.setStyleByClass(ITEM_CONCLUSION_INFO_DIV_CLASS, "display", "inline-block");

		// 故障结论标题样式
		this.setStyleByClass(ITEM_CONCLUSION_TITLE_CLASS, "white-space", "nowrap");
		
		// 无故障结论文本显示蓝色
		this.setStyleByClass(ITEM_CONCLUSION_NO_FAULT_CLASS, "color", "blue");
	}

	@Override
	public void reset() {
		super.reset();
		initTags();
		initStyles();
	}

	public void addTitle(String title) {
		// 主标题
		String mainTitleDiv = addChildDiv(rootDiv);
		addTextWithClass(mainTitleDiv, title, MAIN_TITLE_CLASS);
	}

	/**
	 * Puts two tables in one div: a three-row, six-column grid of label/value pairs, then a
	 * one-row table holding the overall conclusions.
	 */
	public void addBasicInfo(FaultDetectionReportCommonInfo info) {
		String basicInfoDiv = addChildDiv(rootDiv);
		
		// 分3列显示设备信息和结论信息
		List<String[]> basicInfoTableData = Lists.newArrayList();
		basicInfoTableData.add(new String[]{
				resource.getString("neName"),
				info.getNeName(),
				resource.getString("boardInfo"),
				info.getBoardInfo(),
				resource.getString("onuName"),
				info.getOnuName()
		});
		basicInfoTableData.add(new String[]{
				resource.getString("onuTypeName"),
				info.getOnuTypeName(),
				resource.getString("onuSoftVersion"),
				info.getOnuSoftVersion(),
				resource.getString("onuHardVersion"),
				info.getOnuHardVesion()
		});
		// The last pair is padded with empty strings so this row keeps six columns like the
		// others.
		basicInfoTableData.add(new String[]{
				resource.getString("operator"),
				info.getOperator(),
				resource.getString("detectTime"),
				info.getDetectionTime(),
				"",
				""
		});
		String basicInfoTable = addTable(basicInfoDiv, basicInfoTableData);
		
		addClassName(basicInfoTable, BASIC_INFO_TABLE_CLASS);
		// Even columns hold labels and odd columns hold values, so each gets its own class.
		addTableCellsClassByColmun(basicInfoTable, 0, BASIC_INFO_NAME_CLASS);
		addTableCellsClassByColmun(basicInfoTable, 2, BASIC_INFO_NAME_CLASS);
		addTableCellsClassByColmun(basicInfoTable, 4, BASIC_INFO_NAME_CLASS);
		
		addTableCellsClassByColmun(basicInfoTable, 1, BASIC_INFO_VALUE_CLASS);
		addTableCellsClassByColmun(basicInfoTable, 3, BASIC_INFO_VALUE_CLASS);
		addTableCellsClassByColmun(basicInfoTable, 5, BASIC_INFO_VALUE_CLASS);

		// 最终结论单独两列显示
		List<String[]> conclusionTableData = Lists.newArrayList();
		conclusionTableData.add(new String[]{
				resource.getString("totalConclusions"),
				info.getConclusions()
		});
		String conclusionTable = addTable(basicInfoDiv, conclusionTableData);
		
		addClassName(conclusionTable, BASIC_INFO_TABLE_CLASS);
		addTableCellsClassByColmun(conclusionTable, 0, BASIC_INFO_NAME_CLASS);
		addTableCellsClassByColmun(conclusionTable, 1, BASIC_INFO_VALUE_CLASS);
	}

	/**
	 * Adds one div per stage with its title. Each item then gets a title, one table per data
	 * block, and a conclusion area whose content depends on the error message, the conclusion and
	 * the fault flag.
	 */
	public void addStageResult(FaultDetectionStageResult stageResult) {
		// 阶段信息
		String stageDiv = addChildDivWithClass(rootDiv, STAGE_DIV_CLASS);
		
		addTextWithClass(stageDiv, getStageTitle(stageResult.getStageType()), STAGE_TITLE_CLASS);

		for (FaultDetectionResult itemResult : stageResult.getResults()) {
			if(!isOpticalRouter && itemResult.getDetItemId() == 41) {
				continue;
			}
			// 检测项信息
			String itemDiv = addChildDivWithClass(stageDiv, DETECT_ITEM_DIV_CLASS);
			String itemTitle = addTextWithClass(itemDiv, itemResult.getDetItemName(), DETECT_ITEM_TITLE_CLASS);

			List<FaultDetectionData> detectionDataList = itemResult.getDatas();
			if (detectionDataList != null) {
				for (FaultDetectionData detectionData : detectionDataList) {
					// 数据
					String[] itemTableColumms = detectionData.getName();
					List<String[]> itemTableData = Lists.newArrayList();
					// Fault cells are collected as row/column pairs while the rows are built, and
					// are marked only after addTable has returned the table id they need.
					List<int[]> faultCells = Lists.newArrayList();
					
					// Null or empty values produce one blank row as wide as the header, so the
					// table still shows its row background.
					int rowCount = detectionData.getValues() != null ? detectionData.getValues().size() : 0;
					if (rowCount > 0) {
						for (int row = 0; row < detectionData
								.getValues().size(); row++) {
							FaultDetectionDataValue[] detectionRowData = detectionData.getValues().get(row);
							String[] rowData = new String[detectionRowData.length];
							for (int column = 0; column < rowData.length; column++) {
								FaultDetectionDataValue detectionCellData = detectionRowData[column];
								rowData[column] = detectionCellData.getValue();
								if(detectionCellData.isIsFault()) {
									faultCells.add(new int[] { row, column });
								}
							}
							itemTableData.add(rowData);
						}
					} else {
						// 如果没有数据，添加空行填充，避免空白表格不显示背景色
						itemTableData.add(new String[itemTableColumms.length]);
					}

					String detectionItemTableDiv = addChildDivWithClass(itemDiv, DETECT_DATA_TABLE_DIV_CLASS);
					String detectionItemTable = addTable(detectionItemTableDiv, itemTableColumms, itemTableData);
					addClassName(detectionItemTable, DETECT_DATA_TABLE_CLASS);
					addTableHeaderClass(detectionItemTable, DETECT_DATA_HEADER_CLASS);
					addTableHeaderCellsClass(detectionItemTable, DETECT_DATA_HEADER_CELL_CLASS);
					addTableRowsClass(detectionItemTable, DETECT_DATA_ROW_CLASS);
					addTableCellsClass(detectionItemTable, DETECT_DATA_CELL_CLASS);
					
					// 错误数据标注颜色
					for(int[] faultCell : faultCells) {
						addTableCellClass(detectionItemTable, faultCell[0], faultCell[1], DETECT_DATA_FAULT_CLASS);
					}
				}
			}
			
			String itemConclusionDiv = addChildDivWithClass(itemDiv, ITEM_CONCLUSION_DIV_CLASS);
			
			// 默认左右两部分显示，类似表格，可以独立分开来显示，多行结论显示的时候好看些
			String itemConclusionTitleDiv = addChildDivWithClass(itemConclusionDiv, ITEM_CONCLUSION_TITLE_DIV_CLASS);
			String itemConclusionInfoDiv = addChildDivWithClass(itemConclusionDiv, ITEM_CONCLUSION_INFO_DIV_CLASS);
			
			// A non-empty error message turns the item title red and adds a failure title and the
			// message. If a conclusion is also present, it is written into the same two divs after
			// this.
			if(itemResult.getErrorMessage() != null && !itemResult.getErrorMessage().isEmpty()) {
				addClassName(itemTitle, DETECT_ITEM_ERROR_CLASS);
				addTextWithClass(itemConclusionTitleDiv, resource.getString("detectFailedTitle"), ITEM_CONCLUSION_TITLE_CLASS);
				addTextWithClass(itemConclusionInfoDiv, itemResult.getErrorMessage(), DETECT_ITEM_ERROR_CLASS);
			}

			// With a conclusion, a successful one shows the no-fault text in blue. A failed one
			// turns the title red and shows the fault type followed by the suggestions, joined
			// with line breaks.
			if (itemResult.getConclusion() != null) {
				// 有故障结论的只显示故障结论
				addTextWithClass(itemConclusionTitleDiv, resource.getString("singleConslusion"), ITEM_CONCLUSION_TITLE_CLASS);
				
				if(itemResult.getConclusion().isIsSuccess()) {
					// 没有故障
					String itemConclusionInfo = addTextWithClass(itemConclusionInfoDiv, resource.getString("noFaultInfo"), ITEM_CONCLUSION_INFO_CLASS);
					addClassName(itemConclusionInfo, ITEM_CONCLUSION_NO_FAULT_CLASS);
				} else {
					// 检测项异常，字体变红
					addClassName(itemTitle, DETECT_ITEM_ERROR_CLASS);
					// 故障结论
					FaultDetectionConclusion conclusion = itemResult.getConclusion();
					StringBuilder conclusionBuilder = new StringBuilder();
					conclusionBuilder.append(resource.getString("faultType"));
					conclusionBuilder.append(conclusion.getFaultType());
					conclusionBuilder.append("\n");
					
					List<FaultHandlerSuggestion> suggestions = conclusion
							.getSuggestions();
					// With one suggestion, "{row}" is replaced by an empty string; with several,
					// they are numbered 1, 2, and so on. An empty list adds nothing after the
					// fault type line.
					if (suggestions.size() == 1) {
						appendFaultSuggestion(conclusionBuilder,
								suggestions.get(0), "");
					} else {
						for (int i = 0; i < suggestions.size(); i++) {
							appendFaultSuggestion(conclusionBuilder,
									suggestions.get(i), String.valueOf(i + 1));
						}
					}
					addTextWithClass(itemConclusionInfoDiv, conclusionBuilder.toString(), ITEM_CONCLUSION_INFO_CLASS);
				}
			} else {
				// Without a conclusion, no conclusion text is written; the title only turns red if
				// the item itself is flagged as a fault.
				if(itemResult.isIsFault()) {
					// 检测项异常，字体变红
					addClassName(itemTitle, DETECT_ITEM_ERROR_CLASS);
				}
			}
		}
	}

	/**
	 * Maps each of the four stage values to its bundle text; any other value gives an empty title.
	 */
	private String getStageTitle(FaultDetectionObjectTypeEnum stage) {
		switch (stage) {
		case OLT:
			return resource.getString("oltStage");
		case PON:
			return resource.getString("ponStage");
		case ODN:
			return resource.getString("odnStage");
		case ONU:
			return resource.getString("onuStage");
		default:
			return "";
		}
	}

	/**
	 * Appends two lines, reason then suggestion, each prefixed with bundle text whose "{row}"
	 * placeholder is replaced by index.
	 */
	private void appendFaultSuggestion(StringBuilder builer,
			FaultHandlerSuggestion suggestion, String index) {
		builer.append(resource.getString("faultReson").replace("{row}", index));
		builer.append(suggestion.getReson());
		builer.append("\n");
		builer.append(resource.getString("faultSuggestion").replace("{row}", index));
		builer.append(suggestion.getSuggestion());
		builer.append("\n");
	}
}
