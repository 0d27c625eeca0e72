/*
 * Static helpers that classify switch network-element type codes and turn packed hex port strings
 * into port indexes or port names. Type checks test membership in fixed code lists. The 3D group
 * is the union of the S4800, S4820 and S5800 lists, and the 2D group equals the S2800 list. The
 * real-type check goes through the ICmStaticDataProvider looked up once when the class loads. The
 * two parse methods share the same 8-character chunking loop and differ only in the final
 * convertor call.
 */
package com.welmerex.biz.anm;

import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

/**
 * 交换网元操作类
 */
public class SnmObjectAccess {

    /**
     * Resolved once at class initialisation; isSwitchNE calls it on every use.
     */
    private static ICmStaticDataProvider cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
    private static Logger logger = Logger.getLogger(AnmObjectAccess.class);

    public static boolean isSwitchNE(int neType) {
        // 6 is the real type of switch network elements
        return cmStaticDataProvider.getNeRealType(neType) == 6;
    }

    /**
     * 判断是否为S2800网元
     */
    public static boolean isS2800(int neType) {
        List<Integer> supportTypes = Arrays.asList(2013);
        return supportTypes.contains(neType);
    }

    /**
     * 判断是否为S5800网元
     */
    public static boolean isS5800(int neType) {
        List<Integer> supportTypes = Arrays.asList(2005, 2006,
                2007, 2009, 2008, 2010, 2011, 2012, 2022);
        return supportTypes.contains(neType);
    }

    /**
     * 判断是否为R820网元
     */
    public static boolean isR820(int neType) {
        List<Integer> supportTypes = Arrays.asList(2014);
        return supportTypes.contains(neType);
    }
    
    /**
     * 判断是否为OEM交换网元
     */
    public static boolean isOEM(int neType) {
        List<Integer> supportTypes = Arrays.asList(2015);
        return supportTypes.contains(neType);
    }

    /**
     * 判断是否为S4800网元
     */
    public static boolean isS4800(int neType) {
        List<Integer> supportTypes = Arrays.asList(2000, 2001);
        return supportTypes.contains(neType);
    }

    /**
     * 判断是否为S4820网元
     */
    public static boolean isS4820(int neType) {
        List<Integer> supportTypes = Arrays.asList(2003, 2002, 2004,
                2031, 2032);
        return supportTypes.contains(neType);
    }

    /**
     * 判断是否为S2800CB网元
     */
    public static boolean isS2800CB(int neType) {
        List<Integer> supportTypes = Arrays.asList();
        return supportTypes.contains(neType);
    }

    /**
     * 判断是否为2D转换算法网元
     */
    public static boolean is2DconvertAlgorithm(int neType) {
        return SnmObjectAccess.isS2800(neType);
    }

    /**
     * 判断是否为3D转换算法网元
     */
    public static boolean is3DconvertAlgorithm(int neType) {
        return SnmObjectAccess.isS4800(neType)||SnmObjectAccess.isS4820(neType)||SnmObjectAccess.isS5800(neType);
    }

    /**
     * 判断是否为4D转换算法网元
     */
    public static boolean is4DconvertAlgorithm(int neType) {
        return false;
    }

    /**
     * 将端口Hex接口索引转为端口索引列表
     *
     * @param hexUp     端口Hex接口索引（8的倍数）
     * @param convertor 转换器
     * @return 端口索引列表
     */
    public static List<Long> parseHexToList(int netType, String hexUp, ISwitchIndexConvertor convertor) {
        // Returns a new mutable list; null or empty input yields it empty rather than null.
        List<Long> listBuilder = new ArrayList<Long>();
        if (hexUp == null || hexUp.isEmpty()) {
            return listBuilder;
        }
        // Integer division drops any characters after the last full 8-character chunk: a
        // 20-character string yields two chunks and ignores the last four characters.
        int lenUp = hexUp.length() / 8;
        for (int i = 0; i < lenUp; i++) {
            // Each chunk is parsed in base 16. A chunk above 7FFFFFFF or with a non-hex character
            // makes parseInt throw NumberFormatException out of this method.
            int portUpInt = Integer.parseInt(hexUp.substring(8 * i, 8 * (i + 1)), 16);
            // Zero chunks are skipped, so "0000000100000000" produces a single entry, converted
            // from the value 1.
            if (portUpInt > 0) {
                SwitchInterfaceInfo info = new SwitchInterfaceInfo();
                info.setNeType(netType);
                // The info object carries only the element type; logicIndexToInfo receives it
                // together with the parsed value, and its result is what phycalToLogicIndex
                // converts.
                SwitchInterfaceInfo infoLogical = convertor.logicIndexToInfo(info, portUpInt);
                long portIndex = convertor.phycalToLogicIndex(infoLogical);
                listBuilder.add(portIndex);
            }
        }
        return listBuilder;
    }

    /**
     * 将端口Hex接口索引转为端口字符串列表
     *
     * @param hexUp     端口Hex接口索引（8的倍数）
     * @param convertor 转换器
     * @return 端口字符串列表
     */
    public static List<String> parseHexToListStrings(int netType, String hexUp, ISwitchIndexConvertor convertor) {
        List<String> listBuilder = new ArrayList<String>();
        if (hexUp == null || hexUp.isEmpty()) {
            return listBuilder;
        }
        // Uses the same chunking and zero-skipping as parseHexToList; only the last convertor call
        // differs, producing logicIndexToString text instead of a long index.
        int lenUp = hexUp.length() / 8;
        for (int i = 0; i < lenUp; i++) {
            int portUpInt = Integer.parseInt(hexUp.substring(8 * i, 8 * (i + 1)), 16);
            if (portUpInt > 0) {
                SwitchInterfaceInfo info = new SwitchInterfaceInfo();
                info.setNeType(netType);
                SwitchInterfaceInfo infoLogical = convertor.logicIndexToInfo(info, portUpInt);
                String portIndex = convertor.logicIndexToString(infoLogical);
                listBuilder.add(portIndex);
            }
        }
        return listBuilder;
    }

}
