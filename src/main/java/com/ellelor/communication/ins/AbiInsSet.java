/*
 * Drives one pressure-measuring device over a BaseComm link: commands go out through the protocol,
 * and the protocol hands replies back to haveNewData as an event type, a status and a payload.
 * Each reply type is decoded into a JSON string and passed to InsCallback.onNotify with the device
 * mac and type, while the connection outcome goes to BaseCommCallback. Authentication is a chain:
 * identify sends the identify command, the device's challenge (251) is answered with an encrypted
 * reply, and 253 or 254 ends it by connecting or disconnecting. Zero and pressure completion are
 * coordinated through the AbiControlSubManager singleton, which decides when the finished commands
 * may be sent. Each request starts a timeout, and the reply handler stops the timeout for the type
 * it receives.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BaseCommProtocol;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.cloud.tools.CloudReporter;
import com.ellelor.communication.privatecontrol.AbiControlSubManager;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AbiInsSet extends IdentifyIns implements NewDataCallback {

	private BaseCommProtocol protocol;
	private InsCallback callback;
	private BaseCommCallback commCallback;
	private String position;
	private Context context;
	private String mac;
	private String type;
	private final BaseComm comm;

	public AbiInsSet(Context context, BaseComm comm, BaseCommProtocol port, String uuid, String mac, String type,
	                 String position, InsCallback callback, BaseCommCallback commCallback) {
		this.protocol = port;
		// Registers this instance with the protocol so that decoded frames are delivered back to
		// haveNewData.
		port.setInsSet(this);
		this.context = context;
		this.mac = mac;
		this.type = type;
		this.position = position;
		this.callback = callback;
		this.commCallback = commCallback;
		this.comm = comm;
		// communication authorization
		initIdentify(callback, mac, type, comm);
	}

	/**
	 * Set on the first type 54 result and cleared only by startMeasure, so each measurement yields
	 * at most one online_result_bp notification.
	 */
	private boolean resultReported = false;

	@Override
	public void haveNewData(int iType, int iStatus, byte[] bNewData) {
		// A status of 0 makes the frame get acknowledged before it is dispatched; other statuses
		// are dispatched without an acknowledgement.
		if (iStatus == 0)
			sendAskCommand();
		// Stops whatever timeout is waiting on this reply type, so a late reply of an expected
		// type ends the wait even when its payload is then ignored.
		stopTimeout(iType);
		JSONObject data;
		switch (iType) {
			case 54: // data report
				if (!resultReported) // ignore abnormal duplicated reports
				{
					resultReported = true;
					handleResult(bNewData);
				}
				break;
			case 48:// zero bp finish bp
				data = new JSONObject();
				// Bit 0 of the first byte marks zeroing as done; for example 0x03 reports
				// zero_over_bp and 0x02 reports zeroing_bp.
				if ((bNewData[0] & 0x01) == 0x01) {
					try {
						data.put("type", type);
						callback.onNotify(mac, type, "zero_over_bp", data.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The manager records this device as zeroed, and the finished command is sent
					// only once the manager reports no further wait for this mac.
					AbiControlSubManager.getInstance().setZore(mac);
					if (AbiControlSubManager.getInstance().notNeedWaitZore(mac))
						sendZeroFinished();

				} else {
					try {
						data.put("type", type);
						callback.onNotify(mac, type, "zeroing_bp", data.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 49:
			case 50:
				break;
			case 56:// fault reporting bp
				int error_abi_num = bNewData[0] & 0xff;
				data = new JSONObject();
				try {
					data.put("type", type);
					data.put("error_abi_num", error_abi_num);
					data.put("error_abi_description", getErrorDescription(error_abi_num));
					callback.onNotify(mac, type, "error_abi", data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 32:// power bp
				int battery = bNewData[0] & 0xff;
				// Out-of-range readings are forced to 100: 0 and 150 both become 100, while 55 is
				// passed on unchanged.
				if (battery <= 0 || battery > 100) {
					battery = 100;
				}
				data = new JSONObject();
				try {
					data.put("mac", mac);
					data.put("type", type);
					data.put("battery", battery);
					callback.onNotify(mac, type, "battery_abi", data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 36:// device information bp
				break;
			case 251:// user authentication encrypted bp
				// Answers the device's challenge with the encrypted payload, then waits up to 4000
				// ms under type 252 for the success (253) or failure (254) reply.
				byte[] bSend = encrypt(bNewData, "BPabi", (byte) 0xa1);
				startTimeout(252, 4000, new int[]{253, 254});
				protocol.packageData(null, bSend);
				break;
			case 253:
				Map<String, String> parameters = new HashMap<>();
				parameters.put("subtype", "");
				if (position.equals("")) {
					parameters.put("position", "");
					AbiControlSubManager.getInstance().addAbiControlSubUp(mac);
				} else if (position.equals("")) {
					parameters.put("position", "");
					AbiControlSubManager.getInstance().addAbiControlSubDown(mac);
				} else if (position.equals("abi_unknown")) {
					parameters.put("position", "unknown");
				}
				// Reports the connection as state 1 with code 0 only after authentication
				// succeeds, carrying the position parameters.
				commCallback.onConnectionStateChange(mac, type, 1, 0, parameters);
				break;
			case 254:
				// Authentication failed: the link is dropped and a certification event with code
				// 1011 is sent to the cloud reporter.
				comm.disconnect();
				reportCloudEvent(1011, "", "certification");
				break;
			case 59:
				data = new JSONObject();
				try {
					data.put("mac", mac);
					data.put("type", type);
					callback.onNotify(mac, type, "stop_device", data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 60:// pulse ripple bp
				handlePulseWave(bNewData, false);
				// Bit 0 of the last payload byte marks pressurisation as done; the finished
				// command follows the same wait-on-manager rule as zeroing.
				if ((bNewData[bNewData.length - 1] & 0x01) == 0x01) {
					AbiControlSubManager.getInstance().setPressure(mac);
					if (AbiControlSubManager.getInstance().notNneedWaitPressure(mac))
						sendPressureFinished();
				}
				break;
			case 61:// Heartbeat Waveform bp
				handlePulseWave(bNewData, true);
				if ((bNewData[bNewData.length - 1] & 0x01) == 0x01) {
					AbiControlSubManager.getInstance().setPressure(mac);
					if (AbiControlSubManager.getInstance().notNneedWaitPressure(mac))
						sendPressureFinished();
				}
				break;
			case 62:// pressure bp
				// Converts two big-endian bytes to pressure with integer division: bytes 0x08,0x00
				// give raw 2048, then (2048*300+150)/4096 = 614550/4096 = 150.
				int pressure = ((bNewData[0] & 0xFF) * 256 + (bNewData[1] & 0xFF)) * 300 + 150;
				pressure = pressure / 4096;
				data = new JSONObject();
				try {
					data.put("pressure", pressure);
					callback.onNotify(mac, type, "online_pressure_bp", data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				Log.i("", "no method");
				// Types not handled here go to the base class's common handler.
				super.handleCommonData(iType, iStatus, bNewData);
		}

	}

	public void identify() {
		// Waits up to 4000 ms under type 250 for the challenge (251) or a final success or failure
		// reply (253, 254).
		startTimeout(250, 4000, 251, 253, 254);
		byte[] temp = buildIdentifyCommand((byte) 0xa1);
		protocol.packageData(null, temp);
	}

	@Override
	public void haveNewDataUuid(String uuid, byte[] bNewData) {

	}

	public void getBatteryLevel() {
		byte[] temp = new byte[]{};
		protocol.packageData(null, temp);
		// A fault report (56) is also accepted as an end to the battery wait.
		startTimeout(32, 4000, new int[]{32, 56});
	}

	@Override
	public String getCommandDescription(int eventType) {
		String strDes;
		switch (eventType) {
			case 32:
				strDes = "getBatteryLevel()";
				break;
			default:
				strDes = super.getCommandDescription(eventType);
		}
		return strDes;
	}

	public void startMeasure() {
		// Clearing the flag lets the next type 54 report through as the result of this new
		// measurement.
		resultReported = false;
		byte[] temp = new byte[]{};
		protocol.packageData(null, temp);
	}

	public void interruptMeasure() {
		byte[] temp = new byte[]{};
		protocol.packageData(null, temp);
		// Each call creates its own Timer, so stop_app is delivered about 500 ms later on that
		// timer's thread, not on the caller's thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				callback.onNotify(mac, type, "stop_app", "");
			}
		}, 500);
	}

	private void sendZeroFinished() {
		byte[] temp = new byte[]{};
		protocol.packageData(null, temp);
	}

	private void sendPressureFinished() {
		byte[] temp = new byte[]{};
		protocol.packageData(null, temp);
	}

	private void sendAskCommand() {
		byte[] temp = new byte[]{(byte) 0xa1};
		protocol.packageDataAsk(temp);
	}

	/**
	 * Needs a payload of at least 10 bytes: bytes 0-1 are the pressure, decoded as in type 62, and
	 * bytes 2-9 are eight wave samples.
	 */
	private void handlePulseWave(byte[] bNewData, boolean bFlag) {
		int pressure = ((bNewData[0] & 0xFF) * 256 + (bNewData[1] & 0xFF)) * 300 + 150;
		pressure = pressure / 4096;
		byte[] abi_wave = new byte[8];
		for (int i = 2; i < 10; i++) {
			abi_wave[i - 2] = bNewData[i];
		}
		// Samples are read unsigned and joined into bracketed text, so byte 0xFF becomes 255, not
		// -1; the text is put into the JSON as a string, not an array.
		String pulse_wave = "[" + String.valueOf(abi_wave[0] & 0xff) + "," + String.valueOf(abi_wave[1] & 0xff) + ","
				+ String.valueOf(abi_wave[2] & 0xff) + "," + String.valueOf(abi_wave[3] & 0xff) + ","
				+ String.valueOf(abi_wave[4] & 0xff) + "," + String.valueOf(abi_wave[5] & 0xff) + ","
				+ String.valueOf(abi_wave[6] & 0xff) + "," + String.valueOf(abi_wave[7] & 0xff) + "]";
		try {
			JSONObject data = new JSONObject();
			data.put("pressure", pressure);
			data.put("heartbeat", bFlag);
			data.put("pulse_wave", pulse_wave);
			callback.onNotify(mac, type, "online_pulse_wave_bp", data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleResult(byte[] bNewData) {
		StatisticalManager.getInstance().statisticalPoint(1, null, "", mac);
		int high_pressureA = bNewData[0] & 0xff;
		int low_pressureA = bNewData[1] & 0xff;
		int pulseA = bNewData[2] & 0xff;
		// Any nonzero movement byte collapses to 1, so the flag is always 0 or 1.
		int moveA = bNewData[3] == 0 ? 0 : 1;
		int BPerrorA = bNewData[4] & 0xff;
		int dpA = high_pressureA + low_pressureA;
		long times = System.currentTimeMillis() / 1000;
		JSONObject datas = null;
		try {
			datas = new JSONObject();
			datas.put("high_pressure", dpA);
			datas.put("low_pressure", low_pressureA);
			datas.put("pulse", pulseA);
			datas.put("", moveA);
			datas.put("", BPerrorA);
			// The record id is an MD5 of an id built from the mac, the pulse and the current
			// timestamp from ByteBufferUtil.
			datas.put("dataid", MD5.md5String(ByteBufferUtil
					.getBPDataID(mac, pulseA + "", ByteBufferUtil.getTs())));
			callback.onNotify(mac, type, "online_result_bp", datas.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Report cloud events
	 */
	private void reportCloudEvent(int eventType, String element, String step) {
		// Exceptions from the reporter are caught and printed so a failed report cannot interrupt
		// the handling of the 254 reply.
		try {
			CloudReporter.getInstance().reportEvent(mac, type, eventType + "", element, step);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getErrorDescription(int errorNum) {
		String errorDescription = "";
		// The literals 00 to 07 are octal but equal decimal 0 to 7, so the cases cover 0 to 16
		// without a gap; any other number gives an empty description.
		switch (errorNum) {
			case 00:
				errorDescription = "Not find a suitable zero in 20s.";
				break;
			case 01:
				errorDescription = "Not find high pressure.";
				break;
			case 02:
				errorDescription = "Not find low pressure or the high pressure value is lower than the low pressure value.";
				break;
			case 03:
				errorDescription = "Pressurization fast.";
				break;
			case 04:
				errorDescription = "Pressurization slow.";
				break;
			case 05:
				errorDescription = "Pressure exceeds 300mmHg.";
				break;
			case 06:
				errorDescription = "Time of pressure greater than 15 mmHg exceeds 160s.";
				break;
			case 07:
				errorDescription = "EE read and write error.";
				break;
			case 8:
				errorDescription = "EE three backup data error.";
				break;
			case 9:
				errorDescription = "Retention.";
				break;
			case 10:
				errorDescription = "SPAN value error.";
				break;
			case 11:
				errorDescription = "CRC errors.";
				break;
			case 12:
				errorDescription = "Connect error.";
				break;
			case 13:
				errorDescription = "Low power tips.";
				break;
			case 14:
				errorDescription = "High or low pressure value of measurement exceeds the set upper limit.";
				break;
			case 15:
				errorDescription = "High or low pressure value of measurement exceeds the set lower limit.";
				break;
			case 16:
				errorDescription = "Arm movement during the measurement over the machine set point.";
				break;
		}
		return errorDescription;
	}

	public void destroy() {

	}

}
