/*
 * Runs the command exchange shared by A1 blood-pressure instruction sets. Each public request
 * logs, calls startTimeout with its command code, a 4000 delay and the reply codes it expects,
 * then hands a payload to the transport chosen in the constructor: BtCommProtocol or
 * BleCommProtocol. Replies come back through haveNewData, which handles the identity handshake
 * codes 251, 253, 254 and 255 and passes any other code to handleOtherData. In the handshake,
 * identify sends code 250, the 251 reply is answered with IDPS-derived data, and the exchange ends
 * on 253 (connected) or 254 (error record uploaded, link dropped). parseIdps decodes the device
 * information block, broadcasts it, and then either hands the link to a control object or restarts
 * identify.
 */
package com.ellelor.communication.ins;

import android.content.Context;
import android.content.Intent;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BaseCommProtocol;
import com.ellelor.communication.base.protocol.BleCommProtocol;
import com.ellelor.communication.base.protocol.BtCommProtocol;
import com.ellelor.communication.cloud.report.ErrorRecordUploader;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.ellelor.communication.privatecontrol.AbiControlSubManager;
import com.ellelor.communication.utils.IDPS;
import com.ellelor.communication.utils.Log;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

class A1InsSetCommon extends IdentifyIns implements NewDataCallback
{

	/**
	 * Receives connection-state changes; haveNewData reports state 1 through it when code 253
	 * arrives.
	 */
	private BaseCommCallback commCallback;

	/**
	 * Transport link given to the protocol and to control objects; it is disconnected on code 254
	 * and cleared by destroy.
	 */
	private BaseComm comm;

	/**
	 * Frames and sends every payload; the constructor also stores it in the inherited commProtocol
	 * field.
	 */
	BaseCommProtocol protocol;

	protected String type;

	protected String mac;

	protected Context context;

	protected InsCallback callback;

	/**
	 * First byte of the payloads built by askData and sendCommand, and the id passed to identify
	 * and IDPS parsing.
	 */
	public final static byte deviceType = (byte)0xA1;

	/**
	 * Set by parseIdps from the first IDPS field and null until then; case 251 of haveNewData
	 * checks it to pick the reply variant.
	 */
	private String protocolString;

	private String logTag = "";
	/**
	 * Set once in the constructor from this mac's cached IDPS; when true it overrides the 251
	 * reply variant.
	 */
	public boolean isSupportDisplayConfig = false;
	public boolean getOfflineData = false;
	/**
	 * Starts true; startMeasure clears it and interruptMeasure sets it, so subclasses can drop
	 * measurement frames that arrive after a stop.
	 */
	public boolean isStopMeasure = true;
	int memorySize = 1;
	String userName;
	/**
	 * Picks the transport by type: a few type values get BtCommProtocol, and any other gets
	 * BleCommProtocol, which also takes the mac and deviceType.
	 */
	A1InsSetCommon(Context context, BaseComm comm, String username, String mac,
				   String type, InsCallback callback, BaseCommCallback commCallback) {
		this.context = context;
		this.comm = comm;
		this.mac = mac;
		this.type = type;
		this.callback = callback;
		this.commCallback = commCallback;
		this.userName = username;

		if (type.equals("") || type.equals("")
				|| type.equals("") || type.equals("")) {
			protocol = new BtCommProtocol(comm, this);
		} else {
			protocol = new BleCommProtocol(context, comm, mac, deviceType, this);
		}
		commProtocol = protocol;
		// Reads IDPS cached by the devices manager; when none is cached, isSupportDisplayConfig
		// stays false.
		IDPS idps = iHealthDevicesManager.getInstance().getIdps(mac);
		if (idps!=null)
			isSupportDisplayConfig = idps.getProtoclString().equals("");
	}

