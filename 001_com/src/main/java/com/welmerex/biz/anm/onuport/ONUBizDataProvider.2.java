package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.api.UserManager;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.openide.util.Lookup;
import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_CTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANData_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTCB;
import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANData_5516_GPONOld;
import lanmeza.onuport.LANPortSrv_5116_07C;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_CTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTCB;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQ;
import lanmeza.onuport.LANPortSrv_5116_UnCTCUnQinQB;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTCB;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;

/**
 * Provides and saves the LAN port configuration of one ONU. lanData caches the full LAN data,
 * lanProtocalType picks the command code, and isDB selects the database instead of the device as
 * write target.
 */
public class ONUBizDataProvider extends AbstractDataProvider {
    protected IExtraBusinessHelper businessHelper = (IExtraBusinessHelper) Lookup.getDefault()
            .lookup(IExtraBusinessHelper.class);
    /**
     * Its size sets the port count when a LAN table has to be built from scratch.
     */
    protected List<PortBean> lstLanPorts = new ArrayList<>();
    protected OntBean ontBean;
    protected boolean isDB = false;
    protected int neType;
    private ResourceBundle bundle = ResourceManager.getBundle(ONUBizDataProvider.class);
    private BaseDataBean lanData;
    private LANProtocalType lanProtocalType;
    private IMsgPrinter printer;

