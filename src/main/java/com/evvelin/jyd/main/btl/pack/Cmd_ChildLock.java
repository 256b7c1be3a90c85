/*
 * Builds the on/off packet with feature bytes 0E 04: header 55 AA 00, low byte of the type, 00 05
 * 0E 04 00 01, then 01 or 00 and the checksum; the flag stays 00 until setSwitch(true).
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 儿童锁
 */
public class Cmd_ChildLock  extends CmdBasePackage{
    private boolean flag = false;

    public Cmd_ChildLock(int type){
        super(type);
    }

    /**
     * 开关
     */
    public void setSwitch(boolean checked){
        flag = checked;
    }

    @Override
    public String toCmd() {
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "05", "0E", "04", "00","01",flag?"01":"00"};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
