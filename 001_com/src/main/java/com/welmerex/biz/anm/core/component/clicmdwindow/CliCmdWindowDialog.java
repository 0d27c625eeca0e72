/*
 * Hosts the command pane in a non-modal 800x600 dialog and owns the telnet communicator the pane
 * uses. The pane finds this dialog by climbing its parents and reads the communicator through
 * getCommunicator, so commands can go out only after showUp has created it. Closing the window
 * disconnects the communicator and disposes the dialog.
 */
package com.welmerex.biz.anm.core.component.clicmdwindow;

import com.welmerex.biz.anm.core.telnet.TelnetCommunicator;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.help.IHelperAction;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CliCmdWindowDialog extends JDialog implements IHelperAction{
	private static final long serialVersionUID = 2671522033022091108L;
	private Logger logger = Logger.getLogger(CliCmdWindowDialog.class);
	private ResourceBundle bundle = ResourceManager.getBundle(CliCmdWindowDialog.class);
	private JPanel cliCmdWindowPane;
	private TelnetCommunicator communicator ;
	

    /**
     * @return the communicator
     */
    public TelnetCommunicator getCommunicator() {
        return communicator;
    }

    public CliCmdWindowDialog(Frame owner){
		super(owner);
		this.setTitle(bundle.getString("CliCmdWindow"));
		this.setSize(800, 600);
		this.setModal(false);
		this.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		
		});
		this.getContentPane().add(createPanel(), BorderLayout.CENTER);
		this.setLocationRelativeTo(owner);
		
	}
	
    /**
     * Each call makes a new communicator that replaces any earlier one, and centers the dialog on
     * the screen rather than on the owner.
     */
    public void showUp(){
    	communicator = new TelnetCommunicator();    	
		this.setLocationRelativeTo(null);
		this.setVisible(true);
    }
    
    /**
     * Runs from the window-closing listener; the connection is dropped before the dialog is hidden
     * and released.
     */
    private void closeDialog(){
        communicator.disconnect();
        this.setVisible(false);
        dispose();
    }

	

	public String getHelp()
	{
	    return "CliCmdWindow";
	}
	
	private JPanel createPanel(){
		cliCmdWindowPane = new CliCmdWindowPane();
		return cliCmdWindowPane;
	}

}
