/*
 * Each showMenu inflates a fresh PopupMenu from the resource and anchors it on the given view. It
 * then removes every id recorded by hideButton and routes clicks to the single OnItemClick
 * listener.
 */
package com.talmelin.pixelart.lib.llib;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu built from a menu resource, anchored on the view given to showMenu. Items hidden with
 * hideButton stay hidden each time it shows.
 */
public class BarMenu implements PopupMenu.OnMenuItemClickListener {

    private final Context context;
    private final int menuRes;
    private final List<Integer> hidden = new ArrayList<>();
    private OnItemClick onItemClick;

    public BarMenu(Context context, int menuRes) {
        this.context = context;
        this.menuRes = menuRes;
    }

    public void showMenu(View view) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(menuRes);
        // Removal runs on every show because the menu is inflated anew each time; hidden ids are
        // never cleared.
        for (int id : hidden) {
            popup.getMenu().removeItem(id);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    public void hideButton(int id) {
        hidden.add(id);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no listener set, a click returns false, which means it was not handled.
        return onItemClick != null && onItemClick.onItemClick(item, item.getItemId());
    }

    public interface OnItemClick {
        boolean onItemClick(MenuItem item, int id);
    }
}
