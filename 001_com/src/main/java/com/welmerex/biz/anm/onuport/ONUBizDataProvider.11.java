package com.welmerex.biz.anm.onuport;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.bizextra.V5NGNUplinkPhoneNumberData;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ObjectErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.biz.IBusinessErrorCodeHelper;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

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
import lanmeza.onuport.NGNUserDataItem;
import lanmeza.onuport.NGNUserDataItemV4;
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.V5UplinkedVoiceItem;

public class ONUBizDataProvider extends AbstractDataProvider {


    /**
     * The lookup runs once, at construction. The result is null when no provider is registered at
     * that moment.
     */
    protected ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);

    protected List<PortBean> lstLanPorts = new ArrayList<PortBean>();
    protected OntBean ontBean;
    protected boolean isDB = false;
    protected int neType;



    /**
     * 全局数据所属国际化
     */
    private ResourceBundle bundle = ResourceManager.getBundle(ONUBizDataProvider.class);
    /**
     * static data
     *
     */
    private List<PortBean> lstVoicePorts = new ArrayList<PortBean>();

    private PortBean catvPort;
    private List<PortBean> lstE1Ports = new ArrayList<PortBean>();

    private BaseDataBean lanData;
    private BaseDataBean voiceData;
    private BaseDataBean e1Data;
    private BaseDataBean catvData;

    private PortVlanData_5006 portData5006;
    private PortVlanData_10B portData10B;
    private PortVlanData_5220 portData5220;
    private NEBean neBean;
    private BoardBean boardBean;
    /**
     * 协议类型
     */
    private LANProtocalType lanProtocalType;
    private VoiceProtocalType voiceProtocalType;
    private E1ProtocalType e1ProtocalType;
    private CATVProtocalType catvProtocalType;

    /**
     * These maps stay null until assigned, so their getters can return null.
     */
    private Map<Long, NGNUserDataItem> mapVoiceUserIndexNGN;


    private Map<Long, NGNUserDataItemV4> mapVoiceUserIndexNGNV4;

    private Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5;
    private Map<Long, V5NGNUplinkPhoneNumberData> mapUsedUserIndex;

    private Map<String, String> mapVlanIdRange;
    private Map<NameValue, String> mapVlanIdRangeV4;
    private Map<Integer, Short> mapVlanIdTypeV4;


    /**
     * for 5116 qinq
     */
    private Vector<NameValue> vecQinQTmplate = new Vector<NameValue>();

    /**
     * for v4 flowrule
     */
    private Vector<NameValue> vecFlowRule = new Vector<NameValue>();

    /**
     * for e1
     */
    private Map<Integer, BaseDataBean> mapE1PortData = new TreeMap<Integer, BaseDataBean>();

    /**
     * for voice port bind data
     */
    private Map<Integer, BaseDataBean> mapVoicePortData = new TreeMap<Integer, BaseDataBean>();

    private IMsgPrinter printer;

    /**
     * QinQVlan获取数据的中间变量
     */
    private Map<String, Object[]> qinqVlanMap = new HashMap<String, Object[]>();


    /**
     * 5116 QinQ 设备实际开关状态(qinq 和qinq_trans)
     */
    private boolean is5116QinQSwitchOpen = true;


    private IObjectService2 objectService;

    /**
     * 获取LAN口的业务数据 map<端口序号, list<端口业务对象>>
     *
     * @return
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends BaseDataBean> Map<Integer, List<T>> getLANPortBizMap() {

        // LinkedHashMap keeps ports in the order their service entries appear. If two entries
        // share a port number, the later list replaces the earlier one but keeps the first entry's
        // position.
        Map<Integer, List<T>> portBasesMap = new LinkedHashMap<Integer, List<T>>();
        List<T> lst;
        // Only the first matching branch runs. If one of these data types ever extends another,
        // the subtype must be tested before its parent. A null lanData or an unlisted type returns
        // an empty map, never null.
        if (lanData instanceof LANData_5516_GPONOld) {
            LANData_5516_GPONOld lanDatas = (LANData_5516_GPONOld) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_GPONOld bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        // Arrays.asList gives a fixed-size view backed by the bean's array, so
                        // callers cannot add or remove, and set() writes through to portBizs. The
                        // cast to T is unchecked, so a wrong T fails only where the caller reads
                        // an element.
                        portBasesMap.put((int) (bean.portNO), Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONUnCTCB) {
            LANData_5516_EPONUnCTCB lanDatas = (LANData_5516_EPONUnCTCB) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONUnCTCB bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        // basicParm is dereferenced without a check, so any entry that has
                        // portBizs must also carry a non-null basicParm.
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) (bean.portBizs)));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONUnCTC) {
            LANData_5516_EPONUnCTC lanDatas = (LANData_5516_EPONUnCTC) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONUnCTC bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) (bean.portBizs)));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONCTC) {
            LANData_5516_EPONCTC lanDatas = (LANData_5516_EPONCTC) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONCTC bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_EPONV4) {
            LANData_5516_EPONV4 lanDatas = (LANData_5516_EPONV4) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_EPONV4 bean : lanDatas.portSvrs) {
                    // This V4 service keeps its per-port data in biascDatas rather than portBizs.
                    if (bean != null && bean.biascDatas != null) {
                        portBasesMap.put((int) (bean.basicParm.portNO), Arrays.asList((T[]) bean.biascDatas));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTC) {
            LANData_5116_UnCTC lanDatas = (LANData_5116_UnCTC) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTC bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTCB) {
            LANData_5116_UnCTCB lanDatas = (LANData_5116_UnCTCB) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCB bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_CTC) {
            LANData_5116_CTC lanDatas = (LANData_5116_CTC) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_CTC bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_07C) {
            LANData_5116_07C lanDatas = (LANData_5116_07C) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_07C bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5516_07C) {
            LANData_5516_07C lanDatas = (LANData_5516_07C) lanData;
            if (lanDatas.portSvrs != null) {
                for (LANPortSrv_5516_07C bean : lanDatas.portSvrs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.basicParm.portNO, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTCUnQinQ) {
            LANData_5116_UnCTCUnQinQ lanDatas = (LANData_5116_UnCTCUnQinQ) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQ bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_UnCTCUnQinQB) {
            LANData_5116_UnCTCUnQinQB lanDatas = (LANData_5116_UnCTCUnQinQB) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_UnCTCUnQinQB bean : lanDatas.portSrvs) {
                    if (bean != null && bean.portBizs != null) {
                        portBasesMap.put((int) bean.portNo, Arrays.asList((T[]) bean.portBizs));
                    }
                }
            }
        } else if (lanData instanceof LANData_5116_CTCUnQinQ) {
            LANData_5116_CTCUnQinQ lanDatas = (LANData_5116_CTCUnQinQ) lanData;
            if (lanDatas.portSrvs != null) {
                for (LANPortSrv_5116_CTCUnQinQ bean : lanDatas.portSrvs) {
                    // This variant holds a single portBiz, which is wrapped in a one-element list
                    // so every branch returns the same shape. Unlike the other branches, this list
                    // is a growable ArrayList.
                    if (bean != null && bean.portBiz != null) {
                        lst = new ArrayList<T>(1);
                        lst.add((T) bean.portBiz);
                        portBasesMap.put((int) bean.portNo, lst);
                    }
                }
            }
        }

        return portBasesMap;
    }

    /**
     * 判断LAN口是否被使用
     *
     * @param portSequence 端口序号
     * @return
     */
    public boolean isLanPortUsed(int portSequence) {
        BaseDataBean lanPortData = null;
        try {
            lanPortData = getLANPortSrvByPortNo(portSequence);
        } catch (Exception e) {
            LogUtil.error(e);
            return false;
        }
        int bytes = 0;

        if (lanPortData instanceof LANPortSrv_5116_07C) {
            bytes = ((LANPortSrv_5116_07C) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_CTC) {
            bytes = ((LANPortSrv_5116_CTC) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTC) {
            bytes = ((LANPortSrv_5116_UnCTC) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTCB) {
            bytes = ((LANPortSrv_5116_UnCTCB) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_GPONOld) {
            bytes = ((LANPortSrv_5516_GPONOld) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONUnCTCB) {
            bytes = ((LANPortSrv_5516_EPONUnCTCB) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONUnCTC) {
            bytes = ((LANPortSrv_5516_EPONUnCTC) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONCTC) {
            bytes = ((LANPortSrv_5516_EPONCTC) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_EPONV4) {
            bytes = ((LANPortSrv_5516_EPONV4) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5516_07C) {
            bytes = ((LANPortSrv_5516_07C) lanPortData).basicParm.bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_CTCUnQinQ) {
            bytes = ((LANPortSrv_5116_CTCUnQinQ) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTCUnQinQ) {
            bytes = ((LANPortSrv_5116_UnCTCUnQinQ) lanPortData).bytesOfLANPort;
        } else if (lanPortData instanceof LANPortSrv_5116_UnCTCUnQinQB) {
            bytes = ((LANPortSrv_5116_UnCTCUnQinQB) lanPortData).bytesOfLANPort;
        }

        // A port counts as used only when its byte count is above 1, so 0 or 1 means unused. A
        // null result, or a type not listed above, leaves bytes at 0 and also reports unused.
        return bytes > 1;
    }

    /**
     * 根据端口序号是否在语音端口数据中包含检查端口是否被占用。
     *
     * @param portSequence 端口序号
     * @return
     */
    public boolean isVoicePortUsed(int portSequence) {
        // The int is boxed for lookup. The answer reflects only what is currently in
        // mapVoicePortData, so it is stale until that map is filled.
        return mapVoicePortData.containsKey(portSequence);
    }

    /**
     * 根据端口序号是否在E1端口数据中包含检查端口是否被E1占用。
     *
     * @param portSequence 端口序号
     * @return
     */
    public boolean isE1PortUsed(int portSequence) {
        // Reads whatever map was last passed to setMapE1PortData. Passing null there makes this
        // throw.
        return mapE1PortData.containsKey(portSequence);
    }

    /**
     * @return the lanData
     */
    public BaseDataBean getLanData() {
        return lanData;
    }


    /**
     * @return the voiceData
     */
    public BaseDataBean getVoiceData() {
        return voiceData;
    }

    /**
     * @return the catvData
     */
    public BaseDataBean getCatvData() {
        return catvData;
    }

    /**
     * @return the e1Data
     */
    public BaseDataBean getE1Data() {
        return e1Data;
    }

    /**
     * @return the ontBean
     */
    public OntBean getOntBean() {
        return ontBean;
    }

    /**
     * @return the boardBean
     */
    public BoardBean getBoardBean() {
        return boardBean;
    }

    /**
     * @return the catvPort
     */
    public PortBean getCatvPort() {
        return catvPort;
    }


    /**
     * @return the lstE1Ports
     */
    public List<PortBean> getLstE1Ports() {
        return lstE1Ports;
    }


    /**
     * @return the lstLanPorts
     */
    public List<PortBean> getLstLanPorts() {
        // Returns the live list, so changes made by callers alter this provider's port set.
        return lstLanPorts;
    }

    /**
     * @return the lstVoicePorts
     */
    public List<PortBean> getLstVoicePorts() {
        return lstVoicePorts;
    }


    /**
     * @return the lanProtocalType
     */
    public LANProtocalType getLanProtocalType() {
        return lanProtocalType;
    }

    /**
     * @return the voiceProtocalType
     */
    public VoiceProtocalType getVoiceProtocalType() {
        return voiceProtocalType;
    }

    /**
     * @return the catvProtocalType
     */
    public CATVProtocalType getCatvProtocalType() {
        return catvProtocalType;
    }


    /**
     * @return the E1ProtocalType
     */
    public E1ProtocalType getE1ProtocalType() {
        return e1ProtocalType;
    }

    /**
     * @return the isDB
     */
    public boolean isIsDB() {
        return isDB;
    }


    /**
     * @param isDB the isDB to set
     */
    public void setIsDB(boolean isDB) {
        this.isDB = isDB;
    }

    /**
     * @return the mapVoiceUserIndexNGN
     */
    public Map<Long, NGNUserDataItem> getMapVoiceUserIndexNGN() {
        return mapVoiceUserIndexNGN;
    }

    /**
     * @param mapVoiceUserIndexNGN the mapVoiceUserIndexNGN to set
     */
    public void setMapVoiceUserIndexNGN(Map<Long, NGNUserDataItem> mapVoiceUserIndexNGN) {
        // Stored as given. Later changes to the caller's map are visible here.
        this.mapVoiceUserIndexNGN = mapVoiceUserIndexNGN;
    }

    /**
     * @return the mapVoiceUserIndexNGNV4
     */
    public Map<Long, NGNUserDataItemV4> getMapVoiceUserIndexNGNV4() {
        return mapVoiceUserIndexNGNV4;
    }

    /**
     * @param mapVoiceUserIndexNGNV4 to set
     */
    public void setMapVoiceUserIndexNGNV4(Map<Long, NGNUserDataItemV4> mapVoiceUserIndexNGNV4) {
        this.mapVoiceUserIndexNGNV4 = mapVoiceUserIndexNGNV4;
    }


    /**
     * @return the mapVoiceUserIndexV5
     */
    public Map<Long, V5UplinkedVoiceItem> getMapVoiceUserIndexV5() {
        return mapVoiceUserIndexV5;
    }


    /**
     * @param mapVoiceUserIndexV5 the mapVoiceUserIndexV5 to set
     */
    public void setMapVoiceUserIndexV5(Map<Long, V5UplinkedVoiceItem> mapVoiceUserIndexV5) {
        this.mapVoiceUserIndexV5 = mapVoiceUserIndexV5;
    }

    public Map<String, String> getMapVlanIdRange() {
        return mapVlanIdRange;
    }

    public Map<NameValue, String> getMapVlanIdRangeV4() {
        return mapVlanIdRangeV4;
    }

    public Map<Integer, Short> getMapVlanIdTypeV4() {
        return mapVlanIdTypeV4;
    }

    /**
     * @return the mapUsedUserIndex
     */

    public Map<Long, V5NGNUplinkPhoneNumberData> getMapUsedUserIndex() {
        return mapUsedUserIndex;
    }

    /**
     * @return the portData5006
     */
    public PortVlanData_5006 getPortData5006() {
        return portData5006;
    }

    /**
     * @return the portData10B
     */
    public PortVlanData_10B getPortData10B() {
        return portData10B;
    }

    /**
     * @return the portData5220
     */
    public PortVlanData_5220 getPortData5220() {
        return portData5220;
    }

    /**
     * @return the neBean
     */
    public NEBean getNeBean() {
        return neBean;
    }

    /**
     * 5116 qinq 实际开关状态 
     *
     * @return 是否打开
     */
    public boolean isIs5116QinQSwitchOpen() {
        return is5116QinQSwitchOpen;
    }

    /**
     * @param neBean the neBean to set
     */
    public void setNeBean(NEBean neBean) {
        this.neBean = neBean;
    }


    public Vector<NameValue> getVecFlowRule() {
        return vecFlowRule;
    }


    /**
     * @return the mapE1PortData
     */
    public Map<Integer, BaseDataBean> getMapE1PortData() {
        // Returns the live map. Edits by callers change what isE1PortUsed reports.
        return mapE1PortData;
    }

    /**
     * @param mapE1PortData the mapE1PortData to set
     */
    public void setMapE1PortData(Map<Integer, BaseDataBean> mapE1PortData) {
        // Replaces the map that isE1PortUsed and getMapE1PortData read. The map is stored as
        // given, not copied.
        this.mapE1PortData = mapE1PortData;
    }

    /**
     * 创建开始写数据消息内容
     *
     * @param operName 操作的名称
     * @param fromDB   是否数据库操作
     */
    protected void printBeginWriteMsg(String operName, boolean fromDB) {
        String db = fromDB ? bundle.getString("DB") : bundle.getString("DEV");
        String msg = bundle.getString("BeginWrite");
        // String.replace substitutes every literal occurrence of "{1}" and "{2}". There is no
        // MessageFormat processing, so quotes and other braces in bundle text print as written.
        msg = msg.replace("{1}", db);
        msg = msg.replace("{2}", operName);
        // printer must be non-null before any print method is called. Level 1 is "prompt" per
        // IMsgPrinter.
        printer.print(1, msg);
    }

    /**
     * 创建开始读数据消息内容
     *
     * @param operName
     * @param fromDB
     */
    protected void printBeginReadMsg(String operName, boolean fromDB) {
        String db = fromDB ? bundle.getString("DB") : bundle.getString("DEV");
        String msg = bundle.getString("BeginRead");
        msg = msg.replace("{1}", db);
        msg = msg.replace("{2}", operName);
        printer.print(1, msg);
    }

    /**
     * 创建读写结束消息内容
     *
     * @param operName
     * @param isRead
     */
    protected void printErrMsg(ErrorCode errorCode, ConfigErrorMessage message, String operName, boolean fromDB,
                               boolean isRead) {

        // The call-level error code is checked first, and the config message is consulted only
        // when that succeeded. Success prints at level 0 (success); any failure prints at level 2
        // (error).
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            printErrorCode(errorCode);
        } else if (ErrorCodeUtil.isSuccess(message)) {
            String db = fromDB ? bundle.getString("DB") : bundle.getString("DEV");
            String msg = null;
            if (isRead) {
                msg = bundle.getString("ReadSucess");
                msg = msg.replace("{1}", db);
                msg = msg.replace("{2}", operName);
                printer.print(0, msg);
            } else {
                msg = bundle.getString("WriteSucess");
                msg = msg.replace("{1}", db);
                msg = msg.replace("{2}", operName);
                printer.print(0, msg);
            }
        } else {
            printErrorMessage(message);
        }
    }

    /**
     * 打印出错信息
     *
     * @param errorCode 错误码
     */
    protected void printErrorCode(ErrorCode errorCode) {
        printer.print(2, ErrorCodeUtil.getErrorCodeMsg(errorCode));
    }

    /**
     * 打印configMessasge中的错误信息
     *
     * @param message
     */
    private void printErrorMessage(ConfigErrorMessage message) {
        // Lookup.lookup returns null when no implementation is registered, so an
        // IBusinessErrorCodeHelper must be registered before an error message is printed.
        IBusinessErrorCodeHelper helper = Lookup.getDefault().lookup(IBusinessErrorCodeHelper.class);
        String sumary = helper.getErrorStrByCode(message.getErrorCode());
        printer.print(2, sumary);
        // The summary line is printed first, then one line per object error. A null list prints
        // only the summary.
        List<ObjectErrorMessage> objectErrorMessages = message.getObjectError();
        if (objectErrorMessages != null) {
            for (int i = 0; i < objectErrorMessages.size(); i++) {
                ObjectErrorMessage objectErrorMessage = objectErrorMessages.get(i);
                printer.print(2, objectErrorMessage.getErrorString());
            }
        }
    }


    /**
     * 打印消息的接口。
     */
    public interface IMsgPrinter {
        /**
         * 打印一条消息。
         *
         * @param level 消息级别：0 成功，1 提示，2 错误
         * @param msg   消息内容
         */
        public void print(int level, String msg);

    }
    /**
     * @return the printer
     */
    public IMsgPrinter getPrinter() {
        return printer;
    }
    /**
     * @return QinQTmplate
     */
    public Vector<NameValue> getVecQinQTmplate() {
        return vecQinQTmplate;
    }
    /**
     * @return qinqVlanMap
     */
    public Map<String, Object[]> getQinqVlanMap() {
        // Live map shared with callers, used as the working store for QinQ VLAN reads.
        return qinqVlanMap;
    }


    protected BusinessBean createBusinessBean() {
        BusinessBean business = new BusinessBean();
        // The ONT takes precedence over NE and board. The NE type is set only on the NE path, so
        // ONT-based beans carry no NE type from here.
        if (ontBean != null) {
            business.setNeID(ontBean.getNeId());
            business.setObjectID(ontBean.getId());
        } else {
            // Without an ONT, neBean must be non-null. The object id falls back to the NE itself
            // when no board is selected.
            business.setNeID(neBean.getObjId());
            if (boardBean != null) {
                business.setObjectID(boardBean.getObjId());
            } else {
                business.setObjectID(neBean.getObjId());
            }
            business.setNeType(neBean.getNeType());
        }
        return business;
    }
    public boolean isNeedPordBind() {
        // ontBean must be non-null here; this throws on NE-only providers.
        return OnuportValidator.isSupportPortBind(ontBean.getType(), lanProtocalType);
    }
    private boolean isAN5516() {
        // neType is 0 until assigned, and cmProvider is null if no ICmStaticDataProvider was
        // registered when this provider was created.
        return cmProvider.isAN5516Series(neType);
    }
    public IObjectService2 getObjectService() {
        return objectService;
    }
}
