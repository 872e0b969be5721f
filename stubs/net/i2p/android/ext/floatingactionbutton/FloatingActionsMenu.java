// Stand-in for the net.i2p build of the floating action button library, which no registry serves:
// hands on to the same library as served under com.getbase.floatingactionbutton.
package net.i2p.android.ext.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
