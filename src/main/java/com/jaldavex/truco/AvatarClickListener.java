package com.jaldavex.truco;

import android.view.View;

import utils.PreferenceManager;

/**
 * Picks the avatar at this position: clears the user picture, stores the avatar id and index, then
 * closes the screen.
 */
final class AvatarClickListener
  implements View.OnClickListener
{
  private Avtar.AvatarGridHolder holder;
  private int position;

  AvatarClickListener(Avtar.AvatarGridHolder holder, int position)
  {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void onClick(View v)
  {
    this.holder.avatarActivity.soundPlayer.playSelection();
    PreferenceManager.setUserPicture("");
    PreferenceManager.setProfilePic(this.holder.avatarIds.get(this.position).intValue());
    PreferenceManager.setAvatarIndex(this.position);
    this.holder.avatarActivity.finish();
  }
}
