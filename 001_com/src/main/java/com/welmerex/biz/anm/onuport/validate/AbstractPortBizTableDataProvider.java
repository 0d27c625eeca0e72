package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.onuport.LANProtocalType;
import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.panels.LANPortSrvBasicPanel;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortBasicTableModel;
import com.welmerex.biz.anm.onuport.tablemodel.VLANCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IFlagSettingHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.FlagBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.Lookup;

import lanmeza.onuport.PortBizBasic_5116;
import lanmeza.onuport.PortBizBasic_5516;
import lanmeza.onuport.PortBizBasic_5516_V4;
import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

/**
 * 数据提供类需要提供的数据：
 * 表格列定义，以及表格中一些可编辑列的下拉数据
 * 本面板所有业务数据提供类的基类
 */
public abstract class AbstractPortBizTableDataProvider<T extends BaseDataBean>{
    
    /**
     * Supplies the Enable and Disable labels for vecEnable; bundleThis supplies the column header
     * keys read by addCommonCols.
     */
    protected ResourceBundle bundle = ResourceManager.getBundle(LANPortSrvBasicPanel.class);  //热点：资源文件的内容
    protected ResourceBundle bundleThis = ResourceManager.getBundle(LanPortBasicTableModel.class); 

    protected boolean testEnabled;
    protected ONUBizDataProvider dataProvider;   //热点：数据提供者，其中保存了一些设置参数
    protected boolean isFTTH;
    /**
     * isGponOnu is true for GPON or XGPON ONTs, and it decides the V4 row layout: 18 cells
     * (startIndex..+17) when true, 16 cells when false.
     */
    protected boolean isGponOnu;
    //可编辑区域的列定义
    protected Map<Integer, ColumnInfo> colsMap = new LinkedHashMap<Integer, ColumnInfo>();  //热点：通用表格列数据定义，每一个表格中都有
    
    //表格中一些可编辑列的数据设置，方便在子类中使用
    protected Vector<NameValue> vecEnable = new Vector<NameValue>();
    protected Vector<NameValue> vecCos = ONUPortUtils.createCosOption();
    
    protected Vector<NameValue> vecDataServiceType= ONUPortUtils.createDataServiceType();   //热点：调用的是ONUPortUtils的方法
    
    /**
     * Filled by flattening the VLAN profile query result in installTableColsOptions; it stays
     * empty when that query throws.
     */
    protected Vector<NameValue> vecBandWidthProfileType= new Vector<NameValue>();
    /**
     * Starts with a blank entry, then gets one entry per VLAN range key; the source map depends on
     * the protocol type.
     */
    protected Vector<NameValue> vecVlan = new Vector<NameValue>();  //热点：下拉列表，可编辑
    /**
     * One entry per LAN port, in the order of getLstLanPorts, with a 1-based sequence number as
     * its value; it stays empty if the batch identifier query fails.
     */
    protected Vector<NameValue> vecPort =  new Vector<NameValue>();
    protected Vector<NameValue> vecVlanName = new Vector<NameValue>();
    /**
     * Holds entries 1 and 2 of VEC_CVLANMODE, while addCommonCols builds its own list from entries
     * 0 and 2.
     */
    protected Vector<NameValue> vecCvlanMode = new Vector<NameValue>();
    
    /**
     * Looked up once per instance and used for the batch port query; getOntPortNoIdentifier
     * performs its own lookup.
     */
    protected IFlagSettingHelper helper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
    
    /**
     * The order matters: dataProvider is assigned first because every later step reads it, and the
     * option vectors are filled before createTableColsNameMap so that subclass column definitions
     * can refer to them. Both overridable calls run from this superclass constructor, before any
     * subclass field initializers have run.
     */
    public AbstractPortBizTableDataProvider(ONUBizDataProvider dataProvider){   //热点：构造函数，要传入ONUBizDataProvider对象
    
        this.dataProvider = dataProvider;
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        isFTTH  =  cmStaticDataProvider.isFtthOnt(dataProvider.getOntBean().getType());  //热点：ont类型，根据数据提供者参数的设置而设
        // Both flags come from the ONT type held by the data provider and are fixed for the life
        // of this object.
        isGponOnu = cmStaticDataProvider.isGPONOnt(dataProvider.getOntBean().getType()) ||  //热点：cm层接口获取静态数据Provider
        cmStaticDataProvider.isXGPONOnt(dataProvider.getOntBean().getType());
        testEnabled = PlatFormLoaderFilter.isTestEnabled();
        
        installTableColsOptions();
        // The subclass map replaces the empty LinkedHashMap created at declaration; if the
        // subclass returns null, getColsSize reports 0.
        colsMap = createTableColsNameMap();      //热点：列定义由子类实现
    }
    
