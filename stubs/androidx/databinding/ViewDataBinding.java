// Stand-in for the data-binding runtime (not served): the hand-written bindings in com.torsano.sy.databinding extend it.
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    /**
     * Empty here; the library evaluates pending binding expressions at once.
     */
    public void executePendingBindings() {
    }
}
