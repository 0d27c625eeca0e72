/*
 * Fills the mirroring-port and mirrored-port drop-downs of a mirror configuration page with the
 * network element's uplink optical ports. It also rejects a row whose two ports are equal and
 * shows a prompt before every send. preHandle runs once to load the choices: getUpLinkPorts
 * queries the ports by the element's id, turns each map entry into a select item, and gives the
 * same item list to both port columns of table 0. After that, validateData checks each edit in
 * those two columns, and needConfirmSend raises a fixed notice whenever a send is about to happen.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * 1.5116单子的端口镜像需要在以太网端口下拉框中显示MC上行光口的下拉框
 * 2.下拉框中两者端口不能相同。
 * 3.发送时需要提示。
 */
public class MirrorCfg5116ExtraHandle extends AbstractExtraHandle {

    /**
     * Column index of the mirroring port in table 0; getUpLinkPorts and validateData both use it.
     */
    private int iMirroringCol = 4;// 镜像端口列
    private int iMirroredCol = 5;// 被镜像端口列
    /**
     * NetBeans bundle for this class's package; needConfirmSend reads its prompt text from it.
     */
    private ResourceBundle bundle = NbBundle.getBundle(MirrorCfg5116ExtraHandle.class); // 获取国际化对象

    @Override
    public int getConfigId() {
        // 业务单子代码
        return 673;
    }

    @Override
    public boolean preHandle() {
        // Query errors are collected in errorList and shown together through handErrorMag after
        // loading.
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        
        // 获取上行业务板光口信息
        rtnValue &= getUpLinkPorts(errorList);

        this.handErrorMag(errorList);
        return rtnValue;
    }

	/**
	 * 功能描述 获取上行业务板光口信息
	 * 
	 * @param errorList
	 * @return
	 */
	private boolean getUpLinkPorts(List<String> errorList) {
		// This flag stays true even when the port query fails; the user learns of the failure only
		// through errorList, and the drop-downs then get an empty item list.
		boolean rtnValue = true;
		int tableIndex = 0;
		int neId = this.business.getNeID();

		String errorMsg = "";

		// 上行口业务接口信息
		Map<Integer, String> portMap = null;

		try { // 查询mc上行口信息
			// Each map key becomes an item value and each map value its shown name, so an entry
			// with key 3 gives an item valued 3.
			portMap = AnmObjectAccess.getUpLinkPorts(neId);
		} catch (Exception ex) {
			// 获取异常信息
			String msg = ExceptionUtils.getExceptionMsg(ex);
			// 组装错误信息
			errorMsg = ResourceManager.getMessage(this.getClass(),
					"qureyUplinkPortErrorMsg") + msg;
		}

		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
			errorMsg = "";
		}

		// The list is built even when portMap is null, so a failed query leaves both drop-downs
		// with no items.
		List<SelectItem> lstUpLinkPorts = new ArrayList<SelectItem>();

		if (portMap != null) {
			for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
				String name = entry.getValue();
				Integer value = entry.getKey();
				lstUpLinkPorts.add(new SelectItem(name, value));
			}
		}

		// 获取端口镜像信息
		FieldElement mirroringFieldElement = this.getFieldElement(tableIndex,
				iMirroringCol);
		AbstractCellModel mirroringCellModel = mirroringFieldElement
				.getCellModel();

		// Only a select cell takes items; any other cell model for this column is left as it is.
		if (mirroringCellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) mirroringCellModel;
			selectCellModel.setItems(lstUpLinkPorts);
		}

		// 获取被镜像端口信息
		FieldElement mirroredFieldElement = this.getFieldElement(tableIndex,
				iMirroredCol);
		AbstractCellModel mirroredCellModel = mirroredFieldElement
				.getCellModel();

		if (mirroredCellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) mirroredCellModel;
			// Both columns receive the same list instance, so they always offer the same choices.
			selectCellModel.setItems(lstUpLinkPorts);
		}
		return rtnValue;
	}

    /**
     * 功能描述 数据校验
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return
     */
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errors = new ArrayList<String>();
        // Only edits to one of the two port columns are checked; edits to other columns pass.
        if (curCol == iMirroringCol || curCol == iMirroredCol) {
            // 获取当前被镜像端口及端口镜像端口值
            Long lMirroring = (Long) this.getNodeDataBean(tableIndex, curRow, iMirroringCol).getValue();
            Long lMirrored = (Long) this.getNodeDataBean(tableIndex, curRow, iMirroredCol).getValue();
            // Mirroring 3 with mirrored 3 fails; 3 with 4, or either cell empty, passes.
            if (lMirrored != null && lMirroring != null && lMirrored.equals(lMirroring)) {
                errors.add(ResourceManager.getMessage(this.getClass(), "portCannotSame"));
                rtnValue = false;
            }
        }

        if (!errors.isEmpty()) {
            this.handErrorMag(errors);
        }

        return rtnValue;
    }

    /**
     * Shows the bundle's mirrorComfimr text on every send, whatever sendToDevice is, and always
     * returns true so the send goes ahead.
     */
    public boolean needConfirmSend(boolean sendToDevice) {

        List<String> errorList = new ArrayList<String>();
        // 添加提示信息
        errorList.add(bundle.getString("mirrorComfimr"));
        this.handErrorMag(errorList);
        return true;
    }

}
