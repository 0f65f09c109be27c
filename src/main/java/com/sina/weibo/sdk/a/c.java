/*
 * A generic background-task base: the constructor wraps the abstract o() in a callable Q that
 * first sets the running thread's priority to S, then wraps Q in the FutureTask R. When R
 * completes, its done() posts message 1 carrying the result to a main-looper Handler. The Handler
 * calls onPostExecute on the main thread and then sets P to 3. Nothing here starts R, so the
 * caller must run it on some thread or executor.
 */
package com.sina.weibo.sdk.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {
	static final class a<Data> {
		final Data[] X;
		final c W;

		a(c task, Data... data) {
			this.W = task;
			this.X = data;
		}
	}

	abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
		int priority;
		public c_2(c.d<Params, Result> callable) {
			super(callable);
			priority = callable.priority;
		}
	}

	// Task states
	public static final class b {
		public static final int aa = 3;
		public static final int Y = 1;
		public static final int Z = 2;
		private static final int[] ab = new int[]{1, 2, 3};

		public static int[] p() {
			return ab.clone();
		}

		protected b() {
		}
	}

	abstract static class d<Params, Result> implements Callable<Result> {
		Params[] ac;
		int priority;

		private d() {
			this.priority = 10;
		}

		d(byte unused) {
			this();
		}
	}

	public final FutureTask<Result> R;
	/**
	 * Priority passed to Process.setThreadPriority inside Q before o() runs; change it before R is
	 * run.
	 */
	int S = 5;
	/**
	 * State value: starts at 1 and becomes 3 only after onPostExecute returns. It is volatile
	 * because the main thread writes it while other threads may read it.
	 */
	volatile int P = 1;
	final c.d<Params, Result> Q;
	Params[] T;

	// Delivers the result on the main thread
	Handler w = new Handler(Looper.getMainLooper()){
		@Override
		public final void handleMessage(Message msg) {
			c.a obj = (c.a) msg.obj;
			switch (msg.what) {
			case 1:
				// X holds exactly the one result wrapped in done(), so index 0 is that result.
				obj.W.onPostExecute(obj.X[0]);
				obj.W.P = 3;
				msg.obj = null;
			}
		}
	};

	protected abstract Result o();

	protected void onPostExecute(Result paramResult) {
	}

	public c() {
		Q = new c.d<Params, Result>((byte) 0) {
			@Override
			public final Result call() {
				android.os.Process.setThreadPriority(c.this.S);
				return c.this.o();
			}
		};
		R = new FutureTask<Result>(Q) {
			// Once o() has returned, its result goes to the main thread as message 1.
			@Override
			protected void done() {
				try {
					// done() runs after completion, so get() returns at once instead of blocking;
					// the result is wrapped with this task so the Handler knows whose
					// onPostExecute to call.
					w.obtainMessage(1, new c.a<Result>(c.this, get())).sendToTarget();
				} catch (Exception e) {
					// A cancelled or failed task delivers no result.
				}
			}
		};
	}
}