    /**
     * Makes two remote queries (port identifiers and VLAN profile items) and logs how long the
     * VLAN profile query took. A failed VLAN query is only logged, and the method carries on with
     * an empty profile list.
     */
    protected void installTableColsOptions(){  //热点：vecPort为动态端口列表，与具体ont有关
        
        OntBean ont = dataProvider.getOntBean();
        
        // Runs first, so vecPort is complete before any column definition can use it.
        querryOntPortIdentifiers(ont, dataProvider.getLstLanPorts());
        vecCvlanMode.add(ONUPortUtils.VEC_CVLANMODE.get(1));
        vecCvlanMode.add(ONUPortUtils.VEC_CVLANMODE.get(2));
        vecEnable.add(new NameValue(bundle.getString("Enable"),"1"));
        vecEnable.add(new NameValue(bundle.getString("Disable"),"0"));
        
        // Gives the dropdown an empty choice at index 0, ahead of the range keys.
        vecVlan.add(new NameValue("",""));
        // For the V4 protocol the keys of getMapVlanIdRangeV4 are already NameValue objects and
        // are added as they are; otherwise each String key of getMapVlanIdRange becomes both the
        // name and the value.
        if(dataProvider.getLanProtocalType() == LANProtocalType.TYPE_AN5516_V4){
            for(NameValue nameValue:dataProvider.getMapVlanIdRangeV4().keySet()){
                  vecVlan.add(nameValue);
           }
        }else{
            
           for(String str:dataProvider.getMapVlanIdRange().keySet()){
                NameValue nameValue = new NameValue(str, str);
               vecVlan.add(nameValue);
           }
        }
       
        vecVlanName.add(new NameValue("","")); 
        // Unlike vecVlan, this list always comes from getMapVlanIdRange, whatever the protocol
        // type.
        for(String str:dataProvider.getMapVlanIdRange().keySet()){
            NameValue nameValue = new NameValue(str, str);
            vecVlanName.add(nameValue);
        }
        
        // Starts as an empty list so that when the query throws, the loop below has nothing to
        // visit and vecBandWidthProfileType stays empty.
        List<NameValue[]> vlanProfileItems = new ArrayList<NameValue[]>();
        try {
            long startTime=System.currentTimeMillis();
            LogUtil.log(getClass(),"开始查询vlan模板配置");
            // Queries by the ONT's NE id; the result is a list of NameValue arrays.
            vlanProfileItems = BizAnmUtil.getVlanProfileItemByNeId(dataProvider.getOntBean().getNeId(), 3801);
            long endTime=System.currentTimeMillis();
            LogUtil.log(getClass(),"查询vlan模板配置结束,耗时:"+(endTime-startTime)+"ms");
        } catch (IceException ex) {
            LogUtil.error(ex);
        } catch (QueryException ex) {
            LogUtil.error(ex);
        }

        
        // Null arrays are skipped, and the entries of the rest are appended in order into one flat
        // list.
        for (NameValue[] nvs : vlanProfileItems) {
            if (nvs == null){
                continue;
            }
            
            vecBandWidthProfileType.addAll(Arrays.asList(nvs));
        }
    }

    /**
     * Called exactly once, from the constructor; keys are column positions and, being stored in a
     * LinkedHashMap by convention, keep insertion order.
     */
    protected abstract Map<Integer, ColumnInfo> createTableColsNameMap(); //热点：抽象方法，子类必须去实现

    /**
     * Returns the live map itself, so changes made by a caller are seen by getColsSize.
     */
    public Map<Integer, ColumnInfo> getColsInfoMap() {
        return colsMap;
    }
    
