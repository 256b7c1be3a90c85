/*
 * Builds a query frame with no payload (55 AA 00, command type, length 00 00), then checks it and
 * hex-encodes it.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

public class QueryPackage extends CmdBasePackage {
    public QueryPackage(int cmdType) {
        super(cmdType);
    }
    @Override
    public String toCmd() {
        String[] cmd = {"55","AA","00",Integer.toHexString(getCmdType()),"00","00"};
        return ByteTool.bytesArray2HexStr(cmdCheckToByte(cmd));
    }
}
