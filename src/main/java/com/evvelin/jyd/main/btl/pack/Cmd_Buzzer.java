/*
 * Builds an on/off packet ending 10 01 00 01 and a 01 or 00 flag byte.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 按键音
 */
public class Cmd_Buzzer extends CmdBasePackage{

    private boolean flag = false;

    public Cmd_Buzzer(int type){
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
        // A type such as 2007 becomes "7d7", and only its low byte D7 is kept.
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "05", "10", "01", "00","01",flag?"01":"00"};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
