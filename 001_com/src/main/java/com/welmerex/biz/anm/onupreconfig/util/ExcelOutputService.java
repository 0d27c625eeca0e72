/*
 * Builds an .xls workbook in memory with Apache POI and writes it to the stream given at
 * construction. Callers work through a cursor: createSheet sets the current sheet, createRow the
 * current row, and the setCell family writes into that row, so a sheet must exist before rows and
 * a row before cells. Fonts come from getFont, and styles are either shared (number, date, and
 * table cells per font) or created anew on each call. export() writes the whole workbook and
 * closes the stream.
 */
package com.welmerex.biz.anm.onupreconfig.util;

import com.welmerex.component.manager.ResourceManager;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * 导出Excel的公共类
 */
public class ExcelOutputService {

	// 输出流
	private OutputStream outputStream = null;

	/**
	 * Created empty in the constructor and filled through the current sheet and row below.
	 */
	private HSSFWorkbook workbook = null;

	/**
	 * Current sheet; each createSheet call replaces it, and createRow adds rows to it.
	 */
	private HSSFSheet hssfSheet = null;

	/**
	 * Current row; every cell method writes into the row held here.
	 */
	private HSSFRow hSSFRow = null;

	// 数字、日期单元格样式（共用），表格单元格样式按字体索引共用
	private HSSFCellStyle numberCellStyle = null;

	private HSSFCellStyle dateCellStyle = null;

	/**
	 * Table cell styles keyed by font index, so cells using the same font share one style.
	 */
	private final Map<Short, HSSFCellStyle> tableCellStyles = new HashMap<Short, HSSFCellStyle>();

	/**
	 * Excel format string for cells written by the double setter.
	 */
	private static String numberFormat = "#,##0.00";

	/**
	 * Excel format string for cells written by the Calendar setter.
	 */
	private static String dataFormat = "yyyy-mm-dd hh:mm:ss";

	/**
	 * Supplies the localized messages used when export fails.
	 */
	private ResourceBundle bundle = ResourceManager
			.getBundle(ExcelOutputService.class);

	// 高度比例
	public static final int HEIHGT_RATE = 20;

	// 宽度比例
	public static final int COL_WIDTH_RATE = 256;

	public ExcelOutputService(OutputStream out) {
		this.outputStream = out;
		this.workbook = new HSSFWorkbook();
	}

