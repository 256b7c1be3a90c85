package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 定时时间
 */
public class Cmd_Schedule2 extends CmdBasePackage{

    private int time = 1;

    public Cmd_Schedule2(int type){
        super(type);
    }

    /**
     * 倒计时
     */
    public void setTime(int s){
        time = s;
    }

    @Override
    public String toCmd() {
        // Same layout as Cmd_Schedule except for the 66 byte. The time is the last value byte, bare
        // hex, e.g. 90 -> 5A.
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "08", "66", "04", "00","04","00","00","00",Integer.toHexString(time)};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
