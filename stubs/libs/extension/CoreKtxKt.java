// Stand-in for UpdateAppUtils (extension): debug log of any object.
package extension;

import android.util.Log;

public class CoreKtxKt {
    public static void log(Object o) {
        Log.d("UpdateAppUtils", String.valueOf(o));
    }
}
