package com.jalnoza.pl_bluetooth;

public final class R {
    public static final class id {
        public static final int button_scan = 2131165216;
        public static final int new_devices = 2131165221;
        public static final int paired_devices = 2131165219;
        public static final int title_new_devices = 2131165220;
        public static final int title_paired_devices = 2131165218;
        public static final int title_scanning = 2131165217;
    }
    public static final class layout {
        public static final int device_list = 2130903040;
        public static final int device_name = 2130903041;
    }
    public static final class string {
        public static final int bt_not_available = 2131099699;
        public static final int bt_not_enabled_leaving = 2131099698;
        public static final int button_scan = 2131099710;
        public static final int connected_to = 2131099700;
        public static final int connection_was_lost = 2131099703;
        public static final int none_found = 2131099707;
        public static final int none_paired = 2131099706;
        public static final int scanning = 2131099704;
        public static final int select_device = 2131099705;
        public static final int title_other_devices = 2131099709;
        public static final int title_paired_devices = 2131099708;
        public static final int unable_connect = 2131099702;
        public static final int wait = 2131099701;
    }
}