	/**
	 * 方法description: 文件导出
	 */
	public void export() throws FileNotFoundException, IOException {
		// Writes, flushes and closes the caller's stream. FileNotFoundException is caught first,
		// being a subclass of IOException, and both are rethrown as IOException with a bundle
		// message and the original cause.
		try {
			workbook.write(outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			throw new IOException(bundle.getString("exportError"), e);
		} catch (IOException e) {
			throw new IOException(bundle.getString("writeError"), e);
		}
	}

	/**
	 * 创建工作表
	 */
	public void createSheet(String sheetName) {
		// The new sheet becomes current, so rows created afterwards belong to it.
		hssfSheet = workbook.createSheet(sheetName);
	}

	/**
	 * 方法description:创建行
	 */
	public void createRow(int index) {
		hSSFRow = hssfSheet.createRow(index);
	}

	/**
	 * 方法description:创建行
	 */
	public void createRow(int index, int height) {
		hSSFRow = hssfSheet.createRow(index);
		// Height is taken in points and stored in twentieths of a point, so a height of 15 becomes
		// 300.
		hSSFRow.setHeight((short) (height * HEIHGT_RATE));
	}

	/**
	 * @param firstRow
	 * @param lastRow
	 * @param firstCol
	 * @param lastCol
	 *            方法description:合并一块单元格 例如 ( 0 , 1 , 0 ,2 )
	 *            ：从第一行开始，横向合并，合并到第二行，纵向合并，从第一列合并到第三列。 例如 ( 1 , 1 , 1 ,1 )
	 *            like:单元格自己
	 */
	public void setMergeCell(int firstRow, int lastRow, int firstCol,
			int lastCol) {
		CellRangeAddress region = new CellRangeAddress(firstRow, lastRow,
				firstCol, lastCol);
		// 合并从第firstRow行firstCol列 到第lastRow_第lastCol列的单元格
		hssfSheet.addMergedRegion(region);
	}

	/**
	 * 方法description:获取单元格数值
	 * 
	 * @param index
	 * @return
	 */
	public String getCell(int index) {
		HSSFCell cell;// 一个单元格
		// Reads from the current row only; numbers keep their double form, so 3 reads as "3.0",
		// unlike ExcelInputService, which truncates.
		cell = hSSFRow.getCell((short) index);
		String strExcelCell = "";
		if (cell != null) {
			switch (cell.getCellType()) {
			case Cell.CELL_TYPE_NUMERIC:
				strExcelCell = String.valueOf(cell.getNumericCellValue());

				break;
			case Cell.CELL_TYPE_STRING:
				strExcelCell = cell.getStringCellValue();
				break;
			case Cell.CELL_TYPE_FORMULA:
				strExcelCell = "FORMULA ";
				break;
			case Cell.CELL_TYPE_BLANK:
				strExcelCell = "";
				break;
			default:
				strExcelCell = "";
				break;
			}
		}
		return strExcelCell;
	}

	/**
	 * 方法description:设置列宽
	 * 
	 * @param columNo
	 * @param width
	 */
	public void setCellWidth(int columNo, int width) {
		// Width goes straight to POI in units of 1/256 of a character, the factor COL_WIDTH_RATE
		// holds; 20 characters is 20 × 256 = 5120.
		hssfSheet.setColumnWidth(columNo, width);
	}

	/**
	 * 方法description:设置单元格 数值
	 * 
	 * @param index
	 * @param value
	 */
	public void setCell(int index, int value) {
		// No style is set, so the integer shows in the workbook's default format.
		HSSFCell cell = hSSFRow.createCell((short) index);
		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
		cell.setCellValue(value);
	}

	/**
	 * 设置double 类型数据
	 */
	public void setCell(int index, double value) {
		HSSFCell cell = hSSFRow.createCell((short) index);
		cell.setCellType(Cell.CELL_TYPE_NUMERIC);
		cell.setCellValue(value);
		// The style is made once and shared, as an .xls workbook holds a limited number of styles.
		if (numberCellStyle == null) {
			numberCellStyle = workbook.createCellStyle();
			HSSFDataFormat format = workbook.createDataFormat();
			numberCellStyle.setDataFormat(format.getFormat(numberFormat));
		}
		cell.setCellStyle(numberCellStyle);
	}

	/**
	 * 添加String 类型
	 */
	public void setCell(int index, String value) {
		HSSFCell cell = hSSFRow.createCell((short) index);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		cell.setCellValue(value);
	}

	/**
	 * 设置自动换行单元格的值
	 * 
	 * @param index
	 * @param value
	 */
	public void setLineWrapCell(int index, String value, HSSFFont hssfFont) {
		HSSFCell cell = hSSFRow.createCell((short) index);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		// A new style is created on every call, unlike setTableCell, which shares styles per font.
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);
		if (hssfFont != null) {
			cellStyle.setFont(hssfFont);
		}
		cell.setCellStyle(cellStyle);
		cell.setCellValue(value);
	}

	public void setTableColCell(int index, String value, Color color,
			HSSFFont hssfFont) {
		HSSFCell cell = hSSFRow.createCell((short) index);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		// The color is written into the custom palette at index 9 and the fill refers to that
		// index, so every call with a color rewrites the same palette slot.
		if (color != null) {
			HSSFPalette palette = workbook.getCustomPalette();
			// 背景颜色：覆盖调色板索引9的颜色
			palette.setColorAtIndex((short) 9,
					(byte) color.getRed(), (byte) color.getGreen(),
					(byte) color.getBlue());
			cellStyle.setFillForegroundColor((short) 9);
		}

		setTableCellStyle(cellStyle, hssfFont);
		// The solid fill pattern is set whether or not a color was given.
		cellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
		cell.setCellStyle(cellStyle);
		cell.setCellValue(value);
	}

