/*
 * Drives a blood-pressure monitor that can store readings offline, turning device frames into JSON
 * notifications and sending the offline-mode commands. haveNewData acknowledges selected frames,
 * cancels the timeout for the arriving code, and dispatches on the code. Progress frames re-arm a
 * timeout and are ignored once the inherited isStopMeasure flag is set; result, error and stop
 * frames set that flag. Offline history flows from a count frame (64) to a getOfflineData request
 * (65) to one or more data packets. handleOfflineData gathers those packets in offlineDataBuffer
 * until the last one arrives, then parseOfflineData sends all records in one notification. Codes
 * not handled here go to A1InsSetCommon.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.MD5;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A1InsSet_Bp5 extends A1InsSetCommon {

	private String tag = "A1InsSet_Bp5";

	/**
	 * Holds the offline packets joined so far; it is set back to null once a complete transfer has
	 * been parsed.
	 */
	private byte[] offlineDataBuffer;

	public A1InsSet_Bp5(Context callbackCtx, BaseComm baseCommunication,
						String protocol, String mac, String callbackId,
						InsCallback insnotify, BaseCommCallback baseCommCallback) {

		super(callbackCtx, baseCommunication, protocol, mac, callbackId,
				insnotify, baseCommCallback);

		Log.p(tag, Log.Level.INFO, "A1InsSet_Bp5——Constructor", protocol, mac,
				callbackId);

		initProtocol(insnotify, mac, callbackId, baseCommunication);
	}

	@Override
	public void getOfflineData() {

		Log.p(tag, Log.Level.INFO, "getOffLineData");

		// Command byte 65 asks for offline records, and the timeout armed for 65 lists 65 and 56
		// as the replies that end it.
		byte[] packageCMD = { -95, 65, 1, 0, 0 };
		commProtocol.packageData(mac, packageCMD);
		startTimeout(65, 4000,
				65, 56);
	}

	/**
	 * set enable offline measure
	 */
	public void enableOfflineMeasure() {

		Log.p(tag, Log.Level.INFO, "enableOfflineMeasure");

		byte[] packageCMD = { -95, 36, (byte) 0x55, 0, 0 };
		commProtocol.packageData(mac, packageCMD);
		// The enable notification is sent as soon as the command is queued, without waiting for
		// any reply from the device.
		notifyOfflineSetting(packageCMD[2]);
	}

	/**
	 * set disable offline measure
	 */
	public void disableOfflineMeasure() {

		Log.p(tag, Log.Level.INFO, "disableOfflineMeasure");

		byte[] packageCMD = { -95, 36, 0, 0, 0 };
		commProtocol.packageData(mac, packageCMD);
		// As with enabling, the app is told right away, using the same byte that was placed in the
		// command.
		notifyOfflineSetting(packageCMD[2]);
	}

	/**
	 * Handles a command received from the device.
	 */
	@Override
	public void haveNewData(int insCode, int status, byte[] data) {

		Log.p(tag, Log.Level.DEBUG, "haveNewData",
				String.format("0x%02X", insCode), status,
				ByteBufferUtil.Bytes2HexString(data));

		// Only status-0 frames with these codes are acknowledged, before the timeout is stopped
		// and the frame is handled.
		if ((status == 0)
				&& ((insCode == 50)
				|| (insCode == 59)
				|| (insCode == 48)
				|| (insCode == 62)
				|| (insCode == 60)
				|| (insCode == 61)
				|| (insCode == 54)
				|| (insCode == 56) || (insCode == 58))) {
			sendAck();
		}
		stopTimeout(insCode);

		switch (insCode) {
			case 32:
				handleBattery(data);
				break;
			case 33:
				handleOfflineStatus(data);
				break;
			case 48:
				// After isStopMeasure is set, late progress frames are dropped; nothing in this
				// class clears the flag.
				if (!isStopMeasure) {
					startTimeout(48, 4000,
							48, 50, 59, 56, 55);
					insCallback.onNotify(mac, type,
							"zoreing_bp",
							new JSONObject().toString());
				}
				break;
			case 50:
				if (!isStopMeasure) {
					// The wait after code 50 also accepts a result frame, 54.
					startTimeout(50, 4000,
							50, 62, 59, 56, 55, 54);
					insCallback.onNotify(mac, type,
							"zoreover_bp",
							new JSONObject().toString());
				}
				break;
			case 62:
				if (!isStopMeasure) {
					startTimeout(62, 4000,
							62, 60, 61, 59, 56, 55, 255);
					handleOnlinePressure(data);
				}
				break;
			case 60:
				if (!isStopMeasure) {
					startTimeout(60, 4000,
							60, 61, 62, 54, 59, 56, 55, 255);
					handlePulseWave(data, false);
				}
				break;
			case 61:
				if (!isStopMeasure) {
					startTimeout(61, 4000,
							60, 61, 62, 54, 59, 56, 55, 255);
					handlePulseWave(data, true);
				}
				break;
			// Result and error frames set isStopMeasure before handling, so progress frames still
			// arriving are ignored.
			case 54:
				isStopMeasure = true;
				handleResult(data);
				break;
			case 56:
				isStopMeasure = true;
				handleError(data);
				break;
			case 65:
				handleOfflineData(data);
				break;
			// A stop frame ends the measurement like a result does; frame 55 below only notifies
			// and leaves isStopMeasure unchanged.
			case 59:
				isStopMeasure = true;
				insCallback.onNotify(mac, type,
						"stop", null);
				break;
			case 240:
				handleCommonCommand(data);
				break;
			case 55:
				insCallback.onNotify(mac, type,
						"interrupted_bp",
						null);
				break;
			case 64:
				handleOfflineNum(data);
				break;
			default:
				super.haveNewData(insCode, status, data);
				break;
		}
	}

	/**
	 * Only 0 and 0x55 produce a notification; any other value sends nothing.
	 */
	private void notifyOfflineSetting(byte locn) {
		switch (locn) {
			case 0:
				insCallback.onNotify(mac, type,
						"disenable_offline_bp", null);
				break;
			case (byte) 0x55:
				insCallback.onNotify(mac, type,
						"enable_offline_bp", null);
				break;
		}
	}

	private void handleBattery(byte[] data) {
		int electricity = data[0] & 0xff;
		if ((electricity <= 0) || (electricity > 100))
			electricity = 100;

		JSONObject o = new JSONObject();
		try {
			o.put("battery", electricity);
			insCallback.onNotify(mac, type,
					"battery_bp", o.toString());
		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}

		return;
	}

	private void handleOfflineStatus(byte[] data) {
		// Offline status is bit 3 of the fifth byte, e.g. 0x0C gives true and 0x04 gives false.
		boolean isOffline = (data[4] & 0x08) != 0;
		JSONObject o = new JSONObject();
		try {
			o.put("offlinestatus", isOffline);
			insCallback.onNotify(mac, type,
					"is_enable_offline", o.toString());
		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}
	}

	private void handleOnlinePressure(byte[] data) {
		// The first two bytes form a big-endian raw value scaled by 300/4096 with a rounding
		// offset of 150; raw 2048 gives (614400 + 150) / 4096 = 150.
		int Pressure = (data[0] & 0xff) * 256 + (data[1] & 0xff);
		Pressure = (300 * Pressure + 150) / 4096;

		JSONObject o = new JSONObject();
		try {
			o.put("pressure", Pressure);
			insCallback.onNotify(mac, type,
					"online_pressure_bp", o.toString());
		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}
	}

	private void handlePulseWave(byte[] data, boolean isHeart) {
		int Pressure = (data[0] & 0xff) * 256 + (data[1] & 0xff);
		Pressure = (300 * Pressure + 150) / 4096;

		byte[] wave = new byte[8];
		// At most 10 bytes fit, since the target has 8 slots; a shorter frame leaves the trailing
		// wave values at 0.
		System.arraycopy(data, 2, wave, 0, data.length - 2);
		String waveString = "[" + (wave[0] & 0xff) + "," + (wave[1] & 0xff)
				+ "," + (wave[2] & 0xff) + "," + (wave[3] & 0xff) + ","
				+ (wave[4] & 0xff) + "," + (wave[5] & 0xff) + ","
				+ (wave[6] & 0xff) + "," + (wave[7] & 0xff) + "]";

		JSONObject o = new JSONObject();
		try {

			o.put("pressure", Pressure);
			o.put("heartbeat", isHeart);
			o.put("wave", waveString);
			insCallback.onNotify(mac, type,
					"online_pulsewave_bp", o.toString());

		} catch (Exception e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}
	}

	private void handleResult(byte[] data) {
		StatisticalManager.getInstance().statisticalPoint(1, null,
				type, mac);

		int SystolicPressure = (data[0] & 0xff);
		int DiastolicPressure = (data[1] & 0xff);
		int HeartBeat = (data[2] & 0xff);
		int Arrhythmia = (data[3] & 0xff);
		int isHsd = data[4] & 0xff;

		try {
			JSONObject o = new JSONObject();
			// "sys" is the sum of the first two bytes, e.g. 40 and 80 give sys 120 and dia 80.
			o.put("sys", (SystolicPressure + DiastolicPressure));
			o.put("dia", DiastolicPressure);
			o.put("heartRate", HeartBeat);
			if (Arrhythmia == 0) {
				o.put("arrhythmia", false);
			} else {
				o.put("arrhythmia", true);
			}

			if (isHsd == 0x0) {
				o.put("hsd", false);
			} else {
				o.put("hsd", true);
			}

			// The ID hashes mac, the sum of the first three bytes and the current timestamp.
			String dataId = ByteBufferUtil.getBPDataID(mac, "" + (SystolicPressure + DiastolicPressure + HeartBeat), ByteBufferUtil.getTs());
			o.put("dataID", MD5.md5String(dataId));
			insCallback.onNotify(mac, type,
					"online_result_bp", o.toString());

		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}
	}

	// Handles the number of stored offline records
	private void handleOfflineNum(byte[] data) {
		// The record count is the unsigned second byte. When the inherited getOfflineData flag is
		// set, a zero count reports an empty history and a nonzero count starts the download. When
		// the flag is not set, the count is only reported.
		int offlinegroup = data[1] & 0xff;
		JSONObject o = new JSONObject();

		if ((offlinegroup == 0) && getOfflineData) {
			insCallback.onNotify(mac, type,
					"historicaldata_bp",
					new JSONObject().toString());
		} else if ((offlinegroup != 0) && getOfflineData) {
			getOfflineData();
		} else if (!getOfflineData) {
			try {
				o.put("offlinenum", offlinegroup);
				insCallback.onNotify(mac, type,
						"offlinenum", o.toString());
			} catch (JSONException e) {
				Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
			}
		}
	}

	// Collects offline record packets and parses them once the last one has arrived
	private void handleOfflineData(byte[] data) {
		byte[] Merger = null;
		// Each packet adds the slice bytesCutt(2, data.length - 1, data) to what is already
		// buffered, and the buffer is updated before the last-packet check.
		Merger = ByteBufferUtil.BufferMerger(offlineDataBuffer,
				ByteBufferUtil.bytesCutt(2, data.length - 1, data));
		offlineDataBuffer = Merger;

		// data[1] == 0 marks the last packet. Any other value requests the next packet with
		// getOfflineData and keeps the buffer.
		if (data[1] == 0) {
			if (Merger != null) {
				parseOfflineData(Merger);
				offlineDataBuffer = null;
			}
		} else {
			getOfflineData();
		}
	}

	private void parseOfflineData(byte[] data) {

		JSONObject o = new JSONObject();
		JSONArray OfflinedataForalldeviceType = new JSONArray();

		// Each record is 8 bytes, and trailing bytes that do not fill a whole record are ignored,
		// e.g. 20 bytes give 2 records.
		int all_number_8 = data.length / 8;

		try {

			for (int i = 0; i < all_number_8; i++) {
				// Bytes 0 and 1 each carry a flag in their top bit. In byte 0 the low 7 bits add
				// to 2000 for the year and bit 7 is arrhythmia; in byte 1 the low 4 bits are the
				// month and bit 7 is hsd. For example, byte 0 = 0x85 gives year 2005 with
				// arrhythmia true.
				int year = 2000 + (data[i * 8 + 0] & 0x7f);
				int month = data[i * 8 + 1] & 0x0f;
				int day = data[i * 8 + 2] & 0x1f;
				int hour = data[i * 8 + 3] & 0x3f;
				int minute = data[i * 8 + 4] & 0x3f;
				int systemlic = data[i * 8 + 5] & 0xff;
				int diastolic = data[i * 8 + 6] & 0xff;
				int heart = data[i * 8 + 7] & 0xff;
				int isHeartbeat = (data[i * 8 + 0] & 0xff) >> 7;
				int ishsd = (data[i * 8 + 1] & 0xff) >> 7;
				// format date
				String eventTime = "" + year
						+ "-"
						+ String.format(Locale.US, "%02d", month)
						+ "-"
						+ String.format(Locale.US, "%02d", day)
						+ " "
						+ String.format(Locale.US, "%02d", hour)
						+ ":"
						+ String.format(Locale.US, "%02d", minute)
						+ ":00";
				JSONObject event = new JSONObject();
				event.put("time", eventTime);
				// As in the online result, sys is the sum of the two pressure bytes.
				event.put("sys", systemlic + diastolic);
				event.put("dia", diastolic);
				event.put("heartRate", heart);
				if (isHeartbeat == 0) {
					event.put("arrhythmia", false);
				} else {
					event.put("arrhythmia", true);
				}
				if (ishsd == 0) {
					event.put("hsd", false);
				} else {
					event.put("hsd", true);
				}

				// Offline IDs use the record's own time, parsed back from eventTime by String2TS,
				// rather than the current time.
				String dataId = ByteBufferUtil.getBPDataID(mac, "" + (systemlic + heart + diastolic), ByteBufferUtil.String2TS(eventTime));
				event.put("dataID", MD5.md5String(dataId));
				// One statistics point of kind 2 is logged for each record, tagged with its time.
				StatisticalManager.getInstance().statisticalPoint(
						2, eventTime, type, mac);
				// add event to the offline event list
				OfflinedataForalldeviceType.put(event);
			}

			// add sub events to the event list
			o.putOpt("data", OfflinedataForalldeviceType);
			insCallback.onNotify(mac, type,
					"historicaldata_bp", o.toString());

		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}

	}

	private void handleError(byte[] data) {
		JSONObject o = new JSONObject();
		int errorCode = data[0] & 0xff;
		// The error code is the unsigned first byte, and its text comes from the inherited
		// getErrorDescription.
		String errorDiscription = getErrorDescription(errorCode);
		try {
			o.put("type", type);
			o.put("error", errorCode);
			o.put("description", errorDiscription);
			insCallback.onNotify(mac, type,
					"error_bp", o.toString());
		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}

	}

	/**
	 * destroy the A1 command IN/OUT base
	 */
	@Override
	public void destroy() {

		Log.p(tag, Log.Level.INFO, "destroy");
		super.destroy();
	}

	/**
	 * Adds descriptions for the offline commands 36 and 65, and passes every other code to the
	 * parent.
	 */
	@Override
	public String getCommandDescription(int insCode) {
		String description = null;
		switch (insCode) {
			case 36:
				description = "enbleOffline() or disableOffline() ";
				break;
			case 65:
				description = "getOfflineData()";
				break;
			default:
				description = super.getCommandDescription(insCode);
				break;
		}

		return description;
	}
}
