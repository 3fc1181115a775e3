package com.valtarex.lib.util;

/** A thread that performs its task again and again, pausing between the calls,
 * until it is stopped.
 */
public abstract class ThreadContinuous extends Thread
{
	private long pause;
	private volatile boolean running = true;

	/** @param pause The milliseconds to wait between two calls of performTask().
	 */
	public ThreadContinuous(long pause)
	{
		this.pause = pause;
	}

	/** Called again and again while the thread runs.
	 */
	public abstract void performTask();

	/** Called once as the thread ends.
	 */
	protected abstract void cleanup();

	/** Runs the task once more after stopThread(), so that it sees all that came before the stop.
	 */
	public void run()
	{
		boolean last;
		do
		{
			last = !running;
			try
			{
				sleep(pause);
			}
			catch (InterruptedException e)
			{
			}
			performTask();
		}
		while (!last);
		cleanup();
	}

	/** Ends the thread and returns when it has ended.
	 */
	public void stopThread()
	{
		running = false;
		try
		{
			join();
		}
		catch (InterruptedException e)
		{
		}
	}
}
