/*
 * Saves a bundled Excel template to a file the user picks, hands that file to the web-swing export
 * step and reports the outcome in a message dialog. actionPerformed starts a SwingWorker whose
 * background task reads the template from the classpath, asks getDownloadFile for a target and, if
 * one comes back, writes the workbook through Apache POI. getDownloadFile runs the save chooser,
 * settles the file name and asks before overwriting. A null result means the user cancelled,
 * declined the overwrite, or the name did not end up as .xls.
 */
package com.welmerex.biz.anm.onupreconfig.actions;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.entity.JavaFileFilter;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.webswing.WebSwingUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.openide.util.Lookup;

public class DownLoadTemplate extends BasePreConfigAction{

	private ResourceBundle resource = ResourceManager.getBundle(DownLoadTemplate.class);
	private IPropertyBeanManager manager = Lookup.getDefault().lookup(
			IPropertyBeanManager.class);
	/**
	 * Reassigned on every run, so overlapping runs share this one field.
	 */
	private InputStream templateIO;
	//读取模板的文件位置
	private static final String TEMPLATE_NAME = "com/welmerex/biz/anm/onupreconfig/template/excelFor5516-01.xls";
	private  Logger logger = Logger.getLogger(DownLoadTemplate.class);
	public DownLoadTemplate(){
		this.putValue(Action.NAME, ResourceManager.getMessage(this.getClass(),"DownLoadTemplate"));
		this.putValue("IconURL", "/com/welmerex/biz/anm/onupreconfig/images/readDatabase.png");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		SwingWorker<ErrorCode,Void> worker = new SwingWorker<ErrorCode,Void>(){
			@Override
			protected ErrorCode doInBackground() throws Exception {
				try {
					templateIO = DownLoadTemplate.class.getClassLoader().getResourceAsStream(TEMPLATE_NAME);
					File dir = getDownloadFile();
					// Null covers a cancel, a declined overwrite and an unsupported extension, and
					// all of them get the same error message.
					if(dir != null){
						HSSFWorkbook workbook = new HSSFWorkbook(templateIO);
						FileOutputStream fileOut = new FileOutputStream(dir);    
						workbook.write(fileOut);    
						fileOut.flush();    
						fileOut.close();  
						// The export step runs only after the stream has been flushed and closed,
						// so it receives the complete file.
						WebSwingUtils.exportFile(dir);
						JideOptionPaneFactory.createMessageDialog(resource.getString("downloadExcelSuccess"),null);
					}else{
						JideOptionPaneFactory.createMessageDialog(resource.getString("downloadExcelError"),null);
					} 
				} catch (IOException ex) {
					// An IO failure is only logged: no dialog is shown and the worker still
					// returns null.
					logger.error(ex,ex);
				}
				return null;
			}
			@Override
			protected void done() {
			}
			
		};
		worker.execute();
	}

	private File getDownloadFile() throws IOException {
	    JFileChooser fileChooser = new JFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(false);
    	fileChooser.addChoosableFileFilter(new JavaFileFilter(".xls", "EXCEL"+ resource.getString("file") + "(.xls)"));
    	if (fileChooser.showSaveDialog(WindowUtil.getCurrentComponent()) != JFileChooser.APPROVE_OPTION) {
    		return null;
    	}
    	
        String filefilterExt = ((JavaFileFilter) fileChooser.getFileFilter()).getExtension();
        File tempFile = fileChooser.getSelectedFile();
        File targetFile = null;
        // Splitting on dots decides the name: "plan.xls" is kept as typed, "plan" gets the
        // filter's extension appended, and "plan.txt" or "a.b" leaves targetFile null.
        String[] tempFileNames = tempFile.getName().split("\\.");
        if (tempFileNames.length > 1) {
            String extendName = "." + tempFileNames[tempFileNames.length - 1];
            if(extendName.equals(".xls")){
                filefilterExt = extendName;
                targetFile = new File(tempFile.getAbsolutePath());
            }
        } else {
            targetFile = new File(tempFile.getAbsolutePath()+filefilterExt);
        }
        // An existing file needs OK in the confirm dialog, otherwise the download is abandoned.
        if (targetFile != null && targetFile.exists()) {
            String msg = resource.getString("overrideTip").replace("{param}", targetFile.getName());
            int overwriteSelect = JideOptionPaneFactory.createConfirmDialog(msg, "");
            if(overwriteSelect != JOptionPane.OK_OPTION)
            	return null;
        }
        // Only an .xls filter extension gets through, and a null targetFile from an unknown
        // extension is returned as null too.
        if(filefilterExt.equals(".xls")){
        	return targetFile;
        }else{
        	return null;
        }
	}

	public int getOperationId() {
		return 800086;
	}

	@Override
	public String getName() {
		return ResourceManager.getMessage(this.getClass(), "DownLoadTemplate");
	}

	@Override
	public boolean isEnabled() {
		return CurrentUser.isHasPermission(getOperationId());
	}

}
