/*
 * Builds a new .xls workbook with Apache POI, or loads one from a stream, and writes it to the
 * output stream given at construction. The class keeps state: createSheet sets the current sheet,
 * createRow sets the current row, and every cell method writes into that row. Calls must therefore
 * go sheet, then row, then cells, and a cell call made before any createRow throws
 * NullPointerException. Number, date and plain table-cell styles are created once and reused.
 * Line-wrap, header and font-styled cells create a new style on each call. export writes the
 * workbook and closes the stream.
 */
package com.welmerex.biz.anm.newonupreconfig.utils;

import com.welmerex.component.manager.ResourceManager;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExcelOutputService {

    /**
     * 数字格式
     */
    private static String numberFormat = "#,##0.00";

    /**
     * 日期格式
     */
    private static String dataFormat = "yyyy-mm-dd hh:mm:ss";

    /**
     * 文件流对象
     */
    private OutputStream outputStream = null;

    /**
     * 工作簿对象
     */
    private HSSFWorkbook workbook = null;

    /**
     * 表对象
     */
    private HSSFSheet hssfSheet = null;

    /**
     * 行对象
     */
    private HSSFRow hSSFRow = null;

    /**
     * 数字单元格样式（共用）
     */
    private HSSFCellStyle numberCellStyle = null;

    /**
     * 日期单元格样式（共用）
     */
    private HSSFCellStyle dateCellStyle = null;

    /**
     * 表格单元格样式，按字体索引共用
     */
    private final Map<Short, HSSFCellStyle> tableCellStyles = new HashMap<Short, HSSFCellStyle>();

    /**
     * 表头背景色所占的调色板序号，按颜色
     */
    private final Map<Color, Short> fillColorIndexes = new HashMap<Color, Short>();

    /**
     * Supplies the "exportError" and "writeError" messages that export wraps around stream
     * failures.
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(ExcelOutputService.class);

    /**
     * POI row heights are in twentieths of a point, so createRow(0, 15) sets 15 * 20 = 300.
     */
    public static final int HEIHGT_RATE = 20;
    /**
     * POI column widths are in 1/256 of a character width; setCellWidth does not apply this factor
     * itself.
     */
    public static final int COL_WIDTH_RATE = 256;

    /**
     * 生成excel文件
     *
     * @param out
     *            文件流
     */
    public ExcelOutputService(OutputStream out) {
        outputStream = out;
        // 创建一个文件
        workbook = new HSSFWorkbook();
    }

    public ExcelOutputService(OutputStream out, InputStream in) throws IOException {
        outputStream = out;
        // 从输入流读取工作簿
        workbook = new HSSFWorkbook(in);
    }

    /**
     * 保存export当前打开的excel文件
     *
     * @throws IOException
     *            流操作发生异常导致失败
     */
    public void export() throws IOException {
        // FileNotFoundException is a subclass of IOException, so it must be caught first to get
        // its own message. The stream is closed only if write and flush succeed.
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
     * 表的创建
     *
     * @param sheetName
     *            sheet显示名称
     */
    public void createSheet(String sheetName) {
        hssfSheet = workbook.createSheet(sheetName);
    }

    /**
     * 行的创建
     *
     * @param index
     *            excel中的第N行，从0开始
     */
    public void createRow(int index) {
        // Every later cell call writes into this row until the next createRow.
        hSSFRow = hssfSheet.createRow(index);
    }

    /**
     * 设定行的高度
     *
     * @param index
     *            excel中的第N行，从0开始
     * @param height
     *            行高度
     */
    public void createRow(int index, int height) {
        hSSFRow = hssfSheet.createRow(index);
        hSSFRow.setHeight((short) (height * HEIHGT_RATE));
    }

    /**
     * 合并单元格
     *
     * @param firstRow
     *            开始行
     * @param lastRow
     *            结束行
     * @param firstCol
     *            开始列
     * @param lastCol
     *            结束列
     */
    public void setMergeCell(int firstRow, int lastRow, int firstCol, int lastCol) {
        // Indices are 0-based and inclusive, so (0, 0, 0, 3) merges the first four cells of the
        // top row.
        CellRangeAddress region = new CellRangeAddress(firstRow, lastRow, firstCol, lastCol);
        hssfSheet.addMergedRegion(region);
    }

    /**
     * 获取指定的EXCEL单元格的内容
     *
     * @param index
     *            excel中的列数，从0开始
     */
    public String getCell(int index) {
        // The column index is cast to short. A numeric cell returns the text of its double, so 3
        // reads as "3.0". A formula cell returns the marker "FORMULA " rather than its result, and
        // a missing cell returns "".
        HSSFCell cell = hSSFRow.getCell((short) index); // 读取一个单元格
        String strExcelCell = ""; // 定义读取的数据

        if (cell != null) {
            switch (cell.getCellType()) {
                case HSSFCell.CELL_TYPE_NUMERIC: // 数字
                    strExcelCell = String.valueOf(cell.getNumericCellValue());
                    break;

                case HSSFCell.CELL_TYPE_STRING: // 字符串
                    strExcelCell = cell.getStringCellValue();
                    break;

                case HSSFCell.CELL_TYPE_FORMULA: // 公式
                    strExcelCell = "FORMULA ";
                    break;

                case HSSFCell.CELL_TYPE_BLANK: // 空值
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
     * 设定列的宽度
     *
     * @param columNo
     *            excel中的列数，从0开始
     * @param width
     *            列宽
     */
    public void setCellWidth(int columNo, int width) {
        // The width is passed to POI unchanged, so a column 20 characters wide needs 20 *
        // COL_WIDTH_RATE = 5120.
        hssfSheet.setColumnWidth(columNo, width);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     * @param value
     *            数值
     */
    public void setCell(int index, int value) {
        // Unlike the double overload, integers get no number style and show in the default format.
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
        cell.setCellValue(value);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     * @param value
     *            数值
     */
    public void setCell(int index, double value) {
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
        cell.setCellValue(value);
        // The style is created once and shared, since the .xls format caps how many styles one
        // workbook may hold. "#,##0.00" shows 1234.5 as 1,234.50.
        if (numberCellStyle == null) {
            numberCellStyle = workbook.createCellStyle();
            HSSFDataFormat format = workbook.createDataFormat();
            numberCellStyle.setDataFormat(format.getFormat(numberFormat));
        }
        cell.setCellStyle(numberCellStyle);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     * @param value
     *            字符串
     */
    public void setCell(int index, String value) {
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
        cell.setCellValue(value);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     * @param value
     *            字符串
     */
    public void setLineWrapCell(int index, String value, HSSFFont font) {
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
        // A fresh style is created on every call, so each wrapped cell adds one style to the
        // workbook.
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER); // 垂直居中
        cellStyle.setWrapText(true);
        if (font != null) {
            cellStyle.setFont(font);
        }
        cell.setCellStyle(cellStyle);
        cell.setCellValue(value);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     * @param value
     *            字符串
     * @param color
     *            颜色
     * @param font
     *            字体
     */
    public void setTableColCell(int index, String value, Color color, HSSFFont font) {
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
        // A new style is created per header cell; only the palette slot for the fill color is
        // reused through fillColorIndexes.
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        // 背景色：每种颜色覆盖调色板第9号起的一个颜色
        if (color != null) {
            HSSFPalette palette = workbook.getCustomPalette();
            // The palette is shared by the whole workbook, so each color takes a slot of its own,
            // from slot 9 on. RGB values from 128 to 255 become negative bytes, e.g. 200
            // as -56, and the palette reads them back as 200.
            Short colorIndex = fillColorIndexes.get(color);
            if (colorIndex == null) {
                colorIndex = (short) (9 + fillColorIndexes.size());
                fillColorIndexes.put(color, colorIndex);
                palette.setColorAtIndex(colorIndex, (byte) color.getRed(), (byte) color.getGreen(),
                        (byte) color.getBlue());
            }
            cellStyle.setFillForegroundColor(colorIndex);
        }
        setTableCellStyle(cellStyle, font);
        cellStyle.setFillPattern((short) 1);
        cell.setCellStyle(cellStyle);
        cell.setCellValue(value);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     * @param value
     *            字符串
     * @param font
     *            字体
     */
    public void setTableCell(int index, String value, HSSFFont font) {
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
        // Styles are shared by font index, so cells using the same font reuse one style. The font
        // must not be null, since its index is read here.
        HSSFCellStyle cellStyle = tableCellStyles.get(font.getIndex());
        if (cellStyle == null) {
            cellStyle = workbook.createCellStyle();
            setTableCellStyle(cellStyle, font);
            tableCellStyles.put(font.getIndex(), cellStyle);
        }
        cell.setCellStyle(cellStyle);
        cell.setCellValue(value);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     * @param value
     *            字符串
     */
    public void setCell(int index, String value, HSSFFont font) {
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
        // Builds the same centered, wrapping style as setLineWrapCell, again as a new style each
        // call.
        HSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);// 垂直居中
        cellStyle.setWrapText(true);
        if (font != null) {
            cellStyle.setFont(font);
        }
        cell.setCellStyle(cellStyle);
        cell.setCellValue(value);
    }

    /**
     * Each call adds a new font to the workbook; a null font name keeps POI's default name.
     */
    public HSSFFont getFont(String fontName, boolean isBold, short fontSize) {
        HSSFFont font = workbook.createFont();
        if (fontName != null) {
            font.setFontName(fontName);
        }
        font.setBold(isBold);
        font.setFontHeightInPoints(fontSize);
        return font;
    }

    public int getDefaultFontSise() {
        // Creates a throwaway font only to read the default height, and that font stays in the
        // workbook.
        HSSFFont font = workbook.createFont();
        return font.getFontHeightInPoints();
    }

    /**
     * Shared look for header and body table cells: centered both ways, thin borders on all four
     * sides, wrapped text and the given font.
     */
    private void setTableCellStyle(HSSFCellStyle cellStyle, HSSFFont font) {
        cellStyle.setAlignment(HorizontalAlignment.CENTER);// 水平居中
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);// 垂直居中
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setFont(font);
        cellStyle.setWrapText(true);
    }

    /**
     * 设定当前行的当前列的内容
     *
     * @param index
     *            excel中的列数，从0开始
     */
    public void setCell(int index, Calendar value) {
        // The Calendar is stored as its Date value under a shared date style, where "mm" after
        // "hh" means minutes. A null Calendar throws NullPointerException.
        HSSFCell cell = hSSFRow.createCell((short) index);
        cell.setCellValue(value.getTime());
        if (dateCellStyle == null) {
            dateCellStyle = workbook.createCellStyle();
            HSSFDataFormat format = workbook.createDataFormat();
            dateCellStyle.setDataFormat(format.getFormat(dataFormat));
        }
        cell.setCellStyle(dateCellStyle);
    }

}
