/*
 * Builds a Swing tree of global template and configuration pages from a bundled XML menu, and
 * opens the chosen page as an editor tab. loadGlobalTemplateResource must be called after
 * construction. readMenuXmlFile walks the DeviceType elements and their Profiles and Configs
 * children, and the recursive loadItems walks nested Item elements, creating tree nodes and
 * filling globalNodeMap keyed by item ID or page index. Selecting a node, or double-clicking it,
 * calls fireSelectTreeNodeAction. That method either focuses an existing tab of the enclosing
 * GlobalTemplateTopComponent or builds a BusinessBean and config panel on a SwingWorker, adding
 * the panel as a new tab when done.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateTreeCellRender;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateTreeNode;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateTreeNodeUserObject;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateType;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 全局模版的树组件。
 */
public class GlobalTemplateTree extends JTree {
    
    //树节点属性名称常量
    private final String nodeNameAttributeName;
    /**
     * Together with the field above, these are the XML attribute names with the locale flag
     * appended. They are fixed in the constructor and used for every element read, so names and
     * tooltips come from the locale-specific attributes.
     */
    private final String nodeToolTipAttributeName;
    //key是树节点的ID或pageIndex,value是对应的树节点对象
    private final Map<Integer, GlobalTemplateTreeNodeUserObject> globalNodeMap = new HashMap<Integer, GlobalTemplateTreeNodeUserObject>();
    /**
     * Resource strings looked up by an item's bundleId attribute in getName; whatever this map
     * returns for that key fully replaces the XML name or tooltip attribute.
     */
    private final Map<String, String> bundle;
    
    /**
     * The constructor only prepares attribute names, the renderer and the listeners; the tree
     * keeps JTree's default model contents until loadGlobalTemplateResource replaces the root.
     */
    public GlobalTemplateTree(){
        this.bundle = ResourceManager.getResourceMap(GlobalTemplateTree.class);
        String localeFlage = GloabalTemplateUtils.getAttributeLocaleFlag();
        // The locale flag is appended as a suffix, so a flag F makes the tree read the attributes
        // "NameF" and "ToolTipDescF"; both names must be set before any XML is read.
        nodeNameAttributeName = "Name".concat(localeFlage);
        nodeToolTipAttributeName = "ToolTipDesc".concat(localeFlage);
        init();
        initListeners();
    }
    
    /**
     * 完成树资源的初始化功能。
     *
     * @return void
     */
    private void init() {
        // A non-null tooltip text registers the tree with Swing's ToolTipManager, which is needed
        // for per-node tooltips supplied through the cell renderer to appear.
        this.setToolTipText("");
        GlobalTemplateTreeCellRender treeCellRender = new GlobalTemplateTreeCellRender();
        this.setCellRenderer(treeCellRender);
    }
    
    /**
     * 读取树资源，并完成树加载的过程。
     *
     * @return boolean
     */
    public boolean loadGlobalTemplateResource(){
        //读取树配置文件，完成树初始化
        try {
            // The cast relies on the model being a DefaultTreeModel, which a JTree built with the
            // no-argument constructor has; setRoot fires a structure change so the view redraws.
            TreeNode root = readMenuXmlFile();
            ((DefaultTreeModel)getModel()).setRoot(root);
        } catch (DocumentException ex) {
            // Only XML parse failures are caught here. A NumberFormatException from a malformed
            // ID, DeviceType or PageIndex value propagates to the caller, and either way the
            // previous root stays in place.
            LogUtil.error(ex);
        }
        // The result is true in both outcomes; a parse failure is visible only in the log.
        return true;
    }

    /**
     * Returns the live map filled by loadItems, not a copy. Leaf items are keyed by page index and
     * branch items by ID, and a later put with the same key replaces the earlier entry.
     */
    public Map<Integer, GlobalTemplateTreeNodeUserObject> getGlobalNodeMap() {
        return globalNodeMap;
    }
    
    public void setTreeSelect(int pageIndex){
    }

    /**
     * 创建顶部Panel。
     *
     * @param bean 配置业务使用的公共对象
     * @return 配置所用的panel
     */
    private GlobalConfigComponent createTopComponent(BusinessBean bean, GlobalTemplateTreeNodeUserObject nodeUserObject) {
        // The controller receives the template type plus two per-node settings read from optional
        // XML elements in loadItems; onlyShowSubTable then picks the single-table panel over the
        // regular configuration panel.
        GlobalController controller = new GlobalController(bean, nodeUserObject.getTemplateType());
        controller.setQueryProtocolMode(nodeUserObject.getQueryProtocolMode());
        controller.setConfiguredSingleTable(nodeUserObject.isConfiguredSingleTable());
        if(nodeUserObject.isOnlyShowSubTable()){//单独显示子表格
            return new GlobalConfigSingleTableTopCompont(controller, nodeUserObject);
        }else{//普通的配置界面
          return new GlobalConfigComponent(controller, nodeUserObject);  
        }
    }

