/*
 * Keeps a process-wide table from message codes to Handlers and delivers messages to every live
 * Handler listed for a code. Handlers are held through weak references, so being registered does
 * not keep one alive, and cleared references are dropped whenever register or unregister walks
 * that code's list. All reads and writes of the table happen under one lock. The table itself is
 * created on the first register, so send returns false until then.
 */
package cmcc.gz.gz10086.giftcenter;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：GIFT 公用的handler
 */
public class HandlerRegistry {

	/**
	 * Indexed by message what; each list holds a given Handler at most once, because register
	 * returns early when it finds a match.
	 */
	private static SparseArray<List<WeakReference<Handler>>> handlersByWhat;

	private static Object lock = new Object();

	public static void register(int[] whats, Handler handler) {
		for (int what : whats) {
			register(what, handler);
		}
	}

	public static void register(int what, Handler handler) {
		register(what, handler, false);
	}

	/**
	 * With exclusive set, other live Handlers for the code are removed before this one is added;
	 * if this Handler is already listed, the walk returns at that entry and leaves later entries
	 * as they are.
	 */
	public static void register(int what, Handler handler, boolean exclusive) {
		// A null Handler is ignored rather than stored.
		if (handler == null) {
			return;
		}

		synchronized (lock) {
			if (handlersByWhat == null) {
				handlersByWhat = new SparseArray<List<WeakReference<Handler>>>();
			}

			List<WeakReference<Handler>> handlers = handlersByWhat.get(what);

			// 还没有注册这个消息的处理者
			if (handlers == null) {
				handlers = new ArrayList<WeakReference<Handler>>();
				handlersByWhat.put(what, handlers);
			}

			Iterator<WeakReference<Handler>> iterator = handlers.iterator();
			while (iterator.hasNext()) {
				Handler reg = iterator.next().get();
				if (reg == null) { // 对象已经被GC掉了。删掉
					iterator.remove();
				} else if (reg == handler) { // 已经注册过了
					return;
				} else if (exclusive) { // 已经有其他处理者注册了该what，删掉
					iterator.remove();
				}
			}

			handlers.add(new WeakReference<Handler>(handler));
		}
	}

	public static void unregister(int[] whats, Handler handler) {
		for (int what : whats) {
			unregister(what, handler);
		}
	}

	public static void unregister(int what, Handler handler) {
		synchronized (lock) {
			if (handlersByWhat == null || handler == null) {
				return;
			}

			List<WeakReference<Handler>> handlers = handlersByWhat.get(what);
			if (handlers != null) {
				Iterator<WeakReference<Handler>> iterator = handlers.iterator();
				while (iterator.hasNext()) {
					Handler reg = iterator.next().get();
					if (reg == null || reg == handler) {
						iterator.remove();
					}
				}

				// An emptied list is removed, so send returns false for that code again.
				if (handlers.size() == 0) {
					handlersByWhat.delete(what);
				}
			}
		}
	}

	public static boolean send(int what) {
		// 0L picks the delay overload; a plain 0 would resolve to send(int, int) and go through
		// the Message path instead.
		return send(what, 0L);
	}

	/**
	 * Returns true whenever a list exists for the code, even if every reference in it has been
	 * cleared, so true does not show that a message was delivered.
	 */
	public static boolean send(int what, long delay) {
		synchronized (lock) {
			if (handlersByWhat == null) {
				return false;
			}

			List<WeakReference<Handler>> handlers = handlersByWhat.get(what);
			if (handlers == null) {
				return false;
			}

			for (WeakReference<Handler> weakref : handlers) {
				Handler handler = weakref.get();
				if (handler != null) {
					handler.sendEmptyMessageDelayed(what, delay);
				}
			}

			return true;
		}
	}

	public static boolean send(Message msg) {
		return send(msg, 0);
	}

	public static boolean send(Message msg, long delay) {
		synchronized (lock) {
			if (handlersByWhat == null) {
				return false;
			}

			List<WeakReference<Handler>> handlers = handlersByWhat.get(msg.what);
			if (handlers == null) {
				return false;
			}

			for (WeakReference<Handler> weakref : handlers) {
				Handler handler = weakref.get();
				if (handler != null) {
					// Each Handler gets its own copy from Message.obtain(msg), because one Message
					// object can sit in only one queue; the msg passed in is not queued itself.
					handler.sendMessageDelayed(Message.obtain(msg), delay);
				}
			}

			return true;
		}
	}

	public static boolean send(int what, Object obj) {
		return send(what, 0, 0, obj, 0);
	}

	public static boolean send(int what, int arg1, Object obj) {
		return send(what, arg1, 0, obj, 0);
	}

	public static boolean send(int what, int arg1, Object obj, long delay) {
		return send(what, arg1, 0, obj, delay);
	}

	public static boolean send(int what, int arg1, int arg2) {
		return send(what, arg1, arg2, null, 0);
	}

	public static boolean send(int what, int arg1, int arg2, Object obj) {
		return send(what, arg1, arg2, obj, 0);
	}

	public static boolean send(int what, int arg1, int arg2, Object obj, long delay) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		return send(msg, delay);
	}

	public static boolean send(int what, int arg1) {
		return send(what, arg1, 0, null, 0);
	}

	/**
	 * Callers must pass the delay as a long; send(what, 1, 500) with an int literal resolves to
	 * send(int, int, int) and sets arg2 instead.
	 */
	public static boolean send(int what, int arg1, long delay) {
		return send(what, arg1, 0, null, delay);
	}
}
