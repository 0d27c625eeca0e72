package com.welmerex.am.staticdata;

import com.welmerex.interfaces.bean.am.AlmTypeBean;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.staticdata.IAmStaticDataProvider;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.Icon;
import org.openide.util.Lookup;

/**
 * The alarm catalog as the alarm screens use it: alarm types, the names of levels and kinds, and
 * the coloured ball of each level.
 */
public final class AmStaticData {

    /** Colours of the alarm levels 1 (critical) to 4 (warning); other levels are grey. */
    private static final Color[] LEVEL_COLORS = {new Color(0xE0, 0x20, 0x20), new Color(0xF0, 0x8C, 0x00),
        new Color(0xF0, 0xD0, 0x00), new Color(0x30, 0x80, 0xE0)};

    private AmStaticData() {
    }

    private static IAmStaticDataProvider provider() {
        return Lookup.getDefault().lookup(IAmStaticDataProvider.class);
    }

    /** The alarm type with the id, or null. */
    public static AlmTypeBean getAlmTypeById(Integer almTypeId) {
        return almTypeId == null ? null : provider().getAlmTypeById(almTypeId);
    }

    /** All alarm types of the catalog. */
    public static java.util.Vector<AlmTypeBean> getAllAlmType() {
        return new java.util.Vector<>(provider().getAllAlmTypes());
    }

    public static String getAlmLevelName(int level) {
        return provider().getAlmLevelFullName(level);
    }

    public static String getAlmKindName(int kindId) {
        return provider().getAlmKindName(kindId);
    }

    /** The type of the NE with the id, or 0 when the NE is unknown. */
    public static int getNeTypeByNeId(int neId) {
        IPropertyBeanManager manager = Lookup.getDefault().lookup(IPropertyBeanManager.class);
        return manager.getNeMap().containsKey(neId) ? manager.getNeMap().get(neId).getNeType() : 0;
    }

    /** A ball in the colour of the alarm level. */
    public static Icon getBallonIconByAlmLevel(int level) {
        Color color = level >= 1 && level <= LEVEL_COLORS.length ? LEVEL_COLORS[level - 1] : Color.GRAY;
        return new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(color);
                g2.fillOval(x + 1, y + 1, 12, 12);
                g2.setColor(color.darker());
                g2.drawOval(x + 1, y + 1, 12, 12);
                g2.dispose();
            }

            @Override
            public int getIconWidth() {
                return 14;
            }

            @Override
            public int getIconHeight() {
                return 14;
            }
        };
    }
}
