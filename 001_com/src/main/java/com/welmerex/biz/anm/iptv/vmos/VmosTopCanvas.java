/*
 * Draws a fixed four-node signal path, metro network to uplink board to card to ONU, joined by
 * three gray links, and recolours those links from fault data. The constructor builds the diagram
 * once through init. setDatas resets every link to gray. Then, for each FaultDataBean, it maps the
 * bean's detection point to a link id and paints that link green for a true result or red for a
 * false one. Link ids 5 to 7 are shared between the link models and the detection-point mapping,
 * so the two must stay in step.
 */
package com.welmerex.biz.anm.iptv.vmos;

import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
import com.welmerex.biz.anm.iptv.bean.FaultDataBean;
import com.welmerex.component.manager.ResourceManager;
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
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

public class VmosTopCanvas extends SpriteCanvas {

	protected final ResourceBundle bundle = ResourceManager.getBundle(VideoQualitySurveillanceTopComponent.class);

	/**
	 * Link ids continue after the node ids 1 to 4; changeDetectionPoint2LinkId returns these
	 * constants, and setLinkColor compares them with each link model's id.
	 */
	public static final int UPLINK_LINK_ID = 5;// 城域网到上行口的链路id
	public static final int OLT_LINK_ID = 6;// 上行口到OLT口的链路id
	public static final int ONU_LINK_ID = 7;// OLT口到ONU口的链路id

	public VmosTopCanvas() {

		super(new SpriteDataBox());
		setTexture(SpriteImageFactory.DEFAULT_TEXTURE_IAMGE);
		init();
	}

