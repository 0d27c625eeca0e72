/*
 * Sets up table 0 of config 5716 for xDSL mode profiles and handles edits in its cells. preHandle
 * turns the two PSD mask columns into dialog cells with two-byte defaults and popup models, makes
 * the profile name read-only, and hides or locks every other field depending on the config type.
 * startEdit loads a mask cell's decoded entries into that column's shared model before editing.
 * validateData limits the profile name to 20 bytes. preHandle moves the mask column indices, so it
 * has to run before the other two methods use them.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.PsdMaskBean;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.DialogCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class XdslModeProfileExtraHandle extends AbstractExtraHandle
{
    /**
     * Holds the "prompt.col.profile" template whose {row} and {value} placeholders validateData
     * fills in.
     */
    private ResourceBundle resource = ResourceManager.getBundle(getClass());

    /**
     * These start at the general config positions; preHandle shifts both mask columns by 2 for
     * other config types, while the profile name column stays at 1.
     */
    private int colPsdMaskDownstreamItem = 7;

    private int colPsdMaskUpstreamItem = 9;

    private int colProfileName = 1;

    public int getConfigId ()
    {
        return 5716;
    }

    public boolean preHandle ()
    {
        if ( !isGeneralConfig() )
        {
            // Each call adds 2 again; after one call the columns are 9 and 11.
            colPsdMaskDownstreamItem += 2;
            colPsdMaskUpstreamItem += 2;
        }

        FieldElement reservedBandField = getFieldElement(
                0, colPsdMaskDownstreamItem);

        // psd-mask-downstream-item
        reservedBandField.setStyle(FieldStyle.DIALOG);
        // A new row starts with a two-byte array as its mask value.
        reservedBandField.setDefaultValue(new byte[2]);

        // One model instance serves the whole column; startEdit fills it with each cell's data
        // before editing.
        DialogCellModel reservedModel = new PsdMaskDownstreamDialog(
                new ArrayList<PsdMaskBean>());
        reservedBandField.setCellModel(reservedModel);

        FieldElement blackoutBandField = getFieldElement(
                0, colPsdMaskUpstreamItem);

        // psd-mask-upstream-item
        blackoutBandField.setStyle(FieldStyle.DIALOG);
        blackoutBandField.setDefaultValue(new byte[2]);

        DialogCellModel blackModel = new PsdMaskUpstreamDialog(
                new ArrayList<PsdMaskBean>());
        blackoutBandField.setCellModel(blackModel);

        // Runs after the mask setup, so the mask fields are also hidden in general config or
        // locked otherwise; in general config the profile name is the only visible field.
        for ( int i = 0; i < getTableElement(0)
                .getFieldCount(); i++ )
        {

            if ( i == colProfileName )
            {
                // Profile Name
                getFieldElement(0, i).setEditable(false);
            }
            else
            {
                if ( isGeneralConfig() )
                {
                    getFieldElement(0, i).setHide(true);
                }
                else
                {
                    getFieldElement(0, i).setEditable(
                            false);
                }
            }
        }

        return super.preHandle();
    }

    /**
     * Only mask cells of table 0 are prepared: the row's bytes are decoded, an empty list is used
     * when there is nothing to decode, and the column's shared model is reloaded and attached to
     * that cell. Every call returns true.
     */
    public boolean startEdit ( int tableIndex, int curRow, int curCol )
    {

        if ( tableIndex == 0
                && curCol == colPsdMaskDownstreamItem )
        {

            FieldElement field = getFieldElement(tableIndex, curCol);

            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow,
                    curCol);
            if ( nodeDataBean != null && field.getCellModel() != null
                    && field.getCellModel() instanceof PsdMaskDownstreamDialog )
            {

                PsdMaskDownstreamDialog cellModel = (PsdMaskDownstreamDialog) field
                        .getCellModel();

                List<PsdMaskBean> beans = null;
                if ( nodeDataBean.getValue() != null )
                {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = PsdMaskDownstreamDialog.changeByteDataToBean(byteData);
                }
                if ( beans == null )
                {
                    beans = new ArrayList<PsdMaskBean>();
                }

                cellModel.initData(beans);

                nodeDataBean.getAtrribute().setCellModel(cellModel);
            }
        }
        else if ( tableIndex == 0
                && curCol == colPsdMaskUpstreamItem )
        {

            FieldElement field = getFieldElement(tableIndex, curCol);

            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow,
                    curCol);
            if ( nodeDataBean != null && field.getCellModel() != null
                    && field.getCellModel() instanceof PsdMaskUpstreamDialog )
            {

                PsdMaskUpstreamDialog cellModel = (PsdMaskUpstreamDialog) field
                        .getCellModel();

                List<PsdMaskBean> beans = null;
                if ( nodeDataBean.getValue() != null )
                {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans = PsdMaskUpstreamDialog.changeByteDataToBean(byteData);
                }

                if ( beans == null )
                {
                    beans = new ArrayList<PsdMaskBean>();
                }

                cellModel.initData(beans);

                nodeDataBean.getAtrribute().setCellModel(cellModel);
            }
        }
        return true;
    }

    @Override
    public boolean validateData ( int tableIndex, int curRow, int curCol )
    {
        boolean retValue = true;

        if ( curCol == colProfileName )
        {
            NodeDataBean profileNameDataBean = getNodeDataBeanByGeneralIndex(
                    tableIndex, curRow, curCol);
            // Concatenating with "" turns a null value into the text "null", so the null check
            // that follows is always true.
            String profileName = profileNameDataBean.getValue() + "";
            // getBytes uses the platform default charset, so a name of fewer than 20 characters
            // can still fail if it has multi-byte characters.
            if ( profileName != null && profileName.getBytes().length > 20 )
            {
                getErrorInfo().add(
                        resource.getString("prompt.col.profile")
                                .replace("{row}", (curRow + 1) + "").replace(
                                        "{value}", profileName));
                retValue = false;
            }
        }

        return retValue;
    }

    private boolean isGeneralConfig ()
    {
        // business is inherited from AbstractExtraHandle; general config hides the fields and
        // keeps the unshifted mask column indices.
        return business.getConfigType() == ConfigType.GENERAL_CONFIG;
    }

}
