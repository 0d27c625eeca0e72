/*
 * Saves a result file from an MSAN result table to a local path. The context-aware factory binds
 * the JTable from the lookup and the result tab that encloses it. actionPerformed takes the server
 * file name either from column 4 of the first row (port status test) or from the tab's export
 * path, asks the user where to save, and checks for overwrite and a matching extension before
 * calling exportFile. exportFile fetches the contents through IStatisticHelper on a SwingWorker
 * and, in done, writes the first returned byte array to disk. table and resultTc are set only by
 * createContextAwareInstance, and actionPerformed uses both.
 */
package com.welmerex.biz.anm.msanmanagement.action;

import com.welmerex.biz.anm.msanmanagement.task.MsanResultTabComponent;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExportUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.statistic.IStatisticHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.TaskResultTopComponent;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * <p>Description: MSAN脚本导出实现方法</p> 
 * 
 */
public class ExportLocaleFileAction extends AbstractAction implements ContextAwareAction {
    private final transient ResourceBundle resource = NbBundle.getBundle(ExportLocaleFileAction.class);
    private JTable table;
    private MsanResultTabComponent resultTc;

    public ExportLocaleFileAction() {
        putValue(NAME, NbBundle.getMessage(getClass(), "exportfile"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String resultName = "";
        table.getSelectedRow();
        // Row 0, column 4 is read only for port status tests that have rows. All other cases,
        // including an empty table, use the tab's stored export path.
        if (resultTc.getTaskBean().getTaskType() == TaskType.XDSL_PORT_STATUS_TEST && table.getRowCount() > 0) {
            // 如果是当前状况测试则取第一条数据的结果文件即可
            resultName = table.getValueAt(0, 4).toString();
        } else {
            resultName = resultTc.getExportFilePath();
        }
        // A null or empty name shows the "nofilePath" message, and nothing is exported.
        if (resultName == null || "".equals(resultName)) {
            JideOptionPaneFactory.createMessageDialog(resource.getString("nofilePath"), null);
            return;
        }
        String filename = null;
        // Keeps the last '/' segment, so "a/b/report.csv" gives "report.csv". split drops trailing
        // empty strings, so a name made only of slashes yields an empty array, filename stays
        // null, and the method returns without a message.
        String[] arrPaths = resultName.split("/");
        if (arrPaths.length >= 1) {
            filename = arrPaths[arrPaths.length - 1];
        }
        if (filename == null) {
            return;
        }

        // open file choose
        JFileChooser fileChooser = new JFileChooser();
        // Suggests a file of the same name in the user's default export directory.
        fileChooser.setSelectedFile(new File(ExportUtil.getUserDefaultDirPath() + File.separator + filename));

        // use choose saveas
        int selectedOperation = fileChooser.showSaveDialog(WindowUtil.getCurrentComponent());

        // Cancel and dialog errors both end the action without exporting.
        if (selectedOperation != JFileChooser.APPROVE_OPTION) {
            return;
        }

        // if file exist
        File file = fileChooser.getSelectedFile();
        // An existing file is replaced only on YES; any other answer, including closing the
        // dialog, cancels.
        if (file.exists()) {
            int overwriteSelect = JideOptionPaneFactory
                    .createConfirmDialog(
                            resource.getString("file") + file.getName() + resource.getString("exist") + ","
                                    + resource.getString("isOverride") + "?",
                            resource.getString("isOverride"));
            if (overwriteSelect != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // 判断文件的扩展名是否一致
        String[] arrOld = filename.split("\\.");
        // Runs only when the server name has a dot. For example, "a.csv" saved as "b.abc" compares
        // "csv" with "abc" and stops with "errortip". Case is ignored, so "B.CSV" passes. A chosen
        // name with no dot is compared as a whole, so "b" fails against "csv".
        if (arrOld.length > 1) {
            String strExtendOld = arrOld[arrOld.length - 1];
            String[] arrNew = file.getName().split("\\.");
            String strExtendNew = arrNew[arrNew.length - 1];
            if (0 != strExtendOld.compareToIgnoreCase(strExtendNew)) {
                // 扩展名不一致，例如 原文件为 a.csv，现在选择保存文件为 b.abc，提示修改后再导出
                JideOptionPaneFactory.createMessageDialog(resource.getString("errortip"), null);
                return;
            }
        }

        // Only the server-side file name is requested from the server, and the full chosen path is
        // used just for writing.
        exportFile(filename, file.getPath());
    }

    /**
     * 
     * 功能描述 : 根据文件路径导出文件
     * 
     * @param fileName
     * @param filePath
     */
    private static void exportFile(String fileName, String filePath) {
        final SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            // Filled by openStatisticFile as an out-parameter on the background thread and read
            // later in done.
            private final List<byte[]> bs = new ArrayList<byte[]>();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                IStatisticHelper helper = Lookup.getDefault().lookup(IStatisticHelper.class);
                return helper.openStatisticFile(CoreUtils.create(0), fileName, bs);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    // A success code with an empty byte list falls through to showAlertMsg with
                    // that success code.
                    if (ErrorCodeUtil.isSuccess(errorCode) && !bs.isEmpty()) {
                        writeFile(filePath, bs.get(0));
                    } else {
                        ErrorCodeUtil.showAlertMsg(errorCode);
                    }
                } catch (InterruptedException e) {
                    LogUtil.error(e);
                    // Restores the interrupt flag that get() cleared when it threw.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException | IOException e) {
                    LogUtil.error(e);
                    JideOptionPaneFactory.createMessageDialog(String.valueOf(e.getLocalizedMessage()), null);
                }
            }
        };
        worker.execute();
    }

    private static void writeFile(String filename, byte[] bs) throws IOException {

        File dir = new File(filename);
        // Creates or truncates the target file, and try-with-resources closes the stream. An
        // IOException here reaches done's catch and is shown in a dialog.
        try (FileOutputStream fileOut = new FileOutputStream(dir)) {
            fileOut.write(bs);
            fileOut.flush();
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        // Each context gets a new instance, so every table binds its own fields.
        final ExportLocaleFileAction action = new ExportLocaleFileAction();
        if (actionContext != null) {
            JTable contextTable = actionContext.lookup(JTable.class);
            action.table = contextTable;
            // Takes the TaskResultTopComponent that encloses the table as the MSAN result tab.
            action.resultTc = (MsanResultTabComponent) MiscUtils.lookupParent(contextTable,
                    TaskResultTopComponent.class);
            action.setEnabled(true);
        }
        return action;
    }
}
