/*
 * Writes the ONU port switch table to the device one row at a time and reports each result.
 * writeDeviceConfiguration splits the page into single-row pages, sends each through the business
 * helper with the shared business bean, reads slot, PON and ONU numbers back from the row for the
 * message text, and ends with a total line. The message box must be set before a write, since
 * every row posts to it.
 */
package com.welmerex.biz.anm.extraconfig.onuportswitch;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.Lookup;

public class OnuPortSwitchController extends ConfiguraController {
    private static final int CONFIG_ID = 3188;
    private static final int MAIN_TABLE_INDEX = 0;
    /**
     * Cell positions inside a table row, in the order the builder fills them.
     */
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ONU_NO = 2;
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
    private ResourceBundle bundle = ResourceManager.getBundle(OnuPortSwitchController.class);
    private MessageBox messageBox;

    public OnuPortSwitchController(BusinessBean bean) {
        super(bean);
    }

    public MessageBox getMessageBox() {
        return messageBox;
    }

    public void setMessageBox(MessageBox messageBox) {
        this.messageBox = messageBox;
    }
    
    public ErrorCode writeDeviceConfiguration(ClientInfoBean clientInfoBean, PageDataBean pageData, ConfigErrorMessage errorMessage) {
        List<PageDataBean> beans = splitToPageDataBeans(pageData);
        int successCount = 0;
        int failCount = 0;
        // The config ID is set on the shared business bean once before the loop, so every per-row
        // write carries it.
        businessBean.setConfigID(CONFIG_ID);
        for (int i = 0; i < beans.size(); i++) {
            // Each row gets its own message object, so one row's errors never appear in another
            // row's report.
            ConfigErrorMessage message = new ConfigErrorMessage();
            ErrorCode errorCode = businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0), businessBean, beans.get(i), message);
            StringBuilder singleInfo = new StringBuilder();
            // Each split page holds exactly one row, so node 0 of table 0 is that row.
            NodeDataBean rowDataBean = beans.get(i).getTableData(MAIN_TABLE_INDEX).getNodeData().getNodes().get(0);
            // The values are unboxed to int, so each of the three cells must convert to a number;
            // getIntegerValue returns null otherwise.
            int slotNo = getIntegerValue(rowDataBean.getNodes().get(SLOT_NO));
            int ponNo = getIntegerValue(rowDataBean.getNodes().get(PON_NO));
            int onuNo = getIntegerValue(rowDataBean.getNodes().get(ONU_NO));
            String onuInfo = bundle.getString("onuInfo").replace("{param1}", Integer.toString(slotNo)).replace("{param2}", Integer.toString(ponNo)).replace("{param3}", Integer.toString(onuNo));
            singleInfo.append(onuInfo);
            // A row counts as written only when both the returned code and the filled message
            // report success; on failure each error text that applies is appended.
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(message)) {
                successCount++;
                singleInfo.append(bundle.getString("succeed"));
                messageBox.showMessage(singleInfo.toString(), MessageBox.SEND);
            } else {
                singleInfo.append(bundle.getString("fail")).append(bundle.getString("errorInfo"));
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    singleInfo.append(ErrorCodeUtil.getErrorMsg(errorCode));
                }
                if (!ErrorCodeUtil.isSuccess(message)) {
                    singleInfo.append(ErrorCodeUtil.getErrorMsgs(message));
                }
                messageBox.showMessage(singleInfo.toString(), MessageBox.ERROR_TYPE);
            }
        }
        // With 5 rows and 5 successes the caller's message gets code 1 and failCount stays 0; with
        // 3 successes failCount is 2 and the code is 65. An empty table counts as all succeeded.
        if (successCount == beans.size()) {
            errorMessage.setErrorCode(1);
        } else {
            failCount = beans.size() - successCount;
            errorMessage.setErrorCode(65);
        }
        String totalInfo = bundle.getString("totalInfo").replace("{param1}", Integer.toString(beans.size())).replace("{param2}", Integer.toString(failCount)).replace("{param3}", Integer.toString(successCount));
        messageBox.showMessage(totalInfo, MessageBox.DEFAULT_TYPE);
        // The returned code is fixed; the outcome reaches the caller only through errorMessage and
        // the message box.
        return new ErrorCode(0, 0L);
    }
    
    private List<PageDataBean> splitToPageDataBeans(PageDataBean pageData) {
        List<PageDataBean> beans = new ArrayList<PageDataBean>();
        List<TableDataBean> tableDatas = pageData.getTableDatas();
        TableDataBean tableData = tableDatas.get(MAIN_TABLE_INDEX);
        // Only table 0 is read; each row goes into a new table on its own page, in row order, so
        // beans.get(i) holds row i.
        for (int i = 0; i<tableData.getRowCount(); i++) {
            PageDataBean rowPage = new PageDataBean();
            TableDataBean tableBean = new TableDataBean();
            tableBean.getNodeData().getNodes().add(tableData.getNodeData().getNodes().get(i));
            tableBean.setItemNode(new NodeDataBean(Integer.valueOf(0), 2));
            rowPage.setTableDatas(Arrays.asList(new TableDataBean[]{tableBean}));
            beans.add(rowPage);
        }
        return beans;
    }

    /**
     * Converts a cell value to Integer: an Integer as is, a Boolean to 1 or 0, anything else
     * through its string form. Blank or unparseable text gives null, and since the untrimmed
     * string is parsed, " 12 " gives null while "12" gives 12.
     */
    private Integer getIntegerValue(NodeDataBean node) {
        if (node == null || node.getValue() == null) {
            return null;
        }
        Object value = node.getValue();
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        }
        String valueString = value.toString();
        if (!valueString.trim().isEmpty()) {
            try {
                return Integer.valueOf(valueString);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
    
}
