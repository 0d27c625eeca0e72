package com.welmerex.interfaces.bean.cm;

import java.io.Serializable;

/** A port's position in the device: frame, board (slot) and port number. */
public class PortNoBean implements Serializable {
    private final int frameNo;
    private final int boardNo;
    private final int portNo;

    public PortNoBean(int frameNo, int boardNo, int portNo) {
        this.frameNo = frameNo;
        this.boardNo = boardNo;
        this.portNo = portNo;
    }

    public int getFrameNo() {
        return frameNo;
    }

    public int getBoardNo() {
        return boardNo;
    }

    public int getPortNo() {
        return portNo;
    }
}