    /**
     * 添加VLAN业务字段共有的信息
     * @param mapCols
     * @param startIndex   从startIndex开始添加字段
     */
    protected void addCommonCols(Map<Integer, ColumnInfo> mapCols,int startIndex){  //热点：一些通用的列，通过ColumnInfo类对象添加
        // Fills nine keys, startIndex to startIndex+8, in the same order as cells startIndex..+8
        // written by set5516BasicInfoToArray; the tls and rules cells (+9, +10) get no column
        // here. For startIndex 2 the keys are 2 through 10. Each of the three VLAN triple columns
        // gets its own VLANCellEditor.
        mapCols.put(startIndex, new ColumnInfo(startIndex, bundleThis.getString("col.bizType"), 68,ONUPortUtils.VEC_SERVICETYPE));
        Vector<NameValue> vlanMode = new Vector<NameValue>();
        vlanMode.add(ONUPortUtils.VEC_CVLANMODE.get(0));
        vlanMode.add(ONUPortUtils.VEC_CVLANMODE.get(2));
        mapCols.put(startIndex+1,new ColumnInfo(startIndex+1, bundleThis.getString("col.cvlanMode"),78,vlanMode));
        mapCols.put(startIndex+2,new ColumnInfo(startIndex+2, bundleThis.getString("col.CVLAN"),108, new VLANCellEditor(dataProvider))); //指定自定义编辑器
        
        mapCols.put(startIndex+3,new ColumnInfo(startIndex+3, bundleThis.getString("col.transState"),78,vecEnable));
        mapCols.put(startIndex+4,new ColumnInfo(startIndex+4, bundleThis.getString("col.transVLAN"),108, new VLANCellEditor(dataProvider))); //指定自定义编辑器
        
        mapCols.put(startIndex+5,new ColumnInfo(startIndex+5, bundleThis.getString("col.qinqState"),78,vecEnable));
        mapCols.put(startIndex+6,new ColumnInfo(startIndex+6, bundleThis.getString("col.qinqTmplate"),98,dataProvider.getVecQinQTmplate())); //qinq模板
        // Outside the Chinese locale a space is added, so the header reads "QinQ " followed by the
        // localized service type text.
        String qinq = MiscUtils.isLocalChina() ? "QinQ" : "QinQ ";
        mapCols.put(startIndex+7,new ColumnInfo(startIndex+7, qinq+bundleThis.getString("col.bizType"),98,vecVlan));
        mapCols.put(startIndex+8,new ColumnInfo(startIndex+8, bundleThis.getString("col.qinqVLAN"),108, new VLANCellEditor(dataProvider))); //指定自定义编辑器
       
    }


    /**
     * 对最基础类型的数据设置到Object[]中,因startIndex对不同的子类其表格中的起始坐标是不同的
     * @param basicInfo
     * @param objects
     * @param startIndex表格中的坐标
     */
    protected void set5516BasicInfoToArray(PortBizBasic_5516 basicInfo,Object[] objects,int startIndex){
       
        // Writes 11 cells, startIndex to startIndex+10. The VLAN, translate and QinQ triples are
        // each joined into one cell as "a / b / c" via toFriendlyStr, which
        // get5516BasicInfoFromVector splits on the same " / ".
        objects[startIndex] = basicInfo.serviceType;
        
        objects[startIndex+1] = basicInfo.cvlanMode;
        // vlan / cos / tpid 合成一格显示
        objects[startIndex+2] = PopupCellEditor.toFriendlyStr(basicInfo.vlanID) + " / " + PopupCellEditor.toFriendlyStr(basicInfo.cos)+  " / " + PopupCellEditor.toFriendlyStr(basicInfo.tpID);
        
        objects[startIndex+3] = basicInfo.bTranslateState;
        objects[startIndex+4] = PopupCellEditor.toFriendlyStr(basicInfo.translateValue)+ " / " + PopupCellEditor.toFriendlyStr(basicInfo.translateCOS) +
                 " / "+ PopupCellEditor.toFriendlyStr(basicInfo.translateTPID);
        objects[startIndex+5] = basicInfo.bQinQState;
        objects[startIndex+6] = basicInfo.getqinqProfileName();
        objects[startIndex+7] = basicInfo.getqinqServiceName();
        objects[startIndex+8] = PopupCellEditor.toFriendlyStr(basicInfo.qinqSvlanId) + " / " + PopupCellEditor.toFriendlyStr(basicInfo.qinqCOS)+  " / " + PopupCellEditor.toFriendlyStr(basicInfo.qinqTPID);
        objects[startIndex+9]=basicInfo.tls;
        objects[startIndex+10]=basicInfo.classficationRule.rules;
    }

