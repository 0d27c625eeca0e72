/*
 * Dialog that edits one port's duplex/rate mask by clearing bits according to a duplex choice and
 * a set of speed checkboxes. initDialogData records the selected row of table 0 and that row's
 * logical port index. doValidate reads the same row's mask, zeroes bits, prefixes the result with
 * a two-byte length and writes it under config 17032. createContentPanel must build the controls
 * before verify or doValidate read them.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet.ethernetport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.dialog.AbstractSwitchConfigDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.Lookup;

/**
 * 修改双工模式和速率的对话框类
 * 
 */
public class UpdateDuplexModeRateDialog extends AbstractSwitchConfigDialog {

	private ResourceBundle bundle = ResourceManager.getBundle(UpdateDuplexModeRateDialog.class);
	
	protected ISwitchIndexConvertor converter = Lookup.getDefault()
			.lookup(ISwitchIndexConvertor.class);
	
	private JTextField indexField = new JTextField();
	
	/**
	 * Logical port index from column 0; it is the first child of the written row, while the field
	 * shows the physical form.
	 */
	private int portIndex;
	
	/**
	 * Row chosen in table 0 when the dialog opened; doValidate reads the mask from this same row.
	 */
	private int selectedRow;
	
	/**
	 * Write target, which differs from the 17215 used by the table handle and the action.
	 */
	private final int configId=17032;
	
	private final BusinessBean businessBean; 
	
	private JCheckBox speed10M;
	private JCheckBox speed100M;
	private JCheckBox speed1000M;
	private JCheckBox speedDefault;
	
	private JRadioButton duplexHalf;
	private JRadioButton duplexFull;
	private JRadioButton duplexDefault;
	
	/**
	 * The NE id is copied into both NeID and ObjectID of the write bean.
	 */
	public UpdateDuplexModeRateDialog(GeneralConfigComponent component) {
		super(component, false);
		businessBean=new BusinessBean();
		businessBean.setNeID(dataBox.getBusiness().getNeID());
		businessBean.setNeType(dataBox.getBusiness().getNeType());
		businessBean.setObjectID(dataBox.getBusiness().getNeID());
		businessBean.setConfigID(configId);
	}

	@Override
	public String getDialogTitle() {
		return bundle.getString("updateDuplexModeAndRate");
	}

