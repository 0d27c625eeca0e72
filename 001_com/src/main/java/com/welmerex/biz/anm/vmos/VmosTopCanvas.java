/*
 * Builds a fixed four-node diagram on a sprite canvas and recolors its three links from fault
 * results. The constructor sets up the data box and background texture, then calls init. init
 * places the nodes, joins each pair of neighbors with a gray link whose model id is 5, 6 or 7, and
 * clears the popup menus. setDatas hands each result to setLinkColor. setLinkColor maps the
 * result's detection point to one of those link ids through changeDetectionPoint2LinkId, paints
 * that link green or red, and resets every other link to gray.
 */
package com.welmerex.biz.anm.vmos;

import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.singalflow.AbstractSprite;
import com.welmerex.singalflow.CenterPointLinkPositionLocator;
import com.welmerex.singalflow.ImageSprite;
import com.welmerex.singalflow.LinkArrowDirection;
import com.welmerex.singalflow.LinkSprite;
import com.welmerex.singalflow.RectangleSprite;
import com.welmerex.singalflow.SpriteCanvas;
import com.welmerex.singalflow.SpriteDataBox;
import com.welmerex.singalflow.model.ISpriteModel;
import com.welmerex.singalflow.resources.SpriteImageFactory;

import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

public class VmosTopCanvas extends SpriteCanvas {

	/**
	 * These are the ids changeDetectionPoint2LinkId returns. They must equal the ids given to the
	 * link models in init; if they differ, no link matches and every link stays gray.
	 */
	public static final int UPLINK_LINK_ID = 5;
	public static final int OLT_LINK_ID = 6;
	public static final int ONU_LINK_ID = 7;

	public VmosTopCanvas() {
		// 使用DataBox创建画布
		super(new SpriteDataBox());
		// 设置背景纹理,可以使用SpriteImageFactory内置纹理,或自定义纹理.
		this.setTexture(SpriteImageFactory.DEFAULT_TEXTURE_IAMGE);
		// init runs after the texture is set and adds its sprites to the SpriteDataBox passed to
		// super.
		init();
	}

