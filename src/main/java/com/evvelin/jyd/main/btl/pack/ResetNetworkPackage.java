/*
 * Builds a reset frame like the query frame, but with length 00 01 and one 00 payload byte, then
 * checks it and hex-encodes it.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

public class ResetNetworkPackage extends CmdBasePackage {

    public ResetNetworkPackage(int cmdType) {
        super(cmdType);
    }

    @Override
    public String toCmd() {
        String[] cmd = {"55","AA","00",Integer.toHexString(getCmdType()),"00","01","00"};
        return ByteTool.bytesArray2HexStr(cmdCheckToByte(cmd));
    }

}
