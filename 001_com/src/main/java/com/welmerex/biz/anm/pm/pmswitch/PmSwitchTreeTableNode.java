/*
 * Tree-table node wrapping one performance-switch object bean. Its row data is the object name
 * followed by five booleans, one per switch setting, each true only when that setting equals 1 and
 * all false when the bean has no config. updateRowData rebuilds this row from the current bean and
 * must be called again after the bean's config changes. canDelete reports a node with no enabled
 * switch and no children.
 */
package com.welmerex.biz.anm.pm.pmswitch;

import com.welmerex.component.table.TreeTableNode;
import com.welmerex.interfaces.bean.pm.PmSwitchConfigInfoBean;
import com.welmerex.interfaces.bean.pm.PmSwitchObjectBean;

import java.util.Vector;

import javax.swing.tree.MutableTreeNode;

public class PmSwitchTreeTableNode extends TreeTableNode {
    private PmSwitchObjectBean pmSwitchObjectBean;
        /**
         * Set from the bean's object id when the node is built; setNodeId changes only this copy,
         * not the bean.
         */
        private int nodeId;
        /**
         * These values are keys of the per-level object lists in the processor's map, not node
         * ids.
         */
        public static final int NE_NODE=10;
        public static final int BOARD_NODE=100;
        public static final int ONU_NODE=1000;

        public int getNodeId() {
            return nodeId;
        }

        public void setNodeId(int nodeId) {
            this.nodeId = nodeId;
        }

        public PmSwitchTreeTableNode( PmSwitchObjectBean bean) {
            // Starts with empty row data that updateRowData fills at once, so the bean must not be
            // null.
            super(new Object[]{});
            pmSwitchObjectBean = bean;
            nodeId = bean.getiObjectId();
            updateRowData();
        }

        public void updateRowData() {
            // The same vector becomes both the row data and the user object.
            Vector<Object>  vec=toArray();
            setRowData(vec);
            super.setUserObject(vec);
        }

        public PmSwitchObjectBean getPmSwitchObjectBean() {
            return pmSwitchObjectBean;
        }

        public void setPmSwitchObjectBean(PmSwitchObjectBean pmSwitchObjectBean) {
            this.pmSwitchObjectBean = pmSwitchObjectBean;
        }

        @Override
        public void add(MutableTreeNode newChild) {
            super.add(newChild);
        }

        private Vector<Object> toArray() {
           Vector<Object> list = new Vector<Object>();
                list.add(pmSwitchObjectBean.getiObjectName());
            
            // Column order after the name: resource stat, light parameter, environment, CPU use,
            // VoIP statistic.
            PmSwitchConfigInfoBean pmSwitchConfigInfoBean = pmSwitchObjectBean.getPmSwitchConfigInfoBean();
            if (null != pmSwitchConfigInfoBean) {
                list.add(pmSwitchConfigInfoBean.getiSwitchPmResstat() == 1);
                list.add(pmSwitchConfigInfoBean.getiSwitchLightParam() == 1);
                list.add(pmSwitchConfigInfoBean.getiSwitchEnvironment() == 1);
                list.add(pmSwitchConfigInfoBean.getiSwitchCpuUse() == 1);
                list.add(pmSwitchConfigInfoBean.getiVoipStatistic() == 1);
            } else {
                list.add(false);
                list.add(false);
                list.add(false);
                list.add(false);
                list.add(false);
            }
            return list;


        }

        /**
         * 配置和瞬时数据都为否，且无子元素的可删除
         * @return
         */
        public boolean canDelete() {
            // Example: all five switches at 0 and no children gives true, while any switch at 1 or
            // any child gives false. Without config, only the child count decides.
            PmSwitchConfigInfoBean pmSwitchConfigInfoBean = pmSwitchObjectBean.getPmSwitchConfigInfoBean();
            if (null != pmSwitchConfigInfoBean) {
                boolean bResult = pmSwitchConfigInfoBean.getiSwitchCpuUse() != 1
                        && pmSwitchConfigInfoBean.getiSwitchEnvironment() != 1
                        && pmSwitchConfigInfoBean.getiSwitchLightParam() != 1
                        && pmSwitchConfigInfoBean.getiSwitchPmResstat() != 1
                        && pmSwitchConfigInfoBean.getiVoipStatistic() != 1;

                return bResult && getChildCount() == 0;
            } else if (getChildCount() == 0){
                return true;
            }
            return false;
        }
    }
