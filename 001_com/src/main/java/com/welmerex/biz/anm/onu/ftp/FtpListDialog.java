/*
 * Dialog that lists the files on an FTP server and shows a chosen file's content. The constructor
 * resolves the NE frame, builds the dialog and starts loadFiles, whose background worker fetches
 * the listing and, back on the event thread, fills listModel with non-directory names.
 * Double-clicking a name or pressing the view button runs viewFile, which downloads the file in a
 * second worker and opens a ViewFileDialog. Both workers share one progress handle; its cancel
 * action and stopProcesshandle cancel both workers, and viewButton is disabled while a worker is
 * in flight.
 */
package com.welmerex.biz.anm.onu.ftp;

import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.component.dialog.StandardDialog;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Cancellable;
import org.openide.util.Lookup;

/**
 * 显示ftp文件列表对话框
 *
 * */
public class FtpListDialog extends StandardDialog {

    private DefaultListModel listModel;

    private JList ftpList;

    private FtpBean ftpBean;

    private BusinessBean businessBean;

    private String fileNamePrefix;

    private JButton viewButton;

    /**
     * Shared by both workers; each start replaces the previous handle, so stopProcesshandle only
     * finishes the latest one.
     */
    private ProgressHandle processHandle;

    private SwingWorker<ErrorCode, Void> loadFilesWorker;

    private SwingWorker<ErrorCode, Void> viewFileWorker;

    private AbstractNmFrame frame;

    /**
     * frame must be set before getFileNamePrefix and loadFiles, which both read it; loadFiles also
     * clears listModel, which exists only once createContentPanel has run.
     */
    public FtpListDialog(BusinessBean business, FtpBean ftp, String title) {
        super(WindowUtil.getCurrentFrame(), title);
        this.setIconImage(IconFactory.getImageIcon("resource/image/u2000_48.png").getImage());
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.businessBean = business;
        this.ftpBean = ftp;
        this.frame = NmWindowManager.getDefault().getNmFrame(businessBean.getNeID());
        this.fileNamePrefix = getFileNamePrefix();
        init();
        this.loadFiles();
    }

