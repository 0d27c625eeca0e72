package com.welmerex.biz.anm.onuport;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.IObjectService2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import org.openide.util.Lookup;
import lanmeza.onuport.LANData_5116_07C;
import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.LANData_5116_UnCTC;
import lanmeza.onuport.LANData_5116_UnCTCB;
import lanmeza.onuport.LANData_5516_07C;
import lanmeza.onuport.LANData_5516_EPONCTC;
import lanmeza.onuport.LANData_5516_EPONUnCTC;
import lanmeza.onuport.LANData_5516_EPONV4;
import lanmeza.onuport.LANData_5516_GPONOld;
import lanmeza.onuport.LANPortSrv_5116_CTC;
import lanmeza.onuport.LANPortSrv_5116_UnCTC;
import lanmeza.onuport.LANPortSrv_5516_07C;
import lanmeza.onuport.LANPortSrv_5516_EPONCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONUnCTC;
import lanmeza.onuport.LANPortSrv_5516_EPONV4;
import lanmeza.onuport.LANPortSrv_5516_GPONOld;
import lanmeza.onuport.PortBiz_5116_CTC;
import lanmeza.onuport.PortBiz_5116_UnCTC;
import lanmeza.onuport.PortBiz_5516_07C;
import lanmeza.onuport.PortBiz_5516_EPONCTC;
import lanmeza.onuport.PortBiz_5516_EPONUnCTC;
import lanmeza.onuport.PortBiz_5516_EPONV4;
import lanmeza.onuport.PortBiz_5516_GPONOld;
import lanmeza.onuport.PortVlanData_10B;
import lanmeza.onuport.PortVlanData_5006;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanSlotData_10B;
import lanmeza.onuport.PortVlanSlotData_5006;
import lanmeza.onuport.PortVlanSlotData_5220;

/**
 * Supplies ONU port data to the tree view: interface flow-rule templates, per-board port VLAN data
 * in three layouts chosen by NE type, and per-port unicast and multicast user counts.
 */
public class ONUBizDataProvider extends AbstractDataProvider {

	/**
	 * Resolved once per instance from the global Lookup, which returns null when no implementation
	 * is registered.
	 */
	protected IExtraBusinessHelper businessHelper = Lookup.getDefault()
			.lookup(IExtraBusinessHelper.class);

	/**
	 * Chooses the DB or DEV path in the VLAN reads. On the DB path with no selected board, every
	 * supporting board is read separately.
	 */
	protected boolean isDB = false;// 记录当前是DB层还是DEV层

	/**
	 * 设备类型
	 */
	protected int neType;

	private ResourceBundle bundle = ResourceManager
			.getBundle(ONUBizDataProvider.class);

	/**
	 * Current port VLAN data for non-256, non-300 types. It is replaced on each read and restored
	 * from a backup after a failed read-back.
	 */
	private PortVlanData_5006 portData5006;

	private PortVlanData_10B portData10B;

	private PortVlanData_5220 portData5220;

	// 根据管理对象获取到的网元
	private NEBean neBean;

	// 根据管理对象获取到的单板
	private BoardBean boardBean;

	// 流控模板列表
	private Vector<NameValue> vecFlowRule = new Vector<NameValue>();

	private IObjectService2 objectService;

	/**
	 * 设备上读取出来的接口VLAN
	 */
	private PortVlanData_5006 devPortData5006;

	/**
	 * 设备上读取出来的接口VLAN
	 */
	private PortVlanData_5220 devPortData5220;

