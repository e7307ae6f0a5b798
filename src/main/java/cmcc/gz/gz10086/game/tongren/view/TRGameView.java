/*
 * Draws and hit-tests game sprites on a custom View. Construction loads images and builds the
 * element list through TRGameHelper, then posts a draw task right away and a tick task one second
 * later. onDraw paints each sprite with a bitmap chosen by its type and image index. Once
 * TRGameHelper.gameOver is set, onDraw removes both tasks instead of drawing.
 */
package cmcc.gz.gz10086.game.tongren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cmcc.gz.gz10086.game.model.GameSprite;
import cmcc.gz.gz10086.game.tongren.helper.TRGameHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TRGameView extends View {
	
	//精灵集合对象
	List sprites = new ArrayList();

	private Context context;
	
	//任务对象
	private Runnable tickTask, drawTask;
	
	public TRGameView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TRGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TRGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	
	
	//元素集合
	List elements = new ArrayList();
	{
		// Instance initializers run before each constructor body, so both tasks exist by the time
		// init() posts them.
		tickTask = new TickTask(this);
		drawTask = new DrawTask(this);
	}
	
	private void init() {
//		加载游戏图片
		TRGameHelper.loadImages(context);
		
//		创建元素集合
		elements = TRGameHelper.createElements(context);
		
//		立即启动绘制任务，1秒后启动计时任务
		post(drawTask);
		// Posting through the view queues the tasks on the UI thread's message queue.
		postDelayed(tickTask, 1000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (TRGameHelper.gameOver) {
			// Removing both callbacks stops the loop; nothing is drawn on this final pass.
			getHandler().removeCallbacks(drawTask);
			getHandler().removeCallbacks(tickTask);
		} else {
			for (Iterator iter = sprites.iterator(); iter.hasNext();) {
				GameSprite sprite = (GameSprite) iter.next();
				//绘制Item
				canvas.drawBitmap(TRGameHelper.getBitmap(sprite.getType(), sprite.getImageIndex()), sprite.getX(), sprite.getY(), null);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//对点击事件做出反应
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//获取点击的位置
			float x = event.getX();
			float y = event.getY();
			
			for (Iterator iter = sprites.iterator(); iter.hasNext();) {
				GameSprite sprite = (GameSprite) iter.next();
				//只有类型为1的精灵可被点中
				if (sprite.getType() == 1) {
					//点击位置是否在精灵范围内
					if (x >= sprite.getX()
							&& x <= sprite.getX() + TRGameHelper.getSpriteWidth() &&
						y >= sprite.getY()
							&& y <= sprite.getY() + TRGameHelper.getSpriteHeight()) {
						
						// A type of -1 makes the sprite fail the type check on later touches, so
						// each sprite is collected at most once.
						sprite.setType(-1);
						//设置已触碰
						sprite.setTouched(true);
						//收集被点中的精灵
						TRGameHelper.collectSprite(sprite);
					}
				}
			}			
		}
		// Returning true for every event keeps this view receiving the rest of each gesture.
		return true;
	}
}
