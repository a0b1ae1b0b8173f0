/*
 * Builds the byte frames sent to the device. Byte 0 always equals the frame length minus four,
 * byte 1 is 0xBF or 0xBD, and byte 2 is a command code followed by any payload. Builders that take
 * arguments fill a zeroed array and let appendCrc16 write the last two bytes. The fixed queries
 * and both alarm-switch frames are complete literals whose trailing bytes are written out rather
 * than computed here.
 */
package gcp.protocol;

import com.renrenia.sdk.util.CRCUtils;
import com.inuker.bluetooth.library.utils.ByteUtils;

import java.util.Arrays;

public class GcpCommands {
	
	public static byte[] queryUnitAck() {
		return new byte[] { 0x01, (byte) 0xBF, 0x55, (byte) 0x90, (byte) 0x0F };
	}
	
	/**
	 * Computes the CRC over every byte except the last two, then stores it low byte first in
	 * place. For example, a CRC of 0x1234 gives 0x34 then 0x12. It mutates and returns the same
	 * array, so the caller must leave the last two slots free; an array shorter than two bytes
	 * fails.
	 */
	private static byte[] appendCrc16(byte[] buf) {
		int number = CRCUtils.calcCrc16(Arrays.copyOf(buf, buf.length - 2));
		buf[buf.length - 2] = (byte) (number % 256);
		buf[buf.length - 1] = (byte) (number / 256);
		return buf;
	}
	
	public static byte[] queryUnitFlag() {
		return new byte[] { 0x01, (byte) 0xBF, 0x5A, (byte) 0xD0, 0x0B };
	}
	
	/**
	 * Produces a 7-byte frame: length 3, 0xBD, the given command code, two value bytes, then the
	 * CRC. The value bytes are the first two entries of the array that ByteUtils.fromInt returns.
	 */
	private static byte[] buildSetLimit(byte code, int limit) {
		byte[] bs = new byte[7];
		bs[0] = (byte) 0x03;
		bs[1] = (byte) 0xBD;
		bs[2] = code;
		byte[] byHi = ByteUtils.fromInt(limit);
		bs[3] = byHi[0];
		bs[4] = byHi[1];
		
		appendCrc16(bs);
		
		return bs;
	}
	
	/**
	 * Each entry contributes its first two bytes, so every entry needs at least two. For two
	 * entries the frame is 9 bytes with byte 0 equal to 5. Byte 0 is cast to a byte, so more than
	 * 127 entries wrap it.
	 */
	public static byte[] buildCleanData(byte[][] byType) {
		byte[] bs = new byte[2 * byType.length + 5];
		bs[0] = (byte) (2 * byType.length + 1);
		bs[1] = (byte) 0xBD;
		bs[2] = 0x64;
		int p = 3;
		for(byte[] byGrpNo:byType) {
			bs[p] = byGrpNo[0];
			p++;
			bs[p] = byGrpNo[1];
			p++;
		}
		appendCrc16(bs);
		return bs;
	}
	
	/**
	 * Differs only in byte 3 (1 when closing, 0 otherwise) and in the fixed trailing pair.
	 */
	public static byte[] buildAlarmSwitch(boolean isClose) {
		byte[] bs;
		if(isClose) {
			bs = new byte[] { (byte) 0x02, (byte) 0xBD, 0x41, 0x01, 0x60, 0x28 };
		}else {
			bs = new byte[] { (byte) 0x02, (byte) 0xBD, 0x41, 0x00, (byte) 0xA1, (byte) 0xE8 };
		}
		
		return bs;
		
	}
	
	/**
	 * Uses the same two fromInt bytes as the limit frames, then a constant 0xAA before the CRC,
	 * giving an 8-byte frame.
	 */
	public static byte[] buildSetGroupNo(int grpNo) {
		byte[] bs = new byte[8];
		bs[0] = (byte) 0x04;
		bs[1] = (byte) 0xBD;
		bs[2] = 0x63;
		byte[] byHi = ByteUtils.fromInt(grpNo);
		bs[3] = byHi[0];
		bs[4] = byHi[1];
		bs[5] = (byte) 0xAA;
		
		appendCrc16(bs);
		
		return bs;
	}
	
	public static byte[] buildGroupDataSetting(byte[] grpNo) {
		byte[] bs = new byte[7];
		bs[0] = (byte) 0x03;
		bs[1] = (byte) 0xBF;
		bs[2] = 0x67;
		bs[3] = grpNo[0];
		bs[4] = grpNo[1];
		appendCrc16(bs);
		return bs;
	}
	
