/*
 * Builds the Swing panel and validation for a table of flow-match rules (id, rule field, operator,
 * value, mask) used by a dialog framework through DefaultDialogCellModel. initData picks the
 * operator choices and loads rules into tableModel; getPanel then builds the table once, wiring
 * tableModel to tableModelListener. The table chooses a cell editor per row from the row's field
 * and operator codes, so each value and mask is limited to a range that fits that field. The
 * listeners reset the value, operator and mask when a field or operator changes, validate checks
 * ranges before OK, and the rules are turned into bytes or a display string through
 * RuleHandleUtil.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 流的匹配规则设置窗体
 */
public class FlowClassRuleDialog extends DefaultDialogCellModel {
    /**
     * These header names feed strColumnNames, and tableModel is built from strColumnNames, so all
     * of them must stay declared above tableModel: field initializers run in textual order and a
     * later declaration would still be null here.
     */
    private String idColName = ResourceManager.getMessage(this.getClass(),
            "tableIdColName");
    private String ruleTypeColName = ResourceManager.getMessage(this.getClass(),
            "tableRuleTypeColName");
    private String operColName = ResourceManager.getMessage(this.getClass(),
            "tableOperColName");    
    private String ruleValueColName = ResourceManager.getMessage(this.getClass(),
            "tableRuleValueColName");
    private String maskColName = ResourceManager.getMessage(this.getClass(),
            "tableMaskColName");
    /**
     * 列名称
     */
    public String[] strColumnNames = {idColName,ruleTypeColName,
            operColName,ruleValueColName,maskColName};
    /**
     * 表格 第1 列
     */
    public static final int TABLE_ID_COL = 0;
    /**
     * 表格 第2 列
     */
    public static final int TABLE_RULEFIELD_COL = 1;
    /**
     * 表格 第3 列
     */
    public static final int TABLE_OPERATOR_COL = 2;
    /**
     * 表格 第4 列
     */
    public static final int TABLE_RULEVALUE_COL = 3;
    /**
     * 表格 第5 列
     */
    public static final int TABLE_MASK_COL = 4;

    /**
     * Rule type value for which initData offers only operator code "00".
     */
    public final static long RULE_TYPE_5006_04P4 = 4L;
    
    
    private JButton btnNew;
    
    private JButton btnDel;
    
    private JTable table;
    
    /**
     * Upper limit on rows; the add action refuses more, and getRuleId hands out ids only from 1 to
     * this value.
     */
    private int maxRow = 8;
    
    private JPanel rtnPanel = null;
    
    /**
     * The list passed to the last initData call, reloaded by doCancelAction to undo edits.
     */
    private List<FlowClassRule> oldRules = null;
    
    /**
     * Operator choices for the operator combo boxes, rebuilt by every initData call; getCellEditor
     * drops the last entry for some fields when it is code "07".
     */
    private List<NameValue> operators = new ArrayList<NameValue>();

    /**
     * Rule type from the last initData call, passed back to initData on cancel so the same
     * operator set is restored.
     */
    private Long ruleType = null;
    
    /**
     * Decides whether the mask column is shown or collapsed in getPanel and, when no rule type
     * picks the operators, whether operator "07" is offered.
     */
    private boolean isNeedMask = true;
    
    /**
     * Upper bound for rule field "04", read both by its cell editor and by validate.
     */
    private int vlanidMax = 4085;
    
    /**
     * Delegates with the mask column enabled; the rules are loaded later through initData.
     */
    public FlowClassRuleDialog(List<FlowClassRule> rules){
        this(rules,true);
    }
    
    /**
     * Only the mask flag is stored here; table data comes from initData.
     */
    public FlowClassRuleDialog(List<FlowClassRule> rules,boolean needMask){
        this.isNeedMask = needMask;
    }

    /**
     * 设置 vlanid取值最大值
     * @param v
     */
    public void setVLanIDMax(int v){
    	// getCellEditor and validate read this field on every call, so a new value applies to the
    	// next edit and the next validation.
    	vlanidMax = v;
    }
    
