package ru.jalritia.bitcoin_summarizer;

/** Application resource identifiers. */
public final class R {

    private R() {
        // utility class — not instantiable
    }

    /** {@code R.color.*} values. */
    public static final class color {
        public static int black = 0x7f050021;

        public static int black2 = 0x7f050022;

        /** Launcher icon adaptive background colour. */
        public static int ic_launcher_background = 0x7f050037;

        public static int purple_200 = 0x7f05004e;

        public static int purple_500 = 0x7f05004f;

        public static int purple_700 = 0x7f050050;

        public static int teal_200 = 0x7f05005d;

        public static int teal_700 = 0x7f05005e;

        public static int white = 0x7f050063;

        private color() {
        }
    }

    /** {@code R.drawable.*} values. */
    public static final class drawable {
        /** Launcher icon background drawable. */
        public static int ic_launcher_background = 0x7f07005e;

        /** Launcher icon foreground drawable. */
        public static int ic_launcher_foreground = 0x7f07005f;

        private drawable() {
        }
    }

    /** {@code R.id.*} view identifiers. */
    public static final class id {
        public static int compose_view = 0x7f080048;

        public static int container = 0x7f08004b;

        private id() {
        }
    }

    /** {@code R.layout.*} resource identifiers. */
    public static final class layout {
        public static int fragment_compose_view = 0x7f0b001d;

        public static int fragment_container_main = 0x7f0b001e;

        private layout() {
        }
    }

    /** {@code R.mipmap.*} launcher icons. */
    public static final class mipmap {
        /** Standard launcher icon. */
        public static int ic_launcher = 0x7f0c0000;

        /** Adaptive icon foreground image. */
        public static int ic_launcher_foreground = 0x7f0c0001;

        /** Round launcher icon. */
        public static int ic_launcher_round = 0x7f0c0002;

        private mipmap() {
        }
    }

    /** {@code R.string.*} string resource identifiers. */
    public static final class string {
        /** Application name. */
        public static int app_name = 0x7f0d001c;

        private string() {
        }
    }

    /** {@code R.style.*} theme identifiers. */
    public static final class style {
        public static int Theme_BitcoinSummarizer = 0x7f0e010f;

        private style() {
        }
    }

    /** {@code R.xml.*} raw XML resources. */
    public static final class xml {
        /** Auto-backup rules for the app. */
        public static int backup_rules = 0x7f100000;

        /** Data extraction rules. */
        public static int data_extraction_rules = 0x7f100001;

        private xml() {
        }
    }
}
