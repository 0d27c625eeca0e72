/*
 * Reads and writes a counted list of payload beans that all share one class. The count comes first
 * and each bean then follows in its own layout. Reading creates each element through the class's
 * no-argument constructor.
 */
package com.welmerex.interfaces.bean.biz;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A list of payload beans of one class: a 4-byte count, then each bean's layout. */
public class BizAnmCircleDataBean extends BaseDataBean {
    public int objectItem;
    public BaseDataBean[] objectBeans = new BaseDataBean[0];
    /**
     * Must name a BaseDataBean subclass with a no-argument constructor. Otherwise reading fails,
     * either as an IOException or with a ClassCastException.
     */
    private final Class<?> beanClass;

    public BizAnmCircleDataBean(Class<?> beanClass) {
        this.beanClass = beanClass;
    }

    @Override
    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        objectItem = is.readInt();
        // The array is sized by the count read from the stream. A count of 2, for example, reads
        // exactly two beans one after another.
        objectBeans = new BaseDataBean[objectItem];
        for (int i = 0; i < objectItem; i++) {
            try {
                objectBeans[i] = (BaseDataBean) beanClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot create " + beanClass.getName(), e);
            }
            objectBeans[i].read(parm, is);
        }
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        // write uses objectItem, not the array's length, so a caller that fills objectBeans must
        // keep objectItem equal to it.
        os.writeInt(objectItem);
        for (int i = 0; i < objectItem; i++) {
            objectBeans[i].write(parm, os);
        }
    }
}
