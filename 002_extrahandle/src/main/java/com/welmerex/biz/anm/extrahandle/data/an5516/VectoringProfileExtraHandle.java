/*
 * Turns two byte-valued columns of table 0 into dialog-edited cells and links them to another
 * column. preHandle gives columns 5 and 6 a dialog style, a two-byte zero default and a dialog
 * cell model. startEdit then loads the edited cell's bytes into that dialog as a bean list.
 * afterEdit makes both columns editable only while column 4 holds 2. preHandle must run before
 * startEdit, because startEdit acts only when the field already carries the matching dialog type.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 矢量谱模板数据配置界面增强
 *
 *
 */
public class VectoringProfileExtraHandle extends AbstractExtraHandle {
    /**
     * Column index in table 0. It is used both for field lookups and for node lookups by row.
     */
    private int reservedBand = 5;// 矢量谱预留频段
    private int blackoutBand = 6;// 矢量谱黑名单

    /**
     * Gets config id.
     *
     * @return the config id
     */
    @Override
    public int getConfigId() {
        return 5455;
    }

    /**
     * Pre handle boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean preHandle() {
        FieldElement fieldElement = getFieldElement(0, reservedBand);
        fieldElement.setStyle(FieldStyle.DIALOG);
        // An empty cell starts as two zero bytes. The dialog is built with an empty list and gets
        // real data only in startEdit.
        fieldElement.setDefaultValue(new byte[2]);
        fieldElement.setCellModel(
                new ReservedVectoringProfileDialog(new ArrayList<>()));

        fieldElement = getFieldElement(0, blackoutBand);
        fieldElement.setStyle(FieldStyle.DIALOG);
        fieldElement.setDefaultValue(new byte[2]);
        fieldElement
                .setCellModel(new BlackVectoringProfileDialog(new ArrayList<>()));
        return super.preHandle();
    }

    /**
     * Start edit boolean.
     *
     * @param generalTableIndex the general table index
     * @param curRow            the cur row
     * @param curCol            the cur col
     * @return the boolean
     */
    @Override
    public boolean startEdit(int generalTableIndex, int curRow, int curCol) {
        List<VectoringProfileBean> dataList = null;
        Object obj = null;
        byte[] byteData = null;
        FieldElement fieldElement = null;
        NodeDataBean nodeDataBean = null;
        // Only the two band columns of table 0 are handled. Any other cell falls through, and
        // editing still proceeds because the method returns true.
        if (generalTableIndex == 0 && curCol == reservedBand) {
            fieldElement = getFieldElement(generalTableIndex, curCol);
            nodeDataBean = getNodeDataBean(generalTableIndex, curRow, curCol);


            // Nothing is loaded when the node is missing or the field holds a different cell model
            // type; editing still goes ahead.
            if (nodeDataBean != null && fieldElement.getCellModel() != null
                    && fieldElement.getCellModel() instanceof ReservedVectoringProfileDialog) {
                ReservedVectoringProfileDialog dialog = (ReservedVectoringProfileDialog) fieldElement
                        .getCellModel();

                if (nodeDataBean.getValue() != null) {
                    obj = nodeDataBean.getValue();
                    // The cell value must be a byte array here, because the cast throws
                    // ClassCastException for any other type.
                    byteData = (byte[]) obj;
                    dataList =
                            ReservedVectoringProfileDialog.changeByteDataToBean(byteData);
                }


                // A null cell value, or a null result from the parser, becomes an empty list, so
                // initData always receives a list.
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }

                dialog.initData(dataList);
                nodeDataBean.getAtrribute().setCellModel(dialog);
            }
        } else if (generalTableIndex == 0 && curCol == blackoutBand) {
            fieldElement = getFieldElement(generalTableIndex, curCol);
            nodeDataBean = getNodeDataBean(generalTableIndex, curRow, curCol);
            if (nodeDataBean != null && fieldElement.getCellModel() != null
                    && fieldElement.getCellModel() instanceof BlackVectoringProfileDialog) {
                BlackVectoringProfileDialog dialog = (BlackVectoringProfileDialog) fieldElement
                        .getCellModel();

                if (nodeDataBean.getValue() != null) {
                    obj = nodeDataBean.getValue();
                    byteData = (byte[]) obj;
                    dataList =
                            BlackVectoringProfileDialog.changeByteDataToBean(byteData);
                }


                if (dataList == null) {
                    dataList = new ArrayList<>();
                }

                dialog.initData(dataList);
                nodeDataBean.getAtrribute().setCellModel(dialog);
            }
        }
        return true;
    }

    /**
     * After edit boolean.
     *
     * @param generalTableIndex the table index
     * @param curRow            the cur row
     * @param curCol            the cur col
     * @return the boolean
     */
    @Override
    public boolean afterEdit(int generalTableIndex, int curRow, int curCol) {
        if (generalTableIndex == 0 && curCol == 4) {
            NodeDataBean fieldNode = getNodeDataBean(generalTableIndex, curRow, curCol);
            // The value is parsed from its string form, so a Long 2 and a String "2" both give 2.
            // A null value or non-numeric text throws here.
            int cpeValue = Integer.valueOf(fieldNode.getValue().toString());
            // vectoringType耦合，兼容老版本CPE
            if (cpeValue == 2) {
                // A value of 2 unlocks both band cells of the same row. Any other value, for
                // example 0 or 1, locks them.
                getNodeDataBean(generalTableIndex, curRow, reservedBand)
                        .setEditable(true);
                getNodeDataBean(generalTableIndex, curRow, blackoutBand)
                        .setEditable(true);
            } else {
                getNodeDataBean(generalTableIndex, curRow, reservedBand)
                        .setEditable(false);
                getNodeDataBean(generalTableIndex, curRow, blackoutBand)
                        .setEditable(false);
            }
        }
        return super.afterEdit(generalTableIndex, curRow, curCol);
    }

}
