/*
 * Title-less dialog whose body is a view supplied by the caller; the feature request must come
 * before content is set.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class ContentDialog extends Dialog {
    public ContentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setContentLayout(View view) {
        setContentView(view);
    }
}
