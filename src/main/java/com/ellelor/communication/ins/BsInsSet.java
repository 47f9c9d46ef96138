/*
 * Requests battery level, body-composition feature and body-composition measurement data from one
 * BLE device address, and turns the notified bytes into JSON strings handed to
 * InsCallback.onNotify. Callers start a request with getBattery, getFeature or getMeasurement;
 * values come back through haveNewDataUuid, which dispatches on the characteristic UUID. The
 * constructor passes this object to a BleCommContinueProtocol as its NewDataCallback. Measurement
 * packets are decoded by parseMeasurement, and a null measurement payload sets measurementEnded,
 * which stops later getMeasurement calls. destroy drops the callback, the context and the
 * protocol.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.comm.NewDataCallback;
import com.ellelor.communication.base.protocol.BleCommContinueProtocol;
import com.ellelor.communication.base.statistical.StatisticalManager;
import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.ContinuaDataAnalysis;
import com.ellelor.communication.utils.Log;
import com.ellelor.communication.utils.Log.Level;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 硬件指令合集
 * 
 * @功能：硬件指令合集
 */
public class BsInsSet implements NewDataCallback {
	private String address; // 设备地址
	private String userId; //用户ID
	/**
	 * Only stored here and cleared in destroy; no method reads it.
	 */
	private Context context; // Activity 或 Service
	/**
	 * getBattery and getFeature go through this reference cast to BleComm, while getMeasurement
	 * uses bleComm directly.
	 */
	private BaseComm comm; // 通讯方式的基类
	private BleComm bleComm;
	private InsCallback insCallback; // 硬件指令上层回调
	/**
	 * Set to true only when a null 0x2A9C payload arrives and never reset, so a new instance is
	 * needed to request measurements again.
	 */
	private boolean measurementEnded = false; // 是否测量结束

	private BleCommContinueProtocol continueProtocol; // 持续测量协议类

	/**
	 * 硬件指令合集类的构造函数<br>
	 * 可获取设备特征或设备电量
	 * 
	 * @param context
	 *            Activity或Service的内容
	 * @param baseComm
	 *            通讯方式的基类实例
	 * @param bleComm
	 *            bleComm成员变量可以实现获取GATT服务等操作
	 * @param type
	 *            仅用于日志输出
	 * @param address
	 *            设备地址
	 * @param userID
	 *            用户ID
	 * @param callback
	 *            硬件指令合集类的回调接口
	 * @param imp
	 *            未使用
	 */
	public BsInsSet(Context context, BaseComm baseComm, BleComm bleComm,
			String type, String address, String userID, InsCallback callback,
			BaseCommCallback imp) {
		Log.p("BsInsSet", Level.INFO, "BsInsSet_Constructor", type, address, userID);
		this.context = context;
		this.comm = baseComm;
		this.bleComm = bleComm;
		this.address = address;
		this.userId = userID;
		insCallback = callback;
		// The protocol is built with the same comm and address and receives this instance as its
		// data callback.
		continueProtocol = new BleCommContinueProtocol(comm, address, this);
	}

	/**
	 * 获取电量信息<br>
	 * 服务0x180F，特征值0x2A19<br> 
	 * @return true关键步骤执行成功，false执行失败或通讯方式不是BleComm
	 */
	public boolean getBattery() {
		Log.p("BsInsSet", Level.INFO, "getBattery");
		// Obtain exists only on BleComm, so any other BaseComm returns false without sending a
		// request.
		if (!(comm instanceof BleComm)) {
			return false;
		}
		BleComm bcomm = (BleComm) comm;
		// 16-bit Bluetooth UUIDs are written in full on the Bluetooth base UUID, e.g. 0x180F
		// becomes 0000180f-0000-1000-8000-00805f9b34fb.
		UUID serverUuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
		UUID charUuid = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
		return bcomm.Obtain(address, serverUuid, charUuid);
	}

	/**
	 * 获取体脂秤特征<br>
	 * 服务0x181B，特征值0x2A9B<br> 
	 * @return true关键步骤执行成功，false执行失败或通讯方式不是BleComm
	 */
	public boolean getFeature() {
		Log.p("BsInsSet", Level.INFO, "getFeature");
		if (!(comm instanceof BleComm)) {
			return false;
		}
		BleComm bcomm = (BleComm) comm;
		UUID serverUuid = UUID.fromString("0000181b-0000-1000-8000-00805f9b34fb");
		UUID charUuid = UUID
				.fromString("00002a9b-0000-1000-8000-00805f9b34fb");
		return bcomm.Obtain(address, serverUuid, charUuid);
	}

	/**
	 * 获取身体成分测量结果<br>
	 * 服务uuid:0x181B，特征uuid:0x2A9C，设备信息服务uuid:0x180A<br>
	 * 测量结束后不再请求
	 */
	public void getMeasurement() {
		Log.p("BsInsSet", Level.INFO, "getMeasurement");
		// Once the device has ended the measurement (see measurementEnded), this call only logs.
		if (!measurementEnded) {
			bleComm.getService(address, "0000181b-0000-1000-8000-00805f9b34fb", null,
					"00002a9c-0000-1000-8000-00805f9b34fb",
					"0000180a-0000-1000-8000-00805f9b34fb", true);
		}
	}

