/*
 * Packs the network name, password and token into a JSON object under keys s, p and t, and frames
 * its bytes as a command. The frame is 55 AA 00, the command type, two length fields and the
 * payload, passed through cmdCheckToByte and then hex encoding. The setters must run before toCmd
 * for their values to reach the JSON.
 */
package com.evvelin.jyd.main.btl.pack;

import com.evvelin.jyd.main.btl.ByteTool;

import org.json.JSONException;
import org.json.JSONObject;

public class SetNetworkPackage extends CmdBasePackage {
    private String ssid;
    private String pwd;
    private String token;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
    public void setToken(String token) {
        this.token = token;
    }

    public SetNetworkPackage(int cmdType) {
        super(cmdType);
    }

    @Override
    public String toCmd() {
        JSONObject json =new JSONObject();

        // A JSONException is only printed, so the frame is still built from whichever keys were
        // added.
        try {
            json.put("s", ssid);
            json.put("p", pwd);
            json.put("t", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is the JSON text's bytes in the platform default charset, as one hex string
        // per byte, and its count becomes the length field.
        String[] payload = ByteTool.byteArrayToHexStringArray(json.toString().getBytes());
        String[] cmd = new String[6];
        cmd[0]="55";
        cmd[1]="AA";
        cmd[2]="00";
        cmd[3]=Integer.toHexString(getCmdType());

        // payload length as high byte / low byte
        String lengthHex = Integer.toHexString(payload.length);
        // A hex length longer than two digits is split into a high part and its last two digits:
        // 300 bytes gives 12c, so cmd[4] is 1 and cmd[5] is 2c. A length of 40 gives 28, with
        // cmd[4] set to 00.
        if(lengthHex.length()>2){
            cmd[4]= lengthHex.substring(0, lengthHex.length() - 2);
            cmd[5]= lengthHex.substring(lengthHex.length() - 2, lengthHex.length()) ;
        }else{
            cmd[4] = "00";
            cmd[5] = lengthHex;
        }
        // The payload fields follow the six header fields, and the check step works on the joined
        // array.
        cmd = ByteTool.concat(cmd, payload);

        return ByteTool.bytesArray2HexStr(cmdCheckToByte(cmd));
    }
}
