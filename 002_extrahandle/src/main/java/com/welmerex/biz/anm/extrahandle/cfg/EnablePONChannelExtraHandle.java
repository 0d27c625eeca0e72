/*
 * Turns column 1 of table 1 into a dialog cell for PON channel enablement and fills that dialog
 * from the cell's stored bytes when editing starts. preHandle installs one EnablePonChannelDialog
 * holding an empty list on the field. startEdit reuses that same instance, loads the decoded
 * channels into it and attaches it to the edited node.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 使能PON通道额外处理类
 */
public class EnablePONChannelExtraHandle extends AbstractExtraHandle
{

    public EnablePONChannelExtraHandle()
    {
    }

    @Override
    public int getConfigId()
    {
        return 6219;
    }

    @Override
    public boolean preHandle()
    {
        // getFieldElement must return a field here, because its result is used without a null
        // check.
        FieldElement channelFieldElement = this.getFieldElement(1, 1);
        channelFieldElement.setStyle(FieldStyle.DIALOG);
        channelFieldElement
                .setCellModel(new EnablePonChannelDialog(
                        new ArrayList<EnablePonChannelBean>()));
        return true;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol)
    {
        // Editing in any other cell starts with no change.
        if (tableIndex != 1 || curCol != 1)
        {
            return true;
        }

        // 获取指定行列的FieldElement
        FieldElement field = this.getFieldElement(tableIndex, curCol);

        NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow,
                curCol);
        if (nodeDataBean != null && field.getCellModel() != null
                && field.getCellModel() instanceof EnablePonChannelDialog)
        {
            EnablePonChannelDialog cellModel = (EnablePonChannelDialog) field
                    .getCellModel();

            List<EnablePonChannelBean> beans = null;

            // 节点有值时解析其中的通道信息
            if (nodeDataBean.getValue() != null)
            {
                // A non-null value is expected to be a byte array. When changeByteDataToBean
                // returns null, the list falls back to empty, so initData never receives null.
                byte[] byteData = (byte[]) nodeDataBean.getValue();

                beans = EnablePonChannelDialog.changeByteDataToBean(byteData);
            }

            // 如果beans依然为空，则置为一个空值
            if (beans == null)
            {
                beans = new ArrayList<EnablePonChannelBean>();
            }
            // One dialog instance serves every row, so initData replaces whatever the previous
            // edit loaded.
            cellModel.initData(beans);
            // 设置DialogCellModel
            nodeDataBean.getAtrribute().setCellModel(cellModel);
        }
        return true;
    }
}
