/*
 * Builds a packet carrying a temperature in the last of four value bytes after 02 02 00 04.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 制冷温度
 */
public class Cmd_ColdTemp2 extends CmdBasePackage{

    private int temp = 61;

    public Cmd_ColdTemp2(int type){
        super(type);
    }

    /**
     * 温度
     */
    public void setTemp(int t){
        temp = t;
    }

    @Override
    public String toCmd() {
        // Bare hex after three 00 bytes, so only 0-255 fit; a negative temp gives eight hex digits
        // that parseInt rejects.
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "08", "02", "02", "00","04","00","00","00",Integer.toHexString(temp)};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