    /**
     * @param vecObjs
     * @param startIndex
     * @return 
     */
    protected PortBizBasic_5516 get5516BasicInfoFromVector(Vector<Object> vecObjs,int startIndex,int serviceIndex){ //service的序号
        PortBizBasic_5516 basic = new PortBizBasic_5516();
        // The cell's text must be a decimal in byte range (-128..127); other text throws
        // NumberFormatException, and a null cell throws NullPointerException.
        basic.serviceType = Byte.valueOf(vecObjs.get(startIndex).toString());
        
        basic.cvlanMode = Byte.valueOf(vecObjs.get(startIndex+1).toString());
        
        
      /**热点：单元格中的值可能无法直接转型，所以需要用PopupCellEditor.toObject辅助转型
     */
        String[] items = vecObjs.get(startIndex+2).toString().split(" / ");
        // The cell must contain both " / " separators, or items[1] or items[2] throws
        // ArrayIndexOutOfBoundsException. Each part goes to toObject with a -1 of the field's type
        // as the second argument; "100 / 3 / 5" splits into "100", "3" and "5".
        basic.vlanID = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));//-1表示空
        basic.cos = PopupCellEditor.toObject(items[1],Byte.valueOf("-1"));
        basic.tpID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
          
        
        basic.bTranslateState = Byte.valueOf(vecObjs.get(startIndex+3).toString());
        items = vecObjs.get(startIndex+4).toString().split(" / ");
        basic.translateValue = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));
        basic.translateCOS = PopupCellEditor.toObject(items[1],Byte.valueOf("-1"));
        basic.translateTPID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        
        basic.bQinQState = Byte.valueOf(vecObjs.get(startIndex+5).toString());
        // A null or empty cell becomes -1. "".equals(null) is false, so a null cell passes the
        // first test and fails the null check, giving -1.
        Object profileName =  !"".equals(vecObjs.get(startIndex+6))&&vecObjs.get(startIndex+6) != null  ? vecObjs.get(startIndex+6) : Integer.valueOf("-1");
        Object serviceName =  !"".equals(vecObjs.get(startIndex+7))&&vecObjs.get(startIndex+7)!=null ? vecObjs.get(startIndex+7):  Integer.valueOf("-1");
        // The 5516 bean keeps the profile and service names as strings, so non-numeric text is
        // accepted here, unlike the V4 reader.
        basic.setqinqProfileName(profileName.toString());
        basic.setqinqServiceName(serviceName.toString());
        
        items = vecObjs.get(startIndex+8).toString().split(" / ");
        basic.qinqSvlanId = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));
        basic.qinqCOS = PopupCellEditor.toObject(items[1],Byte.valueOf("-1"));
        basic.qinqTPID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        basic.tls=Byte.valueOf(vecObjs.get(startIndex+9).toString());
     
        // A fresh RuleGrp is always attached; with a null rules cell it keeps its default rules
        // and entries. A non-null cell must hold a Rule[] or the cast throws ClassCastException.
        RuleGrp classficationRule=new RuleGrp();
        Object objRules = vecObjs.get(startIndex+10);
        if(objRules!=null)
        {
            classficationRule.rules=(Rule[])objRules;
            // The count is narrowed to byte, so 200 rules would give entries -56.
            classficationRule.entries=(byte)classficationRule.rules.length;
        }
        basic.classficationRule=classficationRule;
        
        
        // Narrowed to byte, so a serviceIndex of 130 is stored as -126.
        basic.serviceIndex = (byte)serviceIndex;   //serviceIndex 同步到basic中
        return basic;
    }
    
    /**
     * 对最基础类型的数据设置到Object[]中
     * @param basicInfo
     * @param objects
     * @param startIndex表格中的坐标
     */
    protected void set5516V4BasicInfoToArray(PortBizBasic_5516_V4 basicInfo,Object[] objects,int startIndex){
        
        // Cells +0 to +10 follow the 5516 layout. Then come ISP VLAN, ISP CoS, up and down
        // bandwidth profile (+11 to +14), then either dataServiceType, priorityQueue and gemport
        // (+15 to +17) for GPON/XGPON, or gemport alone at +15.
        objects[startIndex] = basicInfo.serviceType;
        
            objects[startIndex+1] = basicInfo.cvlanMode;
        
        objects[startIndex+2] = PopupCellEditor.toFriendlyStr(basicInfo.vlanID) + " / " + PopupCellEditor.toFriendlyStr(basicInfo.cos)+  " / " + PopupCellEditor.toFriendlyStr(basicInfo.tpID);
        
        objects[startIndex+3] = basicInfo.bTranslateState;
        objects[startIndex+4] = PopupCellEditor.toFriendlyStr(basicInfo.translateValue)+ " / " + PopupCellEditor.toFriendlyStr(basicInfo.translateCOS) +
                 " / "+ PopupCellEditor.toFriendlyStr(basicInfo.translateTPID);
        objects[startIndex+5] = basicInfo.bQinQState;
        objects[startIndex+6] = basicInfo.qinqProfileName;
        objects[startIndex+7] = basicInfo.qinqServiceName;
        objects[startIndex+8] = PopupCellEditor.toFriendlyStr(basicInfo.qinqSvlanId) + " / " + PopupCellEditor.toFriendlyStr(basicInfo.qinqCOS)+  " / " + PopupCellEditor.toFriendlyStr(basicInfo.qinqTPID);
        objects[startIndex+9]=basicInfo.tls;
        // The Rule[] array is stored as it is, not as text, and the reader casts it back.
        objects[startIndex+10]=basicInfo.classficationRule.rules;   //对象
        objects[startIndex+11]= basicInfo.ispVlan;
        objects[startIndex+12]= basicInfo.ispCos;
        objects[startIndex+13]= basicInfo.upBandWidthProfile;
        objects[startIndex+14]= basicInfo.downBandWidthProfile;
        if(isGponOnu){
            objects[startIndex+15]= basicInfo.dataServiceType;
            objects[startIndex+16]= basicInfo.priorityQueue;
            objects[startIndex+17]= basicInfo.gemport;
        }else
        {
            objects[startIndex+15]= basicInfo.gemport;
        }
    }
    
    /**
     * @param vecObjs
     * @param startIndex
     * @return 
     */
    protected PortBizBasic_5516_V4 get5516V4BasicInfoFromVector(Vector<Object> vecObjs,int startIndex,int serviceIndex){     //startIndex 是开始的地方
        PortBizBasic_5516_V4 basic = new PortBizBasic_5516_V4();
        basic.serviceType = Byte.valueOf(vecObjs.get(startIndex).toString());
        
        basic.cvlanMode = Byte.valueOf(vecObjs.get(startIndex+1).toString());
        
        /**热点：单元格中的值可能无法直接转型，所以需要用PopupCellEditor.toObject辅助转型
     */
        String[] items = vecObjs.get(startIndex+2).toString().split(" / ");
        basic.vlanID = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));//-1表示空
        // Parsed with a Byte default and then cast to short, because the V4 bean's CoS fields are
        // short while the cell is read the same way as in the 5516 path.
        basic.cos =  (short)(PopupCellEditor.toObject(items[1],Byte.valueOf("-1")));
        basic.tpID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        
        basic.bTranslateState = Byte.valueOf(vecObjs.get(startIndex+3).toString());
        items = vecObjs.get(startIndex+4).toString().split(" / ");
        basic.translateValue = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));
        basic.translateCOS = (short)(PopupCellEditor.toObject(items[1],Byte.valueOf("-1")));
        basic.translateTPID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        
        basic.bQinQState = Byte.valueOf(vecObjs.get(startIndex+5).toString());
        Object profileName =  !"".equals(vecObjs.get(startIndex+6))&&vecObjs.get(startIndex+6) != null  ? vecObjs.get(startIndex+6) : Integer.valueOf("-1");
        Object serviceName =  !"".equals(vecObjs.get(startIndex+7))&&vecObjs.get(startIndex+7)!=null ? vecObjs.get(startIndex+7):  Integer.valueOf("-1");
        // Unlike the 5516 reader, the names are parsed as integers, so a non-numeric cell throws
        // NumberFormatException; null or empty still becomes -1.
        basic.qinqProfileName = Integer.valueOf(profileName.toString());
        basic.qinqServiceName = Integer.valueOf(serviceName.toString());
        
        items = vecObjs.get(startIndex+8).toString().split(" / ");
        basic.qinqSvlanId = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));
        basic.qinqCOS = (short) (PopupCellEditor.toObject(items[1],Byte.valueOf("-1")));
        basic.qinqTPID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        basic.tls=Byte.valueOf(vecObjs.get(startIndex+9).toString());
     
        RuleGrp classficationRule=new RuleGrp();
        Object objRules = vecObjs.get(startIndex+10);
        if(objRules!=null)
        {
            classficationRule.rules=(Rule[])objRules;
            classficationRule.entries=(byte)classficationRule.rules.length;
        }
        basic.classficationRule=classficationRule;
        
        // These cells have no -1 fallback: an empty or non-numeric cell throws
        // NumberFormatException.
        basic.ispVlan=  Short.valueOf(vecObjs.get(startIndex+11).toString());
        basic.ispCos  =  Byte.valueOf(vecObjs.get(startIndex+12).toString());
        basic.upBandWidthProfile=    Short.valueOf(vecObjs.get(startIndex+13).toString());
        basic.downBandWidthProfile=    Short.valueOf(vecObjs.get(startIndex+14).toString());
        
        // Must see the same isGponOnu value that set5516V4BasicInfoToArray used, or gemport is
        // read from the wrong cell.
        if(isGponOnu){
            basic.dataServiceType=    Byte.valueOf(vecObjs.get(startIndex+15).toString());
            basic.priorityQueue=    Byte.valueOf(vecObjs.get(startIndex+16).toString());
            basic.gemport=    Short.valueOf(vecObjs.get(startIndex+17).toString());
        }else
        {
            basic.gemport=    Short.valueOf(vecObjs.get(startIndex+15).toString());
        }
        
        // First narrowed to byte and then widened to short, so 200 becomes -56 even though the
        // field is short.
        basic.serviceIndex = (short)(byte)serviceIndex;   //serviceIndex 同步到basic中
        return basic;
    }
    
    /**
     * Shifted one cell to the right: writes startIndex+1 to startIndex+10 and leaves startIndex
     * untouched. There is no tls cell; the QinQ triple sits at +9 and the rules at +10.
     */
    protected void set5116BasicInfoToArray(PortBizBasic_5116 basicInfo,Object[] objects,int startIndex){
        
        objects[startIndex+1] = basicInfo.serviceType;
        
        objects[startIndex+2] = basicInfo.cvlanMode;
        objects[startIndex+3] = PopupCellEditor.toFriendlyStr(basicInfo.cVlanID) + " / " + PopupCellEditor.toFriendlyStr(basicInfo.cos)+  " / " + PopupCellEditor.toFriendlyStr(basicInfo.tpID);
        
        objects[startIndex+4] = basicInfo.bTranslateState;
        objects[startIndex+5] = PopupCellEditor.toFriendlyStr(basicInfo.translateValue)+ " / " + PopupCellEditor.toFriendlyStr(basicInfo.translateCOS) +
                " / "+ PopupCellEditor.toFriendlyStr(basicInfo.translateTPID);
        objects[startIndex+6] = basicInfo.bQqinQState;
        objects[startIndex+7] = basicInfo.getqinqProfileName();
        objects[startIndex+8] = basicInfo.getqinqServiceName();
        objects[startIndex+9] = PopupCellEditor.toFriendlyStr(basicInfo.qinqSvlanId) + " / " + PopupCellEditor.toFriendlyStr(basicInfo.qinqCOS)+  " / " + PopupCellEditor.toFriendlyStr(basicInfo.qinqTPID);
        objects[startIndex+10]=basicInfo.classficationRule.rules;   //对象

    }
    
    /**
     * Mirrors set5116BasicInfoToArray, including the skipped cell at startIndex, and then sets
     * qinqSvlanFlag from the data provider's QinQ VLAN map.
     */
    protected PortBizBasic_5116 get5116BasicInfoFromVector(Vector<Object> vecObjs,int startIndex,int serviceIndex){
        PortBizBasic_5116 basic = new PortBizBasic_5116();
        //跳过startIndex处的一格
        basic.serviceType = Byte.valueOf(vecObjs.get(startIndex+1).toString());
        basic.cvlanMode = Byte.valueOf(vecObjs.get(startIndex+2).toString());

        /**热点：单元格中的值可能无法直接转型，所以需要用PopupCellEditor.toObject辅助转型
         */
        String[] items = vecObjs.get(startIndex+3).toString().split(" / ");
        basic.cVlanID = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));//-1表示空
        basic.cos = PopupCellEditor.toObject(items[1],Byte.valueOf("-1"));
        basic.tpID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        basic.bTranslateState = Byte.valueOf(vecObjs.get(startIndex+4).toString());
        items = vecObjs.get(startIndex+5).toString().split(" / ");
        basic.translateValue = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));
        basic.translateCOS = PopupCellEditor.toObject(items[1],Byte.valueOf("-1"));
        basic.translateTPID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        
        // Same null or empty to -1 rule as the 5516 reader; the names stay strings.
        basic.bQqinQState = Byte.valueOf(vecObjs.get(startIndex+6).toString());
        Object profileName =  !"".equals(vecObjs.get(startIndex+7))&&vecObjs.get(startIndex+7) != null  ? vecObjs.get(startIndex+7) : Integer.valueOf("-1");
        Object serviceName =  !"".equals(vecObjs.get(startIndex+8))&&vecObjs.get(startIndex+8)!=null ? vecObjs.get(startIndex+8):  Integer.valueOf("-1");
        basic.setqinqProfileName(profileName.toString());
        basic.setqinqServiceName(serviceName.toString());
        
        items = vecObjs.get(startIndex+9).toString().split(" / ");
        basic.qinqSvlanId = PopupCellEditor.toObject(items[0],Short.valueOf("-1"));
        basic.qinqCOS = PopupCellEditor.toObject(items[1],Byte.valueOf("-1"));
        basic.qinqTPID = PopupCellEditor.toObject(items[2],Integer.valueOf("-1"));
        
        
        RuleGrp classficationRule=new RuleGrp();
        Object objRules = vecObjs.get(startIndex+10);
        if(objRules!=null)
        {
            classficationRule.rules=(Rule[])objRules;
            classficationRule.entries=(byte)classficationRule.rules.length;
        }
        basic.classficationRule=classficationRule;
        
        // Looked up by the profile name just set, so an empty cell looks up the key "-1". The flag
        // becomes 1 only when the entry has at least five elements and element 1 is neither null
        // nor ""; otherwise it keeps the bean's default.
        Object[] objs = dataProvider.getQinqVlanMap().get(basic.getqinqProfileName());
        if(objs != null && objs.length >= 5){
            if(objs[1] != null  && !objs[1].equals("")){
                basic.qinqSvlanFlag = 1;
            }
        }
        
        basic.serviceIndex = (byte)serviceIndex;   //serviceIndex 同步到basic中
        return basic;
    }
    
    /**
     * 获取表格可编辑区域的列数
     * @return 
     */
    public int getColsSize(){  //热点：通过colsMap的size方法获取表格的列数
        return colsMap != null ? colsMap.size() : 0;
    }
    
    /**
     * 获取列默认值
     * @param colIndex
     * @return 
     */
    public Object getColDefaultValue(int colIndex){ //热点：获取某列的默认值
        // Builds a new default bean and a full row on every call. Null or an out-of-range index
        // gives null instead of an exception.
        Object[] objs = portBizToArray(createDefaultPortBizBean());  //热点：先创建默认的对象，再转为数组取对应列
        if(objs != null && colIndex >= 0 && colIndex < objs.length ) {
            return objs[colIndex];
        }
        return null;
    }
    
    /**
     * 业务信息转为Array类型值
     * 
     * @param basicBean
     * @return 
     */
    public abstract Object[] portBizToArray(T basicBean);  //抽象方法，子类必须实现

    /**
     * Inverse of portBizToArray; serviceIndex is written into the bean, as the
     * get*BasicInfoFromVector helpers do.
     */
    public abstract T arrayToPortBiz(Vector<Object> vecObjs,int serviceIndex);

    public abstract T createDefaultPortBizBean();  //创建默认的对象，用于获取列默认值

    
    /**
     * Queries one port's identifier. It returns the FlagBean only when the call succeeds and
     * exactly one result comes back; in every other case, a successful call with zero or several
     * results included, the error code goes to showAlerMsgLater and null is returned. The elapsed
     * time is logged.
     */
    private FlagBean getOntPortNoIdentifier(OntBean ontBean,PortBean portBean){
        
        IFlagSettingHelper flagSettingHelper = Lookup.getDefault().lookup(IFlagSettingHelper.class);
        List<FlagBean> list = new ArrayList<FlagBean>();
        
        long startTime=System.currentTimeMillis();
        LogUtil.log(getClass(),"Start get ObjectIdentifier");
        //查询端口标识
        ErrorCode errorCode = flagSettingHelper.getObjectIdentifier(ClientInfoFactory.create(0),
                ontBean.getId(),portBean.getPortNo(), list);
        
        long endTime=System.currentTimeMillis();
        LogUtil.log(getClass(),"End get ObjectIdentifier,takes time:"+(endTime-startTime)+"s");
        if(ErrorCodeUtil.isSuccess(errorCode) && list.size() == 1){
            return list.get(0);
        }
        
        ErrorCodeUtil.showAlerMsgLater(errorCode);
        return null;
    }

    /**
     * One batch call for all ports. FlagBeans are indexed by port number, and a later bean with
     * the same number replaces an earlier one. On success each PortBean adds one vecPort entry in
     * list order with values "1", "2", "3" and so on; on failure vecPort stays empty and the error
     * code is shown.
     */
    private void querryOntPortIdentifiers(OntBean ont, List<PortBean> portBeans) {
        List<FlagBean> flagBeans = Lists.newArrayList();
        Map<Integer, FlagBean> map = new HashMap<Integer, FlagBean>();
        long startTime=System.currentTimeMillis();
        LogUtil.log(getClass(),"开始批量查端口标识");
        ErrorCode errorCode = helper.getObjectIdentifiers(ClientInfoFactory.create(0), ont.getId(), portBeans, flagBeans);
        long endTime=System.currentTimeMillis();
        LogUtil.log(getClass(),"批量查端口标识结束,耗时:"+(endTime-startTime)+"ms");
        //构建端口号和flagBean的映射。
        for (FlagBean flagBean : flagBeans) {
            map.put(flagBean.getPortNo(), flagBean);
        }
        
        // The map is built before this check, but it is only read when the call succeeded.
        if(ErrorCodeUtil.isSuccess(errorCode)) { 
            int sequence = 1;
            for (PortBean portBean : portBeans) {
                String flagName = getLanPortName(portBean, map);
              // The port name is the fallback when the lookup gives null or "".
              if  (!"".equals(flagName) && null != flagName) {
                  vecPort.add(new NameValue(flagName, sequence+""));
              }else {
                  vecPort.add(new NameValue(portBean.getPortName(), sequence+""));
              }
              sequence++;
            }
        } else {
            ErrorCodeUtil.showAlerMsgLater(errorCode);
        }
    }
    
     
    /**
     * Prefers a non-empty identifier from the batch map and otherwise uses the port name; ports
     * missing from the map fall back the same way.
     */
    private String getLanPortName(PortBean portBean, Map<Integer, FlagBean> map) {
        String flagName = null;
        FlagBean flagBean = map.get(portBean.getPortNo());
        if(flagBean != null && !flagBean.getIdentifier().isEmpty()){
            flagName = flagBean.getIdentifier();
        }else {
            flagName = portBean.getPortName();
        }
        return flagName;
    }
    
    
     /**
     * 获取标识.
     * @param ont
     * @param portBean
     * @return 
     */
    private String getLanPortName(OntBean ont,PortBean portBean){
        // Same rule as the map-based overload, but it costs one remote query for this port, and a
        // failed or ambiguous query falls back to the port name.
        FlagBean flagBean = getOntPortNoIdentifier(ont, portBean);
        if(flagBean != null && !flagBean.getIdentifier().isEmpty()){
            return flagBean.getIdentifier();
        }
        return portBean.getPortName();
    }
}
