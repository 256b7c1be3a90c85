/*
 * Builds a packet with feature bytes 13 04 and one unit byte.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 温度单位
 */
public class Cmd_TempUnit extends CmdBasePackage{

    private String unit = "0";

    public Cmd_TempUnit(int type){
        super(type);
    }

    public void setUnit(int s){
        // The int is kept as a decimal string but parsed as hex, so 0-9 match and 10 becomes 0x10.
        unit = ""+s;
    }

    @Override
    public String toCmd() {
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "05", "13", "04", "00","01",unit};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
