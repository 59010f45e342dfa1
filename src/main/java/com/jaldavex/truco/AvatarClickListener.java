/*
 * Handles a tap on one avatar: plays the selection sound, clears any custom user picture, stores
 * the avatarIds entry for this position and the position itself, then closes the avatar activity.
 */
package com.jaldavex.truco;

import android.view.View;

import utils.PreferenceManager;

final class AvatarClickListener
  implements View.OnClickListener
{
  private Avtar.AvatarAdapter adapter;
  private int position;

  AvatarClickListener(Avtar.AvatarAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v)
  {
    this.adapter.avatarActivity.soundManager.playSelection();
    PreferenceManager.setUserPicture("");
    PreferenceManager.setProfilePic(this.adapter.avatarIds.get(this.position).intValue());
    PreferenceManager.setAvatarIndex(this.position);
    this.adapter.avatarActivity.finish();
  }
}
