/*
 * Holds one line of a compared file: its line number on the old side and on the new side, a status
 * taken from the four STATUS constants, and the line text. The four-argument constructor fills
 * everything except oldContent, which is set only through its setter.
 */
package com.welmerex.biz.anm.compareconfig;

/**
 * 文件行对象
 *
 */
public class FileLine {
	/**
	 * Status codes stored in lineStatus; the field is a plain int, so nothing stops other values
	 * being set.
	 */
	public static final int STATUS_NONE = 0; // 未改变
	public static final int STATUS_ADD = 1; // 增加
	public static final int STATUS_DELETE = 2; // 删除
	public static final int STATUS_CHANGE = 3; // 修改

	/**
	 * Boxed Integer, so either line number can be left null, including through the constructor.
	 */
	private Integer oldLineNumber; // 旧行号
	private Integer newLineNumber; // 新行号
	private int lineStatus; // 行内容状态
	/**
	 * Not set by the four-argument constructor; it stays null until setOldContent is called.
	 */
	private String oldContent; // 老内容
	private String lineContent; // 行内容

	public FileLine() {
	}

	public FileLine(Integer oldLineNumber, Integer newLineNumber, int lineStatus, String lineContent) {
		this.oldLineNumber = oldLineNumber;
		this.newLineNumber = newLineNumber;
		this.lineStatus = lineStatus;
		this.lineContent = lineContent;
	}

	public String getLineContent() {
		return lineContent;
	}

	public void setLineContent(String lineContent) {
		this.lineContent = lineContent;
	}

	public int getLineStatus() {
		return lineStatus;
	}

	public void setLineStatus(int lineStatus) {
		this.lineStatus = lineStatus;
	}

	public Integer getNewLineNumber() {
		return newLineNumber;
	}

	public void setNewLineNumber(Integer newLineNumber) {
		this.newLineNumber = newLineNumber;
	}

	public Integer getOldLineNumber() {
		return oldLineNumber;
	}

	public void setOldLineNumber(Integer oldLineNumber) {
		this.oldLineNumber = oldLineNumber;
	}

	public String getOldContent() {
		return oldContent;
	}

	public void setOldContent(String oldContent) {
		this.oldContent = oldContent;
	}
}
