/*
 * Plots a list of ASM functions over draggable axes, together with a rendered formula. A
 * background thread draws frames into a two-bitmap buffer, and onDraw copies the last finished
 * frame to the screen. The first onDraw creates the buffers and starts the thread; the paints
 * exist only once a formula is set, so until then the loop's exceptions are caught and it keeps
 * looping. Each frame reads the origin oX, oY and the zoom from getSize(), and move shifts that
 * origin. Detaching stops the thread and reattaching starts a new one.
 */
package com.lormeren.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.jalsanix.view.ViewZoomMove;
import com.jalsanix.view.draw.MathFormulPaints;
import com.jalsanix.view.draw.MathematicFormula;
import com.jalsanix.view.draw.operations.GraphicOperation;
import com.jalsanix.vmachine.ASM;

import java.util.List;

public class GraphicView extends ViewZoomMove {

	float strokeWidth = 4;
	private MathematicFormula mathematicFormula;
	private Paint paint;
	private Paint dotePaint;
	/**
	 * Screen position of the graph origin in pixels; move adds drag deltas to it and the render
	 * thread reads it each frame.
	 */
	float oX, oY;
	int textSize = 10;

	MyFunctions functions;
	private CanvasHolder canvasHolder = null;
	/**
	 * Set on detach to end the render loop; startDrawThread clears it.
	 */
	private volatile boolean stop = false;
	// Counts render threads started, so an older one ends when a newer one takes over.
	private volatile int drawThreads = 0;

	public GraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public GraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GraphicView(Context context) {
		super(context);
	}

	@Override
	protected void move(float dx, float dy) {
		oX += dx;
		oY += dy;
	}

	public void setMathematicFormula(MathematicFormula mathematicFormula) {
		this.mathematicFormula = mathematicFormula;
		mathematicFormula.invalidate();
	}

	public void setFunction(List<ASM.Function> functions) {
		this.functions = new MyFunctions(functions);
	}