    /**
     * 初始化数据
     * @param rules 规则列表
     */
    public void initData(List<FlowClassRule> rules,Long ruleTypeValue){
    	// Kept so doCancelAction can rebuild the same operator set.
    	this.ruleType = ruleTypeValue;
    	
        // The rule type is checked before isNeedMask, so rule type 1 always gets "00" and "07",
        // and rule type 4 gets "00" alone, whatever the mask flag is.
        if (ruleTypeValue!=null && ruleTypeValue.intValue()==1){
        	operators.clear();
        	operators.add(RuleHandleUtil.getOperationFiled("00"));
        	operators.add(RuleHandleUtil.getOperationFiled("07"));	          	
        }else if (ruleTypeValue!=null && ruleTypeValue.intValue()==RULE_TYPE_5006_04P4){	  
        	operators.clear();
        	operators.add(RuleHandleUtil.getOperationFiled("00"));
        }else if (!isNeedMask) {
        	operators.clear();
        	
        	operators.add(RuleHandleUtil.getOperationFiled("00"));
        	operators.add(RuleHandleUtil.getOperationFiled("01"));
        	operators.add(RuleHandleUtil.getOperationFiled("02"));
        	operators.add(RuleHandleUtil.getOperationFiled("03"));
        	operators.add(RuleHandleUtil.getOperationFiled("04"));
        	operators.add(RuleHandleUtil.getOperationFiled("05"));
        	operators.add(RuleHandleUtil.getOperationFiled("06"));
        } else{
        	operators.clear();
	        operators.add(RuleHandleUtil.getOperationFiled("00"));
	        operators.add(RuleHandleUtil.getOperationFiled("01"));
	        operators.add(RuleHandleUtil.getOperationFiled("02"));
	        operators.add(RuleHandleUtil.getOperationFiled("03"));
	        operators.add(RuleHandleUtil.getOperationFiled("04"));
	        operators.add(RuleHandleUtil.getOperationFiled("05"));
	        operators.add(RuleHandleUtil.getOperationFiled("06"));
	        operators.add(RuleHandleUtil.getOperationFiled("07"));        	
        }
        
        // The list itself is kept, not a copy, so cancel reloads from the same list object.
        this.oldRules = rules;
        // Rows are cleared before reloading, so a repeated call replaces the table instead of
        // adding to it; a null or empty list leaves it empty.
        this.tableModel.clearData();
        if (rules==null || rules.isEmpty()){
        	return;
        }
        for (FlowClassRule rule : rules){
            tableModel.addBean(rule);
        }
    }
    
    /**
     * Reads the current rows from the model, including edits not yet confirmed by OK.
     */
    public List<FlowClassRule> getRules(){
    	return tableModel.getAllRule();
    }
    
