/*
 * A dialog that asks which report items to export and where to put them, and packages that choice
 * for the caller. The content panel is built lazily when the standard dialog asks for it, and
 * validation is handed to the panel. Pressing OK builds a new InspectionTaskParaBean holding the
 * chosen items plus either the selected FTP entry or the server-side path. Callers show the dialog
 * and then read getResult, which stays null until OK has run.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.core.swing.DefaultStandardDialog;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.interfaces.anm.expansiontool.ExportType;
import com.welmerex.interfaces.anm.expansiontool.InspectionTaskParaBean;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JComponent;

import org.openide.util.NbBundle;

import unmapi.servicecfg.ExportLocationType;

/**
 *
 *         export report dialog
 */
public class ExportReportDialog extends DefaultStandardDialog {

    private ExportReportPanel exportPanel;    
    private InspectionTaskParaBean inspectionTaskBean;
    private TaskType taskType;

    public ExportReportDialog(Frame owner, TaskType type) {
        super(owner);
        this.taskType = type;
    }

    public JComponent createContentPanel() {
        // The panel is built only once, so later calls reuse the same panel and its selections.
        if (exportPanel == null) {
            exportPanel = new ExportReportPanel(taskType);
            exportPanel.getSave2ServerTextField().setText(exportPanel.getSave2ServerTextField().getText());
            exportPanel.resetCheckItemsSelected();
            exportPanel.update(true);
        }
        return exportPanel;
    }

    @Override
    public boolean doValidate() {
        return exportPanel.validateData();
    }    
    
     @Override
    public void doOKAction() {
         inspectionTaskBean= new InspectionTaskParaBean();         
         inspectionTaskBean.setExportType(exportPanel.getSelectedCheckItems());
         if (exportPanel.getSave2FtpRadioButton().isSelected()){
              // The ExportType is picked by the ordinal of ExportLocationType, so both enums must
              // keep matching order. For example, if EXPORT_FTP has ordinal k,
              // ExportType.values()[k] is chosen.
              inspectionTaskBean.seteLocation(ExportType.values()[ExportLocationType.EXPORT_FTP.ordinal()]);
              inspectionTaskBean.setFtpBean(exportPanel.getSelectedFtp());
         }else{
              inspectionTaskBean.seteLocation(ExportType.values()[ExportLocationType.EXPORT_LOCAL.ordinal()]);
              inspectionTaskBean.setLocalFilePath(exportPanel.getSave2ServerTextField().getText());
         }
        // The superclass call comes last, so the result exists before the dialog closes.
        super.doOKAction();
     }
     //export report    
    public String getDialogTitle() {
        return NbBundle.getMessage(this.getClass(), "exportReport");
    }

    @Override
    public int showDialog() {
        // The sizes are set before super.showDialog so they take effect when the dialog appears.
        // Passing null centres it on the screen.
        setPreferredSize(new Dimension(680, 500));
        setMinimumSize(new Dimension(600, 400));
        setLocationRelativeTo(null);
        return super.showDialog();
    }


    public InspectionTaskParaBean getResult() {
        return inspectionTaskBean;
    }


}
