/*
 * Static helpers shared by global-template client code, each independent of the others. They
 * convert between int and long arrays and lists, parse numeric, hexadecimal and comma-separated
 * strings, pick locale-based suffixes and bundle labels, and map device types to ANM NE types
 * through static data found with Lookup. They also find Swing tabs and parent components, derive a
 * tristate node's check status, and group selected tree nodes into BindingPortBean lists keyed by
 * node type.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.globaltemplate.component.GlobalTemplateType;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.NodeStatus;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.globaltemplate.BindingPortBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.NeTypeStaticData;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.core.BoardConfigBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.OntConfigBean;
import com.welmerex.interfaces.core.OntPortConfigBean;
import com.welmerex.interfaces.core.PortConfigBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;

import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * Global template util class
 * This class supply all sorts of util method for global template.
 */
public class GloabalTemplateUtils {

    public static final String DEVICETYPEJOINER = ":";
    /**
     * getSplitStringArrayList passes this to String.split as a regex; a comma has no special
     * meaning there.
     */
    public static final String STRINGSEQUENCESPLITER = ",";

    /**
     * clientinfo bean creation Factory
     *
     * @param accessId
     * @return
     */
    public static ClientInfoBean createClientInfoBean(int accessId) {
        return ClientInfoFactory.create(accessId);
    }

