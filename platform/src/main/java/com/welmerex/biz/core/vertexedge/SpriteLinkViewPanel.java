package com.welmerex.biz.core.vertexedge;

import com.welmerex.interfaces.anm.onu.OnuServiceVisualizationData;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.singalflow.AbstractSprite;
import com.welmerex.singalflow.CenterPointLinkPositionLocator;
import com.welmerex.singalflow.CompoundSprite;
import com.welmerex.singalflow.LinkArrowDirection;
import com.welmerex.singalflow.LinkSprite;
import com.welmerex.singalflow.RectangleSprite;
import com.welmerex.singalflow.SpriteCanvas;
import com.welmerex.singalflow.SpriteDataBox;
import com.welmerex.singalflow.listeners.ISpriteClickListener;
import com.welmerex.singalflow.listeners.SpriteClickEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the services between two subjects: the "left" subject (e.g. an ONT with its LAN and voice
 * ports) and the "right" subject (e.g. the NE with its uplink ports). Each service is a link from
 * its port on the left subject to each of its uplink ports on the right subject (or to the right
 * subject itself when it has none). Clicking a link selects it and hands its service to the
 * {@link IServiceHandler}; clicking anywhere else hands null. A legend at the top explains the port
 * colours.
 *
 * <p>The mutators may be called from any thread; they run on the event thread, in call order.
 */
@SuppressWarnings("serial")
public class SpriteLinkViewPanel extends JPanel {

    /** Subject key of the left subject. */
    public static final String LEFT = "left";
    /** Subject key of the right subject. */
    public static final String RIGHT = "right";

    private static final int SUBJECT_WIDTH = 140;
    private static final int MIN_SUBJECT_HEIGHT = 120;
    private static final int PORT_SIZE = 10;
    private static final int PORT_STEP = 22;
    private static final int MARGIN_X = 90;
    private static final int MARGIN_Y = 40;
    private static final int PARALLEL_LINK_OFFSET = 4;
    private static final Color LINK_COLOR = new Color(0x33, 0x66, 0x99);
    private static final Color SELECTED_LINK_COLOR = new Color(0xFF, 0x99, 0x00);

