/*
 * Builds a fixed packet with 00 01 01 after the type; type 1003 gives 55AA00EB000101EC.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 确认设置
 */
public class ConfirmSettingPackage extends CmdBasePackage{

    public ConfirmSettingPackage(int type){
        super(type);
    }

    @Override
    public String toCmd() {
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "01", "01"};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