    /**
     * 当树节点被选中时，的处理动作。
     *
     * @param treeNode
     * @return void
     */
    private void fireSelectTreeNodeAction(GlobalTemplateTreeNode treeNode){
        final GlobalTemplateTreeNodeUserObject nodeUserObject = treeNode.getUserObject();
        if(!nodeUserObject.isActualNode()){//如果节点不是实际的数据节点，则直接返回。
            return;
        }

        // The enclosing GlobalTemplateTopComponent is looked up from this tree's component
        // hierarchy on every call, so a tree not yet placed inside one ignores selections.
        final GlobalTemplateTopComponent parentTopComponent = GloabalTemplateUtils.getParentComponent(this, GlobalTemplateTopComponent.class);
        if(null == parentTopComponent)return;//没有找到父组件时，则直接返回。
        String deviceTypeName = treeNode.getDeviceTypeName();
        
        // The tab title is also the key for finding an open tab. Device type "A" with node "B"
        // gives "A:B", and two nodes with the same name under one device type are seen as the same
        // tab by containsEditorTab.
        final String tabTitle = deviceTypeName.concat(":") .concat(nodeUserObject.getNodeName());
        boolean exist = parentTopComponent.containsEditorTab(tabTitle);
        if(exist){//当前存在该标签，直接选中即可。
            parentTopComponent.setSelectTopComponent(tabTitle);
            return;
        }
        //新建标签
        final SwingWorker<GlobalConfigComponent,Object> swingWorker = new SwingWorker<GlobalConfigComponent,Object>(){
            // The bean and panel are built off the event thread; the tab is added only in done(),
            // which runs on the event thread, so nothing here touches the tab container.
            @Override
            protected GlobalConfigComponent doInBackground() throws Exception {
                BusinessBean bean = new BusinessBean();
                final GlobalTemplateType templateType = nodeUserObject.getTemplateType();
                // Profile nodes are configured as global templates; every other template type,
                // including config nodes, uses the global-config type.
                switch (templateType) {
                    case GlobalTemplateType_profile://如果是模版的节点，则需要单独处理。
                        bean.setConfigType(ConfigType.GOLBAL_TEMPLETE);
                        break;
                    default:
                        bean.setConfigType(ConfigType.GLOBAL_CONFIG);
                        break;
                }
                bean.setObjectID(-1);
                bean.setNeType(nodeUserObject.getNodeNeType());
                // Both checks below can override the node's own NE type with 253. For example,
                // page index 3801 on a node whose exclude list contains 113 ends up with NE type
                // 253, while page 3801 without 113 keeps the device type's value.
                if(isRead6000seriesProtocol(nodeUserObject.getNodePageIndex())){
                    bean.setNeType(253);
                }
                
                if(isRead6000PagesProtocol(nodeUserObject)){
                    bean.setNeType(253);
                }
                // The node's page index becomes the config ID; for leaf items this is the number
                // read from the PageIndex element.
                bean.setConfigID(nodeUserObject.getNodePageIndex());
                bean.setConfigName(tabTitle);
                
                CmdPrivOperId cmdPrivOperId = new CmdPrivOperId();
                bean.setCmdPrivOperId(cmdPrivOperId);
                
                return createTopComponent(bean, nodeUserObject.copyInstance());
            }

            @Override
            public void done() {
                try {
                    // get() rethrows any exception from doInBackground wrapped in
                    // ExecutionException, which is only logged, so a failed build simply opens no
                    // tab.
                    GlobalConfigComponent configTopComponent = get();
                    if(null == configTopComponent)return;
                    configTopComponent.setName(tabTitle);
                    parentTopComponent.addTab(configTopComponent, tabTitle);
                } catch (ExecutionException ex) {
                    LogUtil.error(ex);
                } catch (InterruptedException ex) {
                    LogUtil.error(ex);
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // later code on this thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            /**
             * 判断pageIndex是否需要走6000系列协议
             * @param pageIndex
             * @return 
             */
            private boolean isRead6000seriesProtocol(int pageIndex){                
                // Membership test against a fixed list of four page indexes; any other index
                // returns false.
                List<Integer> pageIndexs = Arrays.asList(new Integer[]{4450,5066,5065,6804});
                if(pageIndexs.contains(pageIndex)){
                    return true;
                }
                return false;
            }
            
            /***
             * 判断pageIndex为3801且排除网元类型包含113的节点
             * @param treeNodeUserObject
             * @return
             */
            private boolean isRead6000PagesProtocol(GlobalTemplateTreeNodeUserObject treeNodeUserObject){
                int pageIndex = treeNodeUserObject.getNodePageIndex();
                // True only for page index 3801 when the node's exclude list, parsed from its
                // exclude attribute, contains 113.
                if(pageIndex == 3801 && treeNodeUserObject.getExcludeNETypes().contains(113)){
                    return true;
                }
                return false;
            }
        };
        
        // execute returns at once, so the listener finishes before the panel is built.
        swingWorker.execute();
    }

    /**
     * 注册树的选中事件和鼠标双击事件。
     *
     * @return
     */
    private void initListeners(){
        //针对树节点的选中事件处理。
        addTreeSelectionListener( (TreeSelectionEvent e) -> {
            // Selection events fire for programmatic and mouse selection changes alike; only
            // GlobalTemplateTreeNode paths are handled.
            TreePath path = e.getPath();
            if(null == path)return;
            Object pathObject = path.getLastPathComponent();
            if(pathObject instanceof GlobalTemplateTreeNode){
                GlobalTemplateTreeNode treeNode = (GlobalTemplateTreeNode) pathObject;
                fireSelectTreeNodeAction(treeNode);
            }
        });
        
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Reselecting an already selected node fires no selection event, so a double
                // left-click runs the action again, which focuses the node's tab if it is open.
                if(e.getClickCount() != 2 || e.getButton() != MouseEvent.BUTTON1){
                    return;
                }
                // getPathForLocation returns null when the click misses every row, for example in
                // the empty area below the last node.
                TreePath path = getPathForLocation(e.getX(),e.getY());
                if(null == path)return;
                Object pathObject = path.getLastPathComponent();
                if(pathObject instanceof GlobalTemplateTreeNode){
                    GlobalTemplateTreeNode treeNode = (GlobalTemplateTreeNode) pathObject;
                    fireSelectTreeNodeAction(treeNode);
                }
                
            }
        });
    }
    
    /**
     * 返回节点的名称，存在bundleId时从资源包中获取。
     *
     * @param element
     * @param name
     * @return String
     */
    private String getName(Element element,String name){
        // A bundleId attribute takes precedence over the named attribute. This lookup is used only
        // for Item elements; root, device type, profile and config names come straight from their
        // attributes.
        String bundleId = element.attributeValue("bundleId");
        if(bundleId != null){//国际化处理。
            return bundle.get(bundleId);
        }
        return element.attributeValue(name);
    }
    
    /**
     * 读取Menu树配置文件，完成模版树的初始化功能。
     *
     * @return TreeNode
     * @throws DocumentException 
     */
    private TreeNode readMenuXmlFile() throws DocumentException{
        Document doc;
        // A specific OEM type, compared case-insensitively, selects an alternative menu file; a
        // null OEM type falls back to the default file.
        if(PlatFormLoaderFilter.getOemType() != null && PlatFormLoaderFilter.getOemType().equalsIgnoreCase("h2000")){
            doc = new SAXReader().read(GlobalTemplateTree.class.getResource("/com/welmerex/biz/anm/globaltemplate/menuxml/GlobalProfileClass_h3c.xml"));
        }else{
            doc = new SAXReader().read(GlobalTemplateTree.class.getResource("/com/welmerex/biz/anm/globaltemplate/menuxml/GlobalProfileClass.xml"));
        }
        
        Element rootElement = doc.getRootElement();
        
        // 根节点名称
        String rootNodeName = rootElement.attributeValue(nodeNameAttributeName); 
        String rootNodeToolTipDescAttri = rootElement.attributeValue(nodeToolTipAttributeName);
        GlobalTemplateTreeNodeUserObject rootNodeUserObject = new GlobalTemplateTreeNodeUserObject(rootNodeName);
        rootNodeUserObject.setNodeTooltipDes(rootNodeToolTipDescAttri);
        GlobalTemplateTreeNode rootNode = new GlobalTemplateTreeNode(rootNodeUserObject);

        // Only direct DeviceType children of the root are read. Each becomes a child of the root
        // node and carries its DeviceType attribute, parsed as the NE type that every node beneath
        // it receives.
        List<Element> elementList = rootElement.elements("DeviceType");
        
        elementList.forEach(deviceTypeElement -> {
            String deviceTypeNameAttri = deviceTypeElement.attributeValue(nodeNameAttributeName);
            String deviceTypeIdAttri = deviceTypeElement.attributeValue("DeviceType");
            String deviceTypeToolTipDescAttri = deviceTypeElement.attributeValue(nodeToolTipAttributeName);
            int neType = Integer.parseInt(deviceTypeIdAttri);
            
            GlobalTemplateTreeNodeUserObject userObject = new GlobalTemplateTreeNodeUserObject(deviceTypeNameAttri,neType);
            userObject.setNodeTooltipDes(deviceTypeToolTipDescAttri);
            GlobalTemplateTreeNode deviceTypeNode = new GlobalTemplateTreeNode(userObject,deviceTypeNameAttri);
            
            rootNode.add(deviceTypeNode);
            
            // Profiles are processed before Configs, so under each device type all profile nodes
            // come before all config nodes, whatever their order in the XML.
            List<Element> profileElements = deviceTypeElement.elements(
                    "Profiles");
            //profiles下的节点列表
            if(profileElements != null && profileElements.size() > 0) {
                profileElements.forEach(profileElement -> {
                    String profileNameAttri = profileElement.attributeValue(nodeNameAttributeName);
                    String profileIdAttri = profileElement.attributeValue("ID");
                    String toolTipDescAttri = deviceTypeElement.attributeValue(nodeToolTipAttributeName);
                    int profilesId = Integer.parseInt(profileIdAttri);
                    // The exclude list is stored on the node; isRead6000PagesProtocol consults it
                    // when the page is opened.
                    List<Integer> excludeNETypes = getExcludes(profileElement);
                    GlobalTemplateType templateType = GlobalTemplateType.GlobalTemplateType_profile;
                    GlobalTemplateTreeNodeUserObject profileUserObject = new GlobalTemplateTreeNodeUserObject(profileNameAttri,
                            neType,
                            profilesId,
                            false,
                            templateType,
                            excludeNETypes);
                    
                    profileUserObject.setNodeTooltipDes(toolTipDescAttri);
                    GlobalTemplateTreeNode profileNode = new GlobalTemplateTreeNode(profileUserObject);
                    deviceTypeNode.add(profileNode);
                    
                    //item节点
                    List<Element> itemElements = profileElement.elements("Item");
                    // Profile and config nodes themselves are not added to globalNodeMap; only
                    // items below them are.
                    loadItems(neType, templateType, profileNode, itemElements);
                });
            }
            //配置
            List<Element> configElements = deviceTypeElement.elements(
                    "Configs");
            //Configs下的节点列表
            if(configElements != null && configElements.size() > 0) {
                configElements.forEach(configElement -> {
                    String configNameAttri = configElement.attributeValue(nodeNameAttributeName);
                    String configIdAttri = configElement.attributeValue("ID");
                    String toolTipDescAttri = deviceTypeElement.attributeValue(nodeToolTipAttributeName);
                    int configId = Integer.parseInt(configIdAttri);
                    List<Integer> excludeNETypes = getExcludes(configElement);
                    GlobalTemplateType templateType = GlobalTemplateType.GlobalTemplateType_config;
                    GlobalTemplateTreeNodeUserObject configUserObject = new GlobalTemplateTreeNodeUserObject(configNameAttri,
                                                    neType,
                                                    configId,
                                                     false,
                                                     templateType,
                                                     excludeNETypes);
                    configUserObject.setNodeTooltipDes(toolTipDescAttri);
                    GlobalTemplateTreeNode configNode = new GlobalTemplateTreeNode(configUserObject);
                    deviceTypeNode.add(configNode);
                    
                    //item节点
                    List<Element> itemElements = configElement.elements("Item");
                    loadItems(neType, templateType, configNode, itemElements);
                });
            }
            
        });
        
        return rootNode;
    }
    
    /**
     * 完成树节点的遍历即加载过程。
     * 
     * @param neType
     * @param templateType
     * @param parentNode
     * @param items
     * @return void
     */
    private void loadItems(int neType,GlobalTemplateType templateType,DefaultMutableTreeNode parentNode,List<Element> items){
        // Recursion ends at items without Item children, which take the leaf branch below.
        if(items == null || items.isEmpty()) return;//没有元素，直接返回。
        items.forEach(itemElement ->{
            String nameAttri = getName(itemElement, nodeNameAttributeName);
            String idAttri = itemElement.attributeValue("ID");
            String toolTipDescAttri = getName(itemElement, nodeToolTipAttributeName);
            // Every item needs an ID attribute, even leaves whose map key and page index come from
            // PageIndex instead; a missing ID makes parseInt throw.
            int id = Integer.parseInt(idAttri);
            
            //item节点下的子item列表
            List<Element> childItems = itemElement.elements("Item");
            List<Integer> excludeNETypes = getExcludes(itemElement);
                    
            // Branch items pass false as the fourth constructor argument, where leaves pass true.
            // A branch is registered under its ID before its children are loaded depth-first.
            if(childItems != null && !childItems.isEmpty()) {
                GlobalTemplateTreeNodeUserObject itemUserObject = new GlobalTemplateTreeNodeUserObject(nameAttri,
                                                        neType,
                                                        id,
                                                        false,
                                                        templateType,
                                                        excludeNETypes);
                itemUserObject.setNodeTooltipDes(toolTipDescAttri);
                GlobalTemplateTreeNode itemNode = new GlobalTemplateTreeNode(itemUserObject);
                parentNode.add(itemNode);
                globalNodeMap.put(id, itemUserObject);
                
                loadItems(neType,templateType,itemNode,childItems);
            }else{//到达了最终的item节点。
                Element pageIndexElement = itemElement.element("PageIndex");
                // The PageIndex text replaces the ID as both the node's page index and its map
                // key. The text is parsed untrimmed, so surrounding whitespace makes parseInt
                // throw, and a leaf without PageIndex fails with a NullPointerException.
                id = Integer.parseInt(pageIndexElement.getText());
                GlobalTemplateTreeNodeUserObject itemUserObject = new GlobalTemplateTreeNodeUserObject(nameAttri,
                        neType,
                        id,
                        true,
                        templateType,
                        excludeNETypes);
                // Each optional element is trimmed and parsed. Boolean.parseBoolean yields true
                // only for "true" in any letter case, so other text sets false, and an absent
                // element leaves the object's default.
                Element queryProtocolModeElement = itemElement.element("queryProtocolMode");
                if(null != queryProtocolModeElement){
                    int queryProtocolMode = Integer.parseInt(queryProtocolModeElement.getTextTrim());
                    itemUserObject.setQueryProtocolMode(queryProtocolMode);
                }
                
                Element bindToNeResourceElement = itemElement.element("bindToNeResource");
                if(null != bindToNeResourceElement){
                    boolean canBindToNeResource = Boolean.parseBoolean(bindToNeResourceElement.getTextTrim());
                    itemUserObject.setCanBindToNeResource(canBindToNeResource);
                }
                Element configuredSingleTableElement = itemElement.element("configuredSingleTable");
                if(null != configuredSingleTableElement){
                    boolean configuredSingleTable = Boolean.parseBoolean(configuredSingleTableElement.getTextTrim());
                    itemUserObject.setConfiguredSingleTable(configuredSingleTable);
                }
                setOnlyShowSubTableFlag(itemElement, itemUserObject);
                
                itemUserObject.setNodeTooltipDes(toolTipDescAttri);
                GlobalTemplateTreeNode itemNode = new GlobalTemplateTreeNode(itemUserObject);
                parentNode.add(itemNode);
                // Leaf page indexes share the key space with branch IDs, so a leaf whose page
                // index equals another item's ID overwrites that map entry.
                globalNodeMap.put(id, itemUserObject);
            }
        });
    }
    
    private void setOnlyShowSubTableFlag(Element itemElement, GlobalTemplateTreeNodeUserObject itemUserObject){
         Element onlyShowSubTableElement = itemElement.element("onlyShowSubTable");
        if(null != onlyShowSubTableElement){
            boolean onlyShowSingleTable = Boolean.parseBoolean(onlyShowSubTableElement.getTextTrim());
            itemUserObject.setOnlyShowSubTable(onlyShowSingleTable);
        }
    }
    
    /**
     * Parses the comma-separated exclude attribute, so exclude="3,17" gives [3, 17]. An absent or
     * empty attribute gives an empty list, and a part with spaces or an empty part between commas
     * throws NumberFormatException.
     */
    private List<Integer> getExcludes(Element itemElement){
        List<Integer> returnList = new ArrayList<Integer>();
        String excludeStr = itemElement.attributeValue("exclude");
        if(excludeStr != null && excludeStr.length() > 0) {
            String[] splits = excludeStr.split(",");
            for(String s : splits){
                returnList.add(Integer.parseInt(s));
            }
        }
        return returnList;
    }
    
}