    /**
     * Get the attribute suffix based on the Locale information.
     *
     * @return
     */
    public static String getAttributeLocaleFlag() {
        // Locale.equals compares language, country and variant, so only zh, zh_CN and zh_TW
        // (TRADITIONAL_CHINESE equals TAIWAN) give "_cn"; zh_HK or en_US give "_en".
        if (Locale.getDefault().equals(Locale.CHINA) || Locale.getDefault().equals(Locale.CHINESE)
                || Locale.getDefault().equals(Locale.TAIWAN) || Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)) {
            return "_cn";
        }
        return "_en";
    }

    /**
     * get additional filed names
     *
     * @param templateType
     * @return
     */
    public static String[] getAddtionalFieldElementNames(GlobalTemplateType templateType) {
        // Index 0 holds the ID label and index 1 the name label; for a null type or any type other
        // than the two handled, both entries stay null.
        String additionalFields[] = new String[2];//ID和名称字段名
        if (null == templateType) {
            return additionalFields;
        }
        ResourceBundle bundle = ResourceManager.getBundle(GloabalTemplateUtils.class);
        switch (templateType) {
            case GlobalTemplateType_profile: {
                String globalTemplateId = bundle.getString("TEMPLATE_ID");
                String globalTemplateName = bundle.getString("TEMPLATE_NAME");
                additionalFields[0] = globalTemplateId;
                additionalFields[1] = globalTemplateName;
                break;
            }
            case GlobalTemplateType_config: {
                String globalConfigId = bundle.getString("GLOBAL_CONFIG_ID");
                String globaleConfigName = bundle.getString("GLOBAL_CONFIG_NAME");
                additionalFields[0] = globalConfigId;
                additionalFields[1] = globaleConfigName;
                break;
            }
            default:
                break;
        }
        return additionalFields;
    }

    /**
     * Get the ANM device type based on the network device type.
     *
     * @param devNeType
     * @return
     */
    public static int getUnmNeType(int devNeType) {
        // Scans every entry without breaking, so if several entries have class name "anm" (any
        // case) and a type ID equal to devNeType, the key found last in iteration order wins; -1
        // means no match.
        ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        Map<Integer, NeTypeStaticData> map = cmStaticDataProvider.getNeTypeMap();
        Iterator<Map.Entry<Integer, NeTypeStaticData>> it = map.entrySet().iterator();
        int unmNeType = -1;
        while (it.hasNext()) {
            Map.Entry<Integer, NeTypeStaticData> entry = it.next();
            NeTypeStaticData neTypeStaticData = entry.getValue();
            if ("anm".equalsIgnoreCase(neTypeStaticData.getClassName())
                    && neTypeStaticData.getTypeId() == devNeType) {
                unmNeType = entry.getKey();
            }
        }
        return unmNeType;
    }

    /**
     * convert list<Long> to list<Integer>.
     * 
     * @param longValueList
     * @return
     */
    public static List<Integer> convertLongListToIntList(List<Long> longValueList) {
        // The input list must not be null; null elements are skipped, so the result can be shorter
        // than the input, and intValue keeps only the low 32 bits.
        List<Integer> list = new ArrayList<Integer>();
        for (Long l : longValueList) {
            if (null == l) {
                continue;
            }
            list.add(l.intValue());
        }
        return list;
    }

    /**
     * convert an list<Long> to int[]
     *
     * @param idList
     * @return
     */
    public static int[] convertLongListToIntArray(List<Long> idList) {
        // A null or empty list gives an empty array, but elements must not be null; intValue
        // narrows, so 4294967297L becomes 1.
        if (null == idList || idList.isEmpty()) {
            return new int[0];
        }
        int size = idList.size();
        int[] retIds = new int[size];
        for (int i = 0; i < size; ++i) {
            Long l = idList.get(i);
            retIds[i] = l.intValue();
        }
        return retIds;
    }

    /**
     * int[] to long[].
     * @param idArray
     * @return
     */
    public static long[] convertIntToLongArray(int[] idArray) {
    	// Widening int to long is exact; a null array gives an empty array rather than null.
    	if (idArray == null) {
    		return new long[0];
    	}
    	long[] arr = new long[idArray.length];
    	for (int i=0; i<idArray.length; i++) {
    		arr[i] = idArray[i];
    	}
    	return arr;
    }
    
    /**
     * list<Integer> to int[]
     * 
     * @param list
     * @return
     */
    public static int[] convertIntListToArray(List<Integer> list) {
        // The list and its elements must be non-null, since size() and auto-unboxing are applied
        // to them.
        int[] arr = new int[list.size()];
        for (int i=0; i<list.size(); i++) {
            arr[i] = list.get(i);
        }
        return arr;
    }

	/**
	 * Convert the int array to List<Integer>.
	 *
	 * @param array
	 * @return
	 */
	public static List<Integer> convertIntArrayToList(int[] array) {
		List<Integer> list = new ArrayList<Integer>();
		// Returns a new mutable list in every case, empty for null or zero-length input.
		if (null == array || 0 == array.length) {
			return list;
		}

		for (int i : array) {
			list.add(Integer.valueOf(i));
		}

		return list;
	}

    /**
     * @param <T>
     * @param child
     * @param parentClass the JComponent subclass of the wanted parent
     * @return
     */
    public static <T extends JComponent> T getParentComponent(Component child, Class<T> parentClass) {
        // A null child or class gives null at once; otherwise the search is delegated to
        // MiscUtils.lookupParent.
        if (null == child || null == parentClass) {
            return null;
        }
        return MiscUtils.lookupParent(child, parentClass);
    }

    /**
     * validate an object is a numeric string.
     *
     * @param object
     * @return
     */
    public static boolean isNumericString(Object object) {
        // The whole toString must be one or more ASCII digits: "123" is true, while "-1", "" and "
        // 12" are false.
        if (null != object && object.toString().matches("\\d{1,}")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get the int value from the hex string.
     *
     * @param hexString
     * @return
     */
    public static int getIntValueFromHexString(String hexString) {
        try {
            // The prefix is searched case-insensitively, yet the first two characters are stripped
            // wherever it occurs: "0x1F" and "0X1f" give 31, "ab0x1" parses "0x1", throws, and
            // gives 0, and "0xFFFFFFFF" overflows int and gives 0.
            String radixPrefix = "0x";
            if (null == hexString || hexString.toLowerCase().indexOf(radixPrefix) <= -1) {
                return 0;
            }
            return Integer.parseInt(hexString.substring(radixPrefix.length(), hexString.length()), 16);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * split string using comma,and return strings in a list.
     *
     * @param originalStr
     * @return
     */
    public static List<Integer> getSplitStringArrayList(String originalStr) {
        List<Integer> list = new ArrayList<Integer>();
        // Null or whitespace-only input gives an empty list.
        if (null == originalStr || "".equals(originalStr.trim())) {
            return list;
        }
        String arr[] = originalStr.split(STRINGSEQUENCESPLITER);

        for (String str : arr) {
            // Tokens are not trimmed, so "1, 2,x,-3" gives [1, -3]: " 2" and "x" fail the pattern.
            // A digit token too large for int makes parseInt throw NumberFormatException, which
            // this method does not catch.
            if (null != str && str.matches("[-]?\\d{1,}")) {
                list.add(Integer.parseInt(str));
            }
        }
        return list;
    }

    /**
     * get target type level.
     *
     * @param targetNodeType
     * @return
     */
    public static int getTargetTypeLevel(NodeType targetNodeType) {
        // Levels rise from NET (0) through BOARD, PORT and ONT to ONT_PORT (4); any other type
        // gives -1, and a null argument throws NullPointerException in the enum switch.
        int targetTypeLevel = -1;
        switch (targetNodeType) {
            case NET:
                targetTypeLevel = 0;

                break;
            case BOARD:
                targetTypeLevel = 1;
                break;
            case PORT:
                targetTypeLevel = 2;
                break;
            case ONT:
                targetTypeLevel = 3;
                break;
            case ONT_PORT:
                targetTypeLevel = 4;

                break;
            default:
                break;
        }

        return targetTypeLevel;
    }

    /**
     * @param tabbedContainer
     * @param title
     * @return
     */
    public static int getTabIndexByTitle(TabbedContainer tabbedContainer, String title) {
        // i counts tabs in model order; each tab is matched on its text first, then on its
        // tooltip, and the first hit wins. Tab text must not be null, and -1 means no tab matched.
        int i = 0;
        for (TabData tabData : tabbedContainer.getModel().getTabs()) {
            String tabDataTitle = tabData.getText();
            if (tabDataTitle.equals(title)) {
                return i;
            }
            String tabDataToolTip = tabData.getTooltip();
            if(null != tabDataToolTip && tabDataToolTip.equals(title))
            return i;
            i++;
        }
        return -1;
    }

    /**
     * This method is used to judge the target config can support bind to remote which is a onu
     * or a onu port in a onu.
     * @param globalSupportBean
     * @return
     */
    public static boolean isRemoteTargetConfig(GlobalSupportBean globalSupportBean) {
    	// True when either ONU or ONU-port binding is supported, false for null input.
    	if (null == globalSupportBean) {
            return false;
        }
        if (globalSupportBean.canBindOnu() || globalSupportBean.canBindOnuPort()) {
			return true;
		} else {
			return false;
		}
    }

    /**
     * get the binding target type name.
     * @param globalSupportBean
     * @return
     */
    public static String getBindTargetTypeName(GlobalSupportBean globalSupportBean) {
        ResourceBundle bundle = ResourceManager.getBundle(GloabalTemplateUtils.class);
        // Checks run from the most specific target down: ONU port (4), ONU (3), port (2), board
        // (1). A zero board/port bind mask gives 0. Null input, or no flag set with a non-zero
        // mask, keeps 5. For example, canBindOnu true and canBindOnuPort false reads key
        // "selectResource_3".
        int resourceType = 5;
        if (null == globalSupportBean) {
            resourceType = 5;
        }
        else if (globalSupportBean.canBindOnuPort()) {
            resourceType = 4;
        }
        else if (globalSupportBean.canBindOnu()) {
            resourceType = 3;
        }
        else if (globalSupportBean.canBindPort()) {
            resourceType = 2;
        }
        else if (globalSupportBean.canBindBoard()) {
            resourceType = 1;
        }
        else if (0 == globalSupportBean.getBoardPortbindmask()) {
            resourceType = 0;
        }
        String resourceKey = "selectResource_" + resourceType;
        return bundle.getString(resourceKey);
    }

    /**
     * @param node
     * @return
     */
    public static NodeStatus getTristateTreeNodeStatus(TristateTreeNode node) {
        if (node == null) {
            return NodeStatus.NONE;
        }
        
        // A checked node with fewer selected children than children is HALF, for example 2 of 3;
        // equal counts give ALL, including 0 of 0; an unchecked node, or a selected count above
        // the child count, gives NONE.
        if (node.isChecked() && node.getSelectedNum() < node.getChildCount()) {
            return NodeStatus.HALF;
        } else if (node.isChecked() && node.getSelectedNum() == node.getChildCount()) {
            return NodeStatus.ALL;
        } else {
            return NodeStatus.NONE;
        }
    }
    
    /**
     * Groups selected tree nodes into one BindingPortBean list per node type, keeping input order
     * within each list; an EnumMap iterates keys in enum declaration order. A null or empty input
     * gives an empty map. Each node's user object must be the config bean class its type's case
     * expects, or the cast throws ClassCastException.
     */
    public static Map<NodeType, List<BindingPortBean>> getClassfiedObjectTypeMap(List<TristateMutableTreeNode> nodes) {
    	Map<NodeType, List<BindingPortBean>> toBindBeanMap = new EnumMap<NodeType, List<BindingPortBean>>(NodeType.class);
    	if (MiscUtils.isNullOrEmpty(nodes)) {
    		return toBindBeanMap;
    	}

    	NodeType nodeType = null;
    	BindingPortBean neBean = null;
    	BindingPortBean boardBean = null;
    	BindingPortBean portBean = null;
        BindingPortBean onuBean = null;
        BindingPortBean onuPortBean = null;
    	for (TristateMutableTreeNode selectedNode : nodes) {
    		nodeType = selectedNode.getType();
    		// The list is created before the switch, so a node type outside the five handled cases
    		// still gets an empty list entry.
    		if (!toBindBeanMap.containsKey(nodeType)) {
    			toBindBeanMap.put(nodeType, new ArrayList<BindingPortBean>());
    		}
    		List<BindingPortBean> existBeanList = toBindBeanMap.get(nodeType);

    		Object nodeUserObject = selectedNode.getUserObject();
    		switch (nodeType) {
    		case NET:
				ConfigBean configBean = (ConfigBean)nodeUserObject;
				// Constructor arguments run net ID, board, port, ONU, ONU port; -1 marks levels
				// below the target, so a NET bean has only its net ID set.
				neBean = new BindingPortBean(configBean.getNetId(), -1, -1, -1, -1);
				neBean.setObjectId(configBean.getId());
				existBeanList.add(neBean);
        		break;
    		case BOARD:
    			BoardConfigBean boardConfigBean = (BoardConfigBean)nodeUserObject;
        		int boardNo = boardConfigBean.getNo();
        		boardBean = new BindingPortBean(
        				boardConfigBean.getNetId(),
        				boardNo, -1, -1, -1);
        		boardBean.setObjectId(boardConfigBean.getId());
        		existBeanList.add(boardBean);
        		break;
    		case PORT:
    			PortConfigBean portConfigBean = (PortConfigBean)nodeUserObject;
        		int portNo = portConfigBean.getNo();
        		portBean = new BindingPortBean(
        				portConfigBean.getNetId(),
        				portConfigBean.getBoardNo(),
        				portNo, -1, -1);
        		TristateMutableTreeNode belongsBoardNode =
    				(TristateMutableTreeNode)selectedNode.getParent();
        		if (null != belongsBoardNode) {
        			// A port's object ID is taken from its parent tree node, cast to int, not from
        			// the port's own bean; a port node with no parent keeps the bean's default
        			// object ID.
        			portBean.setObjectId((int)belongsBoardNode.getId());
        		}
        		existBeanList.add(portBean);
        		break;
    		case ONT:
    		    OntConfigBean onuConfigBean = (OntConfigBean)nodeUserObject;
                int onuNO = onuConfigBean.getNo();
                onuBean = new BindingPortBean(
                        onuConfigBean.getNetId(),
                        onuConfigBean.getBoardNo(),
                        onuConfigBean.getPortNo(), onuNO, -1);
                onuBean.setObjectId(onuConfigBean.getId());
                existBeanList.add(onuBean);
                break;
    		case ONT_PORT:
    			OntPortConfigBean onuPortConfigBean = (OntPortConfigBean)nodeUserObject;
                int onuPortNo = onuPortConfigBean.getNo();
                onuPortBean = new BindingPortBean(
                        onuPortConfigBean.getNetId(),
                        onuPortConfigBean.getBoardNo(),
                        onuPortConfigBean.getPortNo(),
                        onuPortConfigBean.getOntNo(), onuPortNo);
                TristateMutableTreeNode belongsOnuNode =
                    (TristateMutableTreeNode)selectedNode.getParent();
                if (null != belongsOnuNode) {
                    // As with ports, an ONU port's object ID comes from its parent tree node
                    // rather than its own bean, and stays unset when there is no parent.
                    onuPortBean.setObjectId((int)belongsOnuNode.getId());
                }
                existBeanList.add(onuPortBean);
                break;
        	}
    	}

    	return toBindBeanMap;
    }
}
