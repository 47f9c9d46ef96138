/*
 * Turns instruction frames from a blood-pressure monitor into JSON notifications for the app.
 * haveNewData is the entry point for every frame. It acknowledges selected frames, cancels the
 * pending timeout for the arriving code, then dispatches on the code to a private handler that
 * decodes the bytes and calls insCallback. Progress frames (zeroing, pressure, pulse wave) re-arm
 * a timeout that lists the codes which may come next, and they are dropped once a result, error or
 * reset frame sets the inherited isStopMeasure flag. Codes not handled here fall through to
 * A1InsSetCommon.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class A1InsSet_Bp3m extends A1InsSetCommon {

	private String tag = "A1InsSet_Bp3m";

	public A1InsSet_Bp3m(Context callbackCtx, BaseComm baseComm,
			String protocol, String mac, String callbackId,
			InsCallback insnotify, BaseCommCallback baseCommCallback) {

		super(callbackCtx, baseComm, protocol, mac, callbackId, insnotify,
				baseCommCallback);
		Log.p(tag, Log.Level.INFO, "A1InsSet_Bp3m——Constructor", protocol, mac,
				callbackId);
		initProtocol(insnotify, mac, callbackId, baseComm);
	}

	@Override
	public void haveNewData(int insCode, int status, byte[] data) {
		Log.p(tag, Log.Level.DEBUG, "haveNewData",
				String.format("0x%02X", insCode), status,
				ByteBufferUtil.Bytes2HexString(data));

		// Only frames with status 0 and one of these codes are acknowledged, and the ack goes out
		// before the timeout is stopped and the frame is handled.
		if ((status == 0)
				&& ((insCode == 50)
						|| (insCode == 48)
						|| (insCode == 62)
						|| (insCode == 60)
						|| (insCode == 61)
						|| (insCode == 54) || (insCode == 56))) {
			sendAck();
		}
		// stopTimeout runs for every code before dispatch, so a handler that calls startTimeout
		// replaces the timeout that was just cancelled.
		stopTimeout(insCode);

		switch (insCode) {
		case 32:
			handleBattery(data);
			break;
		case 48:
			// Once isStopMeasure is true, late progress frames are ignored; nothing in this class
			// sets it back to false.
			if (!isStopMeasure) {
				startTimeout(48, 4000,
						48, 50, 59, 56, 55);
				insCallback.onNotify(mac, type,
						"zoreing_bp", new JSONObject().toString());
			}
			break;
		case 50:
			if (!isStopMeasure) {
				startTimeout(50, 4000,
						50, 62, 59, 56, 55);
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
		// Result, error and reset frames set isStopMeasure first, so any progress frames still
		// arriving afterwards are dropped.
		case 54:
			isStopMeasure = true;
			handleResult(data);
			break;
		case 56:
			isStopMeasure = true;
			handleError(data);
			break;
		case 240:
			handleCommonCommand(data);
			break;
		// A reset frame ends the measurement, tells the app, and restarts device identification
		// with identify().
		case 255:
			isStopMeasure = true;
			insCallback.onNotify(mac, type,
					"action_reset_bp3m", null);
			identify();
			break;

		default:
			super.haveNewData(insCode, status, data);
			break;
		}
	}

	/**
	 * The battery byte is read unsigned, and 0 or anything above 100 is reported as 100, e.g. 0x00
	 * gives 100 and 0x4B gives 75. Unlike the other handlers here, it notifies through
	 * onNotifyDirect.
	 */
	private void handleBattery(byte[] data) {
		int electricity = data[0] & 0xff;
		if ((electricity <= 0) || (electricity > 100))
			electricity = 100;

		JSONObject o = new JSONObject();
		try {
			o.put("battery", electricity);
			insCallback.onNotifyDirect(mac, type,
					"battery_bp", o.toString());
		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}

		return;
	}

	private void handleOnlinePressure(byte[] data) {
		// The first two bytes form a big-endian 16-bit raw value, scaled by 300/4096 with a
		// rounding offset of 150. For example, raw 0x0800 = 2048 gives (614400 + 150) / 4096 =
		// 150.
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

		// Bytes from index 2 onward fill an 8-slot array, so data may hold at most 10 bytes; a
		// shorter frame leaves the remaining wave values at 0.
		byte[] wave = new byte[8];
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
					"online_pulsewave_bp",
					o.toString());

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
			// "sys" is reported as the sum of the first two bytes, e.g. bytes 40 and 80 give sys
			// 120 and dia 80.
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

			// The ID is built from mac, the sum of the first three bytes and the current
			// timestamp, then hashed with MD5.
			String dataId = ByteBufferUtil.getBPDataID(mac,
					"" + (SystolicPressure + DiastolicPressure + HeartBeat),
					ByteBufferUtil.getTs());
			o.put("dataID", MD5.md5String(dataId));
			insCallback.onNotify(mac, type,
					"online_result_bp",
					o.toString());

		} catch (JSONException e) {
			Log.p(tag, Log.Level.WARN, "Exception", e.getMessage());
		}
	}

	private void handleError(byte[] data) {
		JSONObject o = new JSONObject();
		// The error code is the unsigned first byte, and its text comes from the inherited
		// getErrorDescription.
		int errorCode = data[0] & 0xff;
		try {
			o.put("type", type);
			o.put("error", errorCode);
			o.put("description", getErrorDescription(errorCode));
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

	@Override
	public String getCommandDescription(int CMD) {
		return super.getCommandDescription(CMD);
	}

}