    /**
     * 读取接口流控模板
     * 
     * @param errorMessage
     */
    private ErrorCode readFlowRule( ConfigErrorMessage errorMessage )
    {
        BusinessBean business = createBusinessBean();
        // The NE type picks the config ID. For every type except the AN5516 series the object is
        // the NE itself; AN5516 uses the NE ID instead. A type matching no branch keeps whatever
        // createBusinessBean set.
        if ( 115 == business.getNeType() )
        {
            if ( AnmTableExtraHandleUtil.is20UserNewControlBoard( neBean.getObjId() ) )
            {
                business.setConfigID( 1915 );
            }
            else
                business.setConfigID( 1783 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 252 == business.getNeType() || 256 == business.getNeType() )
        {
            business.setConfigID( 1915 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 219 == business.getNeType() )
        {
            business.setConfigID( 3972 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 222 == business.getNeType() )
        {
            business.setConfigID( 4241 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( 300 == business.getNeType() )
        {
            business.setConfigID( 5543 );
            business.setObjectID( neBean.getObjId() );
        }
        else if ( NeObjectUtil.isAN5516Series( business.getNeType() ) )
        {
            business.setObjectID( business.getNeID() );

            int hasVlanCapability = 0;

            DeviceCapabilityBean cap = (DeviceCapabilityBean) objectService.getData( DeviceCapabilityBean.class );
            if ( cap != null && cap.getCapability() != null )
            {
                hasVlanCapability = cap.getCapability().getVlanVersion();
            }// 判断能力集的版本 0-对应vlan1.0能力集 1-对应vlan2.0能力集

            // The capability version defaults to 0 when the bean or its capability is absent, so
            // such devices get 3359. Only version 1 selects 1924.
            if ( 1 == hasVlanCapability )
            {
                business.setConfigID( 1924 );
            }
            else
            {
                business.setConfigID( 3359 );
            }

        }

        // The list is cleared before the query, so a failed read leaves it empty rather than
        // holding the previous device's templates.
        vecFlowRule.clear();
        String operName = bundle.getString( "FlowRule" );
        this.printBeginReadMsg( operName, true );

        PageDataBean rulePageData = new PageDataBean();
        ErrorCode errorCode = BizAnmUtil.queryCfgPageData( true, business, rulePageData );
        // The error code on the message is set to 1 before printing, whatever the query result.
        errorMessage.setErrorCode( 1 );
        this.printErrMsg( errorCode, errorMessage, operName, true, true );

        if ( ErrorCodeUtil.isSuccess( errorCode ) )
        {
            NodeDataBean table = rulePageData.getTableData( 0 ).getNodeData();
            // For these four NE types an empty template table still yields one entry, named "null"
            // with value "0", so the list is never empty after a successful read. Other types can
            // end up with an empty list.
            if ( ( business.getNeType() == 219 || business.getNeType() == 115
                || business.getNeType() == 222 || business.getNeType() == 300 ) && table.getNodes().isEmpty() )
            {
                vecFlowRule.add( new NameValue( "null", "0" ) );
            }

            // Each row becomes a NameValue with column 1 as the name and column 0 as the value.
            // Rows whose column 0 is null are skipped.
            for ( NodeDataBean rowData : table.getNodes() )
            {
                if ( rowData.getChildAt( 0 ).getValue() != null )
                    vecFlowRule.add( new NameValue( rowData.getChildAt( 1 ).getValue().toString(), rowData
                        .getChildAt( 0 ).getValue().toString() ) );
            }
        }
        return errorCode;
    }

	/**
	 * 读取全板接口VLAN
	 * 
	 * @param errorMessage
	 */
	public ErrorCode readPortVlan(ConfigErrorMessage errorMessage) {
		// Type 300 uses the 5220 layout and config 4678. All others go through the two-argument
		// method, where the 10B/5006 choice is made. Both are initial reads, not read-backs.
		if (neType == 300) {
			return readPortVlan5220(errorMessage, false);
		} else {
			return readPortVlan(errorMessage, false);
		}
	}

	/**
	 * 读取全板接口VLAN
	 * 
	 * @param errorMessage
	 * @param isReadBack
	 *            是否是下发完成后的回读。 true:回读 false:初始化数据
	 */
	public ErrorCode readPortVlan5220(ConfigErrorMessage errorMessage, boolean isReadBack) {
		BusinessBean business = createBusinessBean();
		String operName = bundle.getString("PortVlan");
		this.printBeginReadMsg(operName, isDB);

		// 备份一份，用于读取失败时恢复数据
		PortVlanData_5220 oldPortData5220 = portData5220;
		portData5220 = new PortVlanData_5220();

		if (this.boardBean != null) {// 查询单板
			initSlotReadParm4PortVlan5220(portData5220, boardBean.getSlotNo().shortValue());
		} else if (isDB) {
			List<PortVlanSlotData_5220> lstBoardData = new ArrayList<PortVlanSlotData_5220>();
			ErrorCode errorCode = new ErrorCode();
			List<BoardBean> lstBoards = objectService.getBoards();
			for (BoardBean currentBoard : lstBoards) {

				// Boards that fail the VLAN support check add no slots, so with none supported the
				// result has zero slots and a fresh ErrorCode.
				if (!OnuportValidator.isMDUBoardSupportVLAN(neType, currentBoard.getBoardType())) {
					continue;
				}

				PortVlanData_5220 boardPortData = new PortVlanData_5220();
				BusinessBean boardBusiness = createBusinessBean();
				boardBusiness.setObjectID(currentBoard.getObjId());

				// errorCode is overwritten on every board, so the value returned after the loop is
				// the last board's result only.
				errorCode = businessHelper.read(ClientInfoFactory.create(909000), boardBusiness, isDB,
						4678,
						HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN, "TR0101",
						boardPortData, errorMessage);

				// 如果查询不到板，则生成默认值
				fillBoardPortDefaultPvc5220(boardPortData, currentBoard);

				// Slots are appended board by board in getBoards order, and objectItem is then set
				// to the merged count. objectItem must always match slots.length.
				lstBoardData.addAll(Arrays.asList(boardPortData.slots));
			}
			portData5220.objectItem = lstBoardData.size();
			portData5220.slots = new PortVlanSlotData_5220[portData5220.objectItem];
			lstBoardData.toArray(portData5220.slots);

			this.printErrMsg(errorCode, errorMessage, operName, isDB, true);
			return errorCode;
		}

		ErrorCode errorCode = businessHelper.read(
				ClientInfoFactory.create(909000), business, isDB,
				4678,
				HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
				"TR0101", portData5220, errorMessage);

		this.printErrMsg(errorCode, errorMessage, operName, isDB, true);

		// On the DB path defaults are filled only for a single selected board. The all-boards case
		// has already returned above.
		if (isDB) {
			if (this.boardBean != null) {
				fillBoardPortDefaultPvc5220(portData5220, this.boardBean);
			}
			
		} else {
			// A failed read, by either the error code or the message, is handled by mode. A
			// read-back restores the old data. An initial read builds default slots, from the
			// selected board or from every board in getBoards, without the VLAN support filter
			// used on the DB path.
			if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
				if (isReadBack)
				{
					portData5220 = oldPortData5220;// 读取失败恢复数据
				}
				else
				{// 初始化
					List<BoardBean> lstBoards = objectService.getBoards();
					List<PortVlanSlotData_5220> lstBoardData = new ArrayList<PortVlanSlotData_5220>();

					if (this.boardBean != null) {
						initBoardDefaultPvc5220(lstBoardData, this.boardBean);
					} else {
						for (BoardBean board : lstBoards) {
							initBoardDefaultPvc5220(lstBoardData, board);
						}

					}
					portData5220.objectItem = lstBoardData.size();
					portData5220.slots = new PortVlanSlotData_5220[portData5220.objectItem];
					lstBoardData.toArray(portData5220.slots);
				}
			}

			// 记录DEV层读取的数据
			this.devPortData5220 = portData5220;
		}

		return errorCode;
	}

    /**
     * 读取全板接口VLAN
     * 
     * @param errorMessage
     * @param isReadBack
     *            是否是下发完成后的回读。 true:回读 false:初始化数据
     */
    public ErrorCode readPortVlan( ConfigErrorMessage errorMessage, boolean isReadBack )
    {
        BusinessBean business = createBusinessBean();
        String operName = bundle.getString( "PortVlan" );
        this.printBeginReadMsg( operName, isDB );

        ErrorCode errorCode;
        // Type 256 uses the 10B layout. Every other type uses the 5006 layout. Both read config
        // 812.
        if ( business.getNeType() == 256 )
        {
            // 备份一份，用于读取失败时恢复数据
            PortVlanData_10B oldPortData10B = portData10B;
            portData10B = new PortVlanData_10B();

            if ( this.boardBean != null )
            {// 查询单板
                initSlotReadParm4PortVlan10B( portData10B, this.boardBean.getSlotNo().shortValue(), getBoardPortNum( boardBean ) );
            }
            else if ( isDB )
            {
                List<PortVlanSlotData_10B> lstBoardData = new ArrayList<PortVlanSlotData_10B>();
                errorCode = new ErrorCode();
                List<BoardBean> lstBoards = objectService.getBoards();
                for ( BoardBean currentBoard : lstBoards )
                {

                    if ( !OnuportValidator.isMDUBoardSupportVLAN( neType, currentBoard.getBoardType() ) )
                    {
                        continue;
                    }

                    PortVlanData_10B boardPortData = new PortVlanData_10B();
                    BusinessBean boardBusiness = createBusinessBean();
                    boardBusiness.setObjectID( currentBoard.getObjId() );

                    // As in the 5220 variant, only the last board's result reaches the caller.
                    errorCode = businessHelper.read(
                    			ClientInfoFactory.create(909000), 
                        boardBusiness,
                        isDB,
                        812,
                        HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                        "TR0101",
                        boardPortData,
                        errorMessage );

                    // 如果查询不到板，则生成默认值
                    fillBoardPortDefaultPvc10B( boardPortData, currentBoard );

                    lstBoardData.addAll( Arrays.asList( boardPortData.slots ) );

                }
                portData10B.objectItem = lstBoardData.size();
                portData10B.slots = new PortVlanSlotData_10B[portData10B.objectItem];
                lstBoardData.toArray( portData10B.slots );

                this.printErrMsg( errorCode, errorMessage, operName, isDB, true );
                return errorCode;
            }
            errorCode = businessHelper.read(
            					ClientInfoFactory.create(909000), 
                business,
                isDB,
                812,
                HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                "TR0101",
                portData10B,
                errorMessage );

            this.printErrMsg( errorCode, errorMessage, operName, isDB, true );

            if ( isDB )
            {
                if ( this.boardBean != null )
                {
                    fillBoardPortDefaultPvc10B( portData10B, boardBean );
                }
            }
            else
            {
                // Unlike the 5006 branch, this branch keeps no DEV-layer copy after the read.
                if ( !ErrorCodeUtil.isSuccess( errorCode ) || !ErrorCodeUtil.isSuccess( errorMessage ) )
                {
                    if ( isReadBack )
                        portData10B = oldPortData10B;// 读取失败恢复数据
                    else
                    {// 初始化
                        List<BoardBean> lstBoards = objectService.getBoards();
                        List<PortVlanSlotData_10B> lstBoardData = new ArrayList<PortVlanSlotData_10B>();

                        if ( this.boardBean != null )
                        {
                            initBoardDefaultPvc10B( lstBoardData, this.boardBean );
                        }
                        else
                        {
                            for ( BoardBean board : lstBoards )
                            {
                                initBoardDefaultPvc10B( lstBoardData, board );
                            }
                        }
                        portData10B.objectItem = lstBoardData.size();
                        portData10B.slots = new PortVlanSlotData_10B[portData10B.objectItem];
                        lstBoardData.toArray( portData10B.slots );
                    }
                }
            }
        }
        else
        {
            // 备份一份，用于读取失败时恢复数据
            PortVlanData_5006 oldPortData5006 = portData5006;
            portData5006 = new PortVlanData_5006();

            if ( this.boardBean != null )
            {// 查询单板
                initSlotReadParm4PortVlan( portData5006, this.boardBean.getSlotNo().shortValue(), getBoardPortNum( boardBean ) );
            }
            else if ( isDB )
            {
                List<PortVlanSlotData_5006> lstBoardData = new ArrayList<PortVlanSlotData_5006>();
                errorCode = new ErrorCode();
                List<BoardBean> lstBoards = objectService.getBoards();
                for ( BoardBean currentBoard : lstBoards )
                {

                    if ( !OnuportValidator.isMDUBoardSupportVLAN( neType, currentBoard.getBoardType() ) )
                    {
                        continue;
                    }

                    PortVlanData_5006 boardPortData = new PortVlanData_5006();
                    BusinessBean boardBusiness = createBusinessBean();
                    boardBusiness.setObjectID( currentBoard.getObjId() );

                    errorCode = businessHelper.read(
                    ClientInfoFactory.create(909000),
                    		boardBusiness,
                        isDB,
                        812,
                        HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                        "TR0101",
                        boardPortData,
                        errorMessage );

                    // 如果查询不到板，则生成默认值
                    fillBoardPortDefaultPvc( boardPortData, currentBoard );

                    lstBoardData.addAll( Arrays.asList( boardPortData.slots ) );

                }
                portData5006.objectItem = lstBoardData.size();
                portData5006.slots = new PortVlanSlotData_5006[portData5006.objectItem];
                lstBoardData.toArray( portData5006.slots );

                this.printErrMsg( errorCode, errorMessage, operName, isDB, true );
                return errorCode;
            }
            errorCode = businessHelper.read(
            ClientInfoFactory.create(909000),
            		business,
                isDB,
                812,
                HardCodingMsgType.ANM_ONUPORT_20_PORTVLAN,
                "TR0101",
                portData5006,
                errorMessage );

            this.printErrMsg( errorCode, errorMessage, operName, isDB, true );

            if ( isDB )
            {
                if ( this.boardBean != null )
                {
                    fillBoardPortDefaultPvc( portData5006, this.boardBean );
                }
            }
            else
            {
                // A failed read-back restores the backup. A failed initial read rebuilds defaults
                // from the selected board or from every board.
                if ( !ErrorCodeUtil.isSuccess( errorCode ) || !ErrorCodeUtil.isSuccess( errorMessage ) )
                {
                    if ( isReadBack )
                        portData5006 = oldPortData5006;// 读取失败恢复数据
                    else
                    {// 初始化
                        List<BoardBean> lstBoards = objectService.getBoards();
                        List<PortVlanSlotData_5006> lstBoardData = new ArrayList<PortVlanSlotData_5006>();

                        if ( this.boardBean != null )
                        {
                            initBoardDefaultPvc( lstBoardData, this.boardBean );
                        }
                        else
                        {
                            for ( BoardBean board : lstBoards )
                            {
                                initBoardDefaultPvc( lstBoardData, board );
                            }
                        }
                        portData5006.objectItem = lstBoardData.size();
                        portData5006.slots = new PortVlanSlotData_5006[portData5006.objectItem];
                        lstBoardData.toArray( portData5006.slots );
                    }
                }

                // 记录DEV层读取的数据
                this.devPortData5006 = portData5006;
            }

        }
        return errorCode;
    }
    

    /**
     * 获取onu业务接口Bean的接口
     *
     * @param lanDataBean onu接口Bean对象
     * @return map(单、组播用户数集合)
     */
    public Map<Integer, Integer> getLANPortBizUserCount(BaseDataBean lanDataBean) {

        Map<Integer, Integer> userCountMap = new HashMap<Integer, Integer>();
        int unicastCount = 0;
        int multicastCount = 0;
        // A port is counted, not a service. A port counts once as unicast if any of its services
        // has type 0, and once as multicast if any has type 1. Example: ports with types [0,0],
        // [0,1] and [1] give unicast 2 and multicast 2. Other type values are ignored, and null
        // ports or null service lists are skipped.
        if (lanDataBean instanceof LANData_5516_GPONOld
        		&& ((LANData_5516_GPONOld) lanDataBean).portSvrs != null) {
            LANData_5516_GPONOld lanDatas = (LANData_5516_GPONOld) lanDataBean;
            for (LANPortSrv_5516_GPONOld bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_GPONOld child : bean.portBizs) {
                        int serviceType = child.servicetype;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5516_EPONUnCTC
        		&& ((LANData_5516_EPONUnCTC) lanDataBean).portSvrs != null) {
            LANData_5516_EPONUnCTC lanDatas = (LANData_5516_EPONUnCTC) lanDataBean;
            for (LANPortSrv_5516_EPONUnCTC bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_EPONUnCTC child : bean.portBizs) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5516_EPONCTC
        		&& ((LANData_5516_EPONCTC) lanDataBean).portSvrs != null) {
            LANData_5516_EPONCTC lanDatas = (LANData_5516_EPONCTC) lanDataBean;
            for (LANPortSrv_5516_EPONCTC bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_EPONCTC child : bean.portBizs) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5516_EPONV4
        		&& ((LANData_5516_EPONV4) lanDataBean).portSvrs != null) {
            LANData_5516_EPONV4 lanDatas = (LANData_5516_EPONV4) lanDataBean;
            for (LANPortSrv_5516_EPONV4 bean : lanDatas.portSvrs) {
                // This layout keeps its services in biascDatas rather than portBizs.
                if (bean != null && bean.biascDatas != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_EPONV4 child : bean.biascDatas) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5116_UnCTC
        		&& ((LANData_5116_UnCTC) lanDataBean).portSrvs != null) {
            LANData_5116_UnCTC lanDatas = (LANData_5116_UnCTC) lanDataBean;
            for (LANPortSrv_5116_UnCTC bean : lanDatas.portSrvs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5116_UnCTC child : bean.portBizs) {
                        int serviceType = child.baicParm.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        } else if (lanDataBean instanceof LANData_5116_UnCTCB
        		&& ((LANData_5116_UnCTCB) lanDataBean).portSrvs != null) {
            // These two layouts are delegated, and that map is returned as is, without the keys
            // set at the end of this method.
            userCountMap = getSpeLANPortBizUserCount(lanDataBean);
            return userCountMap;
	        } else if (lanDataBean instanceof LANData_5116_CTC
	            && ((LANData_5116_CTC) lanDataBean).portSrvs != null) {
	            LANData_5116_CTC lanDatas = (LANData_5116_CTC) lanDataBean;
	            for (LANPortSrv_5116_CTC bean : lanDatas.portSrvs) {
	                if (bean != null && bean.portBizs != null) {
	                    boolean isUnicast = false;
	                    boolean isMulticast = false;
	                    for (PortBiz_5116_CTC child : bean.portBizs) {
	                        int serviceType = child.baicParm.serviceType;
	                        if (serviceType == 0) {
	                            isUnicast = true;
	                        } else if (serviceType == 1) {
	                            isMulticast = true;
	                        }
	                    }
	                    if (isUnicast)
	                        unicastCount += 1;
	                    if (isMulticast)
	                        multicastCount += 1;
	                }
	            }
        } else if (lanDataBean instanceof LANData_5116_07C
        		&& ((LANData_5116_07C) lanDataBean).portSrvs != null) {
            userCountMap = getSpeLANPortBizUserCount(lanDataBean);
            return userCountMap;
        } else if (lanDataBean instanceof LANData_5516_07C
        		&& ((LANData_5516_07C) lanDataBean).portSvrs != null) {
            LANData_5516_07C lanDatas = (LANData_5516_07C) lanDataBean;
            for (LANPortSrv_5516_07C bean : lanDatas.portSvrs) {
                if (bean != null && bean.portBizs != null) {
                    boolean isUnicast = false;
                    boolean isMulticast = false;
                    for (PortBiz_5516_07C child : bean.portBizs) {
                        int serviceType = child.biascData.serviceType;
                        if (serviceType == 0) {
                            isUnicast = true;
                        } else if (serviceType == 1) {
                            isMulticast = true;
                        }
                    }
                    if (isUnicast)
                        unicastCount += 1;
                    if (isMulticast)
                        multicastCount += 1;
                }
            }
        }
        // 0:单播用户数 1:组播用户数
        userCountMap.put(0, unicastCount);
        userCountMap.put(1, multicastCount);
        return userCountMap;
    }

}
