package androidx.test.core.ktx;

public final class R {
    private R() {
    }

    public static final class style {
        public static int WhiteBackgroundDialogTheme = 2132083582;
        public static int WhiteBackgroundTheme = 2132083583;

        private style() {
        }
    }

    public static final class id {
        public static int view_tree_lifecycle_owner = 2131363068;

        private id() {
        }
    }
}