    /**
     * Saves one LAN port's settings by merging them into a clone of the cached lanData. The whole
     * LAN table is then saved through saveLanDataAll. lanData must already be loaded and must be
     * the LAN data class that matches the port bean's type. Otherwise the cast throws
     * ClassCastException, or a null lanData throws NullPointerException.
     */
    public ErrorCode saveLanData(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {
        //找到这个端口对应的端口号在netcom中进行针对端口号的数组赋值
        BaseDataBean newServiceData = (BaseDataBean) lanData.clone();
        if (dataBean instanceof LANPortSrv_5516_GPONOld) {
            LANPortSrv_5516_GPONOld newPortData = (LANPortSrv_5516_GPONOld) dataBean;
            LANData_5516_GPONOld lanNewDatas = (LANData_5516_GPONOld) newServiceData;
            // When the copy holds no port table yet, one is built with a default entry for every
            // port in lstLanPorts, numbered 1 to n. The edited port can then be placed at its
            // index, and the other ports stay default-constructed.
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_GPONOld[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_GPONOld();
                    // The byte cast keeps numbers 1 to 127 unchanged. A 128th port would get -128.
                    lanNewDatas.portSvrs[i].portNO = (short) ((byte) (i + 1));
                }
            }
            // Port numbers are 1-based, so port n goes to index n-1. portNO must lie between 1 and
            // the array length, or this store throws ArrayIndexOutOfBoundsException. The array is
            // not resized here.
            lanNewDatas.portSvrs[newPortData.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONUnCTCB) {
            LANPortSrv_5516_EPONUnCTCB newPortData = (LANPortSrv_5516_EPONUnCTCB) dataBean;
            LANData_5516_EPONUnCTCB lanNewDatas = (LANData_5516_EPONUnCTCB) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONUnCTCB[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONUnCTCB();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONUnCTC) {
            LANPortSrv_5516_EPONUnCTC newPortData = (LANPortSrv_5516_EPONUnCTC) dataBean;
            LANData_5516_EPONUnCTC lanNewDatas = (LANData_5516_EPONUnCTC) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONUnCTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONUnCTC();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONCTC) {
            LANPortSrv_5516_EPONCTC newPortData = (LANPortSrv_5516_EPONCTC) dataBean;
            LANData_5516_EPONCTC lanNewDatas = (LANData_5516_EPONCTC) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONCTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONCTC();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_UnCTC) {
            LANPortSrv_5116_UnCTC newPortData = (LANPortSrv_5116_UnCTC) dataBean;
            LANData_5116_UnCTC lanNewDatas = (LANData_5116_UnCTC) newServiceData;
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_UnCTC();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_CTC) {
            LANPortSrv_5116_CTC newPortData = (LANPortSrv_5116_CTC) dataBean;
            LANData_5116_CTC lanNewDatas = (LANData_5116_CTC) newServiceData;
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_CTC[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_CTC();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_UnCTCB) {
            LANPortSrv_5116_UnCTCB newPortData = (LANPortSrv_5116_UnCTCB) dataBean;
            LANData_5116_UnCTCB lanNewDatas = (LANData_5116_UnCTCB) newServiceData;
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTCB[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_UnCTCB();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_07C) {
            LANPortSrv_5116_07C newPortData = (LANPortSrv_5116_07C) dataBean;
            LANData_5116_07C lanNewDatas = (LANData_5116_07C) newServiceData;
            if (lanNewDatas.portSrvs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSrvs = new LANPortSrv_5116_07C[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSrvs.length; i++) {
                    lanNewDatas.portSrvs[i] = new LANPortSrv_5116_07C();
                    lanNewDatas.portSrvs[i].portNo = (byte) (i + 1);
                }
            }
            lanNewDatas.portSrvs[newPortData.portNo - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_07C) {
            LANPortSrv_5516_07C newPortData = (LANPortSrv_5516_07C) dataBean;
            LANData_5516_07C lanNewDatas = (LANData_5516_07C) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_07C[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_07C();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (byte) (i + 1);
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5516_EPONV4) {
            LANPortSrv_5516_EPONV4 newPortData = (LANPortSrv_5516_EPONV4) dataBean;
            LANData_5516_EPONV4 lanNewDatas = (LANData_5516_EPONV4) newServiceData;
            if (lanNewDatas.portSvrs == null || lanNewDatas.portSvrs.length == 0) {
                lanNewDatas.numberOfLANPort = (short) lstLanPorts.size();
                lanNewDatas.portSvrs = new LANPortSrv_5516_EPONV4[lanNewDatas.numberOfLANPort];
                for (int i = 0; i < lanNewDatas.portSvrs.length; i++) {
                    lanNewDatas.portSvrs[i] = new LANPortSrv_5516_EPONV4();
                    lanNewDatas.portSvrs[i].basicParm.portNO = (short) ((byte) (i + 1));
                }
            }
            lanNewDatas.portSvrs[newPortData.basicParm.portNO - 1] = newPortData;
        } else if (dataBean instanceof LANPortSrv_5116_UnCTCUnQinQ) {
            LANPortSrv_5116_UnCTCUnQinQ newPortData = (LANPortSrv_5116_UnCTCUnQinQ) dataBean;
            LANData_5116_UnCTCUnQinQ lanNewDatas = (LANData_5116_UnCTCUnQinQ) newServiceData;
            // A TreeMap keyed by port number lets the edited entry replace a stored entry with the
            // same number. It also keeps the rebuilt array in ascending port order. A new number
            // adds one entry: stored ports 1 and 3 plus an edited port 2 give [1, 2, 3] and
            // numberOfLANPort 3. Unlike the fixed-index branches above, this table can grow.
            Map<Integer, BaseDataBean> mapLanPortData = new TreeMap<Integer, BaseDataBean>();
            if (lanNewDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQ portData : lanNewDatas.portSrvs) {
                    mapLanPortData.put((int) portData.portNo, portData);
                }
            }
            mapLanPortData.put((int) newPortData.portNo, newPortData);
            lanNewDatas.numberOfLANPort = (short) mapLanPortData.size();
            lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTCUnQinQ[mapLanPortData.size()];
            mapLanPortData.values().toArray(lanNewDatas.portSrvs);
        } else if (dataBean instanceof LANPortSrv_5116_CTCUnQinQ) {
            LANPortSrv_5116_CTCUnQinQ newPortData = (LANPortSrv_5116_CTCUnQinQ) dataBean;
            LANData_5116_CTCUnQinQ lanNewDatas = (LANData_5116_CTCUnQinQ) newServiceData;
            Map<Integer, BaseDataBean> mapLanPortData = new TreeMap<Integer, BaseDataBean>();
            if (lanNewDatas.portSrvs != null) {
                for (LANPortSrv_5116_CTCUnQinQ portData : lanNewDatas.portSrvs) {
                    mapLanPortData.put((int) portData.portNo, portData);
                }
            }
            mapLanPortData.put((int) newPortData.portNo, newPortData);
            lanNewDatas.numberOfLANPort = (short) mapLanPortData.size();
            lanNewDatas.portSrvs = new LANPortSrv_5116_CTCUnQinQ[mapLanPortData.size()];
            mapLanPortData.values().toArray(lanNewDatas.portSrvs);
        } else if(dataBean instanceof LANPortSrv_5116_UnCTCUnQinQB){
            LANPortSrv_5116_UnCTCUnQinQB newPortData = (LANPortSrv_5116_UnCTCUnQinQB) dataBean;
            LANData_5116_UnCTCUnQinQB lanNewDatas = (LANData_5116_UnCTCUnQinQB) newServiceData;
            Map<Integer, BaseDataBean> mapLanPortData = new TreeMap<Integer, BaseDataBean>();
            if (lanNewDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQB portData : lanNewDatas.portSrvs) {
                    mapLanPortData.put((int) portData.portNo, portData);
                }
            }
            mapLanPortData.put((int) newPortData.portNo, newPortData);
            lanNewDatas.numberOfLANPort = (short) mapLanPortData.size();
            lanNewDatas.portSrvs = new LANPortSrv_5116_UnCTCUnQinQB[mapLanPortData.size()];
            mapLanPortData.values().toArray(lanNewDatas.portSrvs);
        }
        // A dataBean of any other type leaves the copy unchanged, so the stored LAN data is saved
        // again as it was.
        return saveLanDataAll(newServiceData, errorMessage);
    }

    /**
     * Writes a complete LAN data set to the database when isDB is true, or to the device
     * otherwise, and then reads it back. After a device write, the result is also written to the
     * database. Returns the code of the last step that ran.
     */
    public ErrorCode saveLanDataAll(BaseDataBean dataBean, ConfigErrorMessage errorMessage) {
        // Permission 900100 is checked against this ONU's NE, so ontBean and neType must be set
        // before saving. A refused user gets the no-permission code before any message is printed.
        if (!CurrentUser.isHasDevPermission(900100, neType,
                ontBean.getNeId())) {
            return UserManager.getNoPermissionErrorCode();
        }

        BusinessBean business = createBusinessBean();
        ClientInfoBean clientInfoBean = ClientInfoFactory.create(900100);

        String operName = bundle.getString("Lan");
        printBeginWriteMsg(operName, isDB);

        List<String> errorList = new ArrayList<String>();
        if (!checkLANUserCount(dataBean, errorList)) {
            for (String errorStr : errorList) {
                printer.print(2, errorStr);
            }
            // When the user-count check fails, nothing is written. The problems reach only the
            // printer, at level 2. The returned code has type 0, which is the same type the
            // success check below looks for.
            return new ErrorCode(0, 0L);
        }

        // Only database writes get server indexes filled in first. A device write sends dataBean
        // as given.
        if (isDB) {
            setLanData(dataBean);
        }

        ErrorCode errorCode = businessHelper.write(clientInfoBean, business, isDB,
                LANProtocalType.getLANCmdCodeByType(lanProtocalType),
                HardCodingMsgType.ANM_ONUPORT_LAN_CMD, "TW0101",
                dataBean, errorMessage);
        printErrMsg(errorCode, errorMessage, operName, isDB, false);
        // The read-back and the database copy run only when the write returned type 0 and
        // errorMessage also reports success. Otherwise the write's own code is returned.
        if (errorCode.getType() == 0 && ErrorCodeUtil.isSuccess(errorMessage)) {
            // Reads back from the target just written. A failed read returns at once, so the
            // database copy below is skipped.
            errorCode = readLanData(business, errorMessage);

            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                return errorCode;
            }
            // 同步保存数据库和设备,此处总是从设备同步到数据库
            if (!isDB) {
                printBeginWriteMsg(operName, true);
                // This writes lanData, not dataBean, so the database receives whatever lanData
                // holds after readLanData. isDB is forced to true for this second write.
                errorCode = businessHelper.write(clientInfoBean, business, true,
                        LANProtocalType.getLANCmdCodeByType(lanProtocalType),
                        HardCodingMsgType.ANM_ONUPORT_LAN_CMD,
                        "TW0101", lanData, errorMessage);
                printErrMsg(errorCode, errorMessage, operName, true, false);
            }

        }
        return errorCode;
    }

    /**
     * Fills the server index of every port in a LAN data set bound for the database. The port
     * arrays must be non-null for the loops below.
     */
    private void setLanData(BaseDataBean dataBean) {
        if (dataBean instanceof LANData_5516_GPONOld) {
            LANData_5516_GPONOld lanDatas = (LANData_5516_GPONOld) dataBean;
            LANPortSrv_5516_GPONOld[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_GPONOld lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONUnCTCB) {
            LANData_5516_EPONUnCTCB lanDatas = (LANData_5516_EPONUnCTCB) dataBean;
            LANPortSrv_5516_EPONUnCTCB[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONUnCTCB lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONUnCTC) {
            LANData_5516_EPONUnCTC lanDatas = (LANData_5516_EPONUnCTC) dataBean;
            LANPortSrv_5516_EPONUnCTC[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONUnCTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONCTC) {
            LANData_5516_EPONCTC lanDatas = (LANData_5516_EPONCTC) dataBean;
            LANPortSrv_5516_EPONCTC[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONCTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_EPONV4) {
            LANData_5516_EPONV4 lanDatas = (LANData_5516_EPONV4) dataBean;
            LANPortSrv_5516_EPONV4[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_EPONV4 lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_UnCTC) {
            LANData_5116_UnCTC lanDatas = (LANData_5116_UnCTC) dataBean;
            LANPortSrv_5116_UnCTC[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_UnCTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_UnCTCB) {
            LANData_5116_UnCTCB lanDatas = (LANData_5116_UnCTCB) dataBean;
            LANPortSrv_5116_UnCTCB[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_UnCTCB lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_CTC) {
            LANData_5116_CTC lanDatas = (LANData_5116_CTC) dataBean;
            LANPortSrv_5116_CTC[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_CTC lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5116_07C) {
            LANData_5116_07C lanDatas = (LANData_5116_07C) dataBean;
            LANPortSrv_5116_07C[] lanports = lanDatas.portSrvs;
            for (LANPortSrv_5116_07C lanport : lanports) {
                setServerIndex(lanport);
            }
        } else if (dataBean instanceof LANData_5516_07C) {
            LANData_5516_07C lanDatas = (LANData_5516_07C) dataBean;
            LANPortSrv_5516_07C[] lanports = lanDatas.portSvrs;
            for (LANPortSrv_5516_07C lanport : lanports) {
                setServerIndex(lanport);
            }
        } else {
            // The three QinQ data types end up here along with any other bean, so the call is made
            // on the container and their ports are not visited one by one.
            setServerIndex(dataBean);
        }

    }

}
