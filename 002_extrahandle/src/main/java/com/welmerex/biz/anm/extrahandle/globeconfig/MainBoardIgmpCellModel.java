/*
 * Dialog cell model for the IGMP source cell. The constructor builds and opens a
 * MainBoardIgmpTopcomponent and shows its table panel in a 500x700 dialog. The cell value is a
 * byte array that starts with a big-endian int record count. setData turns only that count into
 * summary text. setDataNow stores the raw value as cellValue, then decodes every record into a row
 * of the dialog table. getData returns the stored raw value, while doOkAction returns the table
 * model.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.abstractcomponent.UIUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.IPUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.table.DialogCellModel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.math.BigInteger;

import javax.swing.JComponent;

public class MainBoardIgmpCellModel extends DialogCellModel
{
	private MainBoardIgmpTopcomponent topcomponent = new MainBoardIgmpTopcomponent();
	private JComponent component;
	private Object cellValue;
	public MainBoardIgmpCellModel(BusinessBean businessBean)
	{
		topcomponent.init();
		topcomponent.onOpen();
		component = topcomponent.getTablePanel();
		UIUtil.setBottomMatteBorder(component);
	}

	@Override
	public JComponent getPanel()
	{
		return component;
	}

	@Override
	public int getDialogWidth()
	{
		return 500;
	}

	@Override
	public int getDialogHeight()
	{
		return 700;
	}

	@Override
	public String getDialogTitle()
	{
		return ResourceManager.getBundle(MainBoardIgmpCellModel.class).getString("igmpSource");
	}

	@Override
	public Object doOkAction()
	{
		return topcomponent.getTable().getModel();
	}

	@Override
	public boolean validate()
	{	
		return true;
	}

	@Override
	public void doCancelAction()
	{
	}

	@Override
	public Object setData(Object value)
	{
		// Stays "..." for null or non-byte input, or when reading the count fails. A count of 3
		// gives "3 " followed by the localized label.
		String strText = "...";
		Object sourceValue=value;
		if(sourceValue!=null&&sourceValue instanceof byte[]){
			byte[] bytes=(byte[])sourceValue;
			ByteArrayInputStream inputStream=null;
			try
			{
				inputStream = new ByteArrayInputStream(bytes);
				DataInputStream dataStream=new DataInputStream(inputStream);
				int item=dataStream.readInt();
				strText = ResourceManager.getMessage(this.getClass(), "MainBoardIgmpCellModel.table_item");
				strText=item+" "+strText;
			}
			catch (Exception e)
			{
				LogUtil.error(e);
			}
		}
		return strText;
	}

	public Object setDataNow(Object value)
	{
		this.cellValue=value;
		// Clearing the table first means that non-byte or null input leaves the table empty.
		topcomponent.getTableModel().getData().clear();
		Object sourceValue=value;
		String str="";
		if(sourceValue!=null&&sourceValue instanceof byte[]){
			byte[] bytes=(byte[])sourceValue;
			ByteArrayInputStream inputStream=null;
			try
			{
				 inputStream = new ByteArrayInputStream(bytes);
				DataInputStream dataStream=new DataInputStream(inputStream);
				int item=dataStream.readInt();
				// Each record is laid out as: 4 skipped bytes; an int type; if the type is 4, an
				// int IPv4 address plus 4 skipped bytes; then a short mode and a short state. A
				// type-4 record therefore takes 20 bytes, and other types read no address, leaving
				// ip null. A short skip stops decoding, and a short read throws and is logged. In
				// both cases the rows already added are kept.
				for(int i=0;i<item;i++)	{
					MainBoardIgmpBean bean=new MainBoardIgmpBean();
					if(dataStream.skip(4)<4){	break;}	//skip unused addrlen 
					int ipType=dataStream.readInt();
					if(ipType==4){
						int ip=dataStream.readInt();
						if(dataStream.skip(4)<4){ break;}//skip port no
						bean.setIp(iPv4ValueToString(ip));
					}
					short mode=dataStream.readShort();
					short state=dataStream.readShort();
					// The shorts are sign-extended, so a stored 0xFFFF becomes -1.
					bean.setMode(mode);
					bean.setState(state);
					topcomponent.getTableModel().getData().add(bean);
				}
				dataStream.close();
				inputStream.close();
			}
			catch (Exception e)
			{
				LogUtil.error(e);
			}
		}
		return value;
	}
	
	/**
	 * The int is widened with its sign, so an address whose first byte is 128 or more arrives here
	 * as a negative value.
	 */
	private  static String iPv4ValueToString(long longValue){
		BigInteger ipBigInt=BigInteger.valueOf(longValue);
		return IPUtil.bigIntToString(true, ipBigInt);
	}

	@Override
	public Object getData()
	{	
		return cellValue;
	}
	
}
