package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

/**
 * 风速设置
 */
public class Cmd_Speed extends CmdBasePackage {
    private String speed = "1";

    public Cmd_Speed(int type) {
        super(type);
    }

    /**
     * 风速的设置
     */
    public void speed(String s) {
        //风速 1..4，枚举值即档位数字（与云端 DP 5 的 "1".."6" 同一套取值）

        switch (s) {
            // Unknown values map to 1, the lowest speed. A null s throws NullPointerException
            // from the string switch.
            case "1":
            case "2":
            case "3":
            case "4":
                this.speed = s;
                break;
            default:
                this.speed = "1";
                break;
        }
    }

    @Override
    public String toCmd() {
        // DP 05, enum type 04, one value byte: the speed digit, e.g. "3" -> 03.
        String[] cmd = {"55", "AA", "00", Integer.toHexString(getCmdType()), "00", "05", "05", "04", "00", "01", speed};
        return ByteTool.bytesArray2HexStr(CmdBasePackage.cmdCheckToByte(cmd));
    }
}