    @Override
    protected Dimension getDialogSize() {
        return new Dimension(400, 500);
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        listModel = new DefaultListModel<Object>();
        this.ftpList = new JList<Object>(listModel);
        this.ftpList.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click opens the selected file; clicks made while nothing is selected
                // are ignored.
                if (e.getClickCount() == 2) {
                    if (ftpList.getSelectedValue() != null) {
                        viewFile();
                    }
                }
            }
        });
        panel.add(JScrollPaneFactory.createScrollPane(ftpList));
        return panel;
    }

    //文件名前缀：网元IP_槽位号_端口号_ONU号_
    private String getFileNamePrefix() {
        NEBean neBean = frame.getNEBean();
        if (neBean == null || neBean.getIp() == null) {
            return "";
        } else {
            return String.format("%s_%d_%d_%d_", neBean.getIp(), businessBean.getBoardNo(),
                    businessBean.getPortNO(), businessBean.getOnuNo());
        }
    }

    private void loadFiles() {
        loadFilesWorker = new SwingWorker<ErrorCode, Void>() {

            List<FileBean> fileBeans = new ArrayList<FileBean>();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                ITaskHelper helper = Lookup.getDefault().lookup(ITaskHelper.class);
                // The helper fills fileBeans as an out-parameter and returns only the error code,
                // and done() reads both.
                return helper.getFtpFiles(CoreUtils.create(0) , ftpBean, fileBeans);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    // The progress handle is finished before the result is checked, so it does not
                    // stay open behind an error alert.
                    stopProcesshandle();
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        ErrorCodeUtil.showAlertMsg(errorCode);
                        return;
                    }
                    // Directories are left out; only plain file names are listed.
                    for (FileBean fileBean : fileBeans) {
                        if (fileBean.isDir()) {
                            continue;
                        }
                        listModel.addElement(fileBean.getFileName());
                    }
                } catch (Exception ex) {
                    // get() throws if the worker was cancelled or doInBackground failed; the
                    // handle is then finished and the exception is only logged.
                    stopProcesshandle();
                    LogUtil.error(ex);
                } finally {
                    // Runs on every path, including the early return after an error, so the view
                    // button is always re-enabled.
                    updateEnable(true);
                }
            }

        };
        startProcesshandle(bundle.getString("loadingList"));
        updateEnable(false);
        // Cleared before the new load so that a reload does not duplicate entries.
        listModel.clear();
        loadFilesWorker.execute();
    }

    /**
     * viewButton is created in createButtonPanel, so it may still be null when this runs.
     */
    private void updateEnable(boolean enable) {
        if (viewButton != null) {
            viewButton.setEnabled(enable);
        }
    }

    private void viewFile() {
        // A download that is still in progress blocks a second one until its worker is done.
        if (viewFileWorker != null && !viewFileWorker.isDone()) {
            return;
        }
        Object selected = ftpList.getSelectedValue();
        if (selected == null) {
            // Only reached through the view button; the double-click handler checks the selection
            // itself.
            JideOptionPaneFactory.createMessageDialog(bundle.getString("selectTip"), null);
            return;
        }
        final String fileName = selected.toString();
        viewFileWorker = new SwingWorker<ErrorCode, Void>() {

            List<byte[]> fileData = new ArrayList<byte[]>();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                ISpecialBusinessHelper helper = Lookup.getDefault().lookup(
                        ISpecialBusinessHelper.class);
                return helper.getFileFromFtp(CoreUtils.create(0), ftpBean, fileName, fileData);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode errorCode = get();
                    stopProcesshandle();
                    if (!ErrorCodeUtil.isSuccess(errorCode)) {
                        ErrorCodeUtil.showAlertMsg(errorCode);
                        return;
                    }
                    // fileData holds the byte chunks the helper filled in during doInBackground.
                    ViewFileDialog dialog = new ViewFileDialog(fileName, fileData);
                    dialog.setVisible(true);
                } catch (Exception ex) {
                    stopProcesshandle();
                    LogUtil.error(ex);
                } finally {
                    updateEnable(true);
                }
            }
        };
        startProcesshandle(bundle.getString("loadingFile"));
        updateEnable(false);
        viewFileWorker.execute();
    }

    @Override
    protected JComponent createButtonPanel() {
        JPanel btnPanel = new ButtonPanel();
        //view

        viewButton = JButtonFactory.createButton(new AbstractAction(
                bundle.getString("viewFile")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                viewFile();
            }
        });

        //close
        JButton btnClose = JButtonFactory.createButton(new AbstractAction(CommonBundle
                .getString("close")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Stops the progress handle and cancels any running worker before the dialog
                // closes.
                stopProcesshandle();
                onConfirm();
            }
        });

        btnPanel.add(viewButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        btnPanel.add(btnClose, ButtonPanel.CANCEL);

        // Enter runs the close action from any focused component, and the close button is also the
        // root pane's default button.
        this.getRootPane().registerKeyboardAction(btnClose.getAction(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        this.getRootPane().setDefaultButton(btnClose);

        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return btnPanel;
    }

    private void startProcesshandle(String processTitle) {
        this.processHandle = frame.getProgressHandleFactory().createHandle(processTitle,
                new Cancellable() {

                    // Cancelling from the progress UI finishes the handle, re-enables the view
                    // button and interrupts both workers; returning true accepts the cancel.
                    @Override
                    public boolean cancel() {
                        stopProcesshandle();
                        updateEnable(true);
                        if (loadFilesWorker != null) {
                            loadFilesWorker.cancel(true);
                        }
                        if (viewFileWorker != null) {
                            viewFileWorker.cancel(true);
                        }
                        return true;
                    }
                });
        this.processHandle.start();
    }

    /**
     * Called from each worker's done(), where that worker has already finished, so cancel(true)
     * does not affect it; it also cancels the other worker if that one is still running.
     */
    private void stopProcesshandle() {
        if (this.processHandle != null) {
            this.processHandle.finish();
        }
        if (loadFilesWorker != null) {
            loadFilesWorker.cancel(true);
        }
        if (viewFileWorker != null) {
            viewFileWorker.cancel(true);
        }
    }

}
