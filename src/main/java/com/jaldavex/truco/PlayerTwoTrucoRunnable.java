/*
 * Builds a PlayerTwoTrucoUiRunnable tied to this object, and the inner task reads playing back
 * through the field here.
 */
package com.jaldavex.truco;

/**
 * Posts PlayerTwoTrucoUiRunnable to the UI thread, so it can run from any thread.
 */
final class PlayerTwoTrucoRunnable
implements Runnable
{
	final Playing playing;

	PlayerTwoTrucoRunnable(Playing playing)
	{
		this.playing = playing;
	}

	@Override
	public final void run()
	{
		this.playing.runOnUiThread(new PlayerTwoTrucoUiRunnable(this));
	}
}
