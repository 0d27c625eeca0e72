/*
 * Checks edits to the table of config 3432, where each row assigns a range of ports on a slot and
 * a matching range of user numbers. After an edit, afterEdit walks every row and expands each
 * range into single ports and user numbers. It flags ports repeated within the table or already
 * present in the port maps of ConfigV5PstnUserData and ConfigPCMBusinessData, ranges ending past
 * port 64, and overlapping user numbers. Messages collect in the inherited errorInfo, which
 * decides the return value. The static readPageDataBean and getPortMap read this table from the
 * database and turn it into a slot-to-port map.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.openide.util.Lookup;

/** 
 * Z接口V5接口模块表
 */
public class ConfigZInterfacePotsBoardUserData extends DefaultHandler
{
	/**
	* 构造函数
	*/
	public ConfigZInterfacePotsBoardUserData( )
	{
		super( );
	}	
	
	/**
	 * Column positions in table 0: slot, start port, port count, node, user id. The checks below
	 * read columns 0, 1, 2 and 4 by literal number and use START_PORT and PORT_NUM only to label
	 * columns in messages.
	 */
	public static final int SLOT = 0;
	private static final int START_PORT = 1;
	private static final int PORT_NUM = 2;
	private static final int NODE = 3;
	private static final int USER_ID = 4;
	/**
	 * Supplies the localized message fragments, such as "portNum", "moreThanMax" and the duplicate
	 * tips, that are joined into each error line.
	 */
	private ResourceBundle bundle = ResourceManager
			.getBundle(ConfigZInterfacePotsBoardUserData.class);
	@Override
    public int[] getConfigIds( )
    {
		// The same id is written into the BusinessBean by readPageDataBean, so the static read
		// fetches this handler's own table.
		return new int[]{3432};
    }
    
    @Override
    public boolean preHandle( )
    {
        boolean rtnValue = super.preHandle( );
        
        // 业务处理前钩子函数
        
        return rtnValue;
    }
    
    /**
     * Obtains IBusinessHelper through the default Lookup, builds a request from the network
     * element id, the object id and config 3432, and reads the stored data into a new
     * PageDataBean.
     */
    public static PageDataBean readPageDataBean( int neId, int objectId,
            int boardType )
    {
    	IBusinessHelper businessHelper = Lookup.getDefault( )
        .lookup( IBusinessHelper.class );
		BusinessBean businessBean = new BusinessBean( );
		PageDataBean pageDataBean = new PageDataBean( );
		// 设置BusinessBean
		businessBean.setNeID( neId );
		businessBean.setObjectID( objectId );
		businessBean.setConfigID( 3432 );
		
		// 调用框架接口
		ErrorCode errorCode = businessHelper.readDatabase( ClientInfoFactory
		        .create( 0 ), businessBean, pageDataBean );
		// 结果验证
		ErrorCodeUtil.showAlertMsg( errorCode );
		// The bean is returned whether or not the read reported an error; the error code only goes
		// to ErrorCodeUtil.showAlertMsg.
		return pageDataBean;
    }
    
    /**
     * Builds a map from slot to ports for the first table of the stored data. For example, a row
     * with slot 3, start port 5 and count 3 adds ports 5, 6 and 7 under slot 3. A count of 0 or
     * less adds nothing for that row.
     */
    public static Map<Long, Map<Long, Long>> getPortMap( int neId, int objectId,
            int boardType )
    {
        Map<Long, Map<Long, Long>> portMap = new ConcurrentHashMap<Long, Map<Long, Long>>( );
        PageDataBean pageDataBean = readPageDataBean( neId, objectId,
                boardType );
        TableDataBean tableDataBean = pageDataBean.getTableData( 0 );
        for ( int fristRow = 0; fristRow < getTableRowCount( tableDataBean ); fristRow++ )
        {
            NodeDataBean slotBean = getNodeDataBean( tableDataBean, fristRow, 0 );
            NodeDataBean startPortBean = getNodeDataBean( tableDataBean,
                    fristRow, 1 );
            NodeDataBean portNumBean = getNodeDataBean( tableDataBean, fristRow,
                    2 );
            NodeDataBean userBean = getNodeDataBean( tableDataBean, fristRow, 4 );

            long slot = getNodeLongValue( slotBean );
            long startPort = getNodeLongValue( startPortBean );
            long portNum = getNodeLongValue( portNumBean );
            long user = getNodeLongValue( userBean );

            for ( long i = startPort; i < startPort + portNum; i++ )
            {
                // The port is stored as both key and value. Lookups through getFromMap only test
                // whether the result is non-null, and the value printed in messages is the port
                // number.
                MapUtils.putToMap( portMap, slot, i, i );
            }
        }
        return portMap;
    }
    