	/**
	 * Requests IDPS under code 241 with an empty payload; a 255 reply makes haveNewData call
	 * identify.
	 */
	public void getIdps() {
		Log.p(logTag,Log.Level.INFO,"getIdps");
		startTimeout(241, 4000L, 240, 255);
		protocol.packageData(mac, new byte[] {});
	}
	public void setMemory_Size(int i ){
		Log.p(logTag,Log.Level.INFO,"setMemory_Size",i);
		memorySize = i;
	}
	/**
	 * Starts the handshake under code 250 with a payload from buildIdentifyData; haveNewData
	 * answers the 251 reply, and 253 or 254 ends the handshake.
	 */
	public void identify() {
		Log.p(logTag,Log.Level.INFO,"identify");
		startTimeout(250, 4000L, 251, 253, 254);
		protocol.packageData(mac, buildIdentifyData(deviceType));
	}

	/**
	 * Requests the battery level under code 32; for one type value it also registers the
	 * battery_bp action on the callback.
	 */
	public void getBattery() {
		Log.p(logTag,Log.Level.INFO,"getBattery");
		startTimeout(32, 4000L, 32);
		protocol.packageData(mac, new byte[] {});
		if (type.equals("")) {
			callback.registerAction("battery_bp");
		}
	}

	/**
	 * Sends the current local time as 8 bytes: deviceType, 33, year minus 2000, month 1 to 12,
	 * day, hour, minute, second, one byte each.
	 */
	public void getFunctionInfo() {
		Log.p(logTag,Log.Level.INFO,"getFunctionInfo");
		byte[] time = new byte[8];
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getDefault());
		int year = cal.get(Calendar.YEAR) - 2000;
		// Calendar.MONTH is zero-based, so the +1 turns March's 2 into 3.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		time[0] = (byte)0xA1;
		time[1] = 33;
		time[2] = (byte) year;
		time[3] = (byte) month;
		time[4] = (byte) day;
		time[5] = (byte) hour;
		time[6] = (byte) min;
		time[7] = (byte) sec;
		startTimeout(33, 4000L, 33, 56);
		protocol.packageData(mac, time);
	}

	/**
	 * Asks for the stored record count under code 64; the timeout also covers error code 56.
	 */
	public void getOfflineDataNum() {
        Log.p(logTag,Log.Level.INFO,"getOfflineDataNum");
       		byte[] b = new byte[] {};
		startTimeout(64, 4000L, 64, 56);
		protocol.packageData(mac, b);
	}



	/**
	 * Requests stored records under code 70; getCommandDescription also names 74 as this request.
	 */
	public void getOfflineData() {
		Log.p(logTag,Log.Level.INFO,"getOfflineData");
		byte[] b = new byte[] {};
		startTimeout(70, 4000L, 70, 56);
		protocol.packageData(mac, b);
	}

	/**
	 * Sends code 71, which getCommandDescription names getOfflineDataOver, and also watches error
	 * code 56.
	 */
	void getOfflineDataOver2() {
		Log.p(logTag,Log.Level.INFO,"getOfflineDataOver");
		startTimeout(71, 4000L, 71, 56);
		protocol.packageData(mac, new byte[]{});
	}
	/**
	 * Clears isStopMeasure before sending so that later frames get reported, and arms code 49
	 * against the measurement-phase replies: zeroing 48 and 50, pressure 62, wave 60 and 61,
	 * result 54, stop 59, interruption 55, error 56, and 58.
	 */
	public void startMeasure() {
		Log.p(logTag,Log.Level.INFO,"startMeasure");
		isStopMeasure = false;
		byte[] b = new byte[] {};
		startTimeout(49, 4000L, 48,
				50,
				58,
				59,
				60,
				61, 62,
				54, 55, 56);
		protocol.packageData(mac, b);
	}
	/**
	 * Sends the same empty request under the same timeout set as startMeasure().
	 */
	public void startMeasure(int a,int b) {
		Log.p(logTag,Log.Level.INFO,"startMeasure");
		isStopMeasure = false;
		byte[] bb = new byte[] {};
		startTimeout(49, 4000L, 48,
				50,
				58,
				59,
				60,
				61, 62,
				54, 55, 56);
		protocol.packageData(mac, bb);
	}

	/**
	 * Sends the stop request and sets isStopMeasure at once; for some type values, after 500 ms a
	 * Timer thread stops timeout 55 and reports interrupted_bp itself.
	 */
	public void interruptMeasure() {
        Log.p(logTag,Log.Level.INFO,"interruptMeasure");
		protocol.packageData(mac, new byte[] {});
		isStopMeasure = true;
		if (type.equals("") || type.equals("")
				|| type.equals("")) {
			Timer randomTimer = new Timer();
			randomTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					stopTimeout(55);
					callback.onNotify(mac, type, "interrupted_bp", null);
				}
			}, 500);
		}
	}

	/**
	 * Sends only deviceType, through packageDataAsk and without the mac.
	 */
	void askData() {
		byte[] data = new byte[]{deviceType};
		protocol.packageDataAsk(data);
	}
	/**
	 * Sends a code back as the payload [deviceType, cmd]; the subclass does this after codes 50
	 * and 56.
	 */
	void sendCommand(byte cmd){
		byte[] specialData = new byte[]{deviceType,cmd};
		protocol.packageData(mac,specialData);
	}

	/**
	 * Subclasses forward the codes they don't handle to this method, and codes unknown here go on
	 * to handleOtherData.
	 */
	@Override
	public void haveNewData(int msgType, int result, byte[] datas)
	{
		switch (msgType)
		{
		// Handshake accepted: reports state 1 to commCallback.
		case 253:
			commCallback.onConnectionStateChange(mac, type, 1, 0, null);
			break;
		// Handshake failed: error record 1011 is uploaded with the username certification, and
		// then the link is dropped.
		case 254:
			uploadRecord(1011, "", "certification");
			comm.disconnect();
			break;
		// The reply variant is chosen by type, then BPweixin, then the display-config name; later
		// checks overwrite earlier ones, so isSupportDisplayConfig wins. The reply then waits
		// under 252 for 253 or 254.
		case 251:
			byte[] temp = parseIdpsPart(datas,type,deviceType);
			if (protocolString != null && protocolString.contains("")) {
				temp = parseIdpsPart(datas, "BPweixin",deviceType);
			}
			if (isSupportDisplayConfig) {
				temp = parseIdpsPart(datas, "",deviceType);
			}
			startTimeout(252, 4000L, 253, 254);
			protocol.packageData(mac, temp);
			break;
		// Reply to getIdps: the handshake continues with identify.
		case 255:
			identify();
			break;
		default:
			handleOtherData(msgType,result,datas);
			break;
		}
	}

	@Override
	public void haveNewDataUuid(String uuid, byte[] table) {

	}

	/**
	 * Afterwards protocol and comm are null, so no request method may be called on this object.
	 */
	public void destroy() {
        Log.p(logTag,Log.Level.INFO,"destroy");
		if (protocol != null)
			protocol.destroy();
		protocol = null;
		comm = null;
	}

	/**
	 * Counts bytes up to a zero byte or the array end, capped at 16, so an unterminated field
	 * yields 16. For example, four non-zero bytes followed by 0 give 4, and an offset past the end
	 * gives 0.
	 */
	private int findStrLength(byte[] slice, int offset) {
		int x = offset;
		int length = 0;
		while (x < slice.length) {
			if (slice[x] == 0X00)
				break;
			x++;
			length++;
			if (length > 15)
				break;
		}
		return length;
	}

	/**
	 * Decodes the IDPS fields, broadcasts them, and then routes the connection by model number.
	 */
	void parseIdps(byte[] datas) {
		// IDPS block: protocol string at 0, accessory name at 16, firmware at 32,
		// hardware at 35, manufacturer at 38, model number at 54
		int protocalStringLength = findStrLength(datas, 0);
		byte[] protocalStringBytes = new byte[protocalStringLength];
		int accessoryNameLength = findStrLength(datas, 16);
		byte[] accessoryNameBytes = new byte[accessoryNameLength];
		byte[] firmBytes = new byte[3];
		byte[] hardBytes = new byte[3];
		int manufacturerLength = findStrLength(datas, 38);
		byte[] manufacturerBytes = new byte[manufacturerLength];
		int modenumberLength = findStrLength(datas, 54);
		// A zero first byte gives length 0; reading 16 bytes anyway keeps modenumberBytes[0]
		// indexable, and because that byte is zero the type-based default model below is used.
		if (modenumberLength == 0)
			modenumberLength = 16;
		byte[] modenumberBytes = new byte[modenumberLength];

		String accessoryname;
		String firmwareversion;
		String hardwareversion;
		String modenumber;
		String manufacturer;
		try
		{
			System.arraycopy(datas, 0, protocalStringBytes, 0,
					protocalStringLength);
			System.arraycopy(datas, 16, accessoryNameBytes, 0,
					accessoryNameLength);
			// Version digits may arrive as raw values or as ASCII; values under 0x30 get 0x30
			// added, so 2 becomes '2' and '2' stays '2'.
			for (int i = 0; i < 3; i++)
				firmBytes[i] = (byte) (datas[32 + i] < 0X30 ? datas[32 + i] + 0X30 : datas[32 + i]);
			for (int i = 0; i < 3; i++)
				hardBytes[i] = (byte) (datas[35 + i] < 0X30 ? datas[35 + i] + 0X30 : datas[35 + i]);
			System.arraycopy(datas, 38, manufacturerBytes, 0, manufacturerLength);
			System.arraycopy(datas, 54, modenumberBytes, 0, modenumberLength);
			protocolString = new String(protocalStringBytes, "UTF-8");
			accessoryname = new String(accessoryNameBytes, "UTF-8");
			firmwareversion = String.format("", firmBytes[0], firmBytes[1], firmBytes[2]);
			hardwareversion = String.format("", hardBytes[0], hardBytes[1], hardBytes[2]);
			// A reported hardware version of 0.0.0 is replaced by 1.0.0.
			if (hardwareversion.equals("0.0.0"))
			    hardwareversion = "1.0.0";
			// A model field starting with 'B' is used as sent; otherwise a model name is chosen by
			// type, and some firmware versions force hardware 1.0.0.
			if (modenumberBytes[0] == 'B') {
				modenumber = new String(modenumberBytes, "UTF-8");
			} else {
				if (type.equals("")) {
					if (protocolString.contains(""))
						modenumber = "";
					else
						modenumber = "";
					if (firmwareversion.equals("2.1.1")) {
						hardwareversion = "1.0.0";
					}
				} else if (type.equals("")) {
					modenumber = "";
					if (firmwareversion.equals("2.2.1")) {
						hardwareversion = "1.0.0";
					}
				} else if (type.equals("")) {
					modenumber = "";
				} else {
					modenumber = "BPx 11070";
				}
			}
			manufacturer = new String(manufacturerBytes, "UTF-8");

			// The broadcast is limited to this app's package and carries the mac as the serial
			// number.
			Intent intent = new Intent("msg.idps.");
			intent.putExtra("protocolstring", protocolString);
			intent.putExtra("accessoryname", accessoryname);
			intent.putExtra("firmwareversion", firmwareversion);
			intent.putExtra("hardwareversion", hardwareversion);
			intent.putExtra("modenumber", modenumber);// model_name
			intent.putExtra("manufacture", manufacturer);// Manufacturer
			intent.putExtra("serialnumber", mac);
			intent.putExtra("type", type);
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);

			Log.i(logTag, " -----modeNumber----- " + modenumber + " -----mac----- " + mac + " -----mType----- " + type + " -----mUserName----- " + userName);

			// Matching models hand comm and protocol to a control object made by
			// AbiControlSubManager; any other model restarts identify on this object.
			if (modenumber.contains("")) {
				AbiControlSubManager.getInstance().createControlUp(context, comm, protocol, userName, mac, type, "", callback, commCallback);
			} else if (modenumber.contains("")) {
				AbiControlSubManager.getInstance().createControlUp(context, comm, protocol, userName, mac, type, "", callback, commCallback);
			} else if (modenumber.contains("")) {
				AbiControlSubManager.getInstance().createControlDown(context, comm, protocol, userName, mac, type, "", callback, commCallback);
			} else if (modenumber.contains("")) {
				AbiControlSubManager.getInstance().createControlDown(context, comm, protocol, userName, mac, type, "", callback, commCallback);
			} else if (modenumber.contains("")) {
				AbiControlSubManager.getInstance().createControlUnkonwn(context, comm, protocol, userName, mac, type, "abi_unknown", callback, commCallback);
			} else {
				identify();
			}

		}
		catch (UnsupportedEncodingException e)
		{

			Log.p(logTag,Log.Level.WARN,"Exception",e.getMessage());
		}
		catch (Exception e){
			// Any failure, such as a block too short for the fixed offsets up to 70 bytes, is only
			// logged, so neither the broadcast nor any routing happens.
			Log.p(logTag,Log.Level.WARN,"Exception",e.getMessage());
		}
	}

	/**
	 * 返回用户看到的异常信息
	 * @param cmd  异常code
	 * @return 异常描述
	 */
	String getErrorDescription(int cmd){
		// Unlisted codes such as 0x0F or 0x12 give UNKNOWN ERROR; 0x190 and 0x191 exceed a byte,
		// so reportError, which reads one unsigned byte, never passes them.
		String description;
		switch (cmd) {
			case 0x00:
				description = "Not find a suitable zero in 20s.";
				break;
			case 0x01:
				description = "Not find high pressure.";
				break;
			case 0x02:
				description = "Not find low pressure or the high pressure value is lower than the low pressure value.";
				break;
			case 0x03:
				description = "Pressurization fast.";
				break;
			case 0x04:
				description = "Pressurization slow.";
				break;
			case 0x05:
				description = "Pressure exceeds 300mmHg.";
				break;
			case 0x06:
				description = "Time of pressure greater than 15 mmHg exceeds 160s.";
				break;
			case 0x07:
				description = "EE read and write error.";
				break;
			case 0x08:
				description = "EE three backup data error.";
				break;
			case 0x09:
				description = "Retention";
				break;
			case 0x0A:
				description = "SPAN value error.";
				break;
			case 0x0B:
				description = "CRC errors.";
				break;
			case 0x0C:
				description = "Connect error.";
				break;
			case 0x0d:
				description = "Low power tips.";
				break;
			case 0x0e:
				description = "High or low pressure value of measurement exceeds the set upper limit.";
				break;
			case 0x10:
				description = "High or low pressure value of measurement exceeds the set lower limit.";
				break;
			case 0x20:
				description = "device is measuring, can't respond directive";
				break;
			case 0x11:
				description = "Arm movement during the measurement over the machine set point.";
				break;
			case 0x190:
				description = "the argument of method is illegal.";
				break;
			case 0x191:
				description = "the operation is illegal.";
				break;
			default:
				description = "UNKNOWN ERROR";
				break;
		}
		return description;
	}
	/**
	 * Maps a command code to the request that sends it; 70 and 74 share one name, and unlisted
	 * codes defer to the base class.
	 */
	@Override
	public String getCommandDescription(int cmd) {
		String description = null;
		switch (cmd)
		{
			case 49:
				description = "startMeasure()";
				break;
			case 32:
				description = "getBattery()";
				break;
			case 64:
				description = "getOfflineNum()";
				break;
			case 70:
			case 74:
				description = "getOfflineData()";
				break;
			case 71:
				description = "getOfflineDataOver()";
				break;
			case 250:
				description = "identify()";
				break;
			case 241:
				description = "getIDPS()";
				break;
			case 33:
				description = "getFunctionInfo()";
				break;
			case 55:
				description = "interruptMeasure()";
				break;
			default:
				description = super.getCommandDescription(cmd);
				break;
		}
		return description;
	}

	/**
	 * Upload failures are printed and swallowed, so the 254 path still reaches disconnect.
	 */
	private void uploadRecord(int errorcode, String jsonstring, String username) {
		try {
			ErrorRecordUploader.getInstance().upload(mac, type, errorcode + "", jsonstring, username);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
