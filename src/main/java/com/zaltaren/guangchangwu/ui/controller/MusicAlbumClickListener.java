/*
 * Opens the album activity when the album button is tapped, passing the my_album type and a
 * display title as extras.
 */
package com.zaltaren.guangchangwu.ui.controller;

import android.content.Intent;
import android.view.View;

import com.zaltaren.guangchangwu.kuaixiu.MusicAlbumActivity;

class MusicAlbumClickListener implements View.OnClickListener
{
    MusicAlbumClickListener(HomeDrawerController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        // owner.activity is the controller's static field, so this uses the activity given to the
        // most recently constructed controller.
        Intent intent = new Intent(this.owner.activity, MusicAlbumActivity.class);
        intent.putExtra("type", MusicAlbumActivity.AlbumType.my_album);
        intent.putExtra("title", "家人相册");
        this.owner.activity.startActivity(intent);
    }

    final HomeDrawerController owner;
}
