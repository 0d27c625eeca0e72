package com.welmerex.component.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.prefs.Preferences;
import javax.swing.JTable;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Exports the rows of a table (all or the selected ones, as shown) to a spreadsheet or a CSV
 * file, and remembers the folder the user last exported to.
 */
public class ExportUtil {

    private static final Logger LOG = Logger.getLogger(ExportUtil.class);
    private static final String LAST_DIR = "exportLastDir";

    /** Receives a table's export piece by piece and writes it out. */
    public interface IExportTableHandler {

        /** Starts the export; false cancels it. */
        boolean prepare();

        void onTitle(String title, int colCount);

        void onHeadRow(ArrayList<String> colNames);

        /** One cell, row by row and in each row from column 0. */
        void onDataRow(int rowIndex, int colIndex, int treeLevel, Object cellObj);

        void onRemark(String createTime, int rowCount);

        /** Ends the export; true where it was written. */
        boolean onEnd();
    }

    public static String getUserDefaultDirPath() {
        return System.getProperty("user.home");
    }

    public static String getUserLastDirPath() {
        return Preferences.userNodeForPackage(ExportUtil.class).get(LAST_DIR, getUserDefaultDirPath());
    }

    public static void setUserLastDirPath(String path) {
        if (path != null) {
            Preferences.userNodeForPackage(ExportUtil.class).put(LAST_DIR, path);
        }
    }

    /**
     * Exports the rows to the handler, or where it is null to an .xls file of a header row and
     * the data rows. Gives null where the handler cancels, else whether the file was written.
     */
    public static Boolean exportTableAsExcel(JTable table, String title, File file, boolean selectedOnly,
            IExportTableHandler handler) {
        IExportTableHandler h = handler != null ? handler : new ExcelHandler(file);
        if (!h.prepare()) {
            return null;
        }
        int[] rows = rows(table, selectedOnly);
        h.onTitle(title, table.getColumnCount());
        h.onHeadRow(columnNames(table));
        for (int i = 0; i < rows.length; i++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                Object value = table.getValueAt(rows[i], col);
                h.onDataRow(i, col, 0, value == null ? "" : value);
            }
        }
        h.onRemark(DateTimeUtil.getCurrentDateTimeStr(), rows.length);
        return h.onEnd();
    }

    /** Writes the header and the rows (all, or only the selected ones) to a UTF-8 CSV file. */
    public static boolean exportTableAsCsv(JTable table, String title, File file, boolean exportAll) {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write('\uFEFF');
            out.write(csvLine(columnNames(table)));
            for (int row : rows(table, !exportAll)) {
                ArrayList<String> cells = new ArrayList<String>();
                for (int col = 0; col < table.getColumnCount(); col++) {
                    Object value = table.getValueAt(row, col);
                    cells.add(value == null ? "" : value.toString());
                }
                out.write(csvLine(cells));
            }
            return true;
        } catch (IOException ex) {
            LOG.error("export of " + title + " failed", ex);
            return false;
        }
    }

    private static int[] rows(JTable table, boolean selectedOnly) {
        if (selectedOnly) {
            return table.getSelectedRows();
        }
        int[] rows = new int[table.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        return rows;
    }

    private static ArrayList<String> columnNames(JTable table) {
        ArrayList<String> names = new ArrayList<String>();
        for (int col = 0; col < table.getColumnCount(); col++) {
            names.add(table.getColumnName(col));
        }
        return names;
    }

    private static String csvLine(ArrayList<String> cells) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            String c = cells.get(i);
            if (c.contains(",") || c.contains("\"") || c.contains("\n")) {
                c = "\"" + c.replace("\"", "\"\"") + "\"";
            }
            sb.append(i == 0 ? "" : ",").append(c);
        }
        return sb.append("\r\n").toString();
    }

    /** Writes a sheet of a header row and the data rows. */
    private static final class ExcelHandler implements IExportTableHandler {

        private final File file;
        private HSSFWorkbook workbook;
        private HSSFSheet sheet;

        ExcelHandler(File file) {
            this.file = file;
        }

        @Override
        public boolean prepare() {
            workbook = new HSSFWorkbook();
            return true;
        }

        @Override
        public void onTitle(String title, int colCount) {
            String name = title == null || title.isEmpty() ? "Sheet1" : title.replaceAll("[\\\\/?*\\[\\]:]", "");
            sheet = workbook.createSheet(name.length() > 31 ? name.substring(0, 31) : name);
        }

        @Override
        public void onHeadRow(ArrayList<String> colNames) {
            HSSFRow row = sheet.createRow(0);
            for (int i = 0; i < colNames.size(); i++) {
                row.createCell(i).setCellValue(colNames.get(i));
            }
        }

        @Override
        public void onDataRow(int rowIndex, int colIndex, int treeLevel, Object cellObj) {
            HSSFRow row = sheet.getRow(rowIndex + 1);
            if (row == null) {
                row = sheet.createRow(rowIndex + 1);
            }
            row.createCell(colIndex).setCellValue(cellObj.toString());
        }

        @Override
        public void onRemark(String createTime, int rowCount) {
            // the sheet holds the rows only
        }

        @Override
        public boolean onEnd() {
            try (FileOutputStream out = new FileOutputStream(file)) {
                workbook.write(out);
                return true;
            } catch (IOException ex) {
                LOG.error("export to " + file + " failed", ex);
                return false;
            }
        }
    }
}
