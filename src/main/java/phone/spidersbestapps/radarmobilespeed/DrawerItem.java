/*
 * Immutable pair of a row label and its icon's drawable resource id.
 */
package phone.spidersbestapps.radarmobilespeed;

/**
 * One row of SmartSpeed's drawer: its label and its icon's drawable id.
 */
final class DrawerItem {
    final String label;
    final int icon;

    DrawerItem(String label, int icon) {
        this.label = label;
        this.icon = icon;
    }
}
