/*
 * Shows RTP monitoring results in two stacked tables. The upper table lists monitoring points;
 * clicking a row loads that point's packet data into the lower table. A shared tableIndex records
 * which table has focus, and it drives the border colours, the tip label and which table the
 * export button writes to CSV. The refresh checkbox runs a java.util.Timer that calls queryData
 * periodically; queryData queries in a SwingWorker and updates the tables when done. The provider
 * pushes data through refreshPanel, and the parent starts or stops refreshing through
 * IRtpTimerTask.
 */
package com.welmerex.biz.anm.iptv.rtp;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.IPanelRefresher;
import com.welmerex.component.controls.TreeTableMouseAdapter;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.splitpane.Splitpane;
import com.welmerex.component.util.ExportUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.localsetting.LocalSettingMgr;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.windows.TopComponent;

public class RtpResultPanel extends TopComponent implements IPanelRefresher, IRtpTimerTask {

    /**
     * Every button label, column name and tip text in this panel comes from this one bundle.
     */
    private final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);

    private JTable mainTable = null;
    private JTable subTable = null;
    /**
     * Both models live as long as the panel. setDataVector replaces their rows and columns, which
     * rebuilds the table columns and drops any widths set on them, so each replacement re-applies
     * the widths afterwards.
     */
    private DefaultTableModel mainTableModel = new DefaultTableModel();
    private DefaultTableModel subTableModel = new DefaultTableModel();

    private TreeTableMouseAdapter mainTableMouseAdapter;
    private TreeTableMouseAdapter subTableMouseAdapter;

    private JScrollPane centerScrollPane = null;
    private JScrollPane southScrollPane = null;

    /**
     * Filled once in setTableCol (15 main and 7 sub names) and reused as the header on every
     * setDataVector.
     */
    private Vector mainColumnNames = new Vector();
    private Vector subColumnNames = new Vector();

    private JLabel tipLabel;

    /**
     * The export button is enabled only while the focused table has rows; the checkbox switches
     * periodic refresh on and off.
     */
    private JButton button = JButtonFactory.createButton(bundle.getString("export"));
    private JCheckBox checkBox = JCheckBoxFactory.createCheckBox(bundle.getString("refresh"));
    /**
     * Holds the running refresh timer, or null when none is scheduled; it is replaced on each
     * start.
     */
    private Timer timeTask;

    // 标识是哪个表
    private int tableIndex = 0;

    private ProgressHandle processHandle;

    /**
     * This provider supplies the table data, the point map behind row clicks and the task bean
     * that refreshing requires.
     */
    private RtpTaskDataProvider dataProvider;

    public RtpResultPanel(RtpTaskDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        initUI();
        initListener();
    }

    private void initUI() {
        // Read-only table; its renderer is overridden below.
        mainTable = new JTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
                // Renderer components are reused from cell to cell, so the background is set on
                // every call; otherwise one cell's colour could carry over into the next.
                Component comp = super.prepareRenderer(renderer, rowIndex, columnIndex);
                boolean isSelect = this.isCellSelected(rowIndex, columnIndex);
                if (isSelect) {
                    comp.setBackground(mainTable.getSelectionBackground());
                    return comp;
                } else {
                    comp.setBackground(mainTable.getBackground());
                    return comp;
                }
            }
        };
        // Shared height, grid and no-auto-resize settings; with auto resize off, the preferred
        // widths set later decide the column sizes and a horizontal scroll bar appears when
        // needed.
        initTable(mainTable);
        mainTable.setModel(mainTableModel);

        subTable = new JTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // 底部table变化的监视事件没有注册，只是手动根据点击事件根据类型进行了表格内容的修改
        initTable(subTable);
        subTable.setModel(subTableModel);
        // Fills the models and sets the column widths; this must follow setModel so that the
        // widths land on these tables' columns.
        setTableCol();
        setLayout(new BorderLayout()); 

        Splitpane splitpane = new Splitpane();
        // 设置两个表格的初始高度
        splitpane.setSouthDriverLocation(250);
        splitpane.setDriverSize(5);
        splitpane.setSlideable(false);
        tipLabel = new JLabel();
        centerScrollPane = JScrollPaneFactory.createScrollPane(mainTable);
        centerScrollPane.setName("centerScrollPane");
        southScrollPane = JScrollPaneFactory.createScrollPane(subTable);
        final JPanel buttonPanel = createButtonPanel();
        JPanel centerPanel = JPanelFactory.createPanel(new BorderLayout());
        centerPanel.add(tipLabel, BorderLayout.WEST);
        // The button panel fills the centre of the bottom strip, with the tip label on its west
        // side.
        centerPanel.add(buttonPanel);
        splitpane.setCenterComponent(centerScrollPane);
        splitpane.setSouthComponent(southScrollPane);

        add(splitpane, BorderLayout.CENTER);
        add(centerPanel, BorderLayout.SOUTH);
        addPopuMenu();
        // Starts with the main table focused (tableIndex is 0): blue main border, gray sub border,
        // tip text and export state. It runs last because it needs tipLabel, both scroll panes and
        // the button to exist.
        setFocusTable(centerScrollPane, southScrollPane, Color.BLUE, Color.GRAY);
    }

    private void initTable(JTable table) {
        MiscUtils.setTableHeight(table);
        table.setShowVerticalLines(false);
        table.setGridColor(new Color(214, 211, 206));
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    private void addPopuMenu() {

        mainTableMouseAdapter = new TreeTableMouseAdapter(mainTable, "", true) {
            @Override
            public void mouseClicked(MouseEvent e) {
                // tableIndex is set before setFocusTable so that the tip text and the export state
                // describe the clicked table.
                tableIndex = 0;
                //当点击上面的表格的时候，根据点击的表格型号来更新下面表格的内容
                setFocusTable(centerScrollPane, southScrollPane, Color.BLUE, Color.GRAY);
                // Clicks on the scroll pane around the rows come from the scroll pane itself; they
                // only move focus and leave the lower table as it is.
                if (e.getSource() instanceof JTable) {
                    int selectedRow = mainTable.getSelectedRow();
                    RtpTaskDataProvider.PointType valueAt = (RtpTaskDataProvider.PointType) mainTable.getValueAt(
                        selectedRow, 0);

                    // Column 0 holds a PointType. Its type is the key into the provider's map, and
                    // the matching entry's RTP data replaces the lower table's rows.
                    updateSubTableDatas(dataProvider.getMap().get(valueAt.getType()).getRtpData());
                }
            }
        };
        mainTable.addMouseListener(mainTableMouseAdapter);
        // The adapter is also added to the scroll pane, so a click on the empty area below the
        // rows still gives the table focus.
        centerScrollPane.addMouseListener(mainTableMouseAdapter);

        subTableMouseAdapter = new TreeTableMouseAdapter(subTable, "", true) {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Clicking the lower table only moves focus; its contents stay as they are.
                tableIndex = 1;
                //当点击下面的表格的时候，只是改变样式
                setFocusTable(centerScrollPane, southScrollPane, Color.GRAY, Color.BLUE);
            }
        };
        subTable.addMouseListener(subTableMouseAdapter);
        southScrollPane.addMouseListener(subTableMouseAdapter);
    }

    /**
     * The first colour is applied to the main pane and the second to the sub pane. The focused
     * table gets blue; the other gets gray.
     */
    private void setFocusTable(JScrollPane mainPane, JScrollPane subPane, Color mainPaneColor, Color subPaneColor) {
        updateTipInfo();
		//有数据的话就可以点击导出，否则不能点击
        mainPane.setBorder(BorderFactory.createLineBorder(mainPaneColor));
        subPane.setBorder(BorderFactory.createLineBorder(subPaneColor));
        button.setEnabled(getFocusTable().getRowCount() > 0);
    }

    /**
     * Called from componentClosed, and removes exactly the four registrations made in addPopuMenu.
     */
    private void removeMouseListener() {
        mainTable.removeMouseListener(mainTableMouseAdapter);
        centerScrollPane.removeMouseListener(mainTableMouseAdapter);

        subTable.removeMouseListener(subTableMouseAdapter);
        southScrollPane.removeMouseListener(subTableMouseAdapter);
    }

    private void initListener() {
        button.addActionListener(e -> {
            // The table is captured before the dialog, so the export uses whichever table had
            // focus when the button was pressed.
            JTable table = getFocusTable();
			//导出
            int option = JideOptionPaneFactory.createConfirmDialog(bundle.getString("exportAll"));
            String title =  bundle.getString("exportTable");
            // Only answer 0, the dialog's first choice, sets isExportAll; every other answer,
            // closing the dialog included, exports with false.
            exportTable(table, title, option == 0);

        });
    }

    private void exportTable(JTable table, String title, boolean isExportAll) {

        JFileChooser fileChooser = new JFileChooser();
        // The accept-all filter is turned off and only the CSV filter is added, which is why the
        // cast to JavaFileFilter below holds.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new JavaFileFilter(".csv", "CSV"
                + bundle.getString("file") + "(.csv)"));
        // The dialog opens in the last used folder, with the bundle's table title as the suggested
        // name.
        fileChooser.setSelectedFile(new File(ExportUtil.getUserLastDirPath() + File.separator + title));
        if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
        String tempFileName = fileChooser.getSelectedFile().getAbsolutePath();
        String saveFolder = fileChooser.getSelectedFile().getParent();
        // The folder is remembered as soon as the dialog is approved, even if the name check below
        // then rejects the file.
        ExportUtil.setUserLastDirPath(saveFolder);
        String fileName = fileChooser.getSelectedFile().getName();

        // Rejects whitespace, backslash, slash, colon, asterisk, question mark, double quote,
        // angle brackets and pipe anywhere in the name. For example, "rtp result" fails on its
        // space and nothing is written.
        Pattern filePattern = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");
        boolean flag = filePattern.matcher(fileName).find();
        if (flag) {
            JideOptionPaneFactory.createMessageDialog(bundle.getString("illegalCharacter"), null);
            return;
        }

        // The filter's extension is appended to the chosen path, so a typed "rtpResult" with
        // ".csv" is saved as rtpResult.csv.
        File file = new File(tempFileName + filefilterExt);
        if (file.exists()) {
            // {filename} in the bundle text is replaced by the target file's name.
            int overwriteSelect =
                    JideOptionPaneFactory.createConfirmDialog(bundle.getString("fileExistTip").replace("{filename}",
                            file.getName()), bundle.getString("isOverride"));
            // Only answer 0 goes on to overwrite; any other answer leaves the existing file
            // untouched.
            if (overwriteSelect != 0) {
                return;
            }
        }
        ExportUtil.exportTableAsCsv(table, title, file, isExportAll);
    }

    private JPanel createButtonPanel() {
        JPanel panel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(checkBox);
        // This listener is the single place where refreshing starts and stops; startTimerTask and
        // stopTimerTask only change the box and let this listener react.
        checkBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                startRefresh();
            } else {
                stopRefresh();
            }
        });

        panel.add(button);
        return panel;
    }

    /**
     * Index 0 means the main table; any other value means the sub table.
     */
    private JTable getFocusTable() {
        if (tableIndex == 0) {
            return mainTable;
        } else {
            return subTable;
        }
    }

    /**
     * The query runs off the event thread; the tables, tip and export button are updated in done.
     */
    public void queryData() {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                dataProvider.queryData();
                return null;
            }

            @Override
            protected void done() {
                dataProvider.reFreshAllTables();
                updateTipInfo();
                mainTableModel.fireTableDataChanged();
                // The export button is re-evaluated because a refresh can empty or fill the
                // focused table.
                button.setEnabled(getFocusTable().getRowCount() > 0);
            }
        };

        worker.execute();

    }

    public void startRefresh() {
        // Any earlier timer is cancelled first, so repeated starts never leave two timers running.
        stopRefresh();
        // Without a task bean no timer is created, even though the box stays checked.
        if (dataProvider.getTaskBean() == null) {
            return;
        }
        timeTask = new Timer();
        // 刷新周期（分钟）取自本地设置
        LocalSettingMgr settingRefreshTime = LocalSettingMgr.getDefault();
        // The refresh period is read in minutes, with a default of 2. For example, 2 × 60 × 1000 =
        // 120000 ms. A setting of 0 or less gives a non-positive period, which Timer.schedule
        // rejects with IllegalArgumentException.
        int intValue = settingRefreshTime.getIntValue("reshFreshTime", 2);
        int reshPeriod = intValue * 60 * 1000;

        // The first query runs one full period after start, not immediately, and then once per
        // period.
        timeTask.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer's thread; queryData only hands the work to a SwingWorker.
                queryData();
            }
        }, reshPeriod, reshPeriod);
    }

    public void stopRefresh() {
        if (timeTask != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startRefresh creates a new one.
            timeTask.cancel();
            timeTask = null;
        }
    }

    /**
     * The names must exist before setDataVector builds the columns, and the widths are applied
     * after it. The width methods index columns 0 to 14 and 0 to 6, matching the 15 and 7 names
     * added here.
     */
    private void setTableCol() {
        mainColumnNames.add(bundle.getString("Monitoringpointtype"));
        mainColumnNames.add(bundle.getString("SlotNo"));
        mainColumnNames.add(bundle.getString("PonNo"));
        mainColumnNames.add(bundle.getString("OnuNo"));
        mainColumnNames.add(bundle.getString("Onuport"));
        mainColumnNames.add(bundle.getString("StartTime"));
        mainColumnNames.add(bundle.getString("Remainingtime"));
        mainColumnNames.add(bundle.getString("Numberofnormalperiods"));
        mainColumnNames.add(bundle.getString("Numberofnullperiods"));
        mainColumnNames.add(bundle.getString("Numberoflostperiods"));
        mainColumnNames.add(bundle.getString("lostRatio"));
        mainColumnNames.add(bundle.getString("Errorpacketnum"));
        mainColumnNames.add(bundle.getString("Duplicatepacketnum"));
        mainColumnNames.add(bundle.getString("MaximumjitterPacket"));
        mainColumnNames.add(bundle.getString("MaximumTimeBetweenRTCP"));

        //视频时间	开始序列号	结束序列号	接收包数	丢包数	错序包数	重复包数
        // 视频时间-时间-TimeInterval
        // 开始序列号-beginserialnumber-BeginSeqNo
        // 结束序列号-Endserialnumber-EndSeqNo
        // 接收包数-Receivepacketnum-ReceivedPkts
        // 丢包数-Droppacketnum-LossPkts
        // 错序包数-errorpacketnum-OutOfOrderPkts
        // 重复包数-duplicatepacket-DupPkts
        subColumnNames.add(bundle.getString("Time"));
        subColumnNames.add(bundle.getString("Beginserialnumber"));
        subColumnNames.add(bundle.getString("Endserialnumber"));
        subColumnNames.add(bundle.getString("Receivepacketnum"));
        subColumnNames.add(bundle.getString("Droppacketnum"));
        subColumnNames.add(bundle.getString("Errorpacketnum"));
        subColumnNames.add(bundle.getString("Duplicatepacketnum"));

        mainTableModel.setDataVector(dataProvider.getMainTableData(), mainColumnNames);
        subTableModel.setDataVector(dataProvider.getSubTableData(), subColumnNames);
        initMainTableColWidth();
        initSubTableColWidth();
    }

    /**
     * 初始化上方表格列宽
     */
    public void initMainTableColWidth() {
		//监视点类型、插槽、槽口、灯序、网口、开始时间、剩余时间、正常测量周期个数、为空测量周期个数、
		//丢失测量周期个数、丢包率、错序包个数、重复包个数、最大抖动包、最大rtcp时间间隔
        mainTable.getColumnModel().getColumn(0).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(4).setPreferredWidth(150);
        mainTable.getColumnModel().getColumn(5).setPreferredWidth(300);
        mainTable.getColumnModel().getColumn(6).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(7).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(8).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(9).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(10).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(11).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(12).setPreferredWidth(80);
        mainTable.getColumnModel().getColumn(13).setPreferredWidth(150);
        mainTable.getColumnModel().getColumn(14).setPreferredWidth(300);

    }

    public void initSubTableColWidth() {
        //视频时间	开始序列号	结束序列号	接收包数	丢包数	错序包数	重复包数
        // 视频时间-时间-TimeInterval
        // 开始序列号-beginserialnumber-BeginSeqNo
        // 结束序列号-Endserialnumber-EndSeqNo
        // 接收包数-Receivepacketnum-ReceivedPkts
        // 丢包数-Droppacketnum-LossPkts
        // 错序包数-errorpacketnum-OutOfOrderPkts
        // 重复包数-duplicatepacket-DupPkts
        subTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        subTable.getColumnModel().getColumn(1).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(2).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(3).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(4).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(5).setPreferredWidth(180);
        subTable.getColumnModel().getColumn(6).setPreferredWidth(180);
    }

    /**
     * The window is never saved or restored between sessions.
     */
    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "RTPVideoComponent";
    }

    /**
     * Widths are re-applied because setDataVector rebuilds the columns.
     */
    public void refreshMainTableData(Vector mainTableData) {
        mainTableModel.setDataVector(mainTableData, mainColumnNames);
        initMainTableColWidth();
        mainTableModel.fireTableDataChanged();

    }

    /**
     * Called for a row click and for provider refreshes; it replaces all rows of the lower table.
     */
    private void updateSubTableDatas(Vector subTableData) {
        subTableModel.setDataVector(subTableData, subColumnNames);
        initSubTableColWidth();
        subTableModel.fireTableDataChanged();
    }

    private void updateTipInfo() {
        JTable selectedTable = getFocusTable();
        // An empty focused table passes -1, -1, 0, which selects the short tip form.
        if (selectedTable.getRowCount() != 0) {
            int selectRow = selectedTable.getSelectedRow();
            int selectRows = selectedTable.getSelectedRows().length;
            int rowCount = selectedTable.getRowCount();
            updateTipLable(tableIndex, selectRow, selectRows, rowCount);
        } else {
            updateTipLable(tableIndex, -1, -1, 0);
        }
    }

    /**
     * The shown table number is tableIndex + 1, and the row is selectRow + 1. For example, rows 4
     * to 6 selected out of 20 in the main table give param1=1, param2=5, param3=3, param4=20.
     */
    public void updateTipLable(int tableIndex, int selectRow, int selectRows, int rowCount) {
        String text = "";
        // With no selection, only the table number and the row count are shown.
        if (selectRow == -1 || selectRows == 0) {
            text = bundle.getString("tip.shortTableInfo");
            text = text.replace("{param1}", String.valueOf(tableIndex + 1));
            text = text.replace("{param2}", String.valueOf(rowCount));
        } else {
            text = bundle.getString("tip.fullTableInfo");
            text = text.replace("{param1}", String.valueOf(tableIndex + 1));
            text = text.replace("{param2}", String.valueOf(selectRow + 1));
            text = text.replace("{param3}", String.valueOf(selectRows));
            text = text.replace("{param4}", String.valueOf(rowCount));
        }
        tipLabel.setText(text);
    }

    @Override
    protected void componentClosed() {
        // Listeners are removed first; stopTimerTask then clears the box, and its item listener
        // cancels the timer.
        super.componentClosed();
        removeMouseListener();
        stopTimerTask();
    }

    @Override
    public void refreshPanel(int refreshType) {
        // Types 2 and 3 reload both tables from the provider; the lower table's rows are replaced,
        // including any shown by an earlier row click. Other types are ignored.
        if (refreshType == 2
                || refreshType == 3) {
            refreshMainTableData(dataProvider.getMainTableData());
            updateSubTableDatas(dataProvider.getSubTableData());
        }
    }

    @Override
    public void startTimerTask() {
        // Checking the box fires its item listener, which starts the refresh. A box already
        // checked (ticked while there was no task to refresh) starts it directly.
        if (checkBox.isSelected()) {
            startRefresh();
        }
        checkBox.setSelected(true);
    }

    @Override
    public void stopTimerTask() {
        // Clearing a checked box fires the listener, which calls stopRefresh. If the box is
        // already clear, no event fires, and no timer can be running, because every start path
        // runs with the box checked.
        checkBox.setSelected(false);
    }
}
