/*
 * Carries an X and a Y position as two BDouble values, read and written in that order, with each
 * value handling its own encoding. Both are built with the same constructor arguments.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AcquistionPosition extends BaseDataBean {

    public BDouble acquistionXValue = new BDouble(10, 2, "0");
    public BDouble acquistionYValue = new BDouble(10, 2, "0");

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        acquistionXValue.read(parm, in);
        acquistionYValue.read(parm, in);
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        acquistionXValue.write(parm, out);
        acquistionYValue.write(parm, out);
    }

    @Override
    public String toString() {
        return "AcquistionPosition[" +
                "\n acquistionXValue = " + acquistionXValue +
                "\n acquistionYValue = " + acquistionYValue +
                "]";
    }
}
