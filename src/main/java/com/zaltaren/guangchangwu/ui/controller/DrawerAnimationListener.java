/*
 * Animates the home screen while a drawer slides, and finishes a pending close request when a
 * drawer closes. It reads two things from its owner controller: the drawer layout, and a one-shot
 * drawerCallback that closeDrawerWithCallback sets and this listener clears.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.duoduo.ui.utils.ViewPropertyUtil;

class DrawerAnimationListener implements DrawerLayout.DrawerListener
{
    DrawerAnimationListener(HomeDrawerController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDrawerStateChanged(int state)
    {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
        View mContent = this.owner.drawerLayout.getChildAt(0);
        // slideOffset runs from 0 (closed) to 1 (open), so scale is 1 when closed; the content
        // shrinks from 1.0 to 0.8, e.g. offset 0.5 gives rightScale 0.9.
        float scale = 1 - slideOffset;
        float rightScale = 0.8f + scale * 0.2f;
        if (drawerView.getTag().equals("LEFT"))
        {
            // The left drawer grows from 0.7 to 1.0 and fades from 0.6 to 1.0 alpha. Meanwhile the
            // content slides right by the drawer width times the offset, pivoting on its left
            // edge.
            float leftScale = 1 - 0.3f * scale;
            ViewPropertyUtil.setScaleX(drawerView, leftScale);
            ViewPropertyUtil.setScaleY(drawerView, leftScale);
            ViewPropertyUtil.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
            ViewPropertyUtil.setTranslationX(mContent, drawerView.getMeasuredWidth() * (1 - scale));
            ViewPropertyUtil.setPivotX(mContent, 0.0f);
        } else
        {
            // Any drawer not tagged "LEFT" pushes the content left instead, pivoting on its right
            // edge.
            ViewPropertyUtil.setTranslationX(mContent, -drawerView.getMeasuredWidth() * slideOffset);
            ViewPropertyUtil.setPivotX(mContent, mContent.getMeasuredWidth());
        }
        ViewPropertyUtil.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
        mContent.invalidate();
        ViewPropertyUtil.setScaleX(mContent, rightScale);
        ViewPropertyUtil.setScaleY(mContent, rightScale);
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
        // A close of either drawer relocks the right one, so only code that unlocks it first can
        // open it. The callback is cleared after one call, so later closes do not repeat it.
        this.owner.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        if (this.owner.drawerCallback != null)
        {
            this.owner.drawerCallback.onResult(null, null);
            this.owner.drawerCallback = null;
        }
    }

    final HomeDrawerController owner;
}
