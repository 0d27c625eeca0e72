/*
 * Defines the table columns for port service rows and converts rows to and from
 * PortBiz_5516_EPONUnCTCB beans, with no check of the protocol type. Column 0 is the port, basic
 * fields start at index 1, and TLS and classification rule sit at keys 10 and 11. Columns 12 and
 * 13 exist only when testEnabled and isGponOnu are both true. The same condition guards the writes
 * and reads of those positions, so the three checks must change together.
 */
package com.welmerex.biz.anm.onuport.validate;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5516DataSource;
import com.welmerex.biz.anm.onuport.panels.ONUPortUtils;
import com.welmerex.biz.anm.onuport.tablemodel.LanPortClassifyRuleCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.ColumnInfo;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.PortBiz_5516_EPONUnCTCB;

public class TableInfoProvider5516GponNew extends
                AbstractPortBizTableDataProvider<PortBiz_5516_EPONUnCTCB>
{

        public TableInfoProvider5516GponNew(ONUBizDataProvider dataProvider)
        {
                super(dataProvider);
        }

        @Override
        protected Map<Integer, ColumnInfo> createTableColsNameMap()
        {
                Map<Integer, ColumnInfo> mapCols = new LinkedHashMap<Integer, ColumnInfo>();

                mapCols.put(0, new ColumnInfo(0, bundleThis.getString("portName"), 78, vecPort));

                addCommonCols(mapCols, 1);

                mapCols.put(10, new ColumnInfo(10, bundleThis.getString("col.tls"), 68,
                                                ONUPortUtils.VEC_TLS));

                mapCols.put(11, new ColumnInfo(11, bundleThis.getString("col.classficationRule"),
                                                68, new LanPortClassifyRuleCellEditor(
                                                                new ServiceDiffer5516DataSource())));

                // The priority queue here allows 0–31, unlike the 0–7 range in the EPON V4
                // provider.
                if(testEnabled && isGponOnu)
                {
                        mapCols.put(12, new ColumnInfo(12, bundleThis.getString("col.dataServiceType"), 100, vecDataServiceType));
                        mapCols.put(13, new ColumnInfo(13, bundleThis.getString("col.priorityQueue"), 100, 0L, 31L));
                }

                return mapCols;
        }

        @Override
        public Object[] portBizToArray(PortBiz_5516_EPONUnCTCB portBiz)
        {
                // Without the GPON test columns, slots 12 and 13 are never created, so nothing is
                // written past the map's size.
                Object[] objs = new Object[getColsSize()];
                objs[0] = 1;
                set5516BasicInfoToArray(portBiz.biascData, objs, 1);

                if(testEnabled && isGponOnu)
                {
                        objs[12] = portBiz.portSvrType;
                        objs[13] = portBiz.priorityQueue;
                }
                return objs;
        }

        @Override
        public PortBiz_5516_EPONUnCTCB arrayToPortBiz(Vector<Object> vecObjs, int serviceIndex)
        {
                PortBiz_5516_EPONUnCTCB portBiz = new PortBiz_5516_EPONUnCTCB();
                portBiz.biascData = get5516BasicInfoFromVector(vecObjs, 1, serviceIndex);

                // The length field is the bean size minus 2. It is computed after biascData is set
                // but before the two optional bytes are filled.
                portBiz.biascData.bytesOfPortSrv = (short) (portBiz.getSize() - 2);
                if(testEnabled && isGponOnu)
                {
                        // Byte.valueOf throws NumberFormatException when the cell text is not an
                        // integer in -128..127, and toString fails on a null cell.
                        portBiz.portSvrType = Byte.valueOf(vecObjs.get(12).toString());
                        portBiz.priorityQueue = Byte.valueOf(vecObjs.get(13).toString());
                }
                return portBiz;
        }

        @Override
        public PortBiz_5516_EPONUnCTCB createDefaultPortBizBean()
        {
                return new PortBiz_5516_EPONUnCTCB();
        }
}
