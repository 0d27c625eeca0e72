/*
 * Modal dialog that collects a comma-separated list of ONU identifiers and a query type chosen by
 * radio button (MAC, SN or password). The read-only text area is filled by importing an .xls file,
 * one identifier per row from the first column with the header row skipped. The download button
 * saves a bundled, locale-specific template workbook to a user-chosen .xls path. A caller invokes
 * showDialog, which blocks until the dialog closes and returns true only after OK was pressed with
 * non-empty text. The caller then reads getQuaryCondition and getQuaryType.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.biz.anm.onupreconfig.util.ExcelInputService;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JRadioButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ExportUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.webswing.WebSwingUtils;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.openide.util.NbBundle;

public class OnuBatchQueryConditionDialog extends JDialog
        implements
            IHelperAction {

    private ResourceBundle bundle = NbBundle.getBundle(OnuBatchQueryConditionDialog.class);

    /**
     * Static so the static getSelectedFile can label its file filter, since it cannot reach the
     * instance bundle.
     */
    private static Map<String, String> mapRes = ResourceManager.getResourceMap(ExportUtil.class);

    private static final String TEMPLATE_NAME_CHN = "com/welmerex/biz/anm/onu/excel/templateForBatchQuery_CHN.xls";

    private static final String TEMPLATE_NAME_EN = "com/welmerex/biz/anm/onu/excel/templateForBatchQuery_EN.xls";

    /**
     * Shared by the download action only: opened on each click and closed in that action's finally
     * block.
     */
    private InputStream templateIO;

    /**
     * Reset by showDialog and set only by the OK action, so it reports whether the latest showing
     * ended through OK.
     */
    private boolean hasPressedOk;

    private JButton downLoadBtn;

    private JButton importExcelBtn;

    private JTextArea macText;

    private JRadioButton macRadioBtn;

    private JRadioButton snRadioBtn;

    private JRadioButton pwdRadioBtn;

    private ButtonGroup radioGroup;

    /**
     * Starts at 0 to match the MAC radio button, which is created selected; showDialog does not
     * reset it.
     */
    private int ontQeryType = 0;

    public OnuBatchQueryConditionDialog(Frame parentDialog, String title) {

        super(parentDialog, true);
        getContentPane().add(createContentPanel());
        getContentPane().add(createButtonPanel(), java.awt.BorderLayout.SOUTH);
        setTitle(title);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Trimmed, so surrounding whitespace and newlines never reach the caller.
     */
    public String getQuaryCondition() {

        return macText.getText().trim();
    }

    public void setQuaryCondition(String condition) {

        macText.setText(condition);
    }

    public int getQuaryType() {

        return ontQeryType;
    }

    public void setOntQeryType(int ontQeryType) {

        this.ontQeryType = ontQeryType;
    }

    /**
     * Clears earlier input before each showing, but the radio selection and query type carry over
     * from the last use.
     */
    public boolean showDialog() {

        macText.setText("");
        hasPressedOk = false;
        pack();
        setLocationRelativeTo(null);
        // The explicit size replaces the packed size, with a wider dialog outside the Chinese
        // locale.
        if (MiscUtils.isLocalChina()) {
            setSize(520, 360);

        } else {
            setSize(620, 360);
        }
        super.setMinimumSize(new Dimension(500, 300));
        // The dialog is modal, so this call blocks until the OK action or a close hides it.
        setVisible(true);
        return hasPressedOk;
    }

    private JPanel createContentPanel() {

        // Three content rows: radio buttons in row 2, download and import buttons in row 4, and
        // the result text area in row 6, which grows with the dialog.
        PanelBuilder panBuilder = new PanelBuilder(new FormLayout("7dlu,p:g,7dlu",
                                                                  "3dlu,30dlu:g,1dlu,20dlu,2dlu,80dlu:g,4dlu"));
        CellConstraints ccComponent = new CellConstraints();

        importExcelBtn = JButtonFactory.createButton(bundle.getString("import"),
                                                     getImportAction());

        downLoadBtn = JButtonFactory.createButton(bundle.getString("download"),
                                                  getDownloadTemplateAction());
        radioGroup = new ButtonGroup();
        macRadioBtn = JRadioButtonFactory.createRadioButton(bundle.getString("mac"), true);
        macRadioBtn.addActionListener(radioActionListener);
        snRadioBtn = JRadioButtonFactory.createRadioButton(bundle.getString("sn"));
        snRadioBtn.addActionListener(radioActionListener);
        pwdRadioBtn = JRadioButtonFactory.createRadioButton(bundle.getString("pwd"));
        pwdRadioBtn.addActionListener(radioActionListener);
        // Grouping the buttons keeps exactly one selected, which the radio listener depends on to
        // map the choice to a single type.
        radioGroup.add(macRadioBtn);
        radioGroup.add(snRadioBtn);
        radioGroup.add(pwdRadioBtn);
        PanelBuilder panBuilder1 = new PanelBuilder(new FormLayout("5dlu,p:g,5dlu,p:g,5dlu,p:g,5dlu",
                                                                   "1dlu,12dlu:g,5dlu"));
        CellConstraints ccComponent1 = new CellConstraints();
        panBuilder1.add(macRadioBtn, ccComponent1.xy(2, 2));
        panBuilder1.add(snRadioBtn, ccComponent1.xy(4, 2));
        panBuilder1.add(pwdRadioBtn, ccComponent.xy(6, 2));
        JPanel radioButtonPanel = panBuilder1.getPanel();
        String onuAddress=bundle.getString("onu");
        radioButtonPanel.setBorder(BorderFactory.createTitledBorder(onuAddress));
        radioButtonPanel.setPreferredSize(new java.awt.Dimension(400, 60));
        panBuilder.add(radioButtonPanel, ccComponent.xy(2, 2));

        JPanel buttonPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(downLoadBtn);
        buttonPanel.add(importExcelBtn);
        panBuilder.add(buttonPanel, ccComponent.xy(2, 4));
        JPanel panel2 = JPanelFactory.createPanel(new BorderLayout());
        String cmdResultBorder = bundle.getString("onu_query");
        macText = new JTextArea();
        // Not editable, so the text changes only through an import or setQuaryCondition.
        macText.setEditable(false);
        macText.setLineWrap(true);
        macText.setWrapStyleWord(true);
        panel2.add(new JScrollPane(macText));
        panel2.setBorder(BorderFactory.createTitledBorder(cmdResultBorder));
        panel2.setPreferredSize(new java.awt.Dimension(400, 185));
        panBuilder.add(panel2, ccComponent.xy(2, 6));
        return panBuilder.getPanel();
    }

    @SuppressWarnings("serial")
    private Action getDownloadTemplateAction() {

        return new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                try {

                    // The stream is opened before the save dialog is shown, so a cancelled save
                    // still reaches the finally block that closes it.
                    if (MiscUtils.isLocalChina()) {
                        templateIO = this.getClass()
                                        .getClassLoader()
                                        .getResourceAsStream(TEMPLATE_NAME_CHN);
                    } else {
                        templateIO = this.getClass()
                                        .getClassLoader()
                                        .getResourceAsStream(TEMPLATE_NAME_EN);
                    }

                    File dir = getDownloadFile();
                    if (dir != null) {
                        // The template is parsed as a workbook and written out again rather than
                        // copied byte for byte.
                        HSSFWorkbook workbook = new HSSFWorkbook(templateIO);
                        FileOutputStream fileOut = new FileOutputStream(dir);
                        try {
                            workbook.write(fileOut);
                            fileOut.flush();
                        } finally {
                            fileOut.close();
                        }

                        // Called only after the output stream is closed, so the file is complete
                        // on disk.
                        WebSwingUtils.exportFile(dir);

                        JideOptionPaneFactory.createMessageDialog(bundle.getString("downloadExcelSuccess"),
                                                                  null);
                    }
                } catch (IOException ex) {
                    LogUtil.error(ex);
                } finally {
                    if (templateIO != null) {
                        try {
                            templateIO.close();
                        } catch (IOException ex) {
                            LogUtil.error(ex);
                        }
                    }
                }
            }
        };

    }

    /**
     * Returns null on cancel, on a name with an extension other than .xls, or when the user
     * declines to overwrite. For example, "list" becomes "list.xls", "list.xls" and "a.b.xls" are
     * kept, and "list.txt" or "my.list" give null.
     */
    private File getDownloadFile() throws IOException {

        JFileChooser fileChooser = new JFileChooser();
        // With "accept all" disabled and one filter added, the selected filter is always the .xls
        // one, so the cast below holds.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls", "EXCEL" + bundle.getString("file")
                                                                      + "(.xls)"));
        if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
        File tempFile = fileChooser.getSelectedFile();
        File targetFile = null;
        // split takes a regular expression, so the dot is escaped to split on a literal period.
        String[] tempFileNames = tempFile.getName().split("\\.");
        if (tempFileNames.length > 1) {
            String extendName = "." + tempFileNames[tempFileNames.length - 1];
            if (extendName.equals(".xls")) {
                filefilterExt = extendName;
                targetFile = new File(tempFile.getAbsolutePath());
            }
        } else {
            targetFile = new File(tempFile.getAbsolutePath() + filefilterExt);
        }

        // A name with an extension other than .xls leaves no target file
        if (targetFile == null) {
            return null;
        }

        if (targetFile.exists()) {

            // The "{param}" placeholder in the bundle text is replaced with the file name.
            String msg = bundle.getString("overrideTip").replace("{param}", targetFile.getName());

            int overwriteSelect = JideOptionPaneFactory.createConfirmDialog(msg, "");

            if (overwriteSelect != JOptionPane.YES_OPTION) {
                return null;
            }

        }
        // Returns the file only when the extension that was used is .xls.
        if (filefilterExt.equals(".xls")) {
            return targetFile;
        } else {
            return null;
        }

    }

    @SuppressWarnings("serial")
    private Action getImportAction() {

        return new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Null means the user cancelled the open dialog, so nothing is imported and the
                // current text is kept.
                File selectedFile = getSelectedFile();
                if (selectedFile == null) {
                    return;
                }
                ExcelInputService readExcel = new ExcelInputService(selectedFile);
                try {
                    readExcel.open();
                } catch (IOException ex) {
                    LogUtil.error(ex);
                    // An open failure is both logged and shown, and the text area is left
                    // unchanged.
                    JideOptionPaneFactory.createDetailsDialog(ex.toString());
                    return;
                }
                // Row 0 is header row.
                int rowNum = readExcel.getRowCount();
                StringBuilder stringBuilder = new StringBuilder();

                // Reads the first-column cells of rows 1 through rowNum. Empty cells are skipped,
                // so they never produce a double comma.
                for (int i = 0; i < rowNum; i++) {
                    String str = readExcel.readStringExcelCell(i + 1, 0);
                    if (str.length() > 0) {
                        // A comma goes before every non-empty cell except the one at index 0. If
                        // that first cell is empty, the text starts with a comma: cells "", "A",
                        // "B" give ",A,B".
                        if (i > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(str);
                    }
                }

                String str = stringBuilder.toString();
                // Strips the comma left by an empty first cell, so ",A,B" becomes "A,B".
                if (str.startsWith(",")) {
                    str = str.substring(1);
                }

                // Replaces any earlier text instead of appending to it.
                macText.setText(str);

            }
        };

    }

    /**
     * Shared open dialog limited to .xls files; it returns null when not approved and does not
     * check the chosen name's extension.
     */
    public static File getSelectedFile() {

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls", "EXCEL" + mapRes.get("file")
                                                                      + "(.xls)"));
        int ok = fileChooser.showOpenDialog(WindowUtil.getCurrentComponent());
        if (ok != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return fileChooser.getSelectedFile();
    }

    private JPanel createButtonPanel() {

        JButton btnOK = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Null, empty and whitespace-free checks follow MiscUtils; on failure the dialog
                // stays open and hasPressedOk stays false.
                if (MiscUtils.isNullOrEmpty(macText.getText())) {
                    JideOptionPaneFactory.createDetailsDialog(bundle.getString("macEmptyError"));
                } else {

                    hasPressedOk = true;
                    // Hiding the dialog releases the blocked setVisible call in showDialog, which
                    // then returns true.
                    setVisible(false);
                    dispose();
                }

            }
        });

        return JPanelFactory.createButtonPanel(this, btnOK);

    }

    /**
     * Key the help system uses to find this dialog's help page.
     */
    public String getHelp() {

        return "OnuBatchQuery";
    }

    // Query type: 0 = MAC, 1 = SN, 2 = password
    private ActionListener radioActionListener = new ActionListener() {

        // Field initializers run before the constructor body, so this listener already exists when
        // createContentPanel registers it. Only one button can be selected, so at most one branch
        // applies.
        @Override
        public void actionPerformed(ActionEvent e) {

            if (macRadioBtn.isSelected()) {
                setOntQeryType(0);

            } else if (snRadioBtn.isSelected()) {
                setOntQeryType(1);
            } else if (pwdRadioBtn.isSelected()) {
                setOntQeryType(2);
            }

        }
    };

}
