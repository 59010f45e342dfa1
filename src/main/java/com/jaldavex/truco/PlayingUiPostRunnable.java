package com.jaldavex.truco;

/**
 * Posts FirstPlayerRoundTask to the UI thread, so it can run from any thread.
 */
final class PlayingUiPostRunnable
implements Runnable
{
	final Playing playing;

	PlayingUiPostRunnable(Playing playing)
	{
		this.playing = playing;
	}

	@Override
	public final void run()
	{
		this.playing.runOnUiThread(new FirstPlayerRoundTask(this));
	}
}
