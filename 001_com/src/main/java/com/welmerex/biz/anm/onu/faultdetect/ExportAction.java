/*
 * Exports the fault-detection report held by the owning component to an .xls workbook. A click
 * reads the report and stops with a message when it has no stage results. Otherwise it asks for a
 * target file through a save dialog that checks the name and confirms overwriting, writes the
 * sheet, and shows a success message only when the write finished. The writer fills a header block
 * in rows 0 to 4, then walks stage results, item results, data tables and suggestions while
 * advancing one shared row counter. The report field is set at the start of each click and is read
 * again when the default file name is built.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.biz.anm.onupreconfig.util.ExcelOutputService;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExportUtil;
import com.welmerex.component.util.Logger;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.onu.FaultDetectionData;
import com.welmerex.interfaces.anm.onu.FaultDetectionDataValue;
import com.welmerex.interfaces.anm.onu.FaultDetectionReportCommonInfo;
import com.welmerex.interfaces.anm.onu.FaultDetectionResult;
import com.welmerex.interfaces.anm.onu.FaultDetectionStageResult;
import com.welmerex.interfaces.anm.onu.FaultHandlerSuggestion;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.webswing.WebSwingUtils;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.util.HSSFColor;

public class ExportAction extends AbstractAction {
	
	/**
	 * Supplies both the report and the ONU bean, and is the parent of every message dialog shown
	 * here.
	 */
	private FaultAssistantLocationComponent topComponent;
	
	/**
	 * Strings looked up under ExportUtil's resources; they label the file filter and build the
	 * overwrite prompt.
	 */
	private static Map<String, String> mapRes = ResourceManager.getResourceMap(ExportUtil.class);
	private Logger logger = Logger.getLogger(ExcelOutputService.class);

	private ResourceBundle bundle = ResourceManager.getBundle(ExportAction.class);
	
	/**
	 * Assigned at the start of each actionPerformed; getFileTitle reads it, so the file dialog
	 * must only open after this is set.
	 */
	private FaultDetectionReport report;

	/**
	 * Reset to false at the start of each export and set true only after both the workbook write
	 * and the WebSwing hand-off return normally.
	 */
	private boolean exported;
	
	public ExportAction(FaultAssistantLocationComponent topComponent){
		this.topComponent=topComponent; 
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Must come before getTargetFile, because the default file name is built from this report.
		report = topComponent.getReport();
		ArrayList<FaultDetectionStageResult> results = report.getResults();
		// A null or empty result list shows a message and never opens the file dialog.
		if (results==null||results.isEmpty()) {
			String msg = ResourceManager.getMessage(this.getClass(), "exportXlsNullMsg");
			JideOptionPaneFactory.createMessageDialog(msg, topComponent);
			return;
		}
		File targetFile = getTargetFile();
		// Null covers a cancelled dialog, a rejected name, a declined overwrite and a non-.xls
		// extension.
		if (targetFile==null) {
			return;
		}
		exportReportAsExccel(report, targetFile);
		// Export failures are only logged, so the user sees no dialog at all in that case.
		if (!exported) {
			return;
		}
		String exportXlsActionSuccessMsg = ResourceManager.getMessage(this.getClass(), "exportXlsActionSuccessMsg");
		JideOptionPaneFactory.createMessageDialog(exportXlsActionSuccessMsg,topComponent);
	}

	private void exportReportAsExccel(FaultDetectionReport deteReport,File targetFile) {
		ExcelOutputService eos = null;
		// Cleared first so a failure in this call is not hidden by a success from an earlier
		// click.
		exported = false;
		try {
			eos = new ExcelOutputService(new FileOutputStream(targetFile));
		} catch (FileNotFoundException e1) {
			logger.error(e1,e1);
			// If the stream cannot be opened, nothing is written and exported stays false.
			return;
		}
		FaultDetectionReportCommonInfo commonInfo = deteReport.getCommonInfo();
		// The {paramName} placeholder in the bundle text is replaced by the report's sheet name,
		// or "--" when that is null.
		String sheetName = bundle.getString("sheetName").replace("{paramName}", formatCommonData(commonInfo.getSheetName()));
		eos.createSheet(sheetName);
		eos.createRow(0);
		int defaultFontSize = eos.getDefaultFontSise();
		// Header items use a font two units above the workbook default, e.g. 12 when the default
		// is 10.
		int itemFontSize = defaultFontSize + 2;
		HSSFFont titleFont = eos.getFont(null, true, (short)itemFontSize);
		HSSFFont itemFont = eos.getFont(null, false, (short)itemFontSize);
		eos.setCell(3, formatCommonData(commonInfo.getReportName()), titleFont);
		// The title column gets the non-table width: a 20-character name gives 256 * (20 + 7) =
		// 6912.
		eos.setCellWidth(3, getColWidth(commonInfo.getReportName(), false));
		
		eos.createRow(1);
		eos.setCell(2, bundle.getString("neName") + formatCommonData(commonInfo.getNeName()), itemFont);
		//此处为了中英文显示都有空余，多6个字符
		eos.setCellWidth(2, getColWidth(bundle.getString("neName") + commonInfo.getNeName(), false));
		eos.setCell(3, bundle.getString("boardInfo") + formatCommonData(commonInfo.getBoardInfo()),itemFont);
		eos.setCell(4, bundle.getString("onuName") + formatCommonData(commonInfo.getOnuName()), itemFont);
		//此处为了中英文显示都有空余，多6个字符
		eos.setCellWidth(4, getColWidth(bundle.getString("onuName") + commonInfo.getOnuName(),false));
		
		eos.createRow(2);
		eos.setCell(2, bundle.getString("onuTypeName") + formatCommonData(commonInfo.getOnuTypeName()), itemFont);
		eos.setCell(3, bundle.getString("onuSoftVersion") + formatCommonData(commonInfo.getOnuSoftVersion()), itemFont);
		eos.setCell(4, bundle.getString("onuHardVersion") + formatCommonData(commonInfo.getOnuHardVesion()), itemFont);
		
		eos.createRow(3);
		eos.setCell(2, bundle.getString("operator") + formatCommonData(commonInfo.getOperator()), itemFont);
		eos.setCell(3, bundle.getString("detectTime") + formatCommonData(commonInfo.getDetectionTime()), itemFont);
		
		// Row 4 is made 50 high so the wrapped overall conclusions fit; the conclusions text is
		// written as-is, without the "--" substitution.
		eos.createRow(4, 50);
		eos.setLineWrapCell(2, bundle.getString("totalConclusions"), itemFont);
		eos.setLineWrapCell(3, commonInfo.getConclusions(), itemFont);
		
		// The counter is incremented before each createRow, so the first stage lands on row 7 and
		// rows 5 and 6 stay blank.
		int curRow=6;
		HSSFFont tableColFont = eos.getFont(null, true, (short)defaultFontSize);
		for (FaultDetectionStageResult result : deteReport.getResults()) {
			curRow= curRow +1;
			eos.createRow(curRow);
			String stageStr = "";
			// Any other stage type leaves the stage cell empty.
			switch (result.getStageType()) {
			case OLT:
				stageStr = bundle.getString("oltStage");
				break;
			case PON:
				stageStr = bundle.getString("ponStage");
				break;
			case ODN:
				stageStr = bundle.getString("odnStage");
				break;
			case ONU:
				stageStr = bundle.getString("onuStage");
				break;
			default:
				break;
			}
			eos.setCell(1, stageStr, itemFont);
			for (FaultDetectionResult singleResult : result.getResults()) {
				// An item counts as normal only when it is not a fault and has no error message;
				// otherwise its name is drawn in red.
				boolean isNormal = !(singleResult.isIsFault()) &&  (singleResult.getErrorMessage()==null || singleResult.getErrorMessage().isEmpty());
				curRow= curRow +1;
				eos.createRow(curRow);
				// A fresh font is fetched per item because its colour is set here; the same font
				// is reused for the error message below, which is therefore always red.
				HSSFFont itemHeadFont = eos.getFont(null, false, (short)itemFontSize);
				if (isNormal) {
					itemHeadFont.setColor(HSSFColor.BLACK.index);
				} else {
					itemHeadFont.setColor(HSSFColor.RED.index);
				}
				eos.setCell(2, singleResult.getDetItemName(), itemHeadFont);
				if (singleResult.getDatas()!=null) {
					//组表格
					for (FaultDetectionData tableData : singleResult.getDatas()) {
						curRow= curRow +1;
						eos.createRow(curRow);
						// Headers and values both start counting at 1 and increment before use, so
						// both begin in column 2 and stay aligned.
						int maincolNameNo = 1;
						for (String colName : tableData.getName()) {
							maincolNameNo = maincolNameNo +1;
							eos.setTableColCell(maincolNameNo, colName, new Color(0x99,0xcc,0xff), tableColFont);
							// Only the fourth header onward (column 5+) is widened; columns 2 to 4
							// keep the widths set by the header block. Example: an 8-character
							// header gives 256 * (8 + 12) = 5120.
							if (maincolNameNo>4) {
								//此处为了中英文显示都有空余，对于每列多12个字符
								eos.setCellWidth(maincolNameNo, getColWidth(colName, true));
							}
						}
						if (tableData.getValues()!=null) {
							for (FaultDetectionDataValue[] rowData : tableData.getValues()) {
								curRow = curRow +1;
								eos.createRow(curRow);
								int mainColNo = 1;
								for (FaultDetectionDataValue cellData : rowData) {
									// Each data cell gets its own font so a faulty value can be
									// red without recolouring its neighbours.
									HSSFFont dataFont = eos.getFont(null, false, (short)defaultFontSize);
									if (cellData.isIsFault()) {
										dataFont.setColor(HSSFColor.RED.index);
									} else {
										dataFont.setColor(HSSFColor.BLACK.index);
									}
									mainColNo = mainColNo +1;
									eos.setTableCell(mainColNo, cellData.getValue(), dataFont);
								}
							}
						}
					}
				}
				
				// This row takes the failure message and the conclusion heading; suggestion rows
				// follow below it.
				curRow = curRow +1;
				eos.createRow(curRow);
				
				if (singleResult.getErrorMessage()!=null&&!singleResult.getErrorMessage().isEmpty()) {
					eos.setCell(2, bundle.getString("detectFailedTitle"), itemFont);
					eos.setCell(3, singleResult.getErrorMessage(), itemHeadFont);
				}
				if (singleResult.getConclusion()!=null) {
					//组检测结论
					eos.setCell(2, bundle.getString("singleConslusion"), itemFont);
					if (singleResult.getConclusion().isIsSuccess()) {
						eos.setCell(3, bundle.getString("noFaultInfo"), itemFont);
					} else {
						eos.setCell(3, bundle.getString("faultType") + singleResult.getConclusion().getFaultType(), itemFont);
						List<FaultHandlerSuggestion> suggestions = singleResult.getConclusion().getSuggestions();
						int suggRow = 0;
						if (suggestions!=null) {
							// With one suggestion, {row} becomes empty; with several, they are
							// numbered 1, 2, 3, and each suggestion takes two rows, reason then
							// suggestion.
							boolean isSingle = suggestions.size()==1;
							for (FaultHandlerSuggestion suggestion : suggestions) {
								suggRow ++;
								curRow = curRow +1;
								eos.createRow(curRow);
								String replaceStr = "";
								if (!isSingle) {
									replaceStr = replaceStr + suggRow;
								}
								eos.setCell(3, bundle.getString("faultReson").replace("{row}",replaceStr) + suggestion.getReson(), itemFont);
								
								curRow = curRow + 1;
								eos.createRow(curRow);
								eos.setCell(3, bundle.getString("faultSuggestion").replace("{row}",replaceStr) + suggestion.getSuggestion(), itemFont);
							}
						}
					}
				}
				// Leaves one blank row between items; the +2 below plus the next stage's +1 leaves
				// three blank rows between stages.
				curRow = curRow + 1;
			}
			curRow = curRow + 2;
		}
		try {
			// exported becomes true only if both the workbook write and WebSwingUtils.exportFile
			// return without an exception.
			eos.export();
			WebSwingUtils.exportFile(targetFile);
			exported = true;
		} catch (FileNotFoundException ex) {
			logger.error(ex,ex);
		} catch (IOException ex) {
			logger.error(ex,ex);
		}
	}

	/**
	 * Pads the character count by 12 for table headers and by 7 otherwise, then multiplies by 256:
	 * a 10-character value gives 5632 or 4352.
	 */
	private int getColWidth(String colVal,boolean isTable) {
		int colWdith;
		if (isTable) {
			colWdith = 256 * (colVal.length() + 6 * 2);
		} else {
			//此处为了中英文显示都有空余，多6个字符
			 colWdith = 256 * (colVal.length() + 6 + 1);
		}
		return colWdith;
	}

	private String formatCommonData(String val) {
		// A null value prints as "--"; any other string is returned unchanged.
		return val==null?"--":val.toString();
	}
	
	public File getTargetFile() {
		JFileChooser fileChooser = new JFileChooser();
		// With the accept-all filter off, the only filter is the .xls one added next, which the
		// later cast relies on.
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls","EXCEL"+mapRes.get("file")+"(.xls)"));
		// The proposed name is built by getFileTitle inside the user's default export directory.
		fileChooser.setSelectedFile(new File(ExportUtil.getUserDefaultDirPath()+File.separator+getFileTitle()+".xls"));
		int result = fileChooser.showSaveDialog(WindowUtil.getCurrentComponent());
		if (result != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		String filefilterExt=((JavaFileFilter)fileChooser.getFileFilter()).getExtension();
		File tempFile=fileChooser.getSelectedFile();
		File targetFile = null;
		// "a.xls" is kept, "a.txt" becomes "a.txt.xls" and "a" becomes "a.xls"; the comparison is
		// case-sensitive, so "a.XLS" becomes "a.XLS.xls".
		String[] tempFileNames=tempFile.getName().split("\\.");
		if(tempFileNames.length>1){
			String extendName="."+ tempFileNames[tempFileNames.length-1];
			if(extendName.equals(".xls")){
				filefilterExt=extendName;
				targetFile=new File(tempFile.getAbsolutePath());
			}else{
				targetFile=new File(tempFile.getAbsolutePath()+filefilterExt);
			}
		}else{
			targetFile=new File(tempFile.getAbsolutePath()+filefilterExt);
		}
 
		String filePathName = targetFile.getAbsolutePath();
		String currentDirPath = fileChooser.getCurrentDirectory().getAbsolutePath();
		String validateFileName;
		// Strips the current directory and its separator so that only the name the user typed is
		// checked.
		if(filePathName.startsWith(currentDirPath)){
			//判断用户是否输入了字母+（\/:"<>|）
			int beginIndex = currentDirPath.length()+1;
			validateFileName = filePathName.substring(beginIndex);
		}else{
			validateFileName = filePathName;
		}
		String regexStr = "[\\\\/:\\\"<>|]";//规则中含有\/:"<>|
		// Rejects names made only of dots before "xls", such as ".xls" or "...xls".
		String allDotsStr = "^\\.+xls$";
		Pattern p = Pattern.compile(regexStr);
		Matcher m = p.matcher(validateFileName);	
		if (validateFileName.matches(allDotsStr) || m.find()) {
			String illegalCharsNotAllowdMsg = ResourceManager.getMessage(this.getClass(), "illegalCharsNotAllowdMsg");
			JideOptionPaneFactory.createMessageDialog(illegalCharsNotAllowdMsg ,topComponent);
			return null;
		}

		 /* 判断用户指定的文件是否存在 */
        if (targetFile.exists()) {
             //用户指定的文件已经存在，让用户选择
             int overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
                     mapRes.get("file") + " "
                             + targetFile.getName() + " "
                             + mapRes.get("exist") + ","
                             + mapRes.get("isOverride") + "?",
                             mapRes.get("isOverride"));
             // Any answer other than Yes, including closing the dialog, cancels the export.
             if(overwriteSelect != JOptionPane.YES_OPTION){
                 return null;
              }
         } 
        // The export goes ahead only when the resolved extension is exactly ".xls".
        if(!filefilterExt.equals(".xls")){
        	return null;
        }
        return targetFile;
	}

	private String getFileTitle() {
		StringBuilder builder = new StringBuilder();
		OntBean ontBean = topComponent.getOntBean();
		// Gives e.g. "NE1 3-2-5-TypeX" followed by the bundle's report name; any null part is
		// appended as "null".
		builder.append(report.getCommonInfo().getNeName()).append(" ").append(ontBean.getSlotNo()).append("-").append(ontBean.getPonId()).append("-").append(ontBean.getGrantNo()).append("-").append(report.getCommonInfo().getOnuTypeName()).append(" ").append(bundle.getString("reportName"));
		return builder.toString();
	}

}