	/**
	 * Lays the nodes out left to right at x 100, 300, 500 and 700; image nodes sit at y 73 and the
	 * 40 by 120 rectangles at y 35. The ONU image is read before anything is added, so an
	 * IOException there leaves the data box with no sprites.
	 */
	private void init() {

		try {
			Image server = ImageIO.read(this.getClass().getResource("/com/welmerex/singalflow/resources/server.png"));// ONU图标
			Image metroNetWork = SpriteImageFactory.CLOUD_IMAGE;
			ISpriteModel mNetWorkModle = new SpriteModel(bundle.getString("metroNetWork"), bundle.getString("metroNetWork"), 1);
			ImageSprite mNetWorkImageSprite = new ImageSprite(metroNetWork, mNetWorkModle);// 创建城域网节点
			mNetWorkImageSprite.setLocation(100, 73);
			getDataBox().addSprite(mNetWorkImageSprite);

			// The empty, non-null object name and ratio make getLabel append two line breaks, so
			// this label is the bundle text followed by two empty lines.
			ISpriteModel uplinkBoardModel = new SpriteModel(bundle.getString("upLinkBoard"), bundle.getString("upLinkBoard"), "", "", 2);
			AbstractSprite uplinkBoardSprite = new RectangleSprite(uplinkBoardModel, 40, 120);
			uplinkBoardSprite.setLocation(300, 35);
			getDataBox().addSprite(uplinkBoardSprite);

			ISpriteModel oltModel = new SpriteModel(bundle.getString("card"), bundle.getString("card"), "", "", 3);
			AbstractSprite oltSprite = new RectangleSprite(oltModel, 40, 120);
			oltSprite.setLocation(500, 35);
			getDataBox().addSprite(oltSprite);

			ISpriteModel serverModel = new SpriteModel("ONU", "ONU", "", "", 4);
			ImageSprite serverImageSprite = new ImageSprite(server, serverModel);
			serverImageSprite.setLocation(700, 73);
			getDataBox().addSprite(serverImageSprite);

			// One locator instance is shared by all three links.
			CenterPointLinkPositionLocator locator = new CenterPointLinkPositionLocator();

			LinkSprite uplinkSprite = new LinkSprite(mNetWorkImageSprite, uplinkBoardSprite, new SpriteModel("", "", UPLINK_LINK_ID));
			uplinkSprite.setArrowDirection(LinkArrowDirection.NON_DIRECTION);
			uplinkSprite.setLinkPositionLocator(locator);
			uplinkSprite.setColor(Color.GRAY);
			getDataBox().addSprite(uplinkSprite);

			LinkSprite localhostLinkSprite = new LinkSprite(uplinkBoardSprite, oltSprite, new SpriteModel("", "", OLT_LINK_ID));
			localhostLinkSprite.setArrowDirection(LinkArrowDirection.NON_DIRECTION);
			localhostLinkSprite.setLinkPositionLocator(locator);
			localhostLinkSprite.setColor(Color.GRAY);
			getDataBox().addSprite(localhostLinkSprite);

			LinkSprite oltlinkSprite = new LinkSprite(oltSprite, serverImageSprite, new SpriteModel("", "", ONU_LINK_ID));
			oltlinkSprite.setArrowDirection(LinkArrowDirection.NON_DIRECTION);
			oltlinkSprite.setLinkPositionLocator(locator);
			oltlinkSprite.setColor(Color.GRAY);
			getDataBox().addSprite(oltlinkSprite);
			// Link, sprite and canvas popup menus are all set to null.
			setLinkPopupMenu(null);
			setSpritePopupMenu(null);
			setCanvasPopupMenu(null);
			refresh();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The list must not be null. Beans are applied in order, so when two beans hit the same link,
	 * for example TRUNK_GROUP then UPLINK_PORT, the later result decides link 5's colour. A bean
	 * in the list with a null point or result turns every link gray again, discarding the colours
	 * set before it.
	 */
	public void setDatas(List<FaultDataBean> vmosDetailData) {
		// All links go gray first; each bean then colours the link of its point.
		setLinkColor(null);
		vmosDetailData.forEach(e -> {
			setLinkColor(e);
		});
		refresh();
	}

	private void setLinkColor(FaultDataBean vmosDetailData) {
		// A null bean, a null detection point or a null result makes every link gray.
		boolean setDefault = false;
		if (vmosDetailData == null || (vmosDetailData != null && vmosDetailData.getDetectionPoint() == null) || (vmosDetailData != null && vmosDetailData.getResult() == null)) {
			setDefault = true;
		}
		Iterator<LinkSprite> iterator = getDataBox().getLinksIterator();
		while (iterator.hasNext()) {
			LinkSprite linkSprite = iterator.next();
			// When setDefault is false, links that don't match keep their colour: a bean for
			// OLT_PORT with result false turns link 6 red and leaves links 5 and 7 untouched.
			if (!setDefault && linkSprite.getModel().getId() == changeDetectionPoint2LinkId(vmosDetailData.getDetectionPoint())) {
				// A matching link is green on success and red on failure.
				if (vmosDetailData.getResult()) {
					// 成功
					linkSprite.setColor(Color.GREEN);
				} else {
					// 失败
					linkSprite.setColor(Color.RED);
				}
			} else if (setDefault) {
				// 默认连线颜色
				linkSprite.setColor(Color.GRAY);
			}

		}

	}

	/**
	 * Two detection points share each link. Trunk group and uplink port map to 5, OLT port maps to
	 * 6, and ONU LAN and PON map to 7. Any other point returns 0, which matches no link.
	 */
	private int changeDetectionPoint2LinkId(DetectionPoint detectionPoint) {
		// detectionPoint is not null here, since setLinkColor only reaches this call after its
		// null checks have left setDefault false.
		switch (detectionPoint) {
		case TRUNK_GROUP:
			return UPLINK_LINK_ID;
		case UPLINK_PORT:
			return UPLINK_LINK_ID;
		case ONU_LAN:
			return ONU_LINK_ID;
		case ONU_PON:
			return ONU_LINK_ID;
		case OLT_PORT:
			return OLT_LINK_ID;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Sprite model for the canvas: the three-argument constructor leaves object name and ratio
	 * null, so the label is the bare text, while the five-argument one adds them as extra label
	 * lines.
	 */
	class SpriteModel implements ISpriteModel {

		String label;// lable为精灵的名字

		String tooltip;// 提示信息

		int id;

		String objectName;

		String falureRatio;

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

		public void setLabel(String label) {
			this.label = label;
		}

		public void setTooltip(String tooltip) {
			this.tooltip = tooltip;
		}

		/**
		 * Joins label, object name and ratio with line breaks, skipping null parts: a label X with
		 * empty object name and ratio gives X followed by two newline characters, and with both
		 * null it gives just X.
		 */
		public String getLabel() {

			StringBuffer strLabel = new StringBuffer(label);
			if (objectName != null) {
				strLabel.append("\n").append(objectName);
			}
			if (falureRatio != null) {
				strLabel.append("\n").append(falureRatio);
			}
			return strLabel.toString();
		}

		public String getTooltip() {
			return tooltip;
		}

		@Override
		public int getId() {
			return id;
		}

		/**
		 * Returns the bare label, without the extra lines getLabel adds.
		 */
		public String getName() {
			return label;
		}

	}

}
