package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 制冷温度
 */
public class Cmd_ColdTemp extends CmdBasePackage{

    private int temp = 61;

    public Cmd_ColdTemp(int type){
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
        // temp is the last of the four value bytes, written as bare hex after three 00, so only
        // 0-255 fit. The default 61 is sent as 3D.
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "08", "02", "02", "00","04","00","00","00",Integer.toHexString(temp)};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
