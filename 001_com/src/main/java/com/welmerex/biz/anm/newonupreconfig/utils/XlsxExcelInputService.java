/*
 * Reads an .xlsx workbook with Apache POI's XSSF classes and returns cell contents as strings.
 * open() must run before any read, because all reads use the workbook it loads. Stored sheet and
 * row indices, set with the setters, fill in missing arguments. Each shorter overload delegates
 * until readStringExcelCell(sheet, row, cell) does the type-based conversion. Absent rows, absent
 * cells and caught exceptions all produce an empty string.
 */
package com.welmerex.biz.anm.newonupreconfig.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.exceptions.OLE2NotOfficeXmlFileException;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XlsxExcelInputService implements IExcelInputService {

    /**
     * Null until open() completes. getRowCount() is the only method that tests for this state.
     */
    private XSSFWorkbook workbook = null;

    /**
     * Both scratch fields are reassigned on every read. No call relies on values left in them by
     * an earlier call.
     */
    private XSSFSheet currentSheet = null;

    private XSSFRow hssfRow = null;

    /**
     * With no setter calls, the default sheet and row are both index 0.
     */
    private int sheetNum = 0;

    private int rowNum = 0;

    private FileInputStream fileInputStream = null;

    private File file;
    /**
     * Stores the file only. Opening and format errors are deferred to open().
     */
    public XlsxExcelInputService(File file){
        this.file=file;
    }
    
    @Override
    public void setRowNum(int rowNum){
        this.rowNum = rowNum;
    }

    @Override
    public void setSheetNum(int sheetNum){
        this.sheetNum = sheetNum;
    }

    @Override
    public void open() throws IOException, InvalidFormatException, OLE2NotOfficeXmlFileException,
            OfficeXmlFileException{
        // If the XSSFWorkbook constructor throws, that exception propagates to the caller after
        // the finally block has closed the stream.
        fileInputStream = new FileInputStream(file);
        // XSSFWorkbook reads the whole stream into memory, so closing the stream afterwards
        // keeps the workbook usable.
        try{
            workbook = new XSSFWorkbook(fileInputStream);
        }
        finally{
            fileInputStream.close();
        }
    }

    @Override
    public int getSheetCount(){
        return workbook.getNumberOfSheets();
    }

    @Override
    public int getRowCount(){
        // Before open() this returns -1. After open() it returns the zero-based index of the last
        // row, so rows 0 through 4 give 4.
        int rowCount = -1;
        if (workbook == null){
            return rowCount;
        }
        XSSFSheet sheet = workbook.getSheetAt(sheetNum);

        rowCount = sheet.getLastRowNum();

        return rowCount;
    }

    @Override
    public int getRowCount(int sheetNo){
        // This overload does not guard against an unopened workbook.
        XSSFSheet sheet = workbook.getSheetAt(sheetNo);
        return sheet.getLastRowNum();
    }

    @Override
    public int getColWidth(int rowNo){

        XSSFSheet sheet = workbook.getSheetAt(sheetNum);

        int width = -1;
        if (sheet == null)
            return width;
        // The value is handed to POI as a column index. The result is in 1/256 character-width
        // units.
        width = sheet.getColumnWidth(rowNo);
        return width;

    }

    @Override
    public String getSheetName(){

        XSSFSheet sheet = workbook.getSheetAt(sheetNum);

        String sheeetName = "";
        if (sheet == null)
            return sheeetName;

        sheeetName = sheet.getSheetName();
        return sheeetName;
    }

    @Override
    public String[] readExcelLine(int lineNo){
        return this.readExcelLine(sheetNum, lineNo);
    }

    @Override
    public String[] readExcelLine(int sheetNo, int lineNum){

        // Either index being negative returns a zero-length array, and the workbook is not read.
        if (sheetNo < 0 || lineNum < 0){
            return new String[0];
        }

        String[] strExcelLine = null;
        try{
            currentSheet = workbook.getSheetAt(sheetNo);
            hssfRow = currentSheet.getRow(lineNum);

            // the column count is taken from row 2
            int cellCount = currentSheet.getRow(2).getLastCellNum();
            strExcelLine = new String[cellCount];

            for (int i = 0; i < cellCount; i++){
                strExcelLine[i] = readStringExcelCell(lineNum, i);
            }
        }
        catch (Exception e){

            // An exception thrown before the loop is printed, and the method returns null.
            e.printStackTrace();
        }

        return strExcelLine;

    }

    @Override
    public String readStringExcelCell(int cellNo){
        // Fills in both the stored sheet and the stored row. After setRowNum(3),
        // readStringExcelCell(1) reads sheet 0, row 3, column 1.
        return this.readStringExcelCell(rowNum, cellNo);
    }

    @Override
    public String readStringExcelCell(int rowNo, int cellNo){

        return this.readStringExcelCell(sheetNum, rowNo, cellNo);
    }

    @Override
    public String readStringExcelCell(int sheetNo, int rowNo, int cellNo){

        if (sheetNo < 0 || rowNo < 0){
            return "";
        }

        String strExcelCell = "";
        try{

            currentSheet = workbook.getSheetAt(sheetNo);
            hssfRow = currentSheet.getRow(rowNo);
            // A row POI never stored comes back null, and this check leaves the empty-string
            // result in place.
            if (null != hssfRow){
                if (null != hssfRow.getCell((short) cellNo)){
                    switch (hssfRow.getCell((short) cellNo).getCellType())
                    {

                        case Cell.CELL_TYPE_NUMERIC:
                            // The cast to int truncates, so 7.99 becomes "7" and 1.0E10 becomes
                            // "2147483647".
                            strExcelCell = String.valueOf((int) hssfRow.getCell((short) cellNo)
                                    .getNumericCellValue());
                            break;

                        case Cell.CELL_TYPE_STRING:
                            strExcelCell = hssfRow.getCell((short) cellNo).getStringCellValue();
                            break;

                        case Cell.CELL_TYPE_FORMULA:
                            // Formula cells are not evaluated; a constant marker is returned
                            // instead.
                            strExcelCell = "FORMULA ";
                            break;

                        case Cell.CELL_TYPE_BLANK:
                            strExcelCell = "";
                            break;

                        case Cell.CELL_TYPE_BOOLEAN:
                            // The boolean is rendered through the cell's string conversion.
                            strExcelCell = String.valueOf(hssfRow.getCell((short) cellNo));
                            break;

                        case Cell.CELL_TYPE_ERROR:
                            strExcelCell = "";
                            break;

                        default:
                            strExcelCell = "";
                            break;
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return strExcelCell;
    }

    @Override
    public String readNumericExcelCell(int sheetNo, int rowNo, int cellNo){

        if (sheetNo < 0 || rowNo < 0){
            return "";
        }

        String strExcelCell = "";
        try{

            currentSheet = workbook.getSheetAt(sheetNo);
            hssfRow = currentSheet.getRow(rowNo);
            if (null != hssfRow.getCell((short) cellNo)){
                // The fractional form is kept, so 2 comes back as "2.0". A non-numeric cell
                // throws, the exception is printed, and "" is returned.
                strExcelCell = String.valueOf(hssfRow.getCell((short) cellNo).getNumericCellValue());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return strExcelCell;
    }

    @Override
    public FileInputStream getFileInputStream(){
        // Gives back the stream created by the last open() call, which is already closed by then.
        // It is null if open() was never called.
        return fileInputStream;
    }
}
