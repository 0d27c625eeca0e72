/*
 * Lazily parses an XML file that sits next to this class into a static list of tab beans. It then
 * answers lookups over that list: all tabs, the tabs that support a given NE type, and a tab by
 * page index. Each public method triggers the one-time load through the isLoaded flag and reads
 * the same shared list, so every caller sees the same bean instances.
 */
package com.welmerex.biz.anm.onu.grantview.configuration;

import com.welmerex.biz.anm.onu.OntGrantViewBean;
import com.welmerex.component.util.LogUtil;
import com.google.common.collect.Lists;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 加载"OntGrantViewConfig.xml"配置文件    
 */
public class OntGrantViewConfigXMLLoader{
    /**
     * Shared by all callers and returned directly by getGrantViews, so changes made through that
     * list or its beans affect every later lookup.
     */
    private static List<OntGrantViewBean> tabBeans = Lists.newArrayList();
    private static final String CONGIF_PATH = XMLPackage.THIS_PATH + "OntGrantViewConfig.xml";
    private static final String ELEMET_LABEL = "object";
    private static final String ROW_ELEMET_LABEL = "ontGrantView";
    // 页签索引值
    private static final String PAGE_INDEX_LABEL = "pageIndex"; 
    // 页签中文名称
    private static final String CN_NAME_LABEL = "cnName";
    // 页签英文名称
    private static final String EN_NAME_LABEL = "enName";
    // 页签操作类型
    private static final String OPERTYPE_LABEL = "operType";   
    // 显示功能向导操作标识
    private static final String READ_OPER_ID_LABEL = "readOperId";   
    // 保存功能向导操作标识
    private static final String WRITE_OPER_ID_LABEL = "writeOperId"; 
    // 删除功能向导操作标识
    private static final String DELETE_OPER_ID_LABEL = "deleteOperId";
    // 页签支持的网元类型
    private static final String SUPPORT_NETYPES_LABEL = "supportNeTypes";
    // 表格是否支持多选
    private static final String IS_MULTI_SELECTED_LABEL = "isMultiSelected";

    /**
     * Set before parsing starts, so a file that fails to parse is never retried and the list
     * simply stays empty.
     */
    private static boolean isLoaded;
    public static List<OntGrantViewBean> getGrantViews(){
        if(!isLoaded){
            loadConfigXML();
        }
        return tabBeans;
    }
    /**
     * 获取某网元支持的配置页签
     */
    public static List<OntGrantViewBean> getSupportedGrantViews(int neType){
        // Checks membership by boxed Integer, so a bean with no supportNeTypes entry never matches
        // any NE type.
        if(!isLoaded){
            loadConfigXML();
        }
        List<OntGrantViewBean> resultList = Lists.newArrayList();
        if(!tabBeans.isEmpty()){
            for(OntGrantViewBean bean : tabBeans){
                if(bean.getSupportNeTypes().contains(neType)){
                    resultList.add(bean);
                }
            }
        }
        return resultList;
    }
    /**
     * 通过页签索引值获取页签
     */
    public static OntGrantViewBean getGrantViewByPageIndex(int pageIndex){
        if(!isLoaded){
            loadConfigXML();
        }
        // Returns the first bean whose page index matches, in file order, or null when none
        // matches.
        if(!tabBeans.isEmpty()){
            for(OntGrantViewBean bean : tabBeans){
                if(bean.getPageIndex() == pageIndex){
                    return bean;
                }
            }
        }
        return null;
    }
    /**
     * 重置页签是否已经显示的标识
     */
    public static void refreshGrantViews(){
        if(!isLoaded){
            loadConfigXML();
        }
        if(!tabBeans.isEmpty()){
            for(OntGrantViewBean bean : tabBeans){
                // Every loaded bean is flagged as shown; beans are never removed or re-read here.
                bean.setIsShown(true);
            }
        }
    }
    private static void loadConfigXML(){
        isLoaded = true;
        // The resource path is built from the package folder of XMLPackage, so the XML has to sit
        // in that package on the classpath.
        URL propertyFileUrl = OntGrantViewConfigXMLLoader.class.getResource(CONGIF_PATH);
        Document ontGrantTabDoc = null;
        try {
            ontGrantTabDoc = new SAXReader().read(propertyFileUrl);
        } catch (DocumentException ex) {
            LogUtil.error(ex);
            return;
        }

        readOntGrantTabs(ontGrantTabDoc, ELEMET_LABEL);
    }
    /**
     * 加载ONT页签数据
     */
    private static void readOntGrantTabs (Document ontGrantTabDoc, String rootNode) {
        // The XPath picks every ontGrantView element directly under any object element in the
        // document, for example //object/ontGrantView.
        List rowElements = ontGrantTabDoc.selectNodes("//" + rootNode + "/" + ROW_ELEMET_LABEL);
        Iterator iter = rowElements.iterator();

        while (iter.hasNext()) {
            Element ele = (Element)iter.next();     
            // pageIndex, operType and isMultiSelected are required: a missing or non-numeric value
            // throws NumberFormatException, which loadConfigXML does not catch.
            int pageIndex = Integer.valueOf(ele.elementText(PAGE_INDEX_LABEL));
            String cnName = ele.elementText(CN_NAME_LABEL);
            String enName = ele.elementText(EN_NAME_LABEL);
            int operType = Integer.valueOf(ele.elementText(OPERTYPE_LABEL));
            
            // The optional operation ids come back as -1 when absent or empty.
            int writeOperId = getIntVal(ele,WRITE_OPER_ID_LABEL);

            int readOperId = getIntVal(ele,READ_OPER_ID_LABEL);
            int deleteOperId = getIntVal(ele,DELETE_OPER_ID_LABEL);

            String supportNeStr = ele.elementText(SUPPORT_NETYPES_LABEL);
            // Any non-zero number means multi-select, so both 1 and 2 give true.
            boolean isMultiSelected = Integer.valueOf(ele.elementText(IS_MULTI_SELECTED_LABEL))!=0;

            OntGrantViewBean bean = new OntGrantViewBean();
            bean.setPageIndex(pageIndex);
            bean.setCnName(cnName);
            bean.setEnName(enName);
            bean.setOperType(operType);
            // For a -1 sentinel the setter is skipped, so the bean keeps whatever default it holds
            // for that id.
            if(writeOperId!=-1){
                bean.setWriteOperId(writeOperId);
            }
            if(readOperId!=-1){
                bean.setReadOperId(readOperId);
            }
            if(deleteOperId!=-1){
                bean.setDeleteOperId(deleteOperId);
            }
            bean.setIsMultiSeleted(isMultiSelected);
            List<Integer> supportNeTypes = Lists.newArrayList();
            if(supportNeStr!=null && !supportNeStr.trim().isEmpty()){
                // A comma list such as "1,3" becomes [1, 3]. The pieces are not trimmed, so the
                // values must not contain spaces.
                String[] neTypes = supportNeStr.split(",");
                if(neTypes.length>0){
                    for(String neType : neTypes){
                        supportNeTypes.add(Integer.valueOf(neType));
                    }
                }
            }
            bean.setSupportNeTypes(supportNeTypes);
            tabBeans.add(bean);
        }
    }
    /**
     * 获取Element节点中指定元素的int值
     */
    private static int getIntVal(Element parentElement,String qualifyName){
        // Returns -1 when the element is null or the child text is missing or empty; otherwise it
        // parses the text as a decimal int.
        int val = -1;
        if(parentElement!=null){
            String valStr = parentElement.elementText(qualifyName);
            if(valStr!=null && !valStr.isEmpty()){
                val = Integer.valueOf(valStr);
            }
        }
        return val;
    }

}
