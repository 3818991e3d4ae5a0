// Stand-in for the data-binding runtime (not served): finds a layout's hand-written binding class by name.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attach) {
        return create(inflater.getContext().getResources().getResourceEntryName(layoutId), inflater.inflate(layoutId, parent, attach));
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        T binding = inflate(activity.getLayoutInflater(), layoutId, null, false);
        activity.setContentView(binding.getRoot());
        return binding;
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        // Builds a new binding on every call; the library returns the binding already attached to
        // this root.
        return create(((String) root.getTag()).substring("layout/".length()), root);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T create(String layout, View root) {
        StringBuilder name = new StringBuilder("com.torsano.sy.databinding.");
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(name + "Binding").getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
