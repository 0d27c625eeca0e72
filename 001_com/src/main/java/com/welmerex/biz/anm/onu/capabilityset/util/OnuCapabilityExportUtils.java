/*
 * Builds the column layout used for importing and exporting ONU capability templates, and writes a
 * capability table to an .xls file chosen by the user. getOnuCapTempReflectBeans describes 27
 * fields of OnuCapTempExportBean in a fixed order, and the column indices that ExportTableHandler
 * checks (0, 7, 8, 9–25, 26) follow that same order. exportTable asks for a target file, then runs
 * ExportUtil.exportTableAsExcel on a new thread with an ExportTableHandler. The handler's prepare
 * creates the workbook and sheet that its later callbacks fill, and onEnd writes them to disk. The
 * result of the export decides which follow-up dialog is shown.
 */
package com.welmerex.biz.anm.onu.capabilityset.util;

import com.welmerex.biz.anm.onu.capabilityset.table.OnuCapabilitySetTableModel;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.excelimport.ReflectBean;
import com.welmerex.component.excelimport.ReflectField;
import com.welmerex.component.excelimport.ReflectFieldType;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ExportUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.ThreadUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.cm.ont.OnuCapTempExportBean;
import com.welmerex.interfaces.webswing.WebSwingUtils;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.util.CellRangeAddressList;

public class OnuCapabilityExportUtils
{
    /**
     * Label and prompt texts come from ExportUtil's resource map, using keys such as file, exist,
     * isOverride, tip, exportFinished, openFile, openException and exportExceptionTip.
     */
    private static Map<String, String> mapRes = ResourceManager.getResourceMap(ExportUtil.class);
    
    private static Logger logger = Logger.getLogger(OnuCapabilityExportUtils.class);

