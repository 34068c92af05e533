package com.allania.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.allania.engine.Pool.PoolObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the game loop on its own thread: the current screen's update and draw, then the frame
 * buffer scaled over the whole screen with the screen's text on top. Touches come in on the UI
 * thread and are handed out, in frame-buffer pixels, by getTouchEvents.
 */
public class RenderView extends SurfaceView implements Runnable {
	Game game;
	Bitmap frameBuffer;
	Thread renderThread = null;
	SurfaceHolder holder;
	volatile boolean running = false;
	float scaleX, scaleY;

	Pool<TouchEvent> touchEventPool;
	List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
	List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();

	public RenderView(Game game, Bitmap frameBuffer, int screenWidth, int screenHeight) {
		super(game);
		this.game = game;
		this.frameBuffer = frameBuffer;
		this.holder = getHolder();
		scaleX = (float) frameBuffer.getWidth() / screenWidth;
		scaleY = (float) frameBuffer.getHeight() / screenHeight;

		PoolObjectFactory<TouchEvent> factory = new PoolObjectFactory<TouchEvent>() {
			public TouchEvent createObject() {
				return new TouchEvent();
			}
		};
		touchEventPool = new Pool<TouchEvent>(factory, Constants.MAX_TOUCHEVENTS);
	}

	public void resume() {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	public void run() {
		Rect dstRect = new Rect();
		long startTime = System.nanoTime();
		while (running) {
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			Screen screen = game.getCurrentScreen();
			screen.update(deltaTime);
			screen = game.getCurrentScreen();
			screen.draw(deltaTime);

			// Without a surface there is no canvas, and the frame is not shown.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				dstRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
				canvas.drawBitmap(frameBuffer, null, dstRect, null);
				screen.drawFont(canvas);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Stops the loop and waits for its thread to end.
	 */
	public void pause() {
		running = false;
		while (renderThread != null) {
			try {
				renderThread.join();
				renderThread = null;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			int action = event.getActionMasked();
			int pointerIndex = event.getActionIndex();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				addTouchEvent(event, pointerIndex, TouchEvent.TouchType.DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				addTouchEvent(event, pointerIndex, TouchEvent.TouchType.UP);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++)
					addTouchEvent(event, i, TouchEvent.TouchType.MOVE);
				break;
			}
		}
		return true;
	}

	private void addTouchEvent(MotionEvent event, int pointerIndex, TouchEvent.TouchType type) {
		int pointer = event.getPointerId(pointerIndex);
		if (pointer >= Constants.MAX_TOUCHPOINTS)
			return;
		TouchEvent touchEvent = touchEventPool.newObject();
		touchEvent.type = type;
		touchEvent.pointer = pointer;
		touchEvent.x = (int) (event.getX(pointerIndex) * scaleX);
		touchEvent.y = (int) (event.getY(pointerIndex) * scaleY);
		touchEventsBuffer.add(touchEvent);
	}

	/**
	 * The touches that came in since the last call. The list is reused by the next call.
	 */
	public List<TouchEvent> getTouchEvents() {
		synchronized (this) {
			int len = touchEvents.size();
			for (int i = 0; i < len; i++)
				touchEventPool.free(touchEvents.get(i));
			touchEvents.clear();
			touchEvents.addAll(touchEventsBuffer);
			touchEventsBuffer.clear();
			return touchEvents;
		}
	}
}
