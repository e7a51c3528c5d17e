/*
 * Applies a selection state change to a storage row's selection mark. Kinds 0 and 1, used on bind
 * and on a toggling tap, show the mark or remove it with GONE. Any other kind, such as 2 from a
 * long press, only shows it, and a false call has no effect.
 */
package app.ui;

import android.view.View;

import app.extractor.VisibilityListener;

public final class ItemVisibilityCallback implements VisibilityListener {
    public final int kind;
    public final StorageItemHolder holder;

    public ItemVisibilityCallback(StorageItemHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void setVisible(boolean visible) {
        switch (kind) {
            case 0:
                if (visible) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (visible) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
                break;
            default:
                if (visible) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
