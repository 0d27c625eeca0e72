/*
 * Fills the ONU port drop-down in column 3 of table 0 according to which fixed id list the
 * business ONU type belongs to: HGU, MDU, SFU, or none of these. The lists are checked in that
 * order, so the first match decides. Apart from HGU, the items come from the first board view that
 * the data model returns for the ONU type, keeping only ports whose business type is 0.
 * initConfigData sets the column's default value and preHandle sets its items, and for each
 * category the default equals the first item value that preHandle numbers.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 根据ONU类型（HGU/MDU/SFU/其他）设置ONU端口下拉项及默认值<br>
 */
public class PMTestResultExtraHandle extends AbstractExtraHandle {
  private static final int CONFIG_ID = 10142;
  /**
   * Both services are looked up once, in the constructor, through the global Lookup.
   */
  private ICmStaticDataProvider cmProvider;
  /**
   * Rebuilt from empty on every preHandle call.
   */
  private List<SelectItem> onuPortList;
  private static final int ONU_PORT_COL = 3;
  private IDataModel dataModel;

  public PMTestResultExtraHandle() {
    cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    dataModel = Lookup.getDefault().lookup(IDataModel.class);
  }

  @Override
  public int getConfigId() {
    return CONFIG_ID;
  }

  @Override
  //根据ONU类型显示相应的ONU端口号
  public boolean preHandle() {
    // This value stays true on every path, so preHandle always returns true.
    boolean rtnValue = true;
    FieldElement onuPortFieldElement = getFieldElement(0, ONU_PORT_COL);
    onuPortList = new ArrayList<>();
    //HGU类型ONU
    if (isHGUOnu(business.getOnuType())) {
      // An HGU ONU gets one fixed "WAN" item with value 0, which matches the default of 0 set in
      // initConfigData.
      int selectValue = 0;
      AbstractCellModel onuPortCellModel = onuPortFieldElement.getAttribute().getCellModel();
      onuPortList.add(new SelectItem("WAN", selectValue));
      if (onuPortCellModel instanceof AbstractCellModel) {
        SelectCellModel selectCellModel = (SelectCellModel) onuPortCellModel;
        selectCellModel.setItems(onuPortList);
      }
    } else if (isMDUOnu(business.getOnuType())) {//MDU
      List<PortBean> portBeanList = getPortBeans();
      // NNI takes value 1, and each qualifying port then gets the next value through a
      // pre-increment. For example, ports LAN1 (type 0), X (type 1) and LAN2 (type 0) give NNI=1,
      // LAN1=2 and LAN2=3.
      int selectValue = 1;
      AbstractCellModel onuPortCellModel = onuPortFieldElement.getAttribute().getCellModel();
      onuPortList.add(new SelectItem("NNI", selectValue));//NNI 放在第一位
      // If the port list is null or empty, the items are not set, so the NNI entry built above is
      // not applied either.
      if (portBeanList != null && !portBeanList.isEmpty()) {
        for (PortBean portBean : portBeanList) {
          // Only ports whose business type is 0 become items.
          int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
          if (portBizType == 0) {
            onuPortList.add(new SelectItem(portBean.getPortName(), ++selectValue));
          }
        }
        if (onuPortCellModel instanceof AbstractCellModel) {
          SelectCellModel selectCellModel = (SelectCellModel) onuPortCellModel;
          selectCellModel.setItems(onuPortList);
        }
      }
    } else if (isSFUOnu(business.getOnuType())) {
      List<PortBean> portBeanList = getPortBeans();
      // SFU numbering starts at 2, so the first qualifying port gets value 2, which matches the
      // SFU default in initConfigData.
      int selectValue = 2;
      AbstractCellModel onuPortCellModel = onuPortFieldElement.getAttribute().getCellModel();
      if (portBeanList != null && !portBeanList.isEmpty()) {
        for (PortBean portBean : portBeanList) {
          int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
          if (portBizType == 0) {
            onuPortList.add(new SelectItem(portBean.getPortName(), selectValue));
            selectValue++;
          }
        }
        if (onuPortCellModel instanceof AbstractCellModel) {
          SelectCellModel selectCellModel = (SelectCellModel) onuPortCellModel;
          selectCellModel.setItems(onuPortList);
        }
      }
    } else {//普通或未配置
      List<PortBean> portBeanList = getPortBeans();
      if (portBeanList != null && !portBeanList.isEmpty()) {
        // Numbering starts at 1 for ONU types outside the three lists, which matches their default
        // of 1.
        int selectValue = 1;
        for (PortBean portBean : portBeanList) {
          int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
          if (portBizType == 0) {
            onuPortList.add(new SelectItem(portBean.getPortName(), selectValue));
            selectValue++;
          }
        }
        AbstractCellModel lanPortCellModel = onuPortFieldElement.getAttribute().getCellModel();
        if (lanPortCellModel instanceof SelectCellModel) {
          SelectCellModel selectCellModel = (SelectCellModel) lanPortCellModel;
          selectCellModel.setItems(onuPortList);
          return rtnValue;
        }
      }
    }
    return rtnValue;
  }

