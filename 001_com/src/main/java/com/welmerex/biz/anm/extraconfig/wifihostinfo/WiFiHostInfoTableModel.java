/*
 * A read-only Swing-style table model that lists WiFi host records as rows of 21 columns. Each
 * column index read in getValueAtColumn matches the position of a header in getColNameAndWidth.
 * Rows are added one at a time with addARow or all removed with clearAddDatas, and both keep the
 * row count equal to the size of the row vector.
 */
package com.welmerex.biz.anm.extraconfig.wifihostinfo;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tabletopcomponent.AbstractTableTCModelEx;

import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Vector;

public class WiFiHostInfoTableModel extends AbstractTableTCModelEx<WiFiHostInfoBean> {
	/**
	 * Holds the localized header texts read in getColNameAndWidth; ResourceBundle.getString throws
	 * MissingResourceException if a key is absent.
	 */
	private final ResourceBundle bundle = ResourceManager
			.getBundle(WiFiHostInfoTableModel.class);

	public WiFiHostInfoTableModel() {
		// The row vector is created before initialCols runs, so the model is never without a
		// store.
		vecObjs = new Vector<WiFiHostInfoBean>();
		initialCols();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int colIndex) {
		return false; // 设置为都不可编辑
	}

	public void addARow(WiFiHostInfoBean alarmInfoBean) {
		// Appending and then setting the row count to the vector size keeps the two in step; for
		// example, 3 rows plus one call gives a count of 4.
		vecObjs.add(alarmInfoBean);
		setRowCount(vecObjs.size());
	}

	public void clearAddDatas() {
		// After clearing, the row count becomes 0, so the table shows no rows.
		vecObjs.clear();
		setRowCount(vecObjs.size());
	}

	@Override
	public Object getValueAtColumn(WiFiHostInfoBean rowObj, int colIndex) {
		// Cases 0 to 20 follow the header order in getColNameAndWidth, so moving one means moving
		// the other; any other index shows an empty string.
		switch (colIndex) {
		case 0:
			return rowObj.getSlotNo();
		case 1:
			return rowObj.getPonNo();
		case 2:
			return rowObj.getOnuNo();
		case 3:
			return rowObj.getOnuName();
		case 4:
			return rowObj.getOnuAlias();
		case 5:
			return rowObj.getOnuType();
		case 6:
			return rowObj.getVendor();
		case 7:
			return rowObj.getSerialNo();
		case 8:
			return rowObj.getStaMac();
		case 9:
			return rowObj.getBand();
		case 10:
			return rowObj.getChannel();
		case 11:
			return rowObj.getRssi();
		case 12:
			return rowObj.getNegotiationRate();
		case 13:
			return rowObj.getIpv4();
		case 14:
			return rowObj.getIpv6();
		case 15:
			return rowObj.getHostName();
		case 16:
			return rowObj.getLinkTime();
		case 17:
			return rowObj.getReceiveRate();
		case 18:
			return rowObj.getTransmitRate();
		case 19:
			return rowObj.getReceivedByte();
		case 20:
			return rowObj.getTransmittedByte();
		default:
			return "";
		}
	}

	@Override
	public LinkedHashMap<String, Integer> getColNameAndWidth() {
		// The LinkedHashMap keeps insertion order, which sets the column order. Each header text
		// must be distinct, because a repeated key overwrites the earlier entry and shifts every
		// later column.
		LinkedHashMap<String, Integer> nameAndWidth = new LinkedHashMap<String, Integer>();
		nameAndWidth.put(bundle.getString("slotno"), 50);
		nameAndWidth.put(bundle.getString("ponno"), 60);
		nameAndWidth.put(bundle.getString("onuno"), 80);
		nameAndWidth.put(bundle.getString("onuname"), 150);
		nameAndWidth.put(bundle.getString("onualias"), 150);
		nameAndWidth.put(bundle.getString("onutype"), 80);
		nameAndWidth.put(bundle.getString("onuvendor"), 200);
		nameAndWidth.put(bundle.getString("serialno"), 200);
		nameAndWidth.put(bundle.getString("strStaMac"), 120);
		nameAndWidth.put(bundle.getString("eBand"), 200);
		nameAndWidth.put(bundle.getString("iChannel"), 150);
		nameAndWidth.put(bundle.getString("iRssi"), 50);
		nameAndWidth.put(bundle.getString("iNegotiationRate"), 60);
		nameAndWidth.put(bundle.getString("strIpv4"), 100);
		nameAndWidth.put(bundle.getString("strIpv6"), 200);
		nameAndWidth.put(bundle.getString("strHostName"), 200);
		nameAndWidth.put(bundle.getString("strLinkTime"), 100);
		nameAndWidth.put(bundle.getString("iReceiveRate"), 200);
		nameAndWidth.put(bundle.getString("iTransmitRate"), 200);
		nameAndWidth.put(bundle.getString("lReceivedByte"), 200);
		nameAndWidth.put(bundle.getString("lTransmittedByte"), 200);
		return nameAndWidth;
	}

	@Override
	public Object getObjectId(WiFiHostInfoBean t) {
		// The row bean itself is returned as its own id.
		return t;
	}
}
