package com.welmerex.component.tree;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.interfaces.bean.NodeType;
import java.util.Locale;
import javax.swing.ImageIcon;

/**
 * The icons of the network objects in the trees, by node type and by NE type.
 */
public class CmObjectIcons {

    private static final String DIR = "com/welmerex/component/tree/icons/";

    public static ImageIcon getIconByNodeType(NodeType type) {
        return IconFactory.getImageIcon(DIR + (type == null ? "unknown" : type.name().toLowerCase(Locale.ROOT)) + ".png");
    }

    /** The icon of an NE type; the generic NE icon when the type has none of its own. */
    public static ImageIcon getIconByNeType(int neType) {
        if (CmObjectIcons.class.getClassLoader().getResource(DIR + "ne_" + neType + ".png") != null) {
            return IconFactory.getImageIcon(DIR + "ne_" + neType + ".png");
        }
        return getIconByNodeType(NodeType.NET);
    }
}
