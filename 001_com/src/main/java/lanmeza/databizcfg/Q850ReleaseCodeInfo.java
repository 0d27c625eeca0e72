/*
 * Encodes a single release code: 2 bytes for the code, followed by 32 reserved bytes in the full
 * form only. The delete form is the 2-byte code alone.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Q850ReleaseCodeInfo extends BaseDataBean {
	
    /** Release Code  */
    public short q850ReleaseCode = 0;
    /** 保留*/
    public byte [] reserved2 = new byte[32];
    
    
    @Override
    public void read(PayloadParm parm, DataInputStream dis) throws IOException {
    	this.q850ReleaseCode      = dis.readShort();
    	this.reserved2         = new byte[32];
    	// readFully blocks until all 32 bytes arrive and throws EOFException if the stream ends
    	// first.
    	dis.readFully(reserved2);
	}
    
    /**
     * reserved2 is not read here, so it keeps its prior contents, which are 32 zero bytes on a new
     * instance.
     */
    public void readForDelete(PayloadParm parm, DataInputStream dis) throws IOException {
    	this.q850ReleaseCode      = dis.readShort();	
	}
    
	@Override
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
    	dos.writeShort(this.q850ReleaseCode);
 		dos.write(this.reserved2);
	}
	
	/**
	 * Writes 2 bytes per code, matching what readForDelete consumes.
	 */
	public void writeForDelete(PayloadParm parm, DataOutputStream dos) throws IOException {
    	dos.writeShort(this.q850ReleaseCode);
	}

    @Override
    public String toString() {
        return "Q850ReleaseCodeInfo[\n" +
				" q850ReleaseCode = " + q850ReleaseCode + "\n" +
				" reserved2 = " + Arrays.toString(reserved2) + "]";
    }

}
