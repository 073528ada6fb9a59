// Stand-in for the navigation library's deep-link request (see README): the URI an intent carries.
package androidx.navigation;

import android.content.Intent;
import android.net.Uri;

public final class NavDeepLinkRequest {
    public final Uri uri;

    public NavDeepLinkRequest(Intent intent) {
        // Only the intent's URI is kept, while the library's request also keeps the action and
        // MIME type.
        uri = intent.getData();
    }
}
