/*
 * Base for command packets: each holds its function code, and subclasses render hex strings via
 * toCmd.
 */
package com.evvelin.jyd.main.btl.pack;

public abstract class CmdBasePackage {
	

	/**
	 * 命令的功能码
	 */
	private int cmdType;
	

	
	public CmdBasePackage(int type){
		setCmdType(type);
	}
	
	
	
	public int getCmdType() {
		return cmdType;
	}



	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}



	public abstract String toCmd();
	


	/**
	 * 生产字节式的指令集，末尾追加校验和
	 */
	public static byte[] cmdCheckToByte(String[] cmd) {

		int length = cmd.length;
		byte[] byteData = new byte[length + 1];
		int sum = 0;

		for (int i = 0; i < length; i++) {
			int j = Integer.parseInt(cmd[i], 16);
			byteData[i] = (byte) j;
			sum+=j;
		}
		// The checksum is the low byte of the sum of every parsed value, e.g. 55 + AA + 01 = 256
		// gives 00.
		byteData[length] = (byte) (sum % 256);
		return byteData;
	}

}
