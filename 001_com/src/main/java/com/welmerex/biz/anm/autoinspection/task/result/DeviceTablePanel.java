/*
 * Shows device inspection results, one row per unit and check item or one placeholder row for an
 * unknown unit. The rows can be narrowed by a top-10 switch, three score-level boxes and the two
 * inherited result boxes. refresh rebuilds two lists from a CheckResultBean: every row, and the
 * rows of the ten lowest-scoring units. currentResultBeans points at one of the two lists
 * according to the top-10 box. filterTable copies the matching rows into the table model, and each
 * checkbox click runs that filtering again.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.tabletopcomponent.ITableTcModel;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.expansiontool.CheckItemResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckResultBean;
import com.welmerex.interfaces.anm.expansiontool.CheckUnitResultBean;
import com.welmerex.interfaces.anm.expansiontool.InspectionResultBean;
import com.welmerex.interfaces.anm.expansiontool.SingleRowResultBean;
import com.welmerex.interfaces.anm.inspection.CheckItem;
import com.welmerex.interfaces.anm.inspection.CheckTemplateItem;
import com.welmerex.interfaces.anm.inspection.ResultType;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.ConfigTreeNode;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JSeparator;

public class DeviceTablePanel extends AbstractResultTablePanel<InspectionResultBean> {
    /**
     * Assigned in getToolButtons while the superclass constructor runs, so these fields must not
     * get initializers, which would run afterwards and overwrite them.
     */
    private JCheckBox top10CheckBox;
    private JCheckBox goodCheckBox;
    private JCheckBox normalCheckBox;
    private JCheckBox badCheckBox;

    /**
     * Only refresh clears and refills these same instances, so currentResultBeans can keep
     * pointing at them across refreshes.
     */
    private Vector<InspectionResultBean> resultBeans = new Vector<>();
    private Vector<InspectionResultBean> top10ResultBeans = new Vector<>();

    /**
     * A reused list: getScoreFilters clears and refills it, so a list it returned changes on its
     * next call.
     */
    private List<String> scoreFilters = Lists.newArrayList();

    /**
     * Template items keyed by item index, rebuilt on each refresh.
     */
    private Map<Integer, CheckTemplateItem> checkTempItemMap = Maps.newHashMap();

    public DeviceTablePanel() {
        super();
    }

    @Override
    protected ITableTcModel<InspectionResultBean> createTableModel(Vector<InspectionResultBean> vevObj) {
        return new DeviceTableModel(vevObj);
    }

    @Override
    protected List<JComponent> getToolButtons() {
        List<JComponent> buttons = super.getToolButtons();
        top10CheckBox = JCheckBoxFactory.createCheckBox(bundle.getString("top10"), true);
        goodCheckBox = JCheckBoxFactory.createCheckBox(InspectionUtil.getString("score.good"), true);
        normalCheckBox = JCheckBoxFactory.createCheckBox(InspectionUtil.getString("score.normal"), true);
        badCheckBox = JCheckBoxFactory.createCheckBox(InspectionUtil.getString("score.bad"), true);

        buttons.add(0, new JSeparator(JSeparator.VERTICAL));
        buttons.add(0, badCheckBox);
        buttons.add(0, normalCheckBox);
        buttons.add(0, goodCheckBox);
        buttons.add(0, new JSeparator(JSeparator.VERTICAL));
        buttons.add(0, top10CheckBox);

        return buttons;
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The model first gets the whole chosen list, so the table is cleared when that list is
        // empty. filterTable returns early on an empty list and would otherwise leave the old
        // rows.
        top10CheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (top10CheckBox.isSelected()) {
                    DeviceTablePanel.this.getTableModel().setDataOnRefresh(top10ResultBeans);
                    currentResultBeans = top10ResultBeans;
                } else {
                    DeviceTablePanel.this.getTableModel().setDataOnRefresh(resultBeans);
                    currentResultBeans = resultBeans;
                }
                filterTable();
            }
        });

        goodCheckBox.addActionListener(filterAction);
        normalCheckBox.addActionListener(filterAction);
        badCheckBox.addActionListener(filterAction);
    }

    /**
     * Labels of the selected score boxes, in the order good, normal, bad.
     */
    public List<String> getScoreFilters() {
        scoreFilters.clear();

        if (goodCheckBox.isSelected()) {
            scoreFilters.add(goodCheckBox.getText());
        }

        if (normalCheckBox.isSelected()) {
            scoreFilters.add(normalCheckBox.getText());
        }

        if (badCheckBox.isSelected()) {
            scoreFilters.add(badCheckBox.getText());
        }

        return scoreFilters;
    }

    /**
     * Selects each score box whose label is in filters. It does not call filterTable, so the table
     * keeps its rows until the next filtering.
     */
    public void setScoreFilters(List<String> filters) {
        goodCheckBox.setSelected(filters.contains(goodCheckBox.getText()));
        normalCheckBox.setSelected(filters.contains(normalCheckBox.getText()));
        badCheckBox.setSelected(filters.contains(badCheckBox.getText()));
    }

    public void refresh(CheckResultBean checkResultBean) {
        // A null result empties the table and the result lists.
        if (checkResultBean == null) {
            resultBeans.clear();
            top10ResultBeans.clear();
            // currentResultBeans is still pointed at the list the top-10 box picks, so later
            // filtering works on the emptied list.
            currentResultBeans = top10CheckBox.isSelected() ? top10ResultBeans : resultBeans;
            this.getTableModel().setDataOnRefresh(new Vector<InspectionResultBean>());
            return;
        }

        resultBeans.clear();
        top10ResultBeans.clear();
        checkTempItemMap.clear();

        // Units that are outside this list and have an id other than -1 become a single
        // placeholder row below.
        List<Integer> allNes = CmUtil.getAllNes();
        List<Integer> top10NeIds = getTop10NeId(checkResultBean);

        List<CheckTemplateItem> templateItems = checkResultBean.getProfileBean().getTemplateItems();
        for (CheckTemplateItem checkTemplateItem : templateItems) {
            checkTempItemMap.put(checkTemplateItem.getItemIndex(), checkTemplateItem);
        }

        for (CheckUnitResultBean unitResultBean : checkResultBean.getCheckUnitResultBeans()) {
            int neId = unitResultBean.getUnitId();
            // Unit id -1 keeps the fixed default name, type and "/" domain. Any other known unit
            // takes these from its config tree node, and keeps the defaults when the node is not
            // found.
            if (neId == -1 || allNes.contains(neId)) {
                String neName = "UNM2000";
                String neType = "EMS";
                String logicDomainName = "/";

                if (neId != -1) {
                    ConfigTreeNode node = CoreUtils.getIConfigTreeManager().find(neId);
                    if (node != null) {
                        ConfigBean configBean = node.getConfigBean();
                        neName = configBean.getObject().toString();
                        neType = CmUtil.getNeTypeById(configBean.getTypeDetail());
                        logicDomainName = InspectionUtil.getLogicDomainName((int) node.getParent().getUniId(), logicDomainName);
                    }
                }

                for (CheckItemResultBean itemResultBean : unitResultBean.getCheckItemResultBeans()) {
                    CheckItem checkItem = InspectionProfileCache.getCheckItemByIndex(itemResultBean.getItemIndex());
                    // 类型为1的检查项不在表格中显示
                    if (checkItem.getType() == 1) {
                        continue;
                    }

                    // The template item for this index supplies the level column and, with the
                    // check item, the parameter indicator.
                    CheckTemplateItem checkTemplateItem = checkTempItemMap.get(itemResultBean.getItemIndex());
                    SingleRowResultBean[] singleRowResultBeans = itemResultBean.getSingleRowResultBeans();

                    String itemName = checkItem.getStrName();

                    InspectionResultBean resultBean = new InspectionResultBean();
                    resultBean.setObjectName(neName);
                    resultBean.setObjectType(neType);
                    resultBean.setLogical(logicDomainName);
                    resultBean.setInpectionItem(itemName);
                    resultBean.setDeviceScore(unitResultBean.getUnitScore());
                    resultBean.setLevel(InspectionUtil.getLevelString(checkTemplateItem.getLevelType()));
                    resultBean.setAnalysisResult(InspectionUtil.getResultString(itemResultBean.getResultType()));
                    resultBean.setOutputParameterIndicator(InspectionUtil.getItemParameterIndicator(checkItem,
                            checkTemplateItem));

                    // Lists only single rows with a non-zero error code, each as "object:info; "
                    // or, when there is no row object name, as "info; ". For example, two failing
                    // rows on p1 and p2 build "p1:x; p2:y; ".
                    StringBuilder outputParaBuilder = new StringBuilder();
                    if ((singleRowResultBeans != null) && (singleRowResultBeans.length > 0)) {
                        for (SingleRowResultBean singleRowResultBean : singleRowResultBeans) {
                            if (singleRowResultBean.getErrorCode() != 0) {
                                String rowObject = InspectionUtil.getRowObjectStr(singleRowResultBean.getRowObject()
                                        .getObjectName());
                                if ((rowObject == null) || rowObject.isEmpty()) {
                                    outputParaBuilder.append(InspectionUtil.getOutputParaInfo(checkItem, singleRowResultBean));
                                    outputParaBuilder.append("; ");
                                } else {
                                    outputParaBuilder.append(rowObject);
                                    outputParaBuilder.append(":");
                                    outputParaBuilder.append(InspectionUtil.getOutputParaInfo(checkItem, singleRowResultBean));
                                    outputParaBuilder.append("; ");
                                }
                            }
                        }
                        resultBean.setOutputParameterIndicator(InspectionUtil.getItemParameterIndicator(checkItem,
                                checkTemplateItem));
                    }

                    // The output parameter is set only for INSPECTION_FAIL with some text.
                    // Dropping the last two characters removes the trailing "; ", so "p1:x; p2:y;
                    // " becomes "p1:x; p2:y".
                    if ((itemResultBean.getResultType() == ResultType.INSPECTION_FAIL) &&
                            !outputParaBuilder.toString().isEmpty()) {
                        resultBean.setOutputParameter(outputParaBuilder.toString().substring(0,
                                outputParaBuilder.length() - 2));
                    }

                    // A row also joins the top-10 list when its unit is among the ten lowest
                    // scores; every row goes into the full list.
                    if (top10NeIds.contains(neId)) {
                        top10ResultBeans.add(resultBean);
                    }
                    resultBeans.add(resultBean);
                }
            } else {
                // A placeholder row for an unknown unit, holding the noNe text followed by the id
                // and the unit score; its other columns stay unset.
                InspectionResultBean resultBean = new InspectionResultBean();
                resultBean.setObjectName(bundle.getString("noNe") + neId);
                resultBean.setDeviceScore(unitResultBean.getUnitScore());

                resultBeans.add(resultBean);
                if (top10NeIds.contains(neId)) {
                    top10ResultBeans.add(resultBean);
                }
            }
        }

        // After a refresh the view follows the top-10 box, filtered the same way as in
        // filterTable.
        currentResultBeans = top10CheckBox.isSelected() ? top10ResultBeans : resultBeans;
        if (MiscUtils.isNullOrEmpty(currentResultBeans)) {
            this.getTableModel().setDataOnRefresh(new Vector<InspectionResultBean>());
            return;
        }

        List<String> resultFilters = getResultFilters();
        scoreFilters = getScoreFilters();
        Vector<InspectionResultBean> tempResultBeans = new Vector<InspectionResultBean>();
        for (InspectionResultBean resultBean : currentResultBeans) {
            if (this.filterScore(InspectionUtil.getScoreLevel(resultBean.getDeviceScore()), scoreFilters) &&
                    this.filerResult(resultBean.getAnalysisResult(), resultFilters)) {
                tempResultBeans.add(resultBean);
            }
        }

        this.getTableModel().setDataOnRefresh(tempResultBeans);
    }

    /**
     * Sorts every unit by score ascending, with ties broken by unit id, and returns the first ten
     * ids, or all of them when there are fewer. Id -1 and unknown ids are ranked too. For example,
     * scores 90 (id 5), 40 (id 7) and 40 (id 3) give 3, 7, 5.
     */
    private List<Integer> getTop10NeId(CheckResultBean checkResultBean) {
        List<Integer> top10Nes = Lists.newArrayList();
        List<NeResultBean> neResultBeans = Lists.newArrayList();

        for (CheckUnitResultBean unitResultBean : checkResultBean.getCheckUnitResultBeans()) {
            NeResultBean bean = new NeResultBean();
            bean.setNeId(unitResultBean.getUnitId());
            bean.setScore(unitResultBean.getUnitScore());

            neResultBeans.add(bean);
        }

        Collections.sort(neResultBeans, new Comparator<NeResultBean>() {
            @Override
            public int compare(NeResultBean o1, NeResultBean o2) {
                return ComparisonChain.start().compare(o1.getScore(), o2.getScore())
                        .compare(o1.getNeId(), o2.getNeId()).result();
            }
        });

        int size = neResultBeans.size() > 10 ? 10 : neResultBeans.size();
        for (int i = 0; i < size; i++) {
            top10Nes.add(neResultBeans.get(i).getNeId());
        }

        return top10Nes;
    }

    @Override
    public void filterTable() {
        // Returns without touching the model when there is nothing to filter, so the table keeps
        // whatever it last showed.
        if (MiscUtils.isNullOrEmpty(currentResultBeans)) {
            return;
        }

        List<String> resultFilters = getResultFilters();
        scoreFilters = getScoreFilters();
        // A row is kept when its score level passes filterScore and its analysis result passes
        // filerResult. The kept rows go into a new vector, so currentResultBeans itself is never
        // narrowed.
        Vector<InspectionResultBean> tempResultBeans = new Vector<InspectionResultBean>();
        for (InspectionResultBean resultBean : currentResultBeans) {
            if (this.filterScore(InspectionUtil.getScoreLevel(resultBean.getDeviceScore()), scoreFilters)
                    && this.filerResult(resultBean.getAnalysisResult(), resultFilters)) {
                tempResultBeans.add(resultBean);
            }
        }

        this.getTableModel().setDataOnRefresh(tempResultBeans);
    }

    /**
     * Passes when no score box is selected, or when the score-level text contains any selected
     * label. Clearing all three boxes therefore shows every row rather than none.
     */
    private boolean filterScore(String value, List<String> scoreFilters) {
        if (MiscUtils.isNullOrEmpty(scoreFilters)) {
            return true;
        }

        for (String item : scoreFilters) {
            if (value.contains(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The same rule for the analysis result: an empty selection passes every row, and a null
     * result passes only in that case.
     */
    private boolean filerResult(String value, List<String> resultFilters) {
        if (MiscUtils.isNullOrEmpty(resultFilters)) {
            return true;
        }

        for (String item : resultFilters) {
            if (value != null && value.contains(item)) {
                return true;
            }
        }

        return false;
    }
}
