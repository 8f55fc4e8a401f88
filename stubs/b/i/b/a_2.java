// Stand-in for AndroidX Fragment's transaction (BackStackRecord / FragmentTransaction).
package b.i.b;

import java.util.ArrayList;

public class a_2 {
    public final c0 manager;
    private final ArrayList<l> added = new ArrayList<>();

    public a_2(c0 manager) {
        this.manager = manager;
    }

    /** Adds a fragment (op 1) to the transaction. */
    public void e(int containerId, l fragment, String tag, int op) {
        this.added.add(fragment);
    }

    /** Commits: every added fragment is created and shown. */
    public void d(boolean allowStateLoss) {
        // Each fragment is shown at once; an AndroidX commit runs later on the main thread.
        for (l fragment : this.added) {
            this.manager.show(fragment);
        }
        this.added.clear();
    }
}
