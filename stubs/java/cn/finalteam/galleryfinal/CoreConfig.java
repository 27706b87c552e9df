// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): CoreConfig, reduced to the context the picker starts from.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    final Context context;

    public CoreConfig(Context context) {
        this.context = context.getApplicationContext();
    }
}
