/*
 * Fills the file drop-down of the ONU upgrade log pages from the bundled text resource
 * AutoUpdateFile.txt. preHandle calls parseFile, which appends one item per valid entry to
 * fileItems. It then installs that list on column 6 for config 8203, or column 5 otherwise,
 * provided the field has a select model.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * ONU自动升级日志面板
 *
 */
 public class ONUUpgradeLogExtraHandle extends AbstractExtraHandle {
    
    private ResourceBundle     bundle           = ResourceManager.getBundle ( getClass () );
    
    private Logger             logger           = Logger.getLogger ( ONUUpgradeLogExtraHandle.class );
    
    private static final String FILENAME        = "AutoUpdateFile.txt";
    
    /**
     * Items build up across parseFile calls, since nothing clears this list.
     */
    private List<SelectItem>   fileItems        = new ArrayList<SelectItem> ();
    
    public static final String SPLITER_SUBITEM = ",";
    
    public static final String SPLITER_IGNORE  = "[";
    
    public static final String SPLITER_SIZE    = "<";
    
    public static final String SPLITER_ITEMVALUE = "=";
    
    /** count statement */
    public static final String KEYWORD_COUNT   = "count";
    
    /**
     * Returns the parsed value for an integer literal without leading zeros, such as "12", "-3" or
     * "0". Null or anything else, such as "012" or "a", gives -1.
     */
    private short toShortValue ( String str ) {
        return str != null && str.matches ( "-?[1-9]\\d*$|0" ) ? Short.parseShort ( str ) : -1;
    }
    
    @Override
    public int[] getConfigIds () {
        return new int[] { 1318, 4449, 8203 };
    }
    
    @Override
    public boolean preHandle () {
        parseFile ();
        FieldElement field = getFieldElement ( 0, business.getConfigID () == 8203 ? 6 : 5 );
        AbstractCellModel cellModel = field.getCellModel ();
        
        if ( fileItems != null && cellModel instanceof SelectCellModel ) {
            SelectCellModel selectModel = (SelectCellModel) cellModel;
            selectModel.setItems ( fileItems );
        }
        
        return true;
    }
    
    public void parseFile () {
        InputStream fileStream = null;
        BufferedReader reader = null;
        
        try {
            // The resource is looked up relative to this class's package.
            fileStream = ONUUpgradeLogExtraHandle.class.getResourceAsStream ( FILENAME );
            
            reader = new BufferedReader ( new InputStreamReader ( fileStream ) );
            String line = null;
            
            int fileNumber = 0;
            int count = 0;
            
            while ( ( line = reader.readLine () ) != null ) {
                // Blank lines and lines starting with "[" are ignored.
                if ( 0 == line.length () || line.startsWith ( SPLITER_IGNORE ) ) {
                    continue;
                }
                
                String[] strs = line.split ( SPLITER_ITEMVALUE );
                
                // A line without "=" is skipped, and a line starting with "count" sets how many
                // entries are read.
                if ( strs.length < 2 ) {
                    continue;
                } else if ( line.startsWith ( KEYWORD_COUNT ) ) {
                    fileNumber = toShortValue ( strs[1].trim () );
                } else {
                    // fileNumber starts at 0, so an entry before the count line ends the loop. An
                    // invalid count, which gives -1, also stops the loop at the first entry.
                    if ( count >= fileNumber ) {
                        break;
                    }
                    // An entry counts toward the limit even when it is rejected below.
                    count++;
                    int id = toShortValue ( strs[0].trim () );
                    // Example: "4=7,x,img.bin<y" gives id 4 and fields "7", "x", "img.bin",
                    // producing an item labelled img.bin with value 7. An entry without a "<" part
                    // is dropped.
                    String[] fileAndNeStrs = strs[1].split ( SPLITER_SIZE );
                    if ( fileAndNeStrs != null && fileAndNeStrs.length >= 2 ) {
                        String[] fileInfoStrs = fileAndNeStrs[0].split ( SPLITER_SUBITEM );
                        
                        if ( id >= 0 && fileInfoStrs != null && fileInfoStrs.length >= 3 ) {
                            fileItems.add ( new SelectItem ( fileInfoStrs[2].trim (), toShortValue ( fileInfoStrs[0].trim () ) ) );
                        }
                    }
                }
            }
        } catch ( IOException e ) {
            logger.error ( e, e );
        } finally {
            try {
                fileStream.close ();
                reader.close ();
            } catch ( IOException ex ) {
                logger.error ( ex, ex );
            }
        }
    }
}
