// Stand-in for the navigation library's deep-link request (see README): the URI an intent carries.
package androidx.fragment.app;

import android.content.Intent;
import android.net.Uri;

public final class i0_2 {
    public final Uri a;

    public i0_2(Intent intent) {
        a = intent.getData();
    }
}
