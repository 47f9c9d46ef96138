/*
 * Declares the callbacks a spot-check monitor's listener implements, covering blood pressure
 * (NIBP), SpO2, glucose with uric acid and cholesterol, temperature and ECG, plus the device's
 * versions, name, custom user id, power-off and in-place firmware versions. NIBP, SpO2, glucose
 * and temperature each have an Action callback taking an int action and a Status callback taking a
 * status with hardware and software major and minor numbers.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BaseDate;
import com.fennolor.base.IBaseCallBack;

import java.util.List;

/** What the spot-check monitor reports, one method a reading or state. */
public interface ISpotCheckCallBack extends IBaseCallBack {

    void NIBP_StartStaticAdjusting();

    void OnGetNIBPAction(int action);

    void OnGetNIBPStatus(int status, int hardwareMajor, int hardwareMinor, int softwareMajor, int softwareMinor);

    void OnGetNIBPResult(boolean spo2Open, int pulse, int dia, int sys, int mean, int grade, int error);

    void OnGetNIBPRealTime(boolean heartbeat, int pressure);

    void OnGetSpO2Action(int action);

    void OnGetSpO2Wave(List<BaseDate.Wave> wave);

    void OnGetSpO2Param(int spo2, int pulseRate, float pi, boolean status, int mode);

    void OnGetSpO2Status(int status, int hardwareMajor, int hardwareMinor, int softwareMajor, int softwareMinor);

    /**
     * Versions come here as strings, unlike the numeric major and minor numbers of the module
     * status callbacks.
     */
    void OnGetDeviceVer(String hardwareVersion, String softwareVersion, int tempType, int nibpType);

    void OnGetDeviceName(String name);

    void onCustomUserId(String id);

    void OnGetPowerOff();

    void onIAP_version(int startVersion, int endVersion, byte status);

    void OnGetGlu(float value, int unit, int type);

    void OnGetUA(float value, int unit);

    void OnGetCHOL(int value, int unit);

    void OnGetGluStatus(int status, int hardwareMajor, int hardwareMinor, int softwareMajor, int softwareMinor);

    void OnGetGLUAction(int action);

    void OnGetGLU_DeviceType(int type);

    void OnSetGLU_DeviviceType(int type);

    void OnGetTMPAction(int action);

    void OnGetTmp(boolean plus, boolean valid, float value, int unit, int result);

    void OnGetTmpStatus(int status, int hardwareMajor, int hardwareMinor, int softwareMajor, int softwareMinor);

    void OnGetECGAction(int action);

    /**
     * ECG reports its versions as strings through this callback instead of a status callback.
     */
    void OnGetECGVer(String hardwareVersion, String softwareVersion);

    void OnGetECGRealTime(BaseDate.ECGData data, int heartRate, boolean lead, int max);

    /**
     * The finished ECG result, after the real-time updates above.
     */
    void OnGetECGResult(int result, int heartRate);

    void onGetECGGain(int gain, int state);
}