    /**
     * Each check re-scans every row, not only curRow, so one edit can report conflicts in rows it
     * did not touch.
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        
        // 表内任意修改后钩子函数
        {// 资源冲突校验，Z接口V5接口模块表
            // Within-table check. Ports are added while the rows are walked, so the later row is
            // the one reported. Example: row 0 is slot 2, ports 1–4. Row 1 is slot 2, start 3,
            // count 2. Ports 3 and 4 are flagged on row 1.
            Map<Long, Map<Long, Long>> portMap = new ConcurrentHashMap<Long, Map<Long, Long>>( );
            for ( int fristRow = 0; fristRow < getTableRowCount( 0 ); fristRow++ )
            {
                NodeDataBean slotBean = getNodeDataBean( tableIndex, fristRow, 0 );
                NodeDataBean startPortBean = getNodeDataBean( tableIndex,
                        fristRow, 1 );
                NodeDataBean portNumBean = getNodeDataBean( tableIndex, fristRow,
                        2 );
                NodeDataBean userBean = getNodeDataBean( tableIndex, fristRow, 4 );

                long slot = getNodeLongValue( slotBean );
                long startPort = getNodeLongValue( startPortBean );
                long portNum = getNodeLongValue( portNumBean );
                long user = getNodeLongValue( userBean );

                for ( long i = startPort; i < startPort + portNum; i++ )
                {
                    Long value = MapUtils.getFromMap( portMap, slot, i );
                    if ( value != null )
                    {
                        errorInfo.add( getRowStr( fristRow )
                                + bundle.getString( "portNum" ) + value
                                + bundle.getString( "duplicateTableDataTip" ) );
                    }
                    MapUtils.putToMap( portMap, slot, i, i );
                }
            }
            // From here on the map is only read and never added to. Only overlaps with the V5 PSTN
            // data are flagged, not repeats inside this table.
            portMap = ConfigV5PstnUserData.getPortMap( business.getNeID( ),
                    business.getObjectID( ), business.getBoardType( ) );
            for ( int fristRow = 0; fristRow < getTableRowCount( 0 ); fristRow++ )
            {
                NodeDataBean slotBean = getNodeDataBean( tableIndex, fristRow, 0 );
                NodeDataBean startPortBean = getNodeDataBean( tableIndex,
                        fristRow, 1 );
                NodeDataBean portNumBean = getNodeDataBean( tableIndex, fristRow,
                        2 );
                NodeDataBean userBean = getNodeDataBean( tableIndex, fristRow, 4 );

                long slot = getNodeLongValue( slotBean );
                long startPort = getNodeLongValue( startPortBean );
                long portNum = getNodeLongValue( portNumBean );
                long user = getNodeLongValue( userBean );

                for ( long i = startPort; i < startPort + portNum; i++ )
                {
                    Long value = MapUtils.getFromMap( portMap, slot, i );
                    if ( value != null )
                    {
                        errorInfo.add( getRowStr( fristRow )
                                + bundle.getString( "portNum" ) + value
                                + bundle.getString( "duplicateV5PstnDataTip" ) );
                    }
                }
            }
            // Same comparison against the PCM business data, with its own message tip.
            portMap = ConfigPCMBusinessData.getPortMap( business.getNeID( ),
                    business.getObjectID( ), business.getBoardType( ) );
            for ( int fristRow = 0; fristRow < getTableRowCount( 0 ); fristRow++ )
            {
                NodeDataBean slotBean = getNodeDataBean( tableIndex, fristRow, 0 );
                NodeDataBean startPortBean = getNodeDataBean( tableIndex,
                        fristRow, 1 );
                NodeDataBean portNumBean = getNodeDataBean( tableIndex, fristRow,
                        2 );
                NodeDataBean userBean = getNodeDataBean( tableIndex, fristRow, 4 );

                long slot = getNodeLongValue( slotBean );
                long startPort = getNodeLongValue( startPortBean );
                long portNum = getNodeLongValue( portNumBean );
                long user = getNodeLongValue( userBean );

                for ( long i = startPort; i < startPort + portNum; i++ )
                {
                    Long value = MapUtils.getFromMap( portMap, slot, i );
                    if ( value != null )
                    {
                        errorInfo.add( getRowStr( fristRow )
                                + bundle.getString( "portNum" ) + value
                                + bundle.getString( "duplicatePcmDataTip" ) );
                    }
                }
            }
        }

        // 单版上最大端口数校验，Z接口V5接口模块表
        {
            for ( int fristRow = 0; fristRow < getTableRowCount( 0 ); fristRow++ )
            {
                NodeDataBean slotBean = getNodeDataBean( tableIndex, fristRow, 0 );
                NodeDataBean startPortBean = getNodeDataBean( tableIndex,
                        fristRow, 1 );
                NodeDataBean portNumBean = getNodeDataBean( tableIndex, fristRow,
                        2 );
                NodeDataBean userBean = getNodeDataBean( tableIndex, fristRow, 4 );

                long slot = getNodeLongValue( slotBean );
                long startPort = getNodeLongValue( startPortBean );
                long portNum = getNodeLongValue( portNumBean );
                // The last port of the range is startPort + portNum - 1. Start 60 with count 5
                // ends at 64 and passes. Start 60 with count 6 ends at 65 and is flagged.
                if ( startPort + portNum - 1 > 64 )
                {
                    errorInfo.add( getRowStr( fristRow )
                            + getColStr( 0, START_PORT ) + "  " + startPort + ", "
                            + getColStr( 0, PORT_NUM ) + "  " + portNum
                            + bundle.getString( "moreThanMax" ) +64);
                }
            }
        }
        // 用户号重复校验，Z接口V5接口模块表
        {
            // User-number check. Each row uses portNum consecutive user numbers starting at its
            // user id. Example: row 0 is user 100, count 4 (100–103). Row 1 is user 102, count 2.
            // Numbers 102 and 103 are flagged on row 1.
            Map<Long, Long> userMap = new ConcurrentHashMap<Long, Long>( );
            for ( int fristRow = 0; fristRow < getTableRowCount( 0 ); fristRow++ )
            {
                NodeDataBean slotBean = getNodeDataBean( tableIndex, fristRow, 0 );
                NodeDataBean startPortBean = getNodeDataBean( tableIndex,
                        fristRow, 1 );
                NodeDataBean portNumBean = getNodeDataBean( tableIndex, fristRow,
                        2 );
                NodeDataBean userBean = getNodeDataBean( tableIndex, fristRow, 4 );
                long slot = getNodeLongValue( slotBean );
                long startPort = getNodeLongValue( startPortBean );
                long portNum = getNodeLongValue( portNumBean );
                long user = getNodeLongValue( userBean );
                for ( long i = user; i < user + portNum; i++ )
                {
                    Long value = userMap.get(i);
                    if(value != null)
                    {
                        errorInfo.add(getRowStr(fristRow) + bundle.getString("userId") + value + bundle.getString("duplicateTip"));
                    }
                    userMap.put(i, i);
                }
            }
        }


        // Any message in errorInfo makes the edit fail. Every check runs before this point, so all
        // conflicts are reported together.
        if(!ArrayUtils.isNullOrEmpty(errorInfo)) {
            return false;
        } else
        {
            return true;
        }
    }
}
