package com.welmerex.biz.anm.onu.grantview.configuration;

/**
 * xml配置文件所在的根路径
 */
public class XMLPackage {

	/**
	 * Package folder of this class, e.g. "/com/welmerex/biz/anm/onu/grantview/configuration/".
	 */
	public static final String THIS_PATH = "/" + XMLPackage.class.getName().replace(".", "/").replaceAll("/\\w+$", "/");

}
