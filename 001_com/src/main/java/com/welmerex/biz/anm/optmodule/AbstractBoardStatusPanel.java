/*
 * Base for board status panels that load data through the subclass's queryData and pass the result
 * to endDataLoad. refresh collapses rapid selection changes with a single-shot Swing Timer; when
 * it fires, SwingWorkerAction runs queryData on a worker thread and delivers the ErrorCode in done
 * on the event dispatch thread. If refresh arrives while a query is running, that query's result
 * is dropped and the timer restarts, so only the latest selection is shown. getContent returns a
 * BorderLayout panel with an error label at the bottom, which updateContent keeps in place.
 */
package com.welmerex.biz.anm.optmodule;

import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.nm.object.IBoardStatusPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * 板卡状态组件,实现refresh
 */
public abstract class AbstractBoardStatusPanel implements IBoardStatusPanel {
	/** 当前板卡的neBean. */
	protected NEBean neBean;
	/** 时间对象. */
	private Timer timer;
	/**
	 * 表示是否正在查询.
	 */
	private boolean isQuerying = false;
	/**
	 * 表示是否改变过板卡的选择.
	 */
	private boolean isOnuChange = false;
	
	/**
	 * Lives as long as the panel; updateContent swaps only its center component.
	 */
	private JPanel content = new JPanel();
	private JLabel errorLabel;
	
	
	public AbstractBoardStatusPanel() {
		content.setLayout(new BorderLayout());
		errorLabel = new JLabel("");
		errorLabel.setForeground(Color.RED);
		content.add(errorLabel, BorderLayout.SOUTH);
	}
	
	public abstract String getTitle();

	public JComponent getContent() {
		return content;
	}
	
	public void updateContent(JComponent centerComponent){
		// removeAll also removes errorLabel, so the label is added back to stay at the bottom.
		content.removeAll();
		content.add(centerComponent,BorderLayout.CENTER);
		content.add(errorLabel,BorderLayout.SOUTH);
	}
	
	public void updateErrorMessage(String errorMessage){
		errorLabel.setText(errorMessage);
	}
	
	public abstract void init();
	
	/**
	 * 当板卡的选择项发生变化时,系统会调用，一般无需改写
	 */
	public final void refresh() {
		// Without a timer, queryData runs synchronously on the calling thread and endDataLoad gets
		// its result at once.
		if (!useTimer()) {
			endDataLoad(queryData());
			return;
		}
		// Created on the first refresh with the delay from getDelayTimes (200 ms by default);
		// later refreshes reuse it, so the delay is read only once.
		if (timer == null) {
			timer = new Timer(getDelayTimes(), new SwingWorkerAction());
			timer.setRepeats(false);
		}

		// A query is running, so refresh only sets a flag; done then restarts the timer instead of
		// delivering the stale result.
		if (isQuerying) {
			isOnuChange = true;
		} else {
			// 所有启动定时器都在事件调度线程中执行
			timer.start();
		}

	}
	
	

	/**
	 * 取消定时器
	 */
	private void cancel() {
		// Stops only a pending timer; a worker that has already started still finishes and calls
		// endDataLoad.
		if (useTimer() && timer != null) {
			timer.stop();
		}

	}

	/**
	 * 
	 * 后台查询数据，执行在非事件调度线程
	 * 
	 * @return 返回错误判断，成功或失败
	 */
	public abstract ErrorCode queryData();

	/**
	 * 执行在事件调度线程中
	 * 
	 * @param result
	 *            错误数据 传递到此处，一般null
	 */
	public void endDataLoad(ErrorCode result) {
	}

	/**
	 * 定时器 默认返回true
	 * 
	 * @return 返回 <code>true</code>如果使用定时器，返回<code>false</code>不使用定时器 ；
	 */
	protected boolean useTimer() {
		return true;
	}

	/**
	 * 定时器延迟时间. 默认为200毫秒
	 * 
	 * @return 定时器延迟时间
	 */
	protected int getDelayTimes() {
		return 200;
	}
	/**
	 * 当变更彩卡或者板卡或者机框等对象时调用
	 */
	public void clear(){
		cancel();
	}
	/**
	 * 当机框或者板卡改变时调用
	 * @param neBean 当前机框bean
	 */
	public void setNeBean(NEBean neBean) {
		this.neBean = neBean;
	}
	
	private class SwingWorkerAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {

			SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

				@Override
				protected ErrorCode doInBackground() throws Exception {
					return queryData();
				}

				@Override
				protected void done() {
					// A failure in queryData is passed to ExceptionUtils and leaves the result
					// null.
					ErrorCode result = null;
					try {
						result = get();
					} catch (Exception e) {
						result = null;
						ExceptionUtils.handleException(e);
					}
					// done runs on the event dispatch thread, as does the timer's action, so both
					// flags are only touched on that thread.
					isQuerying = false;
					if (isOnuChange) {
						timer.start();
						isOnuChange = false;
					} else {
						endDataLoad(result);
					}
				}

			};
			// Set before execute so that a refresh arriving during the query sees it.
			isQuerying = true;
			worker.execute();
		}

	}
}