    public JPanel getPanel(){
        
        // The panel is built once and cached; later calls return the same components, so the
        // listeners are attached only once.
        if(rtnPanel!=null){
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon(
                "com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon(
                "com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Delete starts disabled; tableSelectionListener enables it while at least one row is
        // selected.
        btnDel.setEnabled(false);
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        
        // Attached here rather than in initData, so rows loaded before getPanel do not fire the
        // field and operator reset logic.
        tableModel.addTableModelListener(tableModelListener);
        // 表格 始
    	table = new JTable() {
    	      // Copies the tooltip of the editor that this cell would use onto the rendered cell,
    	      // so hovering shows the allowed range for that row's field before editing starts.
    	      public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    	        Component comp = super.prepareRenderer(renderer, row, column);
    	        if (comp instanceof JComponent) {
    	          JComponent jcomp = (JComponent) comp;
        	      DefaultCellEditor editor = (DefaultCellEditor)getCellEditor(row,column);
    	          JComponent component = (JComponent)editor.getComponent();
    	          jcomp.setToolTipText(component.getToolTipText());
    	        }
    	        return comp;
    	      }
    	      
    	      // Builds a new editor on each call from the row's current field and operator, so
    	      // changing the field changes how the value and mask cells can be edited; columns not
    	      // handled here fall back to the column editors set in getPanel.
    	      public TableCellEditor getCellEditor(int row, int column) {
    	    	  if (column == TABLE_OPERATOR_COL){
    	    		  // The field cell shows the NameValue name, so the name is matched against
    	    		  // RuleHandleUtil.RULE_FIELD to get its code.
    	    		  String ruleFieldName = table.getValueAt(row,TABLE_RULEFIELD_COL).toString();
    	    		  String ruleFieldValue = null;;
    	    		  for (NameValue nameValue:RuleHandleUtil.RULE_FIELD){
    	    			  if (nameValue.name.equals(ruleFieldName)){
    	    				  ruleFieldValue = nameValue.value;
    	    				  break;
    	    			  }
    	    		  }
    	    		  // Fields "00" to "03" (MAC and IP by isMACField and isIPField) get every
    	    		  // current operator, including "07".
    	    		  if (ruleFieldValue.equals("00") 
    	    				  || ruleFieldValue.equals("01") 
    	    				  || ruleFieldValue.equals("02")
    	    				  || ruleFieldValue.equals("03")){          
    	    				  return new DefaultCellEditor(new JComboBox(
    	    	    				  operators.toArray()));	    			  
    	    		  }
    	    		  
    	    		  // 非MAC/IP字段不提供掩码操作符
    	    		  int size = operators.size();
    	    		  // For other fields, operator "07" is removed only when it is the last entry,
    	    		  // as every list built by initData places it. For example, with rule type 1
    	    		  // the list is "00","07", so field "04" gets only "00".
    	    		  NameValue operValue = operators.get(size-1);
    	    		  Object[] items = null;
    	    		  if (operValue.value.equals("07")){
    	    			  items = operators.subList(0, operators.size()-1).toArray();
    	    		  }else{
    	    			  items = operators.subList(0, operators.size()).toArray();
    	    		  }
    	    		  return new DefaultCellEditor(new JComboBox(items));    	    		  
    	    		  
    	    	  }else if (column == TABLE_RULEVALUE_COL){
    	    		  
    	    		  // The value editor is chosen by field code, and each branch puts the allowed
    	    		  // range into the tooltip that prepareRenderer also shows.
    	    		  String ruleFieldName = table.getValueAt(row,TABLE_RULEFIELD_COL).toString();
    	    		  String ruleFieldValue = null;;
    	    		  for (NameValue nameValue:RuleHandleUtil.RULE_FIELD){
    	    			  if (nameValue.name.equals(ruleFieldName)){
    	    				  ruleFieldValue = nameValue.value;
    	    				  break;
    	    			  }
    	    		  }
	          		  // Fields "00" and "01" take a MAC-format value, "02" and "03" an IPv4 value,
	          		  // and the rest take numbers in the ranges below.
	          		  if (ruleFieldValue.equals("00")  
	          				  || ruleFieldValue.equals("01")){
	          			  JTextField textField = TextFieldFactory.createMacTextField(2);
	          			  String errorMsg = ResourceManager.getMessage(this.getClass(),
	          					"inputMacAddress");
	          			  textField.setToolTipText(errorMsg);
	          			  return new DefaultCellEditor(textField);
	          		  }else if (ruleFieldValue.equals("02") 
	          				|| ruleFieldValue.equals("03")){
	          			  JTextField textField = TextFieldFactory.createIpv4TextField(2);
	          			  String errorMsg = ResourceManager.getMessage(this.getClass(),
	          					"inputIPV4Address");
	          			  textField.setToolTipText(errorMsg);
	          			  return new DefaultCellEditor(textField);
	          		  }else if (ruleFieldValue.equals("04")){
	          			  // Field "04" is bounded by vlanidMax, e.g. 0 to 4085 unless setVLanIDMax
	          			  // changed it; the tooltip is filled with the same bounds.
	          			  JTextField textField = TextFieldFactory.createNumberRangeTextField(0,vlanidMax,2);
	          			  String errorMsg = ResourceManager.getMessage(this.getClass(),
	          					"paramRangeTip");
	          			  errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
	          			  errorMsg = errorMsg.replace("{param2}", String.valueOf(vlanidMax));
	          			  textField.setToolTipText(errorMsg);
	          			  return new DefaultCellEditor(textField);
	          		  }else if (ruleFieldValue.equals("05") 
	          				  || ruleFieldValue.equals("0A")
	          				  || ruleFieldValue.equals("09")){
	          			  // Fields "05", "09" and "0A" accept 0 to 65535; validate checks the same
	          			  // range again.
	          			  JTextField textField = TextFieldFactory.createNumberRangeTextField(0,65535,2);
	          			  String errorMsg = ResourceManager.getMessage(this.getClass(),
	          					"paramRangeTip");
	          			  errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
	          			  errorMsg = errorMsg.replace("{param2}", String.valueOf(65535));
	          			  textField.setToolTipText(errorMsg);
	          			  return new DefaultCellEditor(textField);
	          		  }else if (ruleFieldValue.equals("07")){
	          			  JTextField textField = TextFieldFactory.createNumberRangeTextField(0,7,2);
	          			  String errorMsg = ResourceManager.getMessage(this.getClass(),
	          					"paramRangeTip");
	          			  errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
	          			  errorMsg = errorMsg.replace("{param2}", String.valueOf(7));
	          			  textField.setToolTipText(errorMsg);
	          			  return new DefaultCellEditor(textField);
	          		  }else if (ruleFieldValue.equals("06") 
	          				|| ruleFieldValue.equals("08")
	          				|| ruleFieldValue.equals("0B")){    	
	          			
	          			  
	          			  JTextField textField = TextFieldFactory.createNumberRangeTextField(0,255,2);
	          			  String errorMsg = ResourceManager.getMessage(this.getClass(),
	          					"paramRangeTip");
	          			  errorMsg = errorMsg.replace("{param1}", String.valueOf(0));
	          			  errorMsg = errorMsg.replace("{param2}", String.valueOf(255));
	          			  textField.setToolTipText(errorMsg);
	          			  return new DefaultCellEditor(textField);	          			  
	          		  }
    	    	  }else if (column == TABLE_MASK_COL){
	    			  // The mask editor depends on both the field and the operator, so both names
	    			  // are turned back into codes.
	    			  String ruleFieldName = table.getValueAt(row,TABLE_RULEFIELD_COL).toString();
	    			  String operType = table.getValueAt(row,TABLE_OPERATOR_COL).toString();
	    			  String ruleFieldValue = null;
	    			  String operTypeValue = null;
	    			  for (NameValue nameValue:RuleHandleUtil.RULE_FIELD){
	    				  if (nameValue.name.equals(ruleFieldName)){
	    					  ruleFieldValue = nameValue.value;
	    					  break;
	    				  }
	    			  }
	    			  
	    			  for (NameValue nameValue:RuleHandleUtil.RULE_OPERATOR){
	    				  if (nameValue.name.equals(operType)){
	    					  operTypeValue = nameValue.value;
	    					  break;
	    				  }
	    			  }
	    			  
	    			  
	    			  JTextField textField = null;
	    			  // The outer test is true unless the row is a MAC field ("00" or "01") with
	    			  // operator "07"; that case goes to the else branch with a 1 to 48 range.
	    			  if (!(ruleFieldValue.equals("00")
	    					&&
	    					operTypeValue.equals("07"))
	    					&&
	    					!(ruleFieldValue.equals("01")
	    					&&
	    					operTypeValue.equals("07"))){
	    				// An IP field with operator "07" gets a 1 to 32 mask; every other case
	    				// inside here gets 1 to 48 with the maskIsReadOnly tooltip, since
	    				// isCellEditable only opens the mask cell for operator "07".
	    				if (!(ruleFieldValue.equals("02") ||
	    						  ruleFieldValue.equals("03"))
			    				  || !operTypeValue.equals("07")){
		    				  textField = TextFieldFactory.createNumberRangeTextField(1,48,2);
		    				  String errorMsg = ResourceManager.getMessage(this.getClass(),
		          					"maskIsReadOnly");
		          			  textField.setToolTipText(errorMsg);
			    				}else{
			    					textField = TextFieldFactory.createNumberRangeTextField(1,32,2);
			    					String errorMsg = ResourceManager.getMessage(this.getClass(),
		          					"paramRangeTip");
			    					errorMsg = errorMsg.replace("{param1}", String.valueOf(1));
			    					errorMsg = errorMsg.replace("{param2}", String.valueOf(32));
			          			  	textField.setToolTipText(errorMsg);				    					
			    				}
	    			  } else {
							// MAC field with operator "07": mask length 1 to 48.
							textField = TextFieldFactory.createNumberRangeTextField(1,48,2);
							String errorMsg = ResourceManager.getMessage(this.getClass(),
		          					"paramRangeTip");
							errorMsg = errorMsg.replace("{param1}", String.valueOf(1));
							errorMsg = errorMsg.replace("{param2}", String.valueOf(48));
		          			  	textField.setToolTipText(errorMsg);
						}
	    			  
	    			  // Every path above sets textField, so the mask column never falls through to
	    			  // the default editor.
	    			  return new DefaultCellEditor(textField);
	    		  }

    	          return super.getCellEditor(row, column);
    	      }  	      
    	};
        
    	// The model must be set before the column lookups below, which find columns by the header
    	// names given to tableModel.
    	table.setModel(tableModel);
    	table.putClientProperty(this, true);
    	// Swing client property that ends an open cell edit when the table loses focus.
    	table.putClientProperty("terminateEditOnFocusLost", true);
    	
    	// The mask column stays in the model either way; hiding it only collapses its width to
    	// zero.
    	if (isNeedMask){
    		showColumn(table,FlowClassRuleDialog.TABLE_MASK_COL,70);
    	}else{
    		hiddenCell(table,FlowClassRuleDialog.TABLE_MASK_COL);
    	}
    	TableFactory.initialTableSetting(table);
        // Columns are found by header name, so strColumnNames must match the names given to
        // tableModel.
        TableColumn tableColumn1 = table.getColumn(strColumnNames[TABLE_RULEFIELD_COL]);
        tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(
        		RuleHandleUtil.RULE_FIELD.toArray())));
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
        
