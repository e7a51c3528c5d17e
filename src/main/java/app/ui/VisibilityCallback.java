/*
 * Applies a selection state change to an archive row's selection mark. Kinds 0 and 2, used on bind
 * and on a toggling tap, show the mark or remove it with GONE. Kinds 1 and 3, and any other kind,
 * come from paths that always select, so they only show the mark and ignore a false call.
 */
package app.ui;

import android.view.View;

import app.extractor.VisibilityListener;

public final class VisibilityCallback implements VisibilityListener {
    public final int kind;
    public final ArchiveItemHolder holder;

    public VisibilityCallback(ArchiveItemHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void setVisible(boolean visible) {
        switch (kind) {
            case 0:
                if (visible) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (visible) {
                    holder.iconView.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (visible) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
                break;
            default:
                if (visible) {
                    holder.iconView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
