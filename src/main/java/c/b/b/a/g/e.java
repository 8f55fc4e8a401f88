/*
 * Hands a task to a listener on an executor: a() returns early when task.b() is true, task.d is
 * set or the listener field c is null, and otherwise gives a new f to the executor. c is read
 * under lock b.
 */
package c.b.b.a.g;

import c.b.b.a.e.a.de2;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class e<TResult> implements g<TResult> {
    public final Executor a;
    public final Object b = new Object();
    @GuardedBy("mLock")
    public de2 c;

    public e(Executor executor, de2 listener) {
        this.a = executor;
        this.c = listener;
    }

    @Override
    public final void a(i<TResult> task) {
        if (!task.b() && !task.d) {
            synchronized (this.b) {
                if (this.c == null) {
                    return;
                }
            }
            // The lock is released before execute, so f checks c again under the same lock when it
            // runs.
            this.a.execute(new f(this, task));
        }
    }
}
