/*
 * Builds a packet with no payload, just 00 00 after the type; type 1001 gives 55AA00E90000E8.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 查询是否已经设置好了
 */
public class IsSettingPackage extends CmdBasePackage{

    public IsSettingPackage(int type){
        super(type);
    }

    @Override
    public String toCmd() {
        String[] cmd=  {"55","AA","00",Integer.toHexString(getCmdType()),"00", "00"};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