	private void init(int width, int height) {
		if (paint != null)
			return;
		if (mathematicFormula == null)
			return;
		// Starts the zoom at 50, which drawGraphic uses as pixels per unit on both axes.
		setSize(50);

		paint = new Paint();
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		// Example: a 1080 by 1920 canvas gives 2 + 1080 / 15 = 74 pixel text.
		textSize = 2 + Math.min(width, height) / 15;
		paint.setTextSize(textSize);

		dotePaint = new Paint();
		dotePaint.setStyle(Paint.Style.STROKE);
		dotePaint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
		dotePaint.setStrokeWidth(strokeWidth);

		// Integer division centres the origin, e.g. a width of 1081 gives oX 540.
		oX = width / 2;
		oY = height / 2;
		mathematicFormula.setTextSize(textSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (canvasHolder == null) {
			canvasHolder = new CanvasHolder(canvas.getWidth(), canvas.getHeight());
			startDrawThread();
		}
		// Paints are made once a formula is set, which may come after the first draw.
		init(canvas.getWidth(), canvas.getHeight());

		// The render thread swaps buffers under this lock, so it never clears the one shown here.
		synchronized (canvasHolder) {
			canvas.drawBitmap(canvasHolder.getBitmap(), 0, 0, paint);
		}
	}

	void startDrawThread() {
		stop = false;
		final int number = ++drawThreads;
		new Thread() {
			@Override
			public void run() {
				long times = System.currentTimeMillis();
				// Ends after a detach, or once a newer thread has incremented drawThreads.
				while (!stop && number == drawThreads) {
					try {
						// Zoom and origin are passed by value, so the whole frame uses one set
						// even if a drag changes them meanwhile.
						drawGraphic(getSize(), oX, oY);
						// Frames are drawn back to back, but an invalidate is posted only after
						// more than 20 ms since the last one.
						if (System.currentTimeMillis() - times > 20) {
							GraphicView.this.postInvalidate();
							times = System.currentTimeMillis();
						}
					} catch (Throwable t) {
						// nothing
					}
				}
			};

		}.start();
	}

	private void drawGraphic(float size, float oX, float oY) {

		Canvas canvas = canvasHolder.getCanvas();
		// Clears the back buffer to fully transparent so nothing from the frame drawn two flips
		// ago remains.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		paint.setColor(Color.BLACK);
		canvas.drawLine(0, oY, canvas.getWidth(), oY, paint);
		canvas.drawLine(oX, 0, oX, canvas.getHeight(), paint);
		canvas.drawText("x", canvas.getWidth() - textSize, oY, paint);
		canvas.drawText("y", oX, textSize, paint);
		canvas.drawText("O", oX, oY, paint);

		if (mathematicFormula != null) {
			mathematicFormula.setCanvas(canvas);
			mathematicFormula.drawFormula(0, mathematicFormula.getHeightTop());
		}

		if (functions == null || canvasHolder == null)
			return;

		float width = canvas.getWidth();

		// dy and size let MyFunctions map a function value to a screen row: row = oY - value *
		// size.
		functions.dy = oY;
		functions.size = size;

		// Vertical jump in pixels above which a segment is drawn dashed; at zoom 50 this is 100
		// pixels.
		float tan = 5000 / size;

		for (float x = 0; x < width; x++) {
			try {
				// Maps the pixel column to an x value: with oX 540 and zoom 50, column 640 is
				// evaluated at x = 2.
				functions.call((double) (x - oX) / size);
			} catch (Throwable e1) {
			}
			Float[] curs = functions.getCurArg();
			Float[] prevs = functions.getPrevArg();
			// Skips column 0, whose other row still holds the last column of the previous frame.
			if (x + 1 > 1) {
				for (int i = 0; i < curs.length; i++) {
					try {
						// A null marks a failed evaluation, so no segment touches that column for
						// that function.
						if (curs[i] == null)
							continue;
						if (prevs[i] == null)
							continue;

						if (Math.abs(curs[i] - prevs[i]) < tan) {
							paint.setColor(GraphicOperation.getColor(i));
							// After call, curs holds the previous column's rows and prevs the rows
							// just computed, so each segment spans x to x + 1.
							canvas.drawLine(x, curs[i], x + 1, prevs[i], paint);
						} else {
							dotePaint.setColor(GraphicOperation.getColor(i));
							canvas.drawLine(x, curs[i], x + 1, prevs[i], dotePaint);
						}
					} catch (Throwable t) {
						// nothing
					}
				}
			}
		}
		// Flips only after the whole frame is drawn, so onDraw shows finished frames.
		canvasHolder.next();

	}

	public void moveCenter() {
		// Needs a prior onDraw, since canvasHolder is created there.
		oX = canvasHolder.getCanvas().getWidth() / 2;
		oY = canvasHolder.getCanvas().getHeight() / 2;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the render thread that a detach ended.
		if (canvasHolder != null)
			startDrawThread();
	}

	@Override
	protected void onDetachedFromWindow() {
		stop = true;
		super.onDetachedFromWindow();
	}

	public MathFormulPaints getMathFormulPaints() {
		return mathematicFormula.getMathFormulPaints();
	}

	private static class MyCanvas
	{
		Bitmap bmp;
		Canvas canvas;
		MyCanvas(int w, int h){
			bmp =  Bitmap.createBitmap(w, h, Config.ARGB_8888);
			canvas = new Canvas(bmp);
		}
	}
	
	private static class CanvasHolder
	{
		/**
		 * Count parity picks the buffer being drawn; the other one is shown.
		 */
		private MyCanvas[] myCanvases = new MyCanvas[2];
		private int count = 0;
		
		CanvasHolder(int w, int h){
			myCanvases[0] = new MyCanvas(w, h);
			myCanvases[1] = new MyCanvas(w, h);
		}
		
		public Canvas getCanvas()
		{
			// Example: with count 3, drawing goes into buffer 1.
			return myCanvases[count % 2].canvas;
		}
		
		public Bitmap getBitmap()
		{
			// Before the first flip no frame is finished, so buffer 0 is shown while it is still
			// being drawn.
			if(count == 0)
				return myCanvases[0].bmp;
			// Example: with count 3, buffer 0 is shown, the frame completed when count went from 2
			// to 3.
			return myCanvases[(count+1) % 2].bmp;
		}

		/**
		 * Synchronized on the holder, the same lock onDraw takes, so the shown bitmap cannot
		 * switch while it is being copied.
		 */
		private synchronized void next() {
			count++;
		}
		
	}
	
	private static class MyFunctions {

		float dy,size;
		/**
		 * Two rows of screen y values, one entry per function, alternated by index and starting at
		 * 0.
		 */
		Float[][] args = new Float[2][];
		int index = 0;
		List<ASM.Function> functions;

		private MyFunctions(List<ASM.Function> functions) {
			this.functions = functions;
			args[0] = new Float[functions.size()];
			args[1] = new Float[functions.size()];
			for (int i = 0; i < args[0].length; i++) {
				args[0][i] = 0F;
				args[1][i] = 0F;
			}
		}

		private Float[] getCurArg() {
			// call writes into this row and then increments index, after which this name points at
			// the older row.
			return args[(index + 1) % 2];
		}

		private Float[] getPrevArg() {
			return args[index % 2];
		}

		private void call(Double x) {
			Float[] curs = getCurArg();
			for (int i = 0; i < curs.length; i++) {
				try {
					curs[i] = (dy - (float) functions.get(i).call(x).getDouble().doubleValue() * size);
					// Values below -5000 become -500 and values above 5000 become 4000, so extreme
					// points are drawn at bounded rows.
					if (curs[i] < -5000)
						curs[i] = -500F;
					if (curs[i] > 5000)
						curs[i] = 4000F;
				} catch (Throwable t) {
					// Any evaluation error leaves null, which drawGraphic skips.
					curs[i] = null;
				}
			}
			index++;
		}
		
	}

}
