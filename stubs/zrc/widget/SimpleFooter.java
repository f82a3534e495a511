package zrc.widget;

import android.content.Context;

/**
 * Part of the ZrcListView stand-in (see there): the load-more footer, drawn as the header is.
 */
public class SimpleFooter extends SimpleHeader {
    public SimpleFooter(Context context) {
        super(context);
    }
}
