/*
 * Table model with a name column and a value column for PPPoE test parameters. The constructor
 * copies the beans' names and values into rows, and only the value column is editable. getData
 * reads the rows back into new FaultDetectionParam objects, giving each an id by row position from
 * a fixed list of nine, so row order must follow that list.
 */
package com.welmerex.biz.anm.onu.faultdetect;

import com.welmerex.component.table.NormalTableModel;
import com.welmerex.interfaces.anm.onu.FaultDetectionParam;

import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.NbBundle;

public class PPPoETestTableModel extends NormalTableModel{

	protected ResourceBundle bundle = NbBundle.getBundle(PPPoETestTableModel.class);
	private String[] strColumnNames = {bundle.getString("ParamName"),
			bundle.getString("ParamValue")};
	
	public PPPoETestTableModel(Vector<PPPoETestParamBean> vector){
		setDataVector(convertVectorToData(vector), strColumnNames);
	}
	/**
	 * 转换数据 
	 * @param vector
	 * @return 
	 */
	private Object[][] convertVectorToData(
			Vector<PPPoETestParamBean> vector) {
		int size = vector.size();
		Object[][] data = new Object[size][strColumnNames.length];
		for(int i = 0; i < size ; i ++){
			data[i][0] = vector.get(i).getParamName();
			data[i][1] = vector.get(i).getParamValue();
		}
		return data;
	}
	
	public Vector<FaultDetectionParam> getData(){
		//预期输出ONU端口 用户 密码  拨号属性 重拨次数 SVLANID SVLANPRI CVLANID CVLANPRI
		Vector<FaultDetectionParam> params = new Vector<>();
		// Ids follow row position, e.g. row 0 gets "ParamOnuPorts" and row 5 "ParamSVLANID". Rows
		// whose name equals the bundle's svlanId or cvlanId text get "65535" when blank; other
		// blank cells become "".
		String[] strIds = new String[] {"ParamOnuPorts","ParamUser","ParamPassword","ParamDial", "ParamRetryDialNum", "ParamSVLANID", "ParamSVLANPriority", "ParamCVLANID", "ParamCVLANPriority"};
		for(int i = 0; i < dataVector.size(); i++){
			Vector rowVector = dataVector.get(i);
			FaultDetectionParam param = new FaultDetectionParam();
			param.setParamName(getCellVal(rowVector.get(0)));
			if (bundle.getString("svlanId").equals(rowVector.get(0)) || bundle.getString("cvlanId").equals(rowVector.get(0))) {
				param.setParamValue(formatVlanData(rowVector.get(1)));
			} else {
				param.setParamValue(getCellVal(rowVector.get(1)));
			}
			param.setId(strIds[i]);
			params.add(param);
		}
		return params;
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		return column > 0;
	}
	
	/**
	 * 获取vlan配置项值，为空时默认为65535
	 * @param cellVal vlan配置值
	 * @return vlan配置项值
	 */
	private String formatVlanData(Object cellVal) {
		// Blank or whitespace-only input gives "65535"; any other value is returned untrimmed, so
		// " 100 " stays " 100 ".
		if (cellVal != null && !cellVal.toString().trim().isEmpty()) {
			return cellVal.toString();
		}
		return String.valueOf(65535);
	}
	
	/**
	 * 获取单元格值
	 * @param cellVal 单元格值
	 * @return 空返回""
	 */
	private String getCellVal(Object cellVal) {
		if (cellVal != null && !cellVal.toString().trim().isEmpty()) {
			return cellVal.toString();
		}
		return "";
	}
}
