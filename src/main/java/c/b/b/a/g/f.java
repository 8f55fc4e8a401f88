/*
 * Runs on the executor chosen by e: under e's lock, if the listener is still present, it reads the
 * task's exception field f under the task's own lock and passes it, with two fixed arguments, to
 * c_4.c on the listener's a.
 */
package c.b.b.a.g;

import c.b.b.a.e.a.he2;

public final class f implements Runnable {
    public final e d;
    public final i c;

    public f(e dispatcher, i task) {
        this.d = dispatcher;
        this.c = task;
    }

    @Override
    public final void run() {
        synchronized (this.d.b) {
            if (this.d.c != null) {
                i task = this.c;
                Exception exception;
                synchronized (task.a) {
                    exception = task.f;
                }
                he2 state = this.d.c.a;
                // An InterruptedException re-sets the current thread's interrupt flag before the
                // exception is passed on, so the interruption is not lost.
                if (exception instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                state.c_4.c(2025, -1L, exception);
            }
        }
    }
}
