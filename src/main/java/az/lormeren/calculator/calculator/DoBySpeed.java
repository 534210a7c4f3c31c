/*
 * Calls doIt over and over on a new background thread from start() until stop(), sleeping between
 * calls for whatever speed returns. speed is given the milliseconds elapsed since start, so the
 * pause can change the longer the loop runs.
 */
package az.lormeren.calculator.calculator;

public abstract class DoBySpeed implements Runnable {

	/**
	 * volatile so that a stop() called from another thread is seen by the loop.
	 */
	private volatile boolean start = false;
	private long startTime = 1;


	public DoBySpeed() {

	}

	public void start() {
		start = true;
		startTime = System.currentTimeMillis();
		new Thread(this).start();
	}

	public void stop() {
		start = false;
	}

	@Override
	public void run() {
		while (start) {
            try {
                doIt();
                // If speed returns a negative value, Thread.sleep throws, so the next doIt follows
                // with no pause.
                Thread.sleep(speed(System.currentTimeMillis() - startTime));
            } catch (Exception e){
				// errors are ignored, the loop runs until stop()
			}
		}
	}

	public abstract long speed(long time);

	public abstract void doIt();

}
