/*
 * Checks a set of runtime permissions. When any is missing, it adds a UI-less fragment to the
 * activity, asks through that fragment and hands the combined result to a single callback. Request
 * holds the permission list. Its subscribe either answers synchronously or defers to
 * PermissionsFragment, which reports once and then removes itself.
 */
package dalnovex.xiaoli.jiarebang.utils.rxpermission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions asked for in one go: subscribe() gets true when all are granted (at once if
 * they already are, else after the user answers the system dialog, through a headless fragment).
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public interface Consumer {
        void accept(Boolean granted);
    }

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Request request(String... permissions) {
        return new Request(permissions);
    }

    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public void subscribe(Consumer consumer) {
            // The permissions are combined with AND, so an empty list stays true and is answered
            // at once.
            boolean all = true;
            for (String p : permissions) {
                all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                consumer.accept(true);
                return;
            }
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.consumer = consumer;
            // commitNow attaches the fragment synchronously, which the fragment's
            // requestPermissions on the next line needs.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            // The answer arrives in PermissionsFragment.onRequestPermissionsResult, which does not
            // look at the request code.
            fragment.requestPermissions(permissions, 42);
        }
    }

    public static class PermissionsFragment extends Fragment {
        Consumer consumer;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, as from an interrupted dialog, or a length mismatch counts as
            // denied. For example, grants [0, -1] give false.
            boolean all = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            if (consumer != null) {
                consumer.accept(all);
            }
            // The fragment removes itself after answering. commitAllowingStateLoss lets this run
            // even after the activity has saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