        TableColumn tableColumn2 = table.getColumn(strColumnNames[TABLE_OPERATOR_COL]);
        tableColumn2.setCellEditor(new DefaultCellEditor(new JComboBox(
        		RuleHandleUtil.RULE_OPERATOR.toArray())));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());
        
        // These column editors apply only where getCellEditor falls back to super, which its
        // branches for the value and mask columns handle themselves.
        JTextField textField = TextFieldFactory.createMacTextField(1);
        TableColumn tableColumn3 = table.getColumn(strColumnNames[TABLE_RULEVALUE_COL]);
        tableColumn3.setCellEditor(new DefaultCellEditor(textField));
        tableColumn3.setCellRenderer(new DefaultTableCellRenderer());

        JTextField maskTextField = TextFieldFactory.createMacTextField(1);
        TableColumn tableColumn4 = table.getColumn(strColumnNames[TABLE_MASK_COL]);
        tableColumn4.setCellEditor(new DefaultCellEditor(maskTextField));
        // Mask values of -1 or 255 are drawn as an empty cell; new rows and non-"07" operators get
        // 255, so they show no mask.
        tableColumn4.setCellRenderer(new DefaultTableCellRenderer(){
        	@Override
            public Component getTableCellRendererComponent(JTable jtable, Object obj,
                    boolean flag, boolean flag1, int i, int j) {
        		Object mask = null;
        		if (obj!=null 
        				&& 
        				(obj.toString().equals("-1") || obj.toString().equals("255"))){
        			mask = "";
        		}else{
        			mask = obj;
        		}
                return super.getTableCellRendererComponent(jtable, mask, flag, flag1, i, j);
            }
        });

        // Keeps the delete button's enabled state in step with the selection.
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);
        
        // 表格 终
        
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn,BorderLayout.NORTH);
        
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        
        panel.add(scrollPane,BorderLayout.CENTER);
        
        rtnPanel.add(panel,BorderLayout.CENTER);
        
        return rtnPanel;
    }
    
    public int getDialogWidth() {
        return 600;
    }
    
    public int getDialogHeight() {
        return 450;
    }
    
    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(),
                "flowClassRuleDialogTitle");
    }
    
    /**
     * On OK, the current rows are handed back as RuleHandleUtil's display string.
     */
    public Object doOkAction() {
    	return  RuleHandleUtil.getRuleDisplayString(tableModel.getAllRule());
    }
    
    /**
     * Cancel reloads the list and rule type from the last initData call, dropping rows added or
     * removed since then.
     */
    public void doCancelAction() {
        this.initData(oldRules,ruleType);
    }
    
    /**
     * Checks rows in table order and stops at the first bad one, shows a message naming the rule
     * id and field, and returns false; true means every row passed.
     */
    public boolean validate() {
    	List<FlowClassRule> newRules = tableModel.getAllRule();
    	for (FlowClassRule rule : newRules){
    		// Field "07" accepts 0 to 7 or 255; e.g. 5 and 255 pass, 8 fails with a "0-7,255"
    		// hint.
    		if (rule.getRuleField().value.equals("07")){
    			int value = Integer.valueOf(rule.getRuleValue());
    			if (value>=0&&value<=7||value==255){
    				
    			}else{
    				String errorMsg = ResourceManager.getMessage(
    						this.getClass(),
                            "ruleRangeError");
    				errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
    				errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
    				String msg = errorMsg + "0-7,255";
                    JOptionPane.showMessageDialog(this.rtnPanel, msg);
                    return false;                    
                }
    		}else if (rule.getRuleField().value.equals("04")){
    			int value = Integer.valueOf(rule.getRuleValue());
    			if (value>=0&&value<=vlanidMax){
    				
    			}else{
    				String errorMsg = ResourceManager.getMessage(
    						this.getClass(),
                            "ruleRangeError");
    				errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
    				errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
    				String msg = errorMsg + "0-" + vlanidMax;
                    JOptionPane.showMessageDialog(this.rtnPanel, msg);
                    return false;                    
                }
    		}else if (rule.getRuleField().value.equals("05") 
    				|| rule.getRuleField().value.equals("09")
    				|| rule.getRuleField().value.equals("0A")){   
    			int value = Integer.valueOf(rule.getRuleValue());
    			if (value>=0&&value<=65535){
    				
    			}else{
    				String errorMsg = ResourceManager.getMessage(
    						this.getClass(),
                            "ruleRangeError");
    				errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
    				errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
    				String msg = errorMsg + "0-65535";
                    JOptionPane.showMessageDialog(this.rtnPanel, msg);
                    return false;                    
                }
    		}else if (rule.getRuleField().value.equals("07")){
    			int value = Integer.valueOf(rule.getRuleValue());
    			if (value>=0&&value<=7){
    				
    			}else{
    				String errorMsg = ResourceManager.getMessage(
    						this.getClass(),
                            "ruleRangeError");
    				errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
    				errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
    				String msg = errorMsg + "0-7";
                    JOptionPane.showMessageDialog(this.rtnPanel, msg);
                    return false;                    
                }
    		}else if (rule.getRuleField().value.equals("06") 
    				|| rule.getRuleField().value.equals("08")
    				|| rule.getRuleField().value.equals("0B")){            	
    			int value = Integer.valueOf(rule.getRuleValue());
    			if (value>=0&&value<=255){
    				
    			}else{
    				String errorMsg = ResourceManager.getMessage(
    						this.getClass(),
                            "ruleRangeError");
    				errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
    				errorMsg = errorMsg.replace("{param2}", rule.getRuleField().name);
    				String msg = errorMsg + "0-255";
                    JOptionPane.showMessageDialog(this.rtnPanel, msg);
                    return false;                    
                }
    		}else{
    			// Fields not listed above, including "00" to "03", reach this branch. Operator
    			// "07" is refused on any field outside "00" to "03"; on those four fields it needs
    			// a real mask.
    			if (rule.getOperator().value.equals("07")
    					&& !(rule.getRuleField().value.equals("00")
    					||
    					rule.getRuleField().value.equals("01")
    					||
    					rule.getRuleField().value.equals("02")
    					||
    					rule.getRuleField().value.equals("03"))){
    				
    				String errorMsg = ResourceManager.getMessage(this.getClass(),
    						"rowValueError");
    				errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
    				String msg = errorMsg + rule.getOperator().name;
                    JOptionPane.showMessageDialog(this.rtnPanel, msg);
                    return false;
    			}else if (rule.getOperator().value.equals("07")){
    				// -1 and 255 mean no mask was set, the same values the renderer shows as
    				// empty.
    				if (rule.getMaskValue()==-1||rule.getMaskValue()==255){
    					String errorMsg = ResourceManager.getMessage(
    							this.getClass(), "maskNotNull");
	    				errorMsg = errorMsg.replace("{param1}", String.valueOf(rule.getId()));
	                    JOptionPane.showMessageDialog(this.rtnPanel, errorMsg);
	                    return false;   
    				}    				
    			}
    		}
    	}
        return true;
    }
    
    /**
     * Every cell is typed as String and the id column is never editable.
     */
    private RuleTableModel tableModel = new RuleTableModel(new Vector(),
            strColumnNames) {
        
        public boolean isCellEditable(int row, int column) {
        	if (column == TABLE_ID_COL){
        		return false;
        	}else if (column == TABLE_MASK_COL){
    			// The mask cell opens only when the row's operator name maps to code "07"; with
    			// any other operator it stays locked.
    			String opratorName = this.getValueAt(row, TABLE_OPERATOR_COL).toString();
    			for(NameValue nameValue : RuleHandleUtil.RULE_OPERATOR){
	    			if (nameValue.name.equals(opratorName) && nameValue.value.equals("07")){
	    				return true;
	    			}
    			}
    			return false;
        	}
        	return true;
        }

        public Class getColumnClass(int columnIndex) {
                return String.class;
        }
    };
    
    /**
     * Adds one default row unless the table already holds maxRow rows.
     */
    private ActionListener newActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // With maxRow 8, a ninth row is refused with a message that shows the limit.
            if (tableModel.getRowCount() >=maxRow) {
                String msg = ResourceManager.getMessage(FlowClassRuleDialog.this.getClass(),
                        "hasReachedMaxRowNum");
                msg = msg.replace("{param1}", String.valueOf(maxRow));
                JOptionPane.showMessageDialog(rtnPanel, msg);
                return;
            }

            // New rows start as the "ruleItem1" field with code "00", operator "=" with code "00",
            // an all-zero MAC value and mask 255, which the mask renderer shows as empty.
            FlowClassRule rule = new FlowClassRule();
            rule.setId(this.getRuleId());

            String defaultName = ResourceManager.getMessage(FlowClassRuleDialog.this.getClass(),
                    "ruleItem1");
            rule.setRuleField(new NameValue(defaultName,"00"));
            rule.setOperator(new NameValue("=","00"));
            rule.setRuleValue("00-00-00-00-00-00");
            rule.setMaskValue(255);
            tableModel.addBean(rule);
        }
        
        // Returns the smallest id from 1 to maxRow not already in the id column; e.g. ids 1, 2 and
        // 4 in use give 3.
        private int getRuleId(){
        	int rowCount = table.getRowCount();
        	List<Integer> usedId = new ArrayList<Integer>();
            for (int row=0;row<rowCount;row++){
            	String idValue = table.getValueAt(row, TABLE_ID_COL).toString();
            	usedId.add(Integer.valueOf(idValue));
            }
            // Ids are only handed out up to maxRow, which the row limit above keeps within reach.
            for (int i=1;i<=maxRow;i++){
            	if (!usedId.contains(i)){
            		return i;
            	}
            }
        	return 0;
        }
    };
    
    /**
     * Removes every selected row through the table's actual DefaultTableModel.
     */
    private ActionListener delActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e){
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                // Rows are removed from the last selected index down, so earlier indices stay
                // valid; e.g. selected rows 1 and 3 remove 3 first, then 1.
                int s = rows[rows.length - 1 - i];
                if (s >= 0)
                    model.removeRow(s);
            }
        }
    };
    
    /**
     * Resets dependent cells after an edit, so a row stays consistent with its field and operator.
     */
    private TableModelListener tableModelListener = new TableModelListener(){
    	private String oldRuleFieldValue = "0";
    	public void tableChanged(TableModelEvent e){
    		// Row inserts and deletes report no single column, so only updates to the operator or
    		// field columns reach the branches below.
    		int col = e.getColumn();
            int row = e.getLastRow();
            if(col == TABLE_OPERATOR_COL){
            	String opratorName = table.getValueAt(row, TABLE_OPERATOR_COL).toString();
            	for(NameValue nameValue : RuleHandleUtil.RULE_OPERATOR){
            		if (!nameValue.name.equals(opratorName)){
            			continue;
            		}
	            	// Operator "07" sets the mask to 1 so it starts as a usable length; any other
	            	// operator sets it to 255, shown as empty.
	            	if (nameValue.name.equals(opratorName) && nameValue.value.equals("07")){
	            		table.setValueAt(1, row, TABLE_MASK_COL);
	            		return;
	            	}else{
	            		table.setValueAt(255, row, TABLE_MASK_COL);
	            		return;
	            	}
            	}
            	return;
            }else if (col == TABLE_RULEFIELD_COL){
            	// The field cell holds a NameValue here, as set by the field combo box or addBean.
            	Object fieldType = table.getValueAt(row, TABLE_RULEFIELD_COL);
            	String ruleFieldValue = ((NameValue)fieldType).value;
            	oldRuleFieldValue = ruleFieldValue;
            	String ruleFieldName = fieldType.toString();
            	for(NameValue nameValue : RuleHandleUtil.RULE_FIELD){
            		if (nameValue.name.equals(ruleFieldName) && 
            				(!nameValue.value.equals("00")
            				&&
            				!nameValue.value.equals("01")
            				&&
            				!nameValue.value.equals("02")
                    		&&
                    		!nameValue.value.equals("03"))){
            			// Fields other than MAC and IP get a value of 0, and an operator "07" on
            			// such a field is moved back to "00", which getCellEditor no longer offers
            			// those fields anyway.
            			table.setValueAt(0, row, TABLE_RULEVALUE_COL);
            			NameValue operNameValue = (NameValue)table.getValueAt(row, TABLE_OPERATOR_COL);
            			//不是IP和MAC
            			if (operNameValue.value.equals("07")){
	            			NameValue operValue = RuleHandleUtil.getOperationFiled("00");
	            			table.setValueAt(operValue, row, TABLE_OPERATOR_COL);
            			}
            			return;
            		}else if (nameValue.name.equals(ruleFieldName) && 
            				(nameValue.value.equals("00") ||
            				 nameValue.value.equals("01"))){
            			// MAC fields get an all-zero MAC value.
            			table.setValueAt("00-00-00-00-00-00", row, TABLE_RULEVALUE_COL);
            		}else if (nameValue.name.equals(ruleFieldName) && 
            				(nameValue.value.equals("02") ||
            						nameValue.value.equals("03"))){
            			table.setValueAt("0.0.0.0", row, TABLE_RULEVALUE_COL);
            			Object maskValue = table.getValueAt(row, TABLE_MASK_COL);
            			if (maskValue!=null && !maskValue.toString().isEmpty()){
            				Integer value = Integer.valueOf(maskValue.toString());
            				if (value<=32 && value>=1){

            				}else{
                				table.setValueAt(255, row, TABLE_MASK_COL);
            				}
            			}
            			return;
            		}
            	}
            }
    	}
    };
    
    /**
     * Runs on every selection change, so delete is enabled only while a row is selected.
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {

            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };
    
    /**
     * 根据值 获取流规则字段的对象
     * @param value
     * @return NameValue
     */
    public static NameValue getRuleFiled(String value){
		// Null entries in RuleHandleUtil.RULE_FIELD are skipped.
		for (NameValue nameValue : RuleHandleUtil.RULE_FIELD){
			if (nameValue==null){
				continue;
			}
			// Codes are compared as hexadecimal numbers, so "0a", "A" and "0A" all match the same
			// entry; no match returns null.
			if (Integer.valueOf(value, 16).equals(Integer.valueOf(nameValue.value, 16))){
				return nameValue;
			}
		}
		return null;
	}
    
    
    /**
     * 判断流规则字段是否是IP
     * @param value
     * @return Boolean
     */
    public static boolean isIPField(String value){
    	// Codes "02" and "03" are IP fields, in either letter case; null gives false.
    	if (value==null){
    		return false;
    	}
		return (value.equalsIgnoreCase("02") || 
				value.equalsIgnoreCase("03"));
	}
    
    
	/**
     * 判断流规则字段是否是MAC
     * @param value
     * @return Boolean
     */
    public static boolean isMACField(String value){
    	// Codes "00" and "01" are MAC fields, in either letter case; null gives false.
    	if (value==null){
    		return false;
    	}
		return (value.equalsIgnoreCase("00") 
				|| 
				value.equalsIgnoreCase("01"));
	}
    
	/**
	 * Turns raw rule bytes into the display string without touching the table; any other input
	 * gives null.
	 */
	public Object setData(Object value) {
    	if (value instanceof byte[]){
    		return RuleHandleUtil.getRuleDisplayString(
    				RuleHandleUtil.changeStrToFlowClassRule((byte[])value));
    	}
		return null;
	}

	/**
	 * Encodes the current rows into bytes through RuleHandleUtil.
	 */
	@Override
	public byte[] getData() {
		return RuleHandleUtil.changeFlowClassRuleToValue(getRules());
	}
	
	/**
	 * Collapses a column to zero width on both the table and its header column model, so the data
	 * stays in the model but the column is not visible.
	 */
	public static void hiddenCell(JTable table,int column){
		TableColumn tc = table.getTableHeader().getColumnModel()
		.getColumn(column);
		tc.setMaxWidth(0);
		tc.setPreferredWidth(0);
		tc.setWidth(0);
		tc.setMinWidth(0);
		
		table.getTableHeader().getColumnModel().getColumn(column)
			.setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(column)
			.setMinWidth(0);
	}
	
	/**
	 * Fixes a column at exactly the given width by setting max, preferred, current and min widths
	 * to the same value.
	 */
	public static void showColumn(JTable table,int column,int width){
		TableColumn tc = table.getColumnModel().getColumn(column);
		tc.setMaxWidth(width);
		tc.setPreferredWidth(width);
		tc.setWidth(width);
		tc.setMinWidth(width);		
		table.getTableHeader().getColumnModel().getColumn(column)
			.setMaxWidth(width);
		table.getTableHeader().getColumnModel().getColumn(column)
			.setMinWidth(width);
	}
	
}
