/*
 * Runs communication with a lower-level device on three worker threads: a receive thread reading
 * through the reader, a send thread writing commands through the sender, and an analysis thread,
 * all reporting to one shared callback. Start must be called first, because each command and query
 * method returns early while the send thread is null. The commands themselves are issued through
 * static methods of SpotSendCMDThread, not through the sendTh instance. Pause and Continue touch
 * only the receive and analysis threads, and Stop tears the threads down in the reverse of the
 * order Start created them.
 */
package com.fennolor.SpotCheck;

import com.fennolor.base.BaseDate;
import com.fennolor.base.Ireader;
import com.fennolor.base.Isender;
import com.fennolor.base.Receive;

/**
 * 功能:与下位机通讯模块
 */
public class SpotCheck {


    private Ireader reader;
    private Isender sender;
    private ISpotCheckCallBack callBack;

    private Receive recvTh;
    private SpotSendCMDThread sendTh;
    private AnalyseData analyseTh;

    /**
     * When true, Start creates no receive thread, so only the send and analysis threads run.
     */
    private boolean isBLE = false;

    public SpotCheck(Ireader reader, Isender sender, ISpotCheckCallBack cb) {
        this.reader = reader;
        this.sender = sender;
        this.callBack = cb;
    }


    /**
     * 功能:开启接收、发送与解析线程
     */
    public void Start() {
        if (!isBLE) {


            // Any running thread is stopped before it is replaced, so calling Start twice leaves
            // one thread of each kind rather than two.
            if (recvTh != null) {
                recvTh.Stop();
                recvTh = null;
            }
            recvTh = new Receive(reader, callBack);
            recvTh.start();
        }

        if (sendTh != null) {
            sendTh.Stop();
            sendTh = null;
        }
        sendTh = new SpotSendCMDThread(sender, callBack);
        sendTh.setName("sendcmd thread");
        sendTh.start();

        if (analyseTh != null) {
            analyseTh.Stop();
            analyseTh = null;
        }
        analyseTh = new AnalyseData(callBack);
        analyseTh.setName("analyse thread");
        analyseTh.start();
    }

    /**
     * 功能:停止接收、发送与解析线程
     */
    public void Stop() {


        // Shuts down analysis first, then send, then receive, which reverses the creation order in
        // Start.
        if (analyseTh != null) {
            analyseTh.Stop();
            analyseTh = null;
        }

        if (sendTh != null) {
            sendTh.Stop();
            sendTh = null;
        }

        if (recvTh != null) {
            recvTh.Stop();
            recvTh = null;
        }
    }

    /**
     * 功能:暂停接收与解析线程
     */
    public void Pause() {
        if (recvTh != null)
            recvTh.Pause();

        if (analyseTh != null)
            analyseTh.Pause();
    }

    /**
     * 功能:继续接收与解析线程
     */
    public void Continue() {
        // StatusMsg's ECG wave data is cleared before the threads resume.
        StatusMsg.cleanECGWAVE();

        if (recvTh != null)
            recvTh.Continue();

        if (analyseTh != null)
            analyseTh.Continue();
    }

    /**
     * 功能:开启或关闭血压测量
     * @param type
     * true = 开启测量
     * false = 停止测量
     */
    public void SetNIBPAction(boolean type) {
        // Measurement commands are only issued while a send thread exists, so calling this before
        // Start or after Stop does nothing.
        if (sendTh == null)
            return;

        if (type)
            SpotSendCMDThread.SendStartMeasure();
        else
            SpotSendCMDThread.SendStopMeasure();
    }

    /**
     * 功能:开启或关闭心电测量
     * @param type
     * true = 开启测量
     * false = 停止测量
     */
    public void SetECGAction(boolean type) {
        if (sendTh == null)
            return;

        if (type)
            SpotSendCMDThread.SendStartECG();
        else
            SpotSendCMDThread.SendStopECG();
    }

    /**
     * 功能:查询设备的版本号
     */
    public void QueryDeviceVer() {
        if (sendTh == null)
            return;

        // 重复发送查询命令，直到读到版本号或超过重试次数
        new Thread() {
            @Override
            public void run() {

                // Resends the ID query every 100 ms until isReadVer turns true; after each send
                // the count rises, so on the 11th send the count reaches 11, exceeds 10, and the
                // loop ends after about 1.1 s.
                int count = 0;
                // Resetting the flag first keeps an earlier version read from ending the loop
                // before any query is sent.
                BaseDate.isReadVer = false;
                while (!BaseDate.isReadVer) {
                    SpotSendCMDThread.SendCMDID();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed and the loop keeps retrying.
                        e.printStackTrace();
                    }
                    count++;
                    // On timeout the flag is set true as well, so after the loop it is true
                    // whether or not a version arrived.
                    if (count > 10)
                        BaseDate.isReadVer = true;
                }

            }
        }.start();

    }

    /**
     * 功能:查询血压测量状态
     */
    public void QueryNIBPStatus() {
        if (sendTh == null)
            return;

        SpotSendCMDThread.QueryBPStatus();
    }

    /**
     * 功能:查询血氧测量状态
     */
    public void QuerySpO2Status() {

        if (sendTh == null)
            return;

        SpotSendCMDThread.QuerySPO2Status();
    }

    /**
     * 功能:查询血糖测量状态
     */
    public void QueryGluStatus() {
        if (sendTh == null)
            return;

        SpotSendCMDThread.QueryGULStatus();
    }

    public void QueryTmpStatus() {
        if (sendTh == null)
            return;

        SpotSendCMDThread.QueryTEMPStatus();
    }

    /**
     * 功能:查询下位机心电版本号
     */
    public void QueryECGVer() {

        if (sendTh == null)
            return;

        SpotSendCMDThread.SendCMDECGVer();
    }

    /**
     * 功能:补发心电分包
     */
    protected void ReissueECGPack() {

        if (sendTh == null)
            return;

        SpotSendCMDThread.SendReissueECGPack();
    }

    public void SetNIBPMode(int type) {
        if (sendTh == null)
            return;

        SpotSendCMDThread.SetNIBPMode(type);
    }

    public void addWifiListener(AnalyseData.WifiListener wifiListener) {
        // Does nothing unless Start has already created the analysis thread.
        if (analyseTh == null)
            return;

        analyseTh.addWifiListener(wifiListener);
    }
}
