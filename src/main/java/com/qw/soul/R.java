package com.qw.soul;

/**
 * Resource ids for the permission string resources.
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int permission_calender       = 0x7f0f00b4;
        public static final int permission_call           = 0x7f0f00b5;
        public static final int permission_camera         = 0x7f0f00b6;
        public static final int permission_contact        = 0x7f0f00b7;
        public static final int permission_jump_failed    = 0x7f0f00b8;
        public static final int permission_location       = 0x7f0f00b9;
        public static final int permission_microphone     = 0x7f0f00ba;
        public static final int permission_phone_status   = 0x7f0f00bb;
        public static final int permission_sensor         = 0x7f0f00bd;
        public static final int permission_sms            = 0x7f0f00be;
        public static final int permission_storage        = 0x7f0f00bf;
        public static final int permission_undefined      = 0x7f0f00c0;
    }
}
