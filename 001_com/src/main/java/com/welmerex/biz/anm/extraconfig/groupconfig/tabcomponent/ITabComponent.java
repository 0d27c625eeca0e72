package com.welmerex.biz.anm.extraconfig.groupconfig.tabcomponent;

import com.welmerex.common.data.task.TaskObjectBean;

import java.util.LinkedHashMap;

import javax.swing.JComponent;

/**
 * 所有tab面板的父类 <br>
 * 用于综合多个tab面板，提供统一的操作
 * @param <T>
 * @param <K> 
 */
public interface ITabComponent<T extends GTabBean<K>,K> {
	/**
	 * Called when the dialog opens. In GTabComponent it builds the object tree.
	 */
	public void onOpen();
	/**
	 * 创建源面板
	 * @return
	 */
	public JComponent createSourceTab();
	/**
	 * 创建扩展面板
	 * @return
	 */
	public JComponent createExtendTab();
	
	
	/**
	 * Extra tabs, with the panel as key and its title as value. Insertion order gives tab order,
	 * and null means no extra tabs.
	 */
	public LinkedHashMap<JComponent, String> createExtendTabArr();



	/**
	 * 获取面板中的对象
	 * @return
	 */
	public TaskObjectBean getObjectBean() ;
	/**
	 * 设置对象给面板
	 * @param bean
	 */
	public void setObjectBean(T bean);
	/**
	 * 获取扩展面板中的数据
	 * @param bean
	 */
	public void getExtendObject(T bean);

	/**
	 * 获取扩展面板中的数据(编辑时调用)
	 * @param bean
	 */
	public void getExtendObjectForEdit(T bean);
	
	/**
	 * 设置扩展面板中的数据
	 * @param bean
	 */
	public void setExetendObject(T bean);
	
	/**
	 * 重置面板
	 */
	public void reset();
	

	public boolean validateForAddMode();
	public boolean validateForEditMode();
	
	
	
	/**
	 * 获取扩展面板中的内容
	 * @return
	 */
	public T getTabBean();
	
	/**
	 * Keeps the bean without changing what the panels show.
	 */
	public void setTabBean(T bean);
	
	
	/**
	 * 获取扩展面板中的内容
	 * @return
	 */
	public JComponent getExtendPanel();
	/**
	 * 获取源面板
	 * @return
	 */
	public JComponent getSourcePanel();
	

	/**
	 * The map built by createExtendTabArr. It may be null.
	 */
	public LinkedHashMap<JComponent, String> getExtendPanelArr() ;

}