	public static byte[] buildPartSetting(byte[] partNo) {
		byte[] bs = new byte[7];
		bs[0] = (byte) 0x03;
		bs[1] = (byte) 0xBD;
		bs[2] = 0x70;
		bs[3] = partNo[0];
		bs[4] = partNo[1];
		appendCrc16(bs);
		return bs;
	}
	
	/**
	 * grpNo is truncated to its low byte. GcpDataHandler calls this with 1 first and then with the
	 * next group index for each further block.
	 */
	public static byte[] startDataRead(int grpNo) {
		byte[] bs = new byte[7];
		bs[0] = (byte) 0x03;
		bs[1] = (byte) 0xBF;
		bs[2] = 0x40;
		bs[3] = (byte) grpNo;
		bs[4] = (byte) 0x14;
		
		appendCrc16(bs);
		return bs;
	}
	
	/**
	 * A limit of -1 means no frame, and this and the three sibling limit builders return null for
	 * it. Callers must check for null before sending.
	 */
	public static byte[] buildHiLimit(int limit) {
		return limit != -1?buildSetLimit((byte) 0x5E, limit):null;
	}
	
	public static byte[] buildLoLimit(int limit) {
		return limit != -1?buildSetLimit((byte) 0x56, limit):null;
	}
	
	/**
	 * Only the low byte of mode is sent.
	 */
	public static byte[] buildMode(int mode) {
		byte[] bs = new byte[6];
		bs[0] = (byte) 0x02;
		bs[1] = (byte) 0xBD;
		bs[2] = 0x6D;
		bs[3] = (byte) mode;
		appendCrc16(bs);
		return bs;
	}
	
	public static byte[] buildSeriousHiLimit(int limit) {
		return limit != -1?buildSetLimit((byte) 0x68, limit):null;
	}
	
	public static byte[] buildSeriousLoLimit(int limit) {
		return limit != -1?buildSetLimit((byte) 0x6C, limit):null;
	}
	
	public static byte[] queryAlarmSetting() {
		return new byte[] { 0x01, (byte) 0xBF, 0x41, (byte) 0x90, 0x00 };
	}
	
	public static byte[] queryNullDataGroup() {
		return new byte[] { 0x01, (byte) 0xBF, 0x65, (byte) 0x90, 0x1B };
	}
	
	public static byte[] queryPartInfo() {
		return new byte[] { 0x01, (byte) 0xBF, 0x70, 0x51, (byte) 0xd4 };
	}
	
	public static byte[] queryDeviceSetup() {
		return new byte[] { 0x02, (byte) 0xBD, 0x30,0x50, (byte) 0x85, (byte) 0x84 };
	}
	
	public static byte[] queryLimitAck() {
		return new byte[] { 0x01, (byte) 0xBF, 0x43, 0x11, (byte) 0xc1 };
	}
	
	public static byte[] queryMd() {
		return new byte[] { 0x01, (byte) 0xBF, 0x3F, 0x10, 0x20 };
	}
	
	public static byte[] queryTenAck() {
		return new byte[] { 0x01, (byte) 0xBF, 0x47, 0x10, 0x02 };
	}
	
	public static byte[] queryDataSetting() {
		return new byte[] { 0x01, (byte) 0xBF, 0x5E, (byte) 0xD1, (byte) 0xC8 };
	}
	
	public static byte[] querySn() {
		return new byte[]{0x01, (byte)0xBF, 0x48, 0x50, 6};
	}
	
	public static byte[] queryHv() {
		return new byte[]{0x01, (byte)0xBF, 0x4E, (byte) 0xD0, 4};
	}
	
	public static byte[] queryCp() {
		return new byte[]{0x01, (byte)0xBF, 0x49, (byte) 0x91, (byte) 0xC6};
	}
	
	public static byte[] queryLoLimit() {
		return new byte[]{0x01, (byte)0xBF, 0x56, (byte) 0xD0, 14};
	}
	
	public static byte[] queryDataInfo() {
		return new byte[]{1, (byte)0xBF, 0x4D, (byte) 0x90, 5};
	}
	public static byte[] queryModeAck() {
		return new byte[]{1, (byte)0xBF, 0x6D, (byte) 0x91, (byte) 0xDD};
	}
	
	public static byte[] queryLoLimitAck() {
		return new byte[]{1, (byte)0xBF, 0x68, (byte) 0x51, (byte) 0xde};
	}
	
	public static byte[] querySeriousLoLimit() {
		return new byte[]{1, (byte)0xBF, 0x6C, (byte) 0x50, (byte) 29};
	}
	
}