	public JComponent createContentPanel() {//horizontal vertical
		
		// Column 2 holds labels and column 4 stretches for content; rows 2, 4 and 6 are filled and
		// row 8 stays empty.
		FormLayout layout = new FormLayout(
				"5dlu,p,7dlu, p:grow, 7dlu, p, 7dlu",
				"7dlu, p, 7dlu, p, 7dlu, p, 7dlu, p, 5dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints tcc = new CellConstraints();
		JLabel phyLogicLabel=new JLabel(bundle.getString("portIndex"));
		
		JLabel duplexLabel=new JLabel(bundle.getString("duplexMode"));
		duplexHalf=new JRadioButton("half");
		duplexHalf.setFocusable(false);
		duplexFull=new JRadioButton("full");
		duplexFull.setFocusable(false);
		duplexDefault=new JRadioButton("default");
		// Default is preselected, and the button group below keeps exactly one duplex option
		// selected.
		duplexDefault.setSelected(true);
		duplexDefault.setFocusable(false);
		
		JLabel speedLabel=new JLabel(bundle.getString("speed"));
		speed10M=new JCheckBox("10M");
		speed10M.setFocusable(false);
		speed100M=new JCheckBox("100M");
		speed100M.setFocusable(false);
		speed1000M=new JCheckBox("1000M");
		speed1000M.setFocusable(false);
		// Speed checkboxes start unchecked and are independent, so verify rejects the dialog until
		// at least one is ticked.
		speedDefault=new JCheckBox("default");
		speedDefault.setFocusable(false);
		
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(duplexHalf);
		bg.add(duplexFull);
		bg.add(duplexDefault);
		
		
		//port physical index
		indexField.setEnabled(false);
		builder.add(phyLogicLabel, tcc.xy(2, 2));
		builder.add(indexField, tcc.xy(4, 2));
		

		
		//双工模式
		PanelBuilder panBuilder1 = new PanelBuilder(new FormLayout(
				"1dlu,p:g,10dlu,p:g,10dlu,p:g,5dlu", "1dlu,12dlu:grow,5dlu"));
		CellConstraints ccComponent1 = new CellConstraints();
		panBuilder1.add(duplexHalf, ccComponent1.xy(2, 2));
		panBuilder1.add(duplexFull, ccComponent1.xy(4, 2));
		panBuilder1.add(duplexDefault, ccComponent1.xy(6, 2));
		JPanel radioButtonPanel = panBuilder1.getPanel();
		
		
		builder.add(duplexLabel, tcc.xy(2, 4));
		builder.add(radioButtonPanel, tcc.xy(4, 4));
		
		//协商速率
		PanelBuilder panBuilder2 = new PanelBuilder(new FormLayout(
				"1dlu,p:g,10dlu,p:g,10dlu,p:g,10dlu,p:g,10dlu,p:g,5dlu", "1dlu,12dlu:grow,5dlu"));
		CellConstraints ccComponent2 = new CellConstraints();
		panBuilder2.add(speed10M, ccComponent2.xy(2, 2));
		panBuilder2.add(speed100M, ccComponent2.xy(4, 2));
		panBuilder2.add(speed1000M, ccComponent2.xy(6, 2));
		panBuilder2.add(speedDefault, ccComponent2.xy(8, 2));
		JPanel checkboxPanel = panBuilder2.getPanel();
	
		builder.add(speedLabel, tcc.xy(2, 6));
		builder.add(checkboxPanel, tcc.xy(4, 6));
		builder.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		return builder.getPanel();
	}
	
	
	
	
	
	
	
	@Override
	public boolean doValidate() {
		if(verify()){
			
			PageDataBean pageDataBean=new PageDataBean();
			ConfigErrorMessage errMessage=new ConfigErrorMessage();
			ErrorCode errorCode=null;
			
			TableDataBean tableData = dataBox.getPageData().getTableData(0);
			// The current mask comes from the selected row, child 5 of the first table. Its value must be
			// non-null and at least 8 hex characters long.
			NodeDataBean duplexModeAndRateNode=tableData.getNodeData().getNodes().get(selectedRow).getChildAt(5);
			
			// Payload is a single table at index 0 holding one row node with two children, the
			// port index and the new mask.
			TableDataBean createTableData=new TableDataBean();
			createTableData.setNodeData(new NodeDataBean());
			createTableData.setIndex(0);
			pageDataBean.addTableData(createTableData);
			
			String duplexRate = duplexModeAndRateNode.getValue().toString();
			
			String substring = duplexRate.substring(0, 8);
			
			//seperate them per bit 
			int[] duplexRateArr = GreenNetConfigUtil.byteArrToBinaryIntArr(HexUtils.hexStringToBytes(substring));
			
			//check
			if(duplexDefault.isSelected()){
				if(!speedDefault.isSelected()){
					if(!speed10M.isSelected()){
						duplexRateArr[1]=0;
						duplexRateArr[2]=0;
					}
					if(!speed100M.isSelected()){
						duplexRateArr[4]=0;
						duplexRateArr[5]=0;
					}
					if(!speed1000M.isSelected()){
						duplexRateArr[14]=0;
						duplexRateArr[15]=0;
					}
				}
			}else if(duplexHalf.isSelected()){
				duplexRateArr[2]=0;
				duplexRateArr[5]=0;
				duplexRateArr[15]=0;
				if(!speedDefault.isSelected()){
					if(!speed10M.isSelected()){
						duplexRateArr[1]=0;
					}
					if(!speed100M.isSelected()){
						duplexRateArr[4]=0;
					}
					if(!speed1000M.isSelected()){
						duplexRateArr[14]=0;
					}
				}
			}else if(duplexFull.isSelected()){
				duplexRateArr[1]=0;
				duplexRateArr[4]=0;
				duplexRateArr[14]=0;
				if(!speedDefault.isSelected()){
					if(!speed10M.isSelected()){
						duplexRateArr[2]=0;
					}
					if(!speed100M.isSelected()){
						duplexRateArr[5]=0;
					}
					if(!speed1000M.isSelected()){
						duplexRateArr[15]=0;
					}
				}
			}
			
			//then prefix the bytes with their two-byte length
			byte[] data = GreenNetConfigUtil.binaryIntArrTobyteArr(duplexRateArr);
			int size=data.length;
			// Fixed 16-byte buffer: for a 4-byte mask, size is 4, so result[0]=0 and result[1]=4,
			// bytes 2..5 carry the mask and the rest stay zero; data longer than 14 bytes would
			// not fit.
			byte[] result=new byte[16];
			result[0]=(byte) ((size & 0xFF00)>>8);
			result[1]=(byte) ((size & 0x00FF));
			for(int i=0;i<size;i++){
				result[i+2]=data[i];
			}
			
			NodeDataBean createNode=new NodeDataBean();
			
			// Port index is written as a node with data type 1.
			createNode.addNode(new NodeDataBean(portIndex, 1));
			
			// All 16 bytes go out as hex, typed like the original mask node.
			createNode.addNode(new NodeDataBean(HexUtils.bytesToHexString(result), duplexModeAndRateNode.getDataType()));
			
			createTableData.getNodeData().addNode(createNode);
			
			// On failure the error details are shown and false is returned; on success true is
			// returned.
			errorCode=businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean, errMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode, errMessage)) {
				String errInfo = ErrorCodeUtil.getErrorMsg(errorCode, errMessage);
				
				JideOptionPaneFactory.createDetailsDialog(errInfo);
				
				return false;
			}
			return true;
		}
		
		// Reached when verify has already shown its message.
		return false;
	}
	
	

	@Override
	public boolean initDialogData() {
		//当前表格的选中行
		selectedRow=component.getTable(0).getSelectedRow();
		
		NodeDataBean rowNode= dataBox.getTableData(0).getNodeData().getNodes().get(selectedRow);
		
		NodeDataBean indexNode = rowNode.getChildAt(0);
	
		Object indexValue = indexNode.getValue();
		// Column 0 must hold an integer; only the converted physical index is displayed, and
		// portIndex keeps the logical value.
		portIndex=Integer.parseInt(indexValue.toString());
		String logicToPhyIndex = converter.logicToPhyIndex(dataBox.getBusiness().getNeType(), portIndex);
		indexField.setText(logicToPhyIndex);
		
		return super.initDialogData();
	}





	public boolean verify(){
		// At least one speed box, default included, must be ticked.
		if(!speed10M.isSelected()&&!speed100M.isSelected()&&!speed1000M.isSelected()&&!speedDefault.isSelected()){
			JideOptionPaneFactory.createDetailsDialog(bundle.getString("checkError"));
			return false;
		}
		return true;
	}
	
	
}