	/*
	 * ********************************* NewDataCallback **************************************
	 * 内部协议监听回调，此处不做处理
	 */
	@Override
	public void haveNewData(int dataFlag, int type, byte[] status) {
	}
	
	/**
	 * 数据回调<br>
	 * 按特征uuid处理电量数据和身体成分测量数据
	 */
	@Override
	public void haveNewDataUuid(String uuid, byte[] status) {
		Log.p("BsInsSet", Level.DEBUG, "haveNewData", uuid, ByteBufferUtil.Bytes2HexString(status));
		
		if (uuid.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
			// Java bytes are signed, so 0x00..0x7F keep their value (0x64 gives 100) while
			// 0x80..0xFF become -128..-1.
			int battery = (int) status[0];
			JSONObject message = new JSONObject();
			try {
				message.put("cbs_battery", battery);
				insCallback.onNotify(address, userId, "battery_cbs", message.toString());
			} catch (JSONException e) {
				Log.p("BsInsSet", Level.WARN, "Exception", e.getMessage());
			}

		} else if (uuid.equals("00002a9c-0000-1000-8000-00805f9b34fb")) {
			// A null payload marks the end of the measurement: the flag is set and no statistic or
			// notification follows.
			if (status == null) {
				measurementEnded = true;
				return;
			}
			// 记录统计点
			StatisticalManager.getInstance().statisticalPoint(1, null,userId, address);

			try {
				JSONObject message = parseMeasurement(status);
				// Packets under 4 bytes give null and are dropped without notifying.
				if(message == null){
					return;
				}
				insCallback.onNotify(address, userId, "com.msg.cbs.measurement",
						message.toString());
			} catch (Exception e) {
				Log.p("BsInsSet", Level.WARN, "Exception",e.getMessage());
			}
		}
	}