	private void init() {

		// If reading the server image throws IOException, the catch skips the rest, so no sprites
		// are added and refresh is not called from here.
		try {
			Image serverImage = ImageIO.read(this.getClass().getResource("/com/welmerex/singalflow/resources/server.png"));
			Image cloudImage = SpriteImageFactory.CLOUD_IMAGE;

			ImageSprite cloudSpr = new ImageSprite(cloudImage, new SpriteModel("城域网", "城域网",  1));
			cloudSpr.setLocation(100, 73);
			this.getDataBox().addSprite(cloudSpr);

			SpriteModel model = new SpriteModel("上联盘", "上联盘", "", "", 2);
			AbstractSprite interfaceSpr = new RectangleSprite(model, 40, 120);
			interfaceSpr.setLocation(300, 35);
			this.getDataBox().addSprite(interfaceSpr);

			model = new SpriteModel("线卡", "线卡", "", "", 3);
			AbstractSprite sprBuss = new RectangleSprite(model, 40, 120);
			sprBuss.setLocation(500, 35);
			this.getDataBox().addSprite(sprBuss);

			model = new SpriteModel("ONU", "ONU",  "", "", 4);
			ImageSprite hostSpr = new ImageSprite(serverImage, model);
			hostSpr.setLocation(700, 73);
			this.getDataBox().addSprite(hostSpr);

			// One locator instance is shared by all three links.
			CenterPointLinkPositionLocator locator = new CenterPointLinkPositionLocator();

			// 创建一条连接,表示城域网和上联盘的连接.
			LinkSprite linkCellular2Host = new LinkSprite(cloudSpr, interfaceSpr, new SpriteModel("", "", 5));
			linkCellular2Host.setArrowDirection(LinkArrowDirection.NON_DIRECTION);
			linkCellular2Host.setLinkPositionLocator(locator);
			linkCellular2Host.setColor(Color.GRAY);
			this.getDataBox().addSprite(linkCellular2Host);
			
			// 创建一条连接,表示上联盘和线卡的连接.
			LinkSprite linkIOT2Host = new LinkSprite(interfaceSpr, sprBuss, new SpriteModel("","", 6));
			linkIOT2Host.setArrowDirection(LinkArrowDirection.NON_DIRECTION);
			linkIOT2Host.setLinkPositionLocator(locator);
			linkIOT2Host.setColor(Color.GRAY);
			this.getDataBox().addSprite(linkIOT2Host);
			
			// 创建一条连接,表示线卡和ONU的连接.
			LinkSprite linkCPE2Host = new LinkSprite(sprBuss, hostSpr, new SpriteModel("","", 7));
			linkCPE2Host.setArrowDirection(LinkArrowDirection.NON_DIRECTION);
			linkCPE2Host.setLinkPositionLocator(locator);
			linkCPE2Host.setColor(Color.GRAY);
			this.getDataBox().addSprite(linkCPE2Host);

			setLinkPopupMenu(null);
			setSpritePopupMenu(null);
			setCanvasPopupMenu(null);
			
			refresh();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list must not be null, since forEach on null throws NullPointerException. An empty list
	 * changes no colors and only refreshes. Each setLinkColor call recolors every link, so the
	 * colors left after the loop are those set for the last element.
	 */
	public void setDatas(List<FaultDataBean> faultDatas) {
		faultDatas.forEach(faultData -> {
			setLinkColor(faultData);
		});
		this.refresh();
	}

	/**
	 * A null bean, or one with no detection point or no result, turns all links gray. Otherwise
	 * the matched link is colored. For example, detection point OLT_PORT with result true maps to
	 * id 6, so the link between the two rectangle sprites turns green and links 5 and 7 turn gray.
	 */
	private void setLinkColor(final FaultDataBean bean) {
		boolean isDefault = false ;
		if(bean==null||bean.getDetectionPoint()==null||bean.getResult()==null) {
			isDefault = true;
		}
		Iterator<LinkSprite> linksIterator = this.getDataBox().getLinksIterator();
		while(linksIterator.hasNext()){
			LinkSprite next = linksIterator.next();
			// isDefault is tested first so the mapping is never called with a null detection
			// point, which would make the switch throw NullPointerException.
			if(isDefault||next.getModel().getId()!=changeDetectionPoint2LinkId(bean.getDetectionPoint())) {
				next.setColor(Color.GRAY);
				continue ;
			}
			// 检测成功或失败
			if(bean.getResult()) {
				next.setColor(Color.GREEN);
			}else {
				next.setColor(Color.RED);
			}
		}
	}

	/**
	 * A point with no case falls to default and returns 0. No link uses id 0, so every link is
	 * painted gray.
	 */
	private int changeDetectionPoint2LinkId(final DetectionPoint detectionPoint) {
		switch (detectionPoint) {
		case TRUNK_GROUP:
		case UPLINK_PORT:
			return UPLINK_LINK_ID;
		case ONU_LAN:
		case ONU_PON:
			return ONU_LINK_ID;
		case OLT_PORT:
			return OLT_LINK_ID;
		default:
			return 0;
		}
	}

	/**
	 * Model used for both node and link sprites; its id is what setLinkColor compares against the
	 * link constants.
	 */
	class SpriteModel implements ISpriteModel {
		
		public SpriteModel(String label, String tooltip, int id) {
			this.label = label;
			this.tooltip = tooltip;
			this.id = id;
		}

		public SpriteModel(String label, String tooltip, String objectName, String falureRatio, int id) {
			this.label = label;
			this.tooltip = tooltip;
			this.id = id;
			this.objectName = objectName;
			this.falureRatio = falureRatio;
		}

		String label;
		String tooltip;
		int id;
		String objectName;
		String falureRatio;

		public void setLabel(String label) {
			this.label = label;
		}

		public void setTooltip(String tooltip) {
			this.tooltip = tooltip;
		}

		/**
		 * Each optional line is appended whenever it is non-null, even if it is empty. The
		 * five-argument models in init pass "", so a label such as 线卡 becomes 线卡 followed by two
		 * line breaks. The three-argument models leave both fields null and return the bare label.
		 */
		public String getLabel() {
			StringBuffer buffer = new StringBuffer(label);
			if(objectName!=null) {
				buffer.append("\n").append(objectName);
			}
			if(falureRatio!=null) {
				buffer.append("\n").append(falureRatio);
			}
			return buffer.toString();
		}

		public String getTooltip() {
			return this.tooltip;
		}

		@Override
		public int getId() {
			return id;
		}

		/**
		 * Returns the raw label without the extra lines that getLabel appends.
		 */
		public String getName() {
			return label;
		}

	}
}