    /**
     * Returns a list holding exactly one ReflectBean. Its field list is filled in column order:
     * seven strings, six integers, and then fourteen more fields from the helper.
     */
    public static List<ReflectBean> getOnuCapTempReflectBeans()
    {
        List<ReflectBean> beans = new ArrayList<>();
        
        ReflectBean bean = new ReflectBean();
        beans.add(bean);
        bean.setClassName(OnuCapTempExportBean.class.getName());
        
        List<ReflectField> fields = new ArrayList<>();
        bean.setFields(fields);
        
        ReflectField field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setCharLength(32);
        field.setFieldName("profileName");
        // profileName is the only field whose required flag is set explicitly; every other field
        // keeps whatever default ReflectField gives it.
        field.setRequired(false);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setCharLength(256);
        field.setFieldName("ponType");
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setCharLength(256);
        field.setFieldName("onuType");
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setCharLength(256);
        field.setFieldName("independentNe");
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setCharLength(256);
        field.setFieldName("protectedMode");
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setCharLength(256);
        field.setFieldName("lanFeedCapability");
        fields.add(field);

        field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setCharLength(256);
        field.setFieldName("potsFeedCapability");
        fields.add(field);
        
        // wifiSpectrum is field index 7, and its 0–2 range matches the sheet validation on column
        // 7.
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("wifiSpectrum");
        field.setMinValue(0);
        field.setMaxValue(2);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("resourceOnuType");
        field.setMinValue(0);
        field.setMaxValue(200);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("lanPort100MOr1000M");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("lanPort10G");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        // This port count is capped at 32, while the ports around it allow up to 65535.
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("lanPort2dot5");
        field.setMinValue(0);
        field.setMaxValue(32);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("potsPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        // The helper appends to the same list, so psPort becomes index 13 and welmerexOnuType
        // becomes index 26.
        getOnuCapTempReflectBeans(fields);
       
        return beans;
    }

    /**
     * Adds the fields from psPort through welmerexOnuType to the given list, in this order.
     */
    private static void getOnuCapTempReflectBeans(List<ReflectField> fields)
    {
        // Thirteen integer port fields follow, each in the range 0–65535; they fill indices 13 to
        // 25.
        ReflectField field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("psPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("e1Port");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("catvPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("usbPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);

        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("comPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);

        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("gfastPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
                
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("time1588Port");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("adslPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("adslPOTSPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("vdslPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("vdslPOTSPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("shdslPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        field = new ReflectField();
        field.setType(ReflectFieldType.INTEGER);
        field.setFieldName("eocPort");
        field.setMinValue(0);
        field.setMaxValue(65535);
        fields.add(field);
        
        // The last field is a string of at most 32 characters, which matches the 0–32 text-length
        // check on sheet column 26.
        field = new ReflectField();
        field.setType(ReflectFieldType.STRING);
        field.setFieldName("welmerexOnuType");
        field.setCharLength(32);
        fields.add(field);
    }
    /**
     * 导出ONU能力集表格数据
     */
    public static void exportTable(final JTable table, String tableTitle, final boolean isExportSelected)
    {
        // Removes every square bracket, so "[ONU Capability]" becomes "ONU Capability". The result
        // is the default file name and the sheet title.
        final String title = tableTitle.replaceAll("[\\[\\]]", "");
        JFileChooser fileChooser = new JFileChooser(); // 文件选择框
        // Because only the .xls filter is offered, the active filter is always a JavaFileFilter,
        // which is why the cast below succeeds.
        fileChooser.setAcceptAllFileFilterUsed(false); // 去掉“所有文件”过滤器
        fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls", "EXCEL" + mapRes.get("file") + "(.xls)"));
        // The suggested file is the cleaned title placed in the last directory the user exported
        // to.
        fileChooser.setSelectedFile(new File(ExportUtil.getUserLastDirPath() + File.separator + title)); // 设置默认选中文件

        // 选择框选中取消后，退出导出
        if (JFileChooser.APPROVE_OPTION != fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()))
        {
            return;
        }
        // 返回文件的扩展名
        final String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
        String tempFileName = fileChooser.getSelectedFile().getAbsolutePath();
        String saveFolder = fileChooser.getSelectedFile().getParent();

        // The folder is saved before the overwrite check, so it is remembered even if the user
        // then declines to overwrite.
        ExportUtil.setUserLastDirPath(saveFolder);
        // 判断用户选择的文件是否已存在，如果存在询问用户是否覆盖已经存在的文件
        final File file = new File(tempFileName.endsWith(filefilterExt) ? tempFileName : tempFileName + filefilterExt);
        if (file.exists())
        {
            int overwriteSelect = JideOptionPaneFactory.createConfirmDialog(
                    mapRes.get("file") + file.getName() + mapRes.get("exist") + "," + mapRes.get("isOverride") + "?",
                    mapRes.get("isOverride"));
            // Any answer other than YES stops here, before any export thread is created.
            if (overwriteSelect != JOptionPane.YES_OPTION)
            {
                return;
            }
        }
        final File exportFile = file;
        // The export runs on a separate thread, so this method returns as soon as the thread is
        // started. The result dialogs are built from that thread.
        Thread thread = ThreadUtil.createThread(ExportUtil.class, new Runnable()
        {
            @Override
            public void run()
            {
                // The handler writes to the same file given here. A null result ends the task
                // without showing any message.
                Boolean isSuc = ExportUtil.exportTableAsExcel(table, title, exportFile, isExportSelected, new ExportTableHandler(exportFile));
                if (isSuc == null) {
                    return;
                }
                // When WebSwingUtils.exportFile returns true, the desktop result dialogs are
                // skipped.
                if (WebSwingUtils.exportFile(exportFile, isSuc)) {
                    return;
                }
                // 导出完成把导出详情展现出来
                // 导出成功，提示用户是否打开已经导出的文件
                if (isSuc)
                {
                    // The dialog is modal, so setVisible(true) below blocks this worker thread
                    // until the dialog is closed.
                    final JDialog dialog = new JDialog(WindowUtil.getCurrentComponent());
                    dialog.setTitle(mapRes.get("tip"));
                    dialog.setModal(true);
                    JPanel pan = new JPanel(new BorderLayout());
                    JPanel panCenter = new JPanel();
                    panCenter.add(new JLabel(exportFile.getName() + mapRes.get("exportFinished")));

                    JPanel panBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                    JButton btnOpenFile = new JButton(new AbstractAction(mapRes.get("openFile"))
                    {
                        
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            try
                            {
                                // The file is opened before the dialog is disposed. If opening
                                // fails, the dialog stays open and becomes the parent of the error
                                // message.
                                Desktop.getDesktop().open(exportFile);
                                dialog.dispose();
                                dialog.setVisible(false);
                            }
                            catch (Exception ex)
                            {
                                JideOptionPaneFactory.createMessageDialog(mapRes.get("openException"), dialog);
                            }
                        }

                    });
                    JButton btnClose = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("close"))
                    {

                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            dialog.setVisible(false);
                            dialog.dispose();
                        }
                    });
                    panBottom.add(btnOpenFile);
                    panBottom.add(btnClose);
                    pan.add(panCenter, BorderLayout.CENTER);
                    pan.add(panBottom, BorderLayout.SOUTH);
                    dialog.getContentPane().add(pan);

                    MiscUtils.registeBasicButtonForDialog(dialog, btnOpenFile, btnClose);
                    // The dialog is sized to 300×120 and centred on the screen, because
                    // setLocationRelativeTo is given a null reference component.
                    dialog.setPreferredSize(new Dimension(300, 120));
                    dialog.pack();
                    dialog.setLocationRelativeTo(null);
                    dialog.setVisible(true);
                }
                else
                // 导出失败，提示用户
                {
                    // The failure message has no parent component.
                    JideOptionPaneFactory.createMessageDialog(mapRes.get("exportExceptionTip"), null);
                }
            }
        });
        thread.start();
    }

    /**
     * 表格导出处理类。
     */
    static class ExportTableHandler implements ExportUtil.IExportTableHandler
    {
        HSSFWorkbook workbook;
        // 表
        HSSFSheet sheet;
        // 列数
        int columnCount;
        /**
         * The target file, which is used only in onEnd.
         */
        private File file;
        
        public ExportTableHandler(File file)
        {
            this.file = file;
        }

        @Override
        public boolean prepare()
        {
            // Each call creates a new workbook with one default sheet, and the method always
            // reports success.
            workbook = new HSSFWorkbook();
            sheet = workbook.createSheet();
            return true;
        }

        @Override
        public void onTitle(String title, int colCount)
        {
            columnCount = colCount;
        }

        @Override
        public void onHeadRow(ArrayList<String> existsColNames)
        {
            // 创建一个单元格样式--字体加粗
            HSSFCellStyle defaultStyle = workbook.createCellStyle();
            // One bold style is created and shared by every header cell.
            HSSFFont defaultFont = workbook.createFont();
            defaultFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            defaultStyle.setFont(defaultFont);

            // 创建行
            HSSFRow headRow = sheet.createRow(0);
            // A header whose text equals the template-ID label is skipped, and colIndex does not
            // advance for it. For example, headers [Name, TemplateId, PON] become cells A=Name and
            // B=PON.
            String templateIdName = ResourceManager.getMessage(OnuCapabilitySetTableModel.class,
            "capabilitySet.templateId");
            for (int i = 0, colIndex = 0; i < existsColNames.size(); i++)
            {
                if (existsColNames.get(i).equals(templateIdName))
                {
                    continue;
                }
                // 创建单元格
                HSSFCell c = headRow.createCell(colIndex);
                // 设置单元格值
                c.setCellValue(existsColNames.get(i));
                // 设置单元格样式
                c.setCellStyle(defaultStyle);

                colIndex++;
            }
            // 设置名称列文本长度为0到32
            DVConstraint constraint = DVConstraint.createNumericConstraint(DVConstraint.ValidationType.TEXT_LENGTH, DVConstraint.OperatorType.BETWEEN,
                    "0", "32");
            // Covers rows 1 to 65535 of column 0, which leaves out header row 0. 65535 is the last
            // row index of an .xls sheet.
            CellRangeAddressList regions = new CellRangeAddressList(1, 65535, 0, 0);
            HSSFDataValidation validate = new HSSFDataValidation(regions, constraint);
            sheet.addValidationData(validate);

            // 设置WiFi频段列只能输入数字
            int maxValue = 2;
            constraint = DVConstraint.createNumericConstraint(DVConstraint.ValidationType.INTEGER, DVConstraint.OperatorType.BETWEEN,
                    "0", String.valueOf(maxValue));
            // Column 7 accepts only whole numbers from 0 to 2.
            regions = new CellRangeAddressList(1, 65535, 7, 7);
            validate = new HSSFDataValidation(regions, constraint);
            sheet.addValidationData(validate);

            // 设置资源ONU类型列只能输入数字
            maxValue = 200;
            constraint = DVConstraint.createNumericConstraint(DVConstraint.ValidationType.INTEGER, DVConstraint.OperatorType.BETWEEN,
                    "0", String.valueOf(maxValue));
            // Column 8 accepts only whole numbers from 0 to 200.
            regions = new CellRangeAddressList(1, 65535, 8, 8);
            validate = new HSSFDataValidation(regions, constraint);
            sheet.addValidationData(validate);

            // 设置资源端口只能输入数字
            maxValue = 65535;
            constraint = DVConstraint.createNumericConstraint(DVConstraint.ValidationType.INTEGER, DVConstraint.OperatorType.BETWEEN,
                    "0", String.valueOf(maxValue));
            // Columns 9 to 25 inclusive, 17 columns in all, share the 0–65535 integer check.
            regions = new CellRangeAddressList(1, 65535, 9, 25);
            validate = new HSSFDataValidation(regions, constraint);
            sheet.addValidationData(validate);
            // 设置第26列文本长度为0到32
            constraint = DVConstraint.createNumericConstraint(DVConstraint.ValidationType.TEXT_LENGTH, DVConstraint.OperatorType.BETWEEN,
                    "0", "32");
            // Column 26 gets the same 0–32 text-length check as column 0.
            regions = new CellRangeAddressList(1, 65535, 26, 26);
            validate = new HSSFDataValidation(regions, constraint);
            sheet.addValidationData(validate);

            // 设置名称列为字符串
            CellStyle cellStyle = workbook.createCellStyle();
            HSSFDataFormat format = workbook.createDataFormat();
            // "@" is Excel's text format, so a value typed into column 0, such as "007", stays a
            // string and keeps its leading zeros.
            cellStyle.setDataFormat(format.getFormat("@"));
            sheet.setDefaultColumnStyle(0, cellStyle);

            // 设置PON口列能输入的值
            Vector<EPonType> ponTypes = OnuCapabilityPanelUtil.getPonTypeItems();
            Vector<String> vec = new Vector<String>();
            // The PON type items are converted with toString so they can fill a list constraint of
            // strings.
            for (int i = 0; i < ponTypes.size(); i++)
            {
                vec.add(ponTypes.get(i).toString());
            }
            initColumnStyle(1, vec, 5000);

            // 设置ONU类型列能输入的值
            vec = OnuCapabilityPanelUtil.getONUTypeItems();
            initColumnStyle(2, vec, 3000);

            // 设置独立组网列能输入的值
            vec = OnuCapabilityPanelUtil.getIndependentNeItems();
            initColumnStyle(3, vec, 4000);

            // 设置保护模式列能输入的值
            vec = OnuCapabilityPanelUtil.getProtectModeItems();
            initColumnStyle(4, vec, 4000);

            // 设置供电模式列能输入的值
            vec = OnuCapabilityPanelUtil.getPowerItems();
            initColumnStyle(5, vec, 5000);

            // 设置Post供电模式列能输入的值
            vec = OnuCapabilityPanelUtil.getPOSTPowerItems();
            initColumnStyle(6, vec, 5000);

            // 设置数字列
            cellStyle = workbook.createCellStyle();
            // Built-in format "0" shows whole numbers without decimals.
            cellStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0"));
            // The bound comes from the header list before the template-ID header is dropped. With
            // 28 headers, the loop styles columns 7 to 26.
            for (int i = 7; i < existsColNames.size() - 1; i++)
            {
                sheet.setDefaultColumnStyle(i, cellStyle);
                sheet.setColumnWidth(i, 4000);
            }
        }

        /**
         * Adds a drop-down of the allowed values to one column. Unlike the numeric checks, it
         * covers rows 0 to 65535, so the header row is included. Width is in 1/256ths of a
         * character, so 5000 is about 19.5 characters, and a width of zero or less leaves the
         * column width unchanged.
         */
        private void initColumnStyle(int colIndex, Vector<String> vec, int width)
        {
            String[] types = ArrayUtils.toArray(vec);
            CellRangeAddressList regions = new CellRangeAddressList(0, 65535, colIndex, colIndex);
            DVConstraint constraint = DVConstraint.createExplicitListConstraint(types);
            HSSFDataValidation validate = new HSSFDataValidation(regions, constraint);
            sheet.addValidationData(validate);
            if (width > 0)
            {
                sheet.setColumnWidth(colIndex, width);
            }
        }

        @Override
        public void onDataRow(int rowIndex, int colIndex, int treeLevel, Object cellObj)
        {
            HSSFRow dataRow;
            // Only column 0 creates the row, so each row's column 0 must arrive before its other
            // cells; otherwise getRow returns null. The +1 keeps data below the header at row 0.
            if (colIndex == 0)
            {
                // 创建行
                dataRow = sheet.createRow(rowIndex + 1);
            }
            else
            {
                dataRow = sheet.getRow(rowIndex + 1);
            }
            // 忽略第1列
            if (colIndex == 1)
            {
                // Source column 1 is not written, which matches the one header that onHeadRow
                // skips.
                return;
            }
            // Columns after 1 move one place left: source column 2 becomes sheet column 1, and
            // source column 27 becomes sheet column 26. Column 0 stays where it is.
            colIndex = colIndex > 1 ? colIndex - 1 : colIndex;
            // 创建单元格
            HSSFCell cell = dataRow.createCell(colIndex);

            // 设置单元格值
            if (colIndex < 7)
            {
                cell.setCellValue(cellObj.toString());

            }
            else
            {
                try
                {
                    // A value such as "12" is stored as the number 12.0 to suit the "0" format. A
                    // value such as "abc" throws and is stored as text instead.
                    Double dou = Double.parseDouble(cellObj.toString());
                    cell.setCellValue(dou);
                }
                catch (Exception e)
                {
                    cell.setCellValue(cellObj.toString());

                }
            }

        }

        /**
         * No remark row is written after the data.
         */
        @Override
        public void onRemark(String createTime, int rowCount)
        {

        }

        @Override
        public boolean onEnd()
        {
            // FileOutputStream replaces any existing file, and try-with-resources closes the
            // stream on both success and failure.
            try (FileOutputStream osw = new FileOutputStream(file)) {
                workbook.write(osw);
                return true;
            } catch (IOException e) {
                // The IO error is logged, and false reports that the file was not written.
                logger.error(e, e);
                return false;
            }
        }
        

    }
}
