package com.welmerex.biz.anm.compareconfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CompareCofigUtils
{
	/**
	 * Entries that both contain ipString, or both lack it, are ordered by the digits after the
	 * first "_", largest first: "x_20" goes before "x_3" because 3 - 20 = -17. Entries holding
	 * ipString go before those lacking it. Other pairs fall back to plain string order.
	 */
	public static void sortVector(Vector vector, final String ipString)
	{
		Collections.sort(vector, new Comparator<Object>()
		{
			public int compare(Object o1, Object o2)
			{
				Logger logger = Logger.getLogger(CompareCofigUtils.class);
				int index1 = o1.toString().indexOf(ipString);
				int index2 = o2.toString().indexOf(ipString);
				if(index1<0 && index2<0 || index1>=0 && index2>=0)
				{
					int seperatorIndex1 = o1.toString().indexOf("_");
					int seperatorIndex2 = o2.toString().indexOf("_");
					if(seperatorIndex1>=0 && seperatorIndex2>=0)
					{
						String dayStr1 = o1.toString().substring(seperatorIndex1+1);
						String dayStr2 = o2.toString().substring(seperatorIndex2+1);
						if(dayStr1.matches("\\d{1,}") && dayStr2.matches("\\d{1,}"))
						{
							try
							{
								return Integer.parseInt(dayStr2) - Integer.parseInt(dayStr1);
							}
							catch (NumberFormatException ex)
							{
								// Digits beyond the int range, such as "99999999999", fail to
								// parse, so the two suffixes are compared as big integers, still
								// largest first.
								logger.error(ex,ex);
								return new BigInteger(dayStr2).compareTo(new BigInteger(dayStr1));
							}
						}
					}
				}
				else if(index1>=0 || index2>=0)
				{
					return index2 - index1;
				}
				return o1.toString().compareTo(o2.toString());
			}
		});
	}
	
	/**
	   * 把数据写入本文件 filename 为文件名
	   * 
	   * @param filename
	   *          需要写入的文件名
	   * @param data
	   *          写入的数据
	   * @throws IOException
	   */
	  public static void writeFile(String filename, byte[] data) throws IOException {
	    File dir = new File(filename);
	    if (dir != null) 
	    {
	      // Any existing content of the file is replaced.
	      FileOutputStream fileOut = new FileOutputStream(dir);
	      try
	      {
	        fileOut.write(data);
	        fileOut.flush();
	      }
	      finally
	      {
	        fileOut.close();
	      }
	    }
	  }
}
