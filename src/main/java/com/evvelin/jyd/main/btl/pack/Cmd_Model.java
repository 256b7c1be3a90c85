/*
 * Turns a mode name into a one-digit code and sends it as the single value byte after 04 04 00 01.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 模式设置
 */
public class Cmd_Model extends CmdBasePackage {
    private String model = "0";

    public Cmd_Model(int type) {
        super(type);
    }

    /**
     * 模式的设置
     */
    public void model(String m) {
        //模式 0=制冷  1=制暖  2=除湿  3=送风  4=自动

        switch (m) {
            // Names are matched exactly and case-sensitively; a null name throws
            // NullPointerException from the String switch.
            case "cold":
                this.model = "0";
                break;
            case "hot":
                this.model = "1";
                break;
            case "wet":
                this.model = "2";
                break;
            case "wind":
                this.model = "3";
                break;
            case "auto":
                this.model = "4";
                break;
            // Any other name, like the field's starting value, gives 0, the same as cold.
            default:
                this.model = "0";
                break;
        }
    }

    @Override
    public String toCmd() {
        String[] cmd = {"55", "AA", "00", Integer.toHexString(getCmdType()), "00", "05", "04", "04", "00", "01", model};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
