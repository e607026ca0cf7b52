package com.privevel.liteav.demo.lvb.liveroom.roomutil.commondef;

public class MLVBCommonDef {

    /** How MLVBLiveRoom.setCustomInfo changes a room's custom field. */
    public enum CustomFieldOp {
        SET,
        INC,
        DEC
    }
}
