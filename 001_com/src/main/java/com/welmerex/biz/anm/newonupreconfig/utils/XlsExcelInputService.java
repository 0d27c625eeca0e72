/*
 * Reads a legacy binary .xls workbook with Apache POI's HSSF classes and returns cells as strings.
 * Call open() before any read, because every read goes through the workbook that open() loads. A
 * current sheet index and a current row index, set with the setters, serve as defaults for the
 * shorter overloads. The overloads delegate down to readStringExcelCell(sheet, row, cell). That
 * method converts the cell by its type and returns an empty string for absent rows, absent cells
 * or any exception.
 */
package com.welmerex.biz.anm.newonupreconfig.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.exceptions.OLE2NotOfficeXmlFileException;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;

public class XlsExcelInputService implements IExcelInputService {
    /**
     * Stays null until open() succeeds. Only getRowCount() checks for this state.
     */
    private HSSFWorkbook workbook = null;

    /**
     * currentSheet and hssfRow are overwritten by every read call and hold no value that a later
     * call depends on.
     */
    private HSSFSheet currentSheet = null;

    private HSSFRow hssfRow = null;

    /**
     * Defaults to sheet 0 and row 0 when the setters are never called.
     */
    private int sheetNum = 0;

    private int rowNum = 0;

    private FileInputStream fileInputStream = null;
    
    private File file=null;

    /**
     * Only stores the file. Nothing is opened or checked until open() is called.
     */
    public XlsExcelInputService(File file){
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
        fileInputStream = new FileInputStream(file);
        // POIFSFileSystem reads the whole stream while it is built, so the stream can be closed in
        // finally and the workbook stays usable. If parsing throws, the exception reaches the
        // caller, and the stream is still closed.
        try{
            workbook = new HSSFWorkbook(new POIFSFileSystem(fileInputStream));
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
        // Returns -1 before open(). Otherwise it returns POI's zero-based index of the last row,
        // so a sheet with rows 0 to 9 yields 9, not 10.
        int rowCount = -1;
        if (workbook == null)
            return rowCount;

        HSSFSheet sheet = workbook.getSheetAt(sheetNum);

        rowCount = sheet.getLastRowNum();

        return rowCount;
    }

    @Override
    public int getRowCount(int sheetNo){

        // Unlike the no-argument form, this has no check for an unopened workbook.
        HSSFSheet sheet = workbook.getSheetAt(sheetNo);

        return sheet.getLastRowNum();
    }

    @Override
    public int getColWidth(int rowNo){
        HSSFSheet sheet = workbook.getSheetAt(sheetNum);

        int width = -1;
        if (sheet == null)
            return width;
        // The argument is passed to POI as a column index. The width comes back in POI's units of
        // 1/256 of a character width.
        width = sheet.getColumnWidth(rowNo);
        return width;

    }

    @Override
    public String getSheetName(){
        HSSFSheet sheet = workbook.getSheetAt(sheetNum);

        String rtn = "";
        if (sheet == null)
            return rtn;

        rtn = sheet.getSheetName();

        return rtn;
    }

    @Override
    public String[] readExcelLine(int lineNo){
        return this.readExcelLine(sheetNum, lineNo);
    }

    @Override
    public String[] readExcelLine(int sheetNo, int lineNum){

        // A negative index returns an empty array without touching the workbook.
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

            // If any step before the loop throws, the exception is printed and null is returned
            // instead of an array.
            e.printStackTrace();
        }

        return strExcelLine;

    }

    @Override
    public String readStringExcelCell(int cellNo){
        // Uses both stored indices. readStringExcelCell(5) on the defaults reads sheet 0, row 0,
        // column 5.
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
            if (null != hssfRow)
                if (null != hssfRow.getCell((short) cellNo)){
                    switch (hssfRow.getCell((short) cellNo).getCellType())
                    {

                        case Cell.CELL_TYPE_NUMERIC:
                            // The (int) cast truncates toward zero, so 12.7 becomes "12" and -3.9
                            // becomes "-3".
                            strExcelCell = String.valueOf((int) hssfRow.getCell((short) cellNo)
                                    .getNumericCellValue());
                            break;

                        case Cell.CELL_TYPE_STRING:
                            strExcelCell = hssfRow.getCell((short) cellNo).getStringCellValue();
                            break;

                        case Cell.CELL_TYPE_FORMULA:
                            // The formula itself is not evaluated; a fixed marker string is
                            // returned instead.
                            strExcelCell = "FORMULA ";
                            break;

                        case Cell.CELL_TYPE_BLANK:
                            strExcelCell = "";
                            break;

                        case Cell.CELL_TYPE_BOOLEAN:
                            // Uses the cell's own string conversion rather than reading a boolean
                            // value.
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
                // Unlike readStringExcelCell, this keeps the double, so a cell holding 5 returns
                // "5.0".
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
        // Returns the stream from the last open() call, and open() has already closed it. Before
        // open() is called, this returns null.
        return fileInputStream;
    }
}