	public void setTableCell(int index, String value, HSSFFont hssfFont) {
		HSSFCell cell = hSSFRow.createCell((short) index);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		// hssfFont must not be null here, since its index is the cache key.
		HSSFCellStyle cellStyle = tableCellStyles.get(hssfFont.getIndex());
		if (cellStyle == null) {
			cellStyle = workbook.createCellStyle();
			setTableCellStyle(cellStyle, hssfFont);
			tableCellStyles.put(hssfFont.getIndex(), cellStyle);
		}
		cell.setCellStyle(cellStyle);
		cell.setCellValue(value);
	}

	/**
	 * 设置单元格 ，字体格式（可传空值）
	 * 
	 * @param index
	 * @param value
	 * @param hssfFont
	 */
	public void setCell(int index, String value, HSSFFont hssfFont) {
		HSSFCell cell = hSSFRow.createCell((short) index);
		cell.setCellType(Cell.CELL_TYPE_STRING);
		// Same style as setLineWrapCell: centered vertically and wrapped, made new each call; a
		// null font keeps the default font.
		HSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		cellStyle.setWrapText(true);
		if (hssfFont != null) {
			cellStyle.setFont(hssfFont);
		}
		cell.setCellStyle(cellStyle);
		cell.setCellValue(value);
	}

	/**
	 * 获取字体
	 * 
	 * @param fontName
	 * @param isBold
	 * @param fontSize
	 * @return
	 */
	public HSSFFont getFont(String fontName, boolean isBold, short fontSize) {
		// Each call adds a new font to the workbook, so reusing the returned font across cells
		// keeps the font count down.
		HSSFFont hssfFont = workbook.createFont();
		if (fontName != null) {
			hssfFont.setFontName(fontName);
		}
		hssfFont.setBold(isBold);
		hssfFont.setFontHeightInPoints(fontSize);
		return hssfFont;
	}

	/**
	 * 获取默认的字的大小
	 * 
	 * @return
	 */
	public int getDefaultFontSise() {
		// Creates a font only to read POI's default height in points.
		HSSFFont hssfFont = workbook.createFont();
		return hssfFont.getFontHeightInPoints();
	}

	/**
	 * 设置表格样式
	 * 
	 * @param cellStyle
	 * @param hssfFont
	 */
	private void setTableCellStyle(HSSFCellStyle cellStyle, HSSFFont hssfFont) {
		// 水平居中、垂直居中
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		// Shared by setTableColCell and setTableCell: centered both ways, thin border on all four
		// sides, the given font, and wrapped text.
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		// 边线
		cellStyle.setBorderTop(BorderStyle.THIN);
		cellStyle.setBorderRight(BorderStyle.THIN);
		cellStyle.setBorderBottom(BorderStyle.THIN);
		cellStyle.setBorderLeft(BorderStyle.THIN);
		// 字体
		cellStyle.setFont(hssfFont);
		// 设置自动换行
		cellStyle.setWrapText(true);
	}

	/**
	 * 方法description:向HSSFCell 实例写时间
	 * 
	 * @param index
	 * @param value
	 */
	public void setCell(int index, Calendar value) {
		HSSFCell cell = hSSFRow.createCell((short) index);
		// Stores the Calendar's instant as a date value; the shared style makes it display in the
		// yyyy-mm-dd hh:mm:ss pattern.
		cell.setCellValue(value.getTime());
		if (dateCellStyle == null) {
			dateCellStyle = workbook.createCellStyle();
			dateCellStyle
					.setDataFormat(workbook.createDataFormat().getFormat(dataFormat));
		}
		cell.setCellStyle(dateCellStyle);
	}

}