  @Override
  public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
    // The parent initialisation runs first, before the ONU type is read below.
    super.initConfigData(pageData, pageElement, bean);
    FieldElement onuPortFieldElement = getPageElement().getFieldElement(0, ONU_PORT_COL);
    // The defaults are 0 for HGU, 1 for MDU, 2 for SFU and 1 for all other types.
    if (isHGUOnu(business.getOnuType())) {
      onuPortFieldElement.setDefaultValue(0);
    } else if (isMDUOnu(business.getOnuType())) {
      onuPortFieldElement.setDefaultValue(1);
    } else if (isSFUOnu(business.getOnuType())) {
      onuPortFieldElement.setDefaultValue(2);
    } else {
      onuPortFieldElement.setDefaultValue(1);
    }
  }

  /**
   * @param onuTypeId ONUtype
   * @return ONU为HGU类型
   */
  private boolean isHGUOnu(int onuTypeId) {
    // The list is rebuilt on each call, and the int argument is boxed so that contains compares it
    // against Integer values.
    Integer hgu[] = new Integer[] {1144, 2017, 1181, 9640};
    List hguList = Arrays.asList(hgu);
    return hguList.contains(onuTypeId);
  }

  /**
   * 
   * @param onuTypeId ONUtype
   * @return ONU为MDU类型
   */
  private boolean isMDUOnu(int onuTypeId) {
    Integer sfu[] = new Integer[] {1137, 1138, 1139, 1140, 1141, 1142, 1183, 2014, 2015, 2033, 9594, 9655, 2079, 9652,
        9631, 9653, 9654, 9666, 9667, 9668, 9669};
    List sfuList = Arrays.asList(sfu);
    return sfuList.contains(onuTypeId);
  }

  /**
   * @param onuType onuType
   * @return ONU为SFU类型
   */
  private boolean isSFUOnu(int onuType) {

    Integer sfu[] = new Integer[] {1171, 1172, 1147, 1148, 2113, 1136, 1145, 1146, 2103, 2129, 2135, 9595, 9596, 9609,
        3100, 3101, 9647, 9648, 9670, 9672, 2029, 2080, 9645, 9662, 9680, 9681, 9682};
    List sfuList = Arrays.asList(sfu);
    return sfuList.contains(onuType);
  }

  private List<PortBean> getPortBeans() {
    List<BoardViewBean> views = new ArrayList<>();
    // Views are written into the supplied list, and the returned code tells whether the call
    // succeeded.
    ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views);
    if (!ErrorCodeUtil.isSuccess(errorCode)) {
      // A null result means the call failed. An empty list means it succeeded but returned no
      // board view.
      return null;
    }
    List<PortBean> lstPorts;
    if (views.isEmpty()) {
      lstPorts = new ArrayList<>();
    } else {
      // Only the first board view's ports are used.
      lstPorts = views.get(0).getPortBeans();
    }
    return lstPorts;
  }
}
