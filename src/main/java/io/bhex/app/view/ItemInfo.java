/*
 * Holds one entry: an icon resource id, its label and a Runnable, all as package-visible fields.
 */
package io.bhex.app.view;

public class ItemInfo {
    int iconId;
    String textDes;
    Runnable runnable;
    public ItemInfo() {
    }

    public ItemInfo(int iconId, String textDes, Runnable runnable) {
        this.iconId = iconId;
        this.textDes = textDes;
        this.runnable = runnable;
    }
}
