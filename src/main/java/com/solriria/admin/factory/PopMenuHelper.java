package com.solriria.admin.factory;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu on an anchor view, from a menu resource or (without one) from items the caller adds to the
 * menu createMenu returns. showMenu shows the menu last built, building it on first use.
 */
public class PopMenuHelper {

    private final int mMenuRes;
    private final View mAnchor;
    private final PopupMenu.OnMenuItemClickListener mListener;
    private PopupMenu mMenu;

    public PopMenuHelper(int menuRes, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        mMenuRes = menuRes;
        mAnchor = anchor;
        mListener = listener;
    }

    public PopMenuHelper(View anchor, PopupMenu.OnMenuItemClickListener listener) {
        // 0 means no menu resource; the caller adds the items.
        this(0, anchor, listener);
    }

    public PopupMenu createMenu(Context context) {
        // Each call builds a new menu and replaces the one showMenu reuses.
        mMenu = new PopupMenu(context, mAnchor);
        if (mMenuRes != 0) {
            mMenu.inflate(mMenuRes);
        }
        mMenu.setOnMenuItemClickListener(mListener);
        return mMenu;
    }

    public void showMenu(Context context) {
        (mMenu != null ? mMenu : createMenu(context)).show();
    }

    /**
     * The menu last built, null before the first createMenu or showMenu.
     */
    public PopupMenu getMenu() {
        return mMenu;
    }
}
