/*
 * Runs as a background thread that drains the shared byte buffer Receive.originalData and turns
 * each device frame into calls on an ISpotCheckCallBack. While the buffer holds bytes, run calls
 * analyse. analyse first removes a standalone 5-byte status frame for the WifiListener, then asks
 * the verifier how many frames to take. For each frame it strips the header, token, length and op
 * bytes, decodes the payload by token, and trims what is left of the frame. Blood pressure,
 * temperature, glucose, cholesterol and uric acid results pass a per-type 3-second filter, and ECG
 * cases also write state into StatusMsg.
 */
package com.fennolor.SpotCheck;

import android.util.Log;

import com.fennolor.base.BYTEO;
import com.fennolor.base.BaseDate;
import com.fennolor.base.BaseProtocol;
import com.fennolor.base.BaseThread;
import com.fennolor.base.Ianalyse;
import com.fennolor.base.Receive;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 解析数据类需要继承上面的Ianalyse接口
 */
public class AnalyseData extends BaseThread implements Ianalyse {

	/**
	 * Receives every decoded result and action; the constructor sets it once.
	 */
	private ISpotCheckCallBack callBack;
	/**
	 * Holds the last name decoded from a 0xFF frame with op 1. It is static, so all instances
	 * share it, and run sets it to null when its loop ends.
	 */
	public static String devName;

	/**
	 * A new Verifier is made for each instance, so frame counting is not shared between parsers.
	 */
	public AnalyseData(ISpotCheckCallBack callBack) {
		this.callBack = callBack;
		verifier = new Verifier();
	}

	private static final String TAG = "sdk";

	/**
	 * Used here only for checkIntactCnt, whose result bounds how many frames one analyse call
	 * takes out.
	 */
	private BaseProtocol verifier; // 校验类

