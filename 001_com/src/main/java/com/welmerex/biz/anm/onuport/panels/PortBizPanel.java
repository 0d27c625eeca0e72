/*
 * Provides the shared base for ONU port service editing panels, each editing one bean of type T
 * for a LAN port. The constructor first finds the data provider, LAN number and table model from
 * the matching open port top component. It then turns the provider's VLAN range text into
 * DataRange maps and copies the QinQ binding map. Only after that does it call the subclass hooks
 * initComponents, layoutComponents and registeRelatedComponents, in that order. Validation merges
 * the panel's bean into the table's rows and hands every LAN port's list to a validator.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.ONUPortBizTopComponent;
import com.welmerex.biz.anm.onuport.dialogs.DataRange;
import com.welmerex.biz.anm.onuport.nodes.LANLeafNode;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortBizTableModel;
import com.welmerex.biz.anm.onuport.validate.AbstractPortBizValidator;
import com.welmerex.biz.anm.onuport.validate.PortBizProviderFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDetailComponent;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

public abstract class PortBizPanel<T extends BaseDataBean> extends JPanel {
  protected ResourceBundle bundle;
  protected int displayMode;
  protected OntBean ontBean;
  protected T dataBean;
  protected ONUBizDataProvider dataProvider;
  protected int lanNo;
  protected Number serviceIndex;
  protected LANPortBizTableModel tableModel;
  protected AbstractPortBizValidator validator;
  protected HashMap<String, DataRange> vlanIDMap;
  protected HashMap<String, DataRange> vlanIDMapV4;
  protected Map<String, Object[]> qinqBindInfoMap;

  public PortBizPanel(int displayMode, OntBean ontBean) {
    this.bundle = ResourceManager.getBundle(PortBizPanel.class);
    this.displayMode = displayMode;
    this.ontBean = ontBean;
    // Must run before the range maps are built, since the loops below read dataProvider, which
    // this hook assigns.
    doBeforeInitComponents();
    this.vlanIDMap = new HashMap();
    Set<Map.Entry<String, String>> set = this.dataProvider.getMapVlanIdRange().entrySet();
    for (Map.Entry<String, String> entry : set) {
      // range text is "min-max"
      String[] nums = entry.getValue().split("\\-");
      // Unparsable text keeps the defaults, and a half-parsed value keeps what was read. For
      // example, "100" splits into one part: start becomes 100, nums[1] throws, the error is
      // logged and the range is 100-4085.
      long start = 0L;
      long end = 4085L;
      try {
        start = Long.valueOf(nums[0]).longValue();
        end = Long.valueOf(nums[1]).longValue();
      } catch (Exception e) {
        LogUtil.error(e);
      }
      this.vlanIDMap.put(entry.getKey(), new DataRange(start, end));
    }
    this.vlanIDMapV4 = new HashMap();
    Set<Map.Entry<NameValue, String>> set2 = this.dataProvider.getMapVlanIdRangeV4().entrySet();
    for (Map.Entry<NameValue, String> entry : set2) {
    	String[] nums = entry.getValue().split("\\-");
    	// Same parsing as above, except that the fallback start is 1 rather than 0 and the key is
    	// the NameValue's value field.
    	long start = 1L;
    	long end = 4085L;
    	try {
    		start = Long.valueOf(nums[0]).longValue();
    		end = Long.valueOf(nums[1]).longValue();
    	} catch (Exception e) {
    		LogUtil.error(e);
    	}
    	this.vlanIDMapV4.put(entry.getKey().value, new DataRange(start, end));
    	
    }
    // Entries are copied into a map this panel owns, so later puts here do not touch the map the
    // provider returned; the Object arrays themselves are shared.
    this.qinqBindInfoMap = new HashMap();
    Set<Map.Entry<String, Object[]>> set3 = this.dataProvider.getQinqVlanMap().entrySet();
    for (Map.Entry<String, Object[]> entry : set3) {
      this.qinqBindInfoMap.put(entry.getKey(), entry.getValue());
    }
    // The subclass hooks run last, after the range and QinQ maps exist, so they can read them
    // while building widgets.
    initComponents();
    layoutComponents();
    registeRelatedComponents();
  }

  /**
   * Picks the first ONU port top component under the current window whose provider holds this same
   * OntBean instance (compared by reference). From it, the hook takes the provider, the LAN number
   * of its LAN leaf tab, and the table model of the JTable found there. If none matches, these
   * fields stay unset and the validator is requested with a null provider.
   */
  protected void doBeforeInitComponents() {
    List<ONUPortBizTopComponent> list = new ArrayList();
    MiscUtils.lookupChildren(WindowUtil.getCurrentComponent(), ONUPortBizTopComponent.class, list);
    for (ONUPortBizTopComponent component : list) {
      ONUBizDataProvider dataProvider2 = (ONUBizDataProvider)component.getDataProvider();
      if (this.ontBean != dataProvider2.getOntBean()) {
        continue;
      }
      this.dataProvider = dataProvider2;
      AbstractDetailComponent nodeTab = component.getNodeTabByClass(LANLeafNode.class);
      if (nodeTab != null) {
        this.lanNo = ((Integer)nodeTab.getCurrentObjectId()).intValue();
      }
      JTable table = MiscUtils.lookupChild(component, JTable.class);
      // The table's model may be a wrapper, so the real LANPortBizTableModel is unwrapped before
      // the cast.
      this.tableModel = ((LANPortBizTableModel)TableModelWrapperUtils.getActualTableModel(table.getModel()));
      break;
    }

    this.validator = PortBizProviderFactory.getInstance().createDataValidator(this.dataProvider);
  }

  public void setOntBean(OntBean ontBean) {
    this.ontBean = ontBean;
  }

  protected abstract void initComponents();

  protected abstract void layoutComponents();

  protected void registeRelatedComponents() {
  }

  public void setBean(Number serviceIndex) {
    this.serviceIndex = serviceIndex;
    // The subclass builds a fresh bean for the given service index, which is then shown in the
    // widgets.
    this.dataBean = produceNewDataBean(serviceIndex);
    updateComponentValues(this.dataBean);
  }

  protected abstract T produceNewDataBean(Number paramNumber);

  public void setBean(T bean) {
    this.dataBean = bean;
    updateComponentValues(bean);
  }

  protected void updateComponentValues(T bean) {
  }

  public abstract T getBean();

  public Dimension getPreferredSize() {
    return new Dimension(400, 400);
  }

  /**
   * Builds the list the validator sees for this LAN. In displayMode 1, the row whose service index
   * equals serviceIndex is replaced by the panel's current bean and other rows are kept. In
   * displayMode 0, every row is kept and the current bean is appended. Three rows thus give four
   * entries in mode 0 and still three in mode 1.
   */
  public <T extends BaseDataBean> List<T> getCurrentDataBases() {
    BaseDataBean currentDataBase = getBean();
    List<T> dataBaseList = new ArrayList<T>();

    int rowCount = this.tableModel.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      if ((this.displayMode == 1) && (this.tableModel.getSerIndexDataByRow(i).equals(this.serviceIndex))) {
        ((List) dataBaseList).add(currentDataBase);
      } else {
        ((List) dataBaseList).add(this.tableModel.getObjectByRow(i));
      }
    }
    if (this.displayMode == 0) {
      ((List) dataBaseList).add(currentDataBase);
    }
    return dataBaseList;
  }

  public <T extends BaseDataBean> boolean validateAllDatas(List<String> errorList) {
    Map map = getAllLanPortBizMap();
    return this.validator.validateData(map, errorList);
  }

  /**
   * The current LAN's list replaces whatever the provider's map held under lanNo, so the validator
   * checks the edited state against the other LAN ports' stored lists.
   */
  protected Map<Integer, List<T>> getAllLanPortBizMap() {
    List<T> currentBaseList = getCurrentDataBases();
    Map<Integer, List<T>> mapPortBiz = this.dataProvider.getLANPortBizMap();
    mapPortBiz.put(Integer.valueOf(this.lanNo), currentBaseList);
    return mapPortBiz;
  }

  public void setLanNo(int lanNo) {
    this.lanNo = lanNo;
  }

  /**
   * Yields nine items: a blank entry with value -1, then 0 to 7. The name client property is what
   * addLabel later uses as the label text.
   */
  protected JComboBox createNamedCosCombox(String name) {
    JComboBox combox = new JComboBox();
    combox.addItem(new NameValue("", "-1"));
    for (int i = 0; i <= 7; i++) {
      combox.addItem(new NameValue(String.valueOf(i), String.valueOf(i)));
    }
    combox.putClientProperty("name", name);
    return combox;
  }

  /**
   * A missing or non-String name property gives an empty label.
   */
  protected void addLabel(PanelBuilder panBuilder, CellConstraints labelcc, JComponent component, CellConstraints cc) {
    Object labelObj = component.getClientProperty("name");
    String name = "";
    if ((labelObj != null) && ((labelObj instanceof String))) {
      name = (String)labelObj;
    }
    panBuilder.addLabel(name, labelcc, component, cc);
  }

  protected void bindServiceName(JComboBox cbServiceName) {
    // A blank first entry comes first, then one entry per service name key of the VLAN range map,
    // with the name used as both display text and value.
    Vector<NameValue> vecServiceName = new Vector();
    vecServiceName.add(new NameValue("", ""));
    Set<String> set = this.dataProvider.getMapVlanIdRange().keySet();
    for (String sName : set) {
      vecServiceName.add(new NameValue(sName, sName));
    }
    cbServiceName.setModel(new DefaultComboBoxModel(vecServiceName));
  }

  protected void bindQinQProfileName(JComboBox cbQinQProfile) {
    cbQinQProfile.setModel(new DefaultComboBoxModel(this.dataProvider.getVecQinQTmplate()));
  }

  protected boolean isAN5516() {
    return true;
  }

  public ONUBizDataProvider getDataProvider() {
    return this.dataProvider;
  }

}
