package com.welmerex.biz.anm.newonupreconfig.utils;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.exceptions.OLE2NotOfficeXmlFileException;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;

/**
 * Reader with a current position. Methods without a sheet number use the sheet set by setSheetNum,
 * and those without a row use the row set by setRowNum. open must succeed before any read. A file
 * in the other Office format is reported through OLE2NotOfficeXmlFileException or
 * OfficeXmlFileException.
 */
public interface IExcelInputService {

    /**
     * 操作的行号
     *
     * @param yRowNum 行号
     */
    void setRowNum(int yRowNum);

    /**
     * 操作的sheet序号
     *
     * @param yTableNum 表序号
     */
    void setSheetNum(int yTableNum);

    /**
     * 打开工作簿
     *
     * @throws IOException                      流
     * @throws InvalidFormatException
     * @throws OLE2NotOfficeXmlFileException
     * @throws OfficeXmlFileException
     */
    void open() throws IOException, InvalidFormatException, OLE2NotOfficeXmlFileException, OfficeXmlFileException;

    /**
     * 获取表的数量
     *
     * @return 表的数量
     */
    int getSheetCount();

    /**
     * 当前表的行数
     *
     * @return 行数
     */
    int getRowCount();

    /**
     * 指定表的行数
     *
     * @param yTableNum 表序号
     * @return 行数
     */
    int getRowCount(int yTableNum);

    /**
     * 列表
     *
     * @param yTableNum 表序号
     * @return 列数
     */
    int getColWidth(int yTableNum);

    /**
     * 表名整理后取得
     *
     * @return 表名
     */
    String getSheetName();

    /**
     * 读取所有行，order从yStartNum开始到最大行
     *
     * @param yStartNum 开始行
     * @return 每行的数据集合
     */
    String[] readExcelLine(int yStartNum);

    /**
     * 读取指定表的当前行记录，order从yStartNum开始到最大行
     *
     * @param yStartNum 开始行
     * @param yTableNum 表序号
     * @return 每行的数据集合
     */
    String[] readExcelLine(int yStartNum, int yTableNum);

    /**
     * 当前行的当前cell数据
     *
     * @param yColNum 列
     * @return cell数据
     */
    String readStringExcelCell(int yColNum);

    /**
     * 读取当前表 指定行 指定列cell数据
     *
     * @param yRowNum 行
     * @param yColNum 列
     * @return cell数据
     */
    String readStringExcelCell(int yRowNum, int yColNum);

    /**
     * 读取指定表 指定行 指定列cell数据
     *
     * @param yTableNum 表序号
     * @param yRowNum   行
     * @param yColNum   列
     * @return cell数据
     */
    String readStringExcelCell(int yTableNum, int yRowNum, int yColNum);

    /**
     * 读取指定表 指定行 指定列cell数据
     *
     * @param yTableNum 表序号
     * @param yRowNum   行
     * @param yColNum   列
     * @return cell数据
     */
    String readNumericExcelCell(int yTableNum, int yRowNum, int yColNum);

    FileInputStream getFileInputStream();

}