	/**
	 * Polls the buffer every 50 ms while it is empty. The catch lies outside the while loop, so
	 * any exception that escapes analyse ends this thread rather than skipping one pass.
	 */
	@Override
	public void run() {
		super.run();
		try {
			while (!stop) {
				synchronized (this) {
					if (pause) {
						try {
							// Waits until another thread calls notify on this instance; the next
							// pass of the loop checks pause again.
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The size is read without the buffer's lock; analyse takes that lock only
					// around its frame loop.
					if (Receive.originalData.size() > 0) {
						analyse();
					} else {
						Thread.sleep(50);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs only after the loop has stopped, so a finished parser leaves no stale device name
		// behind.
		devName = null;
	}

	/**
	 * 数据解析
	 */
	@Override
	public void analyse() throws Exception {
		// Runs before counting, so a 5-byte status frame is gone before the verifier looks at the
		// buffer.
		checkWifi(Receive.originalData);
		// An exception here is not caught in analyse and reaches run's catch, which stops the
		// thread.
		int count = verifier.checkIntactCnt(Receive.originalData);
		// Holding the buffer keeps the receive thread from appending while a frame is taken out.
		synchronized (Receive.originalData) {
		// Frames are always read from index 0, so they are handled strictly in arrival order.
		for (int i = 0; i < count; i++) {
			try {
				// Must come before the removals, because it reads the length at index 3 and prints
				// the whole frame.
				receiveLog();
				// The two header bytes are discarded without checking their values here.
				Receive.originalData.remove(0);
				Receive.originalData.remove(0);

				// A byte, so the switch labels for values above 0x7F are cast to byte.
				byte token = Receive.originalData.remove(0);// token

				// Counts the op byte, the payload and one trailing byte; a 0x43 result frame, for
				// example, has len 7: op, five payload bytes and the trailing byte.
				int len = Receive.originalData.remove(0);

				// Some tokens (0x40, 0xE3, 0xE4) use op itself as the reported value rather than
				// as a sub-command.
				byte op = Receive.originalData.remove(0);
				// The frame's bytes after op: its payload and the trailing byte.
				int frameEnd = Receive.originalData.size() - (len - 1);

				// Each case removes only the payload bytes it reads; the loop after the switch
				// drops the rest, so a case may safely read less than len.
				switch (token) {
				// Token 0 carries nothing to report; its bytes are dropped after the switch.
				case 0:
					break;
				case TOKEN_PB_MEASURE:
					// len 2 means op plus the trailing byte, with no payload.
					if (len == 2) {
						if (op == 4) {
							callBack.NIBP_StartStaticAdjusting();
						} else {
							callBack.OnGetNIBPAction(op);
						}
					}
					break;
				case 0x41:
					int nibpStatus = Receive.originalData.remove(0) & 0xFF;
					int nibpSoftwareByte = Receive.originalData.remove(0) & 0xFF;
					int nibpHardwareByte = Receive.originalData.remove(0) & 0xFF;
					// The byte's hex digits are read as a decimal number and divided by 10: 0x12
					// gives "12", then 1.2f, then "1.2", which the substrings below split into 1
					// and 2. A hex digit a to f makes Integer.valueOf throw, and the catch below
					// ends this pass.
					String nibpSoftwareVersion = String.valueOf(Integer.valueOf(
							Integer.toHexString(nibpSoftwareByte)).intValue() / 10.0f);
					String nibpHardwareVersion = String.valueOf(Integer.valueOf(
							Integer.toHexString(nibpHardwareByte)).intValue() / 10.0f);
					// Arguments go as status, hardware major, hardware minor, software major and
					// software minor, the reverse of the order in which the bytes were read.
					callBack.OnGetNIBPStatus(nibpStatus, Integer.valueOf(nibpHardwareVersion
							.substring(0, nibpHardwareVersion.length() / 2)), Integer
							.valueOf(nibpHardwareVersion.substring(nibpHardwareVersion.length() / 2 + 1,
									nibpHardwareVersion.length())), Integer.valueOf(nibpSoftwareVersion
							.substring(0, nibpSoftwareVersion.length() / 2)), Integer
							.valueOf(nibpSoftwareVersion.substring(
									nibpSoftwareVersion.length() / 2 + 1,
									nibpSoftwareVersion.length())));
					break;
				case TOKEN_PB_VALUE:
					// Payload is two pressure bytes, then diastolic, mean and saturation bytes.
					if (len == 7) {
						int s0 = Receive.originalData.remove(0) & 0xFF;
						int s1 = Receive.originalData.remove(0) & 0xFF;
						boolean isopenSPO2 = (s0 >>> 7 & 0x01) == 1 ? true
								: false;
						// Bit 7 of s0 is the flag and its low 7 bits form the high byte: s0 =
						// 0x80, s1 = 0x78 gives the flag true and sys = 120.
						int sys = ((s0 & (int) (Math.pow(2, 7) - 1)) << 8)
								+ s1;
						int dia = Receive.originalData.remove(0) & 0xFF;
						int meanvalue = Receive.originalData.remove(0) & 0xFF;
						int satVal = Receive.originalData.remove(0) & 0xFF;
						// A systolic value of 255 or more produces no callback; the frame's bytes
						// are still consumed.
						if (sys < 255) {
							// Also suppressed when another blood-pressure result arrived within
							// the last 3 seconds.
							if (filterCallBackCnt(nibp_type)) {
								callBack.OnGetNIBPResult(isopenSPO2, satVal, dia,
										sys, meanvalue, getGrade(sys, dia), 10);
							}

						}
					} else if (len == 3) {
						// A 3-byte frame carries one error byte instead of readings: the low 7
						// bits index an error table.
						int s0 = Receive.originalData.remove(0) & 0xFF;
						int error_code = s0 & 0x7F;
						System.out.println("错误代码是：" + error_code);
						int trans = s0 >>> 7;
						int TT = trans & 0xFF;
						// Bit 7 of the error byte chooses between NIBP_ERROR_0 and NIBP_ERROR_1
						// for the message.
						if (TT == 0) {
							if (filterCallBackCnt(nibp_type)) {
								System.out.println("景新浩血压");
								callBack.OnGetNIBPResult(true,0,0,0,0,0,StatusMsg.NIBP_ERROR_0[error_code]);
							}
						}else {
							System.out.println("KRK血压");
							if (filterCallBackCnt(nibp_type)) {
								callBack.OnGetNIBPResult(true,0,0,0,0,0,StatusMsg.NIBP_ERROR_1[error_code]);
							}
						}
					
					 }
					break;
				case TOKEN_PB_MEASURE_VALUE:
					// Bit 4 of the first byte is the flag and its low 4 bits are the high part:
					// 0x10, 0x64 gives the flag set and pressure 100.
					int pressure = Receive.originalData.remove(0) & 0xFF;
					int pressureLowByte = Receive.originalData.remove(0) & 0xFF;
					int flag = pressure >>> 4 & 0x01;
					pressure = (pressure & (int) (Math.pow(2, 4) - 1)) << 8;
					pressure += pressureLowByte;
					// Only pressures below 255 are reported.
					if (pressure < 255) {
						callBack.OnGetNIBPRealTime( flag == 1 ? true : false, pressure);
					}
					break;
				case 0x50:
					// len 2 with op 2 reports a fixed action 2; a 3-byte frame reports its one
					// payload byte instead.
					if (len == 2 && op == 0x02) {
						callBack.OnGetSpO2Action(2);
					} else if (len == 3) {
						callBack.OnGetSpO2Action(Receive.originalData.remove(0) & 0xFF);
					}
					break;
				case 0x51: {
					// Also sets BaseDate.isReadVer before the version bytes are decoded.
					if (op == 0x01) {
						BaseDate.isReadVer = true;
						// Each version byte becomes the two values from BYTEO.getH4 and getL4,
						// joined with a dot.
						byte version = Receive.originalData.remove(0);
						int major = BYTEO.getH4(version);
						int minor = BYTEO.getL4(version);
						String firmwareVersion = major + "."
								+ minor;

						version = Receive.originalData.remove(0);
						major = BYTEO.getH4(version);
						minor = BYTEO.getL4(version);
						String hardwareVersion = major + "."
								+ minor;

						byte TT = Receive.originalData.remove(0);
						// Bits 0 to 2 of the type byte give the temperature type and bits 4 and 5
						// the blood-pressure type.
						int get_tempType = TT & 7;
						int get_nibpType = (TT >>> 4) & 3;
						callBack.OnGetDeviceVer(hardwareVersion,
								firmwareVersion, get_tempType, get_nibpType);
					}
				}
					break;
				case TOKEN_SPO2_WAVE: {
					if (op == 0x01) {
						List<BaseDate.Wave> list = new ArrayList<BaseDate.Wave>();
						// len minus op and trailing byte is the sample count, so an 8-byte frame
						// carries 6 samples.
						for (int i1 = 0; i1 < len - 2; i1++) {
							BaseDate.Wave wave = new BaseDate.Wave();
							int sample = Receive.originalData.remove(0) & 0xFF;
							// Low 7 bits are the sample and bit 7 sets the flag: 0x85 gives data 5
							// with flag 1.
							wave.data = (sample & 0x7F);
							if (sample > 127)
								wave.flag = 1;
							list.add(wave);
						}
						callBack.OnGetSpO2Wave(list);
					}
				}
					break;
				case TOKEN_QUERY:
					if (op == 0x01) {
						// The name is the whole payload, len - 2 bytes long.
						byte[] b = new byte[len - 2];
						for (int i1 = 0; i1 < len - 2; i1++)
							b[i1] = Receive.originalData.remove(0);
						// Decoded with the platform default charset and also kept in the static
						// devName.
						devName = new String(b);
						callBack.OnGetDeviceName(devName);
					} else if (op == 0x02) {
						// Same three-byte layout and decoding as token 0x51 with op 1, but without
						// setting isReadVer.
						byte version = Receive.originalData.remove(0);
						int major = BYTEO.getH4(version);
						int minor = BYTEO.getL4(version);
						String firmwareVersion = major + "."
								+ minor;

						version = Receive.originalData.remove(0);
						major = BYTEO.getH4(version);
						minor = BYTEO.getL4(version);
						String hardwareVersion = major + "."
								+ minor;
						
						byte TT = Receive.originalData.remove(0);
						int get_tempType = TT & 7;
						int get_nibpType = (TT >>> 4) & 3;
						callBack.OnGetDeviceVer(hardwareVersion,
								firmwareVersion, get_tempType, get_nibpType);
					} else if (op == 0x03) {
						// Answers with the date and time; this frame carries no payload to read.
						SpotSendCMDThread.SendDateAndTime();
					} else if(op == 0x04){
						byte version = Receive.originalData.remove(0);
						int major = BYTEO.getH4(version);
						int minor = BYTEO.getL4(version);
						String firmwareVersion1 = major + "."
								+ minor;

						version = Receive.originalData.remove(0);
						major = BYTEO.getH4(version);
						minor = BYTEO.getL4(version);
						String firmwareVersion2 = major + "."
								+ minor;
						
						String firmwareVersion = firmwareVersion1 + "."+ firmwareVersion2;
						
						version = Receive.originalData.remove(0);
						major = BYTEO.getH4(version);
						minor = BYTEO.getL4(version);
						String hardwareVersion = major + "."
								+ minor;
						
						byte TT = Receive.originalData.remove(0);
						int get_tempType = TT & 7;
						int get_nibpType = (TT >>> 4) & 3;
						callBack.OnGetDeviceVer(hardwareVersion,firmwareVersion, get_tempType, get_nibpType);
					}else if(op == 0x10){
						byte lowBit = Receive.originalData.remove(0);   //用户自定义ID
						byte highBit = Receive.originalData.remove(0);
						// The low byte comes first: low 0x2A, high 0x00 gives 42.
						int id = ((highBit & 0xFF) << 8) + (lowBit & 0xFF);
						String iid = String.valueOf(id);
						
						// Pads to at least three digits: 5 becomes "005" and 42 becomes "042"; 100
						// and above are unchanged.
						if(id < 10 ){
							iid = "00"+iid;
						}else if(id > 9 && id < 100){
							iid = "0"+iid;
						}
						callBack.onCustomUserId(iid);
					}
					break;
				case TOKEN_SPO2_PARA:
					// Payload is SpO2, pulse rate as low then high byte, PI, and a status byte.
					int spo2 = Receive.originalData.remove(0) & 0xFF;
					int pulseLowByte = Receive.originalData.remove(0) & 0xFF;
					int pulseHighByte = Receive.originalData.remove(0) & 0xFF;
					int pr = pulseLowByte + (pulseHighByte << 8);
					int pi = Receive.originalData.remove(0) & 0xFF;

					int status = Receive.originalData.remove(0) & 0xFF;
					// Bit 1 of status, inverted for the callback: a clear bit is reported as true.
					int f = (status & 0x02) >>> 1;
					f = f & 0x01;
					// Bits 6 and 7 of status give a value from 0 to 3.
					int OPOD = (status & 0xC0) >>> 6;
					// A pulse rate of 600 or more is dropped: bytes 0x48, 0x00 give 72, which is
					// reported with PI 25 as 2.5.
					if (pr < 600) {
						callBack.OnGetSpO2Param(spo2, pr, pi / 10.0f,
								f == 0 ? true : false, OPOD);
					}
					break;
				case 0x54:
					// Decoded like token 0x41, but reported through the SpO2 status callback.
					int spo2Status = Receive.originalData.remove(0) & 0xFF;
					int spo2SoftwareByte = Receive.originalData.remove(0) & 0xFF;
					int spo2HardwareByte = Receive.originalData.remove(0) & 0xFF;
					String spo2SoftwareVersion = String.valueOf(Integer.valueOf(
							Integer.toHexString(spo2SoftwareByte)).intValue() / 10.0f);
					String spo2HardwareVersion = String.valueOf(Integer.valueOf(
							Integer.toHexString(spo2HardwareByte)).intValue() / 10.0f);
					callBack.OnGetSpO2Status(spo2Status, Integer.valueOf(spo2HardwareVersion
							.substring(0, spo2HardwareVersion.length() / 2)), Integer
							.valueOf(spo2HardwareVersion.substring(
									spo2HardwareVersion.length() / 2 + 1,
									spo2HardwareVersion.length())), Integer
							.valueOf(spo2SoftwareVersion.substring(0,
									spo2SoftwareVersion.length() / 2)), Integer
							.valueOf(spo2SoftwareVersion.substring(
									spo2SoftwareVersion.length() / 2 + 1,
									spo2SoftwareVersion.length())));
					break;
				case TOKEN_GLU:
					// Payload is a mode byte and two value bytes; bits 4 and 5 of the mode byte
					// select the unit and bit 0 the sample type.
					if (len == 0x05 && op == 0x01) {
						int data = Receive.originalData.remove(0) & 0xFF; 
						int unit = (data & 0x30) >>> 4;  //mmol/L 还是mg/dL 
						int type = data & 0x01;			 //全血还是血浆
						int g1 = Receive.originalData.remove(0) & 0xFF;
						int g2 = Receive.originalData.remove(0) & 0xFF;
						float b = 0.0f;
						if(unit == 0){ //mmol/L型
							// Each byte's hex digits are read as decimal: g1 = 0x05, g2 = 0x63
							// give (5 * 100 + 63) / 10 = 56.3.
							if(type == 0){ //全血
								b = (Integer.valueOf(Integer.toHexString(g1)).intValue() * 100 + Integer
										.valueOf(Integer.toHexString(g2)).intValue()) / 10.0f;
								if(filterCallBackCnt(glu_type)){
									callBack.OnGetGlu(b, 0,type);
								}
							}else if(type == 1){//血浆
								// For type 1 the two bytes are combined as a plain 16-bit value
								// with no scaling.
								b = (g1 << 8)+ g2;
								if(filterCallBackCnt(glu_type)){
									callBack.OnGetGlu(b, 0,type);
								}
							}
	
						}else if(unit == 1){ //mg/dL型
							// Units 1 and 2 report only the unit and type, with value 0; unit 3
							// produces no callback at all.
							if(filterCallBackCnt(glu_type)){
								callBack.OnGetGlu(0.0f, 1,type);
							}
						}else if(unit == 2){
							if(filterCallBackCnt(glu_type)){
								callBack.OnGetGlu(0.0f, 2,type);
							}
						}
					}
					break;
				// With op 1 this decodes exactly as token 0x73; ops 2 and 3 carry other readings.
				case (byte) 0xE2: // 血糖、尿酸、总胆固醇
					if (len == 0x05 && op == 0x01) {
						int data = Receive.originalData.remove(0) & 0xFF; 
						int unit = (data & 0x30) >>> 4;  //mmol/L 还是mg/dL 
						int type = data & 0x01;			 //全血还是血浆
						int g1 = Receive.originalData.remove(0) & 0xFF;
						int g2 = Receive.originalData.remove(0) & 0xFF;
						float b = 0.0f;
						if(unit == 0){ //mmol/L型
							if(type == 0){ //全血
								b = (Integer.valueOf(Integer.toHexString(g1)).intValue() * 100 + Integer
										.valueOf(Integer.toHexString(g2)).intValue()) / 10.0f;
								if(filterCallBackCnt(glu_type)){
									callBack.OnGetGlu(b, 0,type);
								}
							}else if(type == 1){//血浆
								b = (g1 << 8)+ g2;
								if(filterCallBackCnt(glu_type)){
									callBack.OnGetGlu(b, 0,type);
								}
							}
	
						}else if(unit == 1){ //mg/dL型
							if(filterCallBackCnt(glu_type)){
								callBack.OnGetGlu(0.0f, 1,type);
							}
						}else if(unit == 2){
							if(filterCallBackCnt(glu_type)){
								callBack.OnGetGlu(0.0f, 2,type);
							}
						}
					} else if (len == 0x05 && op == 0x02) {
						
						// The first payload byte is skipped; the next two form a 16-bit value.
						Receive.originalData.remove(0);
						float b = ((Receive.originalData.remove(0) & 0xFF) << 8)
								+ (Receive.originalData.remove(0) & 0xFF);
						// The value is divided by 10 before reporting: bytes 0x01, 0xF4 give 500,
						// reported as 50.0.
						if(filterCallBackCnt(ua_type)){
							callBack.OnGetUA(b / 10.0f, 1);
						}
						
					}else if(len == 0x05 && op == 0x03){
						Receive.originalData.remove(0);
						// Unlike the op 2 value, this one is reported unscaled.
						int temd= ((Receive.originalData.remove(0) & 0xFF) << 8)
								+ (Receive.originalData.remove(0) & 0xFF);
						if(filterCallBackCnt(chol_type)){
							callBack.OnGetCHOL(temd,1);
						}
						
					}
					break;
				case (byte) 0xE1:
						// Decoded like token 0x41, but reported through the glucose status
						// callback.
						int gluStatus = Receive.originalData.remove(0) & 0xFF;
						int gluSoftwareByte = Receive.originalData.remove(0) & 0xFF;
						int gluHardwareByte = Receive.originalData.remove(0) & 0xFF;
						String gluSoftwareVersion = String.valueOf(Integer.valueOf(
								Integer.toHexString(gluSoftwareByte)).intValue() / 10.0f);
						String gluHardwareVersion = String.valueOf(Integer.valueOf(
								Integer.toHexString(gluHardwareByte)).intValue() / 10.0f);
						callBack.OnGetGluStatus(gluStatus, Integer.valueOf(gluHardwareVersion
								.substring(0, gluHardwareVersion.length() / 2)), Integer
								.valueOf(gluHardwareVersion.substring(
										gluHardwareVersion.length() / 2 + 1,
										gluHardwareVersion.length())), Integer
								.valueOf(gluSoftwareVersion.substring(0,
										gluSoftwareVersion.length() / 2)), Integer
								.valueOf(gluSoftwareVersion.substring(
										gluSoftwareVersion.length() / 2 + 1,
										gluSoftwareVersion.length())));
					break;
				case (byte) 0xE0:
					if(op == 0x01){
						int value = Receive.originalData.remove(0)&0xFF;
						// With op 1 the single payload byte is the reported action.
						callBack.OnGetGLUAction(value);
					}else if(op == 0x02){ // 确定当前设备
						// op 2 always reports action 2 and, if a payload byte is present, also the
						// device type.
						callBack.OnGetGLUAction(2);
						if(len == 3){
							byte type = Receive.originalData.remove(0);
							callBack.OnGetGLU_DeviceType(type);
						}
					}
					
					break;
				case (byte) 0xE4:
					// The device type is op itself; no payload bytes are read.
					callBack.OnGetGLU_DeviceType((int)op);
					break;
				case (byte) 0xE3:
					callBack.OnSetGLU_DeviviceType((int)op);
					break;
				case TOKEN_TEMP_START:
					if (op == 0x01) {
						// op 1 reports the payload byte; op 2 reports a fixed 2 with nothing read.
						callBack.OnGetTMPAction(Receive.originalData.remove(0) & 0xFF);
					} else if (op == 0x02) {
						callBack.OnGetTMPAction(2);
					}
					break;
				case TOKEN_TEMP_OVER:
					// Bit 7 gives the sign flag, bits 5 and 6 the format and bit 4 the validity; a
					// clear bit is reported as true for both the sign and validity flags.
					int tmp = Receive.originalData.remove(0) & 0xFF;
					int isPlus = tmp >>> 7 & 0x01;
					int tmpFomat = tmp >>> 5 & 0x03;
					int isValid = tmp >>> 4 & 0x01;
	
					// The two value bytes are read only when bit 4 is clear. Otherwise they are
					// dropped with the rest of the frame.
					if (isValid == 0) {
						// 高位
						int h_bit = Receive.originalData.remove(0) & 0xFF;
						int l_bit = Receive.originalData.remove(0) & 0xFF;
						// A high byte above 200 yields no callback; its frame is still dropped.
						if (h_bit <= 200) {
							// Below 200 the last callback argument is 1 and at 1300 or more it is
							// 2, both with value 0; from 200 to 1299 the value is tm / 100 + 30,
							// which ranges from 32.0 to 42.99.
							int tm = (h_bit << 8) + l_bit;
	
							if (tm < 200) {
								if (filterCallBackCnt(temp_type)) {
									callBack.OnGetTmp(isPlus == 0 ? true : false,
											isValid == 0 ? true : false, 0f, tmpFomat, 1);
								}
							} else if (tm >= 1300) {
								if (filterCallBackCnt(temp_type)) {
									callBack.OnGetTmp(isPlus == 0 ? true : false,
											isValid == 0 ? true : false, 0f, tmpFomat, 2);
								}
							} else {
								// Adds 0.01 degree, which the floor to one decimal below discards:
								// 660 becomes 661, then 36.61, then 36.6.
								if (tm % 10 == 0) {
									tm += 1;
								}
								// Truncated, not rounded, to one decimal: 665 gives 36.65, then
								// floor(366.5) = 366, then 36.6.
								double temperature = tm / 100.0f + 30.0f;
								temperature = Math.floor((float) temperature * 10);
								temperature = temperature / 10;
	
								if (filterCallBackCnt(temp_type)) {
									callBack.OnGetTmp(isPlus == 0 ? true : false,
											isValid == 0 ? true : false, (float) temperature, tmpFomat,
											0);
								}
	
							}
	
						}
					}
					break;
				case TOKEN_TEMP_START +1:
					// Token 0x71; decoded like 0x41 and reported through the temperature status
					// callback.
					int tmpStatus = Receive.originalData.remove(0) & 0xFF;
					int tmpSoftwareByte = Receive.originalData.remove(0) & 0xFF;
					int tmpHardwareByte = Receive.originalData.remove(0) & 0xFF;
					String tmpSoftwareVersion = String.valueOf(Integer.valueOf(
							Integer.toHexString(tmpSoftwareByte)).intValue() / 10.0f);
					String tmpHardwareVersion = String.valueOf(Integer.valueOf(
							Integer.toHexString(tmpHardwareByte)).intValue() / 10.0f);
					callBack.OnGetTmpStatus(tmpStatus, Integer.valueOf(tmpHardwareVersion
							.substring(0, tmpHardwareVersion.length() / 2)), Integer
							.valueOf(tmpHardwareVersion.substring(
									tmpHardwareVersion.length() / 2 + 1,
									tmpHardwareVersion.length())), Integer
							.valueOf(tmpSoftwareVersion.substring(0,
									tmpSoftwareVersion.length() / 2)), Integer
							.valueOf(tmpSoftwareVersion.substring(
									tmpSoftwareVersion.length() / 2 + 1,
									tmpSoftwareVersion.length())));
					break;
				case TOKEN_ECG_MEASURE:
					if (op == 1) {
						// Starting a measurement clears stored ECG waves before setting state
						// 8193, and this order is repeated wherever state 8193 is set.
						StatusMsg.cleanECGWAVE();
						StatusMsg.ECG_MEAUSESTATE = 8193;
						callBack.OnGetECGAction(1);
					} else if (op == 2) {
						StatusMsg.ECG_MEAUSESTATE = 8198;
						callBack.OnGetECGAction(2);
					}
					break;
	
				case TOKEN_ECG_QUERY:
					if (op == 1) {
						if (len == 4) {
							// The software version byte comes first here, but the callback below
							// takes hardware first.
							byte getECG_ver = Receive.originalData.remove(0);
							int softwareMajor = BYTEO.getH4(getECG_ver);
							int softwareMinor = BYTEO.getL4(getECG_ver);
	
							getECG_ver = Receive.originalData.remove(0);
							int hardwareMajor = BYTEO.getH4(getECG_ver);
							int hardwareMinor = BYTEO.getL4(getECG_ver);
	
							callBack.OnGetECGVer(hardwareMajor + "."
									+ hardwareMinor, softwareMajor + "."
									+ softwareMinor);
						} else if (len == 5) {
							byte getECG_ver = Receive.originalData.remove(0);
							
							// Bit 7 gives measuring (state 8193, action 1) or stopped (state 8198,
							// action 0).
							int ecg_Action = ((getECG_ver & 0x80) >>> 7) & 0xFF;
	
							if (ecg_Action == 0) {
								StatusMsg.ECG_MEAUSESTATE = 8198;
								callBack.OnGetECGAction(0);
							} else if (ecg_Action == 1) {
								StatusMsg.cleanECGWAVE();
								StatusMsg.ECG_MEAUSESTATE = 8193;
								callBack.OnGetECGAction(1);
							}
	
							// Bit 6 sets ECG_DEVICE_STATUS to 1 when set and to 2 when clear.
							ecg_Action = ((getECG_ver & 0x40) >>> 6) & 0xFF;
							if (ecg_Action == 0) {
								StatusMsg.ECG_DEVICE_STATUS = 2;
							} else if (ecg_Action == 1) {
								StatusMsg.ECG_DEVICE_STATUS = 1;
							}
	
							getECG_ver = Receive.originalData.remove(0);
							byte getECG_ver1 = Receive.originalData.remove(0);
							// Each version byte is printed as hex and each digit is read as
							// decimal: 0x21 gives "2" and "1"; one-digit results are padded with a
							// leading 0 first.
							String ecg_hex = Integer.toHexString(getECG_ver);
							String ecg_hex1 = Integer.toHexString(getECG_ver1);
	
							if (ecg_hex.length() == 1) {
								ecg_hex = "0" + ecg_hex;
							}
							if (ecg_hex1.length() == 1) {
								ecg_hex1 = "0" + ecg_hex1;
							}
							int hardwareMajor = Integer.valueOf(ecg_hex
									.substring(0, 1));
							int hardwareMinor = Integer.valueOf(ecg_hex
									.substring(1, 2));
	
							int softwareMajor = Integer.valueOf(ecg_hex1
									.substring(0, 1));
							int softwareMinor = Integer.valueOf(ecg_hex1
									.substring(1, 2));
							callBack.OnGetECGVer(hardwareMajor + "."
									+ hardwareMinor, softwareMajor + "."
									+ softwareMinor);
						}
					} else if (op == 2) {
						// Carries only the status byte, with the same bit 7 and bit 6 meaning as
						// in the len 5 case.
						int ecg_byte = Receive.originalData.remove(0) & 0xFF;
						int ecg_action1 = (ecg_byte & 0x80) >>> 7;
						if (ecg_action1 == 0) {
							StatusMsg.ECG_MEAUSESTATE = 8198;
							callBack.OnGetECGAction(0);
						} else if (ecg_action1 == 1) {
							StatusMsg.cleanECGWAVE();
							StatusMsg.ECG_MEAUSESTATE = 8193;
							callBack.OnGetECGAction(1);
						}
	
						int ecg_action2 = ((ecg_byte & 0x40) >>> 6) & 0xFF;
						if (ecg_action2 == 0) {
							StatusMsg.ECG_DEVICE_STATUS = 2;
						} else if (ecg_action2 == 1) {
							StatusMsg.ECG_DEVICE_STATUS = 1;
						}
					}
					break;
				case TOKEN_ECG_DATA:
					// Any data frame marks the ECG as in state 8194.
					StatusMsg.ECG_MEAUSESTATE = 8194;
					BaseDate.ECGData data = new BaseDate.ECGData();
					data.frameNum = Receive.originalData.remove(0) & 0xFF;
					int mod = 0;
					// len minus op, frame number, count byte, resp byte and trailing byte leaves 2
					// bytes per sample: len 25 gives 10 samples.
					for (int i1 = 0; i1 < (len - 5) / 2; i1++) {
						BaseDate.Wave wave = new BaseDate.Wave();
						int highByte= Receive.originalData.remove(0) & 0xFF;
						int lowByte = Receive.originalData.remove(0) & 0xFF;
	
						// Bit 7 of the high byte selects the width: clear means only the low byte
						// is the sample (range 255), set means 12 bits (range 4095); bit 6 is the
						// flag either way.
						if ((highByte & 0x80) == 0) {
							mod=255;
							 wave.flag = (highByte & 0x40) >>> 6;
							 wave.data = lowByte;
						} else if ((highByte & 0x80) == 0x80) {
							// High 0x83 and low 0x10 give ((3) << 8) + 16 = 784.
							mod=4095;
							 wave.flag = (highByte & 0x40) >>> 6;
							 wave.data = ((highByte & 0x0f) << 8) + lowByte;
						}
	
						data.data.add(wave);
					}
	
					byte ecgCount = Receive.originalData.remove(0);
	
					// Only bit 7 of this byte is used, and a clear bit is reported as true.
					int resp = (Receive.originalData.remove(0)&0xFF & 0x80)>>>7;
	
					
					
					// mod reflects only the last sample, and stays 0 when the frame has none.
					callBack.OnGetECGRealTime(data, ecgCount & 0xFF,resp==0? true:false,mod);
					break;
				case TOKEN_ECG_OVER:
					StatusMsg.ECG_MEAUSESTATE = 8198;
					int resut = Receive.originalData.remove(0) & 0xFF;
					// The high byte is discarded, so only the low byte of the heart rate is
					// reported.
					Receive.originalData.remove(0);// 高位
					int hrdata = (Receive.originalData.remove(0) & 0xFF);
					callBack.OnGetECGResult(resut, hrdata);
					break;
				case TOKEN_ECG_GAIN:
					int gainH = Receive.originalData.remove(0) & 0xFF;
					int gainL = Receive.originalData.remove(0) & 0xFF;
					int gainState = Receive.originalData.remove(0) & 0xFF;
					// The two gain bytes form a 16-bit value, high byte first.
					gainH = (gainH << 8) + gainL;
					callBack.onGetECGGain(gainH, gainState);
					break;
				case TOKEN_FIRMWARE: //IAP更新返回值
					byte iapResult = Receive.originalData.remove(0);
					// Success is a zero high nibble with more than op and status in the frame;
					// otherwise nothing is reported and the rest is dropped.
					if(len > 3 && (iapResult & 0xF0) == 0){   // 成功返回. token + len + op(1byte) + D(4byte)
						byte d_h = Receive.originalData.remove(0);
						byte d_l = Receive.originalData.remove(0);
						// Each byte gives two values from BYTEO.getH4 and getL4, weighted 1000,
						// 100, 10 and 1 into one number.
						int start_version = BYTEO.getH4(d_h)*1000 + BYTEO.getL4(d_h)*100+BYTEO.getH4(d_l)*10+BYTEO.getL4(d_l); //BCD初始化版本号
						
						d_h = Receive.originalData.remove(0);
						d_l = Receive.originalData.remove(0);
						int end_version = BYTEO.getH4(d_h)*1000 + BYTEO.getL4(d_h)*100+BYTEO.getH4(d_l)*10+BYTEO.getL4(d_l); //BCD升级版本号
						// Only the low nibble of the result byte is passed on.
						callBack.onIAP_version(start_version, end_version, (byte) (iapResult&0xF));
						
					}
					break;
				case TOKEN_SHUTDOWN:
					callBack.OnGetPowerOff();
					break;
				default:
					// 未知的包，丢弃其数据
					for (int i1 = 0; i1 < len - 2; i1++) {
						// Drops len - 2 bytes, the whole payload; the trailing byte goes in the
						// loop after the switch.
						Receive.originalData.remove(0);
					}
					break;
				}
				// Drops what the case left of the frame, the trailing byte included, whichever case ran.
				while (Receive.originalData.size() > frameEnd) {
					Receive.originalData.remove(0);
				}
			} catch (Exception e) {
				// Any failure in a case, such as an unparsable version digit, ends this pass. The
				// rest of the buffer, including any part of this frame not yet removed, stays for
				// the next call.
				e.printStackTrace();
				break;
			}
		}
		}
	}

	/**
	 * Bands: below 120 gives 0, 120–129 gives 1, 130–139 gives 2, 140–159 gives 3, 160–179 gives
	 * 4, and 180 and above gives 5.
	 */
	public static int SYSRank(int sys){
		if(sys>=120){
			if(sys >=120 && sys < 130){
				return 1;
			}else if (sys >=130 && sys <140) {
				return 2;
			}else if (sys >=140 && sys <160) {
				return 3;
			}else if (sys >=160 && sys <180) {
				return 4;
			}else if (sys >=180) {
				return 5;
			}
		}
		return 0;
	}
	
	/**
	 * Bands: below 80 gives 0, 80–84 gives 1, 85–89 gives 2, 90–99 gives 3, 100–109 gives 4, and
	 * 110 and above gives 5.
	 */
	public static int DIARank(int dia){
		if(dia>=80){
			if(dia >=80 && dia <= 84){
				return 1;
			}else if (dia >=85 && dia <=89) {
				return 2;
			}else if (dia >=90 && dia <=99) {
				return 3;
			}else if (dia >=100 && dia <=109) {
				return 4;
			}else if (dia >=110) {
				return 5;
			}
		}
		return 0;
	}
	/**
	* gets the blood pressure level
	*
	* @param sys: systolic blood pressure value
	* @param dia: diastolic blood pressure values
	* @return level (for example: return 1 for the first grade )
	*/
	public static int getGrade(int sys, int dia) {
		int grade = 0;
		// Takes the higher of the two levels, from 1 to 6: sys 135 (level 3) with dia 92 (level 4)
		// gives 4.
		if (getLevelSYS(sys) >= getLevelDIA(dia)) {
			grade = getLevelSYS(sys);
		} else {
			grade = getLevelDIA(dia);
		}
		return grade;
	}

	/**
	* gets diastolic blood pressure level
	*
	* @param dia: diastolic blood pressure values
	* @return level (for example: return 1 for the first grade)
	*/
	private static int getLevelDIA(int dia) {

		// Bands: below 80 gives 1, 80–84 gives 2, 85–89 gives 3, 90–99 gives 4, 100–109 gives 5,
		// and 110 and above gives 6.
		if (dia < 80) {
			return 1;
		} else if (dia < 85) {
			return 2;
		} else if (dia >= 85 && dia <= 89) {
			return 3;
		} else if (dia <= 99 && dia >= 90) {
			return 4;
		} else if (dia >= 100 && dia <= 109) {
			return 5;
		} else if (dia >= 110) {
			return 6;
		}
		return 2;
	}

	/**
	* gets systolic blood pressure level
	*
	* @param sys : systolic blood pressure value
	* @return level (for example: return 1 for the first grade)
	*/
	private static int getLevelSYS(int sys) {
		// Bands: below 120 gives 1, 120–129 gives 2, 130–139 gives 3, 140–159 gives 4, 160–179
		// gives 5, and 180 and above gives 6.
		if (sys < 120) {
			return 1;
		} else if (sys < 130) {
			return 2;
		} else if (sys >= 130 && sys <= 139) {
			return 3;
		} else if (sys <= 159 && sys >= 140) {
			return 4;
		} else if (sys <= 179 && sys >= 160) {
			return 5;
		} else if (sys >= 180) {
			return 6;
		}
		return 2;
	}


	/**
	 * Receives the status byte of the 5-byte frame that checkWifi matches.
	 */
	public interface WifiListener{
		public void onWifiStatus(int status);
		}
		
        /**
         * Expected values of the first two buffer bytes of that frame.
         */
        private static int WIFI_HEAD1 = 0x3E;
		private static int WIFI_HEAD2 = 0xE3;
		private WifiListener mWifiListener;
		/**
		 * Acts only when a listener is set and the whole buffer is exactly this one frame: a frame
		 * that arrives together with other bytes is left to the main frame loop.
		 */
		private void checkWifi(Vector<Byte> Vector) {
			if (null == mWifiListener) {
			  return;
				}
				if (Vector.size() != 5) {
					return;
				}
				if ((Vector.get(0) & 0xFF) != WIFI_HEAD1 || (Vector.get(1) & 0xff) != WIFI_HEAD2) {
					return;
				}
				// Byte 3 must equal 29; byte 2 carries the status.
				if ((Vector.get(3) & 0xFF) != 29) {
					return;
				}
				
				String sk = "";
				for (int i = 0; i < 5; i++) {
					sk += String.format("%02x", Receive.originalData.get(i)) + " ";
				}
				Log.d("sdk", "wifi receive->" + sk);
				
				int status = Vector.get(2) & 0xFF ;
				mWifiListener.onWifiStatus(status);
				// Removes all five bytes so the verifier and frame loop never see them.
				for (int i = 0; i < 5; i++) {
					Vector.remove(0);
					}
				}

		/**
		 * Replaces any earlier listener; passing null turns the check off.
		 */
		public void addWifiListener(WifiListener mWifiListener) {
			this.mWifiListener = mWifiListener;
		}
		
		
	   /**
	    * Type ids for filterCallBackCnt; they are constants so they can serve as switch labels.
	    */
	   private final byte nibp_type  = 0;
	   private final byte temp_type  = 1;
	   private final byte ecg_type   = 2;
	   private final byte glu_type   = 3;
	   private final byte chol_type   = 4; // 总胆固醇
	   private final byte ua_type     = 5;
	   /**
	    * Timestamps start at 0, so the first result of each type always passes.
	    */
	   private long preNibpTime = 0;
	   private long preTempTime = 0;
	   private long preEcgTime  = 0;
	   private long preGluTime  = 0;
	   private long preCholTime  = 0;
	   private long preUaTime  = 0;
	   // 同一类型的结果在3秒内只回调一次，每次调用都会重新计时
	   private synchronized  boolean filterCallBackCnt(byte type){
			boolean result = true;
			// Calls at 0 s, 2 s and 4 s: only the first passes, because each later call is within
			// 3 s of the previous call, dropped or not. A gap of exactly 3000 ms still counts as
			// within.
			switch (type) {
			case nibp_type:
				if((System.currentTimeMillis() - preNibpTime)<= 3000){
					result = false;
				}
				preNibpTime = System.currentTimeMillis();
				break;
			case temp_type:
				if((System.currentTimeMillis() - preTempTime)<= 3000){
					result = false;
				}
				
				preTempTime = System.currentTimeMillis();
				break;
			case ecg_type:
				if((System.currentTimeMillis() - preEcgTime)<= 3000){
					result = false;
				}
				preEcgTime = System.currentTimeMillis();
				break;
			case glu_type:
				if((System.currentTimeMillis() - preGluTime)<= 3000){
					result = false;
				}
				preGluTime = System.currentTimeMillis();
				break;
			case chol_type:
				if((System.currentTimeMillis() - preCholTime)<= 3000){
					result = false;
				}
				preCholTime = System.currentTimeMillis();
				break;
			case ua_type:
				if((System.currentTimeMillis() - preUaTime)<= 3000){
					result = false;
				}
				preUaTime = System.currentTimeMillis();
				break;
			// An unknown type is rejected without touching any timestamp.
			default:
				return false;
			}
			return result;
		} 
		  
	   /**
	    * Reads the length at index 3 and prints len + 4 bytes, so it works only while the frame's
	    * header is still at the front of the buffer.
	    */
	   private void receiveLog() {
			if (!SpotSendCMDThread.bPrint) {
				return;
			}

			int len = Receive.originalData.get(3) & 0xff;
			String sk = "";
			for (int i = 0; i < len + 4; i++) {
				sk += String.format("%02x", Receive.originalData.get(i)) + " ";
			}
			Log.d(TAG, "receive->" + sk);
		}
		
		/**
		 * Frame token values matched in analyse's switch; some tokens there, such as 0x41 and 0xE0
		 * to 0xE4, appear only as literals.
		 */
		private static final byte TOKEN_PB_MEASURE = 0x40;
		
		private static final byte TOKEN_PB_VALUE = 0x43;
		
		private static final byte TOKEN_PB_MEASURE_VALUE = 0x42;
		private static final byte TOKEN_SPO2_WAVE = 0x52;
		private static final byte TOKEN_GLU = 0x73; //血糖仪
		
		private static final byte TOKEN_SPO2_PARA = 0x53;//血氧相关
		
		private static final byte TOKEN_QUERY = (byte)0xFF;
		
		/**
		 * The status case matches TOKEN_TEMP_START + 1, token 0x71.
		 */
		private static final byte TOKEN_TEMP_START = 0x70; // 体温仪
		
		private static final byte TOKEN_TEMP_OVER = 0x72;  // 体温仪
		
		private static final byte TOKEN_ECG_MEASURE = 0x30;
		
		private static final byte TOKEN_ECG_QUERY = 0x31;
		
		private static final byte TOKEN_ECG_DATA = 0x32;
		
		private static final byte TOKEN_ECG_OVER = 0x33;
		
		private static final byte TOKEN_ECG_GAIN = 0x34;
		
		private static final byte TOKEN_SHUTDOWN = (byte)0xD0;
		
		private static final byte TOKEN_FIRMWARE = (byte)0xF0; //IAP 升级
	    
}
