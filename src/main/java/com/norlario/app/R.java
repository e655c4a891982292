package com.norlario.app;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0e001c;
        public static int tab_grok = 0x7f0e00ac;
        public static int tab_chatgpt = 0x7f0e00a7;
        public static int tab_perplexity = 0x7f0e00ad;
        public static int tab_gemini = 0x7f0e00ab;
        public static int tab_deepseek = 0x7f0e00aa;
        public static int tab_claude = 0x7f0e00a8;
        public static int tab_conduit = 0x7f0e00a9;
    }

    public static final class color {
        private color() {}
        public static int bg_dark = 0x7f050023;
        public static int accent_blue = 0x7f050019;
        public static int surface_dark = 0x7f050302;
        public static int tab_inactive = 0x7f05030a;
        public static int surface_card = 0x7f050301;
        public static int text_primary = 0x7f05030b;
        public static int tab_active = 0x7f050309;
        public static int border_subtle = 0x7f050024;
        public static int accent_gold = 0x7f05001a;
        public static int text_secondary = 0x7f05030c;
    }

    public static final class drawable {
        private drawable() {}
        public static int tab_pill_active = 2131165409;
        public static int tab_pill_inactive = 2131165410;
    }

    public static final class style {
        private style() {}
        public static int Theme_NorlaRio = 2131690017;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
    }

    public static final class id {
        private id() {}
        public static int tabStrip = 2131231114;
        public static int btnExternalOpen = 2131230809;
        public static int tvAppTitle = 2131231164;
        public static int btnNavBack = 2131230810;
        public static int btnNavForward = 2131230811;
        public static int btnNavRefresh = 2131230812;
        public static int bottomTabScroll = 2131230807;
        public static int webViewContainer = 2131231177;
        public static int pageLoadingBar = 2131231030;
        public static int topBar = 2131231150;
    }
}
