/*
 * Builds an on/off packet with feature bytes 08 04; the flag byte is 01 after setSwitch(true) and
 * 00 otherwise, followed by the checksum over every byte before it.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 睡眠模式
 */
public class Cmd_Sleep extends CmdBasePackage{
    private boolean flag = false;

    public Cmd_Sleep(int type){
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
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "05", "08", "04", "00","01",flag?"01":"00"};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
