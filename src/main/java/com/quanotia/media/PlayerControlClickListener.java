/*
 * Handles two player buttons. historyplay toggles between pause and start and swaps the icon to
 * match, and black finishes the activity. With no player, historyplay does nothing.
 */
package com.quanotia.media;

import android.util.Log;
import android.view.View;

import com.app.res.DrawableRes;
import com.app.res.ViewIds;

final class PlayerControlClickListener
implements View.OnClickListener
{
  final MPlayerActivity activity;
  
  PlayerControlClickListener(MPlayerActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    int id = v.getId();
    if (id == ViewIds.historyplay) {
      if (this.activity.player != null) {
    	  
        if (this.activity.player.isPlaying())
        {
        	this.activity.player.pause();
        	this.activity.playButton.setImageResource(DrawableRes.pic_play);
          return;
        }
        try
        {
          // If start throws, the exception is swallowed and the icon still switches to the pause
          // image.
          Log.i("onclick", this.activity.player.getVideoStatusInfo());
          this.activity.player.start();
        }
        catch (Exception e) {}
        this.activity.playButton.setImageResource(DrawableRes.pic_media_pause);
        return;
      }
    }
    else if (id == ViewIds.black) {
    	this.activity.finish();
    }
  }
}
