package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 定时时间
 */
public class Cmd_Schedule extends CmdBasePackage{

    private int time = 1;

    public Cmd_Schedule(int type){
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
        // time is the last of the four value bytes, written as bare hex after three 00, so only
        // 0-255 fit, e.g. 90 -> 5A.
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "08", "15", "04", "00","04","00","00","00",Integer.toHexString(time)};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
