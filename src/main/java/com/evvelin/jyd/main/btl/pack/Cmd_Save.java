/*
 * Builds an on/off packet with feature bytes 6d 01; the flag is 00 unless setSwitch(true) was
 * called.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 工厂保存
 */
public class Cmd_Save extends CmdBasePackage{

    private boolean flag = false;

    public Cmd_Save(int type){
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
        // The lowercase "6d" parses the same as 6D and comes out uppercase in the returned hex.
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "05", "6d", "01", "00","01",flag?"01":"00"};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
