/*
 * Reads an .xls workbook with Apache POI and returns rows or single cells as strings. open() must
 * run first: it loads the whole file into memory and closes the stream, so later reads need no
 * open file. The sheet and row numbers set through the setters feed the shorter read overloads,
 * which chain down to the three-argument readStringExcelCell. Read failures are printed and give
 * null or empty text instead of exceptions.
 */
package com.welmerex.biz.anm.onupreconfig.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class ExcelInputService {
	private HSSFWorkbook workbook = null;
	private HSSFSheet currentSheet = null;
	private HSSFRow hssfRow = null;
	private int sheetNum = 0;
	private int rowNum = 0;
	private FileInputStream fileInputStream = null;
	private File file = null;
	public ExcelInputService(File file) {
		super();
		this.file = file;
	}
	
	public void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}
	
	public void setSheetNum(int sheetNum) {
		this.sheetNum = sheetNum;
	}
	public void open() throws IOException{
		fileInputStream=new FileInputStream(file);
		try {
			workbook = new HSSFWorkbook(
					new POIFSFileSystem(fileInputStream));
		} finally {
			// The stream is closed even when parsing fails; after a successful parse the workbook
			// holds all the data.
			fileInputStream.close();
		}
	}
	public int getSheetCount() {
		return workbook.getNumberOfSheets();
	}
	
	public int getRowCount() {
		if (workbook==null){
			System.out.println("=============>WorkBook为空");
		}
		HSSFSheet sheet=workbook.getSheetAt(sheetNum);
		// getLastRowNum is the zero-based index of the last row, so a sheet with rows 0 to 10
		// returns 10, one less than the number of rows.
		return sheet.getLastRowNum();
	}
	
	public int getRowCount(int sheetNo) {
		HSSFSheet sheet=workbook.getSheetAt(sheetNo);
		return sheet.getLastRowNum();
	}
	
	/**
	 * 获取列的宽度
	 * @param rowNo
	 * @return
	 */
	public int getColWidth(int rowNo) {
		HSSFSheet sheet=workbook.getSheetAt(sheetNum);
		if(sheet==null){
			System.out.println("=============>sheet为空");
		}
		// The argument is used as a column index on the current sheet.
		return sheet.getColumnWidth(rowNo);
	}
	
	public String getSheetName() {
		HSSFSheet sheet = workbook.getSheetAt(sheetNum);
		if (sheet == null) {
			System.out.println("=============>sheet为空");
		}
		return sheet.getSheetName();
	}

	public String[] readExcelLine(int lineNo) {
		return readExcelLine(sheetNum,lineNo);
	}
	
	public String[] readExcelLine(int sheetNo,int lineNum) {
		// A negative sheet or line number gives null.
		if (sheetNo<0||lineNum<0) {
			return null;
		}
		String[] strExcelLine=null;
		try {
			currentSheet = workbook.getSheetAt(sheetNo);
			hssfRow = currentSheet.getRow(lineNum);

			// The width of every line comes from row 0; getLastCellNum is one past the last cell
			// index, so a header with cells 0 to 5 gives 6 strings.
			int cellCount = currentSheet.getRow(0).getLastCellNum();
			strExcelLine = new String[cellCount];
			for (int i = 0; i < cellCount; i++) {
				strExcelLine[i] = readStringExcelCell(sheetNo, lineNum, i);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return strExcelLine;
	}

	public String readStringExcelCell(int cellNo) {
		return readStringExcelCell(rowNum, cellNo);
	}
	
	public String readStringExcelCell(int rowNo,int cellNo) {
		return readStringExcelCell(sheetNum,rowNo, cellNo);
	}

	public String readStringExcelCell(int sheetNo,int rowNo,int cellNo) {
		if (sheetNo<0||rowNo<0) {
			return "";
		}
		String strExcelCell = "";
		try{
			currentSheet = workbook.getSheetAt(sheetNo);
			hssfRow = currentSheet.getRow(rowNo);
			// A missing cell gives empty text, and a missing row throws inside the try and also
			// ends as empty text.
			if (hssfRow.getCell((short)cellNo) != null) {
				switch (hssfRow.getCell((short)cellNo).getCellType()) {
				case HSSFCell.CELL_TYPE_NUMERIC:
					// Numbers are truncated to int, so 3.7 reads as "3"; formula cells give the
					// fixed text "FORMULA " rather than their result, and booleans use the cell's
					// string form.
					strExcelCell=String.valueOf((int)hssfRow.getCell((short)cellNo).getNumericCellValue());
					break;
				case HSSFCell.CELL_TYPE_STRING:
					strExcelCell = hssfRow.getCell((short)cellNo).getStringCellValue();
					break;
				case HSSFCell.CELL_TYPE_FORMULA:
					strExcelCell = "FORMULA ";
					break;
				case HSSFCell.CELL_TYPE_BLANK:
					strExcelCell = "";
					break;
				case HSSFCell.CELL_TYPE_BOOLEAN:
					strExcelCell=String.valueOf(hssfRow.getCell((short)cellNo));
					break;
				default:
					strExcelCell = "";
					break;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return strExcelCell;
	}

}
