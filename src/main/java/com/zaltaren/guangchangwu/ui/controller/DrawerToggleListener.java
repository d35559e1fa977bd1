/*
 * Toggles the left drawer: if it is open, every drawer is closed, otherwise the left one opens.
 * Nothing happens while the layout is null.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.view.Gravity;
import android.view.View;

class DrawerToggleListener implements View.OnClickListener
{
    DrawerToggleListener(HomeDrawerController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        if (this.owner.drawerLayout != null)
        {
            if (this.owner.drawerLayout.isDrawerOpen(Gravity.LEFT))
                this.owner.drawerLayout.closeDrawers();
            else
                this.owner.drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    final HomeDrawerController owner;
}