    private final IServiceHandler handler;
    private final SpriteDataBox dataBox = new SpriteDataBox();
    private final SpriteCanvas canvas;
    private final JPanel legendPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));

    private final Subject left = new Subject(LEFT);
    private final Subject right = new Subject(RIGHT);
    /** Left subject port sprites by port number. */
    private final Map<Integer, AbstractSprite> portMap = new HashMap<Integer, AbstractSprite>();
    /** Right subject uplink port sprites by "board:port". */
    private final Map<String, LabeledRectangleSprite> uplinkMap = new LinkedHashMap<String, LabeledRectangleSprite>();
    private final List<LinkSprite> links = new ArrayList<LinkSprite>();
    private LinkSprite selectedLink;

    public SpriteLinkViewPanel(IServiceHandler handler) {
        this.handler = handler;
        setLayout(new BorderLayout());
        canvas = new SpriteCanvas(dataBox);
        canvas.setBackground(Color.WHITE);
        canvas.setPreferredSize(new Dimension(600, 300));
        canvas.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e) && !(canvas.getSpriteAt(e.getPoint()) instanceof LinkSprite)) {
                    selectLink(null);
                }
            }
        });
        canvas.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                layoutSprites();
            }
        });
        legendPanel.setOpaque(false);
        add(legendPanel, BorderLayout.NORTH);
        add(canvas, BorderLayout.CENTER);
        rebuild();
    }

    /** Shows a legend: one coloured square per name. */
    public void setGraphicSymbol(final String[] names, final Color[] colors) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                legendPanel.removeAll();
                if (names != null) {
                    for (int i = 0; i < names.length; i++) {
                        JLabel square = new JLabel();
                        square.setOpaque(true);
                        square.setBackground(colors != null && i < colors.length ? colors[i] : Color.LIGHT_GRAY);
                        square.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
                        square.setPreferredSize(new Dimension(PORT_SIZE + 2, PORT_SIZE + 2));
                        legendPanel.add(square);
                        legendPanel.add(new JLabel(names[i]));
                    }
                }
                legendPanel.revalidate();
                legendPanel.repaint();
            }
        });
    }

    /** Sets the name shown under the {@link #LEFT} or {@link #RIGHT} subject. */
    public void setServiceSubjectName(final String subject, final String name) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                Subject s = getSubject(subject);
                if (s != null) {
                    s.model.setName(name);
                    s.model.setTooltip(name);
                    canvas.repaint();
                }
            }
        });
    }

    /**
     * Adds a visible group of port sprites on the {@code direction} edge ("East", "West",
     * "North" or "South") of the {@link #LEFT} or {@link #RIGHT} subject.
     */
    public void addSpriteGroupToCompound(final InsideSpriteGroup group, final String direction, final String subject) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                Subject s = getSubject(subject);
                if (s == null || group == null || !group.isVisiable()) {
                    return;
                }
                if (group.getLabel() != null) {
                    group.getLabel().setDirection(direction);
                }
                for (AbstractSprite sprite : group.getList()) {
                    if (sprite instanceof LabeledRectangleSprite) {
                        LabeledRectangleSprite port = (LabeledRectangleSprite) sprite;
                        // The port names are written inside the subject.
                        port.setLabelSide("West".equalsIgnoreCase(direction) ? LabeledRectangleSprite.EAST
                                : LabeledRectangleSprite.WEST);
                    }
                }
                s.groups.add(group);
                s.directions.add(direction);
                rebuild();
            }
        });
    }

    /** The compound sprite of the left subject; its inside sprites are the left ports. */
    public CompoundSprite getLeftSprite() {
        return left.compound;
    }

    /** The compound sprite of the right subject; its inside sprites are the uplink ports. */
    public CompoundSprite getRightSprite() {
        return right.compound;
    }

    /** The left subject's port sprites by port number; callers register the ports they create. */
    public Map<Integer, AbstractSprite> getPortMap() {
        return portMap;
    }

    /**
     * Shows the services: creates the uplink ports of the right subject and a link per service and
     * uplink port. Services whose port is not in {@link #getPortMap()} are not drawn.
     */
    public void setServiceData(final List<OnuServiceVisualizationData> datas) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                clearLinks();
                uplinkMap.clear();
                if (datas != null) {
                    for (OnuServiceVisualizationData data : datas) {
                        for (NameValue uplink : getUplinks(data)) {
                            String key = portKey(uplink.name);
                            if (!uplinkMap.containsKey(key)) {
                                String name = uplink.value == null ? key : uplink.value;
                                LabeledRectangleSprite sprite = new LabeledRectangleSprite(
                                        new SpriteModel(uplink, name, 0, name), PORT_SIZE, PORT_SIZE);
                                sprite.setLabelSide(LabeledRectangleSprite.EAST);
                                sprite.setLabelPainted(true);
                                uplinkMap.put(key, sprite);
                            }
                        }
                    }
                }
                rebuild();
                if (datas != null) {
                    Map<String, Integer> parallel = new HashMap<String, Integer>();
                    for (OnuServiceVisualizationData data : datas) {
                        AbstractSprite source = portMap.get(data.getServicePortNo());
                        if (source == null) {
                            continue;
                        }
                        List<AbstractSprite> targets = new ArrayList<AbstractSprite>();
                        for (NameValue uplink : getUplinks(data)) {
                            AbstractSprite target = uplinkMap.get(portKey(uplink.name));
                            if (target != null && !targets.contains(target)) {
                                targets.add(target);
                            }
                        }
                        if (targets.isEmpty()) {
                            targets.add(right.compound);
                        }
                        for (AbstractSprite target : targets) {
                            String pairKey = System.identityHashCode(source) + "-" + System.identityHashCode(target);
                            Integer count = parallel.get(pairKey);
                            count = count == null ? 0 : count + 1;
                            parallel.put(pairKey, count);
                            addLink(source, target, data, count);
                        }
                    }
                }
                layoutSprites();
            }
        });
    }

    /** Removes the services, the ports of both subjects and the selection. */
    public void clearServiceData() {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                clearLinks();
                uplinkMap.clear();
                portMap.clear();
                left.groups.clear();
                left.directions.clear();
                right.groups.clear();
                right.directions.clear();
                rebuild();
            }
        });
    }

    /** Colours the given port sprites. */
    public void setInsideServicePortsColor(final List<AbstractSprite> sprites, final Color color) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                if (sprites != null) {
                    for (AbstractSprite sprite : new ArrayList<AbstractSprite>(sprites)) {
                        setColor(sprite, color);
                    }
                }
                canvas.repaint();
            }
        });
    }

    /**
     * Colours uplink ports of the right subject; the keys are "board:port" (any non-digit
     * separator is accepted, and a trailing part after the port is ignored).
     */
    public void setInsideServicePortsColor(final Map<String, Color> colorMap) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                if (colorMap != null) {
                    for (Map.Entry<String, Color> entry : colorMap.entrySet()) {
                        setColor(uplinkMap.get(portKey(entry.getKey())), entry.getValue());
                    }
                }
                canvas.repaint();
            }
        });
    }

    /** Colours the left subject port with the given port number. */
    public void setSingleServicePortColor(final Integer portNo, final Color color) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                setColor(portMap.get(portNo), color);
                canvas.repaint();
            }
        });
    }

    // ---------------------------------------------------------------- internals

    private static void setColor(AbstractSprite sprite, Color color) {
        if (sprite instanceof RectangleSprite && color != null) {
            ((RectangleSprite) sprite).setFillColor(color);
        }
    }

    private static List<NameValue> getUplinks(OnuServiceVisualizationData data) {
        List<NameValue> result = new ArrayList<NameValue>();
        if (data.getUplinks() != null) {
            for (List<NameValue> values : data.getUplinks().values()) {
                if (values != null) {
                    for (NameValue value : values) {
                        if (value != null && value.name != null) {
                            result.add(value);
                        }
                    }
                }
            }
        }
        return result;
    }

    /** "board:port" from a name such as "3:1", "3:1:TRUNK group2" or "3-1". */
    private static String portKey(String name) {
        if (name == null) {
            return "";
        }
        String[] parts = name.trim().split("[^0-9]+");
        List<String> numbers = new ArrayList<String>();
        for (String part : parts) {
            if (!part.isEmpty()) {
                numbers.add(part);
            }
            if (numbers.size() == 2) {
                break;
            }
        }
        if (numbers.size() < 2) {
            return name.trim();
        }
        return Integer.parseInt(numbers.get(0)) + ":" + Integer.parseInt(numbers.get(1));
    }

    private Subject getSubject(String subject) {
        if (LEFT.equalsIgnoreCase(subject)) {
            return left;
        }
        if (RIGHT.equalsIgnoreCase(subject)) {
            return right;
        }
        return null;
    }

    private void addLink(AbstractSprite source, AbstractSprite target, OnuServiceVisualizationData data, int parallelIndex) {
        LinkSprite link = new LinkSprite(source, target, new SpriteModel(data, describe(data), data.getServicePortNo(), describe(data)));
        link.setArrowDirection(LinkArrowDirection.NON_DIRECTION);
        link.setColor(LINK_COLOR);
        final int dy = parallelIndex == 0 ? 0
                : ((parallelIndex + 1) / 2) * PARALLEL_LINK_OFFSET * (parallelIndex % 2 == 0 ? -1 : 1);
        // A link to the right subject itself follows its current compound, which rebuild replaces.
        final boolean toRight = target == right.compound;
        link.setLinkPositionLocator(new CenterPointLinkPositionLocator() {
            @Override
            public Point[] locate(AbstractSprite from, AbstractSprite to) {
                Point[] ends = super.locate(from, toRight ? right.compound : to);
                // A link leaves the left subject from its east side, level with its port.
                int fromX = Math.max(ends[0].x, left.compound.getBounds().x + left.compound.getBounds().width);
                return new Point[] {new Point(fromX, ends[0].y + dy), new Point(ends[1].x, ends[1].y + dy)};
            }
        });
        link.addClickListener(new ISpriteClickListener() {
            @Override
            public void spriteClicked(SpriteClickEvent e) {
                selectLink((LinkSprite) e.getSprite());
            }
        });
        links.add(link);
        dataBox.addSprite(link, links.size() - 1);
    }

    private static String describe(OnuServiceVisualizationData data) {
        StringBuilder sb = new StringBuilder();
        if (data.getPortName() != null) {
            sb.append(data.getPortName()).append(' ');
        }
        if (data.getServiceType() != null) {
            sb.append(data.getServiceType()).append(' ');
        }
        sb.append("CVLAN ").append(data.getCvlanId()).append(", SVLAN ").append(data.getSvlanId());
        return sb.toString();
    }

    private void selectLink(LinkSprite link) {
        if (selectedLink != null) {
            selectedLink.setColor(LINK_COLOR);
            selectedLink.setOnLinkTextPainted(false);
        }
        selectedLink = link;
        Object data = null;
        if (link != null) {
            link.setColor(SELECTED_LINK_COLOR);
            link.setOnLinkTextPainted(true);
            data = ((SpriteModel) link.getModel()).getUserObject();
        }
        canvas.repaint();
        if (handler != null) {
            handler.handle(data instanceof OnuServiceVisualizationData ? (OnuServiceVisualizationData) data : null);
        }
    }

    private void clearLinks() {
        boolean hadSelection = selectedLink != null;
        links.clear();
        selectedLink = null;
        if (hadSelection && handler != null) {
            handler.handle(null);
        }
    }

    /**
     * Rebuilds both subject sprites from their groups (and the uplink ports) and refills the data
     * box: links first, so the subjects are drawn over them, then subjects, then group labels.
     */
    private void rebuild() {
        left.build(null);
        right.build(new ArrayList<AbstractSprite>(uplinkMap.values()));
        dataBox.clear();
        for (LinkSprite link : links) {
            dataBox.addSprite(link);
        }
        dataBox.addSprite(left.compound);
        dataBox.addSprite(right.compound);
        for (Subject s : new Subject[] {left, right}) {
            for (InsideSpriteGroup group : s.groups) {
                if (group.getLabel() != null) {
                    dataBox.addSprite(group.getLabel());
                }
            }
        }
        layoutSprites();
    }

    private void layoutSprites() {
        int width = Math.max(canvas.getWidth(), 2 * (MARGIN_X + SUBJECT_WIDTH) + 100);
        left.compound.setLocation(MARGIN_X, MARGIN_Y);
        right.compound.setLocation(width - MARGIN_X - SUBJECT_WIDTH, MARGIN_Y);
        canvas.revalidate();
        canvas.repaint();
    }

    private static void runOnEdt(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /** One subject: its model, its port groups and the compound sprite built from them. */
    private static final class Subject {

        final SpriteModel model;
        final List<InsideSpriteGroup> groups = new ArrayList<InsideSpriteGroup>();
        final List<String> directions = new ArrayList<String>();
        CompoundSprite compound;

        Subject(String key) {
            model = new SpriteModel(null, "", 0, null);
            model.setUserObject(key);
        }

        /** Builds the compound; {@code westPorts} are extra ports on the west edge. */
        void build(List<AbstractSprite> westPorts) {
            Map<String, List<AbstractSprite>> byEdge = new LinkedHashMap<String, List<AbstractSprite>>();
            for (int i = 0; i < groups.size(); i++) {
                String edge = normalize(directions.get(i));
                List<AbstractSprite> onEdge = byEdge.get(edge);
                if (onEdge == null) {
                    onEdge = new ArrayList<AbstractSprite>();
                    byEdge.put(edge, onEdge);
                }
                onEdge.addAll(groups.get(i).getList());
            }
            if (westPorts != null && !westPorts.isEmpty()) {
                List<AbstractSprite> onEdge = byEdge.get("West");
                if (onEdge == null) {
                    onEdge = new ArrayList<AbstractSprite>();
                    byEdge.put("West", onEdge);
                }
                onEdge.addAll(westPorts);
            }
            int vertical = 0;
            int horizontal = 0;
            for (Map.Entry<String, List<AbstractSprite>> entry : byEdge.entrySet()) {
                if ("East".equals(entry.getKey()) || "West".equals(entry.getKey())) {
                    vertical = Math.max(vertical, entry.getValue().size());
                } else {
                    horizontal = Math.max(horizontal, entry.getValue().size());
                }
            }
            int height = Math.max(MIN_SUBJECT_HEIGHT, (vertical + 1) * PORT_STEP);
            int width = Math.max(SUBJECT_WIDTH, (horizontal + 1) * PORT_STEP);
            RectangleSprite outer = new RectangleSprite(model, width, height);
            compound = new CompoundSprite(outer);
            for (Map.Entry<String, List<AbstractSprite>> entry : byEdge.entrySet()) {
                for (AbstractSprite sprite : entry.getValue()) {
                    sprite.setLabelPainted(true);
                    compound.add(sprite, entry.getKey());
                }
            }
            compound.setLabelPainted(true);
        }

        private static String normalize(String direction) {
            for (String edge : new String[] {"East", "West", "North", "South"}) {
                if (edge.equalsIgnoreCase(direction)) {
                    return edge;
                }
            }
            return "West";
        }
    }
}
