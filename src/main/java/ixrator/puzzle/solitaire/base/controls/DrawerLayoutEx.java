/*
 * Drawer layout that ignores touch input unless the start drawer is open. When it
 * passes, events go through the normal drawer handling.
 */
package ixrator.puzzle.solitaire.base.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ixrator.puzzle.solitaire.R;

public final class DrawerLayoutEx extends DrawerLayout {
    public DrawerLayoutEx(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.drawerLayoutStyle);
    }

    public DrawerLayoutEx(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // touches are handled only while the start drawer is open
    @Override
    public boolean onInterceptTouchEvent(@NonNull final MotionEvent event) {
        // The && short-circuits, so when the drawer is closed the super handler never sees the event.
        // Returning false tells the parent this view did not take it.
        return isDrawerOpen(GravityCompat.START) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        return isDrawerOpen(GravityCompat.START) && super.onTouchEvent(event);
    }
}
