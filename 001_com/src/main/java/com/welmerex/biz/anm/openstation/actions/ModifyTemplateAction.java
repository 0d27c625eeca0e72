/*
 * Lets the user change one template chosen in a table: edit its comment, export the stored
 * template to a file, or upload a replacement file. actionPerformed reads the selected bean from
 * the table that createContextAwareInstance took from the Lookup, then shows ModifyDialog, whose
 * panels and handlers read that bean. Export and upload call OpenStationCache on the event thread,
 * and their results go into the dialog's MessageBox rather than separate dialogs. Before upload,
 * the code checks that a file was chosen, that the template is not in use, and that the file
 * passes the format check for the template's NE type.
 */
package com.welmerex.biz.anm.openstation.actions;

import com.welmerex.biz.anm.openstation.TemplateTablePanel;
import com.welmerex.biz.anm.openstation.util.OpenStationCache;
import com.welmerex.biz.anm.openstation.util.OpenStationUtil;
import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.expansiontool.OpenStationTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.IMessageBox;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class ModifyTemplateAction extends AbstractAction implements
        ContextAwareAction {

    private transient ResourceBundle resource = NbBundle.getBundle(ModifyTemplateAction.class);
    private Logger logger = Logger.getLogger(ModifyTemplateAction.class);
    /**
     * Set in actionPerformed just before the dialog is shown. The dialog's content, export and
     * upload code all read it, so it must be set before they run.
     */
    private OpenStationTemplateBean openStationTemplateBean = null;
    private JTable table = null;
    private TemplateTablePanel templateTablePanel = null;
    
    /**
     * Column and row indexes for the FormLayout in createContentPanel, counted from 1. Columns 2,
     * 4 and 6 hold label, field and button, rows 2 and 4 hold the two lines, and w3 is the column
     * span of the comment field.
     */
    private final int x2 = 2;
    private final int x4 = 4;
    private final int x6 = 6;
    private final int y2 = 2;
    private final int y4 = 4;
    private final int w3 = 3;
    private final int w5 = 5;
    /**
     * Empty border, in pixels, on each side of the button panel.
     */
    private final int borderLength = 10;
    /**
     * Resource key used both for the upload button text and for the progress label during an
     * upload.
     */
    private final String uploadAgain = "uploadAgain";
    
    public void setTemplateTablePanel(TemplateTablePanel templateTablePanel){
        this.templateTablePanel =templateTablePanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ModifyDialog dialog = new ModifyDialog();
        // Without a table from the Lookup there is no selection to read, so nothing is shown.
        if(table == null){
            return;
        }        
        openStationTemplateBean = OpenStationUtil.getSelecteTemplateBean(table);
        dialog.showDialog();
    }

    @Override
    public Action createContextAwareInstance(Lookup lkp) {
        ModifyTemplateAction action = this;
        if (lkp != null) {
            JTable tb = lkp.lookup(JTable.class);
            action.setArg(tb);
        }
        return action;
    }

    /**
     * StandardDialog builds this dialog's parts through the create methods below. All of its
     * handlers run on the event thread.
     */
    class ModifyDialog extends StandardDialog {

        private JTextField commentField;
        private JTextField selectionPathField;
        private JButton selectionFileButton;
        private MessageBox messageBox;
        private JButton exportButton;
        private JButton uploadButton;
        private JButton cancelButton;

        /**
         * Set only by the file chooser in getSelectAction, together with the path field, which
         * cannot be typed into. A non-empty path field therefore means this file has been set.
         */
        private File tempFile;
        private final int dialogWigth = 620;
        private final int dialogHigh = 350;
        /**
         * Non-null only between startProcesshandle and stopProcesshandle.
         */
        private ProgressHandle processHandle;
        private JComponent processComponent;
        private final int hgap =5;

        public ModifyDialog() {
            super(WindowUtil.getMainFrame());
            setTitle(resource.getString("modifyTemplate"));
        }

        @Override
        public JComponent createBannerPanel() {
            // No banner area above the content.
            return null;
        }

        @Override
        public JComponent createContentPanel() {
            // The pattern accepts 0 to 256 characters, so an empty comment is allowed.
            commentField = TextFieldFactory.createCanNullLimitField("^.{0,256}$", null, null);
            commentField.setToolTipText(resource.getString("commentRule"));
            selectionPathField = new JTextField();
            // Disabled so the path can come only from the chooser and always matches tempFile.
            selectionPathField.setEnabled(false);
            selectionFileButton = JButtonFactory.createButton("...", getSelectAction());
            // Columns are a 1dlu margin, labels (2), a 6dlu gap, a growing field (4), a 3dlu gap,
            // the button (6) and a 3dlu margin. Rows 2 and 4 hold content between 3dlu gaps. The
            // comment field spans columns 4 to 6, reaching under the "..." button, while the path
            // field stays in column 4.
            FormLayout formLayout = new FormLayout("1dlu,p,6dlu,p:g,3dlu,p,3dlu",
                    "3dlu,p,3dlu,p,3dlu");
            PanelBuilder panBuilder = new PanelBuilder(formLayout);
            CellConstraints cc = new CellConstraints();
            panBuilder.add( JLabelFactory.createLabel(
                    resource.getString("comment"), commentField),
                    cc.xy(x2,y2));
            panBuilder.add(commentField,cc.xyw(x4,y2,w3));
            panBuilder.add(JLabelFactory.createLabel(
                    resource.getString("selectionPath"), selectionPathField), 
                    cc.xy(x2, y4));
            panBuilder.add(selectionPathField,cc.xy(x4,y4));            
            panBuilder.add(selectionFileButton, cc.xy(x6,y4));
                  
            JPanel parameterPanelpane = panBuilder.getPanel();
            MiscUtils.addRoundCornerBorder(parameterPanelpane, resource.
                    getString("commandParameter"));
            
            // The message box's scroll pane sits in the centre, so it takes any extra height when
            // the dialog grows.
            JScrollPane msgPanel = getMessageBox().getContentPane();
            UIUtil.setBorder(getMessageBox().getContentPane(), 0, 0, 0, 0);            
            MiscUtils.addRoundCornerBorder(msgPanel, resource.
                    getString("promptMessage"));
            
            JPanel pane = new JPanel(new BorderLayout());
            
            pane.add(parameterPanelpane, BorderLayout.NORTH);
            pane.add(msgPanel, BorderLayout.CENTER);
            
            // Needs openStationTemplateBean already set by actionPerformed.
            commentField.setText(openStationTemplateBean.getComment());
            // Upload is enabled once the chooser writes a non-empty path. Removals leave the
            // button state as it is.
            selectionPathField.getDocument().addDocumentListener(new DocumentListener(){     
                @Override
                public void insertUpdate(DocumentEvent e) {
                    uploadButton.setEnabled(!("").equals(selectionPathField.getText()));
                }
                @Override
                public void removeUpdate(DocumentEvent e) {
                    //DO NOTHING
                }
                @Override
                public void changedUpdate(DocumentEvent e) {
                    //DO NOTHING
                }              
            });
            return pane;
            
        }

        @Override
        public ButtonPanel createButtonPanel() {
            // trailing alignment, buttons no smaller than their preferred size
            ButtonPanel btnPanel = new ButtonPanel(11, 1);
            exportButton = JButtonFactory.createButton(
                    new AbstractAction(resource.getString("exportTemplate")) {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // Earlier messages are cleared so the box shows only this export's
                            // output.
                            getMessageBox().clearAll();                            
                            JFileChooser fileChooser = new JFileChooser();
                            fileChooser.addChoosableFileFilter(new JavaFileFilter());
                            // Only files accepted by JavaFileFilter can be chosen. Cancelling the
                            // chooser ends the action without exporting.
                            fileChooser.setAcceptAllFileFilterUsed(false);
                            fileChooser.setDialogTitle(resource.getString("exportTemp"));                               
                            if(fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION){
                                return;
                            }
                            File file = fileChooser.getSelectedFile();                            
                            exportTemplate(file);
                        }
                    }
            );
            uploadButton = JButtonFactory.createButton

                    (new AbstractAction(resource.getString(uploadAgain)) {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            updateTemplate();
                        }
                    }
            );
            // Starts disabled and is enabled by the path field's listener.
            uploadButton.setEnabled(false);
            cancelButton = JButtonFactory.createButton(new AbstractAction(resource.getString("cancel")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    closeDialog();
                }
            }
            );
            // Holds the progress label and bar while an upload runs. getProcessComponent must
            // create the panel here, before startProcesshandle uses the field directly.
            JPanel processPanel = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT));
            processPanel.add(getProcessComponent());
            btnPanel.add(processPanel);
            btnPanel.addButton(exportButton);
            btnPanel.addButton(uploadButton,ButtonPanel.AFFIRMATIVE_BUTTON);
            btnPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
            btnPanel.setBorder(BorderFactory.createEmptyBorder(borderLength, borderLength, borderLength, borderLength));
            return btnPanel;
        }
        /**
         * Runs on the event thread. Success needs a success code and the file written in full;
         * a failed write, or a success code with no file, reports failure.
         */
        private void exportTemplate(File file) {
            // The target path is printed first, so it stays visible even when the export fails.
            printMessage(resource.getString("exportFilePath") + file.getAbsolutePath());
            ErrorCode errorCode;
            try {
                errorCode = OpenStationCache.exportOpenStationTemplate(
                        openStationTemplateBean.getTemplateId(), file);
            } catch (IllegalStateException ex) {
                printMessage(resource.getString("exportFail"), Color.RED, IMessageBox.ERROR_TYPE);
                return;
            }

            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                printMessage(resource.getString("exportFail"), Color.RED, IMessageBox.ERROR_TYPE);
            } else if (file.exists()) {
                printMessage(resource.getString("exportSuccess"));
            } else {
                printMessage(resource.getString("exportFail"), Color.RED, IMessageBox.ERROR_TYPE);
            }
        }
        
        /**
         * Runs on the event thread. Checks that need no file run first: the empty path, then
         * whether the template is in use. After that the progress bar starts and the file is
         * checked against the format for the template's NE type before anything is sent. Every
         * exit after startProcesshandle stops the bar, either directly or through displayResult.
         */
        private void updateTemplate(){
            getMessageBox().clearAll();            
            String comment = commentField.getText();
            // The path field mirrors tempFile, so an empty field means no file was chosen.
            if ((("")).equals(selectionPathField.getText())){
                 printMessage(resource.getString("filePathNullError"), Color.RED, IMessageBox.ERROR_TYPE);
                return;
            }
            // isUsing takes an array, so the single id is wrapped. For a template in use, no file
            // is checked or uploaded.
            int[] templateId = {openStationTemplateBean.getTemplateId() };
            if(OpenStationUtil.isUsing(templateId)){
                printMessage(resource.getString("templateIsUsed"), Color.RED, IMessageBox.ERROR_TYPE);
                return;
            }
            startProcesshandle(resource.getString(uploadAgain));
            int neType = openStationTemplateBean.getNeType();
            String result;
            // these NE types use the 5516 template format, all others the 6000 format
            if(neType == 502 ||
                neType == 113 ||
                neType == 220 ||
                neType == 119){
                // For example, neType 113 is checked with check5516File, while any value not
                // listed goes to check6000File.
                result = OpenStationUtil.check5516File(tempFile);
            }else{
                result = OpenStationUtil.check6000File(tempFile);
            }
            
            // An empty string from the check means the file passed. Any other string is the error
            // text shown to the user.
            if(!("").equals(result)){
                  printMessage(result, Color.RED,IMessageBox.ERROR_TYPE);
                  stopProcesshandle();
            }else{
                ErrorCode errorCode;
                try {
                    errorCode = OpenStationCache.updateOpenStationTemplate(openStationTemplateBean.getTemplateId() ,
                    comment, tempFile);
                } catch (IllegalStateException ex) {
                    stopProcesshandle();
                    printMessage(String.valueOf(ex.getCause()), Color.RED, IMessageBox.ERROR_TYPE);
                    return;
                }
                displayResult(errorCode);
            }
                       
        }
        /**
         * Stops the progress bar first. On success the dialog closes; on failure it stays open
         * with the error message so another file can be picked.
         */
        private void displayResult(ErrorCode errorCode){

            stopProcesshandle();

            if(ErrorCodeUtil.isSuccess(errorCode)){
                printMessage(resource.getString("importSuccess"));
                closeDialog();
            }else{
                String errorMsg = ErrorCodeUtil.getErrorMsg(errorCode);
                printMessage(errorMsg, Color.RED, IMessageBox.ERROR_TYPE);
            }
        }
        /**
         * Created once and reused. startProcesshandle and stopProcesshandle add and remove its
         * children.
         */
        private JComponent getProcessComponent() {
            if (processComponent == null) {
                processComponent = JPanelFactory.createPanel(new FlowLayout(FlowLayout.LEFT,hgap,0));
            }
            return processComponent;
        }
        private void startProcesshandle(String text) {
            // Clearing any earlier handle first keeps at most one label and bar in the panel.
            stopProcesshandle();
            processHandle = ProgressHandleFactory.createHandle(text);
            JComponent pComponent = ProgressHandleFactory.createProgressComponent(processHandle);
            JComponent pLabel = ProgressHandleFactory.createMainLabelComponent(processHandle);
            processComponent.add(pLabel);
            processComponent.add(pComponent);
            processComponent.setVisible(true);
            processHandle.start();
            // No step count is known, so the bar runs indeterminate.
            processHandle.switchToIndeterminate();
        }
        
        private void stopProcesshandle() {
            if (processHandle != null) {
                processHandle.finish();
                processHandle = null;
                processComponent.removeAll();
                // updateUI makes the panel redraw after its children are removed.
                processComponent.updateUI();
            }
        }
        
        private AbstractAction getSelectAction() {
            return new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fileChooser = new JFileChooser();
                    // Only files matching JavaFileFilter are offered.
                    fileChooser.setAcceptAllFileFilterUsed(false);

                    fileChooser.addChoosableFileFilter(new JavaFileFilter());
                    if (fileChooser.showOpenDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    // tempFile and the path field are updated together. Cancelling the chooser
                    // leaves both as they were.
                    tempFile = fileChooser.getSelectedFile();
                    String filename = tempFile.getAbsolutePath();
                    selectionPathField.setText(filename);
                }
            };
        }

        /**
         * Created on first use, so createContentPanel and every print method share one box.
         */
        public MessageBox getMessageBox() {
            if (messageBox == null) {
                messageBox = new MessageBox();
            }
            return messageBox;
        }

        public void printMessage(String msg) {
            getMessageBox().showMessage(msg);
        }

        public void printMessage(String msg, String type) {
            getMessageBox().showMessage(msg, type);
        }
        /**
         * Shows each message in list order, all with the same type. An empty list shows nothing.
         */
        public void printErrorMessage(List<String> msgs, String type){
            for(String msg : msgs){
                getMessageBox().showMessage(msg,type);
            }
        }

        public void printMessage(String msg, Color color, String type) {
            getMessageBox().showMessage(msg, color, type);

        }

        private void closeDialog() {
            // Every close, including one after a successful upload, records RESULT_CANCELLED.
            setDialogResult(StandardDialog.RESULT_CANCELLED);
            setVisible(false);
            dispose();
        }

        public boolean showDialog() {
            // Fixed at 620 by 350 pixels and centred on the screen, since the location is relative
            // to null. The minimum size equals this, so the dialog cannot be shrunk. Always
            // returns true.
            setPreferredSize(new Dimension(dialogWigth, dialogHigh));
            pack();
            setLocationRelativeTo(null);
            setMinimumSize(getPreferredSize());
            setVisible(true);
            requestFocusInWindow();
            return true;
        }
    }

    /**
     * Stores the table from the Lookup, which is null if the Lookup holds no JTable.
     */
    private void setArg(JTable tb){
        table = tb;
    }

}
