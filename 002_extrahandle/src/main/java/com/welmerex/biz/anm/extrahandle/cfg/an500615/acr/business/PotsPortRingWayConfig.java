/*
 * Handles config 1361. Each row maps a run of user numbers to a node and a template. beforeEdit
 * fills the node column's drop-down from ConfigNodeData.readNodeData. afterEdit checks every row's
 * user range against the user set returned by ConfigV5PstnUserData.getUsers. Any overlap adds a
 * message to errorInfo and fails the edit.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** 
 * 端口振铃方式配置，POTS
 */
public class PotsPortRingWayConfig extends DefaultHandler
{
	/**
	* 构造函数
	*/
	public PotsPortRingWayConfig( )
	{
		super( );
	}
	/**
	 * Column positions in table 0: count of users, node, first user id and template id.
	 */
	private static final int NUM = 0;
	private static final int NODE = 1;
	private static final int USER = 2;
	private static final int TEMPL_ID = 3;
	
    private ResourceBundle bundle = ResourceManager.getBundle( PotsPortRingWayConfig.class );

	@Override
    public int[] getConfigIds( )
    {
        return new int[]{1361};
    }
    
    @Override
    public boolean preHandle( )
    {
        return super.preHandle( );
    }    
    
    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        super.beforeEdit(tableIndex, curRow, curCol);
        
        // The node list is read again each time that cell is about to be edited. setSelectPair
        // then uses the literal table 0 and column 1, matching NODE.
        if ( tableIndex == 0 && curCol == NODE ) // 节点下拉列表
        {
            List<SelectItem> nameItems = ConfigNodeData.readNodeData( business.getNeID( ), business.getObjectID( ), business.getBoardType( ) );
            setSelectPair( 0, 1, nameItems );
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        super.afterEdit(tableIndex, curRow, curCol);
        
        Map<Long, Long> usedUserMap = new ConcurrentHashMap<Long, Long>( );
        Set<Long> usedUserSet = ConfigV5PstnUserData.getUsers( business.getNeID( ), business.getObjectID( ), business.getBoardType( ) );
        for ( int fristRow = 0; fristRow < getTableRowCount( 0 ); fristRow++)
        {
            NodeDataBean numBean = getNodeDataBean(tableIndex, fristRow, NUM);
            NodeDataBean nodeBean = getNodeDataBean(tableIndex, fristRow, NODE);
            NodeDataBean userIdBean = getNodeDataBean(tableIndex, fristRow, USER);
            NodeDataBean templIdBean = getNodeDataBean(tableIndex, fristRow, TEMPL_ID);

            long num = getNodeLongValue(numBean);
            long node = getNodeLongValue(nodeBean);
            long userId = getNodeLongValue( userIdBean );
            long templId = getNodeLongValue( templIdBean );
            

            // The range runs from userId to userId + num - 1. Example: userId 200 with num 3
            // checks 200, 201 and 202. Each id already in the V5 PSTN set gets its own message.
            for ( long i = userId; i < userId + num; i++ )
            {
                if (usedUserSet.contains( i ))
                {
                    errorInfo.add( getRowStr( fristRow ) + bundle.getString( "userIdTip" ) + i + bundle.getString( "userIdErrorTip" ) );
                }   
            }
        }

        if(!errorInfo.isEmpty()) {
            return false;
        } else
        {
            return true;
        }
    }
}
