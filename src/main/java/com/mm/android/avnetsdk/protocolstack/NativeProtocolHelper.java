/*
 * Java entry points into a native library that converts between raw device protocol buffers and
 * the classstruct types. Every method is declared native, so none of the conversion logic runs in
 * Java.
 */
package com.mm.android.avnetsdk.protocolstack;

import com.mm.android.avnetsdk.param.AV_Audio_Format;
import com.mm.android.avnetsdk.protocolstack.classstruct.ClassDevDspCap;
import com.mm.android.avnetsdk.protocolstack.classstruct.ClassEncodeOption;
import com.mm.android.avnetsdk.protocolstack.classstruct.ClassPrevideoCapture;
import com.mm.android.avnetsdk.protocolstack.classstruct.DIRINFO2;
import com.mm.android.avnetsdk.protocolstack.classstruct.RecordEnable;

public class NativeProtocolHelper {
    /**
     * These are plain int codes with no Java-side meaning beyond their values, and nothing here
     * checks that an argument is one of them.
     */
    public static final int SN_CONFIG_CAPTURE       = 0x01;
    public static final int SN_CONFIG_CAPTURE_V2201 = 0x02;
    public static final int SN_NEW_CONFIG_CAPTURE   = 0x03;
    public static final int SN_DIRINFO              = 0x04;
    public static final int SN_DIRINFO2             = 0x05;
    public static final int SN_DIRINFO3             = 0x06;
    
    /**
     * This runs once, on first use of the class. If the library can't be loaded,
     * System.loadLibrary throws UnsatisfiedLinkError, class initialization fails, and none of
     * these methods can then be called.
     */
    static 
    {
        System.loadLibrary("NativeProtocolHelper");
    }

    public static native ClassEncodeOption[] getAssiOption(byte[] buf, int nRemain, int nSubChannel);

    public static native ClassPrevideoCapture[] getPreCapture(byte[] buf, int nSnSize);

    public static native void setAssiOption(byte[] dst, ClassEncodeOption[] src, int num);

    public static native int getStructSize(int snType);

    public static native ClassDevDspCap getDevDspCap(byte[] pBuf, int nChannelCount);
    
    public static native RecordEnable getRecordEnable(byte[] pBuf, int nChannelCount);
    
    public static native int getExtStream(byte[] pBuf, int[] pRet);
    
    public static native int getVideoStandard(byte[] pBuf, int nBufSize);
    
    public static native int getEncodeCap(byte[] pBuf);
    
    public static native int getTalkFormat(byte[] buffer, int isize, int audiotype, AV_Audio_Format[] af, int bits);
    
    public static native void getDHTIMEBuffer(byte[] dst, int year, int month, int day, int hour, int minute, int second);
    
    public static native void getDHTIMEBuffer2(byte[] dst, int year, int month, int day, int hour, int minute, int second);

	public static native void getDirInfo(byte[] pData, int len, int nProtocol, DIRINFO2[] chfg);
    
	public static native void getDirInfo3(byte[] pData, int len, int snDirinfo3Size, DIRINFO2[] chfg);
}
