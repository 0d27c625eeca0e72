/*
 * Options-tree pages that list FTP servers in a read-only table: the page itself (id 501 under the
 * business root) and its child SettingFtpNode (id 5011). Both build their content with
 * createFtpTable, which differs only in the helper method that fills the list, getFtp or
 * getSettingFtp. The table is returned at once with a loading label. A SwingWorker then fetches
 * the servers through the ITaskHelper found in the default Lookup and fills the rows and status on
 * the event thread.
 */
package com.welmerex.tool.ftp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.common.data.task.ITaskHelper;
import com.welmerex.core.options.DefaultOptionTreeNode;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FtpBean;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * The FTP servers page of the options tree (under {@link BusiRootNode}): the FTP servers the
 * management server offers for file transfers with the devices. It has one child page, the list
 * of the servers set for upgrades and backups ({@link SettingFtpNode}).
 */
public class FtpTreeNode extends DefaultOptionTreeNode {

    private static final long serialVersionUID = 1L;

    public static final int ID = 501;

    /**
     * Bundle keys of the column headers, in the same order as each row's values: name, IP, port,
     * user, path.
     */
    private static final String[] COLUMNS = {"ftpName", "ftpIp", "ftpPort", "ftpUser", "ftpPath"};

    public FtpTreeNode() {
        super(ID, BusiRootNode.ID, NbBundle.getMessage(FtpTreeNode.class, "ftpServers"));
        // The child page is added in the constructor, so every FtpTreeNode carries its
        // SettingFtpNode.
        add(new SettingFtpNode());
    }

    @Override
    protected JComponent createContent() {
        return createFtpTable(false);
    }

    /** A read-only table of the servers (those set for transfers when {@code setting}), read in the background. */
    static JComponent createFtpTable(boolean setting) {
        DefaultTableModel model = new DefaultTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        for (String column : COLUMNS) {
            model.addColumn(NbBundle.getMessage(FtpTreeNode.class, column));
        }
        JLabel status = new JLabel(NbBundle.getMessage(FtpTreeNode.class, "loading"));
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        panel.add(status, BorderLayout.SOUTH);
        new SwingWorker<ErrorCode, Void>() {
            // The helper call fills this list on the worker thread, and done reads it after
            // doInBackground has finished.
            private final List<FtpBean> ftps = new ArrayList<>();

            @Override
            protected ErrorCode doInBackground() {
                ITaskHelper helper = Lookup.getDefault().lookup(ITaskHelper.class);
                if (helper == null) {
                    // With no helper registered, the null result is shown as the load-failed
                    // status.
                    return null;
                }
                // The helper adds the servers to ftps and returns an error code.
                return setting ? helper.getSettingFtp(ClientInfoFactory.create(0), ftps)
                        : helper.getFtp(ClientInfoFactory.create(0), ftps);
            }

            @Override
            protected void done() {
                try {
                    ErrorCode code = get();
                    // Rows are added whatever the code is, so any servers the helper put in the
                    // list are shown even on failure.
                    for (FtpBean ftp : ftps) {
                        model.addRow(new Object[] {ftp.getFtpName(), ftp.getFtpIp(), ftp.getPort(), ftp.getUserName(),
                            ftp.getPath()});
                    }
                    // Only a returned code of 0 counts as success; three servers with code 0 show
                    // the "count" message with 3.
                    status.setText(code == null || code.getCode() != 0
                            ? NbBundle.getMessage(FtpTreeNode.class, "loadFailed")
                            : NbBundle.getMessage(FtpTreeNode.class, "count", ftps.size()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // An exception in the background call leaves the table empty and shows the
                    // load-failed status.
                    status.setText(NbBundle.getMessage(FtpTreeNode.class, "loadFailed"));
                }
            }
        }.execute();
        return panel;
    }

    /** The servers set for upgrades and backups. */
    public static class SettingFtpNode extends DefaultOptionTreeNode {

        private static final long serialVersionUID = 1L;

        public SettingFtpNode() {
            // Id 5011 with parent id 501 places this page directly under the FTP servers page.
            super(5011, ID, NbBundle.getMessage(FtpTreeNode.class, "settingFtp"));
        }

        @Override
        protected JComponent createContent() {
            return createFtpTable(true);
        }
    }
}