	/**
	 * 解析数据包<br>
	 * @param status 数据包体
	 * @return 解析完的json类型数据，数据包不足4字节时为null
	 */
	private JSONObject parseMeasurement(byte[] status) {
		// Four bytes are the minimum because the flags word and body fat percentage, both 16 bits,
		// are always read.
		if(status.length < 4){
			return null;
		}
		
		ContinuaDataAnalysis analysis = new ContinuaDataAnalysis(status, status.length);
		JSONObject obj = new JSONObject();
		try {
			// Each bit of the flags word selects one optional field. Example: 0x0601 sets bits 0,
			// 9 and 10, so the unit is 1 (pound keys) and only impedance and weight follow the
			// body fat value.
			int val16 = analysis.read16ByteValue();
			int cbs_unit = val16 & 0x1;
			obj.put("cbs_unit", cbs_unit);
			int cbs_timestamp_flag = (val16 >> 1) & 0x1;
			obj.put("cbs_timestamp_flag", cbs_timestamp_flag);
			int cbs_user_id_flag = (val16 >> 2) & 0x1;
			obj.put("cbs_user_id_flag", cbs_user_id_flag);
			int cbs_basal_metabolism_flag = (val16 >> 3) & 0x1;
			obj.put("cbs_basal_metabolism_flag", cbs_basal_metabolism_flag);
			int cbs_muscle_percentage_flag = (val16 >> 4) & 0x1;
			obj.put("cbs_muscle_percentage_flag", cbs_muscle_percentage_flag);
			int cbs_muscle_mass_flag = (val16 >> 5) & 0x1;
			obj.put("cbs_muscle_mass_flag", cbs_muscle_mass_flag);
			int cbs_fat_free_mass_flag = (val16 >> 6) & 0x1;
			obj.put("cbs_fat_free_mass_flag", cbs_fat_free_mass_flag);
			int cbs_soft_lean_mass_flag = (val16 >> 7) & 0x1;
			obj.put("cbs_soft_lean_mass_flag", cbs_soft_lean_mass_flag);
			int cbs_body_water_mass_flag = (val16 >> 8) & 0x1;
			obj.put("cbs_body_water_mass_flag", cbs_body_water_mass_flag);
			int cbs_impedance_flag = (val16 >> 9) & 0x1;
			obj.put("cbs_impedance_flag", cbs_impedance_flag);
			int cbs_weight_flag = (val16 >> 10) & 0x1;
			obj.put("cbs_weight_flag", cbs_weight_flag);
			int cbs_height_flag = (val16 >> 11) & 0x1;
			obj.put("cbs_height_flag", cbs_height_flag);
			int cbs_multiple_packet_measurement_flag = (val16 >> 12) & 0x1;
			obj.put("cbs_multiple_packet_measurement_flag", cbs_multiple_packet_measurement_flag);

			// Every read advances the analysis cursor, so the reads must stay in the packet's
			// field order; reordering or skipping one shifts all later values.
			int cbs_body_fat_percentage = analysis.readUInt16Value();
			obj.put("cbs_body_fat_percentage", cbs_body_fat_percentage);
			if (cbs_timestamp_flag == 1) {
				// Present only when bit 1 is set; its width is whatever readDateValue consumes.
				obj.put("cbs_time_stamp", analysis.readDateValue());
			}
			if (cbs_user_id_flag == 1) {
				int cbs_user_id = analysis.readUInt8Value();
				// Keeps the low 8 bits of the value read.
				cbs_user_id = cbs_user_id & 0xff;
				obj.put("cbs_user_id", cbs_user_id);
			}
			if (cbs_basal_metabolism_flag == 1) {
				int cbs_basal_metabolism = analysis.readUInt16Value();
				obj.put("cbs_basal_metabolism", cbs_basal_metabolism);
			}
			if (cbs_muscle_percentage_flag == 1) {
				int cbs_muscle_percentage = analysis.readUInt16Value();
				obj.put("cbs_muscle_percentage", cbs_muscle_percentage);
			}

			// The unit bit only picks the key suffix; both branches read the same number of 16-bit
			// values, so later offsets do not depend on the unit. Raw integers are stored
			// unscaled.
			if (cbs_unit == 0) {
				if (cbs_muscle_mass_flag == 1) {
					int cbs_muscle_mass_kilograms = analysis.readUInt16Value();
					obj.put("cbs_muscle_mass_kilograms", cbs_muscle_mass_kilograms);
				}
				if (cbs_fat_free_mass_flag == 1) {
					int cbs_fat_free_mass_kilograms = analysis.readUInt16Value();
					obj.put("cbs_fat_free_mass_kilograms", cbs_fat_free_mass_kilograms);
				}
				if (cbs_soft_lean_mass_flag == 1) {
					int cbs_soft_lean_mass_kilograms = analysis.readUInt16Value();
					obj.put("cbs_soft_lean_mass_kilograms", cbs_soft_lean_mass_kilograms);
				}
				if (cbs_body_water_mass_flag == 1) {
					int cbs_body_water_mass_kilograms = analysis.readUInt16Value();
					obj.put("cbs_body_water_mass_kilograms", cbs_body_water_mass_kilograms);
				}
			}else{
				if (cbs_muscle_mass_flag == 1) {
					int cbs_muscle_mass_pounds = analysis.readUInt16Value();
					obj.put("cbs_muscle_mass_pounds", cbs_muscle_mass_pounds);
				}
				if (cbs_fat_free_mass_flag == 1) {
					int cbs_fat_free_mass_pounds = analysis.readUInt16Value();
					obj.put("cbs_fat_free_mass_pounds", cbs_fat_free_mass_pounds);
				}
				if (cbs_soft_lean_mass_flag == 1) {
					int cbs_soft_lean_mass_pounds = analysis.readUInt16Value();
					obj.put("cbs_soft_lean_mass_pounds", cbs_soft_lean_mass_pounds);
				}
				if (cbs_body_water_mass_flag == 1) {
					int cbs_body_water_mass_pounds = analysis.readUInt16Value();
					obj.put("cbs_body_water_mass_pounds", cbs_body_water_mass_pounds);
				}
			}
			// Impedance sits between the mass fields and weight in the packet, so it must be read
			// at exactly this point.
			if (cbs_impedance_flag == 1) {
				int cbs_impedance = analysis.readUInt16Value();
				obj.put("cbs_impedance", cbs_impedance);
			}

			if (cbs_unit == 0) {
				if (cbs_weight_flag == 1) {
					int cbs_weight_kilograms = analysis.readUInt16Value();
					obj.put("cbs_weight_kilograms", cbs_weight_kilograms);
				}
				if (cbs_height_flag == 1) {
					int cbs_height_kilograms = analysis.readUInt16Value();
					obj.put("cbs_height_kilograms", cbs_height_kilograms);
				}
			}else{
				if (cbs_weight_flag == 1) {
					int cbs_weight_pounds = analysis.readUInt16Value();
					obj.put("cbs_weight_pounds", cbs_weight_pounds);
				}
				if (cbs_height_flag == 1) {
					int cbs_height_pounds = analysis.readUInt16Value();
					obj.put("cbs_height_pounds", cbs_height_pounds);
				}
			}
		} catch (JSONException e) {
			Log.p("BsInsSet", Level.WARN, "Exception", e.getMessage());
		}
		return obj;
	}

	/**
	 * 销毁硬件指令的类<br>
	 */
	public void destroy() {
		Log.p("BsInsSet", Level.INFO, "destroy");
		// A notification arriving after destroy would meet a null insCallback, so destroy should
		// come after data delivery has stopped.
		insCallback = null;
		context = null;
		// The null check lets destroy run more than once, because continueProtocol is nulled after
		// its first destroy.
		if (continueProtocol != null) {
			continueProtocol.destroy();
		}
		continueProtocol = null;
	}
}
