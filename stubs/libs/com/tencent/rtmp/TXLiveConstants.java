// Stand-in for the LiteAV SDK (com.tencent.rtmp.TXLiveConstants): the event codes the stand-in player reports.
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final String EVT_DESCRIPTION = "EVT_MSG";

    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
}
