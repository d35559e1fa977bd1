/*
 * Handles the exit dialog's hide button by sending the user to the home screen through launchHome.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.view.View;

class HomeLaunchListener implements View.OnClickListener
{
    HomeLaunchListener(HomeDrawerController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.launchHome();
    }

    final HomeDrawerController owner;
}
