package com.welmerex.component.excelimport;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads a spreadsheet into beans: sheet i fills beans of the class of the i-th {@link ReflectBean},
 * one per row after the header row, column j into its j-th field. A cell that breaks its field's
 * limits (type, length, range) leaves the field unset; an empty required cell drops the row.
 */
public class ExcelEngin {

    private static final Logger LOGGER = Logger.getLogger(ExcelEngin.class);

    private final List<ReflectBean> beans;

    public ExcelEngin(List<ReflectBean> beans) {
        this.beans = beans;
    }

    /**
     * @param filePath the spreadsheet (xls or xlsx)
     * @param mark a text for the log lines of this import
     * @return the beans of each sheet
     */
    public List<List<Serializable>> excute(String filePath, String mark) throws IOException, ReflectiveOperationException {
        List<List<Serializable>> result = new ArrayList<List<Serializable>>();
        Workbook workbook;
        try {
            workbook = WorkbookFactory.create(new File(filePath), null, true);
        } catch (InvalidFormatException e) {
            throw new IOException(filePath, e);
        }
        try {
            DataFormatter formatter = new DataFormatter();
            for (int s = 0; s < beans.size() && s < workbook.getNumberOfSheets(); s++) {
                result.add(readSheet(workbook.getSheetAt(s), beans.get(s), formatter, mark));
            }
        } finally {
            workbook.close();
        }
        return result;
    }

    private List<Serializable> readSheet(Sheet sheet, ReflectBean bean, DataFormatter formatter, String mark)
            throws ReflectiveOperationException {
        Class<?> clazz = Class.forName(bean.getClassName());
        List<Serializable> rows = new ArrayList<Serializable>();
        for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            Object object = clazz.getDeclaredConstructor().newInstance();
            boolean keep = false;
            boolean missing = false;
            for (int c = 0; c < bean.getFields().size(); c++) {
                ReflectField f = bean.getFields().get(c);
                Cell cell = row.getCell(c);
                String text = cell == null ? "" : formatter.formatCellValue(cell).trim();
                if (text.isEmpty()) {
                    missing |= f.isRequired();
                    continue;
                }
                keep = true;
                Object value = convert(f, text);
                if (value == null) {
                    LOGGER.warn(mark + ": row " + (r + 1) + " column " + (c + 1) + " does not fit " + f.getFieldName());
                    continue;
                }
                Field field = findField(clazz, f.getFieldName());
                field.setAccessible(true);
                field.set(object, value);
            }
            if (keep && !missing) {
                rows.add((Serializable) object);
            }
        }
        return rows;
    }

    /** The cell's value for the field, or null when it breaks the field's limits. */
    private static Object convert(ReflectField f, String text) {
        if (f.getType() == ReflectFieldType.INTEGER) {
            try {
                int v = new java.math.BigDecimal(text).intValueExact();
                return v < f.getMinValue() || v > f.getMaxValue() ? null : Integer.valueOf(v);
            } catch (ArithmeticException | NumberFormatException e) {
                return null;
            }
        }
        return text.length() > f.getCharLength() ? null : text;
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(clazz.getName() + "." + name);
    }
}
