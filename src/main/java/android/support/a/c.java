package android.support.a;

/**
 * One row of SmartSpeed's drawer: its label and its icon's drawable id.
 */
public final class c {
    public final String a;
    public final int b;

    public c(String label, int icon) {
        a = label;
        b = icon;
    }
}
