/*
 * Handles the exit dialog's confirm button by running the controller's static exitApp teardown.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.view.View;

class ExitConfirmListener implements View.OnClickListener
{
    ExitConfirmListener(HomeDrawerController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        HomeDrawerController.exitApp();
    }

    final HomeDrawerController owner;
}
