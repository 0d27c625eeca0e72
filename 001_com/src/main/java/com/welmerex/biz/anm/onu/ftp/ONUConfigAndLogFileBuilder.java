/*
 * Operation builder for the ONU configuration and log file view that adds a View FTP toolbar
 * action. The action reads the FTP address, user, password and protocol type from fixed columns of
 * the first row of the page's first table. It also reads a file type and a file name from that
 * row, downloads the file in a background worker and shows it in a ViewFileDialog titled by type
 * and name. A progress handle from the NE's frame tracks the download and can cancel it.
 */
package com.welmerex.biz.anm.onu.ftp;

import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bizextra.ISpecialBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingWorker;

import org.netbeans.api.progress.ProgressHandle;
import org.openide.util.Cancellable;
import org.openide.util.Lookup;

public class ONUConfigAndLogFileBuilder extends GeneralOperactionBuilder{
	private static ResourceBundle bundle = ResourceManager.getBundle(ONUConfigAndLogFileBuilder.class);
	private ViewFtpAction ftpAction;
	private GeneralConfigComponent generalComponent;
	private ProgressHandle processHandle;
	private AbstractNmFrame frame;
	private SwingWorker<ErrorCode, Void> loadFilesWorker;

    private SwingWorker<ErrorCode, Void> viewFileWorker;
	
	public ONUConfigAndLogFileBuilder(
			GeneralConfigComponent component) {
		super(component);
		this.generalComponent = component;
		// The NE's frame supplies the progress handle factory used by startProcesshandle.
		this.frame = NmWindowManager.getDefault().getNmFrame(generalComponent.getBusinessBean().getNeID());
	}
	
	public GeneralConfigComponent getGeneralComponent(){
		return this.generalComponent;
	}

	/**
	 * After the base operations, adds a separator and the View FTP action, registering it both in
	 * cachedOperations and on the toolbar.
	 */
	@Override
	protected void initFieldCopyOperation() {
		super.initFieldCopyOperation();
		toolBar.addSeparator();
		ftpAction = new ViewFtpAction();
		cachedOperations.add(ftpAction);
		addToolBarButton(ftpAction);
	}
	
	
	private FtpBean getFtpBean(){
    	PageDataBean pageData = this.generalComponent.getDataBox().getPageData();
    	if(pageData != null && pageData.getTableSize() > 0){
    		TableDataBean tableData = pageData.getTableData(0);
    		if(tableData != null && tableData.getRowCount() > 0){
    			NodeDataBean rowData = tableData.getNodeData(0);
    			if(rowData != null && rowData.getChildCount() > 4){
    				Object ipValue = rowData.getChildAt(6).getValue();
    				Object userValue = rowData.getChildAt(7).getValue();
    				Object passwordValue = rowData.getChildAt(8).getValue();
    				Object pType = rowData.getChildAt(10).getValue();
    				if(ipValue != null && userValue != null && passwordValue != null && pType != null){
    					String ipString = ipValue.toString().trim();
    					String[] stringArr = ipString.split(";");
    					if (stringArr.length == 2 && stringArr[1] != null) {
							String ip = stringArr[1].trim();
							String user = userValue.toString().trim();
	    					String passowrd = passwordValue.toString().trim();
	    					if(!ip.isEmpty() && !ip.equals("0.0.0.0") && !user.isEmpty() && !passowrd.isEmpty()){
	    						FtpBean ftpBean = new FtpBean();
	    						// Throws NumberFormatException if the protocol cell is not an
	    						// integer; port 21 and path "./" are fixed, and the address also
	    						// serves as the server name.
	    						ftpBean.setProtocolType(Integer.parseInt(pType.toString()));
	    						ftpBean.setFtpIp(ip);
	    						ftpBean.setFtpName(ip);
	    						ftpBean.setPath("./");
	    						ftpBean.setPort(21);
	    						ftpBean.setUserName(user);
	    						ftpBean.setPassword(passowrd);
	    						return ftpBean;
	    					}
						}
    				}
    			}
    		}
    	}
    	return null;
    }
	
	class ViewFtpAction extends AbstractOperactionBuilder.Operation{
		
		protected ViewFtpAction() {
			super(ONUConfigAndLogFileBuilder.this, 
					bundle.getString("viewFtp"), 
					IconFactory.getImageIcon("com/welmerex/event/icons/view_event_log.png"), 
					OperationType.VIEW_HISTORY, 
					true);
		}
		
		 @Override
	        public void actionPerformed(ActionEvent e) {
	            // Column 5 of the first row gives the file type used in the dialog title, and
	            // column 9 gives the file name to download.
	            FtpBean ftpBean = getFtpBean();
	            final BusinessBean business = generalComponent.getBusinessBean();
	            if (ftpBean != null && business != null) {
	                PageDataBean pageData = generalComponent.getDataBox().getPageData();
	                TableDataBean tableData = pageData.getTableData(0);
	                NodeDataBean typeNode = tableData.getNodeData(0, 5);
	                NodeDataBean node = tableData.getNodeData(0, 9);
	                if (node.getValue() != null) {
	                	viewFile(String.valueOf(node.getValue()), ftpBean, typeNode.getValue().toString());
					}else{
						// A null file name value shows a message and starts no download.
						JideOptionPaneFactory.createMessageDialog(bundle.getString("emptyFileName"),null);
					}
	            } else {
	            	// Reached when getFtpBean returns null or there is no business bean.
	            	JideOptionPaneFactory.createMessageDialog(bundle.getString("inputFtpTip"),null);
	            }
	        }
		
	}
	
	 private void viewFile(final String fileName, final FtpBean ftpBean, final String type) {
	        if (fileName == null) {
	        	JideOptionPaneFactory.createMessageDialog(bundle.getString("selectTip"),null);
	        }
	        viewFileWorker = new SwingWorker<ErrorCode, Void>() {

	            List<byte[]> fileData = new ArrayList<byte[]>();

	            @Override
	            protected ErrorCode doInBackground() throws Exception {
	                ISpecialBusinessHelper helper = Lookup.getDefault().lookup(
	                        ISpecialBusinessHelper.class);
	                int sourceType = 0;
	                return helper.getFileFromFtp(CoreUtils.create(sourceType), ftpBean, fileName, fileData);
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
	                    // The title prefix comes from the bundle key "fileType" plus the type
	                    // text, so type "1" looks up "fileType1"; a missing key makes getString
	                    // throw, and the catch below logs it.
	                    ViewFileDialog dialog = new ViewFileDialog(bundle.getString("fileType"+type) + fileName, fileData);
	                    dialog.setVisible(true);
	                } catch (Exception ex) {
	                    // Also handles the exception get() throws after a cancel or a failed
	                    // download.
	                    stopProcesshandle();
	                    LogUtil.error(ex);
	                }
	            }
	        };
	        startProcesshandle(bundle.getString("loadingFile"));
	        viewFileWorker.execute();
	    }
	
	 /**
	  * Each call replaces processHandle; its cancel action finishes the handle and cancels the
	  * workers, then returns true to accept the cancel.
	  */
	 private void startProcesshandle(String processTitle) {
	        this.processHandle = frame.getProgressHandleFactory().createHandle(processTitle,
	                new Cancellable() {

	                    @Override
	                    public boolean cancel() {
	                        stopProcesshandle();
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
	  * Called from done() after the download has finished, so cancelling viewFileWorker there has
	  * no effect; from the cancel action it interrupts a running download.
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
